/*
 * Base group for a tab of game tiles. setLayout computes twelve slot positions, stores the tab and
 * selection indexes and removes earlier tiles; subclasses then call addGame, which puts each tile
 * in the next slot. A negative selectedIndex makes clicks only report the type; otherwise a click
 * moves the highlight, saves the index for the tab and reports it to the SelectionListener.
 */
package app.game.ui;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

import app.cards.ShadowLabel;

import java.util.Iterator;
import java.util.List;

public abstract class GameTypeTabs extends Group {
	private Vector2[] slots;
	private float slotSize;
	private int selectedIndex, tabIndex;
	/**
	 * Set this before setLayout so that the preselected tile's type is reported when the tile is
	 * added.
	 */
	private SelectionListener listener;
	/**
	 * Tiles are kept in slot order, so a tile's position here equals its slot and the index saved
	 * for the tab.
	 */
	private Array buttons = new Array();
	/**
	 * Overlay actors from showInfo, kept so that clearButtons removes them together with the
	 * tiles.
	 */
	private Array infoActors = new Array();
	final CardGame game;
	private final int rows;

	public GameTypeTabs(CardGame game, int numRows) {
		this.game = game;
		rows = numRows;
	}

	private void addGameInfo(GameTile button) {
		Image info = new Image(game.skin.getPatch("blackRect9"));
		// Sizes come from the tile's unscaled width of 230: a selected tile gets a 184 by 92
		// overlay, any other tile a 198 by 99 one.
		float infoSize = button.getWidth() - 46;
		if (!button.isSelected()) infoSize = button.getWidth() - 32;
		info.setSize(infoSize, infoSize * 0.5f);
		info.setPosition(button.getX(Align.center), button.getY(Align.center) + button.getHeight()*0.07f, Align.center);
		info.setTouchable(Touchable.disabled);
		addActor(info);
		infoActors.add(info);
		
		List<String> lines = game.getStrings("updateGameLines");
		float yPos = info.getY(Align.center)+ 17.4f;
		for(int i = 0; i < lines.size(); i++) {
			ShadowLabel infoText = new ShadowLabel(game.boldFont, lines.get(i));
			infoText.setFontScale(0.6f);
			infoText.setPosition(info.getX(Align.center), yPos - i*30, Align.center);
			infoText.setTouchable(Touchable.disabled);
			addActor(infoText);
			infoActors.add(infoText);
		}
	}

	// Picks the column count (fixed rows value or from the aspect ratio) and fills the 12 slots row by row
	private void layoutSlots(float left, float top, float bottom, float right) {
		slots = new Vector2[12];
		float width = right - left;
		float height = top - bottom;

		float ratio = width / height;

		int cols = 0;
		// The subclasses here pass zero rows, so the aspect-ratio branches decide; for example,
		// 1200 by 600 gives a ratio of 2.0 and four columns.
		if (rows > 0) cols = ratio < 1.9f ? rows : 6;
		else if (ratio < 0.5f) cols = 2;
		else if (ratio < 0.9f) cols = 3;
		else if (ratio < 2.1f) cols = 4;
		else cols = 6;
		float slotW = width / (cols + 0.1f);
		// Continuing the example: slotW = 1200/4.1 ≈ 292.7 and slotH = 600/(3 + 0.05) ≈ 196.7, so
		// slotSize is 196.7 and each row starts 206.6 right of left.
		float slotH = height / ((float) Math.ceil((float) slots.length / cols) + 0.05f);
		
		slotSize = slotH < slotW ? slotH : slotW;
		float x = left + width / 2 - slotSize * cols / 2;
		float y = top;
		int col = 0;
		for (int i = 0; i < slots.length; i++) {
			slots[i] = new Vector2(x, y);
			col++;
			if (col >= cols) {
				y -= slotSize;
				x = left + width / 2 - slotSize * cols / 2;
				col = 0;
			} else {
				x += slotSize;
			}
		}
	}

	public void addGame(final cSettings.GAME_TYPE game_type) {
		// The index is read before the tile joins buttons, so it is this tile's slot. Only twelve
		// slots exist, so a thirteenth addGame throws.
		final int index = buttons.size;

		final GameTile tile = new GameTile(game, game_type);

		float extraScale = game.platform.isTablet() ? 1.05f : 1;
		tile.setSize(230, 230);
		// Scales the 230-unit tile to fill one slot, five percent larger on tablets.
		tile.setScale(slotSize * extraScale / 230f);
		Vector2 pos = slots[index];
		tile.setPosition(pos.x, pos.y, Align.topLeft);
		tile.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (selectedIndex < 0) {
					if (listener != null) listener.onSelected(tile.getGameType());
				} else if (selectedIndex != index) {
					if (selectedIndex < buttons.size) ((GameTile) buttons.get(selectedIndex)).setSelected(false);
					selectedIndex = index;
					if (!game.settings.internetGame) game.playSound(game.assets2.clickSound);
					tile.setSelected(true);
					game.activeGameTabs[tabIndex] = index;
					game.saveSettingInt("activeGameOnTab" + tabIndex, index);
					if (listener != null) listener.onSelected(tile.getGameType());
				}
			}
		});
		addActor(tile);
		buttons.add(tile);
		// Restores the selection on a rebuild: the tile at the stored index is highlighted and
		// reported as it is added.
		if (index == selectedIndex) {
			tile.setSelected(true);
			if(listener != null) listener.onSelected(tile.getGameType());
		}
	}

	void clearButtons() {
		Iterator iterator = buttons.iterator();
		while(iterator.hasNext()) {
			GameTile button = (GameTile)iterator.next();
			button.remove();
		}
		buttons.clear();
		for (int i = 0; i < infoActors.size; i++) ((Actor) infoActors.get(i)).remove();
		infoActors.clear();
	}

	public void setLayout(float left, float top, float bottom, float right, int tabIndex, int selectedIndex) {
		layoutSlots(left, top, bottom, right);
		this.selectedIndex = selectedIndex;
		this.tabIndex = tabIndex;
		clearButtons();
	}

	public void layoutInBounds(float left, float top, float bottom, int tabIndex, int selectedIndex) {
		// The right-hand layout mirrors the margin: the grid runs from 30 to the view width minus
		// left, instead of from left to the view width.
		if (game.rightHand) setLayout(30, top, bottom, game.getViewWidth()-left, tabIndex, selectedIndex);
		else setLayout(left, top, bottom, game.getViewWidth(), tabIndex, selectedIndex);
	}

	public boolean deselect(cSettings.GAME_TYPE gtype) {
		Iterator iterator = buttons.iterator();

		GameTile button;
		do {
			if(!iterator.hasNext()) {
				return false;
			}

			button = (GameTile)iterator.next();
		} while(button.getGameType() != gtype);

		button.setSelected(false);
		return true;
	}

	public boolean showInfo(cSettings.GAME_TYPE gtype) {
		Iterator iterator = buttons.iterator();

		GameTile button;
		do {
			if(!iterator.hasNext()) {
				return false;
			}

			button = (GameTile)iterator.next();
		} while(button.getGameType() != gtype);

		// Replaces every listener on the tile, including its selection click handler, so
		// afterwards a click only offers the store link.
		addGameInfo(button);
		button.clearListeners();
		button.addListener(new StoreLinkListener(this));
		return true;
	}
	
	public boolean hasGame(cSettings.GAME_TYPE gtype) {
		Iterator iterator = buttons.iterator();

		GameTile button;
		do {
			if(!iterator.hasNext()) {
				return false;
			}

			button = (GameTile)iterator.next();
		} while(button.getGameType() != gtype);
		return true;
	}

	public void relayout(float left, float top, float bottom) {
		// Reuses the stored tab and selection indexes, so a selection made by clicking survives
		// the rebuild.
		layoutInBounds(left, top, bottom, tabIndex, selectedIndex);
	}

	public void selectFirst() {
		// A negative or too-large index falls back to 0, so at least one tile must exist before
		// this call.
		if(selectedIndex < 0 || selectedIndex >= buttons.size) {
			selectedIndex = 0;
		}

		GameTile tile = (GameTile)buttons.get(selectedIndex);
		tile.setSelected(true);
		if(listener != null) {
			listener.onSelected(tile.getGameType());
		}
	}

	public boolean select(cSettings.GAME_TYPE gtype) {
		Iterator iterator = buttons.iterator();

		GameTile button;
		do {
			if(!iterator.hasNext()) {
				return false;
			}

			button = (GameTile)iterator.next();
		} while(button.getGameType() != gtype);

		// Only highlights the tile; selectedIndex, the saved setting and the listener stay
		// unchanged.
		button.setSelected(true);
		return true;
	}

	public void setListener(SelectionListener listener) {
		this.listener = listener;
	}

	public interface SelectionListener {
		public void onSelected(cSettings.GAME_TYPE game_type);
	}
}
