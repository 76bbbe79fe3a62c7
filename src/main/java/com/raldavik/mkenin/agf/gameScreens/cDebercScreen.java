package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.cardPacks.cTablePack1000;
import com.raldavik.mkenin.agf.gamedev.cGameRectangle;
import com.raldavik.mkenin.agf.graph.GlyphObject;
import com.raldavik.mkenin.agf.graph.cBaseBetList;
import com.raldavik.mkenin.agf.graph.cSimpleDialog;
import com.raldavik.mkenin.agf.settings.cGameSettingsDeberc;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.cSocketMessage;
import java.io.Serializable;

public class cDebercScreen extends cBaseMultiplayerGameScreen {
	int numDropTableCards;
	Vector2	roundResultGameOverPos;
	Vector2 sayPos;
	GlyphObject sayGlyph, trumpHintGlyph;
	int combPoints[], combNumCards[];
	String combNames[], bellaString;
	Vector2 ptsPos[], saySize, suitSize, winTorgPos;
	GlyphObject roundResultPointsByteGlyph[], roundResultPointsByteShtrafGlyph[], bellaText;
	GlyphObject roundBetSayPass[];
	Sprite listochek, trumpHintSuit[], firstBetSuit, secondBetSuits[];
	cSimpleDialog doezdDialog;
	cCardPack chSevenPack, seven4Pack, humanBestComb, bellaComb;
	cBaseBetList firstBetList, secondBetList, bellaList, objavaList, objavaAllList, changeSevenList;
	public cCardPack playersWinPacks[];// здесь все его взятки
	public playerCombinations[] combinations;// комбинации каждого игрока
	String BT, fromString, powerStrings[], trumpStrings[], combStrings[];
	float[] anglesComb;
	int numPass, playerWinRound, needTurnChangedCard, lastSayComb, lastSayCombPlayer, humanCombSay;
	public int checkedSuit;
	int canSayBellaSecondCard, currentBite, numZeroPoints[], numBites[], lastCombPlayer, lastCombKikerPower, lastCombKikerSuit;
	public DEBERC_COMB lastComb;
	public int[] roundPoints;// количество очков каждого игрока
	int[] playersWaitBitePts;
	String roundPointsStr[], byteLongStr, byteShtrafStr, fullPointsStr[];
	float showCombinationsStrings, showBellaString;
	int lastBellaPlayer;
	/**
	 * Indexed by card power, used as a sort key when ordering a hand by strength.
	 */
	private final int[] cardPowersRating = {0,2,3,4,1,5,6,7}; // для сортировки по мощности
	private final int[] cardPowersRatingTrump = {2,4,5,0,3,1,6,7}; // для сортировки козырей
	/**
	 * Point value per card power, in the order of powerStrings (ace first). The trump table
	 * differs only in that the jack is worth 20 and the nine 14.
	 */
	private final int[] cardPoints = {11, 4, 3, 2, 10, 0, 0, 0 };// с тузом
	private final int[] cardPointsTrump = {11, 4, 3, 20, 10, 14, 0, 0 };// с тузом
	public boolean obyazGame;
	public boolean[][] playerNoHaveSuit;
	boolean showCurrentPoints, notFindTrump, waitChangeSeven, needAddCards, waitSayCombinations
			, waitSayAllCombinations, needStartGameRound;
	boolean playerFindSeven, waitPlayerRedeal, showAllCombinations, waitSayBella, roundBite;
	int waitScoreBella, lastPlayerHand, roundTorg[];
	/**
	 * The ordinals index combNames, combPoints and combNumCards, so reordering or adding a value
	 * means changing all three six-entry arrays too.
	 */
	public enum DEBERC_COMB implements Serializable {
		NONE,
		TERC,
		BERC,
		NONE2,
		HUNDRED,
		DEBERC
	}
	boolean waitPosled;
	Vector2[] suitPos;
	Texture suitsTexture;
	int[] suits = new int[3];
	TextureRegion[] suitsTR, suitsSmallTR;
	cGameRectangle[] suitRect;
	public static class oneCombination{
		public DEBERC_COMB type;
		public cCard cards[] = new cCard[7];
	}
	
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
		// Indexed by DEBERC_COMB ordinal. NONE and NONE2 stay at 0 cards, so nothing is built for
		// them.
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
	 * Works only while combNames has an entry for every DEBERC_COMB ordinal.
	 */
	String GetCombName(DEBERC_COMB _type){
		return combNames[_type.ordinal()];
	}

	/**
	 * Rotates a server seat number so the local player becomes 0. With 4 players and myID = 2,
	 * seat 1 gives 1 - 2 = -1, which becomes 3.
	 */
	int ChangeUseMyID(int num){// пересчитывает при переподключении номер игрока, переданный с сервера
		int res = num - myID;
		if (res < 0)
			res += players.length;
		return res;
	}

	/**
	 * Rebuilds the whole round from a server snapshot. All per-seat data is rotated so index 0 is
	 * always the local player.
	 */
	void ReconnectProcess(cSocketMessage.cReconnectDebercMessage m){
		CreateAllCards();
		CreateMainPack();

		// Each code packs suit and power as suit * NUM_CARD + power, so the quotient is the suit
		// and the remainder the power.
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

		myID = m.id;
		showNames = true;
		ShowList();

		// The per-seat arrays are re-created at the sizes the message sends, so the copy loop
		// below must not index past them.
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


		// Walks the server seats starting at myID and wrapping to 0, so local slot i holds server
		// seat (myID + i) mod players.length.
		int myid = myID;
		for (int i = 0; i < players.length; i++){
			playersNames[i] = m.names[myid];
			numBites[i] = m.numBites[myid];
			playersWaitBitePts[i] = m.playersWaitBitePts[myid];
			points[i] = m.points[myid];
			roundPoints[i] = m.roundPoints[myid];
			prevPoints[i] = m.prevPoints[myid];
			// Only whether a player has taken any tricks is rebuilt, as one placeholder card, not
			// the actual trick cards.
			if (m.numPlayersWinPacks[myid] > 0)
				playersWinPacks[i].AddCard(new cCard(allCardsSprites[0][0], 0, 0));
			myid++;
			if (myid >= players.length) myid = 0;
		}
		tablePack.Reset();

		int nCard = 0;
		if (m.tablePack.length > 0) {
			// The first table card belongs to the seat playerHand steps back by the number of
			// cards on the table. With 4 players, playerHand 1 and 3 cards, the owners are 2, 3,
			// then 0.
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
		myid = myID;
		// Cards come off the end of mainPack, and nCard counts every card taken so the leftover
		// deal cards can be discarded afterwards.
		for (int i = 0; i < m.handCards.length; i++) {
			players[i].pack.Reset();
			for (int j = 0; j < m.handCards[myid].cards.length; j++) {
				cCard card = mainPack.TakeLastCard();
				card.Set(allCardsSprites[m.handCards[myid].cards[j].suit][m.handCards[myid].cards[j].power],
						m.handCards[myid].cards[j].suit, m.handCards[myid].cards[j].power);
				// Only the local hand (slot 0) is face up.
				card.turned = (i != 0);
				players[i].pack.AddCard(card);
				nCard++;
			}
			players[i].pack.CreateCardsPositions(0, true);
			myid++;
			if (myid >= players.length) myid = 0;
		}
		// This changes the message object itself, so the snapshot cannot be replayed after this
		// call.
		m.numCardsDeal -= nCard;
		for (int i = 0; i < m.numCardsDeal; i++) { // просто выкидываем, на сервере при перетусовке они попали в эту кучку
			mainPack.TakeLastCard();
		}
		if (mainPack.numCards > 0){
			mainPack.rotateFirstCard = true;
			mainPack.turnFirstCard = true;
			// cards[0] is the card shown under the pack.
			mainPack.ChangeCard(mainPack.cards[0]);
			// Once the seven has been exchanged, the card shown is the trump seven (power 7, the
			// last entry of powerStrings).
			if (changeSevenPlayer >= 0)
				mainPack.cards[0].Set(allCardsSprites[trumpSuit][7], trumpSuit,
						7);
			// The last card of the pack is shown face up only when more than six cards per player
			// have been dealt.
			if (nCard > NUM_PLAYERS * 6)
				mainPack.GetLastCard().turned = false;
		}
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
						// A combination is a run of nk cards in one suit with consecutive powers,
						// starting at bestCard.power and counting upward.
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
		// Holds the trump seven and a copy of the shown card, both face up, for the seven-exchange
		// display.
		chSevenPack.Reset();
		chSevenPack.AddCard(new cCard(allCardsSprites[trumpSuit][7], trumpSuit, 7));
		chSevenPack.AddCard(new cCard(mainPack.cards[0]));
		chSevenPack.cards[0].turned = false;
		chSevenPack.cards[1].turned = false;
		chSevenPack.CreateCardsPositions(0, true);

		// A sortSuits value of 0 sorts the hand with trumps taken into account. Any other value
		// leaves the hand in dealt order.
		if (((cGameSettingsDeberc)gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.DEBERC)).sortSuits == 0) {
			playerPack.SetSuitTrump(trumpSuit);
			playerPack.SortPack();
		} else
			playerPack.needSort = false;
		playerPack.CreateCardsPositions();
		ConstructPlayerPack(false);

		// A full table means the trick is complete and must be cleared before play continues.
		if (tablePack.numCards == NUM_PLAYERS)
			needDropTableCards = true;

		InitAgreed();
		// In the 2x2 game, partners' totals and tricks are folded into slots 0 and 1. This must
		// run after the per-seat copy above.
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

		// With no cards in hand or on the table, the round is already over. The previous totals
		// are recovered from this round's points before the winner is checked.
		if (playerPack.numCards == 0 && tablePack.numCards == 0) {
			if (g2x2){
				for (int i = 0; i < 2; i++)
					prevPoints[i] = points[i] - roundPoints[i];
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
			// Backdated by 15000 ms, so any wait measured from this time counts 15 seconds as
			// already passed.
			timeToRoundOver = System.currentTimeMillis() - 15000l;
			sendReady = false;
		}
		stopSendMessages = false;

		// When it is the local player's move, the saved move start time is restored. If none was
		// saved (0), the move timer starts now with 3 for the auto-move.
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
}
