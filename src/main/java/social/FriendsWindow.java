package social;

import accounts.AccountGroup;
import app.cards.ShadowLabel;
import app.chat2.PrivateChats;

import chat.PrivateMessageFactory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.util.HashMap;

/**
 * Friends list of the internet screen, from the server's cFriendList: one line per friend,
 * marked when online. A tap on a friend sends the profile or room link that LinkWindow or
 * RoomIdDialog asked the list for (settings.waitFriendListForSend*) to that friend's private chat,
 * as program A's friend list does; without one it asks for the friend's profile. Names and ids
 * come in the same order.
 */
public abstract class FriendsWindow extends AccountGroup {
    private final float rowHeight = 60;
    private int count;

    public FriendsWindow(CardGame game, PrivateChats privateChat, HashMap onlinePlayers, String[] names, int[] ids, boolean animate) {
        super(game);
        float y = getHeight() - 100;
        if (names == null) return;
        for (int i = 0; i < names.length && y > 0; i++) {
            if (names[i] == null) continue;
            ShadowLabel label = new ShadowLabel(game.boldFont, names[i]);
            if (ids != null && i < ids.length && onlinePlayers.containsKey(ids[i])) label.setColor(Color.GREEN);
            final String name = names[i];
            final int id = ids[i];
            label.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    onFriendClicked(privateChat, name, id);
                }
            });
            label.setPosition(40, y, Align.left);
            addActor(label);
            y -= rowHeight;
            count++;
        }
    }

    private void onFriendClicked(PrivateChats privateChat, String name, int id) {
        cSettings settings = game.settings;
        String link = null;
        if (settings.waitFriendListForSendProfile && settings.saveAccountIDint != 0)
            link = "[profile=\"" + settings.saveAccountID + "\"]";
        else if (settings.waitFriendListForSendRoomID && settings.saveRoomIDint != 0)
            link = "[room=\"" + settings.saveRoomID + "\"]" + settings.saveRoomGameCode + "[/room]";
        settings.waitFriendListForSendProfile = false;
        settings.waitFriendListForSendRoomID = false;
        if (link == null) {
            game.networkClient.sendMessage(new cSocketMessage.cGetAccountData(id));
            return;
        }
        privateChat.selectChat(getStage(), name, id);
        new PrivateMessageFactory(game, id).createMessage(link).send();
        remove();
        onDismiss();
    }

    /** Number of players listed. */
    public int getCount() {
        return count;
    }
}
