/*
 * Builds reaction bubbles that share one set of smile regions, each starting with the reacting
 * player already added and its origin set to the top.
 */
package app.chat;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

public class ReactionBubbleFactory {

    private final CardGame app;

    private TextureRegion[] regions;

    public ReactionBubbleFactory(final CardGame app, TextureRegion[] regions ) {
        this.app = app;
        this.regions = regions;
    }

    /**
     * The new bubble holds exactly one player, so it has the narrow size and shows no count.
     */
    public ReactionBubble create(int smile, int id, String name, long time ) {
        ReactionBubble child = new ReactionBubble(app, smile, regions);
        child.addPlayer(smile, id, name, time);
        child.setOrigin(Align.top);
        return child;
    }

}
