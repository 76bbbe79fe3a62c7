/*
 * Runs a single-player blackjack table on a libGDX screen, either offline with a local bankroll or
 * online with payouts reported over the network client. A round starts in betting mode, where
 * chips are dragged or double-tapped onto the betting circle; the Deal button fixes startBet and
 * hands dealing to the base screen, whose OnEndDealCards hook calls OnNewHand. Touch handlers only
 * set flags such as needCalcCardsPower, srtrahActive, passActive and playerStand, and update
 * resolves them, plays the banker's hand and settles bets once stopped is set. Online, winnings
 * collect in waitMoney and reach money only when a cMessageOK arrives, which also sets roundOK
 * again so the next deal can start.
 */
package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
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
import com.raldavik.mkenin.agf.gamedev.DynamicGameObject;
import com.raldavik.mkenin.agf.graph.GlyphObject;
import com.raldavik.mkenin.agf.graph.cGameIconCreator;
import com.raldavik.mkenin.agf.graph.cGameIconSlider;
import com.raldavik.mkenin.agf.graph.cPackSelectDialog;
import com.raldavik.mkenin.agf.graph.cSimpleDialog;
import com.raldavik.mkenin.agf.players.cPlayer;
import com.raldavik.mkenin.agf.players.cPlayerHuman;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.agf.statistic.cBlackJackStatistic;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Timer;

public class cBlackJackScreen extends cBaseGameScreen {

  /**
   * Chip sprite carrying its denomination in price; the copy constructor also copies price.
   */
  private static class Fishka extends DynamicGameObject {
    int price;

    public Fishka(TextureRegion textureRegion, float x, float y, float width, float height,
                  float angleInDegrees) {
      super(textureRegion, x, y, width, height, angleInDegrees);
    }

    public Fishka(Fishka copy) {
      super(copy);
      this.price = copy.price;
    }
  }

  /**
   * Chip textures in ascending denomination order, index 0 for price 1 up to index 4 for price
   * 100, matching the prices table in CreateDefaultFishkas.
   */
  TextureRegion tr[] = new TextureRegion[5];
  /**
   * Betting tray of 25 chips, five per denomination stacked on the same home spot.
   */
  Fishka fishka[];
  /**
   * Chips placed on the betting circle this round, at most 60; numRoundFishkas is the count of
   * filled slots.
   */
  Fishka roundFishka[] = new Fishka[60];
  int numRoundFishkas;
  Vector2 fishkaSize;
  cCardPack playerHands[];
  /**
   * Hand totals from CalcCardsPower, one slot per possible split hand; above 21 means bust, and 0
   * means not yet computed, which present uses to skip drawing the total.
   */
  int playerHandPower[];
  /**
   * Set for a hand that was doubled, so settlement pays on twice startBet for it.
   */
  boolean handDoubled[] = new boolean[4];
  /**
   * Stake of the hand being settled, set in the settlement loop before PlayerWin or PlayerDraw
   * reads it.
   */
  int handBet = 0;
  Vector2 roundPos;
  Vector2 roundSize;
  Vector2 activeFishkaStartPos;
  Vector2 BUTTON_SIZE;
  Vector2 HIT_BUTTON_POS;
  Vector2 STAND_BUTTON_POS;
  Vector2 DOUBLE_BUTTON_POS;
  Vector2 SPLIT_BUTTON_POS;
  Vector2 STRAH_BUTTON_POS;
  Vector2 PASS_BUTTON_POS;
  Vector2 DEAL_BUTTON_POS;
  Vector2 CANCEL_BUTTON_POS;
  Sprite roundGraySprite;
  Sprite roundWhiteSprite;
  Sprite hitSprite, standSprite, doubleSprite, splitSprite, strahSprite;
  Sprite passSprite, dealSprite, cancelSprite;
  Sprite moneySprite;
  cGameIconSlider icons;
  Sprite settSprite;
  
  /**
   * numHands grows with each split up to 4; currentHand indexes the hand taking actions, and
   * reaching numHands means the player has finished.
   */
  int numHands = 1;
  int currentHand = 0;
  Fishka activeFishka;
  cSimpleDialog exitDialog;
  boolean playerStand = false;
  boolean bankerStand = false;
  cPockerBankerCardPack bankerPack;
  /**
   * Seconds until the banker's next draw; reset to 1 after each draw that leaves the banker under
   * 17.
   */
  float timeToNextCard = 1;
  /**
   * Round-over flag: triggers settlement in update, hides the action buttons and makes the next
   * tap start a new round.
   */
  boolean stopped = false;
  boolean playerLost = false;
  /**
   * money is the spendable bankroll, already reduced by every chip placed; startRoundMoney is its
   * value when the round began, used for the result text and statistics.
   */
  int money = 100;
  int startRoundMoney = 100;
  /**
   * Sum of this round's payouts; online it is credited to money only when the OK message arrives.
   */
  int waitMoney = 0;
  GlyphObject allGoldText;
  /**
   * Blackjack value per card power index; index 0 is worth 11 and is the only value CalcCardsPower
   * may count as 1.
   */
  int cardPower[] = {11, 10, 10, 10, 10, 9, 8, 7, 6, 5, 4, 3, 2};
  /**
   * Win label per language, indexed by GetLang() as 0, 1 or 2.
   */
  String winnerStr[] = {"Выигрыш", "Виграш", "Winning"};
  int bankerCardsPower = 0;
  long startTime = System.currentTimeMillis();
  /**
   * True while a dragged chip hovers over the betting circle; present then draws the larger white
   * ring instead of the gray one.
   */
  boolean activeRound = false;
  BitmapFont segoeSmallFont, segoeSmallFontWhite;
  GlyphObject roundResultText;
  Sprite listRoundSprite;

  /**
   * currentBet is the stake on the table including doubles, splits and strah chips; startBet is
   * the base bet fixed when Deal is pressed.
   */
  int currentBet = 0, startBet = 0;
  /**
   * True during the betting phase, when the chip tray is live and action buttons are hidden.
   */
  boolean waitBet = false;
  boolean showHit = false, showStand = false, showDouble = false, showSplit = false,
      showStrah = false, showPass = false;
  /**
   * Pending strah and pass actions, set by clicks and resolved once in the next update.
   */
  boolean srtrahActive = false, passActive = false;

  /**
   * Cleared when a round result is sent online and set again by the OK message; while false the
   * Deal button does nothing and the result panel is not drawn.
   */
  boolean roundOK = true;

  boolean needCheckShowButtons = false;
  /**
   * Set by a hit so the new hand total is checked in update once dealing has finished.
   */
  boolean needCalcCardsPower = false;

  /**
   * Countdown to the next connection check; starts at 5 seconds, then repeats every 3.
   */
  float checkLagTimer = 5;
  /**
   * Tap timing: lastTimeUp detects a second release within 300 ms, lastTimeDown delays dragging
   * until 200 ms after a press.
   */
  long lastTimeUp = 0, lastTimeDown = 0;

  /**
   * Set by network handling so the screen closes at a fixed point in the next update.
   */
  boolean needExit = false;
  
  /**
   * Marks the screen as blackjack with game code 100, tells the base class to ignore client
   * handling and network shuffles, and sets a 0.2 s deal animation.
   */
  public cBlackJackScreen(GdxGame gdxGame) {
    super(gdxGame);
    useExitClick = false;
    gameName = "blackjack";
    gameCode = 100;
    DEAL_ANIMATION_TIME = .2f;
    ignoreClient = true;
    ignoreNetShuffle = true;
  }

  /**
   * Returns the tray home spot of a denomination, matching the layout in CreateDefaultFishkas: x
   * steps 160 px per denomination from half width minus 300, y is fixed at 80. Example: price 50
   * gives index 3, so x is width/2 + 180; any unlisted price falls back to the price-1 slot.
   */
  Vector2 GetFishkaDefaultPos(int fishkaPrice) {
    int index = 0;
    if (fishkaPrice == 5) {
      index = 1;
    } else if (fishkaPrice == 10) {
      index = 2;
    } else if (fishkaPrice == 50) {
      index = 3;
    } else if (fishkaPrice == 100) {
      index = 4;
    }
    return new Vector2(GetScreenWidth() / 2 - 300 + index * 160, 80);
  }

  /**
   * Rebuilds all 25 tray chips at their home spots, which also brings back chips that were dragged
   * away or placed on the circle during betting.
   */
  void CreateDefaultFishkas(boolean firstCreate) {
    int index = 0;
    int prices[] = new int[]{1, 5, 10, 50, 100};
    for (int j = 0; j < 5; j++) {
      for (int i = 0; i < 5; i++) {
        fishka[index] = new Fishka(tr[j], GetScreenWidth() / 2 - 300 + j * 160, 80,
                                   fishkaSize
                                       .x, fishkaSize.y, 0);
        fishka[index].price = prices[j];
        index++;
      }
    }
  }

  /**
   * Lays out the table; LoadResources reads BUTTON_SIZE, the button positions, roundPos and
   * roundSize set here, so they must exist before it runs.
   */
  @Override
  public void SetDefaults() {
    super.SetDefaults();

    fishka = new Fishka[25];
    fishkaSize = new Vector2(150, 150);
    roundPos = new Vector2(GetScreenHalfWidth(), GetScreenHalfHeight());
    roundSize = new Vector2(132, 132);
    // freePack is placed with CARD_WIDTH before the 1.2 scaling below, while the banker and player
    // packs use the enlarged size.
    freePack = new cMainPack(GetScreenWidth() - CARD_WIDTH, GetScreenHeight() - 100,
                             GetScreenWidth() - CARD_WIDTH - 30,
                             GetScreenHeight() - 100);
    NUM_CARDS_ON_PLAYER = 2;

    CARD_WIDTH *= 1.2f;
    CARD_HEIGHT *= 1.2f;
    playerSizeMultipler = 1;

    playerHands = new cCardPack[4];
    playerHandPower = new int[4];
    bankerPack = new cPockerBankerCardPack(GetScreenWidth() / 2 + 50,
                                           GetScreenHeight() - CARD_HEIGHT / 4,
                                           GetScreenWidth() / 2 - 50,
                                           GetScreenHeight() - CARD_HEIGHT / 4);

    playerHands[0] = new cPlayerCardPack(GetScreenWidth() / 2 - 100, CARD_HEIGHT / 2,
                                         GetScreenWidth() / 2 + 100,
                                         CARD_HEIGHT / 2, gdxGame);

    // Button rows step by height plus 30 px: with height 70 the hit, stand and pass buttons sit at
    // y 330, 230 and 130 on the right edge, double at 330 on the left, and strah at 400 in the
    // middle.
    BUTTON_SIZE = new Vector2(191, 70);
    HIT_BUTTON_POS = new Vector2(GetScreenWidth() - BUTTON_SIZE.x / 2 - 20,
                                 (BUTTON_SIZE.y + 30) * 3 +
                                     30);
    STAND_BUTTON_POS = new Vector2(GetScreenWidth() - BUTTON_SIZE.x / 2 - 20,
                                   (BUTTON_SIZE.y + 30) * 2 +
                                       30);
    PASS_BUTTON_POS = new Vector2(GetScreenWidth() - BUTTON_SIZE.x / 2 - 20,
                                  (BUTTON_SIZE.y + 30) * 1 +
                                      30);
    DOUBLE_BUTTON_POS = new Vector2(BUTTON_SIZE.x / 2 + 20,
                                    (BUTTON_SIZE.y + 30) * 3 +
                                        30);
    SPLIT_BUTTON_POS = new Vector2(playerHands[0].x,
                                   CARD_HEIGHT + BUTTON_SIZE.y / 2 + 10);
    STRAH_BUTTON_POS = new Vector2(GetScreenWidth() / 2,
                                   (BUTTON_SIZE.y + 30) * 4);
    CANCEL_BUTTON_POS = new Vector2(GetScreenWidth() / 2 - 100,
                                    GetScreenHeight() / 2 + 100);
    DEAL_BUTTON_POS = new Vector2(GetScreenWidth() / 2 + 100,
                                  GetScreenHeight() / 2 + 100);

    playerHands[0].needSort = false;
    bankerPack.SetMaxDistances(CARD_WIDTH / 1.8f, 0);
    playerHands[0].SetMaxDistances(CARD_WIDTH * 1.1f, 0);

    mainPack.y = GetScreenHeight() - 60;
    mainPack.maxY = GetScreenHeight() - 70;
    mainPack.x = 80;
    mainPack.maxX = 90;

    // Player 0 is the human holding hand 0 and player 1 the banker; DropCards and DealCards
    // replace these packs and relink the players.
    players = new cPlayer[2];
    players[0] = new cPlayerHuman(playerHands[0]);
    players[1] = new cPlayer(bankerPack);

    NUM_CARD = 13;
    newGameStart = 0;
    processDealCard = false;
    mainPack.SetAngle(130, 130);

    freePack.compose = false;
    freePack.randomAngle = 5;
    freePack.SetAngle(60, 60);

    // Online, the starting bankroll comes from internetGold in the settings instead of 100.
    if (gdxGame.settings.internetGame) {
      money = gdxGame.settings.internetGold;
    }
  }

  /**
   * Clears the table between rounds. When fewer than 10 cards remain, the deck is rebuilt and
   * every pack is emptied; otherwise cards from all hands and the banker move to the discard pile
   * with turned set.
   */
  void DropCards() {
    if (mainPack.numCards < 10) {
      CreateAllCards();
      CreateMainPack();
      freePack.numCards = 0;
      for (int i = 0; i < numHands; i++) {
        playerHands[i].numCards = 0;
      }
      bankerPack.numCards = 0;
    } else {
      for (int i = 0; i < numHands; i++) {
        while (playerHands[i].numCards > 0) {
          cCard card = playerHands[i].TakeLastCard(false);
          card.turned = true;
          freePack.AddCard(card);
        }
      }
      while (bankerPack.numCards > 0) {
        cCard card = bankerPack.TakeLastCard(false);
        card.turned = true;
        freePack.AddCard(card);
      }
    }

    // After either branch bankerPack is empty, so a new banker pack is created, given its layout
    // distances and handed to player 1.
    if (bankerPack.numCards == 0) {
      bankerPack = new cPockerBankerCardPack(GetScreenWidth() / 2 + 50,
                                             GetScreenHeight() - CARD_HEIGHT / 4,
                                             GetScreenWidth() / 2 - 50,
                                             GetScreenHeight() - CARD_HEIGHT / 4);
      bankerPack.SetMaxDistances(CARD_WIDTH / 1.8f, 0);
      players[1].pack = bankerPack;
    }
  }

  /**
   * Prepares a fresh single hand and sets the base screen's newGameStart and gameStarted for a new
   * deal; OnEndDealCards below starts play when dealing ends.
   */
  void DealCards() {
    srtrahActive = false;
    playerHands[0] =
        new cPlayerCardPack(GetScreenWidth() / 2 - 100, CARD_HEIGHT / 2, GetScreenWidth() / 2 + 100,
                            CARD_HEIGHT / 2, gdxGame);
    playerHands[0].needSort = false;
    playerHands[0].SetMaxDistances(CARD_WIDTH * 1.1f, 0);
    players[0] = new cPlayerHuman(playerHands[0]);

    needCheckShowButtons = true;

    // Per-hand totals and double flags get fresh arrays so nothing from a split round carries
    // over.
    playerHandPower = new int[4];
    handDoubled = new boolean[4];
    bankerCardsPower = 0;

    newGameStart = 1;
    gameStarted = false;
  }

  /**
   * Stops the periodic network timer while the app is paused.
   */
  @Override
  public void pause() {
    super.pause();
    if (mTimer != null) {
      mTimer.cancel();
    }
  }

  /**
   * Online, cancels any previous timer so a single MyTimerTask runs, first after 5 s and then
   * every 10 s.
   */
  @Override
  public void resume() {
    super.resume();
    if (gdxGame.settings.internetGame) {
      if (mTimer != null) {
        mTimer.cancel();
      }
      mTimer = new Timer();
      mTimer.schedule(new MyTimerTask(), 5000, 10000);
    }
  }

  /**
   * Starts a new round unless a saved game was loaded, and online starts the periodic timer when a
   * network client exists.
   */
  @Override
  public void show() {
    super.show();

    if (!gameLoaded) {
      NewGame();
    }

    if (gdxGame.settings.internetGame) {
      if (gdxGame.netClient != null) {
        mTimer = new Timer();
        mTimer.schedule(new MyTimerTask(), 5000, 10000);
      }
    }
  }

  /**
   * Resets round state and reopens betting. DropCards and CreateDefaultFishkas clear the table and
   * restore the tray; startRoundMoney snapshots the bankroll so the round result and statistics
   * measure this round only.
   */
  @Override
  void NewGame() {
    gdxGame.HideBanner();
    waitNewRound = false;
    gameRoundStarted = true;
    receiveNewGame = true;
    DropCards();
    CreateDefaultFishkas(false);
    gameOver = false;
    numRoundFishkas = 0;
    waitBet = true;
    startRoundMoney = money;
    stopped = false;
    numHands = 1;
    currentHand = 0;
    currentBet = 0;
    playerLost = false;
    playerStand = false;
    bankerStand = false;
    passActive = false;
    timeToNextCard = 1;
    startBet = 0;
    // Online, a bet of 0 is reported for the new round.
    if (gdxGame.settings.internetGame && gdxGame.netClient != null) {
      SendMessage(CreateBet1000Message(startBet));
   }
    allGoldText.setText(String.valueOf(money));
  }

  /**
   * Loads textures and fonts and places sprites at the positions computed in SetDefaults.
   */
  @Override
  public void LoadResources() {
    super.LoadResources();
    Texture backGrounds = LoadTexture(
        "backgrounds/games/" + gdxGame.settings.getBackgroundFileName(cSettings.GAME_TYPE.BLACKJACK));
    backGroundTR = new TextureRegion(backGrounds, 0, 0, 1024, 650);

    roundGraySprite = CreateSprite("universal/betRounds.png", 168, 0, 128, 128);
    roundWhiteSprite = CreateSprite("universal/betRounds.png", 0, 0, 128, 128);
    roundGraySprite.setSize(roundSize.x, roundSize.y);
    roundWhiteSprite.setSize(roundSize.x + 50, roundSize.y + 50);
    roundGraySprite.setCenter(roundPos.x, roundPos.y);
    roundWhiteSprite.setCenter(roundPos.x, roundPos.y);

    Texture fishki = LoadTexture("universal/fishki.png");
    tr[0] = new TextureRegion(fishki, 10, 3, 155, 155);
    tr[1] = new TextureRegion(fishki, 175, 3, 155, 155);
    tr[2] = new TextureRegion(fishki, 345, 3, 157, 155);
    tr[3] = new TextureRegion(fishki, 85, 175, 160, 160);
    tr[4] = new TextureRegion(fishki, 260, 175, 160, 160);
    CreateDefaultFishkas(true);

    // Language 0 and 1 pick localized button sheets, any other value the English sheet; each
    // button is a 360x128 row, stacked as hit, stand, double, split, pass, strah, deal, cancel.
    Texture bl = gdxGame.settings.language == 0 ? LoadTexture(
        "universal/blackJackButtons.png") :
            (gdxGame.settings.language == 1 ? LoadTexture("universal/blackJackButtonsUkr.png") :
                 LoadTexture("universal/blackJackButtonsEng.png"));
    hitSprite = CreateSprite(bl, 0, 0, 360, 128);
    standSprite = CreateSprite(bl, 0, 128, 360, 128);
    doubleSprite = CreateSprite(bl, 0, 256, 360, 128);
    splitSprite = CreateSprite(bl, 0, 384, 360, 128);
    passSprite = CreateSprite(bl, 0, 512, 360, 128);
    strahSprite = CreateSprite(bl, 0, 640, 360, 128);
    dealSprite = CreateSprite(bl, 0, 768, 360, 128);
    cancelSprite = CreateSprite(bl, 0, 896, 360, 128);
    hitSprite.setSize(BUTTON_SIZE.x, BUTTON_SIZE.y);
    standSprite.setSize(BUTTON_SIZE.x, BUTTON_SIZE.y);
    doubleSprite.setSize(BUTTON_SIZE.x, BUTTON_SIZE.y);
    splitSprite.setSize(BUTTON_SIZE.x, BUTTON_SIZE.y);
    passSprite.setSize(BUTTON_SIZE.x, BUTTON_SIZE.y);
    strahSprite.setSize(BUTTON_SIZE.x, BUTTON_SIZE.y);
    dealSprite.setSize(BUTTON_SIZE.x, BUTTON_SIZE.y);
    cancelSprite.setSize(BUTTON_SIZE.x, BUTTON_SIZE.y);
    hitSprite.setCenter(HIT_BUTTON_POS.x, HIT_BUTTON_POS.y);
    standSprite.setCenter(STAND_BUTTON_POS.x, STAND_BUTTON_POS.y);
    doubleSprite.setCenter(DOUBLE_BUTTON_POS.x, DOUBLE_BUTTON_POS.y);
    splitSprite.setCenter(SPLIT_BUTTON_POS.x, SPLIT_BUTTON_POS.y);
    passSprite.setCenter(PASS_BUTTON_POS.x, PASS_BUTTON_POS.y);
    strahSprite.setCenter(STRAH_BUTTON_POS.x, STRAH_BUTTON_POS.y);
    dealSprite.setCenter(DEAL_BUTTON_POS.x, DEAL_BUTTON_POS.y);
    cancelSprite.setCenter(CANCEL_BUTTON_POS.x, CANCEL_BUTTON_POS.y);

    Texture pockerPlaces = LoadTexture("universal/pockerPlaces.png");
    moneySprite = CreateSprite(pockerPlaces, 0, 256, 512, 195);
    moneySprite.setSize(300, 90);
    moneySprite.setCenter(GetScreenWidth() - 250, GetScreenHeight() - 50);

    allGoldText = new GlyphObject(gdxGame.segoeFontBold, String.valueOf(money));
    allGoldText.setScale(1.2f);
    allGoldText.setPosition(GetScreenWidth() - 120, GetScreenHeight() - 45, Align.right);
    allGoldText.setColor(.0f, .0f, .0f, 1);

    Texture listr = gdxGame.settings.language == 0 ? LoadTexture("universal/listRoundResult.png") :
        (gdxGame.settings.language == 1 ? LoadTexture("universal/listRoundResultUkr.png") :
             LoadTexture("universal/listRoundResultEng.png"));
    listRoundSprite = CreateSprite(listr, 0, 0, 210, 256);
    listRoundSprite.setSize(302, 367);
    listRoundSprite.setCenter(GetScreenHalfWidth() + 50, GetScreenHalfHeight());
    roundResultText = new GlyphObject(gdxGame.segoeFont, "0");
    roundResultText.setPosition(GetScreenHalfWidth() + 50, GetScreenHalfHeight() - 60,
                                Align.center);

    // Two half-scale copies of the same bold font: black for hand totals, translucent white for
    // the bet shown on the circle.
    FileHandle fileHandle = Gdx.files.internal("fonts/segoeBold.fnt");
    segoeSmallFont = new BitmapFont(fileHandle);
    segoeSmallFont.getData().setScale(0.5f);
    segoeSmallFont.setColor(Color.BLACK);
    segoeSmallFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear,
                                                  Texture.TextureFilter.Linear);

    fileHandle = Gdx.files.internal("fonts/segoeBold.fnt");
    segoeSmallFontWhite = new BitmapFont(fileHandle);
    segoeSmallFontWhite.getData().setScale(0.5f);
    segoeSmallFontWhite.setColor(1, 1, 1, 0.6f);
    segoeSmallFontWhite.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear,
                                                      Texture.TextureFilter.Linear);

    InitExitDialog();
    
    settSprite = CreateSprite(gdxGame.assets.sliderIconQual);
    settSprite.setSize(exitButtonSize.x, exitButtonSize.y);
    settSprite.setCenter(GetScreenWidth() - exitButtonSize.x / 2 - 5, GetScreenHeight() - exitButtonSize.y/2);

    InitGameIcons();
    Image iconImage = CreateImage(gdxGame.assets.sliderIconQual);
    iconImage.setSize(icons.iconSize, icons.iconSize);
    iconImage.setPosition(icons.x, icons.y, Align.center);
    iconImage.setTouchable(Touchable.disabled);
    icons.addIcon(iconImage);

    // Routes the Back key to OnBackPressed and stops the event so it is not handled again.
    stage.addListener(new InputListener() {
      @Override
      public boolean handle(Event e) {
        if (!(e instanceof InputEvent) || e.isHandled()) return false;
        InputEvent ie = (InputEvent)e;

        if (ie.getType() == InputEvent.Type.keyDown && ie.getKeyCode() == Input.Keys.BACK) {
          OnBackPressed();
          e.stop();

          return true;
        }

        return false;
      }
    });
  }

  /**
   * Also disposes the two fonts created directly in LoadResources.
   */
  @Override
  public void dispose() {
    super.dispose();
    segoeSmallFont.dispose();
    segoeSmallFontWhite.dispose();
  }

  /**
   * Recomputes which action buttons apply to the current hand. Double and split need two cards and
   * money of at least startBet; split also needs equal card powers and fewer than 4 hands, and is
   * refused for a pair of power 0 once hands were already split. Strah needs two banker cards with
   * the first of power 0, currentBet above 1 and money of at least half startBet. Hit and stand
   * are always offered, pass only before any split.
   */
  void CheckShowButton() {
    showHit = showStand = showDouble = showSplit = showStrah = showPass = false;
    if (playerHands[currentHand].numCards == 2) {
      if (money >= startBet) showDouble = true;
      if (playerHands[currentHand].cards[0].GetPower() ==
          playerHands[currentHand].cards[1].GetPower()) {
        if (numHands < 4) {
          if (numHands > 1 && playerHands[currentHand].cards[0].GetPower() == 0) {
            showSplit = false;
          } else if (money >= startBet) {
            showSplit = true;
          }
        }

      }
    }
    if (bankerPack.numCards == 2 && bankerPack.cards[0].GetPower() == 0) {
      if (currentBet > 1 && money >= startBet/2) {
        showStrah = true;
      }
    }
    showHit = true;
    showStand = true;
    if (numHands == 1) showPass = true;
  }

  /**
   * Totals a hand in blackjack values. Values are sorted ascending, so cards worth 11 come last;
   * each such card counts 11 only if that still leaves room for every later card counted as 1,
   * else it counts 1. numAces holds the card count, so numAces - 1 - i is the number of cards
   * after position i, all of them 11s. Example: 9, 11, 11 gives 9, then 20 because 20 is not above
   * 21 - 1, then 21 since 31 would bust.
   */
  int CalcCardsPower(cCardPack pack) {
    int numAces = pack.numCards;
    int poker2Power[] = new int[numAces];
    for (int i = 0; i < pack.numCards; i++) {
      poker2Power[i] = cardPower[pack.cards[i].GetPower()];
    }
    Arrays.sort(poker2Power);
    int result = 0;
    for (int i = 0; i < numAces; i++) {
      if (poker2Power[i] == 11) {
        if (result + poker2Power[i] > 21 || poker2Power[i] + result > 21 - (numAces - 1 - i))
          result++;
        else
          result += 11;
      } else {
        result += poker2Power[i];
      }
    }
    return result;
  }

  /**
   * Starts play on currentHand: refreshes buttons and total and moves the split button to the
   * hand's centre. A 21 moves on to the next hand, except an unsplit two-card 21 when the banker's
   * first card is worth under 10, which ends the round at once without the banker drawing.
   */
  void OnNewHand() {
    CheckShowButton();
    playerHandPower[currentHand] = CalcCardsPower(playerHands[currentHand]);
    Vector2 centerPoint = playerHands[currentHand].GetCenterPoint();
    SPLIT_BUTTON_POS = new Vector2(centerPoint.x, centerPoint.y);
    splitSprite.setPosition(SPLIT_BUTTON_POS.x, SPLIT_BUTTON_POS.y);
    if (playerHandPower[currentHand] == 21) {
      if (numHands == 1 && playerHands[0].numCards == 2 && cardPower[bankerPack.cards[0].
                                                                                             GetPower()]
                                                               < 10) {
        bankerStand = true;
        stopped = true;
        return;
      }
      NextHand();
    }
  }

  /**
   * Hook run when dealing ends; play begins on hand 0.
   */
  @Override
  void OnEndDealCards() {
    OnNewHand();
  }

  /**
   * Per-frame logic, in order: connection watchdog, one network message, chip animation, then,
   * once no card is being dealt, pending hit totals, strah, banker drawing, pass and settlement.
   */
  @Override
  public void update(float deltaTime) {
    super.update(deltaTime);

    if (gdxGame.netClient != null && gdxGame.netClient.connected && gdxGame.settings.internetGame &&
        !stopSendMessages) {
      // Online, once every 3 seconds: 10 s without a message shows a warning toast, and 15 s in a
      // server game closes the screen.
      checkLagTimer -= deltaTime;
      if (checkLagTimer <= 0) {
        checkLagTimer = 3;
        if (System.currentTimeMillis() - gdxGame.netClient.lastReadingMessageTime > 10000) {
          showToast(new String[]{"Пропадает связь", "Пропадае зв'язок", "Connection lost"});
        }
        if (System.currentTimeMillis() - gdxGame.netClient.lastReadingMessageTime > 15000 &&
            gdxGame.settings.internetServerGame) {
          gdxGame.netClient.lastReadingMessageTime = 0L;
          needExit = true;
        }
      }
    }

    if (gdxGame.netClient != null && gdxGame.settings.internetGame) {
      // At most one message is handled per frame; it is peeked first so the base CheckMessage can
      // claim it, and removed with GetMessage either way.
      Object message = gdxGame.netClient.PeekMessage();
      if (message != null && gdxGame.netClient.connected) {
        if (super.CheckMessage(message)) {
          gdxGame.netClient.GetMessage();
          return;
        }

        if (message.getClass() == cSocketMessage.PlayerCloseRoomMessage.class) {
          needExit = true;
        }

        // The OK message completes a round: pending payouts are credited, and an empty bankroll
        // ends the game.
        if (message.getClass() == cSocketMessage.cMessageOK.class) {
          roundOK = true;
          money += waitMoney;
          waitMoney = 0;
          if (money <= 0) {
            money = 0;
            gameOver = true;
          }
          allGoldText.setText(String.valueOf(money));
          InitRoundResultText();
        }
        gdxGame.netClient.GetMessage();
      }
    }

    if (needExit) {
      needExit = false;
      onClose();
      return;
    }

    // Only the chips visible in the current phase are animated: the tray during betting, the
    // placed chips otherwise.
    if (waitBet) {
      for (int i = 0; i < fishka.length; i++) {
        if (fishka[i] != null) {
          fishka[i].Update(deltaTime);
        }
      }
    } else {
      for (int i = 0; i < numRoundFishkas; i++) {
        roundFishka[i].Update(deltaTime);
      }
    }

    // Game logic below waits while processDealCard is set, so totals are taken on complete packs.
    if (processDealCard) return;

    // After a hit, a bust or exactly 21 ends this hand and moves to the next.
    if (needCalcCardsPower) {
      playerHandPower[currentHand] = CalcCardsPower(playerHands[currentHand]);
      if (playerHandPower[currentHand] > 21) {
        NextHand();
      } else if (playerHandPower[currentHand] == 21) {
        NextHand();
      }

      needCalcCardsPower = false;
    }

    // Strah is resolved against the banker's second card. If it is worth 10, the card is turned
    // up, PlayerStrah pays back the whole currentBet including the strah chips and the round ends
    // as lost. Otherwise the strah amount is only taken out of currentBet; money was reduced when
    // the chips were placed, so it stays spent. Example: startBet 20 adds 10, and currentBet goes
    // from 30 back to 20.
    if (srtrahActive) {
      if (cardPower[bankerPack.cards[1].GetPower()] == 10) {
        bankerPack.cards[1].turned = false;
        PlayerStrah();
        playerLost = true;
        currentBet = 0;
        numRoundFishkas = 0;
        InitRoundResultText();
        stopped = true;
      } else {
        currentBet -= startBet == 1 ? 1 : startBet / 2;
      }

      srtrahActive = false;
    }

    // The banker plays once every hand is finished: its second card is turned up and it draws one
    // card per second until its total reaches 17 or more. If every player hand is bust it stands
    // without drawing.
    if (playerStand && !bankerStand && timeToNextCard > 0) {
      if (bankerPack.cards == null) return;
      if (bankerPack.cards[1] == null) return;
      bankerPack.cards[1].turned = false;
      timeToNextCard -= deltaTime;
      if (timeToNextCard <= 0) {
        boolean needCard = false;
        for (int i = 0; i < numHands; i++) {
          if (playerHandPower[i] < 22) {
            needCard = true;
            break;
          }
        }
        if (!needCard) {
          bankerStand = true;
          stopped = true;
        } else {
          bankerCardsPower = CalcCardsPower(bankerPack);

          if (bankerCardsPower >= 17) {
            bankerStand = true;
            stopped = true;
          } else {
            cCard card = mainPack.TakeLastCard(false);
            if (card != null) {
              card.turned = false;
              bankerPack.AddCard(card);

              bankerCardsPower = CalcCardsPower(bankerPack);
              if (bankerCardsPower >= 17) {
                bankerStand = true;
                stopped = true;
              } else {
                timeToNextCard = 1;
              }
            }
          }
        }
      }
    }

    // Pass: if the banker holds 21 its second card is shown and nothing is returned; otherwise
    // PlayerPass returns half of currentBet. Either way the stake is cleared and the round ends.
    if (passActive) {
      bankerCardsPower = CalcCardsPower(bankerPack);
      if (bankerCardsPower == 21) {
        bankerPack.cards[1].turned = false;
      } else {
        PlayerPass();
      }

      currentBet = 0;
      numRoundFishkas = 0;
      InitRoundResultText();
      stopped = true;
      passActive = false;
    }

    // Settlement runs only while currentBet is above 0, and clearing currentBet afterwards makes
    // it run once per round. Each hand is compared with the banker: a higher non-bust total wins,
    // a banker bust pays every non-bust hand, and an equal total returns the stake; any other hand
    // gets nothing back.
    if (stopped) {
      if (currentBet > 0) {
        bankerCardsPower = CalcCardsPower(bankerPack);
        for (int i = 0; i < numHands; i++) {
          // A doubled hand's stake is twice startBet; for example startBet 20 doubled gives
          // handBet 40.
          handBet = handDoubled[i] ? startBet * 2 : startBet;
          playerHandPower[i] = CalcCardsPower(playerHands[i]);
          if (bankerCardsPower < playerHandPower[i] && playerHandPower[i] < 22) {
            PlayerWin(playerHandPower[i] == 21 && playerHands[i].numCards == 2);
          } else if (bankerCardsPower > 21) {
            if (playerHandPower[i] == 21 && playerHands[i].numCards == 2) {
              PlayerWin(true);
            } else if (playerHandPower[i] < 22) {
              PlayerWin(false);
            }
          } else if (bankerCardsPower == playerHandPower[i]) {
            PlayerDraw();
          }
        }

        InitRoundResultText();
        currentBet = 0;
        numRoundFishkas = 0;

        // Online, the result is sent and roundOK stays false until the OK message arrives;
        // offline, statistics are written instead.
        if (gdxGame.settings.internetGame && gdxGame.netClient != null) {
          SendMessage(new cSocketMessage.cHoldemRoundOver(0));
          roundOK = false;
        }

        if (!gdxGame.settings.internetGame) WriteStatistic();
      }

      // Offline only; online the game-over check happens when the OK message credits waitMoney.
      if (!gdxGame.settings.internetGame && money <=0) {
        gameOver = true;
      }
    }
  }

  /**
   * Pays back the whole currentBet after a successful strah. Like the other payout methods, the
   * sum is added to waitMoney in both modes; online it is requested from the bank and credited
   * later, offline it goes straight into money.
   */
  void PlayerStrah() {
    waitMoney += currentBet;
    if (gdxGame.settings.internetGame && gdxGame.netClient != null) {
      SendMessage(new cSocketMessage.cWinMoneyFromBank(currentBet));
    } else {
      money += currentBet;
    }

    allGoldText.setText(String.valueOf(money));
    currentBet = 0;
    numRoundFishkas = 0;
  }

  /**
   * Returns half of currentBet, rounded down; a bet of 25 returns 12.
   */
  void PlayerPass() {

    waitMoney += currentBet / 2;
    if (gdxGame.settings.internetGame && gdxGame.netClient != null) {
      SendMessage(new cSocketMessage.cWinMoneyFromBank(currentBet / 2));
    } else {
      money += currentBet / 2;
    }

    allGoldText.setText(String.valueOf(money));
    currentBet = 0;
    numRoundFishkas = 0;
  }

  /**
   * Pays twice handBet, plus half handBet for a two-card 21. Example: handBet 20 pays 40, or 50
   * with blackjack; since the stake was already taken from money, the net gain is 20 or 30.
   */
  void PlayerWin(boolean blackJack) {
    int moneyWin = handBet * 2;
    if (blackJack) {
      moneyWin += (int) ((float) handBet * (float) .5);
    }

    waitMoney += moneyWin;
    if (gdxGame.settings.internetGame && gdxGame.netClient != null) {
      SendMessage(new cSocketMessage.cWinMoneyFromBank(moneyWin));
    } else {
      money += moneyWin;
    }

    allGoldText.setText(String.valueOf(money));
  }

  /**
   * A tie returns the hand's stake.
   */
  void PlayerDraw() {
    int summ = handBet;
    waitMoney += summ;
    if (gdxGame.settings.internetGame && gdxGame.netClient != null) {
      SendMessage(new cSocketMessage.cWinMoneyFromBank(summ));
    } else {
      money += summ;
    }

    allGoldText.setText(String.valueOf(money));
  }

  /**
   * Moves the top card of the main pack onto the given pack with turned cleared; an empty main
   * pack deals nothing.
   */
  void DealCard(cCardPack cardPack) {
    if (mainPack.numCards > 0) {
      cCard card = mainPack.TakeLastCard(false);
      card.turned = false;
      cardPack.AddCard(card);
    }
  }

  /**
   * Hit: one card for the current hand, widening a narrow hand by 20 px each side so cards spread.
   * The total is checked later in update via needCalcCardsPower, and double, split, strah and pass
   * are no longer offered.
   */
  void CheckClickHit(Vector2 click) {
    if (showHit && hitSprite.getBoundingRectangle().contains(click)) {
      gdxGame.playSound(gdxGame.assets.clickSound);
      DealCard(playerHands[currentHand]);

      if (playerHands[currentHand].maxX - playerHands[currentHand].x < 100) {
        playerHands[currentHand].x -= 20;
        playerHands[currentHand].maxX += 20;
      }

      needCalcCardsPower = true;
      showDouble = false;
      showSplit = false;
      showStrah = false;
      showPass = false;
    }
  }

  /**
   * Stand ends the current hand and moves to the next, or to the banker after the last.
   */
  void CheckClickStand(Vector2 click) {
    if (showStand && standSprite.getBoundingRectangle().contains(click)) {
      gdxGame.playSound(gdxGame.assets.clickSound);
      NextHand();
      CalcCardsPower(playerHands[0]);
    }
  }

  /**
   * Double: one card, a second startBet placed as chips, the hand marked doubled and then closed,
   * so it gets no further hits.
   */
  void CheckClickDouble(Vector2 click) {
    if (showDouble && doubleSprite.getBoundingRectangle().contains(click)) {
      gdxGame.playSound(gdxGame.assets.clickSound);
      DealCard(playerHands[currentHand]);

      if (playerHands[currentHand].maxX - playerHands[currentHand].x < 100) {
        playerHands[currentHand].x -= 20;
        playerHands[currentHand].maxX += 20;
      }

      AddFishkasToTable(startBet);
      handDoubled[currentHand] = true;
      playerHandPower[currentHand] = CalcCardsPower(playerHands[currentHand]);
      NextHand();

      showStrah = false;
      showDouble = false;
    }
  }

  /**
   * Pass only raises flags and hides all buttons; update settles it, and playerLost suppresses the
   * split-hand win labels.
   */
  void CheckClickPass(Vector2 click) {
    if (showPass && passSprite.getBoundingRectangle().contains(click)) {
      gdxGame.playSound(gdxGame.assets.clickSound);
      passActive = true;
      playerLost = true;
      showHit = false;
      showStand = false;
      showDouble = false;
      showSplit = false;
      showStrah = false;
      showPass = false;
    }
  }

  /**
   * Split: the current hand's two cards each go into a new pack at consecutive indexes, while the
   * other hands keep their order; a further startBet is placed as chips.
   */
  void CheckClickSplit(Vector2 click) {
    if (showSplit && splitSprite.getBoundingRectangle().contains(click)) {
      gdxGame.playSound(gdxGame.assets.clickSound);
      cCardPack newPlayerHands[] = new cCardPack[4];
      int index = 0;
      for (int i = 0; i < numHands; i++) {
        if (i == currentHand) {
          newPlayerHands[index] = new cCardPack(0, 0, 0, 0);
          newPlayerHands[index++].AddCard(playerHands[i].TakeLastCard(false));
          newPlayerHands[index] = new cCardPack(0, 0, 0, 0);
          newPlayerHands[index++].AddCard(playerHands[i].TakeLastCard(false));
        } else {
          newPlayerHands[index++] = playerHands[i];
        }
      }

      AddFishkasToTable(startBet);

      numHands++;
      playerHands = newPlayerHands;
      // Hands are spread across the width from right to left, one slot of width/numHands each.
      // Example: with width 1200 and two hands, delta is 600, hand 0 sits at 900 - CARD_WIDTH/4
      // and hand 1 at 300 - CARD_WIDTH/4. Each one-card hand is dealt a second card, then
      // OnNewHand restarts the current hand.
      float delta = GetScreenWidth() / numHands;
      float startX = GetScreenWidth() - (delta / 2) - (CARD_WIDTH / 4);
      for (int i = 0; i < numHands; i++) {
        playerHands[i].x = startX - i * delta;
        playerHands[i].maxX = playerHands[i].x + 100;
        playerHands[i].y = CARD_HEIGHT / 2;
        playerHands[i].maxY = CARD_HEIGHT / 2;
        playerHands[i].SetMaxDistances(CARD_WIDTH / 2, 0);
        if (playerHands[i].numCards < 2) {
          DealCard(playerHands[i]);
        }
        playerHandPower[i] = CalcCardsPower(playerHands[i]);

        playerHands[i].CreateCardsPositions(0);
      }

      OnNewHand();
    }
  }

  /**
   * Strah costs half startBet, rounded down, but 1 when startBet is 1; startBet 25 costs 12.
   * Resolution happens in update through srtrahActive, and double is withdrawn when money no
   * longer covers startBet.
   */
  void CheckClickStrah(Vector2 click) {
    if (showStrah && strahSprite.getBoundingRectangle().contains(click)) {
      gdxGame.playSound(gdxGame.assets.clickSound);
      int summa = startBet == 1 ? 1 : startBet / 2;
      AddFishkasToTable(summa);
      srtrahActive = true;
      showStrah = false;
      showPass = false;
      if (money < startBet) showDouble = false;
    }
  }

  /**
   * During betting, a double tap on an allowed tray chip sends it straight to the circle and adds
   * its price to the bet.
   */
  @Override
  public void OnTouchDoubleUp(Vector2 click) {
    if (waitBet) {
      Fishka fishka = GetFishka(click);
      if (fishka != null) {
        if (money < fishka.price) return;
        AddFishkaToTable(fishka, .3f);
        currentBet += fishka.price;
        money -= fishka.price;
        allGoldText.setText(String.valueOf(money));
      }
      activeFishka = null;
    }
  }

  /**
   * The settings icon opens the icon slider before anything else. During betting, a press picks up
   * the topmost chip that fits the bet limit and is affordable, and remembers its home spot in
   * case the drop misses the circle.
   */
  @Override
  public void OnTouchDown(Vector2 click) {
    if (settSprite.getBoundingRectangle().contains(click)) {
      gdxGame.playSound(gdxGame.assets.clickSound);
      icons.show();
      return;
    }

    if (waitBet) {
      activeFishka = GetFishka(click);
      lastTimeDown = System.currentTimeMillis();
      if (activeFishka != null) {
        if (money < activeFishka.price) {
          activeFishka = null;
        } else {
          activeFishkaStartPos = GetFishkaDefaultPos(activeFishka.price);
        }
      }
    } else {
      activeFishka = null;
    }
  }

  /**
   * Release handling, in order: Deal or Cancel while a bet is placed, the double-tap shortcut,
   * special places, the game-over restart, then a chip drop or the action buttons.
   */
  @Override
  public void OnTouchUp(Vector2 click) {
    activeRound = false;
    if (waitBet && currentBet > 0) {
      if (dealSprite.getBoundingRectangle().contains(click)) {
        // Deal fixes startBet, reports it online, clears pending payouts and starts dealing; it is
        // ignored until the previous round's OK has arrived.
        if (roundOK) {
          gdxGame.playSound(gdxGame.assets.clickSound);
          startTime = System.currentTimeMillis();
          startBet = currentBet;
          if (gdxGame.settings.internetGame && gdxGame.netClient != null) {
            SendMessage(CreateBet1000Message(startBet));
          }
          waitBet = false;
          waitMoney = 0;
          DealCards();
        }

        return;
      } else if (cancelSprite.getBoundingRectangle().contains(click)) {
        gdxGame.playSound(gdxGame.assets.clickSound);
        money += currentBet;
        currentBet = 0;
        numRoundFishkas = 0;
        allGoldText.setText(String.valueOf(money));
        CreateDefaultFishkas(false);
      }
    }

    long curTime = System.currentTimeMillis();
    // A second release within 300 ms places the chip held since the press without needing a drop
    // on the circle.
    if (curTime - lastTimeUp < 300) {
      if (activeFishka != null) {
        AddFishkaToTable(activeFishka, .3f);
        currentBet += activeFishka.price;
        money -= activeFishka.price;
        allGoldText.setText(String.valueOf(money));
        activeFishka = null;
      }
      lastTimeUp = curTime;
      return;
    }
    lastTimeUp = curTime;

    if (ClickSpecialPlace(click)) return;

    // Offline game over: the new-game button restores money to 100 and rebuilds the deck.
    if (gameOver && !gdxGame.settings.internetGame) {
      if (newGameSprite.getBoundingRectangle().contains(click)) {
        money = 100;
        DropCards();
        freePack.numCards = 0;
        CreateMainPack();
        NewGame();
        if (gdxGame.showFullScreenAtStartGame && !onlineGame) gdxGame.ShowFullScreenAD("full");
      }
      return;
    }

    // A dropped chip joins the bet if released over the circle; otherwise a chip still at full
    // width flies back home in 0.5 s.
    if (activeFishka != null) {
      if (roundGraySprite.getBoundingRectangle().contains(click)) {
        AddFishkaToTable(activeFishka, .01f);
        currentBet += activeFishka.price;
        money -= activeFishka.price;
        allGoldText.setText(String.valueOf(money));
      } else {
        if (activeFishka.getWidth() == fishkaSize.x) {
          activeFishka.MoveToPosition(activeFishkaStartPos.x, activeFishkaStartPos.y,
                                      0, .5f);
        }
      }
      activeFishka = null;
    } else {
      // After a finished round any tap starts the next one unless the game is over.
      if (stopped) {
        if (!gameOver) NewGame();
        return;
      }

      // Every button check runs on the same click; each tests its own flag and sprite bounds.
      CheckClickHit(click);
      CheckClickStand(click);
      CheckClickDouble(click);
      CheckClickSplit(click);
      CheckClickStrah(click);
      CheckClickPass(click);
    }
  }

  /**
   * After 200 ms of holding, a picked chip follows the finger and the circle highlights while it
   * is underneath.
   */
  @Override
  public void OnTouchDrag(Vector2 click) {
    long curTime = System.currentTimeMillis();
    if (activeFishka != null && curTime - lastTimeDown > 200) {
      activeRound = roundGraySprite.getBoundingRectangle().contains(click);
      activeFishka.setCenter(click.x, click.y);
    }
  }

  /**
   * Moves to the next split hand, or after the last hand hides all buttons and sets playerStand so
   * update starts the banker's turn.
   */
  void NextHand() {
    currentHand++;
    if (currentHand < numHands) {
      OnNewHand();
    } else {
      showHit = false;
      showStand = false;
      showDouble = false;
      showSplit = false;
      showStrah = false;
      showPass = false;
      playerStand = true;
    }
  }

  /**
   * Places a sum as chips, breaking it greedily into 100, 50, 10, 5 and 1, taking each chip from
   * money and adding it to currentBet. Example: 87 becomes one 50, three 10s, one 5 and two 1s.
   * Chips fly in from just below the bottom centre at random angles, and online the total is
   * reported as one bet.
   */
  void AddFishkasToTable(int summ) {
    int roundSumm = summ;
    int num100 = roundSumm / 100;
    roundSumm -= num100 * 100;
    int num50 = roundSumm / 50;
    roundSumm -= num50 * 50;
    int num10 = roundSumm / 10;
    roundSumm -= num10 * 10;
    int num5 = roundSumm / 5;
    roundSumm -= num5 * 5;
    int num1 = roundSumm;

    int sendPrice = 0;
    for (int i = 0; i < num100; i++) {
      Fishka roundFishka = new Fishka(tr[4], GetScreenWidth() / 2, -10,
                                      fishkaSize.x,
                                      fishkaSize.y, gdxGame.assets.rand.nextInt(360));
      roundFishka.price = 100;
      currentBet += 100;
      money -= 100;
      sendPrice += 100;
      AddFishkaToTable(roundFishka, .5f);
    }

    for (int i = 0; i < num50; i++) {
      Fishka roundFishka = new Fishka(tr[3], GetScreenWidth() / 2, -10,
                                      fishkaSize.x,
                                      fishkaSize.y, gdxGame.assets.rand.nextInt(360));
      roundFishka.price = 50;
      currentBet += 50;
      money -= 50;
      sendPrice += 50;
      AddFishkaToTable(roundFishka, .5f);
    }

    for (int i = 0; i < num10; i++) {
      Fishka roundFishka = new Fishka(tr[2], GetScreenWidth() / 2, -10,
                                      fishkaSize.x,
                                      fishkaSize.y, gdxGame.assets.rand.nextInt(360));
      roundFishka.price = 10;
      currentBet += 10;
      money -= 10;
      sendPrice += 10;
      AddFishkaToTable(roundFishka, .5f);
    }
    for (int i = 0; i < num5; i++) {
      Fishka roundFishka = new Fishka(tr[1], GetScreenWidth() / 2, -10,
                                      fishkaSize.x,
                                      fishkaSize.y, gdxGame.assets.rand.nextInt(360));
      roundFishka.price = 5;
      currentBet += 5;
      money -= 5;
      sendPrice += 5;
      AddFishkaToTable(roundFishka, .5f);
    }
    for (int i = 0; i < num1; i++) {
      Fishka roundFishka = new Fishka(tr[0], GetScreenWidth() / 2, -10,
                                      fishkaSize.x,
                                      fishkaSize.y, gdxGame.assets.rand.nextInt(360));
      roundFishka.price = 1;
      currentBet += 1;
      money -= 1;
      sendPrice += 1;
      AddFishkaToTable(roundFishka, .5f);
    }

    if (gdxGame.settings.internetGame && gdxGame.netClient != null) {
      SendMessage(CreateBet1000Message(sendPrice));
    }

    allGoldText.setText(String.valueOf(money));
  }

  /**
   * Animates a chip to a random spot on the circle and records it in roundFishka. The x offset
   * spans a quarter of roundSize either side of the centre, the y offset from a quarter below up
   * to the centre; with roundSize 132 that is x within 33 px either way and y from 33 px below to
   * the centre. Placed chips shrink to 0.4 scale.
   */
  void AddFishkaToTable(Fishka fishka, float seconds) {
    float fishkaPosX = roundPos.x - (roundSize.x / 4) + (gdxGame.assets.rand.nextFloat() *
        (roundSize.x / 2));
    float fishkaPosY = roundPos.y - (roundSize.y / 4) + (gdxGame.assets.rand.nextFloat() *
        (roundSize.y / 4));

    fishka.MoveToPosition(fishkaPosX, fishkaPosY, gdxGame.assets.rand.nextInt(360), seconds);
    fishka.setScale(0.4f);
    roundFishka[numRoundFishkas] = fishka;
    numRoundFishkas++;
  }

  /**
   * Returns the tray chip under a click, or null. The bet is capped at 500, so maxPrice is the
   * smaller of the room under the cap and the money left; a bet of 480 with 1000 money allows only
   * 1, 5 and 10 chips. Scanning from the end picks the chip drawn last, on top of its stack, and
   * chips not at full width are skipped.
   */
  Fishka GetFishka(Vector2 click) {
    if (currentBet >= 500) return null;
    int maxPrice = Math.min(500 - currentBet, money);
    for (int i = fishka.length - 1; i >= 0; i--) {
      if (fishka[i].getBoundingRectangle().contains(click) &&
          fishka[i].getWidth() == fishkaSize.x && maxPrice >= fishka[i].price) {
        return fishka[i];
      }
    }

    return null;
  }

  /**
   * Draws the table: circle, deck, placed chips, hands with non-current ones at 60% alpha, discard
   * pile and banker; then either the tray with Deal and Cancel, or the action buttons and totals;
   * finally the bet, bankroll, round result panel and settings icon.
   */
  @Override
  public void present(float deltaTime) {
    super.present(deltaTime);

    if (activeRound) {
      roundWhiteSprite.draw(GetBatcher());
    } else {
      roundGraySprite.draw(GetBatcher());
    }

    DrawPack(mainPack, false);

    if (!stopped) {
      for (int i = 0; i < numRoundFishkas; i++) {
        roundFishka[i].draw(GetBatcher());
      }
    }

    for (int i = 0; i < numHands; i++) {
      float transparent = 1.0f;
      if (i != currentHand && currentHand < numHands && !stopped) {
        transparent = .6f;
      }
      DrawPack(playerHands[i], true, transparent);
    }

    DrawPack(freePack, false);
    DrawPack(bankerPack, true);
    int maxPrice;

    if (waitBet) {
      if (currentBet > 0) {
        cancelSprite.draw(GetBatcher());
        dealSprite.draw(GetBatcher());
      }
      // Tray chips that the bet cap or money would refuse are hidden, using the same limit as
      // GetFishka.
      maxPrice = Math.min(500 - currentBet, money);
      for (int i = 0; i < fishka.length; i++) {
        if (maxPrice >= fishka[i].price && fishka[i].getWidth() == fishkaSize.x) {
          fishka[i].draw(GetBatcher());
        }
      }
    } else {
      if (!stopped) {
        for (int i = 0; i < numRoundFishkas; i++) {
          roundFishka[i].draw(GetBatcher());
        }

        if (showDouble) doubleSprite.draw(GetBatcher());
        if (showSplit) splitSprite.draw(GetBatcher());
        if (showStrah) strahSprite.draw(GetBatcher());
        if (showHit) hitSprite.draw(GetBatcher());
        if (showStand) standSprite.draw(GetBatcher());
        if (showPass) passSprite.draw(GetBatcher());
      }

      float maxCardsOffset = -CARD_WIDTH / 1.8f;
      for (int i = 0; i < numHands; i++) {
        // Totals are drawn only for computed hands; after a round, split hands that beat the
        // banker or survived its bust also get a win label.
        if (playerHandPower[i] > 0) {

          Vector2 centerPoint = playerHands[i].GetCenterPoint();
          DrawSprite(new Vector2(centerPoint.x, centerPoint.y + maxCardsOffset),
                     new Vector2(100, 50), gdxGame.assets.textRoundTR);

          if (stopped && !playerLost) {
            if (numHands > 1) {
              if (playerHandPower[i] < 22 && (playerHandPower[i] > bankerCardsPower ||
                  bankerCardsPower > 21)) {
                DrawSprite(new Vector2(centerPoint.x, centerPoint.y + CARD_WIDTH / 2),
                           new Vector2(200, 50), gdxGame.assets.textRoundTR);
              }
            }
          }
        }
      }

      if (bankerCardsPower > 0) {
        Vector2 centerPoint = bankerPack.GetCenterPoint();
        DrawSprite(new Vector2(centerPoint.x, GetScreenHeight() - 20), new Vector2(100, 50),
                   gdxGame.assets.textRoundTR);
      }

      if (playerHandPower[0] > 0) {
        for (int i = 0; i < numHands; i++) {
          if (playerHandPower[i] > 0) {
            Vector2 centerPoint = playerHands[i].GetCenterPoint();
            segoeSmallFont
                .draw(GetBatcher(), String.valueOf(playerHandPower[i]), centerPoint.x,
                      centerPoint.y + maxCardsOffset + 15, 1, Align.center, false);

            if (stopped && !playerLost) {
              if (numHands > 1) {
                if (playerHandPower[i] < 22 && (playerHandPower[i] > bankerCardsPower ||
                    bankerCardsPower > 21)) {
                  segoeSmallFont
                      .draw(GetBatcher(), winnerStr[GetLang()], centerPoint.x,
                            centerPoint.y + CARD_WIDTH / 2 + 15, 1, Align.center, false);
                }
              }
            }
          }
        }
      }

      if (bankerCardsPower > 0) {
        Vector2 centerPoint = bankerPack.GetCenterPoint();
        segoeSmallFont
            .draw(GetBatcher(), String.valueOf(bankerCardsPower), centerPoint.x,
                  GetScreenHeight() - 20 + 15, 1, Align.center, false);
      }

    }

    if (currentBet > 0) {
      segoeSmallFontWhite
          .draw(GetBatcher(), String.valueOf(currentBet), roundPos.x, roundPos.y +
              (roundSize.y / 2.3f), 1, Align.center, false);
    }

    moneySprite.draw(GetBatcher());
    allGoldText.draw(GetBatcher());

    // The result panel waits for roundOK, so online it appears only after the OK message; at game
    // over the lost banner replaces it, with a new-game button offline.
    if (stopped) {
      if (gameOver) {
        lostSprite.draw(GetBatcher());
        if (!gdxGame.settings.internetGame) newGameSprite.draw(GetBatcher());
      } else
      if (roundOK) {
        listRoundSprite.draw(GetBatcher());
        roundResultText.draw(GetBatcher());
      }
    }

    settSprite.draw(GetBatcher());
  }
  
  /**
   * Hides an open rules view first and returns true; otherwise re-adds the exit dialog as the
   * topmost actor, shows it and returns false.
   */
  @Override
  public boolean OnBackPressed() {
    if (rulesActive) {
      stage.getActors().get(stage.getActors().size - 1).setVisible(false);
      rulesActive = false;
      FindInputProcessor();
      return true;
    }
    exitDialog.remove();
    stage.addActor(exitDialog);
    exitDialog.show();
    
    return false;
  }

  @Override
  void WriteGame(ObjectOutputStream out) throws IOException {

  }

  @Override
  boolean ReadGame(ObjectInputStream in) throws IOException {

    return false;
  }

  /**
   * Updates stored statistics after an offline round. avrRate is a running mean of startBet: the
   * old mean times the old round count plus this bet, divided by the new count. Example: a mean of
   * 20 over 4 rounds and a bet of 30 gives 110 / 5 = 22. Win percentage and average win use
   * integer division.
   */
  void WriteStatistic() {
    cBlackJackStatistic statistic = new cBlackJackStatistic();
    statistic.read();

    long roundTime = System.currentTimeMillis() - startTime;
    int moneyWin = money - startRoundMoney;
    if (moneyWin > statistic.record[0]) statistic.record[0] = moneyWin;
    int roundMoney = statistic.avrRate[0] * statistic.numTurns[0] + startBet;
    statistic.numTurns[0]++;
    statistic.allTime[0] += roundTime;
    if (moneyWin > 0) {
      statistic.numWinTurns[0]++;
      statistic.numWinMoney[0] += moneyWin;
    } else {
      statistic.numLostMoney[0] += -moneyWin;
    }

    statistic.percentWin[0] = statistic.numWinTurns[0] * 100 / statistic.numTurns[0];
    if (statistic.numWinTurns[0] > 0) {
      statistic.avrWin[0] = statistic.numWinMoney[0] / statistic.numWinTurns[0];
    }
    statistic.avrRate[0] = roundMoney / statistic.numTurns[0];

    statistic.write();

  }

  /**
   * Builds the localized exit dialog, replacing any previous one; Yes cancels the network
   * connection and closes the screen, No has no listener of its own. A Back-key listener is also
   * added to the stage.
   */
  void InitExitDialog() {
    String text = new String[]{" Выход. Вы уверены?", " Вихiд. Ви впевнені?", " Leave game. Are" +
        " you sure?"}[gdxGame.settings.language];
    
    if (exitDialog != null) { exitDialog.remove();}
    exitDialog = new cSimpleDialog(this, text);
    
    exitDialog.AddButton(new String[]{"Да", "Так", "Yes"}[gdxGame.settings.language], new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        
        OnCancelConnect();
        onClose();
      }
    }, true);

    exitDialog.AddButton(new String[]{"Нет", "Нi", "No"}[gdxGame.settings.language]);

    stage.addListener(new InputListener() {
      @Override
      public boolean handle(Event e) {
        if (!(e instanceof InputEvent) || e.isHandled()) return false;
        InputEvent ie = (InputEvent)e;

        if (ie.getType() == InputEvent.Type.keyDown && ie.getKeyCode() == Input.Keys.BACK) {
          OnBackPressed();
          e.stop();

          return true;
        }

        return false;
      }
    });
  }

  /**
   * Shows this round's net change: green with a plus sign when positive, red when negative, black
   * at 0. Example: going from 100 to 150 gives "+50".
   */
  void InitRoundResultText() {
    String text = "0";
    int roundMoney = money - startRoundMoney;
    float r = 0, g = 0, b = 0;
    if (roundMoney > 0) {
      r=.0f; g =.8f;
      text = "+" + roundMoney;
    } else {
      text = String.valueOf(roundMoney);
      if (roundMoney < 0) {
        r=.8f; g =.0f;
      }
    }
    roundResultText.setColor(r, g, b, 1);
    roundResultText.setText(text);
  }

  /**
   * Fills the top-right icon slider: exit goes through OnBackPressed, pack change opens the pack
   * selection dialog, and closing the rules hides the banner.
   */
  void InitGameIcons() {
    icons = new cGameIconSlider(this, GetScreenWidth() - exitButtonSize.x / 2 - 5, GetScreenHeight() - exitButtonSize.y/2, exitButtonSize.x);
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

    Image changePackIcon = CreateImage(gdxGame.assets.packChangeIconQual);
    changePackIcon.setSize(exitButtonSize.x, exitButtonSize.y);
    changePackIcon.setPosition(0, 0, Align.center);
    changePackIcon.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        ShowSimpleDialog(new cPackSelectDialog(cBlackJackScreen.this));
      }
    });
    icons.addIcon(changePackIcon);

    cGameIconCreator iconCreator = new cGameIconCreator(this) {
      @Override
      public void onCloseRules() {
        cBlackJackScreen.this.gdxGame.HideBanner();
      }
    };
    iconCreator.qualIcons = true;
    Image rulesIcon = iconCreator.CreateRulesIcon("BlackJack", exitButtonSize.y);
    icons.addIcon(rulesIcon);
  }
}
