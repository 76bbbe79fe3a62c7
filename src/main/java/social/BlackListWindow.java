package social;

import accounts.AccountGroup;
import app.cards.ShadowLabel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.util.HashMap;

/**
 * Black list of the internet screen, from the server's cBlackList: one line per blocked player; a
 * tap on a name asks for that player's profile (whose black-list button takes them off). Names and
 * ids come in the same order.
 */
public abstract class BlackListWindow extends AccountGroup {
    private final float rowHeight = 60;
    private int count;

    public BlackListWindow(CardGame game, HashMap onlinePlayers, String[] names, int[] ids, boolean animate) {
        super(game);
        float y = getHeight() - 100;
        if (names == null) return;
        for (int i = 0; i < names.length && y > 0; i++) {
            if (names[i] == null) continue;
            ShadowLabel label = new ShadowLabel(game.boldFont, names[i]);
            if (ids != null && i < ids.length && onlinePlayers.containsKey(ids[i])) label.setColor(Color.GREEN);
            final int id = ids[i];
            label.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    game.networkClient.sendMessage(new cSocketMessage.cGetAccountData(id));
                }
            });
            label.setPosition(40, y, Align.left);
            addActor(label);
            y -= rowHeight;
            count++;
        }
    }

    /** Number of players listed. */
    public int getCount() {
        return count;
    }
}
