package com.raldavik.mkenin.cardgames;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * A toast: a short text on a box near the bottom of the game's view, drawn over the screen by
 * CardGame.render until its time has passed. Toasts are made by a ToastFactory.
 */
public class BoardState {

    public enum ToastLength {
        LONG(3.5f);

        final float seconds;

        ToastLength(float seconds) {
            this.seconds = seconds;
        }
    }

    private final CardGame game;
    private final ToastFactory factory;
    private final String text;
    private final float duration;
    private float elapsed;

    BoardState(CardGame game, ToastFactory factory, String text, ToastLength length) {
        this.game = game;
        this.factory = factory;
        this.text = text;
        this.duration = length.seconds;
    }

    /**
     * Draws the toast with the game's camera and returns false once its time is over (then it
     * draws nothing). The font's scale is restored after drawing.
     */
    public boolean render(SpriteBatch batch, float delta) {
        this.elapsed += delta;
        if (this.elapsed > this.duration) {
            return false;
        }
        BitmapFont font = this.factory.font;
        float oldScaleX = font.getData().scaleX;
        float oldScaleY = font.getData().scaleY;
        font.getData().setScale(this.factory.scale);
        GlyphLayout layout = new GlyphLayout(font, this.text);
        float pad = font.getLineHeight() * 0.5f;
        float width = layout.width + pad * 2;
        float height = layout.height + pad * 2;
        float centerX = this.game.camera != null ? this.game.camera.viewportWidth * 0.5f : CardGame.halfViewWidth;
        float bottom = this.factory.offset;

        if (this.game.camera != null) {
            batch.setProjectionMatrix(this.game.camera.combined);
        }
        batch.begin();
        Color box = this.factory.color;
        batch.setColor(box.r, box.g, box.b, this.factory.alpha);
        batch.draw(this.factory.boxTexture(), centerX - width * 0.5f, bottom, width, height);
        batch.setColor(Color.WHITE);
        font.draw(batch, layout, centerX - layout.width * 0.5f, bottom + pad + layout.height);
        batch.end();
        font.getData().setScale(oldScaleX, oldScaleY);
        return true;
    }

    /**
     * Makes toasts that share one font, box colour, box alpha, font scale and distance from the
     * bottom of the view.
     */
    public static class ToastFactory {
        final BitmapFont font;
        final Color color;
        final float scale;
        final float alpha;
        final float offset;
        private Texture box;

        ToastFactory(BitmapFont font, Color color, float scale, float alpha, float offset) {
            this.font = font;
            this.color = color;
            this.scale = scale;
            this.alpha = alpha;
            this.offset = offset;
        }

        public BoardState create(CardGame game, String text, ToastLength length) {
            return new BoardState(game, this, text, length);
        }

        /**
         * A white pixel, made on first use, tinted to the box colour when drawn.
         */
        Texture boxTexture() {
            if (this.box == null) {
                Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
                pixmap.setColor(Color.WHITE);
                pixmap.fill();
                this.box = new Texture(pixmap);
                pixmap.dispose();
            }
            return this.box;
        }

        public static class ToastBuilder {
            private BitmapFont font;
            private Color color;
            private float scale;
            private float alpha;
            private float offset;

            public ToastBuilder setFont(BitmapFont font) {
                this.font = font;
                return this;
            }

            public ToastBuilder setColor(Color color) {
                this.color = color;
                return this;
            }

            public ToastBuilder setScale(float scale) {
                this.scale = scale;
                return this;
            }

            public ToastBuilder setAlpha(float alpha) {
                this.alpha = alpha;
                return this;
            }

            public ToastBuilder setOffset(float offset) {
                this.offset = offset;
                return this;
            }

            public ToastFactory build() {
                return new ToastFactory(this.font, this.color, this.scale, this.alpha, this.offset);
            }
        }
    }
}
