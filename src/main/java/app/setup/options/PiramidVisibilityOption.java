/*
 * Builds the Piramid setup dialog with two exclusive buttons, Open and Closed, that set
 * game.settings.piramidaHidden, and no player options. The dialog overrides its row count and size
 * to fit wider buttons. Each listener writes the flag and clears the other button, and the stored
 * flag picks the initial highlight.
 */
package app.setup.options;

import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

public class PiramidVisibilityOption extends GameSetupDialog {

	@Override
	int getRowCount() {
		// Three rows: row 0 holds the title and row 1 holds the buttons.
		return 3;
	}

	@Override
	void fitScale() {
		// Replaces the base scaling with a fixed 600 by 470 size.
		setSize(600, 470);
	}

	public PiramidVisibilityOption (CardGame game, Callback2 callback) {
		super(game, cSettings.GAME_TYPE.PIRAMID, callback);

		String[] n = new String[]{"Тип игры", "Тип гри", "Game type"};
		addTitle(n[game.getLanguage()], 0);

		final OptionButton btnOpen = new OptionButton(game);
		final OptionButton btnClosed = new OptionButton(game);

		OptionButton.OptionAction openAction = new OptionButton.OptionAction() {
			@Override
			public void onSelected() {
				game.settings.piramidaHidden = false;
				btnClosed.setSelected(false);
			}
		};
		btnOpen.setListener(openAction);
		btnOpen.setSize(210, 60);
		// The +20 and -20 offsets pull the 210-wide buttons 20 units toward each other from
		// columns 1 and 2.
		btnOpen.setPosition(getColumnX(1) + 20, getRowY(1), Align.right);
		n = new String[]{"Открытая", "Відкрита", "Open"};
		// The button labels index by game.settings.language, while the title uses
		// game.getLanguage(). Both index three-entry arrays, so either value must stay between 0
		// and 2.
		btnOpen.setText(n[game.settings.language]);
		addActor(btnOpen);

		/*-------------- Closed ---------------*/

		OptionButton.OptionAction closedAction = new OptionButton.OptionAction() {
			@Override
			public void onSelected() {
				game.settings.piramidaHidden = true;
				btnOpen.setSelected(false);
			}
		};
		btnClosed.setListener(closedAction);
		btnClosed.setSize(210, 60);
		btnClosed.setPosition(getColumnX(2) - 20, getRowY(1), Align.left);
		n = new String[]{"Закрытая", "Закрита", "Closed"};
		btnClosed.setText(n[game.settings.language]);
		addActor(btnClosed);

		// Open corresponds to piramidaHidden being false, so the test is negated.
		if (!game.settings.piramidaHidden) btnOpen.setSelected(true);
		else  btnClosed.setSelected(true);
	}
}
