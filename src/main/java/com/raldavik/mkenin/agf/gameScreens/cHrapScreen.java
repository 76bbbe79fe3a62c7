/*
 * Runs one table of this trick-taking card game for two to five seats on top of the shared
 * multiplayer screen base. NewRound charges antes into a shared bank and starts the deal. Bidding
 * follows: an optional hidden round, a first bet round repeated over up to maxChangeTrump face-up
 * trump cards, a help/five round, a discard-and-draw phase and then trick play. RoundOver finally
 * pays the bank out per trick and fines seats that fell short. Per-seat state lives in parallel
 * arrays (roundTorg, points, numTakes, needTakes, playerQuit, playerAFK) indexed with the local
 * player as seat 0, and every network seat number is rotated by myID into that indexing.
 * GameUpdate and TimerWaitMove are polled every frame and dispatch on flags such as waitDropCards,
 * waitTypeOfGame, hiddenRound and needChangeTrump, so the order in which those flags are set and
 * cleared forms the game's state machine; WriteGame/ReadGame and the JoinToHrapMessage handler
 * rebuild that same state.
 */
package com.raldavik.mkenin.agf.gameScreens;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.HrapAgreed;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.cardPacks.cMainPack;
import com.raldavik.mkenin.agf.cardPacks.cPlayerCardPack;
import com.raldavik.mkenin.agf.cardPacks.cTablePackHrap;
import com.raldavik.mkenin.agf.graph.GlyphObject;
import com.raldavik.mkenin.agf.graph.GraphObject;
import com.raldavik.mkenin.agf.graph.GraphObjectText;
import com.raldavik.mkenin.agf.graph.TextActor;
import com.raldavik.mkenin.agf.graph.cBaseBetList;
import com.raldavik.mkenin.agf.graph.cSimpleDialog;
import com.raldavik.mkenin.agf.network.cNetworkServer;
import com.raldavik.mkenin.agf.players.cPlayerComputerHrap;
import com.raldavik.mkenin.agf.players.cPlayerHuman;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.agf.statistic.cStatistic;
import com.raldavik.mkenin.agf.statistic.cStatisticHrap;
import com.raldavik.mkenin.netmsg.cSocketMessage;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/*
 * The hrap card-game screen.
 */
public class cHrapScreen extends cBaseMultiplayerGameScreen {

    /**
     * Glyph drawn on the rejoin button while the local seat must pay into the bank to re-enter;
     * SetRoundOver sets its text to the bankReturnStr prefix plus needToBankForReturn.
     */
    GlyphObject addBankButtonGlyph;
    GlyphObject bankGlyph;
    GlyphObject bankNumGlyph;
    /**
     * Translucent panel behind the bank caption and amount; DrawTable draws all three every frame,
     * so bankNumGlyph must be refreshed whenever bank changes.
     */
    Sprite bankSprite;
    TextureRegion buttonTR;
    /**
     * Copy of the first main-pack card, built in NewRound and in the join handler. RenderHint
     * draws it at 0.2 alpha only while typePlayerGame is 14, after WaitHiddenGame has taken the
     * real card into a hand, so the trump suit stays visible.
     */
    cCard fantomTrump;
    /**
     * The first list offers pass/play, the second pass-or-six/help, the third pass/five; each one
     * shows the current trump suit image that the matching Init*BetRoundList call places on it.
     */
    cBaseBetList firstBetList;
    cBaseBetList secondBetList;
    cBaseBetList thirdBetList;
    /**
     * Button groups kept so the render methods can dim them and switch off touch when IsCanPlay or
     * IsCanHelp is false.
     */
    Group fiveButton;
    Group helpButton;
    Group passButton;
    Group playButton;
    /**
     * hiddenDialog is created once and reused; typeGameDialog is rebuilt by InitTypeOfDialog every
     * time a player wins the first bet round.
     */
    cSimpleDialog hiddenDialog;
    cSimpleDialog typeGameDialog;
    GlyphObject okDropListGlyphCenter;
    GlyphObject returnButtonGlyph;
    Sprite returnButtonSprite;
    /**
     * Per-seat labels drawn at playerCenterPoint by RenderStartBet, chosen by the sign and value
     * of roundTorg; LoadResources sizes them to NUM_PLAYERS.
     */
    GlyphObject[] roundBetSayFive;
    GlyphObject[] roundBetSayHelp;
    GlyphObject[] roundBetSayPass;
    GlyphObject[] roundBetSayPlay;
    /**
     * Four 128-pixel regions cut side by side from one texture and indexed by suit number, so
     * trumpSuit must stay in 0..3.
     */
    TextureRegion[] suitsTR;
    GlyphObject titleChangeListGlyph;
    GlyphObject titleDropListGlyph;
    /**
     * Per-seat text of the fine each seat paid into the bank this round, filled by RoundOver; null
     * means no fine, and the bonus hand-out in RoundOver relies on that null test.
     */
    String[] toBankStr;

    /**
     * Minimum tricks each seat must take: playerNeedTake for the seat that plays the game, 1 or 0
     * for helpers. RoundOver compares it with numTakes to decide fines.
     */
    int[] needTakes;
    /**
     * Tricks taken this round per seat, counted in DropTableCards; both arrays are recreated with
     * five slots in NewRound whatever NUM_PLAYERS is.
     */
    int[] numTakes;

    /**
     * Default lower bound on the discard size, used by RenderPlayerDropCards and
     * OnTouchUpDropCards when no special case overrides it.
     */
    public int minDrop = 1;

    /**
     * Completed tricks this round; RoundOver runs when it reaches NUM_CARDS_ON_PLAYER.
     */
    int numDropTableCards = 0;
    /**
     * Seats still holding cards: a trick is complete once tablePack holds this many cards, and
     * seats that pass or quit decrement it.
     */
    int numPlayersInRound = 0;
    // банк сдачи
    int bank = 0;
    // кол-во пасов в круге торга
    int numPass = 0;
    // с какой карты предлагается игра, указывает на карту в mainPack
    public int numChangeTrump = 0;
    // на какой карте остановились перебирать масти(отображалось на экране)
    public int lastChangeTrump = 0;
    // надо ли перебирать масти
    boolean needChangeTrump = false;
    // последний круг при перемицовке
    boolean lastRoundDontFindPlayer = false;

    //кто ходить первым
    int firstMovePlayer = -1;
    // ждем сброс карт по ходу игры

    //для добора карт
    boolean waitDropCards = false;
    // ждем в каком ходу обменяли
    public boolean waitDropSecondRound = false;
    // после того, как секвестровались, ждем по какой игре играем
    boolean waitTypeOfGame = false;
    // ждем пас на 68 или 69
    public boolean secondPass = false;
    // первое пятерное мизер или помощь
    boolean firstFive = true;
    // кол-во помощей
    int numHelp = 0;
    // если walk то ставим помощь только первому
    boolean needSetSecondBet = false;
    /**
     * Deferred flags consumed by TimerWaitMove: each resets passed seats (-1) to undecided (0) and
     * then reopens the second or first bet round after the current pause.
     */
    boolean needSetFirstBet = false;
    // игрок, который забрал прикуп
    public int lastHrapPlayer = -1;
    /**
     * Value of one trick from RoundOver, or the whole bank on a full win; the round-result screen
     * multiplies it by trick counts.
     */
    int lastOneTakeNum = 0;
    /**
     * Stays true from NewRound until OnGameMove plays the first card; while it holds, RenderGame
     * keeps drawing the bids.
     */
    boolean dontStartMove = true;
    // кол-во признавшихся игроков
    int numFives = 0;
    // какая масть выпадала на перемицовку
    boolean[] dealTrump = new boolean[4];
    // 11 - игра 12 гульба мизер 13 соло 14 - миз
    //  тип игры
    public int typePlayerGame = -1;
    // 134 - обезьянничаем 135 - буу 111 - с покупкой
    // ждем что скинет на карту в солке
    public boolean waitDropShootOne = false;
    /**
     * Set after the deal when the agreement enables a hidden game, and cleared once a seat accepts
     * it or every seat declines.
     */
    public boolean hiddenRound = false;
    /**
     * Set when one seat takes the whole bank; the result screen then shows lastOneTakeNum only for
     * the winner.
     */
    boolean fullWin = false;
    /**
     * Half of the bank paid to the winner in the five-card split cases of RoundOver; non-zero also
     * makes the result screen add back three tricks.
     */
    int hrap5TakePoints = 0;
    /**
     * Remainder of the bank left after integer division in RoundOver, and the seat that received
     * it (-1 for none).
     */
    int bankBonus = 0;
    int bonusPlayer = -1;
    /**
     * First seat other than the game player to take three or more tricks in a five-card round, or
     * -1.
     */
    int helperWinRound = -1;
    /**
     * Set only around NewRound when the server has already fixed the dealer, bank and points, so
     * NewRound skips antes and dealer rotation.
     */
    boolean dontSetDealAndBank = false;
    int numRounds = 0;
    /**
     * Seats dealt in at round start; CalcToBankReturn divides the finishing bank by it.
     */
    int numPlayersHaveCards = 0;
    /**
     * Bank left when the round ended, and the share a returning seat must pay from it to rejoin.
     */
    int roundFinishBank = 0;
    int needToBankForReturn = 0;

    /**
     * Set when a touch hits the rejoin button so that the following OnClick is swallowed and does
     * not also act on the table.
     */
    boolean dontClick = false;
    /**
     * Set once RoundOver has counted the round in CheckMaxWinLost, so OnExit does not count the
     * same round again.
     */
    boolean roundStatWritten = false;
    /**
     * Sized for the most seats the name layout handles (five), so it holds for any NUM_PLAYERS
     * from 2 to 5.
     */
    //игрок покинул игру
    /**
     * Indexed by seat, so NUM_PLAYERS must not exceed 5.
     */
    // запоминаем игроков вышедших из круга

    boolean[] playerQuit = new boolean[5];
    /**
     * AFK seats are skipped by NextPlayer and GetNextPlayer and are neither charged nor counted in
     * NewRound.
     */
    boolean[] playerAFK = new boolean[5];
    /**
     * Set by ClearAFK: a seat that comes back must pay needToBankForReturn before it is dealt
     * again.
     */
    boolean[] playerNeedConnetBet = new boolean[5];

    /**
     * Seconds the bid labels stay on screen after play starts; NewRound sets 3 and RenderGame
     * counts it down by the frame delta.
     */
    float timeToRenderRoundTorg = 0f;

    /**
     * These hold the same numbers the code writes into roundTorg as literals: -1 pass, 2 help, 3
     * five, 11 to 14 for the game player; typePlayerGame uses 11 to 14 as well.
     */
    final int STATUS_PASS = -1;
    final int STATUS_HELPER = 2;
    final int STATUS_FIVE = 3;
    public final int STATUS_PLAYER = 11;
    public final int STATUS_PLAYER_VERTOLET = 12;
    public final int STATUS_PLAYER_SHOOT = 13;
    public final int STATUS_PLAYER_ZAVOROT = 14;

    /**
     * Per-language strings are indexed by GetLang(), which must stay in 0..2.
     */
    String [] helpStr = {"Помог","Помог","Help"};
    String [] hrapStr = {"Храп","Храп","Hrap"};
    String [] returnStr = {"Присоединиться","Приєднатися","Join"};
    String [] bankReturnStr = {"Внести в банк: ","Внести в банк: ","Add to bank: "};

    //минимальное число, которое надо взять игроку
    public int playerNeedTake = 2;
    /**
     * Per-seat bid state: -2 out of the round, -1 passed, 0 undecided, 2 helper, 3 five, 11 and up
     * for the seat playing the game.
     */
    int [] roundTorg;
    /**
     * How many face-up cards of the main pack may be tried as trump before nobody plays; NewGame
     * sets 3 for four-card deals and 2 otherwise.
     */
    int maxChangeTrump = 3;

    /**
     * Count shown on the main-pack badge, set by InitMainPackText; null keeps the badge hidden.
     */
    String mainPackAddText = null;
    /**
     * Starting points per seat, tripled by NewGame for five-card deals; baseBet is the ante each
     * seated player pays into an empty bank.
     */
    int startGold = 200;
    int baseBet = 4;

    /**
     * Badge and count positions beside the main pack, computed in SetDefaults from mainPack's
     * corner.
     */
    Vector2 mainPackTextPos;
    /**
     * для отрисовки главной колоды — всяческая лабуда
     */
    Vector2 mainPackRoundPos;
    /**
     * Session counters added to the stored statistics by WriteStatistic and then zeroed.
     */
    int numTurns = 0;
    int maxWin = 0;
    int maxLost = 0;

    /**
     * Extra result-screen texts (tricks, gains, fines) rebuilt by InitRoundResultPoints and drawn
     * by RenderRoundResultAdd.
     */
    Array <GraphObject> roundResultObjects = new Array<>();
    /**
     * Per-language captions for the fine and trick lines of the round result.
     */
    String [] toBankHint = {"в банк","в банк","to bank"};
    String [] takesHint = {"взяток ","взяток ","tricks "};
    // второй кадполисет

    public cCardPack dropPack;
    /**
     * One pile per seat that collects the cards of tricks it won; the positions sit off-screen so
     * the cards slide away.
     */
    public cCardPack [] playersWinPacks;

    /**
     * Passes the screen name and a byte id to the base screen, then sets its play flags; gameOver
     * starts true until a game begins. points starts with six slots and NewGame replaces it with
     * five. The pause between moves is 0.2 s online and 0.5 s offline, both scaled by the
     * animation multiplier.
     */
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
            pauseTimeValue = 0.2f * game.settings.globalAnimationMultipler;
        }else{
            pauseTimeValue = 0.5f * game.settings.globalAnimationMultipler;
        }
    }

    /**
     * Counts the cards of one suit in a pack; CheckVertolet uses it to require exactly two trumps.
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
        // Nine cards per suit, so network card codes decode as suit = code / 9 and value = code -
        // suit * 9; code 22 gives suit 2, value 4.
        NUM_CARD = 9;
    }

    @Override
    void InitNumPlayers() {
        // Seat count comes from the saved agreement; the seat layouts below cover two to five.
        NUM_PLAYERS = gdxGame.settings.hrapAgreed.players;
    }

    @Override
    void InitDealCards() {
        // Cards per hand from the agreement; the four-versus-five value chooses the scoring,
        // bidding and starting-gold branches throughout.
        NUM_CARDS_ON_PLAYER = gdxGame.settings.hrapAgreed.hrapCards;
        DEAL_CARDS_QUEUE = 1;
    }

    @Override
    void InitHumanPlayer() {
        // Local hand fans across 500 pixels at the bottom centre.
        playerPack = new cPlayerCardPack(GetScreenHalfWidth() - 250, -10,
                GetScreenHalfWidth() + 250, -10, gdxGame);
        players[0] = new cPlayerHuman(playerPack);
        playerPack.SetMaxDistances(CARD_WIDTH / 1.1f, 0);
        // The icon position is computed with the old checkedLength, before the next line changes
        // it.
        iconPos[0] = new Vector2(playerPack.x - CARD_WIDTH*playerSizeMultipler / 2,
                playerPack.y + CARD_HEIGHT*playerSizeMultipler/2 + playerPack.checkedLength/1.4f);
        playerPack.checkedLength = CARD_HEIGHT/3f;
        playerPack.SetAngle(50, -50);

        // The local trick pile sits below the screen, from y -300 to -200, so won cards slide off
        // the bottom.
        playersWinPacks[0] = new cCardPack(playerPack.x + 100,
                -300,
                playerPack.x + 100,
                -200);
    }

    @Override
    void InitSomePlayersValues() {
        // Must exist before InitHumanPlayer and InitPlayers2..5 fill it, one pile per seat.
        playersWinPacks = new cCardPack[NUM_PLAYERS];
    }

    @Override
    void InitComputerPlayers() {
        // Chooses the seat layout by array length; freePack is then moved above the top edge,
        // which overrides the y set inside InitPlayers4/5, and every opponent's cards are drawn at
        // 80%.
        if(players.length == 2){ InitPlayers2(); }
        if(players.length == 3){ InitPlayers3(); }
        if(players.length == 4){ InitPlayers4(); }
        if(players.length == 5){ InitPlayers5(); }

        freePack.y = GetScreenHeight() + 300;
        freePack.maxY = GetScreenHeight() + 300;
        for(int i=1;i<players.length;i++){
            players[i].pack.SetCardSize(CARD_WIDTH * 0.8f, CARD_HEIGHT * 0.8f);
        }
    }

    /**
     * Two seats: the opponent sits at top centre with its fan rotated 180 degrees, and its trick
     * pile lies above the screen.
     */
    void InitPlayers2(){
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
    }

    /**
     * Three seats: seat 1 at the top, seat 2 on the right edge rotated 90 degrees, with its pile
     * past the right edge.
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
        players[2].pack.SetAngle(130,10);
        players[2].pack.zeroAngle = 90;
        players[2].pack.SetMaxDistances(0,CARD_WIDTH / 2);
        iconPos[2] = new Vector2(players[2].pack.x - CARD_HEIGHT / 1.95f, players[2].pack.maxY);
        namePos[2] = new Vector2(iconPos[2].x , iconPos[2].y-40);

        playersWinPacks[2] = new cCardPack(GetScreenWidth() + 300,
                players[2].pack.y + 100,
                GetScreenWidth()+200,
                players[2].pack.y + 100);
    }

    /**
     * Four seats go clockwise from the local player: left edge (270 degrees), top centre, right
     * edge.
     */
    void InitPlayers4(){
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

        // The left seat's pile starts 300 pixels left of the screen.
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
     * Five seats: left edge, two seats sharing the top, right edge. The top packs run from a
     * larger x to a smaller one, so their icons and names are placed from maxX.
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

    /**
     * Builds a chat bubble place for each seat near its pack, then a second pass fills chatAngles
     * and chatPosition. Only seat 2 with three players and seat 3 with four keep 270 degrees, seat
     * 1 gets 90 with four or five players, and the rest get 0. Bubbles are moved half a card
     * height inward from each pack centre.
     */
    @Override
    void InitChatAnglesAndPos() {
        Vector2 chatSize = new Vector2(340.0f, 150.0f);
        Vector2 chatPos = players[0].pack.GetCenterPoint(false);

        chatPos.y += CARD_HEIGHT;
        chatPos.x -= CARD_WIDTH / 2;
        chatPlace[0] = new cBaseGameScreen.cChatPlace(0, chatPos, chatSize, 0);

        // With two or three seats, seat 1 is at the top, so its bubble goes below the pack; with
        // four or five it is on the left edge, so the bubble goes to the right.
        if (NUM_PLAYERS < 4) {
            chatPos = players[1].pack.GetCenterPoint(false);
            chatPos.y -= CARD_WIDTH;
            chatPos.x += CARD_WIDTH / 2;
            chatPlace[1] = new cBaseGameScreen.cChatPlace(0, chatPos, chatSize, 1);
        } else {
            chatPos = players[1].pack.GetCenterPoint(false);
            chatPos.x += CARD_HEIGHT * 1.3f;
            chatPos.y += CARD_WIDTH / 3f;
            chatPlace[1] = new cBaseGameScreen.cChatPlace(0, chatPos, chatSize, 1);
        }

        if (NUM_PLAYERS > 2) {
            if (NUM_PLAYERS < 4) {
                chatPos = players[2].pack.GetCenterPoint(false);
                chatPos.x -= CARD_HEIGHT * 1.3f;
                chatPos.y += CARD_WIDTH / 3f;
                chatPlace[2] = new cBaseGameScreen.cChatPlace(0, chatPos, chatSize, 2);
            } else {
                chatPos = players[2].pack.GetCenterPoint(false);
                chatPos.y -= CARD_WIDTH;
                chatPos.x += CARD_WIDTH / 2;
                chatPlace[2] = new cBaseGameScreen.cChatPlace(0, chatPos, chatSize, 1);
            }

            if (NUM_PLAYERS == 4) {
                chatPos = players[3].pack.GetCenterPoint(false);
                chatPos.x -= CARD_HEIGHT * 1.3f;
                chatPos.y += CARD_WIDTH / 2f;
                chatPlace[3] = new cBaseGameScreen.cChatPlace(0, chatPos, chatSize, 2);
            }

            if (NUM_PLAYERS == 5) {
                chatPos = players[3].pack.GetCenterPoint(false);
                chatPos.x -= CARD_HEIGHT * 1.3f;
                chatPos.y += CARD_WIDTH / 3f;
                chatPlace[3] = new cBaseGameScreen.cChatPlace(0, chatPos, chatSize, 2);

                chatPos = players[4].pack.GetCenterPoint(false);
                chatPos.x -= CARD_HEIGHT * 1.3f;
                chatPos.y += CARD_WIDTH / 2f;
                chatPlace[4] = new cBaseGameScreen.cChatPlace(0, chatPos, chatSize, 2);
            }

        }

        for (int i = 0; i < NUM_PLAYERS; i++) {
            float chatangle = 270;

            if (i == 1) {
                if (NUM_PLAYERS == 3 || NUM_PLAYERS == 2)
                    chatangle = 000;
                else chatangle = 90;
            } else if (i == 2) {
                if (NUM_PLAYERS != 3)
                    chatangle = 000;
            } else {
                if (i != 3 || NUM_PLAYERS != 4)
                    chatangle = 000;
            }

            chatPos = players[i].pack.GetCenterPoint(false);

            // The local bubble is lifted by half a scaled card height; side seats move
            // horizontally and top seats move down.
            if (i == 0) chatPos.y += CARD_HEIGHT * playerSizeMultipler / 2;
            else if (NUM_PLAYERS == 3 || NUM_PLAYERS == 2) {
                if (i == 1) {
                    chatPos.y -= CARD_HEIGHT / 2;
                } else {
                    chatPos.x -= CARD_HEIGHT / 2;
                }
            } else if (i == 1) {
                chatPos.x += CARD_HEIGHT / 2;
            } else if (i == 2) {
                chatPos.y -= CARD_HEIGHT / 2;
            } else {
                chatPos.x -= CARD_HEIGHT / 2;
            }

            chatAngles[i] = chatangle;
            chatPosition[i] = chatPos;
        }


    }

    /**
     * Places the main pack top-left at 90% card size, tilted -30 degrees, and places the trick
     * table and the smaller previous-trick table in the middle.
     */
    @Override
    public void SetDefaults() {
        super.SetDefaults();

        tableHintPos = new Vector2(GetScreenHalfWidth(), GetScreenHalfHeight() - CARD_HEIGHT * 0.7f);
        mainPack = new cMainPack(CARD_WIDTH / 2, GetScreenHeight() - CARD_HEIGHT / 2.5f, CARD_WIDTH / 2, GetScreenHeight() - CARD_HEIGHT / 2.5f);
        mainPack.SetCardSize(CARD_WIDTH * 0.9f, CARD_HEIGHT * 0.9f);
        mainPack.SetAngle(-30, -30);
        mainPack.randomAngle = 5;
        mainPack.compose = false;
        freePack.compose = false;
        freePack.randomAngle = 20;
        freePack.SetAngle(90, 90);
        freePack.addAnimationTime = gdxGame.settings.globalAnimationMultipler * 0.5f;

        // With card scale above 1.1 the main pack shrinks by the same excess: a multiplier of 1.3
        // gives 0.7 card size.
        if (gdxGame.settings.globalCardMultipler > 1.1f)
            mainPack.SetCardSize(CARD_WIDTH * (2 - gdxGame.settings.globalCardMultipler), CARD_HEIGHT * (2 - gdxGame.settings.globalCardMultipler));
        timePos = new Vector2(GetScreenWidth() - 40, 40);

        tableCardSize = new Vector2(CARD_WIDTH * 1f, CARD_HEIGHT * 1f);
        tablePack = new cTablePackHrap(GetScreenHalfWidth() - 100, GetScreenHalfHeight() + 5, GetScreenHalfWidth() + 70, GetScreenHalfHeight() + 80, NUM_PLAYERS);
        tablePack.SetCardSize(tableCardSize);
        prevTablePack = new cTablePackHrap(GetScreenHalfWidth() - 60, GetScreenHalfHeight() + 50, GetScreenHalfWidth() + 10, GetScreenHalfHeight() + 130, NUM_PLAYERS);
        prevTablePack.SetCardSize(new Vector2(CARD_WIDTH * 0.8f, CARD_HEIGHT * 0.8f));

        mainPackRoundPos = new Vector2(mainPack.x, mainPack.y - 30);
        mainPackTextPos = new Vector2(mainPack.x + 10, mainPack.y + 15);

        // The drop pack is built last because it is positioned from betListPos.
        InitDropPack();
    }

    @Override
    void NewRound() {

        mainPack.rotateFirstCard = false;
        mainPack.turnFirstCard = false;
        showTimeDigits = true;

        // An ante is charged only when the bank is empty or the previous round found no player;
        // otherwise the leftover bank carries over and seats need only positive points to stay in.
        boolean setNewDealAndBank;
        if (lastRoundDontFindPlayer || bank == 0) {
            setNewDealAndBank = true;
        } else {
            setNewDealAndBank = false;
        }

        // Decides who sits in this round: quit seats become -2; with an ante a seat needs points
        // >= baseBet, without one points > 0. Seats already at -2 stay out, and none of this runs
        // when the server fixed the round.
        for (int i = 0; i < NUM_PLAYERS; i++) {
            if (playerQuit[i]) {
                roundTorg[i] = -2;
            }
            if ((roundTorg[i] > -2) && !dontSetDealAndBank) {
                if (setNewDealAndBank) {
                    if (points[i] >= baseBet) {
                        roundTorg[i] = 0;
                    } else {
                        roundTorg[i] = -2;
                    }
                } else {
                    if (points[i] > 0) {
                        roundTorg[i] = 0;
                    } else {
                        roundTorg[i] = -2;
                    }
                }
            }
        }

        if (!dontSetDealAndBank)
            NewRoundSetPlayerDeal();

        numTurns++;
        roundStatWritten = false;

        // Trick arrays have five slots regardless of seat count.
        numTakes = new int[5];
        needTakes = new int[5];

        // Set before super.NewRound: true only with the hidden-game agreement and more than
        // baseBet points on the local seat.
        humanTurnCard = ((points[0] > baseBet) && gdxGame.settings.hrapAgreed.hiddenGame);
        super.NewRound();

        helperWinRound = -1;
        ResetHelpHints();
        hiddenRound = false;

        InitHiddenDialog();

        waitDropShootOne = false;
        typePlayerGame = -1;
        waitTypeOfGame = false;

        // Clears the record of suits already offered as trump; the first main-pack card's suit is
        // marked below.
        for (int i = 0; i < 4; i++)
            dealTrump[i] = false;

        mainPackAddText = Integer.toString(mainPack.numCards);

        toBankStr = new String[NUM_PLAYERS];

        if (playerNames == null) {
            InitPlayerNames();
        }

        for (int i = 0; i < NUM_PLAYERS; i++) {
            players[i].pack.addAnimationTime = 0.5f;
            if (i == playerDeal) {
                playerNames[i].setColor(Color.YELLOW);
            } else
                playerNames[i].setColor(playerAFK[i] ? halfWhiteColor : Color.WHITE);
        }


        trumpSuit = mainPack.cards[0].GetSuit();
        dealTrump[trumpSuit] = true;

        waitDropCards = false;
        numFives = 0;
        firstMovePlayer = -1;
        needSetSecondBet = false;
        needSetFirstBet = false;

        numPass = 0;
        numHelp = 0;
        dontStartMove = true;
        secondPass = false;
        firstFive = true;
        numChangeTrump = 0;
        // ChangeTrump turns cards 0..lastChangeTrump, so starting at 1 turns the first two cards
        // on the first redraw.
        lastChangeTrump = 1;
        timeToRenderRoundTorg = 3;

        needChangeTrump = false;
        waitDropSecondRound = false;
        // Snapshot taken before antes are deducted, so the round's point difference includes the
        // ante.
        if (!dontSetDealAndBank) {
            System.arraycopy(points, 0, prevPoints, 0, NUM_PLAYERS);
        }

        numPlayersInRound = 0;
        waitNewRound = false;

        // AFK seats stay seated in roundTorg but are neither counted nor charged; returning seats
        // pay their rejoin share here and then the ante if one is due.
        for (int i = 0; i < NUM_PLAYERS; i++) {
            playersWinPacks[i].Reset();
            if (roundTorg[i] > -2) {
                if (playerAFK[i])
                    continue;

                numPlayersInRound++;

                if (playerNeedConnetBet[i] && (roundFinishBank > 0)) { // Надо дать присоединиться к игре
                    if (!dontSetDealAndBank)
                        PlayerReturnToGame(i, false);
                }
                playerNeedConnetBet[i] = false;

                if (setNewDealAndBank && !dontSetDealAndBank) { // Надо поставить игрокам ставку
                    points[i] -= baseBet;
                    bank += baseBet;

                    // Online, the local player reports its ante to the server.
                    if ((i == 0) && gdxGame.settings.internetGame && onlineGame) {// Первый игрок (локальный) и игра по сети - отсылаем мессагу
                        cSocketMessage.HoldemStartBetMessage msg = new cSocketMessage.HoldemStartBetMessage(baseBet);
                        if (gdxGame.netClient != null) {
                            SendMessage(msg);
                        }
                    }

                }

            }
        }

        // Seats dealt in this round, kept for the rejoin price computed when the round ends.
        roundFinishBank = 0;
        numPlayersHaveCards = numPlayersInRound;

        bankBonus = 0;

        // In an internet game the first round's names are left alone until the server has supplied
        // points.
        if (!gdxGame.settings.internetGame || (numRounds > 0)) {
            for (int i = 0; i < NUM_PLAYERS; i++) {
                if (playerNames != null) {
                    if (playerQuit[i]) playerNames[i].setText("");
                    else
                        playerNames[i].setText(playersNames[i] + " (" + points[i] + ") ");
                }
            }
        }

        numRounds++;

        bankNumGlyph.setText(String.valueOf(bank));

        lastRoundDontFindPlayer = false;

        numDropTableCards = 0;
        InitFirstBetRoundList();

        // Nobody seated: the bank is emptied and the round ends. A single seat takes the whole
        // bank; with bank 12 and ante 4, lastOneTakeNum shows +8 because 4 was its own ante.
        if (numPlayersInRound == 0) {
            bank = 0;
            SetRoundOver();
            roundFinishBank = 0;
        } else if (numPlayersInRound == 1) {
            newGameStart = 0;
            processDealCard = false;
            for (int i = 0; i < NUM_PLAYERS; i++) {
                if ((roundTorg[i] > -2) && !playerAFK[i] && !playerQuit[i]) {
                    points[i] += bank;
                    lastOneTakeNum = bank;
                    if (setNewDealAndBank)
                        lastOneTakeNum -= baseBet; // Т.е. он сам себе отдал
                    if (playerNames != null)
                        playerNames[i].setText(playersNames[i] + " (" + points[i] + ") ");
                    bank = 0;
                    bankNumGlyph.setText(String.valueOf(0));
                    // Offline the game ends at once; over the internet it ends only in a
                    // championship.
                    if (!gdxGame.settings.internetGame) {
                        gameOver = true;
                        playerWin = i;
                        OnGameOver(playerWin);
                    } else {
                        if (gdxGame.settings.hrapAgreed.championat) {
                            playerWin = i;
                            gameOver = true;
                        }
                    }

                    // A positive take is shown as a full win: roundTorg is replaced with only the
                    // winner at 11 and credited with every trick, so the result screen lists it as
                    // the player.
                    if (lastOneTakeNum > 0) {
                        fullWin = true;
                        roundTorg = new int[5];
                        roundTorg[i] = 11;
                        numTakes[i] = NUM_CARDS_ON_PLAYER;
                    }

                    SetRoundOver();
                    break;
                }
            }
        } else {
            // Offline, when the local seat cannot sit in, the game ends with seat 1 as winner.
            if (!onlineGame && (roundTorg[0] == -2) && !gdxGame.settings.internetGame) { // Игрок не играет
                playerWin = 1;
                gameOver = true;
                OnGameOver(1);
            }
        }

        // The faded trump copy is rotated 90 degrees less than the pack's start angle and shifted
        // by CARD_HEIGHT/2.3 so it lies across the pack.
        fantomTrump = new cCard(mainPack.cards[0]);
        fantomTrump.setOriginCenter();
        fantomTrump.setRotation(mainPack.startAngle - 90);
        fantomTrump.translateX(CARD_HEIGHT / 2.3f);
    }


    @Override
    void NewRoundSetPlayerDeal() {

        // With five cards lastHrapPlayer is cleared first, so the deal always rotates from
        // playerDeal. When the dealer is obliged to play five cards and the last round found
        // nobody, the same seat deals again if it is still in.
        if (NUM_CARDS_ON_PLAYER == 5) {
            lastHrapPlayer = -1;

            if (gdxGame.settings.hrapAgreed.objaz5Cards && lastRoundDontFindPlayer && (roundTorg[playerDeal] != -2)) { // 5 карт и хренили сдающего - не упаздаем
                return;
            }
        }

        // After a played round the deal starts from the last game player:
        // NextPlayer(lastHrapPlayer - 1) returns that seat itself while it is seated and not AFK.
        if (lastHrapPlayer >= 0) {
            playerDeal = NextPlayer(lastHrapPlayer - 1);
            if (playerDeal < 0)
                playerDeal = 0;
        } else if ((gdxGame.netClient == null) && (!lastRedeal) || (gdxGame.settings.internetGame && !lastRedeal)) {
            // The dealer rotates only offline or on internet games without a redeal; otherwise
            // playerDeal keeps the value taken from the start message. The very first deal is
            // random.
            if (playerDeal >= 0) {
                playerDeal = NextPlayer(playerDeal);
                if (playerDeal < 0) playerDeal = 0;
            } else {
                playerDeal = gdxGame.assets.rand.nextInt(players.length);
            }
        }

    }

    @Override
    void NewGame() {

        HideList();

        // Offline the saved settings are reloaded. Internet rooms take the ante from the room's
        // gold, or 2 in championships.
        if (!onlineGame)
            gdxGame.settings.load();
        else {
            if (gdxGame.settings.internetGame) {
                baseBet = gdxGame.settings.lastRoomInfoGold;
                if (gdxGame.settings.internetChampionat) {
                    baseBet = 2;
                }
            }
        }

        // Seat layout depends on the player count, so a changed agreement rebuilds the table.
        if (gdxGame.settings.hrapAgreed.players != NUM_PLAYERS) {
            SetDefaults();
        }

        lastHrapPlayer = -1;
        bankBonus = 0;

        baseTimeToAutoMove = 20.0f;
        playerCanMoveUse = false;

        playerWin = -1;
        lastRoundDontFindPlayer = false;

        ClearRoundOver();

        mainPack.rotateFirstCard = false;
        mainPack.turnFirstCard = false;

        bank = 0;
        roundTorg = new int[5];

        points = new int[5];

        // All five slots start at 200 points, or 600 with five cards, even for fewer seats.
        for (int i = 0; i < 5; i++) {
            points[i] = startGold;
            if (NUM_CARDS_ON_PLAYER == 5) points[i] *= 3;
        }

        if (playerNames != null) {
            for (TextActor actor : playerNames)
                actor.setColor(Color.WHITE);
        }

        // Определяем нужную взятку на первый вист
        if (gdxGame.settings.hrapAgreed.hrapCards == 4) {
            playerNeedTake = 2;
        } else {
            playerNeedTake = 3;
        }

        if (gdxGame.settings.hrapAgreed.hrapCards == 4) {
            maxChangeTrump = 3;
        } else {
            maxChangeTrump = 2;
        }

        super.NewGame();

        playerPack.SetSuitTrump(-1);

        gameDraw = false;

        ConstructPlayerPack(false);
    }

    /**
     * Next seat after player holding cards and not AFK.
     */
    int GetNextPlayer(int player) {
        return GetNextPlayer(player, false);
    }

    /**
     * Searches circularly from Start + 1 over every seat, testing Start itself last, for one with
     * cards and not AFK; with up it also requires roundTorg 0 or -1. With four seats and Start 3
     * the order is 0, 1, 2, 3. Returns -1 if none matches.
     */
    int GetNextPlayer(int Start, boolean up) {
        int k = Start + 1;
        if (k >= players.length) k = 0;
        for (int i = 0; i < players.length; i++) {
            if (players[k].pack.numCards > 0 && !playerAFK[k]) {
                if (up) {
                    if (roundTorg[k] == 0) return k;
                    if (roundTorg[k] == -1) return k;
                } else return k;
            }
            k++;
            if (k >= players.length) k = 0;
        }
        return -1;
    }

    /**
     * Same circular search, but the seat's roundTorg must equal type exactly, e.g. 2 for the next
     * helper, 11 for the player, 0 for undecided.
     */
    int GetNextPlayer(int Start, int type) {
        int k = Start + 1;
        if (k >= players.length) k = 0;
        for (int i = 0; i < players.length; i++) {
            if (players[k].pack.numCards > 0 && !playerAFK[k]) {
                if (roundTorg[k] == type) return k;
            }
            k++;
            if (k >= players.length) k = 0;
        }
        return -1;
    }


    /**
     * Loads the textures and builds every fixed glyph; it reads NUM_PLAYERS and playerCenterPoint,
     * so both must be set before it runs.
     */
    @Override
    public void LoadResources()
    {
        super.LoadResources();
        Texture t = LoadTexture("backgrounds/games/" + gdxGame.settings.getBackgroundFileName(cSettings.GAME_TYPE.HRAP));
        // The background image is cut to a 1024x682 region.
        backGroundTR = new TextureRegion(t, 0, 0, 1024, 682);

        bankSprite = CreateSprite("universal/dialogFadeBack.png");
        SetSpriteBounds(bankSprite, GetScreenHalfWidth() / 2.3f, GetScreenHalfHeight(), GetScreenHeight() / 4f, GetScreenHeight() / 16f);
        bankSprite.setAlpha(0.9f);

        String bank = (new String[]{"\u0411\u0430\u043d\u043a", "\u0411\u0430\u043d\u043a", "Bank"})[GetLang()];
        bankGlyph = new GlyphObject(gdxGame.segoeFontBold, bank);
        bankGlyph.setColor(Color.WHITE);
        bankGlyph.setScale(0.6f);
        bankGlyph.setPosition(bankSprite.getX(), bankSprite.getY() + bankSprite.getHeight() + 5, Align.bottomLeft);

        bankNumGlyph = new GlyphObject(gdxGame.segoeFontBold, "0");
        bankNumGlyph.setColor(Color.GOLDENROD);
        bankNumGlyph.setScale(0.75f);
        bankNumGlyph.setPosition(bankSprite.getX() + 10, bankSprite.getY() + bankSprite.getHeight() / 2, Align.left);

        Texture suitsT = LoadTexture("universal/suits.png");
        suitsTR = new TextureRegion [4];
        // Four 128x128 suit icons side by side in one texture.
        for (int i = 0; i < 4; i++)
            suitsTR[i] = new TextureRegion(suitsT, i * 128, 0, 128, 128);

        roundBetSayPass = new GlyphObject[NUM_PLAYERS];
        roundBetSayPlay = new GlyphObject[NUM_PLAYERS];
        roundBetSayHelp = new GlyphObject[NUM_PLAYERS];
        roundBetSayFive = new GlyphObject[NUM_PLAYERS];

        // Each seat gets one label per bid kind, all centred on the seat and drawn by
        // RenderStartBet.
        for (int i = 0; i < NUM_PLAYERS; i++)
        {
            roundBetSayPass[i] = new GlyphObject(gdxGame.segoeFontBold, passStr);
            roundBetSayPass[i].setScale(0.6f);
            roundBetSayPass[i].setPosition(playerCenterPoint[i].x, playerCenterPoint[i].y, Align.center);
            roundBetSayPass[i].setColor(Color.BLACK);

            roundBetSayPlay[i] = new GlyphObject(gdxGame.segoeFontBold, playStr);
            roundBetSayPlay[i].setScale(0.55f);
            roundBetSayPlay[i].setPosition(playerCenterPoint[i].x, playerCenterPoint[i].y, Align.center);
            roundBetSayPlay[i].setColor(Color.BLACK);

            roundBetSayHelp[i] = new GlyphObject(gdxGame.segoeFontBold,
                    (new String[]{"\u041f\u043e\u043c\u043e\u0433", "\u041f\u043e\u043c\u043e\u0433", "Help"})[GetLang()]);
            roundBetSayHelp[i].setScale(0.6f);
            roundBetSayHelp[i].setPosition(playerCenterPoint[i].x, playerCenterPoint[i].y, Align.center);
            roundBetSayHelp[i].setColor(Color.BLACK);

            roundBetSayFive[i] = new GlyphObject(gdxGame.segoeFontBold,
                    (new String[]{"\u041f\u044f\u0442\u044c", "\u041f\u044f\u0442\u044c", "Five"})[GetLang()]);
            roundBetSayFive[i].setScale(0.7f);
            roundBetSayFive[i].setPosition(playerCenterPoint[i].x, playerCenterPoint[i].y, Align.center);
            roundBetSayFive[i].setColor(Color.BLACK);
        }

        buttonTR = new TextureRegion(LoadTexture("universal/holdemButton.png"), 0, 0, 465, 256);

        returnButtonSprite = CreateSprite(buttonTR);
        returnButtonSprite.setSize(betAFKButSize.x, betAFKButSize.y);

        returnButtonSprite.setCenter(betAFKButPos.x, betAFKButPos.y);
        returnButtonGlyph = new GlyphObject(gdxGame.segoeFontBold, returnStr[GetLang()]);
        returnButtonGlyph.setScale(0.7f);
        returnButtonGlyph.setPosition(betAFKButPos.x, betAFKButPos.y, Align.center);

        addBankButtonGlyph = new GlyphObject(gdxGame.segoeFontBold, "");
        addBankButtonGlyph.setScale(0.6f);
        addBankButtonGlyph.setPosition(betAFKButPos.x, betAFKButPos.y, Align.center);


        // The three bet lists are created once here and only refilled later.
        CreateFirstBetRoundList();
        CreateSecondBetRoundList();
        CreateThirdBetRoundList();

        InitDropListButtonsGlyph();
    }

    @Override
    void RenderPacks()
    {
        super.RenderPacks();
        RenderMainPackAddition();
    }

    /**
     * Draws the surrender badge, then the bids (during bidding, or for timeToRenderRoundTorg
     * seconds after), the trick piles, the local player's drop, type or hidden prompts, the
     * discard pile and the rejoin buttons.
     */
    @Override
    void RenderGame(float delta)
    {
        if(SurrenderPlayer >= 0){
            if(firstSurrender){
                firstSurrender = false;
            }

            GetBatcher().draw(gdxGame.assets.sdausTextTextureRegion, playerCenterPoint[SurrenderPlayer].x - 110, playerCenterPoint[SurrenderPlayer].y - 50, 220, 100);
        }

        if (!IsRoundOver() && !gameOver && dontStartMove)
            RenderRoundTorg();
        else
        {
            if (timeToRenderRoundTorg > 0)
            {
                timeToRenderRoundTorg -= delta;
                RenderRoundTorg();
            }
        }

        for (int i = 0; i < NUM_PLAYERS; i++)
            DrawPack(playersWinPacks[i], false);


        if (waitDropCards && playerHand == 0 && !IsRoundOver())
            RenderPlayerDropCards();

        if (waitTypeOfGame && playerHand == 0 && !IsRoundOver())
            RenderWaitTypeGame();

        if (hiddenRound && playerHand == 0 && !IsRoundOver())
            RenderWaitHidden();

        DrawPack(freePack, false);

        if (playerAFK[0] && points[0] >= baseBet)
        {
            returnButtonSprite.draw(GetBatcher());
            returnButtonGlyph.draw(GetBatcher());
        }

        // While the paid-rejoin button shows, dontClick is set every frame, so the next OnClick is
        // ignored.
        if (IsRoundOver() && playerNeedConnetBet[0] && roundFinishBank > 0)
        {
            returnButtonSprite.draw(GetBatcher());
            addBankButtonGlyph.draw(GetBatcher());
            dontClick = true;
        }
    }

    @Override
    void InitPlayersNamesColors() {
        for (TextActor textActor : playerNames) {
        }
    }

    /**
     * Removes the previous name actors from the stage before making new ones. Side seats' names
     * are rotated 90 or 270 degrees to run along the screen edge.
     */
    @Override
    void InitPlayerNames()
    {
        if (playerNames != null)
        {
            for (TextActor textActor : playerNames)
            {
                if (textActor != null)
                    textActor.remove();
            }
        }

        playerNames = new TextActor[NUM_PLAYERS];
        TextActor textActor = new TextActor(gdxGame.segoeFontBold, playersNames[0]);
        textActor.setScale(0.6f);
        textActor.setPosition(iconPos[0].x + 50, iconPos[0].y, Align.left);
        stageDown.addActor(textActor);
        playerNames[0] = textActor;

        if (NUM_PLAYERS == 2)
        {

            textActor = new TextActor(gdxGame.segoeFontBold, playersNames[1]);
            textActor.setScale(0.6f);
            textActor.setPosition(iconPos[1].x + 50, iconPos[1].y, Align.left);
            stageDown.addActor(textActor);
            playerNames[1] = textActor;
        }
        else if (NUM_PLAYERS == 3)
        {
            textActor = new TextActor(gdxGame.segoeFontBold, playersNames[1]);
            textActor.setScale(0.6f);
            textActor.setPosition(iconPos[1].x + 50, iconPos[1].y, Align.left);
            stageDown.addActor(textActor);
            playerNames[1] = textActor;

            textActor = new TextActor(gdxGame.segoeFontBold, playersNames[2]);
            textActor.setScale(0.6f);
            textActor.setRotation(270);
            textActor.setPosition(iconPos[2].x, iconPos[2].y - 50, Align.left);
            stageDown.addActor(textActor);
            playerNames[2] = textActor;
        }
        else if (NUM_PLAYERS == 4)
        {
            textActor = new TextActor(gdxGame.segoeFontBold, playersNames[1]);
            textActor.setScale(0.6f);
            textActor.setRotation(90);
            textActor.setPosition(iconPos[1].x, iconPos[1].y - 50, Align.right);
            stageDown.addActor(textActor);
            playerNames[1] = textActor;

            textActor = new TextActor(gdxGame.segoeFontBold, playersNames[2]);
            textActor.setScale(0.6f);
            textActor.setPosition(iconPos[2].x + 50, iconPos[2].y, Align.left);
            stageDown.addActor(textActor);
            playerNames[2] = textActor;

            textActor = new TextActor(gdxGame.segoeFontBold, playersNames[3]);
            textActor.setScale(0.6f);
            textActor.setRotation(270);
            textActor.setPosition(iconPos[3].x, iconPos[3].y - 50, Align.left);
            stageDown.addActor(textActor);
            playerNames[3] = textActor;
        }
        else if (NUM_PLAYERS == 5)
        {
            textActor = new TextActor(gdxGame.segoeFontBold, playersNames[1]);
            textActor.setScale(0.6f);
            textActor.setRotation(90);
            textActor.setPosition(iconPos[1].x, iconPos[1].y - 50, Align.right);
            stageDown.addActor(textActor);
            playerNames[1] = textActor;

            textActor = new TextActor(gdxGame.segoeFontBold, playersNames[2]);
            textActor.setScale(0.6f);
            textActor.setPosition(iconPos[2].x + 50, iconPos[2].y, Align.left);
            stageDown.addActor(textActor);
            playerNames[2] = textActor;

            textActor = new TextActor(gdxGame.segoeFontBold, playersNames[3]);
            textActor.setScale(0.6f);
            textActor.setPosition(iconPos[3].x + 50, iconPos[3].y, Align.left);
            stageDown.addActor(textActor);
            playerNames[3] = textActor;

            textActor = new TextActor(gdxGame.segoeFontBold, playersNames[4]);
            textActor.setScale(0.6f);
            textActor.setRotation(270);
            textActor.setPosition(iconPos[4].x, iconPos[4].y - 50, Align.left);
            stageDown.addActor(textActor);
            playerNames[4] = textActor;
        }
    }

    /**
     * The first hand is the first seat after the dealer that holds cards and is not AFK.
     */
    @Override
    int FindFirstHand()
    {
        return GetNextPlayer(playerDeal);
    }


    @Override
    public boolean CheckPlayerCard(cCard card)
    {
        return CheckPlayerCard(playerPack, card, 0);
    }

    @Override
    void OnEndDealCards()
    {
        super.OnEndDealCards();
        for (int i = 0; i < NUM_PLAYERS; i++)
        {
            if (playerNames != null && numRounds > 1)
            {
                if (playerQuit[i])
                    playerNames[i].setText("");
                else
                    playerNames[i].setText(playersNames[i] + " (" + points[i] + ") ");
            }
        }

        InitMainPackText();
        if (mainPack.numCards > 0)
        {
            mainPack.rotateFirstCard = true;
            mainPack.turnFirstCard = true;
            mainPack.ChangeCard(mainPack.cards[0]);
        }

        pauseTime = pauseTimeValue;
        startGameRound = false;
        numPass = 0;

        if (gdxGame.settings.hrapAgreed.hiddenGame)
            hiddenRound = true;
        else
            firstBetRound = true;
    }

    /**
     * Legality rule: any card leads; a card of the led suit is always allowed; without the led
     * suit a trump must be played if held; with neither, anything goes. With hearts led, no hearts
     * in hand and one trump held, playing a club returns false.
     */
    public boolean CheckPlayerCard(cCardPack pack, cCard card, int playerNum)
    {
        if (tablePack.numCards == 0)
            return true;

        cCard cardDeck = tablePack.cards[0];
        if (cardDeck.GetSuit() == card.GetSuit())
        {
            return true;
        }

        for (int i = 0; i < pack.numCards; i++)
        {
            if (pack.cards[i].GetSuit() == cardDeck.GetSuit())
                return false;
        }

        if (card.GetSuit() == trumpSuit)
        {
            return true;
        }

        for (int i = 0; i < pack.numCards; i++)
        {
            if (pack.cards[i].GetSuit() == trumpSuit)
                return false;
        }

        return true;
    }

    /**
     * Draws the bank panel and the current trick.
     */
    @Override
    void DrawTable()
    {
        bankSprite.draw(GetBatcher());
        bankGlyph.draw(GetBatcher());
        bankNumGlyph.draw(GetBatcher());

        DrawPack(tablePack.cards, tablePack.numCards, true);
    }


    /**
     * The first card played ends the bid display.
     */
    @Override
    void OnGameMove(int player)
    {
        dontStartMove = false;
        NextPlayerMoveCard();
    }


    /**
     * An unfinished trick passes the turn to the next seat with cards. A full trick sets
     * needDropTableCards with a pause of 4x pauseTimeValue, which TimerWaitMove consumes to
     * collect the trick; online with dropTap the pause grows to 16x.
     */
    void NextPlayerMoveCard()
    {
        if (tablePack.numCards < numPlayersInRound)
        {
            SetPlayerHand(GetNextPlayer(playerHand));
            ConstructPlayerPack(false);
        }
        else
        {
            needDropTableCards = true;
            pauseTime = pauseTimeValue * 4;
            if (gdxGame.curGameSettings.dropTap)
            {
                // offline the cards wait for a tap to be dropped
                if (!onlineGame)
                    pauseTime *= 1E06F;
                else
                    pauseTime *= 4;
            }
        }
    }

/**
 * Answers for the local seat through a computer player built around its hand. The phase is tested
 * in order (first bet, second bet, drop, game type, hidden, play), and any open list or dialog is
 * hidden first.
 */
@Override
    int AutoMove()
    {
        cPlayerComputerHrap playerComputer = new cPlayerComputerHrap(playerPack, this);
        if (firstBetRound)
        {
            firstBetList.hide();
            return playerComputer.FirstBet();
        }
        else if (secondBetRound)
        {
            thirdBetList.hide();
            secondBetList.hide();
            return playerComputer.SecondBet();
        }
        else if (waitDropCards)
        {
            return  playerComputer.DropCards();
        }
        else if (waitTypeOfGame)
        {
            typeGameDialog.hide();
            return playerComputer.CheckType();
        }
        else if (hiddenRound)
        {
            hiddenDialog.hide();
            return  playerComputer.HiddenAnswer();
        }
        else
        {
            return playerComputer.Attack();
        }
    }



/**
 * In the drop phase the result of OnTouchUpDropCards becomes playerNetMove. In play, a single tap
 * plays a legal card; otherwise the first tap selects, a second tap on the same card plays it, and
 * an illegal second tap only deselects.
 */
@Override
    void OnTouchDownPlayerMove(Vector2 touchPoint)
    {
            if (waitDropCards)
            {
                playerNetMove = OnTouchUpDropCards(touchPoint);
            }
            else if (!waitTypeOfGame && startGameRound)
            {
                if (!gdxGame.curGameSettings.dragMove)
                {
                    cCard card = ClickOnCardIgnoreCanMove(playerPack, touchPoint);

                    if (card != null)
                    {
                        if(gdxGame.curGameSettings.singleTapMove){
                            if (CanMoveCard(card))
                            {
                                playerPack.checkedCard = null;
                                playerPack.RemoveCard(card);
                                gdxGame.playSound(gdxGame.assets.moveCardSound);
                                AddCardToTable(card);
                            }
                        }
                        else{
                            if (card == playerPack.checkedCard)
                            {
                                if (CanMoveCard(card))
                                {
                                    playerPack.checkedCard = null;
                                    playerPack.RemoveCard(card);
                                    gdxGame.playSound(gdxGame.assets.moveCardSound);
                                    AddCardToTable(card);
                                }
                                else
                                {
                                    playerPack.UncheckCard();
                                    playerPack.CreateCardsPositions();
                                }
                            }
                            else
                            {
                                playerPack.CheckCard(card, true);
                            }
                        }

                    }
                    else
                    {
                        playerPack.UncheckCard();
                        playerPack.CreateCardsPositions();
                    }
                }
            }
    }



    /**
     * Performs at most one deferred step per call, in priority order: collect trick, redraw trump,
     * reopen the second bet, reopen the first bet. Returns true when it did something.
     */
    @Override
    boolean TimerWaitMove(float delta)
    {
        if (needDropTableCards)
        {
            DropTableCards();

            needDropTableCards = false;

            return true;
        }
        else if (needChangeTrump)
        {
            needChangeTrump = false;

            ChangeTrump();

            return true;
        }
        else if (needSetSecondBet)
        {
            needSetSecondBet = false;

            // Passed seats become undecided again so they get the second pass that
            // SetNextPlayerSecondBet asked for.
            for (int i = 0; i < NUM_PLAYERS; i++)
                if (roundTorg[i] == -1)
                    roundTorg[i] = 0;
            secondBetRound = true;

            return true;
        }
        else if (needSetFirstBet)
        {
            needSetFirstBet = false;
            for (int i = 0; i < NUM_PLAYERS; i++)
                if (roundTorg[i] == -1)
                    roundTorg[i] = 0;
            firstBetRound = true;
            return true;
        }
        return false;
    }


    /**
     * A round not yet recorded by RoundOver is counted before the statistics are written.
     */
    @Override
    void OnExit() {
        if (!roundStatWritten) CheckMaxWinLost();
        WriteStatistic();
    }

    /**
     * Adds the local seat's change since prevPoints to maxWin or maxLost; going from 200 to 236
     * adds 36 to maxWin.
     */
    void CheckMaxWinLost()
    {
        if (points != null && prevPoints != null)
        {
            int diff = points[0] - prevPoints[0];
            if (diff > 0)
                maxWin += diff;
            else if (diff < 0)
                maxLost += Math.abs(diff);
            else
                return;
        }
    }

    @Override
    cStatistic getStatisticClass()
    {
        return new cStatisticHrap();
    }

    /**
     * Reads the stored statistics, adds this session's counters and play time, and writes them
     * back; zeroing the counters afterwards keeps a second call from adding them twice.
     */
    @Override
    void WriteStatistic()
    {
        cStatisticHrap st;
        st = new cStatisticHrap();
        st.read();
        long finishTime = System.currentTimeMillis() - startTime;
        st.numTurns += this.numTurns;
        st.allTime += finishTime;
        st.winMoney += this.maxWin;
        st.lostMoney += this.maxLost;
        st.write();

        this.numTurns = 0;
        this.maxWin = 0;
        this.maxLost = 0;
    }

    @Override
    void LoadAgreed()
    {
        gdxGame.settings.hrapAgreed = (HrapAgreed)gameAgreed;
    }

    @Override
    void InitAgreed()
    {
        gameAgreed = gdxGame.settings.hrapAgreed;
    }

    /**
     * The pack is rebuilt with true for any seat other than the local one.
     */
    @Override
    void SetPlayerHand(int player)
    {
        super.SetPlayerHand(player);
        ConstructPlayerPack(player == 0 ? false : true);
    }

    /**
     * mess.code is an absolute seat; subtracting myID makes it local: with four seats, myID 2 and
     * code 1 gives 3. idMsg 0 is exit, 1 clears AFK and 2 sets AFK.
     */
    @Override
    void CheckSpecialMessage(Object m)
    {
        cSocketMessage.cSpecialMessage mess = (cSocketMessage.cSpecialMessage) m;
        int num = mess.code - myID;
        if (num < 0)
            num += players.length;
        if (mess.idMsg == 0)
        {
            OnExitPlayer(num);
            chatDisabled[num] = false;
        }
        else if (mess.idMsg == 1)
        {
            ClearAFK(num);
        }
        else if (mess.idMsg == 2)
        {
            playerAFK[num] = true;
        }
    }

	/**
	 * The host treats the sender's client id plus one as the seat code.
	 */
	@Override
	void CheckSpecialMessageServer(cNetworkServer.cMessageClient pm) {
		cSocketMessage.cSpecialMessage sm = (cSocketMessage.cSpecialMessage)pm.message;
		CheckSpecialMessage(new cSocketMessage.cSpecialMessage(sm.idMsg,pm.id+1));
	}

	/**
	 * Plays the card named in a move message from the current hand; if the hand lacks it, an error
	 * is logged, the message is dropped and 0 returned. On success the card goes face up on the
	 * table, internet games acknowledge it, and 1 is returned.
	 */
	@Override
	public int CheckMessageMove() {

		Object om = GetNetMessage();
		if (om == null) return 0;
		if (om.getClass() == cSocketMessage.Move1000Message.class) {
			cSocketMessage.Move1000Message m = (cSocketMessage.Move1000Message) om;
			lastMessageID = m.id;
			cCard c = players[playerHand].pack.TakeCard(m.card.suit,m.card.power);
			if (c==null)
				{System.err.println("ERROR card free:"+freePack.numCards);
					DestroyMessage(m);
					return 0;
				}
			c.turned = false;
			tablePack.AddCard(c,playerHand);
			gdxGame.playSound(gdxGame.assets.moveCardSound);
			if (gdxGame.settings.internetGame && gdxGame.netClient != null) gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage)om).id);
			DestroyMessage(m);
			return 1;
		}
		return 0;
	}

	/**
	 * Every field written here is read back in the same order by ReadGame, so both must be changed
	 * together.
	 */
	@Override
	void WriteGame(ObjectOutputStream os) throws IOException {
		super.WriteGame(os);
		WritePack(tablePack,os);
		os.writeUnshared(numDropTableCards);
		os.writeUnshared(numPlayersInRound);
		os.writeUnshared(bank);
		os.writeUnshared(numTakes);
		os.writeUnshared(roundTorg);
		os.writeUnshared(numPass);
		os.writeUnshared(numChangeTrump);
		os.writeUnshared(lastChangeTrump);
		os.writeUnshared(needChangeTrump);
		os.writeUnshared(lastRoundDontFindPlayer);
		os.writeUnshared(firstMovePlayer);
		os.writeUnshared(needTakes);
		WritePack(dropPack,os, false);
		os.writeUnshared(waitDropCards);
		os.writeUnshared(secondPass);
		os.writeUnshared(firstFive);
		os.writeUnshared(waitDropSecondRound);
		os.writeUnshared(numHelp);
		os.writeUnshared(needSetSecondBet);
		os.writeUnshared(needSetFirstBet);
		os.writeUnshared(lastHrapPlayer);
		os.writeUnshared(lastOneTakeNum);
		os.writeUnshared(toBankStr);
		os.writeUnshared(dontStartMove);
		os.writeUnshared(numFives);
		os.writeUnshared(dealTrump);
		os.writeUnshared(waitTypeOfGame);
		os.writeUnshared(typePlayerGame);
		os.writeUnshared(waitDropShootOne);
		os.writeUnshared(hiddenRound);
		// A boolean flag first tells ReadGame whether the faded trump card follows.
		if (fantomTrump != null)
		{
			os.writeUnshared(true);
			os.writeUnshared(fantomTrump.GetSuit());
			os.writeUnshared(fantomTrump.GetPower());
			os.writeUnshared(fantomTrump.getWidth());
			os.writeUnshared(fantomTrump.getHeight());
			os.writeUnshared(fantomTrump.getX());
			os.writeUnshared(fantomTrump.getY());
			os.writeUnshared(fantomTrump.getRotation());
		}
		else os.writeUnshared(false);
		os.writeUnshared(needDropTableCards);
		os.writeUnshared(playerNeedTake);
		os.writeUnshared(maxChangeTrump);
		os.writeUnshared(fullWin);
		os.writeUnshared(hrap5TakePoints);
		os.writeUnshared(bankBonus);
		os.writeUnshared(helperWinRound);
		os.writeUnshared(bonusPlayer);

	}

	/**
	 * Restores state in WriteGame's order and then rebuilds what depends on it: bet lists, type
	 * dialog, bid labels, name colours, hand and table layout. Any exception returns false.
	 */
	@Override
	boolean ReadGame(ObjectInputStream is) throws IOException {
		if (!super.ReadGame(is)) return false;
		try {
			if (!ReadPack(tablePack,is)) return false;
			numDropTableCards = (int)is.readUnshared();
			numPlayersInRound = (int)is.readUnshared();
			bank = (int)is.readUnshared();
			numTakes = (int[])is.readUnshared();
			roundTorg = (int[])is.readUnshared();
			numPass = (Integer)is.readUnshared();
			numChangeTrump = (int)is.readUnshared();
			lastChangeTrump = (int)is.readUnshared();
			needChangeTrump = (boolean)is.readUnshared();
			lastRoundDontFindPlayer = (boolean)is.readUnshared();
			firstMovePlayer	= (int)is.readUnshared();
			needTakes = (int[])is.readUnshared();
			if (!ReadPack(dropPack,is)) return false;
			waitDropCards = (boolean)is.readUnshared();
			secondPass = (boolean)is.readUnshared();
			firstFive = (boolean)is.readUnshared();
			waitDropSecondRound = (boolean)is.readUnshared();
			numHelp = (int)is.readUnshared();
			needSetSecondBet = (boolean)is.readUnshared();
			needSetFirstBet = (boolean)is.readUnshared();
			lastHrapPlayer = (int)is.readUnshared();
			lastOneTakeNum = (int)is.readUnshared();
			toBankStr = (String[])is.readUnshared();
			dontStartMove = (boolean)is.readUnshared();
			numFives = (int)is.readUnshared();
			dealTrump = (boolean[])is.readUnshared();
			// Kept in a local and assigned only after InitTypeOfDialog has rebuilt the dialog.
			boolean waitTG  = (Boolean)is.readUnshared();
			typePlayerGame = (int) is.readUnshared();
			waitDropShootOne = (boolean)is.readUnshared();
			hiddenRound = (boolean)is.readUnshared();
			if ((boolean)is.readUnshared())
			{
				int s = (int)is.readUnshared();
				int p = (int)is.readUnshared();
				fantomTrump = new cCard(allCardsSprites[s][p],s,p);
				float sw = (float)is.readUnshared();
				float sh = (float)is.readUnshared();
				float sx = (float)is.readUnshared();
				float sy = (float)is.readUnshared();
				float sr = (float)is.readUnshared();
				fantomTrump.setSize(sw,sh);
				fantomTrump.setPosition(sx,sy);
				fantomTrump.setOriginCenter();
				fantomTrump.setRotation(sr);
				fantomTrump.turned = false;
			}
			needDropTableCards = (boolean)is.readUnshared();
			playerNeedTake = (int)is.readUnshared();
			maxChangeTrump = (int)is.readUnshared();
			fullWin = (boolean)is.readUnshared();
			hrap5TakePoints = (int)is.readUnshared();
			bankBonus = (int)is.readUnshared();
			helperWinRound = (int) is.readUnshared();
			bonusPlayer = (int) is.readUnshared();

			InitMainPackText();
			if (waitTG) InitTypeOfDialog();
			if (firstBetRound)
			{
				InitFirstBetRoundList();
			}

			if (secondBetRound)
			{
				InitSecondBetRoundList();
				InitThirdBetRoundList();

			}
			waitTypeOfGame = waitTG;

			// lastHrapPlayer must be a valid seat here, since each of these game types was set
			// when a player was found.
			if (typePlayerGame == 11) roundBetSayPlay[lastHrapPlayer].setText(hrapStr[GetLang()]);
			else if (typePlayerGame == 13) roundBetSayPlay[lastHrapPlayer].setText(new String[]{"Стреляю", "Стріляю", "Shoot"}[GetLang()]);
			else if (typePlayerGame == 12) roundBetSayPlay[lastHrapPlayer].setText(new String[]{"Вертолет", "Гелікоптер", "Helicopter"}[GetLang()]);
			else if (typePlayerGame == 14) roundBetSayPlay[lastHrapPlayer].setText(new String[]{"Заворачиваю", "Загортаю", "Hidden"}[GetLang()]);

			if (playerDeal >= 0 && firstBetRound) playerNames[playerDeal].setColor(Color.YELLOW);
			for (int t = 0; t < NUM_PLAYERS; t++)
			{

				if (playerNames != null) {
					playerNames[t].setText(playersNames[t] + " (" + points[t] + ") ");
					if (roundTorg[t] >= 11) playerNames[t].setColor(Color.GREEN);
					else if (roundTorg[t] == 2 || roundTorg[t] == 3) playerNames[t].setColor(Color.OLIVE);
					else playerNames[t].setColor(Color.WHITE);
				}
			}
			// During a hidden round the local cards stay face down.
			if (playerPack.numCards > 0) {
				if (hiddenRound) {
					InitHiddenDialog();
					for (int t = 0; t < playerPack.numCards; t++)
						playerPack.cards[t].turned = true;
				} else {
					playerPack.SetSuitTrump(trumpSuit);
					playerPack.SortPack();
					playerPack.CreateCardsPositions();
				}
			}
			// In game 14 the first card was taken into a hand, so it is not shown again.
			if (mainPack.numCards > 0 && typePlayerGame != 14) {
				mainPack.rotateFirstCard = true;
				mainPack.turnFirstCard = true;
				mainPack.ChangeCard(mainPack.cards[0]);
			}
			bankNumGlyph.setText(String.valueOf(bank));
			// Table cards get the rotation stored per seat by cTablePackHrap; an angle of 0 falls
			// back to the seat pack's angles. Cards still moving are snapped with a 0.001 s move.
			for (int t = 0; t < tablePack.numCards; t++)
			{
				tablePack.cards[t].turned = false;
				tablePack.cards[t].setOriginCenter();
				float ca = ((cTablePackHrap)tablePack).cardAngle[((cTablePackHrap) tablePack).GetPlayer(t)];
				if (tablePack.cards[t].moveTime > 0) {
					if (ca == 0) ca =  players[(((cTablePackHrap)tablePack).GetPlayer(t))].pack.startAngle + (players[(((cTablePackHrap)tablePack).GetPlayer(t))].pack.endAngle - players[(((cTablePackHrap)tablePack).GetPlayer(t))].pack.startAngle) / 2f;
					tablePack.cards[t].MoveToPosition(tablePack.cards[t].targetPlace.x, tablePack.cards[t].targetPlace.y, ca,0.001f);
				}
				else {
					if (ca == 0) ca = players[(((cTablePackHrap) tablePack).GetPlayer(t))].pack.startAngle;
					tablePack.cards[t].rotate(ca);
				}
			}

			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();

		}
		return false;
	}

	@Override
	boolean InitGameIcons() {
		if (!super.InitGameIcons()) return false;
		InitGameIconRules("Hrap");
		return true;
	}

	/**
	 * Strikes out seats that passed (unless nobody played) or quit; precedence makes this (passed
	 * and a player was found) or quit.
	 */
	@Override
	void RenderRoundResult() {
			if (NUM_PLAYERS == players.length && showRoundResult) {
				if (roundResultSprite == null) return;
				roundResultSprite.draw(GetBatcher());
				for (int t = 0; t < NUM_PLAYERS; t++) {
					if (roundTorg[t] < 0 && !lastRoundDontFindPlayer || playerQuit[t]) {
						GetBatcher().draw(lineTR, roundResultPointsPos[t].x - 40, roundResultPointsPos[t].y - 8, 80, 17);

					}
				}
				for (int t = 0; t < NUM_PLAYERS; t++)
					if (!playerQuit[t])
						roundResultNamesGlyph[t].draw(GetBatcher());
				for (int t = 0; t < NUM_PLAYERS; t++) {
					if (roundResultPointsGlyph[t] != null && !playerQuit[t])
						roundResultPointsGlyph[t].draw(GetBatcher());
				}
				RenderRoundResultAdd();
			}

	}

	/**
	 * When nobody played, only point differences are shown. Otherwise each seated seat gets its
	 * trick count, a green gain line and, if fined, a red amount.
	 */
	@Override
	void InitRoundResultPoints(boolean show) {
		if (lastRoundDontFindPlayer) {
			InitRoundResultPointsOld(show);
			return;
		}

		if (roundResultSprite == null) return;
		roundResultObjects.clear();
		roundResultText = new String[NUM_PLAYERS];
		roundResultPointsGlyph = new GraphObjectText[NUM_PLAYERS];
		for (int t = 0; t < NUM_PLAYERS; t++) {
			if (roundTorg[t] >= 0 && !playerQuit[t]) {
				int ntake = numTakes[t];
				// The five-card split in RoundOver removed three of the player's tricks, so they
				// are added back for display.
				if (hrap5TakePoints > 0 && t == lastHrapPlayer && helperWinRound < 0) ntake += 3;
				String s = takesHint[GetLang()] + ntake;
				GraphObjectText gt = new GraphObjectText(gdxGame.segoeFontBold, s);
				gt.setScale(0.5f);
				gt.setPosition(roundResultPointsPos[t].x, roundResultPointsPos[t].y + 90, Align.center);
				gt.setColor(textColor);
				roundResultObjects.add(gt);
				if (fullWin) {
					if (helperWinRound >= 0) {
						if (t == helperWinRound) {
							s = "+" + lastOneTakeNum;
							gt = new GraphObjectText(gdxGame.segoeFontBold, s);
							gt.setScale(0.6f);
							gt.setPosition(roundResultPointsPos[t].x, roundResultPointsPos[t].y + 50, Align.center);
							gt.setColor(new Color(0, 0.8f, 0, 1));
							roundResultObjects.add(gt);
						}
					} else {
						if (roundTorg[t] == 11) {
							s = "+" + lastOneTakeNum;
							gt = new GraphObjectText(gdxGame.segoeFontBold, s);
							gt.setScale(0.6f);
							gt.setPosition(roundResultPointsPos[t].x, roundResultPointsPos[t].y + 50, Align.center);
							gt.setColor(new Color(0, 0.8f, 0, 1));
							roundResultObjects.add(gt);
						}

					}
				} else {
					if (helperWinRound >= 0) {
						if (t == helperWinRound && numChangeTrump > 0 && hrap5TakePoints > 0) {
							// Helper split after a redraw: half the bank plus tricks beyond three
							// at the trick price. With bank 40 the half is 20 and the price 10, so
							// a helper with 4 tricks shows +30.
							int n = hrap5TakePoints + (numTakes[t] - 3) * lastOneTakeNum;
							if (bonusPlayer == t) n+= bankBonus;
							s = "+" + n;
							gt = new GraphObjectText(gdxGame.segoeFontBold, s);
							gt.setScale(0.6f);
							gt.setPosition(roundResultPointsPos[t].x, roundResultPointsPos[t].y + 50, Align.center);
							gt.setColor(new Color(0, 0.8f, 0, 1));
							roundResultObjects.add(gt);
						} else if (numTakes[t] > 0) {
							int n = (numTakes[t]) * lastOneTakeNum;
							if (bonusPlayer == t) n+= bankBonus;
							s = "+" + n;
							gt = new GraphObjectText(gdxGame.segoeFontBold, s);
							gt.setScale(0.6f);
							gt.setPosition(roundResultPointsPos[t].x, roundResultPointsPos[t].y + 50, Align.center);
							gt.setColor(new Color(0, 0.8f, 0, 1));
							roundResultObjects.add(gt);
						}
					} else {
						if (numTakes[t] > 0 || (hrap5TakePoints > 0 && t == lastHrapPlayer)) {
							if (t == lastHrapPlayer && numChangeTrump > 0 && hrap5TakePoints > 0) {
								int n = hrap5TakePoints + numTakes[t] * lastOneTakeNum;
								if (bonusPlayer == t) n+= bankBonus;
								s = "+" + n;
								gt = new GraphObjectText(gdxGame.segoeFontBold, s);
								gt.setScale(0.6f);
								gt.setPosition(roundResultPointsPos[t].x, roundResultPointsPos[t].y + 50, Align.center);
								gt.setColor(new Color(0, 0.8f, 0, 1));
								roundResultObjects.add(gt);
							} else {
								// A seat with every trick shows the whole bank, except that the
								// bonus seat shows its tricks plus the bonus.
								int          n   = lastOneTakeNum * numTakes[t];
								if (bonusPlayer == t) n+= bankBonus;
								else if (numTakes[t] == NUM_CARDS_ON_PLAYER) n = lastOneTakeNum;
								s = "+" + n;
								gt = new GraphObjectText(gdxGame.segoeFontBold, s);
								gt.setScale(0.6f);
								gt.setPosition(roundResultPointsPos[t].x, roundResultPointsPos[t].y + 50, Align.center);
								gt.setColor(new Color(0, 0.8f, 0, 1));
								roundResultObjects.add(gt);
							}
						}
					}
				}
				// Seats fined by RoundOver get a caption and their fine amount below their points.
				if (toBankStr[t] != null) {
					roundResultPointsGlyph[t] = new GraphObjectText(gdxGame.segoeFontBold, toBankHint[GetLang()]);
					roundResultPointsGlyph[t].setScale(0.5f);
					roundResultPointsGlyph[t].setColor(textColor);
					roundResultPointsGlyph[t].setPosition(roundResultPointsPos[t].x, roundResultPointsPos[t].y,
						Align.center);
					gt = new GraphObjectText(gdxGame.segoeFontBold, toBankStr[t]);
					gt.setScale(0.6f);
					gt.setPosition(roundResultPointsPos[t].x, roundResultPointsPos[t].y - 35, Align.center);
					gt.setColor(Color.RED);
					roundResultObjects.add(gt);

				}
			}
		}

		// The continue hint is pushed below the result panel when they would overlap.
		if (continueHintGlyph.getY(Align.top) > roundResultSprite.getY() - 20) continueHintGlyph.setPosition(tableHintPos.x,roundResultSprite.getY()-20,Align.center);

	}

    /**
     * Result view used when nobody played: each seat's point change, grey for 0, green or red
     * otherwise, with taken/needed tricks above it.
     */
    void InitRoundResultPointsOld(boolean check) {
        if (roundResultSprite == null) return;
            roundResultObjects.clear();
            roundResultText = new String[NUM_PLAYERS];
            roundResultPointsGlyph = new GraphObjectText[NUM_PLAYERS];
            for (int i = 0; i < NUM_PLAYERS; i++) {
                currentRoundPointsNum[i] = points[i] - prevPoints[i];
                roundResultText[i] = "" + currentRoundPointsNum[i];
                roundResultPointsGlyph[i] = new GraphObjectText(gdxGame.segoeFontBold, roundResultText[i]);
                roundResultPointsGlyph[i].setScale(0.7f);
                if (currentRoundPointsNum[i] == 0)
                    roundResultPointsGlyph[i].setColor(textColor);
                else {
                    if (currentRoundPointsNum[i] > 0)
                        roundResultPointsGlyph[i].setColor(Color.GREEN);
                    else
                        roundResultPointsGlyph[i].setColor(Color.RED);
                }
                roundResultPointsGlyph[i].setPosition(roundResultPointsPos[i].x, roundResultPointsPos[i].y, Align.center);
                // taken / needed tricks above the points of each helping player
                if (!lastRoundDontFindPlayer)
                    if (needTakes[i] > 0 && numHelp > 0)
                    {
                        GraphObjectText txt = new GraphObjectText(gdxGame.segoeFontBold, "" + numTakes[i] + "/" + needTakes[i]);
                        txt.setScale(0.6f);
                        txt.setPosition(roundResultPointsPos[i].x, roundResultPointsPos[i].y + 70, Align.center);
                        txt.setColor(textColor);
                        roundResultObjects.add(txt);
                    }
            }

            float hintY = roundResultSprite.getY();
            float actionGlyphHeight = continueHintGlyph.getY(Align.top);
            if (actionGlyphHeight > hintY - 20)
                continueHintGlyph.setPosition(tableHintPos.x, hintY - 20, Align.center);

    }

    /**
     * Index of the winning table card, using CardWin against the current best.
     */
    public int GetTableWinCard() {
        int index = 0;
        cCard win = tablePack.cards[0];
        for (int i = 1; i < tablePack.numCards; i++) {
            if (CardWin(tablePack.cards[i], win)) {
                win = tablePack.cards[i];
                index = i;
            }
        }
        return index;
    }

    /**
     * Within a suit a lower GetPower beats a higher one; an off-suit trump beats the current
     * winner, and any other off-suit card loses. With spades 5 led, spades 2 takes the lead and a
     * trump of power 7 then beats it.
     */
    public int GetTableWin()
    {
        int winPlayer = tablePack.nPlayerCards[0];
        cCard winCard = tablePack.cards[0];
        for (int i = 1; i < tablePack.numCards; i++)
        {
            int player = tablePack.nPlayerCards[i];
            cCard card = tablePack.cards[i];
            if (card.GetSuit() == winCard.GetSuit())
            {
                if (card.GetPower() < winCard.GetPower())
                {
                    winPlayer = player;
                    winCard = card;
                }
            }
            else
            {
                    if (card.GetSuit() == trumpSuit)
                    {
                        winPlayer = player;
                        winCard = card;
                    }
            }
        }
        return winPlayer;
    }

    /**
     * Copies the trick into the previous-trick table, credits the winner unless it quit, and moves
     * the cards to its pile. The winner leads next, or the next seat with cards if it has none.
     */
    void DropTableCards()
    {
        prevTablePack.numCards = 0;
        for (int i = 0; i < tablePack.numCards; i++)
        {
            cCard card = new cCard(tablePack.cards[i]);
            card.turned = false;
            ((cTablePackHrap) prevTablePack).AddCard(card, tablePack.nPlayerCards[i], true);
        }
        int winPlayer = GetTableWin();
        if (!playerQuit[winPlayer])
            numTakes[winPlayer]++;
        this.SetPlayerHand(this.GetNextPlayer(winPlayer - 1));
        for (int i = 0, len = this.tablePack.numCards; i < len; ++i)
        {
            cCard card = this.tablePack.TakeLastCard(false);
            card.turned = !globalturnedCards;
            gdxGame.playSound(gdxGame.assets.moveCardSound);
            playersWinPacks[winPlayer].AddCard(card);
        }
        numDropTableCards++;
        // After the last trick the round is scored; otherwise the hand is rebuilt for the next
        // lead.
        if (numDropTableCards == NUM_CARDS_ON_PLAYER)
        {
            RoundOver();
            for (int i = 0; i < NUM_PLAYERS; i++)
                if (playerNames != null) {
                    if (!playerQuit[i])
                        playerNames[i].setText(playersNames[i] + " (" + points[i] + ") ");
                    else
                        playerNames[i].setText("");
                }
        }
        else
            this.ConstructPlayerPack(false);
    }

    /**
     * Pays the bank out by the round's outcome; every branch also fines seats short of needTakes,
     * capped at their points. The bonus, the point list and the statistics follow.
     */
    void RoundOver()
    {
        bonusPlayer = -1;
        int startBank = bank;
        // price of one trick; the remainder of the bank is handed out as a bonus at the end
        int takePrice = startBank / NUM_CARDS_ON_PLAYER;
        int paidOut = NUM_CARDS_ON_PLAYER * takePrice;
        bank = paidOut;
        lastOneTakeNum = takePrice;
        fullWin = false;
        hrap5TakePoints = 0;
        // In five-card rounds the first seat other than the player with at least three tricks is
        // treated as the winning helper.
        if (NUM_CARDS_ON_PLAYER == 5)
        {
            for (int i = 0; i < NUM_PLAYERS; i++)
            {
                if (i != lastHrapPlayer && numTakes[i] >= 3)
                {
                    helperWinRound = i;
                    break;
                }
            }
        }
        if (helperWinRound >= 0)
        {
            // After a redraw the helper takes half the bank and the other half is priced as two
            // tricks: bank 40 gives the helper 20 and a price of 10.
            if (numChangeTrump > 0)
            {
                int half = startBank / 2;
                points[helperWinRound] += half;
                bank = half;
                paidOut = half * 2;
                hrap5TakePoints = half;
                takePrice = half / 2;
                bank = takePrice * 2;
                lastOneTakeNum = takePrice;
            }
            else
            {
                // Without a redraw the helper takes the whole bank and the others are only fined.
                points[helperWinRound] += startBank;
                bank = 0;
                lastOneTakeNum = startBank;
                fullWin = true;
                paidOut = startBank;
            }
            for (int i = 0; i < NUM_PLAYERS; i++)
            {
                if (i != helperWinRound)
                {
                    if (!fullWin)
                    {
                        points[i] += numTakes[i] * takePrice;
                        bank -= numTakes[i] * takePrice;
                    }
                    if (numTakes[i] < needTakes[i])
                    {
                        int fine;
                        // A seat at 11 pays twice the starting bank; others pay it once.
                        if (roundTorg[i] == 11)
                            fine = Math.min(points[i], startBank * 2);
                        else
                            fine = Math.min(points[i], startBank);
                        points[i] -= fine;
                        bank += fine;
                        toBankStr[i] = "" + fine;
                    }
                }
                else
                if (!fullWin)
                {
                    // The helper is paid only for tricks beyond the three that earned its half.
                    points[i] += (numTakes[i] - 3) * takePrice;
                    bank -= (numTakes[i] - 3) * takePrice;
                }
            }
        }
        else
        if (NUM_CARDS_ON_PLAYER != 4 && numChangeTrump <= 0 && numTakes[lastHrapPlayer] >= playerNeedTake)
        {
            // Not in four-card games: with no redraw and the player at least playerNeedTake, it
            // takes the whole bank, and short seats pay needTakes times the starting bank.
            points[lastHrapPlayer] += startBank;
            bank = 0;
            for (int i = 0; i < NUM_PLAYERS; i++)
            {
                if (i != lastHrapPlayer && numTakes[i] < needTakes[i])
                {
                    int fine = Math.min(points[i], needTakes[i] * startBank);
                    points[i] -= fine;
                    bank += fine;
                    toBankStr[i] = "" + fine;
                }
            }
            lastOneTakeNum = startBank;
            fullWin = true;
            paidOut = startBank;
        }
        else
        if (NUM_CARDS_ON_PLAYER != 5 || lastHrapPlayer < 0 || numTakes[lastHrapPlayer] < playerNeedTake)
        {
            // A seat that took every trick has the bank restored so it receives all of it;
            // everyone else is paid per trick.
            for (int i = 0; i < NUM_PLAYERS; i++)
            {
                if (roundTorg[i] >= 0 && numTakes[i] == NUM_CARDS_ON_PLAYER)
                {
                    bank = startBank;
                    break;
                }
            }
            for (int i = 0; i < NUM_PLAYERS; i++)
            {
                if (roundTorg[i] >= 0)
                {
                    if (numTakes[i] == NUM_CARDS_ON_PLAYER)
                    {
                        points[i] += startBank;
                        bank -= startBank;
                        lastOneTakeNum = startBank;
                        paidOut = startBank;
                    }
                    else
                    {
                        points[i] += numTakes[i] * takePrice;
                        bank -= numTakes[i] * takePrice;
                    }
                    if (numTakes[i] < needTakes[i])
                    {
                        int fine;
                        if (roundTorg[i] == 11)
                            fine = Math.min(points[i], startBank * 2);
                        else
                            fine = Math.min(points[i], startBank);
                        points[i] -= fine;
                        bank += fine;
                        toBankStr[i] = "" + fine;
                    }
                }
            }
        }
        else
        {
            // Five cards, player made it after a redraw: the player takes half and three of its
            // tricks are removed before per-trick pay. With bank 40, a player with 4 tricks gets
            // 20 plus 1 x 10.
            int half = startBank / 2;
            points[lastHrapPlayer] += half;
            bank = half;
            paidOut = half * 2;
            hrap5TakePoints = half;
            int price = half / 2;
            bank = price * 2;
            lastOneTakeNum = price;
            numTakes[lastHrapPlayer] -= 3;
            for (int i = 0; i < NUM_PLAYERS; i++)
            {
                points[i] += numTakes[i] * price;
                int takes = numTakes[i];
                bank = bank - price * takes;
                if (takes < needTakes[i] && i != lastHrapPlayer)
                {
                    int fine;
                    if (roundTorg[i] == 11)
                        fine = Math.min(points[i], startBank * 2);
                    else
                        fine = Math.min(points[i], startBank);
                    points[i] -= fine;
                    bank += fine;
                    toBankStr[i] = "" + fine;
                }
            }
        }
        UpdatePlayersNames();
        bankNumGlyph.setText(String.valueOf(bank));
        // Bank 41 split in halves pays out 40, leaving a bonus of 1.
        bankBonus = startBank - paidOut;
        if (bankBonus > 0)
        {
            // the bonus goes to the first player from the last hrap player on who paid nothing to the bank
            int player = lastHrapPlayer;
            if (player >= 0)
            {
                for (int i = 0; i < NUM_PLAYERS; i++)
                {
                    if (toBankStr[player] == null)
                    {
                        points[player] += bankBonus;
                        bonusPlayer = player;
                        break;
                    }
                    if (player < NUM_PLAYERS - 1)
                        player++;
                    else
                        player = 0;
                }
            }
        }
        InitPointsList();
        SetRoundOver();
        CheckMaxWinLost();
        roundStatWritten = true;
    }

    /**
     * Per-seat change since prevPoints, as number and text, for the base result screen.
     */
    void InitPointsList()
    {
        for (int i = 0; i < NUM_PLAYERS; i++)
        {
            currentRoundPointsNum[i] = points[i] - prevPoints[i];
            currentRoundPointsStr[i] = "" + currentRoundPointsNum[i];
        }
    }

    @Override
    void RunTimeUpdate(float delta)
    {
        freePack.update(delta);
    }

    /**
     * Shows the collect hint when a trick is complete, the waiting hint while others bid, and the
     * continue hint after a round; game 14 also draws the faded trump.
     */
    @Override
    void RenderHint()
    {
        if (tablePack.numCards == numPlayersInRound)
        {
            RenderTableHint(speedHintGlyph);
        }
        else
        {
            if ((firstBetRound || secondBetRound) && playerHand != 0)
            {
                RenderTableHint(waitBetHintGlyph);
            }
            else
            if (IsRoundOver() && !gameOver)
            {
                RenderTableHint(continueHintGlyph);
            }
        }
        if (typePlayerGame == 14 && fantomTrump != null)
        {
            fantomTrump.draw(GetBatcher(), 0.2f);
        }
    }

    /**
     * Only undecided seats that are not AFK receive cards.
     */
    @Override
    boolean playerNeedCards(int numPlayer)
    {
        return (roundTorg[numPlayer] == 0 && !playerAFK[numPlayer]);
    }

    /**
     * Pass sends -1 and play sends 1 into the first bet round through BetRoundMove(true).
     */
    void CreateFirstBetRoundList()
    {
        firstBetList = new cBaseBetList(this, trumpStr, 1.2f);
        passButton = firstBetList.AddLeftButton(passStr, 0.9f, 1f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.actionSound);
                playerNetMove = -1;
                BetRoundMove(true);
            }
        });
        playButton = firstBetList.AddRightButton(playStr, 0.9f, 1f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.actionSound);
                playerNetMove = 1;
                BetRoundMove(true);
            }
        });
        stage.addActor(firstBetList);
    }

    void CreateSecondBetRoundList()
    {
        secondBetList = new cBaseBetList(this, trumpStr, 1.2f);
        // Four-card games label the left button pass, other deals six; both send -1.
        if (NUM_CARDS_ON_PLAYER == 4)
            secondBetList.AddLeftButton(passStr, 0.9f, 1f, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    gdxGame.playSound(gdxGame.assets.actionSound);
                    playerNetMove = -1;
                    BetRoundMove(false);
                }
            });
        else
        {
            String[] sixStr = {"Шесть", "Шість", "Six"};
            secondBetList.AddLeftButton(sixStr[GetLang()], 0.9f, 1f, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    gdxGame.playSound(gdxGame.assets.actionSound);
                    playerNetMove = -1;
                    BetRoundMove(false);
                }
            });
        }
        String[] helpStr = {"Помог", "Помог", "Help"};
        helpButton = secondBetList.AddRightButton(helpStr[GetLang()], 0.9f, 1f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.actionSound);
                playerNetMove = 1;
                BetRoundMove(false);
            }
        });
        stage.addActor(secondBetList);
    }

    /**
     * Shown in the second pass: pass sends -1, five sends 1.
     */
    void CreateThirdBetRoundList()
    {
        thirdBetList = new cBaseBetList(this, trumpStr, 1.2f);
        thirdBetList.AddLeftButton(passStr, 0.9f, 1f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.actionSound);
                playerNetMove = -1;
                BetRoundMove(false);
            }
        });
        String[] moreStr = {"Пять", "Пять", "Five"};
        fiveButton = thirdBetList.AddRightButton(moreStr[GetLang()], 0.9f, 1f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.actionSound);
                playerNetMove = 1;
                BetRoundMove(false);
            }
        });
        stage.addActor(thirdBetList);
    }

    /**
     * Opens the first list once per turn unless a drop is pending. Without points only pass is
     * enabled. With five obligatory cards the dealer's pass is disabled after at least one trump
     * redraw.
     */
    @Override
    void RenderFirstBetList(float delta)
    {
        if (!waitDropCards)
        if (!firstBetList.isVisible())
        {
            if (IsCanPlay(0))
            {
                if ((NUM_CARDS_ON_PLAYER != 5 || !gdxGame.settings.hrapAgreed.objaz5Cards || playerDeal != 0 || numChangeTrump <= 0)) {
                    passButton.setColor(Color.WHITE);
                    passButton.setTouchable(Touchable.enabled);
                }
                else
                {
                    // the dealer may not pass when five cards are obligatory
                    passButton.setColor(1f, 1f, 1f, 0.5f);
                    passButton.setTouchable(Touchable.disabled);
                }
                playButton.setColor(Color.WHITE);
                playButton.setTouchable(Touchable.enabled);
            } else
            {
                passButton.setColor(Color.WHITE);
                passButton.setTouchable(Touchable.enabled);
                playButton.setColor(1.0f, 1.0f, 1.0f, 0.5f);
                playButton.setTouchable(Touchable.disabled);
            }
            firstBetList.show();
        }
    }

    void RenderWaitTypeGame() {
        if (!typeGameDialog.isVisible())
            typeGameDialog.show();
    }

    void RenderWaitHidden()
    {
        if (this.hiddenDialog != null)
            if (IsCanPlay(0))
                if (!hiddenDialog.isVisible())
                    hiddenDialog.show();
    }

    /**
     * The second pass uses the five list, the first pass the help list; either is disabled without
     * points.
     */
    @Override
    void RenderSecondBetList(float delta)
    {
        if (secondPass)
        {
            if (!thirdBetList.isVisible() && !waitDropCards)
            {
                if (IsCanHelp(0))
                {
                    fiveButton.setColor(Color.WHITE);
                    fiveButton.setTouchable(Touchable.enabled);
                }
                else
                {
                    fiveButton.setColor(1f, 1f, 1f, 0.5f);
                    fiveButton.setTouchable(Touchable.disabled);
                }
                thirdBetList.show();
            }

        }
        else
        {
            if (!secondBetList.isVisible() && !waitDropCards)
            {
                if (IsCanHelp(0))
                {
                    helpButton.setColor(Color.WHITE);
                    helpButton.setTouchable(Touchable.enabled);
                }
                else
                {
                    helpButton.setColor(1f, 1f, 1f, 0.5f);
                    helpButton.setTouchable(Touchable.disabled);
                }
                secondBetList.show();
            }
        }
    }

    /**
     * A pass marks -1. When every seated seat has passed the trump try count rises: another try is
     * scheduled, the dealer is forced to play, or nobody plays. Any other move makes the current
     * seat the player. With maxChangeTrump 3 the third full pass ends the tries.
     */
    @Override
    void OnFirstBetRoundMove(int move) {
        if (move < 0) {
            roundTorg[playerHand] = -1;
            numPass++;
            if (numPass >= numPlayersInRound) {
                numChangeTrump++;
                firstBetRound = false;
                if (numChangeTrump < maxChangeTrump) {
                    needChangeTrump = true;
                    pauseTime = pauseTimeValue * 2;
                    constPauseTime = pauseTime;
                }
                else
                if (NUM_CARDS_ON_PLAYER == 5 && gdxGame.settings.hrapAgreed.objaz5Cards && points[playerDeal] > 0 && !playerQuit[playerDeal])
                {
                    // everybody passed: the dealer has to play with five cards
                    numChangeTrump = 1;
                    // GetNextPlayer(playerDeal - 1) yields the dealer itself when it holds cards.
                    SetPlayerHand(GetNextPlayer(playerDeal - 1));
                    OnEndTorgFirstBet();
                }
                else
                {
                    DontFindPlayer();
                }
            }
            else {
                SetPlayerHand(GetNextPlayer(playerHand));
            }
        }
        else {
            OnEndTorgFirstBet();
        }
        // pauseTime always ends at pauseTimeValue here; a doubled redraw pause remains only in
        // constPauseTime.
        pauseTime = pauseTimeValue;
    }

	// в конец потока торга
	void OnEndTorgFirstBet()
	{
		// SetFindPlayer reads playerHand, so it runs before the type dialog opens; GameUpdate then
		// polls waitTypeOfGame.
		firstBetRound = false;
		SetFindPlayer();
		InitTypeOfDialog();
		waitTypeOfGame = true;
	}

	// находим игрока игры
	void SetFindPlayer()
	{
		// The current seat becomes the player and first to move, needs playerNeedTake tricks and
		// is named in green.
		firstMovePlayer = playerHand;
		lastHrapPlayer = playerHand;
		needTakes[playerHand] = playerNeedTake;
		for (int i = 0; i < NUM_PLAYERS; i++){
			if (i == playerHand)
			{
				playerNames[i].setColor(Color.GREEN);
			}
			else {
				if (playerAFK[i])
				{
					playerNames[i].setColor(halfWhiteColor);
				}
				else {
					playerNames[i].setColor(Color.WHITE);
				}
			}
		}

		if (playerHand == 0 && gdxGame.settings.internetGame && onlineGame)
		{
			// Online, the local player reports a stake of up to twice the bank, limited by its
			// points.
			int maxBet = Math.min(points[0], bank * 2);
			cSocketMessage.HoldemStartBetMessage sbb = new cSocketMessage.HoldemStartBetMessage(
					maxBet);
			if (gdxGame.netClient != null)
			{
				SendMessage(sbb);
			}

		}

		// The help and five lists are refreshed with the chosen trump, and the pass counter
		// restarts for the second round.
		InitSecondBetRoundList();
		InitThirdBetRoundList();
		numPass = 0;
	}

	// обработка кликов на втором потоке торга
	@Override
	void OnSecondBetRoundMove(int value)
	{
		// Passing marks -1. Helping marks 2 in the first pass and 3 (five) in the second pass. The
		// first five becomes the first mover unless the game is 12.
		if (value < 0)
		{
			roundTorg[playerHand] = -1;
		}
		else {
			if (playerHand == 0 && gdxGame.settings.internetGame && onlineGame)
			{
				// Online, a helper reports a stake of up to the bank, limited by its points.
				int maxBet = Math.min(points[0], bank);
				cSocketMessage.HoldemStartBetMessage sbb = new cSocketMessage.HoldemStartBetMessage(
						maxBet);
				if (gdxGame.netClient != null)
				{
					SendMessage(sbb);
				}

			}
			numHelp++;
			if (secondPass)
			{
				numFives++;
				roundTorg[playerHand] = 3;
				if (firstFive)
				{
					if (typePlayerGame != 12)
					{
						firstMovePlayer = playerHand;
					}

					firstFive = false;
				}
			}
			else {
				roundTorg[playerHand] = 2;
			}

			playerNames[playerHand].setColor(Color.OLIVE);
		}
		SetNextPlayerSecondBet();

		pauseTime = pauseTimeValue;
	}

	// к кому переходит поток в следующем круге
	void SetNextPlayerSecondBet()
	{
		// если при пяти игроках пятерных больше одного - остальные пасуют, переходим в конец потока
		if (secondPass && numFives > 1 && NUM_PLAYERS == 5)
		{
			// Remaining undecided seats are turned into passers.
			for (int i = 0; i < NUM_PLAYERS; i++){
				if (roundTorg[i] == 0)
				{
					roundTorg[i] = -1;
				}
			}

			OnEndTorgSecondBet();
		}
		else {
			// ищем кому дальше передать ход
			int next = GetNextPlayer(playerHand, 0);

			// GetNextPlayer(playerHand, 0) picks the next undecided seat with cards.
			if (next >= 0)// передаем ход и паузим время
			{
				SetPlayerHand(next);
				pauseTime = pauseTimeValue;
				constPauseTime = constPauseValue;
			}
			else {
				// если это первое пасование, проверяем есть ли пасовавшие
				secondBetRound = false;

				// A second pass is offered only once and only if someone passed; TimerWaitMove
				// turns passers back to 0 before it opens.
				boolean needSecondPass = false;
				if (!secondPass)
				{
					for (int i = 0; i < NUM_PLAYERS; i++){
						if (roundTorg[i] == -1)
						{
							needSecondPass = true;
						}
					}
				}
				else {
					needSecondPass = false;
				}

				if (needSecondPass)// если запускаем второй круг пасования
				{
					secondPass = true;
					// ищем первого игрока в круге
					next = GetNextPlayer(firstMovePlayer, -1);
					if (next >= 0)
					{
						SetPlayerHand(next);
						pauseTime = pauseTimeValue;
						constPauseTime = constPauseValue;
						needSetSecondBet = true;
						return;
					}
				}

				OnEndTorgSecondBet();
			}
		}
	}

	// в конеце потока секвестрования и в конце потока пасов
	void OnEndTorgSecondBet()
	{
		secondBetRound = false;

		// Play will start from the first mover or the next seat with cards.
		int next = GetNextPlayer(firstMovePlayer - 1);
		SetPlayerHand(next);

		// сбрасываем карты пасовавших игроков
		for (int j = 0; j < NUM_PLAYERS; j++){
			// Passers discard hrapCards cards and leave the round.
			if (roundTorg[j] == -1 && players[j].pack.numCards > 0)
			{
				DropAllCards(j, gdxGame.settings.hrapAgreed.hrapCards);
				numPlayersInRound--;
			}
		}

		// проеверяем игроков у которых остались карты
		int numOwner = -1;
		// numOwner ends as the only seat still holding cards, or -1 when there are none or
		// several.
		for (int j = 0; j < NUM_PLAYERS; j++){
			if (players[j].pack.numCards > 0)
			{
				if (numOwner >= 0)
				{
					numOwner = -1;
					break;
				}
				else {
					numOwner = j;
				}
			}
		}
		// если остался только один играть не надо
		if (numOwner >= 0)
		{
			// A lone seat is credited with every trick and the round is scored without play.
			numTakes[numOwner] = NUM_CARDS_ON_PLAYER;
			RoundOver();
		}
		else {

			if (typePlayerGame == 13)// соло
			{
				next = GetNextPlayer(lastHrapPlayer - 1);
				SetPlayerHand(next);
			}
			else {
				if (!firstFive)// пасуют все кроме пятерных
				{
					ChangeAllCardsToFive();// последнему игроку сбрасываем все карты
				}
				else {
					if (typePlayerGame == 14)// мизер
					{
						next = GetNextPlayer(lastHrapPlayer, 2);
						SetPlayerHand(next);
					}

					waitDropSecondRound = true;

				}
			}

			waitDropCards = true;

		}
	}

	// перемицовка
	void ChangeTrump()
	{
		// Every seated seat becomes undecided and the turn goes back to the seat after the dealer.
		for (int i = 0; i < NUM_PLAYERS; i++){
			if (roundTorg[i] > -2)
			{
				roundTorg[i] = 0;
			}
		}
		int next = GetNextPlayer(playerDeal);
		SetPlayerHand(next);

		if (numChangeTrump < maxChangeTrump)
		{
			// поворачиваем все сданные карты
			for (int i = 0; i <= lastChangeTrump; i++){
				mainPack.TurnRotateCard(mainPack.cards[i], lastChangeTrump * 0.175f - i * 0.3f);
			}

			InitMainPackText();

			// переходим на следующую карту
			lastChangeTrump++;

			// A suit already offered is skipped: the counter advances and needChangeTrump makes
			// TimerWaitMove call this again, which ends the tries once the count reaches
			// maxChangeTrump.
			int suit = mainPack.cards[numChangeTrump].GetSuit();
			if (dealTrump[suit])// если такой масти уже выпадала мы ее
								// пропускаем
			{
				numChangeTrump++;
				needChangeTrump = true;
			}
			else {
				numPass = 0;
				firstBetRound = true;
				dealTrump[suit] = true;
				// The new trump re-sorts the local hand and the first list's suit icon.
				trumpSuit = mainPack.cards[numChangeTrump].GetSuit();

				playerPack.SetSuitTrump(trumpSuit);
				playerPack.SortPack();
				playerPack.CreateCardsPositions();
				InitFirstBetRoundList();
			}

			pauseTime = pauseTimeValue * 2;
			constPauseTime = pauseTime;

		}
		else {
			// проеверяем способны ли играть игроки по очкам
			// если да то оканчиваем раунд
			// если нет - перемицовка без игры
			DontFindPlayer();
		}
	}

	/**
	 * If any seated seat can afford the ante, the round ends unplayed with lastRoundDontFindPlayer
	 * set, so NewRound charges a new ante into the same bank. Otherwise the seats are reset and
	 * play starts at once with the last offered trump, without bidding.
	 */
	void DontFindPlayer()
	{
		lastHrapPlayer = -1;
		boolean needStartNewRound = false;

		for (int i = 0; i < NUM_PLAYERS; i++){
			if (roundTorg[i] > -2 && !playerQuit[i] && points[i] >= baseBet)
			{
				needStartNewRound = true;
			}
		}

		if (needStartNewRound)
		{
			lastRoundDontFindPlayer = true;
			// рассчитываем раунд
			InitPointsList();
			SetRoundOver();
		}
		else {

			for (int i = 0; i < NUM_PLAYERS; i++){
				if (roundTorg[i] > -2 && !playerQuit[i])
				{
					roundTorg[i] = 0;
				}
			}

			// иначе продолжаем перемицовку со следующей сданной карты
			trumpSuit = mainPack.cards[numChangeTrump - 1].GetSuit();
			playerPack.SetSuitTrump(trumpSuit);
			playerPack.SortPack();
			playerPack.CreateCardsPositions();
			startGameRound = true;// флаг продолжить раунд
		}
	}

	// нарисовать масть первого бет листа
	void InitFirstBetRoundList()
	{
		// Each list is hidden and emptied, then shows the current trump suit as a 130-pixel icon
		// above its centre.
		firstBetList.hide();
		firstBetList.RemoveObjects();
		
		Image suitImage = this.CreateImage(suitsTR[trumpSuit]);
		suitImage.setSize(130, 130);
		suitImage.setPosition(betListPos.x, betListPos.y + 15, Align.center);

		firstBetList.AddObject(suitImage);
	}

	// тоже для второго бет листа
	void InitSecondBetRoundList()
	{
		secondBetList.hide();
		secondBetList.RemoveObjects();
		
		Image suitImage = this.CreateImage(suitsTR[trumpSuit]);
		suitImage.setSize(130, 130);
		suitImage.setPosition(betListPos.x, betListPos.y + 15, Align.center);

		secondBetList.AddObject(suitImage);
	}

	// тоже для третьего бет листа
	void InitThirdBetRoundList()
	{
		thirdBetList.hide();
		thirdBetList.RemoveObjects();
		
		Image suitImage = this.CreateImage(suitsTR[trumpSuit]);
		suitImage.setSize(130, 130);
		suitImage.setPosition(betListPos.x, betListPos.y + 15, Align.center);

		thirdBetList.AddObject(suitImage);
	}

	/**
	 * Next seated (not -2), not AFK seat after first, circularly, even if it holds no cards; used
	 * for dealer rotation. Returns -1 if every seat is out.
	 */
	@Override
	public int NextPlayer(int first){
		int curP = first + 1;
		if (curP >= players.length)
		{
			curP = 0;
		}
		for (int i = 0; i < players.length; i++){

			if (roundTorg[curP] > -2 && !playerAFK[curP])
			{
				return curP;
			}
			curP++;
			if (curP >= players.length)
			{
				curP = 0;
			}
		}
		return -1;
	}

	// нарисовать сказал ли игрок
	void RenderRoundTorg()
	{
		if (players != null && roundTorg != null)
		{
			for (int i = 0; i < players.length; i++){
				if (playerCenterPoint != null
						&& playerCenterPoint[i] != null
						&& roundTorg[i] != 0
						&& roundTorg[i] > -2
						&& !waitNewRound
						&& !playerAFK[i]
						&& !(roundTorg[i] == 11 && players[i].pack.numCards == 0))
				{
					GetBatcher().draw(gdxGame.assets.textRoundTR, playerCenterPoint[i].x -110, playerCenterPoint[i].y - 40, 220, 80);
				}

			}
		}

		RenderStartBet();

	}

	/**
	 * Negative bids show pass, 11 to 14 the game label, 2 help and 3 five.
	 */
	void RenderStartBet()
	{
		for (int i = 0; i < players.length; i++){
			if (roundTorg[i] > -2
					&& roundTorg[i] != 0
					&& playerCenterPoint != null
					&& playerCenterPoint[i] != null
					&& !waitNewRound
					&& !playerAFK[i]
					&& !(roundTorg[i] == 11 && players[i].pack.numCards == 0))
			{
				if (roundTorg[i] < 0)
				{
					roundBetSayPass[i].draw(GetBatcher());
				}
				else if (roundTorg[i] >= 11)
				{
					roundBetSayPlay[i].draw(GetBatcher());
				}
				else if (roundTorg[i] == 2)
				{
					roundBetSayHelp[i].draw(GetBatcher());
				}

				else if (roundTorg[i] == 3)
				{
					roundBetSayFive[i].draw(GetBatcher());
				}
			}
		}
	}

	/**
	 * Both checks only require a positive balance.
	 */
	public boolean IsCanPlay(int id)
	{
		if (points[id] > 0)
		{
			return true;
		}
		else {
			return false;
		}
	}

	public boolean IsCanHelp(int id)
	{
		if (points[id] > 0)
		{
			return true;
		}
		else {
			return false;
		}
	}

	@Override
	void RenderRoundResultAdd()
	{
		for (GraphObject roundResultObject : roundResultObjects) {
			roundResultObject.draw(GetBatcher());
		}
	}

	/**
	 * The drop and change titles share one position, and only one is drawn at a time.
	 */
	void InitDropListButtonsGlyph()
	{
		titleDropListGlyph = new GlyphObject(gdxGame.segoeFont, dropStr);
		titleDropListGlyph.setScale(1.2f);
		titleDropListGlyph.setPosition(betListTitlePos.x, betListTitlePos.y, Align.center);
		titleDropListGlyph.setColor(textColor);

		titleChangeListGlyph = new GlyphObject(gdxGame.segoeFont, changeStr);
		titleChangeListGlyph.setScale(1.2f);
		titleChangeListGlyph.setPosition(betListTitlePos.x, betListTitlePos.y, Align.center);
		titleChangeListGlyph.setColor(textColor);

		okDropListGlyphCenter = new GlyphObject(gdxGame.segoeFont, "OK");
		okDropListGlyphCenter.setScale(0.9f);
		okDropListGlyphCenter.setRotation(-2);
		okDropListGlyphCenter.setPosition(betCenterButPos.x, betCenterButPos.y, Align.center);
		okDropListGlyphCenter.setColor(textColor);
	}

	// рендер кнопки и труппы для сброса карт
	void RenderPlayerDropCards()
	{
		betListSprite.draw(GetBatcher());
		// Change when the hand and the drop together fit the hand size, drop otherwise.
		if (playerPack.numCards + dropPack.numCards <= NUM_CARDS_ON_PLAYER)
		{
			titleChangeListGlyph.draw(GetBatcher());
		}
		else {
			titleDropListGlyph.draw(GetBatcher());
		}

		int maxNumDrop = gdxGame.settings.hrapAgreed.hrapCards - 1;
		int minNumDrop = minDrop;

		if (playerHand == lastHrapPlayer && typePlayerGame == 14)
		{
			maxNumDrop = 1;
			minNumDrop = 1;
		}
		else if (playerHand == lastHrapPlayer && typePlayerGame == 13)
		{
			if (!waitDropShootOne)
			{
				maxNumDrop = gdxGame.settings.hrapAgreed.hrapCards - 1;
				minNumDrop = gdxGame.settings.hrapAgreed.hrapCards - 1;
			}
			else {
				maxNumDrop = 1;
				minNumDrop = 1;
			}
		}
		else if (!waitDropSecondRound)
		{
			maxNumDrop = 1;
			minNumDrop = 1;
		}
		int maxDrop;
		if (typePlayerGame == 14)// мизер
		{
			maxDrop = Math.min(maxNumDrop, mainPack.numCards);
		}
		else {
			// With 4 agreed cards, 10 cards in the main pack and one redraw, maxDrop is min(3, 8)
			// = 3.
			maxDrop = Math.min(maxNumDrop, mainPack.numCards - 1 - numChangeTrump);
		}

		// With nothing left to draw the minimum drops to 0, so an empty drop can be confirmed.
		if (maxDrop == 0)
		{
			minNumDrop = 0;
		}

		float alphaOk = 0.5f;
		if (dropPack.numCards >= minNumDrop && dropPack.numCards <= maxDrop)
		{
			alphaOk = 1;
		}

		centerButtonSprite.draw(GetBatcher(), alphaOk);
		okDropListGlyphCenter.draw(GetBatcher(), alphaOk);

		DrawPack(dropPack,false);
	}

	// определить клик на кнопку и трюппу сброса
	int OnTouchUpDropCards(Vector2 touchPos)
	{
		int maxNumDrop = gdxGame.settings.hrapAgreed.hrapCards - 1;
		int minNumDrop = minDrop;

		if (playerHand == lastHrapPlayer && typePlayerGame == 14)
		{
			maxNumDrop = 1;// последний ход и мизер
			minNumDrop = 1;
		}
		else if (playerHand == lastHrapPlayer && typePlayerGame == 13)
		{
			if (!waitDropShootOne)
			{
				maxNumDrop = gdxGame.settings.hrapAgreed.hrapCards - 1;
				minNumDrop = gdxGame.settings.hrapAgreed.hrapCards - 1;
			}
			else {
				maxNumDrop = 1;
				minNumDrop = 1;
			}
		}
		else if (!waitDropSecondRound)
		{
			maxNumDrop = 1;
			minNumDrop = 1;
		}
		int maxDrop;
		if (typePlayerGame == 14)// мизер
		{
			maxDrop = Math.min(maxNumDrop, mainPack.numCards);
		}
		else {
			maxDrop = Math.min(maxNumDrop, mainPack.numCards - 1 - numChangeTrump);
		}

		if (maxDrop == 0)
		{
			minNumDrop = 0;
		}

		if (centerButtonSprite.getBoundingRectangle().contains(touchPos)) // верх
																		// на
																		// кнопку
		{
			if (dropPack.numCards >= minNumDrop && dropPack.numCards <= maxDrop)
			{
				gdxGame.playSound(gdxGame.assets.clickSound);
				return 1;
			}
			else {
				return 0;
			}
		}

		cCard card = PosUnderCard(dropPack, touchPos);// проеверяем не кликнули
														// по второму декпоисету
		if (card != null)
		{
			dropPack.RemoveCard(card);
			playerPack.AddCard(card);

			ConstructPlayerPack(false);
		}
		else if (dropPack.numCards < maxDrop)// не сбросили еще сколько надо
		{
			card = PosUnderCard(playerPack, touchPos);// проеверяем не кликнули по карте в руках
												// игрока
			if (card != null)
			{
				// одинарный клик
				if (gdxGame.curGameSettings.singleTapMove)
				{
					playerPack.checkedCard = null;
					playerPack.RemoveCard(card);//убираем ее из руки и добавляем в droppack
					dropPack.AddCard(card);
					gdxGame.playSound(gdxGame.assets.moveCardSound);
				}
				else {
					// двойной 
					if (card == playerPack.checkedCard)// убираем выделение
																// с тойже карты
					{
						playerPack.checkedCard = null;//убираем ее из руки и добавляем в droppack
						playerPack.RemoveCard(card);
						dropPack.AddCard(card);
						gdxGame.playSound(gdxGame.assets.moveCardSound);
					}
					else {
						playerPack.CheckCard(card, true); // если карта не в
														// выделении добавляем
														// выделение
														// предыдущая карта снимается автоматически(в checkPack)
					}
				}
			}
			else {
				playerPack.UncheckCard();
				playerPack.CreateCardsPositions();
			}
		}
		return 0;
	}

	// сбросить карты из игрока в свалку
	public void DropCardsFromPlayer()
	{
		int maxId = dropPack.numCards;
		for (int i = 0; i < maxId; i++){
			cCard newCard = dropPack.TakeCard(0);
			gdxGame.playSound(gdxGame.assets.moveCardSound);
			freePack.AddCard(newCard);

			if ((typePlayerGame != 14 || playerHand != lastHrapPlayer)
					&& (waitDropSecondRound || (!waitDropShootOne && typePlayerGame == 13 && playerHand == lastHrapPlayer))
					&& !playerQuit[playerHand]) // проверяем не последний ход ли это  у мизера и соло
			{
				// добираем карты из прикупа
				newCard = mainPack.TakeLastCard(false);
				if (playerHand > 0)
				{
					// Other seats' draws follow the global face-down setting; the local seat's are
					// face up.
					newCard.turned = !globalturnedCards;
				}
				else {
					newCard.turned = false;
				}

				players[playerHand].pack.AddCard(newCard);
			}

		}

		InitMainPackText();

		playerPack.SortPack();
		playerPack.CreateCardsPositions();
	}

	// сбросить все или дали игроку
	void DropAllCards(int player, int numCards)
	{
		for (int i = 0; i < numCards; i++){
			cCard newCard = players[player].pack.TakeLastCard(false);
			gdxGame.playSound(gdxGame.assets.moveCardSound);
			freePack.AddCard(newCard);
		}

	}

	// в случае обмена всех на 5. последнему игроку - сбрасываем все и добираем
	// все, но не более чем сброшенное
	void ChangeAllCardsToFive()
	{
		int maxNew = Math.min(gdxGame.settings.hrapAgreed.hrapCards + 1, mainPack.numCards - 1);

		DropAllCards(playerHand, Math.min(gdxGame.settings.hrapAgreed.hrapCards, maxNew - 1));
		for (int i = 0; i < maxNew; i++){
			cCard newCard = mainPack.TakeLastCard(false);

			if (playerHand > 0)
			{
				newCard.turned = !globalturnedCards;
			}
			else {
				newCard.turned = false;
			}

			players[playerHand].pack.AddCard(newCard);
		}

		InitMainPackText();

		playerPack.SortPack();
		playerPack.CreateCardsPositions();

		ConstructPlayerPack(false);
	}

	//создание декпоисета для сброса
	void InitDropPack()
	{
		float cardW = CARD_WIDTH / gdxGame.settings.globalCardMultipler;
		float cardH = CARD_HEIGHT / gdxGame.settings.globalCardMultipler;
		float widthPlaCar = cardW / 2;

		dropPack = new cCardPack(betListPos.x - widthPlaCar, betListPos.y
				+ 15, betListPos.x + widthPlaCar, betListPos.y
				+ 15);
		dropPack.SetMaxDistances(cardW, 0);
		dropPack.SetCardSize(cardW * 0.8f, cardH * 0.8f);
		dropPack.addAnimationTime = 0.5f * gdxGame.settings.globalAnimationMultipler;
	}

	/**
	 * Polls only one waiting phase per frame: drop, then game type, then hidden answer.
	 */
	@Override
	boolean GameUpdate(float deltaTime)
	{
		if (waitDropCards)
		{
			WaitDropCards(0);
			return true;
		}
		else if (waitTypeOfGame)
		{
			WaitTypeGame(0);
			return true;
		}
		else if (hiddenRound)
		{
			WaitHiddenGame(0);
			return true;
		}
		return false;
	}

    /**
     * Zero means poll for an answer; nonzero applies it. Every answer is sent if needed and
     * reveals the local hand. A decline advances, and when everyone has declined normal first
     * bidding starts. Acceptance makes the seat the game-14 player: it takes the first main-pack
     * card, and the faded trump is placed where that card was.
     */
    void WaitHiddenGame(int hiddenMessageAnswer) {
// завернул или взял
        if (hiddenMessageAnswer == 0) {
            hiddenMessageAnswer = PlayerWaitHidden();
        }
        if (hiddenMessageAnswer != 0) {
            playerNetMove = 0;
            if (NeedSendMessage()) {
                SendMessage(CreateBet1000Message(hiddenMessageAnswer));
            }
            if (playerHand == 0 && playerPack.numCards > 0) {
                for (int i = 0; i < playerPack.numCards; i++) {
                    playerPack.cards[i].turned = false;
                }
                playerPack.SetSuitTrump(trumpSuit);
                playerPack.SortPack();
                playerPack.CreateCardsPositions();
            }
            if (hiddenMessageAnswer < 0) {
                numPass++;
                if (numPass >= numPlayersInRound) {
                    hiddenRound = false;
                    SetPlayerHand(GetNextPlayer(playerHand));
                    for (int j = 0; j < playerPack.numCards; j++) {
                        playerPack.cards[j].turned = false;
                    }
                    playerPack.SetSuitTrump(trumpSuit);
                    playerPack.SortPack();
                    playerPack.CreateCardsPositions();
                    numPass = 0;
                    firstBetRound = true;
                } else {
                    SetPlayerHand(GetNextPlayer(playerHand));
                }
            } else {
                numPass = 0;
                if (playerHand > 0) {
                    for (int i = 0; i < playerPack.numCards; i++) {
                        playerPack.cards[i].turned = false;
                    }
                    playerPack.SetSuitTrump(trumpSuit);
                    playerPack.SortPack();
                    playerPack.CreateCardsPositions();
                }
                hiddenRound = false;
                roundBetSayPlay[playerHand].setText(new String[]{"Заворачиваю", "Загортаю", "Hidden"}[GetLang()]);
                typePlayerGame = 14;
                roundTorg[playerHand] = 11;
                needTakes[playerHand] = playerNeedTake;
                SetFindPlayer();

                mainPack.rotateFirstCard = false;
                mainPack.turnFirstCard = false;
                cCard newCard = mainPack.TakeCard(0, false);
                if (newCard.moveTime > 0) {
                    fantomTrump.setCenter(newCard.targetPlace.x, newCard.targetPlace.y);
                } else {
                    fantomTrump.setPosition(newCard.getX(), newCard.getY());
                }
                // The taken card stays face down for other seats, following the global setting.
                if (playerHand > 0) {
                    newCard.turned = !globalturnedCards;
                }

                players[playerHand].pack.AddCard(newCard);
                InitMainPackText();
                ConstructPlayerPack(false);
                waitDropCards = true;
            }
        }
    }

    /**
     * A positive answer fixes the game type. Helicopter (12) makes every other seat a helper
     * needing one trick and starts play at once. Four-card games then ask the others in the second
     * bet round. Five-card games make the others helpers needing nothing and open the drop phase,
     * which starts in the second drop round except for shoot (13).
     */
    void WaitTypeGame(int answerTypeGame) {
        if (answerTypeGame == 0) {
            answerTypeGame = PlayerWaitType();
        }
        if (answerTypeGame > 0) {
// HRAP/SHOOT/HELI
            if (NeedSendMessage()) {
                SendMessage(CreateBet1000Message(answerTypeGame));
            }
            playerNetMove = 0;
            if (answerTypeGame == 11) {
                roundBetSayPlay[playerHand].setText(hrapStr[GetLang()]);
            } else {
                if (answerTypeGame == 13) {
                    roundBetSayPlay[playerHand].setText(new String[]{"Стреляю", "Стріляю", "Shoot"}[GetLang()]);
                } else {
                    if (answerTypeGame == 12) {
                        roundBetSayPlay[playerHand].setText(new String[]{"Вертолет", "Гелікоптер", "Helicopter"}[GetLang()]);
                    }
                }
            }
            typePlayerGame = answerTypeGame;
            roundTorg[playerHand] = 11;
            waitTypeOfGame = false;
            int nextPlayer;
            boolean b = false;
            if (answerTypeGame == 12) {
                needTakes[playerHand] = playerNeedTake;
                for (int i = 0; i < NUM_PLAYERS; i++) {
                    if ((i != playerHand) && (roundTorg[i] > -2)) {
                        playerNames[i].setColor(Color.OLIVE);
                        roundTorg[i] = 2;
                        needTakes[i] = 1;
                        if ((i == 0) && gdxGame.settings.internetGame && onlineGame) {
                            int sbParameter = Math.min(points[0], bank);
                            cSocketMessage.HoldemStartBetMessage HSBMessage = new cSocketMessage.HoldemStartBetMessage(sbParameter);
                            if (gdxGame.netClient != null) {
                                SendMessage(HSBMessage);
                            }
                        }
                    }
                }
                startGameRound = true;
            } else {
                if (NUM_CARDS_ON_PLAYER == 4) {
                    nextPlayer = GetNextPlayer(playerHand, true);
                    SetPlayerHand(nextPlayer);
                    pauseTime = pauseTimeValue;
                    constPauseTime = constPauseValue;
                    needSetSecondBet = true;
                } else {
                    needTakes[playerHand] = playerNeedTake;

                    for (int i = 0; i < NUM_PLAYERS; i++) {
                        if ((i != playerHand) && (roundTorg[i] > -2)) {
                            playerNames[i].setColor(Color.OLIVE);
                            roundTorg[i] = 2;
                            needTakes[i] = 0;
                            if ((i == 0) && gdxGame.settings.internetGame && onlineGame) {
                                int sbParameter = Math.min(points[0], bank);
                                cSocketMessage.HoldemStartBetMessage HSBMessage = new cSocketMessage.HoldemStartBetMessage(sbParameter);
                                if (gdxGame.netClient != null) {
                                    SendMessage(HSBMessage);
                                }
                            }
                        }
                    }
                    if (answerTypeGame != 13) {
                        b = true;
                    }
                    waitDropSecondRound = b;
                    waitDropCards = true;
                }
            }
        }
    }

    /**
     * Zero means no answer yet. Otherwise the drop is sent (suit -1 marks an empty drop), the
     * label shows the count and the cards are replaced.
     */
    void WaitDropCards(int answerDrop) {
        if (answerDrop == 0) {
            answerDrop = PlayerDropCards();
        }
        int nextPlayer;
        // Zero means no answer yet, so this is polled again on a later frame; a negative answer
        // is an empty drop and is handled like any other.
        if (answerDrop == 0) {
            return;
        }
        if (NeedSendMessage()) {
            cSocketMessage.DropCard1000Message DCMessage = new cSocketMessage.DropCard1000Message();
            if (dropPack.numCards > 0) {
                DCMessage.cards = new cSocketMessage.cCard[dropPack.numCards];
                for (int i = 0; i < dropPack.numCards; i++) {
                    DCMessage.cards[i] = new cSocketMessage.cCard();
                    DCMessage.cards[i].suit = (byte) dropPack.cards[i].GetSuit();
                    DCMessage.cards[i].power = (byte) dropPack.cards[i].GetPower();
                }
            } else {
                DCMessage.cards = new cSocketMessage.cCard[1];
                DCMessage.cards[0] = new cSocketMessage.cCard();
                DCMessage.cards[0].suit = -1;
            }
            SendMessage(DCMessage);
        }
        playerNetMove = 0;
        if (roundTorg[playerHand] == 2) {
            roundBetSayHelp[playerHand].setText(helpStr[GetLang()] + " (" + dropPack.numCards + ")");
        } else if ((roundTorg[playerHand] == 11) && (typePlayerGame == 11)) {
            roundBetSayPlay[playerHand].setText(hrapStr[GetLang()] + " (" + dropPack.numCards + ")");
        }
        DropCardsFromPlayer();
        // The game-14 player's single drop leads into the same helper setup as WaitTypeGame.
        if ((typePlayerGame == 14) && ((playerHand == lastHrapPlayer))) {
            waitDropCards = false;
            if (NUM_CARDS_ON_PLAYER == 4) {
                SetPlayerHand(GetNextPlayer(playerHand, true));
                pauseTime = pauseTimeValue;
                constPauseTime = constPauseValue;
                needSetSecondBet = true;
            } else {
                needTakes[playerHand] = playerNeedTake;
                for (int i = 0; i < NUM_PLAYERS; i++) {
                    if ((i != playerHand) && (roundTorg[i] > -2)) {
                        playerNames[i].setColor(Color.OLIVE);
                        roundTorg[i] = 2;
                        needTakes[i] = 0;
                        if ((i == 0) && gdxGame.settings.internetGame && onlineGame) {
                            int sbParameter = Math.min(points[0], bank);
                            cSocketMessage.HoldemStartBetMessage HSBMessage = new cSocketMessage.HoldemStartBetMessage(sbParameter);
                            if (gdxGame.netClient != null) {
                                SendMessage(HSBMessage);
                            }
                        }
                    }
                }
                nextPlayer = GetNextPlayer(playerHand, 2);
                SetPlayerHand(nextPlayer);
                waitDropSecondRound = true;
                waitDropCards = true;
            }
            return;
        } else {
            // A seat that has dropped needs playerNeedTake tricks as player or 1 as helper;
            // helpers start at 0, so needTakes != 1 below picks a helper still to drop.
            if (roundTorg[playerHand] >= 11) {
                needTakes[playerHand] = playerNeedTake;
            } else {
                needTakes[playerHand] = 1;
            }
            if (!waitDropSecondRound) {
                boolean Fantom = false;
                // The shooting player draws one card after its first drop and then drops again.
                if ((roundTorg[playerHand] == 11) && (typePlayerGame == 13)) {
                    if (!waitDropShootOne) {
                        if (!playerQuit[playerHand]) {
                            cCard newCard = mainPack.TakeLastCard(false);
                            if (playerHand == 0) {
                                newCard.turned = false;
                            } else {
                                newCard.turned = !globalturnedCards;
                            }
                            players[playerHand].pack.AddCard(newCard);
                            ConstructPlayerPack(false);
                            waitDropShootOne = true;
                            Fantom = true;
                        }
                    }
                }
                if (!Fantom) {
                    waitDropShootOne = false;
                    // A five seat that has not yet dropped swaps its whole hand.
                    nextPlayer = GetNextPlayer(playerHand, 3);
                    if ((nextPlayer >= 0) && (needTakes[nextPlayer] <= 0)) {
                        SetPlayerHand(nextPlayer);
                        ChangeAllCardsToFive();
                    } else {
                        waitDropSecondRound = true;
                        if ((typePlayerGame == 13) || (typePlayerGame == 14)) {
                            nextPlayer = GetNextPlayer(playerHand, 2);
                        } else {
                            nextPlayer = GetNextPlayer(playerHand, 11);
                        }

                        // Once no seat is left to drop, play starts from the first mover.
                        if ((nextPlayer >= 0) && (needTakes[nextPlayer] != 1)) {
                            SetPlayerHand(nextPlayer);
                        } else {
                            waitDropCards = false;
                            SetPlayerHand(GetNextPlayer(firstMovePlayer - 1));
                            startGameRound = true;
                        }
                    }
                }
            } else {
                waitDropShootOne = false;
                nextPlayer = GetNextPlayer(playerHand, 2);
                if ((nextPlayer >= 0) && (needTakes[nextPlayer] != 1)) {
                    SetPlayerHand(nextPlayer);
                } else {
                    waitDropCards = false;

                    SetPlayerHand(GetNextPlayer(firstMovePlayer - 1));
                    startGameRound = true;
                }
            }
        }
        pauseTime = pauseTimeValue;
        constPauseTime = constPauseValue;
    }

    /**
     * The answer comes from the local tap (or AutoMove in test or auto mode), from the computer
     * player offline or on the host, or from a network message.
     */
    int PlayerDropCards() {
        if (players == null) {
            return 0;
        }
        if (players[playerHand].typePlayer == 0) {
            if ((testMode || autoMove)) {
                autoMove = false;
                return AutoMove();
            } else {
                return playerNetMove;
            }
        } else if (!onlineGame) {
            return ((cPlayerComputerHrap) players[playerHand]).DropCards();
        } else if ((gdxGame.netServer != null) && (NeedSendMessage())) {
            return ((cPlayerComputerHrap) players[playerHand]).DropCards();
        } else {
            return CheckMessageDrop();
        }
    }

    int PlayerWaitType() {
        if (players == null) {
            return 0;
        }

        if (players[playerHand].typePlayer == 0) {
            if ((testMode || autoMove)) {
                autoMove = false;
                return AutoMove();
            } else {
                return playerNetMove;
            }
        } else if (!onlineGame) {
            return ((cPlayerComputerHrap) players[playerHand]).CheckType();
        } else if ((gdxGame.netServer != null) && (NeedSendMessage())) {
            return ((cPlayerComputerHrap) players[playerHand]).CheckType();
        } else {
            return CheckMessageWaitCheckGame();
        }
    }

    /**
     * A local seat without points declines automatically.
     */
    int PlayerWaitHidden() {
        if (players == null) {
            return 0;
        }
        if (players[playerHand].typePlayer == 0) {
            if ((!IsCanPlay(playerHand))) {
                return -1;
            } else {
                if ((testMode || autoMove)) {
                    autoMove = false;
                    return AutoMove();
                } else {
                    return playerNetMove;
                }
            }
        } else if (!onlineGame) {
            return ((cPlayerComputerHrap) players[playerHand]).HiddenAnswer();
        } else if ((gdxGame.netServer != null) && (NeedSendMessage())) {
            return ((cPlayerComputerHrap) players[playerHand]).HiddenAnswer();
        } else {
            return CheckMessageWaitHidden();
        }
    }

    /**
     * Drop message: a first suit of -1 means an empty drop (-1); otherwise the named cards move
     * from the current hand into the drop pack (cards not found are ignored) and 1 is returned.
     */
    public int CheckMessageDrop() {
        Object message = GetNetMessage();
        if (message == null) {
            return 0;
        } else
        if (message.getClass() == cSocketMessage.DropCard1000Message.class) {
            cSocketMessage.DropCard1000Message DCMessage = ((cSocketMessage.DropCard1000Message) message);
            lastMessageID = DCMessage.id;
            if (DCMessage.cards == null || DCMessage.cards.length == 0 || DCMessage.cards[0] == null) {
                return 0;
            }
            if (DCMessage.cards[0].suit >= 0) {
                for (int i = 0; i < DCMessage.cards.length; i++) {
                    if (DCMessage.cards[i] == null) {
                        continue;
                    }
                    cCard cardToDrop = players[playerHand].pack.TakeCard(DCMessage.cards[i].suit, DCMessage.cards[i].power, false);
                    if (cardToDrop != null) {
                        dropPack.AddCard(cardToDrop);
                    }
                }
                players[playerHand].pack.CreateCardsPositions();
                return 1;
            } else {
                return -1;
            }
        } else {
            return 0;
        }
    }

    /**
     * Returns the bet carried by the message, acknowledged on internet games, or 0 while none has
     * arrived.
     */
    public int CheckMessageWaitCheckGame() {
        Object message = GetNetMessage();
        if (message == null) {
            return 0;
        } else if (message.getClass() == cSocketMessage.Bet1000Message.class) {
            cSocketMessage.Bet1000Message BMessage = ((cSocketMessage.Bet1000Message) message);
            lastMessageID = BMessage.id;
            if (gdxGame.settings.internetGame) {
                if (gdxGame.netClient != null) {
                    gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage) message).id);
                }
            }
            int ret = BMessage.bet;
            DestroyMessage(BMessage);
            return ret;
        } else {
            return 0;
        }
    }

    public int CheckMessageWaitHidden() {
        Object message = GetNetMessage();
        if (message == null) {
            return 0;
        } else if (message.getClass() == cSocketMessage.Bet1000Message.class) {
            cSocketMessage.Bet1000Message BMessage = ((cSocketMessage.Bet1000Message) message);
            lastMessageID = BMessage.id;
            if (gdxGame.settings.internetGame) {
                if (gdxGame.netClient != null) {
                    gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage) message).id);
                }
            }
            int ret = BMessage.bet;
            DestroyMessage(BMessage);
            return ret;
        } else {
            return 0;
        }
    }

    /**
     * Draws the count badge beside the main pack; during dealing the count follows the live card
     * number.
     */
    void RenderMainPackAddition() {
        if (mainPack.numCards <= 0) {
            return;
        }
        if (mainPackAddText == null) {
            return;
        }
        if (processDealCard) {
            mainPackAddText = Integer.toString(mainPack.numCards);
        }
        GetBatcher().setColor(1, 1, 1, 0.7f);
        GetBatcher().draw(gdxGame.assets.textRoundTR, mainPackRoundPos.x, mainPackRoundPos.y, 60, 60);
        GetBatcher().setColor(Color.WHITE);
        simpleFont.draw(GetBatcher(), mainPackAddText, mainPackTextPos.x, mainPackTextPos.y);
    }

    /**
     * The face-up trump cards (1 + numChangeTrump) are not counted except in game 14: 20 cards
     * with one redraw shows 18.
     */
    void InitMainPackText() {
        if (typePlayerGame == 14) {
            mainPackAddText = Integer.toString(mainPack.numCards);
        } else {
            mainPackAddText = Integer.toString(mainPack.numCards - 1 - numChangeTrump);
        }
    }

    /**
     * Rebuilt for each game choice; the back-key listener is added only on first creation, so it
     * is not stacked. Each button sets playerNetMove and applies it through WaitTypeGame directly.
     */
    void InitTypeOfDialog() {
        boolean addBackListener = typeGameDialog == null;
        if (typeGameDialog != null) {
            typeGameDialog.remove();
        }
        String lbl = new String[]{"Выберите игру", "Виберіть гру", "Choose a game",}[gdxGame.settings.language];
        typeGameDialog = new cSimpleDialog(this, lbl);
        lbl = new String[]{"Храп", "Храп", "Hrap"}[gdxGame.settings.language];
        typeGameDialog.AddButton(lbl, new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                playerNetMove = 11;
                cHrapScreen.this.WaitTypeGame(playerNetMove);
            }
        }, false, 1.5f);
        lbl = new String[]{"Стреляю", "Стріляю", "Shoot"}[gdxGame.settings.language];
        typeGameDialog.AddButton(lbl, new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                playerNetMove = 13;
                cHrapScreen.this.WaitTypeGame(playerNetMove);
            }
        }, false, 1.5f);
        // Helicopter is offered only when CheckVertolet accepts the chooser's hand.
        if (CheckVertolet()) {
            lbl = new String[]{"Вертолет", "Гелікоптер", "Helicopter"}[gdxGame.settings.language];
            typeGameDialog.AddButtonUp(lbl, new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    playerNetMove = 12;
                    cHrapScreen.this.WaitTypeGame(playerNetMove);
                }
            }, false, 1.5f);
        }
        if (addBackListener) stage.addListener(new InputListener() {
            public boolean handle(Event event) {
// Обработчик события клавиатуры
                if (event instanceof InputEvent && !event.isHandled()) {
                    InputEvent inputEvent = (InputEvent) event;
                    if (inputEvent.getType() == InputEvent.Type.keyDown) {
// Обработчик нажатий на кнопки
                        if (inputEvent.getKeyCode() == Input.Keys.BACK) {
                            OnBackPressed();
                            event.stop();
                            return true;
                        }
                    }
                }
// пробросим дальше
                return false;
            }
        });
        typeGameDialog.setVisible(false);
        stage.addActor(typeGameDialog);
    }
	
	/**
	 * Reused after creation: only hidden and added back to the stage. Yes answers 1, no answers
	 * -1.
	 */
	void InitHiddenDialog() {
		if (hiddenDialog != null) {
			hiddenDialog.setVisible(false);
			stage.addActor(hiddenDialog);
		} else {
			String questionStr[] = { "Заворачиваю?", "Загортаю?",
					"Hidden game?" };
			hiddenDialog = new cSimpleDialog(this, questionStr[gdxGame.settings.language]);

			hiddenDialog.AddButton(yesStr, new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					WaitHiddenGame(1);
				}
			}, false, 1.5f);

			hiddenDialog.AddButton(noStr, new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					WaitHiddenGame(-1);
				}
			}, false, 1.5f);

			stage.addListener(new InputListener() {
				@Override
				public boolean handle(Event event) {
					// "event" will be of type InputEvent
					if (event instanceof InputEvent) {
						if (((InputEvent) event).isHandled() == true) {
							return false; // Event was already handled
						}
						InputEvent ie = (InputEvent) event;
						if (ie.getType() == InputEvent.Type.keyDown) {
							if (ie.getKeyCode() == Keys.BACK) {
								OnBackPressed();
								event.stop();
								return true;
							}
						}
					}
					return false;
				}
			});
			hiddenDialog.setVisible(false);
			stage.addActor(hiddenDialog);
		}
	}
	
  
	/**
	 * Requires the trump of power 8 (or 7 when that card lies unturned among the first four
	 * main-pack cards) and exactly two trumps; with vertAce6 the trump of power 0 is also
	 * required.
	 */
	public boolean CheckVertolet() {
		boolean vert = false;
		int seventPower = 8;

		for (int i = 0; i < 4; i++)
			if (!mainPack.cards[i].turned)
				if (mainPack.cards[i].GetSuit() == trumpSuit && mainPack.cards[i].GetPower() == 8) {
					seventPower = 7;
				}

		if (players[playerHand].pack.GetCard(trumpSuit, seventPower) != null) {
			int numCards = GetNumSuit(players[playerHand].pack, trumpSuit);
			if (numCards == 2) {
				if (gdxGame.settings.hrapAgreed.vertAce6) {
					if (players[playerHand].pack.GetCard(trumpSuit, 0) != null) {
						vert = true;
					}
				} else {
					vert = true;
				}
			}
		}
		return vert;
	}

	/**
	 * card1 beats card2 with the same suit and strictly lower power, or as a trump over another
	 * suit.
	 */
	public boolean CardWin(cCard card1, cCard card2) {
		int suit1 = card1.GetSuit();
		int suit2 = card2.GetSuit();

		if (suit1 == suit2) {
			if (card1.GetPower() >= card2.GetPower())
				return false;
			else
				return true;
		} else if (card1.GetSuit() == trumpSuit)
			return true;
		else
			return false;
	}

	/**
	 * Clears the drop count that WaitDropCards appended to help labels.
	 */
	void ResetHelpHints() {
		for (int i = 0; i < roundBetSayHelp.length; i++)
			roundBetSayHelp[i].setText(helpStr[GetLang()]);
	}
	
	/**
	 * Returns the first-bet value from a bet message, acknowledged on internet games; a sound
	 * plays when the seat to move is the last seat.
	 */
	@Override
	public int CheckMessageFirstBet() {
		Object msg = GetNetMessage();
		if (msg == null)
			return 0;

		if (msg.getClass() == cSocketMessage.Bet1000Message.class) {
			cSocketMessage.Bet1000Message bm = (cSocketMessage.Bet1000Message) msg;
			lastMessageID = bm.id;
			int id = NUM_PLAYERS - 1;
			if (playerHand == id) {
				gdxGame.playSound(gdxGame.assets.actionSound);
			}

			if (gdxGame.settings.internetGame) {
				if (gdxGame.netClient != null) {
					gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage) msg).id);
				}
			}

			int bet = bm.bet;
			DestroyMessage(bm);
			return bet;
		} else {
			return 0;
		}
	}

	@Override
	public int CheckMessageSecondBet() {
		Object msg = GetNetMessage();
		if (msg == null)
			return 0;

		if (msg.getClass() == cSocketMessage.Bet1000Message.class) {
			cSocketMessage.Bet1000Message bm = (cSocketMessage.Bet1000Message) msg;
			int id = NUM_PLAYERS - 1;
			lastMessageID = bm.id;
			if (playerHand == id) {
				gdxGame.playSound(gdxGame.assets.actionSound);
			}

			if (gdxGame.settings.internetGame) {
				if (gdxGame.netClient != null) {
					gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage) msg).id);
				}
			}

			int bet = bm.bet;
			DestroyMessage(bm);
			return bet;
		} else {
			return 0;
		}
	}

	/**
	 * Join, exit and AFK messages carry absolute seats that are rotated by myID. A points message
	 * sets each seat's absolute points, snapshots them and deducts the ante from every seat that
	 * has not quit; numRounds 2 lets names refresh.
	 */
	@Override
	boolean CheckSystemMessage(Object mess) {
		// network places are turned into seats relative to the local player
		if (mess.getClass() == cSocketMessage.PlayerJoinToGameMessage.class) {
			cSocketMessage.PlayerJoinToGameMessage pj = (cSocketMessage.PlayerJoinToGameMessage) mess;
			int id = pj.place - myID;
			if (id < 0)
				id = id + players.length;

			OnJoinPlayer(id, pj.name, pj.gold);
			return true;
		} else if (mess.getClass() == cSocketMessage.cPlayerExit.class) {
			cSocketMessage.cPlayerExit pe = (cSocketMessage.cPlayerExit) mess;

			int id = pe.plID - myID;
			if (id < 0) {
				id = id + players.length;
			}
			OnExitPlayer(id);
			return true;
		} else if (mess.getClass() == cSocketMessage.cPlayerAFK.class) {
			cSocketMessage.cPlayerAFK pe = (cSocketMessage.cPlayerAFK) mess;

			int id = pe.plID - myID;
			if (id < 0) {
				id = id + players.length;
			}

			if (playerNames[id] != null) {
				playerNames[id].setColor(halfWhiteColor);
			}

			playerAFK[id] = true;
			return true;
		} else if (mess.getClass() == cSocketMessage.cPlayerAFKClear.class) {
			cSocketMessage.cPlayerAFKClear pe = (cSocketMessage.cPlayerAFKClear) mess;

			int id = pe.plID - myID;
			if (id < 0) {
				id = id + players.length;
			}
			ClearAFK(id);
			return true;
		}

		else if (mess.getClass() == cSocketMessage.HoldemCombMessage.class) {
			cSocketMessage.HoldemCombMessage pe = (cSocketMessage.HoldemCombMessage) mess;
			int myid = myID;
			for (int i = 0; i < players.length; i++) {
				if (myid < pe.combCode.length)
					points[i] = pe.combCode[myid];
				myid++;
				if (myid >= players.length)
					myid = 0;
			}

			System.arraycopy(points, 0, prevPoints, 0, NUM_PLAYERS);
			for (int i = 0; i < players.length; i++) {
				if (!playerQuit[i]) {
					points[i] -= baseBet;
				}
			}
			UpdatePlayersNames();
			numRounds = 2;
			return true;
		}
		return super.CheckSystemMessage(mess);
	}

	/**
	 * Names show points, or nothing for seats that quit.
	 */
	void UpdatePlayersNames() {
		int id = 0;

		for (int i = 0; i < NUM_PLAYERS; i++) {
			id = i;

			if (playerNames != null) {
				if (playerQuit[id])
					playerNames[i].setText("");
				else
					playerNames[i].setText(playersNames[id] + " (" + points[id] + ") ");
			}
		}
	}
	
	/**
	 * Online, every seat's point change is sent, plus a round-over notice when the bank is empty.
	 * The finishing bank sets the rejoin price, the turn returns to the local seat and all hands
	 * are discarded before the base class ends the round.
	 */
	@Override
	void SetRoundOver() {
		if (onlineGame && gdxGame.settings.internetGame) {
			cSocketMessage.HoldemCombMessage hc = new cSocketMessage.HoldemCombMessage();
			hc.combCode = new int[NUM_PLAYERS];
			for (int i = 0; i < NUM_PLAYERS; i++) {
				hc.combCode[i] = points[i] - prevPoints[i];
			}
			SendMessage(hc);

			if (bank == 0) {
				SendMessage(new cSocketMessage.cHoldemRoundOver(0));
			}
		}

		roundFinishBank = bank;
		CalcToBankReturn();
		addBankButtonGlyph.setText(bankReturnStr[GetLang()]+needToBankForReturn);
		timeToRoundOver = System.currentTimeMillis();

		showTimeDigits = false;
		SetPlayerHand(0);
		for (int i = 0; i < NUM_PLAYERS; i++)
			DropAllCards(i, players[i].pack.numCards);
		super.SetRoundOver();
	}
	
	/**
	 * A seat still holding cards keeps a trick requirement while its tricks are zeroed, so
	 * RoundOver fines it. A pending prompt is answered as a pass on its behalf.
	 */
	void OnExitPlayer(int id) {

		playerQuit[id] = true;
		playerNames[id].setText("");

		if (!IsRoundOver() && !gameOver) {
			if (roundTorg[id] > -2) {
				if (roundTorg[id] > -2)
					if (players[id].pack.numCards > 0) {
						if (roundTorg[id] == 11)
							needTakes[id] = playerNeedTake;
						else if (roundTorg[id] == 2 || roundTorg[id] == 3)
							needTakes[id] = 1;
						numPlayersInRound--;
					}

				numTakes[id] = 0;
				DropAllCards(id, players[id].pack.numCards);
				if (playerHand == id) {
					if (firstBetRound)
						OnFirstBetRoundMove(-1);
					else if (secondBetRound)
						OnSecondBetRoundMove(-1);
					if (waitDropCards)
						WaitDropCards(1);
					if (waitTypeOfGame)
						WaitTypeGame(1);
					if (hiddenRound)
						WaitHiddenGame(-1);
					else if (startGameRound)
						NextPlayerMoveCard();
				}
				// With one seat left, it is credited with its remaining cards as tricks, all
				// prompts close, and the round is scored; in a championship the game ends if
				// exactly one seat has points.
				if (numPlayersInRound == 1) {
					for (int i = 0; i < NUM_PLAYERS; i++) {
						if (i != id)
							if (roundTorg[i] > -2 && !playerQuit[i] && !playerAFK[i]) {
								numTakes[i] += Math.min(players[i].pack.numCards, NUM_CARDS_ON_PLAYER);
								break;
							}
					}

					firstBetRound = false;
					secondBetRound = false;
					waitDropCards = false;
					waitTypeOfGame = false;
					startGameRound = false;
					needSetSecondBet = false;
					hiddenRound = false;

					if (firstBetList != null)
						firstBetList.hide();
					if (thirdBetList != null)
						thirdBetList.hide();
					if (secondBetList != null)
						secondBetList.hide();
					if (typeGameDialog != null)
						typeGameDialog.hide();
					if (hiddenDialog != null)
						hiddenDialog.hide();
					if (gdxGame.settings.hrapAgreed.championat) {
						points[id] = 0;
						int win = -1;
						for (int i = 0; i < NUM_PLAYERS; i++)
							if (points[i] > 0)
								if (!playerQuit[i]) {
									if (win >= 0) {
										win = -1;
										break;
									}
									win = i;
								}
						if (win >= 0) {
							playerWin = win;
							gameOver = true;
						}
					}
					RoundOver();
				}
			}
		}
		showToast(new String[]{playersNames[id] + " вышел из игры", playersNames[id] + " вийшов з гри",
				playersNames[id] + " out of the game"});

	}
	
	/**
	 * Surrender is refused online.
	 */
	@Override
	boolean CanNotSurrender() {
		if (onlineGame)
			return true;
		else
			return false;
	}
	
	/**
	 * Test and bot games continue only with two or more seats. An internet client that idles 15 s
	 * (10 s in championships) or lacks the ante signals ready or goes AFK. A host whose local seat
	 * has no points starts a new round itself.
	 */
	@Override
	void CheckAutoNewRoundOrGame() {
		if (testMode || botMode) {
			int numPlayers = 0;
			for (int i = 0; i < NUM_PLAYERS; i++) {
				if (roundTorg[i] > -2 && !playerQuit[i])
					numPlayers++;
			}
			if (numPlayers > 1)
				super.CheckAutoNewRoundOrGame();
			return;
		}

		if (!gameOver && onlineGame && gdxGame.netServer == null && gdxGame.settings.internetGame) {
			int hand_timeout = 15000;
			if (gdxGame.settings.internetGame && gdxGame.settings.internetChampionat)
				hand_timeout = 10000;
			if (gdxGame.settings.internetGame)
				if ((timeToRoundOver != 0 && System.currentTimeMillis() - timeToRoundOver > hand_timeout) 
						|| points[0]<baseBet || playerAFK[0]) {
					if (gdxGame.settings.internetGame) {
						if (gdxGame.settings.internetChampionat) {
							if (!sendReady)
								SendMessage(new cSocketMessage.PlayerReadyMessage());
							sendReady = true;
						} else {
							cSocketMessage.cPlayerAFK afk = new cSocketMessage.cPlayerAFK(myID);
							playerAFK[0] = true;
							SendMessage(afk);
						}
					} else {
						cSocketMessage.cSpecialMessage idm = new cSocketMessage.cSpecialMessage(2, myID);
						playerAFK[0] = true;
						SendMessage(idm);
					}

					waitNewRound = true;
					ClearRoundOver();
					timeToRoundOver = 0;
				}
		} else if (points[0] == 0 && gdxGame.netServer != null && !gameOver) {
			waitNewRound = true;
			CreateAllCards();
			CreateMainPack();
			NewRound();
		}
		
	}
	
	/**
	 * A returning seat must pay into the bank before being dealt; if the local seat was waiting,
	 * the round-over screen returns.
	 */
	void ClearAFK(int id) {
		playerNeedConnetBet[id] = true;
		playerAFK[id] = false;
		
		if (playerNames[id] != null) {
			playerNames[id].setColor(Color.WHITE);
		}

		if (waitNewRound && id == 0) {
			timeToRoundOver = System.currentTimeMillis();
			SetRoundOver();
			waitNewRound = false;
		}
	}

	/**
	 * While AFK with enough points, the button asks to return. After a round with a rejoin price,
	 * paying returns the seat. Otherwise touches reach the table only during play.
	 */
	@Override
	public void OnTouchDown(Vector2 pos3) {
		if (playerAFK[0] && points[0]>=baseBet) {
			if (returnButtonSprite.getBoundingRectangle().contains(pos3)) {
				if (gdxGame.settings.internetGame) SendMessage(new cSocketMessage.cPlayerAFKClear(myID));
				else SendMessage(new cSocketMessage.cSpecialMessage(1, myID));
				dontClick = true;
				return;
			}
		}
		else
		if (IsRoundOver() && playerNeedConnetBet[0] && roundFinishBank>0) {
			if (returnButtonSprite.getBoundingRectangle().contains(pos3)) {
				if (points[0]>=needToBankForReturn) {
					playerNeedConnetBet[0] = false;
					PlayerReturnToGame( 0, true);
				}
				dontClick = true;
				return;
			}
		}
		else
		if (startGameRound) super.OnTouchDown(pos3);
		
	}

	/**
	 * Swallows one click after a button touch.
	 */
	@Override
	void OnClick(Vector2 pos3) {
		if (dontClick) {
			dontClick = false;
			return;
		}

		super.OnClick(pos3);
	}
	
	/**
	 * The price is the finishing bank shared over the seats dealt in: 30 over 4 seats is 7.
	 */
	void CalcToBankReturn() {
		if (roundFinishBank > 0 && numPlayersHaveCards > 0) {
			for (int i = 0; i < NUM_PLAYERS; i++) {
				needToBankForReturn = roundFinishBank / numPlayersHaveCards;
			}
		} else {
			needToBankForReturn = 0;
		}
	}
	
	/**
	 * Pays the rejoin price into the bank; a direct local return also signals ready and waits for
	 * the next round.
	 */
	void PlayerReturnToGame(int id, boolean direct) {
		
		points[id] -= needToBankForReturn;
		bank += needToBankForReturn;
		
		if (id == 0 && direct) {
			SendMessage(new cSocketMessage.PlayerReadyMessage()); 
			playerNames[0].setText(playersNames[0] + " (" + points[0] + ") ");
			bankNumGlyph.setText(String.valueOf(bank));
			waitNewRound = true;
			ClearRoundOver();
			timeToRoundOver = 0;
		}
	}

    /**
     * Handles four kinds of start message. Card codes decode with NUM_CARD, and seat arrays are
     * rotated by myID.
     */
    @Override
    public void CheckMessageNewRound() {
        if (gdxGame.netClient == null) return;
        Object message;
        message = gdxGame.netClient.GetMessage();
        if (message == null) return;
        // Internet start: rebuilds the deck and names, then begins a new game.
        if (message.getClass() == cSocketMessage.StartPartyMessageInternet.class) {
            cSocketMessage.StartPartyMessageInternet startMessage = (cSocketMessage.StartPartyMessageInternet) message;
            CreateAllCards();
            mainPack.rotateFirstCard=false;
            mainPack.turnFirstCard=false;
            CreateMainPack();
            for (int i = 0; i < mainPack.numCards; i++) {
                int suit = (startMessage.cards[i])/NUM_CARD;
                int value = startMessage.cards[i]-(suit*NUM_CARD);
                mainPack.cards[i].Set(allCardsSprites[suit][value],suit,value);
            }
            if (myID < 0) myID = startMessage.ID;
            if (gdxGame.settings.internetGame) {
                if (startMessage.deal >= 0) playerDeal = startMessage.deal;
            } else {
                playerDeal = startMessage.deal - startMessage.ID;
                if (playerDeal < 0) playerDeal = playerDeal + players.length;
            }
            int dealID = myID;
            for (int i = 0; i < players.length; i++) {
                if (startMessage.names[dealID] == null) {
                    playerQuit[i] = true;
                    playersNames[i] = "";
                } else {
                    playersNames[i] = startMessage.names[dealID];
                }
                dealID++;
                if (dealID >= players.length) dealID=0;
            }
            showNames = true;
            NewGame();
        } else if (message.getClass() == cSocketMessage.StartPartyMessage.class) {
            // Local start: redeal, new game or new round, depending on state.
            cSocketMessage.StartPartyMessage startMessage = (cSocketMessage.StartPartyMessage) message;
            CreateAllCards();
            mainPack.rotateFirstCard=false;
            mainPack.turnFirstCard=false;
            CreateMainPack();
            for (int i = 0; i < mainPack.numCards; i++) {
                int suit = (startMessage.cards[i])/NUM_CARD;
                int value = startMessage.cards[i]-(suit*NUM_CARD);
                mainPack.cards[i].Set(allCardsSprites[suit][value],suit,value);
            }
            myID = startMessage.ID;
            playerDeal = startMessage.deal - startMessage.ID;
            if (playerDeal < 0) playerDeal = playerDeal + NUM_PLAYERS;
            if (lastRedeal) {
                OnRedeal();
            } else if (gameOver || points == null) {
                NewGame();
            } else NewRound();
        } else if (message.getClass() == cSocketMessage.StartHoldemPartyMessage.class) {
            // Server-run round: golds, AFK flags and bank come from the message, and
            // dontSetDealAndBank stops NewRound from charging antes or moving the deal.
            cSocketMessage.StartHoldemPartyMessage startMessage = (cSocketMessage.StartHoldemPartyMessage) message;
            CreateAllCards();
            mainPack.rotateFirstCard=false;
            mainPack.turnFirstCard=false;
            CreateMainPack();
            for (int i = 0; i < mainPack.numCards; i++) {
                int suit = (startMessage.cards[i])/NUM_CARD;
                int value = startMessage.cards[i]-(suit*NUM_CARD);
                mainPack.cards[i].Set(allCardsSprites[suit][value],suit,value);
            }
            myID = startMessage.ID;
            playerDeal = startMessage.deal - startMessage.ID;
            if (playerDeal < 0) playerDeal = playerDeal + players.length;
            int readID = myID;
            System.arraycopy(points, 0, prevPoints, 0, NUM_PLAYERS);
            for (int i = 0; i < players.length; i++) {
                playerAFK[i] = startMessage.afk[readID];
                if (startMessage.names[readID] != null) {
                    points[i] = startMessage.golds[readID];
                    playersNames[i] = startMessage.names[readID];
                    playerQuit[i]=false;
                    playerNames[i].setText(playersNames[i] + " (" + points[i] + ") ");
                } else { playerQuit[i]=true; }
                readID++;
                if (readID >= players.length) readID=0;
            }
            timeToRoundOver = 0;
            bank = startMessage.roundBlind;
            roundTorg = new int[NUM_PLAYERS];
            dontSetDealAndBank = true;
            NewRound();
            dontSetDealAndBank = false;
        } else if (message.getClass() == cSocketMessage.JoinToHrapMessage.class) {
            // Mid-round join: copies the whole round state, rotates every seat index by myID,
            // deals the listed hands and table cards, and trims the main pack to the sent size.
            cSocketMessage.JoinToHrapMessage startMessage = (cSocketMessage.JoinToHrapMessage) message;
            sendReady = false;
            myID = startMessage.myID;
            CreateAllCards();
            mainPack.rotateFirstCard=false;
            mainPack.turnFirstCard=false;
            CreateMainPack();
            for (int i=0;i<mainPack.numCards;i++) {
                int suit = (startMessage.cards[i])/NUM_CARD;
                int value = startMessage.cards[i]-(suit*NUM_CARD);
                mainPack.cards[i].Set(allCardsSprites[suit][value],suit,value);
            }
            numDropTableCards = startMessage.numDropTableCards;
            numPlayersInRound = startMessage.numPlayersInRound;
            bank = startMessage.bank;
            baseBet = startMessage.baseBet;
            numPass=startMessage.numPass;
            numChangeTrump=startMessage.numChangeTrump;
            lastChangeTrump = startMessage.lastChangeTrump;
            needChangeTrump = startMessage.needChangeTrump;
            lastRoundDontFindPlayer = startMessage.lastRoundDontFindPlayer;
            playerNeedTake = startMessage.playerNeedTake;
            maxChangeTrump = startMessage.maxChangeTrump;
            trumpSuit = startMessage.trumpSuit;
            newGameResetPoints = startMessage.newGameResetPoints;
            startGameRound = startMessage.startGameRound;
            gameStarted=startMessage. gameStarted;
            gameRoundStarted = startMessage.gameRoundStarted;
            waitDropCards = startMessage.waitDropCards;
            waitDropSecondRound = startMessage.waitDropSecondRound;
            waitTypeOfGame = startMessage.waitTypeOfGame;
            secondPass = startMessage.secondPass;
            firstFive = startMessage.firstFive;
            numHelp = startMessage.numHelp;
            lastOneTakeNum = startMessage.lastOneTakeNum;
            dontStartMove = startMessage.dontStartMove;
            numFives = startMessage.numFives;
            dealTrump = startMessage.dealTrump;
            typePlayerGame = startMessage.typePlayerGame;
            waitDropShootOne = startMessage.waitDropShootOne;
            hiddenRound = startMessage.hiddenRound;
            fullWin = startMessage.fullWin;
            hrap5TakePoints = startMessage.hrap5TakePoints;
            bankBonus = startMessage.bankBonus;
            numRounds = startMessage.numRounds;
            roundFinishBank = startMessage.roundFinishBank;
            needToBankForReturn = startMessage.needToBankForReturn;
            numPlayersHaveCards = startMessage.numPlayersHaveCards;
            firstBetRound =startMessage.firstBetRound;
            secondBetRound = startMessage.secondBetRound;
            playerHand = startMessage.playerHand-myID;
            if (playerHand < 0) playerHand = playerHand+players.length;
            playerDeal = startMessage.playerDeal-myID;
            if (playerDeal < 0) playerDeal = playerDeal+players.length;
            playerDealCards = startMessage.playerDealCards-myID;
            if (playerDealCards < 0) playerDealCards = playerDealCards +players.length;
            if (startMessage.helperWinRound >= 0) {
                helperWinRound = startMessage.helperWinRound - myID;
                if (helperWinRound < 0) helperWinRound = helperWinRound + players.length;
            } else helperWinRound = -1;
            if (startMessage.bonusPlayer >= 0) {
                bonusPlayer = startMessage.bonusPlayer - myID;
                if (bonusPlayer < 0) bonusPlayer = bonusPlayer + players.length;
            } else bonusPlayer = -1;
            if (startMessage.firstMovePlayer >= 0) {
                firstMovePlayer = startMessage.firstMovePlayer - myID;
                if (firstMovePlayer < 0) firstMovePlayer = firstMovePlayer + players.length;
            } else firstMovePlayer = -1;
            if (startMessage.lastHrapPlayer >= 0) {
                lastHrapPlayer = startMessage.lastHrapPlayer - myID;
                if (lastHrapPlayer < 0) lastHrapPlayer = lastHrapPlayer + players.length;
            } else lastHrapPlayer = -1;
            int dealID = myID;
            prevPoints = new int[5];
            points = new int[5];
            numTakes = new int[5];
            needTakes = new int[5];
            roundTorg = new int[5];
            toBankStr = new String[5];
            for (int i = 0; i < players.length; i++) {
                if (startMessage.names[dealID] == null) {
                    playerQuit[i]=true;
                    playersNames[i] = "";
                } else {
                    playersNames[i] = startMessage.names[dealID];
                    prevPoints[i] = startMessage.prevPoints[dealID];
                    points[i] = startMessage.points[dealID];
                    playerQuit[i] = startMessage.playerQuit[dealID];
                    playerAFK[i] = startMessage.playerAFK[dealID];
                    playerNeedConnetBet[i] = startMessage.playerNeedConnetBet[dealID];
                    if (startMessage.toBankStr != null) toBankStr[i] = startMessage.toBankStr[dealID];
                    numTakes[i] = startMessage.numTakes[dealID];
                    needTakes[i] = startMessage.needTakes[dealID];
                    roundTorg[i] = startMessage.roundTorg[dealID];
                }
                dealID++;
                if (dealID >= players.length) dealID=0;
            }
            // The local seat joined mid-round, so its change this round shows 0.
            prevPoints[0] = points[0];
            InitPlayerNames();
            InitHiddenDialog();
            for(int player = 0;player< NUM_PLAYERS;player++) {
                if (playerNames != null) {
                    if (playerQuit[player]) playerNames[player].setText("");
                    else playerNames[player].setText(playersNames[player]+" (" + points[player] + ") ");
                }
            }
            waitNewRound = false;
            gameOver = false;
            LoadRoundResultList();

            bankNumGlyph.setText(String.valueOf(bank));
            cCard openCard=mainPack.cards[0];
            mainPack.turnFirstCard=false;
            mainPack.rotateFirstCard=false;
            // Redrawn trump cards are turned as ChangeTrump would have left them.
            if (lastChangeTrump>1) {
                //open all changeTrump
                for(int card=0;card<lastChangeTrump;card++) {
                    mainPack.TurnRotateCard(mainPack.cards[card],numChangeTrump*0.175f-(card*0.3f));
                }
            } else {
                mainPack.turnFirstCard=true;
                mainPack.rotateFirstCard=true;
                mainPack.ChangeCard(openCard);
            }
            if (!startMessage.roundOver) {
                //give cards to players
                int dealCardID = myID;
                for (int i = 0; i < NUM_PLAYERS; i++) {
                    for (int k = 0; k < startMessage.playersCards[dealCardID].length; k++) {
                        byte nextPlayerCard = startMessage.playersCards[dealCardID][k];
                        int suit = nextPlayerCard / NUM_CARD;
                        int value = nextPlayerCard - (suit * NUM_CARD);
                        cCard card = mainPack.TakeCard(suit, value, false);
                        card.turned = true;
                        players[i].pack.AddCard(card);
                    }
                    dealCardID++;
                    if (dealCardID >= players.length) dealCardID = 0;
                }
            }
            fantomTrump = new cCard(openCard);
            fantomTrump.setOriginCenter();
            fantomTrump.setRotation(mainPack.startAngle-90);
            fantomTrump.translateX(CARD_HEIGHT/2.3f);
            if (typePlayerGame == 14) {
                cCard firstCard = mainPack.cards[0];
                if (firstCard.moveTime > 0 && firstCard.targetPlace != null) {
                    fantomTrump.setCenter(firstCard.targetPlace.x,firstCard.targetPlace.y);
                } else fantomTrump.setPosition(firstCard.getX()+50,firstCard.getY()+20);
            }
            if (startMessage.tableCards != null && !startMessage.roundOver) {
                //put table cards
                for(int i=0; i< startMessage.tableCards.length;i++) {
                    byte nextPlayerCard = startMessage.tableCards[i];
                    int suit = nextPlayerCard / NUM_CARD;
                    int value = nextPlayerCard - (suit * NUM_CARD);
                    cCard card = mainPack.TakeCard(suit,value,false);
                    card.turned = false;
                    int player = startMessage.tableCardsPlayers[i]-myID;
                    if (player < 0) player = player + NUM_PLAYERS;
                    tablePack.AddCard(card,player);
                }
            }
            // In game 14 the open first card was already taken by the player.
            if (mainPack.numCards > 0 && !startMessage.roundOver && mainPack.cards[0] == openCard && typePlayerGame == 14) mainPack.TakeCard(0,false);
            //take last cards
            if (!startMessage.roundOver) {
                int numLastCard = mainPack.numCards - startMessage.mainPackNumCards;
                for (int i = 0; i < numLastCard; i++) {
                    mainPack.TakeLastCard(false);
                }
            }
            InitMainPackText();
            if (typePlayerGame == 11) roundBetSayPlay[lastHrapPlayer].setText(hrapStr[GetLang()]);
            else if (typePlayerGame == 13) {
                String[] strings = {"Стреляю","Стріляю","Shoot"};
                roundBetSayPlay[lastHrapPlayer].setText(strings[GetLang()]);
            } else if (typePlayerGame == 12) {
                String[] strings = {"Вертолет","Гелікоптер","Helicopter"};
                roundBetSayPlay[lastHrapPlayer].setText(strings[GetLang()]);
            } else if (typePlayerGame == 14) {
                String[] strings = {"Заворачиваю","Загортаю","Hidden"};
                roundBetSayPlay[lastHrapPlayer].setText(strings[GetLang()]);
            }
            //round table torg
            for(int player = 0;player< NUM_PLAYERS;player++) {
                if (playerNames == null || playerQuit[player]) continue;
                playerNames[player].setText(playersNames[player]+" (" + points[player] + ") ");
                if (playerAFK[player]) {
                    playerNames[player].setColor(halfWhiteColor);
                } else {
                    int torg=roundTorg[player];
                    if (torg >= 11) playerNames[player].setColor(Color.GREEN);
                    else if (torg == 2 || torg == 3) playerNames[player].setColor(Color.OLIVE);
                    else playerNames[player].setColor(Color.WHITE);
                }
            }
            if (playerDeal >= 0 && (firstBetRound || hiddenRound) && (roundTorg[playerDeal] == 0) && !playerAFK[playerDeal]) playerNames[playerDeal].setColor(Color.YELLOW);
            if (startMessage.roundOver) {
                SetRoundOver();
            } else {
                sendReady = false;
                ClearRoundOver();
            }
        }
    }
    /**
     * A joining seat starts as AFK and undecided, with prevPoints equal to its points, so it shows
     * no change.
     */
    void OnJoinPlayer(int playerID,String playerName,int playerPoints) {
        playerAFK[playerID] = true;
        roundTorg[playerID] = 0;
        points[playerID] =playerPoints;
        playersNames[playerID] = playerName;
        playerQuit[playerID] = false;
        prevPoints[playerID] = points[playerID];
        playerNames[playerID].setText(playersNames[playerID] + " (" + points[playerID] + ") ");
        playerNames[playerID].setColor(halfWhiteColor);
    }

    /**
     * Five seats need narrower spacing on the result screen.
     */
    @Override
    void LoadRoundResultList() {
        if (NUM_PLAYERS == 5) roundResultDX = 100;
        super.LoadRoundResultList();
    }

    /**
     * Surrender needs no action here; online, CanNotSurrender already refuses it.
     */
    @Override
    void OnSurrender(int surrenderPlayer) {

    }

}
