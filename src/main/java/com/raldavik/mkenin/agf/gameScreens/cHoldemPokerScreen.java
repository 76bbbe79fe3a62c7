/*
 * Runs a Texas hold'em table on top of cBaseMultiplayerGameScreen. It handles seat layout, blinds,
 * four betting streets, board cards, a showdown with layered side pots, touch controls for fold,
 * check, call and raise, and network sync through cSocketMessage. Per-seat arrays are indexed by
 * local seat, with seat 0 the human; network IDs become seats by subtracting myID modulo the
 * player count. A hand runs NewRound, then OnEndDealCards (blinds), OnFirstBetRoundMove once per
 * action, and OnEndBetRound (next street or showdown). TimerWaitMove then opens each street and
 * calls CheckWinner repeatedly until the bank is empty. WriteGame and ReadGame persist the same
 * state in matching order.
 */
package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.PokerAgreed;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.cardPacks.cMainPack;
import com.raldavik.mkenin.agf.cardPacks.cPlayerCardPack;
import com.raldavik.mkenin.agf.gamedev.DynamicGameObject;
import com.raldavik.mkenin.agf.gamedev.OverlapTester;
import com.raldavik.mkenin.agf.gamedev.cGameRectangle;
import com.raldavik.mkenin.agf.graph.GlyphObject;
import com.raldavik.mkenin.agf.network.cNetworkClient;
import com.raldavik.mkenin.agf.network.cNetworkServer;
import com.raldavik.mkenin.agf.players.cPlayerCompuderHoldem;
import com.raldavik.mkenin.agf.players.cPlayerHuman;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.agf.statistic.cStatistic;
import com.raldavik.mkenin.agf.statistic.cStatisticHoldem;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class cHoldemPokerScreen extends cBaseMultiplayerGameScreen {

    Sprite battonSprite;
    TextureRegion battonTR;
    Texture dealerFishkaTexture;
    Texture buttonHoldemTexture;
    TextureRegion buttonHoldemTR;
    TextureRegion fishkaTR;
    Texture fishkaTexture;
    Texture cupTexture;
    TextureRegion cupTR;
    Texture checkBoxTexture;
    TextureRegion checkBoxTR;
    GlyphObject bankGlyph;
    /**
     * Picked by settings.language when the object is built, so the language must be 0, 1 or 2.
     * Field initializers run after the superclass constructor, so gdxGame must already be set by
     * then. AddGoldToBank and SetBankGold join this prefix with the bank amount.
     */
    String bankStr = new String[]{"Банк: ", "Банк: ", "Bank: "}[gdxGame.settings.language];
    PokerAgreed currentAgreed;
    /**
     * When true, the next NewRoundSetPlayerDeal keeps the dealer seat that a network start message
     * wrote into playerDeal instead of advancing it. That method clears the flag again, so it
     * holds for one round only.
     */
    boolean dontSetDeal = false;
    /**
     * Set only while JoinToGame rebuilds a table in progress. While it is set, NewGame skips
     * super.NewGame, OnEndDealCards posts no blinds and RenderPacks skips the human's pack.
     * JoinToGame, playerWinRound and the end-of-round path of CheckWinner set it back to false.
     */
    boolean needFold = false;
    GlyphObject gameNameGlyph;
    GlyphObject limitGlyph;
    GlyphObject numRoundsGlyph;
    GlyphObject checkButtonGlyph;
    GlyphObject foldButtonGlyph;
    /**
     * True from NewRound until playerWinRound or CheckWinner ends the hand. OnExitPlayer refunds
     * uncovered chips and folds the leaver only while it is set.
     */
    boolean startingRound = false;
    /**
     * autoOne is the human's pre-selected check/fold box, toggled in ClickSpecialPlace;
     * SetPlayerHand turns it into a move code when the turn reaches seat 0. autoTwo and autoThree
     * are only ever cleared in this class.
     */
    boolean autoOne = false;
    boolean autoTwo = false;
    boolean autoThree = false;
    Sprite chBoxQuadSprite;

    /**
     * In an online game, the seat whose fold left a single player, or -1. canShowCardsWinner is
     * the seat that then won uncontested. Both seats may reveal their hands: RenderPacks draws
     * them face up, and RenderGame hides combination labels while a winner is set.
     */
    int canShowCards = -1;
    int canShowCardsWinner = -1;
    boolean receiveTurn = false;
    boolean playerDisconnect[] = new boolean[10];
    public Texture pockerCombTexture;
    /**
     * LoadResources cuts eleven 88-pixel rows from the language's combination image.
     * FindCombinations picks a row by the combination's ordinal, so ordinals must stay below 11.
     */
    public TextureRegion pockerCombTR[] = new TextureRegion[11];

    Texture playerBoxTexture;
    TextureRegion playerBoxTR;
    TextureRegion playerBoxLinesTR;
    TextureRegion playerSimpleLinesTR;

    Sprite[] playerBoxSprite;
    Sprite[] playerBoxLinesSprite;
    Sprite bankBoxSprite;

    boolean whiteLineInit = false;

    /**
     * Every bet pile being drawn and animated. Seat piles appear both here and in plFishka.
     * RunTimeUpdate removes an entry once it has been sent somewhere and has arrived.
     */
    List<Fishka> tableFishkas = new ArrayList<Fishka>(10);

    /**
     * Each seat's pile for the current street, or null. PlayerBet creates or grows it. A fold, the
     * opening of the next street and TurnCards send it to the bank position and null the slot. The
     * ten slots cover the at most six seats.
     */
    Fishka plFishka[] = new Fishka[10];
    Sprite bankFishkaSprite;

    /**
     * One result per seat. FindCombinations fills it and CheckWinner reads it. NewRound and
     * JoinToGame give every seat a fresh object, so the checker always has a target.
     */
    public cPockerGameChecker.packCombination[] playerCombination;
    Sprite pokerCombSprite[];

    GlyphObject _2BBButtonGlyph;
    GlyphObject bankButtonGlyph;
    GlyphObject bankFishkaGlyph;
    Vector2 bankStrPos;
    Sprite betBut4BlindReiseSprite;
    Sprite betButBankReiseSprite;
    Sprite betButMaxReiseSprite;
    Sprite betButMinusSprite;
    Sprite betButPlusSprite;
    GlyphObject betButtonGlyph;
    GlyphObject betNumButtonGlyph;
    Vector2 butPlusMinusSize;
    Vector2 butSizeReisePart;
    GlyphObject callButtonGlyph;
    GlyphObject callNumButtonGlyph;
    Sprite chBoxBaseSprite;
    GlyphObject chBoxCheckGlyph;
    GlyphObject chBoxFoldGlyph;
    Sprite chBoxSimpleLineSprite;
    Vector2 dragStartPos;
    Vector2[] goldPos;
    GlyphObject maxButtonGlyph;
    GlyphObject minusButtonGlyph;
    Vector2[] namePos;
    Vector2 opponentCardSize;
    GlyphObject[] playerGoldGlyph;
    GlyphObject[] playerNameGlyph;
    /**
     * True for seats that cannot take any more of the pot. These are seats out at the start,
     * folded or AFK seats, and seats already paid in an earlier side-pot layer of CheckWinner.
     */
    boolean[] playerNotCanWin;
    /**
     * Total a seat put in during the whole hand. CheckWinner subtracts each paid layer from every
     * entry, so on each call it holds what is still at stake. JoinToGame writes -1 for seats it
     * rebuilds as out.
     */
    public int[] playerRoundAllBet;
    /**
     * Amount bet on the current street. A value of -1 marks a seat out of the hand: no gold, AFK,
     * folded or beaten at showdown. NextPlayer and playerNeedCards rely on the sign, and
     * TimerWaitMove zeroes only positive entries so the -1 markers survive into the next street.
     */
    public int[] playerRoundBet;
    /**
     * Last action of each seat, for display: -1 fold, 1 check, 2 call, 3 raise, 4 bet, 5 all-in.
     * UpdateNameAsBet shows the word and leaves the name for 0 and 5.
     */
    int[] playerRoundSayCode;
    /**
     * Time in milliseconds at which RunTimeUpdate puts the seat's name back after UpdateNameAsBet
     * replaced it. OnFirstBetRoundMove sets it two seconds after each action.
     */
    long[] playerRoundSayCodeEndTime;
    GlyphObject plusButtonGlyph;
    GlyphObject reiseButtonGlyph;
    GlyphObject returnButtonGlyph;
    Sprite returnButtonSprite;
    GlyphObject showCardGlyph;
    /**
     * showCards[seat][card] records which cards a seat has revealed after a hand that ended with
     * one player. RenderPacks draws unrevealed ones at 0.6 alpha.
     */
    boolean[][] showCards;
    Sprite whiteLineSprite;
    float nameSize = 0.5f;
    /**
     * Raises made on this street. In a limit game maxRaise is 3, and the raise button disappears
     * once numRaise reaches it. At -1 the equality never holds, because numRaise starts at 0 and
     * only grows.
     */
    public int numRaise = 0;
    public int maxRaise = -1;
    /**
     * Slider knob offset in pixels from raiseLineStartPos.x. OnTouchDrag keeps it between 0 and
     * raiseLineMaxLength.
     */
    float raiseLineCurPos = 0;
    boolean raiseGet = false;
    public boolean limitGame = false;
    /**
     * numRounds counts rounds since the last blind increase and resets when it reaches
     * holdemAgreed.doubleBlindPoker. numAllRounds is the total shown on the table. addBlinds
     * counts increases, giving a big blind of defaultBlind × (1 + addBlinds).
     */
    int numRounds = 0;
    int numAllRounds = 0;
    int addBlinds = 0;
    /**
     * End time of the previous RunTimeUpdate pass. Together with the current time it forms the
     * window in which a name restore fires, so each restore fires once.
     */
    long lastUpdateTime = 0;
    /**
     * Counts rounds that a hosting server started while the human had no gold.
     * CheckAutoNewRoundOrGame restarts rounds on the host only once it is positive.
     */
    int numServerGameOver = 0;
    String tableStr;

    /**
     * Package-private constructor with a caller-chosen name and state count. Unlike the public
     * one, it leaves currentAgreed, tableStr and limitGame unset. onlineGame is read as the
     * superclass constructor left it; online play pauses at 0.3 and offline at 1, both scaled by
     * globalAnimationMultipler.
     */
    cHoldemPokerScreen(GdxGame game, String name, byte NUMBER_STATES) {
        super(game, name, NUMBER_STATES);
        playerDeal = -1;
        listTitles = new String[]{"Золото:", "Золото:", "Gold:"};
        if (onlineGame) {
            pauseTimeValue = game.settings.globalAnimationMultipler * 0.3f;
        } else {
            pauseTimeValue = game.settings.globalAnimationMultipler * 1f;
        }
    }

    /**
     * Hold'em constructor. limitGame and the agreement used by server games come from
     * settings.holdemAgreed. waitNewRound starts true, which lets CanReadSpecialMessage accept
     * messages before the first round.
     */
    public cHoldemPokerScreen(GdxGame game) {
        super(game, "holdem", (byte) 4);
        currentAgreed = game.settings.holdemAgreed;
        waitNewRound = true;
        tableStr = "Texas hold'em";
        limitGame = game.settings.holdemAgreed.limit;
        playerDeal = -1;
        listTitles = new String[]{"Золото:", "Золото:", "Gold:"};
        if (onlineGame) {
            pauseTimeValue = game.settings.globalAnimationMultipler * 0.3f;
        } else {
            pauseTimeValue = game.settings.globalAnimationMultipler * 1f;
        }

    }

    /**
     * A card is a twelfth of the screen wide and 1.4 times that high. opponentCardSize is taken
     * before globalCardMultipler is applied, so only the human's cards follow that setting. On a
     * 1200-wide screen with multiplier 1.2, opponents get 70 × 98 and the human 120 × 168.
     */
    @Override
    void InitCardSize() {
        CARD_WIDTH = GetScreenWidth() / 12f;
        CARD_HEIGHT = CARD_WIDTH * 1.4f;
        opponentCardSize = new Vector2(CARD_WIDTH * 0.7f, CARD_HEIGHT * 0.7f);
        CARD_WIDTH *= gdxGame.settings.globalCardMultipler;
        CARD_HEIGHT *= gdxGame.settings.globalCardMultipler;
    }

    /**
     * Positions the board. tableCardSize divides the multiplier back out and then scales by 1.2,
     * so board cards stay 1.2 times the base size whatever globalCardMultipler is. posFishkaBank
     * and bankStrPos depend on tablePack, so they must be set after it.
     */
    @Override
    public void SetDefaults() {
        super.SetDefaults();
        tableHintPos = new Vector2(GetScreenHalfWidth(), GetScreenHalfHeight() - 70);
        timePos = new Vector2(GetScreenWidth() - 40, 40);
        tableCardSize = new Vector2(CARD_WIDTH, CARD_HEIGHT);
        tableCardSize.x *= 1f / gdxGame.settings.globalCardMultipler;
        tableCardSize.y *= 1f / gdxGame.settings.globalCardMultipler;
        tableCardSize.x *= 1.2f;
        tableCardSize.y *= 1.2f;


        // Screens with an aspect above 1.8 spread the board over 700 pixels instead of 600.
        if (GdxGame.screenAspect > 1.8f) {
            tablePack = new cCardPack(GetScreenHalfWidth() - 350, GetScreenHalfHeight() + 60, GetScreenHalfWidth() + 350, GetScreenHalfHeight() + 60);
        } else
            tablePack = new cCardPack(GetScreenHalfWidth() - 300, GetScreenHalfHeight() + 60, GetScreenHalfWidth() + 300, GetScreenHalfHeight() + 60);

        tablePack.SetMaxDistances(tableCardSize.x + 10, 0);
        tablePack.SetCardSize(tableCardSize);

        posFishkaBank = new Vector2(tablePack.x - 110, tablePack.y + 10);
        bankStrPos = new Vector2(GetScreenHalfWidth(), tablePack.y + tableCardSize.y / 2 + 25);
    }

    /**
     * Resets counters and per-seat arrays for a fresh game, then lets the superclass start it.
     * InitNumPlayers must run first because every array is sized by NUM_PLAYERS.
     */
    @Override
    void NewGame() {

        showTimeDigits = false;
        numRounds = 0;
        numAllRounds = 0;
        addBlinds = 0;

        InitNumPlayers();


        playerFold = new boolean[NUM_PLAYERS];
        playerAFK = new boolean[NUM_PLAYERS];
        playerStartingRound = new boolean[NUM_PLAYERS];

        playerEndMove = new boolean[NUM_PLAYERS];
        canShowBigList = false;
        HideList();
        playerRoundBet = new int[NUM_PLAYERS];
        playerRoundSayCode = new int[NUM_PLAYERS];
        pokerCombSprite = new Sprite[NUM_PLAYERS];


        newGameResetPoints = false;
        points = new int[NUM_PLAYERS];

        bigblind = defaultBlind;

        startTime = System.currentTimeMillis();

        if (limitGame) {
            maxRaise = 3;
        }

        int i, curID;
        prevPoints = new int[NUM_PLAYERS];
        // Server games take each seat's gold from the agreement, rotated so seat 0 is this client.
        // With 4 players and myID 2, seats 0..3 get gold[2], gold[3], gold[0], gold[1]. Other
        // games give every seat startGold online and three times that offline, which is 1500 with
        // the default 500.
        if (gdxGame.settings.internetServerGame) {
            bigblind = currentAgreed.blind;
            curID = myID;
            for (i = 0; i < NUM_PLAYERS; i++) {
                points[i] = currentAgreed.gold[curID];
                curID++;
                if (curID >= NUM_PLAYERS) {
                    curID = 0;
                }
            }
        } else {
            for (i = 0; i < NUM_PLAYERS; i++) {
                if (onlineGame) {
                    points[i] = startGold;
                } else {
                    points[i] = startGold * 3;
                }

            }
        }
        // While JoinToGame rebuilds a running table, the superclass start is skipped so no new
        // deal begins.
        if (!needFold) {
            super.NewGame();
        }

        oneWinner = true;
        InitAgreed();

    }

    /**
     * Allocates the street and hand bet arrays, then moves the dealer button. The long condition
     * reduces to !lastRedeal && !dontSetDeal, because its three cases cover every combination of
     * netClient and internetGame. The first round picks a random dealer. Later rounds use
     * NextPlayer, which here skips only seats with no gold or AFK, since playerRoundBet was just
     * zeroed.
     */
    @Override
    void NewRoundSetPlayerDeal() {

        playerRoundBet = new int[NUM_PLAYERS];
        playerRoundAllBet = new int[NUM_PLAYERS];
        if (((gdxGame.netClient == null && !lastRedeal) || (gdxGame.settings.internetGame && !lastRedeal) || (gdxGame.netClient != null && !lastRedeal && !gdxGame.settings.internetGame)) &&
                !dontSetDeal) {
            if (playerDeal >= 0) {
                playerDeal = NextPlayer(playerDeal);
            } else {
                playerDeal = gdxGame.assets.rand.nextInt(players.length);
            }
        }

        battonSprite.setCenter(tablePlayersPlaces[playerDeal].battonPos.x, tablePlayersPlaces[playerDeal].battonPos.y);

        dontSetDeal = false;

    }

    /**
     * Starts a hand. It resets per-hand state, decides who plays and hands over to super.NewRound
     * for the deal; blinds come later in OnEndDealCards. The counters are updated before
     * NewRoundSetPlayerDeal and the seat loop, which both read the new values.
     */
    @Override
    void NewRound() {
        startingRound = true;
        canShowCards = -1;
        canShowCardsWinner = -1;
        showCards = new boolean[10][6];
        autoOne = false;
        autoTwo = false;
        autoThree = false;
        chBoxQuadSprite.setColor(1.0f, 1.0f, 1.0f, 0.8f);

        numRounds++;


        // This round's blind is computed before the increase below, so an increase takes effect
        // one round later. With doubleBlindPoker 3 and a default of 20, rounds 1–3 play at 20,
        // round 3 sets addBlinds to 1, and round 4 plays at 40. Server games keep the blind they
        // received.
        if (!gdxGame.settings.internetServerGame) {

            bigblind = defaultBlind + addBlinds * defaultBlind;

            numAllRounds++;
            numRoundsGlyph.setText(numAllRounds + " round");
        }
        if (gdxGame.settings.holdemAgreed.doubleBlindPoker > 0 && numRounds >= gdxGame.settings.holdemAgreed.doubleBlindPoker) {
            addBlinds++;
            numRounds = 0;
        }

        numRaise = 0;

        InitAutoMoveTimer();

        NewRoundSetPlayerDeal();

        UpdatePlayerGoldGlyphs();

        // prevPoints is the baseline that CheckMaxWinLost compares against when the hand ends.
        for (int i = 0; i < NUM_PLAYERS; i++) {
            prevPoints[i] = points[i];
        }

        numTurns++;

        roundTurnedCards = false;

        tableFishkas.clear();
        plFishka = new Fishka[10];
        showCombinations = false;
        waitEndRound = false;

        humanTurnCard = false;

        curBet = 0;

        SetBankGold(0);
        raiseSize = bigblind;
        betNumButtonGlyph.setText("to " + Math.min(points[0], raiseSize));
        allRoundSidePot = 0;
        numSidePots = 0;

        playerNotCanWin = new boolean[NUM_PLAYERS];
        playerRoundSayCode = new int[NUM_PLAYERS];
        playerRoundSayCodeEndTime = new long[NUM_PLAYERS];
        playerEndMove = new boolean[NUM_PLAYERS];

        playerCombination = new cPockerGameChecker.packCombination[NUM_PLAYERS];
        playersInGame = 0;

        playerStartingRound = new boolean[NUM_PLAYERS];

        // Seats with gold that are not AFK start the hand. The rest get street bet -1 and cannot
        // win, which makes NextPlayer and playerNeedCards skip them. lastID ends as the highest
        // playing seat, which is the only one when a single seat plays.
        int lastID = 0;
        for (int i = 0; i < NUM_PLAYERS; i++) {
            if (playerCombination[i] == null) {
                playerCombination[i] = new cPockerGameChecker.packCombination();
            }
            if (points[i] > 0 && !playerAFK[i]) {
                playerStartingRound[i] = true;
                playersInGame++;
                lastID = i;
            } else {
                playerRoundBet[i] = -1;
                playerNotCanWin[i] = true;
            }

        }

        sendReady = false;
        // With one funded player left the game is over. On a network client outside a championship
        // the decision is left to the server.
        if (playersInGame == 1) {
            if (gdxGame.netClient == null || gdxGame.settings.internetChampionat) {
                playerWin = lastID;
                OnGameOver(lastID);
                gameOver = true;
            }
        } else {
            // Heads-up means two players. Then the dealer posts the small blind; otherwise the
            // seat after the dealer does. If that seat is the local one in an internet game, a
            // HoldemStartBetMessage is sent.
            handsUp = playersInGame == 2;

            if ((handsUp ? playerDeal : NextPlayer(playerDeal)) == 0 && gdxGame.settings.internetGame) {
                SendMessage(new cSocketMessage.HoldemStartBetMessage(0));
            }

            // Everyone playing can still bet until PlayerBet, a fold or an exit lowers this count.
            // Once it drops below 2, OnEndBetRound deals out the board without betting.
            numPlayersCanBet = playersInGame;

            needStartNewBetRound = false;
            nBetRound = 0;


            firstBet = false;

            InitPlayersPacksView();

            super.NewRound();
        }
        // Fold flags are rebuilt after super.NewRound, with AFK seats already folded.
        playerFold = new boolean[NUM_PLAYERS];

        for (int i = 0; i < playerFold.length; i++) {
            playerFold[i] = playerAFK[i];
        }

        if (points[0] == 0 && gdxGame.netServer != null) {
            numServerGameOver++;
        }

        waitNewRound = false;
    }

    /**
     * Supplies an automatic first bet only in debug test mode, using a throwaway computer player
     * on the human's pack. Otherwise it returns -1.
     */
    @Override
    int AutoMove() {
        if (debagGame && testMode) {
            cPlayerCompuderHoldem player = new cPlayerCompuderHoldem(playerPack, this);
            return player.FirstBet();
        } else {
            return -1;
        }
    }

    /**
     * One seat's screen geometry: where its cards sit, the dealer button position and where its
     * bet pile is placed. The ...Mult setters offset by multiples of cardSize, so they need the
     * two-argument constructor that sets it. The plain setters offset in pixels.
     */
    static class playerPlace {
        Vector2 packPos;
        Vector2 cardSize;
        Vector2 battonPos;
        Vector2 goldTablePos;

        playerPlace(Vector2 packPos, Vector2 battonPos, Vector2 goldTablePos) {
            this.packPos = packPos;
            this.battonPos = battonPos;
            this.goldTablePos = goldTablePos;
        }

        playerPlace(Vector2 packPos, Vector2 cardSize) {
            this.packPos = packPos;
            this.cardSize = cardSize;
        }

        void SetBattonAddPlaceMult(float x, float y) {
            battonPos = new Vector2(packPos.x + x * cardSize.x, packPos.y + y * cardSize.y);
        }

        void SetGoldAddPlaceMult(float x, float y) {
            goldTablePos = new Vector2(packPos.x + x * cardSize.x, packPos.y + y * cardSize.y);
        }

        void SetBattonAddPlace(float x, float y) {
            battonPos = new Vector2(packPos.x + x, packPos.y + y);
        }

        void SetGoldAddPlace(float x, float y) {
            goldTablePos = new Vector2(packPos.x + x, packPos.y + y);
        }
    }

    playerPlace allPlayersPlaces[];
    playerPlace tablePlayersPlaces[];

    /**
     * Lays out the betting controls. The bottom-left row holds three 187 × 100 buttons centred at
     * x 103.5, 300.5 and 497.5, all at y 60. On the right, three 135 × 88 preset buttons sit at y
     * 132. Below them at y 44, the minus and plus buttons flank the slider.
     */
    @Override
    void InitPositions() {
        super.InitPositions();

        butSize = new Vector2(187, 100);
        butSizeReisePart = new Vector2(135, 88);
        butPlusMinusSize = new Vector2(88, 88);
        betLeftButPos = new Vector2(butSize.x / 2 + 10, butSize.y / 2 + 10);
        betCenterButPos = new Vector2(betLeftButPos.x + butSize.x + 10, butSize.y / 2 + 10);
        betRightButPos = new Vector2(betCenterButPos.x + butSize.x + 10, butSize.y / 2 + 10);

        betButMaxReisePos = new Vector2(GetScreenWidth() - butSizeReisePart.x / 2 - 10, butSizeReisePart.y / 2 + (butSizeReisePart.y));
        betButBankReisePos = new Vector2(betButMaxReisePos.x - butSizeReisePart.x - 15, butSizeReisePart.y / 2 + (butSizeReisePart.y));
        betBut4BlindReisePos = new Vector2(betButBankReisePos.x - butSizeReisePart.x - 15, butSizeReisePart.y / 2 + (butSizeReisePart.y));

        raiseLineSize = new Vector2(butSizeReisePart.y / 2, butSizeReisePart.y);
        raiseLineStartPos = new Vector2(betButBankReisePos.x - butSizeReisePart.x - (butSizeReisePart.x / 2) + raiseLineSize.x / 2 + butPlusMinusSize.x + 5, butSizeReisePart.y / 2);
        betButMinusPos = new Vector2(betBut4BlindReisePos.x - butPlusMinusSize.x / 2 + 5, raiseLineStartPos.y);
        betButPlusPos = new Vector2(betButMaxReisePos.x + butPlusMinusSize.x / 2 - 5, raiseLineStartPos.y);

        // Slider travel in pixels: 135 × 3 + 20 − 44 − 22 − 176 − 10 = 173. OnTouchDrag and
        // OnTouchDownPlayerMove map this range onto raise sizes from bigblind up to the human's
        // gold.
        raiseLineMaxLength = butSizeReisePart.x * 3 + 20 - (raiseLineSize.x) - (raiseLineSize.x / 2) - (2 * butPlusMinusSize.x) - 10;

        raiseLineCurPos = 0;

    }

    /**
     * Turns a tap on the betting controls into playerNetMove and calls BetRoundMove. The codes are
     * -3 for fold, -2 for check, and a positive number of chips to add now. OnFirstBetRoundMove
     * treats -2 as a fold when chips are owed. The button layout here must stay in step with
     * RenderFirstBetList, which draws the same buttons.
     */
    @Override
    void OnTouchDownPlayerMove(Vector2 vPos) {

        if (lastRedeal) {
            return;
        }


        if (firstBetRound) {
            if (onlineGame && autoOne) {
                return;
            }

            // minMove is what the human must add to match curBet; maxMove is what the human owns.
            // For example, curBet 40 and an own street bet of 20 give minMove 20.
            int minMove = curBet - playerRoundBet[0];
            int maxMove = points[0];

            int numAllButtons = 3;
            boolean isCallButton = false, isRaiseButton = false;

            // When the human can pay more than the call, the middle button checks when nothing is
            // owed and calls otherwise. The raise button exists only while another seat can still
            // bet and the raise cap is not reached. Otherwise only fold and a capped call remain.
            if (minMove < maxMove) {
                if (minMove == 0) {
                    if (numPlayersCanBet == 1 || numRaise == maxRaise) {
                        isCallButton = true;
                        numAllButtons = 2;
                    } else {
                        //check or raise
                        isCallButton = true;
                        isRaiseButton = true;
                    }
                } else {
                    if (numPlayersCanBet == 1 || numRaise == maxRaise) {
                        isCallButton = false;
                        numAllButtons = 2;
                    } else {
                        isCallButton = false;
                        isRaiseButton = true;
                    }
                }
            } else {
                isCallButton = false;
                numAllButtons = 2;
            }


            if (numAllButtons == 1) {

                if (leftButtonSprite.getBoundingRectangle().contains(vPos)) {
                    playerNetMove = -2;
                    BetRoundMove(true);
                }

            } else if (numAllButtons == 2) {

                if (leftButtonSprite.getBoundingRectangle().contains(vPos)) {
                    playerNetMove = -3;
                    BetRoundMove(true);
                }

                if (centerButtonSprite.getBoundingRectangle().contains(vPos)) {
                    if (isCallButton) {
                        playerNetMove = -2;
                        BetRoundMove(true);
                    } else {
                        // In the two-button layout, a middle button that does not check pays the
                        // call capped at the human's gold. Owing 100 with 60 left sends 60.
                        int max = minMove;

                        if (max <= maxMove) {
                            if (isRaiseButton) {
                                max = max + raiseSize;
                            }

                            if (max > maxMove) {
                                max = maxMove;
                            }
                        } else {
                            max = maxMove;
                        }
                        playerNetMove = max;
                        BetRoundMove(true);
                    }
                }

            } else if (numAllButtons == 3) {
                if (leftButtonSprite.getBoundingRectangle().contains(vPos)) {
                    playerNetMove = -3;
                    BetRoundMove(true);
                }

                if (centerButtonSprite.getBoundingRectangle().contains(vPos)) {
                    if (isCallButton) {
                        playerNetMove = -2;
                        BetRoundMove(true);
                    } else {
                        int max = minMove;

                        if (max > maxMove) {
                            max = maxMove;
                        }

                        playerNetMove = max;
                        BetRoundMove(true);

                    }
                }

                // Raise pays the call plus raiseSize, capped at the human's gold. With curBet 40,
                // an own bet of 20 and raiseSize 40, it sends 60, making the street bet 80.
                if (rightButtonSprite.getBoundingRectangle().contains(vPos)) {
                    int max = minMove + raiseSize;

                    if (max > maxMove) {
                        max = maxMove;
                    }

                    playerNetMove = max;
                    BetRoundMove(true);
                }

            }

            // Raise-size presets work only in no-limit games while the human has gold. Each sets
            // raiseSize and refreshes the "to" label with min(gold, owed + raiseSize) plus the
            // human's street bet. That is the street total the raise button would reach.
            if (points[0] > 0 && !limitGame) {


                if (betBut4BlindReiseSprite.getBoundingRectangle().contains(vPos)) {
                    gdxGame.playSound(gdxGame.assets.clickSound);
                    // 2BB sets the raise to two big blinds, capped at the human's gold.
                    raiseSize = bigblind * 2;
                    if (raiseSize > points[0]) {
                        raiseSize = points[0];
                    }

                    maxMove = curBet - playerRoundBet[0];

                    maxMove = Math.min(points[0], maxMove + raiseSize);
                    betNumButtonGlyph.setText("to " + (maxMove + playerRoundBet[0]));

                }

                if (betButBankReiseSprite.getBoundingRectangle().contains(vPos)) {
                    gdxGame.playSound(gdxGame.assets.clickSound);

                    // Bank sets the raise to the whole pot, including the street bets already in
                    // it, capped at the human's gold.
                    raiseSize = bank;
                    if (raiseSize > points[0]) {
                        raiseSize = points[0];
                    }

                    maxMove = curBet - playerRoundBet[0];

                    maxMove = Math.min(points[0], maxMove + raiseSize);
                    betNumButtonGlyph.setText("to " + (maxMove + playerRoundBet[0]));

                }

                if (betButMaxReiseSprite.getBoundingRectangle().contains(vPos)) {
                    gdxGame.playSound(gdxGame.assets.clickSound);
                    raiseSize = points[0];

                    maxMove = curBet - playerRoundBet[0];

                    maxMove = Math.min(points[0], maxMove + raiseSize);
                    betNumButtonGlyph.setText("to " + (maxMove + playerRoundBet[0]));

                }

                if (betButMinusSprite.getBoundingRectangle().contains(vPos)) {
                    gdxGame.playSound(gdxGame.assets.clickSound);

                    // Minus and plus step by two big blinds. Minus stops at one big blind; plus
                    // stops at the human's gold.
                    raiseSize = raiseSize - bigblind * 2;
                    if (raiseSize < bigblind) {
                        raiseSize = bigblind;
                    }

                    maxMove = curBet - playerRoundBet[0];

                    maxMove = Math.min(points[0], maxMove + raiseSize);
                    betNumButtonGlyph.setText("to " + (maxMove + playerRoundBet[0]));

                }
                if (betButPlusSprite.getBoundingRectangle().contains(vPos)) {
                    gdxGame.playSound(gdxGame.assets.clickSound);
                    raiseSize = raiseSize + bigblind * 2;
                    if (raiseSize > points[0]) {
                        raiseSize = points[0];
                    }

                    maxMove = curBet - playerRoundBet[0];
                    maxMove = Math.min(points[0], maxMove + raiseSize);
                    betNumButtonGlyph.setText("to " + (maxMove + playerRoundBet[0]));

                }

                // move the raise slider to the current raise size
                float koef = (points[0] - bigblind) / raiseLineMaxLength;
                // This is the inverse of the OnTouchDrag mapping, with koef as gold per pixel.
                // With 1000 gold, bigblind 20 and 173 pixels, raiseSize 1000 puts the knob at 173.
                // When gold equals the big blind, koef is 0 and the knob stays at 0 instead of
                // dividing by zero.
                raiseLineCurPos = koef != 0 ? (raiseSize - bigblind) / koef : 0;

            }


        }
    }

    /**
     * Returns the index of the card under the tap, or -1. Cards are tested from the last one down
     * because later cards are drawn on top.
     */
    int TapOnCard(cCardPack pack, Vector2 vPos) {
        int result = -1;

        if (pack == null) {
            return result;
        }

        for (int i = pack.numCards - 1; i >= 0; i--) {
            if (pack.cards[i].getBoundingRectangle().contains(vPos)) {
                result = i;
                break;
            }
        }

        return result;
    }

    /**
     * Thirteen powers per suit. Network card codes rely on this, as suit × NUM_CARD + power.
     */
    @Override
    void InitNumCardsOnSuit() {
        NUM_CARD = 13;
    }

    @Override
    void InitNumPlayers() {
        NUM_PLAYERS = gdxGame.settings.holdemAgreed.players;
    }

    /**
     * Two hole cards per player, dealt one per pass.
     */
    @Override
    void InitDealCards() {
        NUM_CARDS_ON_PLAYER = 2;
        DEAL_CARDS_QUEUE = 1;
    }

    /**
     * Builds the six fixed seat positions. Place 0 is bottom centre for the human with full-size
     * cards. Places 1 and 2 are on the left, 3 at top centre, and 4 and 5 on the right, all with
     * opponentCardSize. InitComputerPlayers picks a subset of these by table size.
     */
    void InitPlaces() {
        float w = GetScreenWidth();
        float h = GetScreenHeight();

        allPlayersPlaces = new playerPlace[6];
        tablePlayersPlaces = new playerPlace[6];

        allPlayersPlaces[0] = new playerPlace(new Vector2(w / 2 + 30, 210), new Vector2(CARD_WIDTH, CARD_HEIGHT));
        allPlayersPlaces[0].SetBattonAddPlaceMult(1.3f, 0.58823526f);
        allPlayersPlaces[0].SetGoldAddPlace(-170, 70);

        allPlayersPlaces[1] = new playerPlace(new Vector2(w / 5.3f + 30, 250), opponentCardSize);
        allPlayersPlaces[1].SetBattonAddPlaceMult(1.2f, 0.58823526f);
        allPlayersPlaces[1].SetGoldAddPlaceMult(0.3f, 0.71428573f);

        allPlayersPlaces[2] = new playerPlace(new Vector2(w / 5.3f + 30, h - 130), opponentCardSize);
        allPlayersPlaces[2].SetBattonAddPlaceMult(1f, -0.37037036f);
        allPlayersPlaces[2].SetGoldAddPlaceMult(0.3f, -0.6666667f);

        allPlayersPlaces[3] = new playerPlace(new Vector2(w / 2 + 30, h - 110), opponentCardSize);
        allPlayersPlaces[3].SetBattonAddPlaceMult(1f, -0.3846154f);
        allPlayersPlaces[3].SetGoldAddPlace(-150, -60);

        allPlayersPlaces[4] = new playerPlace(new Vector2(w - w / 5.3f + 30, h - 140), opponentCardSize);
        allPlayersPlaces[4].SetBattonAddPlaceMult(-1f, -0.37037036f);
        allPlayersPlaces[4].SetGoldAddPlaceMult(-0.5f, -0.6666667f);

        allPlayersPlaces[5] = new playerPlace(new Vector2(w - w / 5.3f + 30, 250), opponentCardSize);
        allPlayersPlaces[5].SetBattonAddPlaceMult(-1.5f, 0.58823526f);
        allPlayersPlaces[5].SetGoldAddPlaceMult(-0.5f, 0.71428573f);

    }

    /**
     * Seats the human at place 0. InitComputerPlayers reads the allPlayersPlaces and
     * tablePlayersPlaces built here, so this must run before it. The name goes 30 pixels above the
     * pack and the gold 40 below the name.
     */
    @Override
    void InitHumanPlayer() {
        InitPlaces();
        namePos = new Vector2[NUM_PLAYERS];
        goldPos = new Vector2[NUM_PLAYERS];

        playerSizeMultipler = 1f;

        int index = 0;

        tablePlayersPlaces[index] = allPlayersPlaces[index];
        playerPack = new cPlayerCardPack(allPlayersPlaces[index].packPos.x, allPlayersPlaces[index].packPos.y, allPlayersPlaces[index].packPos.x + CARD_WIDTH, allPlayersPlaces[index].packPos.y, gdxGame);
        playerPack.needSort = false;
        players[index] = new cPlayerHuman(playerPack);
        playerPack.SetMaxDistances(CARD_WIDTH / 1.5f, 0);

        iconPos[index] = new Vector2(playerPack.x - CARD_WIDTH * playerSizeMultipler / 2, playerPack.y + CARD_HEIGHT * playerSizeMultipler / 2 + playerPack.checkedLength / 1.2f);
        namePos[index] = new Vector2(playerPack.x - CARD_WIDTH / 2, playerPack.y + 30);
        goldPos[index] = new Vector2(namePos[index]);
        goldPos[index].y -= 40;
    }

    /**
     * Loads textures and builds sprites. It reads goldPos, namePos, bankStrPos, posFishkaBank and
     * the button positions, so seating, SetDefaults and InitPositions must have run before it.
     */
    @Override
    public void LoadResources() {
        super.LoadResources();

        new cSettings();
        cupTexture = LoadTexture("universal/cup.png");
        cupTR = new TextureRegion(cupTexture, 0, 0, 512, 512);
        checkBoxTexture = LoadTexture("universal/checkBox.jpg");
        checkBoxTR = new TextureRegion(checkBoxTexture, 0, 0, 64, 64);

        Texture backGroundTexture;
        backGroundTexture = LoadTexture("universal/pockerTable.jpg");
        backGroundTR = new TextureRegion(backGroundTexture, 0, 0, 1024, 682);

        buttonHoldemTexture = LoadTexture("universal/holdemButton.png");
        buttonHoldemTR = new TextureRegion(buttonHoldemTexture, 0, 0, 465, 256);

        playerBoxTexture = LoadTexture("universal/pokerPlayerBox.png");
        playerBoxTR = new TextureRegion(playerBoxTexture, 0, 0, 495, 237);
        playerBoxLinesTR = new TextureRegion(playerBoxTexture, 0, 237, 495, 237);
        playerSimpleLinesTR = new TextureRegion(playerBoxTexture, 50, 287, 395, 137);

        fishkaTexture = LoadTexture("universal/fishka.png");
        dealerFishkaTexture = LoadTexture("universal/batton.png");
        fishkaTR = new TextureRegion(fishkaTexture, 0, 0, 256, 256);

        battonTR = new TextureRegion(dealerFishkaTexture, 0, 0, 256, 256);
        battonSprite = CreateSprite(battonTR);
        battonSprite.setSize(battonSize.x, battonSize.y);

        // Combination labels are drawn in one image per language. Languages 0 and 1 have their own
        // files; every other value uses the English one.
        if (gdxGame.settings.language == 0) {
            pockerCombTexture = LoadTexture("universal/combStrings.png");
        } else if (gdxGame.settings.language == 1) {
            pockerCombTexture = LoadTexture("universal/combStringsUkr.png");
        } else {
            pockerCombTexture = LoadTexture("universal/combStringsEng.png");
        }
        for (int i = 0; i < 11; i++) {
            pockerCombTR[i] = new TextureRegion(pockerCombTexture, 0, (88) * i, 512, 88);
        }

        bankBoxSprite = CreateSprite(playerBoxTR);
        bankBoxSprite.setSize(200, 30);
        bankBoxSprite.setCenter(bankStrPos.x, bankStrPos.y);
        bankBoxSprite.setAlpha(0.7f);

        bankFishkaSprite = CreateSprite(fishkaTR);
        bankFishkaSprite.setSize(30, 30);
        bankFishkaSprite.setCenter(posFishkaBank.x, posFishkaBank.y);

        playerBoxSprite = new Sprite[NUM_PLAYERS];
        playerBoxLinesSprite = new Sprite[NUM_PLAYERS];

        // Each seat's box is centred halfway between its name and gold text, then shifted 60
        // pixels left. A name at (x, y+30) and gold at (x, y−10) put the box at (x−60, y+10).
        for (int i = 0; i < NUM_PLAYERS; i++) {
            Vector2 boxPos = new Vector2(goldPos[i]);
            boxPos.sub(namePos[i]);
            boxPos.x *= 0.5f;
            boxPos.y *= 0.5f;
            boxPos.add(namePos[i]);
            boxPos.x -= 60;

            playerBoxSprite[i] = CreateSprite(playerBoxTR);
            playerBoxSprite[i].setSize(boxSize.x, boxSize.y);
            playerBoxSprite[i].setCenter(boxPos.x, boxPos.y);


            playerBoxLinesSprite[i] = CreateSprite(playerBoxLinesTR);
            playerBoxLinesSprite[i].setSize(boxSize.x, boxSize.y);
            playerBoxLinesSprite[i].setCenter(boxPos.x, boxPos.y);
            playerBoxLinesSprite[i].setAlpha(0.5f);

        }
        leftButtonSprite = CreateSprite(buttonHoldemTR);
        leftButtonSprite.setSize(butSize.x, butSize.y);
        leftButtonSprite.setCenter(betLeftButPos.x, betLeftButPos.y);

        centerButtonSprite = CreateSprite(buttonHoldemTR);
        centerButtonSprite.setSize(butSize.x, butSize.y);
        centerButtonSprite.setCenter(betCenterButPos.x, betCenterButPos.y);

        rightButtonSprite = CreateSprite(buttonHoldemTR);
        rightButtonSprite.setSize(butSize.x, butSize.y);
        rightButtonSprite.setCenter(betRightButPos.x, betRightButPos.y);

        returnButtonSprite = CreateSprite(buttonHoldemTR);
        returnButtonSprite.setSize(betAFKButSize.x, betAFKButSize.y);
        returnButtonSprite.setCenter(betAFKButPos.x, betAFKButPos.y);

        betBut4BlindReiseSprite = CreateSprite(buttonHoldemTR);
        betBut4BlindReiseSprite.setSize(butSizeReisePart.x, butSizeReisePart.y);
        betBut4BlindReiseSprite.setCenter(betBut4BlindReisePos.x, betBut4BlindReisePos.y);

        betButBankReiseSprite = CreateSprite(buttonHoldemTR);
        betButBankReiseSprite.setSize(butSizeReisePart.x, butSizeReisePart.y);
        betButBankReiseSprite.setCenter(betButBankReisePos.x, betButBankReisePos.y);

        betButMaxReiseSprite = CreateSprite(buttonHoldemTR);
        betButMaxReiseSprite.setSize(butSizeReisePart.x, butSizeReisePart.y);
        betButMaxReiseSprite.setCenter(betButMaxReisePos.x, betButMaxReisePos.y);

        betButMinusSprite = CreateSprite(buttonHoldemTR);
        betButMinusSprite.setSize(butPlusMinusSize.x, butPlusMinusSize.y);
        betButMinusSprite.setCenter(betButMinusPos.x, betButMinusPos.y);

        betButPlusSprite = CreateSprite(buttonHoldemTR);
        betButPlusSprite.setSize(butPlusMinusSize.x, butPlusMinusSize.y);
        betButPlusSprite.setCenter(betButPlusPos.x, betButPlusPos.y);

        // The auto check/fold box shares the left button's slot. RenderGame draws it only when
        // CanCheckBox holds, which never happens on the human's own turn, so it never overlaps the
        // Fold button.
        chBoxBaseSprite = CreateSprite(buttonHoldemTR);
        chBoxBaseSprite.setSize(butSize.x, butSize.y);
        chBoxBaseSprite.setCenter(betLeftButPos.x, betLeftButPos.y);
        chBoxBaseSprite.setColor(0.5f, 1.0f, 1.0f, 1.0f);

        chBoxQuadSprite = CreateSprite(checkBoxTR);
        chBoxQuadSprite.setSize(30, 30);
        chBoxQuadSprite.setCenter(betLeftButPos.x - 57.5f, betLeftButPos.y);
        chBoxQuadSprite.setColor(1.0f, 1.0f, 1.0f, 0.8f);

        chBoxSimpleLineSprite = CreateSprite(playerSimpleLinesTR);
        chBoxSimpleLineSprite.setSize(80, boxSize.y);
        chBoxSimpleLineSprite.setCenter(betLeftButPos.x + 25, betLeftButPos.y);

        whiteLineSprite = CreateSprite(whiteLineTR);
        whiteLineSprite.setSize(100, 10);
        whiteLineSprite.setCenter(10, 10);
    }

    /**
     * Seat 0 keeps full-size cards spaced at two thirds of a width. Every opponent pack uses
     * opponentCardSize, spaced at a third of that width, and fans between +300 and −300. NewRound
     * applies this again because TurnCards widens packs at showdown.
     */
    void InitPlayersPacksView() {
        players[0].pack.SetMaxDistances(CARD_WIDTH / 1.5f, 0);

        for (int i = 1; i < NUM_PLAYERS; i++) {
            players[i].pack.SetMaxDistances(opponentCardSize.x / 3, 0);
            players[i].pack.SetCardSize(opponentCardSize);
            players[i].pack.SetAngle(300, -300);
        }
    }

    /**
     * Maps opponents onto fixed places: 6 players use places 1–5, 5 use 2–5, 4 use 2–4, 3 use 3–4,
     * and 2 use place 3 opposite the human. Name and gold positions follow each pack, and the icon
     * sits at the pack's centre.
     */
    @Override
    void InitComputerPlayers() {
        int curPlace;

        if (NUM_PLAYERS < 6) {
            curPlace = 2;
        } else {
            curPlace = 1;
        }

        if (NUM_PLAYERS < 4) {
            curPlace++;
        }

        for (int i = 1; i < NUM_PLAYERS; i++) {
            tablePlayersPlaces[i] = allPlayersPlaces[curPlace];
            players[i] = new cPlayerCompuderHoldem(new cCardPack(tablePlayersPlaces[i].packPos.x, tablePlayersPlaces[i].packPos.y, (tablePlayersPlaces[i].packPos.x + CARD_WIDTH), tablePlayersPlaces[i].packPos.y), this);
            players[i].pack.needSort = false;
            namePos[i] = new Vector2(players[i].pack.x - opponentCardSize.x / 2 - 15, players[i].pack.y + 30);
            goldPos[i] = new Vector2(namePos[i]);
            goldPos[i].y -= 40;

            iconPos[i] = players[i].pack.GetCenterPoint();
            curPlace++;
        }

        InitPlayersPacksView();

    }

    void InitPlayers2() {
        for (int i = 1; i < NUM_PLAYERS; i++) {
            tablePlayersPlaces[i] = allPlayersPlaces[i];
            players[i] = new cPlayerCompuderHoldem(new cCardPack(tablePlayersPlaces[i].packPos.x, tablePlayersPlaces[i].packPos.y, (tablePlayersPlaces[i].packPos.x + opponentCardSize.x), tablePlayersPlaces[i].packPos.y), this);
            namePos[i] = new Vector2(players[i].pack.x - opponentCardSize.x / 2 - 20, players[i].pack.y + 30);
            goldPos[i] = new Vector2(namePos[i]);
            goldPos[i].y -= 40;
            players[i].pack.SetMaxDistances(opponentCardSize.x, 0);
            players[i].pack.SetCardSize(opponentCardSize);


            iconPos[i] = new Vector2(players[i].pack.maxX - CARD_WIDTH / 2 - CARD_WIDTH / 4, players[i].pack.y - CARD_HEIGHT / 1.6f);
        }
    }

    void InitPlayers3() {
        for (int i = 1; i < NUM_PLAYERS; i++) {
            tablePlayersPlaces[i] = allPlayersPlaces[i];
            players[i] = new cPlayerCompuderHoldem(new cCardPack(tablePlayersPlaces[i].packPos.x, tablePlayersPlaces[i].packPos.y, (tablePlayersPlaces[i].packPos.x + opponentCardSize.x), tablePlayersPlaces[i].packPos.y), this);
            namePos[i] = new Vector2(players[i].pack.x - opponentCardSize.x / 2 - 20, players[i].pack.y + 30);
            goldPos[i] = new Vector2(namePos[i]);
            goldPos[i].y -= 40;
            players[i].pack.SetMaxDistances(opponentCardSize.x, 0);
            players[i].pack.SetCardSize(opponentCardSize);


            iconPos[i] = new Vector2(players[i].pack.maxX - CARD_WIDTH / 2 - CARD_WIDTH / 4, players[i].pack.y - CARD_HEIGHT / 1.6f);
        }
    }

    void InitPlayers4() {
        for (int i = 1; i < NUM_PLAYERS; i++) {
            tablePlayersPlaces[i] = allPlayersPlaces[i];
            players[i] = new cPlayerCompuderHoldem(new cCardPack(tablePlayersPlaces[i].packPos.x, tablePlayersPlaces[i].packPos.y, (tablePlayersPlaces[i].packPos.x + opponentCardSize.x), tablePlayersPlaces[i].packPos.y), this);
            namePos[i] = new Vector2(players[i].pack.x - opponentCardSize.x / 2 - 20, players[i].pack.y + 30);
            goldPos[i] = new Vector2(namePos[i]);
            goldPos[i].y -= 40;
            players[i].pack.SetMaxDistances(opponentCardSize.x, 0);
            players[i].pack.SetCardSize(opponentCardSize);


            iconPos[i] = new Vector2(players[i].pack.maxX - CARD_WIDTH / 2 - CARD_WIDTH / 4, players[i].pack.y - CARD_HEIGHT / 1.6f);
        }
    }

    void InitPlayers5() {
        freePack.y = 1000;
        freePack.maxY = 1000;


        players[1] = new cPlayerCompuderHoldem(new cCardPack(520, GetScreenHeight() - 40, 440, GetScreenHeight() - 30), this);
        players[1].pack.SetAngle(60, -60);
        players[1].pack.SetMaxDistances(CARD_WIDTH / 2, 0);
        iconPos[1] = new Vector2(players[1].pack.maxX - CARD_WIDTH / 2 - CARD_WIDTH / 4, players[1].pack.y - CARD_HEIGHT / 1.6f);

        players[2] = new cPlayerCompuderHoldem(new cCardPack(GetScreenWidth() - CARD_HEIGHT * 2.7f, GetScreenHeight() - 40, GetScreenWidth() - CARD_HEIGHT * 2.5f, GetScreenHeight() - 60), this);
        players[2].pack.SetAngle(-100, 40);
        players[2].pack.zeroAngle = -10;
        players[2].pack.SetMaxDistances(0, CARD_WIDTH / 2);
        iconPos[2] = new Vector2(players[2].pack.maxX - CARD_WIDTH / 4, players[2].pack.maxY - CARD_HEIGHT / 2 - CARD_HEIGHT / 5);

        players[3] = new cPlayerCompuderHoldem(new cCardPack(GetScreenWidth() - CARD_HEIGHT * 1.4f, GetScreenHeight() - CARD_HEIGHT / 2.9f, GetScreenWidth() - CARD_HEIGHT * 1.2f, GetScreenHeight() - CARD_HEIGHT / 2.1f), this);
        players[3].pack.SetAngle(-100, 40);
        players[3].pack.zeroAngle = -20;
        players[3].pack.SetMaxDistances(0, CARD_WIDTH / 2);
        iconPos[3] = new Vector2(players[3].pack.maxX - CARD_WIDTH / 4, players[3].pack.maxY - CARD_HEIGHT / 2 - CARD_HEIGHT / 5);

        players[4] = new cPlayerCompuderHoldem(new cCardPack(GetScreenWidth() - CARD_WIDTH / 2, CARD_HEIGHT, GetScreenWidth() - CARD_WIDTH / 2, CARD_HEIGHT + 100), this);
        players[4].pack.SetAngle(150, 30);
        players[4].pack.zeroAngle = 90;
        players[4].pack.SetMaxDistances(0, CARD_WIDTH / 2);

        iconPos[4] = new Vector2(players[4].pack.x - CARD_WIDTH / 2 - CARD_WIDTH, players[4].pack.y - CARD_HEIGHT / 2 + 50);


    }

    void InitPlayers6() {
        freePack.y = 1000;
        freePack.maxY = 1000;


        players[1] = new cPlayerCompuderHoldem(new cCardPack(520, GetScreenHeight() - 40, 460, GetScreenHeight() - 30), this);
        players[1].pack.SetAngle(60, -60);
        players[1].pack.SetMaxDistances(CARD_WIDTH / 2, 0);
        iconPos[1] = new Vector2(players[1].pack.maxX - CARD_WIDTH / 2 - CARD_WIDTH / 4, players[1].pack.y - CARD_HEIGHT / 1.6f);

        players[2] = new cPlayerCompuderHoldem(new cCardPack(GetScreenWidth() - CARD_HEIGHT * 2.7f, GetScreenHeight() - 40, GetScreenWidth() - CARD_HEIGHT * 2.5f, GetScreenHeight() - 40), this);
        players[2].pack.SetAngle(-100, 40);
        players[2].pack.zeroAngle = -10;
        players[2].pack.SetMaxDistances(0, CARD_WIDTH / 2);
        iconPos[2] = new Vector2(players[2].pack.maxX - CARD_WIDTH / 4, players[2].pack.maxY - CARD_HEIGHT / 2 - CARD_HEIGHT / 5);

        players[3] = new cPlayerCompuderHoldem(new cCardPack(GetScreenWidth() - CARD_HEIGHT * 1.4f, GetScreenHeight() - 45, GetScreenWidth() - CARD_HEIGHT * 1.2f, GetScreenHeight() - 55), this);
        players[3].pack.SetAngle(-100, 40);
        players[3].pack.zeroAngle = -20;
        players[3].pack.SetMaxDistances(0, CARD_WIDTH / 2);
        iconPos[3] = new Vector2(players[3].pack.maxX - CARD_WIDTH / 4, players[3].pack.maxY - CARD_HEIGHT / 2 - CARD_HEIGHT / 5);

        players[4] = new cPlayerCompuderHoldem(new cCardPack(GetScreenWidth() - CARD_WIDTH / 2, CARD_HEIGHT / 2 + 350, GetScreenWidth() - CARD_WIDTH / 2, CARD_HEIGHT / 2 + 450), this);
        players[4].pack.SetAngle(150, 30);
        players[4].pack.zeroAngle = 90;
        players[4].pack.SetMaxDistances(0, CARD_WIDTH / 2);

        iconPos[4] = new Vector2(players[4].pack.x - CARD_WIDTH / 2 - CARD_WIDTH, players[4].pack.y - CARD_HEIGHT / 2 + 50);

        players[5] = new cPlayerCompuderHoldem(new cCardPack(GetScreenWidth() - CARD_WIDTH / 2, CARD_HEIGHT / 2 + 50, GetScreenWidth() - CARD_WIDTH / 2, CARD_HEIGHT / 2 + 150), this);
        players[5].pack.SetAngle(150, 30);
        players[5].pack.zeroAngle = 90;
        players[5].pack.SetMaxDistances(0, CARD_WIDTH / 2);

        iconPos[5] = new Vector2(players[5].pack.x - CARD_WIDTH / 2 - CARD_WIDTH, players[5].pack.y - CARD_HEIGHT / 2 + 50);


    }

    Vector2 posFishkaBank;

    /**
     * Draws seat boxes, names and the bank. Seat bet piles are added only while the round is
     * running.
     */
    @Override
    void RenderTableElements(float delta) {
        RenderPlayersBoxes(delta);
        RenderPlayersNames(delta);

        if (IsRoundOver()) {
            RenderBank(delta);
        } else {
            RenderBank(delta);
            RenderFishkas();
        }


    }

    /**
     * Creates the table text. Positions come from bankStrPos and posFishkaBank (SetDefaults) and
     * from the button positions (InitPositions), so both must run first. The game name, limit tag
     * and round count are drawn at 0.2 alpha.
     */
    @Override
    void InitGlyphs() {
        super.InitGlyphs();

        bankGlyph = new GlyphObject(gdxGame.segoeFontBold, "bank");
        bankGlyph.setScale(0.5f);
        bankGlyph.setPosition(bankStrPos.x, bankStrPos.y, Align.center);

        bankFishkaGlyph = new GlyphObject(gdxGame.segoeFontBold, "");
        bankFishkaGlyph.setScale(0.5f);
        bankFishkaGlyph.setPosition(posFishkaBank.x, posFishkaBank.y - 30, Align.center);

        gameNameGlyph = new GlyphObject(gdxGame.segoeFont, tableStr);
        gameNameGlyph.setScale(1.2f);
        gameNameGlyph.setPosition(GetScreenHalfWidth(), GetScreenHalfHeight() + 50, Align.center);
        gameNameGlyph.setColor(1.0f, 1.0f, 1.0f, 0.2f);
        if (limitGame) {
            limitGlyph = new GlyphObject(gdxGame.segoeFont, "limit");
            limitGlyph.setScale(0.7f);
            limitGlyph.setPosition(GetScreenHalfWidth(), GetScreenHalfHeight(), Align.center);
            limitGlyph.setColor(1.0f, 1.0f, 1.0f, 0.2f);
        }
        numRoundsGlyph = new GlyphObject(gdxGame.segoeFontBold, "1 round");
        numRoundsGlyph.setScale(0.7f);
        numRoundsGlyph.setPosition(GetScreenHalfWidth(), GetScreenHalfHeight() - 65, Align.center);
        numRoundsGlyph.setColor(1.0f, 1.0f, 1.0f, 0.2f);

        InitButtonsGlyph();
    }

    @Override
    void DrawTable() {
        gameNameGlyph.draw(GetBatcher());
        if (limitGame) {
            limitGlyph.draw(GetBatcher());
        }
        if (!IsRoundOver()) {
            numRoundsGlyph.draw(GetBatcher());
        }

        DrawPack(tablePack, true);
    }

    /**
     * Creates name and gold labels only once. Later changes to a seat go through
     * InitPlayerNameGlyph, so a repeated call keeps the existing labels.
     */
    @Override
    void InitPlayerNames() {
        showNames = false;

        if (playerNameGlyph == null) {
            playerNameGlyph = new GlyphObject[NUM_PLAYERS];
            playerGoldGlyph = new GlyphObject[NUM_PLAYERS];
            for (int i = 0; i < NUM_PLAYERS; i++) {
                InitPlayerNameGlyph(i, nameSize);
            }
        }
    }

    /**
     * Draws names and gold for seats still at the table (points ≥ 0). Alpha is full normally, 0.6
     * for folded or empty-handed seats and 0.2 for AFK, with AFK taking precedence.
     */
    void RenderPlayersNames(float delta) {
        float alpha;

        for (int i = 0; i < NUM_PLAYERS; i++) {
            if (points != null && points[i] >= 0) {

                alpha = 1.0f;
                if (playerFold[i] || players[i].pack.numCards == 0) {
                    alpha = 0.6f;
                }
                if (playerAFK[i]) {
                    alpha = 0.2f;
                }

                if (playerNameGlyph != null) {
                    if (playerNameGlyph[i] != null) {
                        playerNameGlyph[i].draw(GetBatcher(), alpha);
                        playerGoldGlyph[i].draw(GetBatcher(), alpha);
                    }
                }
            }

        }
    }

    /**
     * Builds one seat's name and gold labels, right-aligned on namePos and goldPos. A seat without
     * a position or a name is skipped and keeps whatever labels it had.
     */
    void InitPlayerNameGlyph(int i, float scale) {
        if (namePos[i] == null || playersNames[i] == null) {
            return;
        }
        System.currentTimeMillis();

        String curName = playersNames[i];
        if (curName == null) {
            curName = "";
        }

        playerNameGlyph[i] = new GlyphObject(gdxGame.segoeFontBold, curName);
        playerNameGlyph[i].setScale(scale);
        playerNameGlyph[i].setPosition(namePos[i].x, namePos[i].y, Align.right);

        playerGoldGlyph[i] = new GlyphObject(gdxGame.segoeFontBold, String.valueOf(points[i]));
        playerGoldGlyph[i].setScale(scale);
        playerGoldGlyph[i].setPosition(goldPos[i].x, goldPos[i].y, Align.right);
        playerGoldGlyph[i].setColor(0.8f, 1.0f, 0.6f, 1.0f);
    }

    @Override
    cStatistic getStatisticClass() {
        return new cStatisticHoldem();
    }

    /**
     * Adds this session's turns, play time and the human's winnings and losses to the stored
     * totals. It then zeroes the counters so a second call does not count them twice.
     */
    @Override
    void WriteStatistic() {

        cStatisticHoldem dataRead;
        dataRead = new cStatisticHoldem();
        dataRead.read();

        long time = System.currentTimeMillis() - startTime;
        dataRead.numTurns += numTurns;
        dataRead.allTime += time;
        dataRead.winMoney += maxWin;
        dataRead.lostMoney += maxLost;

        dataRead.write();

        numTurns = 0;
        maxWin = 0;
        maxLost = 0;

    }

    /**
     * Anchors each seat's chat bubble at its icon position, then shifts it by amounts derived from
     * the card size for each table size. All bubbles share the 340 × 150 size.
     */
    @Override
    void InitChatAnglesAndPos() {
        for (int i = 0; i < NUM_PLAYERS; i++) {
            chatAngles[i] = 0;
            chatPosition[i] = iconPos[i];

        }

        Vector2 size = new Vector2(340, 150);

        Vector2 leftPos = new Vector2(chatPosition[0]);
        leftPos.y += CARD_WIDTH / 6;
        leftPos.x += CARD_WIDTH / 2;
        chatPlace[0] = new cChatPlace(0, leftPos, size, 0);

        if (NUM_PLAYERS == 2) {
            Vector2 rightPos = new Vector2(chatPosition[1]);
            rightPos.y -= CARD_HEIGHT * 0.8f;
            rightPos.x += CARD_WIDTH / 2;
            chatPlace[1] = new cChatPlace(0, rightPos, size, 1);
        }

        if (NUM_PLAYERS == 3) {
            Vector2 rightPos = new Vector2(chatPosition[1]);
            rightPos.y -= CARD_HEIGHT * 0.8f;
            rightPos.x += CARD_WIDTH / 2;
            chatPlace[1] = new cChatPlace(0, rightPos, size, 1);

            Vector2 upPos = new Vector2(chatPosition[2]);
            upPos.y += CARD_HEIGHT / 3;
            upPos.x -= CARD_HEIGHT * 1.3f;
            chatPlace[2] = new cChatPlace(0, upPos, size, 2);
        }

        if (NUM_PLAYERS == 4) {
            Vector2 rightPos = new Vector2(chatPosition[1]);
            rightPos.y += CARD_HEIGHT / 3;
            rightPos.x += CARD_WIDTH / 2;
            chatPlace[1] = new cChatPlace(0, rightPos, size, 0);

            Vector2 upPos = new Vector2(chatPosition[2]);
            upPos.y -= CARD_HEIGHT * 0.8f;
            upPos.x += CARD_WIDTH / 2;
            chatPlace[2] = new cChatPlace(0, upPos, size, 1);

            Vector2 rightPos2player = new Vector2(chatPosition[3]);
            rightPos2player.y += CARD_HEIGHT / 3;
            rightPos2player.x -= CARD_HEIGHT * 1.3f;
            chatPlace[3] = new cChatPlace(0, rightPos2player, size, 2);
        }

        if (NUM_PLAYERS == 5) {
            Vector2 rightPos = new Vector2(chatPosition[1]);
            rightPos.y += CARD_HEIGHT / 3;
            rightPos.x += CARD_WIDTH / 2;
            chatPlace[1] = new cChatPlace(0, rightPos, size, 0);

            Vector2 upPos = new Vector2(chatPosition[2]);
            upPos.y -= CARD_HEIGHT * 0.8f;
            upPos.x += CARD_WIDTH / 2;
            chatPlace[2] = new cChatPlace(0, upPos, size, 1);

            Vector2 rightPos2player = new Vector2(chatPosition[3]);
            rightPos2player.y += CARD_HEIGHT / 3;
            rightPos2player.x -= CARD_HEIGHT * 1.3f;
            chatPlace[3] = new cChatPlace(0, rightPos2player, size, 2);

            Vector2 downPos = new Vector2(chatPosition[4]);
            downPos.x -= CARD_HEIGHT * 1.3f;
            chatPlace[4] = new cChatPlace(0, downPos, size, 3);
        }
        if (NUM_PLAYERS == 6) {
            Vector2 leftDownPos = new Vector2(chatPosition[1]);
            leftDownPos.y -= CARD_HEIGHT / 3;
            leftDownPos.x += CARD_HEIGHT;
            chatPlace[1] = new cChatPlace(0, leftDownPos, size, 1);

            Vector2 upLeftPos = new Vector2(chatPosition[2]);
            upLeftPos.y += CARD_HEIGHT / 3;
            upLeftPos.x += CARD_WIDTH / 2;
            chatPlace[2] = new cChatPlace(0, upLeftPos, size, 0);

            Vector2 upRightPos = new Vector2(chatPosition[3]);
            upRightPos.y -= CARD_HEIGHT * 0.8f;
            upRightPos.x += CARD_WIDTH / 2;
            chatPlace[3] = new cChatPlace(0, upRightPos, size, 1);

            Vector2 rightUpPos = new Vector2(chatPosition[4]);
            rightUpPos.y += CARD_HEIGHT / 3;
            rightUpPos.x -= CARD_HEIGHT * 1.3f;
            chatPlace[4] = new cChatPlace(0, rightUpPos, size, 2);

            Vector2 rightDownPos = new Vector2(chatPosition[5]);
            rightDownPos.x -= CARD_HEIGHT * 1.3f;
            chatPlace[5] = new cChatPlace(0, rightDownPos, size, 3);
        }

    }

    int numTurns = 0;
    int maxWin = 0;
    int maxLost = 0;

    /**
     * defaultBlind is the big blind before increases in games that are not server games. startGold
     * is the online starting gold and is tripled offline.
     */
    int defaultBlind = 20;

    public int bigblind = 20;
    int startGold = 500;

    /**
     * handsUp marks a two-player hand, where the dealer posts the small blind. roundTurnedCards
     * keeps TurnCards from flipping hands twice. raiseSize is the extra on top of the call and is
     * reset to the big blind after every action.
     */
    boolean handsUp = false;
    boolean roundTurnedCards = false;
    int raiseSize = 20;

    /**
     * The whole pot, including current street bets. Change it only through AddGoldToBank or
     * SetBankGold so the label stays in sync.
     */
    int bank = 0;
    int allRoundSidePot = 0;
    int sidePots[] = new int[10];
    int numSidePots = 0;

    boolean waitSystemMessage = true;

    boolean playerFold[] = new boolean[6];
    boolean playerAFK[] = new boolean[6];
    boolean playerStartingRound[] = new boolean[6];

    /**
     * playerEndMove marks seats that have acted since the last raise. A raise clears it for
     * everyone else, so they must act again.
     */
    boolean playerEndMove[] = new boolean[6];
    public int curBet = 0;
    Vector2 boxSize = new Vector2(300, 80);

    /**
     * playersInGame counts seats still contesting the hand. numPlayersBetRoundOK counts checks and
     * calls since the last raise. nBetRound is the street, from 0 preflop to 3 on the river.
     */
    int playersInGame = 0;
    int numPlayersBetRoundOK = 0;
    int nBetRound = 0;

    /**
     * Pulse value for the active seat's frame and its rate per second. RenderPlayersBoxes bounces
     * it between 0.4 and 2.0.
     */
    float alpha = 1.0f;
    float alphaSide = -2f;

    /**
     * Moves chips from a seat into the pot. The bet is capped at the seat's gold, so 30 gold
     * facing 40 pays 30 and goes all-in. Both bet totals grow, and curBet rises to the seat's
     * street total if that is higher. The seat's pile is created at goldTablePos or relabelled. A
     * seat left with no gold leaves the betting count and, if it paid now, gets code 5.
     */
    void PlayerBet(int player, int bet) {
        // NextPlayer returns -1 when no seat qualifies; that case is ignored here.
        if (player < 0) {
            return;
        }

        if (bet > points[player]) {
            bet = points[player];
        }

        if (bet > 0) {
            playerRoundAllBet[player] += bet;
            playerRoundBet[player] += bet;
            AddGoldToPlayer(player, -bet);

            AddGoldToBank(bet);

            if (playerRoundBet[player] > curBet) {
                curBet = playerRoundBet[player];
            }

            if (plFishka[player] != null) {
                plFishka[player].SetPrice(playerRoundBet[player]);
            } else {
                playerPlace place = tablePlayersPlaces[player];
                plFishka[player] = new Fishka(fishkaTR, playerRoundBet[player], place.goldTablePos.x, place.goldTablePos.y, 30, gdxGame.assets.rand.nextInt(100));
                tableFishkas.add(plFishka[player]);
            }
        }

        if (points[player] == 0) {
            numPlayersCanBet--;
            if (bet > 0) {
                playerRoundSayCode[player] = 5;
            }
        }


    }

    /**
     * Seats that can still put chips in. It starts at playersInGame and drops on an all-in, a fold
     * with gold left, or an exit.
     */
    public int numPlayersCanBet = 0;

    /**
     * firstBet means no bet yet on this post-flop street, so an aggressive action counts as a bet
     * (code 4) rather than a raise (3). needStartNewBetRound and needEndBetRound are requests that
     * TimerWaitMove carries out after the pause.
     */
    boolean firstBet = false;
    boolean needStartNewBetRound = false;

    boolean needEndBetRound = false;
    boolean waitEndRound = false;
    boolean showCombinations = false;

    /**
     * Applies one betting action by playerHand and passes the turn. A negative bet folds when
     * chips are owed, when the seat has left (points < 0) or when the bet is −3; otherwise it
     * checks. A bet of zero or more calls, bets or raises. Afterwards the street either ends, when
     * no seat still has to act, or the turn moves on with a pause before the next automatic move.
     */
    @Override
    void OnFirstBetRoundMove(int bet) {

        // Every action resets the raise controls to one big blind for the next player.
        raiseSize = bigblind;
        raiseLineCurPos = 0;

        int minMove = curBet - playerRoundBet[playerHand];

        timeStartMove = System.currentTimeMillis();
        timeStartMoveSave = timeStartMove;

        int i, isPlayerInGame = 0;

        if (bet < 0) {
            if (minMove > 0 || points[playerHand] < 0 || bet == -3) {
                playerRoundBet[playerHand] = -1;
                playerRoundSayCode[playerHand] = -1;
                playerNotCanWin[playerHand] = true;
                gdxGame.playSound(gdxGame.assets.moveCardSound);
                if (plFishka[playerHand] != null) {
                    plFishka[playerHand].MoveToPosition(posFishkaBank, 0.5f);
                    plFishka[playerHand] = null;
                }
                // The counts drop only once per seat. A seat already at 0 gold was removed from
                // numPlayersCanBet by PlayerBet.
                if (!playerFold[playerHand]) {
                    playersInGame--;
                    if (points[playerHand] > 0) {
                        numPlayersCanBet--;
                    }
                }
                playerFold[playerHand] = true;
            } else {
                gdxGame.playSound("sounds/doubletap.mp3");
                playerRoundSayCode[playerHand] = 1;
                numPlayersBetRoundOK++;
            }
            playerEndMove[playerHand] = true;
            // Everyone else has folded, so the hand ends here without a showdown.
            if (playersInGame == 1) {
                //the only player left wins
                int gold = bank;
                if (onlineGame) {
                    canShowCards = playerHand;
                }

                // gold starts at the bank and is reduced by the price of every seat pile and table
                // pile. Any positive rest becomes one extra pile next to the bank position.
                for (i = 0; i < plFishka.length; i++) {
                    if (plFishka[i] != null) {
                        gold -= plFishka[i].price;
                    }
                }

                for (Fishka fish : tableFishkas) {
                    gold -= fish.price;
                }

                if (gold > 0) {
                    Fishka fish = new Fishka(fishkaTR, gold, posFishkaBank.x - 30, posFishkaBank.y - 30, 30, gdxGame.assets.rand.nextInt(100));
                    tableFishkas.add(fish);
                }

                // The winner is the first seat still in the hand with chips committed. Every pile
                // flies to its pack, and playerWinRound pays it the bank. The early return skips
                // the turn hand-over below.
                for (i = 0; i < players.length; i++) {
                    if (playerRoundBet[i] >= 0 && points[i] >= 0 && playerRoundAllBet[i] > 0) {
                        for (Fishka fish : tableFishkas) {
                            fish.MoveToPosition(players[i].pack.GetCenterPoint(), 2);
                        }
                        for (int t = 0; t < plFishka.length; t++) {
                            Fishka fish = plFishka[t];
                            if (fish != null) {
                                fish.MoveToPosition(players[i].pack.GetCenterPoint(), 1);
                                plFishka[t] = null;
                            }
                        }

                        if (onlineGame) {
                            canShowCardsWinner = i;
                        }
                        playerWinRound(i);
                        break;
                    }
                }
                return;
            }

        } else {

            // Any real bet by the human turns off the auto check/fold box.
            if (playerHand == 0) {
                if (autoOne) {
                    autoOne = false;
                }
                chBoxQuadSprite.setColor(1.0f, 1.0f, 1.0f, 0.8f);
            }

            // Paying more than the call is aggressive. numPlayersBetRoundOK restarts at 1 and
            // playerEndMove is cleared for all but this seat, so every other seat must respond.
            if (bet > minMove) {
                if (firstBet) {
                    playerRoundSayCode[playerHand] = 4;
                } else {
                    playerRoundSayCode[playerHand] = 3;
                }

                numRaise++;
                firstBet = false;
                numPlayersBetRoundOK = 1;
                playerEndMove = new boolean[NUM_PLAYERS];
                playerEndMove[playerHand] = true;
                if (autoTwo) {
                    autoTwo = false;
                }

            } else {
                // A call that empties the stack gets code 5 from PlayerBet instead of 2.
                if (points[playerHand] != bet) {
                    playerRoundSayCode[playerHand] = 2;
                    numPlayersBetRoundOK++;
                }

                playerEndMove[playerHand] = true;
            }

            gdxGame.playSound(gdxGame.assets.fishkiSound);
            PlayerBet(playerHand, bet);
        }

        playerRoundSayCodeEndTime[playerHand] = System.currentTimeMillis() + 2000;
        UpdateNameAsBet(playerHand);

        // The street continues while any seat holds cards, is not folded or AFK, has gold and has
        // not acted since the last raise.
        isPlayerInGame = 0;
        for (i = 0; i < players.length; i++) {
            if (players[i].pack.numCards > 0 && !playerFold[i] && !playerAFK[i] && points[i] > 0 && !playerEndMove[i]) {
                isPlayerInGame = 1;
                break;
            }
        }

        float timeToNextAutoPlayerMove = pauseTimeValue;
        if (isPlayerInGame <= 0) {
            // The street is over, so a per-seat status code is sent: 10000 for folded, plus 100
            // for AFK, plus 1 for having acted. A folded AFK seat that acted sends 10101.
            cSocketMessage.HoldemCombMessage msg = new cSocketMessage.HoldemCombMessage();
            msg.combCode = new int[NUM_PLAYERS];
            for (i = 0; i < NUM_PLAYERS; i++) {
                if (playerFold[i]) {
                    msg.combCode[i] = 10000;
                }
                if (playerAFK[i]) {
                    msg.combCode[i] += 100;
                }
                if (playerEndMove[i]) {
                    msg.combCode[i] += 1;
                }
            }

            SendMessage(msg);
            OnEndBetRound();
        } else {
            int nextPlayer = NextPlayer(playerHand);

            // The street also ends when there is no eligible next seat, or only the acting one.
            if (nextPlayer < 0 || nextPlayer == playerHand) {
                OnEndBetRound();
            } else {
                SetPlayerHand(nextPlayer);

                // Online, when the turn passes to the human and playerNetMove already holds −2 (as
                // SetPlayerHand sets it from the auto box), the delay is randomised to 1.0–1.4
                // seconds.
                if (playerHand == 0 && playerNetMove == -2 && onlineGame) {
                    timeToNextAutoPlayerMove = gdxGame.assets.rand.nextInt(5) / 10f + 1;
                }
            }
        }

        UpdateBankFishkaNumGlyph();
        pauseTime = timeToNextAutoPlayerMove;
    }

    /**
     * Before passing the turn on, refreshes the human's Call amount and "to" label. With the auto
     * box on, the human's move is preset to −2, which checks when nothing is owed. When chips are
     * owed the box is switched off, and the −2 then folds in OnFirstBetRoundMove.
     */
    @Override
    void SetPlayerHand(int nextPlayer) {

        if (nextPlayer == 0) {

            int minMove = curBet - playerRoundBet[0];
            if (minMove > 0) {
                callNumButtonGlyph.setText(String.valueOf(minMove));
            }

            int maxMove = curBet - playerRoundBet[0];

            maxMove = Math.min(points[0], maxMove + raiseSize);
            betNumButtonGlyph.setText("to " + (maxMove + playerRoundBet[0]));
        }

        super.SetPlayerHand(nextPlayer);
        if (nextPlayer == 0 && autoOne) {
            playerNetMove = -2;

            int minMove = curBet - playerRoundBet[0];
            if (minMove > 0) {
                autoOne = false;
                chBoxQuadSprite.setColor(1.0f, 1.0f, 1.0f, 0.8f);
            }
        }

        UpdateBankFishkaNumGlyph();
    }

    /**
     * Ends a hand won by default. It pays the whole bank to winPlayer, marks the round over and
     * stops betting. Gold is added before funded seats are counted, so the winner is included. One
     * funded seat left ends the game, except on a network client in a non-championship internet
     * game. CheckMaxWinLost runs before the bank is cleared.
     */
    void playerWinRound(int winPlayer) {
        needFold = false;
        renderSword = false;

        SetRoundOver();
        playersInGame = 0;
        startingRound = false;
        sendReady = false;


        timeToRoundOver = System.currentTimeMillis();

        if (!gdxGame.settings.internetGame) {
            waitSystemMessage = false;
        }

        firstBetRound = false;
        AddGoldToPlayer(winPlayer, bank);


        int lastID = 0, i;

        for (i = 0; i < NUM_PLAYERS; i++) {
            if (points[i] > 0 && !playerAFK[i]) {
                playersInGame++;
                lastID = i;
            }
        }
        if (playersInGame == 1) {
            if (gdxGame.netClient == null || !gdxGame.settings.internetGame || gdxGame.settings.internetChampionat) {

                playerWin = lastID;
                OnGameOver(lastID);
                gameOver = true;
            }
        }
        if (winPlayer == 0 && gdxGame.settings.internetServerGame) {
            SendMessage(new cSocketMessage.cWinMoneyFromBank(bank));
        }

        if (gdxGame.settings.internetGame && gdxGame.netClient != null) {
            cSocketMessage.cHoldemRoundOver roundOverMessage = new cSocketMessage.cHoldemRoundOver(456);
            SendMessage(roundOverMessage);
        }

        CheckMaxWinLost();
        SetBankGold(0);

    }

    /**
     * At showdown or in open-cards mode, draws combination labels for every non-folded seat whose
     * first card faces up. Otherwise it draws only the human's label, once the cards have stopped
     * moving and dealing is done. An uncontested winner hides all labels. It also draws the AFK
     * return button and the auto check/fold box.
     */
    @Override
    void RenderGame(float delta) {
        if ((showCombinations || globalturnedCards)) {
            for (int i = 0; i < NUM_PLAYERS; i++) {
                if (players[i].pack.numCards > 0 && !playerFold[i] && !players[i].pack.cards[0].turned && canShowCardsWinner < 0) {
                    RenderCombinationPower(i);
                }
            }
        } else {
            if (GdxGame.visualCardHint && canShowCardsWinner < 0) {
                if ((players[0].pack.numCards > 0) && (!playerFold[0]) && (!playerAFK[0]) && (players[0].pack.cards[0].moveTime == 0) && (players[0].pack.GetLastCard().moveTime == 0)) {
                    if (!processDealCard) {

                        RenderCombinationPower(0);
                    }
                }
            }
        }

        if (playerAFK != null && playerAFK.length > 0 && playerAFK[0]) {
            returnButtonSprite.draw(GetBatcher());
            returnButtonGlyph.draw(GetBatcher());
        }

        if (CanCheckBox()) {
            chBoxBaseSprite.draw(GetBatcher());
            chBoxSimpleLineSprite.draw(GetBatcher());
            chBoxQuadSprite.draw(GetBatcher());

            chBoxCheckGlyph.draw(GetBatcher());
            chBoxFoldGlyph.draw(GetBatcher());

        }

    }

    /**
     * True only while another seat acts during a betting street and the human is still funded and
     * in the hand.
     */
    boolean CanCheckBox() {
        return (playerHand > 0 && !IsRoundOver() && !playerAFK[0] && !playerFold[0] && points[0] > 0 && firstBetRound);
    }

    /**
     * Draws the move timer beside the human's last card, shrinking from CARD_HEIGHT − 20 as time
     * passes. With 140-high cards, a 10-second limit and 4 seconds gone, the bar is 72 of 120
     * pixels and placed 24 pixels below the pack's y.
     */
    @Override
    void RenderTimeLine() {
        long allTime = ((long) timeToAutoMove * 1000);
        long curTime = allTime - (System.currentTimeMillis() - timeStartMove);


        float lineSize = CARD_HEIGHT - 20;
        float curSize = ((float) curTime / (float) allTime) * lineSize;

        if (curSize > 0 && playerPack.numCards > 0) {
            if (playerPack.GetLastCard().moveTime > 0) {
                return;
            }

            float posX = playerPack.cards[playerPack.numCards - 1].GetCenterX() + CARD_WIDTH / 2;
            float posY = playerPack.y - (lineSize - curSize) / 2;

            posX += 10;

            DrawSprite(new Vector2(posX, posY), new Vector2(15, curSize), timeLineTR);
        }

    }

    void RenderFishkas() {

        for (int i = 0; i < tableFishkas.size(); i++) {
            tableFishkas.get(i).object.draw(GetBatcher());
            tableFishkas.get(i).priceGlyph.draw(GetBatcher());
        }

    }

    /**
     * While betting, shows the bank label. If some of the pot is not in seat piles, it also shows
     * the bank pile labelled with that remainder: a bank of 120 with two seat piles of 40 leaves
     * 40.
     */
    void RenderBank(float delta) {
        if (!showCombinations && !IsRoundOver() && !gameOver) {
            //draw bank fishkas
            int fishkas = bank;
            for (int i = 0; i < NUM_PLAYERS; i++) {
                if (plFishka[i] != null) {
                    fishkas -= plFishka[i].price;
                }
            }
            if (fishkas > 0) {
                bankFishkaSprite.draw(GetBatcher());
                bankFishkaGlyph.draw(GetBatcher());
            }

            bankBoxSprite.draw(GetBatcher());
            bankGlyph.draw(GetBatcher());
        }

    }

    /**
     * Draws the buttons that OnTouchDownPlayerMove accepts. The middle button reads Call with the
     * owed amount when chips are owed or the human cannot cover more than the call, and Check
     * otherwise. The third button, slider and presets appear only when the human can pay beyond
     * the call, more than one seat can bet and the raise cap is not reached. The right button
     * reads Bet on a fresh street and Raise after a bet.
     */
    @Override
    void RenderFirstBetList(float delta) {
        if (onlineGame && autoOne) {
            return;
        }

        int minMove = curBet - playerRoundBet[0];
        int maxMove = points[0];

        int numAllButtons = 3;
        boolean isCallButton = false;

        if (minMove < maxMove) {
            if (minMove == 0) {
                if (numPlayersCanBet == 1 || numRaise == maxRaise) {
                    isCallButton = false;
                    numAllButtons = 2;
                } else {
                    isCallButton = false;
                }
            } else {
                if (numPlayersCanBet == 1 || numRaise == maxRaise) {
                    isCallButton = true;
                    numAllButtons = 2;
                } else {
                    isCallButton = true;
                }
            }
        } else {
            isCallButton = true;
            numAllButtons = 2;
        }

        if (numAllButtons == 2) {
            leftButtonSprite.draw(GetBatcher());
            centerButtonSprite.draw(GetBatcher());
            foldButtonGlyph.draw(GetBatcher());
            if (isCallButton) {
                callButtonGlyph.draw(GetBatcher());
                callNumButtonGlyph.draw(GetBatcher());
            } else {
                checkButtonGlyph.draw(GetBatcher());

            }

        } else {
            leftButtonSprite.draw(GetBatcher());
            centerButtonSprite.draw(GetBatcher());

            rightButtonSprite.draw(GetBatcher());
            if (!limitGame) {
                DrawSprite(raiseLineStartPos.x + raiseLineCurPos, raiseLineStartPos.y, raiseLineSize.x, raiseLineSize.y, buttonHoldemTR);
                betBut4BlindReiseSprite.draw(GetBatcher());
                betButBankReiseSprite.draw(GetBatcher());
                betButMaxReiseSprite.draw(GetBatcher());
                betButMinusSprite.draw(GetBatcher());
                betButPlusSprite.draw(GetBatcher());
                _2BBButtonGlyph.draw(GetBatcher());
                bankButtonGlyph.draw(GetBatcher());
                maxButtonGlyph.draw(GetBatcher());
                minusButtonGlyph.draw(GetBatcher());
                plusButtonGlyph.draw(GetBatcher());
            }

            foldButtonGlyph.draw(GetBatcher());

            if (isCallButton) {
                callButtonGlyph.draw(GetBatcher());
                callNumButtonGlyph.draw(GetBatcher());
            } else {
                checkButtonGlyph.draw(GetBatcher());
            }

            if (firstBet) {
                betButtonGlyph.draw(GetBatcher());
            } else {
                reiseButtonGlyph.draw(GetBatcher());
            }

            betNumButtonGlyph.draw(GetBatcher());
        }

    }

    /**
     * Runs once the hole cards are down. In open-cards mode it previews the board; in internet
     * games it sends the human's cards. It then posts the blinds and gives the turn to the seat
     * after the big blind.
     */
    @Override
    void OnEndDealCards() {
        if (IsRoundOver()) {
            return;
        }

        cCard newCard;

        // Open-cards mode adds the next five deck cards to the board in grey, reading them from
        // the end of mainPack with GetCard. OnEndBetRound later takes the same cards with
        // TakeLastCard and only turns them white instead of adding them again.
        if (globalturnedCards) {
            newCard = mainPack.GetCard(mainPack.numCards - 1 - 0);
            newCard.setColor(Color.LIGHT_GRAY);
            tablePack.AddCard(newCard);
            tablePack.CreateCardsPositions();

            newCard = mainPack.GetCard(mainPack.numCards - 1 - 1);
            newCard.setColor(Color.LIGHT_GRAY);
            tablePack.AddCard(newCard);
            tablePack.CreateCardsPositions();

            newCard = mainPack.GetCard(mainPack.numCards - 1 - 2);
            newCard.setColor(Color.LIGHT_GRAY);
            tablePack.AddCard(newCard);
            tablePack.CreateCardsPositions();

            newCard = mainPack.GetCard(mainPack.numCards - 1 - 3);
            newCard.setColor(Color.LIGHT_GRAY);
            tablePack.AddCard(newCard);
            tablePack.CreateCardsPositions();

            newCard = mainPack.GetCard(mainPack.numCards - 1 - 4);
            newCard.setColor(Color.LIGHT_GRAY);
            tablePack.AddCard(newCard);
            tablePack.CreateCardsPositions();
        }

        // Each hole card is sent as position, suit and power bytes.
        if (playerPack.numCards > 0 && gdxGame.settings.internetGame) {
            cSocketMessage.cPokerCardsOnHand msgCardsOnHand;

            msgCardsOnHand = new cSocketMessage.cPokerCardsOnHand();
            msgCardsOnHand.cards = new cSocketMessage.cCard[playerPack.numCards];

            for (int i = 0; i < playerPack.numCards; i++) {
                cCard card = playerPack.cards[i];
                msgCardsOnHand.cards[i] = new cSocketMessage.cCard();
                msgCardsOnHand.cards[i].pos = (byte) i;
                msgCardsOnHand.cards[i].suit = (byte) card.GetSuit();
                msgCardsOnHand.cards[i].power = (byte) card.GetPower();
            }

            SendMessage(msgCardsOnHand);
        }

        int small, big;

        // The small blind is the dealer heads-up, otherwise the next seat; the big blind follows
        // it, and the first to act follows the big blind. With four seats and dealer 1: small 2,
        // big 3, first 0. Heads-up with dealer 0: small 0, big 1, first 0. The small blind is
        // bigblind / 2 rounded down, so 25 gives 12.
        if (handsUp) {
            small = playerDeal;
        } else {
            small = NextPlayer(playerDeal);
        }

        if (GdxGame.visualCardHint) {
            FindCombinations(0);
        }
        if (globalturnedCards) {
            for (int i = 0; i < NUM_PLAYERS; i++) {
                FindCombinations(i);
            }
        }

        if (!needFold) {
            PlayerBet(small, bigblind / 2);
        }
        // When the hosting server itself posts a blind, it sends the amount actually paid, which
        // is less when the stack is short.
        if (small == 0 && gdxGame.settings.internetServerGame && !needFold) {
            SendMessage(new cSocketMessage.HoldemStartBetMessage(playerRoundBet[small]));
        }

        big = NextPlayer(small);
        if (!needFold) {
            PlayerBet(big, bigblind);
        }
        if (big == 0 && gdxGame.settings.internetServerGame && !needFold) {
            SendMessage(new cSocketMessage.HoldemStartBetMessageBig(playerRoundBet[big]));
        }


        numPlayersBetRoundOK = 0;
        if (!IsRoundOver()) {
            firstBetRound = true;
        }
        SetPlayerHand(NextPlayer(big));
        renderSword = true;

        InitAutoMoveTimer();

    }

    /**
     * Finds the next seat after hand that is still in the hand, funded and not AFK. It searches
     * cyclically and checks hand itself last, returning −1 if none qualifies. With four seats,
     * hand 3 and seat 0 folded, it returns 1. All-in seats are skipped because their gold is 0.
     */
    @Override
    public int NextPlayer(int hand) {
        int result = hand + 1;
        if (result >= players.length) {
            result = 0;
        }

        int i;

        for (i = 0; i < players.length; i++) {
            if (playerRoundBet[result] >= 0 && points[result] > 0 && !playerAFK[result]) {
                return result;
            } else {
                result++;
                if (result >= players.length) {
                    result = 0;
                }
            }
        }

        return -1;

    }

    /**
     * Smallest hand total among seats that can still win and have not left, or −1 when none
     * qualifies. CheckWinner pays one pot layer of this size per contender.
     */
    int GetMinAllBet() {
        int minAllBet = -1;

        for (int i = 0; i < NUM_PLAYERS; i++) {
            if (!playerNotCanWin[i] && points[i] >= 0) {
                if (minAllBet >= 0) {
                    if (playerRoundAllBet[i] < minAllBet) {
                        minAllBet = playerRoundAllBet[i];
                    }
                } else {
                    minAllBet = playerRoundAllBet[i];
                }
            }
        }

        return minAllBet;

    }

    /**
     * Largest hand total among seats that can still win. When it equals the minimum, the current
     * layer is the last.
     */
    int GetMaxAllBet() {

        int maxAllBet = -1;

        for (int i = 0; i < NUM_PLAYERS; i++) {
            if (!playerNotCanWin[i]) {
                if (maxAllBet >= 0) {
                    if (playerRoundAllBet[i] > maxAllBet) {
                        maxAllBet = playerRoundAllBet[i];
                    }
                } else {
                    maxAllBet = playerRoundAllBet[i];
                }
            }
        }

        return maxAllBet;

    }

    /**
     * Closes a street. After river betting (nBetRound 3) it goes to showdown. If two or more seats
     * can still bet, it deals the next street and sets needStartNewBetRound, which TimerWaitMove
     * acts on after the pause. Otherwise it reveals hands and deals the rest of the board one card
     * per call through needEndBetRound.
     */
    void OnEndBetRound() {
        firstBetRound = false;

        renderSword = false;

        int i;

        if (nBetRound == 3) {
            EndRound();
        } else {
            pauseTime = pauseTimeValue * 3;
            constPauseTime = constPauseValue / 2;

            int nextPlayer = NextPlayer(playerDeal);

            // On a new street, the first seat after the dealer opens, no bet has been made yet and
            // the raise count restarts.
            if ((nextPlayer >= 0 && nextPlayer != playerDeal && numPlayersCanBet > 1)) {


                SetPlayerHand(nextPlayer);
                needStartNewBetRound = true;
                firstBet = true;
                // the flop opens three cards, later rounds one
                int ncarda = 3;
                if (nBetRound != 0) {
                    // Limit games double the bet size from the turn on. With blind 20 and one
                    // increase, that is (20 + 20) × 2 = 80.
                    if (limitGame) {
                        if (gdxGame.settings.internetServerGame) {
                            bigblind = (currentAgreed.blind + addBlinds * currentAgreed.blind) * 2;
                        } else {
                            bigblind = (defaultBlind + addBlinds * defaultBlind) * 2;
                        }
                    }
                    ncarda = 1;
                }
                numRaise = 0;
                cCard newCard;
                // In open-cards mode these cards are already on the board from OnEndDealCards, so
                // they are only taken from the deck and turned white.
                if (!globalturnedCards) {
                    for (int l = 0; l < ncarda; l++) {
                        newCard = mainPack.TakeLastCard();
                        newCard.turned = false;
                        tablePack.AddCard(newCard);
                    }
                } else {
                    for (int l = 0; l < ncarda; l++) {
                        newCard = mainPack.TakeLastCard();
                        newCard.turned = false;
                        newCard.setColor(Color.WHITE);
                    }
                }

                // Only the new board size is sent at this point; TurnCards sends the card values
                // at showdown.
                if (gdxGame.settings.internetGame) {
                    cSocketMessage.cPokerCardsOnTable msgCardsOnTable;
                    msgCardsOnTable = new cSocketMessage.cPokerCardsOnTable((byte) tablePack.numCards);
                    SendMessage(msgCardsOnTable);
                }

                autoTwo = false;
                autoThree = false;

                if (GdxGame.visualCardHint) {
                    FindCombinations(0);
                }
                if (globalturnedCards) {
                    for (i = 0; i < NUM_PLAYERS; i++) {
                        FindCombinations(i);
                    }
                }
                numPlayersBetRoundOK = 0;
                nBetRound++;

            } else {
                // Fewer than two seats can bet, so no more betting happens. A full board goes to
                // showdown. Otherwise hands are revealed, one card is dealt and needEndBetRound
                // brings this branch back after the pause. An all-in on the flop therefore runs
                // turn, pause, river, pause, showdown.
                if (tablePack.numCards == 5) {
                    EndRound();
                    return;
                }

                TurnCards();


                cCard newCard;
                if (!globalturnedCards) {
                    newCard = mainPack.TakeLastCard();
                    newCard.turned = false;
                    tablePack.AddCard(newCard);
                } else {
                    newCard = mainPack.TakeLastCard();
                    newCard.setColor(Color.WHITE);
                }

                if (gdxGame.settings.internetGame) {
                    cSocketMessage.cPokerCardsOnTable msgCardsOnTable;
                    msgCardsOnTable = new cSocketMessage.cPokerCardsOnTable((byte) tablePack.numCards);
                    SendMessage(msgCardsOnTable);
                }

                autoTwo = false;
                autoThree = false;

                if (GdxGame.visualCardHint) {
                    FindCombinations(0);
                }
                if (globalturnedCards) {
                    for (i = 0; i < NUM_PLAYERS; i++) {
                        FindCombinations(i);
                    }
                }

                needEndBetRound = true;
                pauseTime = pauseTimeValue * 2;
            }

        }

    }

    /**
     * Carries out the step requested by the last action after the pause, returning true when it
     * did one. Opening a street clears action codes and acted flags, zeroes positive street bets
     * while keeping the −1 markers, sends seat piles to the bank and resets curBet.
     * needCheckWinner makes CheckWinner run once per pause, paying one pot layer each time.
     */
    @Override
    boolean TimerWaitMove(float delta) {
        if (needStartNewBetRound) {
            needStartNewBetRound = false;
            firstBetRound = true;
            renderSword = true;
            playerRoundSayCode = new int[NUM_PLAYERS];
            playerEndMove = new boolean[NUM_PLAYERS];

            int i;
            boolean playSound = false;
            for (i = 0; i < NUM_PLAYERS; i++) {
                if (playerRoundBet[i] > 0) {
                    playerRoundBet[i] = 0;
                }

                if (plFishka[i] != null) {
                    plFishka[i].MoveToPosition(posFishkaBank, 0.5f);
                    plFishka[i] = null;
                    playSound = true;
                }
            }

            if (playSound) {
                gdxGame.playSound(gdxGame.assets.fishkiSound);
            }
            UpdateBankFishkaNumGlyph();

            curBet = 0;

            betNumButtonGlyph.setText("to " + bigblind);

            numPlayersBetRoundOK = 0;
            pauseTime = pauseTimeValue;
            InitAutoMoveTimer();
            return true;
        } else if (needEndBetRound) {
            needEndBetRound = false;
            OnEndBetRound();
            return true;
        } else {
            if (needCheckWinner) {
                needCheckWinner = false;
                CheckWinner();
            }

        }

        return false;

    }

    void RenderBatton() {
        battonSprite.draw(GetBatcher());
    }

    /**
     * Draws the dealer button, piles, deck and hands. Nothing is drawn until a dealer exists and
     * points covers every seat.
     */
    @Override
    void RenderPacks() {
        if (playerDeal < 0 || points == null || points.length < NUM_PLAYERS) {
            return;
        }

        RenderBatton();
        RenderFishkas();

        float alpha;

        if (!IsRoundOver()) {
            DrawPack(mainPack, false);
        }

        for (int i = 0; i < NUM_PLAYERS; i++) {
            if (points[i] >= 0 && showCards != null) {
                // For a folded seat or an uncontested winner that may reveal its hand, cards are
                // drawn face up: revealed ones solid, others at 0.6. Other folded seats are dimmed
                // to 0.4 grey.
                if (playerFold[i] || canShowCardsWinner == i) {

                    if (canShowCards == i || canShowCardsWinner == i) {

                        for (int j = 0; j < players[i].pack.numCards; j++) {
                            cCard card = players[i].pack.cards[j];
                            if (card != null) {
                                if (!showCards[i][j]) {
                                    DrawCard(card, true, 0.6f);
                                } else {
                                    DrawCard(card, true, 1.0f);
                                }
                            }

                        }
                        continue;


                    }

                    alpha = 0.4f;
                    GetBatcher().setColor(0.4f, 0.4f, 0.4f, 1.0f);
                } else {
                    // Seats out of the hand are drawn light grey; seats still in it at full
                    // brightness.
                    alpha = 0.8f;
                    if (playerRoundBet[i] < 0) {
                        GetBatcher().setColor(0.8f, 0.8f, 0.8f, 1.0f);
                    } else {
                        alpha = 1.0f;
                        GetBatcher().setColor(1.0f, 1.0f, 1.0f, 1.0f);
                    }
                }

                // While needFold is set, the human's pack is skipped.
                if (!needFold || i > 0) {
                    DrawPack(players[i].pack, true, alpha);

                }
            }

        }

        // After the round, a "Show cards" banner under the human's cards offers the reveal that
        // ClickSpecialPlace handles. Its position is computed on the first draw only.
        if ((canShowCards == 0 || canShowCardsWinner == 0) && IsRoundOver()) {
            if (playerPack != null && playerPack.cards[0] != null && playerPack.numCards > 0) {

                if (!whiteLineInit) {
                    whiteLineInit = true;
                    Vector2 centerPoint = players[0].pack.GetCenterPoint();
                    centerPoint.y -= CARD_HEIGHT / 2 + 22;
                    centerPoint.x = playerPack.cards[0].GetCenterX() + CARD_WIDTH / 2;
                    whiteLineSprite.setSize(256, 44);
                    whiteLineSprite.setCenter(centerPoint.x, centerPoint.y);

                    showCardGlyph.setPosition(centerPoint.x, centerPoint.y + 5, Align.center);
                }

                whiteLineSprite.draw(GetBatcher());
                showCardGlyph.draw(GetBatcher());
            }

        }

    }

    boolean needCheckWinner = false;
    Vector2 battonSize = new Vector2(35, 35);

    float raiseLineMaxLength;
    Vector2 raiseLineSize;
    Vector2 raiseLineStartPos;

    @Override
    void OnLongClick(Vector2 vPos) {
        super.OnLongClick(vPos);
    }

    /**
     * Showdown: reveals the hands and lets TimerWaitMove run CheckWinner after the pause.
     */
    void EndRound() {
        TurnCards();
        needCheckWinner = true;
        showCombinations = true;

    }

    /**
     * Reveals non-folded hands once per round, at full card size with no fan, and sends any seat
     * piles to the bank. Combinations are recomputed on every call. With a full board in internet
     * games, it sends each seat's combination ordinal (−1 if none) and the five board cards.
     */
    void TurnCards() {

        int i;
        if (!roundTurnedCards) {
            roundTurnedCards = true;

            for (i = 0; i < NUM_PLAYERS; i++) {
                if (plFishka[i] != null) {
                    plFishka[i].MoveToPosition(posFishkaBank, 0.5f);
                    plFishka[i] = null;
                }
            }

            for (i = 0; i < NUM_PLAYERS; i++) {
                if (!playerFold[i] && players[i].pack.numCards > 0) {
                    players[i].pack.SetMaxDistances(CARD_WIDTH, 0);
                    players[i].pack.SetAngle(0, 0);
                    for (int j = 0; j < players[i].pack.numCards; j++) {
                        players[i].pack.cards[j].turned = false;
                        players[i].pack.cards[j].setSize(CARD_WIDTH, CARD_HEIGHT);
                    }
                    players[i].pack.CreateCardsPositions();
                }
            }
        }

        for (i = 0; i < NUM_PLAYERS; i++) {
            if (!playerFold[i] && players[i].pack.numCards > 0) {
                FindCombinations(i);
            }
        }

        if (tablePack.numCards == 5 && gdxGame.settings.internetGame && playerCombination != null) {
            cSocketMessage.HoldemCombMessage msg = new cSocketMessage.HoldemCombMessage();
            msg.combCode = new int[NUM_PLAYERS];
            for (i = 0; i < NUM_PLAYERS; i++) {
                if (playerCombination[i] != null) {
                    msg.combCode[i] = playerCombination[i].combination.ordinal();
                } else {
                    msg.combCode[i] = -1;
                }
            }

            SendMessage(msg);


            cSocketMessage.cPokerCardsOnHand msgCardsOnHand;
            msgCardsOnHand = new cSocketMessage.cPokerCardsOnHand();
            msgCardsOnHand.cards = new cSocketMessage.cCard[tablePack.numCards];

            for (i = 0; i < tablePack.numCards; i++) {
                cCard card = tablePack.cards[i];
                msgCardsOnHand.cards[i] = new cSocketMessage.cCard();
                msgCardsOnHand.cards[i].pos = (byte) i;
                msgCardsOnHand.cards[i].suit = (byte) card.GetSuit();
                msgCardsOnHand.cards[i].power = (byte) card.GetPower();
            }

            SendMessage(msgCardsOnHand);

        }
    }

    /**
     * Pays one pot layer through CheckWinner(int). If exactly one seat can then still win, it
     * takes the rest of the bank. An empty bank ends the round, and possibly the game. Otherwise
     * needCheckWinner stays set with a four-times pause, so the next layer follows. Offline, a
     * human with no gold loses, with seat 1 recorded as winner.
     */
    void CheckWinner() {

        CheckWinner(GetMinAllBet());

        int maxPlayers = 0, curPlayer = -1;

        for (int i = 0; i < NUM_PLAYERS; i++) {
            if (!playerNotCanWin[i] && points[i] >= 0) {
                maxPlayers++;
                curPlayer = i;
            }
        }

        if (maxPlayers == 1) {
            Fishka fish = new Fishka(fishkaTR, bank, posFishkaBank.x - 30, posFishkaBank.y - 30, 30, gdxGame.assets.rand.nextInt(100));
            tableFishkas.add(fish);
            fish.MoveToPosition(players[curPlayer].pack.GetCenterPoint(), 2);

            AddGoldToPlayer(curPlayer, bank);
            if (curPlayer == 0 && gdxGame.settings.internetServerGame) {
                SendMessage(new cSocketMessage.cWinMoneyFromBank(bank));
            }
            SetBankGold(0);
        }

        if (bank == 0) {
            needFold = false;
            renderSword = false;

            SetRoundOver();
            playersInGame = 0;
            int lastID = 0;
            for (int i = 0; i < NUM_PLAYERS; i++) {
                if (points[i] > 0 && !playerAFK[i]) {
                    playersInGame++;
                    lastID = i;
                }
            }
            if (playersInGame == 1) {
                if (gdxGame.netClient == null || !gdxGame.settings.internetGame || gdxGame.settings.internetChampionat) {
                    playerWin = lastID;
                    OnGameOver(lastID);
                    gameOver = true;
                }
            }

            sendReady = false;
            startingRound = false;

            if (gdxGame.settings.internetGame && gdxGame.netClient != null) {
                cSocketMessage.cHoldemRoundOver roundOverMessage = new cSocketMessage.cHoldemRoundOver(123);
                SendMessage(roundOverMessage);
            }

            timeToRoundOver = System.currentTimeMillis();
            if (!gdxGame.settings.internetGame) {
                waitSystemMessage = false;
            }

            CheckMaxWinLost();

        } else {
            needCheckWinner = true;
            pauseTime = pauseTimeValue * 4;
        }
        if (IsRoundOver()) {
            if ((points[0] == 0) && (!onlineGame)) {
                playerWin = 1;
                OnGameOver(playerWin);
                gameOver = true;

            }

        }


    }

    /**
     * Pays one side-pot layer of up to minAllBet per contender. First it marks contenders with
     * street bet 0 and drops weaker combinations, then sizes the layer. It breaks ties by kickers
     * or hole cards and splits the layer. Finally it subtracts minAllBet from every hand total, so
     * the next call sees the next layer.
     */
    void CheckWinner(int minAllBet) {

        int i, k;

        int lastID = -1, sum = 0;
        int maxComb = 0;
        // Only the running maximum is tracked, so a weaker seat seen before a stronger one
        // survives this pass. Ordinals 2, 1, 3 keep seats 0 and 2 here, and the second pass below
        // drops seat 0.
        for (i = 0; i < NUM_PLAYERS; i++) {
            if (playerRoundAllBet[i] >= minAllBet) {
                if (!playerNotCanWin[i] && points[i] >= 0) {
                    playerRoundBet[i] = 0;
                    sum++;
                    int comb = playerCombination[i].combination.ordinal();
                    if (comb > maxComb) {
                        maxComb = comb;
                    } else {
                        if (comb != maxComb) {
                            playerRoundBet[i] = -1;
                        }
                    }
                    lastID = i;
                } else {
                    playerRoundBet[i] = -1;
                }
            } else {
                playerRoundBet[i] = -1;
            }
        }

        int sumForDiv = bank;
        // All contenders put in the same amount, so the layer is the whole bank.
        if (GetMaxAllBet() == minAllBet) {
            sumForDiv = bank;
        } else {
            // A lone contender in an uneven pot takes the whole bank, is excluded from later
            // layers, and the call ends.
            if (sum == 1) {
                playerNotCanWin[lastID] = true;
                AddGoldToPlayer(lastID, bank);
                if (lastID == 0 && gdxGame.settings.internetServerGame) {
                    SendMessage(new cSocketMessage.cWinMoneyFromBank(bank));
                }
                SetBankGold(0);

                return;
            }
            // side pot: every contender pays at most the smallest all-in
            sumForDiv = minAllBet * sum;
            for (k = 0; k < NUM_PLAYERS; k++) {
                if (playerRoundAllBet[k] > 0 && playerFold[k] && points[k] >= 0) {
                    if (playerRoundAllBet[k] > 0) {
                        sumForDiv += Math.min(playerRoundAllBet[k], minAllBet);
                    }
                }
            }
            allRoundSidePot = minAllBet;
        }


        // The layer leaves the bank before it is split.
        AddGoldToBank(-sumForDiv);

        // Above high card, seats with equal combinations are compared by CheckWinFirstKiker and
        // then by the remaining kickers, 5 minus the combination's card count. A negative result
        // favours the first seat, so the smaller value ranks higher.
        if (maxComb > 0) {
            for (i = 0; i < NUM_PLAYERS; i++) {
                if (playerRoundBet[i] >= 0 && playerCombination[i].combination.ordinal() != maxComb) {
                    playerRoundBet[i] = -1;
                }
            }

            for (i = 0; i < NUM_PLAYERS; i++) {
                if (playerRoundBet[i] >= 0) {
                    //find max comb
                    cPockerGameChecker.packCombination included = playerCombination[i];
                    for (k = i + 1; k < NUM_PLAYERS; k++) {
                        if (playerRoundBet[k] >= 0) {
                            cPockerGameChecker.packCombination checked = playerCombination[k];
                            int winResult = CheckWinFirstKiker(included, checked);
                            if (winResult < 0) {
                                playerRoundBet[k] = -1;
                            } else if (winResult > 0) {
                                playerRoundBet[i] = -1;
                                break;
                            } else {
                                int maxKikerCards = Math.max(0, 5 - included.combCards.numCards);
                                winResult = CheckWin(included.kikerCards, checked.kikerCards, maxKikerCards, true);
                                if (winResult > 0) {
                                    playerRoundBet[i] = -1;
                                    break;
                                } else if (winResult < 0) {
                                    playerRoundBet[k] = -1;
                                }
                            }

                        }
                    }
                }
            }

        } else {
            // High card only: seats are compared by their hole cards, power by power after
            // sorting.
            for (i = 0; i < NUM_PLAYERS; i++) {
                if (playerRoundBet[i] >= 0) {
                    //find max comb
                    cCardPack included = players[i].pack;
                    for (k = i + 1; k < NUM_PLAYERS; k++) {
                        if (playerRoundBet[k] >= 0) {
                            cCardPack checked = players[k].pack;
                            if (CheckWin(included, checked, true) < 0) {
                                playerRoundBet[k] = -1;
                            } else if (CheckWin(included, checked, true) > 0) {
                                playerRoundBet[i] = -1;
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Winners split the layer by integer division: 350 between two gives 175 each.
        sum = 0;
        for (i = 0; i < NUM_PLAYERS; i++) {
            if (playerRoundBet[i] >= 0) {
                sum++;
            }
        }


        int share;
        for (i = 0; i < NUM_PLAYERS; i++) {
            if (playerRoundBet[i] >= 0) {
                share = sumForDiv / sum;
                Fishka fish = new Fishka(fishkaTR, share, posFishkaBank.x - 30, posFishkaBank.y + 30, 30, gdxGame.assets.rand.nextInt(100));
                tableFishkas.add(fish);
                gdxGame.playSound(gdxGame.assets.fishkiSound);
                fish.MoveToPosition(players[i].pack.GetCenterPoint(), 2);
                AddGoldToPlayer(i, share);
                if (i == 0 && gdxGame.settings.internetServerGame) {
                    SendMessage(new cSocketMessage.cWinMoneyFromBank(share));
                }
            }

            // Seats whose whole stake equals the layer are finished. Totals 100, 300, 300, 50
            // become 0, 200, 200, 0 for the next call.
            if (playerRoundAllBet[i] == minAllBet) {
                playerNotCanWin[i] = true;
            }
            playerRoundAllBet[i] -= minAllBet;
            if (playerRoundAllBet[i] < 0) {
                playerRoundAllBet[i] = 0;
            }
        }

    }

    /**
     * Ranks two combinations: 1 if comb1 is stronger, −1 if weaker, 0 if equal. A higher ordinal
     * wins. For equal ordinals, the kicker comparisons, where the smaller value wins, are turned
     * into this sign. High card compares the combination cards.
     */
    int CheckWin(cPockerGameChecker.packCombination comb1, cPockerGameChecker.packCombination comb2) {
        if (comb1.combination.ordinal() > comb2.combination.ordinal()) {
            return 1;
        } else if (comb1.combination.ordinal() < comb2.combination.ordinal()) {
            return -1;
        }

        //same comb

        if (comb1.combination.ordinal() > 0) {
            int firstKikerResult = CheckWinFirstKiker(comb1, comb2);
            if (firstKikerResult < 0) {
                return 1;
            } else if (firstKikerResult > 0) {
                return -1;
            }
            int maxKikerCards = Math.max(0, 5 - comb1.combCards.numCards);
            int winResult = CheckWin(comb1.kikerCards, comb2.kikerCards, maxKikerCards, true);

            if (winResult > 0) {
                return -1;
            } else if (winResult < 0) {
                return 1;
            } else {
                return 0;
            }
        } else {
            int winResult = CheckWin(comb1.combCards, comb2.combCards, true);

            if (winResult < 0) {
                return 1;
            } else if (winResult > 0) {
                return -1;
            }
            return 0;
        }
    }

    /**
     * Flush and two pair compare their combination cards sorted; full house compares them
     * unsorted, in stored order. Every other combination compares the single kiker value. −1 means
     * comb1 holds the smaller value.
     */
    int CheckWinFirstKiker(cPockerGameChecker.packCombination comb1, cPockerGameChecker.packCombination comb2) {
        if (comb1.combination == cPockerGameChecker.packCombination.COMBINATIONS.Flush) {
            return CheckWin(comb1.combCards, comb2.combCards, true);
        } else if (comb1.combination == cPockerGameChecker.packCombination.COMBINATIONS.TwoPair) {
            return CheckWin(comb1.combCards, comb2.combCards, true);
        } else if (comb1.combination == cPockerGameChecker.packCombination.COMBINATIONS.FullHouse) {
            return CheckWin(comb1.combCards, comb2.combCards, false);
        }

        if (comb1.kiker < comb2.kiker) {
            return -1;
        } else if (comb1.kiker > comb2.kiker) {
            return 1;
        }

        return 0;
    }

    /**
     * Compares the first numCards values and returns −1, 1 or 0 at the first difference. Arrays of
     * different length, or shorter than numCards, count as equal. With needSort, the caller's
     * arrays are sorted in place, including those stored in playerCombination.
     */
    int CheckWin(int[] comb1, int[] comb2, int numCards, boolean needSort) {
        int result = 0;

        if (comb1.length == comb2.length && comb1.length >= numCards) {
            if (needSort) {
                Arrays.sort(comb1);
                Arrays.sort(comb2);
            }

            for (int i = 0; i < numCards; i++) {
                if (comb1[i] < comb2[i]) {
                    result = -1;
                    break;
                } else if (comb1[i] > comb2[i]) {
                    result = 1;
                    break;
                }
            }
        }

        return result;

    }

    /**
     * Compares two packs by card power; packs of different size count as equal.
     */
    int CheckWin(cCardPack pack1, cCardPack pack2, boolean needSort) {
        int result = 0;

        if (pack1.numCards != pack2.numCards) {
            return result;
        }

        int[] cards1 = new int[pack1.numCards];
        for (int k = 0; k < pack1.numCards; k++) {
            cards1[k] = pack1.cards[k].GetPower();
        }

        int[] cards2 = new int[pack2.numCards];
        for (int k = 0; k < pack2.numCards; k++) {
            cards2[k] = pack2.cards[k].GetPower();
        }

        return CheckWin(cards1, cards2, pack1.numCards, needSort);

    }

    /**
     * Deals only to seats with gold, not AFK and with a street bet of exactly 0, so seats marked
     * −1 in NewRound get no cards.
     */
    @Override
    boolean playerNeedCards(int i) {
        boolean withPlayer = points[i] > 0 && !playerAFK[i];
        boolean enoughCard = playerRoundBet[i] == 0;

        return withPlayer && enoughCard;
    }

    @Override
    public boolean CheckPlayerCard(cCard card) {
        return false;
    }

    /**
     * Evaluates a seat's best hand from the board plus its two hole cards and places its label;
     * seats without exactly two cards are skipped. The checker gets a scratch pack of new cCard
     * objects rather than the real packs. The label sits 30 pixels below the cards, halfway
     * between first and last. While cards still move, their target places are used so the label
     * lands where they stop.
     */
    public void FindCombinations(int player) {
        if (players[player].pack.numCards != 2) {
            return;
        }

        cCardPack cardsToCheck = new cCardPack(0, 0, 0, 0);
        int j;
        for (j = 0; j < tablePack.numCards; j++) {
            cardsToCheck.AddCard(new cCard(tablePack.cards[j]));
        }
        cardsToCheck.AddCard(new cCard(players[player].pack.cards[0]));
        cardsToCheck.AddCard(new cCard(players[player].pack.cards[1]));


        cPockerGameChecker.CalculateCombinations(cardsToCheck, playerCombination[player], false);

        int combIndex = playerCombination[player].combination.ordinal();

        float x, y;
        if (pokerCombSprite[player] == null) {
            pokerCombSprite[player] = CreateSprite(pockerCombTR[combIndex]);
            if (players[player].pack.cards[0].moveTime <= 0) {
                y = players[player].pack.cards[0].GetCenterY() - CARD_HEIGHT / 2 - 30;
                x = players[player].pack.cards[0].GetCenterX();
                x += (players[player].pack.GetLastCard().GetCenterX() - players[player].pack.cards[0].GetCenterX()) / 2;
            } else {
                y = players[player].pack.cards[0].targetPlace.y - CARD_HEIGHT / 2 - 30;
                x = players[player].pack.cards[0].targetPlace.x;
                x += (players[player].pack.GetLastCard().targetPlace.x - players[player].pack.cards[0].targetPlace.x) / 2;
            }

            // Seats out of the hand get a grey label.
            if (playerRoundBet[player] < 0) {
                pokerCombSprite[player].setColor(0.8f, 0.8f, 0.8f, 1.0f);
            } else {
                pokerCombSprite[player].setColor(Color.WHITE);
            }
            pokerCombSprite[player].setSize(256, 44);
            pokerCombSprite[player].setCenter(x, y);
        } else {
            pokerCombSprite[player].setRegion(pockerCombTR[combIndex]);
            if (playerRoundBet[player] < 0) {
                pokerCombSprite[player].setColor(0.8f, 0.8f, 0.8f, 1.0f);
            } else {
                pokerCombSprite[player].setColor(Color.WHITE);
            }
            if (players[player].pack.cards[0].moveTime <= 0) {
                y = players[player].pack.cards[0].GetCenterY() - CARD_HEIGHT / 2 - 30;
                x = players[player].pack.cards[0].GetCenterX();
                x += (players[player].pack.GetLastCard().GetCenterX() - players[player].pack.cards[0].GetCenterX()) / 2;
            } else {
                y = players[player].pack.cards[0].targetPlace.y - CARD_HEIGHT / 2 - 30;
                x = players[player].pack.cards[0].targetPlace.x;
                x += (players[player].pack.GetLastCard().targetPlace.x - players[player].pack.cards[0].targetPlace.x) / 2;
            }
            pokerCombSprite[player].setCenter(x, y);
        }
    }

    void RenderCombinationPower(int player) {
        if (playerCombination[player] == null || pokerCombSprite[player] == null) {
            return;
        }

        pokerCombSprite[player].draw(GetBatcher());

    }

    /**
     * Draws every seat box, then the frame lines. Only the seat to act during a betting street
     * gets the pulsing alpha. At 2 units per second, the pulse takes 0.8 seconds each way between
     * 0.4 and 2.0.
     */
    void RenderPlayersBoxes(float delta) {
        if (namePos == null || points == null) {
            return;
        }

        // pulse the frame of the player whose move it is
        alpha += delta * alphaSide;
        if (alpha <= 0.4f) {
            alpha = 0.4f;
            alphaSide = -alphaSide;
        } else if (alpha >= 2.0f) {
            alpha = 2.0f;
            alphaSide = -alphaSide;
        }

        for (int i = 0; i < NUM_PLAYERS; i++) {
            if (namePos[i] != null && points[i] >= 0) {
                playerBoxSprite[i].draw(GetBatcher());
            }
        }

        for (int i = 0; i < NUM_PLAYERS; i++) {
            if (namePos[i] != null && points[i] >= 0) {
                if (playerHand >= 0 && !processDealCard && playerHand < NUM_PLAYERS && playerHand == i && !IsRoundOver() && firstBetRound) {
                    playerBoxLinesSprite[i].draw(GetBatcher(), alpha);
                } else {
                    playerBoxLinesSprite[i].draw(GetBatcher());
                }
            }
        }
    }

    /**
     * Advances every pile and removes the first one that has finished moving. The recursive call
     * restarts the scan because the list changed, so each level removes one pile.
     */
    @Override
    void RunTimeUpdate(float delta) {
        for (int i = 0; i < tableFishkas.size(); i++) {
            if (!tableFishkas.get(i).Update(delta)) {
                tableFishkas.remove(tableFishkas.get(i));
                RunTimeUpdate(delta);
                break;
            }
        }

        long curTime = System.currentTimeMillis();
        for (int i = 0; i < NUM_PLAYERS; i++) {
            if (points != null && points[i] >= 0) {
                if (playerRoundSayCodeEndTime != null) {
                    long endTime = playerRoundSayCodeEndTime[i];
                    // restore the player name after the bet word was shown
                    if (endTime > 0 && endTime > lastUpdateTime && endTime <= curTime && playerNameGlyph[i] != null && playersNames[i] != null) {
                        playerNameGlyph[i].setText(playersNames[i]);
                        playerNameGlyph[i].setColor(Color.WHITE);
                    }
                }
            }
        }
        lastUpdateTime = curTime;
    }

    /**
     * Records the current hand's gold change for the human before storing statistics.
     */
    @Override
    void OnExit() {
        CheckMaxWinLost();
        WriteStatistic();
    }

    /**
     * Adds the human's gold change since prevPoints to maxWin or maxLost; going from 500 to 620
     * adds 120 to maxWin.
     */
    void CheckMaxWinLost() {
        if (points != null && prevPoints != null) {
            int diff = points[0] - prevPoints[0];
            if (diff > 0) {
                maxWin += diff;
            } else if (diff < 0) {
                maxLost += Math.abs(diff);
            }
        }
    }

    /**
     * Championship games show a faint cup behind the table. After a round that did not end the
     * game, the continue hint appears.
     */
    @Override
    void RenderHint() {
        if (gdxGame.settings.internetGame && gdxGame.settings.internetChampionat) {
            GetBatcher().setColor(1.0f, 1.0f, 1.0f, 0.1f);
            DrawSprite(GetScreenHalfWidth(), GetScreenHalfHeight(), 400, 400, cupTR);
            GetBatcher().setColor(1.0f, 1.0f, 1.0f, 1.0f);
        }
        if (IsRoundOver() && !gameOver) {
            RenderTableHint(continueHintGlyph);
        }
    }

    /**
     * A touch on the slider knob during the human's turn starts a drag; the knob is a
     * raiseLineSize rectangle at the start plus raiseLineCurPos. A touch on the return button by
     * an AFK human with gold clears AFK locally and tells the others. Internet games send
     * cPlayerAFKClear; other games send special message 1, which CheckSpecialMessage treats as
     * clearing AFK.
     */
    @Override
    public void OnTouchDown(Vector2 vPos) {
        if (playerHand == 0 && points[0] > 0 && !limitGame) {
            Vector2 linePos = new Vector2(raiseLineStartPos.x, raiseLineStartPos.y);
            linePos.x += raiseLineCurPos;
            if (OverlapTester.pointInRectangle(new cGameRectangle(linePos, raiseLineSize), vPos)) {
                raiseGet = true;
                dragStartPos = linePos;
            }
        }

        if (playerAFK[0] && points[0] > 0 && OverlapTester.pointInRectangle(betAFKButRect, vPos)) {
            if (gdxGame.settings.internetGame) {
                SendMessage(new cSocketMessage.cPlayerAFKClear(myID));
            } else {
                SendMessage(new cSocketMessage.cSpecialMessage(1, myID));
            }
            playerAFK[0] = false;
        }
    }

    /**
     * Moves the knob within the slider and sets raiseSize = bigblind + (gold − bigblind) ×
     * position / length, truncated. With 1000 gold, bigblind 20, length 173 and the knob at 86.5,
     * raiseSize is 510.
     */
    @Override
    public void OnTouchDrag(Vector2 vPos) {
        if (raiseGet && !limitGame) {
            float maxPos = raiseLineStartPos.x + raiseLineMaxLength;
            if (vPos.x < raiseLineStartPos.x) {
                raiseLineCurPos = 0;
            } else if (vPos.x > maxPos) {
                raiseLineCurPos = raiseLineMaxLength;
            } else {
                raiseLineCurPos = vPos.x - raiseLineStartPos.x;
            }

            raiseSize = bigblind + (int) ((points[0] - bigblind) / raiseLineMaxLength * raiseLineCurPos);

            int maxMove = curBet - playerRoundBet[0];
            maxMove = Math.min(points[0], maxMove + raiseSize);
            betNumButtonGlyph.setText("to " + (maxMove + playerRoundBet[0]));
        }
    }

    @Override
    public void OnTouchUp(Vector2 vPos) {
        raiseGet = false;
    }

    /**
     * Rebuilds a table in progress for a joining client. needFold makes NewGame skip the
     * superclass start, and the dealer saved before NewGame is restored after it. If the hand is
     * running, bets, piles, hole cards and board are rebuilt from the message. The main pack must
     * already hold the server's deck order, as CheckMessageNewRound arranges, because cards are
     * taken from it by value and from its top.
     */
    void JoinToGame(cSocketMessage.JoinPartyMessageInternetNew joinMessage) {
        showCards = new boolean[10][6];

        // Names are rotated so seat 0 is this client.
        int curID = myID;
        for (int i = 0; i < players.length; i++) {
            playersNames[i] = joinMessage.names[curID];
            curID++;
            if (curID >= players.length) {
                curID = 0;
            }
        }

        showNames = true;
        needFold = true;
        int savedDeal = playerDeal;
        NewGame();
        InitPlayerNames();

        playerNotCanWin = new boolean[NUM_PLAYERS];
        playerRoundSayCode = new int[NUM_PLAYERS];
        playerRoundSayCodeEndTime = new long[NUM_PLAYERS];
        playerRoundAllBet = new int[NUM_PLAYERS];
        playerCombination = new cPockerGameChecker.packCombination[NUM_PLAYERS];
        for (int i = 0; i < NUM_PLAYERS; i++) {
            if (playerCombination[i] == null) {
                playerCombination[i] = new cPockerGameChecker.packCombination();
            }
        }

        playerDeal = savedDeal;
        battonSprite.setCenter(tablePlayersPlaces[playerDeal].battonPos.x, tablePlayersPlaces[playerDeal].battonPos.y);
        needFold = false;

        curID = myID;
        for (int i = 0; i < players.length; i++) {
            playerAFK[i] = joinMessage.afk[curID];
            playerFold[i] = joinMessage.fold[curID];
            curID++;
            if (curID >= players.length) {
                curID = 0;
            }
        }

        numAllRounds = joinMessage.numAllRounds;
        numRoundsGlyph.setText(numAllRounds + " round");
        numRounds = joinMessage.round;
        addBlinds = joinMessage.addBlinds;
        currentAgreed.blind = joinMessage.bigBlind;

        if (joinMessage.roundOver) {
            SetRoundOver();
        } else {
            ClearRoundOver();
        }
        gameRoundStarted = true;

        if (IsRoundOver()) {
            SetBankGold(0);
            playersInGame = 0;
            firstBetRound = false;
            startingRound = false;
            sendReady = false;
        } else {
            startingRound = true;
            sendReady = false;
            playersInGame = joinMessage.numPlayersInGame;
            numPlayersCanBet = joinMessage.numPlayersCanBet;

            curID = myID;
            int takenCards = 0;
            tableFishkas.clear();
            for (int i = 0; i < players.length; i++) {
                playerRoundAllBet[i] = joinMessage.betMaxOnRound[curID];
                playerEndMove[i] = joinMessage.endMove[curID];
                playerRoundBet[i] = joinMessage.betCurOnRound[curID];

                // Only active seats with a street bet get a pile.
                if (!playerFold[i] && !playerAFK[i] && playerRoundBet[i] > 0) {
                    if (plFishka[i] != null) {
                        plFishka[i].SetPrice(playerRoundBet[i]);
                    } else {
                        playerPlace place = tablePlayersPlaces[i];
                        plFishka[i] = new Fishka(fishkaTR, playerRoundBet[i], place.goldTablePos.x, place.goldTablePos.y, 30, gdxGame.assets.rand.nextInt(100));
                        tableFishkas.add(plFishka[i]);
                    }
                }

                players[i].pack.Reset();
                // Hole cards are taken from the main pack by suit and power, and the human's own
                // hand is face up. A seat left with no cards is treated as folded.
                if (joinMessage.handCards[curID] != null) {
                    if (points[i] >= 0) {
                        for (cSocketMessage.cCard netCard : joinMessage.handCards[curID].cards) {
                            cCard card = mainPack.TakeCard(netCard.suit, netCard.power);
                            if (card != null) {
                                players[i].pack.AddCard(card);
                                if (i == 0) {
                                    card.turned = false;
                                }
                                takenCards++;
                            }
                        }
                        if (players[i].pack.numCards == 0) {
                            playerFold[i] = true;
                            playerRoundBet[i] = -1;
                            playerRoundSayCode[i] = -1;
                            playerRoundAllBet[i] = -1;
                            playerNotCanWin[i] = true;
                        }
                    }
                } else {
                    playerFold[i] = true;
                    playerRoundBet[i] = -1;
                    playerRoundSayCode[i] = -1;
                    playerRoundAllBet[i] = -1;
                    playerNotCanWin[i] = true;
                }

                curID++;
                if (curID >= players.length) {
                    curID = 0;
                }
            }

            // drop the cards that are in the hands of other players
            int restCards = joinMessage.cardsOnHands - takenCards;
            // Taking cardsOnHands − takenCards cards from the top makes the board drawn next come
            // from the same deck positions as on the server.
            for (int i = 0; i < restCards; i++) {
                mainPack.TakeLastCard();
            }

            tablePack.Reset();
            for (int i = 0; i < joinMessage.cardsOnTable; i++) {
                cCard card = mainPack.TakeLastCard();
                card.turned = false;
                tablePack.AddCard(card);
            }

            nBetRound = joinMessage.nBetRound;
            SetBankGold(joinMessage.bank);
            // The server's acting seat is rotated into local seats: four players, myID 3 and seat
            // 1 give 2.
            int hand = joinMessage.playerHand - myID;
            playerHand = hand < 0 ? hand + NUM_PLAYERS : hand;
            timeStartMove = timeStartMoveSave;
            curBet = joinMessage.curBet;
            firstBetRound = true;
            waitNewRound = false;
            // If nobody can bet, the street is closed on the next timer pass.
            if (numPlayersCanBet < 1) {
                needEndBetRound = true;
            }
        }
    }

    /**
     * The host rewrites a client's special message to carry the client's seat id, client.id + 1,
     * since the host itself is 0. It then re-sends the message and applies it locally. For message
     * 10, the card index stays in code and the sender goes to code2.
     */
    @Override
    void CheckSpecialMessageServer(cNetworkServer.cMessageClient client) {
        cSocketMessage.cSpecialMessage received = (cSocketMessage.cSpecialMessage) client.message;
        cSocketMessage.cSpecialMessage message = new cSocketMessage.cSpecialMessage(received.idMsg, client.id + 1);
        if (message.idMsg == 10) {
            message.code = received.code;
            message.code2 = client.id + 1;
        }
        SendMessage(message);
        CheckSpecialMessage(message);
    }

    /**
     * Removes a seat that left. Between rounds it is only marked gone: points −1, or an emptied
     * pack for the human. During a hand, chips beyond the largest other hand total (at least the
     * big blind) are taken out of the bank, curBet and the pile. 300 in against others' 120
     * removes 180.
     */
    void OnExitPlayer(int player) {
        if (points[player] < 0) {
            return;
        }

        int gold = points[player];

        if (!startingRound) {
            if (player > 0) {
                points[player] = -1;
            } else {
                playerPack.numCards = 0;
            }
            return;
        }

        // return the part of the bet that nobody else has covered
        int maxOtherBet = bigblind;
        for (int i = 0; i < NUM_PLAYERS; i++) {
            if (playerRoundAllBet[i] > maxOtherBet && i != player) {
                maxOtherBet = playerRoundAllBet[i];
            }
        }

        if (playerRoundAllBet[player] > maxOtherBet) {
            int excess = playerRoundAllBet[player] - maxOtherBet;
            playerRoundAllBet[player] -= excess;
            AddGoldToBank(-excess);
            curBet -= excess;
            if (plFishka[player] != null) {
                plFishka[player].SetPrice(plFishka[player].price - excess);
            }
        }

        // A leaver whose turn it is folds through the normal move path, which also passes the
        // turn. Points are cleared only afterwards, so that path still sees the seat's gold.
        if (playerHand == player && firstBetRound) {
            OnFirstBetRoundMove(-3);
            if (player > 0) {
                points[player] = -1;
            } else {
                playerPack.numCards = 0;
            }
        } else {
            if (player > 0) {
                points[player] = -1;
            } else {
                playerPack.numCards = 0;
            }

            // Otherwise the counts are reduced once, only for a seat that started and had not
            // folded or gone AFK. If that leaves a single seat, it wins.
            int prevPlayersInGame = playersInGame;
            if (!playerFold[player] && !playerAFK[player] && playerStartingRound[player]) {
                playersInGame = prevPlayersInGame - 1;
                if (gold > 0) {
                    numPlayersCanBet--;
                }
            }
            playerFold[player] = true;

            if (plFishka[player] != null) {
                plFishka[player].MoveToPosition(posFishkaBank, 0.5f);
                plFishka[player] = null;
            }

            if (playersInGame == 1 && prevPlayersInGame > 1) {
                for (int i = 0; i < NUM_PLAYERS; i++) {
                    if (playerRoundBet[i] >= 0 && points[i] >= 0) {
                        playerWinRound(i);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Special messages are read between rounds, or while two or more seats can bet and no street
     * end is pending. They are therefore never applied in the middle of a street change.
     */
    @Override
    boolean CanReadSpecialMessage() {
        return waitNewRound || IsRoundOver() || (!needEndBetRound && numPlayersCanBet >= 2);
    }

    /**
     * Applies a special message, rotating seat ids into local seats: six players, myID 4 and code
     * 1 give seat 3. Message 100 puts a new player with code2 gold and name str into an empty seat
     * as AFK. 0 handles an exit, 1 clears AFK, 2 sets AFK and drops the seat from the hand. 10
     * reveals card code of seat code2 when showing is allowed.
     */
    @Override
    void CheckSpecialMessage(Object o) {
        cSocketMessage.cSpecialMessage message = (cSocketMessage.cSpecialMessage) o;

        if (message.idMsg == 100) {
            int player = message.code - myID;
            if (player < 0) {
                player += NUM_PLAYERS;
            }
            if (points[player] < 0) {
                playerFold[player] = true;
                playerRoundBet[player] = -1;
                playerRoundSayCode[player] = -1;
                playerRoundAllBet[player] = -1;
                playerNotCanWin[player] = true;
                players[player].pack.numCards = 0;
                points[player] = 0;
                AddGoldToPlayer(player, message.code2);
                playersNames[player] = message.str;
                playerAFK[player] = true;
                InitPlayerNameGlyph(player, nameSize);
            }
        } else if (message.idMsg == 0) {
            int player = message.code - myID;
            if (player < 0) {
                player += NUM_PLAYERS;
            }
            OnExitPlayer(player);
            chatDisabled[player] = false;
        } else if (message.idMsg == 1) {
            int player = message.code - myID;
            if (player < 0) {
                player += NUM_PLAYERS;
            }
            playerAFK[player] = false;
        } else if (message.idMsg == 2) {
            int player = message.code - myID;
            if (player < 0) {
                player += NUM_PLAYERS;
            }
            playerAFK[player] = true;
            playerRoundBet[player] = -1;
            playerNotCanWin[player] = true;
        } else if (message.idMsg == 10 && canShowCards >= 0) {
            int player = message.code2 - myID;
            if (player < 0) {
                player += NUM_PLAYERS;
            }
            for (int i = 0; i < players[player].pack.numCards; i++) {
                players[player].pack.SetMaxDistances(CARD_WIDTH, 0);
                players[player].pack.SetAngle(0, 0);
            }
            players[player].pack.cards[message.code].setSize(CARD_WIDTH, CARD_HEIGHT);
            players[player].pack.cards[message.code].turned = false;
            players[player].pack.CreateCardsPositions();
            receiveTurn = true;
            if (showCards != null) {
                showCards[player][message.code] = true;
            }
        }
    }

    /**
     * Unless in test mode, or with both autoMove and botMode on, this screen decides the next step
     * itself. An internet client waits 10 seconds after a championship round or 15 otherwise, or
     * acts at once when AFK or broke. In championships it sends one ready message; otherwise it
     * declares itself AFK. It then waits for the next round. A host whose human has no gold starts
     * the next round itself.
     */
    @Override
    void CheckAutoNewRoundOrGame() {
        if (!testMode && (!autoMove || !botMode)) {
            if (!gameOver && onlineGame && gdxGame.netServer == null) {
                int waitTime = gdxGame.settings.internetGame && gdxGame.settings.internetChampionat ? 10000 : 15000;
                if (gdxGame.settings.internetGame && ((timeToRoundOver != 0 && System.currentTimeMillis() - timeToRoundOver > waitTime) || playerAFK[0] || points[0] == 0)) {
                    if (gdxGame.settings.internetGame) {
                        if (gdxGame.settings.internetChampionat) {
                            if (!sendReady) {
                                SendMessage(new cSocketMessage.PlayerReadyMessage());
                            }
                            sendReady = true;
                        } else {
                            cSocketMessage.cPlayerAFK afkMessage = new cSocketMessage.cPlayerAFK(myID);
                            playerAFK[0] = true;
                            SendMessage(afkMessage);
                        }
                    } else {
                        cSocketMessage.cSpecialMessage message = new cSocketMessage.cSpecialMessage(2, myID);
                        playerAFK[0] = true;
                        SendMessage(message);
                    }
                    waitNewRound = true;
                    ClearRoundOver();
                    timeToRoundOver = 0;
                }
            } else if (points[0] == 0 && gdxGame.netServer != null && !gameOver && numServerGameOver > 0) {
                waitNewRound = true;
                CreateAllCards();
                CreateMainPack();
                NewRound();
            }
            return;
        }

        super.CheckAutoNewRoundOrGame();
    }

    @Override
    void InitAgreed() {
        gameAgreed = gdxGame.settings.holdemAgreed;
    }

    /**
     * Handles taps on the auto check/fold box, which toggles it and turns yellow when on. After a
     * round in which the human may reveal, it also handles taps on the human's cards. Each
     * unrevealed card is announced as special message 10 with its index, applied locally and
     * recorded.
     */
    @Override
    boolean ClickSpecialPlace(Vector2 vPos) {
        if (super.ClickSpecialPlace(vPos)) {
            return true;
        }

        if (CanCheckBox() && chBoxBaseSprite.getBoundingRectangle().contains(vPos)) {
            autoOne = !autoOne;
            autoTwo = false;
            autoThree = false;
            if (autoOne) {
                chBoxQuadSprite.setColor(1.0f, 1.0f, 0.0f, 0.9f);
            } else {
                chBoxQuadSprite.setColor(1.0f, 1.0f, 1.0f, 0.8f);
            }
            return true;
        }

        if (!firstBetRound && IsRoundOver() && (canShowCards == 0 || canShowCardsWinner == 0)) {
            for (int i = playerPack.numCards - 1; i >= 0; i--) {
                int cardIndex = TapOnCard(playerPack, vPos);
                if (cardIndex >= 0) {
                    if (!showCards[0][cardIndex]) {
                        cSocketMessage.cSpecialMessage message = new cSocketMessage.cSpecialMessage(10, cardIndex);
                        message.code2 = myID;
                        SendMessage(message);
                        CheckSpecialMessage(message);
                        showCards[0][cardIndex] = true;
                    }
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Surrender is allowed only offline.
     */
    @Override
    boolean canSurrender() {
        return !onlineGame;
    }

    /**
     * Restores the state written by WriteGame. The read order, including the values that appear
     * twice, must match WriteGame item for item; otherwise a cast fails and false is returned.
     * Afterwards labels, piles, combinations, the turn and the dealer button are rebuilt from the
     * loaded values.
     */
    @Override
    boolean ReadGame(ObjectInputStream stream) throws IOException {
        if (!super.ReadGame(stream)) {
            return false;
        }

        try {
            if (!ReadPack(tablePack, stream)) {
                return false;
            }

            numRounds = (Integer) stream.readUnshared();
            numAllRounds = (Integer) stream.readUnshared();
            addBlinds = (Integer) stream.readUnshared();
            playerFold = (boolean[]) stream.readUnshared();
            playerAFK = (boolean[]) stream.readUnshared();
            playerStartingRound = (boolean[]) stream.readUnshared();
            playerEndMove = (boolean[]) stream.readUnshared();
            playerRoundBet = (int[]) stream.readUnshared();
            playerRoundSayCode = (int[]) stream.readUnshared();
            startingRound = (Boolean) stream.readUnshared();
            canShowCards = (Integer) stream.readUnshared();
            canShowCardsWinner = (Integer) stream.readUnshared();
            showCards = (boolean[][]) stream.readUnshared();
            autoOne = (Boolean) stream.readUnshared();
            autoTwo = (Boolean) stream.readUnshared();
            autoThree = (Boolean) stream.readUnshared();
            numRounds = (Integer) stream.readUnshared();
            bigblind = (Integer) stream.readUnshared();
            numAllRounds = (Integer) stream.readUnshared();
            addBlinds = (Integer) stream.readUnshared();
            numRaise = (Integer) stream.readUnshared();
            prevPoints = (int[]) stream.readUnshared();
            numTurns = (Integer) stream.readUnshared();
            roundTurnedCards = (Boolean) stream.readUnshared();
            showCombinations = (Boolean) stream.readUnshared();
            waitEndRound = (Boolean) stream.readUnshared();
            humanTurnCard = (Boolean) stream.readUnshared();
            curBet = (Integer) stream.readUnshared();
            allRoundSidePot = (Integer) stream.readUnshared();
            numSidePots = (Integer) stream.readUnshared();
            playerNotCanWin = (boolean[]) stream.readUnshared();
            playerRoundSayCode = (int[]) stream.readUnshared();
            playerRoundSayCodeEndTime = (long[]) stream.readUnshared();
            playerEndMove = (boolean[]) stream.readUnshared();
            playersInGame = (Integer) stream.readUnshared();
            playerNotCanWin = (boolean[]) stream.readUnshared();
            handsUp = (Boolean) stream.readUnshared();
            numPlayersCanBet = (Integer) stream.readUnshared();
            needStartNewBetRound = (Boolean) stream.readUnshared();
            nBetRound = (Integer) stream.readUnshared();
            firstBet = (Boolean) stream.readUnshared();
            bank = (Integer) stream.readUnshared();
            playerRoundAllBet = (int[]) stream.readUnshared();

            InitPlayersPacksView();
            numRoundsGlyph.setText(numAllRounds + " round");
            UpdatePlayerGoldGlyphs();
            SetBankGold(bank);
            raiseSize = bigblind;
            betNumButtonGlyph.setText("to " + Math.min(points[0], raiseSize));
            canShowBigList = false;
            HideList();
            pokerCombSprite = new Sprite[NUM_PLAYERS];
            newGameResetPoints = false;
            if (limitGame) {
                maxRaise = 3;
            }

            playerCombination = new cPockerGameChecker.packCombination[NUM_PLAYERS];
            for (int i = 0; i < NUM_PLAYERS; i++) {
                if (playerRoundBet[i] > 0) {
                    if (plFishka[i] != null) {
                        plFishka[i].SetPrice(playerRoundBet[i]);
                    } else {
                        playerPlace place = tablePlayersPlaces[i];
                        plFishka[i] = new Fishka(fishkaTR, playerRoundBet[i], place.goldTablePos.x, place.goldTablePos.y, 30, gdxGame.assets.rand.nextInt(100));
                        tableFishkas.add(plFishka[i]);
                    }
                }
                if (playerCombination[i] == null) {
                    playerCombination[i] = new cPockerGameChecker.packCombination();
                }
            }

            for (int i = 0; i < NUM_PLAYERS; i++) {
                if (!playerFold[i] && players[i].pack.numCards > 0) {
                    FindCombinations(i);
                }
            }

            SetPlayerHand(playerHand);
            UpdateBankFishkaNumGlyph();
            battonSprite.setCenter(tablePlayersPlaces[playerDeal].battonPos.x, tablePlayersPlaces[playerDeal].battonPos.y);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * This sequence is read back by ReadGame in the same order; any change here needs the same
     * change there.
     */
    @Override
    void WriteGame(ObjectOutputStream stream) throws IOException {
        super.WriteGame(stream);
        WritePack(tablePack, stream);
        stream.writeUnshared(numRounds);
        stream.writeUnshared(numAllRounds);
        stream.writeUnshared(addBlinds);
        stream.writeUnshared(playerFold);
        stream.writeUnshared(playerAFK);
        stream.writeUnshared(playerStartingRound);
        stream.writeUnshared(playerEndMove);
        stream.writeUnshared(playerRoundBet);
        stream.writeUnshared(playerRoundSayCode);
        stream.writeUnshared(startingRound);
        stream.writeUnshared(canShowCards);
        stream.writeUnshared(canShowCardsWinner);
        stream.writeUnshared(showCards);
        stream.writeUnshared(autoOne);
        stream.writeUnshared(autoTwo);
        stream.writeUnshared(autoThree);
        stream.writeUnshared(numRounds);
        stream.writeUnshared(bigblind);
        stream.writeUnshared(numAllRounds);
        stream.writeUnshared(addBlinds);
        stream.writeUnshared(numRaise);
        stream.writeUnshared(prevPoints);
        stream.writeUnshared(numTurns);
        stream.writeUnshared(roundTurnedCards);
        stream.writeUnshared(showCombinations);
        stream.writeUnshared(waitEndRound);
        stream.writeUnshared(humanTurnCard);
        stream.writeUnshared(curBet);
        stream.writeUnshared(allRoundSidePot);
        stream.writeUnshared(numSidePots);
        stream.writeUnshared(playerNotCanWin);
        stream.writeUnshared(playerRoundSayCode);
        stream.writeUnshared(playerRoundSayCodeEndTime);
        stream.writeUnshared(playerEndMove);
        stream.writeUnshared(playersInGame);
        stream.writeUnshared(playerNotCanWin);
        stream.writeUnshared(handsUp);
        stream.writeUnshared(numPlayersCanBet);
        stream.writeUnshared(needStartNewBetRound);
        stream.writeUnshared(nBetRound);
        stream.writeUnshared(firstBet);
        stream.writeUnshared(bank);
        stream.writeUnshared(playerRoundAllBet);
    }

    /**
     * Changes a seat's gold and its label. A payment that empties the seat shows All-In, and any
     * other total at or below zero shows 0. A seat with 40 gold paying 40 shows All-In.
     */
    void AddGoldToPlayer(int player, int gold) {
        points[player] += gold;
        String text = points[player] > 0 ? String.valueOf(points[player]) : (gold < 0 ? "All-In" : "0");
        if (playerGoldGlyph[player] != null) {
            playerGoldGlyph[player].setText(text);
        }
    }

    void UpdatePlayerGoldGlyphs() {
        for (int i = 0; i < NUM_PLAYERS; i++) {
            UpdatePlayerGoldGlyph(i);
        }
    }

    /**
     * Writes the same label as AddGoldToPlayer but never All-In; it does nothing until the labels
     * exist.
     */
    void UpdatePlayerGoldGlyph(int player) {
        if (playerGoldGlyph != null) {
            String text = points[player] > 0 ? String.valueOf(points[player]) : "0";
            if (playerGoldGlyph[player] != null) {
                playerGoldGlyph[player].setText(text);
            }
        }
    }

    void AddGoldToBank(int gold) {
        bank += gold;
        bankGlyph.setText(bankStr + bank);
    }

    /**
     * Sets the bank outright; the parameter shadows the field.
     */
    void SetBankGold(int bank) {
        this.bank = bank;
        bankGlyph.setText(bankStr + this.bank);
    }

    /**
     * Labels the bank pile with the pot minus all seat piles, which is the amount RenderBank shows
     * there.
     */
    void UpdateBankFishkaNumGlyph() {
        int fishkas = bank;
        for (int i = 0; i < NUM_PLAYERS; i++) {
            if (plFishka[i] != null) {
                fishkas -= plFishka[i].price;
            }
        }
        bankFishkaGlyph.setText(String.valueOf(fishkas));
    }

    /**
     * Shows the seat's last action in yellow in place of its name; RunTimeUpdate restores the name
     * two seconds later. Codes 0 and 5 leave the name.
     */
    void UpdateNameAsBet(int player) {
        int sayCode = playerRoundSayCode[player];
        if (sayCode != 5 && sayCode != 0) {
            String text = sayCode < 0 ? "fold" : sayCode == 1 ? "check" : sayCode == 2 ? "call" : sayCode == 3 ? "raise" : sayCode == 4 ? "bet" : "";
            if (playerGoldGlyph[player] != null) {
                playerNameGlyph[player].setColor(1.0f, 1.0f, 0.0f, 1.0f);
                playerNameGlyph[player].setText(text);
            }
        }
    }

    /**
     * Takes one network message. A Bet1000Message gives its bet and its id is remembered; any
     * other message, or none, gives 0.
     */
    @Override
    public int CheckMessageFirstBet() {
        Object msg = GetNetMessage();
        int bet = 0;

        if (msg == null) {
            return 0;
        }

        if (msg.getClass() == cSocketMessage.Bet1000Message.class) {
            cSocketMessage.Bet1000Message betMessage = (cSocketMessage.Bet1000Message) msg;
            lastMessageID = betMessage.id;
            bet = betMessage.bet;
            DestroyMessage(betMessage);
        }

        return bet;
    }

    /**
     * On a client, handles gold updates, exits, joins, AFK notices and TurnCardsMessage. A joining
     * player sits AFK until the next round. TurnCardsMessage ends the round and clears the human's
     * AFK. The superclass sees every message as well.
     */
    @Override
    boolean CheckSystemMessage(Object o) {
        if (gdxGame.netClient != null) {
            if (o.getClass() == cSocketMessage.cPokerPlayerGold.class) {
                cSocketMessage.cPokerPlayerGold goldMessage = (cSocketMessage.cPokerPlayerGold) o;
                int player = goldMessage.plID - myID;
                if (player < 0) {
                    player += NUM_PLAYERS;
                }
                if (points != null) {
                    points[player] = 0;
                    AddGoldToPlayer(player, goldMessage.gold);
                }
            } else if (o.getClass() == cSocketMessage.cPokerExitTable.class) {
                int player = ((cSocketMessage.cPokerExitTable) o).plID - myID;
                if (player < 0) {
                    player += NUM_PLAYERS;
                }
                OnExitPlayer(player);
            } else if (o.getClass() == cSocketMessage.PlayerJoinToGameMessage.class) {
                cSocketMessage.PlayerJoinToGameMessage joinMessage = (cSocketMessage.PlayerJoinToGameMessage) o;
                playersNames[joinMessage.place] = joinMessage.name;
                points[joinMessage.place] = 0;
                AddGoldToPlayer(joinMessage.place, joinMessage.gold);
                playerAFK[joinMessage.place] = true;
                InitPlayerNameGlyph(joinMessage.place, nameSize);
            } else if (o.getClass() == cSocketMessage.cPlayerAFK.class) {
                int player = ((cSocketMessage.cPlayerAFK) o).plID - myID;
                if (player < 0) {
                    player += NUM_PLAYERS;
                }
                playerAFK[player] = true;
            } else if (o.getClass() == cSocketMessage.TurnCardsMessage.class) {
                sendReady = false;
                SetRoundOver();
                playerAFK[0] = false;
            }
        } else if (gdxGame.netServer != null) {
            cNetworkServer.cMessageClient client = (cNetworkServer.cMessageClient) o;
        }

        return super.CheckSystemMessage(o);
    }

    /**
     * Starts or joins a hand from a server message. Every variant rebuilds the deck in server
     * order from codes of suit × 13 + power, so code 27 is suit 2, power 1. Join messages rebuild
     * the running table, and StartHoldemPartyMessage sets gold, AFK, dealer and blind before
     * starting a round. StartPartyMessageInternet sets names and starts a game; StartPartyMessage
     * only redeals.
     */
    @Override
    public void CheckMessageNewRound() {
        cNetworkClient netClient = gdxGame.netClient;
        if (netClient == null) {
            return;
        }

        Object o = netClient.GetMessage();
        if (o == null) {
            return;
        }

        Class msgClass = o.getClass();
        if (msgClass == cSocketMessage.JoinPartyMessageInternetNew.class) {
            cSocketMessage.JoinPartyMessageInternetNew joinMessage = (cSocketMessage.JoinPartyMessageInternetNew) o;
            CreateAllCards();
            mainPack.rotateFirstCard = false;
            mainPack.turnFirstCard = false;
            CreateMainPack();
            for (int i = 0; i < mainPack.numCards; i++) {
                int suit = joinMessage.cards[i] / NUM_CARD;
                int power = joinMessage.cards[i] - NUM_CARD * suit;
                mainPack.cards[i].Set(allCardsSprites[suit][power], suit, power);
            }

            myID = joinMessage.ID;
            if (gdxGame.settings.internetGame) {
                int deal = joinMessage.playerDeal - joinMessage.ID;
                playerDeal = deal < 0 ? deal + players.length : deal;
            } else {
                int deal = joinMessage.playerDeal - joinMessage.ID;
                playerDeal = deal < 0 ? deal + players.length : deal;
            }
            battonSprite.setCenter(tablePlayersPlaces[playerDeal].battonPos.x, tablePlayersPlaces[playerDeal].battonPos.y);

            JoinToGame(joinMessage);
            timeToRoundOver = 0;
            stopSendMessages = false;
            // If the joined hand is waiting on the human and no timer runs, a 3-second timer
            // starts.
            if (playerHand == 0 && timeStartMove == 0) {
                timeStartMove = System.currentTimeMillis();
                timeToAutoMove = 3;
            }
        } else if (o.getClass() == cSocketMessage.StartHoldemPartyMessage.class) {
            cSocketMessage.StartHoldemPartyMessage startMessage = (cSocketMessage.StartHoldemPartyMessage) o;
            CreateAllCards();
            mainPack.rotateFirstCard = false;
            mainPack.turnFirstCard = false;
            CreateMainPack();
            for (int i = 0; i < mainPack.numCards; i++) {
                int suit = startMessage.cards[i] / NUM_CARD;
                int power = startMessage.cards[i] - NUM_CARD * suit;
                mainPack.cards[i].Set(allCardsSprites[suit][power], suit, power);
            }

            myID = startMessage.ID;
            int deal = startMessage.deal - startMessage.ID;
            playerDeal = deal < 0 ? deal + players.length : deal;

            int curID = myID;
            points = new int[players.length];
            for (int i = 0; i < players.length; i++) {
                playerAFK[i] = startMessage.afk[curID];
                // A negative gold marks an empty seat, which stays at −1 so it is skipped.
                if (startMessage.golds[curID] >= 0) {
                    AddGoldToPlayer(i, startMessage.golds[curID]);
                    if (points[i] >= 0) {
                        playersNames[i] = startMessage.names[curID];
                    }
                } else {
                    points[i] = -1;
                }
                curID++;
                if (curID >= players.length) {
                    curID = 0;
                }
            }

            // dontSetDeal keeps the dealer from the message through NewRound.
            dontSetDeal = true;
            timeToRoundOver = 0;
            numAllRounds = startMessage.nRound;
            bigblind = startMessage.roundBlind;
            numRoundsGlyph.setText(numAllRounds + " round");
            battonSprite.setCenter(tablePlayersPlaces[playerDeal].battonPos.x, tablePlayersPlaces[playerDeal].battonPos.y);
            NewRound();
        } else if (o.getClass() == cSocketMessage.StartPartyMessageInternet.class) {
            cSocketMessage.StartPartyMessageInternet startMessage = (cSocketMessage.StartPartyMessageInternet) o;
            CreateAllCards();
            mainPack.rotateFirstCard = false;
            mainPack.turnFirstCard = false;
            CreateMainPack();
            for (int i = 0; i < mainPack.numCards; i++) {
                int suit = startMessage.cards[i] / NUM_CARD;
                int power = startMessage.cards[i] - NUM_CARD * suit;
                mainPack.cards[i].Set(allCardsSprites[suit][power], suit, power);
            }

            if (myID < 0) {
                myID = startMessage.ID;
            }

            // In internet games the dealer index is used as sent when it is not negative;
            // otherwise it is rotated by the client ID.
            if (gdxGame.settings.internetGame) {
                if (startMessage.deal >= 0) {
                    playerDeal = startMessage.deal;
                }
            } else {
                int deal = startMessage.deal - startMessage.ID;
                playerDeal = deal < 0 ? deal + players.length : deal;
            }

            int curID = myID;
            for (int i = 0; i < players.length; i++) {
                playersNames[i] = startMessage.names[curID];
                curID++;
                if (curID >= players.length) {
                    curID = 0;
                }
            }

            showNames = true;
            dontSetDeal = true;
            NewGame();
        } else if (o.getClass() == cSocketMessage.StartPartyMessage.class) {
            cSocketMessage.StartPartyMessage startMessage = (cSocketMessage.StartPartyMessage) o;
            CreateAllCards();
            mainPack.rotateFirstCard = false;
            mainPack.turnFirstCard = false;
            CreateMainPack();
            for (int i = 0; i < mainPack.numCards; i++) {
                int suit = startMessage.cards[i] / NUM_CARD;
                int power = startMessage.cards[i] - NUM_CARD * suit;
                mainPack.cards[i].Set(allCardsSprites[suit][power], suit, power);
            }
            NewRound();
        }
    }

    /**
     * Creates all button labels at the button centres set by InitPositions. Call, Raise and Bet
     * put their word 18 pixels above the centre and the amount 17 below. Bet and Raise share a
     * place, and RenderFirstBetList draws only one of them.
     */
    void InitButtonsGlyph() {
        showCardGlyph = new GlyphObject(gdxGame.segoeFontBold, new String[]{"Показать карты", "Показати карти", "Show cards"}[gdxGame.settings.language]);
        showCardGlyph.setScale(0.5f);
        showCardGlyph.setPosition(0, 0, Align.center);
        showCardGlyph.setColor(Color.BLACK);

        returnButtonGlyph = new GlyphObject(gdxGame.segoeFontBold, "Return");
        returnButtonGlyph.setScale(0.7f);
        returnButtonGlyph.setPosition(betAFKButPos.x, betAFKButPos.y, Align.center);

        chBoxCheckGlyph = new GlyphObject(gdxGame.segoeFontBold, "check");
        chBoxCheckGlyph.setScale(0.5f);
        chBoxCheckGlyph.setPosition(betLeftButPos.x + 25, betLeftButPos.y + 20, Align.center);

        chBoxFoldGlyph = new GlyphObject(gdxGame.segoeFontBold, "fold");
        chBoxFoldGlyph.setScale(0.5f);
        chBoxFoldGlyph.setPosition(betLeftButPos.x + 25, betLeftButPos.y - 20, Align.center);

        foldButtonGlyph = new GlyphObject(gdxGame.segoeFontBold, "Fold");
        foldButtonGlyph.setScale(0.7f);
        foldButtonGlyph.setPosition(betLeftButPos.x, betLeftButPos.y, Align.center);

        checkButtonGlyph = new GlyphObject(gdxGame.segoeFontBold, "Check");
        checkButtonGlyph.setScale(0.7f);
        checkButtonGlyph.setPosition(betCenterButPos.x, betCenterButPos.y, Align.center);

        _2BBButtonGlyph = new GlyphObject(gdxGame.segoeFontBold, "2BB");
        _2BBButtonGlyph.setScale(0.7f);
        _2BBButtonGlyph.setPosition(betBut4BlindReisePos.x, betBut4BlindReisePos.y, Align.center);

        bankButtonGlyph = new GlyphObject(gdxGame.segoeFontBold, "Bank");
        bankButtonGlyph.setScale(0.7f);
        bankButtonGlyph.setPosition(betButBankReisePos.x, betButBankReisePos.y, Align.center);

        maxButtonGlyph = new GlyphObject(gdxGame.segoeFontBold, "Max");
        maxButtonGlyph.setScale(0.7f);
        maxButtonGlyph.setPosition(betButMaxReisePos.x, betButMaxReisePos.y, Align.center);

        minusButtonGlyph = new GlyphObject(gdxGame.segoeFontBold, "-");
        minusButtonGlyph.setScale(1.2f);
        minusButtonGlyph.setPosition(betButMinusPos.x, betButMinusPos.y + 5, Align.center);

        plusButtonGlyph = new GlyphObject(gdxGame.segoeFontBold, "+");
        plusButtonGlyph.setScale(1.2f);
        plusButtonGlyph.setPosition(betButPlusPos.x, betButPlusPos.y + 5, Align.center);

        callButtonGlyph = new GlyphObject(gdxGame.segoeFontBold, "Call");
        callButtonGlyph.setScale(0.6f);
        callButtonGlyph.setPosition(betCenterButPos.x, betCenterButPos.y + 18, Align.center);

        callNumButtonGlyph = new GlyphObject(gdxGame.segoeFontBold, "20");
        callNumButtonGlyph.setScale(0.6f);
        callNumButtonGlyph.setPosition(betCenterButPos.x, betCenterButPos.y - 17, Align.center);

        reiseButtonGlyph = new GlyphObject(gdxGame.segoeFontBold, "Raise");
        reiseButtonGlyph.setScale(0.6f);
        reiseButtonGlyph.setPosition(betRightButPos.x, betRightButPos.y + 18, Align.center);

        betButtonGlyph = new GlyphObject(gdxGame.segoeFontBold, "Bet");
        betButtonGlyph.setScale(0.6f);
        betButtonGlyph.setPosition(betRightButPos.x, betRightButPos.y + 18, Align.center);

        betNumButtonGlyph = new GlyphObject(gdxGame.segoeFontBold, "to 40");
        betNumButtonGlyph.setScale(0.6f);
        betNumButtonGlyph.setPosition(betRightButPos.x, betRightButPos.y - 17, Align.center);
    }

    /**
     * On the host, sends the shuffled deck as codes of suit × 13 + power. The first game sends
     * each client its own StartPartyMessageInternet with the dealer and names. Its seat id is i +
     * 1, or 2 in a humans-versus-bots 2x2 game. Later rounds broadcast StartPartyMessage.
     */
    @Override
    void OnCreateMainPack() {
        if (gdxGame.netServer != null) {
            myID = 0;
            if (first) {
                for (byte i = 0; i < gdxGame.netServer.GetNumClients(); i++) {
                    cSocketMessage.StartPartyMessageInternet startMessage = new cSocketMessage.StartPartyMessageInternet();
                    for (int j = 0; j < mainPack.numCards; j++) {
                        int cardCode = mainPack.cards[j].GetSuit() * NUM_CARD + mainPack.cards[j].GetPower();
                        startMessage.cards[j] = (byte) cardCode;
                    }
                    startMessage.deal = (byte) playerDeal;
                    if (g2x2 && gdxGame.settings.humansVSbots2x2) {
                        startMessage.ID = 2;
                    } else {
                        startMessage.ID = i + 1;
                    }
                    for (int j = 0; j < NUM_PLAYERS; j++) {
                        startMessage.names[j] = playersNames[j];
                    }
                    SendMessageToClient(i, startMessage);
                }
            } else {
                cSocketMessage.StartPartyMessage startMessage = new cSocketMessage.StartPartyMessage();
                for (int i = 0; i < mainPack.numCards; i++) {
                    int cardCode = mainPack.cards[i].GetSuit() * NUM_CARD + mainPack.cards[i].GetPower();
                    startMessage.cards[i] = (byte) cardCode;
                }
                SendMessageToAllClients(startMessage, -1);
            }
            first = false;
        }
    }

    @Override
    boolean InitGameIcons() {
        if (!super.InitGameIcons()) {
            return false;
        }
        InitGameIconRules(getName());
        return true;
    }

    /**
     * Open-cards mode places the deck at the left middle of the screen.
     */
    @Override
    protected cMainPack CreateMainPackObject() {
        if (globalturnedCards) {
            return new cMainPack(50, GetScreenHeight() / 2f, 55, GetScreenHeight() / 2f + 5);
        }
        return super.CreateMainPackObject();
    }

    boolean CheckNetworkMessage(Object o, int i) {
        return true;
    }

    /**
     * No first hand is chosen here; the turn order comes from the blinds in OnEndDealCards.
     */
    @Override
    int FindFirstHand() {
        return -1;
    }

    /**
     * This and the next two empty overrides make those steps do nothing for this game.
     */
    @Override
    void OnGameMove(int i) {
    }

    @Override
    void RenderRoundResult() {
    }

    @Override
    void RenderSword(float delta) {
    }

    /**
     * Game name used to pick the rules icon.
     */
    String getName() {
        return "Holdem";
    }

    /**
     * A bet pile: a moving textured object with its value shown to its right. RunTimeUpdate drops
     * it once it has been sent somewhere and has arrived; a pile that was never moved stays.
     */
    private class Fishka {
        boolean moved = false;
        DynamicGameObject object;
        private int price;
        GlyphObject priceGlyph;

        Fishka(TextureRegion region, int price, float x, float y, float size, float angle) {
            object = new DynamicGameObject(region, x, y, size, size, angle);
            this.price = price;
            priceGlyph = new GlyphObject(gdxGame.segoeFontBold, String.valueOf(price));
            priceGlyph.setScale(0.5f);
            priceGlyph.setPosition(x + size, y, Align.left);
        }

        Fishka(TextureRegion region, int price, Vector2 position, Vector2 size, float angle) {
            object = new DynamicGameObject(region, position.x, position.y, size.x, size.y, angle);
            this.price = price;
            priceGlyph = new GlyphObject(gdxGame.segoeFontBold, String.valueOf(price));
            priceGlyph.setScale(0.5f);
            priceGlyph.setPosition(position.x + size.x, position.y, Align.left);
        }

        /**
         * Called when a seat adds to its pile, when OnExitPlayer removes an excess, and when saved
         * or joined bets are rebuilt.
         */
        public void SetPrice(int price) {
            this.price = price;
            priceGlyph.setText(String.valueOf(price));
        }

        public void MoveToPosition(Vector2 position, float time) {
            object.MoveToPosition(position, object.getRotation(), time);
            moved = true;
        }

        // returns false once a moved chip has reached its target
        public boolean Update(float delta) {
            // The label follows only while the object moves; a resting pile keeps its label where
            // it was placed.
            boolean wasMoving = object.moveTime > 0;
            object.Update(delta);
            if (wasMoving) {
                priceGlyph.setPosition(object.GetCenterX() + object.getWidth(), object.GetCenterY(), Align.left);
            }
            return !(moved && object.moveTime == 0);
        }
    }

    enum CARD_POWER {
        TUZ,
        KOROL,
        DAMA,
        VALET,
        _10,
        _9,
        _8,
        _7,
        _6,
        _5,
        _4,
        _3,
        _2
    }

    enum CARD_SUIT {
        PIK,
        TREF,
        BUB,
        CHERV
    }
}
