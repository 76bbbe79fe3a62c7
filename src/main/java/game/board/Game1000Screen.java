/*
 * Runs the table for a bidding trick-taking game played to gameWinPoints, which is 1000, or 1001
 * with g1000bigGame. resetRound clears the per-round state and deals. onDealFinished moves the
 * leftover deck into prikup piles, sets bid ceilings and opens bidding, sometimes after a
 * dark-round question. onFirstAnswer takes bids until enough seats pass, then startPrikupRound
 * gives the prikup to the high bidder, who passes two cards on and then confirms or refuses.
 * onPlayMove and refreshTablePack run the tricks, and settleRound turns roundPoints into scores
 * under the bolt, barrel and golden-round rules. Per-seat arrays hold the state, and saveState and
 * restoreState persist it under matching keys.
 */
package game.board;

import app.minelor.CardGameScreen2.LayerSlot;
import ai.strategy.AiPlayer;
import ai.strategy.MoveStrategy;
import anim.Animator;
import app.minelor.CardGameScreen2;
import app.cardhand.ArcLayout;
import app.cardhand.CardImage;
import app.cardhand.CardImage;
import app.cardhand.CardSelectionHand;
import app.cardhand.CardSelectionHand;
import app.cardhand.IndexedCardHand;
import app.cardhand.PriorityLayout;
import app.cards.ShadowLabel;
import app.domino.board.RankSortKey;
import app.game.ActionItem;
import app.stats.G1000Stats;
import panels.PlayerNamesPanel;
import app.ui.button.IconTextButton;
import app.ui.button.PressFeedbackImageButton;
import app.ui.theme.ThemeManager;
import game.ui.BaseDialog;
import game.ui.LabelPanel2;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.agreeds.Game1000Agreed;
import com.raldavik.mkenin.agf.settings.cGameSettings1000;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.cSocketMessage;

public class Game1000Screen extends CardGameTable {
	/**
	 * Regions for the bolt, barrel, barrel-drop and pen icons that updateScores stacks in each
	 * seat's score column. initUi builds them from the textures that loadExtraAssets queues.
	 */
	TextureRegion boltRegion;
	TextureRegion bochkaRegion;
	TextureRegion bochkaDropRegion;
	TextureRegion peroRegion;
	/**
	 * Localized status lines set by loadLocalizedTexts. dropWaitingText shows while another seat
	 * passes its cards on, and checkingPackText shows while a prikup pile is being chosen.
	 */
	String dropWaitingText;
	String checkingPackText;
	String checkPackText;
	/**
	 * Game-long counters that saveState keeps and recordGameStats averages into the stats.
	 * rospisTotal rises only when seat 0 refuses, and boltTotal only when seat 0 takes a bolt.
	 */
	int rospisTotal;
	int bochkaTotal;
	int boltTotal;
	/**
	 * Translucent copy of the card that declared trump, drawn at the left edge for the rest of the
	 * round. resetRound removes it; saveState stores its geometry so restoreState can redraw it.
	 */
	CardImage fantomTrump;
	/**
	 * Rounds settled this game, counted once per settleRound that does not end the game;
	 * recordGameStats averages it.
	 */
	private int roundCount;
	/**
	 * Holds the power 2 and power 1 cards of the led suit, built for bellaDialog when seat 0 may
	 * declare a marriage. It is saved and restored as "bellaComb".
	 */
	CardSelectionHand bellaCombPile;
	private LabelPanel2 questionPanel;
	boolean biddingPhase;
	boolean prikupPhase;
	/**
	 * Set by onAutoPlay when the bidder accepts outside a golden round. shouldWaitForPlayer
	 * consumes it to open the second bet round, and while it is set updateBetLimits does not cap
	 * ceilings at 100.
	 */
	boolean pendingTakeAll;
	/**
	 * Set while seat 0 is asked the dark-round question in resetRound; either answer clears it.
	 */
	boolean dealtLocked;
	/**
	 * When true, updateScores sums seats i and i + 2 into column i; initGame sets it false.
	 */
	boolean teamMode;
	boolean showDealAnimation;
	boolean dealFinished;
	boolean gameLoaded;
	long resultTime;
	BaseDialog darkQuestionButton;
	/**
	 * Two piles in a two-seat game and one pile otherwise; checkedPrikup indexes the pile in play.
	 */
	public CardSelectionHand[] prikupPiles;
	BaseDialog bidWindow;
	/**
	 * Refusals each seat has left. initGame fills it from g1000rospisNum and each refusal
	 * decrements it. canRospis needs seat 0's entry above zero, and updateScores draws one pen per
	 * refusal once the entry is 3 or less.
	 */
	public int[] rospisLeft;
	BaseDialog prikupWindow;
	/**
	 * Counts a bidder's short refusals toward g1000writeShtrafNum in settleRound. It returns to 0
	 * on the refusal that gets charged.
	 */
	int[] lastRospisCounts;
	ShadowLabel bidAmountLabel;
	/**
	 * Points each seat gathered this round from trick cards, marriages and, for a four-seat
	 * dealer, the prikup. settleRound turns them into game points.
	 */
	private int[] roundPoints;
	ShadowLabel restrictionLabel;
	/**
	 * Each seat's bid this round: 0 means none yet and -1 a pass. The first bidder opens at 100,
	 * or at 120 in a dark or golden round.
	 */
	public int[] playersBet;
	ShadowLabel minBidLabel;
	/**
	 * Times each seat has reached 880. When a seat falls off the barrel with this count at 3,
	 * settleRound zeroes both the count and the score.
	 */
	private int[] bochkaCounts;
	IconTextButton plusButton;
	/**
	 * Zero-point rounds per seat. The third one costs g1000boltShraf and resets the count to 0.
	 */
	private int[] boltCounts;
	IconTextButton minusButton;
	/**
	 * prevBolts, prevBochkas and prevRospisCounts are snapshots taken at the start of settleRound.
	 * updateScores compares them with the new values to choose the round's icons.
	 */
	private int[] prevBolts;
	Group normalBidButton;
	private int[] prevBochkas;
	Group overBidButton;
	private int[] rospisCounts;
	Group confirmButton;
	private int[] prevRospisCounts;
	ShadowLabel prikupAmountLabel;
	/**
	 * Rounds a seat has spent on the barrel: 1 on arrival. On reaching 4, settleRound drops the
	 * seat and subtracts 120 if its score is positive.
	 */
	public int[] lastBochkaCounts;
	ShadowLabel prikupMaxLabel;
	BaseDialog bellaDialog;
	IconTextButton prikupPlusButton;
	IconTextButton prikupMinusButton;
	Group prikupFallbackButton;
	Group prikupTakeButton;
	Group prikupMoreButton;
	ShadowLabel darkRoundLabel;
	ShadowLabel goldenRoundLabel;
	PressFeedbackImageButton takeAllButton;
	/**
	 * Lowest amount the minus buttons can reach, normally the highest bid plus 5. In the second
	 * bet round it is the bidder's own bid.
	 */
	int startBet = 0;
	/**
	 * Rounds of golden scoring left. While it is above 0, settleRound doubles bid amounts and
	 * reads goldenRoundPoints. initGame sets it to numPlayers + 1, resetRound counts it down, and
	 * a dark round won at 120 sets it to 1.
	 */
	int goldenRoundCount = 0;
	/**
	 * While true, the end of the golden rounds wipes every score. A made bid or a pending dark
	 * round clears it.
	 */
	boolean goldenReset = true;//сброс
	public boolean darkRound = false;
	boolean showDarkQuestion = false;
	String playerName = "";
	/**
	 * Seat holding the highest bid this round, or -1 until a first bidder is named.
	 */
	private int maxBetPlayer = -1;
	/**
	 * Bid ceiling per seat, taken from scoreHand. updateBetLimits caps it at 100 for seats below
	 * g1000CantSayMin.
	 */
	public int[] maxBets = {120, 120, 120, 120};
	boolean waitSayBella = false;
	/**
	 * Index of the prikup pile taken. It is 0 or 1, and handlePrikupChoice picks it in a two-seat
	 * game.
	 */
	int checkedPrikup = 0;
	/**
	 * Card values plus marriage bonuses of the taken pile. In a four-seat game they go to the
	 * dealer, at once if the pile was shown and otherwise in settleRound.
	 */
	int prikupPoints = 0;
	boolean waitCheckPrikup = false;
	boolean needTakePrikup = false;
	boolean needTurnDropedCards = false;
	/**
	 * Seat that declared trump through a marriage, or -1 before that; canPlayCard reads it under
	 * g1000trumpMoveCreator.
	 */
	int playerCreateTrump = -1;
	/**
	 * The two cards the bidder passed on, kept so onAutoPlay can name them in the drop message.
	 */
	CardImage[] prikupCards = new CardImage[2];
	/**
	 * Seat that refused this round, or -1. settleRound adds to that seat's rospisCounts, and
	 * updateScores draws pen icons for it.
	 */
	int playerWrite = -1;
	/**
	 * Seats on the barrel, where the score is held at 880. While any seat is on it, resetRound
	 * offers no dark round.
	 */
	public boolean[] playerOnBochka = new boolean[4];
	/**
	 * playerNoHaveSuit[seat][suit] is set when onPlayMove sees a seat fail to follow suit. The
	 * trump column is set too when the seat did not trump; checkShowTakeAll reads it.
	 */
	public boolean[][] playerNoHaveSuit = new boolean[4][4];
	/**
	 * Whether the take-all button may appear for a seat. checkShowTakeAll sets it and the button
	 * clears it for seat 0.
	 */
	public boolean[] showTakeAllCards = new boolean[4];
	/**
	 * Per seat, whether evaluateBidChoice has already run in the current phase. setTurn checks it
	 * so each seat is tested once; startPrikupRound and resetRound clear it.
	 */
	boolean[] playerCheckedRedeal = new boolean[4];
	/**
	 * Set by settleRound for seats that fell off the barrel this round; updateScores draws drop
	 * icons for them.
	 */
	boolean[] playerDropFromBochka = new boolean[4];
	public boolean takeAllCards = false;
	boolean showPlus = false;
	boolean showMinus = false;
	/**
	 * Passes in the first bid round. onFirstAnswer ends bidding when the count reaches numPlayers
	 * - 1 or 2.
	 */
	int numFirstRoundPass = 0;
	float size100 = 1.0f;
	byte typeRedeal = 0;// 0 - мало очков на руках, 1 - 4 девятки, 2 - мало очков в прикупе, 3 - 2 девятки в прикупе, 4 - 3 валета в прикупе.
	/**
	 * Doubled round tally for golden rounds; settleRound scores non-bidders from it instead of
	 * from roundPoints.
	 */
	int[] goldenRoundPoints = new int[4];
	/**
	 * Bid being proposed: the amount shown in the dialogs and sent on confirm, moved in steps of
	 * 5.
	 */
	public int curBet = 100;
	String aceMarriageText = new String[]{"Тузовый марьяж", "Тузовый марьяж", "4 of Aces"}[getLanguage()];
	String[] goldenRoundNames = new String[]{"Золотой кон", "Золотий кін", "Golden round"};
	String[] darkRoundNames = new String[]{"Темная", "Темна", "Dark"};
	/**
	 * Point value of each card power. Power 0 scores 11, power 4 scores 10, powers 1, 2 and 3
	 * score 4, 3 and 2, and power 5 scores 0, so one suit is worth 30.
	 */
	public int[] cardPowers = new int[]{11, 4, 3, 2, 10, 0};
	/**
	 * Place of each power in value order, highest first: powers 0, 4, 1, 2, 3 and 5 map to 0
	 * through 5. hasAllMarriages uses it to find the cards above a given card.
	 */
	public int[] rankOrder = new int[]{0, 2, 3, 4, 1, 5};
	/**
	 * Marriage value by suit index, from 40 for suit 0 up to 100 for suit 3.
	 */
	int[] marriageScores = new int[]{40, 60, 80, 100};
	/**
	 * Set by resetRound when a dark round may be offered this deal. onDealFinished then sends or
	 * waits for the first bidder's answer before bidding starts.
	 */
	boolean darkRoundPending = false;

	public Game1000Screen(CardGame game) {
		// Passes the game id "game1000" to the base table; the deal animation stays off.
		super(game, "game1000", (byte) 1);
		showDealAnimation = false;
	}

	/**
	 * Replaces any earlier ghost card with a copy of the lead card at 90% size and 30% alpha. The
	 * copy turns half a circle over 0.5 seconds on the DOWN layer.
	 */
	private void showFantomTrump() {
		if (fantomTrump != null) fantomTrump.remove();
		fantomTrump = new CardImage(tablePack2.cardAt(0));
		fantomTrump.setSize(cardSize.width * 0.9f, cardSize.height * 0.9f);
		fantomTrump.setOrigin(Align.center);
		fantomTrump.setRotation(0);
		positionFantomTrump();
		fantomTrump.getColor().a = 0.3f;
		fantomTrump.addAction(Actions.rotateBy(180, 0.5f));
		addToLayer(fantomTrump, CardGameScreen2.LayerSlot.DOWN);
	}

	private void hideGoldenRoundLabel() {
		fadeOutLabel(goldenRoundLabel);
	}

	/**
	 * Actions.after waits until the label's running actions finish. The label then stays 5 more
	 * seconds and removes itself, while addToLayer shows it in the meantime.
	 */
	private void fadeOutLabel(final ShadowLabel label) {
		label.addAction(Actions.after(Actions.sequence(Actions.delay(5), Actions.run(label::remove))));
		addToLayer(label, CardGameScreen2.LayerSlot.DOWN);
	}

	/**
	 * Centres the button half its scaled width right of a 20-unit margin and 50 units below
	 * mid-height. The scale comes from game.clampScale, so calling this after a resize keeps it in
	 * place.
	 */
	private void positionTakeAllButton() {
		if (takeAllButton != null) {
			takeAllButton.setScale(game.clampScale(1.8f));
			takeAllButton.setPosition(20 + takeAllButton.getWidth() * takeAllButton.getScaleX() * 0.5f, game.getHalfViewHeight() - 50, Align.center);
		}
	}

	/**
	 * Strips the listeners from every prikup card and makes it untouchable, so a pile can be
	 * chosen just once.
	 */
	private void disablePrikupClicks() {
		for (int i = 0; i < prikupPiles.length; i++) {
			for (int j = 0; j < prikupPiles[i].cardCount(); j++) {
				Actor card = prikupPiles[i].cardAt(j);
				card.clearListeners();
				card.setTouchable(Touchable.disabled);
			}
		}
	}

	// a click on a prikup card selects its pile
	private void enableCardClicks() {
		// pendingAction becomes -1 for pile 0 and 1 for any other pile; handlePrikupChoice maps
		// these same signs to checkedPrikup. Clicks are ignored while a redeal question is open.
		for (int i = 0; i < prikupPiles.length; i++) {
			for (int j = 0; j < prikupPiles[i].cardCount(); j++) {
				Actor card = prikupPiles[i].cardAt(j);
				card.clearListeners();
				final int pile = i;
				card.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						if (needRedeal) return;
						disablePrikupClicks();
						if (pile == 0) {
							pendingAction = -1;
							return;
						}
						pendingAction = 1;
					}
				});
			}
		}
	}

	/**
	 * The 40 by 80 size fits the 40-unit step updateScores uses between bolt and pen icons.
	 * createBochkaImage's 60 by 70 fits its 50-unit step.
	 */
	private Image createBoltImage(TextureRegion region) {
		Image image = new Image(region);
		image.setSize(40, 80);
		return image;
	}

	private Image createBochkaImage(TextureRegion region) {
		Image image = new Image(region);
		image.setSize(60, 70);
		return image;
	}

	private float bidPanelOffset() {
		return bidWindow.getHeight() * 0.75f;
	}

	/**
	 * Asks seat 0 whether to refuse. Any earlier question panel is removed first, and confirming
	 * sets pendingMove to -1.
	 */
	private void showRefuseDialog() {
		String txt = new String[] {"Расписать игру?", "Расписать игру?", "Refuse?"}[game.settings.language];

		if (questionPanel != null) {
			questionPanel.remove();
		}

		questionPanel = createConfirmDialog(txt, new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				pendingMove = -1;
			}
		});
		addToLayer(questionPanel, CardGameScreen2.LayerSlot.TOP);
	}

	private void applyMarriage() {
		// The current seat declares on the lead card: its suit becomes trump and that suit's
		// marriageScores value is added, for example 60 for suit 1. In a golden round the same
		// amount also goes into goldenRoundPoints, and once more under the doubling rule, so suit
		// 1 gives 120 there. With g1000HiddenDoubleOnlyPlayer, a dark round doubles only for the
		// bidder.
		playerCreateTrump = currentPlayer;
		trumpSuit = tablePack2.cardAt(0).getSuit();
		roundPoints[currentPlayer] += marriageScores[tablePack2.cardAt(0).getSuit()];
		showSuitEffect(playerCreateTrump, trumpSuit, 4.0f);
		if (goldenRoundCount > 0) {
			goldenRoundPoints[currentPlayer] += marriageScores[tablePack2.cardAt(0).getSuit()];
			Game1000Agreed agreed = game.settings.g1000Agreed;
			if ((darkRound ? agreed.g1000DarkDblMarriage : agreed.g1000GoldenDblMarriage)
					&& !(darkRound && agreed.g1000HiddenDoubleOnlyPlayer && currentPlayer != maxBetPlayer)) {
				goldenRoundPoints[currentPlayer] += marriageScores[tablePack2.cardAt(0).getSuit()];
			}
		}
		showFantomTrump();
	}

	/**
	 * On wide screens the ghost card is centred at mid-height; on others it moves down by its own
	 * height.
	 */
	private void positionFantomTrump() {
		if (fantomTrump != null) {
			fantomTrump.setScale(game.clampScale(1.8f));
			fantomTrump.setPosition(20 + fantomTrump.getWidth() * 0.5f * fantomTrump.getScaleX(), game.getHalfViewHeight() - (game.isWideScreen() ? 0 : fantomTrump.getHeight()), Align.center);
		}
	}

	private void positionPrikupCards() {
		if (prikupPiles != null) {

			// While the round is over, the piles are laid out above the screen.
			if (roundFinished) {
				for (int i = 0; i < prikupPiles.length; i++) {
					prikupPiles[i].setBounds(game.getHalfViewWidth() - 200, game.getHalfViewHeight() + cardSize.height * 0.5f,
							game.getHalfViewWidth() + 200, game.getHalfViewHeight() + cardSize.height * 0.5f);
					prikupPiles[i].setScale(game.clampScale(1.8f));
					prikupPiles[i].layoutAll(true);
				}
			} else {
				// A two-seat game puts one pile left of centre and one right of it; otherwise a
				// single pile sits in the centre.
				if (numPlayers == 2) {
					prikupPiles[0].setBounds(game.getHalfViewWidth() - 450, game.getHalfViewHeight(), game.getHalfViewWidth() - 200, game.getHalfViewHeight());
					prikupPiles[0].setScale(game.clampScale(1.8f));
					prikupPiles[1].setBounds(game.getHalfViewWidth() + 250, game.getHalfViewHeight(), game.getHalfViewWidth() + 500, game.getHalfViewHeight());
					prikupPiles[1].setScale(game.clampScale(1.8f));
					prikupPiles[0].layoutAll(true);
					prikupPiles[1].layoutAll(true);
				} else {
					prikupPiles[0].setBounds(game.getHalfViewWidth() - 200, game.getHalfViewHeight(), game.getHalfViewWidth() + 200, game.getHalfViewHeight());
					prikupPiles[0].setScale(game.clampScale(1.8f));
					prikupPiles[0].layoutAll(true);
				}
			}
		}
	}

	/**
	 * Both labels share the screen centre. One null check covers both because initUi creates them
	 * together.
	 */
	private void layoutLabels() {
		if (goldenRoundLabel != null) {
			goldenRoundLabel.setFontScale(game.getScaleFactor() * 1.1f);
			goldenRoundLabel.setPosition(game.getHalfViewWidth(), game.getHalfViewHeight(), Align.center);
			darkRoundLabel.setFontScale(game.getScaleFactor() * 1.1f);
			darkRoundLabel.setPosition(game.getHalfViewWidth(), game.getHalfViewHeight(), Align.center);
		}
	}

	private void fadeOutDarkLabel() {
		fadeOutLabel(darkRoundLabel);
	}

	@Override
	public void buildUi() {
		// The pile array is sized by seat count after the base UI, and createPrikupPiles then
		// fills it with positioned piles.
		super.buildUi();
		if (numPlayers == 2) {
			prikupPiles = new CardSelectionHand[2];
		} else {
			prikupPiles = new CardSelectionHand[1];
		}
		createPrikupPiles();
	}

	@Override
	void showSeatScore(int seat) {
		super.showSeatScore(seat);
		if (points[seat] >= 880) {
			setSeatColor(seat, Color.RED);
			return;
		}
		setSeatGray(seat);
	}

	@Override
	protected void onInitLayout() {
		moveChecker = new Animator(game);
	}

	boolean hasAllMarriages(CardSelectionHand h) {
		// Returns true when every card of the same suit that ranks above a hand card in rankOrder
		// is either already played (in freePack) or held in the hand. For example, a power-1 card
		// has rankOrder 2, so powers 0 and 4 of its suit must be accounted for. An empty hand
		// returns true.
		for (int k = 0; k < h.cardCount(); k++) {
			CardImage testCard = h.cardAt(k);
			int cnt = rankOrder[testCard.getPower()];
			for (int m = 0; m < cnt; m++) {
				boolean foundMarriage = false;
				for (int i = 0; i < freePack.cardCount(); i++) {
					CardImage cards = freePack.cardAt(i);
					if (cards.getSuit() == testCard.getSuit() && rankOrder[cards.getPower()] == m) {
						foundMarriage = true;
						break;
					}
				}

				if (!foundMarriage) {
					for (int j = 0; j < h.cardCount(); j++) {
						CardImage handCard = h.cardAt(j);
						if (handCard.getSuit() == testCard.getSuit() && rankOrder[handCard.getPower()] == m) {
							foundMarriage = true;
							break;
						}
					}
				}

				if (!foundMarriage) return false;
			}
		}
		return true;
	}

	@Override
	protected MoveStrategy newSeat(CardSelectionHand h) {
		// Each seat is built as an AiPlayer over its own hand; autoDropSeat builds a fresh one for
		// seat 0's automatic moves.
		return new AiPlayer(h, this);
	}

	int scoreHand(CardSelectionHand h) {
		// The ceiling is 120, plus 200 for four power-0 cards when allowed, plus the marriage
		// value of each suit held. A hand with the suit-2 and suit-0 pairs gives 120 + 80 + 40 =
		// 240.
		int score = aceBonus(h) + 120;
		for (int suit = 0; suit < 4; suit++) score += marriageBonus(h, suit);
		return score;
	}

	void updateBetLimits() {
		for (int i = 0; i < players.length; i++) {
			maxBets[i] = scoreHand(players[i].moveList);
			// Below g1000CantSayMin points a seat may bid only 100, except during secondBetRound or
			// pendingTakeAll.
			if (points[i] < game.settings.g1000Agreed.g1000CantSayMin && !secondBetRound && !pendingTakeAll) {
				maxBets[i] = 100;
			}
		}
	}

	protected void onPrikupSelected(CardSelectionHand pack) {
		// Acts only when exactly two cards are selected. moveCardsToPlayers hands them on, and
		// pendingMove 1 reports the choice.
		if (pack.cardCount() == 2) {
			playerCanMove = false;
			game.playSound(game.assets2.clickSound);
			moveCardsToPlayers(pack);
			pendingMove = 1;//pick prikup
		}
	}

	boolean canRospis() {
		// Seat 0 may refuse while it has refusals left. While it is on the barrel it may refuse
		// only if g1000rospisBarrel allows it.
		return (!playerOnBochka[0] || game.settings.g1000Agreed.g1000rospisBarrel) && rospisLeft[0] > 0;
	}

	@Override
	void onPrepareGame() {
		game.settings.g1000Agreed = (Game1000Agreed) agreedGame;
	}

	@Override
	void resetRound() {
		// Order matters here. The dark-round flag is read and cleared before super.resetRound, the
		// golden countdown and dark offer run after it, and startDeal comes last, after every
		// per-round array is rebuilt.
		chooseFirstPlayer();
		setDimming(0.0f);
		roundFinished = false;
		pendingTakeAll = false;
		dropPackOrNull().clear();
		clearEffects(0);
		playerCreateTrump = -1;
		prikupPoints = 0;
		// lastRedeal here means this round is a redeal. A redeal of a dark round also ends its
		// golden scoring.
		boolean redealt = lastRedeal;
		if (redealt && darkRound) {
			goldenRoundCount = 0;
		}
		darkRound = false;
		super.resetRound();
		if (!redealt) {
			// Golden rounds count down only on real deals, not on redeals. When the count reaches
			// 0 and goldenReset is still true, every counter and score returns to zero and each
			// seat's score is redrawn.
			if (goldenRoundCount > 0) {
				goldenRoundCount--;
				if (goldenRoundCount == 0) {
					if (goldenReset) {
						bochkaCounts = new int[numPlayers];
						rospisCounts = new int[numPlayers];
						boltCounts = new int[numPlayers];
						prevBolts = new int[numPlayers];
						prevBochkas = new int[numPlayers];
						prevRospisCounts = new int[numPlayers];
						playerOnBochka = new boolean[numPlayers];
						lastBochkaCounts = new int[numPlayers];
						points = new int[numPlayers];
						prevPoints = new int[numPlayers];
						for (int i = 0; i < numPlayers; i++) {
							showSeatScore(i);
						}
					}
				} else {
					// While golden rounds remain, the golden label goes back on screen and fades
					// after 5 seconds.
					hideGoldenRoundLabel();
				}
			}
		} else if (goldenRoundCount > 0) {
			hideGoldenRoundLabel();
		}
		darkRoundPending = false;
		dealtLocked = false;
		// A dark round is offered only if golden rounds are over, g1000Dark is on, no seat is on
		// the barrel and the first bidder has at least g1000minForHidden. If seat 0 is the first
		// bidder it is asked at once, and dealtLocked holds the deal.
		if (goldenRoundCount <= 0 && game.settings.g1000Agreed.g1000Dark) {
			darkRoundPending = true;
			for (int i = 0; i < numPlayers; i++) {
				if (playerOnBochka[i]) {
					darkRoundPending = false;
					break;
				}
			}
			int darkPlayer = super.nextSeat(dealer);
			if (points[darkPlayer] < game.settings.g1000Agreed.g1000minForHidden) {
				darkRoundPending = false;
			}
			if (darkRoundPending) {
				goldenReset = false;
				setTurn(darkPlayer);
				darkRound = false;
				if (darkPlayer == 0) {
					showDarkQuestion = true;
					dealtLocked = true;
					addToLayer(darkQuestionButton, CardGameScreen2.LayerSlot.MIDDLE_TOP);
				}
			}
		}
		// From here the per-round state is rebuilt. The first bidder is preset to a bid of 100 and
		// made the high bidder.
		goldenRoundPoints = new int[4];
		if (fantomTrump != null) fantomTrump.remove();
		fantomTrump = null;
		trumpSuit = -1;
		maxBets = new int[]{120, 120, 120, 120};
		roundPoints = new int[numPlayers];
		playersBet = new int[numPlayers];
		playerNoHaveSuit = new boolean[numPlayers][4];
		showTakeAllCards = new boolean[4];
		takeAllCards = false;
		int firstBidder = super.nextSeat(dealer);
		playersBet[firstBidder] = 100;
		maxBetPlayer = firstBidder;
		curBet = 100;
		playerWrite = -1;
		prikupPiles[0].clear();
		if (numPlayers == 2) {
			prikupPiles[0].setBounds(game.getHalfViewWidth() - 200, game.getHalfViewHeight(), game.getHalfViewWidth(), game.getHalfViewHeight());
			prikupPiles[1].setBounds(game.getHalfViewWidth() + 150, game.getHalfViewHeight(), game.getHalfViewWidth() + 350, game.getHalfViewHeight());
			prikupPiles[1].clear();
		}
		checkedPrikup = 0;
		numFirstRoundPass = 0;
		waitCheckPrikup = false;
		needTakePrikup = false;
		needTurnDropedCards = false;
		setWaitingForBet(false);
		prikupCards = new CardImage[2];
		playerCheckedRedeal = new boolean[numPlayers];
		playerDropFromBochka = new boolean[numPlayers];
		// Offline games are saved before each deal, so a restore lands at the start of this round.
		if (!isOnline) saveGameState();
		startDeal();
		dealFinished = false;
	}

	public boolean isLower(CardImage card1, CardImage card2) {
		// Returns true when card1 beats card2. Within a suit the higher cardPowers value wins;
		// across suits only a trump card1 wins. For example, powers 4 and 1 of one suit give 10 >
		// 4, so the result is true.
		if (card1.getSuit() == card2.getSuit()) {
			return cardPowers[card1.getPower()] > cardPowers[card2.getPower()];
		}
		return card1.getSuit() == trumpSuit;
	}

	@Override
	public int nextSeat(int seat) {
		int next = seat + 1;
		if (next >= numPlayers) next = 0;
		// in a four player game the dealer sits the round out
		if (numPlayers == 4 && next == dealer && ++next >= numPlayers) return 0;
		// With four seats and dealer 3, nextSeat(2) lands on 3, steps to 4 and wraps to 0.
		return next;
	}

	void checkShowTakeAll() {
		// Offers take-all when the hand has at least two cards, no marriage and no four-ace bonus.
		// Its trump situation must also be settled: no trump yet, every other seat known void in
		// trump, or at least 6 trump cards (the whole six-power suit) among played cards and this
		// hand. hasAllMarriages must then hold as well.
		if (!showTakeAllCards[currentPlayer]) {
			CardSelectionHand currentPack = players[currentPlayer].moveList;
			if (currentPack.cardCount() >= 2) {
				for (int i = 0; i < 4; i++) {
					if (marriageBonus(currentPack, i) > 0) return;
				}
				if (aceBonus(currentPack) > 0) return;
				if (trumpSuit >= 0) {
					// Starts at 1 to count the current seat, so it reaches numPlayers only when
					// every other seat is known void in trump.
					int notPlayers = 1;
					for (int i = 0; i < numPlayers; i++) {
						if (i != currentPlayer && playerNoHaveSuit[i][trumpSuit]) {
							notPlayers++;
						}
					}
					if (notPlayers < numPlayers) {
						int countTrump = 0;
						for (int i = 0; i < freePack.cardCount(); i++) {
							if (freePack.cardAt(i).getSuit() == trumpSuit) countTrump++;
						}
						for (int i = 0; i < currentPack.cardCount(); i++) {
							if (currentPack.cardAt(i).getSuit() == trumpSuit) countTrump++;
						}
						if (countTrump < 6) return;
					}
				}
				if (hasAllMarriages(currentPack)) showTakeAllCards[currentPlayer] = true;
			}
		}
	}

	@Override
	public void initGame() {
		allowBigList();
		gameLoaded = false;
		teamMode = false;
		if (!isOnline) {
			game.settings.loadAgreeds(game.gameSettings.gameType);
		}
		// A seat count that differs from the agreed rules makes buildUi run again with new piles.
		if (game.settings.g1000Agreed.players != numPlayers) {
			numPlayers = -1;
			buildUi();
		}
		Game1000Agreed agreed = game.settings.g1000Agreed;
		if (agreed.g1000GoldenRound) {
			// This starts at numPlayers + 1 and counts down in resetRound.
			goldenRoundCount = numPlayers + 1;
		} else {
			goldenRoundCount = 0;
		}
		// With g1000AllwriteNotShtraf, settleRound frees every refusal, so the per-count refusal
		// settings are reset to 1 and off.
		if (agreed.g1000AllwriteNotShtraf) {
			agreed.g1000writeShtrafNum = 1;
			agreed.g1000OneWriteNotShtraf = false;
		}
		goldenReset = agreed.g1000GoldenReset;
		int rospisNum = agreed.g1000rospisNum;
		rospisLeft = new int[]{rospisNum, rospisNum, rospisNum, rospisNum};
		allowBigList();
		rospisTotal = 0;
		bochkaTotal = 0;
		boltTotal = 0;
		bochkaCounts = new int[numPlayers];
		boltCounts = new int[numPlayers];
		prevBolts = new int[numPlayers];
		prevBochkas = new int[numPlayers];
		playerOnBochka = new boolean[numPlayers];
		lastBochkaCounts = new int[numPlayers];
		rospisCounts = new int[numPlayers];
		lastRospisCounts = new int[numPlayers];
		prevRospisCounts = new int[numPlayers];
		// The target is 1000, or 1001 under g1000bigGame; settleRound and recordGameStats test the
		// same pair.
		gameWinPoints = 1000;
		if (game.settings.g1000Agreed.g1000bigGame) {
			gameWinPoints = 1001;
		}
		super.initGame();
	}

	public int handleBetMessage() {
		// Used while a pile is being chosen. A bet of 0 means pile 0 and maps to -1, and any other
		// bet maps to 1. No message, or a message of another type, gives 0, and the caller keeps
		// waiting.
		Object messageObject = pollMessage();

		if (messageObject == null) {
			return 0;
		}

		if (messageObject.getClass() == cSocketMessage.Bet1000Message.class) {
			cSocketMessage.Bet1000Message message = (cSocketMessage.Bet1000Message) messageObject;

			lastReceivedId = message.id;
			if (game.settings.internetGame && game.networkClient != null)game.networkClient.setTimeout(message.id);

			final int action = message.bet;

			CardGameScreen.storeMessage(message);
			return action == 0 ? -1 : 1;
		} else {
			return 0;
		}
	}

	@Override
	void onFirstAnswer(int bet) {
		// A negative bet is a pass. It is counted, and bidding moves on, skipping one seat that
		// has already passed. At numPlayers - 1 passes, or at 2, the high bidder goes to the
		// prikup. With four seats the dealer does not bid, so 2 passes leave one bidder.
		if (bet < 0) {
			curBet = playersBet[maxBetPlayer] + 5;
			playersBet[currentPlayer] = -1;
			numFirstRoundPass++;
			showTextEffect(currentPlayer, passText, Color.BLACK, 1000.0f);
			if (numFirstRoundPass != numPlayers - 1 && numFirstRoundPass != 2) {
				startBet = playersBet[maxBetPlayer] + 5;
				int next = nextSeat(currentPlayer);
				setTurn(playersBet[next] < 0 ? nextSeat(next) : next);
				onBeforeDeal(false);
				updateFreeBetFlags();
				return;
			}
			startPrikupRound();
			return;
		}
		// A raise above 120 cancels a dark round. The seat becomes high bidder if it beats the
		// standing bid, and curBet and startBet both become bid + 5, so 110 gives 115.
		curBet = bet;
		startBet = bet + 5;
		if (bet > 120) {
			darkRound = false;
		}
		playersBet[currentPlayer] = bet;
		if (bet > playersBet[maxBetPlayer]) {
			maxBetPlayer = currentPlayer;
		}
		curBet = bet + 5;
		showTextEffect(currentPlayer, "" + playersBet[currentPlayer], Color.BLACK, 1000.0f);
		int next = nextSeat(currentPlayer);
		setTurn(playersBet[next] < 0 ? nextSeat(next) : next);
	}

	// checks whether the seat may ask for a redeal
	void evaluateBidChoice(int seat) {
		// In the first bet round or while a pile is chosen, two tests apply: a hand under 18 card
		// points (two seats) or 14 (otherwise) is typeRedeal 0, and four power-5 cards are
		// typeRedeal 1. At other times only the four power-5 test runs. Later matches overwrite
		// typeRedeal, so surrenderHint explains the last one found.
		needRedeal = false;

		if (!firstBetRound && !waitCheckPrikup) {
			if (countRank2(players[seat].moveList, 5) == 4) {
				typeRedeal = 1;
				needRedeal = true;
			}
		} else {
			int check = numPlayers == 2 ? 18 : 14;
			if (sumHandPoints(players[seat].moveList) < check && players[seat].moveList.cardCount() > 0) {
				typeRedeal = 0;
				needRedeal = true;
			}
			if (countRank2(players[seat].moveList, 5) == 4) {
				typeRedeal = 1;
				needRedeal = true;
			}
		}

		// When taking the prikup, several tests apply. A pile under 5 points (three or four seats)
		// or under 3 (two seats) is type 2, and more than two power-3 cards is type 4. Four
		// power-5 cards across hand and pile is type 1, and more than one power-5 card in the pile
		// is type 3.
		if (needTakePrikup) {
			if (numPlayers > 2) {
				if (sumHandPoints(prikupPiles[0]) < 5) {
					typeRedeal = 2;
					needRedeal = true;
				}
				if (countRank2(prikupPiles[0], 3) > 2) {
					needRedeal = true;
					typeRedeal = 4;
				}
			} else if (sumHandPoints(prikupPiles[checkedPrikup]) < 3) {
				typeRedeal = 2;
				needRedeal = true;
			}
			if (countRank2(players[currentPlayer].moveList, 5) + countRank2(prikupPiles[checkedPrikup], 5) == 4) {
				typeRedeal = 1;
				needRedeal = true;
			}

			if (countRank2(prikupPiles[checkedPrikup], 5) > 1) {
				needRedeal = true;
				typeRedeal = 3;
			}
		}

		if (needRedeal) {
			showRedealButton();
		}
	}

	@Override
	void onPlayMove(int cardIndex) {
		// Seat 0's hand is refreshed through onBeforeDeal before the move is handled.
		if (currentPlayer == 0) {
			onBeforeDeal(true);
		}
		if (tablePack2.cardCount() > 1) {
			// A card off the led suit marks the seat void in that suit. If it is not trump either,
			// the seat is also marked void in trump.
			CardImage played = tablePack2.topCard();
			if (tablePack2.cardAt(0).getSuit() != played.getSuit()) {
				playerNoHaveSuit[currentPlayer][tablePack2.cardAt(0).getSuit()] = true;
				if (played.getSuit() != trumpSuit && trumpSuit >= 0) {
					playerNoHaveSuit[currentPlayer][trumpSuit] = true;
				}
			}
		}
		if (takeAllButton != null) takeAllButton.remove();
		// The trick is not yet complete while it holds fewer cards than seats and fewer than 3.
		// The turn passes on after any marriage the lead started is handled.
		if (tablePack2.cardCount() < numPlayers && tablePack2.cardCount() < 3) {
			if (startMariage) {
				startMariage = false;
				// Seat 0, with handMariage on and a non-power-0 lead, is asked through
				// bellaDialog. Play then waits in waitSayBella until handleMariageChoice gets the
				// answer.
				if (((cGameSettings1000) game.settings.getGameSettings(cSettings.GAME_TYPE.G1000)).handMariage > 0
						&& tablePack2.topCard().getPower() > 0 && currentPlayer == 0 && (isSeatVisible() || !isOnline)) {
					bellaCombPile.clear();
					bellaCombPile.addToTop(new CardImage(cardRegions[tablePack2.topCard().getSuit()][2], tablePack2.topCard().getSuit(), 2));
					bellaCombPile.addToTop(new CardImage(cardRegions[tablePack2.topCard().getSuit()][1], tablePack2.topCard().getSuit(), 1));
					bellaCombPile.cardAt(0).faceUp = false;
					bellaCombPile.cardAt(1).faceUp = false;
					bellaCombPile.layoutAll(true);
					startGameRound = false;
					showBellaButton();
					addToLayer(bellaDialog, CardGameScreen2.LayerSlot.MIDDLE_TOP);
					pendingAction = 0;
					waitSayBella = true;
					return;
				}
				// The move goes out with startMariage set, so other clients apply the same
				// declaration. A negative cardIndex sends suit and power as -1.
				if (isSeatVisible()) {
					cSocketMessage.Move1000Message message = CardGameScreen.popMoveMessage();
					if (cardIndex < 0) {
						message.card.suit = -1;
						message.card.power = -1;
						message.startMariage = true;
					} else {
						CardImage currentCard = tablePack2.topCard();
						message.card.suit = (byte) currentCard.getSuit();
						message.card.power = (byte) currentCard.getPower();
						message.startMariage = true;
					}
					sendMessage(message);
				}
				// A non-power-0 lead declares trump. A power-0 lead is the four-ace declaration
				// worth 200, which counts 200 in golden points, or 400 under the doubling rule.
				if (tablePack2.cardAt(0).getPower() > 0) {
					applyMarriage();
				} else {
					roundPoints[currentPlayer] += 200;
					showChatBubble(currentPlayer, aceMarriageText, 3.0f);
					if (goldenRoundCount > 0) {
						int prevGolden = goldenRoundPoints[currentPlayer];
						goldenRoundPoints[currentPlayer] = prevGolden + 200;
						Game1000Agreed agreed = game.settings.g1000Agreed;
						if ((darkRound ? agreed.g1000DarkDblMarriage : agreed.g1000GoldenDblMarriage)
								&& !(darkRound && agreed.g1000HiddenDoubleOnlyPlayer && currentPlayer != maxBetPlayer)) {
							goldenRoundPoints[currentPlayer] = prevGolden + 400;
						}
					}
				}
				if (playerNames != null) {
					cardActors[currentPlayer].setText(playerLabelText(currentPlayer));
				}
			} else if (isSeatVisible()) {
				cSocketMessage.Move1000Message message = CardGameScreen.popMoveMessage();
				if (cardIndex < 0) {
					message.card.suit = -1;
					message.card.power = -1;
					message.startMariage = false;
				} else {
					CardImage currentCard = tablePack2.topCard();
					message.card.suit = (byte) currentCard.getSuit();
					message.card.power = (byte) currentCard.getPower();
					message.startMariage = false;
				}
				sendMessage(message);
			}
			setTurn(nextSeat(currentPlayer));
			onBeforeDeal(false);
			lastAnimDelay = animDelay;
			return;
		}
		// On a full trick the move is sent, and setWaitingForBet(true) keeps the trick on the
		// table. With dropTap the delay grows a million times offline, so the trick waits for a
		// tap, and four times online.
		if (isSeatVisible()) {
			cSocketMessage.Move1000Message message = CardGameScreen.popMoveMessage();
			if (cardIndex < 0) {
				message.card.suit = -1;
				message.card.power = -1;
				message.startMariage = false;
			} else {
				CardImage currentCard = tablePack2.topCard();
				message.card.suit = (byte) currentCard.getSuit();
				message.card.power = (byte) currentCard.getPower();
				message.startMariage = false;
			}
			sendMessage(message);
		}
		setWaitingForBet(true);
		float delay = animDelay * 4.0f;
		lastAnimDelay = delay;
		if (game.gameSettings.dropTap) {
			if (!isOnline) {
				lastAnimDelay = delay * 1E06f;
				return;
			}
			lastAnimDelay = delay * 4.0f;
		}
	}

	void showRefuseButton() {
		addToLayer(createConfirmDialog((new String[] {"Расписать игру?", "Расписать игру?", "Refuse?"})[game.settings.language], new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				pendingAction = -1;
				makeChoice(false);
			}
		}), CardGameScreen2.LayerSlot.MIDDLE_TOP);
	}

	@Override
	void onDealFinished() {
		// Removes the previous bet dialog. The cards left in mainPack are then split evenly over
		// the piles from the top of the deck, so 4 cards over two piles give 2 each.
		super.onDealFinished();
		removeDialogs();//clear prev bet dialog
		if (prikupPiles == null)createPrikupPiles();
		positionPrikupCards();

		int cardsToPrikup = mainPack.cardCount() / prikupPiles.length;

		for (int j = 0; j < prikupPiles.length; j++){
			for (int i = 0; i < cardsToPrikup; i++) {
				CardImage currentCard = mainPack.pop();//get last card of the deck
				currentCard.remove();
				addToLayer(currentCard, CardGameScreen2.LayerSlot.DOWN_TOP);
				prikupPiles[j].add(currentCard);
				currentCard.faceUp = !CardGameScreen.cardsHidden;
			}
		}

		// Ceilings are computed after the deal and before bidding, so the dialogs see the new
		// hands.
		updateBetLimits();

		int firstBidder = super.nextSeat(dealer);

		playersBet[firstBidder] = 100;
		maxBetPlayer = firstBidder;
		// With a dark round pending, seat 0's cards get faceUp false. When isSeatVisible, the
		// choice is sent, with bet 1 for dark, and bidding starts. Online otherwise, handleDarkBet
		// waits for the first bidder's answer; offline, bidding starts at once.
		if (darkRoundPending){
			for (int i = 0; i < players[0].moveList.cardCount(); i++){ players[0].moveList.cardAt(i).faceUp = false;}
			if(isSeatVisible()) {
				cSocketMessage.Bet1000Message bet1000 = CardGameScreen.popBetMessage(-1);
				if (darkRound) bet1000.bet = 1;
				sendMessage(bet1000);
				showDarkQuestion = false;
				darkQuestionButton.remove();
				startBidRound();
			} else if(isOnline){
				showDarkQuestion = true;
				setTurn(firstBidder);
			} else {
				showDarkQuestion = false;
				darkQuestionButton.remove();
				startBidRound();
			}
		} else {
			startBidRound();
		}

		if(!isOnline)saveGameState();
		if(dealer >= 0)cardActors[dealer].setColor(Color.WHITE);
	}

	@Override
	protected IndexedCardHand newTablePack() {
		return new ArcLayout();
	}

	void updateFreeBetFlags() {
		// Plus shows only with g1000FreeBet on seat 0's turn while curBet is below its ceiling.
		// Minus starts hidden because curBet starts at the floor.
		if (game.settings.g1000Agreed.g1000FreeBet && currentPlayer == 0) {
			showPlus = curBet < maxBets[0];
			showMinus = false;
			return;
		}
		showPlus = false;
		showMinus = false;
	}

	void createBellaButtons(){
		// "No" sets pendingAction to -1 and "yes" to 9; handleMariageChoice treats any positive
		// answer as a declaration.
		bellaDialog = new BaseDialog(game, announceText, 1.2f);
		bellaDialog.addLeftButton(noText, 0.9f, 1.0f, new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.playSound(game.assets2.clickSound);
				pendingAction = -1;
				bellaDialog.remove();
			}
		});

		bellaDialog.addRightButton(yesText, 0.9f, 1.0f, new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.playSound(game.assets2.clickSound);
				pendingAction = 9;
				bellaDialog.remove();
			}
		});
	}

	@Override
	void hideAvatar() {
		// Called at the end of settleRound. It stamps resultTime, clears dialogs, shows the round
		// score and moves the piles to their end-of-round place.
		resultTime = System.currentTimeMillis();
		removeDialogs();
		showRoundScore();
		finishRoundSetup();
		positionPrikupCards();
	}

	void createDarkQuestion(){
		// Both answers clear showDarkQuestion and dealtLocked so the held deal can go on; only
		// darkRound differs, and onDealFinished reports it.
		String[] darkQ = new String[]{"Играть в темную?","Грати в темну?", "Play in the dark?"};

		darkQuestionButton = new BaseDialog(game, darkQ[getLanguage()], 0.9f);

		darkQuestionButton.addLeftButton(noText, 0.9f, 1.0f, new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.playSound(game.assets2.clickSound);
				darkRound = false;
				showDarkQuestion = false;
				dealtLocked = false;
				for (int i = 0; i < players[0].moveList.cardCount(); i++){
					players[0].moveList.cardAt(i).faceUp = false;
				}
				darkQuestionButton.remove();
			}
		});

		darkQuestionButton.addRightButton(yesText, 0.9f, 1.0f, new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.playSound(game.assets2.clickSound);
				darkRound = true;
				showDarkQuestion = false;
				dealtLocked = false;
				for (int i = 0; i < players[0].moveList.cardCount(); i++){
					players[0].moveList.cardAt(i).faceUp = false;
				}
				darkQuestionButton.remove();
			}
		});
	}

	@Override
	void endGame(int winner) {
		super.endGame(winner);
		if (bidWindow != null) bidWindow.remove();
		if (prikupWindow != null) prikupWindow.remove();
		if (bellaDialog != null) bellaDialog.remove();
	}

	@Override
	void onSecondAnswer(int result){

		// 0 means no answer yet. A negative result is a refusal: each other seat still holding
		// cards gets 60 with g1000rospis60, or else half the bid rounded to the nearest 5. A bid
		// of 125 gives 62 + 2 = 64, then 64 / 5 = 12, times 5 = 60; golden rounds add it doubled
		// to goldenRoundPoints.
		if(result == 0)return;

		resetTurnState();
		lastAnimDelay = animDelay;
		waitTimeout = 30.0f;
		secondBetRound = false;

		if (result < 0) {
			rospisLeft[currentPlayer]--;
			playerWrite = currentPlayer;
			prikupWindow.remove();
			for (int i = 0 ; i < players.length ; i++){
				if (i == currentPlayer)continue;
				if (players[i].moveList.cardCount() <= 0)continue;

				if (game.settings.g1000Agreed.g1000rospis60){
					roundPoints[i] = 60;
				} else {
					roundPoints[i] = playersBet[currentPlayer];
					roundPoints[i] /= 2;
					roundPoints[i] += 2;
					roundPoints[i] /= 5;
					roundPoints[i] *= 5;
				}
				if (goldenRoundCount > 0 && !(darkRound && game.settings.g1000Agreed.g1000HiddenDoubleOnlyPlayer && i != maxBetPlayer))goldenRoundPoints[i] += roundPoints[i] * 2;
			}
			if (currentPlayer == 0)rospisTotal++;
			settleRound();
		}  else {

			// A positive result is the final bid; the passed cards are turned next through
			// needTurnDropedCards, and play starts.
			curBet = result;
			playersBet[currentPlayer] = result;
			needTurnDropedCards = true;
			startGameRound = true;
		}
	}

	@Override
	protected ActionItem newRuleSet() {
		// Two selected cards go to onPrikupSelected. The refuse action is attached only when
		// canRospis allows it.
		ActionItem rules = new ActionItem();
		rules.index = 2;
		rules.count = 2;
		rules.hint = refuseText;
		rules.callback = this::onPrikupSelected;
		if (canRospis()) rules.action = this::showRefuseDialog;
		return rules;
	}

	void createBidDialog() {
		bidWindow = new BaseDialog(game, betText, 1.2f);
		// Left and centre both pass. updateBidPanel shows the left one while curBet is within the
		// ceiling, and only the centre one when it is over.
		normalBidButton = bidWindow.addLeftButton(passText, 0.9f, 1.0f, new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.playSound(game.assets2.clickSound);
				pendingAction = -1;
				bidWindow.remove();
				makeChoice(true);
			}
		});

		overBidButton = bidWindow.addCenterButton(passText, 0.9f, 1.0f, new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.playSound(game.assets2.clickSound);
				pendingAction = -1;
				bidWindow.remove();
				makeChoice(true);
			}
		});

		confirmButton = bidWindow.addRightButton(playText, 0.9f, 1.0f, new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.playSound(game.assets2.clickSound);
				// Confirm sends curBet as the bid.
				pendingAction = curBet;
				bidWindow.remove();
				makeChoice(true);
			}
		});

		bidAmountLabel = new ShadowLabel(game.smallFont, "105");
		bidAmountLabel.setFontScale(1.2f);
		bidAmountLabel.setPosition(bidWindow.getWidth() * 0.5f, bidWindow.getHeight() * 0.5f + 20, Align.center);
		bidAmountLabel.setColor(ThemeManager.backgroundColor);
		bidWindow.addItem(bidAmountLabel);

		plusButton = new IconTextButton(game, game.skin.getPatch("darkRect9"));
		plusButton.setSize(90, 90);
		plusButton.setPosition(bidWindow.getWidth() * 0.5f + 120, bidAmountLabel.getY(Align.center), Align.left);
		plusButton.setVisible(showPlus);
		plusButton.setText("+");
		plusButton.getLabel().setFontScale(1.3f);
		plusButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {

				// Plus raises by 5 up to maxBets[0] and hides itself at the ceiling. Minus lowers
				// by 5 down to startBet and hides at the floor, and each button shows the other
				// again.
				if (curBet < maxBets[0]) {
					curBet += 5;
					showMinus = true;
					minusButton.setVisible(true);
					bidAmountLabel.setText(String.valueOf(curBet));
					if (curBet == maxBets[0]) {
						showPlus = false;
						plusButton.setVisible(false);
					}
				}
			}
		});
		bidWindow.addItem(plusButton);

		minusButton = new IconTextButton(game, game.skin.getPatch("darkRect9"));
		minusButton.setSize(90, 90);
		minusButton.setPosition(bidWindow.getWidth() * 0.5f - 120, bidAmountLabel.getY(Align.center), Align.right);
		minusButton.setVisible(showMinus);
		minusButton.setText("-");
		minusButton.getLabel().setFontScale(1.3f);
		minusButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {

				if (curBet > startBet) {
					curBet -= 5;
					showPlus = true;
					plusButton.setVisible(true);
					bidAmountLabel.setText(String.valueOf(curBet));
					if (curBet == startBet) {
						showMinus = false;
						minusButton.setVisible(false);
					}
				}
			}
		});
		bidWindow.addItem(minusButton);

		restrictionLabel = new ShadowLabel(game.boldFont, "");
		restrictionLabel.setFontScale(0.7f);
		restrictionLabel.setColor(ThemeManager.strokeColor);
		restrictionLabel.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {

				// Tapping the max label jumps curBet to the ceiling, outside the first bet round
				// or with g1000FreeBet.
				if (maxBets[0] > startBet && (!firstBetRound || game.settings.g1000Agreed.g1000FreeBet)) {
					game.playSound(game.assets2.clickSound);
					curBet = maxBets[0];
					showPlus = false;
					plusButton.setVisible(false);
					bidAmountLabel.setText(String.valueOf(curBet));
					if (curBet > startBet) {
						showMinus = true;
						minusButton.setVisible(true);
					}
				}
			}
		});
		bidWindow.addActor(restrictionLabel);

		// Shows the g1000CantSayMin threshold in red; updateBidPanel makes it visible only when
		// the ceiling is 100.
		minBidLabel = new ShadowLabel(game.boldFont, ""+game.settings.g1000Agreed.g1000CantSayMin);
		minBidLabel.setFontScale(0.75f);
		minBidLabel.setPosition(bidWindow.getWidth() * 0.5f, bidPanelOffset()-35, Align.center);
		minBidLabel.setColor(Color.RED);
		minBidLabel.setVisible(false);
		bidWindow.addActor(minBidLabel);
	}

	void createPrikupDialog() {
		prikupWindow = new BaseDialog(game, betText, 1.2f);
		// Refuse opens a second confirmation through showRefuseButton instead of refusing at once.
		prikupFallbackButton = prikupWindow.addLeftButton(refuseText, 0.9f, 1.0f, new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.playSound(game.assets2.clickSound);
				showRefuseButton();
				prikupWindow.remove();
			}
		});

		// Take and more act the same. settleBidRoundFlag shows take alone when refusing is not
		// allowed, and shows refuse with more when it is.
		prikupTakeButton = prikupWindow.addCenterButton(playText, 0.9f, 1.0f, new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.playSound(game.assets2.clickSound);
				pendingAction = curBet;
				makeChoice(false);
				prikupWindow.remove();
			}
		});

		prikupMoreButton = prikupWindow.addRightButton(playText, 0.9f, 1.0f, new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.playSound(game.assets2.clickSound);
				pendingAction = curBet;
				makeChoice(false);
				prikupWindow.remove();
			}
		});

		prikupAmountLabel = new ShadowLabel(game.smallFont, "105");
		prikupAmountLabel.setFontScale(1.2f);
		prikupAmountLabel.setPosition(bidWindow.getWidth() * 0.5f, bidWindow.getHeight() * 0.5f, Align.center);
		prikupAmountLabel.setColor(ThemeManager.backgroundColor);
		prikupWindow.addItem(prikupAmountLabel);

		prikupPlusButton = new IconTextButton(game, game.skin.getPatch("darkRect9"));
		prikupPlusButton.setSize(90, 90);
		prikupPlusButton.setPosition(bidWindow.getWidth() * 0.5f + 120, prikupAmountLabel.getY(Align.center), Align.center);
		prikupPlusButton.setVisible(showPlus);
		prikupPlusButton.setText("+");
		prikupPlusButton.getLabel().setFontScale(1.3f);
		prikupPlusButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (curBet < maxBets[0]) {
					curBet += 5;
					showMinus = true;
					prikupMinusButton.setVisible(true);
					prikupAmountLabel.setText(String.valueOf(curBet));
					if (curBet == maxBets[0]) {
						showPlus = false;
						prikupPlusButton.setVisible(false);
					}
				}
			}
		});
		prikupWindow.addItem(prikupPlusButton);

		prikupMinusButton = new IconTextButton(game, game.skin.getPatch("darkRect9"));
		prikupMinusButton.setSize(90, 90);
		prikupMinusButton.setPosition(bidWindow.getWidth() * 0.5f - 120, prikupAmountLabel.getY(Align.center), Align.center);
		prikupMinusButton.setVisible(showMinus);
		prikupMinusButton.setText("-");
		prikupMinusButton.getLabel().setFontScale(1.3f);
		prikupMinusButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (curBet > startBet) {
					curBet -= 5;
					showPlus = true;
					prikupPlusButton.setVisible(true);
					prikupAmountLabel.setText(String.valueOf(curBet));
					if (curBet == startBet) {
						showMinus = false;
						prikupMinusButton.setVisible(false);
					}
				}
			}
		});
		prikupWindow.addItem(prikupMinusButton);

		prikupMaxLabel = new ShadowLabel(game.boldFont, "");
		prikupMaxLabel.setFontScale(0.7f);
		prikupMaxLabel.setColor(ThemeManager.strokeColor);
		prikupMaxLabel.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (maxBets[0] > startBet) {
					game.playSound(game.assets2.clickSound);
					curBet = maxBets[0];
					showPlus = false;
					prikupPlusButton.setVisible(false);
					prikupAmountLabel.setText(String.valueOf(curBet));
					if (curBet > startBet) {
						showMinus = true;
						prikupMinusButton.setVisible(true);
					}
				}
			}
		});
		prikupWindow.addActor(prikupMaxLabel);
	}

	@Override
	void recordGameStats(){
		G1000Stats rules = (G1000Stats)game.getGameRules(cSettings.GAME_TYPE.G1000);

		// The stored averages are whole numbers, so each total is rebuilt as average × games, the
		// new value is added, and the sum is divided by games + 1. avrPoints of 500 over 4 games
		// plus 700 gives 2700 / 5 = 540. A win counts when seat 0 reached the target.
		long currentMillis = System.currentTimeMillis() - startTime;
		int games = rules.numGames;
		int newRounds = rules.avrRounds * games + roundCount;
		int firstPoints = points[0];
		int newPoints = rules.avrPoints * games + firstPoints;
		int newRospis = rules.avrRospis * games + rospisTotal;
		int newBolt = rules.avrBolt * games + boltTotal;
		int newBochka = rules.avrBochka * games + bochkaTotal;
		int newGames = games + 1;
		rules.numGames = newGames;

		rules.allTime += currentMillis;
		if (firstPoints >= (game.settings.g1000Agreed.g1000bigGame ? 1001 : 1000)) rules.numWin++;
		rules.percentWin = rules.numWin * 100 / newGames;
		rules.avrRounds = newRounds / newGames;
		rules.avrPoints = newPoints / newGames;
		rules.avrRospis = newRospis / newGames;
		rules.avrBolt = newBolt / newGames;
		rules.avrBochka = newBochka / newGames;

		rules.save();
		game.flushStorage();
	}

	public void moveCardsToPlayers(CardSelectionHand pack) {
		// In a two-seat game both cards go back into pile 0 if it still holds cards, and into pile
		// 1 if not. Otherwise they go one each to the two seats after the current one, and seat
		// 0's card gets faceUp false.
		int seat = nextSeat(currentPlayer);
		game.playSound(game.assets2.moveCardSound);//play animation addCard Sound

		for (int i = 0; i < 2; i++) {
			CardImage currentCard = pack.removeCardAt(0);//get first selected card
			prikupCards[i] = currentCard;
			currentCard.clearActions();
			currentCard.clearListeners();
			if (numPlayers == 2) {
				if (prikupPiles[0].cardCount() > 0) {
					prikupPiles[0].add(currentCard);
				} else {
					prikupPiles[1].add(currentCard);
				}
			} else {
				players[seat].moveList.add(currentCard);

				if (seat == 0) {
					currentCard.faceUp = false;
				}
				seat = nextSeat(seat);
			}
		}
	}

	public int aceBonus(CardSelectionHand h) {

		// Returns 200 only when g1000AceMariage is on and the hand holds exactly four power-0
		// cards.
		if (!game.settings.g1000Agreed.g1000AceMariage)return 0;

		int ace = 0;

		for (int i = 0; i < h.cardCount(); i++) {
			if (h.cardAt(i).getPower() == 0) {
				ace++;
			}
		}

		if (ace == 4) {
			return 200;
		}
		return 0;
	}

	public int marriageBonus(CardSelectionHand pack, int suit) {
		// Returns that suit's marriageScores value when the hand holds both power 1 and power 2 of
		// the suit, in either order, and 0 otherwise; a suit counts once.
		for (int i = 0; i < pack.cardCount(); i++) {
			CardImage c = pack.cardAt(i);
			if (c.getSuit() == suit) {
				if (c.getPower() == 1) {
					for (int j = i+1; j < pack.cardCount(); j++) {
						CardImage nextCard = pack.cardAt(j);
						if (nextCard.getSuit() == suit && nextCard.getPower() == 2) {
							return marriageScores[suit];
						}
					}

				}
				if (c.getPower() == 2) {
					for (int j = i+1; j < pack.cardCount(); j++) {
						CardImage nextCard = pack.cardAt(j);
						if (nextCard.getSuit() == suit && nextCard.getPower() == 1) {
							return marriageScores[suit];
						}
					}
				}
			}
		}
		return 0;
	}

	int countRank2(CardSelectionHand pack, int i) {
		// Counts cards of one power. evaluateBidChoice uses power 5 for the four-card and prikup
		// tests and power 3 for the three-card prikup test.
		int count = 0;
		for (int j = 0; j < pack.cardCount(); j++) {
			if (pack.cardAt(j).getPower() == i) count++;
		}
		return count;
	}

	@Override
	protected RankSortKey newFreePack() {
		return new RankSortKey(this);
	}

	/** A computer seat's bets are its strategy's noMove (bidding) and waitTurns (after the prikup). */
	@Override
	int pickBetAmount(boolean first) {
		if (playerHand != 0 && !isOnline && !connectionLost && !gameOver && !roundFinished)
			return first ? players[playerHand].noMove() : players[playerHand].waitTurns();
		return super.pickBetAmount(first);
	}

	@Override
	int autoDropSeat() {
		// A human choice in pendingAction wins. Otherwise a level-2 AiPlayer over seat 0's hand
		// answers whatever the current phase asks, checked in this order, and closes the dialog it
		// answers for.
		if(pendingAction != 0)return pendingAction;
		AiPlayer ai = new AiPlayer(handCards, this);
		ai.difficulty = 2;
		if (needRedeal){
			return ai.getPriority();
		}
		if (isWaitingDrop()) {
			if (questionPanel != null) questionPanel.remove();
			return ai.chooseDrop();
		}
		if (waitCheckPrikup) {
			return ai.randomDirection();
		}
		if (firstBetRound) {
			bidWindow.remove();
			return ai.noMove();
		}
		if (secondBetRound) {
			prikupWindow.remove();
			return ai.waitTurns();
		}
		if (startGameRound) {
			// Before the first card of the round, the AI may plan for trump when it holds four
			// power-0 cards and more than four bonus cards.
			if (freePack.cardCount() == 0 && tablePack2.cardCount() == 0) {
				ai.trumpReady = aceBonus(handCards) > 0 && ai.countBonusCards() > 4;
			}
			int card = ai.chooseMove();
			// 100 is the take-all code that getAutoAction and the button also use, so only real
			// card indexes trigger the marriage check.
			if (card < 100) startMariage = shouldStartMariage();
			return card;
		}
		return 0;
	}

	int sumHandPoints(CardSelectionHand h) {
		// Sums cardPowers over the hand; powers 0, 4 and 5 give 11 + 10 + 0 = 21.
		int sum = 0;
		for (int i = 0; i < h.cardCount(); i++) {
			sum += cardPowers[h.cardAt(i).getPower()];
		}
		return sum;
	}

	@Override
	public boolean canPlayCard(CardSelectionHand hand, CardImage card, int seat) {
		// On a lead any card may go. Under g1000trumpMoveCreator, though, a seat that did not
		// declare trump may lead trump only when it holds nothing else.
		if (tablePack2.cardCount() == 0) {
			if(game.settings.g1000Agreed.g1000trumpMoveCreator && card.getSuit() == trumpSuit && seat != playerCreateTrump){
				for (int i = 0 ; i < hand.cardCount(); i++){
					if (hand.cardAt(i).getSuit() != trumpSuit)return false;
				}
			}
			return true;
		}
		CardImage lead = tablePack2.cardAt(0);

		// When following, the led suit is allowed, and holding that suit rules out anything else.
		// Without it, a held trump must be played, and with neither, any card goes.
		if (lead.getSuit() == card.getSuit())return true;

		for (int i = 0 ; i < hand.cardCount(); i++){
			CardImage leadCheck = hand.cardAt(i);
			if (leadCheck.getSuit() == lead.getSuit())return false;
		}

		if (card.getSuit() == trumpSuit)return true;
		for (int i = 0 ; i < hand.cardCount(); i++){
			CardImage leadCheck = hand.cardAt(i);
			if (leadCheck.getSuit() == trumpSuit)return false;
		}
		return true;
	}

	String playerLabelText(int seat){
		// Builds "name (points)", adding "/bid" for the high bidder, for example "name (45/120)".
		String seatText = playerNames[seat] + " (";
		seatText += roundPoints[seat];
		if (seat == maxBetPlayer){
			seatText += "/"+playersBet[seat];
		}
		seatText += ")";
		return seatText;
	}

	@Override
	public boolean isLegal(CardImage m) {
		return canPlayCard(handCards, m, 0);
	}

	int findTrickWinner() {
		// Walks the trick keeping the best card so far. A same-suit card wins on higher value, and
		// a trump takes over from a non-trump winner; once a trump leads, later trumps compare by
		// value. indexAt gives the seat that played each card.
		int winnerId = tablePack2.indexAt(0);
		CardImage winner = tablePack2.cardAt(0);
		for (int i = 1; i < tablePack2.cardCount(); i++) {
			int playerId = tablePack2.indexAt(i);
			CardImage card = tablePack2.cardAt(i);
			if (card.getSuit() == winner.getSuit()) {
				if (cardPowers[card.getPower()] > cardPowers[winner.getPower()]) {
					winnerId = playerId;
					winner = card;
				}
			} else if (card.getSuit() == trumpSuit) {
				winnerId = playerId;
				winner = card;
			}
		}

		return winnerId;
	}

	@Override
	void onPassRound() {
		// When a take-all was chosen, the other clients are told, and the rest of the round is
		// settled in one step.
		if (takeAllCards){
			takeAllCards = false;
			if(isSeatVisible()){
				cSocketMessage.Game1000TakeAllMessage message = new cSocketMessage.Game1000TakeAllMessage();
				sendMessage(message);
			}
			takeAllCardsMove();
		}
	}

	@Override
	protected void enableSeatCards() {
		// Outside play and the drop phase, seat 0's hand stays disabled; while a pile is being
		// chosen, only the pile cards take clicks.
		if (!gameOver && !roundFinished) {
			playerCanMove = false;
			if (!startGameRound && !isWaitingDrop()) {
				if (waitCheckPrikup) {
					enableCardClicks();
				}
			} else {
				super.enableSeatCards();
			}
		}
	}

	public int findBestCardIndex() {
		// Returns the table position, not the seat, of the card that beats the others by isLower.
		int bestCardIndex = 0;
		CardImage bestCard = tablePack2.cardAt(0);
		for (int i = 1; i < tablePack2.cardCount(); i++) {
			if(isLower(tablePack2.cardAt(i), bestCard)){
				bestCard = tablePack2.cardAt(i);
				bestCardIndex = i;
			}
		}

		return bestCardIndex;
	}

	@Override
	boolean shouldWaitForPlayer(float delta) {
		// Checked in this order, at most one step per call; returning true means this update was
		// used. pendingTakeAll opens the second bet round with the bidder's own bid as the floor.
		if (pendingTakeAll) {
			startBet = playersBet[maxBetPlayer];
			if(game.settings.oneGameBlitz)waitTimeout = 50;
			pendingTakeAll = false;
			secondBetRound = true;
			if (currentPlayer == 0){
				showPrikupPanel(0f);
			}
			return true;
		}

		// A full trick is collected. If the next leader's hand is empty the round is settled;
		// otherwise seat 0 may be offered the take-all button.
		if (needsDropTableCards()){
			setWaitingForBet(false);
			refreshTablePack();
			for (int i = 0; i < numPlayers; i++) {
				if (playerNames != null)cardActors[i].setText(playerLabelText(i));
			}
			if (players[currentPlayer].moveList.cardCount() == 0){
				settleRound();
			} else {
				onBeforeDeal(false);
				checkShowTakeAll();
				if (takeAllButton != null){
					takeAllButton.remove();
					if(showTakeAllCards[currentPlayer] && currentPlayer == 0 && handCards != null && handCards.cardCount() > 1)addToLayer(takeAllButton, CardGameScreen2.LayerSlot.DOWN);
				}
			}
			return true;
		}

		// After the final bid, the passed cards are turned (three or more seats) or the piles are
		// hidden (two seats). Seat 0's hand is then sorted, and play starts with the bidder.
		if (needTurnDropedCards) {
			if (numPlayers != 2) {
				for (int i = 1; i < players.length; i++) {
					CardImage card = players[i].moveList.last();
					if(card != null)card.faceUp = !CardGameScreen.cardsHidden;
				}
			} else {
				for (int j = 0; j < prikupPiles.length; j++) {
					for (int i = 0; i < prikupPiles[j].cardCount(); i++) {
						prikupPiles[j].cardAt(i).setVisible(false);
					}
				}
				positionPrikupCards();
			}
			handCards.sortCards();
			needTurnDropedCards = false;
			for (int i = 0; i < numPlayers; i++) {
				if (playerNames != null)cardActors[i].setText(playerLabelText(i));
			}

			startGameRound = true;

			layoutCardActors();
			setTurn(currentPlayer);
			if (currentPlayer == 0) {
				onBeforeDeal(false);
			}
			return true;
		}

		// The redeal test runs first, then the chosen pile goes to the bidder. Its cards are made
		// visible to this client when the bidder has priority 1, and the drop phase starts. Other
		// bidders show dropWaitingText.
		if (needTakePrikup) {

			if (prikupPiles[checkedPrikup].cardCount() > 0) {
				evaluateBidChoice(currentPlayer);

				if (prikupPiles[checkedPrikup].cardCount() > 0) {

					int cardsOnPack = prikupPiles[checkedPrikup].cardCount();
					for (int i = 0; i < cardsOnPack; i++) {

						CardImage currentCard = prikupPiles[checkedPrikup].pop();//get last card of the prikup
						if (currentCard == null) continue;

						if (players[currentPlayer].priority == 1) {
							if (!CardGameScreen.cardsHidden)currentCard.faceUp = true;
						} else {
							currentCard.faceUp = false;
						}
						currentCard.remove();
						addToLayer(currentCard, CardGameScreen2.LayerSlot.MIDDLE);
						players[currentPlayer].moveList.add(currentCard);
						startDropPhase();
					}
					layoutCardActors();
					setTurn(currentPlayer);//set currentPlayer turn
					if (currentPlayer > 0)showStatus(dropWaitingText);
					if(currentPlayer > 0){
						lastAnimDelay = animDelay;
					} else {
						onBeforeDeal(false);
					}
				}
				needTakePrikup = false;
			}

			return true;
		}
		return false;
	}

	void showBellaButton() {
		// Takes bellaDialog off stage and rebuilds its contents around bellaCombPile; callers add
		// the dialog back.
		bellaDialog.remove();
		bellaDialog.clearItems();
		bellaDialog.addActors(bellaCombPile);
	}

	// collects the finished trick to its winner
	@Override
	protected void refreshTablePack() {
		// Each card is copied into freePack, which records the played cards for checkShowTakeAll
		// and hasAllMarriages. The card itself joins the winner's pile and adds its value to
		// roundPoints, and doubled to goldenRoundPoints in golden rounds. The winner leads next.
		super.refreshTablePack();
		int winner = findTrickWinner();
		int cardsOnTable = tablePack2.cardCount();
		game.playSoundAt(game.assets2.moveCardSound, 0.8f, 0.8f);
		for (int i = 0; i < cardsOnTable; i++) {
			CardImage currentCard = tablePack2.pop();
			currentCard.clearActions();
			freePack.add(new CardImage(currentCard));
			currentCard.faceUp = !CardGameScreen.cardsHidden;
			((CardSelectionHand) winPacks.get(winner)).add(currentCard);
			roundPoints[winner] += cardPowers[currentCard.getPower()];
			if (goldenRoundCount > 0 && !(darkRound && game.settings.g1000Agreed.g1000HiddenDoubleOnlyPlayer && winner != maxBetPlayer)) {
				goldenRoundPoints[winner] += cardPowers[currentCard.getPower()] * 2;
			}
		}
		System.out.println("win table - " + winner);
		setTurn(winner);
	}

	void updateBidPanel() {
		// Over the ceiling only the centre pass shows; within it, pass, confirm and the step
		// buttons show. A ceiling of 100 can come only from the updateBetLimits cap, because
		// scoreHand gives at least 120, so it is flagged in red.
		bidWindow.remove();
		bidAmountLabel.setText(String.valueOf(curBet));
		if (curBet <= maxBets[0]) {
			normalBidButton.setVisible(true);
			overBidButton.setVisible(false);
			confirmButton.setVisible(true);
			plusButton.setVisible(showPlus);
			minusButton.setVisible(showMinus);
		} else {
			normalBidButton.setVisible(false);
			overBidButton.setVisible(true);
			confirmButton.setVisible(false);
			plusButton.setVisible(false);
			minusButton.setVisible(false);
		}
		if (maxBets[0] > 100) {
			restrictionLabel.setText("max: " + maxBets[0]);
			restrictionLabel.setPosition(bidWindow.getWidth() * 0.5f, bidPanelOffset(), Align.center);
			restrictionLabel.setVisible(true);
			restrictionLabel.setColor(ThemeManager.strokeColor);
			minBidLabel.setVisible(false);
			return;
		}
		restrictionLabel.setText(new String[] {"Ограничение на ставку", "Обмеження на ставку", "Restriction on bid"}[getLanguage()]);
		restrictionLabel.setPosition(bidWindow.getWidth() * 0.5f, bidPanelOffset(), Align.center);
		restrictionLabel.setVisible(true);
		restrictionLabel.setColor(Color.RED);
		minBidLabel.setVisible(true);
	}

	@Override
	boolean savesHands() {
		return true;
	}

	@Override
	boolean restoreState(Preferences prefs) {
		// Keys mirror saveState. The result is false when the base restore fails or anything
		// throws, and also when play has started and both seat 0's hand and the table are empty.
		if (!super.restoreState(prefs)) return false;
		rospisLeft = loadIntArray(prefs, "maxRospis");

		try {
			startBet = prefs.getInteger("startBetCurSay", 0);
			goldenRoundCount = prefs.getInteger("goldenRound", 0);
			goldenReset = prefs.getBoolean("goldenReset", true);
			darkRound = prefs.getBoolean("darkRound", false);
			showDarkQuestion = prefs.getBoolean("showDarkQuestion", false);
			rospisTotal = prefs.getInteger("allRospis", 0);
			bochkaTotal = prefs.getInteger("allBochka", 0);
			boltTotal = prefs.getInteger("allBolts", 0);
			if (prefs.getBoolean("fantomTrump_exists", false)) {
				int fantomTrumpSuit = prefs.getInteger("fantomTrump_suit", 0);
				int fantomTrumpPower = prefs.getInteger("fantomTrump_power", 0);
				fantomTrump = new CardImage(cardRegions[fantomTrumpSuit][fantomTrumpPower], fantomTrumpSuit, fantomTrumpPower);
				fantomTrump.setSize(
						prefs.getFloat("fantomTrump_width", cardSize.width * 0.9f),
						prefs.getFloat("fantomTrump_height", cardSize.height * 0.9f));
				fantomTrump.setPosition(
						prefs.getFloat("fantomTrump_x", 0),
						prefs.getFloat("fantomTrump_y", 0));
				fantomTrump.setRotation(prefs.getFloat("fantomTrump_rotation", 0));
				fantomTrump.getColor().a = 0.3f;
				addToLayer(fantomTrump, CardGameScreen2.LayerSlot.DOWN);
			} else {
				fantomTrump = null;
			}

			maxBetPlayer = prefs.getInteger("maxBetPlayer", -1);
			maxBets = loadIntArray(prefs, "maxBet");
			lastRospisCounts = loadIntArray(prefs, "numLastRospis");
			roundPoints = loadIntArray(prefs, "roundPoints");
			playersBet = loadIntArray(prefs, "playersBet");
			bochkaCounts = loadIntArray(prefs, "numBochka");
			boltCounts = loadIntArray(prefs, "numBolt");
			prevBolts = loadIntArray(prefs, "prevBolt");
			prevBochkas = loadIntArray(prefs, "prevBochka");
			rospisCounts = loadIntArray(prefs, "numRospis");
			prevRospisCounts = loadIntArray(prefs, "prevRospis");
			lastBochkaCounts = loadIntArray(prefs, "numLastBochka");

			checkedPrikup = prefs.getInteger("checkedPrikup", 0);
			prikupPoints = prefs.getInteger("prikupPoints", 0);
			waitCheckPrikup = prefs.getBoolean("waitCheckPrikup", false);
			needTakePrikup = prefs.getBoolean("needTakePrikup", false);
			needTurnDropedCards = prefs.getBoolean("needTurnDropedCards", false);

			playerCreateTrump = prefs.getInteger("playerCreateTrump", -1);
			playerWrite = prefs.getInteger("playerWrite", -1);

			takeAllCards = prefs.getBoolean("takeAllCards", false);
			showPlus = prefs.getBoolean("showPlus", false);
			showMinus = prefs.getBoolean("showMinus", false);
			numFirstRoundPass = prefs.getInteger("numFirstRoundPass", 0);
			size100 = prefs.getFloat("size100", 1);
			typeRedeal = (byte) prefs.getInteger("typeRedeal", 0);

			waitSayBella = prefs.getBoolean("waitSayBella", false);

			playerOnBochka = loadBooleans(prefs, "playerOnBochka");
			showTakeAllCards = loadBooleans(prefs, "showTakeAllCards");
			playerCheckedRedeal = loadBooleans(prefs, "playerCheckedRedeal");
			playerDropFromBochka = loadBooleans(prefs, "playerDropFromBochka");
			// A saved length of -1 or 0 leaves the current playerNoHaveSuit in place.
			int len = prefs.getInteger("playerNoHaveSuit_length1", -1);
			if (len > 0) {
				playerNoHaveSuit = new boolean[len][];
				for (int i = 0; i < len; i++) {
					playerNoHaveSuit[i] = loadBooleans(prefs, "playerNoHaveSuit_" + i);
				}
			}

			goldenRoundPoints = loadIntArray(prefs, "goldenRoundPoints");
			curBet = prefs.getInteger("curBet", 100);

			// Restores as many piles as were saved, then puts their cards back on the DOWN_TOP
			// layer with the card-back drawable.
			int length = prefs.getInteger("prikup.length", 0);
			for(int i = 0; i < length; i++){
				loadPack("prikup"+i, prikupPiles[i], prefs);
			}
			loadPack("bellaComb", bellaCombPile, prefs);

			for (int i = 0; i < prikupPiles.length; i++){
				for (int j = 0; j < prikupPiles[i].cardCount(); j++){
					prikupPiles[i].cardAt(j).remove();
					addToLayer(prikupPiles[i].cardAt(j), CardGameScreen2.LayerSlot.DOWN_TOP);
					prikupPiles[i].cardAt(j).setVisible(true);
					prikupPiles[i].cardAt(j).setFaceDrawable(new TextureRegionDrawable(cardBackRegion));
				}
			}
			allowBigList();

			// The base's setTurn showed the Bet dialog before the saved bid was read: it is shown again below.
			bidWindow.remove();
			// At most one pending question reopens, in this order: marriage, redeal, first-round
			// bid panel, second-round prikup panel. Each reopens only for seat 0.
			if(waitSayBella){
				showBellaButton();
				if (currentPlayer == 0)addToLayer(bellaDialog, CardGameScreen2.LayerSlot.MIDDLE_TOP);
			} else if(needRedeal){
				if (currentPlayer == 0)showRedealButton();
			} else if(firstBetRound){
				// Each seat's bid so far is shown at its seat again, as the bidding showed it.
				for (int i = 0; i < numPlayers; i++) {
					if (playersBet[i] != 0) showTextEffect(i, playersBet[i] < 0 ? passText : darkRound && i == super.nextSeat(dealer) ? new String[]{"темню", "темний", "dark"}[getLanguage()] : "" + playersBet[i], Color.BLACK, 1000.0f);
				}
				if (currentPlayer == 0)showBidPanel(0f);
			}  else if(secondBetRound){
				if (currentPlayer == 0) showPrikupPanel(0f);
			}
			// Pile cards stay hidden once play or a marriage question has begun; while a pile is
			// being chosen, their clicks are enabled again.
			if (waitSayBella || startGameRound){
				for (int j = 0; j < prikupPiles.length; j++){
					for (int i = 0; i < prikupPiles[j].cardCount(); i++) {
						prikupPiles[j].cardAt(i).setVisible(false);
					}
				}
			} else if(waitCheckPrikup){
				showStatus(checkingPackText);
				enableCardClicks();
			}
			return startGameRound == false || players[0].moveList.cardCount() != 0 || tablePack2.cardCount() != 0;
		} catch (Exception e) {
			game.logError(e);
			return false;
		}
	}

	@Override
	public int defaultBetAmount() {
		// Takes the next network message. A bet message returns its bet and is stored; any other
		// message, or none, gives 0. A click sounds when the last seat bids.
		Object messageObject = pollMessage();

		if (messageObject == null) {
			return 0;
		}

		if (messageObject.getClass() == cSocketMessage.Bet1000Message.class) {
			cSocketMessage.Bet1000Message message = (cSocketMessage.Bet1000Message) messageObject;
			lastReceivedId = message.id;

			if (currentPlayer == numPlayers - 1) game.playSound(game.assets2.clickSound);
			if (game.settings.internetGame && game.networkClient != null)game.networkClient.setTimeout(message.id);

			final int action = message.bet;

			CardGameScreen.storeMessage(message);
			return action;
		} else {
			return 0;
		}
	}

	@Override
	int nextSeatIndex() {
		return -1;
	}

	@Override
	protected boolean isTableReady(){
		return true;
	}

	void createPrikupPiles() {
		// Card width is divided by 1.6 for the two side piles and multiplied by 1.6 for a single
		// centre pile.
		if (numPlayers == 2) {
			prikupPiles = new CardSelectionHand[2];
		} else {
			prikupPiles = new CardSelectionHand[1];
		}
		if (numPlayers == 2) {
			prikupPiles[0] = new CardSelectionHand(game.getHalfViewWidth() - 450, game.getHalfViewHeight(), game.getHalfViewWidth() - 200, game.getHalfViewHeight());
			prikupPiles[0].setCardSize(cardSize.width / 1.6f, 0);
			prikupPiles[0].setDuration(game.settings.globalAnimationMultipler * 0.3f);
			prikupPiles[1] = new CardSelectionHand(game.getHalfViewWidth() + 250, game.getHalfViewHeight(), game.getHalfViewWidth() + 400, game.getHalfViewHeight());
			prikupPiles[1].setCardSize(cardSize.width / 1.6f, 0);
			prikupPiles[1].setDuration(game.settings.globalAnimationMultipler * 0.3f);
		} else {
			prikupPiles[0] = new CardSelectionHand(game.getHalfViewWidth() - 200, game.getHalfViewHeight(), game.getHalfViewWidth() + 200, game.getHalfViewHeight());
			prikupPiles[0].setCardSize(cardSize.width * 1.6f, 0);
			prikupPiles[0].setDuration(game.settings.globalAnimationMultipler * 0.3f);
		}
		positionPrikupCards();
	}

	@Override
	public int getAutoAction() {
		// A move message puts the named card from the current seat's hand on the table under that
		// seat's index and returns 1. A take-all message sets takeAllCards and returns 100. A card
		// missing from the hand gives 0.
		Object messageObject = pollMessage();

		if (messageObject == null) {
			return 0;
		}
		if (messageObject.getClass() == cSocketMessage.Move1000Message.class) {
			cSocketMessage.Move1000Message message = (cSocketMessage.Move1000Message) messageObject;
			lastReceivedId = message.id;

			CardImage currentCard = players[currentPlayer].moveList.findCard(message.card.suit, message.card.power);
			if (currentCard == null){System.err.println("ERROR card free:"+freePack.cardCount());return 0;}
			currentCard.faceUp = false;
			tablePack2.addWithIndex(currentCard, currentPlayer, false);

			game.playSound(game.assets2.moveCardSound);//play animation addCard Sound

			startMariage = message.startMariage;

			if (game.settings.internetGame && game.networkClient != null)game.networkClient.setTimeout(message.id);

			CardGameScreen.storeMessage(message);

			return 1;
		} else if (messageObject.getClass() == cSocketMessage.Game1000TakeAllMessage.class) {
			takeAllCards = true;
			pendingAction = 100;
			if (game.settings.internetGame && game.networkClient != null)game.networkClient.setTimeout(((cSocketMessage.cBaseMessage) messageObject).id);
			return 100;
		}

		return 0;
	}

	void settleBidRoundFlag(){
		// When refusing is allowed, refuse and more show; otherwise only take shows. Plus shows
		// when the ceiling is above curBet, and minus starts hidden.
		if (!canRospis()){
			prikupFallbackButton.setVisible(false);
			prikupTakeButton.setVisible(true);
			prikupMoreButton.setVisible(false);
		} else {
			prikupFallbackButton.setVisible(true);
			prikupTakeButton.setVisible(false);
			prikupMoreButton.setVisible(true);
		}
		prikupWindow.remove();
		prikupAmountLabel.setText(String.valueOf(curBet));
		if (maxBets[0] > curBet){showPlus = true;}
		showMinus = false;
		prikupPlusButton.setVisible(showPlus);
		prikupMinusButton.setVisible(showMinus);

		prikupMaxLabel.setText("max: "+maxBets[0]);
		prikupMaxLabel.setPosition(bidWindow.getWidth() * 0.5f, bidPanelOffset(), Align.center);
		prikupMaxLabel.setVisible(true);
	}

	@Override
	void initCards() {
		// Hands are 10 cards with two seats and 7 otherwise; canDealToPlayer gives the four-seat
		// dealer none.
		if (numPlayers == 2) {
			numCardsOnPlayer = 10;
		} else {
			numCardsOnPlayer = 7;
		}
		cardsPerTurn = 1;
	}

	void takeAllCardsMove(){
		// Every card still held by any seat counts for the current seat, doubled into golden
		// points where allowed. The round is then settled and the next step is delayed by seven
		// animation steps.
		for (int i = 0; i < numPlayers; i++) {
			for (int j = 0; j < players[i].moveList.cardCount(); j++) {
				CardImage currentCard = players[i].moveList.cardAt(j);
				currentCard.faceUp = false;
				roundPoints[currentPlayer]+= cardPowers[currentCard.getPower()];

				if (goldenRoundCount > 0 && !(darkRound && game.settings.g1000Agreed.g1000HiddenDoubleOnlyPlayer && currentPlayer != maxBetPlayer)){  goldenRoundPoints[currentPlayer] += cardPowers[currentCard.getPower()] * 2;}
			}
		}

		for (int i = 0; i < numPlayers; i++) {
			if (playerNames != null)cardActors[i].setText(playerLabelText(i));
		}
		if (playerNames != null){
			playerName = playerNames[currentPlayer];
			if (game.settings.language == 0)
				game.showMessageText("Игрок \"" + playerName + "\" забирает все карты.");
			if (game.settings.language == 1)
				game.showMessageText("Гравець \"" + playerName + "\" забирає всі карти.");
			if (game.settings.language == 2)
				game.showMessageText("Player \"" + playerName + "\" take all cards.");
		}

		settleRound();
		lastAnimDelay = animDelay * 7;
	}

	@Override
	public int receiveBet() {
		Object messageObject = pollMessage();

		if (messageObject == null) {
			return 0;
		}

		if (messageObject.getClass() == cSocketMessage.Bet1000Message.class) {
			cSocketMessage.Bet1000Message message = (cSocketMessage.Bet1000Message) messageObject;
			lastReceivedId = message.id;

			if (game.settings.internetGame && game.networkClient != null)game.networkClient.setTimeout(message.id);

			final int action = message.bet;

			CardGameScreen.storeMessage(message);
			return action;
		} else {
			return 0;
		}
	}

	@Override
	protected PlayerNamesPanel createRoundScoreTable() {
		return new PlayerNamesPanel(game, playerNames, getPlayerCount(), pairMode);
	}

	void startBidRound() {
		// Golden rounds skip bidding: the first bidder is fixed at 120 and goes straight to the
		// prikup. Otherwise the first bidder opens at 120 in a dark round or 100 if not, and the
		// next seat starts bidding at that amount plus 5.
		int firstBidder = super.nextSeat(dealer);
		if (playersBet == null) {
			playersBet = new int[numPlayers];
		}
		if (goldenRoundCount > 0){
			playersBet[firstBidder]  = 120;
			size100 = 1.3f;
			maxBetPlayer = firstBidder;
			curBet = 120;
			setTurn(firstBidder);
			startPrikupRound();
			showTextEffect(firstBidder,"120",Color.BLACK,5.0f);
			return;
		}
		if (darkRound) {
			playersBet[firstBidder]  = 120;
			showTextEffect(firstBidder,new String[]{"темню", "темний", "dark"}[getLanguage()],Color.BLACK,1000.0f);
		} else {
			playersBet[firstBidder]  = 100;
			showTextEffect(firstBidder,"100",Color.BLACK,1000.0f);
		}

		size100 = 1.3f;
		maxBetPlayer = firstBidder;
		curBet = playersBet[firstBidder] + 5;
		setTurn(nextSeat(firstBidder));
		updateFreeBetFlags();
		lastAnimDelay = animDelay;
		startBet = playersBet[maxBetPlayer] + 5;// minimum next bid
		if (game.settings.oneGameBlitz)waitTimeout = 50;

		firstBetRound = true;
		removeDialogs();
		// setTurn runs again now that firstBetRound is set, so the current seat gets its redeal
		// test and seat 0 its bid panel; the earlier call came before the flag.
		setTurn(currentPlayer);
		updateFreeBetFlags();
	}

	@Override
	public int defaultBet() {

		// Same handling as defaultBetAmount: a bet message returns its bet and is stored, and
		// anything else gives 0.
		Object messageObject = pollMessage();

		if (messageObject == null) {
			return 0;
		}

		if (messageObject.getClass() == cSocketMessage.Bet1000Message.class) {
			cSocketMessage.Bet1000Message message = (cSocketMessage.Bet1000Message) messageObject;
			lastReceivedId = message.id;

			if(currentPlayer == numPlayers - 1) game.playSound(game.assets2.clickSound);
			if (game.settings.internetGame && game.networkClient != null)game.networkClient.setTimeout(message.id);

			final int action = message.bet;

			CardGameScreen.storeMessage(message);

			return action;
		} else {
			return 0;
		}
	}

	void startPrikupRound() {
		// With two seats the pile is chosen through waitCheckPrikup. Otherwise the single pile is
		// scored at once and taken in shouldWaitForPlayer. The delay is short when the pile will
		// not be shown (bid of 100 without g1000ShowPrikup100, or a dark round) and the bidder is
		// not seat 0.
		setDimming(1.0f);
		playerCheckedRedeal = new boolean[numPlayers];
		waitTimeout = 30.0f;
		firstBetRound = false;
		onBeforeDeal(false);
		if (numPlayers == 2) {
			pendingAction = 0;
			waitCheckPrikup = true;
			removeDialogs();
			showStatus(checkingPackText);
			lastAnimDelay = animDelay;
		} else {
			needTakePrikup = true;
			collectPrikupPoints();
			if ((playersBet[maxBetPlayer] <= 100 && !game.settings.g1000Agreed.g1000ShowPrikup100 || darkRound) && maxBetPlayer != 0) {
				lastAnimDelay = animDelay;
			} else {
				lastTime = animationTime * 2.0f;
				lastAnimDelay = animDelay * 6.0f;
			}
		}
		curBet = playersBet[maxBetPlayer];
		// A dark round won at 120 becomes one golden round, so it scores double.
		if (curBet == 120 && darkRound) {
			goldenRoundCount = 1;
			fadeOutDarkLabel();
		}
		setTurn(maxBetPlayer);
		cardActors[maxBetPlayer].setColor(Color.GREEN);
		showTextEffect(maxBetPlayer, "" + curBet, Color.BLACK, 4.0f);
	}

	@Override
	void initRound() {
		numCards = 6;
	}

	@Override
	protected void onDropCard(cSocketMessage.DropCard1000Message message){
		// Applies a remote bidder's two passed cards. Each is looked up in the bidder's hand, then
		// in the taken pile, and goes to the next two seats in order, or back into a pile with two
		// seats.
		currentPlayer = maxBetPlayer;
		int[] prevp = new int[2];
		prevp[0] = nextSeat(maxBetPlayer);
		prevp[1] = nextSeat(prevp[0]);
		for (int i = 0; i < 2; i++) {
			CardImage currentCard = players[maxBetPlayer].moveList.findCard(message.cards[i].suit, message.cards[i].power);
			if (currentCard == null){
				currentCard = prikupPiles[checkedPrikup].findCard(message.cards[i].suit, message.cards[i].power);
			}
			if ((curBet > 100 || game.settings.g1000Agreed.g1000ShowPrikup100) && !darkRound || CardGameScreen.cardsHidden){
				currentCard.faceUp = false;
			}
			if (maxBetPlayer != 0 && game.settings.g1000Agreed.g1000AllHiddenDrop){
				currentCard.faceUp = true;
			}
			if (numPlayers == 2) {
				if (prikupPiles[0].cardCount() > 0) {
					prikupPiles[0].add(currentCard);
				} else {
					prikupPiles[1].add(currentCard);
				}
			} else{
				players[prevp[i]].moveList.add(currentCard);
				if (prevp[i] == 0){
					currentCard.faceUp = false;
					onBeforeDeal(true);
				}

			}
		}
	}

	int getActionChoice(){

		// Seat 0 answers through pendingAction unless demo mode is on or its time ran out, in
		// which case autoDropSeat decides. Other seats use the AI offline, or when isSeatVisible
		// with a message queue; otherwise they wait for a bet message.
		if (currentPlayer == 0) {
			if (!CardGameScreen.demoMode && !turnExpired)return pendingAction;
			turnExpired = false;
			return autoDropSeat();
		}
		if (!isOnline){
			return ((AiPlayer)players[currentPlayer]).randomDirection();
		}
		if (game.messageQueue != null && isSeatVisible()) {
			return ((AiPlayer)players[currentPlayer]).randomDirection();
		}
		return handleBetMessage();
	}

	int getPrikupAction() {

		// Returns 1 for seat 0 in demo mode or on timeout, and for other seats offline or when
		// isSeatVisible with a queue. Otherwise it returns pendingAction, which is 0 until someone
		// answers.
		if (currentPlayer == 0) {
			if (CardGameScreen.demoMode || turnExpired) {
				turnExpired = false;
				return 1;
			}
		} else {
			if (!isOnline) {
				return 1;
			}
			if (game.messageQueue != null && isSeatVisible()){
				return 1;
			}
		}
		return pendingAction;
	}

	void showBidPanel(float delay) {
		// The bid panel opens once at a time. It does not open over a redeal question or after the
		// round or game has ended.
		if (bidWindow.getStage() == null && !showRedeal && !lastRedeal && !needRedeal && !gameOver && !roundFinished) {
			updateBidPanel();
			addToLayer(bidWindow, CardGameScreen2.LayerSlot.MIDDLE_TOP);
		}
	}

	@Override
	boolean shouldStartMariage() {
		// Only a seat answering a single table card qualifies, and on the very first trick only
		// with g1000MariageFirstMove. A power-1 lead needs power 2 of the same suit in hand, and
		// the reverse. A power-0 lead needs three more power-0 cards when ace marriages are on.
		if(freePack.cardCount() > 0 || game.settings.g1000Agreed.g1000MariageFirstMove){
			if (tablePack2.cardCount() == 1) {
				if (tablePack2.cardAt(0).getPower() == 1) {
					for (int i = 0; i < players[currentPlayer].moveList.cardCount(); i++) {
						CardImage card = players[currentPlayer].moveList.cardAt(i);
						if (card.getPower() == 2 && card.getSuit() == tablePack2.cardAt(0).getSuit()) {
							return true;
						}
					}
				}
				if (tablePack2.cardAt(0).getPower() == 2) {
					for (int i = 0; i < players[currentPlayer].moveList.cardCount(); i++) {
						CardImage card = players[currentPlayer].moveList.cardAt(i);
						if (card.getPower() == 1 && card.getSuit() == tablePack2.cardAt(0).getSuit()) {
							return true;
						}
					}
				}
				if (!game.settings.g1000Agreed.g1000AceMariage){
					return false;
				}
				if (tablePack2.cardAt(0).getPower() == 0) {
					int colCountTypeAce = 0;
					for (int i = 0; i < players[currentPlayer].moveList.cardCount(); i++) {
						if (players[currentPlayer].moveList.cardAt(i).getPower() == 0) {
							colCountTypeAce++;
						}
					}
					if (colCountTypeAce == 3) {
						return true;
					}
				}
			}
		}
		return false;
	}

	void showPrikupPanel(float delay) {
		// Also stays closed after a refusal, while playerWrite is set.
		if (!roundFinished && prikupWindow.getStage() == null && !showRedeal && !lastRedeal && !needRedeal && playerWrite < 0 && !gameOver) {
			settleBidRoundFlag();
			addToLayer(prikupWindow, CardGameScreen2.LayerSlot.MIDDLE_TOP);
		}
	}

	@Override
	void setTurn(int seat) {
		// After the base turn change, the new seat's redeal test runs once per phase. While a pile
		// is chosen it runs only at a bid of 100, and in the first bet round it always runs. On
		// the first trick of play it runs for non-bidders when there are three or more seats or a
		// golden round.
		super.setTurn(seat);
		if (waitCheckPrikup) {
			if (playerCheckedRedeal == null) {
				playerCheckedRedeal = new boolean[numPlayers];
			}
			if (!playerCheckedRedeal[currentPlayer]) {
				playerCheckedRedeal[currentPlayer] = true;
				if (curBet == 100) {
					evaluateBidChoice(currentPlayer);
				}
			}
		} else if (firstBetRound) {
			if (playerCheckedRedeal == null) {
				playerCheckedRedeal = new boolean[numPlayers];
			}
			if (!playerCheckedRedeal[currentPlayer]) {
				playerCheckedRedeal[currentPlayer] = true;
				evaluateBidChoice(currentPlayer);
			}
			if (!needRedeal && currentPlayer == 0) {
				updateFreeBetFlags();
				showBidPanel(0.0f);
			}
		} else if (startGameRound && freePack.cardCount() == 0) {
			if (numPlayers > 2 || goldenRoundCount > 0) {
				if (playerCheckedRedeal == null) {
					playerCheckedRedeal = new boolean[numPlayers];
				}
				if (!playerCheckedRedeal[currentPlayer] && currentPlayer != maxBetPlayer) {
					playerCheckedRedeal[currentPlayer] = true;
					evaluateBidChoice(currentPlayer);
					if (needRedeal) {
						showRedealButton();
					}
				}
			}
		}
	}

	// counts the round results: bets, bolts, barrels and golden round bonuses
	void settleRound() {
		// First, leftover prikup and dealer points are credited and previous values snapshotted.
		// Then each seat is scored, the barrel rules applied, and scores shown and broadcast; a
		// game-ending win returns before the barrel and display steps.
		if (takeAllButton != null) {
			takeAllButton.remove();
		}

		// With g1000prikupPosled1x1 in a two-seat game and no refusal, the first non-empty
		// leftover pile is credited to the current seat and shown.
		if (game.settings.g1000Agreed.g1000prikupPosled1x1 && numPlayers == 2 && playerWrite < 0) {
			for (int j = 0; j < prikupPiles.length; j++){
				if (prikupPiles[j].cardCount() > 0){
					int cardsOnPack = prikupPiles[j].cardCount();
					for (int i = 0; i < cardsOnPack; i++){
						CardImage currentCard = prikupPiles[j].cardAt(i);
						currentCard.faceUp = false;
						roundPoints[currentPlayer] += cardPowers[currentCard.getPower()];
						if(goldenRoundCount > 0 && !(darkRound && game.settings.g1000Agreed.g1000HiddenDoubleOnlyPlayer && currentPlayer != maxBetPlayer)) goldenRoundPoints[currentPlayer] += cardPowers[currentCard.getPower()] * 2;
					}
					break;
				}
			}
			cardActors[currentPlayer].setText(playerLabelText(currentPlayer));
			for (int k = 0; k < prikupPiles.length; k++){
				for (int i = 0; i < prikupPiles[k].cardCount(); i++){
					prikupPiles[k].cardAt(i).faceUp = false;
					prikupPiles[k].cardAt(i).setVisible(true);
				}
			}
		}
		// A four-seat dealer receives here any prikup points that collectPrikupPoints held back.
		if (numPlayers == 4 && prikupPoints > 0){
			roundPoints[dealer] = prikupPoints;
			prikupPoints = 0;
		}

		playerDropFromBochka = new boolean[numPlayers];
		for (int i = 0; i < numPlayers; i++) {
			prevPoints[i] = points[i];
			prevBolts[i] = boltCounts[i];
			prevBochkas[i] = bochkaCounts[i];
			prevRospisCounts[i] = rospisCounts[i];
		}

		if (playerWrite >= 0){rospisCounts[playerWrite]++;}

		lastMessageTime = System.currentTimeMillis();

		int takeBoch = 0;
		boolean gameFinished = false;
		for (int i = 0; i < numPlayers; i++) {
			int mult = goldenRoundCount > 0 ? 2 : 1;
			if (i == maxBetPlayer) {
				if (roundPoints[i] < playersBet[i]) {
					boolean writeRospis;
					// A bidder who refused and fell short may go unpenalized. Every
					// g1000writeShtrafNum-th refusal is charged and resets the count, so with 3
					// the first two are free. g1000OneWriteNotShtraf frees the game's first
					// refusal, and g1000AllwriteNotShtraf frees all.
					if (playerWrite == i) {
						Game1000Agreed agreed = game.settings.g1000Agreed;
						if (!agreed.g1000AllwriteNotShtraf) {
							if (++lastRospisCounts[i] != agreed.g1000writeShtrafNum) {
								writeRospis = true;
							} else {
								lastRospisCounts[i] = 0;
								writeRospis = false;
							}
							if (agreed.g1000OneWriteNotShtraf && rospisCounts[i] == 1) writeRospis = true;
						} else {
							writeRospis = true;
						}
					} else {
						writeRospis = false;
					}
					if (!writeRospis) {
						// A failed bid costs bid × mult, so 120 in a golden round costs 240. A
						// seat on the barrel falls off, and on its third barrel its score resets
						// to 0.
						points[i] -= playersBet[i] * mult;

						if (playerOnBochka[i]) {
							if(bochkaCounts[i] == 3){bochkaCounts[i] = 0;points[i] = 0;}
							playerDropFromBochka[i] = true;
							playerOnBochka[i] = false;
							lastBochkaCounts[i] = 0;
						}
					}
				} else {
					// A made bid adds bid × mult. On the barrel it can only win: reaching the
					// target clamps the score to it and ends the game, and anything less leaves
					// the score at 880.
					goldenReset = false;
					points[i] += playersBet[i] * mult;
					if (playerOnBochka[i]){
						int winPoints = game.settings.g1000Agreed.g1000bigGame ? 1001 : 1000;
						if (points[i] >= winPoints){
							points[i] = winPoints;
							gameOver = true;
							playerWin = i;
							endGame(i);

							if (!isOnline)clearSavedState();
							setTurn(0);
							showSeatScore(i);
							if (game.settings.internetGame){
								cSocketMessage.HoldemCombMessage game2090Message = new cSocketMessage.HoldemCombMessage();
								game2090Message.combCode = new int[numPlayers];
								System.arraycopy(points, 0, game2090Message.combCode, 0, numPlayers);
								sendMessage(game2090Message);
							}
							gameFinished = true;
							continue;
						}
						points[i] = 880;
					}
					// The first crossing of 880 caps the score, counts a barrel and adds to
					// takeBoch for the barrel rules below.
					if (points[i] >= 880) {
						points[i] = 880;
						if (prevPoints[i] < 880) {
							bochkaCounts[i]++;
							takeBoch++;
						}
					}

				}
			} else {
				// Non-bidders with zero points take a bolt. The four-seat dealer is exempt, and so
				// is a barrel seat without g1000BoltOnBochka; the third bolt costs g1000boltShraf.
				if (roundPoints[i] == 0) {
					if (numPlayers == 4 && dealer == i)continue;
					boolean onBochka = playerOnBochka[i];
					if (onBochka && !game.settings.g1000Agreed.g1000BoltOnBochka) {
						continue;
					}
					if (i == 0)boltTotal++;
					if (++boltCounts[i] == 3) {
						points[i] -= game.settings.g1000Agreed.g1000boltShraf;
						boltCounts[i] = 0;
						if (onBochka) {
							if(bochkaCounts[i] == 3){bochkaCounts[i] = 0;points[i] = 0;}
							playerDropFromBochka[i] = true;
							playerOnBochka[i] = false;
							lastBochkaCounts[i] = 0;
						}
					}
					// With doubled bolts on for golden or dark rounds, a second bolt is taken.
					if (goldenRoundCount > 0) {
						Game1000Agreed agreed = game.settings.g1000Agreed;
						boolean doubleBolts = darkRound ? agreed.g1000DarkDblBolts : agreed.g1000GoldenDblBolts;
						if (doubleBolts){
							if (i == 0)boltTotal++;
							if (++boltCounts[i] == 3){points[i] -= agreed.g1000boltShraf;boltCounts[i] = 0;}
						}
					}
				} else {
					// Other seats score their points rounded to the nearest 5: 47 + 2 = 49 gives
					// 45, and 48 + 2 = 50 gives 50. Golden rounds use goldenRoundPoints instead.
					int win = roundPoints[i] + 2;
					if (goldenRoundCount > 0 && !(darkRound && game.settings.g1000Agreed.g1000HiddenDoubleOnlyPlayer && i != maxBetPlayer)){win = goldenRoundPoints[i];win += 2;}
					win /= 5;
					points[i] += win*5;
					if (points[i] >= 880) {
						points[i] = 880;
						if (prevPoints[i] < 880) {
							bochkaCounts[i]++;
							takeBoch++;
						}
					}
				}
			}
		}

		// Scores of exactly 555 or -555 drop to 0.
		if (game.settings.g1000Agreed.g1000Samosval){
			for (int i = 0; i < numPlayers ; i++){
				if (points[i] == 555 || points[i] == -555)points[i] = 0;
			}
		}

		if (gameFinished) return;

		// With g1000bochkaOnePlayer, two or more arrivals knock every seat at 880 down by 120. One
		// arrival knocks the earlier barrel holders down by 120 and puts the first seat at 880 on
		// the barrel.
		if (takeBoch > 1 && game.settings.g1000Agreed.g1000bochkaOnePlayer){
			for (int i = 0; i < numPlayers; i++){
				if (points[i] == 880){
					points[i] -= 120;
					playerDropFromBochka[i] = true;

					if(bochkaCounts[i] == 3){bochkaCounts[i] = 0;points[i] = 0;}
					lastBochkaCounts[i] = 0;
					playerOnBochka[i] = false;
				}
			}
		} else if (takeBoch == 1 && game.settings.g1000Agreed.g1000bochkaOnePlayer){
			for (int i = 0; i < numPlayers; i++){
				if (playerOnBochka[i]){
					points[i] -= 120;
					playerDropFromBochka[i] = true;

					if(bochkaCounts[i] == 3){bochkaCounts[i] = 0;points[i] = 0;}
					lastBochkaCounts[i] = 0;
					playerOnBochka[i] = false;
				}
			}
			for (int i = 0; i < numPlayers ; i++){
				if (points[i] == 880){
					playerOnBochka[i] = true;
					lastBochkaCounts[i] = 1;
					break;
				}
			}
		} else {
			// Otherwise each barrel seat, except the four-seat dealer, counts another round and
			// falls off at the fourth, losing 120 if above 0. Seats newly at 880 then join the
			// barrel.
			for (int i = 0; i < numPlayers ; i++){
				if (numPlayers == 4 && dealer == i)continue;
				if (playerOnBochka[i]) {
					lastBochkaCounts[i]++;

					if (lastBochkaCounts[i] == 4) {
						if (points[i] > 0)points[i] -= 120;
						playerDropFromBochka[i] = true;

						if(bochkaCounts[i] == 3){bochkaCounts[i] = 0;points[i] = 0;}
						playerOnBochka[i] = false;
						lastBochkaCounts[i] = 0;
					}
				}
			}
			if (takeBoch > 0 && !game.settings.g1000Agreed.g1000bochkaOnePlayer){
				for (int i = 0; i < numPlayers ; i++){
					if (points[i] == 880){
						if (!playerOnBochka[i]){
							playerOnBochka[i] = true;
							lastBochkaCounts[i] = 1;
						}
					}
				}
			}
		}
		roundCount++;

		for (int i = 0 ; i < numPlayers ; i++) {
			// currentRoundPointsNum feeds the score table. showSeatScore shows each seat's new total
			// in its colour.
			currentRoundPointsNum[i] = points[i] - prevPoints[i];
			currentRoundPointsStr[i] = ""+currentRoundPointsNum[i];
			showSeatScore(i);
		}
		hideAvatar();


		// Online, the new scores go to the other clients.
		if (game.settings.internetGame){
			cSocketMessage.HoldemCombMessage game2090Message = new cSocketMessage.HoldemCombMessage();
			game2090Message.combCode = new int[numPlayers];
			System.arraycopy(points, 0, game2090Message.combCode, 0, numPlayers);
			sendMessage(game2090Message);
		}
		setTurn(0);
	}

	// adds the prikup points; in a four player game they go to the dealer
	void collectPrikupPoints() {
		// Each pile card adds its value to prikupPoints, and marriages add their bonus. shown is
		// true when the bid is over 100, or g1000ShowPrikup100 holds, outside a dark round, or
		// when seat 0 is the bidder. For a four-seat dealer, golden points get doubled card
		// values, marriages once, and marriages again under the golden doubling rule.
		boolean shown = false;
		for (int i = 0; i < prikupPiles[checkedPrikup].cardCount(); i++) {
			if ((playersBet[maxBetPlayer] > 100 || game.settings.g1000Agreed.g1000ShowPrikup100) && !darkRound || maxBetPlayer == 0) {
				prikupPiles[checkedPrikup].cardAt(i).faceUp = false;
				shown = true;
			}
			prikupPoints += cardPowers[prikupPiles[checkedPrikup].cardAt(i).getPower()];
			if (numPlayers == 4) {
				goldenRoundPoints[dealer] += cardPowers[prikupPiles[checkedPrikup].cardAt(i).getPower()] * 2;
			}
		}
		for (int suit = 0; suit < 4; suit++) {
			prikupPoints += marriageBonus(prikupPiles[checkedPrikup], suit);
			if (numPlayers == 4) {
				goldenRoundPoints[dealer] += marriageBonus(prikupPiles[checkedPrikup], suit);
			}
		}
		if (goldenRoundCount > 0 && numPlayers == 4) {
			Game1000Agreed agreed = game.settings.g1000Agreed;
			if ((darkRound ? agreed.g1000DarkDblMarriage : agreed.g1000GoldenDblMarriage)
					&& !(darkRound && agreed.g1000HiddenDoubleOnlyPlayer)) {
				for (int suit = 0; suit < 4; suit++) {
					goldenRoundPoints[dealer] += marriageBonus(prikupPiles[checkedPrikup], suit);
				}
			}
		}
		// A shown pile pays the four-seat dealer now; otherwise prikupPoints waits for
		// settleRound.
		if (shown && numPlayers == 4) {
			roundPoints[dealer] = prikupPoints;
			prikupPoints = 0;
		}
	}

	@Override
	protected String surrenderHint() {
		// The texts match evaluateBidChoice's thresholds: 2*9 = 18 and 2*7 = 14 hand points, and 3
		// and 5 prikup points. Any other typeRedeal gives an empty hint.
		switch (typeRedeal) {
			case 0:{
				String hintText = "Менее " + (numPlayers == 2 ? 2*9 : 2*7) + " очков на руках.";
				if (game.settings.language == 1)hintText = "Менше " + (numPlayers == 2 ? 2*9 : 2*7) + " очок на руках";
				if (game.settings.language == 2)hintText = "Less than " + (numPlayers == 2 ? 2*9 : 2*7) + " points on the hands";
				return hintText;
			}

			case 1: {
				String hintText = "4 девятки";
				if (game.settings.language == 1)hintText = "4 дев'ятки";
				if (game.settings.language == 2)hintText = "4 nines";

				return hintText;
			}

			case 2: {

				String hintText = "Менее " + (numPlayers == 2 ? 3 : 5) + " очков в прикупе.";
				if (game.settings.language == 1)hintText = "Менше " + (numPlayers == 2 ? 3 : 5) + " очок в прикупці";
				if (game.settings.language == 2)hintText = "Less than " + (numPlayers == 2 ? 3 : 5) + " points in additional cards";
				return hintText;
			}

			case 3:{

				String hintText = "Две девятки в прикупе.";
				if (game.settings.language == 1)hintText = "2 дев'ятки в прикупці";
				if (game.settings.language == 2)hintText = "2 nines in additional cards";
				return hintText;
			}

			case 4: {
				String hintText = "Три валета в прикупе.";
				if (game.settings.language == 1)hintText = "Три валета в прикупці";
				if (game.settings.language == 2)hintText = "3 of Jacks in additional cards";
				return hintText;
			}

			default: {
				return "";
			}
		}
	}

	void handlePrikupChoice(){
		// A non-zero choice is sent with bet 0 for pile 0, the value handleBetMessage maps back to
		// -1 on other clients. The pile is then scored and taken.
		final int action = getActionChoice();
		if (action != 0) {
			lastMessageTime = System.currentTimeMillis();
			resetTurnState();

			if(isSeatVisible()){
				cSocketMessage.Bet1000Message bet1000 = CardGameScreen.popBetMessage(1);
				if (action < 0)bet1000.bet = 0;
				sendMessage(bet1000);
			}

			if (action < 0)checkedPrikup = 0;
			else checkedPrikup = 1;

			waitCheckPrikup = false;
			needTakePrikup = true;

			showStatus("");

			collectPrikupPoints();

			if ((playersBet[maxBetPlayer] <= 100 && !game.settings.g1000Agreed.g1000ShowPrikup100 || darkRound) && maxBetPlayer != 0) {
				lastAnimDelay = animDelay;
			} else {
				lastAnimDelay = animDelay * 6;
				lastTime = animationTime;
			}
			pendingAction = 0;
		}
	}

	void handleDarkBet(){
		// Waits for the remote first bidder's dark answer; bet 1 means dark, and bidding starts
		// when the answer arrives.
		Object messageObject = pollMessage();

		if (messageObject != null && messageObject.getClass() == cSocketMessage.Bet1000Message.class) {
			cSocketMessage.Bet1000Message message = (cSocketMessage.Bet1000Message) messageObject;
			lastReceivedId = message.id;
			if (game.settings.internetGame && game.networkClient != null)game.networkClient.setTimeout(message.id);
			darkRoundPending = false;
			showDarkQuestion = false;

			if(message.bet == 1)darkRound = true;

			startBidRound();
			CardGameScreen.storeMessage(message);
		}
	}

	void handleMariageChoice(){
		// A positive answer with a non-power-0 lead applies the marriage; either way play moves to
		// the next seat.
		int action = getPrikupAction();
		if (action != 0) {
			if (isSeatVisible()) {
				cSocketMessage.Move1000Message message = CardGameScreen.popMoveMessage();
				CardImage currentCard = tablePack2.topCard();
				message.card.suit = (byte) currentCard.getSuit();
				message.card.power = (byte) currentCard.getPower();
				message.startMariage = action > 0;

				sendMessage(message);
			}

			if (action > 0 && tablePack2.cardAt(0).getPower() > 0) {
				applyMarriage();
				if (playerNames != null)cardActors[currentPlayer].setText(playerLabelText(currentPlayer));
			}
			pendingAction = 0;
			waitSayBella = false;
			startMariage = false;
			setTurn(nextSeat(currentPlayer));
			onBeforeDeal(false);

			lastAnimDelay = animDelay;
			startGameRound = true;
		}
	}

	@Override
	protected Image createTableImage() {
		return createInfoButton("1000");
	}

	@Override
	boolean canDealToPlayer(int seat){
		// The four-seat dealer receives no cards.
		if (numPlayers == 4) {
			return seat != dealer;
		}
		return true;
	}

	@Override
	boolean isWaitingForOthers(float delta) {
		// Handles at most one wait per call, in order: the base wait, the marriage answer, a
		// remote seat's dark answer, and the pile choice.
		if (super.isWaitingForOthers(delta))return true;

		if (waitSayBella) {
			handleMariageChoice();
			return true;
		}
		if(showDarkQuestion && currentPlayer > 0){
			handleDarkBet();
			return true;
		}
		if(waitCheckPrikup){
			handlePrikupChoice();
			return true;
		}
		return false;
	}

	@Override
	void saveState(Preferences prefs) {
		// Each key must match restoreState; a new field has to be written here and read there.
		super.saveState(prefs);
		prefs.putInteger("startBetCurSay", startBet);
		prefs.putInteger("goldenRound", goldenRoundCount);
		prefs.putBoolean("goldenReset", goldenReset);
		prefs.putBoolean("darkRound", darkRound);
		prefs.putBoolean("showDarkQuestion", showDarkQuestion);
		prefs.putInteger("allRospis", rospisTotal);
		prefs.putInteger("allBochka", bochkaTotal);
		prefs.putInteger("allBolts", boltTotal);
		if (fantomTrump != null) {
			prefs.putBoolean("fantomTrump_exists", true);
			prefs.putInteger("fantomTrump_suit", fantomTrump.getSuit());
			prefs.putInteger("fantomTrump_power", fantomTrump.getPower());
			prefs.putFloat("fantomTrump_width", fantomTrump.getWidth());
			prefs.putFloat("fantomTrump_height", fantomTrump.getHeight());
			prefs.putFloat("fantomTrump_x", fantomTrump.getX());
			prefs.putFloat("fantomTrump_y", fantomTrump.getY());
			prefs.putFloat("fantomTrump_rotation", fantomTrump.getRotation());
		} else {
			prefs.putBoolean("fantomTrump_exists", false);
		}
		prefs.putInteger("maxBetPlayer", maxBetPlayer);
		saveIntArray(prefs, "maxBet", maxBets);
		saveIntArray(prefs, "maxRospis", rospisLeft);
		saveIntArray(prefs, "numLastRospis", lastRospisCounts);
		saveIntArray(prefs, "roundPoints", roundPoints);
		saveIntArray(prefs, "playersBet", playersBet);
		saveIntArray(prefs, "numBochka", bochkaCounts);
		saveIntArray(prefs, "numBolt", boltCounts);
		saveIntArray(prefs, "prevBolt", prevBolts);
		saveIntArray(prefs, "prevBochka", prevBochkas);
		saveIntArray(prefs, "numRospis", rospisCounts);
		saveIntArray(prefs, "prevRospis", prevRospisCounts);
		saveIntArray(prefs, "numLastBochka", lastBochkaCounts);

		prefs.putInteger("checkedPrikup", checkedPrikup);
		prefs.putInteger("prikupPoints", prikupPoints);
		prefs.putBoolean("waitCheckPrikup", waitCheckPrikup);
		prefs.putBoolean("needTakePrikup", needTakePrikup);
		prefs.putBoolean("needTurnDropedCards", needTurnDropedCards);
		prefs.putInteger("playerCreateTrump", playerCreateTrump);
		prefs.putInteger("playerWrite", playerWrite);
		saveBooleanArray(prefs, "playerOnBochka", playerOnBochka);
		saveBooleanArray(prefs, "showTakeAllCards", showTakeAllCards);
		saveBooleanArray(prefs, "playerCheckedRedeal", playerCheckedRedeal);
		saveBooleanArray(prefs, "playerDropFromBochka", playerDropFromBochka);
		if (playerNoHaveSuit != null) {
			prefs.putInteger("playerNoHaveSuit_length1", playerNoHaveSuit.length);
			for (int i = 0; i < playerNoHaveSuit.length; i++)
				saveBooleanArray(prefs, "playerNoHaveSuit_" + i, playerNoHaveSuit[i]);
		} else {
			prefs.putInteger("playerNoHaveSuit_length1", -1);
		}

		prefs.putBoolean("takeAllCards", takeAllCards);
		prefs.putBoolean("showPlus", showPlus);
		prefs.putBoolean("showMinus", showMinus);
		prefs.putInteger("numFirstRoundPass", numFirstRoundPass);
		prefs.putFloat("size100", size100);
		prefs.putInteger("typeRedeal", typeRedeal);
		saveIntArray(prefs, "goldenRoundPoints", goldenRoundPoints);
		prefs.putInteger("curBet", curBet);
		prefs.putBoolean("waitSayBella", waitSayBella);

		// The pile count is stored so restoreState reads back the same number of piles.
		prefs.putInteger("prikup.length", prikupPiles.length);
		int key = 0;
		for(CardSelectionHand p : prikupPiles){
			savePack("prikup"+key, p, prefs);
			key++;
		}
		savePack("bellaComb", bellaCombPile, prefs);
	}

	protected CardSelectionHand createPlayerLayout() {
		return newFreePack();
	}

	protected boolean hasNetworkClient() {
		return true;
	}

	@Override
	void loadLocalizedTexts() {
		super.loadLocalizedTexts();
		dropWaitingText = new String[]{"Ожидание сброса карт.", "Очікування скидання карт.", "Drop cards waiting."}[getLanguage()];
		checkingPackText = new String[]{"Выбор прикупа.", "Вибер прикупа.", "Checking pack."}[getLanguage()];
		checkPackText = new String[]{"Выберите прикуп.", "Виберіть прикуп.", "Check pack."}[getLanguage()];
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		positionPrikupCards();
		positionTakeAllButton();
		positionFantomTrump();
		layoutLabels();
	}

	@Override
	void createRoundInfo() {
		super.createRoundInfo();
		roundInfoTable.setSubtitle(String.valueOf(gameWinPoints));
	}

	@Override
	void prepareScreen() {
		numPlayers = game.settings.g1000Agreed.players;
	}

	@Override
	void initState() {
		prepareScreen();
	}

	@Override
	int pickTurnAction() {
		return autoDropSeat();
	}

	@Override
	void layoutCardActors() {
		// Before play the dealer shows yellow; during play the high bidder shows green; other
		// seats show white.
		if (cardActors == null) return;
		for (int i = 0; i < numPlayers; i++){
			if (cardActors[i] == null)continue;
			if (dealer == i && !startGameRound){
				cardActors[i].setColor(Color.YELLOW);
			} else if(startGameRound && i == maxBetPlayer){
				cardActors[i].setColor(Color.GREEN);
			} else {
				cardActors[i].setColor(Color.WHITE);
			}
		}
	}

	@Override
	public void loadExtraAssets() {
		super.loadExtraAssets();
		loadTexture("universal/bolt.png");
		loadTexture("universal/boch.png");
		loadTexture("universal/bochDrop.png");
		loadTexture("universal/pero.png");

		// Languages 0 and 1 have their own take-all art and any other value uses the English file;
		// initUi picks the same file.
		if (game.settings.language == 0)loadTexture("universal/takeAllCards.png");
		else if (game.settings.language == 1)loadTexture("universal/takeAllCardsUkr.png");
		else loadTexture("universal/takeAllCardsEng.png");
	}

	@Override
	void prepareRedealDialog() {
		// Refills the redeal dialog with surrenderHint's text for the current typeRedeal.
		yesNoDialog.remove();
		yesNoDialog.clearItems();
		ShadowLabel hint = new ShadowLabel(game.smallFont, surrenderHint());
		hint.setFontScale(0.7f);
		hint.setPosition(yesNoDialog.getWidth() * 0.5f - 10, yesNoDialog.getHeight() * 0.5f, Align.center);
		hint.setColor(ThemeManager.textColor);
		yesNoDialog.addItem(hint);
	}

	@Override
	void endBetRound() {
		super.endBetRound();
		// The redeal was declined: no redeal question stays open, so the Bet dialog (and the pile choice) can show.
		needRedeal = false;
		if(currentPlayer == 0){
			if(firstBetRound)showBidPanel(0f);
			setTurn(currentPlayer);
		}
	}

	@Override
	protected void onAutoPlay(int action, CardSelectionHand currentPack) {
		// Announces the seat's handover or refusal: the two passed cards, or suit and power -1 for
		// a refusal.
		lastMessageTime = System.currentTimeMillis();
		removeDialogs();
		setupRoundState();
		needRedeal = false;
		resetTurnState();

		if(isSeatVisible()){
			cSocketMessage.DropCard1000Message message = new cSocketMessage.DropCard1000Message();
			if (action > 0) {
				message.cards = new cSocketMessage.cCard[prikupCards.length];
				for (int i = 0; i < prikupCards.length; i++){
					message.SetCard(i, (byte)prikupCards[i].getSuit(), (byte)prikupCards[i].getPower());
				}
			} else {
				message.SetCard(0, (byte)-1, (byte)-1);
			}
			sendMessage(message);
		}

		// A refusal is scored the same way as in onSecondAnswer and settles the round at once.
		if (action < 0) {
			rospisLeft[currentPlayer]--;
			playerWrite = currentPlayer;
			for (int i = 0 ; i < players.length ; i++){
				if (i == currentPlayer)continue;
				if (players[i].moveList.cardCount() <= 0)continue;

				if (game.settings.g1000Agreed.g1000rospis60){
					roundPoints[i] = 60;
				} else {
					// This uses the same half-bid rounding as onSecondAnswer. A bid of 140 gives 70 + 2
					// = 72, so 70.
					roundPoints[i] = playersBet[currentPlayer];
					roundPoints[i] /= 2;
					roundPoints[i] += 2;
					roundPoints[i] /= 5;
					roundPoints[i] *= 5;
				}
				if (goldenRoundCount > 0 && !(darkRound && game.settings.g1000Agreed.g1000HiddenDoubleOnlyPlayer && i != maxBetPlayer)){ goldenRoundPoints[i] += roundPoints[i] * 2;}
			}

			if (currentPlayer == 0)rospisTotal++;
			settleRound();
		} else {
			// Accepting leads to the second bet round outside golden rounds, or straight to
			// turning the passed cards in a golden round. Networked games recompute only seat 0's
			// ceiling.
			if (currentPlayer > 0)lastAnimDelay = animDelay * 5;
			curBet = playersBet[currentPlayer];
			if(goldenRoundCount == 0){
				pendingTakeAll = true;
			} else {
				needTurnDropedCards = true;
			}
			if(game.networkClient != null){
				maxBets[0]= scoreHand(handCards);
			} else {
				updateBetLimits();
			}
			showPlus = curBet >= maxBets[0] ? false : true;

			lastAnimDelay = animDelay * 4;
			lastTime = animationTime * 3;
		}

		pendingAction = 0;
	}

	@Override
	public void initUi() {
		super.initUi();
		// bellaCombPile sits just above the centre of yesNoDialog, which super.initUi has to build
		// first.
		bellaCombPile = new CardSelectionHand(yesNoDialog.getWidth() * 0.5f - 100, yesNoDialog.getHeight() * 0.5f + 20, yesNoDialog.getWidth() * 0.5f + 100, yesNoDialog.getHeight() * 0.5f + 20);
		Texture takeAllCardsTex;
		if (game.settings.language == 0) takeAllCardsTex = getTexture2("universal/takeAllCards.png");
		else if (game.settings.language == 1) takeAllCardsTex = getTexture2("universal/takeAllCardsUkr.png");
		else takeAllCardsTex = getTexture2("universal/takeAllCardsEng.png");

		if (takeAllButton != null)takeAllButton.remove();

		takeAllButton = new PressFeedbackImageButton(game, new TextureRegion(takeAllCardsTex));
		takeAllButton.setSize(256, 128);
		takeAllButton.setOrigin(Align.center);
		positionTakeAllButton();
		// Pressing take-all hides the button, sorts the hand and sets pendingMove to 100, the code
		// getAutoAction also uses.
		takeAllButton.setClickAction(()->{
			showTakeAllCards[0] = false;
			takeAllButton.remove();
			handCards.sortCards();
			takeAllCards = true;
			pendingMove = 100;
		});

		boltRegion = new TextureRegion(getTexture2("universal/bolt.png"));
		bochkaRegion = new TextureRegion(getTexture2("universal/boch.png"));
		bochkaDropRegion = new TextureRegion(getTexture2("universal/bochDrop.png"));
		peroRegion = new TextureRegion(getTexture2("universal/pero.png"));
		goldenRoundLabel = new ShadowLabel(game.smallFont, goldenRoundNames[getLanguage()]);
		goldenRoundLabel.setColor(Color.WHITE);

		darkRoundLabel = new ShadowLabel(game.smallFont, darkRoundNames[getLanguage()]);
		darkRoundLabel.setColor(Color.WHITE);

		layoutLabels();
		createBidDialog();
		createPrikupDialog();
		createDarkQuestion();
		createBellaButtons();
	}

	@Override
	void onLoadStart(){
		agreedGame = game.settings.g1000Agreed;
	}

	@Override
	void updateScores(boolean showBMT){
		// Icon codes per seat are 1000 for refusal pens, 2000 for bolts, 3000 for barrels and 4000
		// for a barrel drop, plus the number of icons drawn. Later checks overwrite earlier codes.
		if (cardStack == null)return;
		cardStack.clearIcons();
		cardStack.setOffsetY(-30);
		int[] iconsRound = new int[numPlayers];
		if (teamMode){
			for (int i = 0; i < 2; i++){
				currentRoundPointsNum[i] = points[i] - prevPoints[i];
				currentRoundPointsNum[i] += points[i + 2] - prevPoints[i + 2];
			}
		} else{
			for (int i = 0; i < numPlayers; i++){
				currentRoundPointsNum[i] = points[i] - prevPoints[i];
			}
		}

		for (int i = 0; i < numPlayers; i++){
			// A loss shows three bolts when the bolt count wrapped, and barrels for a drop, with a
			// count reset to 0 shown as 3. A refusal shows one pen per refusal while 3 or fewer
			// remain, and a single pen otherwise.
			if (currentRoundPointsNum[i] < 0){
				if (prevBolts[i] > boltCounts[i]) {
					iconsRound[i] = 2000;
					for (int k =0;k<3;k++){
						iconsRound[i]++;
						cardStack.addIconToColumn(i, createBoltImage(boltRegion), k*40-40);
					}
				}
				if (playerDropFromBochka[i]){
					int c = bochkaCounts[i];
					if (c == 0)c = 3;
					iconsRound[i] = 4000;
					for (int k =0;k<c;k++){
						iconsRound[i]++;
						cardStack.addIconToColumn(i, createBochkaImage(bochkaDropRegion), k*50-50);
					}
					if (prevBolts[i] > boltCounts[i]) {
						iconsRound[i] = 2000;
						for (int k =0;k<3;k++){
							iconsRound[i]++;
							cardStack.addIconToColumn(i, createBoltImage(boltRegion), k*40-40);
						}
					}
				}
				if (playerWrite == i){
					iconsRound[i] = 1000;
					if (rospisLeft[i] <= 3){
						for (int k =0;k<rospisCounts[i];k++){
							iconsRound[i]++;
							cardStack.addIconToColumn(i, createBoltImage(peroRegion), k*40-40);
						}
					} else {iconsRound[i] = 1001;cardStack.addIconToColumn(i, createBoltImage(peroRegion), 0);}
				}
			} else if (currentRoundPointsNum[i] == 0){
				// An unchanged score shows the new bolt count or the refusal pens; a gain shows
				// barrels when a barrel was added.
				if (prevBolts[i] < boltCounts[i]){
					iconsRound[i] = 2000;
					for (int k =0;k<boltCounts[i];k++){
						iconsRound[i]++;
						cardStack.addIconToColumn(i, createBoltImage(boltRegion), k*40-40);
					}
				} else if (playerWrite == i){
					iconsRound[i] = 1000;
					if (rospisLeft[i] <= 3){
						for (int k =0;k<rospisCounts[i];k++){
							iconsRound[i]++;
							cardStack.addIconToColumn(i, createBoltImage(peroRegion), k*40-40);
						}
					} else {iconsRound[i] = 1001;cardStack.addIconToColumn(i, createBoltImage(peroRegion), 0);}
				}
			} else {
				if (prevBochkas[i] < bochkaCounts[i]){
					iconsRound[i] = 3000;
					for (int k = 0;k < bochkaCounts[i];k++){
						iconsRound[i]++;
						cardStack.addIconToColumn(i, createBochkaImage(bochkaRegion), k*50-50);
					}
				}
			}
		}
		cardStack.updateAll(currentRoundPointsNum, roundPoints, 0);
		if(showBMT)roundScoreTable.setScores(points, iconsRound, 0);
	}
}
