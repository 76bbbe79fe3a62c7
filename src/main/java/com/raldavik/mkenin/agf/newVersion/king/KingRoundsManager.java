package com.raldavik.mkenin.agf.newVersion.king;

import com.raldavik.mkenin.agf.agreeds.KingAgreed;

import java.io.Serializable;

/**
 * The rounds of a King game, in play order, as agf.gameScreens.cKingScreen builds them: game type 1
 * (trump) ends with one trump round per player, game type 0 (classic) plays every round to take
 * after every round not to take; the eralash round is added when the rules ask for it. Any other
 * game type plays ROUND_TYPE.values().
 */
public class KingRoundsManager implements Serializable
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

	public ROUND_TYPE[] rounds = ROUND_TYPE.values();
	public int roundIndex = 0;
	public ROUND_TYPE roundType = rounds[0];

	public void init(KingAgreed agreed)
	{
		setAgreed(agreed);
	}

	public void setAgreed(KingAgreed agreed)
	{
		if (agreed.kingGameType == 1) {
			if (agreed.kingEralash) {
				if (agreed.players == 4)
					rounds = new ROUND_TYPE[]{ROUND_TYPE.NOT_TAKE, ROUND_TYPE.NOT_TAKE_HEARTS, ROUND_TYPE.NOT_TAKE_BOY, ROUND_TYPE.NOT_TAKE_GIRL, ROUND_TYPE.NOT_TAKE_LAST, ROUND_TYPE.NOT_TAKE_KING, ROUND_TYPE.NOT_TAKE_ALL, ROUND_TYPE.HVAL, ROUND_TYPE.HVAL, ROUND_TYPE.HVAL, ROUND_TYPE.HVAL};
				else
					rounds = new ROUND_TYPE[]{ROUND_TYPE.NOT_TAKE, ROUND_TYPE.NOT_TAKE_HEARTS, ROUND_TYPE.NOT_TAKE_BOY, ROUND_TYPE.NOT_TAKE_GIRL, ROUND_TYPE.NOT_TAKE_LAST, ROUND_TYPE.NOT_TAKE_KING, ROUND_TYPE.NOT_TAKE_ALL, ROUND_TYPE.HVAL, ROUND_TYPE.HVAL, ROUND_TYPE.HVAL};
			} else {
				if (agreed.players == 4)
					rounds = new ROUND_TYPE[]{ROUND_TYPE.NOT_TAKE, ROUND_TYPE.NOT_TAKE_HEARTS, ROUND_TYPE.NOT_TAKE_BOY, ROUND_TYPE.NOT_TAKE_GIRL, ROUND_TYPE.NOT_TAKE_LAST, ROUND_TYPE.NOT_TAKE_KING, ROUND_TYPE.HVAL, ROUND_TYPE.HVAL, ROUND_TYPE.HVAL, ROUND_TYPE.HVAL};
				else
					rounds = new ROUND_TYPE[]{ROUND_TYPE.NOT_TAKE, ROUND_TYPE.NOT_TAKE_HEARTS, ROUND_TYPE.NOT_TAKE_BOY, ROUND_TYPE.NOT_TAKE_GIRL, ROUND_TYPE.NOT_TAKE_LAST, ROUND_TYPE.NOT_TAKE_KING, ROUND_TYPE.HVAL, ROUND_TYPE.HVAL, ROUND_TYPE.HVAL};
			}
		} else if (agreed.kingGameType == 0) {
			if (agreed.kingEralash)
				rounds = new ROUND_TYPE[]{ROUND_TYPE.NOT_TAKE, ROUND_TYPE.NOT_TAKE_HEARTS, ROUND_TYPE.NOT_TAKE_BOY, ROUND_TYPE.NOT_TAKE_GIRL, ROUND_TYPE.NOT_TAKE_LAST, ROUND_TYPE.NOT_TAKE_KING, ROUND_TYPE.NOT_TAKE_ALL, ROUND_TYPE.TAKE, ROUND_TYPE.TAKE_HEARTS, ROUND_TYPE.TAKE_BOY, ROUND_TYPE.TAKE_GIRL, ROUND_TYPE.TAKE_LAST, ROUND_TYPE.TAKE_KING, ROUND_TYPE.TAKE_ALL};
			else
				rounds = new ROUND_TYPE[]{ROUND_TYPE.NOT_TAKE, ROUND_TYPE.NOT_TAKE_HEARTS, ROUND_TYPE.NOT_TAKE_BOY, ROUND_TYPE.NOT_TAKE_GIRL, ROUND_TYPE.NOT_TAKE_LAST, ROUND_TYPE.NOT_TAKE_KING, ROUND_TYPE.TAKE, ROUND_TYPE.TAKE_HEARTS, ROUND_TYPE.TAKE_BOY, ROUND_TYPE.TAKE_GIRL, ROUND_TYPE.TAKE_LAST, ROUND_TYPE.TAKE_KING};
		} else {
			rounds = ROUND_TYPE.values();
		}
	}

	/**
	 * nRound must be within the schedule.
	 */
	public void setRound(int nRound)
	{
		roundIndex = nRound;
		roundType = rounds[nRound];
	}
}
