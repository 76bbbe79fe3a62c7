/*
 * Keeps the server's gold rating message and, when the screen calls build, hands its top-list
 * names and ratings with the player's own rating and position to buildTable.
 */
package ratingviews;

import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.netmsg.cSocketMessage;

/** Ratings page of the server's GoldRatingMessage. */
public class GoldRatingView extends RatingActor {
    private final cSocketMessage.GoldRatingMessage message;

    public GoldRatingView(CardGame game, cSocketMessage.GoldRatingMessage message) {
        super(game);
        this.message = message;
    }

    @Override
    public void build() {
        buildTable(message.names, message.rating, message.yourRating, message.yourPos);
    }
}
