/*
 * Makes the computer's decisions in a trick-taking card game played on RamsTableScreen, working
 * from the cards in the inherited moveList. chooseMove plays one card onto the trick (tablePack2),
 * getStatus and playSafeCard move cards to the drop pile through table.addDropCard, and
 * checkPassPlay decides about passing. Cards are ranked by a cost of 12 - power, or 27 - power for
 * the trump suit, so a trump costs 15 more than a non-trump of the same power and the lowest cost
 * is the first card given up. The results are status codes: 10 after laying a set or the moveList,
 * 1 after a play or drop, -1 or -10 for passing, and 0 or 100 when nothing is played.
 */
package ai.strategy;

import java.util.Random;

import app.cardhand.CardImage;
import app.cardhand.CardSelectionHand;
import game.board.RamsTableScreen;

public class PlayStrategy extends MoveStrategy {
    public int difficulty;
    /**
     * When set, play takes the cheapest candidate and skips both the difficulty logic and
     * tryPlayNearby.
     */
    public boolean forceLowest = false;
    RamsTableScreen table;

    public PlayStrategy(CardSelectionHand hand, RamsTableScreen table) {
        super(hand);
        this.table = table;
        difficulty = table.game.gameSettings.compLevel;
    }

    @Override
    public int chooseMove() {
        // Dumping the moveList or laying sets goes before any card play. Either one ends the turn with
        // 10.
        if (dumpHand()) return 10;
        if (playSets()) return 10;

        int delta = table.getRoundScore(table.currentPlayer);
        // Returns 100 without playing when points plus table.getRoundScore would reach zero or below.
        // Example: 3 points and a delta of -3 gives 0, so 100.
        if (table.points[table.currentPlayer] + delta <= 0) return 100;

        // Once the trick has at least one card, this turn is a follow, and playFollowSuit settles
        // it.
        if (table.tablePack2.size() > 0) return playFollowSuit();
        // An empty moveList returns 0 without playing.
        if (moveList.size() == 0) return 0;

        // Playable cards are packed into the first pc slots and the rest stay null, which
        // findCheapestExcept depends on because it does not skip nulls.
        CardImage[] playable = new CardImage[moveList.size()];
        int pc = 0;
        for (int i = 0; i < moveList.size(); i++) {
            CardImage c = moveList.cardAt(i);
            if (table.canPlayCard(moveList, c, table.currentPlayer)) {
                playable[pc] = c;
                pc++;
            }
        }

        // forceLowest overrides difficulty. With no playable card findCheapest returns null, and
        // playCard then falls back to the moveList's last card.
        if (forceLowest) {
            playCard(findCheapest(playable, pc, -1, -1));
            return 1;
        }
        if (difficulty == 0) {
            playCard(playable[(new Random()).nextInt(pc)]);
        } else {
            // The first choice is the trump-suit card of power 0, the same power countAces counts.
            CardImage card = moveList.getCard(table.trumpSuit, 0);
            if (card == null) {
                // With a limit of 12, only non-trump cards costing below 12 qualify, which means
                // power above 0. Example: power 5 costs 7 and qualifies, while power 0 costs 12
                // and does not.
                card = findCheapestExcept(playable, pc, table.trumpSuit, 12);
                if (card == null) card = findCheapest(playable, pc, -1, -1);
            }
            playCard(card);
        }
        return 1;
    }

    /**
     * When card is null but the moveList is not empty, the card returned by moveList.pop is played
     * in its place; with a null card and an empty moveList nothing is played.
     */
    void playCard(CardImage card) {
        if (card != null) {
            moveList.findEquivalent(card);
            card.faceUp = false;
            table.game.playSound(table.game.assets2.moveCardSound);
            table.tablePack2.addWithIndex(card, table.currentPlayer, false);
        } else if (moveList.size() > 0) {
            card = moveList.pop();
            card.faceUp = false;
            table.game.playSound(table.game.assets2.moveCardSound);
            table.tablePack2.addWithIndex(card, table.currentPlayer, false);
        }
    }

    public int getStatus() {
        // While the table waits for a change to trump, the whole decision is left to playSafeCard.
        if (table.waitChangeToTrump) return playSafeCard();
        if (dumpHand()) return 10;

        if (difficulty == 0) {
            boolean canCheck = !table.cantDropCards[table.currentPlayer];
            // Passing is ruled out when this player can't drop cards, or when they are the dealer
            // in a two-player game under the dealerCantPass rule.
            if (table.playerDeal == table.currentPlayer && table.activePlayers == 2 && table.game.settings.ramsAgreed.dealerCantPass)
                canCheck = false;
            // At difficulty 0 this passes (-1) on about one call in twelve whenever passing is
            // allowed.
            if (canCheck && (new Random()).nextInt(12) == 0) return -1;
        } else if (playSets()) {
            return 10;
        }

        // A card is dropped only when its cost is below safe, which is 8, 10 or 12 at difficulty
        // 0, 1 or 2. Example: with safe 10, a non-trump of power 3 costs 9 and is dropped, while
        // power 2 costs 10 and is kept.
        int safe = difficulty * 2 + 8;
        int alt = Math.min(table.mainPack.size(), moveList.size());
        CardImage[] cards = new CardImage[moveList.size()];
        for (int i = 0; i < moveList.size(); i++) cards[i] = moveList.cardAt(i);

        // At most min(deck size, moveList size) cards go, and fewer if none is cheap enough.
        for (int i = 0; i < alt; i++) {
            CardImage card = findCheapest(cards, cards.length, -1, safe);
            if (card == null) break;
            for (int j = 0; j < cards.length; j++) {
                if (card == cards[j]) {
                    // The dropped card is nulled in the local array, so the next findCheapest
                    // skips it and no card is dropped twice.
                    cards[j] = null;
                    break;
                }
            }
            moveList.findEquivalent(card);
            table.addDropCard(card);
        }

        // with five cards in play, pass only if every opponent has at least 8 points and we have fewer than 5
        if (difficulty > 0 && (table.prikup.size() == 5)) {
            for (int i = 0; i < table.numPlayers; i++) {
                if ((i != table.currentPlayer) && (table.points[i] < 8)) {
                    return 1;
                }
            }
            boolean canCheck = !table.cantDropCards[table.currentPlayer];
            if (table.playerDeal == table.currentPlayer && table.activePlayers == 2 && table.game.settings.ramsAgreed.dealerCantPass)
                canCheck = false;
            if (canCheck && table.points[table.currentPlayer] < 5)
                return -1;
        }

        return 1;
    }

    public int playSafeCard() {
        if (dumpHand()) return 10;

        if (table.mainPack.size() > 0) {
            if (playSets()) return 10;

            CardImage[] cards = new CardImage[moveList.size()];
            for (int i = 0; i < moveList.size(); i++) {
                cards[i] = moveList.cardAt(i);
            }
            CardImage card = findCheapest(cards, moveList.size(), -1, -1);
            if (card != null) {
                // The cheapest card is dropped only when the top card of mainPack costs more than
                // it. Example: a held card costing 4 against a deck top costing 9 is dropped and 1
                // is returned; otherwise the result is -1.
                if (cardValue(table.mainPack.cardAt(0)) > cardValue(card)) {
                    moveList.findEquivalent(card);
                    table.addDropCard(card);
                    return 1;
                }
            }
        }

        return -1;
    }

    public int checkPassPlay() {

        // never pass with four aces or a five-card suit
        if (hasAcePlan() || hasFiveOfSuit()) return -1;

        // no aces and no trumps
        if (table.dropPackSize() > 0 && countAces() == 0 && countSuit(table.trumpSuit) == 0) return 1;

        // This line is reached only when the drop pack is empty. With no aces or trumps and
        // dropping allowed, it returns -10 on about one call in four.
        if (!table.cantDropCards[table.currentPlayer] && countAces() == 0 &&
                countSuit(table.trumpSuit) == 0 && (new Random()).nextInt(4) == 0) {
            return -10;
        }

        return -1;
    }

    // follow with a trump or the led suit if possible, otherwise throw the cheapest card
    public int playFollowSuit() {
        CardImage[] cards = new CardImage[moveList.size()];
        int pc = 0;
        for (int i = 0; i < moveList.size(); i++) {
            CardImage c = moveList.cardAt(i);
            if (table.canPlayCard(moveList, c, table.currentPlayer)) {
                // Candidates are playable cards of the trump suit or of the suit of the trick's
                // first card.
                if ((c.getSuit() == table.trumpSuit) || (c.getSuit() == table.tablePack2.cardAt(0).getSuit())) {
                    cards[pc] = c;
                    pc++;
                }
            }
        }

        if (pc > 0) {
            if (forceLowest || !tryPlayNearby(cards, pc)) {
                CardImage card = findCheapest(cards, pc, -1, -1);
                playCard(card);
            }
        } else {
            // With no candidates the cheapest card of the whole moveList is played, without a
            // canPlayCard check.
            CardImage[] cards2 = new CardImage[moveList.size()];
            for (int i = 0; i < moveList.size(); i++) cards2[i] = moveList.cardAt(i);
            CardImage card = findCheapest(cards2, moveList.size(), -1, -1);
            playCard(card);
        }
        return 1;
    }

    boolean hasAcePlan() {
        // Requires the useAces rule, exactly five cards and at least four of power 0.
        return (table.game.settings.ramsAgreed.useAces && moveList.size() == 5 && countAces() >= 4);
    }

    boolean hasFiveOfSuit() {
        // Only the first suit index that has any card is examined. Example: a five-card moveList
        // split 2 in suit 0 and 3 in suit 1 returns false at suit 0.
        for (int j = 0; j < 4; j++) {
            int ct = countSuit(j);
            if (ct <= 0) continue;
            return (ct == 5);
        }
        return false;
    }

    int cardValue(CardImage card) {
        int power = card.getPower();
        int poweralt = 12 - power;
        if (card.getSuit() == table.trumpSuit) poweralt = 27 - power;
        return poweralt;
    }

    /**
     * Returns the lowest card of the same suit that is below card's power. If the moveList has none of
     * that suit and it is not trump, returns the lowest trump instead. Returns null if neither
     * exists.
     */
    CardImage findLowerCard(CardImage[] cards, int pc, CardImage card) {
        CardImage card2 = null;
        boolean sameSuit = false;

        for (int i = 0; i < pc; i++) {
            CardImage check = cards[i];
            if (check.getSuit() == card.getSuit()) {
                if ((check.getPower() < card.getPower()) && ((card2 == null) || (check.getPower() < card2.getPower())))
                    card2 = check;
                sameSuit = true;
            }
        }
        // void in the suit and it is not trump: take the lowest trump
        if (!sameSuit && (card.getSuit() != table.trumpSuit)) {
            for (int i = 0; i < pc; i++) {
                CardImage check = cards[i];
                if ((check.getSuit() == table.trumpSuit) &&
                        ((card2 == null) || (check.getPower() < card2.getPower())))
                    card2 = check;
            }
        }
        return card2;
    }

    /**
     * A negative suit accepts every suit, and a negative limit means no bound. Each accepted card
     * lowers limit to its own cost, so the result is the lowest-cost non-null card strictly below
     * the starting limit, and the earliest one wins a tie; null is returned when no card
     * qualifies.
     */
    CardImage findCheapest(CardImage[] cards, int nc, int suit, int limit) {
        CardImage card = null;

        for (int i = 0; i < nc; i++) {
            CardImage card2 = cards[i];

            if (card2 == null) continue;
            if ((suit < 0) || (card2.getSuit() == suit)) {
                int power = card2.getPower();
                int poweralt = 12 - power;
                if (card2.getSuit() == table.trumpSuit) poweralt = 27 - power;
                if ((poweralt < limit) || (limit < 0)) {
                    card = card2;
                    limit = poweralt;
                }
            }
        }
        return card;
    }

    /**
     * Unlike findCheapest, the first nc entries must be non-null.
     */
    CardImage findCheapestExcept(CardImage[] cards, int nc, int suit, int limit) {
        CardImage card = null;

        for (int i = 0; i < nc; i++) {
            CardImage card2 = cards[i];

            if ((card2.getSuit() != suit)) {
                int power = card2.getPower();
                int poweralt = 12 - power;
                if (card2.getSuit() == table.trumpSuit) poweralt = 27 - power;
                if ((poweralt < limit) || (limit < 0)) {
                    card = card2;
                    limit = poweralt;
                }
            }
        }
        return card;
    }

    int countAces() {
        int sum = 0;
        for (int i = 0; i < moveList.size(); i++) {
            CardImage c = moveList.cardAt(i);
            if (c.getPower() == 0) sum++;
        }
        return sum;
    }

    int countFaces() {
        int sum = 0;
        for (int i = 0; i < moveList.size(); i++) {
            CardImage c = moveList.cardAt(i);
            if (c.getPower() == 3) sum++;
        }
        return sum;
    }

    int countSuit(int suit) {
        int sum = 0;
        for (int i = 0; i < moveList.size(); i++) {
            CardImage c = moveList.cardAt(i);
            if (c.getSuit() == suit) sum++;
        }
        return sum;
    }

    boolean playSets() {
        // Sets are laid only while table.roundOpen is set. Four power-3 cards take priority, then
        // the pair in suits 0 and 1, then the pair in suits 2 and 3, and one set is laid per call.
        // Each suit used must be clear in boysInCombination.
        if (!table.roundOpen) return false;

        if (countFaces() == 4 && !table.boysInCombination[0] && !table.boysInCombination[1] && !table.boysInCombination[2] &&
                !table.boysInCombination[3]) {
            table.addDropCard(moveList.findCard(0, 3));
            table.addDropCard(moveList.findCard(1, 3));
            table.addDropCard(moveList.findCard(2, 3));
            table.addDropCard(moveList.findCard(3, 3));
            return true;
        }
        if ((moveList.getCard(0, 3) != null) && (moveList.getCard(1, 3) != null) && !table.boysInCombination[0] &&
                !table.boysInCombination[1]) {
            table.addDropCard(moveList.findCard(0, 3));
            table.addDropCard(moveList.findCard(1, 3));
            return true;
        }
        if ((moveList.getCard(2, 3) != null) && (moveList.getCard(3, 3) != null) && !table.boysInCombination[2] &&
                !table.boysInCombination[3]) {
            table.addDropCard(moveList.findCard(2, 3));
            table.addDropCard(moveList.findCard(3, 3));
            return true;
        }
        return false;
    }

    boolean dumpHand() {
        if (hasAcePlan()) {
            // Only the four power-0 cards are laid here; when the moveList holds five cards, the
            // fifth card stays.
            table.addDropCard(moveList.findCard(0, 0));
            table.addDropCard(moveList.findCard(1, 0));
            table.addDropCard(moveList.findCard(2, 0));
            table.addDropCard(moveList.findCard(3, 0));
            return true;
        }
        if (hasFiveOfSuit()) {
            // The count is fixed before the loop so that exactly the starting moveList size is taken.
            int alt = moveList.size();
            for (int i = 0; i < alt; i++) {
                table.addDropCard(moveList.pop());
            }
            return true;
        }
        return false;
    }

    // when not last to play, play a lower card of the same suit;
    // when last, play the weakest card that beats the trick
    boolean tryPlayNearby(CardImage[] cards, int pc) {

        // The number of cards already on the trick tells the position: below numPlayers - 1 this
        // player is not last to play.
        int pos = table.tablePack2.size();

        if (pos < (table.numPlayers - 1)) {
            int post = table.findWinningIndex();
            CardImage curcard = table.tablePack2.cardAt(post);
            CardImage card = findLowerCard(cards, pc, curcard);
            // The suit check rejects the trump that findLowerCard returns when this player holds
            // none of the winning card's suit.
            if ((card != null) && (card.getSuit() == curcard.getSuit())) {
                playCard(card);
                return true;
            }
        } else {
            return playBestCapture(cards, pc);
        }
        return false;
    }

    boolean playBestCapture(CardImage[] cards, int pc) {
        int post = table.findWinningIndex();
        CardImage curcard = table.tablePack2.cardAt(post);

        CardImage card2 = null;
        int power2 = 0;
        for (int i = 0; i < pc; i++) {
            CardImage check = cards[i];
            int power = check.getPower();

            // Among the cards isBetterCard says beat the current winner, the one with the smallest
            // power number is kept, and the earliest one wins a tie.
            if (table.isBetterCard(check, curcard) && ((card2 == null) || (power2 > power))) {
                card2 = check;
                power2 = power;
            }
        }
        if (card2 != null) {
            playCard(card2);
            return true;
        }
        return false;
    }
}
