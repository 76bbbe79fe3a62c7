/*
 * Offers a choice between two image tiles cut from a chess or a checkers texture, plus an OK
 * button that reports the choice. The selection is an int: 1 for the first tile, 2 for the second.
 * Tapping a tile changes the selection and swaps which tile is opaque, but the listener only
 * learns the choice when OK is pressed. Any other starting value leaves both tiles dimmed until
 * one is tapped, and OK then reports that value unchanged.
 */
package game.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

public class ColorPickerDialog extends BaseDialog {
    private boolean chessStyle;
    private int selected;
    private Image firstImage;
    private Image secondImage;

    public interface ColorListener {
        void onSelected(int selectedIndex);
    }

    public ColorPickerDialog(CardGame game, int currentSelection, ColorListener listener, boolean useChessStyle) {
        // getLanguage() indexes a three-entry title array, so it must return 0, 1 or 2.
        super(game, new String[]{"Выбор цвета", "Вибір кольору", "Color selection"}[game.getLanguage()], 0.8f);
        this.selected = currentSelection;
        this.chessStyle = useChessStyle;
        if (this.firstImage != null) {
            this.firstImage.getColor().a = this.selected == 1 ? 1.0f : 0.3f;
            this.secondImage.getColor().a = this.selected == 2 ? 1.0f : 0.3f;
        }
        addCenterButton("OK", 0.75f, 1.0f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The dialog is removed before the listener runs, and the listener receives the
                // last tapped index.
                ColorPickerDialog.this.remove();
                listener.onSelected(ColorPickerDialog.this.selected);
            }
        });
        loadImages();
    }

    private void loadImages() {
        TextureRegion firstRegion;
        TextureRegion secondRegion;
        if (this.firstImage != null) {
            this.firstImage.remove();
        }
        if (this.secondImage != null) {
            this.secondImage.remove();
        }
        if (this.chessStyle) {
            // Chess tiles are 256-pixel squares at (256, 256) and (256, 768); checker tiles are
            // 128-pixel squares side by side at the texture's top-left.
            Texture texture = this.game.assets2.loadTextureSync("universal/chess.png");
            firstRegion = new TextureRegion(texture, 256, 256, 256, 256);
            secondRegion = new TextureRegion(texture, 256, 768, 256, 256);
        } else {
            Texture texture2 = this.game.assets2.loadTextureSync("universal/checkers.png");
            firstRegion = new TextureRegion(texture2, 0, 0, 128, 128);
            secondRegion = new TextureRegion(texture2, 128, 0, 128, 128);
        }
        this.firstImage = new Image(firstRegion);
        this.firstImage.setSize(150.0f, 150.0f);
        this.secondImage = new Image(secondRegion);
        this.secondImage.setSize(150.0f, 150.0f);
        this.firstImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ColorPickerDialog.this.selected = 1;
                ColorPickerDialog.this.firstImage.getColor().a = 1.0f;
                ColorPickerDialog.this.secondImage.getColor().a = 0.3f;
            }
        });
        this.secondImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ColorPickerDialog.this.selected = 2;
                ColorPickerDialog.this.firstImage.getColor().a = 0.3f;
                ColorPickerDialog.this.secondImage.getColor().a = 1.0f;
            }
        });
        this.firstImage.getColor().a = this.selected == 1 ? 1.0f : 0.3f;
        this.secondImage.getColor().a = this.selected == 2 ? 1.0f : 0.3f;
        // Both tiles are 150 units square with a 100-unit gap around the centre line. For width
        // 700, the first tile ends at x 300 and the second starts at 400, and both are vertically
        // centred at 55% of the height.
        this.firstImage.setPosition((getWidth() * 0.5f) - 50.0f, getHeight() * 0.55f, Align.right);
        this.secondImage.setPosition((getWidth() * 0.5f) + 50.0f, getHeight() * 0.55f, Align.left);
        addActor(this.firstImage);
        addActor(this.secondImage);
    }
}
