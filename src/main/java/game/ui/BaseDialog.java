/*
 * Provides a modal dialog of 700 by 460 units before scaling that keeps its buttons and content
 * actors in fixed arrays, so they can be faded or cleared together. Every constructor runs init,
 * which captures the current input processor and then lays the dialog out. The layout sets the
 * size first, then the game's scale, then the position, then the width-based button anchors. Each
 * button lives in its own Group whose alpha also gates its clicks, so setButtonsAlpha below 1 both
 * dims and disables the buttons.
 */
package game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

import app.cardhand.CardSelectionHand;
import app.ui.button.BlueNinePatchButton;
import app.ui.dialog.ModalDialog;

public class BaseDialog extends ModalDialog {
    InputProcessor inputProcessor;
    Vector2 buttonSize;
    Vector2 leftPos;
    Vector2 rightPos;
    Vector2 centerPos;
    /**
     * Capacity is ten items, and addItem stores by count, so an eleventh item added without
     * clearItems throws ArrayIndexOutOfBoundsException. The buttonGroups array has the same limit
     * at five.
     */
    Actor[] items = new Actor[10];
    int itemCount = 0;
    Group[] buttonGroups = new Group[5];
    int buttonCount = 0;
    final Group self = this;
    float scaleFactor = 1.0f;
    float yOffset = 0.0f;

    public BaseDialog(CardGame game, String title, float titleScale) {
        super(game, false);
        init(title, titleScale, 0.0f, 1.0f);
    }

    public BaseDialog(CardGame game, String title, float titleScale, boolean largerHeight) {
        super(game, false);
        // This must be set before init, because layout() reads yOffset during layout.
        if (largerHeight) {
            // Cancels the default 50-unit upward shift in layout(), so the dialog sits at the
            // view centre.
            this.yOffset = -50.0f;
        }
        init(title, titleScale, 0.0f, 1.0f);
    }

    public BaseDialog(CardGame game, String title, float titleScale, float topPadding) {
        super(game, false);
        init(title, titleScale, topPadding, 1.0f);
    }

    public BaseDialog(CardGame game, String title, float titleScale, float topPadding, float buttonScale) {
        super(game, false);
        init(title, titleScale, topPadding, buttonScale);
    }

    public Group addCenterButton(String label, float fontScale, float alpha, final ClickListener listener) {
        // Align 4 is bottom, so the button's bottom edge is centred on centerPos. The left and
        // right buttons use 12 (bottom-left) and 20 (bottom-right), which pin them by their outer
        // corners.
        return addButton(this.centerPos, 4, label, fontScale, alpha, listener);
    }

    public Group addLeftButton(String label, float fontScale, float alpha, final ClickListener listener) {
        return addButton(this.leftPos, 12, label, fontScale, alpha, listener);
    }

    public void addItem(Actor actor) {
        this.items[this.itemCount] = actor;
        addActor(actor);
        this.itemCount++;
    }

    public void addImages(CardSelectionHand hand) {
        for (int i = 0; i < hand.size(); i++) {
            // Each image copies the card's drawable at 70% of its size and is centred on the
            // card's own coordinates, read as dialog coordinates; the hand's cards are not moved.
            Image image = new Image(hand.get(i).getDrawable());
            image.setSize(hand.get(i).getWidth() * 0.7f, hand.get(i).getHeight() * 0.7f);
            image.setPosition(hand.get(i).getX(Align.center), hand.get(i).getY(Align.center), Align.center);
            addItem(image);
        }
    }

    public void addActors(CardSelectionHand hand) {
        for (int i = 0; i < hand.size(); i++) {
            // Unlike addImages, this adds the hand's own actors, which scene2d detaches from their
            // current parent so they draw inside the dialog.
            addItem(hand.get(i));
        }
    }

    public Group addRightButton(String label, float fontScale, float alpha, final ClickListener listener) {
        return addButton(this.rightPos, 20, label, fontScale, alpha, listener);
    }

    void init(String title, float titleScale, float topPadding, float buttonScale) {
        this.inputProcessor = Gdx.input.getInputProcessor();
        layout(topPadding, buttonScale);
        setTitleScaled(title, titleScale);
    }

    void layout(float topPadding, float buttonScale) {
        // The size must be set before layout() and the anchors because both read getWidth(). The
        // anchors use the unscaled width, so with 700 the right anchor is at 670.
        applySize();
        setScale(this.game.getScaleFactor());
        layout();
        // Button size is 261 by 114 times buttonScale, so 0.8 gives 208.8 by 91.2.
        this.buttonSize = new Vector2(261.0f * buttonScale, 114.0f * buttonScale);
        this.leftPos = new Vector2(30.0f, 35.0f);
        this.rightPos = new Vector2(getWidth() - 30.0f, 35.0f);
        this.centerPos = new Vector2(getWidth() * 0.5f, 35.0f);
    }

    void onClose() {
    }

    public void clearButtons() {
        // Removes each group from the dialog and nulls its slot, so the array refills from index
        // 0.
        for (int i = 0; i < this.buttonCount; i++) {
            this.buttonGroups[i].remove();
            this.buttonGroups[i] = null;
        }
        this.buttonCount = 0;
    }

    public void clearItems() {
        for (int i = 0; i < this.itemCount; i++) {
            this.items[i].remove();
            this.items[i] = null;
        }
        this.itemCount = 0;
    }

    public void setButtonsAlpha(float alpha) {
        for (int i = 0; i < this.buttonCount; i++) {
            // Alpha below 1 also makes these buttons ignore clicks, because the click action
            // checks for full opacity.
            this.buttonGroups[i].getColor().a = alpha;
        }
    }

    public void setItemsAlpha(float alpha) {
        for (int i = 0; i < this.itemCount; i++) {
            this.items[i].getColor().a = alpha;
        }
    }

    public Group addButton(Vector2 position, int align, String label, float scale, float alpha, final ClickListener listener) {
        final BaseDialog dialog = this;
        Group g = new Group();
        g.setColor(1.0f, 1.0f, 1.0f, alpha);
        final BlueNinePatchButton button = new BlueNinePatchButton(this.game, label, scale);
        button.setSize(this.buttonSize.x, this.buttonSize.y);
        button.setPosition(position.x, position.y, align);
        // clicks only count while the button and its group are fully opaque
        button.setClickAction(() -> {
            if (g.getColor().a == 1.0f && button.getColor().a == 1.0f) {
                if (listener != null) {
                    listener.clicked(null, 0.0f, 0.0f);
                }
                // Runs after the listener and only for accepted clicks; the base version is empty.
                dialog.onClose();
            }
        });
        g.addActor(button);
        this.buttonGroups[this.buttonCount] = g;
        this.buttonCount++;
        addActor(g);
        return g;
    }

    protected void applySize() {
        setSize(700.0f, 460.0f);
    }

    @Override
    protected void layout() {
        // The dialog is shifted up 50 units plus yOffset, both multiplied by the game scale. With
        // scale 1.5 and yOffset 0, its centre sits 75 units above the view centre.
        setPosition(this.game.getHalfViewWidth(), this.game.getHalfViewHeight() + (this.game.getScaleFactor() * 50.0f) + (this.yOffset * this.game.getScaleFactor()), Align.center);
    }

    // Members used by the tables (CardGameTable, TercScreen).
    /** The single button of a dialog (CardGameTable's drop dialog without an alternative action). */
    public Group addButton(String label, float fontScale, float alpha, final ClickListener listener) {
        return addCenterButton(label, fontScale, alpha, listener);
    }

    /** Shows the hand's cards in the dialog (the last-take dialog; DebercTableScreen calls addActors there). */
    public void setup(CardSelectionHand hand) {
        addActors(hand);
    }

    /** Opens the dialog with its fade-in (DebercTableScreen's last-take dialog calls fadeIn there). */
    public void init() {
        fadeIn();
    }

    /** Places the dialog again. */
    public void arrange() {
        layout();
    }
}
