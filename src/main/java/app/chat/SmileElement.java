/*
 * Shows a sticker cut from a smile sheet texture. The pack index picks the sheet file, the smile
 * index picks a 128-pixel cell, and the cell is wrapped in a FadeImage fitted to maxWidth. Pack
 * and smile indices are saved as two integers under the key with "pack" and "smile" appended.
 */
package app.chat;

import app.cards.FadeImage;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.raldavik.mkenin.cardgames.CardGame;

public class SmileElement extends ChatItem {
    private int packIndex;
    private int smileIndex;

    public SmileElement(CardGame app, Preferences prefs, String key) {
        super(app, prefs, key);
        // maxWidth is set after the super constructor has run.
        maxWidth = app.getScaleFactor() * 100;
    }

    public SmileElement(CardGame app, int packNumber, int smileIndex) {
        super(app);
        this.packIndex = packNumber;
        this.smileIndex = smileIndex;
        maxWidth = app.getScaleFactor() * 100;
    }

    @Override
    public MessageElement copy() {
        SmileElement copy = new SmileElement(app, packIndex, smileIndex);
        copy.initContent();
        return copy;
    }

    @Override
    int getType() {
        return TYPE_SMILE;
    }

    @Override
    void load(Preferences prefs, String key) {
        // Missing entries default to 0, which is the first smile of the first pack.
        packIndex = prefs.getInteger(key + "pack", 0);
        smileIndex = prefs.getInteger(key + "smile", 0);
    }

    @Override
    void save(Preferences prefs, String key) {
        prefs.putInteger(key + "pack", packIndex);
        prefs.putInteger(key + "smile", smileIndex);
    }

    @Override
    protected void initContent() {
        int smileSize = 128;
        // Pack numbers start at 0, so pack 0 reads smiles1.png.
        String assetname = "universal/smiles" + (packIndex + 1);
        String fileName = assetname + ".png";
        Texture texture = app.getTexture3(fileName);
        TextureRegion smileregion;
        // Smile sheets hold four 128px cells per row
        int row = smileIndex / 4;
        // Example: smileIndex 6 gives row 1 and column 2, so the region starts at x 256, y 128.
        smileregion = new TextureRegion(texture, 128 * (smileIndex - row * 4), 128 * row, smileSize, smileSize);
        FadeImage img = new FadeImage(smileregion);
        content = img;
        fitImage(img, maxWidth, texture);
    }
}
