/*
 * Builds the Nine setup dialog with a title and a row of three exclusive buttons, 1, 25 and 50,
 * that set game.settings.nineAgreed.gameNinePoints, followed by player options. Each listener
 * writes its label's number and clears the other two buttons. The final step marks the button that
 * matches the current value.
 */
package app.setup.options;

import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

public class NinePointsOption extends GameSetupDialog {

	public NinePointsOption (CardGame game, Callback2 callback) {
		super(game, cSettings.GAME_TYPE.NINE, callback);

		String[] n = new String[]{"Очки", "Очки", "Points"};
		addTitle(n[game.getLanguage()], 0);

		// All buttons are created first so that each anonymous listener can deselect buttons whose
		// setup comes later.
		final OptionButton btn1 = new OptionButton(game);
		final OptionButton btn25 = new OptionButton(game);
		final OptionButton btn50 = new OptionButton(game);

		btn1.setListener(new OptionButton.OptionAction() {
			@Override
			public void onSelected() {
				// The value written matches the button text exactly: 1 here, 25 and 50 for the
				// others.
				game.settings.nineAgreed.gameNinePoints  = 1;
				btn25.setSelected(false);
				btn50.setSelected(false);
			}
		});
		btn1.setSize(100, 60);
		btn1.setPosition(getColumnX(0), getRowY(1), Align.center);
		btn1.setText("1");
		addActor(btn1);

		btn25.setListener(new OptionButton.OptionAction() {
			@Override
			public void onSelected() {
				game.settings.nineAgreed.gameNinePoints = 25;
				btn1.setSelected(false);
				btn50.setSelected(false);
			}
		});
		btn25.setSize(100, 60);
		// This one is centred on the dialog width, while the outer two use columns 0 and 3.
		btn25.setPosition(getWidth() * 0.5f, getRowY(1), Align.center);
		btn25.setText("25");
		addActor(btn25);

		btn50.setListener(new OptionButton.OptionAction() {
			@Override
			public void onSelected() {
				game.settings.nineAgreed.gameNinePoints = 50;
				btn25.setSelected(false);
				btn1.setSelected(false);
			}
		});
		btn50.setSize(100, 60);
		btn50.setPosition(getColumnX(3), getRowY(1), Align.center);
		btn50.setText("50");
		addActor(btn50);

		// Only 1 and 25 are tested. Any other stored value, for example 0, highlights the 50
		// button.
		if (game.settings.nineAgreed.gameNinePoints == 1) btn1.setSelected(true);
		else if (game.settings.nineAgreed.gameNinePoints == 25) btn25.setSelected(true);
		else btn50.setSelected(true);

		addPlayerOptions(3, 4, false);
	}
}
