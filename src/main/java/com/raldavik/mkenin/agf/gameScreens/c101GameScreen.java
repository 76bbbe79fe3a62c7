package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.Game101Agreed;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.cardPacks.cMainPack;
import com.raldavik.mkenin.agf.cardPacks.cNineCardPack;
import com.raldavik.mkenin.agf.gamedev.OverlapTester;
import com.raldavik.mkenin.agf.gamedev.cGameRectangle;
import com.raldavik.mkenin.agf.graph.GlyphObject;
import com.raldavik.mkenin.agf.graph.GraphObjectGroup;
import com.raldavik.mkenin.agf.graph.GraphObjectSprite;
import com.raldavik.mkenin.agf.graph.GraphObjectText;
import com.raldavik.mkenin.agf.graph.TextActor;
import com.raldavik.mkenin.agf.graph.cBaseBetList;
import com.raldavik.mkenin.agf.players.cPlayerComputer101;
import com.raldavik.mkenin.agf.players.cPlayerHuman;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.agf.statistic.cStatistic;
import com.raldavik.mkenin.agf.statistic.cStatistic101;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class c101GameScreen extends cBaseMultiplayerGameScreen {

	// правило карты: пропуск хода и сколько карт взять следующему
	public static class cCardRule {
		/**
		 * Every rule built in NewGame and ReadGame sets this to true; on its own, with
		 * needTakeCards 0, OnGameMove skips the next player, and while the rule is active
		 * CheckPlayerCard lets nothing but a multiplied card cover it.
		 */
		public boolean skipMove;
		/**
		 * Added to the pending needTakeCards of the screen when the card is played, so take cards
		 * stack: a pending 2 plus another take-2 card gives 4.
		 */
		public int needTakeCards;
		cCardRule(boolean skipMove, int needTakeCards) {
			this.skipMove = skipMove;
			this.needTakeCards = needTakeCards;
		}
	}
	
	//////////////////////////////////////////////////
	
	Vector2 arrowPos, arrowSize, passPos, passSize;
	
	/**
	 * Drawn over the draw pile only while the human has the hand and has not drawn yet
	 * (lastNumTakeCards 0); a touch on the draw pile then draws or passes.
	 */
	private Sprite arrowSprite;
	
	/**
	 * Shown in place of the arrow once the human has drawn (lastNumTakeCards above 0); its area is
	 * passRect, which the touch handler checks to send a pass.
	 */
	GraphObjectGroup buttonPass;

	/**
	 * Text over the table pile; SetCardHint sets it and starts a two-second countdown in
	 * showCardHint that RenderCardHint runs down.
	 */
	GlyphObject cardHint;

	/**
	 * Centres of the four suit icons in the suit list, 160 units apart horizontally and 5 lower
	 * per step, computed in SetDefaults from betListPos.
	 */
	Vector2[] suitPos;
	Vector2 suitSize;
	/**
	 * Squares around suitPos built in SetDefaults with suitSize.
	 */
	cGameRectangle[] suitRect;
	
	/**
	 * In 2x2 play the lower seat index of the team whose player ended the round (0 for seats 0 and
	 * 2, 1 for seats 1 and 3); -1 until CheckEndRound sets it, and NewRound resets it.
	 */
	int teemWin = -1;

	/**
	 * Seconds left to show cardHint; 0 or below hides it.
	 */
	float showCardHint = 0;
	
	/**
	 * Seat that held the hand before the current one; SetPlayerHand records it and NextPlayer2x2
	 * avoids handing play back to it; -1 means nobody played yet this round.
	 */
	int prevHand = -1;
	int playerWinRound = -1;

	/**
	 * NewRound sets -1 so neither arrow nor pass button is drawn while dealing; SetPlayerHand sets
	 * 0 for each new hand, or 1 when nothing is left to draw so the player can only pass.
	 */
	int lastNumTakeCards = 0; // колличество прошлых взятых карт, 0 - не взято, 1 - взято одна карта не пасовавшись !!
	
	/**
	 * Players still below gameWinPoints at the end of the deal; CheckEndRound treats more than 2
	 * as a reason to make the next player take cards when the last card is a take card.
	 */
	int numPlayersInGame = 0; 
	
	/**
	 * True while the top table card was just played and its effect still binds the current player;
	 * a skip, a pass, the end of a draw turn or a suit choice clears it, and CheckPlayerCard and
	 * the draw-pile touch only apply card rules while it is set.
	 */
	public boolean dropCard = true;
	/**
	 * Set when the trump card is played; table touches are ignored and the suit list is shown to
	 * the human until a suit arrives, and the next OnGameMove reads its moveType as 1 plus the
	 * suit.
	 */
	public boolean checkSuit = false;
	/**
	 * Suit highlighted in the suit list, -1 for none; the list's play button sends nothing until a
	 * suit is picked, and each played card resets it.
	 */
	int checkedSuit = -1;
	/**
	 * Cards the player holding the hand must take; take rules add to it, a pass draws that many
	 * and clears it, and a plain card, a draw or a suit choice sets it back to 0.
	 */
	public int needTakeCards = 0;
	/**
	 * Suit chosen after a trump card, 0 to 3, or -1; CheckPlayerCard matches against it instead of
	 * the top card's suit and DrawTable shows its small icon over the table pile until the next
	 * card is played.
	 */
	int currentSuit = -1;
	
	/**
	 * Indexed [suit][power] with 4 by 9 cells; null cells are ordinary cards, others make the next
	 * player draw or skip a turn.
	 */
	public cCardRule[][] cardRule; 
	
	/**
	 * Penalty per card left in hand, indexed by card power; the initializer reads the settings
	 * when the screen is built, and NewGame and ReadGame rebuild it so a changed nine-points
	 * setting takes effect.
	 */
	private int[] cardPoints = {11, 4,3,2, 10, gdxGame.settings.g101Agreed.g101NinePoints, 8,7,6};

	/**
	 * 64-pixel suit icons cut from one strip, used to show currentSuit on the table.
	 */
	private final TextureRegion[] suitsSmallTR = new TextureRegion[4];
	/**
	 * 128-pixel suit icons for the suit list, cut side by side from suitsTexture.
	 */
	TextureRegion[] suitsTR = new TextureRegion[4];

	/**
	 * Suit choice panel; built once in LoadResources and refilled by InitCheckSuitListList.
	 */
	cBaseBetList suitCheckList;
	Texture suitsTexture;
	/**
	 * Per seat, true once a player has emptied the hand while play goes on; NextPlayer and
	 * NextPlayer2x2 pass over such seats, scoring treats them as done, and a new array is made for
	 * each round.
	 */
	boolean[] playerRoundOver;
	cGameRectangle passRect;
	
	/**
	 * Marks the opening card turned up in OnEndDealCards so OnGameMove does not send it as a
	 * network move.
	 */
	boolean firstCard = false;
	
	////////////////////////////////////////////////////////////
	
	public c101GameScreen(GdxGame gdxGame1) {
		super(gdxGame1, "g101", (byte)6);
		// OnGameMove sends its own move and bet messages, so the automatic send of the base screen
		// stays off.
		autoSendGameMove = false;
		
		// Clamps the king-of-spades draw count to -5..5; only positive values create a rule, and
		// NewGame and ReadGame repeat the clamp.
		if (gdxGame.settings.g101Agreed.g101KingPikCards > 5)
			gdxGame.settings.g101Agreed.g101KingPikCards = 5;
		if (gdxGame.settings.g101Agreed.g101KingPikCards < -5)
			gdxGame.settings.g101Agreed.g101KingPikCards = -5;

		// Online games use half the pause between moves that offline games use, both scaled by the
		// global animation multiplier.
		if (onlineGame)
			pauseTimeValue = gdxGame.settings.globalAnimationMultipler * 0.5f;
		else
			pauseTimeValue = gdxGame.settings.globalAnimationMultipler * 1f;
		
		ShowList();
	}

	////////////////////////////////////////////////////////////////////////////////
	
	public void TakeCard(int numCards) {
		// Draws for the seat that holds the hand.
		TakeCard(playerHand, numCards);
	}

	
	/**
	 * Draws numCards from mainPack into the pack of seat activeP and rebuilds the human pack; when
	 * mainPack runs out, every table card but the top one goes back into it. Example: mainPack
	 * empty and 5 table cards gives 4 cards back into mainPack and leaves the old top card alone
	 * in slot 0. If both piles are exhausted the null takes are skipped and fewer cards arrive;
	 * the deal sound plays only if at least one card was drawn.
	 */
	void TakeCard(int activeP, int numCards) { 
		
		if (mainPack.numCards == 0) { // колода пустая !
			
			// Walks down from the card under the top one, so the top card is not moved into
			// mainPack.
			int i = tablePack.numCards-2;
			cCard card = tablePack.GetLastCard(); // не отменяем
			// остальной стол в основную
			for (;i>=0;--i) {
				cCard card1 = tablePack.cards[i];
				// Recycled cards are turned face down or up to match globalturnedCards, like the
				// rest of the draw pile.
				card1.turned = !globalturnedCards;
				mainPack.AddCard(card1);
			}
			// The kept top card moves to slot 0 and the count drops to 1, so the table pile holds
			// just that card.
			tablePack.cards[0] = card;
			tablePack.numCards = 1;
		}		
		
		boolean taked = false;
		for (int i=0;i<numCards;++i) {
			cCard card = mainPack.TakeLastCard(false);
			if (card == null) continue;
			
			players[activeP].pack.AddCard(card);
			// Only seat 0 is the human, so only its drawn cards are shown face up.
			if (activeP == 0)
				card.turned = false;
			else
				card.turned = !globalturnedCards;
			
			// Refills again inside the loop so a draw of several cards can run past the end of the
			// draw pile.
			if (mainPack.numCards == 0) { // колода пустая !

				int j = tablePack.numCards-2;
				cCard card1 = tablePack.GetLastCard(); // не отменяем
				// остальной стол в основную
				for (;j>=0;--j) {
					cCard cardj = tablePack.cards[j];
					cardj.turned = !globalturnedCards;
					mainPack.AddCard(cardj);
				}
				tablePack.cards[0] = card1;
				tablePack.numCards = 1;
			}

			taked = true;
		}
		
		if (taked)
			gdxGame.playSound(gdxGame.assets.dealSound);
		
		ConstructPlayerPack(false);
	}

	/**
	 * Applies one move for the seat holding the hand: a suit choice while checkSuit is set,
	 * otherwise -2 pass, -1 draw, or a card already placed on tablePack. Each branch sets the next
	 * holder through SetPlayerHand or keeps the hand, rebuilds the human pack and sets pauseTime;
	 * only the card branch also sets constPauseTime.
	 */
	@Override
	void OnGameMove(int moveType) {
		timeStartWaitMove = System.currentTimeMillis();
		
		// Here moveType is 1 plus the chosen suit, from the suit list button or a Bet1000 message;
		// for example moveType 3 makes currentSuit 2.
		if (checkSuit) { // идет выбор масти !!
			
			checkSuit = false;
			if (NeedSendMessage())
				SendMessage(CreateBet1000Message(moveType));

			// dropCard is cleared so the next player is not bound by the trump card any more, only
			// by the chosen suit.
			currentSuit = moveType - 1;
			dropCard = false;
			
			// следующий игрок !!
			needTakeCards = 0;
			SetPlayerHand(NextPlayer(playerHand));
			ConstructPlayerPack(false);

			pauseTime = pauseTimeValue;
			return;
		}
		
		// The opening card of the deal is not sent; any other move is sent once, when
		// NeedSendMessage allows it.
		if (firstCard)
			// 1 первая карта раздачи
			firstCard = false;
		else
		if (NeedSendMessage()) { // type: = 1: карта | -1: взяли карту | -2: пас
			// отправить что пошли
			cSocketMessage.Move1000Message message = CreateMove1000Message();
			// Draw and pass codes are stored in both the suit and power fields; CheckMessageMove
			// reads a negative suit back as the move code.
			if (moveType < 0) {
				message.card.suit = (byte)moveType;
				message.card.power = (byte)moveType;
				message.startMariage = startMariage;
			}
			else {
				// By now the played card is already on the table, so the top card describes the
				// move.
				cCard card = tablePack.GetLastCard();
				message.card.suit = (byte)card.GetSuit();
				message.card.power = (byte)card.GetPower();
				message.startMariage = startMariage;
			}
			SendMessage(message);
		}
				
		// A pass draws the pending needTakeCards, which is 0 after an ordinary draw, then hands
		// play on.
		if (moveType == -2) { // пас
			
			dropCard = false;
			TakeCard(needTakeCards);
			needTakeCards = 0;
			// следующий игрок !!
			
			SetPlayerHand(NextPlayer(playerHand));
			ConstructPlayerPack(false);
			pauseTime = pauseTimeValue;
			return;
		}
		
		// если взяли карту !!! то следующиий игрок или конец раздачи
		if (moveType < 0) { //взяли карту

			// A draw clears the pending take count, so a draw that follows a take card does not
			// also take those cards.
			needTakeCards = 0;
			if (lastNumTakeCards == 0 && (mainPack.numCards > 0 || tablePack.numCards > 1)) {
			
				cCard card = mainPack.GetLastCard();
				if (card == null)
					card = tablePack.cards[0];
				if (card != null) {
					// взять еще карту
					TakeCard(1);
					pauseTime = pauseTimeValue;
					
					// If the must-kill setting is 6 and the top card has power 6 and is still
					// active, lastNumTakeCards goes back to 0 and the hand stays, so the player
					// keeps drawing until the card can be covered or both piles run out.
					if (dropCard && tablePack.GetLastCard().GetPower() == 6 && gdxGame.settings.g101Agreed.g101MustKillSelf == 6 && (mainPack.numCards > 0 || tablePack.numCards > 1)) {
						// атака шестеркой - бьет сам
						lastNumTakeCards = 0;
						return;
					} 
					else
					{
						// Otherwise the draw is counted, which swaps the arrow for the pass
						// button; the hand stays if the player may move, if the drawn card can be
						// played or in online games, where the next move arrives by message.
						++lastNumTakeCards;
						if (playerCanMove || CheckPlayerCard(card) || onlineGame) // можно и не выбирать, и не отправлять сообщение тоже, само пройдет, если есть карта
							return;
					}
				}
			}
			// No draw possible, or no way to use the drawn card: the turn ends and dropCard is
			// cleared so the top card's rule does not bind the next player.
			dropCard = false;
			SetPlayerHand(NextPlayer(playerHand));
			ConstructPlayerPack(false);
			return;
		}
		
		gdxGame.playSound(gdxGame.assets.moveCardSound);
		cCard card = tablePack.GetLastCard();
		
		// если пусто и не нужно бить самому по правилам
		if (players[playerHand].pack.numCards == 0 && card.GetPower() != gdxGame.settings.g101Agreed.g101MustKillSelf) {
			// конец раздачи
			if (CheckEndRound()) {
				OnRoundOver();
				needTakeCards = 0;
				return;
			}
		}
		
		// The new top card becomes active and any earlier suit choice is dropped.
		dropCard = true;
		checkedSuit = -1;
		currentSuit = -1;
		
		cCardRule rule = cardRule[card.GetSuit()][card.GetPower()];
 
		boolean incPlayerHand = false;
		if (rule != null) {
			// Take rules stack: a pending 2 plus a card with a take-2 rule gives 4 and a hint
			// reading "4" followed by the plural form of cards.
			if (rule.needTakeCards > 0) {
				needTakeCards = needTakeCards + rule.needTakeCards;
				SetCardHintCards(needTakeCards);
			}
			else
				needTakeCards = 0;
			// A pure skip rule (0 cards) moves the hand two seats on and clears dropCard; take
			// rules keep dropCard set so the next player's touch on the draw pile becomes a pass
			// that takes the cards.
			if (rule.needTakeCards == 0 && rule.skipMove) {
				SetCardHint(new String[] {"пропуск хода", "пропуск ходу", "skip move"}[gdxGame.settings.language]);
				incPlayerHand = true;
				dropCard = false;
			}
		}
		else {
			ResetCardHint();
			needTakeCards = 0;
			// The trump card, when it has no rule, keeps the hand with the same player, who must
			// pick a suit.
			if (card.GetPower() == gdxGame.settings.g101Agreed.g101TrumpCard) {
				// масть !!! нужно выбрать себе масть
				SetCardHint(new String[] {"выбор масти", "вибір масті", "check suit"}[gdxGame.settings.language]);
				checkSuit = true;
			}
		}
		
		// During a suit choice the hand stays put and the pack is rebuilt with canTake true.
		if (checkSuit)
			ConstructPlayerPack(true);
		else
			if (card.GetPower() == gdxGame.settings.g101Agreed.g101MustKillSelf) {
				// must kill !!!
				lastNumTakeCards = 0;
				SetCardHint(new String[] {"должен побить", "повинен побити", "must kill"}[gdxGame.settings.language]);
				ConstructPlayerPack(false);
			}
			else
			{
				int hand = NextPlayer(playerHand);
				if (incPlayerHand) {
					// For a skip, prevHand is set to the current seat first, so in 2x2 play the
					// second NextPlayer step does not lead back to the player who played the card.
					prevHand = playerHand;
					hand = NextPlayer(hand);
				}
				SetPlayerHand(hand);
				ConstructPlayerPack(false);
			}
		
		pauseTime = pauseTimeValue;
		constPauseTime = constPauseValue;
	}

	/**
	 * Decides whether the player who just emptied the hand ends the round: true ends it, false
	 * keeps play going. In 2x2 play the round ends only if the partner is already done or team end
	 * is off. When it does not end, the player is marked in playerRoundOver, except for a take
	 * card with neither end-take rule nor more than 2 players, which returns false without marking
	 * so the card is handled like any other.
	 */
	boolean CheckEndRound() {
		boolean endGame = true;
		// для 2х2, проверка напарника !!
		if (g2x2) {
			// Partner sits two seats away modulo NUM_PLAYERS, for example seat 3 gives partner 1.
			int partnerID = playerHand + 2;
			if (partnerID >= NUM_PLAYERS)
				partnerID -= NUM_PLAYERS;
			// если напарник не закончил и есть флаг командного окончания, то не заканчиваем
			if (playerRoundOver[partnerID] || !gdxGame.settings.g101Agreed.g1012x2TeamEnd) {
				teemWin = Math.min(playerHand, partnerID);
				endGame = true;
			}
			else
				endGame = false;
		}
		
		cCard card = tablePack.GetLastCard();
		cCardRule rule = cardRule[card.GetSuit()][card.GetPower()];
		if (rule != null) { // конец с взятием карт
			if (rule.needTakeCards > 0) { // взять карты и продолжить
				if (gdxGame.settings.g101Agreed.g101EndTakeCards || numPlayersInGame > 2) { // включено правило доброса при окончании, или 3х 4х игра
					if (endGame) {
						// needTakeCards does not hold this card's count yet, because OnGameMove
						// adds it only after this check; for example pending 0 and a take-2 card
						// make the next seat draw 2 before scoring.
						needTakeCards += rule.needTakeCards;
						// след игрок берет
						int npl = NextPlayer(playerHand);
						TakeCard(npl, needTakeCards);
						return true;
					}
					else { // продолжаем, этот игрок закончил
						playerRoundOver[playerHand] = true;
					}
				}
			}
			else {
				if (endGame) {
					return true;
				}
				else { // этот игрок закончил
					playerRoundOver[playerHand] = true;
				}
			}
		}
		else {
			if (endGame) { // null rule
				return true;
			}
			else { // этот игрок закончил
				playerRoundOver[playerHand] = true;
			}
		}
		return false;
	}
	
	@Override
	void SetPlayerHand(int ph) {
		prevHand = playerHand;
		super.SetPlayerHand(ph);
		
		lastNumTakeCards = 0;
		if (mainPack.numCards == 0 && tablePack.numCards == 1)
			lastNumTakeCards = 1;
	}
	
	/**
	 * Scores a 2x2 round: teams are seats 0 and 2 against 1 and 3, and the team whose player
	 * finished (teemWin) gains nothing. For a player who just emptied the hand, a top card of
	 * power 2 takes away 20 points, or 40 in suit 0. Other players gain the cardPoints of each
	 * card they hold, or 20 (40 in suit 0) if their one card has power 2. Team totals then decide
	 * the game.
	 */
	void OnRoundOver2x2() {

		System.arraycopy(points, 0, prevPoints, 0, NUM_PLAYERS);
		
		for (int i = 0;i<NUM_PLAYERS;++i) {
			cCardPack pack = players[i].pack;
			if (pack.numCards == 0 && points[i] < gameWinPoints && !playerRoundOver[i]) {
				cCard card = tablePack.GetLastCard();
				if (card.GetPower() == 2) { //  если шел от двойки - минус очки
					points[i] -= 20;
					if (card.GetSuit() == 0)
						points[i] -= 20;
				}
			}
			else
				if (teemWin == i || (teemWin+2) == i); 
			else { // не победитель
				
				// For example, a losing player holding cards of powers 0 and 4 gains 11 plus 10,
				// that is 21.
				if (pack.numCards == 1 && points[i] < gameWinPoints && !playerRoundOver[i]) {
					cCard card = pack.GetLastCard();
					if (card.GetPower() == 2) { //  если у него 1 двойка - штраф
						points[i] += 20;
						if (card.GetSuit() == 0)
							points[i] += 20;
						card.turned = false;
						continue;
					}
				}
								
				for (int j=0;j<pack.numCards;++j) { // не победители получают очки за карты
					cCard card = pack.cards[j];
					card.turned = false;
					points[i] += cardPoints[card.GetPower()];
				}
			}
		}
		
		// сброс очков при ровно 101
		if (gdxGame.settings.g101Agreed.g101Reset101) {
			// With the reset rule, a team whose total lands exactly on gameWinPoints has both
			// members set back to 0.
			if (points[0] + points[2] == gameWinPoints) {
				points[2] = 0;
				points[0] = 0;
			}
			if (points[1] + points[3] == gameWinPoints) {
				points[3] = 0;
				points[1] = 0;
			}
		}
		

		// Points are penalties, so the team that reaches gameWinPoints loses: seats 0 and 2
		// reaching it give playerWin 1, and seats 1 and 3 give 0.
		if (points[0] + points[2] >= gameWinPoints) {
			gameOver = true;			
			playerWin = 1;			
			OnGameOver(playerWin);
		} else if (points[1] + points[3] >= gameWinPoints) {
			gameOver = true;
			playerWin = 0;
			OnGameOver(playerWin);
		} 
		
		// отображение очков
		for (int i=0;i<2;++i) {
			// Round gain per team is the sum of both members' changes since prevPoints.
			currentRoundPointsNum[i] = (points[i] - prevPoints[i]) + (points[i+2] - prevPoints[i+2]);
			currentRoundPointsStr[i] = currentRoundPointsNum[i] + "";
			if (listPointsLabels != null) // if [null] then resume game
				listPointsLabels[i].setText(String.valueOf(points[i] + points[i+2]));
		}
		
		//////////////
		SetRoundOver();
	}
	
	@Override
	void OnRoundOver() {
		// выбираем победителя !
		if (IsRoundOver() || waitNewRound) return;

		if (g2x2) {
			OnRoundOver2x2();
			return;
		}
		
		// запомним очки прошлые
		System.arraycopy(points, 0, prevPoints, 0, NUM_PLAYERS);
				
		int stoPl = 0;
		int nPl = 0;
		
		for (int i = 0;i<NUM_PLAYERS;++i) {
			// Players already out are not counted in nPl either, so nPl counts only those still in
			// the game.
			if (points[i] >= gameWinPoints) continue;
			cCardPack pack = players[i].pack;
			if (pack.numCards == 0) { // все вычистил !!! 
				cCard card = tablePack.GetLastCard();
				// Finishing on a card of power 2 takes away 20 points, or 40 in suit 0.
				if (card.GetPower() == 2) { //  если шел от двойки - минус очки
					points[i] -= 20;
					if (card.GetSuit() == 0)
						points[i] -= 20;
				}
			} else {
				
				if (pack.numCards == 1) { // последняя карта ??
					cCard card = pack.GetLastCard();
					card.turned = false;
					// A single trump card left in hand costs 20, or 40 in suit 0, instead of its
					// card points.
					if (card.GetPower() == gdxGame.settings.g101Agreed.g101TrumpCard) { //  последняя карта - козырная, штраф
						points[i] += 20;
						if (card.GetSuit() == 0)
							points[i] += 20;
						
						if (gdxGame.settings.g101Agreed.g101Reset101 && points[i] == gameWinPoints)
							points[i] = 0;
						
						if (points[i] < gameWinPoints) {
							++nPl;
							stoPl = i; // победитель
						}
						
						// continue skips the shared reset and count below, so they are done here
						// for this case.
						continue;
					}
				}
				
				// все дамы - штраф за каждую
				boolean allSto = false;
				// With the all-queens rule, a hand holding nothing but trump-power cards costs 20
				// per card (40 in suit 0); for example two such cards, one in suit 0, cost 60.
				if (gdxGame.settings.g101Agreed.g101AllQueensPenalty) {
					allSto = true;
					for (int j=0;j<pack.numCards;++j) {
						if (pack.cards[j].GetPower() != gdxGame.settings.g101Agreed.g101TrumpCard) {
							allSto = false;
							break;
						}
						else
							allSto = true;
					}
				}
				
				if (!allSto) {
					for (int j=0;j<pack.numCards;++j) {
						cCard card = pack.cards[j];
						card.turned = false;
						points[i] += cardPoints[card.GetPower()];
					}
				} 
				else {
					for (int j=0;j<pack.numCards;++j) {
						cCard card = pack.cards[j];
						card.turned = false;
						
						points[i] += 20;
						if (card.GetSuit() == 0)
							points[i] += 20;
					}
				}
			}

			if (gdxGame.settings.g101Agreed.g101Reset101 && points[i] == gameWinPoints)
				points[i] = 0;
			
			if (points[i] < gameWinPoints) {
				++nPl;	
				stoPl = i; // победитель					
			}
		}
		
		// When one player is left below gameWinPoints, that player wins the game.
		if (nPl == 1) { // завершение игры ! победил stoPl
			sendReady = true;
			gameOver = true;
			playerWin = stoPl;
			OnGameOver(playerWin);
		}
		else
			if (points[0] >= gameWinPoints && prevPoints[0] < gameWinPoints) {
				if (onlineGame && gdxGame.settings.internetGame) { // lost
					cSocketMessage.LostMessage lostMsg = new cSocketMessage.LostMessage();
					lostMsg.rating = points[0];
					SendMessage(lostMsg);
				}
				else if (!onlineGame) {
					playerWin = 1;
					OnGameOver(1);
					gameOver = true;
				}
			}
		else if (onlineGame && gdxGame.settings.internetGame && points[0] < gameWinPoints && gdxGame.netClient != null) {
			// Otherwise an internet player still in the game reports cards in hand times 100000
			// plus points, or points plus 10000 with an empty hand; for example 3 cards and 45
			// points give 300045, an empty hand with 45 points gives 10045.
			int id = players[0].pack.numCards * 100000 + points[0];
			cSocketMessage.cMessageOK msgOK = new cSocketMessage.cMessageOK();
			if (players[0].pack.numCards > 0)
				msgOK.id = id;
			else
				msgOK.id = points[0] + 10000;
			gdxGame.netClient.SendObject(msgOK);
		}
		
		if (!gameOver) {
			// Start time of the round-over pause, read by CheckAutoNewRoundOrGame when the human
			// is out.
			timeToRoundOver = System.currentTimeMillis();
		}

		// отображение очков
		for (int i=0;i<NUM_PLAYERS;++i) {
			currentRoundPointsNum[i] = points[i] - prevPoints[i];
			currentRoundPointsStr[i] = currentRoundPointsNum[i] + "";
			if (listPointsLabels != null) // if [null] then resume game
				listPointsLabels[i].setText(String.valueOf(points[i]));
		}
		
		SetRoundOver();
		
		OnEndRound();
		
		// Cleared after the round so CheckAutoNewRoundOrGame may send one ready message for the
		// next round.
		sendReady = false;
	}	
	
	///////////////////////////////////////////////////////////////////////
	
	@Override
	void AddCardToTable(cCard takedCard) {
		// Puts a chosen human card on the table and runs it as a card move (code 1); the caller
		// has already removed it from the hand.
		playerPack.checkedCard = null;
		tablePack.AddCard(takedCard);
		
		playerNetMove = 1;
		GameMove(0);
	}
	
	////////////////////////////////////////////////////////////////////////
	
	@Override
	public void OnTouchDown(Vector2 touchLocation) {
		// While a suit is being chosen, table touches are ignored unless the round is over; the
		// choice goes through the suit list.
		if (checkSuit && !IsRoundOver())
			return;
		super.OnTouchDown(touchLocation);
	}

	/**
	 * Handles a human touch. Without drag mode it selects or plays a card: single-tap mode plays a
	 * playable card at once, otherwise the first tap raises a card and a second tap on it plays it
	 * or drops it back if it cannot be played. It then checks the draw pile and the pass button
	 * for the human's turn.
	 */
	@Override
	void OnTouchDownPlayerMove(Vector2 touchPos) {
		if (startGameRound && playerCanMove && !IsRoundOver() && !gdxGame.curGameSettings.dragMove) {		
			
			cCard takedCard = ClickOnCardIgnoreCanMove(playerPack, touchPos);
			if (takedCard != null) {
				if (gdxGame.curGameSettings.singleTapMove) {
					if (CanMoveCard(takedCard)) {
						playerPack.checkedCard = null;
						playerPack.RemoveCard(takedCard);
						gdxGame.playSound(gdxGame.assets.moveCardSound);
						
						AddCardToTable(takedCard);
					}
					return;
				}
				else
					if (takedCard == playerPack.checkedCard) {
						if (CanMoveCard(takedCard)) {
							playerPack.checkedCard = null;
							playerPack.RemoveCard(takedCard);
							tablePack.AddCard(takedCard);
							playerNetMove = 1;
							GameMove(0);
						}
						else {
							playerPack.UncheckCard();
							playerPack.CreateCardsPositions();
						}
					}
				else {
					playerPack.CheckCard(takedCard, true);
				}
			}
			else {
				playerPack.UncheckCard();
				playerPack.CreateCardsPositions();
			}
		}
		
		// Before any draw, a touch on the draw pile sends -1 to draw, or -2 when the active top
		// card has a skip rule, so the player takes the pending cards and the turn ends.
		if (playerHand == 0 && lastNumTakeCards == 0 && !IsRoundOver()) {
			boolean skipMove = false;
			if (dropCard) {
				cCard card = tablePack.GetLastCard();
				cCardRule rule = cardRule[card.GetSuit()][card.GetPower()];
				if (rule != null)
					skipMove = rule.skipMove;
			}
			
			if (OverlapTester.pointInRectangle(new cGameRectangle(new Vector2(mainPack.x, mainPack.y), new Vector2(CARD_WIDTH, CARD_HEIGHT)), touchPos)) {
				if (skipMove)
					playerNetMove = -2;
				else
					playerNetMove = -1;
				GameMove(0);
			}
		}
		else	
			if (playerHand == 0 && lastNumTakeCards > 0 && !IsRoundOver() && OverlapTester.pointInRectangle(passRect, touchPos)) {
				playerNetMove = -2;
				GameMove(0);
		}
	}	

	//////////////////////////////////////////////////////////////////////

	int NextPlayer2x2(int curHand) {
		// Next seat clockwise in 2x2 play; if that seat played just before, the seat after it is
		// used instead, and if that seat has finished, its teammate two seats on plays for it. For
		// example curHand 0 with no previous hand gives 1, or 3 when seat 1 has finished.
		int hand = curHand + 1;
		if (hand >= 4)
			hand -= 4;
			
		// не предыдущий должен быть
		if (hand == prevHand) {
			hand += 2;
			if (hand >= 4)
				hand -= 4;
		}
		
		if (playerRoundOver[hand]) { // сам уже закончил
			// same team
			hand += 2;
			if (hand >= 4)
				hand -= 4;
		}
		
		return hand;
	}
	
	@Override
	public int NextPlayer(int curHand) { // 2 or 3 or 4 players !
		if (g2x2)
			return NextPlayer2x2(curHand);
		
		int hand = -1;
		int i = curHand+1;
		if (i >= players.length)
			i = 0;
		
		// points is made here when still null, so the scan works before the base screen has filled
		// it.
		if (points == null)
			points = new int[NUM_PLAYERS];
		
		for (int j=0;j<players.length;++j) {
			if (points[i] < gameWinPoints && !playerRoundOver[i]) {
				hand = i;
				break;
			}
			++i;
			if (i >= players.length)
				i = 0;
		}
		
		return hand;
	}

	@Override
	void NewRoundSetPlayerDeal() {
        playerRoundOver = new boolean[NUM_PLAYERS]; 
		
        prevHand = -1;
		if (gdxGame.netClient == null && !lastRedeal || (gdxGame.settings.internetGame && !lastRedeal)) {
			if (playerDeal >= 0)
				playerDeal = NextPlayer(playerDeal);
			else
				playerDeal = gdxGame.assets.rand.nextInt(players.length);
		}
	}
	
	@Override
	void NewRound() {
		NewRoundSetPlayerDeal();
		
        checkSuit = false;
        teemWin = -1;

		showCardHint = 0;
		needTakeCards = 0;
		checkedSuit = -1;
		currentSuit = -1;
		lastNumTakeCards = -1;

		super.NewRound();

		waitNewRound = false;
	}
	
	@Override
	void NewGame() {
		
		gameWinPoints = 101;
		autoSendGameMove = false;
		playerCanMoveUse = false;
		
		super.NewGame();
		
		InitAgreed();
		
		cardPoints = new int[] {11, 4,3,2, 10, gdxGame.settings.g101Agreed.g101NinePoints, 8,7,6};

		cardRule = new cCardRule[4][9];
		for (int i=0;i<4;++i) {
			if (gdxGame.settings.g101Agreed.g101MustTakeOne >= 0)
				cardRule[i][gdxGame.settings.g101Agreed.g101MustTakeOne] = new cCardRule(true, 1);
			if (gdxGame.settings.g101Agreed.g101MustTakeTwo >= 0)
				cardRule[i][gdxGame.settings.g101Agreed.g101MustTakeTwo] = new cCardRule(true, 2);
			if (gdxGame.settings.g101Agreed.g101SkipMove >= 0)
				cardRule[i][gdxGame.settings.g101Agreed.g101SkipMove] = new cCardRule(true, 0);
		}
		
		if (gdxGame.settings.g101Agreed.g101PikMultiply) {
			if (gdxGame.settings.g101Agreed.g101MustTakeOne >= 0)
				cardRule[0][gdxGame.settings.g101Agreed.g101MustTakeOne].needTakeCards *= 2;
			if (gdxGame.settings.g101Agreed.g101MustTakeTwo >= 0)
				cardRule[0][gdxGame.settings.g101Agreed.g101MustTakeTwo].needTakeCards *= 2;
		}
		
		if (gdxGame.settings.g101Agreed.g101KingPikCards > 5)
			gdxGame.settings.g101Agreed.g101KingPikCards = 5;
		if (gdxGame.settings.g101Agreed.g101KingPikCards < -5)
			gdxGame.settings.g101Agreed.g101KingPikCards = -5;
		
		// A positive king-of-spades count replaces whatever rule cell [0][1] held.
		if (gdxGame.settings.g101Agreed.g101KingPikCards > 0) { // король пик - взять карты
			cardRule[0][1] = new cCardRule(true, gdxGame.settings.g101Agreed.g101KingPikCards);
		}		
	}

	@Override
	void InitNumCardsOnSuit() { // Only 9
		NUM_CARD = 9;
	}
	
	@Override
	void InitNumPlayers() {
        NUM_PLAYERS = Math.min(4, gdxGame.settings.g101Agreed.players);
        g2x2 = gdxGame.settings.g101Agreed.players > 4;
	}
	
	@Override
	public void SetDefaults() {
		super.SetDefaults();
		timePos = new Vector2((GetScreenWidth()) - 20, 20);
		
		tableCardSize = new Vector2(CARD_WIDTH, CARD_HEIGHT);

		/////
		mainPack = new cMainPack(GetScreenHalfWidth() - 160, GetScreenHalfHeight() + 80, GetScreenHalfWidth() - 150, GetScreenHalfHeight() + 70);
        
		mainPack.SetCardSize(tableCardSize);
		mainPack.randomAngle = 5;
		mainPack.compose = false;
		
		///
		tablePack = new cCardPack(GetScreenHalfWidth() + 100, GetScreenHalfHeight() + 70, GetScreenHalfWidth() + 100, GetScreenHalfHeight() + 70); // table pack
		((cCardPack) tablePack).randomAngle = 5;

		tablePack.SetCardSize(tableCardSize);
		
		///
		arrowSize = new Vector2(200, 200 - CARD_HEIGHT/8f);
		arrowPos = new Vector2(mainPack.x, mainPack.y - CARD_HEIGHT/2f - arrowSize.y / 2);
		
		passSize = new Vector2(170, 85);
		passPos = new Vector2(tablePack.x, tablePack.y - CARD_HEIGHT/2f - arrowSize.y / 2);
		passRect = new cGameRectangle(passPos, passSize);
		
		////////////////////////////////////////
		
        suitPos = new Vector2[4];
        suitRect = new cGameRectangle[4];
        suitSize = new Vector2(130, 130);
        
        for (int i=0;i<4;++i) {
        	suitPos[i] = new Vector2(betListPos.x - 230 + i*160, betListPos.y + 15 - i*5);
        	suitRect[i] = new cGameRectangle(suitPos[i], suitSize);
        }
	}
		
	@Override
	boolean playerNeedCards(int np) { // сдающий получает на одну карту меньше
		if (np == playerDeal) {
			if (players[np].pack.numCards >= gdxGame.settings.g101Agreed.g101dealCards-1)
				return false;
		}
		
		if (points[np] >= gameWinPoints) // not take
			return false;
		
		return true;
	}
	
	@Override
	void InitDealCards() {
		// Each player is dealt the number of cards set in the agreed settings.
		NUM_CARDS_ON_PLAYER = gdxGame.settings.g101Agreed.g101dealCards;
		DEAL_CARDS_QUEUE = 1;
	}	

    /**
     * Places the human pack along the bottom of the screen and the human's icon and name above it.
     */
    @Override
	void InitHumanPlayer() {
		// позиция пачки карт для текущего игрока, человек 
		playerPack = new cNineCardPack(400, 30 - CARD_HEIGHT/6f, GetScreenWidth() - 150, 30 - CARD_HEIGHT/6f, gdxGame);
		players[0] = new cPlayerHuman(playerPack);
		playerPack.SetMaxDistances(CARD_WIDTH / 1.5f, 0);
		
		iconPos[0] = new Vector2((playerPack.x - CARD_WIDTH*playerSizeMultipler/2 ), playerPack.y + CARD_HEIGHT*playerSizeMultipler/2 + (playerPack.checkedLength/1.2f));
		namePos[0] = new Vector2((playerPack.x - CARD_WIDTH*playerSizeMultipler/2 + 20), playerPack.y + CARD_HEIGHT*playerSizeMultipler/2 + (playerPack.checkedLength/1.2f));

		playerPack.checkedLength = CARD_HEIGHT / 3f;
		
		playerPack.SetAngle(50, -50);		
	}
	
	/**
	 * Places chat bubbles and their angles per seat; the layout differs for 2 or 3 seats and for
	 * 4, where side seats are rotated by 90 or 270 degrees.
	 */
	@Override
	void InitChatAnglesAndPos() {
		float angle;
		
		Vector2 cSize = new Vector2(340, 150);
		
		// наше место
		Vector2 pos = players[0].pack.GetCenterPoint(false);
		pos.y += CARD_HEIGHT;
		pos.x -= CARD_WIDTH/2f;
		
		chatPlace[0] = new cChatPlace(0, pos, cSize, 0);
		
		if (NUM_PLAYERS < 4) { // 2 3
			pos = players[1].pack.GetCenterPoint(false);
			pos.y -= CARD_WIDTH;
			pos.x += CARD_WIDTH/2f;
			
			chatPlace[1] = new cChatPlace(0, pos, cSize, 1);
		}
		else { // 4
			pos = players[1].pack.GetCenterPoint(false);
			pos.x += CARD_HEIGHT*1.3f;
			pos.y += CARD_WIDTH / 3f;
			
			chatPlace[1] = new cChatPlace(0, pos, cSize, 1);
		}
		
		if (NUM_PLAYERS > 2) {
			if (NUM_PLAYERS < 4) { // 3
				pos = players[2].pack.GetCenterPoint(false);
				pos.x -= CARD_HEIGHT*1.3f;
				pos.y += CARD_WIDTH / 3f;
				
				chatPlace[2] = new cChatPlace(0, pos, cSize, 2);
			}
			else
			{
				pos = players[2].pack.GetCenterPoint(false);
				pos.y -= CARD_WIDTH;
				pos.x += CARD_WIDTH / 2f;
				
				chatPlace[2] = new cChatPlace(0, pos, cSize, 1);
			}

			// 4
			if (NUM_PLAYERS == 4) {
				pos = players[3].pack.GetCenterPoint(false);
				pos.x -= CARD_HEIGHT*1.3f;
				pos.y += CARD_WIDTH/2f;
				chatPlace[3] = new cChatPlace(0, pos, cSize, 2);
			}
		}
		
		// get angles !!!
		for (int i=0;i<NUM_PLAYERS;++i) {
			if (i == 0) {
				angle = 0;
			}
			else
				if (i == 1) {
					if (NUM_PLAYERS == 3 || NUM_PLAYERS == 2) {
						angle = 0;
					}
					else
						angle = 90;
				}
			else
				if (i == 2) {
					if (NUM_PLAYERS == 3)
						angle = 270;
					else
						angle = 0;
				}
			else	
				if (i == 3) {
					angle = 270;
				}
			else
				angle = 0;
			
			Vector2 pos1 = players[i].pack.GetCenterPoint(false);
			if (i == 0) {
				pos1.y += CARD_HEIGHT*playerSizeMultipler/2;
			}
			else
				if (NUM_PLAYERS == 3 || NUM_PLAYERS == 2) {
					if (i == 1)
						pos1.y -= CARD_HEIGHT/2f;
					else
						pos1.x -= CARD_HEIGHT/2f;
			}
			else
			{
				if (i == 1)
					pos1.x += CARD_HEIGHT/2f;
				else if (i == 2)
					pos1.y -= +CARD_HEIGHT/2f;
				else
					pos1.x -= +CARD_HEIGHT/2f;
			}
			
			chatAngles[i] = angle;
			chatPosition[i] = pos1;
		}
	}
	
	@Override
	void InitComputerPlayers() {
		if (players.length == 2) {
			InitPlayers2();
		}
		if (players.length == 3) {
			InitPlayers3();
		}
		if (players.length == 4) {
			InitPlayers4();
		}
		
		for (int i=1;i<players.length;++i)
			players[i].pack.SetCardSize(CARD_WIDTH * 0.9f, CARD_HEIGHT * 0.9f);
	}
	
	/**
	 * Two players: the computer sits at the top of the screen.
	 */
	void InitPlayers2() {
		// 1
		players[1] = new cPlayerComputer101(new
				cCardPack(GetScreenHalfWidth() + 200, GetScreenHeight(), GetScreenHalfWidth() - 200, GetScreenHeight()), this); 
		players[1].pack.SetAngle(40, -40);
		players[1].pack.SetMaxDistances(CARD_WIDTH/2f,0);

		iconPos[1] = new Vector2(players[1].pack.maxX - CARD_WIDTH/2f - 20, players[1].pack.y - CARD_HEIGHT/1.8f);
		namePos[1] = new Vector2(players[1].pack.maxX - CARD_WIDTH/2f, players[1].pack.y - CARD_HEIGHT/1.8f);
	}
	
	/**
	 * Three players: one computer at the top and one on the right edge, turned by 90 degrees.
	 */
	void InitPlayers3() {
		// 1
		players[1] = new cPlayerComputer101(new
				cCardPack(GetScreenHalfWidth() + 200, GetScreenHeight(), GetScreenHalfWidth() - 200, GetScreenHeight()), this); 
		players[1].pack.SetAngle(40, -40);
		players[1].pack.SetMaxDistances(CARD_WIDTH/2f,0);
		
		iconPos[1] = new Vector2(players[1].pack.maxX - CARD_WIDTH/2f - 20, players[1].pack.y - CARD_HEIGHT/1.8f);
		namePos[1] = new Vector2(players[1].pack.maxX - CARD_WIDTH/2f, players[1].pack.y - CARD_HEIGHT/1.8f);
	
		// 2
		players[2] = new cPlayerComputer101(new
				cCardPack(GetScreenWidth() - 30, GetScreenHalfHeight() - 150, GetScreenWidth() - 30, GetScreenHalfHeight() + 100), this); 
		players[2].pack.SetAngle(130, 10);
		players[2].pack.zeroAngle = 90;
		players[2].pack.SetMaxDistances(0, CARD_WIDTH/2f);

		iconPos[2] = new Vector2(players[2].pack.x - CARD_HEIGHT/1.75f, players[2].pack.maxY);
		namePos[2] = new Vector2(iconPos[2].x, iconPos[2].y - 40);
	}

	/**
	 * Four players: computers on the left edge, at the top and on the right edge.
	 */
	void InitPlayers4() {
		freePack.y = 1000;
		freePack.maxY = 1000;
		
		// 1
		players[1] = new cPlayerComputer101(new
				cCardPack(0, GetScreenHalfHeight() + 50, 0, GetScreenHalfHeight() - 150), this); 
		players[1].pack.SetAngle(130, 10);
		players[1].pack.zeroAngle = 90;
		players[1].pack.SetMaxDistances(0, CARD_WIDTH/2f);

		iconPos[1] = new Vector2(players[1].pack.x + CARD_HEIGHT/1.5f, players[1].pack.y);
		namePos[1] = new Vector2(iconPos[1].x, iconPos[1].y + 50);
		
		// 2
		players[2] = new cPlayerComputer101(new
				cCardPack(GetScreenHalfWidth() + 200, GetScreenHeight(), GetScreenHalfWidth() - 200, GetScreenHeight()), this); 
		players[2].pack.SetAngle(40, -40);
		players[2].pack.SetMaxDistances(CARD_WIDTH/2f,0);
		
		iconPos[2] = new Vector2(players[2].pack.maxX - CARD_WIDTH/2f - 20, players[2].pack.y - CARD_HEIGHT/1.8f);
		namePos[2] = new Vector2(players[2].pack.maxX - CARD_WIDTH/2f, players[2].pack.y - CARD_HEIGHT/1.8f);
	
		// 3
		players[3] = new cPlayerComputer101(new
				cCardPack(GetScreenWidth() - 30, GetScreenHalfHeight() - 150, GetScreenWidth() - 30, GetScreenHalfHeight() + 100), this); 
		players[3].pack.SetAngle(130, 10);
		players[3].pack.zeroAngle = 90;
		players[3].pack.SetMaxDistances(0, CARD_WIDTH/2f);

		iconPos[3] = new Vector2(players[3].pack.x - CARD_HEIGHT/1.75f, players[3].pack.maxY);
		namePos[3] = new Vector2(iconPos[3].x, iconPos[3].y - 40);		
	}
	
	/**
	 * The first hand goes to the next seat still in play after the dealer.
	 */
	@Override
	int FindFirstHand() {
		return NextPlayer(playerDeal); // слева от дилера
	}

	@Override
	void OnEndDealCards() {
		// create CheckSuit list !!!		
		InitCheckSuitListList();

		numPlayersInGame = 0;
		for (int i=0;i<NUM_PLAYERS;++i) { // считаем игроков, еще не выбывших
			if (points[i] < gameWinPoints)
				++numPlayersInGame;
		}
		
		SetPlayerHand(playerDeal);
		prevHand = -1; // no players before
		lastNumTakeCards = 0;
		
		cCard card = mainPack.TakeLastCard();

        card.turned = false;
        tablePack.AddCard(card);
        startGameRound = true;
        playerNetMove = 1;

        firstCard = true;
        GameMove(0); // first card on table
	}	
	
	@Override
	public boolean CheckPlayerCard(cCard notTaken) { // can the card be put on the last table card ???
		
		// true if can move
		cCard lastCard = tablePack.GetLastCard();
		if (lastCard == null)
			return false;
		
		if (gdxGame.settings.g101Agreed.g101CantqueenOnqueen && lastCard.GetPower() == gdxGame.settings.g101Agreed.g101TrumpCard && notTaken.GetPower() == gdxGame.settings.g101Agreed.g101TrumpCard)
			return false;

		if (dropCard) { // special, rule Cards !
			cCardRule rule = cardRule[lastCard.GetSuit()][lastCard.GetPower()];
			if (rule != null)
				if (rule.skipMove) {
					
					// With six-multiply on, a take-one card can be covered only by another card of
					// that power, which adds its count to the pending draw.
					if (lastCard.GetPower() == gdxGame.settings.g101Agreed.g101MustTakeOne && gdxGame.settings.g101Agreed.g101SixMultiply) // удваиваемая шестерка
						return notTaken.GetPower() == gdxGame.settings.g101Agreed.g101MustTakeOne;
					
					if (lastCard.GetPower() == gdxGame.settings.g101Agreed.g101MustTakeTwo && gdxGame.settings.g101Agreed.g101SevenMultiply)
						if (notTaken.GetPower() == gdxGame.settings.g101Agreed.g101MustTakeTwo)
							return true;
					
					return false;
				}
		}
		
		int canMSuit = lastCard.GetSuit();
		if (currentSuit >= 0)
			canMSuit = currentSuit;
		if(canMSuit == notTaken.GetSuit() || lastCard.GetPower() == notTaken.GetPower())
			return true;
		
		return notTaken.GetPower() == gdxGame.settings.g101Agreed.g101TrumpCard;
	}	

	/////////////////////////////////////
	
	@Override
	void DrawTable() {
		
		// The human sees the arrow before drawing and the pass button after; -1 during the deal
		// shows neither.
		if (playerHand == 0) {			
			if (lastNumTakeCards == 0)
				arrowSprite.draw(GetBatcher());
			else if (lastNumTakeCards > 0)
				buttonPass.draw(GetBatcher());
		}
		// table pack
		DrawPack(tablePack, false);
		
		// A chosen suit is shown as a small icon on a round badge over the table pile.
		if (currentSuit >= 0) {
			GetBatcher().draw(gdxGame.assets.textRoundTR, tablePack.x - 50, tablePack.y - 50, 100, 100);
			GetBatcher().draw(suitsSmallTR[currentSuit], tablePack.x - 30, tablePack.y - 30, 60, 60);
		}
	}
	
	@Override
	public void LoadResources() {
		
		super.LoadResources();
		
		Texture bgTexture = LoadTexture("backgrounds/games/"+gdxGame.settings.getBackgroundFileName(cSettings.GAME_TYPE.G101));
		backGroundTR = new TextureRegion(bgTexture, 0, 0, 1024, 682);

        /////////////////
    	Texture suitsSmallTexture = LoadTexture("universal/suitsSmall.png");
        for (int i=0; i<4;i++)
        	suitsSmallTR[i] = new TextureRegion(suitsSmallTexture, i*64, 0, 64, 64);

        suitsTexture = LoadTexture("universal/suits.png");
        for (int i=0; i<4;i++)
        	suitsTR[i] = new TextureRegion(suitsTexture, i*128, 0, 128, 128);
        
        ///////////////// arrow
       	arrowSprite = CreateSprite("universal/arrow.png");
       	arrowSprite.setSize(arrowSize.x, arrowSize.y); 
       	arrowSprite.setCenter(arrowPos.x, arrowPos.y);
        arrowSprite.setColor(halfWhiteColor);
        
        /////////
        cardHint = new GlyphObject(gdxGame.segoeFontBold, "");
        cardHint.setColor(Color.WHITE);
        cardHint.setScale(0.6f);
        cardHint.setPosition(tablePack.x, tablePack.y + CARD_HEIGHT/2f + 25, Align.center);
        
        ////////////
        buttonPass = new GraphObjectGroup();
       	GraphObjectSprite buttonBG = new GraphObjectSprite(new TextureRegion(LoadTexture("universal/buttonWhite.png")));
        buttonBG.setSize(passSize.x, passSize.y);
        buttonBG.setPosition(passPos.x, passPos.y, Align.center);
        buttonBG.setAlpha(0.9f);
        
        buttonPass.addObject(buttonBG);

        GraphObjectText textButton = new GraphObjectText(gdxGame.segoeFontBold, passStr);
        
        textButton.setAlpha(0.9f);
        textButton.setScale(0.9f);
        textButton.setPosition(passPos.x,  passPos.y, Align.center);
        
        buttonPass.addObject(textButton);
        
        ////////////////
        CreateCheckSuitList();
        
	}

	@Override
	void InitPlayerNames() {
		if (playerNames != null)
			for (TextActor actor:playerNames)
				if (actor != null)
					actor.remove();
		
		playerNames = new TextActor[NUM_PLAYERS];
		// names for players !
		TextActor actor = new TextActor(gdxGame.segoeFontBold, playersNames[0]);
		actor.setScale(0.6f);
		actor.setPosition(iconPos[0].x+50, iconPos[0].y, Align.left); 
		stageDown.addActor(actor); playerNames[0] = actor;
		
		if (NUM_PLAYERS == 2) {
			actor = new TextActor(gdxGame.segoeFontBold, playersNames[1]);
			actor.setScale(0.6f);
			actor.setPosition(iconPos[1].x+50, iconPos[1].y, Align.left); 
			stageDown.addActor(actor); playerNames[1] = actor;
		}
		else if (NUM_PLAYERS == 3) {
			actor = new TextActor(gdxGame.segoeFontBold, playersNames[1]);
			actor.setScale(0.6f);
			actor.setPosition(iconPos[1].x+50, iconPos[1].y, Align.left); 
			stageDown.addActor(actor); playerNames[1] = actor;
			
			actor = new TextActor(gdxGame.segoeFontBold, playersNames[2]);
			actor.setScale(0.6f);
			actor.setRotation(270);
			actor.setPosition(iconPos[2].x, iconPos[2].y - 50, Align.left); 
			stageDown.addActor(actor); playerNames[2] = actor;
		}
		else
			if (NUM_PLAYERS == 4) {
				actor = new TextActor(gdxGame.segoeFontBold, playersNames[1]);
				actor.setScale(0.6f);
				actor.setRotation(90);
				actor.setPosition(iconPos[1].x, iconPos[1].y - 50, Align.right); 
				stageDown.addActor(actor); playerNames[1] = actor;
			
				actor = new TextActor(gdxGame.segoeFontBold, playersNames[2]);
				actor.setScale(0.6f);
				actor.setPosition(iconPos[2].x+50, iconPos[2].y, Align.left); 
				stageDown.addActor(actor); playerNames[2] = actor;
				
				actor = new TextActor(gdxGame.segoeFontBold, playersNames[3]);
				actor.setScale(0.6f);
				actor.setRotation(270);
				actor.setPosition(iconPos[3].x, iconPos[3].y - 50, Align.left); 
				stageDown.addActor(actor); playerNames[3] = actor;
			}
	}

		
	@Override
	cStatistic getStatisticClass() {
		return new cStatistic101();
	}

	@Override
	int AutoMove() {
		cPlayerComputer101 pc = new cPlayerComputer101(playerPack, this);
		pc.mindLevel = 0;
		suitCheckList.hide();
		return pc.Attack(); 
	}

	@Override
	public void ConstructPlayerPack(boolean canTake) {
		if (dropCard && playerHand == 0 && !canTake && tablePack.numCards > 0) {
			cCard card = tablePack.GetLastCard();
			cCardRule rule = cardRule[card.GetSuit()][card.GetPower()];
			boolean skipMove = false;
			if (rule != null)
				skipMove = rule.skipMove;
		}

		super.ConstructPlayerPack(canTake);
	}

	/**
	 * Refills and shows the suit list once per choice; it is not shown while already visible or
	 * while a redeal is pending.
	 */
	void RenderCheckSuit(float delta) {
		if (suitCheckList.isVisible() || needRedeal || lastRedeal) return;
		
		// просто список с выбором масти !!!
		
		InitCheckSuitListList();
		suitCheckList.show();
	}

	@Override
	void RenderGame(float delta) {	
		if (playerHand == 0 && checkSuit && playerNetMove == 0) {
			RenderCheckSuit(delta);
		}
		
		if (showCardHint > 0)
			RenderCardHint(delta);

	}
	
	/**
	 * Counts the hint time down by the frame time and draws the hint while time remains.
	 */
	void RenderCardHint(float delta) { // подсказка над столом
		
		showCardHint -= delta;
		if (showCardHint > 0)
			cardHint.draw(GetBatcher(), showCardHint);
	}
	
	void ResetCardHint() {
		showCardHint = 0;
	}
	
	void SetCardHint(String str) {
		cardHint.setText(str);
		showCardHint = 2;
	}
	
	/**
	 * Word forms picked by SetCardHintCards: 1 takes karta, 2 to 4 take karti, other counts take
	 * kart.
	 */
	String kart[] = {" карт", " карт", " cards"};//	11 карт-2 карты-5 карт
	String karta[] = {" картa", " картa", " card"};//	11 карт-2 карты-5 карт
	String karti[] = {" карты", " карти", " cards"};//	11 карт-2 карты-5 карт

	/**
	 * For example 1 gives "1" plus karta, 3 gives "3" plus karti and 5 gives "5" plus kart, in the
	 * language chosen in the settings.
	 */
	void SetCardHintCards(int numCards) {
		SetCardHint(numCards + (numCards == 1 ? karta[gdxGame.settings.language] : ((numCards > 1 && numCards < 5) ? karti[gdxGame.settings.language] : kart[gdxGame.settings.language])));
	}
	
	@Override
	void RenderHint() {
		// After a round, until the game is over, the table shows the hint to continue.
		if (IsRoundOver() && !gameOver)
			RenderTableHint(continueHintGlyph);
	}
		
	void RenderPlayersNames(float delta) {
	}
	@Override
	void LoadAgreed() {
		gdxGame.settings.g101Agreed = (Game101Agreed) gameAgreed;
	}

	@Override
	void InitAgreed() {
		gameAgreed = gdxGame.settings.g101Agreed;
	}

	@Override
	void CheckAutoNewRoundOrGame() {
		
        if (gameOver || !onlineGame || NUM_PLAYERS <= 2 || g2x2) {
        	super.CheckAutoNewRoundOrGame();
    		return;
        }
			
		// выбывший игрок сам отправляет готовность к новой раздаче
        if (timeToRoundOver > 0 && (points[0] >= gameWinPoints) && !sendReady) {
        	
			if (gdxGame.settings.internetGame) {
				SendMessage(readyMsg);
				waitNewRound = true;
				ClearRoundOver();
				
				sendReady = true;
				timeToRoundOver = 0;
			}
		}
		else
			if ((testMode || autoMove && botMode)) {
				if (gdxGame.settings.internetGame && !sendReady) {
					SendMessage(readyMsg);
					sendReady = true;
					waitNewRound = true;
					ClearRoundOver();
					timeToRoundOver = 0;
				}
			}
	}
	
	@Override
	public int CheckMessageMove() { // return 0 if not move or type Move;
		
		Object msg = GetNetMessage();
		if (msg == null)
			return 0;
		
        if (msg.getClass() == cSocketMessage.Move1000Message.class) {
        	if (!startGameRound)
            	return 0;
            	
            cSocketMessage.Move1000Message message = (cSocketMessage.Move1000Message) msg;
        	lastMessageID = message.id;
            
            if (message.card.suit < 0) { // взяли карту или пас
	           	byte move = message.card.suit;
					DestroyMessage(message);
				return move;
	        }
            
            // если ок, то просто двигаем карту
            cCard draggedCard = players[playerHand].pack.TakeCard(message.card.suit, message.card.power);
            if (draggedCard == null)
            	return 0;
            draggedCard.turned = false;
            
            tablePack.AddCard(draggedCard);
            
            DestroyMessage(message);
            
            return 1;
        }
        else	
        if (msg.getClass() == cSocketMessage.Bet1000Message.class) {
        	if (!startGameRound || !checkSuit)
            	return 0;
        		
			cSocketMessage.Bet1000Message message = (cSocketMessage.Bet1000Message) msg;
			lastMessageID = message.id;
			// выбор масти !!!
				
			gdxGame.playSound(gdxGame.assets.actionSound);

			int bet = message.bet;			
			DestroyMessage(message);				
			return bet;
        }
        
		return 0;
	}
	
	/**
	 * Creates the suit panel once and adds it to the stage; InitCheckSuitListList fills it.
	 */
	void CreateCheckSuitList() {
		
		suitCheckList = new cBaseBetList(this, new String[] {"Масть", "Масть", "Suit"}[gdxGame.settings.language], 1.2f);
		
		stage.addActor(suitCheckList);
	}
	
	/**
	 * Rebuilds the hidden suit panel with four suit icons and a play button. Tapping an icon dims
	 * all icons to 0.4, lights that one and sets checkedSuit; the button then sends 1 plus
	 * checkedSuit, so the third icon (index 2) sends 3 and OnGameMove sets currentSuit 2.
	 */
	void InitCheckSuitListList() {
		
		suitCheckList.hide();

		suitCheckList.RemoveObjects();
		suitCheckList.RemoveButtons();
        
        for (int i=0;i<4;++i) {
        	Image suitImage = CreateImage(suitsTR[i]);
        	suitImage.setSize(suitSize.x, suitSize.y);
        	suitImage.setPosition(suitPos[i].x, suitPos[i].y, Align.center);
        	suitImage.setColor(halfWhiteColor);
        	
        	final int curN = i;
        	
    		suitImage.addListener(new ClickListener() {
    			
    			@Override
    			public void clicked(InputEvent event, float x, float y) {
    				suitCheckList.SetObjectsAlpha(0.4f);
    				suitImage.setColor(Color.WHITE);
    				
    				checkedSuit = curN;
    				suitCheckList.SetButtonsAlpha(1);
    			}
    		});
    		
    		suitCheckList.AddObject(suitImage);
        }
        
		suitCheckList.AddCenterButton(playStr, 0.9f, 0.4f, new ClickListener() {
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				gdxGame.playSound(gdxGame.assets.actionSound);
						
				if (checkedSuit >= 0) {
					playerNetMove = 1 + checkedSuit;
					GameMove(0);					
				}					
			}
		});
	}
	
	@Override
	void InitRoundResultPoints(boolean showPenalty) {
		
		if (roundResultSprite == null) return;
		
		if (g2x2) {
			
			roundResultText = new String[2];
			roundResultPointsGlyph = new GraphObjectText[2];
			
			for (int i = 0;i<2;++i) {
				
				currentRoundPointsNum[i] = (points[i] - prevPoints[i]) + (points[i+2] - prevPoints[i+2]);
				roundResultText[i] = "" + currentRoundPointsNum[i];
				
				roundResultPointsGlyph[i] = new GraphObjectText(gdxGame.segoeFontBold, roundResultText[i]);
				roundResultPointsGlyph[i].setScale(0.7f);
				roundResultPointsGlyph[i].setColor(textColor);
				roundResultPointsGlyph[i].setPosition(roundResultPointsPos[i].x, roundResultPointsPos[i].y, Align.center);
			}
		}
		else {
			
			roundResultText = new String[NUM_PLAYERS];
			roundResultPointsGlyph = new GraphObjectText[NUM_PLAYERS];
			
			for (int i=0;i<NUM_PLAYERS;++i) {
				currentRoundPointsNum[i] = points[i] - prevPoints[i];
				roundResultText[i] = "" + currentRoundPointsNum[i];
				
				roundResultPointsGlyph[i] = new GraphObjectText(gdxGame.segoeFontBold, roundResultText[i]);
				roundResultPointsGlyph[i].setScale(0.7f);
				roundResultPointsGlyph[i].setColor(textColor);
				roundResultPointsGlyph[i].setPosition(roundResultPointsPos[i].x, roundResultPointsPos[i].y, Align.center);
			}			
		}
	}	
	
	@Override
	boolean ReadGame(ObjectInputStream file) throws IOException {
		if (!super.ReadGame(file))
			return false;

		try {
			if (!ReadPack(tablePack, file))
				return false;
			
			teemWin = (Integer)file.readUnshared();
			prevHand = (Integer)file.readUnshared();
			playerRoundOver = (boolean[])file.readUnshared();
			lastNumTakeCards = (Integer)file.readUnshared();
			numPlayersInGame  = (Integer)file.readUnshared();
			dropCard  = (Boolean)file.readUnshared();
			checkSuit  = (Boolean)file.readUnshared();
			needTakeCards = (Integer)file.readUnshared();
			currentSuit = (Integer)file.readUnshared();

	        /////
	        gameWinPoints = 101;

			cardRule = new cCardRule[4][9];
			for (int i=0;i<4;++i) {
				if (gdxGame.settings.g101Agreed.g101MustTakeOne >= 0)
					cardRule[i][gdxGame.settings.g101Agreed.g101MustTakeOne] = new cCardRule(true, 1);
				if (gdxGame.settings.g101Agreed.g101MustTakeTwo >= 0)
					cardRule[i][gdxGame.settings.g101Agreed.g101MustTakeTwo] = new cCardRule(true, 2);
				if (gdxGame.settings.g101Agreed.g101SkipMove >= 0)
					cardRule[i][gdxGame.settings.g101Agreed.g101SkipMove] = new cCardRule(true, 0);
			}
			
			if (gdxGame.settings.g101Agreed.g101PikMultiply) {
				if (gdxGame.settings.g101Agreed.g101MustTakeOne >= 0)
					cardRule[0][gdxGame.settings.g101Agreed.g101MustTakeOne].needTakeCards *= 2;
				if (gdxGame.settings.g101Agreed.g101MustTakeTwo >= 0)
					cardRule[0][gdxGame.settings.g101Agreed.g101MustTakeTwo].needTakeCards *= 2;
			}
			
			if (gdxGame.settings.g101Agreed.g101KingPikCards > 5)
				gdxGame.settings.g101Agreed.g101KingPikCards = 5;
			if (gdxGame.settings.g101Agreed.g101KingPikCards < -5)
				gdxGame.settings.g101Agreed.g101KingPikCards = -5;
			
			if (gdxGame.settings.g101Agreed.g101KingPikCards > 0) { // король пик - взять карты
				cardRule[0][1] = new cCardRule(true, gdxGame.settings.g101Agreed.g101KingPikCards);
			}
			
			cardPoints = new int[] {11, 4,3,2, 10, gdxGame.settings.g101Agreed.g101NinePoints, 8,7,6};
			
			InitCheckSuitListList();
			ConstructPlayerPack(false);
			
			autoSendGameMove = false;
			playerCanMoveUse = false;
						
		} catch (Exception e) {
			return false;
		}

		return true;
	}

	@Override
	void WriteGame(ObjectOutputStream file) throws IOException {
		
		super.WriteGame(file);
		
		WritePack(tablePack, file);

		file.writeUnshared(teemWin);
		file.writeUnshared(prevHand);
		file.writeUnshared(playerRoundOver);
		file.writeUnshared(lastNumTakeCards);
		file.writeUnshared(numPlayersInGame);
		file.writeUnshared(dropCard);
		file.writeUnshared(checkSuit);
		file.writeUnshared(needTakeCards);
		file.writeUnshared(currentSuit);
	}
	
	@Override
	void OnExit() {

	}
	
	@Override
	boolean InitGameIcons() {
		if (!super.InitGameIcons())
			return false;
		
		InitGameIconRules("101");
		
		return true;
	}
}
