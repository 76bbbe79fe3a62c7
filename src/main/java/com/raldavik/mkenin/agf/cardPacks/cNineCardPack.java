/*
 * Player hand that adds only a sort: the inherited bubbleSort runs over the held cards when there
 * are any.
 */
package com.raldavik.mkenin.agf.cardPacks;

import com.raldavik.mkenin.agf.GdxGame;

public class cNineCardPack extends cPlayerCardPack
{
	public cNineCardPack(float _x, float _y, float _width, float _height, GdxGame _gdxGame)
	{
		super(_x, _y, _width, _height, _gdxGame);
	}
	public void SortPack()
	{
		if (numCards > 0)
			bubbleSort(cards, numCards);
	}

}
