/*
 * Computer opponent for the card table that bids, drops and plays from its own hand, moveList,
 * which it inherits from MoveStrategy. It reads shared table state on game: the free pack of seen
 * cards, the trick in tablePack2, the powerOrder and powerRank tables, trumpSuit, bets and which
 * players lack each suit. Bidding goes through bestSlot, which rates each suit with evaluateSuit
 * and maps the best one to a bet index with scoreOption. Card play starts in chooseMove, which
 * hands off to playPriority once a trick is under way. Every card played goes through discard.
 */
package ai.strategy;

import app.cardhand.CardImage;
import app.cardhand.CardSelectionHand;
import game.board.PreferanseTable;

public class ComputerPlayer2 extends MoveStrategy {
	/**
	 * Scratch per-suit hand counts, filled by mostCommonSuit.
	 */
	int[] suitCounts = new int[4];
	PreferanseTable game;
	/**
	 * Per-card drop scores, indexed like moveList. They are only valid right after scoreCards and
	 * until the hand changes.
	 */
	int[] scores;
	/**
	 * Taken from compLevel. Zero takes the simplest paths in chooseMove and playPriority, and
	 * values above 1 add the extra penalty in pickCardToDiscard.
	 */
	public int difficulty;
	/**
	 * Once set, chooseAction and noMove return -1 and play falls back to pickCardToDiscard.
	 */
	public boolean stopped=false;
	public ComputerPlayer2 (CardSelectionHand arg, PreferanseTable that) {
		super(arg);
		this.game = that;
		this.difficulty = game.game.gameSettings.compLevel;
	}

	/**
	 * Counts cards of the same suit ordered after this one, up to position 7, that are in neither
	 * the free pack nor this hand. Example: at position 5 it starts at 2; if position 6 is in
	 * hand, it returns 1.
	 */
	int countAvailable (CardImage card) {
		int pwr = game.powerOrder[card.getPower()];
		int res = 7-pwr;
		pwr++;
		while (pwr < 8) {
			for (int i=0; i<game.freePack.size(); i++) {
				CardImage other = game.freePack.cardAt(i);
				if (other.getSuit() == card.getSuit() && game.powerOrder[other.getPower()] == pwr) {
					res--;
					break;
				}
			}
			for (int i=0; i<moveList.size(); i++) {
				CardImage other = moveList.cardAt(i);
				if (other.getSuit() == card.getSuit() && game.powerOrder[other.getPower()] == pwr) {
					res--;
					break;
				}
			}
			pwr++;
		}
		return res;
	}

	/**
	 * Counts the cards of this suit held in this hand.
	 */
	int countInHand (int suit) {
		int x = 0;
		for (int i=0; i<moveList.size(); i++)
			if (moveList.cardAt(i).getSuit() == suit) x++;
		return x;
	}

	int countInPile (CardSelectionHand pile, int suit) {
		int res = 0;
		for (int i=0; i<pile.size(); i++)
			if (pile.cardAt(i).getSuit() == suit) res++;
		return res;
	}
	/**
	 * A suit has 8 cards here. When all 8 are in this hand or the free pack, no other player can
	 * hold one.
	 */
	boolean hasFreeSlot (int suit) {
		// Otherwise it returns true if any other player is not marked as lacking the suit.
		if (countInPile(moveList,suit) + countInPile(game.freePack,suit) == 8)
			return false;
		for (int i=0; i<game.numPlayers; i++)
			if (i != game.playerHand && !game.playerNoHaveSuit[i][suit]) return true;
		return false;
	}

	/**
	 * Returns 0 when all 8 cards of the suit are accounted for. Otherwise it counts the other
	 * players not known to lack the suit.
	 */
	int freeSlots (int suit) {
		int x = 8 - countInPile(moveList,suit) - countInPile(game.freePack,suit);
		if (x == 0) return x;
		int res = 0;
		for (int i=0; i<game.numPlayers; i++)
			if (i != game.playerHand && !game.playerNoHaveSuit[i][suit]) res++;
		return res;
	}
	
	// used in all-pass scenario and on easy
	void discardBasic (CardSelectionHand arg) {
		CardImage[] hand = new CardImage[arg.size()];
		for (int i=0; i<arg.size(); i++)
			hand[i] = arg.cardAt(i);
		discardBasicFrom(hand,hand.length);
	}
	
	/**
	 * The candidate is the card with the highest 11 - power. It must be off the winner's suit or
	 * have a higher power number than the winner. Ties keep the earlier card.
	 */
	void discardBasicFrom (CardImage[] hand, int n) {
		CardImage winner = game.tablePack2.cardAt(game.trickWinnerSlot());
		// nothing on the table to beat
		if (winner == null) {
			CardImage y = pickCardToDiscard(hand,n);
			discard(y);
			return;
		}
		int s = -1;
		CardImage cd = null;
		for (int i=0; i<n; i++) {
			CardImage ci = hand[i];
			int r = 11-ci.getPower();
			if (r > s && (ci.getSuit() != winner.getSuit() || ci.getPower() > winner.getPower())) {
				s = r;
				cd = ci;
			}
		}
		if (cd != null) {
			discard(cd);
		} else {
			CardImage y = pickCardToDiscard(hand,n);
			discard(y);
			return;
		}
	}
	
	void discardScored (CardSelectionHand arg) {
		CardImage[] hand = new CardImage[arg.size()];
		for (int i=0; i<arg.size(); i++)
			hand[i] = arg.cardAt(i);
		discardScoredFrom(hand,hand.length);
	}
	
	/**
	 * Off-suit cards are scored countAvailable*10 - countMissing*3.5. Same-suit cards with a
	 * higher power number than the winner are scored 11 - power. The highest score wins.
	 */
	void discardScoredFrom(CardImage[] hand, int n) {
		CardImage winner = game.tablePack2.cardAt(game.trickWinnerSlot());
		// nothing on the table to beat
		if (winner == null) {
			CardImage y = pickCardToDiscard(hand, n);
			discard(y);
			return;
		}
		CardImage cd = null;
		int s = -1000;
		for (int i=0; i<n; i++) {
			CardImage courni = hand[i];
			int cscore = 11-courni.getPower();
			// This is a quick filter on the raw score before the costlier off-suit scoring runs.
			if (cscore <= s) continue; // not better than the best so far
			if (courni.getSuit() != winner.getSuit()) {
				// off-suit card: score by the cards above and below it
				cscore = (int)(countAvailable(courni)*10 - countMissing(courni) * 3.5f);
				if (cscore <= s) continue;
				cd = courni;
			} else if (courni.getPower() > winner.getPower()) {
				cd = courni;
			} else continue;
			s = cscore;
		}
		// This is the last card of the trick. With no candidate, s is still -1000, so the card
		// with the lowest power number is taken. Example: powers 3 and 5 give scores 8 and 6, so
		// power 3 is played.
		if (cd == null && game.tablePack2.size() == game.numPlayers-1) {
			for (int i=0; i<n; i++) {
				CardImage courni = hand[i];
				int cscore = 11-courni.getPower();
				if (cscore <= s) continue; // not better than the best so far
				cd = courni;
				s = cscore;
			}
		}
		if (cd != null) {
			discard(cd);
		} else {
			CardImage y = pickCardToDiscard(hand, n);
			discard(y);
			return;
		}
	}

	/**
	 * Plays the first card above power 2 whose suit has more than 5 cards between the free pack
	 * and this hand.
	 */
	boolean tryDiscardHeavy(CardImage[] hand, int n) {
		for (int i=0; i<n; i++) {
			CardImage card = hand[i];
			if (card.getPower() <= 2) continue;
			if (countInPile(game.freePack,card.getSuit()) +
					countInHand(card.getSuit()) > 5) {
				discard(card);
				return true;
			}
		}
		return false;
	}


	/**
	 * Looks for a power-2 card in a suit where this hand also holds the power-1 card. Mid-trick,
	 * that card must also beat the current winner.
	 */
	boolean tryPickPair(CardImage[] hand, int n) {
		for (int i=0; i<n; i++) {
			CardImage card = hand[i];
			if (game.tablePack2.size() > 0) {
				int x = game.trickWinnerSlot();
				CardImage win = game.tablePack2.cardAt(x);
				if (game.beats(card, win) &&
						card.getPower() == 2 && hasPair(card.getSuit())) {
					discard(card);
					return true;
				}
			} else {
				// leading the trick
				if (card.getPower() == 2 && hasPair(card.getSuit())) {
					discard(card);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Among the cards that beat the current winner, it keeps the one with the smallest powerRank.
	 * Ties keep the earlier card.
	 */
	boolean tryPickBest(CardImage[] hand, int n) {
		CardImage pc = null;
		int s = 0;
		for (int i=0; i<n; i++) {
			CardImage card = hand[i];
			int v = game.powerRank[card.getPower()];
			int x = game.trickWinnerSlot();
			CardImage head = game.tablePack2.cardAt(x);
			if (game.beats(card, head) &&  (pc == null || s > v)) {
				pc = card;
				s = v;
			}
		}
		if (pc != null) {
			discard(pc);
			return true;
		}
		return false;
	}

	/**
	 * Returns 1 or -1 and sometimes 2. In the mizer bet it returns 1 two times in three. Otherwise
	 * it returns 1 for two or more power-0 cards, for three or more trumps, or for two or more
	 * trumps including the power-1 trump. Failing those, it returns 1 on a one-in-four draw.
	 */
	public int chooseAction() {
		if (stopped) return -1;
		if (game.maxBet == game.mizerIndex) {
			if (game.game.random.nextInt(3) == 0) return -1;
			return 1;
		}
		if (countSolo() > 1) return 1;
		if (game.trumpSuit >= 0 && countInHand(game.trumpSuit) > 2) return 1;
		if (game.trumpSuit >= 0 &&
				countInHand(game.trumpSuit) > 1 &&
				hasPair(game.trumpSuit)) return 1;
		if (game.game.random.nextInt(4) == 0) return 1;
		// Returns 2 only when vistPassCount is 1, before any half-vist, while the top bet value is below 8.
		if (game.vistPassCount == 1 && !game.halfVistInRound &&
				game.bets[game.maxBet].value < 8)
			return 2;
		
		return -1;
	}

	/**
	 * Each suit's strength is capped at 10. The strongest suit wins. A tie moves to the later suit
	 * when its scoreOption value is at least as high. Example: both suits 0 and 2 at 7 give 5 and
	 * 7, so suit 2 is chosen.
	 */
	int bestSlot() {
		int[] scores = new int[4];
		int[] scoresSmart = new int[4];
		scores[0] = Math.min(10, evaluateSuit(0));
		scoresSmart[0] = scoreOption(scores[0],0);
		int high = 0;
		int amt = scores[0];
		for (int i=1; i<4; i++) {
			scores[i] = Math.min(10, evaluateSuit(i));
			scoresSmart[i] = scoreOption(scores[i],i);
			int iv = scores[i];
			if (iv > amt || (iv == amt && scoresSmart[i] >= scoresSmart[high])) {
				high = i;
				amt = iv;
			}
		}
		return scoresSmart[high];
	}
	
	/**
	 * Maps a strength of 6 to 10 onto bet indexes 5 apart, offset by the suit. Example: val 8 and
	 * suit 3 give 13. While curBet is below mizerIndex, a target at or past it moves up one, which
	 * steps over the mizer slot.
	 */
	int scoreOption(int val, int suit) {
		int bonus = suit;
		int targetVal = (val -6) * 5 + bonus;
		int b = game.curBet;
		if (b < game.mizerIndex && targetVal >= game.mizerIndex)
			targetVal++;
		return targetVal; 
	}
	
	/**
	 * Strength is the suit's length, less one each for a missing power-0 and a missing power-1
	 * card. The full length is restored when the suit holds both and more than 4 cards. To this it
	 * adds power-0 cards in other suits and support from those suits.
	 */
	int evaluateSuit (int suit) {
		// length
		int result = countInHand(suit);
		
		if (!hasSolo(suit)) result--;
		// Suits here run 0 to 3, so this test always applies.
		if (suit < 5 && !hasPair(suit)) {
			result--;
		}
		
		if (hasSolo(suit) && hasPair(suit) && countInHand(suit) > 4)
			result = countInHand(suit);
		
		// power-0 cards held outside this suit
		int card8 = !hasSolo(suit) ? countSolo() : countSolo()-1;
		int result2 = result + card8;
		// support from the other suits
		for (int i = 0; i <4; i++) {
			if (i == suit) continue;
			if (!hasSolo(i)) {
				if (!hasPair(i)) continue;
				int aux = countInHand(i);
				if (result > 4) {
					if (hasTriple(i)) {
						result2 ++;
						if (aux > 3)
							result2 ++;
					} else if (aux > 3) {
						result2 += aux - 2;
					}
				}
				else if (hasTriple(i) ? aux < 3 : (aux > 1 && aux < 4))
					result2 ++;
				continue;
			}
			if (!hasPair(i)) continue;
			int aux = countInHand(i);
			if (result > 4) {
				if (aux > 4) {
					result2+=aux;
				} else result2++;
			} else {
				if (result > 3 || aux < 3)
					result2 ++;
			}
		}
		return result2;
	}
	
	@Override
	public int chooseMove() {
		if (game.tablePack2.size() > 0)
			return playPriority();
		if (moveList.size() == 0) return 0;
		CardImage[] hand = new CardImage[moveList.size()];
		int n = 0; 
		for (int i = 0; i < moveList.size(); i++) {
			CardImage x = moveList.cardAt(i);
			if (game.canPlayCard(moveList, x, game.playerHand)) {
				hand[n++] = x; 
			}
		}
		if (game.maxBet == game.mizerIndex || game.maxBet < 0) {
			// all passed
			CardImage x = pickBestCard(hand,n);
			discard(x);
			return 1;
		} else {
			if (stopped) {
				CardImage x = pickCardToDiscard(hand,n);
				discard(x);
				return 1;
			}
			if (game.showTakeAllCards[game.playerHand]) {
				game.takeAllCards = true;
				return 100;
			}
			if (difficulty == 0) {
				if (tryDiscardSafe(hand,n,-1)) return 1;
				CardImage x = pickCardToDiscard(hand,n);
				discard(x);
				return 1;
			}
			if (game.trumpSuit == -1) {
				if (tryDiscardSafe(hand,n,-1)) return 1;
				if (difficulty > 0 && tryPickPair(hand,n)) return 1;
			} else {
				if (difficulty > 0) {
					// The trump suit is exhausted among opponents, so safe winners in side suits
					// are tried first.
					if (!hasFreeSlot(game.trumpSuit)) {
						for (int suit = 0; suit<4; suit++) {
							if (suit == game.trumpSuit) continue;
							if (tryDiscardSafe(hand,n,suit)) return 1;
						}
					}
					if (countInHand(game.trumpSuit) > 1 &&
							tryDiscardSafe(hand,n,game.trumpSuit)) return 1;
					if (tryDiscardSafe(hand,n,-1)) return 1;
					if (difficulty > 0 && tryDiscardHeavy(hand,n)) return 1;
				}
				if (tryDiscardSafe(hand,n,-1)) return 1;
				if (difficulty > 0 && tryPickPair(hand,n)) return 1;
			}
			// discard lowest outside the trump suit
			if (difficulty > 0) {
				// Plays the lowest card of the first side suit whose lowest card sits past order
				// position 1.
				for (int i=0; i<4; i++) {
					if (i == game.trumpSuit) continue;
					CardImage x = pickLowest(hand,n,i);
					if (x == null) continue;
					if (game.powerOrder[x.getPower()] > 1 && freeSlots(i) < game.numPlayers) {
						discard(x);
						return 1;
					}
				}
			}
			
			CardImage x = pickCardToDiscard(hand,n);
			discard(x);
			return 1;
		}
	}

	@Override
	public int noMove() {
		if (stopped) return -1;
		int x = bestSlot();
		if (x >= game.curBet) return game.curBet+1;
		return -1;
	}

	@Override
	public int waitTurns() {
		int x = bestSlot();
		if (x >= game.curBet) return x+1;
		int suit = mostCommonSuit();
		// search for a target in that suit
		for (int i=game.curBet; i<26; i++) {
			if (game.betSuit(i) == suit)
				return i+1;
		}
		return game.curBet+1;
	}

	/** The discard the table asks for (program A's DropCards) is getStatus. */
	@Override
	public int chooseDrop() {
		return getStatus();
	}

	/**
	 * Moves up to two cards to the drop pack face up and stops once it holds 2. Scores are
	 * recomputed before each removal because the hand and suit counts change.
	 */
	@Override
	public int getStatus() {
		// score the cards in hand and drop the lowest-scored ones
		int n = game.nextSeat(game.playerHand);
		n = game.nextSeat(n);
		for (int i=0; i<2; i++) {
			scoreCards();
			int x = indexOfMinScore();
			if (game.dropPackSize() >= 2) break;
			CardImage c = moveList.removeCardAt(x);
			game.addDropCard(c);
			game.game.playSound(game.game.assets2.moveCardSound);
			c.faceUp = true;
		}
		return 1;
	}

	/**
	 * Plays the card face down into this player's slot of the trick. A null card with a non-empty
	 * hand plays the popped last card instead.
	 */
	void discard (CardImage c) {
		if (c != null) {
			moveList.findEquivalent(c);
			c.faceUp = false;
			game.game.playSound(game.game.assets2.moveCardSound);
			game.tablePack2.addWithIndex(c, game.playerHand,false);
		} else if (moveList.size() > 0) {
			CardImage lastItem = moveList.pop();
			lastItem.faceUp = false;
			game.game.playSound(game.game.assets2.moveCardSound);
			game.tablePack2.addWithIndex(lastItem, game.playerHand,false);
		}
	}

	/**
	 * Lower scores are dropped first. Bonuses for power 0, 1 and 2 cards and long suits keep
	 * cards; koef of -1 in the mizer bet flips the power bonuses.
	 */
	void scoreCards() {
		scores = new int[moveList.size()]; 
		int koef = game.curBet == game.mizerIndex ? -1 : 1;

		for (int i=0; i<moveList.size(); i++) {
			scores[i] = 1000;
			CardImage courni = moveList.cardAt(i);
			if (courni.getPower() == 0) scores[i] += koef*100;
			if (courni.getPower() == 1 && countInHand(courni.getSuit()) > 1) scores[i] += koef*50;
			if (courni.getPower() == 2 && countInHand(courni.getSuit()) == 3) scores[i] += koef*30;
			if (courni.getPower() != 1 && countInHand(courni.getSuit()) > 1 && hasPair(courni.getSuit())) scores[i] += koef*50;
			if (courni.getPower() != 2 && countInHand(courni.getSuit()) == 3 && hasTriple(courni.getSuit())) scores[i] += koef*30;
			if (countInHand(courni.getSuit()) == 2 && !hasSolo(courni.getSuit()) && !hasPair(courni.getSuit()) && courni.getSuit() != game.trumpSuit) scores[i] -= 100;
			if (countInHand(courni.getSuit()) == 1) {
				// Example outside mizer: a lone power-3 card with powerRank r scores 1000 - 100 +
				// (10 - r)*2.
				if (koef == 1 && courni.getPower() != 0) scores[i] -= 100;
				else if (koef < 0 && courni.getPower() < 5) scores[i] -= 100;
			}
			if (countInHand(courni.getSuit()) > 4) scores[i] += 1000;
			else if (countInHand(courni.getSuit()) > 3) {
				if (hasSolo(courni.getSuit())) scores[i] += 100;
				else scores[i] += 50;
			}
			else if (countInHand(courni.getSuit()) > 2) {
				if (hasSolo(courni.getSuit())) scores[i] += 50;
				else scores[i] += 20;
			}
			scores[i] += (10-game.powerRank[courni.getPower()])*2;
		}
	}

	public int chooseRaise() {
		// Above value 7 it returns 1 with a 3-in-4 chance; otherwise with a 1-in-3 chance.
		if (game.bets[game.maxBet].value > 7) {
			if (game.game.random.nextInt(4) == 0) return -1;
			return 1;
		}
		if (game.game.random.nextInt(3) == 0) return 1;
		return -1;
	}
	
	/**
	 * Answers a trick in progress. Candidates are playable cards in trump or in the target suit.
	 * The target is the first table card, or in a raspas round the prikup card for that round.
	 */
	public int playPriority() {
		CardImage[] hand = new CardImage[moveList.size()];
		int n = 0;
		
		for (int i = 0; i < moveList.size(); i++) {
			CardImage x = moveList.cardAt(i);
			if (game.canPlayCard(moveList, x, game.playerHand)) {
				// is playable
				CardImage target = game.tablePack2.cardAt(0);
				if (game.raspasMoveRound >= 0)
					target = game.prikup.cardAt(game.raspasMoveRound);
				// follows suit or can trump
				if (x.getSuit() == game.trumpSuit || x.getSuit() == target.getSuit()) {
					hand[n++] = x;
				}
			}
		}
		if (n > 0) {
			if (stopped) {
				discard(pickCardToDiscard(hand, n));
				return 1;
			}
			if (game.maxBet == game.mizerIndex || game.maxBet < 0) {
				if (difficulty == 0) discardBasicFrom(hand,n);
				else discardScoredFrom(hand, n);
				return 1;
			}
			// Cases before the last card are chosen by seat. The declarer tries safe cards and
			// pairs. A player whose next seat is not the declarer tries to win, and one seated
			// just before the declarer tries a pair.
			if (game.tablePack2.size() < game.numPlayers-1 && difficulty > 0) {
				int nextSeat = game.nextSeat(game.playerHand);
				if (game.playerHand == game.maxBetPlayer) {
					if (tryDiscardSafe(hand,n,-1)) return 1;
					if (difficulty > 0 && tryPickPair(hand,n)) return 1;
				} else if (game.maxBetPlayer != nextSeat) {
					if (tryPickBest(hand,n)) return 1;
				} else {
					if (difficulty > 0 && tryPickPair(hand,n)) return 1;
				}
				// If the next player is known to lack the suit being played, the trick is taken
				// now.
				if (game.trumpSuit >= 0) {
					if (hand[0].getSuit() == game.trumpSuit) {
						if (game.playerNoHaveSuit[nextSeat][game.trumpSuit] && tryPickBest(hand,n)) return 1;
					}
					else if (game.playerNoHaveSuit[nextSeat][game.tablePack2.cardAt(0).getSuit()] && tryPickBest(hand,n)) return 1;
				}
				if (tryDiscardSafe(hand,n,-1)) return 1;
			}
			// For the last card, the declarer tries to win. A defender throws a low card when the
			// trick is held by anyone but the declarer, and otherwise tries to beat it.
			if (game.tablePack2.size() == game.numPlayers-1) {
				int x = game.trickWinnerSlot();
				int xi = game.tablePack2.indexAt(x);
				if (game.playerHand == game.maxBetPlayer) {
					// take it
					if (tryPickBest(hand,n)) return 1;
				} else if (xi != game.maxBetPlayer) {
					CardImage card = pickCardToDiscard(hand,n);
					discard(card);
					return 1;
				} else if (tryPickBest(hand,n)) return 1;
			}
			if (tryPickBest(hand,n)) return 1;
			
			CardImage card = pickCardToDiscard(hand,n);
			discard(card);
			return 1;
		} // no card follows suit or trumps
		else {
			if (game.maxBet == game.mizerIndex || game.maxBet < 0) {
				if (difficulty == 0) discardBasic(moveList);
				else discardScored(moveList);
				return 1;
			} else {
				CardImage xx = discardFromPile(moveList);
				discard(xx);
				return 1;
			}
		}
	}

	/**
	 * In these helpers, the hand holds the card of power 0 (solo), 1 (pair) or 2 (triple) of the
	 * suit.
	 */
	boolean hasSolo (int suit) {
		for (int i=0; i<moveList.size(); i++) {
			CardImage c = moveList.cardAt(i);
			if (c.getSuit() == suit && c.getPower() == 0) return true;
		}
		return false;
	}

	boolean inPileSolo (CardSelectionHand pile, int suit) {
		for (int i=0; i<pile.size(); i++) {
			CardImage c = pile.cardAt(i);
			if (c.getSuit() == suit && c.getPower() == 0) return true;
		}
		return false;
	}

	/**
	 * Plays a card when every card ordered before it in its suit is already in the free pack, so
	 * no hidden card outranks it. A suit below 0 searches every suit.
	 */
	boolean tryDiscardSafe(CardImage[] hand, int n, int suit) {
		search0: for (int i=0; i<n; i++) {
			CardImage card = hand[i];
			if (suit >= 0 && card.getSuit() != suit) continue;
			// every card of the suit ranked before it must be in the free pack
			int ac = card.getSuit();
			int pwr = game.powerOrder[card.getPower()];
			int p;
			for (p=0; p<pwr; p++) {
				boolean ff = false;
				for (int j=0; j<game.freePack.size(); j++) {
					CardImage freeCard = game.freePack.cardAt(j);
					if (freeCard.getSuit() == ac && game.powerOrder[freeCard.getPower()] == p) {
						// safe
						ff = true; break;
					}
				}
				if (!ff) continue search0;
			}
			// on opening, keep a lone power-0 card
			if (game.tablePack2.size() == 0 &&
					card.getPower() == 0 && !hasPair(ac) &&
					!inDeckWithType(ac,1) &&
					countInHand(ac)+countInPile(game.freePack,ac) < 7) {
				if (ac == game.trumpSuit || countInHand(ac)+countInPile(game.freePack,ac) < 4) return false;
			}
			if (ac == game.trumpSuit && !hasFreeSlot(ac)) return false;
			discard(card);
			return true;
		}
		return false;
	}

	/**
	 * Same test as tryDiscardSafe, but nothing is played.
	 */
	boolean canComplete (CardImage[] hand, int n, int suit) {
		search0: for (int i=0; i<n; i++) {
			CardImage card = hand[i];
			if (suit >= 0 && card.getSuit() != suit) continue;
			// every card of the suit ranked before it must be in the free pack
			int pwr = game.powerOrder[card.getPower()];
			int p;
			for (p=0; p<pwr; p++) {
				boolean ff = false;
				for (int j=0; j<game.freePack.size(); j++) {
					CardImage freeCard = game.freePack.cardAt(j);
					if (freeCard.getSuit() == card.getSuit() && game.powerOrder[freeCard.getPower()] == p) {
						// safe
						ff = true; break;
					}
				}
				if (!ff) continue search0;
			}
			return true;
		}
		return false;
	}

	/**
	 * Returns the first card with powerRank below 10 that is alone in its suit, where the free
	 * pack lacks that suit's power-0 card.
	 */
	CardImage findSafeCard(CardImage[] hand, int n) {
		for (int i=0; i<n; i++) {
			CardImage card = hand[i];
			int s = game.powerRank[card.getPower()];
			// low-value singleton whose power-0 card is not in the free pack
			if (s < 10 && countInHand(card.getSuit()) == 1 &&
					!inPileSolo(game.freePack, card.getSuit())) {
				return card;
			}
		}
		return null;
	}
	
	boolean inDeckWithType (int suit, int type) {
		for (int i=0; i<game.freePack.size(); i++) {
			CardImage freeCard = game.freePack.cardAt(i);
			if (freeCard.getPower() == type &&
					freeCard.getSuit() == suit) return true;
		}
		return false;
	}
	
	boolean hasPair (int suit) {
		for (int i=0; i<moveList.size(); i++) {
			CardImage c = moveList.cardAt(i);
			if (c.getSuit() == suit && c.getPower() == 1) return true;
		}
		return false;
	}
	
	boolean hasTriple (int suit) {
		for (int i=0; i<moveList.size(); i++) {
			CardImage c = moveList.cardAt(i);
			if (c.getSuit() == suit && c.getPower() == 2) return true;
		}
		return false;
	}
	
	int mostCommonSuit() {
		int suit = 0;
		int v = 0;
		suitCounts[0] = countInHand(0);
		v = suitCounts[0];
		for (int j=1; j<4; j++) {
			suitCounts[j] = countInHand(j);
			if (suitCounts[j] > v) {suit = j; v = suitCounts[j];}
			
		}
		return suit;
	}

	CardImage discardFromPile (CardSelectionHand moveList3) {
		CardImage[] hand = new CardImage[moveList3.size()];
		for (int i = 0; i < moveList3.size(); i++) {
			hand[i] = moveList3.cardAt(i);
		}
		return pickCardToDiscard(hand, hand.length);
	}

	
	/**
	 * Tries findSafeCard and then pickByRank. Otherwise it keeps the card with the lowest cost:
	 * powerRank plus 15 for trump, with adjustments from hand size and from the other players'
	 * hands. Ties keep the earlier card.
	 */
	CardImage pickCardToDiscard(CardImage[] hand, int n) {
		// first, should find cards safe to throw
		CardImage safecard = findSafeCard(hand,n);
		if (safecard != null) return safecard;
		safecard = pickByRank(hand,n);
		if (safecard != null) return safecard;
		
		int val = -1;
		CardImage move = null;
		for (int i=0; i<n; i++) {
			CardImage ci = hand[i];
			
			int cv = game.powerRank[ci.getPower()];
			int points = cv;
			if (ci.getSuit() == game.trumpSuit) cv += 15;
			if (difficulty > 0) {
				// Adds 4 for each opponent holding a non-power-0 card of a two-card suit whose
				// power-0 card is nowhere seen.
				if (difficulty > 1 &&
						!hasSolo(ci.getSuit()) &&
						ci.getPower() != 0 &&
						!inPileSolo(game.freePack,ci.getSuit()) &&
						countInHand(ci.getSuit()) == 2) {
					for (int z=0; z<game.players.length; z++) {
						if (z == game.playerHand) continue;
						for (int k=0; k<game.players[z].moveList.size(); k++) {
							CardImage other = game.players[z].moveList.cardAt(k);
							if (other.getSuit() == ci.getSuit() && other.getPower() != 0) {
								cv+=4;break;
							}
						}
					}
				}
				// Short hands flatten the cost. Under 3 cards it resets to 0, and under 5 it
				// becomes powerRank/3, which drops the trump and opponent bonuses.
				if (game.players[game.playerHand].moveList.size() < 3) {
					cv = 0;
				} else if (game.players[game.playerHand].moveList.size() < 5)
					cv = points / 3;
				for (int z=0; z<game.players.length; z++) {
					if (z==game.playerHand) continue;
					for (int k=0; k<game.players[z].moveList.size(); k++) {
						CardImage other = game.players[z].moveList.cardAt(k);
						int ovv = game.powerRank[other.getPower()];
						if (other.getSuit() == ci.getSuit() && ovv < points)
							cv++;
						if (moveList.size() > 2 && other.getSuit() == ci.getSuit() && ovv > points) cv--;
					}
				}
			}
			if (cv < val || move == null) {
				move = ci;
				val = cv;
			}
		}
		
		return move;
	}

	/**
	 * Keeps the card with the smallest 10 - powerOrder, or 25 - powerOrder for trump, so it
	 * prefers the latest-ordered card. It returns null when no card is in the suit.
	 */
	CardImage pickLowest (CardImage[] hand, int n, int suit) {
		int a = -1;
		CardImage b = null;
		for (int i=0; i<n; i++) {
			CardImage c = hand[i];
			if (suit >= 0 && c.getSuit() != suit) continue;
			int x = game.powerOrder[c.getPower()];
			int pwr = 10 - x;
			if (c.getSuit() == game.trumpSuit) pwr = 25-x;
			if (pwr < a || b == null) {
				a = pwr;
				b = c;
			}
		}
		return b;
	}

	/**
	 * Maximises countMissing*3.5 - countAvailable*5. Example: 2 missing and 1 available gives 7 -
	 * 5 = 2.
	 */
	CardImage pickBestCard(CardImage[] hand, int n) {
		CardImage move = null;
		float val = -1000;
		for (int i = 0; i < n; i++) {
			CardImage c = hand[i];
			float xvcy = countMissing(c) * 3.5f - countAvailable(c)*5;
			if (xvcy > val) {val = xvcy; move = c;}
		}
		return move;
	}

	/**
	 * Across suits matching one of the three shapes below, it returns the card with the smallest 5
	 * - powerOrder, the latest-ordered, or null when none match.
	 */
	CardImage pickByRank(CardImage[] hand, int n) {
		CardImage impossible = null;
		int svx = 0;
		for (int i=0; i<4; i++) {
			// Shape one: the power-0 card is unseen, the hand holds the power-1 card, and the suit
			// has more than 2 cards.
			if (!hasSolo(i) && !inPileSolo(game.freePack,i) && hasPair(i) && countInHand(i) > 2) {
				for (int j=0; j<game.players.length; j++) {
					if (game.playerHand == j) continue;
				}
				for (int j=0; j<n; j++) {
					CardImage c = hand[j];
					if (c.getSuit() != i) continue;
					int k = game.powerOrder[c.getPower()];
					k = 5 - k;
					boolean f = false;
					if (impossible == null) f = true;
					else if (k<svx) f = true;
					if (f) {
						svx = k;
						impossible = c;
					}
				}
			}
			if (canComplete(hand, n, i) && countInHand(i) > 1 && (!hasPair(i) || !hasSolo(i))) {
				for (int j=0; j<4; j++) {
					if (i == j) continue;
				}
			}
			// Shape two: the hand holds the power-0 card, its power-1 card is in the free pack,
			// and the suit has more than one card.
			if (hasSolo(i) && inDeckWithType(i, 1) &&
					!hasPair(i) && countInHand(i) > 1) {
				for (int j=0; j<game.players.length; j++) {
					if (game.playerHand == j) continue;
				}
				for (int j=0; j<n; j++) {
					CardImage c = hand[j];
					if (c.getSuit() != i) continue;
					int k = game.powerOrder[c.getPower()];
					k = 5 - k;
					if (impossible == null || k<svx) {
						svx = k;
						impossible = c;
					}
				}
			}
			
			// Shape three: a two-card suit with neither the power-0 nor the power-1 card in hand
			// or the free pack.
			if (!hasSolo(i) && !inPileSolo(game.freePack,i) &&
					!inDeckWithType(i, 1) && !hasPair(i) && countInHand(i) == 2) {
				for (int j=0; j<n; j++) {
					CardImage c = hand[j];
					if (c.getSuit() != i) continue;
					int k = game.powerOrder[c.getPower()];
					k = 5 - k;
					if (impossible == null || k<svx) {
						svx = k;
						impossible = c;
					}
				}
			}
		}
		return impossible;
	}
	
	/**
	 * Returns the first index of the lowest score. It needs scoreCards to have just run on the
	 * current hand.
	 */
	int indexOfMinScore () {
		int ddx = 0;
		int a = scores[0];
		for (int i=1; i<moveList.size(); i++) {
			if (scores[i] < a) {
				a = scores[i]; ddx = i;
			}
		}
		return ddx;
	}

	int countSolo () {
		int x = 0;
		for (int i=0; i<moveList.size(); i++)
			if (moveList.cardAt(i).getPower() == 0) x++;
		return x;
	}
	
	/**
	 * Counts the cards ordered before this one in its suit that are in neither the free pack nor
	 * this hand. Example: at position 2 with position 0 in the free pack, it returns 1.
	 */
	int countMissing (CardImage c) {
		int pwr = game.powerOrder[c.getPower()];
		int y = Math.abs(pwr);
		for (int i=0; i<pwr; i++) {
			for (int j=0; j<game.freePack.size(); j++) {
				CardImage other = game.freePack.cardAt(j);
				if (other.getSuit() == c.getSuit() &&
						game.powerOrder[other.getPower()] == i) {
					y--;
					break;
				}
			}
			for (int j=0; j<moveList.size(); j++) {
				CardImage other = moveList.cardAt(j);
				if (other.getSuit() == c.getSuit() &&
						game.powerOrder[other.getPower()] == i) {
					y--;
					break;
				}
			}
		}
		return y;
	}
}
