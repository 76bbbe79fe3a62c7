/*
 * Popup emoji grid that keeps a link to the toggle listener which opened it, so the picker's
 * toggle button reappears once the window is shown.
 */
package app.emoji;

import app.emoji.popup.EmojiGridWindow;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.raldavik.mkenin.cardgames.CardGame;

class EmojiPopupWindow extends EmojiGridWindow {
    final ToggleClickListener listener;
    EmojiPopupWindow(ToggleClickListener listener, CardGame game, TextureRegion emoji[], EmojiClickListener callback) {
        super(game, emoji,callback);
        this.listener=listener;
    }

    @Override
    public void onShown() {
        super.onShown();
        if (listener.picker.popupGroup!=null) listener.picker.popupGroup.setVisible(true);
    }
}
