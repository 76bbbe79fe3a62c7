/*
 * Chooses the next card for a computer seat on a TercScreen board through chooseMove, which runs a
 * fixed chain of checks and returns 0, -1, 1 or 100 depending on which check ends it. Once a card
 * lies on tablePack2, the choice passes to captureMove, which filters the hand to legal cards and
 * hands them to tryDefensiveMove, tryBoostMove and the scoring helpers selectBestMove and
 * pickAttackingMove. Those helpers read shared board state, chiefly freePack, mainPack, tablePack2
 * and trumpSuit. Every card actually played goes through makeMove. The difficulty field sets how
 * often a random card replaces a reasoned one.
 */
package ai.strategy;

import java.util.Random;

import app.cardhand.CardImage;
import app.cardhand.CardSelectionHand;
import game.board.TercScreen;

public class CheckersAiStrategy extends MoveStrategy {
    /**
     * When true, chooseMove skips hasExtraMove, and captureMove skips its second tryDefensiveMove
     * call and falls through to selectBestMove.
     */
    public boolean skipRandom = false;
    TercScreen board;
    public int difficulty;

    public CheckersAiStrategy(CardSelectionHand cardSelectionHand, TercScreen ts) {
        super(cardSelectionHand);
        board = ts;
        // compLevel is shifted up by one, and chooseMove and captureMove test the result against
        // 0, 1 and above 1.
        difficulty = ts.game.gameSettings.compLevel + 1;
    }

    @Override
    public int chooseMove() {
        // Returns 0 without playing while both freePack and mainPack still hold cards and the hand
        // has fewer than 9 cards.
        if (board.freePack.cardCount() > 0 && board.mainPack.cardCount() > 0 && moveList.cardCount() < 9)
            return 0;
        // The 100 result is only possible when autoDoezd is off, the table is empty and this seat
        // is firstPlayer; the score bar then rises as difficulty falls.
        if (!board.game.settings.tercAgreed.autoDoezd && board.tablePack2.cardCount() == 0 && board.playerHand == board.firstPlayer) {
            if (difficulty > 1) {
                // Example with gameWinPoints 100: 90 banked plus 15 this round gives 105, which
                // passes this coin-flip test, while more than 120 returns 100 on the next line
                // regardless.
                if (board.points[board.playerHand] + board.roundPoints[board.playerHand] > board.gameWinPoints && new Random().nextBoolean()) {
                    return 100;
                }
                if (board.points[board.playerHand] + board.roundPoints[board.playerHand] > board.gameWinPoints+20) {
                    return 100;
                }
            } else if (difficulty > 0) {
                // Difficulty 1 needs more than gameWinPoints+20 for the coin flip and more than
                // +30 for a sure 100; the lowest difficulty needs more than +50.
                if (board.points[board.playerHand] + board.roundPoints[board.playerHand] > board.gameWinPoints+20 && new Random().nextBoolean()) {
                    return 100;
                }
                if (board.points[board.playerHand] + board.roundPoints[board.playerHand] > board.gameWinPoints+30) {
                    return 100;
                }
            } else {
                if (board.points[board.playerHand] + board.roundPoints[board.playerHand] > board.gameWinPoints+50) {
                    return 100;
                }
            }
        }
        // Combinations are checked only when this hand or the next seat's hand holds exactly 9
        // cards.
        if (moveList.cardCount() == 9 || board.players[board.nextSeat(board.playerHand)].moveList.cardCount() == 9) {
            // detectCombinations sets combinationFound; the flag is cleared and startGameRound set
            // before returning -1, so the next pass does not see a stale result.
            board.detectCombinations(board.playerHand);
            if (board.combinationFound) {
                board.combinationFound = false;
                board.specialRound = false;
                board.startGameRound = true;
                return -1;
            }
            // A combination already recorded for this seat, or any seat other than firstPlayer,
            // also ends the turn with -1.
            if (board.playerCombs[board.playerHand].type != TercScreen.CombinationType.NONE)
                return -1;
            if (board.playerHand != board.firstPlayer)
                return -1;
        }
        // Holding trump cards with powers 1 and 2 marks this seat's combination as bella and
        // returns -1 instead of playing.
        if (!board.bellaOK) {
            if (moveList.hasCard(board.trumpSuit, 1) && moveList.hasCard(board.trumpSuit, 2)) {
                board.playerCombs[board.playerHand].type = TercScreen.CombinationType.bella;
                return -1;
            }
        }

        // Any card on the table means this seat answers rather than leads, so the rest of
        // chooseMove covers only leading.
        if (board.tablePack2.cardCount() > 0) {
            return captureMove();
        }

        if (difficulty == 0) {
            // nextInt(10) > 5 holds for 6 to 9, so at difficulty 0 about 4 leads in 10 are a
            // random hand card.
            if ((new Random()).nextInt(10) > 5) {
                int choice = new Random().nextInt(moveList.cardCount());
                makeMove(moveList.cardAt(choice));
                return 1;
            }
        }
        if (difficulty == 1) {
            // nextInt(20) > 15 holds for 16 to 19, about 1 lead in 5 at difficulty 1.
            if ((new Random()).nextInt(20) > 15) {
                int choice = new Random().nextInt(moveList.cardCount());
                makeMove(moveList.cardAt(choice));
                return 1;
            }
        }
        // In the first round the lead is the lowest-rated card from pickAttackingMove, which is
        // null only for an empty hand.
        if (board.firstRound) {
            CardImage move = pickAttackingMove(moveList, -1);
            if (move != null) {
                makeMove(move);
                return 1;
            }
        }
        if (difficulty == 0) {
            // At difficulty 0 the next choice is a card with no higher card of its suit left
            // unaccounted for, in any suit.
            if (tryMoveFrom(moveList, -1)) {
                return 1;
            }
        }

        if (!skipRandom && difficulty > 0) {
            // hasExtraMove returns false as written, so this test never ends the turn.
            if (hasExtraMove()) {
                return 1;
            }
        }

        // At difficulty above 1 the lead goes to the non-trump suit with the most cards in
        // freePack. The strict > keeps the lowest suit index on ties: with trump 3 and free counts
        // 2, 3, 3 for suits 0, 1, 2, suit 1 wins.
        if (difficulty > 1 && board.freePack.cardCount() > 0) {
            int bestFreeSuit = 0;
            int bestFreeSuitPieces = -1;
            for (int i = 0; i < 4; ++i) {
                if (i == board.trumpSuit)
                    continue;
                int pieces = countPieces(board.freePack, i);
                if (bestFreeSuitPieces < 0 || pieces > bestFreeSuitPieces) {
                    bestFreeSuit = i;
                    bestFreeSuitPieces = pieces;
                }
            }
            // bestMoveFor returns null when the hand has no card of that suit, and the search then
            // continues below.
            CardImage bestFreeMove = bestMoveFor(moveList, bestFreeSuit);
            if (bestFreeMove != null) {
                makeMove(bestFreeMove);
                return 1;
            }
        }

        // hasSpecialMove returns false as written, so this never ends the turn.
        if (hasSpecialMove())
            return 1;

        // Returns 0 only when the hand is empty, since selectBestMove picks some card from any
        // non-empty list.
        CardImage bestMove = bestMoveFor(moveList, -1);
        if (bestMove != null) {
            makeMove(bestMove);
            return 1;
        }
        return 0;
    }


    @Override
    public int noMove() {
        // Overrides the base result of 0 with -1.
        return -1;
    }

    @Override
    public int waitTurns() {
        // Overrides the base result of 0 with -1.
        return -1;
    }

    /**
     * Every card this class plays goes through here. It is turned face down, a sound is played,
     * and it is added to tablePack2 tagged with the playerHand seat index.
     */
    void makeMove(CardImage card) {
        moveList.findEquivalent(card);
        card.faceUp = false;
        board.game.playSound(board.game.assets2.moveCardSound);
        board.tablePack2.addWithIndex(card, board.playerHand, false);
    }

    public int captureMove() {
        // Sized to the whole hand, but only the first ci slots are filled, so every helper below
        // is passed ci and not the array length.
        CardImage[] cardsToCapture = new CardImage[moveList.cardCount()];
        int ci = 0;
        for (int i = 0; i < moveList.cardCount(); i++) {
            CardImage card = moveList.cardAt(i);
            if (board.canPlayCard(moveList, card, board.playerHand)) {
                cardsToCapture[ci++] = card;
            }
        }
        if (ci > 0) {
            // At difficulty 0, nextInt(10) > 3 gives about 6 in 10 random legal answers; at
            // difficulty 1, > 6 gives about 3 in 10.
            if (difficulty == 0 && new Random().nextInt(10) > 3) {
                makeMove(cardsToCapture[new Random().nextInt(ci)]);
                return 1;
            }
            if (difficulty == 1 && new Random().nextInt(10) > 6) {
                makeMove(cardsToCapture[new Random().nextInt(ci)]);
                return 1;
            }
            // tablePack2.cardAt(0) is treated as the led card, and its suit drives the next test.
            int suitInHand = board.tablePack2.cardAt(0).getSuit();

            // With a non-trump led card of nonzero power and fewer than 3 of that suit in hand,
            // the power-4 card of that suit is played if the hand holds it.
            if (suitInHand != board.trumpSuit && countPieces(moveList, suitInHand) < 3 && board.tablePack2.cardAt(0).getPower() != 0) {
                CardImage move = moveList.getCard(suitInHand, 4);
                if (move != null) {
                    makeMove(move);
                    return 1;
                }
            }

            // When the led card has power 0 or 4, a defensive answer is tried in about 6 cases out
            // of 10 (nextInt(10) > 3).
            if (board.tablePack2.cardAt(0).getPower() == 0 || board.tablePack2.cardAt(0).getPower() == 4) {
                if (new Random().nextInt(10) > 3) {
                    if (tryDefensiveMove(cardsToCapture, ci))
                        return 1;
                }
            }

            if (board.firstRound) {
                // About 4 in 10 first-round answers use the attacking rating instead (nextInt(10)
                // > 5).
                if (new Random().nextInt(10) > 5) {
                    CardImage move = pickAttackingMove(moveList, -1);
                    if (move != null) {
                        makeMove(move);
                        return 1;
                    }
                }
            }
            // tryDefensiveMove returns true on every path, so selectBestMove below is reached only
            // when skipRandom is set.
            if (!skipRandom && tryDefensiveMove(cardsToCapture, ci))
                return 1;
            CardImage survival = selectBestMove(cardsToCapture, ci, -1);
            if (survival != null) {
                makeMove(survival);
                return 1;
            }
        } else {
            // With no legal card the answer is taken from the whole hand: the attacking choice in
            // the first round, otherwise the lowest selectBestMove rating.
            if (board.firstRound) {
                CardImage move = pickAttackingMove(moveList, -1);
                if (move != null) {
                    makeMove(move);
                    return 1;
                }
            }
            CardImage bestMove = bestMoveFor(moveList, -1);
            if (bestMove != null) {
                makeMove(bestMove);
                return 1;
            }
        }
        return 0;
    }

    // Plays the first card whose every higher-ranked card of the same suit is already out of play.
    boolean tryMoveFrom(CardSelectionHand sender, int suitNum) {
        // The label lets the inner loop give up on the current card and move on to the next one.
        nextCard:
        for (int handInd = 0; handInd < sender.cardCount(); handInd++) {
            CardImage card = sender.cardAt(handInd);
            if (suitNum >= 0 && card.getSuit() != suitNum)
                continue;
            // Ranks below power count as higher cards of the suit: a card of rank 2 needs ranks 0
            // and 1 both accounted for before it is played.
            int power = board.cardRankOf(card);
            for (int power2 = 0; power2 < power; power2++) {
                // Above difficulty 1, a higher card sitting as the first or top card of mainPack
                // also counts as accounted for.
                if (board.mainPack.cardCount() > 0 && difficulty > 1) {
                    if (board.mainPack.cardAt(0).getSuit() == card.getSuit()) {
                        if (board.cardRankOf(board.mainPack.cardAt(0)) == power2)
                            continue;
                    }
                    if (board.mainPack.topCard().getSuit() == card.getSuit()) {
                        if (board.cardRankOf(board.mainPack.topCard()) == power2)
                            continue;
                    }
                }
                boolean higherCardexists = false;
                // Otherwise a higher card counts as out of play only if freePack contains it.
                for (int i = 0; i < board.freePack.cardCount(); i++) {
                    CardImage pCard2 = board.freePack.cardAt(i);
                    if (pCard2.getSuit() == card.getSuit() &&
                            board.cardRankOf(pCard2) == power2) {
                        higherCardexists = true;
                        break;
                    }
                }
                if (!higherCardexists)
                    continue nextCard;
            }
            makeMove(card);
            return true;
        }
        return false;
    }

    /**
     * Among the first ci cards, keeps the card of cardToFollow's suit with the most points,
     * provided it has more points than cardToFollow. Example: following a 4-point card with 3- and
     * 10-point cards of that suit returns the 10-point one.
     */
    CardImage pickPieceToSave(CardImage[] hand1, int ci, CardImage cardToFollow) {
        CardImage bestToSave = null;
        boolean suited = false;
        for (int i = 0; i < ci; i++) {
            CardImage testcard = hand1[i];
            if (testcard.getSuit() == cardToFollow.getSuit()) {
                suited = true;
                if (board.cardPointsOf(testcard) > board.cardPointsOf(cardToFollow))
                    if (bestToSave == null || board.cardPointsOf(testcard) > board.cardPointsOf(bestToSave)) {
                        bestToSave = testcard;
                    }
            }
        }
        // The trump fallback runs only when no card of the followed suit is present at all. A
        // suited card that fails to beat cardToFollow still sets suited, and the method then
        // returns null.
        if (!suited && cardToFollow.getSuit() != board.trumpSuit) {
            for (int i = 0; i < ci; i++) {
                CardImage testcard = hand1[i];
                if (testcard.getSuit() == board.trumpSuit) {
                    if (bestToSave == null || board.cardPointsOf(testcard) > board.cardPointsOf(bestToSave)) {
                        bestToSave = testcard;
                    }
                }
            }
        }
        return bestToSave;
    }

    CardImage bestMoveFor(CardSelectionHand hand, int selectedSuit) {
        // Copies the whole hand so selectBestMove can be used with ci equal to its length.
        CardImage[] hand1 = new CardImage[hand.cardCount()];
        for (int i = 0; i < hand.cardCount(); i++)
            hand1[i] = hand.cardAt(i);
        return selectBestMove(hand1, hand1.length, selectedSuit);
    }

    /**
     * Lowest rating wins. A non-trump card rates 10 minus its rank and a trump 25 minus its rank,
     * so trumps are kept back. When leading, the suit count in hand, freePack and the mainPack
     * ends lowers the rating: rank 3 with a count of 4 gives 10 - 3 - 6 = 1.
     */
    CardImage selectBestMove(CardImage[] hand1, int ci, int selectedSuit) {
        CardImage bestMove = null;
        int bestRating = -1;
        for (int j = 0; j < ci; j++) {
            CardImage testcard = hand1[j];
            if (selectedSuit >= 0 && testcard.getSuit() != selectedSuit)
                continue;
            int pCard1Val = board.cardRankOf(testcard);
            int val1 = 10 - pCard1Val;
            if (testcard.getSuit() == board.trumpSuit) {
                val1 = 25 - pCard1Val;
            } else if (board.tablePack2.cardCount() == 0) {
                int pCard1Rating = countPieces(moveList, testcard.getSuit()) + countPieces(board.freePack, testcard.getSuit());
                if (board.mainPack.cardCount() > 0) {
                    if (board.mainPack.cardAt(0).getSuit() == testcard.getSuit())
                        pCard1Rating++;
                    if (board.mainPack.topCard().getSuit() == testcard.getSuit())
                        pCard1Rating++;
                }
                // The float product is truncated, so a count of 3 lowers the rating by 4, not 4.5.
                val1 -= (int) (pCard1Rating * 1.5f);
            }
            // The first card is always taken because bestMove starts null, and the strict < keeps
            // the earlier card on ties.
            if (val1 < bestRating || bestMove == null) {
                bestMove = testcard;
                bestRating = val1;
            }
        }
        return bestMove;
    }

    /**
     * Also picks the lowest rating. Each card rates twice its points, plus 5 for each card of
     * power one above or below it in moveList, plus 25 for trump; when leading, the non-trump
     * suit-count penalty of selectBestMove applies. Example: 10 points with one neighbour and a
     * count of 2 gives 20 + 5 - 3 = 22.
     */
    CardImage pickAttackingMove(CardSelectionHand hand, int selectedSuit) {
        CardImage attackMove = null;
        int bestAttackRating = -1;
        for (int j = 0; j < hand.cardCount(); j++) {
            CardImage testcard = hand.cardAt(j);
            if (selectedSuit >= 0 && testcard.getSuit() != selectedSuit)
                continue;
            int val1 = board.cardPointsOf(testcard) * 2;
            // Neighbours are found by getPower, not by cardRankOf as the rest of the rating uses.
            if (moveList.getCard(testcard.getSuit(), testcard.getPower() + 1) != null) {
                val1 += 5;
            }
            if (moveList.getCard(testcard.getSuit(), testcard.getPower() - 1) != null) {
                val1 += 5;
            }
            if (testcard.getSuit() == board.trumpSuit) {
                val1 += 25;
            } else if (board.tablePack2.cardCount() == 0) {
                int pCard1Rating = countPieces(moveList, testcard.getSuit()) + countPieces(board.freePack, testcard.getSuit());
                if (board.mainPack.cardCount() > 0) {
                    if (board.mainPack.cardAt(0).getSuit() == testcard.getSuit())
                        pCard1Rating++;
                    if (board.mainPack.topCard().getSuit() == testcard.getSuit())
                        pCard1Rating++;
                }
                val1 -= (int) (pCard1Rating * 1.5f);
            }
            if (val1 < bestAttackRating || attackMove == null) {
                attackMove = testcard;
                bestAttackRating = val1;
            }
        }
        return attackMove;
    }

    int countPieces(CardSelectionHand hand, int selectedSuit) {
        int ret = 0;
        for (int i = 0; i < hand.cardCount(); i++) {
            if (hand.cardAt(i).getSuit() == selectedSuit) {
                ret++;
            }
        }
        return ret;
    }

    CardImage buildMoveFor(int playerNum, CardImage testcard) {
        // A seat flagged in noSuitFlags for this suit gets no candidate.
        if (!board.noSuitFlags[playerNum][testcard.getSuit()]) {
            int power1 = board.cardRankOf(testcard);
            // Walks from rank 0 towards the card's own rank and returns the first higher rank not
            // seen in freePack or moveList, skipping ranks at either end of mainPack.
            for (int rank = 0; rank < power1; rank++) {
                boolean higherCardexists = false;
                if (board.mainPack.cardCount() > 0) {
                    if (board.mainPack.cardAt(0).getSuit() == testcard.getSuit()) {
                        if (board.cardRankOf(board.mainPack.cardAt(0)) == rank)
                            continue;
                    }
                    if (board.mainPack.topCard().getSuit() == testcard.getSuit()) {
                        if (board.cardRankOf(board.mainPack.topCard()) == rank)
                            continue;
                    }
                }
                for (int i = 0; i < board.freePack.cardCount(); i++) {
                    CardImage pCard2 = board.freePack.cardAt(i);
                    if (pCard2.getSuit() == testcard.getSuit() &&
                            board.cardRankOf(pCard2) == rank) {
                        higherCardexists = true;
                        break;
                    }
                }
                for (int i = 0; i < moveList.cardCount(); i++) {
                    CardImage pCard2 = moveList.cardAt(i);
                    if (pCard2.getSuit() == testcard.getSuit() &&
                            board.cardRankOf(pCard2) == rank) {
                        higherCardexists = true;
                        break;
                    }
                }
                if (!higherCardexists)
                    return new CardImage(board.cardRegions[testcard.getSuit()][rank], testcard.getSuit(), rank);
            }
        }
        return null;
    }

    CardImage findFollowUp(CardImage cardOnTop) {
        // Counts the seats still to play after this one: 4 players with 1 card on the table leaves
        // 2.
        int num = board.numPlayers - board.tablePack2.cardCount() - 1;
        // Seats are visited in order after playerHand, wrapping past numPlayers back to 0.
        int playerNum = board.playerHand + 1;
        if (playerNum >= board.numPlayers)
            playerNum = 0;
        CardImage bestFollowUp = null;
        for (int i = 0; i < num; i++) {
            CardImage testcard = buildMoveFor(playerNum, cardOnTop);
            if (testcard != null) {
                // isHigherCard keeps the strongest candidate across the seats still to play.
                if (bestFollowUp == null || board.isHigherCard(testcard, bestFollowUp))
                    bestFollowUp = testcard;
            }
            playerNum++;
            if (playerNum >= board.numPlayers) {
                playerNum = 0;
            }
        }
        return bestFollowUp;
    }

    boolean hasExtraMove() {
        return false;
    }

    boolean hasSpecialMove() {
        return false;
    }


    boolean tryDefensiveMove(CardImage[] hand1, int ci) {
        // Taking numPlayers - 1 or more table cards as meaning this seat plays last; with 4
        // players that means 3 cards down.
        if (board.tablePack2.cardCount() >= board.numPlayers - 1) {
            int powerInd = board.highestCardIndex();
            CardImage cardOnTop = board.tablePack2.cardAt(powerInd);
            // Branches on the suit of the first legal card. When it is not trump, this plays the
            // winning card from pickPieceToSave if there is one, otherwise the lowest-rated card.
            if (hand1[0].getSuit() != board.trumpSuit) {
                CardImage bestToSave = pickPieceToSave(hand1, ci, cardOnTop);
                if (bestToSave != null) {
                    makeMove(bestToSave);
                    return true;
                }
                makeMove(selectBestMove(hand1, ci, -1));
                return true;
            }
            CardImage bestToSave = pickPieceToSave(hand1, ci, cardOnTop);
            if (bestToSave != null) {
                // With a trump winner of power 3, or of power 5 when the trump checks below
                // succeed, tryBoostMove first looks for a winning card with a larger rank value;
                // failing that, the saved card is played.
                if (bestToSave.getPower() == 3) {
                    if (tryBoostMove(hand1, ci))
                        return true;
                }
                if (bestToSave.getPower() == 5) {
                    // For power 5, any of these leads to a boost attempt: more than 2 trumps in
                    // hand, a power-3 trump in freePack, or a power-3 trump at either end of
                    // mainPack.
                    if (countPieces(moveList, board.trumpSuit) > 2) {
                        if (tryBoostMove(hand1, ci))
                            return true;
                    } else {
                        if (board.freePack.getCard(board.trumpSuit, 3) != null) {
                            if (tryBoostMove(hand1, ci))
                                return true;
                        } else if (board.mainPack.cardCount() > 0) {
                            if (board.mainPack.cardAt(0).getSuit() == board.trumpSuit) {
                                if (board.mainPack.cardAt(0).getPower() == 3) {
                                    if (tryBoostMove(hand1, ci))
                                        return true;
                                }
                            }
                            if (board.mainPack.topCard().getSuit() == board.trumpSuit) {
                                if (board.mainPack.topCard().getPower() == 3) {
                                    if (tryBoostMove(hand1, ci))
                                        return true;
                                }
                            }
                        }
                    }
                }
                makeMove(bestToSave);
                return true;
            }
            makeMove(selectBestMove(hand1, ci, -1));
            return true;
        } else {
            int powerInd = board.highestCardIndex();
            CardImage follower = board.tablePack2.cardAt(powerInd);
            // When not last, findFollowUp predicts the strongest higher card a later seat may
            // hold. A same-suit card beating it is played if held, otherwise the lowest-rated
            // card.
            CardImage cardToPlay = findFollowUp(follower);
            if (cardToPlay != null) {
                CardImage cardToSave = pickPieceToSave(hand1, ci, cardToPlay);
                if (cardToSave != null) {
                    if (cardToSave.getSuit() == cardToPlay.getSuit()) {
                        makeMove(cardToSave);
                        return true;
                    }
                }
                makeMove(selectBestMove(hand1, ci, -1));
                return true;
            }
            // With no predicted follow-up, the target is the current top card, again only with a
            // same-suit winner.
            cardToPlay = pickPieceToSave(hand1, ci, follower);
            if (cardToPlay != null) {
                if (cardToPlay.getSuit() == follower.getSuit()) {
                    makeMove(cardToPlay);
                    return true;
                }
            }
            makeMove(selectBestMove(hand1, ci, -1));
            return true;
        }
    }

    boolean tryBoostMove(CardImage[] hand1, int ci) {
        // Keeps the winning card with the largest cardRankOf value; the null check lets the first
        // winner in even though bestRatio starts at 0.
        CardImage bestBoostMove = null;
        int bestRatio = 0;
        for (int j = 0; j < ci; j++) {
            CardImage testcard = hand1[j];
            int power = board.cardRankOf(testcard);
            int powerInd = board.highestCardIndex();
            if (board.isHigherCard(testcard, board.tablePack2.cardAt(powerInd))) {
                if (bestBoostMove == null || bestRatio < power) {
                    bestBoostMove = testcard;
                    bestRatio = power;
                }
            }
        }
        if (bestBoostMove != null) {
            makeMove(bestBoostMove);
            return true;
        }
        return false;
    }
}
