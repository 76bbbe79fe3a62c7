/*
 * Solitaire statistics with three slots per field, stored in spider.stat locally.
 */
package com.raldavik.mkenin.agf.statistic;

public class cSpiderStatistic  extends cSolitaireStatistic {

    public cSpiderStatistic()
	{
		gameName = "spider";
	}
}
