/*
 * Poker statistics, base fields plus three counters, stored in omaha.stat.
 */
package com.raldavik.mkenin.agf.statistic;

public class cStatisticOmaha extends cStatisticPoker {

    public cStatisticOmaha()
	{
		gameName = "omaha";
	}

}
