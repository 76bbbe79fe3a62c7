/*
 * Places each table card at a fixed slot and angle chosen by the player who played it, replacing
 * the base row layout. _nPlayerCards maps a card's table index to its player, and each relayout,
 * including the one inside addCard, goes through CreateCardsPositions. The arrays hold four
 * players and four cards.
 */
package com.raldavik.mkenin.agf.allGames.screensCardPacks;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.List;

public class OneCardMoveTablePack extends BaseTablePack {

    Vector2[] _cardPos = new Vector2[4];
    float[] _cardRotate = new float[4];
    int[] _nPlayerCards = new int[4];
    public OneCardMoveTablePack(float maxX, float maxY, float x, float y) {
        super(maxX, maxY, x, y);

        _cardPos[0] = new Vector2(maxX, maxY);
        // With arguments (100,200,400,500), the slots are (100,200), (0,500), (250,600) and
        // (400,300).
        _cardPos[1] = new Vector2(maxX - (x - maxX)/3, y);
        _cardPos[2] = new Vector2(maxX + (x - maxX) /2, y + (y - maxY)/3);
        _cardPos[3] = new Vector2(maxX + (x - maxX), maxY + (y - maxY)/3);

        _cardRotate[0] = 0;
        _cardRotate[1] = 10;
        _cardRotate[2] = -25;
        _cardRotate[3] = 90;
    }

    @Override
    public void CreateCardsPositions() {
        for (int i = 0; i<getNumCards(); ++i) {
            ScreenCard card = getCard(i);
            int player = _nPlayerCards[i];
            MoveObject(card, _cardPos[player].x, _cardPos[player].y, false);
            RotateCard(card, _cardRotate[player], false);
        }
    }

    @Override
    public void CreateObjectsPositions(List<ScreenCard> objects, int firstNewIndex, boolean animated, float plusX, float plusY) {
        CreateCardsPositions();
    }

    @Override
    public void addPlayerCard(ScreenCard screenCard, int playerIndex, boolean animated) {
        // The player must be recorded before addCard, because addCard's relayout reads
        // _nPlayerCards for the new card.
        _nPlayerCards[getNumCards()] = playerIndex;
        addCard(screenCard, animated);
        MoveObject(screenCard, _cardPos[playerIndex].x, _cardPos[playerIndex].y, animated);
        RotateCard(screenCard, _cardRotate[playerIndex], animated);
    }

    protected void RotateCard(ScreenCard screenCard, float angle, boolean animated) {
        if (animated) {
            screenCard.setRotation(angle);
        } else {
            screenCard.addAction(Actions.rotateTo(angle, _animationTime));
        }
    }
}
