package badges;

import app.ui.button.IconTextButton;

import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

/**
 * Messages button of the internet screen's header: shows how many private messages are unread
 * and opens the messages window on click (setClickAction).
 */
public class RoomPanel extends IconTextButton {

    public RoomPanel(CardGame game) {
        super(game, game.skin.getPatch("quadTabInactive9"));
        // The count stands at the left, clear of the player's name that the header draws over the
        // button's right side.
        getLabel().setAlignment(Align.left);
        getLabelCell().padLeft(20);
        setUnreadCount(0);
    }

    /** An empty label while nothing is unread. */
    public void setUnreadCount(int count) {
        setLabelText(count > 0 ? String.valueOf(count) : "", 1f);
    }
}
