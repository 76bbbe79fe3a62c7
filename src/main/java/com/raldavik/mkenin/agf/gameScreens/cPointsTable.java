package com.raldavik.mkenin.agf.gameScreens;

/**
 * Table of the point games (dots, gomoku). Their screens keep a list of cPoligon, the outlines
 * around taken dots, and only clear it.
 */
public class cPointsTable
{
	public static class cPoligon
	{
	}
}
