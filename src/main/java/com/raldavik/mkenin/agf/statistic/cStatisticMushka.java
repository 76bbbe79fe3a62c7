/*
 * Base scalar statistics, stored in the local file mushka.stat.
 */
package com.raldavik.mkenin.agf.statistic;

public class cStatisticMushka extends cStatistic {

	public cStatisticMushka()
	{
		gameName = "mushka";
	}
	
}
