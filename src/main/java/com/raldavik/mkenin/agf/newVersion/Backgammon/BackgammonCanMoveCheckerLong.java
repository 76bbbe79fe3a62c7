/*
 * Works out legal moves for the long game: which checkers the last roll lets a player move, where
 * a chosen checker may land, and whether any move exists at all. A checker may land on an empty
 * place unless that would complete a six-place block, or on a place its own colour tops. With more
 * than 14 checkers home, bear-off candidates are added first. Candidates are narrowed by playing
 * one die on the board for a moment and testing whether the other die can still be used.
 * ignoreKost is set only by FindCanMoveCheckers and read by FindCanMovePlaces, so a places query
 * skips the die that the last checkers query ruled out.
 */
package com.raldavik.mkenin.agf.newVersion.Backgammon;

import com.raldavik.mkenin.agf.agreeds.TalvotixAgreed;
import com.raldavik.mkenin.netmsg.NotifyMessage;

import java.util.HashSet;
import java.util.Set;

public class BackgammonCanMoveCheckerLong extends BackgammonCanMoveChecker
{
	int numCheckersInHome;
	int numCheckersInHomeEnemy;
	protected boolean _findKill;
	boolean playerCanMove;
	/**
	 * Index into the last dice of a die to skip, or -1 when every die may be used.
	 */
	int ignoreKost;
	int numCanMoveCheckers;
	boolean playerNeedFinish;
	private final TalvotixAgreed _agreed;
	/**
	 * Places whose top checker can move, filled up to numCanMoveCheckers; a place is added once
	 * for each die it can use, so it may appear twice.
	 */
	BoardPlace[] canMoveCheckers;
	/**
	 * Targets for the last queried checker, filled up to numCanMovePlaces; each target is also
	 * marked through setDiceNumToMove.
	 */
	public BoardPlace[] canMovePlaces;
	public int numCanMovePlaces;
	protected boolean _canTakeOneFromStartPosition;
	
	public BackgammonCanMoveCheckerLong(BackgammonGameBoard board, TalvotixAgreed agreed)
	{
		super(board);
		_findKill = false;
		playerCanMove = true;
		ignoreKost = -1;
		numCanMoveCheckers = 0;
		playerNeedFinish = false;
		canMoveCheckers = new BoardPlace[300];
		canMovePlaces = new BoardPlace[300];
		numCanMovePlaces = 0;
		_agreed = agreed;
		_canTakeOneFromStartPosition = true;
	}

	boolean CanMoveChecker(BoardPlace[] places, int placeID, int checkID, Checker.COLOR color)
	{
		BoardPlace checkPlace = places[checkID];
		
		// An empty place is refused only when landing would complete a block. A taken place is
		// open only to its owner, so an opposing checker is never hit.
		if (checkPlace.getNumCheckers() == 0)
			return !FindSix(places, placeID, checkID, color);
			
		return checkPlace.peekChecker().getColor() == color;	
	}

	void CheckCanMoveCheckers(BoardPlace[] places, Checker.COLOR color)
	{
		final int numPlaces = numCanMoveCheckers;
		boolean[] canMove = new boolean[numCanMoveCheckers];
		BoardPlace[] canMovePl = new BoardPlace[300];
		NotifyMessage.Dices curDices = _board.getLastDices();
		boolean canMove1;
		boolean canMove2;
		int curNum = 0;
		for(int i = 0; i < numCanMoveCheckers; i++)
		{
			BoardPlace curPlace = canMoveCheckers[i];
			canMove1 = CheckCanMoveCheckersPlace(places, curPlace, color, curDices.dice[0], curDices.dice[1]);
			canMove2 = CheckCanMoveCheckersPlace(places, curPlace, color, curDices.dice[1], curDices.dice[0]);
			canMove[i] = canMove1 || canMove2;
			if (canMove[i])
			{
				canMovePl[curNum] = canMoveCheckers[i];
				curNum++;
			}
		}
		// The list is narrowed only when some, but not all, candidates pass; if none pass, the
		// original list stays.
		if (curNum > 0 && curNum < numPlaces)
		{
			canMoveCheckers = canMovePl;
			numCanMoveCheckers = curNum;
		}
	}

	boolean CheckCanMoveCheckersPlace(BoardPlace[] places, BoardPlace curPlace, Checker.COLOR color, int dice1, int dice2)
	{
		// The top checker is moved onto the first die's target and the second die is tested from
		// there. The checker is then moved back, so the board ends as it began.
		int curIdOrig = _board.GetLocalPlayerBoardPlace(curPlace.getId());
		if (IsCanMove(places, curIdOrig, dice1, color))
		{
			int nextId = curIdOrig + dice1;
			boolean finishingHim = false;
			Checker curChecker = curPlace.popChecker();
			BoardPlace curPlaceDest = places[nextId];
			curPlaceDest.pushChecker(curChecker);
			// When 14 checkers are already home and this move reaches 18 or beyond, bearing off is
			// switched on for the second-die test only and reset afterwards.
			if (numCheckersInHome == 14 && 
				((curIdOrig < 18 && nextId >= 18) || (curIdOrig > nextId && nextId >= 18)))
			{
				finishingHim = true;	
				playerNeedFinish = true;			
			}
			boolean res = FindAnyMoves(places, color, dice2);
			curChecker = curPlaceDest.popChecker();
			curPlace.pushChecker(curChecker);
			if (finishingHim)
				playerNeedFinish = false;
			return res;
		}
		return false;
	}

	boolean FindAnyCheckersOut(BoardPlace[] places, Checker.COLOR color, int canMoveNum)
	{
		if (canMoveNum <= 0)
			return false;
			
		// The die bears off the checker standing exactly on 24 minus the die. Otherwise the first
		// own checker found from 18 counts only if it lies beyond that point. Example: die 5 gives
		// 19; with 19 empty and the first own checker on 21, 21 > 19 so the result is true, but a
		// checker on 18 gives false.
		int testNum = 24 - canMoveNum;
		BoardPlace curPlace = places[testNum];
		if (curPlace.getNumCheckers() > 0)
		{
			if (curPlace.peekChecker().getColor() == color)
				return true;
		}
		for(int j = 18; j < 24; j++)
		{
			curPlace = places[j];
			if (curPlace.getNumCheckers() > 0)
			{
				if (curPlace.peekChecker().getColor() == color)
				{
					return j > testNum;				
				}
			}
		}
		return false;
	}

	boolean FindAnyMoves(BoardPlace[] places, Checker.COLOR color, int canMoveNum)
	{
		for(int i = 0; i < places.length; i++)
		{
			BoardPlace curPlace = places[i];
			if (curPlace.getNumCheckers() > 0)
			{
				if (curPlace.peekChecker().getColor() == color)
				{
					if (canMoveNum > 0 && IsCanMove(places, i, canMoveNum, color))
						return true;				
				}
			}
		}
		
		if (playerNeedFinish)
			return FindAnyCheckersOut(places, color, canMoveNum);		
		
		return false;
	}

	@Override
	public Set<Integer> FindCanMoveCheckers(int newPlayer, BoardPlace[] places, Checker.COLOR color)
	{
		numCheckersInHome = _board.getNumCheckersInHome(newPlayer);
		numCheckersInHomeEnemy = _board.getNumCheckersInHome(newPlayer == 0? 1 : 0);
		playerNeedFinish = numCheckersInHome > 14;
		Set<Integer> result = new HashSet<Integer>();
		playerCanMove = true;
		ignoreKost = -1;
		numCanMoveCheckers = 0;
		int curMoveNum = 0;
		// Place 0 is left out of the scan when _canTakeOneFromStartPosition holds and
		// isTakeFromHome is true for this player.
		if (_canTakeOneFromStartPosition && _board.isTakeFromHome(newPlayer))
			curMoveNum = 1;

		if (playerNeedFinish)
			FindFinishMoveCheckers(places, color);

		NotifyMessage.Dices curDices = _board.getLastDices();
		for(int i = curMoveNum; i < places.length; i++)
		{
			BoardPlace curPlace = places[i];
			if (curPlace.getNumCheckers() > 0)
			{
				Checker curChecker = curPlace.peekChecker();
				if (curChecker != null && curChecker.getColor() == color)
				{
					for(int j = 0; j < curDices.dice.length; j++)
					{
						int curDice = curDices.dice[j];
						if (curDice > 0 && IsCanMove(places, i, curDice, color))
						{
							canMoveCheckers[numCanMoveCheckers] = curPlace;
							numCanMoveCheckers++;
						}
					}
				}
			}
		}
		
		if (curDices.dice.length == 2 && numCanMoveCheckers > 1 && !playerNeedFinish && curDices.dice[0] > 0 && curDices.dice[1] > 0)
		{
			CheckCanMoveCheckers(places, color);		
		}
		
		int numDices = 0;
		for(int i = 0; i < curDices.dice.length; i++)
		{
			if (curDices.dice[i] > 0)
				numDices++;		
		}

		if (curDices.dice.length == 2 && numDices == 2 && numCanMoveCheckers == 2 && 
				canMoveCheckers[0].getId() == canMoveCheckers[1].getId())
		{
			//-- одна и та же шашка на обе кости, а ход на сумму костей невозможен:
			//-- оставляем только большую кость
			int firstId = _board.GetLocalPlayerBoardPlace(canMoveCheckers[0].getId());
			// Example: dice 5 and 3 on the same checker, with the 8-step target refused, leave one
			// entry and ignoreKost 1, so only the 5 is offered.
			if (!IsCanMove(places, firstId, curDices.dice[0] + curDices.dice[1], color))
			{
				numCanMoveCheckers = 1;
				if (curDices.dice[0] > curDices.dice[1])
					ignoreKost = 1;
				else
					ignoreKost = 0;
			}
		}


		if (numCanMoveCheckers > 0)
		{
			{
				for(int i = 0; i < numCanMoveCheckers; i++)
				{
					// The set holds top-checker ids, so a place listed once per die still yields
					// one id.
					result.add(canMoveCheckers[i].peekChecker().getId());				
				}
			}
		}
		return result;
	}

	void FindCanMovePlace(BoardPlace[] places, int placeID, int canMoveNum, Checker.COLOR color, int numKostsUse)
	{
		// A target up to 23 is used as is. A source above 23 wraps its target by 24, so source 24
		// with die 3 gives 27 and then 3.
		if ((placeID + canMoveNum) <= 23 || placeID > 23)
		{
			int nextId = placeID + canMoveNum;
			if (nextId > 23)
				nextId -= 24;
			BoardPlace nextPlace = places[nextId];
			if (CanMoveChecker(places, placeID, nextId, color))
			{
				canMovePlaces[numCanMovePlaces] = nextPlace;
				numCanMovePlaces++;
				// A single die stores its value on the target; a combined move stores minus the
				// number of dice used, such as -2 for two dice.
				if (numKostsUse > 1)
					nextPlace.setDiceNumToMove(-numKostsUse);
				else
					nextPlace.setDiceNumToMove(canMoveNum);
			}
		}	
	}

	@Override
	public Set<Integer> FindCanMovePlaces(int placeID, BoardPlace[] places, Checker.COLOR color, int newPlayer, BoardPlace curPlace)
	{
		numCheckersInHome = _board.getNumCheckersInHome(newPlayer);
		numCheckersInHomeEnemy = _board.getNumCheckersInHome(newPlayer == 0? 1 : 0);
		playerNeedFinish = numCheckersInHome > 14;
		Set<Integer> result = new HashSet<Integer>();
		if (placeID >= places.length)
			return result;

		numCanMovePlaces = 0;
		if (playerNeedFinish)
			FindFinishMovePlaces(places, placeID, color, curPlace);
		
		NotifyMessage.Dices curDices = _board.getLastDices();
		for(int i = 0; i < curDices.dice.length; i++)
		{
			int canMoveNum = curDices.dice[i];
			if (canMoveNum <= 0 || ignoreKost == i)
				continue;

			FindCanMovePlace(places, placeID, canMoveNum, color, 1);
		}

		// When only one dice order lets both dice be played, one of the two single-die targets is
		// dropped.
		CheckCanMoveCheckers(places, places[placeID], color);

		int numDices = 0;
		for(int i = 0; i < curDices.dice.length; i++)
		{
			if (curDices.dice[i] > 0)
				numDices++;		
		}
		
		// Combined targets are tried only with several dice, no ignored die and _findKill unset.
		// Each pass sums the first i positive dice, so 4,4,4,4 gives 8, 12 and 16. The passes stop
		// at the first sum whose target is refused.
		if (numDices > 1 && ignoreKost < 0 && !_findKill)
		{
			for(int i = 2; i <= numDices; i++)
			{
				int sum = 0;
				int kosts = 0;
				for(int j = 0; j < curDices.dice.length; j++)
				{
					int k = curDices.dice[j];
					if (k > 0)
					{
						int nextId = placeID + sum;
						if (nextId > 17 && nextId < 24)
						{
							if (nextId + k < nextId)
								return result;
						}
						sum+=k;
						kosts++;
						if (kosts == i)
							break;
					}
				}
				if (sum > 0)
				{
					int oldSize = numCanMovePlaces;
					FindCanMovePlace(places, placeID, sum, color, kosts);
					if (numCanMovePlaces == oldSize)
						break;
				}
			}
		}

		if (numCanMovePlaces > 0)
		{
			{
				for(int i = 0; i < numCanMovePlaces; i++)
				{
					result.add(canMovePlaces[i].getId());				
				}
			}
		}
		
		return result;
	}

	void FindFinishMoveCheckers(BoardPlace[] places, Checker.COLOR color)
	{
		NotifyMessage.Dices curDices = _board.getLastDices();
		for(int i = 0; i < curDices.dice.length; i++)
		{
			int curDice = curDices.dice[i];
			if (curDice <= 0 || ignoreKost == i)
				continue;
				
			// For each die not ignored, this adds the checker exactly on 24 minus the die. Failing
			// that, it adds the first own checker from 18 when it lies beyond that point, and the
			// scan stops at that first own checker.
			int testNum = 24 - curDice;
			BoardPlace curPlace = places[testNum];
			if (curPlace.getNumCheckers() > 0)
			{
				if (curPlace.peekChecker().getColor() == color)
				{
					canMoveCheckers[numCanMoveCheckers] = curPlace;
					numCanMoveCheckers++;
					continue;				
				}
			}
			for(int j = 18; j < 24; j++)
			{
				curPlace = places[j];
				if (curPlace.getNumCheckers() > 0)
				{
					if (curPlace.peekChecker().getColor() == color)
					{
						if (j > testNum)
						{
							canMoveCheckers[numCanMoveCheckers] = curPlace;
							numCanMoveCheckers++;
						}
						break;				
					}
				}
			}
		}
	}

	void FindFinishMovePlaces(BoardPlace[] places, int placeID, Checker.COLOR color, BoardPlace curPlace)
	{
		NotifyMessage.Dices curDices = _board.getLastDices();
		for(int i = 0; i < curDices.dice.length; i++)
		{
			int curDice = curDices.dice[i];
			if (curDice <= 0 || ignoreKost == i)
				continue;
				
			int testNum = 24 - curDice;
			// The recorded target is curPlace, marked with the die. It is recorded when the
			// queried place is the exact one for the die, or holds the first own home checker and
			// lies beyond that point.
			if (placeID == testNum && places[placeID].peekChecker().getColor() == color)
			{
				canMovePlaces[numCanMovePlaces] = curPlace;
				numCanMovePlaces++;
				curPlace.setDiceNumToMove(curDices.dice[i]);
				
				continue;				
			}
			for(int j = 18; j < 24; j++)
			{
				BoardPlace nextPlace = places[j];
				if (nextPlace.getNumCheckers() > 0)
				{
					Checker curChecker = nextPlace.peekChecker();
					if (curChecker.getColor() == color)
					{
						// A reference comparison tells whether the first own checker found is the
						// one on the queried place.
						if (curChecker == places[placeID].peekChecker())
						{						
							if (j > testNum)
							{
								canMovePlaces[numCanMovePlaces] = curPlace;
								numCanMovePlaces++;
								curPlace.setDiceNumToMove(curDices.dice[i]);
							}
						}
						break;				
					}
				}
			}
		}
	}

	boolean FindSix(BoardPlace[] places, int placeID, int checkID, Checker.COLOR color)
	{
		int count = 0;
		int cID = checkID;
		// Counts own-coloured places next to the target, going backward (0 wraps to 23) and then
		// forward (23 wraps to 0). Each walk stops at an empty or opposing place. The source is
		// not counted when its single checker is the one moving. Example: own checkers on 3 to 7
		// with target 8 give a count of 5, and with the target that makes six in a row.
		for(int i = 0; i < 5; i++)
		{
			cID--;
			if (count > 4)
				break;
			if (cID < 0)
				cID = 23;
				
			if (places[cID].getNumCheckers() == 0)
				break;

			if (places[cID].peekChecker().getColor() == color)
			{
				if (places[cID].peekChecker().getColor() == color && places[cID].getNumCheckers() == 1 && cID == placeID)
					break;
				count++;
			}
			else
				break;
		}
		cID = checkID;
		for(int i = 0; i < 5; i++)
		{
			cID++;
			if (count > 4)
				break;
			if (cID > 23)
				cID = 0;
				
			// The forward count never passes place 12.
			if (cID == 12)
				break;

			if (places[cID].getNumCheckers() == 0)
				break;

			if (places[cID].peekChecker().getColor() == color)
			{
				if (places[cID].peekChecker().getColor() == color && places[cID].getNumCheckers() == 1 && cID == placeID)
					break;
				count++;
			}
			else
				break;
		}
		// Under talvotixBlockAfterHome, a block is refused while the opponent has nobody home.
		// Otherwise it stands only if an opponent checker lies ahead of it before place 12 is
		// crossed.
		if (count > 4)
		{
			if (_agreed.talvotixBlockAfterHome && numCheckersInHomeEnemy == 0)
				return true;
			
			cID = checkID;
			for(int i = 0; i < 24; i++)
			{
				int prevID = cID;
				cID+=1;
				if (cID > 23)
					cID = 0;

				if (cID > 11 && prevID == 11)
				{
					return true;
				}
					
				if (places[cID].getNumCheckers() > 0)
				{
					if (places[cID].peekChecker().getColor() != color)
						return false;
				}
			}
			return true;
		}
		return false;
	}

	boolean IsCanMove(BoardPlace[] places, int checker, int canMoveNum, Checker.COLOR color)
	{
		// The target is the source plus the die; from a source on the board, a target past the
		// last place is refused.
		int curPlace = canMoveNum + checker;
		if (checker < places.length && curPlace >= places.length)
			return false;
		else
		{				
			return CanMoveChecker(places, checker, curPlace, color);
		}
	}

	@Override
	public boolean isPlayerCanMove(BoardPlace[] places, Checker.COLOR color, int newPlayer)
	{
		if (_board.getNumCheckersInHome(newPlayer) > 14)
			return true;

		for(int i = 0; i < places.length; i++)
		{
			if (i == 0 && _canTakeOneFromStartPosition && _board.isTakeFromHome(newPlayer))
				continue;
				
			BoardPlace curPlace = places[i];
			if (curPlace.getNumCheckers() > 0)
			{
				if (curPlace.peekChecker().getColor() == color)
				{
					// Every die value from 1 to 6 is tried, not just the rolled dice.
					for(int j = 1; j < 7; j++)
					{
						if (i+j < places.length)
							if (IsCanMove(places, i, j, color))
								return true;
					}
				}
			}
		}
		return false;
	}

	void CheckCanMoveCheckers(BoardPlace[] places, BoardPlace curPlace, Checker.COLOR color)
	{
		NotifyMessage.Dices curDices = _board.getLastDices();
		if (playerNeedFinish)
			return;
		// Applies only to two different positive dice that each gave a target, so slot 0 holds the
		// dice[0] target and slot 1 holds the dice[1] target.
		if (curDices.dice.length == 2 && numCanMovePlaces == 2)
		{
			int dice1 = curDices.dice[0];
			int dice2 = curDices.dice[1];
			if (dice1 != dice2 && dice1 > 0 && dice2 > 0)
			{
				// The dice marked on both targets are saved here and put back after the two
				// probes.
				int old1dice = canMovePlaces[0].getDiceNumToMove();
				int old2dice = canMovePlaces[1].getDiceNumToMove();

				boolean canMove1 = CheckCanMoveCheckersPlace(places, curPlace, color, curDices.dice[0], curDices.dice[1]);
				boolean canMove2 = CheckCanMoveCheckersPlace(places, curPlace, color, curDices.dice[1], curDices.dice[0]);

				if (old1dice != canMovePlaces[0].getDiceNumToMove())
					canMovePlaces[0].setDiceNumToMove(old1dice);
				if (old2dice != canMovePlaces[1].getDiceNumToMove())
					canMovePlaces[1].setDiceNumToMove(old2dice);
				// If only the order that starts with dice[0] lets the other die be played, the
				// dice[1] target is dropped, and the reverse; if both orders or neither work, both
				// targets stay. Example: dice 2 and 5 where only the 5-first order works leave
				// just the 5-step target.
				if (curDices.dice[0] < curDices.dice[1])
				{
					if (!canMove1 && canMove2)
					{
						canMovePlaces[0] = canMovePlaces[1];
						numCanMovePlaces--;
						return;
					}
					if (canMove1 && !canMove2)
					{
						numCanMovePlaces--;
						return;
					}
				}
				else
				{
					if (canMove1 && !canMove2)
					{
						numCanMovePlaces--;
						return;
					}
					if (!canMove1 && canMove2)
					{
						canMovePlaces[0] = canMovePlaces[1];
						numCanMovePlaces--;
						return;
					}
				}
			}
		}
	}

}
