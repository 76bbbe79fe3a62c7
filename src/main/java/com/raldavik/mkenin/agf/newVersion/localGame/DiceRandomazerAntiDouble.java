/*
 * Builds one player's dice stack by shuffling the rolls with two different faces and then splicing
 * shuffled doubles into it at randomly spaced positions, so doubles never come in a clump.
 */
package com.raldavik.mkenin.agf.newVersion.localGame;

import com.raldavik.mkenin.agf.newVersion.DiceRandomazer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class DiceRandomazerAntiDouble extends DiceRandomazer
{
	/**
	 * Holds each player's doubles pool, indexed by player ID; the array has two slots, so the ID
	 * must be 0 or 1.
	 */
	protected ArrayList<DiceMoveCombination>[] _diceCombinationsDoubles;

	Random rand = null;

	public DiceRandomazerAntiDouble(int playerID, int numPack)
	{
		super(playerID, numPack);
	}


	@Override
	protected void InitDicesCombinationsStack(int playerID)
	{
		if (rand == null)
		{
			rand = new Random(System.currentTimeMillis());
		}

		if (_diceCombinationsDoubles == null)
		{
			_diceCombinationsDoubles = new ArrayList[2];
		}


		_diceCombinationsDoubles[playerID] = new ArrayList<DiceMoveCombination>();

		_diceCombinations[playerID] = new ArrayList<DiceMoveCombination>();
		for (int ii = 1; ii <= 6; ii++)
		{
			for (int jj = 1; jj <= 6; jj++)
			{
				// Each ordered pair of different faces is added _numFullCombinationsInPack times,
				// giving 30 times that many entries.
				for (int kk = 0; kk < _numFullCombinationsInPack; kk++)
				{
					if (ii != jj)
					{
						_diceCombinations[playerID].add(new DiceMoveCombination(ii, jj));
					}
				}
			}
		}
		Collections.shuffle(_diceCombinations[playerID]);

		for (int ii = 1; ii <= 6; ii++)
		{
			for (int kk = 0; kk < _numFullCombinationsInPack; kk++)
			{
				_diceCombinationsDoubles[playerID].add(new DiceMoveCombination(ii, ii));
			}
		}

		Collections.shuffle(_diceCombinationsDoubles[playerID]);


		// дубли вставляются в стек через случайные промежутки
		int iI = -1;
		int disDelta = 0;
		for (int ii=0; ii<_diceCombinationsDoubles[playerID].size(); ii++)
		{
			if (iI < 0)
			{
				iI = rand.nextInt(6);
			}
			else
			{
				// The gap is 5 to 9; a gap of 5 or 6 adds 2 to the next one, so from index 3 a gap
				// of 5 gives 8, and the next is at least 15.
				int iNextDelta = rand.nextInt(5)+ 5 + disDelta;

				disDelta = iNextDelta < 7 ? 2 : 0;

				iI = iI + iNextDelta;
			}

			// Doubles left once the index passes the end are not used.
			if (iI >= _diceCombinations[playerID].size())
			{
				break;
			}
			_diceCombinations[playerID].add(iI, _diceCombinationsDoubles[playerID].get(ii));
		}

	}
}
