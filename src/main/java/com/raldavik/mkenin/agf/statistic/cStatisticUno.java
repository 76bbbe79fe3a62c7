/*
 * Base scalar statistics, stored in the local file uno.stat.
 */
package com.raldavik.mkenin.agf.statistic;

public class cStatisticUno extends cStatistic {
	
	public cStatisticUno() {
        gameName = "uno";
    }

}
