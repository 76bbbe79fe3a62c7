/*
 * Runs a two-player checkers match on a 10×10 grid of board places with twelve pieces per side,
 * against the computer, a second local player or a network opponent. Move legality and generation
 * come from a cBaseBoardGame instance: SetPlayerHand regenerates the legal move list, touch input
 * picks a piece and a target from that list, and OnGameMove sends the move, applies it through
 * UseMove and then passes or keeps the turn. UseMove only queues an animation; TimerWaitMove then
 * walks the piece hop by hop, crowns it and marks captured pieces dead at the end. Network moves
 * arrive in the sender's own coordinates and are mirrored on receipt, and WriteGame and ReadGame
 * persist the match in one fixed field order.
 */
package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.CheckersAgreed;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.gamedev.DynamicGameObject;
import com.raldavik.mkenin.agf.gamedev.OverlapTester;
import com.raldavik.mkenin.agf.gamedev.cBitset128bit;
import com.raldavik.mkenin.agf.gamedev.cGameRectangle;
import com.raldavik.mkenin.agf.graph.GlyphObject;
import com.raldavik.mkenin.agf.graph.cGameIconSlider;
import com.raldavik.mkenin.agf.graph.cSimpleDialog;
import com.raldavik.mkenin.agf.network.cNetworkServer;
import com.raldavik.mkenin.agf.players.cPlayer;
import com.raldavik.mkenin.agf.players.cPlayerComputerCheckers;
import com.raldavik.mkenin.agf.players.cPlayerHuman;
import com.raldavik.mkenin.agf.settings.cGameSettings;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.agf.statistic.cStatistic;
import com.raldavik.mkenin.agf.statistic.cStatisticCheckers;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class cChekersScreen extends cBaseMultiplayerGameScreen {
    /**
     * Regions cut from the shared checkers atlas in LoadResources: white piece, black piece, and
     * the highlight used both under the selected piece and for the green target hints.
     */
    TextureRegion checkerWhiteTR,checkerBlackTR,blikTR;
    /**
     * Edge length of one piece, a tenth of the board's width; SetDefaults and InitTablePlaces both
     * derive it the same way.
     */
    float checkerSize;
    Sprite boardSprite,vesiSprite;
    /**
     * Highlight drawn under the selected piece; it pulses in RunTimeUpdate and follows the piece
     * during the move animation.
     */
    DynamicGameObject blickWhiteSprite;

    Sprite colorCheckWhite,colorCheckBlack;
    cPlayer player;
    public cBaseBoardGame boardGame;
    /**
     * Move chosen by touch or received from the network, waiting for OnGameMove to send and apply
     * it; it is set back to null once applied.
     */
    public cBaseBoardGame.TMove  lastMove;
    cBaseBoardGame.TMove prevMove;

    /**
     * Legal moves of the side to move, taken from boardGame.findedMovies; touch selection and the
     * green hints both read it, and OnTouchDownPlayerMove may rewrite an entry in place to cut a
     * multi-jump down to one hop.
     */
    cBaseBoardGame.MoveArray movesList;
    /**
     * One of the 100 board places: coord is the point pieces are placed at and hints are centred
     * on, rect is the touch area tested in OnTouchDownPlayerMove.
     */
    static class cTablePlace
    {
        Vector2 coord;
        cGameRectangle rect;
    }

    /**
     * Piece sprite that also carries its board place index and, once crowned, a crown sprite that
     * moves, updates and draws along with it.
     */
    class cCheker extends DynamicGameObject
    {
        /**
         * Index 0..99 into tablePlace, row-major from the top row: place = row*10 + column, so
         * place 23 is row 2, column 3.
         */
        int place=0;
        /**
         * Derived from the texture passed in rather than from a parameter: it becomes true only
         * when the region is the very checkerWhiteTR object.
         */
        boolean white;
        boolean dead;
        private boolean queen;
        float queenColor;
        DynamicGameObject queenSprite;
        public cCheker(TextureRegion t,Vector2 coord,float size)
        {
            super(t,coord.x,coord.y,size,size,0);
            if (t==checkerWhiteTR)
                white=true;
        }
        public cCheker(TextureRegion t,Vector2 coord,Vector2 size)
        {
            super(t,coord.x,coord.y,size.x,size.y,0);
            if (t==checkerWhiteTR)
                white=true;
        }

        /**
         * Crowns the piece by adding a crown sprite from atlas column 3, shifted 5 px right,
         * scaled to 70% and tinted with queenColor as a grey level at 80% alpha. If the piece is
         * still moving, the crown is sent to the same target in the remaining time so both arrive
         * together; afterwards the overrides below keep them in step.
         */
        void SetQueen(float queenColor)
        {
            this.queenColor=queenColor;
            queenSprite=new DynamicGameObject(this);
            queenSprite.setRegion(new TextureRegion(LoadTexture("universal/checkers.png"),128*3,0,128,128));
            queenSprite.translateX(5);
            queenSprite.setScale(0.7f);
            queenSprite.setColor(queenColor,queenColor,queenColor,0.8f);

            if(moveTime>0)
                queenSprite.MoveToPosition(targetPlace.x+5,targetPlace.y,targetAngle,moveTime);
            queen=true;
        }

        /**
         * Every later move of a crowned piece is mirrored onto the crown with the same 5 px
         * offset, so the two never drift apart.
         */
        @Override
        public void MoveToPosition(float x, float y, float targetAngle, float moveTime) {
            super.MoveToPosition(x, y, targetAngle, moveTime);
            if(queen)
                queenSprite.MoveToPosition(x+5,y,targetAngle,moveTime);
        }

        @Override
        public void draw(Batch batch) {
            super.draw(batch);
            // The crown is drawn after the piece so it appears on top of it.
            if(queen)
                queenSprite.draw(batch);
        }

        @Override
        public void Update(float delta)
        {
            super.Update(delta);
            if(queen)
                queenSprite.Update(delta);
        }
    }
    /**
     * numEmptyMove counts consecutive moves that are neither a capture nor a move by an uncrowned
     * piece; OnGameMove declares a draw once it exceeds 30.
     */
    int numEmptyMove=0,numMirror;
    /**
     * Moves made by each side in the current round, indexed by player.
     */
    int[] numMoves;
    cCheker[][] plCheckers;
    /**
     * Piece the human has selected; stays null until a piece with a legal move is tapped, and is
     * cleared when the turn passes to the other side.
     */
    cCheker activeChecker=null;
    /**
     * Copy of the move being animated, made by UseMove; while it is non-null TimerWaitMove keeps
     * returning true and touches are ignored.
     */
    cBaseBoardGame.TMove animateMove;
    /**
     * True while a multi-jump is played one hop at a time: the turn stays with the same player and
     * piece selection is locked.
     */
    boolean stepByStepMove=false;
    cCheker animateMoveChecker=null;
    /**
     * Index of the next hop to animate, running from 0 up to animateMove.numStopPoints, the last
     * of which is the final destination.
     */
    int animateMoveStep=0;
    float animateMoveTime=0;
    /**
     * Side that owns animateMoveChecker; it decides which side loses the captured pieces and which
     * crown tint is used.
     */
    int  animatePlayer=0;
    cTablePlace[] tablePlace;
    Vector2 tablePos;
    Vector2 tableSize;
    Vector2 oldCheckedPlace=new Vector2();
    boolean firstGame=true;
    /**
     * checkedSize is the highlight's pulsing scale, kept within 0.9..1.1 by flipping the sign of
     * pulseSpeed at each bound.
     */
    float greenHintHalfSize,greenHintSize,checkedSize=1,pulseSpeed=0.4f;
    public cChekersScreen(GdxGame game)
    {
        // The screen name passed up includes the rules variant number from checkersAgreed. The
        // human-to-human setting is copied only offline.
        super(game,"checkers"+game.settings.checkersAgreed.checkersType,(byte)8);
        autoSendGameMove=false;
        InitGameBoard();
        listTitles= new String[]{"Победы:","Перемоги:","Victory:"};
        if(!onlineGame)
            humanToHumanGame=game.settings.humanToHuman;
    }
    /**
     * Creates the rules engine and a separate computer player kept in player; AutoMove drives that
     * one, while InitComputerPlayers creates the opponent stored in players[1].
     */
    void InitGameBoard()
    {
        boardGame = new cCheckersBoardGame(gdxGame);
        player=new cPlayerComputerCheckers(this);
    }


    @Override
    public void show() {
        super.show();
    }

    /**
     * Finishes one move: sends it to the peer when NeedSendMessage says so, plays a side-specific
     * sound, applies it, then either passes the turn or, during a multi-jump, regenerates moves
     * for the same side, and finally ends the game when the side now to move has no legal moves.
     */
    @Override
    void OnGameMove(int numPlayer)
    {
        // The message is built from lastMove in this side's own coordinates; the receiver mirrors
        // them in CheckMessageMove. It has to be built before lastMove is cleared below.
        if(NeedSendMessage())
        {
            cSocketMessage.MoveCheckersMessageNew msg=new cSocketMessage.MoveCheckersMessageNew();
            if(lastMove!=null) {
                msg.source=(byte)lastMove.source;
                msg.dest=(byte)lastMove.dest;
                msg.index=(byte)lastMove.index;
                msg.upStatus=lastMove.upStatus;
                for(byte i=0;i<lastMove.numStopPoints;i++)
                    msg.stopPoints[i]=lastMove.stopPoints[i];
                for(byte i=0;i<lastMove.numKillPos;i++)
                    msg.killID[i]=lastMove.killID[i];
                msg.numStopPoints=(byte)lastMove.numStopPoints;
                msg.numKillPos=(byte)lastMove.numKillPos;
                msg.stepByStep=stepByStepMove;
            }
            SendMessage(msg);
        }
        if(playerHand==0)
            gdxGame.playSound(gdxGame.assets.shashkiSound);
        else
            gdxGame.playSound(gdxGame.assets.shashkiSound2);
        // pauseTime is zeroed here and set again by TimerWaitMove when the animation ends.
        // numEmptyMove is raised after UseMove, so a move that resets it leaves it at 1.
        if(lastMove!=null) {
            constPauseTime=pauseTime=0;
            UseMove(lastMove);
            numEmptyMove++;
            lastMove=null;
            numMoves[playerHand]++;
        }
        // The moves held by movesList are handed back to boardGame after player 0's move, before a
        // new list is generated below.
        if(playerHand==0) {
            for (cBaseBoardGame.TMove m : movesList) {
                boardGame.FreeMove(m);
            }
            boardGame.FreeArray(movesList);
        }
        // Example: after a capture or an uncrowned move the counter is 1; thirty more
        // crowned-piece moves without a capture take it to 31 and the round ends drawn.
        if(numEmptyMove>30) {
            gameDraw=true;
            gameOver=true;
            OnEndRound();
            OnGameOver(0);
            return;
        }
        // A normal move passes the turn (0→1, 1→0) and SetPlayerHand regenerates movesList. In a
        // multi-jump the same player keeps the turn, and moves are regenerated here only for
        // player 0 or in a hotseat game, the sides that pick hops by touch.
        if(!stepByStepMove) {
            int nextPlayer=playerHand+1;
            if(nextPlayer>1) nextPlayer=0;
            lastMove=null;
            SetPlayerHand(nextPlayer);
        }
        else{
            if(playerHand==0||humanToHumanGame) {
                boardGame.GenerateAllMoves(playerHand);
                movesList = boardGame.findedMovies;
            }
        }
        // No legal move for the side now to move ends the game. In the ordinary variant the other
        // side wins; in variant 1 (give-away) the side without moves wins, so playerHand 1 stuck
        // gives win 0 normally but win 1 there.
        if(boardGame.findedMovies.size()==0)
        {
            int win=playerHand+1;
            if(win>1)
                win=0;

            if (gdxGame.settings.checkersAgreed.checkersType==1)
                win=playerHand;
            playerWin=win;
            // points may be the stored records array itself (see NewGame), so this increment also
            // updates the saved record.
            points[win]++;
            if(listPointsLabels!=null)
                listPointsLabels[win].setText(""+points[win]);
            gameOver=true;
            OnGameOver(win);
        }

    }

    /**
     * Applies the move to the rules engine, then, if the moving piece really stands on
     * move.source, records its new place and queues the animation; the sprite itself moves only in
     * TimerWaitMove. A capture, or a move by a piece that is not yet crowned, resets the
     * no-progress counter.
     */
    void UseMove(cBaseBoardGame.TMove move)
    {
        boardGame.UseMove(move,playerHand);
        int id=move.index;
        if(plCheckers[playerHand][id].place==move.source)
        {
            plCheckers[playerHand][id].place=move.dest;
            if(move.numKillPos>0|| !plCheckers[playerHand][id].queen)
                numEmptyMove=0;

            animatePlayer=playerHand;
            animateMoveChecker=plCheckers[playerHand][id];
            // A copy is taken because OnGameMove clears lastMove and may hand the list entries
            // back to boardGame right after this call.
            animateMove=boardGame.CreateMove(move);
            animateMoveStep=0;
            animateMoveTime=0;

        }
    }



    @Override
    void OnRoundOver() {
         // The round-over time is stamped only while the game is not over, so a finished game
         // keeps its earlier value.
         if(!gameOver) timeToRoundOver = System.currentTimeMillis();
        SetRoundOver();
        OnEndRound();
    }

    //***** УНИВЕРСАЛЬНЫЕ МЕТОДЫ *****************************************


    boolean CheckCheckerCanMove(int player,int place)
    {
         return boardGame.CheckCanMove(player,place);
    }

    boolean CheckCheckerCanMovePlace(int player,int place,int move)
    {
        return boardGame.CheckCanMove(player,place,move);
    }

    /**
     * Handles a tap in three phases: option taps (colour choice, draw offer), selecting one of the
     * mover's pieces that has a legal move, and choosing a target place for the selected piece.
     * Taps are ignored while the computer player is searching or a move is being animated.
     */
    @Override
    void OnTouchDownPlayerMove(Vector2 touchPoint) {
        if(player.findMove) {
            return;
        }
        if(animateMove!=null) {
            return;
        }
        // During colour selection a tap only changes myColor or confirms with the centre button;
        // nothing on the board reacts.
        if(waitCheckColor)
        {
            if(colorCheckWhite.getBoundingRectangle().contains(touchPoint))
                myColor=1;
            else if(colorCheckBlack.getBoundingRectangle().contains(touchPoint))
                myColor=2;
            else if(centerButtonSprite.getBoundingRectangle().contains(touchPoint))
               OnFinishCheckColor();

            return;
        }
        // Opens the draw-offer dialog from the scales icon, at most three offers per game and
        // never while an offer is still pending.
        if(!gameOver && onlineGame) {
            if (vesiSprite.getBoundingRectangle().contains(touchPoint) ) {
                if(numSendDraw<3 && !waitDraw) {
                    {stage.addActor(sayDrawDialog);}
                    sayDrawDialog.show();
                }
            }
        }

        // Selection is locked during a multi-jump so the same piece must continue. A piece is
        // selectable only if some legal move carries its index; retapping the selected piece does
        // nothing.
        if(stepByStepMove==false) {
            for (int i = 0; i < plCheckers[playerHand].length; i++) {
                if (plCheckers[playerHand][i].getBoundingRectangle().contains(touchPoint)) {
                    if (activeChecker == plCheckers[playerHand][i])
                        return;
                    for(cBaseBoardGame.TMove m:movesList)
                    {
                        if(m.index==i)
                        {
                            activeChecker=plCheckers[playerHand][i];
                            blickWhiteSprite.setCenter(plCheckers[playerHand][i].GetCenterX(),plCheckers[playerHand][i].GetCenterY());
                            checkedSize=1;
                            return;
                        }
                    }
                }
            }
        }
        if(activeChecker==null) {
            return;}

        // A tap on a living opponent piece is never a target; returning here stops the scan below
        // from matching the place underneath it.
        int anyPlayer=NextPlayer(playerHand);
        for(int i=0;i<plCheckers[anyPlayer].length;i++)
        {
            if(!plCheckers[anyPlayer][i].dead)
                if(plCheckers[anyPlayer][i].getBoundingRectangle().contains(touchPoint))
                {
                    return;}

        }

        // Scans all 100 places for the tapped one. A multi-jump's target is its first landing
        // point, so the player picks the hops one at a time.
        for(int p=0;p<100;p++)
        {
            if(OverlapTester.pointInRectangle(tablePlace[p].rect,touchPoint))
            {
                for(cBaseBoardGame.TMove m:movesList)
                {
                    if(m.source==activeChecker.place)
                    {
                        int newPos=m.dest;
                        if(m.numStopPoints>0)
                            newPos=m.stopPoints[0];
                        if(newPos==p)
                        {
                            lastMove=m;
                            // The chosen entry is rewritten in place into a single hop: its
                            // destination becomes the first landing point and exactly one capture
                            // is kept. Its promotion flag is dropped when that landing place is 21
                            // or higher. stepByStepMove then keeps the turn with this side so
                            // OnGameMove generates the continuation.
                            if(m.numStopPoints>0){
                                m.dest=m.stopPoints[0];
                                m.numStopPoints=0;
                                m.numKillPos=1;
                                if(m.upStatus&&m.dest>=21)
                                    m.upStatus=false;
                                stepByStepMove=true;
                            }
                            else
                                stepByStepMove=false;

                            playerNetMove=1;
                            GameMove(1);
                            return;
                        }
                    }
                }
            }
        }
    }


   @Override
    void NewRound() {

        receiveNewGame=true;
        waitNewRound=false;
    }

    @Override
    void OnSurrender(int winner) {
        // The argument is swapped (0 becomes 1, anything else 0) before a point is credited, so
        // the point goes to the side opposite the one passed in.
        if(winner==0)
            winner=1;
        else winner=0;
       points[winner]++;
        if(listPointsLabels!=null)
            listPointsLabels[winner].setText(""+points[winner]);
    }

    /**
     * Resets all per-round state, builds the 100 places and empty piece arrays, and alternates
     * myColor between 1 and 2 each round. A hosting server sends the client its ID, colour and
     * names on the first round and only a start signal later. Offline against the computer the
     * round then waits for a colour choice; otherwise OnFinishCheckColor places the pieces at
     * once.
     */
    @Override
    void NewGame() {
        ResetFile();
        receiveNewGame=true;
        messagesToServer.clear();
        activeChecker=null;
        startGameRound=true;
        numMoves=new int[2];
        numMirror=0;
        if(!onlineGame)
            gdxGame.settings.load();
        boardGame.NewGame(gdxGame);

        numEmptyMove=0;

        // The arrays are filled later by InitPlayersCheckers, once the colour is known;
        // RunTimeUpdate and DrawTable skip null entries meanwhile.
        plCheckers=new cCheker[2][];
        plCheckers[0]=new cCheker[12];
        plCheckers[1]=new cCheker[12];

        InitTablePlaces();

        startTime= System.currentTimeMillis();
        baseTimeToAutoMove=45;
        sendReady=false;
        waitDraw=false;
        numSendDraw=0;
        SurrenderPlayer=-1;
        // Points are created only once. Online or in hotseat play they are a fresh pair; against
        // the computer they are this variant's records array from settings, shared by reference so
        // scores go straight into it.
        if(points==null) {
            if(onlineGame||humanToHumanGame)
                points=new int[2];
            else
                points=gdxGame.settings.checkersRecords[gdxGame.settings.checkersAgreed.checkersType];
        }
        ShowList();
        playerCanMoveUse=false;
        gameOver=false;
        ClearRoundOver();
        gameDraw=false;



        // Alternates 1→2→1 so the sides swap colours each round. A client first copies the
        // server's already-advanced colour in CheckMessageNewRound, and this increment gives it
        // the opposite one: server 2→1 sends 1, client sets 1 and moves to 2.
        myColor++;
        if(myColor>2)
            myColor=1;

        if(gdxGame.netServer!=null){
            if(firstGame) {
                // On the first round this side takes ID 0 and tells the client it is ID 1, passing
                // both names along.
                myID=0;
                cSocketMessage.StartRoundCheckersMessageInternet msg=new cSocketMessage.StartRoundCheckersMessageInternet();
                msg.color=(byte)myColor;
                msg.names[0]=playersNames[0];
                msg.names[1]=playersNames[1];
                msg.myID=(byte)1;
                gdxGame.netServer.SendObjectToAll(msg);
            }
            else{
                cSocketMessage.StartRoundCheckersMessage msg=new cSocketMessage.StartRoundCheckersMessage();
                gdxGame.netServer.SendObjectToAll(msg);
            }
            firstGame=false;
        }
        autoSendGameMove=false;
        waitNewRound=false;
        // Only offline against the computer does the player choose a colour; every other mode
        // keeps the alternated myColor.
        if((onlineGame == false) && (gdxGame.settings.humanToHuman==false))
        {
            SetPlayerHand(0);
            waitCheckColor=true;
        }
        else
            OnFinishCheckColor();
        if(listPointsLabels!=null){
            listPointsLabels[0].setText(""+points[0]);
            listPointsLabels[1].setText(""+points[1]);}

        if(gdxGame.settings.checkersAgreed.checkersType==0)
            gameHintStr=new String[]{"Русские","Росiйськi","Russian"}[gdxGame.settings.language];
        else if(gdxGame.settings.checkersAgreed.checkersType==1)
            gameHintStr=new String[]{"Поддавки","Пiддавки","Give away"}[gdxGame.settings.language];

        InitListNamesLabels();
        gdxGame.HideBanner();
        InitGameIcons();

    }


    /**
     * Builds the 100 places row by row from the top-left, stepping 1.11 piece sizes across and
     * 1.102 down from a start point shifted back by one step in each direction. Example: a 720 px
     * board gives 72 px pieces and a horizontal step of about 79.9 px.
     */
    void InitTablePlaces()
    {
        checkerSize=tableSize.x/10;
        greenHintSize=checkerSize*1.5f;
        greenHintHalfSize=greenHintSize/2;
        Vector2 startPos=new Vector2(tablePos.x-(tableSize.x/2)+checkerSize+7,tablePos.y+tableSize.y/2-checkerSize-12);

        float dx=checkerSize*1.11f;
        float dy=checkerSize*1.102f;

        startPos.x-=dx;
        startPos.y+=dy;
        tablePlace=new cTablePlace[100];
        int posCounter=0;

        for(int y=0;y<10;y++)
            for(int x=0;x<10;x++)
            {
                tablePlace[posCounter]=new cTablePlace();
                tablePlace[posCounter].coord=new Vector2 (startPos.x+x*dx,startPos.y-y*dy);
                tablePlace[posCounter].rect=new cGameRectangle(tablePlace[posCounter].coord,checkerSize );
                posCounter++;
            }
    }

    /**
     * Places twelve pieces per side at boardGame.StartPos. Player p gets the white texture when
     * myColor equals p+1, so myColor 1 makes player 0 white and myColor 2 makes player 1 white.
     */
    void InitPlayersCheckers()
    {
        for(int p=0;p<2;p++)
        {
            TextureRegion t=(myColor==p+1)?checkerWhiteTR:checkerBlackTR;
            for(int i=0;i<12;i++)
            {
               int startPos=boardGame.StartPos[p][i];
               plCheckers[p][i]=new cCheker(t,tablePlace[startPos].coord,checkerSize);
               plCheckers[p][i].place=startPos;
            }
        }
    }

    @Override
    void SetPlayerHand(int player) {
        int beforeHand=playerHand;
        super.SetPlayerHand(player);
        if(!gameOver) {
            if(beforeHand!=player)
                activeChecker = null;

                boardGame.GenerateAllMoves(player);
                stepByStepMove = false;
                movesList=boardGame.findedMovies;
        }
        else {activeChecker=null;
            stepByStepMove=false;
        }
    }

    @Override
    void InitNumCardsOnSuit() {NUM_CARD=0;}

    @Override
    void InitNumPlayers() {NUM_PLAYERS=2;}

    @Override
    public void SetDefaults() {
        super.SetDefaults();
        tablePos=new Vector2(GetScreenHalfWidth(),GetScreenHalfHeight());
        tableSize=new Vector2(GetScreenHeight(),GetScreenHeight());



        iconPos[0]=new Vector2(tablePos.x-(tableSize.x/2)-50,50);
        iconPos[1]=new Vector2(tablePos.x+(tableSize.x/2)+50,GetScreenHeight()-50);
        checkerSize=tableSize.x/10;
        greenHintSize=checkerSize*1.5f;
        greenHintHalfSize=greenHintSize/2;

        timePos=new Vector2(GetScreenWidth()-20,20);
    }

    @Override
    void InitHumanPlayer() {
        players[0]= new cPlayerHuman(null);
    }

    @Override
    void InitChatAnglesAndPos()
    {
        final Vector2 offset=new Vector2(340,150);
        chatPlace[0]=new cChatPlace(0,new Vector2(GetScreenHalfWidth(),80),offset,0);
        chatPlace[1]=new cChatPlace(0,new Vector2(GetScreenHalfWidth(),GetScreenHeight()-80),offset,1);

        chatAngles[0]=(0);
        chatAngles[1]=(0);

        chatPosition[0]=new Vector2(GetScreenHalfWidth(),80);
        chatPosition[1]=new Vector2(GetScreenHalfWidth(),GetScreenHeight()-60);
    }

    @Override
    void InitComputerPlayers() {
        {players[1]=new cPlayerComputerCheckers(this);}


    }

    @Override
    void RunTimeUpdate(float deltaTime) {
        if(activeChecker!=null){
            checkedSize+=  deltaTime*pulseSpeed;
            if(checkedSize>1.1f) {
                checkedSize=1.1f;
                pulseSpeed=-pulseSpeed;
            }
            if(checkedSize<0.9f){
                checkedSize=0.9f;
                pulseSpeed=-pulseSpeed;
            }
            blickWhiteSprite.setScale(checkedSize);
        }

        blickWhiteSprite.Update(deltaTime);

        if(plCheckers!=null)
        for(int p=0;p<2;p++)
            for(int i=0;i<plCheckers[p].length;i++)
                if(plCheckers[p][i]!=null)
                    plCheckers[p][i].Update(deltaTime);
    }

    @Override
    void DrawTable() {
        boardSprite.draw(GetBatcher());

        if(plCheckers==null) return;
        if(numSendDraw<3 && !waitDraw && playerHand==0 && onlineGame)
            vesiSprite.draw(GetBatcher());
        for(int p=0;p<2;p++)
        for(int i=0;i<plCheckers[p].length;i++)
            if(plCheckers[p][i]!=null)
                if(!plCheckers[p][i].dead) {
                    if (plCheckers[p][i].moveTime <= 0 && activeChecker == plCheckers[p][i])
                        if (p == 0||humanToHumanGame)
                            blickWhiteSprite.draw(GetBatcher());

                    plCheckers[p][i].draw(GetBatcher());
                }

        // Each distinct first landing place of the selected piece's moves is hinted once, a bitset
        // skipping repeats, since several captures can share a first hop.
        if(GdxGame.visualCardHint &&  (playerHand==0||humanToHumanGame) &&activeChecker!=null)
        {
            cBitset128bit pos = new cBitset128bit();

            GetBatcher().setColor(0,1,0,0.4f);
            for(cBaseBoardGame.TMove m:movesList)
            {
                if((m.source==activeChecker.place) )
                {
                    int hintPos=(m.numStopPoints>0)?m.stopPoints[0]:m.dest;
                    if(pos.get(hintPos)==false)
                    {
                        pos.set(hintPos);
                        Vector2 toPos=tablePlace[m.dest].coord;

                        if(m.numStopPoints>0)
                            toPos=tablePlace[m.stopPoints[0]].coord;

                        GetBatcher().draw(blikTR,toPos.x-greenHintHalfSize,toPos.y-greenHintHalfSize,greenHintSize,greenHintSize);
                    }
                    }
            }
        }

        // Resets the batch tint so later drawing is not left green.
        GetBatcher().setColor(1,1,1,1);
        settSprite.draw(GetBatcher());
    }

    @Override
    public void LoadResources() {
       super.LoadResources();

        Texture boardTR = LoadTexture("backgrounds/games/"+gdxGame.settings.getBackgroundFileName(cSettings.GAME_TYPE.CHEKERS));
        backGroundTR = new TextureRegion(boardTR, 0, 0, 1024,682);

        boardTR = LoadTexture("backgrounds/games/"+gdxGame.settings.getGameBoardFileName(cSettings.GAME_TYPE.CHEKERS));
        boardSprite=CreateSprite(boardTR,0,0,1024,1024);
        boardSprite.setOriginCenter();
        boardSprite.setSize(tableSize.x,tableSize.y);
        boardSprite.setCenter(tablePos.x,tablePos.y);


        Texture checkersTR=LoadTexture("universal/checkers.png");
        checkerWhiteTR=new TextureRegion(checkersTR,0,0,128,128);
        checkerBlackTR=new TextureRegion(checkersTR,128,0,128,128);

        vesiSprite=CreateSprite("universal/vesi.png",0,0,256,256);
        vesiSprite.setSize(150,150);
        vesiSprite.setCenter(100,GetScreenHalfHeight());

        blikTR=new TextureRegion(checkersTR,128*2,0,128,128);
        blickWhiteSprite=new DynamicGameObject(blikTR,0,0,checkerSize*1.7f,checkerSize*1.7f,0);

        colorCheckWhite=CreateSprite(checkerWhiteTR);
        colorCheckWhite.setSize(150,150);
        colorCheckWhite.setCenter(GetScreenHalfWidth()-150,betListPos.y+30 );

        colorCheckBlack=CreateSprite(checkerBlackTR);
        colorCheckBlack.setSize(150,150);
        colorCheckBlack.setCenter(GetScreenHalfWidth()+150,betListPos.y+30);

        InitSayDrawDialog();
        InitConfirmDrawDialog();
        InitGlyph();
    }

    @Override
    cStatistic getStatisticClass() {
        return new cStatisticCheckers();
    }

    @Override
    void RenderPacks() {

    }

    @Override
    void InitPlayerNames() {

    }

    @Override
    public boolean CheckPlayerCard(cCard card) {
        return false;
    }

    @Override
    void InitDealCards() {

    }

    @Override
    void OnEndDealCards() {

    }

    @Override
    int FindFirstHand() {

        return -1;
    }



    @Override
    int AutoMove() {
        if(botMode||testMode)
            player.mindLevel=2;
        else player.mindLevel=0;

        if(debagGame==true&&testMode==true)
            player.mindLevel=0;

        player.myID=0;
        int status = player.Attack();
        if(status==0){
            baseTimeToAutoMove=2;
            InitAutoMoveTimer();
            baseTimeToAutoMove=120;}
        if(sayDrawDialog!=null) sayDrawDialog.hide();
        if(confirmDrawDialog!=null) confirmDrawDialog.hide();
        return status;
    }

    @Override
    boolean TimerWaitMove(float deltaTime) {
        if(animateMove!=null)
        {
            float animatheTime=0.5f*gdxGame.settings.globalAnimationMultipler;
            animateMoveTime-=deltaTime;
            if(animateMoveTime<=0)
            {
                animateMoveTime=animatheTime;
                if(onlineGame)
                    animateMoveTime+=0.3f+gdxGame.assets.rand.nextInt(3)*0.3f;

                // Steps 0..numStopPoints-1 go to the stop points and the last step goes to dest.
                // Example with two stop points: step 0 → stop 0, step 1 → stop 1, step 2 → dest,
                // then the step becomes 3 and the move is finished.
                int nextPos=animateMove.stopPoints[animateMoveStep];
                if(animateMoveStep==animateMove.numStopPoints)
                    nextPos=animateMove.dest;
                 animateMoveChecker.MoveToPosition(tablePlace[nextPos].coord,0,animatheTime-0.1f);

                if(animatePlayer==0||humanToHumanGame)
                    blickWhiteSprite.MoveToPosition(tablePlace[nextPos].coord,0,animatheTime-0.1f);


                animateMoveStep++;
                // Promotion and removal of captured pieces wait for the last hop, so captured
                // pieces stay visible during the jump. Crown tint: side 0 gets myColor-1 and side
                // 1 gets 2-myColor, which gives the white side 0 (dark) and the black side 1
                // (light).
                if(animateMoveStep>animateMove.numStopPoints)
                {
                    if(animateMove.upStatus){
                        animateMoveChecker.SetQueen((animatePlayer==0)?myColor-1:2-myColor);

                    }

                    if(animateMove.numKillPos>0)
                    {
                        int otherPlayer= animatePlayer==0?1:0;
                        for(int i=0;i<animateMove.numKillPos;i++)
                            plCheckers[otherPlayer][animateMove.killID[i]].dead=true;
                    }
                    pauseTime=pauseTimeValue;
                    animateMove=null;
                }

            }

            return true;
        }
        return false;
    }

    /**
     * Writes five boxed values per piece, which ReadChecker must read back in the same order:
     * place, queen, white, dead, queenColor.
     */
    void WriteChecker(ObjectOutputStream o, cCheker checker) throws IOException {
        o.writeUnshared(checker.place);
        o.writeUnshared(checker.queen);
        o.writeUnshared(checker.white);
        o.writeUnshared(checker.dead);
        o.writeUnshared(checker.queenColor);
    }

    /**
     * Rebuilds a piece at its saved place, choosing the texture from the saved colour flag so the
     * constructor derives white again from it. Any read or cast failure prints the stack trace and
     * returns null, which ReadGame treats as a failed load. tablePlace and the textures have to
     * exist already.
     */
    cCheker ReadChecker(ObjectInputStream o){
        try {
            int place=(int)o.readUnshared();
            boolean queen=(boolean)o.readUnshared();
            boolean white=(boolean)o.readUnshared();
            boolean dead=(boolean)o.readUnshared();
            float queenColor=(float)o.readUnshared();
            TextureRegion t=white?checkerWhiteTR:checkerBlackTR;

            cCheker c=new cCheker(t,tablePlace[place].coord,checkerSize);
            c.place=place;
            if(dead)
                c.dead=true;
            if(queen)
                c.SetQueen(queenColor);
            return c;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    @Override
    void WriteGame(ObjectOutputStream o) throws IOException {
        if(waitCheckColor){ResetFile();return;}
        o.writeObject(boardGame);
        o.writeUnshared(gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.CHEKERS));
        o.writeUnshared(gdxGame.settings.checkersAgreed);

        o.writeUnshared(playerHand);
        o.writeUnshared(numMoves);
        o.writeUnshared(numMirror);
        o.writeUnshared(numEmptyMove);

        long time=	System.currentTimeMillis()-startTime ;
        o.writeUnshared(time);
        o.writeUnshared(myColor);
        o.writeUnshared(points);

        for(int p=0;p<2;p++)
            for(int i=0;i<12;i++)
                WriteChecker(o,plCheckers[p][i]);
        o.writeUnshared(waitCheckColor);

    }

    @Override
    boolean ReadGame(ObjectInputStream o) throws IOException {

        try {
            SetDefaults();
            LoadResources();
            boardGame=(cBaseBoardGame)o.readObject();
            gdxGame.settings.setGameSettings(cSettings.GAME_TYPE.CHEKERS,(cGameSettings)o.readUnshared());
            gdxGame.settings.checkersAgreed=(CheckersAgreed) o.readUnshared();
            gdxGame.curGameSettings=gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.CHEKERS);
            playerHand=(int)o.readUnshared();
            numMoves=(int[])o.readUnshared();
            numMirror=(int)o.readUnshared();

            numEmptyMove=(int)o.readUnshared();

            long time=	(long)o.readUnshared() ;
            startTime=System.currentTimeMillis()-time;
            myColor=(int)o.readUnshared();
            points=(int[])o.readUnshared();

            plCheckers=new cCheker[2][];
            plCheckers[0]=new cCheker[12];
            plCheckers[1]=new cCheker[12];

            InitTablePlaces();

            for(int p=0;p<2;p++)
                for(int i=0;i<12;i++){
                    plCheckers[p][i]=ReadChecker(o);
                    if(plCheckers[p][i]==null)
                        return false;
                }



            waitCheckColor=(boolean)o.readUnshared();
            // The board is turned 180 degrees when this side plays colour 2, as in
            // OnFinishCheckColor.
            float angle= myColor==1?0:180;
            boardSprite.setOriginCenter();
            boardSprite.setSize(tableSize.x,tableSize.y);
            boardSprite.setRotation(angle);
            boardSprite.setCenter(tablePos.x,tablePos.y);


            if(gdxGame.settings.checkersAgreed.checkersType==0)
                gameHintStr=new String[]{"Русские","Росiйськi","Russian"}[gdxGame.settings.language];
            else if(gdxGame.settings.checkersAgreed.checkersType==1)
                gameHintStr=new String[]{"Поддавки","Пiддавки","Give away"}[gdxGame.settings.language];

            InitListNamesLabels();

            InitTablePlaces();



            gameOver=false;
            gameDraw=false;
            ShowList();
            playerCanMoveUse=false;
            baseTimeToAutoMove=45;
            SurrenderPlayer=-1;
            // Regenerates movesList for the restored side to move, since the move list itself is
            // not saved.
            SetPlayerHand(playerHand);


            // Outside hotseat play the loaded points are replaced by this variant's records array
            // from settings.
            if(humanToHumanGame==false)
                points=gdxGame.settings.checkersRecords[gdxGame.settings.checkersAgreed.checkersType];
            if(listPointsLabels!=null){
                listPointsLabels[0].setText(""+points[0]);
                listPointsLabels[1].setText(""+points[1]);}
            startGameRound=true;


            if(gdxGame.settings.checkersAgreed.checkersType==0)
                gameHintStr=new String[]{"Русские","Росiйськi","Russian"}[gdxGame.settings.language];
            else if(gdxGame.settings.checkersAgreed.checkersType==1)
                gameHintStr=new String[]{"Поддавки","Пiддавки","Give away"}[gdxGame.settings.language];

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    //********** СЕТЬ ********************************
            int myColor=1;
    @Override
    public void CheckMessageNewRound(){
        if (gdxGame.netClient==null) return;
        Object o=gdxGame.netClient.GetMessage();
        if(o==null) return;
        if (o.getClass()== cSocketMessage.StartRoundCheckersMessageInternet.class){
            cSocketMessage.StartRoundCheckersMessageInternet msg=(cSocketMessage.StartRoundCheckersMessageInternet)o;
            myID=msg.myID;
            myColor=msg.color;
            int recPlayer=myID;

            for(int i=0;i<players.length;i++)
            {
                playersNames[i]=msg.names[recPlayer];
                recPlayer++;
                if(recPlayer>=players.length)recPlayer=0;

            }
            showNames=true;
            ShowList();
            NewGame();
        }
        else
        if (o.getClass()== cSocketMessage.StartRoundCheckersMessage.class){
            NewGame();}
    }
    @Override
    public int CheckMessageMove()
    {
        Object o=GetNetMessage();
        if(o==null) return 0;

        if (o.getClass()== cSocketMessage.MoveCheckersMessageNew.class){
            cSocketMessage.MoveCheckersMessageNew msg=(cSocketMessage.MoveCheckersMessageNew) o;
            lastMessageID=msg.id;
            lastMove=boardGame.CreateMove((int)msg.source,(int)msg.dest);
            lastMove.index=(int)msg.index;
            lastMove.upStatus=msg.upStatus;
            for(byte i=0;i<msg.numStopPoints;i++)
                lastMove.stopPoints[i]=msg.stopPoints[i];
            for(byte i=0;i<msg.numKillPos;i++)
                lastMove.killID[i]=msg.killID[i];
            lastMove.numStopPoints=(int)msg.numStopPoints;
            lastMove.numKillPos=(int)msg.numKillPos;


            if(playerHand==1){
                lastMove.index=11-lastMove.index;
                lastMove.source=99-lastMove.source;
                lastMove.dest=99-lastMove.dest;
            }

            if(playerHand==1)
            {
                for(byte i=0;i<lastMove.numStopPoints;i++)
                    lastMove.stopPoints[i]=(byte)(99-lastMove.stopPoints[i]);
                for(byte i=0;i<msg.numKillPos;i++)
                    lastMove.killID[i]=(byte)(11-lastMove.killID[i]);
            }
            stepByStepMove=msg.stepByStep;
            return 1;
        }
        return 0;
    }

    @Override
    boolean CheckSystemMessage(Object o)
    {
        if(gdxGame.netClient!=null) {
            if (CheckMessageDrawAnswers(o)) return true;
        }
        else
        if(gdxGame.netServer!=null) {
            if (CheckMessageDrawAnswers(((cNetworkServer.cMessageClient) o).message)) return true;
        }
        return super.CheckSystemMessage(o);
    }
    //************ Предложение ничьи ************
    cSimpleDialog sayDrawDialog, confirmDrawDialog;
    boolean waitDraw=false;
    int numSendDraw=0;

    /**
     * Offer-draw dialog: Yes sends cSendDraw, marks the offer as pending and counts it toward the
     * limit of three. Any earlier dialog is removed first because LoadResources can run again, for
     * example from ReadGame.
     */
    void InitSayDrawDialog()
    {
        String str=new String[]{" Предложить ничью?"," Запропонувати нічию?"," Offer a draw?"}[gdxGame.settings.language];

        if(sayDrawDialog!=null) sayDrawDialog.remove();
        sayDrawDialog=new cSimpleDialog(this,str);
        sayDrawDialog.AddButton(new String[]{"Да","Так","Yes"}[gdxGame.settings.language], new ClickListener(){@Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            cSocketMessage.cSendDraw msg=new cSocketMessage.cSendDraw();
            waitDraw=true;
            numSendDraw++;
            SendMessage(msg);
        }}, false);sayDrawDialog.AddButton(new String[]{"Нет","Нi","No"}[gdxGame.settings.language]);
    }

    /**
     * Answer dialog shown when the opponent offers a draw: Yes sends cSendDrawOK and ends the game
     * drawn on this side too, No sends cSendDrawNO.
     */
    void InitConfirmDrawDialog()
    {
        String str=new String[]{" Вам предлагают ничью!"," Вам пропонують нічию!"," Opponent wanna draw!"}[gdxGame.settings.language];

        if(confirmDrawDialog!=null) confirmDrawDialog.remove();
        confirmDrawDialog=new cSimpleDialog(this,str);
        confirmDrawDialog.AddButton(new String[]{"Да","Так","Yes"}[gdxGame.settings.language], new ClickListener(){@Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            cSocketMessage.cSendDrawOK msg=new cSocketMessage.cSendDrawOK();
            SendMessage(msg);
            gameDraw=true;
            gameOver=true;
        }}, false);confirmDrawDialog.AddButton(new String[]{"Нет","Нi","No"}[gdxGame.settings.language], new ClickListener(){@Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            cSocketMessage.cSendDrawNO msg=new cSocketMessage.cSendDrawNO();
            SendMessage(msg);
        }}, false);
    }

    /**
     * Handles the three draw messages and returns true if o was one of them: an offer opens the
     * answer dialog, acceptance ends the game drawn, and refusal shows a toast and clears waitDraw
     * so a new offer can be made.
     */
    boolean CheckMessageDrawAnswers(Object o)
    {
        if (o.getClass() == cSocketMessage.cSendDraw.class) {
            {stage.addActor(confirmDrawDialog);}
            confirmDrawDialog.show();
            return true;
        }
        if (o.getClass() == cSocketMessage.cSendDrawOK.class) {

            gameDraw=true;
            gameOver=true;
            return true;
        }
        if (o.getClass() == cSocketMessage.cSendDrawNO.class) {
            gdxGame.ShowToast(new String[]{"В ничье отказано","У нічиє відмовлено","Opponent dont want draw"});
            waitDraw=false;

            return true;
        }
        return false;
    }

    @Override
    boolean InitGameIcons() {
        float itemOffsetY=(gameOver&&gdxGame.reklamaActive&&!onlineGame)?-150:0;

        settSprite.setCenter(GetScreenWidth()-(exitButtonSize.x/2)-5,GetScreenHeight()-(exitButtonSize.y/2)+itemOffsetY);

        if(icons!=null) {
            icons.SetPosition(GetScreenWidth()-(exitButtonSize.x/2)-5,GetScreenHeight()-(exitButtonSize.y/2)+itemOffsetY);
            return false;
        }
        else {
            icons=new cGameIconSlider(this,GetScreenWidth()-(exitButtonSize.x/2)-5,GetScreenHeight()-(exitButtonSize.y/2),exitButtonSize.x);
            stage.addActor(icons);

            Image icon=CreateImage(gdxGame.assets.exitIconQual);
            icon.setSize(exitButtonSize.x,exitButtonSize.y);
            icon.setPosition(0,0,Align.center);
            icon.addListener(new ClickListener(){@Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                OnBackPressed();
            }});
            icons.addIcon( icon);

            InitGameIconRules("Checkers");
        }
        return true;
    }

    //*********** ВЫБОР ЦВЕТА ИГРОКОВ
    boolean waitCheckColor=false;
    /**
     * Ends colour selection: places the pieces, turns the board 180 degrees for colour 2, and
     * gives the first move to the white side, which is player 0 for colour 1 and player 1 for
     * colour 2.
     */
    void OnFinishCheckColor()
    {
        waitCheckColor=false;
        InitPlayersCheckers();
        float angle= myColor==1?0:180;
        boardSprite.setOriginCenter();
        boardSprite.setSize(tableSize.x,tableSize.y);
        boardSprite.setRotation(angle);
        boardSprite.setCenter(tablePos.x,tablePos.y);

        if(myColor==1)
            SetPlayerHand(0);
        else
            SetPlayerHand(1);
        startGameRound=true;
    }

    @Override
    void RenderGame(float deltaTime) {
        super.RenderGame(deltaTime);
        // The colour picker is drawn only on player 0's turn while the round is not over and no
        // new round is awaited.
        if(waitCheckColor) {
            if(playerHand==0)
            if(!IsRoundOver()&&!waitNewRound)
                RenderCheckColor();       }
    }

    void RenderCheckColor()
    {
        betListSprite.draw(GetBatcher());
        titleGlyph.draw(GetBatcher());

        colorCheckWhite.draw(GetBatcher(),myColor==1?1:0.3f);
        colorCheckBlack.draw(GetBatcher(),myColor==2?1:0.3f);

        centerButtonSprite.draw(GetBatcher());
        okGlyph.draw(GetBatcher());
    }

    GlyphObject titleGlyph,okGlyph;
    /**
     * Builds the colour-picker glyphs: the title 20 px above the panel's title point, and OK
     * centred on the centre button.
     */
    void InitGlyph()
    {
        titleGlyph=new GlyphObject(gdxGame.segoeFont
                ,new String[]{"Выбор цвета","Вибір кольору","Color selection"}[GetLang()]);
        titleGlyph.setScale(1);
        titleGlyph.setPosition(betListTitlePos.x,betListTitlePos.y+20,Align.center);
        titleGlyph.setColor(textColor);


        okGlyph=new GlyphObject(gdxGame.segoeFont,"OK");
        okGlyph.setScale(0.9f);
        okGlyph.setRotation(-2);
        okGlyph.setPosition(betCenterButPos.x,betCenterButPos.y,Align.center);
        okGlyph.setColor(textColor);
    }
}
