/*
 * This code runs a dots game screen on a square grid. Taps are turned into grid cells and passed
 * to a DotsAI engine, whose board state (cell values, captured counts and chains) is read back to
 * draw dots, capture outlines and scores. OnGameMove follows each placed dot: it sends the move
 * over the network when needed, updates the scores, detects a surrender or a full board, and
 * passes the turn unless a capture grants a free move. NewGame restores the saved rules, creates
 * or resets the engine and, when this side hosts, broadcasts the round start; CheckMessageNewRound
 * and CheckMessageMove handle the receiving side. Pan, zoom and pinch gestures move the table and
 * scale it between 0.5 and 3, and FindInputProcessor picks whether the stage or the gesture
 * multiplexer gets input.
 */
package com.raldavik.mkenin.agf.gameScreens;

import app.pattern.Board;
import app.pattern.MoveFinder;
import app.pattern.Polyline;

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
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.DotsAgreed;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.gameScreens.PointsGame.DotsAI;
import com.raldavik.mkenin.agf.graph.GameSettingsCreator;
import com.raldavik.mkenin.agf.graph.GlyphObject;
import com.raldavik.mkenin.agf.graph.cGameIconCreator;
import com.raldavik.mkenin.agf.graph.cGameIconSlider;
import com.raldavik.mkenin.agf.players.cPlayerComputerDots;
import com.raldavik.mkenin.agf.players.cPlayerHuman;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.agf.statistic.cStatistic;
import com.raldavik.mkenin.agf.statistic.cStatisticDots;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

/**
 * Implements GestureDetector.GestureListener so that the GestureDetector added in show() can
 * deliver zoom, panStop and touchDown callbacks to this same object, next to the base screen's own
 * touch handlers.
 */
public class cDotsScreen extends cBaseMultiplayerGameScreen implements GestureDetector.GestureListener {

    public cDotsScreen(GdxGame _game){
        super(_game,"points",(byte) 16);

        computerPlayer = new cPlayerComputerDots(this);

        showFullGameList = false;
        autoSendGameMove = false;

        // Only offline games take the human-versus-human choice from settings; online games leave
        // the flag as the base class set it.
        if(!onlineGame)
            humanToHumanGame = _game.settings.humanToHuman;
    }
    /**
     * moveXend only chooses what is sent: a negative value sends (-1,-1), anything else sends the
     * engine's lastPoint, the cell of the most recently placed dot.
     */
    @Override
    void OnGameMove(int moveXend)
    {
        // The engine's board is read once here and used for sending, scoring and the end-of-game
        // checks below.
        MoveFinder.Board lastGame = dotdsAI.GetGame();

        if(NeedSendMessage())
        {
            cSocketMessage.MoveCheckersMessage msg = new cSocketMessage.MoveCheckersMessage();
            if(moveXend < 0) {
                msg.x = -1;
                msg.y=-1;
            }
            else {
                msg.x = lastGame.state.lastPoint.x;
                msg.y = lastGame.state.lastPoint.y;
            }

            SendMessage(msg);
        }

        // The sound differs by hand, so each player's dot has its own sound.
        if(playerHand==0)
            gdxGame.playSound(gdxGame.assets.shashkiSound);
        else
            gdxGame.playSound(gdxGame.assets.shashkiSound2);


        // freeMove stays false unless it is set inside the gdxGame block, so with no game object
        // the turn always passes.
        boolean freeMove = false;
        if(gdxGame!=null)
        {

            // Black's captured count goes to slot 0 and white's to slot 1, the same order as the
            // score labels.
            points[0] = lastGame.state.blackCount;
            points[1] = lastGame.state.whiteCount;
            for(int i=0;i<NUM_PLAYERS;i++)
                if(listPointsLabels!=null)
                listPointsLabels[i].setText(String.valueOf(points[i]));

            // A change in either count since the previous move means a capture happened. Example:
            // prevPoints {2,0} and points {3,0} give freeMove true, so the same player moves
            // again, but only if the dotsMoveAfterKill rule is on.
            freeMove = (prevPoints[0] != points[0] || prevPoints[1] != points[1]);
            if(!gdxGame.settings.dotsAgreed.dotsMoveAfterKill)
                freeMove = false;

            // The previous counts are updated only after the comparison, so the next move is
            // compared against this one.
            prevPoints[0] = points[0];
            prevPoints[1] = points[1];

            // The engine marks a surrender with lastMove.x == -4 (the board never places that
            // point, so lastPoint keeps the last real dot); the player on turn loses.
            if(lastGame.lastMove.x==-4) // свдался.
            {
                // This returns before the turn passes, so playerHand still names the player who
                // surrendered and the other hand wins.
                SurrenderPlayer = playerHand;
                playerWin = NextPlayer(playerHand);
                OnGameOver(playerWin);
                gameOver = true;
                // In offline play the engine's game is deleted here so that it is not kept once
                // the game has ended.
                if(!onlineGame)
                    dotdsAI.DeleteGame();
                return;
            }


            // проверим полон-ли стол.
            boolean full = true;
            // The scan looks for any empty (0) cell. The break leaves only the inner loop, but
            // once full is false nothing sets it back to true, so the result is still correct.
            for(int x=0;x<lastGame.width;x++)
                for(int y=0;y<lastGame.height;y++)
                    if(lastGame.state.grid[x][y] == 0)
                    {
                        full = false;
                        break;
                    }

            // On a full board the higher captured count wins. Example: 7 to 5 gives playerWin 0; 5
            // to 5 gives playerWin 0 with gameDraw set, so a tie is reported as a draw and not as
            // a win.
            if(full)
            {
                // конец игры.
                // 1й играет синими.



                if(points[0]>points[1])
                    playerWin = 0;
                else
                if(points[0]<points[1])
                    playerWin = 1;
                else  {
                    playerWin = 0;
                    gameDraw = true;
                }

                gameOver = true;
                OnGameOver(playerWin);
                if(!onlineGame)
                    dotdsAI.DeleteGame();
                return;
            }

        }

        // The turn passes only when no free move was earned. Surrender and a full board return
        // earlier and never reach this line.
        if(!freeMove)
            SetPlayerHand(NextPlayer(playerHand));

    }


    /**
     * The round-over timestamp is stamped only while the game is still running; a finished game
     * keeps its earlier value.
     */
    @Override
    void OnRoundOver() {
        if(!gameOver)
            timeToRoundOver = System.currentTimeMillis();

        SetRoundOver();
        OnEndRound();
    }

    /**
     * Maps a touch in screen pixels to a grid cell and places or selects a dot there, depending on
     * the single-tap setting.
     */
    @Override
    void OnTouchDownPlayerMove(Vector2 position) {

        Vector2 _size = new Vector2(tableSize);
        _size.x *= tableScale;
        _size.y*=tableScale;

        // boardX is the scaled table's left edge plus a 49 px margin and boardY is its top edge;
        // both margins scale with tableScale so that taps still line up after a zoom.
        float boardX = tablePos.x - _size.x/2 + 49*tableScale;
        float boardY = tablePos.y + _size.y/2;

        float qSize = baseQaudSize*tableScale;

        // Adding 0.5 before the int cast picks the nearest grid point. Example: qSize 40 and a 85
        // px offset give 85/40+0.5 = 2.6, so column 2. Flooring keeps offsets below -0.5 cells
        // negative, so they fall outside the board.
        int x = (int)Math.floor((position.x-boardX)/qSize+0.5f);
        // Screen y grows upward, so the row is measured down from the top edge less a 58 px scaled
        // margin, which makes row 0 the top row, the same as DrawTable.
        int y = (int)Math.floor((boardY-58*tableScale-position.y)/qSize+0.5f);

        MoveFinder.Board lastGame = dotdsAI.GetGame();

        // The cell is computed before the null checks, but nothing uses it until the engine's
        // board exists.
        if(gdxGame==null || lastGame==null)
            return;

        // x is bounded by state.rows and y by state.cols; the same pairing is used when mirroring
        // network moves in CheckMessageMove.
        if(x<0 || x >= lastGame.state.rows || y < 0 || y >=lastGame.state.cols)
            return;

        if(lastGame!=null)
        {
            // Cells holding -1, -2 or 1 to 4 refuse the tap; 1 to 4 are the values DrawTable shows
            // as dots, so an occupied point cannot be played twice.
            byte oldVal = lastGame.state.grid[x][y];
            if(oldVal == -1 || oldVal == -2 ||
                    (oldVal >=1 && oldVal <=4))
                return;
        }


        // если движение одним тапом разрешено.
       if(gdxGame.curGameSettings.singleTapMove) {

           // Hand 0 places through AIenemyMove(x,y); the other hand passes a GridPoint2 to aiMove.
           // playerNetMove is set before GameMove(0) in both branches.
           if (playerHand == 0)
               dotdsAI.AIenemyMove(x,y);
           else {
               GridPoint2 myMove = new GridPoint2();
               myMove.x = x;
               myMove.y = y;
               dotdsAI.aiMove(myMove);
           }
           playerNetMove = 1;
           GameMove(0);
       }
       else // движение 2мя тапами.
       {
           // Two-tap mode: the first tap selects a cell, a second tap on the same cell places the
           // dot, and a tap elsewhere moves the selection. Example: (3,4) then (3,5) only moves
           // the selection to (3,5); tapping (3,5) again plays it.
           if(checkedPlace==null)
           {
               checkedPlace = new GridPoint2(x,y);
           }
           else
           if(x ==checkedPlace.x && y==checkedPlace.y)
               {
                   // тап на одну и туже ячейку. ход.
                   checkedPlace = null;
                   if (playerHand == 0)
                       dotdsAI.AIenemyMove(x,y);
                   else {
                       GridPoint2 myMove = new GridPoint2();
                       myMove.x = x;
                       myMove.y = y;
                       dotdsAI.aiMove(myMove);
                   }
                   playerNetMove = 1;
                   GameMove(0);

               }
                else
               {
                   // The existing GridPoint2 is updated in place, so DrawTable draws the marker at
                   // the new cell on the next frame.
                   checkedPlace.x = x;
                   checkedPlace.y = y;
               }


       }

    }

    @Override
    void NewRound() {
        waitNewRound = false;
        receiveNewGame = true;
    }

    /**
     * The engine's game is deleted whichever hand surrendered; the parameter is not read.
     */
    @Override
    void  OnSurrender(int nurrenderPlayerHand) {
        dotdsAI.DeleteGame();
    }

    @Override
    void InitPlayerNames() {
    }


    void InitPlayersCheckers(){

    }

    void InitTablePlaces(){

    }

    /**
     * Starts a round. The order matters: rules are restored before the engine is reset, the table
     * texture is reloaded for the board size, and the player hand is chosen last from myColor.
     */
    @Override
    void NewGame() {
        startGameRound = true;
        renderSword = false;
        receiveNewGame = true;
        prevPoints[0] = 0;
        prevPoints[1] = 0;
        messagesToServer.clear();
        FindInputProcessor();

        // A non-null engine means this is a later game: the size and capture rule captured when
        // the screen was built are put back, and the table texture is reloaded because the board
        // size may have changed.
        if (dotdsAI != null) {
            gdxGame.settings.dotsAgreed.dotsSizeX = saveSizeX;
            gdxGame.settings.dotsAgreed.dotsSizeY = saveSizeY;
            gdxGame.settings.dotsAgreed.dotsMoveAfterKill = saveAfterKill;
            LoadTableTexture();
        }

        SetPlayerHand(0);

        if (dotdsAI == null) {
            // The first game creates the engine, telling it whether this is an online game and
            // whether this side's ID is 1; later games reset the same engine and reload settings
            // from storage.
            dotdsAI = new DotsAI(gdxGame, onlineGame, myID == 1);

        }
        else {
            dotdsAI.ResetGame(gdxGame, onlineGame && myID == 1);
            gdxGame.settings.load();
            gdxGame.curGameSettings = gdxGame.curGameSettings;
            settingsAgreeds.ResetAgreed();
        }

        // gameAgreed is taken only after the settings reload, so it refers to the dotsAgreed
        // object that is current now.
        InitAgreed();

        baseTimeToAutoMove = 20;

        InitTablePlaces();
        InitPlayersCheckers();
        poligons.clear();

        startTime = System.currentTimeMillis();

        sendReady = false;

        SurrenderPlayer = -1;

        // The table is centred and its scale set back to 1, which undoes any pan or zoom from the
        // previous game.
        tablePos = new Vector2(GetScreenHalfWidth(),GetScreenHalfHeight());
        tableScale = 1;

        // The score array is created lazily with NUM_PLAYERS slots and then zeroed every game.
        if(points==null)
            points = new int[NUM_PLAYERS];

        for(int i=0;i<NUM_PLAYERS;i++)// очки.
        {
            points[i] = 0;
            if(listPointsLabels!=null)
            listPointsLabels[i].setText(String.valueOf(points[i]));
        }

        ShowList();

        playerCanMoveUse = false;
        gameOver = false;
        ClearRoundOver();
        gameDraw = false;
        // myColor alternates between 1 and 2 on each new game: 1 becomes 2, and 2 becomes 3, which
        // wraps back to 1.
        myColor++;
        if(myColor>2)
            myColor = 1;
        InitListNamesLabels();

        // Only a hosting side with a netServer broadcasts. The first game sends colour, both names
        // and ID 1 for the peer while this side takes ID 0; later games send only a plain start
        // message.
        if (gdxGame.netServer != null) {

            if(firstGame) {
                myID = 0;
                cSocketMessage.StartRoundCheckersMessageInternet addMsg = new cSocketMessage.StartRoundCheckersMessageInternet();
                addMsg.color = (byte) myColor;
                addMsg.names[0] = playersNames[0];
                addMsg.names[1] = playersNames[1];
                addMsg.myID = 1;
                gdxGame.netServer.SendObjectToAll(addMsg);
            }
            else
                {
                cSocketMessage.StartRoundCheckersMessage msg = new cSocketMessage.StartRoundCheckersMessage();
                gdxGame.netServer.SendObjectToAll(msg);
            }
            firstGame = false;
        }


        autoSendGameMove = false;

        // This choice overrides the SetPlayerHand(0) made earlier: colour 1 starts on hand 0,
        // colour 2 on hand 1.
        if(myColor==1)
            SetPlayerHand(0);
        else
            SetPlayerHand(1);


        startGameRound = true;
        waitNewRound = false;
        gdxGame.HideBanner();
        InitGameIcons();

  }
    @Override
    void SetPlayerHand(int played) {

        super.SetPlayerHand(played);
    }

    @Override
    void InitNumPlayers()
    {
        NUM_PLAYERS = 2;
    }
    @Override
    void InitNumCardsOnSuit()
    {
        NUM_CARD = 0;

    }


    @Override
    void InitComputerPlayers()
    {
        // Slot 1 is the computer opponent; slot 0 is the human set up in InitHumanPlayer.
        players[1] = new cPlayerComputerDots(this);
    }
    @Override
    public void SetDefaults()
    {
        super.SetDefaults();

        iconPos[0] = new Vector2(100,50);
        iconPos[1] = new Vector2(300,GetScreenHeight()-50);

        timePos = new Vector2(GetScreenWidth()-20,20);
    }
    /**
     * The engine that holds the board; null before the first NewGame and after dispose, which is
     * why the drawing and input paths check it.
     */
    public DotsAI dotdsAI;
    cPlayerComputerDots computerPlayer;
    /**
     * Becomes true on the first frame that DrawTable sees a board, so the one-time restore of
     * scores and colour runs once.
     */
    public boolean loaded = false;
    GlyphObject waitLoadGlyph;

    /**
     * Captured counts after the previous move, compared in OnGameMove to detect a capture.
     */
    int[] prevPoints = new int[2];

    /**
     * Filled in show() with the gesture detector first and this screen second, so gestures see
     * each event before the screen's own handlers.
     */
    InputMultiplexer inputMultiplexer = new InputMultiplexer();

    @Override
    void InitHumanPlayer()
    {
        players[0] = new cPlayerHuman(null);
    }

    /**
     * Cell selected in two-tap mode, or null when nothing is selected; AutoMove clears it.
     */
    GridPoint2 checkedPlace=null;

    Vector<cPointsTable.cPoligon> poligons =new Vector<cPointsTable.cPoligon>();

    @Override
    void InitChatAnglesAndPos()
    {
        Vector2 dlgPos = new Vector2(340,150);
        chatPlace[0] = new cChatPlace(0,new Vector2(GetScreenHalfWidth(),80),dlgPos,0);
        chatPlace[1] = new cChatPlace(0,new Vector2(GetScreenHalfWidth(),GetScreenHeight()-80),dlgPos,1);

        chatAngles[0] = 0;
        chatAngles[1] = 0;
        chatPosition[0] = new Vector2(GetScreenHalfWidth(),80);
        chatPosition[1] = new Vector2(GetScreenHalfWidth(),GetScreenHeight()-60);
    }

    void UseMove(cBaseBoardGame.TMove tMove) {

    }

    @Override
    void OnEndDealCards()
    {

    }
    @Override
    int FindFirstHand() {
        return -1;
    }


    @Override
    void InitDealCards()
    {

    }
    @Override
    public boolean CheckPlayerCard(cCard card) {
        return false;
    }

    /**
     * 1 or 2; picks whether this side's dots, lines and name label are blue (1) or red (2).
     */
    int myColor = 1;

    boolean firstGame = true;
    /**
     * The size and capture rule at the moment the screen is built; NewGame writes them back into
     * settings before every later game.
     */
    int saveSizeX = gdxGame.settings.dotsAgreed.dotsSizeX;
    int saveSizeY = gdxGame.settings.dotsAgreed.dotsSizeY;
    boolean saveAfterKill = gdxGame.settings.dotsAgreed.dotsMoveAfterKill;


        @Override
        boolean ReadGame(ObjectInputStream in) throws IOException {
        return false;
    }

        @Override
        void WriteGame(ObjectOutputStream out) throws IOException {
    }

    @Override
    boolean TimerWaitMove(float delta) {
        return false;
    }

    /**
     * Makes blinkAlpha sweep between 0.1 and 1. Example: from 1 with side -1 and delta 0.05 it
     * drops to 0.95; once it would fall below 0.1 it is clamped there and side flips to +1, so it
     * rises again.
     */
    @Override
    void RunTimeUpdate(float delta) {


        blinkAlpha+=delta*side;
        if(blinkAlpha<0.1f)
        {
            blinkAlpha = 0.1f;
            side = -side;
        }
        else
            if(blinkAlpha>1){
                blinkAlpha = 1;
                side = -side;
            }

    }


    Sprite listPoints;
    @Override
    void RenderPacks()
    {

    }
    /**
     * Alpha for the blinking name of the player on turn; side is the direction and rate of change
     * per second.
     */
    float blinkAlpha = 1;
    float side=-1;

        /**
         * Draws the score sheet, names and scores; the player on turn has a pulsing name.
         */
        @Override
        void RenderList()
    {
        listPoints.draw(GetBatcher());


        OnRenderList();

        if(listNameLabels!=null)
        {
            // пока игра не загружена, никого не подсвечиваем.
            int cur = 10;
            // cur starts at 10, so no label index matches playerHand and nothing blinks until the
            // engine has a board; after that label i blinks when i equals playerHand.
            if(dotdsAI!=null && dotdsAI.GetGame()!=null)
                cur = 0;

            for(GlyphObject glyph : listNameLabels)
            {
                if(glyph!=null) {

                    // cur advances only for non-null labels, so a null entry shifts the matching
                    // of later labels.
                    if(cur == playerHand)
                        glyph.draw(GetBatcher(),blinkAlpha);
                    else
                    glyph.draw(GetBatcher());
                    cur++;
                }
            }
        }

        if(listPointsLabels!=null)
        {
            for(GlyphObject glyph : listPointsLabels)
                if(glyph!=null) {
                    glyph.draw(GetBatcher());
                }
        }

    }

    /**
     * Draws the table, then capture outlines under the dots, then dots, the last-move ring and the
     * selection marker, then resets the tint and draws the score list.
     */
    @Override
    void DrawTable()
    {

        Vector2 _size = new Vector2(tableSize);
        _size.x *= tableScale;
        _size.y*=tableScale;

        DrawSprite(tablePos,_size,tableTR);


        RenderPoligons();

        float boardY = tablePos.y  + _size.y/2;

        float qSize = (baseQaudSize) * tableScale;


        float basePointSize = 15;

        MoveFinder.Board lastGame = null;

        if(dotdsAI!=null)
            lastGame = dotdsAI.GetGame();

        if(lastGame!=null)
        {
            // Runs once, on the first frame with a board. For offline games it copies the engine's
            // counts into both points and prevPoints, so a restored game does not register a false
            // capture on its next move.
            if(!loaded)
            {
                if(!onlineGame)
                {
                    points[0] = lastGame.state.blackCount;
                    points[1] = lastGame.state.whiteCount;
                    for(int i=0;i<NUM_PLAYERS;i++)
                        if(listPointsLabels!=null)
                            listPointsLabels[i].setText(String.valueOf(points[i]));
                    prevPoints[0] = lastGame.state.blackCount;
                    prevPoints[1] = lastGame.state.whiteCount;
                    // A positive myColor from the engine replaces this screen's colour, and the
                    // texture and labels are rebuilt to match it.
                    if (dotdsAI.myColor > 0) {
                        myColor = dotdsAI.myColor;
                        SetPlayerHand(0);

                        LoadTableTexture();
                    }
                    InitListNamesLabels();
                }

                loaded = true;
            }
            for(int x=0;x<lastGame.width;x++)
            {
                for (int y = 0; y < lastGame.height; y++) {
                    byte val = lastGame.state.grid[x][y];

                    // Only values 1 to 4 are dots: 1 and 3 take this side's colour, 2 and 4 the
                    // opponent's, and 3 and 4 are drawn at half alpha.
                    if(val>0 && val<5) {
                        float alpha =1;
                        if(val==3 || val==4)
                            alpha = 0.5f;

                        if (val == 1 || val==3) {// свой цвет
                            if (myColor == 1)
                                GetBatcher().setColor(0.18f, 0.38f, 0.8f, alpha);
                            else
                                GetBatcher().setColor(0.9f, 0.3f, 0.3f, alpha);
                        } else {
                            if (myColor == 1)
                                GetBatcher().setColor(0.9f, 0.3f, 0.3f, alpha);
                            else
                                GetBatcher().setColor(0.18f, 0.38f, 0.8f, alpha);
                        }

                        // Cell (x,y) sits one cell in from the table's top-left corner, because
                        // baseQaudSize*tableScale equals qSize. Example: x=0 is drawn qSize to the
                        // right of the left edge and y=0 qSize below the top edge.
                        DrawSprite(new Vector2(tablePos.x - _size.x / 2 + x * qSize+ baseQaudSize*tableScale, boardY - y * qSize- baseQaudSize*tableScale),
                                new Vector2(basePointSize*tableScale, basePointSize*tableScale), pointTR);

                        // The ring at the last placed dot is drawn at twice the dot size, except
                        // when that dot has value 1 while hand 0 is on turn.
                        if (lastGame.state.lastPoint.x == x && lastGame.state.lastPoint.y == y && (val!=1 || playerHand!=0)) {
                            // подсвечиваем последний ход точкой
                            if(val==1)
                                if (myColor == 1)
                                    GetBatcher().setColor(0.18f, 0.38f, 0.8f, 1);
                                else
                                    GetBatcher().setColor(0.9f, 0.3f, 0.3f, 1);
                            else
                                if (myColor == 1)
                                GetBatcher().setColor(0.9f, 0.3f, 0.3f, 1);
                                else
                                GetBatcher().setColor(0.18f, 0.38f, 0.8f, 1);

                            DrawSprite(new Vector2(tablePos.x - _size.x / 2 + x * qSize+ baseQaudSize*tableScale, boardY - y * qSize- baseQaudSize*tableScale),
                                    new Vector2(basePointSize*tableScale*2, basePointSize*tableScale*2), roundPointTR);
                        }


                    }
                }
            }




        }
        else
        waitLoadGlyph.draw(GetBatcher());

        // On hand 0 the marker uses this side's colour (blue when myColor is 1); on hand 1 it uses
        // the opponent's colour (blue when myColor is 2).
        if(checkedPlace!=null)
        {
            if(playerHand==0)
            {
                if(myColor==1)
                    GetBatcher().setColor(0.18f, 0.38f, 0.8f,0.8f);
                else
                    GetBatcher().setColor(0.9f, 0.3f, 0.3f,0.8f);
            }
            else
                {
                if(myColor==2)
                    GetBatcher().setColor(0.18f, 0.38f, 0.8f,0.8f);
                else
                    GetBatcher().setColor(0.9f, 0.3f, 0.3f,0.8f);
            }

            DrawSprite(new Vector2(tablePos.x - _size.x / 2 + checkedPlace.x * qSize+ baseQaudSize*tableScale, boardY - checkedPlace.y * qSize- baseQaudSize*tableScale),
                    new Vector2(basePointSize*tableScale*2, basePointSize*tableScale*2), roundPointTR);

        }

        // The batch tint is reset to white so the list and anything drawn later are not tinted by
        // the last dot colour.
        GetBatcher().setColor(Color.WHITE);
        RenderList();

    }

    /**
     * Draws every capture chain as a closed outline: black chains in colour 1 and white chains in
     * colour 2.
     */
    void RenderPoligons() {

        // Copying the field into a local means the null check and the later use see the same
        // engine reference.
        DotsAI dotdsAI = this.dotdsAI;

        if (dotdsAI == null)
            return;

        MoveFinder.Board lastGame = dotdsAI.GetGame();

        if (lastGame != null)
        {
            for(Object chain : lastGame.state.blackChains)
            {
                Polyline poly = (Polyline) chain;
                for(int j=0;j<poly.xs.length;j++)
                {
                    GridPoint2 point1 = new GridPoint2(poly.xs[j],poly.ys[j]);
                    GridPoint2 point2;
                    // The last vertex joins back to the first, closing the loop. Example: 4
                    // vertices give segments 0-1, 1-2, 2-3 and 3-0.
                    if(j==poly.xs.length-1)
                        point2 = new GridPoint2(poly.xs[0],poly.ys[0]);
                    else
                        point2 = new GridPoint2(poly.xs[j+1],poly.ys[j+1]);

                    RenderLine(1,point1,point2);
                }

            }

            for(Object chain : lastGame.state.whiteChains)
            {
                Polyline poly = (Polyline) chain;
                for(int j=0;j<poly.xs.length;j++)
                {
                    GridPoint2 point1 = new GridPoint2(poly.xs[j],poly.ys[j]);
                    GridPoint2 point2;
                    if(j==poly.xs.length-1)
                        point2 = new GridPoint2(poly.xs[0],poly.ys[0]);
                    else
                        point2 = new GridPoint2(poly.xs[j+1],poly.ys[j+1]);

                    RenderLine(2,point1,point2);
                }

            }

        }
    }
    /**
     * Handles only horizontal, vertical and diagonal grid steps: 0, 90 or ±45 degrees. Grid y
     * grows downward on screen, so (0,0) to (1,1) returns -45. Identical points hit the first test
     * and return 0.
     */
    float GetLineAngle(GridPoint2 point1, GridPoint2 point2)
    {
        float angle = 0;
        if(point1.y == point2.y)
            return 0;
        if(point1.x == point2.x)
            return 90;

        if(point1.x <point2.x && point1.y <point2.y)
            return -45;

        if(point1.x <point2.x && point1.y > point2.y)
            return 45;

        if(point1.x >point2.x && point1.y <point2.y)
            return 45;

        if(point1.x >point2.x && point1.y > point2.y)
            return -45;

        return angle;
    }

    /**
     * Draws one segment as a stretched line sprite centred on the midpoint, with length in cells
     * times the cell size and thickness half a cell.
     */
    void RenderLine(int color, GridPoint2 point1, GridPoint2 point2)
    {

        Vector2 _size = new Vector2(tableSize);
        _size.x *= tableScale;
        _size.y*=tableScale;

        float boardY = tablePos.y  + _size.y/2;

        float qSize = (baseQaudSize) * tableScale;

        // середина отрезка.
        float x = point1.x+((float)point2.x-point1.x)/2f;
        // Example: (2,3) to (3,4) gives the midpoint (2.5,3.5), dist √2 ≈ 1.414 cells, and an
        // angle of -45.
        float y = point1.y+((float)point2.y-point1.y)/2f;

        float angle = GetLineAngle(point1,point2);

        float angle1 = new Vector2(point1.x - point2.x,point1.y - point2.y).angle();
        float angle2 = new Vector2(point2.x - point1.x,point2.y - point1.y).angle();

        Vector2 v1 = new Vector2(point1.x,point1.y);
        // dist is measured in grid units, so it is multiplied by the cell size below to get
        // pixels.
        float dist = v1.dst(point2.x,point2.y);
        if(color == 1)
        {
            if(myColor==1)
                GetBatcher().setColor(0.18f, 0.38f, 0.8f, 1);
            else
                GetBatcher().setColor(0.9f, 0.3f, 0.3f, 1);
        }
        else {
            if (myColor == 1)
                GetBatcher().setColor(0.9f, 0.3f, 0.3f, 1);
            else
                GetBatcher().setColor(0.18f, 0.38f, 0.8f, 1);
        }

        // The midpoint uses the same cell-to-pixel mapping as the dots, so the lines run through
        // the dot centres.
        DrawSprite(new Vector2(tablePos.x - _size.x / 2 + x * qSize+ baseQaudSize*tableScale, boardY - y * qSize- baseQaudSize*tableScale),
                new Vector2(dist*baseQaudSize*tableScale, baseQaudSize/2*tableScale), angle, lineTR);

        GetBatcher().setColor(Color.WHITE);
    }


    @Override
    cStatistic getStatisticClass()
    {
        return new cStatisticDots();
    }


    // загружаем поле игры.
    void LoadTableTexture()
    {
// берем размер текстуры, равный предполагаемому полю.
        tableTexture = LoadTexture("universal/listKletka"+gdxGame.settings.dotsAgreed.dotsSizeX+".png");
        // The texture file follows the horizontal size; size 15 uses the whole image, size 25 a
        // fixed sub-rectangle, and any other size a region that starts slightly outside the image.
        if(gdxGame.settings.dotsAgreed.dotsSizeX==15)
            tableTR = new TextureRegion(tableTexture);
        else if(gdxGame.settings.dotsAgreed.dotsSizeX==25)
            tableTR = new TextureRegion(tableTexture,118,120,815,811);
        else
            tableTR = new TextureRegion(tableTexture,-3,-2,1031,1031);

        tablePos = new Vector2(GetScreenHalfWidth(),GetScreenHalfHeight());
        // The base table is the screen height less 20 px, scaled by (size+1)/16, so size 15 keeps
        // factor 1. Example: a 720 px screen with size 25 gives 700*26/16 = 1137.5 px.
        tableSize = new Vector2(GetScreenHeight()-20,GetScreenHeight()-20);

        float he= (float)(gdxGame.settings.dotsAgreed.dotsSizeX+1)/16;
        float ver = (float)(gdxGame.settings.dotsAgreed.dotsSizeY+1)/16;
        tableSize.x *= he;
        tableSize.y *= ver;

        // The cell size leaves room for the grid plus a one-cell margin on each side. Example:
        // width 700 with size 15 gives 700/17.07 ≈ 41.0 px.
        baseQaudSize = tableSize.x/(gdxGame.settings.dotsAgreed.dotsSizeX+2+0.07f);
    }

    /**
     * Clears any two-tap selection and returns -1, so no automatic move is produced here.
     */
    @Override
        int AutoMove()
    {
        checkedPlace = null;
        return -1;
    }


    @Override
    public void LoadResources() {
        super.LoadResources();


        Texture tex = LoadTexture("backgrounds/games/"+gdxGame.settings.getBackgroundFileName(cSettings.GAME_TYPE.DOTS));
        backGroundTR = new TextureRegion(tex,0,0,1024,682);

        LoadTableTexture();

        pointTexture = LoadTexture("universal/point.png");
        roundTexture = LoadTexture("universal/roundPoint.png");

        pointTR = new TextureRegion(pointTexture);
        roundPointTR = new TextureRegion(roundTexture);

        lineTexture = LoadTexture("universal/pointsLine.png");
        lineTR = new TextureRegion(lineTexture);

        listTexture = LoadTexture("universal/listPart.png");
        listTR = new TextureRegion(listTexture,0,0,256,340);

        listPoints = CreateSprite(listTR);
        // The score sheet is fixed at 250x290, tilted 30 degrees and centred near the top-left
        // corner.
        listPoints.setSize(250,290);
        listPoints.setRotation(30);
        listPoints.setCenter(135,GetScreenHeight()-110);

    }


    Texture tableTexture;
    TextureRegion tableTR;
    Vector2 tablePos;
    Vector2 tableSize;
    float baseQaudSize;
    Texture pointTexture;
    Texture roundTexture;
    Texture lineTexture;
    Texture listTexture;
    TextureRegion pointTR;
    TextureRegion roundPointTR;
    TextureRegion lineTR;
    TextureRegion listTR;

    /**
     * Records where the touch began and, through SetTouchDownPosition, where the table was, as the
     * anchor for dragging.
     */
    @Override
    public void OnTouchDown(Vector2 position) {
        if(touchDownPos==null)
            touchDownPos = new Vector2(position);
        else
            touchDownPos.set(position);

        SetTouchDownPosition(position);
    }

    Vector2 startDragTablePos = new Vector2();

    boolean dontMoveTable = false;
    /**
     * Drags pan the table. Moves of 10 px or less on both axes are ignored, so a tap does not
     * nudge it. Example: down at (100,100) and drag to (130,95) gives moveX 30, so the table
     * shifts 30 right and 5 down from its anchor.
     */
    @Override
    public void OnTouchDrag(Vector2 position) {

        // dontMoveTable is set by zoom() and cleared by panStop(), which stops a pinch from also
        // dragging the table.
        if(dontMoveTable)
            return;

        if(touchDownPos==null)
        {
            touchDownPos = new Vector2(position);
            SetTouchDownPosition(position);
        }
        else
        {
            float moveX = position.x - touchDownPos.x;
            float moveY = position.y - touchDownPos.y;
            if(Math.abs(moveX)>10 || Math.abs(moveY)>10) {
                tablePos.x = startDragTablePos.x + moveX;
                tablePos.y = startDragTablePos.y + moveY;
            }
        }



    }
    void SetTouchDownPosition(Vector2 position)
    {
        startDragTablePos.x = tablePos.x;
        startDragTablePos.y = tablePos.y;
    }

    float startScaleDist = 1;


    /**
     * Clearing touchDownPos makes the next drag re-anchor instead of jumping; the start scale and
     * finger distance become the base for OnTouchScaleDragged.
     */
    @Override
    void OnTouchScaleDown(Vector2 pos1, Vector2 pos2)
    {
        touchDownPos = null;
        startTableScale = tableScale;
        startScaleDist = pos1.dst(pos2);
    }

    @Override
    void OnTouchScaleUp(Vector2 pos1, Vector2 pos2)
    {
        touchDownPos = null;
    }


    float tableScale=1;
    float startTableScale = 1;

    /**
     * Scales by the ratio of the current finger distance to the starting one. Example: start scale
     * 1 and a distance going from 200 to 300 give 1.5.
     */
    @Override
    void OnTouchScaleDragged(Vector2 pos1, Vector2 pos2)
    {
        float newDist = pos1.dst(pos2);
        float scale = newDist/startScaleDist;
        float curTableScale = startTableScale * scale;

        // Values outside [0.5, 3) keep the previous scale. A starting distance of zero yields
        // Infinity or NaN, which fails this test, so the scale is left unchanged.
        if(curTableScale>=0.5f && curTableScale<3)
            tableScale = curTableScale;


    }

    /**
     * Finished games are deleted from the engine; unfinished ones are saved along with this side's
     * colour.
     */
    @Override
    public void pause() {
        super.pause();

        if(dotdsAI!=null)
        {
            if(gameOver)
                dotdsAI.DeleteGame();
            else
                dotdsAI.SaveGame(myColor);
        }
    }

    /**
     * Returns 0 when there is no message, it is of another type or it is out of range, 1 when a
     * dot was placed, and -1 for negative coordinates.
     */
    @Override
    public int CheckMessageMove()
    {
        Object obj = GetNetMessage();
        if(obj==null)
            return 0;

        if(obj.getClass() == cSocketMessage.MoveCheckersMessage.class)
        {
            cSocketMessage.MoveCheckersMessage msg = (cSocketMessage.MoveCheckersMessage)obj;
            // The message ID is recorded before the coordinates are checked, so rejected moves are
            // still recorded.
            lastMessageID = msg.id;
            int x = msg.x;
            int y = msg.y;
            // Only upper bounds are checked after this test, because the negative case has already
            // been routed to the -1 result.
            if(x>=0 && y>=0)
            {
                MoveFinder.Board lastGame = dotdsAI.GetGame();
                if(lastGame==null)
                    return 0;

                if(x >= lastGame.state.rows || y >= lastGame.state.cols)
                    return 0;

                if(playerHand==0)
                    lastGame.state.placeStoneAt(new GridPoint2(x,y), Board.BLACK);
                else
                {
                    // ход соперника приходит в его координатах, отражаем поле.
                    int mirrorX = lastGame.state.rows - x - 1;
                    // Example: with 15 rows, x=2 becomes 15-2-1 = 12; the same reflection applies
                    // to y using cols.
                    int mirrorY = lastGame.state.cols - y - 1;
                    lastGame.state.placeStoneAt(new GridPoint2(mirrorX,mirrorY), Board.WHITE);
                }
                return 1;
            }
            // A negative coordinate is the form OnGameMove uses for moveXend below zero.
            return -1;
        }
        return 0;
    }

    /**
     * Records the table scale at each touch so that zoom() scales from the value at the start of
     * the gesture; returning false passes the event on to the screen.
     */
    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        startTableScale = tableScale;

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
    public boolean fling(float velocityX, float velocityY, int button) {
        return false;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {

        return false;
    }

    /**
     * Ends the zoom lock so that drags can move the table again.
     */
    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        dontMoveTable = false;
        return true;
    }

    /**
     * Example: initial distance 200 and current 100 give 0.5, which is accepted; 90 gives 0.45,
     * which is rejected and keeps the old scale.
     */
    @Override
    public boolean zoom(float initialDistance, float distance) {
        dontMoveTable = true;
        float newDist = distance/initialDistance;
        float curTableScale = startTableScale * newDist;

        if(curTableScale>=0.5f && curTableScale<3)
            tableScale = curTableScale;
        return true;
    }

    @Override
    public boolean pinch(Vector2 initialFirstPointer, Vector2 initialSecondPointer, Vector2 firstPointer, Vector2 secondPointer) {


        return false;
    }

    @Override
    public void pinchStop() {

    }

    /**
     * Releasing the engine means a later NewGame would build a new one.
     */
    @Override
    public void dispose() {
        super.dispose();
        dotdsAI = null;
    }

    /**
     * The Loading... text is drawn by DrawTable, in black at the screen centre, whenever the
     * engine has no board.
     */
    @Override
    void InitGlyphs()
    {
        super.InitGlyphs();
        waitLoadGlyph = new GlyphObject(gdxGame.segoeFont,"Loading...");
        waitLoadGlyph.setScale(1.2f);
        waitLoadGlyph.setPosition(GetScreenHalfWidth(),GetScreenHalfHeight(), Align.center);
        waitLoadGlyph.setColor(0,0,0,1);
    }

    /**
     * Copies the current rules back into settings; InitAgreed does the reverse, taking gameAgreed
     * from settings.
     */
    @Override
    void LoadAgreed()
    {
        gdxGame.settings.dotsAgreed = (DotsAgreed)gameAgreed;

    }

    @Override
    void InitAgreed()
    {
        gameAgreed = gdxGame.settings.dotsAgreed;
    }
    /**
     * Label 0 is this side and label 1 the opponent, coloured to match the dots: myColor 2 makes
     * this side red.
     */
    @Override
    void InitListNamesLabels()
    {
        super.InitListNamesLabels();
        listNameLabels[0].setColor(myColor==2 ? Color.RED : Color.BLUE);
        listNameLabels[1].setColor(myColor==2 ? Color.BLUE : Color.RED);
    }

    /**
     * Returns false when the icon slider already exists and is only moved; returns true after
     * building it.
     */
    @Override
    boolean InitGameIcons()
    {
        float shiftExitPos = 0;
        // With a finished offline game and ads active, the icons move 150 px down.
        if(gameOver && gdxGame.reklamaActive && !onlineGame)
            shiftExitPos = -150;

        settSprite.setCenter(GetScreenWidth()-exitButtonSize.x/2-5,GetScreenHeight()-exitButtonSize.y/2+shiftExitPos);

        // On later calls only the position changes; the slider is built at the unshifted position
        // on the first call.
        if(icons!=null) {
            icons.SetPosition(GetScreenWidth() - exitButtonSize.x / 2 - 5, GetScreenHeight() - exitButtonSize.y / 2 + shiftExitPos);
            return false;
        }


        icons = new cGameIconSlider(this,GetScreenWidth()-exitButtonSize.x/2-5,GetScreenHeight()-exitButtonSize.y/2,exitButtonSize.x);
        stage.addActor(icons);

        Image icon = CreateImage(gdxGame.assets.exitIconQual);
        icon.setSize(exitButtonSize.x,exitButtonSize.y);
        icon.setPosition(0,0,Align.center);
        icon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                OnBackPressed();

            }
        });
        icons.addIcon(icon);

        boolean dontShowRules = true;


        cGameIconCreator creator = new cGameIconCreator(this);
        creator.qualIcons = true;

        // The settings icon is added only when current game settings exist; its click hands the
        // last created settings to OnCreateCreateSettingsIcon.
        if(gdxGame.curGameSettings!=null)
        {
            icon =  creator.CreateSettingsIcon(gdxGame.curGameSettings, exitButtonSize.y, dontShowRules, new GameSettingsCreator.SettingsValueListener() {
                @Override
                public void OnClick() {

                    GameSettingsCreator settings = creator.GetLastSettings();

                    OnCreateCreateSettingsIcon(settings);

                }
            });

            icons.addIcon(icon);
        }

        icon = CreateImage(gdxGame.assets.handsIconQual);
        icon.setSize(exitButtonSize.x,exitButtonSize.y);
        icon.setPosition(0,0,Align.center);
        icon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                gdxGame.playSound(gdxGame.assets.clickSound);
                ShowAgreed();

            }
        });
        icons.addIcon(icon);

        InitGameIconRules("Dots");

        return true;
    }


    @Override
    public void show() {
        super.show();
        // The gesture detector is added before this screen, so its callbacks run first for every
        // event.
        inputMultiplexer.addProcessor(new GestureDetector(this));
        inputMultiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    /**
     * Client side of round start: a full start message sets ID, colour and names and then starts a
     * game; a plain one only starts a game.
     */
    @Override
        public void CheckMessageNewRound()
    {
        if(gdxGame.netClient==null)
            return;
        Object obj = gdxGame.netClient.GetMessage();
        if(obj==null)
            return;

        if(obj.getClass() == cSocketMessage.StartRoundCheckersMessageInternet.class)
        {
            // начнем ходы.
            cSocketMessage.StartRoundCheckersMessageInternet msg = (cSocketMessage.StartRoundCheckersMessageInternet)obj;

            myID = msg.myID;
            myColor = msg.color;
            // Names are rotated so that this side's name comes first. Example: with myID 1 and two
            // players, slot 0 gets names[1] and slot 1 gets names[0].
            int index = myID;
            for(int i=0;i<players.length;i++)
            {

                playersNames[i] = msg.names[index];
                index++;
                if(index>=players.length)
                    index = 0;
            }
            showNames = true;
            NewGame();
        }
        else
        if(obj.getClass() == cSocketMessage.StartRoundCheckersMessage.class)
        {
            NewGame();
        }
    }

    /**
     * If any visible, touchable actor is on the stage, all input goes to the stage; otherwise it
     * goes to the multiplexer that drives the board.
     */
    @Override
    public void FindInputProcessor()
    {
        Array<Actor> actors = stage.getActors();

        for(Actor actor : actors)
        {
            if(actor.isVisible()) {
                if (actor.getTouchable() == Touchable.enabled) {
                    Gdx.input.setInputProcessor(stage);
                    return;
                }
            }
        }

        Gdx.input.setInputProcessor(inputMultiplexer);
    }
}
