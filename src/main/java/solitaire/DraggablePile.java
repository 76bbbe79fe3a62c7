/*
 * A spread pile with a single selected card, movingCard, that can be raised liftOffset above the
 * pile's base line. The game's dragMove setting decides whether selecting and deselecting move the
 * card. The click flag passed to selectCardIf can still force a lift in drag mode. Removing a card
 * clears the selection. sortIfNeeded picks plain suit sorting or rank-first "fool" sorting from
 * foolSortSuits.
 */
package solitaire;

import com.raldavik.mkenin.cardgames.CardGame;

public class DraggablePile extends SpreadPile {
    public float liftOffset;
    CardGame game;
    /**
     * True when the current selection was lifted by a click, so deselectCard lowers it even while
     * dragMove is on.
     */
    private boolean clickLifted;

    public DraggablePile(float minX, float minY, float maxX, float maxY, CardGame game) {
        super(minX, minY, maxX, maxY);
        this.liftOffset = 60.0f;
        this.game = game;
        // The inherited layout turns this into a random tilt in [-1, 1) for cards laid out while
        // the pile is face down.
        this.jitterRange = 2;
    }

    public void selectCard(Card2 card) {
        // Lowers any previous selection first, so at most one card is raised.
        if (this.movingCard != null) {
            this.deselectCard();
        }
        this.movingCard = card;
        this.clickLifted = false;
        if (!this.game.gameSettings.dragMove) {
            // Raises the card to liftOffset (60 by default) above minY and keeps its x and
            // rotation. In drag mode the card is selected without moving.
            this.movingCard.launch(this.movingCard.centerX(), this.minY + this.liftOffset, this.movingCard.getRotation(), 0.2f);
        }
    }

    public void selectCardIf(Card2 card, boolean click) {
        if (this.movingCard != null) {
            this.deselectCard();
        }
        this.movingCard = card;
        this.clickLifted = click;
        // Here the click flag alone decides the lift, whatever dragMove is set to.
        if (click) {
            this.movingCard.launch(this.movingCard.centerX(), this.minY + this.liftOffset, this.movingCard.getRotation(), 0.2f);
        }
    }

    public void deselectCard() {
        // Lowers the card back to minY only if it was raised, either because dragMove is off or
        // because a click lifted it. With dragMove on and no click, the card is not moved.
        if (this.movingCard != null && (!this.game.gameSettings.dragMove || this.clickLifted)) {
            this.movingCard.launch(this.movingCard.centerX(), this.minY, this.movingCard.getRotation(), 0.2f);
        }
        this.movingCard = null;
        this.clickLifted = false;
    }

    public void sortFoolStyle(Card2[] cardArray, int size) {
        // With setting 2, the cards are first grouped by suitOrder. size is then cut to the index
        // of the first preferred-suit card, so the rank pass below leaves that card and all later
        // ones untouched. With no preferred suit, preferredSuit is -1 and size stays whole.
        if (this.game.settings.foolSortSuits == 2) {
            this.sortCards(cardArray, size);
            // Cards of the preferred suit stay sorted at the end
            for (int i = 0; i < size; i++) {
                if (cardArray[i].getSuit() != this.preferredSuit)
                    continue;
                size = i;
                break;
            }
        }
        // Bubble sort by descending rank, with equal ranks ordered by ascending suitOrder. For
        // example, ranks 5 then 9 get swapped. The whole sort stops at the first card with a
        // negative suit.
        for (int i = size - 1; i > 0; i--) {
            for (int j = 0; j < i; j++) {
                if (cardArray[j].getSuit() < 0)
                    return;
                if (cardArray[j + 1].getSuit() < 0)
                    return;
                if (cardArray[j].getRank() < cardArray[j + 1].getRank()) {
                    Card2 temp = cardArray[j];
                    cardArray[j] = cardArray[j + 1];
                    cardArray[j + 1] = temp;
                    continue;
                }
                if (cardArray[j].getRank() != cardArray[j + 1].getRank() || this.suitOrder[cardArray[j].getSuit()] <= this.suitOrder[cardArray[j + 1].getSuit()])
                    continue;
                Card2 temp = cardArray[j];
                cardArray[j] = cardArray[j + 1];
                cardArray[j + 1] = temp;
            }
        }
    }

    @Override
    public Card2 removeTopCard(boolean instant) {
        // Clears the selection, which may be the card being removed.
        this.movingCard = null;
        return super.removeTopCard(instant);
    }

    @Override
    void onCardPlaced(Card2 card) {
        // layoutCards calls this hook after launching each card to its slot, so the selected card
        // would otherwise drop back to its row. This raises it again, but only when dragMove is
        // off.
        if (this.movingCard != null && card == this.movingCard && !this.game.gameSettings.dragMove) {
            card.translateY(this.liftOffset);
        }
    }

    @Override
    public void removeCard(Card2 card) {
        this.movingCard = null;
        super.removeCard(card);
    }

    @Override
    public void sortIfNeeded() {
        if (this.cardCount <= 0)
            return;
        // Setting 0 uses the plain suit-then-rank sort; any other value uses the fool-style sort.
        if (this.game.settings.foolSortSuits == 0) {
            this.sortCards(this.cards, this.cardCount);
        } else {
            this.sortFoolStyle(this.cards, this.cardCount);
        }
    }

}
