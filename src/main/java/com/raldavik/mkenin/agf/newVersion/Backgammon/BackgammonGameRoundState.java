/*
 * Runs one backgammon round as a game state. It answers checker selections with legal target
 * places, applies moves whose id matches the game's waiting id, and passes the turn when the dice
 * are used up or no move remains. After each applied move it checks for a draw or a win, then ends
 * the turn, refreshes the movable checkers, or triggers the computer player in games that are not
 * human against human. SetPlayerHand switches turns and drops fresh dice; when neither player can
 * move, the game ends with 0 points each.
 */
package com.raldavik.mkenin.agf.newVersion.Backgammon;

import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class BackgammonGameRoundState extends GameState
{

	BackgammonGame _backgammonGame;
	protected final boolean _humanToHumanGame;
	BackgammonGameBoard _gameBoard;

	public BackgammonGameRoundState(BackgammonGame backgammonGame, boolean humanToHumanGame)
	{

		super(backgammonGame, GAME_STATE.GAME_ROUND);
		_backgammonGame = backgammonGame;
		_humanToHumanGame = humanToHumanGame;
		_gameBoard = backgammonGame.getBoard();
	}

	@Override
	public void start()
	{

		_backgammonGame.SendMessageToListeners(new NotifyMessage.EndMove());
		SetPlayerHand(_gameBoard.getFirstMovePlayer());

	}

	/**
	 * Selections on places 24 and 25 are ignored; any other selection asks the board for the
	 * current hand's legal places.
	 */
	private void OnCheckerActive(int id)
	{
		int plcId = _gameBoard.FindChecker(id);
		if (plcId > 23 && plcId < 26)
			return;
		_gameBoard.FindCanMovePlaces(id, _gameBoard.getPlayerHand());

	}

	@Override
	public void checkMessage(Object msg)
	{

		if (msg instanceof NotifyMessage.CheckerActive)
		{
			NotifyMessage.CheckerActive checker = (NotifyMessage.CheckerActive) msg;
			OnCheckerActive(checker.id);
		} else if (msg instanceof NotifyMessage.MoveChecker)
		{
			NotifyMessage.MoveChecker checker = (NotifyMessage.MoveChecker) msg;

			if (_backgammonGame.getWaitMoveID() == checker.moveID)
			{
				OnCheckerMove(checker);
			} else
			{
				// stale move: send the checker's current place back
				NotifyMessage.MoveChecker move = new NotifyMessage.MoveChecker(checker.checkerId, _gameBoard.getBoardPlaceFromCheckerId(checker.checkerId).getId(), checker.moveID);
				_backgammonGame.SendMessageToListeners(move);

			}

		}

	}

	/**
	 * The move is applied and broadcast before the finish check, so listeners receive the final
	 * move before the game-over message.
	 */
	protected void OnCheckerMove(NotifyMessage.MoveChecker checker)
	{

		int fromPlcId = FindChecker(checker.checkerId);

		_gameBoard.moveChecker(checker.checkerId, fromPlcId, checker.toPlaceId);
		_backgammonGame.SendMessageToListeners(checker);

		if (CheckFinishGame())
			return;

		if (!_gameBoard.getLastDices().canUse())
		{
			_backgammonGame.SendMessageToListeners(new NotifyMessage.EndMove());
			SetPlayerHand(_gameBoard.getPlayerHand() == 0 ? 1 : 0);
			return;
		}

		boolean haveMoves = _gameBoard.FindCanMoveCheckers(_gameBoard.getPlayerHand(), _backgammonGame.getWaitMoveID());

		if (!haveMoves)
		{

			_backgammonGame.SendMessageToListeners(new NotifyMessage.EndMove());
			SetPlayerHand(_gameBoard.getPlayerHand() == 0 ? 1 : 0);
			return;

		} else if (!_humanToHumanGame && _game.isNeedCompMove(_gameBoard.getPlayerHand()))
			_gameBoard.moveCompPlayer(_gameBoard.getPlayerHand(), _game.getWaitMoveID());

	}

	/**
	 * A draw is checked before a win. A draw ends with winner -1 and 0 points each, and a win
	 * sends each side's finished-checker count.
	 */
	protected boolean CheckFinishGame()
	{
		if (_gameBoard.isDrawGame(_gameBoard.getPlayerHand()))
		{
			_backgammonGame.OnGameOver(-1, new int[]{0, 0});
			return true;
		}

		if (_gameBoard.isPlayerWin(_gameBoard.getPlayerHand()))
		{
			_backgammonGame.OnGameOver(_gameBoard.getPlayerHand(), new int[]{_gameBoard.getNumFinishCheckers(0), _gameBoard.getNumFinishCheckers(1)});
			return true;
		}

		return false;
	}

	int FindChecker(int id)
	{
		return _gameBoard.FindChecker(id);
	}

	protected void SetPlayerHand(int player)
	{
		SetPlayerHand(player, 0);
	}

	/**
	 * haveNoMovesTimes counts passes in a row. The first player who cannot move hands over with a
	 * count of 1, and if the other player cannot move either, the game ends as a draw.
	 */
	protected void SetPlayerHand(int player, int haveNoMovesTimes)
	{
		if (!_gameBoard.isPlayerCanMove(player))
		{
			_backgammonGame.SendMessageToListeners(new NotifyMessage.EndMove());
			if (haveNoMovesTimes > 0)
			{
				//nobody can move (game over) return 0 0
				_backgammonGame.OnGameOver(-1, new int[]{ 0, 0 });
			} else
			{
				SetPlayerHand(player == 0 ? 1 : 0, haveNoMovesTimes + 1);
			}
			return;
		}

		// Kept so that if the new hand has no moves after the dice are dropped, the turn returns
		// to this player through a fresh call with the count back at 0.
		int prevMovePlayer= _gameBoard.getPlayerHand(); 
		_backgammonGame.SendMessageToListeners(new NotifyMessage.EndMove());
		_game.setPlayerHand(player);
		_gameBoard.DropDices();

		boolean haveMoves = _gameBoard.FindCanMoveCheckers(player, _game.getWaitMoveID());

		if (!haveMoves)
		{
			_backgammonGame.SendMessageToListeners(new NotifyMessage.EndMove());
	
			SetPlayerHand(prevMovePlayer);
			
			return;

		} else if (!_humanToHumanGame && _game.isNeedCompMove(player))
			_gameBoard.moveCompPlayer(player, _game.getWaitMoveID());

	}

}
