/*
 * Modal dialog that lets the player choose the dark or light scheme with two icon buttons and
 * close it with an OK button. A green highlight image is drawn behind whichever option matches
 * game.darkScheme when the dialog is built. Clicking the option that is not active calls
 * toggleScheme, which flips and saves game.darkScheme and then calls listener.onSchemeChanged. The
 * highlight is not moved here, so any visible update is left to that listener. OK removes the
 * dialog from its parent and then calls onClose.
 */
package app.ui.theme;

import app.ui.button.BlueNinePatchButton;
import app.ui.button.IconTextButton;
import app.ui.dialog.ModalDialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

public class ThemeDialog extends ModalDialog {

	private final ThemeDialogListener listener;

	public ThemeDialog(CardGame game, ThemeDialogListener listener) {
		super(game);
		this.listener = listener;
		// Fixed size of 704 by 520. layout centers it in the view.
		setSize(704, 520);
		// Runs after setSize because centering with Align.center depends on the dialog's size.
		layout();
		setTitleScaled(this.game.localize("colorSchemeStr"), 0.8f);
		initComponents();
	}

	private IconTextButton createOption(String region, String name, float x, float y) {
		IconTextButton button = new IconTextButton(game, name, new TextureRegion(game.getRegion(region)));
		// Square buttons, each side 0.45 of the dialog height: 0.45 × 520 = 234 units.
		button.setSize(getHeight() * 0.45f, getHeight() * 0.45f);
		button.setPosition(x, y, Align.center);
		return button;
	}

	private void initComponents() {
		// The options sit w left and right of center: 0.2 × 704 = 140.8, giving centers at x 211.2
		// and 492.8, both lifted h = 0.05 × 520 = 26 units above the middle, at y 286.
		float w = getWidth() * 0.2f;
		float h = getHeight() * 0.05f;
		final ThemeDialog dialog = this;
		IconTextButton b = createOption("darkRect", game.localize("darkStr"), getWidth() * 0.5f - w, getHeight() * 0.5f + h);
		b.getLabel().setColor(Color.WHITE);
		b.getLabel().setFontScale(0.75f);
		b.getLabelCell().padBottom(b.getHeight() * 0.15f);
		b.setClickAction(() -> {
				// Clicking the option that is already active does nothing, so toggleScheme runs
				// only on a real change.
				if(dialog.game.darkScheme) return;
				dialog.toggleScheme();
		});
		if(game.darkScheme) {
			// Added before the button, so the highlight is drawn beneath it.
			addActor(createHighlight(b));
		}
		addActor(b);
		b = createOption("lightRect", game.localize("lightStr"), getWidth() * 0.5f + w, getHeight() * 0.5f + h);
		b.getLabel().setColor(new Color(0.38f, 0.28f, 0.28f, 1));
		b.getLabel().setFontScale(0.75f);
		b.getLabelCell().padBottom(b.getHeight() * 0.15f);
		b.setClickAction(() -> {
				if(!dialog.game.darkScheme) return;
				dialog.toggleScheme();
		});
		if(!game.darkScheme) {
			addActor(createHighlight(b));
		}
		addActor(b);
		BlueNinePatchButton okButton = new BlueNinePatchButton(game, "OK", 0.8f);
		// Both dimensions come from the width: about 302.7 by 126.7 units, with the bottom edge 35
		// units above the dialog's bottom.
		okButton.setSize(getWidth() * 0.43f, getWidth() * 0.18f);
		okButton.setPosition(getWidth() * 0.5f, 35, Align.bottom);
		okButton.setClickAction(() -> {
				// The dialog is removed before the listener hears onClose.
				dialog.remove();
				dialog.listener.onClose();
		});
		addActor(okButton);
	}

	private void toggleScheme() {
		// Flips darkScheme first, then saves the new value under "darkScheme".
		game.saveSettingBool("darkScheme", game.darkScheme = !game.darkScheme);
		listener.onSchemeChanged();
	}

	private Image createHighlight(IconTextButton b) {
		Image highlight = new Image(game.skin.getPatch("whiteLight9"));
		highlight.setSize(b.getWidth() * 1.05f, b.getHeight() * 1.05f);
		// Centered on the button, 5% larger (234 × 1.05 = 245.7) so its edge shows around it, and
		// raised by 3.8% of the button height.
		highlight.setPosition(b.getX(Align.center), b.getY(Align.center) + b.getHeight() * 0.038f, Align.center);
		highlight.setColor(Color.GREEN);
		return highlight;
	}

	@Override
	protected void layout() {
		// Centers the dialog on the view's midpoint.
		setPosition(game.getHalfViewWidth(), game.getHalfViewHeight(), Align.center);
	}

	/**
	 * onSchemeChanged fires after each toggle, once the new value is saved; onClose fires after
	 * the dialog is removed.
	 */
	public interface ThemeDialogListener {
		void onSchemeChanged();
		void onClose();
	}
}
