/*
 * Base scalar statistics, stored in the local file nine.stat.
 */
package com.raldavik.mkenin.agf.statistic;

public class cStatisticNine extends cStatistic {

	public cStatisticNine() {
		gameName = "nine";
	}

}
