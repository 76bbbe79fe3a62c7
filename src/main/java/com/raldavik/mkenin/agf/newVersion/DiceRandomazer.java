package com.raldavik.mkenin.agf.newVersion;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

public class DiceRandomazer implements Serializable{
	protected final int _numFullCombinationsInPack;
	protected final ArrayList<DiceMoveCombination>[] _diceCombinations;

	public DiceRandomazer(int numPlayers, int numFullCombinationsInPack) {
		_diceCombinations = new ArrayList[numPlayers];
		_numFullCombinationsInPack = numFullCombinationsInPack;
		InitDicesCombinationsStack();
	}
	
	protected void InitDicesCombinationsStack() {
		for(int i = 0; i < _diceCombinations.length; i++)
			InitDicesCombinationsStack(i);
	}
	
	public DiceMoveCombination getDiceCombination(int playerPos) {
		int posInPack = _diceCombinations[playerPos].size() - 1;
		DiceMoveCombination aCombination = _diceCombinations[playerPos].remove(posInPack);

		if (_diceCombinations[playerPos].isEmpty()) {
			InitDicesCombinationsStack(playerPos);
		}
		return aCombination;
	}

	/**
	 * Example: with numFullCombinationsInPack 2 the stack gets 6*6*2 = 72 entries.
	 */
	protected void InitDicesCombinationsStack(int playerPos) {
		_diceCombinations[playerPos] = new ArrayList<>();
		for (int i = 1; i <= 6; i++) {
			for (int j = 1; j <= 6; j++)
				for (int k = 0; k < _numFullCombinationsInPack; k++)
					_diceCombinations[playerPos].add(new DiceMoveCombination(i, j));
		}
		Collections.shuffle(_diceCombinations[playerPos]);
	}

	public static class DiceMoveCombination implements Serializable{
		public int[] dice;

		public DiceMoveCombination(int dice1, int dice2) {
			dice = new int[]{dice1, dice2};
		}
	}
}
