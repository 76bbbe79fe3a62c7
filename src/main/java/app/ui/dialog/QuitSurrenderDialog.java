/*
 * Quit confirmation with an optional surrender button. When a surrender action is given, the
 * dialog is enlarged to 1000 by 375 and recentered before the confirm content is added, and a
 * centered surrender button runs that action.
 */
package app.ui.dialog;

import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

public class QuitSurrenderDialog extends ConfirmPopup {
    public QuitSurrenderDialog(CardGame g, Runnable runnable, Runnable surrenderRunnable) {
        super(g);
        game.refreshBanner();

        if (surrenderRunnable!=null) {
            // Sizing and centering come before showConfirm, so the content is added into the
            // larger dialog.
            setSize(1000,375);
            setPosition(g.getHalfViewWidth(),g.getHalfViewHeight(),Align.center);
        }

        showConfirm(g.localize("quitQsStr"),0.8f,runnable);
        if (surrenderRunnable!=null) {
            addCenterButton(g.localize("doSurrenderStr"),0.7f,surrenderRunnable);
        }
    }

    @Override protected void onNo() {
        super.onNo();
        game.hideBanner();
    }
}
