/*
 * Picks a move for a computer-controlled backgammon player by scoring each legal pair of checker
 * and target place, then sending the best pair to the game. Move gets the movable checkers and
 * each checker's legal places from the board. It scores each pair with CalculateMoveRateShort when
 * the agreed talvotixType is above 0, or with CalculateMoveRate otherwise. CalculateMoveRate
 * starts from the per-place tables filled by InitPlaceRates and adjusts them by the neighbouring
 * stacks, while CalculateMoveRateShort builds its score from whole-number bonuses. The game and
 * board references are set in the constructor and set again in reconstruct.
 */
package com.raldavik.mkenin.agf.newVersion.Backgammon;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.Player;
import com.raldavik.mkenin.netmsg.NotifyMessage;

import java.util.Random;

public class BackgammonCompPlayer extends Player
{

	private BackgammonGameBoard _board;

	public BackgammonCompPlayer()
	{

	}

	/**
	 * Base score for each target place id: placesRate is used in the normal phase and
	 * placesRateMiddele in the middle game. Both hold 24 entries (ids 0 to 23) and are filled by
	 * InitPlaceRates.
	 */
	float[] placesRate;
	float[] placesRateMiddele;

	int mindLevel = 1;

	/**
	 * Tuning weights used by CalculateMoveRate; a weight raises or lowers the score depending on
	 * its sign and on whether it is added or subtracted.
	 */
	float HeadTakeMul = 0.05f;
	float HeadTakeAdd = 1;
	float MakeTower = -0.2f;
	float Pair = 0.2f;
	float PairEnd = 0.05f;
	float movInHomeEndGame = -0.9f;
	float Hole = -0.015f;

	/**
	 * Move prefers higher scores. The middle game is detected when places 0 and 12 each hold fewer
	 * than 3 checkers and the opponent has at least one checker in home; that flag picks the rate
	 * table and switches several of the bonuses below.
	 */
	float CalculateMoveRate(Checker ch, BoardPlace plc)
	{
		// Two-player assumption: the opponent is whichever of 0 and 1 is not the current hand.
		int opponentWaitMoveId = _board.getPlayerHand() == 0 ? 1 : 0;

		// Short-circuits with a fixed 150 once the moving hand's home count is 15 and the target
		// id is beyond 23.
		if (_board.getNumCheckersInHome(_board.getPlayerHand()) == 15 && plc.getId() > 23)
			return 150;

		boolean midleGame = _board.getNumCheckersInPlace(0) < 3 && _board.getNumCheckersInPlace(12) < 3 && _board.getNumCheckersInHome(opponentWaitMoveId) > 0;

		float rate = midleGame ? placesRateMiddele[plc.getId()] : placesRate[plc.getId()];
		// While place 0 still holds checkers, each empty target below 7 gains 0.1 per checker
		// there; for example, 4 checkers on place 0 add 0.4.
		int headRedCheckers = _board.getNumCheckersInPlace(0);
		if (headRedCheckers > 0)
		{
			if (_board.getNumCheckersInPlace(plc.getId()) == 0 && plc.getId() < 7)
			{
				rate += headRedCheckers * 0.1f;
			}
		}

		// Moving from place 0 adds HeadTakeMul (0.05) per checker still on place 0. Moving off any
		// other place that holds more than one checker subtracts MakeTower, and since MakeTower is
		// -0.2 this adds 0.2.
		if (ch.getBoardPlace().getId() == 0)
		{
			if (headRedCheckers > 0)
			{
				rate += HeadTakeMul * headRedCheckers;
			}
		} else
		{
			if (_board.getNumCheckersInPlace(ch.getBoardPlace().getId()) > 1)
			{
				rate -= MakeTower;
			}
		}

		// During the middle game, leaving a place above 17 adds movInHomeEndGame, which lowers the
		// score by 0.9.
		if (ch.getBoardPlace().getId() > 17)
		{
			if (midleGame)
			{
				rate += movInHomeEndGame;
			}
		}
		// Each checker already on the target adds MakeTower, so landing on a stack of 3 costs 0.6.
		if (plc.getNumCheckers() > 0)
		{
			rate += MakeTower * plc.getNumCheckers();
		}

		// In the middle game, leaving places 1 to 6 gains Pair*1.3 (0.26) for each neighbour that
		// is empty or holds the other colour, up to 0.52.
		if (midleGame && ch.getBoardPlace().getId() > 0 && ch.getBoardPlace().getId() < 7)
		{

			if (_board.getNumCheckersInPlace(ch.getBoardPlace().getId() - 1) == 0)
			{
				rate += Pair * 1.3f;
			} else if (_board.getBoardPlaceCheckerColor(ch.getBoardPlace().getId() - 1) != ch.getColor())
			{
				rate += Pair * 1.3f;
			}

			if (_board.getNumCheckersInPlace(ch.getBoardPlace().getId() + 1) == 0)
			{
				rate += Pair * 1.3f;
			} else if (_board.getBoardPlaceCheckerColor(ch.getBoardPlace().getId() + 1) != ch.getColor())
			{
				rate += Pair * 1.3f;
			}

		}

		// An empty target gains Pair (0.2) for each neighbour holding this colour, or PairEnd
		// (0.05) in the middle game, when the middle game skips targets 12 to 17. The id > 0 test
		// keeps place 0 from checking id -1, and from 23 or above only the lower neighbour is
		// checked.
		if (_board.getNumCheckersInPlace(plc.getId()) == 0)
		{
			if (!midleGame || plc.getId() > 17 || plc.getId() < 12)
			{
				if (plc.getId() < 23)
				{
					if (plc.getId() > 0 && _board.getNumCheckersInPlace(plc.getId() - 1) > 0)
					{
						if (_board.getBoardPlaceCheckerColor(plc.getId() - 1) == ch.getColor())
							rate += midleGame ? PairEnd : Pair;
					}
					if (_board.getNumCheckersInPlace(plc.getId() + 1) > 0)
					{
						if (_board.getBoardPlaceCheckerColor(plc.getId() + 1) == ch.getColor())
							rate += midleGame ? PairEnd : Pair;
					}
				} else
				{
					if (_board.getNumCheckersInPlace(plc.getId() - 1) > 0)
					{
						if (_board.getBoardPlaceCheckerColor(plc.getId() - 1) == ch.getColor())
							rate += midleGame ? PairEnd : Pair;
					}
				}
			}
		}

		// When the moving checker stands alone on places 1 to 22, each occupied neighbour adds
		// Hole (-0.015). Another -0.015 is added when both neighbours hold the other colour. In
		// the middle game this is skipped for places 12 to 17.
		if (ch.getBoardPlace().getId() < 23 && ch.getBoardPlace().getId() > 0)
		{
			if (_board.getNumCheckersInPlace(ch.getBoardPlace().getId()) == 1)
			{
				if (!midleGame || ch.getBoardPlace().getId() > 17 || ch.getBoardPlace().getId() < 12)
				{
					int closeEnemys = 0;
					if (_board.getNumCheckersInPlace(ch.getBoardPlace().getId() - 1) > 0)
					{
						rate += Hole;
						if (_board.getBoardPlaceCheckerColor(ch.getBoardPlace().getId() - 1) != ch.getColor())
							++closeEnemys;
					}
					if (_board.getNumCheckersInPlace(ch.getBoardPlace().getId() + 1) > 0)
					{
						rate += Hole;
						if (_board.getBoardPlaceCheckerColor(ch.getBoardPlace().getId() + 1) != ch.getColor())
							++closeEnemys;
					}
					if (closeEnemys == 2)
						rate += Hole;
				}
			}
		}

		return rate;

	}

	void InitPlaceRatesHomePlaces(int startIdx)
	{

	}

	/**
	 * Scores for the short variants (talvotixType > 0); the bonuses below are whole numbers, unlike
	 * CalculateMoveRate.
	 */
	float CalculateMoveRateShort(Checker ch, BoardPlace plc)
	{
		int opponentWaitMoveId = _board.getPlayerHand() == 0 ? 1 : 0;

		if (_board.getNumCheckersInHome(_board.getPlayerHand()) == 15 && plc.getId() > 23)
			return 150;

		// Under talvotixType 2, special cases around places 11 and 12 return fixed scores that
		// override all positional scoring.
		if (_backgammonGame.getTalvotixAgreed().talvotixType == 2 && plc.getId() == 12 && plc.getNumCheckers() == 1)
			return 300;

		if (_backgammonGame.getTalvotixAgreed().talvotixType == 2 && _board.getPlayerHand() == 1 && plc.getId() == 11 && _board.getBoardPlace(12).getNumCheckers() > 1
			&& _board.getBoardPlaceCheckerColor(12) != ch.getColor()
				&& _board.getBoardPlaceCheckerColorDown(12) == ch.getColor())
			return 300;
		if (_backgammonGame.getTalvotixAgreed().talvotixType == 2 && plc.getId() == 11 && ch.getBoardPlace().getNumCheckers() == 1)
			return 200;

		// When the opponent has more than 10 checkers in home, the per-place step rises from 2 to
		// 5.
		boolean jobFull = _board.getNumCheckersInHome(opponentWaitMoveId) > 10;
		float troShoRate = jobFull ? 5 : 2;

		float rate = 0;
		// Targets 18 to 23 score (id - 18) * step and targets 0 to 11 score (id + 7) * step, so 11
		// outranks 23: with step 2, place 11 gives 36 and place 23 gives 10. Places 12 to 17 get
		// no positional part.
		if (plc.getId() < 24 && plc.getId() > 17)
		{
			rate += (plc.getId() - 18) * troShoRate;
		} else if (plc.getId() >= 0 && plc.getId() < 12)
		{
			rate += (plc.getId() + 7) * troShoRate;
		}

		// An occupied target adds 3, and a target with exactly one checker adds 4 more, so 7 in
		// total.
		if (plc.getNumCheckers() > 0)
		{
			rate += 3;
		}
		if (plc.getNumCheckers() == 1)
		{
			rate += 4;
		}

		if (_backgammonGame.getTalvotixAgreed().talvotixType == 2 && plc.getNumCheckers() == 1 && _board.getBoardPlaceCheckerColor(plc.getId()) != ch.getColor())
			rate += 6;
		if (_backgammonGame.getTalvotixAgreed().talvotixType == 2 && plc.getId() == 11 && ch.getBoardPlace().getNumCheckers() > 2)
			rate += 2;

		// Leaving a place that holds exactly 2 checkers costs 8; leaving a lone checker adds 3.
		if (ch.getBoardPlace().getNumCheckers() == 2)
		{
			rate -= 8;
		}
		if (ch.getBoardPlace().getNumCheckers() == 1)
		{
			rate += 3;
		}
		// Under type 2, leaving a stack whose getBoardPlaceCheckerColorDown colour differs from
		// the moving checker's colour costs 12.
		if (_backgammonGame.getTalvotixAgreed().talvotixType == 2 && ch.getBoardPlace().getNumCheckers() > 1 && _board.getBoardPlaceCheckerColorDown(ch.getBoardPlace().getId()) != ch.getColor())
			rate -= 12;

		return rate;

	}

	/**
	 * Index i of each table is place id i, while the inline comments count places from 1. Only the
	 * constructor calls this, so reconstruct keeps the existing tables.
	 */
	void InitPlaceRates()
	{
		placesRate = new float[]{0,
				1, 1.05f, 1.1f, 1.15f, 1.20f, 1.25f, .2f,
				.2f, .3f, .4f, 0, .5f,
				1, 1.6f, 1.7f, 2.0f, 2.0f, 0,
				0, 0, 0, 0, 0

		};
		placesRateMiddele = new float[]{
				// 1,2,3,4,5,6
				-.2f, -.2f, -.1f, -.1f, -.1f, -.1f,
				// 7,8,9,10,11,12
				.3f, .4f, .5f, .6f, .7f, .8f,
				// 13,14,15,16,17,18
				0, 0, 0, 0, 0, 0,
				// 19,20,21,22,23,24
				.005f, .01f, .015f, .02f, .025f, .03f,

		};
	}

	@Override
	public void Move(int moveId)
	{
		NotifyMessage.CanMoveCheckers can = _backgammonGame.getBoard().getCanMoveCheckersList();
		if (can.checkerId == null)
			return;

		// At mind level 0, the first movable checker is sent to its first legal place without
		// scoring.
		if (_mindLevel == 0)
		{
			NotifyMessage.CanMovePlaces canPl = _backgammonGame.getBoard().GetCanMovePlaces(can.checkerId[0], getPlayerID());
			if (canPl.placeId != null)
				SendMessageToGame(new NotifyMessage.MoveChecker(can.checkerId[0], canPl.placeId[0], moveId));
			return;
		} else if (can.checkerId.length > 0)
		{
			Checker fnCh = null;
			BoardPlace fnPls = null;
			// Ties are broken by a coin flip. The fnCh == null test makes the first pair win even
			// when every score is at or below 0.
			float bestmoverate = 0;
			for (int i = 0; i < can.checkerId.length; ++i)
			{

				// An empty source place or a null place list stops the method without sending any
				// move.
				if (_board.getBoardPlaceFromCheckerId(can.checkerId[i]).getNumCheckers() == 0)
					return; // ошибка
				Checker curCh = _board.getBoardPlaceFromCheckerId(can.checkerId[i]).peekChecker();
				NotifyMessage.CanMovePlaces canPl = _backgammonGame.getBoard().GetCanMovePlaces(curCh.getId(), getPlayerID());
				if (canPl.placeId == null)
					return;// ошибка
				for (int j = 0; j < canPl.placeId.length; ++j)
				{
					BoardPlace curPlc = _board.FindBoardPlace(canPl.placeId[j]);

					float moverate = 0;
					if (_backgammonGame.getTalvotixAgreed().talvotixType > 0)
					{
						moverate = CalculateMoveRateShort(curCh, curPlc);
					} else
						moverate = CalculateMoveRate(curCh, curPlc);
					if (moverate > bestmoverate || (moverate == bestmoverate && new Random().nextBoolean()) || fnCh == null)
					{
						bestmoverate = moverate;
						fnCh = curCh;
						fnPls = curPlc;
					}

				}
			}
			if (fnCh != null && fnPls != null)
			{
				_backgammonGame.getBoard().GetCanMovePlaces(fnCh.getId(), getPlayerID());
				SendMessageToGame(new NotifyMessage.MoveChecker(fnCh.getId(), fnPls.getId(), moveId));
			} else
			{
				NotifyMessage.CanMovePlaces canPl = _backgammonGame.getBoard().GetCanMovePlaces(can.checkerId[0], getPlayerID());
				SendMessageToGame(new NotifyMessage.MoveChecker(can.checkerId[0], canPl.placeId[0], moveId));
			}

		}

	}

	/**
	 * The game must be a BackgammonGame, because it is cast here; the score tables are built once
	 * at construction.
	 */
	public BackgammonCompPlayer(BaseGame game, int id)
	{
		super(game, id);
		_backgammonGame = (BackgammonGame) game;
		_board = _backgammonGame.getBoard();

		InitPlaceRates();

	}

	private BackgammonGame _backgammonGame;

	/**
	 * Rebinds the game and board after a restore, using the same casts as the constructor.
	 */
	@Override
	public void reconstruct(BaseGame game, GameBoard gameBoard)
	{
		super.reconstruct(game, gameBoard);
		_backgammonGame = (BackgammonGame) game;
		_board = _backgammonGame.getBoard();
	}
}
