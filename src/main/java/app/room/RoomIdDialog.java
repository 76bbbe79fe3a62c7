/*
 * Confirmation popup that offers to send a room number to friends. Its one centred button removes
 * the popup's parent and flags settings to wait for the friend list. It then stores the room id in
 * both int and string form, and when a network client exists it requests the friend list and shows
 * the wait animation.
 */
package app.room;

import app.ui.dialog.ConfirmPopup;

import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.cSocketMessage;

public class RoomIdDialog extends ConfirmPopup {

    public RoomIdDialog(CardGame gameArg, final int roomId) {
        super(gameArg);
        addCloseButton();
        setupSendButton(roomId);
    }

    private void setupSendButton(final int roomId) {
        addScaledLine(game.localize("roomIdStr"), 0.8f);
        final RoomIdDialog _this = this;
        addCenterButton(game.localize("sendStr"), 0.7f, () -> {
            _this.getParent().remove();
            final cSettings settings = _this.game.settings;
            settings.waitFriendListForSendRoomID = true;
            // Both stored forms are rewritten only when the id differs from the saved int.
            if (settings.saveRoomIDint != roomId) {
                settings.saveRoomIDint = roomId;
                settings.saveRoomID = String.valueOf(roomId);
            }
            if (_this.game.networkClient != null) {
                _this.game.networkClient.sendMessage(new cSocketMessage.cGetFriendList());
                _this.game.getCurrentStage().addActor(_this.game.rombAnimation);
            }
        });
    }
}
