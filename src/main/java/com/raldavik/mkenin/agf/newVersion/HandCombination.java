package com.raldavik.mkenin.agf.newVersion;

import com.raldavik.mkenin.agf.newVersion.PockerGameChecker.packCombination.COMBINATIONS;

/**
 * A poker hand found in a player's cards: its rank, the cards that make it and the ranks that
 * break ties.
 */
public class HandCombination
{
	public COMBINATIONS combination = COMBINATIONS.NoComb;
	public CardPack combCards = new CardPack();
	public int[] ranks = new int[10];
}
