/*
 * Callback the setup dialog runs on play. onPlay picks one path in priority order: hosting an
 * online lobby, asking for person or bot when the type's table entry allows it, or starting the
 * game directly.
 */
package app.game.ui;

import app.setup.options.GameSetupDialog;

import com.raldavik.mkenin.agf.settings.cSettings;

class GameSelectAction extends GameSetupDialog.Callback2 {
	final cSettings.GAME_TYPE type;
	final GameModeButton modeButton;

	GameSelectAction(GameModeButton modeButton, cSettings.GAME_TYPE type) {
		this.modeButton = modeButton;
		this.type = type;
	}

	@Override
	public void onPlay() {
		if(modeButton.screen.game.settings.onlineCreateGame) {
			modeButton.hostLobby.startNewGame(type);
			modeButton.screen.stage.addActor(modeButton.hostLobby);
		} else if(modeButton.isHumanAllowed(type)) {
			modeButton.showModeDialog(new ModeSelectListener(this));
		} else {
			modeButton.startGame(type);
		}

	}
}
