/*
 * Holds the per-round card state for Furt on a two-place board with 13 powers per suit and no
 * trump suit. Cards taken from the table go through TakeCard, which moves them into a player's win
 * pile. Along the way it counts that player's suit-1 cards and records who took the suit-1 power-2
 * and power-12 cards and who took last. Every take, table deal and table drop is broadcast through
 * the message manager. newRound clears all of this. save and load write the same data to
 * Preferences as flat keys, one entry per card.
 */
package com.raldavik.mkenin.agf.newVersion.furt;

import com.badlogic.gdx.Preferences;
import com.raldavik.mkenin.agf.agreeds.FurtAgreed;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardGameBoard;
import com.raldavik.mkenin.agf.newVersion.CardGamePlaceCreator;
import com.raldavik.mkenin.agf.newVersion.CardGamePlayerPlace;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.agf.newVersion.GameTablePack;
import com.raldavik.mkenin.agf.newVersion.MessageManager;
import com.raldavik.mkenin.netmsg.NotifyMessage;

import java.util.LinkedList;
import java.util.List;

public class FurtGameBoard extends CardGameBoard {
   static final long serialVersionUID = -6686418589091910333L;
   protected FurtAgreed _furtAgreed;
   /**
    * Suit-1 cards taken per player; recreated at the size of _numPlayers on each new round.
    */
   int[] _numTakeTref;
   /**
    * Exactly two piles, indexed by player id 0 and 1.
    */
   List<Card>[] _winCards = new List[2];
   private FurtGameTablePack _furtTable;
   /**
    * -1 means nobody has taken that card yet in this round.
    */
   int _plTakeQueenTref = -1;
   int _plTakeTwoTref = -1;
   private int _lastPlayerTakeCards = -1;

   /**
    * Points indexed by card power (index 0 gives 1, indexes 1 to 3 give 0, then 10 down to 2);
    * saved and restored with the game.
    */
   private int[] _cardPoints = new int[]{1,0,0,0,10,9,8,7,6,5,4,3,2};

   public int getCardPoints(int cardIndex){
      return _cardPoints[cardIndex];
   }
   public FurtGameBoard(){
      
   }
   public FurtGameBoard(MessageManager messageManager, FurtAgreed agreed) {
      super(messageManager, 2, false, agreed,
            new CardGamePlaceCreator() {
               @Override
               protected CardGamePlayerPlace CreateCardPlace() {
                  return new CardGamePlayerPlace(){                     
                     @Override
                     public boolean inGame() {
                        // A place counts as in the game only while a player is seated there, which
                        // is what noCardsToPlay checks.
                        return _player != null;
                     }
                  };
               }
            });
      _furtAgreed = agreed;
      _winCards[0] = new LinkedList<Card>();
      _winCards[1] = new LinkedList<Card>();
   }
   @Override
   protected GameTablePack CreateTablePack() {
      // Keeps a typed reference to the pack handed to the base class, so Furt-specific calls need
      // no cast.
      _furtTable = new FurtGameTablePack();
      return _furtTable;
   }
   @Override
   public int getNumCardsOnSuit() {
      return 13;
   }
   @Override
   protected boolean UseTrumpSuitInGame() {
      return false;
   }
   @Override
   public void newRound() {
      // Furt state is cleared before super.newRound, so the base round setup starts from empty
      // piles and a cleared table.
      _winCards[0].clear();
      _winCards[1].clear();
      _numTakeTref = new int[_numPlayers];
      _plTakeQueenTref = -1;
      _plTakeTwoTref = -1;
      _lastPlayerTakeCards = -1;
      _furtTable.clear();
      super.newRound();
   }
   public void TakeAllCards(int playerID) {
      // Always takes index 0, so the loop relies on each TakeCard removing that card until
      // _furtTable is empty. DropTableCards is sent only if the table had cards.
      if (_furtTable.getNumCards() > 0){
         while (_furtTable.getNumCards() > 0){
            TakeCard(playerID, _furtTable.getCard(0));
         }
         FinishTakeCards(playerID);
      }
   }
   int GetLastRoundPlayedPoints(){
      return GetLastRoundWinPoints(0) + GetLastRoundWinPoints(1);
   }
   int GetLastRoundWinPoints(int playerID) {
      // Example: a player who holds the queen flag, 27 won cards and 7 suit-1 cards scores 1 + 2 +
      // 1 = 4. The suit-1 point here needs only more than 6 for this player, with no comparison to
      // the other player.
      int points = 0;
      if (_plTakeQueenTref == playerID) {
         points++;
      }
      if (_plTakeTwoTref == playerID) {
         points++;
      }
      int cards = getNumWinCards(playerID);
      if (cards == 26){
         points++;
      } else if (cards > 26) {
         points += 2;
      }
      if (_numTakeTref[playerID] > 6) {
         points++;
      }
      return points;
   }
   public int getPlayerBestTakeQueenTref(){
      // Needs strictly more suit-1 cards than the other player and at least 7 on one side: 7 vs 6
      // gives 0, 6 vs 6 gives -1, 5 vs 4 gives -1.
      int win0Cards = _numTakeTref[0];
      int win1Cards = _numTakeTref[1];
      if (win0Cards == win1Cards) return -1;
      if (win0Cards < 7 && win1Cards < 7) return -1;
      return win0Cards > win1Cards ? 0 : 1;
   }
   public int getPlayerTakeQueenTref(){return _plTakeQueenTref;}
   public int getPlayerTakeTwoTref(){ return _plTakeTwoTref; }

   public List<Card>[] getWinCards(){
      return _winCards;
   }
   public int getLastPlayerTakeCards(){
      return _lastPlayerTakeCards;
   }
   int getNumWinCards(int player){
      return _winCards[player].size();
   }
   void FinishTakeCards(int playerID){
      _messageManager.sendMessageToAllListeners(new NotifyMessage.DropTableCards(playerID));
   }
   void TakeCard(int playerID, int suit, int power){
      TakeCard(playerID, _table.getCard(suit, power));
   }
   void TakeCard(int playerID, Card card){
      // Suit-1 power 2 sets _plTakeQueenTref and power 12 sets _plTakeTwoTref; a later take of the
      // same card would overwrite the owner.
      _lastPlayerTakeCards = playerID;
      if (card.getSuit() == 1) {
         _numTakeTref[playerID]++;
         if (card.getPower() == 2){ _plTakeQueenTref = playerID;}
         else if (card.getPower() == 12){ _plTakeTwoTref = playerID;}
      }
      _table.takeCard(card.getSuit(), card.getPower());
      addWinCard(playerID, card);
      _messageManager.sendMessageToAllListeners(
            new NotifyMessage.CardMessage(playerID, card.getSuit(), card.getPower(), false));
   }
   void DealCardsToTable() {
      // Moves four cards from the end of the main pack onto the table, each announced with player
      // id -1. Requires at least four cards in the main pack.
      for (int i=0;i<4;i++) {
         Card card = _mainPack.takeLastCard();
         _table.addCard(card);
         _messageManager.sendMessageToAllListeners(
               new NotifyMessage.DealCardToPlayer(-1,card.getSuit(),card.getPower()));
      }
   }
   boolean noCardsToPlay() {
      // Only seated places are checked, so the result is true when no seated player holds a card,
      // and also when no place is in the game.
      for (int playerID = 0; playerID < _numPlayers; ++playerID) {
         if (_place[playerID].inGame()) {
            if (((CardGamePlayerPlace) _place[playerID]).getNumCardsInPack() > 0)
               return false;
         }
      }
      return true;
   }
   @Override
   protected void SendLoadGameParameters(int playerID, GameState gameState, int waitMoveID){
      super.SendLoadGameParameters(playerID, gameState, waitMoveID);
   }
   
   void DealNextCardsInRound() {
      // Deals only while the main pack still has cards, with the current player hand passed
      // through.
      if (_mainPack.getNumCards() > 0){
         dealCards(4, 4, _playerHand);
      }
   }
   void addWinCard(int playerID, Card card){
      _winCards[playerID].add(card);
   }
   @Override
   public boolean load(Preferences preferences) {
      if (!super.load(preferences)) return false;
      // Missing keys fall back to -1. Win piles are rebuilt as new Card objects, from a count that
      // defaults to 0. Loading fails if the table pack fails to load under the furtTable_ prefix.
      _plTakeQueenTref = preferences.getInteger("plTakeQueenTref", -1);
      _plTakeTwoTref = preferences.getInteger("plTakeTwoTref", -1);
      _lastPlayerTakeCards = preferences.getInteger("lastPlayerTakeCards", -1);
      _numTakeTref = getIntArray(preferences, "numTakeTref");
      _cardPoints = getIntArray(preferences, "cardPoints");
      for (int i = 0; i < _winCards.length; i++){
         int size = preferences.getInteger("winCards_" + i + "_size", 0);
         _winCards[i] = new LinkedList<Card>();
         for (int j = 0; j < size; j++){
            int suit = preferences.getInteger("winCards_" + i + "_" + j + "_suit", 0);
            int power = preferences.getInteger("winCards_" + i + "_" + j + "_power", 0);
            _winCards[i].add(new Card(suit, power));
         }
      }
      if (_furtTable == null){
         _furtTable = new FurtGameTablePack();
      }
      if (!_furtTable.load(preferences, "furtTable_")) return false;
      _furtAgreed = (FurtAgreed) _agreed;
      return true;
   }
   @Override
   public void save(Preferences preferences) {
      super.save(preferences);
      preferences.putInteger("plTakeQueenTref", _plTakeQueenTref);
      preferences.putInteger("plTakeTwoTref", _plTakeTwoTref);
      preferences.putInteger("lastPlayerTakeCards", _lastPlayerTakeCards);
      putIntArray(preferences, "numTakeTref", _numTakeTref);
      putIntArray(preferences, "cardPoints", _cardPoints);
      
      _furtAgreed = (FurtAgreed) _agreed;
      // Piles are written as a size plus one suit and power key per card; a null pile is skipped,
      // so load restores it as empty.
      for (int i = 0; i < _winCards.length; i++){
         if (_winCards[i] == null) continue;
         preferences.putInteger("winCards_" + i + "_size", _winCards[i].size());
         for (int j = 0; j < _winCards[i].size(); j++){
            Card card = _winCards[i].get(j);
            preferences.putInteger("winCards_" + i + "_" + j + "_suit", card.getSuit());
            preferences.putInteger("winCards_" + i + "_" + j + "_power", card.getPower());            
         }         
      }
      if (_furtTable != null) _furtTable.save(preferences, "furtTable_");
   }

}
