/*
 * Shows the network game choice as a modal dialog with stacked rows for Internet, Wifi and, except
 * on iOS, Bluetooth. Each row sets the online mode flags in settings and opens the next dialog: an
 * InternetLobbyDialog on the current stage, or a ConnectionTypeDialog beside this dialog for Wifi
 * and Bluetooth. Closing the dialog clears all four online flags, so no mode stays selected.
 */
package app.lobby.online;

import app.shop.PanelLabel;
import app.ui.button.PressFeedbackImageButton;
import app.ui.dialog.ModalDialog;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

public class NetworkGameDialog extends ModalDialog {
    private float buttonRow;
    private ConnectionTypeDialog localLobby;
    private InternetLobbyDialog internetLobbyDialog;

    public NetworkGameDialog(CardGame game) {
        super(game, true, true);
        setSize(700, 590);
        // The size is set before layout because the centered position depends on the 700 by 590
        // size.
        layout();
        setCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                game.settings.onlineWifi = false;
                game.settings.onlineCreateGame = false;
                game.settings.internetGame = false;
                game.settings.internetServerGame = false;
            }
        });
        setTitle(game.localize("networkGameStr"));

        addButtons();
        addBackdropClickListener();
    }

    private void addButtons() {
        addButton(game.localize("internetStr"), "internetIcon", () -> startInternet());
        addButton("Wifi", "wifiIcon", () -> startWifi());
        if (Gdx.app.getType() != Application.ApplicationType.iOS) {
            addButton("Bluetooth", "btIcon", () -> startBluetooth());
        }
    }

    private void addButton(String text, String iconName, Runnable action) {
        PanelLabel panel = new PanelLabel(game);
        panel.setSize(getWidth() - 80, 110);
        // Rows are anchored by their top edge and step 121 pixels. At height 590, buttonRow takes
        // the values 0, 1.5 and 2.5, so the rows sit at 470, 288.5 and 167.5.
        panel.setPosition(getWidth() * 0.5f, getHeight() - 120 - buttonRow * 110 * 1.1f, Align.top);
        panel.setText3(text, false);
        panel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                action.run();
            }
        });
        addActor(panel);

        float iconSize = panel.getHeight() - 20;
        Actor icon = new PressFeedbackImageButton(game, game.skin.getRegion(iconName));
        icon.setSize(0.98f * iconSize, iconSize);
        icon.setPosition(panel.getX(Align.right) - 20, panel.getY(Align.center) - 5, Align.right);
        // The icon lies over the panel, and disabling touch on it lets clicks reach the panel's
        // listener.
        icon.setTouchable(Touchable.disabled);
        addActor(icon);

        // the first row gets an extra half-row offset
        if (buttonRow == 0) buttonRow += 0.5f;
        buttonRow++;
    }

    private void startBluetooth() {
        game.settings.onlineWifi = false;
        game.settings.internetGame = false;
        game.settings.internetServerGame = false;
        openLocalLobby();
    }

    private void startInternet() {
        game.settings.onlineWifi = false;
        game.settings.onlineCreateGame = false;
        // Any previous internet lobby is detached, so repeated clicks leave only one.
        if (internetLobbyDialog != null) {
            internetLobbyDialog.remove();
        }
        internetLobbyDialog = new InternetLobbyDialog(game);
        game.getCurrentStage().addActor(internetLobbyDialog);
    }

    private void startWifi() {
        // Wifi and Bluetooth differ only in the onlineWifi flag; onlineCreateGame keeps its value.
        game.settings.onlineWifi = true;
        game.settings.internetGame = false;
        game.settings.internetServerGame = false;
        openLocalLobby();
    }

    private void openLocalLobby() {
        localLobby = new ConnectionTypeDialog(game);
        // The lobby is added to this dialog's parent, so this dialog must be attached when a row
        // is clicked.
        getParent().addActor(localLobby);
    }

    @Override
    protected void layout() {
        setPosition(game.getHalfViewWidth(), game.getHalfViewHeight() - 50, Align.center);
    }

}
