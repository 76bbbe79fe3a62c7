/*
 * Holds domino tiles and orders them with a bubble sort over the first numObjects entries: by
 * second number from high to low, then by first number from high to low.
 */
package com.raldavik.mkenin.agf.cardPacks;

import com.raldavik.mkenin.agf.gameScreens.cDominoScreen;
import com.raldavik.mkenin.agf.gamedev.cObjectPack;

public class cHumanDominoPack extends cObjectPack
{
	public cHumanDominoPack(float _x, float _y, float _width, float _height)
	{
		super(_x, _y, _width, _height);
		needSort = true;
	}

	public void Sort()
	{
		bubbleSort(objects, numObjects);
	}

	/**
	 * Every entry below n must be a cDomino or the cast throws. For example, tiles (2,5), (6,5),
	 * (1,4) end as (6,5), (2,5), (1,4).
	 */
	public void bubbleSort(Object a[], int n)
	{
		for(int i = n - 1; i > 0; i--)
			for(int j = 0; j < i; j++)
			{
				cDominoScreen.cDomino cur = ((cDominoScreen.cDomino)a[j]);
				cDominoScreen.cDomino next = ((cDominoScreen.cDomino)a[j + 1]);
				if(cur.n2 < next.n2)
				{
					Object temp = a[j];
					a[j] = a[j + 1];
					a[j + 1] = temp;
				}
				else
				if(cur.n2 == next.n2 && cur.n1 < next.n1)
				{
					Object temp = a[j];
					a[j] = a[j + 1];
					a[j + 1] = temp;
				}
			}

	}
}
