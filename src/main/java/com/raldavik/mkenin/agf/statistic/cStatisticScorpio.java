/*
 * Solitaire statistics with three slots per field, stored in scorpio.stat locally.
 */
package com.raldavik.mkenin.agf.statistic;

public class cStatisticScorpio extends cSolitaireStatistic {

	public cStatisticScorpio() {
		gameName = "scorpio";
	}

}
