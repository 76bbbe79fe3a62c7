/*
 * Holds where one seat's smile, sticker, chat bubble and name label go on screen, plus the
 * alignment, side and rotation values for them. The fields are package-private and there are no
 * setters, so classes in the same package write them directly, as ScreenPlaceManager does when it
 * builds each seat.
 */
package com.raldavik.mkenin.agf.allGames.GameScreenObjects;

public class ScreenPlace {

    float _smilePosX;
    float _smilePosY;
    float _stikerPosX;
    float _stikerPosY;
    /**
     * The align values are libGDX Align flags, for example Align.bottomLeft for seat 0. The side
     * value is the code 0, 1 or 3 that ScreenPlaceManager assigns.
     */
    int _chatPosAlign;
    int _chatPosSide;
    float _chatPosX;
    float _chatPosY;
    float _namePosX;
    float _namePosY;
    int _nameAlign;
    float _nameRotation;

    public float get_stikerPosX() {
        return _stikerPosX;
    }

    public float get_stikerPosY() {
        return _stikerPosY;
    }

    public float get_smilePosX() {
        return _smilePosX;
    }

    public float get_smilePosY() {
        return _smilePosY;
    }

    public int get_chatPosAlign() {
        return _chatPosAlign;
    }

    public int get_chatPosSide() {
        return _chatPosSide;
    }

    public float get_chatPosX() {
        return _chatPosX;
    }

    public float get_chatPosY() {
        return _chatPosY;
    }

    public float get_namePosX() {
        return _namePosX;
    }

    public float get_namePosY() {
        return _namePosY;
    }

    public int get_nameAlign() {
        return _nameAlign;
    }

    public float get_nameRotation() {
        return _nameRotation;
    }

}
