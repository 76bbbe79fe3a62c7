/*
 * Builds a statistics sheet from one language-specific texture: a 608 by 808 area of it is shown
 * at 440 by 585, and a logo is cropped from another part of the same texture. Languages 0 and 1
 * pick their own texture and crops, and any other value falls through to the third set. addStatRow
 * then writes one player's values in a right-aligned column.
 */
package app.ui.board;

import app.cards.ShadowLabel;
import app.game.TimeFormat;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

/**
 * Лист статистики на фоне текстуры с заголовком на языке пользователя
 */
public class StatsPanel extends Group {
    private final CardGame context;
    private final Image background;

    public StatsPanel(CardGame cardGame, boolean small) {
        this.context = cardGame;
        Texture tex;
        // Transform lets scaling and rotation about the centered origin set in setSize apply to
        // all children.
        setTransform(true);
        if (context.settings.language == 0) {
            tex = context.assets2.loadTextureSync("universal/statList.png");
        } else if (context.settings.language == 1) {
            tex = context.assets2.loadTextureSync("universal/statListUkr.png");
        } else {
            tex = context.assets2.loadTextureSync("universal/statListEng.png");
        }

        // The background must exist before setSize runs, because the override resizes it.
        background = new Image(new TextureRegion(tex, 0, 0, 608, 808));
        setSize(440, 585);
        addActor(background);

        Actor logo;
        // small chooses between two logo crops. One is drawn scaled down (403 by 82 shown as 354
        // by 72), and the rest are drawn at their cropped size.
        if (context.settings.language == 0) {
            if (small) {
                logo = new Image(new TextureRegion(tex, 616, 52, 248, 70));
                logo.setSize(248, 70);
            } else {
                logo = new Image(new TextureRegion(tex, 614, 145, 403, 82));
                logo.setSize(354, 72);
            }
        } else if (context.settings.language == 1) {
            if (small) {
                logo = new Image(new TextureRegion(tex, 614, 52, 354, 90));
                logo.setSize(354, 90);
            } else {
                logo = new Image(new TextureRegion(tex, 614, 145,  298, 82));
                logo.setSize(298, 82);
            }
        } else {
            if (small) {
                logo = new Image(new TextureRegion(tex, 616, 52, 258, 90));
                logo.setSize(258, 90);
            } else {
                logo = new Image(new TextureRegion(tex, 614, 145,  236, 92));
                logo.setSize(236, 92);
            }
        }
        // At 440 by 585 the logo is centered at (220, 472.5).
        logo.setPosition(getWidth()*0.5f, getHeight()*0.5f + 180, Align.center);
        addActor(logo);
    }

    private ShadowLabel makeLabel(String text, float x, float y, int alignment) {
        return makeScaledLabel(text, x, y, alignment, 0.70f);
    }

    private ShadowLabel makeScaledLabel(String text, float x, float y, int alignment, float fontScale) {
        ShadowLabel label = new ShadowLabel(context.boldFont, text);
        label.setFontScale(fontScale);
        label.setPosition(x, y, alignment);
        label.setColor(Color.BLACK);
        return label;
    }

    public void addStatRow(int index, String playerName, long totalStats, int level , int stats, int record) {
        // The column's right edge is at x 425, and rows step down by 58 from y 390.5: index, name,
        // level, average time, stats, record.
        final float y = getHeight()*0.5f + 98;
        final float x = 205f + getWidth()*0.5f;
        addActor(makeLabel(index + "", x, y, Align.right));
        addActor(makeScaledLabel(playerName, x, y - 58, Align.right, 0.6f));
        addActor(makeLabel(String.valueOf(level), x, y - 116, Align.right));
        // Average time is totalStats / level in integer division. A level of 0 or below skips that
        // label, which avoids dividing by zero. Each call adds new labels without removing earlier
        // ones.
        if (level > 0) {
            long mediumTime = totalStats/level;
            addActor(makeScaledLabel(TimeFormat.formatClock(mediumTime), x, y - 174, Align.right, 0.6f));
        }
        addActor(makeLabel(String.valueOf(stats), x, y - 232, Align.right));
        addActor(makeLabel(String.valueOf(record), x, y - 290, Align.right));
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        setOrigin(Align.center);
        background.setSize(width, height);
    }
}
