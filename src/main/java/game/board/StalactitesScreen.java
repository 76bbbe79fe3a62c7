/*
 * Runs a Stalactites-style board on top of BaseGame2. The deal puts one card on each home pack and
 * six cards in each column. Cards leave the columns singly, since canStackRun always refuses. Home
 * packs build downward by a fixed step: commitMove fixes homePackStep from the first card played
 * home, isNextRank checks every later move against it, and undoMove clears it once all home packs
 * are back to one card. The step is saved and restored with the game, and computeHints lists the
 * column tops that fit any home pack.
 */
package game.board;

import app.cards.ShadowLabel;
import app.cardhand.CardImage;
import app.cardhand.CardSelectionHand;
import app.domino.board.FanLayout;
import app.domino.board.RunFanLayout;
import app.stats.StalactitesStats;
import app.ui.board.ScaleData;
import app.ui.board.SlotData;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

public class StalactitesScreen extends BaseGame2 {
	// The step between cards on the home packs is fixed by the first
	// card played onto a home pack; until then a step of 1 or 2 is allowed.
    ShadowLabel stepLabel;
	/**
	 * 0 means the step is not fixed yet; once fixed it is 1 or 2.
	 */
	int homePackStep = 0;
	int lastFindStep = 0;
	int selectedIndex = -1;
	float elapsed = 0;
	/**
	 * Set when a restored game already has a step, and cleared by restartGame.
	 */
	boolean stepsActive = false;
	StalactitesStats stalactiteStats;
	
	public StalactitesScreen(CardGame gameScreen) {
		super(gameScreen);
		prefsKey = "stalactites";
		stalactiteStats = (StalactitesStats) game.getGameRules(cSettings.GAME_TYPE.STALACTITES);

		showCardFaces = false;
		startPoints = 100;
		// Scales the wide-screen free-cell duration in getFreeCellLayout.
		freeCellSpacing = 0.95f;
	}
	
	void createStepLabel() {
        // For example, a step of 2 shows "2x".
        stepLabel = new ShadowLabel(game.boldFont, "" + homePackStep + "x");
	}
	
	@Override
	void createHomeStacks() {
	    // One starting card per home pack, which is why restartGame sets cardsAtHome to 4.
	    for(int i = 0; i < homeStacks.length; i++) {
	        CardImage card = mainPack.removeLast();
			card.faceUp = false;
	        homeStacks[i].add(card);
	    }
	    for(int i = 0; i < columns.length; i++) {
	        // With 8 columns this is 48 cards, which together with the 4 home cards makes 52.
	        for(int k = 0; k < 6; k++) {
		        CardImage card = mainPack.removeLast();
				card.faceUp = false;
		        columns[i].addCard(card);
	        }
	    }
	}
	
	@Override
	protected float getCardScale() {
		return game.clampScale(1.1f);
	}

	@Override
	protected int getBasePoints() {
		return 150;
	}

	@Override
	protected SlotData getColumnLayout() {
		SlotData config = new SlotData();
		config.index = 8;
		config.width = 0;
		config.height = (game.isWideScreen())?1.3f:0;
		config.scale = getCardScale()*0.95f;
	    return config;
	}
	@Override
	protected ScaleData getFreeCellLayout() {
		ScaleData config = new ScaleData();
		config.count = 2;
    	if(game.isWideScreen()){
    		config.loop = false;
    		config.delay = getMaxHeight() - cardSize.width * getCardScale() * 0.45f;
    		config.duration = cardSize.height * 1.5f * freeCellSpacing;
    	}else{
    		config.loop = true;
    		config.delay = cardSize.width * getCardScale() * 0.50f;
    		config.duration = mainPack.getCenterY();
    	}
		return config;
	}
	@Override
	protected ScaleData getHomeLayout() {
		ScaleData config = new ScaleData();
		config.count=4;
		config.loop = true;
		config.duration = mainPack.getCenterY();
	
		if(game.isWideScreen()){
			config.delay = getViewHeight();
		}else{
			config.delay = getMaxHeight() - cardSize.width * getCardScale() * config.speed * 3.5f
			*(1-(1-homeSpacing)*0.5f);
		}

		return config;
	}
	@Override
	void commitMove(CardSelectionHand column) {
		if(draggedStack == null || draggedStack.size() == 0) return;

		CardImage bottomCard = draggedStack.get(0);
		// The step is fixed only by the first card played onto a home pack.
		if(isHomeStack(column) && homePackStep == 0) {
			// For example, a home top of 5 and a moving 3 give a step of 2. A top of 0 counts as
			// 13, and a top of 1 with a moving 12 counts as 14, giving 2.
			int originalCard = column.peekLast().getPower();
			if(originalCard == 0) originalCard = 13;

			if(originalCard == 1 && bottomCard.getPower() == 12) originalCard = 14;
			homePackStep = originalCard - bottomCard.getPower();
		}
		// The step is set before the base move so that the base move already sees it.
		super.commitMove(column);	
	}

	@Override
	protected Vector2 getLampPosition() {
    	if(game.isWideScreen() || scoreLabel == null){
    		return new Vector2(600, mainPack.getCenterY());
    	}else{
    		return new Vector2(game.clampScale(1.7f)*500f, scoreLabel.getY(Align.center) + game.clampScale(1.7f)*5);
    	}
	}

	@Override
	protected Vector2 getUndoPosition() {
    	if(game.isWideScreen()){
    		return new Vector2(20, mainPack.getCenterY());
    	}else{
    		return new Vector2(20, mainPack.getCenterY() + cardSize.height * getCardScale() * 0.65f);
    	}
	}

	@Override
	void computeHints() {
		// collect every column top card that can go back onto a home pack
		hintCount = 0;
		// isHomeEnabled is always true here, so only missing home packs skip the search.
		if(homeStacks == null || !isHomeEnabled()) return;

		for(int i = 0; i < homeStacks.length; i++){
			CardSelectionHand homeStack = homeStacks[i];
			// Every home pack is paired with every column, so one column top can appear in the
			// hints more than once.
			for(int j = 0; j < columns.length; j++){
				CardSelectionHand column = columns[j];
				if(column.size() == 0) continue;
				if(canStackOnTarget(homeStack, column.peekLast())){
					HintMove move = new HintMove();
					move.target = homeStack;
					move.source = column;
					move.index = column.size()-1;
					hintMoves[hintCount] = move;
					hintCount++;
				}
			}
		}
	}

	@Override
	protected Vector2 getAutoButtonPosition() {
    	if(game.isWideScreen() || scoreLabel == null){
    		return new Vector2(400, mainPack.getCenterY());
    	}else{
    		return new Vector2(game.clampScale(1.7f)*300f, scoreLabel.getY(Align.center));
    	}
	}

	@Override
	boolean restoreState(Preferences prefs) {
		if(!super.restoreState(prefs)) return false;
		// A save without these keys restores 0, which leaves the step unfixed.
		homePackStep = prefs.getInteger("homePackStep");
		lastFindStep = prefs.getInteger("lastFindStep");
        if(homePackStep > 0) {
            createStepLabel();
            stepsActive = true;
        }
		return true;
	} 
	@Override
	protected boolean canStack(CardImage moving, CardImage target){
		// For example, with no step fixed, moving 0 (13) onto a target of 0 (13) gives a
		// difference of 0 and is refused, while moving 11 onto 0 is allowed.
		int movingCard = moving.getPower();
		// Power 0 counts as 13 on the moving card; isNextRank does the same for the target.
		if(movingCard == 0) movingCard = 13;
		return isNextRank(movingCard, target.getPower());
	}
	@Override
	boolean canStackOnTarget(CardSelectionHand hand, CardImage moving) {
	    // A home pack holding 13 cards takes no more.
	    if (hand.size() >= 13) return false;
	    if (moving == null) return false;
	    if (hand.peekLast() == null) return false;
		return isNextRank(moving.getPower(), hand.peekLast().getPower());
	}
	@Override
	void restartGame() {
	    super.restartGame();
	    // Clears every piece of step state so the next deal starts unfixed.
	    stepsActive = false;
		cardsAtHome = 4;
		homePackStep = 0;
		lastFindStep = 0;
		maxPoints = stalactiteStats.record[0];
	}
	@Override
	protected boolean isBoardCleared() {
		return false;
	}
	@Override
	protected boolean isHomeEnabled() {
		return true;
	}
	@Override
	protected boolean canStackRun(CardImage moving, CardImage target, int amount) {
		// Runs never move as a unit; each card moves singly.
		return false;
	}
	@Override
	void onNewGame() {
		// The best score lives in slot 0, since this game has no variants.
		if(getPoints() > stalactiteStats.record[0]){
			stalactiteStats.record[0] = (int)getPoints();
	    }
	    recordStats(stalactiteStats, 0);
	}
	@Override
	protected void undoMove() {
		super.undoMove();
		// reset the home pack step once every home pack is back to a single card.
		for(CardSelectionHand home : homeStacks) if(home.size() > 1) return;
		homePackStep = 0;
	}
	@Override
	protected Image createTableImage() {
		return createInfoButton("Stalactites");
	}
	@Override
	protected boolean isNextRank(int movingCard, int targetCard){
		if(targetCard == 0) targetCard = 13;
		int difference = targetCard - movingCard;
		// Wrap: 12 onto 1 counts as a step of 2, matching the step fixed in commitMove.
		if(targetCard == 1 && movingCard == 12) difference = 2;
		if(homePackStep != 0){
		    return difference == homePackStep;
		}else{
			return difference == 1 || difference == 2;
		}
	}
	@Override
	void saveState(Preferences prefs) {
		super.saveState(prefs);
		// Saved so that restoreState can rebuild the step and its label.
		prefs.putInteger("homePackStep", homePackStep);
		prefs.putInteger("lastFindStep", lastFindStep);	
	}
	@Override
	protected boolean hasHomeStacks() {
		return true;
	}
	@Override
	protected FanLayout createColumn() {
		return new RunFanLayout();
	}
}
