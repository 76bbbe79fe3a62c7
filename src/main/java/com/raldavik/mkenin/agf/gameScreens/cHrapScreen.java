package com.raldavik.mkenin.agf.gameScreens;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.cardPacks.cPlayerCardPack;
import com.raldavik.mkenin.agf.graph.GlyphObject;
import com.raldavik.mkenin.agf.graph.GraphObject;
import com.raldavik.mkenin.agf.graph.cBaseBetList;
import com.raldavik.mkenin.agf.graph.cSimpleDialog;
import com.raldavik.mkenin.agf.players.cPlayerComputerHrap;
import com.raldavik.mkenin.agf.players.cPlayerHuman;

public class cHrapScreen extends cBaseMultiplayerGameScreen {

    GlyphObject addBankButtonGlyph;
    GlyphObject bankGlyph;
    GlyphObject bankNumGlyph;
    Sprite bankSprite;
    TextureRegion buttonTR;
    cCard fantomTrump;
    cBaseBetList firstBetList;
    cBaseBetList secondBetList;
    cBaseBetList thirdBetList;
    Group fiveButton;
    Group helpButton;
    Group passButton;
    Group playButton;
    cSimpleDialog hiddenDialog;
    cSimpleDialog typeGameDialog;
    GlyphObject okDropListGlyphCenter;
    GlyphObject returnButtonGlyph;
    Sprite returnButtonSprite;
    GlyphObject[] roundBetSayFive;
    GlyphObject[] roundBetSayHelp;
    GlyphObject[] roundBetSayPass;
    GlyphObject[] roundBetSayPlay;
    TextureRegion[] suitsTR;
    GlyphObject titleChangeListGlyph;
    GlyphObject titleDropListGlyph;
    String[] toBankStr;

    int[] needTakes;
    int[] numTakes;

    public int minDrop = 1;

    int numDropTableCards = 0;
    int numPlayersInRound = 0;
    int bank = 0;
    int numPass = 0;
    public int numChangeTrump = 0;
    public int lastChangeTrump = 0;
    boolean needChangeTrump = false;
    boolean lastRoundDontFindPlayer = false;

    //кто ходить первым
    int firstMovePlayer = -1;

    //для добора карт
    boolean waitDropCards = false;
    public boolean waitDropSecondRound = false;
    boolean waitTypeOfGame = false;
    public boolean secondPass = false;
    boolean firstFive = true;
    int numHelp = 0;
    boolean needSetSecondBet = false;
    boolean needSetFirstBet = false;
    public int lastHrapPlayer = -1;
    int lastOneTakeNum = 0;
    boolean dontStartMove = true;
    int numFives = 0;
    boolean[] dealTrump = new boolean[4];
    public int typePlayerGame = -1;
    public boolean waitDropShootOne = false;
    public boolean hiddenRound = false;
    boolean fullWin = false;
    int hrap5TakePoints = 0;
    int bankBonus = 0;
    int bonusPlayer = -1;
    int helperWinRound = -1;
    boolean dontSetDealAndBank = false;
    int numRounds = 0;
    int numPlayersHaveCards = 0;
    int roundFinishBank = 0;
    int needToBankForReturn = 0;

    boolean dontClick = false;

    /**
     * These are sized for five seats, the largest table InitComputerPlayers builds.
     */
    boolean[] playerQuit = new boolean[5];
    boolean[] playerAFK = new boolean[5];
    boolean[] playerNeedConnetBet = new boolean[5];

    float timeToRenderRoundTorg = 0f;

    /**
     * Pass is -1. The player statuses 11 to 14 are kept apart from the helper and five values.
     */
    final int STATUS_PASS = -1;
    final int STATUS_HELPER = 2;
    final int STATUS_FIVE = 3;
    public final int STATUS_PLAYER = 11;
    public final int STATUS_PLAYER_VERTOLET = 12;
    public final int STATUS_PLAYER_SHOOT = 13;
    public final int STATUS_PLAYER_ZAVOROT = 14;

    /**
     * Each text array holds one entry per language, with English last. All of them must keep the
     * same length and order so that one index selects matching texts.
     */
    String [] helpStr = {"Помог","Помог","Help"};
    String [] hrapStr = {"Храп","Храп","Hrap"};
    String [] returnStr = {"Присоединиться","Приєднатися","Join"};
    String [] bankReturnStr = {"Внести в банк: ","Внести в банк: ","Add to bank: "};

    //минимальное число, которое надо взять игроку
    public int playerNeedTake = 2;
    int [] roundTorg;
    int maxChangeTrump = 3;

    String mainPackAddText = null;
    int startGold = 200;
    int baseBet = 4;

    Vector2 mainPackTextPos;
    Vector2 mainPackRoundPos;
    int numTurns = 0;
    int maxWin = 0;
    int maxLost = 0;

    Array <GraphObject> roundResultObjects = new Array<>();
    String [] toBankHint = {"в банк","в банк","to bank"};
    String [] takesHint = {"взяток ","взяток ","tricks "};

    public cCardPack dropPack;
    public cCardPack [] playersWinPacks;

    public cHrapScreen(GdxGame game){
        super(game,"hrap",(byte)22);

        showRoundResult = true;
        oneWinner = false;
        autoSendGameMove = true;
        playerCanMoveUse = false;
        gameOver = true;
        HideList();

        newGameResetPoints = false;
        points = new int[6];

        if(onlineGame){
            // Online games use a shorter pause. Both values scale with the animation multiplier,
            // e.g. a multiplier of 2 gives 0.4 online and 1.0 offline.
            pauseTimeValue = 0.2f * game.settings.globalAnimationMultipler;
        }else{
            pauseTimeValue = 0.5f * game.settings.globalAnimationMultipler;
        }
    }

    /**
     * Only the first numCards slots are counted, so an empty pack gives 0.
     */
    public int GetNumSuit(cCardPack pack,int suit){
        int res = 0;
        for(int i=0; i<pack.numCards;i++){
            if(pack.cards[i].GetSuit() == suit){
                res++;
            }
        }
        return res;
    }

    @Override
    void InitNumCardsOnSuit() {
        // Nine ranks per suit.
        NUM_CARD = 9;
    }

    @Override
    void InitNumPlayers() {
        NUM_PLAYERS = gdxGame.settings.hrapAgreed.players;
    }

    @Override
    void InitDealCards() {
        NUM_CARDS_ON_PLAYER = gdxGame.settings.hrapAgreed.hrapCards;
        DEAL_CARDS_QUEUE = 1;
    }

    @Override
    void InitHumanPlayer() {
        playerPack = new cPlayerCardPack(GetScreenHalfWidth() - 250, -10,
                GetScreenHalfWidth() + 250, -10, gdxGame);
        players[0] = new cPlayerHuman(playerPack);
        playerPack.SetMaxDistances(CARD_WIDTH / 1.1f, 0);
        // The icon sits half a scaled card left of the pack start and above the top edge of the
        // cards.
        iconPos[0] = new Vector2(playerPack.x - CARD_WIDTH*playerSizeMultipler / 2,
                playerPack.y + CARD_HEIGHT*playerSizeMultipler/2 + ((cPlayerCardPack)playerPack).checkedLength/1.4f);
        ((cPlayerCardPack) playerPack).checkedLength = CARD_HEIGHT/3f;
        playerPack.SetAngle(50, -50);

        // Tricks taken by the human collect below the bottom edge (y -300 to -200), out of view.
        // Each other win pack sits past the screen edge next to its seat for the same reason.
        playersWinPacks[0] = new cCardPack(playerPack.x + 100,
                -300,
                playerPack.x + 100,
                -200);
    }

    @Override
    void InitSomePlayersValues() {
        // This array is sized by NUM_PLAYERS, so InitNumPlayers must run first. InitHumanPlayer
        // and the InitPlayersN methods store into it, so it must exist before they run.
        playersWinPacks = new cCardPack[NUM_PLAYERS];
    }

    @Override
    void InitComputerPlayers() {
        // Only tables of two to five seats get computer players. The loop below reads
        // players[i].pack for every seat from 1, so any other length leaves a null seat there.
        if(players.length == 2){ InitPlayers2(); }
        if(players.length == 3){ InitPlayers3(); }
        if(players.length == 4){ InitPlayers4(); }
        if(players.length == 5){ InitPlayers5(); }

        // This runs after the seat-specific init, so for four and five players it replaces the
        // 1000 set there.
        freePack.y = GetScreenHeight() + 300;
        freePack.maxY = GetScreenHeight() + 300;
        // Seat 0 is the human and keeps full card size. Every computer seat shows cards at 80%,
        // e.g. a 100x140 card becomes 80x112.
        for(int i=1;i<players.length;i++){
            players[i].pack.SetCardSize(CARD_WIDTH * 0.8f, CARD_HEIGHT * 0.8f);
        }
    }

    void InitPlayers2(){
        players[1] = new cPlayerComputerHrap(
                new cCardPack(GetScreenHalfWidth() - 200, GetScreenHeight(),
                        GetScreenHalfWidth()+200, GetScreenHeight()),this);
        // This seat sits on the top edge, so its fan centres on 180 degrees and its cards are
        // drawn upside down.
        players[1].pack.SetAngle(140,220);
        players[1].pack.zeroAngle = 180;
        players[1].pack.SetMaxDistances(CARD_WIDTH / 2,0);
        iconPos[1] = new Vector2(players[1].pack.x - CARD_WIDTH / 2 - 20, players[1].pack.y - CARD_HEIGHT/2.1f);
        namePos[1] = new Vector2(players[1].pack.x - CARD_WIDTH / 2, players[1].pack.y - CARD_HEIGHT/2.1f);

        // This is 300 above the top edge, so tricks taken by the top seat leave the screen upward.
        playersWinPacks[1] = new cCardPack(players[1].pack.x + 100,
                GetScreenHeight() + 300,
                players[1].pack.x + 100,
                GetScreenHeight() + 300);
    }

    /**
     * Seat 1 is at the top and seat 2 on the right edge.
     */
    void InitPlayers3(){
        players[1] = new cPlayerComputerHrap(
                new cCardPack(GetScreenHalfWidth() - 200, GetScreenHeight(),
                        GetScreenHalfWidth()+200, GetScreenHeight()),this);
        players[1].pack.SetAngle(140,220);
        players[1].pack.zeroAngle = 180;
        players[1].pack.SetMaxDistances(CARD_WIDTH / 2,0);
        iconPos[1] = new Vector2(players[1].pack.x - CARD_WIDTH / 2 - 20, players[1].pack.y - CARD_HEIGHT/2.1f);
        namePos[1] = new Vector2(players[1].pack.x - CARD_WIDTH / 2, players[1].pack.y - CARD_HEIGHT/2.1f);

        playersWinPacks[1] = new cCardPack(players[1].pack.x + 100,
                GetScreenHeight() + 300,
                players[1].pack.x + 100,
                GetScreenHeight() + 300);

        players[2] = new cPlayerComputerHrap(
                new cCardPack(GetScreenWidth(), GetScreenHalfHeight()-150,
                        GetScreenWidth(), GetScreenHalfHeight() + 100),this);
        // Right-hand seat: the fan centres on 90 degrees and spreads vertically, hence spacing on
        // the y axis only.
        players[2].pack.SetAngle(130,10);
        players[2].pack.zeroAngle = 90;
        players[2].pack.SetMaxDistances(0,CARD_WIDTH / 2);
        iconPos[2] = new Vector2(players[2].pack.x - CARD_HEIGHT / 1.95f, players[2].pack.maxY);
        namePos[2] = new Vector2(iconPos[2].x , iconPos[2].y-40);

        // The right seat's win pack starts 300 and ends 200 past the right edge, so both ends are
        // off screen.
        playersWinPacks[2] = new cCardPack(GetScreenWidth() + 300,
                players[2].pack.y + 100,
                GetScreenWidth()+200,
                players[2].pack.y + 100);
    }

    /**
     * Seats go left, top, right around the table from the human at the bottom.
     */
    void InitPlayers4(){
        freePack.y = 1000;
        freePack.maxY = 1000;

        players[1] = new cPlayerComputerHrap(
                new cCardPack(CARD_WIDTH/4, GetScreenHalfHeight()+50,
                        CARD_WIDTH/4, GetScreenHalfHeight()-150),this);
        // The left-hand seat mirrors the right one: it is centred on 270 degrees and spread along
        // y.
        players[1].pack.SetAngle(310,190);
        players[1].pack.zeroAngle = 270;
        players[1].pack.SetMaxDistances(0,CARD_WIDTH / 2);
        iconPos[1] = new Vector2(players[1].pack.x + CARD_HEIGHT / 1.9f, players[1].pack.y);
        namePos[1] = new Vector2(iconPos[1].x , iconPos[1].y + 50);

        // Tricks taken by the left seat go 300 past the left edge.
        playersWinPacks[1] = new cCardPack(-300,
                players[1].pack.y,
                -300,
                players[1].pack.y);

        players[2] = new cPlayerComputerHrap(
                new cCardPack(GetScreenHalfWidth() - 200, GetScreenHeight(),
                        GetScreenHalfWidth()+200, GetScreenHeight()),this);
        players[2].pack.SetAngle(140,220);
        players[2].pack.zeroAngle = 180;
        players[2].pack.SetMaxDistances(CARD_WIDTH / 2,0);
        iconPos[2] = new Vector2(players[2].pack.x - CARD_WIDTH / 2 - 20, players[2].pack.y - CARD_HEIGHT/2.1f);
        namePos[2] = new Vector2(players[2].pack.x - CARD_WIDTH / 2, players[2].pack.y - CARD_HEIGHT/2.1f);

        playersWinPacks[2] = new cCardPack(players[2].pack.x + 100,
                GetScreenHeight() + 300,
                players[2].pack.x + 100,
                GetScreenHeight() + 300);

        players[3] = new cPlayerComputerHrap(
                new cCardPack(GetScreenWidth(), GetScreenHalfHeight()-150,
                        GetScreenWidth(), GetScreenHalfHeight() + 100),this);
        players[3].pack.SetAngle(130,10);
        players[3].pack.zeroAngle = 90;
        players[3].pack.SetMaxDistances(0,CARD_WIDTH / 2);
        iconPos[3] = new Vector2(players[3].pack.x - CARD_HEIGHT / 1.95f, players[3].pack.maxY);
        namePos[3] = new Vector2(iconPos[3].x , iconPos[3].y-40);

        playersWinPacks[3] = new cCardPack(GetScreenWidth() + 300,
                players[3].pack.y + 100,
                GetScreenWidth()+200,
                players[3].pack.y + 100);
    }

    /**
     * Seats go left, top-left, top-right, right.
     */
    void InitPlayers5(){
        freePack.y = 1000;
        freePack.maxY = 1000;

        players[1] = new cPlayerComputerHrap(
                new cCardPack(CARD_WIDTH/4, GetScreenHalfHeight()+50,
                        CARD_WIDTH/4, GetScreenHalfHeight()-150),this);
        players[1].pack.SetAngle(310,190);
        players[1].pack.zeroAngle = 270;
        players[1].pack.SetMaxDistances(0,CARD_WIDTH / 2);
        iconPos[1] = new Vector2(players[1].pack.x + CARD_HEIGHT / 1.9f, players[1].pack.y);
        namePos[1] = new Vector2(iconPos[1].x , iconPos[1].y + 50);

        playersWinPacks[1] = new cCardPack(-300,
                players[1].pack.y,
                -300,
                players[1].pack.y);

        // With five players, two seats share the top edge. Both ranges run right to left
        // (centre-100 to centre-300, centre+400 to centre+200) and the fan angle is reversed to
        // 220..140. That is why icon and name anchor at maxX rather than x.
        players[2] = new cPlayerComputerHrap(
                new cCardPack(GetScreenHalfWidth() - 100, GetScreenHeight(),
                        GetScreenHalfWidth()-300, GetScreenHeight()),this);
        players[2].pack.SetAngle(220,140);
        players[2].pack.zeroAngle = 180;
        players[2].pack.SetMaxDistances(CARD_WIDTH / 2,0);
        iconPos[2] = new Vector2(players[2].pack.maxX - CARD_WIDTH / 2 - 20, players[2].pack.y - CARD_HEIGHT/2.1f);
        namePos[2] = new Vector2(players[2].pack.maxX - CARD_WIDTH / 2, players[2].pack.y - CARD_HEIGHT/2.1f);

        playersWinPacks[2] = new cCardPack(players[2].pack.x + 100,
                GetScreenHeight() + 300,
                players[2].pack.x + 100,
                GetScreenHeight() + 300);

        players[3] = new cPlayerComputerHrap(
                new cCardPack(GetScreenHalfWidth()+400, GetScreenHeight(),
                        GetScreenHalfWidth()+200, GetScreenHeight()),this);
        players[3].pack.SetAngle(220,140);
        players[3].pack.zeroAngle = 180;
        players[3].pack.SetMaxDistances(CARD_WIDTH / 2,0);
        iconPos[3] = new Vector2(players[3].pack.maxX - CARD_WIDTH / 2 - 20, players[3].pack.y - CARD_HEIGHT/2.1f);
        namePos[3] = new Vector2(players[3].pack.maxX - CARD_WIDTH / 2, players[3].pack.y - CARD_HEIGHT/2.1f);

        playersWinPacks[3] = new cCardPack(players[3].pack.x + 100,
                GetScreenHeight() + 300,
                players[3].pack.x + 100,
                GetScreenHeight() + 300);

        players[4] = new cPlayerComputerHrap(
                new cCardPack(GetScreenWidth(), GetScreenHalfHeight()-150,
                        GetScreenWidth(), GetScreenHalfHeight() + 100),this);
        players[4].pack.SetAngle(130,10);
        players[4].pack.zeroAngle = 90;
        players[4].pack.SetMaxDistances(0,CARD_WIDTH / 2);
        iconPos[4] = new Vector2(players[4].pack.x - CARD_HEIGHT / 1.95f, players[4].pack.maxY);
        namePos[4] = new Vector2(iconPos[4].x , iconPos[4].y-40);

        playersWinPacks[4] = new cCardPack(GetScreenWidth() + 300,
                players[4].pack.y + 100,
                GetScreenWidth()+200,
                players[4].pack.y + 100);
    }

}
