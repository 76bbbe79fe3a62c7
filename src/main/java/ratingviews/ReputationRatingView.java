/*
 * Keeps the server's reputation rating message and, when the screen calls build, hands its
 * top-list names and ratings plus the player's own rating and position to buildTable.
 */
package ratingviews;

import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.netmsg.cSocketMessage;

/** Ratings page of the server's ReputationRatingMessage. */
public class ReputationRatingView extends RatingActor {
    private final cSocketMessage.ReputationRatingMessage message;

    public ReputationRatingView(CardGame game, cSocketMessage.ReputationRatingMessage message) {
        super(game);
        this.message = message;
    }

    @Override
    public void build() {
        buildTable(message.names, message.rating, message.yourRating, message.yourPos);
    }
}
