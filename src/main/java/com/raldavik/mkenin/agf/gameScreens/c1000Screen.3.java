package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.math.Vector2;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.cardPacks.cPlayer1000CardPack;
import com.raldavik.mkenin.agf.cardPacks.cPlayerCardPack;
import com.raldavik.mkenin.agf.cardPacks.cTablePack1000;
import com.raldavik.mkenin.agf.gamedev.cGameRectangle;
import com.raldavik.mkenin.agf.graph.cBaseBetList;
import com.raldavik.mkenin.agf.players.cPlayerComputer1000;
import com.raldavik.mkenin.agf.players.cPlayerHuman;

import java.io.IOException;
import java.io.ObjectInputStream;

public class c1000Screen extends cBaseMultiplayerGameScreen {

  public int[] maxRospis;
  public int[] numLastBochka;

  int[] numLastRospis;
  public int[] playersBet;

  public boolean darkRound = false;
  public boolean[] playerOnBochka = new boolean[4];
  public boolean[][] playerNoHaveSuit = new boolean[4][4];
  public boolean[] showTakeAllCards = new boolean[4];
  public boolean takeAllCards = false;

  public int curBet = 100;

  public cCardPack[] prikup;
  public cCardPack dropPack;

  String[] roundPointsStr = new String[4];
  String[] fullPointsStr = new String[4];
  int startBetCurSay = 0;
  int goldenRound = 0;
  boolean goldenReset = true;

  boolean showDarkQuestion = false;
  boolean showPrikupCards = false;

  int allRospis;
  int allBochka;
  int allBolts;

  cCard fantomTrump;
  String takeAllName = "";

  private cCardPack[] playersWinPacks;

  private int maxBetPlayer = -1;
  public int[] maxBet = {120, 120, 120, 120};
  boolean waitSayBella = false;

  int checkedPrikup = 0;
  int prikupPoints = 0;

  private int[] numBochka;
  private int[] numBolt;
  private int[] roundPoints;

  private int[] prevBolt;
  private int[] prevBochka;
  private int[]

  numRospis;

  private int[] prevRospis;

  boolean waitCheckPrikup = false;
  boolean needTakePrikup = false;

  boolean waitDropCards = false;
  boolean needTurnDropedCards = false;
  int playerCreateTrump = -1;

  int playerWrite = -1;

  boolean[] playerCheckedRedeal = new boolean[4];
  boolean[] playerDropFromBochka = new boolean[4];

  boolean showPlus = false;
  boolean showMinus = false;

  int numFirstRoundPass = 0;
  float size100 = 1.0f;
  float showGoldenHint = 0f;

  byte typeRedeal = 0;
  int[] goldenRoundPoints = new int[4];

  cBaseBetList bellaList;
  cCardPack bellaComb;

  Vector2 DropListPos;
  Vector2 DropListSize;
  Vector2 DropListButtonPos;
  cGameRectangle DropListButton;

  Vector2 takeAllPos;
  Vector2 takeAllSize;

  @Override
  boolean ReadGame(ObjectInputStream in) throws IOException {
    if (!super.ReadGame(in)) {
      return false;
    }
    try {
      roundPointsStr = (String[]) in.readUnshared();
      fullPointsStr = (String[]) in.readUnshared();
      if (!ReadPack(tablePack, in)) {
        return false;
      }
      startBetCurSay = (int) in.readUnshared();
      goldenRound = (int) in.readUnshared();
      goldenReset = (boolean) in.readUnshared();
      darkRound = (boolean) in.readUnshared();
      showDarkQuestion = (boolean) in.readUnshared();
      showPrikupCards = (boolean) in.readUnshared();
      allRospis = (int) in.readUnshared();
      allBochka = (int) in.readUnshared();
      allBolts = (int) in.readUnshared();
      if (in.readBoolean()) {
        int suit = in.readInt();
        int value = in.readInt();
        fantomTrump = new cCard(allCardsSprites[suit][value], suit, value);
        float fw, fh, fr;
        fw = in.readFloat();
        fh = in.readFloat();
        // saved x and y are skipped: the card is placed relative to mainPack
        in.readFloat();
        in.readFloat();
        fr = in.readFloat();
        fantomTrump.setSize(fw, fh);
        fantomTrump.setCenter(mainPack.x + 100, mainPack.y);
        fantomTrump.setOriginCenter();
        fantomTrump.setRotation(fr);
        fantomTrump.turned = false;
      }
      takeAllName = (String) in.readUnshared();
      // The count comes from the stream and indexes playersWinPacks, which has NUM_PLAYERS slots.
      // A larger saved count throws, and the catch below turns that into a failed load.
      int numPlayWinPack = (int) in.readUnshared();
      for (int i = 0; i < numPlayWinPack; i++) {
        if (!ReadPack(playersWinPacks[i], in)) {
          return false;
        }
      }
      maxBetPlayer = (int) in.readUnshared();
      maxBet = (int[]) in.readUnshared();
      // Same rule for prikup, which has 2 slots with two players and 1 otherwise. The saved count
      // must fit the current player count.
      int numPrikups = (int) in.readUnshared();
      for (int i = 0; i < numPrikups; i++) {
        if (!ReadPack(prikup[i], in, false)) {
          return false;
        }
      }
      maxRospis = (int[]) in.readUnshared();
      numLastRospis = (int[]) in.readUnshared();
      roundPoints = (int[]) in.readUnshared();
      playersBet = (int[]) in.readUnshared();
      numBochka = (int[]) in.readUnshared();
      numBolt = (int[]) in.readUnshared();
      prevBolt = (int[]) in.readUnshared();
      prevBochka = (int[]) in.readUnshared();
      numRospis = (int[]) in.readUnshared();
      prevRospis = (int[]) in.readUnshared();
      numLastBochka = (int[]) in.readUnshared();
      checkedPrikup = (int) in.readUnshared();
      prikupPoints = (int) in.readUnshared();
      waitCheckPrikup = (boolean) in.readUnshared();
      needTakePrikup = (boolean) in.readUnshared();
      waitDropCards = (boolean) in.readUnshared();
      needTurnDropedCards = (boolean) in.readUnshared();
      needDropTableCards = (boolean) in.readUnshared();
      playerCreateTrump = (int) in.readUnshared();
      ReadPack(dropPack, in, false);
      playerWrite = (int) in.readUnshared();
      playerOnBochka = (boolean[]) in.readUnshared();
      playerNoHaveSuit = (boolean[][]) in.readUnshared();
      showTakeAllCards = (boolean[]) in.readUnshared();
      playerCheckedRedeal = (boolean[]) in.readUnshared();
      playerDropFromBochka = (boolean[]) in.readUnshared();
      takeAllCards = (boolean) in.readUnshared();
      showPlus = (boolean) in.readUnshared();
      showMinus = (boolean) in.readUnshared();
      numFirstRoundPass = (int) in.readUnshared();
      size100 = (float) in.readUnshared();
      showGoldenHint = (float) in.readUnshared();

      typeRedeal = (byte) in.readUnshared();
      goldenRoundPoints = (int[]) in.readUnshared();
      curBet = (int) in.readUnshared();

      waitSayBella = (boolean) in.readUnshared();
      ReadPack(bellaComb, in, true);
      // Cards come back face-up regardless of how they were stored.
      for (int i = 0; i < dropPack.numCards; i++) {
        dropPack.cards[i].turned = false;
      }
      for (int i = 0; i < tablePack.numCards; i++) {
        tablePack.cards[i].turned = false;
        tablePack.cards[i].setOriginCenter();
        // A positive moveTime means the card was still flying when saved. It is restarted toward
        // its target with a 0.001 duration, so it lands almost at once at the owner's angle.
        if (tablePack.cards[i].moveTime > 0) {
          // Midpoint of the owning player's fan. For example, 60 and -60 give 0, and 175 and 90
          // give 132.5.
          float angle = players[((cTablePack1000) tablePack).GetPlayer(i)].pack.startAngle + (players[((cTablePack1000) tablePack).GetPlayer(i)].pack.endAngle - players[((cTablePack1000) tablePack).GetPlayer(i)].pack.startAngle) / 2.0f;
          tablePack.cards[i].MoveToPosition(tablePack.cards[i].targetPlace.x, tablePack.cards[i].targetPlace.y, angle, 0.001f);
        } else {
          // Cards that had already landed only get the owner's start angle.
          tablePack.cards[i].rotate(players[((cTablePack1000) tablePack).GetPlayer(i)].pack.startAngle);
        }
      }
      // This runs after every field is restored because it builds the bet display from them.
      InitRoundBetSay();

      CanShowBigList();
      // The bella list itself is not in the stream, so it is rebuilt from the restored flag and
      // combination.
      if (waitSayBella) {
        InitBellaList();
        bellaList.show();
      }
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
    return true;
  }

  void InitPositions1000() {
    DropListPos = new Vector2(GetScreenHalfWidth() - 120, GetScreenHalfHeight() + 20);
    DropListSize = new Vector2(450, 400);
    // The button sits 45 to the right of and 133 below the drop list anchor.
    DropListButtonPos = new Vector2(DropListPos.x + 45, DropListPos.y - 133);
    DropListButton = new cGameRectangle(DropListButtonPos, butSize);
    takeAllPos = new Vector2(130, GetScreenHalfHeight() - 50);
    takeAllSize = new Vector2(256, 128);
  }

  @Override
  void InitNumCardsOnSuit() {
    NUM_CARD = 6;
  }

  @Override
  void InitNumPlayers() {
    NUM_PLAYERS = gdxGame.settings.g1000Agreed.players;
  }

  @Override
  public void SetDefaults() {
    super.SetDefaults();
    timePos = new Vector2(GetScreenWidth() - 40, 40);
    tableCardSize = new Vector2(CARD_WIDTH * 1.1f, CARD_HEIGHT * 1.1f);
    tablePack = new cTablePack1000(GetScreenHalfWidth() - 150, GetScreenHalfHeight() - 50, GetScreenHalfWidth() + 50, GetScreenHalfHeight() + 50);
    tablePack.SetCardSize(tableCardSize);
    prevTablePack = new cTablePack1000(GetScreenHalfWidth() - 50, GetScreenHalfHeight() + 50, GetScreenHalfWidth() + 20, GetScreenHalfHeight() + 100);
    prevTablePack.SetCardSize(new Vector2(CARD_WIDTH * 0.8f, CARD_HEIGHT * 0.8f));
    bellaComb = new cCardPack(betListPos.x - 80, betListPos.y + 20, betListPos.x + 80, betListPos.y + 20);
    // This equals globalCardMultipler + 0.15. A multiplier of 1.0 gives 1.15, so bella cards are
    // about 87% of full size.
    float multipler = gdxGame.settings.globalCardMultipler - 1.0f + 1.15f;
    bellaComb.SetCardSize(CARD_WIDTH / multipler, CARD_HEIGHT / multipler);

    if (NUM_PLAYERS == 2) {
      prikup = new cCardPack[2];
    } else {
      prikup = new cCardPack[1];
    }
    InitPrikups();

    InitPositions1000();
    InitDropPack();
  }

  void InitDropPack() {
    float dpw = CARD_WIDTH / gdxGame.settings.globalCardMultipler;
    float dph = CARD_HEIGHT / gdxGame.settings.globalCardMultipler;
    // Half a card width each side, so the pack spans one card width centred on betListPos.x.
    float lx = dpw / 2;
    dropPack = new cCardPack(betListPos.x - lx, betListPos.y + 15, betListPos.x + lx, betListPos.y + 15);
    dropPack.SetMaxDistances(dpw, 0);
    dropPack.SetCardSize(dpw * 0.85f, dph * 0.85f);
    dropPack.addAnimationTime = gdxGame.settings.globalAnimationMultipler * 0.5f;
  }

  void InitPrikups() {
    if (NUM_PLAYERS == 2) {
      prikup = new cCardPack[2];
    } else {
      prikup = new cCardPack[1];
    }
    // Two players use two piles on either side of the centre, while other counts use one pile 400
    // wide in the middle.
    if (NUM_PLAYERS == 2) {
      prikup[0] = new cCardPack(GetScreenHalfWidth() - 450, GetScreenHalfHeight(), GetScreenHalfWidth() - 200, GetScreenHalfHeight());
      prikup[0].SetMaxDistances(CARD_WIDTH / 1.6f, 0);
      prikup[0].SetCardSize(CARD_WIDTH, CARD_HEIGHT);
      prikup[0].addAnimationTime = gdxGame.settings.globalAnimationMultipler * 0.5f;

      prikup[1] = new cCardPack(GetScreenHalfWidth() + 250, GetScreenHalfHeight(), GetScreenHalfWidth() + 400, GetScreenHalfHeight());
      prikup[1].SetMaxDistances(CARD_WIDTH / 1.6f, 0);
      prikup[1].SetCardSize(CARD_WIDTH, CARD_HEIGHT);
      prikup[1].addAnimationTime = gdxGame.settings.globalAnimationMultipler * 0.5f;
    } else {
      prikup[0] = new cCardPack(GetScreenHalfWidth() - 200, GetScreenHalfHeight(), GetScreenHalfWidth() + 200, GetScreenHalfHeight());
      prikup[0].SetMaxDistances(CARD_WIDTH * 1.6f, 0);
      prikup[0].SetCardSize(CARD_WIDTH, CARD_HEIGHT);
      prikup[0].addAnimationTime = gdxGame.settings.globalAnimationMultipler * 0.5f;
    }
  }

  @Override
  void InitDealCards() {
    // Two players get 10 cards each, and three or four players get 7.
    if (NUM_PLAYERS == 2) {
      NUM_CARDS_ON_PLAYER = 10;
    } else {
      NUM_CARDS_ON_PLAYER = 7;
    }
    DEAL_CARDS_QUEUE = 1;
  }

  @Override
  void InitSomePlayersValues() {
    playersWinPacks = new cCardPack[NUM_PLAYERS];
  }

  @Override
  void InitHumanPlayer() {
    playerPack = new cPlayer1000CardPack(250, 0, GetScreenWidth() - 200, 0, this);
    players[0] = new cPlayerHuman(playerPack);
    playerPack.SetMaxDistances(CARD_WIDTH / 1.1f, 0);
    iconPos[0] = new Vector2(playerPack.x - CARD_WIDTH * playerSizeMultipler / 2, playerPack.y + CARD_HEIGHT * playerSizeMultipler / 2 + ((cPlayerCardPack) playerPack).checkedLength / 1.2f);
    playerPack.SetAngle(50, -50);
    // The win pile is below the screen bottom (y -300..-200), so taken tricks move out of view.
    playersWinPacks[0] = new cCardPack(playerPack.x + 100, -300, playerPack.x + 100, -200);
  }

  @Override
  void InitComputerPlayers() {
    if (NUM_PLAYERS == 2) {
      InitPlayers2();
    }
    if (NUM_PLAYERS == 3) {
      InitPlayers3();
    }

    if (NUM_PLAYERS == 4) {
      InitPlayers4();
    }

    for (int i = 1; i < NUM_PLAYERS; i++) {
      players[i].pack.SetCardSize(CARD_WIDTH * 0.9f, CARD_HEIGHT * 0.9f);
    }
  }

  void InitPlayers2() {
    // The pack runs right to left, from x 900 to 500.
    players[1] = new cPlayerComputer1000(new cCardPack(900, GetScreenHeight() - 30, 500, GetScreenHeight() - 30), this);
    players[1].pack.SetAngle(60, -60);
    players[1].pack.SetMaxDistances(CARD_WIDTH / 2, 0);
    iconPos[1] = new Vector2(players[1].pack.maxX - CARD_WIDTH / 2 - CARD_WIDTH / 4, players[1].pack.y - CARD_HEIGHT / 1.6f);
    // The win pile lies 250 above the screen top, out of view.
    playersWinPacks[1] = new cCardPack(players[1].pack.x + 100, GetScreenHeight() + 250, players[1].pack.x + 100, GetScreenHeight() + 250);
  }

  void InitPlayers3() {
    players[1] = new cPlayerComputer1000(new cCardPack(900, GetScreenHeight() - 30, 500, GetScreenHeight() - 30), this);
    players[1].pack.SetAngle(60, -60);
    players[1].pack.SetMaxDistances(CARD_WIDTH / 2, 0);
    iconPos[1] = new Vector2(players[1].pack.maxX - CARD_WIDTH / 2 - CARD_WIDTH / 4, players[1].pack.y - CARD_HEIGHT / 1.6f);
    playersWinPacks[1] = new cCardPack(players[1].pack.x + 100, GetScreenHeight() + 250, players[1].pack.x + 100, GetScreenHeight() + 250);

    players[2] = new cPlayerComputer1000(new cCardPack(GetScreenWidth() - CARD_HEIGHT / 2, 300, GetScreenWidth() - CARD_HEIGHT / 2, 650), this);
    players[2].pack.SetAngle(150, 30);
    players[2].pack.zeroAngle = 90;
    // Side seats stack cards vertically, so spacing is on the y axis only.
    players[2].pack.SetMaxDistances(0, CARD_WIDTH / 2);
    iconPos[2] = new Vector2(players[2].pack.x - CARD_WIDTH / 2 - CARD_WIDTH / 2, players[2].pack.y);
    // The win pile is 300 past the right edge, out of view.
    playersWinPacks[2] = new cCardPack(GetScreenWidth() + 300, players[2].pack.y + 100, GetScreenWidth() + 300, players[2].pack.y + 100);
  }

  void InitPlayers4() {
    freePack.y = 1000;
    freePack.maxY = 1000;

    players[1] = new cPlayerComputer1000(new cCardPack(700, GetScreenHeight() - 30, 450, GetScreenHeight() - 30), this);
    players[1].pack.SetAngle(60, -60);
    players[1].pack.SetMaxDistances(CARD_WIDTH / 2, 0);
    iconPos[1] = new Vector2(players[1].pack.maxX - CARD_WIDTH / 2 - CARD_WIDTH / 4, players[1].pack.y - CARD_HEIGHT / 1.6f);
    playersWinPacks[1] = new cCardPack(players[1].pack.x + 100, GetScreenHeight() + 300, players[1].pack.x + 100, GetScreenHeight() + 300);

    players[2] = new cPlayerComputer1000(new cCardPack(GetScreenWidth() - CARD_HEIGHT + 10, 650, GetScreenWidth() - CARD_HEIGHT - 70, 730), this);
    players[2].pack.SetAngle(175, 90);
    players[2].pack.zeroAngle = 125;
    players[2].pack.SetMaxDistances(0, CARD_WIDTH / 2);
    iconPos[2] = new Vector2(players[2].pack.x - CARD_WIDTH / 2 - CARD_WIDTH / 4, players[2].pack.y - CARD_HEIGHT / 2);
    playersWinPacks[2] = new cCardPack(GetScreenWidth() + 150, GetScreenHeight() + 150, GetScreenWidth() + 100, GetScreenHeight() + 100);

    players[3] = new cPlayerComputer1000(new cCardPack(GetScreenWidth() - CARD_HEIGHT / 2, 250, GetScreenWidth() - CARD_HEIGHT / 2, 350), this);
    players[3].pack.SetAngle(140, 40);
    players[3].pack.zeroAngle = 75;
    players[3].pack.SetMaxDistances(0, CARD_WIDTH / 2);
    iconPos[3] = new Vector2(players[3].pack.x - CARD_WIDTH / 2 - CARD_WIDTH / 2, players[3].pack.y - CARD_HEIGHT / 2 + 50);
    playersWinPacks[3] = new cCardPack(GetScreenWidth() + 300, players[3].pack.y + 100, GetScreenWidth() + 200, players[3].pack.y + 100);
  }

  void OnEndDarkQuestion() {
    // Bidding opens with the player after the dealer.
    int firstPlayerBet = super.NextPlayer(playerDeal);
    // Allocated only once, and a later call keeps the other players' previous entries.
    if (playersBet == null) {
      playersBet = new int[NUM_PLAYERS];
    }
    // In a golden round the opener is fixed at 120 and the bidding round is skipped straight to
    // its end.
    if (goldenRound > 0) {
      //не надо было узнавать темная или открытая игра все закрытые
      //начинают со ставки 120
      playersBet[firstPlayerBet] = 120;
      size100 = 1.3f;
      maxBetPlayer = firstPlayerBet;
      curBet = 120;
      SetPlayerHand(firstPlayerBet);
      OnEndFirstRoundBet();
    } else {
      // A dark round opens at 120 and an open round at 100.
      if (darkRound) {
        playersBet[firstPlayerBet] = 120;
      } else {
        playersBet[firstPlayerBet] = 100;
      }
      size100 = 1.3f;
      maxBetPlayer = firstPlayerBet;
      // The next bid must be at least 5 above the opener, for example 100 gives 105.
      curBet = playersBet[firstPlayerBet] + 5;
      SetPlayerHand(NextPlayer(firstPlayerBet));
      CheckShowPlusMinus();
      pauseTime = pauseTimeValue;
      startBetCurSay = playersBet[maxBetPlayer] + 5;
      if (gdxGame.settings.oneGameBlitz) baseTimeToAutoMove = 50;
      firstBetRound = true;
      SetPlayerHand(playerHand);
    }
    InitRoundBetSay();
  }
}
