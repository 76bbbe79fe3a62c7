/*
 * Controls the top of a pack. The first card, and also the second when secondCardCopyFirstRotation
 * is set, is either swung out beside the pack or moved back onto the pack's spot at startAngle.
 * Each time, its turned flag is set from turnFirstCard; other cards are left to the base layout.
 */
package com.raldavik.mkenin.agf.cardPacks;

import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class cMainPack extends cCardPack
{
	public cMainPack(float _x, float _y,
						  float _width, float _height)
	{
		super(_x, _y, _width, _height);
	}
	public boolean turnFirstCard = false;
	public boolean rotateFirstCard = false;
	public boolean secondCardCopyFirstRotation = false;	

	@Override
	public void CreateCardsPositions(int startInd, boolean atOnce)
	{
		super.CreateCardsPositions(startInd, atOnce);
	}

	@Override
	public void ChangeCard(cCard card)
	{
		// A yMul of zero places a swung-out card on the line through the pack along startAngle.
		ChangeCard(card, 0);
	}

	void UnrotateCard(cCard card)
	{
		card.MoveToPosition(x, y, startAngle, 0.5f);
	}

	/**
	 * The offset (0.75, yMul) is turned by startAngle and scaled by the card's origin x, which
	 * setOriginCenter has just placed at its middle. randomAngle must be positive for nextInt. A
	 * card that is already moving keeps its remaining time, so the new target does not restart the
	 * animation.
	 */
	void RotateCard(cCard card, float yMul)
	{
		card.setOriginCenter();
		Vector2 offPos = new Vector2(0.75f, yMul);
		offPos.rotate(startAngle);
		float newX = x + offPos.x*card.getOriginX();
		float newY = y + offPos.y*card.getOriginX();
		float rotZ = startAngle - 90 + (new Random()).nextInt(randomAngle);
		if (card.GetMoveTime() <= 0)
			card.MoveToPosition(newX, newY, rotZ, 0.5f);
		else
			card.MoveToPosition(newX, newY, rotZ, card.GetMoveTime());
	}

	public void ChangeCard(cCard card, float yMul)
	{
		if (card == cards[0])
		{
			if (rotateFirstCard)
			{
				RotateCard(card, yMul);
				if ((numCards > 1) && secondCardCopyFirstRotation)
					RotateCard(cards[1], yMul);
			}
			else
			{
				UnrotateCard(card);
				if ((numCards > 1) && secondCardCopyFirstRotation)
					UnrotateCard(cards[1]);
			}
		}

		if (card == cards[0])
		{
			// The first card's turned flag is the opposite of turnFirstCard, and the second card
			// follows it only when secondCardCopyFirstRotation is set.
			card.turned = !turnFirstCard;
			if ((numCards > 1) && secondCardCopyFirstRotation)
			{
				cards[1].turned = !turnFirstCard;
			}
		}
	}
	
	/**
	 * Places the card the same way RotateCard does, but also clears turned.
	 */
	public void TurnRotateCard(cCard card, float yMul)
	{
		card.setOriginCenter();
		Vector2 offPos = new Vector2(0.75f, yMul);
		offPos.rotate(startAngle);
		float newX = x + offPos.x*card.getOriginX();
		float newY = y + offPos.y*card.getOriginX();
		float rotZ = startAngle - 90 + (new Random()).nextInt(randomAngle);
		if (card.GetMoveTime() <= 0)
			card.MoveToPosition(newX, newY, rotZ, 0.5f);
		else
			card.MoveToPosition(newX, newY, rotZ, card.GetMoveTime());
		card.turned = false;
	}	
}
