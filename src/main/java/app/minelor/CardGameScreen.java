/*
 * Drives the card-table view of a networked card game. It builds card actors from per-suit texture
 * sheets and lays out the shared main pack, the table pack, one hand per seat and one extra pack
 * per seat at the seat's win-pack point, using the seat manager's geometry. As network messages
 * arrive, it moves card actors between these packs. handleMessage sends each deal, move,
 * multi-move, drop and main-pack message to its handler and passes anything else to the
 * superclass. startRound, called from startNewRound and restoreFullGame, rebuilds the packs in a
 * fixed order. While the drop timer counted down in update is positive, the message queue is held;
 * a tap on the table area shortens that wait.
 */
package app.minelor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.allGames.screensCardPacks.CardPackAdapter;
import com.raldavik.mkenin.agf.allGames.screensCardPacks.TableCardPackAdapter;
import com.raldavik.mkenin.agf.newVersion.BaseGameMoveChecker;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardGameBoard;
import com.raldavik.mkenin.agf.newVersion.CardPack;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameTablePack;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.NotifyMessage;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.util.ArrayList;
import java.util.List;

import app.cardhand.CardFanLayout;
import app.cardhand.CardImage;
import app.cardhand.CardSelectionHand;
import app.cardhand.IndexedCardHand;
import app.game.ui2.PlayerSeatView;
import game.ui.FadingImage;
import game.ui.LabelPanel;
import game.ui.ScaledImage;
import game.ui.ScaledTextBox;
import game.ui.SuitIcon;
import geometry.Bounds;
import layout.SeatLayout;
import layout.carousel.SingleItemLayout;
import layout.roundstart.RoundStartLayout;

/**
 * Subclasses supply the number of cards per suit, game-specific setup, and what happens when a
 * table drop finishes.
 */
public abstract class CardGameScreen extends CardGameScreen2 {

    /**
     * Shows the number of cards in the main pack; it is removed from the stage once that pack is
     * empty.
     */
    protected LabelPanel packCountLabel;
    /**
     * Cards played to the table; initTablePack replaces it at each startRound.
     */
    protected IndexedCardHand tablePack;
    protected SuitIcon trumpIcon;
    /**
     * Indexed as [suit][power]: 4 suits with 13 slots each, of which loadCardTextures fills the
     * first getCardsPerSuit.
     */
    protected TextureRegion[][] cardRegions;

    /**
     * The pack cards are dealt from; addCardToPack looks up actors in it and moves them to a seat.
     */
    protected CardSelectionHand mainPack;
    /**
     * One hand per seat, with index 0 the local seat; other seats and viewer mode get the faceUp
     * flag set when cards are dealt.
     */
    protected CardSelectionHand[] playerPacks;
    /**
     * After createPlayerPacks this holds the same object as playerPacks[0].
     */
    protected CardSelectionHand firstPlayerPack;

    /**
     * One pack per seat, anchored at that seat's win-pack point; its cards are cleared on each new
     * round.
     */
    protected List<CardSelectionHand> handPacks = new ArrayList<>();

    /**
     * Wraps the local hand for moveChecker; a new adapter is made each time createPlayerPacks
     * runs.
     */
    protected CardPackAdapter playerPackAdapter;
    protected TableCardPackAdapter tablePackAdapter;
    /**
     * Not assigned in this class; it must be set before updateHandInteraction runs on the local
     * player's turn.
     */
    protected BaseGameMoveChecker moveChecker;

    /**
     * Invisible actor over the middle of the screen; it receives table taps through
     * tableClickListener.
     */
    protected Actor tableArea;
    /**
     * Kept equal to tableArea's box; CardTouchListener uses it as the drop target when dragging
     * cards.
     */
    protected Rectangle tableBounds;

    /**
     * Untyped list of CardSelectionHand; scaleAnimatedPacks casts it back when rescaling.
     */
    protected List animatedPacks = new ArrayList();
    private TextureRegion backRegion;
    private String[] cardImagePaths;

    /**
     * -1 means no trump; otherwise a suit index into suitIcons.
     */
    protected int trumpSuit = -1;

    /**
     * Every card actor made by dealPackCards, so the next startRound can remove all of them from
     * the stage.
     */
    protected List playedCards = new ArrayList();
    /**
     * Seat drawn in yellow by highlightActivePlayer; -1 means no seat is highlighted.
     */
    protected int activePlayer = -1;
    /**
     * Seat whose table drop is pending, handed to onDropTimerExpired when the timer runs out.
     */
    private int dropPlayer;
    private TextureRegion timelineRegion;
    /**
     * Seconds left before a table drop completes; while this is above zero, processMessageQueue
     * does not forward to the superclass.
     */
    protected float dropTimer = 0;
    /**
     * Drag grab offset and the card's original z-index, written by CardTouchListener during a
     * drag.
     */
    float dragOffsetX;
    float dragOffsetY;
    int savedZIndex;
    /**
     * Holds at most one PlayerMessage per seat, because both show methods remove a seat's old
     * message before adding a new one.
     */
    protected List messageLabels = new ArrayList();

    public CardGameScreen(CardGame app, cSettings.GAME_TYPE game, cSettings.GAME_CODE game_code, BaseAgreed agreed) {
        super(app, game, game_code, agreed);
        // Built here so the listener already exists when updateTableArea first calls
        // enableTableClicks.
        createClickListener();
    }

    /**
     * Pairs a seat index with its floating message actor, so the message can be repositioned on
     * resize or replaced by the next message for that seat.
     */
    public static class PlayerMessage {
        int playerIndex;
        FadingImage messageActor;

        public PlayerMessage(int playerIndex, FadingImage messageActor) {
            super();
            this.playerIndex = playerIndex;
            this.messageActor = messageActor;
        }

    }

    /**
     * Called from update once dropTimer crosses zero, with the seat recorded by onDropTableCards.
     */
    protected abstract void onDropTimerExpired(int dropPlayer2);

    private TextureRegion[] suitIcons;
    protected ClickListener tableClickListener;

    /**
     * A table tap shortens at most one pending wait. Example: an offline tap-to-drop timer of 300
     * s drops to 0.01, and the next update ends it. Waits of 0.3 s or less are left alone.
     */
    protected void createClickListener() {
        tableClickListener = new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (dropTimer > 0.3f) {
                    dropTimer = 0.01f;
                } else if (nextMessageDelay > 0.3f) {
                    nextMessageDelay = 0.01f;
                }

            }
        };
    }

    /**
     * Builds one 203×283 pixel region per card from the suit sheets already queued by loadAssets
     * or reloadCardImages. Example: power 7 lands at column 2, row 1, which is offset (406, 283).
     */
    private void loadCardTextures() {
        String[] cardFiles = new String[4];
        int faceIndex = getFaceCardsIndex();
        int backIndex = getBackCardsIndex();
        String namePrefix = "cards/" + app.settings.deckOfCards.get(faceIndex).name;
        cardFiles[0] = namePrefix + "Pik.png";
        cardFiles[1] = namePrefix + "Tref.png";
        cardFiles[2] = namePrefix + "Bub.png";
        cardFiles[3] = namePrefix + "Cherv.png";
        cardImagePaths = cardFiles;
        Texture[] textures = new Texture[4];
        int index = 0;
        for (String path : cardFiles) {
            Texture texture = textures[index] = (Texture) assets.get(path);
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            index++;
        }
        // The array is allocated once and reused, so getCardsPerSuit may not exceed its 13 slots.
        if (cardRegions == null) {
            cardRegions = new TextureRegion[4][13];
        }
        // each suit texture holds the cards in rows of five
        for (int suit = 0; suit < 4; suit++) {
            int column = 0;
            int row = 0;
            for (int power = 0; power < getCardsPerSuit(); power++) {
                cardRegions[suit][power] = new TextureRegion(textures[suit], (int) (column * 203.0f),
                        (int) (row * 283.0f), 203, 283);
                if (++column >= 5) {
                    row++;
                    column = 0;
                }
            }
        }
        // The back sheet uses the same five-wide grid. Example: backIndex 7 gives row 1, column 2,
        // offset (406, 283).
        int backRow = backIndex / 5;
        Texture backTexture = (Texture) assets.get("cards/backs.png");
        backTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        backRegion = new TextureRegion(backTexture, (int) ((backIndex - backRow * 5) * 203.0f), (int) (backRow * 283.0f),
                203, 283);
    }

    /**
     * Precedence: a per-game special back wins. Next comes tryBackCards, which is used whenever
     * tryFaceCards is non-negative. Last is the saved backCards, reset to 0 first if it is beyond
     * the list of backs.
     */
    private int getBackCardsIndex() {
        cSettings settings = app.settings;
        if (settings.backCards >= settings.cardBack.size) {
            settings.backCards = 0;
        }
        int backCards = settings.backCards;
        if (settings.tryFaceCards >= 0) {
            backCards = settings.tryBackCards;
        }
        if (gameCode >= 0) {
            int special = settings.specialBackCards[gameCode];
            if (special >= 0) {
                return special;
            }
        }
        return backCards;
    }

    /**
     * Same precedence as the back index: per-game special face, then tryFaceCards, then faceCards,
     * which is reset to 0 when out of range.
     */
    private int getFaceCardsIndex() {
        cSettings settings = app.settings;
        if (settings.faceCards >= settings.deckOfCards.size) {
            settings.faceCards = 0;
        }
        int faceCards = settings.faceCards;
        if (settings.tryFaceCards >= 0) {
            faceCards = settings.tryFaceCards;
        }
        if (gameCode >= 0) {
            int special = settings.specialFaceCards[gameCode];
            if (special >= 0) {
                return special;
            }
        }
        return faceCards;
    }

    /**
     * Reapplies seat geometry after createPlayerModels queues fresh layouts. Before the first
     * startRound, playerPacks is null, and the table, main and hand packs are skipped too.
     */
    private void updateSeatLayout() {
        createPlayerModels();
        if (playerPacks == null) {
            return;
        }
        for (int i = 0; i < getPlayerCount(); i++) {
            SeatLayout seat = seatManager.getSeat(i);
            CardFanLayout pack = playerPacks[i];
            if (pack != null) {
                pack.setBounds(seat.getX1(), seat.getY1(), seat.getX2(), seat.getY2());
                playerPacks[i].setRotationRange(seat.getRangeStart(), seat.getRangeEnd());
                playerPacks[i].setMaxStep(seat.getOffsetX(), seat.getOffsetY());
            }
        }
        updateTablePack();
        updateMainPack();
        positionHandPacks();
    }

    /**
     * Hook checked before moveChecker; a subclass can return false to keep a card from being
     * offered even when the move rule allows it.
     */
    protected boolean isCardPlayable(CardImage card) {
        return true;
    }

    /**
     * Returns false while packs don't exist yet, so onFirstPackEmpty does not act before the first
     * deal.
     */
    protected boolean isFirstPackEmpty() {
        if (playerPacks != null && playerPacks[0] != null) {
            return playerPacks[0].size() == 0;
        }
        return false;
    }

    protected boolean isCounterVisible() {
        return true;
    }

    /**
     * Queues the four suit sheets for the saved or trial deck, plus the backs sheet and a button
     * texture; loadCardTextures reads them later from the asset manager.
     */
    @Override
    protected void loadAssets() {
        super.loadAssets();
        int cardIndex = app.settings.faceCards;
        if (app.settings.tryFaceCards >= 0) {
            cardIndex = app.settings.tryFaceCards;
        }
        String[] cardFiles = new String[4];
        String namePrefix = "cards/" + app.settings.deckOfCards.get(cardIndex).name;
        cardFiles[0] = namePrefix + "Pik.png";
        cardFiles[1] = namePrefix + "Tref.png";
        cardFiles[2] = namePrefix + "Bub.png";
        cardFiles[3] = namePrefix + "Cherv.png";

        for (int i = 0; i < 4; i++) {
            loadTextureAsync(cardFiles[i]);
        }
        loadTextureAsync("cards/backs.png");
        loadTextureAsync("universal/buttonWhite.png");
    }

    protected abstract int getCardsPerSuit();

    protected abstract void initGameSpecific();

    /**
     * The trump indicator goes on the stage only once the main pack has been dealt out.
     */
    protected void onDealEnded() {
        if (mainPack.size() == 0) {
            refreshTrumpIndicator();
        }
    }

    @Override
    protected void setGameState(GAME_STATE state) {
        // Every state change also clears all per-seat floating messages.
        super.setGameState(state);
        clearMessages();
    }

    @Override
    public void startNewRound(NotifyMessage.InitStartRoundParametersComplite p) {
        // trumpSuit is set before startRound because setMainPack builds the trump icon from it.
        // The animated-pack list is rebuilt afterwards because it needs the new packs, and
        // updateViewport runs last to lay them out.
        super.startNewRound(p);
        app.playSound(app.assets2.shuffleSound);
        trumpSuit = p.trumpSuit;
        startRound(p.mainPack);
        updatePlayerNames();
        rebuildAnimatedPacks();
        updateViewport();
    }

    @Override
    protected void restoreFullGame(NotifyMessage.FullGameParameters parameters) {
        super.restoreFullGame(parameters);
        CardGameBoard gameBoard = (CardGameBoard) parameters.gameBoard;
        // startRound runs before trumpSuit is read from the board, so its trump icon is stale;
        // createTrumpIndicator below rebuilds it with the restored suit.
        startRound(gameBoard.getMainPack());
        trumpSuit = gameBoard.getTrumpSuit();
        if (trumpSuit >= 0) {
            setTrumpSuit(trumpSuit);
            tablePack.setTrump(trumpSuit);
        }
        createTrumpIndicator();
        if (mainPack.size() == 0) {
            packCountLabel.remove();
        } else {
            packCountLabel.setText("" + mainPack.size());
        }
        for (int i = 0; i < gameBoard.getNumPlayers(); i++) {
            // Board positions differ from screen seats. Cards go to the seat returned by
            // toLocalSeat, while the score panel is still addressed by board index.
            int seatIndex = toLocalSeat(i);
            int roundPoints = gameBoard.getRoundPoints(i);
            // Round points are shown for the screen seat, while the total score is set by board
            // index.
            if (roundPoints != 0) {
                onRoundPoints(seatIndex, roundPoints);
            }
            int points = gameBoard.getPoints(i);
            scorePanel.setScore(i, points, playerId);
            // Seats other than the local one, and every seat in viewer mode, get faceUp set.
            dealPackCards(gameBoard.getPlayerPack(i), playerPacks[seatIndex], seatIndex > 0 || app.viewersMode);
            // Each restored card is tagged with its seat through its group index, as addCardToPack
            // does for dealt cards.
            for (int j = 0; j < playerPacks[seatIndex].size(); j++) {
                playerPacks[seatIndex].cardAt(j).setGroupIndex(seatIndex);
            }
        }
        // Relaid once after all seats are filled, so the local fan reflects the whole restored
        // hand.
        playerPacks[0].relayout();
        dealPackToTable(parameters.gameBoard.getTablePack(), parameters.gameBoard.getPlayerHand());
        rebuildAnimatedPacks();
        updateViewport();
    }

    /**
     * Strips every listener from the local hand, so no card can be sent until
     * updateHandInteraction adds listeners again. With refresh set, cards are also recoloured
     * (light gray by default). Preferences are saved afterwards.
     */
    protected void refreshHand(boolean refresh) {
        if (playerPacks != null && playerPacks[0] != null) {
            for (int i = 0; i < playerPacks[0].size(); i++) {
                disableCard(playerPacks[0].cardAt(i), refresh);
            }
        }
        savePreferences();
    }

    protected void onPlayerMoved(int playerIndex, boolean drop) {

    }

    @Override
    protected void onViewerCountChanged(int viewers) {
        if (scorePanel != null) {
            scorePanel.setStatus(viewers);
        }
    }

    /**
     * Clears the active seat's colour, then redraws the highlight over all seats.
     */
    protected void onShowFirstCard() {
        if (activePlayer >= 0) {
            resetSeatColorAt(activePlayer);
            highlightActivePlayer();
        }
    }

    @Override
    protected void setTurn(int newTurn) {
        // The turn timer is switched off on the old seat before super.setTurn changes turnPlayer,
        // and switched on for the new seat after it.
        if (playerSeats != null && turnPlayer >= 0) {
            playerSeats[turnPlayer].setTimerEnabled(false);
        }
        super.setTurn(newTurn);
        if (gameState == GAME_STATE.GAME_ROUND) {
            if (playerPacks != null && playerPacks[0] != null) {
                playerPacks[0].deselectAll();
            }
            // During a round, the local turn enables legal cards, and any other turn strips
            // listeners so nothing can be sent out of turn. Viewer mode and reconnect waits skip
            // both.
            if (!app.viewersMode && !waitingReconnect) {
                if (turnPlayer == 0) {
                    updateHandInteraction();
                } else {
                    refreshHand(true);
                }
            }

        }
        if (playerSeats != null && turnPlayer >= 0) {
            playerSeats[turnPlayer].setTimerEnabled(true);
        }

        // When avatars are not drawn in the game view, the turn indicator is moved to the new
        // seat's avatar position and placed at the back of the bottom layer.
        if (!app.avatarInGame && turnIndicator != null && newTurn >= 0) {
            turnIndicator.remove();
            turnIndicator.setPosition(avatarPositions[newTurn].x, avatarPositions[newTurn].y, Align.center);
            addToLayer(turnIndicator, LayerSlot.DOWN);
            turnIndicator.toBack();
        }
    }

    protected void onDropTimerExpiredAll() {
    }

    /**
     * Round points appear as a points bubble over the seat.
     */
    @Override
    protected void onRoundPoints(int playerIndex, int points) {
        showPlayerBadge(PlayerSeatView.BubbleType.POINTS, playerIndex, points);
    }

    @Override
    protected void updateViewport() {
        updateSeatLayout();
        scaleAnimatedPacks();
        if (packCountLabel != null) {
            packCountLabel.setScale(app.getScaleFactor());
            positionCounterLabel();
        }
        if (trumpIcon != null) {
            trumpIcon.setScale(app.getScaleFactor());
            positionTrumpIcon();
        }
        if (tableArea != null) {
            updateTableArea();
        }
        positionMessages();
    }

    protected void highlightActivePlayer() {
        // Colours exactly one seat yellow, the one at activePlayer, and resets all others to
        // white.
        if (activePlayer >= 0 && playerSeats != null) {
            int index = 0;
            for (PlayerSeatView seat : playerSeats) {
                if (index == activePlayer) {
                    seat.setColor(Color.YELLOW);
                } else {
                    seat.setColor(Color.WHITE);
                }

                index++;
            }
        }
    }

    /**
     * Finds the played card in the mover's pack by suit and power. If it isn't found, only the
     * sound, timer and hook steps run.
     */
    protected void onPlayerMove(NotifyMessage.PlayerMove p) {
        CardImage playedCard = playerPacks[p.playerID].findCard(p.suit, p.power);

        if (playedCard != null) {
            playedCard.faceUp = p.turned;
            playedCard.setColor(Color.WHITE);
            // Listeners and touch are removed so a card on the table can't be played again.
            playedCard.clearListeners();

            playedCard.setTouchable(Touchable.disabled);
            tablePack.playCard(playedCard, p.playerID, false);
            if (p.playerID == 0 && !app.viewersMode)
                refreshHand(true);
        }
        app.playSound(app.assets2.moveCardSound);
        if (playerSeats != null && turnPlayer >= 0) {
            playerSeats[turnPlayer].setTimerEnabled(false);
        }
        onPlayerMoved(p.playerID, p.drop);
        // Online, the next queued message is handled almost at once instead of after the normal
        // delay.
        if (this.isOnlineGame()) {
            nextMessageDelay = 0.001f;
        }
    }

    /**
     * Same as onPlayerMove for several cards, except each found card is stacked with addToTop
     * rather than played to the mover's table slot.
     */
    protected void onPlayerMoveMulti(NotifyMessage.PlayerMoveMulti p) {
        if (turnIndicator != null) {
            turnIndicator.remove();
        }
        CardSelectionHand playerHand = playerPacks[p.playerID];
        app.playSound(app.assets2.moveCardSound);
        for (int j = 0; j < p.getCards().length; j++) {
            CardImage playedCard = playerHand.findCard(p.getCards()[j].suit, p.getCards()[j].power);
            if (playedCard != null) {
                playedCard.faceUp = p.turned;
                playedCard.setColor(Color.WHITE);
                playedCard.clearListeners();
                playedCard.setTouchable(Touchable.disabled);
                tablePack.addToTop(playedCard);
            }
        }
        if (p.playerID == 0 && !app.viewersMode) {
            refreshHand(true);
        }
        if (playerSeats != null && turnPlayer >= 0) {
            playerSeats[turnPlayer].setTimerEnabled(false);
        }
        onPlayerMoved(p.playerID, p.drop);
        if (this.isOnlineGame()) {
            nextMessageDelay = 0.001f;
        }
    }

    protected void onRedealNeeded(int playerIndex, int reason) {

    }

    /**
     * A repeat drop for the same seat while its timer still runs is ignored. Durations: 1.5 s
     * times the animation multiplier; with dropTap, 3 s online or 300 s offline, which a table tap
     * shortens; with autoNextRound, 0.1 s and no status label.
     */
    protected void onDropTableCards(int playerId2) {
        if (dropTimer > 0 && dropPlayer == playerId2) {
            return;
        }
        this.dropPlayer = playerId2;
        if (!this.autoNextRound) {
            dropTimer = 1.5f * app.settings.globalAnimationMultipler;
            if (app.gameSettings.dropTap) {
                if (isOnlineGame()) {
                    dropTimer = 3;
                } else {
                    dropTimer = 300;
                }
            }
            nextMessageDelay = 0.001f;

            showStatusLabel(this.actionText);
        } else {
            dropTimer = 0.1f;
            this.nextMessageDelay = 0.001f;
        }
    }

    /**
     * Draws the local turn's remaining time as a vertical bar at the right edge. Example: 5 of 10
     * s left at scale 1 gives a 100 px bar. It wraps its own batch begin and end, because render
     * calls it after the stage has drawn.
     */
    void drawTimeline() {
        if (turnTimeLeft <= 0 || turnTimeRounded <= 0)
            return;
        if (timelineRegion == null) {
            Texture texture = loadTexture("universal/timeline.png");
            timelineRegion = new TextureRegion(texture, 0, 0, 64, 64);
        }
        float y = turnTimeLeft / turnTimeRounded;
        float h = 200 * app.getScaleFactor() * y;
        if (h > 0) {
            app.getCurrentStage().getBatch().begin();
            app.getCurrentStage().getBatch().draw(timelineRegion, app.getViewWidth() - 30, 5 * app.getScaleFactor(), 15 * app.getScaleFactor(), h);
            app.getCurrentStage().getBatch().end();
        }
    }

    @Override
    protected void onNewGame(NotifyMessage.NewGame newGame) {
        super.onNewGame(newGame);
        // Scores are zeroed before the score board is rebuilt for the new game.
        if (scorePanel != null) {
            scorePanel.setAllScores(0, playerId);
        }
        createScoreBoard();

    }

    /**
     * Table cards are added with faceUp false.
     */
    protected void dealPackToTable(GameTablePack tablePack2, int packIndex) {
        dealPackCards(tablePack2, tablePack, false);
    }

    /**
     * With m.playerID non-negative, the turn menu opens for that seat unless the game is over.
     * Otherwise the name panel is shifted up by 70 during a continuing game and table taps are
     * enabled.
     */
    protected void finishRound(NotifyMessage.RoundOver m, int[] animatePoints) {
        activePlayer = -1;
        namePanel.updateAll(m.roundResultPoints, animatePoints, playerId);
        scorePanel.setScores(m.gamePoints, playerId);
        savePreferences();
        onFirstPackEmpty();
        onRoundEnd();
        if (m.playerID >= 0) {
            if (!isGameOver())
                this.onTurnChange(m.playerID);
            namePanel.resetOffsetY();
        } else {
            if (!isGameOver()) {
                namePanel.setOffsetY(70);
            } else {
                namePanel.resetOffsetY();
            }
            enableTableClicks();
        }
    }

    /**
     * Only a card still carrying listeners, which updateHandInteraction adds to legal cards, is
     * sent. refreshHand(false) strips every listener first, so a second tap before the reply sends
     * nothing.
     */
    protected synchronized void sendPlayerMove(CardImage cardImg) {
        if (cardImg.getListeners().size > 0) {
            refreshHand(false);
            gameChannel.sendMessage(new NotifyMessage.PlayerMove(playerId, cardImg.getSuit(), cardImg.getPower(), getWaitMoveID()));
        }
    }

    /**
     * Clearing listeners alone is enough to make the card unsendable, because of the guard in
     * sendPlayerMove.
     */
    protected void disableCard(CardImage cardImg, boolean refresh) {
        cardImg.clearListeners();

        if (refresh)
            cardImg.setColor(getCardColor(cardImg));
    }

    /**
     * The highlight runs before activePlayer changes, so it still uses the previous seat. The new
     * dealer is coloured on the next highlightActivePlayer call, such as from onShowFirstCard or
     * updatePlayerNames.
     */
    protected void onPlayerDeal(NotifyMessage.PlayerDeal p) {
        if (playerSeats != null && activePlayer >= 0 && activePlayer < playerSeats.length) {
            resetSeatColorAt(activePlayer);
        }
        highlightActivePlayer();
        activePlayer = p.playerID;
    }

    protected void showPlayerBadge(PlayerSeatView.BubbleType type, int playerIndex, int value) {
        playerSeats[playerIndex].showBubble(type, String.valueOf(value));
    }

    protected void setTrumpSuit(int trumpSuit2) {
        // Trump is applied to the local hand only, which is then relaid.
        playerPacks[0].setTrump(trumpSuit2);
        playerPacks[0].relayout();
    }

    @Override
    protected void processMessageQueue(float deltaTime) {
        // While a table drop is pending, no further messages are processed, so later moves wait
        // for the drop to finish.
        if (dropTimer <= 0) {
            super.processMessageQueue(deltaTime);
        }

    }

    /**
     * Rebuilds the icon and puts it on the stage only when a trump suit exists.
     */
    protected void refreshTrumpIndicator() {
        if (trumpSuit >= 0) {
            createTrumpIndicator();
            addToLayer(trumpIcon, LayerSlot.MIDDLE_TOP);
        }
    }

    protected void turnDownPack(int playerIndex) {
        CardSelectionHand pack = playerPacks[playerIndex];
        for (int i = 0; i < pack.size(); i++) {
            pack.cardAt(i).faceUp = false;
        }
    }

    @Override
    protected void onFirstPackEmpty() {
        if (isFirstPackEmpty()) {
            app.showBanner(false);
        }
    }

    protected void clearMessages() {
        // Removes every seat's message actor from the stage and forgets all of them.
        for (PlayerMessage pm : (List<PlayerMessage>) messageLabels) {
            pm.messageActor.remove();
        }
        messageLabels.clear();
    }

    /**
     * Each new actor starts untouchable and goes onto the middle layer. It is tracked in
     * playedCards so the next startRound can remove it.
     */
    protected void dealPackCards(CardPack pack, CardSelectionHand cardPack, boolean faceUp) {
        CardImage cardActor;
        for (int i = 0; i < pack.getNumCards(); i++) {
            cardActor = createCardActorFor(pack.getCard(i));
            cardActor.faceUp = faceUp;
            cardActor.setTouchable(Touchable.disabled);
            addToLayer(cardActor, LayerSlot.MIDDLE);
            cardPack.appendCard(cardActor, true);
            playedCards.add(cardActor);
        }

    }

    /**
     * The local hand is centred and uses the seat's spacing as its scale; its animation duration
     * is set later in createPlayerPacks.
     */
    protected CardSelectionHand createFirstPlayerPack() {
        SeatLayout seat = seatManager.getSeat(0);
        CardSelectionHand firstPlayerPack2 = createPlayerPack();
        firstPlayerPack2.setBounds(seat.getX1(), seat.getY1(), seat.getX2(), seat.getY2());
        firstPlayerPack2.setMaxStep(seat.getOffsetX(), seat.getOffsetY());
        firstPlayerPack2.setRotationRange(seat.getRangeStart(), seat.getRangeEnd());
        firstPlayerPack2.setScale(seat.getSpacing());
        firstPlayerPack2.setCentered(true);
        this.firstPlayerPack = firstPlayerPack2;
        return firstPlayerPack2;

    }

    @Override
    protected void loadGameTextures() {
        super.loadGameTextures();
        reloadCardImages();
        createScoreBoard();
        loadSuitIcons();
        initGameSpecific();
    }

    protected void addCardListener(CardImage cardActor) {
        cardActor.addListener(new CardTouchListener(this, cardActor));
    }

    /**
     * Listeners are cleared first, so repeated calls never attach the table listener twice.
     */
    protected void enableTableClicks() {
        clearTableListeners();
        tableArea.addListener(tableClickListener);

    }

    protected IndexedCardHand createTablePackActor() {
        return new IndexedCardHand();
    }

    @Override
    protected void restartRound() {
        super.restartRound();
        createNamePanel();
    }

    protected void clearTableListeners() {
        tableArea.clearListeners();
    }

    protected void queueRoundStart() {
        seatManager.setRoundStartLayout(new RoundStartLayout(app, tableLayout));
    }

    protected void queueRoundEnd() {
        seatManager.setLayout(new SingleItemLayout(app, tableLayout));
    }

    /**
     * Empties the per-seat packs and the animated list, drops the trump suit and clears messages;
     * playerPacks and the main pack are rebuilt by the next startRound.
     */
    @Override
    protected void onNewRound() {
        for (CardSelectionHand pack : handPacks) {
            pack.clear();
        }
        animatedPacks.clear();
        trumpSuit = -1;
        clearMessages();
    }

    /**
     * power selects the column within the suit, so it must be below getCardsPerSuit or the region
     * is null.
     */
    protected CardImage createCardActor(int suit, int power) {
        return buildCardActor(cardRegions[suit][power], suit, power);
    }

    /**
     * The actor is sized from the table layout's card size and scaled by the app factor;
     * setFaceDrawable receives the shared back region.
     */
    protected CardImage buildCardActor(TextureRegion region, int suit, int power) {
        CardImage cardActor;

        cardActor = new CardImage(region, suit, power);

        cardActor.setOrigin(Align.center);
        cardActor.setSize(tableLayout.width, tableLayout.height);

        cardActor.setFaceDrawable(new TextureRegionDrawable(backRegion));

        cardActor.setScale(app.getScaleFactor());
        return cardActor;
    }

    protected Color getCardColor(CardImage playCard) {
        return Color.LIGHT_GRAY;
    }

    @Override
    protected void handleMessage(Object message) {
        // A disconnect shows a red message for 1000000 s, above the 10000 s limit, so it never
        // fades. Handling then falls through to the later checks and the superclass, because this
        // branch does not return.
        if (message instanceof NotifyMessage.PlayerExitRoom) {
            showPlayerMessage(((NotifyMessage.PlayerExitRoom) message).playerID,
                    new String[]{"отключился", "відключився", "disconnected"}[app.getLanguage()], Color.RED, 1000000.0f);
        }
        if (message instanceof NotifyMessage.NeedRedeal) {
            NotifyMessage.NeedRedeal p = (NotifyMessage.NeedRedeal) message;
            onRedealNeeded(p.playerID, p.redealCode);
            return;
        }
        if (message instanceof NotifyMessage.DealCardToPlayer) {
            NotifyMessage.DealCardToPlayer p = (NotifyMessage.DealCardToPlayer) message;
            dealCardToPlayer(p.playerID, p.suit, p.power);
            return;
        }
        if (message instanceof NotifyMessage.EndDealCardStart) {
            onShowFirstCard();
            return;
        }

        if (message instanceof NotifyMessage.ShowMainPackFirstCard) {
            NotifyMessage.ShowMainPackFirstCard m = (NotifyMessage.ShowMainPackFirstCard) message;
            // The flip only happens when the main pack still holds a card.
            if (mainPack.size() > 0) {
                mainPack.flipFirst(m.quick);
                onDropTimerExpiredAll();
            }
            return;
        }
        if (message instanceof NotifyMessage.ShowMainPackLastCard) {
            // Needs at least two cards in the main pack; with one or none, the message is ignored.
            if (mainPack.size() > 1) {
                CardImage card = mainPack.getLastCard();
                card.setOrigin(Align.center);
                card.faceUp = false;
            }
            return;
        }
        if (message instanceof NotifyMessage.HideMainPackFirstCard) {
            if (mainPack.size() > 0) {
                // After the first card settles, the trump icon is re-added and buttons are brought
                // in front of the pack.
                mainPack.settleFrom(((NotifyMessage.HideMainPackFirstCard) message).changePlace);
                refreshTrumpIndicator();
                bringButtonsToFront();
            }
            return;
        }

        if (message instanceof NotifyMessage.PlayerDeal) {
            onPlayerDeal((NotifyMessage.PlayerDeal) message);
            return;
        }
        if (message instanceof NotifyMessage.EndDealCardInGame) {
            onDealEnded();
            return;
        }
        if (message instanceof NotifyMessage.PlayerMove) {
            onPlayerMove((NotifyMessage.PlayerMove) message);
            return;
        }
        if (message instanceof NotifyMessage.PlayerMoveMulti) {
            onPlayerMoveMulti((NotifyMessage.PlayerMoveMulti) message);
            return;
        }
        if (message instanceof NotifyMessage.DropTableCards) {
            onDropTableCards(((NotifyMessage.DropTableCards) message).playerID);
            return;
        }
        super.handleMessage(message);
    }

    @Override
    public void initGameScreen() {
        // Card regions are built before the superclass initialisation runs.
        this.loadCardTextures();
        super.initGameScreen();

    }

    protected CardImage createCardActorFor(Card card) {
        return createCardActor(card.getSuit(), card.getPower());
    }

    @Override
    protected void onTurnChange(int newTurnPlayer) {
        showTurnMenu(newTurnPlayer, false);
    }

    protected CardSelectionHand createPlayerPack() {
        return new CardSelectionHand();
    }

    /**
     * Passed to setCentered on the table pack in initTablePack.
     */
    protected boolean shouldStackTable() {
        return true;
    }

    @Override
    protected void showTurnMenu(int newTurnPlayer, boolean closeHand) {
        super.showTurnMenu(newTurnPlayer, closeHand);
        // Opening the turn menu ends the active-seat highlight and detaches table taps.
        activePlayer = -1;
        clearTableListeners();
    }

    /**
     * Creates the main pack itself, not the label. Its scale is set twice, and the main-pack
     * bounds scale set second wins. The pack is then added to animatedPacks.
     */
    protected void createCounterLabel() {
        Bounds b = seatManager.getMainPackBounds();

        mainPack = createMainPack();
        mainPack.setScale(app.getScaleFactor());
        updateMainPack();
        mainPack.setMaxStep(b.offsetX, b.offsetY);
        mainPack.setRotationRange(0, 0);
        mainPack.setSpacing(5);
        mainPack.setScale(b.scale);
        mainPack.relayout();
        animatedPacks.add(mainPack);
    }

    /**
     * Creates the counter label; it is only put on the stage by setMainPack.
     */
    protected void createMainPackActor() {
        packCountLabel = new LabelPanel(app);
        packCountLabel.setSize(50, 50);
        positionCounterLabel();
        packCountLabel.setColor(1, 1, 1, 0.8f);
        packCountLabel.setTouchable(Touchable.disabled);
        packCountLabel.showText("" + mainPack.size(), 0.65f);
        packCountLabel.setScale(app.getScaleFactor());
    }

    protected CardSelectionHand createMainPack() {
        return new CardSelectionHand();
    }

    protected void positionMessages() {
        for (PlayerMessage pm : (List<PlayerMessage>) messageLabels) {
            positionMessage(pm);
        }

    }

    protected void rebuildAnimatedPacks() {
        // Order: main, table, the per-seat win packs, then player hands; null hands are skipped.
        animatedPacks.clear();
        animatedPacks.add(mainPack);
        animatedPacks.add(tablePack);
        if (!handPacks.isEmpty()) {
            animatedPacks.addAll(handPacks);
        }
        if (playerPacks != null) {
            for (CardSelectionHand p : playerPacks) {
                if (p != null) {
                    animatedPacks.add(p);
                }
            }
        }
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // The timeline is drawn only on the local turn in an internet game, on narrow screens,
        // outside viewer mode, before game over.
        if (app != null && this.turnPlayer == 0 && app.settings.internetGame && !app.isWideScreen() && !isGameOver()
                && !app.viewersMode) {
            drawTimeline();
        }
    }

    @Override
    void createPlayerModels() {
        super.createPlayerModels();

        // Both layouts are queued each time seat models are rebuilt, so updateSeatLayout picks up
        // the current ones.
        queueRoundStart();
        queueRoundEnd();
    }

    /**
     * The two offsets are passed to setRotationRange as the seat's rotation range, not as spacing.
     */
    protected CardSelectionHand createPlayerPackAt(float firstPlayerX, float firstPlayerY, float width,
            float height, float offsetX, float offsetY) {
        CardSelectionHand p = new CardSelectionHand(firstPlayerX, firstPlayerY, width, height);
        p.setRotationRange(offsetX, offsetY);
        return p;
    }

    protected void showPlayerMessage(int playerIndex, String message, Color color, float time) {
        // Seats without a pack, or an index past the array, get no message.
        if (playerPacks == null || playerPacks.length <= playerIndex || playerPacks[playerIndex] == null) {
            return;
        }

        // Replaces the seat's existing message. The break leaves the loop right after removal, so
        // iteration never continues over the modified list.
        for (PlayerMessage pm : (List<PlayerMessage>) messageLabels) {
            if (pm.playerIndex == playerIndex) {
                pm.messageActor.remove();
                messageLabels.remove(pm);
                break;
            }
        }
        final FadingImage ma = new ScaledTextBox(app, message, color);

        PlayerMessage m = new PlayerMessage(playerIndex, ma);

        this.positionMessage(m);

        messageLabels.add(m);

        // very long times keep the message until it is replaced
        if (time < 10000)
            ma.fadeOutThen(time, () -> messageLabels.remove(m));

        addToLayer(ma, LayerSlot.MIDDLE_TOP);

    }

    /**
     * A null pack ends the game, first telling the server to close the room in an internet game.
     * Otherwise the pack is created and filled, the counter label is made once and relabelled
     * afterwards, and the trump icon is recreated.
     */
    protected void setMainPack(CardPack mainPackPack) {
        if (mainPackPack == null) {
            if (isInternetGame()) {
                sendMessage2(new cSocketMessage.PlayerCloseRoomMessage());
            }
            exitGame();
            return;
        }
        createCounterLabel();

        dealPackCards(mainPackPack, mainPack, true);

        if (packCountLabel == null) {
            createMainPackActor();
        } else {
            packCountLabel.remove();
            packCountLabel.setText(mainPack.size() + "");
        }
        if (trumpIcon != null) {
            trumpIcon.remove();
        }
        createTrumpIndicator();

        if (isCounterVisible()) {
            addToLayer(packCountLabel, LayerSlot.MIDDLE);
        }
        bringButtonsToFront();

    }

    /**
     * Every tracked pack gets the current app scale and has dragging enabled.
     */
    private void scaleAnimatedPacks() {
        for (CardSelectionHand pack : (List<CardSelectionHand>) animatedPacks) {
            pack.setCardScale(app.getScaleFactor());
            pack.setDragEnabled(true);
        }
    }

    private void loadSuitIcons() {
        suitIcons = new TextureRegion[4];
        for (int i = 0; i < 4; i++) {
            suitIcons[i] = app.skin.getRegion("suitBig" + i);
        }
    }

    /**
     * Keeps the label's left half on screen. Example: width 50 at scale 2 gives a minimum x of 50.
     * The label sits a quarter card height above the pack centre.
     */
    private void positionCounterLabel() {
        float x = mainPack.getCenterX();
        float y = mainPack.getCenterY();
        if (x < packCountLabel.getWidth() * app.getScaleFactor() * 0.5f) {
            x = packCountLabel.getWidth() * app.getScaleFactor() * 0.5f;
        }
        this.packCountLabel.setPosition(x, y + this.tableLayout.height * 0.25f, Align.center);
    }

    /**
     * Same left-edge clamp as the counter label, but for the 60-wide icon, placed 10 units above
     * the pack centre.
     */
    private void positionTrumpIcon() {
        float x = mainPack.getCenterX();
        float y = mainPack.getCenterY();
        if (x < trumpIcon.getWidth() * app.getScaleFactor() * 0.5f) {
            x = trumpIcon.getWidth() * app.getScaleFactor() * 0.5f;
        }
        this.trumpIcon.setPosition(x, y + 10, Align.center);
    }

    /**
     * Old suit sheets are unloaded only when the deck changed, which is detected by comparing the
     * first path; the new paths are always queued.
     */
    private void reloadCardImages() {
        int cardIndex = getFaceCardsIndex();

        String namePrefix = "cards/" + app.settings.deckOfCards.get(cardIndex).name;
        if (cardImagePaths != null && !cardImagePaths[0].equals(namePrefix + "Pik.png")) {
            for (String tex : cardImagePaths) {
                this.assets.unload(tex);
            }
        }
        cardImagePaths = new String[]{
            namePrefix + "Pik.png",
            namePrefix + "Tref.png",
            namePrefix + "Bub.png",
            namePrefix + "Cherv.png"
        };
        for (String tex : cardImagePaths) {
            loadTextureAsync(tex);
        }
        loadTextureAsync("cards/backs.png");
    }

    /**
     * Symbol messages are a square 75 units times the scale; text messages keep their own size at
     * label scale 0.7.
     */
    private void positionMessage(PlayerMessage pm) {
        float x;
        float y;
        float w;
        float h;
        if (pm.messageActor instanceof ScaledImage) {
            w = h = app.getScaleFactor() * 75;
            pm.messageActor.setSize(w, h);
        } else {
            ((ScaledTextBox) pm.messageActor).setLabelScale(0.7f);
            w = pm.messageActor.getWidth();
            h = pm.messageActor.getHeight();
        }

        x = playerPacks[pm.playerIndex].getCenterX();
        y = playerPacks[pm.playerIndex].getCenterY();

        // keep the message inside the screen
        if (y < h * 0.55f) {
            y = h * 0.55f;
        } else if (y > app.getViewHeight() - h * 0.55f) {
            y = app.getViewHeight() - h * 0.55f;
        }
        if (x > app.getViewWidth() - w * 0.55f) {
            x = app.getViewWidth() - w * 0.55f;
        } else if (x < w * 0.55f) {
            x = w * 0.55f;
        }

        pm.messageActor.setPosition(x, y, Align.center);
    }

    /**
     * Always replaces the icon. Without a trump it stays a blank 60×60 actor, and it is not added
     * to the stage here.
     */
    private void createTrumpIndicator() {
        if (trumpIcon != null) {
            trumpIcon.remove();
        }
        trumpIcon = new SuitIcon(app);
        trumpIcon.setSize(60, 60);
        if (trumpSuit >= 0) {
            trumpIcon.setRegion(suitIcons[trumpSuit]);
            trumpIcon.setScale(app.getScaleFactor());
            positionTrumpIcon();
        }
    }

    /**
     * The local hand animates with 0.2 times the multiplier and other seats with 0.25; the local
     * adapter is made right after its pack.
     */
    private void createPlayerPacks() {
        playerPacks = new CardSelectionHand[getPlayerCount()];
        playerPacks[0] = createFirstPlayerPack();
        playerPacks[0].setDuration(app.settings.globalAnimationMultipler * 0.2f);
        playerPackAdapter = new CardPackAdapter(playerPacks[0]);
        for (int i = 1; i < getPlayerCount(); i++) {
            SeatLayout seat = seatManager.getSeat(i);
            playerPacks[i] = createPlayerPackAt(seat.getX1(), seat.getY1(), seat.getX2(), seat.getY2(),
                    seat.getRangeStart(), seat.getRangeEnd());
            playerPacks[i].setMaxStep(seat.getOffsetX(), seat.getOffsetY());
            playerPacks[i].setScale(seat.getSpacing());
            playerPacks[i].setDuration(app.settings.globalAnimationMultipler * 0.25f);
        }
    }

    /**
     * Viewer mode: cards are white and untouchable. Legal cards: white, touchable, get a listener,
     * and rise 9% of a card height when hints are on. Other cards: with hints off they stay white
     * and touchable but have no listener, so taps send nothing; with hints on they only take
     * getCardColor.
     */
    protected void updateHandInteraction() {
        CardSelectionHand hand = playerPacks[0];
        for (int i = 0; i < hand.size(); i++) {
            CardImage cardImage = hand.cardAt(i);
            cardImage.clearListeners();
            if (app.viewersMode) {
                cardImage.setColor(Color.WHITE);
                cardImage.setTouchable(Touchable.disabled);
                continue;
            }
            if (isCardPlayable(cardImage)) {
                if (moveChecker.isCanMove(cardImage.getSuit(), cardImage.getPower(),
                        playerPackAdapter, tablePackAdapter, trumpSuit)) {
                    cardImage.setColor(Color.WHITE);
                    cardImage.setTouchable(Touchable.enabled);
                    addCardListener(cardImage);
                    if (CardGame.cardHintVisible) {
                        cardImage.addAction(Actions.moveBy(0, this.tableLayout.height * 0.09f, 0.1f));
                    }
                    continue;
                }
            }
            if (!CardGame.cardHintVisible) {
                cardImage.setColor(Color.WHITE);
                cardImage.setTouchable(Touchable.enabled);
                continue;
            }
            cardImage.setColor(getCardColor(cardImage));
        }
    }

    protected void dealCardToPlayer(int playerIndex, int suit, int power) {
        addCardToPack(playerIndex, suit, power, true);

    }

    /**
     * No-op until initTablePack has created the table pack.
     */
    protected void updateTablePack() {
        if (tablePack == null)
            return;
        Bounds b = seatManager.getTableBounds();
        tablePack.setBounds(b.left, b.top, b.right, b.bottom);
    }

    @Override
    protected void createTableWidgets() {
        // The hook runs before the superclass builds the table widgets.
        onPrepareRound();
        super.createTableWidgets();

    }

    void onPrepareRound() {

    }

    @Override
    protected void updatePlayerNames() {
        super.updatePlayerNames();
        highlightActivePlayer();
    }

    /**
     * The counter shows the main pack's size as read before the card moves to the seat pack, and
     * is removed when that size is zero.
     */
    protected void addCardToPack(int playerIndex, int suit, int power, boolean updateLoaderState) {
        CardImage imagePackCard = mainPack.findCard(suit, power);
        if (mainPack.size() == 0) {
            packCountLabel.remove();
        } else {
            packCountLabel.setText("" + mainPack.size());
        }

        imagePackCard.faceUp = (playerIndex > 0) || app.viewersMode;
        imagePackCard.setGroupIndex(playerIndex);

        playerPacks[playerIndex].addToTop(imagePackCard);
        if (updateLoaderState) {
            app.playSound(app.assets2.moveCardSound);
        }
        // The local card is disabled at once, so it can't be sent until the local turn re-enables
        // it.
        if (playerIndex == 0 && !app.viewersMode) {
            disableCard(imagePackCard, true);
        }
    }

    /**
     * Gives each per-seat pack a zero-size box at the win-pack point; handPacks must hold
     * getPlayerCount entries.
     */
    protected void positionHandPacks() {
        for (int i = 0; i < getPlayerCount(); i++) {
            SeatLayout seat = seatManager.getSeat(i);
            handPacks.get(i).setBounds(seat.getWinPackX(), seat.getWinPackY(), seat.getWinPackX(), seat.getWinPackY());
        }
    }

    protected void createHandPacks() {
        handPacks.clear();
        for (int i = 0; i < getPlayerCount(); i++) {
            SeatLayout seat = seatManager.getSeat(i);
            CardSelectionHand hand
                    = new CardSelectionHand(seat.getWinPackX(), seat.getWinPackY(), seat.getWinPackX(), seat.getWinPackY());
            // Uses the midpoint of the seat's rotation range for both ends. Example: a range of 0
            // to 90 gives 45.
            float spacing = seat.getRangeStart() + (seat.getRangeEnd() - seat.getRangeStart()) * 0.5f;

            hand.setRotationRange(spacing, spacing);
            handPacks.add(hand);
        }
    }

    /**
     * Shows the suit icon as the seat's message, replacing any earlier one. Unlike
     * showPlayerMessage, it always fades after the given time and does not check the array length.
     */
    protected void showTrumpMessage(int playerIndex, int suit, float time) {
        if (playerPacks == null || playerPacks[playerIndex] == null) {
            return;
        }

        for (PlayerMessage pm : (List<PlayerMessage>) messageLabels) {
            if (pm.playerIndex == playerIndex) {
                pm.messageActor.remove();
                messageLabels.remove(pm);
                break;
            }
        }
        final FadingImage ma = new ScaledImage(app, suitIcons[suit]);
        PlayerMessage m = new PlayerMessage(playerIndex, ma);
        this.positionMessage(m);
        ma.fadeOutThen(time, () -> messageLabels.remove(m));
        messageLabels.add(m);

        addToLayer(ma, LayerSlot.MIDDLE_TOP);

    }

    @Override
    public void update(float deltaTime) {
        super.update(deltaTime);
        // On expiry, if no message delay is pending, an offline manual game waits half the message
        // delay times the animation multiplier; otherwise it waits 0.01 s. The drop sound, save
        // and hook follow.
        if (dropTimer > 0) {
            dropTimer -= deltaTime;
            if (dropTimer <= 0) {
                if (nextMessageDelay <= 0) {
                    if (!autoNextRound && !isOnlineGame()) {
                        nextMessageDelay = messageDelay * 0.5f * app.settings.globalAnimationMultipler;
                    } else {
                        nextMessageDelay = 0.01f;
                    }
                }
                app.playSound(app.assets2.moveCardSound);
                this.savePreferences();
                onDropTimerExpired(dropPlayer);
            }
        }

    }

    @Override
    protected void onRoundEnd() {
        // At round end the local hand is deselected and its listeners are stripped (unless
        // viewing), and table taps are detached.
        if (playerPacks != null && playerPacks[0] != null) {
            playerPacks[0].deselectAll();
        }
        if (!app.viewersMode) {
            refreshHand(true);
        }
        clearTableListeners();
    }

    /**
     * Bounds are applied before scale and step. The adapter is rebuilt around the new pack so
     * moveChecker sees the current table.
     */
    protected void initTablePack() {
        Bounds b = seatManager.getTableBounds();
        tablePack = createTablePackActor();
        tablePack.setCardScale(app.getScaleFactor());
        updateTablePack();
        tablePack.setScale(b.scale);
        tablePack.setMaxStep(b.offsetX, b.offsetY);
        tablePack.setRotationRange(0, 0);
        tablePack.setCentered(shouldStackTable());
        tablePack.setDuration(app.settings.globalAnimationMultipler * 0.3f);
        tablePackAdapter = new TableCardPackAdapter(tablePack);
    }

    protected void updateMainPack() {
        if (mainPack == null)
            return;
        Bounds b = seatManager.getMainPackBounds();
        mainPack.setBounds(b.left, b.top, b.right, b.bottom);
    }

    /**
     * Covers 80% of the width and the height minus 1.2 card heights, centred. Example: 1280×720
     * with 100-high cards gives 1024×600 at (640, 360). The actor is created once; later calls
     * only resize it and tableBounds.
     */
    protected void updateTableArea() {
        if (tableArea == null) {
            tableArea = new Actor() {
                {
                    setSize(app.getViewWidth() * 0.8f, app.getViewHeight() - tableLayout.height * 1.2f);
                    setPosition(app.getHalfViewWidth(), app.getHalfViewHeight(), Align.center);
                }

            };
            tableBounds = new Rectangle(tableArea.getX(), tableArea.getY(), tableArea.getWidth(), tableArea.getHeight());
            enableTableClicks();
            addToLayer(tableArea, LayerSlot.DOWN);
            tableArea.toBack();
        } else {
            tableArea.setSize(app.getViewWidth() * 0.8f, app.getViewHeight() - tableLayout.height * 1.2f);
            tableArea.setPosition(app.getHalfViewWidth(), app.getHalfViewHeight(), Align.center);
            tableBounds.set(tableArea.getX(), tableArea.getY(), tableArea.getWidth(), tableArea.getHeight());
        }
    }

    @Override
    protected void onRoundOver(NotifyMessage.RoundOver m) {
        finishRound(m, null);
    }

    /**
     * Spreads a seat's win pack perpendicular to the seat direction, with a step of a quarter card
     * width. Example: direction (0,1), card width 80 and 4 cards give a step of 20, with x at
     * centre −40, −20, 0 and +20.
     */
    protected void fanOutHand(int playerIndex) {
        SeatLayout seat = seatManager.getSeat(playerIndex);
        CardSelectionHand fanPlayerHand = handPacks.get(playerIndex);

        float offsetX = tableLayout.width * 0.25f * seat.getDirection().y;
        float offsetY = tableLayout.width * 0.25f * -seat.getDirection().x;
        float posX = seat.getCenterX() - fanPlayerHand.size() * offsetX / 2;
        float posY = Math.max(seat.getY1(), seat.getY2()) - fanPlayerHand.size() * offsetY / 2;

        for (int i = 0; i < fanPlayerHand.size(); i++) {
            Actor cardImage = fanPlayerHand.cardAt(i);
            cardImage.addAction(Actions.moveToAligned(posX + (i) * offsetX, posY + (i) * offsetY, Align.center, 0.5f));
        }
    }

    /**
     * Old actors are removed first. The main pack must exist before the table pack and seat packs
     * are created, and onRoundStart runs last.
     */
    protected void startRound(final CardPack mainPackPack) {
        for (CardImage img : (List<CardImage>) playedCards) {
            img.remove();
        }
        playedCards.clear();
        setMainPack(mainPackPack);

        initTablePack();
        updateTableArea();
        createPlayerPacks();
        createHandPacks();
        onRoundStart();
    }

    // Members used by DebercTableScreen: hooks it overrides that nothing in the base calls.
    protected void onTurnStarted(int roundTurn) {
    }

    protected void onPlayerChanged(int turn) {
    }

    /**
     * Defaults to the cards-per-suit count; subclasses can override it.
     */
    protected int getCardsPerSuitLimit() {
        return getCardsPerSuit();
    }

}
