/*
 * Builds the Odessa setup dialog, a yes/no pair that sets
 * game.settings.odessaAgreed.gameOdessaShort, followed by player options. Each listener writes its
 * boolean and clears the other button. The stored flag decides which button starts highlighted.
 */
package app.setup.options;

import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

public class OdessaShortGameOption extends GameSetupDialog {

	public OdessaShortGameOption (CardGame game, Callback2 callback) {
		super(game, cSettings.GAME_TYPE.ODESSA, callback);

		// The title comes from this array by language index, so the index must be 0 to 2.
		String[] name = new String[]{"Короткая игра", "Коротка гра", "Short game"};
		addTitle(name[game.getLanguage()], 0);

		final OptionButton btnYes = new OptionButton(game);
		final OptionButton btnNo = new OptionButton(game);

		btnYes.setListener(new OptionButton.OptionAction() {
			@Override
			public void onSelected() {
				game.settings.odessaAgreed.gameOdessaShort = true;
				btnNo.setSelected(false);
			}
		});
		btnYes.setSize(120, 60);
		// With right alignment at column 1 and left alignment at column 2, the yes button ends
		// where the no button's column begins its span.
		btnYes.setPosition(getColumnX(1), getRowY(1), Align.right);
		btnYes.setText(game.localize("yesStr"));
		addActor(btnYes);

		btnNo.setListener(new OptionButton.OptionAction() {
			@Override
			public void onSelected() {
				game.settings.odessaAgreed.gameOdessaShort = false;
				btnYes.setSelected(false);
			}
		});
		btnNo.setSize(120, 60);
		btnNo.setPosition(getColumnX(2), getRowY(1), Align.left);
		btnNo.setText(game.localize("noStr"));
		addActor(btnNo);

		// A boolean leaves exactly two cases, so exactly one button ends up selected.
		if (game.settings.odessaAgreed.gameOdessaShort) btnYes.setSelected(true);
		else btnNo.setSelected(true);

		addPlayerOptions(2, 4, false);
	}
}
