/*
 * Lets every card be played at any moment: isCanMove accepts any suit, power and pack state.
 */
package com.raldavik.mkenin.agf.newVersion.drunkard;

import com.raldavik.mkenin.agf.newVersion.BaseGameMoveChecker;
import com.raldavik.mkenin.agf.newVersion.CardPack;

public class DrunkardGameMoveChecker extends BaseGameMoveChecker
{

	@Override
	public boolean isCanMove(int suit, int power, CardPack pack, CardPack tablePack, int engagedPower)
	{
		return true;
	}
	
}
