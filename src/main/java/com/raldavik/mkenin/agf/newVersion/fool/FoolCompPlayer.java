/*
 * Computer opponent for the card game in this package: each Move call reads the shared board,
 * table pack and its own hand, then sends exactly one message back to the game or none. Move
 * routes to Defense when this player holds the defending seat and to Attack otherwise. Both paths
 * score cards with GetCardBasePower and its refinements, pick the lowest-scoring legal card, and
 * finish through one of the Send helpers. Every outgoing message carries the _waitMoveID stored at
 * the start of Move, so Move must run before any helper sends.
 */
package com.raldavik.mkenin.agf.newVersion.fool;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.BaseGameMoveChecker;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardPack;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.PlayerCardGame;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class FoolCompPlayer extends PlayerCardGame
{
	private FoolGameBoard	_gameBoard;
	private FoolGame		_foolGame;
	private FoolGameTablePack	_tblPack;
	/**
	 * Id of the move request being answered, stored in Move and copied into each outgoing message.
	 */
	private int _waitMoveID;
		
	/**
	 * Both constructors create a FoolGameMoveChecker here, and GetValidAttackCards relies on that
	 * by casting it back.
	 */
	protected BaseGameMoveChecker	_canMoveChecker;

	/**
	 * Gives up the attack when there is no defender, the defender holds no cards, or no legal card
	 * is left; otherwise plays the cheapest legal card unless ShouldAttackWith objects while the
	 * table is fully covered or the defender must already take.
	 */
	private void Attack() {
		if (_gameBoard.getPlayerDefense() < 0)
		{
			SendFinishAttackToGame();
			return;
		}
		CardPack packDef =  _gameBoard.getPlayerPack(_gameBoard.getPlayerDefense());
		if (packDef.getNumCards() == 0)
		{
			SendFinishAttackToGame();
			return;
		}
		
		if (CheckFinishHim())
			return;
		
		CardPack validCards = GetValidAttackCards();
		if (validCards.getNumCards() == 0)
		{
			SendFinishAttackToGame();
			return;
		}
		//how much we can put on
		int maxCanAttack = packDef.getNumCards() - (_tblPack.getNumCards() - _tblPack.getNumDefenseCards());
		int canAttach = _gameBoard.isCanAddAttackCards() ? maxCanAttack : 0; 
		canAttach = Math.min(canAttach, maxCanAttack);
		canAttach = Math.min(canAttach, validCards.getNumCards());
		
		if (canAttach <= 0)
		{
			SendFinishAttackToGame();
			return;
		}
		
		//find best card
		Card card = PickBestAttackCard(validCards);
		if (card == null)
		{
			SendFinishAttackToGame();
			return;
		}
		
		boolean shouldAttack = ShouldAttackWith(card);
		if (!shouldAttack)
		{
			if ((_tblPack.getNumCards() > 0 && _tblPack.isAllDefended()) 
					|| _gameBoard.isNeedTakeCards())
			{
				SendFinishAttackToGame();
				return;
			}
		}

		// On an empty table in the turn variant the opening is sent as a group of same-power cards
		// instead of a single card.
		boolean asGroup = _foolGame.isFoolWithTurn() && _tblPack.getNumCards() == 0; 
		if (asGroup)
		{
			SendAttackGroupToGame(validCards, card);
		}
		else
			SendMoveCardToGame(card,false);
	}

	/**
	 * Lower scores mark cards the bot is happier to throw away; on top of the base power, each
	 * other hand card sharing power on an empty table or sharing a non-trump suit adds to a count
	 * whose half is subtracted.
	 */
	private int CalcAttackPower(Card card)
	{
		int cardPower = GetCardBasePower(card);
		if (_mindLevel <= 0 || _gameBoard.isNeedTakeCards())
			return cardPower;
		
		int loosingCards=0;
		for (int index = 0; index < _pack.getNumCards();++index)
		{
			Card cmpCard = _pack.getCard(index);
			if (cmpCard == card)
				continue;
					
			if (_tblPack.getNumCards() == 0 && cmpCard.getPower() == card.getPower())
				loosingCards++;
				
			if (cmpCard.getSuit() == card.getSuit() && card.getSuit() != _gameBoard.getTrumpSuit())
				loosingCards++;
		}
		// Integer division: three matching cards give 3 / 2 = 1 point off.
		cardPower -= loosingCards/2;
					
		if (_mindLevel > 0)
		{
			// Free-pack cards of the same non-trump suit with a greater power value lower the
			// score by one each.
			int numfreeHigher = 0;
			for (int index = 0; index < _gameBoard.getFreePack().getNumCards(); ++index)
			{
				Card cmpCard = _gameBoard.getFreePack().getCard(index);
				if (cmpCard.getPower() > card.getPower() && cmpCard.getSuit() == card.getSuit() 
						&& card.getSuit() != _gameBoard.getTrumpSuit())
					numfreeHigher++;
			}
			cardPower -= numfreeHigher;
		}
		return cardPower;
	}
	
	/**
	 * A lower power value beats a higher one of the same suit; across suits only a trump defends,
	 * except that in the Japan variant an attack of suit 0 cannot be covered from another suit.
	 */
	private boolean CanDefend(Card defCard, Card attackCard)
	{    
		if (defCard.getSuit() == attackCard.getSuit())
			return attackCard.getPower() > defCard.getPower();
		
		if (_foolGame.isFoolJapan())
		{
			if (attackCard.getSuit() == 0)
				return false;
			else
				return defCard.getSuit() == _gameBoard.getTrumpSuit();
		}
		
		//only trumps
		if (defCard.getSuit() != _gameBoard.getTrumpSuit())
			return false;
		
		return true;
	}
	
	/**
	 * Greedy check that each attack card can be covered by a distinct defender card, spending the
	 * weakest usable card by base power each time; returns false as soon as one attack card finds
	 * no cover.
	 */
	private boolean CanDefenderDefeat(CardPack attackCards, CardPack defenderCards)
	{
		boolean []defUsed = new boolean[defenderCards.getNumCards()]; 
		for (int index = 0; index < attackCards.getNumCards(); ++index)
		{
			Card card = attackCards.getCard(index);
			int minDxIndex = -1;
			Card minDefCard = null;
			for (int i1= 0; i1 < defenderCards.getNumCards(); ++i1)
			{
				if (defUsed[i1])
					continue;
				
				Card defCard = defenderCards.getCard(i1);
				if (!CanDefend(defCard,card))
					continue;
				if (minDefCard == null){
					minDxIndex = i1;
					minDefCard = defCard;
				}else {
					if (GetCardBasePower(defCard) < GetCardBasePower(minDefCard)){
						minDxIndex = i1;
						minDefCard = defCard;
					}
				}
			}
			if (minDefCard != null)
			{//this one defended. mark it
				defUsed[minDxIndex] = true;
			}else {
				return false;
			}
		}
		return true;
	}

	/**
	 * Turning is possible only if the table is non-empty and every card on it has the same power
	 * as the given card.
	 */
	private boolean CanTurn(Card card){
		if (_tblPack.getNumCards() == 0)
			return  false;
		
		for(int index = 0; index < _tblPack.getNumCards(); ++index)
		{
			if (_tblPack.getCard(index).getPower() != card.getPower())
				return false;
		}
		return true;
	}
	
	/**
	 * Same greedy matching as CanDefenderDefeat, but against this player's own hand and using
	 * defense power, for the table cards from index getNumDefenseCards() onward.
	 */
	private boolean CheckCanDefenseAll()
	{
		boolean []defUsed = new boolean[_pack.getNumCards()]; 
		int numOnTable = _tblPack.getNumCards();
		for (int index = _tblPack.getNumDefenseCards(); index < numOnTable; ++index)
		{
			Card card = _tblPack.getCard(index);
			int minDxIndex = -1;
			Card minDefCard = null;
			for (int i1= 0; i1 < _pack.getNumCards(); ++i1)
			{
				if (defUsed[i1])
					continue;
				
				Card defCard = _pack.getCard(i1);
				if (!CanDefend(defCard,card))
					continue;
				if (minDefCard == null){
					minDxIndex = i1;
					minDefCard = defCard;
				}else {
					if (GetCardDefensePower(defCard) < GetCardDefensePower(minDefCard)){
						minDxIndex = i1;
						minDefCard = defCard;
					}
				}
			}
			if (minDefCard != null)
			{//this one defended. mark it
				defUsed[minDxIndex] = true;
			}else {
				return false;
			}
		}
		
		return true;
	}

	/**
	 * End-game shortcut: with the main pack empty, an empty table and at most two players still
	 * moving, tries to dump a whole same-power group the defender cannot cover; returns true only
	 * when that group was sent.
	 */
	private boolean CheckFinishHim() {
		if (_mindLevel < 1)
			return false;
	
		// At mind level 1 the check runs only with four cards or fewer in hand.
		if (_mindLevel < 2 && _pack.getNumCards() > 4)
			return false;
		
		if (_gameBoard.getMainPack().getNumCards() > 0)
			return false; 
			
		if (_tblPack.getNumCards() > 0)
			return false;
		
		if (_gameBoard.getNumPlayersCanMove() > 2)
			return false;
		
		// Array is indexed by card power, so each entry groups the hand's cards of one power.
		CardPack[] packsByNum = new CardPack[_gameBoard.getNumCardsOnSuit()];
		for (int index = 0; index <packsByNum.length; ++index)
		{
			packsByNum[index] = new CardPack();
		}
		
		for (int index = 0; index < _pack.getNumCards(); ++index)
		{
			Card card = _pack.getCard(index);
			packsByNum[card.getPower()].addCard(card);
		}
		
		CardPack defPack = _gameBoard.getPlayerPack(_gameBoard.getPlayerDefense());
		int[] maxPowerBySuit = new int[packsByNum.length];
		int numLooseSuits = 0;
		int numDefendedSuits = 0;
		
		for (int index = packsByNum.length - 1; index >=0; --index){
			if (packsByNum[index].getNumCards() <= 0)
				continue;
			
			//check for defend
			if (CanDefenderDefeat(packsByNum[index],defPack))
				numDefendedSuits++;
			else if (numLooseSuits == 0 && packsByNum[index].getNumCards() > defPack.getNumCards()) {
				//more cards than the defender holds
				numDefendedSuits++;
			}else{
				numLooseSuits++;
				
				int maxPowerInSuite = 0;
				for (int card = 0; card < packsByNum[index].getNumCards(); ++card)
				{
					int curCardPower = GetCardBasePower(packsByNum[index].getCard(card));
					if (curCardPower > maxPowerInSuite)
						maxPowerInSuite = curCardPower;
				}
				maxPowerBySuit[index] = maxPowerInSuite;
			}
		}
		
		// More than one group the defender could answer means the shortcut is not taken.
		if (numDefendedSuits > 1)
			return false;
		
		//find min power
		int targetSuit = 0;
		int minPower = 0;
		for (int index = 0; index < maxPowerBySuit.length; ++index)
		{
			int thisPower = maxPowerBySuit[index];
			if (thisPower > 0 && (minPower == 0 || thisPower < minPower))
			{
				minPower = thisPower;
				targetSuit = index;
			}
		}
		
		if (minPower == 0)
			return false;
		
		// A group larger than the defender's hand is not sent.
		if (packsByNum[targetSuit].getNumCards() > defPack.getNumCards())
			return false;
		
		SendAttackGroupToGame(packsByNum[targetSuit],null);
		return true;
	}

	/**
	 * Tries a turn first in the turn variant, takes the cards when the whole table cannot be
	 * covered, and otherwise covers the active card with the cheapest beating card unless
	 * ShouldDefendWith refuses.
	 */
	private void Defense()
	{
		if (_tblPack.getNumCards()==0)
			return;
		
		if (_foolGame.isFoolWithTurn())
		{
			if (_gameBoard.isCanTurn(_gameBoard.getPlayerHand()) && TryTurnMove())
				return;
		}
		
		if (!CheckCanDefenseAll()){
			SendTakeCardsToGame();
			return;
		}
		
		
		Card cardToBeat = _tblPack.getActiveDefenseCard();
		
		Card defCard = GetMinDefCard(cardToBeat,_pack);
		boolean shouldDefend = false;
		if (defCard != null) {
			shouldDefend = ShouldDefendWith(cardToBeat, defCard); 
		}
		
		if (defCard == null || !shouldDefend)
			SendTakeCardsToGame();
		else {
			SendMoveCardToGame(defCard,false);
		}
	}

	/**
	 * Higher means stronger: 50 minus the power value, plus numCardsOnSuit + 3 for trumps; with 9
	 * cards per suit a non-trump of power 2 scores 48 and a trump of power 2 scores 60.
	 */
	private int GetCardBasePower(Card card){
		int cardPower = 50 - card.getPower();
		if (card.getSuit() == _gameBoard.getTrumpSuit())
			cardPower += _gameBoard.getNumCardsOnSuit() + 3;
		// In the Japan variant a non-trump card of suit 0 gets half a suit's count as a bonus.
		if (_foolGame.isFoolJapan() && card.getSuit() == 0 && card.getSuit() != _gameBoard.getTrumpSuit())
			cardPower += _gameBoard.getNumCardsOnSuit() / 2; 
		return cardPower;
	}
	
	/**
	 * Base power minus 2 for every other card of the same power seen in hand, on the table, among
	 * defense cards or in the free pack; e.g. base 45 with one match in hand and one on the table
	 * gives 41.
	 */
	private int GetCardDefensePower(Card card)
	{
		int cardPower = GetCardBasePower(card);
		if (_mindLevel > 0)
		{
			for (int index = 0; index < _pack.getNumCards();++index)
			{
				Card cmpCard = _pack.getCard(index);
				if (cmpCard == card)
					continue;
					
				if (cmpCard.getPower() == card.getPower())
					cardPower -= 2;
			}
			for (int index = 0; index < _tblPack.getNumCards(); ++index)
			{
				Card cmpCard = _tblPack.getCard(index);
				if ( cmpCard.getPower() == card.getPower())
					cardPower -= 2;
			}
			if (_tblPack.defenseCards != null)
			{
				for (int index = 0; index < _tblPack.defenseCards.size; ++index)
				{
					Card cmpCard = _tblPack.defenseCards.get(index);
					if ( cmpCard.getPower() == card.getPower())
						cardPower -= 2;
				}
			}
			for (int index = 0; index < _gameBoard.getFreePack().getNumCards(); ++index)
			{
				Card cmpCard = _gameBoard.getFreePack().getCard(index);
				if ( cmpCard.getPower() == card.getPower())
					cardPower -= 2;
			}
		}
		return cardPower;
	}

	/**
	 * Returns null when no card in the pack can beat the attack card; otherwise the beating card
	 * with the lowest defense power, the first one on ties.
	 */
	private Card GetMinDefCard(Card attackCard, CardPack packToSelect)
	{
		Card pickCard = null;
		int cardPower = Integer.MAX_VALUE;
		for (int index = 0; index < packToSelect.getNumCards(); ++index)
		{
			Card cmpCard = packToSelect.getCard(index);
			if (!CanDefend(cmpCard, attackCard))
				continue;
			
			int curPower = GetCardDefensePower(cmpCard);
			if (curPower < cardPower)
			{
				cardPower = curPower;
				pickCard = cmpCard;
			}
		}
		return pickCard;
	}
	
	/**
	 * Steps backwards around the seats from playerID - 1, wrapping to the last seat, and returns
	 * the first seat that still has cards or any seat while the main pack has cards; after one
	 * full lap it returns where the walk stopped.
	 */
	private int GetPrevPlayerInGame(int playerID)
	{
		int playerToGet = playerID;
		playerToGet--;
		if (playerToGet < 0)
			playerToGet = _gameBoard.getNumPlayers()-1;
		
		int numTry = 0;
		while (numTry < _gameBoard.getNumPlayers())
		{
			if (_gameBoard.getPlayerPack(playerToGet).getNumCards() > 0 || _gameBoard.getMainPack().getNumCards() > 0)
				return playerToGet;
			
			playerToGet--;
			if (playerToGet < 0)
				playerToGet = _gameBoard.getNumPlayers()-1;
			
			numTry++;
		}
		
		return playerToGet;
	}

	private CardPack GetValidAttackCards() {
		CardPack validCards = new CardPack();
		// When this player leads, five or more cards are on the table, the free pack is empty and
		// the foolFirst5 rule is agreed, nothing more may be added unless the defender is already
		// taking.
		if (_gameBoard.getPlayerAttack() == _gameBoard.getPlayerHand() 
				 && _tblPack.getNumCards() >= 5 
				 && _gameBoard.getFreePack().getNumCards() == 0)
		{
			if ( _gameBoard._foolAgreed.foolFirst5 && !_gameBoard.isNeedTakeCards())
				return validCards;//foolLimit =5
		}
			
		FoolGameMoveChecker foolChecker = (FoolGameMoveChecker) _canMoveChecker;
		
		// Defense pack is passed as null when this player is itself the defender.
		CardPack defPack = _gameBoard.getPlayerDefense() == _gameBoard.getPlayerHand() ? null : _gameBoard.getPlayerPack(_gameBoard.getPlayerDefense());
		foolChecker.setMoveParam(_gameBoard.getPlayerAttack(), _gameBoard.getPlayerDefense()
				,defPack
				,_gameBoard._foolAgreed,_gameBoard.isCanTurn(_gameBoard.getPlayerHand()));
		// Each hand card the move checker accepts for the current attacker, defender and rules is
		// collected.
		for (int index = 0; index < _pack.getNumCards(); ++index){
			Card card = _pack.getCard(index);
			if (_canMoveChecker.isCanMove(card.getSuit(), card.getPower(), _pack, _tblPack, _gameBoard.getTrumpSuit()))
				validCards.addCard(card);
		}
		return validCards;
	}

	/**
	 * Returns the legal card with the lowest attack score, the first one on ties, or null for an
	 * empty pack.
	 */
	private Card PickBestAttackCard(CardPack validToPut) {
		Card pickCard = null;
		int cardPower = Integer.MAX_VALUE;
		for (int index = 0; index < validToPut.getNumCards(); ++index)
		{
			Card cmpCard = validToPut.getCard(index);
			int curPower = CalcAttackPower(cmpCard);
			if (curPower < cardPower)
			{
				cardPower = curPower;
				pickCard = cmpCard;
			}
		}
		return pickCard;
	}

	/**
	 * Builds a multi-card move: with callCard set only cards of its power are used, trumps are
	 * skipped, and the count stops at the defender's hand size.
	 */
	private void SendAttackGroupToGame(CardPack validToPut, Card callCard) {
		NotifyMessage.FoolPlayerMoveMulti msg = new NotifyMessage.FoolPlayerMoveMulti(_gameBoard.getPlayerHand(), _waitMoveID);
		CardPack packDef =  _gameBoard.getPlayerPack(_gameBoard.getPlayerDefense());
		for (int index = 0; index < validToPut.getNumCards(); ++index)
		{
			if (callCard!=null && validToPut.getCard(index).getPower() != callCard.getPower())
				continue;
			
			if (validToPut.getCard(index).getSuit() == _gameBoard.getTrumpSuit())
				continue;
			
			if (msg.cards.size() >= packDef.getNumCards())
				break;
			
			msg.addCard(validToPut.getCard(index).getSuit(), validToPut.getCard(index).getPower());
		}
		// If skipping trumps left nothing, the pass is repeated with trumps allowed.
		if (msg.cards.isEmpty() == true){
			for (int index = 0; index < validToPut.getNumCards(); ++index)
			{
				if (callCard!=null && validToPut.getCard(index).getPower() != callCard.getPower())
					continue;
				
				if (msg.cards.size() >= packDef.getNumCards())
					break;

				msg.addCard(validToPut.getCard(index).getSuit(), validToPut.getCard(index).getPower());
			}
		}
		SendMessageToGame(msg);
	}

	/**
	 * Ends the attack with ENOUGH while the defender is already taking, otherwise with FALL.
	 */
	private void SendFinishAttackToGame() {
		if (_gameBoard.isNeedTakeCards() == true)
			SendMessageToGame(new NotifyMessage.PlayerBet(getPlayerID(),FoolGame.PLAYER_MESSAGE.ENOUGH.ordinal(), _waitMoveID));
		else
			SendMessageToGame(new NotifyMessage.PlayerBet(getPlayerID(),FoolGame.PLAYER_MESSAGE.FALL.ordinal(), _waitMoveID));
	}

	private void SendMoveCardToGame(Card card, boolean turn) {
		NotifyMessage.FoolPlayerMoveMulti msg = new NotifyMessage.FoolPlayerMoveMulti(_gameBoard.getPlayerHand(), _waitMoveID);
		msg.addCard(card.getSuit(), card.getPower());
		msg.turnMove = turn;
		SendMessageToGame(msg);
	}

	private void SendTakeCardsToGame() {
		SendMessageToGame(new NotifyMessage.PlayerBet(getPlayerID(),FoolGame.PLAYER_MESSAGE.TAKE.ordinal(), _waitMoveID));
	}

	/**
	 * Decides whether the picked card is worth spending; returning false only ends the attack when
	 * the table is fully covered or the defender is taking.
	 */
	private boolean ShouldAttackWith(Card card) {
		if (card.getSuit() == _gameBoard.getTrumpSuit()) {
			// While the defender takes, a trump is given only when the main pack is empty and it
			// is the last card in hand.
			if (_gameBoard.isNeedTakeCards()){
				//save trump for last card
				return _gameBoard.getMainPack().getNumCards() <= 0 && _pack.getNumCards() <= 1;
			}
			else if (_tblPack.getNumCards() > 0 && _gameBoard.getMainPack().getNumCards() > 1){
				// With cards on the table and more than one card left in the main pack, only
				// trumps of power 5 or less are added.
				return card.getPower() <= 5;
			}else{
				int prevPlayerInGame = GetPrevPlayerInGame(_gameBoard.getPlayerHand());
				// Otherwise a trump is thrown only when the defender is the nearest seat behind
				// this player that is still in the game.
				return  _gameBoard.getPlayerDefense() == prevPlayerInGame;
			}
		}
		if (_gameBoard.isNeedTakeCards()){
			if (_gameBoard.getMainPack().getNumCards() == 0)
				return true;
			// While the defender takes, cards of power 3 or more are added, and any card once the
			// main pack is empty.
			return card.getPower() >= 3; 
		}
		if (_tblPack.getNumCards() > 0 && _gameBoard.getMainPack().getNumCards() > 1){
			// Cards of power below 3 go onto a non-empty table only against the defender seated
			// just behind this player.
			if (card.getPower() < 4){
				int prevPlayerInGame = GetPrevPlayerInGame(_gameBoard.getPlayerHand());
				return  _gameBoard.getPlayerDefense() == prevPlayerInGame;
			}
		}
		return true;
	}

	/**
	 * Keeps the defense unless the cover outscores the attack by more than 10 while the main pack
	 * holds more than 5 cards; e.g. attack 45 against a trump scoring 60 gives 15, so the cards
	 * are taken instead.
	 */
	private boolean ShouldDefendWith(Card attackCard, Card card) {
    	int attackPower = GetCardBasePower(attackCard);
    	int defPower = GetCardDefensePower(card);
    	if (_pack.getNumCards() == 1)
    		return true;
    		
    	if (defPower - attackPower > 10 && _gameBoard.getMainPack().getNumCards() > 5) {
			return false;
		}
		
		return true;
	}

	/**
	 * A turn is tried only before any card on the table has been covered.
	 */
	private boolean TryTurnMove()
	{
		if (_tblPack.getNumDefenseCards() > 0)
			return false;
		for (int index = 0; index < _pack.getNumCards();++index)
		{
			Card card = _pack.getCard(index);
			// A single last card that could cover the whole table is not used for turning.
			if (_pack.getNumCards() <= 1 && CheckCanDefenseAll())
				continue;//do not turn last card 
			
			if (CanTurn(card)){
				//determine if player can take more cards
				int nextPlayer = _gameBoard.getNextPlayerForTurn();
				if (nextPlayer < 0 || nextPlayer == _gameBoard.getPlayerHand())
					return false;//no one to turn
				CardPack packNext = _gameBoard.getPlayerPack(nextPlayer);
				// The next player must hold more cards than the table, e.g. 3 table cards need at
				// least 4 in that hand.
				if (packNext.getNumCards() <= _tblPack.getNumCards()) {
					return false;// turn to player without enough cards
				}
				SendMoveCardToGame(card,true);
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns without sending anything when the hand is empty or missing; in the REDEAL state
	 * answers with a PlayerBet carrying -1.
	 */
	@Override
	public void Move(int waitMoveID) {
		if (_pack == null || _pack.getNumCards()==0)
			return;
		
		_waitMoveID = waitMoveID;
		if (_foolGame.getCurrentState().getStateCode() == GAME_STATE.REDEAL)
		{
			SendMessageToGame(new NotifyMessage.PlayerBet(getPlayerID(), -1, _waitMoveID));
			return;
		}
		
		// Table pack is fetched here when no reconstruct call has set it.
		if (_tblPack == null)
			_tblPack = (FoolGameTablePack) _gameBoard.getTablePack();
		
		if (_gameBoard.getPlayerHand() == _gameBoard.getPlayerDefense())
			Defense();
		else
			Attack();
	}

	/**
	 * Rebinds the game, board and table pack, which the no-argument constructor leaves unset.
	 */
	@Override
	public void reconstruct(BaseGame game, GameBoard gameBoard) {
		_foolGame = (FoolGame) game;
		_gameBoard = (FoolGameBoard) gameBoard;
		_tblPack = (FoolGameTablePack) gameBoard.getTablePack();
	}
	
	public FoolCompPlayer() {
		_canMoveChecker = new FoolGameMoveChecker();
	}

	public FoolCompPlayer(final BaseGame game,
			int id) {
		super(game, id);
		_foolGame = (FoolGame)_game;
		_gameBoard = _foolGame.getBoard();

		_canMoveChecker = new FoolGameMoveChecker();
	}
}
