package app.smiles;

import app.ui.theme.ThemeManager;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

/**
 * Smile picker over a backdrop that closes it. Shows every smile region in a grid; a tap reports
 * the smile's number (16 per pack, pack-major) and closes the picker. With regions null the
 * regions are cut from "universal/smiles1.png" .. smiles{numSmiles}.png, 4x4 cells of 128 px.
 */
public class SmilePicker extends Group {

    public interface SmileListener {
        void onSmileSelected(int smile);
    }

    private static final int COLUMNS = 8;
    private static final float CELL_SIZE = 90;

    public SmilePicker(CardGame game, TextureRegion[] regions, final SmileListener listener) {
        if (regions == null) {
            regions = new TextureRegion[game.settings.numSmiles * 16];
            int k = 0;
            for (int n = 0; n < game.settings.numSmiles; n++) {
                Texture tex = game.getTexture3("universal/smiles" + (n + 1) + ".png");
                for (int r = 0; r < 4; r++) {
                    for (int c = 0; c < 4; c++) {
                        regions[k++] = new TextureRegion(tex, c * 128, r * 128, 128, 128);
                    }
                }
            }
        }

        Image backdrop = new Image(game.globalSkin.getRegion("fadeBack"));
        backdrop.setColor(1f, 1f, 1f, 0.1f);
        backdrop.setSize(game.getViewWidth(), game.getViewHeight());
        backdrop.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                remove();
                buildUi();
            }
        });
        addActor(backdrop);

        int rows = (regions.length + COLUMNS - 1) / COLUMNS;
        Group panel = new Group();
        panel.setSize(COLUMNS * CELL_SIZE + 20, rows * CELL_SIZE + 20);
        Image background = new Image(game.skin.getPatch("chatMessageRound9"));
        background.setColor(ThemeManager.panelColor);
        background.setSize(panel.getWidth(), panel.getHeight());
        panel.addActor(background);
        for (int i = 0; i < regions.length; i++) {
            final int smile = i;
            Image cell = new Image(regions[i]);
            cell.setSize(CELL_SIZE, CELL_SIZE);
            cell.setPosition(10 + (i % COLUMNS) * CELL_SIZE, panel.getHeight() - 10 - (i / COLUMNS) * CELL_SIZE, Align.topLeft);
            cell.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    listener.onSmileSelected(smile);
                    remove();
                    buildUi();
                }
            });
            panel.addActor(cell);
        }
        panel.setOrigin(Align.center);
        panel.setScale(Math.min(game.getScaleFactor(), Math.min(game.getViewWidth() / panel.getWidth(),
                game.getViewHeight() / panel.getHeight())));
        panel.setPosition(game.getHalfViewWidth(), game.getHalfViewHeight(), Align.center);
        addActor(panel);
    }

    /** Runs when the picker closes (program A's cSmilesList.OnClose); callers override it. */
    public void buildUi() {
    }
}
