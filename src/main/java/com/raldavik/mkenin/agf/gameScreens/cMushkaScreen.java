/*
 * Runs a trick-taking card game in which each player starts from a point total and works it down
 * to zero by taking tricks. A round goes through three stages: five-card hands are dealt, then
 * each player in turn either exchanges cards with the main pack or passes (WaitDropCards,
 * OnTouchUpDropCards, DropCardsFromPlayer, PlayerPass), and then tricks are played, with
 * CheckPlayerCard limiting which cards are legal and GetTableWinCard picking each winner.
 * DropTableCards collects each finished trick and counts takes, and RoundOver applies
 * CalcAddPoints to every seat and ends the game when someone reaches zero. SpecialMove handles a
 * player who announces the finish in mid-round. The per-round state in numTakes, errorFinish,
 * playerHaveMushka and dropPack is shared across all of these, is saved and restored by
 * WriteGame/ReadGame in a fixed field order, and is kept in step over the network by the
 * CheckMessage* readers.
 */
package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.MushkaAgreed;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.cardPacks.cPlayerCardPack;
import com.raldavik.mkenin.agf.cardPacks.cTablePackMushka;
import com.raldavik.mkenin.agf.graph.GlyphObject;
import com.raldavik.mkenin.agf.graph.GraphObject;
import com.raldavik.mkenin.agf.graph.GraphObjectText;
import com.raldavik.mkenin.agf.graph.TextActor;
import com.raldavik.mkenin.agf.graph.cSimpleDialog;
import com.raldavik.mkenin.agf.players.cPlayerComputerMushka;
import com.raldavik.mkenin.agf.players.cPlayerHuman;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.agf.statistic.cStatistic;
import com.raldavik.mkenin.agf.statistic.cStatisticMushka;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Screen for this game. Seat 0 is always the local human; seats 1 and up are cPlayerComputerMushka
 * instances or remote players whose moves arrive as messages.
 */
public class cMushkaScreen extends cBaseMultiplayerGameScreen {
    public cMushkaScreen(GdxGame gdxGame_) {
        super(gdxGame_, "mushka", (byte) 26);

        showRoundResult = true;
        oneWinner = true;

        autoSendGameMove = true;
        playerCanMoveUse = false;
        gameOver = true;

        ShowList();

        newGameResetPoints = true;
        // Six slots cover the largest seat layout handled in this class until NewGame reallocates
        // points to NUM_PLAYERS.
        points = new int[6];

        // Online games pause less between steps; with a global animation multiplier of 1,
        // pauseTimeValue is 0.2 online and 0.5 offline.
        if (onlineGame) {
            pauseTimeValue = gdxGame.settings.globalAnimationMultipler * 0.2f;
        } else pauseTimeValue = gdxGame.settings.globalAnimationMultipler * 0.5f;
    }

    /**
     * Default only; NewGame overwrites it from mushkaAgreed.points, and seats that would drop to
     * zero or below in DropTableCards are reset to this value.
     */
    int startPoints = 25;
    /**
     * Tricks taken per seat this round. PlayerPass stores -1 here to mark a seat that dropped out,
     * which RenderRoundResult and CalcAddPoints both test for.
     */
    public int[] numTakes;
    /**
     * Set for a seat whose total was reset to startPoints in DropTableCards; together with
     * numTakes being zero, it stops CalcAddPoints from granting the +5 for no tricks.
     */
    public boolean errorFinish[];
    /**
     * Cards the seat on turn has picked for exchange; it is emptied either into freePack by
     * DropCardsFromPlayer or PlayerPass.
     */
    public cCardPack dropPack;
    /**
     * True from OnEndDealCards until the dealer finishes exchanging; while set, GameUpdate polls
     * WaitDropCards and touches go to the exchange panel instead of trick play.
     */
    boolean waitDropCards = false;
    boolean dontStartMove = true;
    /**
     * Seat holding the card with suit 0 and power 0, or -1. It moves with exchanges in
     * DropCardsFromPlayer and is cleared when that card is discarded.
     */
    int playerHaveMushka = -1;
    float timeToRenderRoundTorg = 0;
    /**
     * Set once the suit-0/power-0 card has been collected in a trick, or straight away when trump
     * itself is suit 0.
     */
    public boolean mushkaOut = false;
    /**
     * Raised when seat 0 makes a wrong finish announcement; it hides the finish button until
     * DropTableCards clears it after the next trick.
     */
    boolean errorEndGame = false;
    /**
     * Seats still playing this round; a trick is complete once tablePack holds this many cards,
     * and PlayerPass lowers it.
     */
    int numPlayersInRound;
    /**
     * Cached text for the main-pack counter, refreshed by InitMainPackText and, while dealing,
     * every frame.
     */
    String mainPackAddText = null;
    /**
     * One pile per seat for won trick cards; every layout places them off the visible screen.
     */
    public cCardPack playersWinPacks[];
    Vector2 saySize;
    Sprite listochek;
    GlyphObject sayGlyph;
    Vector2 sayPos;
    GlyphObject roundBetSayPass[];
    GlyphObject roundBetSayPlay[];
    /**
     * Copy of the trump card that RenderHint draws faintly once the main pack is empty, so the
     * trump suit stays visible.
     */
    cCard fantomTrump;
    Vector2 mainPackRoundPos;
    Vector2 mainPackTextPos;

    Array<GraphObject> roundResultObjects = new Array<GraphObject>();

    /**
     * Indexed by GetLang(); the number of takes is appended when the round result is built.
     */
    String takesHint[] = {"взяток ", "взяток ", "tricks "};

    /**
     * Linear count of cards of one suit in a pack; an empty pack gives 0.
     */
    public int GetNumSuit(cCardPack pack, int suit) {
        int count = 0;
        for (int i = 0; i < pack.numCards; i++) {
            if (pack.cards[i].GetSuit() == suit) count++;
        }
        return count;
    }

    /**
     * Picks NUM_CARD from the agreed player count: 3 seats give 8, 4 seats give 9, and any other
     * count gives 13.
     */
    void InitNumCardsOnSuit() {
        if (gdxGame.settings.mushkaAgreed.players == 3) {
            NUM_CARD = 8;
        } else if (gdxGame.settings.mushkaAgreed.players == 4) {
            NUM_CARD = 9;
        } else NUM_CARD = 13;
    }

    void InitNumPlayers() {
        NUM_PLAYERS = gdxGame.settings.mushkaAgreed.players;
    }

    /**
     * Hands hold five cards. RenderGame and OnTouchDownPlayerMove compare against this size so
     * that the finish button only appears after seat 0 has played at least one card.
     */
    void InitDealCards() {
        NUM_CARDS_ON_PLAYER = 5;
        DEAL_CARDS_QUEUE = 1;
    }

    /**
     * Builds seat 0 along the bottom edge. iconPos[0] reads checkedLength before the next lines
     * change it, so reordering these statements moves the icon.
     */
    void InitHumanPlayer() {
        playerPack = new cPlayerCardPack(GetScreenHalfWidth() - 350, 0, GetScreenHalfWidth() + 100, 0, gdxGame);
        players[0] = new cPlayerHuman(playerPack);

        playerPack.SetMaxDistances(CARD_WIDTH / 1.1f, 0);
        iconPos[0] = new Vector2(playerPack.x - CARD_WIDTH * playerSizeMultipler / 2, playerPack.y + CARD_HEIGHT * playerSizeMultipler / 2 + playerPack.checkedLength / 1.4f);

        playerPack.checkedLength = CARD_HEIGHT / 3;
        playerPack.SetAngle(50, -50);
        // The win pile sits below the bottom edge, so cards collected here leave the screen.
        playersWinPacks[0] = new cCardPack(playerPack.x + 100, -300, playerPack.x + 100, -200);
    }

    /**
     * playersWinPacks has to exist before InitHumanPlayer and the InitPlayersN methods store piles
     * into it.
     */
    void InitSomePlayersValues() {
        playersWinPacks = new cCardPack[NUM_PLAYERS];
    }

    /**
     * Only 3, 4 and 5 seats have computer layouts here; each layout fills players, iconPos and
     * playersWinPacks for seats 1 and up.
     */
    void InitComputerPlayers() {
        if (players.length == 3) InitPlayers3();
        if (players.length == 4) InitPlayers4();
        if (players.length == 5) InitPlayers5();

        // Runs after the per-count layout, so discarded cards in freePack end up placed 300 above
        // the top edge.
        freePack.y = GetScreenHeight() + 300;
        freePack.maxY = GetScreenHeight() + 300;

        // Opponent hands are drawn at 80% of the normal card size.
        for (int i = 1; i < players.length; i++) {
            players[i].pack.SetCardSize(CARD_WIDTH * 0.8f, CARD_HEIGHT * 0.8f);
        }
    }

    /**
     * Three seats: seat 1 fans along the top edge, and seat 2 stands vertically on the right edge
     * (zeroAngle 90), with its pile pushed 300 past that edge.
     */
    void InitPlayers3() {
        players[1] = new cPlayerComputerMushka(new cCardPack(800, GetScreenHeight(), 500, GetScreenHeight()), this);

        players[1].pack.SetAngle(60, -60);
        players[1].pack.SetMaxDistances(CARD_WIDTH / 2, 0);
        iconPos[1] = new Vector2(players[1].pack.maxX - CARD_WIDTH / 2 - CARD_WIDTH / 8, players[1].pack.y - CARD_HEIGHT / 1.95f);
        playersWinPacks[1] = new cCardPack(players[1].pack.x + 100, GetScreenHeight() + 300, players[1].pack.x + 100, GetScreenHeight() + 300);

        players[2] = new cPlayerComputerMushka(new cCardPack(GetScreenWidth(), 350, GetScreenWidth(), 550), this);

        players[2].pack.SetAngle(150, 30);
        players[2].pack.zeroAngle = 90;
        players[2].pack.SetMaxDistances(0, CARD_WIDTH / 2f);
        iconPos[2] = new Vector2(players[2].pack.x - CARD_HEIGHT / 1.95f, players[2].pack.y - CARD_HEIGHT / 4f);
        playersWinPacks[2] = new cCardPack(players[2].pack.x + 300, players[2].pack.y + 100, players[2].pack.x + 300, players[2].pack.y + 100);
    }

    /**
     * Four seats: seats 1 and 2 share the top edge, with seat 2 turned upside down (zeroAngle
     * 180), and seat 3 stands on the right edge.
     */
    void InitPlayers4() {
        freePack.y = 1000;
        freePack.maxY = 1000;
        players[1] = new cPlayerComputerMushka(new cCardPack(GetScreenHalfWidth() - 100, GetScreenHeight(), GetScreenHalfWidth() - 300, GetScreenHeight()), this);
        players[1].pack.SetAngle(60, -60);
        players[1].pack.SetMaxDistances(CARD_WIDTH / 2, 0);
        iconPos[1] = new Vector2(players[1].pack.maxX - CARD_WIDTH / 2 - CARD_WIDTH / 8, players[1].pack.y - CARD_HEIGHT / 1.95f);
        playersWinPacks[1] = new cCardPack(players[1].pack.x + 100, GetScreenHeight() + 300, players[1].pack.x + 100, GetScreenHeight() + 300);

        players[2] = new cPlayerComputerMushka(new cCardPack(GetScreenHalfWidth() + 400, GetScreenHeight(), GetScreenHalfWidth() + 200, GetScreenHeight()), this);
        players[2].pack.SetAngle(220, 140);
        players[2].pack.zeroAngle = 180;
        players[2].pack.SetMaxDistances(CARD_WIDTH / 2, 0);
        iconPos[2] = new Vector2(players[2].pack.maxX - CARD_WIDTH / 2 - 20, players[2].pack.y - CARD_HEIGHT / 2.1f);
        playersWinPacks[2] = new cCardPack(players[2].pack.x + 100, GetScreenHeight() + 300, players[2].pack.x + 100, GetScreenHeight() + 300);

        players[3] = new cPlayerComputerMushka(new cCardPack(GetScreenWidth(), 350, GetScreenWidth(), 550), this);
        players[3].pack.SetAngle(150, 30);
        players[3].pack.zeroAngle = 90;
        players[3].pack.SetMaxDistances(0, CARD_WIDTH / 2f);
        iconPos[3] = new Vector2(players[3].pack.x - CARD_HEIGHT / 1.95f, players[3].pack.y - CARD_HEIGHT / 4f);
        playersWinPacks[3] = new cCardPack(players[3].pack.x + 300, players[3].pack.y + 100, players[3].pack.x + 300, players[3].pack.y + 100);
    }

    /**
     * Five seats: two seats on the top edge, as in the four-seat layout, and two stacked on the
     * right edge at CARD_HEIGHT and CARD_HEIGHT + 300.
     */
    void InitPlayers5() {
        freePack.y = 1000;
        freePack.maxY = 1000;
        players[1] = new cPlayerComputerMushka(new cCardPack(GetScreenHalfWidth() - 100, GetScreenHeight(), GetScreenHalfWidth() - 300, GetScreenHeight()), this);
        players[1].pack.SetAngle(60, -60);
        players[1].pack.SetMaxDistances(CARD_WIDTH / 2, 0);
        iconPos[1] = new Vector2(players[1].pack.maxX - CARD_WIDTH / 2 - CARD_WIDTH / 8, players[1].pack.y - CARD_HEIGHT / 1.95f);
        playersWinPacks[1] = new cCardPack(players[1].pack.x + 100, GetScreenHeight() + 300, players[1].pack.x + 100, GetScreenHeight() + 300);

        players[2] = new cPlayerComputerMushka(new cCardPack(GetScreenHalfWidth() + 400, GetScreenHeight(), GetScreenHalfWidth() + 200, GetScreenHeight()), this);
        players[2].pack.SetAngle(220, 140);
        players[2].pack.zeroAngle = 180;
        players[2].pack.SetMaxDistances(CARD_WIDTH / 2, 0);
        iconPos[2] = new Vector2(players[2].pack.maxX - CARD_WIDTH / 2 - 20, players[2].pack.y - CARD_HEIGHT / 1.95f);
        playersWinPacks[2] = new cCardPack(players[2].pack.x + 100, GetScreenHeight() + 300, players[2].pack.x + 100, GetScreenHeight() + 300);

        players[3] = new cPlayerComputerMushka(new cCardPack(GetScreenWidth(), CARD_HEIGHT + 300, GetScreenWidth(), CARD_HEIGHT + 400), this);
        players[3].pack.SetAngle(150, 30);
        players[3].pack.zeroAngle = 90;
        players[3].pack.SetMaxDistances(0, CARD_WIDTH / 2f);
        iconPos[3] = new Vector2(players[3].pack.x - CARD_HEIGHT / 1.95f, players[3].pack.y - CARD_HEIGHT / 4f);
        playersWinPacks[3] = new cCardPack(players[3].pack.x + 300, players[3].pack.y + 100, players[3].pack.x + 300, players[3].pack.y + 100);

        players[4] = new cPlayerComputerMushka(new cCardPack(GetScreenWidth(), CARD_HEIGHT, GetScreenWidth(), CARD_HEIGHT + 100), this);
        players[4].pack.SetAngle(150, 30);
        players[4].pack.zeroAngle = 90;
        players[4].pack.SetMaxDistances(0, CARD_WIDTH / 2f);
        iconPos[4] = new Vector2(players[4].pack.x - CARD_HEIGHT / 1.95f, players[4].pack.y - CARD_HEIGHT / 4f);
        playersWinPacks[4] = new cCardPack(players[4].pack.x + 300, players[4].pack.y + 100, players[4].pack.x + 300, players[4].pack.y + 100);
    }

    /**
     * Seats on the right edge get chat angle 270 with x taken from their icon, and top seats get
     * angle 0. After that, v refers to the same Vector2 stored in chatPosition, so each offset
     * below also shifts the stored chat position before the cChatPlace is built.
     */
    void InitChatAnglesAndPos() {
        chatAngles[0] = 0;
        chatPosition[0] = players[0].pack.GetCenterPoint(false);
        chatPosition[0].y = iconPos[0].y;

        chatAngles[1] = 0;
        chatPosition[1] = players[1].pack.GetCenterPoint(false);
        chatPosition[1].y = iconPos[1].y;

        if (players.length == 3) {
            chatAngles[2] = 270;
            chatPosition[2] = players[2].pack.GetCenterPoint(false);
            chatPosition[2].x = iconPos[2].x;
        }
        if (players.length == 4) {
            chatAngles[2] = 0;
            chatPosition[2] = new Vector2();
            chatPosition[2].x = iconPos[2].x - CARD_WIDTH / 2;
            chatPosition[2].y = iconPos[2].y + CARD_WIDTH / 2;

            chatAngles[3] = 270;
            chatPosition[3] = players[3].pack.GetCenterPoint(false);
            chatPosition[3].x = iconPos[3].x;
        }
        if (players.length == 5) {
            chatAngles[2] = 0;
            chatPosition[2] = new Vector2();
            chatPosition[2].x = iconPos[2].x - CARD_WIDTH / 2;
            chatPosition[2].y = iconPos[2].y + CARD_WIDTH / 2;

            chatAngles[3] = 270;
            chatPosition[3] = players[3].pack.GetCenterPoint(false);
            chatPosition[3].x = iconPos[3].x;

            chatAngles[4] = 270;
            chatPosition[4] = players[4].pack.GetCenterPoint(false);
            chatPosition[4].x = iconPos[4].x;
        }
        if (players.length == 6) {
            chatAngles[2] = 0;
            chatPosition[2] = new Vector2();
            chatPosition[2].x = iconPos[2].x - CARD_WIDTH / 2;
            chatPosition[2].y = iconPos[2].y + CARD_WIDTH / 2;

            chatAngles[3] = 0;
            chatPosition[3] = new Vector2();
            chatPosition[3].x = iconPos[3].x - CARD_WIDTH / 2;
            chatPosition[3].y = iconPos[3].y + CARD_WIDTH / 2;

            chatAngles[4] = 270;
            chatPosition[4] = players[4].pack.GetCenterPoint(false);
            chatPosition[4].x = iconPos[4].x;
            if (players.length == 6) {
                chatAngles[5] = 270;
                chatPosition[5] = players[5].pack.GetCenterPoint(false);
                chatPosition[5].x = iconPos[5].x;
            }
        }

        // Shared 340 by 150 bubble size for every chat place.
        Vector2 size = new Vector2(340, 150);

        Vector2 v = chatPosition[0];
        v.y += CARD_WIDTH / 2;
        v.x += CARD_WIDTH;
        chatPlace[0] = new cChatPlace(0, v, size, 0);
        // The chat-place branches are keyed on NUM_PLAYERS, while the angle branches above are
        // keyed on players.length.
        if (NUM_PLAYERS == 2) {
            v = chatPosition[1];
            v.x += CARD_WIDTH / 2;
            chatPlace[1] = new cChatPlace(0, v, size, 1);
        }

        if (NUM_PLAYERS == 3) {
            v = chatPosition[1];
            v.x += CARD_WIDTH / 2;
            chatPlace[1] = new cChatPlace(0, v, size, 1);

            v = chatPosition[2];
            v.x -= CARD_HEIGHT;
            chatPlace[2] = new cChatPlace(0, v, size, 2);
        }
        if (NUM_PLAYERS == 4) {
            v = chatPosition[1];
            v.x += CARD_WIDTH / 2;
            chatPlace[1] = new cChatPlace(0, v, size, 1);

            v = chatPosition[2];
            chatPlace[2] = new cChatPlace(0, v, size, 3);

            v = chatPosition[3];
            v.x -= CARD_HEIGHT;
            chatPlace[3] = new cChatPlace(0, v, size, 2);
        }
        if (NUM_PLAYERS == 5) {
            v = chatPosition[1];
            v.y += CARD_HEIGHT * 0.5f;
            v.x += CARD_WIDTH / 2;
            chatPlace[1] = new cChatPlace(0, v, size, 1);

            v = chatPosition[2];
            v.y -= CARD_HEIGHT * 0.25f;
            v.x -= CARD_HEIGHT * 0.7f;
            chatPlace[2] = new cChatPlace(0, v, size, 3);

            v = chatPosition[3];
            v.y -= CARD_HEIGHT * 0.6f;
            v.x -= CARD_WIDTH;
            chatPlace[3] = new cChatPlace(0, v, size, 3);

            v = chatPosition[4];
            v.x -= CARD_HEIGHT;
            chatPlace[4] = new cChatPlace(0, v, size, 2);
        }
        if (NUM_PLAYERS == 6) {
            v = chatPosition[1];
            v.y += CARD_HEIGHT * 0.5f;
            v.x += CARD_WIDTH / 2;
            chatPlace[1] = new cChatPlace(0, v, size, 1);

            v = chatPosition[2];
            v.y -= CARD_HEIGHT * 0.35f;
            v.x -= CARD_HEIGHT * 0.7f;
            chatPlace[2] = new cChatPlace(0, v, size, 3);

            v = chatPosition[3];
            v.y -= CARD_HEIGHT * 0.8f;
            v.x -= CARD_WIDTH;
            chatPlace[3] = new cChatPlace(0, v, size, 3);

            v = chatPosition[4];
            v.y -= CARD_HEIGHT * 0.5f;
            v.x -= CARD_HEIGHT;
            chatPlace[4] = new cChatPlace(0, v, size, 3);

            v = chatPosition[5];
            v.x -= CARD_HEIGHT;
            chatPlace[5] = new cChatPlace(0, v, size, 2);
        }


    }

    /**
     * super.SetDefaults runs first because the sizes and bet-list positions it sets up are read by
     * this method and by InitDropPack.
     */
    public void SetDefaults() {
        super.SetDefaults();

        tableHintPos = new Vector2(GetScreenHalfWidth(), GetScreenHalfHeight() - CARD_HEIGHT * 0.7f);

        saySize = new Vector2(340, 120);
        // The say/finish bubble sits one bubble width to the right of the human hand's right end.
        sayPos = new Vector2(playerPack.maxX + saySize.x, CARD_HEIGHT / 4);

        freePack.compose = false;
        freePack.randomAngle = 20;
        freePack.SetAngle(90, 90);
        freePack.addAnimationTime = gdxGame.settings.globalAnimationMultipler * 0.5f;

        // Large card settings shrink the main pack in proportion; a multiplier of 1.3 draws it at
        // 0.7 of the base card size.
        if (gdxGame.settings.globalCardMultipler > 1.1f) {
            mainPack.SetCardSize(CARD_WIDTH * (2 - gdxGame.settings.globalCardMultipler), CARD_HEIGHT * (2 - gdxGame.settings.globalCardMultipler));
        }
        timePos = new Vector2(GetScreenWidth() - 40, 40);

        tableCardSize = new Vector2(CARD_WIDTH * 1, CARD_HEIGHT * 1);

        // The Mushka table pack is sized by NUM_PLAYERS and records which seat played each card,
        // which GetTableWin and ReadGame rely on.
        tablePack = new cTablePackMushka(GetScreenHalfWidth() - 100, GetScreenHalfHeight() + 5, GetScreenHalfWidth() + 70, GetScreenHalfHeight() + 80, NUM_PLAYERS);
        tablePack.SetCardSize(tableCardSize);
        // prevTablePack shows the last finished trick at 80% size; DropTableCards fills it.
        prevTablePack = new cTablePackMushka(GetScreenHalfWidth() - 80, GetScreenHalfHeight() + 50, GetScreenHalfWidth() + 35, GetScreenHalfHeight() + 130, NUM_PLAYERS);
        prevTablePack.SetCardSize(new Vector2(CARD_WIDTH * 0.8f, CARD_HEIGHT * 0.8f));

        mainPackRoundPos = new Vector2(mainPack.x, mainPack.y - 30);
        mainPackTextPos = new Vector2(mainPack.x + 10, mainPack.y + 15);

        // Needs betListPos from the base defaults.
        InitDropPack();
    }

    /**
     * Starts a round. The dealer is chosen and numTakes/errorFinish are reset before
     * super.NewRound, and the mushka and trump state is taken afterwards from the packs the base
     * round prepared.
     */
    void NewRound() {

        mainPack.rotateFirstCard = false;
        mainPack.turnFirstCard = false;

        showTimeDigits = true;

        NewRoundSetPlayerDeal();

        errorEndGame = false;
        numTakes = new int[NUM_PLAYERS];
        errorFinish = new boolean[NUM_PLAYERS];
        numPlayersInRound = NUM_PLAYERS;

        // The base round setup runs between the per-round arrays and the pack-dependent state
        // below.
        super.NewRound();

        mushkaOut = false;
        playerHaveMushka = -1;

        mainPackAddText = Integer.toString(mainPack.numCards);

        if (playerNames == null) InitPlayerNames();

        for (int i = 0; i < NUM_PLAYERS; i++) {
            players[i].pack.addAnimationTime = 0.5f;
            // The dealer's name is shown in yellow, and everyone else's in white.
            if (i == playerDeal) playerNames[i].setColor(Color.YELLOW);
            else playerNames[i].setColor(Color.WHITE);
        }

        // Trump is the suit of mainPack.cards[0], the same card OnEndDealCards later shows turned
        // and that fantomTrump copies.
        trumpSuit = mainPack.cards[0].GetSuit();
        waitDropCards = false;
        dontStartMove = true;
        timeToRenderRoundTorg = 3;

        // Snapshot of the totals before the round; InitPointsList and SetRoundOver report points
        // minus prevPoints as the round result.
        System.arraycopy(points, 0, prevPoints, 0, NUM_PLAYERS);

        waitNewRound = false;

        for (int i = 0; i < NUM_PLAYERS; i++) {
            playersWinPacks[i].Reset();
        }


        // In internet games the names are only refreshed from the second round on.
        if (!(gdxGame.settings.internetGame) || numRounds > 0) {
            for (int i = 0; i < NUM_PLAYERS; i++) {
                if (playerNames != null) playerNames[i].setText(playersNames[i]);
            }
        }

        numRounds++;

        // The faint trump copy is rotated 90 degrees less than the main pack's start angle and
        // shifted by CARD_HEIGHT / 2.3.
        fantomTrump = new cCard(mainPack.cards[0]);
        fantomTrump.setOriginCenter();
        fantomTrump.setRotation(mainPack.startAngle - 90);
        fantomTrump.translateX(CARD_HEIGHT / 2.3f);
    }

    /**
     * Moves the deal on to the next seat, unless this is a redeal or a non-internet network game.
     * With no dealer yet (playerDeal < 0), one is picked at random, and a negative NextPlayer
     * result falls back to seat 0.
     */
    void NewRoundSetPlayerDeal() {
        if ((gdxGame.netClient == null && !lastRedeal) || (gdxGame.settings.internetGame && !lastRedeal)) {
            if (playerDeal >= 0) {
                playerDeal = NextPlayer(playerDeal);
                if (playerDeal < 0) playerDeal = 0;
            } else
                playerDeal = gdxGame.assets.rand.nextInt(players.length);
        }
    }

    /**
     * Offline games reload settings first; if the agreed seat count changed, the layout and list
     * labels are rebuilt before points are sized to the new count.
     */
    void NewGame() {
        if (!onlineGame) gdxGame.settings.load();
        if (gdxGame.settings.mushkaAgreed.players != NUM_PLAYERS) {
            SetDefaults();
            InitListNamesLabels();
        }

        startPoints = gdxGame.settings.mushkaAgreed.points;
        baseTimeToAutoMove = 20;

        playerCanMoveUse = false;
        playerWin = -1;
        ClearRoundOver();
        mainPack.rotateFirstCard = false;
        mainPack.turnFirstCard = false;

        if (playerNames != null)
            for (TextActor name : playerNames) name.setColor(Color.WHITE);

        points = new int[NUM_PLAYERS];
        prevPoints = new int[NUM_PLAYERS];

        // Every seat starts at the agreed point total, for example 25 each.
        for (int i = 0; i < NUM_PLAYERS; i++) points[i] = startPoints;
        // The list labels are rebuilt when their count differs from the seat count; otherwise only
        // their text is updated.
        if (listPointsLabels != null)
            if (listPointsLabels.length != NUM_PLAYERS) InitListNamesLabels();
            else {
                for (int i = 0; i < NUM_PLAYERS; i++)
                    if (listPointsLabels != null) listPointsLabels[i].setText(String.valueOf(points[i]));
            }

        newGameResetPoints = false;
        super.NewGame();

        playerPack.SetSuitTrump(-1);
        gameDraw = false;

        ConstructPlayerPack(false);
    }

    /**
     * Walks forward from the given seat, wrapping after the last one, and returns the first seat
     * that still holds cards, checking the starting seat itself last. With 3 seats,
     * GetNextPlayer(1) tests 2, 0 and then 1, and it returns -1 when every hand is empty.
     */
    int GetNextPlayer(int player) {
        int next = player + 1;
        if (next >= players.length) next = 0;
        for (int i = 0; i < players.length; i++) {
            if (players[next].pack.numCards > 0) return next;

            next++;
            if (next >= players.length) next = 0;
        }
        return -1;
    }

    /**
     * Builds the textures and glyphs; it reads saySize, sayPos and playerCenterPoint, so
     * SetDefaults must have run first.
     */
    public void LoadResources() {
        super.LoadResources();

        Texture backgroundTexture = LoadTexture("backgrounds/games/" + gdxGame.settings.getBackgroundFileName(cSettings.GAME_TYPE.MUSHKA));
        backGroundTR = new TextureRegion(backgroundTexture, 0, 0, 1024, 682);

        // listochek is the finish-game button; OnTouchDownPlayerMove hit-tests its bounding
        // rectangle.
        listochek = CreateSprite("universal/listochek.png", 0, 0, 512, 205);
        listochek.setSize(saySize.x, saySize.y);
        listochek.setCenter(sayPos.x, sayPos.y);

        // Label strings are chosen from three-entry arrays by settings.language.
        sayGlyph = new GlyphObject(gdxGame.segoeFont, new String[]{"завершить игру", "завершити гру", "finish the game"}[gdxGame.settings.language]);
        sayGlyph.setScale(0.55f);
        sayGlyph.setPosition(sayPos.x, sayPos.y + 10, Align.center);
        sayGlyph.setColor(textColor);

        // One pass label and one play label per seat, centred on that seat's centre point.
        roundBetSayPass = new GlyphObject[NUM_PLAYERS];
        roundBetSayPlay = new GlyphObject[NUM_PLAYERS];
        for (int i = 0; i < NUM_PLAYERS; i++) {
            roundBetSayPass[i] = new GlyphObject(gdxGame.segoeFontBold, passStr);
            roundBetSayPass[i].setScale(0.6f);
            roundBetSayPass[i].setPosition(playerCenterPoint[i].x, playerCenterPoint[i].y, Align.center);
            roundBetSayPass[i].setColor(Color.BLACK);

            roundBetSayPlay[i] = new GlyphObject(gdxGame.segoeFontBold, playStr);
            roundBetSayPlay[i].setScale(0.55f);
            roundBetSayPlay[i].setPosition(playerCenterPoint[i].x, playerCenterPoint[i].y, Align.center);
            roundBetSayPlay[i].setColor(Color.BLACK);
        }

        // The exchange-panel glyphs need the bet-list positions from the base class.
        InitDropListButtonsGlyph();
    }

    void RenderPacks() {
        super.RenderPacks();

        RenderMainPackAddition();
    }

    /**
     * Draws the overlays for this game: a surrender marker, the win piles, the exchange panel on
     * seat 0's turn and the finish button.
     */
    void RenderGame(float deltaTime) {
        if (SurrenderPlayer >= 0) {
            if (firstSurrender) {
                firstSurrender = false;
            }
            GetBatcher().draw(gdxGame.assets.sdausTextTextureRegion, playerCenterPoint[SurrenderPlayer].x - 110, playerCenterPoint[SurrenderPlayer].y - 50, 220, 100);
        }

        for (int i = 0; i < NUM_PLAYERS; i++) {
            DrawPack(playersWinPacks[i], false);
        }

        // The exchange panel only appears on seat 0's turn and while the round is still running.
        if (waitDropCards && (playerHand == 0) && !IsRoundOver() && !waitNewRound) RenderPlayerDropCards();

        // Same conditions as the tap test in OnTouchDownPlayerMove: seat 0 on turn, no trick
        // started, at least one card already played from the hand, cards remaining and no pending
        // wrong announcement.
        if (!errorEndGame && startGameRound && !IsRoundOver() && (playerHand == 0) && playerPack.numCards < NUM_CARDS_ON_PLAYER)
            if (tablePack.numCards == 0)
                if (playerPack.numCards > 0)
                    if (!waitNewRound) {
                        listochek.draw(GetBatcher());
                        sayGlyph.draw(GetBatcher());
                    }

        DrawPack(freePack, false);
    }

    /**
     * Removes any earlier name actors from the stage before creating new ones, so rebuilding does
     * not leave duplicates. Side seats are rotated 270 degrees and right-aligned along the edge.
     */
    void InitPlayerNames() {
        if (playerNames != null)
            for (TextActor name : playerNames) if (name != null) name.remove();

        playerNames = new TextActor[NUM_PLAYERS];

        TextActor label = new TextActor(gdxGame.segoeFontBold, playersNames[0]);
        label.setScale(0.6f);
        label.setPosition(iconPos[0].x + 50, iconPos[0].y, Align.left);
        stageDown.addActor(label);
        playerNames[0] = label;

        if (playersNames[1] != null) {
            label = new TextActor(gdxGame.segoeFontBold, playersNames[1]);
            label.setScale(0.6f);
            label.setPosition(iconPos[1].x + 50, iconPos[1].y, Align.left);
            stageDown.addActor(label);
            playerNames[1] = label;
        }

        if ((players.length == 3) && playersNames[2] != null) {
            label = new TextActor(gdxGame.segoeFontBold, playersNames[2]);
            label.setScale(0.6f);
            label.setRotation(270);
            label.setPosition(iconPos[2].x, iconPos[2].y + 30, Align.right);
            stageDown.addActor(label);
            playerNames[2] = label;
        }

        if ((players.length == 4) && (playersNames[2] != null) && (playersNames[3] != null)) {
            label = new TextActor(gdxGame.segoeFontBold, playersNames[2]);
            label.setScale(0.6f);
            label.setPosition(iconPos[2].x + 30, iconPos[2].y, Align.left);
            stageDown.addActor(label);
            playerNames[2] = label;

            label = new TextActor(gdxGame.segoeFontBold, playersNames[3]);
            label.setScale(0.6f);
            label.setRotation(270);
            label.setPosition(iconPos[3].x, iconPos[3].y + 30, Align.right);
            stageDown.addActor(label);
            playerNames[3] = label;
        }
        if ((players.length == 5) && (playersNames[2] != null) && (playersNames[3] != null) && (playersNames[4] != null)) {
            label = new TextActor(gdxGame.segoeFontBold, playersNames[2]);
            label.setScale(0.6f);
            label.setPosition(iconPos[2].x + 30, iconPos[2].y, Align.left);
            stageDown.addActor(label);
            playerNames[2] = label;

            label = new TextActor(gdxGame.segoeFontBold, playersNames[3]);
            label.setScale(0.6f);
            label.setRotation(270);
            label.setPosition(iconPos[3].x, iconPos[3].y + 30, Align.right);
            stageDown.addActor(label);
            playerNames[3] = label;

            label = new TextActor(gdxGame.segoeFontBold, playersNames[4]);
            label.setScale(0.6f);
            label.setRotation(270);
            label.setPosition(iconPos[4].x, iconPos[4].y + 30, Align.right);
            stageDown.addActor(label);
            playerNames[4] = label;
        }
        if ((players.length > 5) && (playersNames[2] != null) && (playersNames[3] != null) && (playersNames[4] != null)) {
            label = new TextActor(gdxGame.segoeFontBold, playersNames[2]);
            label.setScale(0.6f);
            label.setPosition(iconPos[2].x + 30, iconPos[2].y, Align.left);
            stageDown.addActor(label);
            playerNames[2] = label;

            label = new TextActor(gdxGame.segoeFontBold, playersNames[3]);
            label.setScale(0.6f);
            label.setPosition(iconPos[3].x + 30, iconPos[3].y, Align.left);
            stageDown.addActor(label);
            playerNames[3] = label;

            label = new TextActor(gdxGame.segoeFontBold, playersNames[4]);
            label.setScale(0.6f);
            label.setRotation(270);
            label.setPosition(iconPos[4].x, iconPos[4].y + 30, Align.right);
            stageDown.addActor(label);
            playerNames[4] = label;

            if ((players.length == 6) && (playersNames[5] != null)) {
                label = new TextActor(gdxGame.segoeFontBold, playersNames[5]);
                label.setScale(0.6f);
                label.setRotation(270);
                label.setPosition(iconPos[5].x, iconPos[5].y + 30, Align.right);
                stageDown.addActor(label);
                playerNames[5] = label;
            }
        }

        InitPlayersNamesColors();
    }

    /**
     * The seat after the dealer that holds cards leads the first trick.
     */
    int FindFirstHand() {
        return GetNextPlayer(playerDeal);
    }

    /**
     * Legality check for the human hand.
     */
    public boolean CheckPlayerCard(cCard card) {
        return CheckPlayerCard(playerPack, card, 0);
    }

    /**
     * After the deal, records who holds the suit-0/power-0 card, shows the trump card turned over
     * on the main pack, and opens the exchange phase by setting waitDropCards and clearing
     * startGameRound.
     */
    void OnEndDealCards() {
        super.OnEndDealCards();

        for (int i = 0; i < NUM_PLAYERS; i++) {
            for (int j = 0; j < players[i].pack.numCards; j++) {
                if (players[i].pack.cards[j].GetSuit() == 0)
                    if (players[i].pack.cards[j].GetPower() == 0) {
                        playerHaveMushka = i;
                        // break only leaves the inner card loop, so the scan continues with the
                        // following seats.
                        break;
                    }
            }
        }

        // The holder of that card gets a single centred OK button with no pass option, so the OK
        // label is moved to match the buttons RenderPlayerDropCards draws.
        if (playerHaveMushka == 0) okDropListGlyph.setPosition(betCenterButPos.x, betCenterButPos.y, Align.center);
        else okDropListGlyph.setPosition(betRightButPos.x, betRightButPos.y, Align.center);

        InitMainPackText();
        if (mainPack.numCards > 0) {
            mainPack.rotateFirstCard = true;
            mainPack.turnFirstCard = true;
            mainPack.ChangeCard(mainPack.cards[0]);
        }

        playerPack.SetSuitTrump(trumpSuit);

        playerPack.SortPack();
        playerPack.CreateCardsPositions();
        pauseTime = pauseTimeValue;

        // With trump suit 0, the special card is itself a trump, so mushkaOut starts true;
        // CalcAddPoints also doubles the holder's bonus in that case.
        if (trumpSuit == 0) mushkaOut = true;
        waitDropCards = true;
        startGameRound = false;
    }

    /**
     * Rules, in order: any card may lead; following the led suit is allowed; the suit-0/power-0
     * card may answer a led trump of power 0; otherwise the player must follow suit if able, else
     * may trump, and must trump when holding one; with neither, any card goes. For example, with
     * hearts led, no hearts in hand and a trump held, a club is refused.
     */
    public boolean CheckPlayerCard(cCardPack pack, cCard card, int player) {
        if (tablePack.numCards == 0) return true;
        cCard cur = tablePack.cards[0];

        if ((cur.GetSuit() == card.GetSuit())) {
            return true;
        }

        // Checked before the follow-suit rule, so this exception applies even when the hand holds
        // the led suit.
        if ((card.GetSuit() == 0) && (card.GetPower() == 0) && (cur.GetSuit() == trumpSuit) && (cur.GetPower() == 0)) {
            return true;
        }

        for (int i = 0; i < pack.numCards; i++) {
            if (pack.cards[i].GetSuit() == cur.GetSuit()) return false;
        }

        if (card.GetSuit() == trumpSuit) return true;

        for (int i = 0; i < pack.numCards; i++) {
            if (pack.cards[i].GetSuit() == trumpSuit) return false;
        }

        return true;
    }

    void DrawTable() {
        DrawPack(tablePack.cards, tablePack.numCards, true);
    }

    /**
     * The first real move clears dontStartMove.
     */
    void OnGameMove(int move) {
        dontStartMove = false;
        NextPlayerMoveCard();

    }

    /**
     * Passes the turn until the trick holds one card per active seat; after that, the trick is
     * collected by TimerWaitMove once the pause ends.
     */
    void NextPlayerMoveCard() {
        if (tablePack.numCards < numPlayersInRound) {
            SetPlayerHand(GetNextPlayer(playerHand));
            ConstructPlayerPack(false);
        } else {
            needDropTableCards = true;

            // The collection pause is four pause steps, for example 0.8 online with pauseTimeValue
            // 0.2.
            pauseTime = pauseTimeValue * 4;

            // With tap-to-collect on, the offline pause is multiplied by a million, so in practice
            // it lasts until a tap; online it is multiplied by 4 again, giving 3.2 in the example
            // above.
            if (gdxGame.curGameSettings.dropTap) {
                if (!onlineGame) pauseTime *= 1000000;
                else pauseTime *= 4;
            }
        }

    }

    /**
     * Chooses a move for seat 0 by wrapping its hand in a temporary computer player: an exchange
     * choice during the exchange phase, otherwise a card to play.
     */
    int AutoMove() {
        cPlayerComputerMushka player = new cPlayerComputerMushka(playerPack, this);
        if (waitDropCards) return player.DropCards();

        return player.Attack();
    }

    /**
     * Asks for confirmation; on yes, playerNetMove becomes 100, the same value SpecialMove sends
     * in its Bet1000Message, and GameMove processes it at once.
     */
    void TryFinish() {
        String msg = new String[]{"Объявить о завершении игры?", "Оголосити про завершення гри?", "Announce game completion?"}[gdxGame.settings.language];
        cSimpleDialog newDialog = new cSimpleDialog(this, msg);
        newDialog.AddButton(new String[]{"Да", "Так", "Yes"}[gdxGame.settings.language], new ClickListener() {
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        playerNetMove = 100;
                        GameMove(0f);
                    }
                }
                , false, 1.1f);

        newDialog.AddButton(new String[]{"Нет", "Немає", "No"}[gdxGame.settings.language]);
        ShowSimpleDialog(newDialog);
    }

    void OnTouchDownPlayerMove(Vector2 curTouch) {

        // During the exchange phase every tap goes to the panel, and taps are ignored while a new
        // round is pending.
        if (waitDropCards) {
            if (!waitNewRound) playerNetMove = OnTouchUpDropCards(curTouch);
            return;
        }

        if (startGameRound) {

            // The finish button is only live under the same conditions RenderGame uses to draw it.
            if (!IsRoundOver() && (playerHand == 0) && (playerPack.numCards < NUM_CARDS_ON_PLAYER) && (tablePack.numCards == 0) && !errorEndGame)
                if (listochek.getBoundingRectangle().contains(curTouch)) {
                    gdxGame.playSound(gdxGame.assets.clickSound);
                    TryFinish();
                    return;
                }

            // In drag-to-move mode, taps on cards do nothing here.
            if (gdxGame.curGameSettings.dragMove) return;

            cCard card = ClickOnCardIgnoreCanMove(playerPack, curTouch);
            if (card != null) {
                // Single-tap mode plays a legal card at once; otherwise the first tap selects the
                // card, and a second tap plays it if it is legal or deselects it if not.
                if (gdxGame.curGameSettings.singleTapMove) {
                    if (CanMoveCard(card)) {
                        playerPack.checkedCard = null;
                        playerPack.RemoveCard(card);
                        gdxGame.playSound(gdxGame.assets.moveCardSound);
                        AddCardToTable(card);
                    }
                } else {
                    if (card == playerPack.checkedCard) {
                        if (CanMoveCard(card)) {
                            playerPack.checkedCard = null;
                            playerPack.RemoveCard(card);
                            gdxGame.playSound(gdxGame.assets.moveCardSound);
                            AddCardToTable(card);
                        } else {
                            playerPack.UncheckCard();
                            playerPack.CreateCardsPositions();
                        }
                    } else {
                        playerPack.CheckCard(card, true);
                    }
                }
            } else {
                playerPack.UncheckCard();
                playerPack.CreateCardsPositions();
            }
        }

    }

    /**
     * When a trick is waiting, it is collected once and the flag cleared, and true reports that
     * the timer step was used.
     */
    boolean TimerWaitMove(float hz) {
        if (needDropTableCards) {
            DropTableCards();
            needDropTableCards = false;
            return true;
        }
        return false;
    }

    void OnExit() {
        WriteStatistic();
    }

    cStatistic getStatisticClass() {
        return new cStatisticMushka();
    }

    void LoadAgreed() {
        gdxGame.settings.mushkaAgreed = (MushkaAgreed) gameAgreed;
    }

    void InitAgreed() {
        gameAgreed = gdxGame.settings.mushkaAgreed;
    }

    /**
     * The base turn change runs first; the hand is then rebuilt with a flag that is true whenever
     * the turn is not seat 0's.
     */
    void SetPlayerHand(int player) {
        super.SetPlayerHand(player);
        ConstructPlayerPack(player != 0);
    }



    /**
     * Reads one network message. A Move1000Message moves the named card from the current seat's
     * hand to the table, tagged with that seat, and returns 1; a Bet1000Message returns its bet
     * value. An internet client acknowledges each processed id.
     */
    public int CheckMessageMove() {
        Object obj = GetNetMessage();
        if (obj == null) return 0;


        if (obj.getClass() == cSocketMessage.Move1000Message.class) {
            cSocketMessage.Move1000Message mes = (cSocketMessage.Move1000Message) obj;

            lastMessageID = mes.id;
            cCard cardFound = players[playerHand].pack.TakeCard(mes.card.suit, mes.card.power);
            // If the card is not in that hand, the message is neither acknowledged nor destroyed,
            // and 0 is returned.
            if (cardFound == null) {
                System.err.println("ERROR card free:" + freePack.numCards);
                return 0;
            }
            cardFound.turned = false;
            tablePack.AddCard(cardFound, playerHand);
            gdxGame.playSound(gdxGame.assets.moveCardSound);

            if (gdxGame.settings.internetGame) if (gdxGame.netClient != null)
                gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage) obj).id);

            DestroyMessage(mes);
            return 1;
        }

        if (obj.getClass() == cSocketMessage.Bet1000Message.class) {
            cSocketMessage.Bet1000Message mes = (cSocketMessage.Bet1000Message) obj;

            lastMessageID = mes.id;
            gdxGame.playSound(gdxGame.assets.actionSound);
            if (gdxGame.settings.internetGame) if (gdxGame.netClient != null)
                gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage) obj).id);

            int move = mes.bet;
            DestroyMessage(mes);

            return move;
        }

        return 0;
    }


    /**
     * Field order here must match ReadGame exactly. fantomTrump is written as a presence flag
     * followed by suit, power, width, height, x, y and rotation.
     */
    void WriteGame(ObjectOutputStream os) throws IOException {
        super.WriteGame(os);

        WritePack(tablePack, os);
        os.writeUnshared(numPlayersInRound);
        os.writeUnshared(numTakes);

        WritePack(dropPack, os, false);
        os.writeUnshared(waitDropCards);
        os.writeUnshared(dontStartMove);

        if (fantomTrump != null) {
            os.writeUnshared(true);

            os.writeUnshared(fantomTrump.GetSuit());
            os.writeUnshared(fantomTrump.GetPower());
            os.writeUnshared(fantomTrump.getWidth());
            os.writeUnshared(fantomTrump.getHeight());
            os.writeUnshared(fantomTrump.getX());
            os.writeUnshared(fantomTrump.getY());

            os.writeUnshared(fantomTrump.getRotation());
        } else os.writeUnshared(false);

        os.writeUnshared(needDropTableCards);
        os.writeUnshared(prevPoints);
        os.writeUnshared(playerHaveMushka);
        os.writeUnshared(errorEndGame);
        os.writeUnshared(errorFinish);
        os.writeUnshared(mushkaOut);
    }

    /**
     * Reads fields in WriteGame's order, then rebuilds display state: name colours, sorted hand,
     * turned trump and table card angles. Any exception gives false.
     */
    boolean ReadGame(ObjectInputStream os) throws IOException {
        if (!super.ReadGame(os)) return false;

        try {
            if (!ReadPack(tablePack, os)) return false;
            numPlayersInRound = (Integer) os.readUnshared();
            numTakes = (int[]) os.readUnshared();

            if (!ReadPack(dropPack, os)) return false;
            waitDropCards = (Boolean) os.readUnshared();
            dontStartMove = (Boolean) os.readUnshared();

            if ((Boolean) os.readUnshared()) {
                int suit = (Integer) os.readUnshared();
                int power = (Integer) os.readUnshared();

                // The card is rebuilt from the shared sprite table, and then the saved size,
                // position and rotation are applied.
                fantomTrump = new cCard(allCardsSprites[suit][power], suit, power);

                float sizeX = (Float) os.readUnshared();
                float sizeY = (Float) os.readUnshared();
                float posX = (Float) os.readUnshared();
                float posY = (Float) os.readUnshared();
                float spriteRotation = (Float) os.readUnshared();

                fantomTrump.setSize(sizeX, sizeY);
                fantomTrump.setPosition(posX, posY);
                fantomTrump.setOriginCenter();
                fantomTrump.setRotation(spriteRotation);

                fantomTrump.turned = false;
            }

            needDropTableCards = (Boolean) os.readUnshared();
            prevPoints = (int[]) os.readUnshared();
            playerHaveMushka = (Integer) os.readUnshared();
            errorEndGame = (Boolean) os.readUnshared();
            errorFinish = (boolean[]) os.readUnshared();
            mushkaOut = (Boolean) os.readUnshared();

            InitMainPackText();

            if (playerDeal >= 0)
                if (firstBetRound)
                    playerNames[playerDeal].setColor(Color.YELLOW);

            for (int i = 0; i < NUM_PLAYERS; i++) {
                if (playerNames != null) {
                    playerNames[i].setText(playersNames[i]);
                    if (i == playerDeal) playerNames[i].setColor(Color.YELLOW);
                    else playerNames[i].setColor(Color.WHITE);
                }
            }

            if (playerPack.numCards > 0) {
                playerPack.SetSuitTrump(trumpSuit);
                playerPack.SortPack();
                playerPack.CreateCardsPositions();
            }

            if (mainPack.numCards > 0) {
                mainPack.rotateFirstCard = true;
                mainPack.turnFirstCard = true;
                mainPack.ChangeCard(mainPack.cards[0]);
            }

            // Restores each table card's rotation from the angle stored for the seat that played
            // it. A card still in flight snaps to its target in 0.001; a stored angle of 0 is
            // replaced by the middle of that seat's fan, or by its start angle for a card at rest.
            for (int i = 0; i < tablePack.numCards; i++) {
                tablePack.cards[i].turned = false;
                tablePack.cards[i].setOriginCenter();

                float angle = ((cTablePackMushka) tablePack).cardAngle[((cTablePackMushka) tablePack).GetPlayer(i)];
                if (tablePack.cards[i].moveTime > 0) {
                    if (angle == 0)
                        angle = players[((cTablePackMushka) tablePack).GetPlayer(i)].pack.startAngle + (players[((cTablePackMushka) tablePack).GetPlayer(i)].pack.endAngle - players[((cTablePackMushka) tablePack).GetPlayer(i)].pack.startAngle) / 2;

                    tablePack.cards[i].MoveToPosition(tablePack.cards[i].targetPlace.x, tablePack.cards[i].targetPlace.y, angle, 0.001f);

                } else {
                    if (angle == 0)
                        angle = players[((cTablePackMushka) tablePack).GetPlayer(i)].pack.startAngle;

                    tablePack.cards[i].rotate(angle);
                }
            }

            // Same OK-button placement as OnEndDealCards, since the exchange panel can be restored
            // mid-phase.
            if (playerHaveMushka == 0) okDropListGlyph.setPosition(betCenterButPos.x, betCenterButPos.y, Align.center);
            else okDropListGlyph.setPosition(betRightButPos.x, betRightButPos.y, Align.center);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }


    boolean InitGameIcons() {
        if (!super.InitGameIcons()) return false;

        InitGameIconRules("Mushka");
        return true;
    }

    /**
     * Draws nothing when the seat count and the players array disagree. Seats that passed
     * (numTakes below 0) get a line over their points slot and no points glyph.
     */
    void RenderRoundResult() {
        if (NUM_PLAYERS != players.length) return;

        if (showRoundResult && roundResultSprite != null) {
            roundResultSprite.draw(GetBatcher());

            for (int i = 0; i < NUM_PLAYERS; i++) {
                if (numTakes[i] < 0)
                    GetBatcher().draw(lineTR, roundResultPointsPos[i].x - 40, roundResultPointsPos[i].y - 8, 80, 17);
            }

            for (int i = 0; i < NUM_PLAYERS; i++) roundResultNamesGlyph[i].draw(GetBatcher());

            for (int i = 0; i < NUM_PLAYERS; i++) {
                if (numTakes[i] >= 0) {
                    if (roundResultPointsGlyph[i] != null) roundResultPointsGlyph[i].draw(GetBatcher());
                }
            }

            RenderRoundResultAdd();
        }
    }

    /**
     * Rebuilds the extra round-result labels: a takes count per seat and a mushka note. A seat
     * reset in DropTableCards (errorFinish with zero takes) gets neither.
     */
    void InitRoundResultPoints(boolean createRoundResultPos) {
        if (roundResultSprite == null) return;
        roundResultObjects.clear();

        super.InitRoundResultPoints(createRoundResultPos);

        for (int i = 0; i < NUM_PLAYERS; i++) {
            if ((numTakes[i] == 0) && errorFinish[i]) continue;

            if (numTakes[i] >= 0) {
                GraphObjectText gStr = new GraphObjectText(gdxGame.segoeFontBold, takesHint[GetLang()] + numTakes[i]);
                gStr.setScale(0.5f);
                gStr.setPosition(roundResultPointsPos[i].x, roundResultPointsPos[i].y + 90, Align.center);
                gStr.setColor(textColor);
                roundResultObjects.add(gStr);
            }

            // numTakes != 0 is also true for a seat that passed (-1), but PlayerPass clears
            // playerHaveMushka when the special card leaves a hand.
            if ((playerHaveMushka == i) && (numTakes[i] != 0)) {
                GraphObjectText gStr2 = new GraphObjectText(gdxGame.segoeFontBold, new String[]{"+мушка", "+мушка", "+sight"}[GetLang()]);
                gStr2.setScale(0.4f);
                gStr2.setPosition(roundResultPointsPos[i].x, roundResultPointsPos[i].y + 60, Align.center);
                gStr2.setColor(Color.BLACK);
                roundResultObjects.add(gStr2);
            }
        }

        // Keeps the continue hint at least 20 units below the result sprite's lower edge.
        float y = roundResultSprite.getY();
        float y1 = continueHintGlyph.getY(Align.top);
        if (y1 > y - 20) continueHintGlyph.setPosition(tableHintPos.x, y - 20, Align.center);
    }

    /**
     * Returns the table index of the winning card, comparing each card with the best so far
     * through CardWin. If the lead is the trump of power 0, a later suit-0/power-0 card that does
     * not beat the current best wins at once: with trump 2, a lead of (2,0) followed by (0,0)
     * returns 1.
     */
    public int GetTableWinCard() {
        cCard newC = tablePack.cards[0];
        int i_max = 0;

        for (int i = 1; i < tablePack.numCards; i++) {
            if (CardWin(tablePack.cards[i], newC)) {
                newC = tablePack.cards[i];
                i_max = i;
            } else {
                if ((tablePack.cards[0].GetSuit() == trumpSuit) && (tablePack.cards[0].GetPower() == 0))
                {
                    if ((tablePack.cards[i].GetSuit() == 0) && (tablePack.cards[i].GetPower() == 0))
                        return i;
                }
            }
        }
        return i_max;
    }

    /**
     * Maps the winning card index to the seat that played it.
     */
    public int GetTableWin() {
        return tablePack.nPlayerCards[GetTableWinCard()];
    }

    /**
     * Collects a finished trick. It copies the trick into prevTablePack for display, hands the
     * lead to the winner, moves the cards into the winner's pile, counts the take and resets any
     * seat whose total would reach zero or below. The round ends when the winner's hand is empty.
     */
    void DropTableCards() {

        // prevTablePack is cleared by count only, before the copies are added.
        prevTablePack.numCards = 0;
        for (int i = 0; i < tablePack.numCards; i++) {
            cCard newCard = new cCard(tablePack.cards[i]);
            newCard.turned = false;
            ((cTablePackMushka) prevTablePack).AddCard(newCard, tablePack.nPlayerCards[i], true);
        }

        int newPlayerHand = GetTableWin();

        // A new trick re-enables the finish button after a wrong announcement.
        errorEndGame = false;
        SetPlayerHand(newPlayerHand);

        int count = tablePack.numCards;
        gdxGame.playSound(gdxGame.assets.moveCardSound);

        for (int i = 0; i < count; i++) {
            cCard cardFound = tablePack.TakeLastCard(false);
            cardFound.turned = !globalturnedCards;
            // Collecting the suit-0/power-0 card in any trick marks it as out.
            if ((cardFound.GetPower() == 0) && (cardFound.GetSuit() == 0)) mushkaOut = true;
            playersWinPacks[newPlayerHand].AddCard(cardFound);
        }

        // The winner's pending change is computed before the take is counted; every other seat
        // uses its current count. For example, a winner with 2 points and 2 earlier takes gets -2,
        // which makes 0, so its total is reset.
        int playerHandTake = CalcAddPoints(newPlayerHand);

        numTakes[newPlayerHand]++;

        for (int i = 0; i < NUM_PLAYERS; i++) {
            if (i != newPlayerHand) {
                int add = CalcAddPoints(i);
                // A seat whose total plus its pending change would be zero or below has not
                // announced the finish; it goes back to startPoints, has its takes zeroed and gets
                // errorFinish, which makes its round change 0.
                if (points[i] + add <= 0) {
                    points[i] = startPoints;
                    String name = playersNames[i];
                    String text;
                    if (GetLang() == 0) text = name + " не завершил игру";
                    else if (GetLang() == 1) text = name + " незавершення гру";
                    else text = name + " didn't finish the game";
                    gdxGame.ShowToast(text);

                    errorFinish[i] = true;
                    numTakes[i] = 0;
                    if (listPointsLabels != null) listPointsLabels[i].setText(String.valueOf(points[i]));
                }
            } else {
                if (points[newPlayerHand] + playerHandTake <= 0) {
                    points[newPlayerHand] = startPoints;
                    String name = playersNames[newPlayerHand];
                    String text;
                    if (GetLang() == 0) text = name + " не завершил игру";
                    else if (GetLang() == 1) text = name + " незавершення гру";
                    else text = name + " didn't finish the game";
                    gdxGame.ShowToast(text);

                    errorFinish[newPlayerHand] = true;
                    numTakes[newPlayerHand] = 0;
                    if (listPointsLabels != null)
                        listPointsLabels[newPlayerHand].setText(String.valueOf(points[newPlayerHand]));
                }
            }
        }

        // The winner leads next, so an empty hand for that seat means every hand is played out.
        if (players[newPlayerHand].pack.numCards == 0) RoundOver();
        else ConstructPlayerPack(false);
    }

    /**
     * Round change for one seat. Taking tricks subtracts one point per trick, plus 5 more for the
     * special card's holder, plus another 5 when trump is suit 0; three takes with the card and
     * trump 0 give -13. No tricks without errorFinish gives +5, or +10 for the holder. Passed
     * seats (-1) and reset seats give 0.
     */
    public int CalcAddPoints(int from) {
        int add = 0;

        if (numTakes[from] > 0) {
            add = 0 - numTakes[from];

            if (playerHaveMushka == from) {
                add -= 5;
                if (trumpSuit == 0) add -= 5;
            }
        } else if (numTakes[from] == 0 && !errorFinish[from]) {
            add = 5;
            if (playerHaveMushka == from) add = 10;
        }
        return add;
    }

    /**
     * Applies each seat's change, clamped at zero. A seat at zero that does not hold the special
     * card wins first; the holder wins only if no other seat reached zero.
     */
    void RoundOver() {

        for (int i = 0; i < NUM_PLAYERS; i++) {
            int add = CalcAddPoints(i);
            points[i] += add;
            if (points[i] < 0) points[i] = 0;
        }

        for (int i = 0; i < NUM_PLAYERS; i++) {
            if (points[i] == 0) {
                if (playerHaveMushka != i) {
                    playerWin = i;
                    gameOver = true;
                    OnGameOver(playerWin);
                    break;
                }
            }
        }

        if (!gameOver && playerHaveMushka >= 0) {
            if (points[playerHaveMushka] == 0) {
                playerWin = playerHaveMushka;
                gameOver = true;
                OnGameOver(playerWin);
            }
        }

        InitPointsList();
        SetRoundOver();
    }

    /**
     * The round result per seat is the total minus the prevPoints snapshot; for example, 25
     * falling to 21 shows -4.
     */
    void InitPointsList() {
        for (int i = 0; i < NUM_PLAYERS; i++) {
            currentRoundPointsNum[i] = (points[i] - prevPoints[i]);
            currentRoundPointsStr[i] = ("" + currentRoundPointsNum[i]);
            if (listPointsLabels != null) listPointsLabels[i].setText(String.valueOf(points[i]));
        }
    }

    /**
     * Only freePack is animated here; its discards fly off-screen.
     */
    void RunTimeUpdate(float time) {
        freePack.update(time);
    }

    /**
     * Priority is: a full trick waiting to be collected, then waiting for another seat's bet, then
     * the continue hint after a round that did not end the game.
     */
    void RenderHint() {
        if (tablePack.numCards == numPlayersInRound) RenderTableHint(speedHintGlyph);
        else if ((firstBetRound || secondBetRound) && playerHand != 0)
            RenderTableHint(waitBetHintGlyph);
        else if (IsRoundOver() && !gameOver) RenderTableHint(continueHintGlyph);


        // Once the main pack is used up, the trump copy is drawn at 0.2 alpha in its place.
        if (mainPack.numCards == 0)
            if (fantomTrump != null) fantomTrump.draw(GetBatcher(), 0.2f);
    }

    void RenderRoundResultAdd() {
        for (GraphObject gStr : roundResultObjects) gStr.draw(GetBatcher());
    }



    GlyphObject titleChangeListGlyph;
    GlyphObject okDropListGlyph;
    GlyphObject passDropListGlyphLeft;

    /**
     * Creates the exchange-panel labels at the base bet-list positions; okDropListGlyph is moved
     * later by OnEndDealCards or ReadGame.
     */
    void InitDropListButtonsGlyph() {
        titleChangeListGlyph = new GlyphObject(gdxGame.segoeFont, changeStr);
        titleChangeListGlyph.setScale(1.2f);
        titleChangeListGlyph.setPosition(betListTitlePos.x, betListTitlePos.y, Align.center);
        titleChangeListGlyph.setColor(textColor);

        okDropListGlyph = new GlyphObject(gdxGame.segoeFont, "OK");
        okDropListGlyph.setScale(0.9f);
        okDropListGlyph.setRotation(-2);
        okDropListGlyph.setPosition(betCenterButPos.x, betCenterButPos.y, Align.center);
        okDropListGlyph.setColor(textColor);

        passDropListGlyphLeft = new GlyphObject(gdxGame.segoeFont, passStr);
        passDropListGlyphLeft.setScale(0.9f);
        passDropListGlyphLeft.setRotation(-2);
        passDropListGlyphLeft.setPosition(betLeftButPos.x, betLeftButPos.y, Align.center);
        passDropListGlyphLeft.setColor(textColor);
    }

    /**
     * OK is dimmed to 0.3 alpha while more cards are selected than the main pack can replace. The
     * holder of the special card sees only a centred OK; other seats also get a pass button on the
     * left.
     */
    void RenderPlayerDropCards() {
        betListSprite.draw(GetBatcher());
        titleChangeListGlyph.draw(GetBatcher());

        float alpha;
        if (dropPack.numCards > mainPack.numCards) alpha = 0.3f;
        else alpha = 1;

        if (playerHaveMushka == 0) centerButtonSprite.draw(GetBatcher(), alpha);
        else {
            leftButtonSprite.draw(GetBatcher());
            passDropListGlyphLeft.draw(GetBatcher());
            rightButtonSprite.draw(GetBatcher(), alpha);
        }

        okDropListGlyph.draw(GetBatcher(), alpha);
        DrawPack(dropPack, false);
    }

    /**
     * Handles a tap during the exchange phase and returns 1 to confirm, -1 to pass or 0 otherwise.
     * OK only answers while dropPack is no larger than mainPack: with 2 cards left in the main
     * pack and 3 selected, OK does nothing.
     */
    int OnTouchUpDropCards(Vector2 v) {
        if (dropPack.numCards <= mainPack.numCards) {
            if (playerHaveMushka == 0) {
                if (centerButtonSprite.getBoundingRectangle().contains(v)) {
                    gdxGame.playSound(gdxGame.assets.clickSound);
                    return 1;
                }
            } else if (rightButtonSprite.getBoundingRectangle().contains(v)) {
                // Repeats the size check already made by the enclosing condition.
                if (dropPack.numCards > mainPack.numCards) return 0;

                gdxGame.playSound(gdxGame.assets.clickSound);
                return 1;
            }
        }

        // The holder of the special card cannot pass.
        if (playerHaveMushka != 0)
            if (leftButtonSprite.getBoundingRectangle().contains(v)) {
                gdxGame.playSound(gdxGame.assets.clickSound);
                return -1;
            }

        // Tapping a selected card returns it to the hand.
        cCard card;
        card = PosUnderCard(dropPack, v);
        if (card != null) {
            dropPack.RemoveCard(card);
            playerPack.AddCard(card);
            ConstructPlayerPack(false);
            return 0;
        }

        // At most five cards, a full hand, can be selected; selection follows the same single-tap
        // or two-tap rule as trick play.
        if (dropPack.numCards < 5) {
            card = PosUnderCard(playerPack, v);
            if (card != null) {
                if (gdxGame.curGameSettings.singleTapMove) {
                    playerPack.checkedCard = null;
                    playerPack.RemoveCard(card);
                    dropPack.AddCard(card);
                    gdxGame.playSound(gdxGame.assets.moveCardSound);
                } else {
                    if (card == playerPack.checkedCard) {
                        playerPack.checkedCard = null;
                        playerPack.RemoveCard(card);
                        dropPack.AddCard(card);
                        gdxGame.playSound(gdxGame.assets.moveCardSound);
                    } else playerPack.CheckCard(card, true);
                }
            } else {
                playerPack.UncheckCard();
                playerPack.CreateCardsPositions();
            }
        }

        return 0;
    }

    /**
     * Exchanges every selected card of the seat on turn: each goes to freePack and is replaced by
     * the main pack's last card, with the special card's holder updated both ways. Callers keep
     * dropPack no larger than mainPack through the OK gate and CheckMessageDrop's cap.
     */
    public void DropCardsFromPlayer() {
        int count = dropPack.numCards;
        for (int i = 0; i < count; i++) {
            cCard drop = dropPack.TakeCard(0);

            if ((drop.GetSuit() == 0)) if (drop.GetPower() == 0) playerHaveMushka = -1;

            gdxGame.playSound(gdxGame.assets.moveCardSound);
            freePack.AddCard(drop);

            cCard cc = mainPack.TakeLastCard(false);

            if ((cc.GetSuit() == 0)) if (cc.GetPower() == 0) playerHaveMushka = playerHand;

            // Replacements for other seats follow globalturnedCards; seat 0's are face up.
            if (playerHand > 0) cc.turned = !globalturnedCards;
            else cc.turned = false;
            players[playerHand].pack.AddCard(cc);
        }

        InitMainPackText();

        if (playerHand == 0) {
            playerPack.SortPack();
            playerPack.CreateCardsPositions();
        }
    }

    /**
     * Divides by the global card multiplier so the panel cards keep about the same size however
     * large cards are set; with a multiplier of 1.25, each panel card is 0.8 × CARD_WIDTH / 1.25
     * wide.
     */
    void InitDropPack() {
        float w = CARD_WIDTH / gdxGame.settings.globalCardMultipler;
        float h = CARD_HEIGHT / gdxGame.settings.globalCardMultipler;
        float k = w / 2;

        dropPack = new cCardPack(betListPos.x - k, betListPos.y + 15, betListPos.x + k, betListPos.y + 15);
        dropPack.SetMaxDistances(w, 0);

        dropPack.SetCardSize(w * 0.8f, h * 0.8f);
        dropPack.addAnimationTime = gdxGame.settings.globalAnimationMultipler * 0.5f;
    }

    /**
     * While the exchange phase lasts, WaitDropCards is polled every frame, and true tells the
     * caller that the update was used.
     */
    boolean GameUpdate(float deltaTime) {
        if (waitDropCards) {
            WaitDropCards(0);
            return true;
        }
        return false;
    }

    /**
     * Resolves one seat's exchange choice, taken from netMessage or, when that is 0, from
     * PlayerDropCards, where 0 means still waiting. Positive values exchange and negative values
     * pass. After the dealer, who exchanges last, waitDropCards ends and the seat after the dealer
     * starts play.
     */
    void WaitDropCards(int netMessage) {

        int move = netMessage;
        if (move == 0) move = PlayerDropCards();
        if (move == 0) return;

        if (move > 0)
        {
            if (NeedSendMessage()) {
                cSocketMessage.DropCard1000Message dropMes = new cSocketMessage.DropCard1000Message();
                // When nothing is selected, cards stays null, and CheckMessageDrop reads that as a
                // confirm with no cards.
                if (dropPack.numCards > 0) {
                    dropMes.cards = new cSocketMessage.cCard[dropPack.numCards];
                    for (int i = 0; i < dropPack.numCards; i++) {
                        dropMes.cards[i] = new cSocketMessage.cCard();
                        dropMes.cards[i].suit = (byte) dropPack.cards[i].GetSuit();
                        dropMes.cards[i].power = (byte) dropPack.cards[i].GetPower();
                    }
                }
                SendMessage(dropMes);
            }

            playerNetMove = 0;
            DropCardsFromPlayer();

            int nextHand = GetNextPlayer(playerHand);
            if (playerHand == playerDeal)
            {
                waitDropCards = false;
                SetPlayerHand(GetNextPlayer(playerDeal));

                startGameRound = true;
            } else SetPlayerHand(nextHand);

            if (!onlineGame) {
                pauseTime = pauseTimeValue;
                constPauseTime = constPauseValue;
            }
        } else
        {

            if (NeedSendMessage()) {
                cSocketMessage.DropCard1000Message dropMes = new cSocketMessage.DropCard1000Message();
                dropMes.cards = new cSocketMessage.cCard[1];
                dropMes.cards[0] = new cSocketMessage.cCard();
                // A suit of -1 is the pass marker that CheckMessageDrop turns back into -1.
                dropMes.cards[0].suit = -1;

                SendMessage(dropMes);
            }
            playerNetMove = 0;
            PlayerPass();
            // A pass that leaves only one seat ends the round inside PlayerPass, so no turn is
            // handed on.
            if (IsRoundOver()) return;

            int nextHand = GetNextPlayer(playerHand);
            if (playerHand == playerDeal)
            {
                waitDropCards = false;
                SetPlayerHand(GetNextPlayer(playerDeal));

                startGameRound = true;
            } else SetPlayerHand(nextHand);

            if (!onlineGame) {
                pauseTime = pauseTimeValue;
                constPauseTime = constPauseValue;
            }
        }


    }

    /**
     * Discards the selection and the whole hand of the seat on turn, marks it with -1 takes and
     * removes it from the round. When one seat remains, that seat's hand is revealed, it is
     * credited with 5 takes and the round ends; for a plain seat that means -5.
     */
    void PlayerPass() {
        int count = dropPack.numCards;
        for (int i = 0; i < count; i++) {
            cCard drop = dropPack.TakeCard(0);
            if ((drop.GetSuit() == 0)) if (drop.GetPower() == 0) playerHaveMushka = -1;
            freePack.AddCard(drop);
        }

        count = players[playerHand].pack.numCards;
        for (int i = 0; i < count; i++) {
            cCard drop = players[playerHand].pack.TakeLastCard();
            if ((drop.GetSuit() == 0)) if (drop.GetPower() == 0) playerHaveMushka = -1;
            freePack.AddCard(drop);
        }

        gdxGame.playSound(gdxGame.assets.moveCardSound);

        numTakes[playerHand] = -1;
        numPlayersInRound--;
        if (numPlayersInRound == 1) {
            waitDropCards = false;
            for (int i = 0; i < NUM_PLAYERS; i++)
                if (numTakes[i] < 0) continue;
                else {
                    count = players[i].pack.numCards;
                    for (int j = 0; j < count; j++) players[i].pack.cards[j].turned = false;
                    numTakes[i] = 5;
                    break;
                }
            RoundOver();
        }

    }


    /**
     * Gets the current seat's exchange decision. For typePlayer 0, it comes from AutoMove when
     * test or auto mode is on, otherwise from the value the touch handler left in playerNetMove.
     * Computer seats decide locally offline; online, the server decides for them when it sends,
     * and otherwise the decision is read from the network.
     */
    int PlayerDropCards() {
        if (players == null) return 0;
        if (players[playerHand].typePlayer == 0) {
            if (testMode || autoMove) {
                autoMove = false;
                return AutoMove();
            }

            return playerNetMove;
        } else {
            if (!onlineGame) return ((cPlayerComputerMushka) players[playerHand]).DropCards();
            else {
                if (gdxGame.netServer != null)
                    if (NeedSendMessage())
                        return ((cPlayerComputerMushka) players[playerHand]).DropCards();

                return CheckMessageDrop();
            }
        }
    }

    /**
     * Turns a DropCard1000Message into a decision: no cards means confirm, a first card with a
     * negative suit means pass, and otherwise the named cards are moved from the hand into
     * dropPack, skipping any not found and stopping once dropPack matches the main pack's size.
     */
    public int CheckMessageDrop() {
        Object obj = GetNetMessage();
        if (obj == null) return 0;

        if (obj.getClass() == cSocketMessage.DropCard1000Message.class) {
            cSocketMessage.DropCard1000Message mes = (cSocketMessage.DropCard1000Message) obj;

            lastMessageID = mes.id;
            if (mes.cards == null || mes.cards.length == 0 || mes.cards[0] == null) return 1;

            if (mes.cards[0].suit < 0) {
                return -1;
            }

            for (int i = 0; i < mes.cards.length; i++) {
                if (mes.cards[i] == null) continue;
                if (dropPack.numCards >= mainPack.numCards) break;
                cCard card = players[playerHand].pack.TakeCard(mes.cards[i].suit, mes.cards[i].power, false);
                if (card == null) continue;
                dropPack.AddCard(card);
            }
            players[playerHand].pack.CreateCardsPositions();
            return 1;
        }

        return 0;
    }

    /**
     * Draws the main pack's remaining-card counter; the text is refreshed every frame only while
     * dealing, and otherwise uses the cached value.
     */
    void RenderMainPackAddition() {
        if (mainPack.numCards <= 0) return;
        if (mainPackAddText == null) return;

        if (processDealCard) mainPackAddText = Integer.toString(mainPack.numCards);

        // The badge is drawn at 0.7 alpha, then the batch colour is restored to white before the
        // number is drawn.
        GetBatcher().setColor(1, 1, 1, 0.7f);
        GetBatcher().draw(gdxGame.assets.textRoundTR, mainPackRoundPos.x, mainPackRoundPos.y, 60, 60);

        GetBatcher().setColor(Color.WHITE);
        simpleFont.draw(GetBatcher(), mainPackAddText, mainPackTextPos.x, mainPackTextPos.y);
    }

    void InitMainPackText() {
        mainPackAddText = Integer.toString(mainPack.numCards);
    }

    /**
     * True when card1 beats card2. In the same suit the lower power wins, so power 0 is the
     * strongest; a trump beats any other suit, and an off-suit card never wins. For example, (1,0)
     * beats (1,3).
     */
    public boolean CardWin(cCard card1, cCard card2) {
        int suit1 = card1.GetSuit();
        int suit2 = card2.GetSuit();

        if (suit1 == suit2) return card1.GetPower() < card2.GetPower();
        if (card1.GetSuit() == trumpSuit) return true;
        return false;
    }

    /**
     * Returns the bet value from a Bet1000Message; the action sound only plays when the seat on
     * turn is the last seat.
     */
    public int CheckMessageFirstBet() {
        Object obj = GetNetMessage();
        if (obj == null) return 0;

        if (obj.getClass() == cSocketMessage.Bet1000Message.class) {
            cSocketMessage.Bet1000Message mes = (cSocketMessage.Bet1000Message) obj;

            lastMessageID = mes.id;

            int lastPlayer = NUM_PLAYERS - 1;
            if (playerHand == lastPlayer) gdxGame.playSound(gdxGame.assets.actionSound);

            if (gdxGame.settings.internetGame) if (gdxGame.netClient != null)
                gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage) obj).id);

            int move = mes.bet;
            DestroyMessage(mes);

            return move;
        }

        return 0;
    }

    /**
     * Same handling as CheckMessageFirstBet for the second bet round.
     */
    public int CheckMessageSecondBet() {
        Object obj = GetNetMessage();
        if (obj == null) return 0;

        if (obj.getClass() == cSocketMessage.Bet1000Message.class) {
            cSocketMessage.Bet1000Message mes = (cSocketMessage.Bet1000Message) obj;

            int lastPlayer = NUM_PLAYERS - 1;
            lastMessageID = mes.id;
            if (playerHand == lastPlayer) gdxGame.playSound(gdxGame.assets.actionSound);

            if (gdxGame.settings.internetGame) if (gdxGame.netClient != null)
                gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage) obj).id);

            int move = mes.bet;
            DestroyMessage(mes);

            return move;
        }
        return 0;
    }

    /**
     * In online internet games, each seat's round change is sent in combCode before the base
     * round-over runs; the turn is then reset to seat 0.
     */
    void SetRoundOver() {

        if (onlineGame && gdxGame.settings.internetGame) {
            cSocketMessage.HoldemCombMessage addMes = new cSocketMessage.HoldemCombMessage();
            addMes.combCode = new int[NUM_PLAYERS];
            for (int i = 0; i < NUM_PLAYERS; i++) addMes.combCode[i] = points[i] - prevPoints[i];

            SendMessage(addMes);
        }

        timeToRoundOver = System.currentTimeMillis();
        showTimeDigits = false;

        SetPlayerHand(0);
        super.SetRoundOver();
    }

    /**
     * Online games cannot be surrendered.
     */
    boolean CanNotSurrender() {
        return onlineGame;
    }

    /**
     * Five seats need a wider result spacing, set before the base list is loaded.
     */
    void LoadRoundResultList() {
        if (NUM_PLAYERS == 5) roundResultDX = 100;
        super.LoadRoundResultList();
    }

    /**
     * Handles a finish announcement by the seat on turn, and broadcasts it as bet 100 when this
     * side sends. If the seat's total plus its pending change reaches zero or below, it wins at
     * once with 0 points. Otherwise it is fined 5 points: a seat on 4 points with 3 takes would
     * reach 1, so it goes to 9.
     */
    void SpecialMove() {

        if (NeedSendMessage()) {
            cSocketMessage.Bet1000Message mes1 = CreateBet1000Message(100);
            SendMessage(mes1);
        }

        playerNetMove = 0;

        int add = CalcAddPoints(playerHand);
        if (points[playerHand] + add <= 0) {
            points[playerHand] = 0;
            if (listPointsLabels != null) listPointsLabels[playerHand].setText(String.valueOf(points[playerHand]));

            String name = playersNames[playerHand];
            String text;
            if (GetLang() == 0) text = name + " объявил о завершении игры";
            else if (GetLang() == 1) text = name + " оголосив про завершення гри";
            else text = name + " announced the completion of the game";
            gdxGame.ShowToast(text);

            playerWin = playerHand;
            gameOver = true;
            for (int i = 0; i < players[playerHand].pack.numCards; i++)
                players[playerHand].pack.cards[i].turned = false;

            OnGameOver(playerWin);
            InitPointsList();
            SetRoundOver();
        } else {
            // Only seat 0's wrong announcement hides the finish button.
            if (playerHand == 0) errorEndGame = true;
            points[playerHand] += 5;
            if (listPointsLabels != null) listPointsLabels[playerHand].setText(String.valueOf(points[playerHand]));

            String name = playersNames[playerHand];
            String text;
            if (GetLang() == 0) text = name + " ошибся в завершении игры";
            else if (GetLang() == 1) text = name + " помилився в завершення гри";
            else text = name + " made a mistake in completing the game";

            gdxGame.ShowToast(text);
        }
    }

    void OnSurrender(int player) {
    }

    void InitPlayersNamesColors() {
    }
}
