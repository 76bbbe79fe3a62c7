/*
 * Builds the Omaha setup dialog, a yes/no pair that toggles game.settings.omahaAgreed.limit, and
 * then adds player options. Each listener sets the flag and deselects the opposite button. The
 * stored flag then chooses the initial selection.
 */
package app.setup.options;

import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

public class OmahaLimitOption extends GameSetupDialog {

	public OmahaLimitOption (final CardGame game, Callback2 callback) {
		super(game, cSettings.GAME_TYPE.OMAHA, callback);

		String[] name = new String[]{"Лимит", "Лимит", "Limit"};
		addTitle(name[game.getLanguage()], 0);

		final OptionButton btnYes = new OptionButton(game);
		final OptionButton btnNo = new OptionButton(game);

		btnYes.setListener(new OptionButton.OptionAction() {
			@Override
			public void onSelected() {
				// The listener reaches settings through the dialog's inherited game field rather
				// than the constructor parameter.
				OmahaLimitOption.this.game.settings.omahaAgreed.limit = true;
				btnNo.setSelected(false);
			}
		});
		btnYes.setSize(120, 60);
		btnYes.setPosition(getColumnX(1), getRowY(1), Align.right);
		btnYes.setText(game.localize("yesStr"));
		addActor(btnYes);

		btnNo.setListener(new OptionButton.OptionAction() {
			@Override
			public void onSelected() {
				OmahaLimitOption.this.game.settings.omahaAgreed.limit = false;
				btnYes.setSelected(false);
			}
		});
		btnNo.setSize(120, 60);
		btnNo.setPosition(getColumnX(2), getRowY(1), Align.left);
		btnNo.setText(game.localize("noStr"));
		addActor(btnNo);

		// The initial state is read through this.game, the same field the listeners write to, so
		// reads and writes go through one reference.
		if (this.game.settings.omahaAgreed.limit) btnYes.setSelected(true);
		else btnNo.setSelected(true);

		addPlayerOptions(2, 6, false);
	}
}
