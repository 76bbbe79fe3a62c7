/*
 * Runs a Bura card game on top of the multiplayer base screen for two to four seats, or two teams
 * when g2x2 is set. After each deal, OnEndDealCards looks for dealt combinations and picks who
 * leads. A human tap or a network message moves checked cards onto tblPack as one card line.
 * OnGameMove then lets tblPack judge the line and either passes the turn or, once every active
 * seat has played, sets needDropTableCards. TimerWaitMove moves the trick into the winner's win
 * pack and refills hands through AddCards, or waits for a draw tap when the agreed rules ask for
 * it. RoundOver turns roundPoints into penalty points, and ReadGame must read fields in exactly
 * the order WriteGame writes them.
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
import com.raldavik.mkenin.agf.agreeds.BuraAgreed;
import com.raldavik.mkenin.agf.cardPacks.cBuraTablePack;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.cardPacks.cPlayerBuraCardPack;
import com.raldavik.mkenin.agf.graph.GlyphObject;
import com.raldavik.mkenin.agf.graph.GraphObject;
import com.raldavik.mkenin.agf.graph.GraphObjectSprite;
import com.raldavik.mkenin.agf.graph.GraphObjectText;
import com.raldavik.mkenin.agf.graph.cSimpleDialog;
import com.raldavik.mkenin.agf.network.cNetworkServer;
import com.raldavik.mkenin.agf.players.cPlayerComputerBura;
import com.raldavik.mkenin.agf.players.cPlayerHuman;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.agf.statistic.cStatistic;
import com.raldavik.mkenin.agf.statistic.cStatisticBura;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class cBuraScreen extends cBaseMultiplayerGameScreen {
    /**
     * Size and centre of the finish plate; SetDefaults creates them and LoadResources reads them,
     * so SetDefaults has to run first.
     */
    Vector2 saySize;
    Vector2 sayPos;
    Vector2 mainPackRoundPos;
    Vector2 mainPackTextPos;
    GlyphObject sayGlyph;
    /**
     * Number of seats still below LostPoints, recounted in NewRound; a trick is complete when
     * tblPack holds this many card lines.
     */
    int playersInGame;
    Sprite dropButSprite;
    GlyphObject dropButText;
    /**
     * The same object as playerPack, held with its Bura pack type so the code can reach card
     * checking, Move and OnClick.
     */
    cPlayerBuraCardPack bkPack;
    /**
     * Per-seat text filled by RoundOver: this array holds the card points taken, shown in
     * brackets, and fullPointsStr holds the running penalty totals.
     */
    String[] roundPointsStr = new String[4];
    String[] fullPointsStr = new String[4];
    /**
     * Countdown in seconds for hiding the face-up trump card, consumed by GameUpdate; zero or less
     * means no countdown is running.
     */
    float timeToHideTrump = 0;
    /**
     * Combination per seat, rebuilt by FindCombinations after each deal; it stays null until the
     * first call, which is why FindFirstHand checks it for null.
     */
    public combType[] playerComb;
    boolean showCurrentPoints = true;
    boolean showTrumpHint = false;
    /**
     * Plate sprite behind the finish label; its bounding rectangle is also the touch area that
     * opens doezdDialog.
     */
    Sprite listochek;
    /**
     * Set when the leading seat holds a combination that is played as a combination move; AutoMove
     * raises the bot level to 10 while it is set, and OnGameMove clears it after scoring.
     */
    public boolean combinationMove = false;
    /**
     * Marks the current move as a throw made with the drop button; it travels in move messages as
     * a negative suit and is cleared after tblPack.CheckWinnerMove.
     */
    boolean dropMove = false;
    GlyphObject selectHintGlyph;
    GlyphObject tapMoveHintGlyph;
    /**
     * Seat whose dealt combination forced a redeal; InitRedealProcessGlyph gives that seat the
     * turn.
     */
    int redealPlayer = -1;
    cSimpleDialog doezdDialog;
    /**
     * Seat that took the last trick; FindFirstHand starts the next round from it, and -1 means no
     * trick has been taken in this game yet.
     */
    int lastWinRound = -1;
    /**
     * Penalty multiplier after rounds that end level: it goes 1, 2, 4, 8, and on reaching 16 it
     * falls back to 1.
     */
    int eggMultiply = 1;
    boolean eggRound = false;
    /**
     * True while the table is cleared but hands have not been refilled yet, which happens only
     * under the buraOpenBeforeAdd rule.
     */
    public boolean waitDobor = false;
    /**
     * Seat shown with a draw error on the round result, or -1 for none.
     */
    public int errorDobor = -1;
    /**
     * Seconds left before RunTimeUpdate draws for the human automatically in an online game.
     */
    float waitDoborTime = 0;
    TextureRegion eggsTR;
    GlyphObject doborHintGlyph;
    /**
     * Cards each seat has taken in tricks, laid out off screen; RoundOver uses an empty pack to
     * choose the harshest penalty.
     */
    cCardPack [] playersWinPacks;
    /**
     * Card points by card power, summed into roundPoints in DropTableCards. One suit gives
     * 11+4+3+2+10 = 30, so with the four suits used by FindCombination the whole deck gives 120,
     * and 60 is an even split.
     */
    int [] cardPowers = new int [] {11,4,3,2,10,0,0,0,0};
    /**
     * Rank by card power, where a lower value beats a higher one in CardWin; power 0 has rank 0
     * and beats power 4, which has rank 1.
     */
    int [] cardPowersRating = new int [] {0,2,3,4,1,5,6,7,8};
    /**
     * A seat whose penalty points reach this value is out of the game; NextPlayer, playerNeedCards
     * and RoundOver all test against it.
     */
    int LostPoints = 12;
    public cBuraTablePack tblPack;
    /**
     * Four 64-pixel suit icons; RenderPacks draws the one at index trumpSuit.
     */
    TextureRegion [] suitsSmallTR = new TextureRegion[4];
    /**
     * Points of face-up captured cards per seat; only seats 0 and 1 have an entry.
     */
    public int [] seePoints = new int[2];
    /**
     * Card points each seat has taken this round. NewRound allocates it, and special endings
     * overwrite it with fixed totals such as 61/59 or 60/60.
     */
    public int[] roundPoints;
    /**
     * Stock size shown beside the main pack; it is null until the first deal completes, and
     * RenderMainPackAddition skips drawing while it is null.
     */
    String mainPackAddText = null;
    /**
     * Carries FindFirstHand's decision that the human's combination is played automatically;
     * OnEndDealCards copies it into autoMove and clears it.
     */
    boolean setAutoMove = false;
    int lastWinPack = -1;

    /**
     * Extra items drawn on the round result panel, rebuilt on each call to InitRoundResultPoints.
     */
    Array<GraphObject> roundResultObjects = new Array<GraphObject> ();

    /**
     * The declaration order is the ranking: when several seats hold combinations, the higher
     * ordinal wins, so MOSCOW beats BURA, which beats MOLODKA. The values are also stored in saved
     * games.
     */
    public static enum combType implements Serializable{
        NONE,
        MOLODKA,
        BURA,
        MOSCOW
    }

    /**
     * Maps a card to its rank through cardPowersRating; for example, a card of power 4 gets rank
     * 1.
     */
    public int GetCardRating (cCard card)
    {
        return cardPowersRating[card.GetPower()];
    }

    /**
     * Turns off the base class's automatic move sending, because OnGameMove builds its own move
     * message. The penalty list titles are indexed by language, and the third entry is the English
     * one.
     */
    public cBuraScreen(GdxGame gdxGame) {
        super(gdxGame,"bura",(byte)24);
        autoSendGameMove = false;
        listTitles = new String[] {"Штраф:","Штраф:","Penalty:"};
        ShowList();
    }

    /**
     * Loads the background, the egg picture and the trump icons, and places the drop button and
     * the finish plate. It finishes by building the finish dialog, whose wording depends on
     * NUM_PLAYERS.
     */
    @Override
    public void LoadResources() {
        super.LoadResources();
        Texture tmp;
        tmp =LoadTexture("backgrounds/games/" +  gdxGame.settings.getBackgroundFileName(cSettings.GAME_TYPE.BURA));
        backGroundTR = new TextureRegion(tmp,0,0,1024,682);
        eggsTR = new TextureRegion(LoadTexture("universal/eggs.png"),0,0,256,167);
        tmp = LoadTexture("universal/suitsSmall.png");
        // Slices the strip into four 64-pixel cells, one per suit: suit 2, for example, starts at
        // x = 128.
        for (int i=0; i< 4 ; i++)
            suitsSmallTR[i] = new TextureRegion(tmp,64*i,0,64,64);

        dropButSprite = CreateSprite("universal/buttonWhite.png");
        dropButSprite.setSize(250,100);
        dropButSprite.setCenter(GetScreenWidth()-140,60);
        String strDrop[] = new String[] {"Сброс","Скидання","Throw"};
        dropButText = new GlyphObject(gdxGame.segoeFont,strDrop[GetLang()]);
        dropButText.setScale(0.75f);
        dropButText.setPosition(GetScreenWidth()-140,60,Align.center);


        // Label arrays are indexed by language, with the English text last.
        String sayStr [] = new String[] {"Вскрыться","Розкритися","Finish"};
        sayGlyph = new GlyphObject(gdxGame.segoeFont,sayStr[gdxGame.settings.language]);
        sayGlyph.setScale(0.6f);
        sayGlyph.setPosition(sayPos.x,sayPos.y+10,Align.center);
        sayGlyph.setColor(textColor);

        listochek = CreateSprite("universal/listochek.png",0,0,512,205);
        listochek.setSize(saySize.x,saySize.y);
        listochek.setCenter(sayPos.x,sayPos.y);
        CreateUpdateDialog();
    }

    /**
     * Resets the penalty multiplier and the ten chat timeout slots before the base starts the
     * game, then loads the agreed rules and the round result list.
     */
    @Override
    void NewGame() {
        eggMultiply = 1;
        this.stopShowPlayerMessage = new long[10];
        super.NewGame();
        InitAgreed();
        LoadRoundResultList();
    }

    @Override
    void NewRoundSetPlayerDeal() {
        // Because && binds tighter than ||, this reads as (offline or internet game) and not a
        // redeal. A redeal keeps the same dealer; otherwise the dealer moves to the next active
        // seat, or is picked at random on the first round.
        if (gdxGame.netClient == null && !lastRedeal || gdxGame.settings.internetGame && !lastRedeal) {
            if (playerDeal >= 0)
                playerDeal = NextPlayer(playerDeal);
            else
                playerDeal = gdxGame.assets.rand.nextInt(players.length);
        }
    }

    /**
     * Clears all per-round state before super.NewRound deals, then takes the trump from the bottom
     * card of the new main pack.
     */
    @Override
    void NewRound() {
        NewRoundSetPlayerDeal();
        for (int pNum=0; pNum< NUM_PLAYERS; pNum++)
            playersWinPacks[pNum].numCards = 0;
        seePoints[1] = seePoints[0] = 0;
        waitDobor = false;
        waitDoborTime = 0;
        errorDobor = -1;
        dropMove = false;
        tryDoezd = false;
        playerCanMoveUse = false;
        showTrumpHint = false;
        DEAL_ANIMATION_TIME = 0.15f;
        showRoundResult = true;
        roundPoints = new int[NUM_PLAYERS];
        mainPack.rotateFirstCard = false;
        mainPack.turnFirstCard =  false;
        timeToHideTrump = 0;
        needDropTableCards = false;
        super.NewRound();
        // mainPack.cards[0] is the bottom card, which DealCards takes last, so its suit stays
        // valid as the trump for the whole round.
        trumpSuit = mainPack.cards[0].GetSuit();
        playerPack.SetSuitTrump(trumpSuit);
        tblPack.SetSuitTrump(trumpSuit);
        playersInGame = 0;
        // Counts seats still in the game; an eliminated seat keeps its place in the arrays but is
        // skipped everywhere.
        for (int i = 0; i< NUM_PLAYERS; i++)
            if (points[i]<LostPoints)
                playersInGame++;
        for (int pNum=0; pNum< NUM_PLAYERS; pNum++)
            if (playerNames!=null)playerNames[pNum].setText(playersNames[pNum]);
        waitNewRound = false;
        sendReady = false;
    }

    /**
     * Allocates only the array; InitHumanPlayer and InitPlayersN create the packs inside it.
     */
    @Override
    void InitSomePlayersValues ()
    {
        playersWinPacks = new cCardPack[NUM_PLAYERS];
    }

    /**
     * Builds a throwaway computer player over the human's pack to choose a move for the human.
     * Clearing the checks first lets it choose from scratch. Combination moves use level 10, bot
     * and test modes use level 2, and ordinary auto moves use -1.
     */
    @Override
    int AutoMove() {
        bkPack.ResetCheck();
        cPlayerComputerBura computer = new cPlayerComputerBura(playerPack,this);
        if (combinationMove)
            computer.mindLevel = 10;
        else
            if (botMode || testMode)
                computer.mindLevel = 2;
            else
                computer.mindLevel = -1;
        return computer.Attack();
    }

    /**
     * Penalty rule: while a bot is due to draw, a human tap on either of the top two stock cards
     * ends the round against seat 0 with 59 to 61 and marks seat 0 with the draw error.
     */
    @Override
    public void OnTouchUp(Vector2 touchPos) {
        if (playerHand>0 && waitDobor && gdxGame.settings.buraAgreed.buraAddPenalty && (mainPack.cards[0].getBoundingRectangle().contains(touchPos) || mainPack.cards[1].getBoundingRectangle().contains(touchPos))) {
            waitDobor = false;
            roundPoints[0] = 59;
            roundPoints[playerHand] = 61;
            errorDobor = 0;
            RoundOver();
            if (onlineGame)
                SendMessage(new cSocketMessage.cSpecialMessage(1,myID));
            return;
        }
        super.OnTouchDown(touchPos);
    }

    @Override
    void OnTouchDownPlayerMove(Vector2 touchPos) {
        if (waitDobor || !gdxGame.settings.buraAgreed.buraOpenBeforeAdd) {
            // Finish plate gate: it opens only on the human's turn with an empty table, no deal
            // running, cards left in play and at least one trick taken. These are the same
            // conditions RenderGame uses to show the plate.
            if (tryDoezd || processDealCard || playerHand != 0 || tblPack.numCardLines != 0 || IsRoundOver() || gameOver || freePack.numCards <= 0 || playersWinPacks[0].numCards <= 0 || !listochek.getBoundingRectangle().contains(touchPos)) {

            } else {
                stage.addActor(doezdDialog);
                doezdDialog.show();
                return;
            }
            // While waiting to draw, the only valid action is a tap on the top two stock cards;
            // OnGameMove sees waitDobor and calls AddCards.
            if (waitDobor) {
                if (mainPack.numCards > 1 && (mainPack.cards[0].getBoundingRectangle().contains(touchPos) || mainPack.cards[1].getBoundingRectangle().contains(touchPos))) {
                    playerNetMove = 1;
                    GameMove(0);
                }
                return;
            }
        }

        // A card move is considered only when the tap does not select a hand card through
        // bkPack.OnClick, the round is live, and at least one card is checked.
        if (startGameRound && renderSword && !IsRoundOver() && bkPack.numCards<4 && !bkPack.OnClick(touchPos))
            if (bkPack.GetNumCheckedCards()>0 ) {
                // The accepted area is the table box widened by two card widths on each side and
                // one card height above and below.
                if (touchPos.x >= tablePack.x-CARD_WIDTH*2 && touchPos.x <=tablePack.maxX+CARD_WIDTH*2 && touchPos.y >= tablePack.y-CARD_HEIGHT &&  touchPos.y<=tablePack.maxY+CARD_HEIGHT) {

                    // An answer must use as many cards as the first line on the table.
                    if (tblPack.numCardLines>0 && tblPack.cardLines[0].numCards != bkPack.numChecked)
                        return;
                    // A tap on the drop button also counts as a move, but marks it as a throw.
                    if (dropButSprite.getBoundingRectangle().contains(touchPos))
                        dropMove = true;
                    gdxGame.playSound(gdxGame.assets.moveCardSound);
                    if (bkPack.numCards<4) {
                        bkPack.Move();
                        playerNetMove = 1;
                        GameMove(0);
                    }
                }
                else if (tblPack.numCardLines == 0)
                    return;
                else if (tblPack.cardLines[0].numCards != bkPack.numChecked)
                    return;
                else {
                    // With cards already on the table, a tap anywhere away from the hand plays the
                    // checked cards once their count matches the first line.
                    if (dropButSprite.getBoundingRectangle().contains(touchPos))
                        dropMove = true;
                    gdxGame.playSound(gdxGame.assets.moveCardSound);
                    if (bkPack.numCards<4) {
                        bkPack.Move();
                        playerNetMove = 1;
                        GameMove(0);
                    }
                }

            }
    }

    /**
     * Returns the localized name of a combination, or an empty string for NONE.
     */
    String GetCombStr (combType comb)
    {
        if (comb == combType.MOSCOW)
            return new String[] {"Москва","Москва","Moscow"}[gdxGame.settings.language];
        else if (comb == combType.BURA)
            return new String[] {"Бура","Бура","Bura"}[gdxGame.settings.language];
        else if (comb == combType.MOLODKA)
            return new String[] {"Молодка","Молодка","Molodka"}[gdxGame.settings.language];
        return "";
    }

    /**
     * Handles a completed move. In the draw state it only refills hands. Otherwise it sends the
     * placed cards, lets tblPack decide the trick leader, scores a combination move, and then
     * either passes the turn or schedules collection of the trick.
     */
    @Override
    void OnGameMove(int player) {
        if (waitDobor) {
            if (NeedSendMessage())
                SendMessage(CreateBet1000Message(1));
            AddCards();
            waitDobor = false;
            return;
        }
        if (NeedSendMessage()) {
            cSocketMessage.MinelorMoveMessage message = new cSocketMessage.MinelorMoveMessage();
            // Only tablePack's cards are sent, so it must hold the line just placed.
            message.suit = new byte[tablePack.numCards];
            message.power = new byte[tablePack.numCards];
            for (int i = 0; i < tablePack.numCards; i++) {
                message.suit[i] = (byte) tablePack.cards[i].GetSuit();
                message.power[i] = (byte) tablePack.cards[i].GetPower();
                // a drop move is sent as a negative, shifted suit
                if (dropMove) {
                    // Suit s becomes -(s+1): suit 0 is sent as -1 and suit 3 as -4, so even suit 0
                    // can be told apart. CheckMessageMove reverses this.
                    message.suit[i]++;
                    message.suit[i] *= -1;
                }
            }
            SendMessage(message);
        }

        // Must run before dropMove is cleared, because it judges the line as a throw or as an
        // attacking move.
        tblPack.CheckWinnerMove(dropMove);
        InitPlayersNamesColors();
        dropMove = false;
        if (combinationMove) {
            combinationMove = false;
            int winPlayer= playerHand;
            // Moscow and Bura end the round at once, 61 to the mover and 59 to the other seat;
            // Molodka only shows its name and play goes on.
            if (playerComb[playerHand] == combType.MOSCOW) {
                roundPoints[playerHand==0?1:0] = 59;
                roundPoints[playerHand] = 61;
                RoundOver();
            } else
            if (playerComb[playerHand] == combType.BURA) {
                roundPoints[playerHand==0?1:0] = 59;
                roundPoints[playerHand] = 61;
                RoundOver();
            }

            AcceptPlayerChatMessage(winPlayer,GetCombStr(playerComb[winPlayer]),5000);
            if (gameOver)
                return;

        }
        // Fewer lines than active seats means the trick is still open, so the turn passes to the
        // next active seat.
        if (tblPack.numCardLines < playersInGame) {
            int newHand = NextPlayer(playerHand);
            if (newHand != playerHand) {
                SetPlayerHand(newHand);
                ConstructPlayerPack(false);
            }
            pauseTime = pauseTimeValue;
        } else {
            renderSword = false;
            needDropTableCards = true;
            // Shortens a running trump-hide countdown so GameUpdate flips the trump card on its
            // next tick.
            if (timeToHideTrump>0) {
                timeToHideTrump = 0.001f;
            }
            pauseTime = pauseTimeValue * 4;
            constPauseTime = constPauseValue / 2;
            // With tap-to-drop, offline games stretch the pause 10000 times, while online games
            // add only 2 to it.
            if (gdxGame.curGameSettings.dropTap)
                if (!onlineGame)
                    pauseTime *= 10000;
                else
                    pauseTime += 2;
            ConstructPlayerPack(true);
        }

    }

    /**
     * Steps clockwise from hand to the first seat still below LostPoints, and returns -1 if every
     * seat is out. For example, with three seats, hand 2 and seat 0 out, the search wraps to 0,
     * skips it and returns 1.
     */
    @Override
    public int NextPlayer(int hand) {
        hand ++;
        if (hand>=players.length)
            hand = 0;
        for (int i=0; i<players.length; i++) {
            if (points[hand]< LostPoints)
                return hand;
            else {
                hand ++;
                if (hand>=players.length)
                    hand = 0;
            }
        }
        return -1;
    }

    @Override
    void InitNumCardsOnSuit ()
    {
        // Nine card powers per suit, matching the nine entries of cardPowers.
        NUM_CARD = 9;
    }

    @Override
    void InitNumPlayers ()
    {
        NUM_PLAYERS = 2;
    }

    @Override
    void InitDealCards ()
    {
        // Three cards per hand, dealt one card per turn.
        NUM_CARDS_ON_PLAYER = 3;
        DEAL_CARDS_QUEUE = 1;
    }

    /**
     * The human's pack is shared as playerPack and bkPack. Its trick pile sits below the screen
     * edge, so taken cards slide out of view.
     */
    @Override
    void InitHumanPlayer ()
    {
        playerPack = bkPack = new cPlayerBuraCardPack (GetScreenHalfWidth()-300,0,GetScreenHalfWidth()+300,0,this);
        players[0] = new cPlayerHuman(playerPack);
        playerPack.SetMaxDistances(CARD_WIDTH*playerSizeMultipler,0);
        iconPos[0] = new Vector2(playerPack.x - CARD_WIDTH*playerSizeMultipler / 2,playerPack.y+ CARD_HEIGHT*playerSizeMultipler /2+ playerPack.checkedLength/1.2f);
        playerPack.SetAngle(50,-50);
        playersWinPacks[0] = new cCardPack(playerPack.x+100,-300,playerPack.x+100,-200);
    }

    /**
     * Builds opponent layouts for the current seat count and draws their cards at 90 percent size.
     */
    @Override
    void InitComputerPlayers ()
    {

       if (players.length == 2) InitPlayers2();
       if (players.length == 3) InitPlayers3();
       if (players.length == 4) InitPlayers4();
        for (int i=1; i< players.length ; i++)
            players[i].pack.SetCardSize(CARD_WIDTH*0.9f,CARD_HEIGHT*0.9f);
    }

    void InitPlayers2 ()
    {
        // The win pack is placed above the screen top, out of view.
        players[1] = new cPlayerComputerBura(new cCardPack(900,GetScreenHeight()-30,500,GetScreenHeight()-30),this);
        players[1].pack.SetAngle(60,-60);
        players[1].pack.SetMaxDistances(CARD_WIDTH/2,0);
        iconPos[1] = new Vector2(players[1].pack.maxX - CARD_WIDTH / 2 - CARD_WIDTH/4, players[1].pack.y - CARD_HEIGHT/1.6f);
        playersWinPacks[1] = new cCardPack(players[1].pack.x+100,GetScreenHeight()+300,players[1].pack.x+100,GetScreenHeight()+300);
    }

    void InitPlayers3 ()
    {
        players[1] = new cPlayerComputerBura(new cCardPack(900,GetScreenHeight()-30,500,GetScreenHeight()-30),this);
        players[1].pack.SetAngle(60,-60);
        players[1].pack.SetMaxDistances(CARD_WIDTH/2,0);
        iconPos[1] = new Vector2(players[1].pack.maxX - CARD_WIDTH / 2 - CARD_WIDTH/4, players[1].pack.y - CARD_HEIGHT/1.6f);
        playersWinPacks[1] = new cCardPack(players[1].pack.x+100,GetScreenHeight()+300,players[1].pack.x+100,GetScreenHeight()+300);

        players[2] = new cPlayerComputerBura(new cCardPack(GetScreenWidth(),300,GetScreenWidth(),650),this);
        players[2].pack.SetAngle(150,30);
        players[2].pack.zeroAngle = 90;
        players[2].pack.SetMaxDistances(0,CARD_WIDTH/2);
        iconPos[2] = new Vector2(players[2].pack.x - CARD_WIDTH / 2 - CARD_WIDTH/2, players[2].pack.y);
        playersWinPacks[2] = new cCardPack(GetScreenWidth()+300,players[2].pack.y+100,GetScreenWidth()+200,players[2].pack.y+100);

    }

    void InitPlayers4 ()
    {
        // Moves the discard pack's y range to 1000 for the four-seat layout.
        freePack.y = 1000;
        freePack.maxY = 1000;
        players[1] = new cPlayerComputerBura(new cCardPack(700,GetScreenHeight()-30,450,GetScreenHeight()-30),this);
        players[1].pack.SetAngle(60,-60);
        players[1].pack.SetMaxDistances(CARD_WIDTH/2,0);
        iconPos[1] = new Vector2(players[1].pack.maxX - CARD_WIDTH / 2 - CARD_WIDTH/4, players[1].pack.y - CARD_HEIGHT/1.6f);
        playersWinPacks[1] = new cCardPack(players[1].pack.x+100,GetScreenHeight()+300,players[1].pack.x+100,GetScreenHeight()+300);

        players[2] = new cPlayerComputerBura(new cCardPack(GetScreenWidth()-CARD_HEIGHT+40,650,GetScreenWidth()-CARD_HEIGHT-40,730),this);
        players[2].pack.SetAngle(175,90);
        players[2].pack.zeroAngle = 125;
        players[2].pack.SetMaxDistances(0,CARD_WIDTH/2);
        iconPos[2] = new Vector2(players[2].pack.x - CARD_WIDTH / 2 - CARD_WIDTH/4, players[2].pack.y - CARD_HEIGHT/2);
        playersWinPacks[2] = new cCardPack(GetScreenWidth()+150,GetScreenHeight()+150,GetScreenWidth()+100,GetScreenHeight()+100);

        players[3] = new cPlayerComputerBura(new cCardPack(GetScreenWidth(),250,GetScreenWidth(),350),this);
        players[3].pack.SetAngle(140,40);
        players[3].pack.zeroAngle = 75;
        players[3].pack.SetMaxDistances(0,CARD_WIDTH/2);
        iconPos[3] = new Vector2(players[3].pack.x - CARD_WIDTH / 2 - CARD_WIDTH/2, players[3].pack.y - CARD_HEIGHT / 2 + 50);
        playersWinPacks[3] = new cCardPack(GetScreenWidth()+300,players[3].pack.y+100,GetScreenWidth()+200,players[3].pack.y+100);

    }

    /**
     * Shifts the main pack 100 pixels right, then places the finish plate and the stock counter
     * relative to it. The plate is 300 by 100 and centred at x = width - 300/1.9, about width -
     * 158.
     */
    @Override
    public void SetDefaults() {
        super.SetDefaults();
        mainPack.x += 100;
        mainPack.maxX += 100;
        saySize = new Vector2(300,100);
        sayPos = new Vector2(GetScreenWidth()-saySize.x/1.9f,200);
        mainPackRoundPos = new Vector2(mainPack.x,mainPack.y+30);
        mainPackTextPos = new Vector2(mainPack.x+10,mainPack.y+75);
        timePos = new Vector2(GetScreenWidth() - 220,40);
        tableCardSize = new Vector2(CARD_WIDTH,CARD_HEIGHT);
        // tablePack and tblPack are the same object; the typed field gives access to card lines
        // and the trick leader.
        tablePack = tblPack = new cBuraTablePack(GetScreenHalfWidth()-250, GetScreenHalfHeight()+50, GetScreenHalfWidth()+450, GetScreenHalfHeight()+50,this);
        tablePack.SetCardSize(tableCardSize);
        tablePack.SetMaxDistances(CARD_WIDTH*1.8f,0);
    }

    /**
     * Places chat bubbles near each seat's pack, using iconPos for seats 0 and 1 and offsets from
     * the pack centre for side seats. Angles are 0 for seats 0 and 1, 270 for seat 2 with three
     * seats and 310 with four, and 270 for seat 3.
     */
    @Override
    void InitChatAnglesAndPos ()
    {
        Vector2 chatDim = new Vector2(340,150);
        Vector2 tmpPos = players[0].pack.GetCenterPoint(false);
        tmpPos.y += CARD_HEIGHT;
        tmpPos.x += CARD_WIDTH;
        chatPlace [0] = new cChatPlace(0,tmpPos,chatDim,0);
        tmpPos = players[1].pack.GetCenterPoint(false);
        tmpPos.y -= CARD_WIDTH;
        tmpPos.x += CARD_WIDTH;
        chatPlace [1] = new cChatPlace(0,tmpPos,chatDim,1);

        if (NUM_PLAYERS == 3) {
            tmpPos = players[2].pack.GetCenterPoint(false);
            tmpPos.x -= CARD_HEIGHT;
            tmpPos.y += CARD_WIDTH/2;
            chatPlace[2] = new cChatPlace(0,tmpPos,chatDim,2);
        }
        if (NUM_PLAYERS == 4) {
            tmpPos = players[2].pack.GetCenterPoint(false);
            tmpPos.y -= CARD_HEIGHT/1.5f;
            tmpPos.x -= CARD_HEIGHT;
            chatPlace[2] = new cChatPlace(0,tmpPos,chatDim,3);
            tmpPos = players[3].pack.GetCenterPoint(false);
            tmpPos.x -= CARD_HEIGHT;
            tmpPos.y += CARD_WIDTH/2;
            chatPlace[3] = new cChatPlace(0,tmpPos,chatDim,2);
        }

        for (int i= 0; i<NUM_PLAYERS; i++)
        {
            float chatAngle = 270;
            if (i==2) {
                if (NUM_PLAYERS == 3)
                    chatAngle = 270;
                else
                    chatAngle = 310;
            }
            else  if (i==3)
                chatAngle = 270;
            else
                chatAngle = 0;

            tmpPos = players[i].pack.GetCenterPoint(false);

            if (i<2)
                tmpPos.y = iconPos[i].y;
            else
                if (NUM_PLAYERS == 4 && i==2) {
                    tmpPos.x = iconPos[i].x - CARD_WIDTH / 2;
                    tmpPos.y = iconPos[i].y + CARD_WIDTH / 2;
                }
                else
                    tmpPos.x = iconPos[i].x;

            chatAngles[i] = chatAngle;
            chatPosition[i] = tmpPos;
        }
    }

    /**
     * Runs after a deal. When freePack holds cards, this was a refill after a trick, so the trick
     * winner or a combination holder leads. When freePack is empty, this was the round's opening
     * deal; it may trigger a redeal, or it starts play and shows the trump.
     */
    @Override
    void OnEndDealCards() {
        mainPackAddText = Integer.toString(mainPack.numCards);
        if (freePack.numCards>0) {
            // Scanning starts at the trick winner and keeps the first seat found, unless a later
            // seat has a strictly higher combination, so ties go to the seat nearest the winner.
            int startWinPlayer = tblPack.winHand;
            if (mainPack.numCards==0)
                showTrumpHint = true;
            FindCombinations();
            int bestPlayer = tblPack.winHand;
            int iPlayer = tblPack.winHand;
            combType bestComb = combType.NONE;
            int num = -1;
            // Counts seats that hold a combination, separately from the field of the same name.
            int playersInGame = 0;
            for (int i = 0; i < NUM_PLAYERS; i++) {
                if (points[iPlayer] < LostPoints && playerComb[iPlayer] != combType.NONE) {
                    playersInGame ++;
                    if (num < 0) {
                        bestComb = playerComb[iPlayer];
                        num = iPlayer;
                    } else if (playerComb[iPlayer].ordinal() > bestComb.ordinal()) {
                        bestComb = playerComb[iPlayer];
                        num = iPlayer;
                    }
                }

                iPlayer++;
                if (iPlayer >= NUM_PLAYERS)
                    iPlayer = 0;
            }
            boolean autoMove = false;
            if (num >= 0) {
                tblPack.winHand = num;
                combinationMove = true;
                if (tblPack.winHand == 0) {
                    // A lone Molodka held by the seat that already leads is played as an ordinary
                    // move. In any other case the human's combination is played automatically.
                    if (playersInGame > 1 || startWinPlayer != 0 || bestComb != combType.MOLODKA)
                        autoMove = true;
                    else
                    if (tblPack.winHand == 0)
                        combinationMove = false;
                }
                if (tblPack.winHand > 0 && playersInGame == 1 && startWinPlayer == tblPack.winHand && bestComb == combType.MOLODKA)
                    combinationMove = false;
            }
            SetPlayerHand(tblPack.winHand);
            this.autoMove = autoMove;
            ConstructPlayerPack(false);
            renderSword = true;
            tblPack.Reset();
            InitPlayersNamesColors();
            pauseTime = pauseTimeValue;
        } else {
            // During the opening deal FindCombinations may set needRedeal, and then the rest of
            // the setup is skipped.
            FindCombinations();
            if (needRedeal)
                return;
            super.OnEndDealCards();
            timeStartWaitMove = System.currentTimeMillis();
            autoMove = setAutoMove;
            setAutoMove = false;
            // Turns and rotates the bottom trump card face up while stock remains.
            if (mainPack.numCards > 0) {
                mainPack.rotateFirstCard = true;
                mainPack.turnFirstCard = true;
                mainPack.ChangeCard(mainPack.cards[0]);
            }
            pauseTime = pauseTimeValue;
            startGameRound = true;
            renderSword = true;
        }
    }

    @Override
    void OnNewGame() {
        super.OnNewGame();
        lastWinRound = -1;
    }

    /**
     * Picks who leads after the opening deal. The first round uses the dealer online or a random
     * seat offline; later rounds use the last trick winner, or the next active seat if that winner
     * is out. A dealt combination can override this, using the same rules as OnEndDealCards, with
     * the auto move stored in setAutoMove.
     */
    @Override
    int FindFirstHand ()
    {
        int bestPlayer = -1;
        int playerTmp,cnt;
        int fPlayer;
        if (lastWinRound == -1) {
            if (onlineGame)
                fPlayer = playerDealCards;
            else {
                fPlayer = (byte) gdxGame.assets.rand.nextInt(NUM_PLAYERS);
            }
        }
        else {
            fPlayer = points[lastWinRound]>=LostPoints?NextPlayer(lastWinRound):lastWinRound;
        }
        combinationMove = false;
        combType bestComb = combType.NONE;
        playerTmp = fPlayer;
        cnt = 0;
        for (int i=0; i< NUM_PLAYERS; i++) {
            // The null checks cover a call before FindCombinations has filled playerComb.
            if (points[playerTmp]< LostPoints && playerComb!=null && playerComb[playerTmp]!=null && playerComb[playerTmp]!=combType.NONE) {
                cnt ++;
                if (bestPlayer < 0) {
                    bestComb = playerComb[playerTmp];
                    bestPlayer = playerTmp;
                } else if (playerComb[playerTmp].ordinal() >bestComb.ordinal()) {
                    bestComb = playerComb[playerTmp];
                    bestPlayer = playerTmp;
                }
            }
            playerTmp++;
            if (playerTmp>= NUM_PLAYERS)
                playerTmp = 0;
        }
        if (bestPlayer>=0) {
            combinationMove = true;
            if (bestPlayer == 0) {
                if (cnt > 1 || fPlayer != 0 || bestComb != combType.MOLODKA) {
                    setAutoMove = true;
                }
                else
                if (bestPlayer == 0)
                    combinationMove = false;
            }
            if (bestPlayer>0 && cnt==1 && fPlayer==bestPlayer && bestComb == combType.MOLODKA)
                combinationMove = false;
            fPlayer = bestPlayer;
        }
        return fPlayer;
    }

    @Override
    void DrawTable() {
        if (tblPack.numCardLines>0)
            for (int i = tblPack.numCardLines-1; i>=0; i--) {
                cBuraTablePack.cardLine line =  tblPack.cardLines[i];
                DrawPack(line.cards,line.numCards,true);
            }
        for (int iP = 0; iP< NUM_PLAYERS; iP++)
            DrawPack(playersWinPacks[iP],true);
        RenderDropButton();
    }

    /**
     * Shows the drop button only on the human's turn, after a lead is on the table, and when the
     * number of checked cards equals the lead's count.
     */
    void RenderDropButton()
    {
        if (!(IsRoundOver() || gameOver || !startGameRound || playerHand!=0 || playerPack.numCards<=0 || tblPack.numCardLines<=0 || tblPack.cardLines[0].numCards != bkPack.numChecked)) {
            dropButSprite.draw(GetBatcher());
            dropButText.draw(GetBatcher());
        }
    }

    /**
     * A card beats a table card of the same suit only with a lower rank; a card of another suit
     * wins only when it is a trump. For example, against power 4 (rank 1), power 0 (rank 0) of the
     * same suit wins, while any non-trump of another suit loses.
     */
    public boolean CardWin (cCard card,cCard table)
    {
        if (card.GetSuit() == table.GetSuit())
            if (GetCardRating(card) < GetCardRating(table))
                return true;
            else
                return false;
        else
        if (card.GetSuit() == trumpSuit)
            return true;
        else
            return false;
    }

    /**
     * Collects the finished trick: each card is copied into freePack and also moved into the
     * winner's win pack, and its points go to the winner. Points of face-up cards are counted
     * separately in seePoints.
     */
    void DropTableCards()
    {
        lastWinPack = tblPack.winHand;
        dropMove = false;
        // Recorded so FindFirstHand can start the next round from this seat.
        lastWinRound = tblPack.winHand;
        gdxGame.playSound(gdxGame.assets.moveCardSound);
        for (int iCard = 0; iCard<tblPack.numCardLines; iCard++) {
            cBuraTablePack.cardLine line =  tblPack.cardLines[iCard];
            for (int i=0; i<line.numCards; i++ ) {
                cCard card = line.cards[i];
                freePack.AddCard(new cCard(card));
                playersWinPacks[tblPack.winHand].AddCard(card);
                roundPoints[tblPack.winHand] += cardPowers[card.GetPower()];
                if (!card.turned)
                    seePoints[tblPack.winHand]+=cardPowers[card.GetPower()];
                // Cards in the win pack are set to show faces only when globalturnedCards is off.
                card.turned = !globalturnedCards;
            }
        }
    }

    /**
     * Tops a pack up to numCards from the end of the stock. The count is the smallest of the
     * target, the stock and the shortfall: a target of 3, a hand of 1 and a stock of 10 give
     * min(3, 10, 2) = 2.
     */
    void DealCards(cCardPack pack, boolean turned, int numCards)
    {
        int addCards = Math.min(Math.min(numCards,mainPack.numCards),Math.max(0,numCards-pack.numCards));
        cCard card;
        for (int i=0; i< addCards; i++) {
            card = mainPack.TakeLastCard(false);
            card.turned = turned;
            if (globalturnedCards)
                card.turned = false;
            pack.AddCard(card);
        }
        mainPackAddText = Integer.toString(mainPack.numCards);
    }

    @Override
    boolean GameUpdate (float time)
    {
       // Counts down the trump hide; on expiry it turns the bottom card face down and shows the
       // small trump icon instead.
       if (timeToHideTrump>0) {
           timeToHideTrump -= time;
           if (timeToHideTrump<=0) {
               mainPack.rotateFirstCard = false;
               mainPack.turnFirstCard =  false;
               mainPack.ChangeCard(mainPack.cards[0]);
               // idx = (suit + 2) * 2, so suit 1 gives 6; that stock card gets cards[0] through
               // Change only if the index is inside the stock.
               int idx = (mainPack.cards[0].GetSuit()+2)*2;
               if (idx < mainPack.numCards)
                   mainPack.cards[idx].Change(mainPack.cards[0]);
               timeToHideTrump = 0;
               showTrumpHint = true;
           }
       }
       return false;
    }

    /**
     * Refills hands after a trick, starting from the trick winner. When the stock cannot cover
     * twice the current player's shortfall and still keep 2 cards, the round ends level at 60
     * each. For example, a stock of 6 and a shortfall of 2 gives 6 - 4 = 2, so dealing goes on; a
     * stock of 5 gives 1, so the round ends.
     */
    void AddCards ()
    {
        int playerAddCards = 3 - players[playerHand].pack.numCards;
        startGameRound = true;
        waitDobor = false;
        if (mainPack.numCards>2) {
            if ((mainPack.numCards - playerAddCards*2)>=2) {
                constPauseTime = 0.3f;
                // A longer pause is used when the discard pile holds exactly two cards.
                if (freePack.numCards == 2)
                    constPauseTime *= 3;
                DEAL_ANIMATION_TIME = 0.3f;
                DEAL_CARDS_QUEUE = 1;
                playerDealCards = tblPack.winHand;
                processDealCard = true;
            }
            else {
                roundPoints[1] = roundPoints[0] = 60;
                if (g2x2)
                    RoundOver2x2();
                else
                    RoundOver();
                for (int i = 0; i< NUM_PLAYERS; i++)
                    if (playerNames!=null)
                        playerNames[i].setText(playersNames[i] + " (" + roundPoints[i] + ") ");
                // The server keeps the result on screen longer before the next step.
                if (gdxGame.netServer != null) {
                    pauseTime = 3;
                    constPauseTime = 2;
                }
            }
        } else {
            roundPoints[1] = roundPoints[0] = 60;
            if (g2x2)
                RoundOver2x2();
            else
                RoundOver();
            for (int i = 0; i< NUM_PLAYERS; i++)
                if (playerNames!=null)
                    playerNames[i].setText(playersNames[i] + " (" + roundPoints[i] + ") ");
            if (gdxGame.netServer != null) {
                pauseTime = 3;
                constPauseTime = 2;
            }
            tblPack.Reset();
        }
    }

    @Override
    boolean TimerWaitMove (float time)
    {
        // Collects a pending trick. It then refills at once, or, under buraOpenBeforeAdd, hands
        // the turn to the winner and waits for a draw.
        if (needDropTableCards) {
            DropTableCards();
            needDropTableCards = false;
            stopShowPlayerMessage = new long[10];
            InitPlayersNamesColors();
            if (!gdxGame.settings.buraAgreed.buraOpenBeforeAdd)
                AddCards();
            else {
                SetPlayerHand(tblPack.winHand);
                tblPack.numCardLines = 0;
                waitDobor = true;
                // Offline with the penalty rule, the bot's draw is delayed so the human has time
                // to tap the stock out of turn. Online, the human gets a 10-second draw timer.
                if (playerHand > 0 && !onlineGame && gdxGame.settings.buraAgreed.buraAddPenalty) {
                    pauseTime = 1.5f;
                    constPauseTime = 0.5f;
                }
                else if (playerHand == 0 && onlineGame) {
                    timeToAutoMove = 10;
                    waitDoborTime = 10;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Enables every hand card only on the human's turn outside game processing; every path clears
     * the check marks. The index guard stops a hand bigger than the check array from overrunning
     * it.
     */
    @Override
    public void ConstructPlayerPack (boolean processGame)
    {
        if (playerHand == 0 && !processGame) {
            for (int i = 0; i< playerPack.numCards; i++) {
                canMove[i] = true;
                if (i<bkPack.checked.length)
                    bkPack.checked[i] = false;
            }
            playerCanMove = true;
        }
        else {
            for (int i = 0; i< playerPack.numCards; i++) {
                canMove[i] = false;
                if (i<bkPack.checked.length)
                    bkPack.checked[i] = false;
            }
            playerCanMove = false;
        }
    }

    void RoundOver ()
    {

        for (int i=0; i< NUM_PLAYERS; i++)
            prevPoints[i] = points[i];

        // The pass and clean-win thresholds scale with active seats: 31/61 for two, 21/41 for
        // three and 16/31 for four.
        int minP = 31;
        int maxP = 61;
        if (playersInGame == 3) {
            minP = 21;
            maxP = 41;
        }
        else if (playersInGame == 4) {
            minP = 16;
            maxP = 31;
        }

        eggRound = true;
        int winPlayer = -1;
        int egg = -1;
        // The round is level when every active seat took the same points; for example, 60 and 60.
        for (int p=0; p< NUM_PLAYERS; p++) {
            if (points[p]<LostPoints) {
                if (egg <0)
                    egg = roundPoints[p];
                else
                    if (roundPoints[p] != egg) {
                        eggRound = false;
                        break;
                    }
            }
        }
        // A level round gives no penalties and doubles the multiplier; reaching 16 resets it to 1
        // and drops the level mark.
        if (eggRound) {
            eggMultiply *= 2;
            if (eggMultiply == 16) {
                eggMultiply = 1;
                eggRound = false;
            }
        } else {
            for (int i=0; i<NUM_PLAYERS; i++)
            {
                if (points[i]>=LostPoints)
                    continue;
                // A seat below maxP gets a penalty. At least minP costs 2, fewer points with some
                // tricks costs 4, and no tricks at all costs 6, each times the multiplier. For
                // example, two seats, a multiplier of 2 and 25 points with tricks give +8.
                if (roundPoints[i]<maxP) {
                    if (roundPoints[i]>=minP)
                        points[i]+=eggMultiply*2;
                    else
                    if (playersWinPacks[i].numCards == 0)
                        points[i]+=eggMultiply*6;
                    else
                        points[i]+=eggMultiply*4;
                }
            }
            eggMultiply = 1;
        }

        timeToRoundOver = System.currentTimeMillis();
        int cntP = 0;
        for (int i=0; i<NUM_PLAYERS; i++)
            if (points[i]<LostPoints) {
                cntP ++;
                winPlayer = i;
            }
        // The game ends when only one active seat is left. When the human is out but others play
        // on, an internet game sends a lost message, and an offline game ends with seat 1 as
        // winner.
        if (cntP == 1 ) {
            playerWin = winPlayer;
            OnGameOver(winPlayer);
            gameOver = true;
        } else
        if (points[0]>=LostPoints) {
            if (onlineGame && gdxGame.settings.internetGame) {
                cSocketMessage.LostMessage lostMessage = new cSocketMessage.LostMessage();
                lostMessage.rating = 0;
                SendMessage(lostMessage);
            }
            else
            if (!onlineGame) {
                playerWin = 1;
                OnGameOver(1);
                gameOver = true;
            }
        }
        // playerHand is reset here, so callers that need the previous mover must keep it
        // beforehand.
        playerHand = 0;
        for (int i=0; i<NUM_PLAYERS; i++) {
            currentRoundPointsNum[i] = points[i]-prevPoints[i];
            currentRoundPointsStr[i] = "" + currentRoundPointsNum[i];
            roundPointsStr[i] = "("+roundPoints[i]+")";
            fullPointsStr[i] = String.valueOf(points[i]);
            if (listPointsLabels!=null) listPointsLabels[i].setText(String.valueOf(points[i]));
        }
        OnRoundOver();
    }

    @Override
    void OnRoundOver ()
    {
        timeToRoundOver = System.currentTimeMillis();
        SetRoundOver ();
    }

    /**
     * Team scoring: seats 0 and 2 play against seats 1 and 3, with points summed per team against
     * fixed 31/61 thresholds. Penalties go only to seats 0 and 1, but totals add the partner's
     * points. Unlike RoundOver, eggRound stays true when the multiplier wraps at 16.
     */
    void RoundOver2x2 ()
    {
        for (int i=0; i< NUM_PLAYERS; i++)
            prevPoints[i] = points[i];

        eggRound = roundPoints[0] + roundPoints[2] == roundPoints[1] + roundPoints[3];
        if (eggRound) {
            eggMultiply *= 2;
            if (eggMultiply == 16) {
                eggMultiply = 1;
            }
        } else
        {
            for (int i=0; i<2; i++)
            {
                if (roundPoints[i]+roundPoints[i+2]<61) {
                    if (roundPoints[i]+roundPoints[i+2]>=31)
                        points[i]+=eggMultiply*2;
                    else
                        if (playersWinPacks[i].numCards + playersWinPacks[i+2].numCards == 0)
                            points[i]+=eggMultiply*6;
                        else
                            points[i]+=eggMultiply*4;
                }
            }
            eggMultiply = 1;
        }

        timeToRoundOver = System.currentTimeMillis();
        for (int i=0; i< NUM_PLAYERS; i++)
            playersWinPacks[i].numCards = 0;
        int cntP = 0;
            int winP = -1;
        // A team is out when its summed penalty reaches LostPoints; one team left ends the game.
        for (int i=0; i<2; i++)
            if (points[i]+points[i+2]<LostPoints) {
                cntP ++;
                winP = i;
            }
        if (cntP == 1 ) {
            playerWin = winP;
            OnGameOver(winP);
            gameOver = true;
        }
        for (int i=0; i<2; i++) {
            currentRoundPointsNum[i] = points[i]-prevPoints[i]+points[i+2]-prevPoints[i+2];
            currentRoundPointsStr[i] = "" + currentRoundPointsNum[i];
            roundPointsStr[i] = "("+roundPoints[i]+")";
            fullPointsStr[i] = String.valueOf(points[i]+points[i+2]);
            if (listPointsLabels!=null) listPointsLabels[i].setText(fullPointsStr[i]);
        }
        OnRoundOver();
    }

    @Override
    void CheckAutoNewRoundOrGame() {
        // Online non-team games with more than two seats need special handling when the human is
        // out, so the other seats can keep playing.
        if (!gameOver && onlineGame && NUM_PLAYERS > 2 && !g2x2) {
            if (timeToRoundOver>0 && points[0]>=LostPoints) {
                if (gdxGame.settings.internetGame && !sendReady) {
                    SendMessage(readyMsg);
                    sendReady = true;
                    waitNewRound = true;
                    ClearRoundOver();
                    timeToRoundOver = 0;
                }
                else
                if (gdxGame.netServer != null) {
                    // The server rebuilds the cards and starts the next game or round by itself.
                    waitNewRound = true;
                    CreateAllCards();
                    CreateMainPack();
                    if (gameOver)
                        NewGame();
                    else
                        NewRound();
                    pauseTime = pauseTimeValue;
                }
            } else
            if (testMode || autoMove && botMode) {
                // Test and bot games confirm readiness automatically in internet play; otherwise
                // they use the base behaviour.
                if (gdxGame.settings.internetGame && !sendReady) {
                    SendMessage(readyMsg);
                    sendReady = true;
                    waitNewRound = true;
                    ClearRoundOver();
                    timeToRoundOver = 0;
                }
                else
                    super.CheckAutoNewRoundOrGame();
            }
        }
        else
            super.CheckAutoNewRoundOrGame();
    }



    @Override
    void RenderHint() {
        // Hints are skipped during dealing. In the draw state only the draw hint shows, and only
        // to the human.
        if (processDealCard) return;
        if (waitDobor) {
           if (playerHand == 0)
                RenderTableHint(doborHintGlyph);
        }
        else if (!(IsRoundOver() || gameOver || !startGameRound || playerHand!=0 || playerPack.numCards<=0)) {
            // The select hint shows while the checked count differs from the lead's count or
            // nothing is chosen yet; the tap hint shows once a valid selection is ready.
            if (tblPack.numCardLines>0 && tblPack.numCardLines < playersInGame && tblPack.cardLines[0].numCards != bkPack.numChecked)
                RenderTableHint(selectHintGlyph);
            else
            if (tblPack.numCardLines == 0 && bkPack.numChecked == 0)
                RenderTableHint(selectHintGlyph);
            else if (!needDropTableCards && tblPack.numCardLines>0)
                RenderTableHint(tapMoveHintGlyph);
        }
        else
        if (IsRoundOver() && !gameOver) {
            if (tblPack.numCardLines>0)
                RenderTableHint(continueHintGlyph);
        }
        else if (tblPack.numCardLines == playersInGame)
            RenderTableHint(speedHintGlyph);
    }

    /**
     * Builds the three table hints at the shared hint position with 70 percent opacity.
     */
    @Override
    void InitGlyphs() {
        super.InitGlyphs();
        String strDrop[] = new String[] {"Выберите карты","Виберіть карти","Check cards"};
        selectHintGlyph = new GlyphObject(gdxGame.segoeFont, strDrop[GetLang()]);
        selectHintGlyph.setScale(0.7f);
        selectHintGlyph.setPosition(tableHintPos.x,tableHintPos.y,Align.center);
        selectHintGlyph.setColor(1,1,1,0.7f);
        strDrop = new String[] {"Тап - ход.","Тап - хiд.","Tap - move."};
        tapMoveHintGlyph = new GlyphObject(gdxGame.segoeFont, strDrop[GetLang()]);
        tapMoveHintGlyph.setScale(0.7f);
        tapMoveHintGlyph.setPosition(tableHintPos.x,tableHintPos.y,Align.center);
        tapMoveHintGlyph.setColor(1,1,1,0.7f);
        strDrop = new String[] {"Доберите карты","Доберіть карти","Add cards"};
        doborHintGlyph = new GlyphObject(gdxGame.segoeFont, strDrop[GetLang()]);
        doborHintGlyph.setScale(0.7f);
        doborHintGlyph.setPosition(tableHintPos.x,tableHintPos.y,Align.center);
        doborHintGlyph.setColor(1,1,1,0.7f);
    }

    @Override
    boolean playerNeedCards (int player)
    {
        // Eliminated seats receive no cards.
        return points[player] < LostPoints;
    }

    /**
     * Once the trump is hidden or taken, a small round plate with the trump suit icon is drawn
     * over the main pack.
     */
    @Override
    void RenderPacks ()
    {
        super.RenderPacks();
        if (showTrumpHint && !IsRoundOver()) {
            GetBatcher().draw(gdxGame.assets.textRoundTR, mainPack.x - 12, mainPack.y - 42, 85, 85);
            GetBatcher().draw(suitsSmallTR[trumpSuit], mainPack.x + 3, mainPack.y - 27, 55, 55);
        }
        RenderMainPackAddition();
    }

    /**
     * Draws the stock counter on a translucent plate while cards remain.
     */
    void RenderMainPackAddition()
    {
        if (mainPack.numCards>0 && mainPackAddText!=null) {
            GetBatcher().setColor(1, 1, 1, 0.7f);
            GetBatcher().draw(gdxGame.assets.textRoundTR,mainPackRoundPos.x,mainPackRoundPos.y,60,60);
            GetBatcher().setColor(Color.WHITE);
            simpleFont.draw(GetBatcher(),mainPackAddText,mainPackTextPos.x,mainPackTextPos.y);
        }
    }

    /**
     * Rebuilds every seat's combination. During the opening deal, when freePack is empty, the
     * first seat found with a combination reveals its cards, starts a redeal and stops the scan,
     * so later seats stay NONE.
     */
    void FindCombinations() {
        playerComb = new combType[NUM_PLAYERS];
        for (int i = 0; i < NUM_PLAYERS; i++) {
            playerComb[i] = combType.NONE;
            if (points[i]<LostPoints)
                FindCombination(i);
            if (freePack.numCards == 0) {
                if (playerComb[i] != combType.NONE) {
                    pauseTime = pauseTimeValue * 4;
                    constPauseTime = constPauseValue / 2;
                    for (int iCard = 0; iCard < players[i].pack.numCards; iCard++)
                        players[i].pack.cards[iCard].turned = false;
                    redealPlayer = i;
                    InitRedealProcessGlyph ();
                    needRedeal = true;
                    return;
                }
            }
        }
    }

    /**
     * Counts cards of one power in a pack.
     */
    int GetNumPower (cCardPack pack, int power) {
        int num = 0;
        for (int i=0; i<pack.numCards; i++)
            if (pack.cards[i].GetPower() == power)
                num++;
        return num;
    }

    /**
     * Counts cards of one suit in a pack.
     */
    int GetNumSuit (cCardPack pack, int suit) {
        int num = 0;
        for (int i=0; i<pack.numCards; i++)
            if (pack.cards[i].GetSuit() == suit)
                num++;
        return num;
    }

    /**
     * Checks in priority order. Moscow is three cards of power 0, when that rule is on. Bura is
     * three trumps. Molodka is three of one other suit, when that rule is on. With a three-card
     * hand, three of a suit means the whole hand is that suit.
     */
    void FindCombination(int player) {
        cCardPack pack = players[player].pack;
        if (gdxGame.settings.buraAgreed.buraCombMoscow && GetNumPower(pack, 0) == 3) {
            // When the rule demands the trump card of power 0 and it is missing, the method
            // returns with NONE and does not go on to test Bura.
            if (gdxGame.settings.buraAgreed.buraMoscowWithTrump) {
                    if (pack.GetCard(trumpSuit,0)==null)
                           return;
            }
            playerComb[player] = combType.MOSCOW;
        }
        else
        if (GetNumSuit(pack,trumpSuit) == 3)
            playerComb[player] = combType.BURA;
        else
        if (gdxGame.settings.buraAgreed.buraCombMolodka)
            for (int i=0; i<4;i++)
                if (i != trumpSuit)
                    if (GetNumSuit(pack, i) == 3) {
                        playerComb[player] = combType.MOLODKA;
                        return;
                    }
    }

    /**
     * Gives the turn to the seat whose combination caused the redeal, then shows the localized
     * redeal message.
     */
    @Override
    void InitRedealProcessGlyph ()
    {
        playerHand = redealPlayer;
        InitRedealProcessGlyph (new String[] {"Комбинация с раздачи","Комбінація з роздачі","Combination in first cards"} [GetLang()]);
    }

    @Override
    void LoadAgreed ()
    {
        // Copies the loaded rules back into settings; InitAgreed does the reverse.
        gdxGame.settings.buraAgreed = (BuraAgreed)gameAgreed;
    }

    @Override
    void InitAgreed ()
    {
        gameAgreed = gdxGame.settings.buraAgreed;
    }

    @Override
    void RenderRoundResultAdd() {
        for (GraphObject item : roundResultObjects)
            item.draw(GetBatcher());
    }

    /**
     * Always asks the base not to show the redeal line, then adds either the doubled egg marker or
     * a two-line draw error note above the seat that erred.
     */
    @Override
    void InitRoundResultPoints (boolean showRedeal)
    {
        super.InitRoundResultPoints(false);
        if (roundResultSprite == null) return;
        roundResultObjects.clear();
        if (eggRound) {
            float centerX = roundResultSprite.getX() + roundResultSprite.getWidth()/2;
            GraphObjectSprite eggSprite = new GraphObjectSprite(eggsTR);
            eggSprite.setSize(110,70);
            // The egg image and its multiplier sit side by side around the panel centre, 70 pixels
            // above seat 0's result line.
            eggSprite.setPosition(centerX- 30,roundResultPointsPos[0].y + 70, Align.center);
            roundResultObjects.add(eggSprite);
            GraphObjectText egg = new GraphObjectText(gdxGame.segoeFontBold, "x"+eggMultiply);
            egg.setScale(0.9f);
            egg.setColor(textColor);
            egg.setPosition(centerX + 20,roundResultPointsPos[0].y + 70, Align.left);
            roundResultObjects.add(egg);
        } else
        if (errorDobor>=0) {
            GraphObjectText gl = new GraphObjectText(gdxGame.segoeFontBold,  new String [] {"ошибка","помилка","error"}[GetLang()] );
            gl.setScale(0.6f);
            gl.setColor(textColor);
            gl.setPosition(roundResultPointsPos[errorDobor].x,roundResultPointsPos[errorDobor].y + 105, Align.center);
            roundResultObjects.add(gl);
            gl = new GraphObjectText(gdxGame.segoeFontBold,  new String [] {"добора","добору","add cards"}[GetLang()] );
            gl.setScale(0.6f);
            gl.setColor(textColor);
            gl.setPosition(roundResultPointsPos[errorDobor].x,roundResultPointsPos[errorDobor].y +75, Align.center);
            roundResultObjects.add(gl);
        }
    }

    @Override
    cStatistic getStatisticClass ()
    {
        return new cStatisticBura();
    }

    /**
     * Restores this class's fields in the exact order WriteGame wrote them. Primitives come back
     * boxed and are unboxed by the casts. Any exception makes the load report failure.
     */
    @Override
    boolean ReadGame(ObjectInputStream ois)  throws IOException {
        if (!super.ReadGame(ois)) return false;
        try {
            waitDoborTime = (float)ois.readUnshared();
            errorDobor = (int)ois.readUnshared();
            waitDobor = (Boolean)ois.readUnshared();
            seePoints = (int [])ois.readUnshared();
            tryDoezd = (boolean)ois.readUnshared();
            roundPointsStr = (String[])ois.readUnshared();
            fullPointsStr = (String[])ois.readUnshared();
            playerComb = (combType[])ois.readUnshared();
            timeToHideTrump = (float)ois.readUnshared();
            showCurrentPoints = (Boolean)ois.readUnshared();
            needDropTableCards = (Boolean)ois.readUnshared();
            showTrumpHint = (Boolean)ois.readUnshared();
            combinationMove = (Boolean)ois.readUnshared();
            dropMove = (Boolean)ois.readUnshared();
            roundPoints = (int [])ois.readUnshared();
            redealPlayer = (int)ois.readUnshared();
            lastWinRound = (int)ois.readUnshared();
            playersInGame = (int)ois.readUnshared();
            eggMultiply = (int)ois.readUnshared();
            eggRound = (Boolean)ois.readUnshared();
            // The number of win packs is read from the stream and indexes the existing array, so
            // the saved seat count must match the current one.
            int numPacks = (int)ois.readUnshared();
            for (int i = 0; i< numPacks; i++)
                if (!ReadPack(playersWinPacks[i],ois)) return false;
            if (!ReadTablePack(ois)) return false;
            // Restores the trump card's face-up look, or the trump icon when the stock is empty.
            if (mainPack.numCards == 0)
                showTrumpHint = true;
            else {
                mainPack.turnFirstCard = true;
                mainPack.rotateFirstCard = true;
                mainPack.ChangeCard(mainPack.cards[0]);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    void WriteGame(ObjectOutputStream oos) throws IOException {
        super.WriteGame(oos);
        oos.writeUnshared(waitDoborTime);
        oos.writeUnshared(errorDobor);
        oos.writeUnshared(waitDobor);
        oos.writeUnshared(seePoints);
        oos.writeUnshared(tryDoezd);
        oos.writeUnshared(roundPointsStr);
        oos.writeUnshared(fullPointsStr);
        oos.writeUnshared(playerComb);
        oos.writeUnshared(timeToHideTrump);
        oos.writeUnshared(showCurrentPoints);
        oos.writeUnshared(needDropTableCards);
        oos.writeUnshared(showTrumpHint);
        oos.writeUnshared(combinationMove);
        oos.writeUnshared(dropMove);
        oos.writeUnshared(roundPoints);
        oos.writeUnshared(redealPlayer);
        oos.writeUnshared(lastWinRound);
        oos.writeUnshared(playersInGame);
        oos.writeUnshared(eggMultiply);
        oos.writeUnshared(eggRound);
        oos.writeUnshared(playersWinPacks.length);
        for (int i = 0; i< playersWinPacks.length; i++)
            WritePack(playersWinPacks[i],oos);
        WriteTablePack (oos);
    }

    /**
     * Writes the trick leader and each card line. Every card is stored as suit, power, turned
     * flag, size, position and rotation, the order ReadTablePack expects.
     */
    void WriteTablePack (ObjectOutputStream oos)  throws IOException
    {
        oos.writeUnshared(tblPack.winHand);
        oos.writeUnshared(tblPack.numCardLines);
        for (int j=0; j<tblPack.numCardLines;j++) {
            oos.writeUnshared(tblPack.cardLines[j].numCards);
            for (int i = 0; i < tblPack.cardLines[j].numCards; i++) {
                oos.writeUnshared(tblPack.cardLines[j].cards[i].GetSuit());
                oos.writeUnshared(tblPack.cardLines[j].cards[i].GetPower());
                oos.writeUnshared(tblPack.cardLines[j].cards[i].turned);
                oos.writeUnshared(tblPack.cardLines[j].cards[i].getWidth());
                oos.writeUnshared(tblPack.cardLines[j].cards[i].getHeight());
                oos.writeUnshared(tblPack.cardLines[j].cards[i].getX());
                oos.writeUnshared(tblPack.cardLines[j].cards[i].getY());
                oos.writeUnshared(tblPack.cardLines[j].cards[i].getRotation());
            }
        }
    }

     /**
      * Rebuilds table lines from the stream, taking cards one by one from the allCards pool
      * through the allReadCards counter. It must therefore run after the other packs have been
      * read, in the same order as saving.
      */
     boolean ReadTablePack (ObjectInputStream ois) throws IOException,ClassNotFoundException
    {
        int suit,  power;
        float width,height,posX,posY,rotation;
        boolean turned;
            tblPack.winHand = (int)ois.readUnshared();
            tblPack.numCardLines = (int)ois.readUnshared();
            for (int j=0; j<tblPack.numCardLines;j++) {
                // Each line gets a new cardLine object before its cards are filled in.
                tblPack.cardLines[j] = new cBuraTablePack.cardLine();
                tblPack.cardLines[j].numCards = (int) ois.readUnshared();
                for (int i = 0; i < tblPack.cardLines[j].numCards; i++) {
                    suit = (int) ois.readUnshared();
                    power = (int) ois.readUnshared();
                    turned = (boolean) ois.readUnshared();
                    width = (float) ois.readUnshared();
                    height = (float) ois.readUnshared();
                    posX = (float) ois.readUnshared();
                    posY = (float) ois.readUnshared();
                    rotation = (float) ois.readUnshared();
                    cCard card = allCards[allReadCards];
                    allReadCards++;
                    card.Set(allCardsSprites[suit][power], suit, power);
                    card.turned = turned;
                    card.setSize(width,height);
                    card.setPosition(posX,posY);
                    card.setRotation(rotation);
                    tblPack.cardLines[j].cards[i] = card;

                }
            }

        return true;
    }

    /**
     * Shows the current trick leader's name in green while cards are on the table, and every other
     * name in white.
     */
    @Override
    void InitPlayersNamesColors() {
        if (playerNames==null) return;
        for (int i = 0; i< NUM_PLAYERS; i++) {
            if (playerNames[i] == null)
                continue;
            if (i==tblPack.winHand && tblPack.numCardLines > 0)
                playerNames[i].setColor(0, 1, 0,1);
            else
                playerNames[i].setColor(1, 1, 1,1);
        }
    }

    @Override
    boolean InitGameIcons ()
    {
        if (!super.InitGameIcons()) return false;
        InitGameIconRules("Bura");
        return  true;
    }

    /**
     * Applies an incoming network move. It returns 1 for a card move, the bet value for a Bet1000
     * message (1 for a draw and 100 for the finish announcement, as sent by this class), and 0
     * otherwise.
     */
    @Override
    public int CheckMessageMove() {
        Object message = GetNetMessage();
        if (message == null)
            return 0;
        if (message.getClass() == cSocketMessage.MinelorMoveMessage.class) {
            cSocketMessage.MinelorMoveMessage moveMessage = (cSocketMessage.MinelorMoveMessage)message;
            lastMessageID = moveMessage.id;
            cCard cards[] = new cCard[moveMessage.suit.length];
            dropMove = false;
            // First pass: every card must be in the mover's hand before any is taken, so a bad
            // message leaves the hands unchanged.
            for (int i=0; i<moveMessage.suit.length; i++) {
                byte suit = moveMessage.suit[i];
                // Reverses the sender's encoding: -3 becomes suit 2, and the move is flagged as a
                // throw.
                if (suit<0) {
                    dropMove = true;
                    suit *= -1;
                    suit -=1;
                }
                cards[i] = players[playerHand].pack.GetCard(suit,moveMessage.power[i]);

                // When a card is missing, internet play sends an acknowledgement with id 50000
                // plus each seat that does hold it, and the move is dropped.
                if (cards[i]==null) {
                    for (int j=0; j< NUM_PLAYERS; j++) {
                        cCard card = players[j].pack.GetCard(suit,moveMessage.power[i]);
                        if (card == null)
                            continue;
                        if (gdxGame.settings.internetGame) {
                            cSocketMessage.cMessageOK okMessage = new cSocketMessage.cMessageOK();
                            okMessage.id = 50000+j;
                            if (gdxGame.netClient!=null)
                                gdxGame.netClient.SendObject(okMessage);
                        }
                    }
                    return 0;
                }
            }
            // Second pass: moves the checked cards to the table and confirms each one to the
            // server in internet play.
            for (int i=0; i<moveMessage.suit.length; i++) {
                byte suit = moveMessage.suit[i];
                if (suit<0) {
                    dropMove = true;
                    suit *= -1;
                    suit -=1;
                }
                players[playerHand].pack.TakeCard(suit,moveMessage.power[i]);
                tblPack.AddCard(cards[i]);
                if (gdxGame.settings.internetGame && gdxGame.netClient != null)
                    gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage)message).id);
            }
            return 1;
        }
        else if (message.getClass() == cSocketMessage.Bet1000Message.class) {
            if (gdxGame.settings.internetGame && gdxGame.netClient != null)
                gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage)message).id);
            int bet = ((cSocketMessage.Bet1000Message)message).bet;
            DestroyMessage(message);
            return bet;
        }
        return 0;
    }

    /**
     * Builds the finish confirmation dialog. Its second line warns about one attempt, or about no
     * room for error with two seats. Yes locks the hand and sends move code 100, the same code
     * SpecialMove sends in its Bet1000 message.
     */
    void CreateUpdateDialog ()
    {
        String text =  new String[] {"Объявить о завершении игры?","Оголосити про завершення гри?","Announce game completion?"}[gdxGame.settings.language];
        String text2 = NUM_PLAYERS == 2 ?
                new String[] {"нет права на ошибку","немає права на помилку","no room for error"}[gdxGame.settings.language] :
                new String[] {"одна попытка","одна спроба","one attempt"}[gdxGame.settings.language];

        doezdDialog = new cSimpleDialog(this,text,text2);
        doezdDialog.AddButton(new String[] {"Да","Так","Yes"}[gdxGame.settings.language], new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                ConstructPlayerPack(true);
                tryDoezd = true;
                playerNetMove = 100;
                GameMove(0);
            }
        },false,1.1f);
        doezdDialog.AddButton(new String[] {"Нет","Немає","No"}[gdxGame.settings.language]);
    }

    @Override
    void RenderGame (float time)
    {
        super.RenderGame(time);
        // The plate is shown under the same conditions that let OnTouchDownPlayerMove open the
        // finish dialog.
        if ((waitDobor || !gdxGame.settings.buraAgreed.buraOpenBeforeAdd) && !tryDoezd && !processDealCard && playerHand == 0 && tblPack.numCardLines == 0 && !IsRoundOver() && !gameOver && freePack.numCards > 0 && playersWinPacks[0].numCards>0) {
            listochek.draw(GetBatcher());
            sayGlyph.draw(GetBatcher());
        }
    }

    /**
     * Resolves a finish announcement. An announcer with at least 31 points wins 61 to 59; with
     * fewer, the announcer loses 30 to 90. For example, 34 points stays a win and 28 becomes a
     * loss.
     */
    @Override
    void SpecialMove()
    {
        if (NeedSendMessage())
            SendMessage(CreateBet1000Message(100));
        // Shows the announcer's real card points beside the name before RoundOver overwrites them.
        playerNames[playerHand].setText(playersNames[playerHand]+" ("+roundPoints[playerHand]+") ");
        gdxGame.ShowToast(GetLang()==0 ? playersNames[playerHand] + " объявил о завершении игры" : (GetLang()==1 ? playersNames[playerHand] + " оголосив про завершення гри" : playersNames[playerHand] + " announced the completion of the game"));
        // Valid for two seats only: the other seat is 1 when seat 0 announces, and 0 otherwise.
        int loser = playerHand==0?1:0;

        // RoundOver resets playerHand, so the announcing player is kept aside first
        if (roundPoints[playerHand]>=31) {
            // Shows the announcer's running total plus this round's card points.
            if (listPointsLabels != null) listPointsLabels[playerHand].setText(String.valueOf(points[playerHand]+roundPoints[playerHand]));
            roundPoints[loser] = 59;
            roundPoints[playerHand] = 61;
            loser = playerHand;
            RoundOver ();
            ShowTakesCards(loser);
        }
        else {
            roundPoints[loser] = 90;
            roundPoints[playerHand] = 30;
            loser = playerHand;
            RoundOver ();
            ShowTakesCards(loser);
        }
    }

    /**
     * Moves a seat's captured cards face up into its hand, with sorting off while they are added.
     * The human's hand is re-enabled through ConstructPlayerPack.
     */
    void ShowTakesCards (int player)
    {
        players[player].pack.needSort = false;
        players[player].pack.Reset();
        int numCards = playersWinPacks[player].numCards;
        cCard card;
        for (int i=0; i<numCards; i++) {
            card = playersWinPacks[player].cards[i];
            card.turned = false;
            players[player].pack.AddCard(card);
        }
        playersWinPacks[player].Reset();
        if (player == 0)
            ConstructPlayerPack(false);
        players[player].pack.needSort = true;
    }

    @Override
    void CheckSpecialMessageServer (cNetworkServer.cMessageClient clientMessage)
    {
        cSocketMessage.cSpecialMessage message = (cSocketMessage.cSpecialMessage)clientMessage.message;
        // Rewraps a client's special message with seat 1 as sender before handling it locally.
        CheckSpecialMessage(new cSocketMessage.cSpecialMessage(message.idMsg,1));
    }

    @Override
    void CheckSpecialMessage (Object message)
    {
        cSocketMessage.cSpecialMessage specialMessage = (cSocketMessage.cSpecialMessage)message;
        int idSpecial = specialMessage.idMsg;
        // Id 1 reports that the other seat tapped the stock out of turn, so it loses 59 to 61 and
        // is marked with the draw error.
        if (idSpecial == 1) {
            waitDobor = false;
            roundPoints[0] = 61;
            roundPoints[1] =59;
            errorDobor = 1;
            RoundOver();
        }
    }

    @Override
    void RunTimeUpdate (float time)
    {
        // Counts down the human's online draw timer; on expiry it performs the draw as if the
        // human had tapped.
        if (waitDobor && playerHand==0) {
            if (waitDoborTime > 0) {
                waitDoborTime -= time;
                if (waitDoborTime <= 0) {
                    playerNetMove = 1;
                    GameMove(0);
                }
            }

        }
    }

    @Override
    public boolean CheckPlayerCard (cCard card)
    {
        // Every card may be played; the move rules are applied in OnTouchDownPlayerMove and
        // tblPack instead.
        return true;
    }

}
