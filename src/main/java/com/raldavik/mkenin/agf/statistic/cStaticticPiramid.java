/*
 * Solitaire statistics with three slots per field, stored in piramid.stat locally.
 */
package com.raldavik.mkenin.agf.statistic;

public class cStaticticPiramid extends cSolitaireStatistic  {

	public cStaticticPiramid()
	{
		gameName = "piramid";
	}

	
}
