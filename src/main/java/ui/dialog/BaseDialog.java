/*
 * Base for fixed 500 by 450 modal dialogs that stay centred on the view and close through a button
 * or a backdrop click. Subclasses add a title label, a centred icon and a count label, all placed
 * relative to that size.
 */
package ui.dialog;

import app.cards.ShadowLabel;
import app.ui.dialog.ModalDialog;
import app.ui.theme.ThemeManager;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

public abstract class BaseDialog extends ModalDialog {

	public BaseDialog(CardGame game) {
		super(game, true, true);
		setSize(500f, 450f);
		// Centring on the view depends on the dialog's size, so layout runs after setSize.
		layout();
		addCloseButton();
		addBackdropClickListener();
	}

	@Override
	public void layout() {
		setPosition(game.getHalfViewWidth(), game.getHalfViewHeight(), Align.center);
	}

	void showCount(int count) {
		ShadowLabel countLabel = new ShadowLabel(game.boldFont, "x" + count);
		countLabel.setFontScale(0.9f);
		countLabel.setColor(ThemeManager.backgroundColor);
		// With width 500 the count label's bottom-left corner sits at x 300, y 75.
		countLabel.setPosition(getWidth() * 0.5f + 50f, 75f, Align.bottomLeft);
		addActor(countLabel);
	}

	void addIcon(TextureRegion textureRegion, float scale) {
		Image imageIcon = new Image(textureRegion);
		imageIcon.setSize(160f, 160f);
		imageIcon.setOrigin(Align.center);
		imageIcon.setScale(scale);
		// The 160 by 160 icon is scaled about its centre, with its bottom centre at x 250, y 75.
		imageIcon.setPosition(getWidth() * 0.5f, 75f, Align.bottom);
		addActor(imageIcon);
	}

	ShadowLabel addLabel(String text) {
		ShadowLabel titleLabel = new ShadowLabel(game.boldFont, text);
		titleLabel.setFontScale(0.7f);
		titleLabel.setColor(ThemeManager.backgroundColor);
		// With height 450 the label is centred at x 250, y 320.
		titleLabel.setPosition(getWidth() * 0.5f, getHeight() - 130f, Align.center);
		addActor(titleLabel);
		return titleLabel;
	}
}
