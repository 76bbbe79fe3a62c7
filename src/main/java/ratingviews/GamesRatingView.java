package ratingviews;

import com.raldavik.mkenin.cardgames.CardGame;

/**
 * Ratings page of the games: one GameRatingItem per game, stacked from the top in the order the
 * server sends them.
 */
public class GamesRatingView extends RatingActor {
    private float nextY;

    public GamesRatingView(CardGame game) {
        super(game);
    }

    @Override
    public void build() {
        nextY = getHeight();
    }

    public void addItem(GameRatingItem item) {
        float h = getHeight() / 8;
        item.setSize(getWidth(), h);
        nextY -= h;
        item.setPosition(0, nextY);
        item.layoutItem();
        addActor(item);
    }
}
