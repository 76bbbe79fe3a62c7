/*
 * Lays out a row or fan of cards across the box from (x, y) to (maxX, maxY), spacing positions
 * evenly and rotating the cards between startAngle and endAngle. AddCard puts a card into the
 * array, may call SortPack, and then calls CreateCardsPositions. That call moves every card to its
 * slot with MoveToPosition, or only the newest slot when compose is false. TakeCard, RemoveCard
 * and TakeLastCard shift the array down and usually lay the pack out again. GetCardsPosition
 * repeats the spacing math to predict a slot without moving anything. suitPower, set by
 * SetSuitTrump, decides the order used by both bubble sorts.
 */
package com.raldavik.mkenin.agf.cardPacks;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.raldavik.mkenin.agf.GdxGame;

import java.util.Random;

public class cCardPack extends cBaseCardPack {

    /**
     * Card raised by CheckCard; UncheckCard sets it back to null.
     */
    public cCard checkedCard;

    Vector2 fullCenterPoint;

    int id = 0;

    /**
     * Distance from the pack's x or y to which CheckCard slides a card when scolonka is set.
     */
    public float checkedLength = 60;
    /**
     * Caps on the step between neighbouring cards on each axis; zero or a negative value means no
     * cap.
     */
    float maxDistX = 0, maxDistY = 0;

    public float startAngle = 0;
    public float endAngle = 0;
    /**
     * Divisors that turn startAngle and endAngle into per-card increments; at 52 shown cards the
     * full angles are used, and fewer cards pull both ends toward zeroAngle.
     */
    public float maxStartAngleNumCards = 52;
    public float maxEndAngleNumCards = 52;
    public float zeroAngle = 0;     // угол который считать нулевым (-10 - значит все повернуто на -10)

    public boolean needSort = true;
    /**
     * Cap on the rotation step between cards in CreateCardsPositions; zero disables it.
     */
    float maxAngle = 0; // максимальный угол между картами

    public boolean compose = true;  // разложить или собрать в кучу. Для отображения случайного угла между картами при false
    public int randomAngle = 0;   // диапазон случайного изменения угла +/- angle, если compose = false

    /**
     * Once numCards exceeds this, the earliest cards are stacked on the origin, so only this many
     * slots spread out.
     */
    public int maxShowCards = 110;

    // сила масти, определяет последовательность масти
    int[] suitPower = new int[]{1,3,2,4};
    /**
     * Copied into suitPower by SetSuitTrump before a trump is applied; a lower value sorts
     * earlier.
     */
    int[] suitPowerDefault = new int[]{1,3,2,4};
    /**
     * -1 means no trump.
     */
    int trumpSuit = -1;  // номер козырной масти

    public Vector2 centerAdd = new Vector2(0, 0); // смешение центра карт (по умолчанию от центра самого пака до центра карт)

    public cCardPack(float x, float y, float maxx, float maxy)
    {
        Init(x, y, maxx, maxy);
    }

    public void SetID(int id)
    {
        this.id = id;
    }

    public int GetID() { return id; }

    void Init(float x, float y, float maxx, float maxy) {
        this.x = x;
        this.y = y;
        maxX = maxx;
        maxY = maxy;
        // The offset is a quarter of the box, not half: x=0, maxX=400 gives 100. The point is then
        // clamped into a fixed screen band.
        fullCenterPoint = new Vector2(x + (maxX-x) / 2 / 2, y + (maxY-y) / 2 / 2);
        if (fullCenterPoint.y > 808) fullCenterPoint.y = 808;
        if (fullCenterPoint.x > GdxGame.SCREEN_WIDTH - 100) fullCenterPoint.x = GdxGame.SCREEN_WIDTH - 100;
        if (fullCenterPoint.x < 100) fullCenterPoint.x =100;
        if (fullCenterPoint.y < 35)
            fullCenterPoint.y = 35;
    }

    @Override
    public void SetCardSize(Vector2 size) { SetCardSize(size.x, size.y); }
    @Override
    public void Reset() { numCards = 0; }

    @Override
    public void SetMaxDistances(float maxx, float maxy) {
        maxDistX = maxx;
        maxDistY = maxy;
    }

    public void CheckCard(cCard last) {
        checkedCard = last;
    }

    /**
     * With scolonka, the card slides over 0.2 s to checkedLength past the pack's x (horizontal) or
     * y, keeping its other coordinate and rotation.
     */
    public void CheckCard(cCard last, boolean scolonka, boolean horizontal) {
        checkedCard = last;
        if (scolonka)
        {
            if (horizontal) {
                last.MoveToPosition(x + checkedLength, last.GetCenterY(), last.getRotation(), 0.2f);
            }
            else
                last.MoveToPosition(last.GetCenterX(), y + checkedLength,
                        last.getRotation(), 0.2f);
        }
    }

    /**
     * Unless olny is set, slides the checked card back to the pack's x or y. checkedCard is
     * cleared in both cases.
     */
    public void UncheckCard(boolean olny, boolean Horizontal) {
        if (checkedCard != null && !olny)
            if (Horizontal)
                checkedCard.MoveToPosition(x, checkedCard.GetCenterY(), checkedCard.getRotation(), 0.2f);
            else
            checkedCard.MoveToPosition(checkedCard.GetCenterX(), y, checkedCard.getRotation(), 0.2f);
        checkedCard = null;
    }

    public void SetAngle(float start, float end) {
        startAngle = start;
        endAngle = end;
        // The step divides by numCards, so the last card stops one step short of end: start -20,
        // end 20 and 4 cards give -20, -10, 0, 10.
        float da = (endAngle-startAngle) / numCards;
        for (int i=0; i < numCards; i++) {
            cards[i].setRotation(startAngle + i * da);
        }
    }

    /**
     * Shifts every card by the same offset as the origin and keeps the box size. Moving from (0,0)
     * to (50,10) sends a card at (100,0) to (150,10).
     */
    public void MoveToPosition(float x, float y, float time) {
        float dX = x-this.x;
        float dY = y-this.y;
        for (int i=0; i < numCards; i++)
            cards[i].MoveToPosition(cards[i].GetCenterX()+dX, cards[i].GetCenterY() + dY, cards[i].getRotation(), time);

        // Width and height are read before x and y are overwritten, so the new maxX and maxY keep
        // the old span.
        float width = (maxX-this.x);
        float height = (maxY-this.y);
        this.x = x;
        this.y = y;
        maxX = this.x + width;
        maxY = this.y + height;
    }

    public void update(float delta)
    {
        for (int i=0; i < numCards; i++)
        {
            cards[i].Update(delta);
        }
    }

    /**
     * The trump gets 50 and the other three suits get 10, 20 and 30 in a fixed order. Trump 2
     * gives {10,30,50,20}, which sorts suits 0, 3, 1, 2 with the trump last. A negative suit
     * leaves the defaults.
     */
    public void SetSuitTrump(int suit) {
        System.arraycopy(suitPowerDefault, 0, suitPower, 0, 4);
        if (suit >= 0) { // есть козырная масть
            suitPower[suit] = 50;
            if (suit == 0) {
                suitPower[2] = 10;
                suitPower[1] = 20;
                suitPower[3] = 30;
            }
            else
            if (suit == 1) {
                suitPower[2] = 10;
                suitPower[0] = 20;
                suitPower[3] = 30;
            }
            else
            if (suit == 2) {
                suitPower[0] = 10;
                suitPower[3] = 20;
                suitPower[1] = 30;
            }
            else
            if (suit == 3) {
                suitPower[0] = 10;
                suitPower[2] = 20;
                suitPower[1] = 30;
            }
        }
        trumpSuit = suit;
    }

    /**
     * In-place bubble sort by ascending suitPower, then descending power within a suit. Swaps go
     * through cCard.Change instead of swapping array slots. It returns at once on meeting a card
     * with a negative suit.
     */
    public void bubbleSortQuick () {
        boolean isSorted = false;
        int lastUnsorted = numCards-1;
        while(!isSorted) {
            isSorted = true;
            for (int i=0;i<lastUnsorted;i++){
                if (cards[i].GetSuit() < 0 || cards[i+1].GetSuit() < 0) return;
                if(suitPower[cards[i].GetSuit()] > suitPower[cards[i+1].GetSuit()]) {
                    cards[i].Change(cards[i + 1]);
                    isSorted = false;
                }
                else if (cards[i].GetSuit() == cards[i+1].GetSuit() && cards[i].GetPower() < cards[i+1].GetPower()) {
                    cards[i].Change(cards[i + 1]);
                    isSorted = false;
                }
            }
            // Each pass carries the largest element to the end, so the scanned range shrinks by
            // one.
            lastUnsorted--;

        }
    }

    /**
     * Same ordering as bubbleSortQuick, applied to any array and count by swapping references.
     */
    public void bubbleSort(cCard [] arr, int numCards) {
        boolean isSorted = false;
        int lastUnsorted = numCards-1;
        while(!isSorted) {
            isSorted = true;
            for (int i=0; i<lastUnsorted; i++){
                if (arr[i].GetSuit() < 0 || arr[i+1].GetSuit() < 0) return;
                if(suitPower[arr[i].GetSuit()] > suitPower[arr[i+1].GetSuit()]) {
                    cCard tmp = arr[i];
                    arr[i] = arr[i + 1];
                    arr[i + 1] = tmp;
                    isSorted = false;
                }
                else if (arr[i].GetSuit() == arr[i+1].GetSuit() && arr[i].GetPower() < arr[i+1].GetPower()) {
                    cCard tmp = arr[i];
                    arr[i] = arr[i + 1];
                    arr[i + 1] = tmp;
                    isSorted = false;
                }
            }
            lastUnsorted--;

        }
    }

    @Override
    public void AddCard(cCard card, int ind) {
        // A full pack or a null card is ignored. The new card is straightened and, if cardSize is
        // set, rescaled before insertion.
        if (card == null || numCards >= cards.length) return;
        card.setRotation(0);
        if (cardSize != null)
        {
            card.ScalingToSize(cardSize.x, cardSize.y, 0.5f);
            card.setOriginCenter();
        }
        // сначала двигаем вправо с конца
        if (numCards < cards.length && numCards > 0)
            System.arraycopy(cards, ind, cards, ind + 1, numCards - ind);

        cards[ind] = card;
        numCards++;
        OnAddCard(card);

        // Only cards with a real suit trigger a sort.
        if (card.GetSuit() >= 0 && needSort) SortPack();

        // With compose false, only the last slot is positioned; earlier cards keep their places.
        if (!compose && numCards > 0)
            CreateCardsPositions(numCards-1);
        else
            CreateCardsPositions(); // перепоказываем дабы установить карты
    }

    @Override
    public void AddCard(cCard card) {
        if (card == null || numCards >= cards.length) return;
        card.setRotation(0);
        if (cardSize != null)
        {
            card.ScalingToSize(cardSize.x, cardSize.y, 0.5f);
            card.setOriginCenter();
        }
        // Appends only while there is room; a full pack leaves the card out and skips OnAddCard
        // and the layout.
        if (numCards < cards.length) {
            cards[numCards] = card;
            numCards++;
        }
        OnAddCard(card);
        // OnAddCard runs before the sort and layout, so a hook's changes to the card are seen by
        // both.
        if (card.GetSuit() >= 0 && needSort) SortPack();

        if (!compose)
            CreateCardsPositions(numCards - 1);
        else
            CreateCardsPositions(); // перепоказываем дабы установить карты
    }

    @Override
    public void CreateCardsPositions() {
        CreateCardsPositions(0);
    }

    public void CreateCardsPositions(int startNum) {    CreateCardsPositions(startNum, false); }
    /**
     * Example: 5 cards, x=0 and maxX=400 give showCards 4 and dX 100, and maxDistX 60 cuts that to
     * 60. startAngle -20, endAngle 20, zeroAngle 0 and the 52 divisors give start about -1.54, end
     * about 1.54 and a step of about 0.77 degrees.
     */
    public void CreateCardsPositions(int startNum, boolean atonce) {
        int showCards = numCards - 1;
        // When not composed, spacing assumes 52 slots, so a step does not change as cards arrive.
        if (!compose) showCards = 52;

        if (maxShowCards < showCards)
            showCards = maxShowCards;

        float dStartAngle = (startAngle - zeroAngle) / maxStartAngleNumCards; // каждая карта добавит этот угол
        float dEndAngle = (endAngle - zeroAngle) / maxEndAngleNumCards; // каждая карта добавит этот угол
        float startAngle1 = startAngle - dStartAngle * (52 - showCards);
        float endAngle1 = endAngle - dEndAngle * (52 - showCards);

        int deltaX = showCards;
        // A single card would otherwise divide by zero.
        if (showCards == 0) deltaX = 1;
        float dX = (maxX - x) / deltaX;
        float dY = (maxY - y) / deltaX;

        if (maxDistX > 0 && maxDistX < Math.abs(dX)) {
            if (dX < 0) dX = -maxDistX; else dX = maxDistX;
        }

        if (maxDistY > 0 && maxDistY < Math.abs(dY)) {
            if (dY < 0) dY = -maxDistY; else dY = maxDistY;
        }

        float dAngle = (endAngle1 - startAngle1) / deltaX;
        if (maxAngle > 0 && Math.abs(dAngle) > maxAngle) {
            if (dAngle < 0) dAngle = -maxAngle; else dAngle = maxAngle;
        }

        int i = startNum;
        for (; i < numCards; i++) {
            float xx = x + dX * i;
            float yy = y + i * dY;
            // With maxShowCards 10 and 13 cards, ind = i-3: cards 0 to 3 sit on the origin and
            // card 4 is one step out.
            if (maxShowCards < numCards)
            {
                int ind = i - (numCards - maxShowCards);
                if (ind <= 0) ind = 0;
                xx= x + ind*dX;
                yy= y+ ind*dY;
            }
            float angle = i * dAngle + startAngle1;

            if (!compose)
            {
                // randomAngle/2 is integer division, so an odd range is lopsided: 5 gives an
                // offset in [-2, 3).
                angle += new Random().nextFloat() * randomAngle - randomAngle / 2;
            }

            // Snaps into place and stops any running motion instead of animating over
            // addAnimationTime.
            if (atonce) {
                cards[i].setCenter(xx, yy);
                cards[i].setRotation(angle);
                cards[i].moveTime = 0;
                cards[i].velocity.set(0, 0);
                cards[i].rotVelocity = 0;
            }
            else
                cards[i].MoveToPosition(xx, yy, angle, addAnimationTime);
            // Per-card hook, empty here.
            ChangeCard(cards[i]);
        }
    }

    Vector2 GetLastCardsPosition() { return GetCardsPosition(numCards-1); }

    public static boolean CheckOverlap(cCard card, float x, float y) {
        Rectangle box = card.getBoundingRectangle();
        return box.contains(x, y);
    }

    public boolean IsLastCard(float x, float y) {
        if (numCards == 0) return false;
        // Hit-tests only the top (last) card's bounding rectangle.
        return CheckOverlap(cards[numCards - 1], x, y);
    }

    /**
     * Predicts where card ind would sit, using the same spacing as CreateCardsPositions. A
     * negative ind gives the origin. Steps are capped by magnitude and keep their direction.
     */
    Vector2 GetCardsPosition (int ind) {
        if (ind < 0) return new Vector2(x, y);

        int showCards = numCards - 1;
        if (!compose) showCards = 52;

        if (maxShowCards < showCards)
            showCards = maxShowCards;

        float dStartAngle = (startAngle - zeroAngle) / maxStartAngleNumCards; // каждая карта добавит этот угол
        float dEndAngle = (endAngle - zeroAngle) / maxEndAngleNumCards; // каждая карта добавит этот угол
        float startAngle1 = startAngle - dStartAngle * (52 - showCards);
        float endAngle1 = endAngle - dEndAngle * (52 - showCards);

        int deltaX = showCards;
        if (showCards == 0) deltaX = 1;
        float dX = (maxX - x) / deltaX;
        float dY = (maxY - y) / deltaX;

        if (maxDistX > 0 && maxDistX < Math.abs(dX)) {
            if (dX < 0) dX = -maxDistX; else dX = maxDistX;
        }

        if (maxDistY > 0 && maxDistY < Math.abs(dY)) {
            if (dY < 0) dY = -maxDistY; else dY = maxDistY;
        }

        float dAngle = (endAngle1 - startAngle1) / deltaX;
        if (maxAngle > 0 && Math.abs(dAngle) > maxAngle) {

        }

        float xx = x + dX * ind;
        float yy = y + ind * dY;
        if (maxShowCards < numCards)
        {
            int ind1 = ind - (numCards - maxShowCards);
            if (ind1 <= 0) ind1 = 0;
            xx= x + ind1*dX;
            yy= y+ ind1*dY;
        }

        return new Vector2(xx, yy);
    }

    public Vector2 GetCenterPoint() { return GetCenterPoint(false); }

    /**
     * With full, the stored vector itself is returned, while the empty-pack case returns a copy.
     * Otherwise the span is shortened to maxDist times numCards and centerAdd is added: x=0,
     * maxX=400, maxDistX 30 and 5 cards give center x 75.
     */
    public Vector2 GetCenterPoint(boolean full) {
        if (full)
            return fullCenterPoint;

        if (numCards == 0) return fullCenterPoint.cpy();

        float w = maxX - x;
        float h = maxY - y;
        if (!full)
        {
            if (maxDistX > 0)
                w = Math.min((maxDistX * numCards), w);
            if (maxDistY > 0)
                h = Math.min((maxDistY * numCards), h);
        }
        return new Vector2(x + w/2 + centerAdd.x, y + h/2 + centerAdd.y);
    }

    // то есть конечная точка после движения
    public Vector2 CalcRealCenterPoint() {
        // Midpoint between the first and last cards. Target places are used for both ends when the
        // first card is still moving, so the result is where the row will end up.
        if (numCards == 0) return fullCenterPoint.cpy();

        if (numCards == 1) return new Vector2(cards[0].GetCenterX(), cards[0].GetCenterY());

        float x = 0, y = 0, maxx = 0, maxy = 0;
        if (cards[0].moveTime > 0) {
            x = cards[0].targetPlace.x;
            y = cards[0].targetPlace.y;
            maxx = cards[numCards-1].targetPlace.x;
            maxy = cards[numCards-1].targetPlace.y;
        }
        else {
            x = cards[0].GetCenterX();
            y = cards[0].GetCenterY();
            maxx = cards[numCards-1].GetCenterX();
            maxy = cards[numCards-1].GetCenterY();
        }
        return new Vector2(x + (maxx - x) / 2, y + (maxy - y) / 2);
    }

    public cCard TakeCard(int ind) { return TakeCard(ind, true); }

    public cCard GetCard(int ind)
    {
        return cards[ind];
    }

    public cCard TakeCard(int ind, boolean needCreate) {
        cCard tmp;
        tmp = cards[ind];
        // Closes the gap; the former last slot still holds its old reference beyond numCards.
        System.arraycopy(cards, ind + 1, cards, ind, numCards - ind - 1);
        numCards--;
        // The hook runs after the count drops and before the re-layout.
        OnTakeCard();
        if (needCreate)
            CreateCardsPositions();
        return tmp;
    }

    public boolean Find(cCard card2) {
        return Find(card2.GetSuit(), card2.GetPower());
    }

    /**
     * Linear search, matching on both suit and power.
     */
    public boolean Find(int suit, int power) {
        for (int i=0; i < numCards; i++) {
            if (cards[i].GetSuit() == suit && cards[i].GetPower() == power)
                return true;
        }
        return false;
    }

    public cCard TakeCard(int suit, int power, boolean needCreate) {
        for (int i=0; i < numCards; i++) {
            if (cards[i].GetSuit() == suit && cards[i].GetPower() == power)
            {
                return TakeCard(i, needCreate);
            }
        }
        return null;
    }

    public cCard TakeCard(int suit, int power) { return TakeCard(suit, power, true); }

    public cCard GetCard(int suit, int power) {
        for (int i=0; i < numCards; i++) {
            if (cards[i].GetSuit() == suit && cards[i].GetPower() == power)
            {
                return cards[i];
            }
        }
        return null;
    }

    // убрать карту с заданной мастью и силой
    public void RemoveCard(int numCard, int numPower) {
        int i=0;
        for (; i < numCards; i++) {
            // numCard is compared with suit and numPower with power; only the first match is
            // removed.
            if (numCard == cards[i].GetSuit() && numPower == cards[i].GetPower()) {
                System.arraycopy(cards, i + 1, cards, i, numCards - i - 1);
                numCards--;
                break;
            }
        }
        // The layout is rebuilt even when no card matched.
        CreateCardsPositions();
    }

    public void RemoveCard(cCard card1) {
        for (int i=0; i < numCards; i++) {
            // Matches by identity, not by suit and power.
            if (card1 == cards[i]) {
                System.arraycopy(cards, i + 1, cards, i, numCards - i - 1);
                numCards--;
                break;
            }
        }
        CreateCardsPositions();
    }

    /**
     * Does nothing here, so AddCard leaves insertion order unless another class supplies an
     * ordering.
     */
    void SortPack() {
    }

    @Override
    public cCard TakeLastCard(boolean needCreate) {
        if (numCards == 0) return null;
        // The count is decremented first, so cards[numCards] is the removed card, and its
        // reference stays in the array.
        numCards--;
        OnTakeCard();
        if (needCreate)
            CreateCardsPositions();
        return cards[numCards];
    }

    @Override
    public cCard GetLastCard() {
        if (numCards == 0) return null;
        return cards[numCards-1];
    }

    public void OnTakeCard() { }

    void CheckCard(cCard card2, boolean chk) { }
    void ChangeCard(cCard card) { }
}
