/*
 * Click handler for the picker's toggle button: it hides the button, discards any open popup and
 * adds a new one to the picker's parent. Emojis chosen in the popup are wrapped in fresh
 * EmojiImage objects and sent to the picker's select listener.
 */
package app.emoji;

import app.emoji.popup.EmojiGridWindow;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ToggleClickListener extends ClickListener {
    final EmojiPicker picker;

    ToggleClickListener(EmojiPicker picker) {
        this.picker=picker;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        if (picker.popupGroup!=null) picker.popupGroup.setVisible(false);
        if (picker.popupWindow!=null) picker.popupWindow.remove();
        picker.popupWindow=new EmojiPopupWindow(this, picker.context, picker.regions, new EmojiGridWindow.EmojiClickListener() {
            @Override
            public void onEmojiClicked(int emoji) {
                EmojiImage cell = new EmojiImage(picker.regions[emoji],emoji, picker.emojiSource.canHandle(emoji));
                picker.selectListener.onEmojiSelected(cell);
            }
        });
        // Without a parent, the new window is built but not added.
        if (picker.getParent()!=null) picker.getParent().addActor(picker.popupWindow);
    }
}
