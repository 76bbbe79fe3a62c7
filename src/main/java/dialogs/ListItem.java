/*
 * Lists the open private chats as tappable labels, one per row. setPrivateChat stores the chat
 * source and calls refresh, which clears the lines group and rebuilds it top-down from the chat
 * iterator. A tap selects that chat, takes this window off the stage and calls onDismiss.
 */
package dialogs;

import app.cards.ShadowLabel;
import app.chat2.PrivateChatPanel;
import app.chat2.PrivateChats;
import app.game.LongBitmask;
import accounts.AccountGroup;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

import java.util.Iterator;

/**
 * Messages window of the internet screen (app.screens.PendingItem): one line per open private
 * chat; a tap on a line opens that chat and closes the window. Closing it calls onDismiss.
 */
public abstract class ListItem extends AccountGroup {
    protected final LongBitmask settingsBits;
    private PrivateChats privateChat;
    private final float rowHeight = 70;
    /**
     * Only the chat labels live here, so refresh can clear them without touching the window's
     * other actors.
     */
    private final Group lines = new Group();

    public ListItem(CardGame game, LongBitmask settingsBits) {
        super(game);
        this.settingsBits = settingsBits;
        addActor(lines);
    }

    public void setPrivateChat(PrivateChats privateChat) {
        this.privateChat = privateChat;
        refresh();
    }

    /** Rebuilds the lines from the private chats. */
    public void refresh() {
        lines.clearChildren();
        if (privateChat == null) return;
        // Rows start 100 below the top and step down by rowHeight: with a height of 500 they sit
        // at 400, 330 and 260.
        float y = getHeight() - 100;
        for (Iterator it = privateChat.chatIterator(); it.hasNext(); ) {
            PrivateChatPanel chat = (PrivateChatPanel) it.next();
            ShadowLabel label = new ShadowLabel(game.boldFont, chat.getTitle());
            label.setPosition(40, y, Align.left);
            label.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // This runs before remove(), since getStage() gives null once the window is
                    // off the stage.
                    privateChat.selectChat(getStage(), chat.getTitle(), chat.getReceiverId());
                    remove();
                    onDismiss();
                }
            });
            lines.addActor(label);
            y -= rowHeight;
        }
    }
}
