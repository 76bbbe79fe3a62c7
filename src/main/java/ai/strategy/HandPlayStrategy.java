/*
 * Plays a trick-taking card game for the computer on HeartsDropScreen. chooseMove gathers the
 * cards canPlayCard allows and plays one of them: the first at level 0 or when only one is
 * allowed, otherwise a chosen lead or follow depending on whether tablePack2 already holds cards.
 * It returns 0 when nothing can be played. chooseDrop moves three hand cards into the player's
 * drop pack before placeDroppedCards. Lead and follow scoring inspect the other players' hands
 * through game.players.
 */
package ai.strategy;

import java.util.Random;

import app.cardhand.CardImage;
import app.cardhand.CardSelectionHand;
import com.raldavik.mkenin.cardgames.CardGame;
import game.board.HeartsDropScreen;

public class HandPlayStrategy extends MoveStrategy {

	HeartsDropScreen game;
	int level;

	public HandPlayStrategy(CardSelectionHand moveList, HeartsDropScreen game) {
		super(moveList);
		this.game = game;
		level = game.game.gameSettings.compLevel;
	}

	@Override
	public int chooseMove() {
		CardImage cards[] = new CardImage[moveList.size()];
		int count = 0;
		for (int i = 0; i < moveList.size(); i++) {
			CardImage card = moveList.cardAt(i);
			if (game.canPlayCard(moveList, card, game.currentPlayer)) {
				// Level 0 plays the first legal card in hand order without any scoring.
				if (level == 0) {
					play(card);
					return 1;
				}
				cards[count] = card;
				count++;
			}
		}
		if (count > 0) {
			if (count == 1) {
				play(cards[0]);
				return 1;
			}
			if (game.tablePack2.size() > 0) {
				playFollow(cards, count);
			} else {
				playBestLead(cards, count);
			}
			return 1;
		}
		return 0;
	}

	@Override
	public int chooseDrop() {
		// Each of three passes takes the card with the highest passScore among the first
		// numCardsOnPlayer - pass hand cards. On a tie the earlier card is kept.
		for (int pass = 0; pass < 3; pass++) {
			CardImage candidate = moveList.cardAt(0);
			int candidateScore = passScore(candidate);
			for (int i = 1; i < game.numCardsOnPlayer - pass; i++) {
				CardImage card = moveList.cardAt(i);
				int score = passScore(card);
				if (score > candidateScore) {
					candidate = card;
					candidateScore = score;
				}
			}
			// The size check stops the drop pack from growing past three cards.
			if (game.dropPacks[game.currentPlayer].size() < 3) {
				game.dropPacks[game.currentPlayer].add(moveList.findCard(candidate.getSuit(), candidate.getPower()));
			}
		}
		game.placeDroppedCards(game.currentPlayer);
		return 1;
	}

	void playBestLead(CardImage[] cards, int count) {
		CardImage bestCard = cards[0];
		int bestResult = scoreLead(bestCard);
		for (int i = 1; i < count; i++) {
			CardImage card = cards[i];
			int localResult = scoreLead(card);
			if (localResult > bestResult) {
				bestCard = card;
				bestResult = localResult;
			}
		}
		play(bestCard);
		bestCard.faceUp = false;
	}

	/**
	 * Removes the card from the hand, plays the move sound and adds it face down to the trick
	 * under the current player's index.
	 */
	void play(CardImage card) {
		moveList.remove(card);
		card.faceUp = false;
		CardGame app = game.game;
		app.playSound(app.assets2.moveCardSound);
		game.tablePack2.addWithIndex(card, game.currentPlayer, false);
	}

	// rates a lead by how many lower and higher cards of its suit the other players hold
	int scoreLead(CardImage card) {
		// The score starts at the card's power, and power 2 of suit 0 loses 20. Each lower
		// same-suit card held by another player adds 5, and each higher one subtracts 5.
		int score = card.getPower();
		if (card.getPower() == 2 && card.getSuit() == 0) {
			score -= 20;
		}
		boolean hasLower = false;
		for (int p = 0; p < game.numPlayers; p++) {
			if (p != game.currentPlayer) {
				MoveStrategy player = game.players[p];
				for (int i = 0; i < player.moveList.size(); i++) {
					CardImage other = player.moveList.cardAt(i);
					if (other.getSuit() == card.getSuit() && other.getPower() < card.getPower()) {
						score += 5;
						hasLower = true;
					}
					if (other.getSuit() == card.getSuit() && other.getPower() > card.getPower()) {
						score -= 5;
					}
				}
			}
		}
		// If no other player holds a lower card of the suit, the score drops by 100. For example,
		// power 4 facing two higher cards scores 4 - 10 - 100 = -106.
		return !hasLower ? score - 100 : score;
	}

	void playFollow(CardImage[] cards, int count) {
		followTrick(cards, count);
	}

	int passScore(CardImage card) {
		if (level == 0) {
			Random r = new Random();
			return r.nextInt(100);
		}
		// Above level 0, short suits and low power score higher. With three cards of the suit, a
		// power-5 card scores -3*2 - 5 = -11.
		return 0 - countSuitCards(moveList, card.getSuit()) * 2 - card.getPower();
	}

	CardImage pickLowestAvoidingPenalty(CardImage[] cards, int count) {
		CardImage bestCard = null;
		int bestScore = -1;
		for (int i = 0; i < count; i++) {
			CardImage card = cards[i];
			int power = card.getPower();
			// Lower power scores higher (13 - power), while power 2 of suit 0 falls to -7 - power
			// = -9, so any other card up to power 13 beats it.
			int score = 13 - power;
			if (card.getSuit() == 0 && card.getPower() == 2) {
				score = -7 - power;
			}
			if (score > bestScore || bestCard == null) {
				bestCard = card;
				bestScore = score;
			}
		}
		return bestCard;
	}

	CardImage pickHighest(CardImage[] cards, int count) {
		return pickHighestRank(cards, count);
	}

	CardImage pickHighestRank(CardImage[] cards, int count) {
		CardImage bestCard = null;
		int bestScore = -1;
		for (int i = 0; i < count; i++) {
			CardImage card = cards[i];
			// Keeps the card with the smallest 13 - power, which is the highest power; ties keep
			// the first card.
			int score = 13 - card.getPower();
			if (score < bestScore || bestCard == null) {
				bestCard = card;
				bestScore = score;
			}
		}
		return bestCard;
	}

	int countSuitCards(CardSelectionHand moveList, int suit) {
		int count = 0;
		for (int i = 0; i < moveList.size(); i++) {
			if (moveList.cardAt(i).getSuit() == suit) count++;
		}
		return count;
	}

	void followTrick(CardImage[] cards, int count) {
		// With no lowest card reported by the table, the highest-power card is played.
		CardImage leadCard = game.getLowestCard();
		if (leadCard == null) {
			play(pickHighest(cards, count));
			return;
		}
		CardImage bestCard = null;
		int bestScore = -1;
		for (int i = 0; i < count; i++) {
			CardImage card = cards[i];
			int power = card.getPower();
			// Suit 3 scores 14 - power and other suits 11 - power, and power 2 of suit 0 adds 20.
			// For example, power 2 of suit 0 gives 11 - 2 + 20 = 29.
			int score = 11 - power;
			if (card.getSuit() == 3) {
				score = 14 - power;
			}
			if (card.getSuit() == 0 && card.getPower() == 2) {
				score += 20;
			}
			if (score > bestScore) {
				if (card.getSuit() == leadCard.getSuit()) {
					// never beat the lead card
					if (card.getPower() <= leadCard.getPower()) {
						continue;
					}
				} else if (level > 0) {
					// an off-suit card is only taken if another player holds a higher card of its suit
					boolean covered = false;
					for (int p = 0; p < game.numPlayers; p++) {
						if (p != game.currentPlayer) {
							MoveStrategy player = game.players[p];
							for (int j = 0; j < player.moveList.size(); j++) {
								CardImage other = player.moveList.cardAt(j);
								if (other.getSuit() == card.getSuit() && other.getPower() > card.getPower()) {
									covered = true;
									bestCard = card;
									bestScore = score;
									break;
								}
							}
							if (covered) {
								break;
							}
						}
					}
					// The continue skips the assignment below. A covered off-suit card has already
					// been recorded inside the loop, and an uncovered one is never chosen.
					continue;
				}
				bestCard = card;
				bestScore = score;
			}
		}
		// When no card qualified, a player who is last to play into the trick (the table holds
		// numPlayers - 1 cards) above level 0 plays the low card that avoids power 2 of suit 0.
		// Otherwise the highest-power card is played.
		if (bestCard == null) {
			if (game.tablePack2.size() == game.numPlayers - 1 && level > 0) {
				play(pickLowestAvoidingPenalty(cards, count));
				return;
			}
			play(pickHighest(cards, count));
			return;
		}
		play(bestCard);
	}

}
