/*
 * Splash screen that fades in a logo over a background and shows a progress bar while the game's
 * shared assets load, then switches to MainMenuScreen. The bar shows the smaller of asset progress
 * and elapsed time over a minimum duration, so the logo stays up at least that long even when
 * loading is quick.
 */
package app.screens;

import app.loading.LoadingBar;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

public class LogoScreen extends BaseScreen {
    private Image logoImage;
    private Image logoBack;
    private LoadingBar loadingBar;
    private float barWidth;
    private float elapsed;
    /**
     * Minimum time on screen in seconds, also the logo's fade-in length: 1 on WebGL, 3 elsewhere.
     */
    private float minDuration= Gdx.app.getType() == Application.ApplicationType.WebGL ? 1.0f: 3.0f;

    public LogoScreen(CardGame game) {
        super( game);
    }

    @Override
    public void buildUi() {
    }

    private void layoutLogo(){
        // The logo keeps a height-to-width ratio of 0.8 at half the stage height, but at most 70%
        // of its width; a 720 by 1280 stage first gives 800 wide, capped to 504 by 403.2.
        float h= stage.getHeight() * 0.5f;
        float w= h / 0.8f;
        if( w > stage.getWidth() * 0.7f){
            w= stage.getWidth() * 0.7f;
            h= w * 0.8f;
        }
        logoImage.setSize( w, h);
        logoImage.setPosition( stage.getWidth() * 0.5f, stage.getHeight() * 0.5f, Align.center);
    }

    private void layoutLoadingBar(){
        loadingBar.setScale( game.getScaleFactor());
        loadingBar.setPosition( getViewHeight(), getMaxWidth() * 0.25f, Align.center);
    }

    public void setBarProgress(float progress, float factor) {
        loadingBar.setProgress( (int) progress, (int) factor, barWidth);
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    @Override
    public void render(float delta) {
        super.render( delta);
        stage.draw();
        elapsed += delta;
        // While game.isLocked() is true, neither the transition nor the progress bar advances.
        if( !game.isLocked()) {
            // Switches only once the minimum time has passed and the shared manager reports
            // loading done; before that it reconnects if needed, flushes storage and, except on
            // WebGL, runs platform init.
            if (elapsed >= minDuration && game.assets2.updateLoading()) {
                if( !game.isConnected()) game.reconnectIfNeeded();
                game.flushStorage();
                if( !game.isWebGl())
                    game.initPlatform();
                game.setScreen(new MainMenuScreen(game));
            } else if( loadingBar != null){
                float assetsProgress= game.assets2.assets.getProgress();
                if( assetsProgress > 1.0f) assetsProgress= 1.0f;
                float surelyProgress= elapsed / minDuration;
                if( surelyProgress > 1.0f) surelyProgress= 1.0f;
                // On native platforms a manager still at 0 would hold the bar at zero, so elapsed
                // time stands in for it.
                if( (assetsProgress == 0) && !game.isWebGl()){
                    assetsProgress= surelyProgress;
                }
                // 1.5 s of 3 gives 0.5, and with assets at 0.8 the bar shows 50.
                float loadProgress= Math.min(assetsProgress, surelyProgress);
                float factor= Math.max( 0.5f, stage.getHeight() / stage.getWidth());
                loadingBar.setProgress( (int) (loadProgress *100), 0, factor);
            }
        }
    }

    @Override
    public void resize(int width, int height) {
        // loadingBar exists only after initUi, so earlier resizes are ignored.
        if( loadingBar == null) return;
        super.resize( width, height);
        logoBack.setSize(stage.getWidth(), stage.getHeight());
        layoutLogo();
        layoutLoadingBar();
    }

    @Override
    public void loadExtraAssets() {
        super.loadExtraAssets();
    }

    @Override
    public void initUi() {
        logoBack = new Image( game.getTexture3( "backgrounds/LogoBack.png"));
        logoBack.setSize(stage.getWidth(), stage.getHeight());
        stage.addActor( logoBack);

        logoImage= new Image( game.getTexture3( "backgrounds/LogoMaket.png"));
        layoutLogo();
        logoImage.setColor(1, 1, 1, 0);
        logoImage.addAction( Actions.fadeIn( minDuration));
        stage.addActor( logoImage);

        this.barWidth= CardGame.screenDesignHeight;
        loadingBar= new LoadingBar( game);
        loadingBar.setBarBounds( game.getViewWidth() * 0.5f - 300, getMaxWidth() * 0.25f, 600, 32);
        loadingBar.setOrigin( Align.center);
        loadingBar.setProgress(5, 0, 0);
        stage.addActor( loadingBar);
        layoutLoadingBar();

        game.showInterstitialQuiet();
    }
}
