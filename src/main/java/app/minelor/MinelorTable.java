/*
 * Runs the client table for a card game in which a player plays a selected set of their cards onto
 * a column stack, either as a normal move or as a drop. Taps on hand cards build a selection; a
 * table tap submits it as a normal move and the reset button submits it as a drop. Outgoing moves
 * go through submitMove and sendMove, and incoming moves pass through onPlayerMoveMulti or
 * processMove into applyMove and then onPlayerMoved. Each round's points are collected in
 * roundScores and added to the score panel in onRoundOver, where a score of 12 or more turns a
 * seat red.
 */
package app.minelor;

import app.ui.button.BlueNinePatchButton;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.MinelorAgreed;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GameTablePack;
import com.raldavik.mkenin.agf.newVersion.minelor.MinelorGame;
import com.raldavik.mkenin.agf.newVersion.minelor.MinelorGameMoveChecker;
import com.raldavik.mkenin.agf.newVersion.minelor.MinelorGameTablePack;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.NotifyMessage;

import app.cardhand.CardImage;
import app.cardhand.CardSelectionHand;
import app.cardhand.ColumnStack;
import app.cardhand.IndexedCardHand;
import app.cardhand.SelectionGroup;
import carousel.CarState;
import layout.carousel.WideItemLayout;
import motion.BaseRenderer;
import motion.BuraRenderer;

public class MinelorTable extends CardGameScreen {

    /**
     * Typed view of the same object as agreed. Several hooks set it (onAgreedLoaded,
     * restoreFullGame, restoreLoadedGame, startFreshGame), and it must be set before processMove,
     * onRoundPoints or dealPackToTable read it.
     */
    private MinelorAgreed minelorAgreed;
    /**
     * Points for the current round, indexed by seat. onRoundPoints fills it, and onRoundOver
     * applies it and replaces it with a new zeroed array.
     */
    private int[] roundScores;
    private String tapHint, checkCardsHint;
    private BlueNinePatchButton resetButton;
    /**
     * Seat currently tinted green as the last player to make a non-drop move, or -1 when no seat
     * is tinted.
     */
    protected int selectedIndex = -1;
    /**
     * Taken from the last EggMultiply message; onRoundOver passes it to the name panel only when
     * it is above 1.
     */
    private int eggMultiply = 1;
    // The server protocol version; nothing sets it yet, so a move is not applied locally before
    // the server echoes it (as in program A's MinelorScreen).
    private int serverVersion;

    public MinelorTable(CardGame main, MinelorAgreed agreed) {
        super(main, cSettings.GAME_TYPE.MINELOR, cSettings.GAME_CODE.MINELOR, agreed);
    }

    /**
     * Called from loadGameTextures. The label array has one entry per language, so
     * app.settings.language must be 0, 1 or 2.
     */
    private void initResetButton() {
        resetButton = new BlueNinePatchButton(app);
        resetButton.setSize(250, 110);
        resetButton.setOrigin(Align.bottomRight);

        resetButton.setClickAction(() -> {
            // The reset button always submits the current selection as a drop.
            submitMove(true);
        });

        String[] text = {"Сброс", "Скидання", "Throw"};
        resetButton.setLabelText(text[app.settings.language], 0.75f);

        // The button starts hidden; addCardListener shows it once enough cards are selected.
        resetButton.setVisible(false);
        addToLayer(resetButton, LayerSlot.MIDDLE_TOP);
        layoutResetButton();
    }

    /**
     * Moves each listed card from the mover's hand onto the top of the table pack, face state
     * taken from turned. Cards not found in that hand are skipped silently, and a table card is
     * made non-interactive so it cannot be selected again.
     */
    private void applyMove(NotifyMessage.PlayerMoveMulti playerMove) {
        if (turnIndicator != null) {
            turnIndicator.remove();
        }
        CardSelectionHand cc = playerPacks[playerMove.playerID];

        app.playSound(app.assets2.moveCardSound);
        for (int i = 0; i < playerMove.getCards().length; i++) {
            CardImage selectedCard = cc.findCard(playerMove.getCards()[i].suit, playerMove.getCards()[i].power);
            if (selectedCard != null) {
                selectedCard.faceUp = playerMove.turned;
                selectedCard.setColor(Color.WHITE);
                selectedCard.clearListeners();
                selectedCard.setTouchable(Touchable.disabled);
                tablePack.addToTop(selectedCard);
            }
        }

        // Only the local seat's hand is rebuilt, and not in demo mode.
        if (playerMove.playerID == 0 && !app.demoMode) {
            refreshHand(true);
        }

        if (playerSeats != null && turnPlayer >= 0) {
            playerSeats[turnPlayer].setTimerEnabled(false);
        }
        // Runs after the cards reach the table, so the column dealt in onPlayerMoved includes
        // them.
        onPlayerMoved(playerMove.playerID, playerMove.drop);
        if (isOnlineGame()) {
            // Online, the wait before the next queued message is cut to almost nothing.
            nextMessageDelay = 0.001f;
        }
    }

    /**
     * The move is sent only when the selection size equals the first column's card count; with no
     * columns, any non-empty selection is accepted. For example, if the first column holds 3
     * cards, exactly 3 must be selected, and otherwise nothing happens and the selection stays.
     */
    private void submitMove(boolean drop) {
        SelectionGroup group = (SelectionGroup) playerPacks[0];

        if (group.selectedCount > 0) {
            ColumnStack stack = (ColumnStack) tablePack;
            // The move must cover as many cards as lie in the first column
            if (stack.columnCount <= 0 || group.selectedCount == stack.columns[0].cards.size()) {
                NotifyMessage.PlayerMoveMulti multi = new NotifyMessage.PlayerMoveMulti(playerId, group.selectedCount, getWaitMoveID());

                // Scans the hand from the last card to the first, so the move lists checked cards
                // in reverse hand order. count only advances on checked cards, filling slots 0 to
                // selectedCount-1.
                for (int i = group.size() - 1, count = 0; i >= 0; i--) {
                    CardImage c = group.getCard(i);
                    if (c.isChecked()) {
                        c.faceUp = false;
                        multi.setCard(count++, c.getSuit(), c.getPower());
                    }
                }
                group.uncheckAll();
                multi.drop = drop;
                sendMove(multi);
                nextMessageDelay = 0;
                if (!app.demoMode) {
                    refreshHand(false);
                }
                super.enableTableClicks();
            }
        }
    }

    /**
     * When serverVersion is above 3, the move is also applied locally before sending. The local
     * copy reverses the cards again, so a message holding [c, b, a] is processed as [a, b, c]
     * under seat 0.
     */
    private void sendMove(NotifyMessage.PlayerMoveMulti multi) {
        refreshHand(false);

        if (serverVersion > 3) {
            // Also apply the move locally, with the cards in reverse order
            NotifyMessage.PlayerMoveMulti copy = new NotifyMessage.PlayerMoveMulti(0, multi.getCards().length, getWaitMoveID());

            for (int i = multi.getCards().length - 1, count = 0; i >= 0; i--, count++) {
                NotifyMessage.Card card = multi.getCards()[i];
                copy.setCard(count, card.suit, card.power);
            }

            copy.drop = multi.drop;

            processMove(copy);
        }

        sendMessage2(multi);
    }

    /**
     * Scales the button to the clamped 1.6 and puts its bottom-right corner at the horizontal
     * centre of the bottom edge. Called at init and on every resize, and it always hides the
     * button.
     */
    private void layoutResetButton() {
        if (resetButton != null) {
            resetButton.setScale(app.clampScale(1.6f));
            resetButton.setPosition(app.getHalfViewWidth(), 0, Align.bottomRight);
            resetButton.setVisible(false);
        }
    }

    @Override
    protected Image createTopWidget() {
        return createMenuButton("Minelor");
    }

    @Override
    protected void resetSeatColorAt(int player) {
        // In team mode no seat is ever tinted red.
        if (!scorePanel.isTeamMode() && scorePanel.getScore(player) >= 12) {//score>=12
            playerSeats[player].setColor(Color.RED);
        } else {
            playerSeats[player].setColor(Color.WHITE);
        }
    }

    /**
     * Moves every card in every table column into the hand pack of playerIdx. Each column is
     * walked from its last index down, so removing by index never shifts a card not yet visited.
     * The stack is then cleared and any green seat tint removed.
     */
    @Override
    protected void onDropTimerExpired(int playerIdx) {
        ColumnStack stack = (ColumnStack) tablePack;
        for (int i = 0; i < stack.columnCount; i++) {
            for (int j = stack.columns[i].cards.size() - 1; j >= 0; j--) {
                CardImage card = (CardImage) stack.columns[i].cards.remove(j);
                handPacks.get(playerIdx).addToTop(card);
            }
        }
        stack.clearAll();

        savePreferences();

        if (selectedIndex >= 0) {
            playerSeats[selectedIndex].setColor(Color.WHITE);
            selectedIndex = -1;
        }
    }

    @Override
    public boolean isRoomSeatsFixed() {
        // With 6 players, for example, seats are fixed while getPlayerCount still reports 4.
        return this.agreed.players > 4;
    }

    @Override
    protected boolean canSurrender() {
        // Surrender needs an unfinished game and either fixed seats, no score panel, or the local
        // score below 12, and it is never allowed with fixed seats online.
        return (isRoomSeatsFixed() || scorePanel == null || scorePanel.getScore(playerId) < 12) && !isGameOver() && !(isRoomSeatsFixed() && isOnlineGame());
    }

    @Override
    protected void updateHandInteraction() {
        super.updateHandInteraction();
        showStatusLabel(checkCardsHint);
        enableTableClicks();
    }

    /**
     * For a local-seat move, it is dropped entirely when the first card is no longer in the hand.
     * A play the column stack rejects is turned into a drop, and with the hidden-cards option also
     * sets turned, which applyMove copies to each card's faceUp.
     */
    protected void processMove(NotifyMessage.PlayerMoveMulti playerMove) {
        if (playerMove.playerID == 0) {
            if (!playerPacks[playerMove.playerID].hasCard(playerMove.getCards()[0].suit, playerMove.getCards()[0].power)) {
                return;
            }
            if (!((ColumnStack) tablePack).isValidPlay(playerMove.getCards(), playerMove.drop)) {
                playerMove.drop = true;
                if (minelorAgreed.minelorHiddenCards) {
                    playerMove.turned = true;
                }
            }
        }

        applyMove(playerMove);
    }

    @Override
    protected void restoreFullGame(NotifyMessage.FullGameParameters fullGame) {
        // The agreed settings are replaced before the base restore so that it sees the Minelor
        // options.
        this.agreed = minelorAgreed = (MinelorAgreed) fullGame.gameAgreed;

        super.restoreFullGame(fullGame);

        // Restored scores of 12 or more are tinted red on both the seat and the score-panel name.
        if (!scorePanel.isTeamMode()) {
            for (int i = 0; i < scorePanel.getPlayerCount(); i++) {
                if (scorePanel.getScore(i) >= 12) {
                    playerSeats[i].setColor(Color.RED);
                    scorePanel.setNameColor(i, Color.RED);
                }
            }
        }

        // Offline, if the local player already has 12 or more, the turn passes to seat 1 and the
        // new-game button is shown.
        if (!isOnlineGame()) {
            if (scorePanel.getScore(0) >= 12) {
                onTurnChange(1);
                newGameButton.setVisible(true);
            }
        }
    }

    @Override
    protected void refreshHand(boolean enable) {
        super.refreshHand(enable);
        savePreferences();
        resetButton.setVisible(false);
    }

    /**
     * Points are added through the base onRoundPoints rather than this class's override, so they
     * are not recorded into roundScores again. Only positive entries are added.
     */
    @Override
    protected void onRoundOver(NotifyMessage.RoundOver roundOverBura) {
        super.finishRound(roundOverBura, roundScores);
        onFirstPackEmpty();

        if (eggMultiply > 1) {
            namePanel.setMultiplier(eggMultiply);
        }
        for (int i = 0; i < getPlayerCount(); i++) {
            if (roundScores[i] > 0) {
                super.onRoundPoints(i, roundScores[i]);
            }
            if (!scorePanel.isTeamMode() && scorePanel.getScore(i) >= 12) {//score>=12
                playerSeats[i].setColor(Color.RED);
                scorePanel.setNameColor(i, Color.RED);
            }
        }

        // Offline, a local score of 12 or more in an unfinished game hands the turn to seat 1.
        if (!isGameOver() && !isOnlineGame() && scorePanel.getScore(playerId) >= 12) {//score>=12
            onTurnChange(1);
        }
        roundScores = new int[getPlayerCount()];
    }

    @Override
    protected void createClickListener() {
        // A tap first speeds up a pending drop timer or message delay to 0.01; only when neither
        // is pending does it submit a non-drop move, and never in demo mode.
        tableClickListener = new ClickListener() {
            @Override
            public void clicked(InputEvent e, float x, float y) {
                if (dropTimer > 0) {
                    dropTimer = 0.01f;
                } else if (nextMessageDelay > 0) {
                    nextMessageDelay = 0.01f;
                } else {
                    if (!app.demoMode) {
                        submitMove(false);
                    }
                }
            }
        };
    }

    @Override
    protected boolean isFirstPackEmpty() {
        // True only when both the selection hand and the hand pack of seat 0 are empty; it is
        // false before the packs exist.
        return playerPacks != null && playerPacks[0] != null && playerPacks[0].size() == 0 && handPacks.get(0).size() == 0;
    }

    @Override
    protected void onAgreedLoaded(BaseAgreed agreed) {
        this.agreed = minelorAgreed = (MinelorAgreed) agreed;
    }

    @Override
    public void startNewRound(NotifyMessage.InitStartRoundParametersComplite createNewRound) {
        super.startNewRound(createNewRound);
        createNamePanel();
        // The on-screen trump is cleared with -1 while the table pack gets the round's trump suit.
        setTrumpSuit(-1);
        tablePack.setTrump(createNewRound.trumpSuit);
        // Gives a pause of six message delays before the first message of the round is handled.
        nextMessageDelay = messageDelay * 6;
    }

    @Override
    protected void onPlayerMoved(int playerID, boolean drop) {
        ((ColumnStack) tablePack).dealColumn(drop, turnPlayer);

        // A drop leaves the green tint where it was; a normal move moves the tint to the mover's
        // seat.
        if (!drop) {
            if (selectedIndex >= 0) {
                playerSeats[selectedIndex].setColor(Color.WHITE);
            }
            selectedIndex = playerID;
            playerSeats[playerID].setColor(Color.GREEN);
        }
    }

    @Override
    protected void onShowFirstCard() {
        setTrumpSuit(trumpSuit);
    }

    @Override
    protected void onRoundPoints(int playerIndex, int points) {
        // With hidden cards, points are only recorded here and reach the score panel in
        // onRoundOver. The array is created lazily in case points arrive before onNewRound has
        // run.
        if (!minelorAgreed.minelorHiddenCards) {
            super.onRoundPoints(playerIndex, points);
        }
        if (roundScores == null) {
            roundScores = new int[getPlayerCount()];
        }
        roundScores[playerIndex] = points;
    }

    @Override
    protected void onPlayerMoveMulti(NotifyMessage.PlayerMoveMulti playerMove) {
        // For the local seat, a move whose first card is no longer in the hand is ignored.
        if (playerMove.playerID == 0) {
            if (playerPacks[playerMove.playerID].hasCard(playerMove.getCards()[0].suit, playerMove.getCards()[0].power)) {
                applyMove(playerMove);
            }
        } else {
            applyMove(playerMove);
        }
    }

    @Override
    protected void onRedealNeeded(int playerIndex, int reason) {
        nextMessageDelay = 3;
        // Only reason 0 shows the dialog; any reason turns down that player's pack.
        if (reason == 0) {
            String[] text = {"Комбинация с раздачи", "Комбінація з роздачі", "Combination in first cards"};
            showRoundDialog(playerIndex, text[app.settings.language]);
        }
        turnDownPack(playerIndex);
    }

    @Override
    protected void loadActionText() {
        super.loadActionText();
        String[] text = {"Тап - ход.", "Тап - хiд.", "Tap - move."};
        tapHint = text[app.settings.language];

        String[] check = {"Выберите карты", "Виберіть карти", "Check cards"};
        checkCardsHint = check[app.settings.language];
    }

    /**
     * Each card line of the game's table pack becomes its own column. Lines after the first are
     * dealt with the hidden flag when the hidden-cards option is on, and are closed as drops with
     * no owning player (-1).
     */
    @Override
    protected void dealPackToTable(GameTablePack tablePack, int srcIndx) {
        MinelorGameTablePack game = (MinelorGameTablePack) tablePack;

        for (int i = 0; i < game.numCardLines; i++) {
            dealPackCards(game.cardLines[i], this.tablePack, i > 0 && minelorAgreed.minelorHiddenCards);
            ((ColumnStack) this.tablePack).dealColumn(i > 0, -1);
        }
    }

    @Override
    protected void restoreLoadedGame() {
        this.agreed = minelorAgreed = (MinelorAgreed) game.getAgreed();
    }

    @Override
    protected void startFreshGame() {
        this.agreed = minelorAgreed = app.settings.minelorAgreed;
    }

    @Override
    protected void loadGameTextures() {
        super.loadGameTextures();
        initResetButton();
    }

    @Override
    protected void addCardListener(CardImage card) {
        card.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                playerPacks[0].selectCard(card);
                // The selection needed before a move is the first column's card count, or 1 on an
                // empty table. For example, with a 2-card first column, the tap hint appears once
                // two cards are checked. The reset button is offered only when a column exists, so
                // there is no drop on an empty table.
                int minCardAmount = 1;
                ColumnStack stack = ((ColumnStack) tablePack);
                if (stack.columnCount > 0) {
                    minCardAmount = stack.columns[0].cards.size();
                }
                if (((SelectionGroup) playerPacks[0]).selectedCount >= minCardAmount) {
                    showStatusLabel(tapHint);

                    if (stack.columnCount > 0) {
                        resetButton.setVisible(true);
                    }

                } else {
                    showStatusLabel(checkCardsHint);
                    resetButton.setVisible(false);
                }
            }
        });
    }

    @Override
    protected IndexedCardHand createTablePackActor() {
        return new ColumnStack();
    }

    @Override
    protected void queueRoundEnd() {
        seatManager.setLayout(new WideItemLayout(app, tableLayout));
    }

    @Override
    protected void onNewRound() {
        super.onNewRound();

        roundScores = new int[getPlayerCount()];
    }

    @Override
    protected void initGameSpecific() {
        moveChecker = new MinelorGameMoveChecker();
    }

    @Override
    protected void requestLoadedGame() {
        super.requestLoadedGame();
        roundScores = new int[getPlayerCount()];
    }

    @Override
    protected void handleMessage(Object o) {
        // Every message is logged. EggMultiply is consumed here and never reaches the base
        // handler.
        Gdx.app.log("CheckGameMessage", o.toString());
        if (o instanceof NotifyMessage.EggMultiply) {
            eggMultiply = ((NotifyMessage.EggMultiply) o).multiply;
        } else {
            super.handleMessage(o);
        }
    }

    @Override
    protected int getCardsPerSuit() {
        return 9;
    }

    @Override
    protected void onTurnChange(int playerIndex) {
        super.onTurnChange(playerIndex);
        resetButton.setVisible(false);
    }

    @Override
    protected CardSelectionHand createPlayerPack() {
        // The selection hand is bound to the table's ColumnStack, so tablePack must be created
        // before the player pack.
        return new SelectionGroup((ColumnStack) tablePack);
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        layoutResetButton();
    }

    @Override
    protected BaseGame createBaseGame(int players) {
        return new MinelorGame(isOnlineGame(), players);
    }

    @Override
    BaseRenderer createHandRenderer(CarState carState) {
        return new BuraRenderer(app, carState);
    }

    @Override
    protected void onRoundEnd() {
        // Clears any leftover selection before the hand is rebuilt and table clicks are removed.
        if (playerPacks!=null&&playerPacks[0] != null) {
            playerPacks[0].uncheckAll();
        }
        if (!app.demoMode) {
            refreshHand(true);
        }
        clearTableListeners();
    }

    @Override
    public int getPlayerCount() {
        // Caps the seat count at 4 even when more players are agreed.
        return Math.min(this.agreed.players,4);
    }

    @Override
    protected String getScoreLabel() {
        String[] text = {"Штраф:", "Штраф:", "Penalty:"};
        return text[app.settings.language];
    }
}
