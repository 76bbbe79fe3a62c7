package tables;

import carousel.CarState;
import carousel.CarouselLayout;
import com.raldavik.mkenin.cardgames.CardGame;
import geometry.Bounds;

/**
 * Where the main pack of Russian poker (game.board.RusPokerScreen) lies while a round is dealt:
 * one pile at the left edge, as program A's cRussianPockerScreen places its mainPack (x 10 to 15,
 * y 630 to 650).
 */
public class RusPokerLayout extends CarouselLayout {

    public RusPokerLayout(CardGame game, CarState state) {
        super(game, state);
    }

    @Override
    protected void setItemSize(Bounds bounds, int index) {
        bounds.itemWidth = this.state.width;
        bounds.itemHeight = this.state.height;
    }

    @Override
    public Bounds getBounds(int index) {
        Bounds bounds = new Bounds();
        setItemSize(bounds, index);

        bounds.left = 10;
        bounds.right = 15;
        bounds.top = 630;
        bounds.bottom = 650;

        bounds.offsetX = 0;
        bounds.offsetY = 0;
        bounds.scale = 1.0f;

        return bounds;
    }
}
