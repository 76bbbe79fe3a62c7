/*
 * Holds a card game's packs: the main pack that cards are dealt from, a copy of it taken at round
 * start, the free pack, the table and each seat's hand. newRound rebuilds the packs, takes the
 * trump (if used) from the copy, picks the dealer and the first mover, and replaces the dealer,
 * broadcasting the results through the message manager. update counts down a timer set by
 * needHideTrump and calls HideTrump when it runs out. save and load store each pack under its own
 * key prefix.
 */
package com.raldavik.mkenin.agf.newVersion;

import com.badlogic.gdx.Preferences;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.netmsg.NotifyMessage;

import java.util.Random;

public abstract class CardGameBoard extends GameBoard {
    public int _lastMoveCardPlayer;
    /**
     * This field is transient: newRound and load rebuild it, and dealCards creates it if it is
     * absent, because it must deal from the current _mainPack.
     */
    public transient CardGameDealer _cardDealer;
    public CardPack _freePack, _mainPack, _mainPackAfterShuffle;
    public int _lastPlayerWinTable;
    public boolean _lastRoundRedeal;
    public int _playerDeal = -1;
    /**
     * Seconds left before HideTrump. 0 means idle and -1 means already hidden, so update fires
     * HideTrump once per needHideTrump call.
     */
    public float _timeToHideTrump;
    public int _trumpSuit = -1;
    public GameTablePack _table;
    static final long serialVersionUID = -2086418589091911111L;
    
    public CardGameBoard() {
    }

    public CardGameBoard(MessageManager messageManager, int numPlayers, boolean onlineGame, BaseAgreed agreed, CardGamePlaceCreator placeCreator) {
        super(messageManager, numPlayers, onlineGame, agreed, placeCreator);
        _lastPlayerWinTable = -1;
        _table = CreateTablePack();
    }

    public CardPack createMainPack() {
        return MainCardPackCreator.CreatePack(getNumCardsOnSuit(), getNumPlayers());
    }

    private void ResetPacks() {
        _table.clear();
        _mainPack = createMainPack();
        _freePack = new CardPack();
        // This copy keeps the whole pack before dealing removes cards from _mainPack. The trump is
        // the suit of its first card, and listeners receive its full order.
        _mainPackAfterShuffle = new CardPack(_mainPack);
        if (UseTrumpSuitInGame())
            _trumpSuit = _mainPackAfterShuffle.getCard(0).getSuit();
        else
            _trumpSuit = -1;

        _timeToHideTrump = 0;
        _messageManager.sendMessageToAllListeners(new NotifyMessage.InitStartRoundParametersComplite
                (_mainPackAfterShuffle, _trumpSuit));
    }

    public void ClearTable() {
        _table.clear();
    }

    protected GameTablePack CreateTablePack() {
        return new GameTablePack();
    }

    /**
     * With a recorded table winner (0 or more), the search for a player not lost starts from the
     * seat before that winner. With none (-1), it starts from the dealer.
     */
    @Override
    protected void FindFirstMovePlayer() {
        if ((_lastPlayerWinTable >= 0))
            _firstMovePlayer = GetNextPlayerNotLost(GetPrevPlayer(_lastPlayerWinTable));
        else
            _firstMovePlayer = GetNextPlayerNotLost(_playerDeal);
    }

    public void dealCards(int maxNum, int numTourns) {
        dealCards(maxNum, numTourns, _playerDeal);
    }

    /**
     * Deals from the seat after playerID and announces each card to all listeners with its seat,
     * suit and power.
     */
    public void dealCards(int maxNum, int numTourns, int playerID) {
        if (_cardDealer == null)
            _cardDealer = new CardGameDealer(_mainPack, _place);


        _cardDealer.dealCards(maxNum, numTourns, playerID, (player, cardSuit, cardPower) -> {
            _messageManager.sendMessageToAllListeners(new NotifyMessage.DealCardToPlayer(player, cardSuit,
                    cardPower));
        });

    }

    public int GetPlayerDeal() {
        return _playerDeal;
    }

    /**
     * With 36 cards, pos is 18: positions 18 and 0 go to changeCards, and listeners receive 18.
     */
    protected void HideTrump() {
        _timeToHideTrump = -1;
        int pos = _mainPack.getNumCards() / 2;
        _mainPack.changeCards(pos, 0);
        _messageManager.sendMessageToAllListeners(new NotifyMessage.HideMainPackFirstCard(pos));
    }

    /**
     * The first round picks a random dealer from 0 to numPlayers-1. Later rounds pass the deal to
     * the next player not lost, unless the last round was a redeal, which keeps the same dealer.
     */
    protected void InitPlayerDeal() {
        if (_playerDeal < 0)
            _playerDeal = new Random().nextInt(_numPlayers);
        else {
            if (!_lastRoundRedeal) _playerDeal = GetNextPlayerNotLost(_playerDeal);
        }
        _messageManager.sendMessageToAllListeners(new NotifyMessage.PlayerDeal(_playerDeal));
    }

    public void MoveCardToTable(int numPlayer, int suit, int power) {
        Card card = getPlace(numPlayer).takeCard(suit, power);
        _table.addCard(card);
        _lastMoveCardPlayer = numPlayer;
    }

    public int getNumCardsInMainPack() {
        return _mainPack.getNumCards();
    }

    public abstract int getNumCardsOnSuit();

    @Override
    public int getNumPlayers() {
        return _numPlayers;
    }

    public int getNumSuitsInFreePack(int suit) {
        return _freePack.getNumCardsBySuit(suit);
    }

    public CardGamePlayerPlace getPlace(int numPlayer) {
        return (CardGamePlayerPlace) _place[numPlayer];
    }

    public CardPack getFreePack() {
        return _freePack;
    }

    public CardPack getMainPack() {
        return _mainPack;
    }

    public CardPack getPlayerPack(int playerID) {
        return ((CardGamePlayerPlace) _place[playerID]).getPlayerPack();
    }

    @Override
    public GameTablePack getTablePack() {
        return _table;
    }

    public boolean findFreeCard(int cardSuit, int cardPower) {
        return _freePack.findCard(cardSuit, cardPower);
    }

    public int getTrumpSuit() {
        return _trumpSuit;
    }

    /**
     * After the base setup, hands the player its place's hand pack.
     */
    @Override
    void initPlayer(int playerID, BaseGame game, PlayerCreator playerCreator) {
        super.initPlayer(playerID, game, playerCreator);
        PlayerPlace place = _place[playerID];
        ((PlayerCardGame)place._player).setPack(((CardGamePlayerPlace) place)._pack);
    }

    /**
     * Absent packs are created so that a board made with the no-argument constructor can be
     * restored. The transient dealer is then rebuilt over the loaded main pack and places.
     */
    @Override
    public boolean load(Preferences preferences) {
        if (!super.load(preferences)) return false;
        
        _timeToHideTrump = preferences.getFloat("timeToHideTrump", 0f);
        _playerDeal = preferences.getInteger("playerDeal", -1);
        _trumpSuit = preferences.getInteger("trumpSuit", -1);
        _lastRoundRedeal = preferences.getBoolean("lastRoundRedeal", false);
        _lastPlayerWinTable = preferences.getInteger("lastPlayerWinTable", -1);
        _lastMoveCardPlayer = preferences.getInteger("lastMoveCardPlayer", -1);
        
        if (_mainPack == null) _mainPack = new CardPack();
        if (!_mainPack.load(preferences, "mainPack_")) return false;
        
        if (_freePack == null) _freePack = new CardPack();
        if (!_freePack.load(preferences, "freePack_")) return false;
        
        if (_mainPackAfterShuffle == null) _mainPackAfterShuffle = new CardPack();
        if (!_mainPackAfterShuffle.load(preferences, "mainPackAfterShuffle_")) return false;
        
        if (_table == null) _table = CreateTablePack();
        if (!_table.load(preferences, "table_")) return false;
        
        _cardDealer = new CardGameDealer(_mainPack, _place);
        
        return true;
    }

    public void needHideTrump(float hideTimeSecond) {
        _timeToHideTrump = hideTimeSecond;
    }

    @Override
    public void newGame() {
        super.newGame();
        newRound();
    }

    /**
     * The order matters: ResetPacks makes the new main pack, InitPlayerDeal reads the redeal flag
     * before it is cleared, FindFirstMovePlayer uses the new dealer, and a fresh dealer replaces
     * the one holding the old pack.
     */
    @Override
    public void newRound() {
        super.newRound();
        ResetPacks();
        InitPlayerDeal();
        FindFirstMovePlayer();
        _lastRoundRedeal = false;
        _cardDealer= new CardGameDealer(_mainPack, _place);
    }

    @Override
    public void save(Preferences preferences) {
        super.save(preferences);
        
        preferences.putFloat("timeToHideTrump", _timeToHideTrump);
        preferences.putInteger("playerDeal", _playerDeal);
        preferences.putInteger("trumpSuit", _trumpSuit);
        preferences.putBoolean("lastRoundRedeal", _lastRoundRedeal);
        preferences.putInteger("lastPlayerWinTable", _lastPlayerWinTable);
        preferences.putInteger("lastMoveCardPlayer", _lastMoveCardPlayer);

        if (_mainPack != null) { _mainPack.save(preferences, "mainPack_"); }
        if (_freePack != null) { _freePack.save(preferences, "freePack_"); }
        if (_mainPackAfterShuffle != null) { _mainPackAfterShuffle.save(preferences, "mainPackAfterShuffle_"); }
        if (_table != null) {  _table.save(preferences, "table_"); }
    }

    public void setLastRoundRedeal() {
        _lastRoundRedeal = true;
    }

    @Override
    public void update(float delta) {
        // The hide fires once, on the update that takes the countdown to 0 or below.
        if ((_timeToHideTrump > 0)&&((_timeToHideTrump-=delta)<=0)) HideTrump();
    }

    /**
     * Overriding this to return false makes ResetPacks set the trump suit to -1.
     */
    protected boolean UseTrumpSuitInGame() {
        return true;
    }
}
