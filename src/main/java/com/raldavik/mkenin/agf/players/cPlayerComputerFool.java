/*
 * Plays the computer side of a card game in which attacks must match a power already on the table,
 * and each attack card is beaten by a same-suit card or a trump. Attack and Defense are the entry
 * points. They read the shared cFoolScreen state: table, mainPack, freePack, hands, trumpSuit and
 * rule flags. They score candidate cards with GetCardPower and its attack and defense variants,
 * then move the chosen cards from this player's pack onto tablePackFool. Results are returned as
 * small integer codes. Higher mindLevel adds rank and suit counting and, offline, reads other
 * players' hands.
 */
package com.raldavik.mkenin.agf.players;

import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.cardPacks.cTableDefensePack;
import com.raldavik.mkenin.agf.gameScreens.cFoolScreen;

public class cPlayerComputerFool extends cPlayer
{
  /**
   * Cards this player put on the table during the latest Attack or Defense call, in order.
   * numLastMove counts them and is zeroed before placing. The array has six slots.
   */
  public cCard[] lastMove = new cCard[6];
  public int numLastMove = 0;
  cFoolScreen FoolGame;
  /**
   * At 0 only the bare card cost is used. At 1 or more, matching ranks and suits are counted.
   * Above 1, CheckFinishHim works with any hand size, and with no netClient other hands are read.
   */
  public int mindLevel;
  public cPlayerComputerFool(cCardPack pack, cFoolScreen fool)
  {
    super(pack);
    FoolGame = fool;
    mindLevel = FoolGame.gdxGame.curGameSettings.compLevel;
  }

  /**
   * An empty table accepts any card. Otherwise the card's power must equal that of some attack or
   * defense card already on the table. Under foolFirst5, while freePack is still empty, five table
   * cards close the attack.
   */
  boolean CheckAttackCard(cCard card)
  {
    if (FoolGame.tablePackFool.numCards == 0) return true;
    if (FoolGame.tablePackFool.numCards >= 5 && FoolGame.freePack.numCards == 0)
      if (FoolGame.gdxGame.settings.foolAgreed.foolFirst5)
      {
        return false;
      }

    for (int i = 0; i < FoolGame.tablePackFool.numCards;i++)
    {
      if (FoolGame.tablePackFool.cards[i].GetPower() == card.GetPower())
      {
        return true;
      }
    }
    for (int i = 0; i < FoolGame.tablePackFool.numDefCards;i++)
    {
      if (FoolGame.tablePackFool.defenseCards[i].GetPower() == card.GetPower())
      {
        return true;
      }
    }

    return false;
  }

  /**
   * Tests against the card the table currently needs beaten.
   */
  boolean CheckDefenseCard(cCard card)
  {
    return CheckDefenseCard(card, FoolGame.tablePackFool.GetDefenseCard());
  }
  /**
   * card is the candidate and defCard the card to beat; GetMinDefCard passes the attacker second.
   * In one suit the smaller GetPower wins: attacker 7 against a same-suit candidate 4 gives true.
   * Across suits only a trump candidate wins. Under foolJapan, an attacker of suit 0 cannot be
   * beaten by another suit at all.
   */
  boolean CheckDefenseCard(cCard card, cCard defCard)
  {
    if (defCard.GetSuit() == card.GetSuit())
    {
      if (defCard.GetPower() > card.GetPower())
      {
        return true;
      }
    }
    else
    {
      if (FoolGame.gdxGame.settings.foolAgreed.foolJapan)
      {
        if (defCard.GetSuit() == 0) return false;
        if (card.GetSuit() == FoolGame.trumpSuit)
        {
          return true;
        }
      }
      else
      {
        if (card.GetSuit() == FoolGame.trumpSuit)
        {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Fills powers in parallel with cards, and cards must hold at least powers.length entries.
   * Attack plays the lowest score, so each adjustment below makes a card more or less likely to be
   * led.
   */
  void CalcAttackPower(cCard[] cards, int[] powers)
  {
    GetPrevPlayer(FoolGame.playerHand);

    for (int i = 0; i < powers.length; i++)
    {
      powers[i] = GetCardPower(cards[i]);
      if (mindLevel > 0)
      {
        if (!FoolGame.cantDef)
        {
          // num counts this player's other cards of the same non-trump suit, plus cards of the
          // same power when leading. With two such cards, the card's score drops by 1.
          int num = 0;
          for (int j = 0; j < pack.numCards; j++)
          {
            if (cards[i] == pack.cards[j]) continue;
            if (FoolGame.tablePackFool.numCards == 0)
              if (pack.cards[j].GetPower() == cards[i].GetPower())
                num++;
            if (pack.cards[j].GetSuit() == cards[i].GetSuit())
            {
              if (cards[i].GetSuit() != FoolGame.trumpSuit) num++;
            }
          }

          // In the transfer variant, when leading with fewer than five cards in mainPack, each
          // defender card of equal power takes 4 from num. This raises the score, so that rank is
          // avoided.
          if (FoolGame.tablePackFool.numCards == 0 && FoolGame.gameFoolWithTurn)
          {
            if (FoolGame.mainPack.numCards < 5)
            {
              cCardPack def = FoolGame.players[FoolGame.playerDefenseNum].pack;
              for (int j = 0; j < def.numCards; j++)
              {
                if (def.cards[j].GetPower() == cards[i].GetPower()) num -= 4;
              }
            }
          }
          powers[i] -= (num / 2);

          if (FoolGame.gdxGame.settings.foolAgreed.players > 2)
          {
            for (int j = 0; j < FoolGame.freePack.numCards; j++)
            {
              if (FoolGame.freePack.cards[j].GetPower() == cards[i].GetPower())
              {
                powers[i]++;
              }
            }
          }

          if (FoolGame.gdxGame.netClient == null && mindLevel > 1)
          {
            // num1 reduces to the card's power. For example, foolCards 9 and power 4 gives 9 - 5 =
            // 4. One is taken off for each defender card of the same non-trump suit with a larger
            // GetPower.
            int num1 = FoolGame.gdxGame.settings.foolAgreed.foolCards - (FoolGame.gdxGame.settings.foolAgreed.foolCards - cards[i].GetPower());
            cCardPack def = FoolGame.players[FoolGame.playerDefenseNum].pack;
            int j;
            for (j = 0; j < def.numCards; j++)
            {
              if (def.cards[j].GetPower() > cards[i].GetPower())
              {
                if (def.cards[j].GetSuit() == cards[i].GetSuit())
                  if (cards[i].GetSuit() != FoolGame.trumpSuit) num1--;
              }
            }
            powers[i] -= num1;
          }
          else
          {
            // Without hand reading, higher same-suit cards already in freePack lower the score
            // instead.
            int num1 = 0;
            int j;
            for (j = 0; j < FoolGame.freePack.numCards; j++)
            {
              if (FoolGame.freePack.cards[j].GetPower() > cards[i].GetPower())
              {
                if (FoolGame.freePack.cards[j].GetSuit() == cards[i].GetSuit())
                  if (cards[i].GetSuit() != FoolGame.trumpSuit) num1++;
              }
            }
            powers[i] -= num1;
          }
        }
      }
    }
  }
  /**
   * Scratch groups for CheckFinishHim: row p holds up to four of this player's cards whose
   * GetPower is p.
   */
  cCard[][] finishPacks;
  int[] finishPacksNum;
  /**
   * Endgame shortcut, used only with an empty mainPack and table and at most two players holding
   * cards. Groups this player's cards by power and lays a whole group only when at most one group
   * is judged beatable. It picks the cheapest group the defender cannot beat and that fits the
   * defender's hand, and returns true after placing it.
   */
  boolean CheckFinishHim()
  {
    if (mindLevel < 1) return false;
    if (mindLevel < 2)
      if (pack.numCards > 4) return false;
    if (FoolGame.mainPack.numCards > 0) return false;

    if (FoolGame.tablePackFool.numCards > 0) return false;

    int num = 0;
    for (int i = 0; i < FoolGame.players.length; i++)
    {
      if (FoolGame.players[i].pack.numCards > 0)
      {
        num++;
      }
    }
    if (num > 2) return false;

    // group own cards by power
    finishPacks = new cCard[FoolGame.gdxGame.settings.foolAgreed.foolCards][4];
    // Row count is foolCards, so every GetPower must be below foolCards.
    finishPacksNum = new int[FoolGame.gdxGame.settings.foolAgreed.foolCards];
    for (int i = 0; i < pack.numCards; i++)
    {
      finishPacks[pack.cards[i].GetPower()][finishPacksNum[pack.cards[i].GetPower()]] = pack.cards[i];
      finishPacksNum[pack.cards[i].GetPower()]++;
    }
    int[] finInds = new int[FoolGame.gdxGame.settings.foolAgreed.foolCards];
    int numCanFinish = 0;
    int numCanNot = 0;
    for (int i = FoolGame.gdxGame.settings.foolAgreed.foolCards - 1; i >= 0; i--)
    {
      if (finishPacksNum[i] > 0)
      {
        // A group counts as finishable if the defender can beat it all. Until the first unbeatable
        // group is found, a group larger than the defender's hand also counts. Otherwise its score
        // is the highest GetCardPower among its cards.
        if (CheckCanDefense(finishPacks[i], finishPacksNum[i], FoolGame.players[FoolGame.playerDefenseNum].pack) ||
            (numCanNot == 0 && finishPacksNum[i] > FoolGame.players[FoolGame.playerDefenseNum].pack.numCards))
        {
          numCanFinish++;
        }
        else
        {
          numCanNot++;
          int ind = 0;
          for (int j = 0; j < finishPacksNum[i]; j++)
          {
            int pow = GetCardPower(finishPacks[i][j]);
            if (pow > ind)
            {
              ind = pow;
            }
          }
          finInds[i] = ind;
        }
      }
    }
    // Each non-finishable group has a positive score in finInds. The smallest positive score wins,
    // and 0 means no candidate group.
    if (numCanFinish > 1) return false;

    int minInd = finInds[0];
    int indFinMin = 0;
    for (int i = 1; i < FoolGame.gdxGame.settings.foolAgreed.foolCards; i++)
    {
      if (finInds[i] > 0)
      {
        if (minInd == 0 || finInds[i] < minInd)
        {
          indFinMin = i;
          minInd = finInds[i];
        }

      }
    }

    if (minInd == 0) return false;

    // The defender could not be given more cards than it holds.
    if (finishPacksNum[indFinMin] > FoolGame.players[FoolGame.playerDefenseNum].pack.numCards)
    {
      return false;
    }

    for (int i = 0; i < finishPacksNum[indFinMin]; i++)
    {
      pack.RemoveCard(finishPacks[indFinMin][i]);
      finishPacks[indFinMin][i].turned = false;
      FoolGame.tablePackFool.AddCard(finishPacks[indFinMin][i]);
      FoolGame.gdxGame.playSound(FoolGame.gdxGame.assets.moveCardSound);
      lastMove[numLastMove] = finishPacks[indFinMin][i];
      numLastMove++;
    }
    return true;
  }

  /**
   * Lower values make a card a preferred defender. Each other copy of its power in this hand, on
   * the table or in freePack takes 2 off. When hand reading is active, each copy in another hand
   * adds 2.
   */
  int GetCardDefensePower(cCard card)
  {
    int curPower = GetCardPower(card);
    if (mindLevel > 0)
    {
      int i;
      for (i = 0; i < pack.numCards; i++)
      {
        if (card == pack.cards[i]) continue;
        if (pack.cards[i].GetPower() == card.GetPower())
        {
          curPower -= 2;
        }
      }
      for (i = 0; i < FoolGame.tablePackFool.numCards; i++)
      {
        if (FoolGame.tablePackFool.cards[i].GetPower() == card.GetPower())
        {
          curPower -= 2;
        }
      }
      for (i = 0; i < FoolGame.tablePackFool.numDefCards; i++)
      {
        if (FoolGame.tablePackFool.defenseCards[i].GetPower() == card.GetPower())
        {
          curPower -= 2;
        }
      }
      for (i = 0; i < FoolGame.freePack.numCards; i++)
      {
        if (FoolGame.freePack.cards[i].GetPower() == card.GetPower())
        {
          curPower -= 2;
        }
      }
    }
    if (FoolGame.gdxGame.netClient == null && mindLevel > 1)
    {
      for (int i = 0; i < FoolGame.players.length; i++)
      {
        if (i == FoolGame.playerHand) continue;
        for (int j = 0; j < FoolGame.players[i].pack.numCards; j++)
        {
          if (FoolGame.players[i].pack.cards[j].GetPower() == card.GetPower())
          {
            curPower += 2;
          }
        }
      }
    }

    return curPower;
  }
  void CalcDefensePower(cCard[] cards, int[] powers)
  {
    for (int i = 0; i < powers.length; i++)
    {
      powers[i] = GetCardDefensePower(cards[i]);
    }
  }

  /**
   * Walks backwards cyclically from numPlayer - 1 and returns the first player holding cards.
   * While mainPack has cards, this is numPlayer - 1 itself, for example 3 when numPlayer is 0 with
   * four players. If nobody holds cards, the walk returns to the same start index.
   */
  int GetPrevPlayer(int numPlayer)
  {
    int prevPlayer = numPlayer - 1;
    if (prevPlayer < 0) prevPlayer = FoolGame.players.length - 1;
    for (int i = 0; i < FoolGame.players.length; i++)
    {
      if (FoolGame.players[prevPlayer].pack.numCards > 0 || FoolGame.mainPack.numCards > 0)
      {
        return prevPlayer;
      }
      prevPlayer--;
      if (prevPlayer < 0) prevPlayer = FoolGame.players.length - 1;

    }
    return prevPlayer;
  }
  /**
   * Chooses the lowest-scored card among the first numCards entries, with the earliest index
   * winning ties. Returns 1 after placing cards. When ThinkForAttack declines, it returns 1 if the
   * defender still has uncovered cards and cantDef is clear, otherwise 2.
   */
  int Attack(cCard[] cards, int numCards)
  {
    int[] powers = new int[numCards];
    CalcAttackPower(cards, powers);

    cCard curCard = cards[0];
    int powInd = powers[0];

    for (int i = 1; i < numCards; i++)
    {
      if (powers[i] < powInd)
      {
        powInd = powers[i];
        curCard = cards[i];
      }
    }
    // An empty table forces a lead, whatever ThinkForAttack says.
    if (ThinkForAttack(curCard) || !(FoolGame.tablePackFool.numCards != 0))
    {
      // When leading in the transfer variant, every candidate that shares the minimum score and
      // the chosen card's power is laid together.
      if (FoolGame.gameFoolWithTurn && FoolGame.tablePackFool.numCards == 0)
      {
        for (int i = 0; i < numCards; i++)
        {
          if (powers[i] == powInd)
          {
            if (cards[i].GetPower() == curCard.GetPower())
            {
              pack.RemoveCard(cards[i]);
              cards[i].turned = false;
              FoolGame.tablePackFool.AddCard(cards[i]);
              FoolGame.gdxGame.playSound(FoolGame.gdxGame.assets.moveCardSound);
              lastMove[numLastMove] = cards[i];
              numLastMove++;
            }
          }
        }

      }
      else
      {
        pack.RemoveCard(curCard);
        curCard.turned = false;
        FoolGame.tablePackFool.AddCard(curCard);
        FoolGame.gdxGame.playSound(FoolGame.gdxGame.assets.moveCardSound);
        lastMove[numLastMove] = curCard;
        numLastMove++;
      }
      return 1;
    }
    else
    {
      if (FoolGame.tablePackFool.numCards != FoolGame.tablePackFool.numDefCards)
      {
        if (!FoolGame.cantDef) return 1;
      }
      return 2;
    }
  }

  @Override
  public int Attack()
  {
    // Returns 0 without a valid hand or defender index, and passes control to Defense when this
    // player is the defender. Returns 2 when either hand is empty or the index is out of range.
    if (FoolGame.playerHand < 0 || FoolGame.playerDefenseNum < 0) return 0;
    if (FoolGame.playerHand == FoolGame.playerDefenseNum) return Defense();
    numLastMove = 0;
    if (pack.numCards == 0) return 2;
    if (FoolGame.playerDefenseNum >= FoolGame.players.length) return 2;
    if (FoolGame.players[FoolGame.playerDefenseNum].pack.numCards == 0) return 2;

    if (CheckFinishHim()) return 1;

    cCard[] cards = new cCard[pack.numCards];
    int numCards = 0;

    for (int i = 0; i < pack.numCards; i++)
    {
      cCard card = pack.cards[i];
      if (CheckAttackCard(card))
      {
        cards[numCards] = card;
        numCards++;
      }
    }

    // Example: the defender holds 4 cards and the table has 3 attacks with 1 beaten, so 4 - 2 = 2.
    // With maxMoveCards 6, maxFillCards is 3 and the final limit is 2. The limit keeps only the
    // first legal cards in hand order.
    int maxCards = FoolGame.players[FoolGame.playerDefenseNum].pack.numCards - (FoolGame.tablePackFool.numCards - FoolGame.tablePackFool.numDefCards);
    if (maxCards > FoolGame.maxMoveCards) maxCards = FoolGame.maxMoveCards;

    int maxFillCards = FoolGame.maxMoveCards - FoolGame.tablePackFool.numCards;

    numCards = Math.min(Math.min(Math.min(maxCards, maxFillCards), FoolGame.maxMoveCards), numCards);
    if (numCards == 0)
    {
      if (FoolGame.tablePackFool.numCards != FoolGame.tablePackFool.numDefCards)
      {
        if (!FoolGame.cantDef) return 1;
      }
      return 2;
    }

    return Attack(cards, numCards);
  }


  /**
   * A transfer is allowed only before any defense card is placed, and not when player 0's hand is
   * empty in an offline game. With dragMove every table card must share the card's power.
   * Otherwise only the card returned by GetDefenseCard is compared, and a null card refuses.
   */
  public static boolean CheckCanTurn(cTableDefensePack packTable, cCard card, cFoolScreen foolGame)
  {
    if (packTable.numDefCards > 0) return false;
    if (foolGame.players[0].pack.numCards == 0 && !(foolGame.onlineGame)) return false;
    if (foolGame.gdxGame.curGameSettings.dragMove)
    {
      for (int i = 0; i < packTable.numCards; i++)
      {
        if (packTable.cards[i].GetPower() != card.GetPower()) return false;
      }
      return true;
    }


    cCard lastCard = packTable.GetDefenseCard();
    if (lastCard == null) return false;
    if (lastCard.GetPower() != card.GetPower()) return false;
    return true;
  }

  /**
   * Returns 1 when this hand has fewer than five trumps, otherwise -1.
   */
  int CheckRedeal()
  {
    if (FoolGame.GetNumSuit(pack, FoolGame.trumpSuit) < 5) return 1;
    return -1;
  }

  /**
   * Passes the attack on by laying a same-power card, and returns true once a card is placed.
   */
  boolean TryTurnMove()
  {
    if (FoolGame.tablePackFool.numDefCards > 0) return false;

    for (int i = 0; i < pack.numCards; i++)
    {
      cCard card = pack.cards[i];
      // With a single card left that beats everything, it keeps the card for defending instead.
      if (pack.numCards <= 1 && CheckCanDefense()) continue;
      if (CheckCanTurn(FoolGame.tablePackFool, card, FoolGame))
      {
        if (!FoolGame.canTurn) continue;

        int defenseNum = -1;
        if (FoolGame.g2x2)
          defenseNum = FoolGame.NextPlayerDefense2x2();
        else
          defenseNum = FoolGame.NextPlayerHaveCard();
        if (defenseNum == FoolGame.playerHand || defenseNum < 0) return false;
        // Uses the table size before this card is added. For example, 2 table cards need the next
        // defender to hold at least 3, so it can face the 3 cards that follow.
        if (FoolGame.players[defenseNum].pack.numCards <= FoolGame.tablePackFool.numCards) return false;

        pack.RemoveCard(card);
        card.turned = false;
        FoolGame.tablePackFool.AddCard(card);
        FoolGame.gdxGame.playSound(FoolGame.gdxGame.assets.moveCardSound);
        lastMove[numLastMove] = card;
        numLastMove++;
        return true;
      }
    }

    return false;
  }
  /**
   * Simulates defPack beating cards in order, each time with the cheapest fitting card. It works
   * on a copy, so defPack's own array is left untouched. Fails on any unbeatable card or any
   * refusal from ThinkForDefense, which judges by this player's scores.
   */
  boolean CheckCanDefense(cCard[] cards, int numCards, cCardPack defPack)
  {
    cCard[] defCards = new cCard[defPack.numCards];
    int numDefCards = defPack.numCards;

    System.arraycopy(defPack.cards, 0, defCards, 0, defPack.numCards);
    int i,j;
    for (i = 0; i < numCards; i++)
    {
      cCard attCard = cards[i];
      cCard defBest = GetMinDefCard(attCard, defCards, numDefCards);

      if (defBest == null) return false;
      if (!ThinkForDefense(attCard, defBest))
      {
        return false;
      }

      // Removes the used defender by swapping in the last entry, so order is not kept.
      for (j = 0; j < numDefCards; j++)
      {
        if (defCards[j] == defBest)
        {
          numDefCards--;
          defCards[j] = defCards[numDefCards];
          break;
        }
      }
    }

    return true;
  }
  /**
   * Same simulation for this player's hand against every table attack card not yet covered.
   */
  boolean CheckCanDefense()
  {
    cCard[] defCards = new cCard[pack.numCards];
    int numDefCards = pack.numCards;

    System.arraycopy(pack.cards, 0, defCards, 0, pack.numCards);
    int i;
    for (i = 0; i < FoolGame.tablePackFool.numCards; i++)
    {
      // skip table cards that are already beaten
      boolean isDef = false;
      int k;
      // defPosition lists the table indexes already beaten.
      for (k = 0; k < FoolGame.tablePackFool.numDefCards; k++)
      {
        if (FoolGame.tablePackFool.defPosition[k] == i)
        {
          isDef = true;
          break;
        }
      }
      if (isDef) continue;
      cCard attCard = FoolGame.tablePackFool.cards[i];
      cCard defBest = GetMinDefCard(attCard, defCards, numDefCards);
      if (defBest == null) return false;
      if (!ThinkForDefense(attCard, defBest))
      {
        return false;
      }

      for (k = 0; k < numDefCards; k++)
      {
        if (defCards[k] == defBest)
        {
          numDefCards--;
          defCards[k] = defCards[numDefCards];
          break;
        }
      }
    }

    return true;
  }

  /**
   * Keeps the cards that can beat cardAtt and returns the one with the lowest GetCardDefensePower.
   * The first one wins ties, and the result is null when no card qualifies.
   */
  cCard GetMinDefCard(cCard cardAtt, cCard[] defCards, int numDefCards)
  {
    cCard[] cards = new cCard[numDefCards];
    int cardsNum = 0;
    for (int i = 0; i < numDefCards; i++)
    {
      cCard card = defCards[i];
      if (CheckDefenseCard(card, cardAtt))
      {
        cards[cardsNum] = card;
        cardsNum++;
      }
    }
    if (cardsNum == 0) return null;

    int[] powers = new int[cardsNum];
    CalcDefensePower(cards, powers);

    int curPower = powers[0];
    int curInd = 0;

    for (int i = 1; i < cardsNum; i++)
    {
      if (powers[i] < curPower)
      {
        curInd = i;
        curPower = powers[i];
      }
    }
    return cards[curInd];
  }

  /**
   * Returns 1 when nothing is uncovered or after beating one card, and 4 after a transfer. Returns
   * 3 when it declines. The whole-table check runs first, so it never covers one card and then
   * gives up.
   */
  @Override
  public int Defense()
  {
    if (FoolGame.tablePackFool.numCards == FoolGame.tablePackFool.numDefCards) return 1;
    cCard cardAtt;

    numLastMove = 0;
    if (FoolGame.gameFoolWithTurn)
      if (TryTurnMove()) return 4;

    if (!CheckCanDefense())
    {
      return 3;
    }

    cardAtt = FoolGame.tablePackFool.GetDefenseCard();
    cCard cardDef = GetMinDefCard(cardAtt, pack.cards, pack.numCards);


    // AddDefenseCard is passed 0 as its second argument.
    if (cardDef == null || !ThinkForDefense(cardAtt, cardDef)) return 3;

    pack.RemoveCard(cardDef);
    cardDef.turned = false;
    FoolGame.tablePackFool.AddDefenseCard(cardDef, 0);
    FoolGame.gdxGame.playSound(FoolGame.gdxGame.assets.moveCardSound);
    lastMove[numLastMove] = cardDef;
    numLastMove++;

    return 1;
  }

  /**
   * The last card always defends. Otherwise it declines when the defender's score exceeds the
   * attacker's cost by more than 10 while mainPack holds more than 5 cards. Example: a non-trump
   * attacker of power 5 costs 45, and a trump of power 3 with foolCards 9 and mindLevel 0 scores
   * 59. The gap of 14 means a refusal.
   */
  boolean ThinkForDefense(cCard cardAtt, cCard cardDef)
  {
    int defPower = GetCardPower(cardAtt);
    int defPowerAI = GetCardDefensePower(cardDef);

    if (pack.numCards == 1) return true;

    if (defPowerAI - defPower > 10 && FoolGame.mainPack.numCards > 5)
    {
      return false;
    }
    return true;
  }

  boolean ThinkForAttack(cCard card)
  {

    // Trumps are added only toward the previous active player. When cantDef is set, a trump is
    // added only once mainPack is empty and the hand at playerHand has at most one card. Mid-game,
    // trumps with power 5 or below are kept back.
    if (card.GetSuit() == FoolGame.trumpSuit)
    {
      if (FoolGame.cantDef)
      {
        if (FoolGame.mainPack.numCards <= 0 && (FoolGame.players[FoolGame.playerHand].pack.numCards <= 1))
        {
          return true;
        }
        return false;
      }
      else
      {
        if (FoolGame.tablePackFool.numCards > 0 && FoolGame.mainPack.numCards > 1)
        {
          if (card.GetPower() <= 5) return false;
          int j = GetPrevPlayer(FoolGame.playerHand);
          if (FoolGame.playerDefenseNum != j) return false;
        }
      }
      int j = GetPrevPlayer(FoolGame.playerHand);
      if (FoolGame.playerDefenseNum == j)
      {
        return true;
      }
      return false;

    }
    else
    {
      // Non-trump cards are held back under cantDef while mainPack has cards and their power is
      // below 3. Under foolJapan, suit 0 cards are also kept while this hand has more than 2
      // cards. Without cantDef, low cards are added mid-game only to the previous active player:
      // below 6 for foolJapan suit 0, otherwise below 4.
      if (FoolGame.cantDef)
      {
        if (FoolGame.gdxGame.settings.foolAgreed.foolJapan)
        {
          if (card.GetSuit() != FoolGame.trumpSuit)
          {
            if (card.GetSuit() == 0)
            {
              if (pack.numCards > 2) return false;
            }
          }
        }
        int j = GetPrevPlayer(FoolGame.playerHand);

        if (FoolGame.playerDefenseNum == j && FoolGame.mainPack.numCards == 0 && pack.numCards < 3)
        {
          return true;
        }
        if (FoolGame.mainPack.numCards == 0)
          return true;
        if (card.GetPower() < 3)
        {
          if (FoolGame.mainPack.numCards <= 0 && pack.numCards <= 1)
            return true;
          return false;
        }
      }
      else
      {
        if (FoolGame.tablePackFool.numCards > 0 && FoolGame.mainPack.numCards > 1)
        {
          if (FoolGame.gdxGame.settings.foolAgreed.foolJapan && card.GetSuit() != FoolGame.trumpSuit)
          {
            if (card.GetSuit() == 0)
            {
              if (card.GetPower() < 6)
              {
                int j = GetPrevPlayer(FoolGame.playerHand);
                if (FoolGame.playerDefenseNum == j)
                {
                  return true;
                }
                return false;
              }
            }
            else
            {
              if (card.GetPower() < 4)
              {
                int j = GetPrevPlayer(FoolGame.playerHand);
                if (FoolGame.playerDefenseNum == j)
                {
                  return true;
                }
                return false;
              }
            }
          }
          else
          {
            if (card.GetPower() < 4)
            {
              int j = GetPrevPlayer(FoolGame.playerHand);
              if (FoolGame.playerDefenseNum == j)
              {
                return true;
              }
              return false;
            }
          }
        }
      }
    }
    return true;
  }

  /**
   * Base cost falls as GetPower rises, trumps add foolCards + 3, and foolJapan adds foolCards / 2
   * to non-trump suit 0. Example with foolCards 9: a power-3 trump costs 47 + 12 = 59.
   */
  int GetCardPower(cCard card)
  {
    int cost = 50 - card.GetPower();
    if (card.GetSuit() == FoolGame.trumpSuit)
    {
      cost += (FoolGame.gdxGame.settings.foolAgreed.foolCards + 3);
    }
    if (FoolGame.gdxGame.settings.foolAgreed.foolJapan)
    {
      if (card.GetSuit() == 0)
      {
        if (card.GetSuit() != FoolGame.trumpSuit)
        {
          cost += (FoolGame.gdxGame.settings.foolAgreed.foolCards / 2);
        }
      }
    }
    return cost;
  }

  /**
   * Always gives answer 1.
   */
  @Override
  public int RedealAnswer()
  {
    return 1;
  }
}
