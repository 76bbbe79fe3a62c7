/*
 * Runs a trick-taking card game screen on top of cBaseMultiplayerGameScreen. It picks a list of
 * rounds from the King agreement, deals and checks cards, decides who wins each trick and scores
 * the taken cards by the current round type, then adds each round's points to the game totals.
 * Moves come from touch handlers, network messages or computer seats. OnGameMove passes the turn
 * on or flags a full trick, then TimerWaitMove calls DropTableCards to settle it and calls
 * RoundOver once the hand is spent or the round's scoring cards are all taken. In HVAL rounds
 * dealing stops after three cards while GameUpdate polls SelectTrump, then dealing resumes with
 * the chosen trump. nRound, currentRound, roundPoints and the trump flags are shared by these
 * steps, and WriteGame and ReadGame save and restore them in one fixed order.
 */
package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.KingAgreed;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.cardPacks.cMainPack;
import com.raldavik.mkenin.agf.cardPacks.cNineCardPack;
import com.raldavik.mkenin.agf.cardPacks.cTablePack1000;
import com.raldavik.mkenin.agf.gamedev.cGameRectangle;
import com.raldavik.mkenin.agf.graph.GlyphObject;
import com.raldavik.mkenin.agf.graph.GraphObjectText;
import com.raldavik.mkenin.agf.graph.TextActor;
import com.raldavik.mkenin.agf.graph.cBaseBetList;
import com.raldavik.mkenin.agf.players.cPlayerComputerKing;
import com.raldavik.mkenin.agf.players.cPlayerHuman;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.agf.statistic.cStatistic;
import com.raldavik.mkenin.agf.statistic.cStatisticKing;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Per-seat arrays here are sized by NUM_PLAYERS, which InitNumPlayers reads from the King
 * agreement; the layout methods handle three and four seats, and nRound walks through allRounds
 * one round at a time.
 */
public class cKingScreen extends cBaseMultiplayerGameScreen {

    /**
     * One pack per seat that collects the cards the seat wins. DropTableCards fills it and
     * NewRound empties it by zeroing numCards. The init methods place these packs past the screen
     * edges, so taken tricks slide out of view.
     */
    private cCardPack[] playersWinPacks;
    GlyphObject gameHintGlyph;

    /**
     * Counts rounds already started: NewRound reads allRounds[nRound] and then increments it, so
     * RoundOver ends the game when it equals allRounds.length. Example: with a 12-entry list the
     * game ends after the round that raised nRound from 11 to 12.
     */
    int nRound = 0;
    /**
     * Points each seat earned in the current round. DropTableCards adds to it, RoundOver folds it
     * into points, and GetPointsStr shows it beside the names.
     */
    private int[] roundPoints;

    /**
     * Indexed [seat][suit]. OnGameMove sets a flag when a seat fails to follow the led suit, and
     * sets the trump flag when the seat also did not play trump. NewRound recreates it with all
     * flags false.
     */
    public boolean[][] playerNoHaveSuit;

    /**
     * Set by DropTableCards when a round has run out of scoring cards, so TimerWaitMove ends the
     * round before the hands are empty.
     */
    boolean needRoundOver = false;
    /**
     * NOT_TAKE kinds score negatively for what the taker wins and TAKE kinds score positively.
     * Each _ALL kind applies every rule of its sign at once. HVAL is the round where a trump is
     * chosen after a three-card deal.
     */
    public enum ROUND_TYPE {
        NOT_TAKE, NOT_TAKE_BOY, NOT_TAKE_GIRL, NOT_TAKE_HEARTS,
        NOT_TAKE_KING, NOT_TAKE_LAST, NOT_TAKE_ALL, TAKE, TAKE_BOY, TAKE_GIRL,
        TAKE_HEARTS, TAKE_KING, TAKE_LAST, TAKE_ALL, HVAL
    }
    /**
     * Starts as every enum value. NewGame replaces it with the list for the agreed game type, and
     * ReadGame restores a saved list.
     */
    ROUND_TYPE[] allRounds = ROUND_TYPE.values();
    /**
     * Labels for allRounds in the same order, built in NewGame after the list is chosen.
     */
    String[] allRoundsNames;
    public ROUND_TYPE currentRound = ROUND_TYPE.NOT_TAKE;
    String currentRoundHint = "Не брать";
    /**
     * True while a trump choice is pending in an HVAL round. OnEndDealCards sets it after the
     * three-card deal and SelectTrump clears it once an answer arrives.
     */
    public boolean waitTrumpSelect = false;
    /**
     * Countdown for how long the revealed last card stays face up. GameUpdate subtracts each
     * frame's delta and turns the card back when the countdown reaches zero.
     */
    float showLastCard = 0;
    /**
     * Suit index marked in the suit picker, or -1 for none. SelectTrump turns it into trumpSuit
     * and then resets it.
     */
    int checkedSuit = -1;
    /**
     * Set when the trump is to be the suit of the last deck card, either by the picker's left
     * button or by a -2 value from the network.
     */
    public boolean suitOnLastCard = false;
    boolean showTrumpHint = false;
    /**
     * Card read from mainPack in SelectTrump when suitOnLastCard is set. OnEndDealCards makes its
     * suit the trump once dealing ends.
     */
    cCard lastCard = null;
    Sprite suitRound = new Sprite();
    cGameRectangle suitRect[];
    Vector2 suitPos[];
    Vector2 suitSize;
    private final Sprite suitsSmallTR[] = new Sprite[4];
    TextureRegion suitsTR[] = new TextureRegion[4];
    /**
     * Number of scoring cards still out in a boy or girl round. NewRound sets it, DropTableCards
     * lowers it for each matching card taken, and the round ends early when it reaches zero.
     */
    int needDropBlysGirls = 0;
    /**
     * Resolved once at construction from settings.language, so a later language change does not
     * affect this value; the same holds for noTrump and hvalStr.
     */
    String lastStr = new String[]{"Последняя", "Остання", "On last"}[gdxGame.settings.language];
    String noTrump = new String[]{"Без козыря", "Без козиря", "No trump"}[gdxGame.settings.language];
    cBaseBetList suitCheckList;

    /**
     * Phrase pieces that GetRoundHintText joins; every array holds one entry per language index,
     * three in all.
     */
    String notTake[] = new String[]{"Не брать ", "Не брати ", "Do not take "};
    String take[] = new String[]{"Брать ", "Брати ", "Take "};
    String tk[] = new String[]{"взяток", "взяток", "cards"};
    String tk2[] = new String[]{"взятки", "взятки", "cards"};
    String boys[] = new String[]{"мальчиков", "хлопчиків", "boys"};
    String girls[] = new String[]{"девочек", "дівчаток", "girls"};
    String hearts[] = new String[]{"черви", "черви", "hearts"};
    String king[] = new String[]{"кинга", "кинга", "king"};
    String last[] = new String[]{"2 последние", "2 останнi", "2 last"};

    String allNeg[] = new String[]{"Ералаш отрицательный", "Єралаш негативний", "ALL negative"};
    String allPos[] = new String[]{"Ералаш положительный", "Єралаш позитивний", "ALL positive"};

    String hvalStr = new String[]{"Хваленка", "Хваленка", "Select trump"}[gdxGame.settings.language];

    Vector2 fullListPos;
    Vector2 fullListPosStart;
    /**
     * Backing sprite drawn under the round hint by RenderRoundHint, centred on the screen at 80%
     * alpha.
     */
    Sprite listochek;

    public cKingScreen(GdxGame game) {
        super(game, "king", (byte) 13);
    }

    /**
     * Only allocates the per-seat win-pack slots; InitHumanPlayer and InitPlayers3 or InitPlayers4
     * write into them, so those writes need this array to exist first.
     */
    @Override
    void InitSomePlayersValues() {
        playersWinPacks = new cCardPack[NUM_PLAYERS];
    }

    /**
     * Runs after a card reaches the table. It records which suits the seat that just played has
     * run out of, then either passes the turn on or flags a full trick for TimerWaitMove.
     */
    @Override
    void OnGameMove(int move) {
        // Before the turn moves on, the human hand is rebuilt with true; the later calls in this
        // class pass false.
        if (playerHand == 0) {
            ConstructPlayerPack(true);
        }

        // Clears playerNetMove so a stale value is not read as the next move.
        playerNetMove = 0;
        // playerHand is still the seat that just played. Example: suit 0 was led, the trump is 2,
        // and this seat laid suit 1. The seat has no suit 0, and because it did not trump, it has
        // no suit 2 either.
        if (tablePack.numCards > 1) {
            cCard c = tablePack.GetLastCard();
            cCard d = tablePack.cards[0];
            if (d.GetSuit() != c.GetSuit()) {
                playerNoHaveSuit[playerHand][d.GetSuit()] = true;
                if (c.GetSuit() != trumpSuit) {
                    if (trumpSuit >= 0) {
                        playerNoHaveSuit[playerHand][trumpSuit] = true;
                    }
                }
            }
        }

        // While the trick is not complete, the turn passes to the next seat after a short pause. A
        // complete trick is left on the table for a pause four times longer, and then
        // TimerWaitMove settles it.
        if (tablePack.numCards < NUM_PLAYERS) {
            SetPlayerHand(NextPlayer(playerHand));
            ConstructPlayerPack(false);

            pauseTime = pauseTimeValue;
        } else {
            needDropTableCards = true;
            pauseTime = 4 * pauseTimeValue;
            // With dropTap the pause becomes a million times longer offline and only four times
            // longer online.
            if (gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.KING).dropTap) {
                if (!onlineGame) {
                    pauseTime *= 1000000;
                } else {
                    pauseTime *= 4;
                }
            }
        }
    }

    void RoundOver() {
        // prevPoints keeps the totals from before this round so the per-round difference can be
        // shown afterwards.
        System.arraycopy(points, 0, prevPoints, 0, NUM_PLAYERS);
        startGameRound = false;

        for (int i = 0; i < NUM_PLAYERS; i++) {
            points[i] += roundPoints[i];
        }

        // NewRound has already incremented nRound, so equality means the last listed round has
        // just ended. The winner is seat 0 when its total is above zero and seat 1 otherwise.
        if (nRound == allRounds.length) {
            if (points[0] > 0) {
                playerWin = 0;
            } else {
                playerWin = 1;
            }
            gameOver = true;
            OnGameOver(playerWin);
        }

        // numRounds counts finished rounds for the result-list rows and restarts at 0 once it has
        // reached 1000, or if it is negative.
        if (numRounds >= 0 && numRounds < 1000) {
            numRounds++;
        } else {
            numRounds = 0;
        }
        if (!gameOver) {
            timeToRoundOver = System.currentTimeMillis();
        }

        OnEndRound();

        // The difference of totals equals this round's roundPoints and feeds the per-round
        // display; the side labels show the new totals.
        for (int i = 0; i < NUM_PLAYERS; i++) {
            currentRoundPointsNum[i] = points[i] - prevPoints[i];
            currentRoundPointsStr[i] = "" + currentRoundPointsNum[i];
            if (listPointsLabels != null) {
                listPointsLabels[i].setText(String.valueOf(points[i]));
            }
        }

        // Internet games send the new totals to the other side in a HoldemCombMessage, one entry
        // per seat.
        if (gdxGame.settings.internetGame) {
            cSocketMessage.HoldemCombMessage hcm = new cSocketMessage.HoldemCombMessage();
            hcm.combCode = new int[NUM_PLAYERS];
            for (int i=0;i<NUM_PLAYERS;i++) {
                hcm.combCode[i] = points[i];
            }
            SendMessage(hcm);
        }

        SetRoundOver();
    }

    /**
     * Scores one taken card for the current round by adding every rule the round type includes, so
     * the _ALL rounds can add several. Values are larger with three players. Example, NOT_TAKE_ALL
     * with four players and kingAllBoys: the card of suit 3 and power 1 counts -2 as a boy, -2 as
     * suit 3 and -16 on its own, -20 in all. With three players it counts -5, -5 and -40, which is
     * -50.
     */
    int GetCardPoints(cCard c) {
        int res = 0;

        // In this first block res is assigned rather than added to; since it starts at 0 the
        // outcome is the same. With kingAllBoys both power 1 and power 3 count, otherwise only
        // power 3, worth -4 or, with three players, -10.
        if (currentRound == ROUND_TYPE.NOT_TAKE_BOY || currentRound == ROUND_TYPE.NOT_TAKE_ALL) {
            if (gdxGame.settings.kingAgreed.kingAllBoys) {
                if (c.GetPower() == 1 || c.GetPower() == 3) {
                    res = -2;
                    if (NUM_PLAYERS == 3) {
                        res = -5;
                    }
                }
            } else {
                if (c.GetPower() == 3) {
                    res = -4;
                    if (NUM_PLAYERS == 3) {
                        res = -10;
                    }
                }
            }
        }
        // Positive mirror of the block above: +2 and then +3 more with three players gives +5,
        // matching the -5.
        if (currentRound == ROUND_TYPE.TAKE_BOY || currentRound == ROUND_TYPE.TAKE_ALL) {
            if (gdxGame.settings.kingAgreed.kingAllBoys) {
                if (c.GetPower() == 1 || c.GetPower() == 3) {
                    res += 2;
                    if (NUM_PLAYERS == 3) {
                        res += 3;
                    }
                }
            } else {
                if (c.GetPower() == 3) {
                    res += 4;
                    if (NUM_PLAYERS == 3) {
                        res += 6;
                    }
                }
            }
        }
        // Power 2 cards score -4, or -10 with three players; the TAKE_GIRL block below gives the
        // same amounts as gains.
        if (currentRound == ROUND_TYPE.NOT_TAKE_GIRL || currentRound == ROUND_TYPE.NOT_TAKE_ALL) {
            if (c.GetPower() == 2) {
                res += -4;
                if (NUM_PLAYERS == 3) {
                    res += -6;
                }
            }
        }
        if (currentRound == ROUND_TYPE.TAKE_GIRL || currentRound == ROUND_TYPE.TAKE_ALL) {
            if (c.GetPower() == 2) {
                res += 4;
                if (NUM_PLAYERS == 3) {
                    res += 6;
                }
            }
        }
        // Every card of suit 3 scores -2, or -5 with three players.
        if (currentRound == ROUND_TYPE.NOT_TAKE_HEARTS || currentRound == ROUND_TYPE.NOT_TAKE_ALL) {
            if (c.GetSuit() == 3) {
                res += -2;
                if (NUM_PLAYERS == 3) {
                    res += -3;
                }
            }
        }
        if (currentRound == ROUND_TYPE.TAKE_HEARTS || currentRound == ROUND_TYPE.TAKE_ALL) {
            if (c.GetSuit() == 3) {
                res += 2;
                if (NUM_PLAYERS == 3) {
                    res += 3;
                }
            }
        }
        // Only the single card of suit 3 and power 1 scores here: -16, or -40 with three players.
        if (currentRound == ROUND_TYPE.NOT_TAKE_KING || currentRound == ROUND_TYPE.NOT_TAKE_ALL) {
            if (c.GetSuit() == 3 && c.GetPower() == 1) {
                res += -16;
                if (NUM_PLAYERS == 3) {
                    res += -24;
                }
            }
        }
        if (currentRound == ROUND_TYPE.TAKE_KING || currentRound == ROUND_TYPE.TAKE_ALL) {
            if (c.GetSuit() == 3 && c.GetPower() == 1) {
                res += 16;
                if (NUM_PLAYERS == 3) {
                    res += 24;
                }
            }
        }
        return res;
    }

    /**
     * Handles a tap on the human hand when drag mode is off. In single-tap mode a legal card goes
     * to the table at once. Otherwise the first tap raises a card, and a second tap on the same
     * card plays it if it is legal or lowers it if not. A tap away from the hand lowers any raised
     * card.
     */
    @Override
    void OnTouchDownPlayerMove(Vector2 point) {
        if (startGameRound && !gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.KING).dragMove) {
            cCard tempCard = ClickOnCardIgnoreCanMove(playerPack, point);
            if (tempCard != null) {
                if (gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.KING).singleTapMove) {
                    if (CanMoveCard(tempCard)) {
                        playerPack.checkedCard = null;
                        playerPack.RemoveCard(tempCard);
                        gdxGame.playSound(gdxGame.assets.moveCardSound);

                        AddCardToTable(tempCard);
                    }
                } else {
                    if (tempCard == playerPack.checkedCard) {
                        if (CanMoveCard(playerPack.checkedCard)) {
                            playerPack.checkedCard = null;
                            playerPack.RemoveCard(tempCard);
                            gdxGame.playSound(gdxGame.assets.moveCardSound);

                            // The two-tap path adds the card to the table as seat 0, marks
                            // playerNetMove and calls GameMove directly, while the single-tap path
                            // goes through AddCardToTable.
                            tablePack.AddCard(tempCard, 0);
                            playerNetMove = 1;
                            GameMove(0);
                        } else {
                            playerPack.UncheckCard();
                            playerPack.CreateCardsPositions();
                        }
                    } else {
                        playerPack.CheckCard(tempCard, true);
                    }
                }
            } else {
                playerPack.UncheckCard();
                playerPack.CreateCardsPositions();
            }

        } else {
            // Outside active play, a touch while a trump choice is pending only calls IsRoundOver.
            if (waitTrumpSelect) {
                IsRoundOver();
            }
        }
    }

    /**
     * Resets the per-round state, advances the dealer, loads the next round type from allRounds
     * and sets how many scoring cards end that round early, then lets the base class continue the
     * round setup.
     */
    @Override
    void NewRound() {
        // -1 clears any trump sort order left from the previous round.
        playerPack.SetSuitTrump(-1);

        canShowBigList = true;
        needRoundOver = false;
        trumpSuit = -1;
        playerNoHaveSuit = new boolean[NUM_PLAYERS][4];
        waitTrumpSelect = false;
        showTrumpHint = false;
        suitOnLastCard = false;
        showLastCard = 0;
        checkedSuit = -1;

        NewRoundSetPlayerDeal();

        // Must come before nRound++, because the round played is allRounds[nRound] read before the
        // increment.
        currentRound = allRounds[nRound];
        InitCurrentRoundHint();
        // Example: a boy round ends early after 4 scoring cards are taken, or after 8 when
        // kingAllBoys also counts power 1 cards; a girl round ends after 4.
        if (currentRound == ROUND_TYPE.TAKE_BOY || currentRound == ROUND_TYPE.NOT_TAKE_BOY) {
            needDropBlysGirls = 4;
            if (gdxGame.settings.kingAgreed.kingAllBoys) {
                needDropBlysGirls = 8;
            }
        }
        if (currentRound == ROUND_TYPE.TAKE_GIRL || currentRound == ROUND_TYPE.NOT_TAKE_GIRL) {
            needDropBlysGirls = 4;
        }
        nRound++;
        sendReady = false;
        roundPoints = new int[NUM_PLAYERS];
        needDropTableCards = false;

        // Zeroing numCards empties each win pack without creating a new one.
        for (int i = 0; i < NUM_PLAYERS; i++) {
            playersWinPacks[i].numCards = 0;
        }
        // Name labels are created here on first use if InitPlayerNames has not built them yet.
        if (playerNames == null) {
            InitPlayerNames();
        }
        for (int i = 0; i < NUM_PLAYERS; i++) {
            if (playerNames != null) {
                playerNames[i].setText(playersNames[i]);
            }
        }

        super.NewRound();
        waitNewRound = false;
        // After super.NewRound the dealer's name is coloured yellow and the other names white.
        if (playerNames != null) {
            for (int i = 0; i < NUM_PLAYERS; i++) {
                if (playerNames[i] != null) {
                    if (i == playerDeal) {
                        playerNames[i].setColor(Color.YELLOW);
                    } else {
                        playerNames[i].setColor(Color.WHITE);
                    }
                }
            }
        }
    }

    /**
     * Chooses the round list from the agreement and builds its labels before super.NewGame runs.
     */
    @Override
    void NewGame() {
        LoadRoundResultList();

        DEAL_ANIMATION_TIME = 0.1f;
        ShowList();

        startGameRound = false;
        nRound = 0;
        // InitAgreed only points gameAgreed at settings.kingAgreed; the game type is then read
        // from the settings.
        InitAgreed();

        // Type 1 calls InitKozirnoyTypeGame and type 0 calls InitClassicTypeGame; any other value
        // keeps whatever allRounds already held.
        if (gdxGame.settings.kingAgreed.kingGameType == 1) {
            InitKozirnoyTypeGame();
        } else if (gdxGame.settings.kingAgreed.kingGameType == 0) {
            InitClassicTypeGame();
        }

        allRoundsNames = new String[allRounds.length];
        for (int i=0;i<allRounds.length;i++) {
            allRoundsNames[i] = GetRoundHintText(allRounds[i]);
        }

        super.NewGame();
    }

    /**
     * Eight cards per suit gives a 32-card deck before the three-player trim in CreateAllCards.
     */
    @Override
    void InitNumCardsOnSuit() {
        NUM_CARD = 8;
    }
    @Override
    void InitNumPlayers() {
        NUM_PLAYERS = gdxGame.settings.kingAgreed.players;
    }

    /**
     * bigListDY, the row height of the result list, is set before the base defaults; the table,
     * seat drop points and suit picker slots are laid out after them.
     */
    @Override
    public void SetDefaults() {
        bigListDY = 27;
        super.SetDefaults();

        timePos = new Vector2(GetScreenWidth() - 20, 20);
        mainPack = new cMainPack(-150, -50, -140, -60);

        tableCardSize = new Vector2(CARD_WIDTH * 1.1f, CARD_HEIGHT * 1.1f);
        tablePack = new cTablePack1000(GetScreenHalfWidth() - 70, GetScreenHalfHeight() - 40, GetScreenHalfWidth() + 130, GetScreenHalfHeight() + 60);
        tablePack.SetCardSize(tableCardSize);
        prevTablePack = new cTablePack1000(GetScreenHalfWidth() - 50, GetScreenHalfHeight() + 50, GetScreenHalfWidth() + 20, GetScreenHalfHeight() + 100);
        prevTablePack.SetCardSize(new Vector2(CARD_WIDTH * 0.8f, CARD_HEIGHT * 0.8f));
        // Seat drop points on the table box: seat 0 at its lower-left corner, the top seat a third
        // of the way across the top edge, and the right seat two thirds of the way up the right
        // edge. With four players a left seat is added, offset by half a card from the corner.
        Vector2[] pp = new Vector2[NUM_PLAYERS];
        float x = tablePack.x, y = tablePack.y;
        pp[0] = new Vector2(x, y);
        if (NUM_PLAYERS == 3) {
            pp[1] = new Vector2(x + (tablePack.maxX - x) / 3, tablePack.maxY);
            pp[2] = new Vector2(x + (tablePack.maxX - x), y + (tablePack.maxY - y) / 1.5f);
        } else {
            pp[1] = new Vector2(x - CARD_HEIGHT / 2, y + CARD_WIDTH / 2);
            pp[2] = new Vector2(x +     (tablePack.maxX - x) / 3, tablePack.maxY);
            pp[3] = new Vector2(x + (tablePack.maxX - x), y + (tablePack.maxY - y) / 1.5f);
        }
        ((cTablePack1000) tablePack).SetCardPos(pp);

        // Four suit-picker slots 160 px apart, each 5 px lower than the one before. Slot 3 sits at
        // betListPos.x + 250, betListPos.y - 10.
        suitPos = new Vector2[4];
        suitRect = new cGameRectangle[4];
        suitSize = new Vector2(110, 110);
        for (int i = 0; i < 4; i++) {
            suitPos[i] = new Vector2(betListPos.x - 230 + i * 160, betListPos.y + 5 - i * 5);
            suitRect[i] = new cGameRectangle(suitPos[i], suitSize);
        }
    }

    /**
     * HVAL rounds deal 3 cards first. Other rounds deal 32 / NUM_PLAYERS with integer division: 8
     * each with four players and 10 with three, which uses all 30 cards of the trimmed deck.
     */
    @Override
    void InitDealCards() {
        if (currentRound == ROUND_TYPE.HVAL) {
            NUM_CARDS_ON_PLAYER = 3;
        } else {
            NUM_CARDS_ON_PLAYER = 32 / NUM_PLAYERS;
        }
        DEAL_CARDS_QUEUE = 1;
    }




    /**
     * Seat 0's hand lies along the bottom edge, fanned from 50 to -50 degrees. Its icon and name
     * sit above it, and its win pack is placed below the screen.
     */
    @Override
    void InitHumanPlayer() {
        playerPack = new cNineCardPack(400, 30 - CARD_HEIGHT / 6, GetScreenWidth() - 150, 30 - CARD_HEIGHT / 6, gdxGame);
        players[0] = new cPlayerHuman(playerPack);

        playerPack.SetMaxDistances(CARD_WIDTH / 1.5f, 0);
        iconPos[0] = new Vector2(playerPack.x - CARD_WIDTH * playerSizeMultipler / 2, playerPack.y + CARD_HEIGHT * playerSizeMultipler / 2 + playerPack.checkedLength / 1.2f);
        namePos[0] = new Vector2(playerPack.x - CARD_WIDTH * playerSizeMultipler / 2 + 20, playerPack.y + CARD_HEIGHT * playerSizeMultipler / 2 + playerPack.checkedLength / 1.2f);
        playerPack.checkedLength = CARD_HEIGHT / 3;
        playerPack.SetAngle(50, -50);

        playersWinPacks[0] = new cCardPack(playerPack.x + 100, -300, playerPack.x + 100, -200);
    }

    /**
     * Builds a chat bubble place for each seat, then derives each seat's chat angle and anchor.
     * Tracing the angle branches: seat 0 gets 0, seat 1 gets 90 with four players and 0 with
     * three, seat 2 gets 0 with four and 270 with three, and seat 3 keeps 270.
     */
    @Override
    void InitChatAnglesAndPos() {
        Vector2 size = new Vector2(340, 150);
        Vector2 v;
        v = players[0].pack.GetCenterPoint(false);
        v.y += CARD_HEIGHT;
        v.x -= CARD_WIDTH / 2;
        chatPlace[0] = new cChatPlace(0f, v, size, 0);

        if (NUM_PLAYERS < 4) {
            v = players[1].pack.GetCenterPoint(false);
            v.y -= CARD_WIDTH;
            v.x += CARD_WIDTH / 2;
            chatPlace[1] = new cChatPlace(0, v, size, 1);
        } else {
            v = players[1].pack.GetCenterPoint(false);
            v.x += CARD_HEIGHT * 1.6f;
            v.y += CARD_WIDTH / 3;
            chatPlace[1] = new cChatPlace(0, v, size, 1);
        }
        if (NUM_PLAYERS > 2) {
            if (NUM_PLAYERS < 4) {
                v = players[2].pack.GetCenterPoint(false);
                v.x -= CARD_HEIGHT * 1.6f;
                v.y += CARD_WIDTH / 3;
                chatPlace[2] = new cChatPlace(0, v, size, 2);
            } else {
                v = players[2].pack.GetCenterPoint(false);
                v.y -= CARD_WIDTH;
                v.x += CARD_WIDTH / 2;
                chatPlace[2] = new cChatPlace(0, v, size, 1);
            }
            if (NUM_PLAYERS == 4) {
                v = players[3].pack.GetCenterPoint(false);
                v.x -= CARD_HEIGHT * 1.6f;
                v.y += CARD_WIDTH / 2;
                chatPlace[3] = new cChatPlace(0, v, size, 2);
            }
        }

        float ang = 270;
        for (int i = 0;i < NUM_PLAYERS;i++) {
            ang = 270;
            if (i == 1) {
                if (NUM_PLAYERS != 3) {
                    ang = 90;
                } else {
                    ang = 0;
                }
            } else if (i == 2) {
                if (NUM_PLAYERS != 3) {
                    ang = 0;
                }
            } else if (i != 3) {
                ang = 0;
            }

            v = players[i].pack.GetCenterPoint(false);
            // Each anchor moves half a card from its pack centre towards the table: up for seat 0,
            // down for the top seat, and sideways for the side seats.
            if (i == 0) {
                v.y += CARD_HEIGHT * playerSizeMultipler / 2;
            } else {
                if (NUM_PLAYERS == 3) {
                    if (i == 1) {
                        v.y -= CARD_HEIGHT / 2;
                    } else {
                        v.x -= CARD_HEIGHT / 2;
                    }
                }else {
                    if (i == 1) {
                        v.x += CARD_HEIGHT / 2;
                    } else if (i == 2) {
                        v.y -= CARD_HEIGHT / 2;
                    } else {
                        v.x -= CARD_HEIGHT / 2;
                    }
                }
            }
            chatAngles[i] = ang;
            chatPosition[i] = v;
        }

    }

    /**
     * The layout is chosen by players.length; computer seats then draw their cards at 0.9 of the
     * normal size.
     */
    @Override
    void InitComputerPlayers() {
        if (players.length == 3) {
            InitPlayers3();
        }
        if (players.length == 4) {
            InitPlayers4();
        }
        for (int i = 1;i<players.length;i++) {
            players[i].pack.SetCardSize(CARD_WIDTH * 0.9f, CARD_HEIGHT * 0.9f);
        }
    }

    /**
     * Three seats: computer seat 1 across the top edge and seat 2 upright on the right edge with
     * zeroAngle 90. Both win packs sit past the screen edges.
     */
    void InitPlayers3() {
        players[1] = new cPlayerComputerKing(new cCardPack(GetScreenHalfWidth() + 200, GetScreenHeight(), GetScreenHalfWidth() - 200, GetScreenHeight()), this);
        players[1].pack.SetAngle(40, -40);
        players[1].pack.SetMaxDistances(CARD_WIDTH / 2, 0);
        iconPos[1] = new Vector2(players[1].pack.maxX - CARD_WIDTH / 2 - 20, players[1].pack.y - CARD_HEIGHT / 1.8f);
        namePos[1] = new Vector2(players[1].pack.maxX - CARD_WIDTH / 2, players[1].pack.y - CARD_HEIGHT / 1.8f);
        playersWinPacks[1] = new cCardPack(players[1].pack.x + 100, GetScreenHeight() + 250, players[1].pack.x + 100, GetScreenHeight() + 250);

        players[2] = new cPlayerComputerKing(new cCardPack(GetScreenWidth() - 30, GetScreenHalfHeight() - 150, GetScreenWidth() - 30, GetScreenHalfHeight() + 100), this);
        players[2].pack.SetAngle(130, 10);
        players[2].pack.zeroAngle = 90;
        players[2].pack.SetMaxDistances(0, CARD_WIDTH / 2);
        iconPos[2] = new Vector2(players[2].pack.x - CARD_HEIGHT / 1.75f, players[2].pack.maxY);
        namePos[2] = new Vector2(iconPos[2].x, iconPos[2].y - 40);
        playersWinPacks[2] = new cCardPack(GetScreenWidth() + 300, players[2].pack.y + 100, GetScreenWidth() + 300, players[2].pack.y + 100);
    }

    /**
     * Four seats: computers on the left, top and right edges, with the side packs upright.
     * freePack is moved up to y 1000.
     */
    void InitPlayers4() {
        freePack.y = 1000;
        freePack.maxY = 1000;
        players[1] = new cPlayerComputerKing(new cCardPack(30, GetScreenHalfHeight() + 50, 30, GetScreenHalfHeight() - 150), this);
        players[1].pack.SetAngle(130, 10);
        players[1].pack.zeroAngle = 90;
        players[1].pack.SetMaxDistances(0, CARD_WIDTH / 2);
        iconPos[1] = new Vector2(players[1].pack.x + CARD_HEIGHT / 1.5f, players[1].pack.y);
        namePos[1] = new Vector2(iconPos[1].x, iconPos[1].y + 50);
        playersWinPacks[1] = new cCardPack(players[1].pack.x - 250, GetScreenHalfHeight(), players[1].pack.x - 250, GetScreenHalfHeight());

        players[2] = new cPlayerComputerKing(new cCardPack(GetScreenHalfWidth() + 200, GetScreenHeight(), GetScreenHalfWidth() - 200, GetScreenHeight()), this);
        players[2].pack.SetAngle(40, -40);
        players[2].pack.SetMaxDistances(CARD_WIDTH / 2, 0);
        iconPos[2] = new Vector2(players[2].pack.maxX - CARD_WIDTH / 2 - 20, players[2].pack.y - CARD_HEIGHT / 1.8f);
        namePos[2] = new Vector2(players[2].pack.maxX - CARD_WIDTH / 2, players[2].pack.y - CARD_HEIGHT / 1.8f);
        playersWinPacks[2] = new cCardPack(players[2].pack.x + 100, GetScreenHeight() + 250, players[2].pack.x + 100, GetScreenHeight() + 250);

        players[3] = new cPlayerComputerKing(new cCardPack(GetScreenWidth() - 30, GetScreenHalfHeight() - 150, GetScreenWidth() - 30, GetScreenHalfHeight() + 100), this);
        players[3].pack.SetAngle(130, 10);
        players[3].pack.zeroAngle = 90;
        players[3].pack.SetMaxDistances(0, CARD_WIDTH / 2);
        iconPos[3] = new Vector2(players[3].pack.x - CARD_HEIGHT / 1.75f, players[3].pack.maxY);
        namePos[3] = new Vector2(iconPos[3].x, iconPos[3].y - 40);
        playersWinPacks[3] = new cCardPack(GetScreenWidth() + 300, players[3].pack.y + 100, GetScreenWidth() + 300, players[3].pack.y + 100);
    }

    /**
     * The first player sits after the dealer, wrapping around: with dealer 3 of 4, seat 0 leads.
     */
    @Override
    int FindFirstHand() {
        int f = playerDeal + 1;
        if (f >= NUM_PLAYERS) {
            f = 0;
        }
        return f;
    }

    /**
     * Called when a deal ends. In HVAL the three-card deal starts the trump choice, and the later
     * full deal applies the trump and opens play. Other rounds open play at once.
     */
    @Override
    void OnEndDealCards() {
        super.OnEndDealCards();

        if (currentRound == ROUND_TYPE.HVAL && NUM_CARDS_ON_PLAYER == 3) {
            waitTrumpSelect = true;
            // An offline computer seat that chooses the trump gets a short pause before
            // SelectTrump polls it.
            if (playerHand > 0 && !onlineGame) {
                pauseTime = 2 * pauseTimeValue;
                constPauseTime = constPauseValue;
            }
        } else {
            if (currentRound == ROUND_TYPE.HVAL) {
                // With the last-card rule, that card's suit becomes the trump and the card is
                // shown face up for 3 of GameUpdate's delta units.
                if (suitOnLastCard) {
                    trumpSuit = lastCard.GetSuit();
                    showLastCard = 3;
                    lastCard.turned = false;
                    showTrumpHint = true;
                }

                // The human hand is re-sorted with the trump set so its order reflects the trump.
                if (trumpSuit >= 0) {
                    playerPack.SetSuitTrump(trumpSuit);
                    playerPack.SortPack();
                    playerPack.CreateCardsPositions();
                }
            }

            startGameRound = true;
            pauseTime = 2 * pauseTimeValue;
            constPauseTime = constPauseValue;
        }
    }

    @Override
    public boolean CheckPlayerCard(cCard card) {
        return CheckPlayerCard(playerPack, card);
    }
    /**
     * Checks whether a card may be played from pack. When leading, a suit-3 card in any hearts,
     * king or _ALL round may lead only from an all-suit-3 hand, and a trump may lead only from an
     * all-trump hand when a trump is set, kingMoveEnemyTrump is off and the seat is not
     * roundFirstMove. When following, the led suit must be followed if possible, else a trump must
     * be played if possible, else in king rounds the card of suit 3 and power 1 must be played if
     * held.
     */
    public boolean CheckPlayerCard(cCardPack pack, cCard card) {
        if (tablePack.numCards == 0) {
            if (card.GetSuit() == 3 && (currentRound == ROUND_TYPE.NOT_TAKE_HEARTS || currentRound == ROUND_TYPE.NOT_TAKE_KING || currentRound == ROUND_TYPE.NOT_TAKE_ALL || currentRound == ROUND_TYPE.TAKE_HEARTS || currentRound == ROUND_TYPE.TAKE_KING || currentRound == ROUND_TYPE.TAKE_ALL)) {
                for (int i=0; i<pack.numCards; i++) {
                    if (pack.cards[i].GetSuit() != 3) {
                        return false;
                    }
                }
            }
            if (trumpSuit >= 0 && !gdxGame.settings.kingAgreed.kingMoveEnemyTrump) {
                if (card.GetSuit() == trumpSuit && roundFirstMove != playerHand) {
                    for (int i = 0; i < pack.numCards; i++) {
                        if (pack.cards[i].GetSuit() != trumpSuit) {
                            return false;
                        }
                    }
                }
            }
            return true;
        }
        cCard first = tablePack.cards[0];
        if (first.GetSuit() == card.GetSuit()) {
            return true;
        }
        for (int i = 0; i < pack.numCards; i++) {
            if (pack.cards[i].GetSuit() == first.GetSuit()) {
                return false;
            }
        }

        // With no trump, trumpSuit is -1, so no card matches and both trump checks pass through.
        if (card.GetSuit() == trumpSuit) {
            return true;
        }
        for (int i = 0; i < pack.numCards; i++) {
            if (pack.cards[i].GetSuit() == trumpSuit) {
                return false;
            }
        }
        if ((card.GetSuit() != 3 || card.GetPower() != 1) && (currentRound == ROUND_TYPE.NOT_TAKE_KING || currentRound == ROUND_TYPE.TAKE_KING)) {
            for (int i = 0; i < pack.numCards; i++) {
                if (pack.cards[i].GetSuit() == 3 && pack.cards[i].GetPower() == 1) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The round hint is drawn before the table cards so the cards overlap it.
     */
    @Override
    void DrawTable() {
        RenderRoundHint();
        DrawPack(tablePack, true);
    }



    /**
     * Loads a 1024x682 background region from the configured file and sets up the hint backing and
     * text. Small suit sprites for the trump badge are cut as 64 px cells and centred at (197,
     * height - 197) with a 30 degree tilt over suitRound. Larger 128 px cells feed the suit
     * picker.
     */
    @Override
    public void LoadResources() {
        super.LoadResources();

        Texture t = LoadTexture("backgrounds/games/" + gdxGame.settings.getBackgroundFileName(cSettings.GAME_TYPE.KING));
        backGroundTR = new TextureRegion(t, 0, 0, 1024, 682);

        listochek = CreateSprite("universal/listochek.png", 0, 0, 512, 205);
        listochek.setSize(640, 220);
        listochek.setCenter(GetScreenHalfWidth(),GetScreenHalfHeight());
        listochek.setAlpha(0.8f);

        gameHintGlyph = new GlyphObject(gdxGame.segoeFontBold, "");
        gameHintGlyph.setScale(0.7f);
        gameHintGlyph.setPosition(GetScreenHalfWidth(), GetScreenHalfHeight() + 20, Align.center);
        gameHintGlyph.setColor(0,0,0,0.8f);

        for (int i = 0; i < 4; i++) {
            suitsSmallTR[i] = CreateSprite("universal/suitsSmall.png", 64 * i, 0, 64, 64);
            suitsSmallTR[i].setSize(64, 64);
            suitsSmallTR[i].setCenter(197, GetScreenHeight() - 197);
            suitsSmallTR[i].setOriginCenter();
            suitsSmallTR[i].setRotation(30);
        }
        Texture td = LoadTexture("universal/suits.png");
        for (int i = 0; i < 4; i++) {
            suitsTR[i] = new TextureRegion(td, i * 128, 0, 128, 128);
        }

        suitRound = CreateSprite(gdxGame.assets.textRoundTR);
        suitRound.setSize(90, 90);
        suitRound.setCenter(197, GetScreenHeight() - 197);

        // The picker list is created once here; InitCheckSuitListList refills it each time it is
        // shown.
        CreateCheckSuitList();
    }

    /**
     * Example: name "P1" with roundPoints -6 gives "P1 (-6)".
     */
    String GetPointsStr(int numPlayer) {
        String res = playersNames[numPlayer] + " (";
        res += roundPoints[numPlayer];
        res += ")";
        return res;
    }

    /**
     * Old labels are removed from stageDown first so repeated calls do not leave stale ones
     * behind. Side-seat names are rotated 90 or 270 degrees to run along their edge.
     */
    @Override
    void InitPlayerNames() {
        if (playerNames != null) {
            for (TextActor t : playerNames) {
                if (t != null) {
                    t.remove();
                }
            }
        }
        playerNames = new TextActor[NUM_PLAYERS];
        TextActor tx = new TextActor(gdxGame.segoeFontBold, playersNames[0]);
        tx.setScale(0.6f);
        tx.setPosition(iconPos[0].x + 50, iconPos[0].y, Align.left);
        stageDown.addActor(tx);
        playerNames[0] = tx;

        if (NUM_PLAYERS == 3) {
            tx = new TextActor(gdxGame.segoeFontBold, playersNames[1]);
            tx.setScale(0.6f);
            tx.setPosition(iconPos[1].x + 50, iconPos[1].y, Align.left);
            stageDown.addActor(tx);
            playerNames[1] = tx;

            tx = new TextActor(gdxGame.segoeFontBold, playersNames[2]);
            tx.setScale(0.6f);
            tx.setRotation(270);
            tx.setPosition(iconPos[2].x, iconPos[2].y - 50, Align.left);
            stageDown.addActor(tx);
            playerNames[2] = tx;
        } else if (NUM_PLAYERS == 4) {
            tx = new TextActor(gdxGame.segoeFontBold, playersNames[1]);
            tx.setScale(0.6f);
            tx.setRotation(90);
            tx.setPosition(iconPos[1].x, iconPos[1].y - 50, Align.right);
            stageDown.addActor(tx);
            playerNames[1] = tx;

            tx = new TextActor(gdxGame.segoeFontBold, playersNames[2]);
            tx.setScale(0.6f);
            tx.setPosition(iconPos[2].x + 50, iconPos[2].y, Align.left);
            stageDown.addActor(tx);
            playerNames[2] = tx;

            tx = new TextActor(gdxGame.segoeFontBold, playersNames[3]);
            tx.setScale(0.6f);
            tx.setRotation(270);
            tx.setPosition(iconPos[3].x, iconPos[3].y - 50, Align.left);
            stageDown.addActor(tx);
            playerNames[3] = tx;
        }
    }

    @Override
    cStatistic getStatisticClass() {
        return new cStatisticKing();
    }

    /**
     * Uses a throwaway cPlayerComputerKing over the human pack. PlayerSelectTrump also returns
     * this value, so the same call serves the trump choice in HVAL rounds.
     */
    @Override
    int AutoMove() {
        return new cPlayerComputerKing(playerPack, this).Attack();
    }

    /**
     * When a full trick is flagged, settles it, shows round points next to the names, and ends the
     * round if the winner, who now leads, has no cards left or needRoundOver is set. Returns true
     * only when it handled a trick.
     */
    @Override
    boolean TimerWaitMove(float delta) {
        if (needDropTableCards) {
            DropTableCards();

            for (int i = 0; i < NUM_PLAYERS; i++) {
                if (playerNames != null) {
                    playerNames[i].setText(GetPointsStr(i));
                }
            }

            if (players[playerHand].pack.numCards == 0 || needRoundOver) {
                needRoundOver = false;
                RoundOver();
            } else {
                ConstructPlayerPack(false);
            }

            needDropTableCards = false;
            return true;
        }

        return false;
    }

    /**
     * Maps the winning seat back to the card that seat laid, through nPlayerCards; it returns null
     * only if no table card belongs to that seat.
     */
    public cCard GetTableWinCard() {
        int wn = GetTableWin();
        for (int i=0;i<tablePack.numCards;i++) {
            if (tablePack.nPlayerCards[i] == wn) {
                return tablePack.cards[i];
            }
        }
        return null;
    }

    /**
     * Finds the winning seat of the table. The led card holds until beaten: a same-suit card with
     * a lower power value wins, and a trump beats a non-trump. Once a trump holds, later led-suit
     * cards cannot beat it but lower-powered trumps can, and off-suit non-trumps never win.
     * Example with trump 2: suit 0 power 4 is led, then suit 0 power 1 takes over, then suit 2
     * power 6 wins.
     */
    int GetTableWin() {

        int numWinCard = tablePack.nPlayerCards[0];
        cCard win = tablePack.cards[0];
        for (int i = 1; i < tablePack.numCards; i++) {
            int next = tablePack.nPlayerCards[i];
            cCard nextCard = tablePack.cards[i];
            if (nextCard.GetSuit() == win.GetSuit()) {
                if (nextCard.GetPower() < win.GetPower()) {
                    numWinCard = next;
                    win = nextCard;
                }
            } else {
                if (nextCard.GetSuit() == trumpSuit) {
                    numWinCard = next;
                    win = nextCard;
                }
            }
        }

        return numWinCard;
    }

    /**
     * Settles a full trick. It copies the trick face up into prevTablePack, gives the turn to the
     * winner, moves the cards into the winner's win pack while keeping copies in freePack, and
     * scores them.
     */
    void DropTableCards() {
        prevTablePack.numCards = 0;
        for (int i=0;i<tablePack.numCards;i++) {
            cCard c = new cCard(tablePack.cards[i]);
            c.turned = false;
            ((cTablePack1000) prevTablePack).AddCard(c, tablePack.nPlayerCards[i], true);
        }
        // SetPlayerHand runs before scoring, so the winner leads the next trick.
        int num = GetTableWin();
        SetPlayerHand(num);
        int n = tablePack.numCards;
        // Cards are taken from the end of the table; per-card points and the early-end checks run
        // for each one.
        for (int i = 0; i < n; i++) {
            cCard c = tablePack.TakeLastCard(false);
            freePack.AddCard(new cCard(c));
            c.turned = !globalturnedCards;
            gdxGame.playSound(gdxGame.assets.moveCardSound);
            playersWinPacks[num].AddCard(c);

            roundPoints[num] += GetCardPoints(c);
            // In king rounds, taking that single card ends the round.
            if ((currentRound == ROUND_TYPE.NOT_TAKE_KING || currentRound == ROUND_TYPE.TAKE_KING) && c.GetPower() == 1 && c.GetSuit() == 3) {
                needRoundOver = true;
            }
            if (currentRound == ROUND_TYPE.TAKE_BOY || currentRound == ROUND_TYPE.NOT_TAKE_BOY) {
                if (c.GetPower() == 3) {
                    needDropBlysGirls--;
                }
                if (gdxGame.settings.kingAgreed.kingAllBoys && c.GetPower() == 1) {
                    needDropBlysGirls--;
                }
                if (needDropBlysGirls == 0) {
                    needRoundOver = true;
                }
            }
            if (currentRound == ROUND_TYPE.TAKE_GIRL || currentRound == ROUND_TYPE.NOT_TAKE_GIRL) {
                if (c.GetPower() == 2) {
                    needDropBlysGirls--;
                }
                if (needDropBlysGirls == 0) {
                    needRoundOver = true;
                }
            }
        }
        // Per-trick bonuses: HVAL gives 3 per trick with four players, 6 with kingEralash, and 8
        // otherwise, 16 with kingEralash. NOT_TAKE and TAKE rounds give -2 or +2, doubled with
        // three players.
        if (currentRound == ROUND_TYPE.HVAL) {
            if (NUM_PLAYERS == 4) {
                roundPoints[num] += 3;

                if (gdxGame.settings.kingAgreed.kingEralash) {
                    roundPoints[num] += 3;
                }
            } else {
                roundPoints[num] += 8;
                if (gdxGame.settings.kingAgreed.kingEralash) {
                    roundPoints[num] += 8;
                }
            }
        }

        if (currentRound == ROUND_TYPE.NOT_TAKE || currentRound == ROUND_TYPE.NOT_TAKE_ALL) {
            roundPoints[num] -= 2;
            if (NUM_PLAYERS == 3)
                roundPoints[num] -= 2;
        }
        if (currentRound == ROUND_TYPE.TAKE || currentRound == ROUND_TYPE.TAKE_ALL) {
            roundPoints[num] += 2;
            if (NUM_PLAYERS == 3)
                roundPoints[num] += 2;
        }
        // The human hand holds 0 or 1 cards only during the last two tricks, since every hand
        // loses one card per trick. Each of those tricks costs 8, or 20 with three players; the
        // TAKE side gains the same.
        if (currentRound == ROUND_TYPE.NOT_TAKE_LAST || currentRound == ROUND_TYPE.NOT_TAKE_ALL) {
            if (playerPack.numCards < 2) {
                roundPoints[num] -= 8;
                if (NUM_PLAYERS == 3)
                    roundPoints[num] -= 12;
            }
        }
        if (currentRound == ROUND_TYPE.TAKE_LAST || currentRound == ROUND_TYPE.TAKE_ALL) {
            if (playerPack.numCards < 2) {
                roundPoints[num] += 8;
                if (NUM_PLAYERS == 3)
                    roundPoints[num] += 12;
            }
        }

        ConstructPlayerPack(false);
    }

    /**
     * Draws each win pack, then the suit picker when it is the human's turn to choose a trump.
     */
    @Override
    void RenderGame(float deltaTime) {
        for (int i=0;i<NUM_PLAYERS;i++) {
            DrawPack(playersWinPacks[i], false);
        }

        if (playerHand == 0 && waitTrumpSelect) {
            RenderCheckSuit(deltaTime);
        }
    }

    /**
     * Ticks down the last-card reveal. While a trump choice is pending, it polls SelectTrump every
     * frame and returns true.
     */
    @Override
    boolean GameUpdate(float delta) {
        if (showLastCard > 0) {
            showLastCard -= delta;
            if (showLastCard <= 0) {
                // When the reveal ends, the card is turned back only for a computer first hand
                // that still holds it; in the human's hand it stays face up.
                if (roundFirstMove != 0) {
                    if (players[roundFirstMove].pack.GetCard(lastCard.GetSuit(), lastCard.GetPower()) != null) {
                        lastCard.turned = !globalturnedCards;
                        players[roundFirstMove].pack.CreateCardsPositions();
                    }
                }
            }
        }

        if (waitTrumpSelect) {
            SelectTrump();
            return true;
        }

        return false;
    }

    /**
     * Builds the deck power by power with suits inside, so cards are ordered by power and then
     * suit: 32 cards normally and 30 with three players.
     */
    @Override
    public void CreateAllCards() {
        allCards = new cCard[NUM_CARD * 4];
        if (NUM_PLAYERS == 3) {
            allCards = new cCard[NUM_CARD * 4 - 2];
        }

        int n = 0;
        for (byte j = 0; j < NUM_CARD; j++) {
            for (byte i = 0; i < 4; i++) {
                // with three players the last card of suits 0 and 1 is left out
                if (NUM_PLAYERS == 3) {
                    if (i == 0 && j == NUM_CARD - 1) {
                        continue;
                    }
                    if (i == 1 && j == NUM_CARD - 1) {
                        continue;
                    }
                }

                allCards[n] = new cCard(allCardsSprites[i][j], i, j, 100, 500, CARD_WIDTH, CARD_HEIGHT, 0);
                allCards[n].turned = !globalturnedCards;

                n++;


            }
        }
    }

    /**
     * A num of zero or less means the whole 32-card deck, and with three players 2 is taken off
     * any count, giving 30. Shuffling happens here only when there is no net client or
     * ignoreNetShuffle is set.
     */
    @Override
    void AddCardsToMainPack(cCard[] cards, int num, boolean needShuffle) {
        if (num <= 0) {
            num = NUM_CARD * 4;
        }
        if (NUM_PLAYERS == 3) {
            num -= 2;
        }
        for (int i = 0; i < num; i++) {
            cCard c = cards[i];
            c.turned = !globalturnedCards;
            mainPack.AddCard(c);
        }
        if (gdxGame.netClient == null || ignoreNetShuffle) {
            if (needShuffle) {
                shuffleMainPack();
            }
        }
    }
    @Override
    void NewRoundSetPlayerDeal() {
        // && binds tighter than ||, so the dealer moves on when there is no net client or in an
        // internet game, in both cases only if lastRedeal is false; otherwise the dealer stays as
        // it is. On the first deal, when playerDeal is below 0, a random seat is picked.
        if (gdxGame.netClient == null && !lastRedeal || gdxGame.settings.internetGame && !lastRedeal) {
            if (playerDeal >= 0) {
                playerDeal = super.NextPlayer(playerDeal);
            } else {
                playerDeal = gdxGame.assets.rand.nextInt(players.length);
            }
        }
    }

    /**
     * Six negative rounds followed by one HVAL round per seat: 4 HVAL rounds with four players and
     * 3 otherwise. kingEralash inserts NOT_TAKE_ALL after the negative rounds. Lengths are 10 or
     * 11 with four players and 9 or 10 with three.
     */
    void InitKozirnoyTypeGame() {
        if (gdxGame.settings.kingAgreed.kingEralash) {
            if (NUM_PLAYERS == 4) {
                allRounds = new ROUND_TYPE[]{ROUND_TYPE.NOT_TAKE, ROUND_TYPE.NOT_TAKE_HEARTS, ROUND_TYPE.NOT_TAKE_BOY, ROUND_TYPE.NOT_TAKE_GIRL, ROUND_TYPE.NOT_TAKE_LAST, ROUND_TYPE.NOT_TAKE_KING, ROUND_TYPE.NOT_TAKE_ALL, ROUND_TYPE.HVAL, ROUND_TYPE.HVAL, ROUND_TYPE.HVAL, ROUND_TYPE.HVAL};
            } else {
                allRounds = new ROUND_TYPE[]{ROUND_TYPE.NOT_TAKE, ROUND_TYPE.NOT_TAKE_HEARTS, ROUND_TYPE.NOT_TAKE_BOY, ROUND_TYPE.NOT_TAKE_GIRL, ROUND_TYPE.NOT_TAKE_LAST, ROUND_TYPE.NOT_TAKE_KING, ROUND_TYPE.NOT_TAKE_ALL, ROUND_TYPE.HVAL, ROUND_TYPE.HVAL, ROUND_TYPE.HVAL};
            }
        } else {
            if (NUM_PLAYERS == 4) {
                allRounds = new ROUND_TYPE[]{ROUND_TYPE.NOT_TAKE, ROUND_TYPE.NOT_TAKE_HEARTS, ROUND_TYPE.NOT_TAKE_BOY, ROUND_TYPE.NOT_TAKE_GIRL, ROUND_TYPE.NOT_TAKE_LAST, ROUND_TYPE.NOT_TAKE_KING, ROUND_TYPE.HVAL, ROUND_TYPE.HVAL, ROUND_TYPE.HVAL, ROUND_TYPE.HVAL};
            } else {
                allRounds = new ROUND_TYPE[]{ROUND_TYPE.NOT_TAKE, ROUND_TYPE.NOT_TAKE_HEARTS, ROUND_TYPE.NOT_TAKE_BOY, ROUND_TYPE.NOT_TAKE_GIRL, ROUND_TYPE.NOT_TAKE_LAST, ROUND_TYPE.NOT_TAKE_KING, ROUND_TYPE.HVAL, ROUND_TYPE.HVAL, ROUND_TYPE.HVAL};
            }
        }
    }
    /**
     * Six negative rounds followed by six positive ones, 12 in all. kingEralash adds NOT_TAKE_ALL
     * and TAKE_ALL at the end of each half, making 14.
     */
    void InitClassicTypeGame() {
        if (gdxGame.settings.kingAgreed.kingEralash) {
            allRounds = new ROUND_TYPE[]{ROUND_TYPE.NOT_TAKE, ROUND_TYPE.NOT_TAKE_HEARTS, ROUND_TYPE.NOT_TAKE_BOY, ROUND_TYPE.NOT_TAKE_GIRL, ROUND_TYPE.NOT_TAKE_LAST, ROUND_TYPE.NOT_TAKE_KING, ROUND_TYPE.NOT_TAKE_ALL, ROUND_TYPE.TAKE, ROUND_TYPE.TAKE_HEARTS, ROUND_TYPE.TAKE_BOY, ROUND_TYPE.TAKE_GIRL, ROUND_TYPE.TAKE_LAST, ROUND_TYPE.TAKE_KING, ROUND_TYPE.TAKE_ALL};
        } else {
            allRounds = new ROUND_TYPE[]{ROUND_TYPE.NOT_TAKE, ROUND_TYPE.NOT_TAKE_HEARTS, ROUND_TYPE.NOT_TAKE_BOY, ROUND_TYPE.NOT_TAKE_GIRL, ROUND_TYPE.NOT_TAKE_LAST, ROUND_TYPE.NOT_TAKE_KING, ROUND_TYPE.TAKE, ROUND_TYPE.TAKE_HEARTS, ROUND_TYPE.TAKE_BOY, ROUND_TYPE.TAKE_GIRL, ROUND_TYPE.TAKE_LAST, ROUND_TYPE.TAKE_KING};
        }
    }

    void InitCurrentRoundHint() {
        gameHintGlyph.setText(GetRoundHintText(currentRound));
    }

    /**
     * Joins a prefix and an object picked by settings.language; HVAL and the two _ALL rounds
     * return whole phrases instead.
     */
    String GetRoundHintText(ROUND_TYPE type) {
        String res = "";
        if (type== ROUND_TYPE.HVAL) {
            return hvalStr;
        } else if (type==ROUND_TYPE.NOT_TAKE) {
            res += notTake[gdxGame.settings.language] + tk[gdxGame.settings.language];
        } else if (type==ROUND_TYPE.NOT_TAKE_BOY) {
            res += notTake[gdxGame.settings.language] + boys[gdxGame.settings.language];
        } else if (type==ROUND_TYPE.NOT_TAKE_GIRL) {
            res += notTake[gdxGame.settings.language] + girls[gdxGame.settings.language];
        } else if (type==ROUND_TYPE.NOT_TAKE_HEARTS) {
            res += notTake[gdxGame.settings.language] + hearts[gdxGame.settings.language];
        } else if (type==ROUND_TYPE.NOT_TAKE_KING) {
            res += notTake[gdxGame.settings.language] + king[gdxGame.settings.language];
        } else if (type==ROUND_TYPE.NOT_TAKE_LAST) {
            res += notTake[gdxGame.settings.language] + last[gdxGame.settings.language];
        } else if (type==ROUND_TYPE.NOT_TAKE_ALL) {
            return allNeg[gdxGame.settings.language];
        } else if (type==ROUND_TYPE.TAKE) {
            res += take[gdxGame.settings.language] + tk2[gdxGame.settings.language];
        } else if (type==ROUND_TYPE.TAKE_BOY) {
            res += take[gdxGame.settings.language] + boys[gdxGame.settings.language];
        } else if (type==ROUND_TYPE.TAKE_GIRL) {
            res += take[gdxGame.settings.language] + girls[gdxGame.settings.language];
        } else if (type==ROUND_TYPE.TAKE_HEARTS) {
            res += take[gdxGame.settings.language] + hearts[gdxGame.settings.language];
        } else if (type==ROUND_TYPE.TAKE_KING) {
            res += take[gdxGame.settings.language] + king[gdxGame.settings.language];
        } else if (type==ROUND_TYPE.TAKE_LAST) {
            res += take[gdxGame.settings.language] + last[gdxGame.settings.language];
        } else if (type==ROUND_TYPE.TAKE_ALL) {
            return allPos[gdxGame.settings.language];
        }

        return res;
    }

    void RenderRoundHint() {
        // Operators group as A || B || (C && D): non-HVAL rounds always show the hint, HVAL shows
        // it while a trump is being chosen, and after that only when the human has fewer than 5
        // cards and freePack is empty.
        if (currentRound != ROUND_TYPE.HVAL || waitTrumpSelect || playerPack.numCards < 5 && freePack.numCards == 0) {
            listochek.draw(GetBatcher());
            gameHintGlyph.draw(GetBatcher());
        }
    }

    /**
     * Polls the chooser, where 0 means no answer yet. A positive value n picks suit n - 1 and a
     * negative value means no trump; for example, 3 gives trumpSuit 2. Once an answer arrives it
     * is sent on if needed, the last deck card is read if that rule was chosen, the full hand size
     * is restored and dealing restarts from the seat after the dealer.
     */
    void SelectTrump() {
        int a = PlayerSelectTrump();
        if (a != 0) {
            playerNetMove = 0;
            if (NeedSendMessage()) {
                // -2 tells receivers that the last-card rule applies; CheckMessageTrumpSelect
                // turns it back into -1 with suitOnLastCard set.
                if (a < 0 && suitOnLastCard) a = -2;

                SendMessage(CreateBet1000Message(a));
            }
            if (a > 0) {
                checkedSuit = a - 1;
            } else {
                checkedSuit = -1;
            }
            waitTrumpSelect = false;
            if (suitOnLastCard) {
                // lastCard is read before dealing resumes, while it is still the last card in
                // mainPack.
                lastCard = mainPack.GetLastCard();
            }
            NUM_CARDS_ON_PLAYER = 32/NUM_PLAYERS;

            playerDealCards = NextPlayer(playerDeal);
            processDealCard = true;
            // With the last-card rule checkedSuit is -1 here, and OnEndDealCards sets the real
            // trump after the deal.
            trumpSuit = checkedSuit;
            if (trumpSuit >= 0) {
                showTrumpHint = true;
            }
            checkedSuit = -1;
        }
    }

    /**
     * LoadAgreed copies the base agreement into the settings and InitAgreed links it the other
     * way; the cast needs gameAgreed to be a KingAgreed.
     */
    @Override
    void LoadAgreed() {
        gdxGame.settings.kingAgreed = (KingAgreed) gameAgreed;
    }
    @Override
    void InitAgreed() {
        gameAgreed = gdxGame.settings.kingAgreed;
    }

    /**
     * Decides who answers the trump choice. The human answers through auto or test mode or through
     * the picker, which sets playerNetMove. An offline computer seat, or a server-hosted seat past
     * the client count, answers through Attack. Any other online seat answers through network
     * messages.
     */
    int PlayerSelectTrump() {
        if (playerHand < 0) {
            return 0;
        }

        // Any value already in playerNetMove, such as one set by a picker button, is returned as
        // is.
        if (playerNetMove == 0) {
            if (playerHand == 0) {
                if (testMode || autoMove) {
                    autoMove = false;
                    return AutoMove();
                }
            } else if (!waitReconnect && !gameOver) {
                if (!IsRoundOver()) {
                    if (!onlineGame) {
                        return players[playerHand].Attack();
                    } else {
                        if (gdxGame.netServer != null && playerHand > gdxGame.netServer.GetNumClients()) {
                            return players[playerHand].Attack();
                        } else {
                            return CheckMessageTrumpSelect();
                        }
                    }
                }
            }
        }
        return playerNetMove;
    }



    @Override
    void RenderPacks() {
        super.RenderPacks();

        // The trump badge is drawn over the packs while showTrumpHint is set, a trump exists and
        // the round is not over.
        if (showTrumpHint && !IsRoundOver()) {
            if (trumpSuit >= 0) {
                suitRound.draw(GetBatcher());
                suitsSmallTR[trumpSuit].draw(GetBatcher());
            }
        }
    }

    /**
     * Shows the picker once: it returns while the picker is visible or a redeal is pending,
     * otherwise it rebuilds and shows it.
     */
    void RenderCheckSuit(float deltaTime) {
        if (suitCheckList.isVisible() || needRedeal || lastRedeal) {
            return;
        }
        InitCheckSuitListList();
        suitCheckList.show();
    }

    @Override
    void RenderHint() {
        // A full table shows the speed hint; otherwise the continue hint appears once the round is
        // over, unless the game is over.
        if (tablePack.numCards == NUM_PLAYERS) {
            RenderTableHint(speedHintGlyph);
        } else {
            if (IsRoundOver() && !gameOver) {
                RenderTableHint(continueHintGlyph);
            }
        }
    }


    @Override
    boolean InitGameIcons() {
        // The rules icon is added only when the base icons were set up.
        if (!super.InitGameIcons()) {
            return false;
        }
        InitGameIconRules("King");

        return true;
    }

    /**
     * Reads one network move, accepted only during play. The card is taken from the current seat's
     * pack by suit and power and laid as that seat. Returns 1 for a move and 0 otherwise; if the
     * card is not in the pack it returns 0 before DestroyMessage is called.
     */
    @Override
    public int CheckMessageMove() {
        Object o = GetNetMessage();
        if (o == null) return 0;

        if (o.getClass() == cSocketMessage.Move1000Message.class) {
            if (!startGameRound) return 0;
            cSocketMessage.Move1000Message g = (cSocketMessage.Move1000Message) o;
            lastMessageID = g.id;

            cCard card = players[playerHand].pack.TakeCard(g.card.suit, g.card.power);
            if (card == null) {
                return 0;
            }

            card.turned = false;

            tablePack.AddCard(card, playerHand);
            DestroyMessage(o);

            return 1;
        }
        return 0;
    }

    /**
     * Decodes a trump choice: -2 stands for the last-card rule, and any other value passes through
     * unchanged.
     */
    public int CheckMessageTrumpSelect() {
        Object o = GetNetMessage();
        if (o == null) return 0;

        if (o.getClass() == cSocketMessage.Bet1000Message.class) {
            cSocketMessage.Bet1000Message g = (cSocketMessage.Bet1000Message) o;
            int n = g.bet;

            lastMessageID = g.id;

            DestroyMessage(o);

            if (n == -2) {
                suitOnLastCard = true;
                return -1;
            } else {
                return n;
            }
        }
        return 0;
    }

    void CreateCheckSuitList() {
        suitCheckList = new cBaseBetList(this, new String[]{"Масть", "Масть", "Suit"}[gdxGame.settings.language], 1.2f);
        stage.addActor(suitCheckList);
    }
    /**
     * Rebuilds the picker each time it is shown, clearing the old objects, buttons and selection.
     * The left button picks the last-card rule, the right button sends the marked suit or no
     * trump, and tapping a suit toggles the selection and relabels the right button.
     */
    void InitCheckSuitListList() {
        suitCheckList.hide();
        suitCheckList.RemoveObjects();
        suitCheckList.RemoveButtons();

        checkedSuit = -1;

        suitCheckList.AddLeftButton(lastStr, 0.7f, 1.0f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.actionSound);
                playerNetMove = -1;
                suitOnLastCard = true;
                SelectTrump();
            }
        });
        Group but = suitCheckList.AddRightButton(noTrump, 0.7f, 1.0f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.actionSound);
                // playerNetMove uses SelectTrump's encoding: -1 for no trump and suit + 1 for a
                // suit.
                if (checkedSuit < 0) {
                    playerNetMove = -1;
                } else {
                    playerNetMove = checkedSuit + 1;
                }
                SelectTrump();
            }
        });

        for (int i = 0;i<4;i++) {
            Image im = CreateImage(suitsTR[i]);
            im.setSize(suitSize.x, suitSize.y);
            im.setPosition(suitPos[i].x, suitPos[i].y, Align.center);
            im.setColor(halfWhiteColor);
            final int curN = i;
            final Image suit = im;
            im.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // All suits dim to 0.4 alpha first. Tapping while a suit is marked clears the
                    // choice instead of switching it, so picking another suit takes two taps.
                    suitCheckList.SetObjectsAlpha(0.4f);
                    if (checkedSuit < 0) {
                        suit.setColor(Color.WHITE);
                        checkedSuit = curN;
                        ((TextActor) but.getChildren().get(1)).setText("OK");
                    } else {
                        checkedSuit = -1;
                        ((TextActor) but.getChildren().get(1)).setText(noTrump);
                    }
                }
            });
            suitCheckList.AddObject(im);
        }
    }


    /**
     * Reads the fields in exactly WriteGame's order after the base state; any exception, including
     * a failed cast, makes it return false.
     */
    @Override
    boolean ReadGame(ObjectInputStream in) throws IOException {
        if (!super.ReadGame(in)) {
            return false;
        }

        try {
            if (!ReadPack(tablePack, in)) return false;

            nRound = (int) in.readUnshared();
            playerNoHaveSuit = (boolean[][]) in.readUnshared();
            allRounds = (ROUND_TYPE[]) in.readUnshared();
            allRoundsNames = (String[]) in.readUnshared();
            currentRound = (ROUND_TYPE) in.readUnshared();
            roundPoints = (int[]) in.readUnshared();
            waitTrumpSelect = (Boolean) in.readUnshared();
            suitOnLastCard = (Boolean) in.readUnshared();
            showTrumpHint = (Boolean) in.readUnshared();
            needDropBlysGirls = (int) in.readUnshared();
            needRoundOver = (Boolean) in.readUnshared();

            // Table cards are shown face up. A card still moving finishes almost at once at the
            // middle angle of its seat's fan, and a card at rest is rotated by its seat's start
            // angle.
            for (int i = 0; i < tablePack.numCards; i++) {
                tablePack.cards[i].turned = false;
                tablePack.cards[i].setOriginCenter();
                if (tablePack.cards[i].moveTime > 0) {
                    float angle = players[((cTablePack1000) tablePack).GetPlayer(i)].pack.startAngle + (players[((cTablePack1000) tablePack).GetPlayer(i)].pack.endAngle - players[((cTablePack1000) tablePack).GetPlayer(i)].pack.startAngle) / 2;
                    tablePack.cards[i].MoveToPosition(tablePack.cards[i].targetPlace.x, tablePack.cards[i].targetPlace.y, angle, 0.001f);
                } else {
                    tablePack.cards[i].rotate(players[((cTablePack1000) tablePack).GetPlayer(i)].pack.startAngle);
                }

            }

            // The hint, human pack and result list are rebuilt from the restored state.
            InitCurrentRoundHint();
            ConstructPlayerPack(false);
            LoadBigList();
            canShowBigList = true;
        } catch (Exception e) {
            return false;
        }


        return true;
    }

    /**
     * The write order must match ReadGame; primitive values are boxed by writeUnshared and unboxed
     * by the casts there.
     */
    @Override
    void WriteGame(ObjectOutputStream out) throws IOException {
        super.WriteGame(out);

        WritePack(tablePack, out);
        out.writeUnshared(nRound);
        out.writeUnshared(playerNoHaveSuit);
        out.writeUnshared(allRounds);
        out.writeUnshared(allRoundsNames);
        out.writeUnshared(currentRound);
        out.writeUnshared(roundPoints);
        out.writeUnshared(waitTrumpSelect);
        out.writeUnshared(suitOnLastCard);
        out.writeUnshared(showTrumpHint);
        out.writeUnshared(needDropBlysGirls);
        out.writeUnshared(needRoundOver);
    }



    /**
     * Lays out the scorecard. Its width comes from the seat count, columns run right to left, one
     * line is drawn per column and per row, seat names are cut to 10 characters and each round
     * gets a label. Example with three seats: roundListDX is 612, the width is 816 and the column
     * step is 816 / 5.5, about 148.4.
     */
    @Override
    void LoadBigList() {
        if (NUM_PLAYERS > 4) return;

        roundListDX = (NUM_PLAYERS - 2) * 204 + 408;
        String zn = "universal/listbigFree" + NUM_PLAYERS;
        if (g2x2) {
            roundListDX = 408;
            zn = "universal/listbigFree2";
        }
        zn += ".png";
        roundListSize = new Vector2(roundListDX + roundListDX/3, 1077);
        Vector2 roundListPos = new Vector2(GetScreenHalfWidth() - 100, GetScreenHeight() - roundListSize.y / 2.3f);

        bigListResult = CreateSprite(zn ,0, 0, (int)roundListDX, 808);
        bigListResult.setSize(roundListSize.x, roundListSize.y);
        bigListResult.setCenter(roundListPos.x, roundListPos.y);

        int nump = NUM_PLAYERS + 1;
        bigListPtsPos = new Vector2[NUM_PLAYERS];
        float delt = roundListSize.x / (nump + 1.5f);

        for (int i = 0; i < NUM_PLAYERS; i++) {
            bigListPtsPos[NUM_PLAYERS - i - 1] = new Vector2(roundListPos.x + roundListSize.x / 2 - delt / 2 - i * delt, roundListPos.y + roundListSize.y / 2.45f);
        }

        bigLines = new Sprite[NUM_PLAYERS + allRounds.length + 1];
        bigListNames = new GlyphObject[NUM_PLAYERS + allRounds.length];

        float xOfs = 0;
        // Needs at least two seats, because half the column gap is taken from bigListPtsPos[1].
        float omp = (bigListPtsPos[1].x - bigListPtsPos[0].x) / 2;
        int numLine = 0;
        // vertical lines between the player columns
        for (int i = 0; i < NUM_PLAYERS; i++, numLine++) {
            float x = bigListPtsPos[i].x - omp + xOfs;
            bigLines[numLine] = CreateSprite("universal/line.png");
            bigLines[numLine].setSize(roundListSize.y - 100, 5);
            bigLines[numLine].setCenter(x, roundListPos.y);
            bigLines[numLine].setOriginCenter();
            bigLines[numLine].setRotation(90);
        }
        float curx = roundListPos.x;
        float cury = bigListPtsPos[0].y - bigListDY / 2;
        omp = bigListDY;
        // horizontal lines between the round rows
        for (int i = 0; i < allRounds.length + 1; i++, numLine++) {
            bigLines[numLine] = CreateSprite("universal/line.png");
            bigLines[numLine].setSize(roundListSize.x - 30, 6);
            bigLines[numLine].setCenter(curx, cury);
            bigLines[numLine].setOriginCenter();

            cury -= omp;
        }


        int nm = 0;
        for (nm = 0;nm<NUM_PLAYERS;nm++) {
            String st = playersNames[nm];
            if (st.length() > 10) {
                st = st.substring(0, 10);
            }
            bigListNames[nm] = new GlyphObject(gdxGame.segoeFontBold, st);
            bigListNames[nm].setScale(0.5f);
            bigListNames[nm].setColor(Color.BLACK);
            bigListNames[nm].setPosition(bigListPtsPos[nm].x, bigListPtsPos[nm].y, Align.center);
        }

        for (int i = 0; i < allRounds.length; i++) {
            GlyphObject go = new GlyphObject(gdxGame.segoeFontBold, GetRoundHintText(allRounds[i]));
            go.setScale(0.5f);
            go.setColor(Color.BLACK);
            bigListNames[i + nm] = go;
            go.setPosition(roundListPos.x - roundListSize.x / 2.1f, bigListPtsPos[0].y - (i + 1) * bigListDY, Align.left);

        }

    }

    /**
     * Places a point text in column x on row numRounds, each row bigListDY lower and shifted by
     * currentBigListDY. With g2x2, columns 2 and 3 share columns 0 and 1.
     */
    @Override
    void AddBiglistPoint(String p, Color color, int x) {
        int ml = NUM_PLAYERS;
        if (g2x2) {
            if (x > 1) x -= 2;
        }
        float dx = bigListDY;
        GraphObjectText go = new GraphObjectText(gdxGame.segoeFontBold, p);
        bigListPoints.add(go);

        go.setScale(0.5f);

        go.setColor(color);
        go.setPosition(bigListPtsPos[x].x, bigListPtsPos[x].y - numRounds * dx + currentBigListDY, Align.center);
    }


    /**
     * In drag mode the raised card follows the touch over 0.05, and OnDragCard runs while
     * waitHumanMove is held true.
     */
    @Override
    public void OnTouchDrag(Vector2 touchPos) {
        if (showFullGameList) {
            return;
        }

        if (startGameRound && playerHand == 0) {
            if (gdxGame.curGameSettings.dragMove) {
                waitHumanMove = true;

                if (playerPack.checkedCard != null) {
                    playerPack.checkedCard.MoveToPosition(touchPos, playerPack.checkedCard.getRotation(), 0.05f);
                }
                OnDragCard();
                waitHumanMove = false;
            }
        }
    }

}
