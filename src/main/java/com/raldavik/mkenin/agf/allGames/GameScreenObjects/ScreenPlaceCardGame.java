/*
 * Extends a seat's layout with the geometry of its card pack: a start point and an end point, an
 * angle range, the card spacing on each axis and where won cards go. ScreenPlaceManager fills
 * these values directly through package access.
 */
package com.raldavik.mkenin.agf.allGames.GameScreenObjects;

public class ScreenPlaceCardGame extends ScreenPlace {


    float _packX;
    float _packY;
    /**
     * This is the far end of the pack line. ScreenPlaceManager averages it with _packX/_packY to
     * find the seat centre.
     */
    float _packMaxX;
    float _packMaxY;
    /**
     * The minimum may be larger than the maximum: seat 0 uses 50 and -50, and seat 3 uses 150 and
     * 30.
     */
    float _packAngleMin;
    float _packAngleMax;
    float _maxDistancesX;
    float _maxDistancesY;
    float _winPackPosX;
    float _winPackPosY;



    public float get_winPackPosX() {
        return _winPackPosX;
    }

    public float get_winPackPosY() {
        return _winPackPosY;
    }

    public float get_packX() {
        return _packX;
    }

    public float get_packY() {
        return _packY;
    }

    public float get_packMaxX() {
        return _packMaxX;
    }

    public float get_packMaxY() {
        return _packMaxY;
    }

    public float get_packAngleMin() {
        return _packAngleMin;
    }

    public float get_packAngleMax() {
        return _packAngleMax;
    }

    public float get_maxDistancesX() {
        return _maxDistancesX;
    }

    public float get_maxDistancesY() {
        return _maxDistancesY;
    }


}
