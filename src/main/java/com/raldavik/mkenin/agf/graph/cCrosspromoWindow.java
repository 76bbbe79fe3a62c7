/*
 * Shows a promotional image over a translucent fade, with a close button that appears only after a
 * delay. Tapping the image removes the window, plays a sound and calls the listener passed to the
 * constructor; the close button removes the window without calling it. act counts down
 * _timeToShowClose and reveals the close button once the count reaches zero.
 */
package com.raldavik.mkenin.agf.graph;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;

public class cCrosspromoWindow extends Group {
    /**
     * Seconds of act time before the close button becomes visible.
     */
    private float _timeToShowClose = 1.5f;
    private Image _close;

    public cCrosspromoWindow(GdxGame game, String imagePath, ClickListener listener){
        Create(game, imagePath, listener);
    }

    void Create(final GdxGame game, String imagePath, final ClickListener closeListener){
        Image fade = new Image(game.assets.GetTexture("universal/dialogFadeBack.png"));
        fade.setSize(GdxGame.SCREEN_WIDTH, 1280 - 427);
        fade.setColor(1, 1, 1, 0.6f);
        addActor(fade);

        // The texture is loaded before GetTexture reads it below.
        game.assets.LoadTexture(imagePath);

        Image note = new Image(new TextureRegion(game.assets.GetTexture(imagePath)));
        note.setSize(795.9342f, 597.1f);
        note.setOrigin(Align.center);
        note.setPosition(GdxGame.SCREEN_HALF_WIDTH, GdxGame.SCREEN_HALF_HEIGHT, Align.center);
        note.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                remove();
                game.playSound(game.assets.bookSound);

                // The listener gets a null event and zero coordinates, so it must not rely on
                // them.
                closeListener.clicked(null, 0, 0);
            }
        });

        _close = new Image(new TextureRegion(game.assets.GetTexture("crosspromo/promoCloseButton.png")));
        _close.setSize(128, 128);
        _close.setOrigin(Align.center);
        // Centres the close button on the image's top-right corner.
        _close.setPosition(note.getX(Align.topRight), note.getY(Align.top), Align.center);
        _close.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                remove();
                game.playSound(game.assets.bookSound);
            }
        });
        _close.setVisible(false);

        addActor(note);
        addActor(_close);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Once the timer reaches zero or below it stops counting, so the button is revealed only
        // once.
        if (_timeToShowClose > 0){
            _timeToShowClose -= delta;
            if (_timeToShowClose <= 0){
                _close.setVisible(true);
            }
        }
    }
}
