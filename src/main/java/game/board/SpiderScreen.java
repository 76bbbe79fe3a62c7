/*
 * Runs a Spider-style solitaire board on top of BaseGame2. The suit count comes from settings, or
 * from a save, and drives the start score, how card faces are remapped and which record slot is
 * used. Clicking the main pack's top card records one MoveRecord that spans every column and sets
 * dealing2. While that flag is set, updateGame hands each frame to dealNextCard, which drops one
 * card per column on a timer. After every committed move and every dealt card, collectCompletedRun
 * checks for a finished 13-card run, animates it onto the first empty home stack, and ends the
 * game when the last home stack is used.
 */
package game.board;

import app.minelor.CardGameScreen2.LayerSlot;
import app.cardhand.CardImage;
import app.cardhand.CardSelectionHand;
import app.domino.board.FanLayout;
import app.domino.board.RunFanLayout;
import app.domino.board.StaircaseLayout;
import app.stats.SpiderStats;
import app.ui.board.ScaleData;
import app.ui.board.SlotData;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

public class SpiderScreen extends BaseGame2 {
/**
 * Passed whole to showMessage when a deal is refused because a column is empty; the entries are
 * the same message in three languages.
 */
final String[] emptyColumnMessages={	"Одна или несколько колонок пусты.",
    									  "Одна або кілька колонок порожні.",
    									  "One or more columns are empty"};
	/**
	 * Set by startDeal so refreshAllCards runs once per reset; resetGame clears it.
	 */
	boolean initialized2 = false;
	/**
	 * True while dealNextCard is distributing a round; it blocks deal clicks and replaces the base
	 * updateGame.
	 */
	boolean dealing2 = false;
	/**
	 * Countdown in seconds before the next dealt card; it is reset to 0.1 after every card but the
	 * last of a round, so a later round's first card goes out on the first frame.
	 */
	float dealDelay = 0.2f;
	/**
	 * Column that receives the next dealt card; it returns to 0 when a round ends or the pack runs
	 * out.
	 */
	int dealIndex2 = 0;
	private int spiderSuits;
	SpiderStats spiderStats;

	public SpiderScreen(CardGame gameScreen) {
		super(gameScreen);
	    // The suit count is part of the key, so each variant keeps its own saved game.
	    prefsKey = "spider" + gameScreen.settings.spiderAgreed.spiderSuits;
		showCardFaces = false;
		int numSuits = gameScreen.settings.spiderAgreed.spiderSuits;
		// For example, 2 suits give 2*100 + 100 = 300 starting points.
		startPoints = numSuits*100 + 100;
		spiderSuits = numSuits;
		spiderStats = (SpiderStats) game.getGameRules(cSettings.GAME_TYPE.SPIDER);
	}
	/**
	 * Keeps the rank but rewrites face and suit: with 2 suits, suits 0 and 1 become suit 0 and the
	 * rest become suit 3; any other count becomes suit 0. Because the suit passed to setFace
	 * changes too, isRunFrom and canStackRun compare the remapped suits. For example, suit 2 rank
	 * 5 in a two-suit game becomes suit 3 rank 5.
	 */
	private void refreshCard(CardImage card) {
		if(spiderSuits==2){
			if(card.getSuit()<2) card.setFace(cardRegions[0][card.getPower()],0,card.getPower());
			else card.setFace(cardRegions[3][card.getPower()],3,card.getPower());
		} else card.setFace(cardRegions[0][card.getPower()],0,card.getPower());
	}

/**
 * Four-suit games keep their faces; this only reaches cards still in mainPack, which is why
 * startDeal calls it before any cards leave the pack.
 */
private void refreshAllCards() {
	if(spiderSuits < 4) {
		for(int i=0; i<mainPack.size(); i++) refreshCard(mainPack.get(i));
	}
}
@Override
void resetGame(){
	// Clearing the flag lets the next startDeal remap faces again, and re-reading the setting
	// picks up a changed suit count.
	initialized2 = false;
	spiderSuits = game.settings.spiderAgreed.spiderSuits;
	super.resetGame();
}

	@Override
	protected void beforeRefresh() {
		if(mainPack.size() == 0) return;
		// Clearing first keeps a single deal listener on the top card, however often beforeRefresh
		// runs.
		mainPack.peekLast().clearListeners();
		mainPack.peekLast().addListener(new ClickListener() {
			private long lastClickTime;
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (gameOver || dealing2) return;
				long currentTime = System.currentTimeMillis();
				// lastClickTime belongs to this listener, so the window restarts whenever
				// beforeRefresh installs a new one.
				if (currentTime - lastClickTime < 600) return;		// ignore repeated clicks within 600 ms

				// The refused click returns before lastClickTime is set, so it does not start the
				// 600 ms window.
				for(FanLayout column : columns){
					if (column.size() == 0) {
						showMessage(emptyColumnMessages);
						return;
					}
				}

			    lastClickTime = currentTime;
			    // The card being dealt keeps no deal listener; a later beforeRefresh adds one to
			    // the new top card.
			    mainPack.peekLast().clearListeners();
			    if(mainPack.size() > 0){
					numTurns++;
			        MoveRecord move = new MoveRecord();
			        moveHistory.add(move);
			        move.source = mainPack;
			        move.target = new CardSelectionHand[columns.length];
			        move.count = 0;
					showUndoButton();
			        move.turnLast = false;
			        // Nothing leaves mainPack inside this loop, so a non-empty pack targets every
			        // column and count ends equal to columns.length, for example 10.
			        for(int i = 0; i < columns.length; i++) {
			        	if(mainPack.size() > 0){
				            move.target[i] = columns[i];
				            move.count++;
			        	}
			        }
			        // The cards themselves move later, one per frame tick, in dealNextCard.
			        dealing2 = true;
			    }
			}
		});
	}

	@Override
	public void updateGame(float delta) {
		// While a round is being dealt, the base update is skipped entirely.
		if(dealing2){
			dealNextCard(delta);
		} else {
			super.updateGame(delta);
		}
	}

	@Override
	protected void setupMainPack() {
		if(mainPack == null) return;

		super.setupMainPack();
		// Spacing takes the pack's own x, plus one on narrow screens; relayout then applies it.
		if(!game.isWideScreen()) mainPack.setSpacing(mainPack.getX() + 1);
		else mainPack.setSpacing(mainPack.getX());
		mainPack.relayout();
	}

	/**
	 * Runs each frame while dealing2 is set; only when the countdown expires does a card go from
	 * the end of mainPack to column dealIndex2. If the pack empties mid-round, dealing stops
	 * without refreshBoard.
	 */
	void dealNextCard(float delta) {
		dealDelay -= delta;
		if(dealDelay <= 0){
			if(mainPack.size() == 0){
				dealIndex2 = 0;
				dealing2 = false;
				return;
			}
			CardImage card = mainPack.removeLast();
			// Clearing faceUp puts the card in the state that isRunFrom and canStack require
			// before it can be built on.
			card.faceUp = false;
			columns[dealIndex2].addCard(card);
			// Each dealt card can complete a run, so every card is checked as it lands.
			collectCompletedRun(columns[dealIndex2]);
			game.playSound(game.assets2.clickSound);
			if(dealIndex2 == columns.length - 1){
				dealing2 = false;
				for(int i = 0; i < columns.length; i++) {
					// At the end of a round, every non-empty column's top card is put into the
					// buildable state before refreshBoard.
					if(columns[i].size() > 0) columns[i].peekLast().setFaceUp(false);
				}

				refreshBoard();
				dealIndex2 = 0;
				return;
			}
			dealIndex2++;
			dealDelay = 0.1f;
		}
	}

	@Override
	void createHomeStacks() {
		// Deals the opening tableau: columns 0 to 3 get 5 cards plus one more, and later columns
		// get 4 plus one. With 10 columns that is 4*6 + 6*5 = 54 cards. Only the final card of
		// each column has faceUp cleared here.
		for(int i = 0; i < columns.length; i++) {
			int numCards = i > 3 ? 4 : 5;
			for(int k = 0; k < numCards; k++) {
				CardImage card = mainPack.removeLast();
				columns[i].addCard(card);
				hasTimer++;
			}
			CardImage card = mainPack.removeLast();
			card.faceUp = false;
			columns[i].addCard(card);
			columns[i].layoutAll(true);
		}
    }

	/**
	 * Walks from start to the column end. Each following card must be exactly one power higher and
	 * the same suit, and no card may have faceUp set. A card of power 0 counts as 13 when it
	 * follows, but ends the run if anything follows it. For example, same-suit powers 11, 12, 0
	 * give 12-11 = 1 and 13-12 = 1, so the result is true. A 13-card run therefore reads 1 up to
	 * 12, then 0.
	 */
	boolean isRunFrom(CardSelectionHand column, int start) {
		CardImage last = column.get(start);

		for (int i = start + 1; i < column.size(); i++) {
			if (last.getPower() == 0) return false;
			if (last.faceUp) return false;
			CardImage card = column.get(i);
			if (card.faceUp) return false;
			int pow = card.getPower();
			if (pow == 0) pow = 13;
			if (pow - last.getPower() != 1) return false;
			if (last.getSuit() != card.getSuit()) return false;
			last = card;
		}
		return true;
	}

	@Override
	protected float getCardScale() {
		return game.clampScale(1.0f);
	}
	@Override
	protected int getBasePoints() {

		// 100 per suit; the constructor adds another 100 on top of this for startPoints.
		int stackOffset = spiderSuits*100;
		return stackOffset;
	}
	@Override
	protected SlotData getColumnLayout() {
		SlotData config = new SlotData();
		config.index = 10;
		if (game.isWideScreen()) {
			if (game.settings.spiderAgreed.spiderTopColumns) {
				config.width = 1.4f;
				config.height = 1.3f;
				config.scale = 0;
			} else {
				config.width = 1.0f;
				config.height = 0;
				config.scale = 0.35f;
			}
		} else {
			config.width = 0;
			config.height = 0;
			config.scale = 1.1f;
		}
		return config;
	}
	@Override
	protected ScaleData getFreeCellLayout() {
		ScaleData config = new ScaleData();
		return config;
	}

	@Override
	protected ScaleData getHomeLayout() {
		ScaleData config = new ScaleData();
    	config.count = 8;

    	if(game.isWideScreen()){
    		config.loop = false;
    		if(game.settings.spiderAgreed.spiderTopColumns) {
    			config.speed = 0.15f;
	    		config.delay = getMaxHeight() - cardSize.width * getCardScale() * 0.45f;
	    		config.duration = game.getViewHeight() - cardSize.height * getCardScale() * 1.2f;
    		} else {
    			config.speed = 0.10f;
	    		config.delay = cardSize.width * getCardScale() * 0.40f;
	    		config.duration = game.getViewHeight() - cardSize.height * getCardScale() * 1.7f;
    		}
    	}else{
    		config.loop = true;
    		config.speed = 0.30f;
    		config.delay = getMaxHeight() - cardSize.width * getCardScale() * config.speed * 11f;
    		config.duration = mainPack.getCenterY();
    	}
		return config;
	}

	@Override
	void commitMove(CardSelectionHand column) {
		super.commitMove(column);
		collectCompletedRun(column);
	}
	void collectCompletedRun(CardSelectionHand column) {
		if (column.size() < 13 || !isRunFrom(column, column.size() - 13)) return;
		int home = -1;
		for (int i = 0; i < homeStacks.length; i++) {
			if (homeStacks[i].size() == 0) {
				home = i;
				break;
			}
		}
		MoveRecord move = new MoveRecord();
		move.count = 13;
		move.source = column;
		move.target[0] = homeStacks[home];
		// Recorded with a home stack as targets[0], which is how undoMove recognises a
		// collected run.
		moveHistory.add(move);
		// takeCard keeps the same index: each removal shifts the next card down, so the cards
		// reach home in column order.
		int start = column.size() - 13;
		for (int i = 0; i < 13; i++) {
			CardImage card = column.takeCard(start);
			// Listeners are removed so cards on a home stack no longer respond to input.
			card.clearListeners();
			homeStacks[home].add(card);
		}
		// SequenceAction runs the delay first and then the parallel move-and-scale. Card i waits
		// i*0.13 s, so the 13th starts at 1.56 s and lands at 2.36 s.
		for (int i = 0; i < 13; i++) {
			CardImage card = homeStacks[home].get(i);
			card.clearActions();
			ParallelAction pa = new SequenceAction();
			pa.addAction(Actions.delay(i * .13f));
			pa.addAction(Actions.parallel(Actions.moveToAligned(homeStacks[home].getCenterX(),
							homeStacks[home].getCenterY(), Align.center, .8f,
							Interpolation.swingIn),
					Actions.scaleTo(homeStacks[home].getCardScale()*homeStacks[home].getScale(),
							homeStacks[home].getCardScale()*homeStacks[home].getScale(), .8f)));
			card.addAction(Actions.after(pa));
		}
		if (column.size() > 0){
			CardImage last = column.peekLast();
			// A newly exposed top card is made buildable, and turnLast records this so the undo
			// can restore it.
			if (last.faceUp) {
				last.faceUp = false;
				move.turnLast = true;
			}
		}
		addScore(100);
		// Runs fill home stacks from index 0 upward, so using the last index means every stack
		// holds a run; with 8 stacks that is 104 cards.
		if (home == homeStacks.length - 1) {
			gameOver = true;
			onGameWon();
		} else {
			refreshBoard();
		}
	}

	@Override
	protected Vector2 getLampPosition() {
		// The wide-screen cases use fixed coordinates; on narrow screens the buttons sit at
		// offsets from the main pack centre, measured in scaled card sizes.
		if(game.isWideScreen() || mainPack == null) {
			if (game.settings.spiderAgreed.spiderTopColumns) {
				return new Vector2(90, getMaxWidth() - cardSize.height * 2.3f);
			} else {
				return new Vector2(750, getMaxWidth() - 50);
			}
		}else{
			return new Vector2(mainPack.getCenterX() + cardSize.width * 3 * getCardScale(),
					mainPack.getCenterY() - cardSize.height * getCardScale() * 0.20f);
		}
	}
	@Override
	protected Vector2 getUndoPosition() {
		if(game.isWideScreen() || mainPack == null) {
			if (game.settings.spiderAgreed.spiderTopColumns) {
				return new Vector2(10, getMaxWidth() - cardSize.height * 1.4f);
			} else {
				return new Vector2(cardSize.width, getMaxWidth() - 50);
			}
		}else{
			return new Vector2(mainPack.getCenterX() + cardSize.width * 2 * getCardScale(),
					mainPack.getCenterY() + cardSize.height * getCardScale() * 0.3f);
		}
	}
	/** As program A's OnEndCreateMainPack: the second deck joins the first and both are shuffled together. */
	@Override
	void resetDeck2(){
		super.resetDeck2();
		// extraCards is the second deck that rebuildHand builds.
		addCardsToPack(extraCards, 0, true);
	    mainPack.layoutAll(true);
	}

	@Override
	protected Vector2 getAutoButtonPosition() {
		if(game.isWideScreen() || mainPack == null) {
			if (game.settings.spiderAgreed.spiderTopColumns) {
				return new Vector2(90, getMaxWidth() - cardSize.height * 1.8f);
			} else {
				return new Vector2(500, getMaxWidth() - 50);
			}
		}else{
			return new Vector2(mainPack.getCenterX() + cardSize.width * 2 * getCardScale(),
					mainPack.getCenterY() - cardSize.height * getCardScale() * 0.25f);
		}
	}

	@Override
	boolean restoreState(Preferences prefs) {
		if(!super.restoreState(prefs)) return false;
		// A saved suit count overrides the settings value only when the key exists.
		if(prefs.contains("spiderSuits")){
			spiderSuits = prefs.getInteger("spiderSuits", 1);
		}
		return true;
	}
	@Override
	void startDeal() {
		mainPack.layoutFrom(0, true);
		if(!initialized2){
			initialized2 = true;
			refreshAllCards();
		}
	}
	@Override
	protected boolean canStack(CardImage moving, CardImage target) {
		// An empty target accepts any card and a target with faceUp set accepts none. Power 0 may
		// go on 12; otherwise the moving card must be exactly one power above the target, for
		// example 7 on 6. Suit is ignored here, unlike canStackRun.
		if(target == null) return true;
		if(target.faceUp) return false;
		if(target.getPower() == 12 && moving.getPower() == 0) return true;

		return moving.getPower() - target.getPower() == 1;
	}
    @Override
    void restartGame() {
    	super.restartGame();
		setupMainPack();
		
		dealing2 = false;
		// Record slots: 1 suit uses 0, 2 suits use 1, and 4 suits use 2.
		if(spiderSuits == 4)maxPoints = spiderStats.record[2];
		else maxPoints = spiderStats.record[spiderSuits-1];
    }
    @Override
	protected boolean isHomeEnabled() {
    	return false;
    }
    @Override
	protected boolean hasHomeStacks() {
    	return false;
    }
	@Override
	public void rebuildHand(boolean forceRebuild) {
	    super.rebuildHand(forceRebuild);
	    if(extraCards != null){
	    	// Old images leave the stage before they are added back to the middle layer, so
	    	// repeated rebuilds do not stack duplicates.
	    	for(Actor image : extraCards) if(image != null) image.remove();
	    }
	    if(extraCards == null || forceRebuild) extraCards = new CardImage[numRanks * 4];
	    for(byte rank = 0, i = 0; rank < numRanks; rank++) {
	        for(byte suit = 0; suit < 4; suit++, i++) {
	        	if(extraCards[i] == null || forceRebuild){
	        		extraCards[i] = new CardImage(cardRegions[suit][rank], suit, rank);
	        	}else{
	        		extraCards[i].setFace(cardRegions[suit][rank], suit, rank);
	        		extraCards[i].setColor(Color.WHITE);
	        	}
	        	extraCards[i].setFaceDrawable(new TextureRegionDrawable(backRegion));
	        	extraCards[i].setOrigin(Align.center);
		    	addToLayer(extraCards[i], LayerSlot.MIDDLE);
	        }
	    }
	}
    @Override
	protected boolean canStackRun(CardImage moving, CardImage target, int amount) {
		// Same rule as canStack, except that a run may only go on a target of its own suit.
		if(target == null) return true;
		if(target.faceUp) return false;
		if(target.getSuit() != moving.getSuit()) return false;
		if(target.getPower() == 12 && moving.getPower() == 0) return true;

		return moving.getPower() - target.getPower() == 1;
	}

	@Override
	void onNewGame() {
		// Same slot mapping as resetGame: 4 suits give 4-1 = 3, capped to 2.
		int spiderSuits = this.spiderSuits-1;
		if(spiderSuits>2) spiderSuits = 2;
		// The best score is kept per slot before recordStats stores the finished game.
		if(getPoints() > spiderStats.record[spiderSuits]){
			spiderStats.record[spiderSuits] = (int)getPoints();
	    }
	    recordStats(spiderStats, spiderSuits);
	}
@Override
protected void onTurnStart() {
	// Re-runs the layout at the current window size each time a turn starts.
	resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
}
@Override
protected CardSelectionHand createPack() {
	return new StaircaseLayout();
}
@Override
protected void undoMove() {
	if(moveHistory.isEmpty()) return;
	// undoing a run sent home also undoes the move before it
	if(isHomeStack(moveHistory.get(moveHistory.size() - 1).target[0])) {
		addScore(-30);
		super.undoMove();
	}
	super.undoMove();
}
	@Override
	protected Image createTableImage() {
		return createInfoButton("Spider");
	}

	@Override
	void saveState(Preferences prefs) {
		super.saveState(prefs);
		// Read back by restoreState, so a reloaded game keeps its suit count even if settings
		// changed.
		prefs.putInteger("spiderSuits", spiderSuits);
	}
	@Override
	protected void restartAfterConnect() {
		super.restartAfterConnect();
		// Unlike refreshAllCards, this remaps faces across every stack, since restored cards can
		// be anywhere on the board.
		if(spiderSuits < 4) {
			for(CardSelectionHand hand : allStacks) {
				for(int i = 0; i < hand.size(); i++) {
					refreshCard(hand.get(i));
				}
			}
		}
	}
@Override
protected FanLayout createColumn() {
	return new RunFanLayout();
}
}
