package text;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

/**
 * The game's bitmap font, read from a .fnt file (CardGame's smallFont and boldFont).
 */
public class IntegerFont extends BitmapFont {

    public IntegerFont(FileHandle fontFile) {
        super(fontFile);
    }
}
