package lists;

import app.cards.ShadowLabel;
import accounts.AccountGroup;

import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.util.List;

/**
 * Online players window of the internet screen (app.screens.ItemGroup): one line per player name.
 * Closing it calls onDismiss. Written from its callers: constructor and onDismiss.
 */
public abstract class ListGroup extends AccountGroup {
    private final float rowHeight = 60;

    @SuppressWarnings("rawtypes")
    public ListGroup(CardGame game, List items) {
        super(game);        float y = getHeight() - 100;
        for (Object item : items) {
            if (!(item instanceof cSocketMessage.PlayerOnlineStatusElite)) continue;
            ShadowLabel label = new ShadowLabel(game.boldFont, ((cSocketMessage.PlayerOnlineStatusElite) item).name);
            label.setPosition(40, y, Align.left);
            addActor(label);
            y -= rowHeight;
            if (y < 0) break;
        }
    }
}
