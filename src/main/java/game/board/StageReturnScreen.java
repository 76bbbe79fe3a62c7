/*
 * A rules screen that, on exit, gives input back to the stage the opening listener holds and hides
 * the banner.
 */
package game.board;

import app.screens.RulesScreen;

import com.badlogic.gdx.Gdx;
import com.raldavik.mkenin.cardgames.CardGame;

class StageReturnScreen extends RulesScreen {

		final StageClickListener listener;
		StageReturnScreen(StageClickListener listener, CardGame game, String title) {
			super(game, title);
			this.listener = listener;
		}

		@Override
		public void onExit() {
			Gdx.input.setInputProcessor(listener.stage);
			game.hideBanner();
		}
	}
