/*
 * Player hand where the player picks cards to play by clicking. A click goes through the screen's
 * hit test to ClickToCard, which checks or unchecks cards by rules that depend on whether the
 * table already holds a card line. It then lays the hand out again with checked cards raised. Move
 * sends every checked card to the table pack with turned set, and ResetCheck clears the flags,
 * numChecked and checkedSuit together.
 */
package com.raldavik.mkenin.agf.cardPacks;

import com.badlogic.gdx.math.Vector2;
import com.raldavik.mkenin.agf.gameScreens.cBuraScreen;

public class cPlayerBuraCardPack extends cPlayerCardPack
{
	/**
	 * One flag per hand position; ResetCheck replaces it with a fresh array of four.
	 */
	public boolean[] checked = new boolean[4];
	public int numChecked = 0;
	/**
	 * Suit picked by the last whole-suit selection, -1 when there is none.
	 */
	int checkedSuit = -1;
	cBuraScreen game;
	public cPlayerBuraCardPack(float _x, float _y, float _width, float _height, cBuraScreen _game)
	{
		super(_x, _y, _width, _height, _game.gdxGame);
		game = _game;
	}
	
	public int GetNumCheckedCards()
	{
		return numChecked;
	}
	
	public boolean OnClick(Vector2 clickPoint)
	{
		cCard card = game.ClickOnCard(this, clickPoint);
		if (card != null)
		{
			ClickToCard(card);
			return true;
		}
		return false;
	}
	
	public void ResetCheck()
	{
		numChecked = 0;
		checked = new boolean[4];
		checkedSuit = -1;        
	}
	
	void ClickToCard(cCard card)
	{
		// Once the table has a card line, each click toggles one card. Before that, the first
		// click takes a whole suit, a click in that suit toggles one card, and a click on another
		// suit switches the selection to that suit.
		if (game.tblPack.numCardLines > 0)
		{
			CheckUncheckCard(card);
		}
		else
		{
			if (numChecked == 0)
			{
				CheckSuit(card.GetSuit());
			}
			else
			{
				if (card.GetSuit() == checkedSuit)
				{
					CheckUncheckCard(card);
				}
				else
				{
					ResetCheck();
					CheckSuit(card.GetSuit());
				}
			}
		}
		CreateCardsPositions();
	}
	
	void CheckSuit(int suit)
	{
		checkedSuit = suit;
		for (int i = 0; i < numCards; i++)
		{
			if (cards[i].GetSuit() == suit)
			{
				checked[i] = true;
				numChecked++;
			}
		}        
	}
	
	void CheckUncheckCard(cCard card)
	{
		// When at least as many cards as the table's first line holds are already checked and the
		// clicked card is unchecked, all checks are cleared first. With a line of 2 and 2 cards
		// checked, clicking a third card leaves only that card checked.
		if ((game.tblPack.numCardLines > 0) && (game.tblPack.cardLines[0].numCards <= numChecked))
		{
			boolean cardIsChecked = false;
			for (int i = 0; i < numCards; i++)
			{
				if (cards[i] == card)
				{
					if (!checked[i])
						cardIsChecked = true;
					break;
				}
			}
			if (cardIsChecked)
			{
				numChecked = 0;
				for (int i = 0; i < numCards; i++)
				{
					checked[i] = false;
				}
			}
		}
		for (int i = 0; i < numCards; i++)
		{
			if (cards[i] == card)
			{
				if (checked[i])
				{
					checked[i] = false;
					numChecked--;
				}
				else
				{
					checked[i] = true;
					numChecked++;
				}
				break;
			}
		}
	}	
	
	public void CreateCardsPositions(int startNumber, boolean atOnce)
	{
		// The step count is maxShowCards or one less than the card count, whichever is smaller.
		// The fan angles move toward zeroAngle by one step for each card below 52, so 5 shown
		// cards take 47 steps off startAngle.
		int showCards = (maxShowCards < numCards - 1) ? maxShowCards : numCards - 1;
		float angleDec = (startAngle - zeroAngle) / maxStartAngleNumCards;
		float endAngleDec = (endAngle - zeroAngle) / maxEndAngleNumCards;
		float curStartAngle = startAngle - angleDec * (52 - showCards);
		float curEndAngle = endAngle - endAngleDec * (52 - showCards);
		
		
		// A step count of zero divides by 1 instead, so a single card does not divide by zero.
		float dX = (maxX - x) / (showCards == 0 ? 1 : showCards);
		float dY = (maxY - y) / (showCards == 0 ? 1 : showCards);
		
		// A positive maxDistX, maxDistY or maxAngle caps the step size while keeping its sign.
		if ((maxDistX > 0) && (maxDistX < Math.abs(dX)))
			if (dX < 0) dX = -maxDistX;
				else dX = maxDistX;
		if ((maxDistY > 0) && (maxDistY < Math.abs(dY)))
			if (dY < 0) dY = -maxDistY;
				else dY = maxDistY;
		
		float dA = (curEndAngle - curStartAngle) / (showCards == 0 ? 1 : showCards);
		if ((maxAngle > 0) && (Math.abs(dA) > maxAngle))
			if (dA < 0) dA = -maxAngle;
				else dA = maxAngle;
		
		for (int i = startNumber; i < numCards; i++)
		{
			float nextX = x + dX * i;
			float nextY = y + dY * i;
			// When the hand is larger than maxShowCards, the leading cards share the base spot.
			// With 10 cards and 6 shown, cards 0 to 4 sit at step 0 and cards 5 to 9 at steps 1 to
			// 5, while rotation still follows i.
			if (maxShowCards < numCards)
			{
				int n = (i - (numCards - maxShowCards));
				n = (n > 0) ? n : 0;
				nextX = x + dX * n;            
				nextY = y + dY * n;
			}
			float rot = curStartAngle + i * dA;
			
			// The length check keeps hands larger than the flag array from reading past its end.
			if ((i < checked.length) && checked[i])
			{
				nextY += checkedLength;
			}
			if (atOnce)
			{
				cards[i].setCenter(nextX, nextY);
				cards[i].setRotation(rot);
				cards[i].moveTime = 0;
				cards[i].velocity.set(0, 0);
				cards[i].rotVelocity = 0;
			}
			else
			{
				cards[i].MoveToPosition(nextX, nextY, rot, addAnimationTime);
			}
		}
	}
	
	public void Move()
	{
		// Walking down from the last index means that, if TakeCard closes the gap, only positions
		// already visited shift.
		for (int i = numCards - 1; i >= 0; i--)
		{
			if (checked[i]) 
			{
				checked[i] = false;
				cCard card = TakeCard(i);
				card.turned = true;
				game.tablePack.AddCard(card);
			}			
		}
		ResetCheck();
	}
	
	@Override
	public void SortPack()
	{
		if (numCards > 0)
			bubbleSort(cards, numCards);
	}
	
	public void bubbleSort(cCard a[], int n)
	{
		for(int i = n - 1; i > 0; i--)
			for(int j = 0; j < i; j++)
			{
				if (j > a.length) return;
				
				if (j + 1 > a.length) return;
				
				if (a[j].GetSuit() < 0) return;
				if (a[j + 1].GetSuit() < 0) return;
				
				int aa = a[j].GetSuit();
				int bb = a[j + 1].GetSuit();
				
				// Suits outside 0 to 3 are skipped rather than used to index suitPower. The order
				// is ascending suitPower, then descending rating within a suit.
				if ((aa < 0) || (aa > 3)) continue;
				if ((bb < 0) || (bb > 3)) continue;
				
				if(suitPower[a[j].GetSuit()] > suitPower[a[j + 1].GetSuit()])
				{
					cCard temp = a[j];
					a[j] = a[j + 1];
					a[j + 1] = temp;
				}
				else
					if(a[j].GetSuit() == a[j + 1].GetSuit() && game.GetCardRating(a[j]) < game.GetCardRating(a[j + 1]))
					{
						cCard temp = a[j];
						a[j] = a[j + 1];
						a[j + 1] = temp;
					}
			}
		
	}	
}
