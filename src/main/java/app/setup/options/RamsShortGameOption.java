/*
 * Builds the Rams setup dialog, a yes/no pair that sets game.settings.ramsAgreed.shortGame,
 * followed by player options. Each listener writes its boolean and deselects the other button. The
 * stored flag decides which one starts highlighted.
 */
package app.setup.options;

import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

public class RamsShortGameOption extends GameSetupDialog {

	public RamsShortGameOption (CardGame game, Callback2 callback) {
		super(game, cSettings.GAME_TYPE.RAMS, callback);

		// The title is taken by language index from this three-entry array, so the index must be
		// 0, 1 or 2.
		String[] name = new String[]{"Короткая игра", "Коротка гра", "Short game"};
		addTitle(name[game.getLanguage()], 0);

		// Both buttons exist before their listeners, so each listener can clear the other.
		final OptionButton btnYes = new OptionButton(game);
		final OptionButton btnNo = new OptionButton(game);

		btnYes.setListener(new OptionButton.OptionAction() {
			@Override
			public void onSelected() {
				game.settings.ramsAgreed.shortGame = true;
				btnNo.setSelected(false);
			}
		});
		btnYes.setSize(120, 60);
		// The labels come from game.localize, unlike the fixed number labels used in other
		// dialogs.
		btnYes.setPosition(getColumnX(1), getRowY(1), Align.right);
		btnYes.setText(game.localize("yesStr"));
		addActor(btnYes);

		btnNo.setListener(new OptionButton.OptionAction() {
			@Override
			public void onSelected() {
				game.settings.ramsAgreed.shortGame = false;
				btnYes.setSelected(false);
			}
		});
		btnNo.setSize(120, 60);
		btnNo.setPosition(getColumnX(2), getRowY(1), Align.left);
		btnNo.setText(game.localize("noStr"));
		addActor(btnNo);

		// Because the flag is a boolean, exactly one button is marked selected.
		if (game.settings.ramsAgreed.shortGame) btnYes.setSelected(true);
		else btnNo.setSelected(true);

		addPlayerOptions(2, 5, false);
	}
}
