/*
 * Runs a table of a five-card poker variant played against a banker: it builds the buttons, the
 * combination labels and the money panels, deals cards on a timer, lets the hand be changed,
 * extended, insured or doubled, then settles the round and shows the result. updateGame drives the
 * flow each frame. A deal timer alternates cards between tablePack and players[1].moveList, then
 * resetRound offers the buttons, findComb scores tablePack and shows its combination, and
 * checkTimer leads either to an exchange offer or to finishRound. Money, ante, bet and the round
 * flags are shared by the click handlers, and saveState writes them to Preferences under the same
 * keys restoreState reads. In online play each stake and result is also sent through the network
 * client, and incoming messages are polled every frame.
 */
package game.board;

import app.minelor.CardGameScreen2.LayerSlot;
import app.ui.button.PressFeedbackImageButton;
import app.cardhand.CardImage;
import app.cardhand.CardSelectionHand;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.cSocketMessage;
import app.ui.dialog.ModalDialog;
import app.ui.dialog.QuitDialog;
import app.cards.ShadowLabel;
import carousel.CarState;
import motion.AirModel;
import motion.BaseRenderer;
import app.outline2.BaseController;
import app.outline2.LayoutTwo;
import layout.SeatLayout;
import app.stats.RusPokerStats;
import ai.strategy.MoveStrategy;
import ai.strategy.NoDelayStrategy;
import tables.RusPokerLayout;
import app.ui.theme.ThemeManager;

/**
 * Round state lives in package-visible fields, so the click handlers, updateGame, saveState and
 * restoreState all read and write the same values directly.
 */
public class RusPokerScreen extends CardGameScreen {
    PressFeedbackImageButton dealButton;
    PressFeedbackImageButton doubleBetButton;
    PressFeedbackImageButton  hitButton;
    PressFeedbackImageButton changeCardButton,checkCombButton,insuranceButton;
    Group anteGroup, betGroup,moneyGroup;
    ShadowLabel anteLabel, betLabel;
    Image leftLockImage,rightLockImage;
    ModalDialog roundResultWindow;
    ShadowLabel roundResultLabel, moneyLabel, anteValueLabel, betValueLabel;
    /**
     * Seconds left before the fifth card of players[1].moveList is turned face down and that hand
     * replays its animations. resetRound sets it to 0.5 and updateGame counts it down.
     */
    private float checkDelay;

    Vector2 buttonsPosition;
    /**
     * money starts equal to startMoney because field initializers run in textual order. gameOver
     * is set once money reaches zero or less, either after a round or when a round is abandoned.
     */
    int startMoney = 1000, money = startMoney, ante = 0, bet = 0;
    /**
     * Holds money just after startNewRound has taken the ante. updateRoundDelta and
     * updateStatistics measure the round's gain or loss against it.
     */
    int startRoundMoney = startMoney;
    boolean findComb=false,bankerChanged=false,clickPlay=false;
    /**
     * startNewRound fills it from bet after bet has been reset, and updateStatistics folds it into
     * the running avrRate.
     */
    int startAnte=0;//ставка в начале раунда
    boolean changedCard=false;
    int numTurn = 0;
    boolean canCheck = true;
    /**
     * checkTimer is armed to 0.5 seconds by doubleBet and by the check button. When it runs out,
     * updateGame rescores both hands and then either offers the exchange or settles the round.
     */
    float checkTimer = 0, combCheckDuration = 1000f / 2;
    float idleTimer = 0;
    boolean roundOver2 = false;
    boolean  roundDraw = false,showCombinations=false,changeActive=false,strahActive=false;
    int strahValue=0;
    boolean  showStrah=false, showChange=false ;
    /**
     * It is reset to 3 every time it expires, so the last-receive time is compared at most once
     * every three seconds.
     */
    float connectionCheckTimer = 3f;//интервал проверки соединения
    int bankerChangePower=-1;
    long gameStartTime=System.currentTimeMillis();
    /**
     * Multiplier of the bet, indexed by the ordinal of playerHand2.rank. It has eleven entries,
     * matching the eleven combination images per row: ordinal 0 pays nothing and ordinal 10 pays
     * 100 times the bet.
     */
    int[] payoutTable={0,1,1,2,3,4,5,7,20,50,100};
    /**
     * Chips charged for the ante, a hit, a change and a check; doubleBet takes up to twice this.
     * show() recomputes it in online play, and saveState stores it under ANTE_SIZE.
     */
    private int anteSize=10;

    // вычисленные значения
    final Vector2 buttonSize2=new Vector2(273, 100);
    /**
     * With buttonSize2 at (273, 100), the x is getMaxHeight() minus 156.5 and the y is 130 times
     * the row number, which is 520 for row four.
     */
    final Vector2 rowFourPosition = new Vector2(getMaxHeight() - buttonSize2.x / 2f - 20, (buttonSize2.y + 30)*4);
    final Vector2 rowThreePosition = new Vector2(getMaxHeight() - buttonSize2.x / 2f - 20, (buttonSize2.y + 30)*3);
    final Vector2 rowTwoPosition = new Vector2(getMaxHeight() - buttonSize2.x / 2f - 20, (buttonSize2.y + 30)*2);
    final Vector2 topRightPosition = new Vector2( 1100,80);

    /**
     * One image per combination rank ordinal. The top row labels the tablePack score during play,
     * and the middle and bottom rows label bankerHand and playerHand2 when the hands are compared.
     * All three arrays are filled in createUi.
     */
    Image[] topCombImages = new Image[11], middleCombImages = new Image[11], bottomCombImages = new Image[11];
    /**
     * Set by the connection check and by a close-room message. The exit happens at the next point
     * updateGame reaches, not inside message handling.
     */
    boolean gameOverPending = false;

    /**
     * Both HandResult objects are created once here and reused. HandEvaluator.evaluateCards writes
     * into them, so each new score replaces the previous one.
     */
    public RusPokerScreen(CardGame g) {
        super(g);
        gameId="rusPocker";
        specialSlot=102;
        busy = false;
        bankerHand=new HandEvaluator.HandResult();
        playerHand2=new HandEvaluator.HandResult();
    }

    /**
     * Throughout the class, bankerHand is filled from players[1].moveList and playerHand2 from
     * tablePack.
     */
    HandEvaluator.HandResult bankerHand,playerHand2;

    /**
     * Needs all six buttons from createUi; createUi calls this only after building and laying them
     * out.
     */
    private void setupButtonListeners() {
        dealButton.setClickAction(() -> {
            game.playSound(game.assets2.clickSound);
            // showChange means the exchange offer is on screen. Pressing deal then declines it,
            // rescores, and settles the round at once through finishRound.
            if(showChange){
                clearHands();

                showCombinations=true;
                showChange=false;
                finishRound();

            }else {
                // Otherwise the round is given up. The result window opens without any payout, so
                // the stakes already taken stay lost; with only an ante of 10 taken, the window
                // reads -10.
                roundOver2=true;
                addToLayer(roundResultWindow, LayerSlot.MIDDLE_TOP);
                clearPlayerBets();
                clearHands();
                updateRoundDelta();
                // Once the game is over the saved state is cleared instead of written, so a
                // finished game is not resumed.
                if (money <= 0) {
                    gameOver = true;
                }

                updateStatistics();

                if (!gameOver)
                    saveGameState();
                else
                    clearSavedState();
                hideButtons();
            }

        });

        changeCardButton.setClickAction(()->{
            changeActive = true;

            // Removing at index d shifts the later cards down, so d-- makes the loop look at the
            // same index again. The face-up cards here are the ones marked through
            // enableBetClicks.
            for (int d = 0; d < tablePack.size(); d++) {
                if (tablePack.get(d).faceUp) {
                    CardImage j1 = tablePack.removeAt(d);
                    freePack.add(j1);
                    changedCard = true;
                    d--;
                }
            }
            game.playSound(game.assets2.clickSound);
            // Only when at least one card was marked: dealCardsTo refills tablePack back to five,
            // and anteSize is charged once however many cards were swapped.
            if (changedCard) {

                dealCardsTo(tablePack, false);

                findComb = true;

                money -= anteSize;
                setMoneyText(""+money);

                sendBetMessage(anteSize);
            }
            if (!gameOver)
                saveGameState();
            else
                clearSavedState();

            // The change is offered once per round. The button is removed, and disableCards strips
            // the card listeners and turns every table card face down.
            changeCardButton.remove();
            disableCards();

        });
        // Takes one extra card from mainPack into tablePack face down and charges anteSize.
        // findComb makes the next frame rescore tablePack with the added card.
        hitButton.setClickAction(() -> {
            changeActive=true;
            CardImage carrrrd = mainPack.pop();
            carrrrd.faceUp = false;
            tablePack.add(carrrrd);

            game.playSound(game.assets2.clickSound);
            money -= anteSize;
            setMoneyText(""+money);
            sendBetMessage(anteSize);
            findComb=true;

            if (!gameOver)
                saveGameState();
            else
                clearSavedState();
            // A hit is also allowed once: the button goes and the cards can no longer be marked.
            hitButton.remove();

            disableCards();
        });


        // doubleBet does nothing after the first press of a round because of its clickPlay guard.
        doubleBetButton.setClickAction(()->{
            doubleBet();
            hideButtons();
        });

        // The price comes from computeStrahCost. If money is short nothing is charged or sent, yet
        // the offer is still closed and the lock image is still shown.
        insuranceButton.setClickAction(()->{
            game.playSound(game.assets2.clickSound);
            int ss = computeStrahCost();
            if (money >= ss) {
                money -= ss;
                strahActive = true;
                setMoneyText(""+money);

                sendBetMessage(ss);
                strahValue = ss;
                numTurn = 0;
                // Every table card is turned face down once the purchase goes through.
                for (int dd = 0; dd < tablePack.size(); dd++) {
                    tablePack.get(dd).faceUp = false;
                }

            }
            showStrah = false;
            // The state is saved here whatever the value of gameOver.
            saveGameState();

            insuranceButton.remove();
            addToLayer(leftLockImage, LayerSlot.DOWN_TOP);

        });
        // Charges anteSize to replace the weakest card of players[1].moveList. The scan keeps the
        // first card of least power, so powers 9, 3, 12, 3, 7 select index 1.
        checkCombButton.setClickAction( ()->{
            game.playSound(game.assets2.clickSound);

            money -= anteSize;
            sendBetMessage(anteSize);
            setMoneyText(""+money);

            //обменять самую младшую карту на случайную
            CardSelectionHand sList = players[1].moveList;
            int min = sList.get(0).getPower();
            int pos = 0;
            for (int si =1; si < sList.size(); si++) {
                if (sList.get(si).getPower() < min) {
                    min = sList.get(si).getPower();
                    pos = si;
                }
            }
            CardImage minCard = sList.removeAt(pos);
            minCard.faceUp = false;
            freePack.add(minCard);//спрятать самую младшую карту

            minCard = mainPack.pop();
            while (minCard.getPower() == min) minCard = mainPack.pop();//выбрать любую, кроме младшей
            minCard.faceUp = true;
            sList.add(minCard);

            // Rescores both hands and rearms checkTimer. bankerChanged is already true at this
            // point, so the next expiry in updateGame goes straight to finishRound.
            clearHands();
            checkTimer = .5f;

            showChange = false;

            checkCombButton.remove();

        });

    }

    /**
     * Any earlier panel is removed first, so calling this twice leaves one panel on the stage;
     * each call does register one more resize listener.
     */
    private void createMoneyGroup(){
        if(moneyGroup!=null){
            moneyGroup.remove();
        }
        moneyGroup = new Group();
        moneyGroup.setSize(500, 104);
        moneyGroup.setOrigin(Align.bottomLeft);
        // A 512 by 195 region of the shared sheet is stretched to the panel's 500 by 104.
        Actor background = createImageRegionFromPath("universal/pockerPlaces.png",0,256,512,195);
        background.setSize(moneyGroup.getWidth(), moneyGroup.getHeight());
        moneyGroup.addActor(background);
        moneyLabel = new ShadowLabel(game.boldFont, String.valueOf(money));
        moneyLabel.setFontScale(1.3f);
        // Right-aligned at 93 percent of the panel width. setMoneyText repeats this placement
        // because new text changes the label's width.
        moneyLabel.setPosition(moneyGroup.getWidth() - moneyGroup.getWidth() * 0.07f, moneyGroup.getHeight() * 0.5f, Align.right);
        moneyLabel.setColor(Color.BLACK);
        moneyGroup.addActor(moneyLabel);
        moneyGroup.setScale(game.getScaleFactor());
        game.addResizeListener(() -> moneyGroup.setScale(game.getScaleFactor()));
        addToLayer(moneyGroup, LayerSlot.MIDDLE_TOP);
    }



    private void createRoundResultWindow() {

        // The dialog overrides layout so it returns to the same spot after any relayout.
        // getViewHeight() + 50 is passed as x and getViewWidth() as y, the same values used just
        // below.
        roundResultWindow = new ModalDialog(game, false, true) {
            @Override
            protected void layout() {
                setPosition(RusPokerScreen.this.getViewHeight() + 50, RusPokerScreen.this.getViewWidth(), Align.center);
            }
        };
        roundResultWindow.setTitle(game.localize("roundResultStr"));
        roundResultWindow.setSize(602, 367);
        roundResultWindow.setPosition(getViewHeight() + 50, getViewWidth(), Align.center);



        roundResultLabel = new ShadowLabel(game.boldFont, "0");
        roundResultLabel.setPosition(roundResultWindow.getWidth() * 0.5f, roundResultWindow.getHeight() * 0.5f, Align.center);
        roundResultLabel.setColor(Color.WHITE);
        roundResultLabel.setTouchable(Touchable.disabled);
        roundResultWindow.addActor(roundResultLabel);


        // A click starts the next round unless the game is over or canCheck is false. updateGame
        // sets canCheck back to true when a cMessageOK arrives.
        roundResultWindow.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!gameOver && canCheck) {
                    startNewRound();
                }
            }
        });
    }

    private void createBetGroups(){
        createAnteGroup();
        createBetGroup();
    }

    /**
     * Removes five of the six buttons; checkCombButton is removed only by its own handler. In
     * scene2d, removing an actor that has no parent simply returns false, so these calls work in
     * any state.
     */
    private void hideButtons() {
        dealButton.remove();
        changeCardButton.remove();
        hitButton.remove();
        doubleBetButton.remove();
        insuranceButton.remove();
    }

    private void hideHitButton() {
        hitButton.remove();
    }

    private void hideChangeButton() {
        changeCardButton.remove();
    }

    /**
     * Hides the middle and bottom images for every rank, plus the lock drawn beside the bottom
     * row.
     */
    private void removeBankerCombImages(){
        for (int j = 0; j < middleCombImages.length; j++) {
            middleCombImages[j].remove();
            bottomCombImages[j].remove();
        }
        rightLockImage.remove();
    }


    private void removeCombImages(){
        for (int j = 0; j < topCombImages.length; j++) {
            topCombImages[j].remove();
        }
        leftLockImage.remove();
    }

    /**
     * Existing listeners are cleared first so repeated calls do not stack toggles. Face up marks a
     * card for change: marking any card swaps the hit button for the change button, and unmarking
     * the last one swaps them back.
     */
    private void enableBetClicks(){
        for (int z=0;z<tablePack.size();z++) {
            final CardImage card = tablePack.get(z);
            card.clearListeners();
            card.setTouchable(Touchable.enabled);
            card.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    card.setFaceUp(!card.faceUp);
                    if (!card.faceUp) {
                        if (noCardsSelected()) {
                            hideChangeButton();
                            showHitButton();
                        }
                    }
                    else {
                        showChangeButton();
                        hideHitButton();
                    }
                }
            });
        }

    }

    /**
     * The label is re-centred after each text change because the text width changes.
     */
    private void setRoundResultText(String text) {
        roundResultLabel.setText(text);
        roundResultLabel.setPosition(roundResultWindow.getWidth() * 0.5f, roundResultWindow.getHeight() * 0.5f, Align.center);
    }

    private void showHitButton() {
        addToLayer(hitButton, LayerSlot.DOWN_TOP);
    }

    private void showChangeButton() {
        addToLayer(changeCardButton, LayerSlot.DOWN_TOP);
    }

    private void setMoneyText(String text) {
        moneyLabel.setText(text);
        moneyLabel.setPosition(moneyGroup.getWidth() - moneyGroup.getWidth() * 0.07f, moneyGroup.getHeight() * 0.5f, Align.right);
    }

    /**
     * Anchored by its top-right corner near the top of the view; layoutBetGroup uses the same
     * anchor and moves down by one scaled group height.
     */
    private void layoutAnteGroup() {
        anteGroup.setScale(game.clampScale(1.7f));
        anteGroup.setPosition(getMaxHeight() - game.getScaleFactor() * 120, game.getViewHeight() - anteGroup.getScaleX() * 10, Align.topRight);
    }

    /**
     * Both ante and bet labels are placed using anteGroup's size. Both groups are 300 by 80, so
     * the value lands 7.5 percent in from the right edge of either group.
     */
    private void setLabelText(ShadowLabel label, String text) {
        label.setText(text);
        label.setPosition(anteGroup.getWidth() - anteGroup.getWidth() * 0.075f, anteGroup.getHeight() * 0.5f, Align.right);
    }
    private void layoutBetGroup() {
        betGroup.setScale(game.clampScale(1.7f));
        // At scale 1.7 the 80-pixel-high bet group sits 136 pixels below the ante group.
        betGroup.setPosition(getMaxHeight() - game.getScaleFactor() * 120, game.getViewHeight() - betGroup.getScaleX() * 10-betGroup.getHeight()*betGroup.getScaleX(), Align.topRight);
    }
    /**
     * Puts the button just right of middleCombImages[0]. Its x is that image's centre plus half
     * its scaled width plus 20 scaled pixels, so the comb images must be laid out first.
     */
    private void layoutCheckCombButton() {
        if (checkCombButton == null) {
            return;
        }
        checkCombButton.setScale(game.clampScale(1.7f));
        float yP = middleCombImages[0].getY(),xp = middleCombImages[0].getX(Align.center) + middleCombImages[0].getWidth() * 0.5f * middleCombImages[0].getScaleX() + 20 * game.getScaleFactor();
        checkCombButton.setPosition(xp, yP, Align.left);

    }

    /**
     * Order matters: the check and insurance buttons read the positions of the comb images, which
     * layoutCombImages has already set.
     */
    private void layoutAllButtons() {
        layoutButton(changeCardButton);
        layoutButton(hitButton);
        layoutDealButton();
        layoutDoubleBetButton();
        layoutInsuranceButton();
        layoutCheckCombButton();
    }

    /**
     * Used for both hit and change, which take the same spot; enableBetClicks ensures only one of
     * them is shown at a time. On wide screens the stack runs deal at 0.45 of getMaxWidth(),
     * double 1.2 button heights lower, and this one 2.4 heights lower.
     */
    private void layoutButton(PressFeedbackImageButton button) {
        if (button == null) {
            return;
        }
        button.setScale(game.clampScale(1.7f));
        if (game.isWideScreen()) {
            button.setPosition(getMaxHeight() - buttonSize2.x * button.getScaleX()*.55f, getMaxWidth() * 0.45f - buttonSize2.y * button.getScaleY() * 2.4f, Align.center);
        } else
            button.setPosition(
                    getMaxHeight() - button.getWidth() * button.getScaleX() * 0.55f, tablePack.getCenterY() - cardSize.height * tablePack.getStepY() * tablePack.getScale(), Align.center);
    }
    /**
     * On narrow screens deal sits near the left edge above the table, at the same height as the
     * double button on the right.
     */
    private void layoutDealButton() {
        if (dealButton == null) {
            return;
        }
        dealButton.setScale(game.clampScale(1.7f));
        if (game.isWideScreen()) {

            dealButton.setPosition(
                    getMaxHeight() - buttonSize2.x * dealButton.getScaleX() * 0.55f, getMaxWidth() * 0.45f, Align.center);
        } else
            dealButton.setPosition(
                    buttonSize2.x * dealButton.getScaleX() * 0.55f, tablePack.getCenterY() + cardSize.height * tablePack.getStepY() * tablePack.getScale(), Align.center);
    }

    private void layoutDoubleBetButton() {
        if (doubleBetButton == null) {
            return;
        }
        doubleBetButton.setScale(game.clampScale(1.7f));
        if (game.isWideScreen()) {
            doubleBetButton.setPosition(
                    getMaxHeight() - buttonSize2.x * doubleBetButton.getScaleX()*.55f, getMaxWidth() * 0.45f - buttonSize2.y * doubleBetButton.getScaleY()*1.2f, Align.center);
        } else {
            doubleBetButton.setPosition(
                    getMaxHeight() - buttonSize2.x * doubleBetButton.getScaleX() * 0.55f, tablePack.getCenterY() + cardSize.height * tablePack.getStepY() * tablePack.getScale(), Align.center);
        }
    }

    /**
     * The arrays stay null-filled until createUi, so a resize before that stops at the first
     * null.
     */
    private void layoutCombImages() {
        if (topCombImages == null) return;
        for (int j = 0; j < topCombImages.length; j++) {
            if (topCombImages[j] == null) {
                break;
            }
            topCombImages[j].setScale(game.getScaleFactor());
            middleCombImages[j].setScale(game.getScaleFactor());
            bottomCombImages[j].setScale(game.getScaleFactor());

            topCombImages[j].setPosition(tablePack.getCenterX(),  tablePack.getCenterY() - cardSize.height * tablePack.getStepY() * tablePack.getScale() * 0.7f, Align.bottom);
            // The middle images start at the right edge of the players[1] hand, or on wide screens
            // at the left edge of the players[0] hand.
            float leftEdge =  players[1].moveList.getMaxX();

            if(game.isWideScreen()) leftEdge =  players[0].moveList.getMinX();
            middleCombImages[j].setPosition(leftEdge, players[1].moveList.getCenterY() - cardSize.height * players[1].moveList.getStepY() * players[1].moveList.getScale() * 0.7f, Align.left);
            float yyy = tablePack.getCenterY() + cardSize.height * tablePack.getStepY() * tablePack.getScale() * 0.7f;
            // On narrow screens the bottom image goes directly under the middle image, one scaled
            // image height lower.
            if(!game.isWideScreen()) yyy = middleCombImages[j].getY()-middleCombImages[j].getHeight()*middleCombImages[j].getScaleY();
            bottomCombImages[j].setPosition(middleCombImages[j].getX(), yyy, Align.left);
        }

        // Both locks sit 10 scaled pixels to the right of the rank-0 images. Every image in a row
        // has the same size and position, so index 0 stands for the whole row.
        if (rightLockImage != null) {
            rightLockImage.setScale(game.getScaleFactor());
            leftLockImage.setScale(game.getScaleFactor());
            leftLockImage.setPosition(topCombImages[0].getX(Align.center) + topCombImages[0].getWidth() * 0.5f * game.getScaleFactor() + 10 * game.getScaleFactor(), topCombImages[0].getY(Align.center), Align.left);
            rightLockImage.setPosition(bottomCombImages[0].getX(Align.center) + bottomCombImages[0].getWidth() * 0.5f * game.getScaleFactor() + 10 * game.getScaleFactor(), bottomCombImages[0].getY(Align.center), Align.left);
        }
    }


    /**
     * On wide screens the button is centred under the top comb images, 10 pixels below their
     * bottom edge.
     */
    private void layoutInsuranceButton() {
        if (insuranceButton == null) {
            return;
        }
        insuranceButton.setScale(game.clampScale(1.7f));
        if (game.isWideScreen()) {
            float yP = topCombImages[0].getY();
            insuranceButton.setPosition(tablePack.getCenterX(), yP-10, Align.top);
        } else
            insuranceButton.setPosition(
                    buttonSize2.x * insuranceButton.getScaleX() * 0.55f, tablePack.getCenterY() - cardSize.height * tablePack.getStepY() * tablePack.getScale(), Align.center);
    }

    /**
     * Starts at index 1 because seat 0 is the table hand built by createBankerAnimation. With
     * numPlayers at 2, only players[1] is created.
     */
    private void createPlayerAnimations() {
        for (int playerIndex = 1; playerIndex < getPlayerCount(); playerIndex++) {
            SeatLayout currentPlayer = seats.getSeat(playerIndex);
            CardSelectionHand moveList = createAnimation(
                    currentPlayer.getX1(),
                    currentPlayer.getY1(),
                    currentPlayer.getX2(),
                    currentPlayer.getY2(),
                    currentPlayer.getOffsetX(),
                    currentPlayer.getOffsetY()
            );
            moveList.setOffset(currentPlayer.getOffsetX(), currentPlayer.getOffsetY());
            moveList.setRotation(currentPlayer.getRotation());
            moveList.setDelay(game.settings.globalAnimationMultipler * .2f);
            players[playerIndex] = new NoDelayStrategy(moveList);
            players[playerIndex].priority = 1;
        }
    }

    /**
     * The hand for seat 0 becomes both tablePack and players[0].moveList, so the resize loop also
     * lays out tablePack.
     */
    private  void createBankerAnimation() {
        CardSelectionHand moveList = createTableAnimation(seats.getSeat(0));
        tablePack=moveList;
        players[0] = new NoDelayStrategy(moveList);
    }

    /**
     * Returns true for an empty tablePack as well as when no card is face up.
     */
    private boolean noCardsSelected() {
        for (int z=0;z<tablePack.size();z++) {
            if (tablePack.get(z).faceUp) {
                return false;
            }
        }
        return true;
    }

    /**
     * Turning the cards face down also clears every mark set through enableBetClicks.
     */
    private void disableCards() {
        for (int z = 0; z < tablePack.size(); z++) {
            CardImage carc = tablePack.get(z);
            carc.clearListeners();
            carc.setTouchable(Touchable.disabled);
            carc.faceUp = false;
        }
    }


    /**
     * Both groups are rebuilt from scratch when called again; the label text is chosen by
     * game.getLanguage() from a three-entry array.
     */
    private void createAnteGroup() {
        if (anteGroup != null) {
            anteGroup.remove();
        }
        anteGroup = new Group();

        Actor background =createImageRegionFromPath("universal/pockerPlaces.png",0,0,512,128);
        background.setSize(300, 80);
        anteGroup.addActor(background);
        anteGroup.setSize(300, 80);
        anteGroup.setOrigin(Align.topRight);

        anteLabel = new ShadowLabel(game.boldFont, new String[]{"Анте", "Анте", "Ante"}[game.getLanguage()]);
        anteLabel.setColor(Color.BLACK);
        anteLabel.setFontScale(0.75f);
        anteLabel.setPosition(anteGroup.getWidth() * 0.3f, anteGroup.getHeight() * 0.5f, Align.center);
        anteGroup.addActor(anteLabel);

        anteValueLabel = new ShadowLabel(game.boldFont, "0");
        anteValueLabel.setFontScale(0.8f);
        anteValueLabel.setPosition(anteGroup.getWidth() - anteGroup.getWidth() * 0.1f, anteGroup.getHeight() * 0.5f, Align.right);
        anteValueLabel.setColor(0, 0, 0, 1);
        anteGroup.addActor(anteValueLabel);

        // Each call registers another resize listener that re-applies the layout.
        game.addResizeListener(() -> layoutAnteGroup());

        addToLayer(anteGroup, LayerSlot.MIDDLE_TOP);
        layoutAnteGroup();
    }
    private void createBetGroup() {
        if (betGroup != null) {
            betGroup.remove();
        }
        betGroup = new Group();

        Actor background =createImageRegionFromPath("universal/pockerPlaces.png",0,0,512,128);
        background.setSize(300, 80);
        betGroup.addActor(background);
        betGroup.setSize(300, 80);
        betGroup.setOrigin(Align.topRight);

        betLabel = new ShadowLabel(game.boldFont, new String[]{"Ставка", "Ставка", "Bet"}[game.getLanguage()]);
        betLabel.setColor(Color.BLACK);
        betLabel.setFontScale(0.75f);
        betLabel.setPosition(betGroup.getWidth() * 0.3f, betGroup.getHeight() * 0.5f, Align.center);
        betGroup.addActor(betLabel);

        betValueLabel = new ShadowLabel(game.boldFont, "0");
        betValueLabel.setFontScale(0.8f);
        betValueLabel.setPosition(betGroup.getWidth() - betGroup.getWidth() * 0.1f, betGroup.getHeight() * 0.5f, Align.right);
        betValueLabel.setColor(0, 0, 0, 1);
        betGroup.addActor(betValueLabel);

        game.addResizeListener(() -> layoutBetGroup());

        addToLayer(betGroup, LayerSlot.MIDDLE_TOP);
        layoutBetGroup();
    }

    /**
     * numPlayers must be set before super.prepareScreen. createAnimations then needs the seats,
     * and buttonsPosition needs tablePack. Its y is tablePack's centre plus 0.55 card heights plus
     * 50 plus 20.
     */
    @Override
    public void prepareScreen() {
        setMaxPlayers();
        super.prepareScreen();
        createSeats();
        roundDelay = 1.1f;
        handSize = 5;
        numRanks = 13;
        cardDelay = 0.2f;
        createAnimations();
        buttonsPosition = new Vector2(getViewHeight() - 300 + buttonSize2.x + 155, tablePack.getCenterY()+cardSize.height*roundDelay/2f +buttonSize2.y/2+20);

        setupMainPack();
    }

    @Override
    protected void addDealActions() {
        // The deal places cards through this layout at the start of each round.
        seats.setRoundStartLayout(new RusPokerLayout(game, cardSize));
    }

    /**
     * Bounds, scale, offset, delay and rotation all come from the seat; resize later re-applies
     * them from the same seat.
     */
    protected CardSelectionHand createTableAnimation(SeatLayout seatLayout) {
        CardSelectionHand moveList = new CardSelectionHand();
        moveList.setBounds(seatLayout.getX1(), seatLayout.getY1(), seatLayout.getX2(), seatLayout.getY2());
        moveList.setScale(game.getScaleFactor());
        moveList.setOffset(seatLayout.getOffsetX(), seatLayout.getOffsetY());

        moveList.setOffset(seatLayout.getOffsetX(), seatLayout.getOffsetY());
        moveList.setDelay(game.settings.globalAnimationMultipler * .2f);
        moveList.setRotation(seatLayout.getRotation());
        moveList.setAnimated(true);
        return moveList;
    }

    @Override
    public BaseRenderer createRenderer(CarState model) {
        return new AirModel(game, model);
    }

    @Override
    void resetGame() {
        money = startMoney;
        restarting = true;
        gameRoundStarted=true;
        startNewRound();
    }

    /**
     * Each frame runs in this order: the base update, the flip delay, the connection check, one
     * network message, a pending exit, dealing, combination display, then the check timer. An
     * early return skips every later step for that frame.
     */
    @Override
    public void updateGame(float delta) {
        super.updateGame(delta);
        if (checkDelay > 0) {
            checkDelay -= delta;
            if (checkDelay <= 0) {

                // Index 4 is the fifth card, so this relies on the full hand of five dealt before
                // resetRound armed checkDelay.
                players[1].moveList.get(4).setFaceUp(false);

                addActionWhenIdle(players[1].moveList.get(4), Actions.run(() -> {
                    players[1].moveList.playAll();
                }));
                findComb=true;

            }
        }

        // периодическая проверка соединения в сетевой игре
        if (game.networkClient != null && game.networkClient.isConnected() && game.settings.internetGame && !connectionLost) {

            connectionCheckTimer -= delta;
            if (connectionCheckTimer <= 0) {
                connectionCheckTimer = 3f;
                // After 15 silent seconds a warning is shown. After 40 seconds only a server game
                // is ended, through gameOverPending.
                if (System.currentTimeMillis() - game.networkClient.getLastReceiveTime() > 15 * 1000) {
                    showMessage(new String[]{"Пропадает связь","Пропадае зв'язок","Connection lost"});
                }
                if (System.currentTimeMillis() - game.networkClient.getLastReceiveTime() > 40 * 1000) {
                    if (game.settings.internetServerGame) {
                        gameOverPending = true;
                    }
                }
            }
        }


        if (game.networkClient != null && game.settings.internetGame) {
            // The message is peeked first and polled only once handled. While disconnected it
            // stays queued for a later frame.
            Object msg = game.networkClient.peekMessage();
            if (msg != null && game.networkClient.isConnected() ) {
                if (super.handleMessage(msg)) {
                    // message was handled by base class
                    game.networkClient.pollMessage();
                    return;
                }
                if (msg.getClass() == cSocketMessage.PlayerCloseRoomMessage.class) {
                    gameOverPending = true;
                }

                if (msg.getClass() == cSocketMessage.cMessageOK.class) {

                    canCheck = true;
                }

                game.networkClient.pollMessage();
            }
        }

        if (gameOverPending) {
            gameOverPending = false;
            exitGame();
            return;
        }

        // Program A's newGameStart and DealCards: after dealTimer's pause a card goes out every
        // cardDelay seconds, the player's open and the banker's closed, by turns until the banker
        // holds handSize; then resetRound (program A's OnEndDealCards).
        if (dealTimer > 0 && !dealing) {
            // The first branch spends the pause startNewRound set, one second, before the first
            // card; after that a card goes out every cardDelay times the animation multiplier.
            dealTimer -= delta;
            dealing = dealTimer <= 0;
        } else if (dealing && (dealTimer -= delta) <= 0) {
            dealTimer = cardDelay * game.settings.globalAnimationMultipler;
            // With equal counts tablePack receives the card face down; otherwise players[1]
            // receives it face up. Starting from 0 and 0 the order is table, hand, table, hand,
            // and so on, ten cards in all until players[1] holds five.
            CardSelectionHand hand = tablePack.size() > players[1].moveList.size() ? players[1].moveList : tablePack;
            CardImage card = mainPack.pop();
            card.faceUp = hand != tablePack;
            hand.add(card);
            game.playSound(game.assets2.dealCardSound);
            if (players[1].moveList.size() == handSize) {
                dealing = false;
                dealTimer = 0;
                resetRound();
            }
        }

        // Runs only while the game is started and not over. The insurance offer appears for rank
        // ordinals above 3 at complexity 0, when it is affordable and not already bought; ordinal
        // 4 with an ante of 10 costs 40.
        if (findComb && gameStarted && !gameOver) {
            HandEvaluator.evaluateCards(tablePack, playerHand2);
            removeCombImages();
            addToLayer(topCombImages[playerHand2.rank.ordinal()], LayerSlot.DOWN_TOP);
            if (playerHand2.rank.ordinal() > 3 && game.settings.pockerComplexity==0) {
                showStrah = true;
                int s = computeStrahCost();
                if (money >= s && !strahActive)
                    addToLayer(insuranceButton, LayerSlot.DOWN_TOP);
            }
            findComb = false;
        }

        if (checkTimer > 0) {
            checkTimer -= delta;
            if (checkTimer <= 0) {
                clearHands();

                // The exchange is offered once per round, at complexity 0, when tablePack has a
                // combination, bankerHand has none, and money is above anteSize. With anteSize 10,
                // money of 15 gets the offer and money of 10 goes straight to finishRound.
                if (playerHand2.rank.ordinal() > 0 && bankerHand.rank.ordinal() == 0 && game.settings.pockerComplexity==0 && !bankerChanged && money > anteSize) {
                    showCombinations = true;

                    bankerChanged=true;
                    clearPlayerBets();


                    showChange = true;
                    addToLayer(middleCombImages[bankerHand.rank.ordinal()], LayerSlot.MIDDLE_TOP);
                    addToLayer(bottomCombImages[playerHand2.rank.ordinal()], LayerSlot.MIDDLE_TOP);
                    addToLayer(checkCombButton, LayerSlot.DOWN_TOP);
                }else {
                    finishRound();
                }


            }
        }
    }

    @Override
    void resetRound() {
        saveGameState();
        checkDelay = .5f;
        addToLayer(dealButton, LayerSlot.DOWN_TOP);
        addToLayer(doubleBetButton, LayerSlot.DOWN_TOP);



        if (money >= anteSize) {
            enableBetClicks();
            showHitButton();
        }
    }

    /**
     * Turns every card of players[1].moveList face down; bets and money are left untouched.
     */
    void clearPlayerBets() {
        if (players != null) {
            for (int j = 0; j < players[1].moveList.size(); j++) {
                CardImage card = players[1].moveList.get(j);
                card.faceUp = false;
            }
        }
    }

    /**
     * Whenever a network client exists, back restarts the game instead of using the base
     * behaviour.
     */
    @Override
    public boolean onBackPressed() {
        if (game.networkClient != null) {
            game.stage2 = stage;
            restartGame();
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    protected BaseController createBaseAnimation() {
        return new LayoutTwo();
    }

    @Override
    boolean isSaveable(Preferences pref) {
        return true;
    }

    /**
     * libGDX Preferences returns 0 or false for missing keys. A missing key therefore restores a
     * zero value instead of failing, and only thrown exceptions lead to the false return.
     */
    @Override
    boolean restoreState(Preferences pref) {
        if (!super.restoreState(pref)) {
            return false;
        }
        try {
            game.settings.pockerComplexity = pref.getInteger("pockerComplexity");
            money = pref.getInteger("money");
            ante = pref.getInteger("ante");
            bet = pref.getInteger("bet");
            startRoundMoney = pref.getInteger("startRoundMoney");
            findComb = pref.getBoolean("findComb");
            bankerChanged = pref.getBoolean("bankerChanged");
            clickPlay = pref.getBoolean("clickPlay");
            startAnte = pref.getInteger("startAnte");
            changedCard = pref.getBoolean("changedCard");
            numTurn = pref.getInteger("numTurn");
            checkTimer = pref.getFloat("checkComb");
            roundOver2 = pref.getBoolean("roundOver");
            roundDraw = pref.getBoolean("roundDraw");
            showCombinations = pref.getBoolean("showCombinations");
            changeActive=pref.getBoolean("changeActive");
            strahActive=pref.getBoolean("strahActive");
            strahValue=pref.getInteger("strahValue");
            showStrah=pref.getBoolean("showStrah");
            showChange=pref.getBoolean("showChange");
            bankerChangePower = pref.getInteger("bankerChangePower");

            // gameStartTime is moved back by the saved elapsed time, so play time keeps adding up
            // across sessions.
            gameStartTime = System.currentTimeMillis() - pref.getLong("gameTime");

            anteSize=pref.getInteger("ANTE_SIZE");
            if (!dealing && tablePack.size() < 5 && !roundOver2 && !gameOver) {// saved state without a full hand cannot be restored
                return false;
            }
            setLabelText(betValueLabel, String.valueOf(bet));
            setLabelText(anteValueLabel, String.valueOf(ante));
            moneyLabel.setText(String.valueOf(money));
            if (!clickPlay) {
                // restore player cards
                for (int ci = 1; ci < players[1].moveList.size(); ci++) {
                    CardImage ci2 = players[1].moveList.get(ci);
                    ci2.faceUp = true;
                }
            }
            HandEvaluator.evaluateCards(tablePack, playerHand2);
            HandEvaluator.evaluateCards(players[1].moveList, bankerHand);
            // A finished round rebuilds the comparison images, the lock and the result window with
            // its delta.
            if(roundOver2) {

                removeCombImages();
                addToLayer(middleCombImages[bankerHand.rank.ordinal()], LayerSlot.MIDDLE_TOP);
                addToLayer(bottomCombImages[playerHand2.rank.ordinal()], LayerSlot.MIDDLE_TOP);
                if (strahActive) {
                    addToLayer(rightLockImage, LayerSlot.MIDDLE_TOP);
                }
                HandEvaluator.evaluateCards(players[1].moveList, bankerHand);
                updateRoundDelta();
                addToLayer(roundResultWindow, LayerSlot.MIDDLE_TOP);
            }else {
                // Otherwise the saved phase decides which controls return: the exchange offer, or
                // the top combination with the insurance and hit options, and deal and double
                // while no doubling has happened.
                if (showChange ) {
                    addToLayer(middleCombImages[bankerHand.rank.ordinal()], LayerSlot.MIDDLE_TOP);
                    addToLayer(bottomCombImages[playerHand2.rank.ordinal()], LayerSlot.MIDDLE_TOP);
                    addToLayer(checkCombButton, LayerSlot.MIDDLE);
                    if (strahActive) {
                        addToLayer(rightLockImage, LayerSlot.MIDDLE_TOP);
                    }
                } else {
                    addToLayer(topCombImages[playerHand2.rank.ordinal()], LayerSlot.DOWN_TOP);
                    if (strahActive && !clickPlay) {
                        addToLayer(leftLockImage, LayerSlot.MIDDLE_TOP);
                    }
                }
                    if (showStrah && !clickPlay && !strahActive) {
                        addToLayer(insuranceButton, LayerSlot.MIDDLE);
                    }
                if (!changeActive && !clickPlay) {
                    if (money >= anteSize) {
                        enableBetClicks();
                        showHitButton();
                    }
                }
                if (!clickPlay) {
                    addToLayer(dealButton, LayerSlot.MIDDLE);
                    addToLayer(doubleBetButton, LayerSlot.MIDDLE);
                }
            }

            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }


    }
    /**
     * Despite the name it clears nothing; it rescores both hands into bankerHand and playerHand2.
     */
    void clearHands(){
        HandEvaluator.evaluateCards(players[1].moveList, bankerHand);
        HandEvaluator.evaluateCards(tablePack, playerHand2);

    }

    /**
     * Every table card is turned face down, the comparison images replace the old ones, and the
     * stakes are settled against bankerHand.
     */
    void finishRound(){
        for (int d = 0; d < tablePack.size(); d++) {
            tablePack.get(d).faceUp =false;
        }
        roundOver2 = true;
        clearPlayerBets();

        removeBankerCombImages();

        addToLayer(middleCombImages[bankerHand.rank.ordinal()], LayerSlot.MIDDLE_TOP);
        addToLayer(bottomCombImages[playerHand2.rank.ordinal()], LayerSlot.MIDDLE_TOP);
        if (strahActive) {
            addToLayer(rightLockImage, LayerSlot.MIDDLE_TOP);
        }


                // If bankerHand has no combination: at complexity 0 with ante 10 and bet 20 the
                // return is 20 + 20 = 40, and bought insurance of 40 adds 80 more, for 120. At
                // higher complexity the bet is paid by the table only when playerHand2 has a
                // combination, and the ante comes back either way.
                if (bankerHand.rank ==  HandEvaluator.HandResult.HandRank.NoComb) {
                    int oldMoney=money;
                    if(game.settings.pockerComplexity > 0) {
                        if (playerHand2.rank.ordinal() > 0) {
                            money += bet + bet * payoutTable[playerHand2.rank.ordinal()];
                        }
                        money += ante;
                    }else{
                        money +=bet+ante*2;
                    }

                    if (strahActive) {
                        money += strahValue * 2;
                    }
                    sendWinMessage(money - oldMoney);
                } else if (bankerHand.rank.ordinal() < playerHand2.rank.ordinal()) {
                    money += ante + bet + bet * payoutTable[playerHand2.rank.ordinal()];
                    sendWinMessage(ante + bet + bet * payoutTable[playerHand2.rank.ordinal()]);
                } else if ((bankerHand.rank.ordinal() == playerHand2.rank.ordinal())) {
                    if (playerHand2.value == bankerHand.value) {
                        money += ante + bet;
                        sendWinMessage(ante + bet);
                    } else if (playerHand2.value > bankerHand.value) {
                        if (strahActive) {
                            money += strahValue;
                            sendWinMessage(strahValue);
                        } else sendLostMessage();
                    } else {
                        money += ante + bet + bet * payoutTable[playerHand2.rank.ordinal()];
                        sendWinMessage(ante + bet + bet * payoutTable[playerHand2.rank.ordinal()]);
                    }
                } else {
                    // Any remaining case loses the stakes and returns only the insurance, if
                    // bought.
                    if (strahActive) {
                        money += strahValue;
                        sendWinMessage(strahValue);
                    } else {
                        sendLostMessage();

                    }
                }

                // The saved state is cleared only on the first pass into game over.
                if (money <= 0) {
                    if (!gameOver) {
                        clearSavedState();
                    }
                    gameOver = true;
                }
                updateRoundDelta();
                setMoneyText(String.valueOf(money));

                // Saving and statistics happen only offline.
                if (!isOnline) {
                    if (!gameOver) {
                        saveGameState();
                    } else {
                        clearSavedState();
                    }
                    updateStatistics();
                }
                addToLayer(roundResultWindow, LayerSlot.MIDDLE_TOP);

            }
    @Override
    protected boolean allowsRebuy() {
        return false;
    }

    /**
     * The hand is created with the given bounds, scaled to the screen and given its card spacing.
     */
    protected CardSelectionHand createAnimation(float x, float y, float width, float height, float spacingX, float spacingY) {
        CardSelectionHand moveList = new CardSelectionHand(x, y, width, height);
        moveList.setScale(game.getScaleFactor());
        moveList.setOffset(spacingX, spacingY);
        moveList.setAnimated(true);
        return moveList;
    }


    /**
     * Tops the pack up to five cards, limited by what mainPack holds. A pack of 2 with 30 cards
     * left gets 3 new cards; a pack of 6 gets none.
     */
    void dealCardsTo(CardSelectionHand pack, boolean faceUp) {
        int cards = 5;// кол-во карт для раздачи
        int availableCards = Math.min(cards, mainPack.size());
        cards = Math.max(0, cards - pack.size());
        cards = Math.min(availableCards, cards);

        for (int i = 0; i < cards; i++) {
            CardImage nextCard = mainPack.pop();
            nextCard.faceUp = faceUp;

            pack.add(nextCard);
        }
    }

    /**
     * This equals ante times one plus the payout for the current rank. With ante 10 and ordinal 4,
     * whose payout is 3, the cost is (20 + 60) / 2 = 40.
     */
    int computeStrahCost() {
        int s2 = ante;
        return (s2 * 2 + s2 * 2 * payoutTable[playerHand2.rank.ordinal()]) / 2;
    }

    /**
     * Reacts only to unhandled key-down BACK events and stops them, so no later listener sees
     * them.
     */
    void addBackKeyListener() {
        stage.addListener(new InputListener() {
            @Override
            public boolean handle(Event event) {

                if (event instanceof InputEvent && !event.isHandled()) {
                    InputEvent inputEvent = (InputEvent) event;
                    if (inputEvent.getType() == InputEvent.Type.keyDown && inputEvent.getKeyCode() == Input.Keys.BACK) {
                        showExitDialog();
                        event.stop();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /** The deck's card images (program A's allCards), made anew for each round by newDeck. */
    CardImage[] deckCards;

    /**
     * Program A's CreateAllCards and CreateMainPack with its packs' Reset: numRanks cards of each
     * suit, on the table, shuffled into mainPack; the hands and the discards start empty.
     */
    void newDeck() {
        // Images from the previous deck are removed from the stage before being replaced.
        if (deckCards != null) {
            for (CardImage card : deckCards) card.remove();
        }
        deckCards = new CardImage[numRanks * 4];
        for (int n = 0; n < deckCards.length; n++) {
            // Index n maps to suit n % 4 and rank n / 4; with numRanks 13 the deck has 52 images,
            // and n = 5 uses cardRegions[1][1].
            deckCards[n] = new CardImage(cardRegions[n % 4][n / 4], n % 4, n / 4);
            deckCards[n].setFaceDrawable(new TextureRegionDrawable(backRegion));
            addToLayer(deckCards[n], LayerSlot.DOWN);
        }
        mainPack.clear();
        tablePack.clear();
        players[1].moveList.clear();
        freePack.clear();
        addCardsToPack(deckCards, 0, true);
    }

    void setMaxPlayers() {
        numPlayers = 2;
    }

    /**
     * The banker hand is built first, because it sets tablePack.
     */
    void createAnimations(){
        players = new MoveStrategy[numPlayers];

        createBankerAnimation();
        createPlayerAnimations();

    }

    /**
     * The label shows money minus startRoundMoney: a gain shows as +70 in green, a loss as -10 in
     * red, and zero uses ThemeManager.backgroundColor.
     */
    void updateRoundDelta() {
        int change = money - startRoundMoney;
        float colorR = 0.8f;
        float colorG;
        String text;
        if (change > 0) {
            text = "+" + change;
            colorG = 0.8f;
            colorR = 0.0f;
        } else {
            text = String.valueOf(change);
            if (change < 0) {
                colorG = 0.0f;
            } else {
                colorR = 0.0f;
                colorG = 0.0f;
            }
        }

        if (colorR > 0 || colorG > 0) {
            roundResultLabel.setColor(colorR, colorG, 0, 1);
        } else {
            roundResultLabel.setColor(ThemeManager.backgroundColor);
        }

        setRoundResultText(text);
    }
    /**
     * super.resetGame runs before newDeck, so the new deck and the emptied hands are not undone
     * afterwards.
     */
    void startNewRound(){
        roundInProgress=true;
        inputLocked = false;
        hideButtons();
        removeCombImages();
        removeBankerCombImages();

        super.resetGame();
        newDeck();

        gameStarted = true;
        clickPlay = false;
        dealTimer = 1;

        startRoundMoney = money;
        findComb = false;
        turnTimer = 1;

        changedCard = false;
        numTurn = 0;
        roundOver2 = false;

        if (roundResultWindow != null) {
            roundResultWindow.remove();
        }

        // The ante never exceeds the money available: with money 5 and anteSize 10, only 5 is
        // taken.
        int s2 = Math.min(anteSize, money);//ставка
        money -= s2;
        setMoneyText(String.valueOf(money));
        if (!roundDraw) {// if previous round ends a draw, old bet of ante is kept
            ante = 0;//стaвка в ante
            bet = 0;
        }

        sendStartBetMessage(s2);
        ante += s2;
        setLabelText(anteValueLabel, String.valueOf(ante));
        // Read here, bet is 0 unless roundDraw kept the previous stakes.
        startAnte = bet;

        roundDraw = false;

        changeActive = false;
        strahActive = false;
        showStrah = false;
        showChange = false;
        bankerChanged=false;
        showCombinations=false;
        bankerChangePower=-1;
        if (insuranceButton != null) {
            insuranceButton.remove();
        }

        setLabelText(betValueLabel, String.valueOf(bet));
        setLabelText(anteValueLabel, String.valueOf(ante));

    }
    /**
     * clickPlay allows one doubling per round. It takes the smaller of money and twice anteSize,
     * for example 20 with anteSize 10, and the checkTimer it sets leads to settlement.
     */
    void doubleBet(){
        if (!clickPlay) {
            int npmg = Math.min(money, anteSize * 2);
            money -= npmg;
            bet += npmg;
            sendBetMessage(npmg);
            clearHands();
            checkTimer = .5f;
            clickPlay = true;

            setLabelText(betValueLabel, String.valueOf(bet));
            setMoneyText(String.valueOf(money));
            removeCombImages();
        }
    }

    /**
     * Sends a message only in online play with a client; offline play keeps all chips locally.
     */
    void sendBetMessage(int s2) {
        if (isOnline && game.networkClient != null) {
            sendMessage(CardGameScreen.popBetMessage(s2));
        }
    }

    @Override
    protected Image createTableImage() {
        return createInfoButton("RusPoker");
    }

    void sendLostMessage() {
        if (isOnline && game.networkClient != null ) {
            sendMessage(new cSocketMessage.LostMessage());
        }
    }

    void sendStartBetMessage(int s2) {
        if (isOnline && game.networkClient != null) {
            sendMessage(new cSocketMessage.HoldemStartBetMessage(s2));
        }
    }

    /**
     * Every key written here must be read back with the same name in restoreState.
     */
    @Override
    void saveState(Preferences pref) {
        super.saveState(pref);
        pref.putInteger("pockerComplexity", game.settings.pockerComplexity);
        pref.putInteger("money", money);
        pref.putInteger("ante", ante);
        pref.putInteger("bet", bet);
        pref.putInteger("startRoundMoney", startRoundMoney);
        pref.putBoolean("findComb", findComb);
        pref.putBoolean("bankerChanged", bankerChanged);
        pref.putBoolean("clickPlay", clickPlay);
        pref.putInteger("startAnte", startAnte);
        pref.putBoolean("changedCard", changedCard);
        pref.putInteger("numTurn", numTurn);
        pref.putFloat("checkComb", checkTimer);//время проверки раунда
        pref.putBoolean("roundOver", roundOver2);
        pref.putBoolean("roundDraw", roundDraw);
        pref.putBoolean("showCombinations", showCombinations);
        pref.putBoolean("changeActive", changeActive);
        pref.putBoolean("strahActive", strahActive);
        pref.putInteger("strahValue", strahValue);
        pref.putBoolean("showStrah", showStrah);
        pref.putBoolean("showChange", showChange);
        pref.putInteger("bankerChangePower", bankerChangePower);

        pref.putLong("gameTime", System.currentTimeMillis() - gameStartTime);

        pref.putInteger("ANTE_SIZE", anteSize);
    }


    /**
     * The parameter shadows the money field. The amount is sent with 1,000,000 added, so a win of
     * 70 sends 1,000,070.
     */
    void sendWinMessage(int money) {
        if (isOnline && game.networkClient != null ) {
            cSocketMessage.WinMessage winResponse = new cSocketMessage.WinMessage();
            winResponse.rating = money + 1000000;
            sendMessage(winResponse);
        }
    }

    /**
     * Statistics slots depend on complexity: 0 and 2 use slot 1, and 1 uses slot 0.
     */
    void updateStatistics() {
        RusPokerStats stats = (RusPokerStats) game.getGameRules(cSettings.GAME_TYPE.RUS_POCKER);

        int type = game.settings.pockerComplexity-1;
        if(type<0) type=1;
        long time = System.currentTimeMillis() - gameStartTime;

        int wonRound = money - startRoundMoney;
        if (wonRound > stats.record[type]) {
            stats.record[type] = wonRound;
        }
// store running average rate between turns
        int averageRate = (stats.avrRate[type] * stats.turns[type] + startAnte) / (stats.turns[type] + 1);
        stats.turns[type]++;

        stats.totalTime[type] += time;
        if (wonRound > 0) {
            stats.numWinTurns[type]++;
            stats.numWinMoney[type] += wonRound;
        } else {
            stats.numLostMoney[type] += -wonRound;
        }

        // Integer percentage: 3 winning turns out of 5 gives 60.
        stats.winPercent[type] = stats.numWinTurns[type] * 100 / stats.turns[type];
        if (stats.numWinTurns[type] > 0) {
            stats.avrWin[type] = stats.numWinMoney[type] / stats.numWinTurns[type];
        }

        stats.avrRate[type] = averageRate;

        stats.save();
        game.saveGameState();
    }


    @Override
    public void render(float delta) {
        // The batch is begun and ended with nothing drawn between the two calls.
        super.render(delta);
        getBatch().begin();
        getBatch().end();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        setupMainPack();

        // players[i] takes the layout of seat i, and tablePack is laid out as players[0].
        if (players != null) {
            int i = 0;
            for (MoveStrategy move : players) {
                SeatLayout seat = seats.getSeat(i);
                if (move.moveList != null) {
                    move.moveList.setBounds(seat.getX1(), seat.getY1(), seat.getX2(), seat.getY2());
                    move.moveList.setOffset(seat.getOffsetX(), seat.getOffsetY());
                    move.moveList.setOffset(seat.getOffsetX(), seat.getOffsetY());
                    move.moveList.setRotation(seat.getRotation());
                    move.moveList.setScale(game.getScaleFactor());
                    move.moveList.layoutAll(true);

                }
                i++;
            }
        }

        // The comb images are placed before the buttons, because two button layouts read their
        // positions.
        layoutCombImages();
        layoutAllButtons();
    }
    @Override
    public void show() {
        super.show();
        game.logEventFlags("ruspoker", isOnline, game.settings.internetGame);
        if(isOnline) {

            // In online play startMoney comes from the settings and the ante is a twentieth of it:
            // 1000 gives 50, and anything below 20 gives 1.
            startMoney = game.settings.rusPokerStartGold;
            if(startMoney<20){
                anteSize=1;
            }else{
                anteSize=startMoney/20;
            }
        }

    }

    /**
     * Language 0 and 1 have their own textures, and any other value falls back to the third set;
     * createUi must pick the same files.
     */
    @Override
    public void loadTextures() {
        super.loadTextures();

        loadTexture("universal/pockerPlaces.png");
        int language=game.settings.language;
        if(language==0)  {
            loadTexture("universal/pockerButtons.png");
            loadTexture("universal/combStrings.png");
        }else if(language==1)  {
            loadTexture("universal/pockerButtonsUkr.png");
            loadTexture("universal/combStringsUkr.png");
        }else{
            loadTexture("universal/pockerButtonsEng.png");
            loadTexture("universal/combStringsEng.png");
        }

    }


    @Override
    public boolean showExitDialog() {
        // The base dialog takes priority; this quit dialog appears only when the base shows
        // nothing.
        if(super.showExitDialog()) return true;

        // Confirming runs onGameEnd and then leaves the game; declining only hides the banner.
        QuitDialog exitDialog = new QuitDialog(game, () -> {
            onGameEnd();
            exitGame();
        }) {
            @Override
            protected void onNo() {
                game.hideBanner();
            }
        };
        stage.addActor(exitDialog);
        return true;
    }

    @Override
    public void createUi() {
        super.createUi();

        Texture t;
        int language=game.settings.language;
        if(language==0)  {
            t = getTexture2("universal/pockerButtons.png");
        }else if(language==1)  {
            t = getTexture2("universal/pockerButtonsUkr.png");
        }else {
            t = getTexture2("universal/pockerButtonsEng.png");
        }

        // The button sheet has 128-pixel rows in the order deal, double, hit, change, check,
        // insurance; each 360 by 128 region is drawn at 273 by 100.
        dealButton = new PressFeedbackImageButton(game, new TextureRegion(t, 0, 128 * 0,360, 128));
        doubleBetButton = new PressFeedbackImageButton(game, new TextureRegion(t, 0, 128 * 1,360, 128));
        hitButton = new PressFeedbackImageButton(game, new TextureRegion(t, 0, 128 * 2,360, 128));
        changeCardButton = new PressFeedbackImageButton(game, new TextureRegion(t, 0, 128 * 3,360, 128));
        checkCombButton = new PressFeedbackImageButton(game, new TextureRegion(t, 0, 128 * 4,360, 128));
        insuranceButton = new PressFeedbackImageButton(game, new TextureRegion(t, 0, 128 * 5,360, 128));

        dealButton.setSize(buttonSize2.x, buttonSize2.y);
        dealButton.setOrigin(Align.center);

        doubleBetButton.setSize(buttonSize2.x, buttonSize2.y);
        doubleBetButton.setOrigin(Align.center);

        hitButton.setSize(buttonSize2.x, buttonSize2.y);
        hitButton.setOrigin(Align.center);

        changeCardButton.setSize(buttonSize2.x, buttonSize2.y);
        changeCardButton.setOrigin(Align.center);

        checkCombButton.setSize(buttonSize2.x, buttonSize2.y);
        // This position holds only until layoutAllButtons places the button beside the middle comb
        // images.
        checkCombButton.setPosition( buttonsPosition.x, buttonsPosition.y, Align.center);

        insuranceButton.setSize(buttonSize2.x, buttonSize2.y);
        insuranceButton.setOrigin(Align.center);

        Texture combStringsTex;
        language=game.settings.language;
        if(language==0)  {
            combStringsTex = getTexture2("universal/combStrings.png");
        }else if(language==1)  {
            combStringsTex = getTexture2("universal/combStringsUkr.png");
        }else {
            combStringsTex =getTexture2("universal/combStringsEng.png");
        }
        for (int j = 0; j < topCombImages.length; j++) {
            // Row j of the sheet, 88 pixels high, labels rank ordinal j and is drawn at half size,
            // 256 by 44.
            TextureRegion region = new TextureRegion(combStringsTex, 0, 88 * j, 512, 88);
            topCombImages[j] = createImageFromRegion(region);
            middleCombImages[j] = createImageFromRegion(region);
            bottomCombImages[j] = createImageFromRegion(region);
            topCombImages[j] .setSize(256, 44);
            middleCombImages[j] .setSize(256, 44);
            bottomCombImages[j] .setSize(256, 44);
            topCombImages[j].setOrigin(Align.center);
            middleCombImages[j].setOrigin(Align.center);
            bottomCombImages[j].setOrigin(Align.center);
        }

        createRoundResultWindow();

        leftLockImage= new Image(game.skin.getRegion("lock"));
        leftLockImage.setSize(40, 40);
        leftLockImage.setOrigin(Align.center);

        rightLockImage= new Image(game.skin.getRegion("lock"));
        rightLockImage.setSize(40, 40);
        rightLockImage.setOrigin(Align.center);

        // The comb images must be placed before layoutAllButtons, and the buttons must exist
        // before setupButtonListeners. The bet and money panels come last, and the money text and
        // bet labels need them before any round starts.
        layoutCombImages();
        addBackKeyListener();

        createMenuButtons();
        stage.addListener(new InputListener() {
            @Override
            public boolean handle(Event event) {

                if (event instanceof InputEvent && !event.isHandled()) {
                    InputEvent inputEvent = (InputEvent) event;
                    if (inputEvent.getType() == InputEvent.Type.keyDown && inputEvent.getKeyCode() == Input.Keys.BACK) {
                        showExitDialog();
                        event.stop();
                        return true;
                    }
                }
                return false;
            }
        });
        layoutAllButtons();
        setupButtonListeners();
        createBetGroups();
        createMoneyGroup();
    }



    /** A round is being played; the table takes no input while inputLocked is set. */
    boolean roundInProgress;
    boolean inputLocked;
    /** The table's slot among the special games (102). */
    int specialSlot;
}
