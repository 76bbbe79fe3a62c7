/*
 * Lays items out along a horizontal span. On wide screens the span is three state.width units
 * times a per-index scale, centred on the view. On narrow screens it is 80% of the view width,
 * shifted right by half a scaled state.width. Top and bottom both grow by 0.1 scaled state.height
 * for each index step.
 */
package layout.carousel;

import carousel.CarState;
import carousel.CarouselLayout;
import com.raldavik.mkenin.cardgames.CardGame;
import geometry.Bounds;

public class StaggeredItemLayout extends CarouselLayout
{
    public StaggeredItemLayout(CardGame game, CarState state)
    {
        super(game,state);
    }

    protected int visibleCount()
    {
        return 3;
    }

    protected float scaleFactor(int index)
    {
        // Grows linearly: index 0 gives 0.9, index 1 gives 1.0 and index 2 gives about 1.1.
        return 0.9f + index * 0.1f;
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

        // Wide example: width 100 at index 2 gives s ≈ 3 * 100 * 1.1 = 330; on narrow screens this
        // value is replaced below.
        float s = visibleCount() * this.state.width * scaleFactor(index);

        float x = this.game.getHalfViewWidth();
        float y = this.game.getHalfViewHeight() - 0.5f * this.game.getTopInset();

        if (!this.game.isWideScreen())
        {
            s = this.game.getViewWidth() * 0.8f;
            x = s * 0.5f + 0.5f * this.state.width * this.game.getScaleFactor();
        }

        bounds.left = x - 0.5f * s;
        bounds.right = x + 0.5f * s;
        bounds.top = y + this.state.height * 0.1f * (float)index * this.game.getScaleFactor();
        bounds.bottom = y + this.state.height * 0.1f * (float)index * this.game.getScaleFactor();

        bounds.offsetX = 0;
        bounds.offsetY = 0;
        bounds.scale = 0.9f;

        return bounds;
    }
}
