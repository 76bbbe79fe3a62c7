/*
 * Runs the client side of a two-player rummy round. It offers the draw pile and discard pile as
 * clickable top cards behind a glow, shows pass and knock buttons, sends take and finish requests
 * through sendMessage2, and applies incoming notifications in handleMessage. Per-round state
 * (melds, deadwood points, knock flags, drawAllowed) is reset in startNewRound and then filled by
 * messages. On a knock, each seat's melds leave the hand for pileSlots, which are laid out from
 * the seat positions. loadGameTextures creates the buttons, onPrepareRound creates the glows, and
 * startRound creates pileSlots, which rebuildAnimatedPacks and relayoutPile then read.
 */
package app.minelor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.RummyAgreed;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.CardPack;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.rummy.RummyGame;
import com.raldavik.mkenin.agf.newVersion.rummy.RummyGameBoard;
import com.raldavik.mkenin.agf.newVersion.rummy.RummyGameMoveChecker;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.NotifyMessage;

import java.util.Iterator;
import java.util.List;

import app.ui.button.IconTextButton;
import app.game.ui2.PlayerSeatView;
import app.cardhand.CardImage;
import app.cardhand.CardSelectionHand;
import app.cardhand.GroupedLayout;
import app.cardhand.RankLayout;
import deal.DealLayout;
import geometry.Bounds;
import carousel.CarState;
import layout.carousel.HiddenItemLayout;

public class RummyTable extends CardGameScreen {

    /**
     * Glow placed behind the draw-pile top card while drawing is offered; discardHighlight does
     * the same for the discard pile. Both are created in onPrepareRound and detached, not
     * destroyed, when hidden.
     */
    Image drawHighlight;
    Image discardHighlight;

    private IconTextButton passButton;
    private IconTextButton knockButton;
    private GroupedLayout handTracker;

    /**
     * Tint per meld group index, used for pile slots 0..2 in revealMelds and for hand groups in
     * getCardColor; the two tones alternate so neighbouring groups differ.
     */
    private final Color[] playerColors = new Color[]{new Color(0.8f, 0.83f, 0.8f, 1.f),
            new Color(0.83f, 0.8f, 0.8f, 1.f),
            new Color(0.8f, 0.83f, 0.8f, 1.f),
            new Color(0.83f, 0.8f, 0.8f, 1.f)};

    /**
     * Indexed by seat; melds come from CardMultiArrayMessage, deadwood from onRoundPoints, and
     * both are cleared in startNewRound.
     */
    NotifyMessage.CardMultiArrayMessage[] playerMelds = new NotifyMessage.CardMultiArrayMessage[2];
    protected int[] deadwoodPoints = new int[2];
    /**
     * Set when a TryFinishRound arrives, so onRoundPoints shows deadwood for both seats;
     * finishingPlayer stays -1 until then and drives the gin/undercut labels in finishRound.
     */
    private boolean finishPending = false;
    private int finishingPlayer = -1;
    /**
     * True at round start and cleared once the discard is taken, pass is pressed, any player move
     * arrives, or a restored board reports more than two take attempts; it gates the opening pass
     * button.
     */
    private boolean drawAllowed = true;
    /**
     * Cards waiting to join the mover's hand when the drop timer fires.
     */
    Array pendingTakenCards = new Array();
    /**
     * Card just taken from the discard pile; isCardPlayable refuses it so it cannot be thrown
     * straight back, and a deal to a player clears it.
     */
    CardImage selectedCard = null;


    private RummyAgreed rummyAgreed;
    /**
     * Indexed [seat][slot]: slots 0..2 are meld columns and slot 3 is the row of leftover cards.
     */
    private CardSelectionHand[][] pileSlots;


    public RummyTable(CardGame cardGame, RummyAgreed rummyAgreed) {
        super(cardGame, cSettings.GAME_TYPE.RUMMY, cSettings.GAME_CODE.RUMMY, rummyAgreed);
        // Each array holds three labels picked by the language index 0..2; the final label fields
        // are assigned only here.
        deadwoodPrefix = new String[]{"дэдвуд - ", "дэдвуд - ", "deadwood - "}[cardGame.getLanguage()];
        knockLabel = new String[]{"Стук", "Стук", "Knock"}[cardGame.getLanguage()];
        ginLabel = new String[]{"Джин", "Джин", "Gin"}[cardGame.getLanguage()];
        bigGinLabel = new String[]{"Бол. Джин", "Вел. Джин", "Big Gin"}[cardGame.getLanguage()];
        undercutLabel = new String[]{"Подрезка", "Підрізування", "Undercut"}[cardGame.getLanguage()];
    }


    /**
     * Disables and strips the listeners from the draw-pile top card so a second click cannot send
     * another TakeCard, then hides the glow and the knock button.
     */
    private void hideDrawHighlight() {
        if (mainPack.size() > 0) {
            mainPack.topCard().setTouchable(Touchable.disabled);
            mainPack.topCard().clearListeners();
        }
        drawHighlight.remove();
        knockButton.setVisible(false);
    }


    private void hideDiscardHighlight() {
        if (tablePack.size() > 0) {
            tablePack.topCard().setTouchable(Touchable.disabled);
            tablePack.topCard().clearListeners();
        }

        discardHighlight.remove();
        knockButton.setVisible(false);
    }

    /**
     * Does nothing in viewer mode or when the pile is empty. The click hides both glows first,
     * which also removes the listeners on both piles, then sends the TakeCard variant that names
     * no card.
     */
    private void enableDrawChoice() {
        if (mainPack.size() > 0 && !app.viewersMode) {
            mainPack.topCard().setTouchable(Touchable.enabled);
            mainPack.topCard().addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    hideDiscardHighlight();
                    hideDrawHighlight();
                    sendMessage2(new NotifyMessage.TakeCard(playerId, getWaitMoveID()));
                }
            });
            // Added to the lower layer and sent to the back so the glow sits behind the cards.
            addToLayer(drawHighlight, LayerSlot.DOWN);
            drawHighlight.toBack();
        }
    }

    @Override
    void onPrepareRound() {
        super.onPrepareRound();

        // Initial glow size is card size times 1.55 over globalCardMultipler, e.g. width 100 at
        // multiplier 1 gives 155; updateMainPack and updateTablePack later resize it to card size
        // scaled by the scale factor times 1.06.
        Color highLightColor = new Color(0.2f, 0.8F, 0.2f, 0.7f);
        drawHighlight = new Image(app.skin.getPatch("whiteLight9"));
        drawHighlight.setOrigin(Align.center);
        drawHighlight.setSize(1.55f * 1.f * tableLayout.width / app.settings.globalCardMultipler, tableLayout.height * 1.55f * 0.94f * 1.f / app.settings.globalCardMultipler);
        drawHighlight.setColor(highLightColor);


        discardHighlight = new Image(app.skin.getPatch("whiteLight9"));
        discardHighlight.setOrigin(Align.center);
        discardHighlight.setSize(1.55f * 1.f * tableLayout.width / app.settings.globalCardMultipler, tableLayout.height * 1.55f * 0.94f * 1.f / app.settings.globalCardMultipler);

        discardHighlight.setColor(highLightColor);
    }

    /**
     * Same guards as enableDrawChoice. Taking the discard also hides the pass button and clears
     * drawAllowed, so pass cannot be offered afterwards; the TakeCard sent names the suit and
     * power of the current top card.
     */
    private void enableDiscardChoice() {
        if (tablePack.size() > 0 && !app.viewersMode) {
            tablePack.topCard().setTouchable(Touchable.enabled);
            tablePack.topCard().addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    hideDiscardHighlight();
                    hideDrawHighlight();
                    passButton.setVisible(false);
                    drawAllowed = false;
                    CardImage card = tablePack.topCard();
                    sendMessage2(new NotifyMessage.TakeCard(playerId, card.getSuit(), card.getPower(), getWaitMoveID()));
                }
            });
            addToLayer(discardHighlight, LayerSlot.DOWN);
            discardHighlight.toBack();
        }
    }


    /**
     * Built once in loadGameTextures and kept hidden until updateDrawState finds low enough
     * deadwood; its click clears both piles' listeners and sends TryFinishRound.
     */
    private void createKnockButton(){
        knockButton = new IconTextButton(app, new TextureRegion(loadTexture("universal/buttonWhite.png")));
        knockButton.setSize(210*1f, 80*1f);
        knockButton.setOrigin(Align.center);
        knockButton.setClickAction(() -> {
            hideDrawHighlight();
            hideDiscardHighlight();
            knockButton.setVisible(false);
            app.playSound(app.assets2.clickSound);
            sendMessage2(new NotifyMessage.TryFinishRound(playerId, getWaitMoveID()));
        });

        knockButton.setLabelText(knockLabel, 0.65f);

        knockButton.setVisible(false);
        addToLayer(knockButton, LayerSlot.DOWN);
    }


    /**
     * Pass sends the same cardless TakeCard as a draw-pile click, but first clears drawAllowed and
     * sets a half-unit message delay.
     */
    private void createPassButton(){
        passButton = new IconTextButton(app, new TextureRegion(loadTexture("universal/buttonWhite.png")));
        passButton.setSize(210*1f, 80*1f);
        passButton.setOrigin(Align.center);
        passButton.setClickAction(() ->{
            passButton.setVisible(false);
            hideDiscardHighlight();
            drawAllowed = false;
            nextMessageDelay = app.settings.globalAnimationMultipler * 0.5f;
            sendMessage2(new NotifyMessage.TakeCard(playerId, getWaitMoveID()));
        });

        passButton.setLabelText(new String[]{"Пас", "Пас", "Pass"}[app.settings.language], 0.85f);
        passButton.setOrigin(Align.center);
        passButton.setVisible(false);
        addToLayer(passButton, LayerSlot.DOWN);
    }

    @Override
    protected Image createTopWidget() {
        return createMenuButton("Rummy");
    }

    @Override
    protected void updateTablePack() {
        super.updateTablePack();
        if (discardHighlight != null) {
            Bounds bounds = seatManager.topBounds();
            discardHighlight.setSize(tableLayout.width, tableLayout.height);
            discardHighlight.setOrigin(Align.center);
            discardHighlight.setScale(app.getScaleFactor() * 1.06f);
            discardHighlight.setPosition(bounds.left, bounds.top, Align.center);
        }
    }

    @Override
    protected boolean canSurrender(){
        return !isGameOver();
    }

    @Override
    protected void updateHandInteraction() {
        if (!updateDrawState()) {
            refreshHand(true);
            enableDiscardChoice();
            if (!passButton.isVisible())
                enableDrawChoice();
        }
    }


    @Override
    protected void onDropTimerExpired(int mover){
        // Each pending card is looked up in tablePack, which removes it there as the inline note
        // says, and then added on top of the mover's hand; the list is emptied afterwards.
        for (Iterator it = pendingTakenCards.iterator(); it.hasNext();) {
            CardImage card = (CardImage)it.next();
            tablePack.findCard(card.getSuit(), card.getPower());//to clean table pack
            CardSelectionHand hand = handPacks.get(mover);
            hand.addToTop(card);
        }
        pendingTakenCards.clear();
        nextMessageDelay = messageDelay * 3f;
    }

    @Override
    protected void restoreFullGame(NotifyMessage.FullGameParameters parameters) {
        // The rummy settings must be stored before super runs so the base restore sees them.
        agreed = rummyAgreed = (RummyAgreed)parameters.gameAgreed;
        super.restoreFullGame(parameters);
        RummyGameBoard rummyGameBoard = (RummyGameBoard)parameters.gameBoard;
        int take2 = rummyGameBoard.getNumTryTakesCards();
        if (take2 > 2)
            drawAllowed = false;

        // Equal scores, including 0 to 0 at the start, skip this. Otherwise the lowest scorer is
        // taken as defeated, and the game is over if anyone reached needPoints. For example,
        // scores 105 and 40 with needPoints 100 make player 1 defeated and gameOver true. The
        // winner is the other of the two local seats.
        if (parameters.gameBoard.getPoints(0) != parameters.gameBoard.getPoints(1)) {
            boolean gameOver = false;
            int defeatedPl = -1;
            int minPoints = 1000;
            for (int i = 0; i < getPlayerCount(); i++) {
                int playerPoints = parameters.gameBoard.getPoints(i);
                if (playerPoints < minPoints) {
                    minPoints = playerPoints;
                    defeatedPl = i;
                }
                if (playerPoints >= ((RummyAgreed) parameters.gameAgreed).needPoints)
                    gameOver = true;
            }

            if (gameOver) {
                int defeated = toLocalSeat(defeatedPl);
                int winner = defeated == 0 ? 1 : 0;
                recordGameStat(winner);
                if (!isOnlineGame())
                    setTurn(winner);

                playerSeats[defeated].setColor(Color.RED);
                scorePanel.setNameColor(defeated, Color.RED);
            }
        }
    }


    @Override
    protected void refreshHand(boolean playSound) {
        super.refreshHand(playSound);
        hideDiscardHighlight();
        hideDrawHighlight();
        knockButton.setVisible(false);
    }


    @Override
    protected boolean isCardPlayable(CardImage card){
        return card != selectedCard;
    }


    /**
     * Must run after the seats exist, since initPile reads their positions.
     */
    void createPileSlots() {
        pileSlots = new CardSelectionHand[2][4];
        initPile(0);
        initPile(1);
    }


    // slots 0..2 hold the melds, slot 3 holds the remaining cards
    void initPile(int p){//p - 0 - cur pl
        float cardHeight = tableLayout.height;
        float cardWidth = tableLayout.width;
        float y =  p > 0 ? app.getViewHeight() : 0;
        float fillCorrection = 1;
        if (app.settings.globalCardMultipler > 1f && p > 0){
            fillCorrection = 1f / app.settings.globalCardMultipler;
            cardHeight *= fillCorrection;
            cardWidth *= fillCorrection;
        }
        float sh = 0.12f * cardHeight * app.getScaleFactor();
        float vh = 0.3f * cardHeight * app.getScaleFactor();


        if (p == 1){
            sh = -sh;
            vh = -vh;
        }

        float x = playerSeats[p].getX(Align.left);
        float sw = cardWidth + 5;
        float startX = x + sw;

        float xOffsetCounter = 0;
        for (int i  = 0; i < 3; i++){
            pileSlots[p][i] = new RankLayout(startX + xOffsetCounter,  (y - vh) + 4 * sh, startX + xOffsetCounter,  y - vh);
            pileSlots[p][i].setScale(fillCorrection);
            xOffsetCounter += sw;
        }


        // Leftover row spans from one card width past the last meld column to ten card widths past
        // it, with card spacing capped at a quarter card width.
        pileSlots[p][3] = new CardSelectionHand(pileSlots[p][2].getMaxX() + cardWidth, y,
                pileSlots[p][2].getMaxX() + cardWidth * 10, y);
        pileSlots[p][3].setMaxStep(cardWidth * 0.25f, 0);

        pileSlots[p][3].setScale(fillCorrection);
    }

    /**
     * Returns true when the local hand holds more than ten cards, meaning a discard is due. Pass
     * shows only in the opening state: drawAllowed is set, one card is on the discard pile and 31
     * remain to draw, since 52 minus two hands of 10 minus 1 upcard is 31. Knock shows when
     * deadwood minus handTracker.maxPenalty() is below 11, e.g. 14 - 5 = 9.
     */
    boolean updateDrawState(){
        passButton.setVisible(false);
        knockButton.setVisible(false);
        if (drawAllowed && tablePack.size() == 1){
            if (mainPack.size() == 31 && !app.viewersMode){
                layoutPassButton();
                passButton.setVisible(true);
            }
        }

        if (playerPacks[0].size() > 10){
            hideDrawHighlight();
            hideDiscardHighlight();
            int myPoints = deadwoodPoints[0] - handTracker.maxPenalty();
            if (myPoints < 11 && !app.viewersMode) {
                layoutKnockButton();
                knockButton.setVisible(true);
            }

            super.updateHandInteraction();
            return  true;
        }
        return false;
    }




    @Override
    protected void onAgreedLoaded(BaseAgreed agreed) {
        this.agreed = rummyAgreed = (RummyAgreed) agreed;
    }

    @Override
    protected void setGameState(GAME_STATE gameState) {
        super.setGameState(gameState);
    }

    @Override
    public void startNewRound(NotifyMessage.InitStartRoundParametersComplite gameBoard) {
        super.startNewRound(gameBoard);
        createNamePanel();

        discardHighlight.remove();
        drawHighlight.remove();
        passButton.setVisible(false);
        knockButton.setVisible(false);

        playerMelds[0] = null;
        playerMelds[1] = null;
        deadwoodPoints = new int[2];
        finishingPlayer = -1;
        finishPending = false;
        drawAllowed = true;
        nextMessageDelay = messageDelay * 6;
    }




    /**
     * Reads the stored deadwood, so onRoundPoints must have run for that seat.
     */
    protected void showDeadwood(int p){
        playerSeats[p].showBubble(PlayerSeatView.BubbleType.DEADWOOD, deadwoodPrefix + deadwoodPoints[p]);
    }


    /**
     * Does nothing until melds for seat p have arrived. Each meld's cards are found in the hand by
     * suit and power, tinted and moved into slots 0..2 in message order. The leftover row is then
     * re-bounded from the last meld column, and every remaining card moves there from the front of
     * the hand. Z order rises for seat 0 and falls from 10 for seat 1.
     */
    protected void revealMelds(int p){
        CardSelectionHand hand = playerPacks[p];
        int pile = 0;

        NotifyMessage.CardMultiArrayMessage melds =  playerMelds[p];

        if (melds != null) {
            for (Iterator<List<NotifyMessage.Card>> it0 = melds.cards.iterator(); it0.hasNext(); ) {
                List<NotifyMessage.Card> meld = it0.next();
                for (Iterator it = meld.iterator(); it.hasNext(); ) {
                    NotifyMessage.Card message = (NotifyMessage.Card) it.next();
                    CardImage card = hand.findCard(message.suit, message.power);
                    card.faceUp = false;
                    card.setColor(playerColors[pile]);
                    pileSlots[p][pile].addToTop(card);
                }
                pile++;
            }//for each meld
            pileSlots[p][3].setMinX(pileSlots[p][2].getMaxX() + tableLayout.width);
            pileSlots[p][3].setMaxX(pileSlots[p][2].getMaxX() + 10 * tableLayout.width);

            int index = 0;
            while (hand.size() > 0){
                CardImage card = hand.removeAt(0);
                card.faceUp = false;
                pileSlots[p][3].addToTop(card);
                card.setColor(Color.WHITE);
                if (p == 0)
                    card.setZIndex(index++);
                else
                    card.setZIndex(10 - index++);
            }
        }
    }


    @Override
    protected void onRoundPoints(int player, int points) {
        deadwoodPoints[player] = points;

        // Parsed as (player 0 and not viewer mode) or finishPending: the local deadwood shows
        // during play, and any seat's deadwood shows once a knock is pending.
        if (player == 0 && !app.viewersMode || finishPending){
            showDeadwood(player);
        }
    }





    @Override
    protected void updateViewport() {
        // relayoutPile tolerates pileSlots still being null here.
        super.updateViewport();
        relayoutPile(0);
        relayoutPile(1);
    }

    @Override
    protected void onPlayerMove(NotifyMessage.PlayerMove notification) {
        super.onPlayerMove(notification);
        // Any move ends the opening pass-or-take choice.
        drawAllowed = false;
        passButton.setVisible(false);
    }

    @Override
    protected void onFirstPackEmpty() {

    }


    /**
     * Mirrors the geometry of initPile using setBounds on the existing slots; a change to one must
     * be made in the other. Slots are re-laid only when non-empty.
     */
    void relayoutPile(int p){
        if (pileSlots != null){
            if (pileSlots[p] != null && pileSlots[p].length != 0) {
                float cardHeight = tableLayout.height;
                float cardWidth = tableLayout.width;
                float y = p > 0 ? app.getViewHeight() : 0;
                float fillCorrection = 1;
                if (app.settings.globalCardMultipler > 1f && p > 0){
                    fillCorrection = 1 / app.settings.globalCardMultipler;
                    cardHeight *= fillCorrection;
                    cardWidth *= fillCorrection;
                }

                float sh = 0.12f * cardHeight * app.getScaleFactor();
                float vh = 0.3f * cardHeight * app.getScaleFactor();

                if (p == 1){
                    sh *= -1;
                    vh *= -1;
                }

                float x = playerSeats[p].getX(Align.left);
                float sw = cardWidth + 5;
                float startX = x + sw;
                float offset = 0;

                for (int i  = 0; i < 3; i++){
                    pileSlots[p][i].setBounds(startX + offset, (y - vh) + 4 * sh, startX + offset, (y - vh));
                    if(pileSlots[p][i].size() > 0)
                        pileSlots[p][i].layoutAll(true);
                    offset += sw;
                }

                pileSlots[p][3].setBounds(pileSlots[p][2].getMaxX() + cardWidth, y,
                        pileSlots[p][2].getMaxX() + cardWidth * 10, y);

                pileSlots[p][3].setMaxStep(cardWidth * 0.25f, 0);

                if(pileSlots[p][3].size() > 0)
                    pileSlots[p][3].layoutAll(true);
            }
        }
    }


    /**
     * The knock and pass buttons share one spot: centred horizontally, with their top 0.65 scaled
     * card heights below the discard pile's lower edge.
     */
    protected void layoutKnockButton(){
        if(knockButton != null) {
            knockButton.setScale(app.getScaleFactor());
            knockButton.setPosition(app.getHalfViewWidth(), tablePack.getMinY() - tableLayout.height * app.getScaleFactor() * 0.65f, Align.top);
        }
    }

    protected void layoutPassButton(){
        if(passButton != null) {
            passButton.setScale(app.getScaleFactor());
            passButton.setPosition(app.getHalfViewWidth(), tablePack.getMinY() - tableLayout.height * app.getScaleFactor() * 0.65f, Align.top);
        }
    }

    @Override
    protected void createPlayerModels2() {
        // Moves only the local seat, by the amount from getSeatOffsetY.
        super.createPlayerModels2();
        float yOffset = getSeatOffsetY(0);
        playerSeats[0].moveBy(0, yOffset);

    }

    @Override
    protected void finishRound(NotifyMessage.RoundOver roundResult, int[] gamePoints) {
        namePanel.updateAll(roundResult.roundResultPoints, gamePoints, playerId);
        scorePanel.setScores(roundResult.gamePoints, playerId);

        hideDrawHighlight();
        hideDiscardHighlight();

        if (finishingPlayer >= 0){
            int undercutPlayer = finishingPlayer == 0 ? 1 : 0;
            if (deadwoodPoints[finishingPlayer] >= deadwoodPoints[undercutPlayer])
                namePanel.setSecondaryText(undercutPlayer, undercutLabel);
            else if (deadwoodPoints[finishingPlayer] == 0){
                int heldCards = this.playerPacks[finishingPlayer].size();
                for (int i = 0; i < 4; i++)
                    heldCards += pileSlots[finishingPlayer][i].size();
                if (heldCards == 11)
                    namePanel.setSecondaryText(finishingPlayer, bigGinLabel);
                else
                    namePanel.setSecondaryText(finishingPlayer, ginLabel);
            }
        }

        savePreferences();
        passButton.setVisible(false);
        namePanel.setOffsetY(70);


        // A non-negative playerID names the round winner. The turn passes to them while the game
        // continues, and every other seat is coloured red below; with no winner, table clicks are
        // enabled instead.
        if (roundResult.playerID >= 0) {

            if (!isGameOver()) {
                setTurn(roundResult.playerID);
            }

            namePanel.shiftIn();
        } else{
            if (!isGameOver())
                namePanel.resetOffsetX();
            else
                namePanel.shiftIn();
            enableTableClicks();
        }

        showNamePanel();

        if (roundResult.playerID >= 0){
            for (int i = 0; i < getPlayerCount(); i++){
                if (i != roundResult.playerID){
                    playerSeats[i].setColor(Color.RED);
                    scorePanel.setNameColor(i, Color.RED);
                }
            }
        }

    }


    @Override
    protected void updateLayout() {
        // Button placement reads tablePack, so it waits until that exists.
        super.updateLayout();
        if (tablePack != null){
            layoutPassButton();
            layoutKnockButton();
        }
    }

    @Override
    boolean hasRulesButton() {
        return false;
    }

    @Override
    protected void restoreLoadedGame() {
        this.agreed = rummyAgreed = (RummyAgreed) game.getAgreed();
    }

    @Override
    protected void startFreshGame() {
        this.agreed = rummyAgreed = app.settings.rummyAgreed;
    }

    @Override
    protected void loadGameTextures() {
        super.loadGameTextures();
        createPassButton();
        createKnockButton();
    }

    @Override
    protected void queueRoundStart() {
        seatManager.setRoundStartLayout(new DealLayout(app, tableLayout));
    }

    @Override
    protected void queueRoundEnd() {
        seatManager.setLayout(new HiddenItemLayout(app, tableLayout));
    }

    @Override
    protected void initGameSpecific() {
        moveChecker = new RummyGameMoveChecker();
    }

    @Override
    protected float getSeatOffsetY(int i) {
        return i == 0 ? (app.settings.globalCardMultipler > 1.1f ? app.settings.globalCardMultipler * -15f : 0) : 0;
    }

    @Override
    protected Color getCardColor(CardImage card) {
        if (!app.viewersMode) {
            int group = handTracker.groupIndexOf(card);
            if (group >= 0)
                return playerColors[group];
        }
        return Color.LIGHT_GRAY;
    }

    @Override
    protected void handleMessage(Object message) {
        if (message instanceof NotifyMessage.MoveCardFromPlayer){
            NotifyMessage.MoveCardFromPlayer moveCard = (NotifyMessage.MoveCardFromPlayer) message;
            // Lays off a card: it leaves the sender's leftover row and joins pile toID of the
            // other seat.
            int player = toLocalSeat(moveCard.fromPl);
            CardSelectionHand from = pileSlots[player][3];
            CardImage card = from.findCard(moveCard.card.suit, moveCard.card.power);
            player = player == 0 ? 1 : 0;
            pileSlots[player][moveCard.toID].addToTop(card);
            nextMessageDelay = app.settings.globalAnimationMultipler * 2;
            app.playSound(app.assets2.moveCardSound);
            return;
        } else if (message instanceof NotifyMessage.TryFinishRound){
            // The knock is shown through the surrender bubble with the knock label. Both seats'
            // deadwood and melds are revealed, and the turn indicator is hidden.
            NotifyMessage.TryFinishRound tryFinishRound = (NotifyMessage.TryFinishRound) message;
            int player = tryFinishRound.playerID;
            onPlayerSurrender(player, knockLabel, 2);
            finishPending = true;
            finishingPlayer = player;
            showDeadwood(0);
            showDeadwood(1);
            revealMelds(0);
            revealMelds(1);
            nextMessageDelay = app.settings.globalAnimationMultipler * 2;
            turnIndicator.setVisible(false);
            return;
        } else if (message instanceof NotifyMessage.CardMultiArrayMessage){
            NotifyMessage.CardMultiArrayMessage groupedCards = (NotifyMessage.CardMultiArrayMessage)(message);
            playerMelds[groupedCards.playerID] = groupedCards;
            // A new grouping of the local hand changes its deadwood, so the knock offer is
            // re-evaluated on the local turn.
            if (groupedCards.playerID == 0){
                handTracker.loadGroups(groupedCards);
                if (turnPlayer == 0)
                    updateDrawState();
            }
            return;
        }

        if (message instanceof NotifyMessage.CardMessage){
            // Moves the discard-pile top card into the player's hand; only the local non-viewer
            // keeps it touchable, and it becomes selectedCard so it cannot be discarded straight
            // back.
            NotifyMessage.BaseNotyfyWithPlayerID m = (NotifyMessage.CardMessage)message;
            CardImage card = tablePack.pop();
            card.clearActions();
            if (m.playerID == 0 && !app.viewersMode){
                card.setTouchable(Touchable.enabled);
            } else {
                card.faceUp = true;
            }
            selectedCard = card;
            playerPacks[m.playerID].addToTop(card);
            app.playSound(app.assets2.moveCardSound);
        } else if (message instanceof NotifyMessage.DealCardToPlayer){
            NotifyMessage.DealCardToPlayer notification = (NotifyMessage.DealCardToPlayer)message;
            // A negative playerID deals from the draw pile onto the discard pile; the count label
            // is updated, or removed when the pile empties.
            if (notification.playerID < 0) {
                CardImage card = mainPack.findCard(notification.suit, notification.power);
                if (mainPack.size() == 0){
                    packCountLabel.remove();
                } else{
                    packCountLabel.setText("" + mainPack.size());
                }
                card.faceUp = false;
                app.playSound(app.assets2.moveCardSound);
                tablePack.addToTop(card);
            } else {
                selectedCard = null;
                super.handleMessage(message);
            }
        } else {
            super.handleMessage(message);
        }
    }


    @Override
    protected int getCardsPerSuit() {
        return 13;
    }

    @Override
    protected CardSelectionHand createPlayerPack() {
        handTracker = new GroupedLayout();
        if (app.viewersMode)
            handTracker.disableSorting();
        return handTracker;
    }

    @Override
    protected void rebuildAnimatedPacks() {
        super.rebuildAnimatedPacks();
        for (int i = 0; i < 4; i++){
            animatedPacks.add(pileSlots[0][i]);
            animatedPacks.add(pileSlots[1][i]);
        }
    }

    @Override
    protected BaseGame createBaseGame(int numPlayers) {
        return new RummyGame(isOnlineGame(), numPlayers);
    }





    @Override
    protected void showResultPanel(int index, boolean finishRound) {
        super.showResultPanel(index, finishRound);
        resultPanel.setPosition(app.getViewWidth() - app.getHalfViewWidth() * 0.5f, app.getHalfViewHeight(), Align.center);
    }



    @Override
    protected void startRound(CardPack pack) {
        super.startRound(pack);
        createPileSlots();
    }
    @Override
    protected void onRoundEnd() {
        super.onRoundEnd();
        knockButton.setVisible(false);
        passButton.setVisible(false);
    }

    @Override
    protected void updateMainPack() {
        super.updateMainPack();
        if (mainPack != null) {
            Bounds bounds = seatManager.bottomBounds();
            drawHighlight.setSize(tableLayout.width, tableLayout.height);
            drawHighlight.setOrigin(Align.center);
            drawHighlight.setScale(app.getScaleFactor() * 1.06f);
            drawHighlight.setPosition(bounds.left, bounds.top, Align.center);
        }
    }

    /**
     * Localised labels chosen once in the constructor.
     */
    private final String deadwoodPrefix;
    private final String knockLabel;
    private final String ginLabel;
    private final String bigGinLabel;
    private final String undercutLabel;
}
