/*
 * Builds a full-view overlay with a faint backdrop under a panel whose height grows with the
 * number of entries. The panel is scaled down to fit the view height and centred. The click
 * listener sits on the whole group, so a tap on the panel closes it as well as a tap outside.
 */
package app.reactions;

import app.cards.ShadowLabel;
import app.chat.ReactionBubble;
import app.ui.theme.ThemeManager;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.cardgames.CardGame;

/**
 * Lists who reacted to a chat message: one row per entry with the reaction's emoji and the
 * player's name, in the order given. A tap anywhere closes it.
 */
public class ReactionListPanel extends Group {

    private static final float ROW_HEIGHT = 70;

    public ReactionListPanel(CardGame game, Array entries, TextureRegion[] icons) {
        setSize(game.getViewWidth(), game.getViewHeight());
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                remove();
            }
        });

        Image backdrop = new Image(game.globalSkin.getRegion("fadeBack"));
        backdrop.setColor(1f, 1f, 1f, 0.1f);
        backdrop.setSize(getWidth(), getHeight());
        addActor(backdrop);

        Group panel = new Group();
        // Each row is 70 units, plus 10 units of margin at the top and the bottom, so three
        // entries give 230 and no entries give a bare 20-unit panel.
        panel.setSize(600, entries.size * ROW_HEIGHT + 20);
        Image background = new Image(game.skin.getPatch("chatMessageRound9"));
        background.setColor(ThemeManager.panelColor);
        background.setSize(panel.getWidth(), panel.getHeight());
        panel.addActor(background);
        for (int i = 0; i < entries.size; i++) {
            ReactionBubble.ReactionEntry entry = (ReactionBubble.ReactionEntry) entries.get(i);
            // This is the centre line of row i; with three entries the rows sit at 185, 115 and
            // 45.
            float rowY = panel.getHeight() - 10 - i * ROW_HEIGHT - ROW_HEIGHT * 0.5f;
            // getSmile must index into icons; a value outside the array throws.
            Image icon = new Image(icons[entry.getSmile()]);
            icon.setSize(ROW_HEIGHT - 10, ROW_HEIGHT - 10);
            icon.setPosition(20, rowY, Align.left);
            panel.addActor(icon);
            ShadowLabel name = new ShadowLabel(game.boldFont, game.emojiAtlas.replaceEmojis(entry.getName()), ThemeManager.textColor);
            name.setFontScale(0.6f);
            name.setPosition(ROW_HEIGHT + 30, rowY, Align.left);
            panel.addActor(name);
        }
        panel.setOrigin(Align.center);
        // The panel scales about its centre origin, capped so it never exceeds the view's height:
        // a 900-unit panel in a 720-unit view gets a scale of at most 0.8.
        panel.setScale(Math.min(game.getScaleFactor(), getHeight() / panel.getHeight()));
        panel.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, Align.center);
        addActor(panel);
    }
}
