/*
 * Runs the card play of a bridge deal. Incoming PlayerMove messages are accepted only from the
 * seat on hand with the awaited move id. Each accepted move goes onto the board and is relayed to
 * listeners, and then either the hand passes to the next seat or, once all four cards are down,
 * the trick is resolved. After the last trick every seat's taken cards are shown and the round
 * ends; otherwise the trick winner leads next.
 */
package com.raldavik.mkenin.agf.newVersion.bridge;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class BridgeGameRoundState extends GameState {
    /**
     * Not serialized; setGame sets it again together with _gameBoard.
     */
    transient BridgeGame        _bridgeGame;
    BridgeGameBoard _gameBoard;
    public BridgeGameRoundState() {
    }
    private void PlayerMove(NotifyMessage.PlayerMove move){
        _gameBoard.MoveCardToTable(move.playerID, move.suit, move.power,move.declaration);
        _bridgeGame.SendMessageToListeners(move);
        onPlayerMove(move.playerID);
    }
    private void onPlayerMove(int playerID){
        if(_gameBoard.isAllPlayersMove()) {
            DropTablePack();
        }else
            setPlayerHand(_gameBoard.GetNextPlayerNotLost(playerID));
    }


    public void DropTablePack(){
        _gameBoard.DropTablePack();
        if(_gameBoard.noCardsToPlay()){
            _gameBoard.SendShowTakeCards();
            _bridgeGame.RoundOver();
        } else {
            _bridgeGame.SendMessageToListeners(new NotifyMessage.EndDealCardInGame());
            setPlayerHand(_gameBoard.getTableWinPlayer());
        }
    }

    @Override
    public void checkMessage(Object message) {
        if(message instanceof NotifyMessage.PlayerMove) {
            NotifyMessage.PlayerMove mess=(NotifyMessage.PlayerMove)message;
            // A move from another seat or with a stale move id is not played; a load-parameters
            // request for that player goes to the game instead.
            if (_gameBoard.getPlayerHand() == mess.playerID&&_bridgeGame.getWaitMoveID()==mess.moveID){
                _bridgeGame.incrementMoveID();
                PlayerMove(mess);
            }else {
                _bridgeGame.CheckMessage(new NotifyMessage.GetLoadGameParameters(mess.playerID));
                System.err.println("HAND ERROR");
            }
        }
    }
    @Override
    public void sendParameters(int idListener) {
        // Trump and declarer are sent before the base parameters.
        _bridgeGame.SendMessageToListeners(new NotifyMessage.SetTrumpSuit(_gameBoard.getBetWinner(), _gameBoard.getTrumpSuit()));
        super.sendParameters(idListener);
    }

    public BridgeGameRoundState(BridgeGame game){
        super(game, GAME_STATE.GAME_ROUND);
        _bridgeGame=game;
        _gameBoard = game.getBoard();
    }

    @Override
    public void setGame(BaseGame game) {
        super.setGame(game);
        _bridgeGame=(BridgeGame) game;
        _gameBoard = _bridgeGame.getBoard();
    }

    @Override
    public void start() {
        setPlayerHand(_gameBoard.getFirstMovePlayer());
    }
}
