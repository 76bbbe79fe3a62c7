package app.profile;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.raldavik.mkenin.cardgames.CardGame;

/**
 * A present's picture: a 256 px cell of the presents sheets, four cells a row, found the way
 * ui.dialog.PresentRow.showPresent finds it.
 */
public class PresentIcon extends Image {

    /** iconName is the present's code as text (PresentUtils.PresentInfo.iconName). */
    public PresentIcon(CardGame game, String iconName, float width, float height) {
        super(region(game, Integer.parseInt(iconName)));
        setSize(width, height);
    }

    /**
     * Codes below 15 are on presents.png; the others are on presents2.png after 16 is taken off.
     * The cell index is the result plus one, so code 0 is column 1 of row 0.
     */
    static TextureRegion region(CardGame game, int code) {
        String path;
        if (code < 15) {
            path = "internetRes/presents.png";
        } else {
            path = "internetRes/presents2.png";
            code -= 16;
        }
        code++;
        return new TextureRegion(game.getTexture3(path), 256 * (code % 4), 256 * (code / 4), 256, 256);
    }
}
