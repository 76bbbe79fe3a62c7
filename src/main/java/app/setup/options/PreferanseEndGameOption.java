/*
 * Builds the Preferanse setup dialog with a title and four exclusive buttons, 5, 10, 20 and 30,
 * laid out in a two-by-two grid. They set game.settings.preferanseAgreed.endGamePulka, and the
 * dialog adds no player options. Each listener stores its number and clears the other three
 * buttons. The row-count and size overrides give the dialog room for the second button row. The
 * final chain highlights the button for the stored value.
 */
package app.setup.options;

import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

public class PreferanseEndGameOption extends GameSetupDialog {

	@Override
	int getRowCount() {
		// Rows 0 to 2 hold the title and the two button rows.
		return 3;
	}

	@Override
	void fitScale() {
		// A fixed 600 by 470 size replaces the base scaling so that both button rows fit.
		setSize(600, 470);
	}

	public PreferanseEndGameOption (CardGame game, Callback2 callback) {
		super(game, cSettings.GAME_TYPE.PREFERANSE, callback);

		String[] n = new String[]{"Пуля", "Пуля", "Bullet"};
		addTitle(n[game.getLanguage()], 0);

		// All four buttons are created first, because each listener deselects the other three,
		// including buttons configured later.
		final OptionButton btn5 = new OptionButton(game);
		final OptionButton btn10 = new OptionButton(game);
		final OptionButton btn20 = new OptionButton(game);
		final OptionButton btn30 = new OptionButton(game);

		/*-------------5-------------*/

		OptionButton.OptionAction pulka5Action = new OptionButton.OptionAction() {
			@Override
			public void onSelected() {
				// The stored value equals the label. Adding a fifth choice means clearing it in
				// every listener and adding a test to the selection chain.
				game.settings.preferanseAgreed.endGamePulka = 5;
				btn10.setSelected(false);
				btn20.setSelected(false);
				btn30.setSelected(false);
			}
		};
		btn5.setListener(pulka5Action);
		btn5.setSize(110, 60);
		// Row 1 holds 5 (right-aligned at column 1) and 10 (left-aligned at column 2). Row 2
		// repeats that pattern for 20 and 30.
		btn5.setPosition(getColumnX(1), getRowY(1), Align.right);
		btn5.setText("5");
		addActor(btn5);

		/*-------------10-------------*/

		OptionButton.OptionAction pulka10Action = new OptionButton.OptionAction() {
			@Override
			public void onSelected() {
				game.settings.preferanseAgreed.endGamePulka = 10;
				btn5.setSelected(false);
				btn20.setSelected(false);
				btn30.setSelected(false);
			}
		};
		btn10.setListener(pulka10Action);
		btn10.setSize(110, 60);
		btn10.setPosition(getColumnX(2), getRowY(1), Align.left);
		btn10.setText("10");
		addActor(btn10);

		/*-------------20-------------*/

		OptionButton.OptionAction pulka20Action = new OptionButton.OptionAction() {
			@Override
			public void onSelected() {
				game.settings.preferanseAgreed.endGamePulka = 20;
				btn10.setSelected(false);
				btn5.setSelected(false);
				btn30.setSelected(false);
			}
		};
		btn20.setListener(pulka20Action);
		btn20.setSize(110, 60);
		// This starts the second row, which uses the same column anchors as the first so the grid
		// lines up.
		btn20.setPosition(getColumnX(1), getRowY(2), Align.right);
		btn20.setText("20");
		addActor(btn20);

		/*-------------30-------------*/

		OptionButton.OptionAction pulka30Action = new OptionButton.OptionAction() {
			@Override
			public void onSelected() {
				game.settings.preferanseAgreed.endGamePulka = 30;
				btn10.setSelected(false);
				btn5.setSelected(false);
				btn20.setSelected(false);
			}
		};
		btn30.setListener(pulka30Action);
		btn30.setSize(110, 60);
		btn30.setPosition(getColumnX(2), getRowY(2), Align.left);
		btn30.setText("30");
		addActor(btn30);


		// Only 5, 10 and 20 are tested. Any other value, for example 0 or 15, highlights 30.
		if (game.settings.preferanseAgreed.endGamePulka == 5) btn5.setSelected(true);
		else if (game.settings.preferanseAgreed.endGamePulka == 10) btn10.setSelected(true);
		else if (game.settings.preferanseAgreed.endGamePulka == 20) btn20.setSelected(true);
		else btn30.setSelected(true);

	}
}
