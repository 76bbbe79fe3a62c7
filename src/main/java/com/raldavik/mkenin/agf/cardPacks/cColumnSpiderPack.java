/*
 * Lays a column of cards out as a downward chain, each card placed from the one before it, with a
 * wider gap after one marked card and narrower gaps everywhere else. Adding or taking a card
 * recomputes that mark over the whole column, and the next layout reads it.
 */
package com.raldavik.mkenin.agf.cardPacks;

import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class cColumnSpiderPack extends cColumnCardPack
{
	public cColumnSpiderPack(float _x, float _y, float _width, float _height)
	{
		super(_x, _y, _width, _height);
		firstNotTurnedMultipler = new Vector2(1, 1);
	}

	/**
	 * When false, CalcBigCard leaves the mark at -1, so every gap in the column is shrunk.
	 */
	public boolean useBigDist = true;
	/**
	 * Index of the card after which the wider gap starts; -1 means no card is marked.
	 */
	int nBigDistCard = -1;
	float bigMultipler = 1.5f;
	
	public void SetBigMultipler(float bigMultipler)
	{
		this.bigMultipler = bigMultipler;
	}

	@Override
	public void CreateCardsPositions(int startNumber, boolean atOnce)
	{		
		for (int i = startNumber; i < numCards; i++)
		{
			Vector2 diffPos = CalcDSize(i);
			
			float nextX = x;
			float nextY = y;
			
			if (i > 0)
			{
				// A card still moving is measured from its destination, so the next card lines up
				// with where it will land rather than where it is mid-flight.
				if (cards[i - 1].GetMoveTime() > 0 && cards[i - 1].targetPlace != null)
				{
					nextX = cards[i - 1].targetPlace.x;
					nextY = cards[i - 1].targetPlace.y;
				}
				else
				{
					nextX = cards[i - 1].GetCenterX();
					nextY = cards[i - 1].GetCenterY();
				}
			}
			if (i > 0)
			{
				// With bigMultipler 1.5, a step of 30 becomes 45 after the marked card and 20
				// after every other card.
				if (nBigDistCard == i - 1)
				{
					diffPos.y *= bigMultipler;
				}
				else
					diffPos.y *= 1 / bigMultipler;
				nextX += diffPos.x;
				nextY += diffPos.y;
			}
			
			float rotation = cards[i].getRotation();
			if (!cards[i].turned)
			{
				// Cards that are not turned get a fresh tilt within plus or minus half of
				// randomAngle on each layout, while turned cards keep their rotation.
				rotation = (new Random()).nextFloat() * randomAngle - randomAngle / 2;
			}
			if (atOnce)
			{
				// Any running motion is cleared, so the card stays here and the next card is laid
				// out from it.
				cards[i].setCenter(nextX, nextY);
				cards[i].setRotation(rotation);
				cards[i].moveTime = 0;
				cards[i].velocity.set(0, 0);
				cards[i].rotVelocity = 0;
			}
			else
			{
				cards[i].MoveToPosition(nextX, nextY, rotation, addAnimationTime);
			}
			ChangeCard(cards[i]);
		}
	}

	@Override
	public void OnTakeCard()
	{
		nBigDistCard = -1;
		for (int i = 0; i < numCards; i++)
		{
			CalcBigCard(i);
		}
	}

	/**
	 * Every index is checked in order, so the mark ends on the last card that starts a new run.
	 * Turned cards are skipped. A card starts a run if it is the first card, has power 1, follows
	 * a turned card, differs in suit from the card before, or is not exactly one power above it.
	 */
	void CalcBigCard(int i)
	{
		if (!useBigDist) return;

		cCard card = cards[i];
		if (card.turned) return;

		int curCardPower = card.GetPower();
		// Power 0 counts as 13 here, so a 0 placed on a 12 counts as one above it.
		if (curCardPower == 0) curCardPower = 13;
		if (curCardPower == 1)
		{
			nBigDistCard = i;
			return;
		}
		if (i > 0)
		{
			cCard lastCard = cards[i - 1];
			if (lastCard.turned)
			{
				nBigDistCard = i;
				return;
			}
			if (lastCard.GetSuit() != card.GetSuit())
			{
				nBigDistCard = i;
				return;
			}
			if (curCardPower - lastCard.GetPower() != 1)
			{
				nBigDistCard = i;
				return;
			}
		}
		else
		{
			nBigDistCard = 0;
		}
	}

	@Override
	public void OnAddCard(cCard card)
	{
		// A turned card that arrives with no rotation gets a random tilt within plus or minus half
		// of turnedRandomAngle.
		if ((card.getRotation() == 0) && card.turned)
			card.setRotation((new Random()).nextFloat() * turnedRandomAngle - turnedRandomAngle / 2.0f);
		nBigDistCard = -1;
		for (int i = 0; i < numCards; i++)
			CalcBigCard(i);
	}
}
