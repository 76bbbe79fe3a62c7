package ratingviews;

import app.cards.ShadowLabel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

/**
 * One page of the ratings screen. The screen sizes it, calls build once, and scales and places it
 * beside its list.
 */
public abstract class RatingActor extends Group {
    protected final CardGame game;

    public RatingActor(CardGame game) {
        this.game = game;
    }

    public abstract void build();

    /**
     * The server's top list (up to ten names with their ratings) and, below it, the player's own
     * position (yourPos counts from 0) and rating.
     */
    protected void buildTable(String[] names, int[] rating, int yourRating, int yourPos) {
        clearChildren();
        float rowHeight = getHeight() / 12;
        float y = getHeight() - rowHeight * 0.5f;
        for (int i = 0; names != null && i < names.length; i++) {
            if (names[i] == null) continue;
            addRow((i + 1) + ". " + names[i], String.valueOf(rating[i]), y, Color.WHITE);
            y -= rowHeight;
        }
        addRow((yourPos + 1) + ". " + game.settings.internetServerName, String.valueOf(yourRating), rowHeight * 0.5f, Color.YELLOW);
    }

    private void addRow(String left, String right, float y, Color color) {
        ShadowLabel name = new ShadowLabel(game.boldFont, left);
        name.setFontScale(0.7f);
        name.setColor(color);
        name.setPosition(20, y, Align.left);
        addActor(name);
        ShadowLabel value = new ShadowLabel(game.boldFont, right);
        value.setFontScale(0.7f);
        value.setColor(color);
        value.setPosition(getWidth() - 20, y, Align.right);
        addActor(value);
    }
}
