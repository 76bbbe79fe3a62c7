package app.profile;

import app.ui.dialog.MessageDialog;

import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.netmsg.cSocketMessage;

/**
 * Link to another player's profile (program A's profile-link dialog). Save keeps the id as the
 * saved account; Send keeps it too and asks for the friend list, to whom the profile is then sent.
 */
public class LinkWindow extends MessageDialog {
    final int playerId;

    public LinkWindow(CardGame game, int playerId) {
        super(game);
        this.playerId = playerId;
        int lang = game.settings.language;
        setTitleScaled(new String[]{"ID профиля", "ID профілю", "profile ID"}[lang], 0.8f);
        addScaledLine(String.valueOf(playerId), 0.7f);
        addCloseButton();
        addLeftButton(new String[]{"Сохранить", "Зберегти", "Save"}[lang], 0.7f, () -> {
            saveId();
            game.showToast(new String[]{"Профиль сохранен", "Профіль збережений", "Profile saved"}[game.settings.language]);
        });
        addRightButton(new String[]{"Отправить", "Надіслати", "Send"}[lang], 0.7f, () -> {
            game.settings.waitFriendListForSendProfile = true;
            saveId();
            if (game.networkClient != null) {
                game.networkClient.sendMessage(new cSocketMessage.cGetFriendList());
                game.getCurrentStage().addActor(game.rombAnimation);
            }
        });
    }

    private void saveId() {
        if (game.settings.saveAccountIDint != playerId) {
            game.settings.saveAccountIDint = playerId;
            game.settings.saveAccountID = String.valueOf(playerId);
        }
    }
}
