/*
 * Base table screen for trick-taking card games: it builds the seats' hands, the table pack, one
 * won-cards pack per seat and a drop pack. Each turn it asks pickPlayAmount, or nextMoveKind
 * during a drop, for a move code and passes it to the subclass's onPlayMove. A code of 0 means no
 * move yet, 100 passes the round, and a negative code is sent as a special card. Local moves come
 * from card listeners that set pendingMove, and remote ones from strategies or socket messages.
 * saveState and restoreState share the same keys.
 */
package game.board;

import app.ui.dialog.ChoicePopup;

import app.game.ActionItem;

import geometry.Bounds;
import layout.SeatLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.allGames.screensCardPacks.CardPackAdapter;
import com.raldavik.mkenin.agf.allGames.screensCardPacks.TableCardPackAdapter;
import com.raldavik.mkenin.agf.newVersion.BaseGameMoveChecker;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import app.cardhand.ArcLayout;
import app.cardhand.CardImage;
import app.cardhand.CardSelectionHand;
import app.cardhand.IndexedCardHand;
import app.cardhand.PriorityLayout;

import app.network.NetworkClient;
import app.network.MessageQueue;

import app.minelor.CardGameScreen2.LayerSlot;

import app.widgets.TableWidget;

import ai.strategy.MoveStrategy;
import ai.strategy.NoDelayStrategy;

import game.ui.BaseDialog;
import game.ui.FadingImage;
import game.ui.ScaledImage;
import game.ui.ScaledTextBox;
import game.ui.SuitIcon;
import game.ui.TextBadge;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
 * Base screen for card games with a trump suit, a table pack,
 * per-seat won packs and a card drop dialog.
 */
public abstract class CardGameTable extends TablePlayScreen {
	/**
	 * Current drop rules: index is the fewest cards OK accepts, count is the most the drop pack
	 * may hold, and callback receives the drop pack.
	 */
	private ActionItem ruleSet;
	private BaseDialog packDialog;
	private Group okButton;
	private CardSelectionHand dropPack;
	private Image takeImage;
	/**
	 * Face-down images of the last trick, each placed by its owner's seat, shown by the last-take
	 * dialog.
	 */
	private IndexedCardHand takeTarget;
	private BaseDialog lastTakeDialog;
	protected BaseGameMoveChecker moveChecker;
	private SuitIcon suitBadge;
	private ChoicePopup redealDialog;
	public IndexedCardHand tablePack2;
	boolean waitSecondBetRound = false;
	boolean startMariage = false;
	/**
	 * Trump suit of the round, -1 while none is set; the suit badge is only added for 0 or more.
	 */
	public int trumpSuit = -1;
	/**
	 * True during the drop phase: the turn loop waits, seat 0's cards toggle into the drop pack,
	 * and the drop dialog is shown on its turn.
	 */
	private boolean waitDropCards = false;
	/**
	 * PlacedActor entries for the seats' effects; addSeatEffect keeps at most one per seat, and
	 * resize places them all again.
	 */
	protected List movingActors = new ArrayList<>();
	/**
	 * These adapters are pointed at the hand and the table pack before each move check, so one
	 * instance serves every card.
	 */
	protected CardPackAdapter cardAdapter = new CardPackAdapter((CardSelectionHand) null);
	protected TableCardPackAdapter tableAdapter = new TableCardPackAdapter((IndexedCardHand) null);
	/**
	 * One pack of won cards per seat, indexed by seat, rebuilt when the player count changes.
	 */
	protected List winPacks = new ArrayList<>();
	/**
	 * The first deal broadcast sends StartPartyMessageInternet with the player names; later deals
	 * send StartPartyMessage without them.
	 */
	boolean firstSend = true;
	/** Size of the top bar's buttons and the top right corner they hang from (CardGameScreen2's avatarSize and hudPosition). */
	protected float menuSize = 100;
	protected Vector2 tablePosition;
	/** Speed of the card moves, back to 1 at each round. */
	float animationSpeed = 1.0f;
	/** The seats' names are hidden, so the dealer's is not marked. */
	boolean hideNames;

	/**
	 * An effect actor paired with its seat, so the effect can be placed by that seat's hand again
	 * after a resize.
	 */
	static class PlacedActor {
		int seat;
		FadingImage actor;
		public PlacedActor(int seat, FadingImage actor) {
			this.seat = seat;
			this.actor = actor;
		}
	}

	/**
	 * An offline table starts ready unless the game forces fullscreen; an online table always
	 * starts ready.
	 */
	public CardGameTable(CardGame game, String key, byte type) {
		super(game, key, type);
		busy = false;
		active = true;
		ready = !this.game.forceFullscreen;
		if (isOnline) {
			ready = true;
		}
		hadPing = true;
	}

	/**
	 * Gives every card in seat 0's hand and in the drop pack a click that moves it between the
	 * two, or makes the cards untouchable for viewers. Old listeners are cleared first so that one
	 * click never toggles a card twice.
	 */
	private void resetCards2() {
		for(int i = 0; i < handCards.size(); i++) {
			CardImage c = handCards.get(i);
			c.clearListeners();
			if (game.viewersMode) {
				c.setColor(Color.WHITE);
				c.setTouchable(Touchable.disabled);
			}else{
				c.setColor(Color.WHITE);
				c.setTouchable(Touchable.enabled);
				addDropListener(c);
			}
		}
		for(int i = 0; i < dropPack.size(); i++) {
			CardImage c = dropPack.get(i);
			c.clearListeners();
			if (game.viewersMode) {
				c.setColor(Color.WHITE);
				c.setTouchable(Touchable.disabled);
			}else{
				c.setColor(Color.WHITE);
				c.setTouchable(Touchable.enabled);
				addDropListener(c);
			}
		}
	}

	/**
	 * The take icon opens the last-trick dialog. It stays hidden until saveLastTake has a trick to
	 * show.
	 */
	private void initTakeImage() {
		takeImage = new Image(game.assets2.iconAt768);
		takeImage.setSize(menuSize, menuSize);
		takeImage.setOrigin(Align.topRight);
		takeImage.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				showLastTake();
			}
		});
		addToLayer(takeImage, LayerSlot.MIDDLE_TOP);
		layoutTakeImage();
		hideTakeImage();
	}

	private void hideTakeImage() {
		if (takeImage != null) {
			takeImage.setVisible(false);
		}
	}

	private void initTakeTarget() {
		// Cards larger than normal use 80% of their height. Example: a height of 200 gives a
		// margin of 20 and the four arguments 330, 185, 430 and 235.
		float cardHeight = cardSize.height;
		if (game.settings.globalCardMultipler > 1.0f) {
			cardHeight *= 0.8f;
		}
		float margin = 0.1f * cardHeight;
		takeTarget = new ArcLayout(350.0f - margin, 200.0f - margin + 5.0f, 0.4f * cardHeight + 350.0f, cardHeight * 0.05f + 200.0f + 25.0f);
		takeTarget.setSpacing(0.7f);
	}

	private void initSeats() {
		// Seat 0 is built by initFirstSeat, which initTable calls just before, so this loop starts
		// at 1.
		for (int i = 1; i < getPlayerCount(); i++) {
			SeatLayout seat = seats.getSeat(i);
			CardSelectionHand seatPack = newSeatPack(seat.getX1(), seat.getY1(), seat.getX2(), seat.getY2(), seat.getRangeStart(), seat.getRangeEnd());
			seatPack.setOffset(seat.getOffsetX(), seat.getOffsetY());
			seatPack.setSpacing(seat.getSpacing());
			seatPack.setDuration(game.settings.globalAnimationMultipler * 0.2f);
			players[i] = newSeat(seatPack);
		}
	}

	private void initDropPack() {
		dropPack = newDropPack();
		dropPack.setEnabled(true);
		dropPack.setDuration(game.settings.globalAnimationMultipler * 0.3f);
		layoutDropPack();
	}

	private void initFirstSeat() {
		CardSelectionHand seatPack = newSeatPack(seats.getSeat(0));
		handCards = seatPack;
		// The local seat's strategy has no delay. Its pack also becomes handCards, which the drop
		// and legality code reads.
		players[0] = new NoDelayStrategy(seatPack);
	}

	private void layoutDropPack() {
		// The drop pack lies on a horizontal line two scaled card widths long, a quarter card
		// height above the screen center, drawn at 70% of the scale.
		float width = cardSize.width * game.getScaleFactor();
		float height = cardSize.height * game.getScaleFactor();
		float offset = height * 0.25f;
		dropPack.setBounds(
				centerX() - width,
				centerY() + offset,
				centerX() + width,
				centerY() + offset);
		dropPack.setScale(game.getScaleFactor() * 0.7f);
		dropPack.setRelayoutNeeded(true);
	}

	private void placeSeatActor(PlacedActor movingActor) {
		// Seats past the players array have no hand to place by, so the effect is left where it
		// is.
		if (movingActor.seat >= players.length) {
			return;
		}
		FadingImage actor = movingActor.actor;
		float itemWidth;
		float itemHeight;
		// Icons get a square of 75 scaled units; text effects shrink to 70% and keep their own
		// measured size.
		if (actor instanceof ScaledImage) {
			itemHeight = game.getScaleFactor() * 75.0f;
			movingActor.actor.setSize(itemHeight, itemHeight);
			itemWidth = itemHeight;
		}else{
			if (actor instanceof TextBadge) {
				((TextBadge) actor).updateSize(0.7f);
				itemWidth = movingActor.actor.getWidth();
				itemHeight = movingActor.actor.getHeight();
			}else{
				((ScaledTextBox) actor).setLabelScale(0.7f);
				itemWidth = movingActor.actor.getWidth();
				itemHeight = movingActor.actor.getHeight();
			}
		}
		float x = players[movingActor.seat].moveList.getCenterX();
		float y = players[movingActor.seat].moveList.getCenterY();
		// The effect is centered on the seat's hand but clamped so that 55% of its size stays in
		// view. At scale 1 an icon's half height is 41.25, so a hand at y 20 puts the icon at
		// 41.25.
		float halfHeight = itemHeight * 0.55f;
		if (y < halfHeight) {
			y = halfHeight;
		}else{
			if (y > game.getViewHeight() - halfHeight) {
				y = game.getViewHeight() - halfHeight;
			}
		}
		float halfWidth = itemWidth * 0.55f;
		if (x > game.getViewWidth() - halfWidth) {
			x = game.getViewWidth() - halfWidth;
		}else{
			if (x < halfWidth) {
				x = halfWidth;
			}
		}
		movingActor.actor.setPosition(x, y, Align.center);
	}

	private void showTakeImage() {
		if (takeImage == null) {
			return;
		}
		// Viewers never get the last-trick icon.
		if(game.viewersMode) {
			return;
		}
		layoutTakeImage();
		takeImage.setVisible(true);
	}

	private void showLastTake() {
		// Only one last-trick dialog is kept; an open one is removed before a new one is built.
		if (lastTakeDialog != null) {
			lastTakeDialog.remove();
		}
		lastTakeDialog = new BaseDialog(game, game.localize("lastTakeStr"), 1.0f);
		lastTakeDialog.setVisible(true);
		lastTakeDialog.setup(takeTarget);
		lastTakeDialog.init();
		addToLayer(lastTakeDialog, LayerSlot.MIDDLE_TOP);
	}

	/**
	 * Clicking toggles a card between the hand and the drop pack. A card is added only while the
	 * pack holds fewer than maxCards. The OK button is dimmed to half alpha below minCards, which
	 * also stops its clicks; the OK handlers check minCards again.
	 */
	private void addDropListener(final CardImage card) {
		card.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y)  {
				if (dropPack.contains(card)) {
					dropPack.remove(card);
					handCards.add(card);
					// Taking a card back can only lower the count, so only the dimming check is
					// needed here.
					if (dropPack.size() < ruleSet.index) {
						okButton.getColor().a = 0.5f;
					}
				}else{
					if (dropPack.size() < ruleSet.count) {
						handCards.remove(card);
						dropPack.add(card);
						if (dropPack.size() >= ruleSet.index) {
							okButton.getColor().a = 1f;
						}
					}
				}
			}
		});
	}

	private void layoutSuitBadge() {
		if (suitBadge == null) {
			return;
		}
		// The badge sits 1.1 scaled badge heights below the main pack's center, raised 10 units.
		// Its center is kept at least half a scaled width from the left edge.
		float x = mainPack.getCenterX();
		float y = mainPack.getCenterY();
		suitBadge.setScale(game.getScaleFactor());
		y -= suitBadge.getHeight() * game.getScaleFactor() * 1.1f;
		if (x < suitBadge.getWidth() * game.getScaleFactor() * 0.5f) {
			x = suitBadge.getWidth() * game.getScaleFactor() * 0.5f;
		}
		suitBadge.setPosition(x, y + 10, Align.center);
	}

	private void layoutTakeImage() {
		if (takeImage != null) {
			takeImage.setScale(game.getScaleFactor());
			// Anchored 5 units in from the top-right corner and moved left by 1.2 scaled menu
			// sizes; with a width of 1280 and a scale of 1, its right edge is at 1155.
			tablePosition = new Vector2(game.getViewWidth() - 5, game.getViewHeight() - 5);
			takeImage.setPosition(tablePosition.x - menuSize * 1.2f * game.getScaleFactor(), tablePosition.y, Align.topRight);
		}
	}

	private void updateWinPacks() {
		// A changed player count builds new, empty packs. Otherwise only their positions are set
		// again.
		if (winPacks.size() != getPlayerCount()) {
			initWinPacks();
		}
		for(int i = 0; i < winPacks.size(); i++) {
			layoutWinPackAt(i);
		}
	}

	/** The base's initGame runs the tables' prepareRound. */
	@Override
	public void initGame() {
		prepareRound();
	}

	public void prepareRound() {
		prepareScreen();
		// The round-point arrays are sized after the base's initGame, from numPlayers. Pair mode
		// only exists with four players.
		super.initGame();
		resetBoard();
		initRound();
		currentRoundPointsStr = new String[numPlayers];
		currentRoundPointsNum = new int[numPlayers];
		if (numPlayers != 4) {
			pairMode = false;
		}
		initExtras();
		initTable();
		onInitLayout();
		initTablePack();
		initDropPack();
		initTakeTarget();
	}

	protected void closePackDialog() {
		// Closing the dialog also ends the drop phase, so the turn loop stops waiting on it.
		waitDropCards = false;
		if (packDialog != null) {
			packDialog.remove();
		}
	}

	protected CardSelectionHand newDropPack() {
		return new CardSelectionHand();
	}

	@Override
	void resetRound() {
		super.resetRound();
		if (suitBadge != null) {
			suitBadge.remove();
		}
		removeDialogs();
		hideTakeImage();
		game.playSound(game.assets2.shuffleSound);
		// Cards a saved game restored are no deck cards: they leave the table with the round.
		for(CardImage card : restoredCards) {
			card.remove();
		}
		restoredCards.clear();
		for(CardSelectionHand pack : (List<CardSelectionHand>)winPacks) {
			pack.clear();
		}
		initCards();
		// The seat after the dealer plays first.
		firstTurn = nextSeat(dealer);
		showRedeal = false;
		waitDropCards = false;
		dropPack.clear();
		if (tablePack2 != null) {
			tablePack2.clear();
		}
		lastMessageTime = 0L;
		lastMessageReceived = System.currentTimeMillis();
		firstBetRound = false;
		secondBetRound = false;
		newGamePressed = false;
		// Without a network client the deck is built and filled here. With one, the cards arrive
		// in the StartParty messages that onAutoTurn reads.
		if (game.networkClient == null) {
			resetCards();
			resetDeck();
		}
		// On a hosting game this sends the deal to every queued player. It runs after the deck is
		// filled, so the message carries the new card order.
		sendDealMessages();
		animationSpeed = 1.0f;
		for(MoveStrategy player : players) {
			player.moveList.clear();
		}
		handCards.updateCards();
		needRedeal = false;
		lastRedeal = false;
		showRedeal = false;
		freePack.clear();
		sentMessages.clear();
	}

	protected CardSelectionHand newSeatPack(SeatLayout seat) {
		// Seat hands are PriorityLayout packs unless a table overrides newFreePack.
		CardSelectionHand pack = newFreePack();
		pack.setBounds(seat.getX1(), seat.getY1(), seat.getX2(), seat.getY2());
		pack.setScale(game.getScaleFactor());
		pack.setOffset(seat.getOffsetX(), seat.getOffsetY());
		pack.setRange(seat.getRangeStart(), seat.getRangeEnd());
		pack.setDuration(game.settings.globalAnimationMultipler * 0.2f);
		pack.setSpacing(1.2f);
		pack.setEnabled(true);
		return pack;
	}

	@Override
	void onDealFinished() {
		super.onDealFinished();
		// After the deal, the local hand is tinted and left without listeners until its turn
		// enables its cards.
		refreshDropPack(true);
	}

	protected CardSelectionHand newFreePack() {
		return new PriorityLayout();
	}

	protected void initSuitBadge() {
		if (suitBadge != null) {
			suitBadge.remove();
		}
		suitBadge = new SuitIcon(game);
		suitBadge.setSize(60, 60);
		suitBadge.setOrigin(Align.center);
		// The badge is made in any case but only added once a trump suit is chosen.
		if (trumpSuit >= 0) {
			suitBadge.setRegion(game.skin.getRegion("suitBig" + trumpSuit));
			suitBadge.setScale(game.getScaleFactor());
			layoutSuitBadge();
			addToLayer(suitBadge, LayerSlot.MIDDLE_TOP);
		}
	}

	protected void initTablePack() {
		Bounds bounds = seats.getTableBounds();
		tablePack2 = newTablePack();
		tablePack2.setScale(game.getScaleFactor());
		tablePack2.setSpacing(bounds.getSpacing());
		layoutTablePack();
		tablePack2.setOffset(bounds.offsetX, bounds.offsetY);
		tablePack2.setRange(0, 0);
		tablePack2.setStackOffset(3f);
		tablePack2.setEnabled(tablePackEnabled());
		tablePack2.setDuration(game.settings.globalAnimationMultipler * 0.2f);
		// The adapter is made again so that move checks see this new table pack.
		tableAdapter = new TableCardPackAdapter(tablePack2);
	}

	@Override
	void onPassRound() {
		// A negative seat index leaves the turn where it is; the game is saved either way.
		int seat = nextSeatIndex();
		if (seat >= 0) {
			setTurn(seat);
			lastTurn = currentPlayer;
		}
		game.saveGameState();
	}

	protected IndexedCardHand newTablePack() {
		return new IndexedCardHand();
	}

	public void confirmDrop() {
		// The rule set is made on first use, so confirming works even if the drop dialog was never
		// shown.
		if (ruleSet == null) {
			ruleSet = newRuleSet();
		}
		ruleSet.callback.accept(dropPack);
	}

	protected float cardOffset(CardImage card) {
		// How far a playable card is nudged as a hint: 15% of the card height times the card's
		// vertical scale, for example 200 × 0.15 × 0.8 = 24.
		return cardSize.height * 0.15f * card.getScaleY();
	}

	protected ActionItem newRuleSet() {
		return null;
	}

	@Override
	void sendResult(int player, int amount) {
		super.sendResult(player, amount);
		closePackDialog();
		if (dropPack != null) {
			for(int i = 0; i < dropPack.size(); i++) {
				dropPack.get(i).remove();
			}
		}
	}

	protected CardSelectionHand dropPackOrNull() {
		return dropPack;
	}

	public int dropPackSize() {
		return dropPack.size();
	}

	@Override
	int pickPlayAmount() {
		// Returns 0 while no move is ready, 100 to pass, or otherwise the move code. With no seat
		// to move there is nothing to pick.
		if (currentPlayer < 0) {
			return 0;
		}
		if (pendingMove == 0) {
			// For other seats, offline games, and games with a message queue and a visible seat,
			// let the seat's strategy choose. Any other online game takes the automatic action.
			if (currentPlayer != 0 && !isLocal) {
				if (!connectionLost && !gameOver && !isLocalTurn()) {
					if (!isOnline) {
						int pickRes = players[currentPlayer].chooseMove();
						// Codes below 100 are plays, so the marriage flag is decided with them; a
						// pass leaves it as it is.
						if (pickRes < 100) {
							startMariage = shouldStartMariage();
						}
						return pickRes;
					}
					if (game.messageQueue != null && isSeatVisible()) {
						int pickRes = players[currentPlayer].chooseMove();
						if (pickRes < 100) {
							startMariage = shouldStartMariage();
						}
						return pickRes;
					}
					return getAutoAction();
				}
			}else{
				// Seat 0 takes the default play when no redeal is pending and a special play is
				// allowed. A demo or an expired turn plays automatically. Otherwise pendingMove,
				// set by the card listeners, is returned.
				if (!redealPending && allowsSpecialPlay) {
					return defaultPlayAmount();
				}
				if (CardGameScreen.demoMode || turnExpired) {
					turnExpired = false;
					return autoDropSeat();
				}
			}
		}
		return pendingMove;
	}

	/**
	 * Number of cards in the pack with the given power; 0 for an empty pack.
	 */
	int countPower(CardSelectionHand pack, int power) {
		int count = 0;
		for(int i = 0; i < pack.size(); i++) {
			if (pack.get(i).getPower() == power) {
				count++;
			}
		}
		return count;
	}

	public int countSuit(CardSelectionHand pack, int suit) {
		int count = 0;
		for(int i = 0; i < pack.size(); i++) {
			if (pack.get(i).getSuit() == suit) {
				count++;
			}
		}
		return count;
	}

	protected int currentSeat() {
		return currentPlayer;
	}

	/**
	 * Any redeal popup is closed. Then a new strategy with weight 0 over the local hand picks the
	 * move for seat 0.
	 */
	int autoDropSeat() {
		if (redealDialog != null) {
			redealDialog.remove();
		}
		MoveStrategy demoPlayer = newSeat(handCards);
		demoPlayer.weight = 0;
		return demoPlayer.chooseMove();
	}

	void playDropCard(CardImage actor) {
		// Listeners of every seat's cards go first, so no further card can be played while this
		// one travels. pendingMove 1 is then returned to the turn loop.
		clearPlayerListeners();
		onBeforeDeal(true);
		// The card joins the table pack tagged with the seat that played it, which saveLastTake
		// later reads as its owner.
		tablePack2.addWithIndex(actor, currentPlayer, false);
		startMariage = shouldStartMariage();
		pendingMove = 1;
		actor.setColor(Color.WHITE);
		resetDropCard(actor, false);
	}

	@Override
	void onRoundEnd() {
		super.onRoundEnd();
		closePackDialog();
		if (suitBadge != null) {
			suitBadge.remove();
		}
		hideTakeImage();
	}

	protected void enableLegalCards(CardSelectionHand pack) {
		if (gameOver || isLocalTurn()) {
			return;
		}
		setCardsEnabled(pack, true);
		// In the drop phase the cards get the drop toggle instead of play listeners, unless a
		// redeal is being offered.
		if (waitDropCards) {
			if (!showRedeal) {
				resetCards2();
			}
			return;
		}
		for(int i = 0; i < pack.size(); i++) {
			CardImage card = pack.get(i);
			card.clearListeners();
			if (game.viewersMode) {
				card.setColor(Color.WHITE);
				card.setTouchable(Touchable.disabled);
			}else{
				// A card is playable only if both the table's own rule and the move checker allow
				// it, given the hand, the table pack and the trump suit.
				if (canPlayCard(pack, card, currentSeat()) && moveChecker.isCanMove(card.getSuit(), card.getPower(), cardAdapter.setPack(pack), tableAdapter.setPack(tablePack2), trumpSuit)) {
					card.setColor(Color.WHITE);
					card.setTouchable(Touchable.enabled);
					addDragListener(pack, card);
					if (CardGame.cardHintVisible) {
						SeatLayout seat = seats.getSeat(currentPlayer);
						float itemScaledHeight = cardOffset(card);
						if (itemScaledHeight > 0) {
							// The hint nudges the card along the seat's direction, checking y
							// before x, so a diagonal direction moves it only vertically.
							if (seat.direction.y > 0) {
								addActionWhenIdle(card, Actions.moveBy(0, itemScaledHeight, 0.1f));
							}else{
								if (seat.direction.y < 0) {
									addActionWhenIdle(card, Actions.moveBy(0, -itemScaledHeight, 0.1f));
								}else{
									if (seat.direction.x > 0) {
										addActionWhenIdle(card, Actions.moveBy(itemScaledHeight, 0, 0.1f));
									}else{
										if (seat.direction.x < 0) {
											addActionWhenIdle(card, Actions.moveBy(-itemScaledHeight, 0, 0.1f));
										}
									}
								}
							}
						}
					}
				}else{
					// With hints off, an illegal card looks normal and stays touchable, but it has
					// no listener, so a tap on it does nothing.
					if (!CardGame.cardHintVisible) {
						card.setColor(Color.WHITE);
						card.setTouchable(Touchable.enabled);
					}else{
						card.setColor(seatColor(card));
						// A tap on a tinted card reaches the legal card it covers.
						card.setTouchable(Touchable.disabled);
					}
				}
			}
		}
	}

	public boolean isLegal(CardImage card) {
		// Legality for the local seat, checked against seat 0's hand.
		return canPlayCard(handCards, card, 0);
	}

	protected void setCardsEnabled(CardSelectionHand pack, boolean enable) {
		if (pack != null) {
			for(int i = 0; i < pack.size(); i++) {
				// Each card loses its listeners and, when enable is true, takes its seat tint.
				resetDropCard(pack.get(i), enable);
			}
		}
	}

	protected CardSelectionHand newSeatPack(float x1, float y1, float x2, float y2, float rangeStart, float rangeEnd) {
		CardSelectionHand pack = new CardSelectionHand(x1, y1, x2, y2);
		pack.setScale(game.getScaleFactor());
		pack.setRange(rangeStart, rangeEnd);
		pack.setEnabled(true);
		return pack;
	}

	protected void enableSeatCards() {
		enableLegalCards(handCards);
	}

	protected void initWinPacks() {
		winPacks.clear();
		for(int i = 0; i < getPlayerCount(); i++) {
			CardSelectionHand pack = new CardSelectionHand();
			winPacks.add(pack);
			layoutWinPackAt(i);
		}
	}

	protected void refreshDropPack(boolean enable) {
		// Acts on the local hand, not the drop pack: it clears each card's listeners and, with
		// enable set, tints it.
		setCardsEnabled(handCards, enable);
	}

	protected void saveLastTake() {
		// The previous trick is dropped first. New face-down CardImage objects are then built from
		// the table cards and placed by each card's owner, leaving the table pack itself as it is.
		takeTarget.clear();
		if (isTableReady()) {
			for(int i = 0; i < tablePack2.size(); i++) {
				CardImage card = new CardImage(tablePack2.get(i));
				card.faceUp = false;
				takeTarget.addWithIndex(card, tablePack2.getOwner(i), true);
			}
			showTakeImage();
		}
	}

	@Override
	boolean restoreState(Preferences data) {
		if (!super.restoreState(data)) {
			return false;
		}
		// A save with no dealer holds no round to resume.
		if (dealer < 0) {
			return false;
		}
		try{
			game.gameSettings.compLevel = data.getInteger("compLevel");
			if (mainPack != null) {
				// The win packs must already exist, and buildUi makes them. A saved count above
				// their number throws, and the catch below reports a failed restore.
				if (tablePack2 != null && !loadPack("tablePack", tablePack2, data)) {
					return false;
				}
				int numWinPacks = data.getInteger("numWinPacks");
				for(int i = 0; i < numWinPacks; i++) {
					if (!loadPack("winPack_" + i, (CardSelectionHand) winPacks.get(i), data, false)) {
						return false;
					}
				}
				updateWinPacks();
			}
			firstBetRound = data.getBoolean("firstBetRound");
			secondBetRound = data.getBoolean("secondBetRound");
			specialRound = data.getBoolean("specialRound");
			waitSecondBetRound = data.getBoolean("waitSecondBetRound");
			startMariage = data.getBoolean("startMariage");
			trumpSuit = data.getInteger("trumpSuit");
			showRedeal = data.getBoolean("showRedeal");
			needRedeal = data.getBoolean("needRedeal");
			lastRedeal = data.getBoolean("lastRedeal");
			waitDropCards = data.getBoolean("waitDropCards", false);
			if (mainPack != null) {
				loadPack("dropPack", dropPack, data);
				// The trump suit is given to the hand's ordering again before the hand is laid
				// out.
				if (trumpSuit >= 0) {
					handCards.setSuitPriority(trumpSuit);
					handCards.relayout();
				}
				// A table that saves hands takes the drop back once its round goes on (tryRestoreGame).
				if (waitDropCards && !savesHands()) {
					takeWaitingCards();
				}
				// With afterDeal false, this sets redealPending again if seat 0 holds a legal
				// face-down card.
				onBeforeDeal(false);
			}
			if (isSeatVisible()) {
				restartRound();
			}
			// The seats' hands, on a table that saves them; on these tables faceUp draws the back.
			for(int i = 0; savesHands() && i < numPlayers; i++) {
				if (!loadPack("playerPack" + i, players[i].moveList, data)) {
					return false;
				}
				for(int j = 0; j < players[i].moveList.size(); j++) {
					players[i].moveList.cardAt(j).setFaceDrawable(new TextureRegionDrawable(cardBackRegion));
				}
			}
			// The cards played to the table lie over the hands read after them.
			for(int i = 0; savesHands() && tablePack2 != null && i < tablePack2.size(); i++) {
				tablePack2.get(i).toFront();
			}
			// setTurn runs last so that listeners and the drop dialog match the restored flags.
			setTurn(currentPlayer);
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}

	protected boolean allowDropCard() {
		return true;
	}

	@Override
	public void onAutoTurn() {
		// Reads one socket message per call and starts a deal from a StartParty message; any other
		// message is ignored here.
		NetworkClient client = game.networkClient;
		if (client == null) {
			return;
		}
		Object msg = client.pollMessage();
		if (msg == null) {
			return;
		}
		if (msg.getClass() == cSocketMessage.StartPartyMessageInternet.class) {
			cSocketMessage.StartPartyMessageInternet st = (cSocketMessage.StartPartyMessageInternet) msg;
			// The message is dropped unless every card code maps to a card region, the sender
			// index is a seat when no local index is known yet, and there is a name for every
			// seat.
			if (!areCardCodesValid(st.cards) || (myPlayerIndex < 0 && !isSeatIndex(st.ID))
					|| st.names == null || st.names.length < players.length) {
				return;
			}
			if (!game.settings.internetGame && (!isSeatIndex(st.deal) || !isSeatIndex(st.ID))) {
				return;
			}
			resetCards();
			mainPack.clear();
			resetDeck();
			// Example: with 8 cards per suit, code 19 gives suit 2 and power 3.
			for(int i = 0; i < mainPack.size(); i++) {
				// each card is sent as suit * numCards + power
				byte code = st.cards[i];
				int suit = code / numCards;
				int power = code - numCards * suit;
				mainPack.get(i).setFace(cardRegions[suit][power], suit, power);
			}
			// Only the first message sets the local index; later deals keep it.
			if (myPlayerIndex < 0) {
				myPlayerIndex = st.ID;
			}
			if (game.settings.internetGame) {
				byte deal = st.deal;
				if (deal >= 0 && deal < players.length) {
					dealer = deal;
				}
			}else{
				// Outside internet games the dealer is made relative to the local seat: with 4
				// seats, deal 1 and ID 3 give -2, so the dealer is 2.
				int deal = st.deal - st.ID;
				dealer = deal < 0 ? deal + players.length : deal;
			}
			// Names are rotated so that seat 0 gets the local player's name: with 4 seats and
			// index 1, seats 0 to 3 take names 1, 2, 3 and 0.
			int nameIndex = myPlayerIndex;
			for(int i = 0; i < players.length; i++) {
				String name = playerNames[i] = st.names[nameIndex];
				if (cardActors != null && cardActors[i] != null) {
					cardActors[i].setText(name);
				}
				nameIndex++;
				if (nameIndex >= players.length) {
					nameIndex = 0;
				}
			}
			if (roundScoreTable != null) {
				roundScoreTable.setPlayerNames(playerNames);
			}
			resetGame();
			return;
		}
		if (msg.getClass() == cSocketMessage.StartPartyMessage.class) {
			cSocketMessage.StartPartyMessage st = (cSocketMessage.StartPartyMessage) msg;
			if (!areCardCodesValid(st.cards) || (myPlayerIndex < 0 && !isSeatIndex(st.ID))) {
				return;
			}
			if (!game.settings.internetGame && (!isSeatIndex(st.deal) || !isSeatIndex(st.ID))) {
				return;
			}
			resetCards();
			mainPack.clear();
			resetDeck();
			for(int i = 0; i < mainPack.size(); i++) {
				byte code = st.cards[i];
				int suit = code / numCards;
				int power = code - numCards * suit;
				mainPack.get(i).setFace(cardRegions[suit][power], suit, power);
			}
			if (myPlayerIndex < 0) {
				myPlayerIndex = st.ID;
			}
			if (!game.settings.internetGame) {
				int deal = st.deal - st.ID;
				dealer = deal < 0 ? deal + players.length : deal;
			}
			// A redeal, or a game already under way with points, starts a new round; otherwise the
			// whole game starts again.
			if (lastRedeal && !gameOver) {
				resetRound();
				return;
			}
			if (!gameOver && points != null) {
				resetRound();
				return;
			}
			resetGame();
		}
	}

	protected boolean tablePackEnabled() {
		return true;
	}

	private boolean isSeatIndex(int index) {
		return index >= 0 && index < players.length;
	}

	private boolean areCardCodesValid(byte[] cards) {
		// numCards must be positive because it divides each code, and the array must cover the
		// whole main pack.
		if (cards == null || cards.length < mainPack.size() || numCards <= 0) {
			return false;
		}
		for(int i = 0; i < mainPack.size(); i++) {
			byte code = cards[i];
			// A negative code would give a negative suit or power, outside cardRegions.
			if (code < 0) {
				return false;
			}
			int suit = code / numCards;
			int power = code - numCards * suit;
			if (suit >= cardRegions.length || cardRegions[suit] == null || power >= cardRegions[suit].length) {
				return false;
			}
		}
		return true;
	}

	@Override
	public int receiveBet() {
		// Returns 0 when no message arrived or it is not a bet. Otherwise the bet is applied and
		// returned, and its id is kept.
		Object msg = pollMessage();
		int bet = 0;
		if (msg == null) {
			return 0;
		}
		if (msg.getClass() == cSocketMessage.Bet1000Message.class) {
			cSocketMessage.Bet1000Message betMsg = (cSocketMessage.Bet1000Message) msg;
			lastReceivedId = betMsg.id;
			bet = betMsg.bet;
			CardGameScreen.applyBet(betMsg);
		}
		return bet;
	}

	protected boolean isWaitingDrop() {
		return waitDropCards;
	}

	@Override
	public void onBeforeDeal(boolean afterDeal) {
		// The flag is cleared on every call. It is set only on seat 0's turn, with afterDeal
		// false, when seat 0 holds a face-down card it may legally play; the scan stops at the
		// first such card.
		redealPending = false;
		if (currentPlayer == 0) {
			for(int i = 0; i < handCards.size(); i++) {
				CardImage c = handCards.get(i);
				if (!c.faceUp && !afterDeal && isLegal(c)) {
					redealPending = true;
					return;
				}
			}
		}
	}

	protected void showPackDialog(BaseDialog dialog) {
	}

	protected void onDropCard(cSocketMessage.DropCard1000Message dropMsg) {
		//OVERRIDE
	}

	void initTable() {
		// Cards are made before the seats, and seat 0 before the others, because initSeats fills
		// players from index 1.
		initCards();
		initFirstSeat();
		initSeats();
	}

	void showPackDialog() {
		if (packDialog != null) {
			packDialog.remove();
		}
		// A fresh rule set is taken each time the dialog opens.
		ruleSet = newRuleSet();
		if (currentPlayer == 0) {
			// In the drop phase this gives seat 0's cards their drop toggles through
			// enableLegalCards.
			enableSeatCards();
		}
		String title = ruleSet.label;
		BaseDialog dialog = new BaseDialog(game, title == null ? dropText : title, 1.0f) {
			@Override
			protected void applySize() {
				setSize(600, 460);
			}
		};
		packDialog = dialog;
		// Without an extra action the dialog has a single centered OK. With one, a left button
		// puts every drop card back into the hand, closes the dialog only if the rule set is
		// enabled, then runs the action.
		if (ruleSet.action == null) {
			okButton = dialog.addCenterButton("OK", 0.9f, 1.0f, new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					if (dropPack.size() >= ruleSet.index) {
						if (packDialog != null) {
							packDialog.remove();
						}
						ruleSet.callback.accept(dropPack);
					}
				}
			});
		}else{
			dialog.addLeftButton(ruleSet.hint, 0.9f, 1.0f, new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					int dropSize = dropPack.size();
					for(int i = 0; i < dropSize; i++) {
						// Cards come back from the end of the drop pack, so they join the hand in
						// reverse drop order.
						handCards.add(dropPack.removeLast());
					}
					if (ruleSet.enabled && packDialog != null) {
						packDialog.remove();
					}
					ruleSet.action.run();
				}
			});
			okButton = packDialog.addRightButton("OK", 0.9f, 1.0f, new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					if (dropPack.size() >= ruleSet.index) {
						if (packDialog != null) {
							packDialog.remove();
						}
						ruleSet.callback.accept(dropPack);
					}
				}
			});
		}
		// The button starts dimmed when the drop is still too small, for example an empty drop
		// with an index of 2.
		if (dropPack.size() < ruleSet.index) {
			okButton.getColor().a = 0.5f;
		}
		showPackDialog(packDialog);
		addToLayer(packDialog, LayerSlot.MIDDLE);
		packDialog.toFront();
		layoutDropPack();
	}

	void initExtras() {
	}

	boolean shouldStartMariage() {
		//OVERRIDE
		return false;
	}

	/** The base's turn setter runs the tables' setTurn. */
	@Override
	void setVictoryState(int seat) {
		setTurn(seat);
	}

	void setTurn(int seat) {
		// The tables read the turn from currentPlayer; the base's setter keeps it in playerHand.
		currentPlayer = seat;
		super.setVictoryState(seat);
		handCards.updateCards();
		if (!gameOver) {
			// Seat 0 reopens the drop dialog on its turn while a drop is pending and no redeal is
			// offered.
			if (currentPlayer == 0 && !showRedeal && waitDropCards) {
				showPackDialog();
			}
			if (!game.viewersMode && !connectionLost) {
				// On seat 0's turn its legal cards are enabled. On any other turn its hand is
				// tinted and left without listeners.
				if (currentPlayer == 0) {
					enableSeatCards();
					return;
				}
				refreshDropPack(true);
			}
		}
	}

	void chooseFirstPlayer() {
		// After a redeal the dealer stays. Otherwise, offline or in an internet game, the deal
		// passes to the next seat, or to a random seat when none is set. Other joined games get
		// the dealer from the deal message.
		if (game.networkClient == null && !lastRedeal || game.settings.internetGame && !lastRedeal) {
			if (dealer >= 0) {
				dealer = nextSeat(dealer);
				return;
			}
			dealer = game.assets2.random.nextInt(players.length);
		}
	}

	protected void layoutMovingActors() {
		for(PlacedActor movingActor : (List<PlacedActor>)movingActors) {
			placeSeatActor(movingActor);
		}
	}

	void sendDealMessages() {
		if (game.messageQueue != null) {
			// The sending side is always seat 0. Queued player j gets ID j + 1, or every player
			// gets ID 2 in a two-against-two game of humans against bots.
			myPlayerIndex = 0;
			for(byte j = 0; j < game.messageQueue.getSize(); j++) {
				if (firstSend) {
					cSocketMessage.StartPartyMessageInternet st = new cSocketMessage.StartPartyMessageInternet();
					// The message's card array is enlarged when the deck has more cards than it
					// holds.
					if (st.cards.length < mainPack.size()) {
						st.cards = new byte[mainPack.size()];
					}
					for(int i = 0; i < mainPack.size(); i++) {
						// Each card is coded as suit × numCards + power, which onAutoTurn decodes:
						// suit 2, power 3 with 8 cards per suit gives 19.
						int x = mainPack.get(i).getSuit() * numCards + mainPack.get(i).getPower();
						st.cards[i] = (byte) x;
					}
					st.deal = (byte) dealer;
					if (pairMode && game.settings.humansVSbots2x2) {
						st.ID = 2;
					}else{
						st.ID = j;
						st.ID++;
					}
					if (numPlayers >= 0) {
						System.arraycopy(playerNames, 0, st.names, 0, numPlayers);
					}
					sendToPlayer(j, st);
				}else{
					cSocketMessage.StartPartyMessage st = new cSocketMessage.StartPartyMessage();
					if (st.cards.length < mainPack.size()) {
						st.cards = new byte[mainPack.size()];
					}
					for(int i = 0; i < mainPack.size(); i++) {
						int x = mainPack.get(i).getSuit() * numCards + mainPack.get(i).getPower();
						st.cards[i] = (byte) x;
					}
					st.deal = (byte) dealer;
					if (pairMode && game.settings.humansVSbots2x2) {
						st.ID = 2;
					}else{
						st.ID = j;
						st.ID++;
					}
					sendToPlayer(j, st);
				}
			}
			// Set after the loop, so every player of the first deal receives the names.
			firstSend = false;
		}
	}

	protected void resetDropCard(CardImage card, boolean faceUp) {
		card.clearListeners();
		if (faceUp) {
			card.setColor(seatColor(card));
		}
	}

	/**
	 * Source of moves during the drop phase. A seat with priority 0 uses pendingMove unless a demo
	 * or an expired turn plays for it. Other seats choose a drop through their strategy, or take
	 * it from a DropCard message in other online games.
	 */
	int nextMoveKind() {
		if (players == null) {
			return 0;
		}
		MoveStrategy player = players[currentPlayer];
		if (player.priority == 0) {
			if (!CardGameScreen.demoMode && !turnExpired) {
				return pendingMove;
			}
			turnExpired = false;
			return autoDropSeat();
		}
		if (!isOnline) {
			return player.chooseDrop();
		}
		if (game.messageQueue != null && isSeatVisible()) {
			return players[currentPlayer].chooseDrop();
		}
		return pollDrop();
	}

	/**
	 * Starts or resumes the drop phase. For seat 0, every drop card goes back to its moveList,
	 * last first, and the dialog opens for a new choice.
	 */
	protected void takeWaitingCards() {
		waitDropCards = true;
		if(currentPlayer == 0) {
			int dropSize = dropPack.size();
			for(int i = 0; i < dropSize; i++) {
				CardImage card = dropPack.removeLast();
				players[currentPlayer].moveList.add(card);
			}
			showPackDialog();
		}
	}

	@Override
	protected CardSelectionHand createPack() {
		return new CardSelectionHand();
	}

	/**
	 * A card no longer in the pack, such as one already played by an earlier click, is ignored, so
	 * one card cannot be played twice.
	 */
	protected void playCard(CardSelectionHand pack, CardImage actor) {
		if (pack.contains(actor)) {
			pack.remove(actor);
			actor.setColor(Color.WHITE);
			refreshDropPack(true);
			game.playSound(game.assets2.moveCardSound);
			playDropCard(actor);
		}
	}

	protected void showTextEffect(int i, String str, Color color, float duration) {
		addSeatEffect(i, new ScaledTextBox(game, str, color), duration);
	}

	/**
	 * Cards are spread at right angles to the seat's direction, a quarter card width apart, around
	 * the seat's center. Facing (0, 1) with 4 cards and a width of 100, they go to x offsets -50,
	 * -25, 0 and 25.
	 */
	protected void layoutWinPack(int i) {
		SeatLayout seat = seats.getSeat(i);
		CardSelectionHand pack = (CardSelectionHand) winPacks.get(i);
		float vectorX = cardSize.width * 0.25f * seat.getDirection().y;
		float vectorY = cardSize.width * 0.25f * -seat.getDirection().x;
		float packFixedCoord = seat.getCenterX() - pack.size() * vectorX / 2f;
		float lineFixedCoord = Math.max(seat.getY1(), seat.getY2()) - pack.size() * vectorY / 2f;
		for(int j = 0; j < pack.size(); j++) {
			CardImage c = pack.get(j);
			c.faceUp = false;
			float position = j;
			c.addAction(Actions.moveToAligned(position * vectorX + packFixedCoord, position * vectorY + lineFixedCoord, Align.center, 0.5f));
		}
	}

	@Override
	public synchronized void tryAdvanceTurn(float delta) {
		onBeforeChoice();
		int pickPlayAmount = pickPlayAmount();
		// A zero code means no move yet, so nothing changes on this call.
		if (pickPlayAmount != 0) {
			pendingMove = 0;
			lastMessageReceived = System.currentTimeMillis();
			newGamePressed = false;
			if (pickPlayAmount == 100) {
				onPassRound();
				return;
			}
			// When the deck is shared, the move is sent. A negative code is stored as both suit
			// and power; otherwise the last card on the table is sent.
			if (usesCardDeck && isSeatVisible()) {
				cSocketMessage.Move1000Message msg = CardGameScreen.popMoveMessage();
				if (pickPlayAmount < 0) {
					cSocketMessage.cCard card = msg.card;
					card.power = card.suit = (byte) pickPlayAmount;
					msg.startMariage = startMariage;
				}else{
					CardImage card = tablePack2.getLast();
					msg.card.suit = (byte) card.getSuit();
					msg.card.power = (byte) card.getPower();
					msg.startMariage = startMariage;
				}
				sendMessage(msg);
			}
			lastAnimDelay = animDelay;
			resetTurnState();
			onPlayMove(pickPlayAmount);
		}
	}

	protected void layoutAllWinPacks() {
		for(int i = 0; i < numPlayers; i++) {
			layoutWinPack(i);
		}
	}

	@Override
	boolean isWaitingForOthers(float delta) {
		// The drop phase blocks the turn loop. Each call lets autoPlay try to get a drop, unless a
		// redeal is offered.
		if (waitDropCards) {
			if (!showRedeal) {
				autoPlay();
			}
			return true;
		}
		// The tables' bet rounds (program A's BetRoundMove(true/false)); the base's loop reads
		// wantsTrue/wantsFalse, which these tables never set.
		if (firstBetRound || secondBetRound) {
			makeChoice(firstBetRound);
			return true;
		}
		return false;
	}

	@Override
	void saveState(Preferences data) {
		// The keys match those restoreState reads; the hands are saved only on tables whose
		// savesHands returns true.
		super.saveState(data);
		if (tablePack2 != null) {
			savePack("tablePack", tablePack2, data);
		}
		if (freePack != null) {
			savePack("freePack", freePack, data, true);
		}
		data.putInteger("numWinPacks", winPacks.size());
		for(int i = 0; i < winPacks.size(); i++) {
			savePack("winPack_" + i, (CardSelectionHand) winPacks.get(i), data, false);
		}
		data.putBoolean("firstBetRound", firstBetRound);
		data.putBoolean("secondBetRound", secondBetRound);
		data.putBoolean("specialRound", specialRound);
		data.putBoolean("waitSecondBetRound", waitSecondBetRound);
		data.putBoolean("startMariage", startMariage);
		data.putLong("playTime", System.currentTimeMillis() - startTime);
		data.putInteger("trumpSuit", trumpSuit);
		data.putBoolean("showRedeal", showRedeal);
		data.putBoolean("needRedeal", needRedeal);
		data.putBoolean("lastRedeal", lastRedeal);
		data.putBoolean("waitDropCards", waitDropCards);
		savePack("dropPack", dropPack, data);
		for(int i = 0; savesHands() && i < numPlayers; i++) {
			savePack("playerPack" + i, players[i].moveList, data);
		}
	}

	/** Whether the table saves the seats' hands, so that a round left in play goes on when the game is opened again. */
	boolean savesHands() {
		return false;
	}

	@Override
	public Object pollMessage() {
		NetworkClient client = game.networkClient;
		Object msg = null;
		if (client != null) {
			// In an internet game, private chat messages are shown at once and swallowed, so the
			// caller sees no message on that call.
			msg = game.getPendingResult();
			if (msg != null) {
				try {
					if (game.settings.internetGame) {
						if (msg.getClass() == cSocketMessage.PlayerSendPrivateMessage.class) {
							showPrivateMessage((cSocketMessage.PlayerSendPrivateMessage) msg, 0, 0, 0);
							return null;
						}
						if (msg.getClass() == cSocketMessage.PlayerSendPrivateMessageNew.class) {
							cSocketMessage.PlayerSendPrivateMessageNew privateMsg = (cSocketMessage.PlayerSendPrivateMessageNew) msg;
							showPrivateMessage(privateMsg, privateMsg.type, privateMsg.id, privateMsg.num);
							return null;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		MessageQueue messageQueue = game.messageQueue;
		if (messageQueue != null) {
			// A queued envelope is processed with its id, and its payload is returned.
			MessageQueue.Envelope packet = messageQueue.takeEnvelope();
			if (packet != null) {
				msg = packet.payload;
				processQueuedMessage(msg, packet.id);
			}
		}
		return msg;
	}

	@Override
	void refreshWidgets() {
		// Only top-level stage actors whose class is exactly TableWidget are refreshed; subclasses
		// and nested widgets are skipped.
		Iterator iterator = stage.getActors().iterator();
		while (iterator.hasNext()) {
			Actor actor = (Actor) iterator.next();
			if (actor.getClass() == TableWidget.class) {
				((TableWidget) actor).refresh();
			}
		}
	}

	protected void showRedealDialog(String title, ChoicePopup.SelectionListener selectionListener) {
		// The local hand loses its listeners while the choice is open. An existing popup is reset
		// and shown again rather than built anew.
		refreshDropPack(false);
		if (redealDialog != null) {
			redealDialog.reset();
		}else{
			redealDialog = new ChoicePopup(game, title, 1.2f);
			redealDialog.setup(playText, selectionListener);
			redealDialog.setVisible(true);
		}
		addToLayer(redealDialog, LayerSlot.MIDDLE_TOP);
	}

	@Override
	boolean tryRestoreGame() {
		// Read before the base restore. A missing key counts as a finished round, so only a save
		// marked in play resumes its hands.
		boolean inPlay = savesHands() && !Gdx.app.getPreferences(getSaveName()).getBoolean("roundOver", true);
		boolean resumed = super.tryRestoreGame();
		// The drop flag is taken right after the restore, before the steps below run.
		boolean dropping = waitDropCards;
		if (resumed) {
			// The round is set over once the table's own fields are read too (its updateScores reads them); the saved
			// round's dialogs close.
			removeDialogs();
			finishRoundSetup();
			onBeforeDeal(false);
		}
		// A round left in play goes on with the restored hands at the saved turn, and a drop left
		// pending (its cards back in the hand, seat 0's Drop dialog open) with it.
		if (resumed && inPlay) {
			stopWaiting();
			hideStatus();
			if (dropping) {
				takeWaitingCards();
			}
			setTurn(currentPlayer);
			// The resumed state is saved again at once.
			saveGameState();
		}
		return resumed;
	}

	protected void addDragListener(CardSelectionHand pack, CardImage c) {
		// Clearing first leaves the card with a single drag listener.
		c.clearListeners();
		c.addListener(new CardDragListener(this, c, pack));
	}

	protected void showSuitEffect(int seat, int suit, float duration) {
		addSeatEffect(seat, new ScaledImage(game, game.skin.getRegion("suitBig" + suit)), duration);
	}

	@Override
	public void resize(int width, int height) {
		// Before the seats exist there is nothing to lay out, and the base resize is skipped too.
		if (players == null) {
			return;
		}
		super.resize(width, height);
		layoutAll();
		updateWinPacks();
		int index = 0;
		// Each hand takes its seat's bounds, offset, range and scale again, indexed in step with
		// the seats.
		for(MoveStrategy player : players) {
			SeatLayout seat = seats.getSeat(index);
			if (player.moveList != null) {
				player.moveList.setBounds(seat.getX1(), seat.getY1(), seat.getX2(), seat.getY2());
				player.moveList.setOffset(seat.getOffsetX(), seat.getOffsetY());
				player.moveList.setRange(seat.getRangeStart(), seat.getRangeEnd());
				player.moveList.setScale(game.getScaleFactor());
				player.moveList.setRelayoutNeeded(true);
			}
			index++;
		}
		layoutTablePack();
		layoutSuitBadge();
		layoutCardActors();
		layoutMovingActors();
		layoutDropPack();
		layoutTakeImage();
	}

	public void addDropCard(CardImage card) {
		dropPack.add(card);
	}

	protected void moveToFreePack(CardImage card) {
		// With copies, a new image takes the card's center on the middle layer and goes to
		// freePack, and the original leaves the stage.
		if (useCardCopies()) {
			CardImage copy = new CardImage(card);
			copy.setOrigin(Align.center);
			copy.setPosition(card.getX(Align.center), card.getY(Align.center), Align.center);
			addToLayer(copy, LayerSlot.MIDDLE);
			freePack.add(copy);
			card.remove();
			return;
		}
		freePack.add(card);
	}

	protected void layoutTablePack() {
		if (tablePack2 == null) {
			return;
		}
		Bounds bounds = seats.getTableBounds();
		tablePack2.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
		tablePack2.setScale(game.getScaleFactor());
		tablePack2.setRelayoutNeeded(true);
	}

	@Override
	void highlightDealer() {
		if (dealer >= 0) {
			if (dealer < cardActors.length && !hideNames) {
				cardActors[dealer].setColor(Color.YELLOW);
			}
		}
	}

	@Override
	void onGameEnd() {
		super.onGameEnd();
		closePackDialog();
	}

	protected void addSeatEffect(int index, FadingImage effectActor, float duration) {
		if (players == null || players[index] == null) {
			return;
		}
		// A seat shows one effect at a time, so its old one is removed first. Breaking right after
		// the removal keeps the loop off the changed list.
		for(PlacedActor actor : (List<PlacedActor>)movingActors) {
			if (actor.seat == index) {
				actor.actor.remove();
				movingActors.remove(actor);
				break;
			}
		}
		final PlacedActor movingMeld = new PlacedActor(index, effectActor);
		placeSeatActor(movingMeld);
		movingActors.add(movingMeld);
		// Durations of 10000 or more keep the effect until it is removed. Shorter ones fade out
		// and leave the list when the fade ends.
		if (duration < 10000) {
			effectActor.fadeOutThen(duration, new FadingImage.FadeListener() {
				@Override
				public void onFinished() {
					movingActors.remove(movingMeld);
				}
			});
		}
		addToLayer(effectActor, LayerSlot.MIDDLE_TOP);
	}

	protected void layoutWinPackAt(int pos) {
		SeatLayout seat = seats.getSeat(pos);
		CardSelectionHand winPack = (CardSelectionHand) winPacks.get(pos);
		// The pack's bounds shrink to the seat's win-pack point, and its range shrinks to the
		// middle of the seat's range: 30 and 90 give 60 for both ends.
		winPack.setBounds(seat.getWinPackX(), seat.getWinPackY(), seat.getWinPackX(), seat.getWinPackY());
		float globalOffset = seat.getRangeStart() + (seat.getRangeEnd() - seat.getRangeStart()) * 0.5f;
		winPack.setRange(globalOffset, globalOffset);
		winPack.setScale(game.getScaleFactor());
		winPack.setRelayoutNeeded(true);
	}

	@Override
	void reshowDialogs() {
		if (currentPlayer == 0 && waitDropCards) {
			showPackDialog();
		}
	}

	/**
	 * Returns 0 when there is no drop or drops are not allowed, -1 when the first card's suit is
	 * negative, and 1 after onDropCard has taken the drop.
	 */
	public int pollDrop() {
		Object msg = pollMessage();
		if (msg == null) {
			return 0;
		}
		if (msg instanceof cSocketMessage.DropCard1000Message) {
			if (!allowDropCard()) {
				return 0;
			}
			game.playSound(game.assets2.moveCardSound);
			cSocketMessage.DropCard1000Message dropMsg = (cSocketMessage.DropCard1000Message)msg;
			lastReceivedId = dropMsg.id;
			if (dropMsg.cards[0].suit < 0) {
				return -1;
			}
			onDropCard(dropMsg);
			return 1;
		}
		return 0;
	}

	protected void removeSeatEffects(int i, float time) {
		// With a time, the effect fades and leaves the list at once, so layout no longer places
		// it. Without one, it is removed straight away.
		if (time > 0) {
			for(final PlacedActor movingActor : (List<PlacedActor>)movingActors) {
				if (movingActor.seat == i) {
					movingActor.actor.fadeOutThen(time, new FadingImage.FadeListener() {
						@Override
						public void onFinished() {
							movingActors.remove(movingActor);
						}
					});
					movingActors.remove(movingActor);
					break;
				}
			}
		}else{
			for(PlacedActor movingActor : (List<PlacedActor>)movingActors) {
				if (movingActor.seat == i) {
					movingActor.actor.remove();
					movingActors.remove(movingActor);
					break;
				}
			}
		}
	}

	protected void autoPlay() {
		// A nonzero code ends the wait: pendingMove is cleared, the drop dialog closes, and the
		// subclass handles the code with the drop pack.
		int pickPlayAmount = nextMoveKind();
		if (pickPlayAmount != 0) {
			pendingMove = 0;
			if (packDialog != null) {
				packDialog.remove();
			}
			onAutoPlay(pickPlayAmount, dropPack);
		}
	}

	protected void clearEffects(float duration) {
		// With a duration, the effects fade and each one leaves the list when its fade ends.
		// Otherwise all of them go at once.
		if (duration > 0) {
			for(final PlacedActor actor : (List<PlacedActor>)movingActors) {
				actor.actor.fadeOutThen(duration, new FadingImage.FadeListener() {
					@Override
					public void onFinished() {
						movingActors.remove(actor);
					}
				});
			}
		}else{
			for(PlacedActor actor : (List<PlacedActor>)movingActors) {
				actor.actor.remove();
			}
			movingActors.clear();
		}
	}

	protected void onAutoPlay(int pickPlayAmount, CardSelectionHand pack) {
		//OVERRIDE
	}

	@Override
	public void buildUi() {
		super.buildUi();
		initUi();
		// Win packs are created here so that restoreState can fill them.
		initWinPacks();
		initTakeImage();
	}

	protected void clearPlayerListeners() {
		for(int i = 0; i < getPlayerCount(); i++) {
			for(int j = 0; j < players[i].moveList.size(); j++) {
				players[i].moveList.get(j).clearListeners();
			}
		}
	}

	protected abstract MoveStrategy newSeat(CardSelectionHand seat);

	@Override
	abstract void onPlayMove(int move);

	/**
	 * The table's own rule for whether the seat may play this card from the pack; enableLegalCards
	 * combines it with the move checker.
	 */
	public abstract boolean canPlayCard(CardSelectionHand pack, CardImage c, int seat);

	abstract int nextSeatIndex();

	protected abstract boolean isTableReady();

	abstract void initCards();

	abstract void initRound();

	@Override
	abstract void prepareScreen();

	/**
	 * Program A's DropTableCards: collects the finished trick. The tables override it and call it
	 * from shouldWaitForPlayer (program A's TimerWaitMove) when needsDropTableCards() is set.
	 */
	protected void refreshTablePack() {
	}

	/*
	 * The table's own round state.
	 */

	/** The local player's hand (seat 0's pack). */
	protected CardSelectionHand handCards;
	/** A redeal is offered or pending this round. */
	boolean showRedeal;
	boolean needRedeal;
	/**
	 * Set by onBeforeDeal; while it is true, the local seat takes no default play.
	 */
	boolean redealPending;
	/** The bet rounds of the games that bid twice. */
	public boolean firstBetRound;
	public boolean secondBetRound;
	/** The seat that plays first this round, and the seat that played last. */
	int firstTurn;
	int lastTurn;

	/** Lays out the table's own panels when a round is prepared (the tables add theirs). */
	protected void onInitLayout() {
	}

	/** Resets the table's own state before a new game (as BaseGame2.resetBoard). */
	void resetBoard() {
	}

	/** A card going to freePack leaves a copy in its place, so the move starts where the card was. */
	protected boolean useCardCopies() {
		return false;
	}

	/** Makes the deck's card images anew (program A's CreateAllCards). */
	void resetCards() {
		rebuildHand(true);
	}

	/**
	 * Builds deckCards, suit by suit within each rank, faces from cardRegions; without forceRebuild
	 * the existing images only take their faces again (program A's CreateAllCards(boolean)).
	 */
	public void rebuildHand(boolean forceRebuild) {
		if (deckCards == null || forceRebuild) {
			// The images of the last round leave the table.
			if (deckCards != null) for (CardImage card : deckCards) card.remove();
			// Four suits per rank, so 8 cards per suit make 32 images.
			deckCards = new CardImage[numCards * 4];
		}
		int n = 0;
		for (int power = 0; power < numCards; power++) {
			// Index n is power × 4 + suit, so power 2, suit 1 is image 9. An existing array
			// shorter than the deck stops the fill.
			for (int suit = 0; suit < 4; suit++, n++) {
				if (deckCards.length <= n) {
					return;
				}
				if (deckCards[n] == null || forceRebuild) {
					deckCards[n] = new CardImage(cardRegions[suit][power], suit, power);
					deckCards[n].faceUp = !cardsHidden;
				} else {
					deckCards[n].setFace(cardRegions[deckCards[n].getSuit()][deckCards[n].getPower()], deckCards[n].getSuit(), deckCards[n].getPower());
					deckCards[n].setColor(Color.WHITE);
				}
				deckCards[n].setFaceDrawable(new TextureRegionDrawable(cardBackRegion));
				// Only images not already on the middle layer are added to it, so reused ones are
				// not added twice.
				if (deckCards[n].getParent() != layers[LayerSlot.MIDDLE.ordinal()]) {
					addToLayer(deckCards[n], LayerSlot.MIDDLE);
				}
			}
		}
	}

	/** Fills mainPack with the shuffled deck (program A's CreateMainPack). */
	void resetDeck() {
		mainPack.clear();
		addCardsToPack(deckCards, deckCards.length, true);
		mainPack.layoutFrom(0, true);
	}

	// Members used by NineGame, MushkaStage, HeartsDropScreen and UnoGameScreen
	/** Every card image of the deck, created once and reused between rounds. */
	protected CardImage[] deckCards;
	protected com.badlogic.gdx.graphics.g2d.TextureRegion cardBackRegion;

	@Override
	public void loadCardTextures() {
		super.loadCardTextures();
		// The back region is taken after the base loads textures, because it reads backRegion.
		cardBackRegion = backRegion;
	}
	/** The drop (card-passing) phase that isWaitingDrop reports begins, as program A's ActiveDropRound = true. */
	void startDropPhase() {
		waitDropCards = true;
	}

	/** The drop phase is over (or not begun). */
	void setupRoundState() {
		waitDropCards = false;
	}

	// Members used by PreferanseTable and Game1000Screen

	/** The big score list may be opened (program A's canShowBigList). */
	boolean canShowBigList;

	/** Program A's CanShowBigList: a new or reloaded game allows the big score list again. */
	void allowBigList() {
		canShowBigList = true;
	}

	// Members used by HeartsDropScreen, Game101Table and KingGame

	/** The hand layout a table makes for itself; the base makes none. */
	protected app.cardhand.CardFanLayout createHandLayout() {
		return null;
	}

	/** The table block (table pack and what sits by it) is placed again. */
	protected void positionTableBlock() {
	}

	/** The table's layer groups were cleared: a table puts its own actors back. */
	protected void clearGroups() {
	}

	// Members used by NineGame, RamsTableScreen and UnoGameScreen
	/** The table shows its score card (Nine). */
	protected boolean showsScoreCard() {
		return false;
	}

	/** The table keeps a pile of cards out of play (not in Rams). */
	protected boolean hasFreePack() {
		return true;
	}

	/** The table plays Rams. */
	protected boolean isRamsGame() {
		return false;
	}

	/** The table builds its own deck (Uno's two card sets). */
	protected boolean hasCustomDeck() {
		return false;
	}

	// Members used by TercScreen, HrapTable and Game1000Screen: the base does nothing in these.

	/** Terc in hard mode, once the deck is down to two cards (TercScreen overrides it). */
	protected void addWaitSpinner() {
	}

	/** Terc in hard mode, when the deck is shuffled for the first trick of a round. */
	void hideDeck() {
	}

	/** Terc's resetSevenActors, after the opponent's cards take their usual face again once a trick is collected. */
	void setFadeAlpha(float alpha) {
	}

	/** 1000: 0 when a round starts, 1 when the prikup round starts (after the bidding). */
	void setDimming(float dimming) {
	}

	/** Hrap's confirmation of the local seat's drop (the drop dialog's OK, before pendingMove 1). */
	void setDropSelection(boolean selected) {
	}

	/** Hrap holds it back while a bet round, the game-type choice or the hidden-game choice is open. */
	protected void updateDealState() {
	}

	// Members used by PreferanseTable

	/** Program A's OnFinishLoadingGame: the table rebuilds what it shows once a saved round is read back. */
	void restoreView() {
	}
}
