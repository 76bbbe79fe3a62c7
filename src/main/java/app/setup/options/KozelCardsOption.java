/*
 * Builds the Kozel setup dialog with a title, one row of three exclusive buttons labelled 24, 28
 * and 32, and then player options. Each button's listener writes a code into
 * game.settings.kozelAgreed.kozelCards and clears the other two buttons. The constructor ends by
 * highlighting the button that matches the stored code.
 */
package app.setup.options;

import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

public class KozelCardsOption extends GameSetupDialog {

	public KozelCardsOption (CardGame game, Callback2 callback) {
		super(game, cSettings.GAME_TYPE.KOZEL, callback);

		// The title is picked by indexing this three-entry array with game.getLanguage(), so that
		// index must be 0, 1 or 2.
		String[] n = new String[]{"Карт", "Карт", "Cards"};
		addTitle(n[game.getLanguage()], 0);

		// All three buttons exist before any listener is built, so each anonymous listener can
		// capture and clear its siblings.
		final OptionButton btn24 = new OptionButton(game);
		final OptionButton btn28 = new OptionButton(game);
		final OptionButton btn32 = new OptionButton(game);

		btn24.setListener(new OptionButton.OptionAction() {
			@Override
			public void onSelected() {
				// This stores 6, not the label 24. Each label is four times the stored code: 6
				// gives 24, 7 gives 28 and 8 gives 32.
				game.settings.kozelAgreed.kozelCards = 6;
				btn28.setSelected(false);
				btn32.setSelected(false);
			}
		});
		btn24.setSize(120, 60);
		btn24.setPosition(getColumnX(0), getRowY(1), Align.center);
		btn24.setText("24");
		addActor(btn24);

		btn28.setListener(new OptionButton.OptionAction() {
			@Override
			public void onSelected() {
				game.settings.kozelAgreed.kozelCards = 7;
				btn24.setSelected(false);
				btn32.setSelected(false);
			}
		});
		btn28.setSize(120, 60);
		// The middle button is centred on getWidth() as it is when the constructor runs, not on a
		// column.
		btn28.setPosition(getWidth() * 0.5f, getRowY(1), Align.center);
		btn28.setText("28");
		addActor(btn28);

		btn32.setListener(new OptionButton.OptionAction() {
			@Override
			public void onSelected() {
				game.settings.kozelAgreed.kozelCards = 8;
				btn28.setSelected(false);
				btn24.setSelected(false);
			}
		});
		btn32.setSize(120, 60);
		btn32.setPosition(getColumnX(3), getRowY(1), Align.center);
		btn32.setText("32");
		addActor(btn32);

		// Any code other than 6 or 7, for example 0, falls through and highlights the 32 button.
		if (game.settings.kozelAgreed.kozelCards == 6) btn24.setSelected(true);
		else
            if (game.settings.kozelAgreed.kozelCards == 7) btn28.setSelected(true);
		    else btn32.setSelected(true);

		addPlayerOptions(3, 3, true);
	}
}
