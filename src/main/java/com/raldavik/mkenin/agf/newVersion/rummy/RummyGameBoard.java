/*
 * Holds the two-player rummy board: a main pack with 13 cards per suit and no trump, a table pack,
 * a hand with combinations for each place, and a point value for each power. Dealing, taking from
 * the table, dropping, and laying cards onto the opponent's combinations first change the packs.
 * Each then broadcasts the card moves, round points and combinations through the message manager,
 * so listeners stay in step. _numTryTakesCards, the point table and the table pack are saved and
 * loaded under fixed keys.
 */
package com.raldavik.mkenin.agf.newVersion.rummy;

import com.badlogic.gdx.Preferences;
import com.raldavik.mkenin.agf.agreeds.RummyAgreed;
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

import java.util.LinkedList;
import java.util.List;

public class RummyGameBoard extends CardGameBoard {
    static final long serialVersionUID = -7786418589091910333L;
    private RummyGameTablePack _rummyTable;
    /**
     * Indexed by card power: power 0 scores 1, powers 1 to 4 score 10, and powers 5 to 12 score 9
     * down to 2.
     */
    private int[] _cardPoints = {1, 10,10,10,10, 9, 8, 7, 6, 5, 4, 3, 2};
    /**
     * Reset to 0 each round, raised by incNumTryTakesCards, and set to 3 when a card is taken from
     * the table.
     */
    private int _numTryTakesCards;
    protected RummyAgreed _rummyAgreed;

    protected GameTablePack CreateTablePack()
    {
        _rummyTable = new RummyGameTablePack();
        return _rummyTable;
    }

    public int getNumTryTakesCards() {
        return _numTryTakesCards;
    }

    void incNumTryTakesCards(){
        _numTryTakesCards++;
    }

    /**
     * Deals the main pack's last card. The deal is broadcast before the card joins the hand, and
     * round points and combinations are broadcast after, so listeners get the updated values.
     */
    void DealCardsToPlayer(int playerID) {
        CardGamePlayerPlace player = getPlace(playerID);
        Card card = _mainPack.takeLastCard();
        _messageManager.sendMessageToAllListeners(new NotifyMessage.DealCardToPlayer(playerID, card.getSuit(), card.getPower()));
        player.addCard(card);
        _messageManager.sendMessageToAllListeners(new NotifyMessage.PlayerRoundPoints(playerID, player.getRoundPoints()));
        SendCombinationsToPlayers(player);
    }

    void DealCardsToTable() {
        Card card = _mainPack.takeLastCard();
        _table.addCard(card);
        // Player ID -1 marks a deal to the table.
        _messageManager.sendMessageToAllListeners(new NotifyMessage.DealCardToPlayer(-1, card.getSuit(), card.getPower()));
    }

    /**
     * Lays playerID's free cards onto the enemy's combinations one at a time. After each success
     * it restarts from the first card, because taking a card shifts pack indexes and a grown
     * combination may now accept cards checked earlier. It stops when a full pass moves nothing or
     * the enemy has no combinations.
     */
    void MinimizeDeadwood(int playerID, int enemyPlayerID) {
        RummyPlayerCardPack playerPack = (RummyPlayerCardPack) ((CardGamePlayerPlace)_place[playerID]).getPlayerPack();
        List<List<Card>> combCards = ((RummyPlayerCardPack) ((CardGamePlayerPlace)_place[enemyPlayerID]).getPlayerPack())._combCards;
        if (combCards == null || combCards.isEmpty())
            return;
        for (int cCard = 0; cCard < playerPack.getNumCards(); cCard++) {
            Card card = playerPack.getCard(cCard);
            if (playerPack.FindCardInCombs(card, playerPack._combCards))
                continue;
            if (TryMoveCardToEnemyComb(card, playerID, enemyPlayerID)) {
                MinimizeDeadwood(playerID, enemyPlayerID);
                return;
            }
        }
    }

    /**
     * Drops the free card worth the most points; if every free card scores 0, or there is none,
     * nothing moves. The move is broadcast with move ID 0.
     */
    void MoveMaxCardNotInCombination(int playerID) {
        CardGamePlayerPlace playerPlace = getPlace(playerID);
        RummyPlayerCardPack playerPack = (RummyPlayerCardPack) playerPlace.getPlayerPack();

        Card maxCard = null;
        int maxCardPoints = 0;
        for (int cCard = 0; cCard < playerPack.getNumCards(); cCard++) {
            Card card = playerPack.getCard(cCard);

            if (playerPack.FindCardInCombs(card, playerPack._combCards))
                continue;

            int cardPoints = playerPack.getNumPoints(card);
            if (cardPoints > maxCardPoints) {
                maxCardPoints = cardPoints;
                maxCard = card;
            }
        }

        if (maxCard != null) {
            MoveCardToTable(playerID, maxCard.getSuit(), maxCard.getPower());
            _messageManager.sendMessageToAllListeners(new NotifyMessage.PlayerMove(playerID, maxCard.getSuit(), maxCard.getPower(), 0));
            _messageManager.sendMessageToAllListeners(new NotifyMessage.PlayerRoundPoints(playerID, getRoundPoints(playerID)));
        }
    }

    /**
     * Broadcasts one array per combination, in _combCards order, each listing the suit and power
     * of its cards. It goes to every listener, not only the owner, and nothing is sent while the
     * hand has no combination list.
     */
    protected void SendCombinationsToPlayers(CardGamePlayerPlace cardPlayer) {
        RummyPlayerCardPack playerPack = (RummyPlayerCardPack) cardPlayer.getPlayerPack();
        if (playerPack._combCards == null)
            return;
        NotifyMessage.CardMultiArrayMessage message= new NotifyMessage.CardMultiArrayMessage(cardPlayer.getPlayerID());
        for(List<Card> combCard : playerPack._combCards) {
            List<NotifyMessage.Card> list = new LinkedList<>();
            for (Card card : combCard) {
                list.add(new NotifyMessage.Card(card.getSuit(), card.getPower()));
                for (List<Card> tCombCard : playerPack._combCards) {
                    if (tCombCard == combCard)
                        break;
                    for (Card tcard : tCombCard) {
                        if (card == tcard)
                            break;
                    }
                }
            }
            message.addArray(list);
        }
        _messageManager.sendMessageToAllListeners(message);
    }

    protected void SendLoadGameParameters(int playerID, GameState gameState, int lastWaitMoveID) {
        super.SendLoadGameParameters(playerID, gameState, lastWaitMoveID);
        // After the base parameters, resends combinations and round points for every place.
        SendCombinationsToPlayers();
    }

    protected void SendCombinationsToPlayers() {
        for (PlayerPlace player : _place) {
            SendCombinationsToPlayers((CardGamePlayerPlace) player);
            _messageManager.sendMessageToAllListeners(new NotifyMessage.PlayerRoundPoints(player.getPlayerID(), player.getRoundPoints()));
        }
    }

    /**
     * Requires a card on the table; otherwise a NullPointerException is thrown. The counter is set
     * to 3 before that check.
     */
    public void TakeLastCardFromTable(int playerID) {

        CardGamePlayerPlace player = getPlace(playerID);
        _numTryTakesCards = 3;
        if(_table.getNumCards() <= 0)
            throw new NullPointerException();
        Card tcard = _table.takeLastCard();
        _messageManager.sendMessageToAllListeners(new NotifyMessage.CardMessage(playerID, tcard.getSuit(), tcard.getPower(), false));
        player.addCard(tcard);
        _messageManager.sendMessageToAllListeners(new NotifyMessage.PlayerRoundPoints(player.getPlayerID(), player.getRoundPoints()));
        SendCombinationsToPlayers(player);
    }

    boolean TryMoveCardToComb(Card card, CardPack cardPack, List<Card> combCards) {
        Card fCombCard = combCards.get(0);
        Card lCombCard = combCards.get(combCards.size() - 1);

        // A first and last card of equal power marks a same-power group, which accepts only that
        // power.
        if(fCombCard.getPower() == lCombCard.getPower()){
            if(card.getPower() != fCombCard.getPower())
                return false;
            cardPack.takeCard(card);
            combCards.add(card);
            return true;
        }

        if (fCombCard.getSuit() != card.getSuit())
            return false;

        // an ace (power 0) is compared as the card following the king
        int power = card.getPower() == 0 ? 13 : card.getPower();

        // In a run, the card joins when its power is one above the first card's or one below the
        // last card's, and it is appended at the end either way. Example with first 12 and last
        // 10: a power-0 card counts as 13 and joins, and so does a 9.
        if (((fCombCard.getPower() == 0 ? 13 : fCombCard.getPower()) - power) == -1) {
            cardPack.takeCard(card);
            combCards.add(card);
            return true;
        } else if ((power - (lCombCard.getPower() == 0 ? 13 : lCombCard.getPower())) == -1) {
            cardPack.takeCard(card);
            combCards.add(card);
            return true;
        }

        return false;
    }

    /**
     * Tries each enemy combination in order and stops at the first that accepts the card. It then
     * broadcasts the player's new round points and the index of that combination.
     */
    boolean TryMoveCardToEnemyComb(Card card, int playerID, int enemyPlayerID) {
        CardGamePlayerPlace player = (CardGamePlayerPlace) _place[playerID];
        RummyPlayerCardPack pack = (RummyPlayerCardPack)player.getPlayerPack();
        List<List<Card>> combCards = ((RummyPlayerCardPack) ((CardGamePlayerPlace)_place[enemyPlayerID]).getPlayerPack())._combCards;

        int cCombIndex = 0;
        for (List<Card> combCard : combCards) {
            if (TryMoveCardToComb(card, pack, combCard)) {
                _messageManager.sendMessageToAllListeners(new NotifyMessage.PlayerRoundPoints(playerID, getRoundPoints(playerID)));
                _messageManager.sendMessageToAllListeners(new NotifyMessage.MoveCardFromPlayer(playerID, card.getSuit(), card.getPower(), cCombIndex));
                return true;
            }
            cCombIndex ++;
        }
        return false;
    }

    public int getCardPoints(int power){
        return _cardPoints[power];
    }

    public RummyGameBoard() {
    }

    public RummyGameBoard(MessageManager listener, RummyAgreed agreed) {
        // Two places, each created as a RummyGamePlayerPlace.
        super(listener, 2, false, agreed, new CardGamePlaceCreator() {
            protected CardGamePlayerPlace CreateCardPlace() {
                return new RummyGamePlayerPlace();
            }
        });

        _rummyAgreed = agreed;
    }

    public int getNumCardsOnSuit() {
        return 13;
    }

    protected boolean UseTrumpSuitInGame() {
        return false;
    }

    /**
     * A missing numTryTakesCards reads as 0. The table pack is created if needed before loading
     * under the rummyTable_ prefix, and a failed table load fails the whole load.
     */
    public boolean load(Preferences file)
    {
        if(!super.load(file))
            return false;

        _numTryTakesCards = file.getInteger("numTryTakesCards", 0);
        _cardPoints = getIntArray(file, "cardPoints");
        _rummyAgreed = (RummyAgreed)_agreed;

        if(_rummyTable == null)
            _rummyTable = new RummyGameTablePack();
        if(!_rummyTable.load(file, "rummyTable_"))
            return false;
        return true;
    }

    public void newRound() {
        _rummyTable.clear();
        _numTryTakesCards = 0;
        super.newRound();
    }

    /**
     * True when every place still in the game has an empty pack, including when no place is in the
     * game.
     */
    boolean noCardsToPlay() {
        for(int cPlayer = 0; cPlayer < _numPlayers; cPlayer++){
            if(!_place[cPlayer].inGame())
                continue;
            if(((CardGamePlayerPlace)_place[cPlayer]).getNumCardsInPack() > 0)
                return false;
        }
        return true;
    }

    public void save(Preferences file)
    {
        super.save(file);

        file.putInteger("numTryTakesCards", _numTryTakesCards);
        putIntArray(file, "cardPoints", _cardPoints);

        if(_rummyTable != null)
            _rummyTable.save(file, "rummyTable_");
    }
}
