/*
 * Solitaire statistics with three slots per field, stored in yukon.stat locally.
 */
package com.raldavik.mkenin.agf.statistic;

public class cStatisticYukon extends cSolitaireStatistic {

	public cStatisticYukon() {
		gameName = "yukon";
	}


}
