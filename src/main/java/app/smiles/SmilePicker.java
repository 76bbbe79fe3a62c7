package app.smiles;

import app.emoji.popup.EmojiGridWindow;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.raldavik.mkenin.cardgames.CardGame;

/**
 * Smile picker: every smile region in a grid over a backdrop that closes it; a tap reports the
 * smile's number (16 per pack, pack-major) and closes the picker. With regions null the regions
 * are cut from "universal/smiles1.png" .. smiles{numSmiles}.png, 4x4 cells of 128 px.
 */
public class SmilePicker extends EmojiGridWindow {

    public interface SmileListener {
        void onSmileSelected(int smile);
    }

    public SmilePicker(CardGame game, TextureRegion[] regions, final SmileListener listener) {
        super(game, regions != null ? regions : smiles(game), listener::onSmileSelected, 8, 90);
    }

    private static TextureRegion[] smiles(CardGame game) {
        TextureRegion[] regions = new TextureRegion[game.settings.numSmiles * 16];
        int k = 0;
        for (int n = 0; n < game.settings.numSmiles; n++) {
            Texture tex = game.getTexture3("universal/smiles" + (n + 1) + ".png");
            for (int r = 0; r < 4; r++) {
                for (int c = 0; c < 4; c++) {
                    regions[k++] = new TextureRegion(tex, c * 128, r * 128, 128, 128);
                }
            }
        }
        return regions;
    }

    @Override
    public void onShown() {
        buildUi();
    }

    /** Runs when the picker closes (program A's cSmilesList.OnClose); callers override it. */
    public void buildUi() {
    }
}
