package com.raldavik.mkenin.agf.newVersion.king;

public class KingRoundsManager
{
	/**
	 * Each NOT_TAKE value has a TAKE counterpart. HVAL is unpaired and is the only type routed through
	 * the suit-selection state.
	 */
	public enum ROUND_TYPE
	{
	    NOT_TAKE,NOT_TAKE_BOY,NOT_TAKE_GIRL,NOT_TAKE_HEARTS,NOT_TAKE_KING,NOT_TAKE_LAST,NOT_TAKE_ALL,
	    TAKE,TAKE_BOY,TAKE_GIRL,TAKE_HEARTS,TAKE_KING,TAKE_LAST,TAKE_ALL,HVAL
	}
}
