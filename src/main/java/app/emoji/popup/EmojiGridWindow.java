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

    protected final CardGame game;
    private final EmojiClickListener callback;

    public EmojiGridWindow(CardGame game, TextureRegion[] emoji, EmojiClickListener callback) {
        this(game, emoji, callback, 12, 70);
    }

    /** The grid in the given number of columns of square cells cellSize wide. */
    protected EmojiGridWindow(CardGame game, TextureRegion[] emoji, EmojiClickListener callback, int columns, float cellSize) {
        this.game = game;
        this.callback = callback;

        addBackdrop(this, game, 0.1f, this::close);
        int rows = (emoji.length + columns - 1) / columns;
        Group panel = addPanel(this, game, columns * cellSize + 20, rows * cellSize + 20);
        for (int i = 0; i < emoji.length; i++) {
            final int index = i;
            Image cell = new Image(emoji[i]);
            cell.setSize(cellSize, cellSize);
            cell.setPosition(10 + (i % columns) * cellSize, panel.getHeight() - 10 - (i / columns) * cellSize, Align.topLeft);
            cell.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    close();
                    EmojiGridWindow.this.callback.onEmojiClicked(index);
                }
            });
            panel.addActor(cell);
        }
    }

    /** Adds to window a backdrop over the whole view, of the given alpha, that runs onTap when tapped. */
    public static void addBackdrop(Group window, CardGame game, float alpha, Runnable onTap) {
        Image backdrop = new Image(game.globalSkin.getRegion("fadeBack"));
        backdrop.setColor(1f, 1f, 1f, alpha);
        backdrop.setSize(game.getViewWidth(), game.getViewHeight());
        backdrop.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onTap.run();
            }
        });
        window.addActor(backdrop);
    }

    /**
     * Adds to window a panel of the given size on the chat's rounded background, at the view centre,
     * scaled to fit the view, and hands it back.
     */
    public static Group addPanel(Group window, CardGame game, float width, float height) {
        Group panel = new Group();
        panel.setSize(width, height);
        Image background = new Image(game.skin.getPatch("chatMessageRound9"));
        background.setColor(ThemeManager.panelColor);
        background.setSize(width, height);
        panel.addActor(background);
        panel.setOrigin(Align.center);
        panel.setScale(Math.min(game.getScaleFactor(), Math.min(game.getViewWidth() / width, game.getViewHeight() / height)));
        panel.setPosition(game.getHalfViewWidth(), game.getHalfViewHeight(), Align.center);
        window.addActor(panel);
        return panel;
    }

    private void close() {
        remove();
        onShown();
    }

    public void onShown() {
    }
}
