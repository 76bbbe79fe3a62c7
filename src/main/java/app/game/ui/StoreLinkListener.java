/*
 * Click handler that showInfo puts on a tile. It asks for confirmation with a localized question,
 * adds the popup to the tabs group, and opens the game's store URL through the platform only if
 * the player confirms.
 */
package app.game.ui;

import app.ui.dialog.ConfirmPopup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class StoreLinkListener extends ClickListener {
	final GameTypeTabs tabs;

	StoreLinkListener(GameTypeTabs tabs) {
		this.tabs = tabs;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		ConfirmPopup confirmPopup = new ConfirmPopup(tabs.game);
		confirmPopup.showConfirm(tabs.game.localize("openStoreQsStr"), 0.75F, ()-> {
			Gdx.net.openURI(tabs.game.getStoreUrl());
		});
		tabs.addActor(confirmPopup);
	}
}
