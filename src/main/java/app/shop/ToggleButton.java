/*
 * A two-option cycler with options "0" and "1" that shows a mark image over the background when
 * index 1 is current. Both constructors add the mark after the super call and hide it if the
 * button starts unselected. Each index change updates the mark's visibility and, if a listener is
 * set, reports true for index 1.
 */
package app.shop;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

/**
 * A button which toggles between two states indicating a checkmark.
 */
public class ToggleButton extends OptionCycler {
    private ToggleListener listener;

    protected Image mark;

    /**
     * Creates a ToggleButton with only symbol and no text.
     */
    public ToggleButton(CardGame game, boolean selected) {
        super(game, new String[]{"0", "1"}, selected ? 1 : 0);
        createMark();
        if (!selected) mark.setVisible(false);
    }

    private void createMark() {
        mark = new Image(game.skin.getRegion("mark"));
        mark.setTouchable(Touchable.disabled);
        addActor(mark);
    }

    @Override
    protected void layoutLabel() {
        super.layoutLabel();
        // mark is null until createMark runs, so layout passes made during super construction skip
        // it.
        if (mark != null) {
            float h = background.getHeight() * 0.7f;
            // The mark height is 70% of the background height and its width is 1.176 times that,
            // e.g. background 60 gives 49.4 by 42.
            mark.setSize(h * 1.176f, h);
            mark.setPosition(background.getX(Align.center), background.getY(Align.center), Align.center);
        }
    }

    @Override
    void onIndexChanged(int index) {
        mark.setVisible(index != 0);
        // Changes made before setListener is called are shown but not reported.
        if (listener != null) {
            listener.onToggle(index != 0);
        }
    }

    public void setListener(ToggleListener listener) {
        this.listener = listener;
    }

    /**
     * Creates a ToggleButton with a text.
     */
    public ToggleButton(CardGame game, String text, boolean selected) {
        super(game, text, new String[]{"0", "1"}, selected ? 1 : 0);
        createMark();
        if (!selected) mark.setVisible(false);
    }

    public interface ToggleListener {
        void onToggle(boolean selected);
    }
}
