/*
 * Chooses a legal card to discard for the computer in a NineGame and moves it face down from the
 * hand to tablePack2. chooseMove draws one number from 0 to 9; on 7 to 9 the first legal card goes
 * at once, otherwise discardBest plays the legal card that scoreTile rates highest, ties keeping
 * the earliest. It returns 1 after a discard and -1 when no card is legal.
 */
package ai.strategy;

import java.util.Random;

import app.cardhand.CardImage;
import app.cardhand.CardSelectionHand;
import game.board.NineGame;

public class DiscardPicker extends MoveStrategy {

  NineGame state;
  /**
   * 0 scores every card 0, 2 tries the pattern rules first, and any other value, including this 1,
   * uses only the default score.
   */
  int  strategy = 1;

  public DiscardPicker(CardSelectionHand hand, NineGame state) {
    super(hand);
    this.state = state;
  }

  @Override
  public int chooseMove() {
    CardImage[] legalHand = new CardImage[moveList.size()];

    int r = new Random().nextInt(10);

    int numMoves = 0;
    for (int i = 0; i < moveList.size(); i++) {
      CardImage ci = moveList.cardAt(i);
      if (state.isLegal(ci)) {
        // r is drawn once before the loop, so when it is above 6 the first legal card found is
        // discarded.
        if (r > 6) {   // sometimes discard the first legal card
          moveList.remove(ci);
          state.tablePack2.add(ci);
          ci.faceUp = false;
          return 1;
        }
        legalHand[numMoves++] = ci;
      }
    }
    if (numMoves > 0) {
      discardBest(legalHand, numMoves);
      return 1;
    }
    return -1;
  }

  void discardBest(CardImage[] legalHand, int numMoves) {
    CardImage ci;

    // find a discard score for each value and play the one with the max score
    ci = legalHand[0];
    int discardScore = 0;
    discardScore = scoreTile(ci);

    int max = discardScore;
    for (int x = 1; x < numMoves; x++) {
      CardImage card = legalHand[x];
      discardScore = scoreTile(card);
      if (discardScore > max) {
        max = discardScore;
        ci = card;
      }
    }

    moveList.remove(ci);
    state.tablePack2.add(ci);
    ci.faceUp = false;
  }

  int scoreTile(CardImage card) {
    int discardScore;

    if (strategy == 0)
      return 0;
    else  if  (strategy == 2) { // smart
      // Rules are tried in order and the first match wins; a power-3 card scores 15 when the hand
      // holds the power-0 card of its suit.
      if (hasTile(card.getSuit(), 0) && card.getPower() < 6)
        return 15;
      if (hasTile(card.getSuit(), 8) && card.getPower() > 4)
        return 11;
      if (hasTile(card.getSuit(), 1) && card.getPower() < 6)
        return 10;
      if (card.getPower() == 8)
        return 8;
      if (card.getPower() == 0)
        return 8;
      if (hasTile(card.getSuit(), card.getPower() - 1))
        return 8;          // a neighbour of the same suit is in hand
      if (hasTile(card.getSuit(), card.getPower() + 1))
        return 8;
      if (card.getPower() == 5) {
        if (hasTile(card.getSuit(), card.getPower() - 1) &&
                hasTile(card.getSuit(), card.getPower() + 1))  // we have 4 and 6
          return 8;
        if (countSuit(moveList, card.getSuit()) == 0)
          return 0;
        if (minRankInSuit(card.getSuit()) < 3)
          return 0;
      }
    }
    // With 3 hand cards of the suit and a cardScore of 2 the default score is 3 + 6 - 2 = 7.
    discardScore = countSuit(moveList, card.getSuit()); // more cards of the suit raise the score
    discardScore += 6 - state.cardScore(card);

    return discardScore;
  }

  boolean hasTile(int suit, int score) {
    for (int i = 0; i < moveList.size(); i++) {
      if (moveList.cardAt(i).getSuit() == suit &&
          moveList.cardAt(i).getPower() == score) {
        return true;
      }
    }
    return false;
  }

   int minRankInSuit(int suit) {
    // Stays -1 when the hand has no card of the suit.
    int power = -1;
    for (int i = 0; i < moveList.size(); i++) {
      if (moveList.cardAt(i).getSuit() == suit) {
        if (power < 0) {
          power = moveList.cardAt(i).getPower();
        }
        else if (power > moveList.cardAt(i).getPower()) {
          power = moveList.cardAt(i).getPower();
        }
      }
    }
    return power;
  }

  int  countSuit(CardSelectionHand moveList, int suit) {
    int count = 0;
    for (int i = 0; i < moveList.size(); i++) {
      if (moveList.cardAt(i).getSuit() == suit) {
        count++;
      }
    }
    return count;
  }

}
