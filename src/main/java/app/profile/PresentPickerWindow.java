/*
 * Builds a scrolling grid with one cell per present code, each showing the present's icon over the
 * fixed price. A tap on an icon plays the click sound and opens a confirmation popup whose yes
 * runs send. send closes the picker, then sends the present code followed by a request for the
 * player's account data.
 */
package app.profile;

import app.cards.ShadowLabel;
import app.ui.dialog.ConfirmPopup;
import app.ui.dialog.MessageDialog;
import app.ui.theme.ThemeManager;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.netmsg.cSocketMessage;

/**
 * The presents one can send to a player, seven a row, each priced 500 gold (program A's presents
 * picker). After a confirmation the picker closes, and with 500 gold or more the present's code
 * goes out as a private message "@$$@code" and the player's account data is asked for again.
 */
public class PresentPickerWindow extends MessageDialog {
    static final int PRICE = 500;
    final int playerId;

    public PresentPickerWindow(CardGame game, int playerId) {
        super(game);
        this.playerId = playerId;
        // The size follows the view less a 40-unit margin, capped at 1300 by 800.
        setSize(Math.min(game.getViewWidth() - 40f, 1300f), Math.min(game.getViewHeight() - 40f, 800f));
        layout();
        setTitleScaled(game.localize("presentsStr"), 0.8f);
        addCloseButton();

        Table grid = new Table();
        for (int code = 0; code < PresentUtils.NUM_PRESENTS; code++) {
            // A final copy of the loop counter, because the listener's lambda cannot capture code
            // itself.
            final int present = code;
            Table cell = new Table();
            PresentIcon icon = new PresentIcon(game, String.valueOf(code), 140f, 140f);
            ShadowLabel price = new ShadowLabel(game.boldFont, String.valueOf(PRICE));
            price.setFontScale(0.55f);
            price.setColor(ThemeManager.backgroundColor);
            cell.add(icon).size(140f, 140f).row();
            cell.add(price);
            icon.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    game.playSound(game.assets2.clickSound);
                    ConfirmPopup popup = new ConfirmPopup(game);
                    popup.showConfirm(new String[]{"Отправить подарок?", "Відправити подарунок?", "Send a gift?"}[game.settings.language],
                            0.85f, () -> send(present));
                    game.getCurrentStage().addActor(popup);
                }
            });
            grid.add(cell).pad(10f);
            // A row ends after codes 6, 13, 20 and 27, giving seven cells a row, so the 31 codes
            // leave three in the last row.
            if (code % 7 == 6) grid.row();
        }
        ScrollPane scroll = new ScrollPane(grid);
        // The scroll pane fills the dialog less side margins and the title area, anchored by its
        // bottom centre 30 units above the dialog's bottom.
        scroll.setSize(getWidth() - 60f, getHeight() - 160f);
        scroll.setPosition(getWidth() * 0.5f, 30f, Align.bottom);
        addActor(scroll);
    }

    private void send(int present) {
        // The picker is removed before the checks, so it also closes when there is no connection
        // or too little gold. Gold is checked against the balance held in settings.
        remove();
        if (game.networkClient == null || game.settings.internetGold < PRICE) return;
        cSocketMessage.PlayerSendPrivateMessage out = new cSocketMessage.PlayerSendPrivateMessage();
        out.time = System.currentTimeMillis();
        out.receiveID = playerId;
        out.autorName = game.settings.internetServerName;
        out.message = "@$$@" + present;
        game.networkClient.sendMessage(out);
        game.networkClient.sendMessage(new cSocketMessage.cGetAccountData(playerId));
        game.getCurrentStage().addActor(game.rombAnimation);
    }
}
