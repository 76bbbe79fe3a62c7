/*
 * Runs the Deberc card game as a screen built on cBaseMultiplayerGameScreen, for two to four seats
 * or a 2x2 team game. It covers the deal, two bidding circles for trump, redeal requests, the
 * trump-seven swap, announcing sequence combinations, bella, trick play, round scoring with
 * carried-over bite points, saving and network resync. The base screen calls the overridden hooks:
 * GameUpdate drives whichever waiting-phase flag is set, TimerWaitMove runs deferred steps
 * (collecting a trick, the second deal, starting play), and OnGameMove reacts to each card played.
 * Each phase gets an int move code where 0 means no answer yet, negative declines and positive
 * accepts. The code comes from UI buttons through playerNetMove, from a computer player, or from a
 * network message. Seat 0 is the local human, and server seat numbers are rotated by myID so that
 * this holds.
 */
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
import com.raldavik.mkenin.agf.agreeds.DebercAgreed;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.cardPacks.cPlayerDebercCardPack;
import com.raldavik.mkenin.agf.cardPacks.cTablePack1000;
import com.raldavik.mkenin.agf.gamedev.cGameRectangle;
import com.raldavik.mkenin.agf.games.cDebercGame;
import com.raldavik.mkenin.agf.graph.GameSettingsCreator;
import com.raldavik.mkenin.agf.graph.GlyphObject;
import com.raldavik.mkenin.agf.graph.GraphObjectGroup;
import com.raldavik.mkenin.agf.graph.GraphObjectSprite;
import com.raldavik.mkenin.agf.graph.GraphObjectText;
import com.raldavik.mkenin.agf.graph.TextActor;
import com.raldavik.mkenin.agf.graph.cBaseBetList;
import com.raldavik.mkenin.agf.graph.cSimpleDialog;
import com.raldavik.mkenin.agf.players.cPlayerComputerDeberc;
import com.raldavik.mkenin.agf.players.cPlayerHuman;
import com.raldavik.mkenin.agf.screens.cBaseInternetScreen;
import com.raldavik.mkenin.agf.settings.cGameSettingsDeberc;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.agf.statistic.cStatistic;
import com.raldavik.mkenin.agf.statistic.cStatisticDeberc;
import com.raldavik.mkenin.netmsg.cSocketMessage;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;

public class cDebercScreen extends cBaseMultiplayerGameScreen {
	/**
	 * Number of tricks collected this round. OnGameMove treats one table card with this still at 0
	 * as the very first lead of the round, which is when combinations are revealed.
	 */
	int numDropTableCards;
	Vector2	roundResultGameOverPos;
	Vector2 sayPos;
	GlyphObject sayGlyph, trumpHintGlyph;
	/**
	 * Both arrays are indexed by DEBERC_COMB ordinal. combNumCards is left at 0 for NONE and
	 * NONE2, so ReconnectProcess rebuilds no cards for those types.
	 */
	int combPoints[], combNumCards[];
	String combNames[], bellaString;
	Vector2 ptsPos[], saySize, suitSize, winTorgPos;
	GlyphObject roundResultPointsByteGlyph[], roundResultPointsByteShtrafGlyph[], bellaText;
	GlyphObject roundBetSayPass[];
	Sprite listochek, trumpHintSuit[], firstBetSuit, secondBetSuits[];
	cSimpleDialog doezdDialog;
	cCardPack chSevenPack, seven4Pack, humanBestComb, bellaComb;
	cBaseBetList firstBetList, secondBetList, bellaList, objavaList, objavaAllList, changeSevenList;
	/**
	 * Indexed by local seat. DropTableCards adds each won trick here. An empty pile marks a seat's
	 * first won trick, which scores its combinations, and an empty pile at round end triggers the
	 * no-trick penalties in RoundOver and RoundOver2x2.
	 */
	public cCardPack playersWinPacks[];// здесь все его взятки
	/**
	 * Rebuilt from the current hands by FindCombinations. It is set to null when the second deal
	 * starts, so code that reads it between that point and the next FindCombinations must not run.
	 */
	public playerCombinations[] combinations;// комбинации каждого игрока
	String BT, fromString, powerStrings[], trumpStrings[], combStrings[];
	/**
	 * Rotation of each seat's combination label. Seats 0 and 1 use 0; seat 2 uses 270 with three
	 * players and 310 with four; seat 3 uses 270. NewGame and ReadSnapshot both fill it this way.
	 */
	float[] anglesComb;
	//  нужно перевернуть замененную карту (если >0 то указывает какой игрок поменял)
	int numPass, playerWinRound, needTurnChangedCard, lastSayComb, lastSayCombPlayer, humanCombSay;
	//-----------------------------------------------------------------------------
	// for ONLINE GAME
	public int checkedSuit;
	/**
	 * Для показа количества очков в Деберце
	 */
	/**
	 * Кол-во подряд биток
	 */
	/**
	 * Для хранения кол-ва взяток с нулём
	 */
	int canSayBellaSecondCard, currentBite, numZeroPoints[], numBites[], lastCombPlayer, lastCombKikerPower, lastCombKikerSuit;
	/**
	 * Together with the lastCombKiker and lastCombPlayer fields, this holds the combination that
	 * is currently winning. NONE means nobody has announced one yet.
	 */
	//  последняя вызванная комбинация для кнопки Объявить
	public DEBERC_COMB lastComb;
	/**
	 * Кол-во заработанных очков игроком за раунд
	 */
	public int[] roundPoints;// количество очков каждого игрока
	/**
	 * Per-seat points held back after a tied round. RoundOver adds the bidder's points here for
	 * every tied seat and pays the stored amount once exactly one of those seats has the top round
	 * score, then replaces the array with a fresh int[5].
	 */
	int[] playersWaitBitePts;
	/**
	 * Display strings for the round result. byteLongStr has the form "BT(n)" with n the current
	 * bite total, and byteShtrafStr is "-" followed by the configured penalty.
	 */
	String roundPointsStr[], byteLongStr, byteShtrafStr, fullPointsStr[];
	/**
	 * Seconds left to show the combination labels and the bella label. RenderGame subtracts the
	 * frame delta while each is positive.
	 */
	float showCombinationsStrings, showBellaString;
	/**
	 * Seat whose bella label is drawn. It indexes playerCenterPoint, so it must be a valid seat
	 * whenever showBellaString is positive.
	 */
	int lastBellaPlayer;
	/**
	 * Indexed by power index (0 ace, 1 king, 2 queen, 3 jack, 4 ten, 5 nine, 6 eight, 7 seven, the
	 * order of powerStrings). A lower value is stronger: the ten rates 1, so it beats the king at
	 * 2.
	 */
	private final int[] cardPowersRating = {0,2,3,4,1,5,6,7}; // для сортировки по мощности
	/**
	 * Trump order by power index: jack 0, nine 1, ace 2, ten 3, king 4, queen 5, eight 6, seven 7,
	 * with lower values stronger.
	 */
	private final int[] cardPowersRatingTrump = {2,4,5,0,3,1,6,7}; // для сортировки козырей
	/**
	 * Card points for a plain suit: ace 11, ten 10, king 4, queen 3, jack 2, the rest 0, so each
	 * plain suit is worth 30.
	 */
	private final int[] cardPoints = {11, 4, 3, 2, 10, 0, 0, 0 };// с тузом
	/**
	 * Trump-suit points: jack 20 and nine 14 on top of the plain values, so the trump suit is
	 * worth 11+4+3+20+10+14 = 62.
	 */
	private final int[] cardPointsTrump = {11, 4, 3, 20, 10, 14, 0, 0 };// с тузом
	/**
	 * Copied from the agreed settings at NewGame and at the end of bidding. When it is set and the
	 * human is the dealer, the second-round list offers only the play button and no pass.
	 */
	public boolean obyazGame;
	/**
	 * Indexed [seat][suit]. OnGameMove sets an entry when a seat fails to follow the led suit, and
	 * NewRound clears the whole table.
	 */
	public boolean[][] playerNoHaveSuit;
	// не нашли козырь
	boolean showCurrentPoints, notFindTrump, waitChangeSeven, needAddCards, waitSayCombinations
			, waitSayAllCombinations, needStartGameRound;
	/**
	 * playerFindSeven is set once the human's hand holds the trump seven and gates the
	 * change-seven prompt. roundBite records that the bidder's points went to another seat this
	 * round, which changes the result display.
	 */
	boolean playerFindSeven, waitPlayerRedeal, showAllCombinations, waitSayBella, roundBite;
	/**
	 * waitScoreBella is the seat whose 20 bella points wait for the next collected trick, or -1 if
	 * none. roundTorg per seat is -1 after a pass, 1 for the bidding winner and 0 if the seat has
	 * not spoken.
	 */
	int waitScoreBella, lastPlayerHand, roundTorg[];
	/**
	 * Set when two opposing announcements tie and gameDebercEquallCombsPosled is on.
	 * DropTableCards then scores combinations on the last trick instead of the first one a seat
	 * wins.
	 */
	boolean waitPosled;
	Vector2[] suitPos;
	Texture suitsTexture;
	/**
	 * Maps the three second-round suit slots to real suit numbers, skipping the face card's suit;
	 * filled by InitBetRounds and InitSecondBetRoundList.
	 */
	int[] suits = new int[3];
	TextureRegion[] suitsTR, suitsSmallTR;
	cGameRectangle[] suitRect;

	/**
	 * Each ordinal plus 2 gives the card count used in TurnCombinationsCards: TERC 3, BERC 4,
	 * NONE2 5, HUNDRED 6, DEBERC 7. Reordering or removing a constant changes those counts.
	 */
	// 3 cards
	// 4 cards
	public enum DEBERC_COMB implements Serializable {
		/**
		 * Also used to mark a combination the player declined in WaitSayAllCombinations, which
		 * leaves it worth 0 points and skipped when cards are revealed.
		 */
		NONE,
		TERC,
		BERC,
		/**
		 * Keeps HUNDRED at ordinal 4 so ordinal plus 2 gives its six cards. Its name is empty, its
		 * points are 0, and none of the Find methods creates it.
		 */
		NONE2,
		HUNDRED,
		DEBERC
	}
	/**
	 * One announced sequence. Its cards are stored in ascending power index, so cards[0] is the
	 * highest-ranking card and is used as the kicker when comparing combinations.
	 */
	public static class oneCombination{
		// NONE, TERC, ..., HUNDRED, DEBERC
		public DEBERC_COMB type;
		/**
		 * Seven slots hold the largest combination, DEBERC, at ordinal 5 plus 2.
		 */
		// card color, power
		public cCard cards[] = new cCard[7];
	}
	
	/**
	 * Sets the per-game defaults that do not depend on layout: combination tables indexed by enum
	 * ordinal, localized labels, and sentinel -1 values for every seat field that means no seat
	 * yet.
	 */
	public cDebercScreen(GdxGame game) {
		super(game, "deberc", (byte) 2);
		numDropTableCards = 0;
		lastCombPlayer = -1;
		lastCombKikerPower = -1;
		lastCombKikerSuit = -1;
		lastComb = DEBERC_COMB.NONE;
		roundPointsStr = new String[4];
		byteLongStr = "";
		byteShtrafStr = "-";
		fullPointsStr = new String[4];
		playerWinRound = -1;
		checkedSuit = -1;
		needTurnChangedCard = -1;
		lastSayComb = -1;
		lastSayCombPlayer = -1;
		humanCombSay = -1;
		canSayBellaSecondCard = -1;

		showCombinationsStrings = 0;
		showBellaString = 0;
		lastBellaPlayer = -1;
		showCurrentPoints = true;
		obyazGame = false;
		notFindTrump = false;
		waitChangeSeven = false;
		needAddCards = false;
		waitSayCombinations = false;
		waitSayAllCombinations = false;
		needStartGameRound = false;
		playerFindSeven = false;
		waitPlayerRedeal = false;
		showAllCombinations = false;
		waitSayBella = false;
		roundBite = false;
		waitScoreBella = -1;
		lastPlayerHand = -1;
		roundTorg = new int[5];
		waitPosled = false;
		bellaText = null;
		autoSendGameMove = false;
		// Card count per ordinal, used when ReconnectProcess rebuilds combinations from their best
		// card.
		combNumCards = new int[6];// количество карт в каждой комбинации
		combNumCards[1] = 3;
		combNumCards[2] = 4;
		combNumCards[4] = 6;
		combNumCards[5] = 7;
		combNames = new String[6];
		combNames[0] = "";
		combNames[1] = "Терц";
		combNames[2] = "Берц";
		combNames[3] = "";
		combNames[4] = "Сотня";
		combNames[5] = "Деберц";
		combPoints = new int[6];
		combPoints[0] = 0;
		combPoints[1] = 20;
		combPoints[2] = 50;
		combPoints[3] = 0;
		combPoints[4] = 100;
		combPoints[5] = 1002;
		bellaString = "Бэлла";
		ptsPos = new Vector2[4];
		BT = "BT";
		fromString = "от";
		// Indexed by power index. This order is the power-to-rank mapping that the rating and
		// points tables above rely on.
		powerStrings = new String[]{"туза", "короля", "дамы", "валета", "десятки", "девятки", "восьмерки", "семерки"};
		trumpStrings = new String[]{"козырного", "козырного", "козырной", "козырного", "козырной", "козырной",
				"козырной", "козырной"};
		for (int i = 0; i < 4; i++)
			ptsPos[i] = new Vector2(0, 0);
		// английская локализация
		if (game.settings.language == 2){
			bellaString = "Bella";
			fromString = "from";
			combNames = new String[6];
			combNames[0] = "";
			combNames[1] = "Terc";
			combNames[2] = "Berc";
			combNames[3] = "";
			combNames[4] = "Hundred";
			combNames[5] = "Deberc";
			String[] ps = {"ace", "king", "queen", "jack", "10", "9", "8", "7"};
			String[] ts = {"trump", "trump", "trump", "trump", "trump", "trump", "trump", "trump"};
			powerStrings = ps;
			trumpStrings = ts;
		}
		CanShowBigList();
		ShowList();
	}

	/**
	 * Indexes combNames by ordinal, so NONE and NONE2 both give an empty string.
	 */
	String GetCombName(DEBERC_COMB _type){
		return combNames[_type.ordinal()];
	}

	/**
	 * Rotates a server seat number so this client becomes seat 0. Example with four players and
	 * myID 2: server seat 1 gives 1-2+4 = 3, server seat 2 gives 0.
	 */
	int ChangeUseMyID(int num){// пересчитывает при переподключении номер игрока, переданный с сервера
		int res = num - myID;
		if (res < 0)
			res += players.length;
		return res;
	}

	/**
	 * Rebuilds the full game from a server reconnect message. It first resets every round field as
	 * NewRound does, then copies server values, rotating each seat number by myID, and finally
	 * recreates the deck, table, hands and combinations from card codes.
	 */
	void ReconnectProcess(cSocketMessage.cReconnectDebercMessage m){
		CreateAllCards();
		CreateMainPack();

		// Each entry encodes a card as suit*NUM_CARD + power. With NUM_CARD 8, code 13 gives suit
		// 1 and power 5.
		for (int i = 0, sn, sc; i < 32; i++){
			sn = m.cards[i] / NUM_CARD;
			sc = m.cards[i] - sn * NUM_CARD;
			mainPack.cards[i].Set(allCardsSprites[sn][sc], sn, sc);
		}

		playerCanMoveUse = false;
		CanShowBigList();
		ShowList();
		showFullGameList = false;

		gameWinPoints = gdxGame.settings.debercAgreed.gameDebercWinPts;
		numBites = new int[NUM_PLAYERS];
		numZeroPoints = new int[NUM_PLAYERS];
		currentBite = 0;

		autoSendGameMove = false;
		LoadRoundResultList();
		LoadBigList();

		NewRoundSetPlayerDeal();
		nextCardCardTime = 2f;
		sendReady = false;
		notFindTrump = false;
		numDropTableCards = 0;
		showCurrentPoints = true;
		showFullGameList = false;
		waitPosled = false;
		trumpSuit = -1;
		playerWinTorg = -1;
		playerWinRound = -1;
		checkedSuit = -1;
		roundPoints = new int[NUM_PLAYERS];
		combinations = new playerCombinations[NUM_PLAYERS];
		playerNoHaveSuit = new boolean[NUM_PLAYERS][4];

		lastCombPlayer = -1;
		lastCombKikerPower = -1;
		lastCombKikerSuit = -1;
		lastComb = DEBERC_COMB.NONE;

		combStrings = new String[NUM_PLAYERS];
		numPass = 0;
		roundTorg = new int[NUM_PLAYERS];
		winTorgPos = null;
		needTurnChangedCard = -1;
		humanCombSay = -1;
		waitScoreBella = -1;
		canSayBellaSecondCard = -1;

		lastBellaPlayer = -1;
		showBellaString = 0;
		for (int i = 0; i < NUM_PLAYERS; i++) playersWinPacks[i].Reset();
		calcOnEndDeal = true;
		waitChangeSeven = false;
		needAddCards = false;
		waitSayCombinations = false;
		playerFindSeven = false;
		waitPlayerRedeal = false;
		waitSayAllCombinations = false;
		needStartGameRound = false;
		needDropTableCards = false;
		showAllCombinations = false;
		waitSayBella = false;
		renderSword = true;
		roundBite = false;
		waitNewRound = false;

		// myID must be set before the ChangeUseMyID calls below, because every seat rotation
		// depends on it.
		myID = m.id;
		showNames = true;
		ShowList();

		numBites = new int[m.numBites.length];
		currentBite = m.currentBite;

		playersWaitBitePts = new int[m.playersWaitBitePts.length];

		playerDeal = ChangeUseMyID(m.playerDeal);
		playerHand = ChangeUseMyID(m.playerHand);
		lastPlayerHand = ChangeUseMyID(m.lastPlayerHand);
		if (m.playerWinRound >= 0) playerWinRound = ChangeUseMyID(m.playerWinRound);
		else playerWinRound = -1;
		if (m.playerWinTorg >= 0) playerWinTorg = ChangeUseMyID(m.playerWinTorg);
		else playerWinTorg = -1;
		int changeSevenPlayer = -1;
		if (m.changeSevenPlayer >= 0) changeSevenPlayer = ChangeUseMyID(m.changeSevenPlayer);
		waitScoreBella = -1;
		if (m.waitScoreBella >= 0) waitScoreBella = ChangeUseMyID(m.waitScoreBella);
		numDropTableCards = m.numDropTableCards;

		points = new int[m.points.length];

		roundPoints = new int[m.roundPoints.length];
		prevPoints = new int[m.prevPoints.length];

		if (m.roundFirstMove >= 0)
			roundFirstMove = ChangeUseMyID(m.roundFirstMove);
		else roundFirstMove = -1;

		needRedeal = m.lastRedeal;
		waitPlayerRedeal = m.waitPlayerRedeal;
		firstBetRound = m.firstBetRound;
		secondBetRound = m.secondBetRound;
		waitChangeSeven = m.waitChangeSeven;
		waitSayCombinations = m.waitSayCombinations;
		obyazGame = m.obyazGame;
		waitSayAllCombinations = m.waitSayAllCombinations;
		startGameRound = m.needStartGameRound;
		waitPosled = m.waitPosled;

		startMariage = m.startMariage;
		numPass = m.numPass;
		checkedSuit = m.checkedSuit;
		trumpSuit = m.trumpSuit;

		if (m.lastCombPlayer >= 0) lastCombPlayer = ChangeUseMyID(m.lastCombPlayer);
		else lastCombPlayer = -1;

		lastCombKikerPower = m.lastCombKikerPower;
		lastCombKikerSuit = m.lastCombKikerSuit;

		lastSayComb = m.lastSayComb;


		// Walks server seats starting at myID and wrapping, so local seat i receives server seat
		// (myID+i) mod n. For collected tricks only emptiness is restored: one card (suit 0, power
		// 0) is added when the server count is positive.
		int myid = myID;
		for (int i = 0; i < players.length; i++){
			playersNames[i] = m.names[myid];
			numBites[i] = m.numBites[myid];
			playersWaitBitePts[i] = m.playersWaitBitePts[myid];
			points[i] = m.points[myid];
			roundPoints[i] = m.roundPoints[myid];
			prevPoints[i] = m.prevPoints[myid];
			if (m.numPlayersWinPacks[myid] > 0)
				playersWinPacks[i].AddCard(new cCard(allCardsSprites[0][0], 0, 0));
			myid++;
			if (myid >= players.length) myid = 0;
		}
		tablePack.Reset();

		// The next player to move has not played yet, so the first table card belongs to seat
		// playerHand minus the card count, wrapped. Example with four players, playerHand 1 and
		// two table cards: the cards belong to seats 3 and 0. Each card is turned to its owner's
		// pack angle.
		int nCard = 0;
		if (m.tablePack.length > 0) {
			int nextPlayer = playerHand - m.tablePack.length;
			if (nextPlayer < 0) nextPlayer += NUM_PLAYERS;
			for (int i = 0; i < m.tablePack.length; i++) {
				cCard card = mainPack.TakeLastCard();
				card.Set(allCardsSprites[m.tablePack[i].suit][m.tablePack[i].power], m.tablePack[i].suit,
						m.tablePack[i].power);
				card.setRotation((players[nextPlayer].pack.endAngle + players[nextPlayer].pack.startAngle) / 2f);
				((cTablePack1000) tablePack).AddCard(card, nextPlayer, true);
				card.turned = false;
				nextPlayer++;
				if (nextPlayer >= NUM_PLAYERS)
					nextPlayer = 0;
				nCard++;
			}
		}
		// The human's cards (i == 0) are face up and the other hands face down. Every card placed
		// on the table or in a hand is counted in nCard.
		myid = myID;
		for (int i = 0; i < m.handCards.length; i++) {
			players[i].pack.Reset();
			for (int j = 0; j < m.handCards[myid].cards.length; j++) {
				cCard card = mainPack.TakeLastCard();
				card.Set(allCardsSprites[m.handCards[myid].cards[j].suit][m.handCards[myid].cards[j].power],
						m.handCards[myid].cards[j].suit, m.handCards[myid].cards[j].power);
				card.turned = (i != 0);
				players[i].pack.AddCard(card);
				nCard++;
			}
			players[i].pack.CreateCardsPositions(0, true);
			myid++;
			if (myid >= players.length) myid = 0;
		}
		// Cards dealt but not placed on the table or in a hand are discarded from the deck top, so
		// the deck keeps the server's size.
		m.numCardsDeal -= nCard;
		for (int i = 0; i < m.numCardsDeal; i++) { // просто выкидываем, на сервере при перетусовке они попали в эту кучку
			mainPack.TakeLastCard();
		}
		// The remaining deck shows its first card as the face card. If someone swapped the seven,
		// that card becomes the trump seven (power 7). Once more than six cards per seat were
		// dealt, the deck's last card is also shown face up.
		if (mainPack.numCards > 0){
			mainPack.rotateFirstCard = true;
			mainPack.turnFirstCard = true;
			mainPack.ChangeCard(mainPack.cards[0]);
			if (changeSevenPlayer >= 0)
				mainPack.cards[0].Set(allCardsSprites[trumpSuit][7], trumpSuit,
						7);
			if (nCard > NUM_PLAYERS * 6)
				mainPack.GetLastCard().turned = false;
		}
		// Combination cards are regenerated as consecutive powers in the best card's suit.
		// Example: a TERC whose best card has power 2 gets powers 2, 3 and 4.
		combinations = new playerCombinations[NUM_PLAYERS];
		myid = myID;
		for (int i = 0; i < combinations.length; i++) {
			combinations[i] = new playerCombinations();
			combinations[i].num = m.combinations[myid].num;
			combinations[i].bestComb = m.combinations[myid].bestComb;
			combinations[i].nLastCard = m.combinations[myid].nLastCard;
			if (combinations[i].num > 0) {
				combinations[i].comb = new oneCombination[combinations[i].num];
				for (int j = 0; j < combinations[i].num; j++) {
					combinations[i].comb[j] = new oneCombination();
					combinations[i].comb[j].type = DEBERC_COMB.values()[m.combinations[myid].comb[j].type];
					if (combinations[i].comb[j].type != cDebercScreen.DEBERC_COMB.NONE) {
						int nk = combNumCards[m.combinations[myid].comb[j].type];
						for (int k = 0, cs, cp; k < nk; k++) {
							cs = m.combinations[myid].comb[j].bestCard.suit;
							cp = m.combinations[myid].comb[j].bestCard.power + k;
							combinations[i].comb[j].cards[k] = new cCard(allCardsSprites[cs][cp], cs, cp);
						}
					}
				}
			}
			myid++;
			if (myid >= players.length) myid = 0;
		}
		// The change-seven preview holds the trump seven and a copy of the current face card, both
		// face up.
		chSevenPack.Reset();
		chSevenPack.AddCard(new cCard(allCardsSprites[trumpSuit][7], trumpSuit, 7));
		chSevenPack.AddCard(new cCard(mainPack.cards[0]));
		chSevenPack.cards[0].turned = false;
		chSevenPack.cards[1].turned = false;
		chSevenPack.CreateCardsPositions(0, true);

		// sortSuits 0 means automatic sorting with trump; any other value keeps the user's order.
		if (((cGameSettingsDeberc)gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.DEBERC)).sortSuits == 0) {
			playerPack.SetSuitTrump(trumpSuit);
			playerPack.SortPack();
		} else
			playerPack.needSort = false;
		playerPack.CreateCardsPositions();
		ConstructPlayerPack(false);

		// A full table means the trick was complete when the connection dropped, so it is
		// collected on the next timer step.
		if (tablePack.numCards == NUM_PLAYERS)
			needDropTableCards = true;

		InitAgreed();
		// In a team game the totals and bite counts are folded into seats 0 and 1 and the partner
		// seats are zeroed, matching what RoundOver2x2 and CheckWinner2x2 read.
		if (g2x2){
			points[0] += points[2];
			points[1] += points[3];
			points[2] = 0;
			points[3] = 0;
			numBites[0] += numBites[2];
			numBites[1] += numBites[3];
			numBites[2] = 0;
			numBites[3] = 0;
		}

		// Empty hand and empty table mean the round had already ended. prevPoints is derived back
		// from the round points, the winner check is repeated and the result strings are refilled
		// before showing the round-over state. timeToRoundOver is set 15000 ms in the past.
		if (playerPack.numCards == 0 && tablePack.numCards == 0) {
			if (g2x2){
				for (int i = 0; i < 2; i++)
					prevPoints[i] = points[i] - roundPoints[i];
				if(playerWinTorg==2)playerWinTorg=0;else
				if(playerWinTorg==3)playerWinTorg=1;
				CheckWinner2x2();
				for (int i = 0; i < 2; i++){
					currentRoundPointsNum[i] = points[i] - prevPoints[i] + points[i + 2] - prevPoints[i + 2];
					currentRoundPointsStr[i] = "" + currentRoundPointsNum[i];
					roundPointsStr[i] = "(" + roundPoints[i] + ")";
					fullPointsStr[i] = String.valueOf(points[i] + points[i + 2]);
				}
				byteLongStr = "BT(" + currentBite + ")";
			}
			else {
				for (int i = 0; i < NUM_PLAYERS; i++)
					prevPoints[i] = points[i] - roundPoints[i];
				CheckWinner();
				for (int i = 0; i < NUM_PLAYERS; i++){
					currentRoundPointsNum[i] = points[i] - prevPoints[i];
					currentRoundPointsStr[i] = "" + currentRoundPointsNum[i];
					roundPointsStr[i] = "(" + roundPoints[i] + ")";
					fullPointsStr[i] = String.valueOf(points[i]);
				}
				byteLongStr = "BT(" + currentBite + ")";
			}
			SetRoundOver();// покажем, что партия закончена
			timeToRoundOver = System.currentTimeMillis() - 15000l;
			sendReady = false;
		}
		stopSendMessages = false;

		// If the human is to move, the saved move timer is resumed; when none was saved a new one
		// starts with timeToAutoMove 3.
		if (playerHand == 0) {
			timeStartMove = timeStartMoveSave;
			if (timeStartMove == 0l) {
				timeStartMove = System.currentTimeMillis();
				timeToAutoMove = 3;
			}
		}

		lastMessageID = -1;
		gameRoundStarted = true;
	}

    /**
     * Chooses a move for the human with a temporary computer player at mindLevel 2. The phase is
     * picked in a fixed order and that phase's list is hidden first. It returns playerNetMove
     * unchanged when an answer already exists or it is not the human's turn, and 0 when no phase
     * applies.
     */
    @Override
    int AutoMove() {

        int result;

        if (playerNetMove != 0 || playerHand != 0)
            return playerNetMove;

        cPlayerComputerDeberc player = new cPlayerComputerDeberc(playerPack, this);

        player.mindLevel = 2;

        if (waitSayBella) {
            bellaList.hide();
            result = player.SayBella();
        } else if (waitPlayerRedeal) {
            redealList.hide();
            result = player.CheckRedeal();
        } else if (waitChangeSeven) {
            changeSevenList.hide();
            result = player.ChangeSeven();
        } else if (firstBetRound) {
            firstBetList.hide();
            result = player.FirstBet();
        } else if (secondBetRound) {
            secondBetList.hide();
            result = player.SecondBet();
        } else if (startGameRound) {
            result = player.Attack();
            // IsMariageStart reads the last card on the table to decide whether the card just
            // chosen can open a bella.
            startMariage = IsMariageStart();
        } else if (waitSayCombinations) {
            objavaList.hide();
            result = player.SayCombination();
        } else if (waitSayAllCombinations) {
            objavaAllList.hide();
            result = player.SayCombination(humanCombSay);
        } else
            return 0;

        return result;
    }

    @Override
    void InitNumCardsOnSuit() {
        // Eight powers per suit, numbered 0 (ace) to 7 (seven), for a 32-card deck.
        NUM_CARD = 8;
    }

    @Override
    void InitNumPlayers() {
        // At most four seats are used. A configured player count above four selects the 2x2 team
        // game on those four seats.
        NUM_PLAYERS = Math.min(4, gdxGame.settings.debercAgreed.players);
        g2x2 = (gdxGame.settings.debercAgreed.players > 4);
    }

    @Override
    void InitDealCards() {
        // The first deal gives six cards per seat in batches of three. The needAddCards step in
        // TimerWaitMove raises both values for the second deal.
        NUM_CARDS_ON_PLAYER = 6;
        DEAL_CARDS_QUEUE = 3;
    }

    @Override
    void InitSomePlayersValues() {
        playersWinPacks = new cCardPack[NUM_PLAYERS];
    }

    @Override
    void InitHumanPlayer() {

        playerPack = new cPlayerDebercCardPack(250, 0, GetScreenWidth() - 300, 0, this);

        players[0] = new cPlayerHuman(playerPack);

        playerPack.SetMaxDistances(CARD_WIDTH / 1.1f, 0.0f);
        iconPos[0] = new Vector2(playerPack.x - CARD_WIDTH * playerSizeMultipler / 2,
                playerPack.y + CARD_HEIGHT * playerSizeMultipler / 2 + playerPack.checkedLength / 1.2f);
        playerPack.SetAngle(50, -50);

        // Collected tricks move to a pack placed off the bottom of the screen.
        playersWinPacks[0] = new cCardPack(playerPack.x + 100, -300, playerPack.x + 100, -200);
    }

    void InitPlayers2() {

        players[1] = new cPlayerComputerDeberc(new cCardPack(900, GetScreenHeight(), 500, GetScreenHeight()), this);
        players[1].pack.SetAngle(60, -60);

        players[1].pack.SetMaxDistances(CARD_WIDTH / 2, 0);
        iconPos[1] = new Vector2(players[1].pack.maxX - CARD_WIDTH / 2 - CARD_WIDTH / 4, players[1].pack.y - CARD_HEIGHT / 1.6f);
        // Collected tricks for this seat go to a pack placed above the top edge of the screen.
        playersWinPacks[1] = new cCardPack(players[1].pack.x + 100, GetScreenHeight() + 300, players[1].pack.x + 100, GetScreenHeight() + 300);
    }

    void InitPlayers3() {

        InitPlayers2();

        players[2] = new cPlayerComputerDeberc(new cCardPack(GetScreenWidth() - CARD_HEIGHT / 4, 400, GetScreenWidth() - CARD_HEIGHT / 4, 650), this);
        players[2].pack.SetAngle(150, 30);
        players[2].pack.zeroAngle = 90;

        players[2].pack.SetMaxDistances(0, CARD_WIDTH / 2);
        iconPos[2] = new Vector2(players[2].pack.x - CARD_WIDTH / 2 - CARD_WIDTH / 2, players[2].pack.y);
        // Seat 2's collected tricks go to a pack past the right edge of the screen.
        playersWinPacks[2] = new cCardPack(GetScreenWidth() + 300, players[2].pack.y + 100, GetScreenWidth() + 200, players[2].pack.y + 100);
    }

    void InitPlayers4() {

        // With four seats the free pack is moved to y 1000.
        freePack.y = 1000;
        freePack.maxY = 1000;

        players[1] = new cPlayerComputerDeberc(new cCardPack(650, GetScreenHeight(), 450, GetScreenHeight()), this);
        players[1].pack.SetAngle(60, -60);

        players[1].pack.SetMaxDistances(CARD_WIDTH / 2, 0);
        iconPos[1] = new Vector2(players[1].pack.maxX - CARD_WIDTH / 2 - CARD_WIDTH / 4, players[1].pack.y - CARD_HEIGHT / 1.6f);
        playersWinPacks[1] = new cCardPack(players[1].pack.x + 100, GetScreenHeight() + 300, players[1].pack.x + 100, GetScreenHeight() + 300);

        players[2] = new cPlayerComputerDeberc(new cCardPack(GetScreenWidth() - CARD_HEIGHT * 1.3f, 700, GetScreenWidth() - CARD_HEIGHT * 1.3f - 70, 780), this);
        players[2].pack.SetAngle(175, 90);
        players[2].pack.zeroAngle = 125;

        players[2].pack.SetMaxDistances(0, CARD_WIDTH / 2);
        iconPos[2] = new Vector2(players[2].pack.x - CARD_WIDTH / 2 - CARD_WIDTH / 4, players[2].pack.y - CARD_HEIGHT / 2);
        playersWinPacks[2] = new cCardPack(GetScreenWidth() + 150, GetScreenHeight() + 150, GetScreenWidth() + 100, GetScreenHeight() + 100);

        players[3] = new cPlayerComputerDeberc(new cCardPack(GetScreenWidth() - CARD_HEIGHT / 4, 350, GetScreenWidth() - CARD_HEIGHT / 4, 500), this);
        players[3].pack.SetAngle(140, 40);
        players[3].pack.zeroAngle = 75;

        players[3].pack.SetMaxDistances(0, CARD_WIDTH / 2);
        iconPos[3] = new Vector2(players[3].pack.x - CARD_WIDTH / 2 - CARD_WIDTH / 2, players[3].pack.y - CARD_HEIGHT / 2 + 50);
        playersWinPacks[3] = new cCardPack(GetScreenWidth() + 300, players[3].pack.y + 100, GetScreenWidth() + 200, players[3].pack.y + 100);
    }

    @Override
    void InitComputerPlayers() {

        if (players.length == 2)
            InitPlayers2();

        if (players.length == 3)
            InitPlayers3();

        if (players.length == 4)
            InitPlayers4();

        for (int i = 1; i < players.length; i++)
            players[i].pack.SetCardSize(CARD_WIDTH * 0.9f, CARD_HEIGHT * 0.9f);
    }

    @Override
    void NewRoundSetPlayerDeal() {

        if (gdxGame.netClient == null && !lastRedeal || gdxGame.settings.internetGame && !lastRedeal) {

            if (playerDeal >= 0) {
                if (playerWinRound >= 0)
                    playerDeal = playerWinRound;
                else
                    playerDeal = NextPlayer(playerDeal);
            } else
                playerDeal = gdxGame.assets.rand.nextInt(players.length);
        }
    }

    @Override
    void NewRound() {

        NewRoundSetPlayerDeal();

        sendReady = false;
        notFindTrump = false;
        numDropTableCards = 0;

        showCurrentPoints = true;
        showFullGameList = false;
        waitPosled = false;
        if (!g2x2)
            currentBite = 0;

        mainPack.rotateFirstCard = false;
        mainPack.turnFirstCard = false;

        super.NewRound();

        for (int i = 0; i < NUM_PLAYERS; i++) {
            if (playerNames != null)
                playerNames[i].setText(playersNames[i]);

            players[i].pack.needSort = true;
        }

        // a user-defined suit order turns off automatic sorting of the human hand
        if (((cGameSettingsDeberc) (gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.DEBERC))).sortSuits > 0)
            playerPack.needSort = false;

        // Depends on the deck rebuilt by super.NewRound, because it reads the face card
        // mainPack.cards[0].
        InitChangeSevenPack();

        playerWinTorg = -1;

        InitPlayersNamesColors();

        trumpSuit = -1;
        playerWinRound = -1;

        checkedSuit = -1;
        roundPoints = new int[NUM_PLAYERS];
        combinations = new playerCombinations[NUM_PLAYERS];

        playerNoHaveSuit = new boolean[NUM_PLAYERS][4];

        lastCombPlayer = -1;
        lastCombKikerPower = -1;
        lastCombKikerSuit = -1;
        lastComb = DEBERC_COMB.NONE;

        combStrings = new String[NUM_PLAYERS];

        numPass = 0;

        roundTorg = new int[NUM_PLAYERS];

        winTorgPos = null;
        needTurnChangedCard = -1;
        humanCombSay = -1;
        waitScoreBella = -1;
        showBellaString = 0;
        canSayBellaSecondCard = -1;
        lastBellaPlayer = -1;

        for (int i = 0; i < NUM_PLAYERS; i++) {
            playersWinPacks[i].Reset();
        }

        calcOnEndDeal = true;
        waitChangeSeven = false;
        needAddCards = false;
        waitSayCombinations = false;
        playerFindSeven = false;
        waitPlayerRedeal = false;
        waitSayAllCombinations = false;
        needStartGameRound = false;
        needDropTableCards = false;
        showAllCombinations = false;
        waitSayBella = false;
        renderSword = true;
        roundBite = false;

        // Offline games save state at the start of every round.
        if (!onlineGame)
            writeFile();

        waitNewRound = false;
        // Rebuilds both bidding lists from the new face card.
        InitBetRounds();
    }

    @Override
    void NewGame() {

        playerCanMoveUse = false;
        showFullGameList = false;
        tryDoezd = false;

        anglesComb = new float[NUM_PLAYERS];
        if (NUM_PLAYERS == 3)
            anglesComb[2] = 270;
        else if (NUM_PLAYERS == 4) {
            anglesComb[2] = 310;
            anglesComb[3] = 270;
        }

        for (int i = 0; i < NUM_PLAYERS; i++)
            fullPointsStr[i] = "0";

        mainPack.rotateFirstCard = false;
        mainPack.turnFirstCard = false;

        // Sized 5 regardless of the seat count, the same size RoundOver uses when it resets the
        // array.
        playersWaitBitePts = new int[5];

        if (!onlineGame)
            gdxGame.settings.load();

        obyazGame = gdxGame.settings.debercAgreed.gameDebercObyaz;
        gameWinPoints = gdxGame.settings.debercAgreed.gameDebercWinPts;

        numBites = new int[NUM_PLAYERS];
        numZeroPoints = new int[NUM_PLAYERS];

        currentBite = 0;
        byteShtrafStr = "-" + gdxGame.settings.debercAgreed.gameDebercByteShtraf;

        autoSendGameMove = false;

        playerWinRound = -1;

        super.NewGame();

        InitAgreed();
    }

    @Override
    void OnEndDealCards() {

        super.OnEndDealCards();

        SetPlayerHand(NextPlayer(playerDeal));

        mainPack.rotateFirstCard = true;
        mainPack.turnFirstCard = true;

        if (mainPack.numCards > 0)
            mainPack.ChangeCard(mainPack.cards[0]);

        pauseTime = pauseTimeValue;

        if (!gdxGame.settings.debercAgreed.gameDeberc7redealBefore && !gdxGame.settings.debercAgreed.gameDeberc13redealBefore)
            firstBetRound = true;
        else {
            roundFirstMove = playerHand;
            waitPlayerRedeal = true;
        }

        // trumpSuit is -1 at this point, so only plain-suit combinations are found and the
        // trump-first searches are skipped.
        FindCombinations();

        if (!onlineGame)
            writeFile();
    }

    /**
     * Seat before id, wrapping seat 0 to NUM_PLAYERS - 1.
     */
    int PrevPlayer(int id) {

        int result = id - 1;
        if (result < 0)
            result = NUM_PLAYERS - 1;

        return result;
    }

    @Override
    void OnEndDealCardsAlternative() {
        FindCombinations();

        if (!onlineGame)
            writeFile();
    }

    /**
     * Lower is stronger. The trump table is used only when the card's suit equals trumpSuit.
     */
    public int GetCardRating(cCard card) {

        if (card.GetSuit() == trumpSuit)
            return cardPowersRatingTrump[card.GetPower()];
        else
            return cardPowersRating[card.GetPower()];
    }

    public int GetCardPoints(cCard card) {

        if (card.GetSuit() == trumpSuit)
            return cardPointsTrump[card.GetPower()];
        else
            return cardPoints[card.GetPower()];
    }

    /**
     * True when card beats card1. In the same suit the lower rating wins, and equal ratings do
     * not; across suits only a trump card wins. Example: trump jack (rating 0) against trump ace
     * (rating 2) gives true.
     */
    public boolean CardWin(cCard card, cCard card1) {

        if (card.GetSuit() == card1.GetSuit())
            return GetCardRating(card) >= GetCardRating(card1) ? false : true;
        else {
            if (card.GetSuit() == trumpSuit)
                return true;
            else
                return false;
        }
    }

    /**
     * Returns the table index of the card currently winning, starting from the led card at index
     * 0. It reads cards[0], so the table must not be empty.
     */
    public int GetTableWinCard() {

        int result = 0;
        cCard maxCard = tablePack.cards[0];

        for (int i = 1; i < tablePack.numCards; i++) {
            if (CardWin(tablePack.cards[i], maxCard)) {
                maxCard = tablePack.cards[i];
                result = i;
            }
        }

        return result;
    }

    /**
     * Legality of playing card from pack. Any card may lead. A player must follow the led suit if
     * possible, otherwise must trump if holding a trump. When trump is led or a trump is being
     * played over a winning trump and gameDebercKillTrump is on, a weaker trump is refused while
     * the hand holds one that beats the current top trump. In the team game, beating the partner's
     * winning card is never required.
     */
    public boolean CheckPlayerCard(cCardPack pack, cCard card) {

        if (tablePack.numCards == 0)
            return true;

        cCard tableCard = tablePack.cards[0];

        if (tableCard.GetSuit() == card.GetSuit()) {

            if (tableCard.GetSuit() == trumpSuit) {

                int winCard = GetTableWinCard();
                cCard maxCard = null;
                if (winCard >= 0 && winCard < tablePack.numCards)
                    maxCard = tablePack.cards[winCard];

                if (maxCard != null) {

                    // in a 2x2 game there is no need to beat the partner's winning card
                    if (g2x2) {
                        // The partner played two cards before the card being added, so its table
                        // index is numCards + 2 mod 4. With three cards down this is 1; with one
                        // card down it is 3, which cannot match the winning index yet.
                        int partnerCard = tablePack.numCards + 2;
                        if (partnerCard > 3)
                            partnerCard -= 4;

                        if (winCard == partnerCard)
                            return true;
                    }

                    // Example with trump led and the trump ace (rating 2) winning: playing the
                    // trump queen (rating 5) is refused while the hand holds the trump jack
                    // (rating 0).
                    if (gdxGame.settings.debercAgreed.gameDebercKillTrump && GetCardRating(card) > GetCardRating(maxCard)) {
                        for (int i = 0; i < pack.numCards; i++) {
                            if (pack.cards[i].GetSuit() == maxCard.GetSuit() && GetCardRating(pack.cards[i]) < GetCardRating(maxCard))
                                return false;
                        }
                    }
                }
            }

            return true;
        }

        // Reached only when card is off-suit; holding any card of the led suit makes it illegal.
        for (int i = 0; i < pack.numCards; i++) {
            if (pack.cards[i].GetSuit() == tableCard.GetSuit()) {
                return false;
            }
        }

        if (card.GetSuit() == trumpSuit) {

            int winCard = GetTableWinCard();
            cCard maxCard = null;
            if (winCard >= 0 && winCard < tablePack.numCards)
                maxCard = tablePack.cards[winCard];

            if (maxCard != null && maxCard.GetSuit() == trumpSuit) {

                // in a 2x2 game there is no need to beat the partner's winning card
                if (g2x2) {
                    int partnerCard = tablePack.numCards + 2;
                    if (partnerCard > 3)
                        partnerCard -= 4;

                    if (winCard == partnerCard)
                        return true;
                }

                if (gdxGame.settings.debercAgreed.gameDebercKillTrump && GetCardRating(card) > GetCardRating(maxCard)) {
                    for (int i = 0; i < pack.numCards; i++) {
                        if (pack.cards[i].GetSuit() == maxCard.GetSuit() && GetCardRating(pack.cards[i]) < GetCardRating(maxCard))
                            return false;
                    }
                }
            }

            return true;
        }

        // A plain off-suit card is legal only when the hand has no trump.
        for (int i = 0; i < pack.numCards; i++) {
            if (pack.cards[i].GetSuit() == trumpSuit) {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean CheckPlayerCard(cCard card) {
        return CheckPlayerCard(playerPack, card);
    }

    @Override
    void DrawTable() {
        DrawPack(tablePack, true);
    }

    @Override
    void InitPlayersNamesColors() {

        if (playerNames != null) {

            for (int i = 0; i < NUM_PLAYERS; i++) {
                if (playerNames[i] != null) {
                    if (playerWinTorg == i)
                        playerNames[i].setColor(0, 1, 0, 1);
                    else if (playerDeal == i && playerWinTorg < 0)
                        playerNames[i].setColor(1, 1, 0, 1);
                    else
                        playerNames[i].setColor(1, 1, 1, 1);
                }
            }
        }
    }

    String GetPointsStr(int player) {

        // Round points are shown only once card play has started.
        if (!startGameRound)
            return "";

        String result = " (" + String.valueOf(roundPoints[player]);

        result = result + ")";

        return result;
    }

    public int GetNumSuits(cCardPack pack, int suit) {

        int result = 0;

        for (int i = 0; i < pack.numCards; i++)
            if (pack.cards[i].GetSuit() == suit)
                result++;

        return result;
    }

    public int GetNumCards(cCardPack pack, int power) {

        int result = 0;

        for (int i = 0; i < pack.numCards; i++)
            if (pack.cards[i].GetPower() == power)
                result++;

        return result;
    }

    int GetCombPower(DEBERC_COMB comb, int suit, int power) {

        int result = comb.ordinal() * 100 + (10 - power) * 2;

        if (suit == trumpSuit && gdxGame.settings.debercAgreed.gameDebercTrumpCombWinner)
            result++;

        return result;
    }
	
	/**
	 * Compares player's best combination with the current leader held in lastComb and the kicker
	 * fields. It writes the announcement labels into combStrings and returns true when player
	 * becomes the leader or ties it under gameDebercEquallCombsPosled. On a win it clears the
	 * combinations of earlier announcers; on a loss it clears player's own.
	 */
	boolean TryWinCombination(int player)
	{
		if(combinations[player].num > 0)
		{
			oneCombination thisCombination = combinations[player].comb[combinations[player].bestComb];
			// The first announcement of the round leads by default.
			if(lastComb == DEBERC_COMB.NONE)
			{
				// First comb
				lastCombPlayer = player;
				lastCombKikerPower = thisCombination.cards[0].GetPower();
				lastCombKikerSuit = thisCombination.cards[0].GetSuit();
				lastComb = thisCombination.type;
				combStrings[player] = GetCombName(lastComb);
				waitPosled = false;
				return true;
			}
			int oldCombPower = GetCombPower(lastComb, lastCombKikerSuit, lastCombKikerPower);
			int newCombPower = GetCombPower(thisCombination.type, thisCombination.cards[0].GetSuit(), thisCombination.cards[0].GetPower());
			if(newCombPower > oldCombPower)
			{
				// leave only with the best comb
				if(lastComb == thisCombination.type)
				{
					combStrings[lastCombPlayer] = GetCombName(lastComb) + " " + fromString + " " + powerStrings[lastCombKikerPower];
					// "BYAY to 9" - even when with TRUMP!
					if(lastCombKikerPower > thisCombination.cards[0].GetPower())
						combStrings[player] = GetCombName(lastComb) + " " + fromString + " " + powerStrings[thisCombination.cards[0].GetPower()];
					else
					if(thisCombination.cards[0].GetSuit() == trumpSuit && gdxGame.settings.debercAgreed.gameDebercTrumpCombWinner)
						combStrings[player] = GetCombName(lastComb) + " " + fromString + " " + powerStrings[thisCombination.cards[0].GetPower()] + " " + trumpStrings[thisCombination.cards[0].GetPower()];
				}
				else
				{
					//TODO: slovesno
					combStrings[player] = GetCombName(thisCombination.type);
				}
				// Outside the team game, each seat from roundFirstMove up to but not including
				// player loses its combinations. whoLast caps the walk at NUM_PLAYERS steps.
				if(!g2x2)
				{
					int partner = -1;
					if(g2x2)
					{
						partner = player + 2;
						if(partner > 3)partner -= 4;
					}
					int whosTurn = roundFirstMove;
					int whoLast = 0;
					while(whoLast < NUM_PLAYERS && whosTurn != player)
					{
						if(whosTurn != partner)
							combinations[whosTurn].num = 0;
						whosTurn++;
						if(whosTurn >= NUM_PLAYERS)
							whosTurn = 0;
						whoLast++;
					}
				}
				lastCombPlayer = player;
				lastCombKikerPower = thisCombination.cards[0].GetPower();
				lastCombKikerSuit = thisCombination.cards[0].GetSuit();
				lastComb = thisCombination.type;
				waitPosled = false;
				return true;
			}
			else
			if(lastComb == thisCombination.type)
			{
				if(lastCombKikerPower < thisCombination.cards[0].GetPower())
				{
					combStrings[lastCombPlayer] = GetCombName(lastComb) + " " + fromString + " " + powerStrings[lastCombKikerPower];
				}
				else
				if(lastCombKikerSuit == trumpSuit && gdxGame.settings.debercAgreed.gameDebercTrumpCombWinner)
				{
					combStrings[lastCombPlayer] = GetCombName(lastComb) + " " + fromString + " " + powerStrings[lastCombKikerPower] + " " + trumpStrings[lastCombKikerPower];
				}
				combStrings[player] = GetCombName(thisCombination.type);
				
				if(newCombPower == oldCombPower)
				{
					int partner = -1;
					if(g2x2)
					{
						partner = player + 2;
						if(partner > 3)partner -= 4;
					}
					if(lastCombPlayer != partner &&
					   gdxGame.settings.debercAgreed.gameDebercEquallCombsPosled)
					{
						combStrings[lastCombPlayer] = GetCombName(lastComb) + " " + fromString + " " + powerStrings[lastCombKikerPower];
						combStrings[player] = GetCombName(lastComb) + " " + fromString + " " + powerStrings[lastCombKikerPower];
						if(gdxGame.settings.debercAgreed.gameDebercEquallCombsPosled)
						{
							waitPosled = true;
						}
						return true;
					}
				}
			}
			
		}
		// A losing announcement loses its combinations outside the team game. The check against
		// lastCombPlayer skips the case with no leader yet.
		if(!g2x2)
		{
			int partner = -1;
			if(g2x2)
			{
				partner = player + 2;
				if(partner > 3)partner -= 4;
			}
			if(lastCombPlayer != partner)
				combinations[player].num = 0;
		}
		return false;
	}
	
	@Override
	public void SetDefaults() 
	{
		super.SetDefaults();
		
		chaSpriteY = 140;
		mainPack.y += 90;
		mainPack.maxY += 90;
		
		saySize = new Vector2(230, 100);
		sayPos = new Vector2(GetScreenWidth() - saySize.x / 1.9f, 200);

		roundResultGameOverPos = new Vector2(centerPos.x, centerPos.y + GetScreenHeight()/4);

		timePos = new Vector2(GetScreenWidth() - 220, 40);

		tableCardSize = new Vector2(CARD_WIDTH * 1.1f,CARD_HEIGHT * 1.1f);
		
		tablePack = new cTablePack1000(GetScreenHalfWidth() - 150, GetScreenHalfHeight() - 50, GetScreenHalfWidth() + 50, GetScreenHalfHeight() + 50);
		tablePack.SetCardSize(tableCardSize);
		prevTablePack = new cTablePack1000(GetScreenHalfWidth() - 50, GetScreenHalfHeight() + 50, GetScreenHalfWidth() + 20, GetScreenHalfHeight() + 100);
		prevTablePack.SetCardSize(CARD_WIDTH * .8f, CARD_HEIGHT * .8f);
		
		humanBestComb = new cCardPack(betListPos.x - 150, betListPos.y + 20, betListPos.x + 150, betListPos.y + 20);
		bellaComb = new cCardPack(betListPos.x - 80, betListPos.y + 20, betListPos.x + 80, betListPos.y + 20);
		chSevenPack = new cCardPack(betListPos.x - 150, betListPos.y + 20, betListPos.x + 150, betListPos.y + 20);
		seven4Pack = new cCardPack(betListPos.x - 150, betListPos.y + 20, betListPos.x + 150, betListPos.y + 20);
		
		// Scale divisor equal to globalCardMultipler + 0.1. Example: multiplier 1.0 gives 1.1, so
		// preview cards are drawn at 1/1.1 of the card size.
		float suM = gdxGame.settings.globalCardMultipler - 1 + 1.1f;

		humanBestComb.SetCardSize(CARD_WIDTH / suM, CARD_HEIGHT / suM);
		humanBestComb.SetMaxDistances(CARD_WIDTH, 0);

		bellaComb.SetCardSize(CARD_WIDTH / suM, CARD_HEIGHT / suM);
		
		chSevenPack.SetCardSize(CARD_WIDTH / suM, CARD_HEIGHT / suM);
		seven4Pack.SetCardSize(CARD_WIDTH / suM, CARD_HEIGHT / suM);
		
		if(((cGameSettingsDeberc)gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.DEBERC)).sortSuits > 0)
		{
			playerPack.needSort = false;
		}
		// Positions for the suit trump selection
		InitPositionsDeberc();
		
	}
	
	void InitPositionsDeberc()
	{
		suitPos = new Vector2[3];
		suitRect = new cGameRectangle[3];
		suitSize = new Vector2(130, 130);
		
		for(int i = 0; i < 3; i++)
		{
			suitPos[i] = new Vector2(betListPos.x - 180 + i * 180, betListPos.y + 15 - i * 5);
			suitRect[i] = new cGameRectangle(suitPos[i], suitSize);
		}
	}
	
	void FindCombinations()
	{
		combinations = new playerCombinations[NUM_PLAYERS];
		for(int i = 0; i < NUM_PLAYERS; i++)
		{
			combinations[i] = new playerCombinations();
		}
		
		for(int i = 0; i < NUM_PLAYERS; i++)
			FindCombinations(i);
		
		// Copy comb to humanBests
		if(combinations[0].num > 0)
		{
			humanBestComb.Reset();
			int n = combinations[0].comb[combinations[0].bestComb].type.ordinal() + 2;
			for(int i = 0; i < n; i++)
			{
				humanBestComb.AddCard(combinations[0].comb[combinations[0].bestComb].cards[i]);
				combinations[0].comb[combinations[0].bestComb].cards[i].turned = false;
			}
			humanBestComb.CreateCardsPositions(0, true);
		}
	}
	
    public void bubbleSort(cCard[] num, int n) 
    {
        for (int i = n - 1; i > 0; i--) 
        {
            for (int j = 0; j < i; j++) 
            {
            	if(num[j].GetPower() > num[j+1].GetPower())
            	{
            		cCard tmp = num[j];
            		num[j] = num[j+1];
            		num[j+1] = tmp;
            	}
            }
        }
    }
    
	// Ищем комбинации. Берем отсортированные масти по достоинству,
	// в каждой масти берем карты(в том же порядке), сперва считая комбинации только с козырем, потом все
	// Если вдруг нашли сотку, то и тернов и берков в ней нет, поэтому начинаем считать следующую комбинацию
	// со следующей масти
	void FindCombinations(int player)
	{
		// Combinations are searched in new per-suit copies of the hand, so the hand itself is not
		// changed. The order is DEBERC, then HUNDRED, BERC and TERC, each trying the trump suit
		// before the others, so a card already used by a larger or trump sequence is not reused.
		cCardPack pack = players[player].pack;

		// Create 4 cardpacks, one for every suit
		cCardPack[] suitPacks = new cCardPack[4];
		for(int i = 0; i < 4; i++)
		{
			// No drawings
			suitPacks[i] = new cCardPack(0,0,0,0);
		}
		
		// Take every card from this player
		for(int i = 0; i < pack.numCards; i++)
		{
			cCard card = pack.cards[i];
			// A card with a suit outside 0..3 stops the whole search for this seat, leaving it
			// with whatever was found so far, which is nothing yet.
			if(card.GetSuit() < 0 || card.GetSuit() > 3)
				return;
			// put in this mast
			suitPacks[card.GetSuit()].AddCard(new cCard(allCardsSprites[card.GetSuit()][card.GetPower()], card.GetSuit(), card.GetPower()));
		}
		
		// sort packs
		for(int i = 0; i < 4; i++)
	        bubbleSort(suitPacks[i].cards, suitPacks[i].numCards);
		
		// DEBERC
		if(gdxGame.settings.debercAgreed.gameDebercCombDeberc)
		{
			// A DEBERC needs seven of the eight cards of a suit and only counts in trump. Failures
			// are logged instead of breaking the deal.
			try
			{
			// 7 cards in a row WITH TRUMP SUIT
			if(trumpSuit >= 0 && trumpSuit < 4)
				FindDeberc(suitPacks[trumpSuit], player);
			}
			catch(Exception e)
			{
				gdxGame.LogException(e);
			}
		}
		
		// 100
		if(gdxGame.settings.debercAgreed.gameDebercComb100)
		{
			// The trump suit is searched first, so on an equal kicker the trump hundred is
			// recorded first.
			if(trumpSuit >= 0 && trumpSuit < 4)
				FindHundred(suitPacks[trumpSuit], player);

			for(int i = 0; i < 4; i++)
			{
				if(i != trumpSuit)
					FindHundred(suitPacks[i], player);
			}
		}

		// berc
		if(trumpSuit >= 0 && trumpSuit < 4)
			FindBerc(suitPacks[trumpSuit], player);	// with TRUMP suit
		
		for(int i = 0; i < 4; i++)
		{
			if(i != trumpSuit)
				FindBerc(suitPacks[i], player);	// with another suits
		}
		
		// terc
		if(trumpSuit >= 0 && trumpSuit < 4)
			FindTerc(suitPacks[trumpSuit], player);	// with TRUMP suit
		
		for(int i = 0; i < 4; i++)
		{
			if(i != trumpSuit)
				FindTerc(suitPacks[i], player);	// with another suits
		}
		
	}
	
	void FindDeberc(cCardPack pack, int player)
	{
		if(pack.numCards < 7)
			return;
		int currComb = 0;
		for(int i = 1; i < pack.numCards; i++)
		{
			// Подряд?
			if(pack.cards[i].GetPower() - pack.cards[i-1].GetPower() == 1)
			{
				currComb++;
				if(currComb == 6)	// find 7 - took exept bits
				{
					// Got fucking 7
					cCard kiker = pack.cards[i-6];

					// Rule for the seat's best combination: take the new one when its kicker ranks
					// higher (lower power index), or on an equal kicker when it is trump;
					// otherwise the earlier one stays.
					int oldBest = combinations[player].bestComb;					
					
					if(combinations[player].num == 0)
						combinations[player].bestComb = 0;
					else
					{
						cCard oldKiker = combinations[player].comb[combinations[player].bestComb].cards[0];
						// Old is newer, so if ==, we need NOT to change
						if(kiker.GetPower() < oldKiker.GetPower())
							combinations[player].bestComb = combinations[player].num;
						else
							if(kiker.GetPower() == oldKiker.GetPower() && kiker.GetSuit() == trumpSuit)
								combinations[player].bestComb = combinations[player].num;
					}
					combinations[player].NewComb(DEBERC_COMB.DEBERC);
					
					for(int j = i - 6; j <= i; j++)
					{
						cCard c = pack.cards[j];
						combinations[player].AddCard(c);
					}
					
					// New combination?
					if(oldBest != combinations[player].bestComb && player == 0)
					{
						humanBestComb.Reset();
						for(int j = 0; j < 7; j++)
						{
							cCard c = pack.TakeCard(i-j);
							c.turned = false;
							humanBestComb.AddCard(c);
							humanBestComb.CreateCardsPositions(0, true);
						}
					}
					else
					{
						// chto-to nashel, no takogo same, ili ne nashel
						for(int j = 0; j < 7; j++)
						{
							pack.TakeCard(i-6);
						}
					}
					return;
				}
			}
			else
			{
				// A run must fit in the cards from i onward. Example with eight cards: a break at
				// i = 2 leaves 6 < 7, so the search stops.
				if(pack.numCards - i < 7)
					return;
				currComb = 0;
			}
		}
	}
	
	void FindHundred(cCardPack pack, int player)
	{
		if(pack.numCards < 6)
			return;
		int currComb = 0;
		for(int i = 1; i < pack.numCards; i++)
		{
			// Подряд?
			if(pack.cards[i].GetPower() - pack.cards[i-1].GetPower() == 1)
			{
				currComb++;
				// Five consecutive steps means six cards, with the kicker at i - 5.
				if(currComb == 5)	// find 6 - took exept bits
				{
					// Got fucking 6
					cCard kiker = pack.cards[i-5];

					int oldBest = combinations[player].bestComb;					
					
					if(combinations[player].num == 0)
						combinations[player].bestComb = 0;
					else
					{
						if(combinations[player].comb[combinations[player].bestComb].type == DEBERC_COMB.HUNDRED)
						{
							cCard oldKiker = combinations[player].comb[combinations[player].bestComb].cards[0];
							// Old is newer, so if ==, we need NOT to change
							if(kiker.GetPower() < oldKiker.GetPower())
								combinations[player].bestComb = combinations[player].num;
							else
								if(kiker.GetPower() == oldKiker.GetPower() && kiker.GetSuit() == trumpSuit)
									combinations[player].bestComb = combinations[player].num;
						}
						// Old is less, so no check
					}
					combinations[player].NewComb(DEBERC_COMB.HUNDRED);
					
					for(int j = i - 5; j <= i; j++)
					{
						cCard c = pack.cards[j];
						combinations[player].AddCard(c);
					}
					
					// New combination?
					if(oldBest != combinations[player].bestComb && player == 0)
					{
						humanBestComb.Reset();
						for(int j = 0; j < 6; j++)
						{
							cCard c = pack.TakeCard(i-j);
							c.turned = false;
							humanBestComb.AddCard(c);
							humanBestComb.CreateCardsPositions(0, true);
						}
					}
					else
					{
						// chto-to nashel, no takogo same, ili ne nashel
						for(int j = 0; j < 6; j++)
						{
							pack.TakeCard(i-5);
						}
					}
					return;
				}
			}
			else
			{
				// Stops once fewer than six cards remain from i.
				if(pack.numCards - i < 6)
					return;
				currComb = 0;
			}
		}
	}
	
	void FindBerc(cCardPack pack, int player)
	{
		if(pack.numCards < 4)
			return;
		int currComb = 0;
		for(int i = 1; i < pack.numCards; i++)
		{
			// Подряд?
			if(pack.cards[i].GetPower() - pack.cards[i-1].GetPower() == 1)
			{
				currComb++;
				if(currComb == 3)	// find 4 - took exept bits
				{
					// Got fucking 4
					cCard kiker = pack.cards[i-3];

					int oldBest = combinations[player].bestComb;					
					
					if(combinations[player].num == 0)
						combinations[player].bestComb = 0;
					else
					{
						if(combinations[player].comb[combinations[player].bestComb].type == DEBERC_COMB.BERC)
						{
							cCard oldKiker = combinations[player].comb[combinations[player].bestComb].cards[0];
							// Old is newer, so if ==, we need NOT to change
							if(kiker.GetPower() < oldKiker.GetPower())
								combinations[player].bestComb = combinations[player].num;
							else
							if(kiker.GetPower() == oldKiker.GetPower() && kiker.GetSuit() == trumpSuit)
								combinations[player].bestComb = combinations[player].num;
						}
						// Old is less, so no check
					}
					combinations[player].NewComb(DEBERC_COMB.BERC);
					
					for(int j = i - 3; j <= i; j++)
					{
						cCard c = pack.cards[j];
						combinations[player].AddCard(c);
					}
					
					// New combination?
					if(oldBest != combinations[player].bestComb && player == 0)
					{
						humanBestComb.Reset();
						for(int j = 0; j < 4; j++)
						{
							cCard c = pack.TakeCard(i-j);
							c.turned = false;
							humanBestComb.AddCard(c);
							humanBestComb.CreateCardsPositions(0, true);
						}
					}
					else
					{
						// chto-to nashel, no takogo same, ili ne nashel
						for(int j = 0; j < 4; j++)
						{
							pack.TakeCard(i-3);
						}
					}
					// and again
					FindBerc(pack, player);
					return;
				}
			}
			else
			{
				if(pack.numCards - i < 4)
					return;
				currComb = 0;
			}
		}
	}

	
	void FindTerc(cCardPack pack, int player)
	{
		if(pack.numCards < 3)
			return;
		int currComb = 0;
		for(int i = 1; i < pack.numCards; i++)
		{
			// Подряд?
			if(pack.cards[i].GetPower() - pack.cards[i-1].GetPower() == 1)
			{
				currComb++;
				if(currComb == 2)	// find 3 - took exept bits
				{
					// Got fucking 3
					int oldBest = combinations[player].bestComb;					
					cCard kiker = pack.cards[i-2];
					if(combinations[player].num == 0)
					{
						combinations[player].bestComb = 0;
					}
					else
					{
						if(combinations[player].comb[combinations[player].bestComb].type == DEBERC_COMB.TERC)
						{
							cCard oldKiker = combinations[player].comb[combinations[player].bestComb].cards[0];
							// Old is newer, so if ==, we need NOT to change
							if(kiker.GetPower() < oldKiker.GetPower())
								combinations[player].bestComb = combinations[player].num;
							else
							if(kiker.GetPower() == oldKiker.GetPower() && kiker.GetSuit() == trumpSuit)
								combinations[player].bestComb = combinations[player].num;
						}
						// Old is less, so no check
					}
					combinations[player].NewComb(DEBERC_COMB.TERC);
					
					for(int j = i - 2; j <= i; j++)
					{
						cCard c = pack.cards[j];
						combinations[player].AddCard(c);
					}
					
					// New combination?
					if(oldBest != combinations[player].bestComb && player == 0)
					{
						humanBestComb.Reset();
						for(int j = 0; j < 3; j++)
						{
							cCard c = pack.TakeCard(i-j);
							c.turned = false;
							humanBestComb.AddCard(c);
							humanBestComb.CreateCardsPositions(0, true);
						}
					}
					else
					{
						// chto-to nashel, no takogo same, ili ne nashel
						for(int j = 0; j < 3; j++)
						{
							pack.TakeCard(i-2);
						}
					}
					// and again
					FindTerc(pack, player);
					return;
				}
			}
			else
			{
				if(pack.numCards - i < 3)
					return;
				currComb = 0;
			}
		}
	}

    @Override
    public void LoadResources()//===========================================================================
    {
        super.LoadResources();
        roundBetSayPass = new GlyphObject[NUM_PLAYERS];
        // Indexed by gdxGame.settings.language, which is expected to be 0, 1 or 2.
        String[] sayStr = {"Доезд","Доезд", "Finish"};
        sayGlyph = new GlyphObject(gdxGame.segoeFont, sayStr[gdxGame.settings.language]);
        sayGlyph.setScale(0.65f);
        sayGlyph.setPosition(sayPos.x,sayPos.y+10,Align.center);
        sayGlyph.setColor(textColor);

        listochek = CreateSprite("universal/listochek.png",0,0,512,205);
        listochek.setSize(saySize.x,saySize.y);
        listochek.setCenter(sayPos.x,sayPos.y);

        for (int i =0;i<NUM_PLAYERS;i++)
        {
            roundBetSayPass[i] = new GlyphObject(gdxGame.segoeFontBold, passStr);
            roundBetSayPass[i].setScale(0.75f);
            roundBetSayPass[i].setPosition(playerCenterPoint[i].x,playerCenterPoint[i].y,Align.center);
            roundBetSayPass[i].setColor(Color.BLACK);
        }


        firstBetSuit = new Sprite();
        firstBetSuit.setSize(suitSize.x,suitSize.y);
        firstBetSuit.setCenter(suitPos[1].x,suitPos[1].y);
        secondBetSuits = new Sprite[3];
        for (int i = 0; i < 3; i++)
        {
            secondBetSuits[i] = new Sprite();
            secondBetSuits[i].setSize(suitSize.x,suitSize.y);
            secondBetSuits[i].setCenter(suitPos[i].x,suitPos[i].y);
        }


        suitsTR = new TextureRegion[4];
        suitsSmallTR = new TextureRegion[4];
        trumpHintSuit = new Sprite[4];

        Texture backGroundTexture = LoadTexture("backgrounds/games/"+gdxGame.settings.getBackgroundFileName(cSettings.GAME_TYPE.DEBERC));
        backGroundTR = new TextureRegion(backGroundTexture, 0, 0, 1024,682);

        suitsTexture = LoadTexture("universal/suits.png");
        // suits.png holds four 128 px cells side by side; suit s starts at x = s*128. The small
        // sheet uses 64 px cells the same way.
        for (int s = 0; s < 4; s++)
            suitsTR[s] = new TextureRegion(suitsTexture, s*128, 0, 128, 128);

        Texture suitsSmallTexture = LoadTexture("universal/suitsSmall.png");
        for (int s = 0; s < 4; s++)
        {
            suitsSmallTR[s] = new TextureRegion(suitsSmallTexture, s*64, 0, 64, 64);
            trumpHintSuit[s] =  new Sprite(suitsSmallTR[s]);
            trumpHintSuit[s].setSize(100f,100f);
            trumpHintSuit[s].setPosition(GetScreenWidth()-120f,5);
        }

        // The four sevens, shown in the redeal list when a hand holds all of them.
        for (int s = 0; s < 4; s++)
        {
            cCard card = new cCard(allCardsSprites[s][7], s,7);
            seven4Pack.AddCard(card);
            card.turned = false;
        }
        seven4Pack.CreateCardsPositions(0,true);

        trumpHintGlyph = new GlyphObject(gdxGame.segoeFont, trumpStr);
        trumpHintGlyph.setScale(0.45f);
        trumpHintGlyph.setPosition(GetScreenWidth() - 70f,140f,Align.center);
        trumpHintGlyph.setColor(halfWhiteColor);

        CreateFirstBetRoundList();
        CreateSecondBetRoundList();
        CreateChangeSevenList();
        CreateObjavaList();
        CreateObjavaAllList();
        CreateBellaList();
        CreateUpdateDialog();
    }

    @Override
    cStatistic getStatisticClass()
    {
        return new cStatisticDeberc();
    }

    @Override
    void OnTouchDownPlayerMove(Vector2 touchPos)
    {
        // No input while the last deal is being redone.
        if (lastRedeal)
            return;
        // кнопка "Доезд" на листочке
        if (!tryDoezd && startGameRound && playerPack.numCards > 0 && gdxGame.settings.debercAgreed.gameDebercDoezd
                && playerHand == 0 && tablePack.numCards == 0 && !IsRoundOver() && !gameOver && freePack.numCards > 0
                && playersWinPacks[0].numCards > 0 && listochek.getBoundingRectangle().contains(touchPos))
        {
            stage.addActor(doezdDialog);
            doezdDialog.show();
            return;
        }
        if (startGameRound && playerCanMove && !gdxGame.curGameSettings.dragMove)
        {
            cCard card = ClickOnCardIgnoreCanMove(playerPack, touchPos);
            if (card != null)
            {
                if (gdxGame.curGameSettings.singleTapMove)
                {
                    if (CanMoveCard(card))
                    {
                        playerPack.checkedCard = null;
                        playerPack.RemoveCard(card);
                        AddCardToTable(card);
                    }
                    return;
                }
                if (card == playerPack.checkedCard)
                {
                    if (CanMoveCard(card))
                    {
                        playerPack.checkedCard = null;
                        playerPack.RemoveCard(card);
                        // Puts the card on the table as seat 0, checks for bella, then sets
                        // playerNetMove 1 so GameMove takes it as the human's move.
                        tablePack.AddCard(card, 0);
                        startMariage = IsMariageStart();
                        playerNetMove = 1;
                        GameMove(0f);
                    }
                    else
                    {
                        playerPack.UncheckCard();
                        playerPack.CreateCardsPositions();
                    }
                }
                else
                    playerPack.CheckCard(card, true);
            }
            else
            {
                playerPack.UncheckCard();
                playerPack.CreateCardsPositions();
            }
        }
    }

    void RenderObjavaComb()
    {
        if (combinations[0].comb[combinations[0].bestComb].type.ordinal() < lastComb.ordinal())
            return;
        if (!objavaList.isVisible())
            objavaList.show();
    }

    void RenderObjavaComb(int combIndex)
    {
        int numCombCards = combinations[0].comb[combIndex].type.ordinal() + 2;
        humanBestComb.Reset();
        for (int c = 0; c < numCombCards; c++)
        {
            humanBestComb.AddCard(combinations[0].comb[combIndex].cards[c]);
            combinations[0].comb[combIndex].cards[c].turned = false;
        }
        humanBestComb.CreateCardsPositions(0, true);
        DrawPack(humanBestComb, false);
    }

    void RenderBellaString()
    {
        GetBatcher().draw(gdxGame.assets.textRoundTR, playerCenterPoint[lastBellaPlayer].x - 100f,
                playerCenterPoint[lastBellaPlayer].y - 40f, 200f, 80f);
        bellaText.draw(GetBatcher());
    }

    void RenderTrumpHint()
    {
        if (trumpSuit < 5 && trumpSuit >= 0)
        {
            trumpHintGlyph.draw(GetBatcher());
            trumpHintSuit[trumpSuit].draw(GetBatcher());
        }
    }

    @Override
    void InitChatAnglesAndPos()
    {
        Vector2 chatSize = new Vector2(340f, 150f);
        Vector2 pos0 = players[0].pack.GetCenterPoint(false);
        pos0.y += CARD_HEIGHT;
        pos0.x += CARD_WIDTH;
        chatPlace[0] = new cBaseGameScreen.cChatPlace(0f, pos0, chatSize, 0);
        Vector2 pos1 = players[1].pack.GetCenterPoint(false);
        pos1.y -= CARD_WIDTH;
        pos1.x += CARD_WIDTH;
        chatPlace[1] = new cBaseGameScreen.cChatPlace(0f, pos1, chatSize, 1);
        if (NUM_PLAYERS == 3)
        {
            Vector2 pos2 = players[2].pack.GetCenterPoint(false);
            pos2.x -= CARD_HEIGHT;
            pos2.y += CARD_WIDTH / 2f;
            chatPlace[2] = new cBaseGameScreen.cChatPlace(0f, pos2, chatSize, 2);
        }
        if (NUM_PLAYERS == 4)
        {
            Vector2 pos2 = players[2].pack.GetCenterPoint(false);
            pos2.y -= CARD_HEIGHT / 1.5f;
            pos2.x -= CARD_HEIGHT;
            chatPlace[2] = new cBaseGameScreen.cChatPlace(0f, pos2, chatSize, 3);
            Vector2 pos3 = players[3].pack.GetCenterPoint(false);
            pos3.x -= CARD_HEIGHT;
            pos3.y += CARD_WIDTH / 2f;
            chatPlace[3] = new cBaseGameScreen.cChatPlace(0f, pos3, chatSize, 2);
        }
        for (int i = 0; i < NUM_PLAYERS; i++)
        {
            // Angle per seat: 0 for seats 0 and 1, 270 for seat 2 with three seats and 310 with
            // four, 270 for seat 3.
            float angle = 270f;
            if (i == 2)
            {
                if (NUM_PLAYERS != 3)
                    angle = 310f;
            }
            else if (i != 3)
                angle = 0f;
            Vector2 pos = players[i].pack.GetCenterPoint(false);
            if (i < 2)
                pos.y = iconPos[i].y;
            else if (NUM_PLAYERS == 4 && i == 2)
            {
                pos.x = iconPos[i].x - CARD_WIDTH / 2f;
                pos.y = iconPos[i].y + CARD_WIDTH / 2f;
            }
            else
                pos.x = iconPos[i].x;
            chatAngles[i] = angle;
            chatPosition[i] = pos;
        }
    }

    @Override
    void RenderGame(float delta)
    {
        if (trumpSuit >= 0)
            RenderTrumpHint();
        if (!firstBetRound && !secondBetRound)
            RenderWinTorgSuit();
        else
            RenderRoundTorg();
        if (playerHand == 0 && playerNetMove == 0)
        {
            if (waitPlayerRedeal)
            {
                if (CheckRedeal(0))
                    RenderWaitRedeal();
            }
            else if (waitChangeSeven && playerFindSeven)
                RenderChangeSeven();
        }
        // Labels stay visible while announcing, while play is about to start, and until the
        // countdown reaches zero.
        if (waitSayCombinations || needStartGameRound || showCombinationsStrings > 0f)
        {
            if (showCombinationsStrings > 0f)
                showCombinationsStrings -= delta;
            RenderCombinationsString();
        }
        if (playerHand == 0 && waitSayCombinations && combinations[0].num > 0 && playerNetMove == 0)
            RenderObjavaComb();
        if (waitSayAllCombinations && playerNetMove == 0 && playerHand == 0)
            RenderObjavaComb(lastSayComb);
        for (int i = 0; i < NUM_PLAYERS; i++)
            DrawPack(playersWinPacks[i], false);
        // The bella text is made once and moved each frame, because lastBellaPlayer can change
        // between rounds.
        if (showBellaString > 0f)
        {
            if (bellaText == null)
            {
                bellaText = new GlyphObject(gdxGame.segoeFontBold, bellaString);
                bellaText.setScale(0.7f);
                bellaText.setPosition(playerCenterPoint[lastBellaPlayer].x, playerCenterPoint[lastBellaPlayer].y, Align.center);
                bellaText.setColor(Color.BLACK);
            }
            else
                bellaText.setPosition(playerCenterPoint[lastBellaPlayer].x, playerCenterPoint[lastBellaPlayer].y, Align.center);
            showBellaString -= delta;
            RenderBellaString();
        }
        // Same condition as the touch check in OnTouchDownPlayerMove, so the button is drawn
        // exactly when a tap on it is accepted.
        if (!tryDoezd && startGameRound && playerPack.numCards > 0 && gdxGame.settings.debercAgreed.gameDebercDoezd
                && playerHand == 0 && tablePack.numCards == 0 && !IsRoundOver() && !gameOver && freePack.numCards > 0
                && playersWinPacks[0].numCards > 0)
        {
            listochek.draw(GetBatcher());
            sayGlyph.draw(GetBatcher());
        }
    }

    void RenderCombinationsString()
    {
        if (playerCenterPoint != null && anglesComb != null && players != null && combStrings != null)
        {
            for (int i = 0; i < players.length; i++)
            {
                if (combStrings[i] != null && objavaCombGraph[i] != null && !objavaCombGraph[i].empty())
                    objavaCombGraph[i].draw(GetBatcher());
            }
        }
    }

    void RenderStartBet()
    {
        for (int i = 0; i < players.length; i++)
        {
            int torg = roundTorg[i];
            if (torg != 0 && playerCenterPoint != null && playerCenterPoint[i] != null)
            {
                if (torg < 0)
                    roundBetSayPass[i].draw(GetBatcher());
                else
                    GetBatcher().draw(suitsSmallTR[trumpSuit], playerCenterPoint[i].x, playerCenterPoint[i].y, 50f, 50f);
            }
        }
    }

    void RenderWinTorgSuit()
    {
        if (playerWinTorg >= 0 && processDealCard && playerCenterPoint != null
                && playerCenterPoint[playerWinTorg] != null)
        {
            GetBatcher().draw(gdxGame.assets.textRoundTR, playerCenterPoint[playerWinTorg].x - 80f,
                    playerCenterPoint[playerWinTorg].y - 40f, 160f, 80f);
            GetBatcher().draw(suitsSmallTR[trumpSuit], playerCenterPoint[playerWinTorg].x - 30f,
                    playerCenterPoint[playerWinTorg].y - 30f, 60f, 60f);
        }
    }

    void RenderRoundTorg()
    {
        if (players != null && roundTorg != null)
        {
            for (int i = 0; i < players.length; i++)
            {
                if (playerCenterPoint != null && playerCenterPoint[i] != null && roundTorg[i] != 0)
                    GetBatcher().draw(gdxGame.assets.textRoundTR, playerCenterPoint[i].x - 80f,
                            playerCenterPoint[i].y - 40f, 160f, 80f);
            }
        }
        RenderStartBet();
    }

    @Override
    void RenderSecondBetList(float delta)
    {
        if (!secondBetList.isVisible() && !needRedeal && !lastRedeal && trumpSuit < 0)
            secondBetList.show();
    }

    void RenderWaitRedeal()
    {
        if (!redealList.isVisible())
        {
            InitRedealList();
            redealList.show();
        }
    }

    void RenderChangeSeven()
    {
        if (!changeSevenList.isVisible())
            changeSevenList.show();
    }

    @Override
    void RenderFirstBetList(float delta)
    {
        if (!firstBetList.isVisible() && !needRedeal && !lastRedeal)
            firstBetList.show();
    }

    @Override
    void OnFirstBetRoundMove(int bet)
    {
        if (bet < 0)
        {
            roundTorg[playerHand] = -1;
            if (++numPass == players.length)
                firstBetRound = false;
            SetPlayerHand(NextPlayer(playerHand));
            // все спасовали - переходим ко второму кругу торга
            if (numPass == players.length)
            {
                secondBetRound = true;
                numPass = 0;
            }
        }
        else
            OnEndTorg();
        pauseTime = pauseTimeValue;
    }

    @Override
    void OnSecondBetRoundMove(int bet)
    {
        if (bet < 0)
        {
            if (++numPass == 1)
                roundTorg = new int[NUM_PLAYERS];
            roundTorg[playerHand] = -1;
            if (numPass == players.length)
            {
                obyazGame = gdxGame.settings.debercAgreed.gameDebercCompelledObyas;
                secondBetRound = false;
                notFindTrump = true;
                InitRedealProcessGlyph();
                needRedeal = true;
                pauseTime = pauseTimeValue * 3f;
                return;
            }
            SetPlayerHand(NextPlayer(playerHand));
        }
        else
        {
            checkedSuit = bet - 1;
            OnEndTorg();
        }
        pauseTime = pauseTimeValue;
    }

    void OnEndTorg()
    {
        renderSword = false;
        firstBetRound = false;
        secondBetRound = false;
        roundTorg[playerHand] = 1;
        if (checkedSuit < 0)
            trumpSuit = mainPack.cards[0].GetSuit();
        else
            trumpSuit = checkedSuit;
        if (((cGameSettingsDeberc) gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.DEBERC)).sortSuits == 0)
        {
            playerPack.SetSuitTrump(trumpSuit);
            playerPack.SortPack();
        }
        else
            playerPack.needSort = false;
        playerWinTorg = playerHand;
        InitPlayersNamesColors();
        // With gameDebercFirstMoveWin the bidding winner leads; otherwise the seat after the
        // dealer does.
        if (gdxGame.settings.debercAgreed.gameDebercFirstMoveWin)
            roundFirstMove = playerWinTorg;
        else
            roundFirstMove = NextPlayer(playerDeal);
        winTorgPos = playerCenterPoint[playerWinTorg];
        obyazGame = gdxGame.settings.debercAgreed.gameDebercObyaz;
        if (NUM_PLAYERS == 4 && checkedSuit < 0)
        {
            Arrays.fill(canMove, false);
            if (gdxGame.settings.debercAgreed.gameDebercChangeSever4p)
            {
                for (int i = 0; i < playerPack.numCards; i++)
                {
                    if (playerPack.cards[i].GetSuit() == trumpSuit && playerPack.cards[i].GetPower() == 7)
                        playerFindSeven = true;
                }
                // The seven-swap question starts at the seat after the first player and goes round
                // once.
                SetPlayerHand(NextPlayer(roundFirstMove));
                waitChangeSeven = true;
            }
            else
                needAddCards = true;
        }
        else if (gdxGame.settings.debercAgreed.gameDebercZamena7Befor && checkedSuit < 0
                && (NUM_PLAYERS == 3 || gdxGame.settings.debercAgreed.gameDebercChangeSever2p))
        {
            for (int i = 0; i < playerPack.numCards; i++)
            {
                if (playerPack.cards[i].GetSuit() == trumpSuit && playerPack.cards[i].GetPower() == 7)
                    playerFindSeven = true;
            }
            InitChangeSevenList();
            Arrays.fill(canMove, false);
            SetPlayerHand(NextPlayer(roundFirstMove));
            waitChangeSeven = true;
        }
        else
            needAddCards = true;
        constPauseTime = 0f;
        constPauseValue = gdxGame.settings.globalAnimationMultipler * 0.2f;
    }

    int PlayerChangeSeven()
    {
        if (playerHand == 0)
        {
            if (!playerFindSeven)
            {
                for (int i = 0; i < playerPack.numCards; i++)
                {
                    if (playerPack.cards[i].GetSuit() == trumpSuit && playerPack.cards[i].GetPower() == 7)
                        playerFindSeven = true;
                }
            }
            if (!playerFindSeven)
                return -1;
            if (!testMode && !autoMove)
                return playerNetMove;
            autoMove = false;
            return AutoMove();
        }
        if (!onlineGame)
            return ((cPlayerComputerDeberc) players[playerHand]).ChangeSeven();
        if (gdxGame.netServer != null && NeedSendMessage())
            return ((cPlayerComputerDeberc) players[playerHand]).ChangeSeven();
        return CheckMessageChangeSeven();
    }

    void ChangeSeven()
    {
        int result = PlayerChangeSeven();
        if (result != 0)
        {
            if (NeedSendMessage())
                SendMessage(CreateBet1000Message(result));
            if (result > 0)
            {
                // меняем козырную семерку на открытую карту колоды
                cCard seven = players[playerHand].pack.TakeCard(trumpSuit, 7);
                if (seven != null)
                {
                    cCard trumpCard = mainPack.cards[0];
                    mainPack.RemoveCard(trumpCard);
                    players[playerHand].pack.AddCard(trumpCard);
                    seven.setColor(Color.WHITE);
                    mainPack.AddCard(seven, 0);
                    mainPack.CreateCardsPositions();
                    if (playerHand > 0)
                        needTurnChangedCard = playerHand;
                }
                pauseTime = pauseTimeValue * 2f;
                OnEndChangeSeven();
                playerNetMove = 0;
                return;
            }
            int nextPlayer = NextPlayer(playerHand);
            // The question began at NextPlayer(roundFirstMove), so reaching it again means every
            // seat had one chance. Example with three seats and roundFirstMove 0: the question
            // starts at seat 1, goes to 2 and 0, and ends when it would return to 1.
            if (nextPlayer == NextPlayer(roundFirstMove))
            {
                SetPlayerHand(nextPlayer);
                OnEndChangeSeven();
            }
            else
                SetPlayerHand(nextPlayer);
            playerNetMove = 0;
        }
    }

    void OnEndChangeSeven()
    {
        waitChangeSeven = false;
        SetPlayerHand(roundFirstMove);
        if (NUM_PLAYERS < 4 && !gdxGame.settings.debercAgreed.gameDebercZamena7Befor)
        {
            FindCombinations();
            InitObjavaList();
            waitSayCombinations = true;
        }
        else
        {
            needAddCards = true;
        }
        ConstructPlayerPack(true);
    }

    int GetNumPoints(cCardPack cards)
    {
        int numPoints = 0;
        for (int i = 0; i < cards.numCards; i++)
        {
            cCard card = cards.cards[i];
            numPoints += GetCardPoints(card);
        }
        return numPoints;
    }
    public boolean CheckRedeal(int hand)
    {
        if (players[hand].pack.numCards < 7)
        {
            if (gdxGame.settings.debercAgreed.gameDeberc7redeal && gdxGame.settings.debercAgreed.gameDeberc7redealBefore)
            {
                int num = GetNumCards(players[hand].pack, 7);
                if (num >= 4) return true;
                if (gdxGame.settings.debercAgreed.gameDebercredeal13 && gdxGame.settings.debercAgreed.gameDeberc13redealBefore)
                {
                    return (GetNumPoints(players[hand].pack) >= 13) ? false : true;
                }
                return false;
            }
            if (gdxGame.settings.debercAgreed.gameDebercredeal13 && gdxGame.settings.debercAgreed.gameDeberc13redealBefore)
            {
                return (GetNumPoints(players[hand].pack) >= 13) ? false : true;
            }
            return false;
        }
        if (gdxGame.settings.debercAgreed.gameDeberc7redeal && !gdxGame.settings.debercAgreed.gameDeberc7redealBefore)
        {
            int num = GetNumCards(players[hand].pack, 7);
            if (num >= 4) return true;
            if (gdxGame.settings.debercAgreed.gameDebercredeal13 && !gdxGame.settings.debercAgreed.gameDeberc13redealBefore)
            {
                return (GetNumPoints(players[hand].pack) >= 13) ? false : true;
            }
            return false;
        }
        if (gdxGame.settings.debercAgreed.gameDebercredeal13 && !gdxGame.settings.debercAgreed.gameDeberc13redealBefore)
        {
            return (GetNumPoints(players[hand].pack) >= 13) ? false : true;
        }
        return false;
    }
    int PlayerWaitRedeal()
    {
        if (playerHand == 0)
        {
            if (CheckRedeal(0))
            {
                if (!testMode && !autoMove)
                {
                    return playerNetMove;
                }
                autoMove = false;
                return AutoMove();
            }
            return -1;
        }
        if (!onlineGame)
        {
            return ((cPlayerComputerDeberc)players[playerHand]).CheckRedeal();
        }
        else if (gdxGame.netServer != null && NeedSendMessage())
        {
            return ((cPlayerComputerDeberc)players[playerHand]).CheckRedeal();
        }
        return CheckMessageRedeal();
    }
    void WaitRedeal()
    {
        int ret = PlayerWaitRedeal();
        if (ret != 0)
        {
            if (redealList != null) redealList.hide();
            if (NeedSendMessage())
            {
                SendMessage(CreateBet1000Message(ret));
            }

            if (ret > 0)
            {
                int numSevens = GetNumCards(players[playerHand].pack, 7);
                for (int i = 0; i < players[playerHand].pack.numCards; i++)
                {
                    cCard card = players[playerHand].pack.cards[i];
                    if (numSevens == 4)
                    {
                        if (card.GetPower() == 7)
                        {
                            card.turned = false;
                        }
                    }
                    else
                    {
                        card.turned = false;
                    }
                }
                InitRedealProcessGlyph();
                needRedeal = true;
                waitPlayerRedeal = false;
                pauseTime = pauseTimeValue * 4.0f;
            }
            else
            {
                // next player for redeal/refuse
                int nextp = NextPlayer(playerHand);
                // Six cards in the human's hand mark the pre-bidding check, which started at the
                // seat after the dealer; after the full deal the question started at the seat
                // after the first player.
                int roundFirstPack = playerPack.numCards == 6 ? NextPlayer(playerDeal) : NextPlayer(roundFirstMove);
                if (nextp == roundFirstPack)
                {
                    waitPlayerRedeal = false;
                    if (playerPack.numCards == 6)
                    {
                        SetPlayerHand(NextPlayer(playerDeal));
                        firstBetRound = true;
                    }
                    else if (!waitChangeSeven)
                    {
                        FindCombinations();
                        SetPlayerHand((roundFirstMove));
                        InitObjavaList();
                        waitSayCombinations = true;
                        for (int i = 1; i < NUM_PLAYERS; i++)
                        {
                            players[i].pack.bubbleSortQuick();
                        }
                        ConstructPlayerPack(false);
                    }
                    else SetPlayerHand(nextp);
                }
                else SetPlayerHand(nextp);
            }
            playerNetMove = 0;
        }
    }
    @Override
    void RenderHint()
    {
        if (tablePack.numCards == NUM_PLAYERS)
        {
            RenderTableHint(speedHintGlyph);
        }
        else if ((firstBetRound || secondBetRound) && playerHand != 0)
        {
            RenderTableHint(waitBetHintGlyph);
        }
        else if (IsRoundOver() && !gameOver)
        {
            RenderTableHint(continueHintGlyph);
        }
    }
    @Override
    void RunTimeUpdate(float deltaTime)
    {
        if (needTurnChangedCard > 0 && needTurnChangedCard < NUM_PLAYERS)
        {
            cCard card = players[needTurnChangedCard].pack.GetLastCard();
            if (card != null)
            {
                card.turned = !globalturnedCards;
            }
            needTurnChangedCard = -1;
        }
    }
    int PlayerSayCombination()
    {
        if (playerHand == 0)
        {
            if (combinations[playerHand].num == 0)
            {
                return -1;
            }
            if (combinations[0].comb[combinations[0].bestComb].type.ordinal() < lastComb.ordinal())
            {
                return -1;
            }
            if (!testMode && !autoMove)
            {
                return playerNetMove;
            }
            autoMove = false;
            return AutoMove();
        }
        if (!onlineGame)
        {
            return ((cPlayerComputerDeberc)players[playerHand]).SayCombination();
        }
        else if (gdxGame.netServer != null && NeedSendMessage())
        {
            return ((cPlayerComputerDeberc)players[playerHand]).SayCombination();
        }
        return CheckMessageSayCombination();
    }
    void WaitSayCombinations()
    {
        int ret = PlayerSayCombination();
        if (ret != 0)
        {
            if (NeedSendMessage())
            {
                SendMessage(CreateBet1000Message(ret));
            }

            // A seat already leading does not compete with itself.
            if (ret > 0 && lastCombPlayer != playerHand)
            {
                TryWinCombination(playerHand);
                InitCombGraph();
            }

            if (ret < 0)
            {
                int partnerIndex = -1;
                if (g2x2)
                {
                    partnerIndex = playerHand + 2;
                    if (partnerIndex > 3) partnerIndex -= 4;
                }
                // partnerIndex stays -1 outside the team game, so there the seat's combinations
                // are always cleared.
                if (lastCombPlayer < 0 || lastCombPlayer != partnerIndex)
                    combinations[playerHand].num = 0;
            }

            // next player
            int nextp = NextPlayer(playerHand);
            if (nextp == roundFirstMove)
            {
                // In the team game the opposing team keeps its combinations only if one of them
                // equals the leader's power and gameDebercEquallCombsPosled is on.
                if (g2x2)
                {
                    int lastCombPlayerPartner = lastCombPlayer + 2;
                    if (lastCombPlayerPartner > 3) lastCombPlayerPartner -= 4;
                    boolean similar = false;
                    int curPower = GetCombPower(lastComb, lastCombKikerSuit, lastCombKikerPower);
                    for (int i = 0; i < 4; i++)
                    {
                        if (i == lastCombPlayer || i == lastCombPlayerPartner) continue;
                        if (combinations[i].num <= 0) continue;
                        oneCombination comb = combinations[i].comb[combinations[i].bestComb];
                        if (GetCombPower(comb.type, comb.cards[0].GetSuit(), comb.cards[0].GetPower()) == curPower)
                        {
                            similar = true;
                        }
                    }
                    if (!similar)
                    {
                        for (int i = 0; i < 4; i++)
                        {
                            if (i == lastCombPlayer || i == lastCombPlayerPartner) continue;
                            combinations[i].num = 0;
                        }
                    }
                    else if (!gdxGame.settings.debercAgreed.gameDebercEquallCombsPosled)
                    {
                        for (int i = 0; i < 4; i++)
                        {
                            if (i == lastCombPlayer || i == lastCombPlayerPartner) continue;
                            combinations[i].num = 0;
                        }

                    }
                }
                waitSayCombinations = false;
                SetPlayerHand(nextp);
                lastSayComb = 0;
                int startPlayer = lastCombPlayer;
                int i = 0;
                if (startPlayer >= 0)
                {
                    // Finds, from the leader onward, the first seat with more than one
                    // combination. Its first one to ask about is index 0, or index 1 when index 0
                    // is its already-announced best.
                    for (i = 0; i < NUM_PLAYERS; )
                    {
                        if (combinations[startPlayer].num > 1)
                        {
                            if (combinations[startPlayer].bestComb == 0) lastSayComb = 1;
                            SetPlayerHand(startPlayer);
                            if (startPlayer == 0)
                            {
                                InitObjavaAllList(lastSayComb);
                                objavaAllList.show();
                            }
                            waitSayAllCombinations = true;
                            break;
                        }
                        startPlayer++;
                        if (startPlayer >= NUM_PLAYERS) startPlayer = 0;
                        i++;
                    }
                    if (!waitSayAllCombinations)
                        needStartGameRound = true;
                }
                else
                    needStartGameRound = true;

                if (lastComb != DEBERC_COMB.NONE)
                {
                    showCombinationsStrings = 5.0f;
                    if (!waitSayAllCombinations) pauseTime = pauseTimeValue * 3.0f;
                }
            }
            else
            {
                SetPlayerHand(nextp);
            }
            playerNetMove = 0;
        }
    }
    int PlayerSayCombination(int player, int sayComb)
    {
        if (player == 0)
        {
            if (!testMode && !autoMove) return playerNetMove;
            autoMove = false;
            humanCombSay = sayComb;
            return AutoMove();
        }
        else if (!onlineGame)
        {
            return ((cPlayerComputerDeberc)players[player]).SayCombination(sayComb);
        }
        else if (gdxGame.netServer != null && NeedSendMessage(player))
        {
            return ((cPlayerComputerDeberc)players[player]).SayCombination(sayComb);
        }
        return CheckMessageSayAllCombination();
    }
    void WaitSayAllCombinations()
    {
        if (lastCombPlayer < 0)
        {
            waitSayAllCombinations = false;
            needStartGameRound = true;
            playerNetMove = 0;
            return;
        }
        int ret = PlayerSayCombination(playerHand, lastSayComb);
        if (ret != 0)
        {
            if (NeedSendMessage())
            {
                SendMessage(CreateBet1000Message(ret));
            }

            if (ret < 0 && combinations[playerHand].comb[lastSayComb] != null)
                combinations[playerHand].comb[lastSayComb].type = DEBERC_COMB.NONE;

            // Skips the best combination, which was already announced. Example: three combinations
            // with best 1 are asked at indices 0 and 2.
            lastSayComb++;
            if (lastSayComb == combinations[playerHand].bestComb)
                lastSayComb++;
            if (lastSayComb >= combinations[playerHand].num)
            {
                int startPlayer;
                // next player say all combinations
                waitSayAllCombinations = false;
                startPlayer = NextPlayer(playerHand);
                // Looks for the next seat with more than one combination, stopping when the walk
                // reaches the leader again.
                for (int i = 0; i < NUM_PLAYERS; )
                {
                    if (startPlayer == lastCombPlayer) break;

                    if (combinations[startPlayer].num > 1)
                    {
                        if (combinations[startPlayer].bestComb == 0)
                            lastSayComb = 1;
                        else
                            lastSayComb = 0;
                        SetPlayerHand(startPlayer);
                        waitSayAllCombinations = true;
                        break;
                    }
                    startPlayer++;
                    if (startPlayer >= NUM_PLAYERS)
                        startPlayer = 0;
                    i++;
                }
                if (!waitSayAllCombinations)
                    needStartGameRound = true;
            }
            else
            {
                if (playerHand == 0)
                {
                    InitObjavaAllList(lastSayComb);
                    objavaAllList.show();
                }
            }

            playerNetMove = 0;
        }
    }
    int PlayerSayBella()
    {
        if (playerHand == 0)
        {
            if (testMode || autoMove)
            {
                autoMove = false;
                return AutoMove();
            }
        }
        else if (!onlineGame)
        {
            return ((cPlayerComputerDeberc)players[playerHand]).SayBella();
        }
        else if (gdxGame.netServer != null && NeedSendMessage())
        {
            return ((cPlayerComputerDeberc)players[playerHand]).SayBella();
        }
        return playerNetMove;
    }
    void WaitSayBella()
    {
        int ret = PlayerSayBella();
        if (ret != 0)
        {
            if (ret > 0)
            {
                if (!gdxGame.settings.debercAgreed.gameDebercBellaScore)
                    roundPoints[playerHand] += 20;
                else
                    waitScoreBella = playerHand;
                lastBellaPlayer = playerHand;
                showBellaString = 3.0f;
            }
            else if (gdxGame.settings.debercAgreed.gameDebercSayBella2)
            {
                canSayBellaSecondCard = playerHand;
            }
            if (NeedSendMessage())
            {
                cSocketMessage.Move1000Message msg = CreateMove1000Message();
                cCard card = tablePack.GetLastCard();
                msg.card.suit = (byte)card.GetSuit();
                msg.card.power = (byte)card.GetPower();
                msg.startMariage = ret > 0;
                SendMessage(msg);
            }

            if (tablePack.numCards < NUM_PLAYERS)
            {
                SetPlayerHand(NextPlayer(playerHand));
                ConstructPlayerPack(false);
            }
            else
            {
                needDropTableCards = true;
                pauseTime = pauseTimeValue * 4.0f;
                if (gdxGame.curGameSettings.dropTap)
                {
                    // With dropTap the wait before collecting becomes 1,000,000 times longer
                    // offline and 4 times longer online.
                    if (!onlineGame)
                        pauseTime *= 1000000.0f;
                    else
                        pauseTime *= 4.0f;
                }
            }
            waitSayBella = false;
            startMariage = false;
            startGameRound = true;
            playerNetMove = 0;
        }
    }
    @Override
    boolean GameUpdate(float deltaTime)
    {
        if (waitSayBella)
        {
            WaitSayBella();
            return true;
        }
        else if (waitPlayerRedeal)
        {
            WaitRedeal();
            return true;
        }
        else if (waitChangeSeven)
        {
            ChangeSeven();
            return true;
        }
        else if (waitSayCombinations)
        {
            WaitSayCombinations();
            return true;
        }
        else if (waitSayAllCombinations)
        {
            WaitSayAllCombinations();
            return true;
        }
        return false;
    }
    int GetTableWin()
    {
        // next player open cards
        int plr = NextPlayer(playerHand);

        int plrMax = NextPlayer(plr);
        int n = plr;
        cCard card2 = tablePack.cards[0];
        for (int i = 1; i < tablePack.numCards; i++)
        {
            cCard card = tablePack.cards[i];
            if (card.GetSuit() == card2.GetSuit())
            {
                if (GetCardRating(card) < GetCardRating(card2))
                {
                    n = plrMax;
                    card2 = card;
                }
            }
            else if (card.GetSuit() == trumpSuit)
            {
                n = plrMax;
                card2 = card;
            }
            plrMax = NextPlayer(plrMax);
        }
        return n;
    }
    void DropTableCards()
    {
        prevTablePack.Reset();
        for (int i = 0; i < tablePack.numCards; i++)
        {
            cCard card = new cCard((tablePack.cards[i]));
            card.turned = false;
            ((cTablePack1000)prevTablePack).AddCard(card, tablePack.nPlayerCards[i], true);
        }
        lastPlayerHand = playerHand;

        int plr = GetTableWin();

        if (waitScoreBella >= 0)
        {
            waitScoreBella = -1;
            roundPoints[plr] += 20;
        }

        // Partner seat (plr + 2 mod 4), used only in the team game.
        int plrMax = plr + 2;
        if (plrMax > 3) plrMax -= 4;
        // An empty pile means this is the first trick this seat has won.
        if (playersWinPacks[plr].numCards == 0 && !waitPosled)
        {
            for (int i = 0; i < combinations[plr].num; i++)
            {
                oneCombination comb = combinations[plr].comb[i];
                if (comb == null) continue;
                roundPoints[plr] += combPoints[comb.type.ordinal()];
            }
            if (combinations[plr] != null)
                combinations[plr].num = 0;

            if (g2x2)
            {
                for (int i = 0; i < combinations[plrMax].num; i++)
                {
                    oneCombination comb = combinations[plrMax].comb[i];
                    if (comb == null) continue;
                    roundPoints[plrMax] += combPoints[comb.type.ordinal()];
                }
                if (combinations[plrMax] != null) combinations[plrMax].num = 0;
            }
        }

        SetPlayerHand((plr));
        int count = tablePack.numCards;

        for (int i = 0; i < count; i++)
        {
            cCard card = tablePack.TakeLastCard(false);
            freePack.AddCard(new cCard((card)));
            card.turned = !globalturnedCards;
            gdxGame.playSound(gdxGame.assets.moveCardSound);
            playersWinPacks[plr].AddCard(card);
            roundPoints[plr] += GetCardPoints(card);
        }
        // An empty human hand marks the last trick; the 10 bonus and any deferred tied
        // combinations go to its winner.
        if (playerPack.numCards == 0)
        {
            roundPoints[plr] += 10;
            if (waitPosled)
            {
                for (int i = 0; i < combinations[plr].num; i++)
                {
                    oneCombination comb = combinations[plr].comb[i];
                    roundPoints[plr] += combPoints[comb.type.ordinal()];
                }
                combinations[plr].num = 0;
                if (g2x2)
                {
                    for (int i = 0; i < combinations[plrMax].num; i++)
                    {
                        oneCombination comb = combinations[plrMax].comb[i];
                        roundPoints[plrMax] += combPoints[comb.type.ordinal()];
                    }
                    combinations[plrMax].num = 0;
                }
            }
        }
        numDropTableCards++;
    }

    void RoundOver() {

        for (int i = 0; i < NUM_PLAYERS; i++) {
            prevPoints[i] = points[i];
        }

        boolean[] getByte = new boolean[NUM_PLAYERS];
        int[] roundBytes = new int[NUM_PLAYERS];

        int winPoints = roundPoints[playerWinTorg];
        int winRoundPlayer = playerWinTorg;
        timeStartWaitMove = System.currentTimeMillis();

int numEqualWin=0;
		for (int i = 0; i < NUM_PLAYERS; i++) {
            if (i != playerWinTorg) {
                points[i] += roundPoints[i];
                // numEqualWin counts opponents level with the best score seen so far and drops
                // back to 1 when a higher score appears.
                if(roundPoints[i]==winPoints)numEqualWin++;
                if (roundPoints[i] > winPoints) {
                    winRoundPlayer = i;
                    winPoints = roundPoints[i];
                    numEqualWin=1;
                }
            }
            if(i == playerWinTorg&&!gdxGame.settings.debercAgreed.gameDebercLizhaByte)continue;
            if (playersWinPacks[i].numCards==0)points[i] -= gdxGame.settings.debercAgreed.gameDeberclizha;
            else if(roundPoints[i]==0)points[i] -= gdxGame.settings.debercAgreed.gameDeberclizhaVzatka;

        }
        if (winRoundPlayer != playerWinTorg) {
            playersWaitBitePts[playerWinTorg] = 0;
        }
        else
        if(numEqualWin>0)
        {
            playersWaitBitePts[playerWinTorg] = 0;
        }

        int numWaitBytes = 0;
        int playerWaitBytes = -1;
        int maxBytesPoints = 0;

        // Among seats with pending bite points, finds the highest round score and how many seats
        // share it; only a single top seat collects.
        for (int i = 0; i < NUM_PLAYERS; i++) {
            if (playersWaitBitePts[i] > 0) {
                if (playerWaitBytes < 0) {
                    maxBytesPoints = roundPoints[i];
                    playerWaitBytes = i;
                    numWaitBytes++;
                    continue;
                }

                if (maxBytesPoints < roundPoints[i]) {
                    playerWaitBytes = i;
                    maxBytesPoints = roundPoints[i];
                    numWaitBytes = 1;
                    continue;
                }
                if (maxBytesPoints == roundPoints[i]) {
                    numWaitBytes++;
                }
            }

        }

        if (numWaitBytes == 1) {
            points[playerWaitBytes] += playersWaitBitePts[playerWaitBytes];
            playersWaitBitePts = new int[5];
        }

        // The bidder is on top. Level with an opponent it is a bite: the counter rises, the
        // penalty applies when the counter reaches gameDebercByteNumGames, and the bidder's points
        // become pending for every seat on that score. Otherwise the bidder scores normally.
        if (winRoundPlayer == playerWinTorg) {

            if(numEqualWin>0)
            {
                getByte[playerWinTorg] = true;
                numBites[playerWinTorg]++;
                if (numBites[playerWinTorg] >= gdxGame.settings.debercAgreed.gameDebercByteNumGames) {
                    if (!gdxGame.settings.debercAgreed.gameDebercShtrafByteAfter3) numBites[playerWinTorg] = 0;
                    points[playerWinTorg] -= gdxGame.settings.debercAgreed.gameDebercByteShtraf;
                }
                currentBite += roundPoints[playerWinTorg];
                roundBytes[playerWinTorg] = currentBite;
                for(int i=0;i<NUM_PLAYERS;i++)
                {
                    if(roundPoints[i]==winPoints)
                    {
                        playersWaitBitePts[i]+=roundPoints[playerWinTorg];
                    }
                }
            } else {
                points[playerWinTorg] += roundPoints[playerWinTorg];
            }


        } else {    //Игрок, сделавший торг, не набрал нужное кол-во очков



            getByte[playerWinTorg] = true;
            numBites[playerWinTorg]++;

            if (numBites[playerWinTorg] >= gdxGame.settings.debercAgreed.gameDebercByteNumGames) {
                if (!gdxGame.settings.debercAgreed.gameDebercShtrafByteAfter3) numBites[playerWinTorg] = 0;
                points[playerWinTorg] -= gdxGame.settings.debercAgreed.gameDebercByteShtraf;
            }

            // The bidder lost. With several seats level at the top its points become pending for
            // them; with one clear winner that seat takes the bidder's round points and the bite
            // total resets. Example: bidder 80, seat 1 with 90 gains another 80.
            if(numEqualWin>1)
            {
                currentBite += roundPoints[playerWinTorg];
                roundBytes[playerWinTorg] = currentBite;
                for(int i=0;i<NUM_PLAYERS;i++)
                {
                    if(roundPoints[i]==winPoints)
                    {
                        playersWaitBitePts[i]+=roundPoints[playerWinTorg];
                    }
                }
            }
            else
            {
                roundBite = true;
                points[winRoundPlayer] += roundPoints[playerWinTorg];
                currentBite = 0;
            }
        }

        // The next dealer is the seat with the largest total gain this round, scanning from the
        // seat after the bidder; a later seat must gain strictly more to replace an earlier one.
        if(gdxGame.settings.debercAgreed.gameDebercDealWinner) {
            int winDealPoints = points[NextPlayer(playerWinTorg)] - prevPoints[NextPlayer(playerWinTorg)];
            int winDealPlayer=NextPlayer(playerWinTorg);

            int currPlayer=NextPlayer(winDealPlayer);
            for(int i=0;i<NUM_PLAYERS;i++)
            {
                int currPoints=points[currPlayer] - prevPoints[currPlayer];
                if(currPoints>winDealPoints)
                {
                    winDealPoints=currPoints;
                    winDealPlayer=currPlayer;
                }
                currPlayer=NextPlayer(currPlayer);
            }
            playerWinRound=winDealPlayer;
        }
        CheckWinner();
        numRounds++;
        SetPlayerHand(0);

        for (int i = 0; i < NUM_PLAYERS; i++) {
            currentRoundPointsNum[i] = points[i] - prevPoints[i];
            currentRoundPointsStr[i] = "" + currentRoundPointsNum[i];
            roundPointsStr[i] = "(" + roundPoints[i] + ")";
            fullPointsStr[i] = String.valueOf(points[i]);
            if(listPointsLabels!=null)listPointsLabels[i].setText(fullPointsStr[i]);
        }

        byteLongStr = "BT(" + currentBite + ")";

        SetRoundOver();
    }


    void CheckWinner() {

        int winPoints = points[playerWinTorg];
        int winPlayer = playerWinTorg;
        for (int i = 0; i < NUM_PLAYERS; i++) {
            if (points[i] > winPoints) {
                winPoints = points[i];
                winPlayer = i;
            }
        }

        if (winPoints < gameWinPoints) return;

        if(winPlayer!=playerWinTorg) {
            int countuik = 0;
            for (int i = 0; i < NUM_PLAYERS; i++) {
                if (points[i] == winPoints) {
                    countuik++;
                }
            }
            if (countuik > 1) {
                // Equal totals: the leader's round points decide, a further tie leaves no winner yet
                int winRoundPoints = 0;
                winPlayer = -1;
                for (int i = 0; i < NUM_PLAYERS; i++) {
                    if (points[i] == winPoints) {
                        if (winPlayer < 0) {
                            winRoundPoints = roundPoints[i];
                            winPlayer = i;
                        } else if (roundPoints[i] > winRoundPoints) {
                            winPlayer = i;
                            winRoundPoints = roundPoints[i];
                        } else if (roundPoints[i] == winRoundPoints) {
                            return;
                        }
                    }
                }

            }

        }

            playerWin = winPlayer;
            gameOver = true;

            OnGameOver(playerWin);

    }

    void RoundOver2x2() {
        // Team version of RoundOver. Round points are folded into seats 0 and 1, and the bidder is
        // mapped to its team index. The opponents always score; tricks and points are checked
        // across both seats of a team and the penalties doubled. A higher opposing score takes the
        // bidder's points plus the bite total, a tie adds them to the bite total, and a bidder win
        // adds its points plus the bite total.
        roundPoints[0]+=roundPoints[2];
        roundPoints[1]+=roundPoints[3];
        roundPoints[3]=roundPoints[2]=0;
        for (int i = 0; i < 4; i++) {
            prevPoints[i] = points[i];
        }
        boolean[] getByte = new boolean[4];
        if(playerWinTorg==2)playerWinTorg=0;else
        if(playerWinTorg==3)playerWinTorg=1;

        timeStartWaitMove = System.currentTimeMillis();

        int torgIndex = playerWinTorg + 1;
        if (torgIndex > 1) torgIndex = 0;
        points[torgIndex] += roundPoints[torgIndex];
        int roundPlayers = 0;
        boolean addByte = false;

        if(roundPoints[torgIndex]==roundPoints[playerWinTorg])
        {
            roundPlayers++;
        }
        if(roundPoints[torgIndex]>roundPoints[playerWinTorg])
        {
            roundPlayers++;
            addByte=true;
        }


        // torgIndex + 2 is the partner seat of the opposing team.
        if(playersWinPacks[torgIndex].numCards+playersWinPacks[torgIndex+2].numCards==0){
            numZeroPoints[torgIndex]++;
            points[torgIndex]-=gdxGame.settings.debercAgreed.gameDeberclizha*2;
            numZeroPoints[torgIndex]=0;
        }
        else
        if(roundPoints[torgIndex]==0)
        {

            points[torgIndex]-=gdxGame.settings.debercAgreed.gameDeberclizhaVzatka*2;
        }

        if(gdxGame.settings.debercAgreed.gameDebercLizhaByte)
        {
            if(playersWinPacks[playerWinTorg].numCards+playersWinPacks[playerWinTorg+2].numCards==0){
                numZeroPoints[playerWinTorg]++;
            points[playerWinTorg]-=gdxGame.settings.debercAgreed.gameDeberclizha*2;
                numZeroPoints[playerWinTorg]=0;

        } else
            if(roundPoints[playerWinTorg]==0)
            {

                points[playerWinTorg]-=gdxGame.settings.debercAgreed.gameDeberclizhaVzatka*2;

            }

        }


        if(roundPlayers>0)
        {
            if(addByte)
            {
                points[torgIndex]+=roundPoints[playerWinTorg];
                points[torgIndex]+=currentBite;
                currentBite=0;

            }
            else
            {
                currentBite+=roundPoints[playerWinTorg];

            }
        }
        else {
            points[playerWinTorg] += roundPoints[playerWinTorg];
            points[playerWinTorg] += currentBite;
            currentBite = 0;

        }
        // A tie or loss counts a bite for the bidding team, with the penalty once the count
        // reaches gameDebercByteNumGames.
        if(roundPlayers>0)
        {
            if(addByte)
            {
                roundBite = true;
            }
            getByte[playerWinTorg] = true;
            numBites[playerWinTorg]++;
            if (numBites[playerWinTorg] >= gdxGame.settings.debercAgreed.gameDebercByteNumGames) {
                if (!gdxGame.settings.debercAgreed.gameDebercShtrafByteAfter3) numBites[playerWinTorg] = 0;
                points[playerWinTorg] -= gdxGame.settings.debercAgreed.gameDebercByteShtraf;
            }
        }

        CheckWinner2x2();
        showCurrentPoints = false;
        numRounds++;
        SetPlayerHand(0);

        // Result strings show team totals, summing each seat with its partner.
        for (int i = 0; i < 2; i++) {
            currentRoundPointsNum[i] = points[i] - prevPoints[i]+points[i+2] - prevPoints[i+2];
            currentRoundPointsStr[i] = "" + currentRoundPointsNum[i];
            roundPointsStr[i] = "(" + roundPoints[i] + ")";
            fullPointsStr[i] = String.valueOf(points[i]+points[i+2]);
            if(listPointsLabels!=null)listPointsLabels[i].setText(fullPointsStr[i]);

        }

        byteLongStr = "BT(" + currentBite + ")";

        SetRoundOver();
    }

    void CheckWinner2x2() {
        // Ends the game when a team total reaches gameWinPoints. playerWinTorg must already be a
        // team index (0 or 1), and a tie goes to the bidding team.
        int winPoints = points[playerWinTorg] + points[playerWinTorg+2];
        int winPlayer = playerWinTorg;
        for (int i = 0; i < 2; i++) {
            if (points[i]+points[i+2] > winPoints) {
                winPoints = points[i]+points[i+2];
                winPlayer = i;
            }
        }

        if (winPoints < gameWinPoints) return;

        playerWin = winPlayer;
        gameOver = true;

        OnGameOver(playerWin);

    }


    @Override
    boolean TimerWaitMove(float delta) {
        if(showAllCombinations)
        {
            showAllCombinations=false;
            // After combinations were shown, each computer hand's cards are passed through Change
            // with a random card of the same hand, then turned face down and laid out again.
            for(int player=1;player<NUM_PLAYERS;player++)

            {
                for(int i=0;i<players[player].pack.numCards;i++)
                {
                    cCard card = players[player].pack.cards[i];
                    int rand = gdxGame.assets.rand.nextInt(players[player].pack.numCards);
                    card.Change(players[player].pack.cards[rand]);
                }
            }

            for(int player=1;player<NUM_PLAYERS;player++)
            {
                for (int i = 0; i < players[player].pack.numCards; i++) {
                    cCard card=players[player].pack.cards[i];
                    if(card!=null)card.turned= !globalturnedCards;
                }
                players[player].pack.CreateCardsPositions();
            }

            playerPack.CreateCardsPositions();

                ConstructPlayerPack(false);

        }

        // With gameDebercShowPoints, round points appear next to names after every trick;
        // otherwise only when the round ends.
        if (needDropTableCards) {
            DropTableCards();
            if(cBaseInternetScreen.test&&testMode){
                OnExit();
                gdxGame.playSound(gdxGame.assets.clickSound);

                OnCancelConnect();
                onClose();

            }
            if(gdxGame.settings.debercAgreed.gameDebercShowPoints)
            {
                for(int i=0;i<NUM_PLAYERS;i++)
                {
                    if(playerNames!=null)playerNames[i].setText(playersNames[i] + " (" + roundPoints[i] + ") ");
                }
            }
            // The seat to lead next has no cards, so the round is over and scored with the team or
            // normal rules.
            if (players[playerHand].pack.numCards == 0) {
                if(!gdxGame.settings.debercAgreed.gameDebercShowPoints)
                {
                    for(int i=0;i<NUM_PLAYERS;i++)
                    {
                        if(playerNames!=null)playerNames[i].setText(playersNames[i] + " (" + roundPoints[i] + ") ");


                    }
                }
                if (g2x2)RoundOver2x2();
                else
                RoundOver();

                OnRoundOver();

                if(!gdxGame.settings.debercAgreed.gameDebercShowPoints)ShowTakesCards();

                // Internet games send the per-seat totals in a HoldemCombMessage's combCode array.
                if(gdxGame.settings.internetGame)
                {
                    cSocketMessage.HoldemCombMessage msgSend = new cSocketMessage.HoldemCombMessage();
                    msgSend.combCode=new int[NUM_PLAYERS];
                    for(int i=0;i<NUM_PLAYERS;i++)msgSend.combCode[i]=points[i];

                    SendMessage(msgSend);
                }

                if (!gameOver) timeToRoundOver = System.currentTimeMillis();
                constPauseTime = constPauseValue;

            }
            else
            ConstructPlayerPack(false);

            pauseTime = pauseTimeValue;

            needDropTableCards = false;


            return true;

        }

        // Second deal. Fewer than four seats get 9 cards each in batches of 3, or 10 in batches of
        // 4 with gameDebercOneOnOne10; four seats get 8 in batches of 2. After the deal the redeal
        // question runs; with fewer than four seats and trump from the face card, the seven swap
        // may follow.
        if (needAddCards) {
            needAddCards = false;
            combinations = null;
            if (playerPack.numCards > 6|| processDealCard) {
                return true;
            }
            calcOnEndDeal = false;
            LAST_DEAL_CARDS = 0;
            if (NUM_PLAYERS < 4) {
                if (gdxGame.settings.debercAgreed.gameDebercOneOnOne10) {
                    NUM_CARDS_ON_PLAYER = 10;
                    DEAL_CARDS_QUEUE = 4;

                } else {
                    NUM_CARDS_ON_PLAYER = 9;
                    DEAL_CARDS_QUEUE = 3;

                }
                // Deck index of the card turned up with gameDebercFreza: remaining cards minus
                // three per seat minus one, and one more per seat with ten-card hands. Example:
                // three seats with 14 cards left give 4. At 0 or below the step returns without
                // dealing.
                int numCardDeal = mainPack.numCards - NUM_PLAYERS * 3 - 1;
                if(gdxGame.settings.debercAgreed.gameDebercOneOnOne10)numCardDeal-=NUM_PLAYERS;
                if(numCardDeal<=0)return true;
                cCard card = mainPack.cards[numCardDeal];
                if (card != null&&gdxGame.settings.debercAgreed.gameDebercFreza) card.turned = false;

            } else {
                DEAL_CARDS_QUEUE = 2;
                NUM_CARDS_ON_PLAYER = 8;
            }
            if(gdxGame.settings.debercAgreed.gameDebercLastCardsForPlayer)playerDealCards=NextPlayer(playerWinTorg);
            else
            playerDealCards = NextPlayer(playerDeal);
            SetPlayerHand( NextPlayer(roundFirstMove));
            processDealCard = true;

            if (NUM_PLAYERS < 4 && trumpSuit == mainPack.cards[0].GetSuit()) {
                waitPlayerRedeal = true;

                if((gdxGame.settings.debercAgreed.gameDebercChangeSever2p||NUM_PLAYERS>2)&&!gdxGame.settings.debercAgreed.gameDebercZamena7Befor)waitChangeSeven=true;

                Arrays.fill(canMove, false);

            } else {
                waitPlayerRedeal = true;

            }
            pauseTime = pauseTimeValue*2;

            return true;
        }
        if(needStartGameRound)
        {


            // A DEBERC wins the game at once. The leader's seat, or its team index in the team
            // game, gets gameWinPoints as both round and total points.
            if(lastComb==DEBERC_COMB.DEBERC)
            {
                playerWin=lastCombPlayer;
                if(g2x2)
                {
                    if(playerWin==2)playerWin=0;else
                    if(playerWin==3)playerWin=1;
                }
                gameOver = true;

                SetRoundOver();
                roundPoints[playerWin] = gameWinPoints;
                points[playerWin] = gameWinPoints;
                    needStartGameRound=false;
                OnGameOver(playerWin);
            return true;
            }

            SetPlayerHand(roundFirstMove);
            ShufflePacks();


            needStartGameRound=false;
            startGameRound=true;
            ConstructPlayerPack(false);

            constPauseTime=constPauseValue/4;
            // Both branches set the same pause value.
            if(!onlineGame)constPauseValue=gdxGame.settings.globalAnimationMultipler*0.5f;
            else {
                if(onlineGame)constPauseValue=gdxGame.settings.globalAnimationMultipler*0.5f;
            }

            renderSword=true;

            return true;
        }

        return false;
    }
    void ShufflePacks()
    {
        for(int np=1;np<NUM_PLAYERS;np++)
        {
            if (combinations[np].num > 0) {

                cCardPack ShuffPack = new cCardPack(0, 0, 0, 0);
                for(int i=0;i<players[np].pack.numCards;i++)
                {
                    ShuffPack.AddCard(new cCard(allCardsSprites[players[np].pack.cards[i].GetSuit()][players[np].pack.cards[i].GetPower()], players[np].pack.cards[i].GetSuit(),
                            players[np].pack.cards[i].GetPower()));

                }

                cCard[] updCards=new cCard[players[np].pack.numCards];

                int cInd=0;

                for (int i = 0; i < combinations[np].num; i++)
                {
                    oneCombination comb = combinations[np].comb[i];
                    int kSh = comb.type.ordinal() + 2;
                    for (int k = 0; k < kSh; k++) {
                        updCards[cInd] = ShuffPack.TakeCard(comb.cards[k].GetSuit(), comb.cards[k].GetPower());
                        cInd++;
                    }
                }

                int numCards = ShuffPack.numCards;
                for (int i = 0; i < numCards; i++) {
                    updCards[cInd] = ShuffPack.TakeLastCard();
                    cInd++;
                }
                numCards = players[np].pack.numCards;
                cInd=0;
                for (int i = numCards-1; i>=0 ; i--) {
                    players[np].pack.cards[cInd].Set(updCards[i]);
                    cInd++;
                }
        }



    }}

    @Override
    boolean IsMariageStart() {
        if(!onlineGame&&playerHand>0)//Проверка на заявку бэллы в Деберц, если задана соответствующая настройка
        {
            // Seat of the currently winning card: table card i was played by playerHand -
            // (numCards - 1) + i. Example with four seats, playerHand 3, three cards and winning
            // index 0: (3-3+1+0+4) % 4 = 1.
            int playerTakes = (playerHand - tablePack.numCards + 1 + GetTableWinCard() + NUM_PLAYERS) % NUM_PLAYERS;
            int playerPartner=-1;
            if (g2x2){
                playerPartner = playerHand + 2;
                if (playerPartner > 3) playerPartner -= 4;
            }
            if (gdxGame.settings.debercAgreed.gameDebercBellaScore && playerTakes != playerHand&& playerTakes != playerPartner)return false;
        }
        if (tablePack.GetLastCard().GetSuit() != trumpSuit) return false;
        if (tablePack.GetLastCard().GetPower() == 1) {

            if (canSayBellaSecondCard == playerHand&& tablePack.GetLastCard().GetSuit() == trumpSuit) {
                canSayBellaSecondCard = -1;
                return true;
            }

            for (int i = 0; i < players[playerHand].pack.numCards; i++) {
                cCard card = players[playerHand].pack.cards[i];
                if (card.GetPower() == 2 && card.GetSuit() == trumpSuit) return true;
            }
        }

        if (tablePack.GetLastCard().GetPower() == 2) {

            if (canSayBellaSecondCard == playerHand&& tablePack.GetLastCard().GetSuit() == trumpSuit) {
                canSayBellaSecondCard = -1;
                return true;

            }
            for (int i = 0; i < players[playerHand].pack.numCards; i++) {
                cCard card = players[playerHand].pack.cards[i];
                if (card.GetPower() == 1 && card.GetSuit() == trumpSuit) return true;
            }
        }
        return false;
    }

	void TurnCombinationsCards( int i )
	{
		float degr;
		oneCombination myComb;
		int n;
		String nm;
		cCardPack pack = players[ i ].pack;

		int num = combinations[ i ].num;

		for( int j = 0; j < num; j ++ )
		{
			degr = - num / 2 + j;
			myComb = combinations[ i ].comb[ j ];
			if( myComb.type == DEBERC_COMB.NONE )
				continue;
			n = myComb.type.ordinal() + 2;

			if( combStrings[ i ] == null )
				combStrings[ i ] = GetCombName( myComb.type );
			else
				combStrings[ i ] += " + " + GetCombName( myComb.type );

			for( int k = 0; k < n; k ++ )
			{
				cCard card = pack.GetCard( myComb.cards[ k ].GetSuit(), myComb.cards[ k ].GetPower() );
				if( card == null )
					continue;
				card.turned = false;
				card.StopMove();
				
				if( i == 0 )
					card.translateY( 50 );
				else
				if( i == 1 )	// right
				{
					// Centers the cards on seat 1: with three cards the offsets are -60, -20 and
					// 20.
					card.translateX( (-40 * n / 2) + k * 40 );
					card.translateY( -60 );
					card.translateX( 100 * degr );
				}
				else
				if( i == 2 )	// left
				{
					if( NUM_PLAYERS == 3 )
					{
						card.translateY( -((-40 * n / 2) + k * 40 ) );
						card.translateX( -60 );
						card.translateY( -(100 * degr) );
					}
					else
					{
						card.translateY( -((-60 * n / 2) + k * 60 / 2 ) );
						card.translateX( k * 20 );

						card.translateX( -140 );
						card.translateY( -90 );
						card.translateY( -degr * 100 );
						card.translateX( 50 * degr );

					}
				}
				else
				if( i == 3 )
				{
					card.translateY( -((-40 * n / 2) + k * 40 ) );
					card.translateX( -60 );
					card.translateY( -(100 * degr) );
				}

            }
		}
	}

	void TurnCombinationsCards()
	{
		combStrings = new String[ NUM_PLAYERS ];
		for( int i = 0; i < NUM_PLAYERS; i ++ )
		{
			if( objavaCombGraph[ i ] != null )
				objavaCombGraph[ i ].clear();
			
			if( combinations[ i ].num <= 0 )
				continue;
			TurnCombinationsCards( i );

			if( combStrings[ i ] == null )
				continue;
			float wd = 200;
			if( combStrings[ i ].length() > 5 )
				wd = 450;
			if( combStrings[ i ].length() > 15 )
				wd += 300;

			objavaCombGraph[ i ] = new GraphObjectGroup();
			GraphObjectSprite gs = new GraphObjectSprite( gdxGame.assets.textRoundTR );
			gs.setSize( wd, 80 );
			gs.setRotation( anglesComb[ i ] );
			gs.setPosition( playerCenterPoint[ i ].x, playerCenterPoint[ i ].y, Align.center );
			objavaCombGraph[ i ].addObject( gs );

			GraphObjectText go = new GraphObjectText( gdxGame.segoeFontBold, combStrings[ i ] );
			go.setScale( 0.6f );
			go.setColor( Color.BLACK );
			go.setRotation( anglesComb[ i ] );
			go.setPosition( playerCenterPoint[ i ].x, playerCenterPoint[ i ].y, Align.center );
			objavaCombGraph[ i ].addObject( go );
		}
		InitCombGraph();
		showCombinationsStrings = 3;
	}

	void InitCombGraph()
	{
		for( int i = 0; i < NUM_PLAYERS; i ++ )
		{
			if( objavaCombGraph[ i ] != null )
				objavaCombGraph[ i ].clear();
			
			if( combinations[ i ].num <= 0 )
				continue;

			if( combStrings[ i ] == null )
				continue;
			float wd = 200;
			if( combStrings[ i ].length() > 5 )
				wd = 450;
			if( combStrings[ i ].length() > 15 )
				wd += 300;

			objavaCombGraph[ i ] = new GraphObjectGroup();
			GraphObjectSprite gs = new GraphObjectSprite( gdxGame.assets.textRoundTR );
			gs.setSize( wd, 80 );
			gs.setPosition( playerCenterPoint[ i ].x, playerCenterPoint[ i ].y - 5, Align.center );
			gs.setRotation( anglesComb[ i ] );
			objavaCombGraph[ i ].addObject( gs );

			GraphObjectText go = new GraphObjectText( gdxGame.segoeFontBold, combStrings[ i ] );
			go.setScale( 0.7f );
			go.setColor( Color.BLACK );
			go.setRotation( anglesComb[ i ] );
			go.setPosition( playerCenterPoint[ i ].x, playerCenterPoint[ i ].y, Align.center );
			objavaCombGraph[ i ].addObject( go );
		}
	}

	@Override
	void OnGameMove( int ind )
	{
		if( playerHand == 0 )
			ConstructPlayerPack( true );

		// remember suits the player does not have
		if( tablePack.numCards > 1 )
		{
			cCard last = tablePack.GetLastCard();
			// Failing to follow shows the seat lacks the led suit; playing a plain card instead of
			// trump shows it lacks trump too, because CheckPlayerCard would require a trump.
			if( tablePack.cards[ 0 ].GetSuit() != last.GetSuit() )
			{
				playerNoHaveSuit[ playerHand ][ tablePack.cards[ 0 ].GetSuit() ] = true;
				if( last.GetSuit() != trumpSuit && trumpSuit >= 0 )
					playerNoHaveSuit[ playerHand ][ trumpSuit ] = true;
			}
		}

		pauseTime = pauseTimeValue;

		// First card of the round: combinations are shown with a pause 15 times longer if anyone
		// leads; otherwise computer hands are mixed.
		if( tablePack.numCards == 1 && numDropTableCards == 0 )	// at start
		{
			if( lastCombPlayer >= 0 )
			{
				showAllCombinations = true;
				TurnCombinationsCards();
				stopShowPlayerMessage = new long[ 10 ];
				pauseTime = pauseTimeValue * 15;
				constPauseTime = constPauseValue;
			}
			else	// shuffle cards
			{
				for( int i = 1; i < NUM_PLAYERS; i ++ )
					for( int j = 0; j < players[ i ].pack.numCards; j ++ )
					{
						cCard cc = players[ i ].pack.cards[ j ];
						int num = gdxGame.assets.rand.nextInt( players[ i ].pack.numCards );
						cc.Change( players[ i ].pack.cards[ num ] );
					}
			}
		}

		gdxGame.playSound( gdxGame.assets.moveCardSound );
		if( startMariage )
		{
			startMariage = false;
			// The human decides a bella with the list only when this client sends its moves or
			// plays offline; otherwise the bella counts at once.
			if( playerHand == 0 && (
				NeedSendMessage() || !onlineGame ) )
			{
				bellaComb.Reset();
				bellaComb.AddCard( new cCard( allCardsSprites[ trumpSuit ][ 2 ], trumpSuit, 2 ) );
				bellaComb.AddCard( new cCard( allCardsSprites[ trumpSuit ][ 1 ], trumpSuit, 1 ) );
				bellaComb.cards[ 0 ].turned = false;
				bellaComb.cards[ 1 ].turned = false;
				bellaComb.CreateCardsPositions( 0, true );
				startGameRound = false;
				InitBellaList();
				bellaList.show();
				waitSayBella = true;
			}
			else
			{
				if( NeedSendMessage() )
				{
					cSocketMessage.Move1000Message mes = CreateMove1000Message();
					// A negative ind sends suit and power -1 instead of a card.
					if( ind < 0 )
					{
						mes.card.suit = -1;
						mes.card.power = -1;
						mes.startMariage = true;
					}
					else
					{
						cCard cd = tablePack.GetLastCard();
						mes.card.suit = (byte)cd.GetSuit();
						mes.card.power = (byte)cd.GetPower();
						mes.startMariage = true;
					}
					SendMessage( mes );
				}

				lastBellaPlayer = playerHand;
				showBellaString = 3;
				if( gdxGame.settings.debercAgreed.gameDebercBellaScore )
					waitScoreBella = playerHand;
				else
					roundPoints[ playerHand ] +=20;

				if( tablePack.numCards < NUM_PLAYERS )
					SetPlayerHand( NextPlayer( playerHand ) );
				else
				{
					needDropTableCards = true;
					pauseTime = pauseTimeValue * 4;
					if( gdxGame.curGameSettings.dropTap )
					{
						if( !onlineGame )
							pauseTime *= 1000000;
						else
							pauseTime *= 4;
					}
				}

			}
		}
		else
		{
			if( NeedSendMessage() )
			{
				cSocketMessage.Move1000Message mes = CreateMove1000Message();
				if( ind < 0 )
				{
					mes.card.suit = -1;
					mes.card.power = -1;
					mes.startMariage = false;
				}
				else
				{
					cCard cd = tablePack.GetLastCard();
					mes.card.suit = (byte) cd.GetSuit();
					mes.card.power = (byte) cd.GetPower();
					mes.startMariage = false;
				}
				SendMessage( mes );
			}
			if( tablePack.numCards < NUM_PLAYERS )
				SetPlayerHand( NextPlayer( playerHand ) );
			else
			{
				needDropTableCards = true;
				pauseTime = pauseTimeValue * 4;
				if( gdxGame.curGameSettings.dropTap )
				{
					if( !onlineGame )
						pauseTime *= 1000000;
					else
						pauseTime *= 4;
				}
			}
		}

		if( tablePack.numCards != NUM_PLAYERS && !showAllCombinations )
			ConstructPlayerPack( false );
	}



	@Override
	void WriteGame( ObjectOutputStream dataStream ) throws IOException
	{
		super.WriteGame( dataStream );

		dataStream.writeUnshared( numDropTableCards );

		// A null array is written as count 0, so ReadGame sets no counts.
		if( combinations != null && combinations[ 0 ] != null )
		{
			dataStream.writeUnshared( combinations.length );
			for( int i = 0; i < combinations.length; i ++ )
				dataStream.writeUnshared( combinations[ i ].num );
		}
		else
			dataStream.writeUnshared( 0 );

		WritePack( tablePack, dataStream );

		dataStream.writeUnshared( lastCombPlayer );
		dataStream.writeUnshared( lastCombKikerPower );
		dataStream.writeUnshared( lastCombKikerSuit );
		dataStream.writeUnshared( lastComb );

		dataStream.writeUnshared( roundPointsStr );
		dataStream.writeUnshared( byteLongStr );
		dataStream.writeUnshared( byteShtrafStr );

		dataStream.writeUnshared( fullPointsStr );
		dataStream.writeUnshared( combStrings );

		dataStream.writeUnshared( playersWinPacks.length );
		for( int i = 0; i < playersWinPacks.length; i ++ )
			WritePack( playersWinPacks[ i ], dataStream );

		dataStream.writeUnshared( playerWinRound );
		dataStream.writeUnshared( checkedSuit );

		dataStream.writeUnshared( needTurnChangedCard );

		dataStream.writeUnshared( lastSayComb );
		dataStream.writeUnshared( lastSayCombPlayer );
		dataStream.writeUnshared( humanCombSay );

		dataStream.writeUnshared( currentBite );
		dataStream.writeUnshared( playersWaitBitePts );

		dataStream.writeUnshared( canSayBellaSecondCard );
		dataStream.writeUnshared( showCombinationsStrings );
		dataStream.writeUnshared( showBellaString );
		dataStream.writeUnshared( lastBellaPlayer );

		dataStream.writeUnshared( showCurrentPoints );
		dataStream.writeUnshared( obyazGame );
		dataStream.writeUnshared( notFindTrump );
		dataStream.writeUnshared( waitChangeSeven );
		dataStream.writeUnshared( needAddCards );
		dataStream.writeUnshared( waitSayCombinations );
		dataStream.writeUnshared( waitSayAllCombinations );
		dataStream.writeUnshared( needStartGameRound );
		dataStream.writeUnshared( playerFindSeven );
		dataStream.writeUnshared( waitPlayerRedeal );

		dataStream.writeUnshared( needDropTableCards );
		dataStream.writeUnshared( showAllCombinations );
		dataStream.writeUnshared( waitSayBella );
		dataStream.writeUnshared( roundBite );
		dataStream.writeUnshared( tryDoezd );

		dataStream.writeUnshared( waitScoreBella );
		dataStream.writeUnshared( roundPoints );
		dataStream.writeUnshared( numBites );
		dataStream.writeUnshared( numZeroPoints );

		dataStream.writeUnshared( lastPlayerHand );
		dataStream.writeUnshared( playerNoHaveSuit );
		dataStream.writeUnshared( numPass );
		dataStream.writeUnshared( roundTorg );

		WritePack( humanBestComb, dataStream, true );
		WritePack( bellaComb, dataStream, true );

		WritePack( chSevenPack, dataStream, true );
		WritePack( seven4Pack, dataStream, true );

		dataStream.writeUnshared( waitPosled );

		// ReadGame reads this float and does not use it; it must stay so that anglesComb is read
		// from the right place.
		dataStream.writeUnshared( 0f );
		dataStream.writeUnshared( anglesComb );
	}

	@Override
	boolean ReadGame( ObjectInputStream dataStream ) throws IOException
	{
		if( !super.ReadGame( dataStream ) )
			return false;

		try
		{
			numDropTableCards = (int) dataStream.readUnshared();

			FindCombinations();
			int v = (int) dataStream.readUnshared();
			for( int i = 0; i < v; i ++ )
				combinations[ i ].num = (int) dataStream.readUnshared();

			if( !ReadPack( tablePack, dataStream ) )
				return false;

			lastCombPlayer = (int) dataStream.readUnshared();
			lastCombKikerPower = (int) dataStream.readUnshared();
			lastCombKikerSuit = (int) dataStream.readUnshared();
			lastComb = (DEBERC_COMB) dataStream.readUnshared();

			roundPointsStr = (String[]) dataStream.readUnshared();
			byteLongStr = (String) dataStream.readUnshared();
			byteShtrafStr = (String) dataStream.readUnshared();

			fullPointsStr = (String[]) dataStream.readUnshared();
			combStrings = (String[]) dataStream.readUnshared();

			v = (int) dataStream.readUnshared();
			for( int i = 0; i < v; i ++ )
				if( !ReadPack( playersWinPacks[ i ], dataStream ) )
					return false;

			playerWinRound = (int) dataStream.readUnshared();
			checkedSuit = (int) dataStream.readUnshared();

			needTurnChangedCard = (int) dataStream.readUnshared();

			lastSayComb = (int) dataStream.readUnshared();
			lastSayCombPlayer = (int) dataStream.readUnshared();
			humanCombSay = (int) dataStream.readUnshared();

			currentBite = (int) dataStream.readUnshared();
			playersWaitBitePts = (int[]) dataStream.readUnshared();

			canSayBellaSecondCard = (int) dataStream.readUnshared();
			showCombinationsStrings = (float) dataStream.readUnshared();
			showBellaString = (float) dataStream.readUnshared();
			lastBellaPlayer = (int) dataStream.readUnshared();

			showCurrentPoints = (boolean) dataStream.readUnshared();
			obyazGame = (boolean) dataStream.readUnshared();
			notFindTrump = (boolean) dataStream.readUnshared();
			waitChangeSeven = (boolean) dataStream.readUnshared();
			needAddCards = (boolean) dataStream.readUnshared();
			waitSayCombinations = (boolean) dataStream.readUnshared();
			waitSayAllCombinations = (boolean) dataStream.readUnshared();
			needStartGameRound = (boolean) dataStream.readUnshared();
			playerFindSeven = (boolean) dataStream.readUnshared();
			waitPlayerRedeal = (boolean) dataStream.readUnshared();
			needDropTableCards = (boolean) dataStream.readUnshared();
			showAllCombinations = (boolean) dataStream.readUnshared();
			waitSayBella = (boolean) dataStream.readUnshared();
			roundBite = (boolean) dataStream.readUnshared();
			tryDoezd = (boolean) dataStream.readUnshared();

			waitScoreBella = (int) dataStream.readUnshared();
			roundPoints = (int[]) dataStream.readUnshared();
			numBites = (int[]) dataStream.readUnshared();
			numZeroPoints = (int[]) dataStream.readUnshared();

			lastPlayerHand = (int) dataStream.readUnshared();
			playerNoHaveSuit = (boolean[][]) dataStream.readUnshared();
			numPass = (int) dataStream.readUnshared();
			roundTorg = (int[]) dataStream.readUnshared();

			if( !ReadPack( humanBestComb, dataStream, true ) )
				return false;
			if( !ReadPack( bellaComb, dataStream, true ) )
				return false;
			if( !ReadPack( chSevenPack, dataStream, true ) )
				return false;
			if( !ReadPack( seven4Pack, dataStream, true ) )
				return false;

			waitPosled = (boolean) dataStream.readUnshared();

			// placeholder value, read and ignored
			float crc = (float) dataStream.readUnshared();
			anglesComb = (float[]) dataStream.readUnshared();

			OnFinishLoadingGame();

			return true;
		}
		catch( Exception e )
		{
			e.printStackTrace();
			return false;
		}
	}

	@Override
	void LoadAgreed()
	{
		gdxGame.settings.debercAgreed = (DebercAgreed) gameAgreed;
	}

	@Override
	void InitAgreed()
	{
		if( gdxGame.settings.debercAgreed.players == 5 )
		{
			gdxGame.settings.debercAgreed.gameDebercDoezd = false;
		}
		if( gdxGame.settings.debercAgreed.gameDebercDoezd )
			gdxGame.settings.debercAgreed.gameDebercShowPoints = false;

		gameAgreed = gdxGame.settings.debercAgreed;
	}

	@Override
	void OnLongClick( Vector2 pos )
	{
		super.OnLongClick( pos );
	}

	@Override
	public int CheckMessageFirstBet()
	{
		cSocketMessage.Bet1000Message message;
		Object msg = GetNetMessage();
		if( msg == null )
			return 0;
		if( msg.getClass() != cSocketMessage.Bet1000Message.class )
			return 0;

		message = (cSocketMessage.Bet1000Message)msg;
		int val = NUM_PLAYERS - 1;

		lastMessageID = message.id;
		if( playerHand == val )
			gdxGame.playSound( gdxGame.assets.actionSound );
		else
		if( message.bet > 0 )
			gdxGame.playSound( gdxGame.assets.actionSound );

		if( gdxGame.settings.internetGame && gdxGame.netClient != null )
			gdxGame.netClient.SendProcessOK( ((cSocketMessage.cBaseMessage)msg).id );

		int ret = message.bet;
		DestroyMessage( message );
		return ret;
	}

	@Override
	public int CheckMessageSecondBet()
	{
		cSocketMessage.Bet1000Message message;
		Object msg = GetNetMessage();
		if( msg == null )
			return 0;
		if( msg.getClass() != cSocketMessage.Bet1000Message.class )
			return 0;

		message = (cSocketMessage.Bet1000Message)msg;
		int val = NUM_PLAYERS - 1;

		lastMessageID = message.id;
		if( playerHand == val )
			gdxGame.playSound( gdxGame.assets.actionSound );
		// A positive second-circle bet carries the chosen suit plus one.
		if( message.bet > 0 )
			checkedSuit = message.bet - 1;

		if( gdxGame.settings.internetGame && gdxGame.netClient != null )
			gdxGame.netClient.SendProcessOK( ((cSocketMessage.cBaseMessage)msg).id );

		int ret = message.bet;
		DestroyMessage( message );
		return ret;
	}

	@Override
	public int CheckMessageRedeal()
	{
		cSocketMessage.Bet1000Message message;
		Object msg = GetNetMessage();
		if( msg == null )
			return 0;
		if( msg.getClass() != cSocketMessage.Bet1000Message.class )
			return 0;

		message = (cSocketMessage.Bet1000Message)msg;

		lastMessageID = message.id;
		if( gdxGame.settings.internetGame && gdxGame.netClient != null )
			gdxGame.netClient.SendProcessOK( ((cSocketMessage.cBaseMessage)msg).id );

		int ret = message.bet;
		DestroyMessage( message );
		return ret;
	}

    @Override
    public int CheckMessageMove() {
        Object message = GetNetMessage();
        if (message == null)
            return 0;
        if (message.getClass() == cSocketMessage.Move1000Message.class) {
            cSocketMessage.Move1000Message msg = (cSocketMessage.Move1000Message) message;
            lastMessageID = msg.id;
            cCard toTable = players[playerHand].pack.GetCard(msg.card.suit, msg.card.power);
            if (toTable == null) {
                cSocketMessage.cMessageOK messageOK = new cSocketMessage.cMessageOK();
                messageOK.id = 302;
                if (gdxGame.netClient != null)
                    gdxGame.netClient.SendObject(messageOK);
                DestroyMessage(msg);
                return 0;
            }
            cCard card = players[playerHand].pack.TakeCard(gdxGame.assets.rand.nextInt(players[playerHand].pack.numCards));
            if (card != toTable) {
                card.Change(toTable);
            }
            if (gdxGame.settings.internetGame) {
                if (gdxGame.netClient != null)
                    gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage) message).id);
            }
            card.turned = false;
            tablePack.AddCard(card, playerHand);
            startMariage = msg.startMariage;
            DestroyMessage(msg);
            return 1;
        } else {
            if (message.getClass() == cSocketMessage.Bet1000Message.class) {
                if (gdxGame.settings.internetGame) {
                    if (gdxGame.netClient != null)
                        gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage) message).id);
                }
                int mv = ((cSocketMessage.Bet1000Message) message).bet;
                if (mv == 100) {
                    DestroyMessage(message);
                    return 100;
                } else {
                    cSocketMessage.cMessageOK messageOK = new cSocketMessage.cMessageOK();
                    messageOK.id = 402;
                    if (gdxGame.netClient != null)
                        gdxGame.netClient.SendObject(messageOK);
                    DestroyMessage(message);
                }
            }
        }
        return 0;
    }

    int CheckMessageSayAllCombination() {
        Object mes = GetNetMessage();
        if (mes == null)
            return 0;
        if (mes.getClass() == cSocketMessage.Bet1000Message.class) {
            cSocketMessage.Bet1000Message msg = (cSocketMessage.Bet1000Message) mes;
            lastMessageID = msg.id;
            if (gdxGame.settings.internetGame) {
                if (gdxGame.netClient != null)
                    gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage) mes).id);
            }
            int comb = msg.bet;
            DestroyMessage(msg);
            return comb;
        }
        return 0;
    }

    int CheckMessageSayCombination() {
        Object mes = GetNetMessage();
        if (mes == null)
            return 0;
        if (mes.getClass() == cSocketMessage.Bet1000Message.class) {
            cSocketMessage.Bet1000Message msg = (cSocketMessage.Bet1000Message) mes;
            lastMessageID = msg.id;
            if (gdxGame.settings.internetGame) {
                if (gdxGame.netClient != null)
                    gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage) mes).id);
            }
            int comb = msg.bet;
            DestroyMessage(msg);
            return comb;
        }
        return 0;
    }

    int CheckMessageChangeSeven() {
        Object mes = GetNetMessage();
        if (mes == null)
            return 0;
        if (mes.getClass() == cSocketMessage.Bet1000Message.class) {
            cSocketMessage.Bet1000Message msg = (cSocketMessage.Bet1000Message) mes;
            lastMessageID = msg.id;
            if (gdxGame.settings.internetGame) {
                if (gdxGame.netClient != null)
                    gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage) mes).id);
            }
            int comb = msg.bet;
            DestroyMessage(msg);
            return comb;
        }
        return 0;
    }

    void InitBetRounds() {
        // Sets the bidding icons from the face card. The first circle shows its suit at full
        // alpha; the second shows the other three at 0.4, with suits[] mapping slot to suit.
        // Example: face suit 1 gives slots for suits 0, 2 and 3.
        if (mainPack.numCards > 0) {
            firstBetSuit.setRegion(suitsTR[mainPack.cards[0].GetSuit()]);
            firstBetSuit.setAlpha(1.0f);
            int suitNum = 0;
            for (int i = 0; i < 4; i++) {
                if (i != mainPack.cards[0].GetSuit()) {
                    secondBetSuits[suitNum].setRegion(suitsTR[i]);
                    secondBetSuits[suitNum].setAlpha(0.4f);
                    suits[suitNum] = i;
                    suitNum++;
                }
            }
            leftButtonSprite.setAlpha(1.0f);
            rightButtonSprite.setAlpha(1.0f);
            centerButtonSprite.setAlpha(0.4f);
            InitFirstBetRoundList();
            InitSecondBetRoundList();
        }
    }

    void CreateFirstBetRoundList() {
        firstBetList = new cBaseBetList(this, trumpStr, 1.2f);
        // Pass sends -1 and play sends 1 through BetRoundMove.
        ClickListener listener = (new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.actionSound);
                playerNetMove = -1;
                BetRoundMove(true);
            }
        });
        firstBetList.AddLeftButton(passStr, 0.9f, 1.0f, listener);
        listener = (new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.actionSound);
                playerNetMove = 1;
                BetRoundMove(true);
            }
        });
        firstBetList.AddRightButton(playStr, 0.9f, 1.0f, listener);
        stage.addActor(firstBetList);
    }

    void CreateSecondBetRoundList() {
        secondBetList = new cBaseBetList(this, trumpStr, 1.2f);
        stage.addActor(secondBetList);
    }

    void InitFirstBetRoundList() {
        firstBetList.hide();
        firstBetList.RemoveObjects();
        Image tmpImage = CreateImage(suitsTR[mainPack.cards[0].GetSuit()]);
        tmpImage.setSize(suitSize.x, suitSize.y);
        tmpImage.setPosition(suitPos[1].x, suitPos[1].y, Align.center);
        firstBetList.AddObject(tmpImage);
    }

    void InitSecondBetRoundList() {
        // Each suit image, when clicked, dims the others, highlights itself, stores its suit in
        // checkedSuit and brightens the buttons. Play sends checkedSuit + 1, which is 0 if no suit
        // was picked. A human dealer with obyazGame gets only a centered play button and cannot
        // pass.
        secondBetList.hide();
        secondBetList.RemoveObjects();
        secondBetList.RemoveButtons();
        int suitNum = 0;
        for (int i = 0; i < 4; i++) {
            if (i != mainPack.cards[0].GetSuit()) {
                Image tmpImage = CreateImage(suitsTR[i]);
                tmpImage.setSize(suitSize.x, suitSize.y);
                tmpImage.setPosition(suitPos[suitNum].x, suitPos[suitNum].y, Align.center);
                tmpImage.setColor(1.0f, 1.0f, 1.0f, 0.4f);
                final int finalSuitNum = suitNum;
                final Image finalTmpImage = tmpImage;
                ClickListener listener = (new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        secondBetList.SetObjectsAlpha(0.4f);
                        finalTmpImage.setColor(Color.WHITE);
                        checkedSuit = suits[finalSuitNum];
                        secondBetList.SetButtonsAlpha(1.0f);
                    }
                });
                tmpImage.addListener(listener);
                secondBetList.AddObject(tmpImage);
                suits[suitNum] = i;
                suitNum++;
            }
        }
        if (playerDeal == 0 && obyazGame) {

            ClickListener listener = (new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    gdxGame.playSound(gdxGame.assets.actionSound);
                    playerNetMove = checkedSuit + 1;
                    BetRoundMove(false);
                }
            });
            secondBetList.AddCenterButton(playStr, 0.9f, 0.4f, listener);
        } else {

            ClickListener listener = (new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    gdxGame.playSound(gdxGame.assets.actionSound);
                    playerNetMove = -1;
                    BetRoundMove(false);
                }
            });
            secondBetList.AddLeftButton(passStr, 0.9f, 1.0f, listener);

            listener = (new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    gdxGame.playSound(gdxGame.assets.actionSound);
                    playerNetMove = checkedSuit + 1;
                    BetRoundMove(false);
                }
            });
            secondBetList.AddRightButton(playStr, 0.9f, 0.4f, listener);
        }
    }

    @Override
    void CreateRedealList() {
        redealList = new cBaseBetList(this, redealStr, 1.2f);
        ClickListener listener = (new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.clickSound);
                playerNetMove = -1;
            }
        });
        redealList.AddLeftButton(noStr, 0.9f, 1.0f, listener);
        listener = (new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.clickSound);
                playerNetMove = 1;
            }
        });
        redealList.AddRightButton(yesStr, 0.9f, 1.0f, listener);
        stage.addActor(redealList);
    }

    @Override
    void InitRedealList() {
        redealList.hide();
        redealList.RemoveObjects();
        if (GetNumCards(players[0].pack, 7) == 4)
            redealList.AddPack(seven4Pack);
        else {
            String text = "Менее " + 13 + " очков на руках.";
            if (gdxGame.settings.language == 1)
                text = "Менше " + 13 + " очок на руках";
            else if (gdxGame.settings.language == 2)
                text = "Less than " + 13 + " points on the hands";
            TextActor tmpLabel = new TextActor(gdxGame.segoeFont, text);
            tmpLabel.setScale(0.7f);
            tmpLabel.setPosition(betListPos.x - 10, betListPos.y, Align.center);
            tmpLabel.setColor(textColor);
            redealList.AddObject(tmpLabel);
        }
    }

    @Override
    void InitRedealProcessGlyph() {
        String text;
        if (GetNumCards(players[playerHand].pack, 7) == 4)
            text = new String[]{"4 семерки",
                    "4 сімки",
                    "4 sevens"}[gdxGame.settings.language];
        else {
            if (notFindTrump)
                text = new String[]{"Козырь не выбран",
                        "Козир не обраний",
                        "Trump not selected"}[gdxGame.settings.language];
            else {
                text = "Менее " + 13 + " очков на руках.";
                if (gdxGame.settings.language == 1)
                    text = "Менше " + 13 + " очок на руках";
                else if (gdxGame.settings.language == 2)
                    text = "Less than " + 13 + " points on the hands";
            }
        }
        InitRedealProcessGlyph(text);
    }

    void CreateChangeSevenList() {
        changeSevenList = new cBaseBetList(this, changeStr, 1.2f);
        ClickListener listener = (new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.actionSound);
                playerNetMove = -1;
            }
        });
        changeSevenList.AddLeftButton(noStr, 0.9f, 1.0f, listener);
        listener = (new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.actionSound);
                playerNetMove = 1;
            }
        });
        changeSevenList.AddRightButton(yesStr, 0.9f, 1.0f, listener);
        stage.addActor(changeSevenList);
    }

    void InitChangeSevenList() {
        changeSevenList.hide();
        changeSevenList.RemoveObjects();
        changeSevenList.AddPack(chSevenPack);
    }

    void InitChangeSevenPack() {
        // Preview of the swap: the seven of the face card's suit and a copy of the face card, both
        // face up.
        if (mainPack.numCards > 0) {
            chSevenPack.Reset();
            chSevenPack.AddCard(new cCard(allCardsSprites[mainPack.cards[0].GetSuit()][7], mainPack.cards[0].GetSuit(), 7));
            chSevenPack.AddCard(new cCard(mainPack.cards[0]));
            cCard tmpCard1 = chSevenPack.cards[0];
            cCard tmpCard2 = chSevenPack.cards[1];
            if (tmpCard1 != null)
                tmpCard1.turned = false;
            if (tmpCard2 != null)
                tmpCard2.turned = false;
            chSevenPack.CreateCardsPositions(0, true);
            InitChangeSevenList();
        }
    }

    void CreateObjavaList() {
        objavaList = new cBaseBetList(this, objavStr, 1.2f);
        ClickListener listener = (new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.actionSound);
                playerNetMove = -1;
            }
        });
        objavaList.AddLeftButton(noStr, 0.9f, 1.0f, listener);
        listener = (new ClickListener() {
            // Yes encodes the best combination as ordinal + 4, so BERC gives 6, or 10 when
            // bestComb is not below num. Any positive value counts as yes.
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.actionSound);
                if (combinations[0].bestComb < combinations[0].num)
                    playerNetMove = combinations[0].comb[combinations[0].bestComb].type.ordinal() + 4;
                else
                    playerNetMove = 10;
            }
        });
        objavaList.AddRightButton(yesStr, 0.9f, 1.0f, listener);
        stage.addActor(objavaList);
    }

    void InitObjavaList() {
        objavaList.hide();
        objavaList.RemoveObjects();
        objavaList.AddPack(humanBestComb);
    }

    void CreateObjavaAllList() {
        // Both buttons give input back to the screen, because InitObjavaAllList sent it to the
        // stage.
        objavaAllList = new cBaseBetList(this, objavStr, 1.2f);
        ClickListener listener = (new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.actionSound);
                playerNetMove = -1;
                currentInputProcessor = curScreen;
            }
        });
        objavaAllList.AddLeftButton(noStr, 0.9f, 1.0f, listener);
        listener = (new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.actionSound);
                if (lastSayComb < combinations[0].num)
                    playerNetMove = combinations[0].comb[lastSayComb].type.ordinal() + 4;
                else
                    playerNetMove = 10;
                currentInputProcessor = curScreen;
            }
        });
        objavaAllList.AddRightButton(yesStr, 0.9f, 1.0f, listener);
        stage.addActor(objavaAllList);
    }

    void InitObjavaAllList(int mar) {
        // Shows combination mar of the human in humanBestComb and sends input to the stage so the
        // list buttons get touches.
        objavaAllList.hide();
        objavaAllList.RemoveObjects();
        humanBestComb.Reset();
        int cnt = combinations[0].comb[mar].type.ordinal() + 2;
        for (int i = 0; i < cnt; i++) {
            humanBestComb.AddCard(combinations[0].comb[mar].cards[i]);
            combinations[0].comb[mar].cards[i].turned = false;
        }
        humanBestComb.CreateCardsPositions(0, true);
        objavaAllList.AddPack(humanBestComb);
        currentInputProcessor = stage;
    }

    void CreateBellaList() {
        bellaList = new cBaseBetList(this, objavStr, 1.2f);
        ClickListener listener = (new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.actionSound);
                playerNetMove = -1;
            }
        });
        bellaList.AddLeftButton(noStr, 0.9f, 1.0f, listener);
        listener = (new ClickListener() {
            // Yes sends 9; WaitSayBella only checks that it is positive.
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.actionSound);
                playerNetMove = 9;
            }
        });
        bellaList.AddRightButton(yesStr, 0.9f, 1.0f, listener);
        stage.addActor(bellaList);
    }

    void InitBellaList() {
        bellaList.hide();
        bellaList.RemoveObjects();
        bellaList.AddPack(bellaComb);
    }

    int CalcRoundPoints(int hand) {
        // Round change of a seat's total; in the team game the partner seat two places on is
        // added.
        if (g2x2)
            return points[hand] - prevPoints[hand] +
                    points[hand + 2] - prevPoints[hand + 2];
        return points[hand] - prevPoints[hand];
    }
    /**
     * Holds at most three combinations per seat. NewComb opens a slot at index num, and AddCard
     * fills it; num grows only when the slot reaches its type's card count, so a partly filled
     * slot is not counted. bestComb is -1 until one is found.
     */
    public static class playerCombinations{
        public cDebercScreen.oneCombination[] comb = new cDebercScreen.oneCombination[3];
        public int num = 0;
        int nLastCard = 0;
        public int bestComb = -1;
        void NewComb(cDebercScreen.DEBERC_COMB type){
            nLastCard = 0;
            comb[num] = new cDebercScreen.oneCombination();
            comb[num].type = type;
        }
        void AddCard(cCard card){
            if (comb[num] == null)
                return;
            comb[num].cards[nLastCard++] = card;
            // DEBERC completes at 7 cards, HUNDRED at 6, BERC at 4 and any other type at 3.
            if (comb[num].type == cDebercScreen.DEBERC_COMB.DEBERC){
                if (nLastCard == 7)
                    num++;
            } else if (comb[num].type == cDebercScreen.DEBERC_COMB.HUNDRED){
                if (nLastCard == 6)
                    num++;
            } else if (comb[num].type == cDebercScreen.DEBERC_COMB.BERC){
                if (nLastCard == 4)
                    num++;
            } else{
                if (nLastCard == 3)
                    num++;
            }
        }
    }

    @Override
    void InitRoundResultPoints(boolean createObjects){
        if (roundResultSprite == null)
            return;
        int numPlayers = NUM_PLAYERS;
        if (g2x2)
            numPlayers = 2;
        roundResultText = new String[numPlayers];
        roundResultPointsGlyph = new GraphObjectText[numPlayers];
        roundResultPointsByteGlyph = new GlyphObject[numPlayers];
        roundResultPointsByteShtrafGlyph = new GlyphObject[numPlayers];
        for (int i = 0; i < numPlayers; i++){
            GraphObjectGroup biglistLine = null;
            if (currentRoundPointsNum[i] == 0 && i != playerWinTorg){
                roundResultText[i] = null;
                if (createObjects)
                    AddBiglistLine(i);
            } else{
                int dx = 0;
                String biglistText = "";
                if (createObjects)
                    biglistLine = new GraphObjectGroup();
                if (!roundBite){
                    if (currentBite <= 0){
                        roundResultText[i] = "" + currentRoundPointsStr[i];
                        biglistText = String.valueOf(points[i]);
                    } else{
                        if (i == playerWinTorg){
                            roundResultText[i] = byteLongStr;
                            biglistText = roundResultText[i];
                        } else{
                            roundResultText[i] = "" + currentRoundPointsStr[i];
                            biglistText = String.valueOf(points[i]);
                        }
                        if ((gdxGame.settings.debercAgreed.gameDebercByteShtraf > 0 &&
                                numBites[i] >= gdxGame.settings.debercAgreed.gameDebercByteNumGames) || numBites[i] == 0){
                            if (i == playerWinTorg){
                                roundResultPointsByteShtrafGlyph[i] = new GlyphObject(gdxGame.segoeFont, byteShtrafStr);
                                roundResultPointsByteShtrafGlyph[i].setScale(0.5f);
                                roundResultPointsByteShtrafGlyph[i].setColor(Color.RED);
                                roundResultPointsByteShtrafGlyph[i].setPosition(roundResultPointsPos[i].x, roundResultPointsPos[i].y + 60f, Align.center);
                            }
                        }
                    }
                } else{
                    if (i == playerWinTorg){
                        roundResultText[i] = BT;
                        biglistText = roundResultText[i];
                        if (currentRoundPointsNum[i] < 0){
                            dx = 1;
                            roundResultPointsByteShtrafGlyph[i] = new GlyphObject(gdxGame.segoeFont, currentRoundPointsStr[i]);
                            roundResultPointsByteShtrafGlyph[i].setScale(0.5f);
                            roundResultPointsByteShtrafGlyph[i].setColor(Color.RED);
                            roundResultPointsByteShtrafGlyph[i].setPosition(roundResultPointsPos[i].x, roundResultPointsPos[i].y + 60f, Align.center);
                            if (createObjects){
                                GraphObjectText tmp = new GraphObjectText(gdxGame.segoeFontBold, currentRoundPointsStr[i]);
                                tmp.setScale(0.4f);
                                tmp.setColor(Color.RED);
                                tmp.SetDPos(-40f, 0);
                                tmp.setPosition(0, 0, Align.center);
                                biglistLine.addObject(tmp);
                            }
                        }
                    } else{
                        roundResultText[i] = "" + currentRoundPointsStr[i];
                        biglistText = String.valueOf(points[i]);
                    }
                }
                if (createObjects){
                    GraphObjectText tmp = new GraphObjectText(gdxGame.segoeFontBold, biglistText);
                    tmp.setScale(0.7f);
                    tmp.setColor(textColor);
                    tmp.SetDPos(dx == 1 ? 30f : 0, 0);
                    tmp.setPosition(0, 0, Align.center);
                    biglistLine.addObject(tmp);
                }
            }
            // Team games that lost the bidder's points also show each team's round points, red for
            // the bidder and green for the other team.
            if (roundBite && g2x2){
                roundResultPointsByteGlyph[i] = new GlyphObject(gdxGame.segoeFont, roundPointsStr[i]);
                roundResultPointsByteGlyph[i].setScale(0.4f);
                if (i == playerWinTorg){
                    roundResultPointsByteGlyph[i].setColor(Color.RED);
                } else{
                    roundResultPointsByteGlyph[i].setColor(Color.GREEN);
                }
                roundResultPointsByteGlyph[i].setPosition(roundResultPointsPos[i].x, roundResultPointsPos[i].y - 40f, Align.center);
            } else{
                roundResultPointsByteGlyph[i] = null;
            }
            if (roundResultText[i] != null){
                roundResultPointsGlyph[i] = new GraphObjectText(gdxGame.segoeFontBold, roundResultText[i]);
                roundResultPointsGlyph[i].setScale(0.7f);
                roundResultPointsGlyph[i].setColor(textColor);
                roundResultPointsGlyph[i].setPosition(roundResultPointsPos[i].x, roundResultPointsPos[i].y, Align.center);
                if (createObjects)
                    AddBiglistPoint(biglistLine, i);
            }
        }
    }

    @Override
    boolean InitGameIcons() {
        if (!super.InitGameIcons())
            return false;
        InitGameIconRules("Deberc");
        return true;
    }

    void CreateUpdateDialog(){
        // Confirmation dialog for the finish declaration. Yes sets tryDoezd, so the button is
        // offered only once, and sends move code 100 through GameMove. The second line changes
        // with two seats.
        String text1 = new String[]{"Объявить о завершении игры?", "Оголосити про завершення гри?", "Announce game completion?"}[gdxGame.settings.language];
        String text2;
        if (NUM_PLAYERS == 2)
            text2 = new String[]{"нет права на ошибку", "немає права на помилку", "no room for error"}[gdxGame.settings.language];
        else
            text2 = new String[]{"одна попытка", "одна спроба", "one attempt"}[gdxGame.settings.language];
        doezdDialog = new cSimpleDialog(this, text1, text2);
        doezdDialog.AddButton(new String[]{"Да", "Так", "Yes"}[gdxGame.settings.language],
                new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        ConstructPlayerPack(true);
                        tryDoezd = true;
                        playerNetMove = 100;
                        GameMove(0);
                    }
                }, false, 1.1f);
        doezdDialog.AddButton(new String[]{"Нет", "Немає", "No"}[gdxGame.settings.language]);
    }

    @Override
    void SpecialMove(){
        if (NeedSendMessage())
            SendMessage(CreateBet1000Message(100));
        playerNames[playerHand].setText(playersNames[playerHand] + " (" + roundPoints[playerHand] + ") ");
        String tmp = playersNames[playerHand];
        if (GetLang() == 0)
            tmp += " объявил о завершении игры";
        else if (GetLang() == 1)
            tmp += " оголосив про завершення гри";
        else
            tmp += " announced the completion of the game";
        gdxGame.ShowToast(tmp);
        if (points[playerHand] + roundPoints[playerHand] >= gameWinPoints) {
            if (listPointsLabels != null)
                listPointsLabels[playerHand].setText(String.valueOf(points[playerHand] + roundPoints[playerHand]));
            playerWin = playerHand;
            gameOver = true;
            OnGameOver(playerWin);
            ShowTakesCards(playerHand);
        } else if (NUM_PLAYERS == 2) {
            playerWin = NextPlayer(playerHand);
            gameOver = true;
            OnGameOver(playerWin);
            ShowTakesCards(playerHand);
        } else
            ConstructPlayerPack(false);
    }

    void ShowTakesCards(){
        for (int i = 0; i < NUM_PLAYERS; i++){
            ShowTakesCards(i);
        }
    }

    void ShowTakesCards(int nPlayer){
        // Moves the seat's hand to the free pack and lays its collected tricks face up in the hand
        // pack, so the cards it took can be seen.
        players[nPlayer].pack.needSort = false;
        int num = players[nPlayer].pack.numCards;
        for (int i = 0; i < num; i++){
            freePack.AddCard(players[nPlayer].pack.cards[i]);
        }
        players[nPlayer].pack.Reset();
        num = playersWinPacks[nPlayer].numCards;
        for (int i = 0; i < num; i++){
            cCard card = playersWinPacks[nPlayer].cards[i];
            card.turned = false;
            players[nPlayer].pack.AddCard(card);
        }
        playersWinPacks[nPlayer].Reset();
        if (nPlayer == 0){
            ConstructPlayerPack(false);
        }
    }

    @Override
    void OnCreateCreateSettingsIcon(GameSettingsCreator st){
        st.AddValues(new String[]{"Сортировка карт", "Сортування карт", "Sorting cards"}[GetLang()], (GetLang() == 0) ? new String[]{"Включено", "Выключено"} :
            (GetLang() == 1) ? new String[]{"Включено", "Виключено"} : new String[]{"On", "Off"},
            ((cGameSettingsDeberc) gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.DEBERC)).sortSuits,
            new GameSettingsCreator.SettingsValueListener() {
                @Override
                public void OnClick() {
                    ((cGameSettingsDeberc)gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.DEBERC)).sortSuits = st.curAddValue;
                }
            });
    }

    @Override
    void ReadSnapshot(cSocketMessage.cGameSnapshot snapshot){
        super.ReadSnapshot(snapshot);
        cDebercGame gs = (cDebercGame)snapshot.snapshot;

        numDropTableCards = gs.numDropTableCards;

        combStrings = new String[NUM_PLAYERS];
        FindCombinations();

        //карты в центре стола
        for (int i = 0; i < gs.tablePack.numCards; i++){
            int suit = gs.tablePack.cards[i].suit;
            int power = gs.tablePack.cards[i].power;
            tablePack.AddCard(FindCard(suit, power, false), ConvertServerPlID(gs.tablePack.nPlayerCards[i]));
        }

        lastCombPlayer = gs.lastCombPlayer;
        lastCombKikerPower = gs.lastCombKikerPower;
        lastCombKikerSuit = gs.lastCombKikerSuit;
        lastComb = DEBERC_COMB.values()[gs.lastComb.ordinal()];

        int pl = myID;
        for (int i = 0; i < NUM_PLAYERS; i++){
            for (int j = 0; j < gs.playersWinPacks[pl].numCards; j++){
                int suit = gs.playersWinPacks[pl].cards[j].suit;
                int power = gs.playersWinPacks[pl].cards[j].power;
                playersWinPacks[i].AddCard(FindCard(suit, power, false));
            }
            if (gs.combinations != null)
                combinations[i].num = gs.combinations[pl].num;
            pl++;
            if (pl >= players.length)
                pl = 0;
        }

        playerWinRound = ConvertServerPlID(gs.playerWinRound);
        lastSayComb = gs.lastSayComb;
        lastSayCombPlayer = ConvertServerPlID(gs.lastSayCombPlayer);

        currentBite = gs.currentBite;
        // These arrays always have four slots, enough for any seat count.
        playersWaitBitePts = new int[4];
        roundPoints = new int[4];
        numBites = new int[4];
        numZeroPoints = new int[4];
        roundTorg = new int[4];
        pl = myID;
        for (int i = 0; i < NUM_PLAYERS; i++){
            playersWaitBitePts[i] = gs.playersWaitBitePts[pl];
            roundPoints[i] = gs.roundPoints[pl];
            numBites[i] = gs.numBites[pl];
            numZeroPoints[i] = gs.numZeroPoints[pl];
            roundTorg[i] = gs.roundTorg[pl];
            pl++;
            if (pl >= players.length)
                pl = 0;
        }

        canSayBellaSecondCard = ConvertServerPlID(gs.canSayBellaSecondCard);
        lastBellaPlayer = ConvertServerPlID(gs.lastBellaPlayer);

        obyazGame = gs.obyazGame;
        notFindTrump = gs.notFindTrump;
        waitChangeSeven = gs.waitChangeSeven;
        waitSayCombinations = gs.waitSayCombinations;
        waitSayAllCombinations = gs.waitSayAllCombinations;
        waitPlayerRedeal = gs.waitPlayerRedeal;
        roundBite = gs.roundBite;
        tryDoezd = gs.tryDoezd;

        waitScoreBella = ConvertServerPlID(gs.waitScoreBella);
        lastPlayerHand = ConvertServerPlID(gs.lastPlayerHand);
        if (gs.roundFirstMove >= 0)
            roundFirstMove = ConvertServerPlID(gs.roundFirstMove);
        else
            roundFirstMove = -1;
        if (gs.playerWinTorg >= 0)
            playerWinTorg = ConvertServerPlID(gs.playerWinTorg);
        else
            playerWinTorg = -1;

        playerNoHaveSuit = new boolean[NUM_PLAYERS][4];

        numPass = gs.numPass;

        chSevenPack.Reset();
        if (trumpSuit >= 0) {
            //раздаем вспомогательные карты
            if (mainPack.numCards > 0){
                chSevenPack.AddCard(new cCard(allCardsSprites[trumpSuit][7], trumpSuit, 7));
                chSevenPack.AddCard(new cCard(mainPack.cards[0]));
                chSevenPack.cards[0].turned = false;
                chSevenPack.cards[1].turned = false;
                chSevenPack.CreateCardsPositions(0, true);
            }
        }
        waitPosled = gs.waitPosled;

        anglesComb = new float[NUM_PLAYERS];
        if (NUM_PLAYERS == 3)
            anglesComb[2] = 270;
        else if (NUM_PLAYERS == 4){
            anglesComb[2] = 310;
            anglesComb[3] = 270;
        }

        for (int i = 0; i < players[0].pack.numCards; i++){
            players[0].pack.cards[i].turned = false;    //отключаем переворачивание
        }
        // Once the human holds more than six cards the second deal has happened, so the deck's
        // last card is shown face up.
        if (players[0].pack.numCards > 6 && mainPack.numCards > 0){
            mainPack.GetLastCard().turned = false;
        }
    }

    @Override
    int FindFirstHand() {
        return -1;
    }

    @Override
    void RenderRoundResultAdd(){
        for (int i = 0; i < ((g2x2) ? 2 : NUM_PLAYERS); i++){
            if (roundResultPointsByteGlyph[i] != null)
                roundResultPointsByteGlyph[i].draw(GetBatcher());
            if (roundResultPointsByteShtrafGlyph[i] != null)
                roundResultPointsByteShtrafGlyph[i].draw(GetBatcher());
        }
    }

    @Override
    void OnFinishLoadingGame(){
        super.OnFinishLoadingGame();
        for (int i = 0; i < tablePack.numCards; i++){
            tablePack.cards[i].turned = false;      //отключаем переворачивание карт
            tablePack.cards[i].setOriginCenter();
            if (tablePack.cards[i].moveTime > 0){
                float angle = players[((cTablePack1000)tablePack).GetPlayer(i)].pack.startAngle + (players[((cTablePack1000)tablePack).GetPlayer(i)].pack.endAngle
                        - players[((cTablePack1000)tablePack).GetPlayer(i)].pack.startAngle) / 2;
                tablePack.cards[i].MoveToPosition(tablePack.cards[i].targetPlace.x,
                        tablePack.cards[i].targetPlace.y, angle, 0.001f);
            }
            else
                tablePack.cards[i].rotate(players[((cTablePack1000)tablePack).GetPlayer(i)].pack.startAngle);
        }
        if (mainPack.numCards > 0){
            mainPack.turnFirstCard = true;
            mainPack.rotateFirstCard = true;
            mainPack.ChangeCard(mainPack.cards[0]);
        }
        LoadBigList();
        InitChangeSevenPack();
        InitPlayersNamesColors();
        InitBetRounds();
        if (waitSayCombinations)
            InitObjavaList();
        if (waitSayAllCombinations)
            InitObjavaAllList(lastSayComb);
        if (secondBetRound)
            checkedSuit = -1;
        if (waitSayBella){
            InitBellaList();
            bellaList.show();
        }

    }

    void RenderObjavaBella(){

    }

    @Override
    void OnExit(){

    }
}
