package app.emoji.popup;

import app.ui.theme.ThemeManager;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

/**
 * Window with every emoji of the given sheet in a grid, over a backdrop that fills the view. A tap
 * on an emoji reports its index and closes the window; a tap on the backdrop only closes it.
 * onShown runs once the window has been shown and closed again.
 */
public class EmojiGridWindow extends Group {

    public interface EmojiClickListener {
        void onEmojiClicked(int emoji);
    }

    private static final int COLUMNS = 12;
    private static final float CELL_SIZE = 70;

    protected final CardGame game;
    private final EmojiClickListener callback;

    public EmojiGridWindow(CardGame game, TextureRegion[] emoji, EmojiClickListener callback) {
        this.game = game;
        this.callback = callback;

        Image backdrop = new Image(game.globalSkin.getRegion("fadeBack"));
        backdrop.setColor(1f, 1f, 1f, 0.1f);
        backdrop.setSize(game.getViewWidth(), game.getViewHeight());
        backdrop.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                close();
            }
        });
        addActor(backdrop);

        int rows = (emoji.length + COLUMNS - 1) / COLUMNS;
        Group panel = new Group();
        panel.setSize(COLUMNS * CELL_SIZE + 20, rows * CELL_SIZE + 20);
        Image background = new Image(game.skin.getPatch("chatMessageRound9"));
        background.setColor(ThemeManager.panelColor);
        background.setSize(panel.getWidth(), panel.getHeight());
        panel.addActor(background);
        for (int i = 0; i < emoji.length; i++) {
            final int index = i;
            Image cell = new Image(emoji[i]);
            cell.setSize(CELL_SIZE, CELL_SIZE);
            cell.setPosition(10 + (i % COLUMNS) * CELL_SIZE, panel.getHeight() - 10 - (i / COLUMNS) * CELL_SIZE, Align.topLeft);
            cell.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    close();
                    EmojiGridWindow.this.callback.onEmojiClicked(index);
                }
            });
            panel.addActor(cell);
        }
        panel.setOrigin(Align.center);
        panel.setScale(Math.min(game.getScaleFactor(), game.getViewWidth() / panel.getWidth()));
        panel.setPosition(game.getHalfViewWidth(), game.getHalfViewHeight(), Align.center);
        addActor(panel);
    }

    private void close() {
        remove();
        onShown();
    }

    public void onShown() {
    }
}
