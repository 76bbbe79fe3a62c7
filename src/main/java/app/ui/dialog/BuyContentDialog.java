/*
 * Builds a purchase prompt: a close button, one label per localized line, and a centered price
 * button that closes the dialog and then runs the given action.
 */
package app.ui.dialog;

import app.ui.button.IconTextButton;

import com.raldavik.mkenin.cardgames.CardGame;

import java.util.List;

public class BuyContentDialog extends MessageDialog {
	public BuyContentDialog(CardGame game,int price,Runnable runnable) {
		super(game);
		addCloseButton();
		for (String line : (List<String>)game.getStrings("buyContentForFishkas")) {
			addScaledLine(line,0.9f);
		}
		IconTextButton button=addCenterButtonDefault(String.valueOf(price),runnable);
		// In internet-server mode the icon is the skin's coin region; otherwise it is the fish
		// region from the assets.
		button.setIcon(game.settings.internetServerGame?this.game.globalSkin.getRegion("coinIcon"):game.assets2.getFishRegion());
		// Raises the icon by 5% of the button height.
		button.getIconImage().moveBy(0,button.getHeight()*0.05f);
	}
}
