package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.cardPacks.cPlayerCardPack;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.io.IOException;
import java.io.ObjectOutputStream;

public class c1000Screen extends cBaseMultiplayerGameScreen {
	String[] roundPointsStr = new String[4];
	String[] fullPointsStr = new String[4];
	int startBetCurSay = 0;
	int goldenRound = 0;
	boolean goldenReset = true;
	public boolean darkRound = false;
	boolean showDarkQuestion = false;
	boolean showPrikupCards = false;
	int allRospis;
	int allBochka;
	int allBolts;
	String takeAllName = "";
	private cCardPack[] playersWinPacks;
	private int maxBetPlayer = -1;
	public int[] maxBet = new int[]{120, 120, 120, 120};
	int checkedPrikup = 0;
	int prikupPoints = 0;
	boolean waitCheckPrikup = false;
	boolean needTakePrikup = false;
	boolean waitDropCards = false;
	boolean needTurnDropedCards = false;
	int playerCreateTrump = -1;
	public cCardPack dropPack;
	cCard[] lastDropCards = new cCard[2];
	cCardPack bellaComb;
	Sprite takeAllSprite;
	int playerWrite = -1;
	public boolean[] playerOnBochka = new boolean[4];
	public boolean[][] playerNoHaveSuit = new boolean[4][4];
	public boolean[] showTakeAllCards = new boolean[4];
	boolean[] playerCheckedRedeal = new boolean[4];
	boolean[] playerDropFromBochka = new boolean[4];
	public boolean takeAllCards = false;
	boolean showPlus = false;
	boolean showMinus = false;
	int numFirstRoundPass = 0;
	private int[] numBochka;
	private int[] numBolt;
	private int[] prevBolt;
	private int[] prevBochka;
	private int[] prevRospis;
	public int[] numLastBochka;
	float size100 = 1f;
	float showGoldenHint = 0f;
	byte typeRedeal = 0;
	int[] goldenRoundPoints = new int[4];
	public int curBet = 100;
	public int[] cardPowers = {11, 4, 3, 2, 10, 0};
	public int[] maxRospis;
	boolean canDarkRound = false;
	int[] numLastRospis;
	private int[] roundPoints;
	public int[] playersBet;
	public cCardPack[] prikup;
	private int[] numRospis;
	boolean waitSayBella = false;
	cCard fantomTrump;

	/**
	 * Hands over the two cards in dropPack, always taking index 0. With two players they go into
	 * the first prikup pack that still has cards, else the second. Otherwise the two players after
	 * playerHand get one card each.
	 */
	public void DropCardsFromPlayer() {
		int curPlayerHand = NextPlayer(playerHand);
		for (int i = 0; i < 2; i++) {
			cCard c = dropPack.TakeCard(0);
			lastDropCards[i] = c;
			gdxGame.playSound(gdxGame.assets.moveCardSound);
			if (NUM_PLAYERS == 2) {
				if (prikup[0].numCards > 0) prikup[0].AddCard(c);
				else prikup[1].AddCard(c);
			} else {
				players[curPlayerHand].pack.AddCard(c);
				if (curPlayerHand == 0) {
					// The local player (seat 0) sees a received card at once, raised 30 units so
					// it stands out in the hand.
					c.turned = false; // открываем сразу для себя
					c.ReplaceMovePosition(c.targetPlace.x, c.targetPlace.y + 30);
				}
				curPlayerHand = NextPlayer(curPlayerHand);
			}
		}
	}

	void CheckRospisOK() {
		// The text is indexed by language: 0 and 1 share the same text, 2 is English.
		final String[] Q = {"Расписать игру?", "Расписать игру?", "Drop cards?"};
		ShowSimpleDialog(CreateSimpleQuestionDialog(Q[gdxGame.settings.language], new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Confirming sends move -1 and runs the bet round with false.
				playerNetMove = -1;
				BetRoundMove(false);
			}
		}));
	}

	@Override
	void OnTouchDownPlayerMove(Vector2 tp) {
		if (lastRedeal || needRedeal) return;
		if (waitDropCards) {
			playerNetMove = OnTouchUpDropCards(tp);
			return;
		}
		if (waitCheckPrikup) {
			for (int pos = 0; pos < prikup.length; pos++) {
				cCard c = PosUnderCard(prikup[pos], tp);
				if (c != null) {
					// The first prikup pile is sent as move -1 and any other pile as 1.
					playerNetMove = pos == 0 ? -1 : 1;
					return;
				}
			}
		} else {
			if (!startGameRound || !playerCanMove) return;
			if (showTakeAllCards[0] && takeAllSprite.getBoundingRectangle().contains(tp)) {
				showTakeAllCards[0] = false;
				playerPack.UncheckCard();
				takeAllCards = true;
				// 100 is the move code for taking all cards, so it cannot clash with the prikup
				// codes -1 and 1.
				playerNetMove = 100;
				GameMove(0);
				return;
			}
			if (gdxGame.curGameSettings.dragMove) return;
			cCard c = ClickOnCardIgnoreCanMove(playerPack, tp);
			if (c != null) {
				if (gdxGame.curGameSettings.singleTapMove) {
					// тапнули и сразу ходим
					if (CanMoveCard(c)) {
						((cPlayerCardPack) playerPack).checkedCard = null;
						playerPack.RemoveCard(c);
						gdxGame.playSound(gdxGame.assets.moveCardSound);
						AddCardToTable(c);
					}
				} else {
					if ((c == ((cPlayerCardPack) playerPack).checkedCard)) {
						if (CanMoveCard(c)) {
							((cPlayerCardPack) playerPack).checkedCard = null;
							playerPack.RemoveCard(c);
							gdxGame.playSound(gdxGame.assets.moveCardSound);
							tablePack.AddCard(c, 0);
							// startMariage has to be set after the card reaches the table and
							// before GameMove, because IsMariageStart looks at the single table
							// card.
							startMariage = IsMariageStart();
							playerNetMove = 1;
							GameMove(0);
						} else {
							playerPack.UncheckCard();
							playerPack.CreateCardsPositions();
						}
					} else {
						playerPack.CheckCard(c, true);
					}
				}
			} else {
				// чтото другое нажали
				playerPack.UncheckCard();
				playerPack.CreateCardsPositions();
			}
		}
	}

	@Override
	void SpecialMove() {
		if (takeAllCards) {
			takeAllCards = false;
			if (NeedSendMessage())
				SendMessage(new cSocketMessage.Game1000TakeAllMessage());
			OnClickTackAllCards();
		}
	}

	/**
	 * Every card still held by any player counts for playerHand. In a golden round it counts twice
	 * in goldenRoundPoints, except in a dark round under the option where only the bidder gets the
	 * double.
	 */
	void OnClickTackAllCards() {
		for (int i = 0; i < NUM_PLAYERS; i++) {
			for (int n = 0; n < players[i].pack.numCards; n++) {
				cCard c = players[i].pack.cards[n];
				c.turned = false;
				// cardPowers is indexed by GetPower(), for example an ace (power 0) adds 11.
				roundPoints[playerHand] += cardPowers[c.GetPower()];
				if (goldenRound > 0) {
					boolean add = true;
					if (darkRound && gdxGame.settings.g1000Agreed.g1000HiddenDoubleOnlyPlayer && playerHand != maxBetPlayer)
						add = false;
					if (add) {
						goldenRoundPoints[playerHand] += cardPowers[c.GetPower()] * 2;
					}
				}
			} // card
		} // pack
		for (int i = 0; i < NUM_PLAYERS; i++) {
			if (playerNames != null)
				playerNames[i].setText(GetPointsStr(i));
		}

		takeAllName = playersNames[playerHand];
		if (gdxGame.settings.language == 0)
			gdxGame.ShowToast("Игрок \"" + takeAllName + "\" забирает все карты.");
		if (gdxGame.settings.language == 1)
			gdxGame.ShowToast("Гравець \"" + takeAllName + "\" забирає всі карти.");
		if (gdxGame.settings.language == 2)
			gdxGame.ShowToast("Player \"" + takeAllName + "\" take all cards.");
		RoundOver();
		// The pause is seven times the usual one so the opened hands can be seen.
		pauseTime = pauseTimeValue * 7;
	}

	@Override
	boolean IsMariageStart() {
		// With the free pack empty, a mariage on a lead needs g1000MariageFirstMove.
		if (freePack.numCards <= 0 && gdxGame.settings.g1000Agreed.g1000MariageFirstMove == false)
			return false;
		// Only a lead (exactly one card on the table) can start a mariage.
		if (tablePack.numCards == 1) {
			if (tablePack.cards[0].GetPower() == 1) {// king
				for (int c = 0; c < players[playerHand].pack.numCards; c++) {
					cCard c1 = players[playerHand].pack.cards[c];
					if (c1.GetPower() == 2 && c1.GetSuit() == tablePack.cards[0].GetSuit())
						return true;
				}
			}
			if (tablePack.cards[0].GetPower() == 2) {// queen
				for (int c = 0; c < players[playerHand].pack.numCards; c++) {
					cCard c1 = players[playerHand].pack.cards[c];
					if (c1.GetPower() == 1 && c1.GetSuit() == tablePack.cards[0].GetSuit())
						return true;
				}
			}
			if (!gdxGame.settings.g1000Agreed.g1000AceMariage)
				return false;
			if (tablePack.cards[0].GetPower() == 0) {// ace
				int add = 0;
				for (int c = 0; c < players[playerHand].pack.numCards; c++) {
					cCard c1 = players[playerHand].pack.cards[c];
					if (c1.GetPower() == 0) // ace
						add++;
				}
				// Ace mariage needs the led ace plus three more aces in hand, so all four aces.
				if (add == 3)
					return true;
			}
		}
		return false;
	}

	@Override
	void NewRoundSetPlayerDeal() {
		// && binds tighter than ||. So the deal passes on only when this is not a redeal and the
		// game is either offline (no netClient) or an internet game. A redeal keeps the same
		// dealer.
		if (gdxGame.netClient == null && !lastRedeal || gdxGame.settings.internetGame && !lastRedeal) {
			if (playerDeal >= 0) {
				playerDeal = super.NextPlayer(playerDeal);
			} else
				playerDeal = gdxGame.assets.rand.nextInt(players.length);
		}
	}

	@Override
	void NewRound() {
		sendReady = false;
		waitSecondBetRound = false;
		dropPack.numCards = 0;
		NewRoundSetPlayerDeal();
		playerCreateTrump = -1;
		showPrikupCards = true;
		prikupPoints = 0;
		// A redealt dark round also ends the golden round.
		if (lastRedeal && darkRound) goldenRound = 0;
		darkRound = false;
		boolean redeal = false;
		// lastRedeal is copied before super.NewRound() runs, and the golden-round checks below use
		// that copy.
		if (lastRedeal) redeal = true;
		super.NewRound();
		// The golden-round countdown only moves on rounds that are not redeals. When it reaches 0
		// with goldenReset set, all scores and barrel/rospis counters start again from zero.
		if (!redeal && goldenRound > 0) {
			goldenRound--;
			if (goldenRound == 0) {
				if (goldenReset) {
					numBochka = new int[NUM_PLAYERS];
					numRospis = new int[NUM_PLAYERS];
					numBolt = new int[NUM_PLAYERS];
					prevBolt = new int[NUM_PLAYERS];
					prevBochka = new int[NUM_PLAYERS];
					prevRospis = new int[NUM_PLAYERS];
					playerOnBochka = new boolean[NUM_PLAYERS];
					numLastBochka = new int[NUM_PLAYERS];
					points = new int[NUM_PLAYERS];
					prevPoints = new int[NUM_PLAYERS];
					for (int i = 0; i < NUM_PLAYERS; i++)
						SetListPoints(i);
				}
			} else
				showGoldenHint = 5;
		}
		if (redeal) {
			if (goldenRound > 0) showGoldenHint = 5;
		}
		canDarkRound = false;
		humanTurnCard = false;
		// A dark round is offered only outside a golden round, when the option is on, when nobody
		// is on a barrel, and when the player after the dealer has at least g1000minForHidden
		// points.
		if (goldenRound <= 0 && gdxGame.settings.g1000Agreed.g1000Dark) {
			canDarkRound = true;
			for (int i = 0; i < NUM_PLAYERS; i++) {
				if (playerOnBochka[i])
					canDarkRound = false; // никто не на бочке
			}
			int nextPlayer = super.NextPlayer(playerDeal);
			if (points[nextPlayer] < gdxGame.settings.g1000Agreed.g1000minForHidden)
				canDarkRound = false;
			if (canDarkRound) {
				// Once a dark round becomes possible, a later end of the golden round no longer
				// resets the scores.
				goldenReset = false;
				SetPlayerHand(nextPlayer);
				darkRound = false;
				if (nextPlayer == 0) {
					showDarkQuestion = true;
					humanTurnCard = true;
				}
			}
		}
		goldenRoundPoints = new int[4];
		fantomTrump = null;
		trumpSuit = -1;
		maxBet = new int[]{120, 120, 120, 120};
		roundPoints = new int[NUM_PLAYERS];
		for (int p = 0; p < NUM_PLAYERS; p++)
			playersWinPacks[p].numCards = 0;
		playersBet = new int[NUM_PLAYERS];
		playerNoHaveSuit = new boolean[NUM_PLAYERS][4];
		showTakeAllCards = new boolean[4];
		takeAllCards = false;
		maxBetPlayer = -1;
		curBet = 100;
		playerWrite = -1;
		prikup[0].numCards = 0;
		// Two-player layout puts the two prikup piles side by side. The first runs from
		// halfWidth-200 to halfWidth, the second from halfWidth+150 to halfWidth+350.
		if (NUM_PLAYERS == 2) {
			prikup[0].x = GetScreenHalfWidth() - 200;
			prikup[0].maxX = GetScreenHalfWidth();
			prikup[0].y = GetScreenHalfHeight();
			prikup[0].maxY = GetScreenHalfHeight();
			prikup[1].x = GetScreenHalfWidth() + 150;
			prikup[1].maxX = GetScreenHalfWidth() + 350;
			prikup[1].y = GetScreenHalfHeight();
			prikup[1].maxY = GetScreenHalfHeight();
			prikup[1].numCards = 0;
		}
		checkedPrikup = 0;
		numFirstRoundPass = 0;
		waitCheckPrikup = false;
		needTakePrikup = false;
		waitDropCards = false;
		needTurnDropedCards = false;
		needDropTableCards = false;
		lastDropCards = new cCard[2];
		playerCheckedRedeal = new boolean[NUM_PLAYERS];
		playerDropFromBochka = new boolean[NUM_PLAYERS];
		if (!onlineGame) writeFile();
		waitNewRound = false;
		for (int i = 0; i < NUM_PLAYERS; i++) {
			if (playerNames != null)
				playerNames[i].setText(playersNames[i]);
		}
        InitPlayersNamesColors();
	}

	@Override
	void NewGame() {
		CanShowBigList();
		playerCanMoveUse = false;
		g2x2 = false;
		if (!onlineGame) gdxGame.settings.load();
		// If the agreed player count no longer matches, NUM_PLAYERS is set to -1 before
		// SetDefaults.
		if (gdxGame.settings.g1000Agreed.players != NUM_PLAYERS) {
			NUM_PLAYERS = -1;
			SetDefaults();
		}
		if (gdxGame.settings.g1000Agreed.g1000GoldenRound)
			goldenRound = NUM_PLAYERS + 1;
		else
			goldenRound = 0;
		if (gdxGame.settings.g1000Agreed.g1000AllwriteNotShtraf) {
			// When no writing is fined, the fine count is forced to 1 and the one-write exemption
			// is turned off.
			gdxGame.settings.g1000Agreed.g1000writeShtrafNum = 1;
			gdxGame.settings.g1000Agreed.g1000OneWriteNotShtraf = false;
		}
		goldenReset = gdxGame.settings.g1000Agreed.g1000GoldenReset;
		maxRospis = new int[]{gdxGame.settings.g1000Agreed.g1000rospisNum, gdxGame.settings.g1000Agreed.g1000rospisNum,
				gdxGame.settings.g1000Agreed.g1000rospisNum, gdxGame.settings.g1000Agreed.g1000rospisNum};
		ShowList();
		CanShowBigList();
		numRounds = 0;
		allRospis = 0;
		allBochka = 0;
		allBolts = 0;
		numBochka = new int[NUM_PLAYERS];
		numBolt = new int[NUM_PLAYERS];
		prevBolt = new int[NUM_PLAYERS];
		prevBochka = new int[NUM_PLAYERS];
		playerOnBochka = new boolean[NUM_PLAYERS];
		numLastBochka = new int[NUM_PLAYERS];
		numRospis = new int[NUM_PLAYERS];
		numLastRospis = new int[NUM_PLAYERS];
		prevRospis = new int[NUM_PLAYERS];
		gameWinPoints = 1000;
		// Big game raises the target to 1001.
		if (gdxGame.settings.g1000Agreed.g1000bigGame)
			gameWinPoints = 1001;
		LoadRoundResultList();
		LoadBigList();
		super.NewGame();
	}

	@Override
	void WriteGame(ObjectOutputStream s) throws IOException {
		// The write order must match the reader field for field. Any change here has to be made
		// there too.
		super.WriteGame(s);
		s.writeUnshared(roundPointsStr);
		s.writeUnshared(fullPointsStr);
		WritePack(tablePack, s);
		s.writeUnshared(startBetCurSay);
		s.writeUnshared(goldenRound);
		s.writeUnshared(goldenReset);
		s.writeUnshared(darkRound);
		s.writeUnshared(showDarkQuestion);
		s.writeUnshared(showPrikupCards);
		s.writeUnshared(allRospis);
		s.writeUnshared(allBochka);
		s.writeUnshared(allBolts);
		// fantomTrump is written as a presence flag followed by its suit, power and geometry, so
		// it can be rebuilt when it exists.
		if (fantomTrump != null) {
			s.writeBoolean(true);
			s.writeInt(fantomTrump.GetSuit());
			s.writeInt(fantomTrump.GetPower());
			s.writeFloat(fantomTrump.getWidth());
			s.writeFloat(fantomTrump.getHeight());
			s.writeFloat(fantomTrump.getX());
			s.writeFloat(fantomTrump.getY());
			s.writeFloat(fantomTrump.getRotation());
		} else s.writeBoolean(false);
		s.writeUnshared(takeAllName);
		// Each pack array is written with its length first.
		s.writeUnshared(playersWinPacks.length);
		for (int i = 0; i < playersWinPacks.length; i++)
			WritePack(playersWinPacks[i], s);
		s.writeUnshared(maxBetPlayer);
		s.writeUnshared(maxBet);
		s.writeUnshared(prikup.length);
		for (cCardPack pack : prikup)
			WritePack(pack, s, false);
		s.writeUnshared(maxRospis);
		s.writeUnshared(numLastRospis);
		s.writeUnshared(roundPoints);
		s.writeUnshared(playersBet);
		s.writeUnshared(numBochka);
		s.writeUnshared(numBolt);
		s.writeUnshared(prevBolt);
		s.writeUnshared(prevBochka);
		s.writeUnshared(numRospis);
		s.writeUnshared(prevRospis);
		s.writeUnshared(numLastBochka);
		s.writeUnshared(checkedPrikup);
		s.writeUnshared(prikupPoints);
		s.writeUnshared(waitCheckPrikup);
		s.writeUnshared(needTakePrikup);
		s.writeUnshared(waitDropCards);
		s.writeUnshared(needTurnDropedCards);
		s.writeUnshared(needDropTableCards);
		s.writeUnshared(playerCreateTrump);
		WritePack(dropPack, s, false);
		s.writeUnshared(playerWrite);
		s.writeUnshared(playerOnBochka);
		s.writeUnshared(playerNoHaveSuit);
		// showTakeAllCards always has 4 entries, even when NUM_PLAYERS is smaller.
		s.writeUnshared(showTakeAllCards);
		s.writeUnshared(playerCheckedRedeal);
		s.writeUnshared(playerDropFromBochka);
		s.writeUnshared(takeAllCards);
		s.writeUnshared(showPlus);
		s.writeUnshared(showMinus);
		s.writeUnshared(numFirstRoundPass);
		s.writeUnshared(size100);
		s.writeUnshared(showGoldenHint);
		s.writeUnshared(typeRedeal);
		s.writeUnshared(goldenRoundPoints);
		s.writeUnshared(curBet);
		s.writeUnshared(waitSayBella);
		WritePack(bellaComb, s, true);
	}
}
