/*
 * A one-line notice message with no author: a tinted background bar, a label centred on it and a
 * small down arrow to the right of the label. The actors are built once in the constructor with a
 * width the caller gives. Size and position queries report the background, and every move or
 * position call places all three actors together.
 */
package app.chat;

import app.cards.FadeImage;
import app.cards.ShadowLabel;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

public class TextMessage extends ChatMessage {

    private ShadowLabel label;
    private FadeImage background;
    private final String text;
    private final float width;
    private FadeImage arrow;

    /**
     * Author id -1 and a null author mark a message that no player wrote.
     */
    public TextMessage( CardGame app, long time, String label, float width) {
        super(app, time, -1, null);
        this.text = label;
        this.width = width;
        buildViews(app);
    }

    @Override
    public void buildViews(CardGame app) {

        // The bar is 40 * scale tall and the arrow is 30% of that, with a width of 1.72 times its
        // height. At scale 1 this gives a 40-unit bar and an arrow 12 tall and 20.64 wide.
        float height = 40f * app.getScaleFactor();
        background = new FadeImage( app.skin.getPatch( app.themeManager.scheme.getBlackRectRegionName() ));
        background.setSize( width, height );
        background.setColor( app.themeManager.scheme.getLightTextColor() );
        addActor(background);

        label = new ShadowLabel(app.boldFont, text, app.themeManager.scheme.getLabelColor() );
        label.setFontScale(0.5f * app.getScaleFactor() );
        addActor(label);

        height = height * 0.3f;

        arrow = new FadeImage( app.skin.getRegion("smallArrowDown"));
        arrow.setSize( height * 1.72f, height );
        arrow.setColor( app.themeManager.scheme.getLabelColor() );
        addActor(arrow);

    }

    @Override
    public float getHeight() {
        return background.getHeight();
    }

    @Override
    public float getWidth() {
        return background.getWidth();
    }

    @Override
    public float getX() {
        return background.getX();
    }

    @Override
    public float getY() {
        return background.getY();
    }

    @Override
    public void moveBy( float x, float y ) {
        background.moveBy( x, y );
        label.moveBy(x,y);
        arrow.moveBy(x,y);
    }

    @Override
    public void setPosition(float x, float y, int alignment) {
        background.setPosition(x, y, alignment);
        // The label sits 3 units above the bar centre. The arrow starts 25 units past the label's
        // right edge, so it follows the label's width, and it is centred on the bar vertically.
        label.setPosition(background.getX( Align.center),background.getY(Align.center)+3,Align.center);
        arrow.setPosition(label.getX(Align.right)+25,background.getY(Align.center),Align.left);
    }

    @Override
    public void drawContent(float parentX, float parentY, float parentAlpha, ShaderProgram fadeShader, ShaderProgram fontShader) {
        // Passes the fade shader and parent offsets to each of the three actors.
        background.setFade(parentX, parentY, parentAlpha, fadeShader);
        label.setFade(parentX, parentY, parentAlpha, fadeShader);
        arrow.setFade(parentX, parentY, parentAlpha, fadeShader);
    }

    @Override
    public float getX(int alignment) {
        return background.getX(alignment);
    }

    @Override
    public float getY(int alignment) {
        return background.getY(alignment);
    }

    @Override
    public void setPosition(float x, float y) {
        background.setPosition(x, y);
        label.setPosition(background.getX( Align.center),background.getY(Align.center)+3,Align.center);
        arrow.setPosition(label.getX(Align.right)+25,background.getY(Align.center),Align.left);
    }
}
