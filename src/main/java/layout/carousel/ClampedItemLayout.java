/*
 * Builds one flat Bounds row whose width depends on the screen. Narrow screens use 80% of the view
 * width. Wide screens use ten state.width units times 1.1, capped at 70% of the view width. The
 * right edge is then capped at rightLimit. Top equals bottom, and the index has no effect because
 * scaleFactor ignores it.
 */
package layout.carousel;

import carousel.CarState;
import carousel.CarouselLayout;
import com.raldavik.mkenin.cardgames.CardGame;
import geometry.Bounds;

public class ClampedItemLayout extends CarouselLayout
{
    public ClampedItemLayout(CardGame game, CarState state)
    {
        super(game,state);
    }

    protected int visibleCount()
    {
        return 10;
    }

    protected float scaleFactor(int index)
    {
        return 1.1f;
    }

    private float rightLimit()
    {
        // Worked example: view 1000, state.width 100 and scale factor 2 give 1000 - 100 - 10 =
        // 890.
        return game.getViewWidth() - state.width * game.getScaleFactor() * 0.5f - 10.0f;
    }

    @Override
    protected void setItemSize(Bounds bounds, int index)
    {
        bounds.itemWidth = 1.0f * this.state.width * scaleFactor(index);
        bounds.itemHeight = 1.0f * this.state.width * scaleFactor(index);
    }

    @Override
    public Bounds getBounds(int index)
    {
        Bounds bounds = new Bounds();

        float s = visibleCount() * this.state.width * scaleFactor(index);

        float x = this.game.getHalfViewWidth();
        float y = this.game.getHalfViewHeight() - 0.5f * this.game.getTopInset();

        if (!this.game.isWideScreen())
        {
            s = this.game.getViewWidth() * 0.8f;
            x = s * 0.5f + 0.5f * this.state.width  * this.game.getScaleFactor();
        }
        else
        {
            // Wide example with view 1000, state.width 100 and scale 2: s = 1100 is capped to 700,
            // and x = 350 + 300 = 650. That gives left 300 and right 1000, and rightLimit then
            // cuts right to 890.
            if(s > this.game.getViewWidth() * 0.7f)
                s = this.game.getViewWidth() * 0.7f;
            x = s * 0.5f + 1.5f * this.state.width * this.game.getScaleFactor();
        }

        bounds.left = x - 0.5f * s;
        bounds.right = x + 0.5f * s;

        if(bounds.right > rightLimit())
        	bounds.right = rightLimit();

        bounds.top = y;
        bounds.bottom = y;

        bounds.offsetX = 0;
        bounds.offsetY = 0;
        bounds.scale = 0.9f;

        return bounds; 
    }
}
