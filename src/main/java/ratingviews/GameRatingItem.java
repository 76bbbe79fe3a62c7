package ratingviews;

import app.cards.ShadowLabel;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.netmsg.cSocketMessage;

/**
 * One game's line on the games ratings page: the game's picture, the player's position, rating
 * and wins/losses from the server's RatingMessageNew.
 */
public class GameRatingItem extends Group {
    private final CardGame game;
    private final cSocketMessage.RatingMessageNew message;
    private final cSettings.GAME_TYPE gameType;

    public GameRatingItem(CardGame game, cSocketMessage.RatingMessageNew message, cSettings.GAME_TYPE gameType) {
        this.game = game;
        this.message = message;
        this.gameType = gameType;
    }

    /** Builds the line at the size GamesRatingView gave it. */
    void layoutItem() {
        clearChildren();
        Image icon = game.assets2.gameTypeImage(gameType);
        if (icon != null) {
            icon.setSize(getHeight() * 0.9f, getHeight() * 0.9f);
            icon.setPosition(10, getHeight() * 0.5f, Align.left);
            addActor(icon);
        }
        ShadowLabel text = new ShadowLabel(game.boldFont, (message.yourPos + 1) + ".  " + message.yourRating
                + "   " + message.yourWin + "/" + message.yourLost);
        text.setFontScale(0.7f);
        text.setPosition(getHeight() + 20, getHeight() * 0.5f, Align.left);
        addActor(text);
    }
}
