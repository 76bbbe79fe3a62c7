/*
 * Runs the board for a trick-taking game with six cards per suit: it scores cards by power,
 * credits declarations, records which suits a player has shown they lack, moves each finished
 * trick's cards to its winner and settles the round into eyes and game points. A round runs
 * newRound, then MoveCardToTable per card until isAllPlayersMove holds, then DropTablePack, which
 * names the trick winner through the table pack and calls MoveWinPack; calcEyesPoints settles the
 * round. The per-player arrays are built in newRound or load, so one of them must run before moves
 * or save. The opponent is taken as "1 if seat 0, else 0", which only fits seats 0 and 1.
 */
package com.raldavik.mkenin.agf.newVersion.coat;

import androidx.compose.animation.a_2;

import com.badlogic.gdx.Preferences;
import com.raldavik.mkenin.agf.agreeds.CoatAgreed;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardGameBoard;
import com.raldavik.mkenin.agf.newVersion.CardGamePlaceCreator;
import com.raldavik.mkenin.agf.newVersion.CardGamePlayerPlace;
import com.raldavik.mkenin.agf.newVersion.CardPack;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.agf.newVersion.GameTablePack;
import com.raldavik.mkenin.agf.newVersion.MessageManager;
import com.raldavik.mkenin.agf.newVersion.PlayerPlace;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class CoatGameBoard extends CardGameBoard {

private int[]                   _lastRoundPoints;
protected CoatAgreed            _coatAgreed;
private boolean                 _mountainRound;
private CardPack[]              _takeCards;
private boolean[][]             _playerNotHaveSuit;

static final long               serialVersionUID = -8855518589091910333L;

/**
 * Points indexed by card power: power 0 scores 11, power 4 scores 10, powers 1, 2 and 3 score 4, 3
 * and 2, and power 5 scores nothing, so one suit is worth 30.
 */
private int[]                   _cardPoints = {11,4,3,2,10,0};

    public CoatGameBoard()
    {
    }

    public CoatGameBoard(MessageManager messageManager, CoatAgreed agreed)
    {
        // Seats are capped at four, and the flag passed tells whether more than four were agreed;
        // the anonymous creator makes every seat a CoatGamePlayerPlace, which getCoatPlayerPlace's
        // cast relies on.
        super(messageManager, Math.min(4,agreed.players), agreed.players > 4, agreed, new CardGamePlaceCreator()
        {
            @Override
            public CardGamePlayerPlace CreateCardPlace() {return new CoatGamePlayerPlace();}
        });
        _coatAgreed = agreed;
    }

    @Override
    public int getNumCardsOnSuit() {return 6;}

    /**
     * Deals only while the main pack still has cards; the last argument is derived from the seat
     * that took the last trick.
     */
    public void DealNextCardsInRound() {if (_mainPack.getNumCards() > 0)dealCards(5 ,1, _lastPlayerWinTable-1);}
    public int GetCardPoints(Card card) {return _cardPoints[card.getPower()];}
    /**
     * Maps the loser's round points to eyes: 0 gives 3, 1 to 30 gives 2, 31 or more gives 1 (for
     * example 25 gives 2).
     */
    public int getRoundEyes(int points)
    {
        if (points == 0)
            return 3;
        else if (points < 31)
            return 2;
        return 1;
    }

    /**
     * Chooses the round winner, or -1 when no winner can be named and the last trick winner is
     * also negative.
     */
    public int getRoundWinner(int[] roundPoints)
    {
        // If the last trick winner still holds cards, the round ended before the hands ran out, so
        // that seat wins without looking at the scores.
        if (_lastPlayerWinTable >= 0 && getPlayerPack(_lastPlayerWinTable).getNumCards() > 0)
            return _lastPlayerWinTable;

        int playerWin = -1;
        int maxPoints = -1;
        for (int i = 0; i < roundPoints.length; i++)
        {
            int points = roundPoints[i];
            // Only scores above 60 qualify; a tie at the top clears the choice, e.g. [70, 45]
            // gives 0, while [60, 60] qualifies nobody and falls back to the last trick winner.
            if (points > 60)
            {
                if (points > maxPoints)
                {
                    maxPoints = points;
                    playerWin = i;
                }
                else if (points == maxPoints)
                    playerWin = -1;
            }
        }
        if (playerWin < 0)
            playerWin = _lastPlayerWinTable;
        return playerWin;
    }


    /**
     * Returns the eyes each seat earned this round and updates the stored eye and game-point
     * totals.
     */
    public int[] calcEyesPoints(int[] roundPoints)
    {
        int[] eyes = new int[getNumPlayersInGame()];
        // A null score array settles the round for the last trick winner directly: both eye counts
        // reset, and one game point is taken from the loser if they have any, otherwise one is
        // given to the winner.
        if (roundPoints == null)
        {
            int playerWin = _lastPlayerWinTable;
            int playerLost = playerWin == 0 ? 1 : 0;
            getCoatPlayerPlace(playerWin).eyes = 0;
            getCoatPlayerPlace(playerLost).eyes = 0;

            if (getPoints(playerLost) > 0)
                addPoints(playerLost, -1);
            else
                addPoints(playerWin,1);
            // 100 marks the winner in the returned array; every other entry stays 0.
            eyes[playerWin] = 100;
        }
        else
        {
            int playerWin = getRoundWinner(roundPoints);
            if (playerWin >= 0)
            {
                int playerLost = playerWin == 0 ? 1 : 0;
                int points = roundPoints[playerLost];
                eyes[playerLost] = getRoundEyes(points);
                // Eyes accumulate on the loser's place; e.g. 10 stored, the loser scored 25 and
                // gets 2 more, making 12.
                getCoatPlayerPlace(playerLost).eyes += eyes[playerLost];

                // Reaching eyesToCoat (e.g. 12 of 12) resets both eye counts, then takes a game
                // point from the winner if they have one, otherwise gives one to the loser.
                if (getCoatPlayerPlace(playerLost).eyes >= _coatAgreed.eyesToCoat)
                {
                    getCoatPlayerPlace(playerLost).eyes = 0;
                    getCoatPlayerPlace(playerWin).eyes = 0;
                    if (getPoints(playerWin) > 0)
                        addPoints(playerWin, -1);
                    else
                        addPoints(playerLost,1);
                }
            }
        }
        return eyes;
    }

    @Override
    public void FindFirstMovePlayer() {_firstMovePlayer = GetNextPlayerNotLost(_playerDeal);}

    public boolean IsPlayerNotHaveSuit(int playerID, int suit) {return _playerNotHaveSuit[playerID][suit];}
    public int getTableWinPlayer() {return _lastPlayerWinTable;}
    public boolean isAllPlayersMove() {return _table.getNumCards() == getNumPlayersInGame();}

    public void DropTablePack()
    {
        // The trump is hidden before the trick is resolved whenever its timer is positive.
        if (_timeToHideTrump > 0)
            HideTrump();
        // The winner is derived from the seat that played last, so _lastMoveCardPlayer must belong
        // to this trick.
        _lastPlayerWinTable = _table.CheckWinnerMove(false, _lastMoveCardPlayer);
        _messageManager.sendMessageToAllListeners(new NotifyMessage.DropTableCards(_lastPlayerWinTable));
        MoveWinPack(_lastPlayerWinTable);
    }


    /**
     * Sums the _cardPoints value of every card still in the player's hand.
     */
    public int GetPointsOnHand(int playerId)
    {
        CardPack pack = getPlayerPack(playerId);
        int points = 0;
        for (int i = 0; i < pack.getNumCards(); i++)
        {
            Card card = pack.getCard(i);
            points += GetCardPoints(card);
        }
        return points;
    }

    /**
     * Credits the trick's points to both the place's round points and _lastRoundPoints, then
     * copies each card to the taker's pile and to the free pack before clearing the table;
     * checkMarriage reads a non-empty free pack as proof that a trick has been taken.
     */
    public void MoveWinPack(int playerID)
    {
        int points = CalcTablePoints();
        _place[playerID].addRoundPoints(points);
        _lastRoundPoints[playerID] += points;
        _messageManager.sendMessageToAllListeners(new NotifyMessage.PlayerRoundPoints(playerID, _place[playerID].getRoundPoints()));
        for (Card card : _table)
        {
            _takeCards[playerID].addCard(card);
            _freePack.addCard(card);
        }
        _table.clear();
    }

    public int CalcTablePoints()
    {
        int points = 0;
        for (Card card : _table)
            points += _cardPoints[card.getPower()];
        return points;
    }

    public void onAceTrump()
    {
        // The dealer's counter runs 1, 2, then wraps to 0 on the third call; createMainPack reads
        // it.
        getCoatPlayerPlace(_playerDeal).trumpAces++;
        if (getCoatPlayerPlace(_playerDeal).trumpAces > 2)
            getCoatPlayerPlace(_playerDeal).trumpAces = 0;
    }

    // counts for the player who is not dealing, wrapping back to zero after two
    public void onLastNine()
    {
        int playerID = _playerDeal == 0 ? 1 : 0;
        getCoatPlayerPlace(playerID).nineCards++;
        if (getCoatPlayerPlace(playerID).nineCards > 2)
            getCoatPlayerPlace(playerID).nineCards = 0;
    }

    public void setMountainRound() {_mountainRound = true;}
    public boolean isMountainRound() {return _mountainRound;}

    public void SendShowTakeCards()
    {
        for (int i = 0; i < _takeCards.length; i++)
            _messageManager.sendMessageToAllListeners(new NotifyMessage.ShowPlayerCards(_takeCards[i], i));
    }

    @Override
    public void newRound()
    {
        _table.clear();
        super.newRound();
        _mountainRound = false;

        // The cast holds because CreateTablePack builds a CoatGameTablePack; the table pack keeps
        // its own trump copy for deciding tricks, so it is refreshed each round.
        CoatGameTablePack tp = (CoatGameTablePack)_table;
        tp.setTrumpSuit(_trumpSuit);
        _takeCards = new CardPack[getNumPlayers()];
        for (int i = 0; i < _takeCards.length; i++)
            _takeCards[i] = new CardPack();
        _lastRoundPoints = new int[getNumPlayers()];
        // Eight suit slots per seat, all false at the start of a round.
        _playerNotHaveSuit = new boolean[getNumPlayers()][8];
    }

    @Override
    public GameTablePack CreateTablePack()
    {
        return new CoatGameTablePack();
    }

    /**
     * A declaration is worth 40 in the trump suit and 20 in any other, credited before the card
     * reaches the table; the flag is set by CoatGameRoundState.checkMarriage.
     */
    public void MoveCardToTable(int playerID, int cardSuit, int cardPower, boolean declaration)
    {
        int points = 0;
        if (declaration)
        {
            if (cardSuit == _trumpSuit)
                points += 40;
            else
                points += 20;
            PlayerPlace place = _place[playerID];
            place._roundPoints += points;
            _lastRoundPoints[playerID] += points;
            _messageManager.sendMessageToAllListeners(new NotifyMessage.PlayerRoundPoints(playerID, place.getRoundPoints()));
        }
        super.MoveCardToTable(playerID, cardSuit, cardPower);
        // Runs after the new card is added and marks the player who played it.
        if (_table.getNumCards() > 1)
        {
            Card lastCard = _table.getLastCard();
            // With lead suit 2 and trump 1, a suit-3 card marks the player as lacking both suits 2
            // and 1; a trump card marks only suit 2, matching the move checker's follow-then-trump
            // rule.
            if (_table.getCard(0).getSuit() != lastCard.getSuit())
            {
                _playerNotHaveSuit[playerID][_table.getCard(0).getSuit()] = true;

                if (lastCard.getSuit() != _trumpSuit && _trumpSuit >= 0)
                    _playerNotHaveSuit[playerID][_trumpSuit] = true;
            }
        }
    }

    @Override
    public boolean load(Preferences preferences)
    {
        // The fields below are read only after the base state loads, since the seat count and
        // _trumpSuit come from it.
        if (!super.load(preferences))
            return false;
        _lastRoundPoints = getIntArray(preferences, "lastRoundPoints");
        _mountainRound = preferences.getBoolean("_mountainRound");

        // _agreed is restored by the base load and is cast back to the game's own terms.
        _coatAgreed = (CoatAgreed)_agreed;
        _takeCards = new CardPack[getNumPlayers()];
        for (int i = 0; i < _takeCards.length; i++)
        {
            _takeCards[i] = new CardPack();
            _takeCards[i].load(preferences, "takeCards_"+i+"_");
        }

        _playerNotHaveSuit = new boolean[getNumPlayers()][8];
        for (int i = 0; i < _playerNotHaveSuit.length; i++)
            for (int j = 0; j < _playerNotHaveSuit[i].length; j++)
                _playerNotHaveSuit[i][j] = preferences.getBoolean(a_2.k(i, j, "playerNotHaveSuit_", "_"), false);

        // The table pack's trump copy is set again so that trick decisions after loading use the
        // loaded trump.
        CoatGameTablePack tp = (CoatGameTablePack)_table;
        tp.setTrumpSuit(_trumpSuit);
        return true;
    }

    @Override
    public void SendLoadGameParameters(int playerID, GameState gameState, int moveID)
    {
        super.SendLoadGameParameters(playerID, gameState, moveID);
        _messageManager.sendMessageToListenerID(playerID, new NotifyMessage.ShowMainPackFirstCard());
    }

    public CoatGamePlayerPlace getCoatPlayerPlace(int playerID) {return (CoatGamePlayerPlace)_place[playerID];}
    public int getNumTrumpAces(int playerID) {return getCoatPlayerPlace(playerID).trumpAces;}
    public int getNumLastNines(int playerID) {return getCoatPlayerPlace(playerID).nineCards;}

    @Override
    public void save(Preferences preferences)
    {
        super.save(preferences);
        putIntArray(preferences, "lastRoundPoints", _lastRoundPoints);
        preferences.putBoolean("_mountainRound", _mountainRound);

        // Empty slots are skipped; the "takeCards_<i>_" prefixes match those read in load.
        for (int i = 0; i < _takeCards.length; i++)
        {
            if (_takeCards[i] != null)
                _takeCards[i].save(preferences, "takeCards_"+i+"_");
        }

        for (int i = 0; i < _playerNotHaveSuit.length; i++)
        {
            for (int j = 0; j < _playerNotHaveSuit[i].length; j++)
                preferences.putBoolean(a_2.k(i, j, "playerNotHaveSuit_", "_"), _playerNotHaveSuit[i][j]);
        }
    }

    /**
     * Swaps the main pack's first card with the player's power-5 trump; playerBet checks that the
     * pack has cards and that the player holds that card before calling.
     */
    public void changeNine(int playerID)
    {
        Card nine = _mainPack.takeCard(0);
        CardPack pack = getPlayerPack(playerID);
        Card trump = pack.takeCard(getTrumpSuit(), 5);

        _mainPack.addCard(trump, 0);
        pack.addCard(nine);
    }

    @Override
    public CardPack createMainPack()
    {
        // A fresh pack is shuffled again if its first card has power 0 while the dealer's ace
        // counter is positive; a counter above 1 returns right after that one shuffle. Otherwise,
        // a power-5 second card is shuffled again while the other seat's nine counter is positive.
        // The pack is not checked again after a shuffle.
        CardPack pack = super.createMainPack();
        if (_playerDeal >= 0)
        {
            if (pack.getCard(0).getPower() == 0 && getCoatPlayerPlace(_playerDeal).trumpAces > 0)
            {
                pack.shufflePack();
                if (getCoatPlayerPlace(_playerDeal).trumpAces > 1)
                    return pack;
            }
            if (pack.getCard(1).getPower() == 5)
            {
                int playerID = _playerDeal == 0 ? 1 : 0;
                if (getCoatPlayerPlace(playerID).nineCards > 0)
                    pack.shufflePack();
            }
        }
        return pack;
    }


    public int getNumTakeCards(int playerID) {return _takeCards[playerID].getNumCards();}

    public int getNumEyes(int playerID) {return getCoatPlayerPlace(playerID).eyes;}

    /**
     * Only the first seat still in the game is inspected: true when that seat has no cards, and
     * also true when no seat is in the game.
     */
    public boolean noCardsToPlay()
    {
        PlayerPlace place;

        for (int i = 0; i < _numPlayers; i++)
        {
            place = _place[i];
            if (place.inGame())
            {
                if (((CardGamePlayerPlace)_place[i]).getNumCardsInPack() == 0)
                    return true;
                else
                    return false;
            }
        }
        return true;
    }

};
