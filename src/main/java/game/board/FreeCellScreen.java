/*
 * Deals and scores a FreeCell game on top of BaseGame2. createHomeStacks fills eight columns from
 * the pack, the layout overrides turn card scale and screen shape into slot, free-cell, home and
 * button positions, and canStackRun limits which runs may be dropped. The best score lives in
 * stats.record[0]: resetGame copies it into maxPoints, and onNewGame raises it before recording
 * stats.
 */
package game.board;

import app.cardhand.CardImage;
import app.cardhand.CardSelectionHand;
import app.domino.board.FanLayout;
import app.domino.board.RunFanLayout;
import app.stats.FreeCellStats;
import app.ui.board.ScaleData;
import app.ui.board.SlotData;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

/**
 * FreeCell variant whose best score is kept in stats.record[0].
 */
public class FreeCellScreen extends BaseGame2 {
	public FreeCellScreen(CardGame game) {
		super(game);
		gameId = "freeCell";
		stats = (FreeCellStats)this.game.getGameRules(cSettings.GAME_TYPE.FREE_CELL);
		showCardFaces = false;
		startPoints = 100f;
	}
	FreeCellStats stats;

	@Override
	void createHomeStacks() {
		// deal cards
		for(int i = 0; i < 8; i++)
		{
			// Columns 0–3 get seven cards and columns 4–7 get six, so 4 × 7 + 4 × 6 = 52, each
			// taken from the end of mainPack.
			int numberOfCards = (i > 3) ? 6 : 7;
			for(int y = 0; y < numberOfCards; y++)
			{
				CardImage pi2 = mainPack.removeLast();
				// canStackRun refuses any target card whose faceUp is set.
				pi2.faceUp = false;
				columns[i].addCard(pi2);
			}
			columns[i].relayout();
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
		SlotData slotLayout2 = new SlotData();
		slotLayout2.index = 8;
		slotLayout2.width = 0;
		slotLayout2.height = game.isWideScreen() ? 1.2f : 0;
		// Example: if clampScale returns 1.1, the scale is 1.1 × 0.95 = 1.045, plus 0.05 on wide
		// screens.
		slotLayout2.scale = getCardScale() * 0.95f + (game.isWideScreen() ? 0.05f : 0f);
		return slotLayout2;
	}

	@Override
	protected ScaleData getFreeCellLayout() {
		ScaleData layout = new ScaleData();
		layout.count = 4;
		if(game.isWideScreen()) {
			layout.loop = false;
			layout.delay = getMaxHeight() - cardSize.width * getCardScale() * 0.45f;
			layout.duration = game.getViewHeight() - cardSize.height * getCardScale() * 0.8f;
		} else {
			layout.loop = true;
			layout.delay = cardSize.width * getCardScale() * 0.5f;
			layout.duration = mainPack.getCenterY();
		}
		return layout;
	}

	@Override
	protected ScaleData getHomeLayout() {
		ScaleData layout = new ScaleData();
		layout.count = 4;
		layout.loop = true;
		layout.duration = mainPack.getCenterY();
		if(game.isWideScreen()) {
			layout.delay = getViewHeight();
		} else {
			// The last factor is 1 at homeSpacing 1 and 0.5 at homeSpacing 0, which halves the
			// amount taken off the maximum height.
			layout.delay = getMaxHeight() - cardSize.width * getCardScale() * layout.speed * 3.5f * (1 - (1 - homeSpacing) * 0.5f);
		}
		return layout;
	}

	@Override
	protected Vector2 getLampPosition() {
		// Before scoreLabel exists, and always on wide screens, a fixed spot at x 600 is used.
		if(game.isWideScreen() || scoreLabel == null) {
		return new Vector2(600, mainPack.getCenterY());
		} else {
			return new Vector2(game.clampScale(1.7f) * 500, scoreLabel.getY(Align.center) + game.clampScale(1.7f) * 5);
		}
	}

	@Override
	protected Vector2 getUndoPosition() {
		if(game.isWideScreen()) {
		return new Vector2(20, mainPack.getCenterY());
		} else {
			return new Vector2(20, mainPack.getCenterY() + cardSize.height * getCardScale() * 0.65f);
		}
	}

	@Override
	protected Vector2 getAutoButtonPosition() {
		if(game.isWideScreen() || scoreLabel == null) {
		return new Vector2(400, mainPack.getCenterY());
		} else {
			return new Vector2(game.clampScale(1.7f) * 300, scoreLabel.getY(Align.center));
		}
	}

	@Override
	void resetGame() {
		super.resetGame();
		maxPoints = stats.record[0];
	}

	@Override
	protected boolean isHomeEnabled() {
		return true;
	}
	
	@Override
	protected boolean hasHomeStacks() {
		return true;
	}
	
	@Override
	protected boolean canStackRun(CardImage newHand, CardImage slot, int numberOfCards) {
		// one card plus one per empty free cell and empty column
		int maxNumber = 1;
		for(CardSelectionHand hand: freeCellStacks) {
			if(hand.size() == 0) {
				maxNumber++;
			}
		}
		for(FanLayout hand: columns) {
			if(hand.size() == 0) {
				maxNumber++;
			}
		}
		// Example: two empty free cells and one empty column allow 1 + 2 + 1 = 4 cards, so a run
		// of five is refused.
		if(numberOfCards > maxNumber) {
			return false;
		}
		// A null slot is an empty target and takes any run within the limit.
		if(slot == null) {
			return true;
		} else {
			if(slot.faceUp) {
				return false;
			}
			if(getCardColor(newHand) == getCardColor(slot)) {
				return false;
			}
			// Power 12 accepts power 0. Otherwise the moved card must be exactly one higher, so
			// slot 5 takes 6 but not 4.
			if(slot.getPower() == 12 && newHand.getPower() == 0) {
				return true;
			}
			return newHand.getPower() - slot.getPower() == 1;
		}
	}
	
	@Override
	void onNewGame() {
		float p = getPoints();
		if(p > stats.record[0]) {
			// The record stores truncated points, so 120.7 is saved as 120; recordStats runs
			// whether or not the record changed.
			stats.record[0] = (int)getPoints();
		}
		recordStats(stats, 0);
	}
	
	@Override
	protected Image createTableImage() {
		return createInfoButton("FreeCell");
	}
	
	@Override
	protected FanLayout createColumn() {
		return new RunFanLayout();
	}
}
