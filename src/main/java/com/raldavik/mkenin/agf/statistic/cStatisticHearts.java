/*
 * Base scalar statistics, stored in the local file hearts.stat.
 */
package com.raldavik.mkenin.agf.statistic;

public class cStatisticHearts extends cStatistic {

	public cStatisticHearts()
	{
		gameName = "hearts";
	}
}
