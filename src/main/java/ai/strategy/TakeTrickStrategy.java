/*
 * Chooses a computer move on UnoGameScreen. A suit request is answered with the richest suit plus
 * one, and a target request with the seat, plus one, of the opponent holding the fewest cards.
 * Otherwise the best-scoring legal card is played face down onto tablePack2. With no legal card
 * and canDropCard set, the top card's rule decides: skipMove returns -2, and drawCount draws the
 * pending cards. Under the reverse rule, a pending draw on power 11 also returns -2, and the other
 * cases return -1.
 */
package ai.strategy;

import java.util.Random;

import app.cardhand.CardImage;
import app.cardhand.CardSelectionHand;
import game.board.UnoGameScreen;

public class TakeTrickStrategy extends MoveStrategy {

	UnoGameScreen game;
	public int level;

	public TakeTrickStrategy(CardSelectionHand moveList, UnoGameScreen game) {
		super(moveList);
		this.game = game;
		level = game.game.gameSettings.compLevel;
	}

	@Override
	public int chooseMove() {
		if (game.waitingForSuit) {
			return pickRichestSuit();
		}

		if (game.waitingForEnemyPack) return pickSparsestSeat();

		CardImage cards[] = new CardImage[moveList.size()];
		int count = 0;
		for (int i = 0; i < moveList.size(); i++) {
			CardImage card = moveList.cardAt(i);
			if (game.isLegal(card)) {
				cards[count] = card;
				count++;
			}
		}
		if (count > 0) {
			playBest(cards, count);
			return 1;
		}

		if (game.canDropCard) {
			CardImage card = game.tablePack2.topCard();
			UnoGameScreen.cardRule rule = game.cardRules[card.getSuit()][card.getPower()];
			if (rule != null) {
				if (rule.skipMove) {
					return -2;
				} else if (rule.drawCount > 0) {
					game.drawCards(game.needTakeCards);
				}
			}
			if (game.game.settings.unoAgreed.reverse)
				if (game.needTakeCards > 0)
					if (card.getPower() == 11) {
						return -2;
					}
			return -1;
		}
		return -1;
	}

	void playBest(CardImage[] cards, int count) {
		CardImage bestCard = cards[0];
		int bestResult = scoreCard(bestCard);
		for (int i = 1; i < count; i++) {
			CardImage card = cards[i];
			int localResult = scoreCard(card);
			if (localResult > bestResult) {
				bestResult = localResult;
				bestCard = card;
			}
		}

		moveList.remove(bestCard);
		game.tablePack2.add(bestCard);
		bestCard.faceUp = false;
	}

	/**
	 * Level 0 scores randomly in 0..99. Level 1 counts hand cards of the suit below power 13,
	 * including the card itself. Higher levels add 2 for power 10 and 4 for power 12, and take 4
	 * for power 13. For example, a power-12 card with two counted same-suit cards scores 6.
	 */
	int scoreCard(CardImage card) {
		if (level == 0) {
			Random r = new Random();
			int shuffledResult = r.nextInt(100);
			return shuffledResult;
		} else {
			int localResult = countSuitCards(moveList, card.getSuit());
			if (level == 1) {
				return localResult;
			} else {
				if (card.getPower() == 10) localResult += 2;
				if (card.getPower() == 12) localResult += 4;
				if (card.getPower() == 13) localResult -= 4;
				return localResult;
			}
		}
	}

	int pickSparsestSeat() {
		int moveIndex = game.currentPlayer;
		// Starting minSize at 100 admits only non-empty hands below 100 cards. If no other seat
		// qualifies, the current seat plus one is returned.
		int minSize = 100;
		for (int i = 0; i < game.numPlayers; i++) {
			int size = game.players[i].moveList.size();
			if (i != game.currentPlayer && size > 0 && size < minSize) {
				minSize = size;
				moveIndex = i;
			}
		}
		return moveIndex + 1;
	}

	/**
	 * Power-13 cards are not counted here. Ties and an empty count favour the lowest suit, so the
	 * result is 1 to 4.
	 */
	int pickRichestSuit() {
		int suit = 0;
		int local_count = 0;
		for (int i = 0; i < 4; i++) {
			int count = countSuitCards(moveList, i);
			if (count > local_count) {
				local_count = count;
				suit = i;
			}
		}
		return suit + 1;
	}

	int countSuitCards(CardSelectionHand moveList, int suit) {
		int count = 0;
		for (int i = 0; i < moveList.size(); i++) {
			if (moveList.cardAt(i).getSuit() == suit)
				if (moveList.cardAt(i).getPower() < 13) count++;
		}
		return count;
	}

}
