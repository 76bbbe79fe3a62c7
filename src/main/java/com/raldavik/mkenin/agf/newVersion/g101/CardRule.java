package com.raldavik.mkenin.agf.newVersion.g101;

import java.io.Serializable;

/**
 * What a card on the table asks of the next player: skipMove ends that player's move once the
 * cards are taken, needTakeCards is how many cards they take, killSelf makes the card's own player
 * move again.
 */
public class CardRule implements Serializable
{
	public boolean skipMove;
	public int needTakeCards;
	public boolean killSelf;

	public CardRule(boolean skipMove, int needTakeCards)
	{
		this.skipMove = skipMove;
		this.needTakeCards = needTakeCards;
	}
}
