/*
 * Runs trick play in the GAME_ROUND state. checkMessage accepts a PlayerMove only from the player
 * holding the hand and only with the awaited move ID. It then puts the card on the board,
 * broadcasts the move and passes the hand on. Once every player has played, the table pack is
 * dropped, and either the round ends or the trick winner leads. Rejected moves make the game
 * resend its state to the sender.
 */
package com.raldavik.mkenin.agf.newVersion.king;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class KingGameRoundState extends GameState
{
    KingGameBoard _gameBoard;
    /**
     * Skipped by serialization, so setGame has to restore it along with _gameBoard.
     */
    transient KingGame _kingGame;

    /**
     * The board is updated before the broadcast, and the turn advances only after both.
     */
    private void PlayerMove(NotifyMessage.PlayerMove pm)
    {
        _gameBoard.MoveCardToTable(pm.playerID, pm.suit,pm.power,pm.declaration);
        _kingGame.SendMessageToListeners(pm);
        onPlayerMove(pm.playerID);
    }

    private void onPlayerMove(int playerID)
    {
        if(_gameBoard.isAllPlayersMove())
        {
            DropTablePack();
        }
        else
        {
            // Skips players the board reports as lost.
            setPlayerHand(_gameBoard.GetNextPlayerNotLost(playerID));
        }
    }

    public void DropTablePack()
    {
    	// The round manager is passed in so the board can settle the trick under the current
    	// round's rules.
    	_gameBoard.dropTablePack (_kingGame.getKingRoundManager());
        if (_gameBoard.isRoundOver (_kingGame.getCurrentRoundType ()))
        {
            // The taken cards are shown before RoundOver switches the game away from this state.
            _gameBoard.SendShowTakeCards ();
            _kingGame.RoundOver ();
        }
        else
        {
        	setPlayerHand (_gameBoard.getTableWinPlayer ());
        }
    }

    @Override
    public void checkMessage(Object object) {
        if (object instanceof NotifyMessage.PlayerMove)
        {
            NotifyMessage.PlayerMove pl=(NotifyMessage.PlayerMove)object;
            // Both checks must pass, so a repeated or stale message carrying an old moveID is
            // rejected even from the right player.
            if(_gameBoard.getPlayerHand()==pl.playerID && _kingGame.getWaitMoveID()==pl.moveID)
            {
            	// Incremented before the move is applied, so an identical message arriving later
            	// fails the ID check.
            	_kingGame.incrementMoveID ();
                PlayerMove(pl);
            }
            else
            {
            	_kingGame.CheckMessage (new NotifyMessage.GetLoadGameParameters (pl.playerID));
            	System.err.println ("HAND ERROR");
            }
        }
    }

    public KingGameRoundState(KingGame kingGame1)
    {
        super(kingGame1, GAME_STATE.GAME_ROUND);
        _kingGame=kingGame1;
        _gameBoard=kingGame1.getBoard();
    }

    /**
     * Leaves both fields null until setGame is called.
     */
    public KingGameRoundState()
    {

    }

    @Override
    public void sendParameters(int playerID) {
        super.sendParameters(playerID);
        // The trump is resent only when one is set (above -1), and it goes to all listeners.
        if(_gameBoard.getTrumpSuit()>-1)
        {
        	_kingGame.SendMessageToListeners(new NotifyMessage.SetTrumpSuit(_gameBoard.getTrumpSuitPlayer(),_gameBoard.getTrumpSuit()));
        }
    }

    @Override
    public void setGame(BaseGame g)
    {
    	super.setGame(g);
        _kingGame=(KingGame)g;
        _gameBoard=_kingGame.getBoard();
    }

    @Override
    public void start()
    {
        setPlayerHand(_gameBoard.getFirstMovePlayer());
    }
}
