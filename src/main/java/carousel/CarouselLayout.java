package carousel;

import com.raldavik.mkenin.cardgames.CardGame;
import geometry.Bounds;

/**
 * Lays out the items of a row on the table (layout.carousel): getBounds gives the row's area for
 * an index, setItemSize the size of the items in it, both from the table's card size.
 */
public abstract class CarouselLayout {
    protected final CardGame game;
    protected final CarState state;

    public CarouselLayout(CardGame game, CarState state) {
        this.game = game;
        this.state = state;
    }

    protected abstract void setItemSize(Bounds bounds, int index);

    public abstract Bounds getBounds(int index);
}
