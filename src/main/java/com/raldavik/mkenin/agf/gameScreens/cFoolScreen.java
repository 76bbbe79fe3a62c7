/*
 * Runs one attack-and-defence card game with a trump suit. Attackers lay cards whose power matches
 * a card already on the table. The defender covers each one with a stronger card of the same suit
 * or with a trump, and when shifting is on may pass the attack to the next seat with a card of
 * equal power. Moves come from touches, bot turns and network messages, reach AddCardToTable,
 * NetworkPlayerMove and OnGameMove, and change shared turn state: playerHand, playerDefenseNum,
 * prevHand, numEndAttack, cantDef and needEndRound. TimerWaitMove then settles the round through
 * GoodDefense or BadDefense, which clear the table, refill hands and choose the next attacker and
 * defender. PlayerLost ends a game and, in championship mode, marks the loser in playerLost so
 * later games skip that seat.
 */
package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.FoolAgreed;
import com.raldavik.mkenin.agf.cardPacks.cBaseCardPack;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.cardPacks.cTableDefensePack;
import com.raldavik.mkenin.agf.gamedev.OverlapTester;
import com.raldavik.mkenin.agf.graph.TextActor;
import com.raldavik.mkenin.agf.graph.cBaseBetList;
import com.raldavik.mkenin.agf.network.cNetworkServer;
import com.raldavik.mkenin.agf.players.cPlayerComputerFool;
import com.raldavik.mkenin.agf.players.cPlayerHuman;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.agf.statistic.cFoolStatistic;
import com.raldavik.mkenin.agf.statistic.cStatistic;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class cFoolScreen extends cBaseMultiplayerGameScreen {

    /**
     * Same object as the base tablePack, because SetDefaults assigns both from one expression. It
     * is kept in this type so the defence data can be read. Attack cards are in cards/numCards,
     * and the covering cards are in defenseCards/numDefCards, with defPosition holding the attack
     * slot each one covers.
     */
    public cTableDefensePack tablePackFool;
    /**
     * Seat of the current defender. Seat 0 is the local human, since InitHumanPlayer puts
     * cPlayerHuman there. A negative value is treated as no defender by CheckPlayerCard and
     * RenderShield.
     */
    public int playerDefenseNum = 1;
    /**
     * Set when the defender gives up (result 3 in OnGameMove). While it is set, attackers may
     * still add cards and RenderGame shows hvatitSprite instead of bitoSprite. TimerWaitMove then
     * settles the round with BadDefense, which clears the flag again.
     */
    public boolean cantDef = false;
    public TextureRegion beruTextTextureRegion;
    /**
     * Read from settings here and again in SetDefaults; ReadGame overwrites it from the save.
     */
    public boolean gameFoolWithTurn = gdxGame.settings.foolAgreed.foolCanTurn;
    /**
     * Cap on attack cards in one round. NewGame and ReadGame set it to 100 when foolMoreThan6 is
     * on and to 6 otherwise.
     */
    public int maxMoveCards = 6;
    /**
     * Gates shifting. NewGame clears it when foolCantFirstTurn is set, and GoodDefense and
     * BadDefense set it back to true for every later round.
     */
    public boolean canTurn = !gdxGame.settings.foolAgreed.foolCantFirstTurn;
    /**
     * Seat that attacked last, or the defender's seat right after the opener is chosen.
     * RenderSword puts the sword here while the defender is on move, and OnGameMove starts the
     * search for the next attacker from it.
     */
    int prevHand = 1;
    /**
     * Seat that opened the current round, or -1 at game start. In team mode NextPlayerMove starts
     * its search for the new pair from the seat after it.
     */
    int firstMove = -1;
    /**
     * With foolOneRoundAdd, GetNextAttackPlayer stops when its search comes back to this seat
     * after a pass (endAttak), so each attacker gets one lap per round.
     */
    int playerFirstMoveInround = -1;
    boolean endAttak = false;
    /**
     * Counts the passes (result 2) since the last new attack card or cover. OnGameMove closes the
     * round once it reaches numPlayersInGame - 1, or 3 in team mode.
     */
    int numEndAttack = 0;
    /**
     * Selects which reason text InitRedealProcessGlyph shows.
     */
    boolean redealAce = false;
    /**
     * While true, TimerWaitMove returns at once and nothing advances until a button of
     * shiftingList clears it.
     */
    boolean waitShifting = false;
    /**
     * Per seat, set once that seat empties its hand after the stock ran out. It keeps
     * numPlayersInGame from being decremented twice for the same seat.
     */
    boolean[] playerOver;
    int numPlayersInGame = 0;
    /**
     * Suit of mainPack.cards[0]. With the hidden-trump option the live trumpSuit comes from
     * cards[1], and DealCards switches to this value once fewer than two stock cards remain.
     */
    int trumpSuitFuture = -1;
    Vector2 mainPackRoundPos, mainPackTextPos;
    /**
     * Seat that lost the last game, or -1. It decides the dealer in NewRoundSetPlayerDeal and the
     * opener in FindFirstHand.
     */
    int lastFool = -1;
    boolean bChampionship = gdxGame.settings.foolAgreed.foolChampionship;
    /**
     * Championship eliminations, always six entries so every seat count fits. A true entry makes
     * playerOver true for that seat in NewGame and leaves the seat out of dealing.
     */
    boolean[] playerLost = new boolean[6];
    int numPlayersInChampionship = 6;
    cCard lastTurnCard = null;
    boolean lastFindTurnMove = false;
    /**
     * Faded copy of the bottom stock card. RenderHint draws it once the stock is empty, so the
     * trump stays visible.
     */
    cCard fantomTrump;
    boolean canStartNewGame = true;
    /**
     * Scratch array that DrawTable fills with attack and covering cards in draw order.
     */
    cCard[] tmpPack = new cCard[52];
    int numTempCards;
    Sprite beruSprite;
    Sprite bitoSprite, exitSprite, sortSprite, hvatitSprite;
    Sprite cupSprite;
    TextureRegion beruTextureRegion, bitoTextureRegion, exitTextureRegion, sortTextureRegion, hvatitTextureRegion;
    String[] strNextGame = {"Следующая игра...", "Наступна гра ...", "Next game ..."};
    /**
     * Countdown in seconds after the human adds an attack card. When it runs out, TimerWaitMove
     * hands the move on automatically; OnDragCard and card taps restart it.
     */
    float timeToNextHand = 0.0f;
    boolean needEndRound = false;
    /**
     * Set by CheckClickButton so a second press is ignored until SetPlayerHand or the end of the
     * round clears it.
     */
    boolean stopPushButton = false;
    cBaseBetList shiftingList;
    String mainPackAddText = null;
    /**
     * Hand sizes taken after the last refill. GetPrevHaveCard and GetNextHaveCard read them rather
     * than live counts, so a neighbour who empties mid-round still counts as a neighbour.
     */
    int[] startRoundNumCards = new int[6];
    /**
     * Move being built for the network. Cards are appended as they are played, and SendMoveMessage
     * sends it and replaces it with a fresh one.
     */
    cSocketMessage.PlayerMoveMessage moveMsg = new cSocketMessage.PlayerMoveMessage();
    float compMultSize = 0.8f;   //расчёт размера карт
    float shieldPosX = 0f;
    float shieldPosY = 0f;

    /**
     * Signed speed of the shield flip in width units per second. The sign gives the direction, and
     * RenderShield negates it at each end of the flip.
     */
    int shieldAnimationSize = -50;
    float shieldSizeX = 40f;

    /**
     * Starts in gameOver state with the base auto-send and move-timer features off. Offline, with
     * at most six seats, points refers to the same array as settings.foolRecords[0], so score
     * increments end up in the saved records. Online or in team mode a fresh six-entry array is
     * used instead.
     */
    public cFoolScreen(GdxGame game) {
        super(game, "fool", (byte) 0);
        showRoundResult = false;
        oneWinner = false;
        autoSendGameMove = false;
        playerCanMoveUse = false;
        gameOver = true;
        if (!game.settings.foolAgreed.foolChampionship)
            ShowList();
        else
            HideList();
        listTitles = new String[]{"Проиграли:", "Програли:", "Losts:"};
        newGameResetPoints = false;
        if ((onlineGame) || (game.settings.foolAgreed.players >= 7)) points = new int[6];
        else
            points = game.settings.foolRecords[0];
        prevPoints = new int[6];
    }

    /**
     * Fills typeMove only while it is still negative, so a type stored earlier, such as 4 for a
     * shift, is kept over the game result. A new message replaces the old one whether or not it
     * was sent.
     */
    void SendMoveMessage(byte typeMove) {
        if (moveMsg == null)
            moveMsg = new cSocketMessage.PlayerMoveMessage();
        if (moveMsg.typeMove < 0)
            moveMsg.typeMove = typeMove;
        if (NeedSendMessage()) SendMessage(moveMsg);
        moveMsg = new cSocketMessage.PlayerMoveMessage();
    }

    //определить количество карт заданной масти
    public int GetNumSuit(cCardPack pack, int suit) {
        int numSuit = 0;

        for (int i = 0; i < pack.numCards; i++) {
            if (pack.cards[i].GetSuit() == suit)
                numSuit++;
        }

        return numSuit;
    }

    @Override
    void InitNumCardsOnSuit() {
        NUM_CARD = gdxGame.settings.foolAgreed.foolCards;
    }

    @Override
    void InitNumPlayers() {
        // A count above six selects team mode: four seats, where seats i and i+2 are partners, as
        // every opponent = seat + 2 (mod 4) calculation in this class assumes.
        if (gdxGame.settings.foolAgreed.players > 6) {
            NUM_PLAYERS = 4;
            g2x2 = true;
        } else {
            NUM_PLAYERS = gdxGame.settings.foolAgreed.players;
            g2x2 = false;
        }
    }

    @Override
    void InitDealCards() {
        // Hands are refilled to six cards, which matches the fixed 6 used in DealCards and
        // CalcNeedCards.
        NUM_CARDS_ON_PLAYER = 6;
        DEAL_CARDS_QUEUE = 1;
    }

    @Override
    void InitHumanPlayer() {
        // The human always sits in seat 0. Its icon is placed from checkedLength before
        // checkedLength is changed to CARD_HEIGHT / 3.
        players[0] = new cPlayerHuman(playerPack);
        playerPack.SetMaxDistances(CARD_WIDTH / 1.5f, 0);
        iconPos[0] = new Vector2(playerPack.x, playerPack.y + (CARD_HEIGHT * playerSizeMultipler) / 2 + playerPack.checkedLength / 1.2f);
        playerPack.checkedLength = CARD_HEIGHT / 3f;
        playerPack.SetAngle(50f, -50f);
    }

    @Override
    void InitComputerPlayers() {
        // Picks the seat layout by seat count, then shrinks every bot hand to compMultSize of the
        // card size, for example 0.8 × CARD_WIDTH.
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

        for (int i = 1; i < players.length; i++)
            players[i].pack.SetCardSize(CARD_WIDTH * compMultSize, CARD_HEIGHT * compMultSize);
    }

    @Override
    void InitChatAnglesAndPos() {
        // Puts each seat's chat anchor at its hand centre, aligned with its icon. Seats at angle 0
        // take the icon's y and seats at angle 270 take the icon's x.
        chatAngles[0] = 0f;
        chatPosition[0] = players[0].pack.GetCenterPoint(false);
        chatPosition[0].y = iconPos[0].y;
        chatAngles[1] = 0f;
        chatPosition[1] = players[1].pack.GetCenterPoint(false);
        chatPosition[1].y = iconPos[1].y;
        if (players.length == 3) {
            chatAngles[2] = 270f;
            chatPosition[2] = players[2].pack.GetCenterPoint(false);
            chatPosition[2].x = iconPos[2].x;
        }
        if (players.length == 4) {
            chatAngles[2] = 0f;
            chatPosition[2] = new Vector2(0, 0);
            chatPosition[2].x = iconPos[2].x - CARD_WIDTH / 2;
            chatPosition[2].y = iconPos[2].y + CARD_WIDTH / 2;
            chatAngles[3] = 270f;
            chatPosition[3] = players[3].pack.GetCenterPoint(false);
            chatPosition[3].x = iconPos[3].x;
        }
        if (players.length == 5) {
            chatAngles[2] = 0f;
            chatPosition[2] = new Vector2(0, 0);
            chatPosition[2].x = iconPos[2].x - CARD_WIDTH / 2;
            chatPosition[2].y = iconPos[2].y + CARD_WIDTH / 2;
            chatAngles[3] = 270f;
            chatPosition[3] = players[3].pack.GetCenterPoint(false);
            chatPosition[3].x = iconPos[3].x;
            chatAngles[4] = 270f;
            chatPosition[4] = players[4].pack.GetCenterPoint(false);
            chatPosition[4].x = iconPos[4].x;
        }
        if (players.length == 6) {
            chatAngles[2] = 0f;
            chatPosition[2] = new Vector2(0, 0);
            chatPosition[2].x = iconPos[2].x - CARD_WIDTH / 2;
            chatPosition[2].y = iconPos[2].y + CARD_WIDTH / 2;
            chatAngles[3] = 0f;
            chatPosition[3] = new Vector2(0, 0);
            chatPosition[3].x = iconPos[3].x - CARD_WIDTH / 2;
            chatPosition[3].y = iconPos[3].y + CARD_WIDTH / 2;
            chatAngles[4] = 270f;
            chatPosition[4] = players[4].pack.GetCenterPoint(false);
            chatPosition[4].x = iconPos[4].x;
            if (players.length == 6) {
                chatAngles[5] = 270f;
                chatPosition[5] = players[5].pack.GetCenterPoint(false);
                chatPosition[5].x = iconPos[5].x;
            }
        }
        // chatPos refers to the same Vector2 as the chatPosition entry it was taken from, so every
        // offset below also moves that stored chat position. The chatPlace objects receive the
        // shifted vectors.
        Vector2 chatSize = new Vector2(340, 150);
        Vector2 chatPos = chatPosition[0];
        chatPos.y += CARD_WIDTH / 2;
        chatPos.x += CARD_WIDTH;
        chatPlace[0] = new cBaseGameScreen.cChatPlace(0f, chatPos, chatSize, 0);
        if (NUM_PLAYERS == 2) {
            chatPos = chatPosition[1];
            chatPos.x += CARD_WIDTH / 2;
            chatPlace[1] = new cBaseGameScreen.cChatPlace(0f, chatPos, chatSize, 1);
        }
        if (NUM_PLAYERS == 3) {
            chatPos = chatPosition[1];
            chatPos.x += CARD_WIDTH / 2;
            chatPlace[1] = new cBaseGameScreen.cChatPlace(0f, chatPos, chatSize, 1);
            chatPos = chatPosition[2];
            chatPos.x -= CARD_HEIGHT;
            chatPlace[2] = new cBaseGameScreen.cChatPlace(0f, chatPos, chatSize, 2);
        }
        if (NUM_PLAYERS == 4) {
            chatPos = chatPosition[1];
            chatPos.x += CARD_WIDTH / 2;
            chatPlace[1] = new cBaseGameScreen.cChatPlace(0f, chatPos, chatSize, 1);
            chatPos = chatPosition[2];
            chatPlace[2] = new cBaseGameScreen.cChatPlace(0f, chatPos, chatSize, 3);
            chatPos = chatPosition[3];
            chatPos.x -= CARD_HEIGHT;
            chatPlace[3] = new cBaseGameScreen.cChatPlace(0f, chatPos, chatSize, 2);
        }
        if (NUM_PLAYERS == 5) {
            chatPos = chatPosition[1];
            chatPos.y += CARD_HEIGHT * 0.5f;
            chatPos.x += CARD_WIDTH / 2;
            chatPlace[1] = new cBaseGameScreen.cChatPlace(0f, chatPos, chatSize, 1);
            chatPos = chatPosition[2];
            chatPos.y -= CARD_HEIGHT * 0.25f;
            chatPos.x -= CARD_HEIGHT * 0.7f;
            chatPlace[2] = new cBaseGameScreen.cChatPlace(0f, chatPos, chatSize, 3);
            chatPos = chatPosition[3];
            chatPos.y -= CARD_HEIGHT * 0.6f;
            chatPos.x -= CARD_WIDTH;
            chatPlace[3] = new cBaseGameScreen.cChatPlace(0f, chatPos, chatSize, 3);
            chatPos = chatPosition[4];
            chatPos.x -= CARD_HEIGHT;
            chatPlace[4] = new cBaseGameScreen.cChatPlace(0f, chatPos, chatSize, 2);
        }
        if (NUM_PLAYERS == 6) {
            chatPos = chatPosition[1];
            chatPos.y += CARD_HEIGHT * 0.5f;
            chatPos.x += CARD_WIDTH / 2;
            chatPlace[1] = new cBaseGameScreen.cChatPlace(0f, chatPos, chatSize, 1);
            chatPos = chatPosition[2];
            chatPos.y -= CARD_HEIGHT * 0.35f;
            chatPos.x -= CARD_HEIGHT * 0.7f;
            chatPlace[2] = new cBaseGameScreen.cChatPlace(0f, chatPos, chatSize, 3);
            chatPos = chatPosition[3];
            chatPos.y -= CARD_HEIGHT * 0.8f;
            chatPos.x -= CARD_WIDTH;
            chatPlace[3] = new cBaseGameScreen.cChatPlace(0f, chatPos, chatSize, 3);
            chatPos = chatPosition[4];
            chatPos.y -= CARD_HEIGHT * 0.5f;
            chatPos.x -= CARD_HEIGHT;
            chatPlace[4] = new cBaseGameScreen.cChatPlace(0f, chatPos, chatSize, 3);
            chatPos = chatPosition[5];
            chatPos.x -= CARD_HEIGHT;
            chatPlace[5] = new cBaseGameScreen.cChatPlace(0f, chatPos, chatSize, 2);
        }
    }

    /**
     * One bot hand along the top edge between x 500 and 800, fanned from 60° to -60°, with its
     * icon just below the right end of the hand.
     */
    void InitPlayers2() {
        players[1] = new cPlayerComputerFool(new cCardPack(800, GetScreenHeight(), 500, GetScreenHeight()), this);
        players[1].pack.SetAngle(60, -60f);
        players[1].pack.SetMaxDistances((CARD_WIDTH) / 2, 0);
        iconPos[1] = new Vector2(players[1].pack.maxX - CARD_WIDTH / 2 - CARD_WIDTH / 8, players[1].pack.y - CARD_HEIGHT / 1.95f);
    }

    /**
     * Same top hand as with two seats, plus a hand on the right edge turned by zeroAngle 90° and
     * spread vertically between y 350 and 550.
     */
    void InitPlayers3() {
        players[1] = new cPlayerComputerFool(new cCardPack(800, GetScreenHeight(), 500, GetScreenHeight()), this);
        players[1].pack.SetAngle(60, -60f);
        players[1].pack.SetMaxDistances((CARD_WIDTH) / 2, 0);
        iconPos[1] = new Vector2(players[1].pack.maxX - CARD_WIDTH / 2 - CARD_WIDTH / 8, players[1].pack.y - CARD_HEIGHT / 1.95f);

        players[2] = new cPlayerComputerFool(new cCardPack(GetScreenWidth(), 350, GetScreenWidth(), 550), this);
        players[2].pack.SetAngle(150f, 30f);
        players[2].pack.zeroAngle = 90f;
        players[2].pack.SetMaxDistances(0, CARD_WIDTH / 2);
        iconPos[2] = new Vector2(players[2].pack.x - CARD_HEIGHT / 1.95f, players[2].pack.y - CARD_HEIGHT / 4);
    }

    /**
     * With four seats, freePack is moved to y 1000 and two hands share the top edge, one on each
     * side of the centre; the second is turned 180°. A fourth hand sits on the right edge.
     */
    void InitPlayers4() {
        freePack.y = 1000f;
        freePack.maxY = 1000f;

        players[1] = new cPlayerComputerFool(new cCardPack(GetScreenHalfWidth() - 100, GetScreenHeight(), GetScreenHalfWidth() - 300, GetScreenHeight()), this);
        players[1].pack.SetAngle(60f, -60f);
        players[1].pack.SetMaxDistances((CARD_WIDTH) / 2, 0);
        iconPos[1] = new Vector2(players[1].pack.maxX - CARD_WIDTH / 2 - CARD_WIDTH / 8, players[1].pack.y - CARD_HEIGHT / 1.95f);

        players[2] = new cPlayerComputerFool(new cCardPack(GetScreenHalfWidth() + 400, GetScreenHeight(), GetScreenHalfWidth() + 200, GetScreenHeight()), this);
        players[2].pack.SetAngle(220f, 140f);
        players[2].pack.zeroAngle = 180f;
        players[2].pack.SetMaxDistances((CARD_WIDTH) / 2, 0);
        iconPos[2] = new Vector2(players[2].pack.maxX - CARD_WIDTH / 2 - 20, players[2].pack.y - CARD_HEIGHT / 2.1f);

        players[3] = new cPlayerComputerFool(new cCardPack(GetScreenWidth(), 350, GetScreenWidth(), 550), this);
        players[3].pack.SetAngle(150f, 30f);
        players[3].pack.zeroAngle = 90f;
        players[3].pack.SetMaxDistances(0, CARD_WIDTH / 2);
        iconPos[3] = new Vector2(players[3].pack.x - CARD_HEIGHT / 1.95f, players[3].pack.y - CARD_HEIGHT / 4);
    }

    /**
     * Five seats: two hands on the top edge as with four, and two stacked on the right edge at
     * CARD_HEIGHT + 300 and at CARD_HEIGHT, each 100 units tall.
     */
    void InitPlayers5() {
        freePack.y = 1000f;
        freePack.maxY = 1000f;

        players[1] = new cPlayerComputerFool(new cCardPack(GetScreenHalfWidth() - 100, GetScreenHeight(), GetScreenHalfWidth() - 300, GetScreenHeight()), this);
        players[1].pack.SetAngle(60f, -60f);
        players[1].pack.SetMaxDistances((CARD_WIDTH) / 2, 0);
        iconPos[1] = new Vector2(players[1].pack.maxX - CARD_WIDTH / 2 - CARD_WIDTH / 8, players[1].pack.y - CARD_HEIGHT / 1.95f);

        players[2] = new cPlayerComputerFool(new cCardPack(GetScreenHalfWidth() + 400, GetScreenHeight(), GetScreenHalfWidth() + 200, GetScreenHeight()), this);
        players[2].pack.SetAngle(220f, 140f);
        players[2].pack.zeroAngle = 180f;
        players[2].pack.SetMaxDistances((CARD_WIDTH) / 2, 0);
        iconPos[2] = new Vector2(players[2].pack.maxX - CARD_WIDTH / 2 - 20, players[2].pack.y - CARD_HEIGHT / 1.95f);

        players[3] = new cPlayerComputerFool(new cCardPack(GetScreenWidth(), CARD_HEIGHT + 300, GetScreenWidth(), CARD_HEIGHT + 400), this);
        players[3].pack.SetAngle(150f, 30f);
        players[3].pack.zeroAngle = 90f;
        players[3].pack.SetMaxDistances(0, CARD_WIDTH / 2);
        iconPos[3] = new Vector2(players[3].pack.x - CARD_HEIGHT / 1.95f, players[3].pack.y - CARD_HEIGHT / 4);

        players[4] = new cPlayerComputerFool(new cCardPack(GetScreenWidth(), CARD_HEIGHT, GetScreenWidth(), CARD_HEIGHT + 100), this);
        players[4].pack.SetAngle(150f, 30f);
        players[4].pack.zeroAngle = 90f;
        players[4].pack.SetMaxDistances(0, CARD_WIDTH / 2);
        iconPos[4] = new Vector2(players[4].pack.x - CARD_HEIGHT / 1.95f, players[4].pack.y - CARD_HEIGHT / 4);
    }

    /**
     * Six seats: three hands across the top edge, at half-width -300, +100 and +500, and two on
     * the right edge placed as with five seats.
     */
    void InitPlayers6() {
        freePack.y = 1000f;
        freePack.maxY = 1000f;

        players[1] = new cPlayerComputerFool(new cCardPack(GetScreenHalfWidth() - 300, GetScreenHeight(), GetScreenHalfWidth() - 400, GetScreenHeight()), this);
        players[1].pack.SetAngle(60f, -60f);
        players[1].pack.SetMaxDistances((CARD_WIDTH) / 2, 0);
        iconPos[1] = new Vector2(players[1].pack.maxX - CARD_WIDTH / 2 - CARD_WIDTH / 8, players[1].pack.y - CARD_HEIGHT / 1.95f);

        players[2] = new cPlayerComputerFool(new cCardPack(GetScreenHalfWidth() + 100, GetScreenHeight(), GetScreenHalfWidth(), GetScreenHeight()), this);
        players[2].pack.SetAngle(220f, 140f);
        players[2].pack.zeroAngle = 180f;
        players[2].pack.SetMaxDistances((CARD_WIDTH) / 2, 0);
        iconPos[2] = new Vector2(players[2].pack.maxX - CARD_WIDTH / 2 - 20, players[2].pack.y - CARD_HEIGHT / 2.1f);

        players[3] = new cPlayerComputerFool(new cCardPack(GetScreenHalfWidth() + 500, GetScreenHeight(), GetScreenHalfWidth() + 400, GetScreenHeight()), this);
        players[3].pack.SetAngle(220f, 140f);
        players[3].pack.zeroAngle = 180f;
        players[3].pack.SetMaxDistances((CARD_WIDTH) / 2, 0);
        iconPos[3] = new Vector2(players[3].pack.maxX - CARD_WIDTH / 2 - 20, players[3].pack.y - CARD_HEIGHT / 2.1f);

        players[4] = new cPlayerComputerFool(new cCardPack(GetScreenWidth(), CARD_HEIGHT + 300, GetScreenWidth(), CARD_HEIGHT + 400), this);
        players[4].pack.SetAngle(150f, 30f);
        players[4].pack.zeroAngle = 90f;
        players[4].pack.SetMaxDistances(0, CARD_WIDTH / 2);
        iconPos[4] = new Vector2(players[4].pack.x - CARD_HEIGHT / 1.95f, players[4].pack.y - CARD_HEIGHT / 4);

        players[5] = new cPlayerComputerFool(new cCardPack(GetScreenWidth(), CARD_HEIGHT, GetScreenWidth(), CARD_HEIGHT + 100), this);
        players[5].pack.SetAngle(150f, 30f);
        players[5].pack.zeroAngle = 90f;
        players[5].pack.SetMaxDistances(0, CARD_WIDTH / 2);
        iconPos[5] = new Vector2(players[5].pack.x - CARD_HEIGHT / 1.95f, players[5].pack.y - CARD_HEIGHT / 4);
    }

    /**
     * A card scale above 1.1 shrinks the stock by 2.2 - multiplier, so 1.3 gives 0.9 × card size.
     * The table uses 2.1 - multiplier once the scale is above 1, so 1.3 gives 0.8.
     */
    @Override
    public void SetDefaults() {
        super.SetDefaults();

        freePack.compose = false;
        freePack.randomAngle = 20;
        freePack.SetAngle(90f, 90f);
        mainPackRoundPos = new Vector2(mainPack.x, mainPack.y - 30);
        mainPackTextPos = new Vector2(mainPack.x + 10, mainPack.y + 15);


        if (gdxGame.settings.globalCardMultipler > 1.1f)
            mainPack.SetCardSize(CARD_WIDTH * (2.2f - gdxGame.settings.globalCardMultipler), CARD_HEIGHT * (2.2f - gdxGame.settings.globalCardMultipler));

        gameFoolWithTurn = gdxGame.settings.foolAgreed.foolCanTurn;
        timePos = new Vector2(GetScreenWidth() - 40, 40);

        // The table spans the screen width with a margin of CARD_HEIGHT × 1.2 on each side, 20
        // units above the middle, and cards slide in with the SetSlip values.
        tablePack = tablePackFool = new cTableDefensePack(CARD_HEIGHT * 1.2f, GetScreenHalfHeight() + 20, GetScreenWidth() - CARD_HEIGHT * 1.2f + 0, GetScreenHalfHeight() + 20);
        tablePackFool.SetSlip(150f, -40f, 50f);
        tablePackFool.SetMaxDistances(CARD_WIDTH * 1.0f, 0);
        if (gdxGame.settings.globalCardMultipler > 1)
            tablePack.SetCardSize(CARD_WIDTH * (2.1f - gdxGame.settings.globalCardMultipler), CARD_HEIGHT * (2.1f - gdxGame.settings.globalCardMultipler));
        else
            tablePack.SetCardSize(CARD_WIDTH, CARD_HEIGHT);
    }


    /**
     * A redeal restarts the whole game through NewGame. lastFool stays as it was, so the dealer
     * and the opener are chosen the same way as before the redeal.
     */
    @Override
    void OnRedeal() {
        NewGame();
    }

    @Override
    void NewRound() {
        super.NewRound();
        waitNewRound = false;
    }

    @Override
    void NewRoundSetPlayerDeal() {
        // Moves the dealer only offline or in internet games, and never right after a redeal
        // (lastRedeal). After a loss the loser deals; otherwise the deal moves one seat on,
        // wrapping to 0.
        if (((gdxGame.netClient == null) && (!lastRedeal)) || ((gdxGame.settings.internetGame) && (!lastRedeal))) {
            if (lastFool >= 0)
                playerDeal = lastFool;
            else {
                //первыми берет следующий по часовой от дающего
                playerDeal++;
                if (playerDeal >= players.length)
                    playerDeal = 0;
            }
        }
    }

    @Override
    void NewGame() {
        // Refreshes bChampionship from settings in the same test. The score list is shown only
        // outside championship.
        if (!(bChampionship = gdxGame.settings.foolAgreed.foolChampionship)) {
            ShowList();
            InitListNamesLabels();
        } else
            HideList();

        // With six seats and nine or fewer cards per suit, the hidden-trump option is forced off
        // for this game.
        if (NUM_PLAYERS >= 6 && gdxGame.settings.foolAgreed.foolCards <= 9)
            mainPack.secondCardCopyFirstRotation = false;
        else
            mainPack.secondCardCopyFirstRotation = gdxGame.settings.foolAgreed.foolHiddenTrump;

        // Sets the attack cap for this game: 100 with foolMoreThan6, otherwise 6.
        if (gdxGame.settings.foolAgreed.foolMoreThan6)
            maxMoveCards = 100;
        else
            maxMoveCards = 6;

        NewRoundSetPlayerDeal();

        mainPackAddText = null;
        showTimeDigits = false;
        playerCanMoveUse = false;
        playerWin = -1;
        firstMove = -1;
        ClearRoundOver();

        //проверка на проигравший
        playerOver = new boolean[NUM_PLAYERS];
        // Eliminations carry over between championship games. They are wiped when the human is out
        // in an offline game, when championship is off, or when the last game left one player.
        if ((bChampionship) && (!onlineGame) && (playerLost[0])) {
            playerLost = new boolean[6];
        } else {
            if (!bChampionship)
                playerLost = new boolean[6];
        }
        if ((bChampionship) && (numPlayersInChampionship == 1))
            playerLost = new boolean[6];

        // Both counters start from the seats not eliminated; eliminated seats count as already
        // over for this game.
        numPlayersInGame = 0;
        numPlayersInChampionship = 0;
        for (int i = 0; i < NUM_PLAYERS; i++) {
            if (!playerLost[i]) {
                numPlayersInGame++;
                numPlayersInChampionship++;
            } else
                playerOver[i] = true;
        }

        mainPack.rotateFirstCard = false;
        mainPack.turnFirstCard = false;
        super.NewGame();
        if (bChampionship) {
            HideList();
            if ((playerNames != null) && (numPlayersInChampionship == NUM_PLAYERS)) {
                for (TextActor actor : playerNames) {
                    actor.setColor(Color.WHITE);
                }
            }
        } else {
            if (playerNames != null) {
                for (TextActor actor : playerNames) {
                    actor.setColor(Color.WHITE);
                }
            }
        }

        if (g2x2) {
            oneWinner = true;
        }
        lastTurnCard = null;
        waitShifting = false;
        moveMsg = new cSocketMessage.PlayerMoveMessage();
        playerPack.SetSuitTrump(-1);
        // The faded trump is copied from mainPack.cards[0] after the base NewGame, then rotated
        // 100° about its centre and shifted right by CARD_HEIGHT / 2.3.
        fantomTrump = new cCard(mainPack.cards[0]);
        fantomTrump.setOriginCenter();
        fantomTrump.setRotation(100.0f);
        fantomTrump.translateX(CARD_HEIGHT / 2.3f);
        numEndAttack = 0;
        needEndRound = false;
        timeToNextHand = 0f;
        gameDraw = false;
        // With the hidden-trump option the trump comes from the second stock card, while
        // trumpSuitFuture always keeps the bottom card's suit for when the stock runs low.
        if (mainPack.secondCardCopyFirstRotation)
            trumpSuit = mainPack.cards[1].GetSuit();
        else
            trumpSuit = mainPack.cards[0].GetSuit();
        trumpSuitFuture = mainPack.cards[0].GetSuit();
        canTurn = !gdxGame.settings.foolAgreed.foolCantFirstTurn;
        playerDefenseNum = 1;
        prevHand = 1;
        cantDef = false;
    }

    //получить предыдущего не выбывшего игрока
    int GetPrevPlayer(int player) {
        int prev = -1;
        int cur = player - 1;
        if (cur < 0) cur = NUM_PLAYERS - 1;
        for (int i = 0; i < players.length; i++) {
            if (!playerLost[cur]) {
                prev = cur;
                break;
            }
            cur--;
            if (cur < 0) cur = NUM_PLAYERS - 1;
        }

        return prev;
    }

    //получить следующего игрока с картами
    int GetNextPlayer(int player) {
        int opponent = -1;
        int cur = player;

        if (g2x2) {
            opponent = cur + 2;
            if (opponent >= 4) opponent -= 4;
        }

        //следующий от него (следующий после)
        cur = player + 1;
        if (cur >= players.length) cur = 0;

        int next = -1;
        for (int i = 0; i < players.length; i++) {
            if (g2x2 ? ((players[cur].pack.numCards > 0) && (cur != player) && (cur != opponent)) : (players[cur].pack.numCards > 0)) {
                next = cur;
                break;
            }
            cur++;
            if (cur >= players.length) cur = 0;
        }
        return next;
    }

    /**
     * Button art comes from one atlas per language: index 0, index 1, or any other value for the
     * third. The three wide buttons are 355×128 strips stacked from y 128 and share
     * GAME_BUTTON_POS, so RenderGame draws at most one of them per frame.
     */
    @Override
    public void LoadResources() {
        super.LoadResources();

        Texture bk = LoadTexture("backgrounds/games/" + gdxGame.settings.getBackgroundFileName(cSettings.GAME_TYPE.FOOL));
        backGroundTR = new TextureRegion(bk, 0, 0, 1024, 682);
        Texture x;
        if (gdxGame.settings.language == 0)
            x = LoadTexture("universal/foolButtons.png");
        else if (gdxGame.settings.language == 1)
            x = LoadTexture("universal/foolButtonsUkr.png");
        else
            x = LoadTexture("universal/foolButtonsEng.png");
        x.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        beruTextureRegion = new TextureRegion(x, 0, 128, 355, 128);
        bitoTextureRegion = new TextureRegion(x, 0, 256, 355, 128);
        hvatitTextureRegion = new TextureRegion(x, 0, 384, 355, 128);
        sortTextureRegion = new TextureRegion(x, 360, 0, 152, 152);
        exitTextureRegion = new TextureRegion(x, 358, 158, 152, 152);

        beruSprite = new Sprite(beruTextureRegion);
        beruSprite.setSize(GAME_BUTTON_SIZE.x, GAME_BUTTON_SIZE.y);
        beruSprite.setCenter(GAME_BUTTON_POS.x, GAME_BUTTON_POS.y);

        hvatitSprite = new Sprite(hvatitTextureRegion);
        hvatitSprite.setSize(GAME_BUTTON_SIZE.x, GAME_BUTTON_SIZE.y);
        hvatitSprite.setCenter(GAME_BUTTON_POS.x, GAME_BUTTON_POS.y);

        bitoSprite = new Sprite(bitoTextureRegion);
        bitoSprite.setSize(GAME_BUTTON_SIZE.x, GAME_BUTTON_SIZE.y);
        bitoSprite.setCenter(GAME_BUTTON_POS.x, GAME_BUTTON_POS.y);

        exitSprite = new Sprite(exitTextureRegion);
        exitSprite.setSize(exitButtonSize.x, exitButtonSize.y);
        exitSprite.setCenter(GetScreenWidth() - exitButtonSize.x / 2, GetScreenHeight() - exitButtonSize.y / 2);

        sortSprite = new Sprite(sortTextureRegion);
        sortSprite.setSize(sortButtonSize.x, sortButtonSize.y);
        sortSprite.setCenter(sortButtonSize.x / 2, sortButtonSize.y / 2);

        cupSprite = CreateSprite("universal/cup.png");
        cupSprite.setSize(GetScreenHeight() - 150, GetScreenHeight() - 150);
        cupSprite.setCenter(GetScreenHalfWidth(), GetScreenHalfHeight());
        cupSprite.setAlpha(0.2f);

        if (gdxGame.settings.language == 2)
            beruTextTextureRegion = new TextureRegion(LoadTexture("universal/beruEng.png"), 0, 0, 128, 64);
        else
            beruTextTextureRegion = new TextureRegion(LoadTexture("universal/beru.png"), 0, 0, 128, 64);

        CreateShiftingList();
    }

    /**
     * Flips the defender's shield like a coin: its width shrinks to 0, the texture is mirrored,
     * and the width grows back to 40. It moves only while the defender is on move or a flip is
     * still under way (width below 40). It is drawn once cards have left the stock (fewer than
     * NUM_CARD × 4).
     */
    void RenderShield(float delta) {
        if ((playerDefenseNum >= 0) && (!processDealCard) && (mainPack.numCards < NUM_CARD * 4)) {
            swordAnimSize = Math.abs(shieldAnimationSize);
            if ((playerDefenseNum == playerHand) || (shieldSizeX < 40f))
                if (shieldAnimationSize < 0)
                    shieldSizeX -= swordAnimSize * delta;
                else
                    shieldSizeX += swordAnimSize * delta;
            // At the low end the width is reset to 0 and the direction reversed. At the high end a
            // width past 41 is clamped to 40 before turning back.
            if (shieldSizeX <= 0.0f) {
                if (shieldSizeX < 1f) {
                    shieldSizeX = 0f;
                }
                shieldAnimationSize = -shieldAnimationSize;
                shieldSizeX = -shieldSizeX;
                gdxGame.assets.ShieldIconTR.flip(true, false);
            } else if (shieldSizeX > 40f) {
                if (shieldSizeX > 41f) shieldSizeX = 40f;
                shieldAnimationSize = -shieldAnimationSize;
            }
            if (playerDefenseNum < iconPos.length) {
                shieldPosX = iconPos[playerDefenseNum].x - shieldSizeX * 0.5f;
                shieldPosY = iconPos[playerDefenseNum].y - 30f;
                GetBatcher().draw(gdxGame.assets.ShieldIconTR, shieldPosX, shieldPosY, shieldSizeX, 60f);
            }

        }
    }

    /**
     * The sword marks the attacker: playerHand, or prevHand while the defender is on move. It is
     * skipped when that seat has no cards and uses the same flip animation as the shield, with a
     * full width of 50.
     */
    @Override
    void RenderSword(float delta) {
        RenderShield(delta);
        int swordHand = playerHand;
        if (playerHand == playerDefenseNum) swordHand = prevHand;
        if ((swordHand >= 0) && (!processDealCard) && (mainPack.numCards < NUM_CARD * 4) && (players[swordHand].pack.numCards > 0)) {
            swordAnimSize = Math.abs(SwordAnimationSize);
            if ((swordHand == playerHand) || (swordSizeX < 50f))
                if (SwordAnimationSize < 0)
                    swordSizeX -= swordAnimSize * delta;
                else
                    swordSizeX += swordAnimSize * delta;
            if (swordSizeX <= 0.0f) {
                if (swordSizeX < 1f) {
                    swordSizeX = 0f;
                }
                SwordAnimationSize = -SwordAnimationSize;
                swordSizeX = -swordSizeX;
                gdxGame.assets.SwordIconTR.flip(true, false);
            } else if (swordSizeX > 50f) {
                if (swordSizeX > 51f) swordSizeX = 50f;
                SwordAnimationSize = -SwordAnimationSize;
            }
            swordPosX = iconPos[swordHand].x - swordSizeX * 0.5f;
            swordPosY = iconPos[swordHand].y - 25f;
            GetBatcher().draw(gdxGame.assets.SwordIconTR, swordPosX, swordPosY, swordSizeX, 50f);
        }
    }

    /**
     * In championship a faint cup is drawn behind the table. The continue hint appears only while
     * a round waits for a tap to close (dropTap).
     */
    @Override
    void RenderHint() {
        if (bChampionship) cupSprite.draw(GetBatcher());
        if ((mainPack.numCards == 0) && (fantomTrump != null))
            fantomTrump.draw(GetBatcher(), 0.2f);
        if ((needEndRound) && (!gameOver) && (gdxGame.curGameSettings.dropTap)) {
            RenderTableHintStandard(continueHintGlyph);
        }
    }

    /**
     * Shows the number of cards left in the stock on a round badge beside it.
     */
    void RenderMainPackAddition() {
        if ((mainPack.numCards > 0) && (mainPackAddText != null)) {
            GetBatcher().setColor(1, 1, 1, 0.7f);
            GetBatcher().draw(gdxGame.assets.textRoundTR, mainPackRoundPos.x, mainPackRoundPos.y, 60, 60);
            GetBatcher().setColor(Color.WHITE);
            simpleFont.draw(GetBatcher(), mainPackAddText, mainPackTextPos.x, mainPackTextPos.y);
        }
    }

    @Override
    void RenderPacks() {
        super.RenderPacks();
        DrawPack(freePack, false);
        RenderMainPackAddition();
    }

    /**
     * Action button for the human while cards are on the table and the round is not closing. As
     * defender, beruSprite shows until the human gives up. As attacker, hvatitSprite shows after
     * the defender gave up, and bitoSprite shows once every attack card is covered (numCards
     * equals numDefCards).
     */
    @Override
    void RenderGame(float delta) {
        if (cantDef) {
            GetBatcher().draw(beruTextTextureRegion, playerCenterPoint[playerDefenseNum].x - 100, playerCenterPoint[playerDefenseNum].y - 50, 200, 100);
        }
        if (SurrenderPlayer >= 0) {
            if (firstSurrender) {
                firstSurrender = false;
            }
            GetBatcher().draw(gdxGame.assets.sdausTextTextureRegion, playerCenterPoint[SurrenderPlayer].x - 100, playerCenterPoint[SurrenderPlayer].y - 50, 200, 100);
        }

        if ((playerHand == 0) && (tablePack.numCards > 0) && (!needEndRound)) {
            if ((onlineGame) || ((playerCanMove) || (playerDefenseNum == 0))) {
                if ((playerDefenseNum == playerHand)) {
                    if (!cantDef) {
                        beruSprite.draw(GetBatcher());
                    }
                } else {
                    if ((cantDef)) {
                        hvatitSprite.draw(GetBatcher());
                    } else if ((tablePack.numCards == tablePackFool.numDefCards)) {
                        bitoSprite.draw(GetBatcher());
                    }
                }
            } else if ((!onlineGame) && (playerDefenseNum != 0)) {
                if ((!onlineGame) && (playerDefenseNum == 0)) {
                    if (!cantDef) {
                        beruSprite.draw(GetBatcher());
                    }
                } else {
                    if ((cantDef)) {
                        hvatitSprite.draw(GetBatcher());
                    } else if ((tablePack.numCards == tablePackFool.numDefCards)) {
                        bitoSprite.draw(GetBatcher());
                    }
                }
            }
        }

        sortSprite.draw(GetBatcher());
    }

    /**
     * Colours eliminated seats red and all other seats white, following the order of playerNames.
     */
    @Override
    void InitPlayersNamesColors() {
        //проверка на проигравший/завершивший
        int cur = 0;
        for (TextActor actor : playerNames) {
            if (playerLost[cur]) {
                actor.setColor(Color.RED);
            } else {
                actor.setColor(Color.WHITE);
            }
            cur++;
        }
    }

    /**
     * Old labels are removed from the stage first, so calling this again does not stack actors.
     * Side seats get labels rotated 270° and aligned right, 30 units above the icon; top seats get
     * horizontal labels. A label is created only when every name needed for that layout is
     * present; otherwise its entry stays null.
     */
    @Override
    void InitPlayerNames() {
        TextActor actor;

        if (playerNames != null) {
            for (TextActor oldActor : playerNames) {
                if (oldActor != null) oldActor.remove();
            }
        }
        playerNames = new TextActor[NUM_PLAYERS];

        actor = new TextActor(gdxGame.segoeFontBold, playersNames[0]);
        actor.setScale(0.6f);
        actor.setPosition(iconPos[0].x + 50f, iconPos[0].y, Align.left);

        stageDown.addActor(actor);
        playerNames[0] = actor;

        if (playersNames[1] != null) {
            actor = new TextActor(gdxGame.segoeFontBold, playersNames[1]);
            actor.setScale(0.6f);
            actor.setPosition(iconPos[1].x + 50f, iconPos[1].y, Align.left);
            stageDown.addActor(actor);
            playerNames[1] = actor;
        }

        if ((players.length == 3) && (playersNames[2] != null)) {
            actor = new TextActor(gdxGame.segoeFontBold, playersNames[2]);
            actor.setScale(0.6f);
            actor.setRotation(270f);
            actor.setPosition(iconPos[2].x, iconPos[2].y + 30f, Align.right);
            stageDown.addActor(actor);
            playerNames[2] = actor;
        }
        if ((players.length == 4) && (playersNames[2] != null) && (playersNames[3] != null)) {
            actor = new TextActor(gdxGame.segoeFontBold, playersNames[2]);
            actor.setScale(0.6f);
            actor.setPosition(iconPos[2].x + 30f, iconPos[2].y, Align.left);
            stageDown.addActor(actor);
            playerNames[2] = actor;

            actor = new TextActor(gdxGame.segoeFontBold, playersNames[3]);
            actor.setScale(0.6f);
            actor.setRotation(270f);
            actor.setPosition(iconPos[3].x, iconPos[3].y + 30f, Align.right);
            stageDown.addActor(actor);
            playerNames[3] = actor;
        }
        if ((players.length == 5) && (playersNames[2] != null) && (playersNames[3] != null) && (playersNames[4] != null)) {
            actor = new TextActor(gdxGame.segoeFontBold, playersNames[2]);
            actor.setScale(0.6f);
            actor.setPosition(iconPos[2].x + 30f, iconPos[2].y, Align.left);
            stageDown.addActor(actor);
            playerNames[2] = actor;

            actor = new TextActor(gdxGame.segoeFontBold, playersNames[3]);
            actor.setScale(0.6f);
            actor.setRotation(270f);
            actor.setPosition(iconPos[3].x, iconPos[3].y + 30f, Align.right);
            stageDown.addActor(actor);
            playerNames[3] = actor;

            actor = new TextActor(gdxGame.segoeFontBold, playersNames[4]);
            actor.setScale(0.6f);
            actor.setRotation(270f);
            actor.setPosition(iconPos[4].x, iconPos[4].y + 30f, Align.right);
            stageDown.addActor(actor);
            playerNames[4] = actor;
        }
        if ((players.length > 5) && (playersNames[2] != null) && (playersNames[3] != null) && (playersNames[4] != null)) {
            actor = new TextActor(gdxGame.segoeFontBold, playersNames[2]);
            actor.setScale(0.6f);
            actor.setPosition(iconPos[2].x + 30f, iconPos[2].y, Align.left);
            stageDown.addActor(actor);
            playerNames[2] = actor;

            actor = new TextActor(gdxGame.segoeFontBold, playersNames[3]);
            actor.setScale(0.6f);
            actor.setPosition(iconPos[3].x + 30f, iconPos[3].y, Align.left);
            stageDown.addActor(actor);
            playerNames[3] = actor;

            actor = new TextActor(gdxGame.segoeFontBold, playersNames[4]);
            actor.setScale(0.6f);
            actor.setRotation(270f);
            actor.setPosition(iconPos[4].x, iconPos[4].y + 30f, Align.right);
            stageDown.addActor(actor);
            playerNames[4] = actor;

            if ((players.length == 6) && (playersNames[5] != null)) {
                actor = new TextActor(gdxGame.segoeFontBold, playersNames[5]);
                actor.setScale(0.6f);
                actor.setRotation(270f);
                actor.setPosition(iconPos[5].x, iconPos[5].y + 30f, Align.right);
                stageDown.addActor(actor);
                playerNames[5] = actor;
            }
        }
        InitPlayersNamesColors();

    }

    /**
     * Larger GetPower means a weaker card here: OnEndDealCards treats power 0 as the ace, and a
     * same-suit cover needs a smaller power. So with no previous loser the opener is the holder of
     * the weakest trump, or playerDealCards if nobody has one. After a loss,
     * foolAfterFoolFirstMove makes the seat after the loser open. Otherwise the dealer defends and
     * the seat before it opens: with four seats and dealer 0, seat 3 opens.
     */
    @Override
    int FindFirstHand() {
        int lastHand = -1;
        if (lastFool == -1) {
            //первым ходит игрок с младшим козырем
            int trump = -1;
            for (byte player = 0; player < players.length; player++) {
                for (byte i = 0; i < players[player].pack.numCards; i++) {
                    cCard card = players[player].pack.cards[i];
                    if (card.GetSuit() == trumpSuit) {
                        if ((trump < 0) || (card.GetPower() > trump)) {
                            trump = card.GetPower();
                            lastHand = player;
                        }
                    }
                }
            }
            if (lastHand < 0)
                lastHand = playerDealCards;
            playerDefenseNum = GetNextPlayer(lastHand);
            prevHand = playerDefenseNum;
        } else {
            if (gdxGame.settings.foolAgreed.foolAfterFoolFirstMove) {
                lastHand = GetNextPlayer(lastFool);
                playerDefenseNum = GetNextPlayer(lastHand);
                prevHand = playerDefenseNum;
            } else {
                playerDefenseNum = playerDeal;
                lastHand = playerDefenseNum - 1;
                if (lastHand < 0) lastHand = players.length - 1;
                prevHand = lastHand;
            }
        }

        return lastHand;
    }

    /**
     * Records hand sizes, shows the stock count, turns up the bottom trump card and sorts the
     * human's hand with the trump suit last.
     */
    @Override
    void OnEndDealCards() {
        super.OnEndDealCards();
        startRoundNumCards = new int[NUM_PLAYERS];
        for (int i = 0; i < NUM_PLAYERS; i++)
            startRoundNumCards[i] = players[i].pack.numCards;

        mainPackAddText = Integer.toString(mainPack.numCards);
        if (mainPack.numCards > 0) {
            mainPack.rotateFirstCard = true;
            mainPack.turnFirstCard = true;
            mainPack.ChangeCard(mainPack.cards[0]);
        }

        playerPack.SetSuitTrump(trumpSuit);
        playerPack.SortPack();
        playerPack.CreateCardsPositions();

        // With foolRedealAceTrump, an ace (power 0) as the bottom card forces a redeal after a 3 s
        // pause. It returns before the round markers are reset, because the game is dealt again.
        if ((gdxGame.settings.foolAgreed.foolRedealAceTrump) && (mainPack.numCards > 0) && (mainPack.cards[0].GetPower() == 0)) {
            pauseTime = 3f;
            constPauseTime = 1f;
            redealAce = true;
            InitRedealProcessGlyph();
            needRedeal = true;
            startGameRound = true;
            return;
        }

        // With foolRedeal5Suits, seats are checked in order from roundFirstMove. The first seat
        // holding five or more cards of one suit gets the move and the redeal question, and
        // OnIgnoreRedeal continues from the seat after it.
        if (gdxGame.settings.foolAgreed.foolRedeal5Suits) {
            int cur = roundFirstMove;
            for (int i = 0; i < NUM_PLAYERS; i++) {
                for (int stock = 0; stock < 4; stock++) {
                    if (GetNumSuit(players[cur].pack, stock) >= 5) {
                        redealAce = false;
                        SetPlayerHand(cur);
                        ShowRedealQuestion();
                        startGameRound = true;
                        return;
                    }
                }
                cur++;
                if (cur >= NUM_PLAYERS)
                    cur = 0;
            }
        }

        playerFirstMoveInround = playerHand;
        endAttak = false;
        pauseTime = pauseTimeValue;
        startGameRound = true;
    }

    /**
     * Continues the five-of-a-suit check from the seat after the one that declined, and stops on
     * reaching roundFirstMove. For example, with four seats and roundFirstMove 1, after seat 2
     * declines it checks 3 and 0. If nobody else qualifies, the move returns to roundFirstMove and
     * the question is cleared.
     */
    @Override
    void OnIgnoreRedeal() {
        if (gdxGame.settings.foolAgreed.foolRedeal5Suits) {
            int cur = playerHand + 1;
            if (cur >= NUM_PLAYERS) cur = 0;
            for (int i = 1; i < NUM_PLAYERS; i++) {
                if (cur == roundFirstMove) break;
                for (int stock = 0; stock < 4; stock++) {
                    if (GetNumSuit(players[cur].pack, stock) >= 5) {
                        SetPlayerHand(cur);
                        ShowRedealQuestion();
                        return;
                    }
                }
                cur++;
                if (cur >= NUM_PLAYERS)
                    cur = 0;
            }

            SetPlayerHand(roundFirstMove);
            ResetRedealQuestion();
        }
    }

    /**
     * moveType true checks a card added by an attacker; false checks a card played by the
     * defender.
     */
    boolean CheckPlayerCard(cCard card, boolean moveType) {
        boolean moveLegal = false;
        if (moveType) {
            if (tablePack.numCards == 0) return true;

            if ((playerDefenseNum < 0) || (players[playerDefenseNum].pack.numCards == 0)) return false;

            // With foolFirst5, while freePack is still empty no more than five attack cards may be
            // laid.
            if ((tablePack.numCards >= 5) && (freePack.numCards == 0) && (gdxGame.settings.foolAgreed.foolFirst5))
                return false;
            //максимум разрешенных карт к добавлению в текущей ситуации
            int numMax = Math.min(Math.min(maxMoveCards, (players[playerDefenseNum].pack.numCards - (tablePack.numCards - tablePackFool.numDefCards))), (maxMoveCards - tablePack.numCards));
            if (numMax == 0) return false;

            //сразу по активу
            for (int i = 0; i < tablePack.numCards; i++) {
                if (tablePack.cards[i].GetPower() == card.GetPower()) return true;
            }

            //по пассиву
            for (int i = 0; i < tablePackFool.numDefCards; i++) {
                if (tablePackFool.defenseCards[i].GetPower() == card.GetPower())
                    return true;
            }

        } else {
            // A shift comes first: it needs a card that CheckCanTurn accepts, and the next
            // defender must hold more cards than the attack row. lastFindTurnMove records whether
            // this test passed.
            if ((gameFoolWithTurn) && (cPlayerComputerFool.CheckCanTurn(tablePackFool, card, this)) && (canTurn)) {
                int nextTurnPlayer;
                if (g2x2)
                    nextTurnPlayer = NextPlayerDefense2x2();
                else
                    nextTurnPlayer = NextPlayerHaveCard();
                if ((nextTurnPlayer == playerHand) || (nextTurnPlayer < 0))
                    lastFindTurnMove = false;
                else
                    lastFindTurnMove = players[nextTurnPlayer].pack.numCards > tablePackFool.numCards;
                if (lastFindTurnMove) {
                    return true;
                }
            }
            // Otherwise the card must beat the first uncovered attack card: same suit with a
            // smaller power, or a trump on a non-trump. With foolJapan, an attack card of suit 0
            // cannot be covered by a card of another suit, even a trump.
            cCard defCard = tablePackFool.GetDefenseCard();
            if (defCard != null) {
                if (defCard.GetSuit() == card.GetSuit())
                    return defCard.GetPower() > card.GetPower();

                if (gdxGame.settings.foolAgreed.foolJapan) {
                    if (defCard.GetSuit() == 0) return false;
                    //является козырной?
                    return card.GetSuit() == this.trumpSuit;
                } else
                    return card.GetSuit() == this.trumpSuit;

            }
        }
        return moveLegal;
    }

    /**
     * The same cover test against a given card, without the shift and foolJapan cases; a null card
     * gives false.
     */
    boolean CheckPlayerCard(cCard card, cCard defCard) {
        boolean moveLegal = false;
        if (defCard != null) {
            if (defCard.GetSuit() == card.GetSuit()) {
                return defCard.GetPower() > card.GetPower();
            } else
                moveLegal = card.GetSuit() == trumpSuit;
        }
        return moveLegal;
    }

    @Override
    public boolean CheckPlayerCard(cCard card) {
        lastFindTurnMove = false;
        if (playerDefenseNum != playerHand)
            return CheckPlayerCard(card, true);
        else
            return CheckPlayerCard(card, false);
    }

    //получить значение на добавленное место из-за изменения активного места (pack)
    int GetNumPrefAdd(cTableDefensePack pack, int place, int numRang) {
        int res = 0;
        for (int i = 0; i < numRang; i++) {
            if (pack.defPosition[i] < place) res++;
        }
        return res;
    }

    /**
     * Builds one draw order in which each covering card follows the attack card it covers. Each
     * covering card is inserted after its attack slot, shifted by the earlier inserts at lower
     * slots. With attacks A0 A1 A2, D0 on slot 0 then D1 on slot 2, D0 goes to index 1 (A0 D0 A1
     * A2). D1 then gets one earlier insert and goes to index 4, giving A0 D0 A1 A2 D1.
     */
    @Override
    void DrawTable() {
        cCard checked = tablePackFool.checkedCard;
        numTempCards = tablePackFool.numCards;

        System.arraycopy(tablePackFool.cards, 0, tmpPack, 0, tablePackFool.numCards);

        //потом добавляем сразу на свое необходимое место
        for (int i = 0; i < tablePackFool.numDefCards; i++) {
            int numPlaceAdd = GetNumPrefAdd(tablePackFool, tablePackFool.defPosition[i], i); //число предыдущих добавлений
            System.arraycopy(tmpPack, tablePackFool.defPosition[i] + numPlaceAdd + 1, tmpPack, tablePackFool.defPosition[i] + numPlaceAdd + 2, numTempCards + 1);
            numTempCards++;
            tmpPack[tablePackFool.defPosition[i] + numPlaceAdd + 1] = tablePackFool.defenseCards[i];
        }
        DrawPack(tmpPack, numTempCards, true);
    }

    /**
     * The human counts as the winner when the recorded loser is another seat. Seat 0 and -1 (draw,
     * or reset after a championship loss) both give false.
     */
    @Override
    boolean isPlayerWinner() {
        return lastFool > 0;
    }

    @Override
    cStatistic getStatisticClass() {
        return new cFoolStatistic();
    }

    /**
     * Applies a remote player's cards. A pass (2) from a seat that has not given up becomes 1
     * while uncovered cards remain, and that type is returned. Attackers' cards join the attack
     * row. The defender's cards go into the cover slot sent with them, except for a shift (4),
     * which adds them as attack cards. It returns 0 as soon as a listed card is not found in the
     * mover's hand.
     */
    int NetworkPlayerMove(cSocketMessage.PlayerMoveMessage msg) {
        byte move = msg.typeMove;
        if ((msg.typeMove == 2) && (!cantDef))
            if (tablePack.numCards > tablePackFool.numDefCards)
                msg.typeMove = 1;
        byte move1 = msg.typeMove;
        byte move2 = msg.typeMove;

        for (int i = 0; i < msg.numCards; i++) {
            cCard card = players[playerHand].pack.TakeCard(msg.cards[i].suit, msg.cards[i].power);
            if (card == null) return 0;
            card.turned = false;

            if (playerHand != playerDefenseNum)
                tablePack.AddCard(card);
            else {
                if (msg.typeMove == 4)
                    tablePack.AddCard(card);
                else
                    tablePackFool.AddDefenseCardInPlace(card, msg.cards[i].pos);
            }

            gdxGame.playSound(gdxGame.assets.moveCardSound);
        }
        return msg.typeMove;
    }

    /**
     * Copies the last move of the bot in playerHand into moveMsg.
     */
    void AddCardsToMessage() {
        AddCardsToMessage((cPlayerComputerFool) players[playerHand]);
    }

    /**
     * Attack cards are sent with slot 0. Defence cards are already on the table, so their slots
     * are the last numLastMove cover indices: with numDefCards 3 and two new cards, they get slots
     * 1 and 2. numLastMove is cleared so the same cards are not sent twice.
     */
    void AddCardsToMessage(cPlayerComputerFool player) {
        if (playerHand != playerDefenseNum) {
            for (int i = 0; i < player.numLastMove; i++) {
                moveMsg.AddCard((byte) player.lastMove[i].GetSuit(), (byte) player.lastMove[i].GetPower(), 0);
            }
            player.numLastMove = 0;
        } else {
            int numCards = tablePackFool.numDefCards - player.numLastMove;
            for (int i = 0; i < player.numLastMove; i++) {
                moveMsg.AddCard((byte) player.lastMove[i].GetSuit(), (byte) player.lastMove[i].GetPower(), numCards + i);
            }
            player.numLastMove = 0;
        }
    }

    //найти следующего защищающегося в 2х2 при переводе
    public int NextPlayerDefense2x2() {
        int cur = prevHand;
        if (playerHand != playerDefenseNum)
            cur = playerHand;
        int opponent = cur + 2; //напарник, то бишь сосед в 2х2
        if (opponent >= 4) opponent -= 4;
        if (players[opponent].pack.numCards > 0) return opponent;
        else
            return cur;
    }

    /**
     * Finds the first seat after the start that holds cards and is not playerHand; in team mode it
     * also skips playerHand's partner. Outside team mode the search starts at playerHand + 1. In
     * team mode it starts at prevHand + 2, wrapping at 4: prevHand 1 gives seat 3 first. It
     * returns -1 if nobody qualifies.
     */
    public int NextPlayerHaveCard() {
        int opponent = -1;

        if (g2x2) {
            opponent = playerHand + 2;
            if (opponent >= 4) opponent -= 4;
        }

        int cur = playerHand;
        //следующий от него (следующий после)
        if (g2x2) {
            cur = prevHand + 1;
            if (cur >= 4) cur -= 4;
        }
        cur++;
        //и возвращаемся в самое начало, определив нового первого
        if (cur >= players.length)
            cur = 0;

        int next = -1;
        for (int i = 0; i < players.length; i++) {
            if (g2x2 ? ((players[cur].pack.numCards > 0) && (cur != playerHand) && (cur != opponent)) : ((players[cur].pack.numCards > 0)
                    && (cur != playerHand))) {
                next = cur;
                break;
            }
            cur++;
            if (cur >= players.length) cur = 0;
        }
        return next;
    }


    /**
     * Handles every move result. From the defender: 1 is a finished cover, 3 sets cantDef, 4
     * shifts the attack. From an attacker: 1 hands the move to the defender and 2 counts a pass.
     */
    @Override
    void OnGameMove(int gameResult) {
        // Bot moves are copied into moveMsg here; the human's cards were added to moveMsg as they
        // were played.
        if ((NeedSendMessage()) && (playerHand > 0)) {
            AddCardsToMessage();
        }
        SendMoveMessage((byte) gameResult);

        // In internet games, a WinMessage is sent when the human empties the hand after the stock
        // is gone and, in team mode, seat 2 has no cards either.
        if ((playerHand == 0) && (gdxGame.settings.internetGame) && (mainPack.numCards == 0)) {
            boolean win = true;
            if ((g2x2) && (players[2].pack.numCards > 0)) win = false;
            if ((playerPack.numCards == 0) && (win)) {
                boolean firstWin = true;
                if (!gameOver)
                    for (int i = 1; i < players.length; i++) {
                        if (players[i].pack.numCards > 0) {
                            firstWin = false;
                            break;
                        }
                    }
                cSocketMessage.WinMessage winMsg = new cSocketMessage.WinMessage();
                winMsg.rating = 7011;
                SendMessage(winMsg);
            }
        }

        // A seat that empties its hand after the stock ran out is out of this game. playerOver
        // keeps numPlayersInGame from dropping twice for it.
        if ((mainPack.numCards == 0) && (players[playerHand].pack.numCards == 0) && !playerOver[playerHand]) {
            numPlayersInGame--;
            playerOver[playerHand] = true;
        }


        if (playerHand == playerDefenseNum) {  //кто-то берет
            if (gameResult == 1) { //не следующий, который может его перекинуть, а сам берущий
                // When the defender covered with its last card and only one seat is still counted,
                // the search from the defender's seat finds the seat still holding cards, and that
                // seat loses.
                if ((numPlayersInGame == 1) && (players[playerDefenseNum].pack.numCards == 0)) {  //если остался 1 с картами
                    int defInd = playerDefenseNum;
                    for (byte i = 0; i < NUM_PLAYERS; i++) {
                        if (players[defInd].pack.numCards > 0) { //победил не взявший
                            PlayerLost(defInd, 7008);
                            return;
                        }
                        defInd++;
                        if (defInd >= NUM_PLAYERS) defInd = 0;
                    }

                }
                numEndAttack = 0;
                // Once every attack card is covered, the move goes to the next seat that may add.
                // If nobody can, the round closes as a successful defence.
                if (tablePack.numCards == tablePackFool.numDefCards)
                    if (!CalcNextPlayerAttack(prevHand - 1))   //минус один, чтобы начиналось с первого живого не берущего
                        needEndRound = true;
            } else if (gameResult == 3) {
                cantDef = true;
                if (numPlayersInGame == 1) { //больше играть не с кем
                    PlayerLost(playerDefenseNum, 7010);
                    return;
                }
                if (!CalcNextPlayerAttack(prevHand - 1)) //если некого пинать
                    needEndRound = true;
            } else if (gameResult == 4) {
                // Shift: the next seat with cards becomes defender, and the shifter becomes
                // prevHand and the round opener. If that new defender is the only seat left with
                // cards, it loses unless it can finish by covering exactly the open cards and
                // draws are allowed.
                playerDefenseNum = NextPlayerHaveCard();
                numEndAttack = 0;
                prevHand = playerHand;
                firstMove = playerHand;
                playerFirstMoveInround = playerHand;
                SetPlayerHand(playerDefenseNum);
                if (numPlayersInGame == 1) {  //если остался 1 с картами
                    int numCardsToMe = tablePackFool.numCards - tablePackFool.numDefCards;
                    if ((players[playerDefenseNum].pack.numCards > numCardsToMe) || (!gdxGame.settings.foolAgreed.canDraw)) {
                        PlayerLost(playerDefenseNum, 7009);
                        return;
                    }
                }
            }
        } else {
            // In team mode the attacking side has run out when the mover and its partner both hold
            // no cards. The defender then loses unless it holds no more cards than the uncovered
            // ones, its partner is empty and canDraw is set.
            if (g2x2) {
                int opponent = playerHand + 2;
                if (opponent >= 4) opponent -= 4;
                int defOpp = playerDefenseNum + 2;
                if (defOpp >= 4) defOpp -= 4;

                if ((players[playerHand].pack.numCards == 0) && (players[opponent].pack.numCards == 0)) {
                    int numCardsToMe = tablePackFool.numCards - tablePackFool.numDefCards;
                    if ((players[playerDefenseNum].pack.numCards > numCardsToMe) ||
                            (players[defOpp].pack.numCards > 0) || (!gdxGame.settings.foolAgreed.canDraw)) {
                        PlayerLost(playerDefenseNum, 7011);
                        return;
                    }
                }
            } else if (numPlayersInGame == 1) {  //если остался 1 с картами
                int numCardsToMe = tablePackFool.numCards - tablePackFool.numDefCards;
                if ((players[playerDefenseNum].pack.numCards > numCardsToMe) || (!gdxGame.settings.foolAgreed.canDraw)) {
                    PlayerLost(playerDefenseNum, 7012);
                    return;
                }
            }

            // An attacker's card hands the move to the defender, unless the defender has given up;
            // attackers then keep adding in turn.
            if (gameResult == 1) {
                if (!cantDef) {
                    numEndAttack = 0;

                    prevHand = playerHand;
                    SetPlayerHand(playerDefenseNum);
                }
            } else if (gameResult == 2) {
                numEndAttack++;
                endAttak = true;

                if (g2x2) {
                    if (numEndAttack >= 3) //если уже 3 штуки сказали больше нет, то закончить раунд (1 не успевают - его взяли)
                        needEndRound = true;
                    else if (!CalcNextPlayerAttack(playerHand))
                        needEndRound = true;
                } else {
                    // For example, with four seats still in play, the round closes after three
                    // passes in a row.
                    if (numEndAttack >= numPlayersInGame - 1)  //конец атаки, когда остался 1 неотбивший (не недокидовший)
                        needEndRound = true;
                    else if (!CalcNextPlayerAttack(playerHand))
                        needEndRound = true;
                }
            }
        }

        ConstructPlayerPack(needEndRound);

        // Sets the pause before the next move, doubled when the round is closing. With dropTap it
        // is multiplied again, five times online and a million times offline, so the round waits
        // while RenderHint shows the continue hint.
        if ((onlineGame) || (playerHand != 0) || (needEndRound)) {
            pauseTime = pauseTimeValue;
            if (needEndRound) {
                pauseTime *= 2;
                if (gdxGame.curGameSettings.dropTap) {
                    if (onlineGame)
                        pauseTime *= 5f;
                    else
                        pauseTime *= 1000000f;
                }
            }

        } else {
            // The human is on move but has nothing playable, so the move is made at once: 3 when
            // defending, 2 when attacking, the same values CheckClickButton returns.
            if (!playerCanMove) {
                if (playerDefenseNum == 0)
                    playerNetMove = 3;
                else
                    playerNetMove = 2;
                GameMove(0f);
            }
        }
    }

    //может ли еще бросить карты атакующий
    boolean CanAttack() {
        return (tablePack.numCards != maxMoveCards) && (tablePack.numCards - tablePackFool.numDefCards < players[playerDefenseNum].pack.numCards);
    }

    /**
     * When no card fits, numEndAttack is set to players.length - 1 and false is returned.
     * Otherwise the move goes to the next eligible attacker after player, who is recorded as
     * prevHand.
     */
    boolean CalcNextPlayerAttack(int player) {
        if (!CanAttack()) {
            numEndAttack = players.length - 1;
            return false;
        }
        int current = GetNextAttackPlayer(player);
        if (current < 0) return false;
        SetPlayerHand(current);
        prevHand = current;
        return true;

    }

    /**
     * Nearest seat before player that held cards at the last refill. If none is found, the value
     * left after a full lap is returned.
     */
    int GetPrevHaveCard(int player) {
        int cur = player - 1;
        if (cur < 0) cur = NUM_PLAYERS - 1;

        for (int i = 0; i < NUM_PLAYERS; i++) {
            if (startRoundNumCards[cur] > 0) {
                return cur;
            }
            cur--;
            if (cur < 0) cur = NUM_PLAYERS - 1;
        }
        return cur;
    }

    /**
     * Nearest seat after player that held cards at the last refill, with the same lap rule as
     * GetPrevHaveCard.
     */
    int GetNextHaveCard(int player) {
        int cur = player + 1;
        if (cur >= NUM_PLAYERS) cur = 0;

        for (int i = 0; i < NUM_PLAYERS; i++) {
            if (startRoundNumCards[cur] > 0) {
                return cur;
            }
            cur++;
            if (cur >= NUM_PLAYERS) cur = 0;
        }

        return cur;
    }

    /**
     * With foolSosedMove, four or more seats and no team mode, only the two neighbours of the
     * defender may add cards. With five seats and defender 2, those are seats 1 and 3, provided
     * they held cards at the last refill.
     */
    boolean CheckCanAttack(int player) {
        if (NUM_PLAYERS < 4) return true;
        if (g2x2) return true; //в игре 2х2 всегда можно добавлять
        if (gdxGame.settings.foolAgreed.foolSosedMove)
            return ((player == GetPrevHaveCard(playerDefenseNum)) || player == GetNextHaveCard(playerDefenseNum));
        else
            return true;
    }

    /**
     * Searches from cur + 1 for the first seat that holds cards, is not the defender or the
     * defender's partner, and passes CheckCanAttack; it returns -1 if none does. With
     * foolOneRoundAdd it returns -1 once a pass has happened and the search reaches the round
     * opener.
     */
    int GetNextAttackPlayer(int cur) {
        cur++;
        if (cur >= players.length) cur = 0;
        int next = -1;
        int opponent = -1;

        if (g2x2) {
            opponent = playerDefenseNum + 2;
            if (opponent >= 4) opponent -= 4;
        }

        for (int i = 0; i < players.length; i++) {
            if (gdxGame.settings.foolAgreed.foolOneRoundAdd)
                if ((playerFirstMoveInround == cur) && (endAttak)) return -1;

            if ((CheckCanAttack(cur)) && (players[cur].pack.numCards > 0) && (cur != playerDefenseNum) && (cur != opponent)) {
                next = cur;
                break;
            }
            cur++;
            if (cur >= players.length) cur = 0;
        }

        return next;
    }

    /**
     * Plays the human's hand with a temporary bot built on playerPack; while a redeal question is
     * open, it answers that question instead. Online, the bot's chosen cards are copied into
     * moveMsg.
     */
    @Override
    int AutoMove() {
        cPlayerComputerFool player = new cPlayerComputerFool(playerPack, this);
        if (isRedealWait())
            return player.RedealAnswer();
        int move = player.Attack();
        if (onlineGame) {
            AddCardsToMessage(player);
        }
        return move;
    }


    /**
     * All three wide buttons share one place, so the bounds of bitoSprite stand for whichever
     * button is showing. It returns 2 for an attacker and 3 for the defender, but only once the
     * first table card has stopped moving (GetMoveTime 0). It returns 0 while stopPushButton is
     * set.
     */
    int CheckClickButton(Vector2 click) {
        if (stopPushButton) return 0;
        if (bitoSprite.getBoundingRectangle().contains(click)) {
            playerPack.UncheckCard();
            tablePackFool.UncheckCard();
            if (tablePack.numCards > 0) {
                timeToNextHand = 0f;
                gdxGame.playSound(gdxGame.assets.clickSound);
                if ((tablePack.numCards > 0) && (tablePack.cards[0].GetMoveTime() == 0f)) {
                    stopPushButton = true;
                    if (playerDefenseNum != playerHand)
                        return 2;
                    else
                        return 3;
                }
            }
        }
        return 0;
    }

    /**
     * Shift bookkeeping: the next seat with cards becomes defender, and the shifter becomes
     * prevHand and round opener. It must run before the shifting card is placed, because
     * playerDefenseNum then no longer points at the human and AddCardToTable adds the card to the
     * attack row.
     */
    void TurnMove() {
        playerDefenseNum = NextPlayerHaveCard();
        prevHand = playerHand;
        firstMove = playerHand;
        playerFirstMoveInround = playerHand;
        endAttak = false;
    }


    /**
     * Places a card the human played. As defender, before anything is covered, a card equal in
     * power to the first attack card may shift the attack. A non-trump shifts at once when the
     * next seat can take one more card. A trump of that power could also cover, so the card is
     * kept in lastTurnCard and shiftingList asks which to do.
     */
    @Override
    void AddCardToTable(cCard card) {
        boolean addMove = false;
        if (playerDefenseNum == 0)
            addMove = true;

        //веду не на отбивки, а на упреждение?
        if ((addMove) && (canTurn) && (gameFoolWithTurn) && (tablePackFool.numDefCards == 0) && (lastTurnCard == null) && (card.GetPower() == tablePack.cards[0].GetPower())) {
            if (card.GetSuit() == trumpSuit) //если козырь
            {
                int playerNext;
                if (g2x2)
                    playerNext = NextPlayerDefense2x2();
                else
                    playerNext = NextPlayerHaveCard();
                if ((playerNext != playerHand) && (playerNext > 0)) { //только для бота свой ход
                    if (players[playerNext].pack.numCards > tablePackFool.numCards) {
                        lastTurnCard = card;
                        if (!shiftingList.isVisible())
                            shiftingList.show();
                        waitShifting = true;
                        return;
                    }
                }
            } else { //неважно, какой раунд(2х2 или нет)
                // The seat after the human that holds cards must have at least one card more than
                // the attack row for the shift to go ahead.
                int playerNext = GetNextPlayer(0);
                if (players[playerNext].pack.numCards >= tablePackFool.numCards + 1) {
                    moveMsg.typeMove = 4;
                    TurnMove();
                    addMove = false;
                }
            }
        }

        // A cover goes into the next defence slot, and the message records the current numDefCards
        // as its slot. When every attack card is covered, the cover is sent straight away as
        // result 1.
        if (addMove) {
            moveMsg.AddCard((byte) card.GetSuit(), (byte) card.GetPower(), tablePackFool.numDefCards);
            tablePackFool.AddDefenseCardInPlace(card, tablePackFool.GetDefenseCardNum());
            if (tablePackFool.numCards == tablePackFool.numDefCards) {
                ConstructPlayerPack(true);
                playerNetMove = 1;
                GameMove(0f);
            } else
                ConstructPlayerPack(false);
        } else {
            // Attack cards, shift cards included, join the attack row. The move passes on after
            // timeToNextHand: 2 s while nothing is covered and shifting is on, otherwise 1 s, so
            // more cards can be added before it runs out.
            moveMsg.AddCard((byte) card.GetSuit(), (byte) card.GetPower(), tablePack.numCards);
            tablePackFool.AddCard(card);
            ConstructPlayerPack(false);

            if ((gameFoolWithTurn) && (tablePackFool.numDefCards == 0))
                timeToNextHand = 2f;
            else
                timeToNextHand = 1f; //время до того, как ход передается следущему
        }
    }

    /**
     * Dragging a card as attacker restarts the countdown, so the move does not pass on while the
     * player is still choosing.
     */
    @Override
    void OnDragCard() {
        if ((playerDefenseNum != 0) && (timeToNextHand > 0)) {
            if ((gameFoolWithTurn) && (tablePackFool.numDefCards == 0))
                timeToNextHand = 2f;
            else
                timeToNextHand = 1f; //время до того, как ход передается следущему
        }
    }

    /**
     * In drag mode, touches the base class did not use may hit the sort corner or the action
     * button. The sort corner cycles foolSortSuits through 0, 1 and 2, re-sorts the hand, and
     * saves the setting when offline.
     */
    @Override
    boolean ClickSpecialPlace(Vector2 touch) {
        boolean result = super.ClickSpecialPlace(touch);
        if ((!result) && (gdxGame.curGameSettings.dragMove) && (startGameRound) && (!gameOver)) {
            if (OverlapTester.pointInRectangle(new Rectangle(0, 0, sortButtonSize.x, sortButtonSize.y), touch)) {
                gdxGame.playSound(gdxGame.assets.clickSound);
                gdxGame.settings.foolSortSuits++;
                if (gdxGame.settings.foolSortSuits >= 3)
                    gdxGame.settings.foolSortSuits = 0;

                playerPack.SortPack();
                playerPack.CreateCardsPositions(0);
                ConstructPlayerPack(false);
                if (!onlineGame) gdxGame.settings.save();
            } else {
                // The action button counts only when it is shown: for the defender while uncovered
                // cards remain, for an attacker once the defender gave up or every card is
                // covered.
                if ((playerHand == 0) && (!needEndRound)) {
                    boolean canRenderButtons = false;
                    if (playerDefenseNum == 0) {
                        //кнопку показываем только если есть отбиваемые или добавляемые (на больший пас) карты
                        //, так как если у карты, по которой ходим, нет пары, то удобно переключить на другого игрока
                        if (tablePackFool.numCards > tablePackFool.numDefCards)
                            canRenderButtons = true;
                    } else {
                        if ((cantDef) || (tablePackFool.numCards == tablePackFool.numDefCards))
                            canRenderButtons = true;
                    }
                    if (canRenderButtons) {
                        playerNetMove = CheckClickButton(touch);
                        if (playerNetMove != 0) {
                            GameMove(0f);
                            result = true;
                        }
                    }
                }
            }
        }
        return result;
    }


    /**
     * Tap mode: with singleTapMove, a playable card is played on the first tap. Otherwise the
     * first tap raises a card and a second tap on the same card plays it, or lowers it if it is
     * not playable. Raising a card as attacker restarts the countdown.
     */
    @Override
    void OnTouchDownPlayerMove(Vector2 touch) {
        if (startGameRound) {
            if (!gdxGame.curGameSettings.dragMove) {
                cCard card = ClickOnCardIgnoreCanMove(playerPack, touch);
                if (card != null) {
                    if (gdxGame.curGameSettings.singleTapMove) {
                        if (CanMoveCard(card)) {
                            playerPack.checkedCard = null;
                            playerPack.RemoveCard(card);
                            gdxGame.playSound(gdxGame.assets.moveCardSound);
                            AddCardToTable(card);
                        }
                        return;
                    } else if (card == playerPack.checkedCard) {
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
                        if ((playerDefenseNum != 0) && (timeToNextHand > 0)) {
                            if ((gameFoolWithTurn) && (tablePackFool.numDefCards == 0))
                                timeToNextHand = 2f;
                            else
                                timeToNextHand = 1f; //время до того, как ход передается следущему
                        }
                    }
                } else {
                    // A tap on empty space lowers the raised card and may press the action button,
                    // under the same visibility rules as in drag mode.
                    if (!needEndRound) {
                        playerPack.UncheckCard();
                        playerPack.CreateCardsPositions();
                        boolean canRenderButtons = false;

                        if (playerDefenseNum == 0) {
                            //кнопку показываем только если есть отбиваемые или добавляемые (на больший пас) карты
                            //, так как если у карты, по которой ходим, нет пары, то удобно переключить на другого игрока
                            if (tablePackFool.numCards > tablePackFool.numDefCards)
                                canRenderButtons = true;
                        } else {
                            if ((cantDef) || (tablePackFool.numCards == tablePackFool.numDefCards))
                                canRenderButtons = true;
                        }
                        if (canRenderButtons) {
                            playerNetMove = CheckClickButton(touch);
                            if (playerNetMove != 0)
                                GameMove(0f);
                        }
                    }
                }
            }

            // The sort corner is checked here in every input mode, after the card and button
            // handling above.
            if (OverlapTester.pointInRectangle(new Rectangle(0, 0, sortButtonSize.x, sortButtonSize.y), touch)) {
                gdxGame.playSound(gdxGame.assets.clickSound);
                gdxGame.settings.foolSortSuits++;
                if (gdxGame.settings.foolSortSuits >= 3)
                    gdxGame.settings.foolSortSuits = 0;

                playerPack.SortPack();
                playerPack.CreateCardsPositions(0);
                ConstructPlayerPack(false);
                if (!onlineGame) gdxGame.settings.save();
            }
        }
    }

    @Override
    void OnEndRound() {
        super.OnEndRound();
    }


    /**
     * Tops a hand up to numCards from the end of mainPack, never taking more than the stock holds.
     * For example, numCards 6, hand 4 and stock 1 give one card. Cards are face down when turn is
     * set, unless globalturnedCards shows every card.
     */
    void DealCards(cCardPack pack, boolean turn, int numCards) {
        int maxCards = Math.min(numCards, mainPack.numCards);
        int cardsToHand = Math.max(0, numCards - pack.numCards);
        maxCards = Math.min(maxCards, cardsToHand);
        for (int i = 0; i < maxCards; i++) {
            cCard card = mainPack.TakeLastCard(false);
            card.turned = turn;

            if (globalturnedCards) card.turned = false;
            pack.AddCard(card);
        }
    }

    /**
     * Same refill with a fixed target of six cards.
     */
    void DealCards(cCardPack pack, boolean turn) {
        int maxCards = Math.min(6, mainPack.numCards);
        int cardsToHand = 6 - pack.numCards;
        maxCards = Math.min(maxCards, cardsToHand);
        for (int i = 0; i < maxCards; i++) {
            cCard card = mainPack.TakeLastCard(false);
            card.turned = turn;

            if (globalturnedCards) card.turned = false;
            pack.AddCard(card);
        }
    }

    /**
     * Smallest hand size once planned bonus cards are counted, starting from 100. Eliminated seats
     * are included in the scan.
     */
    int CalcMinimumCards(int[] bonusCards) {
        int minCard = 100;
        for (int i = 0; i < players.length; i++) {
            if ((players[i].pack.numCards + bonusCards[i]) < minCard)
                minCard = players[i].pack.numCards + bonusCards[i];
        }
        return minCard;
    }

    /**
     * Plans a short stock when total need exceeds it. The seat before the defender gets one card
     * first if it is below six. Each remaining card then goes to the first seat, from the one
     * after the defender, whose planned size equals the current minimum and is under six. The plan
     * is returned only if every stock card was placed; otherwise every entry stays 6.
     */
    int[] CalcMaxHaveCards() {
        int nextPlayer = playerDefenseNum + 1;
        if (nextPlayer >= NUM_PLAYERS) nextPlayer = 0;
        int prevPlayer = playerDefenseNum - 1;
        if (prevPlayer < 0) prevPlayer = NUM_PLAYERS - 1;

        if (bChampionship)
            prevPlayer = GetPrevPlayer(playerDefenseNum);

        int[] maxHaveCards = new int[]{6, 6, 6, 6, 6, 6, 6, 6, 6, 6};

        int[] bonusCards = new int[NUM_PLAYERS];
        int needCards = 0;
        for (int i = 0; i < players.length; i++) {
            if (players[i].pack.numCards < 6)
                if (!playerLost[i]) {
                    needCards += (6 - players[i].pack.numCards);
                }
        }
        if (needCards > mainPack.numCards) {
            int numAdded;
            if (players[prevPlayer].pack.numCards < 6) {
                numAdded = 1;
                bonusCards[prevPlayer]++;
            } else {
                numAdded = 0;
            }

            int numToAdd = mainPack.numCards - numAdded;
            for (int i = 0; i < numToAdd; i++) {
                int minValue = CalcMinimumCards(bonusCards);
                int cur = nextPlayer;
                for (int player = 0; player < players.length; player++) {
                    if (!playerLost[cur])
                        if (((players[cur].pack.numCards + bonusCards[cur]) <= minValue) && ((players[cur].pack.numCards + bonusCards[cur]) < 6)) {
                            bonusCards[cur]++;
                            numAdded++;
                            break;
                        }
                    cur++;
                    if (cur >= players.length) cur = 0;
                }
            }

            if (numAdded == mainPack.numCards) {
                for (int i = 0; i < players.length; i++) {
                    if (!playerLost[i])
                        maxHaveCards[i] = players[i].pack.numCards + bonusCards[i];
                    else
                        maxHaveCards[i] = 0;
                }
            }
        }

        return maxHaveCards;
    }


    /**
     * Total cards the seats still in play need to reach six. Hands of 4, 6 and 3 give 2 + 0 + 3 =
     * 5.
     */
    int CalcNeedCards() {
        int needCards = 0;
        for (int i = 0; i < players.length; i++) {
            if (!playerLost[i]) {
                int bonus = 6 - players[i].pack.numCards;
                if (bonus > 0)
                    needCards += bonus;
            }
        }
        return needCards;
    }


    /**
     * Refills after a round, starting with the seat before the defender and moving forward; the
     * defender draws last. With foolLastCardsForAll and a stock smaller than the total need,
     * DealCardsEquals spreads the remaining cards evenly instead.
     */
    void DealCards() {
        int prevPlayer = playerDefenseNum - 1;
        if (prevPlayer < 0) prevPlayer = players.length - 1;

        int[] maxCards = new int[]{6, 6, 6, 6, 6, 6, 6, 6, 6, 6};
        int maxNeeds = CalcNeedCards();
        if ((gdxGame.settings.foolAgreed.foolLastCardsForAll) && (mainPack.numCards > 0) && (mainPack.numCards < maxNeeds)) {
            DealCardsEquals(prevPlayer);
        } else {
            int cur = prevPlayer;
            for (int i = 0; i < players.length; i++) {
                if ((cur != playerDefenseNum) && (!playerLost[cur]))
                    DealCards(players[cur].pack, cur > 0, maxCards[cur]);
                cur++;
                if (cur >= players.length) cur = 0;
            }
            //защищавшийся добирает последним
            DealCards(players[playerDefenseNum].pack, playerDefenseNum > 0, maxCards[playerDefenseNum]);
        }
        pauseTime = pauseTimeValue;

        //запоминаем, сколько и кто набрал карт
        startRoundNumCards = new int[NUM_PLAYERS];
        for (int i = 0; i < NUM_PLAYERS; i++)
            startRoundNumCards[i] = players[i].pack.numCards;

        mainPackAddText = Integer.toString(mainPack.numCards);
        // Once fewer than two stock cards remain, trumpSuit switches to trumpSuitFuture. They
        // differ only when the hidden-trump option took the trump from the second card, so the
        // human's hand is re-sorted.
        if (mainPack.numCards < 2) {
            trumpSuit = trumpSuitFuture;
            playerPack.SetSuitTrump(trumpSuit);
            playerPack.SortPack();
            playerPack.CreateCardsPositions();
        }
    }

    /**
     * Moves every attack card and then every covering card to freePack, face down unless
     * globalturnedCards is set, and then refills hands. DealCards reads playerDefenseNum, so this
     * must run before NextPlayerMove changes the defender.
     */
    void Bito() {
        int numTable = tablePack.numCards;
        int numPass = tablePackFool.numDefCards;

        for (int i = 0; i < numTable; i++) {
            cCard card = tablePack.TakeLastCard(false);
            card.turned = !globalturnedCards;
            freePack.AddCard(card);
            gdxGame.playSound(gdxGame.assets.dealSound);
        }
        for (int i = 0; i < numPass; i++) {
            cCard card = tablePackFool.TakeLastDefenseCard();
            card.turned = !globalturnedCards;
            freePack.AddCard(card);
            gdxGame.playSound(gdxGame.assets.dealSound);
        }
        DealCards();
    }

    /**
     * The defender takes every attack card and every covering card. The cards are turned face down
     * when the defender's typePlayer is not 0, unless globalturnedCards shows all cards. Hands are
     * then refilled while playerDefenseNum still names the taker.
     */
    void TakeTableCards() {
        int numTable = tablePack.numCards;
        int numPass = tablePackFool.numDefCards;

        cCardPack pack = players[playerDefenseNum].pack;

        for (int i = 0; i < numTable; i++) {
            cCard card = tablePack.TakeLastCard(false);
            card.turned = (players[playerDefenseNum].typePlayer != 0);
            if (globalturnedCards)
                card.turned = false;
            pack.AddCard(card);
            gdxGame.playSound(gdxGame.assets.dealSound);
        }
        for (int i = 0; i < numPass; i++) {
            cCard card = tablePackFool.TakeLastDefenseCard();
            card.turned = (players[playerDefenseNum].typePlayer != 0);
            if (globalturnedCards) card.turned = false;
            pack.AddCard(card);
            gdxGame.playSound(gdxGame.assets.dealSound);
        }
        DealCards();
    }

    /**
     * From player forward, the first seat holding cards. In team mode only player or its partner
     * qualifies, so the result is -1 when both are empty.
     */
    int GetCurrentPlayer(int player) {
        int opponent;
        opponent = -1;
        if (g2x2) {
            opponent = player + 2;
            if (opponent >= 4) opponent -= 4;
        }

        int cur = player;
        int current = -1;
        for (int i = 0; i < players.length; i++) {
            if (g2x2 ? ((players[cur].pack.numCards > 0) && ((cur == player) || (cur == opponent))) : (players[cur].pack.numCards > 0)) {
                current = cur;
                break;
            }
            cur++;
            if (cur >= players.length) cur = 0;
        }
        return current;
    }

    /**
     * Ends the game with player as loser and does nothing if the game is already over. In team
     * mode seats 2 and 3 score on rows 0 and 1, so a loss by seat 3 adds to points[1]. playerWin
     * is 0 when the loser is not seat 0 (team 0 in team mode) and 1 otherwise.
     */
    void PlayerLost(int player, int res) {
        if (gameOver) {
            return;
        }

        lastFool = player;

        //в игре 2х2 очки считаются на команду
        if (g2x2)
            if (player > 1) player -= 2;
        if (player > 0) {
            playerWin = 0;
        } else
            playerWin = 1;

        points[player]++;
        if ((listPointsLabels != null) && (!bChampionship))
            listPointsLabels[player].setText(String.valueOf(points[player]));
        if (player > 0)
            OnGameOver(0, res);
        else
            OnGameOver(1, res);
        // In championship the loser is marked out and shown in red. lastFool is reset to -1, so
        // the next game uses the weakest-trump opener search.
        if (bChampionship) {
            playerLost[lastFool] = true;
            if (playerNames != null)
                playerNames[lastFool].setColor(Color.RED);
            lastFool = -1;
            numPlayersInChampionship--;
            SetRoundOver();
        }

        gameOver = true;
        // Offline, the save also writes the score, because points can refer to
        // settings.foolRecords[0].
        if (!onlineGame) gdxGame.settings.save();
        pauseTime = 2f;
    }


    //переход хода на следующего
    void NextPlayerMove(boolean attack) {
        playerHand = -1;
        int startPlayer = playerDefenseNum;
        if (attack) {
            SetPlayerHand(GetCurrentPlayer(startPlayer));
        } else {
            int cur = startPlayer;

            if (g2x2)
                if (firstMove >= 0) {
                    cur = firstMove + 1;
                    if (cur >= 4) cur -= 4;
                }

            SetPlayerHand(GetNextPlayer(cur));
        }

        // No seat found to attack. In team mode the first seat from the old defender that still
        // holds cards loses. Otherwise nobody has cards and the game ends drawn.
        if (playerHand < 0) {
            int defHand = startPlayer;
            if (g2x2) {
                for (int i = 0; i < players.length; i++) {
                    if (players[defHand].pack.numCards > 0) {
                        PlayerLost(defHand, 7015);
                        return;
                    }
                    defHand++;
                    if (defHand >= NUM_PLAYERS) defHand = 0;
                }
            }
            lastFool = -1;
            gameDraw = true;
            gameOver = true;

            OnEndRound();
            if (bChampionship)
                SetRoundOver();
            OnGameOver(0, 7004);
            if ((gdxGame.settings.internetGame) && (gdxGame.netClient != null)) {
                cSocketMessage.cMessageOK msg = new cSocketMessage.cMessageOK();
                msg.id = 92;
                gdxGame.netClient.SendObject(msg);
            }
            return;
        }

        // Outside team mode the next seat with cards after the new attacker defends. If that
        // search wraps back to the attacker, the attacker is the last seat holding cards.
        if (g2x2)
            if (attack) {
                int cur = startPlayer;
                if (firstMove >= 0) {
                    cur = firstMove + 1;
                    if (cur >= 4) cur -= 4;
                }
                playerDefenseNum = GetNextPlayer(cur);
            } else {
                int cur = startPlayer + 1;
                if (cur >= 4) cur -= 4;
                playerDefenseNum = GetNextPlayer(cur);
            }
        else
            playerDefenseNum = GetNextPlayer(playerHand);

        if (playerHand == playerDefenseNum) {  //если остался 1 с картами
            PlayerLost(playerDefenseNum, 7013);
            return;
        }

        if (playerDefenseNum < 0) {
            PlayerLost(playerHand, 7417);
            return;
        }
        prevHand = playerDefenseNum;
        firstMove = playerHand;
    }

    /**
     * Order matters: Bito discards and refills using the old defender, NextPlayerMove then picks
     * the new attacker and defender, and the round markers are reset last.
     */
    void GoodDefense() {
        //игра остается в том же составе
        Bito();
        numEndAttack = 0;
        NextPlayerMove(true);
        playerFirstMoveInround = firstMove;
        endAttak = false;
        canTurn = true;
    }

    /**
     * Clears cantDef before the take, so the give-up state does not carry into the next round. The
     * defender then draws the table and the attack moves past it.
     */
    void BadDefense() {
        cantDef = false;
        //игра остается в том же составе
        TakeTableCards();
        numEndAttack = 0;
        NextPlayerMove(false);
        playerFirstMoveInround = firstMove;
        endAttak = false;
        canTurn = true;
    }

    /**
     * Returns true while this screen is handling the wait itself: during a shift question, while
     * the countdown runs, or when a round is settled. If the move has already gone to a bot, the
     * countdown is dropped. At zero the human's move is sent as 1, or as 2 when an offline
     * attacker cannot play and the table is settled.
     */
    @Override
    boolean TimerWaitMove(float delta) {
        if (waitShifting) {
            return true;
        }
        if (timeToNextHand > 0f) {
            //если ход переключился на другого игрока
            if (playerHand > 0) {
                timeToNextHand = 0f;
            } else {
                timeToNextHand -= delta;
                if (timeToNextHand <= 0f) {
                    playerNetMove = 1;
                    if ((playerHand == 0) && (playerDefenseNum != 0))
                        if ((!playerCanMove) &&
                                ((((cantDef) || (tablePackFool.numCards == tablePackFool.numDefCards))))
                                && (!onlineGame)
                                ) {
                            playerNetMove = 2;
                        }
                    GameMove(0f);
                }
            }
            return true;
        } else {
            // A closing round is settled here: BadDefense if the defender gave up, otherwise
            // GoodDefense. The pending shift card and the button lock are cleared with it.
            if (needEndRound) {
                lastTurnCard = null;
                if (cantDef)
                    BadDefense();
                else {
                    GoodDefense();
                }
                timeToNextHand = 0f;
                ConstructPlayerPack(false);
                stopPushButton = false;
                needEndRound = false;
                return true;
            } else
                return false;
        }
    }

    /**
     * Records the surrendering seat as loser and scores it by its own seat number, without the
     * team folding or the OnGameOver call that PlayerLost makes.
     */
    @Override
    void OnSurrender(int player) {
        lastFool = player;
        points[lastFool]++;
        if (listPointsLabels != null)
            listPointsLabels[lastFool].setText(String.valueOf(points[lastFool]));
        if (bChampionship) {
            playerLost[lastFool] = true;
            if (playerNames != null)
                playerNames[lastFool].setColor(Color.RED);
            numPlayersInChampionship--;
            lastFool = -1;
            SetRoundOver();
        }

        gameOver = true;
        pauseTime = 2f;
    }

    void InitTest() {
    }


    @Override
    void LoadAgreed() {
        // gameAgreed and settings.foolAgreed become the same object, in this direction here and in
        // the other in InitAgreed.
        this.gdxGame.settings.foolAgreed = (FoolAgreed) gameAgreed;
    }

    @Override
    void InitAgreed() {
        gameAgreed = gdxGame.settings.foolAgreed;
    }

    /**
     * Every change of hand rebuilds the human pack layout, drops a pending shift card and unlocks
     * the action button.
     */
    @Override
    void SetPlayerHand(int hand) {
        super.SetPlayerHand(hand);
        ConstructPlayerPack(hand != 0);
        lastTurnCard = null;
        stopPushButton = false;
    }

    @Override
    boolean playerNeedCards(int i) {
        // Eliminated championship seats are left out of dealing.
        return !playerLost[i];
    }

    /**
     * Championship result screen: draw, lost when playerWin > 0, the next-game text while more
     * than one player remains, otherwise win or lost for the human. The new-game button appears
     * only when the championship is decided, or when the human is out offline, and the game ended
     * with a loss or a draw.
     */
    @Override
    void RenderPlayButton() {
        if (bChampionship) {
            if (gameOver) {
                if (gameDraw) {
                    drawSprite.draw(GetBatcher());
                } else if (playerWin > 0) {
                    lostSprite.draw(GetBatcher());
                } else {
                    if (numPlayersInChampionship > 1) {
                        gdxGame.segoeFont.draw(GetBatcher(), strNextGame[gdxGame.settings.language], GetScreenHalfWidth(), GetScreenHalfHeight(), 1f, Align.center, false);
                    } else {
                        if ((playerWin == 0) && (!playerLost[0]))
                            winSprite.draw(GetBatcher());
                        else
                            lostSprite.draw(GetBatcher());
                    }
                }
                if (!sendReady) {
                    if (((numPlayersInChampionship == 1) ||
                            ((!onlineGame) && (playerLost[0])))
                            && (canStartNewGame)) {
                        if ((playerWin >= 0) || (gameDraw))
                            newGameSprite.draw(GetBatcher());
                    }
                }
            }
            if (gameAgreed != null)
                settSprite.draw(GetBatcher());
            if ((prevTablePack != null) && (prevTablePack.numCards > 0))
                prevTable.draw(GetBatcher());
        } else
            super.RenderPlayButton();
    }

    @Override
    boolean CheckClickNewGame(Vector2 touch) {
        // Mirrors the button rule in RenderPlayButton. A click is refused during an unfinished
        // championship the human is still in (or any online one), and always after a leave set
        // canStartNewGame false.
        if (((bChampionship) && ((numPlayersInChampionship != 1) && ((onlineGame) || (!playerLost[0])))) || (!canStartNewGame)) {
            return false;
        } else
            return super.CheckClickNewGame(touch);
    }

    @Override
    void CheckAutoNewRoundOrGame() {
        // Championship continues automatically while more than one player remains and the human is
        // still in, or the game is online. Internet games send the ready message once; an offline
        // local game rebuilds the cards and starts NewGame directly.
        if (bChampionship) {
            if (numPlayersInChampionship > 1) {
                autoMove = false;
                if ((gameOver) && ((onlineGame) || (!playerLost[0]))) {
                    waitNewRound = true;
                    if (gdxGame.netClient != null) SetRoundOver();
                    if (gdxGame.settings.internetGame) {
                        if (!sendReady) {
                            SendMessage(readyMsg);
                            sendReady = true;
                        }
                    } else if (gdxGame.netClient == null) {
                        CreateAllCards();
                        CreateMainPack();
                        NewGame();
                    }
                }
            }
        } else
            super.CheckAutoNewRoundOrGame();
    }

    @Override
    boolean canSurrender() {
        return (!playerLost[0]);
    }

    @Override
    void PlayerLeaveRoom(int idPlayer) {
        // Outside championship, or once it is decided, a leave after the game is over goes
        // straight to the base handling.
        if ((!bChampionship) || (numPlayersInChampionship <= 1)) {
            if (gameOver) {
                super.PlayerLeaveRoom(idPlayer);
                return;
            }
        }
        // A leaving seat still in play loses the current game. canStartNewGame is then set false,
        // which hides and refuses the new-game button for the rest of this screen.
        if (((bChampionship) && (!playerLost[idPlayer])) || ((!bChampionship) && (!playerOver[idPlayer]))) {
            PlayerLost(idPlayer, 7002);
            playerWin = 0;
            gameOver = true;
            canStartNewGame = false;

            if ((!bChampionship) || (numPlayersInChampionship <= 1))
                super.PlayerLeaveRoom(idPlayer);
        }
    }

    @Override
    void CheckSpecialMessage(Object msg) {
        // code carries the sender's seat as the server numbers it. Subtracting myID and wrapping
        // gives the local seat: code 1, myID 3 and four seats give seat 2. idMsg 100 is handled as
        // leaving the room, 200 as a surrender.
        cSocketMessage.cSpecialMessage special = (cSocketMessage.cSpecialMessage) msg;
        int idPlayer = special.code - myID;
        if (idPlayer < 0) idPlayer += players.length;
        if (special.idMsg == 100) {
            PlayerLeaveRoom(idPlayer);
            showToast(new String[]{(playersNames[idPlayer] + " вышел из игры"), (playersNames[idPlayer] + " вийшов з гри"), (playersNames[idPlayer] + " out of the game")});
        } else if (special.idMsg == 200) {
            if (!playerLost[idPlayer]) {
                PlayerLost(idPlayer, 7007);

                playerWin = 0;
                gameOver = true;
                SurrenderPlayer = idPlayer;
            }
        }
    }

    @Override
    void CheckSpecialMessageServer(cNetworkServer.cMessageClient cl) {
        // Reissues the client's message with code 1, which CheckSpecialMessage converts to a local
        // seat.
        cSocketMessage.cSpecialMessage special = (cSocketMessage.cSpecialMessage) cl.message;
        CheckSpecialMessage(new cSocketMessage.cSpecialMessage(special.idMsg, 1));
    }

    @Override
    void OnRenderList() {
        boolean canTurn = gdxGame.settings.foolAgreed.foolCanTurn;
        boolean japan = gdxGame.settings.foolAgreed.foolJapan;
    }

    /**
     * Hands out the whole stock one card at a time, each to the seat with the fewest cards. Hands
     * of 1, 5 and 4 with two stock cards give both cards to seat 0, since it has 2 after the first
     * card and 2 < 4.
     */
    void DealCardsEquals(int fromPlayer) {
        int numCards = mainPack.numCards;
        for (int i = 0; i < numCards; i++) {
            int minPlayer = GetMinNumCardsForEquals(fromPlayer);
            if (minPlayer >= 0) {
                cCard card = mainPack.TakeLastCard(false);
                card.turned = (minPlayer != 0);
                boolean turned = card.turned;
                if (globalturnedCards) card.turned = false;

                players[minPlayer].pack.AddCard(card);
            }
        }
    }

    /**
     * Scans every seat starting at fromPlayer. A tie keeps the earlier seat unless that seat is
     * the defender, so the defender is served last among equals. It returns -1 only when every
     * seat is eliminated.
     */
    int GetMinNumCardsForEquals(int fromPlayer) {
        int minCards = -1;
        int minPlayer = -1;
        for (int i = 0; i < NUM_PLAYERS; i++) {
            if (!playerLost[fromPlayer])
                if (minCards < 0) {
                    minCards = players[fromPlayer].pack.numCards;
                    minPlayer = fromPlayer;
                } else if (players[fromPlayer].pack.numCards < minCards) {
                    minCards = players[fromPlayer].pack.numCards;
                    minPlayer = fromPlayer;
                } else if (players[fromPlayer].pack.numCards == minCards) {
                    if (minPlayer == playerDefenseNum) {
                        minCards = players[fromPlayer].pack.numCards;
                        minPlayer = fromPlayer;
                    }
                }
            fromPlayer++;
            if (fromPlayer >= NUM_PLAYERS) fromPlayer = 0;
        }
        return minPlayer;
    }

    @Override
    boolean CheckSystemMessage(Object object) {
        // A surrender from the network: the sender's id is converted to a local seat as in
        // CheckSpecialMessage, that seat loses, and the next round is awaited.
        if (gdxGame.netClient != null)
            if (object.getClass() == cSocketMessage.SurrenderMessage.class) {
                SurrenderPlayer = ((cSocketMessage.SurrenderMessage) object).lostID;
                SurrenderPlayer -= myID;
                if (SurrenderPlayer < 0) SurrenderPlayer = players.length + SurrenderPlayer;
                PlayerLost(SurrenderPlayer, 7008);

                playerWin = 0;
                gameOver = true;
                if ((gdxGame.settings.internetGame) && (gdxGame.netClient != null)) {
                    cSocketMessage.cMessageOK msg = new cSocketMessage.cMessageOK();
                    msg.id = 93;
                    gdxGame.netClient.SendObject(msg);
                }
                waitNewRound = true;
                return true;
            }
        return super.CheckSystemMessage(object);
    }

    @Override
    public int CheckMessageMove() {
        // Only a PlayerMoveMessage is applied as a move; its id is kept in lastMessageID, and any
        // other message gives 0.
        Object msg = GetNetMessage();
        if (msg == null) return 0;

        if (msg.getClass() == cSocketMessage.PlayerMoveMessage.class) {
            cSocketMessage.PlayerMoveMessage moveMessage = (cSocketMessage.PlayerMoveMessage) msg;
            lastMessageID = moveMessage.id;
            return NetworkPlayerMove(moveMessage);
        }
        return 0;
    }

    /**
     * No: lastTurnCard is still set, so AddCardToTable skips the shift test and places the card as
     * a cover. Yes: moveMsg is marked 4 and TurnMove runs first, so the same call adds the card to
     * the attack row.
     */
    void CreateShiftingList() {
        String[] shiftingStr = {"Перевести?", "Перевести?", "Shifting?"};
        shiftingList = new cBaseBetList(this, shiftingStr[GetLang()], 1.2f);
        shiftingList.AddLeftButton(noStr, 0.9f, 1.0f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.clickSound);
                waitShifting = false;
                AddCardToTable(lastTurnCard);
            }
        });
        shiftingList.AddRightButton(yesStr, 0.9f, 1.0f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.clickSound);
                waitShifting = false;
                moveMsg.typeMove = 4;
                TurnMove();
                AddCardToTable(lastTurnCard);
            }
        });
        stage.addActor(shiftingList);
    }

    @Override
    void InitRedealProcessGlyph() {
        // redealAce chooses the ace-trump reason over the five-of-a-suit reason.
        String[] str1 = {"5 карт одной масти", "5 карт одної масті", "5 cards of the same suit"};
        String[] str2 = {"туз в качестве козыря", "туз як козир", "ace as trump card"};
        InitRedealProcessGlyph(redealAce ? str2[GetLang()] : str1[GetLang()]);
    }

    /**
     * Adds a fixed five-of-a-suit caption, centred under the base redeal list at the list's y
     * position.
     */
    @Override
    void CreateRedealList() {
        super.CreateRedealList();
        String[] str3 = {"5 карт одной масти", "5 карт одної масті", "5 cards of the same suit"};
        TextActor actor = new TextActor(gdxGame.segoeFont, str3[GetLang()]);
        actor.setScale(0.75f);
        actor.setPosition(GetScreenHalfWidth(), redealList.betListPos.y, Align.center);
        actor.setColor(textColor);
        actor.setTouchable(Touchable.disabled);
        redealList.AddObject(actor);
    }

    /**
     * Appends this screen's state after the base data, in an order ReadGame must follow exactly.
     * fantomTrump is preceded by a presence flag, and boxed values written with writeUnshared are
     * read back with casts.
     */
    @Override
    void WriteGame(ObjectOutputStream out) throws IOException {
        super.WriteGame(out);
        WritePack(tablePackFool, out);
        out.writeUnshared(gameFoolWithTurn);
        if (fantomTrump != null) {
            out.writeBoolean(true);
            out.writeInt(fantomTrump.GetSuit());
            out.writeInt(fantomTrump.GetPower());
            out.writeFloat(fantomTrump.getWidth());
            out.writeFloat(fantomTrump.getHeight());
            out.writeFloat(fantomTrump.getX());
            out.writeFloat(fantomTrump.getY());
            out.writeFloat(fantomTrump.getRotation());
        } else
            out.writeBoolean(false);
        out.writeUnshared(canTurn);
        out.writeUnshared(playerDefenseNum);
        out.writeUnshared(prevHand);
        out.writeUnshared(firstMove);
        out.writeUnshared(numEndAttack);
        out.writeUnshared(cantDef);
        out.writeUnshared(waitShifting);
        out.writeUnshared(lastFool);
        out.writeUnshared(bChampionship);
        out.writeUnshared(playerLost);
        out.writeUnshared(numPlayersInChampionship);
        out.writeUnshared(playerOver);
        out.writeUnshared(numPlayersInGame);
        out.writeUnshared(lastFindTurnMove);
        out.writeUnshared(trumpSuitFuture);

    }

    /**
     * Reads in the order WriteGame wrote and returns false on any failure. The faded trump gets
     * its saved size and rotation but is re-centred at mainPack.x + 100.
     */
    @Override
    boolean ReadGame(ObjectInputStream in) throws IOException {
        if (super.ReadGame(in)) {
            try {
                if (!ReadPack(tablePackFool, in))
                    return false;
                gameFoolWithTurn = (boolean) in.readUnshared();
                if (in.readBoolean()) {
                    int stock = in.readInt();
                    int power = in.readInt();
                    fantomTrump = new cCard(allCardsSprites[stock][power], stock, power);
                    float width, height, x, y;
                    width = in.readFloat();
                    height = in.readFloat();
                    x = in.readFloat();
                    y = in.readFloat();
                    float rotation = in.readFloat();

                    fantomTrump.setSize(width, height);
                    fantomTrump.setCenter(mainPack.x + 100, mainPack.y);
                    fantomTrump.setOriginCenter();
                    fantomTrump.setRotation(rotation);
                    fantomTrump.turned = false;
                }
                canTurn = (boolean) in.readUnshared();
                playerDefenseNum = (int) in.readUnshared();
                prevHand = (int) in.readUnshared();
                firstMove = (int) in.readUnshared();
                numEndAttack = (int) in.readUnshared();
                cantDef = (boolean) in.readUnshared();
                waitShifting = (boolean) in.readUnshared();
                lastFool = (int) in.readUnshared();
                bChampionship = (boolean) in.readUnshared();
                playerLost = (boolean[]) in.readUnshared();
                numPlayersInChampionship = (int) in.readUnshared();
                playerOver = (boolean[]) in.readUnshared();
                numPlayersInGame = (int) in.readUnshared();
                lastFindTurnMove = (boolean) in.readUnshared();
                trumpSuitFuture = (int) in.readUnshared();

                // Restored table cards are shown face up, and the trump card is turned up again if
                // the stock still has cards.
                for (int i = 0; i < tablePackFool.numCards; i++) tablePackFool.cards[i].turned = false;
                for (int i = 0; i < tablePackFool.numDefCards; i++)
                    tablePackFool.defenseCards[i].turned = false;
                if (mainPack.numCards > 0) {
                    mainPack.turnFirstCard = true;
                    mainPack.rotateFirstCard = true;
                    mainPack.ChangeCard(mainPack.cards[0]);

                    mainPackAddText = Integer.toString(mainPack.numCards);
                }

                playerPack.SetSuitTrump(trumpSuit);
                playerPack.CreateCardsPositions();

                if (!gdxGame.settings.foolAgreed.foolChampionship) {
                    ShowList();
                    InitListNamesLabels();
                } else
                    HideList();


                // Points are linked back to the saved records under the same rule as the
                // constructor.
                if ((!onlineGame) && (gdxGame.settings.foolAgreed.players < 7))
                    points = gdxGame.settings.foolRecords[0];

                if (gdxGame.settings.foolAgreed.foolMoreThan6)
                    maxMoveCards = 100;
                else
                    maxMoveCards = 6;


                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * For the table pack, the number of covering cards and each card's suit and power follow the
     * base pack data.
     */
    @Override
    void WritePack(cBaseCardPack pack, ObjectOutputStream out, boolean allCards) throws IOException {
        super.WritePack(pack, out, allCards);
        if (pack == null) return;
        if (pack.getClass() == cTableDefensePack.class) {
            cTableDefensePack packDefense = (cTableDefensePack) pack;
            out.writeUnshared(packDefense.numDefCards);
            for (int i = 0; i < packDefense.numDefCards; i++) {
                out.writeUnshared(packDefense.defenseCards[i].GetSuit());
                out.writeUnshared(packDefense.defenseCards[i].GetPower());
            }
        }
    }

    /**
     * Defence cards are taken from allCards in read order (allReadCards), so they must be read
     * straight after the base pack, just as WritePack wrote them.
     */
    @Override
    boolean ReadPack(cBaseCardPack pack, ObjectInputStream in, boolean allPack) throws IOException {
        if (super.ReadPack(pack, in, allPack)) {
            if (pack == null) return true;
            if (pack.getClass() == cTableDefensePack.class) {
                try {
                    int numDefCards = (int) in.readUnshared();
                    for (int i = 0; i < numDefCards; i++) {
                        int stock = (int) in.readUnshared();
                        int power = (int) in.readUnshared();
                        cCard card = allCards[allReadCards];
                        allReadCards++;
                        card.Set(allCardsSprites[stock][power], stock, power);
                        ((cTableDefensePack) pack).AddDefenseCard(card, i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        } else
            return false;

        return true;
    }

    @Override
    boolean InitGameIcons() {
        if (!super.InitGameIcons()) return false;
        InitGameIconRules("Fool");
        return true;
    }

    @Override
    boolean CanNotSurrender() {
        // Online, an eliminated human may not surrender; offline this is always false.
        if (!onlineGame) return false;
        return playerLost[0];
    }

    @Override
    void InitRoundResultPoints(boolean z) {
    }

    @Override
    void OnExit() {
    }

    @Override
    void OnPreGameMove() {
    }
}
