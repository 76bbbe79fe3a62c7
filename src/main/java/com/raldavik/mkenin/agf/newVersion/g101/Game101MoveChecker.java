/*
 * Decides whether a card of a given suit and power may go on the table's last card under the
 * agreed 101 rules. isCanMove reads the rule and agreement set by setMoveParam, so that call must
 * come first; both callers here make it before every check. Checks run in order: cards still
 * pending to be taken, a trump-card play, a trump card already on the table, then the plain
 * suit-or-power match.
 */
package com.raldavik.mkenin.agf.newVersion.g101;

import com.raldavik.mkenin.agf.agreeds.Game101Agreed;
import com.raldavik.mkenin.agf.newVersion.BaseGameMoveChecker;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardPack;

public class Game101MoveChecker extends BaseGameMoveChecker
{
	private Game101Agreed g101Agreed;
	private CardRule lastCardRule;

	@Override
	public boolean isCanMove(int suit, int power, CardPack p, CardPack tablePack, int trumpSuit) 
	{
		// Assumes the table already holds a card.
		Card c = tablePack.getLastCard();

		// cards still have to be taken: only a stacking card of the same kind may be played
		if (lastCardRule.needTakeCards > 0)
		{
			if (c.getPower() == g101Agreed.g101MustTakeOne)
			{
				if (g101Agreed.g101SixMultiply)
				{
					return (power == g101Agreed.g101MustTakeOne);
				}
			}
			else if (c.getPower() == g101Agreed.g101MustTakeTwo)
			{
				if (g101Agreed.g101SevenMultiply)
				{
					return (power == g101Agreed.g101MustTakeTwo);
				}
			}

			// Any other card, or stacking with the matching multiply option off, is refused while
			// cards are pending.
			return false;
		}
		
		// A card of the trump-card power goes on anything, except on another such card when
		// g101CantqueenOnqueen is set.
		if (power == g101Agreed.g101TrumpCard)
		{
			if (g101Agreed.g101CantqueenOnqueen)
			{
				return (c.getPower() != g101Agreed.g101TrumpCard);
			}
			return true;
		}

		// After a trump card, only the chosen trump suit may follow, whatever its power.
		if (c.getPower() == g101Agreed.g101TrumpCard)
		{
			return (suit == trumpSuit);
		}
		
		// On a card of suit 2 and power 9, suit 2 power 5 or suit 0 power 9 may be played.
		return (suit == c.getSuit()) || (power == c.getPower());
	}

	public void setMoveParam(CardRule lastCardRule, Game101Agreed g101Agreed) 
	{
		this.lastCardRule = lastCardRule;
		this.g101Agreed = g101Agreed;
	}

	
}
