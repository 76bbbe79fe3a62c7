/*
 * Base scalar statistics, stored in the local file gomoku.stat.
 */
package com.raldavik.mkenin.agf.statistic;

public class cStatisticGomoku extends cStatistic {

	public cStatisticGomoku() {
		gameName = "gomoku";
	}

}
