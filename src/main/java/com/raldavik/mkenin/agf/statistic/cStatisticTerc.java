/*
 * Base scalar statistics, stored in the local file terc.stat.
 */
package com.raldavik.mkenin.agf.statistic;

public class cStatisticTerc extends cStatistic {

	public cStatisticTerc()
	{
		gameName = "terc";
	}
}
