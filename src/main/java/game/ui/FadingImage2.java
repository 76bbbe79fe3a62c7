/*
 * Image that appears at a seat position, fades in, holds, fades out and then removes itself from
 * its parent. A second image, built from a region in showAt, is drawn behind it, and its alpha is
 * tied to this image's colour, so both fade together. It is not a child actor, so it neither acts
 * nor follows later moves. Call showAt before fadeInOut so the overlay exists and is placed.
 */
package game.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import layout.SeatLayout;

public class FadingImage2 extends Image {

    private Texture overlayTexture;
    private Image overlayImage;
    private CardGame screenContext;
    /**
     * Set by fadeInOut. Once it is true, act removes the actor as soon as its action list is
     * empty.
     */
    private boolean finishing;

    public FadingImage2(CardGame screenContext, Texture texture) {
        super(texture);
        this.screenContext = screenContext;
        this.overlayTexture = texture;

        setVisible(false);
        finishing = false;
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (finishing && getActions().size == 0) remove();
    }

    public void showAt(TextureRegion region, SeatLayout layout, float width, float height) {

        overlayImage = new Image(region);
        overlayImage.setSize(width, height);
        overlayImage.setOrigin(Align.center);

        // This is a fraction of this image's height: a height of 100 gives the overlay a 15-unit
        // shift.
        float yOffset = 0.15f;

        // sides 0 and 2 shift the overlay down, all others shift it up
        switch (layout.getSide()) {
            case 0:
            case 2:
                yOffset = -getHeight()*yOffset;
                break;

            default:
            case 1:
            case 3:
                yOffset = getHeight()*yOffset;
                break;
        }

        setPosition(layout.getX(), layout.getY(), Align.center);

        // Uses the image's position after the move above; the overlay does
        // not follow later moves.
        overlayImage.setPosition(getX(Align.center), getY(Align.center) + yOffset, Align.center);

        // check out-of-viewport positions
        if (overlayImage.getX(Align.right) > screenContext.getViewWidth()) {

            // This negative move puts the overlay's right edge exactly at the view width. A right
            // edge at 1300 in a 1280-wide view moves it 20 units left. The left edge is not
            // checked.
            float leftMove = screenContext.getViewWidth() - overlayImage.getX(Align.right);
            overlayImage.moveBy(leftMove, 0);
        }
    }

    public void fadeInOut(float delay) {
        // Sets alpha to zero, fades in over 0.2 s, holds for the given delay, then fades out over
        // 0.2 s, so the image is on screen for delay + 0.4 s. after() makes it start only once the
        // actions already queued have finished.
        ParallelAction action = Actions.sequence();
        action.addAction(Actions.alpha(0f));
        action.addAction(Actions.fadeIn(0.2f));
        action.addAction(Actions.delay(delay));
        action.addAction(Actions.fadeOut(0.2f));
        addAction(Actions.after(action));
        setVisible(true);
        // Removal now waits only for the action just added.
        finishing = true;
    }

    public void dispose() {
        // The null check makes every call after the first do nothing.
        if (overlayTexture != null) {
            remove();
            overlayTexture.dispose();
            overlayTexture = null;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Drawn first, so the overlay sits behind this image. A hidden actor is not drawn, so the
        // overlay also stays hidden until fadeInOut.
        if (overlayImage != null) overlayImage.draw(batch, parentAlpha * getColor().a);
        super.draw(batch, parentAlpha);
    }
}
