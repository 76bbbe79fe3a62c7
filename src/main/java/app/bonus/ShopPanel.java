/*
 * Shows a 270×180 blue panel pinned 5 units from the view's top-right corner, holding a coin row
 * and a diamond row filled from the settings. The panel scales by the game's scale factor around
 * its top-right origin, so that corner stays in place. A resize listener re-applies scale and
 * position, and remove unregisters it.
 */
package app.bonus;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

public class ShopPanel extends Group {
	private final CardGame game;
	private Image background;
	private float itemSize;
	private Runnable refreshListener;

	public ShopPanel(CardGame game) {
		this.itemSize = 60.0f;
		this.game = game;
		// The background must exist before setSize, because the override sizes it.
		this.background = new Image(game.skin.getPatch("simpleBlueRect9"));
		setSize(270.0f, 180.0f);
		setOrigin(Align.topRight);
		updateTransform();
		addActor(this.background);
		addItems();
		this.refreshListener = new Runnable() {
			@Override
			public void run() {
				ShopPanel.this.updateTransform();
			}
		};
		game.addResizeListener(this.refreshListener);
	}

	private void updateTransform() {
		setScale(this.game.getScaleFactor());
		setPosition(this.game.getViewWidth() - 5.0f, this.game.getViewHeight() - 5.0f, Align.topRight);
	}

	public void addItems() {
		CoinBuyButton coinButton = new CoinBuyButton(this.game, null);
		coinButton.setSize(250.0f, this.itemSize);
		float halfX = 0.5f * getWidth();
		float y2 = getHeight() - 15.0f;
		// The coin row is centered, with its top 15 units below the panel top. For a 60-high row
		// on a 180-high panel, it spans y 105 to 165.
		coinButton.setPosition(halfX, y2, Align.top);
		coinButton.setValue(this.game.settings.internetGold);
		addActor(coinButton);
		DiamondBuyButton diamondButton = new DiamondBuyButton(this.game, null);
		diamondButton.setSize(coinButton.getWidth(), coinButton.getHeight());
		// The diamond row matches the coin row's size and sits 20 units below it, spanning y 25 to
		// 85.
		diamondButton.setPosition(coinButton.getX(Align.center), coinButton.getY(Align.bottom) - 20.0f, Align.top);
		diamondButton.setValue(this.game.settings.internetDiamond);
		addActor(diamondButton);
	}

	@Override
	public boolean remove() {
		this.game.removeResizeListener(this.refreshListener);
		return super.remove();
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		this.background.setSize(width, height);
	}
}
