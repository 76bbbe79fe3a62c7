/*
 * Runs a five-card trick-taking table on top of CardGameTable. After the deal each seat may swap
 * cards with the deck or a five-card prikup, fold, or announce combinations. Then tricks are
 * played under follow-suit and trump-ace rules, and scores count down from resetScore toward zero.
 * The base class drives turns through hooks: nextMoveKind and getMoveCode take a move from
 * pendingMove for seat 0, from a PlayStrategy for computer seats, or from a network message, and
 * onAutoPlay, handleDealChoice, handleDialogChoice and onPlayMove apply it. Per-seat round arrays
 * are rebuilt in resetRound and persisted by saveState and restoreState, while the wait flags mark
 * which phase a selection belongs to.
 */
package game.board;

import app.ui.button.BlueNinePatchButton;

import ai.strategy.MoveStrategy;

import ai.strategy.PlayStrategy;

import app.cards.ShadowLabel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.agreeds.RamsAgreed;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.netmsg.cSocketMessage.Bet1000Message;
import com.raldavik.mkenin.netmsg.cSocketMessage.DropCard1000Message;
import com.raldavik.mkenin.netmsg.cSocketMessage.DropCard1000MessageNew;
import com.raldavik.mkenin.netmsg.cSocketMessage.HoldemCombMessage;
import com.raldavik.mkenin.netmsg.cSocketMessage.Move1000Message;
import com.raldavik.mkenin.netmsg.cSocketMessage.cBaseMessage;
import com.raldavik.mkenin.netmsg.cSocketMessage.cCard;

import anim.Animator;

import app.minelor.CardGameScreen2.LayerSlot;

import app.outline2.BaseController;

import app.game.ActionItem;

import app.ui.theme.ThemeManager;

import app.cardhand.CardSelectionHand;
import app.cardhand.IndexedCardHand;
import app.cardhand.ArcLayout;
import app.cardhand.CardImage;

import game.ui.ActionPanel;
import game.ui.LabelPanel2;

public class RamsTableScreen extends CardGameTable {
    /**
     * True while the dealer may trade one selected card for the mainPack's first card, the card
     * whose suit resetRound made trump; newRuleSet then caps the selection at one card and
     * handleDealChoice takes the answer.
     */
    public boolean waitChangeToTrump = false;
    /**
     * Set true by resetRound and false by the first onPlayMove of the round; apart from that it is
     * only saved and restored here.
     */
    boolean dontStartMove = true;

    /**
     * Five cards taken off the mainPack in onDealFinished when the prikup rule is on; a seat may
     * swap its whole hand for them in handleDialogChoice, and onDealComplete or afterDropRound
     * discard whatever is left.
     */
    public CardSelectionHand prikup;

    /**
     * Besides counting won tricks, the value is -1 once the seat has folded in takeTrick, 0 again
     * after refreshTablePack resets the seat with finishError, and 5 for the last seat left when
     * every other seat folds.
     */
    public int[] tricksTaken; //количество взяток

    BlueNinePatchButton finishButton; //окончить игру
    /**
     * Shown to seat 0 by setVictoryState; a click starts the announcement selection.
     */
    BlueNinePatchButton announceButton;
    /**
     * Holds a seat index or -1. onPlayMove sets it once a seat leads the trump power 1 card and
     * clears it when that seat leads the trump power 2 card.
     */
    int waitSecondMarriageCard = -1; //ждем ли вторую карту марьяжа в масти козыря на 1 взятке
    /**
     * Recomputed by setVictoryState for the seat to move: true when that hand holds both trump
     * power 1 and power 2, which makes canPlayCard demand the power 1 lead.
     */
    boolean findMarriage = false;
    /**
     * Value, from acePointValues, of the power 0 cards still in each hand; filled in
     * onDealFinished only when aces count and acesInTakes is off, then adjusted as cards are
     * exchanged or the prikup is taken.
     */
    int[] playerAcesPoints; //очки за тузы
    public boolean roundOpen = true;
    boolean changedTrump = false;
    private boolean waitDropCards;

    /**
     * Ace value each seat has already shed, by exchange in applyDroppedCards or by folding in
     * takeTrick; getRoundScore starts every seat's round score from it.
     */
    int[] acesPoints;

    /**
     * Indexed by suit, not seat: marks suits whose power 3 card was part of a successful boys
     * announcement, so onDropCards rejects that card in a later announcement.
     */
    public boolean[] boysInCombination;
    /**
     * Per seat, set by checkRams for the seat credited with rams; updateScores labels that seat.
     */
    boolean[]  findRams;
    /**
     * Points for a power 0 card by its suit index 0 to 3, e.g. suit 2 is worth 15.
     */
    int[] acePointValues = {5, 10, 15, 20};

    /**
     * Set only when checkRams ends the round through the four-aces case; updateScores then leaves
     * out the aces and boys labels.
     */
    boolean ramsPlayed = false;

    /**
     * Points by card power 0 to 12, summed by sumCardPoints only to break a tie between two
     * five-card rams hands in the same suit.
     */
    int[] cardRankPoints = {11, 5, 4, 2, 10, 9, 8, 7, 6, 5, 4, 3, 2};

    public boolean[] cantDropCards;
    LabelPanel2 dropDialog;

    /**
     * Also every seat's starting score; resetGame replaces this 25 with 15, 30, 100 or 150
     * depending on useAces and shortGame.
     */
    int resetScore = 25;  //количество очков, на которое откатываются игроки, не сумевшие завершить игру
    /**
     * Last seat that took the prikup in handleDialogChoice, or -1; that seat leads first once the
     * exchange phase ends.
     */
    int plChangePrikup = -1;

    /**
     * Decremented by takeTrick on each fold; finishPlayTurn treats a trick as complete once
     * tablePack2 holds this many cards.
     */
    public int activePlayers; //количество игроков, не сдавших карты

    float roundTimer = 0;
    boolean ramsRound = false;
    /**
     * Seat that finished the game, or -1 after resetGame.
     */
    int winnerSeat = -1;
    boolean resultShown;
    boolean biddingEnabled;
    int ranksPerSuit;
    long roundEndTime;

    /**
     * While set, newRuleSet asks for exactly five cards and onAutoPlay passes the selection to
     * onDropCards.
     */
    boolean waitObjava = false; //флаг ожидания выбора карт для мальцов
    /**
     * True while each seat in turn is offered the prikup; isWaitingForOthers polls
     * handleDialogChoice every frame during this phase.
     */
    boolean waitChangeAllCardsToPrikup = false;
    /**
     * Seconds left before updateTable hides seats 1 and up again after a successful boys
     * announcement showed their cards.
     */
    float dropTimer = 0;
    /**
     * Set when seat 0 makes a wrong finish claim; setVictoryState keeps the finish button hidden
     * until refreshTablePack clears the flag after the next trick.
     */
    boolean errorEndGame = false;

    /**
     * Indexed by getLanguage(), 0 to 2.
     */
    String[] tricksLabels = {"взяток ", "взяток ", "tricks "};

    public RamsTableScreen(CardGame game) {
        super(game, "rams", (byte) 27);
        biddingEnabled = false;
    }

    /**
     * Takes one queued message and, only when it is a Bet1000Message, records its id, acknowledges
     * it in internet games, stores it and returns its bet. No message, or any other type, yields
     * 0, which callers treat as no move yet.
     */
    private int readBetFromMessage() {
        Object m = pollMessage();
        if (m == null) {
            return 0;
        } else if (m.getClass() == Bet1000Message.class) {
            Bet1000Message bt = (Bet1000Message) m;
            lastMessageId = bt.id;

            if (game.settings.internetGame && game.networkClient != null)
                game.networkClient.acknowledge(((cBaseMessage) m).id);
            int mv = bt.bet;
            CardGameScreen.storeMessage(bt);
            return mv;
        } else
            return 0;

    }

    /**
     * Clicking clears seat 0's selection and remembers in waitDropCards whether an exchange
     * selection was open. It then sets waitObjava so the next rule from newRuleSet asks for the
     * announcement; once the announcement is handled, the exchange selection is reopened if
     * waitDropCards was set.
     */
    private void createAnnounceButton() {
        announceButton = new BlueNinePatchButton(game);
        announceButton.setSize(250, 120);
        announceButton.setOrigin(Align.bottomRight);
        announceButton.setClickAction(() -> {
            game.playSound(game.assets2.clickSound);
            handCards.deselectAll();
            handCards.layoutAndAnimate();
            waitDropCards = isWaitingDrop();
            waitObjava = true;
            takeWaitingCards();
        });

        announceButton.setLabelText(announceText, 0.75f);
        announceButton.setVisible(false);
        addToLayer(announceButton, LayerSlot.MIDDLE_TOP);
        layoutAnnounceButton();
    }

    /**
     * Clicking hides the button and asks for confirmation; only Yes in showConfirmEnd sets
     * pendingMove to 100, the finish claim.
     */
    private void createFinishButton() {
        finishButton = new BlueNinePatchButton(game);
        finishButton.setSize(250, 120);
        finishButton.setOrigin(Align.bottomRight);
        finishButton.setClickAction(() -> {
            game.playSound(game.assets2.clickSound);
            finishButton.setVisible(false);
            showConfirmEnd();
        });
        // Labels are indexed by game.settings.language, 0 to 2, in the same order as tricksLabels.
        finishButton.setLabelText(new String[]{"Завершить", "Завершити", "Finish"}[game.settings.language], 0.75f);
        finishButton.setVisible(false);
        addToLayer(finishButton, LayerSlot.MIDDLE_TOP);
        layoutFinishButton();
    }

    /**
     * Exchanges each selected card for one from the deck and keeps the aces totals in step. It
     * relies on the deck holding at least hand.size() cards; newRuleSet caps the selection at
     * mainPack.size().
     */
    private void applyDroppedCards(CardSelectionHand hand) {
        int count = hand.size();

        for (int i = 0; i < count; i++) {
            CardImage first = hand.removeCardAt(0);

            // Only with useAces on and dropAcesPoints off does a discarded power 0 card move its
            // value from the hand total into acesPoints, e.g. a suit 1 ace takes 10 off
            // playerAcesPoints and adds 10 to acesPoints. With acesInTakes on, the hand total was
            // never filled, so only the addition happens.
            if (!game.settings.ramsAgreed.dropAcesPoints && first.getPower() == 0 && game.settings.ramsAgreed.useAces) {
                if (!game.settings.ramsAgreed.acesInTakes) {
                    playerAcesPoints[currentPlayer] -= acePointValues[first.getSuit()];
                }
                acesPoints[currentPlayer] += acePointValues[first.getSuit()];
            }

            game.playSound(game.assets2.moveCardSound);
            moveToFreePack(first);

            CardImage second;

            // The trump exchange takes index 0, the card whose suit resetRound chose as trump;
            // ordinary exchanges draw from the other end with pop.
            if (waitChangeToTrump) {
                second = mainPack.removeCardAt(0);
            } else {
                second = mainPack.pop();
            }

            // A drawn power 0 card adds to the hand total only when aces are counted outside
            // tricks, matching how onDealFinished fills it.
            if (second.getPower() == 0 && game.settings.ramsAgreed.useAces && !game.settings.ramsAgreed.acesInTakes) {
                playerAcesPoints[currentPlayer] += acePointValues[second.getSuit()];
            }

            // faceUp false is the shown state in this code, as fillSeatHand sets it to !visible:
            // seat 0 always sees its new cards, other seats follow cardsHidden.
            if (currentPlayer > 0) {
                second.faceUp = !cardsHidden;
            } else {
                second.faceUp = false;
            }

            players[currentPlayer].moveList.add(second);
        }

        // Only seat 0 has an on-screen hand to re-sort.
        if (currentPlayer == 0) {
            handCards.sortCards();
            handCards.layoutAndAnimate();
        }
    }

    /**
     * Used as the selection callback; the hand is ignored. pendingMove 1 makes getMoveCode and
     * nextMoveKind report a positive move for seat 0, which onAutoPlay turns into an exchange.
     */
    private void setPendingOne(CardSelectionHand hand) {
        pendingMove = 1;
    }

    /**
     * Returns every card of a selection hand to the seat's moveList; pop takes from the end, so
     * the order is reversed. Callers pass visible true to show the cards.
     */
    private void fillSeatHand(CardSelectionHand hand, int seat, boolean visible) {
        int count = hand.size();

        for (int i = 0; i < count; i++) {
            CardImage card = hand.pop();
            players[seat].moveList.add(card);
            card.faceUp = !visible;
        }
    }

    /**
     * A negative move for seat 0, which onAutoPlay treats as folding and handleDealChoice as
     * keeping the cards.
     */
    private void setPendingMinusOne() {
        pendingMove = -1;
    }

    /**
     * In portrait the button sits above the finish button at 120 scaled units. In landscape it is
     * placed left of the finish button, so finishButton must be laid out first, as initUi and
     * resize do.
     */
    private void layoutAnnounceButton() {
        if (announceButton == null)
            return;

        announceButton.setScale(game.clampScale(1.6f));

        if (!game.landscape) {

            announceButton.setPosition(game.getViewWidth(), 120 * game.clampScale(1.6f), Align.bottomRight);
        } else {
            announceButton.setPosition(
                    finishButton.getX(Align.center) - finishButton.getWidth() * game.clampScale(1.6f) * 0.6f, 0,
                    Align.bottomRight);
        }
    }

    /**
     * Centres the prikup fan and scales its cards; does nothing before initPrikup has run.
     */
    private void layoutTrumpFan() {
        if (prikup == null)
            return;

        prikup.setBounds(centerX() - 200, centerY(), centerX() + 200, centerY());
        prikup.setCardScale(game.clampScale(1.7f));
        prikup.setCentered(true);
    }

    private void layoutFinishButton() {
        if (finishButton == null)
            return;

        finishButton.setScale(game.clampScale(1.6f));
        finishButton.setPosition(game.getViewWidth(), 0, Align.bottomRight);
    }

    /*
      текущий счет в раунде
     */
    public int getRoundScore(int playerIndex) {
        // The result is added to points, where lower is better. With tricks taken it is acesPoints
        // minus the trick count minus the aces held, or with acesInTakes the aces among won cards;
        // e.g. 2 tricks, acesPoints 0 and a suit 1 ace give 0 - 2 - 10 = -12.
        int score = acesPoints[playerIndex];
         if (tricksTaken[playerIndex] > 0) {
           int value = score - tricksTaken[playerIndex];

            if (game.settings.ramsAgreed.useAces && !game.settings.ramsAgreed.acesInTakes) {
                value -= playerAcesPoints[playerIndex];
            } else if (game.settings.ramsAgreed.useAces && game.settings.ramsAgreed.acesInTakes) {

                int playerRemainingAcesPoints = 0;

                for (int i = 0; i < ((CardSelectionHand) winPacks.get(playerIndex)).size(); i++) {
                    if (((CardSelectionHand) winPacks.get(playerIndex)).cardAt(i).getPower() == 0) {
                        playerRemainingAcesPoints += acePointValues[((CardSelectionHand) winPacks.get(playerIndex)).cardAt(i).getSuit()];
                    }
                }

                value -= playerRemainingAcesPoints;
            }

            return value;
        } else if (tricksTaken[playerIndex] == 0 && !finishError[playerIndex]) {
             score += 5;
            score += playerAcesPoints[playerIndex];
         } else if (tricksTaken[playerIndex] < 0 && playerAcesPoints[playerIndex] > 0) {

             score += playerAcesPoints[playerIndex];
         }

        return score;
    }

    @Override
    void onPrepareGame() {
        // Makes the table's agreed rules the object that every ramsAgreed read in this class uses.
        game.settings.ramsAgreed = (RamsAgreed) agreedGame;
    }

    //очки за мальцы
    int[] boysPoints;

    /**
     * Set by refreshTablePack when a seat's score would reach zero before the round is over;
     * getRoundScore then skips the no-trick penalty for that seat.
     */
    public boolean[] finishError; //игрок не завершил игру

    @Override
    public void buildUi() {
        super.buildUi();
        initPrikup();
    }

    /**
     * Re-runs setVictoryState for the same seat so the buttons and findMarriage are refreshed once
     * the selection dialog closes.
     */
    @Override
    protected void closePackDialog() {
        super.closePackDialog();
        setVictoryState(currentPlayer);
    }

    @Override
    protected void onInitLayout() {
        moveChecker = new Animator(game);
    }

    /**
     * Every seat gets a PlayStrategy; getMoveCode and nextMoveKind cast players entries to it.
     */
    @Override
    protected MoveStrategy newSeat(CardSelectionHand hand) {
        return new PlayStrategy(hand, this);
    }

    /**
     * Clears every per-round seat array and phase flag, rotates the dealer, reads the new trump
     * and saves the score baseline.
     */
    @Override
    void resetRound() {
        dropDialog = null;
        roundOpen = true;
        dropPackOrNull().clear();
        chooseFirstPlayer();
        errorEndGame = false;
        tricksTaken = new int[numPlayers];
        finishError = new boolean[numPlayers];
        boysInCombination = new boolean[4];
        findRams = new boolean[numPlayers];
        boysPoints = new int[numPlayers];

        activePlayers = numPlayers;

        changedTrump = false;
        ramsPlayed = false;
        waitChangeAllCardsToPrikup = false;
        super.resetRound();

        plChangePrikup = -1;

        waitObjava = false; //флаг ожидания выбора карт для мальцов
        waitDropCards = false;
        ramsRound = false;
        waitChangeToTrump = false;
        findMarriage = false;
        waitSecondMarriageCard = -1;

        playerAcesPoints = new int[numPlayers];
        acesPoints = new int[numPlayers];

        if (prikup != null)
            prikup.clear();

        // Trump is the suit of the mainPack's first card, the same card a dealer's trump exchange
        // in applyDroppedCards hands out.
        trumpSuit = mainPack.cardAt(0).getSuit();

        closePackDialog();
        dontStartMove = true;
        roundTimer = 3;
        // prevPoints is the baseline for the round differences in updateRoundScores and
        // finishRoundSetup.
        System.arraycopy(points, 0, prevPoints, 0, numPlayers);
        resultShown = false;
    }

    /**
     * Returns whether c0 beats c1: in the same suit the lower power wins, so power 0 is highest;
     * across suits only a trump c0 wins. E.g. a trump power 5 beats a non-trump power 0, while an
     * off-suit non-trump never beats the current best.
     */
    public boolean isBetterCard(CardImage c0, CardImage c1) {
        if (c0.getSuit() == c1.getSuit()) {
            return c0.getPower() < c1.getPower();
        }

        return c0.getSuit() == trumpSuit;
    }

    /**
     * Settles an announcement from the selected cards. Five of one suit, or four of one suit with
     * one card left in hand, are checked as rams and end the round; two or four fresh power 3
     * cards are boys; anything else costs 5 points. The cards then go back to the seat.
     */
    void onDropCards(CardSelectionHand hand) {
        // Only when isLocalTurn holds is the announcement sent, tagged with code 10, the same code
        // onPlayMove and onAutoPlay route here.
        if (isLocalTurn()) {
            DropCard1000MessageNew dropMsg = new DropCard1000MessageNew();

            if (hand.size() > 0) {
                dropMsg.cards = new cCard[hand.size()];

                for (int i = 0; i < hand.size(); i++) {
                    dropMsg.cards[i] = new cCard();
                    dropMsg.cards[i].suit = (byte) hand.cardAt(i).getSuit();
                    dropMsg.cards[i].power = (byte) hand.cardAt(i).getPower();
                }
            }

            dropMsg.code = 10;

            sendMessage(dropMsg);
        }

        boolean failed = true;

        if (hand.size() == 5) { //проверяем на рамс
            // countSuit over the first card's suit reaches 5 only when all five cards share it.
            if (countSuit(hand, hand.cardAt(0).getSuit()) == 5) {
                failed = false;

                fillSeatHand(hand, currentPlayer, true);

                checkRams();

                ramsRound = true;

                completeRound();
                return;
            }
        } else if (hand.size() == 2 || hand.size() == 4) {//проверяем мальцы

            // Four cards of one suit plus the single card left in moveList go through checkRams,
            // which scores from the full hand. Four power 3 cards always differ in suit, so this
            // test and the boys test cannot both match.
            if (hand.size()==4 && players[currentPlayer].moveList.size()==1 && countSuit(hand,hand.cardAt(0).getSuit())==4) {
                fillSeatHand(hand, currentPlayer, true);

                checkRams();

                ramsRound = true;

                completeRound();
                return;
            }

            failed = false;

            // Every card must have power 3 and a suit not yet used in an earlier boys
            // announcement.
            for (int i = 0; i < hand.size(); i++) {
                if (hand.cardAt(i).getPower() != 3 || boysInCombination[hand.cardAt(i).getSuit()]) {
                    failed = true;
                    break;
                }
            }

            // A pair must come from the same half of the suit range, both below 2 or both 2 or
            // above; e.g. suits 0 and 1 pass, suits 1 and 2 fail.
            if (!failed && hand.size() == 2) {
                if ((hand.cardAt(0).getSuit() < 2 && hand.cardAt(1).getSuit() > 1)
                        || (hand.cardAt(1).getSuit() < 2 && hand.cardAt(0).getSuit() > 1)
                ) {
                    failed = true;
                }
            }
        }

        if (failed) {//ошибка комбинации
            points[currentPlayer] += 5;
            showSeatScore(currentPlayer);

            String s0 = playerNames[currentPlayer];

            if (getLanguage() == 0) {
                s0 += ", ошибка объявления";
            } else if (getLanguage() == 1) {
                s0 += ", помилка оголошення";
            } else
                s0 += ", combination error";

            game.showToast(s0);

        } else {
            // dropTimer lets updateTable hide the opponents' cards again 5 seconds later.
            dropTimer = 5;
            if (hand.size() == 4) {
                points[currentPlayer] -= 10;
                boysPoints[currentPlayer] = 10;
            } else {
                points[currentPlayer] -= 5;
                boysPoints[currentPlayer] = 5;
            }

            // The score cannot go below zero: at 3 points a pair gives -2, so points become 0 and
            // boysPoints 5 - 2 = 3.
            if (points[currentPlayer] < 0) {
                boysPoints[currentPlayer] += points[currentPlayer];
                points[currentPlayer] = 0;
            }

            showSeatScore(currentPlayer);

            String s0 = playerNames[currentPlayer];

            if (getLanguage() == 0) {
                s0 += " объявил: мальцы";
            } else if (getLanguage() == 1) {
                s0 += " оголосив: мальці";
            } else
                s0 += " say: boys";

            game.showToast(s0);
        }

        int count = hand.size();

        // All selected cards return to the seat shown; on success their suits are locked in
        // boysInCombination.
        for (int i = 0; i < count; i++) {
            CardImage first = hand.pop();

            if (!failed) {
                boysInCombination[first.getSuit()] = true;
            }

            players[currentPlayer].moveList.add(first);
            first.faceUp = false;
        }

        if (!isOnline) {
            lastAnimDelay = 4 * animDelay;
            lastTime = 2 * animationTime;
        }
    }

    /**
     * Starts a new game: reloads rules offline, rebuilds the UI when the seat count changed, picks
     * resetScore, sets every seat to it, then hands over to the base reset and the first deal.
     */
    @Override
    void resetGame() {
      if (!isOnline)
        game.settings.loadAgreeds(game.gameSettings.gameType);

        // A mismatch means the rules now ask for a different seat count, so the UI and the points
        // array are rebuilt.
        if (game.settings.ramsAgreed.players != numPlayers) {
            buildUi();
            points = new int[numPlayers];
            createRoundInfo();
        }

        if (game.settings.ramsAgreed.hardGame) {
            CardGame.cardHintVisible = false;
        }

        // Start and reset score: 15 or 30 without aces, 100 or 150 with them, the smaller value
        // for shortGame.
        if (!game.settings.ramsAgreed.useAces) {
            if (game.settings.ramsAgreed.shortGame) {
                resetScore = 15;
            } else
                resetScore = 30;
        } else {
            if (game.settings.ramsAgreed.shortGame) {
                resetScore = 100;
            } else
                resetScore = 150;
        }

        waitTimeout = 20;
        biddingEnabled = false;
        winnerSeat = -1;
        roundFinished = false;

        cantDropCards = new boolean[numPlayers];
        for (int i = 0; i < numPlayers; i++) {
            points[i] = resetScore;
        }

        for (int i = 0; i < numPlayers; i++) {
            showSeatScore(i);
        }

        resetScores = false;

        super.resetGame();

        // No trump suit is shown on seat 0's hand until onDealFinished sets it.
        handCards.setTrumpSuit(-1);

        dealing = false;

        onBeforeDeal(false);
    }

    /**
     * Used by nextMoveKind for remote seats. For an exchange message it returns 1 when the first
     * card slot is null, -1 for the suit -1 marker a declining seat sends, otherwise selects the
     * named cards in the seat's moveList and returns the message code, 1 or 10. A bet message
     * returns its bet; anything else 0.
     */
    public int readNetworkMessage() {
        Object mGot = pollMessage();

        if (mGot == null) {
            return 0;
        } else {
            if (mGot.getClass() == DropCard1000MessageNew.class) {
                DropCard1000MessageNew d1 = (DropCard1000MessageNew) mGot;
                lastMessageId = d1.id;
                if (d1.cards[0] == null)
                    return 1;
                else if (d1.cards[0].suit < 0) {
                    return -1;
                } else {
                    for (int i = 0; i < d1.cards.length; i++) {
                        CardImage c = players[currentPlayer].moveList.findCard(d1.cards[i].suit, d1.cards[i].power);
                        c.select();
                    }

                    players[currentPlayer].moveList.layoutAndAnimate();
                }

                return d1.code;
            } else if (mGot.getClass() == Bet1000Message.class) {
                Bet1000Message bt = (Bet1000Message) mGot;
                lastMessageId = bt.id;
                game.playSound(game.assets2.actionSound);

                if (game.settings.internetGame && game.networkClient != null)
                    game.networkClient.acknowledge(((cBaseMessage) mGot).id);
                int mv = bt.bet;
                CardGameScreen.storeMessage(bt);
                return mv;
            }

            return 0;
        }
    }

    /**
     * Applies a played card or move code: 10 goes to onDropCards. Otherwise, when the card just
     * placed leads the trick, the lead rules are checked and a broken rule costs 5 points, 20 with
     * aces, before finishPlayTurn passes the turn.
     */
    @Override
    void onPlayMove(int mv) {

        dontStartMove = false;

        if (mv == 10) {
            onDropCards(dropPackOrNull());
            return;
        }

        // A size of 1 means the current seat has just led.
        if (tablePack2.size() == 1) {//первый ход
           // The led card has already left moveList, so finding the trump power 0 card still there
           // means the seat led something else while holding it; canPlayCard allows that only for
           // seat 0 in hardGame or during the exchange phases.
           if (players[currentPlayer].moveList.getCard(trumpSuit, 0) != null) {
                // штраф: 5 очков, с тузами 20
                points[currentPlayer] += 5;
                if (game.settings.ramsAgreed.useAces) {
                    points[currentPlayer] += 15;
                }

                String s0 = playerNames[currentPlayer];
                if (getLanguage() == 0) {
                    s0 += " ошибка хода";
                } else if (getLanguage() == 1) {
                    s0 += " помилка ходу";
                } else
                    s0 += " move error";

                game.showToast(s0);
           } else {
               CardImage firstCard = tablePack2.topCard();

               // A lead of the trump power 0 card is never penalised here and leaves the marriage
               // flags unchanged.
               if (!(firstCard.getSuit() == trumpSuit && firstCard.getPower() == 0)) {
                   if (findMarriage) {

                       findMarriage = false;

                       // The first marriage card was led. waitSecondMarriageCard makes the seat's
                       // next lead the power 2 card, and refreshTablePack drops that demand if
                       // another seat wins the trick.
                       if (firstCard.getSuit() == trumpSuit && firstCard.getPower() == 1) {
                           waitSecondMarriageCard = currentPlayer;
                       } else {
                           points[currentPlayer] += 5;
                           if (game.settings.ramsAgreed.useAces) {
                               points[currentPlayer] += 15;
                           }

                           String s0 = playerNames[currentPlayer];
                           if (getLanguage() == 0) {
                               s0 += " ошибка хода";
                           } else if (getLanguage() == 1) {
                               s0 += " помилка ходу";
                           } else
                               s0 += " move error";

                           game.showToast(s0);
                       }
                   } else if (waitSecondMarriageCard == currentPlayer) {
                       if (firstCard.getSuit() == trumpSuit && firstCard.getPower() == 2) {
                           waitSecondMarriageCard = -1;
                       } else {
                           points[currentPlayer] += 5;
                           if (game.settings.ramsAgreed.useAces) {
                               points[currentPlayer] += 15;
                           }

                           String s0 = playerNames[currentPlayer];
                           if (getLanguage() == 0) {
                               s0 += " ошибка хода";
                           } else if (getLanguage() == 1) {
                               s0 += " помилка ходу";
                           } else
                               s0 += " move error";

                           game.showToast(s0);
                       }
                   }
               }
            }

            // Shown scores are refreshed after any lead, penalised or not.
            showSeatScore(currentPlayer);
        }

        finishPlayTurn();
    }

    /**
     * Ends the exchange phase when the last exchanging seat was the dealer: discards any prikup
     * cards, then opens the dealer's trump exchange or starts play with the first seat after the
     * dealer that still holds cards.
     */
    void onDealComplete() {
        closePackDialog();
        clearPlayerListeners();

        if (prikup != null) {
            int count = prikup.size();
            for (int i = 0; i < count; i++) {
                moveToFreePack(prikup.pop());
            }
        }

         // The dealer gets the trump exchange only when the rule is on, the deck still has cards
         // and the dealer has not folded, which would make tricksTaken -1.
         if (game.settings.ramsAgreed.dealerChangeTrump && mainPack.size() > 0 && tricksTaken[playerDeal] >= 0) {
             waitChangeToTrump = true;
             takeWaitingCards();
         } else {
             startGameRound = true;
             setVictoryState(nextActivePlayer(playerDeal));
         }
    }

    /**
     * Runs after dealing: totals hand aces, sets trump on seat 0's hand, then opens either the
     * prikup offer or the first exchange selection.
     */
    @Override
    void onDealFinished() {
        super.onDealFinished();

        // Hand ace totals are kept only when aces count outside tricks; e.g. a hand with suit 0
        // and suit 3 aces starts at 5 + 20 = 25.
        if (game.settings.ramsAgreed.useAces && !game.settings.ramsAgreed.acesInTakes) {
            for (int i = 0; i < numPlayers; i++) {
                for (int j = 0; j < players[i].moveList.size(); j++) {
                    if (players[i].moveList.cardAt(j).getPower() == 0) {
                        playerAcesPoints[i] += acePointValues[players[i].moveList.cardAt(j).getSuit()];
                    }
                }
            }
        }

        if (mainPack.size() > 0) {
            mainPack.settleFrom(0);
        }

        handCards.setTrumpSuit(trumpSuit);
        handCards.sortCards();
        handCards.layoutAndAnimate();
        lastAnimDelay = animDelay;

        // Five deck cards become the prikup and each seat in turn is asked whether to take it,
        // seat 0 through showDropPrompt and other seats through isWaitingForOthers.
        if (game.settings.ramsAgreed.prikup) {
            for (int i = 0; i < 5; i++) {
                CardImage c = mainPack.pop();
                prikup.add(c);
            }

            waitChangeAllCardsToPrikup = true;

           if (currentPlayer == 0 && dropDialog == null) showDropPrompt();
         } else if (!roundFinished)
            takeWaitingCards();

        // startGameRound stays false until the exchange phase ends, which keeps the finish button
        // hidden.
        startGameRound = false;
        setVictoryState(currentPlayer);
    }

    @Override
    protected IndexedCardHand newTablePack() {
        return new ArcLayout();
    }

    /**
     * The power 1 branch searches later positions for power 2 and the power 2 branch for power 1,
     * so the pair is found in either order.
     */
    public boolean hasMarriage(CardSelectionHand hand) {
        for (int i = 0; i < hand.size(); i++) {
            CardImage card = hand.cardAt(i);
            if (card.getSuit() == trumpSuit) {
                if (card.getPower() == 1) {
                    for (int j = i + 1; j < hand.size(); j++) {
                        CardImage card2 = hand.cardAt(j);
                        if (card2.getSuit() == trumpSuit && card2.getPower() == 2) {
                            return true;
                        }
                    }
                }

                if (card.getPower() == 2) {
                    for (int j = i + 1; j < hand.size(); j++) {
                        CardImage card2 = hand.cardAt(j);
                        if (card2.getSuit() == trumpSuit && card2.getPower() == 1) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Settles a rams hand and returns whether one was found. With aces counted, a five-card seat
     * with four or more aces comes first: its points drop to 0, which lets completeRound end the
     * game for it. Otherwise the best five-of-a-suit hand is chosen and scored.
     */
    boolean checkRams() {
        int losingPlayer = -1;
        int playerWithRams = -1;
        int ramsSuit = -1;

        if (game.settings.ramsAgreed.useAces) {
            for (int i = 0; i < numPlayers; i++) {
                if (players[i].moveList.size() == 5 && countAcesInHand(i) >= 4) {
                    points[i] = 0;
                    clearCardFlags(i);
                    findRams[i] = true;
                    ramsPlayed = true;
                    return true;
                }
            }
        }

        // A later seat takes over when its suit is trump, when neither suit is trump and its suit
        // index is higher, or, in the same suit, when its sumCardPoints total is higher; the inner
        // break ends the suit search for that seat.
        for (int i = 0; i < numPlayers; i++) {
            for (int j = 0; j < 4; j++) {
                if (countSuit(players[i].moveList, j) == 5) {
                    if (playerWithRams >= 0) {
                        if (ramsSuit == j) {
                            if (sumCardPoints(players[i].moveList) <= sumCardPoints(players[playerWithRams].moveList))
                                break;
                        } else if (j != trumpSuit && (ramsSuit == trumpSuit || ramsSuit >= j))
                            break;
                    }

                    ramsSuit = j;
                    playerWithRams = i;
                    break;
                }
            }
        }

        // The holder loses 5, or 10 for a trump rams, plus its hand aces, floored at 0; every
        // other seat gains the same 5 or 10 plus its own hand aces. E.g. a holder at 30 with a
        // suit 0 ace in a trump rams ends at 30 - 10 - 5 = 15.
        if (playerWithRams >= 0) {
            int ramsPoints = 5;

            if (ramsSuit == trumpSuit) {
                ramsPoints = 10;
            }

            losingPlayer = playerWithRams; //номер не сдавшего игрока

            points[losingPlayer] -= ramsPoints;
            points[losingPlayer] -= playerAcesPoints[losingPlayer];

            if (points[losingPlayer] < 0) {
                points[losingPlayer] = 0;
            }

            findRams[losingPlayer]=true;

            // All hands are shown once rams is found.
            for (int i = 0; i < numPlayers; i++) {
                for (int j = 0; j < players[i].moveList.size(); j++) {
                    players[i].moveList.cardAt(j).faceUp = false;
                }

                if (i != losingPlayer) {//остальные получают начисление
                    points[i] += ramsPoints;
                    points[i] += playerAcesPoints[i];
                }
            }

            return true;
        }

        return false;
    }

    /**
     * Ends the prikup offer after the dealer has answered: discards the rest of the prikup, then
     * opens the dealer's trump exchange or starts play with the seat that took the prikup, else
     * with the first active seat after the dealer.
     */
    void afterDropRound() {
        waitChangeAllCardsToPrikup = false;
        dropDialog = null;

        clearPlayerListeners();
        if (prikup != null) {
            int count = prikup.size();
            for (int i = 0; i < count; i++) {
                moveToFreePack(prikup.pop());
            }
        }

        if (game.settings.ramsAgreed.dealerChangeTrump && mainPack.size() > 0 && tricksTaken[playerDeal] >= 0) {
            waitChangeToTrump = true;
            takeWaitingCards();
        } else {
            startGameRound = true;
            if (plChangePrikup >= 0) {
                setVictoryState(plChangePrikup);
            } else
                setVictoryState(nextActivePlayer(playerDeal));
        }
    }
    
    /**
     * Builds seat 0's selection rule for the current phase: announcement, trump exchange or
     * ordinary exchange. Confirming a selection sets pendingMove to 1 through setPendingOne.
     */
    @Override
    protected ActionItem newRuleSet() {
        ActionItem is = new ActionItem();

        if (waitChangeToTrump) {
            is.label = changeText + " " + new String[]{"на козырь", "на козир", "to a trump card"}[getLanguage()];
        } else if (waitObjava) {
            is.label = announceText;
        }

        // Index 2 marks the announcement rule and 0 the exchange rules.
        is.index = waitObjava ? 2 : 0;

        // Selection size is exactly 5 for an announcement and 1 for the trump exchange. Otherwise
        // it is at most the cards left in the mainPack, since each card is replaced from it.
        is.count = waitObjava ? 5 : Math.min(mainPack.size(), waitChangeToTrump ? 1 : 100);

        is.hint = waitObjava ? passText : dropText;

        is.callback = hand -> setPendingOne(hand);

        is.enabled = true;

        // The announcement rule's action returns the selected cards to the seat without
        // announcing, then reopens an interrupted exchange selection or closes the dialog.
        if (waitObjava) {
            is.action = () -> {
                CardSelectionHand hand = dropPackOrNull();
                int count0 = hand.size();

                for (int i = 0; i < count0; i++) {
                    CardImage first = hand.pop();
                    players[currentPlayer].moveList.add(first);
                }

                waitObjava = false;

                if (waitDropCards) {
                    takeWaitingCards();
                } else closePackDialog();

                waitDropCards = false;
            };

            return is;
        } else if (waitChangeToTrump) {
            return is;
        }

        // True when seat 0 may not fold: as dealer with two seats left under dealerCantPass, or
        // after an earlier fold in this game under passLimit, since cantDropCards is only
        // recreated in resetGame.
        boolean canDropRandom = (playerDeal == 0 && activePlayers == 2
                && game.settings.ramsAgreed.dealerCantPass)
                || cantDropCards[0];

        // The fold action is offered only when seat 0 holds no ace value or hardGame is on, and
        // folding is allowed; otherwise the rule carries no action.
        if (playerAcesPoints[0] == 0 || game.settings.ramsAgreed.hardGame) {
            if (!canDropRandom) is.action = () -> setPendingMinusOne();
        }
        return is;
    }

    /**
     * Returns the first seat after i, wrapping past the last, that still has cards; seat i itself
     * is checked last and -1 comes back when no seat has cards. E.g. with 4 seats, i = 3 and seat
     * 0 empty, seat 1 is returned.
     */
    int nextActivePlayer(int i) {
        
        int index = i + 1;

        if (index >= players.length) index = 0;

        for (int j = 0; j < players.length; j++) {
            if (players[index].moveList.size() > 0)
                return index;

            index++;
            if (index >= players.length) index = 0;
        }

        return -1;
    }

    @Override
    void sendResult(int res, int snowwWin) {
        super.sendResult(res, snowwWin);
        finishButton.setVisible(false);
        announceButton.setVisible(false);
    }

    int countAcesInHand(int playerIndex) {
        int tuzCount = 0;

        for (int i = 0; i < players[playerIndex].moveList.size(); i++) {
            if (players[playerIndex].moveList.cardAt(i).getPower() == 0) {
                tuzCount++;
            }
        }

        return tuzCount;
    }

    /**
     * Adds cardRankPoints for each card, e.g. powers 0, 1 and 4 give 11 + 5 + 10 = 26.
     */
    int sumCardPoints(CardSelectionHand hand) {
        int pointCount = 0;

        for (int i = 0; i < hand.size(); i++) {
            pointCount += cardRankPoints[hand.cardAt(i).getPower()];
        }

        return pointCount;
    }

    /**
     * Maps the winning card's table position to the seat that played it, as recorded by
     * addWithIndex.
     */
    public int findWinnerSeat() {
        return tablePack2.indexAt(findWinningIndex());
    }

    /**
     * Starts with the led card and lets each later card replace the best only through
     * isBetterCard. E.g. a non-trump power 3 led, the same suit's power 1, then a trump power 8:
     * the trump wins at index 2.
     */
    public int findWinningIndex() {
        int best = 0;
        CardImage bestCard = tablePack2.cardAt(0);
        for (int i = 1; i < tablePack2.size(); i++) {
            if (isBetterCard( tablePack2.cardAt(i), bestCard)) {
                bestCard = tablePack2.cardAt(i);
                best = i;
            }
        }

        return best;
    }

    /**
     * The delta per seat is the score now minus the prevPoints saved in resetRound; a negative
     * delta means the seat moved toward zero.
     */
    void updateRoundScores() {
        for (int i = 0; i < numPlayers; i++) {
            currentRoundPointsNum[i] = points[i] - prevPoints[i];
            currentRoundPointsStr[i] = "" + currentRoundPointsNum[i];

            showSeatScore(i);
        }
    }

    @Override
    protected BaseController createBaseAnimation() {
        return new app.outline2.BaseController();
    }

    /**
     * Chooses seat 0's move automatically. Any selection is first returned to the hand and an open
     * announcement is abandoned; then the phase decides which PlayStrategy method answers: trump
     * exchange, exchange selection, prikup offer, or a card to play.
     */
    @Override
    int autoDropSeat() {
        PlayStrategy ramsAI = new PlayStrategy(handCards, this);
        fillSeatHand(dropPackOrNull(), 0, true);

        if (waitObjava) {
            waitObjava = false;

            if (waitDropCards)
                takeWaitingCards();
            else
                closePackDialog();
            waitDropCards = false;
        }

        if (waitChangeToTrump) {
            return ramsAI.playSafeCard();
        } else if (isWaitingDrop()) {
            return ramsAI.getStatus();
        } else if (waitChangeAllCardsToPrikup) {
            // The prikup prompt is removed because the automatic answer replaces the click.
            if (dropDialog != null) {
                dropDialog.remove();
            }
            return ramsAI.checkPassPlay();
        }

        // hardGame is cleared only around chooseMove and restored at once; while it is off,
        // canPlayCard does not give seat 0 its free lead.
        boolean storeHardRams = game.settings.ramsAgreed.hardGame;

        game.settings.ramsAgreed.hardGame = false;
        int mv = ramsAI.chooseMove();
        game.settings.ramsAgreed.hardGame = storeHardRams;

        return mv;
    }

    /**
     * Counts dropTimer down by frame time; when it runs out, seats 1 and up are hidden again while
     * seat 0 stays shown.
     */
    @Override
    void updateTable(final float delta) {
        if (dropTimer > 0) {
            dropTimer -= delta;
            if (dropTimer <= 0) {
                // после показа мальцов снова закрываем карты соперников
                for (int i = 1; i < numPlayers; i++) {
                    for (int j = 0; j < players[i].moveList.size(); j++) {
                        players[i].moveList.cardAt(j).faceUp = true;
                    }
                }
            }
        }
    }

    void initPrikup() {
        prikup = new CardSelectionHand();
        prikup.setAnimationSpeed(game.settings.globalAnimationMultipler * 0.4f);
        layoutTrumpFan();
    }

    /**
     * Closes a round: in online internet play the per-seat deltas from prevPoints are sent, then
     * the turn returns to seat 0, the selection is cleared and both buttons are hidden before the
     * base class finishes.
     */
    @Override
    void finishRoundSetup() {
        if (isOnline && game.settings.internetGame) {
            HoldemCombMessage comMsg = new HoldemCombMessage();
            comMsg.combCode = new int[numPlayers];

            for (int i = 0; i < numPlayers; ++i) {
                comMsg.combCode[i] = points[i] - prevPoints[i];
            }

            sendMessage(comMsg);
        }
        roundEndTime = System.currentTimeMillis();
        setVictoryState(0);
        dropPackOrNull().clear();
        clearPlayerListeners();
        finishButton.setVisible(false);
        announceButton.setVisible(false);
        super.finishRoundSetup();
    }

    @Override
    public boolean canPlayCard(CardSelectionHand hand, CardImage card, int playerIndex) {
        // Leading: seat 0 in hardGame and the exchange phases accept any card. Otherwise a held
        // trump power 0 card must lead, then a marriage holder must lead trump power 1, and the
        // seat owing the second card must lead trump power 2.
        if (tablePack2.size() == 0) {
            if ((game.settings.ramsAgreed.hardGame && playerIndex <= 0)
                    || isWaitingDrop()
                    || waitChangeToTrump
            ) {
                return true;
            }

            if (card.getSuit() == trumpSuit && card.getPower() == 0) {
                return true;
            }
            for (int i = 0; i < hand.size(); i++) {
                if (hand.cardAt(i).getSuit() == trumpSuit && hand.cardAt(i).getPower() == 0) {
                    return false;
                }
            }

            if (findMarriage) {
                return card.getSuit() == trumpSuit && card.getPower() == 1;
            }
            else if (waitSecondMarriageCard == currentPlayer) {
                return card.getSuit() == trumpSuit && card.getPower() == 2;
            }

            return true;
        }
        CardImage suitCard = tablePack2.cardAt(0);

        // When the lead is trump with power 1 to 3, a seat holding the trump power 0 card must
        // play it; e.g. trump power 2 led and trump power 0 in hand allows only that card.
        if (suitCard.getSuit() == trumpSuit && suitCard.getPower() > 0 && suitCard.getPower() < 4) {
            if (card.getSuit() == trumpSuit && card.getPower() == 0) {
                return true;
            }
            for (int i = 0; i < hand.size(); i++) {
                if (hand.cardAt(i).getSuit() == trumpSuit && hand.cardAt(i).getPower() == 0) {
                    return false;
                }
            }
        }

        // After that the seat follows suit if it can, else plays trump if it holds one, else may
        // play any card.
        if (suitCard.getSuit() == card.getSuit()) {
            return true;
        }

        for (int i = 0; i < hand.size(); i++) {
            if (hand.cardAt(i).getSuit() == suitCard.getSuit()) {
                return false;
            }
        }

        if (card.getSuit() == trumpSuit) {
            return true;
        }

        for (int i = 0; i < hand.size(); i++) {
            if (hand.cardAt(i).getSuit() == trumpSuit) {
                return false;
            }
        }

        return true;
    }

    /**
     * While fewer cards than active seats lie on the table the next active seat plays. Once the
     * trick is full, every seat waits with a delay of four animDelay, multiplied again by 1000000
     * offline or by 4 online when dropTap is on.
     */
    void finishPlayTurn() {
        if (tablePack2.size() < activePlayers) {
            setVictoryState(nextActivePlayer(currentPlayer));
            onBeforeDeal(false);
        } else { //завершение кона
            setWaitingForBet(true);//ожидание всеми

            lastAnimDelay = 4 * animDelay;

            if (game.gameSettings.dropTap) {
                if (!isOnline) {
                    lastAnimDelay *= 1000000;
                } else lastAnimDelay *= 4;
            }
        }
    }

    /**
     * Used by handleDialogChoice during the prikup offer. Seat 0 answers with autoDropSeat when
     * animations are fast or autoPlayNext is set, a one-shot flag, otherwise with pendingMove;
     * other seats use checkPassPlay locally or read a bet message when remote.
     */
    int getMoveCode() {
        if (players == null) return 0;

        if (currentPlayer == 0) {
            if (CardGameScreen.fastAnimation || autoPlayNext) {
                autoPlayNext = false;
                return autoDropSeat();
            } else return pendingMove;
        }

         int mv;

        if (!isOnline) {
            mv = ((PlayStrategy) players[currentPlayer]).checkPassPlay();
        } else if (game.messageQueue != null && isLocalTurn()) {
            mv = ((PlayStrategy) players[currentPlayer]).checkPassPlay();
        } else {

            mv = readBetFromMessage();
        }

        return mv;
    }

    /**
     * Handles a finish claim, code 100. It holds when points is 0 or the round score would bring
     * it to 0 or below; the seat then drops to 0 and the game ends with it. Otherwise the seat
     * pays 5. E.g. at 12 points with 2 tricks and no aces: 12 - 2 = 10 > 0, so it ends at 17.
     */
    @Override
    void onPassRound() {
        if (isLocalTurn()) {
            sendMessage(CardGameScreen.popBetMessage(100));
        }

        pendingMove = 0;

        int newScore = getRoundScore(currentPlayer);

        if (points[currentPlayer] > 0 && newScore + points[currentPlayer] > 0) {//ошибка завершения

           // A wrong claim by seat 0 keeps the finish button hidden until the next trick.
           if (currentPlayer == 0)
                errorEndGame = true;

            points[currentPlayer] += 5;
            showSeatScore(currentPlayer);

            String s0 = playerNames[currentPlayer];

            if (getLanguage() == 0) {
                s0 += " ошибся в завершении игры";
            } else if (getLanguage() == 1) {
                s0 += " помилився в завершення гри";
            } else
                s0 += " made a mistake in completing the game";

            game.showToast(s0);
            return;
        } else points[currentPlayer] = 0;

        showSeatScore(currentPlayer);

        String s0 = playerNames[currentPlayer];

        if (getLanguage() == 0) {
            s0 += " объявил о завершении игры";
        } else if (getLanguage() == 1) {
            s0 += " оголосив про завершення гри";
        } else
            s0 += " announced the completion of the game";

        game.showToast(s0);

        winnerSeat = currentPlayer;

        for (int i = 0; i < players[currentPlayer].moveList.size(); i++) {
            players[currentPlayer].moveList.cardAt(i).faceUp = false;
        }

        endGame(winnerSeat);
        finishRoundSetup();
        gameOver = true;
    }

    /**
     * Folds the current seat: the given cards, then the rest of its hand, go to the free pack,
     * each power 0 card adding its value to acesPoints. The seat gets tricksTaken -1 and one fewer
     * seat stays active.
     */
    void takeTrick(CardSelectionHand hand) {
          int count = hand.size();

        for (int i = 0; i < count; i++) {
            CardImage first = hand.removeCardAt(0);
            if (first.getPower()==0 && game.settings.ramsAgreed.useAces) {
                acesPoints[currentPlayer] += acePointValues[first.getSuit()];
            }

          moveToFreePack(first);
        }

        count = players[currentPlayer].moveList.size();

        for (int i = 0; i < count; i++) {
            CardImage first = players[currentPlayer].moveList.pop();
            if (first.getPower() == 0 && game.settings.ramsAgreed.useAces) {
                 acesPoints[currentPlayer] += acePointValues[first.getSuit()];
            }

           moveToFreePack(first);
        }

        // Under passLimit a seat that folded may not fold again this game.
        if (game.settings.ramsAgreed.passLimit)
            cantDropCards[currentPlayer] = true;

        game.playSound(game.assets2.moveCardSound);
        tricksTaken[currentPlayer] = -1;

        activePlayers--;

        // When one seat is left, it is given 5 tricks, its hand aces are zeroed and its cards
        // shown, and the round is scored at once.
        if (activePlayers == 1) {
            closePackDialog();
            waitChangeAllCardsToPrikup = false;

            for (int i = 0; i < numPlayers; i++) { //ищем активного игрока
                if (tricksTaken[i] < 0)
                    continue;
                else {
                    int cardCount = players[i].moveList.size();
                    playerAcesPoints[i] = 0;

                    for (int j=0; j < cardCount; j++) {
                        players[i].moveList.cardAt(j).faceUp = false;
                    }

                    tricksTaken[i] = 5;
                    break;
                }
            }

            completeRound();
        }
    }
    
    @Override
    boolean shouldWaitForPlayer(float delta) {
        // Once needsDropTableCards reports the trick can be collected, waiting ends and a
        // non-empty table is settled by refreshTablePack; true tells the caller this frame was
        // used.
        if (needsDropTableCards()) {
            setWaitingForBet(false);

            if (tablePack2.size() > 0) refreshTablePack();

            return true;
        }
        return false;
    }

    /**
     * In a rams round checkRams has already settled the points, so round points are added only
     * otherwise. Scores are clamped at 0, and the lowest-numbered seat at 0 wins.
     */
    void completeRound() {
        if (!ramsRound) {
            int newScore = 0;
            for (int i = 0; i < numPlayers; i++) {
                newScore = getRoundScore(i);
                points[i] += newScore;
            }
        }

        boolean gameEnded = false;
        // E.g. a seat at 4 points with a round score of -6 goes to -2, is clamped to 0 and wins.
        for (int i = 0; i < numPlayers; i++) {
            if (points[i] < 0) points[i] = 0;

            if (points[i] == 0) {
                winnerSeat = i;
                endGame(i);
                gameEnded = true;
                break;
            }
        }

        updateRoundScores();

        finishRoundSetup();
        if (gameEnded) {
            gameOver = true;
        }
    }

    /**
     * Settles a finished trick: the winner collects the cards, leads next and gains a trick. Any
     * seat whose score plus round score would fall to 0 or below goes back to resetScore. The
     * round ends when the winner has no cards left.
     */
    @Override
    protected void refreshTablePack() {
        super.refreshTablePack();

        finishButton.setVisible(false);
        announceButton.setVisible(false);

        int winner = findWinnerSeat();

        if (waitSecondMarriageCard >= 0 && waitSecondMarriageCard != winner)
            waitSecondMarriageCard = -1;

        errorEndGame = false;

        int count = tablePack2.size();

        game.playSound(game.assets2.moveCardSound);

        // The winner's round score is taken before the trick reaches winPacks and before
        // tricksTaken rises, while every other seat is scored afterwards.
        int newScore = getRoundScore(winner);

        for (int i = 0; i < count; i++) {
            CardImage first = tablePack2.pop();
            // Won cards follow cardsHidden, like cards drawn by other seats.
            first.faceUp = !cardsHidden;

            ((CardSelectionHand) winPacks.get(winner)).add(first);
        }

        setVictoryState(winner);

        tricksTaken[winner]++;

        //проверяем дает ли 1 взятка итоговое очко или отрицательное
        for (int i = 0; i < numPlayers; i++) {
            if (i != winner) {
                int newScore0 = getRoundScore(i);

                // Reaching 0 this way before finishing resets the seat; e.g. 2 points with 2
                // tricks and no aces gives 2 - 2 = 0, so points return to resetScore, finishError
                // is set and tricksTaken drops to 0.
                if (points[i] + newScore0 <= 0) {
                    points[i] = resetScore;

                    String s0 = playerNames[i];

                    if (getLanguage() == 0) {
                        s0 += " не завершенил игру";
                    } else if (getLanguage() == 1) {
                        s0 += " незавершення гру";
                    } else
                        s0 += " didn't finish the game";

                    game.showToast(s0);

                    finishError[i] = true;
                    tricksTaken[i] = 0;

                    showSeatScore(i);
                }
            } else {
                if (points[winner] + newScore <= 0) {
                    points[winner] = resetScore;

                    String s0 = playerNames[winner];

                    if (getLanguage() == 0) {
                        s0 += " не завершенил игру";
                    } else if (getLanguage() == 1) {
                        s0 += " незавершення гру";
                    } else
                        s0 += " didn't finish the game";

                    game.showToast(s0);

                    finishError[winner] = true;
                    tricksTaken[winner] = 0;

                    showSeatScore(winner);
                }
            }
        }

        // An empty hand for the trick winner ends the round; otherwise play continues.
        if (players[winner].moveList.size() == 0) {//конец кона: у взявшего взятку кончились карты

            completeRound();
        } else {
            onBeforeDeal(false);
        }
    }

    /**
     * Shows every card of the seat, since faceUp false is the shown state.
     */
    void clearCardFlags(int playerIndex) {
        for (int i = 0; i < players[playerIndex].moveList.size(); i++) {
            players[playerIndex].moveList.cardAt(i).faceUp = false;
        }
    }

    /**
     * Restores this class's state using the same keys as saveState; returns false when the base
     * restore fails or leaves no mainPack.
     */
    @Override
    boolean restoreState(Preferences ps) {

        // These four are read before super.restoreState; newRuleSet reads all of them.
        playerAcesPoints = loadIntArray(ps, "playerAcesPoints");

        waitObjava = ps.getBoolean("waitObjava");
        waitChangeToTrump = ps.getBoolean("waitChangeToTrump");

        cantDropCards= loadBooleans(ps, "cantDropCards");

        if (!(super.restoreState(ps)))
            return false;

        if (mainPack == null)
            return false;

        // Some keys differ from the fields: numPlayersInRound holds activePlayers,
        // saveWaiteDropCards waitDropCards, numTakes tricksTaken, errorFinish finishError.
        activePlayers = ps.getInteger("numPlayersInRound");
        waitSecondMarriageCard = ps.getInteger("waitSecondMarriageCard");
        plChangePrikup= ps.getInteger("plChangePrikup");
        waitDropCards = ps.getBoolean("saveWaiteDropCards");
        dontStartMove=ps.getBoolean("dontStartMove");
        waitChangeAllCardsToPrikup=ps.getBoolean("waitChangeAllCardsToPrikup");

        errorEndGame = ps.getBoolean("errorEndGame");
        findMarriage = ps.getBoolean("findMarriage");
        changedTrump= ps.getBoolean("changedTrump");
        ramsRound= ps.getBoolean("ramsRound");

        tricksTaken = loadIntArray(ps, "numTakes");
        boysPoints = loadIntArray(ps, "boysPoints");
        finishError = loadBooleans(ps, "errorFinish");
        boysInCombination = loadBooleans(ps, "boysInComb");
        findRams= loadBooleans(ps, "findRams");

        loadPack("prikup", prikup, ps);

        if (game.settings.ramsAgreed.hardGame) {
            CardGame.cardHintVisible = false;
        }

        // Seat 0's restored hand is re-sorted under the restored trump.
        if (handCards != null && handCards.size() > 0) {
            handCards.setTrumpSuit(trumpSuit);
            handCards.sortCards();
            handCards.layoutAndAnimate();
        }

        // Skipped after a trump exchange, when the first mainPack card is no longer the one that
        // set the trump.
        if (mainPack.size() > 0 && !changedTrump)
            mainPack.flipFirst(true);

        // An interrupted prikup offer to seat 0 is shown again.
        if (waitChangeAllCardsToPrikup && currentPlayer == 0 && dropDialog==null) showDropPrompt();

        // acesPoints is not read here, so it is recreated at zero when missing.
        if (acesPoints == null) acesPoints = new int[numPlayers];

        // A changed trump needs its badge again, as after handleDealChoice.
        if (changedTrump) {
            initSuitBadge();
            }

        return true;
    }

    /**
     * Reads one bet message like readBetFromMessage, except that the action sound plays only when
     * the last seat bets.
     */
    @Override
    public int defaultBet() {
        Object m = pollMessage();

        if (m == null)
            return 0;
        else if (m.getClass() == Bet1000Message.class) {

            Bet1000Message bt = (Bet1000Message) m;
            lastMessageId = bt.id;
            if (currentPlayer == numPlayers - 1) {//если последний игрок
                game.playSound(game.assets2.actionSound);
            }

            if (game.settings.internetGame && game.networkClient != null)
                game.networkClient.acknowledge(((cBaseMessage) m).id);
            int mv = bt.bet;
            CardGameScreen.storeMessage(bt);

            return mv;
        }

        return 0;
    }

    @Override
    int nextSeatIndex() {
        return nextActivePlayer(playerDeal);
    }

    @Override
    protected boolean isTableReady() {
        return true;
    }

    /**
     * Shows seat 0 the prikup question, or an exchange question when the prikup is empty. Here the
     * flag is true when folding is allowed: not the dealer with two seats under dealerCantPass, no
     * ace value in hand unless hardGame, and no earlier fold under passLimit.
     */
    void showDropPrompt() {
        boolean canDropRandom = !(playerDeal == 0 && activePlayers == 2 && game.settings.ramsAgreed.dealerCantPass)
                && !(playerAcesPoints[0] != 0 && !game.settings.ramsAgreed.hardGame) && !cantDropCards[0];

        String s1 = (prikup.size() > 0) ? new String[]{"Заменить карты на прикуп?", "Замінити карти на прикуп?", "Replace cards?"}[game.settings.language]
                : new String[]{"Cбросить карты?", "Cкинути карти?", "Drop cards?"}[game.settings.language];

        if (canDropRandom && prikup.size() > 0) {
            String s2 = new String[]{"или вы можете сбросить карты", "або ви можете скинути карти", "or you can fold"}[game.settings.language];

            dropDialog = new LabelPanel2(game, s1, ThemeManager.textColor, 1, 0, 30, s2, ThemeManager.backgroundColor, 0.7f, 0, 20,
                    null, ThemeManager.textColor, 0, 0, 0);
        } else dropDialog = new LabelPanel2(game, s1, ThemeManager.textColor, 1, 0, 20);

        // No answers -1 and keeps the hand, the drop button -10 folds, and Yes answers 1 to take
        // the prikup; handleDialogChoice applies each.
        dropDialog.addListenedButton(new String[]{"Нет", "Немає", "No"}[game.settings.language], new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                handleDialogChoice(-1);
            }
        }, 1f);

        if (canDropRandom) {
            dropDialog.addListenedButton(dropText, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    handleDialogChoice(-10);
                }
            }, 1f);

            if (prikup.size() > 0)
                dropDialog.addBottomButton(new String[]{"Да", "Так", "Yes"}[game.settings.language], new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        handleDialogChoice(1);
                    }
                }, 1f);

        } else if (prikup.size() > 0) {
            dropDialog.addListenedButton(new String[]{"Да", "Так", "Yes"}[game.settings.language], new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    handleDialogChoice(1);
                }
            }, 1f);
        }

        stage.addActor(dropDialog);
        dropDialog.setVisible(true);
    }

    @Override
    protected boolean hasFreePack() {
        return false;
    }

    /**
     * Applies one remote message: an exchange or announcement selects its cards and returns its
     * code, a move puts the card on the table for the current seat and returns 1, and a bet
     * returns its value. A move naming a card not in the hand is logged, stored and gives 0.
     */
    @Override
    public int getAutoAction() {
        Object m = pollMessage();

        if (m == null) {
            return 0;
        } else if (m.getClass() == DropCard1000MessageNew.class) {
            DropCard1000MessageNew d1 = (DropCard1000MessageNew) m;

            for (int i = 0; i < d1.cards.length; i++) {
                CardImage c = players[currentPlayer].moveList.findCard(d1.cards[i].suit, d1.cards[i].power);
                c.select();
            }

            return d1.code;
        } else if (m.getClass() == Move1000Message.class) {
            Move1000Message mv = (Move1000Message) m;
            lastMessageId = mv.id;
            CardImage mvc = players[currentPlayer].moveList.findCard(mv.card.suit, mv.card.power);

            if (mvc == null) {
                System.err.println("ERROR card free:" + dropPackSize());
                CardGameScreen.storeMessage(mv);
                return 0;
            }

            mvc.faceUp = false;

            tablePack2.addWithIndex(mvc, currentPlayer, false);
            game.playSound(game.assets2.moveCardSound);

            if (game.settings.internetGame && game.networkClient != null)
                game.networkClient.acknowledge(((cBaseMessage) m).id);
            CardGameScreen.storeMessage(mv);

            return 1;
        } else if (m.getClass() == Bet1000Message.class) {
            Bet1000Message bt = (Bet1000Message) m;
            lastMessageId = bt.id;
            game.playSound(game.assets2.actionSound);

            if (game.settings.internetGame && game.networkClient != null)
                game.networkClient.acknowledge(((cBaseMessage) m).id);
            int mv = bt.bet;
            CardGameScreen.storeMessage(bt);

            return mv;
        }

        return 0;
    }

    /**
     * Asks seat 0 to confirm a finish claim; input is routed to the stage so the dialog receives
     * clicks.
     */
    void showConfirmEnd() {
        String s1 = new String[]{"Объявить о завершении игры?", "Оголосити про завершення гри?", "Announce game completion?"}[game.settings.language];

        ActionPanel d = new LabelPanel2(game, s1, 0.8f);

        d.addListenedButton(new String[]{"Да", "Так", "Yes"}[game.settings.language], new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // 100 is the finish-claim code that handleDialogChoice and onAutoPlay pass to
                // onPassRound. No only closes the dialog.
                pendingMove = 100;
            }
        }, 1.1f);

        d.addScaledButton(new String[]{"Нет", "Немає", "No"}[game.settings.language], 1.1f);

        stage.addActor(d);

        Gdx.input.setInputProcessor(stage);
    }

    /**
     * Each seat holds five cards and plays one card per turn.
     */
    @Override
    void initCards() {
        numCardsOnPlayer = 5;
        cardsPerTurn = 1;
    }

    /**
     * Applies a seat's answer to the prikup offer. 0 asks getMoveCode and does nothing if that is
     * still 0; 100 is a finish claim; a positive move swaps the five hand cards for the prikup;
     * -10 folds; other negatives keep the hand. The offer then passes on, or ends through
     * afterDropRound after the dealer.
     */
    void handleDialogChoice(int move) {
        if (move == 0) {
            move = getMoveCode();
        }

        if (move != 0) {
            if (move == 100) {
                onPassRound();
                return;
            }

            pendingMove = 0;

            if (isLocalTurn()) {
                sendMessage(CardGameScreen.popBetMessage(move));
            }

            if (move > 0 && prikup.size() > 0) {
                for (int i = 0; i < 5; i++) {
                    moveToFreePack(players[currentPlayer].moveList.pop());
                }

                // Without dropAcesPoints the old hand value is cleared first; each power 0 prikup
                // card then adds its value, e.g. a suit 3 ace adds 20.
                if (!game.settings.ramsAgreed.dropAcesPoints) {
                    playerAcesPoints[currentPlayer] = 0;
                }

                for (int i = 0; i < 5; i++) {
                    CardImage c = prikup.pop();
                    if (currentPlayer == 0) {
                        c.faceUp = false;
                    }
                    if (c.getPower() == 0 && game.settings.ramsAgreed.useAces) {
                        playerAcesPoints[currentPlayer] += acePointValues[c.getSuit()];
                    }
                    players[currentPlayer].moveList.add(c);
                }

                // The last seat to take the prikup leads first.
                plChangePrikup = currentPlayer;

                game.playSound(game.assets2.moveCardSound);
            } else if (move == -10) {
                takeTrick(players[currentPlayer].moveList);
            }

            // A fold that leaves one seat has already finished the round inside takeTrick.
            if (!roundFinished) {
                if (currentPlayer == playerDeal) {
                    afterDropRound();
                } else {
                    setVictoryState(nextSeat(currentPlayer));
                    if (currentPlayer == 0 && dropDialog==null) showDropPrompt();
                }

                if (!isOnline) {
                    lastAnimDelay = animDelay;
                    lastTime = animationTime;
                }
            }
        }
    }

    /**
     * Applies the dealer's trump exchange. Codes 10 and 100 go to the announcement and the finish
     * claim. A move of 0 or less, or an empty selection, keeps the hand and sends the suit -1
     * marker that readNetworkMessage turns into -1; otherwise the selected card is traded for the
     * mainPack's first card.
     */
    void handleDealChoice(int move, CardSelectionHand hand) {
        pendingMove = 0;

        if (move == 10) {
            onDropCards(hand);
            return;
        } else if (move == 100) {
            onPassRound();
            return;
        }

        if (move <= 0 || hand.size() == 0) {
            if (isLocalTurn()) {
                DropCard1000MessageNew dropMsg = new DropCard1000MessageNew();
                dropMsg.cards = new cCard[1];
                dropMsg.cards[0] = new cCard();

                dropMsg.cards[0].suit = -1;

                dropMsg.code = 1;

                sendMessage(dropMsg);
            }

            int i = currentPlayer;
            // Selected cards go back, shown only for seat 0.
            fillSeatHand(hand, i, i == 0);

            if (currentPlayer == 0) {
                handCards.sortCards();
                handCards.layoutAndAnimate();
            }
        } else {
            if (isLocalTurn()) {
                DropCard1000MessageNew dropMsg = new DropCard1000MessageNew();

                if (hand.size() > 0) {
                    dropMsg.cards = new cCard[hand.size()];

                    for (int i = 0; i < hand.size(); i++) {
                        dropMsg.cards[i] = new cCard();
                        dropMsg.cards[i].suit = (byte) hand.cardAt(i).getSuit();
                        dropMsg.cards[i].power = (byte) hand.cardAt(i).getPower();
                    }
                }

                dropMsg.code = 1;

                sendMessage(dropMsg);
            }

            changedTrump = true;
            applyDroppedCards(hand);
            initSuitBadge();
        }

        // Play starts with the prikup taker if there is one, else with the first active seat after
        // the dealer.
        int newFirstPlayer = nextActivePlayer(playerDeal);

        waitChangeToTrump = false;

        closePackDialog();
        clearPlayerListeners();

        startGameRound = true;

        if (plChangePrikup >= 0) {
            setVictoryState(plChangePrikup);
        } else {
            setVictoryState(newFirstPlayer);
        }

        if (!isOnline) {
            lastAnimDelay = animDelay;
            lastTime = animationTime;
        }
    }

    @Override
    public int defaultBetAmount() {
        Object m = pollMessage();

        if (m == null) {
            return 0;
        } else if (m.getClass() == Bet1000Message.class) {
            Bet1000Message bt = (Bet1000Message) m;
            int n = numPlayers - 1;
            lastMessageId = bt.id;
            if (currentPlayer == n) {//если последний игрок
                game.playSound(game.assets2.actionSound);
            }

            if (game.settings.internetGame && game.networkClient != null)
                game.networkClient.acknowledge(((cBaseMessage) m).id);
            int mv = bt.bet;
            CardGameScreen.storeMessage(bt);
            return mv;
        } else return 0;
    }

    @Override
    void initRound() {
        if (game.settings.ramsAgreed.players < 4)
            numCards = 8;
        else if (game.settings.ramsAgreed.players == 4) {
            numCards = 9;
        } else {
            numCards = 13;
        }
    }

    /**
     * Marks the cards named in a remote exchange message as selected in the current seat's hand.
     */
    @Override
    protected void onDropCard(DropCard1000Message msg) {
        DropCard1000MessageNew m1 = (DropCard1000MessageNew) msg;

        for (int i = 0; i < m1.cards.length; i++) {
            CardImage c = players[currentPlayer].moveList.findCard(m1.cards[i].suit, m1.cards[i].power);
            c.select();
        }
    }

    /**
     * After the base class makes victorySeat current, the marriage flag is recomputed for that
     * seat and seat 0's buttons are reset. Finish needs the play phase, no wrong claim and cards
     * in hand; announce needs no prikup offer and at least two cards.
     */
    @Override
    void setVictoryState(int victorySeat) {
        super.setVictoryState(victorySeat);


        if (currentPlayer >= 0) {
            findMarriage = hasMarriage(players[currentPlayer].moveList);

            onBeforeDeal(victorySeat != 0);

            finishButton.setVisible(false);
            announceButton.setVisible(false);

            if (!errorEndGame && startGameRound && !roundFinished && currentPlayer == 0 && handCards.size() > 0 && !resultShown) {
                finishButton.setVisible(true);
            }

            if (!roundFinished && currentPlayer == 0 && !waitChangeAllCardsToPrikup && handCards.size() > 1 && !resultShown) {
                announceButton.setVisible(true);
            }
        }
    }

    @Override
    void chooseFirstPlayer() {
        // After a last redeal, and for clients outside internet games, the dealer stays unchanged.
        if ((game.networkClient != null || lastRedeal) && !(game.settings.internetGame && !lastRedeal)) return;

        // The dealer moves on with nextSeat, falling back to seat 0 on a negative result; before
        // any deal it is drawn at random from 0 to players.length - 1.
        if (playerDeal >= 0) {
            playerDeal = nextSeat(playerDeal);

            if (playerDeal < 0)
                playerDeal = 0;
        } else
            playerDeal = game.assets2.random.nextInt(players.length);
    }

    /**
     * Like getMoveCode, but computer seats answer with getStatus and remote seats through
     * readNetworkMessage, which also handles exchange and announcement messages.
     */
    @Override
    int nextMoveKind() {
        if (players == null) return 0;

        if (currentPlayer == 0) {
            if (CardGameScreen.fastAnimation || autoPlayNext) {
                autoPlayNext = false;
                return autoDropSeat();
            } else {
                return pendingMove;
            }
        }

        if (!isOnline) {
            return ((PlayStrategy) players[currentPlayer]).getStatus();
        } else if (game.messageQueue != null && isLocalTurn()) {
            return ((PlayStrategy) players[currentPlayer]).getStatus();
        } else {
            return readNetworkMessage();
        }
    }

    @Override
    protected Image createTableImage() {
        return createInfoButton("Rams");
    }

    /**
     * During the prikup offer the current seat is polled every frame through
     * handleDialogChoice(0).
     */
    @Override
    boolean isWaitingForOthers(float delta) {
        if (super.isWaitingForOthers(delta))
            return true;
        else if (waitChangeAllCardsToPrikup) {
            handleDialogChoice(0);
            return true;
        }

        return false;
    }


    /**
     * Keys must stay in step with restoreState, including those that differ from the field names.
     */
    @Override
    void saveState(Preferences prefsSave) {
        super.saveState(prefsSave);

        prefsSave.putInteger("numPlayersInRound", activePlayers);
        prefsSave.putInteger("waitSecondMarriageCard", waitSecondMarriageCard);
        prefsSave.putInteger("plChangePrikup", plChangePrikup);

        prefsSave.putBoolean("saveWaiteDropCards", waitDropCards);

        prefsSave.putBoolean("dontStartMove", dontStartMove);

        prefsSave.putBoolean("waitChangeAllCardsToPrikup", waitChangeAllCardsToPrikup);

        prefsSave.putBoolean("errorEndGame", errorEndGame);
        prefsSave.putBoolean("findMarriage", findMarriage);

        prefsSave.putBoolean("changedTrump", changedTrump);
        prefsSave.putBoolean("waitChangeToTrump", waitChangeToTrump);
        prefsSave.putBoolean("ramsRound", ramsRound);
        prefsSave.putBoolean("waitObjava", waitObjava);

        saveIntArray(prefsSave, "numTakes", tricksTaken);//количество взяток
        saveIntArray(prefsSave, "playerAcesPoints", playerAcesPoints);//очки за тузы
        saveIntArray(prefsSave, "boysPoints", boysPoints);//очки за мальцы
        saveBooleanArray(prefsSave, "errorFinish", finishError);
        saveBooleanArray(prefsSave, "boysInComb", boysInCombination);
        saveBooleanArray(prefsSave, "findRams", findRams);

        saveBooleanArray(prefsSave, "cantDropCards", cantDropCards);

        savePack("prikup", prikup, prefsSave);
    }

    @Override
    protected boolean isRamsGame() {
        return true;
    }

    /**
     * finishButton is laid out before announceButton because the latter's landscape position is
     * taken from the former.
     */
    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        layoutFinishButton();

        layoutAnnounceButton();

        layoutTrumpFan();
    }

    /** The local seat's automatic move is the computer player's (program A's AutoMove). */
    @Override
    int pickTurnAction() {
        return autoDropSeat();
    }

    @Override
    void prepareScreen() {
        initState();
    }

    @Override
    void initState() {
        // numPlayers comes from the agreed rules; resetGame compares the two to detect a change.
        numPlayers = game.settings.ramsAgreed.players;
    }

    /**
     * Applies seat 0's or an automatic choice by phase: an announcement under waitObjava, the
     * trump exchange, codes 10 and 100, a positive code to exchange the selected cards with the
     * deck, and anything else to fold.
     */
    @Override
    protected void onAutoPlay(int requestCode, CardSelectionHand hand) {
        if (waitObjava) {
            this.onDropCards(hand);

            waitObjava = false;

            // The exchange selection reopens only if one was interrupted and the announcement did
            // not end the round or the game.
            if (waitDropCards && !roundFinished && !gameOver) {
                takeWaitingCards();
            } else {
                closePackDialog();
            }

            waitDropCards = false;

            return;
        } else if (waitChangeToTrump) {
            handleDealChoice(requestCode, hand);

        } else if (requestCode == 10) {
            onDropCards(hand);
        } else if (requestCode == 100) {
            onPassRound();
        } else if (requestCode > 0) {
            if (isLocalTurn()) {
                DropCard1000MessageNew dropMsg = new DropCard1000MessageNew();

                if (hand.size() > 0) {
                    dropMsg.cards = new cCard[hand.size()];

                    for (int i = 0; i < hand.size(); i++) {
                        dropMsg.cards[i] = new cCard();
                        dropMsg.cards[i].suit = (byte) hand.cardAt(i).getSuit();
                        dropMsg.cards[i].power = (byte) hand.cardAt(i).getPower();
                    }
                }

                dropMsg.code = 1;

                sendMessage(dropMsg);
            }

            pendingMove = 0;
            applyDroppedCards(hand);

            // After the dealer's own exchange the phase ends in onDealComplete; otherwise the next
            // active seat exchanges.
            int newFirstPlayer = nextActivePlayer(currentPlayer);
            if (currentPlayer == playerDeal) {
                onDealComplete();
            } else {
                setVictoryState(newFirstPlayer);
            }

            if (mainPack.size() == 0) initSuitBadge();

            if (!isOnline) {
                lastAnimDelay = animDelay;
                lastTime = animationTime;
            }
        } else {
            if (isLocalTurn()) {
                DropCard1000MessageNew dropMsg = new DropCard1000MessageNew();
                dropMsg.cards = new cCard[1];
                dropMsg.cards[0] = new cCard();

                dropMsg.cards[0].suit = -1;

                dropMsg.code = 1;
                sendMessage(dropMsg);
            }

            // Declining the exchange here folds the seat; takeTrick may already have ended the
            // round when one seat is left.
            pendingMove = 0;
            takeTrick(hand);

            if (!roundFinished) {
                int newFirstPlayer = nextActivePlayer(currentPlayer);
                if (currentPlayer == playerDeal) {
                    onDealComplete();
                } else {
                    setVictoryState(newFirstPlayer);
                }

                if (!isOnline) {
                    lastAnimDelay = animDelay;
                    lastTime = animationTime;
                }
            }
        }
    }

    @Override
    public void initUi() {
        // The finish button is created before the announce button because layoutAnnounceButton
        // reads its position.
        super.initUi();
        createFinishButton();
        createAnnounceButton();
    }

    @Override
    void onLoadStart() {
        // The reverse of onPrepareGame: the stored rules become agreedGame.
        agreedGame = game.settings.ramsAgreed;
    }

    @Override
    void updateScores(boolean force) {
        createCardStack();
        super.updateScores(force);

        // After the base score display, each seat's column gets extra labels; seats reset with
        // finishError and no tricks get none.
        for (int i = 0; i < numPlayers; i++) {
            if (tricksTaken[i] == 0 && finishError[i])
                ;
            else {
                if (ramsRound) {
                    // In a rams round only a seat that checkRams credited, and whose delta is
                    // negative, is marked RAMS.
                    if (currentRoundPointsNum[i] < 0 && findRams[i]) {
                        cardStack.setSecondaryText(i, new String[]{"РАМС", "РАМС", "RAMS"}[getLanguage()]);
                    }
                } else {
                    if (tricksTaken[i] >= 0) {
                        String findRamsText = tricksLabels[getLanguage()] + tricksTaken[i];

                        cardStack.setSecondaryText(i, findRamsText);
                    }

                    if (!ramsPlayed) {
                        String playerAcesLabel1 = null;

                        // With acesInTakes, a seat with tricks gets the aces label when its delta
                        // plus boysPoints is below -5, e.g. 2 tricks and a suit 1 ace give -12.
                        // Without acesInTakes, any hand ace value in a seat still playing is
                        // labelled.
                        if (game.settings.ramsAgreed.acesInTakes) {
                            if (tricksTaken[i] == 0) {
                                if (playerAcesPoints[i] > 0 && currentRoundPointsNum[i] != 0) {
                                    playerAcesLabel1 = new String[]{"тузы", "тузы", "aces"}[getLanguage()];
                                }
                            } else if (tricksTaken[i] > 0) {
                                if (currentRoundPointsNum[i] + boysPoints[i] < -5)
                                    playerAcesLabel1 = new String[]{"тузы", "тузы", "aces"}[getLanguage()];
                            }
                        } else if (playerAcesPoints[i] > 0 && tricksTaken[i] >= 0) {
                            playerAcesLabel1 = new String[]{"тузы", "тузы", "aces"}[getLanguage()];
                        }

                        if (playerAcesLabel1 != null) {
                            ShadowLabel playerAceLabel = new ShadowLabel(game.boldFont, playerAcesLabel1);

                            playerAceLabel.setFontScale(0.55f);

                            playerAceLabel.setPosition(cardStack.getColumnX(i), cardStack.getColumnY(i) + 70, Align.center);

                            playerAceLabel.setColor(ThemeManager.strokeColor);
                            cardStack.addActor(playerAceLabel);
                        }

                        if (boysPoints[i] > 0) {
                            ShadowLabel malcyLabel = new ShadowLabel(game.boldFont, new String[]{"мальцы", "мальцы", "boys"}[getLanguage()]);
                            malcyLabel.setFontScale(0.55f);

                            malcyLabel.setPosition(cardStack.getColumnX(i), cardStack.getColumnY(i) + 50, Align.center);

                            malcyLabel.setColor(ThemeManager.strokeColor);
                            cardStack.addActor(malcyLabel);
                        }
                    }

                    // The drop aces label marks a folded seat with hand aces, or any seat that
                    // shed aces into acesPoints; the labels stack at 50, 60 and 70 units above the
                    // column.
                    if ((playerAcesPoints[i] > 0 && tricksTaken[i] < 0) || acesPoints[i] > 0) {
                        ShadowLabel fhoLabel = new ShadowLabel(game.boldFont,
                                new String[]{"сброс тузов", "скидання тузів", "drop aces"}[getLanguage()]);

                        fhoLabel.setFontScale(0.55f);
                        fhoLabel.setPosition(cardStack.getColumnX(i), cardStack.getColumnY(i) + 60, Align.center);
                        fhoLabel.setColor(ThemeManager.strokeColor);
                        cardStack.addActor(fhoLabel);
                    }
                }
            }
        }
    }
}
