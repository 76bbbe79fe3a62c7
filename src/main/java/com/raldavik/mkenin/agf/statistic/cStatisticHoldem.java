/*
 * Poker statistics, base fields plus three counters, stored in holdem.stat.
 */
package com.raldavik.mkenin.agf.statistic;

public class cStatisticHoldem extends cStatisticPoker {

	public cStatisticHoldem()
	{
		gameName = "holdem";
	}

}
