/*
 * Base scalar statistics, stored in the local file classicFool.stat.
 */
package com.raldavik.mkenin.agf.statistic;

public class cFoolStatistic extends cStatistic {

    public cFoolStatistic()
	{
		gameName = "classicFool";
	}
}
