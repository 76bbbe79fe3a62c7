/*
 * Runs the Bura card game on top of the shared card-game screen. It supplies the Bura agreement,
 * move checker, game model, renderer and table column stack, and reacts to game messages. The
 * local player checks cards in a SelectionGroup hand, then taps the table to send them as one
 * multi-card move, or uses the drop button. The number of checked cards must equal the size of the
 * first table column, if there is one. Points reported for a round are buffered in roundPoints and
 * applied at round over, and any seat scoring 12 or more turns red. The finish button sends a
 * TryFinishRound, and when that message comes back the announcing player's hand is laid out on the
 * table.
 */
package app.minelor;

import app.ui.button.BlueNinePatchButton;

import app.ui.dialog.MessageDialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.BuraAgreed;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.CardPack;
import com.raldavik.mkenin.agf.newVersion.GameTablePack;
import com.raldavik.mkenin.agf.newVersion.bura.BuraGame;
import com.raldavik.mkenin.agf.newVersion.bura.BuraGameMoveChecker;
import com.raldavik.mkenin.agf.newVersion.bura.BuraGameTablePack;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.NotifyMessage;

import app.cardhand.CardImage;
import app.cardhand.CardSelectionHand;
import app.cardhand.ColumnStack;
import app.cardhand.IndexedCardHand;
import app.cardhand.SelectionGroup;

import motion.BaseRenderer;
import motion.BuraRenderer;

import layout.carousel.StaggeredItemLayout;

import carousel.CarState;

public class BuraGameScreen extends CardGameScreen {

    /**
     * Status hints, filled by loadActionText with the text for the language index in
     * app.settings.language (0, 1 or 2).
     */
    private String tapHint;
    private String checkCardsHint;
    private String addCardsHint;
    private String waitAddCardsHint;

    private BuraAgreed buraAgreed;
    private BlueNinePatchButton dropButton;
    private BlueNinePatchButton finishButton;
    /**
     * Index of the seat highlighted green as the player who started the current table column, or
     * -1 when there is none; set by onPlayerMoved and cleared by onDropTimerExpired.
     */
    protected int selectedCardIndex = -1;
    /**
     * Multiplier from the last EggMultiply message; it is shown on the name panel at round over
     * only when above 1.
     */
    private int eggMultiply = 1;
    /**
     * Set by a WaitAddCards message. While it is true, setTurn makes the deck's top card clickable
     * instead of passing the turn normally, and the next dealt card clears it again.
     */
    private boolean waitingAddCards = false;
    /**
     * Points per player for the current round, indexed by player. onRoundPoints fills it,
     * onRoundOver uses it, and it is recreated empty at round over, new round and loaded-game
     * request.
     */
    private int[] roundPoints;

    public BuraGameScreen(CardGame app, BuraAgreed agreed) {
        super(app, cSettings.GAME_TYPE.BURA,
                cSettings.GAME_CODE.BURA, agreed);
    }

    /**
     * The drop button starts hidden and is anchored to the bottom-right corner; addCardListener
     * shows it once enough cards are checked. A click sends the checked cards with drop set to
     * true.
     */
    private void createDropButton() {
        dropButton = new BlueNinePatchButton(app);
        dropButton.setSize(250, 110);
        dropButton.setOrigin(Align.bottomRight);

        dropButton.setClickAction(() -> {
            sendMove(true);
        });

        String[] texts = {"Сброс", "Скидання", "Throw"};
        dropButton.setLabelText(texts[app.settings.language],0.75f);
        dropButton.setVisible(false);
        addToLayer(dropButton, LayerSlot.MIDDLE_TOP);
        layoutDropButton();
    }

    /**
     * In demo mode the finish button is built but never added to a layer, so it stays off screen.
     */
    private void createFinishButton(){
        Vector2 sz = new Vector2(270, 110);
        finishButton = new BlueNinePatchButton(app);
        finishButton.setSize(sz.x, sz.y);
        finishButton.setOrigin(Align.right);
        finishButton.setClickAction(()->showFinishDialog());
        String[] texts = {"Вскрыться", "Розкритися", "Finish"};
        finishButton.setLabelText(texts[app.getLanguage()], 0.7f);
        finishButton.setVisible(false);
        if (!app.demoMode)
            addToLayer(finishButton, LayerSlot.DOWN);
        layoutFinishButton();
    }

    /**
     * Sends nothing when no card is checked, or when the table has a column and the count differs
     * from that column's size. For example, with 3 cards in the first column and 2 checked, the
     * tap is ignored.
     */
    private void sendMove(boolean drop){
        SelectionGroup hand = (SelectionGroup) playerPacks[0];
        int cnt = hand.selectedCount;
        if (cnt > 0){
            ColumnStack stack = (ColumnStack) tablePack;
            // A move must cover every card of the first table column, if there is one
            if (stack.columnCount <= 0 || cnt == stack.columns[0].cards.size()){
                NotifyMessage.PlayerMoveMulti move =
                        new NotifyMessage.PlayerMoveMulti(playerId, hand.selectedCount, getWaitMoveID());
                int n = 0;
                // Walks from the last hand index down, so checked cards go into the move in
                // reverse hand order; n counts only checked cards and ends equal to selectedCount.
                for (int i = hand.size() - 1; i >= 0; i--){
                    CardImage cd = hand.getCard(i);
                    if (cd.isChecked()){
                        cd.faceUp  = false;
                        move.setCard(n, cd.getSuit(), cd.getPower());
                        n++;
                    }
                }
                hand.uncheckAll();
                move.drop = drop;
                gameChannel.sendMessage(move);
                finishButton.setVisible(false);
                // Zeroing the delay lets the next queued message run without the usual wait after
                // our own move.
                nextMessageDelay = 0;
                if (!app.demoMode)
                    refreshHand(false);
                super.enableTableClicks();
            }
        }
    }

    /**
     * Asks the player to confirm announcing completion. OK sends TryFinishRound with the current
     * wait-move id, plays the send sound and hides the finish button; Cancel does nothing beyond
     * closing the dialog.
     */
    private void showFinishDialog(){
        String[] headers = {"Объявить о завершении игры?",
                "Оголосити про завершення гри?",
                "Announce game completion?"};
        int idx = app.settings.language;
        String text2 = headers[idx];

        headers = new String[]{"Нет права на ошибку!", "Немає права на помилку!", "No room for error!"};
        String text3 = headers[idx];
        MessageDialog dialog = new MessageDialog(app);
        dialog.addScaledLine(text2, 0.8f);
        dialog.addScaledLine(text3,0.85f);
        dialog.addRightButton("OK",0.9f, ()-> {
            this.sendMessage2(new NotifyMessage.TryFinishRound(playerId, getWaitMoveID()));
            app.playSound(app.assets2.sendMessageSound);
            finishButton.setVisible(false);
        });
        headers = new String[]{"Отмена", "Відмінити", "Cancel"};
        dialog.addLeftButton(headers[app.settings.language],0.9f, ()-> {});
        addToLayer(dialog, LayerSlot.MIDDLE_TOP);
    }


    private void layoutButtons(){
        layoutDropButton();
        layoutFinishButton();
    }

    /**
     * Hides the button on every layout, so a resize hides it until the next card selection reaches
     * the required count again.
     */
    private void layoutDropButton(){
        if (dropButton != null){
            dropButton.setScale(app.clampScale(1.6f));
            dropButton.setPosition(app.getViewWidth(), 0, Align.bottomRight);
            dropButton.setVisible(false);
        }
    }

    /**
     * Right-aligns the button 20 units from the view's right edge at y 60. On narrow screens it is
     * raised above the table, for example table height 300 at scale 0.5 gives y = 60 + 150 = 210.
     */
    private void layoutFinishButton(){
        if (finishButton != null){
            Vector2 endPos = new Vector2(app.getViewWidth() - 20, 60);
            finishButton.setScale(app.getScaleFactor());
            finishButton.setPosition(endPos.x, endPos.y, Align.right);
            if (!app.isWideScreen())
                finishButton.setY(60 + tableLayout.height * app.getScaleFactor());
        }
    }

    @Override
    protected Image createTopWidget() {
        Image res = createMenuButton("Bura");
        return res;
    }

    @Override
    protected void dealCardToPlayer(int playerIdx, int cardPower, int handCardCount){
        // The first dealt card ends the add-cards phase: the deck top loses the listener added in
        // setTurn, becomes untouchable, and the turn indicator returns.
        if (waitingAddCards){
            waitingAddCards = false;
            Actor a = mainPack.getTopActor();
            a.clearListeners();
            a.setTouchable(Touchable.disabled);
            savePreferences();
            turnIndicator.setVisible(true);
        }
        super.dealCardToPlayer(playerIdx, cardPower, handCardCount);
    }

    @Override
    protected void resetSeatColorAt(int idx){
        // A score of 12 or more marks the seat red. The player-count check skips the score lookup
        // while the score panel has no players.
        if (scorePanel.getPlayerCount() > 0 && scorePanel.getScore(idx) >= 12){
            playerSeats[idx].setColor(Color.RED);
        } else {
            playerSeats[idx].setColor(Color.WHITE);
        }
    }

    @Override
    protected void onDropTimerExpired(int playerID){
        // Moves every card of every table column into the hand pack of playerID, taking each
        // column from its top index down, then empties the table and clears the green seat
        // highlight.
        ColumnStack stack = (ColumnStack) tablePack;
        for(int h = 0; h < stack.columnCount; h++){
            for(int i = stack.columns[h].cards.size() - 1; i >= 0; i--){
                CardImage cd = (CardImage) stack.columns[h].cards.remove(i);
                handPacks.get(playerID).addToTop(cd);
            }
        }
        stack.clearAll();
        savePreferences();
        if (selectedCardIndex >= 0){
            playerSeats[selectedCardIndex].setColor(Color.WHITE);
            selectedCardIndex = -1;
        }

        // The finish button is offered only when the local seat, 0, is the one taking the cards.
        if (playerID == 0)
            finishButton.setVisible(true);
    }

    @Override
    protected boolean canSurrender(){
        return !isGameOver();
    }

    @Override
    protected void updateHandInteraction(){
        // After the base update, prompts for card selection and turns table taps back on.
        super.updateHandInteraction();
        showStatusLabel(checkCardsHint);
        enableTableClicks();
    }

    @Override
    protected void restoreFullGame(NotifyMessage.FullGameParameters agreed){
        // this.agreed is set to the Bura agreement before the base restore runs; afterwards seats
        // and names with 12 or more points are painted red.
        buraAgreed = (BuraAgreed) agreed.gameAgreed;
        this.agreed = buraAgreed;
        super.restoreFullGame(agreed);
        if (scorePanel.getPlayerCount() > 0){
            for (int i = 0; i < scorePanel.getPlayerCount(); i++){
                if (scorePanel.getScore(i) >= 12) {
                    playerSeats[i].setColor(Color.RED);
                    scorePanel.setNameColor(i, Color.RED);
                }
            }
        }
        // Offline, a local score of 12 or more ends play for this side: the turn goes to seat 1
        // and the new-game button appears.
        if (!isOnlineGame())
            if (scorePanel.getScore(0) >= 12){
                onTurnChange(1);
                newGameButton.setVisible(true);
            }

    }

    @Override
    protected void refreshHand(boolean deal){
        super.refreshHand(deal);
        // Saves after every hand refresh and hides the drop button until a new selection
        // qualifies.
        savePreferences();
        dropButton.setVisible(false);
    }

    @Override
    protected void onRoundOver(NotifyMessage.RoundOver round){
        // A nonzero result for seat 0 or 1 ends the round through finishRound with the buffered
        // points; otherwise the base handles it.
        if (round.roundResultPoints[0] != 0 || round.roundResultPoints[1] != 0)
            finishRound(round, roundPoints);
        else
            super.onRoundOver(round);
        finishButton.setVisible(false);
        if (eggMultiply > 1)
            namePanel.setMultiplier(eggMultiply);
        // Buffered positive points go to the base onRoundPoints here, because the override below
        // only stores them.
        for (int i = 0; i < getPlayerCount(); i++){
            if (roundPoints[i] > 0)
                super.onRoundPoints(i, roundPoints[i]);
            if (scorePanel.getScore(i) >= 12){
                playerSeats[i].setColor(Color.RED);
                scorePanel.setNameColor(i, Color.RED);
            }
        }
        if (!isGameOver() && !isOnlineGame() && scorePanel.getScore(playerId) >= 12) {
            onTurnChange(1);
        }
        // Fresh buffer so the next round's points start from zero.
        roundPoints = new int[getPlayerCount()];
    }

    @Override
    protected void createClickListener(){
        // A tap while the drop timer or message delay is running cuts it to 0.01 instead of
        // moving. Only when neither is running does a tap send the checked cards as a normal,
        // non-drop move.
        tableClickListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (dropTimer > 0) {
                    dropTimer = 0.01f;
                    return;
                }
                if (nextMessageDelay > 0) {
                    nextMessageDelay = 0.01f;
                    return;
                }
                if (!app.demoMode)
                    sendMove(false);
            }
        };
    }

    @Override
    protected boolean isFirstPackEmpty(){
        // True only when the local player's selection pack and hand pack are both empty; false
        // while the packs do not exist yet.
        if (playerPacks != null)
            if (playerPacks[0] != null)
                return playerPacks[0].size() == 0 && handPacks.get(0).size() == 0;
        return false;
    }

    /**
     * Lays out the announcing player's hand. Both selection hands (seats 0 and 1) lose their card
     * actors and are cleared, and the other player's hand pack is emptied. The announcer's
     * hand-pack cards are then moved face down along a row at the selection hand's centre Y.
     */
    protected void redealCards(int playerID) {
        CardSelectionHand hand4p = playerPacks[playerID];
        CardSelectionHand hand2p = handPacks.get(playerID);
        for (int a = 0; a < 2; a++) {
            for (int i = 0; i < playerPacks[a].size(); i++) {
                playerPacks[a].getCard(i).remove();
            }
            playerPacks[a].clear();
        }

        handPacks.get(playerID == 0 ? 1 : 0).clear();
        hand4p.setSelectedIndex(-1);
        hand4p.setRotationRange(0, 0);

        float mleft = hand4p.getMinX();
        float mright = hand4p.getMaxX();
        // Seat 1's row starts 400 units right of the hand's left edge, plus 100 more above 10
        // cards; seat 0's row ends 300 units left of its right edge.
        if (playerID == 1){
            mleft += 400;
            if (hand2p.size() > 10)
                mleft += 100;
        } else
            mright += -300;

        // Spread the revealed cards evenly, limited to half a card spacing per step
        float w = (mright - mleft) / (hand2p.size() > 0 ? hand2p.size() : 1);
        // The step keeps its sign but is capped at half the table width. For example, a span of
        // 1000 over 4 cards gives 250, and a table 400 wide caps it at 200, so card i sits at
        // mleft + i * 200.
        w = w > 0 ? Math.min(w, tableLayout.width * 0.5f) :
                Math.max(w, -tableLayout.width * 0.5f);

        for (int i = 0; i < hand2p.size(); i++) {
            CardImage card = hand2p.getCard(i);
            card.faceUp = false;
            float x = mleft + i * w;
            card.addAction(
                    Actions.moveToAligned(x, hand4p.getCenterY(),
                            Align.center));
        }
    }

    @Override
    protected void onAgreedLoaded(BaseAgreed agreed){
        buraAgreed = (BuraAgreed) agreed;
        this.agreed = buraAgreed;
    }

    @Override
    public void startNewRound(NotifyMessage.InitStartRoundParametersComplite roundParam) {
        // Rebuilds the name panel, clears the trump until onShowFirstCard sets it, and waits six
        // message delays before the next message.
        super.startNewRound(roundParam);
        createNamePanel();
        setTrumpSuit(-1);
        nextMessageDelay = messageDelay * 6;
    }

    @Override
    protected void onPlayerMoved(int playerID, boolean coverCard){
        ((ColumnStack)tablePack).dealColumn(coverCard, turnPlayer);
        if (!coverCard){
            if (selectedCardIndex >= 0)
                playerSeats[selectedCardIndex].setColor(Color.WHITE);
            selectedCardIndex = playerID;
            playerSeats[selectedCardIndex].setColor(Color.GREEN);
        }
    }

    @Override
    protected void setTurn(int playerIdx){
        // In the add-cards phase the hand is refreshed with a deal. The deck top becomes
        // clickable, sending NeedAddCards, when the turn is the local player's or the agreement
        // has buraAddPenalty; the hint depends on whose turn it is. The base setTurn is skipped
        // for this turn.
        if (waitingAddCards){
            refreshHand(true);
            if (playerIdx == playerId || buraAgreed.buraAddPenalty){
                Actor a = mainPack.getTopActor();
                a.addListener(new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        finishButton.setVisible(false);
                        gameChannel.sendMessage(new NotifyMessage.NeedAddCards(playerId, getWaitMoveID()));
                    }
                });
                a.setTouchable(Touchable.enabled);
                if (playerIdx == playerId)
                    showStatusLabel(addCardsHint);
                else
                    showStatusLabel(waitAddCardsHint);
            }
            turnIndicator.setVisible(false);
        } else
            super.setTurn(playerIdx);
    }


    @Override
    protected void onShowFirstCard(){
        // Applies the trump suit once the first card has been shown.
        setTrumpSuit(trumpSuit);
    }

    @Override
    protected void onRoundPoints(int player, int points){
        // Only buffers the points; onRoundOver applies them. The array is created here if a point
        // message arrives before any round setup.
        if (roundPoints == null)
            roundPoints = new int[getPlayerCount()];
        roundPoints[player] = points;
    }

    @Override
    protected void onPlayerMoveMulti(NotifyMessage.PlayerMoveMulti move){
        finishButton.setVisible(false);
        super.onPlayerMoveMulti(move);
    }

    @Override
    protected void onRedealNeeded(int player, int fullDeal){
        // Holds messages for 3 while the redeal shows. When fullDeal is 0, a dialog names a
        // combination in the first cards; the pack is turned down either way.
        nextMessageDelay = 3;
        if (fullDeal == 0){
            String[] resource = {"Комбинация с раздачи", "Комбінація з роздачі", "Combination in first cards"};
            showRoundDialog(player,resource[app.settings.language]);
        }
        turnDownPack(player);
    }

    @Override
    protected void loadActionText(){
        super.loadActionText();
        String[] headers = {"Тап - ход.", "Тап - хiд.", "Tap - move."};
        int idx = app.settings.language;
        tapHint = headers[idx];

        headers = new String[]{"Выберите карты", "Виберіть карти", "Check cards"};
        checkCardsHint = headers[idx];

        headers = new String[]{"Доберите карты", "Доберіть карти", "Add cards"};
        addCardsHint = headers[idx];

        headers = new String[]{"Ожидание добора карт", "Очікування добору карт", "Wait add cards"};
        waitAddCardsHint = headers[idx];
    }

    @Override
    protected void dealPackToTable(GameTablePack tPack, int lastStackIdx){
        // Deals each card line of the Bura table pack into its own column. The first line is dealt
        // with false, later lines with true, and -1 is passed in place of a player.
        BuraGameTablePack bPack = (BuraGameTablePack) tPack;
        for (int i = 0; i < bPack.numCardLines; i++){
            dealPackCards(bPack.cardLines[i], tablePack, i > 0);
            ((ColumnStack)tablePack).dealColumn(i > 0, -1);
        }
    }

    @Override
    protected void restoreLoadedGame(){
        buraAgreed = (BuraAgreed) game.getAgreed();
        this.agreed = buraAgreed;
    }

    @Override
    protected void startFreshGame(){
        buraAgreed = app.settings.buraAgreed;
        this.agreed = buraAgreed;
    }

    @Override
    protected void loadGameTextures(){
        super.loadGameTextures();
        // The buttons exist only from here on; the null checks in the layout methods cover resizes
        // that come earlier.
        createDropButton();
        createFinishButton();
    }

    @Override
    protected void addCardListener(CardImage a){
        // Each click hands the card to selectCard, then compares the checked count with the
        // minimum: the first column's size when the table has one, else 1. For example, with a
        // 2-card column and 1 card checked, the check hint shows and the drop button hides. Drop
        // is offered only when there is a column.
        a.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SelectionGroup hand = (SelectionGroup) playerPacks[0];
                hand.selectCard(a);
                ColumnStack stack = (ColumnStack) tablePack;
                int min = 1;
                if (stack.columnCount > 0)
                    min = stack.columns[0].cards.size();
                if (hand.selectedCount >= min) {
                    showStatusLabel(tapHint);
                    if (stack.columnCount > 0)
                        dropButton.setVisible(true);
                } else {
                    showStatusLabel(checkCardsHint);
                    dropButton.setVisible(false);
                }
            }
        });
    }

    @Override
    protected IndexedCardHand createTablePackActor(){
        return new ColumnStack();
    }

    @Override
    protected void queueRoundEnd(){
        // At round end, seats switch to a staggered layout.
        seatManager.setLayout(new StaggeredItemLayout(app, tableLayout));
    }

    @Override
    protected void onNewRound(){
        super.onNewRound();
        roundPoints = new int[getPlayerCount()];
    }

    @Override
    protected void initGameSpecific(){
        moveChecker = new BuraGameMoveChecker();
    }

    @Override
    protected void requestLoadedGame(){
        super.requestLoadedGame();
        roundPoints = new int[getPlayerCount()];
    }

    @Override
    protected void handleMessage(Object gameMessage){
        // Logs every incoming game message before dispatch.
        Gdx.app.log("CheckGameMessage", gameMessage.toString());
        if (gameMessage instanceof NotifyMessage.TryFinishRound){
            NotifyMessage.TryFinishRound msg = (NotifyMessage.TryFinishRound) gameMessage;
            String[] resource = {"Вскрываюсь", "Розкриваюся", "open up"};
            // A finish announcement is shown as a surrender with the text for "open up" and code
            // 2, then the announcer's hand is laid out.
            onPlayerSurrender(msg.playerID, resource[app.settings.language], 2);
            redealCards(msg.playerID);
        } else if (gameMessage instanceof NotifyMessage.WaitAddCards){
            waitingAddCards = true;
        } else if (gameMessage instanceof NotifyMessage.EggMultiply){
            eggMultiply = ((NotifyMessage.EggMultiply) gameMessage).multiply;
        } else
            super.handleMessage(gameMessage);
    }

    @Override
    protected int getCardsPerSuit(){
        // Bura uses 9 cards per suit.
        return 9;
    }

    @Override
    protected void onTurnChange(int playerIdx){
        super.onTurnChange(playerIdx);
        dropButton.setVisible(false);
    }

    @Override
    protected CardSelectionHand createPlayerPack(){
        // The selection hand is built over the table column stack.
        return new SelectionGroup((ColumnStack) tablePack);
    }

    @Override
    public void resize(int width, int height){
        super.resize(width, height);
        layoutButtons();
    }

    @Override
    protected BaseGame createBaseGame(int playerCount){
        return new BuraGame(isOnlineGame(), playerCount);
    }

    @Override
    BaseRenderer createHandRenderer(CarState state){
        return new BuraRenderer(app, state);
    }

    @Override
    protected String getScoreLabel(){
        // The score panel label reads as a penalty, in the current language.
        String[] fines = {"Штраф:", "Штраф:", "Penalty:"};
        return fines[app.settings.language];
    }
}
