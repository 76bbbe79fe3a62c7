/*
 * Base scalar statistics, stored in the local file checkers.stat.
 */
package com.raldavik.mkenin.agf.statistic;

public class cStatisticCheckers  extends cStatistic {
	
	public cStatisticCheckers() {
        gameName = "checkers";
    }

}
