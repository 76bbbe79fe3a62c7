/*
 * Base scalar statistics, stored in the local file odessa.stat.
 */
package com.raldavik.mkenin.agf.statistic;

public class cStatisticOdessa extends cStatistic {

	public cStatisticOdessa()
	{
		gameName = "odessa";
	}

}
