/*
 * Runs the bidding phase of a spades round. start gives the turn to the board's first-move player,
 * and checkMessage accepts a bet only from the seat to move with the expected move ID. Each
 * accepted bet is broadcast, stored on the board and passed to the next seat; once the dealer has
 * bid, the trump is fixed and the game switches to GAME_ROUND.
 */
package com.raldavik.mkenin.agf.newVersion.spades;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class SpadesFirstBetState extends GameState {

	SpadesGameBoard _gameBoard;
	transient SpadesGame _spadesGame;

	public SpadesFirstBetState(SpadesGame game, GAME_STATE gameState)
	{
		super(game, gameState);
		_spadesGame = game;
		_gameBoard = _spadesGame.getBoard();

	}

    /**
     * Leaves the game and board unset, so setGame must run before any message is handled.
     */
    public SpadesFirstBetState()
    {

    }

    public SpadesFirstBetState(SpadesGame game)
	{
			this(game, GAME_STATE.FIRST_BET);
	}

	private void PlayerBet(NotifyMessage.PlayerBet playerBet) {
		_spadesGame.SendMessageToListeners(playerBet);
		_gameBoard.playerBet(_gameBoard.getPlayerHand(), playerBet.bet);
		// Checked after the bet is stored, so the dealer's own bet is the last one taken.
		if(_gameBoard.isContinueBetRound())
			setPlayerHand(_gameBoard.GetNextPlayer(_gameBoard.getPlayerHand()));
		else
			OnEndBets();
	}

	public void OnEndBets() {
		_gameBoard.onFinishBetRound();
		_game.setState(GAME_STATE.GAME_ROUND, BaseGame.RUN_STATE_TYPE.START);
	}

	@Override
	public void checkMessage(Object message) {
		if(message instanceof NotifyMessage.PlayerBet)
		{
			NotifyMessage.PlayerBet playerCardWaitIn = (NotifyMessage.PlayerBet)message;
			if((_gameBoard.getPlayerHand() == playerCardWaitIn.playerID) &&
					(_spadesGame.getWaitMoveID() == playerCardWaitIn.moveID))
			{
				// The ID is advanced before the bet is handled, so a repeat of the same message
				// carries a stale ID and is rejected.
				_spadesGame.incrementMoveID();
				PlayerBet(playerCardWaitIn);
			}
			else
			{
				// A bet out of turn or with a stale move ID makes the game resend its load
				// parameters to that player.
				_spadesGame.CheckMessage(new NotifyMessage.GetLoadGameParameters(playerCardWaitIn.playerID));
				System.err.println("HAND ERROR");
			}
		}
	}

	@Override
	public void setGame(BaseGame game) {
		super.setGame(game);

		_spadesGame = (SpadesGame)game;
		_gameBoard = _spadesGame.getBoard();
	}

	@Override
	public void start() {
		setPlayerHand(_gameBoard.getFirstMovePlayer());
	}

}
