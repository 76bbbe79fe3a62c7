/*
 * Displays a result image chosen by result code and language, centred in the view. A resize
 * listener rescales and repositions it whenever the game resizes, until the banner is removed.
 */
package game.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

public class ResultBanner extends Group {
    private CardGame gameContext;
    private boolean showAtTop;
    private Image image;
    private final Runnable resizeListener;

    public ResultBanner(CardGame game, int result, boolean onTopEdge) {
        this.gameContext = game;
        this.showAtTop = onTopEdge;
        // Result 0 picks listWin, 1 picks listLost, and anything else picks listDraw. Language 0
        // appends ".png", 1 appends "Ukr.png", and any other value appends "Eng.png", so result 1
        // with language 2 loads "universal/listLostEng.png".
        String filename = result == 0 ? "universal/listWin" : result == 1 ? "universal/listLost" : "universal/listDraw";
        int language = game.settings.language;
        String filename2 = language == 0 ? filename + ".png" : language == 1 ? filename + "Ukr.png" : filename + "Eng.png";
        this.image = new Image(new TextureRegion(this.gameContext.assets2.loadTexture(filename2), 0, 0, 300, 256));
        // The image must already be assigned here, because the setSize override stretches it; the
        // 300 by 256 region fills 360 by 307.
        setSize(360.0f, 307.0f);
        setOrigin(Align.center);
        addActor(this.image);
        // The lambda is kept in a field so that remove can unregister the same instance.
        this.resizeListener = () -> reposition();
        this.gameContext.addResizeListener(this.resizeListener);
        setTransform(true);
        reposition();
    }

    public void reposition() {
        setScale(this.gameContext.getScaleFactor());
        setPosition(this.gameContext.getHalfViewWidth(), this.gameContext.getHalfViewHeight() + ((this.showAtTop ? 0 : 250) * this.gameContext.getScaleFactor()), Align.center);
    }

    @Override
    public boolean remove() {
        this.gameContext.removeResizeListener(this.resizeListener);
        return super.remove();
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        this.image.setSize(width, height);
    }
}
