/*
 * Base scalar statistics, stored in the local file bura.stat.
 */
package com.raldavik.mkenin.agf.statistic;

public class cStatisticBura extends cStatistic { 
	
	public cStatisticBura()
	{
		gameName = "bura";
	}

}
