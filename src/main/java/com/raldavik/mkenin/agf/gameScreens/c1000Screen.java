package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.cardPacks.cPlayerCardPack;
import com.raldavik.mkenin.agf.gamedev.cGameRectangle;
import com.raldavik.mkenin.agf.graph.GlyphObject;
import com.raldavik.mkenin.agf.graph.GraphObject;
import com.raldavik.mkenin.agf.graph.GraphObjectText;
import com.raldavik.mkenin.agf.graph.TextActor;
import com.raldavik.mkenin.agf.graph.cBaseBetList;
import com.raldavik.mkenin.agf.settings.cGameSettings1000;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.cSocketMessage;

public class c1000Screen extends cBaseMultiplayerGameScreen {
	cGameRectangle DropListButton;
	Vector2 DropListButtonPos;
	Vector2 DropListPos;
	Vector2 DropListSize;
	int allBochka;
	int allBolts;
	int allRospis;
	cCardPack bellaComb;
	cBaseBetList bellaList;
	TextActor betListText;
	TextActor betListTextSec;
	TextureRegion bochkaDropTR;
	TextureRegion bochkaTR;
	TextureRegion boltTR;
	GlyphObject checkPrikupHintGlyph;
	cBaseBetList darkList;
	GraphObjectText darkTextObject;
	public cCardPack dropPack;
	cCard fantomTrump;
	Group firstBetCenter;
	Group firstBetLeft;
	cBaseBetList firstBetList;
	TextActor firstBetMaxText;
	Group firstBetRight;
	GraphObjectText goldenTextObject;
	public int[] maxRospis;
	Image minusImage;
	Image minusImageSec;
	private int[] numBochka;
	private int[] numBolt;
	public int[] numLastBochka;
	int[] numLastRospis;
	private int[] numRospis;
	GlyphObject okDropListGlyphCenter;
	GlyphObject okDropListGlyphRight;
	TextureRegion peroTR;
	public int[] playersBet;
	private cCardPack[] playersWinPacks;
	Image plusImage;
	Image plusImageSec;
	private int[] prevBochka;
	private int[] prevBolt;
	private int[] prevRospis;
	public cCardPack[] prikup;
	GlyphObject rospisDropListGlyph;
	GlyphObject[] roundBetSay;
	private int[] roundPoints;
	Group secBetCenter;
	Group secBetLeft;
	TextActor secBetMaxText;
	Group secBetRight;
	cBaseBetList secondBetList;
	Vector2 takeAllPos;
	Vector2 takeAllSize;
	Sprite takeAllSprite;
	GlyphObject titleDropListGlyph;
	GlyphObject waitCheckPrikupHintGlyph;
	GlyphObject waitDropHintGlyph;
	/**
	 * Per-player arrays here are sized for at most four players.
	 */
	String[] roundPointsStr = new String[4];
	String[] fullPointsStr = new String[4];
	int startBetCurSay = 0;
	int goldenRound = 0;
	boolean goldenReset = true;
	public boolean darkRound = false;
	boolean showDarkQuestion = false;
	boolean showPrikupCards = false;
	String takeAllName = "";
	private int maxBetPlayer = -1;
	public int[] maxBet = {120, 120, 120, 120};
	boolean waitSayBella = false;
	int checkedPrikup = 0;
	int prikupPoints = 0;
	boolean waitCheckPrikup = false;
	boolean needTakePrikup = false;
	boolean waitDropCards = false;
	boolean needTurnDropedCards = false;
	int playerCreateTrump = -1;
	cCard[] lastDropCards = new cCard[2];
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
	float size100 = 1.0f;
	float showGoldenHint = 0.0f;
	byte typeRedeal = 0;
	int[] goldenRoundPoints = new int[4];
	public int curBet = 100;
	/**
	 * Picked once at construction by GetLang(), so it keeps that language for the screen's
	 * lifetime.
	 */
	String aceMariageSTR = new String[] {"\u0422\u0443\u0437\u043e\u0432\u044b\u0439 \u043c\u0430\u0440\u044c\u044f\u0436",
			"\u0422\u0443\u0437\u043e\u0432\u044b\u0439 \u043c\u0430\u0440\u044c\u044f\u0436", "4 of Aces"}[GetLang()];
	String[] golden = {"\u0417\u043e\u043b\u043e\u0442\u043e\u0439 \u043a\u043e\u043d",
			"\u0417\u043e\u043b\u043e\u0442\u0438\u0439 \u043a\u0456\u043d", "Golden round"};
	String[] dark = {"\u0422\u0435\u043c\u043d\u0430\u044f", "\u0422\u0435\u043c\u043d\u0430", "Dark"};
	/**
	 * Points per card, indexed by power. One suit totals 30.
	 */
	public int[] cardPowers = {11, 4, 3, 2, 10, 0};
	/**
	 * Maps card power to rank, where 0 is the highest. AllBiger treats a lower number as the
	 * stronger card.
	 */
	public int[] cardPowersRating = {0, 2, 3, 4, 1, 5};
	/**
	 * Marriage value indexed by suit, 40 to 100.
	 */
	int[] mariagePower = {40, 60, 80, 100};
	Array<GraphObject> roundResultObjects = new Array<>();
	boolean canDarkRound = false;

	public c1000Screen(GdxGame game) {
		super(game, "game1000", (byte) 1);
		// This screen sends its own Move1000Message from OnGameMove.
		autoSendGameMove = false;
	}

	public int GetCardRating(cCard card) {
		return cardPowersRating[card.GetPower()];
	}

	@Override
	void OnGameMove(int moveIndex) {
		////////////  расчет очков начало
		if (playerHand==0) ConstructPlayerPack(true);

		// The player who just played the last card did not follow the led suit, so they hold none
		// of it; if that card is also not a trump while a trump exists, they hold no trumps
		// either. playerHand still names that player here because SetPlayerHand runs later.
		if (tablePack.numCards>1) {
			cCard lastTableCard = tablePack.GetLastCard();
			if (tablePack.cards[0].GetSuit()!=lastTableCard.GetSuit()) {
				playerNoHaveSuit[playerHand][tablePack.cards[0].GetSuit()] = true;
				if (lastTableCard.GetSuit()!=trumpSuit && trumpSuit>=0) {
					playerNoHaveSuit[playerHand][trumpSuit] = true;
				}
			}
		}

		// The trick stays open while it has fewer than NUM_PLAYERS cards and fewer than 3, so a
		// trick never holds more than three cards, even with four players.
		if (tablePack.numCards<NUM_PLAYERS && tablePack.numCards<3) {
			if (startMariage) {
				startMariage = false;
				//марьяж с руки: предлагаем игроку объявить его
				if (((cGameSettings1000) gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.G1000)).handMariage>0 && tablePack.GetLastCard().GetPower()>0 && playerHand==0) {
					// Offering the hand marriage returns early, before any message is sent or the
					// turn passes. startMariage is already cleared, so the move resumes through
					// waitSayBella.
					if (NeedSendMessage()||!onlineGame) {
						bellaComb.Reset();
						bellaComb.AddCard(new cCard(allCardsSprites[tablePack.GetLastCard().GetSuit()][2], tablePack.GetLastCard().GetSuit(), 2));
						bellaComb.AddCard(new cCard(allCardsSprites[tablePack.GetLastCard().GetSuit()][1], tablePack.GetLastCard().GetSuit(), 1));
						bellaComb.cards[0].turned = false;
						bellaComb.cards[1].turned = false;
						bellaComb.CreateCardsPositions(0, true);
						startGameRound = false;
						InitBellaList();
						bellaList.show();
						playerNetMove = 0;
						waitSayBella = true;
						return;
					}
				}
				if (NeedSendMessage()){
					cSocketMessage.Move1000Message move1000Message = CreateMove1000Message();
					// A negative moveIndex is sent as card suit and power -1 instead of the card
					// on the table.
					if (moveIndex<0) {
						move1000Message.card.suit = -1;
						move1000Message.card.power = -1;
						move1000Message.startMariage = true;
					} else {
						cCard tableCard = tablePack.GetLastCard();
						move1000Message.card.suit = (byte) tableCard.GetSuit();
						move1000Message.card.power = (byte) tableCard.GetPower();
						move1000Message.startMariage = true;
					}
					SendMessage(move1000Message);
				}
				// A led card of power above 0 opens a marriage worth mariagePower for its suit and
				// sets trump. Power 0 falls through to the fixed 200-point branch.
				if (tablePack.cards[0].GetPower()>0) {
					playerCreateTrump = playerHand;
					trumpSuit = tablePack.cards[0].GetSuit();
					roundPoints[playerHand] += mariagePower[tablePack.cards[0].GetSuit()];
					// In a golden round the marriage also counts toward goldenRoundPoints and may
					// count twice. The dark setting replaces the golden one, and with
					// g1000HiddenDoubleOnlyPlayer only maxBetPlayer gets the double. Example: suit
					// 3 adds 100 to roundPoints and 200 to goldenRoundPoints when doubled.
					if (goldenRound>0){
						goldenRoundPoints[playerHand] += mariagePower[tablePack.cards[0].GetSuit()];
						boolean dbl = gdxGame.settings.g1000Agreed.g1000GoldenDblMarriage;
						if (darkRound) dbl = gdxGame.settings.g1000Agreed.g1000DarkDblMarriage;
						if (darkRound&&gdxGame.settings.g1000Agreed.g1000HiddenDoubleOnlyPlayer&&playerHand!=maxBetPlayer) dbl = false;
						if (dbl){
							goldenRoundPoints[playerHand] += mariagePower[tablePack.cards[0].GetSuit()];
						}
					}
					// A 90% size copy of the trump card, kept at the left middle of the screen.
					fantomTrump = new cCard(tablePack.cards[0]);
					fantomTrump.setSize(CARD_WIDTH*0.9f, CARD_HEIGHT*0.9f);
					fantomTrump.setCenter(CARD_WIDTH/2.0f+20, GetScreenHalfHeight());
					fantomTrump.setOriginCenter();
					fantomTrump.setRotation(0);
					fantomTrump.MoveToPosition(CARD_WIDTH/2.0f+20, GetScreenHalfHeight(), 180.0f, 1.0f);
				} else {
					roundPoints[playerHand] += 200;
					AcceptPlayerChatMessage(playerHand, aceMariageSTR, 3000);
					if (goldenRound>0){
						goldenRoundPoints[playerHand] += 200;
						boolean dbl = gdxGame.settings.g1000Agreed.g1000GoldenDblMarriage;
						if (darkRound) dbl = gdxGame.settings.g1000Agreed.g1000DarkDblMarriage;
						if (darkRound&&gdxGame.settings.g1000Agreed.g1000HiddenDoubleOnlyPlayer&&playerHand!=maxBetPlayer) dbl = false;
						if (dbl){
							goldenRoundPoints[playerHand] += 200;
						}
					}
				}
				if (playerNames!=null) playerNames[playerHand].setText(GetPointsStr(playerHand));
			} else {
				//если просто ход
				if (NeedSendMessage()){
					cSocketMessage.Move1000Message move1000Message = CreateMove1000Message();
					if (moveIndex<0) {
						move1000Message.card.suit = -1;
						move1000Message.card.power = -1;
						move1000Message.startMariage = false;
					} else {
						cCard tableCard = tablePack.GetLastCard();
						move1000Message.card.suit = (byte) tableCard.GetSuit();
						move1000Message.card.power = (byte) tableCard.GetPower();
						move1000Message.startMariage = false;
					}
					SendMessage(move1000Message);
				}
			}

			SetPlayerHand(NextPlayer(playerHand));
			ConstructPlayerPack(false);
			pauseTime = pauseTimeValue;
		} else {
			if (NeedSendMessage()){
				cSocketMessage.Move1000Message move1000Message = CreateMove1000Message();
				if (moveIndex<0) {
					move1000Message.card.suit = -1;
					move1000Message.card.power = -1;
					move1000Message.startMariage = false;
				} else {
					cCard tableCard = tablePack.GetLastCard();
					move1000Message.card.suit = (byte) tableCard.GetSuit();
					move1000Message.card.power = (byte) tableCard.GetPower();
					move1000Message.startMariage = false;
				}
				SendMessage(move1000Message);
			}

			// The trick is full. The pause is four times longer; with dropTap it grows 16 times
			// online and offline becomes a wait that only a tap ends.
			needDropTableCards = true;
			pauseTime = pauseTimeValue*4;
			if (gdxGame.curGameSettings.dropTap) {
				if (onlineGame) pauseTime *= 4;
				else pauseTime *= 1000000; //долго ждем
			}

		}

	}

	/**
	 * Same scoring and turn flow as OnGameMove, but with no network messages and no hand-marriage
	 * offer.
	 */
	void OnGameMoveOld(int moveIndex){
		////////////  расчет очков начало
		if (playerHand==0) ConstructPlayerPack(true);

		if (tablePack.numCards>1) {
			cCard lastTableCard = tablePack.GetLastCard();
			if (tablePack.cards[0].GetSuit()!=lastTableCard.GetSuit()) {
				playerNoHaveSuit[playerHand][tablePack.cards[0].GetSuit()] = true;
				if (lastTableCard.GetSuit()!=trumpSuit && trumpSuit>=0) {
					playerNoHaveSuit[playerHand][trumpSuit] = true;
				}
			}
		}

		if (tablePack.numCards<NUM_PLAYERS && tablePack.numCards<3) {
			if (startMariage) {
				startMariage = false;
				if (tablePack.cards[0].GetPower()>0) {
					playerCreateTrump = playerHand;
					trumpSuit = tablePack.cards[0].GetSuit();
					roundPoints[playerHand] += mariagePower[tablePack.cards[0].GetSuit()];
					if (goldenRound>0){
						goldenRoundPoints[playerHand] += mariagePower[tablePack.cards[0].GetSuit()];
						boolean dbl = gdxGame.settings.g1000Agreed.g1000GoldenDblMarriage;
						if (darkRound) dbl = gdxGame.settings.g1000Agreed.g1000DarkDblMarriage;
						if (darkRound&&gdxGame.settings.g1000Agreed.g1000HiddenDoubleOnlyPlayer&&playerHand!=maxBetPlayer) dbl = false;
						if (dbl){
							goldenRoundPoints[playerHand] += mariagePower[tablePack.cards[0].GetSuit()];
						}
					}
					fantomTrump = new cCard(tablePack.cards[0]);
					fantomTrump.setSize(CARD_WIDTH*0.9f, CARD_HEIGHT*0.9f);
					fantomTrump.setCenter(CARD_WIDTH/2.0f+20, GetScreenHalfHeight());
					fantomTrump.setOriginCenter();
					fantomTrump.setRotation(0);
					fantomTrump.MoveToPosition(CARD_WIDTH/2.0f+20, GetScreenHalfHeight(), 180.0f, 1.0f);
				} else {
					roundPoints[playerHand] += 200;
					AcceptPlayerChatMessage(playerHand, aceMariageSTR, 3000);
					if (goldenRound>0){
						goldenRoundPoints[playerHand] += 200;
						boolean dbl = gdxGame.settings.g1000Agreed.g1000GoldenDblMarriage;
						if (darkRound) dbl = gdxGame.settings.g1000Agreed.g1000DarkDblMarriage;
						if (darkRound&&gdxGame.settings.g1000Agreed.g1000HiddenDoubleOnlyPlayer&&playerHand!=maxBetPlayer) dbl = false;
						if (dbl){
							goldenRoundPoints[playerHand] += 200;
						}
					}
				}
				if (playerNames!=null) playerNames[playerHand].setText(GetPointsStr(playerHand));
			}

			SetPlayerHand(NextPlayer(playerHand));
			ConstructPlayerPack(false);
			pauseTime = pauseTimeValue;
		} else {
			needDropTableCards = true;
			pauseTime = pauseTimeValue*4;
			if (gdxGame.curGameSettings.dropTap) {
				if (onlineGame) pauseTime *= 4;
				else pauseTime *= 1000000; //долго ждем
			}

		}

	}

	void CheckCanTakeAllCards(){
		if (showTakeAllCards[playerHand]) return;
		cCardPack tempPack = players[playerHand].pack;
		int findMariage = 0;
		if (tempPack.numCards<2) return;
		// A player holding any marriage, including the ace one, is never offered taking all cards.
		for (int mariageRatingFind=0; mariageRatingFind<4; mariageRatingFind++){
			findMariage = FindMariage(tempPack, mariageRatingFind);
			if (findMariage>0) return;
		}
		findMariage = FindAceMariage(tempPack);
		if (findMariage>0) return; //есть марьяж
		if (trumpSuit>=0){
			// Starts at 1 because the current player counts as one of those without unknown
			// trumps.
			int noPlayer = 1; //считая себя, у скольких игроков точно нет козырей
			for (int p=0; p<NUM_PLAYERS; p++){
				if (p!=playerHand&&playerNoHaveSuit[p][trumpSuit]){
					noPlayer++;
				}
			}
			//если козыри могут быть у кого-то еще, то считаем, все ли козыри на виду
			if (noPlayer<NUM_PLAYERS){
				int numTrump = 0;
				for (int f=0; f<freePack.numCards; f++){
					if (freePack.cards[f].GetSuit()==trumpSuit) numTrump++;
				}

				for (int ff=0; ff<tempPack.numCards; ff++){
					if (tempPack.cards[ff].GetSuit()==trumpSuit) numTrump++;
				}

				// Each suit has six cards (powers 0..5). Unless every other player is known to be
				// out of trumps, all six trumps must be seen in freePack or in this hand.
				if (numTrump<6) return;
			}
		}

		if (AllBiger(tempPack)) {
			showTakeAllCards[playerHand] = true;
		}
	}

	/**
	 * True only if, for every card in the pack, each higher-rated card of its suit is already in
	 * freePack or in this same pack. Example: a card of power 1 has rating 2, so ratings 0 and 1
	 * of its suit must be found. An empty pack returns true.
	 */
	boolean AllBiger(cCardPack tempPack){
		for (int c=0; c<tempPack.numCards; c++) {
			cCard card = tempPack.cards[c];
			int rating = cardPowersRating[card.GetPower()];
			for (int master = 0; master<rating; master++){
				int masterRating = master;
				boolean findCard = false; //нашли карту выше
				for (int fp = 0; fp<freePack.numCards; fp++){
					cCard freeCard = freePack.cards[fp];
					if (freeCard.GetSuit()==card.GetSuit()&&
							cardPowersRating[freeCard.GetPower()]==masterRating){
						findCard = true;
						break;
					}
				}
				if (!findCard) { //если еще не нашли, то перебираем мои карты
					for (int tp = 0; tp<tempPack.numCards; tp++){
						cCard tempCard = tempPack.cards[tp];
						if (tempCard.GetSuit()==card.GetSuit() &&
								cardPowersRating[tempCard.GetPower()]==masterRating){
							findCard = true;
							break;
						}
					}
				}

				if (!findCard){
					return false; //есть потенциально более крупная карта у кого-то
				}
			}
		}
		return true;
	}

	@Override
	void OnRoundOver(){
		// The time is stored before SetRoundOver runs.
		timeToRoundOver = System.currentTimeMillis();
		SetRoundOver();
	}

	/**
	 * Only player 0 is checked. When that player is on the barrel, g1000rospisBarrel must allow
	 * it, and maxRospis[0] must be positive.
	 */
	boolean CanRospis(){
		return (!playerOnBochka[0]||gdxGame.settings.g1000Agreed.g1000rospisBarrel)&&maxRospis[0]>0;
	}

	/**
	 * Returns 1 once the two cards have been dropped, otherwise 0.
	 */
	int OnTouchUpDropCards(Vector2 pointerPos){
		//скинуть карты
		if (CanRospis()){
			if (leftButtonSprite.getBoundingRectangle().contains(pointerPos)){
				// Confirming sets playerNetMove to -1.
				ShowSimpleDialog(CreateSimpleQuestionDialog(new String[] {"Расписать игру?", "Расписать игру?", "Drop cards?"}[gdxGame.settings.language], new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						playerNetMove = -1;
					}
				}));
			}
			// Dropping needs exactly two cards in dropPack.
			if (rightButtonSprite.getBoundingRectangle().contains(pointerPos)&&dropPack.numCards==2){
				gdxGame.playSound(gdxGame.assets.clickSound);
				DropCardsFromPlayer();
				return 1;
			}
		} else {
			if (centerButtonSprite.getBoundingRectangle().contains(pointerPos)&&dropPack.numCards==2){
				gdxGame.playSound(gdxGame.assets.clickSound);
				DropCardsFromPlayer();
				return 1;
			}
		}

		// Tapping a card already in dropPack returns it to the hand.
		cCard droppedCard = PosUnderCard(dropPack, pointerPos);
		if (droppedCard!=null){
			dropPack.RemoveCard(droppedCard);
			playerPack.AddCard(droppedCard);
			ConstructPlayerPack(false);
		} else {
			droppedCard = PosUnderCard(playerPack, pointerPos);
			// Cards move into dropPack only while it holds fewer than two. Without singleTapMove,
			// the first tap checks a card and a second tap on the same card moves it.
			if (droppedCard!=null&&dropPack.numCards<2){
				if (gdxGame.curGameSettings.singleTapMove){
					((cPlayerCardPack) playerPack).checkedCard = null;
					playerPack.RemoveCard(droppedCard);
					dropPack.AddCard(droppedCard);
					gdxGame.playSound(gdxGame.assets.moveCardSound);
				} else {
					if (droppedCard==((cPlayerCardPack) playerPack).checkedCard){
						((cPlayerCardPack) playerPack).checkedCard = null;
						playerPack.RemoveCard(droppedCard);
						dropPack.AddCard(droppedCard);
						gdxGame.playSound(gdxGame.assets.moveCardSound);
					} else playerPack.CheckCard(droppedCard, true);
				}
			} else {
				// A tap on nothing, or while dropPack is full, clears the checked card and re-lays
				// the hand.
				playerPack.UncheckCard();
				playerPack.CreateCardsPositions();
			}
		}

		return 0;
	}
}
