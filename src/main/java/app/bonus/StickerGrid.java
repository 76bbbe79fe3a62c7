/*
 * Lays out sticker icons in a centered grid. Icons counted as locked get a diamond badge showing
 * counts[index]. Tapping an icon swaps the grid for a panel of that sticker's animation frames,
 * cut from a sprite sheet. A locked sticker's panel also gets a buy button; confirming in the
 * purchase dialog calls onSelect with the index. If the sheet is not loaded, a load request is
 * sent and the diamond animation is shown until retrySticker runs again. setCounts must be called
 * before layout, because layoutGrid reads counts.
 */
package app.bonus;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.netmsg.cSocketMessage;
import app.cards.ShadowLabel;
import app.shop.BuyDialog;
import app.shop.LayoutGroup;
import app.ui.button.FlatBlueButton;

import java.util.HashMap;

public class StickerGrid extends LayoutGroup {
	private final CardGame game;
	/**
	 * Keyed by the integer index, with string sticker ids as values.
	 */
	private final HashMap stickerIds;
	private int columns;
	private float cellSize;
	private Group selectedPanel;
	private Group grid;
	private float gridHeight;
	private int[] counts;
	private final StickerSelectListener listener;
	private float leftOffset;
	private int pendingIndex;

	public static abstract class StickerSelectListener {
		public abstract void onSelect(int i);
	}

	public StickerGrid(CardGame game, HashMap stickerIds, StickerSelectListener listener) {
		this.game = game;
		this.listener = listener;
		this.stickerIds = stickerIds;
		this.grid = new Group();
	}

	private void addCountBadge(int index, Image image) {
		Image background = new Image(this.game.skin.getPatch("smallDarkRect9"));
		// The badge is 90% of the icon width and 50 scaled units tall. Its center is 10 units
		// below the icon's bottom edge, with the diamond icon at its left and the number at its
		// right.
		background.setSize(image.getWidth() * 0.9f, 50.0f * this.game.getScaleFactor());
		background.setPosition(image.getX(Align.center), image.getY(Align.bottom) - 10.0f, Align.center);
		Touchable touchable = Touchable.disabled;
		background.setTouchable(touchable);
		this.grid.addActor(background);
		Image dcount = new Image(this.game.globalSkin.getRegion("diamondIcon"));
		float h = background.getHeight() * 0.8f;
		dcount.setSize(0.99f * h, h);
		dcount.setPosition(background.getX(Align.left) + 10.0f, background.getY(Align.center), Align.left);
		dcount.setTouchable(touchable);
		this.grid.addActor(dcount);
		ShadowLabel price = new ShadowLabel(this.game.boldFont, String.valueOf(this.counts[index]));
		price.setFontScale(0.7f * this.game.getScaleFactor());
		price.setPosition(background.getX(Align.right) - 10.0f, background.getY(Align.center) + background.getHeight() * 0.02f, Align.right);
		this.grid.addActor(price);
	}

	private void addSticker(final int index, float x, float y, int align) {
		final String id = (String) this.stickerIds.get(index);
		TextureRegion region = new TextureRegion(this.game.loadTexture2("stikericon" + id + ".png"), 0, 0, 64, 64);
		Image image = new Image(region);
		image.setSize(this.cellSize, this.cellSize);
		image.setPosition(x, y, align);
		this.grid.addActor(image);
		if (isLocked(id) && this.counts != null) {
			addCountBadge(index, image);
		}
		image.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				StickerGrid.this.showSticker(index, id);
			}
		});
	}

	private void computeCellSize(float width, float height, int maxColumns, float itemCount) {
		this.columns = maxColumns;
		// A view narrower than 0.9 of its height uses two fewer columns.
		if (width / height < 0.9f) {
			this.columns = maxColumns - 2;
		}
		this.cellSize = width / (((float) this.columns) + 1.3f);
		// The cell is the smaller of the width share and the height share. For example, 1000×600
		// with 6 columns and 14 items gives 1000/7.3 ≈ 137 against 600/(3+1.3) ≈ 139.5, so the
		// cell is 137.
		float rowSize = height / ((float) Math.ceil(itemCount / this.columns) + 1.3f);
		if (rowSize < this.cellSize) {
			this.cellSize = rowSize;
		}
	}

	private boolean isLocked(String id) {
		// A sticker counts as locked unless its id is in the game's pendingIds.
		return !this.game.pendingIds.contains(id);
	}

	private void showSticker(final int index, String id) {
		this.grid.remove();
		if (this.selectedPanel != null) {
			this.selectedPanel.remove();
		}
		Texture texture = this.game.loadTexture2("stikerpresent" + id + ".png");
		// On a missing sheet, the grid stays removed and the index is kept so retrySticker can
		// show the same sticker later.
		if (texture == null) {
			this.pendingIndex = index;
			this.game.networkClient.sendMessage(new cSocketMessage.LoadStikerMessage(id));
			this.game.getCurrentStage().addActor(this.game.rombAnimation);
			return;
		}
		// The setting gives the number of frames to show.
		int count = this.game.getIntSetting("stiker" + id);
		// Passes 7 or 8 as the column maximum, so a narrow view gets 5 columns and a wide one gets
		// 8.
		computeCellSize(getWidth(), this.gridHeight, getWidth() / this.gridHeight < 0.9f ? 7 : 8, count);
		this.selectedPanel = new Group();
		float cellWidth = this.cellSize * 1.2f;
		float cellHeight = this.cellSize * 1.15f;
		int rows = this.stickerIds.size() / this.columns;
		this.selectedPanel.setSize(getWidth(), this.gridHeight);
		this.selectedPanel.setTouchable(Touchable.childrenOnly);
		this.selectedPanel.setPosition(0.0f, getHeight(), Align.topLeft);
		float startX = (getWidth() * 0.5f) - ((((float) this.columns) * cellWidth) * 0.5f) + (this.cellSize * 0.1f);
		float cellY = this.gridHeight;
		float cellX = startX;
		int spriteX = 0;
		int spriteY = 0;
		int col = 0;
		for (int frame = 0; frame < count; frame++) {
			// the sheet holds 8 frames of 128 px per row
			Actor sprite = this.game.createImage(texture, spriteX * 128, spriteY * 128, 127, 128);
			sprite.setSize(this.cellSize, this.cellSize);
			sprite.setPosition(cellX, cellY, Align.topLeft);
			sprite.setColor(Color.WHITE);
			sprite.setTouchable(Touchable.disabled);
			this.selectedPanel.addActor(sprite);
			spriteX++;
			if (spriteX >= 8) {
				spriteY++;
				spriteX = 0;
			}
			col++;
			// Frames fill the panel left to right, then step down by 1.15 cells per row.
			if (col >= this.columns) {
				cellY -= cellHeight;
				cellX = startX;
				col = 0;
			} else {
				cellX += cellWidth;
			}
		}
		addActor(this.selectedPanel);
		if (isLocked(id)) {
			FlatBlueButton button = new FlatBlueButton(this.game);
			button.setSize(200.0f, 95.0f);
			// Scaling around the bottom-right corner keeps that corner on its anchor point.
			button.setOrigin(Align.bottomRight);
			button.setScale(this.game.getScaleFactor());
			button.setPosition(0.9f * getWidth(), this.game.getBottomInset() + 10.0f, Align.bottomRight);
			button.setClickAction(new Runnable() {
				@Override
				public void run() {
					StickerGrid.this.askBuy(index);
				}
			});
			button.setIcon(this.game.globalSkin.getRegion("diamondIcon"));
			button.getIconImage().setScale(0.8f, 0.8f);
			button.getIconImage().moveBy(0.0f, button.getHeight() * 0.05f);
			button.setLabelText(String.valueOf(this.counts[index]), 0.8f);
			this.selectedPanel.addActor(button);
		}
		FlatBlueButton closeButton = new FlatBlueButton(this.game);
		closeButton.setSize(280.0f, 95.0f);
		closeButton.setOrigin(Align.bottomRight);
		closeButton.setScale(this.game.getScaleFactor());
		closeButton.setPosition(0.5f * getWidth(), this.game.getBottomInset() + 10.0f, Align.bottomRight);
		closeButton.setLabelText(this.game.localize("closeStr"), 0.8f);
		closeButton.setClickAction(new Runnable() {
			@Override
			public void run() {
				StickerGrid.this.selectedPanel.remove();
				// Closing puts the same grid back without rebuilding it.
				StickerGrid.this.addActor(StickerGrid.this.grid);
			}
		});
		this.selectedPanel.addActor(closeButton);
	}

	private void askBuy(final int i) {
		CardGame cardGame = this.game;
		BuyDialog dialog = new BuyDialog(cardGame, cardGame.localize("stikerPackStr"),
				new BuyDialog.BuyListener() {
					@Override
					public void onBuy() {
						StickerGrid.this.listener.onSelect(i);
					}
				});
		this.game.getCurrentStage().addActor(dialog);
	}

	@Override
	public void layout(float width, float height) {
		// clear also drops any open sticker panel. The width argument is passed on as layoutGrid's
		// leftOffset.
		this.clear();
		this.grid.clear();
		layoutGrid(width, height);
	}

	public void retrySticker() {
		this.game.rombAnimation.remove();
		// If the sheet is still missing, showSticker sends another request and shows the animation
		// again.
		showSticker(this.pendingIndex, (String) this.stickerIds.get(this.pendingIndex));
	}

	public void layoutGrid(float leftOffset, float height) {
		// The grid spans the view width minus leftOffset.
		float width = this.game.getViewWidth() - leftOffset;
		setWidth(width);
		this.leftOffset = leftOffset;
		this.gridHeight = height;
		computeCellSize(width, height, 6, (float) this.stickerIds.size());
		float cellWidth = this.cellSize * 1.2f;
		float cellHeight = this.cellSize * 1.3f;
		// A partial last row counts toward the height as a full row.
		float rowCount = (float) Math.ceil(this.stickerIds.size() / (float) this.columns);
		// Example: 14 stickers, 6 columns and a 100-unit cell give 3 rows, so the height is 3×130
		// + 5 + 30 = 425.
		setHeight((rowCount * cellHeight) + (0.05f * this.cellSize) + 30.0f);
		// Centers the block of columns, offset by a tenth of a cell.
		float startX = (width * 0.5f) - ((((float) this.columns) * cellWidth) * 0.5f) + (this.cellSize * 0.1f);
		float cellY = getHeight();
		this.grid.setSize(getWidth(), getHeight());
		this.grid.setTouchable(Touchable.childrenOnly);
		addActor(this.grid);
		int col = 0;
		float cellX = startX;
		// Stops at whichever is shorter, the id map or counts.
		for (int i = 0; i < this.stickerIds.size() && i < this.counts.length; i++) {
			addSticker(i, cellX, cellY, Align.topLeft);
			col++;
			if (col >= this.columns) {
				cellY -= cellHeight;
				cellX = startX;
				col = 0;
			} else {
				cellX += cellWidth;
			}
		}
	}

	public void setCounts(int[] counts) {
		this.counts = counts;
	}
}
