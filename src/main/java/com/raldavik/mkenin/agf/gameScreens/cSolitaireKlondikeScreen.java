/*
 * Runs the Klondike game on top of cSolitaireScreen: it lays out a draw pile, an open pile, four
 * home piles and seven columns, then turns touches into card moves, draws, one-step undos and an
 * auto-finish. Each move passes through DropCheckedPack, which moves the held cards (checkedPack)
 * from their source (prevPack), scores the move and checks for a win. lastMove keeps the single
 * most recent move for undo, and the pack IDs set in SetDefaults let WriteGame and ReadGame save
 * that record. In network play, CheckMessage handles one message per frame to count lost players,
 * decide the winner and shift the shared clock. The host deals the same shuffled pack to every
 * client.
 */
package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.cardPacks.cColumnCardPack;
import com.raldavik.mkenin.agf.graph.GlyphObject;
import com.raldavik.mkenin.agf.graph.cGameIconCreator;
import com.raldavik.mkenin.agf.network.cNetworkServer;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.agf.statistic.cKlondikeStatictic;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Timer;

/**
 * Логика игры Косынка
 */
public class cSolitaireKlondikeScreen extends cSolitaireScreen {

    /**
     * Record of the most recent move for a one-step undo. It holds the source pile, the pile it
     * went to in targets[0], the card count, and whether a source card was turned face up and must
     * be hidden again. Moves made while the auto-finish offer is showing are not recorded.
     */
    cLastMove   lastMove = new cLastMove();

    cKlondikeStatictic klondikeStat = new cKlondikeStatictic();

    int myID = 0;
    /**
     * Count of face-down cards still in the columns. Dealing adds 21, revealing a card subtracts
     * one, and undoing a reveal adds one back. When it is zero and both the draw pile and the open
     * pile are empty, the auto-finish can be offered.
     */
    byte    numTurnedCards = 0;
    GlyphObject startGameGlyph;
    Sprite buttonSprite;
    GlyphObject nameEnemyStartGlyph;
    GlyphObject enemyStrGlyph;
    /**
     * Players recorded as lost this round, this one included after its own loss. A player who has
     * not lost wins once the count reaches players minus one.
     */
    int numPlayersLost = 0;

    /**
     * While true, touches are ignored and update drives AutoConstruct instead of the connection
     * check.
     */
    boolean     autoActive = false;
    /**
     * Client count the host last saw. A smaller count from the server is taken as that many
     * players leaving, and each is counted as lost.
     */
    int prevClients = 0;
    /**
     * Seconds until the next connection check in internet games. It starts at 5 and is reset to 3
     * after each check.
     */
    float checkLagTimer = 5.0f;
    /**
     * Cards on the four home piles. It rises by the number of cards dropped there, falls by one
     * when a card is taken back, and is forced to 52 when the auto-finish finds every column
     * empty.
     */
    int numCardsAtHome = 0;

    public cSolitaireKlondikeScreen(GdxGame gdxGame) {
        super(gdxGame);
        timeToAutoMove = 0;
        // The name carries the draw count, for example "klondike3" when three cards are opened per
        // draw.
        gameName = "klondike"+gdxGame.settings.klondikeOpenCards;
        showLampa = true;
        // Offline games load the stored records. An online host instead notes how many clients are
        // connected, and CheckMessage compares against that number to spot players leaving.
        if (!onlineGame) {
            klondikeStat.read();
        }else{
            if (gdxGame.netServer != null){
                prevClients = gdxGame.netServer.GetNumClients();
            }
        }
    }

    @Override
    public void LoadResources() {
        super.LoadResources();
        Texture texture;
        texture = LoadTexture("backgrounds/games/"+gdxGame.settings.getBackgroundFileName(cSettings.GAME_TYPE.KLONDIKE));
        // Only the top-left 1024x682 region of the background texture is used.
        backGroundTR = new TextureRegion(texture,0,0,1024,682);

        // The start button sits 10 px right of and 70 px below the screen centre, tilted 5
        // degrees. InitStartInternetGame puts the start label at almost the same point with the
        // same tilt, and OnTouchUp tests this sprite's rectangle for the ready tap.
        buttonSprite = CreateSprite("universal/button.png");
        buttonSprite.setSize(220,80);
        buttonSprite.setCenter(GetScreenHalfWidth()+10,GetScreenHalfHeight()-70);
        buttonSprite.setRotation(5);

    }

    @Override
    public void SetDefaults() {
        // Card scale is capped at 1.2 before super.SetDefaults runs, so the base setup and the 1.2
        // checks below and in CreateColumnPacks see at most that value.
        if (gdxGame.settings.globalCardMultipler>1.2f){
            gdxGame.settings.globalCardMultipler = 1.2f;
        }
        super.SetDefaults();
        mainOpenPack = new cCardPack(mainPack.x+CARD_WIDTH+CARD_WIDTH*0.8f,mainPack.y-5,mainPack.x+CARD_WIDTH,mainPack.y-5);
        pointsPos = new Vector2(mainOpenPack.x+CARD_WIDTH/2+20,GetScreenHeight()-30);
        UndoPos = new Vector2(80,mainPack.y-CARD_HEIGHT/1.9f-50);
        UndoSize = new Vector2(120,90);

        lampaPos = new Vector2(80,GetScreenHeight()-530);
        lampaSize = new Vector2(135,135);

        AutoPos = new Vector2(90,GetScreenHeight()-420);
        AutoSize = new Vector2(150,90);

        // The open pile fans sideways by up to a third of a card width and shows at most three
        // cards.
        mainOpenPack.SetMaxDistances(CARD_WIDTH/3,0);
        mainOpenPack.maxShowCards = 3;

        columnPack = new cColumnCardPack[7];
        columnPackRectSprite = new Sprite[7];
        homePack = new cCardPack[4];
        homePackRectSprite = new Sprite[4];

        mainPackRectSprite = CreateSprite(soliterBoxTR);
        mainPackRectSprite.setSize(CARD_WIDTH-10,CARD_HEIGHT-10);
        mainPackRectSprite.setCenter(mainPack.x,mainPack.y);

        // At the capped scale of 1.2, home piles use 90% of the card size, and the same factor
        // enters each home pile's x offset.
        float scaleMult = 1;
        if (gdxGame.settings.globalCardMultipler>=1.2f){
            scaleMult = 0.9f;
        }
        homePackSize = new Vector2(CARD_WIDTH*scaleMult,CARD_HEIGHT*scaleMult);

        for (int i=0;i< 4;i++){
            homePack[i] = new cCardPack(GetScreenHalfWidth() + CARD_WIDTH / (3*scaleMult) + homePackSize.x*i*1.005f, mainPack.y,
                    GetScreenHalfWidth() + homePackSize.x/3 + homePackSize.x*i*1.05f, mainPack.y);
            homePack[i].randomAngle = 3;
            homePack[i].compose = false;
            homePack[i].SetCardSize(homePackSize);

            homePackRectSprite[i] = CreateSprite(soliterBoxTR);
            homePackRectSprite[i].setSize(homePackSize.x-10,homePackSize.y-10);
            homePackRectSprite[i].setCenter(homePack[i].x,homePack[i].y);
        }

        CreateColumnPacks();

        // Packs get IDs by their position in allPacks: 0 is the draw pile, 1 the open pile, 2 to 5
        // the homes and 6 to 12 the columns, 13 in all. WriteGame saves these IDs for the undo
        // record and ReadGame indexes allPacks with them, so this order must match between saving
        // and loading.
        allPacks = new cCardPack[2+homePack.length+columnPack.length];
        byte id = 0;
        allPacks[id] = mainPack;
        mainPack.SetID(id++);
        allPacks[id] = mainOpenPack;
        mainOpenPack.SetID(id++);
        for (int i=0;i<homePack.length;i++){
            allPacks[id] = homePack[i];
            homePack[i].SetID(id++);
        }
        for (int i=0;i<columnPack.length;i++){
            allPacks[id] = columnPack[i];
            columnPack[i].SetID(id++);
        }
    }

    @Override
    public void OnTouchDown(Vector2 pos) {
        // Touches are ignored during the auto-finish. A visible hint is dismissed and the touch is
        // consumed.
        if (autoActive) return;
        if (showHint>=0) {
            showHint = -1;
            return;
        }
        if (!gameOver) {
            // A held pack that was never dropped goes back to where it came from, and this touch
            // does nothing else.
            if (checkedPack != null) {
                DropPack(prevPack,true);
                return;
            }
            // Picking up the top open card comes before the base class handling. Taking a card off
            // a home pile is tried only after super.OnTouchDown.
            if (CheckOpenPackDown(pos)) return;
        }
        super.OnTouchDown(pos);
        if (!gameOver) {
            CheckTakePackFromHome(pos);
        }

    }


    @Override
    public void OnTouchDoubleUp(Vector2 pos) {
        if (autoActive) return;
        if (checkedPack == null) return;

        // A double tap on one held card sends it to the first home pile, in index order, that
        // accepts it. Anything else goes back to its source. A home drop also sends the other
        // players a home message worth 5 seconds.
        if (checkedPack.numCards == 1){
            for (int i=0;i<4;i++){
                if (IsCanDropToHome(homePack[i],checkedPack.cards[0])){
                    cSocketMessage.GameKlondikeHomeMessage klondikeHomeMessage = new cSocketMessage.GameKlondikeHomeMessage();
                    klondikeHomeMessage.sec = 5;
                    SendMessage(klondikeHomeMessage);
                    DropCheckedPack(homePack[i]);
                    homePack[i].CreateCardsPositions();
                    // After a home drop, every column whose end card is still face down has that
                    // card turned face up.
                    for (int k=0;k<7;k++){
                        cCard cc =columnPack[k].GetLastCard();
                        if (cc!=null && cc.turned){
                            cc.turned = false;
                        }
                    }
                    return;
                }
            }
        }
        DropPack(prevPack,true);
    }

    @Override
    public void OnTouchUp(Vector2 pos) {

        if (autoActive) return;

        // While waiting to start, a tap inside the button sends readyMsg once, since sendReady
        // blocks repeats. Any touch-up marks waitNewRound.
        if (waitStartButton){
            if (buttonSprite.getBoundingRectangle().contains(pos) && !sendReady) {
                SendMessage(readyMsg);
                sendReady = true;
            }
            waitNewRound = true;
        }

        if (checkedPack != null) {
            // Only a single held card can go home. The first home rectangle that contains the
            // touch decides. A successful drop may finish the game and returns. A refused drop
            // breaks out and leaves the card to super.OnTouchUp.
            if (checkedPack.numCards == 1){
                for (int i=0;i<4;i++){
                    if (homePackRectSprite[i].getBoundingRectangle().contains(pos)){
                        if (DropPackToHome(homePack[i])) {
                            if (CheckGameOver() && !gameOver) {
                                gameOver = true;
                                OnGameOverWin();
                            }
                            return;
                        }
                        break;
                    }
                }
            }
        }else if (!gameOver) {
            // Tapping the draw pile moves up to klondikeOpenCards cards to the open pile, face up,
            // one TakeLastCard at a time, so the last card taken ends on top. With three per draw
            // and two left, only two move and lastMove.numCards ends at 2.
            if (mainPackRectSprite.getBoundingRectangle().contains(pos)) {
                if (mainPack.numCards > 0) {
                    numTurns++;
                    lastRenderPack = mainOpenPack;
                    if (!showAuto) {
                        lastMove.source = mainPack;
                        lastMove.targets[0] = mainOpenPack;
                        lastMove.numCards = 0;
                        showUndo = true;
                        lastMove.turnLastCard = false;
                    }
                    boolean turn = false;
                    for (int i = 0; i < gdxGame.settings.klondikeOpenCards; i++) {
                        cCard cardNeedTurn = mainPack.TakeLastCard(false);
                        if (cardNeedTurn != null) {
                            cardNeedTurn.turned = false;
                            mainOpenPack.AddCard(cardNeedTurn);
                            lastMove.numCards++;
                            turn = true;
                        }
                    }
                    if (turn) {

                        gdxGame.playSound(gdxGame.assets.moveCardSound);
                    }
                } else if (mainOpenPack.numCards > 0) {
                    if (!showAuto) {
                        lastMove.source = mainOpenPack;
                        lastMove.targets[0] = mainPack;
                        lastMove.numCards = 0;
                        showUndo = true;
                        lastMove.turnLastCard = false;
                    }
                    numTurns++;

                    int numCards = mainOpenPack.numCards;
                    for (int i = 0; i < numCards; i++) {
                        cCard cardNeedTurn = mainOpenPack.TakeLastCard(false);
                        cardNeedTurn.turned = true;
                        lastMove.numCards++;
                        mainPack.AddCard(cardNeedTurn);
                    }
                    // Recycling costs 20*addPoints divided by the draw count. With addPoints 10
                    // that is 200 for one-card draws and about 67 for three-card draws. Reaching
                    // zero points or fewer loses the game.
                    AddPoints(-(addPoints*20)/gdxGame.settings.klondikeOpenCards);
                    if (GetPoints()<=0){
                        gameOver = true;
                        lost = true;
                        OnGameOver();
                    }

                }
            }else if ((lastMove.source != null) && (showUndo)) {
                if (undoSprite.getBoundingRectangle().contains(pos)) {
                    gdxGame.playSound(gdxGame.assets.clickSound);
                    lastRenderPack = lastMove.source;
                    // If the move had revealed a card on the source, that card is hidden again and
                    // counted back into numTurnedCards before the cards return on top of it.
                    if (lastMove.turnLastCard) {
                        if (lastMove.source.GetLastCard() != null) {
                            lastMove.source.GetLastCard().turned = true;
                            numTurnedCards++;
                        }
                    }
                    // takePack gets the moved cards in reverse order. Moves involving the draw
                    // pile are re-added from index 0, which reverses them again; other moves pop
                    // takePack from its end. Example: a draw left A, B, C on the open pile with C
                    // on top. Undo pops C, B, A and re-adds C, B, A to the draw pile, leaving A on
                    // top as before.
                    cCardPack takePack = new cCardPack(0, 0, 0, 0);//сбрасываемые карты
                    for (int i = 0; i < lastMove.numCards; i++) {
                        takePack.AddCard(lastMove.targets[0].TakeLastCard());
                    }
                    for (int i = 0; i < lastMove.numCards; i++) {
                        cCard card;
                        if (lastMove.source == mainPack) {
                            card = takePack.cards[i];
                            card.turned = true;
                        } else {
                            if (lastMove.targets[0] == mainPack) {
                                card = takePack.cards[i];
                                card.turned = false;
                            } else {
                                card = takePack.TakeLastCard();
                                card.turned = false;
                            }
                        }
                        lastMove.source.AddCard(card);
                    }
                    lastMove.targets[0].CreateCardsPositions();

                    // Undo costs 10*addPoints and can end the game. Online, the others get an undo
                    // message worth 10 seconds, or 5 when the move had gone to a home pile.
                    AddPoints(-(addPoints*10));
                    if (onlineGame) {
                        cSocketMessage.GameKlondikeUndoMessage klondikeUndoMessage = new cSocketMessage.GameKlondikeUndoMessage();
                        klondikeUndoMessage.sec = 10;
                        if (lastMove.targets != null) {
                            if (lastMove.targets[0] != null){
                                for (int i=0;i<4;i++) {
                                    if (lastMove.targets[0] == homePack[i]) {
                                        klondikeUndoMessage.sec = 5;
                                        break;
                                    }
                                }
                            }
                        }
                        SendMessage(klondikeUndoMessage);
                    }
                    super.OnClickUndo(lastMove);
                    if (GetPoints()<=0){
                        gameOver = true;
                        lost = true;
                        OnGameOver();
                    }
                    showUndo = false;
                }
            }else if (showAuto){
                // The auto button starts the auto-finish, and update then calls AutoConstruct each
                // frame.
                if (autoSprite.getBoundingRectangle().contains(pos)) {
                    gdxGame.playSound(gdxGame.assets.clickSound);
                    autoActive = true;
                    showAuto = false;
                }
            }

        }
        super.OnTouchUp(pos);

        if (onlineGame && (gdxGame.netServer != null) && gameOver){
            gdxGame.netServer.GetNumClients();
        }
    }

    @Override
    void OnGameOver() {
        super.OnGameOver();
        // A loss is counted here, announced to the other players and passed on as OnGameOver(1). A
        // win by elimination in CheckMessage passes 0 instead.
        if (lost){
            numPlayersLost++;
            SendMessage(new cSocketMessage.GameKlondikeLostMessage());
            OnGameOver(1);
        }
    }

    @Override
    public void pause() {
        super.pause();
        // Offline, an unfinished game is saved and a finished one clears the save. The timer
        // started in resume is cancelled whenever it exists.
        if (!onlineGame) {
            if (!gameOver){
                writeFile();
            }else{
                ResetFile();
            }
        }

        if (mTimer != null) mTimer.cancel();
    }

    @Override
    public void resume() {
        super.resume();

        if (gdxGame.settings.internetGame) {
            mTimer = new Timer();
            MyTimerTask mMyTimerTask = new MyTimerTask();
            //запуск таймера на:
            //5 секунд задержки
            //10 секунд периодичность повторения
            mTimer.schedule(mMyTimerTask, 5000, 10000);
        }
    }


    /**
     * Undo entered through the base class. It uses the same rules as the undo tap in OnTouchUp: it
     * recounts a re-hidden card, charges 10*addPoints, may lose the game and sends the undo time
     * message, here without the onlineGame check.
     */
    @Override
    void OnClickUndo(cLastMove lastMove) {
        super.OnClickUndo(lastMove);

        if (lastMove.turnLastCard){
            numTurnedCards++;
        }
        AddPoints(-(addPoints*10));
        if (GetPoints()<=0){
            gameOver = true;
            lost = true;
            OnGameOver();
        }
        cSocketMessage.GameKlondikeUndoMessage klondikeUndoMessage = new cSocketMessage.GameKlondikeUndoMessage();
        klondikeUndoMessage.sec = 10;
        if (lastMove.targets != null) {
            if (lastMove.targets[0] != null){
                for (int i=0;i<4;i++) {
                    if (lastMove.targets[0] == homePack[i]) {
                        klondikeUndoMessage.sec = 5;
                        break;
                    }
                }
            }
        }
        SendMessage(klondikeUndoMessage);

        showUndo = false;
    }

    /**
     * Places seven columns an eighth of the screen width apart, the first one and a half steps in.
     * On a screen 1280 wide they sit at x 240, 400 and so on up to 1200. turnedMultipler.y is 0.5,
     * or 0.3 at card scale 1.2. Only null slots are filled, and SetDefaults always supplies a new
     * array.
     */
    void CreateColumnPacks() {
        float scaleDist = 0.5f;
        if (gdxGame.settings.globalCardMultipler>=1.2f){
            scaleDist = 0.3f;
        }
        float column_distance = GetScreenWidth() / 8f;
        float start_home_pack_pos = column_distance * 1.5f;
        for (int i = 0; i < 7; i++) {
            if (columnPack[i] == null) {
                columnPack[i] = new cColumnCardPack(column_distance * i + start_home_pack_pos,
                        GetScreenHeight()-CARD_HEIGHT*1.6f,
                        column_distance * i + start_home_pack_pos,
                        CARD_HEIGHT / 2 + 5);

                columnPack[i].turnedMultipler.x = 1f;
                columnPack[i].turnedMultipler.y = scaleDist;

                columnPack[i].SetMaxDistances(0, CARD_HEIGHT / 4);
                columnPack[i].randomAngle = 2;
                columnPack[i].SetCardSize(new Vector2(CARD_WIDTH,CARD_HEIGHT));

                columnPackRectSprite[i] = CreateSprite(soliterBoxTR);
                columnPackRectSprite[i].setSize(CARD_WIDTH-10,CARD_HEIGHT-10);
                columnPackRectSprite[i].setCenter(columnPack[i].x,columnPack[i].y);
            }
        }
    }

    /**
     * Column i gets i face-down cards and then one face-up card, all from the top of the draw
     * pile. That deals 1+2+...+7 = 28 cards, 21 of them face down, and leaves 24 to draw.
     */
    @Override
    void DealCards() {
        for (int i = 0; i < 7; i++) {
            for (int k = 0; k < i; k++) {
                cCard c = mainPack.TakeLastCard(false);
                c.turned = true;
                columnPack[i].AddCard(c);
                numTurnedCards++;
            }
            cCard c = mainPack.TakeLastCard(false);
            c.turned = false;
            columnPack[i].AddCard(c);
        }
    }

    /**
     * When the touch hits the top open card, lifts it into a new one-card held pack.
     * checkedPackBias keeps the offset between finger and card centre so the card does not jump.
     * prevPack remembers the open pile for returns, undo and scoring.
     */
    boolean CheckOpenPackDown(Vector2 pos) {
        if (mainOpenPack.IsLastCard(pos.x,pos.y)){
            cCard c = mainOpenPack.TakeLastCard(false);
            if (c !=null) {
                checkedPack = new cCardPack(c.GetCenterX(), c.GetCenterY(), c.GetCenterX(), c.GetCenterY());
                checkedPack.AddCard(c);
                checkedPackSize = new Vector2(0, 0);
                checkedPackBias = new Vector2(pos.x - c.GetCenterX(), pos.y - c.GetCenterY());
                prevPack = mainOpenPack;
                mainOpenPack.CreateCardsPositions();
                return true;
            }
        }
        return false;
    }

    /**
     * Pulls the top card back off a home pile, but only when that pile holds two or more cards.
     * The first home rectangle hit ends the search whether or not a card was taken.
     */
    void CheckTakePackFromHome(Vector2 pos) {
        for (int i=0;i<4;i++){
            if (homePackRectSprite[i].getBoundingRectangle().contains(pos)){
                if (homePack[i].numCards > 1) {
                    cCard c = homePack[i].TakeLastCard(false);
                    if (c !=null) {
                        checkedPack = new cCardPack(c.GetCenterX(), c.GetCenterY(), c.GetCenterX(), c.GetCenterY());
                        checkedPack.AddCard(c);
                        checkedPackSize = new Vector2(0, 0);
                        checkedPackBias = new Vector2(pos.x - c.GetCenterX(), pos.y - c.GetCenterY());
                        prevPack = homePack[i];
                        return;
                    }
                }
                return;
            }
        }
    }

    @Override
    boolean DropPackToHome(cCardPack homePack) {
        if (checkedPack.numCards > 1){
            return false;
        }
        if (IsCanDropToHome(homePack,checkedPack.cards[0])) {
            cSocketMessage.GameKlondikeHomeMessage klondikeHomeMessage = new cSocketMessage.GameKlondikeHomeMessage();
            klondikeHomeMessage.sec = 5;
            SendMessage(klondikeHomeMessage);
            DropCheckedPack(homePack);
            return true;
        }
        return false;
    }

    /**
     * Home order by power: an empty pile takes power 0, a pile of one takes power 12 of the same
     * suit, and after that each card must share the suit and be exactly one lower. A home pile
     * therefore fills 0, 12, 11, ..., 1, which is 13 cards.
     */
    boolean IsCanDropToHome(cCardPack homePack,cCard newCard){
        if (homePack.numCards==0){
            if (newCard.GetPower() == 0){
                return true;
            }
        }else if (homePack.numCards==1){
            if (newCard.GetPower() == 12 && newCard.GetSuit() == homePack.cards[0].GetSuit()){
                return true;
            }
        }else{
            cCard source = homePack.GetLastCard();
            if (source.GetSuit() == newCard.GetSuit() && source.GetPower()-newCard.GetPower() == 1){
                return true;
            }
        }
        return false;
    }

    @Override
    void DropCheckedPack(cCardPack toPack) {
        super.DropCheckedPack(toPack);


        lastRenderPack = toPack;
        // A drop back onto the source pile is not recorded for undo and scores nothing.
        if (prevPack != toPack) {
            if (!showAuto) {
                lastMove.source = prevPack;
                lastMove.targets[0] = toPack;
                lastMove.numCards = 0;
                showUndo = true;
                lastMove.turnLastCard = false;
            }
        }
        gdxGame.playSound(gdxGame.assets.dealSound);
        // lastCard is the target's top before the drop. prevCard, further down, is the source's
        // new top once the held cards are gone. Both decide the score.
        cCard lastCard = toPack.GetLastCard();
        int numAddCards = checkedPack.numCards;
        for (int i=0;i<numAddCards;i++){
            toPack.AddCard(checkedPack.cards[i]);
            if (prevPack != toPack) {
                lastMove.numCards++;
            }
        }
        cCard prevCard = null;


        if (prevPack != null) {
            prevCard = prevPack.GetLastCard();
            if (prevCard != null) {
                // Revealing a face-down card on the source scores addPoints, lowers
                // numTurnedCards, and marks the undo record so undo hides the card again.
                if (prevCard.turned) {
                    prevCard.turned = false;
                    if (showUndo) {
                        lastMove.turnLastCard = true;
                    }
                    AddPoints(addPoints);
                    numTurnedCards--;
                }
            }
        }

        if (prevPack != toPack) {

            boolean isToPackHomePack = false;
            boolean isFromPackHomePack = false;

            // The source is tested for being a home pile only when the target is not one, so a
            // move from one home to another counts as a drop to home.
            for (int i = 0; i < 4; i++) {
                if (toPack == homePack[i]) {
                    isToPackHomePack = true;
                    break;
                }
            }
            if (!isToPackHomePack) {
                for (int i = 0; i < 4; i++) {
                    if (prevPack == homePack[i]) {
                        isFromPackHomePack = true;
                        break;
                    }
                }
            }
            // Taking a card back from home costs 6*addPoints and can lose the game. A drop onto a
            // home pile earns 3*addPoints once per drop, whatever the card count. Other moves earn
            // 2*addPoints under the conditions below.
            if (isFromPackHomePack) {
                numCardsAtHome--;
                AddPoints(-(addPoints*6));
                if (GetPoints()<=0){
                    gameOver = true;
                    lost = true;
                    OnGameOver();
                }
            } else if (isToPackHomePack) {
                numCardsAtHome += numAddCards;
                AddPoints(addPoints*3);
            } else if (prevPack != mainOpenPack && lastCard != null) {
                if (prevCard!=null) {
                    if (lastCard.GetPower() == prevCard.GetPower()) {
                        if ((lastCard.GetSuit() > 1) && (prevCard.GetSuit() < 2) || (lastCard.GetSuit() < 2) && (prevCard.GetSuit() > 1)) {
                            AddPoints(addPoints*2);
                        }
                    } else {
                        AddPoints(addPoints*2);
                    }
                }else{
                    AddPoints(addPoints*2);
                }
            } else {
                if ((prevCard != null) && (lastCard == null)) {
                    AddPoints(addPoints*2);
                } else if ((prevCard == null) && (lastCard != null)) {
                    AddPoints(addPoints*2);
                }else {
                    if (prevPack == mainOpenPack){
                        AddPoints(addPoints*2);
                    }
                }
            }
        }

        // Held state is cleared before the end checks, because CheckGameOver treats a held pack as
        // unfinished.
        checkedPack = null;
        checkedPackSize = null;
        prevPack = null;

        // Once nothing is face down and the draw and open piles are empty, the game is either
        // complete or offers auto-finish. Steps start 0.3 s apart and shrink by lastAutoTimeDT
        // each card. With 20 cards at home, num is 16 and each step is 0.0625 s shorter. Once the
        // interval reaches zero or less, a card moves every frame.
        if ((numTurnedCards == 0) && (mainPack.numCards == 0) && (mainOpenPack.numCards == 0)){
            if (!CheckGameOver()) {
                if (!autoActive) {
                    showAuto = true;
                    showUndo = false;
                    float num = 52 - numCardsAtHome;
                    num/=2f;
                    if (num!=0)
                        lastAutoTimeDT = (1f/num);
                    else
                        lastAutoTimeDT = 0.01f;
                    lastAutoTime = 0.3f;
                }
            }else{
                if (!gameOver) {
                    gameOver = true;
                    OnGameOverWin();
                }
            }
        }
        // OnAddPack adds the speed bonus, and a last completion check then catches wins outside
        // the auto-finish.
        OnAddPack(toPack);
        if ((!gameOver) && (!autoActive)){
            if (CheckGameOver()) {
                if (!gameOver) {
                    gameOver = true;
                    OnGameOverWin();
                }
            }
        }
    }

    @Override
    boolean CheckDropPack(cCard dropToCard) {

        cCard droppedPack = checkedPack.cards[0];
        // An empty first slot in the held pack drops the hold and refuses the move.
        if (droppedPack == null){
            checkedPack = null;
            checkedPackSize = null;
            checkedPackBias = null;
            return false;
        }

        if (dropToCard == null) {
            if (droppedPack.GetPower() == 1)
                return true;
        } else {
            if (dropToCard.GetPower() == 0)
                return false;
            if (droppedPack.GetPower() == 0) {
                if ((dropToCard.GetPower() == 12))
                    return true;
                return false;
            }
            if ((dropToCard.GetPower() - droppedPack.GetPower() == -1) && ((dropToCard.GetSuit() >= 2) || (droppedPack.GetSuit() >= 2)) && ((dropToCard.GetSuit() <= 1) || (droppedPack.GetSuit() <= 1))) {
                return true;
            }

        }

        return false;
    }

    @Override
    void OnNewGameSolitaire() {
        numPlayersLost = 0;
        numTurnedCards = 0;
        numCardsAtHome = 0;
        lastCardAuto = 0;
        showAuto = false;
        autoActive = false;
        if (columnPack != null) {
            for (int i = 0; i < 7; i++) {
                if (columnPack[i] != null){
                    columnPack[i].numCards = 0;
                }
            }
        }
        if (homePack != null) {
            for (int i = 0; i < 4; i++) {
                if (homePack[i] != null) {
                    homePack[i].numCards = 0;
                }
            }
        }

        if (mainOpenPack != null){
            mainOpenPack.numCards = 0;
        }

        checkedPack = null;
        checkedPackSize = null;
        checkedPackBias = null;

        showUndo = false;
        prevPack = null;
        gameOver = false;
        if (onlineGame){
            if (gdxGame.settings.internetGame){
                startPoints = gdxGame.settings.klondikeStartPoints;
                addPoints = startPoints/150f;
            }
        }
        SetPoints(startPoints);
        if (!onlineGame) {
            maxPoints = klondikeStat.record[0];
            if (gdxGame.settings.klondikeOpenCards == 3) {
                maxPoints = klondikeStat.record[1];
            }
        }
        lost = false;
    }

    @Override
    void NewGame() {
        // The round flags are set before super.NewGame. Afterwards the round is no longer awaited,
        // and queued messagesToServer are dropped.
        ignoreNetShuffle = true;
        gameRoundStarted = true;
        receiveNewGame = true;
        super.NewGame();
        waitNewRound = false;
        messagesToServer.clear();
    }

    @Override
    void OnEndCreateMainPack() {
        // On the host, the shuffled draw pile is sent to clients with each card packed into one
        // byte as suit*NUM_CARD+power. The first round sends each client its own message with its
        // index as id; later rounds broadcast a single message.
        if (gdxGame.netServer != null){
            if (first){
                for (int i=0;i<gdxGame.netServer.GetNumClients();i++){
                    cSocketMessage.StartRoundKlondikeMessage startRoundKlondikeMessage = new cSocketMessage.StartRoundKlondikeMessage();
                    startRoundKlondikeMessage.id = (byte)i;
                    for (int k=0;k<mainPack.numCards;k++){
                        int num = mainPack.cards[k].GetSuit()*NUM_CARD;
                        num+=mainPack.cards[k].GetPower();
                        startRoundKlondikeMessage.cards[k] = (byte)num;
                    }
                    SendMessageToClient(i,startRoundKlondikeMessage);
                }
            }else{
                cSocketMessage.StartRoundKlondikeMessage startRoundKlondikeMessage = new cSocketMessage.StartRoundKlondikeMessage();
                for (int k=0;k<mainPack.numCards;k++){
                    int num = mainPack.cards[k].GetSuit()*NUM_CARD;
                    num+=mainPack.cards[k].GetPower();
                    startRoundKlondikeMessage.cards[k] = (byte)num;
                }
                SendMessageToAllClients(startRoundKlondikeMessage,-1);
            }
            first = false;
        }
        // Online rounds get a time limit for each player: 5 minutes on a local network and 3 over
        // the internet, so two local players get 600000 ms.
        if (onlineGame){
            if (!gdxGame.settings.internetGame){
                maxPlayTime = gdxGame.settings.gameKlondikePlayers*300000L;//5 min per player
            }else{
                maxPlayTime = gdxGame.settings.gameKlondikePlayers*180000L;//3 min per player
            }
        }
    }

    /**
     * Handles at most one message per call, client side before host side. The base class sees each
     * client message first, and a true from it is passed on. An undo message moves startTime sec
     * seconds later and a home message sec seconds earlier, so gameTime (now minus startTime)
     * shrinks or grows by that much.
     */
    boolean CheckMessage() {
        if (gdxGame.netClient != null) {
            Object message = gdxGame.netClient.GetMessage();
            if (message != null) {
                if (super.CheckMessage(message)) return true;
                if (message.getClass() == cSocketMessage.GameKlondikeWinMessage.class) {
                    cSocketMessage.GameKlondikeWinMessage gameKlondikeWinMessage = (cSocketMessage.GameKlondikeWinMessage) message;
                    winnerTime = gameKlondikeWinMessage.time;
                    // A rival's win means every other player lost. This player's losing game-over
                    // runs only if its round was still going.
                    numPlayersLost = gdxGame.settings.gameKlondikePlayers-1;

                    if (!gameOver){
                        OnGameOver(1);
                    }
                    lost = true;
                    gameOver = true;
                }else if (message.getClass() == cSocketMessage.GameKlondikeLostMessage.class){
                    numPlayersLost++;
                    // When every rival has lost and this player has not, it wins and tells the
                    // others its elapsed gameTime.
                    if (!lost) {
                        if (numPlayersLost == gdxGame.settings.gameKlondikePlayers-1) {
                            if (!gameOver){
                                OnGameOver(0);
                            }
                            cSocketMessage.GameKlondikeWinMessage klondikeWinMessage = new cSocketMessage.GameKlondikeWinMessage();
                            klondikeWinMessage.time = gameTime;
                            SendMessage(klondikeWinMessage);
                            gameOver = true;
                        }
                    }
                }else if (message.getClass() == cSocketMessage.GameKlondikeUndoMessage.class){
                    byte dtSec = ((cSocketMessage.GameKlondikeUndoMessage) message).sec;
                    startTime += dtSec*1000;
                }else if (message.getClass() == cSocketMessage.GameKlondikeHomeMessage.class){
                    byte dtSev = ((cSocketMessage.GameKlondikeHomeMessage) message).sec;
                    startTime -= dtSev*1000;
                }else if (message.getClass() == cSocketMessage.StartRoundKlondikeMessage.class){
                    cSocketMessage.StartRoundKlondikeMessage startRoundKlondikeMessage = (cSocketMessage.StartRoundKlondikeMessage)message;
                    waitStartButton = false;

                    NewGame();
                    // Each byte is decoded as suit*NUM_CARD+power and written over the draw pile's
                    // 52 cards in order, replacing NewGame's shuffle before dealing. Every player
                    // therefore deals the host's layout.
                    if (startRoundKlondikeMessage.cards!=null) {
                        for (int p = 0; p < 52; p++) {
                            int suit = startRoundKlondikeMessage.cards[p]/NUM_CARD;
                            int power = startRoundKlondikeMessage.cards[p]-suit*NUM_CARD;
                            mainPack.cards[p].Set(allCardsSprites[suit][power], suit, power);
                        }
                    }
                    if (myID < 0) myID = startRoundKlondikeMessage.id;

                    DealCards();
                    OnEndDealCards();
                }else if (message.getClass() == cSocketMessage.StartRoundKlondikeMessageInternet.class){
                    cSocketMessage.StartRoundKlondikeMessageInternet startRoundKlondikeMessage = (cSocketMessage.StartRoundKlondikeMessageInternet)message;
                    // Names are rotated so slot 0 is this player and the others follow in id
                    // order, wrapping around. With three players and id 1, the slots get names 1,
                    // 2 and 0.
                    int id = startRoundKlondikeMessage.id;
                    myID = id;
                    for (int i=0;i<gdxGame.settings.gameKlondikePlayers;i++) {
                        playersNames[i] = startRoundKlondikeMessage.names[id];
                        id++;
                        if (id>=gdxGame.settings.gameKlondikePlayers){
                            id = 0;
                        }
                    }
                    waitStartButton = true;
                }
            }
        } else if (gdxGame.netServer != null){
            // Host side: each rival message is applied locally and forwarded to the clients with
            // the sender's id. Messages the host creates itself pass -1.
            cNetworkServer.cMessageClient cli = gdxGame.netServer.GetMessage();
            if (cli != null) {
                Object message = cli.message;
                if (message.getClass() == cSocketMessage.GameKlondikeWinMessage.class){
                    cSocketMessage.GameKlondikeWinMessage klondikeWinMessage = ((cSocketMessage.GameKlondikeWinMessage) cli.message);
                    numPlayersLost = gdxGame.settings.gameKlondikePlayers-1;
                    lost = true;
                    gameOver = true;
                    winnerTime = klondikeWinMessage.time;
                    SendMessageToAllClients(klondikeWinMessage,cli.id);
                }else if (message.getClass() == cSocketMessage.GameKlondikeLostMessage.class){
                    cSocketMessage.GameKlondikeLostMessage klondikeLostMessage = ((cSocketMessage.GameKlondikeLostMessage) cli.message);
                    numPlayersLost++;
                    if (!lost) {
                        if (numPlayersLost == gdxGame.settings.gameKlondikePlayers-1) {
                            // The host's win message carries the time left, maxPlayTime minus
                            // gameTime.
                            cSocketMessage.GameKlondikeWinMessage klondikeWinMessage = new cSocketMessage.GameKlondikeWinMessage();
                            klondikeWinMessage.time = maxPlayTime-gameTime;
                            SendMessage(klondikeWinMessage);
                            gameOver = true;
                        }
                    }
                    SendMessageToAllClients(klondikeLostMessage,cli.id);
                }else if (message.getClass() == cSocketMessage.GameKlondikeHomeMessage.class){
                    cSocketMessage.GameKlondikeHomeMessage klondikeHomeMessage = ((cSocketMessage.GameKlondikeHomeMessage)cli.message);
                    byte dtSev = klondikeHomeMessage.sec;
                    startTime -= dtSev*1000;
                    SendMessageToAllClients(klondikeHomeMessage,cli.id);
                }else if (message.getClass() == cSocketMessage.GameKlondikeUndoMessage.class){
                    cSocketMessage.GameKlondikeUndoMessage klondikeUndoMessage = ((cSocketMessage.GameKlondikeUndoMessage)cli.message);
                    byte dtSev = klondikeUndoMessage.sec;
                    startTime += dtSev*1000;
                    SendMessageToAllClients(klondikeUndoMessage, cli.id);
                }
            }else if (prevClients>gdxGame.netServer.GetNumClients()){
                int dtCli = prevClients-gdxGame.netServer.GetNumClients();
                prevClients -= dtCli;
                for (int i=0;i<dtCli;i++) {//for some clients
                    numPlayersLost++;
                    if (!lost) {
                        if (numPlayersLost == gdxGame.settings.gameKlondikePlayers-1) {
                            cSocketMessage.GameKlondikeWinMessage klondikeWinMessage = new cSocketMessage.GameKlondikeWinMessage();
                            klondikeWinMessage.time = maxPlayTime-gameTime;
                            SendMessage(klondikeWinMessage);
                            gameOver = true;
                        }
                    }
                    cSocketMessage.GameKlondikeLostMessage klondikeLostMessage = new cSocketMessage.GameKlondikeLostMessage();
                    SendMessageToAllClients(klondikeLostMessage,-1);
                }
            }
        }
        return false;
    }

    @Override
    public void update(float delta) {
        if (quit) return;
        // Frame order: the auto-finish or the connection check, then one network message, then the
        // base update, then the start-button wait and the online clock.
        if (autoActive) {
            if (!autoWork) {
                autoWork = true;
                AutoConstruct(delta);
                autoWork = false;
            }
        } else if ((gdxGame.netClient != null) && (gdxGame.netClient.connected)) {
            if (gdxGame.settings.internetGame) {
                if (!stopSendMessages) {
                    // Every 3 seconds, with the first check after 5, more than 10 seconds without
                    // a message shows a connection warning in the three interface languages. Past
                    // 120 seconds in an internet server game, the screen sets needExit.
                    checkLagTimer -= delta;
                    if (checkLagTimer <= 0) {
                        checkLagTimer = 3;
                        if (System.currentTimeMillis() - gdxGame.netClient.lastReadingMessageTime > 10000) {
                            showToast(new String[]{"Пропадает связь", "Пропадае зв'язок", "Connection lost"});
                        }
                        if (System.currentTimeMillis() - gdxGame.netClient.lastReadingMessageTime > 120000) {
                            if (gdxGame.settings.internetServerGame) {
                                gdxGame.netClient.lastReadingMessageTime = 0;
                                needExit = true;
                                return;
                            }
                        }
                    }
                }
            }
        }
        if (CheckMessage()) return;
        super.update(delta);
        if (waitStartButton){
            CheckClickStartGame();
            return;
        }
        if (onlineGame){
            if (!gameOver) {
                // A local-network game counts down from maxPlayTime, and running out counts as a
                // loss. An internet game shows elapsed time instead.
                if (maxPlayTime > 0) {
                    long time = maxPlayTime - gameTime;
                    long showTime = 0;
                    if (gdxGame != null && !gdxGame.settings.internetGame) {
                        if (time < 0) {
                            //time left up
                            gameOver = true;
                            lost = true;
                            numPlayersLost++;
                            SendMessage(new cSocketMessage.GameKlondikeLostMessage());
                            OnGameOver(1);
                        } else {
                            showTime = time;
                        }
                    } else {
                        showTime = gameTime;
                    }

                    long nowTime = System.currentTimeMillis();
                    // gameTime and the shown string refresh at most every 800 ms, and showTime
                    // comes from the previous gameTime. A showTime of 3725000 ms is shown as
                    // 01:02:05.
                    if ((nowTime - prevTimeUpdate) > 800) {
                        gameTime = nowTime - startTime;
                        timeStr = String.format("%02d:%02d:%02d", showTime / (1000 * 60 * 60), showTime % (1000 * 60 * 60) / (1000 * 60), showTime % (1000 * 60) / 1000);
                        prevTimeUpdate = nowTime;
                    }
                }
            }
        }
    }

    @Override
    public void present(float deltaTime) {
        super.present(deltaTime);

        // The host shows the new-game button once the game is over and the lost count equals its
        // client count. The start panel's labels are created the first time it is drawn.
        if (onlineGame && (gdxGame.netServer != null) && gameOver){
            if (numPlayersLost==gdxGame.netServer.GetNumClients()) {
                newGameSprite.draw(GetBatcher());
            }
        }
        if (waitStartButton) {
            if (!sendReady) {
                listQuadreSprite.draw(GetBatcher());
                if (startGameGlyph == null) InitStartInternetGame();
                buttonSprite.draw(GetBatcher());
                enemyStrGlyph.draw(GetBatcher());
                startGameGlyph.draw(GetBatcher());
                nameEnemyStartGlyph.draw(GetBatcher());
            }
        }
    }

    /**
     * Countdown to the next auto-finish step, in seconds.
     */
    float lastCardAuto = 0;
    boolean autoWork = false;
    /**
     * Current gap between auto-finish steps. DropCheckedPack resets it to 0.3 when offering
     * auto-finish, and each step subtracts lastAutoTimeDT.
     */
    float lastAutoTime = 0.3f;
    float lastAutoTimeDT = 0.005769231f;
    /**
     * True until the host has sent its first round, which is the only round that carries
     * per-client ids.
     */
    boolean first = true;

    /**
     * Runs one auto-finish step each time the interval runs out. The first column end card, in
     * column and home index order, that fits a home pile moves there. The column's count is
     * lowered and a fresh held pack goes through DropCheckedPack, so scoring and win checks run as
     * for a player's move.
     */
    void AutoConstruct(float dt) {
        lastCardAuto -= dt;
        if (lastCardAuto<=0){
            checkedPack = new cCardPack(0,0,0,0);
            lastCardAuto = lastAutoTime;
            lastAutoTime = lastAutoTime - lastAutoTimeDT;
            int num = 0;
            for (int i=0;i<7;i++){
                cCard c = columnPack[i].GetLastCard();
                if (c!=null){
                    num++;
                    // In internet games, a home message is sent for every non-empty column
                    // examined in this step.
                    if (gdxGame.settings.internetGame){
                        SendMessage(new cSocketMessage.GameKlondikeHomeMessage());
                    }
                    //check homepack
                    for (int k=0;k<4;k++){
                        if (homePack[k].numCards==0){
                            if (c.GetPower() == 0){
                                columnPack[i].numCards--;
                                checkedPack.AddCard(c);
                                prevPack = columnPack[i];
                                DropCheckedPack(homePack[k]);
                                homePack[k].CreateCardsPositions();
                                return;
                            }
                        }else{
                            if (c.GetSuit() == homePack[k].cards[0].GetSuit()){
                                if (homePack[k].numCards ==1){
                                    if (c.GetPower() == 12) {
                                        checkedPack.AddCard(c);
                                        prevPack = columnPack[i];
                                        columnPack[i].numCards--;
                                        DropCheckedPack(homePack[k]);
                                        return;
                                    }
                                }else{
                                    if ((homePack[k].GetLastCard().GetPower() - c.GetPower()) == 1){
                                        checkedPack.AddCard(c);
                                        prevPack = columnPack[i];
                                        columnPack[i].numCards--;
                                        DropCheckedPack(homePack[k]);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // When no column has any card left, the auto-finish ends.
            if (num == 0){
                numCardsAtHome = 52;
            }

            if (numCardsAtHome == 52){
                autoActive = false;
            }else{
                //fill pack
                int maxCardPower = 0;
                int maxCardSuit = 0;
                int needAddToHome = 0;
                for (int i=0;i<4;i++){
                    cCard c = homePack[i].GetLastCard();
                    if (c != null){
                        if (c.GetPower() != 1) {
                            if (homePack[i].numCards == 1){
                                maxCardPower = 12;
                                maxCardSuit = c.GetSuit();
                                needAddToHome = i;
                            }else {
                                if ((c.GetPower() - 1) > maxCardPower) {
                                    maxCardPower = c.GetPower() - 1;
                                    maxCardSuit = c.GetSuit();
                                    needAddToHome = i;
                                }
                            }
                        }
                    }else{
                        for (int k = 0; k < 4; k++) {
                            int kkk;
                            for (kkk = 0; kkk < 4; kkk++) {
                                if ((homePack[kkk].numCards > 0) && (homePack[kkk].cards[0].GetSuit() == k)) {
                                    break;
                                }
                            }
                            if (kkk < 4){
                                c = new cCard(allCardsSprites[k][0],k,0);
                                c.setSize(CARD_WIDTH,CARD_HEIGHT);
                                c.setX(5000);
                                homePack[i].AddCard(c);
                                return;
                            }

                        }
                    }
                }
                cCard c = new cCard(allCardsSprites[maxCardSuit][maxCardPower],maxCardSuit,maxCardPower);
                c.setSize(CARD_WIDTH,CARD_HEIGHT);
                c.setX(5000);
                homePack[needAddToHome].AddCard(c);
            }
        }
    }

    @Override
    void FindHint() {

        numHint = 0;

        int numEmptyHome = 0;
        for (int hi=0;hi<homePack.length;hi++){
            cCardPack target = homePack[hi];

            int homePower = 14;
            cCard homeCard = target.GetLastCard();
            if (homeCard!=null) {
                homePower = homeCard.GetPower() == 0 ? 13 : homeCard.GetPower();
            }else{
                numEmptyHome++;
            }

            for (int fi=0;fi<columnPack.length; fi++){
                cCardPack source = columnPack[fi];
                if (source.numCards != 0){
                    cCard c = source.GetLastCard();
                    // A face-down end card stops the search of the remaining columns for this
                    // home. At most one column hint is kept per home.
                    if (c.turned) break;
                    int power = c.GetPower();
                    if (power == 0){
                        // A power-0 column card is offered only to the first empty home, because
                        // numEmptyHome counts the empty homes met so far.
                        if (numEmptyHome>1) continue;
                        power = 13;
                    }
                    if (power <= homePower) {
                        if (homePower - power == 1 && (homeCard == null || homeCard.GetSuit() == c.GetSuit())) {
                            cHint hint = new cHint();
                            hint.source = source;
                            hint.target = target;
                            hint.startCard = source.numCards-1;
                            this.hint[numHint] = hint;
                            numHint++;
                            break;
                        }
                    }
                }
            }
            if (mainOpenPack.numCards != 0) {
                cCard c = mainOpenPack.GetLastCard();
                int power = c.GetPower();
                if (power == 0) power = 13;
                if (power <= homePower){
                    if (homePower-power == 1 && (homeCard == null || homeCard.GetSuit() == c.GetSuit())) {
                        cHint hint = new cHint();
                        hint.source = mainOpenPack;
                        hint.target = target;
                        hint.startCard = mainOpenPack.numCards-1;
                        this.hint[numHint] = hint;
                        numHint++;
                    }
                }
            }
        }

        // Column targets: an empty column has targetPower 0 and so wants power 1, and a column
        // ending in power 0 takes nothing. Each other column is scanned upward from its end, over
        // face-up cards only, for a card one higher than the target.
        for (int ti=0;ti<columnPack.length;ti++) {
            cCardPack target = columnPack[ti];
            int targetPower = 0;
            cCard firstCard = target.GetLastCard();
            if (firstCard != null) {
                if (firstCard.GetPower() == 0) {
                    continue;
                } else {
                    targetPower = firstCard.GetPower();
                }
            }
            for (int fi = 0; fi < columnPack.length; fi++) {
                if (fi == ti) continue;
                cCardPack source = columnPack[fi];
                if (source.numCards == 0) continue;
                for (int i=source.numCards-1;i>=0;i--){
                    // On an empty target, a column's bottom card is never proposed, as that would
                    // only move a whole column onto an empty one.
                    if ((firstCard == null) && (i==0)) break;
                    cCard cardFrom = source.cards[i];
                    if (cardFrom.turned) break;
                    int fromCardPower = cardFrom.GetPower();
                    if (fromCardPower == 0) fromCardPower = 13;
                    if ((fromCardPower >= targetPower) && (fromCardPower-targetPower == 1)){
                        if (i>0) {
                            // No hint is made when the card above the candidate is face up, not
                            // power 0, and equal in power to the target's end, because the move
                            // would only expose an equal card.
                            if ((source.cards[i-1].GetPower() != 0) && !source.cards[i-1].turned && (source.cards[i - 1].GetPower() == targetPower)) {
                                break;
                            }
                        }
                        if ((firstCard == null) || (((firstCard.GetSuit() >= 2) || (cardFrom.GetSuit() >= 2)) && ((firstCard.GetSuit() <= 1) || (cardFrom.GetSuit() <= 1)))) {
                            if (TrueLine(source,i)){
                                cHint hint = new cHint();
                                hint.source = source;
                                hint.target = target;
                                hint.startCard = i;
                                this.hint[numHint] = hint;
                                numHint++;
                            }
                        }
                        break;
                    }
                }
            }

            if (mainOpenPack.numCards!=0){
                cCard c = mainOpenPack.GetLastCard();
                int power = c.GetPower();
                if (power == 0) power = 13;
                if (power>=targetPower) {
                    if (power-targetPower==1){
                        if ((firstCard == null) || (((firstCard.GetSuit() >= 2) || (c.GetSuit() >= 2)) && ((firstCard.GetSuit() <= 1) || (c.GetSuit() <= 1)))) {
                            cHint hint = new cHint();
                            hint.source = mainOpenPack;
                            hint.target = target;
                            hint.startCard = mainOpenPack.numCards-1;
                            this.hint[numHint] = hint;
                            numHint++;
                        }
                    }
                }
            }
        }
        // With no other move, drawing from the draw pile is suggested.
        if (numHint == 0){
            if (mainPack.numCards>0){
                cHint hint = new cHint();
                hint.source = mainPack;
                hint.target = mainOpenPack;
                hint.startCard = mainPack.numCards-1;
                this.hint[numHint] = hint;
                numHint++;
            }
        }

        if (numHint>0){
            showHint = 0;
        }else{
            showHint = -1;
        }
        lastHintTime = 0;
    }

    @Override
    void WriteStatistic() {
        if (gdxGame.settings.klondikeOpenCards==1){
            if (GetPoints()>klondikeStat.record[0]){
                klondikeStat.record[0] = (int)GetPoints();
            }
        }else{
            if (GetPoints()>klondikeStat.record[1]){
                klondikeStat.record[1] = (int)GetPoints();
            }

        }

        int dif = 0;
        if (gdxGame.settings.klondikeOpenCards == 3)
            dif = 1;
        WriteStatistic(klondikeStat, dif);
    }

    @Override
    void WriteGame(ObjectOutputStream stream) throws IOException {
        super.WriteGame(stream);
        stream.writeUnshared(numCardsAtHome);
        stream.writeUnshared(numTurnedCards);
        stream.writeUnshared(autoActive);
        stream.writeUnshared(gdxGame.settings.klondikeOpenCards);
        stream.writeUnshared(showUndo);
        if (showUndo){
            stream.writeUnshared(lastMove.numCards);
            stream.writeUnshared(lastMove.source.GetID());
            stream.writeUnshared(lastMove.targets[0].GetID());
            stream.writeUnshared(lastMove.turnLastCard);
        }
    }

    @Override
    boolean ReadGame(ObjectInputStream stream) throws IOException {
        if (!super.ReadGame(stream)) return false;
        try {
            numCardsAtHome = (Integer) stream.readUnshared();
            numTurnedCards = (Byte) stream.readUnshared();
            autoActive = (Boolean) stream.readUnshared();
            gdxGame.settings.klondikeOpenCards = (Integer) stream.readUnshared();
            showUndo = (Boolean) stream.readUnshared();
            if (showUndo){
                lastMove = new cLastMove();
                lastMove.numCards = (Integer) stream.readUnshared();
                int num = (Integer) stream.readUnshared();
                lastMove.source = allPacks[num];
                num = (Integer) stream.readUnshared();
                lastMove.targets[0] = allPacks[num];
                lastMove.turnLastCard = (Boolean) stream.readUnshared();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Builds the start-panel labels in the selected language, which indexes the three-entry
     * arrays. It shows playersNames[1], the player after this one in the rotated order, as the
     * rival. All three labels are tilted 5 degrees like the button.
     */
    void InitStartInternetGame(){
        String[] names = {"Соперник:","Суперник:","Rival:"};
        String[] names1 = {"Старт!","Старт!","Start!"};
        enemyStrGlyph = InitGlyphObject(names[gdxGame.settings.language],GetScreenHalfWidth(),GetScreenHalfHeight()+100,Align.center,1f);
        enemyStrGlyph.setRotation(5);
        startGameGlyph = InitGlyphObject(names1[gdxGame.settings.language],GetScreenHalfWidth()+10,GetScreenHalfHeight()-75,Align.center,0.8f);
        startGameGlyph.setRotation(5);
        nameEnemyStartGlyph = InitGlyphObject(playersNames[1],GetScreenHalfWidth(),GetScreenHalfHeight()+40,Align.center,1f);
        nameEnemyStartGlyph.setRotation(5);
        nameEnemyStartGlyph.setColor(Color.BLACK);
    }

    void CheckClickStartGame(){}

    void CalcCanTake(){}

    @Override
    boolean InitGameIcons() {
        if (!super.InitGameIcons()) return false;
        cGameIconCreator gameIconCreator = new cGameIconCreator(this) {
            @Override
            public void onCloseRules() {
                cSolitaireKlondikeScreen.this.gdxGame.HideBanner();
            }
        };
        gameIconCreator.qualIcons = true;
        Image iconImage = gameIconCreator.CreateRulesIcon("Klondike",exitButtonSize.y );

        icons.addIcon(iconImage);
        return true;
    }

    @Override
    void OnEndDealCards() {

    }

    @Override
    void OnAddPack(cCardPack targetPack){
        long nowTime = System.currentTimeMillis();
        long dTime = (nowTime - lastMoveTime)/1000;
        lastMoveTime = nowTime;
        if (points>prevPoints) {
            if (gdxGame.settings.klondikeOpenCards == 1) {
                AddPoints((int) Math.max(0, addPoints - dTime));
            }else{
                AddPoints((int) Math.max(0, (addPoints*2) - dTime));
            }
        }
    }

    @Override
    void OnGameOverWin() {
        if (!onlineGame){
            long time = 3600 - (System.currentTimeMillis() - startTime)/1000;
            AddPoints((int)Math.max(0,time));
            if (points>maxPoints){
                SaveRecord();
            }
            OnGameOver();
        }else{
            long time = (System.currentTimeMillis() - startTime)/1000;
            time = 700-time;
            float dPoints = Math.max(0,time)*addPoints/25f;
            AddPoints(dPoints);
            OnGameOver();
            if (gdxGame.settings.internetGame){
                int ret = (int) (points + 1000000f + dPoints);
                cSocketMessage.WinMessage winMessage = new cSocketMessage.WinMessage();
                winMessage.rating = ret;
                SendMessage(winMessage);
            }else{
                cSocketMessage.GameKlondikeWinMessage klondikeWinMessage = new cSocketMessage.GameKlondikeWinMessage();
                klondikeWinMessage.time = maxPlayTime-gameTime;
                SendMessage(klondikeWinMessage);
            }
        }
    }

    /**
     * The game is complete when every column, the draw pile and the open pile are empty and
     * nothing is held, which leaves all 52 cards on the home piles.
     */
    boolean CheckGameOver(){
        for (int i=0;i<columnPack.length;i++){
            if (columnPack[i].numCards > 0){
                return false;
            }
        }
        if (mainOpenPack.numCards > 0){
            return false;
        }
        if (mainPack.numCards > 0){
            return false;
        }
        if ((checkedPack != null) && (checkedPack.numCards > 0)){
            return false;
        }
        return true;
    }

}
