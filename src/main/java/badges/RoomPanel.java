package badges;

import app.ui.button.IconTextButton;

import com.raldavik.mkenin.cardgames.CardGame;

/**
 * Messages button of the internet screen's header: shows how many private messages are unread
 * and opens the messages window on click (setClickAction).
 */
public class RoomPanel extends IconTextButton {

    public RoomPanel(CardGame game) {
        super(game, game.skin.getPatch("quadTabInactive9"));
        setUnreadCount(0);
    }

    /** An empty label while nothing is unread. */
    public void setUnreadCount(int count) {
        setLabelText(count > 0 ? String.valueOf(count) : "", 1f);
    }
}
