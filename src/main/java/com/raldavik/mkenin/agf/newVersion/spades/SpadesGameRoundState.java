/*
 * Runs the trick-taking phase of a round. start gives the turn to the board's first-move player.
 * checkMessage accepts a PlayerMove only from the player holding the turn and only with the move
 * ID the game waits for. Each accepted move puts the card on the table, is broadcast, and passes
 * the turn on. When all players have played, the table pack is dropped: the round ends if no cards
 * are left, otherwise the trick winner leads next.
 */
package com.raldavik.mkenin.agf.newVersion.spades;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.netmsg.NotifyMessage;

/**
 * Класс для проведения раунда.
 */
public class SpadesGameRoundState extends GameState
{
	/**
	 * Transient, so it is not serialized with the state; setGame restores it together with
	 * _gameBoard after the state is rebuilt.
	 */
	transient SpadesGame _spadesGame;
	SpadesGameBoard _gameBoard;

	public SpadesGameRoundState()
	{

	}

	public SpadesGameRoundState(SpadesGame game)
	{
		super(game, GAME_STATE.GAME_ROUND);
		_spadesGame = game;
		_gameBoard = game.getBoard();
	}
    
    @Override
    public void setGame(BaseGame game)
    {
        super.setGame(game);
        _spadesGame = (SpadesGame)game;
        _gameBoard = _spadesGame.getBoard();
    }

    @Override
    public void start()
    {
        setPlayerHand(_gameBoard.getFirstMovePlayer());
    }
	
	private void PlayerMove(NotifyMessage.PlayerMove peyerMeveMessage)
	{
		_gameBoard.MoveCardToTable(peyerMeveMessage.playerID, peyerMeveMessage.suit, peyerMeveMessage.power, peyerMeveMessage.declaration);
		_spadesGame.SendMessageToListeners(peyerMeveMessage);		
		onPlayerMove(peyerMeveMessage.playerID);
	}
	
	private void onPlayerMove(int playerID)
	{
		if(_gameBoard.isAllPlayersMove())			
		{		    
			DropTablePack();
		}
		else
		{
			// The turn passes to the next player the board does not report as lost.
			setPlayerHand(_gameBoard.GetNextPlayerNotLost(playerID));
		}
	}
		
	public void DropTablePack()
	{
		_gameBoard.DropTablePack();
		if (_gameBoard.noCardsToPlay())
		{
		    _gameBoard.SendShowTakeCards();
		    _spadesGame.RoundOver();
		}
		else
		{
		    _spadesGame.SendMessageToListeners(new NotifyMessage.EndDealCardInGame());
		    setPlayerHand(_gameBoard.getTableWinPlayer());						
		}
	}

	@Override
	public void checkMessage(Object message)
	{        
		if (message instanceof NotifyMessage.PlayerMove)
		{
			NotifyMessage.PlayerMove peyerMeveMessage = (NotifyMessage.PlayerMove) message;
            
            // Both checks must pass: the sender holds the turn and the message carries the awaited
            // move ID, so a repeated or stale move is rejected.
            if (_gameBoard.getPlayerHand() == peyerMeveMessage.playerID && 
                _spadesGame.getWaitMoveID() == peyerMeveMessage.moveID)
            {
                // Incremented before the move is applied, so a second message with the same ID
                // fails the check above.
                _spadesGame.incrementMoveID();                
                PlayerMove(peyerMeveMessage);
            }
            else
            {                
                // A rejected move triggers a GetLoadGameParameters request for the sender through
                // the game's CheckMessage.
                _spadesGame.CheckMessage(new NotifyMessage.GetLoadGameParameters(peyerMeveMessage.playerID));
                System.err.println("HAND ERROR");                
            }
		}

	}

    @Override
    public void sendParameters(int playerID)
    {        
        // Broadcast to all listeners before the base parameters are sent to playerID.
        _spadesGame.SendMessageToListeners(new NotifyMessage.SetTrumpSuit(0, 0));
        super.sendParameters(playerID);
    }
}
