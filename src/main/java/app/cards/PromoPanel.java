/*
 * Shows a full-view promotional image over a dimmed background, with a close button that appears
 * only after 1.5 seconds of stage time. Tapping the image removes the panel, plays a sound and
 * calls the listener. Tapping the close button removes the panel and plays the sound without
 * calling the listener. build creates the children, and layoutChildren scales and centers them for
 * the current view.
 */
package app.cards;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import com.raldavik.mkenin.cardgames.CardGame;

public abstract class PromoPanel extends Group {
    private Image background;
    private Image promoImage;
    private Image closeButton;
    private float fadeTimer = 1.5f;
    private final CardGame game;

    public PromoPanel(CardGame game, String endPict, ClickListener listener) {
        this.game=game;
        build(endPict,listener);
    }

    @Override
    public void act(float dt) {
        super.act(dt);
        // The timer counts down only while positive, so the button is made visible once and no
        // further timing happens.
        if (fadeTimer > 0f) {
            fadeTimer -= dt;
            if (fadeTimer <= 0f) {
                closeButton.setVisible(true); // pojavi se nakon 1.5s
            }
        }
    }

    void build(String pict, ClickListener listener) {
        background = new Image(game.globalSkin.getRegion("fadeBack"));
        background.setColor(1f, 1f, 1f, 0.6f);
        addActor(background);

        float originalWidth = 666.5f;
        float originalHeight = 500.0f;
        setSize(originalWidth, originalHeight);
        game.assets2.loadTexture(pict);
        promoImage = new Image(new TextureRegion(game.assets2.loadTextureSync(pict)));
        promoImage.setSize(originalWidth, originalHeight);
        promoImage.setOrigin(Align.center);
        promoImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                PromoPanel.this.remove();
                game.playSound(game.assets2.bookSound);
                // The listener receives a null event and zero coordinates; a null listener throws
                // here.
                listener.clicked(null,0,0);
            }
        });

        closeButton = new Image(new TextureRegion(game.assets2.loadTextureSync("crosspromo/promoCloseButton.png")));
        closeButton.setSize(128, 128);
        closeButton.setOrigin(Align.center);
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                PromoPanel.this.remove();
                game.playSound(game.assets2.bookSound);
            }
        });
        closeButton.setVisible(false); // skriveno dok ne prođe 1.5s

        addActor(promoImage);
        addActor(closeButton);

        layoutChildren();
    }

    public  void layoutChildren () {
        float maxWidth = game.getViewWidth() * 0.85f;
        // Caps the image at 85% of the view width. With a view 720 wide, 612 / 666.5 gives about
        // 0.92, which is used unless the game's scale factor is smaller.
        float scaleFactor = Math.min(game.getScaleFactor(), maxWidth / promoImage.getWidth());
        promoImage.setScale(scaleFactor);
        closeButton.setScale(scaleFactor);
        background.setSize(game.getViewWidth(), game.getViewHeight());
        promoImage.setPosition(game.getHalfViewWidth(), game.getHalfViewHeight(), Align.center);
        // With the origin centered, scaling keeps the image centered. Adding half the scaled size
        // to its center therefore puts the close button's center on the image's top-right corner.
        closeButton.setPosition(
                promoImage.getX(Align.center) + promoImage.getWidth() * promoImage.getScaleX() * 0.5f,
                promoImage.getY(Align.center) + promoImage.getHeight() * promoImage.getScaleY() * 0.5f,
                Align.center
        );
    }

}
