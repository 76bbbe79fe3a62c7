/*
 * Builds the Parchis setup dialog with two exclusive buttons, 1 and 2, that set
 * game.settings.parchisAgreed.numKosti, followed by player options. Each listener stores its count
 * and clears the other button. The stored count then picks the highlighted button.
 */
package app.setup.options;

import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

public class ParchisDiceOption extends GameSetupDialog {


	public ParchisDiceOption (CardGame game, Callback2 callback) {
		super(game, cSettings.GAME_TYPE.PARCHIS, callback);

		String[] name = new String[]{"Костей", "Костей", "Dices"};
		addTitle(name[game.getLanguage()], 0);

		// Both buttons are declared before their listeners so that each listener can deselect the
		// other.
		final OptionButton btnOneDice = new OptionButton(game);
		final OptionButton btnTwo = new OptionButton(game);

		btnOneDice.setListener(new OptionButton.OptionAction() {
			@Override
			public void onSelected() {
				game.settings.parchisAgreed.numKosti = 1;
				btnTwo.setSelected(false);
			}
		});
		btnOneDice.setSize(100, 60);
		// The 1 button is right-aligned at column 1 and the 2 button left-aligned at column 2, so
		// they face each other.
		btnOneDice.setPosition(getColumnX(1), getRowY(1), Align.right);
		btnOneDice.setText("1");
		addActor(btnOneDice);

		btnTwo.setListener(new OptionButton.OptionAction() {
			@Override
			public void onSelected() {
				game.settings.parchisAgreed.numKosti = 2;
				btnOneDice.setSelected(false);
			}
		});
		btnTwo.setSize(100, 60);
		btnTwo.setPosition(getColumnX(2), getRowY(1), Align.left);
		btnTwo.setText("2");
		addActor(btnTwo);

		// Only 1 is tested. Any other count, for example 0 or 3, highlights the 2 button.
		if (game.settings.parchisAgreed.numKosti == 1) btnOneDice.setSelected(true);
		else btnTwo.setSelected(true);

		addPlayerOptions(2, 4, false);
	}

}
