/*
 * Base scalar statistics, stored in the local file sea.stat.
 */
package com.raldavik.mkenin.agf.statistic;

public class cStatisticSea extends cStatistic {

	public cStatisticSea() {
		gameName = "sea";
	}

}
