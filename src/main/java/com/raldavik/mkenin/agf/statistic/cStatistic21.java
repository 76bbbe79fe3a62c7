/*
 * Base scalar statistics, stored in the local file g21.stat.
 */
package com.raldavik.mkenin.agf.statistic;

public class cStatistic21 extends cStatistic {
	
	public cStatistic21() { gameName = "g21";}

}
