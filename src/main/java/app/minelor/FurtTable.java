/*
 * Runs the libGDX scene2d table screen for the FURT game type, adding a card-taking phase on top
 * of the shared card game screen. During the TAKE_CARDS state on the local turn, table cards
 * become clickable and the last table card is preselected. The Take and Pass buttons then send a
 * PlayerMoveMulti listing either the checked cards or none. Server CardMessage events nudge each
 * taken card toward the taker, update per-player card and club counts shown in seat bubbles, and
 * queue the card in pendingCards until the drop timer moves it into that player's hand pack. At
 * round end both seats' taken cards are laid out face down with clubs first, and a full-game
 * restore rebuilds the same piles and counts from the board's win cards.
 */
package app.minelor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.FurtAgreed;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.furt.FurtGame;
import com.raldavik.mkenin.agf.newVersion.furt.FurtGameBoard;
import com.raldavik.mkenin.agf.newVersion.furt.FurtGameMoveChecker;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.NotifyMessage;
import app.ui.button.IconTextButton;
import app.cardhand.CardImage;
import app.cardhand.CardSelectionHand;
import app.game.ui2.PlayerSeatView;
import layout.carousel.ClampedItemLayout;
import motion.BaseRenderer;
import motion.BuraRenderer;
import carousel.CarState;

import java.util.Iterator;
import java.util.List;

public class FurtTable extends CardGameScreen {
    private IconTextButton takeButton;
    private IconTextButton passButton;
    private FurtAgreed furtAgreed;
    private String waitHint;
    private String takeHint;
    /**
     * Taken-card totals per player index. They rise with each CardMessage and each restored win
     * card, and startNewRound replaces them with fresh zeroed arrays. Only seats 0 and 1 fit.
     */
    protected int[] cardCounts = new int[2];
    /**
     * Counted like cardCounts, but only for cards of suit 1, which the seat bubble labels as
     * clubs.
     */
    protected int[] clubCounts = new int[2];
    /**
     * Table cards already reported as taken by a CardMessage but still in the table pack.
     * onDropTimerExpired moves them all into a hand and empties the list.
     */
    Array pendingCards = new Array();
    /**
     * Each label array is indexed by the language setting, so it needs one entry per supported
     * language, in the same order as the other text arrays.
     */
    String[] takeErrorTexts = new String[] {
            " - Ошибка сбора карт",
            " - Помилка збору карт",
            " - Take cards error"};
    String[] cardCountLabels = new String[] {
            "карт - ",
            "карт - ",
            "cards - "
    };
    String[] clubCountLabels = new String[] {
            "треф - ",
            "треф - ",
            "clubs - "
    };

    public FurtTable(CardGame _app, FurtAgreed _agreed) {
        super(_app, cSettings.GAME_TYPE.FURT, cSettings.GAME_CODE.FURT, _agreed);
    }

    private void createPassButton() {
        passButton = new IconTextButton(app, new TextureRegion(loadTexture("universal/buttonWhite.png")));
        passButton.setSize(210, 80);
        // Passing sends an empty move first, then deselects the checked table cards along (0, -1)
        // and locks every table card, so no further selection can be made.
        passButton.setClickAction(() -> {
            FurtTable.this.onPassClicked();
            FurtTable.this.resetTableCards(true);
        });
        passButton.setLabelText(new String[] {"Пас", "Пас", "Pass"}[app.settings.language], .65f);
        passButton.setVisible(false);
        addToLayer(passButton, LayerSlot.DOWN);
        positionPassButton();
    }

    private void createTakeButton() {
        takeButton = new IconTextButton(app, new TextureRegion(loadTexture("universal/buttonWhite.png")));
        takeButton.setSize(210, 80);
        // After the checked cards are sent, the button hides. With numTry equal to 1 the table
        // cards are unchecked and locked at once. Otherwise they are only locked, because
        // disableTable leaves their checked state alone.
        takeButton.setClickAction(() -> {
            FurtTable.this.onTakeClicked();
            takeButton.setVisible(false);
            if(furtAgreed.numTry == 1) {
                FurtTable.this.resetTableCards(false);
                return;
            }
            disableTable();
        });
        takeButton.setLabelText(new String[] {"Забрать", "Забрати", "Take"}[app.settings.language], .65f);
        takeButton.setVisible(false);
        addToLayer(takeButton, LayerSlot.DOWN);
        positionTakeButton();
    }

    /**
     * Guards against layout updates that arrive before loadGameTextures has created the buttons.
     */
    private void repositionButtons() {
        if(passButton != null)
            positionPassButton();
        if(takeButton != null)
            positionTakeButton();
    }

    /**
     * On wide screens both buttons sit on one row 60 units up, right-aligned, with Pass 220 units
     * left of Take. On narrow screens Pass is stacked above Take. Example: with scale 1, table
     * height 400 and button height 80, Take's bottom is at 400 and Pass's bottom at 400 + 30 + 80
     * = 510.
     */
    private void positionPassButton() {
        if(app.isWideScreen()) {
            passButton.setOrigin(Align.right);
            passButton.setScale(app.getScaleFactor());
            passButton.setPosition(app.getViewWidth() - 260, 60, Align.right);
        } else {
            passButton.setOrigin(Align.bottomRight);
            passButton.setScale(app.getScaleFactor());
            passButton.setPosition(app.getViewWidth() - 20,
                    tableLayout.height * app.getScaleFactor() + 30 + passButton.getHeight() * app.getScaleFactor(),
                    Align.bottomRight);
        }
    }

    /**
     * On narrow screens Take's bottom edge is the scaled table height, the base that
     * positionPassButton stacks on.
     */
    private void positionTakeButton() {
        if(app.isWideScreen()) {
            takeButton.setOrigin(Align.right);
            takeButton.setScale(app.getScaleFactor());
            takeButton.setPosition(app.getViewWidth() - 40, 60, Align.right);
        } else {
            takeButton.setOrigin(Align.bottomRight);
            takeButton.setScale(app.getScaleFactor());
            takeButton.setPosition(app.getViewWidth() - 20, tableLayout.height * app.getScaleFactor(), Align.bottomRight);
        }
    }

    @Override
    protected Image createTopWidget() {
        return createMenuButton("Furt");
    }

    @Override
    protected void onDropTimerExpired(int playerID) {
        // Each pending card leaves the table pack and drops any running slide action, so that
        // action cannot finish on the table. It is then pushed on top of the given player's hand
        // pack.
        Iterator i = pendingCards.iterator();
        while(i.hasNext()) {
            CardImage card = (CardImage) i.next();
            tablePack.remove(card);
            card.clearActions();

            CardSelectionHand ph = handPacks.get(playerID);
            ph.addToTop(card);
        }
        pendingCards.clear();

        // Triples the normal message delay before the next message after the cards move.
        nextMessageDelay = messageDelay * 3;
    }

    /**
     * Unlike resetTableCards, this keeps each card's checked state and only removes click handlers
     * and touch input.
     */
    protected void disableTable() {
        for(int i = 0; i < tablePack.size(); i++) {
            Actor actor = tablePack.getCard(i);
            actor.clearListeners();
            actor.setTouchable(Touchable.disabled);
        }
    }

    @Override
    protected boolean canSurrender() {
        if(isGameOver())
            return false;
        return true;
    }

    /**
     * With keepChecked, checked cards are deselected with the animated deselectAlong on (0, -1);
     * otherwise the checked flag is just cleared. Either way every table card loses its listeners
     * and touch input.
     */
    protected void resetTableCards(boolean keepChecked) {
        for(int i = 0; i < tablePack.size(); i++) {
            CardImage card = tablePack.getCard(i);
            if(keepChecked && card.isChecked()) {
                card.deselectAlong(new Vector2(0, -1));
            } else {
                card.clearChecked();
            }
            card.clearListeners();
            card.setTouchable(Touchable.disabled);
        }
    }

    @Override
    protected void restoreFullGame(NotifyMessage.FullGameParameters msg) {
        // Assigned before the superclass restore runs, so both fields already hold the message's
        // rules during it; furtAgreed is the typed view of the same object.
        agreed = msg.gameAgreed;
        furtAgreed =  (FurtAgreed) agreed;
        super.restoreFullGame(msg);

        FurtGameBoard board = (FurtGameBoard) msg.gameBoard;
        List<Card>[] winCards = board.getWinCards();

        // Visits the local playerId first, then toggles to the other seat between 0 and 1. Each
        // win card raises that seat's counters, becomes a disabled actor appended to that seat's
        // hand pack, and is recorded in playedCards. Seat 0's cards are face down and seat 1's
        // face up.
        int playerID = this.playerId;
        for(int j = 0; j < 2; j++) {
            Iterator<Card> i = winCards[playerID].iterator();
            while(i.hasNext()) {
                Card card = i.next();
                if(card.getSuit() == 1) {
                    clubCounts[playerID]++;
                }
                cardCounts[playerID]++;
                CardImage cardImage = createCardActorFor(card);
                cardImage.faceUp = playerID == 0 ? false : true;
                cardImage.setTouchable(Touchable.disabled);
                addToLayer(cardImage, LayerSlot.MIDDLE);
                CardSelectionHand ph = handPacks.get(playerID);
                ph.appendCard(cardImage, true);
                playedCards.add(cardImage);
            }
            playerID = playerID == 1 ? 0 : 1;
        }
        // Bubbles appear only for seats that have taken at least one card, matching the live
        // updates in handleMessage.
        if(furtAgreed.showNumCards) {
            for(int i = 0; i < getPlayerCount(); i++) {
                if(cardCounts[i] == 0)
                    continue;
                playerSeats[i].showBubble(PlayerSeatView.BubbleType.TAKES, cardCountLabels[app.getLanguage()] + cardCounts[i]);
                playerSeats[i].showBubble(PlayerSeatView.BubbleType.SUIT_CLUBS, clubCountLabels[app.getLanguage()] + clubCounts[i]);
            }
        }

        // Equal points skip this block. Otherwise the lowest-scoring seat becomes bestPlayer (the
        // first one on ties), and finished turns true once any seat reaches needPoints. Example:
        // points 30 and 105 with needPoints 101 give bestPlayer 0 and finished true.
        if(msg.gameBoard.getPoints(0) != msg.gameBoard.getPoints(1)) {
            int minPoints = 1000;
            int bestPlayer = -1;
            boolean finished = false;
            for(int i = 0; i < getPlayerCount(); i++) {
                int score = msg.gameBoard.getPoints(i);
                if(score < minPoints){
                    minPoints = score;
                    bestPlayer = i;
                }
                if(score >= ((FurtAgreed)msg.gameAgreed).needPoints)
                    finished = true;
            }
            if(finished) {
                int localPlayer = toLocalSeat(bestPlayer);
                // won is 1 only when the lowest-scoring seat maps to local seat 0. The turn-change
                // callback runs only in offline games.
                int won = localPlayer == 0 ? 1 : 0;
                recordGameStat(won);
                if(!isOnlineGame()) {
                    onTurnChange(won);
                }
                playerSeats[localPlayer].setColor(Color.RED);
                scorePanel.setScoreColor(localPlayer, Color.RED);
            }
        }
    }

    /**
     * Makes every table card except the last clickable, and a click toggles that card's selection.
     * Because the last card is always preselected, Take appears once more than one card is
     * checked, meaning at least one other card. keepChecked chooses between animated deselection
     * and plainly clearing the flag, as in resetTableCards.
     */
    void setupCardListeners(boolean keepChecked) {
        for(int i = 0; i < tablePack.size() - 1; i++) {
            CardImage card = tablePack.getCard(i);
            if(keepChecked) {
                if(card.isChecked())
                    card.deselectAlong(new Vector2(0, -1));
            } else {
                card.clearChecked();
            }
            card.clearListeners();
            card.setTouchable(Touchable.enabled);
            card.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (card.isChecked()) {
                        card.deselectAlong(new Vector2(0, -1));
                        // Fewer than two checked cards means only the forced last card remains, so
                        // Take hides again.
                        if(FurtTable.this.tablePack.checkedCount() < 2) {
                            takeButton.setVisible(false);
                        }
                    } else {
                        card.selectAlong(new Vector2(0, -1));
                        if(FurtTable.this.tablePack.checkedCount() > 1) {
                            takeButton.setVisible(true);
                        }
                    }
                }
            });
        }
        // the last table card is always taken
        CardImage lastCard = tablePack.getLastCard();
        if(keepChecked) {
            if (lastCard.isChecked())
                lastCard.deselectAlong(new Vector2(0, -1));
        } else {
            lastCard.clearChecked();
        }
        // The last card gets no click listener, so it cannot be unselected, and selectAlong raises
        // it whatever its earlier state.
        lastCard.clearListeners();
        lastCard.selectAlong(new Vector2(0, -1));
    }

    @Override
    protected boolean isFirstPackEmpty() {
        // With no player packs yet this reports not empty. Otherwise both seat 0's player pack and
        // seat 0's hand pack must be empty.
        if (playerPacks != null && playerPacks[0] != null)
            return playerPacks[0].size() == 0 && handPacks.get(0).size() == 0;
        return false;
    }

    /**
     * hasError is true after a server error and is passed on as keepChecked, so the earlier
     * selection is animated back instead of just cleared. In demo mode or with autoTake, nothing
     * beyond unchecking player pack 0 happens.
     */
    void updateTakeState(boolean hasError) {
        if(playerPacks != null && playerPacks[0] != null)
            playerPacks[0].uncheckAll();
        if(!app.demoMode && !furtAgreed.autoTake) {
            // Pass and the card listeners are set up only on the local player's turn; otherwise
            // only the wait hint is shown.
            if (turnPlayer == 0) {
                passButton.setVisible(true);
                setupCardListeners(hasError);
                showStatusLabel(takeHint);
            } else {
                showStatusLabel(waitHint);
            }
        }
    }

    protected void onPassClicked() {
        // A move carrying zero cards is how a pass is sent.
        NotifyMessage.PlayerMoveMulti m = new NotifyMessage.PlayerMoveMulti(playerId, 0, getWaitMoveID());
        sendMessage2(m);
        takeButton.setVisible(false);
        passButton.setVisible(false);
    }

    @Override
    protected void onAgreedLoaded(BaseAgreed _agreed) {
        // Both fields point to one object, cast once so game-specific options such as autoTake and
        // numTry can be read.
        this.agreed = furtAgreed = (FurtAgreed) _agreed;
    }

    /**
     * Lays out one seat's taken cards at round end. First every card of both player packs is
     * removed; then the hand pack's cards move face down along a row at playerPacks[playerID]'s
     * minimum Y. Example for seat 0 with 8 cards and max X 1300: x1 becomes 200, x2 drops by 300
     * to 1000, and the spacing is 800 / 8 = 100. The spacing is capped at half the table width in
     * either direction.
     */
    protected void arrangeWinCards(int playerID) {
        CardSelectionHand player1Hand = playerPacks[playerID];
        CardSelectionHand player2Hand = handPacks.get(playerID);

        for (int i = 0; i < 2; i++) {
            for (int n = 0; n < playerPacks[i].size(); n++) {
                CardImage card = playerPacks[i].getCard(n);
                card.remove();
            }
            playerPacks[i].clear();
        }

        player1Hand.setSelectedIndex(-1);
        player1Hand.setRotationRange(0, 0);
        float x1 = player1Hand.getMinX();
        float x2 = player1Hand.getMaxX();
        if(playerID == 1) {
            x1 += 500;
            if(player2Hand.size() > 10)
                x1 += 100;
        } else {
            if(player2Hand.size() < 10)
                x2 -= 300;
            x1 = 200;
        }
        // An empty hand divides by 1 instead of zero.
        float dist = (x2 - x1) / (player2Hand.size() > 0 ? player2Hand.size() : 1);
        dist = dist > 0 ? Math.min(dist, tableLayout.width * 0.5f) : Math.max(dist, -tableLayout.width * 0.5f);

        // clubs first, then the remaining cards
        int index = 0;
        // index keeps counting across both loops, so clubs fill the first slots and other suits
        // continue after them. toFront makes each later card draw on top.
        for (int i = 0; i < player2Hand.size(); i++) {
            CardImage card = player2Hand.getCard(i);
            if (card.getSuit() == 1) {
                card.faceUp = false;
                float dY = 0;
                // Suit-1 cards of power 2 or 12 are offset by 15% of the scaled table height,
                // upward for seat 0 and downward for seat 1.
                if(card.getPower() == 2 || card.getPower() == 12) {
                    dY = (playerID == 0 ? tableLayout.height : -tableLayout.height) * 0.15f * app.getScaleFactor();
                }
                card.addAction(Actions.moveToAligned(x1 + dist * index, player1Hand.getMinY() + dY, Align.center));
                card.toFront();
                index++;
            }
        }
        for (int j = 0; j < player2Hand.size(); j++) {
            CardImage card = player2Hand.getCard(j);
            if (card.getSuit() != 1) {
                card.faceUp = false;
                card.addAction(Actions.moveToAligned(x1 + dist * index, player1Hand.getMinY(), Align.center));
                card.toFront();
                index++;
            }
        }
    }

    @Override
    protected void setGameState(GAME_STATE _state) {
        super.setGameState(_state);
        // The buttons belong only to the take phase, so any other state hides both.
        if(gameState != GAME_STATE.TAKE_CARDS) {
            passButton.setVisible(false);
            takeButton.setVisible(false);
        }
    }

    @Override
    public void startNewRound(NotifyMessage.InitStartRoundParametersComplite smg) {
        // Counters restart from zero each round, and the next message waits six message delays.
        super.startNewRound(smg);
        createNamePanel();
        cardCounts = new int[2];
        clubCounts = new int[2];
        nextMessageDelay = 6 * messageDelay;
    }

    protected void onTakeClicked() {
        // Checked cards are written in table order into consecutive slots, so the count given to
        // the message matches the slots filled. Example: table cards A, B, C with A and C checked
        // give count 2, slot 0 = A and slot 1 = C.
        int checkedCount = tablePack.checkedCount();

        NotifyMessage.PlayerMoveMulti m = new NotifyMessage.PlayerMoveMulti(playerId, checkedCount, getWaitMoveID());
        int index = 0;
        for(int i = 0; i < tablePack.size(); i++) {
            CardImage card = tablePack.getCard(i);
            if(card.isChecked()) {
                m.setCard(index, card.getSuit(), card.getPower());
                index++;
            }
        }
        sendMessage2(m);
        nextMessageDelay = 0;
        takeButton.setVisible(false);
        passButton.setVisible(false);
    }

    @Override
    protected void setTurn(int _playerID) {
        super.setTurn(_playerID);
        // Outside the take phase, preferences are saved and the table cards are locked. Checked
        // cards animate back only when cards are picked by hand, that is, not in demo mode and not
        // with autoTake.
        if(gameState == GAME_STATE.TAKE_CARDS) {
            updateTakeState(false);
        } else {
            savePreferences();
            resetTableCards(!app.demoMode && !furtAgreed.autoTake);
        }
    }

    @Override
    protected void loadActionText() {
        super.loadActionText();
        int language = app.settings.language;
        // Both hint arrays use the same language order as the label arrays.
        takeHint = new String[] {
                "Выберите карты на столе",
                "Виберіть карти на столі",
                "Check cards on the table"}[language];
        waitHint = new String[] {
                "Ожидание сбора карт соперником",
                "Очікування збору карток суперником",
                "Waiting for an opponent to collect cards"}[language];
    }

    @Override
    protected void finishRound(NotifyMessage.RoundOver over, int[] scores) {
        super.finishRound(over, scores);
        // A negative playerID skips the colouring; otherwise every other seat and its score turn
        // red.
        if(over.playerID >= 0) {
            for(int i = 0; i < getPlayerCount(); i++) {
                if(i != over.playerID) {
                    playerSeats[i].setColor(Color.RED);
                    scorePanel.setScoreColor(i, Color.RED);
                }
            }
        }
        // Seat 1 shifts down 50 units and the turn indicator is removed before both seats' taken
        // cards are spread out.
        playerSeats[1].moveBy(0, -50);
        turnIndicator.remove();
        arrangeWinCards(0);
        arrangeWinCards(1);
    }

    @Override
    protected void updateLayout() {
        super.updateLayout();
        repositionButtons();
    }

    /**
     * Left empty, so this game shows no trump indicator updates.
     */
    @Override
    protected void refreshTrumpIndicator() {
    }

    @Override
    protected void restoreLoadedGame() {
        agreed = furtAgreed = (FurtAgreed) game.getAgreed();
    }

    @Override
    protected void startFreshGame() {
        agreed = furtAgreed = app.settings.furtAgreed;
    }

    @Override
    protected void loadGameTextures() {
        super.loadGameTextures();
        createPassButton();
        createTakeButton();
    }

    @Override
    protected void queueRoundEnd() {
        // At round end only the seat layout changes, to a clamped item layout over the table
        // bounds.
        seatManager.setLayout(new ClampedItemLayout(app, tableLayout));
    }

    @Override
    protected void initGameSpecific() {
        moveChecker = new FurtGameMoveChecker();
    }

    @Override
    protected void handleMessage(Object obj) {
        // An error puts the player's name in the status text. For local seat 0 the take controls
        // are rebuilt with hasError true, so the previous selection animates back and can be
        // chosen again.
        if(obj instanceof NotifyMessage.ErrorMessage) {
            NotifyMessage.ErrorMessage msg = (NotifyMessage.ErrorMessage) obj;
            int playerID = msg.playerID;
            app.setStatusText(playerNames[playerID] + takeErrorTexts[app.getLanguage()]);
            if(playerID == 0)
                updateTakeState(true);
        } else if(obj instanceof NotifyMessage.CardMessage) {
            NotifyMessage.CardMessage msg = (NotifyMessage.CardMessage) obj;
            // The card is found on the table by suit and power. Unchecked cards, or every card
            // under autoTake, slide a quarter of the table height toward the taker. Seat 0 moves
            // down by 0.25 of the height; seat 1 moves -0.25 + 0.5 = +0.25, which is up.
            CardImage card = tablePack.getCard(msg.card.suit, msg.card.power);
            int playerID = msg.playerID;
            if(!card.isChecked() || furtAgreed.autoTake) {
                float dY = tableLayout.height;
                card.addAction(Actions.after(Actions.moveBy(0, -dY * .25f + (playerID * dY * .5f), .5f)));
            }
            // The first card taken in a round, when both counters are zero, resets every seat's
            // colour to white, undoing the red set by a previous finish.
            boolean tookFirst = cardCounts[0] == 0 && cardCounts[1] == 0;
            if(tookFirst) {
                for (int i = 0; i < getPlayerCount(); i++) {
                    playerSeats[i].setColor(Color.WHITE);
                }
            }
            cardCounts[playerID]++;
            if(card.getSuit() == 1)
                clubCounts[playerID]++;
            if(furtAgreed.showNumCards) {
                for (int i = 0; i < getPlayerCount(); i++) {
                    if(cardCounts[i] == 0)
                        continue;
                    playerSeats[i].showBubble(PlayerSeatView.BubbleType.TAKES, cardCountLabels[app.getLanguage()] + cardCounts[i]);
                    playerSeats[i].showBubble(PlayerSeatView.BubbleType.SUIT_CLUBS, clubCountLabels[app.getLanguage()] + clubCounts[i]);
                }
            }
            // The card stays in the table pack, listed in pendingCards, until the drop timer moves
            // it to a hand.
            pendingCards.add(card);
            nextMessageDelay = 0;
        } else if(obj instanceof NotifyMessage.DealCardToPlayer) {
            NotifyMessage.DealCardToPlayer msg = (NotifyMessage.DealCardToPlayer) obj;
            // A negative playerID means the card is dealt to the table. It leaves the main pack
            // face down, the count label updates or is removed once the pack is empty, and the
            // deal sound plays. Deals to a player go to the superclass.
            if(msg.playerID < 0) {
                CardImage card = (CardImage) mainPack.remove(mainPack.getCard(msg.suit, msg.power));
                if(mainPack.size() == 0)
                    packCountLabel.remove();
                else
                    packCountLabel.setText(mainPack.size() + "");
                card.faceUp = false;
                app.playSound(app.assets2.dealCardSound);
                tablePack.addToTop(card);
            }else {
                super.handleMessage(obj);
            }
        } else {
            super.handleMessage(obj);
        }
    }

    @Override
    protected int getCardsPerSuit() {
        return 13;
    }

    @Override
    protected boolean shouldStackTable() {
        return false;
    }

    @Override
    protected BaseGame createBaseGame(int deckNum) {
        // The game model is built from the online flag and deck number, and hands use the
        // BuraRenderer from the motion package.
        return new FurtGame(isOnlineGame(), deckNum);
    }

    @Override
    BaseRenderer createHandRenderer(CarState carState) {
        return new BuraRenderer(app, carState);
    }

    @Override
    protected void onRoundEnd() {
        super.onRoundEnd();
        takeButton.setVisible(false);
        passButton.setVisible(false);
    }
}
