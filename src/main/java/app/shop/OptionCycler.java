package app.shop;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import app.ui.theme.ThemeManager;
import com.raldavik.mkenin.cardgames.CardGame;

/**
 * An {@link com.badlogic.gdx.scenes.scene2d.Actor} that displays the current
 * <code>OptionCycler</code> label and allows the user to select the
 * next one.
 * <p>
 * When the user selects the next option, {@link #onIndexChanged(int)} is
 * called.
 */
public abstract class OptionCycler extends PanelLabel {
    /**
     * The option currently displayed on the label
     */
    private int index;

    /**
     * Creates an <code>OptionCycler</code>
     *
     * @param game    The main {@link com.raldavik.mkenin.cardgames.CardGame}
     *                instance
     * @param options The options to use for the {@link OptionCycler}
     * @param index   The initial index
     */
    public OptionCycler(CardGame game, String[] options,
                        int index) {
        // The arrows ignore touches, so a click anywhere on the panel reaches this listener and
        // advances the option.
        super(game);
        this.options = options;
        this.index = index;
        background.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                advance();
            }
        });
    }

    /**
     * Advances to the next option, wrapping around to the first one
     */
    private void advance() {
        // Wraps past the last option back to the first. For example, with three options index 2
        // goes to 0. The initial index must lie within options, because getCurrentOption indexes
        // the array directly.
        index = index < options.length - 1 ? index + 1 : 0;
        // The callback runs after index is updated, so getIndex and getCurrentOption inside it
        // already return the new selection.
        onIndexChanged(index);
    }

    @Override
    protected void layoutLabel() {
        super.layoutLabel();
        // The arrows exist only after createArrows, so layout has to cope with them being null.
        if (leftArrow != null) {
            // Each arrow is 35% of the background height, with a width of 55% of that. For
            // example, a 100-high background gives a 35 by 19.25 arrow.
            float size = background.getHeight() * 0.35f;
            leftArrow.setSize(size * 0.55f, size);
            // The left arrow reuses the right-pointing drawable. The origin is centred before the
            // 180 degree turn so that it flips in place.
            leftArrow.setOrigin(Align.center);
            leftArrow.setRotation(180);
            // Each arrow sits 20 units in from its side of the background and is vertically
            // centred.
            leftArrow.setPosition(background.getX(Align.left) + 20f,
                    background.getY(Align.center), Align.left);
        }
        if (rightArrow != null) {
            float size = background.getHeight() * 0.35f;
            rightArrow.setSize(size * 0.55f, size);
            rightArrow.setPosition(background.getX(Align.right) - 20f,
                    background.getY(Align.center), Align.right);
        }
    }

    /**
     * Creates the images for the left and right arrows
     */
    void createArrows() {
        leftArrow =
                new Image(game.skin.getDrawable("rightSimpleArrow"));
        // Touch is disabled so that taps on an arrow fall through to the background click
        // listener.
        leftArrow.setTouchable(Touchable.disabled);
        leftArrow.setColor(ThemeManager.panelColor);
        addActor(leftArrow);

        rightArrow =
                new Image(game.skin.getDrawable("rightSimpleArrow"));
        rightArrow.setTouchable(Touchable.disabled);
        rightArrow.setColor(ThemeManager.panelColor);
        addActor(rightArrow);
    }

    /**
     * The images for the left and rights arrows
     */
    private Image leftArrow, rightArrow;

    /**
     * Invoked whenever the user selects a new option
     *
     * @param newIndex The index of the newly selected option
     */
    abstract void onIndexChanged(int newIndex);

    /**
     * @return The index of the selected option
     */
    public int getIndex() {
        return index;
    }

    /**
     * @return The label of the currently selected option
     */
    public String getCurrentOption() {
        return options[index];
    }

    /**
     * The options for the <code>OptionCycler</code>
     */
    String[] options;

    /**
     * Creates an <code>OptionCycler</code>
     *
     * @param game    The main {@link com.raldavik.mkenin.cardgames.CardGame}
     *                instance
     * @param label   The label for this {@link OptionCycler}
     * @param options The options to use for the {@link OptionCycler}
     * @param index   The initial index
     */
    public OptionCycler(CardGame game, String label, String[] options,
                        int index) {
        super(game, label);
        this.options = options;
        this.index = index;
        // Same click handling as the other constructor.
        background.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                advance();
            }
        });
    }
}
