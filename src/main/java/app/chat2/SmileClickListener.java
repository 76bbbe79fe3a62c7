/*
 * Opens a fresh smile picker on the panel with each click, replacing any picker already shown.
 * Picking a smile sends it through the panel's target.
 */
package app.chat2;

import app.smiles.SmilePicker;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class SmileClickListener extends ClickListener {
    final BaseChatPanel panel;

    SmileClickListener(BaseChatPanel panel) {
        this.panel = panel;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        if (panel.picker != null) {
            panel.picker.remove();
        }
        panel.picker = new SmilePicker(panel.app, panel.smileRegions,
                key -> panel.target.createMessage("##*" + (key)).send());
        panel.addActor(panel.picker);
    }
}
