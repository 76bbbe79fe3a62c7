/*
 * Decides whether one card may be played, using parameters stored earlier by setMoveParam, so that
 * call must come first. isCanMove records the trump and picks a branch by whether a defender pack
 * was stored: with one, a card may join if the defender can still answer and its power matches any
 * table or beaten card; without one, it is judged as passing the attack or beating the table's
 * active card.
 */
package com.raldavik.mkenin.agf.newVersion.fool;

import com.raldavik.mkenin.agf.agreeds.FoolAgreed;
import com.raldavik.mkenin.agf.newVersion.BaseGameMoveChecker;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardPack;

public class FoolGameMoveChecker extends BaseGameMoveChecker {
	private int playerAttack;
	private int playerDefense;
	private CardPack defensePack;
	private FoolAgreed foolAgreed;
	private int  _trumpSuit;
	private boolean isCanTurn;
	
	@Override
	public boolean isCanMove(int cardSuit, int cardPower, CardPack pPack, CardPack pCheckTable, int trumpSuit) {
		_trumpSuit = trumpSuit;
		return checkPlayerCard(cardSuit, cardPower, pCheckTable, defensePack != null);
	}
	
	public boolean checkPlayerCard(int cardSuit, int cardPower, CardPack checkTablePack, boolean defenseMove) {
		FoolGameTablePack fakeTablePack = (FoolGameTablePack)checkTablePack;
		
		if (defenseMove) {
			// An empty table accepts any card in this branch.
			if (fakeTablePack.getNumCards() == 0) return true;
			if (playerDefense < 0) return false;
			if (defensePack.getNumCards() == 0) return false;

			// Room left for one more card. Example: defender holds 3, table has 4 cards with 2
			// beaten, so 3-(4-2)=1; the cap gives 6-4=2; min is 1, so a matching card is allowed.
			int _maxSuccessfullMoves = defensePack.getNumCards() - (fakeTablePack.getNumCards() - fakeTablePack.getNumDefenseCards());
			int costrain = foolAgreed.foolMoreThan6 ? 100 : 6;
			int _maxAllowMoves = costrain - fakeTablePack.getNumCards();
			int _canInsertAttackCards = Math.min(Math.min(_maxAllowMoves, _maxSuccessfullMoves), costrain - fakeTablePack.getNumCards());

			if (_canInsertAttackCards <= 0)
				return false;
			
			for (int ii=0; ii<fakeTablePack.getNumCards(); ii++)
				if (fakeTablePack.getCard(ii).getPower() == cardPower)
					return true;
			for (int defid=0; defid< fakeTablePack.getNumDefenseCards(); defid++)
				if (fakeTablePack.getDefenseCard(defid).getPower() == cardPower)
					return true;
			
			return false;
		}
		
		// Nothing remains to beat when every card is beaten or the table is empty.
		if (fakeTablePack.isAllDefended()) return false;
		if (fakeTablePack.getNumCards() == 0) return false;
		
		if (isCanTurn) {
			// перевести можно картой того же достоинства, что и первая карта на столе
			if (cardPower == fakeTablePack.getCard(0).getPower()) return true;
		}
		
		
		// A same-suit card must be stronger: against power 5 a power 7 passes and a power 4 fails;
		// another suit beats it only when it is trump, and with foolJapan never a suit 0 card.
		Card attackCard = fakeTablePack.getActiveDefenseCard();
		if (attackCard != null) {
			// карта той же масти должна иметь меньшую силу, чем отбиваемая
			if (attackCard.getSuit() == cardSuit) return attackCard.getPower() > cardPower;
			if (foolAgreed.foolJapan) {
				if (attackCard.getSuit() == 0) return false;
				return cardSuit == _trumpSuit;
			}
			return cardSuit == _trumpSuit;
		}
		
		return true;
	}
	
	
	/**
	 * Stores the defender pack reference and the rules; isCanMove reads these later, so values
	 * passed here apply to every check until the next call.
	 */
	public void setMoveParam(int playerAttack, int playerDefense, CardPack pack_player_def, FoolAgreed foolAgreed, boolean isCanTurn) {
		this.playerAttack = playerAttack;
		this.playerDefense = playerDefense;
		this.defensePack = pack_player_def;
		this.foolAgreed = foolAgreed;
		this.isCanTurn = isCanTurn;
	}

	

}
