/*
 * Keeps the betting state of a card-game table with poker-style betting, built on the shared card
 * board. It tracks who sits where, each seat's stake in the current betting circle and in the
 * whole hand, the pot, and the markers that decide when a circle ends. Seats join through
 * addPlayer and leave through removePlayer; negative game points mark an empty seat. A hand starts
 * with newRound, cards go out through dealCards and dealCardsToTable, and each action comes
 * through playerBet, which moves chips into the pot and sets _roundOver once betting returns to
 * the last raiser. A seat is in the hand while its pack holds cards, so folding empties the pack.
 */
package com.raldavik.mkenin.agf.newVersion.holdem_6;

import com.badlogic.gdx.Preferences;
import com.raldavik.mkenin.agf.agreeds.Holdem6PlusAgreed;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardGameBoard;
import com.raldavik.mkenin.agf.newVersion.CardGamePlaceCreator;
import com.raldavik.mkenin.agf.newVersion.CardGamePlayerPlace;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.agf.newVersion.MessageManager;
import com.raldavik.mkenin.netmsg.NotifyMessage;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.io.Serializable;

public class Holdem6PlusGameBoard extends CardGameBoard
{
    static final long serialVersionUID = -2228418589091910388L;
    public Holdem6PlusGameBoard()
    {
    }

    /**
     * Chips in the pot for the current hand: each positive bet in playerBet adds to it,
     * removeChipsFromBank lowers it, and newRound sets it to zero.
     */
    private int _bank;
    private boolean _needStartGameAfterPause;
    /**
     * playerBet counts up here each time a seat that already has chips in this hand bets again;
     * dealCards and newRound reset it.
     */
    private int _numBetRound; //Количество раундов ставки
    /**
     * Highest roundBet in the current circle that counted as a raise; a bet must go above it to
     * move lastPlayerBetUp.
     */
    private int maxBet = 0;
    /**
     * Seat of the last counted raise; the circle closes when action comes back to it. It is -1
     * after newRound until a raise or dealCardsToTable sets it.
     */
    private int lastPlayerBetUp;
    private boolean _roundOver;
    /**
     * newRound sets this, and the first negative bet while it is set only clears it instead of
     * folding.
     */
    private boolean _straddle; //Можно ли сделать еще одну ставку (3 ставка)
    /**
     * A counter raised by addTwiceBoardCode and reset to 0 in newRound.
     */
    private int _twiceBoard = 0;
    private int _numCardsAtStartTwins = 0;
    /**
     * Cap on raises: newRound sets 3 when the agreement has a limit and -1 otherwise; _numRaise
     * counts raises against it.
     */
    private int _maxRaise = -1;
    private int _numRaise = 0;
    private int[] roundBet; //Сколько уже на данном круге внес на ставку каждый игрок
    /**
     * Chips each seat has put in across the whole hand; folding sets the seat's entry to zero.
     */
    private int[] allRoundsBet;
    /**
     * Marked transient, so it is not kept when the board is serialized; setBetListener sets it.
     */
    protected transient PlayerBetListener _betListener; //слушатель по изменениям ставки игрока

    /**
     * Folding empties the seat's pack, and the counting methods here read an empty pack as out of
     * the hand. If the folder held the last raise, the marker moves to the next seat with cards so
     * that the closing check in playerBet can still reach it. With one seat left, the circle ends.
     */
    private void onPlayerFold(int placeNumber) {
        roundBet[placeNumber] = 0;
        allRoundsBet[placeNumber] = 0;
        getPlace(placeNumber)._pack.clear();
        if(placeNumber == lastPlayerBetUp) lastPlayerBetUp = getNextPlayerInGame(placeNumber);
        if(getNumPlayerTryWin() == 1) _roundOver = true;
    }

    /**
     * Callback for chip changes; the value is the signed change, negative for a bet.
     */
    public static  abstract class PlayerBetListener implements Serializable
    {
        public abstract void onChangeChips(int playerNum, int value); //Уведомлеине о том, что нужно изменить количество фишек
    }

    @Override
    public boolean UseTrumpSuitInGame() {
        return false;
    }

    @Override
    public int getRoundPoints(int place) {
        return 0;
    }

    @Override
    public int getNumCardsOnSuit() {
        return 9;
    }

    @Override
    public void FindFirstMovePlayer() {
        // The first seat to act is the next seat after the dealer that the base board does not
        // treat as lost.
        _firstMovePlayer = GetNextPlayerNotLost(_playerDeal);
    }
    //передает на клиент все параметры игры (игроков и их очки)
    @Override
    public void SendLoadGameParameters(int maxRound, GameState gameState, int winner) {
        // After the base parameters, a join message is sent again for each occupied seat (game
        // points of zero or more), so listeners can rebuild names and chip counts.
        super.SendLoadGameParameters(maxRound, gameState, winner);
        for (int i = 0; i < getNumPlayers(); i++)
        {
            Holdem6PlusPlayerPlace place = (Holdem6PlusPlayerPlace) getPlace(i);
            if(place._gamePoints>=0)
            {
                cSocketMessage.PlayerJoinToGameMessage mes = new cSocketMessage.PlayerJoinToGameMessage();
                mes.gold = place._gamePoints;
                mes.name = place.getName();
                mes.place = i;
                _messageManager.sendMessageToAllListeners(mes);
            }
        }

    }
    //Добавляет нового игрока
    public void addPlayer(int id, String name, int score)
    {
        // Takes the first empty seat, marked by negative game points. If no seat is free, the
        // player is not seated and no message goes out.
        for (int i = 0; i < getNumPlayers(); i++) {
            Holdem6PlusPlayerPlace place = (Holdem6PlusPlayerPlace) getPlace(i);
            if(place._gamePoints>=0) continue;
            place._gamePoints = score;
            place.setName(name);
            place.setID(id);

            cSocketMessage.PlayerJoinToGameMessage mes = new cSocketMessage.PlayerJoinToGameMessage();
            mes.gold = score;
            mes.name = name;
            mes.place = i;
            _messageManager.sendMessageToAllListeners(mes);
            roundBet[i] = 0;
            break;
        }


    }
    //добавляет очки игроку
    @Override
    public int addPoints(int placeInd, int points) {
        // The listener hears of the change before the base board applies it.
        if(_betListener!=null) _betListener.onChangeChips(placeInd, points);
        return super.addPoints(placeInd, points);
    }

    public void addTwiceBoardCode() {
        // Also records how many cards are on the table at this point; getNumCardsAtStartTwins
        // returns that count.
        _twiceBoard++;
        _numCardsAtStartTwins = _table.getNumCards();
    }


    public void clearAFK(int placeNumber)
    {
        ((Holdem6PlusPlayerPlace)_place[placeNumber]).setAFK(false);
    }
    //Очищает значения ставок игроков
    public void clearBets()
    {
        // New arrays sized to the current player count replace the old ones, so every stake starts
        // at zero.
        roundBet = new int[getNumPlayers()];
        allRoundsBet = new int[getNumPlayers()];
        for (int i = 0; i <getNumPlayers() ; i++) {
            _place[i]._roundPoints = 0;
        }
    }

    @Override
    public void dealCards(int numCards, int deltaNum) {
        super.dealCards(numCards, deltaNum);
        // Reset after the base deal, so the antes paid right after dealing start a fresh count.
        _numBetRound = 0;
    }

    public void dealCardsToTable(int num) {
        _roundOver = false;
        for (int i = 0; i <num; i++) {
            // Each card comes off the end of the main pack and is announced with seat -1, the
            // table.
            Card cardTo = _mainPack.takeLastCard();
            _table.addCard(cardTo);
           _messageManager.sendMessageToAllListeners(new NotifyMessage.DealCardToPlayer(-1, cardTo.getSuit(), cardTo.getPower()));
        }
        // Betting restarts after the dealer. maxBet starts from that seat's roundBet, which is 0
        // after endBetRound, and the raise count starts again.
        maxBet = roundBet[lastPlayerBetUp = getNextPlayerInGame(_playerDeal)];
        _numRaise = 0;
    }

    public void endBetRound() {
        // Clears only the current-circle stakes; allRoundsBet keeps the totals for the hand.
        for (int i = 0; i < allRoundsBet.length; i++) roundBet[i] = 0;
       _messageManager.sendMessageToAllListeners(new NotifyMessage.SpecialCode(1));
    }
    //Сколько сделал ставок игрок за все раунды
    public int getAllRoundsBet(int placeNumber)
    {

        return allRoundsBet[placeNumber];
    }

    protected Holdem6PlusAgreed _holdem6PlusAgreed;
    //Возвращает анте
    public int getAnte() {
        return _holdem6PlusAgreed.ante;
    }

    public int getBank() {
        return _bank;
    }

    public int getFirstPlayerTryWin() {
        // Returns the lowest seat index still holding cards, or -1 when no seat does.
        for (int i = 0; i < _numPlayers; i++)
        {
         if(getPlace(i)._pack.getNumCards()>0) return i;
        }
        return -1;
    }

    public int getMaxNumRaise() {
        return _maxRaise;
    }

    //Узнать следующего игрока,который ведет игру
    public int getNextPlayerCanBet(int placeNumber) {
        // Walks the seats from the one after placeNumber and skips seats without cards or chips.
        // The guard stops the walk after _numPlayers extra steps, so if no seat qualifies, the
        // last seat visited is returned.
        int nextPlayer = GetNextPlayer(placeNumber);
        int guard = 0;
        while (guard < _numPlayers && (getPlace(nextPlayer)._pack.getNumCards() <= 0 || getPoints(nextPlayer) <= 0))
        {
            nextPlayer = GetNextPlayer(nextPlayer);
            guard++;
        }
        return nextPlayer;
    }

    public int getNextPlayerInGame(int placeNumber) {
        // Same walk as getNextPlayerCanBet, but it only requires cards, with the same guard.
        int nextPlayer = GetNextPlayer(placeNumber);

        int guard = 0;
        while (guard < _numPlayers && ((Holdem6PlusPlayerPlace) _place[nextPlayer])._pack.getNumCards() <= 0)
        {
            nextPlayer = GetNextPlayer(nextPlayer);
            guard++;
        }
        return nextPlayer;
    }
    //Количество круговновых ставок
    public int getNumBetRound() {
        return _numBetRound;
    }

    public int getNumCardsAtStartTwins() {
        return _numCardsAtStartTwins;
    }

    public int getNumPlayerCanBet() {
        int num = 0;
        for (int i = 0; i < _numPlayers; i++) {
            // A seat counts when it still holds cards and has chips left; folded seats and seats
            // with no chips are left out.
            if(getPlace(i)._pack.getNumCards() > 0 && getPoints(i)>0) if(getPoints(i)>0) num++;
        }
        return num;
    }

    public int getNumPlayerTryWin() {
        int num = 0;
        for (int i = 0; i < _numPlayers; i++) {
            if(getPlace(i)._pack.getNumCards() > 0) num++;
        }
        return num;
    }
    //Количество играющих игроков
    @Override
    public int getNumPlayersInGame() {
        //Вычсисляет количество активных игроков
        return super.getNumPlayersInGame();
    }

    public int getNumRaise() {
        return _numRaise;
    }

    public String getPlayerName(int placeNumber) {
        return ((Holdem6PlusPlayerPlace)getPlace(placeNumber)).getName();
    }

    public int getRoundBet(int placeNumber)
    {
        return roundBet[placeNumber];
    }

    public int getTwiceBoardCode() {
        return _twiceBoard;
    }

    public boolean isAFK(int placeNumber)
    {
        return ((Holdem6PlusPlayerPlace)_place[placeNumber]).isAFK();
    }
    //true, если еще требуется сделать раунды ставок
    public boolean isContinueBetRound() {
        // Betting goes on while any seat in the hand has chips and the current circle is not
        // closed.
        return getNumPlayerCanBet() > 0 && !_roundOver;
    }
    //находится ли игроки в интернете
    public boolean isInternetGame()
    {
        return _betListener!=null;
    }

    public boolean isNeedStartGameAfterPause()
    {
        // Read-once flag: returns what setNeedStartGameRound set and then clears it, so a second
        // call gives false.
        boolean result = _needStartGameAfterPause;
        _needStartGameAfterPause = false;
        return result;
    }


    public boolean isStraddle() {
        return _straddle;
    }
    //загрузка данных стола
    @Override
    public boolean load(Preferences preferences) {
        if (!super.load(preferences)) return false;
        // The key "allBet" holds roundBet, matching save.
        roundBet = getIntArray(preferences, "allBet");
        allRoundsBet = getIntArray(preferences, "allRoundsBet");
        _bank = preferences.getInteger("bank");
        _numBetRound = preferences.getInteger("_numBetRound");
        maxBet = preferences.getInteger("maxBet");
        lastPlayerBetUp = preferences.getInteger("lastPlayerBetUp");
        _roundOver = preferences.getBoolean("_roundOver");
        _straddle = preferences.getBoolean("_straddle");
        // If these keys are absent, they fall back to the values newRound gives.
        _twiceBoard = preferences.getInteger("_twiceBoard", 0);
        _numCardsAtStartTwins = preferences.getInteger("_numCardsAtStartTwins", 0);
        _maxRaise = preferences.getInteger("_maxRaise", -1);
        _numRaise = preferences.getInteger("_numRaise", 0);
        // The typed agreement is taken again from the agreement the base board holds after
        // loading.
        _holdem6PlusAgreed = ((Holdem6PlusAgreed) _agreed);
        return true;
    }
    //Выровнять ставки, если в игре осталось два игрока
    public void makeBetEquals() {
        // Runs only when exactly two seats remain. Example: totals of 50 and 30 give a minimum of
        // 30; the seat with 50 gets 20 back from the pot, its total drops to 30, and a
        // PlayerWinMoney message reports it. The loop stops after the first refund.
        if (getNumPlayerTryWin() != 2) return;
        int minBet = Integer.MAX_VALUE;
        for (int placeNumber = 0; placeNumber < getNumPlayers(); placeNumber++)
            if (getPlayerPack(placeNumber).getNumCards() > 0) {
                int curBet = allRoundsBet[placeNumber];
                if (curBet < minBet) minBet = curBet;
            }
        for (int i = 0; i < getNumPlayers(); i++)
            if (getPlayerPack(i).getNumCards() > 0) {
                int bet = allRoundsBet[i];
                if (bet > minBet) {
                    int differ = bet - minBet;
                    allRoundsBet[i] -= differ;
                    removeChipsFromBank(differ);
                    addPoints(i, differ);
                    _messageManager.sendMessageToAllListeners(new NotifyMessage.PlayerWinMoney(i, differ));
                    break;
                }
            }
    }

    //очищает столик перед новой игрой
    @Override
    public void newRound() {
        // Puts per-hand state back to its starting values. The bet arrays are allocated here only
        // when missing; existing arrays are not reset here.
        _table.clear();
        if(roundBet==null) clearBets();
        _roundOver = false;
        _maxRaise = _holdem6PlusAgreed.limit ? 3 : -1;
        _numRaise = 0;
        _twiceBoard = 0;
        _numCardsAtStartTwins = 0;
        _numBetRound = 0;
        _straddle = true;
        maxBet = 0;
        lastPlayerBetUp = -1;
        _bank = 0;
        // The base reset runs last, after this board's fields are set.
        super.newRound();
    }
    //действие ставки
    public void playerBet(int i, int bet) {
        // A negative bet is a fold, except that the first one while _straddle is set only clears
        // the flag and returns without touching the seat.
        if (bet < 0) {
            if (_straddle) {
                _straddle = false;
                return;
            } else onPlayerFold(i);
        } else {
            if (bet > 0) {
                int allRoundsBet = this.allRoundsBet[i];
                // A seat betting again on top of chips already in the hand counts as a repeat for
                // _numBetRound; a non-dealer doing this also ends the straddle option.
                if (allRoundsBet > 0) _numBetRound++;
                if (allRoundsBet > 0 && i != _playerDeal) _straddle = false;
                roundBet[i] += bet;
                // A bet moves the raise marker only after a repeat has been counted. The dealer
                // also needs a hand total above the ante or a bet above it. Example: a dealer who
                // already paid an ante of 10 and now pays exactly 10 more does not count as
                // raising.
                if (roundBet[i] > maxBet && _numBetRound>0 && (i != _playerDeal || this.allRoundsBet[i]>getAnte() || bet>getAnte())) {
                    lastPlayerBetUp = i;
                    maxBet = roundBet[i];
                    _numRaise++;
                }
                this.allRoundsBet[i] += bet;
                // Chips move from the seat's game points into its round points and into the pot;
                // the listener gets the negative amount.
                getPlace(i)._gamePoints -= bet;
                getPlace(i)._roundPoints += bet;
                if(_betListener!=null) _betListener.onChangeChips(i, -bet);
                _bank += bet;
            } else if (getTablePack().getNumCards() == 0 && i == _playerDeal) _roundOver = true;
        }
        // Once the table has cards or a repeat bet has been counted, the next seats in the hand
        // are walked. The first seat with chips and cards ends the walk. If that seat, or any seat
        // skipped on the way, is the last raiser or the acting seat, the circle is over.
        if ((getTablePack().getNumCards() > 0 || _numBetRound > 0) && !_roundOver) {
            int player = i;
            for (int k = 0; k < getNumPlayers(); k++) {
                player = getNextPlayerInGame(player);
                if (getPoints(player)>0 && getPlayerPack(player).getNumCards() > 0) {
                    if (player == lastPlayerBetUp || (player == i)) _roundOver = true;
                    return;
                }
                if (player == lastPlayerBetUp || (player == i)) _roundOver = true;
            }
        }
    }


    public void removeChipsFromBank(int value) {
        _bank -= value;
    }
    //Удалить игрока с таблицы
    public int removePlayer(int id) {
        // Only the first seat with that id is cleared. Negative game points mark it empty for
        // addPlayer, and its round stake and AFK flag are reset. Returns the seat, or -1 if no
        // seat matches.
        for (int i = 0; i < getNumPlayers(); i++) {
            Holdem6PlusPlayerPlace place = (Holdem6PlusPlayerPlace)getPlace(i);
            if(place.getId() == id){
                place._gamePoints = -1;
                place._roundPoints = 0;
                place.setAFK(false);
                cSocketMessage.cPokerExitTable mes = new cSocketMessage.cPokerExitTable(i);
                _messageManager.sendMessageToAllListeners(mes);
                return i;
            }
        }
        return -1;
    }
    //сохранение данных стола
    @Override
    public void save(Preferences preferences) {
        super.save(preferences);
        // These keys must match the ones read in load.
        putIntArray(preferences, "allBet", roundBet);
        putIntArray(preferences, "allRoundsBet", allRoundsBet);
        preferences.putInteger("bank", _bank);
        preferences.putInteger("_numBetRound", _numBetRound);
        preferences.putInteger("maxBet", maxBet);
        preferences.putInteger("lastPlayerBetUp", lastPlayerBetUp);
        preferences.putBoolean("_roundOver", _roundOver);
        preferences.putBoolean("_straddle", _straddle);
        preferences.putInteger("_twiceBoard", _twiceBoard);
        preferences.putInteger("_numCardsAtStartTwins", _numCardsAtStartTwins);
        preferences.putInteger("_maxRaise", _maxRaise);
        preferences.putInteger("_numRaise", _numRaise);
    }

    //Помечает игрока, как афк
    public void setAFK(int placeNumber)
    {
        ((Holdem6PlusPlayerPlace) _place[placeNumber]).setAFK(true);
    }

    public void setBetListener(PlayerBetListener playerChangeChips) {
        _betListener = playerChangeChips;
    }

    public void setNeedStartGameRound()
    {
        _needStartGameAfterPause = true;
    }

    public Holdem6PlusGameBoard(MessageManager messageManager, Holdem6PlusAgreed holdem6Agreed) {
        super(messageManager, holdem6Agreed.players, false, holdem6Agreed, new CardGamePlaceCreator()
        {

            @Override
            public CardGamePlayerPlace CreateCardPlace() {
                // Each seat is created empty; negative game points mean no one sits there.
                return new Holdem6PlusPlayerPlace()
                {
                    {
                        _gamePoints = -1;
                    }

                    @Override
                    public boolean inGame() {
                        if(_gamePoints < 0) return false;
                        if (_roundPoints<0) return false;
                        if (_roundPoints>0) return _gamePoints>0;
                        return _gamePoints > 0 && !isAFK();
                    }
                };
            }
        });
        // Both arrays are sized from the agreement's player count.
        roundBet = new int[_agreed.players];
        allRoundsBet = new int[_agreed.players];
        _holdem6PlusAgreed = holdem6Agreed;
    }
}
