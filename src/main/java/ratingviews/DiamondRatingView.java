/*
 * Keeps the server's diamond rating message and, when the screen calls build, hands its top-list
 * names and ratings with the player's own rating and position to buildTable.
 */
package ratingviews;

import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.netmsg.cSocketMessage;

/** Ratings page of the server's DiamondRatingMessage. */
public class DiamondRatingView extends RatingActor {
    private final cSocketMessage.DiamondRatingMessage message;

    public DiamondRatingView(CardGame game, cSocketMessage.DiamondRatingMessage message) {
        super(game);
        this.message = message;
    }

    @Override
    public void build() {
        buildTable(message.names, message.rating, message.yourRating, message.yourPos);
    }
}
