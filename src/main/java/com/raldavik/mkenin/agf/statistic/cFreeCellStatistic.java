/*
 * Solitaire statistics with three slots per field, stored in freeCell.stat locally.
 */
package com.raldavik.mkenin.agf.statistic;

public class cFreeCellStatistic extends cSolitaireStatistic {

    public cFreeCellStatistic()
	{
		gameName = "freeCell";
	}
}
