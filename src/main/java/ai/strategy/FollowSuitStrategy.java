/*
 * Chooses a computer move in a card game on Game101Table. When the table asks for a suit,
 * chooseMove returns a suit index plus one. Otherwise it collects the cards isLegal accepts, plays
 * the best-scoring one face down onto tablePack2 and returns 1. With no legal card it returns -2
 * for a forced rule on the top card, draws the needed cards for a rule with points, and returns -1
 * in the remaining cases.
 */
package ai.strategy;

import java.util.Random;

import app.cardhand.CardImage;
import app.cardhand.CardSelectionHand;
import game.board.Game101Table;

public class FollowSuitStrategy extends MoveStrategy {

	Game101Table game;
	public int level;

	public FollowSuitStrategy(CardSelectionHand moveList, Game101Table game) {
		super(moveList);
		this.game = game;
		level = game.game.gameSettings.compLevel;
	}

	@Override
	public int chooseMove() {
		// The level is reread on every call, so a settings change takes effect mid-game.
		level = game.game.gameSettings.compLevel;
		if (game.teamGame)
			if (game.currentPlayer == 2) level = 2; // under the team rule seat 2 always plays at the top level

		if (game.checkSuit) {
			return pickBestSuit();
		}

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

		if (game.dropCard) {
			CardImage card = game.tablePack2.topCard();
			Game101Table.CardRule rule = game.ruleGrid[card.getSuit()][card.getPower()];
			if (rule != null) {
				if (rule.forced) {
					return -2;
				} else if (rule.points > 0) {
					game.takeCards(game.needTakeCards);
				}
			}
		}
		return -1;
	}

	void playBest(CardImage[] cards, int count) {
		// Ties keep the earlier card, since only a strictly higher score replaces it.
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

	int scoreCard(CardImage card) {
		// Level 0 scores randomly in 0..99. Level 1 counts hand cards of the suit other than power
		// 2, including the card itself. Higher levels add to that count: -20 for power 2, +10 for
		// power 1 of suit 0, +7 for power 7, +4 for power 6 and +2 for power 0. For example, a
		// power-7 card with three counted same-suit cards scores 10.
		if (level == 0) {
			Random r = new Random();
			int shuffledResult = r.nextInt(100);
			return shuffledResult;
		} else {
			int localResult = countSuitCardsExcluding(moveList, card.getSuit(), 2);
			if (level == 1) {
				return localResult;
			} else {
				if (card.getPower() == 2) localResult -= 20;
				if (card.getPower() == 1 && card.getSuit() == 0) {
					localResult += 10;
				}
				if (card.getPower() == 7) localResult += 7;
				if (card.getPower() == 6) localResult += 4;
				if (card.getPower() == 0) localResult += 2;
				return localResult;
			}
		}
	}


	/**
	 * Returns 1 to 4. On ties or with nothing counted the lowest suit index wins, so a hand
	 * without counted cards gives 1.
	 */
	int pickBestSuit() {
		int suit = 0;
		int local_count = 0;
		for (int i = 0; i < 4; i++) {
			int count = countSuitCardsExcluding(moveList, i, 2);
			if (count > local_count) {
				local_count = count;
				suit = i;
			}
		}
		return suit + 1;
	}

	int countSuitCardsExcluding(CardSelectionHand moveList, int suit, int excludedPower) {
		int count = 0;
		for (int i = 0; i < moveList.size(); i++) {
			if (moveList.cardAt(i).getSuit() == suit)
				if (moveList.cardAt(i).getPower() != excludedPower) count++;
		}
		return count;
	}

}
