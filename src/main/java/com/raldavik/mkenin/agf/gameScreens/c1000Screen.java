/*
 * Runs one table of a trick-taking card game for two to four seats, on top of the base multiplayer
 * screen. A round goes through the deal, an optional dark question, a first bid round, taking or
 * choosing the prikup, the bidder's drop of two cards, a second bid round, trick play with mariage
 * trumps, and finally scoring in RoundOver. The base class calls the overridden hooks each frame.
 * Flags such as firstBetRound, waitCheckPrikup, needTakePrikup, waitDropCards,
 * needTurnDropedCards, secondBetRound and startGameRound decide which step runs. Moves come from
 * touches through playerNetMove, from cPlayerComputer1000, or from socket messages. WriteGame and
 * ReadGame store the whole state in one fixed field order.
 */
package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.Game1000Agreed;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.cardPacks.cPlayer1000CardPack;
import com.raldavik.mkenin.agf.cardPacks.cTablePack1000;
import com.raldavik.mkenin.agf.gamedev.cGameRectangle;
import com.raldavik.mkenin.agf.graph.GameSettingsCreator;
import com.raldavik.mkenin.agf.graph.GlyphObject;
import com.raldavik.mkenin.agf.graph.GraphObject;
import com.raldavik.mkenin.agf.graph.GraphObjectGroup;
import com.raldavik.mkenin.agf.graph.GraphObjectSprite;
import com.raldavik.mkenin.agf.graph.GraphObjectText;
import com.raldavik.mkenin.agf.graph.TextActor;
import com.raldavik.mkenin.agf.graph.cBaseBetList;
import com.raldavik.mkenin.agf.players.cPlayerComputer1000;
import com.raldavik.mkenin.agf.players.cPlayerHuman;
import com.raldavik.mkenin.agf.settings.cGameSettings1000;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.agf.statistic.cStatistic1000;
import com.raldavik.mkenin.agf.statistic.cStatistic;
import com.raldavik.mkenin.netmsg.cSocketMessage;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class c1000Screen extends cBaseMultiplayerGameScreen {
	cGameRectangle DropListButton;
	Vector2 DropListButtonPos;
	Vector2 DropListPos;
	Vector2 DropListSize;
	/**
	 * allRospis and allBolts are raised only for seat 0, in WaitDropCards, OnSecondBetRoundMove
	 * and RoundOver. NewGame zeroes all three totals, and WriteStatistic folds them into the
	 * stored averages.
	 */
	int allBochka;
	int allBolts;
	int allRospis;
	/**
	 * Two-card pack shown inside bellaList when the human leads a king or queen with hand mariage
	 * enabled: the power-2 and power-1 cards of the led suit, face up.
	 */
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
	/**
	 * Holds at most two cards the human bidder picks to give away; OnTouchUpDropCards fills it and
	 * DropCardsFromPlayer empties it from index 0.
	 */
	public cCardPack dropPack;
	/**
	 * Copy of the card that started a suit mariage, drawn at 0.3 alpha on the left edge as the
	 * trump marker; it is null whenever trumpSuit is -1 after NewRound.
	 */
	cCard fantomTrump;
	Group firstBetCenter;
	Group firstBetLeft;
	cBaseBetList firstBetList;
	TextActor firstBetMaxText;
	Group firstBetRight;
	GraphObjectText goldenTextObject;
	/**
	 * Remaining rospis allowance per seat, set to g1000rospisNum in NewGame and decremented on
	 * each give-up; CanRospis needs seat 0 to be above 0, and the result screen switches icon
	 * layout at 3.
	 */
	public int[] maxRospis;
	Image minusImage;
	Image minusImageSec;
	/**
	 * numBochka, numBolt and numRospis are running counters per seat; the matching prev* arrays
	 * are copied at the start of RoundOver so InitRoundResultPoints can tell what changed this
	 * round.
	 */
	private int[] numBochka;
	private int[] numBolt;
	/**
	 * Rounds a seat has spent on bochka; set to 1 when it gets there and raised each later round,
	 * and on reaching 4 the seat is dropped with a 120 point loss.
	 */
	public int[] numLastBochka;
	/**
	 * Counts this seat's writes toward the g1000writeShtrafNum cycle in RoundOver; it resets to 0
	 * when the penalized write is reached.
	 */
	int[] numLastRospis;
	private int[] numRospis;
	GlyphObject okDropListGlyphCenter;
	GlyphObject okDropListGlyphRight;
	TextureRegion peroTR;
	/**
	 * Bid per seat for this round: 0 means not yet bid, -1 means passed, and any other value is
	 * the amount said; InitRoundBetSay and RenderStartBet read these codes.
	 */
	public int[] playersBet;
	/**
	 * Trick piles per seat, placed off screen by the Init*Players methods so won cards fly out of
	 * view; only the count is cleared in NewRound.
	 */
	private cCardPack[] playersWinPacks;
	Image plusImage;
	Image plusImageSec;
	private int[] prevBochka;
	private int[] prevBolt;
	private int[] prevRospis;
	/**
	 * One pack for three or four seats, two for two seats; InitPrikups and SetDefaults size it
	 * from NUM_PLAYERS, and checkedPrikup indexes it.
	 */
	public cCardPack[] prikup;
	GlyphObject rospisDropListGlyph;
	GlyphObject[] roundBetSay;
	/**
	 * Card, mariage and prikup points collected by each seat in the current round; RoundOver
	 * compares the bidder's entry with playersBet and rounds the others to fives.
	 */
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
	 * Both arrays are filled per seat at the end of RoundOver: roundPointsStr as "(n)" with raw
	 * round points, fullPointsStr with the new total score.
	 */
	String[] roundPointsStr = new String[4];
	String[] fullPointsStr = new String[4];
	/**
	 * Lowest value the minus buttons may lower curBet to; it is set to one step above the standing
	 * bid in the first round and to the bidder's own bid in the second.
	 */
	int startBetCurSay = 0;
	/**
	 * Number of golden rounds still to play; while above 0 scores are doubled through goldenMult
	 * and goldenRoundPoints. NewGame sets it to NUM_PLAYERS + 1 and each round that is not a
	 * redeal lowers it by one.
	 */
	int goldenRound = 0;
	/**
	 * When true at the moment goldenRound reaches 0, NewRound wipes every score and counter;
	 * RoundOver clears it once a bidder makes the contract, and a dark offer clears it too.
	 */
	boolean goldenReset = true;
	public boolean darkRound = false;
	boolean showDarkQuestion = false;
	boolean showPrikupCards = false;
	String takeAllName = "";
	/**
	 * Seat holding the highest bid, -1 until OnEndDarkQuestion seats the first bidder; many
	 * golden-round checks compare against it.
	 */
	private int maxBetPlayer = -1;
	/**
	 * Highest bid each seat may say: 120 plus any mariages and four-ace bonus held, or 100 when
	 * CalcMaxCanBet caps a seat below g1000CantSayMin.
	 */
	public int[] maxBet = {120, 120, 120, 120};
	boolean waitSayBella = false;
	/**
	 * Index of the prikup taken: 0 or 1 with two seats, always 0 otherwise because WaitCheckPrikup
	 * is the only place that sets it to 1.
	 */
	int checkedPrikup = 0;
	/**
	 * Card and mariage points of the turned prikup, collected in TurnPrikupCards; with four seats
	 * it becomes the dealer's round points.
	 */
	int prikupPoints = 0;
	boolean waitCheckPrikup = false;
	boolean needTakePrikup = false;
	boolean waitDropCards = false;
	boolean needTurnDropedCards = false;
	/**
	 * Seat that announced the current trump; CheckPlayerCard uses it for the g1000trumpMoveCreator
	 * lead rule.
	 */
	int playerCreateTrump = -1;
	/**
	 * The two cards the bidder last gave away, kept so WaitDropCards can put their suit and power
	 * into DropCard1000Message.
	 */
	cCard[] lastDropCards = new cCard[2];
	/**
	 * Seat that gave up (wrote) this round, or -1; RoundOver bumps numRospis for it and the
	 * penalty logic checks it.
	 */
	int playerWrite = -1;
	public boolean[] playerOnBochka = new boolean[4];
	/**
	 * Suits each seat is known to lack, learned in OnGameMove when a player does not follow the
	 * lead; CheckCanTakeAllCards uses the trump column.
	 */
	public boolean[][] playerNoHaveSuit = new boolean[4][4];
	public boolean[] showTakeAllCards = new boolean[4];
	boolean[] playerCheckedRedeal = new boolean[4];
	boolean[] playerDropFromBochka = new boolean[4];
	public boolean takeAllCards = false;
	boolean showPlus = false;
	boolean showMinus = false;
	int numFirstRoundPass = 0;
	/**
	 * Scale of the bid tag for the opening bid; OnEndDarkQuestion sets 1.3 and RenderStartBet
	 * shrinks it by frame delta back to 1, about 0.3 seconds.
	 */
	float size100 = 1.0f;
	/**
	 * Seconds left to draw the golden or dark hint; RenderGame counts it down and draws
	 * RenderGoldRoundHint while it stays above 0.
	 */
	float showGoldenHint = 0.0f;
	/**
	 * Redeal reason code from CheckRedeal, 0 to 4, which GetRedealTypeString turns into the
	 * message text.
	 */
	byte typeRedeal = 0;
	/**
	 * Round points doubled for golden scoring; RoundOver uses them instead of roundPoints for
	 * non-bidders while goldenRound is above 0.
	 */
	int[] goldenRoundPoints = new int[4];
	/**
	 * Value offered in the bid list right now; the plus and minus buttons change it in steps of 5,
	 * and after each bid it sits 5 above the standing bid.
	 */
	public int curBet = 100;
	/**
	 * Chat text shown when a seat scores the four-ace mariage, chosen by GetLang() from the
	 * three-language array.
	 */
	String aceMariageSTR = new String[] {"\u0422\u0443\u0437\u043e\u0432\u044b\u0439 \u043c\u0430\u0440\u044c\u044f\u0436",
			"\u0422\u0443\u0437\u043e\u0432\u044b\u0439 \u043c\u0430\u0440\u044c\u044f\u0436", "4 of Aces"}[GetLang()];
	String[] golden = {"\u0417\u043e\u043b\u043e\u0442\u043e\u0439 \u043a\u043e\u043d",
			"\u0417\u043e\u043b\u043e\u0442\u0438\u0439 \u043a\u0456\u043d", "Golden round"};
	String[] dark = {"\u0422\u0435\u043c\u043d\u0430\u044f", "\u0422\u0435\u043c\u043d\u0430", "Dark"};
	// points by card power
	public int[] cardPowers = {11, 4, 3, 2, 10, 0};
	/**
	 * Rank of each power inside a suit, 0 being the highest: power 0 ranks first, then 4, 1, 2, 3
	 * and 5. AllBiger walks these ranks.
	 */
	public int[] cardPowersRating = {0, 2, 3, 4, 1, 5};
	// mariage value by suit
	int[] mariagePower = {40, 60, 80, 100};
	Array<GraphObject> roundResultObjects = new Array<>();
	/**
	 * True when NewRound offered a dark game this round; OnEndDealCards uses it to decide whether
	 * to wait for or send the dark answer.
	 */
	boolean canDarkRound = false;

	public c1000Screen(GdxGame game) {
		super(game, "game1000", (byte) 1);
		// OnGameMove sends its own Move1000Message, with the startMariage flag, so automatic
		// sending by the base class is turned off.
		autoSendGameMove = false;
	}

	/**
	 * Smaller result means a stronger card in its suit; see cardPowersRating.
	 */
	public int GetCardRating(cCard card) {
		return cardPowersRating[card.GetPower()];
	}

	/**
	 * Called after a card lands on the table. It first updates the suit-void flags, then either
	 * scores a mariage or sends the move and passes the turn. When the trick is full, it sends the
	 * move, sets needDropTableCards and waits so TimerWaitMove can collect the trick.
	 */
	@Override
	void OnGameMove(int moveIndex) {
		////////////  расчет очков начало
		if (playerHand==0) ConstructPlayerPack(true);

		// If the card just played differs in suit from the lead, its owner has none of the lead
		// suit. If it is also not a trump while trumps exist, the owner has no trumps either.
		if (tablePack.numCards>1) {
			cCard lastTableCard = tablePack.GetLastCard();
			if (tablePack.cards[0].GetSuit()!=lastTableCard.GetSuit()) {
				playerNoHaveSuit[playerHand][tablePack.cards[0].GetSuit()] = true;
				if (lastTableCard.GetSuit()!=trumpSuit && trumpSuit>=0) {
					playerNoHaveSuit[playerHand][trumpSuit] = true;
				}
			}
		}

		// The trick is still open. With four seats the dealer holds no cards, so three cards
		// complete a trick, which is why both limits are checked.
		if (tablePack.numCards<NUM_PLAYERS && tablePack.numCards<3) {
			if (startMariage) {
				startMariage = false;
				//марьяж с руки: предлагаем игроку объявить его
				if (((cGameSettings1000) gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.G1000)).handMariage>0 && tablePack.GetLastCard().GetPower()>0 && playerHand==0) {
					if (NeedSendMessage()||!onlineGame) {
						bellaComb.Reset();
						// Queen (power 2) first, then king (power 1) of the led suit, built from
						// the sprite table rather than taken from the hand.
						bellaComb.AddCard(new cCard(allCardsSprites[tablePack.GetLastCard().GetSuit()][2], tablePack.GetLastCard().GetSuit(), 2));
						bellaComb.AddCard(new cCard(allCardsSprites[tablePack.GetLastCard().GetSuit()][1], tablePack.GetLastCard().GetSuit(), 1));
						bellaComb.cards[0].turned = false;
						bellaComb.cards[1].turned = false;
						bellaComb.CreateCardsPositions(0, true);
						// Clearing startGameRound stops trick input and bid-tag rules until
						// WaitSayBella sets it back.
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
					// A negative moveIndex is sent as suit and power -1; otherwise the last table
					// card is sent, with startMariage true so the other side scores the same
					// mariage.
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
				// A king or queen lead makes its suit trump and scores mariagePower for that suit;
				// any other lead that set startMariage is the four-ace case worth 200.
				if (tablePack.cards[0].GetPower()>0) {
					playerCreateTrump = playerHand;
					trumpSuit = tablePack.cards[0].GetSuit();
					roundPoints[playerHand] += mariagePower[tablePack.cards[0].GetSuit()];
					// In golden rounds the mariage is added once more to goldenRoundPoints, and a
					// second time if the golden or dark double setting holds. In a dark round with
					// g1000HiddenDoubleOnlyPlayer, only the bidder gets the double. Example: suit
					// 1 with doubling gives roundPoints +60 and goldenRoundPoints +120.
					if (goldenRound>0){
						goldenRoundPoints[playerHand] += mariagePower[tablePack.cards[0].GetSuit()];
						boolean dbl = gdxGame.settings.g1000Agreed.g1000GoldenDblMarriage;
						if (darkRound) dbl = gdxGame.settings.g1000Agreed.g1000DarkDblMarriage;
						if (darkRound&&gdxGame.settings.g1000Agreed.g1000HiddenDoubleOnlyPlayer&&playerHand!=maxBetPlayer) dbl = false;
						if (dbl){
							goldenRoundPoints[playerHand] += mariagePower[tablePack.cards[0].GetSuit()];
						}
					}
					// The trump marker is a copy sized to 90 percent, centred at the left middle,
					// and animated in place to angle 180 over 1.0.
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

			// The turn moves on to the next seat, skipping the four-seat dealer, and the next move
			// waits one pause.
			SetPlayerHand(NextPlayer(playerHand));
			ConstructPlayerPack(false);
			pauseTime = pauseTimeValue;
		} else {
			// Trick complete: the move is sent the same way, then collection is deferred to
			// TimerWaitMove through needDropTableCards.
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

			needDropTableCards = true;
			// The trick stays on the table for four pauses. With dropTap on, online play waits 16
			// pauses, and offline the million-fold pause lasts until the player taps.
			pauseTime = pauseTimeValue*4;
			if (gdxGame.curGameSettings.dropTap) {
				if (onlineGame) pauseTime *= 4;
				else pauseTime *= 1000000; //долго ждем
			}

		}

	}

	/**
	 * Same void tracking, mariage scoring and trick handling as OnGameMove, but with no
	 * hand-mariage prompt and no Move1000Message sent.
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

	/**
	 * Sets showTakeAllCards for the seat to move when it can surely win every remaining trick.
	 * That requires no mariage left in hand, every trump either in view or missing from all other
	 * seats, and each card the top remaining card of its suit. Once set, the flag stays until
	 * NewRound resets it.
	 */
	void CheckCanTakeAllCards(){
		if (showTakeAllCards[playerHand]) return;
		cCardPack tempPack = players[playerHand].pack;
		int findMariage = 0;
		// With fewer than two cards a claim gains nothing, so no offer is made.
		if (tempPack.numCards<2) return;
		// Any king-queen pair or four aces still in hand blocks the offer, since the seat may
		// still score it.
		for (int mariageRatingFind=0; mariageRatingFind<4; mariageRatingFind++){
			findMariage = FindMariage(tempPack, mariageRatingFind);
			if (findMariage>0) return;
		}
		findMariage = FindAceMariage(tempPack);
		if (findMariage>0) return; //есть марьяж
		if (trumpSuit>=0){
			// noPlayer starts at 1 for the seat itself and counts opponents known to lack trumps.
			// Example with three seats and one void opponent: noPlayer is 2, so the trumps must be
			// counted.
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

				// Six is one full suit (NUM_CARD). Unless all six trumps are already played into
				// freePack or held in this hand, an opponent may still hold one.
				if (numTrump<6) return;
			}
		}

		if (AllBiger(tempPack)) {
			showTakeAllCards[playerHand] = true;
		}
	}

	/**
	 * True when, for each card in tempPack, every higher-ranked card of the same suit is already
	 * in freePack or in tempPack itself. Example: a king (rank 2) needs both the rank 0 and rank 1
	 * cards of its suit accounted for. An empty pack returns true.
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
		// Records the moment the round ended before SetRoundOver, so the base screen can time the
		// result display.
		timeToRoundOver = System.currentTimeMillis();
		SetRoundOver();
	}

	boolean CanRospis(){
		// The human may give up only while holding allowance and not sitting on bochka, unless
		// g1000rospisBarrel permits writing from bochka.
		return (!playerOnBochka[0]||gdxGame.settings.g1000Agreed.g1000rospisBarrel)&&maxRospis[0]>0;
	}

	/**
	 * Handles a tap while the human bidder chooses two cards to drop and returns 1 only when the
	 * drop is committed. The rospis question sets playerNetMove to -1 later from its dialog, so a
	 * give-up does not come through the return value.
	 */
	int OnTouchUpDropCards(Vector2 pointerPos){
		//скинуть карты
		if (CanRospis()){
			if (leftButtonSprite.getBoundingRectangle().contains(pointerPos)){
				ShowSimpleDialog(CreateSimpleQuestionDialog(new String[] {"Расписать игру?", "Расписать игру?", "Drop cards?"}[gdxGame.settings.language], new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						playerNetMove = -1;
					}
				}));
			}
			// OK is accepted only with exactly two cards chosen; with rospis allowed it sits on
			// the right button, otherwise on the centre one.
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

		// Tapping a chosen card sends it back to the hand. Tapping a hand card moves it into
		// dropPack while fewer than two are chosen, at once with singleTapMove, otherwise on the
		// second tap of the checked card.
		cCard droppedCard = PosUnderCard(dropPack, pointerPos);
		if (droppedCard!=null){
			dropPack.RemoveCard(droppedCard);
			playerPack.AddCard(droppedCard);
			ConstructPlayerPack(false);
		} else {
			droppedCard = PosUnderCard(playerPack, pointerPos);
			if (droppedCard!=null&&dropPack.numCards<2){
				if (gdxGame.curGameSettings.singleTapMove){
					playerPack.checkedCard = null;
					playerPack.RemoveCard(droppedCard);
					dropPack.AddCard(droppedCard);
					gdxGame.playSound(gdxGame.assets.moveCardSound);
				} else {
					if (droppedCard==playerPack.checkedCard){
						playerPack.checkedCard = null;
						playerPack.RemoveCard(droppedCard);
						dropPack.AddCard(droppedCard);
						gdxGame.playSound(gdxGame.assets.moveCardSound);
					} else playerPack.CheckCard(droppedCard, true);
				}
			} else {
				playerPack.UncheckCard();
				playerPack.CreateCardsPositions();
			}
		}

		return 0;
	}

	/**
	 * Gives the two chosen cards away, taken from the front of dropPack. With two seats they go
	 * onto the prikup that still has cards, prikup[0] first. Otherwise they go one each to the
	 * next two seats in NextPlayer order. Example: three seats with bidder 1, so seat 2 gets the
	 * first card and seat 0 the second. A card reaching the human is shown face up and raised by
	 * 30.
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
					c.turned = false; // открываем сразу для себя
					c.ReplaceMovePosition(c.targetPlace.x, c.targetPlace.y + 30);
				}
				curPlayerHand = NextPlayer(curPlayerHand);
			}
		}
	}

	/**
	 * Confirmation for giving up in the second bid round; on yes, -1 goes through
	 * BetRoundMove(false) as the second-round answer.
	 */
	void CheckRospisOK() {
		final String[] Q = {"Расписать игру?", "Расписать игру?", "Drop cards?"};
		ShowSimpleDialog(CreateSimpleQuestionDialog(Q[gdxGame.settings.language], new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				playerNetMove = -1;
				BetRoundMove(false);
			}
		}));
	}

	@Override
	void OnTouchDownPlayerMove(Vector2 tp) {
		// No input is taken while a redeal is pending or running.
		if (lastRedeal || needRedeal) return;
		if (waitDropCards) {
			playerNetMove = OnTouchUpDropCards(tp);
			return;
		}
		if (waitCheckPrikup) {
			// Choosing a prikup by tap: prikup 0 becomes -1 and prikup 1 becomes 1, the codes
			// WaitCheckPrikup maps back to checkedPrikup.
			for (int pos = 0; pos < prikup.length; pos++) {
				cCard c = PosUnderCard(prikup[pos], tp);
				if (c != null) {
					playerNetMove = pos == 0 ? -1 : 1;
					return;
				}
			}
		} else {
			if (!startGameRound || !playerCanMove) return;
			// The take-all button stores move code 100 and sets takeAllCards; GameMove then
			// reaches SpecialMove, which scores every remaining card for this seat.
			if (showTakeAllCards[0] && takeAllSprite.getBoundingRectangle().contains(tp)) {
				showTakeAllCards[0] = false;
				playerPack.UncheckCard();
				takeAllCards = true;
				playerNetMove = 100;
				GameMove(0);
				return;
			}
			// In drag mode card play is handled elsewhere, so taps on cards do nothing here.
			if (gdxGame.curGameSettings.dragMove) return;
			cCard c = ClickOnCardIgnoreCanMove(playerPack, tp);
			if (c != null) {
				if (gdxGame.curGameSettings.singleTapMove) {
					// тапнули и сразу ходим
					if (CanMoveCard(c)) {
						playerPack.checkedCard = null;
						playerPack.RemoveCard(c);
						gdxGame.playSound(gdxGame.assets.moveCardSound);
						AddCardToTable(c);
					}
				} else {
					if ((c == playerPack.checkedCard)) {
						if (CanMoveCard(c)) {
							playerPack.checkedCard = null;
							playerPack.RemoveCard(c);
							gdxGame.playSound(gdxGame.assets.moveCardSound);
							// Two-tap play puts the card on the table directly and decides
							// startMariage before GameMove, since OnGameMove reads it.
							tablePack.AddCard(c, 0);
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
		// takeAllCards is cleared before scoring so the claim is handled once; the message lets
		// other seats replay it through CheckMessageMove, which returns 100.
		if (takeAllCards) {
			takeAllCards = false;
			if (NeedSendMessage())
				SendMessage(new cSocketMessage.Game1000TakeAllMessage());
			OnClickTackAllCards();
		}
	}

	/**
	 * All cards still held by every seat are turned face up and their points go to the claiming
	 * seat. In golden rounds each card adds double to goldenRoundPoints unless the dark
	 * hidden-double rule excludes a non-bidder. The round then ends, with a seven-pause wait to
	 * show the cards.
	 */
	void OnClickTackAllCards() {
		for (int i = 0; i < NUM_PLAYERS; i++) {
			for (int n = 0; n < players[i].pack.numCards; n++) {
				cCard c = players[i].pack.cards[n];
				c.turned = false;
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
		pauseTime = pauseTimeValue * 7;
	}

	@Override
	boolean IsMariageStart() {
		// Before any trick has reached freePack, mariages start only when g1000MariageFirstMove
		// allows it.
		if (freePack.numCards <= 0 && gdxGame.settings.g1000Agreed.g1000MariageFirstMove == false)
			return false;
		// Only a lone lead card can start a mariage: a king with the queen of its suit still in
		// hand, the reverse, or, with ace mariage on, an ace while three more aces remain in hand,
		// making four.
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
				if (add == 3)
					return true;
			}
		}
		return false;
	}

	@Override
	void NewRoundSetPlayerDeal() {
		// The dealer moves on only outside redeals, and only when there is no net client or the
		// game is an internet game; the first time, a random seat deals.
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
		// A redeal during a dark round cancels the single golden round that OnEndFirstRoundBet
		// grants for a dark 120 bid.
		if (lastRedeal && darkRound) goldenRound = 0;
		darkRound = false;
		boolean redeal = false;
		// The redeal flag is captured before super.NewRound, because the golden countdown below
		// must skip redeals and the check runs after the base call.
		if (lastRedeal) redeal = true;
		super.NewRound();
		// Each normal round spends one golden round. When the last is spent with goldenReset still
		// true, every score and counter starts from zero; otherwise the hint is shown for 5
		// seconds.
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
		// A dark game is offered only outside golden rounds, with the setting on, nobody on
		// bochka, and the first bidder after the dealer holding at least g1000minForHidden points.
		// That bidder is put in hand, and the question is raised only for the human.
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
				goldenReset = false;
				SetPlayerHand(nextPlayer);
				darkRound = false;
				if (nextPlayer == 0) {
					showDarkQuestion = true;
					humanTurnCard = true;
				}
			}
		}
		// Per-round state is rebuilt: no trump, maxBet back to 120, empty trick piles, bids,
		// voids, drop and prikup flags.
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
		// With two seats both prikups are repositioned around the centre, 200 left of it and 150
		// to 350 right of it.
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
		// Offline games are saved at the start of each round.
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
		// A change in the agreed seat count forces SetDefaults to rebuild the whole layout for the
		// new count.
		if (gdxGame.settings.g1000Agreed.players != NUM_PLAYERS) {
			NUM_PLAYERS = -1;
			SetDefaults();
		}
		// With golden rounds on, the game opens with NUM_PLAYERS + 1 of them; NewRound counts them
		// down.
		if (gdxGame.settings.g1000Agreed.g1000GoldenRound)
			goldenRound = NUM_PLAYERS + 1;
		else
			goldenRound = 0;
		// If no write is ever penalized, the cycle length is forced to 1 and the first-write
		// exemption turned off, so the two rules cannot conflict.
		if (gdxGame.settings.g1000Agreed.g1000AllwriteNotShtraf) {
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
		// The winning total is 1000, or 1001 when g1000bigGame is on; RoundOver uses the same
		// limit for the bochka win.
		gameWinPoints = 1000;
		if (gdxGame.settings.g1000Agreed.g1000bigGame)
			gameWinPoints = 1001;
		LoadRoundResultList();
		LoadBigList();
		super.NewGame();
	}

	@Override
	void WriteGame(ObjectOutputStream s) throws IOException {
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

  @Override
  boolean ReadGame(ObjectInputStream in) throws IOException {
    // The base state comes first because its packs and players must exist before the packs below
    // are filled.
    if (!super.ReadGame(in)) {
      return false;
    }
    try {
      roundPointsStr = (String[]) in.readUnshared();
      fullPointsStr = (String[]) in.readUnshared();
      if (!ReadPack(tablePack, in)) {
        return false;
      }
      startBetCurSay = (int) in.readUnshared();
      goldenRound = (int) in.readUnshared();
      goldenReset = (boolean) in.readUnshared();
      darkRound = (boolean) in.readUnshared();
      showDarkQuestion = (boolean) in.readUnshared();
      showPrikupCards = (boolean) in.readUnshared();
      allRospis = (int) in.readUnshared();
      allBochka = (int) in.readUnshared();
      allBolts = (int) in.readUnshared();
      // The trump marker is rebuilt from the sprite table by suit and power, then given the saved
      // size and rotation and shown face up.
      if (in.readBoolean()) {
        int suit = in.readInt();
        int value = in.readInt();
        fantomTrump = new cCard(allCardsSprites[suit][value], suit, value);
        float fw, fh, fr;
        fw = in.readFloat();
        fh = in.readFloat();
        // saved x and y are skipped: the card is placed relative to mainPack
        in.readFloat();
        in.readFloat();
        fr = in.readFloat();
        fantomTrump.setSize(fw, fh);
        fantomTrump.setCenter(mainPack.x + 100, mainPack.y);
        fantomTrump.setOriginCenter();
        fantomTrump.setRotation(fr);
        fantomTrump.turned = false;
      }
      takeAllName = (String) in.readUnshared();
      // The stored count of trick piles controls the loop, so a save from a different seat count
      // can fail when playersWinPacks is smaller.
      int numPlayWinPack = (int) in.readUnshared();
      for (int i = 0; i < numPlayWinPack; i++) {
        if (!ReadPack(playersWinPacks[i], in)) {
          return false;
        }
      }
      maxBetPlayer = (int) in.readUnshared();
      maxBet = (int[]) in.readUnshared();
      int numPrikups = (int) in.readUnshared();
      for (int i = 0; i < numPrikups; i++) {
        if (!ReadPack(prikup[i], in, false)) {
          return false;
        }
      }
      maxRospis = (int[]) in.readUnshared();
      numLastRospis = (int[]) in.readUnshared();
      roundPoints = (int[]) in.readUnshared();
      playersBet = (int[]) in.readUnshared();
      numBochka = (int[]) in.readUnshared();
      numBolt = (int[]) in.readUnshared();
      prevBolt = (int[]) in.readUnshared();
      prevBochka = (int[]) in.readUnshared();
      numRospis = (int[]) in.readUnshared();
      prevRospis = (int[]) in.readUnshared();
      numLastBochka = (int[]) in.readUnshared();
      checkedPrikup = (int) in.readUnshared();
      prikupPoints = (int) in.readUnshared();
      waitCheckPrikup = (boolean) in.readUnshared();
      needTakePrikup = (boolean) in.readUnshared();
      waitDropCards = (boolean) in.readUnshared();
      needTurnDropedCards = (boolean) in.readUnshared();
      needDropTableCards = (boolean) in.readUnshared();
      playerCreateTrump = (int) in.readUnshared();
      ReadPack(dropPack, in, false);
      playerWrite = (int) in.readUnshared();
      playerOnBochka = (boolean[]) in.readUnshared();
      playerNoHaveSuit = (boolean[][]) in.readUnshared();
      showTakeAllCards = (boolean[]) in.readUnshared();
      playerCheckedRedeal = (boolean[]) in.readUnshared();
      playerDropFromBochka = (boolean[]) in.readUnshared();
      takeAllCards = (boolean) in.readUnshared();
      showPlus = (boolean) in.readUnshared();
      showMinus = (boolean) in.readUnshared();
      numFirstRoundPass = (int) in.readUnshared();
      size100 = (float) in.readUnshared();
      showGoldenHint = (float) in.readUnshared();

      typeRedeal = (byte) in.readUnshared();
      goldenRoundPoints = (int[]) in.readUnshared();
      curBet = (int) in.readUnshared();

      waitSayBella = (boolean) in.readUnshared();
      ReadPack(bellaComb, in, true);
      // Dropped and table cards are shown face up after loading.
      for (int i = 0; i < dropPack.numCards; i++) {
        dropPack.cards[i].turned = false;
      }
      // Table cards still in motion jump to their target within 0.001 at the midpoint angle of
      // their owner's pack; settled ones are only rotated by the pack's start angle.
      for (int i = 0; i < tablePack.numCards; i++) {
        tablePack.cards[i].turned = false;
        tablePack.cards[i].setOriginCenter();
        if (tablePack.cards[i].moveTime > 0) {
          float angle = players[((cTablePack1000) tablePack).GetPlayer(i)].pack.startAngle + (players[((cTablePack1000) tablePack).GetPlayer(i)].pack.endAngle - players[((cTablePack1000) tablePack).GetPlayer(i)].pack.startAngle) / 2.0f;
          tablePack.cards[i].MoveToPosition(tablePack.cards[i].targetPlace.x, tablePack.cards[i].targetPlace.y, angle, 0.001f);
        } else {
          tablePack.cards[i].rotate(players[((cTablePack1000) tablePack).GetPlayer(i)].pack.startAngle);
        }
      }
      // Bid glyphs and the bella list are built again from the restored playersBet and
      // waitSayBella values.
      InitRoundBetSay();

      CanShowBigList();
      if (waitSayBella) {
        InitBellaList();
        bellaList.show();
      }
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
    return true;
  }

  /**
   * The drop list sits 120 left and 20 above screen centre, with its button 133 below it; the
   * take-all sprite sits at the left edge, 50 below centre.
   */
  void InitPositions1000() {
    DropListPos = new Vector2(GetScreenHalfWidth() - 120, GetScreenHalfHeight() + 20);
    DropListSize = new Vector2(450, 400);
    DropListButtonPos = new Vector2(DropListPos.x + 45, DropListPos.y - 133);
    DropListButton = new cGameRectangle(DropListButtonPos, butSize);
    takeAllPos = new Vector2(130, GetScreenHalfHeight() - 50);
    takeAllSize = new Vector2(256, 128);
  }

  @Override
  void InitNumCardsOnSuit() {
    // Six cards per suit, the same number CheckCanTakeAllCards compares the trump count with.
    NUM_CARD = 6;
  }

  @Override
  void InitNumPlayers() {
    NUM_PLAYERS = gdxGame.settings.g1000Agreed.players;
  }

  @Override
  public void SetDefaults() {
    // The base defaults are set first, then the table packs, bella pack, prikups and drop pack are
    // placed around the screen and betListPos. The bella cards are scaled by globalCardMultipler
    // plus 0.15, so 1.0 gives cards 1/1.15 of normal size.
    super.SetDefaults();
    timePos = new Vector2(GetScreenWidth() - 40, 40);
    tableCardSize = new Vector2(CARD_WIDTH * 1.1f, CARD_HEIGHT * 1.1f);
    tablePack = new cTablePack1000(GetScreenHalfWidth() - 150, GetScreenHalfHeight() - 50, GetScreenHalfWidth() + 50, GetScreenHalfHeight() + 50);
    tablePack.SetCardSize(tableCardSize);
    prevTablePack = new cTablePack1000(GetScreenHalfWidth() - 50, GetScreenHalfHeight() + 50, GetScreenHalfWidth() + 20, GetScreenHalfHeight() + 100);
    prevTablePack.SetCardSize(new Vector2(CARD_WIDTH * 0.8f, CARD_HEIGHT * 0.8f));
    bellaComb = new cCardPack(betListPos.x - 80, betListPos.y + 20, betListPos.x + 80, betListPos.y + 20);
    float multipler = gdxGame.settings.globalCardMultipler - 1.0f + 1.15f;
    bellaComb.SetCardSize(CARD_WIDTH / multipler, CARD_HEIGHT / multipler);

    if (NUM_PLAYERS == 2) {
      prikup = new cCardPack[2];
    } else {
      prikup = new cCardPack[1];
    }
    InitPrikups();

    InitPositions1000();
    InitDropPack();
  }

  void InitDropPack() {
    // The drop pack shows two slots one card width apart, centred on the bid list, at 85 percent
    // card size.
    float dpw = CARD_WIDTH / gdxGame.settings.globalCardMultipler;
    float dph = CARD_HEIGHT / gdxGame.settings.globalCardMultipler;
    float lx = dpw / 2;
    dropPack = new cCardPack(betListPos.x - lx, betListPos.y + 15, betListPos.x + lx, betListPos.y + 15);
    dropPack.SetMaxDistances(dpw, 0);
    dropPack.SetCardSize(dpw * 0.85f, dph * 0.85f);
    dropPack.addAnimationTime = gdxGame.settings.globalAnimationMultipler * 0.5f;
  }

  void InitPrikups() {
    // Two seats get two prikups, left and right of centre, with cards overlapping at 1/1.6 width.
    // Other counts get one centred prikup with wider spacing.
    if (NUM_PLAYERS == 2) {
      prikup = new cCardPack[2];
    } else {
      prikup = new cCardPack[1];
    }
    if (NUM_PLAYERS == 2) {
      prikup[0] = new cCardPack(GetScreenHalfWidth() - 450, GetScreenHalfHeight(), GetScreenHalfWidth() - 200, GetScreenHalfHeight());
      prikup[0].SetMaxDistances(CARD_WIDTH / 1.6f, 0);
      prikup[0].SetCardSize(CARD_WIDTH, CARD_HEIGHT);
      prikup[0].addAnimationTime = gdxGame.settings.globalAnimationMultipler * 0.5f;

      prikup[1] = new cCardPack(GetScreenHalfWidth() + 250, GetScreenHalfHeight(), GetScreenHalfWidth() + 400, GetScreenHalfHeight());
      prikup[1].SetMaxDistances(CARD_WIDTH / 1.6f, 0);
      prikup[1].SetCardSize(CARD_WIDTH, CARD_HEIGHT);
      prikup[1].addAnimationTime = gdxGame.settings.globalAnimationMultipler * 0.5f;
    } else {
      prikup[0] = new cCardPack(GetScreenHalfWidth() - 200, GetScreenHalfHeight(), GetScreenHalfWidth() + 200, GetScreenHalfHeight());
      prikup[0].SetMaxDistances(CARD_WIDTH * 1.6f, 0);
      prikup[0].SetCardSize(CARD_WIDTH, CARD_HEIGHT);
      prikup[0].addAnimationTime = gdxGame.settings.globalAnimationMultipler * 0.5f;
    }
  }

  @Override
  void InitDealCards() {
    // With six cards in each of four suits, 24 cards in all, two seats take 20 and leave 4. Three
    // seats take 21 and leave 3; with four seats the dealer takes none, so 21 are dealt and 3
    // left.
    if (NUM_PLAYERS == 2) {
      NUM_CARDS_ON_PLAYER = 10;
    } else {
      NUM_CARDS_ON_PLAYER = 7;
    }
    DEAL_CARDS_QUEUE = 1;
  }

  @Override
  void InitSomePlayersValues() {
    playersWinPacks = new cCardPack[NUM_PLAYERS];
  }

  @Override
  void InitHumanPlayer() {
    // The human hand is fanned from 50 to -50 degrees along the bottom edge, with its trick pile
    // below the screen.
    playerPack = new cPlayer1000CardPack(250, 0, GetScreenWidth() - 200, 0, this);
    players[0] = new cPlayerHuman(playerPack);
    playerPack.SetMaxDistances(CARD_WIDTH / 1.1f, 0);
    iconPos[0] = new Vector2(playerPack.x - CARD_WIDTH * playerSizeMultipler / 2, playerPack.y + CARD_HEIGHT * playerSizeMultipler / 2 + playerPack.checkedLength / 1.2f);
    playerPack.SetAngle(50, -50);
    playersWinPacks[0] = new cCardPack(playerPack.x + 100, -300, playerPack.x + 100, -200);
  }

  @Override
  void InitComputerPlayers() {
    if (NUM_PLAYERS == 2) {
      InitPlayers2();
    }
    if (NUM_PLAYERS == 3) {
      InitPlayers3();
    }

    if (NUM_PLAYERS == 4) {
      InitPlayers4();
    }

    // Every computer hand is drawn at 90 percent card size after the layout for its seat count is
    // set up.
    for (int i = 1; i < NUM_PLAYERS; i++) {
      players[i].pack.SetCardSize(CARD_WIDTH * 0.9f, CARD_HEIGHT * 0.9f);
    }
  }

  void InitPlayers2() {
    players[1] = new cPlayerComputer1000(new cCardPack(900, GetScreenHeight() - 30, 500, GetScreenHeight() - 30), this);
    players[1].pack.SetAngle(60, -60);
    players[1].pack.SetMaxDistances(CARD_WIDTH / 2, 0);
    iconPos[1] = new Vector2(players[1].pack.maxX - CARD_WIDTH / 2 - CARD_WIDTH / 4, players[1].pack.y - CARD_HEIGHT / 1.6f);
    playersWinPacks[1] = new cCardPack(players[1].pack.x + 100, GetScreenHeight() + 250, players[1].pack.x + 100, GetScreenHeight() + 250);
  }

  void InitPlayers3() {
    players[1] = new cPlayerComputer1000(new cCardPack(900, GetScreenHeight() - 30, 500, GetScreenHeight() - 30), this);
    players[1].pack.SetAngle(60, -60);
    players[1].pack.SetMaxDistances(CARD_WIDTH / 2, 0);
    iconPos[1] = new Vector2(players[1].pack.maxX - CARD_WIDTH / 2 - CARD_WIDTH / 4, players[1].pack.y - CARD_HEIGHT / 1.6f);
    playersWinPacks[1] = new cCardPack(players[1].pack.x + 100, GetScreenHeight() + 250, players[1].pack.x + 100, GetScreenHeight() + 250);

    players[2] = new cPlayerComputer1000(new cCardPack(GetScreenWidth() - CARD_HEIGHT / 2, 300, GetScreenWidth() - CARD_HEIGHT / 2, 650), this);
    players[2].pack.SetAngle(150, 30);
    players[2].pack.zeroAngle = 90;
    players[2].pack.SetMaxDistances(0, CARD_WIDTH / 2);
    iconPos[2] = new Vector2(players[2].pack.x - CARD_WIDTH / 2 - CARD_WIDTH / 2, players[2].pack.y);
    playersWinPacks[2] = new cCardPack(GetScreenWidth() + 300, players[2].pack.y + 100, GetScreenWidth() + 300, players[2].pack.y + 100);
  }

  void InitPlayers4() {
    // With four seats freePack is moved to y 1000, above the screen.
    freePack.y = 1000;
    freePack.maxY = 1000;

    players[1] = new cPlayerComputer1000(new cCardPack(700, GetScreenHeight() - 30, 450, GetScreenHeight() - 30), this);
    players[1].pack.SetAngle(60, -60);
    players[1].pack.SetMaxDistances(CARD_WIDTH / 2, 0);
    iconPos[1] = new Vector2(players[1].pack.maxX - CARD_WIDTH / 2 - CARD_WIDTH / 4, players[1].pack.y - CARD_HEIGHT / 1.6f);
    playersWinPacks[1] = new cCardPack(players[1].pack.x + 100, GetScreenHeight() + 300, players[1].pack.x + 100, GetScreenHeight() + 300);

    players[2] = new cPlayerComputer1000(new cCardPack(GetScreenWidth() - CARD_HEIGHT + 10, 650, GetScreenWidth() - CARD_HEIGHT - 70, 730), this);
    players[2].pack.SetAngle(175, 90);
    players[2].pack.zeroAngle = 125;
    players[2].pack.SetMaxDistances(0, CARD_WIDTH / 2);
    iconPos[2] = new Vector2(players[2].pack.x - CARD_WIDTH / 2 - CARD_WIDTH / 4, players[2].pack.y - CARD_HEIGHT / 2);
    playersWinPacks[2] = new cCardPack(GetScreenWidth() + 150, GetScreenHeight() + 150, GetScreenWidth() + 100, GetScreenHeight() + 100);

    players[3] = new cPlayerComputer1000(new cCardPack(GetScreenWidth() - CARD_HEIGHT / 2, 250, GetScreenWidth() - CARD_HEIGHT / 2, 350), this);
    players[3].pack.SetAngle(140, 40);
    players[3].pack.zeroAngle = 75;
    players[3].pack.SetMaxDistances(0, CARD_WIDTH / 2);
    iconPos[3] = new Vector2(players[3].pack.x - CARD_WIDTH / 2 - CARD_WIDTH / 2, players[3].pack.y - CARD_HEIGHT / 2 + 50);
    playersWinPacks[3] = new cCardPack(GetScreenWidth() + 300, players[3].pack.y + 100, GetScreenWidth() + 200, players[3].pack.y + 100);
  }

  /**
   * Starts the first bid round once the dark question is settled. In a golden round the first
   * bidder is forced to 120 and bidding ends at once. Otherwise that bidder opens at 120 for dark
   * or 100, and the next seat is asked for 5 more. The final SetPlayerHand repeats after
   * firstBetRound becomes true so the override runs the redeal check for the current seat.
   */
  void OnEndDarkQuestion() {
    int firstPlayerBet = super.NextPlayer(playerDeal);
    if (playersBet == null) {
      playersBet = new int[NUM_PLAYERS];
    }
    if (goldenRound > 0) {
      //не надо было узнавать темная или открытая игра все закрытые
      //начинают со ставки 120
      playersBet[firstPlayerBet] = 120;
      size100 = 1.3f;
      maxBetPlayer = firstPlayerBet;
      curBet = 120;
      SetPlayerHand(firstPlayerBet);
      OnEndFirstRoundBet();
    } else {
      if (darkRound) {
        playersBet[firstPlayerBet] = 120;
      } else {
        playersBet[firstPlayerBet] = 100;
      }
      size100 = 1.3f;
      maxBetPlayer = firstPlayerBet;
      curBet = playersBet[firstPlayerBet] + 5;
      SetPlayerHand(NextPlayer(firstPlayerBet));
      CheckShowPlusMinus();
      pauseTime = pauseTimeValue;
      startBetCurSay = playersBet[maxBetPlayer] + 5;
      if (gdxGame.settings.oneGameBlitz) baseTimeToAutoMove = 50;
      firstBetRound = true;
      SetPlayerHand(playerHand);
    }
    InitRoundBetSay();
  }

    @Override
    void OnEndDealCards() {
        // After the base deal, what remains in mainPack is split evenly over the prikups, taken
        // from the end; with two seats the 4 left cards give 2 per prikup.
        super.OnEndDealCards();

        if (prikup == null) {
           InitPrikups();
        }

        int nCardsPerPrikup = (mainPack.numCards / prikup.length);
        for (int j = 0; j < prikup.length; j++) {
            for (int i = 0; i < nCardsPerPrikup; i++) {
                cCard card = mainPack.TakeLastCard(false);
                prikup[j].AddCard(card);
                card.turned = !globalturnedCards;
            }
        }

        // Bid limits come from the freshly dealt hands before any bidding.
        CalcMaxCanBet();

        int nextPlayer = super.NextPlayer(playerDeal);

        // With a dark offer, the human's cards are turned face up. The side that sends messages
        // sends the dark answer already chosen on darkList (bet 1 for dark) and moves on. A
        // receiving online side waits in WaitDarkQuestion, and offline play goes straight on.
        if (canDarkRound) {
            for (int i = 0; i < players[0].pack.numCards; i++) {
                players[0].pack.cards[i].turned = false;
            }

            if (NeedSendMessage()) {
                cSocketMessage.Bet1000Message bet1000Message = CreateBet1000Message(-1);
                if (darkRound) {
                    bet1000Message.bet = 1;
                }
                SendMessage(bet1000Message);

                showDarkQuestion = false;
                darkList.hide();
                OnEndDarkQuestion();
            } else if (onlineGame) {
                showDarkQuestion = true;
                SetPlayerHand(nextPlayer);
            } else {
                showDarkQuestion = false;
                darkList.hide();
                OnEndDarkQuestion();
            }
        } else {
            OnEndDarkQuestion();
        }

        if (!onlineGame) {
            writeFile();
        }

    }

    @Override
    public boolean CheckPlayerCard(cCard card) {
        return CheckPlayerCard(playerPack, card, 0);
    }

    @Override
    void DrawTable() {

        // Prikup cards are drawn only while showPrikupCards holds; NewRound sets it and the
        // two-seat drop step clears it.
        if (showPrikupCards)
            for (int i = 0; i < prikup.length; i++) {
                DrawPack(prikup[i], true);
            }

        DrawPack(tablePack, true);
    }

    @Override
    public void LoadResources() {
        super.LoadResources();

        Texture backTexture = LoadTexture("backgrounds/games/" + gdxGame.settings.getBackgroundFileName(cSettings.GAME_TYPE.G1000));
        backGroundTR = new TextureRegion(backTexture, 0, 0, 1024, 682);

        Texture textBack;
        // The take-all label texture is chosen by language, with English for any code other than 0
        // and 1.
        if (gdxGame.settings.language == 0)
            textBack = LoadTexture("universal/takeAllCards.png");
        else if (gdxGame.settings.language == 1)
            textBack = LoadTexture("universal/takeAllCardsUkr.png");
        else
            textBack = LoadTexture("universal/takeAllCardsEng.png");
        takeAllSprite = new Sprite(textBack);
        takeAllSprite.setSize(takeAllSize.x, takeAllSize.y);
        takeAllSprite.setCenter(takeAllPos.x, takeAllPos.y);

        boltTR = new TextureRegion(LoadTexture("universal/bolt.png"));
        bochkaTR = new TextureRegion(LoadTexture("universal/boch.png"));
        bochkaDropTR = new TextureRegion(LoadTexture("universal/bochDrop.png"));
        peroTR = new TextureRegion(LoadTexture("universal/pero.png"));

        goldenTextObject = new GraphObjectText(gdxGame.segoeFont, golden[GetLang()]);
        goldenTextObject.setColor(textColor);
        goldenTextObject.setScale(1);
        goldenTextObject.setPosition(GetScreenHalfWidth(), GetScreenHalfHeight() + 15, Align.center);

        darkTextObject = new GraphObjectText(gdxGame.segoeFont, dark[GetLang()]);
        darkTextObject.setColor(textColor);
        darkTextObject.setScale(1.1f);
        darkTextObject.setPosition(GetScreenHalfWidth(), GetScreenHalfHeight() + 15, Align.center);

        InitDropListButtonsGlyph();

        CreateFirstBetRoundList();
        CreateSecondBetRoundList();
        CreateDarkList();
        CreateBellaList();
    }

    /**
     * Builds the name label as "name (points)", and as "name (points/bid)" for the bidder; for
     * example a bidder with 85 points on a 120 bid shows "name (85/120)".
     */
    String GetPointsStr(int playerNum) {
        String str = playersNames[playerNum] + " (";
        str += String.valueOf(roundPoints[playerNum]);
        if (playerNum == maxBetPlayer)
            str += "/" + playersBet[playerNum];
        str += ")";
        return str;
    }

    @Override
    void InitChatAnglesAndPos() {
        Vector2 chatSize = new Vector2(340, 150);
        Vector2 chatCenter = players[0].pack.GetCenterPoint(false);
        chatCenter.y += CARD_HEIGHT;
        chatCenter.x += CARD_WIDTH;
        chatPlace[0] = new cChatPlace(0, chatCenter, chatSize, 0);

        chatCenter = players[1].pack.GetCenterPoint(false);
        chatCenter.y -= CARD_WIDTH;
        chatCenter.x += CARD_WIDTH;
        chatPlace[1] = new cChatPlace(0, chatCenter, chatSize, 1);

        // Seats 2 and 3 sit on the right side, so their chat bubbles are moved left by a card
        // height.
        if (NUM_PLAYERS == 3) {
            chatCenter = players[2].pack.GetCenterPoint(false);
            chatCenter.x -= CARD_HEIGHT;
            chatCenter.y += CARD_WIDTH / 2;
            chatPlace[2] = new cChatPlace(0, chatCenter, chatSize, 2);
        }

        if (NUM_PLAYERS == 4) {

            chatCenter = players[2].pack.GetCenterPoint(false);
            chatCenter.y -= CARD_HEIGHT / 1.5f;
            chatCenter.x -= CARD_HEIGHT;
            chatPlace[2] = new cChatPlace(0, chatCenter, chatSize, 3);

            chatCenter = players[3].pack.GetCenterPoint(false);
            chatCenter.x -= CARD_HEIGHT;
            chatCenter.y += CARD_WIDTH / 2;
            chatPlace[3] = new cChatPlace(0, chatCenter, chatSize, 2);
        }

        // Chat angle is 0 for seats 0 and 1, 270 for the side seat in a three-seat game and for
        // seat 3, and 310 for seat 2 in a four-seat game.
        for (int i = 0; i < NUM_PLAYERS; i++) {
            float rotAngle = 0;
            if (i == 2) {
                if (NUM_PLAYERS == 3) {
                    rotAngle = 270;
                } else
                    rotAngle = 310;
            } else if (i == 3)
                rotAngle = 270;


            chatCenter = players[i].pack.GetCenterPoint(false);
            if (i < 2)
                chatCenter.y = iconPos[i].y;
            else if (NUM_PLAYERS == 4 && i == 2) {
                chatCenter.x = iconPos[i].x - CARD_WIDTH / 2;
                chatCenter.y = iconPos[i].y + CARD_WIDTH / 2;
            } else
                chatCenter.x = iconPos[i].x;

            chatAngles[i] = rotAngle;
            chatPosition[i] = chatCenter;
        }
    }

    @Override
    boolean playerNeedCards(int playerNum) {
        // With four seats the dealer receives no cards.
        return NUM_PLAYERS != 4 || playerNum != playerDeal;
    }

    @Override
    cStatistic getStatisticClass() {
        return new cStatistic1000();
    }

    @Override
    void WriteStatistic() {
        // Running averages are rebuilt as average times games plus this game, then divided by the
        // new game count with integer truncation. Example: average points 500 over 2 games plus
        // 800 gives (1000 + 800) / 3 = 600.
        cStatistic1000 gameStats = new cStatistic1000();
        gameStats.read();

        long t = System.currentTimeMillis() - startTime;

        int nRounds = gameStats.avrRounds * gameStats.numGames + numRounds;
        int points = gameStats.avrPoints * gameStats.numGames + this.points[0];
        int avrRospis = gameStats.avrRospis * gameStats.numGames + allRospis;
        int avrBolt = gameStats.avrBolt * gameStats.numGames + allBolts;
        int avrBochka = gameStats.avrBochka * gameStats.numGames + allBochka;

        gameStats.numGames++;
        gameStats.allTime += t;
        int maxValue = (gdxGame.settings.g1000Agreed.g1000bigGame) ? 1001 : 1000;
        // A win is counted when seat 0 reached the winning total of 1000 or 1001.
        if (this.points[0] >= maxValue)
            gameStats.numWin++;

        gameStats.percentWin = gameStats.numWin * 100 / gameStats.numGames;
        gameStats.avrRounds = nRounds / gameStats.numGames;
        gameStats.avrPoints = points / gameStats.numGames;
        gameStats.avrRospis = avrRospis / gameStats.numGames;
        gameStats.avrBolt = avrBolt / gameStats.numGames;
        gameStats.avrBochka = avrBochka / gameStats.numGames;

        gameStats.write();
    }

    @Override
    int AutoMove() {
        // A choice the human has already made is returned as is. Otherwise a level-2 computer
        // player built on the human's pack picks the move for whichever phase is active.
        if (playerNetMove != 0 )
            return playerNetMove;

        cPlayerComputer1000 ai1000 = new cPlayerComputer1000(playerPack, this);
        ai1000.mindLevel = 2;

        if (showRedeal) {
            return ai1000.RedealAnswer();
        } else if (waitDropCards) {
            return ai1000.DropCards();
        } else if (waitCheckPrikup) {
            return ai1000.CheckPrikup();
        } else if (firstBetRound) {
            firstBetList.hide();
            return ai1000.FirstBet();
        } else if (secondBetRound) {
            secondBetList.hide();
            return ai1000.SecondBet();
        } else if (startGameRound) {

            // At the very first lead of play, the AI is told to aim for the ace mariage only if
            // four aces are held together with more than four aces and tens.
            if (freePack.numCards == 0 && tablePack.numCards == 0) {
                ai1000.findAceMariage = FindAceMariage(playerPack) > 0 && ai1000.GetNumAcesAndTen() > 4;
            }

            int retCode = ai1000.Attack();

            // Codes below 100 are card plays, so the mariage flag is set for OnGameMove; 100 is
            // the take-all claim.
            if (retCode < 100)
                startMariage = IsMariageStart();
            return retCode;
        } else
            return 0;
    }

    /**
     * Returns the mariage value of the suit when both its king (power 1) and queen (power 2) are
     * in the pack, else 0; for example suit 3 gives 100. The inner loops look only after the first
     * matching card, which still finds any pair.
     */
    public int FindMariage(cCardPack pack, int suit) {
        for (int i = 0; i < pack.numCards; i++) {
            cCard card = pack.cards[i];
            if (card.GetSuit() == suit) {
                if (card.GetPower() == 1) {
                    for (int j = i + 1; j < pack.numCards; j++) {
                        cCard card1 = pack.cards[j];
                        if (card1.GetSuit() == suit && card1.GetPower() == 2)
                            return mariagePower[suit];
                    }
                }

                if (card.GetPower() == 2) {
                    for (int j = i + 1; j < pack.numCards; j++) {
                        cCard card1 = pack.cards[j];
                        if (card1.GetSuit() == suit && card1.GetPower() == 1)
                            return mariagePower[suit];
                    }
                }
            }
        }

        return 0;
    }

    /**
     * Returns 200 only when ace mariage is enabled and all four aces are in the pack.
     */
    public int FindAceMariage(cCardPack pack) {
        if (!gdxGame.settings.g1000Agreed.g1000AceMariage)
            return 0;

        int num = 0;
        for (int i = 0; i < pack.numCards; i++) {
            if (pack.cards[i].GetPower() == 0)
                num++;
        }

        if (num == 4)
            return 200;

        return 0;
    }

    /**
     * True when card1 beats card2: within a suit the higher point value wins, and across suits
     * card1 wins only as trump. Example: a 10-point card beats a 4-point king of its suit.
     */
    public boolean CardWin(cCard card1, cCard card2) {
        int suit1 = card1.GetSuit();
        int suit2 = card2.GetSuit();

        if (suit1 == suit2) {
            return cardPowers[card1.GetPower()] > cardPowers[card2.GetPower()];
        } else {
            return card1.GetSuit() == trumpSuit;
        }
    }

    /**
     * Returns the table index of the winning card; a later card must strictly beat the current
     * winner, so the earlier card keeps a tie.
     */
    public int GetTableWinCard() {
        cCard winCard = tablePack.cards[0];
        int ret = 0;
        for (int i = 1; i < tablePack.numCards; i++) {
            if (CardWin(tablePack.cards[i], winCard)) {
                winCard = tablePack.cards[i];
                ret = i;
            }
        }
        return ret;
    }

    /**
     * Card legality. A lead is always allowed, except that with g1000trumpMoveCreator a seat other
     * than the trump maker may lead trump only from an all-trump hand. When following, the lead
     * suit must be played if held; otherwise a trump must be played if held; otherwise any card is
     * allowed.
     */
    public boolean CheckPlayerCard(cCardPack pack, cCard card, int player) {
        if (tablePack.numCards == 0) {
            if (gdxGame.settings.g1000Agreed.g1000trumpMoveCreator && card.GetSuit() == trumpSuit && player != playerCreateTrump) {
                for (int i = 0; i < pack.numCards; i++) {
                    if (pack.cards[i].GetSuit() != trumpSuit)
                        return false;
                }
            }

            return true;
        }

        cCard card1 = tablePack.cards[0];

        if (card1.GetSuit() == card.GetSuit())
            return true;


        for (int i = 0; i < pack.numCards; i++) {
            if (pack.cards[i].GetSuit() == card1.GetSuit())
                return false;
        }

        if (card.GetSuit() == trumpSuit)
            return true;

        for (int i = 0; i < pack.numCards; i++) {
            if (pack.cards[i].GetSuit() == trumpSuit)
                return false;
        }

        return true;
    }

    /**
     * Highest bid a hand supports: 120 plus the four-ace bonus and every king-queen pair; pairs in
     * suits 1 and 3 give 120 + 60 + 100 = 280.
     */
    int CalcMaxCanBet(cCardPack pack) {
        int points = 120;
        points += FindAceMariage(pack);

        for (int i = 0; i < 4; i++) {
            points += FindMariage(pack, i);
        }

        return points;
    }

    void CalcMaxCanBet() {
        for (int i = 0; i < players.length; i++) {
            maxBet[i] = CalcMaxCanBet(players[i].pack);

            // A seat below g1000CantSayMin points may bid only 100 while bidding has not yet
            // reached the second round.
            if (points[i] < gdxGame.settings.g1000Agreed.g1000CantSayMin && !secondBetRound && !waitSecondBetRound)
                maxBet[i] = 100;
        }

    }

    void CheckShowPlusMinus() {
        // Free raises show the plus button only for the human, and only while curBet is below that
        // seat's limit.
        if (gdxGame.settings.g1000Agreed.g1000FreeBet && playerHand == 0) {
            showPlus = (curBet < maxBet[0]);
            showMinus = false;
        } else {
            showPlus = false;
            showMinus = false;
        }
    }

    void RenderStartBet(float delta) {
        // The opening tag eases from 1.3 down to 1 by frame delta.
        if (size100 > 1) {
            size100 -= delta;
            if (size100 < 1)
                size100 = 1;
        }

        int nextPlayer = super.NextPlayer(playerDeal);

        for (int i = 0; i < players.length; i++) {
            if (playerCenterPoint == null || playerCenterPoint[i] == null)
                continue;

            int bet = playersBet[i];
            if (bet == 0)
                continue;

            float size = 1;

            // The opening bid (100, or 120 in a golden round) is drawn at the easing size; a dark
            // opener grows by a further 0.5 while curBet is 125, meaning nobody has raised it.
            if (bet == 100 || (bet == 120 && goldenRound > 0))
                size = size100;

            if (i == nextPlayer && darkRound) {
                if (bet == 120 && curBet == 125)
                    size += 0.5f;
            }

            SpriteBatch batch = GetBatcher();
            batch.draw(gdxGame.assets.textRoundTR, playerCenterPoint[i].x - size * 80, playerCenterPoint[i].y - size * 40, size * 160, size * 80);
        }

        if (roundBetSay != null)
        {
            for (int i = 0; i < NUM_PLAYERS; i++) {
                if (playersBet[i] == 0)
                    continue;

                GlyphObject glyphObject = roundBetSay[i];
                if (glyphObject != null)
                    glyphObject.draw(GetBatcher());
            }

        }
    }

    @Override
    void RenderGame(float delta) {
        if (showDarkQuestion && playerHand == 0 && !fullReconnectProcess)
            RenderDarkQuestion();

        // Bid tags show between the deal and play, and not while the bella question is open.
        if (!startGameRound && !processDealCard && !waitSayBella && (playerPack.numCards > 0 || players[1].pack.numCards > 0))
            RenderStartBet(delta);

        for (int i = 0; i < NUM_PLAYERS; i++) {
            DrawPack(playersWinPacks[i], true);
        }

        if (fantomTrump != null)
            fantomTrump.draw(GetBatcher(), 0.3f);

        // The take-all button is drawn only on the human's turn with cards left.
        if (playerHand == 0 && showTakeAllCards[0] && playerPack.numCards > 0)
            takeAllSprite.draw(GetBatcher());

        if (waitDropCards && playerHand == 0)
            RenderPlayerDropCards();

        if (showGoldenHint > 0) {
            showGoldenHint -= delta;
            RenderGoldRoundHint();
        }
    }

    @Override
    void RenderFirstBetList(float delta) {
        // The list is refilled and opened only when hidden and no redeal is pending, running or
        // being asked.
        if (!firstBetList.isVisible() && !needRedeal && !lastRedeal && !showRedeal) {
            InitFirstBetRoundList();
            firstBetList.show();
        }
    }

    @Override
    void RenderSecondBetList(float delta) {
        // The second-round list stays closed once the round is over or somebody has written.
        if (!IsRoundOver() && !secondBetList.isVisible() && !needRedeal && !lastRedeal && !showRedeal && playerWrite < 0) {
            InitSecondBetRoundList();
            secondBetList.show();
        }
    }

    /**
     * Counts cards of one power; CheckRedeal uses power 5 for nines and power 3 for jacks,
     * matching its redeal texts.
     */
    int GetNumCards(cCardPack pack, int power) {
        int num = 0;
        for (int i = 0; i < pack.numCards; i++) {
            if (pack.cards[i].GetPower() == power)
                num++;
        }

        return num;
    }

    /**
     * Sums point values, so a hand holding an ace, a king and a power-5 card scores 11 + 4 + 0 =
     * 15.
     */
    int GetNumPoints(cCardPack pack) {
        int num = 0;
        for (int i = 0; i < pack.numCards; i++) {
            num += cardPowers[pack.cards[i].GetPower()];
        }

        return num;
    }

    void CheckRedeal(int playerNum) {

        // Decides whether the seat may ask for a redeal and records why in typeRedeal. Later
        // checks overwrite the code but never clear showRedeal once set.
        showRedeal = false;

        if (firstBetRound) {
            // Очки для редила
            int numPointsForRedeal = 14;

            // During the first bid round a hand under 14 points, or 18 with two seats, counts, and
            // so do four nines; later only four nines count.
            if (NUM_PLAYERS == 2)
                numPointsForRedeal = 18;


            if (GetNumPoints(players[playerNum].pack) < numPointsForRedeal && players[playerNum].pack.numCards > 0) {
                typeRedeal = 0;
                showRedeal = true;
            }

            if (GetNumCards(players[playerNum].pack, 5) == 4) {
                typeRedeal = 1;
                showRedeal = true;
            }
        } else
          if (GetNumCards(players[playerNum].pack, 5) == 4) {
                typeRedeal = 1;
                showRedeal = true;
            }


        // While the prikup is being taken: with three or four seats, a prikup under 5 points or
        // holding more than two jacks counts; with two seats, the chosen prikup under 3 points
        // counts. Four nines across hand and prikup, or two nines in the prikup, also count.
        if (needTakePrikup) {
            if (NUM_PLAYERS > 2) {
                if (GetNumPoints(prikup[0]) < 5) {
                    typeRedeal = 2;
                    showRedeal = true;
                }

                if (GetNumCards(prikup[0], 3) > 2) {
                    showRedeal = true;
                    typeRedeal = 4;
                }
                } else {
                if (GetNumPoints(prikup[checkedPrikup]) < 3) {
                    typeRedeal = 2;
                    showRedeal = true;
                }
            }

            if (GetNumCards(players[playerHand].pack, 5) + GetNumCards(prikup[checkedPrikup], 5) == 4) {
                typeRedeal = 1;
                showRedeal = true;
            }
            if (GetNumCards(prikup[checkedPrikup], 5) > 1) {
                showRedeal = true;
                typeRedeal = 3;
            }
        }

        if (showRedeal)
            ShowRedealQuestion();
    }

    /**
     * Returns the seat that won the trick, by the same rules as CardWin, using nPlayerCards to map
     * each table slot to its owner.
     */
    int GetTableWin() {
        int playerWin = tablePack.nPlayerCards[0];
        cCard winCard = tablePack.cards[0];
        for (int i = 1; i < tablePack.numCards; i++) {
            int curPlayer = tablePack.nPlayerCards[i];
            cCard card = tablePack.cards[i];
            boolean w = false;

            if (card.GetSuit() == winCard.GetSuit())
                w = cardPowers[card.GetPower()] > cardPowers[winCard.GetPower()];
            else
                w = (card.GetSuit() == trumpSuit);

            if (w) {
                winCard = card;
                playerWin = curPlayer;
            }
        }
        return playerWin;
    }

    void DropTableCards() {
        // Face-up copies of the trick are kept in prevTablePack so the last trick can still be
        // shown after collection.
        prevTablePack.numCards = 0;
        for(int i=0;i<tablePack.numCards;i++){
            cCard cc = new cCard(tablePack.cards[i]);
            cc.turned = false;
            ((cTablePack1000)prevTablePack).AddCard(cc, tablePack.nPlayerCards[i], true);
        }

        // The winner leads next. Copies go to freePack, which the void, take-all and mariage
        // checks read as the cards already played, while the real cards fly to the winner's pile
        // and score there.
        int p = GetTableWin();
        SetPlayerHand(p);
        int nn = tablePack.numCards;
        for (int i = 0; i < nn; i++) {
            cCard card = tablePack.TakeLastCard(false);
            freePack.AddCard(new cCard(card));
            card.turned = !globalturnedCards;
            gdxGame.playSound(gdxGame.assets.moveCardSound);
            playersWinPacks[p].AddCard(card);

            roundPoints[p] += cardPowers[card.GetPower()];
            if (goldenRound > 0) {
                // Golden rounds add double to goldenRoundPoints, except for non-bidders in a dark
                // round with g1000HiddenDoubleOnlyPlayer.
                if(!(darkRound && gdxGame.settings.g1000Agreed.g1000HiddenDoubleOnlyPlayer && p!=maxBetPlayer))
                goldenRoundPoints[p] += cardPowers[card.GetPower()]*2;
            }
        }
        ConstructPlayerPack(false);
   }

    @Override
    void RunTimeUpdate(float delta) {
        if (fantomTrump != null) fantomTrump.Update(delta);
    }

    // timer for wait move
    @Override
    boolean TimerWaitMove(float delta) {

        // Each call handles at most one pending step and returns true when it did. Here the second
        // bid round opens with the bidder's own bid as the floor for the minus button.
        if (waitSecondBetRound) {
            startBetCurSay = playersBet[maxBetPlayer];
            if (gdxGame.settings.oneGameBlitz) baseTimeToAutoMove = 50;
            waitSecondBetRound = false;
            secondBetRound = true;
            return true;
        }

        // The trick is collected, labels are refreshed, and the round ends when the next leader
        // has no cards left; otherwise the take-all check runs for the new leader.
        if (needDropTableCards) {
            DropTableCards();

            for (int i = 0; i < NUM_PLAYERS; i++) {
                if (playerNames != null)
                    playerNames[i].setText(GetPointsStr(i));
            }

            if (players[playerHand].pack.numCards == 0) {
                RoundOver();
            } else ConstructPlayerPack(false);
            CheckCanTakeAllCards();

            needDropTableCards = false;
            return true;
        }

        // After the drop, the two-seat game hides its prikups, while in larger games each computer
        // seat's newest card, the one received, is turned face down. Play then begins with the
        // bidder's hand.
        if (needTurnDropedCards) {
            if (NUM_PLAYERS == 2) showPrikupCards = false;
            else {
                for (int i = 1; i < players.length; i++) {
                    cCard card = players[i].pack.GetLastCard();
                    if (card != null) card.turned = !globalturnedCards;
                }
            }
            playerPack.UncheckCard();

            needTurnDropedCards = false;
            for (int i = 0; i < NUM_PLAYERS; i++) {
                if (playerNames != null)
                    playerNames[i].setText(GetPointsStr(i));
            }

            startGameRound = true;
            InitPlayersNamesColors();

            SetPlayerHand(playerHand);

            if (playerHand == 0) ConstructPlayerPack(false);

            return true;
        }

        // Before taking the prikup the redeal check runs for the bidder, then every prikup card
        // moves into that hand. It is face down for a computer seat unless globalturnedCards, face
        // up for the human, and the drop step then starts.
        if (needTakePrikup) {
            if (prikup[checkedPrikup].numCards > 0) {
                CheckRedeal(playerHand);
                if (prikup[checkedPrikup].numCards > 0) {
                    int nn = prikup[checkedPrikup].numCards;
                    for (int i = 0; i < nn; i++) {
                        cCard card = prikup[checkedPrikup].TakeLastCard(false);
                        if (card != null) {
                            if (players[playerHand].typePlayer == 1) {
                                if (!globalturnedCards) card.turned = true;
                            } else card.turned = false;
                            players[playerHand].pack.AddCard(card);
                            waitDropCards = true;
                        }
                    }
                    if (playerHand > 0) pauseTime = pauseTimeValue;
                    else ConstructPlayerPack(false);
                    // With two seats the prikup that was not chosen slides to the right of centre
                    // and 50 up.
                    if (NUM_PLAYERS == 2) {
                        if (checkedPrikup == 0)
                            prikup[1].MoveToPosition(GetScreenHalfWidth() + 270.0F, prikup[1].y + 50, 1);
                        else prikup[0].MoveToPosition(GetScreenHalfWidth() + 270.0F, prikup[0].y + 50, 1);
                    }
                }
                needTakePrikup = false;
            }
            return true;
        }

        return false;
    }

    @Override
    boolean GameUpdate(float delta) {

        // Blocking waits in priority order: bella answer, a computer's dark answer, the drop, then
        // the prikup choice; each returns true to hold the rest of the update.
        if (waitSayBella) {
            WaitSayBella();
            return true;
        }

        if (showDarkQuestion) {
            if (playerHand > 0) {
                WaitDarkQuestion();
                return true;
            }
        }

        if (waitDropCards) {
            WaitDropCards();
            return true;
        }

        if (waitCheckPrikup) {
            WaitCheckPrikup();
            return true;
        }

        return false;
    }

    int PlayerDropCards() {
        if (players == null) return 0;

        // typePlayer 0 is the human and answers through playerNetMove or AutoMove. A computer seat
        // decides locally offline, and online only on the side that sends messages; other sides
        // read the DropCard1000Message.
        if (players[playerHand].typePlayer == 0) {
            if (testMode || autoMove) {
                autoMove = false;
                return AutoMove();
            } else return playerNetMove;
        } else {
            if (!onlineGame) return ((cPlayerComputer1000) players[playerHand]).DropCards();
            else {
                if (gdxGame.netServer != null && NeedSendMessage()) return ((cPlayerComputer1000) players[playerHand]).DropCards();
                else return CheckMessageDrop();
            }
        }
    }

    void WaitDropCards() {
        // A positive code means two cards were dropped and a negative code means the bidder gave
        // up; 0 means keep waiting.
        int p = PlayerDropCards();
        if (p != 0) {
            waitDropCards = false;
            showRedeal = false;
            InitAutoMoveTimer();

            if (NeedSendMessage()) {
                cSocketMessage.DropCard1000Message dropCards = new cSocketMessage.DropCard1000Message();
                if (p > 0) {
                    for (int i = 0; i < 2; i++) {
                        dropCards.SetCard(i, (byte) lastDropCards[i].GetSuit(), (byte) lastDropCards[i].GetPower());
                    }
                } else dropCards.SetCard(0, (byte) -1, (byte) -1);
                SendMessage(dropCards);
            }

            boolean writePass = true;

            // The bidder writes: one allowance is used up, and every other seat still holding
            // cards gets a fixed 60 with g1000rospis60, or half the bid rounded to 5. Example: bid
            // 125 gives 62, plus 2 is 64, then 12 times 5 is 60; bid 130 gives 65. Golden rounds
            // add double that to goldenRoundPoints.
            if (p < 0) {
                // the bidder gives up: the other players get their share of the bet
                maxRospis[playerHand]--;
                playerWrite = playerHand;

                for (int i = 0; i < players.length; i++) {
                    if (i != playerHand) {
                        if (players[i].pack.numCards > 0) {
                            if(gdxGame.settings.g1000Agreed.g1000rospis60) roundPoints[i] = 60;
                            else{
                                roundPoints[i] = playersBet[playerHand] / 2;
                                roundPoints[i] += 2;
                                roundPoints[i] /= 5;
                                roundPoints[i] *= 5;
                            }
                            if (goldenRound > 0) {
                                if(!(darkRound && gdxGame.settings.g1000Agreed.g1000HiddenDoubleOnlyPlayer && i!=maxBetPlayer))
                                goldenRoundPoints[i] += roundPoints[i]*2;
                            }
                        }
                    }
                }
                if (playerHand == 0)allRospis++;
                RoundOver();
            } else {
                // A drop normally leads to the second bid round after the pause. In a golden round
                // bidding is skipped and play starts straight after turning the dropped cards.
                if (playerHand > 0) {
                    pauseTime = pauseTimeValue * 5;
                }
                curBet = playersBet[playerHand];
                if (goldenRound == 0) {
                    waitSecondBetRound = true;
                } else {
                    needTurnDropedCards = true;
                    pauseTime = pauseTimeValue * 5;
                    constPauseTime = constPauseValue / 2;
                }
                // A net client can only see its own hand, so it computes only seat 0's limit; plus
                // stays hidden once the bid already meets that limit.
                if (gdxGame.netClient != null) maxBet[0] = CalcMaxCanBet(playerPack);
                else CalcMaxCanBet();
                if (curBet >= maxBet[0]) writePass = false;
                showPlus = writePass;
                pauseTime = pauseTimeValue * 5;
                constPauseTime = constPauseValue * 3;
            }
            playerNetMove = 0;
        }
    }

    void WaitCheckPrikup() {
        int take = PlayerCheckPrikup();
        if (take != 0) {

            InitAutoMoveTimer();

            if (NeedSendMessage()) {
                cSocketMessage.Bet1000Message betMessage = CreateBet1000Message(1);
                // The choice is sent as bet 1 for prikup 1 and bet 0 for prikup 0, the encoding
                // CheckMessagePrikup reads back.
                if (take < 0) betMessage.bet = 0;
                SendMessage(betMessage);
            }

            if (take < 0) checkedPrikup = 0;
            else checkedPrikup = 1;

            waitCheckPrikup = false;
            needTakePrikup = true;

            TurnPrikupCards();

            // A short pause is used when the prikup stays hidden from the human: a bid of 100
            // without g1000ShowPrikup100, or a dark game, with a computer bidder. Otherwise the
            // turned cards stay in view for six pauses.
            if (((playersBet[maxBetPlayer] <= 100 && !gdxGame.settings.g1000Agreed.g1000ShowPrikup100) || darkRound) && maxBetPlayer!=0) {
                pauseTime = pauseTimeValue;
            } else {
                pauseTime = pauseTimeValue * 6;
                constPauseTime = constPauseValue;
            }

            playerNetMove = 0;
        }
    }

    int PlayerCheckPrikup() {
        if (playerHand == 0) {
            if (testMode || autoMove) {
                autoMove = false;
                return AutoMove();
            } else return playerNetMove;
        } else {
            // Computer seats choose locally offline or on the sending side; other online sides
            // wait for the Bet1000Message.
            if (!onlineGame) return ((cPlayerComputer1000) players[playerHand]).CheckPrikup();
            else{
               if (gdxGame.netServer != null && NeedSendMessage()) return ((cPlayerComputer1000) players[playerHand]).CheckPrikup();
               else return CheckMessagePrikup();
            }
        }
    }

    /**
     * Handles the bidder's final contract. A negative answer is a write, scored like a give-up at
     * the drop, and ends the round. Any other non-zero answer fixes the bid and starts play
     * through needTurnDropedCards.
     */
    @Override
    void OnSecondBetRoundMove(int retBet) {
        if (retBet != 0) {

            InitAutoMoveTimer();
            pauseTime = pauseTimeValue;

            baseTimeToAutoMove = 30;
            secondBetRound = false;

            if (retBet < 0) {
                maxRospis[playerHand]--;
                playerWrite = playerHand;
                secondBetList.hide();

                for (int i = 0; i < players.length; i++) {
                    if (i != playerHand) {
                        if (players[i].pack.numCards > 0) {
                            if(gdxGame.settings.g1000Agreed.g1000rospis60) roundPoints[i] = 60;
                            else{
                                roundPoints[i] = playersBet[playerHand] / 2;
                                roundPoints[i] += 2;
                                roundPoints[i] /= 5;
                                roundPoints[i] *= 5;
                            }
                            if (goldenRound > 0) {
                                if(!(darkRound && gdxGame.settings.g1000Agreed.g1000HiddenDoubleOnlyPlayer && i!=maxBetPlayer))
                                    goldenRoundPoints[i] += roundPoints[i]*2;
                            }
                        }
                    }
                }
                if (playerHand == 0)allRospis++;
                RoundOver();
            } else {
                curBet = retBet;
                playersBet[playerHand] = retBet;
                needTurnDropedCards = true;
            }
        }
    }

    /**
     * Ends the first bid round: the top bidder moves to hand and the redeal flags are cleared so
     * SetPlayerHand can check again during play. Two seats then choose a prikup; larger games take
     * the single prikup at once.
     */
    void OnEndFirstRoundBet() {

        SetPlayerHand(maxBetPlayer);
        playerCheckedRedeal = new boolean[NUM_PLAYERS];
        baseTimeToAutoMove = 30;
        firstBetRound = false;
        ConstructPlayerPack(false);

        if (NUM_PLAYERS == 2) {
            playerNetMove = 0;
            waitCheckPrikup = true;
            pauseTime = pauseTimeValue;
        } else {
            needTakePrikup = true;
            TurnPrikupCards();
            if (((playersBet[maxBetPlayer] <= 100 && !gdxGame.settings.g1000Agreed.g1000ShowPrikup100) || darkRound) && maxBetPlayer!=0) {
                pauseTime = pauseTimeValue;
            } else {
                constPauseTime = constPauseValue * 2;
                pauseTime = pauseTimeValue * 6;
            }
        }

        curBet = playersBet[maxBetPlayer];
        // A dark game won at 120 turns into one golden round with doubled scoring, announced for 3
        // seconds.
        if(curBet==120 && darkRound) {
            goldenRound = 1;
            showGoldenHint = 3;
        }
    }

    @Override
    void OnFirstBetRoundMove(int retBet) {
        // A pass stores -1. Bidding ends after NUM_PLAYERS - 1 passes, or after 2, because
        // four-seat games have only three bidders with the dealer skipped.
        if (retBet < 0) {
            curBet = playersBet[maxBetPlayer] + 5;
            playersBet[playerHand] = -1;
            numFirstRoundPass++;
            if (numFirstRoundPass == NUM_PLAYERS - 1 || numFirstRoundPass == 2) {
                OnEndFirstRoundBet();
            } else {
                startBetCurSay = playersBet[maxBetPlayer] + 5;
                // skip a player who has already passed
                int next = NextPlayer(playerHand);
                SetPlayerHand(playersBet[next] < 0 ? NextPlayer(next) : next);
                ConstructPlayerPack(false);
                CheckShowPlusMinus();
            }
        } else {
            curBet = retBet;
            startBetCurSay = retBet + 5;
            // Any raise above 120 cancels a dark game, and the raiser becomes the top bidder only
            // with a strictly higher bid.
            if (retBet > 120) darkRound = false;
            playersBet[playerHand] = curBet;
            if(playersBet[playerHand]>playersBet[maxBetPlayer]) maxBetPlayer = playerHand;
            curBet += 5;
            int next = NextPlayer(playerHand);
            SetPlayerHand(playersBet[next] < 0 ? NextPlayer(next) : next);
            CheckShowPlusMinus();
        }

        InitRoundBetSay();
    }

    @Override
    public int NextPlayer(int pl){
        int n = pl + 1;
        if(n >= NUM_PLAYERS) n = 0;
        if(NUM_PLAYERS == 4 && n == playerDeal) {
            n++;
            if(n >= NUM_PLAYERS) return 0;
        }
        return n;
    }

    void TurnPrikupCards() {
        boolean turned = false;
        for (int i = 0; i < prikup[checkedPrikup].numCards; i++) {
            // Prikup cards are turned face up when the bid is above 100, or the setting shows 100
            // bids, outside dark games, and always when the human is the bidder.
            if (((playersBet[maxBetPlayer] > 100 || gdxGame.settings.g1000Agreed.g1000ShowPrikup100) && !darkRound) || maxBetPlayer==0) {
                prikup[checkedPrikup].cards[i].turned = false;
                turned = true;
            }
            // Prikup value is card points plus any king-queen pair inside it; an ace, a 10-point
            // card and a king give 25. With four seats golden points go to the dealer at double
            // value.
            prikupPoints += cardPowers[prikup[checkedPrikup].cards[i].GetPower()];
            if (NUM_PLAYERS == 4) {
                goldenRoundPoints[playerDeal] += cardPowers[prikup[checkedPrikup].cards[i].GetPower()]*2;
            }
        }
        for (int i = 0; i < 4; i++) {
            prikupPoints += FindMariage(prikup[checkedPrikup], i);
            if (NUM_PLAYERS == 4) {
                goldenRoundPoints[playerDeal] += FindMariage(prikup[checkedPrikup], i);
            }
        }

        // In golden four-seat games the prikup mariages are added once more for the dealer when
        // the golden or dark double setting holds, unless the dark hidden-double rule applies.
        if ((goldenRound > 0 && NUM_PLAYERS == 4)) {
            if (darkRound ? gdxGame.settings.g1000Agreed.g1000DarkDblMarriage : gdxGame.settings.g1000Agreed.g1000GoldenDblMarriage) {
                if(!(darkRound && gdxGame.settings.g1000Agreed.g1000HiddenDoubleOnlyPlayer)){
                    for (int i = 0; i < 4; i++) {
                        goldenRoundPoints[playerDeal] += FindMariage(prikup[checkedPrikup], i);
                    }
                }
            }
        }

        // A turned prikup in a four-seat game gives its value to the dealer at once; otherwise
        // RoundOver credits it at the end.
        if(turned &&  NUM_PLAYERS == 4) {
            roundPoints[playerDeal] = prikupPoints;
            prikupPoints = 0;
        }
    }

    /**
     * Maps typeRedeal to a message in the chosen language: 0 low hand points, 1 four nines, 2 low
     * prikup points, 3 two nines in the prikup, 4 three jacks in the prikup. The thresholds
     * printed match those in CheckRedeal.
     */
    String GetRedealTypeString() {
        String infoStr = "";
        if (typeRedeal == 0) {
            int minValue = 14;
            if (NUM_PLAYERS == 2) minValue = 18;

            infoStr = "Менее " + minValue + " очков на руках.";
            if (gdxGame.settings.language == 1) {
                infoStr = "Менше " + minValue + " очок на руках";
            } else if (gdxGame.settings.language == 2) {
                infoStr = "Less than " + minValue + " points on the hands";
            }
        } else {
            if (typeRedeal == 1) {
                infoStr = "4 девятки";
                if (gdxGame.settings.language == 1) {
                    infoStr = "4 дев'ятки";
                } else if (gdxGame.settings.language == 2) {
                    infoStr = "4 nines";
                }
            } else if (typeRedeal == 2) {
                int minValue = 5;
                if (NUM_PLAYERS == 2) minValue = 3;
                infoStr = "Менее " + minValue + " очков в прикупе.";
                if (gdxGame.settings.language == 1) {
                    infoStr = "Менше " + minValue + " очок в прикупці";
                } else if (gdxGame.settings.language == 2) {
                    infoStr = "Less than " + minValue + " points in additional cards";
                }
            } else if (typeRedeal == 3) {
                infoStr = "Две девятки в прикупе.";
                if (gdxGame.settings.language == 1) {
                    infoStr = "2 дев'ятки в прикупці";
                } else if (gdxGame.settings.language == 2) {
                    infoStr = "2 nines in additional cards";
                }
            } else if (typeRedeal == 4) {
                infoStr = "Три валета в прикупе.";
                if (gdxGame.settings.language == 1) {
                    infoStr = "Три валета в прикупці";
                } else if (gdxGame.settings.language == 2) {
                    infoStr = "3 of Jacks in additional cards";
                }
            }
        }
        return infoStr;
    }

    void RenderGoldRoundHint(){
        listocheckSprite.draw(GetBatcher());
        // The same hint slot shows the dark label during a dark game and the golden label
        // otherwise.
        if (darkRound) darkTextObject.draw(GetBatcher());
        else goldenTextObject.draw(GetBatcher());
    }

    @Override
    void InitRedealProcessGlyph() {
        InitRedealProcessGlyph(GetRedealTypeString());
    }

    void RenderDarkQuestion() {
        if (!darkList.isVisible()) darkList.show();
    }

    @Override
    void SetPlayerHand(int pl) {
        // Each seat gets one redeal check per phase, tracked by playerCheckedRedeal. In the first
        // bid round the check runs when the seat first gets the turn. During the first trick it
        // runs for seats other than the bidder, with more than two seats or in a golden round.
        super.SetPlayerHand(pl);
        if (firstBetRound) {
            if (playerCheckedRedeal == null) playerCheckedRedeal = new boolean[NUM_PLAYERS];
            if (!playerCheckedRedeal[playerHand]) {
                playerCheckedRedeal[playerHand] = true;
                CheckRedeal(playerHand);
            }
        } else {
            if (startGameRound) {
                if (freePack.numCards == 0 && (NUM_PLAYERS > 2 || goldenRound > 0)) {
                    if (playerCheckedRedeal == null) playerCheckedRedeal = new boolean[NUM_PLAYERS];
                    if (!playerCheckedRedeal[playerHand] && playerHand != maxBetPlayer) {
                        playerCheckedRedeal[playerHand] = true;
                        CheckRedeal(playerHand);
                        if (showRedeal) {
                            ShowRedealQuestion();
                        }
                    }
                }
            }
        }
    }
	
	void RoundOver(){
		
		// With g1000prikupPosled1x1 in a two-seat game, the first non-empty prikup left over is
		// turned face up and its points go to the seat holding the turn, the winner of the last
		// trick.
		if (gdxGame.settings.g1000Agreed.g1000prikupPosled1x1 && NUM_PLAYERS == 2){
			for (int p = 0; p < prikup.length; p++){
				if (prikup[p].numCards <= 0)continue;
				int num = prikup[p].numCards;
				for (int b = 0; b < num; b++){
					cCard card = prikup[p].cards[b];
					card.turned = false;
					roundPoints[playerHand] += cardPowers[card.GetPower()];
					if (goldenRound > 0 && (!darkRound || !gdxGame.settings.g1000Agreed.g1000HiddenDoubleOnlyPlayer || playerHand == maxBetPlayer)){
						goldenRoundPoints[playerHand] += cardPowers[card.GetPower()] * 2;
					}
				}
				break;
			}
			playerNames[playerHand].setText(GetPointsStr(playerHand));
			showPrikupCards = true;	
		}
		
		// A four-seat prikup not yet credited by TurnPrikupCards goes to the dealer here.
		if (NUM_PLAYERS == 4 && prikupPoints > 0){
			roundPoints[playerDeal] = prikupPoints;
			prikupPoints = 0;			
		}
		
		playerDropFromBochka = new boolean[NUM_PLAYERS];		
		
		// Totals are copied to the prev* arrays before scoring so the result screen and
		// currentRoundPointsNum can show what changed.
		for (int p = 0; p < NUM_PLAYERS; p++){
			prevPoints[p] = points[p];
			prevBolt[p] = numBolt[p];
			prevBochka[p] = numBochka[p];
			prevRospis[p] = numRospis[p];
		}

		if (playerWrite >= 0)numRospis[playerWrite]++;
		
		timeStartWaitMove = System.currentTimeMillis();		
		
		int playerPlusPoints = 0;
		boolean needExit = false;
		
		for (int p = 0; p < NUM_PLAYERS; p++){
			
			// Golden rounds double the bid won or lost.
			int goldenMult = (goldenRound > 0)? 2 : 1;

			if (p == maxBetPlayer){ //берущий
				if (roundPoints[p] < playersBet[p]){ //не добрал
					//check rospis
					boolean ishtraf = true;
					// A write escapes the penalty when g1000AllwriteNotShtraf is on, or when it is
					// not the g1000writeShtrafNum-th write in the cycle. Example with a cycle of
					// 3: the first two writes are free and the third costs the bid, then the cycle
					// restarts.
					if (playerWrite == p){
						if (gdxGame.settings.g1000Agreed.g1000AllwriteNotShtraf)ishtraf = false;
						else{
							numLastRospis[p]++;
							// only every g1000writeShtrafNum-th write is penalized
							if (numLastRospis[p] != gdxGame.settings.g1000Agreed.g1000writeShtrafNum){
								ishtraf = false;
							}else numLastRospis[p] = 0;
							//first write not shtraf
							if (gdxGame.settings.g1000Agreed.g1000OneWriteNotShtraf && numRospis[p] == 1)ishtraf = false;
						}
					}	
					// A failed contract costs the bid. A seat on bochka also falls off it, and on
					// its third bochka the score drops to zero.
					if (ishtraf){
						points[p] -= playersBet[p] * goldenMult;
						//with bochka
						if (playerOnBochka[p]){ 
							if (numBochka[p] == 3){
								numBochka[p] = 0;
								points[p] = 0;
							}
							//with bochka
							playerDropFromBochka[p] = true;
							playerOnBochka[p] = false;
							numLastBochka[p] = 0;
						}
					}
					continue;
				}else{ //добрал								
					// A made contract adds the bid and turns off the golden reset. On bochka,
					// reaching the winning total ends the game; falling short leaves the seat
					// pinned at 880, so 880 plus 100 gives 880 again.
					goldenReset = false;
					points[p] += playersBet[p] * goldenMult;
					if (playerOnBochka[p]){
						int maxpoint = 1000;
						if (gdxGame.settings.g1000Agreed.g1000bigGame)maxpoint = 1001;
						if (points[p] >= maxpoint){
							points[p] = maxpoint;
							gameOver = true;
							playerWin = p;
							OnGameOver(playerWin);
							if (!onlineGame)ResetFile();
							SetPlayerHand(0);
							SetListPoints(p);
							if (gdxGame.settings.internetGame){
								cSocketMessage.HoldemCombMessage combMessage = new cSocketMessage.HoldemCombMessage();
								combMessage.combCode = new int[NUM_PLAYERS];
								System.arraycopy(points, 0, combMessage.combCode, 0, NUM_PLAYERS);
								SendMessage(combMessage);
							}
							needExit = true;
							continue;
						}
						points[p] = 880;
					}
					// Reaching 880 caps the score there, and arriving from below counts one more
					// bochka and adds to playerPlusPoints; other cases skip the count through
					// continue.
					if (points[p] >= 880){
						points[p] = 880;
						if (prevPoints[p] < 880){
							numBochka[p]++;
						}else continue;
					}else continue;
				}				
			}
			else{
				// A non-bidder with zero round points takes a bolt, except the four-seat dealer
				// and a seat on bochka without g1000BoltOnBochka. The third bolt costs
				// g1000boltShraf, resets the count and knocks the seat off bochka.
				if (roundPoints[p] == 0){ //0 cards
					if (NUM_PLAYERS == 4 && playerDeal == p)continue;
					if (playerOnBochka[p] && !gdxGame.settings.g1000Agreed.g1000BoltOnBochka)continue;
					if (p == 0)allBolts++;
					numBolt[p]++;
					if (numBolt[p] == 3){
						points[p] -= gdxGame.settings.g1000Agreed.g1000boltShraf;
						numBolt[p] = 0;

						if (playerOnBochka[p]){ //on bochka							
							if (numBochka[p] == 3){
								numBochka[p] = 0;
								points[p] = 0;
							}
							//with bochka
							playerDropFromBochka[p] = true;
							playerOnBochka[p] = false;
							numLastBochka[p] = 0;
						}
					}
					//bolt double
					if (goldenRound > 0){
						// Golden or dark rounds with double bolts add a second bolt, which can
						// reach the penalty on its own but does not touch bochka.
						boolean blt = gdxGame.settings.g1000Agreed.g1000GoldenDblBolts;
						if (darkRound)blt = gdxGame.settings.g1000Agreed.g1000DarkDblBolts;
						if (blt){
							if (p == 0)allBolts++;
							numBolt[p]++;
							if (numBolt[p] == 3){
								points[p] -= gdxGame.settings.g1000Agreed.g1000boltShraf;
								numBolt[p] = 0;
							}
						}
					}
					continue;
				}else{ //играющий
					// round to the nearest multiple of 5
					int rndP = roundPoints[p] + 2; 
					// Golden rounds score goldenRoundPoints instead, unless the dark hidden-double
					// rule keeps a non-bidder on plain points. Example: 42 becomes 44 / 5 = 8, so
					// 40; 43 becomes 45.
					if (goldenRound > 0)rndP = ((!darkRound || !gdxGame.settings.g1000Agreed.g1000HiddenDoubleOnlyPlayer || p == maxBetPlayer)?goldenRoundPoints[p]:roundPoints[p]) + 2;
					rndP = (rndP / 5); 
					points[p] += rndP * 5;
					if (points[p] >= 880){
						points[p] = 880;
						if (prevPoints[p] < 880){
							numBochka[p]++;
						}else continue;
					}else continue;
				}
			}
			
			// Only seats that newly reached 880 this round get here.
			playerPlusPoints++;
		}
		
		if (gdxGame.settings.g1000Agreed.g1000Samosval){
			for (int p = 0; p < NUM_PLAYERS; p++){
				// With g1000Samosval a total of exactly 555 or -555 falls to zero.
				if (points[p] == 555 || points[p] == -555)points[p] = 0;
			}
		}
		
		// After a game win nothing else is scored or shown for this round.
		if (needExit)return;
		
		// With g1000bochkaOnePlayer, if several seats reached 880 at once, every seat at 880 loses
		// 120 and nobody sits on bochka. If exactly one did, the old holders are dropped with 120
		// lost and the first seat at 880 takes their place.
		if (playerPlusPoints > 1 && gdxGame.settings.g1000Agreed.g1000bochkaOnePlayer){
			for (int p = 0; p < NUM_PLAYERS; p++){
				if (points[p] == 880){
					points[p] -= 120;
					playerDropFromBochka[p] = true;
					if (numBochka[p] == 3){
						numBochka[p] = 0;
						points[p] = 0;
					}								
					numLastBochka[p] = 0;
					playerOnBochka[p] = false;
				}
			}
		}else if (playerPlusPoints == 1 && gdxGame.settings.g1000Agreed.g1000bochkaOnePlayer){
			for (int p = 0; p < NUM_PLAYERS; p++){
				if (playerOnBochka[p]){
					points[p] -= 120;
					playerDropFromBochka[p] = true;
					if (numBochka[p] == 3){
						numBochka[p] = 0;
						points[p] = 0;
					}								
					numLastBochka[p] = 0;
					playerOnBochka[p] = false;
				}
			}
			for (int p = 0; p < NUM_PLAYERS; p++){
				if (points[p] == 880){
					playerOnBochka[p] = true;
					numLastBochka[p] = 1;
					break;
				}
			}			
		}else{			
			// Default rules: each seat on bochka, apart from the four-seat dealer, counts one more
			// round, and on the fourth it is dropped, losing 120 if its score is positive.
			// Afterwards every seat at 880 not yet on bochka is placed there.
			for (int p = 0; p < NUM_PLAYERS; p++){
				//not playerDeal on bochka
				if (NUM_PLAYERS == 4 && playerDeal == p)continue;
				if (playerOnBochka[p]){
					numLastBochka[p]++;
					if (numLastBochka[p] == 4){
						if (points[p] > 0)points[p] -= 120;
						playerDropFromBochka[p] = true;
						if (numBochka[p] == 3){
							numBochka[p] = 0;
							points[p] = 0;
						}
						playerOnBochka[p] = false;
						numLastBochka[p] = 0;
					}
				}
			}
			if (playerPlusPoints > 0 && !gdxGame.settings.g1000Agreed.g1000bochkaOnePlayer){
				for (int p = 0; p < NUM_PLAYERS; p++){
					if (points[p] == 880 && !playerOnBochka[p]){
						playerOnBochka[p] = true;
						numLastBochka[p] = 1;
					}
				}
			}
		}		
		
		numRounds++;
		
		SetPlayerHand(0);	
		
		// Round change, raw round points and new totals are turned into strings for the result
		// screen.
		for (int p = 0; p < NUM_PLAYERS; p++){
			currentRoundPointsNum[p] = points[p] - prevPoints[p];
			currentRoundPointsStr[p] = ""+currentRoundPointsNum[p];
			roundPointsStr[p] = "(" + roundPoints[p] + ")";
			fullPointsStr[p] = String.valueOf(points[p]);
			SetListPoints(p);
		}
		
		OnRoundOver();		

		// Internet games send the new totals inside a HoldemCombMessage, with combCode as the
		// points array.
		if (gdxGame.settings.internetGame){
			cSocketMessage.HoldemCombMessage combMessage = new cSocketMessage.HoldemCombMessage();
			combMessage.combCode = new int[NUM_PLAYERS];
			for (int i = 0; i < NUM_PLAYERS; i++){
				combMessage.combCode[i] = points[i];
			}
			SendMessage(combMessage);
		}		
	}
	
	@Override
	void RenderHint(){
		
		// Hints are checked in this order and only the first match is drawn: waiting for a remote
		// drop, a full trick, waiting for another seat's bid, round over, the drop being turned,
		// the prikup choice, and the prikup being taken.
		if (waitDropCards && playerHand != 0 && onlineGame){
			RenderTableHint(waitDropHintGlyph);
		}
		else if (tablePack.numCards == NUM_PLAYERS || tablePack.numCards == 3){
			RenderTableHint(speedHintGlyph);
		} 
		else if ((firstBetRound || secondBetRound) && playerHand != 0){
			RenderTableHint(waitBetHintGlyph);
		}
		else if (IsRoundOver() && !gameOver){
			RenderTableHint(continueHintGlyph);
		}
		else if (needTurnDropedCards){
			RenderTableHint(speedHintGlyph);
		}
		else if (waitCheckPrikup && playerHand == 0){ 
			RenderTableHint(checkPrikupHintGlyph);
		}
		else if (waitCheckPrikup && playerHand > 0){ 
			RenderTableHint(waitCheckPrikupHintGlyph);
		}
		else if (needTakePrikup){
			RenderTableHint(speedHintGlyph);
		}
    }



	@Override
	void LoadAgreed() {
		gdxGame.settings.g1000Agreed = (Game1000Agreed)gameAgreed;
	}

	@Override
	void InitAgreed() {
		gameAgreed = gdxGame.settings.g1000Agreed;
	}	

	void RenderPlayerDropCards(){
		// The drop panel is hidden once a write has been chosen. The OK button and label stay at
		// half alpha until two cards are chosen, and the rospis button appears only when CanRospis
		// allows.
		if (playerWrite >= 0)return;
		
		betListSprite.draw(GetBatcher());
    	titleDropListGlyph.draw(GetBatcher());
    	
    	float apg = 0.5f;
    	if (dropPack.numCards == 2)apg = 1.0f;
    	
		if (!CanRospis()){
	    	centerButtonSprite.draw(GetBatcher(), apg);
	    	okDropListGlyphCenter.draw(GetBatcher(), apg);
		}
		else {       
	    	leftButtonSprite.draw(GetBatcher());
	    	rightButtonSprite.draw(GetBatcher(), apg);
	    	rospisDropListGlyph.draw(GetBatcher());
	    	okDropListGlyphRight.draw(GetBatcher(), apg);
		}
		
		DrawPack(dropPack,false);
	}

	@Override
	public int CheckMessageMove() {
		// Reads one move message for the seat in hand. A card message takes that suit and power
		// from the seat's hand onto the table and restores startMariage; a missing card logs an
		// error and returns 0. A take-all message returns 100.
		Object obj = GetNetMessage();

		if (obj == null)return 0;

		if (obj.getClass() == cSocketMessage.Move1000Message.class){
			cSocketMessage.Move1000Message message = (cSocketMessage.Move1000Message)obj;
			lastMessageID = message.id;
			cCard card = players[playerHand].pack.TakeCard(message.card.suit, message.card.power);
			if (card == null){
				System.err.println("ERROR card free:" + freePack.numCards);
				return 0;
			}
			card.turned = false;
			tablePack.AddCard(card, playerHand);
			gdxGame.playSound(gdxGame.assets.moveCardSound);
			startMariage = message.startMariage;
			if (gdxGame.settings.internetGame && gdxGame.netClient != null){
				gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage) obj).id);
			}
			DestroyMessage(message);
			return 1;

		}else if (obj.getClass() == cSocketMessage.Game1000TakeAllMessage.class){
			takeAllCards = true;
			playerNetMove = 100;
			if (gdxGame.settings.internetGame && gdxGame.netClient != null){
				gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage) obj).id);
			}
			return 100;
		}

		return 0;
	}

	@Override
	public int CheckMessageFirstBet() {
		Object obj = GetNetMessage();

		if (obj == null)return 0;

		if (obj.getClass() == cSocketMessage.Bet1000Message.class){
			cSocketMessage.Bet1000Message message = (cSocketMessage.Bet1000Message)obj;
			lastMessageID = message.id;
			if (playerHand == NUM_PLAYERS - 1)gdxGame.playSound(gdxGame.assets.actionSound);
			if (gdxGame.settings.internetGame && gdxGame.netClient != null){
				gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage) obj).id);
			}			
			
			int b = message.bet;
			DestroyMessage(message);
			return b;
		}		

		return 0;
	}

	@Override
	public int CheckMessageSecondBet() {
		Object obj = GetNetMessage();

		if (obj == null)return 0;

		if (obj.getClass() == cSocketMessage.Bet1000Message.class){
			cSocketMessage.Bet1000Message message = (cSocketMessage.Bet1000Message)obj;
			
			if (playerHand == NUM_PLAYERS - 1)gdxGame.playSound(gdxGame.assets.actionSound);
			
			lastMessageID = message.id;
			if (gdxGame.settings.internetGame && gdxGame.netClient != null){
				gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage) obj).id);
			}						
			
			int b = message.bet;
			DestroyMessage(message);
			
			return b;
		}		

		return 0;
	}

	@Override
	public int CheckMessageRedeal() {
		Object obj = GetNetMessage();

		if (obj == null)return 0;

		if (obj.getClass() == cSocketMessage.Bet1000Message.class){
			cSocketMessage.Bet1000Message message = (cSocketMessage.Bet1000Message)obj;
			
			lastMessageID = message.id;
			if (gdxGame.settings.internetGame && gdxGame.netClient != null){
				gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage) obj).id);
			}			
			
			int b = message.bet;
			DestroyMessage(message);
			
			return b;
		}		

		return 0;
	}

	/**
	 * Turns a prikup choice message into WaitCheckPrikup codes: bet 0 gives -1 for prikup 0, any
	 * other value gives 1.
	 */
	public int CheckMessagePrikup() {
		Object obj = GetNetMessage();

		if (obj == null)return 0;

		if (obj.getClass() == cSocketMessage.Bet1000Message.class){
			cSocketMessage.Bet1000Message message = (cSocketMessage.Bet1000Message)obj;
			
			lastMessageID = message.id;
			
			if (gdxGame.settings.internetGame && gdxGame.netClient != null)gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage) obj).id);
			int b = message.bet;
			DestroyMessage(message);
			
			if (b == 0) return -1;
				
			return 1;
		}

		return 0;
	}

	/**
	 * Waits for a remote seat's dark answer, where bet 1 means dark, then opens the first bid
	 * round through OnEndDarkQuestion.
	 */
	void WaitDarkQuestion(){

		Object obj = GetNetMessage();

		if (obj == null)return;

		if (obj.getClass() == cSocketMessage.Bet1000Message.class){
			cSocketMessage.Bet1000Message message = (cSocketMessage.Bet1000Message)obj;
			
			lastMessageID = message.id;
			
			if (gdxGame.settings.internetGame && gdxGame.netClient != null){
				gdxGame.netClient.SendProcessOK(((cSocketMessage.cBaseMessage) obj).id);
			}			
			canDarkRound = false;
			showDarkQuestion = false;
			if (message.bet == 1)darkRound = true;
			
			OnEndDarkQuestion();
			DestroyMessage(message);		

			return;
		}	

		return;
	}	
	
	/**
	 * Replays a remote drop. Suit -1 means a write. Otherwise each card is taken from the bidder's
	 * hand or the chosen prikup and handed out like DropCardsFromPlayer. Cards are face up under
	 * the same visibility rule as the prikup, or with globalturnedCards, and forced face down for
	 * a computer bidder with g1000AllHiddenDrop. The human's card is shown face up and checked.
	 */
	public int CheckMessageDrop() {
		Object obj = GetNetMessage();

		if (obj == null)return 0;

		if (obj.getClass() == cSocketMessage.DropCard1000Message.class){
			gdxGame.playSound(gdxGame.assets.moveCardSound);
			cSocketMessage.DropCard1000Message message = (cSocketMessage.DropCard1000Message)obj;
			lastMessageID = message.id;
			playerHand = maxBetPlayer;
			if (message.cards[0].suit < 0)return -1;
			
			int[] prevHand = new int[2];
			
			prevHand[0] = NextPlayer(maxBetPlayer);
			prevHand[1] = NextPlayer(prevHand[0]);
			
			for (int c = 0; c < 2; c++){
				cCard card = players[maxBetPlayer].pack.TakeCard(message.cards[c].suit,message.cards[c].power);
				if (card == null)card = prikup[checkedPrikup].TakeCard(message.cards[c].suit,message.cards[c].power);
				if (card == null)return 0;
				if (((curBet > 100 || gdxGame.settings.g1000Agreed.g1000ShowPrikup100) && !darkRound) || globalturnedCards){
					card.turned = false;
				}
				if (maxBetPlayer != 0 && gdxGame.settings.g1000Agreed.g1000AllHiddenDrop)card.turned = true;
				
				if (NUM_PLAYERS == 2){
					if (prikup[0].numCards > 0)prikup[0].AddCard(card);
					else prikup[1].AddCard(card);
				}else{				
					players[prevHand[c]].pack.AddCard(card);
					if (prevHand[c] == 0){
						card.turned = false;
						ConstructPlayerPack(true);						
						players[prevHand[c]].pack.CheckCard(card);
					}
				}
			}
			return 1;
		}
		

		return 0;				

	}

    void CreateFirstBetRoundList(){
        // Builds the first-round bid list once. Left and centre both pass with -1, and the right
        // button bids curBet; InitFirstBetRoundList chooses which of them are visible.
        firstBetList = new cBaseBetList(this, betStr, 1.2f);

        firstBetLeft = firstBetList.AddLeftButton(passStr, 0.9f, 1.0f, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    gdxGame.playSound(gdxGame.assets.actionSound);
                    playerNetMove = -1;
                    BetRoundMove(true);
                }});
        firstBetCenter = firstBetList.AddCenterButton(passStr, 0.9f, 1.0f,  new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.actionSound);
                playerNetMove = -1;
                BetRoundMove(true);
            }});
        firstBetRight = firstBetList.AddRightButton(playStr, 0.9f, 1.0f, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    gdxGame.playSound(gdxGame.assets.actionSound);
                    playerNetMove = curBet;
                    BetRoundMove(true);
                }});
        betListText = new TextActor(gdxGame.segoeFont, "105");
        betListText.setScale(1.2f);
        betListText.setPosition(firstBetList.betListPos.x, firstBetList.betListPos.y, Align.center);
        betListText.setColor(textColor);
        firstBetList.AddObject(betListText);

        plusImage = CreateImage(plusTR);
        plusImage.setSize(plusSize.x, plusSize.y);
        plusImage.setPosition(plusPos.x, plusPos.y, Align.center);
        plusImage.setVisible(showPlus);
        plusImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Plus raises by 5 up to this seat's limit and hides itself on reaching it; minus
                // lowers by 5 down to startBetCurSay and hides itself there.
                if(curBet < maxBet[0]){
                    curBet += 5;
                    showMinus = true;
                    minusImage.setVisible(true);
                    gdxGame.playSound(gdxGame.assets.clickSound);
                    betListText.setText(String.valueOf(curBet));
                    if(curBet == maxBet[0]){
                        showPlus = false;
                        plusImage.setVisible(false);
                    }
                }}
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Pressing shrinks the image by 10 and releasing restores it, both re-centred so
                // it does not shift.
                plusImage.setSize(plusSize.x - 10, plusSize.y - 10);
                plusImage.setPosition(plusPos.x, plusPos.y, Align.center);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                plusImage.setSize(plusSize.x, plusSize.y);
                plusImage.setPosition(plusPos.x, plusPos.y, Align.center);
                super.touchUp(event, x, y, pointer, button);
            }
        });
        firstBetList.AddObject(plusImage);

        minusImage = CreateImage(minusTR);
        minusImage.setSize(minusSize.x, minusSize.y);
        minusImage.setPosition(minusPos.x, minusPos.y, Align.center);
        minusImage.setVisible(showMinus);
        minusImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(curBet > startBetCurSay) {
                    curBet -= 5;
                    showPlus = true;
                    plusImage.setVisible(true);
                    betListText.setText(String.valueOf(curBet));
                    gdxGame.playSound(gdxGame.assets.clickSound);
                    if(curBet == startBetCurSay)
                    {
                        showMinus = false;
                        minusImage.setVisible(false);
                    }
                }}
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                minusImage.setSize(minusSize.x - 10, minusSize.y - 10);
                minusImage.setPosition(minusPos.x, minusPos.y, Align.center);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                minusImage.setSize(minusSize.x, minusSize.y);
                minusImage.setPosition(minusPos.x, minusPos.y, Align.center);
                super.touchUp(event, x, y, pointer, button);
            }
        });
        firstBetList.AddObject(minusImage);

        firstBetMaxText = new TextActor(gdxGame.segoeFontBold, "");
        firstBetMaxText.setScale(0.7f);
        firstBetMaxText.setPosition(betListMaxPos.x, betListMaxPos.y, Align.center);
        firstBetMaxText.setColor(Color.BLACK);
        firstBetMaxText.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Tapping the max label jumps straight to the limit, but in the first round only
                // with g1000FreeBet.
                if(maxBet[0] > startBetCurSay){
                    if(!firstBetRound || gdxGame.settings.g1000Agreed.g1000FreeBet) {
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        curBet = maxBet[0];
                        showPlus = false;
                        plusImage.setVisible(false);
                        betListText.setText(String.valueOf(curBet));
                        if (curBet > startBetCurSay) {
                            showMinus = true;
                            minusImage.setVisible(true);
                        }
                    }
                }}});
        firstBetList.addActor(firstBetMaxText);

        stage.addActor(firstBetList);
    }

    void InitFirstBetRoundList(){
        firstBetList.hide();
        betListText.setText(String.valueOf(curBet));

        // When the asked bid is already above this seat's limit only the centre pass button is
        // shown; otherwise pass and play.
        if(curBet <= maxBet[0]){
            firstBetLeft.setVisible(true);
            firstBetCenter.setVisible(false);
            firstBetRight.setVisible(true);
        }
        else
        {
            firstBetLeft.setVisible(false);
            firstBetCenter.setVisible(true);
            firstBetRight.setVisible(false);
        }
        plusImage.setVisible(showPlus);
        minusImage.setVisible(showMinus);

        firstBetMaxText.setText("max: " + String.valueOf(maxBet[0]));
        firstBetMaxText.setVisible(true);
    }

    void CreateSecondBetRoundList(){
        secondBetList = new cBaseBetList(this, betStr, 1.2f);

        // Second-round list: the left button asks to write through CheckRospisOK, and centre and
        // right both confirm curBet; InitSecondBetRoundList shows the centre one when writing is
        // not allowed.
        secBetLeft = secondBetList.AddLeftButton(rospisStr, 0.9f, 1.0f,
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        gdxGame.playSound(gdxGame.assets.actionSound);
                        CheckRospisOK();
                    }});
        secBetCenter = secondBetList.AddCenterButton(playStr, 0.9f, 1.0f,
                new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        gdxGame.playSound(gdxGame.assets.actionSound);
                        playerNetMove = curBet;
                        BetRoundMove(false);
                    }});
        secBetRight =secondBetList.AddRightButton(playStr, 0.9f, 1.0f,
                new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        gdxGame.playSound(gdxGame.assets.actionSound);
                        playerNetMove = curBet;
                        BetRoundMove(false);
                    }});

        betListTextSec = new TextActor(gdxGame.segoeFont, "105");
        betListTextSec.setScale(1.2f);
        betListTextSec.setPosition(firstBetList.betListPos.x, firstBetList.betListPos.y, Align.center);
        betListTextSec.setColor(textColor);
        secondBetList.AddObject(betListTextSec);


        plusImageSec = CreateImage(plusTR);
        plusImageSec.setSize(plusSize.x, plusSize.y);
        plusImageSec.setPosition(plusPos.x, plusPos.y, Align.center);
        plusImageSec.setVisible(showPlus);
        plusImageSec.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(curBet < maxBet[0]){
                    curBet += 5;
                    showMinus = true;
                    minusImageSec.setVisible(true);
                    betListTextSec.setText(String.valueOf(curBet));
                    gdxGame.playSound(gdxGame.assets.clickSound);
                    if(curBet == maxBet[0]){
                        showPlus = false;
                        plusImageSec.setVisible(false);
                    }
                }}
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                plusImageSec.setSize(plusSize.x - 10, plusSize.y - 10);
                plusImageSec.setPosition(plusPos.x, plusPos.y, Align.center);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                plusImageSec.setSize(plusSize.x, plusSize.y);
                plusImageSec.setPosition(plusPos.x, plusPos.y, Align.center);
                super.touchUp(event, x, y, pointer, button);
            }
        });
        secondBetList.AddObject(plusImageSec);


        minusImageSec = CreateImage(minusTR);
        minusImageSec.setSize(minusSize.x, minusSize.y);
        minusImageSec.setPosition(minusPos.x, minusPos.y, Align.center);
        minusImageSec.setVisible(showMinus);
        minusImageSec.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(curBet > startBetCurSay) {
                    curBet -= 5;
                    showPlus = true;
                    plusImageSec.setVisible(true);
                    gdxGame.playSound(gdxGame.assets.clickSound);
                    betListTextSec.setText(String.valueOf(curBet));
                    if(curBet == startBetCurSay)
                    {
                        showMinus = false;
                        minusImageSec.setVisible(false);
                    }
                }}
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                minusImageSec.setSize(minusSize.x - 10, minusSize.y - 10);
                minusImageSec.setPosition(minusPos.x, minusPos.y, Align.center);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                minusImageSec.setSize(minusSize.x, minusSize.y);
                minusImageSec.setPosition(minusPos.x, minusPos.y, Align.center);
                super.touchUp(event, x, y, pointer, button);
            }
        });
        secondBetList.AddObject(minusImageSec);

        secBetMaxText = new TextActor(gdxGame.segoeFontBold, "");
        secBetMaxText.setScale(0.7f);
        secBetMaxText.setPosition(betListMaxPos.x, betListMaxPos.y, Align.center);
        secBetMaxText.setColor(Color.BLACK);
        secBetMaxText.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Unlike the first round, the max label here always jumps to the limit when it is
                // above the floor.
                if(maxBet[0] > startBetCurSay){
                    gdxGame.playSound(gdxGame.assets.clickSound);
                    curBet = maxBet[0];
                    showPlus = false;
                    plusImageSec.setVisible(false);
                    betListTextSec.setText(String.valueOf(curBet));
                    if(curBet > startBetCurSay){
                        showMinus = true;
                        minusImageSec.setVisible(true);
                    }
                }}});
        secondBetList.addActor(secBetMaxText);

        stage.addActor(secondBetList);
    }

    void InitSecondBetRoundList(){
        if(!CanRospis()){
            secBetLeft.setVisible(false);
            secBetCenter.setVisible(true);
            secBetRight.setVisible(false);
        }
        else
        {
            secBetLeft.setVisible(true);
            secBetCenter.setVisible(false);
            secBetRight.setVisible(true);
        }
        secondBetList.hide();
        betListTextSec.setText(String.valueOf(curBet));

        // Plus is shown only when a raise is possible, and minus starts hidden because curBet
        // begins at the floor.
        if(maxBet[0] > curBet){
            showPlus = true;
        }
        showMinus = false;
        plusImageSec.setVisible(showPlus);
        minusImageSec.setVisible(showMinus);

        secBetMaxText.setText("max: " + String.valueOf(maxBet[0]));
        secBetMaxText.setVisible(true);
    }

    @Override
    void InitRedealList(){
        // The redeal panel is rebuilt each time with the current reason text.
        redealList.hide();
        redealList.RemoveObjects();
        TextActor textActor = new TextActor(gdxGame.segoeFont, GetRedealTypeString());
        textActor.setScale(0.7f);
        textActor.setPosition(betListPos.x - 10, betListPos.y, Align.center);
        textActor.setColor(textColor);
        redealList.AddObject(textActor);
    }

    void CreateDarkList(){
        String playInDarkStr[] = {"Играть в темную?",
                "Грати в темну?",
                "Play in the dark?"};
        darkList = new cBaseBetList(this, playInDarkStr[GetLang()], 0.9f);

        // Both answers close the question and show the human's cards; only darkRound differs, and
        // OnEndDealCards reads it once the deal ends.
        darkList.AddLeftButton(noStr, 0.9f, 1.0f,new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.clickSound);
                darkRound = false;
                showDarkQuestion = false;
                humanTurnCard = false;
                for (int i = 0; i < players[0].pack.numCards; i++)
                    players[0].pack.cards[i].turned = false;
            }});
        darkList.AddRightButton(yesStr, 0.9f, 1.0f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.clickSound);
                darkRound = true;
                showDarkQuestion = false;
                humanTurnCard = false;
                for (int i = 0; i < players[0].pack.numCards; i++)
                    players[0].pack.cards[i].turned = false;
            }});

        stage.addActor(darkList);
    }

    @Override
    void InitGlyphs(){
        super.InitGlyphs();
        String dropWaitingStr[] = {"Ожидание сброса карт.",
                "Очікування скидання карт.",
                "Drop cards waiting."};
        // The three table hints share one position, scale 0.7 and 70 percent white.
        waitDropHintGlyph = new GlyphObject(gdxGame.segoeFont, dropWaitingStr[GetLang()]);
        waitDropHintGlyph.setScale(0.7f);
        waitDropHintGlyph.setPosition(tableHintPos.x, tableHintPos.y, Align.center);
        waitDropHintGlyph.setColor(1.0f, 1.0f, 1.0f, 0.7f);

        String waitCheckPackStr[] = {"Выбор прикупа.",
                "Вибер прикупа.",
                "Checking pack."};
        waitCheckPrikupHintGlyph = new GlyphObject(gdxGame.segoeFont, waitCheckPackStr[GetLang()]);
        waitCheckPrikupHintGlyph.setScale(0.7f);
        waitCheckPrikupHintGlyph.setPosition(tableHintPos.x, tableHintPos.y, Align.center);
        waitCheckPrikupHintGlyph.setColor(1.0f, 1.0f, 1.0f, 0.7f);

        String checkPackStr[] = {"Выберите прикуп.",
                "Виберіть прикуп.",
                "Check pack."};
        checkPrikupHintGlyph = new GlyphObject(gdxGame.segoeFont, checkPackStr[GetLang()]);
        checkPrikupHintGlyph.setScale(0.7f);
        checkPrikupHintGlyph.setPosition(tableHintPos.x, tableHintPos.y, Align.center);
        checkPrikupHintGlyph.setColor(1.0f, 1.0f, 1.0f, 0.7f);
    }

    @Override
    void InitPlayersNamesColors(){
        if(playerNames==null) return;
        for(int i=0; i<NUM_PLAYERS; i++){
            if(playerNames[i]==null) continue;
            // Before play the dealer's name is yellow; during play the bidder's is green; others
            // are white.
            if(playerDeal==i && !startGameRound) playerNames[i].setColor(1, 1, 0, 1);
            else if(startGameRound && i==maxBetPlayer) playerNames[i].setColor(0, 1, 0, 1);
            else playerNames[i].setColor(1, 1, 1, 1);
        }
    }

    /**
     * One bid glyph per seat that has spoken: the pass text for -1, the dark label for the first
     * bidder's untouched dark 120 (curBet 125), or the number.
     */
    void InitRoundBetSay(){
        roundBetSay = new GlyphObject[NUM_PLAYERS];
        int sprCommand = super.NextPlayer(playerDeal);
        for(int i=0; i<NUM_PLAYERS; i++){
            String darkStr[] = {"темню", "темний", "dark"};

            if(playersBet[i]!=0){
                String strBet = playersBet[i]<0? passStr: (i==sprCommand&&darkRound&&playersBet[i]==120&&curBet==125)? darkStr[gdxGame.settings.language]: String.valueOf(playersBet[i]);
                roundBetSay[i] = new GlyphObject(gdxGame.segoeFontBold, strBet);
                roundBetSay[i].setScale(0.75f);
                roundBetSay[i].setPosition(playerCenterPoint[i].x, playerCenterPoint[i].y, Align.center);
                roundBetSay[i].setColor(Color.BLACK);
            }
        }
    }

    @Override
    void OnExit(){
    }

    @Override
    void OnRenderList(){
    }

    void InitDropListButtonsGlyph(){
        // Titles and labels for the drop panel, placed on the shared bid-list button positions.
        titleDropListGlyph = new GlyphObject (gdxGame.segoeFont, dropStr);
        titleDropListGlyph.setScale(1.2f);
        titleDropListGlyph.setPosition(betListTitlePos.x, betListTitlePos.y, Align.center);
        titleDropListGlyph.setColor(textColor);

        rospisDropListGlyph = new GlyphObject (gdxGame.segoeFont, rospisStr);
        rospisDropListGlyph.setScale(0.9f);
        rospisDropListGlyph.setRotation(-2);
        rospisDropListGlyph.setPosition(betLeftButPos.x, betLeftButPos.y, Align.center);
        rospisDropListGlyph.setColor(textColor);

        okDropListGlyphCenter = new GlyphObject (gdxGame.segoeFont, "OK");
        okDropListGlyphCenter.setScale(0.9f);
        okDropListGlyphCenter.setRotation(-2);
        okDropListGlyphCenter.setPosition(betCenterButPos.x, betCenterButPos.y, Align.center);
        okDropListGlyphCenter.setColor(textColor);

        okDropListGlyphRight = new GlyphObject (gdxGame.segoeFont, "OK");
        okDropListGlyphRight.setScale(0.9f);
        okDropListGlyphRight.setRotation(-2);
        okDropListGlyphRight.setPosition(betRightButPos.x, betRightButPos.y, Align.center);
        okDropListGlyphRight.setColor(textColor);
    }

    @Override
    void RenderRoundResultAdd(){
        for(GraphObject go: roundResultObjects){
            go.draw(this.GetBatcher());
        }
    }
    /**
     * Builds the round result icons and texts per seat, and the big-list entries when addList is
     * set. A loss shows bolts when the bolt count wrapped, bochka icons when dropped (3 when the
     * count reset to 0), and peroTR icons for a write. A zero shows new bolts or the write icons.
     * A gain shows bochka icons for a new bochka, or the points.
     */
    @Override
    void InitRoundResultPoints(boolean addList){

        if(roundResultSprite==null) return;
        roundResultObjects.clear();

        roundResultText = new String[NUM_PLAYERS];
        roundResultPointsGlyph = new GraphObjectText[NUM_PLAYERS];

        for(int i=0; i<NUM_PLAYERS; i++){
            GraphObjectGroup graphList = null;
            if(addList)
                graphList = new GraphObjectGroup();

            if(currentRoundPointsNum[i]<0) {
                boolean warBolt = false;

                // prevBolt above numBolt means the count wrapped to zero this round, so the
                // three-bolt penalty is shown.
                if(prevBolt[i]>numBolt[i]) {
                    // рисуем болты
                    for(int j=0; j<3; j++) {
                        GraphObjectSprite imgObj = new GraphObjectSprite(boltTR);
                        imgObj.setSize(40, 80);
                        imgObj.setPosition(roundResultPointsPos[i].x -30 + j * 30, roundResultPointsPos[i].y + 75, Align.center);
                        imgObj.SetDPos(j * 25-70, 0);
                        roundResultObjects.add(imgObj);

                        if(addList)
                            graphList.addObject(new GraphObjectSprite(imgObj, false, true));
                    }
                    warBolt = true;
                }

                if(playerDropFromBochka[i]) {
                    // A count of 0 after a drop means the third bochka reset it, so three icons
                    // are drawn.
                    int numCount = numBochka[i]==0? 3: numBochka[i];
                    int addPosY = 0; float ratio = 1;
                    if(prevBolt[i]>numBolt[i]){
                        addPosY = 20;
                        ratio = 0.8f;
                    }

                    for(int j=0; j<numCount; j++) {
                        GraphObjectSprite imgObj = new GraphObjectSprite(bochkaDropTR);
                        imgObj.setSize(ratio*60, ratio*70);
                        imgObj.setPosition(roundResultPointsPos[i].x -50 + j * 50, roundResultPointsPos[i].y + 75+addPosY, Align.center);
                        imgObj.SetDPos(j * 30-80, 0);

                        roundResultObjects.add(imgObj);

                        if(addList)
                            graphList.addObject(new GraphObjectSprite(imgObj, false, true));
                    }

                    if(prevBolt[i]>numBolt[i]) {
                        for(int j=0; j<3; j++) {
                            GraphObjectSprite imgObj = new GraphObjectSprite(boltTR);
                            imgObj.setSize(30, 62);
                            imgObj.setPosition(roundResultPointsPos[i].x - 30 + j * 30, roundResultPointsPos[i].y + 55, Align.center);
                            imgObj.SetDPos(j * 25-70, 0);
                            roundResultObjects.add(imgObj);

                            if(addList)
                                graphList.addObject(new GraphObjectSprite(imgObj, false, true));
                        }
                    }
                    warBolt = true;
                }

                if(playerWrite==i){
                    // Up to 3 allowed writes, one peroTR icon is drawn per write made; larger
                    // allowances show a single icon.
                    if(maxRospis[i]<=3) {
                        // рисуем перья
                        for(int j=0; j<numRospis[i]; j++) {
                            GraphObjectSprite imgObj = new GraphObjectSprite(peroTR);
                            imgObj.setSize(40, 80);
                            imgObj.setPosition(roundResultPointsPos[i].x -30 + j * 30, roundResultPointsPos[i].y + 75, Align.center);
                            imgObj.SetDPos(j * 25-70, 0);

                            roundResultObjects.add(imgObj);

                            if(addList)
                                graphList.addObject(new GraphObjectSprite(imgObj, false, true));
                        }
                    }else{
                        // рисуем перо
                        GraphObjectSprite imgObj = new GraphObjectSprite(peroTR);
                        imgObj.setSize(40, 80);
                        imgObj.setPosition(roundResultPointsPos[i].x, roundResultPointsPos[i].y + 75, Align.center);
                        imgObj.SetDPos(-50, 0);

                        roundResultObjects.add(imgObj);

                        if(addList)
                            graphList.addObject(new GraphObjectSprite(imgObj, false, true));
                    }
                    warBolt = true;
                }

                GraphObjectText glyphObject = new GraphObjectText(gdxGame.segoeFontBold, currentRoundPointsStr[i]);
                glyphObject.setScale(0.7f);
                glyphObject.setColor(textColor);
                glyphObject.setPosition(roundResultPointsPos[i].x, roundResultPointsPos[i].y, Align.center);
                roundResultPointsGlyph[i] = glyphObject;
                roundResultText[i] = currentRoundPointsStr[i];

                if(addList) {
                    GraphObjectText glyphObject2 = new GraphObjectText(gdxGame.segoeFontBold, String.valueOf(points[i]));
                    glyphObject2.setScale(0.7f);
                    glyphObject2.setColor(Color.RED);
                    glyphObject2.SetDPos(warBolt? 50: 0, 0);
                    glyphObject2.setPosition(0, 0, Align.center);

                    graphList.addObject(glyphObject2);
                }
            }
            else if(currentRoundPointsNum[i]==0){
                boolean warBolt = false;
                // A bolt gained without penalty shows the current bolts; otherwise the write icons
                // are shown if this seat wrote.
                if(prevBolt[i] <numBolt[i]){
                    // рисуем болты
                    for(int j=0; j<numBolt[i]; j++) {
                        GraphObjectSprite imgObj = new GraphObjectSprite(boltTR);
                        imgObj.setSize(40, 80);
                        imgObj.setPosition(roundResultPointsPos[i].x -30 + j * 30, roundResultPointsPos[i].y + 75, Align.center);
                        imgObj.SetDPos(-30+ j * 30, 0);

                        roundResultObjects.add(imgObj);
                        if(addList)
                            graphList.addObject(new GraphObjectSprite(imgObj, false, true));
                    }
                    warBolt = true;
                }else{
                    if(playerWrite==i){
                        if(maxRospis[i]<=3) {
                            // рисуем перья
                            for(int j=0; j<numRospis[i]; j++) {
                                GraphObjectSprite imgObj = new GraphObjectSprite(peroTR);
                                imgObj.setSize(40, 80);
                                imgObj.setPosition(roundResultPointsPos[i].x - 30 + j * 30, roundResultPointsPos[i].y + 75, Align.center);
                                imgObj.SetDPos(-30+ j * 30, 0);

                                roundResultObjects.add(imgObj);
                                if(addList)
                                    graphList.addObject(new GraphObjectSprite(imgObj, false, true));
                            }
                        }else{
                            // рисуем перо
                            GraphObjectSprite imgObj = new GraphObjectSprite(peroTR);
                            imgObj.setSize(40, 80);
                            imgObj.setPosition(roundResultPointsPos[i].x, roundResultPointsPos[i].y + 75, Align.center);

                            roundResultObjects.add(imgObj);
                            if(addList)
                                graphList.addObject(new GraphObjectSprite(imgObj, false, true));
                        }

                        warBolt = true;
                    }
                }
                roundResultText[i] = null;
                GraphObjectSprite imgObj = new GraphObjectSprite(lineTR);
                imgObj.setSize(80, 30);
                imgObj.setPosition(roundResultPointsPos[i].x, roundResultPointsPos[i].y, Align.center);

                if(addList){
                    if(!warBolt)
                        graphList.addObject(new GraphObjectSprite(imgObj, false, true));
                }

            }
            else{
                // A new bochka shows one icon per bochka reached; otherwise the gained points are
                // shown as text.
                if(prevBochka[i] <numBochka[i]){
                    // рисуем бочку
                    for(int j=0; j<numBochka[i]; j++) {
                        GraphObjectSprite imgObj = new GraphObjectSprite(bochkaTR);
                        imgObj.setSize(60, 70);
                        imgObj.setPosition(roundResultPointsPos[i].x -50 + j * 50, roundResultPointsPos[i].y + 75, Align.center);
                        imgObj.SetDPos(-50 + j * 50, 0);

                        roundResultObjects.add(imgObj);
                        if(addList)
                            graphList.addObject(new GraphObjectSprite(imgObj, false, true));
                    }
                }else{
                    GraphObjectText glyphObject = new GraphObjectText(gdxGame.segoeFontBold, currentRoundPointsStr[i]);
                    glyphObject.setScale(0.7f);
                    glyphObject.setColor(textColor);
                    glyphObject.setPosition(roundResultPointsPos[i].x, roundResultPointsPos[i].y, Align.center);

                    roundResultPointsGlyph[i] = glyphObject;
                    roundResultText[i] = currentRoundPointsStr[i];

                    if(addList){
                        GraphObjectText glyphObject2 = new GraphObjectText(gdxGame.segoeFontBold, String.valueOf(points[i]));
                        glyphObject2.setScale(0.7f);
                        glyphObject2.setColor(textColor);
                        glyphObject2.SetDPos(0, 0);
                        glyphObject2.setPosition(0, 0, Align.center);
                        graphList.addObject(glyphObject2);
                    }
                }
            }

            if(addList)
                AddBiglistPoint(graphList, i);
        }
    }

    @Override
    boolean InitGameIcons(){
        if(!super.InitGameIcons()) return false;

        InitGameIconRules("1000");
        return true;
    }

    void RenderTrumpHint(){
    }

    void CreateBellaList(){
        // No answers -1 and yes answers 9. WaitSayBella takes any positive code as an
        // announcement.
        bellaList = new cBaseBetList(this, objavStr, 1.2f);
        bellaList.AddLeftButton(noStr, 0.9f, 1.0f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.actionSound);
                playerNetMove = -1;
            }
        });
        bellaList.AddRightButton(yesStr, 0.9f, 1.0f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.actionSound);
                playerNetMove = 9;
            }
        });

        stage.addActor(bellaList);
    }

    void InitBellaList(){
        bellaList.hide();
        bellaList.RemoveObjects();
        bellaList.AddPack(bellaComb);
    }

    /**
     * Completes a manual mariage. The answer is sent with the led card, and a yes makes the led
     * suit trump with the same scoring and marker as OnGameMove. In every case the turn passes on
     * and trick play resumes.
     */
    void WaitSayBella(){
        int curBella = PlayerSayBella();
        if(curBella !=0) {
            if(NeedSendMessage()) {
                cSocketMessage.Move1000Message bellaMove = CreateMove1000Message();
                cCard lastCard = tablePack.GetLastCard();
                bellaMove.card.suit = (byte) lastCard.GetSuit();
                bellaMove.card.power = (byte) lastCard.GetPower();
                bellaMove.startMariage = curBella >0;
                SendMessage(bellaMove);
            }
            if(curBella >0 && tablePack.cards[0].GetPower()>0){
                // марьяж: масть карты становится козырной
                playerCreateTrump = playerHand;
                trumpSuit = tablePack.cards[0].GetSuit();
                roundPoints[playerHand] += mariagePower[tablePack.cards[0].GetSuit()];

                if(goldenRound >0){
                    goldenRoundPoints[playerHand] += mariagePower[tablePack.cards[0].GetSuit()];

                    if((darkRound ?
                            gdxGame.settings.g1000Agreed.g1000DarkDblMarriage:
                            gdxGame.settings.g1000Agreed.g1000GoldenDblMarriage)
                            && (!darkRound || (!gdxGame.settings.g1000Agreed.g1000HiddenDoubleOnlyPlayer || playerHand==maxBetPlayer) )){
                        goldenRoundPoints[playerHand] += mariagePower[tablePack.cards[0].GetSuit()];
                    }
                }

                fantomTrump = new cCard(tablePack.cards[0]);
                fantomTrump.setSize(CARD_WIDTH*0.9f, CARD_HEIGHT*0.9f);
                fantomTrump.setCenter(CARD_WIDTH/2f+20, GetScreenHalfHeight());
                fantomTrump.setOriginCenter();
                fantomTrump.setRotation(0);
                fantomTrump.MoveToPosition(CARD_WIDTH/2f+20, GetScreenHalfHeight(), 180, 1);

                // Only the human gets the bella prompt, so label 0 is the one refreshed.
                if(playerNames!=null)
                    playerNames[0].setText(GetPointsStr(playerHand));
            }


            playerNetMove = 0;
            waitSayBella = false;
            startMariage = false;

            SetPlayerHand(NextPlayer(playerHand));
            ConstructPlayerPack(false);

            pauseTime = pauseTimeValue;
            startGameRound = true;
        }
    }

    @Override
    int FindFirstHand(){return -1;}

    /**
     * Computer seats and test or auto play always announce; offline and sending-side computers
     * answer 1 at once, and others wait for playerNetMove.
     */
    int PlayerSayBella(){
        if(playerHand == 0){
            if(testMode || autoMove) {
                autoMove = false;
                return 1;
            }
        }else{
            if(!onlineGame)
                return 1;

            if(gdxGame.netServer!=null && NeedSendMessage())
                return 1;
        }

        return playerNetMove;
    }

    @Override
    void OnCreateCreateSettingsIcon(GameSettingsCreator gd){
        // Adds the mariage announcement option; the index picked, 0 for the first label and 1 for
        // the second, is stored as handMariage, which OnGameMove checks to be above 0.
        gd.AddValues((new String[]{"Объявление марьяжа", "Оголошення мар'яжу", "Announcement of mariage"})[GetLang()], GetLang()==0?new String[]{"Автоматическое", "Ручное"}:GetLang()==1?new String[]{"Автоматичне", "Ручне"}:new String[]{"Automatic", "Manual"},
                ((cGameSettings1000) gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.G1000)).handMariage,  new GameSettingsCreator.SettingsValueListener(){
            @Override
            public void OnClick() {
                ((cGameSettings1000) gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.G1000)).handMariage = gd.curAddValue;
            }
        });
    }

    @Override
    void SetListPoints(int indexPlayer){
        if(listPointsLabels==null) return;
        // Totals of 880 and more, the bochka level, are shown in red.
        listPointsLabels[indexPlayer].setText(String.valueOf(points[indexPlayer]));

        if(points[indexPlayer]>=880){
            listPointsLabels[indexPlayer].setColor(Color.RED);
        }else{
            listPointsLabels[indexPlayer].setColor(Color.BLACK);
        }
    }
}
