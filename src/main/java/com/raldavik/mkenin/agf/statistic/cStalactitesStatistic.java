/*
 * Solitaire statistics with three slots per field, stored in stalactites.stat locally.
 */
package com.raldavik.mkenin.agf.statistic;

public class cStalactitesStatistic extends cSolitaireStatistic {

	public cStalactitesStatistic() {
		gameName = "stalactites";
	}

}
