/*
 * Runs a two-player five-in-a-row game on a 15×15 grid of intersections that the user can pan and
 * zoom. A local touch or a validated network message becomes lastMove. OnGameMove then sends the
 * move if needed, applies it to boardGame, and either ends the round on five in a row or a full
 * board, or passes the turn. myColor flips between 1 (red) and 2 (blue) on every NewGame, and the
 * side holding red moves first. Board stones store 1 for player 0 and 2 for player 1, and drawing
 * turns these into colours through myColor. WriteGame and ReadGame keep the same stream order so a
 * game can be saved and restored.
 */
package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.GomokuAgreed;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.graph.GameSettingsCreator;
import com.raldavik.mkenin.agf.graph.GlyphObject;
import com.raldavik.mkenin.agf.graph.cGameIconCreator;
import com.raldavik.mkenin.agf.graph.cGameIconSlider;
import com.raldavik.mkenin.agf.players.cPlayerComputerGomoku;
import com.raldavik.mkenin.agf.players.cPlayerHuman;
import com.raldavik.mkenin.agf.settings.cGameSettings;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.agf.statistic.cStatistic;
import com.raldavik.mkenin.agf.statistic.cStatisticGomoku;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

/**
 * Implements the gesture listener so pinch zoom can feed tableScale alongside the base screen's
 * own touch and scale callbacks.
 */
public class cGomokuScreen extends cBaseMultiplayerGameScreen implements GestureDetector.GestureListener{
    public cGomokuBoardGame boardGame;
    /**
     * Separate bot instance used by AutoMove to pick moves for the local side; players[1] gets its
     * own instance in InitComputerPlayers.
     */
    cPlayerComputerGomoku computerPlayer = new cPlayerComputerGomoku(this);

    Texture pointTexture;
    TextureRegion[] pointTR;
    Texture listTexture;
    TextureRegion listTR;
    Sprite listPoints;
    Texture tableTexture;
    TextureRegion tableTR;
    Vector2 tablePos;
    Vector2 tableSize;
    Texture roundTexture;
    TextureRegion roundPointTR;
    Texture lineTexture;
    TextureRegion lineTR;
    /**
     * Board cell size in pixels at scale 1, set in LoadTableTexture; every screen-to-grid
     * conversion multiplies it by tableScale.
     */
    float baseQaudSize;
    /**
     * Filled in show with the gesture detector first and this screen second, so gestures see each
     * event before the screen's own handlers.
     */
    InputMultiplexer inputMultiplexer = new InputMultiplexer();
    Color redColor = new Color(0.9f,0.3f,0.3f,1f);
    Color blueColor = new Color(0.18f,0.38f,0.8f,1f);
    Color redColorDark = new Color(0.7f,0.15f,0.15f,1f);
    Color blueColorDark = new Color(0.05f,0.23f,0.6f,1f);
    Color redColorDarkHalf = new Color(0.7f,0.15f,0.15f,0.5f);
    Color blueColorDarkHalf = new Color(0.05f,0.23f,0.6f,0.5f);

    /**
     * Pending move from a local tap or a validated network message; OnGameMove consumes it and
     * resets it to null.
     */
    public cGomokuBoardGame.TMoveGomoku lastMove;

    float basePointSize = 45;
    float bigPointSize = 50;
    Vector2 startDragTablePos = new Vector2();
    float startScaleDist = 1;
    float tableScale = 1;
    float startTableScale = 1;
    /**
     * Starts at 2 so the first NewGame flips it to 1, giving the local player red and the first
     * turn.
     */
    int myColor = 2;//1 - red, 2 - blue

    /**
     * Intersection marked by the first tap when singleTapMove is off; a second tap on the same
     * spot confirms the move.
     */
    GridPoint2 checkedPlace = null;

    /**
     * Lets the server send the colour and names message only once; later rounds send the bare
     * start message.
     */
    boolean firstGame = true;
    public boolean loaded = false;

    public cGomokuScreen(GdxGame game) {
        super(game,"gomoku",(byte)17);
        showFullGameList = false;
        autoSendGameMove = false;

        listTitles = new String[]{"Победы:","Перемоги:","Victory:"};

        boardGame = new cGomokuBoardGame(game);
        if(!onlineGame) {
            humanToHumanGame = game.settings.humanToHuman;

        }
    }

    @Override
    void OnGameMove(int movi) {
        // Applies the move only when one is pending; the win and draw checks below still run after
        // the reset.
        if (lastMove != null) {
            if (NeedSendMessage()) {
                cSocketMessage.MoveCheckersMessage message = new cSocketMessage.MoveCheckersMessage();
                message.x = lastMove.destX;
                message.y = lastMove.destY;
                SendMessage(message);
            }
            pauseTime = 0;
            constPauseTime = 0;
            UseMove(lastMove);
        }
        lastMove = null;

        // Player index 0 or 1 maps to stone value 1 or 2, so the mover's own stones are checked.
        if (boardGame.checkWin((byte) (playerHand + 1), 5))//если есть пять камней в ряд
        {
            playerWin = playerHand;
            gameOver = true;
            // When points is the settings record array (offline against the bot), this increment
            // updates that stored record directly.
            points[playerWin]++;
            OnGameOver(playerHand);
            if(listPointsLabels != null) listPointsLabels[playerWin].setText(String.valueOf(points[playerWin]));
        } else {
            // A draw needs every one of size×size intersections filled; with size 15 that is 225
            // moves.
            if(boardGame.realMovies.size() == boardGame.size*boardGame.size){
                playerWin = -1;
                gameDraw = true;
                gameOver = true;
                OnGameOver(0);
            }
            else {
                SetPlayerHand(NextPlayer(playerHand));
            }
        }

        // The sound and the pause follow the hand after the switch, so when play continues they
        // depend on who moves next.
        if (playerHand == 0) {
            gdxGame.playSound(gdxGame.assets.shashkiSound);
        } else
        {
            gdxGame.playSound(gdxGame.assets.shashkiSound2);
            pauseTime = pauseTimeValue;
        }
    }

    void UseMove(cGomokuBoardGame.TMoveGomoku move) {
        boardGame.UseMove(move, playerHand);
    }


    @Override
    void OnRoundOver() {
        // Round-over time is stamped only for rounds that did not end with a finished game.
        if(!gameOver){
            timeToRoundOver = System.currentTimeMillis();
        }
        SetRoundOver();
        OnEndRound();
    }

    @Override
    void OnTouchDownPlayerMove(Vector2 touchPos) {

        // Screen position of intersection (0,0): the table's left and top edges moved inward by
        // 1.5 cells, all scaled by tableScale.
        float sizeX = tablePos.x - tableSize.x*tableScale/2 + baseQaudSize*tableScale*1.5f;
        float sizeY = tablePos.y + tableSize.y*tableScale/2 - baseQaudSize*tableScale*1.5f;

        // Adding 0.5 before flooring rounds to the nearest intersection. Flooring keeps touches
        // more than half a cell beyond the left or top edge negative, so they fall outside the board.
        int x = (int)Math.floor((touchPos.x - sizeX)/(baseQaudSize*tableScale) + 0.5f);
        // Example at scale 1 with a 41 px cell: a touch 20 px right of the origin gives 0.49+0.5,
        // which floors to column 0, while 21 px gives 1.01, or column 1.
        int y = (int)Math.floor((sizeY - touchPos.y)/(baseQaudSize*tableScale) + 0.5f);


        if (gdxGame == null)return;
        if (x < 0 || x >= boardGame.size)return;
        if (y < 0 || y >= boardGame.size)return;
        // Occupied intersections ignore the tap entirely, including in two-tap mode.
        if(boardGame.pos[x][y] == 0){
            if(gdxGame.curGameSettings.singleTapMove){
                    lastMove = new cGomokuBoardGame.TMoveGomoku(x,y);
                    playerNetMove = 1;
                    GameMove(0);
            }
            else {
                if(checkedPlace != null){
                    if(x==checkedPlace.x && y == checkedPlace.y){
                            checkedPlace = null;
                            lastMove = new cGomokuBoardGame.TMoveGomoku(x, y);
                            playerNetMove = 1;
                            GameMove(0);

                    } else{
                        // Tapping a different empty intersection moves the marker instead of
                        // placing a stone.
                        checkedPlace.x = x;
                        checkedPlace.y = y;
                    }
                }
                else {
                    checkedPlace = new GridPoint2(x,y);
                }
            }
        }
    }

    @Override
    void NewRound() {
        gdxGame.HideBanner();
        waitNewRound = false;
        receiveNewGame = true;
    }

    @Override
    void OnSurrender(int player) {
        // In this two-player game the point goes to the opponent of the surrendering player.
        int winPlayer = 0;
        if(player == 0)winPlayer = 1;
        else winPlayer = 0;

        points[winPlayer]++;
        if(listPointsLabels != null) listPointsLabels[winPlayer].setText(String.valueOf(points[winPlayer]));
    }

    @Override
    void InitNumPlayers() {
        NUM_PLAYERS = 2;
    }

    @Override
    void InitNumCardsOnSuit(){
        NUM_CARD = 0;
    }

    @Override
    void NewGame() {
        startGameRound = true;
        receiveNewGame = true;
        renderSword = false;

        prevPoints[0] = 0;
        prevPoints[1] = 0;

        messagesToServer.clear();
        // Resets the board to 15×15; LoadTableTexture below reads the matching 15-cell board
        // image.
        boardGame.NewGame(gdxGame,15);
        FindInputProcessor();
        LoadTableTexture();

        SetPlayerHand(0);
        InitAgreed();

        baseTimeToAutoMove = 20;
        poligons.clear();
        startTime = System.currentTimeMillis();
        sendReady = false;
        SurrenderPlayer = -1;

        tablePos = new Vector2(GetScreenHalfWidth(), GetScreenHalfHeight());

        tableScale = 1;

        // Points are created once and kept across rounds: a fresh pair for online or hot-seat
        // play, otherwise the persisted record array itself.
        if(points == null){
            if(onlineGame || humanToHumanGame) {
                points = new int[2];
            }
            else points = gdxGame.settings.gomokuRecord;
        }

        for (int i = 0; i < NUM_PLAYERS; i++) {
            if(listPointsLabels != null) listPointsLabels[i].setText(String.valueOf(points[i]));
        }
        ShowList();

        playerCanMoveUse = false;
        gameOver = false;
        ClearRoundOver();
        gameDraw = false;
        // Cycles 1→2→1, so the two sides swap colours each round.
        myColor++;
        if(myColor > 2)myColor = 1;

        InitListNamesLabels();

        // Only the hosting side announces rounds. On the first game it sends its own colour and
        // names with myID 1 for the client.
        if (gdxGame.netServer != null) {
            if (firstGame) {
                myID = 0;
                cSocketMessage.StartRoundCheckersMessageInternet message = new cSocketMessage.StartRoundCheckersMessageInternet();
                message.color = (byte)myColor;
                message.names[0] = playersNames[0];
                message.names[1] = playersNames[1];
                message.myID = 1;
                gdxGame.netServer.SendObjectToAll(message);
            } else {
                cSocketMessage.StartRoundCheckersMessage message = new cSocketMessage.StartRoundCheckersMessage();
                gdxGame.netServer.SendObjectToAll(message);
            }
            firstGame = false;
        }

        autoSendGameMove = false;

        // Red always opens: a local red colour starts with player 0, otherwise player 1 starts.
        if(myColor == 1) {
            SetPlayerHand(0);
        }
        else SetPlayerHand(1);
        startGameRound = true;
        waitNewRound = false;
        gdxGame.HideBanner();

        InitGameIcons();
    }

    @Override
    void SetPlayerHand(int playerHand){
        super.SetPlayerHand(playerHand);
    }

    @Override
    public void SetDefaults() {
        super.SetDefaults();
        iconPos[0] = new Vector2(100,50);
        iconPos[1] = new Vector2(300,GetScreenHeight() - 50);
        timePos = new Vector2(GetScreenWidth() - 20,20);
    }

    @Override
    void InitHumanPlayer(){
        players[0] = new cPlayerHuman(null);
    }

    @Override
    void InitChatAnglesAndPos(){
        // Player 0's chat bubble sits near the bottom centre and player 1's near the top centre.
        Vector2 bubbleSize = new Vector2(340,150);
        chatPlace[0] = new cBaseGameScreen.cChatPlace(0,new Vector2(GetScreenHalfWidth(),80),bubbleSize,0);
        chatPlace[1] = new cBaseGameScreen.cChatPlace(0,new Vector2(GetScreenHalfWidth(),GetScreenHeight()-80),bubbleSize,1);

        chatAngles[0] = 0;
        chatAngles[1] = 0;

        chatPosition[0] = new Vector2(GetScreenHalfWidth(),80);

        chatPosition[1] = new Vector2(GetScreenHalfWidth(),GetScreenHeight() - 60);
    }

    @Override
    void InitComputerPlayers(){
        players[1] = new cPlayerComputerGomoku(this);
    }

    @Override
    public boolean CheckPlayerCard(cCard card){
        return false;
    }

    /**
     * Returns -1 because the opening side is chosen by colour in NewGame, not by a card deal.
     */
    @Override
    int FindFirstHand(){
        return -1;
    }

    @Override
    void InitDealCards(){
    }

    @Override
    void InitPlayerNames(){
    }

    @Override
    void OnEndDealCards(){
    }

    float pulseAlpha = 1;
    float side = -1;
    @Override
    void RunTimeUpdate(float delta){
        // Moves pulseAlpha at one unit per second, bouncing between 0.1 and 1; a full fall from 1
        // to 0.1 takes 0.9 s.
        pulseAlpha+=delta*side;
        if(pulseAlpha < 0.1f){
            pulseAlpha = 0.1f;
            side = -side;
        }
        else if(pulseAlpha > 1){
            pulseAlpha = 1;
            side = -side;
        }
    }

    @Override
    void RenderPacks() {

    }

    @Override
    void RenderList(){
        listPoints.draw(GetBatcher());

        OnRenderList();

         if(listNameLabels != null)
            {
                if(listNameLabels != null){
                    int i = 0;
                    // The name glyph whose counter equals playerHand is drawn with the pulsing
                    // alpha to show whose turn it is.
                    for (GlyphObject glyph:listNameLabels) {
                        if(glyph != null) {
                            if(i == playerHand)glyph.draw(GetBatcher(), pulseAlpha);
                            else glyph.draw(GetBatcher());
                            i++;
                        }
                    }
                }
            }
             if(listPointsLabels != null){
                for (GlyphObject glyph:listPointsLabels) {
                    if(glyph != null)glyph.draw(GetBatcher());
                }
            }

    }

    @Override
    boolean TimerWaitMove(float delta) {
        return false;
    }

    @Override
    cStatistic getStatisticClass() {
        return new cStatisticGomoku();
    }


    @Override
    int AutoMove() {
        // Bot strength is 2 in bot or test mode and 0 otherwise; a debug game in test mode forces
        // 0.
        if(botMode || testMode)computerPlayer.mindLevel = 2;
        else computerPlayer.mindLevel = 0;

        if(debagGame && testMode)computerPlayer.mindLevel = 0;

       computerPlayer.myID = 0;
       int moveSuc = computerPlayer.Attack();

         // A result of 0 makes the auto-move timer restart with a short base of 2, after which the
         // normal base of 120 is restored for later timers.
         if(moveSuc==0) {
            baseTimeToAutoMove = 2;
            InitAutoMoveTimer();
            baseTimeToAutoMove = 120;
        }

        return moveSuc;
    }

    @Override
    public void OnTouchDown(Vector2 pos) {
        touchDownPos.set(pos);
        // Remembers where the table was so dragging can offset from this origin rather than
        // accumulating deltas.
        startDragTablePos.x = tablePos.x;
        startDragTablePos.y = tablePos.y;
    }

    @Override
    public void OnTouchDrag(Vector2 pos) {
        if(dontMoveTable)return;
        // A drag can arrive after a pinch cleared touchDownPos, so the drag origin is rebuilt from
        // the current point.
        if(touchDownPos == null){
            touchDownPos = new Vector2(pos);
            startDragTablePos.x = tablePos.x;
            startDragTablePos.y = tablePos.y;
        }

        float dx = pos.x - touchDownPos.x;
        float dy = pos.y - touchDownPos.y;
        // A 10-pixel dead zone on each axis keeps small finger jitter from shifting the board.
        if(Math.abs(dx) > 10 || Math.abs(dy) > 10) {
            tablePos.x = startDragTablePos.x + dx;
            tablePos.y = startDragTablePos.y + dy;
        }
    }

    @Override
    void OnTouchScaleDown(Vector2 pos1, Vector2 pos2){
        // Clearing the drag origin stops the end of a pinch from being read as a drag jump.
        touchDownPos = null;
        startTableScale = tableScale;
        startScaleDist = pos1.dst(pos2);
    }

    @Override
    void OnTouchScaleUp(Vector2 pos1, Vector2 pos2){
        touchDownPos = null;
    }

    @Override
    void OnTouchScaleDragged(Vector2 pos1, Vector2 pos2){
        float dist = pos1.dst(pos2);

        // The scale is relative to the finger distance at pinch start. For example, start scale 1
        // with distance going from 100 to 250 gives 2.5, while 300 gives 3, which is rejected.
        float newScale = startTableScale*(dist/startScaleDist);
        if(newScale < 0.5f)return;
        if(newScale >= 3)return;

        tableScale = newScale;
    }

    @Override
    void InitListNamesLabels(){
        super.InitListNamesLabels();

                // Label 0 belongs to the local player and takes their colour, while label 1 takes
                // the other colour.
                listNameLabels[0].setColor(myColor == 1 ? Color.RED : Color.BLUE);
                listNameLabels[1].setColor(myColor == 1 ? Color.BLUE : Color.RED);
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public int CheckMessageMove(){

        Object obj = GetNetMessage();
        if (obj == null) return 0;

        if (obj.getClass() == cSocketMessage.MoveCheckersMessage.class) {

            cSocketMessage.MoveCheckersMessage move = (cSocketMessage.MoveCheckersMessage) obj;
            // The message id is recorded even when the move is then rejected as out of range or
            // onto an occupied spot.
            lastMessageID = move.id;
            if (move.x < 0 || move.x >= boardGame.size) return 0;
            if (move.y < 0 || move.y >= boardGame.size) return 0;
            if (boardGame.pos[move.x][move.y] != 0) return 0;
            lastMove = new cGomokuBoardGame.TMoveGomoku(move.x,move.y);
            return 1;
        }
        return 0;
    }

    @Override
    void InitGlyphs()
    {
        super.InitGlyphs();


        waitLoadGlyph = new GlyphObject(gdxGame.segoeFont,"Loading...");
        waitLoadGlyph.setScale(1.2f);
        waitLoadGlyph.setPosition(GetScreenHalfWidth(), GetScreenHalfHeight(), Align.center);
        waitLoadGlyph.setColor(0,0,0,1);
    }

    GlyphObject waitLoadGlyph;


    @Override
    boolean ReadGame(ObjectInputStream is) throws IOException {
        try {

            // Textures and defaults are rebuilt before the stream is read, so the table geometry
            // exists for the restored board.
            SetDefaults();
            LoadResources();
            renderSword = false;
            // Reads in exactly the order WriteGame writes: board, settings, agreed rules, hand,
            // elapsed time, colour, points.
            boardGame = (cGomokuBoardGame) is.readObject();
            gdxGame.curGameSettings = (cGameSettings) is.readUnshared();
            gdxGame.settings.gomokuAgreed = (GomokuAgreed) is.readUnshared();
            gdxGame.curGameSettings = gdxGame.curGameSettings;
            playerHand = (Integer) is.readUnshared();
            // The stream holds elapsed milliseconds, so subtracting them from now resumes the game
            // clock where it stopped.
            startTime = System.currentTimeMillis() - (Long) is.readUnshared();
            myColor = (Integer) is.readUnshared();
            points = (int[]) is.readUnshared();
            InitListNamesLabels();
            gameOver = false;
            gameDraw = false;
            ShowList();
            playerCanMoveUse = false;
            baseTimeToAutoMove = 45;
            SurrenderPlayer = -1;
            SetPlayerHand(playerHand);

            // Outside hot-seat play the saved points are replaced by the persisted record array.
            if(!humanToHumanGame)points = gdxGame.settings.gomokuRecord;

            if(listPointsLabels != null){
                listPointsLabels[0].setText(String.valueOf(points[0]));
                listPointsLabels[1].setText(String.valueOf(points[1]));
            }

            startGameRound = true;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    @Override
    void WriteGame(ObjectOutputStream os) throws IOException {
        os.writeObject(boardGame);
        os.writeUnshared(gdxGame.curGameSettings);
        os.writeUnshared(gdxGame.settings.gomokuAgreed);
        os.writeUnshared(playerHand);
        // Elapsed time is stored instead of the start time so it stays meaningful when read back
        // later.
        os.writeUnshared(System.currentTimeMillis() - startTime);
        os.writeUnshared(myColor);
        os.writeUnshared(points);
    }

    @Override
    void LoadAgreed(){
        gdxGame.settings.gomokuAgreed = (GomokuAgreed) gameAgreed;
    }
    @Override
    void InitAgreed(){
        gameAgreed = gdxGame.settings.gomokuAgreed;
    }

    @Override
    boolean InitGameIcons(){
        float exitOffsetY = 0;
        // After game over, when reklamaActive is set and play is offline, the icon strip shifts
        // 150 px down.
        if(gameOver && gdxGame.reklamaActive && !onlineGame)exitOffsetY = -150;
        settSprite.setCenter(GetScreenWidth() - exitButtonSize.x/2 - 5,GetScreenHeight() - exitButtonSize.y/2 + exitOffsetY);
        // Existing icons are only repositioned and false is returned; true means the slider and
        // its icons were built on this call.
        if(icons != null){
            icons.SetPosition(GetScreenWidth() - exitButtonSize.x/2 - 5,GetScreenHeight() - exitButtonSize.y/2 + exitOffsetY);
            return false;
        }
        else {
            icons = new cGameIconSlider(this, GetScreenWidth() - exitButtonSize.x / 2 - 5, GetScreenHeight() - exitButtonSize.y / 2, exitButtonSize.x);
            stage.addActor(icons);
        }

        Image icon3 = CreateImage(gdxGame.assets.exitIconQual);
        icon3.setSize(exitButtonSize.x,exitButtonSize.y);
        icon3.setPosition(0,0, Align.center);

        // The exit icon goes through the same path as the back button.
        icon3.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                OnBackPressed();
            }
        });

        icons.addIcon(icon3);



        cGameIconCreator creator = new cGameIconCreator(this);
        creator.qualIcons = true;

        // The settings icon is added only when current game settings exist.
        if(gdxGame.curGameSettings != null) {
            Image icon = creator.CreateSettingsIcon(gdxGame.curGameSettings, exitButtonSize.y, true,
                    new GameSettingsCreator.SettingsValueListener() {
                        @Override
                        public void OnClick() {
                            GameSettingsCreator creat = creator.GetLastSettings();
                            OnCreateCreateSettingsIcon(creat);
                        }
                    });

            icons.addIcon(icon);
        }

        InitGameIconRules("Gomoku");


        return true;
    }


    @Override
    public void show() {
        super.show();
        inputMultiplexer.addProcessor(new GestureDetector(this));
        inputMultiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    @Override
    public void CheckMessageNewRound(){
        if (gdxGame.netClient == null)return;
        Object obj = gdxGame.netClient.GetMessage();
        if (obj == null)return;

        // The client takes the server's colour and then NewGame flips it. For example, the server
        // holding 1 sends 1, and the client ends on 2, so the two sides always hold opposite
        // colours.
        if (obj.getClass() == cSocketMessage.StartRoundCheckersMessageInternet.class) {
            {
                cSocketMessage.StartRoundCheckersMessageInternet message = (cSocketMessage.StartRoundCheckersMessageInternet)obj;

                myID = message.myID;
                myColor =(int)message.color;

                // Names are rotated so index 0 is this device's player: with myID 1,
                // playersNames[0] takes names[1] and playersNames[1] takes names[0].
                int n = myID;
                for(int i = 0; i < players.length; i++)
                {
                    playersNames[i] = message.names[n];n++;
                    if(n >= players.length)n = 0;
                }
                showNames = true;
                NewGame();
            }
        }
        else
        if (obj.getClass() == cSocketMessage.StartRoundCheckersMessage.class) {

            // Later rounds carry no colour, so each side flips its own myColor in NewGame and the
            // two stay opposite.
            NewGame();
        }

    }
    @Override
    public void FindInputProcessor() {
        // Any visible, touchable stage actor, such as a dialog, takes all input; otherwise board
        // gestures and touches go through the multiplexer.
        for (Actor actor:stage.getActors()){
            if(actor.isVisible() && actor.getTouchable() == Touchable.enabled){
                Gdx.input.setInputProcessor(stage);
                return;
            }
        }
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    /**
     * Set during a zoom and cleared on pan stop so a two-finger zoom does not also drag the board.
     */
    boolean dontMoveTable = false;


    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
        return false;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {

        return false;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        // Returning true marks the pan as handled by this listener.
        dontMoveTable = false;
        return true;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        dontMoveTable = true;
        float dist = distance;

        // Same bounds as OnTouchScaleDragged: results below 0.5 or at 3 and above leave the scale
        // unchanged but still consume the gesture.
        float newScale = startTableScale*(dist/initialDistance);
        if(newScale < 0.5f)return true;
        if(newScale >= 3)return true;

        tableScale = newScale;
        return true;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }

    @Override
    public void pinchStop() {

    }

    @Override
   public void dispose(){
        super.dispose();
    }

    /**
     * Picks a stone's tint from its value: 1 is the local player and 2 the opponent, with myColor
     * deciding which of them is red.
     */
    Color GetColorPlace(byte placeVal,cGomokuBoardGame.TMoveGomoku move)
    {
        // after game over, stones outside the winning line are faded
        boolean fade = false;

        // After game over a stone stays at full strength only if its hash matches one of the five
        // winning-line entries.
        if(gameOver){
            fade = true;
            for (int i = 0; i < 5; i++) {
                if(boardGame.winLineHash[i] == boardGame.GetHash(move.destX,move.destY)){
                    fade = false;
                    break;
                }
            }
        }

        // Faded stones get the half-alpha dark colour and the latest stone gets the opaque dark
        // colour, so it stands out.
        if(fade || (move.destX == boardGame.realLastMove.x && move.destY == boardGame.realLastMove.y)) {
            if (placeVal == 1) {
                if (myColor == 2) {
                    return fade ? blueColorDarkHalf : blueColorDark;
                }
                return fade ? redColorDarkHalf : redColorDark;
            }

            if (myColor == 2) {
                return fade ? redColorDarkHalf : redColorDark;
            }
            return fade ? blueColorDarkHalf : blueColorDark;
        }
        else {
            if (placeVal == 1) {
                if (myColor == 2) {
                    return blueColor;
                }
                return redColor;
            }

            if (myColor == 2) {
                return redColor;
            }
            return blueColor;
        }
    }

    /**
     * Returns an angle in degrees for a horizontal, vertical or diagonal run. Because grid y grows
     * downward on screen, a run going right and down is rotated -45.
     */
    float GetLineAngle(GridPoint2 from, GridPoint2 to)
    {
        if(from.y == to.y){
            return 0;
        }
        else if(from.x == to.x){
            return 90;
        }
        else if(from.x < to.x && from.y < to.y){
            return -45;
        }
        else if(from.x < to.x && from.y > to.y){
            return 45;
        }
        else if(from.x > to.x && from.y < to.y){
            return 45;
        }
        else if(from.x > to.x && from.y > to.y){
            return -45;
        }

        return 0;
    }

    void RenderLine(int player,GridPoint2 line0,GridPoint2 line1)
    {
        float sizeX = tablePos.x - tableSize.x*tableScale/2 + baseQaudSize*tableScale*1.5f;
        float sizeY = tablePos.y + tableSize.y*tableScale/2 - baseQaudSize*tableScale*1.5f;
        float quadSize = baseQaudSize*tableScale;

        // The sprite is centred at the midpoint of the two endpoints, in grid units.
        float x0 = (line0.x + (line1.x-line0.x)/2.0f);
        float y0 = (line0.y + (line1.y-line0.y)/2.0f);

        float angle = GetLineAngle(line0,line1);

        Vector2 a = new Vector2(line0.x,line0.y);
        // Length in cells is the straight distance: a five-stone diagonal from (0,0) to (4,4)
        // spans √32 ≈ 5.66 cells.
        float size = a.dst(line1.x, line1.y);

        // Player 1's line takes the colour opposite the local player's, matching the stone
        // colours.
        if(player == 1){
            if(myColor == 1)GetBatcher().setColor(0.18f,0.38f,0.8f,1);
            else GetBatcher().setColor(0.9f,0.3f,0.3f,1);
        }
        else {
            if (myColor == 1) GetBatcher().setColor(0.9f,0.3f,0.3f,1);
            else GetBatcher().setColor(0.18f, 0.38f, 0.8f, 1);
        }

        // Thickness is half a cell; length and thickness both follow tableScale.
        DrawSprite(new Vector2(sizeX + x0*quadSize, sizeY - y0*quadSize),new Vector2(size*baseQaudSize*tableScale,baseQaudSize/2*tableScale),angle,lineTR);

        // Resets the batch tint so later sprites are not drawn in the line colour.
        GetBatcher().setColor(Color.WHITE);
    }

    void LoadTableTexture() {
        tableTexture = LoadTexture("universal/listKletka" + 15 + ".png");
        tableTR = new TextureRegion(tableTexture);
        tablePos = new Vector2(GetScreenHalfWidth(), GetScreenHalfHeight());
        // The board is a square as tall as the screen minus 20 px; for example, a 720 px screen
        // gives a 700 px board.
        tableSize = new Vector2(GetScreenHeight() - 20, GetScreenHeight() - 20);
        float scale = 16 / 16.0f;
        tableSize.x *= scale;
        tableSize.y *= scale;
        // Splitting the width into about 17.07 cells leaves room for 15 intersections plus
        // margins; at 700 px a cell is about 41 px.
        baseQaudSize = tableSize.x / (17 + 0.07f);
    }

    @Override
    public void LoadResources() {
        super.LoadResources();
        Texture texture = LoadTexture("backgrounds/games/"
                + gdxGame.settings.getBackgroundFileName(cSettings.GAME_TYPE.GOMOKU));
        // Only the top-left 1024×682 region of the background texture is used.
        backGroundTR = new TextureRegion(texture, 0, 0, 1024, 682);
        LoadTableTexture();
        pointTexture = LoadTexture("universal/5inrow.png");
        roundTexture = LoadTexture("universal/roundPoint.png");
        pointTR = new TextureRegion[2];
        // The left half of the stone sheet is used for red stones and the right half for blue, as
        // chosen in DrawTable.
        pointTR[0] = new TextureRegion(pointTexture, 0, 0, 128, 128);
        pointTR[1] = new TextureRegion(pointTexture, 128, 0, 128, 128);
        roundPointTR = new TextureRegion(roundTexture);
        lineTexture = LoadTexture("universal/pointsLine.png");
        lineTR = new TextureRegion(lineTexture);
        listTexture = LoadTexture("universal/listPart.png");
        listTR = new TextureRegion(listTexture, 0, 0, 256, 340);
        listPoints = CreateSprite(listTR);
        listPoints.setSize(250, 290);
        listPoints.setRotation(30);
        listPoints.setCenter(135, GetScreenHeight() - 110);
        winSprite.setCenter(GetScreenWidth() - 200, GetScreenHeight() / 2);
        lostSprite.setCenter(GetScreenWidth() - 200, GetScreenHeight() / 2);
        drawSprite.setCenter(GetScreenWidth() - 200, GetScreenHeight() / 2);
    }

    Vector<cPointsTable.cPoligon> poligons = new  Vector<cPointsTable.cPoligon>();

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        // Captures the scale at touch start so the next zoom multiplies from it.
        startTableScale = tableScale;


        return false;
    }

    int prevPoints[]= {0,0};



    @Override
    void DrawTable() {

        float sizeX = tablePos.x - tableSize.x*tableScale/2 + baseQaudSize*tableScale*1.5f;
        float sizeY = tablePos.y + tableSize.y*tableScale/2 - baseQaudSize*tableScale*1.5f;
        float quadSizeX = baseQaudSize*tableScale;
        float quadSizeY = baseQaudSize*tableScale;

        Vector2 pointSize = new Vector2(basePointSize*tableScale,basePointSize*tableScale);
        Vector2 bigPointSize = new Vector2(this.bigPointSize*tableScale,this.bigPointSize*tableScale);

        Vector2 tSize = new Vector2(tableSize);
        tSize.x*=tableScale;
        tSize.y*=tableScale;

        DrawSprite(tablePos,tSize,tableTR);

        for (cGomokuBoardGame.TMoveGomoku m:boardGame.realMovies) {
            byte b = boardGame.GetPlace(m.destX,m.destY);

            // The most recent stone is drawn at the larger size (50 vs 45 before scaling).
            Vector2 pointS = m.destX == boardGame.realLastMove.x && m.destY == boardGame.realLastMove.y ? bigPointSize : pointSize;

            // The texture follows the same value-to-colour rule as GetColorPlace, so texture and
            // tint agree.
            TextureRegion tr = b == 1 ? (myColor ==1 ?pointTR[0] : pointTR[1]) : (myColor ==1 ?pointTR[1] : pointTR[0]);
            Color color = GetColorPlace(b,m);
            GetBatcher().setColor(color);
            DrawSprite(new Vector2(sizeX + m.destX*quadSizeX,sizeY - m.destY*quadSizeY),pointS,tr);
        }
        // The win line is drawn only for a real win with both endpoints known.
        if(gameOver && !gameDraw && boardGame.winLinePts[0] != null && boardGame.winLinePts[1] != null)
        {
            RenderLine(playerWin,boardGame.winLinePts[0],boardGame.winLinePts[1]);
        }
        if(checkedPlace != null){

            // The pending-tap marker takes the colour of the side to move at 0.8 alpha: blue when
            // it is the local player's turn with myColor 2, red when it is the opponent's turn
            // with myColor 2, and the reverse when myColor is 1.
            if(playerHand == 0){

                if(myColor == 2){
                    GetBatcher().setColor(0.18f,0.38f,0.8f,0.8f);
                }
                else {
                    GetBatcher().setColor(0.9f,0.3f,0.3f,0.8f);
                }
            } else {
                if(myColor == 1){
                    GetBatcher().setColor(0.18f,0.38f,0.8f,0.8f);
                }
                else {
                    GetBatcher().setColor(0.9f,0.3f,0.3f,0.8f);
                }
            }

            // The marker is drawn at twice the base stone size so the ring surrounds the spot.
            DrawSprite(sizeX + checkedPlace.x*quadSizeX,sizeY - checkedPlace.y*quadSizeY,basePointSize*tableScale*2,basePointSize*tableScale*2,roundPointTR);
        }
        // Restores an untinted batch before the score list is drawn.
        GetBatcher().setColor(1,1,1,1);

        RenderList();

    }
}
