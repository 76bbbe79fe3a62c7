/*
 * Base scalar statistics, stored in the local file rams.stat.
 */
package com.raldavik.mkenin.agf.statistic;

public class cStatisticRams extends cStatistic {
	
	public cStatisticRams() {
        gameName = "rams";
    }

}
