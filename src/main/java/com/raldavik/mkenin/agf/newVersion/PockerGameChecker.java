package com.raldavik.mkenin.agf.newVersion;

/**
 * Holds the poker hand ranks of the newer engine (agf.gameScreens.cPockerGameChecker holds the same
 * ranks for the older screens).
 */
public class PockerGameChecker
{
	public static class packCombination
	{
		/**
		 * Ordered from weakest to strongest hand, so reordering the constants changes their ordinal rank.
		 */
		public enum COMBINATIONS
		{
			/** нет комбинации */
			NoComb, 
			/** туз + король */
			AceKing, 
			/** одна пара */
			OnePair,
			/** две пары */
			TwoPair, 
			/** 3 одного значения */
			ThreeKind,
			/** Стрейт (2+3+4+5+6)  */
			Straight, 
			/** Все одной масти */
			Flush,
			/** FullHouse (три одного значения и 2 одного значения) */
			FullHouse,
			/** четыре одного значения */
			FourKind,
			/** стрейт флеш */
			StraightFlush,
			/** стрейт флеш старший номинал - туз */
			Royal_Flush
		}
	}
}
