/*
 * Shows a chat image named by a texture key. Only the key is stored in preferences. On platforms
 * other than WebGL, initContent loads the texture with app.loadTexture2 and fits it to maxWidth.
 * activate opens a full-screen overlay on the element's stage with a dimmed backdrop, an enlarged
 * copy of the image and a save button. Tapping the backdrop or the image removes the overlay, and
 * dispose removes it too.
 */
package app.chat;

import app.cards.FadeImage;
import app.ui.dialog.MenuButton;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

public class CachedImage extends ChatItem {
    private Group overlay;
    /**
     * The key serves as the stored preference value, as the texture to load and as the local file
     * path the save button reads.
     */
    private String textureKey;

    public CachedImage(CardGame app, String textureKey) {
        super(app);
        this.textureKey = textureKey;
    }

    @Override
    public MessageElement copy() {
        CachedImage copy = new CachedImage(app, textureKey);
        copy.initContent();
        return copy;
    }

    @Override
    int getType() {
        return TYPE_CACHED;
    }

    @Override
    public void dispose() {
        super.dispose();
        // The overlay is added to the stage, not to this actor, so it has to be removed here or it
        // would stay on screen.
        if (overlay != null) {
            overlay.remove();
        }
    }

    @Override
    void load(Preferences prefs, String key) {
        textureKey = prefs.getString(key);
    }

    @Override
    public void activate() {
        // Keys containing "stiker" open no preview.
        if (textureKey.contains("stiker")) return;
        // With no texture (WebGL, or a failed load) a click does nothing.
        if (texture != null) {
            overlay = new Group();
            Actor back = new Image(app.globalSkin.getRegion("fadeBack"));
            back.setSize(app.getViewWidth(), app.getViewHeight());
            back.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    overlay.remove();
                }
            });
            overlay.addActor(back);
            // Example: a 400x200 texture gives ar 2. In a 1280x720 view the height is min(400,
            // 520) = 400, and 800 <= 1152 keeps it. In a 600-wide view, 800 > 540, so the height
            // becomes 540 / 2 = 270.
            float ar = (float) texture.getWidth() / texture.getHeight();
            float enlargeHeight = Math.min(texture.getHeight() * 2, app.getViewHeight() - 200);
            if (enlargeHeight * ar > app.getViewWidth() * 0.9f) {
                enlargeHeight = app.getViewWidth() * 0.9f / ar;
            }
            Image image = new Image(texture);
            fitImage(image, enlargeHeight, texture);
            // Centred horizontally, 50 units below the vertical middle of the view.
            image.setPosition(app.getHalfViewWidth(), app.getHalfViewHeight() - 50, Align.center);
            image.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    overlay.remove();
                }
            });
            overlay.addActor(image);
            MenuButton saveBtn = new MenuButton(app, app.skin.getRegion("saveIcon"));
            saveBtn.setSize(app.getScaleFactor() * 100, app.getScaleFactor() * 100);
            saveBtn.setPosition(app.getViewWidth() - 30, app.getViewHeight() - 30, Align.topRight);
            // The file is read when the button is clicked, not when the overlay is built.
            saveBtn.setClickHandler(() -> app.saveFile(textureKey, Gdx.files.local(textureKey).readBytes()));
            overlay.addActor(saveBtn);
            // Off a stage the overlay is built but never shown.
            if (getStage() != null) {
                getStage().addActor(overlay);
            }
        }
    }

    @Override
    void save(Preferences prefs, String key) {
        prefs.putString(key, textureKey);
    }

    @Override
    protected void initContent() {
        // On WebGL, texture and content are left unset, so activate also does nothing.
        if (app.isWebGl()) return;
        texture = app.loadTexture2(textureKey);
        if (texture == null) return;
        content = new FadeImage(texture);
        FadeImage fadeicon = content;
        fitImage(fadeicon, maxWidth, texture);
    }

    public CachedImage(CardGame app, Preferences prefs, String key) {
        super(app, prefs, key);
    }
}
