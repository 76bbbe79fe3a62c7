/*
 * Computer opponent for a trick-taking card game: it estimates how many tricks its hand can take,
 * turns that into a bet value, and picks which card from its hand goes onto the shared trick pile.
 * Every card choice ends in applyMove, which moves the card from the hand pile to the trick pile
 * at the current player's slot. One score drives pickHighest, pickLowest and both follow helpers:
 * 11 minus rank, or 26 minus rank for the trump suit, so a lower rank scores higher. Whether it
 * plays high or low depends on the game code and on whether the current player's takes already
 * equal its bet.
 */
package ai;

import app.game2.OdessaGame;
import java.util.Random;
import solitaire.Card2;
import solitaire.SpreadPile;

public class ComputerPlayer extends BaseStrategy {
    OdessaGame odessaGame;
    /**
     * AI level, read once from the game settings in the constructor; 0 turns off several
     * refinements below.
     */
    int level;

    public ComputerPlayer(SpreadPile tbl, OdessaGame g) {
        super(tbl);
        this.odessaGame = g;
        level = this.odessaGame.game.gameSettings.compLevel;
    }

    @Override
    public int minBet() {
        // An empty hand plays nothing and returns 0.
        if (table.cardCount <= 0) return 0;

        if (this.odessaGame.waitingTrumpSelect) {
            // While trump selection is pending, returns a random value from 1 to 4 and plays no
            // card.
            return new Random().nextInt(4) + 1;
        }

        // Cards already on the trick pile mean this player must follow; playBestMove's result is
        // passed through and can be 0.
        if (this.odessaGame.cardTable.cardCount > 0) return playBestMove();

        // Leading a trick: mizer leads the lowest-scoring card, gold the highest.
        if (this.odessaGame.gameCode == this.odessaGame.mizerGameCode) {
            applyMove(pickFallback(table.cards, table.cardCount));
        } else if (this.odessaGame.gameCode == this.odessaGame.goldGameCode) {
            applyMove(pickHighest(table.cards, table.cardCount));
        } else if (this.odessaGame.roundBets[this.odessaGame.currentPlayer] == this.odessaGame.roundTakes[this.odessaGame.currentPlayer] && level != 0) {
            applyMove(pickFallback(table.cards, table.cardCount));
        } else {
            applyMove(pickHighest(table.cards, table.cardCount));
        }
        return 1;
    }

    @Override
    public int decide() {
        // The estimate is clamped so it never exceeds the number of cards in hand.
        int bet = countThreats();
        int stepValue = 1;

        if (bet > table.cardCount)
            bet = table.cardCount;

        // In the dark game with a hidden minimum of 2, the bet is raised to at least 2.
        if (this.odessaGame.gameCode == this.odessaGame.darkGameCode && this.odessaGame.game.settings.odessaAgreed.gameOdessaHiddenMinimum == 2)
            if (bet < 2)
                bet = 2;

        if (bet == 0 && this.odessaGame.seatOfFirst() == 0)
            return stepValue;

        if (this.odessaGame.seatOfFirst() == 0 && this.odessaGame.dragPile.cardCount == 1)
            return stepValue;

        // Returns -1 when seatOfFirst() is 1, the drag pile holds one card and the current player
        // is the dealer.
        if (this.odessaGame.seatOfFirst() == 1 && this.odessaGame.dragPile.cardCount == 1 && this.odessaGame.playerDeal == this.odessaGame.currentPlayer)
            return -1;

        // The dealer avoids a bet equal to seatOfFirst() by moving one step: bet 1 with
        // seatOfFirst() 1 becomes 0 and then falls to the pass-count checks.
        if (this.odessaGame.currentPlayer == this.odessaGame.playerDeal &&
                bet == this.odessaGame.seatOfFirst()) {
            if (this.odessaGame.gameCode == this.odessaGame.darkGameCode && this.odessaGame.game.settings.odessaAgreed.gameOdessaHiddenMinimum == 2)
                return 3;
            if (bet > 0) {
                bet--;
            } else {
                bet++;
            }
        }

        // A zero bet after two passes returns 2 for a dealer with seatOfFirst() 1, otherwise 1.
        if (bet == 0 && this.odessaGame.passCounts[this.odessaGame.currentPlayer] == stepValue + 1) {
            if (this.odessaGame.seatOfFirst() == 1 && this.odessaGame.currentPlayer == this.odessaGame.playerDeal)
                return stepValue + 1;
            return stepValue;
        }

        if (bet == 0)
            return -1;

        return bet;
    }

    @Override
    public int position() {
        return 0;
    }

    /**
     * Removes the card from the hand before inserting it into the trick pile, so it is never held
     * by both piles; the card is turned face down and the move sound plays.
     */
    void applyMove(Card2 card) {
        table.removeCard(card);
        card.faceUp = false;
        this.odessaGame.game.playSound(this.odessaGame.game.assets2.moveCardSound);
        this.odessaGame.cardTable.insertCard(card, this.odessaGame.currentPlayer);
    }

    public int countThreats() {
        int count = 0;
        boolean hasLowTrump = false;

        // The dark game skips hand analysis and returns a random estimate from 0 to 2.
        if (this.odessaGame.gameCode == this.odessaGame.darkGameCode)
            return new Random().nextInt(3);

        // a joker in hand adds one trick
        for (int i = 0; i < table.cardCount; i++) {
            Card2 card = table.cards[i];
            if (this.odessaGame.isJoker(card)) {
                count++;
                hasLowTrump = true;
                // The break means at most one joker is counted, even if the hand holds several.
                break;
            }
        }

        for (int i = 0; i < table.cardCount; i++) {
            Card2 card = table.cards[i];

            // Because && binds tighter than ||, the hand-size test applies only to the last
            // alternative: a rank-0 card counts if it is trump, if no trump is set, or if the hand
            // has more than 2 cards and either that suit has fewer than 3 cards or a joker is held
            // at level above 0.
            if (card.getRank() == 0 && (card.getSuit() == this.odessaGame.trumpSuit
                    || this.odessaGame.trumpSuit < 0
                    || (countSuit(table, card.getSuit()) < 3
                    || !(!hasLowTrump || level <= 0))
                    && table.cardCount > 2)) {

                count++;
            }

            // Trump ranks 1 and 2 each count only with a joker in hand or more than 2 cards of the
            // trump suit.
            if (card.getRank() == 1 && card.getSuit() == this.odessaGame.trumpSuit) {
                if (hasLowTrump || countSuit(table, card.getSuit()) > 2) {
                    count++;
                }
            }

            if (card.getRank() == 2 && card.getSuit() == this.odessaGame.trumpSuit) {
                if (hasLowTrump || countSuit(table, card.getSuit()) > 2) {
                    count++;
                }
            }
        }

        // Trump length beyond two adds tricks: 4 trumps add 2, while 0 to 2 trumps add nothing.
        int extra = Math.max(0, countSuit(table, this.odessaGame.trumpSuit) - 2);
        count += extra;
        return count;
    }

    /**
     * Returns 1 for gold or while takes differ from the bet, and -1 for mizer or once they are
     * equal.
     */
    public int getDirection() {
        if (this.odessaGame.gameCode == this.odessaGame.mizerGameCode) return -1;
        if (this.odessaGame.gameCode == this.odessaGame.goldGameCode) return 1;
        if (this.odessaGame.roundTakes[this.odessaGame.currentPlayer] != this.odessaGame.roundBets[this.odessaGame.currentPlayer])
            return 1;
        return -1;
    }

    /**
     * Positive results are suit index plus one; negative results are minus suit index plus one, so
     * -1 to -4 mark a suit.
     */
    public int chooseBid() {
        if (this.odessaGame.gameCode == this.odessaGame.mizerGameCode) {
            return -1 * (1 + new Random().nextInt(4));
        } else if (this.odessaGame.gameCode == this.odessaGame.goldGameCode) {
            if (this.odessaGame.trumpSuit >= 0) return this.odessaGame.trumpSuit + 1;
            int randomSuit = new Random().nextInt(4);
            // Replaces a random suit that equals the trump: with trump 2 and a roll of 2 the
            // result is suit 0, giving -1; with trump 0 and a roll of 0 it is suit 1, giving -2.
            int skip = (randomSuit != this.odessaGame.trumpSuit) ? randomSuit : (randomSuit > 0 ? 0 : 1);
            return -1 * (skip + 1);
        } else if (this.odessaGame.roundTakes[this.odessaGame.currentPlayer] != this.odessaGame.roundBets[this.odessaGame.currentPlayer]) {
            if (this.odessaGame.trumpSuit >= 0) return this.odessaGame.trumpSuit + 1;
            return 1 + new Random().nextInt(4);
        } else {
            int randomSuit = new Random().nextInt(4);
            int skip = (randomSuit != this.odessaGame.trumpSuit) ? randomSuit : (randomSuit > 0 ? 0 : 1);
            return -1 * (skip + 1);
        }
    }

    /**
     * Plays one card into a trick already under way; returns 0 only when tryAlternative finds no
     * winning card, otherwise 1.
     */
    public int playBestMove() {
        Card2[] followCards = new Card2[table.cardCount];
        int followCount = 0;

        for (int i = 0; i < table.cardCount; i++) {
            Card2 card = table.cards[i];
            // Gathers the cards the game allows for following; a single allowed card is played
            // with no further choice.
            if (this.odessaGame.canFollowSuit(table, card)) {
                followCards[followCount++] = card;
            }
        }

        if (followCount > 0) {
            if (followCount == 1) {
                applyMove(followCards[0]);
                return 1;
            }

            if (this.odessaGame.gameCode == this.odessaGame.mizerGameCode) {
                playFollowUp(followCards, followCount);
                return 1;
            }

            if (this.odessaGame.gameCode == this.odessaGame.goldGameCode) {
                boolean ok = tryAlternative(followCards, followCount);
                return ok ? 1 : 0;
            }

            if (level == 0) {
                boolean ok = tryAlternative(followCards, followCount);
                return ok ? 1 : 0;
            }

            if (this.odessaGame.roundBets[this.odessaGame.currentPlayer] != this.odessaGame.roundTakes[this.odessaGame.currentPlayer]) {
                boolean ok = tryAlternative(followCards, followCount);
                return ok ? 1 : 0;
            } else {
                playFollowUp(followCards, followCount);
                return 1;
            }
        }

        // No allowed follow card: mizer, and the case where takes equal the bet, discard high,
        // while gold and the case where takes differ from the bet discard low.
        Card2 fallback = null;
        if (table.cardCount == 1) {
            fallback = table.cards[0];
        } else if (this.odessaGame.gameCode == this.odessaGame.mizerGameCode) {
            fallback = pickHighest(table.cards, table.cardCount);
        } else if (this.odessaGame.gameCode == this.odessaGame.goldGameCode) {
            fallback = pickFallback(table.cards, table.cardCount);
        } else if (this.odessaGame.roundBets[this.odessaGame.currentPlayer] != this.odessaGame.roundTakes[this.odessaGame.currentPlayer]) {
            fallback = pickFallback(table.cards, table.cardCount);
        } else {
            fallback = pickHighest(table.cards, table.cardCount);
        }

        // The pick helpers return null only for a zero count.
        if (fallback == null) {
            fallback = table.cards[0];
        }

        applyMove(fallback);
        return 1;
    }

    /**
     * Returns the highest-scoring card; a joker is scored 25 lower, so it is picked last unless it
     * is held back for the condition below.
     */
    Card2 pickHighest(Card2[] cards, int count) {
        Card2 best = null;
        int highest = -1;
        Card2 protectJoker = null;

        for (int i = 0; i < count; i++) {
            Card2 card = cards[i];
            // Example with trump suit 1: rank 3 of suit 0 scores 8, rank 3 of suit 1 scores 23.
            int bestJudge = 11 - card.getRank();
            if (card.getSuit() == this.odessaGame.trumpSuit) {
                bestJudge = 26 - card.getRank();
            }

            if (this.odessaGame.isJoker(card)) {
                bestJudge -= 25;
                protectJoker = card;
            }

            // The null check seeds the first card; on ties the earlier card wins, since only a
            // strictly higher score replaces it.
            if (bestJudge > highest || best == null) {
                best = card;
                highest = bestJudge;
            }
        }

        // At level above 0, the last joker seen is returned instead when the hand holds trump and
        // the bet exceeds takes by at least 2.
        if (protectJoker != null && level > 0 && countSuit(table, this.odessaGame.trumpSuit) > 0 && this.odessaGame.roundBets[this.odessaGame.currentPlayer] > 1 + this.odessaGame.roundTakes[this.odessaGame.currentPlayer]) {
            return protectJoker;
        }
        return best;
    }

    Card2 pickFallback(Card2[] cards, int count) {
        return pickLowest(cards, count);
    }

    /**
     * Mirror of pickHighest that keeps the lowest score; a joker gets 25 added, so it is chosen
     * last.
     */
    Card2 pickLowest(Card2[] cards, int count) {
        Card2 best = null;
        int lowest = -1;

        for (int i = 0; i < count; i++) {
            Card2 card = cards[i];
            int bestJudge = 11 - card.getRank();
            if (card.getSuit() == this.odessaGame.trumpSuit) {
                bestJudge = 26 - card.getRank();
            }

            if (this.odessaGame.isJoker(card)) {
                bestJudge += 25;
            }

            if (bestJudge < lowest || best == null) {
                best = card;
                lowest = bestJudge;
            }
        }

        return best;
    }

    /**
     * Counts cards of the given suit in any pile, not only this hand.
     */
    int countSuit(SpreadPile tbl, int suit) {
        int count = 0;
        for (int i = 0; i < tbl.cardCount; i++) {
            if (tbl.cards[i].getSuit() == suit) {
                count++;
            }
        }
        return count;
    }

    /**
     * Plays a card that passes the checks against the current winning card and has the highest
     * score, and falls back to the lowest card when none qualifies.
     */
    void playFollowUp(Card2[] cards, int count) {
        Card2 winner = this.odessaGame.findWinningCard();
        Card2 best = null;
        int highest = -1;

        if (winner == null) {
            applyMove(pickFallback(cards, count));
            return;
        }

        if (this.odessaGame.isJoker(winner)) {
            // A joker that was led is followed high when jokerPower is 0 or more, otherwise low.
            if (this.odessaGame.cardTable.cards[0] == winner) {
                if (this.odessaGame.jokerPower >= 0) {
                    applyMove(pickHighest(cards, count));
                } else {
                    applyMove(pickFallback(cards, count));
                }

                return;
            } else {
                // A joker played later is looked up by position so its entry in jokerHiFlags
                // decides high or low.
                for (int i = 0; i < this.odessaGame.cardTable.cardCount; i++) {
                    Card2 tableCard = this.odessaGame.cardTable.cards[i];
                    if (tableCard == winner) {
                        if (this.odessaGame.jokerHiFlags[i]) {
                            applyMove(pickHighest(cards, count));
                            return;
                        } else {
                            applyMove(pickFallback(cards, count));
                            return;
                        }
                    }
                }

                // Reached only when the winning joker is not found on the trick pile.
                applyMove(pickFallback(cards, count));
                return;
            }
        }

        for (int i = 0; i < count; i++) {
            Card2 card = cards[i];
            int bestJudge = 11 - card.getRank();
            if (card.getSuit() == this.odessaGame.trumpSuit) {
                bestJudge = 26 - card.getRank();
            }

            if (this.odessaGame.isJoker(card)) {
                bestJudge -= 25;
            }

            // With highest starting at -1 and no null seed, a card needs a score of 0 or more;
            // same-suit cards must have a larger rank than the winner, and other suits qualify
            // only against a trump winner and only if not a joker.
            if (bestJudge > highest) {
                if (card.getSuit() == winner.getSuit()) {
                    if (card.getRank() <= winner.getRank()) continue;
                } else if (winner.getSuit() != this.odessaGame.trumpSuit || this.odessaGame.isJoker(card)) {
                    continue;
                }

                best = card;
                highest = bestJudge;
            }
        }

        if (best == null) {
            applyMove(pickFallback(cards, count));
        } else {
            applyMove(best);
        }
    }

    /**
     * Inverse of playFollowUp: joker winners get the opposite high or low choice, and other
     * candidates must stay below the winner; returns false only when there is no winning card.
     */
    boolean tryAlternative(Card2[] cards, int count) {
        Card2 winner = this.odessaGame.findWinningCard();
        Card2 best = null;
        int highest = -1;

        if (winner == null) {
            return false;
        }

        if (this.odessaGame.isJoker(winner)) {
            if (this.odessaGame.cardTable.cards[0] == winner) {
                if (this.odessaGame.jokerPower >= 0) {
                    applyMove(pickFallback(cards, count));
                } else {
                    applyMove(pickHighest(cards, count));
                }

                return true;
            } else {
                for (int i = 0; i < this.odessaGame.cardTable.cardCount; i++) {
                    Card2 tableCard = this.odessaGame.cardTable.cards[i];
                    if (tableCard == winner) {
                        if (this.odessaGame.jokerHiFlags[i]) {
                            applyMove(pickFallback(cards, count));
                            return true;
                        } else {
                            applyMove(pickHighest(cards, count));
                            return true;
                        }
                    }
                }

                applyMove(pickHighest(cards, count));
                return true;
            }
        }

        for (int i = 0; i < count; i++) {
            Card2 card = cards[i];
            int bestJudge = 11 - card.getRank();
            if (card.getSuit() == this.odessaGame.trumpSuit) {
                bestJudge = 26 - card.getRank();
            }

            if (this.odessaGame.isJoker(card)) {
                bestJudge -= 25;
            }

            if (bestJudge > highest) {
                if (card.getSuit() == winner.getSuit()) {
                    // Same suit qualifies only with a smaller rank than the winner; against a
                    // trump winner only a joker qualifies, and against a plain winner only a trump
                    // does.
                    if (card.getRank() >= winner.getRank()) continue;
                } else if (winner.getSuit() == this.odessaGame.trumpSuit) {
                    if (!this.odessaGame.isJoker(card)) {
                        continue;
                    }
                } else if (card.getSuit() != this.odessaGame.trumpSuit) {
                    continue;
                }

                best = card;
                highest = bestJudge;
            }
        }

        if (best == null) {
            applyMove(pickFallback(cards, count));
        } else {
            applyMove(best);
        }

        return true;
    }

}
