/*
 * Runs one match of the Furt card game. It registers the state objects that drive the match, turns
 * each finished round into points, adds those points to the board's totals and declares a winner
 * once a total reaches _winPoints. Otherwise it starts a new round. In the 2x2 mode, seats 2 and 3
 * are folded onto teams 0 and 1 by adding seat t and seat t+2. A quit, or a surrender in the
 * two-player mode, ends the round with the full remaining score going to the other player.
 * _winPoints is saved and loaded alongside the base game state.
 */
package com.raldavik.mkenin.agf.newVersion.furt;

import com.badlogic.gdx.Preferences;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.FurtAgreed;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameOverState;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.agf.newVersion.StartGameState;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class FurtGame extends BaseGame{
   static final long serialVersionUID = -6637430269977143556L;
   private FurtAgreed _furtAgreed;
   /**
    * Target total taken from the agreed needPoints; the game ends when a team reaches it.
    */
   public int _winPoints;
   public FurtGame(){
   }
   @Override
   public void initNewGame(BaseAgreed agr, int mindLevel){
      // The agreement and the target are stored before the base initialisation runs, and the
      // computer players' mind level is set afterwards, once the board exists.
      _furtAgreed = (FurtAgreed) agr;
      _winPoints = _furtAgreed.needPoints;
      super.InitNewGame(new FurtPartCreator(this, _messageManager, agr));
      getBoard().setCompPlayersMindLevel(mindLevel);
   }
   FurtAgreed getFurtAgreed(){ return _furtAgreed;}
   @Override
   protected void InitGameStates() {
      // One round-state instance is shared: it is registered under START_ROUND and also handed to
      // StartGameState.
      FurtStartRoundState roundState = new FurtStartRoundState(this, _gameInitiator);
      addState(GAME_STATE.START_GAME, new StartGameState(this, _gameInitiator, roundState));
      addState(GAME_STATE.START_ROUND, roundState);
      addState(GAME_STATE.GAME_ROUND, new FurtGameRoundState(this));
      addState(GAME_STATE.TAKE_CARDS, new FurtTakeCardsState(this));
      addState(GAME_STATE.GAME_OVER, new GameOverState(this));
   }
   private int[] CalcRoundPoints() {
      // One point each goes to the players recorded for the queen, the two and the best take.
      // Winning more than 26 cards adds 2 and returns at once, so the 26-card ties are skipped.
      // Example: player 0 holds 28 cards and the queen flag, giving {3, 0}. With 26 cards each,
      // both get 1. Only indexes 0 and 1 receive card-count points.
      int[] roundPoints = new int[_gameBoard.getNumPlayers()];
      if (getBoard().getPlayerTakeQueenTref() >= 0){
         roundPoints[getBoard().getPlayerTakeQueenTref()]++;
      }
      if (getBoard().getPlayerTakeTwoTref() >= 0){
         roundPoints[getBoard().getPlayerTakeTwoTref()]++;
      }
      if (getBoard().getPlayerBestTakeQueenTref() >= 0){
         roundPoints[getBoard().getPlayerBestTakeQueenTref()]++;
      }
      if (getBoard().getNumWinCards(0) > 26) {
         roundPoints[0] = roundPoints[0] + 2;
         return roundPoints;
      }
      if (getBoard().getNumWinCards(1) > 26){
         roundPoints[1] = roundPoints[1] + 2;
         return roundPoints;
      }
      if (getBoard().getNumWinCards(0) == 26){
         roundPoints[0]++;
      }
      if (getBoard().getNumWinCards(1) == 26){
         roundPoints[1]++;
      }         
      return roundPoints;
   }
   public int getCardPoints(int power){
      return getBoard().getCardPoints(power);
   }
   int getGamePoints(int playerID){
      if (_gameBoard.isGame2x2()){
         // Seats fold onto teams: seat 3 gives teemID 1, which sums the points of seats 1 and 3.
         int teemID = playerID > 1 ? playerID - 2 : playerID;
         return _gameBoard.getPoints(teemID) + _gameBoard.getPoints(teemID + 2);
      }
      return _gameBoard.getPoints(playerID);
   }
   int getRoundPoints(int playerID) {
      if (_gameBoard.isGame2x2()){
         int teemID = playerID > 1 ? playerID - 2 : playerID;
         return _gameBoard.getRoundPoints(teemID) + _gameBoard.getRoundPoints(teemID + 2);
      }
      return _gameBoard.getRoundPoints(playerID);         
   }
   int getNumWinCards(int playerID){
      // teemID is computed in both modes but only used in 2x2; otherwise the seat's own pile is
      // counted.
      int teemID = playerID > 1 ? playerID - 2 : playerID;
      if (_gameBoard.isGame2x2()){
         return getBoard().getNumWinCards(teemID) + getBoard().getNumWinCards(teemID + 2);
      }
      return getBoard().getNumWinCards(playerID);
   }
   @Override
   protected void SendLoadGameParameters(int playerHand){
      getBoard().SendLoadGameParameters(playerHand, _currentGameState, getWaitMoveID());
   }
   FurtGameBoard getBoard() {
      return (FurtGameBoard) _gameBoard;
   }
   @Override
   protected void PlayerQuit(int playerHand) {
      GameState state = _currentGameState;
      // A quit counts as a full round loss in any state except game over; a null state ignores the
      // quit.
      if (state != null && state.getStateCode() != GAME_STATE.GAME_OVER){
         RoundFullLost(playerHand);
      }
   }
   @Override
   protected void OnPlayerSurrender(NotifyMessage.PlayerSurrender msg) {
      if (getBoard().isGame2x2()){
         super.OnPlayerSurrender(msg);
      } else {
         // Outside 2x2 the surrender is broadcast before the round is scored, so listeners see it
         // first.
         SendMessageToListeners(msg);
         RoundFullLost(msg.playerID);
      }
   }
   void RoundFullLost(int playerID){
      // Gives the other seat exactly the points it lacks and the quitter nothing, for example
      // _winPoints 11 with the opponent on 7 gives {0, 4} when seat 1 quits. Assumes seats 0 and
      // 1, since the array has two slots.
      int anotherPlayerID = playerID == 0 ? 1 : 0;
      int[] roundResultPoints = new int[2];
      roundResultPoints[anotherPlayerID] = _winPoints - _gameBoard.getPoints(anotherPlayerID);
      RoundOver(roundResultPoints);
   }
   void AutoMove(int playerHand, NotifyMessage.PlayerMove move) {
      // The acting hand is set before the state checks the move, so the move is processed as
      // coming from that hand.
      _gameBoard.setPlayerHand(playerHand);
      GameState state = _currentGameState;
      if (state != null) {
         state.checkMessage(move);
      }
   }
   @Override
   protected void RoundOver() {
      RoundOver(CalcRoundPoints());
   }
   protected void RoundOver(int roundResultPoints[]){
      // Only indexes 0 and 1 are added to the board, while team totals are read for as many
      // entries as the array holds. The RoundOver message is broadcast whether or not the game
      // ended, but a new round starts only when there is no winner.
      setRoundOver();
      NotifyMessage.RoundOver roundOverMsg = new NotifyMessage.RoundOver();
      roundOverMsg.roundResultPoints = roundResultPoints;
      for (int i = 0; i < 2; i++) {
         _gameBoard.addPoints(i, roundResultPoints[i]);
      }
      roundOverMsg.gamePoints = GetTeemsGamePoints(roundResultPoints.length);
      int winnerID = GetWinTeem(roundOverMsg.gamePoints);
      if (winnerID >= 0){
         roundOverMsg.playerID = winnerID;
         OnGameOver(winnerID, roundOverMsg.gamePoints);
      } else {
         SendRoundOverToListener(roundOverMsg.roundResultPoints, roundOverMsg.gamePoints);
      }
      SendMessageToListeners(roundOverMsg);
      if (winnerID < 0){
         InitNewRound();
      }
   }
   private int[] GetTeemsGamePoints(int numTeems) {
      int[] points = new int[numTeems];
      for (int i = 0; i < numTeems; i++) {
         points[i] = getGamePoints(i);
      }
      return points;
   }
   private int GetWinTeem(int[] teemsGamePoints) {
      // Equal totals never produce a winner, even above the target. Example with target 11: 12 vs
      // 11 gives 0, 11 vs 11 gives -1, 10 vs 9 gives -1.
      int teem1Points = teemsGamePoints[0];
      int teem2Points = teemsGamePoints[1];
      if (teem1Points == teem2Points) return -1;
      int needPoints = _winPoints;
      if (teem1Points >= needPoints){
         if (teem2Points >= needPoints){
            return teem1Points > teem2Points ? 0 : 1;
         }
         return 0;
      }
      if (teem2Points >= needPoints){
         return 1;
      }
      return -1;
   }
   protected void OnGameOver(int winnerID, int[] totalPoints){
      setState(GAME_STATE.GAME_OVER, BaseGame.RUN_STATE_TYPE.START);
      LogMessage("Game Over: winner - ", winnerID);
      SendWinnerToListener(winnerID, totalPoints);
   }
   @Override
   protected void CheckMessage(Object msg) {
      // While cards are being taken, a computer move in an internet game is replaced by a
      // PlayerMoveMulti for the same player, carrying 0 and the current wait id. Every other
      // message goes to the base handler unchanged.
      if ((msg instanceof NotifyMessage.MoveCompPlayer) && _currentGameState
            .getStateCode() == GAME_STATE.TAKE_CARDS) {
         NotifyMessage.MoveCompPlayer moveCompPlayer =
               (NotifyMessage.MoveCompPlayer) msg;
         if (moveCompPlayer.internetGame) {
            NotifyMessage.PlayerMoveMulti moveMulti
                  = new NotifyMessage.PlayerMoveMulti(moveCompPlayer.playerID, 0, getWaitMoveID());
            super.CheckMessage(moveMulti);
            return;
         }
      }
      super.CheckMessage(msg);
   }
   
   @Override
   public void setPlayerHand(int hand) {
      super.setPlayerHand(hand);
   }
   @Override
   public void reconstruct() {
      super.reconstruct();
      // The board is passed to itself so it can restore its own typed references after the base
      // game has reconstructed.
      getBoard().reconstruct(this, getBoard());
   }
   public FurtGame(boolean isServer, int playerHand){
      super(isServer, playerHand);
   }
   @Override
   public boolean load(Preferences preferences) {
      if (!super.load(preferences)) return false;
      
      // Defaults to 1 when missing. The agreement is then read from the board, which super.load
      // must already have filled.
      _winPoints = preferences.getInteger("_winPoints",1);
      _furtAgreed = (FurtAgreed) _gameBoard._agreed;
      return true;
   }
   @Override
   public void save(Preferences preferences) {
      super.save(preferences);
      preferences.putInteger("_winPoints", _winPoints);
   }

}
