package ai.strategy;

import java.util.Random;

import app.cardhand.CardImage;
import app.cardhand.CardSelectionHand;
import game.board.MushkaStage;

/**
 *  Computer opponent: chooses the card to play and the cards to drop.
 */

public class ComputerPlayer extends MoveStrategy {

  MushkaStage board;

  public int level;          // 0 = random play
  public boolean preferLow = false; // always play the weakest card

  /**
   * The level is copied from the settings once, here, so later changes to the settings do not
   * reach this player.
   */
  public ComputerPlayer(CardSelectionHand hand, MushkaStage board) {
    super(hand);
    this.board = board;
    level = board.game.gameSettings.compLevel;
  }

  /* returns  0 - no cards in hand
              100 - the score leaves no move
              1 - a card was played */
  @Override
  public int chooseMove() {

    // cards are already on the table: answer them
    if (board.tablePack2.size() > 0)
      return playMatchingTile();

    int score_change;
    CardImage chosen;
    if (moveList.size() == 0)
      return 0;

    // The 100 result depends only on points and scoreChange, so it is checked before any card is
    // weighed, even when legal cards exist.
    score_change = board.scoreChange(board.playerHand);
    if (board.points[board.playerHand] + score_change <= 0) {
      return 100;      // this code indicates no possible move
    }
    // copy tiles available to play to an array
    CardImage legal_tiles[] = new CardImage[moveList.size()];
    int numTiles = 0;
    // legal_tiles is sized for the whole hand, but only the first numTiles entries are filled, and
    // every search below is bounded by numTiles.
    for (int i = 0; i < moveList.size(); i++) {
      CardImage card = moveList.cardAt(i);
      if (board.canPlayCard(moveList, card, board.playerHand)) {
        legal_tiles[numTiles++] = card;
      }
    }
    if (preferLow) {
      // An oldValue of -1 sets no cap. With no legal card this finds null, and playTile then gives
      // up a card from the hand.
      chosen = findWeakestTile(legal_tiles, numTiles, -1, -1);
      playTile(chosen);
      return 1;
    }
    if (level == 0) {
      // This needs at least one legal card, because nextInt rejects a bound of 0.
      chosen = legal_tiles[new Random().nextInt(numTiles)];
      playTile(chosen);
    } else {
      // trump of power 0
      chosen = moveList.getCard(board.trumpSuit, 0);
      // Once mushkaOut is set, a held trump of power 0 is played at once. Otherwise it is held
      // back whenever another card can go.
      if (!board.mushkaOut || chosen == null) {
        if (chosen != null) {  // prefer the trump of power 1
          CardImage alternative = moveList.getCard(board.trumpSuit, 1);
          if (alternative == null) {  // not in hand, find the least valuable
            // The cap of 12 keeps only values below 12, so with trumps excluded the card needs
            // power above 0. For example, power 3 gives value 9.
            alternative = findWeakestExcluding(legal_tiles, numTiles, board.trumpSuit, 12);
            if (alternative == null)
              alternative = findWeakestTile(legal_tiles, numTiles, -1, -1);
          }
          // With no legal card at all, the trump of power 0 is played after all.
          if (alternative != null)
            chosen = alternative;
        } else {
          // no trump of power 0, find the weakest and play it
          chosen = findWeakestExcluding(legal_tiles, numTiles, board.trumpSuit, 12);
          // This is the same order as above: first a non-trump of power above 0, then any legal
          // card. A null leaves playTile to give up a card.
          if (chosen == null)
            chosen = findWeakestTile(legal_tiles, numTiles, -1, -1);
        }
      }
      playTile(chosen);
    }
    return 1;
  }

  /** The discard the table asks for (program A's DropCards) is getStatus. */
  @Override
  public int chooseDrop() {
    return getStatus();
  }

  @Override
  public int getStatus() {
    // At level 0, one call in twelve returns -1 before anything is dropped.
    if (level == 0 && new Random().nextInt(12) == 0)
      return -1;

    // drop the weakest cards whose value stays under maxPower
    int maxPower = level * 2 + 8;  // level 1 - 10, level 2 - 12

    // With maxPower 10, a non-trump needs power above 2 (power 3 gives value 9), and a trump needs
    // power above 17. No more cards are dropped than mainPack still holds.
    int numDrops = Math.min(board.mainPack.size(), moveList.size());
    int numDiscards = moveList.size();
    CardImage[] legalHand = new CardImage[numDiscards];
    for (int i = 0; i < moveList.size(); i++) {
      legalHand[i] = moveList.cardAt(i);
    }

    for (int i = 0; i < numDrops; i++) {
      CardImage card = findWeakestTile(legalHand, numDiscards, -1, maxPower);
      if (card == null)
        break;
      // The dropped card is nulled in legalHand so the next search skips it; findWeakestTile
      // ignores null entries.
      for (int j = 0; j < numDiscards; j++) {
        if (card == legalHand[j]) {
          legalHand[j] = null;  // remove it from the array
          break;
        }
      }
      moveList.remove(card);
      board.addDropCard(card);
    }

    // This runs only above level 0, and only when dropPackSize() is exactly 5.
    if (level > 0 && board.dropPackSize() == 5) {
      // go on if another player has fewer than 8 points
      for (int i = 0; i < board.numPlayers; i++) {
        if (i != board.playerHand && board.points[i] < 8) {
          return 1;
        }
      }
      // check if we have but 5.
      if (board.points[board.playerHand] < 5) {
        return -1;
      }
    }
    return 1;
  }

  /**
   * Plays the given card; with no card given, plays the one the hand gives up.
   */

  void playTile(CardImage card) {
    // The card leaves the hand before it joins tablePack2 face down. With null, the card that
    // takeCard gives up is placed instead, and an empty hand places nothing.
    if (card != null) {
      moveList.remove(card);
      card.faceUp = false;
      board.game.playSound(board.game.assets2.moveCardSound);
      board.tablePack2.addWithIndex(card, board.playerHand, false);
    } else if (moveList.size() > 0) {
      CardImage ci = moveList.pop();
      ci.faceUp = false;
      board.game.playSound(board.game.assets2.moveCardSound);
      board.tablePack2.addWithIndex(ci, board.playerHand, false);
    }
  }

  /**
   * This answers cards already on tablePack2, so the table must not be empty: entry 0 is the lead
   * card. It always returns 1.
   */
  public int playMatchingTile() {
    CardImage chosen;

    // copy tiles of the trump or of the first table card's suit to an array
    CardImage legal_tiles[] = new CardImage[moveList.size()];
    int numTiles = 0;
    for (int i = 0; i < moveList.size(); i++) {
      CardImage card = moveList.cardAt(i);
      if (board.canPlayCard(moveList, card, board.playerHand)  &&
          (card.getSuit() == board.trumpSuit ||
          card.getSuit() == board.tablePack2.cardAt(0).getSuit())) {
        legal_tiles[numTiles++] = card;
      }
    }

    // Candidates must be legal and of the trump or the lead suit. If none are, the weakest card of
    // the whole hand goes, without the canPlayCard check.
    if (numTiles > 0) {
      if (!preferLow &&  // if we prefer to discard, we play low
              tryPlayOwnSuit(legal_tiles, numTiles))
        return 1;

      // Play weakest tile
      chosen = findWeakestTile(legal_tiles, numTiles, -1, -1);
      playTile(chosen);
    } else {
      // play weakest tile; we do not have matching tiles
      CardImage array[] = new CardImage[moveList.size()];
      for (int i = 0; i < moveList.size(); i++) {
        array[i] = moveList.cardAt(i);
      }
      chosen = findWeakestTile(array, moveList.size(), -1, -1);
      playTile(chosen);
    }

    return 1;
  }

  // find the weakest tile of the top tile's suit that is weaker than the top tile;
  // without that suit, the weakest trump
  CardImage findLowerTile(CardImage[] legal_tiles, int numTiles, CardImage topTile) {
    CardImage card;
    CardImage weakestMatchCard = null;
    // haveSuit turns true for any card of the top tile's suit, even one not below it, and then
    // blocks the trump search. Among those cards, the lowest power below the top tile's power
    // wins.
    boolean haveSuit = false;
    for (int i = 0; i < numTiles; i++) {
      card = legal_tiles[i];
      if (card.getSuit() == topTile.getSuit()) {
        haveSuit = true;
        if (card.getPower() < topTile.getPower()) {
          if (weakestMatchCard == null) {
            weakestMatchCard = card;
          } else {
            int p1 = card.getPower();
            int p2 = weakestMatchCard.getPower();
            if (p1 < p2) { // weakest tile with the matching suit
              weakestMatchCard = card;
            }
          }
        }
      }
    }
    // There is no trump search when the top tile is itself a trump.
    if (!haveSuit && topTile.getSuit() != board.trumpSuit) { // search for the weakest trump
      for (int j = 0; j < numTiles; j++) {
        card = legal_tiles[j];
        if (card.getSuit() == board.trumpSuit) {
          if (weakestMatchCard == null) {
            weakestMatchCard = card;
          } else {
            int p1 = card.getPower();
            int p2 = weakestMatchCard.getPower();
            if (p1 < p2) { // weakest trump
              weakestMatchCard = card;
            }
          }
        }
      }
    }
    return weakestMatchCard;
  }

  // card value is 12 - power, for trumps 27 - power; returns the card with the lowest value,
  // below oldValue when oldValue is not negative
  CardImage findWeakestTile(CardImage[] tiles, int numTiles, int suitMatch, int oldValue) {
    CardImage lastTile = null;
    // An oldValue of -1 means no cap. For example, a non-trump of power 4 scores 8 and a trump of
    // power 4 scores 23. The strict < keeps the earliest card on a tie.
    int newValue, maxValue = oldValue;

    for (int i = 0; i < numTiles; i++) {
      CardImage card = tiles[i];
      if (card != null) {      // card can be null as we discard it from the array
        if (suitMatch < 0 || card.getSuit() == suitMatch) {
          int card_power = card.getPower();
          newValue = (12 - card_power);
          if (card.getSuit() == board.trumpSuit) {
            newValue = 27 - card_power;
          }
          if (newValue < maxValue || maxValue < 0) {
            lastTile = card;
            maxValue = newValue;
          }
        }
      }
    }
    return lastTile;
  }


  // same as findWeakestTile, skipping cards of the excluded suit
  CardImage findWeakestExcluding(CardImage[] tiles, int numTiles, int excl, int oldValue) {
    CardImage lastTile = null;
    int newValue, maxValue = oldValue;

    for (int i = 0; i < numTiles; i++) {
      CardImage card = tiles[i];
      // There is no null check here, so the first numTiles entries must all be cards.
      if (card.getSuit() != excl) {
        int card_power = card.getPower();
        newValue = (12 - card_power);
        if (card.getSuit() == board.trumpSuit) {
          newValue = 27 - card_power;
        }
        if (newValue < maxValue || maxValue < 0) {
          lastTile = card;
          maxValue = newValue;
        }
      }
    }
    return lastTile;
  }

  // a single trump of power 0 on the table is answered by the power 0 card of suit 0;
  // before the last turn, play a lower card of the best table card's suit
  boolean  tryPlayOwnSuit(CardImage [] legal_tiles,  int numTiles) {
    if (board.tablePack2.size() == 1 && board.tablePack2.cardAt(0).getSuit() == board.trumpSuit &&
            board.tablePack2.cardAt(0).getPower() == 0) {
      for (int i = 0; i < numTiles; i++) {
        CardImage top = legal_tiles[i];
        if (top.getSuit() == 0 && top.getPower() == 0) {
          playTile(top);
          return true;
        }
      }
    }

    // If cards are still to come after ours, try a card of the best table card's suit that is
    // below it. As the last to play, go to tryPlayAnyTile instead.
    if (board.tablePack2.size() < board.numPlayers - 1) {
      int top_card_index = board.findBestCardIndex();
      CardImage top_card = board.tablePack2.cardAt(top_card_index);
      // This is skipped only when more than one card is down, the lead is a trump of power 0, and
      // the best card is the power 0 card of suit 0.
      if (board.tablePack2.size() == 1 || top_card.getPower() != 0 ||
              top_card.getSuit() != 0 || board.tablePack2.cardAt(0).getPower() != 0 ||
              board.tablePack2.cardAt(0).getSuit() != board.trumpSuit) {

        CardImage card = findLowerTile(legal_tiles, numTiles, top_card);
        // findLowerTile may return a trump, which is not played here.
        if (card != null && card.getSuit() == top_card.getSuit()) {
          playTile(card);
          return true;
        }
      }
    }  else {
      return tryPlayAnyTile(legal_tiles, numTiles);
    }
    return false;
  }

  // last turn: play the weakest card that beats the best card on the table
  boolean tryPlayAnyTile(CardImage [] legal_tiles,  int numTiles) {
    int top_card_index = board.findBestCardIndex();
    CardImage top_card = board.tablePack2.cardAt(top_card_index);
    if (board.tablePack2.size() == 1 || top_card.getPower() != 0 ||
            top_card.getSuit() != 0 || board.tablePack2.cardAt(0).getPower() != 0 ||
            board.tablePack2.cardAt(0).getSuit() != board.trumpSuit) {

      CardImage maxCard = null;
      // min_card_index holds the lowest power seen among cards that beat the best table card; a
      // tie keeps the earlier card.
      int min_card_index = 0;
      for (int i = 0; i < numTiles; i++) {
        CardImage card = legal_tiles[i];
        int card_power = card.getPower();
        // Against a lead trump of power 0, the power 0 card of suit 0 is played at once, before
        // the rest are weighed.
        if (board.tablePack2.cardAt(0).getSuit() == board.trumpSuit &&
                board.tablePack2.cardAt(0).getPower() == 0) {
          if (card.getSuit() == 0 && card.getPower() == 0) {
            playTile(card);
            return true;
          }
        }
        if (board.isBetterCard(card, board.tablePack2.cardAt(top_card_index))) {
          if (maxCard == null) {
            maxCard = card;
            min_card_index = card_power;
          } else if (min_card_index > card_power) {
            maxCard = card;
            min_card_index = card_power;
          }
        }
      }
      if (maxCard != null) {
        playTile(maxCard);
        return true;
      }
    }
    return false;
  }
}
