/*
 * Builds the Mushka setup dialog with a title and one row of three exclusive point buttons, 15, 25
 * and 35, followed by player options. The buttons sit at column 0, at the dialog's horizontal
 * centre and at column 3. Selecting one stores its own number in game.settings.mushkaAgreed.points
 * and deselects the other two. The last step highlights the button for the value already stored.
 */
package app.setup.options;

import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

public class MushkaPointsOption extends GameSetupDialog {

	public MushkaPointsOption (CardGame game, Callback2 callback) {
		super(game, cSettings.GAME_TYPE.MUSHKA, callback);

		String[] n = new String[]{"Очки", "Очки", "Points"};
		addTitle(n[game.getLanguage()], 0);

		/*-------------15-------------*/
		final OptionButton btn15 = new OptionButton(game);
		// The buttons are declared before any listener so that each listener can reach the other
		// two.
		final OptionButton btn25 = new OptionButton(game);
		final OptionButton btn35 = new OptionButton(game);

		btn15.setListener(new OptionButton.OptionAction() {
			@Override
			public void onSelected() {
				// The stored value equals the button label, so no translation is needed when
				// reading it back.
				game.settings.mushkaAgreed.points = 15;
				btn25.setSelected(false);
				btn35.setSelected(false);
			}
		});
		btn15.setSize(110, 60);
		btn15.setPosition(getColumnX(0), getRowY(1), Align.center);
		btn15.setText("15");
		addActor(btn15);

		/*-------------25-------------*/
		btn25.setListener(new OptionButton.OptionAction() {
			@Override
			public void onSelected() {
				game.settings.mushkaAgreed.points = 25;
				btn15.setSelected(false);
				btn35.setSelected(false);
			}
		});
		btn25.setSize(110, 60);
		// Centred on the current getWidth() rather than a column, which keeps the middle button
		// between columns 0 and 3.
		btn25.setPosition(getWidth() * 0.5f, getRowY(1), Align.center);
		btn25.setText("25");
		addActor(btn25);

		/*-------------35-------------*/
		btn35.setListener(new OptionButton.OptionAction() {
			@Override
			public void onSelected() {
				game.settings.mushkaAgreed.points = 35;
				btn25.setSelected(false);
				btn15.setSelected(false);
			}
		});
		btn35.setSize(110, 60);
		btn35.setPosition(getColumnX(3), getRowY(1), Align.center);
		btn35.setText("35");
		addActor(btn35);

		// A stored value other than 15 or 25, such as 20, falls to the else branch and selects 35.
		if (game.settings.mushkaAgreed.points == 15) btn15.setSelected(true);
		else if (game.settings.mushkaAgreed.points == 25) btn25.setSelected(true);
		else btn35.setSelected(true);

		addPlayerOptions(3, 5, false);
	}
}
