/*
 * Runs a Russian poker hand between a human player and a banker on a libGDX screen, with the
 * money, ante and bet shown beside the table. NewRound takes the ante. The player may then buy a
 * sixth card, or pay to swap cards they have marked, and may buy the strah option. OnClickPlay
 * stakes twice the ante as the bet and starts the half-second checkComb delay. When the delay
 * ends, update either offers to change one banker card or settles the hand in CheckCombinations,
 * using the winMoney multipliers. SetDefaults must run before LoadResources, because it sets the
 * positions that LoadResources reads. WriteGame and ReadGame must keep the same field order. In
 * online games, every money change is also sent as a socket message.
 */
package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.cardPacks.cMainPack;
import com.raldavik.mkenin.agf.cardPacks.cPlayerCardPack;
import com.raldavik.mkenin.agf.cardPacks.cPockerBankerCardPack;
import com.raldavik.mkenin.agf.graph.GlyphObject;
import com.raldavik.mkenin.agf.graph.cGameIconCreator;
import com.raldavik.mkenin.agf.graph.cGameIconSlider;
import com.raldavik.mkenin.agf.graph.cPackSelectDialog;
import com.raldavik.mkenin.agf.graph.cSimpleDialog;
import com.raldavik.mkenin.agf.players.cPlayer;
import com.raldavik.mkenin.agf.players.cPlayerHuman;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.agf.statistic.cRusPokerStatistic;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Timer;

public class cRussianPockerScreen extends cBaseGameScreen {

    /**
     * Starting money for NewGame; show replaces it with the configured start gold in online games.
     */
    int defaultMoney = 1000;
    int money = 1000;
    int ante = 0;
    int bet = 0;
    /**
     * Money at the moment the round began; InitRoundResultText and WriteStatistic subtract it from
     * money to get the round's gain or loss.
     */
    int startRoundMoney = 1000;
    /**
     * While true, update recalculates the player's combination once and may offer strah; any
     * change to the player's cards sets it again.
     */
    boolean findComb = true;
    boolean bankerChanged = false;
    boolean clickPlay = false;
    /**
     * Bet carried into the round, which is non-zero only when ante and bet were kept from a drawn
     * round; WriteStatistic averages it.
     */
    int startAnte = 0;
    boolean changedCard = false;
    /**
     * Number of player cards currently marked (turned) for exchange; zero means the buy button
     * buys a sixth card instead.
     */
    int numTurn = 0;
    /**
     * Gates starting a new round by tapping after a round ends; an OK message from the server sets
     * it.
     */
    boolean roundOK = true;

    cPockerBankerCardPack bankerPack;
    Sprite passSprite;
    Sprite playSprite;
    Sprite listRoundSprite;
    Sprite buySprite;
    Sprite changeSprite;
    Sprite changeBankerSprite;
    Sprite moneySprite;
    Sprite zamokNotFindSprite;
    Sprite zamokSprite;
    Sprite settSprite;
    cSimpleDialog exitDialog;
    InputListener exitBackListener;

    /**
     * Countdown in seconds before combinations are compared; only a value above zero is active,
     * and update fires once as it crosses zero.
     */
    float checkComb = 0;
    float bankerPackCenterX = 500;
    float bankerPackLength = 0;

    GlyphObject roundResultText;
    GlyphObject allGoldText;

    Sprite anteSprite;
    GlyphObject anteText;
    Sprite betSprite;
    GlyphObject betText;
    Sprite strahSprite;

    boolean roundOver = false;
    boolean roundDraw = false;
    boolean showCombinations = false;
    boolean changeActive = false;
    boolean strahActive = false;
    /**
     * Amount paid for strah; it is refunded on a loss and paid back twice when the banker has no
     * combination.
     */
    int strahSum = 0;
    boolean showStrah = false;
    boolean showChange = false;
    /**
     * Seconds left until the next connection-lag check; update resets it to 3 after each check.
     */
    float checkLagTimer = 3;
    int bankerChangePower = -1;

    long startTime = System.currentTimeMillis();
    cGameIconSlider icons;

    /**
     * Payout multiplier for the bet, indexed by combination ordinal; its 11 entries match the 11
     * label rows. For example, ordinal 3 gives 2, so a bet of 20 pays 20 + 2*20 on a win.
     */
    int[] winMoney = {0, 1, 1, 2, 3, 4, 5, 7, 20, 50, 100}; //Умножение

    /**
     * Base stake: the ante per round, the cost of a sixth card, an exchange or a banker change;
     * the play bet is twice this value.
     */
    private int ANTE_SIZE = 10;
    final Vector2 BUTTON_SIZE = new Vector2(273, 100);

    /**
     * Buttons sit in a right-hand column, 130 units apart from the bottom: pass at 520, play at
     * 390, and buy/change at 260.
     */
    final Vector2 PASS_BUTTON_POS = new Vector2(GetScreenWidth() - BUTTON_SIZE.x / 2f - 20, (BUTTON_SIZE.y + 30) * 4);
    final Vector2 PLAY_BUTTON_POS = new Vector2(GetScreenWidth() - BUTTON_SIZE.x / 2f - 20, (BUTTON_SIZE.y + 30) * 3);
    final Vector2 BUY_BUTTON_POS = new Vector2(GetScreenWidth() - BUTTON_SIZE.x / 2f - 20, (BUTTON_SIZE.y  + 30) * 2);
    /**
     * Not final because it depends on playerPack; SetDefaults computes it, and LoadResources reads
     * it.
     */
    Vector2 CHANGE_BANKER_BUTTON_POS;
    final Vector2 STRAH_BUTTON_POS = new Vector2(1100, 80);


    /**
     * Three sets of the same combination labels, each indexed by ordinal: one for the player's
     * hand before the showdown, one above the banker pack and one above the player pack.
     */
    Sprite[] pockerCombNotFind2DSprite = new Sprite[11];
    Sprite[] pockerBanker2DSprite = new Sprite[11];
    Sprite[] pockerPlayer2DSprite = new Sprite[11];

    Vector2 moneySpritePos;
    Vector2 moneySpriteSize;
    boolean needExit = false;

    /**
     * Filled by cPockerGameChecker.CalculateCombinations; CheckCombinations compares the
     * combination ordinal first and kiker second.
     */
    cPockerGameChecker.packCombination bankerCombination = new cPockerGameChecker.packCombination();
    cPockerGameChecker.packCombination playerCombination = new cPockerGameChecker.packCombination();

    public cRussianPockerScreen(GdxGame game) {
        super(game);
        gameName = "rusPocker";
        gameCode = 102;
        useExitClick = false;
    }

    @Override
    public void pause() {
        super.pause();
        // Stops the repeating network timer while the app is paused; resume creates a new one.
        if (mTimer != null) mTimer.cancel();
    }

    @Override
    public void resume() {
        super.resume();
        if (gdxGame.settings.internetGame) {
            // Cancels any earlier timer before scheduling, so only one timer task runs at a time.
            if (mTimer != null) mTimer.cancel();
            mTimer = new Timer();
            MyTimerTask mMyTimerTask = new MyTimerTask();
            mTimer.schedule(mMyTimerTask, 5000, 10000);
        }
    }

    @Override
    public void LoadResources() {
        super.LoadResources();
        Texture texture = LoadTexture("backgrounds/games/" + gdxGame.settings.getBackgroundFileName(cSettings.GAME_TYPE.RUS_POCKER));
        backGroundTR = new TextureRegion(texture, 0, 0, 1024, 682);

        Texture pockerButtonsTexture;
        // Language 0 and 1 each have their own texture, and any other value falls back to the
        // third set; the same choice is repeated for the combination and round-result textures.
        if (gdxGame.settings.language == 0) pockerButtonsTexture = LoadTexture("universal/pockerButtons.png");
        else if (gdxGame.settings.language == 1) pockerButtonsTexture = LoadTexture("universal/pockerButtonsUkr.png");
        else pockerButtonsTexture = LoadTexture("universal/pockerButtonsEng.png");
        // Button images are stacked 128 pixels apart in one texture, in the order pass, play, buy,
        // change, change banker, strah.
        passSprite = CreateSprite(pockerButtonsTexture, 0, 0, 360, 128);
        playSprite = CreateSprite(pockerButtonsTexture, 0, 128, 360, 128);
        buySprite = CreateSprite(pockerButtonsTexture, 0, 256, 360, 128);
        changeSprite = CreateSprite(pockerButtonsTexture, 0, 384, 360, 128);
        changeBankerSprite = CreateSprite(pockerButtonsTexture, 0, 512, 360, 128);
        strahSprite = CreateSprite(pockerButtonsTexture, 0, 640, 360, 128);
        passSprite.setSize(BUTTON_SIZE.x, BUTTON_SIZE.y);
        passSprite.setCenter(PASS_BUTTON_POS.x, PASS_BUTTON_POS.y);
        playSprite.setSize(BUTTON_SIZE.x, BUTTON_SIZE.y);
        playSprite.setCenter(PLAY_BUTTON_POS.x, PLAY_BUTTON_POS.y);
        buySprite.setSize(BUTTON_SIZE.x, BUTTON_SIZE.y);
        buySprite.setCenter(BUY_BUTTON_POS.x, BUY_BUTTON_POS.y);
        changeSprite.setSize(BUTTON_SIZE.x, BUTTON_SIZE.y);
        // The change button shares the buy button's spot; present draws only one of them,
        // depending on numTurn.
        changeSprite.setCenter(BUY_BUTTON_POS.x, BUY_BUTTON_POS.y);
        changeBankerSprite.setSize(BUTTON_SIZE.x, BUTTON_SIZE.y);
        changeBankerSprite.setCenter(CHANGE_BANKER_BUTTON_POS.x, CHANGE_BANKER_BUTTON_POS.y);
        strahSprite.setSize(BUTTON_SIZE.x, BUTTON_SIZE.y);
        strahSprite.setCenter(STRAH_BUTTON_POS.x, STRAH_BUTTON_POS.y);


        anteSprite = CreateSprite("universal/pockerPlaces.png", 0, 0, 512, 128);
        betSprite = CreateSprite("universal/pockerPlaces.png", 0, 128, 512, 128);
        moneySprite = CreateSprite("universal/pockerPlaces.png", 0, 256, 512, 195);
        anteSprite.setSize(300, 80);
        anteSprite.setCenter(GetScreenWidth() - 250, 800);
        betSprite.setSize(300, 80);
        betSprite.setCenter(GetScreenWidth() - 250, 710);
        moneySprite.setSize(moneySpritePos.x, moneySpritePos.y);
        moneySprite.setCenter(moneySpriteSize.x, moneySpriteSize.y);

        Texture combTexture;
        if (gdxGame.settings.language == 0) combTexture = LoadTexture("universal/combStrings.png");
        else if (gdxGame.settings.language == 1) combTexture = LoadTexture("universal/combStringsUkr.png");
        else combTexture = LoadTexture("universal/combStringsEng.png");

        // Each texture row is 88 pixels high and holds the label for one combination ordinal, so
        // row i matches playerCombination.combination.ordinal() == i.
        for (int i = 0; i < 11; i++) {
            TextureRegion tr = new TextureRegion(combTexture, 0, i * 88, 512, 88);
            pockerCombNotFind2DSprite[i] = CreateSprite(tr);
            pockerBanker2DSprite[i] = CreateSprite(tr);
            pockerPlayer2DSprite[i] = CreateSprite(tr);
            pockerCombNotFind2DSprite[i].setSize(256, 44);
            pockerBanker2DSprite[i].setSize(256, 44);
            pockerPlayer2DSprite[i].setSize(256, 44);
            pockerCombNotFind2DSprite[i].setCenter(800, 100);
            pockerBanker2DSprite[i].setCenter(GetScreenHalfWidth() - 300, GetScreenHeight() - CARD_HEIGHT - 30);
            // Placed just above the player pack, using playerPack.y, so SetDefaults must already
            // have built playerPack.
            pockerPlayer2DSprite[i].setCenter(GetScreenHalfWidth() - 300, playerPack.y + CARD_HEIGHT * playerSizeMultipler / 2 + 30);
        }

        if (gdxGame.settings.language == 0) texture = LoadTexture("universal/listRoundResult.png");
        else if (gdxGame.settings.language == 1) texture = LoadTexture("universal/listRoundResultUkr.png");
        else texture = LoadTexture("universal/listRoundResultEng.png");

        listRoundSprite = CreateSprite(texture, 0, 0, 210, 256);
        listRoundSprite.setSize(302, 367);
        listRoundSprite.setCenter(GetScreenHalfWidth() + 50, GetScreenHalfHeight());

        roundResultText = new GlyphObject(gdxGame.segoeFont, "0");
        roundResultText.setPosition(GetScreenHalfWidth() + 50, GetScreenHalfHeight() - 60, Align.center);
        allGoldText = new GlyphObject(gdxGame.segoeFontBold, String.valueOf(money));
        allGoldText.setScale(1.4f);
        allGoldText.setPosition(525, 70, Align.right);
        allGoldText.setColor(0, 0, 0, 1);
        anteText = new GlyphObject(gdxGame.segoeFontBold, "0");
        anteText.setScale(0.8f);
        anteText.setPosition(GetScreenWidth() - 120, 802, Align.right);
        anteText.setColor(0, 0, 0, 1);
        betText = new GlyphObject(gdxGame.segoeFontBold, "0");
        betText.setScale(0.8f);
        betText.setPosition(GetScreenWidth() - 120, 715, Align.right);
        betText.setColor(0, 0, 0, 1);

        texture = LoadTexture("universal/zamok.png");
        zamokNotFindSprite = CreateSprite(texture, 0, 2, 128, 128);
        zamokNotFindSprite.setSize(40, 40);
        zamokNotFindSprite.setCenter(955, 100);
        texture = LoadTexture("universal/zamok.png");
        zamokSprite = CreateSprite(texture, 0, 2, 128, 128);
        zamokSprite.setSize(40, 40);
        zamokSprite.setCenter(GetScreenHalfWidth() - 300 + 155, playerPack.y + CARD_HEIGHT * playerSizeMultipler / 2 + 30);
        InitExitDialog();
        InitGameIcons();

        // Settings icon in the top-right corner; OnTouchUp opens the icon slider when it is
        // tapped.
        settSprite = CreateSprite(gdxGame.assets.sliderIconQual);
        settSprite.setSize(exitButtonSize.x, exitButtonSize.y);
        settSprite.setCenter(GetScreenWidth() - exitButtonSize.x / 2f - 5, GetScreenHeight() - exitButtonSize.y / 2f);
        Image iconImage = CreateImage(gdxGame.assets.sliderIconQual);
        iconImage.setSize(icons.iconSize, icons.iconSize);
        iconImage.setPosition(icons.x, icons.y, Align.center);
        // The slider's copy of this icon ignores touch, so taps fall through to the settings
        // sprite check in OnTouchUp.
        iconImage.setTouchable(Touchable.disabled);
        icons.addIcon(iconImage);

        stage.addListener(new InputListener() {
            @Override
            public boolean handle(Event e) {
                // Only key events no other listener has handled are used here; BACK opens the exit
                // dialog, and the event is stopped so it is not processed twice.
                if (e instanceof InputEvent && !e.isHandled()) {
                    InputEvent ev = (InputEvent) e;

                    if (ev.getType() == InputEvent.Type.keyDown) {
                        if (ev.getKeyCode() == Input.Keys.BACK) {
                            OnBackPressed();
                            e.stop();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }


    @Override
    public void SetDefaults() {
        super.SetDefaults();
        freePack = new cMainPack(1100, 1750, 1100+20, 1750+20);

        // Card sizes are first scaled down by the global multiplier before any pack geometry is
        // derived from them.
        CARD_WIDTH /= gdxGame.settings.globalCardMultipler;
        CARD_HEIGHT /= gdxGame.settings.globalCardMultipler;
        CARD_WIDTH *= 1;
        CARD_HEIGHT *= 1;
        float cardRightY = GetScreenHeight() - CARD_HEIGHT / 1.95f;

        playerSizeMultipler = 1.1f;
        // The banker row's right edge is left of the ante/bet column; its length runs from past
        // the main pack to that edge.
        float cardRightX = GetScreenWidth() - 250 - 170 - CARD_WIDTH / 1.9f;
        bankerPackLength = cardRightX - (mainPack.x + CARD_HEIGHT) - CARD_WIDTH / 1.9f;
        bankerPackCenterX = (cardRightX - bankerPackLength / 2f);
        // The banker pack starts at half its full length around bankerPackCenterX; ShowBankerPack
        // widens it to the full length when the cards are revealed.
        bankerPack = new cPockerBankerCardPack(bankerPackCenterX - bankerPackLength / 4f, cardRightY, bankerPackCenterX + bankerPackLength / 4f, cardRightY);
        bankerPack.SetCardSize(CARD_WIDTH, CARD_HEIGHT);


        cardRightX = PASS_BUTTON_POS.x - BUTTON_SIZE.x / 1.9f - CARD_WIDTH / 1.9f;
        // Leaves room for five player cards to the left of the button column, clamped so the first
        // card's centre stays at least about half a card from the screen's left edge.
        float cardLeftX = (cardRightX - CARD_WIDTH * playerSizeMultipler * 5 + CARD_WIDTH / 1.9f);
        cardLeftX = Math.max(CARD_WIDTH * playerSizeMultipler / 1.9f, cardLeftX);
        moneySpritePos = new Vector2(550, 130);
        moneySpriteSize = new Vector2(290, 70);
        // Sets the player row's height just above the money panel.
        cardRightY = moneySpritePos.y + moneySpriteSize.y / 2.1f + CARD_HEIGHT * playerSizeMultipler / 2.1f;
        playerPack = new cPlayerCardPack(cardLeftX, cardRightY, cardRightX, cardRightY, gdxGame);
        playerPack.needSort = false;
        playerPack.SetMaxDistances(CARD_WIDTH * 1.3f, 0);
        playerPack.SetCardSize(CARD_WIDTH * playerSizeMultipler, CARD_HEIGHT * playerSizeMultipler);
        playerPack.randomAngle = 2;


        bankerPack.SetCardSize(CARD_WIDTH, CARD_HEIGHT);
        mainPack.y = 640 - 10;
        mainPack.maxY = mainPack.y + 20;

        // Two players only: index 0 is the human with playerPack, index 1 is the banker with
        // bankerPack.
        players = new cPlayer[2];
        players[0] = new cPlayerHuman(playerPack);
        players[1] = new cPlayer(bankerPack);

        NUM_CARDS_ON_PLAYER = 5;
        NUM_CARD = 13;

        // Positioned beside the player's combination label, above the player pack; it is built
        // here because it needs playerPack.y.
        CHANGE_BANKER_BUTTON_POS = new Vector2(GetScreenHalfWidth() - 300 + BUTTON_SIZE.x + 155, playerPack.y + CARD_HEIGHT * playerSizeMultipler / 2 + BUTTON_SIZE.y / 2 + 20);

        DEAL_ANIMATION_TIME = 0.2f;

        startTime = System.currentTimeMillis();

        mainPack.SetAngle(130,130);
        freePack.compose = false;
        freePack.randomAngle = 10;
        freePack.SetAngle(90,90);

    }

    /**
     * Starts the next hand within the same game: resets the per-round flags, restores both pack
     * widths and takes the ante from money.
     */
    void NewRound() {
        ignoreNetShuffle = true;
        super.NewGame();
        // Recomputes the player row for five cards, because buying a sixth card moves the row
        // further left.
        float cardLeftX = (playerPack.maxX - CARD_WIDTH * playerSizeMultipler * 5 + CARD_WIDTH / 1.9f);
        cardLeftX = Math.max(CARD_WIDTH * playerSizeMultipler / 1.9f, cardLeftX);
        playerPack.x = cardLeftX;
        clickPlay = false;
        newGameStart = 1;
        startRoundMoney = money;
        findComb = true;
        bankerPack.x = bankerPackCenterX - bankerPackLength / 4f;
        bankerPack.maxX = bankerPackCenterX + bankerPackLength / 4f;
        nextCardCardTime = 1;
        changedCard = false;
        numTurn = 0;
        roundOver = false;
        // This local value caps the ante at the money left, so money does not go below zero here;
        // with 7 left and a stake of 10, 7 is taken and money becomes 0.
        int ANTE_SIZE = Math.min(this.ANTE_SIZE, money);
        money -= ANTE_SIZE;
        allGoldText.setText(String.valueOf(money));
        // After a drawn round the old ante and bet are kept, and the new ante is added on top.
        if (!roundDraw) {
            ante = 0;
            bet = 0;
        }

        SendStartBetMessage(ANTE_SIZE);

        ante += ANTE_SIZE;
        // startAnte gets whatever bet was carried over: 0 unless ante and bet were kept from a
        // drawn round.
        startAnte = bet;
        roundDraw = false;
        changeActive = false;
        strahActive = false;
        showStrah = false;
        showChange = false;
        bankerChanged = false;
        showCombinations = false;
        bankerChangePower = -1;
        betText.setText(String.valueOf(startAnte));
        anteText.setText(String.valueOf(ante));
    }

    /**
     * Starts a whole game: money goes back to defaultMoney before the first round takes its ante.
     */
    @Override
    void NewGame() {
        money = defaultMoney;
        gameRoundStarted = true;
        receiveNewGame = true;
        NewRound();
    }

    /**
     * Tops the pack up to five cards, limited by what mainPack holds; a pack with 2 cards and a
     * main pack of 10 receives 3. The closed flag sets each card's turned state.
     */
    void DealCards(cCardPack cardpack, boolean closed) {
        int CARDS_NEED = 5; // всего карт на игрока
        int CARDS_ON_PALYER = Math.min(CARDS_NEED, mainPack.numCards);
        int DEAL_CARDS = Math.min(CARDS_ON_PALYER, Math.max(0, CARDS_NEED - cardpack.numCards));
        for (int i = 0; i < DEAL_CARDS; i++) {
            cCard cCard = mainPack.TakeLastCard(false);
            cCard.turned = closed;
            cardpack.AddCard(cCard);
        }
    }

    void CalculateCombinations() {
        cPockerGameChecker.CalculateCombinations(bankerPack, bankerCombination);
        cPockerGameChecker.CalculateCombinations(playerPack, playerCombination);
    }

    /**
     * Turns all five banker slots face up (empty slots are skipped) and stretches the banker row
     * to its full length before laying out the cards again.
     */
    void ShowBankerPack() {
        if (bankerPack.cards != null)
            for (int j = 0; j < 5; j++) {
                if (bankerPack.cards[j] != null) {
                    bankerPack.cards[j].turned = false;
                }
            }
        bankerPack.x = bankerPackCenterX - bankerPackLength / 2f;
        bankerPack.maxX = bankerPackCenterX + bankerPackLength / 2f;
        bankerPack.CreateCardsPositions(0);

    }

    /**
     * Settles the hand. It reveals both hands, adds the winnings to money (the ante and bet were
     * already taken when staked) and reports the result online or saves it offline.
     */
    void CheckCombinations() {
        for (int j = 0; j < playerPack.numCards; j++) {
            playerPack.cards[j].turned = false;
        }
        roundOver = true;
        ShowBankerPack();

        // The banker has no combination. At complexity above zero, the ante comes back plus, if
        // the player has a combination, the bet and its multiplier; at complexity 0, the bet comes
        // back and the ante is paid twice. For example, ante 10, bet 20: 20 + 10*2 = 40.
        if (bankerCombination.combination == cPockerGameChecker.packCombination.COMBINATIONS.NoComb) {
            // WIN
            int playerWinMoney = money;
            if (gdxGame.settings.pockerComplexity > 0) {
                if (playerCombination.combination.ordinal() > 0) {
                    money += bet + winMoney[playerCombination.combination.ordinal()] * bet;
                }
                money += ante;
            } else {
                money += bet + ante * 2;
            }
            if (strahActive) {
                money += strahSum * 2;
            }
            playerWinMoney = money - playerWinMoney;
            SendWinGoldMessage(playerWinMoney);
        } else {
            // A higher player ordinal wins ante + bet + bet*multiplier; for example, ante 10, bet
            // 20 and a player ordinal of 2 give 10 + 20 + 20 = 50.
            if (bankerCombination.combination.ordinal() < playerCombination.combination.ordinal()) {
                money += ante + bet + bet * winMoney[playerCombination.combination.ordinal()];
                SendWinGoldMessage(ante + bet + bet * winMoney[playerCombination.combination.ordinal()]);
            } else {
                if (bankerCombination.combination.ordinal() == playerCombination.combination.ordinal()) {
                    // Same ordinal and same kiker: only the ante and bet are returned.
                    if (playerCombination.kiker == bankerCombination.kiker) {
                        money += ante + bet;
                        SendWinGoldMessage(ante + bet);
                    } else {
                        // With the same ordinal, a player kiker larger than the banker's is
                        // treated here as a loss; only strah money, if bought, comes back.
                        if (playerCombination.kiker > bankerCombination.kiker) {
                            if (strahActive) {
                                money += strahSum;
                                SendWinGoldMessage(strahSum);
                            }
                            else {
                                SendLostMessage();
                            }
                        } else {
                            money += ante + bet + bet * winMoney[playerCombination.combination.ordinal()];
                            SendWinGoldMessage(ante + bet + bet * winMoney[playerCombination.combination.ordinal()]);
                        }
                    }
                } else {
                    // The banker's combination ranks higher: the stakes are lost, and strah
                    // refunds only strahSum.
                    if (strahActive) {
                        money += strahSum;
                        SendWinGoldMessage(strahSum);
                    }
                    else {
                        SendLostMessage();
                    }
                }
            }

        }
        // ResetFile runs only on the first transition into game over; later calls skip it because
        // gameOver is already set.
        if (money <= 0) {
            if (!gameOver) ResetFile();
            gameOver = true;
        }
        InitRoundResultText();
        allGoldText.setText(String.valueOf(money));
        // Only offline games save the game state and statistics here.
        if (!onlineGame) {
            if (!gameOver) writeFile();
            else ResetFile();
            WriteStatistic();
        }
    }

    @Override
    public void update(float deltaTime) {
        super.update(deltaTime);

        // Every 3 seconds, checks how long ago the last network message arrived: after 15 seconds
        // a toast warns the player, and after 40 seconds the server-side game exits.
        if (gdxGame.netClient != null && gdxGame.netClient.connected && gdxGame.settings.internetGame && !stopSendMessages) {
            checkLagTimer -= deltaTime;
            if (checkLagTimer <= 0) {
                checkLagTimer = 3;
                if (System.currentTimeMillis() - gdxGame.netClient.lastReadingMessageTime > 15000) {


                    showToast(new String[]{"Пропадает связь", "Пропадае зв'язок", "Connection lost"});

                }

                if (System.currentTimeMillis() - gdxGame.netClient.lastReadingMessageTime > 40000 && gdxGame.settings.internetServerGame) {
                    // Clears the timestamp so the exit is not triggered again on the next check.
                    gdxGame.netClient.lastReadingMessageTime = 0;
                    needExit = true;
                }
            }

        }

        if (gdxGame.netClient != null && gdxGame.settings.internetGame) {

            // Looks at one message per frame; it is removed from the queue only after it has been
            // handled, and messages the base class handles end this frame's update early.
            Object obj = gdxGame.netClient.PeekMessage();
            if (obj != null && gdxGame.netClient.connected) {
                if (super.CheckMessage(obj)) {
                    gdxGame.netClient.GetMessage();
                    return;
                }
                if (obj.getClass() == cSocketMessage.PlayerCloseRoomMessage.class) {
                    needExit = true;
                }
                if (obj.getClass() == cSocketMessage.cMessageOK.class) {
                    roundOK = true;
                }
                gdxGame.netClient.GetMessage();

            }
        }

        // The exit is deferred to this point so that onClose runs from update rather than from
        // inside the message checks.
        if (needExit) {
            needExit = false;
            onClose();
            return;
        }
        // Runs once after the player's hand changes; at complexity 0, a combination above ordinal
        // 3 offers strah.
        if (findComb && gameStarted && !gameOver) {
            cPockerGameChecker.CalculateCombinations(playerPack, playerCombination);
            if (playerCombination.combination.ordinal() > 3 && gdxGame.settings.pockerComplexity == 0) {
                showStrah = true;
            }
            findComb = false;
        }
        // The subtraction sits inside the condition, so the timer counts down only while it is
        // positive and this block runs on the frame it reaches zero or below.
        if (checkComb > 0 && ((checkComb -= deltaTime) <= 0)) {
            CalculateCombinations();

            // At complexity 0, when the player has a combination, the banker has none, no banker
            // change has been made and money exceeds one stake, the banker's hand is revealed and
            // a paid change is offered instead of settling now.
            if (playerCombination.combination.ordinal() > 0 && bankerCombination.combination.ordinal() == 0 && gdxGame.settings.pockerComplexity == 0 && !bankerChanged && money > ANTE_SIZE) {
                showCombinations = true;
                bankerChanged = true;
                ShowBankerPack();
                showChange = true;

            } else {
                CheckCombinations();
            }
        }


    }

    @Override
    void OnEndDealCards() {
        writeFile();
    }

    /**
     * Places the play bet once per round: twice the stake, capped at the money left, then starts
     * the 0.5-second comparison delay.
     */
    void OnClickPlay() {
        if (!clickPlay) {

            int ANTE_SIZE = Math.min(money, this.ANTE_SIZE*2);
            money -= ANTE_SIZE;
            bet += ANTE_SIZE;
            SendBetMessage(ANTE_SIZE);
            CalculateCombinations();
            checkComb = 0.5f;
            clickPlay = true;
            betText.setText(String.valueOf(bet));
            allGoldText.setText(String.valueOf(money));
        }
    }

    /**
     * Strah cost equals ante times (1 + multiplier for the player's combination); for example,
     * ante 10 at ordinal 4 (multiplier 3) costs 40.
     */
    int GetNumStrah() {
        return (ante * 2 + 2 * ante * winMoney[playerCombination.combination.ordinal()]) / 2;
    }

    /**
     * Handles taps in priority order: settings icon, base-class special areas, starting a new
     * round, strah, banker change, then pass/play, buy/exchange and card marking.
     */
    @Override
    public void OnTouchUp(Vector2 touchPos) {
        if (settSprite.getBoundingRectangle().contains(touchPos)) {
            gdxGame.playSound(gdxGame.assets.clickSound);
            icons.show();
            return;
        }

        if (ClickSpecialPlace(touchPos)) return;
        // Once a round is over, any tap starts the next round, unless the game is over or the
        // server has not confirmed yet.
        if (roundOver) {
            if (!gameOver && roundOK) {
                NewRound();
            }
            return;
        }
        if (showStrah && strahSprite.getBoundingRectangle().contains(touchPos)) {
            gdxGame.playSound(gdxGame.assets.clickSound);
            int NUM_STRAH = GetNumStrah();
            // Strah is bought only when money strictly exceeds its cost; the tap still clears the
            // offer if the money is short.
            if (money > NUM_STRAH) {
                money -= NUM_STRAH;
                strahActive = true;

                SendBetMessage(NUM_STRAH);
                strahSum = NUM_STRAH;
                // Buying strah clears any exchange marks, because the exchange options are
                // disabled while strah is active.
                numTurn = 0;
                for (int i = 0; i < playerPack.numCards; i++) {
                    playerPack.cards[i].turned = false;
                }
            }
            showStrah = false;
            writeFile();
        }
        // Paying one stake replaces the banker's lowest-power card; on ties, the first such card
        // is chosen.
        if (showChange && money > ANTE_SIZE && changeBankerSprite.getBoundingRectangle().contains(touchPos)) {
            gdxGame.playSound(gdxGame.assets.clickSound);
            money -= ANTE_SIZE;

            SendBetMessage(ANTE_SIZE);

            int minIndex = 0;
            int bankerPower = bankerPack.cards[0].GetPower();
            for (int j = 1; j < bankerPack.numCards; j++) {
                if (bankerPack.cards[j].GetPower() < bankerPower) {
                    bankerPower = bankerPack.cards[j].GetPower();
                    minIndex = j;
                }
            }
            cCard cCard = bankerPack.TakeCard(minIndex);
            cCard.turned = false;

            freePack.AddCard(cCard);
            // The loop starts with the discarded card, so it draws at least once and keeps drawing
            // from mainPack until a card's power differs from the discarded card's.
            while (cCard.GetPower() == bankerPower) {
                cCard = mainPack.TakeLastCard(false);
            }
            // The new banker card is added face down; the half-second checkComb delay then leads
            // to CheckCombinations, which reveals it.
            cCard.turned = true;
            bankerPack.AddCard(cCard);
            CalculateCombinations();
            checkComb = 0.5f;
            showChange = false;
        }
        // The pass, play, buy and marking actions apply only once the player has at least five
        // cards and the banker exactly five.
        if (playerPack.numCards >= 5 && bankerPack.numCards == 5) {
            if (passSprite.getBoundingRectangle().contains(touchPos)) {
                gdxGame.playSound(gdxGame.assets.clickSound);

                // Passing while a banker change is offered declines the change and settles the
                // hand at once.
                if (showChange) {
                    CalculateCombinations();
                    showCombinations = true;
                    showChange = false;
                    CheckCombinations();
                    return;
                }

                // A plain pass folds: banker cards from index 1 on are revealed, and the staked
                // money is not returned.
                roundOver = true;
                for (int i = 1; i < bankerPack.numCards; i++) {
                    bankerPack.cards[i].turned = false;
                }

                CalculateCombinations();
                InitRoundResultText();
                if (money <= 0) gameOver = true;
                WriteStatistic();
                if (!gameOver) writeFile();
                else ResetFile();
            } else if (!showChange && !bankerChanged) {
                if (playSprite.getBoundingRectangle().contains(touchPos)) {
                    OnClickPlay();
                    gdxGame.playSound(gdxGame.assets.clickSound);
                }
            }
            // Buying or exchanging is allowed once per round, before strah or a banker change, and
            // only while money exceeds one stake.
            if (!changedCard && playerPack.numCards < 6 && !strahActive && !showChange && !bankerChanged && money > ANTE_SIZE) {
                if ((numTurn == 0) && (buySprite.getBoundingRectangle().contains(touchPos))) {
                    cCard cCard = mainPack.TakeLastCard(false);
                    cCard.turned = false;
                    // Widens the player row to fit six cards before the bought card is added face
                    // up.
                    float cardLeftX = (playerPack.maxX - CARD_WIDTH * playerSizeMultipler * 6 + CARD_WIDTH / 1.9f);
                    cardLeftX = Math.max(CARD_WIDTH * playerSizeMultipler / 1.9f, cardLeftX);
                    playerPack.x = cardLeftX;
                    playerPack.AddCard(cCard);
                    gdxGame.playSound(gdxGame.assets.clickSound);
                    money -= ANTE_SIZE;


                    SendBetMessage(ANTE_SIZE);
                    findComb = true;
                    if (!gameOver) writeFile();
                    else ResetFile();
                } else if ((numTurn > 0) && (buySprite.getBoundingRectangle().contains(touchPos))) {
                    // Moves every marked card to freePack; i is stepped back so slot i is checked
                    // again after each removal.
                    for (int i = 0; i < playerPack.numCards; i++) {
                        if (playerPack.cards[i].turned) {
                            cCard cCard = playerPack.TakeCard(i);
                            freePack.AddCard(cCard);
                            changedCard = true;
                            i--;
                        }
                    }
                    gdxGame.playSound(gdxGame.assets.clickSound);
                    // The exchange costs one stake in total, however many cards were swapped, and
                    // the hand is refilled to five.
                    if (changedCard) {
                        DealCards(playerPack, false);
                        findComb = true;
                        money -= ANTE_SIZE;

                        SendBetMessage(ANTE_SIZE);
                    }
                    if (!gameOver) writeFile();
                    else ResetFile();
                }
            }
            // Taps on a card toggle its exchange mark, only while the hand has exactly five cards
            // and nothing else is pending; numTurn keeps count of the marked cards.
            if (playerPack.numCards == 5 && !changedCard && !showChange && !bankerChanged) {
                gdxGame.playSound(gdxGame.assets.moveCardSound);
                cCard cCard = PosUnderCard(playerPack, touchPos);
                if (cCard != null) {
                    cCard.turned = !cCard.turned;
                    if (cCard.turned) numTurn++;
                    else numTurn--;
                }
                if (!gameOver) writeFile();
                else ResetFile();
            }
        }
        anteText.setText(String.valueOf(ante));
        allGoldText.setText(String.valueOf(money));
    }


    @Override
    public void present(float deltaTime) {
        super.present(deltaTime);

        DrawPack(mainPack, false);
        DrawPack(playerPack, true);
        DrawPack(freePack, false);
        DrawPack(bankerPack, true);

        // Once the hand is settled or the banker is revealed for a change, both hands' combination
        // labels are shown; before that, only the player's own label is shown after findComb is
        // cleared.
        if (roundOver || showCombinations) {
            int tempNum = bankerCombination.combination.ordinal();
            int tempNum2 = playerCombination.combination.ordinal();
            pockerBanker2DSprite[tempNum].draw(GetBatcher());
            pockerPlayer2DSprite[tempNum2].draw(GetBatcher());
            if (strahActive) {
                zamokSprite.draw(GetBatcher());
            }
        } else if (!findComb) {
            int tempNum = playerCombination.combination.ordinal();
            pockerCombNotFind2DSprite[tempNum].draw(GetBatcher());
            if (strahActive) {
                zamokNotFindSprite.draw(GetBatcher());
            }
        }

        if (!roundOver) {
            passSprite.draw(GetBatcher());
            if (!showChange && !bankerChanged) {
                playSprite.draw(GetBatcher());

                // The buy/change button shows under the same conditions OnTouchUp checks before
                // acting on it; the change image replaces buy when cards are marked.
                if (!strahActive && !changedCard && playerPack.numCards < 6 && money > ANTE_SIZE) {
                    if (numTurn > 0) changeSprite.draw(GetBatcher());
                    else buySprite.draw(GetBatcher());
                }
                if (showStrah) {
                    int NUM_STRAH = GetNumStrah();
                    if (money > NUM_STRAH) strahSprite.draw(GetBatcher());

                }
            }
            if (showChange && money > ANTE_SIZE) changeBankerSprite.draw(GetBatcher());
        }

        anteSprite.draw(GetBatcher());
        betSprite.draw(GetBatcher());
        moneySprite.draw(GetBatcher());
        allGoldText.draw(GetBatcher());
        anteText.draw(GetBatcher());
        betText.draw(GetBatcher());

        // The round result is drawn last over the table, as the lost image, the draw image, or the
        // result sheet with the money delta.
        if (roundOver) {
            if (gameOver) lostSprite.draw(GetBatcher());
            else if (roundDraw) drawSprite.draw(GetBatcher());
            else {
                listRoundSprite.draw(GetBatcher());
                roundResultText.draw(GetBatcher());
            }
        }
        settSprite.draw(GetBatcher());


    }

    /**
     * Shows money minus startRoundMoney: a gain as "+40" in green, a loss in red, and zero as "0"
     * in black.
     */
    void InitRoundResultText() {
        int plusMoney = money - startRoundMoney;
        String text;
        float rColor = 0, gColor = 0, bColor = 0;
        if (plusMoney > 0) {
            text = "+" + plusMoney;
            rColor = 0;
            gColor = 0.8f;
            bColor = 0;
        } else {
            text = String.valueOf(plusMoney);
            if (plusMoney < 0) {
                rColor = 0.8f;
                gColor = 0;
                bColor = 0;
            }
        }
        roundResultText.setColor(rColor, gColor, bColor, 1);
        roundResultText.setText(text);
    }

    @Override
    public boolean OnBackPressed() {
        // The base class gets first chance to consume BACK; otherwise the exit dialog is rebuilt
        // and shown.
        if (super.OnBackPressed()) return true;
        InitExitDialog();
        stage.addActor(exitDialog);
        exitDialog.show();
        return true;
    }

    void WriteStatistic() {
        cRusPokerStatistic stat = new cRusPokerStatistic();
        stat.read();
        // Statistic slot: complexity 1 uses slot 0, while complexity 0 and 2 both use slot 1.
        int COMPLEXITY = gdxGame.settings.pockerComplexity - 1;
        if (COMPLEXITY < 0) COMPLEXITY = 1;
        long timeGame = System.currentTimeMillis() - startTime;
        int winMoney = (money - startRoundMoney);
        if (winMoney > stat.record[COMPLEXITY]) stat.record[COMPLEXITY] = winMoney;
        // Rebuilds the running total from the stored integer average, adds this round's startAnte
        // and divides again; for example, an average of 20 over 4 turns plus 0 gives 80/5 = 16.
        int rider = stat.avrRate[COMPLEXITY] * stat.numTurns[COMPLEXITY];
        rider += startAnte;
        stat.numTurns[COMPLEXITY]++;
        stat.allTime[COMPLEXITY] += timeGame;
        if (winMoney > 0) {
            stat.numWinTurns[COMPLEXITY]++;
            stat.numWinMoney[COMPLEXITY] += winMoney;
        } else {
            stat.numLostMoney[COMPLEXITY] += -winMoney;
        }
        // Integer percentage of winning turns; numTurns was just incremented, so it is at least 1
        // here.
        stat.percentWin[COMPLEXITY] = stat.numWinTurns[COMPLEXITY] * 100 / stat.numTurns[COMPLEXITY];
        if (stat.numWinTurns[COMPLEXITY] > 0) {
            stat.avrWin[COMPLEXITY] = stat.numWinMoney[COMPLEXITY] / stat.numWinTurns[COMPLEXITY];
        }
        stat.avrRate[COMPLEXITY] = rider / stat.numTurns[COMPLEXITY];


        stat.write();
    }

    /**
     * Rebuilds the exit dialog and its BACK listener on each call, removing the previous dialog
     * and listener first so repeated calls do not stack them.
     */
    void InitExitDialog() {
        // Dialog text and button labels are picked from three-entry arrays by the language
        // setting.
        String str = new String[]{" \u0412\u044b\u0445\u043e\u0434. \u0412\u044b \u0443\u0432\u0435\u0440\u0435\u043d\u044b?", " \u0412\u0438\u0445i\u0434. \u0412\u0438 \u0432\u043f\u0435\u0432\u043d\u0435\u043d\u0456?", " Leave game. Are you sure?"}[gdxGame.settings.language];
        if (exitDialog != null) exitDialog.remove();
        exitDialog = new cSimpleDialog(this, str);
        exitDialog.AddButton(new String[]{"\u0414\u0430", "\u0422\u0430\u043a", "Yes"}[gdxGame.settings.language], new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The Yes button cancels any network connection before closing the screen.
                OnCancelConnect();
                onClose();
            }
        }, true);
        exitDialog.AddButton(new String[]{"\u041d\u0435\u0442", "\u041di", "No"}[gdxGame.settings.language]);
        if (exitBackListener != null) stage.removeListener(exitBackListener);
        stage.addListener(exitBackListener = new InputListener() {
            @Override
            public boolean handle(Event e) {
                if (e instanceof InputEvent && !e.isHandled()) {
                    InputEvent ev = (InputEvent) e;
                    if (ev.getType() == InputEvent.Type.keyDown) {
                        if (ev.getKeyCode() == Input.Keys.BACK) {
                            OnBackPressed();
                            e.stop();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void show() {
        super.show();
        gdxGame.FirebaseLog("ruspoker", onlineGame, gdxGame.settings.internetGame);
        // Online games take their start money from settings, and the stake is one twentieth of it
        // with a minimum of 1; for example, 1000 gives a stake of 50.
        if (onlineGame) {
            defaultMoney = gdxGame.settings.rusPokerStartGold;
            if (defaultMoney < 20) ANTE_SIZE = 1;
            else ANTE_SIZE = gdxGame.settings.rusPokerStartGold / 20;
        }
        waitNewRound = false;


        // A fresh game starts only when no saved game was restored.
        if (!gameLoaded) NewGame();


    }

    /**
     * Order and boxed types here must match ReadGame exactly. The start time is stored as elapsed
     * milliseconds so the game timer keeps running across a save.
     */
    @Override
    void WriteGame(ObjectOutputStream oos) throws IOException {
        oos.writeUnshared(gdxGame.settings.pockerComplexity);
        oos.writeUnshared(money);
        oos.writeUnshared(ante);
        oos.writeUnshared(bet);
        oos.writeUnshared(startRoundMoney);
        oos.writeUnshared(findComb);
        oos.writeUnshared(bankerChanged);
        oos.writeUnshared(clickPlay);
        oos.writeUnshared(startAnte);
        oos.writeUnshared(changedCard);
        oos.writeUnshared(numTurn);
        oos.writeUnshared(checkComb);
        oos.writeUnshared(roundOver);
        oos.writeUnshared(roundDraw);
        oos.writeUnshared(showCombinations);
        oos.writeUnshared(changeActive);
        oos.writeUnshared(strahActive);
        oos.writeUnshared(showStrah);
        oos.writeUnshared(showChange);
        oos.writeUnshared(bankerChangePower);
        oos.writeUnshared(System.currentTimeMillis() - startTime);
        oos.writeUnshared(ANTE_SIZE);
        WritePack(mainPack, oos);
        WritePack(bankerPack, oos);
        WritePack(playerPack, oos);
    }

    @Override
    boolean ReadGame(ObjectInputStream ois) throws IOException {
        // Rebuilds the whole screen (settings, layout, resources and cards) before reading, so the
        // packs exist for ReadPack to fill.
        try {
            LoadAgreed();
            SetDefaults();
            LoadResources();
            AfterLoadedResources();
            CreateAllCards();
            // Each value is read back in WriteGame's order; a type mismatch throws and the catch
            // below returns false.
            gdxGame.settings.pockerComplexity = (int) (Integer) ois.readUnshared();

            money = (int) (Integer) ois.readUnshared();

            ante = (int) (Integer) ois.readUnshared();
            bet = (int) (Integer) ois.readUnshared();


            startRoundMoney = (int) (Integer) ois.readUnshared();
            findComb = (boolean) ((Boolean) ois.readUnshared());
            bankerChanged = (boolean) ((Boolean) ois.readUnshared());

            clickPlay = (boolean) ((Boolean) ois.readUnshared());


            startAnte = (int) (Integer) ois.readUnshared();

            changedCard = (boolean) ((Boolean) ois.readUnshared());

            numTurn = (int) (Integer) ois.readUnshared();
            checkComb = (float) (Float) ois.readUnshared();
            roundOver = (boolean) ((Boolean) ois.readUnshared());
            roundDraw = (boolean) ((Boolean) ois.readUnshared());
            showCombinations = (boolean) ((Boolean) ois.readUnshared());
            changeActive = (boolean) ((Boolean) ois.readUnshared());
            strahActive = (boolean) ((Boolean) ois.readUnshared());
            showStrah = (boolean) ((Boolean) ois.readUnshared());
            showChange = (boolean) ((Boolean) ois.readUnshared());
            bankerChangePower = (int) (Integer) ois.readUnshared();
            startTime = System.currentTimeMillis() - (long) (Long) ois.readUnshared();
            ANTE_SIZE = (int) (Integer) ois.readUnshared();


            if (!ReadPack(mainPack, ois)) return false;
            if (!ReadPack(bankerPack, ois)) return false;
            if (!ReadPack(playerPack, ois)) return false;
            // Rejects a save taken while the player's hand was incomplete outside a deal, since
            // the round could not continue from it.
            if (!processDealCard && playerPack.numCards < 5 && !roundOver && !gameOver) return false;

            betText.setText(String.valueOf(bet));
            anteText.setText(String.valueOf(ante));
            allGoldText.setText(String.valueOf(money));
            // The combinations are not stored and are recomputed from the restored packs; the
            // banker's is computed only once the round is over.
            cPockerGameChecker.CalculateCombinations(playerPack, playerCombination);
            if (roundOver) {
                cPockerGameChecker.CalculateCombinations(bankerPack, bankerCombination);
                InitRoundResultText();
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Builds the top-right icon slider with exit, pack selection and rules icons; LoadResources
     * adds the settings icon afterwards.
     */
    void InitGameIcons() {
        icons = new cGameIconSlider(this, GetScreenWidth() - exitButtonSize.x / 2f - 5, GetScreenHeight() - exitButtonSize.y / 2f, exitButtonSize.x);
        stage.addActor(icons);
        Image exitIcon = CreateImage(gdxGame.assets.exitIconQual);
        exitIcon.setSize(exitButtonSize.x, exitButtonSize.y);
        exitIcon.setPosition(0, 0, Align.center);
        exitIcon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                OnBackPressed();
            }
        });
        icons.addIcon(exitIcon);

        Image packChangeImage = CreateImage(gdxGame.assets.packChangeIconQual);
        packChangeImage.setSize(exitButtonSize.x, exitButtonSize.y);
        packChangeImage.setPosition(0, 0, Align.center);
        cBaseGameScreen scr = this;
        packChangeImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                ShowSimpleDialog(new cPackSelectDialog(scr));
            }
        });
        icons.addIcon(packChangeImage);
        cGameIconCreator gameIconCreator = new cGameIconCreator(this) {
            @Override
            public void onCloseRules() {
                // Closing the rules hides the banner ad.
                cRussianPockerScreen.this.gdxGame.HideBanner();
            }
        };
        gameIconCreator.qualIcons = true;
        Image rulesImage = gameIconCreator.CreateRulesIcon("RusPoker", exitButtonSize.y);
        icons.addIcon(rulesImage);
    }

    /**
     * Each Send method does nothing unless the game is online and a network client exists.
     */
    void SendStartBetMessage(int currMoney) {
        if (onlineGame && (gdxGame.netClient != null)) {
            cSocketMessage.HoldemStartBetMessage mes = new cSocketMessage.HoldemStartBetMessage(currMoney);
            SendMessage(mes);
        }
    }

    void SendBetMessage(int currMoney) {
        if (onlineGame && (gdxGame.netClient != null)) {
            SendMessage(CreateBet1000Message(currMoney));
        }
    }

    void SendWinGoldMessage(int currMoney) {
        if (onlineGame && (gdxGame.netClient != null)) {
            cSocketMessage.WinMessage mes = new cSocketMessage.WinMessage();
            // The win amount is sent inside the rating field, added to a fixed offset of 1000000.
            mes.rating = currMoney + 1000000;
            SendMessage(mes);
        }
    }

    void SendLostMessage() {
        if (onlineGame && (gdxGame.netClient != null)) {
            cSocketMessage.LostMessage mes = new cSocketMessage.LostMessage();
            SendMessage(mes);
        }
    }
}
