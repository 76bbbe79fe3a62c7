/*
 * Plays one seat of a card game for the computer, driven by the game screen it is given. DropCards
 * discards before play. Attack leads a card, or hands over to Defense when the table already holds
 * cards, and Defense follows. Every played card goes through AttackCard, which moves it from this
 * hand onto the table under game.playerHand, so that index must name this seat. Card choice uses a
 * score of 12 minus GetPower, plus 15 for trump. mindLevel and autoBadMove switch between random,
 * cheapest-card and tactical play.
 */
package com.raldavik.mkenin.agf.players;

import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.gameScreens.cMushkaScreen;

import java.util.Random;

public class cPlayerComputerMushka extends cPlayer
{
	cMushkaScreen game;

	int maxCanTake=60*2;
	boolean calcMaxCanBet=false;
	int typeGame=-1;
	/**
	 * Copied from the settings' compLevel. At 0 play is random; higher values raise the discard
	 * limit and enable the tactical branches.
	 */
	public int mindLevel;
	/**
	 * When set, Attack and Defense skip tactics and play the lowest-scoring legal card.
	 */
	public boolean autoBadMove=false;

	public cPlayerComputerMushka(cCardPack pack,cMushkaScreen game)
	{
		super(pack);
		this.game=game;
		mindLevel=game.gdxGame.curGameSettings.compLevel;
	}

	/**
	 * Discards cheap cards into dropPack, at most as many as the smaller of the main pack and this
	 * hand. Example: mindLevel 1 gives a limit of 10, so a non-trump card with GetPower 5 (score
	 * 7) can go, while a trump (score at least 15) stays.
	 */
	public int DropCards()
	{
		// At level 0 there is a one-in-twelve chance of returning -1 before anything is dropped.
		if (mindLevel==0 && new Random().nextInt(12)==0) return (-1);

		int maxCardPow=mindLevel*2+8;

		int maxNumDroping=Math.min(game.mainPack.numCards,pack.numCards);

		// GetMinCard is rerun each pass because the hand shrinks; the loop stops once no card
		// scores under the limit.
		for (int i=0;i<maxNumDroping;i++) {
			cCard maxCard = GetMinCard(pack.cards, pack.numCards, -1,maxCardPow);
			if (maxCard != null) {
				pack.RemoveCard(maxCard);
				game.dropPack.AddCard(maxCard);
			}
			else break;
		}

		// With exactly five dropped cards, it returns 1 if any opponent has under 8 points,
		// otherwise -1 if this seat has under 5.
		if (mindLevel>0 && game.dropPack.numCards==5)
		{
			for (int i=0;i<game.NUM_PLAYERS;i++)
				if (i!=game.playerHand && game.points[i]<8) return(1);
			if (game.points[game.playerHand]<5) return(-1);
		}

		return(1);
	}

	/**
	 * With null it plays the hand's last card instead, and does nothing on an empty hand.
	 */
	void AttackCard(cCard card)
	{
		if (card!=null)
		{
			pack.RemoveCard(card);
			card.turned=false;
			game.gdxGame.playSound(game.gdxGame.assets.moveCardSound);
			game.tablePack.AddCard(card,game.playerHand);
		}
		else
		if (pack.numCards>0)
		{
			card=pack.TakeLastCard(false);
			card.turned=false;
			game.gdxGame.playSound(game.gdxGame.assets.moveCardSound);
			game.tablePack.AddCard(card,game.playerHand);
		}
	}

	int GetNumSuits(cCardPack pack,int suit)
	{
		int ret=0;
		for (int i=0;i<pack.numCards;i++)
			if (pack.cards[i].GetSuit()==suit) ret++;
		return(ret);
	}

	int GetNumSuit(int suit)
	{
		int ret=0;
		for (int i=0;i<pack.numCards;i++)
			if (pack.cards[i].GetSuit()==suit) ret++;
		return(ret);
	}

	@Override
	public int Attack()
	{

		if (game.tablePack.numCards>0) return Defense();

		if (pack.numCards==0) return(0);

		int addPoints=game.CalcAddPoints(game.playerHand);
		// Returns 100 without playing when points plus CalcAddPoints come to zero or less.
		if (game.points[game.playerHand]+addPoints<=0) return(100);

		cCard[] aMoves=new cCard[pack.numCards];
		int numCanMove=0;
		for (int i=0;i<pack.numCards;i++)
		{
			cCard card=pack.cards[i];
			if (game.CheckPlayerCard(pack,card,game.playerHand))
			{
				aMoves[numCanMove]=card;
				numCanMove++;
			}
		}

		if (autoBadMove)
		{
			cCard card=GetMinCard(aMoves,numCanMove,-1, -1);
			AttackCard(card);
		}
		else
		{
			if (mindLevel==0) AttackCard(aMoves[new Random().nextInt(numCanMove)]);
			else
			{
				cCard card;
				// Starts from pack.GetCard(trumpSuit, 0). When mushkaOut is set, that result is
				// played as is, and a null falls through AttackCard to the last card.
				card = pack.GetCard(game.trumpSuit, 0);
				if (!game.mushkaOut) {
				// Holding that card without pack.GetCard(trumpSuit, 1), it leads the cheapest
				// non-trump scoring under 12, or else the cheapest legal card.
				if (card != null) {
					cCard other = pack.GetCard(game.trumpSuit, 1);
					if (other == null) {
						other = GetMinCardIgnoreSuit(aMoves, numCanMove, game.trumpSuit, 12);
						if (other == null) other = GetMinCard(aMoves, numCanMove, -1, -1);
					}
					if (other != null) card = other;
				} else {
					card = GetMinCardIgnoreSuit(aMoves, numCanMove, game.trumpSuit, 12);
					if (card == null) card = GetMinCard(aMoves, numCanMove, -1, -1);
				}
			}
			AttackCard(card);
			}
		}
		return(1);
	}

	/**
	 * Keeps the card with the lowest score strictly below maxPower; -1 removes the limit and lets
	 * the first card set it. A trump of 0 or more keeps only that suit, and ties keep the earlier
	 * card.
	 */
	cCard GetMinCard(cCard[] aCards,int ca,int trump,int maxPower)
	{
		cCard bestCard=null;
		for (int i=0;i<ca;i++)
		{
			cCard card=aCards[i];
			if (trump>=0 && card.GetSuit()!=trump) continue;
			int newPow=12-card.GetPower();
			if (card.GetSuit()==game.trumpSuit) newPow+=15;
			if (newPow<maxPower || maxPower<0)
			{
				bestCard=card;
				maxPower=newPow;
			}
		}
		return(bestCard);
	}

	/**
	 * Called with the trump suit, so the +15 never applies, and a limit of 12 excludes cards with
	 * GetPower 0.
	 */
	cCard GetMinCardIgnoreSuit(cCard[] aCards,int ca,int trump,int maxPower)
	{
		cCard bestCard=null;
		for (int i=0;i<ca;i++)
		{
			cCard card=aCards[i];
			if (card.GetSuit()==trump) continue;
			int newPow=12-card.GetPower();
			if (card.GetSuit()==game.trumpSuit) newPow+=15;
			if (newPow<maxPower || maxPower<0)
			{
				bestCard=card;
				maxPower=newPow;
			}
		}
		return(bestCard);
	}

	@Override
	public int Defense()
	{
		//moves
		cCard[] aMoves=new cCard[pack.numCards];
		int numCanMove=0;
			for (int i=0;i<pack.numCards;i++)
		{
			cCard card=pack.cards[i];
			// Only legal cards of the trump suit or of the first table card's suit count as
			// answers.
			if (game.CheckPlayerCard(pack,card,game.playerHand) && (card.GetSuit()==game.trumpSuit || card.GetSuit()==game.tablePack.cards[0].GetSuit()))
			{
				aMoves[numCanMove]=card;
				numCanMove++;
			}
		}

		if (numCanMove>0)
		{
			if (!autoBadMove && TryDefenceWin(aMoves,numCanMove)) return(1);
			else
			{
				cCard card = GetMinCard(aMoves, numCanMove, -1, -1);
				AttackCard(card);
			}
		}
		else
		{
			cCard card=GetMinCard(pack.cards,pack.numCards,-1,-1);
			AttackCard(card);
		}
		return(1);
	}

	int GetNumAces()
	{
		int ret=0;
		for (int i=0;i<pack.numCards;i++)
			if (pack.cards[i].GetPower()==0) ret++;
		return(ret);
	}

	int GetBigTrump()
	{
		int res=0;
		if (pack.GetCard(game.trumpSuit,0)!=null)
		{
			res=1;
			if (pack.GetCard(game.trumpSuit,1)!=null) res=2;
			if (pack.GetCard(game.trumpSuit,2)!=null) res++;
		}
		return(res);
	}

	/**
	 * Returns true only after playing a card; false lets Defense play the cheapest answer.
	 */
	boolean TryDefenceWin(cCard[] aMoves,int numCanMove)
	{
		if (game.tablePack.numCards==1 && game.tablePack.cards[0].GetSuit()==game.trumpSuit && game.tablePack.cards[0].GetPower()==0)
		{
			for (int i=0;i<numCanMove;i++)
			{
				cCard card=aMoves[i];
				if (card.GetSuit()==0 && card.GetPower()==0)
				{
					AttackCard(card);
					return(true);
				}
			}
		}

		// While another seat still plays after this one, it only tries to beat the current winner
		// in that card's own suit.
		if (game.tablePack.numCards<game.NUM_PLAYERS-1) //TryGetCard
		{
            int winCardTale=game.GetTableWinCard();
			cCard topCard=game.tablePack.cards[winCardTale];
			if (game.tablePack.numCards==1 || !(topCard.GetPower()==0 && topCard.GetSuit()==0 && game.tablePack.cards[0].GetPower()==0 && game.tablePack.cards[0].GetSuit()==game.trumpSuit))
				{
					cCard card=GetMaxBigerCard(aMoves,numCanMove,topCard);
					if (card!=null && card.GetSuit()==topCard.GetSuit())
					{
						AttackCard(card);
							return(true);
					}
				}
		}
		else //TryEnter в самого большого
		{
			return(TryWinMinCard(aMoves,numCanMove));
		}
		return(false);
	}

	/**
	 * Returns the same-suit card with the lowest GetPower below baseCard's. If the hand lacks that
	 * suit and it is not trump, it takes the trump with the lowest GetPower.
	 */
	cCard GetMaxBigerCard(cCard[] aCards,int ca,cCard baseCard)
	{
		cCard bestCard=null;
		int bestPow=0;
		boolean suitFound=false;
		for (int i=0;i<ca;i++)
		{
			cCard card=aCards[i];
			if (card.GetSuit()==baseCard.GetSuit())
			{
				if (card.GetPower()<baseCard.GetPower() && (bestCard==null || card.GetPower()<bestPow))
				{
					bestCard=card;
					bestPow=card.GetPower();
				}
				suitFound=true;
			}
		}
		if (!suitFound && baseCard.GetSuit()!=game.trumpSuit)
		for (int i=0;i<ca;i++)
		{
			cCard card=aCards[i];
			if (card.GetSuit()==game.trumpSuit)
			{
				if ((bestCard==null || card.GetPower()<bestPow))
				{
					bestCard=card;
					bestPow=card.GetPower();
				}
			}
		}
		return(bestCard);
	}

	/**
	 * Used when this seat plays last. Among cards that CardWin says beat the winner, it plays the
	 * one with the lowest GetPower value.
	 */
	boolean TryWinMinCard(cCard[] aMoves, int numCanMove)
	{
		int winCardTale=game.GetTableWinCard();
		cCard topCard=game.tablePack.cards[winCardTale];
		if (game.tablePack.numCards==1 || topCard.GetPower()!=0|| topCard.GetSuit()!=0 ||
                game.tablePack.cards[0].GetPower()!=0 || game.tablePack.cards[0].GetSuit()!=game.trumpSuit)
		{
			int minPow = 0;
			cCard upCard = null;
			for (int i = 0; i < numCanMove; i++) {
				cCard curCard = aMoves[i];
				int curPow = curCard.GetPower();
				if (game.tablePack.cards[0].GetSuit()==game.trumpSuit && game.tablePack.cards[0].GetPower()==0 && curCard.GetSuit()==0 && curCard.GetPower()==0 ) //прокинул туза козырного
                {
                    AttackCard(curCard);
                    return (true);
                }
				if (game.CardWin(curCard, game.tablePack.cards[winCardTale]))
					if ((upCard == null || minPow > curPow)) {
						upCard = curCard;
						minPow = curPow;
					}
			}

			if (upCard != null) {
				AttackCard(upCard);
				return (true);
			} else return (false);
		}
		else return(false);
	}
}
