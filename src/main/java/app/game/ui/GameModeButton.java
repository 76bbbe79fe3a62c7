/*
 * A play button that opens the setup dialog for its current game type. When the player confirms,
 * GameSelectAction routes the start to a host lobby when creating an online game, to a
 * person-or-bot prompt when the type allows human opponents, or straight to game.startGame. The
 * button, GameSelectAction and ModeSelectListener share state through package-private fields and
 * methods.
 */
package app.game.ui;

import app.lobby.online.HostLobby;
import app.screens.BaseScreen;
import app.setup.options.GameSettingsFactory;
import app.setup.options.GameSetupDialog;
import app.ui.button.BlueNinePatchButton;
import app.ui.theme.ThemeManager;
import game.ui.LabelPanel2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;

public class GameModeButton extends BlueNinePatchButton {
	private GameSetupDialog popup;
	private cSettings.GAME_TYPE gameType;
	private boolean[] humanAllowed;
	private LabelPanel2 modeDialog;
	private GameSettingsFactory factory;
	BaseScreen screen;
	HostLobby hostLobby;

	/**
	 * Looks up the table by enum ordinal, so the table needs an entry for every GAME_TYPE
	 * constant; a shorter table throws ArrayIndexOutOfBoundsException.
	 */
	final boolean isHumanAllowed(cSettings.GAME_TYPE type) {
		return humanAllowed[type.ordinal()];
	}

	private void showSelector(final cSettings.GAME_TYPE gameType) {
		game.gameSettings = game.settings.getGameSettings(gameType);
		popup = factory.createGame(gameType, new GameSelectAction(this, gameType));
		// A null dialog from the factory means nothing is shown, so no GameSelectAction callback
		// can fire.
		if(popup != null) {
			game.getCurrentStage().addActor(popup);
		}
	}

	final void startGame(cSettings.GAME_TYPE gameType) {
		game.startGame(gameType);
	}


	public GameModeButton(final CardGame game, cSettings.GAME_TYPE gameType, BaseScreen screen) {
		super(game);
		// Indexed by GAME_TYPE ordinal: games that offer playing against a person
		humanAllowed = new boolean[]{false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, true, true, false, true, false, false, false, false, true, false, false, false, true, true, false, false, true, false, false, false, false, false, false, false, false};
		this.factory = new GameSettingsFactory(game);
		this.screen = screen;
		if(game.settings.onlineCreateGame)
			hostLobby = new HostLobby(game);
		this.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor) {
				// Reads the field at click time, so a later setGameType changes which dialog this
				// button opens.
				GameModeButton.this.showSelector(GameModeButton.this.gameType);
			}
		});
		this.setGameType(gameType);
	}

	public void setGameType(cSettings.GAME_TYPE gameType) {
		this.gameType = gameType;
	}

	void showModeDialog(final ClickListener listener) {
		String[] dialogtitle = new String[]{"C кем хотите играть?", "C ким хочете грати?", "Who do you want to play with?"};
		// settings.language indexes the three-entry string arrays here, so it must be 0, 1 or 2.
		modeDialog = new LabelPanel2(game, dialogtitle[game.settings.language], ThemeManager.backgroundColor, 1, 0, 0);
		modeDialog.addButtonAt(new String[]{"С человеком", "З людиною", "With a person"}[game.settings.language], new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Both choices store the opponent kind in settings.humanToHuman before forwarding
				// the click, so the forwarded listener sees the choice already saved.
				GameModeButton.this.game.settings.humanToHuman = true;
				listener.clicked(event, x, y);
			}
		}, 1.5f, 0.75f);
		modeDialog.addButtonAt(new String[]{"С ботом", "З ботом", "With a bot"}[game.settings.language], new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				GameModeButton.this.game.settings.humanToHuman = false;
				listener.clicked(event, x, y);
			}
		}, 1.5f, 0.75f);
		modeDialog.layout();
		game.getCurrentStage().addActor(modeDialog);
		modeDialog.setVisible(true);
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		// Skips the label while game is null. Otherwise the text follows onlineCreateGame on every
		// resize, and a width of 200 passes 50, 70 and 0.7 to the transform.
		if(game != null) {
			if(game.settings.onlineCreateGame)
				setText(game.localize("createGameStr"));
			else
				setText(game.localize("playStr"));
			setLabelTransform(0.25f * width, width * 0.35f, 0.7f);
		}
	}
}
