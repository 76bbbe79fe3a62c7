/*
 * Runs a two-player chess match: touches pick a figure and a destination from the legal moves that
 * cChessBoardGame generates. The chosen move is applied first to the board model and then to the
 * figure sprites. Passing the turn checks for checkmate, stalemate and the draw rules. Online,
 * moves, promotion choices and draw offers travel as socket messages, and incoming moves are
 * mirrored into local orientation before use. plFigures follows the model's figures by index, and
 * tablePlace maps the 100 board indexes to screen positions, so the places must exist before any
 * figure is built; save and restore use one fixed field order.
 */
package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.gamedev.DynamicGameObject;
import com.raldavik.mkenin.agf.gamedev.OverlapTester;
import com.raldavik.mkenin.agf.gamedev.cBitset128bit;
import com.raldavik.mkenin.agf.gamedev.cGameRectangle;
import com.raldavik.mkenin.agf.graph.GlyphObject;
import com.raldavik.mkenin.agf.graph.cGameIconSlider;
import com.raldavik.mkenin.agf.graph.cSimpleDialog;
import com.raldavik.mkenin.agf.network.cNetworkServer;
import com.raldavik.mkenin.agf.players.cPlayerComputerChess;
import com.raldavik.mkenin.agf.players.cPlayerHuman;
import com.raldavik.mkenin.agf.settings.cGameSettings;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.agf.statistic.cStatistic;
import com.raldavik.mkenin.agf.statistic.cStatisticChess;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class cChessScreen extends cBaseMultiplayerGameScreen{
    /**
     * Board centre on screen; SetDefaults puts it at the screen centre, and the board is a square
     * whose side is the screen height.
     */
    Vector2 tablePos;
    Vector2 tableSize;
    /**
     * One tenth of the board width; used as the size of every cell and every figure sprite.
     */
    Vector2 checkerSize;
    Texture tableTexture;
    TextureRegion tableTR;
    public cChessBoardGame boardGame;
    Texture chessTexture;
    /**
     * Two texture sets of six regions each, looked up by figure type minus one; which set a player
     * gets depends on myColor.
     */
    TextureRegion[][] chessTR;
    /**
     * Draw-offer button; it is drawn and touchable only in online games while offers remain.
     */
    Sprite vesiSprite;
    /**
     * Engine used by AutoMove to pick a move for hand 0; InitGameBoard replaces it with a fresh
     * instance.
     */
    cPlayerComputerChess computerPlayer  =new cPlayerComputerChess(this);

    /**
     * Figure sprites per player, 16 each; the second index is the same index that moves carry in
     * TMoveChess.index.
     */
    cFigure[][] plFigures;
    /**
     * Figure selected by touch; DrawTable draws it on top with a pulsing highlight and green hints
     * on its destinations.
     */
    cFigure activeFigure=null;
    TextureRegion blikTR;
    DynamicGameObject blickWhiteSprite;

    /**
     * Reset to false by every SetPlayerHand; while true, touches do not select a new figure.
     */
    boolean stepByStepMove =false;
    /**
     * Moves since the last move of a type 1 figure, capture or promotion; once it exceeds 30,
     * OnGameMove ends the game as a draw.
     */
    int numSimpleMoves =0;

    /**
     * Chosen option 0..3 in the promotion dialog, or -1 while nothing is chosen.
     */
    public int checkedFigure=-1;
    Sprite [] checkFiguresSprites=new Sprite[4];
    /**
     * Captured figures per owner, filled in capture order; numDeadFigures holds the count of used
     * slots in both arrays.
     */
    Sprite [][] deadFiguresSprites=new Sprite[2][16];
    int[][] deadFigures = new int[2][16];
    int[] numDeadFigures =new int[2];
    public boolean checkFigureDialogActive =false;
    /**
     * Promotion context saved by UseMove: the promoting player, the plFigures index and the
     * model's figure index.
     */
    int playerCheckFigure=-1;
    int playerFigureNum =-1;
    int playerFigureindex =-1;

    Sprite colorCheckWhite;
    Sprite colorCheckBlack;
    GlyphObject titleGlyph;
    GlyphObject okGlyph;
    /**
     * True while the colour picker is shown before a game against the computer; touches then only
     * change myColor or confirm it.
     */
    boolean waitCheckColor=false;
    GlyphObject okListGlyphCenter;
    int numMirror=0;
    GlyphObject waitCheckFigureGlyph;
    /**
     * Applied moves per player; reset in NewGame and kept in saves.
     */
    int[] numMoves;
    /**
     * Legal moves shown to the human; it is reassigned only when a human hand starts its turn.
     */
    List<cChessBoardGame.TMoveChess> movesList;
    /**
     * Move chosen by touch, network or engine that OnGameMove applies; cleared after use so that
     * it cannot be applied twice.
     */
    public cChessBoardGame.TMoveChess lastMove;

    /**
     * Side of a green destination hint, 1.5 cell widths, so a hint overlaps its cell's edges.
     */
    float greenHintSize;
    float greenHintHalfSize;

    cTablePlace [] tablePlace;

    cSimpleDialog sayDrawDialog;
    cSimpleDialog confirmDrawDialog;
    /**
     * waitDraw is true while our own draw offer waits for an answer; numSendDraw limits the offers
     * to three per game.
     */
    boolean waitDraw =false;
    int numSendDraw=0;
    /**
     * 1 or 2; NewGame toggles it each game so colours alternate, and with 1 the local player (hand
     * 0) moves first.
     */
    int myColor =1;

    /**
     * Scale of the active-figure highlight, swung between 0.9 and 1.1 by blinkStep per second.
     */
    float checkedSize=1.0f;
    float blinkStep=0.4f;
    Vector2 oldCheckedPlace=new Vector2();
    /**
     * A server sends the full start message, with colour and names, only for its first game and a
     * bare restart message after that.
     */
    boolean firstGame=true;

    public cChessScreen(GdxGame gdxGame) {
        // The base class receives the game name and id 11. Automatic move sending is off because
        // OnGameMove builds and sends the chess move itself.
        super(gdxGame,"chess", (byte) 11);
        autoSendGameMove=false;
        listTitles=new String[]{"Победы:","Перемоги:","Victory:"};

        InitGameBoard();
        // Only offline games take human-to-human mode from settings.
        if (!onlineGame)humanToHumanGame=gdxGame.settings.humanToHuman;
    }

    void InitGameBoard(){
        boardGame=new cChessBoardGame();
        computerPlayer = new cPlayerComputerChess(this);
    }

    /**
     * Applies lastMove and passes the turn. The steps run in this order: optional network send,
     * sound, model and sprite update, the three draw checks, the move count, and then NextHand. If
     * a promotion dialog was opened, NextHand is left to PlayerCheckFigure after the choice.
     */
    @Override
    void OnGameMove(int player) {
        if (NeedSendMessage()){
            // With lastMove null, an empty move message is still sent.
            cSocketMessage.MoveChessMessage moveMessage=new cSocketMessage.MoveChessMessage();
            if (lastMove!=null){
                moveMessage.source=(byte) lastMove.source;
                moveMessage.dest=(byte) lastMove.dest;
                moveMessage.index=(byte) lastMove.index;
                moveMessage.status=lastMove.status;
                moveMessage.killID=lastMove.killID;
                moveMessage.selfKillZone=lastMove.selfKillZone;
            }
            SendMessage(moveMessage);
        }
        if (playerHand==0) gdxGame.playSound(gdxGame.assets.shashkiSound);else gdxGame.playSound(gdxGame.assets.shashkiSound2);
        if (lastMove!=null){
            pauseTime=pauseTimeValue+0.3f;
            constPauseTime=constPauseValue;
            // UseMove reads playerHand, so it must run before the turn changes.
            UseMove(lastMove);
            lastMove=null;
            // The model reports a draw for the current position hash key.
            if (boardGame.IsDraw(0,boardGame.currentHashKey)){
                gameOver=true;
                gameDraw=true;
                OnGameOver(0);
                return;
            }
            // The game is drawn when both sides have fewer than two figures as counted by
            // GetNumLightFigures.
            if (boardGame.GetNumLightFigures(0)<2&&boardGame.GetNumLightFigures(1)<2) {
                gameOver=true;
                gameDraw=true;
                OnGameOver(0);
                return;
            }
            // For example, 31 moves in a row without a type 1 move, capture or promotion end the
            // game drawn.
            if (numSimpleMoves >30){
                gameOver=true;
                gameDraw=true;
                OnGameOver(0);
                return;
            }
            numMoves[playerHand]++;
        }

        // The promoting side must choose first; PlayerCheckFigure then calls NextHand.
        if (checkFigureDialogActive)return;
        NextHand();
    }

    /**
     * Switches to the other hand, and SetPlayerHand generates its moves. An empty move list ends
     * the game. Without check it is a draw; in check the side that just moved wins and scores a
     * point. For example, hand 1 with no moves while in check gives playerWin 2, which wraps to 0.
     */
    void NextHand(){
        int nextHand=playerHand+1;
        if (nextHand>1) nextHand=0;
        lastMove=null;
        SetPlayerHand(nextHand);

        if (boardGame.chessMovies.size()==0){
            if (!boardGame.InCheck(playerHand)){
                gameOver=true;
                gameDraw=true;
                OnGameOver(0);
                return;
            }
            playerWin=playerHand+1;
            if (playerWin>1) playerWin=0;
            points[playerWin]++;
            gameOver=true;
            OnGameOver(playerWin);
        }
    }

    /**
     * Updates the model first, then the sprites of the moving player. The check against
     * move.source keeps the sprites from moving when they are out of step with the move. Promotion
     * opens the choice dialog, a capture marks the opponent figure dead and appends it to the
     * captured list, and castling also moves the rook.
     */
    void UseMove(cChessBoardGame.TMoveChess move){
        boardGame.UseMoveChess(move,playerHand);
        int findex=move.index;
        // The counter is raised here and set back to zero below by a type 1 move, promotion or
        // capture.
        numSimpleMoves++;
        if (plFigures[playerHand][findex].place==move.source){
            if (plFigures[playerHand][findex].type==1)   numSimpleMoves=0;
            if (boardGame.GetStatusUP(move.status)){
                playerCheckFigure=playerHand;
                playerFigureNum =findex;
                playerFigureindex=move.index;
                numSimpleMoves=0;
                StartCheckFigures();
            }
            plFigures[playerHand][findex].place= move.dest;
            // The sprite slides to the new cell; DrawTable draws it on top while moveTime is
            // positive.
            plFigures[playerHand][findex].MoveToPosition(tablePlace[move.dest].coord,0,0.5f);
            if (move.killID>=0){
                numSimpleMoves=0;
                int numPlayerKill=0;
                // killID indexes the other player's figures.
                if (playerHand==0) numPlayerKill=1;
                plFigures[numPlayerKill][move.killID].dead=true;
                // reg holds the figure's current region, so a promoted figure shows its new look
                // in the captured list.
                deadFiguresSprites[numPlayerKill][numDeadFigures[numPlayerKill]].setRegion(plFigures[numPlayerKill][move.killID].reg);
                deadFigures[numPlayerKill][numDeadFigures[numPlayerKill]]=plFigures[numPlayerKill][move.killID].type;
                numDeadFigures[numPlayerKill]++;
            }else if  (boardGame.GetStatusRokirovka(move.status)){
                cChessBoardGame.cFigure rookFigure;
                int countDir;
                // Moving toward lower indexes uses the first rook node after the king and puts the
                // rook just past the king's destination; for example, a king going from 25 to 23
                // puts the rook on 24. The other direction uses the next node, placed at dest
                // minus one.
                if (move.dest<move.source){
                    rookFigure=boardGame.pList[playerHand][4].figure;
                    countDir=1;
                }else {
                    rookFigure=boardGame.pList[playerHand][4].next.figure;
                    countDir=-1;
                }
                rookFigure.moved=true;
                plFigures[playerHand][rookFigure.id].place= (byte) (move.dest+countDir);
                plFigures[playerHand][rookFigure.id].MoveToPosition(tablePlace[plFigures[playerHand][rookFigure.id].place].coord,0,0.5f);
            }
        }
    }
    @Override
    void OnRoundOver() {
        // The round-over time is recorded only while the game is still running.
        if (!gameOver)timeToRoundOver=System.currentTimeMillis();

        SetRoundOver();
        OnEndRound();
    }

    boolean CheckCheckerCanMove(int source, int dest){
        return boardGame.CheckCanMove(source,dest);
    }

     boolean CheckCheckerCanMovePlace(int source, int dest,int place){
        return boardGame.CheckCanMove(source,dest,place);
    }

    /**
     * Handles touches in priority order: promotion dialog, colour picker, the engine still
     * searching, draw offer, figure selection, then destination. Each modal state returns early so
     * that a touch cannot also select or move a figure.
     */
    @Override
    void OnTouchDownPlayerMove(Vector2 touch) {
        if (checkFigureDialogActive){
            // Against the computer, only hand 0 may choose on screen; the other side's choice
            // comes from elsewhere.
            if (playerHand!=0&&!humanToHumanGame)return;
            // The last sprite hit wins, and a touch that hits no option keeps the earlier choice.
            for (int i = 0; i < checkFiguresSprites.length; i++) {
                if (checkFiguresSprites[i].getBoundingRectangle().contains(touch)){
                    checkedFigure =i;
                }
            }
            // OK works only after an option is chosen.
            if (checkedFigure>=0&&centerButtonSprite.getBoundingRectangle().contains(touch)){
                PlayerCheckFigure();
            }
            return;
        }
        if (waitCheckColor) {
            if (colorCheckWhite.getBoundingRectangle().contains(touch)) {
                myColor=1;
            }else
            if (colorCheckBlack.getBoundingRectangle().contains(touch)) {
                myColor=2;
            }else
            if (centerButtonSprite.getBoundingRectangle().contains(touch)){
                OnFinishCheckColor();
            }
            return;
        }
        if (computerPlayer.findMove)return;


        if (!gameOver&&onlineGame) {
            // An offer is possible at most three times per game and never while one is pending.
            if (vesiSprite.getBoundingRectangle().contains(touch)&& numSendDraw <3&&!waitDraw) {
                stage.addActor(sayDrawDialog);
                sayDrawDialog.show();
            }
        }
        if (!stepByStepMove) {
            // Only own figures with at least one move in movesList become active. Touching an
            // enemy figure or a blocked own figure falls through to the destination check below,
            // which is how captures are picked.
            for (int i = 0; i < plFigures[playerHand].length; i++) {
                if (plFigures[playerHand][i].getBoundingRectangle().contains(touch)) {
                    if (activeFigure==plFigures[playerHand][i]) return;
                    for (cChessBoardGame.TMoveChess move:movesList){
                        if (move.index ==i){
                            activeFigure=plFigures[playerHand][i];
                            blickWhiteSprite.setCenter(plFigures[playerHand][i].GetCenterX(),plFigures[playerHand][i].GetCenterY());
                            checkedSize=1;
                            return;
                        }
                    }
                }
            }
        }
        if (activeFigure==null)return;

        // Scans all 100 cells for the touched one; a move is taken only if it starts at the active
        // figure's place and ends there.
        for (int j = 0; j < 100; j++) {
            if (OverlapTester.pointInRectangle(new cGameRectangle(tablePlace[j].coord,checkerSize),touch)){
                for (cChessBoardGame.TMoveChess move:movesList){
                    if (move!=null && activeFigure!=null && move.source==activeFigure.place&& move.dest==j) {
                        lastMove=move;
                        playerNetMove=1;

                        // GameMove handles the turn flow that leads back to OnGameMove, where
                        // lastMove is applied.
                        GameMove(1);

                        return;
                    }
                }

            }
        }
    }

    @Override
    void NewRound(){
        receiveNewGame=true;

        waitNewRound=false;
    }

    @Override
    void OnSurrender(int player) {
        int winPlayer=0;
        if (player==0) winPlayer=1;
        points[winPlayer]++;
        if (listPointsLabels!=null) listPointsLabels[winPlayer].setText(String.valueOf(points[winPlayer]));
    }

    /**
     * Resets all per-game state, rebuilds the cells and figure arrays, and toggles myColor. A
     * server then announces the round. Online and human-to-human games start at once, while
     * against the computer the colour picker is shown and OnFinishCheckColor starts the board.
     */
    @Override
    void NewGame() {
        ResetFile();
        receiveNewGame=true;
        // Fresh arrays, so save data and sprites from the last game are not reused.
        deadFigures = new int[2][16];
        numDeadFigures = new int[2];
        checkFigureDialogActive =false;
        messagesToServer.clear();
        baseTimeToAutoMove=120;
        numSimpleMoves=0;
        activeFigure=null;
        startGameRound =true;
        numMoves=new int[]{0,0};
        numMirror=0;

        plFigures=new cFigure[2][];
        plFigures[0]=new cFigure[16];
        plFigures[1]=new cFigure[16];

        InitTablePlaces();
        startTime=System.currentTimeMillis();
        baseTimeToAutoMove=120;
        sendReady=false;
        waitDraw =false;
        numSendDraw=0;
        SurrenderPlayer=-1;
        if (points==null){
            if (onlineGame || humanToHumanGame){
                points=new int[2];
            } else {
                // The records array from settings is used directly, so points added during play
                // change chessRecords itself.
                points=gdxGame.settings.chessRecords;
            }
        }
        InitListNamesLabels();
        if (listPointsLabels!=null){
            listPointsLabels[0].setText(String.valueOf(points[0]));
            listPointsLabels[1].setText(String.valueOf(points[1]));
        }
        ShowList();
        playerCanMoveUse =false;
        gameOver=false;
        ClearRoundOver();
        gameDraw=false;
        // The toggle runs before the server message, so the colour that the message carries is
        // already this game's value.
        myColor++;
        if (myColor>2)myColor=1;

        if (gdxGame.netServer!=null){
            if (firstGame){
                myID=0;
                cSocketMessage.StartRoundCheckersMessageInternet startMessage=new cSocketMessage.StartRoundCheckersMessageInternet();
                startMessage.color= (byte) myColor;
                startMessage.names[0]=playersNames[0];
                startMessage.names[1]=playersNames[1];
                // The client is told it is player 1; on receipt, CheckMessageNewRound copies this
                // colour and its own NewGame toggles it, so the two sides end with opposite
                // colours.
                startMessage.myID=1;
                gdxGame.netServer.SendObjectToAll(startMessage);
            } else {
                cSocketMessage.StartRoundCheckersMessage startMessage=new cSocketMessage.StartRoundCheckersMessage();
                gdxGame.netServer.SendObjectToAll(startMessage);
            }
            firstGame=false;
        }
        autoSendGameMove=false;
        if (onlineGame || gdxGame.settings.humanToHuman){
            OnFinishCheckColor();
        } else {
            playerHand=0;
            waitCheckColor=true;
        }

        waitNewRound =false;
        gdxGame.HideBanner();
        InitGameIcons();
    }

    /**
     * Builds the 100 cell centres in row-major order: index i*10+j is row i from the top and
     * column j. Steps are 1.11 and 1.09 cell widths, and the start is shifted one step up and left
     * of the border offset. For example, index 23 is row 2, column 3.
     */
    void InitTablePlaces(){
        checkerSize=new Vector2(tableSize.x/10,tableSize.x/10);
        greenHintSize=checkerSize.x* 1.5f;
        greenHintHalfSize=greenHintSize/2;
        Vector2 place=new Vector2(tablePos.x-tableSize.x/2+checkerSize.x+10, tablePos.y+ tableSize.y/2-checkerSize.y-13);
        float stepX=checkerSize.x*1.11f;
        float stepY=checkerSize.x*1.09f;
        place.x-=stepX;
        place.y+=stepY;
        tablePlace=new cTablePlace[100];
        int p=0;
        for(int i=0;i<10;i++) for(int j=0;j<10;j++){
            tablePlace[p]=new cTablePlace();
            tablePlace[p].coord=new Vector2(place.x+stepX*j,place.y-i*stepY);
            p++;
        }
    }

    /**
     * Creates the 32 figures at the model's start places with the model's start types. Player i
     * gets texture set 0 when myColor equals i+1, so changing myColor swaps both players' sets.
     * The model's NewGame must have run first.
     */
    void InitPlayersCheckers(){
        for(int i=0;i<2;i++){
            for(int j=0;j<16;j++){
                byte place= boardGame.StartPos[i][j];
                TextureRegion [] tr;
                if (myColor==i+1)tr=chessTR[0];else tr=chessTR[1];
                plFigures[i][j]=new cFigure(tr[ boardGame.StartPosFigures[i][j]-1],tablePlace[place].coord,checkerSize, boardGame.StartPosFigures[i][j]);
                plFigures[i][j].place=place;
            }
        }
    }

    @Override
    void SetPlayerHand(int hand) {
        // The old hand is kept so that the selection is cleared only on a real change of turn.
        int tempHand=playerHand;
        super.SetPlayerHand(hand);
        if (tempHand!=hand)activeFigure=null;
        if (!gameOver) {
            boardGame.GenerateAllMoves(hand);
            stepByStepMove = false;
            // The computer's list is not shown, so the human's hints stay tied to the human's
            // turn.
            if ((hand == 0)||humanToHumanGame) movesList = boardGame.chessMovies;
        } else activeFigure=null;
    }


    @Override
    void InitNumCardsOnSuit(){
        NUM_CARD =0;
    }

    @Override
    void InitNumPlayers() {
        NUM_PLAYERS =2;
    }

    @Override
    public void SetDefaults(){
        super.SetDefaults();
        // Lays out the board as a square of screen height in the middle of the screen, with the
        // promotion options and the captured-figure grids to its right.
        tablePos=new Vector2(GetScreenHalfWidth(),GetScreenHalfHeight());
        tableSize=new Vector2(GetScreenHeight(),GetScreenHeight());
        iconPos[0]=new Vector2(tablePos.x-tableSize.x/2-50,50);
        iconPos[1]=new Vector2(tablePos.x+tableSize.x/2+50,GetScreenHeight()-50);
        checkerSize=new Vector2(tableSize.x/10,tableSize.x/10);
        timePos=new Vector2(GetScreenWidth()-20,20);
        for(int i=0;i<checkFiguresSprites.length;i++){
            checkFiguresSprites[i]=new Sprite();
            // The four options sit 150 px apart around betListPos and are stepped down 3 px each.
            checkFiguresSprites[i].setCenter(betListPos.x+i*150-292.5f,betListPos.y-i*3);
            checkFiguresSprites[i].setSize(150,150);
            checkFiguresSprites[i].setRotation(-1);
        }

        // The width right of the board is split into sixths. For example, on a 1280x720 screen the
        // board ends at x 1000, which gives cells of about 46.7 px. The captured-figure sprites
        // are 1.2 of that, five per row, and player 1's grid starts five cells lower.
        float spaceToDead=GetScreenWidth()-(tablePos.x+ tableSize.x/2);
        spaceToDead/=6;
        float startX=tablePos.x+ tableSize.x/2+spaceToDead/2+5;
        float startY=GetScreenHeight()-exitButtonSize.y*2-spaceToDead/2+15;
        for(int j=0;j<2;j++) {
            for (int i = 0, x = 0, y = 0; i < deadFiguresSprites[j].length; i++) {
                deadFiguresSprites[j][i] = new Sprite();
                deadFiguresSprites[j][i].setCenter(startX+x*spaceToDead, startY-y*spaceToDead*1.2f-j*spaceToDead*5);
                deadFiguresSprites[j][i].setSize(spaceToDead * 1.2f, spaceToDead * 1.2f);
                x++;
                if (x >= 5) {
                    x = 0;
                    y++;
                }
            }
        }

        okListGlyphCenter=new GlyphObject(gdxGame.segoeFont,"OK");
        okListGlyphCenter.setScale(0.9f);
        okListGlyphCenter.setRotation(-2);
        okListGlyphCenter.setPosition(betCenterButPos.x,betCenterButPos.y, Align.center);
        okListGlyphCenter.setColor(textColor);

        // The waiting text is shown to the side that is not choosing a promotion; the language
        // index picks one of three strings.
        waitCheckFigureGlyph=new GlyphObject(gdxGame.segoeFont,new String[]{"Ожидание выбора фигуры..","Очікування вибору фігури..","Waiting for a figure selection.."}[GetLang()]);
        waitCheckFigureGlyph.setScale(1.3f);
        waitCheckFigureGlyph.setPosition(GetScreenHalfWidth(),GetScreenHalfHeight(),Align.center);
        waitCheckFigureGlyph.setColor(Color.RED);
    }

    @Override
    void InitHumanPlayer() {
        players[0]=new cPlayerHuman(null);
    }

    @Override
    void InitChatAnglesAndPos(){
        Vector2 chatSize =new Vector2(340,150);

        float chatRotate=0;
        float chatPlaceX= GetScreenHalfWidth();
        // Chat places sit at the screen centre, 80 px from the bottom for player 0 and from the
        // top for player 1.
        chatPlace[0]=new cBaseGameScreen.cChatPlace(chatRotate,new Vector2(chatPlaceX,80),chatSize,0);

        chatRotate=0;
        chatPlace[1]=new cBaseGameScreen.cChatPlace(chatRotate,new Vector2(chatPlaceX,GetScreenHeight()-80),chatSize,1);

        chatAngles[0]=0;
        chatAngles[1]=0;

        chatPosition[0]=new Vector2(GetScreenHalfWidth(),80);
        chatPosition[1]=new Vector2(GetScreenHalfWidth(),GetScreenHeight()-60);
    }

    @Override
    void InitComputerPlayers() {
        players[1]=new cPlayerComputerChess(this);
    }

    @Override
    void RunTimeUpdate(float runTime) {
        // Pulses the highlight only while a figure is active. For example, at 0.4 per second the
        // scale runs from 0.9 to 1.1 in half a second and then reverses.
        if (activeFigure!=null) {
            checkedSize += runTime * blinkStep;
            if (checkedSize > 1.1f) {
                checkedSize = 1.1f;
                blinkStep=-blinkStep;
            }
            if (checkedSize < 0.9f) {
                checkedSize = 0.9f;
                blinkStep=-blinkStep;
            }
            blickWhiteSprite.setScale(checkedSize);
        }
        blickWhiteSprite.Update(runTime);
        // Nothing to animate before the first NewGame or load has created figures.
        if (plFigures==null)return;
        for(int i=0;i<2;i++){
            for(int j=0;j<plFigures[i].length;j++){
                if (plFigures[i][j]==null) continue;
                plFigures[i][j].Update(runTime);
            }
        }
    }

    /**
     * The board texture turns 180 degrees when myColor is not 1. Resting figures are drawn first,
     * then the active and moving ones on top. After that come the green hints, the settings icon,
     * the captured figures and any promotion overlay.
     */
    @Override
    void DrawTable() {
        float rotate=0;
        if (myColor!=1)rotate=180;
        DrawSprite(tablePos,tableSize,rotate,tableTR);
        if (plFigures==null)return;
        if ( numSendDraw <3&&!waitDraw&&playerHand==0&&onlineGame) {
            vesiSprite.draw(GetBatcher());
        }

        for(int nPlayer=0;nPlayer<2;nPlayer++){
            for(int j=0;j<plFigures[nPlayer].length;j++){
                if (plFigures[nPlayer][j]==null) continue;
                if (plFigures[nPlayer][j].dead)continue;
                Vector2 pos=new Vector2(checkerSize);
                // Skipped here so that it can be drawn in the second pass above the others.
                if ((activeFigure==plFigures[nPlayer][j])||(plFigures[nPlayer][j].moveTime>0))continue;
                plFigures[nPlayer][j].draw(GetBatcher());
            }
        }
        for(int nPlayer=0;nPlayer<2;nPlayer++){
            for(int j=0;j<plFigures[nPlayer].length;j++){
                if (plFigures[nPlayer][j]==null) continue;
                if (plFigures[nPlayer][j].dead)continue;
                Vector2 pos=new Vector2(checkerSize);
                if ((activeFigure!=plFigures[nPlayer][j])&&!(plFigures[nPlayer][j].moveTime>0))continue;
                if (activeFigure==plFigures[nPlayer][j])
                    blickWhiteSprite.draw(GetBatcher());
                plFigures[nPlayer][j].draw(GetBatcher());
            }
        }
        if (GdxGame.visualCardHint)
        if (playerHand==0||humanToHumanGame)
        if (activeFigure!=null) {
            Vector2 pos = new Vector2(checkerSize);
            // The bitset keeps a cell from being tinted twice when several moves share a
            // destination, such as promotion variants.
            cBitset128bit bset=new cBitset128bit();
            GetBatcher().setColor(0, 1, 0, 0.4f);
            for (cChessBoardGame.TMoveChess move:movesList) {
                if (move.source == activeFigure.place) {
                    if (bset.get(move.dest))continue;
                    bset.set(move.dest);
                    Vector2 place=new Vector2(tablePlace[move.dest].coord);
                    GetBatcher().draw(blikTR, place.x - greenHintHalfSize, place.y - greenHintHalfSize, greenHintSize, greenHintSize);
                }
            }
        }
        // Restores full white tint after the translucent green hints.
        GetBatcher().setColor(1,1,1,1);
        settSprite.draw(GetBatcher());
        for(int nPlayer=0;nPlayer<2;nPlayer++){
            for(int j=0;j<numDeadFigures[nPlayer];j++) {
                deadFiguresSprites[nPlayer][j].draw(GetBatcher(),0.8f);
            }
        }

        if (checkFigureDialogActive) {
            if (playerHand==0||humanToHumanGame) {
                RenderCheckFigureDialog();
            }else {
                waitCheckFigureGlyph.draw(GetBatcher());
            }
        }
    }

    @Override
    public void LoadResources() {
        super.LoadResources();
        cSettings settings=new cSettings();
        // The background and the board texture file are chosen from the chess settings.
        Texture texture=LoadTexture("backgrounds/games/"+gdxGame.settings.getBackgroundFileName(cSettings.GAME_TYPE.CHESS));
        backGroundTR=new TextureRegion(texture,0,0,1024,682);


        tableTexture=LoadTexture("backgrounds/games/"+settings.backgrounds.get(gdxGame.settings.getGameBoard(cSettings.GAME_TYPE.CHESS)).name);
        tableTR=new TextureRegion(tableTexture,0,0,1024,1024);

        chessTexture=LoadTexture("universal/chess.png");
        chessTR=new TextureRegion[2][];
        chessTR[0]=new TextureRegion[6];
        chessTR[1]=new TextureRegion[6];
        // Cuts six regions per texture set, each 176x256 starting 40 px into a 256 px column. Sets
        // are 512 px apart, and regions 4 and 5 wrap to a second row 256 px lower. For example,
        // i=1 and j=5 give x 296 and y 768.
        for(int i=0;i<2;i++){
            for(int j=0;j<6;j++){
                int x=j*256;
                int y=i*512;
                if (j>3){
                    x=(j-4)*256;
                    y+=256;
                }
                chessTR[i][j]=new TextureRegion(chessTexture,40+x,y,176,256);
            }
        }
        vesiSprite=CreateSprite("universal/vesi.png",0,0,256,256);
        vesiSprite.setSize(150,150);
        vesiSprite.setCenter(100,GetScreenHalfHeight());
        blikTR=new TextureRegion(chessTexture,768,768,256,256);
        // The highlight is 1.4 cell widths, so it shows around the figure drawn above it.
        blickWhiteSprite=new DynamicGameObject(blikTR,0,0,checkerSize.x*1.4f,checkerSize.x*1.4f,0);

        // The two colour-picker buttons use the left and right 128 px regions of the checkers
        // texture.
        TextureRegion checkTR =new TextureRegion(LoadTexture("universal/checkers.png"),0,0,128,128);
        TextureRegion checkTRBlack =new TextureRegion(LoadTexture("universal/checkers.png"),128,0,128,128);
        colorCheckWhite=CreateSprite(checkTR);
        colorCheckWhite.setSize(150,150);
        colorCheckWhite.setCenter(GetScreenHalfWidth()-150,betListPos.y+30);
        colorCheckBlack=CreateSprite(checkTRBlack);
        colorCheckBlack.setSize(150,150);
        colorCheckBlack.setCenter(GetScreenHalfWidth()+150,betListPos.y+30);

        lostSprite.setCenter(lostSprite.getWidth()*0.5f,GetScreenHeight()/2.0f);

        InitSayDrawDialog();
        InitConfirmDrawDialog();
        InitGlyph();
    }

    @Override
    cStatistic getStatisticClass() {
        return new cStatisticChess();
    }

    /**
     * Lets the engine play hand 0 at level 2 in bot or test mode, otherwise at level 0. When it
     * returns 0, the auto-move timer is re-armed with a 2 second base, and the base goes back to
     * 120 for later turns.
     */
    @Override
    int AutoMove() {
        if (botMode||testMode)
            computerPlayer.mindLevel=2; else computerPlayer.mindLevel=0;
        computerPlayer.myID=0;
        int res=computerPlayer.Attack();
        if (res==0){
            baseTimeToAutoMove=2;
            InitAutoMoveTimer();
            baseTimeToAutoMove=120;
        }
        return res;
    }

    @Override
    boolean InitGameIcons() {
        float reklamShift=0;
        // With an ad visible after an offline game, the icons drop 150 px.
        if ((gameOver)&&(gdxGame.reklamaActive)&&!onlineGame)reklamShift=-150;
        settSprite.setCenter(GetScreenWidth()-exitButtonSize.x/2-5,GetScreenHeight()-exitButtonSize.y/2+reklamShift);
        // Icons already exist, so they are only moved; false tells the caller nothing was created.
        if (icons != null) {
            icons.SetPosition(GetScreenWidth()-exitButtonSize.x/2-5,GetScreenHeight()-exitButtonSize.y/2+reklamShift);
            return false;
        }
        icons=new cGameIconSlider(this,GetScreenWidth()-exitButtonSize.x/2-5,GetScreenHeight()-exitButtonSize.y/2,exitButtonSize.x);
        stage.addActor(icons);

        Image image = CreateImage(gdxGame.assets.exitIconQual);
        image.setSize(exitButtonSize.x,exitButtonSize.y);
        image.setPosition(0,0,Align.center);
        image.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                OnBackPressed();
            }
        });
        icons.addIcon(image);
        InitGameIconRules("Chess");
        return true;
    }


    /**
     * Builds the draw-offer dialog again, first removing any earlier one from the stage. Yes sends
     * the offer, marks it pending and counts it toward the limit of three.
     */
    void InitSayDrawDialog() {
        String caption= new String[]{" Предложить ничью?"," Запропонувати нічию?"," Offer a draw?"}[gdxGame.settings.language];
        if (sayDrawDialog!=null)sayDrawDialog.remove();
        sayDrawDialog=new cSimpleDialog(this,caption);
        ClickListener listener;
        listener=new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                cSocketMessage.cSendDraw sendDraw=new cSocketMessage.cSendDraw();
                waitDraw=true;
                numSendDraw++;
                SendMessage(sendDraw);
            }
        };
        sayDrawDialog.AddButton(new String[]{"Да","Так","Yes"}[gdxGame.settings.language],listener,false);
        sayDrawDialog.AddButton(new String[]{"Нет","\u041di","No"}[gdxGame.settings.language]);
    }

    /**
     * Builds the dialog for an incoming offer. Accepting sends the agreement and ends the game
     * drawn locally; refusing sends a refusal that CheckMessageDrawAnswers turns into a toast and
     * clears the other side's pending flag.
     */
    void InitConfirmDrawDialog() {
        String caption= new String[]{" Вам предлагают ничью!"," Вам пропонують нічию!"," Opponent wanna draw!"}[gdxGame.settings.language];
        if (confirmDrawDialog!=null)confirmDrawDialog.remove();
        confirmDrawDialog=new cSimpleDialog(this,caption);
        ClickListener listener;
        listener=new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                cSocketMessage.cSendDrawOK ok=new cSocketMessage.cSendDrawOK();
                SendMessage(ok);
                gameDraw=true;
                gameOver=true;
            }
        };
        confirmDrawDialog.AddButton(new String[]{"Да","Так","Yes"}[gdxGame.settings.language],listener,false);
        listener=new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                cSocketMessage.cSendDrawNO no=new cSocketMessage.cSendDrawNO();
                SendMessage(no);
            }
        };
        confirmDrawDialog.AddButton(new String[]{"Нет","\u041di","No"}[gdxGame.settings.language],listener,false);
    }


    /**
     * Reads one network message. A Bet1000Message carries the opponent's promotion choice and
     * returns 0. A valid move message becomes lastMove and returns 1. Everything else returns 0.
     */
    @Override
    public int CheckMessageMove() {
        Object networkMessage=GetNetMessage();
        if (networkMessage==null)return 0;
        if (networkMessage.getClass() == cSocketMessage.Bet1000Message.class) {
            cSocketMessage.Bet1000Message socketMessage= (cSocketMessage.Bet1000Message) networkMessage;
            // A choice that arrives without an open dialog is dropped.
            if (checkFigureDialogActive){
                checkedFigure=socketMessage.bet;
                PlayerCheckFigure();
            }
            DestroyMessage(socketMessage);
            return 0;
        }

        if (networkMessage.getClass() == cSocketMessage.MoveChessMessage.class) {
            if (waitNewRound) return 0;
            if (!startGameRound)return 0;
            int slot=1;
            cSocketMessage.MoveChessMessage socketMessage= (cSocketMessage.MoveChessMessage) networkMessage;
            // Rejects indexes off the 100-cell board or beyond 16 figures. A negative killID
            // passes, since it means no capture.
            if (socketMessage.source<0||socketMessage.source>99
                    ||socketMessage.dest<0||socketMessage.dest>99
                    ||socketMessage.index<0||socketMessage.index>15
                    ||socketMessage.killID>15){
                DestroyMessage(socketMessage);
                return 0;
            }
            lastMessageID=socketMessage.id;
            lastMove=boardGame.CreateMoveChess(socketMessage.source,socketMessage.dest);
            lastMove.index=socketMessage.index;
            lastMove.status=socketMessage.status;
            lastMove.killID=socketMessage.killID;
            lastMove.selfKillZone=socketMessage.selfKillZone;

            // the opponent's move arrives in its own board orientation, mirror it
            if (playerHand==1){
                // 99 minus a cell rotates the board 180 degrees, and 15 minus an index reverses
                // figure order. For example, source 12 becomes 87 and index 3 becomes 12.
                lastMove.index=15-lastMove.index;
                lastMove.source=99-lastMove.source;
                lastMove.dest=99-lastMove.dest;
                lastMove.selfKillZone=(byte)(99-lastMove.selfKillZone);
                if (lastMove.killID>=0) lastMove.killID=(byte)(15-lastMove.killID);
            }
            return slot;
        }
        return 0;
    }

    /**
     * A client gets bare messages, while a server gets them wrapped with the sender, so the draw
     * messages are unwrapped there; anything else goes to the base handler.
     */
    @Override
    boolean CheckSystemMessage(Object message) {
        if (gdxGame.netClient!=null) {
            if (CheckMessageDrawAnswers(message)) return true;
        }else if (gdxGame.netServer != null) {
            cNetworkServer.cMessageClient messageClient = (cNetworkServer.cMessageClient) message;
            if (CheckMessageDrawAnswers(messageClient.message)) return true;
        }
        return super.CheckSystemMessage(message);
    }

    boolean CheckMessageDrawAnswers(Object message){
        if (message.getClass() == cSocketMessage.cSendDraw.class) {
            stage.addActor(confirmDrawDialog);
            confirmDrawDialog.show();
            lastMessageID = ((cSocketMessage.cBaseMessage) message).id;
            return true;
        } else if (message.getClass() == cSocketMessage.cSendDrawOK.class) {
            gameDraw = true;
            gameOver = true;
            lastMessageID = ((cSocketMessage.cBaseMessage) message).id;
            return true;
        } else if (message.getClass() == cSocketMessage.cSendDrawNO.class) {
            gdxGame.ShowToast(new String[]{"В ничье отказано","У нічиє відмовлено","Opponent dont want draw"});
            waitDraw=false;
            lastMessageID = ((cSocketMessage.cBaseMessage) message).id;
            return true;
        }
        return false;
    }


    /**
     * Only clients start rounds from here. The first message also assigns id, colour and names;
     * both kinds then run NewGame.
     */
    @Override
    public void CheckMessageNewRound() {
        if (gdxGame.netClient==null)return;
        Object message=gdxGame.netClient.GetMessage();
        if (message==null)return;
        if (message.getClass() == cSocketMessage.StartRoundCheckersMessageInternet.class) {

            cSocketMessage.StartRoundCheckersMessageInternet socketMessage= (cSocketMessage.StartRoundCheckersMessageInternet) message;
            myID=socketMessage.myID;
            myColor=socketMessage.color;
            int nPlayer=myID;
            // The names are rotated so that our own entry lands in slot 0. For example, with myID
            // 1 slot 0 gets names[1] and slot 1 gets names[0].
            for (int i=0;i<players.length;i++){
                playersNames[i]=socketMessage.names[nPlayer];
                nPlayer++;
                if (nPlayer>=players.length)nPlayer=0;
            }
            showNames=true;
            NewGame();
            return;
        }else
        if (message.getClass() == cSocketMessage.StartRoundCheckersMessage.class) {
            NewGame();
            return;
        }
    }


    @Override
    void WriteGame(ObjectOutputStream oos) throws IOException {
        if (waitCheckColor){
            ResetFile();
            return;
        }
        oos.writeObject(boardGame);
        oos.writeUnshared(gdxGame.curGameSettings);
        oos.writeUnshared(playerHand);
        oos.writeUnshared(numMoves);
        oos.writeUnshared(numMirror);
        // Elapsed time is stored rather than the start time, so the clock resumes correctly after
        // loading.
        oos.writeUnshared(System.currentTimeMillis()-startTime);
        oos.writeUnshared(myColor);
        oos.writeUnshared(points);
        for(int i=0;i<2;i++){
            for(int j=0;j<16;j++){
                WriteFigure(oos,plFigures[i][j]);
            }
        }
        oos.writeUnshared(checkFigureDialogActive);
        oos.writeUnshared(deadFigures);
        oos.writeUnshared(numDeadFigures);
    }

    @Override
    boolean ReadGame(ObjectInputStream in) throws IOException {
        try {
            SetDefaults();
            LoadResources();

            boardGame=(cChessBoardGame)in.readObject();
            gdxGame.curGameSettings = (cGameSettings)in.readUnshared();
            gdxGame.curGameSettings=gdxGame.curGameSettings;

            playerHand=(Integer)in.readUnshared();
            numMoves=(int[])in.readUnshared();
            numMirror=(Integer)in.readUnshared();
            long deltaTime=(Long)in.readUnshared();
            startTime=System.currentTimeMillis()-deltaTime;
            myColor=(Integer)in.readUnshared();
            points=(int[])in.readUnshared();
            plFigures=new cFigure[2][];
            plFigures[0]=new cFigure[16];
            plFigures[1]=new cFigure[16];
            InitTablePlaces();
            for(int i=0;i<2;i++){
                for(int j=0;j<16;j++){
                    plFigures[i][j]=ReadFigure(in,i);
                    if (plFigures[i][j]==null) return false;
                }
            }
            checkFigureDialogActive =(Boolean)in.readUnshared();
            deadFigures =(int[][])in.readUnshared();
            numDeadFigures=(int[])in.readUnshared();
            InitDeadFigures();
            if (checkFigureDialogActive)InitCheckFiguresSprites();

            InitListNamesLabels();
            InitTablePlaces();
            gameOver=false;
            gameDraw=false;
            ShowList();
            playerCanMoveUse =false;
            // After a load the auto-move base is 45 instead of the usual 120.
            baseTimeToAutoMove=45;
            SurrenderPlayer=-1;
            // Regenerates legal moves for the restored hand, since moves are not saved.
            SetPlayerHand(playerHand);
            if (!humanToHumanGame){
                // Against the computer, the saved points give way to the stored records array.
                points=gdxGame.settings.chessRecords;
            }
            if (listPointsLabels!=null){
                listPointsLabels[0].setText(String.valueOf(points[0]));
                listPointsLabels[1].setText(String.valueOf(points[1]));
            }
            startGameRound =true;
            return true;
        } catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Each figure is stored as place, type and dead flag; its region is rebuilt from the type on
     * load.
     */
    void WriteFigure(ObjectOutputStream os,cFigure figure)throws IOException{
        os.writeUnshared(figure.place);
        os.writeUnshared(figure.type);
        os.writeUnshared(figure.dead);
    }

    /**
     * Returns null on any read or cast failure, which makes ReadGame fail.
     */
    cFigure ReadFigure(ObjectInputStream in,int nPlayer){
        try {
            int place=(Integer) in.readUnshared();
            int type=(Integer) in.readUnshared();
            boolean dead =(Boolean)in.readUnshared();
            TextureRegion [] tr;
            // Same texture-set rule as InitPlayersCheckers, so loaded figures match new ones.
            if (myColor==nPlayer+1)tr=chessTR[0];else tr=chessTR[1];
            cFigure figure=new cChessScreen.cFigure(tr[type-1],tablePlace[place].coord,checkerSize,type);
            figure.place=place;
            figure.dead=dead;
            return figure;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }

    }

    /**
     * The options are dimmed except the chosen one, and OK stays dimmed until a choice exists.
     */
    void RenderCheckFigureDialog(){
        float alpha=1;
        if (checkedFigure<0)alpha=0.3f;
        betListSprite.draw(GetBatcher());
        int p=0;
        for(Sprite sp:checkFiguresSprites){
            float alphaFigure=0.3f;
            if (checkedFigure==p)alphaFigure=1;
            sp.draw(GetBatcher(),alphaFigure);
            p++;
        }
        centerButtonSprite.draw(GetBatcher(),alpha);
        okListGlyphCenter.draw(GetBatcher(),alpha);
    }

    /**
     * Options 0..3 show regions 4, 3, 1 and 2, which are types 5, 4, 2 and 3 in the order
     * PlayerCheckFigure expects. The texture set is chosen by the promoting player.
     */
    void InitCheckFiguresSprites(){
        checkedFigure=-1;
        TextureRegion [] tr;
        if (myColor==playerCheckFigure+1)tr=chessTR[0];else tr=chessTR[1];
        checkFiguresSprites[0].setRegion(tr[4]);
        checkFiguresSprites[1].setRegion(tr[3]);
        checkFiguresSprites[2].setRegion(tr[1]);
        checkFiguresSprites[3].setRegion(tr[2]);
    }

    void StartCheckFigures(){
        InitCheckFiguresSprites();
        checkFigureDialogActive=true;
    }

    /**
     * Applies the promotion choice to the sprite, to reg for the captured list and to the model's
     * figure type, then passes the turn. A choice outside 0..3 leaves the type unchanged.
     */
    public void PlayerCheckFigure(){
        if (NeedSendMessage()){
            // Online, the choice is sent as a Bet1000Message, which CheckMessageMove applies on
            // the other side.
            SendMessage(CreateBet1000Message(checkedFigure));
        }
        TextureRegion [] tr;
        if (myColor==playerCheckFigure+1)tr=chessTR[0];else tr=chessTR[1];
        if (checkedFigure==0){
            plFigures[playerCheckFigure][playerFigureNum].setRegion(tr[4]);
            plFigures[playerCheckFigure][playerFigureNum].type=5;
        }else
        if (checkedFigure==1){
            plFigures[playerCheckFigure][playerFigureNum].setRegion(tr[3]);
            plFigures[playerCheckFigure][playerFigureNum].type=4;
        }else
        if (checkedFigure==2){
            plFigures[playerCheckFigure][playerFigureNum].setRegion(tr[1]);
            plFigures[playerCheckFigure][playerFigureNum].type=2;
        }else
        if (checkedFigure==3) {
            plFigures[playerCheckFigure][playerFigureNum].setRegion(tr[2]);
            plFigures[playerCheckFigure][playerFigureNum].type=3;
        }
        plFigures[playerCheckFigure][playerFigureNum].reg=tr[plFigures[playerCheckFigure][playerFigureNum].type-1];
         boardGame.figures[playerCheckFigure][playerFigureindex].type=(byte)plFigures[playerCheckFigure][playerFigureNum].type;
        checkFigureDialogActive=false;

        NextHand();
    }

    /**
     * Rebuilds captured-figure regions from the saved types after a load, using the current
     * colour's texture sets.
     */
    void InitDeadFigures(){
        for(int i=0;i<2;i++){
            TextureRegion [] tr;
            if (myColor==i+1)tr=chessTR[0];else tr=chessTR[1];
            for(int j=0;j<numDeadFigures[i];j++){
                deadFiguresSprites[i][j].setRegion(tr[deadFigures[i][j]-1]);
            }
        }
    }

    /**
     * Starts the board for the chosen colour and builds the figures. Colour 1 gives the first move
     * to hand 0, colour 2 to hand 1.
     */
    void OnFinishCheckColor(){
        waitCheckColor=false;
        boardGame.NewGame(myColor-1);
        InitPlayersCheckers();
        if (myColor==1) {
            SetPlayerHand(0);
        } else {
            SetPlayerHand(1);
        }
        startGameRound =true;

    }

    void RenderCheckColor(){
        betListSprite.draw(GetBatcher());
        titleGlyph.draw(GetBatcher());
        colorCheckWhite.draw(GetBatcher(),myColor==1?1:0.3f);
        colorCheckBlack.draw(GetBatcher(),myColor==2?1:0.3f);
        centerButtonSprite.draw(GetBatcher());
        okGlyph.draw(GetBatcher());
    }

    void InitGlyph(){
        titleGlyph=new GlyphObject(gdxGame.segoeFont,new String[]{"Выбор цвета","Вибір кольору","Color selection"}[GetLang()]);
        titleGlyph.setScale(1);
        titleGlyph.setPosition(betListTitlePos.x,betListTitlePos.y+20, Align.center);
        titleGlyph.setColor(textColor);

        okGlyph=new GlyphObject(gdxGame.segoeFont,"OK");
        okGlyph.setScale(0.9f);
        okGlyph.setRotation(-2);
        okGlyph.setPosition(betCenterButPos.x,betCenterButPos.y, Align.center);
        okGlyph.setColor(textColor);
    }

    @Override
    void RenderGame(float runTime) {
        super.RenderGame(runTime);
        // The colour picker is drawn only for hand 0 during a live round.
        if (waitCheckColor&&playerHand==0&&!IsRoundOver()&&!waitNewRound){
            RenderCheckColor();
        }
    }

    @Override
    void InitPlayerNames(){

    }

    @Override
    public boolean CheckPlayerCard(cCard card) {
        return false;
    }

    @Override
    boolean TimerWaitMove(float runTime) {
        return false;
    }

    @Override
    int FindFirstHand() {
        return -1;
    }

    @Override
    void OnEndDealCards(){

    }

    @Override
    void InitDealCards(){

    }

    @Override
    void RenderPacks(){

    }
    /**
     * A figure sprite that also keeps its cell index, its type (1..6, indexing texture regions),
     * its dead flag and its current region for the captured list.
     */
    static class cFigure extends DynamicGameObject {
        int place=0;
        int type;
        boolean dead;
        boolean checked;
        TextureRegion reg;
        public cFigure(TextureRegion region,Vector2 coord, Vector2 size,int type) {
            super(region,coord.x,coord.y,size.x,size.y,0);
            this.type=type;
            this.reg=region;
        }
    }

    /**
     * Screen centre of one board cell.
     */
    static class cTablePlace{
        Vector2 coord;
    }
}
