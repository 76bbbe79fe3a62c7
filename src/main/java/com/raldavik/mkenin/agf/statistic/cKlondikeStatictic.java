/*
 * Solitaire statistics with three slots per field, stored in klondike.stat locally.
 */
package com.raldavik.mkenin.agf.statistic;

public class cKlondikeStatictic  extends cSolitaireStatistic {
	
	public cKlondikeStatictic()
	{
		gameName = "klondike";
	}
	
}
