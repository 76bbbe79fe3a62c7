/*
 * Builds a vertical list from the raw "code%name" fields, skipping any that findPresent rejects.
 * On the player's own profile, a long press on each icon is wired to sendBack. sendBack takes that
 * present out of the list at once, and when connected it sends the present, asks for fresh account
 * data and closes the window.
 */
package app.profile;

import app.cards.ShadowLabel;
import app.ui.dialog.MessageDialog;
import app.ui.theme.ThemeManager;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.util.ArrayList;

/**
 * Every present of a player, each with its name, in a scrolling list (program A's presents
 * overlay). On the player's own profile a long press on a present sends it back to the server as
 * a private message to oneself ("@$$@|code%name|") and asks for the account data again.
 */
public class PresentsListWindow extends MessageDialog {
    final int playerId;

    public PresentsListWindow(CardGame game, int playerId, ArrayList presents) {
        super(game);
        this.playerId = playerId;
        setSize(900f, Math.min(game.getViewHeight() - 40f, 900f));
        layout();
        setTitleScaled(game.localize("presentsStr"), 0.8f);
        addCloseButton();

        Table list = new Table();
        for (Object o : presents) {
            // Every element of presents must be a String, as expandPresents gives; anything else
            // throws ClassCastException here.
            String field = (String) o;
            PresentUtils.PresentInfo pres = PresentUtils.findPresent(field);
            if (pres == null) continue;
            PresentIcon icon = new PresentIcon(game, pres.iconName, 200f, 200f);
            ShadowLabel name = new ShadowLabel(game.boldFont, pres.name);
            name.setFontScale(0.55f);
            name.setColor(ThemeManager.backgroundColor);
            // Only the player's own presents get the long-press handler, so another player's list
            // only displays them.
            if (playerId == game.settings.internetServerID) {
                icon.addListener(new ActorGestureListener() {
                    @Override
                    public boolean longPress(Actor actor, float x, float y) {
                        sendBack(icon, name, pres);
                        return false;
                    }
                });
            }
            // Each present takes two rows: the 200-unit icon with 20 above it, then its name with
            // 10 below.
            list.add(icon).size(200f, 200f).padTop(20f).row();
            list.add(name).padBottom(10f).row();
        }
        ScrollPane scroll = new ScrollPane(list);
        scroll.setSize(getWidth() - 100f, getHeight() - 170f);
        scroll.setPosition(getWidth() * 0.5f, 40f, Align.bottom);
        addActor(scroll);
    }

    private void sendBack(Actor icon, Actor name, PresentUtils.PresentInfo pres) {
        // The rows are removed even when there is no connection, while the window itself is
        // removed only after a send.
        name.remove();
        icon.remove();
        cSocketMessage.PlayerSendPrivateMessage m = new cSocketMessage.PlayerSendPrivateMessage();
        m.time = System.currentTimeMillis();
        m.receiveID = playerId;
        m.autorName = game.settings.internetServerName;
        // For code 3 named Rose the message is "@$$@|3%Rose|", the same field form the presents
        // string uses.
        m.message = "@$$@|" + pres.code + "%" + pres.name + "|";
        if (game.networkClient != null) {
            game.networkClient.sendMessage(m);
            game.networkClient.sendMessage(new cSocketMessage.cGetAccountData(playerId));
            game.getCurrentStage().addActor(game.rombAnimation);
            remove();
        }
    }
}
