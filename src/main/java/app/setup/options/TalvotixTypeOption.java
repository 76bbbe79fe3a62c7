/*
 * Builds the Talvotix setup dialog, in which four exclusive buttons in a two-by-two grid write a
 * type code into game.settings.talvotixAgreed.talvotixType. The row-count and size overrides make
 * space for the second row of wide buttons. Each listener stores its code and deselects the other
 * three buttons. The last chain highlights the button whose code is stored.
 */
package app.setup.options;

import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

/**
 * Setup dialog for the Talvotix variant: four buttons in a two-by-two grid, with no player options.
 */
public class TalvotixTypeOption extends GameSetupDialog {

	@Override
	int getRowCount() {
		// Rows 0 to 2 hold the title and the two button rows.
		return 3;
	}

	@Override
	void fitScale() {
		// A fixed 600 by 470 size is used instead of the base scaling, leaving room for the 210-
		// and 220-wide buttons.
		setSize(600, 470);
	}

	public TalvotixTypeOption (final CardGame game, Callback2 callback) {
		super(game, cSettings.GAME_TYPE.TALVOTIX, callback);

		String[] n = new String[]{"Тип игры", "Тип гри", "Game type"};
		addTitle(n[game.getLanguage()], 0);

		// All four buttons are created before any listener, so each listener can clear siblings
		// that are configured later.
		final OptionButton btnLong = new OptionButton(game);
		final OptionButton btnShort = new OptionButton(game);
		final OptionButton btnGreek = new OptionButton(game);
		final OptionButton btnWild = new OptionButton(game);

		/*------------- Long -------------*/

		OptionButton.OptionAction longAction = new OptionButton.OptionAction() {
			@Override
			public void onSelected() {
				// talvotixType codes are 0 Long, 1 Short, 2 Greek and 3 Wild.
				game.settings.talvotixAgreed.talvotixType = 0;
				btnShort.setSelected(false);
				btnGreek.setSelected(false);
				btnWild.setSelected(false);
			}
		};
		btnLong.setListener(longAction);
		btnLong.setSize(210, 60);
		// Long ends at column 1 plus 20, so its left edge is at column 1 minus 190.
		btnLong.setPosition(getColumnX(1) + 20, getRowY(1), Align.right);
		n = new String[]{"Длинные", "Длиннi", "Long"};
		// The labels index by game.settings.language, while the title uses game.getLanguage().
		// Both must be 0 to 2 for the three-entry arrays.
		btnLong.setText(n[game.settings.language]);
		addActor(btnLong);

		/*-------------- Short ---------------*/

		OptionButton.OptionAction shortAction = new OptionButton.OptionAction() {
			@Override
			public void onSelected() {
				game.settings.talvotixAgreed.talvotixType = 1;
				btnLong.setSelected(false);
				btnGreek.setSelected(false);
				btnWild.setSelected(false);
			}
		};
		btnShort.setListener(shortAction);
		btnShort.setSize(210, 60);
		btnShort.setPosition(getColumnX(2) - 20, getRowY(1), Align.left);
		n = new String[]{"Короткие", "Короткi", "Short"};
		btnShort.setText(n[game.settings.language]);
		addActor(btnShort);

		/*-------------- Greek ---------------*/

		OptionButton.OptionAction greekAction = new OptionButton.OptionAction() {
			@Override
			public void onSelected() {
				game.settings.talvotixAgreed.talvotixType = 2;
				btnShort.setSelected(false);
				btnLong.setSelected(false);
				btnWild.setSelected(false);
			}
		};
		btnGreek.setListener(greekAction);
		btnGreek.setSize(220, 60);
		// Greek is 10 units wider and shifted 10 units further right than Long. Its left edge is
		// column 1 plus 30 minus 220, which is column 1 minus 190, so the left column stays
		// aligned.
		btnGreek.setPosition(getColumnX(1) + 30, getRowY(2), Align.right);
		n = new String[]{"Греческие", "Грецькi", "Greek"};
		btnGreek.setText(n[game.settings.language]);
		addActor(btnGreek);

		/*-------------- Wild ---------------*/

		OptionButton.OptionAction wildAction = new OptionButton.OptionAction() {
			@Override
			public void onSelected() {
				game.settings.talvotixAgreed.talvotixType = 3;
				btnShort.setSelected(false);
				btnLong.setSelected(false);
				btnGreek.setSelected(false);
			}
		};
		btnWild.setListener(wildAction);
		btnWild.setSize(210, 60);
		// Wild mirrors Short on the second row: 210 wide, left-aligned at column 2 minus 20.
		btnWild.setPosition(getColumnX(2) - 20, getRowY(2), Align.left);
		n = new String[]{"Бешеные", "Скаженi", "Wild"};
		btnWild.setText(n[game.settings.language]);
		addActor(btnWild);

		// Only codes 0, 1 and 2 are tested. Any other value, such as 4 or -1, highlights the Wild
		// button.
		if (game.settings.talvotixAgreed.talvotixType == 0) btnLong.setSelected(true);
		else if (game.settings.talvotixAgreed.talvotixType == 1) btnShort.setSelected(true);
		else if (game.settings.talvotixAgreed.talvotixType == 2) btnGreek.setSelected(true);
		else btnWild.setSelected(true);
	}

}
