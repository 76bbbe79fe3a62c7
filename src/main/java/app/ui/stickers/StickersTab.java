package app.ui.stickers;

import app.ui.profile.ProfileDialog;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.raldavik.mkenin.cardgames.CardGame;

/**
 * Stickers tab of ProfileDialog. Its callers only create it and add it as a tab, and the account
 * data the dialog holds carries no stickers, so it has no content of its own.
 */
public class StickersTab extends Group {

    public StickersTab(CardGame game, ProfileDialog owner) {
        setSize(owner.getWidth(), owner.getHeight());
        setTouchable(Touchable.childrenOnly);
    }
}
