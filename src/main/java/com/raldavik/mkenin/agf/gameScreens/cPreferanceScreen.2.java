package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.math.Vector2;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.cardPacks.cPlayerCardPack;
import com.raldavik.mkenin.agf.cardPacks.cPlayerPreferanceCardPack;
import com.raldavik.mkenin.agf.cardPacks.cTablePack1000;
import com.raldavik.mkenin.agf.gamedev.cGameRectangle;
import com.raldavik.mkenin.agf.graph.GlyphObject;
import com.raldavik.mkenin.agf.players.cPlayerComputerPreferance;
import com.raldavik.mkenin.agf.players.cPlayerHuman;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class cPreferanceScreen extends cBaseMultiplayerGameScreen {

    cGameRectangle DropListButton;
    Vector2 DropListButtonPos;
    Vector2 DropListPos;
    Vector2 DropListSize;
    public cCardPack dropPack;
    GlyphObject numTakeCenterGlyph;
    cPlayerPoints[] playerPoints;
    public int[] playersBet;
    public int[] playersVist;
    private cCardPack[] playersWinPacks;
    cPlayerPoints[] prevPlayerPoints;
    public cCardPack[] prikup;
    int[] raspasExitProgress;
    int[] raspasHillProgress;
    private int[] roundPoints;
    Vector2 takeAllPos;
    Vector2 takeAllSize;
    public int maxBet;
    boolean needStartGameRound;
    boolean needWaitDropCards;
    int[] numTakes;
    int firstHand;
    int numTurns;
    int maxWin;
    int maxLost;
    byte canUpBet;
    boolean showRoundResultList;
    boolean[] firstSay;
    boolean vistBetRound;
    public boolean halfVistInRound;
    boolean bez3RoundOver;
    int currentRaspasHill;
    public int raspasMoveRound;
    int raspasGameNum;
    boolean showNumTakes;
    int startBetCurSay;
    public boolean darkRound;
    boolean useDarkQuestionInRound;
    boolean showPrikupCards;
    String takeAllName;
    public int maxBetPlayer;
    int checkedPrikup;
    boolean needTakePrikup;
    boolean waitDropCards;
    cCard[] lastDropCards;
    public boolean[][] playerNoHaveSuit;
    public boolean[] showTakeAllCards;
    public boolean takeAllCards;
    boolean showPlus;
    boolean showMinus;
    int numFirstRoundPass;
    public int numSecondRoundPass;
    public int curBet;
    boolean canDarkRound;

    @Override
    void NewRound() {
        sendReady = false;
        waitSecondBetRound = false;

        useDarkQuestionInRound = false;
        dropPack.numCards = 0;
        numTakeCenterGlyph.setText("");
        NewRoundSetPlayerDeal();
        showRoundResultList = true;
        showNumTakes = false;
        numTakes = new int[3];
        needStartGameRound = false;
        bez3RoundOver = false;
        needWaitDropCards = false;
        showPrikupCards = true;
        darkRound = false;
        super.NewRound();
        vistBetRound = false;
        numTurns++;
        canDarkRound = false;
        halfVistInRound = false;
        humanTurnCard = false;
        // canUpBet starts at 2 only when the rules allow jumping the first bet, otherwise 0.
        if (gdxGame.settings.preferanseAgreed.canJumpFirstBet)
            canUpBet = 2;
        else
            canUpBet = 0;

        numSecondRoundPass = 0;
        // -1 marks that no bet, bidder, raspas move or trump exists yet in this round.
        maxBet = -1;
        raspasMoveRound = -1;
        trumpSuit = -1;

        roundPoints = new int[NUM_PLAYERS];
        for (int i = 0; i < NUM_PLAYERS; i++) {
            playersWinPacks[i].numCards = 0;
            firstSay[i] = true;
        }
        playersBet = new int[NUM_PLAYERS];
        playersVist = new int[NUM_PLAYERS];
        playerNoHaveSuit = new boolean[NUM_PLAYERS][4];
        showTakeAllCards = new boolean[4];
        takeAllCards = false;
        maxBetPlayer = -1;

        // raspasGameNum below zero means no raspas series is running, so the stake is 0. Past the
        // end of the table the last entry is kept: with {0, 5, 10} and raspasGameNum 4, curBet is
        // 10.
        if (raspasGameNum >= 0 && gdxGame.settings.preferanseAgreed.raspasExitProgress) {
            if (raspasGameNum >= raspasExitProgress.length) {
                curBet = raspasExitProgress[raspasExitProgress.length - 1];
            } else curBet = raspasExitProgress[raspasGameNum];
        } else curBet = 0;
        startBetCurSay = curBet;
        // Same clamping for the hill. Without progress, or outside a series, the hill is the
        // configured start value.
        if (raspasGameNum >= 0 && gdxGame.settings.preferanseAgreed.raspasProgress) {
            if (raspasGameNum >= raspasHillProgress.length) {
                currentRaspasHill = raspasHillProgress[raspasHillProgress.length - 1];
            } else currentRaspasHill = raspasHillProgress[raspasGameNum];
        } else currentRaspasHill = gdxGame.settings.preferanseAgreed.startRaspasHill;
        prikup[0].numCards = 0;
        // Every round prikup[0] is moved to the span from half width minus 200 to half width plus
        // 20, whatever layout InitPrikups gave it.
        prikup[0].x = GetScreenHalfWidth() - 200;
        prikup[0].maxX = GetScreenHalfWidth() + 20;
        prikup[0].SetMaxDistances(CARD_WIDTH * 1.1f, 0);
        checkedPrikup = 0;

        numFirstRoundPass = 0;
        needTakePrikup = false;
        waitDropCards = false;
        needDropTableCards = false;
        lastDropCards = new cCard[2];
        // The round is saved locally only in offline games.
        if (!onlineGame) writeFile();
        waitNewRound = false;
        for (int p = 0; p < NUM_PLAYERS; p++) {
            // Names are copied only once the name glyphs exist.
            if (playerNames != null)
                playerNames[p].setText(playersNames[p]);
        }
        InitPlayersNamesColors();
    }

    @Override
    void NewGame() {
        CanShowBigList();
        playerCanMoveUse = false;
        g2x2 = false;
        // Offline games reload settings from storage. Online games keep the current ones.
        if (!onlineGame)
            gdxGame.settings.load();

        // A player count changed in settings forces SetDefaults to rebuild every seat-sized layout
        // before arrays are sized from NUM_PLAYERS.
        if (gdxGame.settings.preferanseAgreed.players != NUM_PLAYERS) {
            NUM_PLAYERS = -1;
            SetDefaults();
        }

        playerPoints = new cPlayerPoints[NUM_PLAYERS];
        prevPlayerPoints = new cPlayerPoints[NUM_PLAYERS];
        for (int p = 0; p < NUM_PLAYERS; p++) {
            playerPoints[p] = new cPlayerPoints();
            prevPlayerPoints[p] = new cPlayerPoints();
        }
        // Each seat's two vstPl entries are the other two seats in turn order, e.g. seat 1 gets 2
        // then 0. This indexes seats 0 to 2.
        playerPoints[0].vstPl[0] = 1;
        playerPoints[0].vstPl[1] = 2;

        playerPoints[1].vstPl[0] = 2;
        playerPoints[1].vstPl[1] = 0;

        playerPoints[2].vstPl[0] = 0;
        playerPoints[2].vstPl[1] = 1;

        // arraycopy copies references, so prevPlayerPoints holds the same cPlayerPoints objects as
        // playerPoints until one array is reassigned.
        System.arraycopy(playerPoints, 0, prevPlayerPoints, 0, NUM_PLAYERS);
        InitRoundBetSay();
        ShowList();
        CanShowBigList();
        numRounds = 0;
        gameWinPoints = 0;
        // -1 means no raspas series has started. NewRound then uses the base stake and hill.
        raspasGameNum = -1;

        if (gdxGame.settings.preferanseAgreed.raspasProgress) {
            // The hill table is indexed by raspasGameNum. With startRaspasHill 2, geometric gives
            // {4, 8, 16} and linear gives {4, 6, 8}.
            if (gdxGame.settings.preferanseAgreed.raspasGeometryProgress) {
                raspasHillProgress = new int[]{gdxGame.settings.preferanseAgreed.startRaspasHill * 2,
                        gdxGame.settings.preferanseAgreed.startRaspasHill * 4,
                        gdxGame.settings.preferanseAgreed.startRaspasHill * 8};
            } else {
                raspasHillProgress = new int[]{gdxGame.settings.preferanseAgreed.startRaspasHill * 2,
                        gdxGame.settings.preferanseAgreed.startRaspasHill * 3,
                        gdxGame.settings.preferanseAgreed.startRaspasHill * 4};
            }
        } else raspasHillProgress = new int[]{gdxGame.settings.preferanseAgreed.startRaspasHill};

        // Exit stakes by raspas game. The hard table keeps rising to 10, the soft one stops at 5.
        if (gdxGame.settings.preferanseAgreed.raspasExitProgress) {
            if (gdxGame.settings.preferanseAgreed.raspasHardExitProgress) {
                raspasExitProgress = new int[]{0, 5, 10};
            } else {
                raspasExitProgress = new int[]{0, 5, 5};
            }
        } else raspasExitProgress = new int[]{0};
        LoadBigList();
        super.NewGame();
    }

    @Override
    void WriteGame(ObjectOutputStream fout) throws IOException {
        super.WriteGame(fout);
        // Each primitive is autoboxed, so ReadGame must cast back to the matching wrapper: int to
        // Integer, boolean to Boolean, and canUpBet to Byte.
        fout.writeUnshared(playerPoints);
        fout.writeUnshared(prevPlayerPoints);
        fout.writeUnshared(maxBet);
        fout.writeUnshared(needStartGameRound);
        fout.writeUnshared(needWaitDropCards);
        fout.writeUnshared(numTakes);
        fout.writeUnshared(firstHand);
        fout.writeUnshared(numTurns);
        fout.writeUnshared(maxWin);
        fout.writeUnshared(maxLost);
        fout.writeUnshared(canUpBet);
        fout.writeUnshared(playersVist);
        fout.writeUnshared(firstSay);
        fout.writeUnshared(vistBetRound);
        fout.writeUnshared(halfVistInRound);
        fout.writeUnshared(bez3RoundOver);
        fout.writeUnshared(currentRaspasHill);
        fout.writeUnshared(raspasMoveRound);
        fout.writeUnshared(raspasGameNum);
        fout.writeUnshared(raspasHillProgress);
        fout.writeUnshared(raspasExitProgress);
        WritePack(tablePack, fout);
        fout.writeUnshared(startBetCurSay);
        fout.writeUnshared(showPrikupCards);
        fout.writeUnshared(takeAllName);
        // The pack count is written first so ReadGame knows how many packs follow.
        fout.writeUnshared(playersWinPacks.length);
        for (int i = 0; i < playersWinPacks.length; i++)
            WritePack(playersWinPacks[i], fout);
        fout.writeUnshared(maxBetPlayer);
        fout.writeUnshared(prikup.length);
        for (cCardPack aPrikup : prikup) WritePack(aPrikup, fout, false);
        fout.writeUnshared(playersBet);
        fout.writeUnshared(needTakePrikup);
        fout.writeUnshared(waitDropCards);
        fout.writeUnshared(needDropTableCards);
        WritePack(dropPack, fout, false);
        fout.writeUnshared(playerNoHaveSuit);
        fout.writeUnshared(showTakeAllCards);
        fout.writeUnshared(takeAllCards);
        fout.writeUnshared(showPlus);
        fout.writeUnshared(showMinus);
        fout.writeUnshared(numFirstRoundPass);
        fout.writeUnshared(curBet);
        fout.writeUnshared(useDarkQuestionInRound);
        fout.writeUnshared(showNumTakes);
    }

    /**
     * Reads fields in exactly the order WriteGame writes them; any reordering or added field has
     * to change both methods together or every later cast fails.
     */
    @Override
    boolean ReadGame(ObjectInputStream fin) throws IOException {
        if (!super.ReadGame(fin)) return false;
        try {
            playerPoints = (cPlayerPoints[]) fin.readUnshared();
            prevPlayerPoints = (cPlayerPoints[]) fin.readUnshared();
            maxBet = (Integer) fin.readUnshared();
            needStartGameRound = (Boolean) fin.readUnshared();
            needWaitDropCards = (Boolean) fin.readUnshared();
            numTakes = (int[]) fin.readUnshared();
            firstHand = (Integer) fin.readUnshared();
            numTurns = (Integer) fin.readUnshared();
            maxWin = (Integer) fin.readUnshared();
            maxLost = (Integer) fin.readUnshared();
            canUpBet = (Byte) fin.readUnshared();
            playersVist = (int[]) fin.readUnshared();
            firstSay = (boolean[]) fin.readUnshared();
            vistBetRound = (Boolean) fin.readUnshared();
            halfVistInRound = (Boolean) fin.readUnshared();
            bez3RoundOver = (Boolean) fin.readUnshared();
            currentRaspasHill = (Integer) fin.readUnshared();
            raspasMoveRound = (Integer) fin.readUnshared();
            raspasGameNum = (Integer) fin.readUnshared();
            raspasHillProgress = (int[]) fin.readUnshared();
            raspasExitProgress = (int[]) fin.readUnshared();
            if (!ReadPack(tablePack, fin)) return false;
            startBetCurSay = (Integer) fin.readUnshared();
            showPrikupCards = (Boolean) fin.readUnshared();
            takeAllName = (String) fin.readUnshared();
            // The saved count drives the loop, so a count larger than playersWinPacks throws, is
            // caught below, and the load returns false.
            int num = (Integer) fin.readUnshared();
            for (int i = 0; i < num; i++) {
                if (!ReadPack(playersWinPacks[i], fin)) return false;
            }
            maxBetPlayer = (Integer) fin.readUnshared();
            int numPrikups = (Integer) fin.readUnshared();
            for (int i = 0; i < numPrikups; i++) {
                if (!ReadPack(prikup[i], fin, false)) return false;
            }
            playersBet = (int[]) fin.readUnshared();
            needTakePrikup = (Boolean) fin.readUnshared();
            waitDropCards = (Boolean) fin.readUnshared();
            needDropTableCards = (Boolean) fin.readUnshared();
            ReadPack(dropPack, fin, false);
            playerNoHaveSuit = (boolean[][]) fin.readUnshared();
            showTakeAllCards = (boolean[]) fin.readUnshared();
            takeAllCards = (Boolean) fin.readUnshared();
            showPlus = (Boolean) fin.readUnshared();
            showMinus = (Boolean) fin.readUnshared();
            numFirstRoundPass = (Integer) fin.readUnshared();
            curBet = (Integer) fin.readUnshared();
            useDarkQuestionInRound = (Boolean) fin.readUnshared();
            showNumTakes = (Boolean) fin.readUnshared();
            // Clears the turned flag on every loaded drop card.
            for (int i = 0; i < dropPack.numCards; i++) {
                dropPack.cards[i].turned = false;
            }
            OnFinishLoadingGame();
            ConstructPlayerPack(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Drop-list and take-all coordinates are offsets from screen centre, so they must be rebuilt
     * when the screen size changes.
     */
    void InitPositions1000() {
        DropListPos = new Vector2(GetScreenHalfWidth() - 120, GetScreenHalfHeight() + 20);
        DropListSize = new Vector2(450, 400);
        DropListButtonPos = new Vector2(DropListPos.x + 45, DropListPos.y - 133);
        DropListButton = new cGameRectangle(DropListButtonPos, butSize);

        takeAllPos = new Vector2(130, GetScreenHalfHeight() - 50);
        takeAllSize = new Vector2(256, 128);
    }

    @Override
    void InitNumCardsOnSuit() {
        // 8 cards per suit. With four suits that is 32 cards, and with 3 players at 10 each, 30
        // are dealt and 2 remain.
        NUM_CARD = 8;
    }

    @Override
    void InitNumPlayers() {
        NUM_PLAYERS = gdxGame.settings.preferanseAgreed.players;
    }

    @Override
    public void SetDefaults() {

        super.SetDefaults();
        plusSize = new Vector2(98.0f, 98.0f);
        minusSize = new Vector2(90.0f, 32.0f);
        timePos = new Vector2(GetScreenWidth() - 40.0f, 40.0f);
        tableCardSize = new Vector2(CARD_WIDTH * 1.1f, CARD_HEIGHT * 1.1f);
        tablePack = new cTablePack1000(GetScreenHalfWidth() - 150.0f, GetScreenHalfHeight() - 50.0f, GetScreenHalfWidth() + 50.0f, GetScreenHalfHeight() + 50.0f);
        tablePack.SetCardSize(tableCardSize);
        prevTablePack = new cTablePack1000(GetScreenHalfWidth() - 50.0f, GetScreenHalfHeight() + 50, GetScreenHalfWidth() + 20.0f, GetScreenHalfHeight() + 100);
        prevTablePack.SetCardSize(new Vector2(CARD_WIDTH * 0.8f, CARD_HEIGHT * 0.8f));
        freePack.y = 1300.0f;
        freePack.maxY = 1300.0f;
        // Two prikup packs with 2 players, one otherwise. InitPrikups below rebuilds the array the
        // same way.
        if (NUM_PLAYERS == 2)
            prikup = new cCardPack[2];
        else
            prikup = new cCardPack[1];

        InitPrikups();
        InitPositions1000();
        InitDropPack();
        InitAllBets();
    }


    void InitDropPack() {
        // Drop-list cards are scaled down by the global card multiplier and then by a further 0.8.
        // For CARD_WIDTH 120 and multiplier 2 the pack spans 60 units centred on betListPos.x and
        // cards are drawn 48 wide.
        float cardDropWidth = (float) CARD_WIDTH / gdxGame.settings.globalCardMultipler;
        float cardDropHeight = (float) CARD_HEIGHT / gdxGame.settings.globalCardMultipler;
        float wdth = cardDropWidth / 2;
        dropPack = new cCardPack(betListPos.x - wdth, betListPos.y + 15, betListPos.x + wdth, betListPos.y + 15);
        dropPack.SetMaxDistances(cardDropWidth, 0);
        dropPack.SetCardSize(cardDropWidth * 0.8f, cardDropHeight * 0.8f);
        dropPack.addAnimationTime = (float) gdxGame.settings.globalAnimationMultipler * 0.5f;
    }


    void InitPrikups() {
        if (NUM_PLAYERS == 2)
            prikup = new cCardPack[2];
        else
            prikup = new cCardPack[1];

        // With 2 players the two prikups sit left and right of centre with tighter spacing,
        // CARD_WIDTH / 1.6. Otherwise one prikup spans centre ±200.
        if (NUM_PLAYERS == 2) {
            prikup[0] = new cCardPack(GetScreenHalfWidth() - 450, GetScreenHalfHeight(), GetScreenHalfWidth() - 200, GetScreenHalfHeight());

            prikup[0].SetMaxDistances(CARD_WIDTH / 1.6f, 0);
            prikup[0].SetCardSize(CARD_WIDTH, CARD_HEIGHT);
            prikup[0].addAnimationTime = (float) gdxGame.settings.globalAnimationMultipler * 0.5f;
            prikup[1] = new cCardPack(GetScreenHalfWidth() + 250, GetScreenHalfHeight(), GetScreenHalfWidth() + 400, GetScreenHalfHeight());
            prikup[1].SetMaxDistances(CARD_WIDTH / 1.6f, 0);
            prikup[1].SetCardSize(CARD_WIDTH, CARD_HEIGHT);
            prikup[1].addAnimationTime = (float) gdxGame.settings.globalAnimationMultipler * 0.5f;
        } else {
            prikup[0] = new cCardPack(GetScreenHalfWidth() - 200, GetScreenHalfHeight(), GetScreenHalfWidth() + 200, GetScreenHalfHeight());
            prikup[0].SetMaxDistances(CARD_WIDTH * 1.1f, 0);
            prikup[0].SetCardSize(CARD_WIDTH, CARD_HEIGHT);
            prikup[0].addAnimationTime = (float) gdxGame.settings.globalAnimationMultipler * 0.5f;
        }
    }

    @Override
    void InitDealCards() {
        // Each player is dealt 10 cards, with DEAL_CARDS_QUEUE set to 2.
        NUM_CARDS_ON_PLAYER = 10;
        DEAL_CARDS_QUEUE = 2;
    }

    @Override
    void InitSomePlayersValues() {
        // Sized by NUM_PLAYERS, so InitNumPlayers must run before this.
        playersWinPacks = new cCardPack[NUM_PLAYERS];
    }

    @Override
    void InitHumanPlayer() {
        playerPack = new cPlayerPreferanceCardPack(250, 0, GetScreenWidth() - 300, 0, this);
        players[0] = new cPlayerHuman(playerPack);
        playerPack.SetMaxDistances(CARD_WIDTH / 1.1f, 0);
        iconPos[0] = new Vector2(playerPack.x - CARD_WIDTH * playerSizeMultipler / 2.0f, playerPack.y + CARD_HEIGHT * playerSizeMultipler / 2.0f + ((cPlayerCardPack) playerPack).checkedLength / 1.2f);
        playerPack.SetAngle(50, -50);
        // The human's win pack sits below the bottom edge (negative y), out of view.
        playersWinPacks[0] = new cCardPack(playerPack.x + 100, -300, playerPack.x + 100, -200);
    }

    @Override
    void InitComputerPlayers() {
        if (NUM_PLAYERS == 2)
            InitPlayers2();
        if (NUM_PLAYERS == 3)
            InitPlayers3();
        if (NUM_PLAYERS == 4)
            InitPlayers4();
        // Seat 0 is the human, so only seats 1 and up get the smaller card size and a negative
        // checkedLength.
        for (int i = 1; i < NUM_PLAYERS; i++) {
            players[i].pack.SetCardSize(CARD_WIDTH * 0.95f, CARD_HEIGHT * 0.95f);
            ((cCardPack) players[i].pack).checkedLength = -70;
        }
    }

    void InitPlayers2() {
        players[1] = new cPlayerComputerPreferance(new cCardPack(900, GetScreenHeight(), 500, GetScreenHeight()), this);
        players[1].pack.SetAngle(60, -60);
        players[1].pack.SetMaxDistances(CARD_WIDTH / 2.0f, 0);
        iconPos[1] = new Vector2(players[1].pack.maxX - CARD_WIDTH / 2.0f - CARD_WIDTH / 4.0f, players[1].pack.y - CARD_HEIGHT / 1.6f);
        // The opponent's win pack is placed 250 above the top of the screen, out of view.
        playersWinPacks[1] = new cCardPack(players[1].pack.x + 100, GetScreenHeight() + 250, players[1].pack.x + 100, GetScreenHeight() + 250);
    }
}
