/*
 * Provides a modal panel, centred in the view, that subclasses fill with buttons along its lower
 * area. The panel records the input processor that is active when it is built. A click on any
 * button added through addButtonAt hides the panel, which detaches it and restores that processor,
 * and then runs onHidden and the button's listener. Where a button goes depends on how many
 * buttons came before it, so the order of the add calls decides the layout.
 */
package game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

import app.cards.ShadowLabel;
import app.ui.button.BlueNinePatchButton;
import app.ui.dialog.ModalDialog;

public abstract class ActionPanel extends ModalDialog {
    float scale;
    protected ShadowLabel titleLabel2;
    protected ShadowLabel subtitleLabel;
    protected ShadowLabel hintLabel;
    InputProcessor inputProcessor;
    final Group self;
    public boolean enabled = false;
    int buttonCount = 0;
    float spacing = 0.0f;
    boolean centered = false;
    boolean bottomAligned = false;

    public ActionPanel(CardGame game, float scale) {
        this(game, scale, true);
    }

    public ActionPanel(CardGame game, float scaleFactor, boolean adjustSize) {
        super(game, adjustSize, true);
        this.scale = scaleFactor;
        this.inputProcessor = Gdx.input.getInputProcessor();
        // Height is 400 units per scale step and width is 2.5 times the height, clamped to 90% of
        // the view width. For example, scale 1 with an 800-wide view gives a width of 1000, which
        // is more than 720, so the panel becomes 720 by 288.
        float h = 400.0f * scaleFactor;
        float w = 2.5f * h;
        if (w > game.getViewWidth() * 0.9f) {
            w = game.getViewWidth() * 0.9f;
            h = w / 2.5f;
        }
        this.self = this;
        setSize(w, h);
        layout();
    }

    public Group addButton(String text, final ClickListener listener) {
        return addButtonAt(text, listener, 1.0f, 0.8f);
    }

    public Group addButtonAt(String text, final ClickListener listener, float scaleMultiplier, float fontScale) {
        final ActionPanel panel = this;
        final BlueNinePatchButton button = new BlueNinePatchButton(this.game);
        // Each button is a quarter of the panel width, and the spacing is fixed from the first
        // button and reused for every later one. For width 1000 and multiplier 1, dw is 250, the
        // first x is 845, the second is 155, and the third is 970 - 127.5 - 250 - 5 = 587.5.
        float dw = (getWidth() / 4.0f) * scaleMultiplier;
        if (this.buttonCount == 0) {
            this.spacing = (dw + (5.0f * scaleMultiplier));
        }
        button.setSize(dw, 115.0f);
        // first button goes to the right edge, the second to the left edge, further ones left of the first
        float y = 92.5f;
        float x;
        if (this.buttonCount != 0 && !this.bottomAligned) {
            x = this.buttonCount == 1 ? (dw / 2.0f) + 30.0f : (getWidth() - 30.0f) - (this.spacing / 2.0f) - dw - (5.0f * scaleMultiplier);
        } else {
            x = (getWidth() - (dw / 2.0f)) - 30.0f;
            // A bottom-aligned button takes the first button's x but sits higher, at y 217.5.
            if (this.bottomAligned) {
                y = 217.5f;
            }
        }
        button.setPosition(this.centered ? getWidth() * 0.5f : x, y, Align.center);
        button.setClickAction(() -> {
            ActionPanel actionPanel = panel;
            actionPanel.hide();
            panel.onHidden();
            // The listener gets a null event and zero coordinates, so it must not rely on either.
            if (listener != null) {
                listener.clicked(null, 0.0f, 0.0f);
            }
        });
        if (!text.isEmpty()) {
            button.setLabelText(text, fontScale);
        }
        addActor(button);
        this.buttonCount++;
        return button;
    }

    public void addLabelButton(String label) {
        addButtonAt(label, null, 1.0f, 0.8f);
    }

    public void addScaledButton(String label, float scale) {
        addButtonAt(label, null, scale, 0.8f);
    }

    public void addListenedButton(String label, ClickListener listener, float scale) {
        addButtonAt(label, listener, scale, 0.8f);
    }

    public void addBottomButton(String label, ClickListener listener, float scale) {
        this.bottomAligned = true;
        addButtonAt(label, listener, scale, 0.8f);
        this.bottomAligned = false;
    }

    public void onHidden() {
    }

    @Override
    public void layout() {
        setPosition(this.game.getHalfViewWidth(), this.game.getHalfViewHeight(), Align.center);
    }

    public void hide() {
        setVisible(false);
        remove();
    }

    @Override
    public boolean remove() {
        Gdx.input.setInputProcessor(this.inputProcessor);
        return super.remove();
    }

    public void show() {
        setVisible(true);
    }
}
