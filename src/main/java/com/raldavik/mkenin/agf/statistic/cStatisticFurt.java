/*
 * Base scalar statistics, stored in the local file furt.stat.
 */
package com.raldavik.mkenin.agf.statistic;

public class cStatisticFurt extends cStatistic {

	public cStatisticFurt()
	{
		gameName = "furt";
	}

}
