/*
 * Holds the state of a four-player trick game and applies its rules as cards are dealt and played.
 * After each deal it finds the player holding the card that findCard(1, 3) looks for, and sets
 * trump from a per-player suit table built on the first deal. Each card played updates which suits
 * have been led and which suits a player has shown they lack, before the base class puts the card
 * on the table. When a trick is full, SquirrelGameTablePack picks the winner, who gets the card
 * points, and the cards go to that player's take pile and to the free pack; save and load use the
 * same preference keys.
 */
package com.raldavik.mkenin.agf.newVersion.squirrel;

import com.badlogic.gdx.Preferences;
import com.raldavik.mkenin.agf.agreeds.SquirrelAgreed;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardGameBoard;
import com.raldavik.mkenin.agf.newVersion.CardGamePlaceCreator;
import com.raldavik.mkenin.agf.newVersion.CardGamePlayerPlace;
import com.raldavik.mkenin.agf.newVersion.CardPack;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.agf.newVersion.GameTablePack;
import com.raldavik.mkenin.agf.newVersion.MessageManager;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class SquirrelGameBoard extends CardGameBoard {


    protected SquirrelAgreed _squirrelAgreed;
    /**
     * One flag per suit, set when a trick is led in that suit; a led jack counts as the trump
     * suit. newRound replaces the array, so a reference taken earlier no longer sees updates.
     */
    private boolean[] _suitStart = new boolean[4];
    /**
     * Per player, the suits they failed to follow, as recorded by MoveCardToTable; sized
     * [players][8] in newRound and load.
     */
    private boolean[][] _playerNotHaveSuit;

    /**
     * Card points indexed by power 0..7; powers 5, 6 and 7 score nothing.
     */
    private final int[] _cardPoints = {11, 4, 3, 2, 10, 0, 0, 0};
    /**
     * Points for power-3 cards, indexed by suit, used only by getCardPoints: suit 1 gives 15, suit
     * 0 gives 14.
     */
    private final int[] cardPointsJack = {14, 15, 12, 13};
    /**
     * One take pile per player, holding every card from the tricks that player won this round.
     */
    private CardPack[] _takeCards;

    /**
     * Trump suit that each seat's deal would set; it starts with length 10 so that the first
     * onEndDealCards builds the four-entry table.
     */
    private int[] playersTrumpSuit = new int[10];
    /**
     * Seat that held the card findCard(1, 3) looks for when the trump table was built; -1 until
     * then.
     */
    private int trumpPlayer = -1;

    public SquirrelGameBoard() {}

    // начало раунда
    @Override
    public void newRound() {
        // The table is cleared before the base round setup, so no cards from the last trick carry
        // over.
        _table.clear();
        super.newRound();
        _messageManager.sendMessageToAllListeners(new NotifyMessage.CanDeclarationPlayer(-1));
        // Take piles and the not-have-suit flags are rebuilt for the current player count each
        // round.
        _takeCards = new CardPack[getNumPlayers()];
        _suitStart = new boolean[4];
        for (int i = 0; i < _takeCards.length; i++) {
            _takeCards[i] = new CardPack();
        }
        _playerNotHaveSuit = new boolean[getNumPlayers()][8];
    }

    /**
     * Seats opposite each other are partners in a four-seat game, e.g. 1 pairs with 3 and 2 pairs
     * with 0.
     */
    private int getPartner(int player) {
        return (player + 2) % 4;
    }

    private void onEndDealCards() {
        int playerWithJack = getPlayerWithJack();
        // Runs only while the array still has its initial length of 10, so the seat-to-trump table
        // is built once and reused on later deals.
        if (playersTrumpSuit.length != 4) {
            initPlayersTrump(playerWithJack);
        }
        setTrumpSuit(playerWithJack, playersTrumpSuit[playerWithJack]);
    }

    /**
     * Maps seats 0 and 2 to team 0 and seats 1 and 3 to team 1, which matches getPartner.
     */
    private int getTeamNum(int playerNum) {
        return playerNum > 1 ? playerNum - 2 : playerNum;
    }


    /**
     * Returns the first seat whose pack has the card findCard(1, 3) looks for, or 0 when no seat
     * has it.
     */
    private int getPlayerWithJack() {
        for (int i = 0; i < getNumPlayers(); i++) {
            if (getPlayerPack(i).findCard(1, 3)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Example with the card at seat 1: seat 1 gets suit 1 and partner 3 gets suit 0; the seat
     * GetNextPlayer returns after 1 gets suit 3 and its partner gets suit 2.
     */
    private void initPlayersTrump(int playerWithJack) {
        trumpPlayer = playerWithJack;
        playersTrumpSuit = new int[4];
        playersTrumpSuit[playerWithJack] = 1;
        playersTrumpSuit[getPartner(playerWithJack)] = 0;

        int secondPlayerWithTrump = GetNextPlayer(playerWithJack);
        playersTrumpSuit[secondPlayerWithTrump] = 3;
        playersTrumpSuit[getPartner(secondPlayerWithTrump)] = 2;
    }

    @Override
    public void FindFirstMovePlayer() {
        _firstMovePlayer = GetNextPlayerNotLost(_playerDeal);
    }

    /**
     * Раздает карты
     */
    @Override
    public void dealCards(int countCardsInPlayer, int countFreePack) {
        super.dealCards(countCardsInPlayer, countFreePack);
        onEndDealCards();
    }

    @Override
    public GameTablePack CreateTablePack() {
        return new SquirrelGameTablePack();
    }

    @Override
    public int getRoundPoints(int player) {
        return _place[player]._roundPoints;
    }

    @Override
    public void SendLoadGameParameters(int playerID, GameState gameState, int id) {


        super.SendLoadGameParameters(playerID, gameState, id);
    }

    // очки карты
    public int getCardScorePoints(Card card) {
        return _cardPoints[card.getPower()];
    }

    // определение взявшего стол и перенос карт во взятки
    public void DropTablePack() {
        // A trump display still on its timer is hidden before the trick is resolved.
        if (_timeToHideTrump > 0.0F) {
            HideTrump();
        }
        // The winner must be found before MoveWinPack, because that call clears the table.
        _lastPlayerWinTable = _table.CheckWinnerMove(false, _lastMoveCardPlayer);
        MoveWinPack(_lastPlayerWinTable);
        _messageManager.sendMessageToAllListeners(new NotifyMessage.DropTableCards(_lastPlayerWinTable));
    }

    // подсчет очков на столе и начисление взявшему стол
    public void MoveWinPack(int playerWinTable) {
        // Points are summed with getCardScorePoints, so a power-3 card counts 2 here, not its
        // getCardPoints value.
        int points = calcTablePoints();
        _place[playerWinTable].addRoundPoints(points);
        _messageManager.sendMessageToAllListeners(
                new NotifyMessage.PlayerRoundPoints(playerWinTable, _place[playerWinTable].getRoundPoints()));
        // перемещение собранных карт во взятки
        for (Card c : _table) {
            _takeCards[playerWinTable].addCard(c);
            _freePack.addCard(c);
        }
        _table.clear();
    }

    // подчет суммы очков на столе
    // вызывается перед очисткой стола

    private int calcTablePoints() {
        int sum = 0;
        for (Card c : _table) {
            sum += getCardScorePoints(c);
        }
        return sum;
    }

    public int getTableWinPlayer() {
        return _lastPlayerWinTable;
    }


    public boolean isAllPlayersMove() {
        // The trick is complete once the table holds one card for each player still in the game.
        return _table.getNumCards() == getNumPlayersInGame();
    }

    // все игроки одинаково выкладывают карты, поэтому достаточно проверить первого в игре
    public boolean noCardsToPlay() {
        // Reads the hand of the first place that reports inGame.
        for (int i = 0; i < _numPlayers; i++) {
            if (_place[i].inGame()) {
                return ((CardGamePlayerPlace) _place[i]).getNumCardsInPack() == 0;
            }
        }
        return true;
    }

    // Выкладка карты на стол. Логика игры.

    public void MoveCardToTable(int playerID, int suit, int power, boolean isCanDeclaration) {
        // The played card is compared with the led card, counting power-3 cards as the trump suit.
        // On a mismatch, _playerHand is recorded as void in the led suit, and also in trump when
        // the card was not trump.
        if (_table.getNumCards() >= 1) {
            int firstTableSuit;
            if (_table.getCard(0).getPower() == 3)
                firstTableSuit = _trumpSuit;
            else
                firstTableSuit = (_table.getCard(0).getSuit());
            int lastCardSuit;
            if (power == 3)
                lastCardSuit = _trumpSuit;
            else
                lastCardSuit = suit;
            if (firstTableSuit != lastCardSuit) {
                _playerNotHaveSuit[_playerHand][firstTableSuit] = true;
                if (lastCardSuit != _trumpSuit && _trumpSuit >= 0)
                    _playerNotHaveSuit[_playerHand][_trumpSuit] = true;
            }
        } else {
            // The first card of a trick marks its suit as started; a led power-3 card marks the
            // trump suit, and nothing is marked when trump is -1.
            int startMoveSuit;
            if (power == 3) {
                startMoveSuit = _trumpSuit;
            } else
                startMoveSuit = suit;

            if (startMoveSuit >= 0) {
                _suitStart[startMoveSuit] = true;
            }
        }
        super.MoveCardToTable(playerID, suit, power);
    }


    public boolean IsPlayerNotHaveSuit(int player, int suit) {
        return _playerNotHaveSuit[player][suit];
    }

    /// получить номер команды с козырем, 0 или 1 (а не игрока)

    public int getTrumpSuitTeam() {
        // Same team mapping as getTeamNum: seat 3 gives team 1.
        return trumpPlayer > 1 ? trumpPlayer - 2 : trumpPlayer;
    }

    public int getTrumpSuitPlayer() {
        return trumpPlayer;
    }


    public void setTrumpSuit(int playerID, int suit) {
        // Suits above 3 mean no trump and are stored as -1.
        if (suit > 3)
            suit = -1;
        _trumpSuit = (suit);
        _messageManager.sendMessageToAllListeners(new NotifyMessage.SetTrumpSuit(playerID, suit));
        // Setting trump also resets the first mover to the seat after the dealer, and passes the
        // suit to the table pack so tricks are ranked with it.
        _firstMovePlayer = (GetNextPlayerNotLost(_playerDeal));
        ((SquirrelGameTablePack) _table).setTrumpSuit(suit);
    }

    public SquirrelGameBoard(MessageManager messageManager, SquirrelAgreed agreed) {
        // Four seats, and every place the creator returns reports inGame as true.
        super(messageManager, 4, true, agreed, new CardGamePlaceCreator() {
            @Override
            public CardGamePlayerPlace CreateCardPlace() {
                return new CardGamePlayerPlace() {
                    @Override
                    public boolean inGame() {
                        return true;
                    }
                };
            }
        });
        _squirrelAgreed = agreed;
    }

    /**
     * Power-3 cards score by suit from cardPointsJack; other cards score by power, e.g. power 0
     * gives 11.
     */
    public int getCardPoints(Card c) {
        if (c.getPower() == 3)
            return cardPointsJack[c.getSuit()];
        else
            return _cardPoints[c.getPower()];
    }

    @Override
    public int getNumCardsOnSuit() {
        return 8;
    }

    @Override
    public boolean UseTrumpSuitInGame() {
        return false;
    }

    @Override
    public boolean load(Preferences prefs) {
        if (!super.load(prefs))
            return false;
        // The agreement is cast again from the base field restored by super.load.
        _squirrelAgreed = (SquirrelAgreed) _agreed;
        _takeCards = new CardPack[getNumPlayers()];
        for (int i = 0; i < _takeCards.length; i++) {
            _takeCards[i] = new CardPack();
            _takeCards[i].load(prefs, "takeCards_" + i + "_");
        }
        _playerNotHaveSuit = new boolean[getNumPlayers()][8];
        for (int i = 0; i < _playerNotHaveSuit.length; i++) {
            for (int p = 0; p < _playerNotHaveSuit[i].length; p++) {
                _playerNotHaveSuit[i][p] = prefs.getBoolean("playerNotHaveSuit_" + i + "_" + p, false);
            }
        }
        for (int i = 0; i < _suitStart.length; i++) {
            _suitStart[i] = prefs.getBoolean("_suitStart" + i, false);
        }
        playersTrumpSuit = getIntArray(prefs, "playersTrumpSuit");
        trumpPlayer = prefs.getInteger("trumpPlayer", -1);
        ((SquirrelGameTablePack) _table).setTrumpSuit(_trumpSuit);
        return true;
    }

    @Override
    public void save(Preferences prefs) {
        super.save(prefs);
        // Key names must match those read in load; take piles that are null are skipped.
        for (int i = 0; i < _takeCards.length; i++) {
            if (_takeCards[i] != null)
                _takeCards[i].save(prefs, "takeCards_" + i + "_");
        }
        for (int i = 0; i < _playerNotHaveSuit.length; i++) {
            for (int p = 0; p < _playerNotHaveSuit[i].length; p++) {
                prefs.putBoolean("playerNotHaveSuit_" + i + "_" + p, _playerNotHaveSuit[i][p]);
            }
        }
        for (int i = 0; i < _suitStart.length; i++) {
            prefs.putBoolean("_suitStart" + i, _suitStart[i]);
        }
        putIntArray(prefs, "playersTrumpSuit", playersTrumpSuit);
        prefs.putInteger("trumpPlayer", trumpPlayer);
    }


    /**
     * Returns the live array, not a copy.
     */
    public boolean[] getSuitStartArray() {
        return _suitStart;
    }

    public void SendShowTakeCards() {
        for (int playerID = 0; playerID < _takeCards.length; playerID++) {
            _messageManager.sendMessageToAllListeners(new NotifyMessage.ShowPlayerCards(_takeCards[playerID], playerID));
        }
    }

}
