/*
 * Chooses a card, or a trump suit, for the computer seat in a trick game that has take and
 * not-take modes. chooseMove is the entry point: level 0 plays the first legal card, and higher
 * levels gather the legal cards into an array and pass them to playCardByRule when leading or
 * chooseCardByMode when following. The scoring, pick and count helpers read shared board state:
 * the played pile freePack, the current trick tablePack2, the trump, the mode, the playerNoSuit
 * void flags and the other seats' hands. Every play ends in playCard. Throughout, lower power
 * beats higher power within a suit, and game.currentPlayer is treated as this seat.
 */
package ai.strategy;

import com.raldavik.mkenin.agf.settings.cSettings;

import java.util.Random;

import app.cardhand.CardImage;
import app.cardhand.CardSelectionHand;
import game.board.KingGame;
import game.board.KingGame.TakeMode;

public class KingAiPlayer extends MoveStrategy {
  KingGame game;

  int compLevel; // computer level, taken from game settings

  /**
   * The level is copied once here, so later settings changes don't reach this instance.
   */
  public KingAiPlayer(CardSelectionHand moveList, KingGame game) {
    super(moveList);
    this.game = game;
    compLevel = game.game.settings
        .getGameSettings(cSettings.GAME_TYPE.KING).compLevel;
  }

  /**
   * Returns 1 once a legal card was found and a play path ran, and 0 when no card in the hand is
   * playable; during trump selection it returns a suit from 1 to 4 or -1.
   */
  @Override
  public int chooseMove() {
    // About 8 in 10 calls pick a random suit; the rest set suitOnLastCard and return -1.
    if (game.waitTrumpSelect) {
      int rand = new Random().nextInt(10);
      if (rand < 8) {
        // 80% probability chooses trump suit
        int trumpSuit = new Random().nextInt(4) + 1;
        return trumpSuit;

      }

      game.suitOnLastCard = true;
      return -1;
    }

    int count = 0;
    
    // Only the first count slots get filled, and every helper below takes count with the array and
    // stops there.
    CardImage tempCardHand[] = new CardImage [moveList.size()];

    new Random().nextInt(10);

    for (int i = 0; i < moveList.size(); i++) {

      CardImage c = moveList.cardAt(i);

      if (game.canPlayCard(moveList, c, game.currentPlayer)) {
        // Level 0 plays the first legal card in hand order and uses none of the strategy below.
        if (compLevel == 0) {
          playCard(c);
          return 1;
        } else {
          tempCardHand[count] = c;
          count++;
        }
      }

    }

    // A single legal card needs no choice. If the table already has cards this seat follows; an
    // empty table means it leads.
    if (count > 0) {
      if (count == 1) {
        playCard(tempCardHand[0]);
        return 1;
      }
      if (game.tablePack2.size() > 0) {
        // table already has cards
        chooseCardByMode(tempCardHand, count);
      } else {
        playCardByRule(tempCardHand, count);
      }
      return 1;
    }

    return 0;
  }

  /**
   * Leads a card. In the not-take modes it plays the card with the largest scoreCard value,
   * despite the variable names. In take modes it tries safe cards, then a trump-aware sequence at
   * levels above 1, then the weakest card.
   */
  void playCardByRule(CardImage cardHand[], int count) {
    TakeMode m = game.currentMode;
    if (m == TakeMode.NOT_TAKE || m == TakeMode.NOT_TAKE_BOY
        || m == TakeMode.NOT_TAKE_GIRL || m == TakeMode.NOT_TAKE_LAST
        || m == TakeMode.NOT_TAKE_KING || m == TakeMode.NOT_TAKE_HEARTS
        || m == TakeMode.NOT_TAKE_ALL) {
      // needs to avoid taking pack

      CardImage lowestLeft = cardHand[0];
      int lowest = scoreCard(lowestLeft);

      for (int i = 1; i < count; i++) {
        CardImage c = cardHand[i];
        int cNum = scoreCard(c);
        if (cNum > lowest) {
          lowest = cNum;
          lowestLeft = c;
        }
      }

      playCard(lowestLeft);

      return;

    } else {
      // taking mode

      int trumpSuit = game.trumpSuit;
      
      // With no trump, a safe card of any suit is tried; if none exists, control drops to the
      // cheapest card.
      if (trumpSuit == -1) {
        if (playSafeCardOfSuit(cardHand, count, -1))
        return;
      } else {

        // trump suit already picked here
        if (compLevel > 1) {
          // trump suit not held by opponents
          if (!hasOpponentsWithSuit(trumpSuit)) {
            // 1. play a safe card of another suit
            for (int i = 0; i < 4; i++) {
              if (i == game.trumpSuit) {
                continue;
              }
              if (playSafeCardOfSuit(cardHand, count, i))
                return;
            }
          }

          // 2. play the lowest card of another suit if its power is above 4
          // and not all other players may hold that suit
          for (int i = 0; i < 4; i++) {
            if (i == game.trumpSuit) {
              continue;
            }
            // Takes the weakest card of each plain suit, if its power is above 4. It is led only
            // when fewer than numPlayers - 1 other seats may hold the suit; e.g. with 4 players, a
            // suit still open to all 3 others is skipped.
            CardImage dropCard = pickLowestOfSuit(cardHand, count, i);
            if (dropCard != null && dropCard.getPower() > 4) {
              if (countPlayersWithSuit(i) >= game.numPlayers - 1)
                continue;
              playCard(dropCard);
              return;
            }
          }

          // 3. play a safe trump card
          if (countOwnSuit(game.trumpSuit) > 1 || countLowCardsOfSuit(game.trumpSuit) > 0) {
            if (playSafeCardOfSuit(cardHand, count, game.trumpSuit))
              return;
          }

        }

        // Reached at level 1 and whenever steps 1 to 3 played nothing.
        if (playSafeCardOfSuit(cardHand, count, -1))
          return;

      }

      // 4. play your cheapest card

      CardImage cCheapest = pickDefaultCard(cardHand, count);
      playCard(cCheapest);
      return;
    }
  }

  /**
   * The card leaves this hand before it is added to the table under the current player's index, so
   * later counts over moveList no longer include it.
   */
  void playCard(CardImage actualCard) {
    moveList.remove(actualCard);

    actualCard.faceUp = false;

    game.game.playSound(game.game.assets2.moveCardSound);
    game.tablePack2.addWithIndex(actualCard, game.currentPlayer, false);
  }

  // true if some lower card of the suit is neither in freePack nor in own hand
  boolean hasMissingLowerRank(CardImage c) {

    // Checks powers 0 to cPower - 1; a power-0 card therefore always returns false. E.g. a power-2
    // card whose suit's power-0 card is in neither pile returns true.
    int cPower = c.getPower();

    for (int i = 0; i < cPower; i++) {
      boolean isMiss = true;

      for (int j = 0; j < game.freePack.size(); j++) {

        CardImage card = game.freePack.cardAt(j);

        if (card.getSuit() == c.getSuit() && card.getPower() == i) {
          isMiss = false;
        }
      }

      for (int j = 0; j < moveList.size(); j++) {

        CardImage card = moveList.cardAt(j);

        if (card.getSuit() == c.getSuit() && card.getPower() == i) {
          isMiss = false;
        }
      }

      if (isMiss)
        return true;
    }

    return false;
  }

  /**
   * Lowers the value of the mode's penalty cards so playCardByRule, which leads the highest value,
   * avoids them; e.g. in NOT_TAKE_KING the power-1 card of suit 3 loses 20.
   */
  int scoreCard(CardImage c) {
    int val = scoreSuitAcrossTable(c);

    if (game.currentMode == TakeMode.NOT_TAKE_BOY) {
      if (c.getPower() == 3) {
        val -= 10;
      }
      if (game.game.settings.kingAgreed.kingAllBoys && c.getPower() == 1) {
        val -= 10;
      }
    }
    if (game.currentMode == TakeMode.NOT_TAKE_GIRL) {
      if (c.getPower() == 2) {
        val -= 10;
      }
    }
    if (game.currentMode == TakeMode.NOT_TAKE_KING) {
      if (c.getPower() == 1 && c.getSuit() == 3) {
        val -= 20;
      }
    }

    return val;
  }

  // +5 for each lower card of the suit held by other players, -5 for each higher one
  int scoreSuitAcrossTable(CardImage ac) {
    // Reads the other seats' hands directly. A card no opponent can beat by power loses 100:
    // against a power-5 card, opponents holding powers 2 and 9 give 0, while holding only 9 and 11
    // gives -110.
    int val = 0;
    boolean lowerExists = false;
    for (int i = 0; i < game.numPlayers; i++) {
      if (i == game.currentPlayer)
        continue;

      MoveStrategy ai = game.players[i];

      for (int j = 0; j < ai.moveList.size(); j++) {
        CardImage c = ai.moveList.cardAt(j);

        if (c.getSuit() == ac.getSuit() && c.getPower() < ac.getPower()) {
          val += 5;
          lowerExists = true;
        }
        if (c.getSuit() == ac.getSuit() && c.getPower() > ac.getPower()) {
          val -= 5;
        }

      }
    }

    if (!lowerExists) {
      val -= 100;
    }
    return val;
  }

  /**
   * Following play, split by the same not-take mode list that playCardByRule uses.
   */
  void chooseCardByMode(CardImage tempCardHand[], int count) {
    TakeMode m = game.currentMode;

    if (m == TakeMode.NOT_TAKE || m == TakeMode.NOT_TAKE_BOY
        || m == TakeMode.NOT_TAKE_GIRL || m == TakeMode.NOT_TAKE_LAST
        || m == TakeMode.NOT_TAKE_KING || m == TakeMode.NOT_TAKE_HEARTS
        || m == TakeMode.NOT_TAKE_ALL) {
      chooseCardAvoidingTake(tempCardHand, count);
      return;
    }

    // take mode
    chooseCardForTake(tempCardHand, count);

  }

  /**
   * A card is safe when every lower-power card of its suit is already in freePack, so nothing left
   * can beat it in suit; power-0 cards pass at once. A suit of -1 accepts any suit. Plays the
   * first qualifying card and returns true, or plays nothing and returns false.
   */
  boolean playSafeCardOfSuit(CardImage[] cardHand, int count, int suit) {
    for (int i = 0; i < count; i++) {
      CardImage c = cardHand[i];
      if (suit >= 0) {
        if (c.getSuit() != suit)
          continue;
      }

      int cNum = c.getPower();

      boolean lowerExists = true;
      // look into freePack for every card of the suit with power less than c
      for (int j = 0; j < cNum; j++) {
        boolean lowerExistsJ = false;
        for (int k = 0; k < game.freePack.size(); k++) {
          CardImage frC = game.freePack.cardAt(k);
          if (frC.getSuit() == c.getSuit() && frC.getPower() == j) {
            lowerExistsJ = true;
          }
        }
        if (!lowerExistsJ) {
          lowerExists = false;
          break;
        }
      }

      if (lowerExists) {
        // play the card and exit
        playCard(c);
        return true;
      }

    }
    return false;
  }

  /**
   * True if this hand holds the power-4 card of the suit.
   */
  boolean holdsFourOfSuit(int suit) {
    for (int i = 0; i < moveList.size(); i++) {
      CardImage c = moveList.cardAt(i);
      if (c.getSuit() == suit && c.getPower() == 4)
        return true;
    }
    return false;
  }

  /**
   * The base value 13 - power favours strong cards, and the mode's penalty cards fall by about 100
   * so they come last. E.g. in NOT_TAKE_GIRL a power-2 card scores -89 against 3 for a power-10
   * card. The dCard == null test lets the first card win even below the -1 start; count 0 returns
   * null.
   */
  CardImage pickMostDangerousCard(CardImage [] cardHand, int count) {
    // point to take hand applied as negative
    CardImage dCard = null;
    int negPoints = -1;
    for (int i = 0; i < count; i++) {
      CardImage c = cardHand[i];
      int cPower = c.getPower();

      int cNegPoints = 13 - cPower;

      if ((game.currentMode == TakeMode.NOT_TAKE_GIRL || game.currentMode == TakeMode.NOT_TAKE_ALL) && c.getPower() == 2) {
        cNegPoints = -87 - cPower;
      }
      if ((game.currentMode == TakeMode.NOT_TAKE_KING || game.currentMode == TakeMode.NOT_TAKE_ALL) && c.getPower() == 1 && c.getSuit() == 3) {
        cNegPoints -= 100;
      }
      if ((game.currentMode == TakeMode.NOT_TAKE_BOY || game.currentMode == TakeMode.NOT_TAKE_ALL)) {
        if (c.getPower() == 3 || (game.game.settings.kingAgreed.kingAllBoys && c.getPower() == 1)) {
          cNegPoints -= 100;
        }

      }

      if (cNegPoints > negPoints || dCard == null) {
        negPoints = cNegPoints;
        dCard = c;
      }
    }

    return dCard;
  }

  CardImage pickDefaultCard(CardImage cardHand[], int count) {
    return pickLowestScoreCard(cardHand, count);
  }

  /**
   * Returns the highest-power card of the suit, since the smallest 13 - power means the largest
   * power, or null when the array holds none.
   */
  CardImage pickLowestOfSuit(CardImage[] cardHand, int count, int suit) {

    CardImage cStd = null;
    int cStdVal = -1;

    for (int i = 0; i < count; i++) {
      CardImage c = cardHand[i];

      if (c.getSuit() != suit)
        continue;

      int cPower = c.getPower();

      int cScore = 13 - cPower;

      if (cScore < cStdVal || cStd == null) {
        cStdVal = cScore;
        cStd = c;
      }
    }

    return cStd;
  }

  /**
   * Plain cards score 13 - power and trumps 23 - power, and the smallest score wins, so the
   * weakest card is picked with plain suits preferred. Plain power 5 (8) beats trump power 12
   * (11), but trump power 12 beats plain power 1 (12). Ties keep the earlier card.
   */
  CardImage pickLowestScoreCard(CardImage cardHand[], int count) {

    CardImage cStd = null;
    int cStdVal = -1;
    int cScore = 0;

    for (int i = 0; i < count; i++) {
      CardImage c = cardHand[i];

      int cPower = c.getPower();

      cScore = 13 - cPower;

      if (c.getSuit() == game.trumpSuit) {
        // trump suit
        cScore = 23 - cPower;
      }

      if (cScore < cStdVal || cStd == null) {
        cStdVal = cScore;
        cStd = c;
      }
    }

    return cStd;
  }

  /**
   * Counts power-0 cards of the suit in this hand, adding one more for each if the suit's power-4
   * card is also held.
   */
  int countLowCardsOfSuit(int suit) {
    int ret = 0;
    for (int i = 0; i < moveList.size(); i++) {
      CardImage c = moveList.cardAt(i);
      if (c.getSuit() != suit)
        continue;

      if (c.getPower() == 0) {
        ret++;
        if (holdsFourOfSuit(c.getSuit())) {
          ret++;
        }
      }
    }
    return ret;

  };

  /**
   * Gives the same result as countSuitIn over moveList.
   */
  int countOwnSuit(int suit) {
    int ret = 0;
    for (int i = 0; i < moveList.size(); i++) {
      CardImage c = moveList.cardAt(i);
      if (c.getSuit() != suit)
        continue;
      ret++;
    }
    return ret;

  }

  int countSuitIn(CardSelectionHand list, int suit) {
    int count = 0;
    for (int m = 0; m < list.size(); m++) {
      CardImage card = list.cardAt(m);
      if (card.getSuit() == suit) {
        count++;
      }
    }
    return count;
  }


  // true if at least one other player is not known to lack the suit

  boolean hasOpponentsWithSuit(int suit) {
    // If own hand plus played cards hold 8 of the suit, the method returns false without checking
    // playerNoSuit.
    int count = 0;
    count += countSuitIn(moveList, suit);
    count += countSuitIn(game.freePack, suit);
    
    if (count == 8) {
      return false;
    }

    // Only the current player is skipped, which relies on this being the seat whose turn it is.
    for (int i = 0; i < game.numPlayers; i++) {
      if (i == game.currentPlayer)
        continue;
      
      if(!game.playerNoSuit[i][suit]) {
        return true;
      }
    }
    return false;
  }

  // counts the other players not known to lack this suit

  int countPlayersWithSuit(int suit) {

    int count = 0;
    int icount = 0;

    // Cards of the suit not in own hand, minus those played. The method returns 0 only when this
    // difference is 0. Otherwise it counts the other players not flagged in playerNoSuit.
    icount = 8 - countSuitIn(moveList, suit);
    count += countSuitIn(game.freePack, suit);
    count = icount - count;

    if (count == 0) {
      return count;
    }

    int playersCount = 0;

    for (int i = 0; i < game.numPlayers; i++ ) {
      if(i == game.currentPlayer) {
        continue;
      }
      if(!game.playerNoSuit[i][suit]) {
        playersCount++;
      }
    }
    
    return playersCount;
  }
  


  /**
   * Plays the highest-cVal card that should lose the trick. A same-suit card must have higher
   * power than the winning card, and above level 0 a card also needs another seat to hold a
   * higher-power card of its suit. Penalty cards get raised values, so they are shed first when
   * they qualify.
   */
  void chooseCardAvoidingTake(CardImage[] tempCardHand, int count) {
    // card currently winning the trick

    CardImage cWinHand = game.findTrickWinningCard();

    // With no winning card found, the default weakest card is played.
    if (cWinHand == null) {
      CardImage lowestLeft = pickDefaultCard(tempCardHand, count);
      playCard(lowestLeft);
      return;
    }

    TakeMode m = game.currentMode;
    // look for the card with the highest value
    CardImage maxLeft = null;
    int max = -1;

    cOuterLoop:

    for (int i = 0; i < count; i++) {

      CardImage c = tempCardHand[i];
      int cNum = c.getPower();
      int cVal = 11 - cNum;

      // With kingAllBoys off, a power-3 card gets 21 - 3 + 10 = 28, above ordinary cards, which
      // stay at 11 or less.
      if (m == TakeMode.NOT_TAKE_BOY) {
        if (c.getPower() == 3) {
          cVal = 21 - cNum;
        }

        boolean fCard;
        if (game.game.settings.kingAgreed.kingAllBoys) {
          fCard = (c.getPower() == 1);
        } else {
          fCard = (c.getPower() == 3);
        }

        if (fCard) {
          cVal += 10;
        }
      }
      if (m == TakeMode.NOT_TAKE_GIRL) {
        if (c.getPower() == 2) {
          cVal += 20;
        }
      }
      if (m == TakeMode.NOT_TAKE_KING) {
        if (c.getPower() == 1 && c.getSuit() == 3) {
          cVal += 1000;
        }
      }

      if (cVal > max) {
        // E.g. against a same-suit power-4 winner, a power-7 card is kept with value 4, while a
        // power-2 card, which would win, is skipped.
        if (c.getSuit() == cWinHand.getSuit()) {

          if (cNum > cWinHand.getPower()) {
            maxLeft = c;
            max = cVal;
          } else {
            continue cOuterLoop;
          }

        }
        // Same-suit cards stored above pass through here too; a failed check leaves that stored
        // choice in place, while off-suit cards need it to pass.
        if (compLevel > 0) {

          // find out if another player has higher card of the same suit
          boolean higherExists = false;

          for (int j = 0; j < game.numPlayers; j++) {
            // Once a higher card is found, the remaining seats are skipped.
            if (j == game.currentPlayer || higherExists)
              continue;

            MoveStrategy ai = game.players[j];

            for (int k = 0; k < ai.moveList.size(); k++) {
              CardImage eCard = ai.moveList.cardAt(k);
              if (eCard.getSuit() == c.getSuit() && eCard.getPower() > c.getPower()) {
                higherExists = true;
                break;
              }
            }
          }

          if (higherExists) {
            maxLeft = c;
            max = cVal;
          }
        }

        else {
          maxLeft = c;
          max = cVal;
        }
      }
    }

    // When no card was kept: the last seat (table holds numPlayers - 1 cards) above level 0 plays
    // the strongest non-penalty card; otherwise the weakest card is played.
    if (maxLeft == null) {
      if (game.tablePack2.size() == game.numPlayers - 1 && compLevel > 0) {
        // last player
        // run through all cards and pick the most dangerous one
        // depending the game mode
        CardImage dCard = pickMostDangerousCard(tempCardHand, count);
        playCard(dCard);
      } else {
        CardImage lCard = pickDefaultCard(tempCardHand, count);
        playCard(lCard);
      }
    } else {
      playCard(maxLeft);
    }

    return;
  }

  /**
   * Stronger cards and trumps score higher (trump 26 - power, plain 11 - power), and the mode's
   * wanted penalty cards get bonuses. Plays the highest-scoring card that beats the current
   * winner, else the weakest card. Returns false without playing when no winning card is found,
   * and true otherwise.
   */
  boolean chooseCardForTake(CardImage[] tempCardHand, int count) {
    CardImage cWinHand = game.findTrickWinningCard();
    if (cWinHand == null)
      return false;

    TakeMode m = game.currentMode;

    // look for the best card to take the trick with
    CardImage minLeft = null;
    int min = -1;

    cOuterLoop: for (int i = 0; i < count; i++) {
      CardImage c = tempCardHand[i];
      int cNum = c.getPower();
      if (c.getSuit() == game.trumpSuit) {
        // trump suit
        cNum = 26 - cNum;
      } else {
        cNum = 11 - cNum;
      }

      // As the last seat, the bonuses are added with no further checks.
      if (game.tablePack2.size() == game.numPlayers - 1) {

        // last player
        // add big number depending of desired take

        if (m == TakeMode.TAKE_GIRL || m == TakeMode.TAKE_ALL) {
          if (c.getPower() == 2) {
            cNum += 100;
          }
        }
        if (m == TakeMode.TAKE_KING || m == TakeMode.TAKE_ALL) {
          if (c.getPower() == 1 && c.getSuit() == 3) {
            cNum += 200;
          }
        }

        // By operator precedence, this is power 3, or power 1 when kingAllBoys is set.
        boolean fCard = c.getPower() == 3
            || game.game.settings.kingAgreed.kingAllBoys && c.getPower() == 1;

        if (m == TakeMode.TAKE_BOY || m == TakeMode.TAKE_ALL) {
          if (fCard) {
            cNum += 100;
          }
        }

      } else {

        // not last player

        int suit = game.trumpSuit;

        // Before the last seat, point-card bonuses apply only when no lower-power card of that
        // suit is unaccounted for. With a live trump, the suit must also be open to every other
        // player.
        if (suit >= 0 && hasOpponentsWithSuit(suit)) {
          // trump suit picked and not exhausted by players
          if (countPlayersWithSuit(c.getSuit()) >= game.numPlayers - 1 && !hasMissingLowerRank(c)) {
            if (m == TakeMode.TAKE_GIRL || m == TakeMode.TAKE_ALL) {
              if (c.getPower() == 2) {
                cNum += 100;
              }
            }
            if (m == TakeMode.TAKE_KING || m == TakeMode.TAKE_ALL) {
              if (c.getPower() == 1 && c.getSuit() == 3) {
                cNum += 200;
              }
            }

            boolean fCard = c.getPower() == 3
                || game.game.settings.kingAgreed.kingAllBoys && c.getPower() == 1;

            if (m == TakeMode.TAKE_BOY || m == TakeMode.TAKE_ALL) {
              if (fCard) {
                cNum += 100;
              }
            }
          }
        } else {

          if (!hasMissingLowerRank(c)) {
            if (m == TakeMode.TAKE_GIRL || m == TakeMode.TAKE_ALL) {
              if (c.getPower() == 2) {
                cNum += 100;
              }
            }
            if (m == TakeMode.TAKE_KING || m == TakeMode.TAKE_ALL) {
              if (c.getPower() == 1 && c.getSuit() == 3) {
                cNum += 200;
              }
            }

            boolean fCard = c.getPower() == 3
                || game.game.settings.kingAgreed.kingAllBoys && c.getPower() == 1;

            if (m == TakeMode.TAKE_BOY || m == TakeMode.TAKE_ALL) {
              if (fCard) {
                cNum += 100;
              }
            }

          }
        }

      }

      // A candidate must beat the winning card in its suit or be a trump over a plain winning card.
      if (cNum > min) {
        // check if we beat the winning card

        if (c.getSuit() == cWinHand.getSuit() && c.getPower() < cWinHand.getPower()) {
          minLeft = c;
          min = cNum;

        }

        if (c.getSuit() == game.trumpSuit && cWinHand.getSuit() != game.trumpSuit) {
          // trump suit
          minLeft = c;
          min = cNum;

        }

      }
    }

    // When no card beats the winner, the weakest card is played, with plain suits preferred.
    if (minLeft == null) {
      CardImage cStd = pickDefaultCard(tempCardHand, count);

      playCard(cStd);
    } else {
      playCard(minLeft);
    }

    return true;
  }

}
