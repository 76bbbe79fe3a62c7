/*
 * Runs a betting card game scored to 21 against a rotating banker, for up to six seats, played
 * offline against computer seats or over the network. At round start NewRound picks the banker and
 * marks who takes part. OnEndDealCards and OnFirstBetRoundMove handle the banker's opening bank
 * and each challenger's stake. OnGameMove, SetMoveToBanker and FindWinner or TryWinnerLost then
 * play and settle the hand, and DropTableCards passes the turn to the next challenger or closes
 * the round. All of these share bank, points, roundTorg, tryWinPlayer, playerDeal and playerHand,
 * and every network seat number is turned into a local seat by subtracting myID and wrapping
 * around.
 */
package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.G21Agreed;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.cardPacks.cMainPack;
import com.raldavik.mkenin.agf.cardPacks.cPlayerCardPack;
import com.raldavik.mkenin.agf.gamedev.DynamicGameObject;
import com.raldavik.mkenin.agf.graph.GlyphObject;
import com.raldavik.mkenin.agf.graph.TextActor;
import com.raldavik.mkenin.agf.graph.cBaseBetList;
import com.raldavik.mkenin.agf.network.cNetworkClient;
import com.raldavik.mkenin.agf.network.cNetworkServer;
import com.raldavik.mkenin.agf.players.cPlayerComputer21;
import com.raldavik.mkenin.agf.players.cPlayerHuman;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.agf.statistic.cStatistic;
import com.raldavik.mkenin.agf.statistic.cStatistic21;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

public class c21Screen extends cBaseMultiplayerGameScreen {

    /**
     * Chip texture loaded in LoadResources and passed to every Fishka created on this screen, so
     * no chip can be built before resources are loaded.
     */
    TextureRegion fishkaTR;
    /**
     * Panel drawn behind the bank amount; bankPos below is both the point passed to
     * SetSpriteBounds for it and the target that chips fly to when gold goes into the bank.
     */
    Sprite bankSprite;
    Vector2 bankPos;
    GlyphObject bankGlyph;
    GlyphObject bankNumGlyph;
    /**
     * One label per seat holding that seat's current card total; InitRoundPoints replaces the
     * array every round, and the text is set whenever a card is drawn or a hand is settled.
     */
    GlyphObject[] roundPoints;

    /**
     * Only written to and read back from the save stream here; nothing else on this screen changes
     * it from zero.
     */
    int numDropTableCards = 0;
    /**
     * Seats taking part in the current round (roundTorg above -2 and not AFK), counted in NewRound
     * and decremented when a seat leaves mid-round; CalcBetDiapazon divides the bank by it to get
     * a challenger's minimum stake.
     */
    public int numPlayersInRound = 0;

    /**
     * Gold at stake in the bank; the banker's opening bet fills it, a challenger's loss adds the
     * stake and a win takes the stake out. When it drops to zero, DropTableCards ends the banker's
     * run.
     */
    public int bank = 0;
    /**
     * Set once the server has sent real gold amounts (HoldemCombMessage or JoinTo21Message); in
     * internet games NewRound opens the banker's bet only after that.
     */
    boolean internetGoldReceive = false;
    /**
     * Seat currently playing against the bank, or -1 between rounds; most settlement methods index
     * arrays with it, so they must run only while it is a valid seat.
     */
    int tryWinPlayer = -1;
    /**
     * True once the challenger has taken a card face down ("dark"); FindWinner then also judges
     * the hand by the total without that card, and TurnCards keeps that card hidden.
     */
    public boolean hiddenRound = false;
    int numRounds = 0;

    /**
     * Chip for the challenger's stake; it moves to the winner or to the bank on settlement. The
     * two below are the extra loss chip flying into the bank and the win chip flying out of it.
     * RunTimeUpdate nulls each one when its move ends.
     */
    Fishka tableFishka = null;
    Fishka tableFishkaSecond = null;
    Fishka tableFishkaBank = null;

    /**
     * Sized for the largest table of six seats so they can be indexed before NUM_PLAYERS is known.
     */
    boolean[] playerQuit = new boolean[6];
    boolean[] playerAFK = new boolean[6];
    /**
     * Per-seat state for the round: -2 means out of the round (quit, AFK, or no gold and not a
     * banker holding a bank), 0 means in the round with no stake yet, and a positive value is the
     * staked gold. playerNeedCards deals only to seats at exactly 0.
     */
    int[] roundTorg;

    /**
     * Label for the button shown to an AFK human with gold left, one entry per language and
     * indexed by GetLang().
     */
    String[] returnStr = {"Присоединиться", "Приєднатися", "Join"};
    GlyphObject returnButtonGlyph;
    GlyphObject addBankButtonGlyph;
    TextureRegion buttonTR;
    Sprite returnButtonSprite;

    /**
     * Gold every seat starts with in NewGame.
     */
    int startGold = 200;

    cBaseBetList secondBetList;
    /**
     * Bet dialog built by CreateFirstBetRoundList; used both for the banker's opening bank and for
     * each challenger's stake.
     */
    cBaseBetList firstBetList;
    cBaseBetList thirdBetList;
    /**
     * Set by FindWinner and cleared by DropTableCards; it is saved so that ReadGame and a late
     * join can run FindWinner again and rebuild a settled hand's display.
     */
    boolean finishRound = false;

    /**
     * Reallocated each round with one slot per seat and written to and read back from the save
     * stream; nothing else here reads it.
     */
    String[] toBankStr;
    Sprite hiddenListocheck;
    Sprite hitListocheck;
    GlyphObject hiddenGlyph;
    GlyphObject hitGlyph;
    GlyphObject stayGlyph;
    /**
     * Banker's opening bank for the current run; NewRound announces the last round once the bank
     * reaches three times this value.
     */
    int startBet = 0;
    /**
     * Set by the knock in NewRound; when the turn passes back to the banker with it set,
     * DropTableCards hands the whole bank to the banker and moves the bank to the next seat.
     */
    boolean lastRound = false;
    /**
     * minBet and maxBet bound the bet dialog and curBet is its current value; CalcBetDiapazon and
     * the opening-bank code fill them, and the OK button sends curBet as the move.
     */
    public int minBet = 0;
    public int maxBet = 0;
    int curBet = 0;
    Sprite stayListocheck;
    /**
     * Lets RenderGame draw the card totals before settlement (visual hint or human banker); it
     * only has an effect while tryWinPlayer is a valid seat.
     */
    boolean needRenderPoints = false;
    GlyphObject n21Glyph;
    GlyphObject lostGlyph;
    Sprite num21Listocheck;
    Sprite lostListocheck;
    int numTurns = 0;
    /**
     * Running totals of the human's gold won and lost across rounds, added to by CheckMaxWinLost
     * from points minus prevPoints.
     */
    int maxWin = 0;
    int maxLost = 0;
    /**
     * Point value for each card power index 0 to 8. Index 0 is worth 11 and is the card
     * CalcCardsPower treats as an ace; indices 1 to 3 (worth 4, 3, 2) are the cards counted as
     * faces for the five-face rule.
     */
    public int[] cardPowers = new int[]{11, 4, 3, 2, 10, 9, 8, 7, 6};
    /**
     * Rounds played since the bank was last taken or emptied; NewRound adds one and announces the
     * last round when it reaches 4.
     */
    int numFreeRounds = 0;
    /**
     * Card total of the human seat, kept so that the banker-only stay and hit limits (stayAfter17,
     * take15stay17) can be checked in rendering and touch handling.
     */
    int plPoints = 0;
    TextActor betListText;
    TextActor firstBetMaxText;
    Slider betSlider;
    Image plusImage;
    Image betLine;
    Image minusImage;

    /**
     * The screen starts in the game-over state so that the first start goes through NewGame, and
     * it turns off several base behaviours (round result panel, single winner, automatic move
     * sending).
     */
    public c21Screen(GdxGame game) {
        super(game, "g21", (byte) 25);
        showRoundResult = false;
        oneWinner = false;
        autoSendGameMove = false;
        playerCanMoveUse = false;
        gameOver = true;
        HideList();
        newGameResetPoints = false;

        // Sized for six seats so that code touching points before NewGame does not fail; NewGame
        // replaces it with one slot per seat.
        points = new int[6];

        // Online the pause between moves is 0.2 times the animation multiplier, offline 0.5 times;
        // a multiplier of 2 gives 0.4 s versus 1 s.
        if (onlineGame) pauseTimeValue = game.settings.globalAnimationMultipler * 0.2f;
        else pauseTimeValue = game.settings.globalAnimationMultipler * 0.5f;
    }

    /**
     * Counts the cards of the given suit by scanning the first numCards entries; an empty pack
     * gives 0.
     */
    public int GetNumSuit(cCardPack pack, int suit) {
        int res = 0;
        for (int i = 0; i < pack.numCards; i++)
            if (pack.cards[i].GetSuit() == suit) res++;
        return res;
    }

    // ---------------- VIRTUAL FUNCTIONS
    // ---------------------------------------------------------

    @Override
    void InitNumCardsOnSuit() {
        // Nine cards per suit; this matches the length of cardPowers and is the divisor used to
        // decode network card codes into suit and power.
        NUM_CARD = 9;
    }

    @Override
    void InitNumPlayers() {
        // Seat count comes from the agreed rules, so NewGame calls SetDefaults when the agreed
        // count changes.
        NUM_PLAYERS = gdxGame.settings.g21Agreed.players;
    }

    @Override
    void InitDealCards() {
        // One card is dealt to each player per round, one card at a time.
        NUM_CARDS_ON_PLAYER = 1;
        DEAL_CARDS_QUEUE = 1;
    }

    @Override
    void InitHumanPlayer() {

        // The human seat sits at the bottom centre: its pack runs from 200 left of centre to 100
        // right of it at y 0, fanned from 50 to -50 degrees, and is not sorted, so cards stay in
        // the order drawn.
        float StartX = GetScreenHalfWidth();
        float CardStep = CARD_WIDTH / 1.1f;

        playerPack = new cPlayerCardPack(StartX - 200, 0, StartX + 100, 0, gdxGame);
        players[0] = new cPlayerHuman(playerPack);
        playerPack.SetMaxDistances(CardStep, 0);
        playerPack.needSort = false;

        // This position reads checkedLength before it is assigned just below, so it uses the value
        // the pack had on construction.
        iconPos[0] = new Vector2(playerPack.x - CARD_WIDTH * playerSizeMultipler / 2, playerPack.y + CARD_HEIGHT * playerSizeMultipler / 2 + playerPack.checkedLength / 1.4f);

        playerPack.checkedLength = CARD_HEIGHT / 3;
        playerPack.SetAngle(50, -50);
    }

    @Override
    void InitComputerPlayers() {

        // Only seat counts 2 to 6 have a layout; after the chosen layout places the opponents,
        // every computer pack is set unsorted and drawn at 80% card size.
        if (players.length == 2)
            InitPlayers2();
        if (players.length == 3)
            InitPlayers3();
        if (players.length == 4)
            InitPlayers4();
        if (players.length == 5)
            InitPlayers5();
        if (players.length == 6)
            InitPlayers6();

        for (int i = 1; i < players.length; i++) {
            players[i].pack.needSort = false;
            players[i].pack.SetCardSize(CARD_WIDTH * 0.8f, CARD_HEIGHT * 0.8f);
        }
    }

    // ---------------- INIT CARD PACKS
    // ---------------------------------------------------------

    void InitPlayers2() {

        // Each layout moves the free pack to y 1000 before placing opponents.
        freePack.y = 1000;
        freePack.maxY = 1000;

        // соперник сверху
        players[1] = new cPlayerComputer21(new cCardPack(GetScreenHalfWidth() + 100, GetScreenHeight() - CARD_WIDTH / 4, GetScreenHalfWidth() - 100,
                GetScreenHeight() - CARD_WIDTH / 4), this);
        players[1].pack.SetAngle(220, 140);
        players[1].pack.zeroAngle = 180;
        players[1].pack.SetMaxDistances(CARD_WIDTH / 2, 0);
        iconPos[1] = new Vector2(players[1].pack.maxX - CARD_WIDTH / 3, players[1].pack.y - CARD_HEIGHT / 2);
        namePos[1] = new Vector2(players[1].pack.maxX + CARD_WIDTH / 4, players[1].pack.y - CARD_HEIGHT / 2);
    }

    /**
     * Three seats: one opponent on the left edge facing 270 degrees, stacked vertically, and one
     * at the top centre.
     */
    void InitPlayers3() {

        freePack.y = 1000;
        freePack.maxY = 1000;

        // соперник слева
        players[1] = new cPlayerComputer21(new cCardPack(CARD_WIDTH / 3, GetScreenHalfHeight() + 50, CARD_WIDTH / 3, GetScreenHalfHeight() - 200), this);
        players[1].pack.SetAngle(310, 190);
        players[1].pack.zeroAngle = 270;
        players[1].pack.SetMaxDistances(0, CARD_WIDTH / 2);
        // The left opponent's icon sits half a card height to the right of its pack, and the name
        // sits 50 above the icon.
        iconPos[1] = new Vector2(players[1].pack.x + CARD_HEIGHT / 1.9f, players[1].pack.y + 50);
        namePos[1] = new Vector2(iconPos[1].x, iconPos[1].y + 50);

        // соперник сверху
        players[2] = new cPlayerComputer21(new cCardPack(GetScreenHalfWidth() + 100, GetScreenHeight() - CARD_WIDTH / 4, GetScreenHalfWidth() - 100,
                GetScreenHeight() - CARD_WIDTH / 4), this);
        players[2].pack.SetAngle(220, 140);
        players[2].pack.zeroAngle = 180;
        players[2].pack.SetMaxDistances(CARD_WIDTH / 2, 0);
        iconPos[2] = new Vector2(players[2].pack.maxX - CARD_WIDTH / 3, players[2].pack.y - CARD_HEIGHT / 2);
        namePos[2] = new Vector2(players[2].pack.maxX + CARD_WIDTH / 4, players[2].pack.y - CARD_HEIGHT / 2);
    }

    /**
     * Four seats: opponents on the left, top and right edges; the right pack faces 90 degrees and
     * its name sits 40 below its icon.
     */
    void InitPlayers4() {

        freePack.y = 1000;
        freePack.maxY = 1000;

        // соперник слева
        players[1] = new cPlayerComputer21(new cCardPack(CARD_WIDTH / 3, GetScreenHalfHeight() + 50, CARD_WIDTH / 3, GetScreenHalfHeight() - 200), this);
        players[1].pack.SetAngle(310, 190);
        players[1].pack.zeroAngle = 270;
        players[1].pack.SetMaxDistances(0, CARD_WIDTH / 2);
        iconPos[1] = new Vector2(players[1].pack.x + CARD_HEIGHT / 1.9f, players[1].pack.y + 50);
        namePos[1] = new Vector2(iconPos[1].x, iconPos[1].y + 50);

        // соперник сверху
        players[2] = new cPlayerComputer21(new cCardPack(GetScreenHalfWidth() + 100, GetScreenHeight() - CARD_WIDTH / 4, GetScreenHalfWidth() - 100,
                GetScreenHeight() - CARD_WIDTH / 4), this);
        players[2].pack.SetAngle(220, 140);
        players[2].pack.zeroAngle = 180;
        players[2].pack.SetMaxDistances(CARD_WIDTH / 2, 0);
        iconPos[2] = new Vector2(players[2].pack.maxX - CARD_WIDTH / 3, players[2].pack.y - CARD_HEIGHT / 2);
        namePos[2] = new Vector2(players[2].pack.maxX + CARD_WIDTH / 4, players[2].pack.y - CARD_HEIGHT / 2);

        // соперник справа
        players[3] = new cPlayerComputer21(
                new cCardPack(GetScreenWidth() - CARD_WIDTH / 4, GetScreenHalfHeight() - 100, GetScreenWidth() - CARD_WIDTH / 4, GetScreenHalfHeight() + 100), this);
        players[3].pack.SetAngle(130, 10);
        players[3].pack.zeroAngle = 90;
        players[3].pack.SetMaxDistances(0, CARD_WIDTH / 2);
        iconPos[3] = new Vector2(players[3].pack.x - CARD_HEIGHT / 1.9f, players[3].pack.maxY + CARD_WIDTH / 4);
        namePos[3] = new Vector2(iconPos[3].x, iconPos[3].y - 40);

    }

    /**
     * Five seats: left, two top seats either side of centre (200 to 350 left and 150 to 300
     * right), and right.
     */
    void InitPlayers5() {

        freePack.y = 1000;
        freePack.maxY = 1000;

        // соперник слева
        players[1] = new cPlayerComputer21(new cCardPack(CARD_WIDTH / 3, GetScreenHalfHeight() + 50, CARD_WIDTH / 3, GetScreenHalfHeight() - 200), this);
        players[1].pack.SetAngle(310, 190);
        players[1].pack.zeroAngle = 270;
        players[1].pack.SetMaxDistances(0, CARD_WIDTH / 2);
        iconPos[1] = new Vector2(players[1].pack.x + CARD_HEIGHT / 1.9f, players[1].pack.y + 50);
        namePos[1] = new Vector2(iconPos[1].x, iconPos[1].y + 50);

        // соперник сверху
        players[2] = new cPlayerComputer21(new cCardPack(GetScreenHalfWidth() - 200, GetScreenHeight() - CARD_WIDTH / 4, GetScreenHalfWidth() - 350,
                GetScreenHeight() - CARD_WIDTH / 4), this);
        players[2].pack.SetAngle(220, 140);
        players[2].pack.zeroAngle = 180;
        players[2].pack.SetMaxDistances(CARD_WIDTH / 2, 0);
        iconPos[2] = new Vector2(players[2].pack.maxX - CARD_WIDTH / 3, players[2].pack.y - CARD_HEIGHT / 2);
        namePos[2] = new Vector2(players[2].pack.maxX + CARD_WIDTH / 4, players[2].pack.y - CARD_HEIGHT / 2);

        // соперник сверху
        players[3] = new cPlayerComputer21(new cCardPack(GetScreenHalfWidth() + 300, GetScreenHeight() - CARD_WIDTH / 4, GetScreenHalfWidth() + 150,
                GetScreenHeight() - CARD_WIDTH / 4), this);
        players[3].pack.SetAngle(220, 140);
        players[3].pack.zeroAngle = 180;
        players[3].pack.SetMaxDistances(CARD_WIDTH / 2, 0);
        iconPos[3] = new Vector2(players[3].pack.maxX - CARD_WIDTH / 3, players[3].pack.y - CARD_HEIGHT / 2);
        namePos[3] = new Vector2(players[3].pack.maxX + CARD_WIDTH / 4, players[3].pack.y - CARD_HEIGHT / 2);

        // соперник справа
        players[4] = new cPlayerComputer21(new cCardPack(GetScreenWidth() - CARD_WIDTH / 4, GetScreenHalfHeight() - 100, GetScreenWidth() - CARD_WIDTH / 4, GetScreenHalfHeight() + 100),
                this);
        players[4].pack.SetAngle(130, 10);
        players[4].pack.zeroAngle = 90;
        players[4].pack.SetMaxDistances(0, CARD_WIDTH / 2);
        iconPos[4] = new Vector2(players[4].pack.x - CARD_HEIGHT / 1.9f, players[4].pack.maxY + CARD_WIDTH / 4);
        namePos[4] = new Vector2(iconPos[4].x, iconPos[4].y - 40);

    }

    /**
     * Six seats: three top seats at 300 to 400 left of centre, at centre and at 400 to 500 right,
     * plus two stacked on the right edge; no name positions are set in this layout.
     */
    void InitPlayers6() {

        freePack.y = 1000;
        freePack.maxY = 1000;

        // соперник сверху
        players[1] = new cPlayerComputer21(
                new cCardPack(GetScreenHalfWidth() - 300, GetScreenHeight() - CARD_HEIGHT / 4, GetScreenHalfWidth() - 400, GetScreenHeight() - CARD_HEIGHT / 4), this);
        players[1].pack.SetAngle(220, 140);
        players[1].pack.zeroAngle = 180;
        players[1].pack.SetMaxDistances(CARD_WIDTH / 2, 0);
        iconPos[1] = new Vector2(players[1].pack.maxX - CARD_WIDTH / 3, players[1].pack.y - CARD_HEIGHT / 2);

        // соперник сверху
        players[2] = new cPlayerComputer21(
                new cCardPack(GetScreenHalfWidth() + 100, GetScreenHeight() - CARD_HEIGHT / 4, GetScreenHalfWidth(), GetScreenHeight() - CARD_HEIGHT / 4), this);
        players[2].pack.SetAngle(220, 140);
        players[2].pack.zeroAngle = 180;
        players[2].pack.SetMaxDistances(CARD_WIDTH / 2, 0);
        iconPos[2] = new Vector2(players[2].pack.maxX - CARD_WIDTH / 3, players[2].pack.y - CARD_HEIGHT / 2);

        // соперник сверху
        players[3] = new cPlayerComputer21(
                new cCardPack(GetScreenHalfWidth() + 500, GetScreenHeight() - CARD_HEIGHT / 4, GetScreenHalfWidth() + 400, GetScreenHeight() - CARD_HEIGHT / 4), this);
        players[3].pack.SetAngle(220, 140);
        players[3].pack.zeroAngle = 180;
        players[3].pack.SetMaxDistances(CARD_WIDTH / 2, 0);
        iconPos[3] = new Vector2(players[3].pack.maxX - CARD_WIDTH / 3, players[3].pack.y - CARD_HEIGHT / 2);

        // соперник ( правый верхний)
        players[4] = new cPlayerComputer21(
                new cCardPack(GetScreenWidth() - CARD_HEIGHT / 4, CARD_HEIGHT + 300, GetScreenWidth() - CARD_HEIGHT / 4, CARD_HEIGHT + 380), this);
        players[4].pack.SetAngle(150, 30);
        players[4].pack.zeroAngle = 90;
        players[4].pack.SetMaxDistances(0, CARD_WIDTH / 2);
        iconPos[4] = new Vector2(players[4].pack.x - CARD_HEIGHT / 1.95f, players[4].pack.y - CARD_WIDTH / 1.3f);

        // соперник ( правый нижний)
        players[5] = new cPlayerComputer21(new cCardPack(GetScreenWidth() - CARD_HEIGHT / 4, CARD_WIDTH, GetScreenWidth() - CARD_HEIGHT / 4, CARD_WIDTH + 80), this);
        players[5].pack.SetAngle(150, 30);
        players[5].pack.zeroAngle = 90;
        players[5].pack.SetMaxDistances(0, CARD_WIDTH / 2);
        iconPos[5] = new Vector2(players[5].pack.x - CARD_HEIGHT / 1.95f, players[5].pack.y - CARD_WIDTH / 1.3f);

    }

    // ---------------------- END INIT CARD PACK
    // ----------------------------------------------

    @Override
    void InitChatAnglesAndPos() {

        Vector2 chatSize = new Vector2(340, 150);
        Vector2 pos = players[0].pack.GetCenterPoint(true);
        pos.y += CARD_HEIGHT;
        pos.x += CARD_WIDTH;

        chatPlace[0] = new cChatPlace(0f, // угол
                pos, chatSize, 0);

        chatPosition[0] = players[0].pack.GetCenterPoint(true);
        chatPosition[0].y = pos.y;

        // With two seats the top opponent's bubble sits one card width below and right of its pack
        // centre; otherwise seat 1 is the left opponent and the bubble goes one card height to its
        // right.
        if (NUM_PLAYERS == 2) {
            pos = players[1].pack.GetCenterPoint(true);
            pos.y -= CARD_WIDTH;
            pos.x += CARD_WIDTH;
            chatPlace[1] = new cChatPlace(0f, // угол
                    pos, chatSize, 1);
        } else {
            pos = players[1].pack.GetCenterPoint(false);
            pos.y -= CARD_WIDTH / 2;
            pos.x += CARD_HEIGHT;
            chatPlace[1] = new cChatPlace(0f, // угол
                    pos, chatSize, 1);
        }

        if (NUM_PLAYERS > 2) {
            pos = players[2].pack.GetCenterPoint(false);
            pos.y -= CARD_WIDTH;
            pos.x += CARD_WIDTH;
            chatPlace[2] = new cChatPlace(0f, // угол
                    pos, chatSize, 1);

            if (NUM_PLAYERS == 4) {
                pos = players[3].pack.GetCenterPoint(false);
                pos.x -= CARD_HEIGHT;
                pos.y += CARD_WIDTH / 2;
                chatPlace[3] = new cChatPlace(0f, // угол
                        pos, chatSize, 2);
            }

            if (NUM_PLAYERS == 5) {
                pos = players[3].pack.GetCenterPoint(false);
                pos.y -= CARD_WIDTH;
                pos.x += CARD_WIDTH;
                chatPlace[3] = new cChatPlace(0f, // угол
                        pos, chatSize, 1);

                pos = players[4].pack.GetCenterPoint(false);
                pos.x -= CARD_HEIGHT;
                pos.y += CARD_WIDTH / 2;
                chatPlace[4] = new cChatPlace(0f, // угол
                        pos, chatSize, 2);
            }

            if (players.length == 6) {
                chatAngles[2] = 0;
                chatPosition[2] = new Vector2(0, 0);
                chatPosition[2].x = iconPos[2].x - CARD_WIDTH / 2;
                chatPosition[2].y = iconPos[2].y + CARD_WIDTH / 2;

                chatAngles[3] = 0;
                chatPosition[3] = new Vector2(0, 0);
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
        }

        // Sets an angle and anchor for every seat, replacing any earlier values: seat 1 turns 90
        // degrees with four or more seats, seat 2 turns 270 with three seats, and seat 3 turns 270
        // with four seats.
        for (int i = 0; i < NUM_PLAYERS; i++) {
            float ang = 0;

            if (i == 1) {
                if ((NUM_PLAYERS != 3) && (NUM_PLAYERS != 2))
                    ang = 90f;
            } else if (i == 2) {
                if (NUM_PLAYERS == 3)
                    ang = 270;
            } else if (i == 3) {
                if (NUM_PLAYERS == 4)
                    ang = 270;
            }

            Vector2 position = players[i].pack.GetCenterPoint(false);
            if (i == 0) // снизу
                position.y += 00;
            else {
                // With two or three seats the left and top opponents keep their centre, while
                // later seats shift half a card height left; with more seats seat 1 shifts right
                // and seats from 3 on shift left.
                if ((NUM_PLAYERS == 3) || (NUM_PLAYERS == 2)) {
                    if (i == 1)
                        position.y -= 00;
                    else
                        position.x -= CARD_HEIGHT / 2;
                }
                // для более чем 3 игроков
                else {
                    if (i == 1)
                        position.x += CARD_HEIGHT / 2;
                    else if (i == 2)
                        position.y -= 00;
                    else
                        position.x -= CARD_HEIGHT / 2;
                }
            }

            chatAngles[i] = ang;
            chatPosition[i] = position;
        }

        // особый случай - 6 игроков
        if (NUM_PLAYERS == 6) {
            chatAngles[1] = 0;
            chatPosition[1] = players[1].pack.GetCenterPoint(false);
            chatPosition[1].y = iconPos[1].y;

            // pos refers to the same vector as chatPosition[1], so the offsets applied to pos also
            // move that anchor; the same holds for the later seats in this block.
            pos = chatPosition[1];
            pos.y += CARD_HEIGHT * 0.5f;
            pos.x += CARD_WIDTH / 2;

            chatPlace[1] = new cChatPlace(0f, // угол
                    pos, chatSize, 1);


            pos = chatPosition[2];
            pos.y -= CARD_HEIGHT * 0.35f;
            pos.x -= CARD_HEIGHT * 0.7f;

            chatPlace[2] = new cChatPlace(0f, // угол
                    pos, chatSize, 3);


            pos = chatPosition[3];
            pos.y -= CARD_HEIGHT * 0.8f;
            pos.x -= CARD_WIDTH;

            chatPlace[3] = new cChatPlace(
                    0f, // угол
                    pos, chatSize, 3);


            pos = chatPosition[4];
            pos.y -= CARD_HEIGHT * 0.5f;
            pos.x -= CARD_HEIGHT;
            chatPlace[4] = new cChatPlace(
                    0f, // угол
                    pos, chatSize, 3);


            pos = chatPosition[5];
            pos.x -= CARD_HEIGHT;
            chatPlace[5] = new cChatPlace(
                    0f, // угол
                    pos, chatSize, 2);
        }
    }

    @Override
    public void SetDefaults() {
        // The base defaults run first, so the main pack, hint and timer positions set here replace
        // any it set.
        super.SetDefaults();

        tableHintPos = new Vector2(GetScreenHalfWidth(), GetScreenHalfHeight() - CARD_HEIGHT * 0.4f);

        // стопка главной колоды
        mainPack = new cMainPack(CARD_WIDTH / 2, GetScreenHeight() - CARD_HEIGHT / 2.5f, CARD_WIDTH / 2, GetScreenHeight() - CARD_HEIGHT / 2.5f);
        // The main pack is tilted -30 degrees with up to 5 degrees of random tilt per card and
        // drawn at 90% card size.
        mainPack.SetCardSize(CARD_WIDTH * 0.9f, CARD_HEIGHT * 0.9f);
        mainPack.SetAngle(-30f, -30f);
        mainPack.randomAngle = 5;
        mainPack.compose = false;


        // Large card multipliers shrink the main pack instead: a multiplier of 1.3 draws it at 0.7
        // of the card size.
        if (gdxGame.settings.globalCardMultipler > 1.1f) {
            mainPack.SetCardSize(CARD_WIDTH * (2f - gdxGame.settings.globalCardMultipler), CARD_HEIGHT * (2f - gdxGame.settings.globalCardMultipler));
        }

        timePos = new Vector2(GetScreenWidth() - 40, 40);
    }

    @Override
    void NewRound() {

        // не переворачиваем главную основную карту в колоде
        mainPack.rotateFirstCard = false;
        mainPack.turnFirstCard = false;

        showTimeDigits = true;
        // The banker is chosen before roundTorg is reset, so NextPlayer still sees the previous
        // round's exclusions.
        NewRoundSetPlayerDeal();

        tableFishka = null;
        needRenderPoints = false;

        InitRoundPoints();

        needDropTableCards = false;

        numFreeRounds++;

        hiddenRound = false;

        // First, quit and AFK seats are set to -2; then any seat with no gold is excluded too,
        // except the banker while the bank holds gold. A banker with 0 gold and a bank of 50 stays
        // in at 0.
        for (int i = 0; i < NUM_PLAYERS; i++) {
            players[i].pack.Reset();

            if (playerQuit[i] || playerAFK[i])
                roundTorg[i] = -2;
            else
                roundTorg[i] = 0;

            if ((roundTorg[i] > -2) && ((points[i] <= 0) && ((bank <= 0) || (i != playerDeal))))
                roundTorg[i] = -2;
            else if (roundTorg[i] > -2)
                roundTorg[i] = 0;
        }

        numTurns++;
        // roundTorg is ready before the base round setup runs; playerNeedCards reads it to decide
        // which seats receive cards.
        super.NewRound();

        hiddenRound = false;
        InitHiddenDialog();

        toBankStr = new String[NUM_PLAYERS];

        if (playerNames == null) {
            InitPlayerNames();
        }

        // The banker's name is yellow, AFK seats are half white, and everyone else is white.
        for (int i = 0; i < NUM_PLAYERS; i++) {
            players[i].pack.addAnimationTime = 0.5f;

            if (i == playerDeal)
                playerNames[i].setColor(Color.YELLOW);
            else {
                if (playerAFK[i])
                    playerNames[i].setColor(halfWhiteColor);
                else
                    playerNames[i].setColor(Color.WHITE);
            }
        }

        UpdatePlayersNames();
        tryWinPlayer = -1;
        // Snapshot of gold at round start; InitPointsList and CheckMaxWinLost compute the round's
        // gains and losses from it.
        System.arraycopy(points, 0, prevPoints, 0, NUM_PLAYERS);
        numPlayersInRound = 0;

        waitNewRound = false;

        for (int i = 0; i < NUM_PLAYERS; i++) {
            if ((roundTorg[i] > -2) && !playerAFK[i])
                numPlayersInRound++;
        }

        numRounds++;
        bankNumGlyph.setText(String.valueOf(bank));

        // если в раунде остался лишь один игрок
        if (numPlayersInRound == 1) {
            newGameStart = 0;
            processDealCard = false;

            for (int i = 0; i < NUM_PLAYERS; i++) {
                if ((roundTorg[i] > -2) && !playerAFK[i] && !playerQuit[i]) {
                    points[i] += bank;
                    UpdatePlayerName(i);

                    bank = 0;
                    UpdateBankGlyph();

                    if (!gdxGame.settings.internetGame) {
                        gameOver = true;
                        playerWin = i;
                        OnGameOver(playerWin);
                    }

                    numFreeRounds = 0;
                    SetRoundOver();
                    return;
                }
            }
        }
        else {

            // Offline, when the human seat is out of the round while others still play, the game
            // ends with seat 1 recorded as winner.
            if (!onlineGame && (roundTorg[0] == -2) && !gdxGame.settings.internetGame) {
                playerWin = 1;
                gameOver = true;
                OnGameOver(1);
                return;
            }

            // стук: четвёртый раунд подряд или банк вырос втрое
            if (numFreeRounds == 4) {
                AcceptPlayerChatMessage(playerDeal, new String[]{"стук", "стук", "knock"}[GetLang()], 3000);
                lastRound = true;
            } else if ((bank >= startBet * 3) && (bank > 0)) {
                AcceptPlayerChatMessage(playerDeal, new String[]{"стук", "стук", "knock"}[GetLang()], 3000);
                lastRound = true;
            }
        }

        // An empty bank means the banker must open one: the deal stops and the bet range is set
        // before the turn goes to the banker.
        if (bank == 0) {
            newGameStart = 0;
            processDealCard = false;
            gdxGame.playSound(gdxGame.assets.actionSound);

            // устанавливаем диапазон ставки

            maxBet = minBet = Math.min(gdxGame.settings.g21Agreed.minBankBet, points[playerDeal]);
            maxBet = Math.max(maxBet, points[playerDeal]);
            maxBet = Math.min(maxBet, gdxGame.settings.g21Agreed.minBankBet * 3);
            curBet = minBet;
            SetPlayerHand(playerDeal);
            // In internet games the opening bet waits until the server has sent gold amounts.
            if (!gdxGame.settings.internetGame || internetGoldReceive) {
                firstBetRound = true;
            }
        }
    }

    @Override
    void NewRoundSetPlayerDeal() {
        // Offline, or on the hosting server, a first banker is drawn at random and then moved on
        // by NextPlayer to the next eligible seat. Clients take the banker from network messages
        // instead.
        if ((!onlineGame && (playerDeal < 0)) || (gdxGame.netServer != null && (playerDeal < 0))) {
            // первый банкир выбирается случайно
            playerDeal = gdxGame.assets.rand.nextInt(NUM_PLAYERS);
            playerDeal = NextPlayer(playerDeal);
        } else if ((bank == 0) && (playerDeal >= 0) && ((points[playerDeal] <= 0) || playerQuit[playerDeal] || playerAFK[playerDeal])) // на случай вылета
            if (!onlineGame || (gdxGame.netServer != null))
                playerDeal = NextPlayer(playerDeal);
    }

    @Override
    void NewGame() {
        // Offline the settings are reloaded, and the layout is rebuilt when the agreed seat count
        // differs from the current one.
        HideList();
        if (!onlineGame)
            gdxGame.settings.load();

        if (gdxGame.settings.g21Agreed.players != NUM_PLAYERS)
            SetDefaults();

        // The hard rules turn off the on-screen card-total hint for the whole game.
        if (gdxGame.settings.g21Agreed.hardGame)
            GdxGame.visualCardHint = false;

        baseTimeToAutoMove = 20;

        finishRound = false;
        playerCanMoveUse = false;
        numFreeRounds = 0;
        startBet = 0;
        lastRound = false;
        playerWin = -1;

        ClearRoundOver();

        // не переворачиваем главную основную карту в колоде
        mainPack.rotateFirstCard = false;
        mainPack.turnFirstCard = false;
        bank = 0;

        // roundTorg and points are reallocated to the current seat count, and every seat starts
        // with startGold.
        roundTorg = new int[NUM_PLAYERS];

        points = new int[NUM_PLAYERS];
        for (int i = 0; i < NUM_PLAYERS; i++)
            points[i] = startGold;

        if (playerNames != null) {
            for (TextActor nam : playerNames)
                nam.setColor(Color.WHITE);
        }

        // Offline, a new game moves the banker to the next seat using the base rotation rather
        // than this class's eligibility check.
        if (!onlineGame && (playerDeal >= 0))
            playerDeal = super.NextPlayer(playerDeal);

        super.NewGame();

        // No trump suit is used.
        playerPack.SetSuitTrump(-1); // в 21 нет козыря

        gameDraw = false;

        ConstructPlayerPack(false);

    }

    @Override
    public void LoadResources() {
        super.LoadResources();

        int bgNum = gdxGame.settings.getGameBackground(cSettings.GAME_TYPE.g21);
        // The background image is cut to a 1024 by 682 region of the texture chosen for this game
        // type.
        backGroundTR = new TextureRegion(LoadTexture("backgrounds/games/" + gdxGame.settings.backgrounds.get(bgNum).name), 0, 0, 1024, 682);

        bankSprite = CreateSprite("universal/dialogFadeBack.png");

        // The bank panel sits at mid-height, left of centre, with a size given as fractions of the
        // screen height; its title is drawn above it and the amount inside it, left-aligned.
        bankPos = new Vector2(GetScreenHalfWidth() / 2.2f, GetScreenHalfHeight());
        SetSpriteBounds(bankSprite, bankPos.x, bankPos.y, GetScreenHeight() / 4, GetScreenHeight() / 16);
        bankSprite.setAlpha(0.9f);

        String[] bankTitle = new String[]{"Банк", "Банк", "Bank"};
        bankGlyph = new GlyphObject(gdxGame.segoeFontBold, bankTitle[GetLang()]);
        bankGlyph.setColor(Color.WHITE);
        bankGlyph.setScale(0.6f);
        bankGlyph.setPosition(bankSprite.getX(), bankSprite.getY() + bankSprite.getHeight() + 5, Align.bottomLeft);

        bankNumGlyph = new GlyphObject(gdxGame.segoeFontBold, "0");
        bankNumGlyph.setColor(Color.GOLDENROD);
        bankNumGlyph.setScale(0.75f);
        bankNumGlyph.setPosition(bankSprite.getX() + 10, bankSprite.getY() + bankSprite.getHeight() / 2, Align.left);

        LoadTexture("universal/suits.png");

        // The return button takes the size and centre of the base screen's AFK button.
        returnButtonSprite = CreateSprite(buttonTR = new TextureRegion(LoadTexture("universal/holdemButton.png"), 0, 0, 465, 256));
        returnButtonSprite.setSize(betAFKButSize.x, betAFKButSize.y);
        returnButtonSprite.setCenter(betAFKButPos.x, betAFKButPos.y);

        returnButtonGlyph = new GlyphObject(gdxGame.segoeFontBold, returnStr[GetLang()]);

        returnButtonGlyph.setScale(0.7f);
        returnButtonGlyph.setPosition(betAFKButPos.x, betAFKButPos.y, Align.center);

        addBankButtonGlyph = new GlyphObject(gdxGame.segoeFontBold, "");
        addBankButtonGlyph.setScale(0.6f);
        addBankButtonGlyph.setPosition(betAFKButPos.x, betAFKButPos.y, Align.center);

        fishkaTR = new TextureRegion(LoadTexture("universal/fishka.png"), 0, 0, 256, 256);

        Vector2 listTriangle = new Vector2(229, 84);

        // Action tags form a grid right of the human pack with rows 94 apart: hit at y 84 and stay
        // to its right, dark at y 178 above hit and overdraw above stay, and 21 at y 272. Hit is
        // about 236 right of the pack's maxX and stay about 475.
        Vector2 namePos2 = new Vector2(playerPack.maxX + listTriangle.x * 0.9f + 30, listTriangle.y);
        Vector2 namePos3 = new Vector2(playerPack.maxX + listTriangle.x * 0.9f + listTriangle.x + 40, listTriangle.y);
        Vector2 namePos1 = new Vector2(namePos2);
        namePos1.y += listTriangle.y + 10;

        Vector2 namePos4 = new Vector2(namePos1);
        namePos4.y += listTriangle.y + 10;
        Vector2 namePos5 = new Vector2(namePos3);
        namePos5.y += listTriangle.y + 10;

        hiddenGlyph = new GlyphObject(gdxGame.segoeFont, new String[]{"В темную", "В темну", "Dark"}[gdxGame.settings.language]);
        hiddenGlyph.setScale(0.5f);
        hiddenGlyph.setPosition(namePos1.x, namePos1.y + 10, Align.center);
        hiddenGlyph.setColor(textColor);
        hitGlyph = new GlyphObject(gdxGame.segoeFont, new String[]{"Еще", "Ще", "Hit"}[gdxGame.settings.language]);
        hitGlyph.setScale(0.5f);
        hitGlyph.setPosition(namePos2.x, namePos2.y + 10, Align.center);
        hitGlyph.setColor(textColor);
        stayGlyph = new GlyphObject(gdxGame.segoeFont, new String[]{"Хватит", "Досить", "Stay"}[gdxGame.settings.language]);
        stayGlyph.setScale(0.5f);
        stayGlyph.setPosition(namePos3.x, namePos3.y + 10, Align.center);
        stayGlyph.setColor(textColor);

        hiddenListocheck = CreateSprite("universal/listochek.png", 0, 0, 512, 205);
        hiddenListocheck.setSize(listTriangle.x, listTriangle.y);
        hiddenListocheck.setCenter(namePos1.x, namePos1.y);

        hitListocheck = CreateSprite("universal/listochek.png", 0, 0, 512, 205);
        hitListocheck.setSize(listTriangle.x, listTriangle.y);
        hitListocheck.setCenter(namePos2.x, namePos2.y);

        stayListocheck = CreateSprite("universal/listochek.png", 0, 0, 512, 205);
        stayListocheck.setSize(listTriangle.x, listTriangle.y);
        stayListocheck.setCenter(namePos3.x, namePos3.y);

        num21Listocheck = CreateSprite("universal/listochek.png", 0, 0, 512, 205);
        num21Listocheck.setSize(listTriangle.x, listTriangle.y);
        num21Listocheck.setCenter(namePos4.x, namePos4.y);

        lostListocheck = CreateSprite("universal/listochek.png", 0, 0, 512, 205);
        lostListocheck.setSize(listTriangle.x, listTriangle.y);
        lostListocheck.setCenter(namePos5.x, namePos5.y);

        n21Glyph = new GlyphObject(gdxGame.segoeFont, "21!");
        n21Glyph.setScale(0.5f);
        n21Glyph.setPosition(namePos4.x, namePos4.y + 10, Align.center);
        n21Glyph.setColor(textColor);

        lostGlyph = new GlyphObject(gdxGame.segoeFont, new String[]{"Перебор", "Перебір", "more 21"}[gdxGame.settings.language]);
        lostGlyph.setScale(0.5f);
        lostGlyph.setPosition(namePos5.x, namePos5.y + 10, Align.center);
        lostGlyph.setColor(textColor);

        // The bet dialog is built last, after the textures it uses are loaded.
        CreateFirstBetRoundList();
    }

    @Override
    void RenderPacks() {
        super.RenderPacks();
    }

    @Override
    void RenderGame(float deltaTime) {

        // While a seat has surrendered, a 220 by 100 banner is drawn centred on that seat's centre
        // point.
        if (SurrenderPlayer >= 0) {
            if (firstSurrender) {
                firstSurrender = false;
            }

            GetBatcher().draw(gdxGame.assets.sdausTextTextureRegion, playerCenterPoint[SurrenderPlayer].x - 110, playerCenterPoint[SurrenderPlayer].y - 50, 220f, 100f);
        }

        if (hiddenRound && (playerHand == 0) && !IsRoundOver())
            RenderWaitHidden();

        // Action tags show only on the human's turn during drawing; max5 hides hit and dark, and
        // stay hides the stay tag.
        if ((playerHand == 0) && startGameRound && !IsRoundOver()) {
            boolean max5 = (playerPack.numCards >= 5) && gdxGame.settings.g21Agreed.max5cards;
            boolean stay = false;

            if (playerDeal == 0) {
                // Human banker: stayAfter17 forbids hitting at 17 or more and staying below it.
                // take15stay17 forbids staying at exactly 15 and hitting at exactly 17.
                // Precedence is (15 and take15stay17) or (stayAfter17 and below 17). A full fifth
                // card with max5cards may always stay.
                stay = !max5 && ((plPoints == 15) && gdxGame.settings.g21Agreed.take15stay17 || (gdxGame.settings.g21Agreed.stayAfter17 && (plPoints < 17)));
                max5 = max5 || (gdxGame.settings.g21Agreed.stayAfter17 && // стоп на семнадцати
                        (plPoints >= 17)) || (gdxGame.settings.g21Agreed.take15stay17 && (plPoints == 17));
            }

            if (!max5) {
                hitListocheck.draw(GetBatcher());
                hitGlyph.draw(GetBatcher());
                // Dark is offered only when the human is not the banker.
                if (playerDeal != 0) { // игра в тёмную доступна только не банкиру
                    hiddenListocheck.draw(GetBatcher());
                    hiddenGlyph.draw(GetBatcher());
                }
            }

            if (!stay) {
                stayListocheck.draw(GetBatcher());
                stayGlyph.draw(GetBatcher());
            }

            // With the hard rules, a non-banker human must declare 21 or an overdraw, so those two
            // tags are shown as well.
            if (gdxGame.settings.g21Agreed.hardGame && (playerDeal > 0)) {
                num21Listocheck.draw(GetBatcher());
                lostListocheck.draw(GetBatcher());
                n21Glyph.draw(GetBatcher());
                lostGlyph.draw(GetBatcher());
            }
        }

        // An AFK human who still has gold sees the button that rejoins play.
        if (playerAFK[0] && (points[0] > 0)) {
            returnButtonSprite.draw(GetBatcher());
            returnButtonGlyph.draw(GetBatcher());
        }
        // Totals are drawn only while a challenger exists, and only when the hint is on, the
        // banker is the human, or the game is over.
        if ((needRenderPoints || gameOver) && (tryWinPlayer >= 0))
            RenderRoundPoints();

        if (tableFishka != null) {
            tableFishka.object.draw(GetBatcher());
            tableFishka.priceGlyph.draw(GetBatcher());
        }

        if (tableFishkaSecond != null) {
            tableFishkaSecond.object.draw(GetBatcher());
            tableFishkaSecond.priceGlyph.draw(GetBatcher());
        }

        if (tableFishkaBank != null) {
            tableFishkaBank.object.draw(GetBatcher());
            tableFishkaBank.priceGlyph.draw(GetBatcher());
        }
    }

    @Override
    void InitPlayersNamesColors() {
        for (TextActor nam : playerNames) {
        }
    }

    /**
     * Rebuilds every name label: old actors are first removed from the stage so repeated calls
     * leave no stale labels, and then one label per seat is placed next to its icon.
     */
    @Override
    void InitPlayerNames() {
        TextActor dest;

        if (playerNames != null) {
            for (TextActor nam : playerNames) {
                if (nam != null)
                    nam.remove();
            }
        }

        playerNames = new TextActor[NUM_PLAYERS];

        dest = new TextActor(gdxGame.segoeFontBold, playersNames[0]);
        dest.setScale(0.6f);
        dest.setPosition(iconPos[0].x + 50, iconPos[0].y, Align.left);
        stageDown.addActor(dest);
        playerNames[0] = dest;

        if (NUM_PLAYERS == 2) {
            dest = new TextActor(gdxGame.segoeFontBold, playersNames[1]);
            dest.setScale(0.6f);
            dest.setPosition(iconPos[1].x + 50, iconPos[1].y, Align.left);
            stageDown.addActor(dest);
            playerNames[1] = dest;
        } else if (NUM_PLAYERS == 3) {
            dest = new TextActor(gdxGame.segoeFontBold, playersNames[1]);
            dest.setScale(0.6f);
            // Left-side names are turned 90 degrees and right-side names 270 degrees so they run
            // along the table edge.
            dest.setRotation(90f);
            dest.setPosition(iconPos[1].x, iconPos[1].y - 50, Align.right);
            stageDown.addActor(dest);
            playerNames[1] = dest;

            dest = new TextActor(gdxGame.segoeFontBold, playersNames[2]);
            dest.setScale(0.6f);
            dest.setPosition(iconPos[2].x + 50, iconPos[2].y, Align.left);
            stageDown.addActor(dest);
            playerNames[2] = dest;
        } else if (NUM_PLAYERS == 4) {
            dest = new TextActor(gdxGame.segoeFontBold, playersNames[1]);
            dest.setScale(0.6f);
            dest.setRotation(90f);
            dest.setPosition(iconPos[1].x, iconPos[1].y - 50, Align.right);
            stageDown.addActor(dest);
            playerNames[1] = dest;

            dest = new TextActor(gdxGame.segoeFontBold, playersNames[2]);
            dest.setScale(0.6f);
            dest.setPosition(iconPos[2].x + 50, iconPos[2].y, Align.left);
            stageDown.addActor(dest);
            playerNames[2] = dest;

            dest = new TextActor(gdxGame.segoeFontBold, playersNames[3]);
            dest.setScale(0.6f);
            dest.setRotation(270f);
            dest.setPosition(iconPos[3].x, iconPos[3].y - 50, Align.left);
            stageDown.addActor(dest);
            playerNames[3] = dest;
        } else if (NUM_PLAYERS == 5) {
            dest = new TextActor(gdxGame.segoeFontBold, playersNames[1]);
            dest.setScale(0.6f);
            dest.setRotation(90f);
            dest.setPosition(iconPos[1].x, iconPos[1].y - 50, Align.right);
            stageDown.addActor(dest);
            playerNames[1] = dest;

            dest = new TextActor(gdxGame.segoeFontBold, playersNames[2]);
            dest.setScale(0.6f);
            dest.setPosition(iconPos[2].x + 50, iconPos[2].y, Align.left);
            stageDown.addActor(dest);
            playerNames[2] = dest;

            dest = new TextActor(gdxGame.segoeFontBold, playersNames[3]);
            dest.setScale(0.6f);
            dest.setPosition(iconPos[3].x + 50, iconPos[3].y, Align.left);
            stageDown.addActor(dest);
            playerNames[3] = dest;

            dest = new TextActor(gdxGame.segoeFontBold, playersNames[4]);
            dest.setScale(0.6f);
            dest.setRotation(270f);
            dest.setPosition(iconPos[4].x, iconPos[4].y - 50, Align.left);
            stageDown.addActor(dest);
            playerNames[4] = dest;
        } else if (NUM_PLAYERS == 6) {
            dest = new TextActor(gdxGame.segoeFontBold, playersNames[1]);
            dest.setScale(0.6f);
            dest.setRotation(0f);
            dest.setPosition(iconPos[1].x + 30, iconPos[1].y, Align.left);
            stageDown.addActor(dest);
            playerNames[1] = dest;

            dest = new TextActor(gdxGame.segoeFontBold, playersNames[2]);
            dest.setScale(0.6f);
            dest.setPosition(iconPos[2].x + 30, iconPos[2].y, Align.left);
            stageDown.addActor(dest);
            playerNames[2] = dest;

            dest = new TextActor(gdxGame.segoeFontBold, playersNames[3]);
            dest.setScale(0.6f);
            dest.setPosition(iconPos[3].x + 30, iconPos[3].y, Align.left);
            stageDown.addActor(dest);
            playerNames[3] = dest;

            dest = new TextActor(gdxGame.segoeFontBold, playersNames[4]);
            dest.setScale(0.6f);
            dest.setRotation(270f);
            dest.setPosition(iconPos[4].x, iconPos[4].y + 30, Align.right);
            stageDown.addActor(dest);
            playerNames[4] = dest;

            dest = new TextActor(gdxGame.segoeFontBold, playersNames[5]);
            dest.setScale(0.6f);
            dest.setRotation(270f);
            dest.setPosition(iconPos[5].x, iconPos[5].y + 30, Align.right);
            stageDown.addActor(dest);
            playerNames[5] = dest;
        }
    }

    /**
     * Sets the bet dialog's range for the seat about to bet. The banker's range matches the
     * opening-bank range. A challenger may stake from the bank split evenly over the seats in the
     * round up to the whole bank, both capped by the challenger's gold. numPlayersInRound must be
     * non-zero for the division.
     */
    void CalcBetDiapazon(int hand) {
        // устанавливаем диапазон ставки

        if (hand == playerDeal) {
            maxBet = minBet = Math.min(gdxGame.settings.g21Agreed.minBankBet, points[playerDeal]);
            maxBet = Math.max(maxBet, points[playerDeal]);
            maxBet = Math.min(maxBet, gdxGame.settings.g21Agreed.minBankBet * 3);
            curBet = minBet;
        } else {
            // With a bank of 30, four seats and 200 gold the range is 7 to 30; with a bank of 3
            // the split gives 0, so the next line raises the minimum to 3.
            minBet = Math.min(bank / numPlayersInRound, points[hand]);
            maxBet = Math.min(bank, points[hand]);
            if (minBet == 0) minBet = Math.min(bank, points[hand]);
            curBet = minBet;
        }
    }

    @Override
    void OnEndDealCards() {
        super.OnEndDealCards();

        // The banker's dealt card is turned face up for everyone.
        if (players[playerDeal].pack.numCards > 0) {
            players[playerDeal].pack.GetLastCard().turned = false;
        }

        // An empty bank sends the turn to the banker to open it; otherwise the next eligible seat
        // after the banker becomes the challenger and is given its stake range.
        if (bank == 0) {
            // устанавливаем диапазон ставки
            maxBet = minBet = Math.min(gdxGame.settings.g21Agreed.minBankBet, points[playerDeal]);
            maxBet = Math.max(maxBet, points[playerDeal]);
            maxBet = Math.min(maxBet, gdxGame.settings.g21Agreed.minBankBet * 3);
            curBet = minBet;

            SetPlayerHand(playerDeal);
        } else {
            int nextPl = NextPlayer(playerDeal);
            CalcBetDiapazon(nextPl);
            SetPlayerHand(nextPl);

            tryWinPlayer = playerHand;
        }

        pauseTime = pauseTimeValue;
        startGameRound = false;
        firstBetRound = true;
    }

    @Override
    void DrawTable() {
        bankSprite.draw(GetBatcher());
        bankGlyph.draw(GetBatcher());

        bankNumGlyph.draw(GetBatcher());
    }

    /**
     * Applies a drawing-phase move code: 1 hits, 2 hits face down (dark), 3 declares 21, 4
     * declares an overdraw, and a non-positive code (stay sends -1) ends the seat's drawing. The
     * move is broadcast before it is applied so every table applies it in the same order.
     */
    @Override
    void OnGameMove(int hand) {
        if (NeedSendMessage())
            SendMessage(CreateBet1000Message(hand));

        Gdx.app.log("21 game", "receive move: " + hand);

        if (hand > 0) {

            // объявление 21
            if (hand == 3) {
                // A correct declaration of 21 goes straight to settlement. A wrong one loses the
                // stake, and a total over 21 also costs the extra penalty: declaring at 19 loses
                // only the stake, at 23 it loses more.
                int points = CalcCardsPower(players[playerHand].pack);
                roundPoints[playerHand].setText(String.valueOf(points));

                if (points == 21) {
                    AcceptPlayerChatMessage(playerHand, new String[]{"Очко!", "Очко!", "21!"}[GetLang()], 1000);
                    FindWinner();
                } else {
                    AcceptPlayerChatMessage(playerHand, new String[]{"Ошибка объявления 21", "Помилка оголошення 21", "Error say 21"}[GetLang()], 1000);
                    TryWinnerLost(points >= 21);
                }
                return;
            } else if (hand == 4) {
                // An overdraw declaration is treated as a plain loss of the stake without checking
                // the total.
                AcceptPlayerChatMessage(playerHand, new String[]{"Перебор", "Перебір", "more 21"}[GetLang()], 1000);
                TryWinnerLost(false);
                return;
            } else {
                // взять ещё одну карту из основной колоды
                cCard card = mainPack.TakeCard(0);
                // The card is shown face up for the human's own open hit and for every banker
                // card; challengers' cards stay hidden from other seats, and a dark card stays
                // hidden even from its owner.
                if ((playerHand == 0) && (hand < 2) || (playerHand == playerDeal)) // карта открыта своему игроку (не в тёмную) и банкиру
                    card.turned = false;

                players[playerHand].pack.AddCard(card);
                gdxGame.playSound(gdxGame.assets.moveCardSound);

                int points = CalcCardsPower(players[playerHand].pack);
                if ((playerHand == 0) && (playerDeal == 0))
                    plPoints = points;

                roundPoints[playerHand].setText(String.valueOf(points));

                // A dark card ends the challenger's drawing at once and passes the turn to the
                // banker.
                if (hand == 2) {
                    AcceptPlayerChatMessage(playerHand, new String[]{"В темную", "В темну", "Dark"}[GetLang()], 1000);
                    hiddenRound = true;
                    SetMoveToBanker();
                    return;
                } else if (!gdxGame.settings.g21Agreed.hardGame || (playerHand == playerDeal)) {
                    if (points >= 21)
                        FindWinner();
                }
            }
        } else {
            // The banker standing settles the hand; a challenger standing passes the turn to the
            // banker.
            if (playerHand == playerDeal)
                FindWinner();
            else // ход банкиру
            {
                Gdx.app.log("21 game", "Set move to banker");
                SetMoveToBanker();
            }
        }

        // Offline the pause after a move is three times longer than online.
        if (onlineGame) {
            pauseTime = pauseTimeValue;
            constPauseTime = constPauseValue;
        } else {
            pauseTime = pauseTimeValue * 3;
            constPauseTime = constPauseValue;
        }
    }

    /**
     * Gives the turn to the banker and deals one face-up card at once, so the banker plays the
     * challenger with at least two cards. A total of 21 or more settles straight away.
     */
    void SetMoveToBanker() {
        SetPlayerHand(playerDeal);

        cCard card = mainPack.TakeCard(0);
        card.turned = false;
        players[playerHand].pack.AddCard(card);

        gdxGame.playSound(gdxGame.assets.moveCardSound);

        int points = CalcCardsPower(players[playerHand].pack);
        // plPoints tracks the human's total only when the human is the banker, which is when the
        // stay and hit limits apply.
        if (playerHand == 0)
            plPoints = points;

        roundPoints[playerHand].setText(String.valueOf(points));

        if (GdxGame.visualCardHint && (playerDeal == 0))
            needRenderPoints = true;

        if (points >= 21) {
            FindWinner();
        }
    }

    /**
     * Picks a move for the human seat, for the timer or test mode, by asking a temporary computer
     * player built on the human's pack: a stake amount during the bet round, otherwise a drawing
     * move code.
     */
    @Override
    int AutoMove() {
        cPlayerComputer21 compPlayer = new cPlayerComputer21(playerPack, this);
        if (firstBetRound) {
            firstBetList.hide();
            return compPlayer.FirstBet();
        } else
            return compPlayer.Attack();
    }

    /**
     * Matches the tag visibility rules in RenderGame, so only tags that are drawn react. Each
     * touch sets playerNetMove and then calls GameMove(0), which uses it as the human's move.
     */
    @Override
    void OnTouchDownPlayerMove(Vector2 touchPoint) {
        if (startGameRound && !IsRoundOver()) {

            boolean max5 = ((playerPack.numCards >= 5) && gdxGame.settings.g21Agreed.max5cards);
            boolean stay = false;

            if (playerDeal == 0) {
                stay = !max5 && (((plPoints == 15) && gdxGame.settings.g21Agreed.take15stay17) || (gdxGame.settings.g21Agreed.stayAfter17 && (plPoints < 17)));
                max5 = max5 || ((gdxGame.settings.g21Agreed.stayAfter17) && (plPoints >= 17)) || (gdxGame.settings.g21Agreed.take15stay17 && (plPoints == 17));
            }

            if (!max5) {
                // Hit and dark are mutually exclusive through the else, and dark also checks that
                // the human is not the banker.
                if (hitListocheck.getBoundingRectangle().contains(touchPoint)) // взять ещё одну карту из основной колоды
                {
                    playerNetMove = 1;
                    GameMove(0);
                } else if (hiddenListocheck.getBoundingRectangle().contains(touchPoint))
                    if (playerDeal != 0) {
                        playerNetMove = 2;
                        GameMove(0);
                    }
            }

            if (!stay && stayListocheck.getBoundingRectangle().contains(touchPoint)) {
                playerNetMove = -1;
                GameMove(0);
            }

            if (gdxGame.settings.g21Agreed.hardGame && (playerDeal > 0)) {
                if (num21Listocheck.getBoundingRectangle().contains(touchPoint)) {
                    playerNetMove = 3;
                    GameMove(0);
                } else if (lostListocheck.getBoundingRectangle().contains(touchPoint)) {
                    playerNetMove = 4;
                    GameMove(0);
                }
            }
        }
    }

    /**
     * Runs the deferred DropTableCards once when settlement has asked for it and reports that the
     * wait was used; the flag is cleared first so it runs only once.
     */
    @Override
    boolean TimerWaitMove(float deltaTime) {
        if (needDropTableCards) {
            needDropTableCards = false;
            DropTableCards();

            return true;
        }

        return false;
    }

    /**
     * Adds the human's gold change since the round-start snapshot to the running totals: 200
     * before and 170 after adds 30 to maxLost.
     */
    void CheckMaxWinLost() {
        if ((points == null) || (prevPoints == null))
            return;

        int dx = points[0] - prevPoints[0];

        if (dx > 0)
            maxWin += dx;
        else if (dx < 0)
            maxLost += Math.abs(dx);
    }

    @Override
    cStatistic getStatisticClass() {
        return new cStatistic21();
    }

    /**
     * Copies the agreed rules between the base class field and the settings in both directions;
     * both sides must hold a G21Agreed.
     */
    @Override
    void LoadAgreed() {
        gdxGame.settings.g21Agreed = (G21Agreed) gameAgreed;
    }

    @Override
    void InitAgreed() {
        gameAgreed = gdxGame.settings.g21Agreed;
    }

    // -----------ЧЕРЕДОВАНИЕ
    // ------------------------------------------------------------------

    @Override
    void SetPlayerHand(int hand) {
        super.SetPlayerHand(hand);
        // When the turn reaches the human with a usable range, the bet dialog is reset to that
        // range; a minBet of 0 means there is nothing to stake, so it is skipped.
        if ((hand == 0) && !gameOver && !IsRoundOver() && (minBet > 0)) {
            InitFirstBetRoundList();
        }
    }

    // ------------------------------------------------------------------------------------------------------------------
    // - INTERNET FUNCS & MESSAGES
    // --------------------------------------------------

    @Override
    void CheckSpecialMessage(Object msg) {
        cSocketMessage.cSpecialMessage spMsg = (cSocketMessage.cSpecialMessage) msg;
        int pl = spMsg.code - myID;

        if (pl < 0)
            pl += players.length;

        if (spMsg.idMsg == 0) {
            OnExitPlayer(pl);
            chatDisabled[pl] = false;
        } else if (spMsg.idMsg == 1)
            ClearAFK(pl);
        else if (spMsg.idMsg == 2)
            playerAFK[pl] = true;
    }

    /**
     * On the server, the sending client's id plus one is used as the seat code in place of any
     * code the message carried.
     */
    @Override
    void CheckSpecialMessageServer(cNetworkServer.cMessageClient msg) {
        cSocketMessage.cSpecialMessage spMsg = (cSocketMessage.cSpecialMessage) msg.message;
        CheckSpecialMessage(new cSocketMessage.cSpecialMessage(spMsg.idMsg, msg.id + 1));
    }

    /**
     * Returns the move code carried in the bet field of a Bet1000Message, or 0 when no message or
     * another type is waiting, so 0 means no move yet; internet clients confirm receipt with
     * SendProcessOK.
     */
    @Override
    public int CheckMessageMove() {

        Object msg = GetNetMessage();

        if (msg == null)
            return 0;

        if (msg.getClass() == cSocketMessage.Bet1000Message.class) {
            cSocketMessage.Bet1000Message bet1000 = (cSocketMessage.Bet1000Message) msg;
            lastMessageID = bet1000.id;
            gdxGame.playSound(gdxGame.assets.actionSound);

            if (gdxGame.settings.internetGame && (gdxGame.netClient != null))
                gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage) msg).id);

            int hand = bet1000.bet;
            DestroyMessage(bet1000);

            return hand;
        }

        return 0;
    }

    // ---------------- SAVE & LOAD
    // ---------------------------------------------------------
    @Override
    void WriteGame(ObjectOutputStream ostream) throws IOException {
        super.WriteGame(ostream);

        WritePack(tablePack, ostream);

        ostream.writeUnshared(numDropTableCards);
        ostream.writeUnshared(numPlayersInRound);
        ostream.writeUnshared(bank);
        ostream.writeUnshared(roundTorg);
        ostream.writeUnshared(tryWinPlayer);
        ostream.writeUnshared(toBankStr);

        ostream.writeUnshared(hiddenRound);

        ostream.writeUnshared(needDropTableCards);
        ostream.writeUnshared(needRenderPoints);
        ostream.writeUnshared(startBet);
        ostream.writeUnshared(lastRound);
        ostream.writeUnshared(finishRound);
        ostream.writeUnshared(hiddenRound);
    }

    /**
     * Reads back exactly what WriteGame wrote, then rebuilds everything derived from it: the bet
     * dialog, the human total, total labels, name colours and bet range, plus a FindWinner replay
     * if the hand was settled. Any exception, such as a type mismatch, makes the load fail.
     */
    @Override
    boolean ReadGame(ObjectInputStream istream) throws IOException {
        if (!super.ReadGame(istream))
            return false;

        try {
            if (!ReadPack(tablePack, istream))
                return false;

            numDropTableCards = (Integer) istream.readUnshared();
            numPlayersInRound = (Integer) istream.readUnshared();
            bank = (Integer) istream.readUnshared();
            roundTorg = (int[]) istream.readUnshared();
            tryWinPlayer = (Integer) istream.readUnshared();
            toBankStr = (String[]) istream.readUnshared();

            hiddenRound = (Boolean) istream.readUnshared();

            needDropTableCards = (Boolean) istream.readUnshared();
            needRenderPoints = (Boolean) istream.readUnshared();
            startBet = (Integer) istream.readUnshared();
            lastRound = (Boolean) istream.readUnshared();
            finishRound = (Boolean) istream.readUnshared();
            hiddenRound = (Boolean) istream.readUnshared();

            if (firstBetRound) InitFirstBetRoundList();

            // playerHand must be a valid seat in a loaded game, since the pack is read without a
            // check.
            plPoints = CalcCardsPower(players[playerHand].pack);
            InitRoundPoints();
            UpdatePlayersNames();
            if (finishRound)
                FindWinner();

            if (playerDeal >= 0) playerNames[playerDeal].setColor(Color.YELLOW);
            if (playerHand >= 0) CalcBetDiapazon(playerHand);

            if (gdxGame.settings.g21Agreed.hardGame) GdxGame.visualCardHint = false;
            // After loading, the human challenger's dark card is turned face down again.
            if (hiddenRound && (tryWinPlayer == 0) && (playerPack.numCards > 0)) playerPack.cards[playerPack.numCards - 1].turned = true;
            if (firstBetRound && (playerHand == 0)) InitFirstBetRoundList();

            UpdateBankGlyph();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    boolean InitGameIcons() {

        if (!super.InitGameIcons())
            return false;

        InitGameIconRules("21");
        return true;

    }

    // --------------- END SAVE & LOAD
    // -----------------------------------------------
    // ---------------------------------------------------------------

    // ------------------------------------------------------------------------------------------------------------------
    // - GAME
    // FUNCTIONS-------------------------------------------------------------------------------------------------------------------

    void InitHiddenDialog() {
    }

    @Override
    void InitRoundResultPoints(boolean draw) {

    }

    @Override
    void InitSomePlayersValues() {
    }

    @Override
    void OnExit() {
    }

    @Override
    void RenderRoundResult() {
    }

    @Override
    void RenderRoundResultAdd() {
    }

    void RenderWaitHidden() {
    }

    /**
     * Polls for the answer to a dark play; when one arrives it clears playerNetMove and broadcasts
     * the answer, and applying it is left to the caller.
     */
    void WaitHiddenGame(int hand) {
        if (hand == 0)
            hand = PlayerWaitHidden();

        if (hand != 0) {
            playerNetMove = 0;
            if (NeedSendMessage()) { // сообщаем о ходе игрокам
                SendMessage(CreateBet1000Message(hand));
            }
        }
    }

    /**
     * Human seat (typePlayer 0): -1 when out of gold, otherwise the touched move or a single
     * automatic move. Computer seats answer locally offline or on the hosting server, and anything
     * else is read from the network.
     */
    int PlayerWaitHidden() {
        if (players == null)
            return 0;

        if (players[playerHand].typePlayer == 0) {
            if (IsCanPlay(playerHand) == false) {
                return -1;
            }

            if (!testMode && !autoMove) {
                return playerNetMove;
            } else {
                autoMove = false;
                return AutoMove();
            }
        } else if (!onlineGame)
            return ((cPlayerComputer21) players[playerHand]).HiddenAnswer();
        else if ((gdxGame.netServer != null) && NeedSendMessage()) {
            return ((cPlayerComputer21) players[playerHand]).HiddenAnswer();
        } else {
            return CheckMessageWaitHidden();
        }
    }

    /**
     * Same decoding as CheckMessageMove without the sound: a Bet1000Message yields its code,
     * anything else 0.
     */
    public int CheckMessageWaitHidden() {
        Object msg = GetNetMessage();

        if (msg == null)
            return 0;

        if (msg.getClass() == cSocketMessage.Bet1000Message.class) {
            cSocketMessage.Bet1000Message bet1000 = (cSocketMessage.Bet1000Message) msg;
            lastMessageID = bet1000.id;

            if (gdxGame.settings.internetGame && (gdxGame.netClient != null))
                gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage) msg).id);

            int hand = bet1000.bet;
            DestroyMessage(bet1000);
            return hand;
        }

        return 0;
    }

    @Override
    public int CheckMessageFirstBet() {
        Object msg = GetNetMessage();

        if (msg == null)
            return 0;

        if (msg.getClass() == cSocketMessage.Bet1000Message.class) {
            cSocketMessage.Bet1000Message bet1000 = (cSocketMessage.Bet1000Message) msg;
            lastMessageID = bet1000.id;

            // The action sound plays only when the last seat sends its bet.
            int pl = NUM_PLAYERS - 1;
            if (playerHand == pl)
                gdxGame.playSound(gdxGame.assets.actionSound);

            if (gdxGame.settings.internetGame && (gdxGame.netClient != null))
                gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage) msg).id);

            int hand = bet1000.bet;
            DestroyMessage(bet1000);

            return hand;
        }

        return 0;
    }

    // ---------------- CHECK SYSTEM MESSAGES
    // --------------------------------------------------------------------------------

    @Override
    boolean CheckSystemMessage(Object msg) {

        // Join, exit, AFK and AFK-cleared messages carry an absolute seat that is turned into a
        // local one the same way as in CheckSpecialMessage.
        if (msg.getClass() == cSocketMessage.PlayerJoinToGameMessage.class) {
            cSocketMessage.PlayerJoinToGameMessage joinMsg = (cSocketMessage.PlayerJoinToGameMessage) msg;
            int i = joinMsg.place - myID;
            if (i < 0)
                i += players.length;
            OnJoinPlayer(i, joinMsg.name, joinMsg.gold);
            return true;
        } else if (msg.getClass() == cSocketMessage.cPlayerExit.class) {
            cSocketMessage.cPlayerExit plExit = (cSocketMessage.cPlayerExit) msg;
            int i = plExit.plID - myID;
            if (i < 0)
                i += players.length;
            OnExitPlayer(i);
            return true;
        } else if (msg.getClass() == cSocketMessage.cPlayerAFK.class) {
            cSocketMessage.cPlayerAFK plAFK = (cSocketMessage.cPlayerAFK) msg;
            int i = plAFK.plID - myID;
            if (i < 0)
                i += players.length;

            if (playerNames[i] != null)
                playerNames[i].setColor(halfWhiteColor);
            playerAFK[i] = true;
            return true;
        } else if (msg.getClass() == cSocketMessage.cPlayerAFKClear.class) {
            cSocketMessage.cPlayerAFKClear plAFK = (cSocketMessage.cPlayerAFKClear) msg;
            int i = plAFK.plID - myID;
            if (i < 0)
                i += players.length;

            ClearAFK(i);
            return true;
        } else if (msg.getClass() == cSocketMessage.HoldemCombMessage.class) {
            // Gold for all seats in server order is rotated into local order: with three seats and
            // myID 1, local seats 0, 1, 2 take entries 1, 2, 0. The banker's bet range and dialog
            // are then rebuilt, and the first bet round opens.
            cSocketMessage.HoldemCombMessage comb = (cSocketMessage.HoldemCombMessage) msg;
            int plID = myID;

            for (int i = 0; i < players.length; i++) {
                if (plID < comb.combCode.length) {
                    points[i] = comb.combCode[plID];
                }

                plID++;
                if (plID >= players.length)
                    plID = 0;
            }

            System.arraycopy(points, 0, prevPoints, 0, NUM_PLAYERS);

            CalcBetDiapazon(playerDeal);
            InitFirstBetRoundList();

            firstBetRound = true;

            internetGoldReceive = true;

            UpdatePlayerName(0);
            numRounds = 2;

            return true;
        } else
            return super.CheckSystemMessage(msg);
    }

    /**
     * Quit seats show an empty label; the others go through UpdatePlayerName.
     */
    void UpdatePlayersNames() {
        for (int i = 0; i < NUM_PLAYERS; i++) {
            if (playerNames == null)
                continue;

            if (playerQuit[i]) {
                playerNames[i].setText("");
            } else
                UpdatePlayerName(i);
        }
    }

    @Override
    void SetRoundOver() {

        // In internet play, every round end sends all seats' gold in local order as a
        // HoldemCombMessage.
        if (onlineGame && gdxGame.settings.internetGame) {
            cSocketMessage.HoldemCombMessage combMsg = new cSocketMessage.HoldemCombMessage();
            combMsg.combCode = new int[NUM_PLAYERS];

            for (int i = 0; i < NUM_PLAYERS; i++) {
                combMsg.combCode[i] = points[i];
            }

            SendMessage(combMsg);
        }

        showTimeDigits = false;
        // The turn is parked on the human seat and both betting and drawing stop; the timestamp
        // starts the wait that CheckAutoNewRoundOrGame uses before sending ready.
        SetPlayerHand(0);
        startGameRound = false;
        firstBetRound = false;
        timeToRoundOver = System.currentTimeMillis();

        if (firstBetList != null)
            firstBetList.hide();

        super.SetRoundOver();
    }

    /**
     * Removes a seat that left and settles any money it affects, then shows a toast in each
     * language. A seat that leaves between rounds or while already out only matters if it was the
     * banker (its cards go back and the bank is split) or if it leaves one eligible seat, which
     * then takes the bank.
     */
    void OnExitPlayer(int pl) {
        playerQuit[pl] = true;
        playerNames[pl].setText("");

        if (IsRoundOver() || gameOver || (roundTorg[pl] <= -2)) {
            if (IsRoundOver()) {
                if (pl == playerDeal) {
                    playerDeal = NextPlayer(pl);
                    DivideBank();
                    DropAllCards(pl, players[pl].pack.numCards);
                } else if (GetNumPlayersCanWin() == 1) // если остался только один участвующий игрок
                {
                    firstBetRound = false;
                    startGameRound = false;
                    hiddenRound = false;
                    if (firstBetList != null)
                        firstBetList.hide();

                    for (int i = 0; i < NUM_PLAYERS; i++) {
                        if ((roundTorg[i] > -2) && !playerQuit[i]) {
                            if (bank > 0) {
                                AddWinBankFishka(i, bank);

                                points[i] += bank;
                                bank = 0;
                            }

                            UpdateBankGlyph();
                            break;
                        }
                    }

                    SetRoundOver();
                }
            }

            showToast(new String[]{playersNames[pl] + " вышел из игры", playersNames[pl] + " вийшов з гри", playersNames[pl] + " out of the game"});
            return;
        }

        // From here the seat left during a live round; nextRound marks cases where the round
        // cannot continue.
        boolean nextRound = false;

        if (playerDeal != pl) {

            // A departing challenger on its own turn loses minBet from its gold during the bet
            // phase, or its staked amount afterwards. Leaving during someone else's bet phase with
            // two seats in the round ends the round.
            if (pl == tryWinPlayer) {
                if (playerHand == tryWinPlayer) {
                    if (firstBetRound) {
                        firstBetRound = false;
                        if (firstBetList != null)
                            firstBetList.hide();

                        PlayerLost(tryWinPlayer, minBet, true);

                        needDropTableCards = true;
                    } else {
                        PlayerLost(tryWinPlayer, roundTorg[tryWinPlayer], false);

                        needDropTableCards = true;
                    }
                } else if (firstBetRound) {
                    if (numPlayersInRound == 2) {
                        firstBetRound = false;
                        if (firstBetList != null)
                            firstBetList.hide();

                        nextRound = true;
                    }
                } else {
                    PlayerLost(tryWinPlayer, roundTorg[tryWinPlayer], false);

                    needDropTableCards = true;
                }
            } else if (players[pl].pack.numCards > 0)
                PlayerLost(pl, minBet, true);
        } else {
            // When the banker leaves mid-round, the challenger is paid its stake if already
            // placed, the bank is split among seats with gold when more than two seats were
            // playing or still betting, and the round always ends.
            if (playerHand == tryWinPlayer) {
                if (firstBetRound) {
                    firstBetRound = false;
                    if (firstBetList != null)
                        firstBetList.hide();

                    DivideBank();
                } else {
                    PlayerWin(tryWinPlayer, roundTorg[tryWinPlayer], (numPlayersInRound > 2));

                    if (numPlayersInRound > 2)
                        DivideBank();
                }
            } else {
                if (firstBetRound) {
                    firstBetRound = false;
                    if (firstBetList != null)
                        firstBetList.hide();
                } else {
                    if (tryWinPlayer >= 0)
                        PlayerWin(tryWinPlayer, roundTorg[tryWinPlayer], (numPlayersInRound > 2));

                    if (numPlayersInRound > 2)
                        DivideBank();
                }
            }

            nextRound = true;
        }

        // A seat still in the round returns its cards to the main pack and leaves the round count.
        if (roundTorg[pl] > -2) {
            DropAllCards(pl, players[pl].pack.numCards);
            numPlayersInRound--;
        }

        // If one seat remains, it takes whatever is in the bank, shown by a chip flying from the
        // bank, and the round ends.
        if (numPlayersInRound == 1) {
            firstBetRound = false;
            startGameRound = false;
            hiddenRound = false;
            if (firstBetList != null)
                firstBetList.hide();

            for (int i = 0; i < NUM_PLAYERS; i++) {
                if ((roundTorg[i] > -2) && !playerQuit[i]) {
                    if (bank > 0) {
                        AddWinBankFishka(i, bank);

                        points[i] += bank;
                        bank = 0;
                    }

                    UpdateBankGlyph();
                    break;
                }
            }

            SetRoundOver();
        } else if (nextRound) {
            firstBetRound = false;
            startGameRound = false;
            hiddenRound = false;
            if (firstBetList != null)
                firstBetList.hide();

            SetRoundOver();
        }

        showToast(new String[]{playersNames[pl] + " вышел из игры", playersNames[pl] + " вийшов з гри", playersNames[pl] + " out of the game"});
    }

    /**
     * Win chip for the current challenger, valued at its stake.
     */
    void AddWinBankFishka() {
        AddWinBankFishka(tryWinPlayer, roundTorg[tryWinPlayer]);
    }

    /**
     * The chip starts at the bank, flies to the seat's pack centre over 1 second, gets a random
     * angle below 100, and has its price label to the left.
     */
    void AddWinBankFishka(int plPosition, int fishkaPrice) {
        UpdateBankGlyph();
        tableFishkaBank = new Fishka(fishkaTR, fishkaPrice, bankPos.x, bankPos.y, 70, gdxGame.assets.rand.nextInt(100), true);
        tableFishkaBank.MoveToPosition(players[plPosition].pack.GetCenterPoint(), 1.0f);
    }

    void AddSecondLostFishka() {
        AddSecondLostFishka(tryWinPlayer, roundTorg[tryWinPlayer]);
    }

    /**
     * Loss chip from the seat's pack centre to the bank, valued at fishkaPrice.
     */
    void AddSecondLostFishka(int plPosition, int fishkaPrice) {
        UpdateBankGlyph();
        tableFishkaSecond = new Fishka(fishkaTR, fishkaPrice, players[plPosition].pack.GetCenterPoint().x, players[plPosition].pack.GetCenterPoint().y, 70, gdxGame.assets.rand.nextInt(100), true);
        tableFishkaSecond.MoveToPosition(bankPos, 1.0f);
    }

    /**
     * Adds the bet to the bank, capped at the bank's current size, and only with lastCard takes
     * that amount from the seat's gold: a bet of 20 with a bank of 15 adds 15, giving 30.
     */
    void PlayerLost(int pl, int bet, boolean lastCard) {
        int amount = Math.min(bet, bank);
        bank += amount;

        if (lastCard) {
            points[pl] -= amount;
            AddSecondLostFishka(pl, amount);
        }

        if (tableFishka != null)
            tableFishka.MoveToPosition(bankPos, 1.0f);

        UpdatePlayerName(pl);
        UpdateBankGlyph();
    }

    /**
     * Pays the stake capped at the bank once, and with lastCard pays it again while taking it from
     * the bank: a stake of 20 with a bank of 50 gives +40 gold and leaves 30 in the bank.
     */
    void PlayerWin(int pl, int allBet, boolean lastCard) {
        int amount = Math.min(allBet, bank);
        points[pl] += amount;

        if (tableFishka != null)
            tableFishka.MoveToPosition(players[pl].pack.GetCenterPoint(), 1.0f);

        if (lastCard) {
            AddWinBankFishka(pl, amount);
            points[pl] += amount;
            bank -= amount;
        }

        UpdatePlayerName(pl);
        UpdateBankGlyph();
    }

    /**
     * Splits the bank equally over seats with gold that are neither AFK nor quit, and the integer
     * remainder is not paid out: 50 over three seats gives 16 each and the bank becomes 0. With no
     * such seat the share is 0.
     */
    void DivideBank() {
        int pl = GetNumPlayersCanWin();
        if (pl > 0)
            pl = bank / pl;

        for (int i = 0; i < NUM_PLAYERS; i++) {
            if ((points[i] > 0) && !playerAFK[i] && !playerQuit[i]) {
                points[i] += pl;
                UpdatePlayerName(i);
            }
        }

        bank = 0;

        UpdateBankGlyph();
    }

    /**
     * Counts seats with gold that are neither AFK nor quit.
     */
    int GetNumPlayersCanWin() {
        int res = 0;

        for (int i = 0; i < NUM_PLAYERS; i++)
            if ((points[i] > 0) && !playerAFK[i] && !playerQuit[i])
                res++;

        return res;

    }

    @Override
    boolean CanNotSurrender() {
        return onlineGame;
    }

    @Override
    void OnSurrender(int surrenderPlayer) {
    }

    @Override
    void CheckAutoNewRoundOrGame() {

        // In test and bot modes play continues automatically only while at least two seats remain
        // in the round.
        if (testMode || botMode) {
            int n = 0;

            for (int i = 0; i < NUM_PLAYERS; i++)
                if ((roundTorg[i] > -2) && !playerQuit[i])
                    n++;

            if (n > 1)
                super.CheckAutoNewRoundOrGame();

            return;
        }

        if (gameOver || (onlineGame == false) || (gdxGame.netServer != null) || !gdxGame.settings.internetGame) {

            // Outside internet client play this returns unless the hosting server's human has
            // exactly 0 gold and the game is not over; in that case the server starts the next
            // round itself.
            if ((points[0] != 0) || (gdxGame.netServer == null) || gameOver)
                return;

            waitNewRound = true;

            CreateAllCards();
            CreateMainPack();
            NewRound();
        } else {
            // проверка на АФК-режим и ожидание нового раунда

            int time = 15000;
            if (gdxGame.settings.internetChampionat)
                time = 10000;

            // An internet client becomes ready when the round-end wait has passed (15 s, 10 s in
            // championship), or at once if the human is broke or AFK; ready is sent only once per
            // round.
            if (!(gdxGame.settings.internetGame && ((timeToRoundOver != 0) && ((System.currentTimeMillis() - timeToRoundOver) > time) || (points[0] <= 0) || playerAFK[0]))) {
                return;
            }

            if (!sendReady) {
                SendMessage(new cSocketMessage.PlayerReadyMessage());
            }

            sendReady = true;

            waitNewRound = true;
            ClearRoundOver();

            timeToRoundOver = 0;
        }
    }

    /**
     * Clears a seat's AFK mark; if the local human returns while waiting for a new round, the
     * round-end timer restarts through SetRoundOver.
     */
    void ClearAFK(int pl) {
        playerAFK[pl] = false;

        if (playerNames[pl] != null)
            playerNames[pl].setColor(Color.WHITE);

        if (waitNewRound && (pl == 0)) {
            timeToRoundOver = System.currentTimeMillis();
            SetRoundOver();
            waitNewRound = false;
        }
    }

    @Override
    public void OnTouchDown(Vector2 touchPoint) {
        // An AFK human with gold can only press the return button, which asks the table to clear
        // AFK (idMsg 1 in local network play); other touches reach the base handler only during
        // drawing.
        if (playerAFK[0] && (points[0] > 0)) {
            if (returnButtonSprite.getBoundingRectangle().contains(touchPoint)) {
                if (gdxGame.settings.internetGame) {
                    SendMessage(new cSocketMessage.cPlayerAFKClear(myID)); // информируем игроков, сидящих за столом о том, что мы вышли из AFK-режима
                } else
                    SendMessage(new cSocketMessage.cSpecialMessage(1, myID));
            }
        } else if (startGameRound) {
            super.OnTouchDown(touchPoint);
        }
    }

    @Override
    void OnClick(Vector2 pos) {
        super.OnClick(pos);
    }

    @Override
    public void CheckMessageNewRound() {
        cNetworkClient netClient = gdxGame.netClient;

        if (netClient == null)
            return;

        Object msg = netClient.GetMessage();
        if (msg == null)
            return;

        // Cards arrive as codes equal to suit times 9 plus power: code 22 gives suit 2 and power
        // 4. The main pack is refilled in that order so every table holds the same deck.
        if (msg.getClass() == cSocketMessage.StartPartyMessageInternet.class) {
            cSocketMessage.StartPartyMessageInternet start = (cSocketMessage.StartPartyMessageInternet) msg;

            CreateAllCards();
            mainPack.rotateFirstCard = false;
            mainPack.turnFirstCard = false;
            CreateMainPack();

            for (int i = 0; i < mainPack.numCards; i++) {
                int suit = start.cards[i] / NUM_CARD;
                int power = start.cards[i] - NUM_CARD * suit;

                mainPack.cards[i].Set(allCardsSprites[suit][power], suit, power);
            }

            if (myID < 0) {
                myID = start.ID;
            }

            // Internet games send the banker as a local seat; otherwise it is given in absolute
            // terms and turned into a local seat by subtracting this client's id.
            if (gdxGame.settings.internetGame) {
                if (start.deal >= 0)
                    playerDeal = start.deal;
            } else {
                int d = start.deal - start.ID;

                if (d < 0)
                    d += players.length;

                playerDeal = d;
            }

            // Names are rotated from server order into local order, and a missing name marks the
            // seat as quit.
            int plID = myID;
            for (int i = 0; i < players.length; i++) {
                if (start.names[plID] == null) {
                    playerQuit[i] = true;
                    playersNames[i] = "";
                } else {
                    playersNames[i] = start.names[plID];
                }

                plID++;
                if (plID >= players.length)
                    plID = 0;
            }

            showNames = true;
            NewGame();
        } else if (msg.getClass() == cSocketMessage.StartPartyMessage.class) {
            cSocketMessage.StartPartyMessage start = (cSocketMessage.StartPartyMessage) msg;

            CreateAllCards();
            mainPack.rotateFirstCard = false;
            mainPack.turnFirstCard = false;
            CreateMainPack();

            for (int i = 0; i < mainPack.numCards; i++) {
                int suit = start.cards[i] / NUM_CARD;
                int power = start.cards[i] - NUM_CARD * suit;

                mainPack.cards[i].Set(allCardsSprites[suit][power], suit, power);
            }

            myID = start.ID;
            int d = start.deal - start.ID;
            playerDeal = (d < 0) ? d + NUM_PLAYERS : d;

            // A first deal after the game ended, or with no gold array, starts a new game;
            // otherwise a new round or a redeal.
            if (lastRedeal)
                OnRedeal();
            else if (!gameOver && (points != null)) { // если не происходит первая раздача после окончания игры
                NewRound();
            } else
                NewGame();
        } else if (msg.getClass() == cSocketMessage.JoinTo21Message.class) {
            // A late joiner receives the full table state and rebuilds it: seat indices are
            // rotated by myID, gold and round state are copied, cards in hand are taken from the
            // deck and the deck is trimmed, then labels and the bet dialog are restored.
            cSocketMessage.JoinTo21Message join = (cSocketMessage.JoinTo21Message) msg;

            sendReady = false;

            internetGoldReceive = true;

            if (gdxGame.settings.g21Agreed.hardGame)
                GdxGame.visualCardHint = false;

            myID = join.myID;

            CreateAllCards();
            mainPack.rotateFirstCard = false;
            mainPack.turnFirstCard = false;
            CreateMainPack();

            for (int i = 0; i < mainPack.numCards; i++) {
                int suit = join.cards[i] / NUM_CARD;
                int power = join.cards[i] - NUM_CARD * suit;

                mainPack.cards[i].Set(allCardsSprites[suit][power], suit, power);
            }

            numPlayersInRound = join.numPlayersInRound;
            bank = join.bank;
            startGameRound = join.startGameRound;
            gameStarted = join.gameStarted;
            gameRoundStarted = join.gameRoundStarted;
            hiddenRound = join.hiddenRound;
            numRounds = join.numRounds;
            firstBetRound = join.firstBetRound;

            int d = join.playerHand - myID;
            if (d < 0)
                d += players.length;

            playerHand = d;

            d = join.playerDeal - myID;
            if (d < 0)
                d += players.length;

            playerDeal = d;

            d = join.playerDealCards - myID;
            if (d < 0)
                d += players.length;

            playerDealCards = d;

            d = join.tryWinPlayer - myID;
            if (d < 0)
                d += players.length;

            tryWinPlayer = d;

            finishRound = join.finishRound;
            startBet = join.startBet;
            lastRound = join.lastRound;
            minBet = join.minBet;
            maxBet = join.maxBet;
            curBet = join.curBet;
            numTurns = join.numTurns;
            numFreeRounds = join.numFreeRounds;

            int plID = myID;

            prevPoints = new int[NUM_PLAYERS];
            points = new int[NUM_PLAYERS];
            roundTorg = new int[NUM_PLAYERS];
            toBankStr = new String[NUM_PLAYERS];

            for (int i = 0; i < players.length; i++) {
                if (join.names[plID] == null) {
                    playerQuit[i] = true;
                    playersNames[i] = "";
                } else {
                    playersNames[i] = join.names[plID];
                    prevPoints[i] = join.prevPoints[plID];
                    points[i] = join.points[plID];

                    playerQuit[i] = join.playerQuit[plID];
                    playerAFK[i] = join.playerAFK[plID];

                    roundTorg[i] = join.roundTorg[plID];

                }

                plID++;
                if (plID >= players.length)
                    plID = 0;
            }

            prevPoints[0] = points[0];

            InitPlayerNames();

            for (int i = 0; i < NUM_PLAYERS; i++) {
                if (playerNames == null)
                    continue;

                if (playerQuit[i])
                    playerNames[i].setText("");
                else {
                    if (i == 0)
                        playerNames[i].setText(playersNames[i] + " (" + points[i] + ") ");
                    else
                        playerNames[i].setText(playersNames[i]);
                }
            }

            waitNewRound = false;
            gameOver = false;
            LoadRoundResultList();

            bankNumGlyph.setText(String.valueOf(bank));

            if (!join.roundOver) {
                plID = myID;
                for (int i = 0; i < NUM_PLAYERS; i++) {

                    for (int j = 0; j < join.playersCards[plID].length; j++) {
                        int suit = join.playersCards[plID][j] / NUM_CARD;
                        int power = join.playersCards[plID][j] - NUM_CARD * suit;

                        cCard card = mainPack.TakeCard(suit, power, false);
                        // Only the banker's cards are shown face up to the joiner.
                        card.turned = (i != playerDeal); // открыты только карты банкира
                        players[i].pack.AddCard(card);
                    }

                    plID++;
                    if (plID >= players.length)
                        plID = 0;
                }
            }

            // убираем лишние карты из колоды
            if (!join.roundOver) {
                // Leaves one more card than the server reports: with 30 cards left and 25
                // reported, four are removed and 26 remain.
                int n = mainPack.numCards - join.mainPackNumCards - 1;

                for (int i = 0; i < n; i++)
                    mainPack.TakeCard(0);
            }

            for (int i = 0; i < NUM_PLAYERS; i++) {
                if (playerNames != null) {
                    if (!playerQuit[i]) {
                        playerNames[i].setText(playersNames[i]);

                        if (playerAFK[i])
                            playerNames[i].setColor(halfWhiteColor);
                        else
                            playerNames[i].setColor(Color.WHITE);
                    }
                }
            }

            if ((playerDeal >= 0) && !playerAFK[playerDeal])
                playerNames[playerDeal].setColor(Color.YELLOW);

            if (join.roundOver)
                SetRoundOver();
            else {
                sendReady = false;
                ClearRoundOver();
            }

            plPoints = CalcCardsPower(players[playerHand].pack);
            InitRoundPoints();
            UpdatePlayersNames();
            if (finishRound)
                FindWinner();

            if (playerDeal >= 0) playerNames[playerDeal].setColor(Color.YELLOW);
            if (playerHand >= 0) CalcBetDiapazon(playerHand);
            if (hiddenRound && (tryWinPlayer == 0) && (playerPack.numCards > 0)) playerPack.cards[playerPack.numCards - 1].turned = true;
            if (firstBetRound && (playerHand == 0)) InitFirstBetRoundList();
            UpdateBankGlyph();
        } else if (msg.getClass() == cSocketMessage.StartHoldemPartyMessage.class) {
            // A new round with gold and AFK state for every seat: the round starts with bank set
            // to roundBlind and roundTorg cleared before NewRound runs.
            cSocketMessage.StartHoldemPartyMessage start = (cSocketMessage.StartHoldemPartyMessage) msg;

            CreateAllCards();
            mainPack.rotateFirstCard = false;
            mainPack.turnFirstCard = false;
            CreateMainPack();

            for (int i = 0; i < mainPack.numCards; i++) {
                int suit = start.cards[i] / NUM_CARD;
                int power = start.cards[i] - NUM_CARD * suit;

                mainPack.cards[i].Set(allCardsSprites[suit][power], suit, power);
            }

            myID = start.ID;

            int d = start.deal - start.ID;
            playerDeal = (d < 0) ? d + players.length : d;

            int plId = myID;

            System.arraycopy(points, 0, prevPoints, 0, NUM_PLAYERS);

            for (int i = 0; i < players.length; i++) {
                playerAFK[i] = start.afk[plId];

                if (start.names[plId] == null) {
                    playerQuit[i] = true;
                } else {
                    points[i] = start.golds[plId];
                    playersNames[i] = start.names[plId];
                    playerQuit[i] = false;

                    playerNames[i].setText(playersNames[i]);
                }

                plId++;
                if (plId >= players.length)
                    plId = 0;
            }

            timeToRoundOver = 0;
            bank = start.roundBlind;

            roundTorg = new int[NUM_PLAYERS];
            NewRound();
        }
    }

    /**
     * A joining seat sits out the current round (-2) with its name half white, and prevPoints
     * equals its gold so it shows no gain or loss for this round.
     */
    void OnJoinPlayer(int pl, String name, int gold) {
        playerAFK[pl] = false;
        roundTorg[pl] = -2;
        points[pl] = gold;
        playersNames[pl] = name;
        playerNames[pl].setText(playersNames[pl]);
        playerNames[pl].setColor(halfWhiteColor);
        playerQuit[pl] = false;
        prevPoints[pl] = points[pl];
    }

    @Override
    void LoadRoundResultList() {

        // Five-seat tables shift the round result list by 100.
        if (NUM_PLAYERS == 5)
            roundResultDX = 100;

        super.LoadRoundResultList();
    }

    // ---------------- PLAYERS FUNCTIONS
    // --------------------------------------------------------------------------------

    @Override
    boolean playerNeedCards(int hand) {
        // Cards go only to seats in the round without a stake yet and not AFK.
        return (roundTorg[hand] == 0) && !playerAFK[hand];
    }

    @Override
    public boolean CheckPlayerCard(cCard card) {
        // Always returns false here.
        return false;
    }

    @Override
    int FindFirstHand() {
        // Turn order starts from seat 0.
        return 0;
    }

    /**
     * Returns the next seat after pl, wrapping around, that has not quit, is in the round, is not
     * AFK and has gold; a banker with no gold still qualifies while the bank holds gold. pl itself
     * is checked last, and -1 means none. With four seats, pl 3 and seat 0 quit, the result is 1.
     */
    @Override
    public int NextPlayer(int pl) {
        int next = pl + 1;
        if (next >= players.length)
            next = 0;

        // ищем следующего игрока, который участвует в раунде
        for (int i = 0; i < players.length; i++) {
            if (!playerQuit[next] && (roundTorg[next] > -2) && !playerAFK[next]
                    && ((points[next] > 0) || ((next == playerDeal) && (bank > 0))))
                return next;

            next++;
            if (next >= players.length)
                next = 0;
        }

        return -1;
    }

    public boolean IsCanPlay(int pl) {
        // A seat can play only with positive gold.
        return points[pl] > 0;
    }

    /**
     * Moves the last numCards cards of the seat's pack face down back into the main pack; numCards
     * must not exceed what the pack holds.
     */
    void DropAllCards(int pl, int numCards) {
        for (int i = 0; i < numCards; i++) {
            cCard card = players[pl].pack.TakeLastCard(false);
            card.turned = true;
            gdxGame.playSound(gdxGame.assets.moveCardSound);
            mainPack.AddCard(card);
        }
    }

    /**
     * Scores a hand. With goldWin, two power-0 cards count as 21, and with win5Faces so do five
     * cards all of power 1 to 3; otherwise the mapped values are added in ascending order, so 11s
     * come last.
     */
    public int CalcCardsPower(cCardPack pack) {
        int res = 0;

        // два туза
        if (gdxGame.settings.g21Agreed.goldWin && (pack.numCards == 2) && (pack.cards[0].GetPower() == 0) && (pack.cards[1].GetPower() == 0))
            res = 21;
        else {
            int powers[] = new int[pack.numCards];
            boolean all5Figure = true;

            for (int i = 0; i < pack.numCards; i++) {
                powers[i] = cardPowers[pack.cards[i].GetPower()];

                if ((pack.cards[i].GetPower() == 0) || (pack.cards[i].GetPower() > 3))
                    all5Figure = false;
            }

            if ((pack.numCards == 5) && all5Figure && gdxGame.settings.g21Agreed.win5Faces)
                return 21;

            Arrays.sort(powers);

            for (int i = 0; i < powers.length; i++) {
                // With canAce1point, an 11 counts as 1 when 11 would exceed 21 or would leave less
                // than one point for each remaining card. Values 4, 11, 11 give 4, then 15 (15 is
                // not above 20), then 16 (26 is above 21); values 10, 11 give 21.
                if ((powers[i] == 11) && gdxGame.settings.g21Agreed.canAce1point) {
                    if ((res + powers[i] > 21) || (powers[i] + res) > 21 - (powers.length - 1 - i))
                        res++;
                    else
                        res += 11;

                } else
                    res += powers[i];
            }
        }
        return res;
    }

    // ---------------------- END PLAYERS FUNCTIONS
    // ---------------------------------------

    @Override
    void DrawHumanPack() {
        DrawPack(playerPack, false);
    }

    /**
     * In internet games only the local seat shows its gold; other seats keep plain names there.
     */
    void UpdatePlayerName(int pl) {
        if (!gdxGame.settings.internetGame || (pl == 0)) {

            if (playerQuit[pl]) {
                playerNames[pl].setText("");
            } else
                playerNames[pl].setText(playersNames[pl] + " (" + points[pl] + ") ");
        }
    }

    /**
     * Turns the seat's cards face up, keeping the last card hidden when it is the challenger's
     * dark card.
     */
    void TurnCards(int pl) {
        int n = players[pl].pack.numCards;
        if (hiddenRound && (pl == tryWinPlayer))
            n--;

        for (int i = 0; i < n; i++)
            players[pl].pack.cards[i].turned = false;
    }

    /**
     * Draws a plate behind the challenger's total only when its first card is face up and no dark
     * card is pending, and behind the banker's total once it has two cards or is on its turn;
     * tryWinPlayer must be a valid seat.
     */
    void RenderRoundPoints() {

        if ((players[tryWinPlayer].pack.numCards > 0) && !players[tryWinPlayer].pack.cards[0].turned && !hiddenRound)
            GetBatcher().draw(gdxGame.assets.textRoundTR, roundPoints[tryWinPlayer].getSafeX() - 60, roundPoints[tryWinPlayer].getSafeY() - 30, 120f, 60f);

        if ((players[playerDeal].pack.numCards > 1) || (playerHand == playerDeal))
            GetBatcher().draw(gdxGame.assets.textRoundTR, roundPoints[playerDeal].getSafeX() - 60, roundPoints[playerDeal].getSafeY() - 30, 120f, 60f);

        RenderPoints();
    }

    /**
     * Right-edge seats show their total 65 from the right edge at the seat centre's height, seat 1
     * 65 from the left edge once there are three or more seats, top seats 35 below the top edge,
     * and the human 35 above the bottom.
     */
    void InitRoundPoints() {

        roundPoints = new GlyphObject[NUM_PLAYERS];

        for (int i = 0; i < NUM_PLAYERS; i++) {
            roundPoints[i] = new GlyphObject(gdxGame.segoeFontBold, "");
            roundPoints[i].setScale(0.75f);

            if ((i > 4) && (NUM_PLAYERS > 5))
                roundPoints[i].setPosition(GetScreenWidth() - 65, playerCenterPoint[i].y, Align.center);
            else if ((i > 3) && (NUM_PLAYERS > 4))
                roundPoints[i].setPosition(GetScreenWidth() - 65, playerCenterPoint[i].y, Align.center);
            else if ((i > 2) && (NUM_PLAYERS == 4))
                roundPoints[i].setPosition(GetScreenWidth() - 65, playerCenterPoint[i].y, Align.center);
            else if (i == 1) {
                if (NUM_PLAYERS > 2)
                    roundPoints[i].setPosition(65, playerCenterPoint[i].y, Align.center);
                else
                    roundPoints[i].setPosition(playerCenterPoint[i].x, GetScreenHeight() - 35, Align.center);
            } else if (i > 0)
                roundPoints[i].setPosition(playerCenterPoint[i].x, GetScreenHeight() - 35, Align.center);
            else
                roundPoints[i].setPosition(playerCenterPoint[i].x, 35, Align.center);

            roundPoints[i].setColor(Color.BLACK);
        }
    }

    /**
     * Uses the same visibility rules as the plates in RenderRoundPoints.
     */
    void RenderPoints() {
        if ((players[tryWinPlayer].pack.numCards > 0) && !players[tryWinPlayer].pack.cards[0].turned && !hiddenRound)
            roundPoints[tryWinPlayer].draw(GetBatcher());

        if ((players[playerDeal].pack.numCards > 1) || (playerHand == playerDeal))
            roundPoints[playerDeal].draw(GetBatcher());
    }

    /**
     * Settles the challenger against the banker. The local bank holds the banker's card total and
     * this.bank the gold; since the stake was already taken at bet time, a win pays twice the
     * stake and takes one stake from the bank, while a loss puts the stake in the bank.
     */
    void FindWinner() {
        startGameRound = false;

        Gdx.app.log("21 game", "FindWinner");

        int hand = CalcCardsPower(players[tryWinPlayer].pack);
        int bank = CalcCardsPower(players[playerDeal].pack);

        roundPoints[tryWinPlayer].setText(String.valueOf(hand));
        roundPoints[playerDeal].setText(String.valueOf(bank));
        needRenderPoints = true;
        finishRound = true;

        // With the hard rules, when the banker finishes, a challenger whose total without the dark
        // card is 21 or more failed to declare: it loses, and a total of 22 also costs the extra
        // penalty.
        if (gdxGame.settings.g21Agreed.hardGame && (playerHand != tryWinPlayer)) {
            int points = hand;

            if (hiddenRound)
                points -= cardPowers[players[tryWinPlayer].pack.cards[players[tryWinPlayer].pack.numCards - 1].GetPower()];

            if (points >= 21) {
                if (!gdxGame.settings.g21Agreed.hiddenGame || (playerDeal == 0)) {
                    TurnCards(tryWinPlayer);
                    needRenderPoints = true;
                }

                TryWinnerLost(points > 21);
                return;
            }
        }

        // A banker over 21 loses to the challenger: a stake of 20 returns 40 gold and the bank
        // drops by 20.
        if (bank > 21) {
            Gdx.app.log("21 game", "Win try, banker > 21");
            points[tryWinPlayer] += roundTorg[tryWinPlayer] * 2;
            this.bank -= roundTorg[tryWinPlayer];

            if (tableFishka != null)
                tableFishka.MoveToPosition(players[tryWinPlayer].pack.GetCenterPoint(), 1.0f);

            AddWinBankFishka();
            gdxGame.playSound(gdxGame.assets.fishkiSound);

            playerNames[tryWinPlayer].setColor(Color.GREEN);

            if (!gdxGame.settings.g21Agreed.hiddenGame || (playerDeal == 0)) {
                TurnCards(tryWinPlayer);
                needRenderPoints = true;
            }
        } else {
            boolean tryWin = false;

            // After a dark hit the challenger also wins if its total without that card is at most
            // 21 and at least the banker's: 18 shown plus a dark 10 against a banker of 17 wins.
            if (hiddenRound) {
                // очки без последней карты, взятой в тёмную
                int points = hand - cardPowers[players[tryWinPlayer].pack.cards[players[tryWinPlayer].pack.numCards - 1].GetPower()];

                if ((points <= 21) && (points >= bank)) {
                    Gdx.app.log("21 game", "Win try");
                    tryWin = true;
                    this.points[tryWinPlayer] += roundTorg[tryWinPlayer] * 2;
                    this.bank -= roundTorg[tryWinPlayer];

                    AddWinBankFishka();
                    gdxGame.playSound(gdxGame.assets.fishkiSound);

                    if (tableFishka != null)
                        tableFishka.MoveToPosition(players[tryWinPlayer].pack.GetCenterPoint(), 1.0f);

                    playerNames[tryWinPlayer].setColor(Color.GREEN);
                    roundPoints[tryWinPlayer].setText(String.valueOf(points));
                }
            }

            if (!tryWin) {
                // Otherwise the challenger wins only with 21 or less above the banker, or with a
                // tie after a dark hit; anything else goes to the banker.
                if ((hand <= 21) && (hand > bank || ((hand == bank) && hiddenRound))) {
                    Gdx.app.log("21 game", "Win try");
                    points[tryWinPlayer] += roundTorg[tryWinPlayer] * 2;
                    this.bank -= roundTorg[tryWinPlayer];

                    AddWinBankFishka();
                    gdxGame.playSound(gdxGame.assets.fishkiSound);

                    if (tableFishka != null)
                        tableFishka.MoveToPosition(players[tryWinPlayer].pack.GetCenterPoint(), 1.0f);

                    playerNames[tryWinPlayer].setColor(Color.GREEN);
                } else {
                    Gdx.app.log("21 game", "Win banker");
                    this.bank += roundTorg[tryWinPlayer];

                    if (tableFishka != null)
                        tableFishka.MoveToPosition(bankPos, 1.0f);

                    playerNames[tryWinPlayer].setColor(Color.RED);
                    gdxGame.playSound(gdxGame.assets.fishkiSound);
                }
            }

            hiddenRound = false;

            // Cards are revealed unless the rules hide challengers' hands from other seats, and
            // the human always sees them when it is the banker or the challenger; a win on the
            // dark rule keeps them hidden.
            if ((!gdxGame.settings.g21Agreed.hiddenGame || (playerDeal == 0) || (tryWinPlayer == 0)) && !tryWin) {
                TurnCards(tryWinPlayer);
                needRenderPoints = true;
            }
        }

        // With tap-to-continue offline, the pause is made very long so that play waits for a tap.
        if (gdxGame.curGameSettings.dropTap && !gdxGame.settings.internetGame && !IsRoundOver()) {
            pauseTime = pauseTimeValue * 10000;
            constPauseTime = constPauseValue * 3;
        } else if (onlineGame) {
            pauseTime = pauseTimeValue;
            constPauseTime = constPauseValue;
        } else {
            pauseTime = pauseTimeValue * 7;
            constPauseTime = constPauseValue * 3;
        }


        // Unless the game just ended, DropTableCards is queued for TimerWaitMove.
        if (!CheckGameOver()) {
            needDropTableCards = true;
        }
    }

    /**
     * The challenger loses its stake to the bank; with bigLose it also pays up to the stake again
     * from its gold: a stake of 20 with 15 gold left adds 35 to the bank in total.
     */
    void TryWinnerLost(boolean bigLose) {
        hiddenRound = false;

        playerNames[tryWinPlayer].setColor(Color.RED);

        Gdx.app.log("21 game", "Lost pl try winner");

        if (!gdxGame.settings.g21Agreed.hiddenGame || (playerDeal == 0))
            TurnCards(tryWinPlayer);

        bank += roundTorg[tryWinPlayer];

        if (tableFishka != null)
            tableFishka.MoveToPosition(bankPos, 1.0f);

        gdxGame.playSound(gdxGame.assets.fishkiSound);

        if (bigLose) {
            int dx = Math.min(points[tryWinPlayer], roundTorg[tryWinPlayer]);
            points[tryWinPlayer] -= dx;

            bank += dx;

            AddSecondLostFishka();
            UpdatePlayerName(tryWinPlayer);
        }

        if (gdxGame.curGameSettings.dropTap && !gdxGame.settings.internetGame && !IsRoundOver()) {
            pauseTime = pauseTimeValue * 10000;
            constPauseTime = constPauseValue * 3;
        } else if (onlineGame) {
            pauseTime = pauseTimeValue;
            constPauseTime = constPauseValue;
        } else {
            pauseTime = pauseTimeValue * 7;
            constPauseTime = constPauseValue * 3;
        }

        if (!CheckGameOver()) {
            needDropTableCards = true;
        }
    }

    /**
     * Offline only: the game ends with seat 1 as winner when the human challenger has exactly 0
     * gold, or when the human banker has 0 gold and an empty bank.
     */
    boolean CheckGameOver() {
        if ((points[tryWinPlayer] == 0) && (tryWinPlayer == 0) && !onlineGame) {
            UpdateBankGlyph();
            UpdatePlayerName(tryWinPlayer);

            playerWin = 1;

            OnGameOver(playerWin);
            gameOver = true;
            return true;
        } else if ((points[playerDeal] == 0) && (playerDeal == 0) && (bank == 0) && !onlineGame) {
            UpdateBankGlyph();
            UpdatePlayerName(tryWinPlayer);

            playerWin = 1;

            OnGameOver(playerWin);

            gameOver = true;
            return true;
        }

        return false;
    }

    /**
     * Advances each chip and removes it once its move ends; gold and bank labels refresh at that
     * moment, so on screen they change when the chip arrives.
     */
    @Override
    void RunTimeUpdate(float deltaTime) {
        if ((tableFishka != null) && !tableFishka.Update(deltaTime)) {
            tableFishka = null;
            UpdatePlayersNames();
            UpdateBankGlyph();
        }

        if ((tableFishkaBank != null) && !tableFishkaBank.Update(deltaTime)) {
            tableFishkaBank = null;
            UpdatePlayersNames();
            UpdateBankGlyph();
        }

        if ((tableFishkaSecond != null) && !tableFishkaSecond.Update(deltaTime)) {
            tableFishkaSecond = null;
            UpdatePlayersNames();
            UpdateBankGlyph();
        }
    }

    /**
     * Runs after a settlement. An empty bank ends the banker's run; otherwise the next challenger
     * is chosen, or the round closes once the turn is back at the banker.
     */
    void DropTableCards() {

        UpdateBankGlyph();
        UpdatePlayerName(tryWinPlayer);

        hiddenRound = false;
        needRenderPoints = false;
        finishRound = false;

        if (bank == 0) {
            // With hotBet, the seat that emptied the bank becomes banker and restakes its win,
            // clamped from minBankBet to three times it and capped by its gold: a stake of 50 with
            // minBankBet 10 restakes 30.
            if (gdxGame.settings.g21Agreed.hotBet && (numPlayersInRound > 1)) {
                // банк переходит к игроку, забравшему его, и он сразу ставит новый
                playerDeal = tryWinPlayer;

                bank = Math.max(roundTorg[tryWinPlayer], gdxGame.settings.g21Agreed.minBankBet);
                bank = Math.min(bank, gdxGame.settings.g21Agreed.minBankBet * 3);
                bank = Math.min(bank, points[tryWinPlayer]);

                points[tryWinPlayer] -= bank;
                tryWinPlayer = NextPlayer(playerDeal);

                UpdateBankGlyph();
                UpdatePlayerName(playerDeal);

                lastRound = false;
                startBet = bank;
                numFreeRounds = 0;

                SetRoundOver();
            } else {
                lastRound = false;
                startBet = 0;
                bank = 0;

                playerDeal = NextPlayer(playerDeal);

                UpdateBankGlyph();

                numFreeRounds = 0;
                SetRoundOver();
            }
        } else {
            int pl = NextPlayer(tryWinPlayer);

            if (pl == playerDeal) { // последний игрок
                // After a knock the banker takes the remaining bank and the bank passes on;
                // without one the round simply ends.
                if (lastRound) { // объявлен стук
                    points[playerDeal] += bank;
                    UpdatePlayerName(playerDeal);

                    lastRound = false;
                    startBet = 0;
                    bank = 0;

                    playerDeal = NextPlayer(playerDeal);

                    UpdateBankGlyph();
                    numFreeRounds = 0;

                    SetRoundOver();
                } else {
                    SetRoundOver();
                }
            } else {
                DropAllCards(tryWinPlayer, players[tryWinPlayer].pack.numCards);

                int n = players[playerDeal].pack.numCards;

                // The banker faces the next challenger with one face-up card: it keeps its first
                // card when oneCardsBanker applies or it holds one card, otherwise it discards all
                // and draws a new one.
                if (gdxGame.settings.g21Agreed.oneCardsBanker || (n == 1))
                    DropAllCards(playerDeal, players[playerDeal].pack.numCards - 1);
                else
                    DropAllCards(playerDeal, players[playerDeal].pack.numCards);

                if (!gdxGame.settings.g21Agreed.oneCardsBanker && (n > 1)) {
                    cCard card = mainPack.TakeCard(0);
                    card.turned = false;

                    players[playerDeal].pack.AddCard(card);
                    gdxGame.playSound(gdxGame.assets.moveCardSound);
                }

                // The next challenger gets its range and enters the bet round.
                CalcBetDiapazon(pl);
                needRenderPoints = false;
                tryWinPlayer = pl;
                SetPlayerHand(pl);
                firstBetRound = true;

                if (onlineGame) {
                    pauseTime = pauseTimeValue;
                    constPauseTime = constPauseValue;
                } else {
                    pauseTime = pauseTimeValue * 2;
                    constPauseTime = constPauseValue;
                }


            }
        }
    }

    /**
     * The round's gold changes are computed before SetRoundOver, and the human's totals are
     * updated after it.
     */
    void RoundOver() {
        InitPointsList();
        SetRoundOver();
        CheckMaxWinLost();
    }

    /**
     * Gain or loss per seat since the round-start snapshot, as a number and as text.
     */
    void InitPointsList() {
        for (int i = 0; i < NUM_PLAYERS; i++) {
            currentRoundPointsNum[i] = points[i] - prevPoints[i];
            currentRoundPointsStr[i] = "" + currentRoundPointsNum[i];
        }
    }

    @Override
    void RenderHint() {
        // Waiting hint while another seat bets; continue hint after a round ends or while settled
        // cards wait to be cleared.
        if (firstBetRound && (playerHand != 0))
            RenderTableHint(waitBetHintGlyph);
        else if ((IsRoundOver() && !gameOver) || needDropTableCards)
            RenderTableHint(continueHintGlyph);
    }

    /**
     * Chip sprite with a price label that can be sent to a point; Update keeps it alive until a
     * requested move has finished, and a chip that was never moved stays alive.
     */
    private class Fishka {
        DynamicGameObject object;
        GlyphObject priceGlyph;
        private int price;
        boolean moved = false;

        Fishka(TextureRegion region, int price, float x, float y, float size, float angle, boolean rightPrice) {
            object = new DynamicGameObject(region, x, y, size, size, angle);
            this.price = price;
            priceGlyph = new GlyphObject(gdxGame.segoeFontBold, String.valueOf(price));
            priceGlyph.setScale(0.8f);

            // rightPrice puts the label left of the chip, right-aligned, 0.8 of the size away;
            // otherwise it goes to the right.
            if (rightPrice)
                priceGlyph.setPosition(x - 0.8f * size, y, Align.right);
            else
                priceGlyph.setPosition(x + 0.8f * size, y, Align.left);
        }

        Fishka(TextureRegion region, int price, Vector2 position, Vector2 size, float angle) {
            object = new DynamicGameObject(region, position.x, position.y, size.x, size.y, angle);
            this.price = price;
            priceGlyph = new GlyphObject(gdxGame.segoeFontBold, String.valueOf(price));
            priceGlyph.setScale(0.7f);
            priceGlyph.setPosition(position.x + size.x, position.y, Align.left);
        }

        public void SetPrice(int price) {
            this.price = price;
            priceGlyph.setText(String.valueOf(price));
        }

        public void MoveToPosition(Vector2 position, float delay) {
            object.MoveToPosition(position, object.getRotation(), delay);
            moved = true;
        }

        /**
         * The label follows the chip only while it is moving; the result is false once a move was
         * requested and moveTime has reached 0.
         */
        public boolean Update(float Delta) {
            boolean moving = object.moveTime > 0;
            object.Update(Delta);
            if (moving)
                priceGlyph.setPosition(object.GetCenterX() + object.getWidth(), object.GetCenterY(), Align.left);

            return !moved || (object.moveTime != 0); // false, когда фишка закончила движение
        }
    }

    // ---------------- METHODS FOR FIRST ROUND BET
    // -----------------------------------------------------------------

    @Override
    void RenderFirstBetList(float deltaTime) {
        // The dialog is shown only when it is hidden and no deal or new-game delay is running.
        if (firstBetList.isVisible() || processDealCard || (newGameStart > 0))
            return;

        firstBetList.show();
    }

    void CreateFirstBetRoundList() {

        firstBetList = new cBaseBetList(this, betStr, 1.2f, true);
        // OK sends curBet as the human's bet through BetRoundMove.
        firstBetList.AddCenterButton("OK", 0.9f, 1, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.actionSound);
                playerNetMove = curBet;
                BetRoundMove(true);

                firstBetList.hide();
            }
        });
        betListText = new TextActor(gdxGame.segoeFont, "");
        betListText.setScale(1.2f);
        betListText.setPosition(firstBetList.betListPos.x, firstBetList.betListPos.y + 50, Align.center);
        betListText.setColor(textColor);
        firstBetList.AddObject(betListText);

        plusImage = CreateImage(plusTR);
        plusImage.setSize(plusSize.x, plusSize.y);
        plusImage.setPosition(plusPos.x, plusPos.y, Align.center);
        plusImage.setVisible(true);
        plusImage.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                plusImage.setSize(plusSize.x - 10, plusSize.y - 10);
                plusImage.setPosition(plusPos.x, plusPos.y, Align.center);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                plusImage.setSize(plusSize.x, plusSize.y);
                plusImage.setPosition(plusPos.x, plusPos.y, Align.center);
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Plus and minus step by 5 and clamp to the range: with range 7 to 30, 27 plus 5
                // becomes 30 and plus is hidden.
                if (curBet < maxBet) {
                    curBet += 5;

                    if (curBet >= maxBet) {
                        curBet = maxBet;
                        plusImage.setVisible(false);
                    }

                    betSlider.setValue(curBet);
                    minusImage.setVisible(true);
                    gdxGame.playSound(gdxGame.assets.clickSound);

                    betListText.setText(String.valueOf(curBet));
                }
            }
        });
        firstBetList.AddObject(plusImage);

        minusImage = CreateImage(minusTR);
        minusImage.setSize(minusSize.x, minusSize.y);
        minusImage.setPosition(minusPos.x, minusPos.y, Align.center);
        minusImage.setVisible(false);
        minusImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (curBet > minBet) {
                    curBet -= 5;

                    if (curBet <= minBet) {
                        curBet = minBet;
                        minusImage.setVisible(false);
                    }

                    betSlider.setValue(curBet);

                    plusImage.setVisible(true);

                    betListText.setText(String.valueOf(curBet));
                    gdxGame.playSound(gdxGame.assets.clickSound);
                }
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                minusImage.setSize(minusSize.x - 10, minusSize.y - 10);
                minusImage.setPosition(minusPos.x, minusPos.y, Align.center);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                minusImage.setSize(minusSize.x, minusSize.y);
                minusImage.setPosition(minusPos.x, minusPos.y, Align.center);
                super.touchUp(event, x, y, pointer, button);
            }
        });
        firstBetList.AddObject(minusImage);

        firstBetMaxText = new TextActor(gdxGame.segoeFontBold, "");
        firstBetMaxText.setScale(0.7f);
        firstBetMaxText.setPosition(firstBetList.betListTitlePos.x, firstBetList.betListTitlePos.y - 60, Align.center);
        firstBetMaxText.setColor(Color.BLACK);
        firstBetMaxText.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Tapping the max label jumps straight to maxBet.
                curBet = maxBet;
                betSlider.setValue(curBet);
                betListText.setText(String.valueOf(curBet));

                plusImage.setVisible(false);
                minusImage.setVisible(curBet > minBet);
            }
        });
        firstBetList.addActor(firstBetMaxText);

        Slider.SliderStyle gameSliderStyle = new Slider.SliderStyle(CreateDrawable("universal/slider.png", 64, 0, 64, 11), CreateDrawable("universal/slider.png", 0, 0, 64, 64));
        // The slider's 0 to 100 range is replaced by the real range in InitFirstBetRoundList; its
        // handler clamps the value and shows or hides the step buttons.
        betSlider = new Slider(0, 100, 1, false, gameSliderStyle);
        betSlider.setSize(firstBetList.betListSize.x * 0.8f, firstBetList.betListSize.y / 6);
        betSlider.setPosition(firstBetList.betListPos.x, firstBetList.betListPos.y - firstBetList.betListSize.y * 0.1f, Align.center);
        betSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                curBet = (int) ((Slider) actor).getValue();

                if (curBet <= minBet) {
                    curBet = minBet;
                    minusImage.setVisible(false);
                } else minusImage.setVisible(true);

                if (curBet >= maxBet) {
                    curBet = maxBet;
                    plusImage.setVisible(false);
                } else plusImage.setVisible(true);

                betListText.setText(String.valueOf(curBet));
            }
        });
        firstBetList.addActor(betSlider);

        stage.addActor(firstBetList);
    }

    /**
     * Resets the dialog to minBet and the current range and hides it; RenderFirstBetList shows it
     * when the deal is done.
     */
    void InitFirstBetRoundList() {
        firstBetList.hide();
        curBet = minBet;
        betListText.setText(String.valueOf(curBet));
        minusImage.setVisible(false);
        firstBetMaxText.setText("max: " + maxBet);
        betSlider.setRange(minBet, maxBet);
        betSlider.setValue(curBet);
        plusImage.setVisible(curBet < maxBet);
    }

    void UpdateBankGlyph() {
        bankNumGlyph.setText(String.valueOf(bank));
    }

    /**
     * Applies a bet of the given amount by the seat on turn, taking it from its gold at once. An
     * empty bank takes it as the opening bank and moves the turn to the first challenger;
     * otherwise it becomes the stake, and a dealt total of 21 or more settles at once.
     */
    @Override
    void OnFirstBetRoundMove(int hand) {
        points[playerHand] -= hand;
        UpdatePlayerName(playerHand);
        gdxGame.playSound(gdxGame.assets.fishkiSound);

        if (bank == 0) {
            playerNetMove = 0;
            bank = hand;
            startBet = hand;

            UpdateBankGlyph();

            tryWinPlayer = NextPlayer(playerHand);
            SetPlayerHand(tryWinPlayer);
            newGameStart = 0.5f;
        } else {
            roundTorg[playerHand] = hand;
            AddBetFishka(hand);

            int points = CalcCardsPower(players[playerHand].pack);
            if (playerHand == 0)
                plPoints = points;

            if (GdxGame.visualCardHint && (tryWinPlayer == 0))
                needRenderPoints = true;

            // The seat on turn is the challenger here, so its total goes in the challenger's
            // label.
            roundPoints[tryWinPlayer].setText(String.valueOf(points));

            OnEndTorgFirstBet();

            if (points >= 21)
                FindWinner();
        }

        if (onlineGame) {
            pauseTime = pauseTimeValue;
            constPauseTime = constPauseValue;
        } else {
            pauseTime = pauseTimeValue * 3;
            constPauseTime = constPauseValue;
        }
    }

    void AddBetFishka(int fishkaPrice) {
        AddBetFishka(playerHand, fishkaPrice);
    }

    /**
     * Places the stake chip of size 70 next to the seat's icon according to the table layout;
     * right-side seats get the label on the left side.
     */
    void AddBetFishka(int plPosition, int fishkaPrice) {
        float x = 0, y = 0;
        boolean rightPrice = false;

        if (plPosition == 0) {
            x = iconPos[plPosition].x + 150;
            y = iconPos[plPosition].y + 50;
        } else if (plPosition == 1) {
            rightPrice = false;
            if (NUM_PLAYERS > 2) {
                x = iconPos[plPosition].x + 60;
                y = iconPos[plPosition].y - 160;
            } else {
                x = iconPos[plPosition].x + 150;
                y = iconPos[plPosition].y - 60;
            }
        } else if (plPosition == 2) {
            rightPrice = false;
            x = iconPos[plPosition].x + 150;
            y = iconPos[plPosition].y - 60;
        } else if (plPosition == 3) {
            if (NUM_PLAYERS >= 5) {
                rightPrice = false;
                x = iconPos[plPosition].x + 150;
                y = iconPos[plPosition].y - 60;
            } else {
                rightPrice = true;
                x = iconPos[plPosition].x - 100;
                y = iconPos[plPosition].y - 50;
            }

        } else if (plPosition == 4) {
            if (NUM_PLAYERS <= 4) {
                rightPrice = false;
                x = iconPos[plPosition].x + 150;
                y = iconPos[plPosition].y - 60;
            } else {
                rightPrice = true;
                x = iconPos[plPosition].x - 100;
                y = iconPos[plPosition].y - 50;
            }
        } else {
            rightPrice = true;
            x = iconPos[plPosition].x - 100;
            y = iconPos[plPosition].y - 50;
        }

        tableFishka = new Fishka(fishkaTR, fishkaPrice, x, y, 70, gdxGame.assets.rand.nextInt(100), rightPrice);
    }

    /**
     * Ends the bet round and starts drawing.
     */
    void OnEndTorgFirstBet() {
        firstBetRound = false;
        startGameRound = true;
    }
}
