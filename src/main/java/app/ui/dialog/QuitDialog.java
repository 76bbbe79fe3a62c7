/*
 * Asks whether to quit and runs the given action on yes. The banner is refreshed when the dialog
 * opens and hidden when the player answers no.
 */
package app.ui.dialog;

import com.raldavik.mkenin.cardgames.CardGame;

public class QuitDialog extends ConfirmPopup {

	public QuitDialog(CardGame g,Runnable runnable) {
		super(g);
		showConfirm(g.localize("quitQsStr"),0.8f,runnable);
		game.refreshBanner();
	}

	@Override protected void onNo() {
		super.onNo();
		game.hideBanner();
	}
}
