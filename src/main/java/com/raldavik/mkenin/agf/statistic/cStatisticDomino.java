/*
 * Base scalar statistics, stored in the local file domino.stat.
 */
package com.raldavik.mkenin.agf.statistic;

public class cStatisticDomino extends cStatistic {
	
	public cStatisticDomino() {
        gameName = "domino";
    }


}
