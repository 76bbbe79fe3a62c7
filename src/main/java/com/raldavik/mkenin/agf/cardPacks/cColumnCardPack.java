/*
 * Stacks cards in a column where each card sits one step beyond the previous card's center, or its
 * target if it is still moving, instead of at fixed slots from the origin. CalcDSize gives that
 * step by dividing the remaining span by the remaining cards and capping it with maxDist. The cap
 * is scaled by turnedMultipler after a turned card. CreateCardsPositions walks the cards in order,
 * so each card depends on the one just placed. Turned cards keep their rotation and the rest get a
 * random tilt.
 */
package com.raldavik.mkenin.agf.cardPacks;

import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class cColumnCardPack extends cCardPack {

    /**
     * The default zeroes the x step and makes the y step 1.5 times larger.
     */
    Vector2 firstNotTurnedMultipler = new Vector2(0, 1.5f); // множитель дельты для первой НЕ ПЕРЕВЕРНУТОЙ карты
    float turnedRandomAngle = 3; // диапазон случайного угла +/- angle для перевернутой карты при добавлении
    /**
     * Its default is the zero vector, which makes the scaled caps zero, so no cap applies after a
     * turned card until this is set.
     */
    public Vector2 turnedMultipler = new Vector2();  // множитель для переоткрытой (если 2 * maxdist, то расстояние в 2 раза больше)

    public cColumnCardPack(float x, float y, float maxx, float maxy)
    {
        super(x, y, maxx, maxy);
    }

    /**
     * Example: startNum 3 with 8 cards gives 5 steps. A previous card at y=200 and maxY=700 gives
     * dY 100, and maxDistY 40 caps it to 40.
     */
    Vector2 CalcDSize (int startNum)
    {
        int showCards = numCards - startNum;
        if (!compose) showCards = 52;

        if (maxShowCards < showCards)
            showCards = maxShowCards;
        if (showCards == 0) showCards = 1;

        // если задан старт, то от предыдущей карты. Иначе от начала пака
        float xx = x;
        float yy = y;
        if (startNum > 0)
        {
            // The previous card's target is used while it moves, so the chain builds on final
            // positions rather than positions in mid-animation.
            if (cards[startNum-1].GetMoveTime() > 0 && cards[startNum-1].targetPlace != null)
            {
                xx = cards[startNum-1].targetPlace.x;
                yy = cards[startNum-1].targetPlace.y;
            }
            else
            {
                xx = cards[startNum-1].GetCenterX();
                yy = cards[startNum-1].GetCenterY();
            }
        }

        float dX = (maxX - xx) / showCards;
        float dY = (maxY - yy) / showCards;

        float maxDistX1 = maxDistX;
        float maxDistY1 = maxDistY;

        if (startNum > 0 && cards[startNum-1].turned) // если предыдущая перевернута, то макс дистанция умножается на turnedMultipler
        {
            maxDistX1 = maxDistX * turnedMultipler.x;
            maxDistY1 = maxDistY * turnedMultipler.y;
        }

        if (maxDistX1 > 0 && maxDistX1 < Math.abs(dX)) {
            if (dX < 0) dX = -maxDistX1; else dX = maxDistX1;
        }

        if (maxDistY1 > 0 && maxDistY1 < Math.abs(dY)) {
            if (dY < 0) dY = -maxDistY1; else dY = maxDistY1;
        }

        return new Vector2(dX, dY);
    }

    @Override
    public void CreateCardsPositions(int startNum, boolean atonce) {

        for (int i = startNum; i < numCards; i++) {
            Vector2 dsize = CalcDSize(i);
            // True for the card just after an unturned card that is either card 0 or follows a
            // turned card.
            boolean firstNotTurned = false;
            if (i > 0 && !cards[i-1].turned)
                if (i > 1 && cards[i-2].turned)
                    firstNotTurned = true;
                else if (i <= 1)
                    firstNotTurned = true;

            float xx = x;
            float yy = y;
            if (i > 0)
            {
                if (cards[i-1].GetMoveTime() > 0 && cards[i-1].targetPlace != null)
                {
                    xx = cards[i-1].targetPlace.x;
                    yy = cards[i-1].targetPlace.y;
                }
                else
                {
                    xx = cards[i-1].GetCenterX();
                    yy = cards[i-1].GetCenterY();
                }
            }

            if (i > 0)
            {
                if (firstNotTurned) { // после первой неперевернутой карты дельта умножается на firstNotTurnedMultipler
                    dsize.x *= firstNotTurnedMultipler.x;
                    dsize.y *= firstNotTurnedMultipler.y;
                }
                xx += dsize.x;
                yy += dsize.y;
            }

            // Unturned cards get a random angle around zero in [-r/2, r - r/2), where r is
            // randomAngle and r/2 uses integer division. startAngle and endAngle are ignored.
            float angle = this.cards[i].getRotation();
            if (!this.cards[i].turned)
            {
                angle = new Random().nextFloat() * randomAngle - randomAngle / 2;
            }

            // Snap into place and clear any running motion, so the card stays at the new center
            // and the next card is laid out from it.
            if (atonce) {
                cards[i].setCenter(xx, yy);
                cards[i].setRotation(angle);
                cards[i].moveTime = 0;
                cards[i].velocity.set(0, 0);
                cards[i].rotVelocity = 0;
            }
            else
                cards[i].MoveToPosition(xx, yy, angle, addAnimationTime);

            ChangeCard(cards[i]);
        }
    }

    @Override
    public void OnAddCard(cCard card)
    {
        // AddCard sets rotation to 0 before calling this hook, so every turned card added that way
        // gets a tilt in [-1.5, 1.5).
        if (card.getRotation() == 0 && card.turned) {
            float angle = new Random().nextFloat() * turnedRandomAngle - turnedRandomAngle / 2;
            card.setRotation(angle);
        }
    }
}
