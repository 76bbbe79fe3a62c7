package accounts;

import app.cards.RefCountedTexture;
import app.ui.dialog.ModalDialog;

import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

/**
 * Base of the windows the internet screen keeps in its openWindows list (messages, online
 * players, friends, black list). Closing one calls onDismiss; the screen hands each a loaded
 * avatar through updateAvatar and disposes them when it goes.
 */
public abstract class AccountGroup extends ModalDialog {

    public AccountGroup(CardGame game) {
        super(game);
        setSize(800, 700);
        setCloseListener(this::onDismiss);
    }

    public abstract void onDismiss();

    /**
     * Offers a loaded avatar of accountId; true when this window shows it and keeps a reference.
     * These windows show names only, so they keep none.
     */
    public boolean updateAvatar(RefCountedTexture texture, int accountId) {
        return false;
    }

    /** Takes the window off the stage, which also drops its resize listener. */
    public void dispose() {
        remove();
    }

    @Override
    protected void layout() {
        setPosition(game.getHalfViewWidth(), game.getHalfViewHeight(), Align.center);
    }
}
