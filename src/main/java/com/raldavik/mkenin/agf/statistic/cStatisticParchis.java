/*
 * Base scalar statistics, stored in the local file parchis.stat.
 */
package com.raldavik.mkenin.agf.statistic;

public class cStatisticParchis extends cStatistic {

	public cStatisticParchis()
	{
		gameName = "parchis";
	}

	
}
