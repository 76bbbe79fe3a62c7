/*
 * Runs one table of a trick-taking card game for the configured number of seats; with four seats
 * it plays as partners, seats 0 and 2 against seats 1 and 3. After a deal, onDealFinished checks
 * the redeal and instant-win rules, moves the leftover cards into the kitty pack, picks the
 * leader, and then either shows a fixed trump suit or asks for a trump choice. onPlayMove then
 * handles, in this order, answers in the last-trump exchange, the trump choice, and ordinary cards
 * placed on tablePack2. shouldWaitForPlayer and refreshTablePack close each trick and add its card
 * points to roundPoints; after the last trick, scoreRound or scoreTeamRound turns round points
 * into game points, and reaching targetPoints ends the game. canPlayCard enforces the follow
 * rules, getAutoAction turns network messages into moves, and saveState and restoreState persist
 * the extra round state under matching keys.
 */
package game.board;

import ai.strategy.ComputerAgent;

import app.outline2.BaseController;
import app.outline2.ScoreLabel;

import app.ui.button.IconTextButton;

import app.cardhand.ArcLayout;
import app.cardhand.CardFanLayout;
import app.cardhand.CardImage;
import app.cardhand.CardSelectionHand;
import app.cardhand.IndexedCardHand;
import app.cardhand.PriorityLayout;

import app.ui.dialog.MessageDialog;

import app.domino.board.CountSortKey;

import app.minelor.CardGameScreen2.LayerSlot;


import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.agreeds.KozelAgreed;
import com.raldavik.mkenin.netmsg.cSocketMessage;

/**
 * Overrides the CardGameTable hooks for this game and keeps the round state the base class does
 * not hold: the trump-exchange flags, the kitty, the single exchanged card and the per-seat round
 * points.
 */
public class KozelTable extends CardGameTable {

    /**
     * Indexed [seat][suit]. resetRound rebuilds it with four suits per seat, onPlayMove sets
     * entries when a seat fails to follow, and saveState stores it as text through encodeFlags.
     */
    public boolean[][] playerNoSuitFlags;  // игрок - масть - не имеет карт этой масти

    /**
     * The kitty. createKitty replaces it with a new empty pack each round, onDealFinished fills it
     * with whatever mainPack still holds, and at the last trick its card points go to the winner
     * of that trick.
     */
    CardSelectionHand waitChangeToTrump;

    /**
     * Holds the one card picked during the last-trump exchange; makeCardClickable and canPlayCard
     * both refuse a second card while one is here.
     */
    public CardSelectionHand droppedCards;

    String checkTrumpText;
    String changeTrumpText;
    private IconTextButton trumpButton;

    /**
     * Indexed by card power. One suit totals 11+4+3+2+10 = 30, so four suits give 120, which is
     * the total behind the 61 and 31 thresholds in scoreTeamRound.
     */
    public int[] cardPoints = {11, 4, 3, 2, 10, 0, 0, 0, 0};
    /**
     * Indexed by power and read only for cards that getCardRank does not treat as special; lower
     * means stronger, and every value here is at least 9, so these ranks fall after the special
     * cards' 0 to 8.
     */
    public int[] rankOrder = {9, 11, 12, 13, 10, 14, 15, 16, 17};
    /**
     * Per-suit offset for power 2 and power 3 cards. Adding 1 gives power 2 cards ranks 1 to 4,
     * and adding 5 gives power 3 cards ranks 5 to 8; for example suit 0 power 2 ranks 1+1 = 2.
     */
    int[] suitOrder = new int[] { 1, 0, 3, 2 };

    /**
     * Card points each seat has taken this round; resetRound and initUi size it to numPlayers, and
     * refreshTablePack and the kitty step add to it.
     */
    int[] roundPoints; // round scores
    /**
     * Set in onDealFinished when the trump suit has to be chosen; canPlayCard then lets the leader
     * or the leader's partner lead a trump while holding other cards.
     */
    boolean canMoveTrump = false;
    /**
     * True while the last-trump exchange is running; onPlayMove and canPlayCard switch to exchange
     * rules while it holds.
     */
    public boolean changeTrump = false;
    /**
     * True while the table waits for the trump suit choice; onPlayMove's second branch consumes
     * it.
     */
    public boolean checkSuit = false;
    /**
     * Cleared after the first deal, so kozelFirstAceMove chooses the leader on the first round
     * only.
     */
    boolean firstRound = true;
    /**
     * Seat holding exactly one trump that is offering it, or -1 outside an exchange.
     */
    public int changeTrumpPlayer = -1;
    /**
     * Suit and power of the card last moved in the exchange, carried into the network message; -1
     * means no card.
     */
    public int lastDropCardsSuit = -1;
    public int lastDropCardsPower = -1;

    /**
     * Doubles on each egg round: 1, 2, 4, and on reaching 8 it falls back to 1. Any scored non-egg
     * round resets it to 1 after applying it.
     */
    int eggMultiplier;
    private MessageDialog trumpDialog;
    boolean eggRound;
    boolean kozelPending;
    /**
     * Game-end threshold that scoreRound and scoreTeamRound compare against the accumulated
     * points.
     */
    private final int targetPoints = 12;
    /**
     * Leader of the first trick; the trump-exchange search stops when its turn would come back to
     * this seat.
     */
    int startPlayer;
    int winnerIndex;
    /**
     * Set by checkRedeal; onDealFinished skips all further setup while it is true.
     */
    boolean redealOffered;
    boolean prevKozelPending;
    boolean waitingForInput;
    long roundStartMillis;
    long stampMillis;
    /**
     * Indexed by getLanguage(): 0 Russian, 1 Ukrainian, 2 English, the same order as every other
     * localized array here.
     */
    String[] penaltyLabels;

    public KozelTable(CardGame cardGame) {
        // Passes the game key and a byte code to the base class; the remaining fields start at
        // their neutral values until the first round resets them.
        super(cardGame, "kozel", (byte) 14);

        eggMultiplier = 1;
        eggRound = false;
        kozelPending = false;
        gameOver = false;
        roundStarted = false;

        penaltyLabels = new String[]{
                "Штраф:",   // Russian
                "Штраф:",   // Ukrainian
                "Penalty:"  // English
        };

    }

    /**
     * Toggles one card between the hand and droppedCards. The dialog's yes button is enabled only
     * while a card sits in droppedCards, and the dialog lines are hidden while it does.
     */
    private void makeCardClickable(final CardImage reservePairCard) {
        reservePairCard.setTouchable(Touchable.enabled);
        reservePairCard.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                // When one card is already dropped, clicking any other card does nothing, which
                // keeps the exchange to a single card.
                if (droppedCards.size() == 1) {
                    // clicking the chosen card again takes it back to the hand
                    if (droppedCards.get(0) == reservePairCard) {
                        // Reverses the pick: the card goes back to the hand, the yes button is
                        // dimmed to half alpha and disabled, and the dialog lines reappear.
                        droppedCards.removeCardAt(0);
                        handCards.add(reservePairCard);
                        trumpButton.setColor(new Color(1f, 1f, 1f, 0.5f));
                        trumpButton.setTouchable(Touchable.disabled);
                        trumpDialog.showLabels();
                    }
                    return;
                }
                // move the clicked card from the hand to the drop pack
                handCards.remove(reservePairCard);
                droppedCards.add(reservePairCard);
                trumpButton.setColor(Color.WHITE);
                trumpButton.setTouchable(Touchable.enabled);
                trumpDialog.hideLabels();
            }
        });
    }

    // prepare the cards for choosing a replacement card
    private void updateCardListeners() {

        // the card already chosen for the replacement
        if (droppedCards.size() > 0) {
            // The dropped card gets a fresh listener so that clicking it again returns it to the
            // hand.
            CardImage reservePairCard = droppedCards.cardAt(0);
            reservePairCard.clearListeners();
            reservePairCard.setColor(Color.WHITE);
            makeCardClickable(reservePairCard);
        }

        // player's cards
        for (int i = 0; i < handCards.size(); i++) {
            final CardImage reservePairCard = handCards.cardAt(i);
            // Listeners are cleared before a new one is added, so repeated calls from
            // showChangeTrumpDialog and restoreState do not stack listeners on a card.
            reservePairCard.clearListeners();
            reservePairCard.setColor(Color.WHITE);
            // In online play the local hand cannot be picked here; the choice then arrives as a
            // DropCard message in getAutoAction.
            if (isOnline) {
                reservePairCard.setTouchable(Touchable.disabled);
            } else {
                makeCardClickable(reservePairCard);
            }
        }
    }

    // When the partner offers to change the trump card
    private void showChangeTrumpDialog() {
        // Dialog shown to the local seat when its partner has offered the last trump. The local
        // seat must pick a card from its hand to give in exchange.
        trumpDialog = new MessageDialog(game, false);
        trumpDialog.setLineSpacing(100);
        trumpDialog.setTitleScaled(changeTrumpText, 0.9f);
        String[] s = new String[]{
                "Напарник предлагает",   // Russian
                "Напарник пропонує",   // Ukrainian
                "The partner offers",  // English
        };
        String[] s2 = new String[]{
                "последний козырь.",
                "останній козир.",
                "a last trump."  // Russian, Ukrainian, English
        };
        trumpDialog.addScaledLine(s[getLanguage()], 0.7f);
        trumpDialog.addScaledLine(s2[getLanguage()], 0.7f);
        s = new String[]{
                "Выберите карту на замену",     // Russian
                "Виберіть карту на замін",      // Ukrainian
                "Select a replacement card",    // English
        };
        trumpDialog.addScaledLine(s[getLanguage()], 0.7f);
        KozelTable table = this;
        // No sets pendingAction to -1 without checking droppedCards, so declining is allowed at
        // any time.
        trumpDialog.addLeftButton(noText, 0.8f, () -> {
            table.game.playSound(game.assets2.clickSound);
            pendingAction = -1;
        });
        // Yes records 1 only when a card is in droppedCards, so a click while nothing is chosen
        // has no effect even if the button were reachable.
        trumpButton = trumpDialog.addRightButton(yesText, 0.8f, () -> {
            if (table.droppedCards.size() > 0) {
                table.game.playSound(game.assets2.clickSound);
                pendingAction = 1;
            }
        });
        // Starts dimmed and disabled unless a card is already chosen. makeCardClickable switches
        // it on and off as a card is picked or taken back.
        if (droppedCards.size() > 0) {
            trumpButton.setColor(Color.WHITE);
            trumpButton.setTouchable(Touchable.enabled);
        } else {
            trumpButton.setColor(new Color(1f, 1f, 1f, 0.5f));
            trumpButton.setTouchable(Touchable.disabled);
        }

        // The card listeners are set up after the dialog exists, because makeCardClickable
        // dereferences trumpButton and trumpDialog.
        addToLayer(trumpDialog, LayerSlot.MIDDLE);
        updateCardListeners();
    }

    // When we offer to change the trump card
    private void showOfferTrumpDialog() {
        // Dialog for the local seat when it is the one holding a single trump; the subclass fixes
        // its size at 750 by 440.
        MessageDialog dialog = new MessageDialog(game) {
            @Override
            protected void setDefaultSize() {
                setSize(750.0f, 440.0f);
            }
        };
        dialog.setLineSpacing(100);
        dialog.setTitleScaled(changeTrumpText, 0.9f);

        String[] s = new String[]{
                "Предложить напарнику",   // Russian
                "Предложить напарнику",   // Ukrainian
                "Offer the partner",    // English
        };
        String[] s2 = new String[]{
                "последний козырь?",
                "останній козир?",
                "a last trump?"  // Russian, Ukrainian, English
        };
        dialog.addScaledLine(s[getLanguage()], 0.7f);
        dialog.addScaledLine(s2[getLanguage()], 0.7f);

        KozelTable table = this;
        // The -1 and 1 values match onPlayMove's exchange branch, which treats a positive
        // playerIndex from the offering seat as yes.
        dialog.addLeftButton(noText, 0.8f, () -> {
            table.game.playSound(game.assets2.clickSound);
            pendingAction = -1;
        });
        dialog.addRightButton(yesText, 0.8f, () -> {
            table.game.playSound(game.assets2.clickSound);
            table.pendingAction = 1;
        });

        addToLayer(dialog, LayerSlot.TOP);
    }

    @Override
    public void buildUi() {
        // droppedCards is created here, after the base UI is built; resetRound, canPlayCard and
        // the dialogs all dereference it.
        super.buildUi();
        initDropPack();
    }

    @Override
    protected void onInitLayout() {
        createRoundInfo();
        // The round info panel is created here; onDealFinished and onPlayMove later call showSuit
        // on it.
        moveChecker = new anim.Animator(game);
    }

    @Override
    protected ComputerAgent newSeat(CardSelectionHand hand) {
        return new ComputerAgent(hand, this);
    }

    @Override
    void onPrepareGame() {
        // Stores the agreed rules in the shared settings, where every rule check in this class
        // reads them through game.settings.kozelAgreed.
        game.settings.kozelAgreed = (KozelAgreed)agreedGame;
    }

    @Override
    void resetRound() {
        // Rebuilds the kitty and clears all exchange and trump-choice state before the base reset,
        // so nothing from the previous deal survives.
        chooseFirstPlayer();
        createKitty();
        waitingForInput = false;
        changeTrump = false;
        droppedCards.clear();
        lastDropCardsSuit = -1;
        lastDropCardsPower = -1;
        changeTrumpPlayer = -1;
        checkSuit = false;
        if(roundInfoTable!=null) {
            roundInfoTable.clearSuit();
        }
        canMoveTrump = false;
        waitChangeToTrump.setVisibleCards(true);
        // Round points start at zero for every seat; the seat labels are reset to plain names
        // because playerName appends the points only once they are nonzero.
        roundPoints = new int[numPlayers];
        for (int player = 0; player < numPlayers; player++) {
            if (cardActors != null && cardActors[player] != null) {
                cardActors[player].setText(playerNames[player]);
            }
        }
        setWaitingForBet(false);

        playerNoSuitFlags = new boolean[numPlayers][4];  // the player has no card in the suit
        // The base reset runs after the local fields are cleared, and the trump suit is set after
        // it. A kozelOneTrump of 0 or more fixes that suit for the whole game; otherwise -1 marks
        // it as unchosen.
        super.resetRound();
        int trumpGame = game.settings.kozelAgreed.kozelOneTrump;
        if (trumpGame >= 0) {
            trumpSuit = trumpGame; // we play with one trump
        } else {
            trumpSuit = -1;
        }
        roundFinished = false;
        newGamePressed = false;
        roundEnding = false;
    }

    /**
     * Returns true when card beats otherCard. Two trumps compare by getCardRank, where lower wins;
     * a trump beats a non-trump; otherwise card must share otherCard's suit and have a lower rank.
     * An off-suit non-trump never wins, and equal ranks keep the earlier card.
     */
    public boolean isBetterCard(CardImage card, CardImage otherCard) {
        if (isTrumpCard(card) && isTrumpCard(otherCard)) {
            return getCardRank(card) < getCardRank(otherCard);
        } else if (isTrumpCard(card) || isTrumpCard(otherCard)) {
            return isTrumpCard(card);
        } else {
            return card.getSuit() == otherCard.getSuit() && getCardRank(card) < getCardRank(otherCard);
        }
    }

    /**
     * Four-player games only. Starting at currentPlayer, it looks for the first seat holding exactly
     * one trump, provided kozelChangeTrump is enabled, and opens the change offer for that seat.
     * Seat 0 gets the dialog. It checks at most four seats and stops as soon as the next seat
     * would be startPlayer.
     */
    void advanceTrumpChange() {
        // Only four-seat play has an exchange; with fewer seats the call does nothing.
        if (pairMode) {
            // find the next player holding exactly one trump
            int seat = currentPlayer;

            for (int i = 0; i < 4; i++) {
                // The seat qualifies only with exactly one trump in hand and the kozelChangeTrump
                // rule above zero.
                if (countTrumps(players[seat].moveList) == 1 && game.settings.kozelAgreed.kozelChangeTrump > 0) {
                    setVictoryState(seat);
                    changeTrumpPlayer = seat;
                    changeTrump = true;
                    // Only seat 0 gets a dialog; other seats answer through their agent or through
                    // network messages read by getAutoAction.
                    if (seat == 0) {
                        showOfferTrumpDialog();
                    }
                    return;
                }

                // Example with startPlayer 1 and currentPlayer 1: seats 1, 2, 3 and 0 are checked,
                // and when the next seat would be 1 again the exchange phase closes and play
                // starts.
                seat = nextSeat(seat);

                if (seat == startPlayer) {
                    changeTrump = false;
                    setVictoryState(startPlayer);
                    onBeforeDeal(false);
                    return;
                }
            }

        }
    }

    @Override
    void resetGame() {
        // firstRound is set before the base reset so the first-ace leader rule applies to the next
        // game's first deal; onLoadStart then re-reads the agreed rules.
        firstRound = true;
        super.resetGame();
        onLoadStart();
    }

    /**
     * Offers a redeal to the first seat matching a rule. That seat becomes currentPlayer. Only one
     * offer is made per deal, and the point rule is checked before the card-count rule.
     */
    void checkRedeal() {

        // Cleared on every call, so a flag left over from an earlier deal cannot suppress the rest
        // of onDealFinished.
        redealOffered = false;

        // Check if players have less than 13 points
        if (game.settings.kozelAgreed.kozelRedeal13) {
            for (int i = 0; i < numPlayers; i++) {
                // count the hands of the player
                int total = sumCardPoints(players[i].moveList);
                // Example: a hand worth 11+10 = 21 passes, while one worth 4+3+2 = 9 triggers the
                // offer for that seat.
                if (total < 13) {
                    // offer a redeal
                    lastAnimDelay = 3f;
                    currentPlayer = i;
                    String msg = getRedealMessage(0);
                    showRedealInfo(i, msg);
                    // Both flags are set together; the first seat found becomes currentPlayer and
                    // no other seat is checked.
                    redealOffered = roundMessagePending = true;
                    return;
                }
            }
        }

        // The second rule counts power 2 cards per hand and fires when one seat holds all four; it
        // runs whether or not kozelRedeal13 is on.
        for (int i = 0; i < numPlayers; i++) {
            // count the hands of the player
            int howMany = countPower(players[i].moveList, 2);
            if (howMany == 4) {
                lastAnimDelay = 3f;
                currentPlayer = i;
                // offer a redeal
                String msg = getRedealMessage(1);
                showRedealInfo(i, msg);
                redealOffered = roundMessagePending = true;
                return;
            }
        }
    }

    @Override
    protected void relayout() {
        // The drop pack is repositioned on every layout change because its bounds come from the
        // current half view size.
        super.relayout();
        updateDroppedPosition();
        if (isLocalTurn()) {
            layoutAllWinPacks();
        }
    }

    /**
     * With yes false, the dropped card goes to changeTrumpPlayer, and that seat's first trump
     * moves to currentPlayer. With yes true, the card goes to the seat opposite changeTrumpPlayer
     * and no trump moves. Example: changeTrumpPlayer 3 with yes gives 5, which wraps to 1.
     */
    void moveDroppedCard(boolean yes) {
        // the dropped card goes to the partner, or back to the offering player
        int sendTo = changeTrumpPlayer;
        if (yes) {
            sendTo += 2;
        }
        if (sendTo > 3) {
            sendTo = changeTrumpPlayer - 2;
        }
        // sendTo is computed first, but nothing moves when no card was dropped.
        if (droppedCards.size() < 1) {
            return;
        }
        CardImage card = droppedCards.removeCardAt(0); // move the card from the pack
        card.setColor(Color.WHITE);
        // The suit and power are recorded so onPlayMove can put them in the DropCard message after
        // the card has left droppedCards.
        lastDropCardsSuit = card.getSuit();
        lastDropCardsPower = card.getPower();
        game.playSound(game.assets2.moveCardSound);
        card.clearActions();
        players[sendTo].moveList.add(card);
        players[sendTo].moveList.setVisibleCards(false);
        // Seat 0 gets faceUp false; other seats follow the global cardsHidden setting.
        if (sendTo == 0) {
            card.faceUp = false;
        } else {
            card.faceUp = !CardGameScreen.cardsHidden;
        }

        if (!yes) {
            // Find the old trump card and add it to the player
            for (int i = 0; i < players[changeTrumpPlayer].moveList.size(); i++) {
                CardImage c = players[changeTrumpPlayer].moveList.cardAt(i);
                if (isTrumpCard(c)) {
                    CardImage card2 = players[changeTrumpPlayer].moveList.removeCardAt(i);
                    card2.setColor(Color.WHITE);
                    if (currentPlayer != 0) {
                        card2.faceUp = !CardGameScreen.cardsHidden;
                    } else {
                        card2.faceUp = false;
                    }
                    card2.clearActions();
                    players[currentPlayer].moveList.add(card2);
                    players[currentPlayer].moveList.setVisibleCards(false);
                    break;
                }
            }
        }
    }

    @Override
    void onPlayMove(int playerIndex) {
        // Partner is the seat two away; for example seat 1 gives 3, and seat 3 gives 5, which
        // wraps to 1. It stays -1 outside four-seat play.
        int partner = -1;
        if (pairMode) {
            partner = currentPlayer + 2;
            if (partner > 3) {
                partner = currentPlayer - 2;
            }
        }
        if (changeTrump) {
            // answer to the trump change offer

            resetTurnState();

            // This is the offering seat's own answer. A positive playerIndex means it offers its
            // trump, anything else declines.
            if (currentPlayer == changeTrumpPlayer) {
                if (isSeatVisible()) {
                    sendMessage(CardGameScreen.popBetMessage(playerIndex));
                }

                if (playerIndex > 0) {
                    // The offer banner is shown only for seats 1 and 3, and it fades out after
                    // three seconds.
                    if (changeTrumpPlayer != 0 && changeTrumpPlayer != 2) {
                        showLastTrumpOffer();
                        infoBox.addAction(Actions.sequence(Actions.delay(3f), Actions.fadeOut(0.3f)));
                    }

                    // now the partner chooses a replacement card
                    setVictoryState(partner);

                    // The partner now has to choose a card; when the partner is the local seat,
                    // the selection dialog opens.
                    onBeforeDeal(false);
                    if (partner == 0) {
                        showChangeTrumpDialog();
                    }
                } else {
                    // the offer is declined, the next player can ask
                    changeTrump = false;
                    // On a decline the search resumes from the seat after the offerer, with the
                    // same stop at startPlayer as advanceTrumpChange.
                    currentPlayer = nextSeat(changeTrumpPlayer);

                    if (currentPlayer == startPlayer) {
                        // special case, no longer ask anyone
                        setVictoryState(startPlayer);
                        onBeforeDeal(false);
                        return;
                    }
                    advanceTrumpChange();
                }

            } else {
                // This is the partner's answer. A positive playerIndex means a card was given, and
                // moveDroppedCard(false) swaps it for the offerer's trump; otherwise the dropped
                // card is returned to the partner.
                if (playerIndex > 0) {
                    moveDroppedCard(false);
                } else {
                    moveDroppedCard(true);
                    // After a pass the suit and power are set to -1 before the message is built,
                    // so the DropCard message carries suit -1, which getAutoAction reads as a
                    // pass.
                    lastDropCardsPower = -1;
                    lastDropCardsSuit = -1;
                }
                if (isSeatVisible()) {
                    // send the replacement card
                    cSocketMessage.DropCard1000Message message = new cSocketMessage.DropCard1000Message();
                    message.cards = new cSocketMessage.cCard[1];
                    message.SetCard(0, (byte) lastDropCardsSuit, (byte) lastDropCardsPower);
                    sendMessage(message);
                }
                // Cleared after sending so the next exchange starts without a stale card.
                lastDropCardsPower = -1;
                lastDropCardsSuit = -1;


                // The next player has the opportunity to offer
                changeTrump = false;
                currentPlayer = nextSeat(changeTrumpPlayer);

                if (currentPlayer == startPlayer) {
                    // special case, no longer ask anyone
                    changeTrump = false;
                    setVictoryState(startPlayer);
                    onBeforeDeal(false);
                    return;
                }
                advanceTrumpChange();
            }
            // delay between moves
            lastAnimDelay = animDelay;
            return;
        } else
        if (checkSuit) {
            // the trump suit was chosen
            checkSuit = false;
            resetTurnState();
            if (isSeatVisible()) {
                sendMessage(CardGameScreen.popBetMessage(playerIndex));
            }
            trumpSuit = playerIndex - 1;
            handCards.setTrumpSuit(trumpSuit);
            handCards.layoutAndAnimate();
            onBeforeDeal(false);
            roundInfoTable.showSuit(trumpSuit);
            // Once a trump suit is known, the kitty is hidden and the exchange search starts from
            // the current seat.
            waitChangeToTrump.setVisibleCards(false);
            advanceTrumpChange();
            // delay between moves
            lastAnimDelay = animDelay;
            if(currentPlayer==0) {
                showAvatar();
            }
            return;

        }
        // A special queen of suit 1 played onto a trick that already holds the suit 1 power 2 card
        // is turned over, unless the partner played that card. Outside four-seat play partner is
        // -1, so the card is always turned.
        if (tablePack2.topCard().getSuit() == 1 && (tablePack2.topCard().getPower() == 7 || tablePack2.topCard().getPower() == 8)) {
            // we added the queen
            for (int i = 0; i < tablePack2.size() - 1; i++) {

                if (tablePack2.cardAt(i).getSuit() == 1 && tablePack2.cardAt(i).getPower() == 2) {
                    // only turn upside down if the jack is not the partner's
                    if (tablePack2.indexAt(i) != partner) {
                        tablePack2.topCard().addAction(Actions.rotateBy(180, 0.5f));
                    }
                    break;
                }
            }
        }
        // The same check in the other order: when the power 2 card arrives after the queen, the
        // queen is the card turned over.
        if (tablePack2.topCard().getSuit() == 1 && tablePack2.topCard().getPower() == 2) {
            // we added the jack, rotate the queen if we need to
            for (int i = 0; i < tablePack2.size() - 1; i++) {

                if (tablePack2.cardAt(i).getSuit() == 1 && (tablePack2.cardAt(i).getPower() == 7 || tablePack2.cardAt(i).getPower() == 8)) {
                    if (tablePack2.indexAt(i) != partner) {
                        tablePack2.get(i).addAction(Actions.rotateBy(180, 0.5f));
                    }
                    break;
                }
            }

        }

        // The first card of the trick sets the suit. A different suit shows that the seat lacks
        // it (a led special card counts as a trump, not as its suit), and a plain off-suit card
        // also shows that the seat lacks trumps.
        if (tablePack2.size() > 1) {
            // mark that the player does not have such a suit

            CardImage card2 = tablePack2.topCard();

            // the first card in the move
            if (tablePack2.cardAt(0).getSuit() != card2.getSuit()) {
                // after a plain lead, the player does not have this suit
                if (!isTrumpCard(tablePack2.cardAt(0))) playerNoSuitFlags[currentPlayer][tablePack2.cardAt(0).getSuit()] = true;
                // The trumpSuit test matters because the array has no -1 column; before a suit is
                // chosen, only the led suit is recorded.
                if (!isTrumpCard(card2) && trumpSuit >= 0) {
                    // the player also does not have a trump card
                    playerNoSuitFlags[currentPlayer][trumpSuit] = true;
                }
            }
        }

        // delay before the next move
        this.lastAnimDelay = animDelay;
        if (isSeatVisible()) {
            // send the selected card to the server
            cSocketMessage.Move1000Message message = CardGameScreen.popMoveMessage();
            // A negative playerIndex is sent as a pass, with suit and power -1.
            if (playerIndex < 0) {
                // pass
                message.card.suit = -1;
                message.card.power = -1;
                message.startMariage = this.startMariage;
            } else {
                CardImage card2 = tablePack2.topCard();
                message.card.suit = (byte) card2.getSuit();
                message.card.power = (byte) card2.getPower();
                message.startMariage = this.startMariage;
            }
            sendMessage(message);
        }
        // An unfinished trick passes the turn to the next seat; a full trick waits, with a delay
        // four times longer.
        if (tablePack2.size() < numPlayers) {
            setVictoryState(nextSeat(currentPlayer));
        } else {
            // the trick is complete
            setWaitingForBet(true);
            lastAnimDelay = animDelay * 4;
            if(game.gameSettings.dropTap) {
                if (!isOnline) {
                    // keep the trick on the table until it is tapped
                    lastAnimDelay = lastAnimDelay * 1000000;
                } else {
                    lastAnimDelay = lastAnimDelay * 4;
                }

            }

        }

        // true is passed only when the trick is full, which lets the base class treat the table as
        // ready to clear.
        onBeforeDeal(tablePack2.size() == numPlayers);
    }

    /**
     * Counts cards that isTrumpCard accepts, so special cards count as trumps even before a trump
     * suit is chosen.
     */
    int countTrumps(CardSelectionHand cardPack) {
        int counter = 0;
        for (int i = 0; i < cardPack.size(); i++) {
            CardImage card = cardPack.cardAt(i);
            if (isTrumpCard(card)) {
                counter++;
            }
        }
        return counter;
    }

    @Override
    void onDealFinished() {

        // Redeal rules run first; if one fires, the instant-win check, the kitty move and the
        // leader choice are all skipped for this deal.
        checkRedeal();

        if (!redealOffered) {

            if (game.settings.kozelAgreed.kozel4AcesWin) {
                // check for 4 aces, if so, the player wins instantly

                for (int i = 0; i < numPlayers; i++) {
                    // count the hands of the player
                    int howMany = countPower(players[i].moveList, 0);
                    // A seat holding all four power 0 cards ends the game at once. In four-seat
                    // play the winner is the team index, 0 for seats 0 and 2 and 1 otherwise, and
                    // in other modes it is the seat itself.
                    if (howMany == 4) {
                        for (int j = 0; j < players[i].moveList.size(); j++) {
                            players[i].moveList.cardAt(j).faceUp = false;
                        }

                        if (pairMode) {
                            if (i == 0 || i == 2) {
                                winnerIndex = 0;
                            } else {
                                winnerIndex = 1;
                            }
                        } else {
                            winnerIndex = i;
                        }

                        endGame(winnerIndex);
                        gameOver = true;
                        finishRoundSetup();
                        return;
                    }
                }
            }

            // Move the rest of the main pack to the kitty
            int howMany = mainPack.size();
            // Everything still in mainPack after dealing moves to the kitty, so the kitty size
            // depends on kozelCards and the seat count.
            for (int i = 0; i < howMany; i++) {
                waitChangeToTrump.add(mainPack.pop());
            }

            super.onDealFinished();

            // Start measuring time
            roundStartMillis = System.currentTimeMillis();

            // The pending flag is kept in prevKozelPending and then cleared for the new round.
            prevKozelPending = kozelPending;
            kozelPending = false;

            // delay between moves
            this.lastAnimDelay = animDelay;

            // find who is allowed to go first
            if (firstRound && game.settings.kozelAgreed.kozelFirstAceMove && pairMode) {
                // The labelled break leaves both loops at the first seat holding the suit 2 power
                // 0 card, and that seat leads.
                findFirst:
                for (int i = 0; i < numPlayers; i++) {
                    for (int j = 0; j < players[i].moveList.size(); j++) {
                        CardImage card = players[i].moveList.cardAt(j);
                        if (card.getPower() == 0 && card.getSuit() == 2) {
                            setVictoryState(i);
                            break findFirst;
                        }
                    }
                }
            } else {
                // Otherwise the seat after the dealer leads.
                setVictoryState(nextSeat(playerDeal));
            }
            firstRound = false;
            // startPlayer is read after setVictoryState has run, so it records the leader just
            // chosen.
            startPlayer = currentPlayer;

            // A fixed trump suit skips the choice and goes straight to the exchange search.
            if (game.settings.kozelAgreed.kozelOneTrump >= 0) {
                // already have a trump suit
                roundInfoTable.showSuit(trumpSuit);
                onBeforeDeal(false);
                waitChangeToTrump.setVisibleCards(false);
                advanceTrumpChange();
            } else {
                // the trump suit has to be chosen
                onBeforeDeal(true);
                canMoveTrump = true;
                checkSuit = true;
                showStatus(checkTrumpText);
                if(currentPlayer==0) {
                    KozelTable table = this;
                    String[] s = new String[]{
                            "Выбор козыря",     // Russian
                            "Вибор козыря",     // Ukrainian
                            "Check trump",      // English
                    };
                    // The choice is stored as choice+1, which keeps it positive; onPlayMove
                    // subtracts 1 again to get the suit.
                    showRedealDialog(s[getLanguage()], choice -> {
                        table.pendingAction=choice+1;
                    });
                }
            }
            startGameRound = true;
            // This overrides the animDelay set above, so the first action after the deal waits 2
            // instead.
            lastAnimDelay = 2;
            // The guard skips the recolor when no dealer seat is set.
            if(playerDeal>=0) {
                cardActors[playerDeal].setColor(Color.WHITE);
            }
        }
    }

    @Override
    protected IndexedCardHand newTablePack() {
        return new ArcLayout();
    }

    /**
     * Cases 0 and 1 match checkRedeal's two rules; cases 2 to 4 are also available. The Russian
     * text is the default and is replaced for language 1 or 2; any other case returns an empty
     * string.
     */
    String getRedealMessage(int redealCase) {
        if (redealCase == 0) {
            String str = "Менее " + 13 + " очков на руках.";     // Russian
            if (game.settings.language == 1) {
                str = "Менше " + 13 + " очок на руках";          // Ukrainian
            } else if (game.settings.language == 2) {
                str = "Less than " + 13 + " points on the hands"; // English
            }
            return str;
        } else if (redealCase == 1) {
            String str = "4 дамы на руках";     // Russian
            if (game.settings.language == 1) {
                str = "4 дами на руках";          // Ukrainian
            } else if (game.settings.language == 2) {
                str = "4 queens on hands"; // English
            }
            return str;
        } else if (redealCase == 2) {
            // The kitty threshold is 5 points, or 3 when there are two seats.
            String str = "Менее " + (numPlayers != 2 ? 5 : 3) + " очков в прикупе.";     // Russian
            if (game.settings.language == 1) {
                str = "Менше " + (numPlayers != 2 ? 5 : 3) + " очок в прикупці";          // Ukrainian
            } else if (game.settings.language == 2) {
                str = "Less than " + (numPlayers != 2 ? 5 : 3) + " points in additional cards"; // English
            }
            return str;
        }
        else if (redealCase == 3) {
            String str = "Две девятки в прикупе.";     // Russian
            if (game.settings.language == 1) {
                str = "2 дев'ятки в прикупці";          // Ukrainian
            } else if (game.settings.language == 2) {
                str = "2 nines in additional cards"; // English
            }
            return str;
        }
        else if (redealCase == 4) {
            String str = "Три валета в прикупе.";     // Russian
            if (game.settings.language == 1) {
                str = "Три валета в прикупці";          // Ukrainian
            } else if (game.settings.language == 2) {
                str = "3 of Jacks in additional cards"; // English
            }
            return str;
        }
        return "";
    }

    /**
     * The winning seat is counted from the leader's seat: turn starts at the seat after the leader
     * and advances once per card, so the i-th card is taken to belong to the i-th seat after the
     * leader.
     */
    public int findWinnerIndex() {
        int winnerIndex=tablePack2.indexAt(0);
        int turn=nextSeat(winnerIndex);
        CardImage winnerCard=tablePack2.cardAt(0);
        for (int i = 1; i < tablePack2.size(); i++) {
            CardImage candidate=tablePack2.cardAt(i);
            if(isBetterCard(candidate, winnerCard)) {
                winnerCard=candidate;
                winnerIndex = turn;
            }
            turn=nextSeat(turn);
        }
        return winnerIndex;
    }

    @Override
    void onContinueGame() {
        super.onContinueGame();

        if (isLocalTurn()) {
            // Round points are shown only when it is not the local seat's turn.
            roundScoreTable.setScores(currentRoundPointsNum, roundPoints, 0);
        }
    }

    // return the place on the table of the better card
    public int findWinnerCardIndex() {
        int winningCardIndex = 0;
        CardImage winnerCard=tablePack2.cardAt(0);
        for (int i = 1; tablePack2.size()>i; i++) {
            CardImage candidate=tablePack2.cardAt(i);
            if(isBetterCard(candidate, winnerCard)) {
                winnerCard=tablePack2.cardAt(i);
                winningCardIndex = i;
            }
        }
        return winningCardIndex;
    }

    void showLastTrumpOffer() {
        String[] s = new String[]{
                "Предлагает последний козырь",   // Russian
                "Пропонує останній козир",       // Ukrainian
                "Offer the last trump card",     // English
        };
        showPlayerDialog(changeTrumpPlayer, " ", s[getLanguage()]);
    }

    void createKitty() {
        // A new pack placed near the right edge at the full view height, drawn at 0.8 scale.
        waitChangeToTrump = new CardSelectionHand(getViewWidth() - 300, getViewHeight(), getViewWidth() - 200, getViewHeight());
        float scale = 0.8f;
        waitChangeToTrump.setCardScale(scale);
    }

    /**
     * Per-seat scoring. The thresholds are 41 and 21 with three seats, and 61 and 31 otherwise.
     * Seats already at or above targetPoints are left out of both the egg test and the scoring.
     */
    void scoreRound() {

        int howManyAdded;
        layoutAllWinPacks();
        // The previous points are copied first so that the deltas shown at the end equal this
        // round's additions.
        if (numPlayers >= 0)
            System.arraycopy(points, 0, prevPoints, 0, numPlayers);
        int goldEnd;
        int silverEnd;
        if (numPlayers == 3) {
            goldEnd = 41;
            silverEnd = 21;
        } else {
            goldEnd = 61;
            silverEnd = 31;
        }
        // the round is an egg if all players still in the game have equal points
        eggRound = true;
        int silverScore = -1;
        for (int i = 0; i < numPlayers; i++) {
            if (points[i] < targetPoints) {
                if (silverScore < 0) {
                    silverScore = roundPoints[i];
                } else {
                    if (roundPoints[i] != silverScore) {
                        eggRound = false;
                        break;
                    }
                }
            }
        }
        if (eggRound) {
            if (game.settings.kozelAgreed.kozelEggMult) {
                // multiply the next round
                eggMultiplier = eggMultiplier * 2;
                // At 8 the multiplier falls back to 1 and the round is no longer an egg, so at
                // most two egg rounds in a row double the stake.
                if (eggMultiplier == 8) {
                    eggMultiplier = 1;
                    eggRound = false;
                }
            }
        } else {
            for (int i = 0; i < numPlayers; i++) {
                // skip players who are out
                if (points[i] < targetPoints) {
                    // At or above goldEnd a seat gains nothing. From silverEnd up to goldEnd-1 it
                    // gains 2. Below silverEnd it gains 6 with no tricks taken, or 4 otherwise.
                    // Example with the multiplier at 2: 25 points and some tricks, with four
                    // seats, adds 2*4 = 8.
                    if (roundPoints[i] < goldEnd) {
                        if (roundPoints[i] >= silverEnd) {
                            howManyAdded = 2;
                        } else {
                            if (((CardSelectionHand) winPacks.get(i)).size() == 0) {
                                // no tricks taken
                                howManyAdded = 6;
                            } else {
                                howManyAdded = 4;
                            }
                        }
                        points[i] += eggMultiplier * howManyAdded;
                    }
                }
            }
            eggMultiplier = 1;
        }
        stampMillis = System.currentTimeMillis();
        // the first player that reached the target ends the game
        for (int i = 0; i < numPlayers; i++) {
            if (points[i] >= targetPoints) {
                if (i > 0) {
                    winnerIndex = 0;
                    endGame(winnerIndex);
                    gameOver = true;
                    break;
                } else {
                    winnerIndex = 1;
                    endGame(winnerIndex);
                    gameOver = true;
                    break;
                }
            }
        }
        // Deltas and their text are refreshed for every seat, including seats that scored nothing.
        for (int i = 0; i < numPlayers; i++) {
            currentRoundPointsNum[i] = points[i] - prevPoints[i];
            currentRoundPointsStr[i] = "" + currentRoundPointsNum[i];
            showSeatScore(i);
        }
        finishRoundSetup();
    }

    /**
     * Team scoring for four seats: team i is seats i and i+2, its round points are the sum of
     * both, and its game points are added to points[i].
     */
    void scoreTeamRound() {
        int howManyAdded;
        layoutAllWinPacks();
        if (numPlayers >= 0)
            System.arraycopy(points, 0, prevPoints, 0, numPlayers);
        // equal team points make an egg round
        if (roundPoints[0] + roundPoints[2] == roundPoints[1] + roundPoints[3]) {
            eggRound = true;
            if (game.settings.kozelAgreed.kozelEggMult) {
                // multiply the next round
                eggMultiplier = eggMultiplier * 2;
                if (eggMultiplier == 8) {
                    eggMultiplier = 1;
                    eggRound = false;
                }
            }
        } else {
            eggRound = false;
            for (int i = 0; i < 2; i++) {
                // A team at 61 or more adds nothing; 31 to 60 adds 2; below 31 adds 6 with no
                // tricks taken by either member, or 4 otherwise, all times the multiplier.
                if (roundPoints[i] + roundPoints[i + 2] < 61) {
                    if (roundPoints[i] + roundPoints[i + 2] >= 31) {
                        points[i] += eggMultiplier * 2;
                    } else {
                        int sum = ((CardSelectionHand) winPacks.get(i)).size() + ((CardSelectionHand) winPacks.get(i + 2)).size();
                        if (sum == 0) {
                            // no tricks taken by the team
                            if (game.settings.kozelAgreed.kozelZeroTricks) {
                                if (points[i] > 0) {
                                    if (points[i] > 5) {
                                        points[i] -= 6;
                                    } else {
                                        points[i] = 0;
                                    }
                                    continue;
                                }
                            }

                            howManyAdded = 6;
                        } else {
                            howManyAdded = 4;
                        }
                        points[i] += eggMultiplier * howManyAdded;
                    }
                }
            }
            eggMultiplier = 1;
        }
        stampMillis = System.currentTimeMillis();
        // if there is only one team under the score, the team wins
        int howManyUnder = 0;
        int underScoreIndex = -1;
        for (int i = 0; i < 2; i++) {
            if (points[i] + points[i + 2] < targetPoints) {
                howManyUnder++;
                underScoreIndex = i;
            }
        }
        if (howManyUnder == 1) {
            winnerIndex = underScoreIndex;
            endGame(winnerIndex);
            gameOver = true;
        }
        for (int i = 0; i < 2; i++) {
            // The team delta sums both seats' changes, and slots 0 and 1 of the display arrays
            // hold the two teams.
            currentRoundPointsNum[i] = points[i] - prevPoints[i] + points[i + 2] - prevPoints[i + 2];
            currentRoundPointsStr[i] = "" + currentRoundPointsNum[i];
            sendSeatPoints(i, points[i] + points[i + 2]);
        }
        finishRoundSetup();
    }

    @Override
    protected BaseController createBaseAnimation() {
        return new app.outline2.BaseController();
    }

    @Override
    public boolean canPlayCard(CardSelectionHand fromPack, CardImage movedCard, int toPack) {

        // During the exchange only one card may be picked, and a trump may be given only from a
        // hand of nothing but trumps.
        if (changeTrump) {
            // a replacement card is already chosen
            if (droppedCards.size() > 0) {
                return false;
            }
            // a trump can be given only if there are no other cards
            if (isTrumpCard(movedCard)) {
                for (int i = 0; i < fromPack.size(); i++) {
                    if (!isTrumpCard(fromPack.cardAt(i))) {
                        // has another card, do not allow dropping
                        return false;
                    }
                }
                return true;
            }

            return true;
        }

        int partner = -1;
        if (pairMode) {
            partner = currentPlayer + 2;
            if (partner > 3) {
                partner = currentPlayer - 2;
            }
        }

        // Leading: a non-trump may always be led. A trump may be led by the leader or the leader's
        // partner when canMoveTrump or kozelTrumpMoveFirstHand is set, and by anyone else only
        // from an all-trump hand.
        if (tablePack2.size() == 0) {

            if (isTrumpCard(movedCard)) {
                // the first hand may lead a trump
                if ((startPlayer == currentPlayer || startPlayer == partner)
                        && (canMoveTrump  || game.settings.kozelAgreed.kozelTrumpMoveFirstHand)) {
                    return true;
                }
                // otherwise a trump can be led only if there are no other cards
                for (int i = 0; i < fromPack.size(); i++) {
                    if (!isTrumpCard(fromPack.cardAt(i))){
                        // has another card, do not allow dropping
                        return false;
                    }
                }
                return true;
            }
            return true; // any other card can be led
        }

        // Following: special cards count as trumps, not as their printed suit, in every suit test
        // below.
        CardImage card = tablePack2.cardAt(0);
        // After a trump lead, a player holding any trump must play one; a player without trumps
        // may play anything.
        if (isTrumpCard(card)) {
            if (isTrumpCard(movedCard)) {
                // the card chosen fits
                return true;
            }
            // a trump must be played if the player has one
            for (int i = 0; i < fromPack.size(); i++) {
                if (isTrumpCard(fromPack.cardAt(i))) {
                    return false;
                }
            }
            return true;
        } else {
            // After a plain lead, a trump is refused while the hand still holds a plain card of
            // the led suit.
            if (isTrumpCard(movedCard)) {
                // a trump can be played only if we do not have the led suit
                for (int i = 0; i < fromPack.size(); i++) {
                    if (!isTrumpCard(fromPack.cardAt(i)) && card.getSuit() == fromPack.cardAt(i).getSuit()) {
                        // has its own suit, do not allow the trump card
                        return false;
                    }
                }
                return true;

            } else {
                // A plain card of another suit is refused under the same condition, so a player
                // holding the led suit must follow it.
                if (card.getSuit() == movedCard.getSuit()) {
                    // the card chosen fits
                    return true;
                }
                // the suit does not match, check if we have a card of the led suit
                for (int i = 0; i < fromPack.size(); i++) {
                    if (!isTrumpCard(fromPack.cardAt(i)) && card.getSuit() == fromPack.cardAt(i).getSuit()) {
                        // has its own suit, do not allow insertion
                        return false;
                    }
                }
                // there is no suit, you can let any card in
                return true;

            }
        }
    }

    @Override
    protected PriorityLayout newFreePack() {
        return new CountSortKey(this);
    }

    // returns the rank of a card, lower is stronger
    public int getCardRank(CardImage card) {
        if (card.getSuit() == 1 && (card.getPower() == 7 || card.getPower() == 8)) {
            // the strongest card
            return 0;
        }
        if (card.getPower() == 2) {
            return suitOrder[card.getSuit()] + 1;
        }
        if (card.getPower() == 3) {
            return suitOrder[card.getSuit()] + 5;
        } else {
            return rankOrder[card.getPower()];
        }
    }

    /**
     * Same ranks as getCardRank, but plain cards outside the trump suit get 100 added, so every
     * trump sorts before them. For example, a plain power 0 card gives 9 in the trump suit and 109
     * otherwise.
     */
    public int getCardRankWithTrump(CardImage card) {
        if (card.getSuit() == 1 && (card.getPower() == 7 || card.getPower() == 8)) {
            // the strongest card
            return 0;
        }
        if (card.getPower() == 2) {
            return suitOrder[card.getSuit()] + 1;
        }
        if (card.getPower() == 3) {
            return suitOrder[card.getSuit()] + 5;
        }
        if (card.getSuit() == trumpSuit) {
            return rankOrder[card.getPower()];
        }
        return rankOrder[card.getPower()] + 100;
    }

    @Override
    boolean shouldWaitForPlayer(float delta) {
        // The winner is found before refreshTablePack, because refreshTablePack pops every card
        // off tablePack2.
        if (needsDropTableCards()) {
            setWaitingForBet(false);
            int winner = findWinnerIndex();
            refreshTablePack();

            if (!isLocalTurn()) {
                // An empty hand means this was the last trick, so the kitty is turned and its
                // points go to the seat that won it, and then the round is scored.
                int notEmpty = players[currentPlayer].moveList.size();
                if (notEmpty == 0) {
                    // empty, this is the last move, let's calculate the points
                    for (int i = 0; i < waitChangeToTrump.size(); i++) {
                        waitChangeToTrump.cardAt(i).faceUp = false;

                        // the kitty goes to the winner of the last trick
                        roundPoints[winner] += cardPoints[waitChangeToTrump.cardAt(i).getPower()];
                    }
                    waitChangeToTrump.setVisibleCards(true);

                    if (pairMode) {
                        scoreTeamRound();
                    } else {
                        scoreRound();
                    }
                } else {
                    if (currentPlayer == 0) {
                        onBeforeDeal(false);
                    }
                }
            }

            // Returning true tells the caller that this step cleared the table.
            setWaitingForBet(false);
            return true;
        }
        return false;
    }

    // returns the total points of an array of cards
    public int sumCardPoints(CardSelectionHand a) {
        int score = 0;
        for (int i = 0; i < a.size(); i++) {
            score += cardPoints[a.cardAt(i).getPower()];
        }
        return score;
    }

    @Override
    protected void refreshTablePack() {
        super.refreshTablePack();
        // Both the winning seat and the winning card's position are computed before the pops below
        // empty the table.
        int winnerIndex = findWinnerIndex();        // master
        int winnerCardIndex = findWinnerCardIndex();// master card position
        int partner = -1;
        if (pairMode) {
            partner = winnerIndex + 2;
            if (partner > 3) {
                partner = winnerIndex - 2;
            }
        }
        boolean queenOnJack = false;
        int freezer = -1;
        // When the suit 1 queen wins, queenOnJack becomes true if the suit 1 power 2 card was
        // played by anyone but the winner's partner, and freezer records that seat.
        if (tablePack2.cardAt(winnerCardIndex).getSuit() == 1 &&
                (tablePack2.cardAt(winnerCardIndex).getPower() == 7 || tablePack2.cardAt(winnerCardIndex).getPower() == 8)) {
            // the winning card is the queen: find who played the jack
            for (int i = 0, s = tablePack2.size(); i < s; i++) {
                CardImage card = tablePack2.cardAt(i);
                if (card.getSuit() == 1 && card.getPower() == 2) {
                    queenOnJack = tablePack2.indexAt(i) != partner;
                    freezer = tablePack2.indexAt(i);
                    break;
                }
            }
        }
        // Move the cards of the trick to the winner's pack
        for (int i = 0, s = tablePack2.size(); i < s; i++) {
            game.playSoundAt(game.assets2.moveCardSound, 0.8f, 0.8f);
            CardImage card = tablePack2.pop();
            card.clearActions();
            freePack.add(new CardImage(card));
            card.faceUp = !CardGameScreen.cardsHidden;
            ((CardSelectionHand) winPacks.get(winnerIndex)).add(card);
            roundPoints[winnerIndex] += cardPoints[card.getPower()];
        }
        setVictoryState(winnerIndex);

        // In team play the winning team's seats are set to 60 and the other team's to 0. With
        // kozelQueenPoints 6 the losing packs are emptied, so scoreTeamRound sees no tricks and
        // adds 6; otherwise one card is kept in each pack and the team gets 4.
        if (queenOnJack) {

            if (pairMode) {
                if (winnerIndex != 0 && winnerIndex != 2) {
                    roundPoints[1] = 60;
                    roundPoints[3] = 60;
                    roundPoints[0] = 0;
                    roundPoints[2] = 0;

                    if (game.settings.kozelAgreed.kozelQueenPoints == 6) {
                        // Remove all cards of the losing team
                        ((CardSelectionHand) winPacks.get(0)).clear();
                        ((CardSelectionHand) winPacks.get(2)).clear();
                    } else {
                        // keep only 1 card in the losing team's packs
                        if (((CardSelectionHand) winPacks.get(0)).size() > 0) {
                            CardImage freezeCard = ((CardSelectionHand) winPacks.get(0)).removeCardAt(0);
                            ((CardSelectionHand) winPacks.get(0)).clear();
                            ((CardSelectionHand) winPacks.get(0)).add(freezeCard);
                        }
                        if (((CardSelectionHand) winPacks.get(2)).size() > 0) {
                            CardImage freezeCard = ((CardSelectionHand) winPacks.get(2)).removeCardAt(0);
                            ((CardSelectionHand) winPacks.get(2)).clear();
                            ((CardSelectionHand) winPacks.get(2)).add(freezeCard);
                        }
                    }
                } else {
                    roundPoints[0] = 60;
                    roundPoints[2] = 60;
                    roundPoints[1] = 0;
                    roundPoints[3] = 0;
                    if (game.settings.kozelAgreed.kozelQueenPoints == 6) {
                        // Remove all cards of the losing team
                        ((CardSelectionHand) winPacks.get(1)).clear();
                        ((CardSelectionHand) winPacks.get(3)).clear();
                    } else {
                        // keep only 1 card in the losing team's packs
                        if (((CardSelectionHand) winPacks.get(1)).size() > 0) {
                            CardImage freezeCard = ((CardSelectionHand) winPacks.get(1)).removeCardAt(0);
                            ((CardSelectionHand) winPacks.get(1)).clear();
                            ((CardSelectionHand) winPacks.get(1)).add(freezeCard);
                        }
                        if (((CardSelectionHand) winPacks.get(3)).size() > 0) {
                            CardImage freezeCard = ((CardSelectionHand) winPacks.get(3)).removeCardAt(0);
                            ((CardSelectionHand) winPacks.get(3)).clear();
                            ((CardSelectionHand) winPacks.get(3)).add(freezeCard);
                        }
                    }
                }

                // Scoring runs right away, mid-round, on these forced totals.
                scoreTeamRound();
            } else {
                // In other modes the freezer seat gets 0 and every other seat gets 60. Each other
                // seat's pack is cut to one card, and the freezer's pack is emptied or cut to one
                // card according to kozelQueenPoints.
                for (int i = 0; i < numPlayers; i++) {
                    if (i == freezer) {
                        roundPoints[i] = 0;
                        if (game.settings.kozelAgreed.kozelQueenPoints == 6) {
                            // Remove all cards of the player who played the jack
                            ((CardSelectionHand) winPacks.get(i)).clear();
                        } else {
                            // keep only 1 card in the pack
                            if (((CardSelectionHand) winPacks.get(i)).size() > 0) {
                                CardImage freezeCard = ((CardSelectionHand) winPacks.get(i)).removeCardAt(0);
                                ((CardSelectionHand) winPacks.get(i)).clear();
                                ((CardSelectionHand) winPacks.get(i)).add(freezeCard);
                            }
                        }
                    } else {
                        roundPoints[i] = 60;
                        if (((CardSelectionHand) winPacks.get(i)).size() > 0) {
                            CardImage freezeCard = ((CardSelectionHand) winPacks.get(i)).removeCardAt(0);
                            ((CardSelectionHand) winPacks.get(i)).clear();
                            ((CardSelectionHand) winPacks.get(i)).add(freezeCard);
                        }
                    }
                }
                scoreRound();
            }
        }
    }

    @Override
    boolean restoreState(Preferences preferences) {
        // The base state must load first; any exception below makes the whole restore fail with
        // false.
        if (!super.restoreState(preferences)) return false;
        try {

            playerNoSuitFlags = parseFlags(preferences.getString("playerNoHaveSuit", ""));
            canMoveTrump = preferences.getBoolean("canMoveTrump");
            // The kitty pack is recreated before loadPack fills it, so cards are never loaded into
            // a pack from the previous round.
            createKitty();
            if (!loadPack("prikup", waitChangeToTrump, preferences)) {
                return false;
            }
            changeTrump = preferences.getBoolean("changeTrump");
            checkSuit = preferences.getBoolean("checkSuit");
            firstRound = preferences.getBoolean("firstRound");

            if (!loadPack("dropPack", droppedCards, preferences)) {
                return false;
            }

            changeTrumpPlayer = preferences.getInteger("changeTrumpPlayer");
            startPlayer = preferences.getInteger("startPlayer");
            lastDropCardsSuit = preferences.getInteger("lastDropCardsSuit");
            lastDropCardsPower = preferences.getInteger("lastDropCardsPower");
            roundPoints = loadIntArray(preferences, "roundPoints");
            eggMultiplier = preferences.getInteger("eggMultiply");
            eggRound = preferences.getBoolean("eggRound");
            // Dropped cards are set to faceUp false after loading.
            for (int i = 0; i < droppedCards.size(); i++) {
                droppedCards.cardAt(i).faceUp = false;
            }

            onBeforeDeal(false);
            if (trumpSuit >= 0) {
                roundInfoTable.showSuit(trumpSuit);
            }

            // Open dialogs are rebuilt for the local seat: the offer dialog if it is the offerer,
            // otherwise the card-selection dialog.
            if (changeTrump && currentPlayer == 0) {
                if (currentPlayer == changeTrumpPlayer) {
                    showOfferTrumpDialog();
                } else {
                    showChangeTrumpDialog();
                    updateCardListeners();
                }
            }
            if (checkSuit) {
                showStatus(checkTrumpText);
                if(currentPlayer==0) {
                    KozelTable table = this;
                    String[] s = new String[]{
                            "Выбор козыря",     // Russian
                            "Вибор козыря",     // Ukrainian
                            "Check trump",      // English
                    };
                    showRedealDialog(s[getLanguage()], choice -> {
                        table.pendingAction=choice+1;
                    });
                }

            }
            // As in relayout, the win packs are laid out only when it is not the local seat's
            // turn.
            if (isLocalTurn()) {
                layoutAllWinPacks();
            }
            roundStarted = false;
            waitingForInput = false;

            return true;
        } catch (Exception exc) {
            return false;
        }
    }

    @Override
    int nextSeatIndex() {
        return -1;
    }

    @Override
    protected boolean isTableReady() {
        return true;
    }

    protected void updateDroppedPosition() {
        // The null check lets relayout run before initDropPack has created the pack.
        CardFanLayout d = droppedCards;
        if(d!=null) {
            d.setCardScale(game.getScaleFactor());
            d.setBounds(game.getHalfViewWidth(), game.getHalfViewHeight() + 15,
                    game.getHalfViewWidth(), game.getHalfViewHeight() + 15);
            droppedCards.setVisibleCards(true);
        }    }

    @Override
    public int getAutoAction() {

        // Returns 0 when there is nothing to act on. A Move message places the named card from the
        // current seat's hand on the table and returns 1.
        Object message = pollMessage();
        if (message == null) return 0;

        if (message.getClass() == cSocketMessage.Move1000Message.class) {
            if (roundFinished) return 0;
            if (currentPlayer < 0) return 0;

            cSocketMessage.Move1000Message move = (cSocketMessage.Move1000Message) message;
            lastMessageId = move.id;
            CardSelectionHand p = players[currentPlayer].moveList;
            CardImage card = p.findCard(move.card.suit, move.card.power);
            // A card that is not in the current hand is ignored and nothing moves.
            if (card == null) return 0;
            card.faceUp = false;
            game.playSound(game.assets2.moveCardSound);
            tablePack2.addWithIndex(card, currentPlayer, false);

            CardGameScreen.storeMessage(move);

            return 1;
        } else if (message.getClass() == cSocketMessage.Bet1000Message.class) {
            // Bet messages count only after the deal and only during the trump choice or the
            // exchange; the bet value is returned as the action.
            if (!startGameRound) return 0;
            if (!checkSuit && !changeTrump) return 0;
            int bet = 0;
            cSocketMessage.Bet1000Message msg = (cSocketMessage.Bet1000Message) message;
            lastMessageId = msg.id;
            game.playSound(game.assets2.actionSound);
            bet = msg.bet;
            CardGameScreen.storeMessage(msg);
            return bet;
        } else if (message.getClass() == cSocketMessage.DropCard1000Message.class) {
            // the replacement card from the partner
            if (!changeTrump) return 0;
            // A DropCard message is accepted only from the partner, not while the offerer is the
            // current seat. Suit -1 returns -1 as a pass, and a found card goes into droppedCards
            // with a return of 1.
            if (currentPlayer == changeTrumpPlayer) return 0;
            cSocketMessage.DropCard1000Message move = (cSocketMessage.DropCard1000Message) message;
            lastMessageId = move.id;
            cSocketMessage.cCard c = move.cards[0];
            if (c.suit < 0) return -1; // pass
            CardImage card = players[currentPlayer].moveList.findCard(c.suit, c.power);
            game.playSound(game.assets2.moveCardSound);
            if (card != null) {
                droppedCards.add(card);
                return 1;
            }
        }

        return 0;
    }

    public boolean isSpecialCard(CardImage card) {
        // Same tests as isTrumpCard without the trump-suit check, so these cards are special
        // whatever suit is chosen.
        if (card.getSuit() == 1 && (card.getPower() == 7 || card.getPower() == 8)) {
            return true;
        }
        if (card.getPower() == 2) {
            return true;
        }
        return card.getPower() == 3;
    }

    @Override
    void initCards() {

        // Example: kozelCards 8 with four seats deals 8 each; with three seats 32/3 truncates to
        // 10, which matches the cap in canDealToPlayer.
        numCardsOnPlayer = game.settings.kozelAgreed.kozelCards * 4 / numPlayers;
        cardsPerTurn = 1;
    }

    public boolean isTrumpCard(CardImage card) {
        if (card.getSuit() == 1 && (card.getPower() == 7 || card.getPower() == 8)) {
            return true;
        }
        if (card.getPower() == 2 ) {
            return true;
        }
        if (card.getPower() == 3) {
            return true;
        }
        // With trumpSuit -1 no suit matches, so only the special cards count as trumps until a
        // suit is chosen.
        return card.getSuit() == trumpSuit;
    }

    void initDropPack() {
        droppedCards = new CardSelectionHand();
        // The bounds set here are placeholders; updateDroppedPosition replaces them at once with
        // the view center.
        droppedCards.setBounds(centerX(), 0, centerX(), 0);
        float scale = 0.8f;
        droppedCards.setCardScale(scale);
        updateDroppedPosition();
    }

    @Override
    void initRound() {
        numCards = game.settings.kozelAgreed.kozelCards;
    }

    @Override
    String playerName(int player) {
        // After the deal, a seat with nonzero round points is labelled with them in brackets, for
        // example name (25).
        if (startGameRound && roundPoints != null && roundPoints[player]!=0) {
            return playerNames[player] + " (" + roundPoints[player] + ")";
        }
        return playerNames[player];
    }

    @Override
    void sendDealMessages() {
        super.sendDealMessages();
        for (int i = 0; i < mainPack.size(); i++) {
            // With 6 or 7 cards per suit, mainPack cards of power 5 or power 6 respectively take
            // the appearance of the power 8 image of their suit.
            if (numCards == 6) {
                if (mainPack.cardAt(i).getPower() == 5) {
                    mainPack.cardAt(i).copyAppearanceTo(new CardImage(cardRegions[mainPack.cardAt(i).getSuit()][8], mainPack.cardAt(i).getSuit(), 8));
                }
            } else if (numCards == 7) {
                if (mainPack.cardAt(i).getPower() == 6) {
                    mainPack.cardAt(i).copyAppearanceTo(new CardImage(cardRegions[mainPack.cardAt(i).getSuit()][8], mainPack.cardAt(i).getSuit(), 8));
                }
            }
        }
    }

    @Override
    protected Image createTableImage() {
        return createInfoButton("Kozel");
    }

    @Override
    boolean canDealToPlayer(int playerIndex) {
        // With 8 cards per suit and three seats, no hand is dealt more than 10 cards.
        if (numCards == 8 && numPlayers == 3) {
            return players[playerIndex].moveList.size() < 10;
        } else {
            return true;
        }
    }

    @Override
    void saveState(Preferences preferences) {
        super.saveState(preferences);
        try {

            // Keys match those read in restoreState; if anything throws, the whole saved state is
            // cleared rather than left half written.
            preferences.putString("playerNoHaveSuit", encodeFlags(playerNoSuitFlags));
            preferences.putBoolean("canMoveTrump", canMoveTrump);

            savePack("prikup", waitChangeToTrump, preferences);

            preferences.putBoolean("changeTrump", changeTrump);
            preferences.putBoolean("checkSuit", checkSuit);
            preferences.putBoolean("firstRound", firstRound);

            savePack("dropPack", droppedCards, preferences);

            preferences.putInteger("changeTrumpPlayer", changeTrumpPlayer);
            preferences.putInteger("startPlayer", startPlayer);
            preferences.putInteger("lastDropCardsSuit", lastDropCardsSuit);
            preferences.putInteger("lastDropCardsPower", lastDropCardsPower);
            saveIntArray(preferences, "roundPoints", roundPoints);
            preferences.putInteger("eggMultiply", eggMultiplier);
            preferences.putBoolean("eggRound", eggRound);
        } catch (Exception exc) {
            clearSavedState();
        }
    }

    @Override
    protected boolean isTwoPlayerGame() {
        return true;
    }

    @Override
    void loadLocalizedTexts() {
        super.loadLocalizedTexts();

        String[] s = new String[]{
                "Выбор козыря",     // Russian
                "Вибор козыря",     // Ukrainian
                "Check trump",     // English
        };
        checkTrumpText = s[getLanguage()];
        s = new String[]{
                "Замена последнего козыря",
                "Замена останнего козыря",
                "Change last trump" // Russian, Ukrainian, English
        };
        changeTrumpText = s[getLanguage()];
    }

    /** The local seat's automatic move is the computer player's (program A's AutoMove). */
    @Override
    int pickTurnAction() {
        // The local seat's automatic action comes from the same seat drop helper used for the
        // other seats.
        return autoDropSeat();
    }

    @Override
    void prepareScreen() {
        initState();
    }

    @Override
    void initState() {
        // pairMode holds only with four seats, and the first-ace leader rule is switched off
        // otherwise.
        numPlayers = game.settings.kozelAgreed.players;
        pairMode = numPlayers == 4;
        if (!pairMode) {
            game.settings.kozelAgreed.kozelFirstAceMove = false;
        }
    }

    @Override
    public void initUi() {
        super.initUi();
        roundPoints = new int[numPlayers];
    }

    @Override
    void onLoadStart() {
        // The agreed rules are taken from settings so that agreedGame and kozelAgreed refer to the
        // same object.
        this.agreedGame = game.settings.kozelAgreed;
    }

    @Override
    void updateScores(boolean freshPopUp) {
        super.updateScores(freshPopUp);
        // The round score table is refreshed with this round's deltas and the current round
        // points.
        roundScoreTable.setScores(currentRoundPointsNum, roundPoints, 0);
    }
    /** playerNoSuitFlags as saved: one row of 0/1 per player, rows joined by ';'. */
    static String encodeFlags(boolean[][] flags) {
        // Example: rows {true,false,false,false} and {false,false,false,true} encode as 1000;0001.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < flags.length; i++) {
            if (i > 0) sb.append(';');
            for (boolean b : flags[i]) sb.append(b ? '1' : '0');
        }
        return sb.toString();
    }

    /** Reads back what encodeFlags wrote. */
    static boolean[][] parseFlags(String text) {
        // The -1 limit keeps trailing empty rows, so the row count matches the number of
        // separators plus one.
        String[] rows = text.split(";", -1);
        boolean[][] flags = new boolean[rows.length][];
        for (int i = 0; i < rows.length; i++) {
            flags[i] = new boolean[rows[i].length()];
            for (int j = 0; j < rows[i].length(); j++) flags[i][j] = rows[i].charAt(j) == '1';
        }
        return flags;
    }
}
