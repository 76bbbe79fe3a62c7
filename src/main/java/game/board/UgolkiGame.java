/*
 * Runs a two-seat board game on a 100-square board, where seat 1's coordinates are mirrored by 99
 * - x in network messages. onPlayMove sends the chosen move when the seat is visible, applies it
 * through startMove, and counts moves per seat. It then applies the game's limits: mirrored
 * openings, pieces staying on the squares in board.positions too long, an 80-move cap, and the
 * board's own finish test, where the seat with more counted pieces wins. mirrorMoves is kept
 * across restarts of the screen under the prefs key "numMirror".
 */
package game.board;

import ai.strategy.DifficultyAdjuster;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.raldavik.mkenin.agf.gameScreens.cBaseBoardGame.TMove;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.netmsg.cSocketMessage;

public class UgolkiGame extends CheckersScreen {
    /**
     * Counts opponent moves that exactly mirror the saved move; reset in resetGame and persisted
     * by saveState and restoreState.
     */
    private int mirrorMoves;

   public UgolkiGame(CardGame game) {
      super(game);
   }

   @Override
   void resetGame() {
      super.resetGame();
      mirrorMoves=0;
   }

   @Override
   void onPlayMove(int index)
   {
      if(isSeatVisible())
      {cSocketMessage.MoveUgolkiMessage m=new cSocketMessage.MoveUgolkiMessage();
         if(currentMove!=null){
            m.source=currentMove.source;
            m.dest=currentMove.dest;
            if(currentMove.numStopPoints>=0)
               System.arraycopy(currentMove.stopPoints, 0, m.stopPoints, 0, currentMove.numStopPoints);
            m.numStopPoints=currentMove.numStopPoints;
            m.index=currentMove.index;}
         else m.source=-1;

         sendMessage(m);
      }

      if(currentPlayer==0)game.playSoundPath(game.assets2.checkersSoundPath);
   else	game.playSoundPath(game.assets2.checkersSound2Path);	
    if(currentMove!=null){
        int d=currentMove.dest;
        int s=currentMove.source;

   // The local seat's move is saved so the other seat's next move can be compared to its point
   // reflection.
   if(myColor==currentPlayer+1){savedMove=currentMove;}	
       else if(numMoves[currentPlayer]<12&&savedMove!=null)
       {//move mirrors the saved move of the other side
           // A move counts as a mirror when both ends are reflected through the centre, e.g. saved
           // 12 to 23 matched by 87 to 76.
           if(s==99-savedMove.source&&d==99-savedMove.dest){
               if(numMoves[currentPlayer]>7&&mirrorMoves>7&&currentPlayer==0)
                   showMessage(new String[]{"Зеркальные ходы!","Дзеркальні ходи!","Mirror moves!"});
               mirrorMoves++;
            }
      }
        else if(numMoves[currentPlayer]==12)
      {if(mirrorMoves>10){
               // The seat after currentPlayer, wrapping 1 to 0, wins; a side that kept mirroring
               // past 10 moves loses at its 12th move.
               int seat=currentPlayer+1; if(seat>1)seat=0;
          playerWin=seat;
          points[playerWin]++;
          refreshScores();
               gameOver=true;
          endGame(seat);
          return;}}
   
    //animation
    if(currentMove.numStopPoints==0){lastAnimDelay=animDelay;lastTime=animationTime;}
    else {lastAnimDelay=0;lastTime=0;}
    
    startMove(currentMove);
      
    //check home blocked
    numMoves[currentPlayer]++;
    boolean b=false;
    // b becomes true when any of the mover's 12 pieces stands on one of the 12 squares in
    // board.positions[currentPlayer], or when the destination is one of them.
    if(currentPlayer==0||isOnline)
    {
        for(int i=0; i<12;i++){
            for(int j=0; j<12;j++){
   if(pieces[currentPlayer][i].place==board.positions[currentPlayer][j])b=true;
            }
        }
        for(int i=0; i<12; i++)
   if(d==board.positions[currentPlayer][i])b=true;
          
          
   if(b)
         {
            // More than 40 moves with b still set loses the game for the mover; seat 0 is warned
            // from move 36.
            if(numMoves[currentPlayer]>40){
            int seat=currentPlayer+1; if(seat>1)seat=0;
               playerWin=seat;
            points[playerWin]++;
               refreshScores();
               gameOver=true;
               endGame(seat);
               return;}
            else if(currentPlayer==0&&numMoves[currentPlayer]>35)
                showMessage(new String[]{"Блокирование дома!","Блокування будинку!","Blocking the home!"});
            }
      }}
   
      // The move cap and the finish test run only after moves of the seat other than myColor - 1.
      if(myColor!=currentPlayer+1)
      {int moves=numMoves[currentPlayer];
         if(moves>=80){
            //out of moves (80!!!)
            int b0=board.countPieces(0);
            int b1=board.countPieces(1);
                  // Equal piece counts end in a draw reported through endGame(0) with gameDraw
                  // set.
                  if(b0==b1){gameDraw=true;gameOver=true;endGame(0);return;}
                  else playerWin=b0>b1?0:1;
                  points[playerWin]++;
               refreshScores();
         gameOver=true;		
            endGame(playerWin);
                return;
            }
      else if(moves>70)
            showMessage(new String[]{"Осталось ходов: "+(80-numMoves[currentPlayer]),
                    "Залишилося ходів: "+(80-numMoves[currentPlayer]),
                    "Remaining moves: "+(80-numMoves[currentPlayer])});
         
   
   if(board.isGameOver(0)||board.isGameOver(1))
         {
            //result depends on checker numbers
            int b0=board.countPieces(0);
            int b1=board.countPieces(1);
            if(b0==b1){gameDraw=true;gameOver=true;endGame(0);return;}
            else playerWin=b0>b1?0:1;
            points[playerWin]++;
            refreshScores();
            gameOver=true;
   endGame(playerWin);
            return;
         }}
   
      // Clearing currentMove before the hand-off stops the next seat's turn from reusing this
      // move.
      int nextSeat=currentPlayer+1; if(nextSeat>1)nextSeat=0;
      currentMove=null;
      setVictoryState(nextSeat);
   }

   @Override
   void setupPieces() {
      players[1]=new DifficultyAdjuster(this);		
   }

   @Override
   int pickTurnAction() {
      // Fast modes use weight 2, except on seat 0's turn with fast animation.
      if(CardGameScreen.botsFastMode||CardGameScreen.fastAnimation)turnSelector.weight=2;
      else turnSelector.weight=0; 
      
      // On seat 0's turn, fast animation alone does not raise the weight; only bot fast mode does.
      if(playerHand == 0 && CardGameScreen.fastAnimation)turnSelector.weight=0;		
	  turnSelector.minLevel=0;
      return turnSelector.chooseMove(); 
   }

   @Override
   boolean restoreState(Preferences prefs){
      if(!super.restoreState(prefs))return false;
        mirrorMoves=prefs.getInteger("numMirror",0);
        
        return true;
   }

   @Override
    public int getAutoAction() {
        Object msg=pollMessage();
        if (msg == null) return 0;

    if (msg.getClass() == cSocketMessage.MoveUgolkiMessage.class) {
        cSocketMessage.MoveUgolkiMessage m = (cSocketMessage.MoveUgolkiMessage) msg;
        lastReceivedId=m.id;

        // Incoming coordinates are reflected only on seat 1's turn, e.g. 23 becomes 76, so they
        // match this board's numbering.
        boolean mirror = currentPlayer == 1;
        if (mirror) {
            // Mirror coordinates for seat 1
            m.source = 99 - m.source;
            m.dest = 99 - m.dest;
        }

        // Find the matching move and fill in its stop points
        TMove found = board.findMove(m.source, m.dest);
        if (found == null) return 0;
        // Rejects a stop-point count larger than either array before any copy, so the loop below
        // stays in bounds.
        if (m.numStopPoints > found.stopPoints.length || m.numStopPoints > m.stopPoints.length) return 0;
        currentMove = found;
        for(int i=0; i<m.numStopPoints; i++)
        if(currentPlayer==1)found.stopPoints[i] = (byte) (99 - m.stopPoints[i]);
        else found.stopPoints[i] = m.stopPoints[i];
        found.numStopPoints = m.numStopPoints;
        found.index = m.index;
        
        return 1;
    }
        

        return 0;
    }

    @Override
    void initControllers() {
   turnSelector=new DifficultyAdjuster(this);
            board=new CheckersBoard();
   }

   @Override
   void startMove(TMove m) {
      // The board is updated before the piece actor, and only the first actor found on the source
      // square is moved.
      board.applyMove(m,currentPlayer);		
       
       //Initiate animation
      for(int i=0;i<12;i++)
      if(pieces[currentPlayer][i].place==m.source)
      { CheckerPiece p=pieces[currentPlayer][i];
         p.place=m.dest;
         if(m.numStopPoints==0)
                p.moveTo(highlights[p.place].position,0.5f);
             else
                {movingPiece=p;  
                  animatedMove=m;
                  animStep=0;
                  animTimer=0;
                }
            return;
         }
       
   }

   //set click actions for the target squares of the selected piece
    @Override
    void highlightTargets() {
        
   // Each legal destination of the selected piece gets a listener that stores its move and
   // switches pendingAction to 1.
   for(int j=0; j<100; j++)
      for(TMove move:legalMoves)
     	if(move.source==selectedPiece.place&&move.dest==j)	 
    	{       
                // Each square with a legal move from the selected piece gets a highlight and its
                // own listener capturing that move.
                highlights[j].showHighlight();
                highlights[j].addListener(new ClickListener(){
        @Override
        public void clicked (InputEvent event, float x, float y){
                currentMove=move; 
            clearHighlights();
            pendingAction=1;
            selectedPiece.deselect();
        }});
               
            }
   }

    @Override
    void saveState(Preferences prefs){
        super.saveState(prefs);
        // Stored under the same key restoreState reads, with 0 as its default.
        prefs.putInteger("numMirror",mirrorMoves);
    
}

}
