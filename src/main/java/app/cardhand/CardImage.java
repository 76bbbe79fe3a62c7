/*
 * A scene2d Image for a playing card that carries a suit and power, with optional separate face
 * and back drawables. draw paints the tinted back first, then the face on top when the card shows
 * face up, and otherwise falls back to plain Image drawing. setFaceUp animates a flip that swaps
 * which side draw shows halfway through. select and deselect slide the card along a direction, and
 * the checked flag keeps those moves paired.
 */
package app.cardhand;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TransformDrawable;
import com.badlogic.gdx.utils.Align;

public class CardImage extends Image {
    TransformDrawable faceDrawable, backDrawable;
    public boolean faceUp = true;
    private boolean flipping = false;
    /**
     * Side shown while a flip runs; draw reads this instead of faceUp until the flip ends.
     */
    private boolean flipShowsFaceUp = false;
    private int suit = 0;
    private int power = 0;
    /**
     * Stays -1 until setGroupIndex assigns a value.
     */
    private int groupIndex = -1;
    private boolean checked = false;
    /**
     * Colour for the back drawable once one is set; setColor writes here instead of to the actor
     * colour.
     */
    Color tint = Color.WHITE;

    public CardImage(TextureRegion region, int suit, int power) {
        super(region);
        this.suit = suit;
        this.power = power;
        setOrigin(Align.center);
    }

    public CardImage(TextureRegion emptyRegion, int suit, int power, float width, float height, float rotation) {
        super(emptyRegion);
        this.suit = suit;
        this.power = power;
        setSize(width, height);
        setOrigin(Align.center);
        setRotation(rotation);
    }

    /**
     * Copies c2's look and placement while keeping the same centre point; scaleX is applied to
     * both axes.
     */
    public CardImage(CardImage c2) {
        super(c2.getDrawable());
        this.suit = c2.getSuit();
        this.power = c2.getPower();
        setSize(c2.getWidth(), c2.getHeight());
        setOrigin(Align.center);
        setPosition(c2.getX(Align.center), c2.getY(Align.center), Align.center);
        setRotation(c2.getRotation());
        setFaceDrawable(c2.getFaceDrawable());
        setScale(c2.getScaleX());
        this.faceUp = c2.faceUp;
    }

    /**
     * Draws the back drawable with the tint, with alpha scaled by parentAlpha. The rotating,
     * scaling draw is used only when the Image's own drawable is a TransformDrawable and the card
     * is scaled or rotated; otherwise it draws an axis-aligned box at the scaled size.
     */
    private void drawWithTransform(Batch batch, float parentAlpha) {
        validate();
        Color color = tint;
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        float x = getX();
        float y = getY();
        float scaleX = getScaleX();
        float scaleY = getScaleY();
        if (getDrawable() instanceof TransformDrawable) {
            float rotation = getRotation();
            if (scaleX != 1 || scaleY != 1 || rotation != 0) {
                backDrawable.draw(batch, x + getImageX(), y + getImageY(),
                        getOriginX() - getImageX(), getOriginY() - getImageY(),
                        getImageWidth(), getImageHeight(), scaleX, scaleY, rotation);
                return;
            }
        }
        backDrawable.draw(batch, x + getImageX(), y + getImageY(), getImageWidth() * scaleX, getImageHeight() * scaleY);
    }

    @Override
    public void clearActions() {
        // Cancelling actions can drop a running flip before its last step, so flipping is cleared
        // here to keep draw from staying on flipShowsFaceUp.
        this.flipping = false;
        super.clearActions();
    }

    /**
     * Exchanges drawable, suit and power with c2: this card takes c2's appearance, and c2 receives
     * the values saved beforehand.
     */
    public void copyAppearanceTo(CardImage c2) {
        Drawable save = getDrawable();
        int saveSuit = suit;
        int savePower = power;
        copyAppearance(c2);
        c2.setCardAppearance(save, saveSuit, savePower);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (backDrawable != null) {
            drawWithTransform(batch, parentAlpha);
        }
        // During a flip the side comes from flipShowsFaceUp, so the old side stays visible until
        // the halfway step.
        boolean showFace = flipping ? flipShowsFaceUp : faceUp;
        if (showFace && faceDrawable != null) {
            validate();
            // The face is drawn untinted, unlike the back.
            batch.setColor(1, 1, 1, 1 * parentAlpha);
            float x = getX();
            float y = getY();
            float scaleX = getScaleX();
            float scaleY = getScaleY();
            if (getDrawable() instanceof TransformDrawable) {
                float rotation = getRotation();
                if (scaleX != 1 || scaleY != 1 || rotation != 0) {
                    faceDrawable.draw(batch, x + getImageX(), y + getImageY(), getOriginX() - getImageX(),
                            getOriginY() - getImageY(), getImageWidth(), getImageHeight(), scaleX, scaleY, rotation);
                    return;
                }
            }
            faceDrawable.draw(batch, x + getImageX(), y + getImageY(), getImageWidth() * scaleX, getImageHeight() * scaleY);
            return;
        }
        // Reached when the card is face down or has no face drawable, after any back has been
        // drawn.
        super.draw(batch, parentAlpha);
    }

    public void select() {
        selectAlong(new Vector2(0.0f, 1.0f));
    }

    /**
     * Moves the card by 20% of its scaled height along direction over 0.15 s; at height 100 and
     * scale 1 with (0,1) it moves 20 up. Repeated calls do nothing until the card is deselected.
     */
    public void selectAlong(Vector2 direction) {
        if (checked) {
            return;
        }
        this.checked = true;
        addAction(Actions.moveBy(
                ((getHeight() * getScaleY()) * 0.2f) * direction.x,
                ((getHeight() * getScaleY()) * 0.2f) * direction.y,
                0.15f));
    }

    public TransformDrawable getFaceDrawable() {
        return faceDrawable;
    }

    public int getPower() {
        return power;
    }

    public boolean isChecked() {
        return checked;
    }

    public int getSuit() {
        return suit;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public boolean isFlipping() {
        return flipping;
    }

    public void setFace(TextureRegion region, int suit, int power) {
        setCardAppearance(new TextureRegionDrawable(region), suit, power);
    }

    public void setCardAppearance(Drawable drawable, int suit, int power) {
        setDrawable(drawable);
        this.suit = suit;
        this.power = power;
    }

    public void copyAppearance(CardImage src) {
        setCardAppearance(src.getDrawable(), src.getSuit(), src.getPower());
    }

    public void setFaceDrawable(TransformDrawable faceDrawable) {
        this.faceDrawable = faceDrawable;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public void setBackDrawable(TransformDrawable back) {
        backDrawable = back;
        // For powers above 12 with a back drawable, the actor colour is reset to white; later
        // setColor calls only change tint.
        if (getPower() > 12 && back != null) {
            super.setColor(Color.WHITE);
        }
    }

    /**
     * Starts a flip only when the side changes. faceUp switches at once, but draw keeps the old
     * side until the X scale reaches 0 after 0.1 s, then the card scales back over 0.1 s.
     * Actions.after holds the flip until the card's current actions finish.
     */
    public void setFaceUp(boolean newFaceUp) {
        if (faceUp == newFaceUp) {
            return;
        }
        final boolean oldFaceUp = faceUp;
        final boolean newUp = newFaceUp;
        flipping = true;
        flipShowsFaceUp  = oldFaceUp;
        faceUp = newUp;
        float scaleX = getScaleX();
        // A SequenceAction, so the steps run in order.
        ParallelAction a = new SequenceAction();
        a.addAction(Actions.scaleTo(0, scaleX, 0.1f));
        a.addAction(Actions.run(() -> flipShowsFaceUp = newUp));
        a.addAction(Actions.scaleTo(scaleX, scaleX, 0.1f));
        a.addAction(Actions.run(() -> flipping = false));
        addAction(Actions.after(a));
    }

    /**
     * Without a back drawable this sets the normal actor colour; with one it only sets the back's
     * tint.
     */
    @Override
    public void setColor(Color color) {
        if (backDrawable == null) {
            super.setColor(color);
        } else {
            this.tint = color;
        }
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        // Keeps rotation and scaling pivoted on the centre after a resize.
        setOrigin(Align.center);
    }

    public void deselect() {
        deselectAlong(new Vector2(0.0f, 1.0f));
    }

    /**
     * Reverses selectAlong by the same distance over 0.3 s, and only when checked, so an unchecked
     * card never moves.
     */
    public void deselectAlong(Vector2 direction) {
        if (checked) {
            checked = false;
            addAction(Actions.moveBy(direction.x * (-(getHeight() * getScaleY()) * 0.2f),
                    direction.y * (-(getHeight() * getScaleY()) * 0.2f),
                    0.3f));
        }
    }

    /**
     * Clears the flag without the move back that deselectAlong animates.
     */
    public void clearChecked() {
        if (!checked) {
            return;
        }
        checked = false;
    }

    /**
     * Routes colour the same way as setColor(Color), building a new tint.
     */
    @Override
    public void setColor(float r, float g, float b, float a) {
        if (backDrawable == null) {
            super.setColor(r, g, b, a);
        } else {
            this.tint = new Color(r, g, b, a);
        }
    }
}
