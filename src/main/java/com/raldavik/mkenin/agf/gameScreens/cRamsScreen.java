/*
 * Runs a five-card trick-taking game in which every player's score starts at startPoints and
 * counts down, and the first player to reach zero wins. A round goes through a deal, then either
 * an optional swap of the whole hand for the prikup pack (WaitChangeToPrikup) or a card-drop phase
 * (WaitDropCards), then possibly the dealer's swap for the face-up trump (WaitChangeToTrump), and
 * then trick play through OnGameMove, NextPlayerMoveCard and DropTableCards until the trick
 * winner's hand is empty and RoundOver scores it. GameUpdate checks the phase flags
 * waitChangeAllCardsToPrikup, waitDropCards and waitChangeToTrump in that order on each update.
 * Each handler takes its result from a local tap (playerNetMove), a computer choice or a network
 * message, so the same result codes (0 no decision yet, positive accept, -1 or -10 refuse or pass,
 * 10 announce, 100 finish) are used on every path. WriteGame and ReadGame store the same fields in
 * a fixed order so that a saved game can be resumed.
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
import com.raldavik.mkenin.agf.agreeds.RamsAgreed;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.cardPacks.cPlayerCardPack;
import com.raldavik.mkenin.agf.cardPacks.cTablePackMushka;
import com.raldavik.mkenin.agf.graph.GlyphObject;
import com.raldavik.mkenin.agf.graph.GraphObject;
import com.raldavik.mkenin.agf.graph.GraphObjectText;
import com.raldavik.mkenin.agf.graph.TextActor;
import com.raldavik.mkenin.agf.graph.cSimpleDialog;
import com.raldavik.mkenin.agf.players.cPlayerComputerRams;
import com.raldavik.mkenin.agf.players.cPlayerHuman;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.agf.statistic.cStatistic;
import com.raldavik.mkenin.agf.statistic.cStatisticRams;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Slot 0 of players is the local human built by InitHumanPlayer, and InitComputerPlayers fills
 * slots 1 and up. Every per-player array in this class uses that same index and is sized
 * NUM_PLAYERS.
 */
public class cRamsScreen extends cBaseMultiplayerGameScreen {
    /**
     * Caption drawn on the listochek sprite. Tapping that sprite opens TryFinish, which asks
     * whether to announce the end of the game.
     */
    GlyphObject endGameGlyph;
    /**
     * Centres of the two note sprites, both to the right of the human pack. objavPos lies one
     * saySize.y above sayPos, so the announce button sits above the finish button.
     */
    Vector2 sayPos, objavPos, saySize;
    /**
     * Caption drawn on listochekObjav. Tapping it opens the announcement panel (waitObjava).
     */
    GlyphObject sayGlyph;

    /**
     * NewGame overwrites this with 15 or 30, or with 100 or 150 when useAces is on. DropTableCards
     * also puts a player back to this value when a trick would bring their score to zero or below.
     */
    int startPoints=25;        // начальное значение очков

    /**
     * Used as buttons. OnTouchDownPlayerMove hit-tests their bounding rectangles: listochek leads
     * to TryFinish and listochekObjav opens the announcement panel.
     */
    Sprite listochek, listochekObjav;

    public boolean canSayBoys =true;   // можно объявлять мальцы
    /**
     * Each entry is -1 after the player passed (PlayerPass) and 5 for the only player left when
     * all others passed. DropTableCards sets it to 0 when the player missed announcing the finish.
     * CalcAddPoints chooses its scoring branch by the sign of this value.
     */
    public int[] numTakes;     // кол-во взяток по каждому игроку
    boolean waitDropCards=false; // ждем сброса карт
    boolean waitChangeToTrump=false; // ждем замены карты на козырь
    boolean dontStartMove=true;    // в раунде еще не было хода
    /**
     * Set by DropCardsFromPlayer when the dealer takes the face-up trump. From then on RenderHint
     * draws the faded fantomTrump even though mainPack still has cards.
     */
    boolean renderFantomTrump=false;
    /**
     * NewRound builds it as a copy of mainPack.cards[0], rotated by startAngle-90 and shifted half
     * a card length, so it marks the trump suit after the real card leaves the deck.
     */
    cCard fantomTrump; // дублер козыря
    /**
     * Set only for player 0, by SpecialMove, after a wrong finish announcement. Cleared at each
     * new round and after each trick.
     */
    boolean errorEndGame=false; // ошибка объявления об окончании игры
    public boolean[] errorFinish; // игрок не объявил о завершении игры вовремя

    /**
     * Second title line (to a trump card) drawn under titleChangeListGlyph while the dealer's
     * trump-swap panel is open.
     */
    GlyphObject toTrumpGlyph;

    /**
     * -1 means no marriage card is awaited. DropTableCards also clears it when someone other than
     * the awaited player wins the trick, because that player then no longer leads.
     */
    int waitSecondMarriageCard = -1;      // игрок, от которого ждем вторую карту марьяжа

    /**
     * Recomputed by SetPlayerHand through FindMariage each time the turn passes. While it is set,
     * CheckPlayerCard limits a lead to the trump card of power 1.
     */
    boolean findMarriage=false;             // у игрока на ходу есть марьяж
    /**
     * Set once the dealer has swapped for the face-up trump. ReadGame checks it so that it does
     * not turn mainPack's first card face up again after the swap.
     */
    boolean changedTrump=false;             // сменили козыря

    /**
     * FindRams sets this after a four-ace combination, so that no ace or boys labels appear on
     * that round's result sheet.
     */
    boolean dontShowAces=false;             // не показывать тузы над взятками
    /**
     * Four entries indexed by suit. An entry is set once that suit's power-3 card has been
     * announced this round, and CheckCombination then rejects a second announcement that includes
     * the same suit.
     */
    public boolean[] boysInComb;
    /**
     * Per player. FindRams marks the player whose hand formed the combination, and
     * InitRoundResultPoints prints a label over that player's result when their round delta is
     * negative.
     */
    boolean[] findRams;
    /**
     * Index is the suit. For example, an ace of suit 2 is worth 15, and one ace of each suit adds
     * up to 5+10+15+20 = 50.
     */
    int[] acePower={5,10,15,20};            // очки за тузы по мастям
    /**
     * Indexed by card power. GetNumPoints sums these values to decide which of two hands that are
     * all one suit wins in FindRams. For example, a hand with powers 0 and 4 scores 11+10 = 21.
     */
    int[] cardPower={11,5,4,2,10,9,8,7,6,5,4,3,2};
    /**
     * Set to 10 for four announced cards and to 5 for a pair. It is lowered when the deduction
     * would push the score below zero, so it holds the points actually removed.
     */
    int[] boysPoints;                       // очки, снятые за мальцы
    /**
     * Filled in OnEndDealCards from the dealt hand. DropCardsFromPlayer and WaitChangeToPrikup
     * adjust it as cards are exchanged, and PlayerPass sets it to 0 for the last player left.
     */
    int[] playerAcesPoints;             // очки за тузы каждого игрока
    /**
     * Set by PlayerPass when passLimit is on. Only NewGame reallocates it, so a player marked here
     * cannot pass or drop again in later rounds of the same game.
     */
    public boolean[] cantDropCards;
    public cCardPack[] playersWinPacks; // взятки игроков
    GlyphObject[] roundBetSayPass;
    GlyphObject[] roundBetSayPlay;

    /**
     * Filled with the last five cards of mainPack in OnEndDealCards when the prikup option is on.
     * It becomes empty once one player takes it, so later players are only offered No or Drop.
     */
    public cCardPack prikup;                      // карты из прикупа
    boolean waitChangeAllCardsToPrikup=false;   // ожидаем замены всех карт на прикуп
    /**
     * Index of the player who took the prikup, or -1. That player leads the first trick, as set in
     * FinishChangeToPrikup and WaitChangeToTrump.
     */
    int plChangePrikup=-1;

    float timeToRenderRoundTorg=0;
    /**
     * When set, RoundOver does not call CalcAddPoints, because FindRams has already changed the
     * scores directly.
     */
    boolean ramsRound=false;    // рамсовый раунд

    /**
     * Holds at most five cards: OnTouchUpDropCards stops adding at five. DropCardsFromPlayer
     * replaces each card in it with one from mainPack.
     */
    public cCardPack dropPack;            // карты для сброса

    /**
     * Holds copies of the player's cards, not the cards themselves. The matching canMove entries
     * mark which hand cards have been picked (AddPlayerCardToComb).
     */
    public cCardPack selectComb;     // собранные карты для комбинаций 2 или 4 (мальцы; рамсы)

    /**
     * True while the human builds an announcement. RenderGame then draws the selection panel
     * instead of the normal buttons, and taps go to CheckObjavaClicks.
     */
    boolean waitObjava=false;

    /**
     * Countdown in seconds, started at 5 after a valid boys announcement reveals cards. When it
     * reaches zero, RunTimeUpdate turns every opponent card face down again.
     */
    float timeToHideCards=0;

    /**
     * Captions for the bet-list panel. The title and OK texts are shared by the drop and
     * trump-swap panels, and the left captions read Drop or pass depending on the panel.
     */
    GlyphObject titleChangeListGlyph,titleObjavaListGlyph,okDropListGlyph,objavaOKGlyph,
                passDropListGlyphLeft,noDropListGlyphLeft;

    /**
     * Indexed by the language setting (0, 1 or 2), like every three-entry string array in this
     * class.
     */
    String[] dropStr={"Сброс","Скидання","Drop"};

    /**
     * Offline games wait 0.5 times the animation multiplier between steps and online games 0.2
     * times. gameOver starts true, and NewGame is the place where play is set up.
     */
    public cRamsScreen(final GdxGame gdxGame) {
        super(gdxGame, "rams", (byte) 27);
        showRoundResult=true;

        oneWinner=true;
        autoSendGameMove=true;
        playerCanMoveUse=false; // движение игрока сейчас реализовано с помощью кнопок (а не жестами)

        gameOver=true;

        ShowList();
        newGameResetPoints=true;
        points = new int[6];

        if (onlineGame) {
            pauseTimeValue=gdxGame.settings.globalAnimationMultipler*0.2f;
        }
        else {
            pauseTimeValue=gdxGame.settings.globalAnimationMultipler*0.5f;
        }
    }

    /**
     * Counts cards of one suit in any pack. CheckCombination uses it to test whether a five-card
     * announcement is all one suit.
     */
    public int GetNumSuit(cCardPack pack,int suit) {
        int num=0;
        for (int i=0; i<pack.numCards; ++i) {
            if (pack.cards[i].GetSuit()==suit) num++;
        }
        return num;
    }

    @Override
    void InitNumCardsOnSuit() {
        // Deck size grows with the table: NUM_CARD is 8 below four players, 9 at four and 13
        // above, so five cards per player plus the prikup and swap cards still fit in the deck.
        if (gdxGame.settings.ramsAgreed.players<4) NUM_CARD=8;
        else if (gdxGame.settings.ramsAgreed.players==4) NUM_CARD=9;
        else NUM_CARD=13;
    }

    @Override
    void InitNumPlayers() {
        NUM_PLAYERS=gdxGame.settings.ramsAgreed.players;
    }

    @Override
    void InitDealCards() {
        // Five cards per player. The prikup swap, PlayerPass giving the last player 5 takes, and
        // FindRams' numCards==5 checks all assume this hand size.
        NUM_CARDS_ON_PLAYER=5; // кол-во карт на игрока
        DEAL_CARDS_QUEUE=1;
    }

    @Override
    void InitHumanPlayer() {
        // The human pack spans from 350 left of the screen centre to 100 right of it, along the
        // bottom edge.
        playerPack=new cPlayerCardPack(GetScreenHalfWidth()-350,0,GetScreenHalfWidth()+100,0,gdxGame);
        players[0]=new cPlayerHuman(playerPack);

        playerPack.SetMaxDistances(CARD_WIDTH/1.1f,0);
        iconPos[0]=new Vector2(playerPack.x-CARD_WIDTH*playerSizeMultipler/2,
                playerPack.y+CARD_HEIGHT*playerSizeMultipler/2 + playerPack.checkedLength/1.4f);
        // A selected card rises by a third of the card height.
        playerPack.checkedLength=CARD_HEIGHT/3;

        playerPack.SetAngle(50,-50);

        // пачка взяток игрока
        playersWinPacks[0]=new cCardPack(playerPack.x+100,-300,playerPack.x+100,-200);
    }

    @Override
    void InitSomePlayersValues() {
        // Must be allocated before InitHumanPlayer and InitComputerPlayers write their win packs
        // into it.
        playersWinPacks=new cCardPack[NUM_PLAYERS];
    }

    @Override
    public void SetDefaults() {
        // Set before the base SetDefaults call so that call already sees the shift.
        // LoadRoundResultList changes it again for five players.
        roundResultDX=-100;
        super.SetDefaults();
        tableHintPos=new Vector2(GetScreenHalfWidth(),GetScreenHalfHeight()-CARD_HEIGHT*0.7f);

        saySize=new Vector2(330,120);
        // The note sprites sit one saySize.x to the right of the human pack's right end, a quarter
        // card high.
        sayPos=new Vector2(playerPack.maxX+saySize.x,CARD_HEIGHT/4);
        objavPos=new Vector2(playerPack.maxX+saySize.x,CARD_HEIGHT/4+saySize.y);

        // Discarded cards land in a loose heap: they are not composed into a fan and each gets up
        // to 20 degrees of random tilt.
        freePack.compose=false;
        freePack.randomAngle=20;
        freePack.SetAngle(90,90);
        freePack.addAnimationTime=gdxGame.settings.globalAnimationMultipler*0.5f;

        // Large card settings shrink only the deck. For example, a multiplier of 1.2 draws the
        // deck at 0.8 of card size.
        if (gdxGame.settings.globalCardMultipler>1.1f) {
            mainPack.SetCardSize(CARD_WIDTH*(2-gdxGame.settings.globalCardMultipler),CARD_HEIGHT*(2-gdxGame.settings.globalCardMultipler));
        }

        timePos=new Vector2(GetScreenWidth()-40,40);

        tableCardSize=new Vector2(CARD_WIDTH*1,CARD_HEIGHT*1);
        // A cTablePackMushka stores which player laid each card (nPlayerCards), which GetTableWin
        // uses to map the winning card back to a player.
        tablePack = new cTablePackMushka(GetScreenHalfWidth() - 100, GetScreenHalfHeight() + 5, GetScreenHalfWidth() + 70, GetScreenHalfHeight() + 80,NUM_PLAYERS);
        tablePack.SetCardSize(tableCardSize);

        // Shows the previous trick at 0.8 scale. DropTableCards copies the trick here before
        // giving the real cards away.
        prevTablePack=new cTablePackMushka(GetScreenHalfWidth() - 80,GetScreenHalfHeight()+50,GetScreenHalfWidth()+35,GetScreenHalfHeight()+130,NUM_PLAYERS);
        prevTablePack.SetCardSize(new Vector2(CARD_WIDTH*0.8f,CARD_HEIGHT*0.8f));

        mainPackRoundPos=new Vector2(mainPack.x,mainPack.y-30);
        mainPackTextPos=new Vector2(mainPack.x+10,mainPack.y+15);

        // Both packs are built from betListPos and card sizes, so these calls stay after the base
        // defaults have set those values.
        InitDropPack();
        InitPrikup();
    }

    @Override
    void NewRound() {
        mainPack.rotateFirstCard=false;
        mainPack.turnFirstCard=false;
        showTimeDigits=true;
        changeCardsDialog=null;
        // The packs are reset only when they already exist, because SetDefaults is where they are
        // built.
        if (dropPack!=null) dropPack.Reset();
        if (selectComb!=null) selectComb.Reset();

        canSayBoys =true;
        // The dealer is chosen before the base round setup. FindFirstHand and the end of each swap
        // phase start from the player after playerDeal.
        NewRoundSetPlayerDeal();
        errorEndGame=false;

        renderFantomTrump=false;
        // All per-round arrays are reallocated here, so a pass (-1 in numTakes) or an announced
        // suit does not carry into the next round.
        numTakes = new int[NUM_PLAYERS];
        errorFinish = new boolean[NUM_PLAYERS];
        boysInComb = new boolean[4];
        findRams = new boolean[NUM_PLAYERS];
        boysPoints=new int[NUM_PLAYERS];
        numPlayersInRound=NUM_PLAYERS;
        changedTrump=false;
        dontShowAces=false;
        waitChangeAllCardsToPrikup=false;

        // The base round setup runs here. The steps after it read mainPack.cards[0] and
        // mainPack.numCards, so they must stay after this call.
        super.NewRound();
        plChangePrikup=-1;

        waitObjava=false;
        ramsRound=false;

        waitChangeToTrump=false;
        findMarriage=false;
        waitSecondMarriageCard =-1;

        playerAcesPoints=new int[NUM_PLAYERS];
        if (prikup!=null) prikup.Reset();
        // Text of the remaining-cards badge drawn by RenderMainPackAddition.
        mainPackAddText=Integer.toString(mainPack.numCards);

        if (playerNames==null) InitPlayerNames();
        for (int i=0;i<NUM_PLAYERS;++i) {
            players[i].pack.addAnimationTime=0.5f; // скорость раздачи
            // The dealer's name is shown in yellow and every other name in white.
            if (i==playerDeal) playerNames[i].setColor(Color.YELLOW);
            else playerNames[i].setColor(Color.WHITE);
        }

        // The trump suit is the suit of the deck's first card, which OnEndDealCards turns face up.
        trumpSuit=mainPack.cards[0].GetSuit();
        waitDropCards=false;

        dontStartMove=true;

        timeToRenderRoundTorg=3;

        // Snapshot of scores at the start of the round. InitPointsList and SetRoundOver subtract
        // it to get each player's round delta.
        System.arraycopy(points, 0, prevPoints, 0, NUM_PLAYERS);
        waitNewRound=false;

        for (int  i=0;i<NUM_PLAYERS;++i) {
            playersWinPacks[i].Reset();
        }

        // Names are refreshed except in the very first round of an internet game.
        if (!gdxGame.settings.internetGame || numRounds>0) {
            for (int i=0;i<NUM_PLAYERS;++i) {
                if (playerNames!=null) playerNames[i].setText(playersNames[i]);
            }
        }

        ++numRounds;

        // fantomTrump is a copy, so the marker stays on screen after the dealer takes the real
        // trump in DropCardsFromPlayer.
        fantomTrump=new cCard(mainPack.cards[0]);
        fantomTrump.setOriginCenter();
        fantomTrump.setRotation(mainPack.startAngle-90);
        fantomTrump.translateX(CARD_HEIGHT/2.3f);
    }

    // assign player deal
    @Override
    void NewRoundSetPlayerDeal() {
        // Проверяем на смену раздающего (для НОВОГО раунда)
        if ((gdxGame.netClient==null && !lastRedeal) || (gdxGame.settings.internetGame && !lastRedeal)) {
            // After a redeal (lastRedeal) the dealer stays the same. Otherwise the deal moves to
            // the next player, falling back to player 0 when NextPlayer returns -1.
            if (playerDeal>=0) {
                playerDeal=NextPlayer(playerDeal);
                if (playerDeal<0) playerDeal=0;
            } else playerDeal=gdxGame.assets.rand.nextInt(players.length);
        }
    }

    @Override
    void NewGame() {
        // Offline games reload settings from storage first. When the agreed player count differs
        // from the current layout, SetDefaults and the labels are rebuilt.
        if (!onlineGame) gdxGame.settings.load();
        if (gdxGame.settings.ramsAgreed.players!=NUM_PLAYERS) {
            SetDefaults();
            InitListNamesLabels();
        }

        // In the hard game the visual card hints are turned off.
        if (gdxGame.settings.ramsAgreed.hardGame) GdxGame.visualCardHint=false;

        // The start total depends on two options: without aces 15 (short) or 30, and with aces 100
        // (short) or 150, because ace values (5 to 20 each) make swings much larger.
        if (!gdxGame.settings.ramsAgreed.useAces) {
            if (gdxGame.settings.ramsAgreed.shortGame) startPoints=15;
            else startPoints=30;
        } else {
            if (gdxGame.settings.ramsAgreed.shortGame) startPoints=100;
            else startPoints=150;
        }

        baseTimeToAutoMove=20;

        playerCanMoveUse=false; // движение игрока сейчас реализовано с помощью кнопок (а не жестами)
        playerWin=-1;
        ClearRoundOver();
        cantDropCards=new boolean[NUM_PLAYERS];
        mainPack.rotateFirstCard=false;
        mainPack.turnFirstCard=false;
        if (playerNames!=null) {
            for (TextActor na:playerNames) {
                na.setColor(Color.WHITE);
            }
        }

        points = new int[NUM_PLAYERS];
        prevPoints = new int[NUM_PLAYERS];
        // Everyone starts at startPoints and play counts down toward zero.
        for (int i=0;i<NUM_PLAYERS;++i) points[i]=startPoints;

        // Labels are rebuilt when the player count changed. Otherwise the existing labels only get
        // the new totals.
        if (listPointsLabels!=null && listPointsLabels.length!=NUM_PLAYERS) {
            InitListNamesLabels();
        } else {
            for (int i = 0; i < NUM_PLAYERS; ++i) {
                if (listPointsLabels != null) listPointsLabels[i].setText(String.valueOf(points[i]));
            }
        }
        newGameResetPoints=false;
        super.NewGame();

        // -1 means no trump suit yet. OnEndDealCards sets the real suit after the deal.
        playerPack.SetSuitTrump(-1); // нет козыря

        gameDraw=false;
        ConstructPlayerPack(false);
    }

    @Override
    public void LoadResources() {
        super.LoadResources();

        // фон
        Texture back= LoadTexture("backgrounds/games/" + gdxGame.settings.getBackgroundFileName(cSettings.GAME_TYPE.RAMS));
		// Only the 1024×682 top-left area of the background texture is used.
		backGroundTR=new TextureRegion(back,0,0,1024,682);

        // Both note sprites use the same 512×205 region, scaled to saySize and centred on sayPos
        // and objavPos.
        listochek=CreateSprite("universal/listochek.png",0,0,512,205);
        listochek.setSize(saySize.x,saySize.y);
        listochek.setCenter(sayPos.x,sayPos.y);

        listochekObjav=CreateSprite("universal/listochek.png",0,0,512,205);
        listochekObjav.setSize(saySize.x,saySize.y);
        listochekObjav.setCenter(objavPos.x,objavPos.y);

        String[] endGameStr={"завершить игру","завершити гру","finish the game"};
        endGameGlyph=new GlyphObject(gdxGame.segoeFont,endGameStr[gdxGame.settings.language]);
        endGameGlyph.setScale(0.53f);
        endGameGlyph.setPosition(sayPos.x,sayPos.y+10,Align.center);
        endGameGlyph.setColor(textColor);

        String[] objavStr={"Объявить","Оголосити","Announce"};
        sayGlyph=new GlyphObject(gdxGame.segoeFont,objavStr[gdxGame.settings.language]);
        sayGlyph.setScale(0.6f);
        sayGlyph.setPosition(objavPos.x,objavPos.y+10,Align.center);
        sayGlyph.setColor(textColor);

        roundBetSayPass=new GlyphObject[NUM_PLAYERS];
        roundBetSayPlay=new GlyphObject[NUM_PLAYERS];
        for (int i=0;i<NUM_PLAYERS;++i) {
            roundBetSayPass[i]=new GlyphObject(gdxGame.segoeFontBold,passStr);
            roundBetSayPass[i].setScale(0.6f);
            roundBetSayPass[i].setPosition(playerCenterPoint[i].x,playerCenterPoint[i].y,Align.center);
            roundBetSayPass[i].setColor(Color.BLACK);

            roundBetSayPlay[i]=new GlyphObject(gdxGame.segoeFontBold,playStr);
            roundBetSayPlay[i].setScale(0.55f);
            roundBetSayPlay[i].setPosition(playerCenterPoint[i].x,playerCenterPoint[i].y,Align.center);
            roundBetSayPlay[i].setColor(Color.BLACK);
        }

        // The win, loss and draw banners share one spot 320 pixels from the right edge, centred
        // vertically.
        winSprite.setCenter(GetScreenWidth()-320,GetScreenHeight()/2);
        lostSprite.setCenter(GetScreenWidth()-320,GetScreenHeight()/2);
        drawSprite.setCenter(GetScreenWidth()-320,GetScreenHeight()/2);

        // Needs betListTitlePos and the button positions from the base layout.
        InitDropListButtonsGlyph();
    }

    @Override
    void RenderPacks() {
        super.RenderPacks();
        // The remaining-cards badge is drawn after the base packs so that it lies on top of the
        // deck.
        RenderMainPackAddition();
    }

    @Override
    void RenderGame(float delta) {

        // While a player has surrendered, a marker image is drawn over that player's centre point.
        if (SurrenderPlayer>=0) {
            if (firstSurrender) {
                firstSurrender=false;
            }

            GetBatcher().draw(gdxGame.assets.sdausTextTextureRegion,playerCenterPoint[SurrenderPlayer].x-110,playerCenterPoint[SurrenderPlayer].y-50,220,100);
        }

        // Taken tricks are drawn for every player, including those placed off screen.
        for (int i = 0; i < NUM_PLAYERS; ++i) {
            DrawPack(playersWinPacks[i],false);
        }

        if (waitChangeAllCardsToPrikup) {
            // The prikup dialog is created only once per swap turn: changeCardsDialog stays set
            // until FinishChangeToPrikup or NewRound clears it.
            if (playerHand==0 && changeCardsDialog==null) ShowChangeCardDialog();
        }
        else if (waitObjava && playerHand==0 && !IsRoundOver() && !waitNewRound && !processDealCard) {
            RenderObjava();
        }
        else { // обычный режим

            // The drop and trump-swap panels are drawn only while the human has the turn, the
            // round is running and no deal animation is playing.
            if (waitDropCards && playerHand==0 && !IsRoundOver() && !waitNewRound && !processDealCard) RenderPlayerDropCards();
            if (waitChangeToTrump && playerHand==0 && !IsRoundOver() && !waitNewRound && !processDealCard) RenderPlayerChangeTrump();

            // рисуем кнопку завершения игры
            if (!IsRoundOver() && playerHand==0 && !processDealCard && playerPack.numCards>0 && !waitNewRound) {
                listochek.draw(GetBatcher());
                endGameGlyph.draw(GetBatcher());
            }

            // рисуем кнопку объявлений комбинаций
            if (!IsRoundOver() && playerHand==0 && !processDealCard && playerPack.numCards>0 && !waitNewRound && dropPack.numCards==0) {
                listochekObjav.draw(GetBatcher());
                sayGlyph.draw(GetBatcher());
            }
        }

        DrawPack(freePack,false);
    }


    @Override
    void InitPlayerNames() {
        // Old labels are removed from the stage first, so rebuilding after a player-count change
        // leaves no stale names behind.
        if (playerNames!=null) {
            for (TextActor na:playerNames) {
                if (na!=null) na.remove();
            }
        }
        playerNames=new TextActor[NUM_PLAYERS];
        TextActor label=new TextActor(gdxGame.segoeFontBold,playersNames[0]);
        label.setScale(0.6f);
        label.setPosition(iconPos[0].x+50,iconPos[0].y, Align.left);
        stageDown.addActor(label);
        playerNames[0]=label;
        if (playersNames[1]!=null) {
            label=new TextActor(gdxGame.segoeFontBold,playersNames[1]);
            label.setScale(0.6f);
            label.setPosition(iconPos[1].x+50,iconPos[1].y, Align.left);
            stageDown.addActor(label);
            playerNames[1]=label;
        }

        // With three players the right-hand player's name is turned 270 degrees to run along the
        // side edge.
        if (players.length==3 && playersNames[2]!=null) {
            label=new TextActor(gdxGame.segoeFontBold,playersNames[2]);
            label.setScale(0.6f);
            label.setRotation(270);
            label.setPosition(iconPos[2].x,iconPos[2].y+30, Align.right);
            stageDown.addActor(label);
            playerNames[2]=label;
        }

        // Layouts with four or more players follow the seat order of InitComputerPlayers: the top
        // players get horizontal labels and the side players rotated ones.
        if (players.length==4 && playersNames[2]!=null && playersNames[3]!=null) {
            label=new TextActor(gdxGame.segoeFontBold,playersNames[2]);
            label.setScale(0.6f);
            label.setPosition(iconPos[2].x+30,iconPos[2].y, Align.left);
            stageDown.addActor(label);
            playerNames[2]=label;

            label=new TextActor(gdxGame.segoeFontBold,playersNames[3]);
            label.setScale(0.6f);
            label.setRotation(270);
            label.setPosition(iconPos[3].x,iconPos[3].y+30, Align.right);
            stageDown.addActor(label);
            playerNames[3]=label;
        }

        if (players.length==5 && playersNames[2]!=null && playersNames[3]!=null && playersNames[4]!=null) {
            label=new TextActor(gdxGame.segoeFontBold,playersNames[2]);
            label.setScale(0.6f);
            label.setPosition(iconPos[2].x+30,iconPos[2].y, Align.left);
            stageDown.addActor(label);
            playerNames[2]=label;

            label=new TextActor(gdxGame.segoeFontBold,playersNames[3]);
            label.setScale(0.6f);
            label.setRotation(270);
            label.setPosition(iconPos[3].x,iconPos[3].y+30, Align.right);
            stageDown.addActor(label);
            playerNames[3]=label;

            label=new TextActor(gdxGame.segoeFontBold,playersNames[4]);
            label.setScale(0.6f);
            label.setRotation(270);
            label.setPosition(iconPos[4].x,iconPos[4].y+30, Align.right);
            stageDown.addActor(label);
            playerNames[4]=label;
        }

        if (players.length>5 && playersNames[2]!=null && playersNames[3]!=null && playersNames[4]!=null ) {
            label=new TextActor(gdxGame.segoeFontBold,playersNames[2]);
            label.setScale(0.6f);
            label.setPosition(iconPos[2].x+30,iconPos[2].y, Align.left);
            stageDown.addActor(label);
            playerNames[2]=label;

            label=new TextActor(gdxGame.segoeFontBold,playersNames[3]);
            label.setScale(0.6f);
            label.setPosition(iconPos[3].x+30,iconPos[3].y, Align.left);
            stageDown.addActor(label);
            playerNames[3]=label;

            label=new TextActor(gdxGame.segoeFontBold,playersNames[4]);
            label.setScale(0.6f);
            label.setRotation(270);
            label.setPosition(iconPos[4].x,iconPos[4].y+30, Align.right);
            stageDown.addActor(label);
            playerNames[4]=label;

            if (players.length==6 && playersNames[5]!=null ) {
                label=new TextActor(gdxGame.segoeFontBold,playersNames[5]);
                label.setScale(0.6f);
                label.setRotation(270);
                label.setPosition(iconPos[5].x,iconPos[5].y+30, Align.right);
                stageDown.addActor(label);
                playerNames[5]=label;
            }
        }

        // InitPlayersNamesColors is overridden empty, so colours are set only by NewGame, NewRound
        // and ReadGame.
        InitPlayersNamesColors();
    }

    @Override
    void InitComputerPlayers() {
        // With two players the opponent's fan at the top is flipped (angles 140 to 220, zeroAngle
        // 180) so its cards face the human.
        if (players.length==2) {
            players[1]=new cPlayerComputerRams(new cCardPack(GetScreenHalfWidth()-200,GetScreenHeight(),GetScreenHalfWidth()+200,GetScreenHeight()),this);
            players[1].pack.SetAngle(140, 220);
            players[1].pack.zeroAngle=180; // для наклонных
            players[1].pack.SetMaxDistances(CARD_WIDTH/2,0);

            iconPos[1]=new Vector2(players[1].pack.x-CARD_WIDTH/2-20,players[1].pack.y-CARD_HEIGHT/2.1f);
            namePos[1]=new Vector2(players[1].pack.x-CARD_WIDTH/2,players[1].pack.y-CARD_HEIGHT/2.1f);

            playersWinPacks[1]=new cCardPack(players[1].pack.x+100,GetScreenHeight()+300,players[1].pack.x+100,GetScreenHeight()+300);
        }

        // With three players, slot 1 is at the top and slot 2 on the right edge with a vertical
        // fan.
        if (players.length==3) {
            players[1]=new cPlayerComputerRams(new cCardPack(800,GetScreenHeight(),500,GetScreenHeight()),this);
            players[1].pack.SetAngle(60,-60);
            players[1].pack.SetMaxDistances(CARD_WIDTH/2,0);

            iconPos[1]=new Vector2(players[1].pack.maxX-CARD_WIDTH/2 - CARD_WIDTH/8,players[1].pack.y-CARD_HEIGHT/1.95f);

            // Computer win packs are placed 300 pixels beyond the screen edge, so their tricks fly
            // out of view.
            playersWinPacks[1]=new cCardPack(players[1].pack.x+100,GetScreenHeight()+300,players[1].pack.x+100,GetScreenHeight()+300);

            // игрок справа
            players[2]=new cPlayerComputerRams(new cCardPack(GetScreenWidth(),350,GetScreenWidth(),550),this);
            players[2].pack.SetAngle(150,30);
            players[2].pack.zeroAngle=90; // для наклонных
            players[2].pack.SetMaxDistances(0,CARD_WIDTH/2);

            iconPos[2]=new Vector2(players[2].pack.x-CARD_HEIGHT/1.95f,players[2].pack.y-CARD_HEIGHT/4);

            playersWinPacks[2]=new cCardPack(players[2].pack.x+300,players[2].pack.y+100,players[2].pack.x+300,players[2].pack.y+100);
        }

        // With four players, slots 1 and 2 share the top edge, left and right of centre, and slot
        // 3 is on the right edge.
        if (players.length==4) {
            freePack.y=1000;
            freePack.maxY=1000;

            players[1]=new cPlayerComputerRams(new cCardPack(GetScreenHalfWidth()-100,GetScreenHeight(),GetScreenHalfWidth()-300,GetScreenHeight()),this);
            players[1].pack.SetAngle(60,-60);
            players[1].pack.SetMaxDistances(CARD_WIDTH/2,0);

            iconPos[1]=new Vector2(players[1].pack.maxX-CARD_WIDTH/2 - CARD_WIDTH/8,players[1].pack.y-CARD_HEIGHT/1.95f);
            playersWinPacks[1]=new cCardPack(players[1].pack.x+100,GetScreenHeight()+300,players[1].pack.x+100,GetScreenHeight()+300);

            players[2]=new cPlayerComputerRams(new cCardPack(GetScreenHalfWidth()+400,GetScreenHeight(),GetScreenHalfWidth()+200,GetScreenHeight()),this);
            players[2].pack.SetAngle(220,140);
            players[2].pack.zeroAngle=180; // для наклонных
            players[2].pack.SetMaxDistances(CARD_WIDTH/2,0);

            iconPos[2]=new Vector2(players[2].pack.maxX-CARD_WIDTH/2-20,players[2].pack.y-CARD_HEIGHT/2.1f);
            playersWinPacks[2]=new cCardPack(players[2].pack.x+100,GetScreenHeight()+300,players[2].pack.x+100,GetScreenHeight()+300);


            // игрок справа
            players[3]=new cPlayerComputerRams(new cCardPack(GetScreenWidth(),350,GetScreenWidth(),550),this);
            players[3].pack.SetAngle(150,30);
            players[3].pack.zeroAngle=90; // для наклонных
            players[3].pack.SetMaxDistances(0,CARD_WIDTH/2);

            iconPos[3]=new Vector2(players[3].pack.x-CARD_HEIGHT/1.95f,players[3].pack.y-CARD_HEIGHT/4);

            playersWinPacks[3]=new cCardPack(players[3].pack.x+300,players[3].pack.y+100,players[3].pack.x+300,players[3].pack.y+100);
        }

        // With five players, slots 1 and 2 are at the top, and slots 3 and 4 are stacked on the
        // right edge, one CARD_HEIGHT+300 and one CARD_HEIGHT high.
        if (players.length==5) {
            freePack.y=1000;
            freePack.maxY=1000;

            players[1]=new cPlayerComputerRams(new cCardPack(GetScreenHalfWidth()-100,GetScreenHeight(),GetScreenHalfWidth()-300,GetScreenHeight()),this);
            players[1].pack.SetAngle(60,-60);
            players[1].pack.SetMaxDistances(CARD_WIDTH/2,0);

            iconPos[1]=new Vector2(players[1].pack.maxX-CARD_WIDTH/2 - CARD_WIDTH/8,players[1].pack.y-CARD_HEIGHT/1.95f);
            playersWinPacks[1]=new cCardPack(players[1].pack.x+100,GetScreenHeight()+300,players[1].pack.x+100,GetScreenHeight()+300);

            players[2]=new cPlayerComputerRams(new cCardPack(GetScreenHalfWidth()+400,GetScreenHeight(),GetScreenHalfWidth()+200,GetScreenHeight()),this);
            players[2].pack.SetAngle(220,140);
            players[2].pack.zeroAngle=180; // для наклонных
            players[2].pack.SetMaxDistances(CARD_WIDTH/2,0);

            iconPos[2]=new Vector2(players[2].pack.maxX-CARD_WIDTH/2-20,players[2].pack.y-CARD_HEIGHT/1.95f);
            playersWinPacks[2]=new cCardPack(players[2].pack.x+100,GetScreenHeight()+300,players[2].pack.x+100,GetScreenHeight()+300);

            // игрок справа сверху
            players[3]=new cPlayerComputerRams(new cCardPack(GetScreenWidth(),CARD_HEIGHT+300,GetScreenWidth(),CARD_HEIGHT+400),this);
            players[3].pack.SetAngle(150,30);
            players[3].pack.zeroAngle=90; // для наклонных
            players[3].pack.SetMaxDistances(0,CARD_WIDTH/2);

            iconPos[3]=new Vector2(players[3].pack.x-CARD_HEIGHT/1.95f,players[3].pack.y-CARD_HEIGHT/4);

            playersWinPacks[3]=new cCardPack(players[3].pack.x+300,players[3].pack.y+100,players[3].pack.x+300,players[3].pack.y+100);

            // игрок справа снизу
            players[4]=new cPlayerComputerRams(new cCardPack(GetScreenWidth(),CARD_HEIGHT,GetScreenWidth(),CARD_HEIGHT+100),this);
            players[4].pack.SetAngle(150,30);
            players[4].pack.zeroAngle=90; // для наклонных
            players[4].pack.SetMaxDistances(0,CARD_WIDTH/2);
            iconPos[4]=new Vector2(players[4].pack.x-CARD_HEIGHT/1.95f,players[4].pack.y-CARD_HEIGHT/4);
            playersWinPacks[4]=new cCardPack(players[4].pack.x+300,players[4].pack.y+100,players[4].pack.x+300,players[4].pack.y+100);
        }

        // After the per-count layouts, the discard heap is moved 300 pixels above the top edge, so
        // dropped cards leave the visible area.
        freePack.y=GetScreenHeight()+300;
        freePack.maxY=GetScreenHeight()+300;

        // Every opponent hand is drawn at 0.8 of card size.
        for (int i=1;i<players.length;++i) {
            players[i].pack.SetCardSize(CARD_WIDTH*0.8f,CARD_HEIGHT*0.8f);
        }
    }

    @Override
    void InitChatAnglesAndPos() {
        // настройка чата
        chatAngles[0]=0;
        // Chat bubbles start at each pack's centre and are moved level with the player's icon.
        chatPosition[0]=players[0].pack.GetCenterPoint(false);
        chatPosition[0].y=iconPos[0].y;

        chatAngles[1]=0;
        chatPosition[1]=players[1].pack.GetCenterPoint(false);
        chatPosition[1].y=iconPos[1].y;

        if (players.length==3) {
            chatAngles[2]=270;
            chatPosition[2]=players[2].pack.GetCenterPoint(false);
            chatPosition[2].x=iconPos[2].x;
        }

        // Top-row players other than slot 1 get a fresh vector placed half a card left of and
        // above their icon, not their pack centre.
        if (players.length==4) {
            chatAngles[2]=0;
            chatPosition[2]=new Vector2(0,0);
            chatPosition[2].x=iconPos[2].x-CARD_WIDTH/2;
            chatPosition[2].y=iconPos[2].y+CARD_WIDTH/2;

            chatAngles[3]=270;
            chatPosition[3]=players[3].pack.GetCenterPoint(false);
            chatPosition[3].x=iconPos[3].x;
        }

        if (players.length==5) {
            chatAngles[2]=0;
            chatPosition[2]=new Vector2(0,0);
            chatPosition[2].x=iconPos[2].x-CARD_WIDTH/2;
            chatPosition[2].y=iconPos[2].y+CARD_WIDTH/2;

            chatAngles[3]=270;
            chatPosition[3]=players[3].pack.GetCenterPoint(false);
            chatPosition[3].x=iconPos[3].x;

            chatAngles[4]=270;
            chatPosition[4]=players[4].pack.GetCenterPoint(false);
            chatPosition[4].x=iconPos[4].x;
        }

        if (players.length==6) {
            chatAngles[2]=0;
            chatPosition[2]=new Vector2(0,0);
            chatPosition[2].x=iconPos[2].x-CARD_WIDTH/2;
            chatPosition[2].y=iconPos[2].y+CARD_WIDTH/2;

            chatAngles[3]=0;
            chatPosition[3]=new Vector2(0,0);
            chatPosition[3].x=iconPos[3].x-CARD_WIDTH/2;
            chatPosition[3].y=iconPos[3].y+CARD_WIDTH/2;

            chatAngles[4]=270;
            chatPosition[4]=players[4].pack.GetCenterPoint(false);
            chatPosition[4].x=iconPos[4].x;


            if (players.length==6) {
                chatAngles[5]=270;
                chatPosition[5]=players[5].pack.GetCenterPoint(false);
                chatPosition[5].x=iconPos[5].x;
            }
        }

        Vector2 chatSize=new Vector2(340,150);

        // cp is the same Vector2 object as chatPosition[0], so these offsets also move the stored
        // chat position. The same holds for every cp below.
        Vector2 cp=chatPosition[0];
        cp.y+=CARD_WIDTH/2;
        cp.x+=CARD_WIDTH;
        chatPlace[0]=new cChatPlace(0,cp,chatSize,0);

        // The last cChatPlace argument differs by seat (1 for the top-left slot, 3 for the other
        // top slots, 2 for the right edge), matching where each bubble opens.
        if (NUM_PLAYERS==2) {
            cp=chatPosition[1];
            cp.x+=CARD_WIDTH/2;
            chatPlace[1]=new cChatPlace(0,cp,chatSize,1);
        }

        if (NUM_PLAYERS==3) {
            cp=chatPosition[1];
            cp.x+=CARD_WIDTH/2;
            chatPlace[1]=new cChatPlace(0,cp,chatSize,1);

            cp=chatPosition[2];
            cp.x-=CARD_HEIGHT;
            chatPlace[2]=new cChatPlace(0,cp,chatSize,2);
        }

        if (NUM_PLAYERS==4) {
            cp=chatPosition[1];
            cp.x+=CARD_WIDTH/2;
            chatPlace[1]=new cChatPlace(0,cp,chatSize,1);

            cp=chatPosition[2];
            chatPlace[2]=new cChatPlace(0,cp,chatSize,3);

            cp=chatPosition[3];
            cp.x-=CARD_HEIGHT;
            chatPlace[3]=new cChatPlace(0,cp,chatSize,2);
        }

        if (NUM_PLAYERS==5) {
            cp=chatPosition[1];
            cp.y+=CARD_HEIGHT*0.5f;
            cp.x+=CARD_WIDTH/2;
            chatPlace[1]=new cChatPlace(0,cp,chatSize,1);

            cp=chatPosition[2];
            cp.y-=CARD_HEIGHT*0.25f;
            cp.x-=CARD_HEIGHT*0.7f;
            chatPlace[2]=new cChatPlace(0,cp,chatSize,3);

            cp=chatPosition[3];
            cp.y-=CARD_HEIGHT*0.6f;
            cp.x-=CARD_WIDTH;
            chatPlace[3]=new cChatPlace(0,cp,chatSize,3);

            cp=chatPosition[4];
            cp.x-=CARD_HEIGHT;
            chatPlace[4]=new cChatPlace(0,cp,chatSize,2);
        }

        if (NUM_PLAYERS==6) {
            cp=chatPosition[1];
            cp.y+=CARD_HEIGHT*0.5f;
            cp.x+=CARD_WIDTH/2;
            chatPlace[1]=new cChatPlace(0,cp,chatSize,1);

            cp=chatPosition[2];
            cp.y-=CARD_HEIGHT*0.35f;
            cp.x-=CARD_HEIGHT*0.7f;
            chatPlace[2]=new cChatPlace(0,cp,chatSize,3);

            cp=chatPosition[3];
            cp.y-=CARD_HEIGHT*0.8f;
            cp.x-=CARD_WIDTH;
            chatPlace[3]=new cChatPlace(0,cp,chatSize,3);

            cp=chatPosition[4];
            cp.y-=CARD_HEIGHT*0.5f;
            cp.x-=CARD_HEIGHT;
            chatPlace[4]=new cChatPlace(0,cp,chatSize,3);

            cp=chatPosition[5];
            cp.x-=CARD_HEIGHT;
            chatPlace[5]=new cChatPlace(0,cp,chatSize,2);
        }
    }

    @Override
    int FindFirstHand() {
        // Returns -1 when no player after the dealer has cards (see GetNextPlayer).
        return  GetNextPlayer(playerDeal); // следующий за раздающим
    }

    @Override
    public boolean CheckPlayerCard(cCard card) {
        // Checks the human's own pack in phase 0, where the hard-game option can lift the lead
        // rules.
        return CheckPlayerCard(playerPack,card,0);
    }

    public int numPlayersInRound; // кол-во игроков, участвующих в раунде

    @Override
    void OnEndDealCards() {
        super.OnEndDealCards();
        // With aces on, each dealt ace adds its suit value. For example, aces of suits 0 and 3
        // give 5+20 = 25 points to that player.
        if (gdxGame.settings.ramsAgreed.useAces) { // при необходимости, подсчитаем тузы
            for (int p=0;p<NUM_PLAYERS;++p) {
                for (int i=0;i<players[p].pack.numCards;++i) {
                    if (players[p].pack.cards[i].GetPower()==0) {
                        playerAcesPoints[p]+=acePower[players[p].pack.cards[i].GetSuit()];
                    }
                }
            }
        }

        // The human may not pass when the passLimit flag is set, or, with dealerCantPass, when the
        // human deals and only two players remain in the round.
        boolean canNotDrop=cantDropCards[0];

        if (playerDeal==0 && numPlayersInRound==2 && gdxGame.settings.ramsAgreed.dealerCantPass) canNotDrop=true;

        // Holding any ace outside the hard game also forbids passing. Then only a centred OK is
        // offered; otherwise OK moves right to make room for the Drop button.
        if ((playerAcesPoints[0]>0 && !gdxGame.settings.ramsAgreed.hardGame) || canNotDrop) {
            okDropListGlyph.setPosition(betCenterButPos.x, betCenterButPos.y, Align.center);
        } else okDropListGlyph.setPosition(betRightButPos.x, betRightButPos.y, Align.center);

        InitMainPackText();

        // The deck's first card is turned face up and rotated, which shows the trump suit.
        if (mainPack.numCards>0) {
            mainPack.rotateFirstCard=true;
            mainPack.turnFirstCard=true;
            mainPack.ChangeCard(mainPack.cards[0]);
        }
        playerPack.SetSuitTrump(trumpSuit);
        playerPack.SortPack(); // сортируем карты игрока
        playerPack.CreateCardsPositions();
        pauseTime=pauseTimeValue;

        if (gdxGame.settings.ramsAgreed.prikup) {
            // The prikup takes the last five deck cards, matching the five-card hand so that a
            // whole hand can be exchanged for it.
            for (int i=0;i<5;++i) {
                cCard card=mainPack.TakeLastCard(false);
                prikup.AddCard(card);
            }
            InitMainPackText();
            waitChangeAllCardsToPrikup=true;
        } else {
            // Without the prikup option the round goes straight to the drop phase, starting with
            // the current hand.
            waitDropCards=true; // ждем, когда игрок может сбросить карты
        }

        startGameRound=false;
        // Calling SetPlayerHand again recomputes findMarriage and rebuilds the human pack now that
        // the phase flags are set.
        SetPlayerHand(playerHand);
    }

    /**
     * Returns whether card may be played from pack. Leading is free during drop or swap phases and
     * in the hard game at phase 0. Otherwise the trump ace must be led first, then the marriage
     * cards in order. When following, the player must follow the led suit, else play a trump if
     * holding one.
     */
    public boolean CheckPlayerCard(cCardPack pack,cCard card,int phase) {
        // определить, можно ли ходить данной картой
        if (tablePack.numCards==0) {
            // In the hard game the human may lead any card, and OnGameMove then adds a penalty for
            // a broken lead rule.
            if (!gdxGame.settings.ramsAgreed.hardGame || phase>0) {
                if (!waitDropCards && !waitChangeToTrump) {
                    // The trump ace (power 0) may always be led.
                    if (card.GetSuit() == trumpSuit && card.GetPower() == 0) return true;

                    // While the trump ace is still in the hand, every other lead is refused.
                    for (int i = 0; i < pack.numCards; ++i) {
                        if (pack.cards[i].GetSuit() == trumpSuit && pack.cards[i].GetPower() == 0) {
                            return false;
                        }
                    }

                    // With both trump cards of powers 1 and 2 in hand, the power-1 card must be
                    // led first. The player's next lead must then be the power-2 card, as tracked
                    // by waitSecondMarriageCard.
                    if (findMarriage) {
                        if (card.GetSuit() == trumpSuit && card.GetPower() == 1) return true;
                        else return false;
                    } else if (waitSecondMarriageCard == playerHand) {
                        if (card.GetSuit() == trumpSuit && card.GetPower() == 2) return true;
                        else return false;
                    }
                }
            }
        } else {
            // The first card on the table sets the suit to follow.
            cCard tableCard=tablePack.cards[0];
            if (tableCard.GetSuit()==card.GetSuit()) return true;

            for (int i=0;i<pack.numCards;++i) {
                if (pack.cards[i].GetSuit()==tableCard.GetSuit()) {
                    return false; // должны скинуть карту с этой масти, если она у нас есть
                }
            }

            // козырем можно всегда
            if (card.GetSuit()==trumpSuit) return true;

            // если есть козырь, надо бить козырем
            for (int i=0;i<pack.numCards;++i) {
                if (pack.cards[i].GetSuit()==trumpSuit) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }  // CheckPlayerCard

    @Override
    void DrawTable() {
        // выкладываем карты со стола
        DrawPack(tablePack.cards,tablePack.numCards,true);
        // The prikup cards are shown on the table until someone takes them or the phase ends.
        DrawPack(prikup.cards,prikup.numCards,true);
    }

    @Override
    void OnGameMove(int move) {
        // Any game move ends the untouched-round state.
        dontStartMove=false;

        // Code 10 is an announcement and does not place a card, so the turn stays with the same
        // player.
        if (move==10) { // объявление комбинации
            CheckCombination();
            return;
        }

        // Exactly one card on the table means a lead was just made. Only leads are checked for the
        // trump-ace and marriage order, mirroring CheckPlayerCard.
        if (tablePack.numCards==1) { // идет проверка первого хода
            // Leading anything while holding the trump ace costs 5 points, or 20 with aces on.
            // This can happen only through the hard-game lead freedom.
            if (players[playerHand].pack.GetCard(trumpSuit,0)!=null) {
                // козырный туз остался на руках
                points[playerHand]+=5;
                if (gdxGame.settings.ramsAgreed.useAces) points[playerHand]+=15;
                String s=playersNames[playerHand];
                if (GetLang()==0) s+=" ошибка хода";
                else if (GetLang()==1) s+=" помилка ходу";
                else s+=" move error";
                gdxGame.ShowToast(s);
            } else {
                cCard card=tablePack.GetLastCard();
                if (card.GetSuit()==trumpSuit && card.GetPower()==0) { // козырный туз

                } else if (findMarriage) {
                    findMarriage=false;
                    if (card.GetSuit()==trumpSuit && card.GetPower()==1) {
                        waitSecondMarriageCard=playerHand; // будем ждать от данного игрока вторую карту
                    } else { // не угадали
                        points[playerHand]+=5;
                        if (gdxGame.settings.ramsAgreed.useAces) points[playerHand]+=15;
                        String s=playersNames[playerHand];
                        if (GetLang()==0) s+=" ошибка хода";
                        else if (GetLang()==1) s+=" помилка ходу";
                        else s+=" move error";
                        gdxGame.ShowToast(s);
                    }
                } else if (waitSecondMarriageCard==playerHand) {
                    if (card.GetSuit()==trumpSuit && card.GetPower()==2) {
                        waitSecondMarriageCard=-1;
                    } else {
                        points[playerHand] += 5;
                        if (gdxGame.settings.ramsAgreed.useAces) points[playerHand] += 15;
                        String s = playersNames[playerHand];
                        if (GetLang() == 0) s += " ошибка хода";
                        else if (GetLang() == 1) s += " помилка ходу";
                        else s += " move error";
                        gdxGame.ShowToast(s);
                    }
                }
            }
            // Only the leader's label changes, because only a lead can be fined here.
            if (listPointsLabels!=null) listPointsLabels[playerHand].setText(String.valueOf(points[playerHand]));
        }

        // Every card move, fined or not, passes the turn or closes the trick.
        NextPlayerMoveCard();
    }

    /**
     * Passes the turn while the trick is still short of numPlayersInRound cards. Once it is full,
     * it schedules DropTableCards, which TimerWaitMove runs after the pause.
     */
    void NextPlayerMoveCard() {
        // переходим к следующему игроку, если на столе еще не все карты
        if (tablePack.numCards<numPlayersInRound) {
            SetPlayerHand(GetNextPlayer(playerHand));
            ConstructPlayerPack(false);
        }
        else {
            needDropTableCards=true;
            // The full trick stays visible for four pause units. With dropTap set, offline play
            // waits a million times longer, in effect until a tap, and online play waits sixteen
            // units.
            pauseTime=pauseTimeValue*4;
            if (gdxGame.curGameSettings.dropTap) {
                if (!onlineGame) pauseTime*=1000000; // ждем нажатия
                else pauseTime*=4;
            }
        }
    }

    @Override
    int AutoMove() {
        // Wraps the human's pack in a temporary computer player so the same decision code chooses
        // for player 0 when testMode or autoMove asks for it. The phase flags decide which
        // decision it asks for.
        cPlayerComputerRams p=new cPlayerComputerRams(playerPack,this);
        // An open announcement panel is closed first, so the automatic choice is not blocked by
        // it.
        if (waitObjava) waitObjava=false;
        if (waitDropCards) {
            return p.DropCards();
        }
        else if (waitChangeToTrump) {
            return p.ChangeToTrump();
        }
        else if (waitChangeAllCardsToPrikup) {
            return p.ChangeToPrikup();
        }
        else {
            // hardGame is cleared only for the Attack call and then restored, so the choice is
            // made as if that option were off.
            boolean firstMove=gdxGame.settings.ramsAgreed.hardGame;
            gdxGame.settings.ramsAgreed.hardGame=false;
            int  move=p.Attack();
            gdxGame.settings.ramsAgreed.hardGame=firstMove;
            return move;
        }
    }

    /**
     * Shows a yes/no dialog. Yes sets playerNetMove to 100 and calls GameMove(0). In the phase
     * handlers of this class, code 100 goes to SpecialMove, which either ends the game or fines
     * the player.
     */
    void TryFinish() {
        String[] finishStr={"Объявить о завершении игры?","Оголосити про завершення гри?","Announce game completion?"};
        String str=finishStr[gdxGame.settings.language];
        cSimpleDialog dialog=new cSimpleDialog(this,str);
        String[] yesStr={"Да","Так","Yes"};
        dialog.AddButton(yesStr[gdxGame.settings.language], new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                playerNetMove=100; // эмулируем спец ход "завершить игру"
                GameMove(0);
            }
        },false, 1.1f);
        String[] noStr={"Нет","Немає","No"};
        dialog.AddButton(noStr[gdxGame.settings.language]);
        ShowSimpleDialog(dialog);
    }

    @Override
    void OnTouchDownPlayerMove(Vector2 touch) {
        // Taps are ignored while cards are still being dealt.
        if (processDealCard) return;

        if (waitObjava) {
            CheckObjavaClicks(touch);
        } else if (waitDropCards || waitChangeToTrump) { // в режиме сброса карт можно только перемещать карты и нажимать кнопки
            if (!IsRoundOver() && playerHand==0 && playerPack.numCards>0 && !waitNewRound && dropPack.numCards==0) {
                if (listochekObjav.getBoundingRectangle().contains(touch)) {
                    gdxGame.playSound(gdxGame.assets.clickSound);
                    waitObjava=true;
                    ConstructPlayerPack(true);
                    return;
                } else if (listochek.getBoundingRectangle().contains(touch)) {
                    gdxGame.playSound(gdxGame.assets.clickSound);
                    TryFinish();
                    return;
                }
            }
            if (!waitNewRound) {
                // The result becomes playerNetMove, which PlayerDropCards or PlayerChangeToTrump
                // returns on the next update: 1 confirm, -1 pass or refuse, 0 nothing yet.
                playerNetMove = OnTouchUpDropCards(touch); // Проверяем, какую карту перенесли в сброс
            }
        } else if (startGameRound) {
            if (!IsRoundOver() && playerHand==0 && playerPack.numCards>0 && !waitNewRound && dropPack.numCards==0 &&
                    listochekObjav.getBoundingRectangle().contains(touch)) {
                gdxGame.playSound(gdxGame.assets.clickSound);
                ConstructPlayerPack(true);
                waitObjava=true;
                return;
            }
            if (!IsRoundOver() && playerHand==0 && listochek.getBoundingRectangle().contains(touch)) {
                gdxGame.playSound(gdxGame.assets.clickSound);
                TryFinish();
                return;
            }
            // With drag moves enabled, cards are handled elsewhere. Here a card goes to the table
            // either on the first tap (singleTapMove) or on a second tap of the already selected
            // card.
            if (!gdxGame.curGameSettings.dragMove) {
                cCard card=ClickOnCardIgnoreCanMove(playerPack,touch);
                if (card!=null) {
                    if (gdxGame.curGameSettings.singleTapMove) {
                        // CanMoveCard is assumed to apply the play rules, so an illegal card stays
                        // selected or is deselected instead of being played.
                        if (CanMoveCard(card)) {
                            playerPack.checkedCard=null;
                            playerPack.RemoveCard(card);
                            gdxGame.playSound(gdxGame.assets.moveCardSound);
                            AddCardToTable(card);
                        }
                    } else {
                        if (card==playerPack.checkedCard) { // повторное нажатие на выбранную карту
                            if (CanMoveCard(card)) {
                                playerPack.checkedCard=null;
                                playerPack.RemoveCard(card);
                                gdxGame.playSound(gdxGame.assets.moveCardSound);
                                AddCardToTable(card);
                            } else { // снять выделение с карты
                                playerPack.UncheckCard();
                                playerPack.CreateCardsPositions();
                            }

                        } else playerPack.CheckCard(card, true);
                    }
                } else {
                    playerPack.UncheckCard();
                    playerPack.CreateCardsPositions();
                }
            }
        }
    }

    @Override
    boolean TimerWaitMove(float delta) {
        // убираем карты со стола
        if (needDropTableCards) {
            DropTableCards();
            needDropTableCards=false;
            return true;
        }
        return false;
    }

    @Override
    void OnExit() {
        // записываем статистику
        WriteStatistic();
    }

    @Override
    cStatistic getStatisticClass() {
        // Supplies the statistics type for this game.
        return new cStatisticRams();
    }

    @Override
    void LoadAgreed() { gdxGame.settings.ramsAgreed =(RamsAgreed)gameAgreed; }

    @Override
    void InitAgreed() { gameAgreed = gdxGame.settings.ramsAgreed; }

    @Override
    void SetPlayerHand(int hand) {
       super.SetPlayerHand(hand);

        // findMarriage always describes the player who now has the turn. CheckPlayerCard and
        // OnGameMove rely on this.
        findMarriage=FindMariage(players[playerHand].pack);

        // The human pack is rebuilt with the flag set whenever it is another player's turn.
        ConstructPlayerPack(hand!=0);
    }

    @Override
    public int CheckMessageMove() {
        // Reads one queued network message and converts it into a move result, or 0 when none is
        // waiting.
        Object o=GetNetMessage();
        if (o==null) return 0;
        // A card play: the named card leaves the current player's pack and is laid on the table
        // under that player's index.
        if (o.getClass()== cSocketMessage.Move1000Message.class) {
            // ход картой
            cSocketMessage.Move1000Message m=(cSocketMessage.Move1000Message)o;
            lastMessageID=m.id;

            cCard card=players[playerHand].pack.TakeCard(m.card.suit,m.card.power);
            // An unknown card drops the message and reports no move, so the game waits for another
            // message.
            if (card==null) {
                System.err.println("ERROR card free:"+freePack.numCards);
                DestroyMessage(m);
                return 0;
            }

            card.turned=false;
            tablePack.AddCard(card,playerHand);
            gdxGame.playSound(gdxGame.assets.moveCardSound);

            if (gdxGame.settings.internetGame && gdxGame.netClient!=null) gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage)o).id);
            DestroyMessage(m);
            return 1;
        }
        else if (o.getClass()== cSocketMessage.Bet1000Message.class) {
            cSocketMessage.Bet1000Message m=(cSocketMessage.Bet1000Message)o;
            lastMessageID=m.id;

            gdxGame.playSound(gdxGame.assets.actionSound);
            if (gdxGame.settings.internetGame && gdxGame.netClient!=null) gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage)o).id);
            int ret=m.bet;
            DestroyMessage(m);
            return ret;
        }
        else if (o.getClass()== cSocketMessage.DropCard1000MessageNew.class) {
            cSocketMessage.DropCard1000MessageNew m=(cSocketMessage.DropCard1000MessageNew)o;
            lastMessageID=m.id;

            // A first entry that is null acts as a confirm without cards. A negative suit is the
            // pass or refusal placeholder sent by WaitDropCards and WaitChangeToTrump.
            if (m.cards[0]==null) return 1; // Заглушка
            if (m.cards[0].suit<0) return -1; // ПАС

            for (int i=0;i<m.cards.length;++i) {
                // Code 1 moves the named cards from the current player's pack into dropPack. Any
                // other code rebuilds an announcement in selectComb, and the returned 10 makes the
                // handler call CheckCombination.
                if (m.code==1) { // Получили сброс
                    cCard card = players[playerHand].pack.TakeCard(m.cards[i].suit, m.cards[i].power, false);
                    dropPack.AddCard(card);
                } else { // получили карты для объявления
                    AddCardToCombArray(m.cards[i].suit, m.cards[i].power);
                }
            }
            players[playerHand].pack.CreateCardsPositions();
            return m.code;
        }
        return 0;
    }

    @Override
    void WriteGame(ObjectOutputStream stream) throws IOException {
        super.WriteGame(stream);

        // The write order here must match ReadGame field by field. A field added to one method
        // must be added at the same place in the other.
        WritePack(tablePack,stream);

        stream.writeUnshared(numPlayersInRound);
        stream.writeUnshared(numTakes);
        WritePack(dropPack,stream,false);
        stream.writeUnshared(waitDropCards);
        stream.writeUnshared(dontStartMove);
        // A boolean comes first so that ReadGame knows whether suit, power, size, position and
        // rotation follow.
        if (fantomTrump!=null) {
            stream.writeUnshared(true);
            stream.writeUnshared(fantomTrump.GetSuit());
            stream.writeUnshared(fantomTrump.GetPower());
            stream.writeUnshared(fantomTrump.getWidth());
            stream.writeUnshared(fantomTrump.getHeight());
            stream.writeUnshared(fantomTrump.getX());
            stream.writeUnshared(fantomTrump.getY());
            stream.writeUnshared(fantomTrump.getRotation());
        } else stream.writeUnshared(false);

        stream.writeUnshared(needDropTableCards);
        stream.writeUnshared(prevPoints);
        stream.writeUnshared(playerAcesPoints);

        stream.writeUnshared(errorEndGame);
        stream.writeUnshared(errorFinish);
        stream.writeUnshared(waitSecondMarriageCard);
        stream.writeUnshared(findMarriage);
        stream.writeUnshared(renderFantomTrump);
        stream.writeUnshared(waitChangeToTrump);
        stream.writeUnshared(changedTrump);
        stream.writeUnshared(ramsRound);
        stream.writeUnshared(boysInComb);
        stream.writeUnshared(findRams);

        WritePack(prikup,stream,false);

        stream.writeUnshared(waitChangeAllCardsToPrikup);
        stream.writeUnshared(plChangePrikup);
        stream.writeUnshared(cantDropCards);
        stream.writeUnshared(boysPoints);
    }

    @Override
    boolean ReadGame(ObjectInputStream stream) throws IOException {
        // Returns false when the base state or any pack fails to load. Any cast or stream error is
        // caught, printed and also reported as false.
        if (!super.ReadGame(stream)) return false;
        try {
            if (!ReadPack(tablePack, stream)) return false;

            numPlayersInRound=(int)stream.readUnshared();
            numTakes = (int[]) stream.readUnshared();
            if (!ReadPack(dropPack, stream)) return false;

            waitDropCards = (boolean) stream.readUnshared();
            dontStartMove = (boolean) stream.readUnshared();

            if ((boolean) stream.readUnshared()) {
                int suit= (int) stream.readUnshared();
                int power= (int) stream.readUnshared();
                // The marker card is rebuilt from the shared sprite table with its saved geometry,
                // and shown face up.
                fantomTrump=new cCard(allCardsSprites[suit][power],suit,power);
                float w= (float) stream.readUnshared();
                float h= (float) stream.readUnshared();
                float x= (float) stream.readUnshared();
                float y= (float) stream.readUnshared();
                float r= (float) stream.readUnshared();
                fantomTrump.setSize(w,h);
                fantomTrump.setPosition(x,y);
                fantomTrump.setOriginCenter();
                fantomTrump.setRotation(r);
                fantomTrump.turned=false;
            }

            needDropTableCards=(boolean)stream.readUnshared();
            prevPoints=(int[]) stream.readUnshared();
            playerAcesPoints=(int[]) stream.readUnshared();
            errorEndGame=(boolean) stream.readUnshared();
            errorFinish=(boolean[]) stream.readUnshared();
            waitSecondMarriageCard=(int) stream.readUnshared();
            findMarriage=(boolean) stream.readUnshared();
            renderFantomTrump=(boolean) stream.readUnshared();
            waitChangeToTrump=(boolean) stream.readUnshared();
            changedTrump=(boolean) stream.readUnshared();
            ramsRound=(boolean) stream.readUnshared();
            boysInComb=(boolean[]) stream.readUnshared();
            findRams=(boolean[]) stream.readUnshared();

            if (!ReadPack(prikup, stream)) return false;

            waitChangeAllCardsToPrikup=(boolean)stream.readUnshared();
            plChangePrikup=(int)stream.readUnshared();
            cantDropCards=(boolean[]) stream.readUnshared();
            boysPoints=(int[])stream.readUnshared();

            InitMainPackText();

            if (gdxGame.settings.ramsAgreed.hardGame) GdxGame.visualCardHint=false;

            // отмечаем раздающего
            if (playerDeal>=0 && firstBetRound) {
                playerNames[playerDeal].setColor(Color.YELLOW);
            }

            for (int i=0;i<NUM_PLAYERS;++i) {
                if (playerNames!=null) {
                    playerNames[i].setText(playersNames[i]);
                    if (i==playerDeal) playerNames[i].setColor(Color.YELLOW);
                    else playerNames[i].setColor(Color.WHITE);
                }
            }

            // The human hand is sorted again with the restored trump suit.
            if (playerPack.numCards>0) {
                playerPack.SetSuitTrump(trumpSuit);
                playerPack.SortPack(); // сортируем карты игрока
                playerPack.CreateCardsPositions();
            }

            // The face-up trump is shown again only if the dealer has not already taken it.
            if (mainPack.numCards>0 && !changedTrump) {
                mainPack.rotateFirstCard=true;
                mainPack.turnFirstCard=true;
                mainPack.ChangeCard(mainPack.cards[0]);
            }

            for (int i=0;i<tablePack.numCards;++i) {
                tablePack.cards[i].turned=false;
                tablePack.cards[i].setOriginCenter();
                // Each table card gets its saved angle back. A stored 0 falls back to the middle
                // of its owner's fan for cards still moving, or to the fan's start angle for cards
                // at rest.
                float a=((cTablePackMushka)tablePack).cardAngle[((cTablePackMushka)tablePack).GetPlayer(i)]; // записаный угол
                if (tablePack.cards[i].moveTime>0) {
                    if (a==0) a = players[((cTablePackMushka) tablePack).GetPlayer(i)].pack.startAngle + (players[((cTablePackMushka) tablePack).GetPlayer(i)].pack.endAngle - players[((cTablePackMushka) tablePack).GetPlayer(i)].pack.startAngle) / 2;
                    tablePack.cards[i].MoveToPosition(tablePack.cards[i].targetPlace.x, tablePack.cards[i].targetPlace.y, a,0.001f);
                } else {
                    if (a==0) a = players[((cTablePackMushka) tablePack).GetPlayer(i)].pack.startAngle;
                    tablePack.cards[i].rotate(a);
                }
            }

            // The OK button is placed the same way OnEndDealCards and EndChangeCards would have
            // placed it in the restored phase.
            if (waitChangeToTrump) {
                okDropListGlyph.setPosition(betRightButPos.x, betRightButPos.y, Align.center);
            } else if ((playerAcesPoints[0]>0 && !gdxGame.settings.ramsAgreed.hardGame) || cantDropCards[0]) {
                okDropListGlyph.setPosition(betCenterButPos.x, betCenterButPos.y, Align.center);
            } else okDropListGlyph.setPosition(betRightButPos.x, betRightButPos.y, Align.center);

        } catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    boolean InitGameIcons() {
        if (!super.InitGameIcons()) return false; // базовые иконки
        // Adds the rules icon for this game on top of the base icons.
        InitGameIconRules("Rams");
        return true;
    }



    @Override
    void RenderRoundResult() {
        // Nothing is drawn while the player count and the players array disagree, for example
        // during a layout rebuild.
        if (NUM_PLAYERS!=players.length) return;
        if (showRoundResult && roundResultSprite!=null) {
            roundResultSprite.draw(GetBatcher());

            for (int i=0;i<NUM_PLAYERS;++i) {
                // A player who passed and whose score did not change gets a line drawn through
                // their result instead of a number.
                if (numTakes[i]<0 && currentRoundPointsNum[i]==0) GetBatcher().draw(lineTR,roundResultPointsPos[i].x-40,roundResultPointsPos[i].y-8,80,17);
            }
            for (int i=0;i<NUM_PLAYERS;++i) {
                roundResultNamesGlyph[i].draw(GetBatcher());
            }
            for (int i=0;i<NUM_PLAYERS;++i) {
                // A result number is drawn for players who played the round, and for passers only
                // when aces changed their score.
                if ((numTakes[i]>=0 && roundResultPointsGlyph[i]!=null) || (numTakes[i]<0 && currentRoundPointsNum[i]!=0) ) roundResultPointsGlyph[i].draw(GetBatcher());
            }
            RenderRoundResultAdd();
        }
    }

    /**
     * Prefix for the per-player takes label.
     */
    String[] takesHint=new String[]{"взяток ","взяток ","tricks "};

    /**
     * Extra labels for the result sheet, rebuilt by InitRoundResultPoints and drawn by
     * RenderRoundResultAdd.
     */
    Array<GraphObject> roundResultObjects=new Array<GraphObject>();

    @Override
    void InitRoundResultPoints(boolean result) {
        // Builds the per-player labels over the result sheet. In a rams round only the players
        // flagged by FindRams whose score fell get a label; otherwise everyone who played gets a
        // takes count.
        if (roundResultSprite==null) return;

        roundResultObjects.clear();
        super.InitRoundResultPoints(result);
        for (int i=0;i<NUM_PLAYERS;++i) {
            if (ramsRound) {
                if (currentRoundPointsNum[i]<0 && findRams[i]) {
                    String rms[]=new String[]{"РАМС","РАМС","RAMS"};
                    GraphObjectText t=new GraphObjectText(gdxGame.segoeFontBold,rms[GetLang()]);
                    t.setScale(0.5f);
                    t.setPosition(roundResultPointsPos[i].x, roundResultPointsPos[i].y+90,Align.center);
                    t.setColor(textColor);
                    roundResultObjects.add(t);
                }
            } else {
                // A player reset by DropTableCards for not announcing the finish gets no takes
                // label.
                if (numTakes[i] == 0 && errorFinish[i]) continue; // не объявил о завершении игры
                if (numTakes[i] >= 0) {
                    GraphObjectText t = new GraphObjectText(gdxGame.segoeFontBold, takesHint[GetLang()] + numTakes[i]);
                    t.setScale(0.5f);
                    t.setPosition(roundResultPointsPos[i].x, roundResultPointsPos[i].y + 100,Align.center);
                    t.setColor(textColor);
                    roundResultObjects.add(t);
                }
            }

            boolean showAces=false;
            if (!dontShowAces) {
                // With acesInTakes, the aces label appears for a player with no takes whose aces
                // changed the score, or for a taker whose loss, boys excluded, exceeds 5. For
                // example, 2 takes plus an ace of 10 gives -12, which qualifies.
                if (gdxGame.settings.ramsAgreed.acesInTakes) {
                    if (numTakes[i]==0) {
                        if (playerAcesPoints[i]>0 && currentRoundPointsNum[i]!=0) showAces = true;
                    } else if (numTakes[i]>0) {
                        if ((currentRoundPointsNum[i]+boysPoints[i])<-5) showAces = true;
                    }
                } else {
                    if (playerAcesPoints[i]>0 && numTakes[i]>=0) showAces=true;
                }
                if (showAces) {
                    String rms[] = new String[]{"тузы", "тузы", "aces"};
                    GraphObjectText t = new GraphObjectText(gdxGame.segoeFontBold, rms[GetLang()]);
                    t.setScale(0.4f);
                    t.setPosition(roundResultPointsPos[i].x, roundResultPointsPos[i].y + 70, Align.center);
                    t.setColor(Color.BLACK);
                    roundResultObjects.add(t);
                }

                if (boysPoints[i]>0) {
                    String rms[]=new String[]{"мальцы","мальцы","boys"};
                    GraphObjectText t=new GraphObjectText(gdxGame.segoeFontBold,rms[GetLang()]);
                    t.setScale(0.4f);
                    t.setPosition(roundResultPointsPos[i].x, roundResultPointsPos[i].y+50,Align.center);
                    t.setColor(Color.BLACK);
                    roundResultObjects.add(t);
                }
            }

            // Passers who held aces get a separate label, since CalcAddPoints adds their ace value
            // back.
            if (playerAcesPoints[i]>0 && numTakes[i]<0) {
                String rms[]=new String[]{"сброс тузов","скидання тузів","drop aces"};
                GraphObjectText t=new GraphObjectText(gdxGame.segoeFontBold,rms[GetLang()]);
                t.setScale(0.4f);
                t.setPosition(roundResultPointsPos[i].x, roundResultPointsPos[i].y+60,Align.center);
                t.setColor(Color.BLACK);
                roundResultObjects.add(t);
            }

        }

        final float roundResultY=roundResultSprite.getY();
        final float tableHintY=continueHintGlyph.getY(Align.top);

        // The continue hint is pulled down so it stays at least 20 pixels below the result sheet.
        if (tableHintY>roundResultY-20) {
            continueHintGlyph.setPosition(tableHintPos.x, roundResultY-20,Align.center);
        }

    }

    /**
     * Scans the trick keeping the best card so far, so the result is the index of the winning card
     * and not a player.
     */
    public int GetTableWinCard() {
        int tableWinIndex=0;
        cCard tableWinCard=tablePack.cards[tableWinIndex];
        for (int i=1;i<tablePack.numCards;++i) {
            if (CardWin(tablePack.cards[i],tableWinCard)) {
                tableWinIndex=i;
                tableWinCard=tablePack.cards[i];
            }
        }
        return tableWinIndex;
    }

    public int GetTableWin() {
        int tableWinCard=GetTableWinCard();
        // nPlayerCards maps that table index to the player who laid it.
        return tablePack.nPlayerCards[tableWinCard];
    }

    /**
     * Closes a trick: copies it into prevTablePack, gives the cards to the winner, counts the take
     * and checks every player for a score that would reach zero without a finish announcement. The
     * round ends when the winner, who leads next, has no cards left.
     */
    void DropTableCards() {
     prevTablePack.numCards=0;
     for (int i=0;i<tablePack.numCards;++i) {
         cCard tmpCard=new cCard(tablePack.cards[i]);
         tmpCard.turned=false;
         ((cTablePackMushka)prevTablePack).AddCard(tmpCard,tablePack.nPlayerCards[i],true);
     }

        int playerWin=GetTableWin();     // игрок, взявший взятку

        // The marriage partner is still due only if the same player won and leads again.
        if (waitSecondMarriageCard>=0 && waitSecondMarriageCard!=playerWin) waitSecondMarriageCard =-1;

	    errorEndGame=false;
        // The winner gets the lead and findMarriage is recomputed for them.
        SetPlayerHand(playerWin);
        int numCards=tablePack.numCards;

        gdxGame.playSound(gdxGame.assets.moveCardSound);

        // Taken before the take count goes up, so the winner's check below uses the points for
        // their previous takes.
        int winPoints= CalcAddPoints(playerWin);

        // отдаем взятку
        for (int i=0;i<numCards;++i) {
            cCard card=tablePack.TakeLastCard(false);
            card.turned=!globalturnedCards;
            playersWinPacks[playerWin].AddCard(card);
        }
        // numTakes grows by one per trick won, and CalcAddPoints turns it into a deduction.
        ++numTakes[playerWin];
        for (int i=0;i<NUM_PLAYERS;++i) {
            if (i!=playerWin) {
                int pp=CalcAddPoints(i);
                // A score that would reach zero or below this way means the player missed
                // announcing the finish. For example, at 2 points with 2 takes the sum is 0, so
                // the score is reset to startPoints, errorFinish is set and numTakes becomes 0.
                if (points[i]+pp<=0) {
                    points[i]=startPoints; // восстанавливаем кол-во очков до первоначальных

                    String s=playersNames[i];
                    if (GetLang()==0) s+=" не завершенил игру";
                    else if (GetLang()==1) s+=" незавершення гру";
                    else s+=" didn't finish the game";
                    gdxGame.ShowToast(s);

                    errorFinish[i]=true;
                    numTakes[i]=0;
                    if (listPointsLabels!=null) listPointsLabels[i].setText(String.valueOf(points[i]));
                }
            } else {
                int pp=winPoints;
                if (points[playerWin]+pp<=0) {
                    points[playerWin] = startPoints; // восстанавливаем кол-во очков до первоначальных

                    String s=playersNames[playerWin];
                    if (GetLang()==0) s+=" не завершенил игру";
                    else if (GetLang()==1) s+=" незавершення гру";
                    else s+=" didn't finish the game";
                    gdxGame.ShowToast(s);

                    errorFinish[playerWin]=true;
                    numTakes[playerWin]=0;
                    if (listPointsLabels!=null) listPointsLabels[playerWin].setText(String.valueOf(points[playerWin]));
                }
            }
        }

        // The trick winner's empty hand means every hand is empty, since all players lay one card
        // per trick.
        if (players[playerWin].pack.numCards==0) {
            RoundOver();
        } else {
            ConstructPlayerPack(false);
        }
    }

    /**
     * Returns the score change for one player. Positive takes give -takes minus ace value. No
     * takes (without errorFinish) gives +5 plus held aces. A pass gives +held aces. For example, 3
     * takes with an ace of suit 1 in the tricks under acesInTakes gives -3-10 = -13.
     */
    public int CalcAddPoints(int playerWin) {
        int takes=numTakes[playerWin];
        int winPoints=0;
        if (takes>0) {
            winPoints = 0-takes;
            if (gdxGame.settings.ramsAgreed.useAces) {
                if (gdxGame.settings.ramsAgreed.acesInTakes) {
                    int aces=0;
                    for (int i=0;i<playersWinPacks[playerWin].numCards;++i) {
                        if (playersWinPacks[playerWin].cards[i].GetPower()==0) {
                            aces+=acePower[playersWinPacks[playerWin].cards[i].GetSuit()];
                        }
                    }

                    winPoints-=aces;
                } else winPoints-=playerAcesPoints[playerWin];
            }
        }
        else if (takes==0 && !errorFinish[playerWin]) { // ни одной взятки
            winPoints=5+playerAcesPoints[playerWin];
        }
        else if (takes<0) {
            if (playerAcesPoints[playerWin]>0) winPoints=0+playerAcesPoints[playerWin];
        }
        return winPoints;
    }

    void RoundOver() {
        boolean gameOver=false;

        // In a rams round FindRams has already moved the scores, so adding round points again
        // would count them twice.
        if (!ramsRound) {  // если рамсы, то уже очки подсчитаны

            for (int i=0;i<NUM_PLAYERS;++i) {
                int pp=CalcAddPoints(i);
                points[i]+=pp;
            }
        }

        // определяем, выиграл кто-то или нет
        for (int i=0;i<NUM_PLAYERS;++i) {
            // Scores are floored at zero. The first player at zero, in index order, is the only
            // winner (oneWinner).
            if (points[i]<0) points[i]=0;
            if (points[i]==0) {
                playerWin=i;
                OnGameOver(playerWin);
                gameOver=true;
                break;
            }
        }
        InitPointsList();
        SetRoundOver();
        // The field is set separately from the local variable of the same name, so a round without
        // a winner leaves the field unchanged.
        if (gameOver) this.gameOver=true;
    }


    void InitPointsList() {
        for (int i=0;i<NUM_PLAYERS;++i) {
            // The round delta is the current score minus the snapshot from NewRound. For example,
            // 12 after 15 gives -3.
            currentRoundPointsNum[i]=points[i]-prevPoints[i];
            currentRoundPointsStr[i]=""+currentRoundPointsNum[i];
            if (listPointsLabels!=null) listPointsLabels[i].setText(String.valueOf(points[i]));
        }
    }

    @Override
    void RunTimeUpdate(float delta) {
        freePack.update(delta);
        if (selectComb!=null) selectComb.update(delta);
        if (prikup!=null) prikup.update(delta);
        // Counts down the reveal after a boys announcement, then turns every opponent card face
        // down. Player 0's cards are left as they are.
        if (timeToHideCards>0) {
            timeToHideCards-=delta;
            if (timeToHideCards<=0) {
                for (int i=1;i<NUM_PLAYERS;++i) {
                        for (int c=0;c<players[i].pack.numCards;++c) players[i].pack.cards[c].turned=true;
                }
            }
        }
    }

    @Override
    void RenderHint() {

            // Hint priority: a full trick, then waiting for another player's bet, then continue
            // after a finished round.
            if (tablePack.numCards==numPlayersInRound) {
                RenderTableHint(speedHintGlyph);
            }
            else if ((firstBetRound || secondBetRound) && playerHand!=0) {
                RenderTableHint(waitBetHintGlyph);
            }
            else if (IsRoundOver() && !gameOver) {
                RenderTableHint(continueHintGlyph);
            }

        // The faded trump marker appears once the deck is empty or the dealer has taken the
        // face-up trump.
        if (mainPack.numCards==0 || renderFantomTrump) {
            if (fantomTrump!=null) fantomTrump.draw(GetBatcher(),0.2f);
        }
    }

    @Override
    void RenderRoundResultAdd() {
        // Draws the labels built in InitRoundResultPoints.
        for (GraphObject go:roundResultObjects) {
            go.draw(GetBatcher());
        }

    }

    void InitDropListButtonsGlyph() {
        // Titles sit 20 pixels above betListTitlePos. The trump-swap subtitle sits 25 pixels below
        // it.
        titleChangeListGlyph=new GlyphObject(gdxGame.segoeFont,changeStr);
        titleChangeListGlyph.setScale(1);
        titleChangeListGlyph.setPosition(betListTitlePos.x,betListTitlePos.y+20,Align.center);
        titleChangeListGlyph.setColor(textColor);

        titleObjavaListGlyph=new GlyphObject(gdxGame.segoeFont,objavStr);
        titleObjavaListGlyph.setScale(1);
        titleObjavaListGlyph.setPosition(betListTitlePos.x,betListTitlePos.y+20,Align.center);
        titleObjavaListGlyph.setColor(textColor);


        String[] toTrump={"на козырь","на козир","to a trump card"};
        toTrumpGlyph=new GlyphObject(gdxGame.segoeFont,toTrump[GetLang()]);
        toTrumpGlyph.setScale(0.8f);
        toTrumpGlyph.setPosition(betListTitlePos.x,betListTitlePos.y-25,Align.center);
        toTrumpGlyph.setColor(textColor);

        // The drop OK starts centred. OnEndDealCards, ReadGame and EndChangeCards move it right
        // when a left button is also shown.
        okDropListGlyph=new GlyphObject(gdxGame.segoeFont,"OK");
        okDropListGlyph.setScale(0.9f);
        okDropListGlyph.setRotation(-2);
        okDropListGlyph.setPosition(betCenterButPos.x,betCenterButPos.y,Align.center);
        okDropListGlyph.setColor(textColor);

        objavaOKGlyph=new GlyphObject(gdxGame.segoeFont,"OK");
        objavaOKGlyph.setScale(0.9f);
        objavaOKGlyph.setRotation(-2);
        objavaOKGlyph.setPosition(betRightButPos.x,betRightButPos.y,Align.center);
        objavaOKGlyph.setColor(textColor);

        // The same left spot holds Drop in the drop panel and pass in the trump-swap and
        // announcement panels.
        passDropListGlyphLeft=new GlyphObject(gdxGame.segoeFont,dropStr[GetLang()]);
        passDropListGlyphLeft.setScale(0.9f);
        passDropListGlyphLeft.setRotation(-2);
        passDropListGlyphLeft.setPosition(betLeftButPos.x,betLeftButPos.y,Align.center);
        passDropListGlyphLeft.setColor(textColor);

        noDropListGlyphLeft=new GlyphObject(gdxGame.segoeFont,passStr);
        noDropListGlyphLeft.setScale(0.9f);
        noDropListGlyphLeft.setRotation(-2);
        noDropListGlyphLeft.setPosition(betLeftButPos.x,betLeftButPos.y,Align.center);
        noDropListGlyphLeft.setColor(textColor);
    }

    /**
     * Draws the drop panel. OK is dimmed when more cards are selected than the deck can replace.
     * For example, 3 selected with 2 left in the deck gives alpha 0.3.
     */
    void RenderPlayerDropCards() {
        betListSprite.draw(GetBatcher());
        titleChangeListGlyph.draw(GetBatcher());
        float alphaOK = 1;
        if (dropPack.numCards>mainPack.numCards) {   // в колоде не хватает карт на замену
            alphaOK = 0.3f;
        }

        // Same no-pass rule as in OnEndDealCards and OnTouchUpDropCards; all three must agree so
        // that the drawn buttons match the hit tests.
        boolean canNotDrop=cantDropCards[0];

        if (playerDeal==0 && numPlayersInRound==2 && gdxGame.settings.ramsAgreed.dealerCantPass) canNotDrop=true;

        if ((playerAcesPoints[0]>0 && !gdxGame.settings.ramsAgreed.hardGame) || canNotDrop) {
            centerButtonSprite.draw(GetBatcher(), alphaOK);
        }
        else {
            leftButtonSprite.draw(GetBatcher());
            passDropListGlyphLeft.draw(GetBatcher());

            rightButtonSprite.draw(GetBatcher(), alphaOK);
        }

        okDropListGlyph.draw(GetBatcher(), alphaOK);
        DrawPack(dropPack,false);
    }

    /**
     * Draws the announcement panel. OK is dimmed while nothing is picked, matching
     * CheckObjavaClicks, which ignores that button when selectComb is empty.
     */
    void RenderObjava() {
        betListSprite.draw(GetBatcher());
        titleObjavaListGlyph.draw(GetBatcher());
        float alphaOK = 1;

        leftButtonSprite.draw(GetBatcher());
        noDropListGlyphLeft.draw(GetBatcher());

        if (selectComb.numCards==0) alphaOK = 0.3f;   // пустое комбо

        rightButtonSprite.draw(GetBatcher(), alphaOK);
        objavaOKGlyph.draw(GetBatcher(), alphaOK);

        DrawPack(selectComb,false);
    }

    void RenderPlayerChangeTrump() {
        betListSprite.draw(GetBatcher());
        titleChangeListGlyph.draw(GetBatcher());
        toTrumpGlyph.draw(GetBatcher());
        float alphaOK = 1;
        // The trump swap takes exactly one card, so OK is dimmed for any other count.
        if (dropPack.numCards!=1) alphaOK = 0.3f;   // менять можно только одну карту

        leftButtonSprite.draw(GetBatcher());
        noDropListGlyphLeft.draw(GetBatcher());

        rightButtonSprite.draw(GetBatcher(), alphaOK);
        okDropListGlyph.draw(GetBatcher(), alphaOK);

        DrawPack(dropPack,false);
    }

    /**
     * Returns 1 when OK is pressed, -1 when the left button passes or refuses, and 0 otherwise.
     * Taps on cards move them between the hand and dropPack. Up to five cards go to dropPack, and
     * maxNum limits how many may be confirmed.
     */
    int OnTouchUpDropCards(Vector2 touch) {
        int maxNum=mainPack.numCards;
        // A trump swap exchanges exactly one card.
        if (waitChangeToTrump) maxNum=1;

        boolean canNotDrop=cantDropCards[0];

        if (playerDeal==0 && numPlayersInRound==2 && gdxGame.settings.ramsAgreed.dealerCantPass) canNotDrop=true;

        if (dropPack.numCards<=maxNum) {
            // When passing is not allowed only the centred OK exists. In the trump-swap phase the
            // aces exception does not apply, so OK stays on the right there unless passing is
            // forbidden.
            if ((playerAcesPoints[0] > 0 && !waitChangeToTrump  && !gdxGame.settings.ramsAgreed.hardGame) || canNotDrop) {
                if (centerButtonSprite.getBoundingRectangle().contains(touch)) {
                    gdxGame.playSound(gdxGame.assets.clickSound);
                    return 1;
                }
            } else if (rightButtonSprite.getBoundingRectangle().contains(touch)) {
                // The right OK does nothing when more cards are picked than can be replaced, or
                // during a trump swap with no card picked.
                if (dropPack.numCards > maxNum || (waitChangeToTrump && dropPack.numCards == 0)) return 0; // кнопка не активна
                gdxGame.playSound(gdxGame.assets.clickSound);
                return 1;
            }
        }

        // The left button exists only when passing is allowed, the same condition that decides
        // which buttons RenderPlayerDropCards draws.
        if ((playerAcesPoints[0] == 0 || gdxGame.settings.ramsAgreed.hardGame) && !canNotDrop && leftButtonSprite.getBoundingRectangle().contains(touch)) {
            gdxGame.playSound(gdxGame.assets.clickSound);
            return -1; // пас
        }

        // Tapping a card already in dropPack returns it to the hand.
        cCard card = PosUnderCard(dropPack, touch);
        if (card != null) {
            // вернули карту игроку
            dropPack.RemoveCard(card);
            playerPack.AddCard(card);
            ConstructPlayerPack(false);
        } else if (dropPack.numCards < 5) {
            card = PosUnderCard(playerPack, touch);
            if (card != null) {
                if (gdxGame.curGameSettings.singleTapMove) {
                    playerPack.checkedCard = null;
                    playerPack.RemoveCard(card);
                    dropPack.AddCard(card);
                    gdxGame.playSound(gdxGame.assets.moveCardSound);
                } else if (card == playerPack.checkedCard) {
                    // повторное нажатие на выбранную карту
                    playerPack.checkedCard = null;
                    playerPack.RemoveCard(card);
                    dropPack.AddCard(card);
                    gdxGame.playSound(gdxGame.assets.moveCardSound);
                } else playerPack.CheckCard(card, true);
            } else {
                playerPack.UncheckCard(); // снял выделение с карты игрока
                playerPack.CreateCardsPositions();
            }
        }
        return 0; // нет хода
    }


    /**
     * Exchanges every dropPack card for a deck card: the dropped cards go to freePack, and
     * replacements come from the deck's end or, in a trump swap, the face-up first card. Ace
     * values are updated on both sides.
     */
    public void DropCardsFromPlayer() {
        int num=dropPack.numCards;
        for (int i=0;i<num;++i) {
            cCard card=dropPack.TakeCard(0);
            // Unless dropAcesPoints is on, a dropped ace takes its value off the player's ace
            // total.
            if (!gdxGame.settings.ramsAgreed.dropAcesPoints && card.GetPower()==0 && gdxGame.settings.ramsAgreed.useAces) {
                playerAcesPoints[playerHand]-=acePower[card.GetSuit()];
            }
            gdxGame.playSound(gdxGame.assets.moveCardSound);
            freePack.AddCard(card);
            cCard newCard;
            // In the trump swap the face-up first card is taken. renderFantomTrump keeps the
            // marker on screen so the trump suit stays visible.
            if (waitChangeToTrump) {
                newCard=mainPack.TakeCard(0); // берем открытый козырь
                renderFantomTrump=true;
            }
            else newCard=mainPack.TakeLastCard(false);

            // A drawn ace adds its suit value, for example 15 for suit 2.
            if (newCard.GetPower()==0 && gdxGame.settings.ramsAgreed.useAces) {
                playerAcesPoints[playerHand]+=acePower[newCard.GetSuit()];
            }

            // Cards drawn by other players follow the global face setting. The human always sees
            // their own cards.
            if (playerHand>0) newCard.turned=!globalturnedCards;
            else newCard.turned=false;

            players[playerHand].pack.AddCard(newCard);
        }

        // The remaining-cards badge changes after the deck shrinks.
        InitMainPackText();

        if (playerHand==0) {
            playerPack.SortPack(); // cортируем карты
            playerPack.CreateCardsPositions();
        }
    }


    void InitDropPack() {
        // Sizes are divided by the card multiplier so the panel cards keep the same size whatever
        // the global card setting.
        float CW=CARD_WIDTH/gdxGame.settings.globalCardMultipler;
        float CH=CARD_HEIGHT/gdxGame.settings.globalCardMultipler;

        dropPack=new cCardPack(betListPos.x-CW/2,betListPos.y+15,betListPos.x+CW/2,betListPos.y+15);
        dropPack.SetMaxDistances(CW,0);
        dropPack.SetCardSize(CW*0.8f,CH*0.8f);
        dropPack.addAnimationTime=gdxGame.settings.globalAnimationMultipler*0.5f;

        // selectComb shares dropPack's position because the drop and announcement panels are never
        // open at the same time.
        selectComb=new cCardPack(betListPos.x-CW/2,betListPos.y+15,betListPos.x+CW/2,betListPos.y+15);
        selectComb.SetMaxDistances(CW,0);
        selectComb.SetCardSize(CW*0.8f,CH*0.8f);
        selectComb.addAnimationTime=gdxGame.settings.globalAnimationMultipler*0.5f;
    }

    @Override
    boolean GameUpdate(float delta) {
        // Only one phase is handled per update, in this order. Returning true stops the caller's
        // normal move handling while a swap or drop phase is open.
        if (waitChangeAllCardsToPrikup) {
            WaitChangeToPrikup(0);
            return true;
        }
        else if (waitDropCards) {
            WaitDropCards(0);
            return true;
        }
        else if (waitChangeToTrump) {
            WaitChangeToTrump(0);
            return true;
        }
        return false;
    }

    /**
     * Gets the trump-swap decision for the current hand: the human's tap result (or an automatic
     * one), a local computer's choice, or in online play the server's computer choice or an
     * incoming message.
     */
    int PlayerChangeToTrump() {
        if (players==null) return 0;
        if (players[playerHand].typePlayer == 0) {
            if (testMode || autoMove) {
                autoMove = false;
                return AutoMove();
            }
            else return playerNetMove;
        }
        else {
            if (!onlineGame) return ((cPlayerComputerRams) players[playerHand]).ChangeToTrump();
            else {
                if (gdxGame.netServer!=null && NeedSendMessage()) {
                    return ((cPlayerComputerRams) players[playerHand]).ChangeToTrump();
                }
                return CheckMessageDrop();
            }
        }
    }

    /**
     * Same routing as PlayerChangeToTrump, but for the prikup decision, which arrives as a bet
     * message.
     */
    int PlayerChangeToPrikup() {
        if (players==null) return 0;
        if (players[playerHand].typePlayer == 0) {
            if (testMode || autoMove) {
                autoMove = false;
                return AutoMove();
            }
            else return playerNetMove;
        }
        else {
            if (!onlineGame) return ((cPlayerComputerRams) players[playerHand]).ChangeToPrikup();
            else {
                if (gdxGame.netServer!=null && NeedSendMessage()) {
                    return ((cPlayerComputerRams) players[playerHand]).ChangeToPrikup();
                }
                return CheckMessageChangeToPrikup();
            }
        }
    }

    /**
     * Accepts only bet messages during the prikup phase and returns their code. Other message
     * types are not read here.
     */
    private int CheckMessageChangeToPrikup() {
        Object o=GetNetMessage();
        if (o==null) return 0;
        else if (o.getClass()== cSocketMessage.Bet1000Message.class) {
            cSocketMessage.Bet1000Message m=(cSocketMessage.Bet1000Message)o;
            lastMessageID=m.id;

            if (gdxGame.settings.internetGame && gdxGame.netClient!=null) gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage)o).id);
            int ret=m.bet;
            DestroyMessage(m);
            return ret;
        }
        return 0;
    }

    /**
     * move 0 polls for a decision, and any other value is used as the result. After a swap or a
     * refusal the phase ends and the lead goes to the prikup taker, or else to the player after
     * the dealer.
     */
    void WaitChangeToTrump(int move) {
	    int result=0;
		if (move==0) result=PlayerChangeToTrump();
		else result=move;

		// 0 means no decision yet, so the phase stays open.
		if (result==0) return;

        if (result==10) { // объявление комбинации
            CheckCombination();
            return;
        }

        if (result==100) { // спец ход
            SpecialMove();
            return;
        }

		playerNetMove=0;

		// A swap needs OK and exactly the card picked into dropPack. The picks are sent first so
		// that other clients apply the same exchange.
		if (result>0 && dropPack.numCards>0) { // меняем карту на козырь
            if (NeedSendMessage()) {
                cSocketMessage.DropCard1000MessageNew m=new cSocketMessage.DropCard1000MessageNew();
                if (dropPack.numCards>0) {
                    m.cards=new cSocketMessage.cCard[dropPack.numCards];
                    for (int i=0;i<dropPack.numCards;++i) {
                        m.cards[i]=new cSocketMessage.cCard();
                        m.cards[i].suit=(byte)dropPack.cards[i].GetSuit();
                        m.cards[i].power=(byte)dropPack.cards[i].GetPower();
                    }
                }
                m.code=1;
                SendMessage(m);

            }

            // The first deck card is no longer shown face up once it has moved into the dealer's
            // hand.
            mainPack.rotateFirstCard=false;
            mainPack.turnFirstCard=false;

            changedTrump=true;
            DropCardsFromPlayer();
		} else if (dropPack.numCards>0){
            if (NeedSendMessage()) {
                // отказ от замены
                cSocketMessage.DropCard1000MessageNew m=new cSocketMessage.DropCard1000MessageNew();
                m.cards=new cSocketMessage.cCard[1];
                m.cards[0]=new cSocketMessage.cCard();
                m.cards[0].suit=-1; // заглушка
                m.code=1;
                SendMessage(m);
            }

            // возвращаем карты игроку
            int num=dropPack.numCards;
            for (int i=0;i<num;++i) {
                cCard card=dropPack.TakeLastCard();
                gdxGame.playSound(gdxGame.assets.moveCardSound);
                players[playerHand].pack.AddCard(card);
            }
            if (playerHand==0) {
                playerPack.SortPack(); // cортируем карты
                playerPack.CreateCardsPositions();
            }
        } else {
            if (NeedSendMessage()) {
                // отказ от замены
                cSocketMessage.DropCard1000MessageNew m=new cSocketMessage.DropCard1000MessageNew();
                m.cards=new cSocketMessage.cCard[1];
                m.cards[0]=new cSocketMessage.cCard();
                m.cards[0].suit=-1; // заглушка
                m.code=1;
                SendMessage(m);
            }
        }

        // Whatever the choice, the swap phase ends here and trick play begins.
        int newPlayer=GetNextPlayer(playerDeal); // первым ходит следующий после раздающего
		waitChangeToTrump=false;
		if (plChangePrikup>=0) SetPlayerHand(plChangePrikup);
		else SetPlayerHand(newPlayer);
		startGameRound=true;
        if (!onlineGame) {
            pauseTime=pauseTimeValue;
            constPauseTime=constPauseValue;
        }
    }

    /**
     * Handles one player's choice in the prikup phase: 1 exchanges the whole hand for the prikup,
     * -10 passes, and -1 keeps the hand. The turn then moves on until the dealer has chosen.
     */
    void WaitChangeToPrikup(int move) {
        int result;
        if (move==0) result=PlayerChangeToPrikup();
        else result=move;

        if (result==0) return;

        if (result==100) { // спец ход
            SpecialMove();
            return;
        }

        playerNetMove=0;

        // Every non-zero choice, including No, is sent as a bet code so remote clients advance the
        // turn in step.
        if (NeedSendMessage()) {
            SendMessage(CreateBet1000Message(result));
        }

        if (result>0 && prikup.numCards>0) { // прикупаем
            // All five hand cards go to the discard heap, since the prikup replaces the whole
            // hand.
            for (int i = 0; i < 5; ++i) {
                cCard card = players[playerHand].pack.TakeLastCard();
                freePack.AddCard(card);
            }

             // Unless dropAcesPoints is on, the old hand's aces stop counting and only the
             // prikup's aces are added below.
             if (!gdxGame.settings.ramsAgreed.dropAcesPoints) playerAcesPoints[playerHand]=0;

            for (int i=0;i<5;++i) {
                cCard card = prikup.TakeLastCard();
                if (playerHand==0) card.turned=false;
                if (card.GetPower()==0 && gdxGame.settings.ramsAgreed.useAces) {
                    playerAcesPoints[playerHand]+=acePower[card.GetSuit()];
                }
                players[playerHand].pack.AddCard(card);
            }
            plChangePrikup=playerHand; // взявший прикуп будет первым ходить
            gdxGame.playSound(gdxGame.assets.moveCardSound);
        } else if (result==-10) {
            PlayerPass();
        }

        // PlayerPass may already have ended the round when only one player was left. Otherwise the
        // phase ends after the dealer's choice.
        if (!IsRoundOver()) {
            if (playerHand==playerDeal) {
                FinishChangeToPrikup();
            }
            else SetPlayerHand(NextPlayer(playerHand));

            if (!onlineGame) {
                pauseTime=pauseTimeValue;
                constPauseTime=constPauseValue;
            }
        }
    }

    /**
     * Ends the prikup phase and opens the dealer's trump swap when allowed (dealerChangeTrump,
     * cards left in the deck, dealer not passed). Otherwise play starts with the prikup taker or
     * the player after the dealer.
     */
    void FinishChangeToPrikup() {
        waitChangeAllCardsToPrikup=false;
        changeCardsDialog=null;
        if (prikup!=null) prikup.Reset();

        // numTakes[playerDeal] is -1 once the dealer has passed, so a dealer who passed is not
        // offered the swap.
        if (gdxGame.settings.ramsAgreed.dealerChangeTrump && mainPack.numCards>0 && numTakes[playerDeal]>=0) {
            okDropListGlyph.setPosition(betRightButPos.x, betRightButPos.y, Align.center);
            waitChangeToTrump=true;
        } else {
            if (plChangePrikup>=0) SetPlayerHand(plChangePrikup);
            else SetPlayerHand(GetNextPlayer(playerDeal));
            startGameRound=true;
        }
    }

    /**
     * Handles one player's drop choice: a positive result exchanges the picked cards (none is
     * allowed), and anything else passes. The turn moves round until the dealer has chosen, then
     * EndChangeCards runs.
     */
    void WaitDropCards(int move) {
	    int result;
        if (move==0) result=PlayerDropCards();
        else result=move;

        // 0 means no decision yet. Codes 10 and 100 leave the drop phase open, so the same player
        // chooses again afterwards.
        if (result==0) return;

        if (result==10) { // объявление комбинации
            CheckCombination();
            return;
        }

        if (result==100) { // спец ход
            SpecialMove();
            return;
        }

        if (result>0) {
            if (NeedSendMessage()) {
                cSocketMessage.DropCard1000MessageNew m=new cSocketMessage.DropCard1000MessageNew();
                // Confirming with no cards picked sends no card list, which counts as keeping the
                // hand.
                if (dropPack.numCards>0) {
                    m.cards=new cSocketMessage.cCard[dropPack.numCards];
                    for (int i=0;i<dropPack.numCards;++i) {
                        m.cards[i]=new cSocketMessage.cCard();
                        m.cards[i].suit=(byte)dropPack.cards[i].GetSuit();
                        m.cards[i].power=(byte)dropPack.cards[i].GetPower();
                    }
                }
                m.code=1;
                SendMessage(m);
            }

            playerNetMove=0;

            DropCardsFromPlayer();

            int newPlayer=GetNextPlayer(playerHand);

            // The dealer chooses last, so the phase ends after the dealer's choice.
            if (playerHand==playerDeal) {
                EndChangeCards();
            } else SetPlayerHand(newPlayer);

            if (!onlineGame) {
                pauseTime = pauseTimeValue;
                constPauseTime = constPauseValue;
            }

        } else {
            if (NeedSendMessage()) {
                // пасуем
                cSocketMessage.DropCard1000MessageNew m=new cSocketMessage.DropCard1000MessageNew();
                m.cards=new cSocketMessage.cCard[1];
                m.cards[0]=new cSocketMessage.cCard();
                m.cards[0].suit=-1; // заглушка пас
                m.code=1;
                SendMessage(m);
            }

            playerNetMove=0;

            PlayerPass();

            if (!IsRoundOver()) {
                int newPlayer=GetNextPlayer(playerHand);

                if (playerHand==playerDeal) EndChangeCards();
                else SetPlayerHand(newPlayer);

                if (!onlineGame) {
                    pauseTime=pauseTimeValue;
                    constPauseTime=constPauseValue;
                }
            }
        }
    }

    /**
     * Ends the drop phase. It opens the dealer's trump swap under the same three conditions as
     * FinishChangeToPrikup; otherwise play starts with the player after the dealer.
     */
    void EndChangeCards() {
        waitDropCards=false;
        if (gdxGame.settings.ramsAgreed.dealerChangeTrump && mainPack.numCards>0 && numTakes[playerDeal]>=0) {
            okDropListGlyph.setPosition(betRightButPos.x, betRightButPos.y, Align.center);
            waitChangeToTrump=true;
        } else {
            SetPlayerHand(GetNextPlayer(playerDeal));
            startGameRound=true;
        }
    }

    /**
     * Removes the current player from the round: their picked and hand cards go to the discard
     * heap and numTakes becomes -1. When only one player is left, that player gets five takes and
     * the round ends.
     */
    void PlayerPass() {
        // пасуем
        int num=dropPack.numCards;
        for (int i=0;i<num;++i) {
            cCard card=dropPack.TakeCard(0);
            freePack.AddCard(card);
        }

        num=players[playerHand].pack.numCards;
        for (int i=0;i<num;++i) {
            cCard card=players[playerHand].pack.TakeLastCard();
            freePack.AddCard(card);
        }
        // With passLimit the player cannot pass in later rounds (see cantDropCards).
        if (gdxGame.settings.ramsAgreed.passLimit) cantDropCards[playerHand]=true;

        gdxGame.playSound(gdxGame.assets.moveCardSound);
        numTakes[playerHand]=-1;

        // numPlayersInRound also sets the trick size in NextPlayerMoveCard, so a passer lays no
        // cards.
        --numPlayersInRound;
        if (numPlayersInRound==1) {
            waitDropCards=false;
            waitChangeAllCardsToPrikup=false;

            // оставшийся игрок забирает все взятки
            for (int i=0;i<NUM_PLAYERS;++i) {
                // The only player not marked -1 gets all five takes and loses their ace total, so
                // CalcAddPoints gives them -5. For example, 20 becomes 15.
                if (numTakes[i]<0) continue;
                playerAcesPoints[i]=0;
                for (int j=0;j<players[i].pack.numCards;++j) {
                    players[i].pack.cards[j].turned=false;
                }
                numTakes[i]=5;
                break;
            }

            RoundOver();
            return;
        }
    }

    /**
     * Gets the drop decision from the same sources as PlayerChangeToTrump, with the computer's
     * DropCards as the local choice.
     */
    int PlayerDropCards() {
        if (players==null) return 0;
        if (players[playerHand].typePlayer == 0) {
            if (testMode || autoMove) {
                autoMove = false;
                return AutoMove();
            } else return playerNetMove;
        } else {
            if (!onlineGame) return ((cPlayerComputerRams) players[playerHand]).DropCards();
            else {
                if (gdxGame.netServer!=null && NeedSendMessage()) {
                    return ((cPlayerComputerRams) players[playerHand]).DropCards();
                }
                return CheckMessageDrop();
            }
        }
    }

    /**
     * Decodes drop, pass and announcement messages the same way CheckMessageMove does, and also
     * accepts bet messages (such as 100) during the drop and swap phases.
     */
    public int CheckMessageDrop() {
        Object o=GetNetMessage();
        if (o==null) return 0;
        else if (o.getClass()== cSocketMessage.DropCard1000MessageNew.class) {
            cSocketMessage.DropCard1000MessageNew m=(cSocketMessage.DropCard1000MessageNew)o;
            lastMessageID=m.id;

            if (m.cards[0]==null) return 1; // Заглушка
            if (m.cards[0].suit<0) return -1; // ПАС

            for (int i=0;i<m.cards.length;++i) {
                if (m.code==1) { // Получили сброс
                    cCard card = players[playerHand].pack.TakeCard(m.cards[i].suit, m.cards[i].power, false);
                    dropPack.AddCard(card);
                } else { // получили карты для объявления
                    AddCardToCombArray(m.cards[i].suit, m.cards[i].power);
                }
            }
            players[playerHand].pack.CreateCardsPositions();

            return m.code;
        }
        else if (o.getClass()== cSocketMessage.Bet1000Message.class) {
            cSocketMessage.Bet1000Message m=(cSocketMessage.Bet1000Message)o;
            lastMessageID=m.id;
            gdxGame.playSound(gdxGame.assets.actionSound);
            if (gdxGame.settings.internetGame && gdxGame.netClient!=null) gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage)o).id);
            int ret=m.bet;
            DestroyMessage(m);
            return ret;
        }
        return 0;
    }

        /**
         * Where the deck's round badge and its count text are drawn, set in SetDefaults.
         */
        Vector2 mainPackRoundPos,mainPackTextPos;

        String mainPackAddText=null;
        /**
         * Draws a translucent round badge with the number of cards left in the deck. During the
         * deal the text updates every frame; otherwise InitMainPackText refreshes it after
         * changes.
         */
        void RenderMainPackAddition() {
            if (mainPack.numCards>0 && mainPackAddText!=null) {
                if (processDealCard) mainPackAddText=Integer.toString(mainPack.numCards);
                GetBatcher().setColor(1, 1, 1, 0.7f);
                GetBatcher().draw(gdxGame.assets.textRoundTR, mainPackRoundPos.x, mainPackRoundPos.y,60,60);
                GetBatcher().setColor(Color.WHITE);
                simpleFont.draw(GetBatcher(), mainPackAddText, mainPackTextPos.x, mainPackTextPos.y);
            }
        }

        void InitMainPackText() {
            mainPackAddText=Integer.toString(mainPack.numCards);
        }

    /**
     * Returns whether card beats tableCard: within one suit the lower power wins, and a trump
     * beats any other suit. For example, a trump of power 5 beats a led ace of another suit, while
     * a second off-suit card never wins.
     */
    public boolean CardWin(cCard card,cCard tableCard) {
        // сравниваем масти
        int suit=card.GetSuit();
        int tableSuit=tableCard.GetSuit();
        if (suit==tableSuit) { // меньшая сила - старшая карта
            if (card.GetPower()<tableCard.GetPower()) return true;
            return false;
        } else if (card.GetSuit()==trumpSuit) { // козырь бьет другую масть
            return true;
        }
        return false;
    }

    @Override
    public int CheckMessageFirstBet() {
        Object o=GetNetMessage();
        if (o==null) return 0;
        if (o.getClass()== cSocketMessage.Bet1000Message.class) {
            cSocketMessage.Bet1000Message m=(cSocketMessage.Bet1000Message)o;
            lastMessageID=m.id;

            // The action sound plays only for the last seat's bet, so a full round of bets makes
            // one sound.
            if (playerHand==NUM_PLAYERS-1) gdxGame.playSound(gdxGame.assets.actionSound);
            if (gdxGame.settings.internetGame && gdxGame.netClient!=null) gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage)o).id);

            int ret=m.bet;
            DestroyMessage(m);
            return ret;
        }
        return 0;
    }

    @Override
    public int CheckMessageSecondBet() {
        Object o=GetNetMessage();
        if (o==null) return 0;
        if (o.getClass()== cSocketMessage.Bet1000Message.class) {
            cSocketMessage.Bet1000Message m=(cSocketMessage.Bet1000Message)o;

            if (playerHand==NUM_PLAYERS-1) gdxGame.playSound(gdxGame.assets.actionSound);
            lastMessageID=m.id;
            if (gdxGame.settings.internetGame && gdxGame.netClient!=null) gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage)o).id);

            int ret=m.bet;
            DestroyMessage(m);
            return ret;
        }
        return 0;
    }

    @Override
    void SetRoundOver() {
        // Internet games send each player's round delta to the server in a HoldemCombMessage
        // before the round closes.
        if (onlineGame && gdxGame.settings.internetGame) {
            cSocketMessage.HoldemCombMessage m = new cSocketMessage.HoldemCombMessage();
            m.combCode = new int[NUM_PLAYERS];
            for (int i = 0; i < NUM_PLAYERS; ++i) {
                m.combCode[i] = points[i] - prevPoints[i];
            } // очки за раунд
            SendMessage(m);
        }

        timeToRoundOver=System.currentTimeMillis();
        showTimeDigits=false;
        // After the round the turn is given to player 0.
        SetPlayerHand(0);
        super.SetRoundOver();
    }

    @Override
    void LoadRoundResultList() {
        // With five players the result sheet moves a further 50 pixels left (-150 instead of the
        // -100 from SetDefaults).
        if (NUM_PLAYERS==5) roundResultDX=-150;
        super.LoadRoundResultList();
    }

    @Override
    void SpecialMove() {
        if (NeedSendMessage()) {
            SendMessage(CreateBet1000Message(100));
        }

        playerNetMove=0;

        int pp= CalcAddPoints(playerHand);
        // For example, 5 points with 2 takes gives 5-2 = 3 > 0, so it is a mistake and the score
        // becomes 10. At 2 points with 2 takes the sum is 0 and the player wins.
        if (points[playerHand] > 0 && points[playerHand]+pp > 0) { // объявил о конце игры ошибочно
            if (playerHand==0) errorEndGame=true;
            points[playerHand]+=5;
            if (listPointsLabels!=null) listPointsLabels[playerHand].setText(String.valueOf(points[playerHand]));
            String s=playersNames[playerHand];
            if (GetLang()==0) s+=" ошибся в завершении игры";
            else if (GetLang()==1) s+=" помилився в завершення гри";
            else s+=" made a mistake in completing the game";
            gdxGame.ShowToast(s);
        } else {
            // A correct announcement sets the score to zero, shows the winner's cards and ends the
            // game at once.
            points[playerHand] = 0;
            if (listPointsLabels!=null) listPointsLabels[playerHand].setText(String.valueOf(points[playerHand]));
            String s=playersNames[playerHand];
            if (GetLang()==0) s+=" объявил о завершении игры";
            else if (GetLang()==1) s+=" оголосив про завершення гри";
            else s+=" announced the completion of the game";
            gdxGame.ShowToast(s);
            playerWin = playerHand;
            // открываем карты
            for (int i = 0; i < players[playerHand].pack.numCards; ++i) {
                players[playerHand].pack.cards[i].turned = false;
            }

            OnGameOver(playerWin);
            InitPointsList();
            SetRoundOver();
            gameOver=true;
        }
    }

    /**
     * Returns true when pack holds both trump cards of powers 1 and 2 in either order. It drives
     * the lead order checked in CheckPlayerCard and OnGameMove.
     */
    public boolean FindMariage(cCardPack pack) {

        for (int i=0;i<pack.numCards;++i) {
            cCard card=pack.cards[i];
            if (card.GetSuit()==trumpSuit) {
                if (card.GetPower()==1) {
                    for (int j=i+1;j<pack.numCards;++j) {
                        cCard card2 = pack.cards[j];
                        if (card2.GetSuit()==trumpSuit && card2.GetPower()==2) {
                            return true;
                        }
                    }
                }
                if (card.GetPower()==2) {
                    for (int j=i+1;j<pack.numCards;++j) {
                        cCard card2 = pack.cards[j];
                        if (card2.GetSuit()==trumpSuit && card2.GetPower()==1) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Counts cards of power 0 (the aces in the scoring code) in one player's hand.
     */
    int GetNumAces(int ph) {
        int num=0;
        for (int i=0;i<players[ph].pack.numCards;++i) {
            if (players[ph].pack.cards[i].GetPower()==0) ++num;
        }
        return num;
    }

    int GetNumSuit(int ph,int suit) {
        int num=0;
        for (int i=0;i<players[ph].pack.numCards;++i) {
            if (players[ph].pack.cards[i].GetSuit()==suit) ++num;
        }
        return num;
    }

    /**
     * Sums cardPower over a pack. FindRams compares these sums when two players hold a full hand
     * of the same suit.
     */
    int GetNumPoints(cCardPack pack) {
        int num=0;
        for (int i=0;i<pack.numCards;++i) {
            num+=cardPower[pack.cards[i].GetPower()];
        }
        return num;
    }

    void ShowCards(int ph) {
        for (int  i=0;i<players[ph].pack.numCards;++i) {
            players[ph].pack.cards[i].turned=false;
        }
    }

    /**
     * Scores a rams announcement for the whole table. With aces on, a five-card hand holding four
     * aces wins outright (score 0). Otherwise the best all-one-suit hand loses 5 points, or 10 in
     * trumps, plus its aces, and every other player gains the same base amount plus their own
     * aces.
     */
    boolean FindRams() {
        if (gdxGame.settings.ramsAgreed.useAces) { // четыре туза у игрока
            for (int p = 0; p < NUM_PLAYERS; ++p) {
                if (players[p].pack.numCards==5 && GetNumAces(p) >= 4) {
                    points[p] = 0;
                    ShowCards(p);
                    findRams[p]=true;
                    dontShowAces=true;
                    return true;
                }
            }
        }
        // rich is the player with the best single-suit hand so far and richSuit its suit, or -1
        // when there is none yet.
        int rich=-1;
        int richSuit=-1;
        for (int p=0;p<NUM_PLAYERS;++p) {
            for (int s=0;s<4;++s) {
                if (GetNumSuit(p,s)==5) {
                    // A new hand replaces the best one if it is the same suit with more card
                    // points, or a different suit that is trump, or a higher suit index when the
                    // best one is not trump.
                    if (rich<0 || (richSuit==s ? GetNumPoints(players[p].pack)>GetNumPoints(players[rich].pack)
                            : (s==trumpSuit || (richSuit!=trumpSuit && richSuit<s)))) {
                        rich=p;
                        richSuit=s;
                    }
                    break;
                }
            }
        }

        if (rich>=0) {
            // For example, a trump hand with 15 ace points at 30 drops to 30-10-15 = 5, floored at
            // zero, and each other player gains 10 plus their own ace value.
            int ppp=5;
            if (richSuit==trumpSuit) ppp=10;
            points[rich]-=ppp;
            points[rich]-=playerAcesPoints[rich];
            if (points[rich]<0) points[rich]=0;
            findRams[rich] = true;
            for (int p=0;p<NUM_PLAYERS;++p) {
                ShowCards(p);
                if (p != rich) {
                    points[p]+=ppp;
                    points[p]+=playerAcesPoints[p];
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Handles taps while the announcement panel is open: the left button cancels and clears the
     * picks, the right button (only with cards picked) runs CheckCombination, and any other tap
     * picks or unpicks cards.
     */
    void CheckObjavaClicks(Vector2 touch) {
            if (leftButtonSprite.getBoundingRectangle().contains(touch)) {
                gdxGame.playSound(gdxGame.assets.clickSound);
                waitObjava=false; // отменяем объявление
                ConstructPlayerPack(false);
                selectComb.Reset();
            } else if (selectComb.numCards>0 && rightButtonSprite.getBoundingRectangle().contains(touch)) {
                gdxGame.playSound(gdxGame.assets.clickSound);
                waitObjava=false;
                ConstructPlayerPack(false);
                CheckCombination();
            } else {
                OnTouchUpSelectComb(touch); // выбор карт для объявления
            }
    }

    /**
     * Returns the next player after nexti, wrapping round, skipping players with empty hands, or
     * -1 when nobody holds cards. For example, with three players and slot 0 empty, the next
     * player after 2 is 1.
     */
    int GetNextPlayer(int nexti) {
        ++nexti;
        if (nexti>=players.length) nexti=0;

        // пропускаем игроков без карт
        for (int i=0;i<players.length;++i) {
            if (players[nexti].pack.numCards>0) return nexti;
            ++nexti;
            if (nexti>=players.length) nexti=0;
        }
        nexti=-1;
        return nexti;
    }


    /**
     * Toggles a hand card in the announcement. canMove[i] marks picked cards here, and a copy goes
     * into selectComb, which is capped at eight cards.
     */
    public void AddPlayerCardToComb(cCard card) {
        for (int i=0;i<playerPack.numCards;++i) {
            if (playerPack.cards[i].GetSuit()==card.GetSuit() && playerPack.cards[i].GetPower()==card.GetPower()) {
                if (canMove[i]) {
                    selectComb.RemoveCard(card.GetSuit(), card.GetPower());
                    canMove[i]=false;
                } else if (selectComb.numCards<8) {
                    cCard card2=new cCard(allCardsSprites[card.GetSuit()][card.GetPower()],card.GetSuit(), card.GetPower(),selectComb.x,selectComb.y,CARD_WIDTH*0.8f,CARD_HEIGHT*0.8f,0);
                    selectComb.AddCard(card2);
                    card2.turned=false;
                    canMove[i]=true;
                }
                break;
            }
        }
    }

    /**
     * Rebuilds a remote player's announcement from a message. The cards are copies built from the
     * sprite table, not the player's cards.
     */
    public void AddCardToCombArray(int suit,int power) {
        cCard card2=new cCard(allCardsSprites[suit][power],suit, power,selectComb.x,selectComb.y,CARD_WIDTH*0.8f,CARD_HEIGHT*0.8f,0);

        selectComb.AddCard(card2);
    }

    void OnTouchUpSelectComb(Vector2 touch) {
        // A tap on a picked copy removes it and clears the matching hand card's mark, then the
        // same tap is tested against the hand.
        cCard card=PosUnderCard(selectComb,touch);
        if (card!=null) {
            selectComb.RemoveCard(card);
            // снимаем отметку с карты игрока
            for (int i=0;i<playerPack.numCards;++i) {
                if (playerPack.cards[i].GetSuit()==card.GetSuit() && playerPack.cards[i].GetPower()==card.GetPower()) {
                    canMove[i]=false;
                    break;
                }
            }
        }

        card=PosUnderCard(playerPack,touch);
        if (card!=null) {
            AddPlayerCardToComb(card);
        }
    }

    /**
     * Checks the current player's announcement: five cards of one suit, or four aces when holding
     * five cards, ends the round as rams. Otherwise exactly two or four power-3 cards of suits not
     * yet announced are required, and a pair must be of one colour group. A wrong announcement
     * costs 5 points.
     */
    void CheckCombination() {
        // The picks are sent as code 10 first, so every client runs this same check on the same
        // cards.
        if (NeedSendMessage()) {
            cSocketMessage.DropCard1000MessageNew m=new cSocketMessage.DropCard1000MessageNew();
            if (selectComb.numCards>0) {
                m.cards=new cSocketMessage.cCard[selectComb.numCards];
                for (int i=0;i<selectComb.numCards;++i) {
                    m.cards[i]=new cSocketMessage.cCard();
                    m.cards[i].suit=(byte)selectComb.cards[i].GetSuit();
                    m.cards[i].power=(byte)selectComb.cards[i].GetPower();
                }
            }
            m.code=10;
            SendMessage(m);
        }

        boolean errorMove=false;
        if (selectComb.numCards==5) {
            // проверка на рамсы
            int suit=selectComb.cards[0].GetSuit();
            if (GetNumSuit(selectComb,suit)==5) {
                FindRams();
                ramsRound=true;
                RoundOver();
                return;
            }
            errorMove=true;
        } else if (selectComb.numCards==2 || selectComb.numCards==4) {
            if (selectComb.numCards==4 && players[playerHand].pack.numCards==5) {
                // проверка на рамсы по тузам
                int offsetStart=0;
                // Counts leading aces in the picks. Only four aces at the front of selectComb
                // count as the rams.
                for (int i=0;i<selectComb.numCards;++i) if (selectComb.cards[i].GetPower()==0) ++offsetStart; else break;
                if (offsetStart==4) {
                    FindRams();
                    ramsRound=true;
                    RoundOver();
                    return;
                }
            }

            for (int i=0;i<selectComb.numCards;++i) {
                // Every card must have power 3 and a suit not announced earlier this round.
                if (selectComb.cards[i].GetPower()!=3 || boysInComb[selectComb.cards[i].GetSuit()]) {
                    errorMove = true;
                    break;
                }
            }
            // Suits 0-1 form one group and suits 2-3 the other. For example, suits 0 and 1 are
            // accepted, while suits 1 and 2 are an error.
            if (!errorMove && selectComb.numCards==2) { // пара должна быть одного цвета
                if ((selectComb.cards[0].GetSuit()<2 && selectComb.cards[1].GetSuit()>1)
                    || (selectComb.cards[1].GetSuit()<2 && selectComb.cards[0].GetSuit()>1)) errorMove=true;
            }
        } else errorMove=true;

        if (errorMove) {
            points[playerHand] += 5;
            if (listPointsLabels != null) listPointsLabels[playerHand].setText(String.valueOf(points[playerHand]));
            String s=playersNames[playerHand];
            if (GetLang()==0) s+=", ошибка объявления";
            else if (GetLang()==1) s+=", помилка оголошення";
            else s+=", combination error";
            gdxGame.ShowToast(s);
        } else {
            // The announced cards stay face up for five seconds (see RunTimeUpdate).
            timeToHideCards=5;
            for (int i=0;i<selectComb.numCards;++i) {
                boysInComb[selectComb.cards[i].GetSuit()]=true;
                cCard card=players[playerHand].pack.GetCard(selectComb.cards[i].GetSuit(),3);
                if (card!=null) card.turned=false; // показываем объявленные карты
            }

            if (selectComb.numCards==4) {
                points[playerHand] -= 10;
                boysPoints[playerHand] = 10;
            }
            else {
                points[playerHand] -= 5;
                boysPoints[playerHand] = 5;
            }

            // The deduction stops at zero and boysPoints keeps only what was removed. For example,
            // at 3 points a pair leaves 0 and boysPoints 3.
            if (points[playerHand] < 0) {
                boysPoints[playerHand]+=points[playerHand]; // очки не уходят ниже нуля
                points[playerHand] = 0;
            }
            if (listPointsLabels!=null) listPointsLabels[playerHand].setText(String.valueOf(points[playerHand]));
            String s=playersNames[playerHand];
            if (GetLang()==0) s+=" объявил: мальцы";
            else if (GetLang()==1) s+=" оголосив: мальці";
            else s+=" say: boys";
            gdxGame.ShowToast(s);
        }

        // Picks are cleared after every check, valid or not.
        selectComb.Reset();
        if (!onlineGame) {
            pauseTime=pauseTimeValue*4;
            constPauseTime=constPauseValue*2;
        }
    }

    /**
     * Prikup dialog of the current human turn. RenderGame uses null to know whether to show it.
     */
    cSimpleDialog changeCardsDialog;

    /**
     * The prikup is laid out across the table centre at full card size.
     */
    void InitPrikup() {
        prikup=new cCardPack(GetScreenHalfWidth()-200,GetScreenHalfHeight(),GetScreenHalfWidth()+200,GetScreenHalfHeight());
        prikup.SetMaxDistances(CARD_WIDTH*1.6f,0);
        prikup.SetCardSize(CARD_WIDTH,CARD_HEIGHT);
        prikup.addAnimationTime=gdxGame.settings.globalAnimationMultipler*0.8f;
    }

    // диалог замены карт на прикуп
    void ShowChangeCardDialog() {
        // Same no-pass rule as the drop panel, so Drop is offered only when passing is allowed.
        boolean canNotDrop=(playerAcesPoints[0]!=0 && !gdxGame.settings.ramsAgreed.hardGame) || cantDropCards[0];
        if (playerDeal==0 && numPlayersInRound==2 && gdxGame.settings.ramsAgreed.dealerCantPass) {
            canNotDrop=true;
        }

        String title;
        if (prikup.numCards>0) title=new String[]{"Заменить карты на прикуп?", "Замінити карти на прикуп?", "Replace cards?"}[gdxGame.settings.language];
        else title=new String[]{"C\u0431\u0440\u043e\u0441\u0438\u0442\u044c \u043a\u0430\u0440\u0442\u044b?", "C\u043a\u0438\u043d\u0443\u0442\u0438 \u043a\u0430\u0440\u0442\u0438?", "Drop cards?"}[gdxGame.settings.language];

        // With an empty prikup the title asks about dropping instead of replacing.
        if (canNotDrop || prikup.numCards==0) changeCardsDialog=new cSimpleDialog(this,title,textColor, 1f, 0,20);
        else {
            String hit=new String[]{"или вы можете сбросить карты", "або ви можете скинути карти", "or you can fold"}[gdxGame.settings.language];
            changeCardsDialog=new cSimpleDialog(this,title,textColor, 1f, 0,30,hit,Color.BLACK,0.7f,0,20,
                    null,textColor,0,0,0);
        }
        // No sends -1 (keep the hand), Drop sends -10 (pass), and Yes sends 1 (take the prikup).
        // All of them go through WaitChangeToPrikup like a polled result.
        changeCardsDialog.AddButton(new String[]{"Нет", "Немає", "No"}[gdxGame.settings.language], new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                WaitChangeToPrikup(-1);
            }
        },false, 1f);

        if (!canNotDrop) {
            changeCardsDialog.AddButton(dropStr[gdxGame.settings.language], new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    WaitChangeToPrikup(-10);
                }
            }, false, 1.3f);

            // When Drop is present, Yes goes into the upper button row.
            if (prikup.numCards>0) {
                changeCardsDialog.AddButtonUp(new String[]{"Да", "Так", "Yes"}[gdxGame.settings.language], new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        WaitChangeToPrikup(1);
                    }
                }, false, 1f);
            }
        }  else if (prikup.numCards>0) {
            changeCardsDialog.AddButton(new String[]{"Да", "Так", "Yes"}[gdxGame.settings.language], new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    WaitChangeToPrikup(1);
                }
            }, false, 1f);
        }

        stage.addActor(changeCardsDialog);
        changeCardsDialog.setVisible(true);
        FindInputProcessor();
    }

    @Override
    void InitPlayersNamesColors() {}

    @Override
    void OnSurrender(int playerSurrender) {

    }

    @Override
    boolean CanNotSurrender() {
        // Always false, so surrendering is not blocked by this screen.
        return false;
    }
}
