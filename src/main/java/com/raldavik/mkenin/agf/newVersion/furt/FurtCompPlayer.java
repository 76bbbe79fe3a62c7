/*
 * Plays for a computer-controlled seat by choosing one card from its own pack and announcing it as
 * a PlayerMove message. Move gives up silently when the pack is empty and fetches the table pack
 * lazily, then getMoveCard tries a chain of rules whose number grows with _mindLevel. If no rule
 * matches, getMinGoodCard scores every held card with getCardPower and plays the cheapest. The
 * game and board references are transient, so reconstruct must restore them after deserialization
 * before the next Move.
 */
package com.raldavik.mkenin.agf.newVersion.furt;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.PlayerCardGame;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class FurtCompPlayer extends PlayerCardGame {
   
   /**
    * Not serialized; the constructor with arguments sets these, and so does reconstruct after
    * loading.
    */
   private transient FurtGame _furtGame;
   transient FurtGameBoard _gameBoard;
   FurtGameTablePack _tblPack = null;
   
   public FurtCompPlayer() {
   }
   
   public FurtCompPlayer(BaseGame game, int playerID){
      super(game, playerID);
      _furtGame = (FurtGame) _game;
      _gameBoard = _furtGame.getBoard();
   }
   @Override
   public void Move(int playerHand) {
      // An empty or absent pack sends no message at all, so the game gets no move from this seat.
      if (_pack == null || _pack.getNumCards() == 0) {
         return;
      }
      // Fetched on the first move because the board may not have its table pack when the player is
      // constructed; reconstruct also sets it.
      if (_tblPack == null) {
         _tblPack = (FurtGameTablePack) _gameBoard.getTablePack();
      }
      Card card = getMoveCard();
      _furtGame.sendMessage(new NotifyMessage.PlayerMove(getPlayerID(),
            card.getSuit(), card.getPower(), playerHand));
   }
   private Card getMoveCard() {
      // At _mindLevel 0 every rule is skipped and the cheapest card by getCardPower is played.
      // Each matched rule returns at once, so earlier rules win over later ones, and suits are
      // always scanned in order 0 to 3.
      if (_mindLevel > 0){
         if (_tblPack.findCard(1, 12)) {
            Card c = getNineCard();
            if (c!=null) return c;
         }
         if (_tblPack.findCard(1, 2)) {
            for (int suit = 0; suit < 4; suit++){
               if (_pack.findCard(suit, 2)){
                  return _pack.getCard(suit, 2);
               }               
            }
         }
         // Only the suit-1 power-2 card is returned, and only when the table holds some power-2
         // card of any suit.
         if (_pack.findCard(1, 2)) {
            for (int suit = 0; suit < 4; suit++) {
               if (_tblPack.findCard(suit, 2)) {
                  return _pack.getCard(1, 2);
               }               
            }
         }
         if (_mindLevel > 1) {
            if (_pack.findCard(1, 12)) {
               for (int suit = 0; suit < 4; suit++) {
                  if (_tblPack.findCard(suit, 5)) {
                     return _pack.getCard(1, 12);
                  }
               }
            }
            // With more than five cards on the table, the suit-1 power-3 card is preferred over
            // the first power-3 card of the other suits.
            if (_tblPack.getNumCards() > 5){
               if (_pack.findCard(1, 3)){
                  return _pack.getCard(1, 3);
               }
               for (int suit = 0; suit < 4; suit++){
                  if (_pack.findCard(suit, 3)){
                     return _pack.getCard(suit, 3);
                  }                  
               }
            }
         }
      }
      return getMinGoodCard();
   }   
   private Card getNineCard() {
      // Returns a power-5 card: at level 2 or more suit 1 comes first, otherwise the lowest suit
      // that has one. Returns null when none is held, so getMoveCard goes on to its next rule.
      if (_mindLevel > 1 && _pack.findCard(1, 5))
         return _pack.getCard(1, 5);
      for (int suit = 0; suit < 4; suit++){
         if (_pack.findCard(suit, 5)){
            return _pack.getCard(suit, 5);
         }
      }
      return null;
   }
   private Card getMinGoodCard() {
      // 50000 is above the highest score getCardPower can give (10000), so the first card always
      // becomes the candidate. On ties the earlier card in _pack._cards is kept.
      int minPower = 50000;
      Card card = null;
      for (Card c: _pack._cards){
         int power = getCardPower(c);
         if (power < minPower){
            minPower = power;
            card = c;
         }
      }
      return card;
   }
   // Lower value means the card is cheaper to give away
   int getCardPower(Card card) {
      // Examples: level 2, suit 1, power 7 gives 1000 + 7 = 1007. Level 2, suit 1, power 2 or 12
      // gives 10000. Level 1, suit 0, power 4 gives 4. At level 0 every card gives 0, so the first
      // card in the pack is played.
      int power = 0;
      if (card.getSuit() == 1 && _mindLevel > 1) {
         power += 1000;
         if (card.getPower() == 2 || card.getPower() == 12) {
            return 10000;
         }         
      }
      if (_mindLevel > 0) {
         power += card.getPower();
         if (_mindLevel > 1){
            // A return value overrides whatever has been added so far. For example, a suit-1
            // power-5 card scores 5000 rather than 1005 while _plTakeTwoTref is still -1.
            if (_furtGame.getBoard()._plTakeTwoTref < 0 && card.getPower() == 5){
               return 5000;
            }
            if (_furtGame.getBoard()._plTakeQueenTref < 0 && card.getPower() == 2) {
               return 5000;
            }
         }
      }
      return power;
   }
   @Override
   public void reconstruct(BaseGame game, GameBoard gameBoard) {
      // Casts assume the game is a FurtGame and the board a FurtGameBoard; a different type throws
      // ClassCastException.
      _furtGame = (FurtGame) game;
      _gameBoard = (FurtGameBoard) gameBoard;
      _tblPack = (FurtGameTablePack) gameBoard.getTablePack();
   }

}
