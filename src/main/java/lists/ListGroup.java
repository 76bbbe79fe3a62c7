package lists;

import app.cards.ShadowLabel;
import accounts.AccountGroup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.util.List;

/**
 * Online players window of the internet screen (app.screens.ItemGroup): one line per player name;
 * a tap on a name asks the server for that account's data (the screen then opens its profile).
 * Closing it calls onDismiss.
 */
public abstract class ListGroup extends AccountGroup {
    private final float rowHeight = 60;

    @SuppressWarnings("rawtypes")
    public ListGroup(CardGame game, List items) {
        super(game);        float y = getHeight() - 100;
        for (Object item : items) {
            if (!(item instanceof cSocketMessage.PlayerOnlineStatusElite)) continue;
            final cSocketMessage.PlayerOnlineStatusElite player = (cSocketMessage.PlayerOnlineStatusElite) item;
            ShadowLabel label = new ShadowLabel(game.boldFont, player.name);
            label.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    game.networkClient.sendMessage(new cSocketMessage.cGetAccountData(player.databaseID));
                }
            });
            label.setPosition(40, y, Align.left);
            addActor(label);
            y -= rowHeight;
            if (y < 0) break;
        }
    }
}
