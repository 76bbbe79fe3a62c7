/*
 * Card actor that draws either its face or a back region and remembers where it is headed, so
 * layout code can read its edges while an animation is still running. moveTo records a target
 * center and rotation and then either snaps there or animates there over half a second. The center
 * and edge getters return that target while any action is pending, and the live position
 * otherwise. raiseAlong and lowerAlong shift the card along a direction and toggle the checked
 * flag, so each takes effect only once until the opposite call.
 */
package app.ui.board;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

public class CardImage extends Image {
    /**
     * angle holds the rotation last passed to moveTo after wrapping, not the rotation shown
     * mid-animation; the edge getters read it.
     */
    private float angle, targetX, targetY, targetScale;
    public TextureRegion backRegion;
    public boolean showBack = false;
    public byte suit, rank;
    private boolean checked;

    public CardImage(TextureRegion region, byte s1, byte r1) {
        super(region);
        suit = s1;
        rank = r1;
    }

    /**
     * Returns a scaled side length: for height=false it uses getHeight at 0 or 180 degrees and
     * getWidth at 90 or 270, and the reverse for true. Example: width 100, height 150, scale 0.5,
     * angle -90 wraps to 270, so getExtent(false) is 0.5*100=50.
     */
    private float getExtent(boolean height) {
        float a = normalizeAngle(getAngle());
        float s = getScaleX();
        if (height)
            return s * (isQuarterTurn(a) ? getHeight() : getWidth());
        else
            return s * (isQuarterTurn(a) ? getWidth() : getHeight());
    }

    private float halfWidth() {
        return getExtent(false) * 0.5f;
    }

    private float halfHeight() {
        return getExtent(true) * 0.5f;
    }

    /**
     * Exact comparison, so only angles of exactly 90 or 270 after wrapping swap the sides.
     */
    private boolean isQuarterTurn(float a) {
        return a == 90f || a == 270f;
    }

    private float normalizeAngle(float a) {
        return a < 0f ? a + 360f : a;
    }

    public void raiseAlong(Vector2 direction) {
        if (!checked) {
            checked = true;

            // Moves by 20% of the scaled height along direction in 0.15s; lowerAlong moves back
            // the same distance, so both calls need the same direction to return the card to its
            // spot.
            addAction(Actions.moveBy(getHeight() * getScaleY() * 0.2f * direction.x,
                    getHeight() * getScaleY() * 0.2f * direction.y, 0.15f));
        }
    }

    public float getAngle() {
        return angle;
    }

    public float getBottom() {
        return getCenterY() - halfWidth();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        if (!showBack || backRegion == null)
            super.draw(batch, parentAlpha);
        else {
            // The back uses the actor's geometry and rotation but plain white, so the actor color
            // and parentAlpha are not applied to it.
            batch.setColor(Color.WHITE);
            batch.draw(backRegion, getX(), getY(), getOriginX(), getOriginY(),
                    getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
        }
    }

    public float getCenterX() {
        return getActions().isEmpty() ? super.getX(Align.center) : targetX;
    }

    public float getCenterY() {
        return getActions().isEmpty() ? super.getY(Align.center) : targetY;
    }

    public boolean isChecked() {
        return checked;
    }

    public float getLeft() {
        return getCenterX() - halfHeight();
    }

    public float getRight() {
        return getCenterX() + halfHeight();
    }

    public float getTop() {
        return getCenterY() + halfWidth();
    }

    public void moveTo(float x, float y, float angle, float scale, boolean immideately) {
        clearActions();

        targetX = x;
        targetY = y;
        targetScale = scale;

        // Wraps by a single turn: -180 becomes 180 and 360 becomes 0.
        if (angle < -179)
            angle += 360;
        if (angle > 359)
            angle -= 360;

        this.angle = angle;

        if (immideately) {
            setScale(scale);
            setPosition(x, y, Align.center);
            setRotation(angle);
        } else
            addAction(Actions.parallel(Actions.scaleTo(scale, scale, 0.5f),
                    Actions.moveToAligned(x, y, Align.center, 0.5f),
                    Actions.rotateTo(angle, 0.5f)));
    }

    public void setBackRegion(TextureRegion region) {
        backRegion = region;
    }

    public void lower() {
        lowerAlong(new Vector2(0, 1));
    }

    public void lowerAlong(Vector2 direction) {
        if (checked) {
            checked = false;

            addAction(Actions.moveBy(-getHeight() * getScaleY() * 0.2f * direction.x,
                    -getHeight() * getScaleY() * 0.2f * direction.y, 0.3f));
        }
    }

}
