/*
 * Builds the screen layout for a four-seat card game when constructed and hands each seat out by
 * index. Initialisation first fills all four slots, then sets up the seats in the order human,
 * one, two, three. Seat two reads seat one's pack X, and each seat computes its own centre from
 * fields it set just before, so that order matters. Card width and height scale the pack, name and
 * win-pack offsets; the no-argument constructor leaves both at zero.
 */
package com.raldavik.mkenin.agf.allGames.GameScreenObjects;

import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;

public class ScreenPlaceManager {

    /**
     * Index 0 is the human seat on the bottom edge. Seats 1 and 2 sit on the top edge (Y =
     * SCREEN_HEIGHT) and seat 3 on the right edge (X = SCREEN_WIDTH).
     */
    private ScreenPlaceCardGame [] _place = new ScreenPlaceCardGame[4];
    private float _baseCardWidth = 0, _baseCardHeight = 0;


    // Конструктор
    public ScreenPlaceManager(){
        InitPlaces();
    }

    public ScreenPlaceManager(float cardWidth, float cardHeight){
        _baseCardWidth = cardWidth;
        _baseCardHeight = cardHeight;
        InitPlaces();
    }

    /**
     * The index must be 0 to 3, otherwise an ArrayIndexOutOfBoundsException is thrown. The result
     * is typed as ScreenPlace, so callers that need pack fields must cast it.
     */
    public ScreenPlace getPlace(int index){
        return _place[index];
    }

    private void InitPlaces(){
        for(int i = 0; i < _place.length; i++){
            _place[i] = new ScreenPlaceCardGame();
        }

        InitPlaceHuman();
        InitPlaceOne();
        InitPlaceTwo();
        InitPlaceThree();
    }


    /**
     * Returns the midpoint of the pack's start and end on X. For example, a start of 650 and an
     * end of 500 give 500 + 150/2 = 575.
     */
    public float getCenterX(int index){
        return _place[index]._packMaxX + (_place[index]._packX - _place[index]._packMaxX)/2;
    }

    public float getCenterY(int index){
        return _place[index]._packMaxY + (_place[index]._packY - _place[index]._packMaxY)/2;
    }


    private void InitPlaceHuman(){
        // The pack spans from 2.4 card widths left of the centre to 2.16 right of it. With a card
        // width of 100 and a half width of 640, that is 400 to 856.
        _place[0]._packX = GdxGame.SCREEN_HALF_WIDTH - _baseCardWidth * 1.2f * 2;
        _place[0]._packY = 0;
        _place[0]._packMaxX = GdxGame.SCREEN_HALF_WIDTH + _baseCardWidth * 1.2f * 1.8f;
        _place[0]._packMaxY = 0;
        _place[0]._packAngleMin = 50;
        _place[0]._packAngleMax = -50;
        _place[0]._maxDistancesX = _baseCardWidth * 1.2f;
        _place[0]._maxDistancesY = 0;

        _place[0]._namePosX = _place[0]._packX;
        // The name sits 0.65 × 1.2 = 0.78 card heights above the bottom edge.
        _place[0]._namePosY = _place[0]._packY + _baseCardHeight * 0.65f * 1.2f;
        _place[0]._nameAlign = Align.left;
        _place[0]._nameRotation = 0;

        _place[0]._chatPosX = _place[0]._namePosX + 30;
        _place[0]._chatPosY = _place[0]._namePosY + 30;
        _place[0]._chatPosAlign = Align.bottomLeft;
        _place[0]._chatPosSide = 0;

        _place[0]._winPackPosX = _place[0]._packX + _baseCardHeight;
        _place[0]._winPackPosY = -_baseCardHeight;

        // getCenterX reads seat 0's pack fields, so this line must come after they are set.
        _place[0]._smilePosX = getCenterX(0);
        _place[0]._smilePosY = _place[0]._chatPosY;
        _place[0]._stikerPosX = _place[0]._smilePosX;
        _place[0]._stikerPosY = _place[0]._smilePosY + 30;
    }


    private void InitPlaceOne(){
        // This seat uses fixed pixel X values: its pack runs from 650 leftward to 500.
        _place[1]._packX = 650;
        _place[1]._packY = GdxGame.SCREEN_HEIGHT;
        _place[1]._packMaxX = 500;
        _place[1]._packMaxY = GdxGame.SCREEN_HEIGHT;
        _place[1]._packAngleMin = 60;
        _place[1]._packAngleMax = -60;
        _place[1]._maxDistancesX = _baseCardWidth / 2;
        _place[1]._maxDistancesY = 0;

        _place[1]._namePosX = _place[1]._packMaxX;
        _place[1]._namePosY = _place[1]._packY - _baseCardHeight * 0.55f;
        _place[1]._nameAlign = Align.left;
        _place[1]._nameRotation = 0;

        _place[1]._chatPosX = _place[1]._namePosX + 30;
        _place[1]._chatPosY = _place[1]._namePosY - 30;
        _place[1]._chatPosAlign = Align.topLeft;
        _place[1]._chatPosSide = 1;

        _place[1]._winPackPosX = _place[1]._packX;
        // Won cards go one card height beyond the top edge, off screen when the card height is
        // positive.
        _place[1]._winPackPosY = _baseCardHeight + GdxGame.SCREEN_HEIGHT;

        _place[1]._smilePosX = getCenterX(1);
        _place[1]._smilePosY = _place[1]._chatPosY;
        _place[1]._stikerPosX = _place[1]._smilePosX;
        _place[1]._stikerPosY = _place[1]._smilePosY - 30;
    }

    private void InitPlaceTwo(){
        // Seat two sits halfway across the space to the right of seat one's pack start, so
        // InitPlaceOne must run first. With a screen width of 1280, the space is 630 and half of
        // it is 315, so the pack runs from 130 + 965 = 1095 back to 945.
        float widthRightOfSeat1 = (GdxGame.SCREEN_WIDTH - _place[1]._packX);
        float halfWidthRightOfSeat1 = widthRightOfSeat1 / 2;

        _place[2]._packX = 130 + (_place[1]._packX + halfWidthRightOfSeat1);
        _place[2]._packY = GdxGame.SCREEN_HEIGHT;
        _place[2]._packMaxX = _place[1]._packX + halfWidthRightOfSeat1 - 20;
        _place[2]._packMaxY = GdxGame.SCREEN_HEIGHT;
        _place[2]._packAngleMin = 60;
        _place[2]._packAngleMax = -60;
        _place[2]._maxDistancesX = _baseCardWidth / 2;
        _place[2]._maxDistancesY = 0;

        _place[2]._namePosX = _place[2]._packMaxX;
        _place[2]._namePosY = _place[2]._packY - _baseCardHeight * 0.55f;
        _place[2]._nameAlign = Align.left;
        _place[2]._nameRotation = 0;

        _place[2]._chatPosX = _place[2]._namePosX + 30;
        _place[2]._chatPosY = _place[2]._namePosY - 30;
        _place[2]._chatPosAlign = Align.topLeft;
        _place[2]._chatPosSide = 1;

        _place[2]._winPackPosX = _place[2]._packX;
        _place[2]._winPackPosY = _baseCardHeight + GdxGame.SCREEN_HEIGHT;

        _place[2]._smilePosX = getCenterX(2);
        _place[2]._smilePosY = _place[2]._chatPosY;
        _place[2]._stikerPosX = _place[2]._smilePosX;
        _place[2]._stikerPosY = _place[2]._smilePosY - 30;
    }

    private void InitPlaceThree(){
        // The pack runs vertically on the right edge, from 60 below mid-height to 100 above it, so
        // the card spacing is on Y only.
        _place[3]._packX = GdxGame.SCREEN_WIDTH;
        _place[3]._packY = GdxGame.SCREEN_HALF_HEIGHT - 60;
        _place[3]._packMaxX = GdxGame.SCREEN_WIDTH;
        _place[3]._packMaxY = GdxGame.SCREEN_HALF_HEIGHT + 100;
        _place[3]._packAngleMin = 150;
        _place[3]._packAngleMax = 30;
        _place[3]._maxDistancesX = 0;
        _place[3]._maxDistancesY = _baseCardWidth / 2;

        _place[3]._namePosX = _place[3]._packX - _baseCardHeight * 0.55f;
        _place[3]._namePosY = _place[3]._packMaxY;
        _place[3]._nameAlign = Align.left;
        _place[3]._nameRotation = -90;

        _place[3]._chatPosX = _place[3]._namePosX - 30;
        _place[3]._chatPosY = _place[3]._namePosY - 30;
        _place[3]._chatPosAlign = Align.bottomRight;
        _place[3]._chatPosSide = 3;

        _place[3]._winPackPosX = GdxGame.SCREEN_WIDTH + _baseCardHeight;
        _place[3]._winPackPosY = _place[3]._packY + _baseCardHeight * 0.5f;

        _place[3]._smilePosX = _place[3]._chatPosX;
        // The centre is taken on Y here because this seat's pack start and end share the same X.
        _place[3]._smilePosY = getCenterY(3);
        _place[3]._stikerPosX = _place[3]._smilePosX - 20;
        _place[3]._stikerPosY = _place[3]._smilePosY + 30;
    }
}
