/*
 * Base for the app's libGDX screens: it owns a per-screen AssetManager and Stage, caches sprites
 * and textures by name, and builds images, sprites, drawables and dialogs from textures. Loading
 * runs in a fixed order. show() calls loadAssets(), where a subclass queues files in
 * loadExtraAssets(). render() then pumps the manager and shows a percentage until it finishes, and
 * only then calls buildUi(), initUi() and onLoaded() once. Textures fetched through getTexture2
 * come from this screen's manager, then the game's shared one, then a blocking load.
 */
package app.screens;

import app.ui.dialog.ConfirmPopup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.raldavik.mkenin.cardgames.CardGame;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import game.ui.LabelPanel2;

public abstract class BaseScreen implements Screen {
    public Color blueColor = new Color(0.18f, 0.38f, 0.8f, 0.75f);
    public Color transparentWhite = new Color(1, 1, 1, 0.4f);
    public Color oliveColor = new Color(0.5f, 0.5f, 0, 1);
    public Color greenColor = new Color(0, 0.5f, 0, 1);
    /**
     * Sprites registered by name through the add*Sprite methods; adding the same name again
     * replaces the entry, and getSprite returns null for a name never added.
     */
    Map spriteCache = new HashMap();
    /**
     * Textures here belong to the screen: cacheTexture disposes the one it replaces, and dispose()
     * disposes all of them.
     */
    public HashMap textureCache = new HashMap();
    HashMap regions = new HashMap();
    public boolean dialogOpen = false;
    public Group activeDialog = null;
    /**
     * Starts true so the first frames go through the loading branch of render, which sets it false
     * once the UI is built.
     */
    protected boolean loading = true;
    public CardGame game;
    public AssetManager assets;
    public final OrthographicCamera camera;
    public Stage stage;

    public BaseScreen( CardGame game_) {
        game= game_;
        assets= new AssetManager();
        // With the back key caught, Android does not act on it itself, so screens receive it as an
        // ordinary key.
        Gdx.input.setCatchKey( Input.Keys.BACK, true);
        camera = game.camera;
        // createStage() is overridable and runs inside this constructor, so an override runs
        // before the subclass's own field initializers and cannot rely on them.
        stage= createStage();
    }

    public void placeSprite(Sprite sp, float x, float y, float width, float height) {
        sp.setSize(width, height);
        // setOriginCenter must follow setSize, because the origin is computed from the current
        // size; scaling and rotation then pivot on the sprite's middle.
        sp.setCenter(x, y);
        sp.setOriginCenter();
    }

    public void placeSpriteByName(String name, float x, float y, float width, float height) {
        // The name must already be registered by an add*Sprite method, or getSprite returns null
        // and the next line throws.
        Sprite sp= getSprite( name);
        sp.setSize(width, height);
        sp.setCenter(x, y);
        sp.setOriginCenter();
    }

    public Sprite addRegionSprite(String name, Texture text, int x, int y, int w, int h) {
        Sprite r= new Sprite( text);
        r.setRegion(x, y, w, h);
        spriteCache.put( name, r);
        return r;
    }

    public Sprite addSpriteFromPath(String name, String path) {
        Texture t= getTexture2( path);
        Sprite r= new Sprite( t);
        spriteCache.put( name, r);
        return r;
    }

    public Sprite addRegionSpriteFromPath(String name, String path, int x, int y, int w, int h) {
        Texture t= getTexture2( path);
        Sprite r= new Sprite( t);
        r.setRegion(x, y, w, h);
        spriteCache.put( name, r);
        return r;
    }

    public void loadTexture(String filename) {
        // Only queues the file; it is loaded later by finishLoading in loadAssets or by
        // assets.update in render.
        if (!assets.isLoaded( filename)) {
            assets.load( filename, Texture.class);
        }
    }

    public void loadAssets() {
        try {
            loading = true;
            loadExtraAssets();
            // On native platforms finishLoading blocks until every queued file is in, so the first
            // render finds the manager finished; on WebGL the queue is worked off a slice at a
            // time in render.
            if( !game.isWebGl()) {
                assets.finishLoading();
            }
        } catch (Exception e) {
            game.logError(e);
        }
    }

    protected Stage createStage() {
        // The stage draws with the game's shared batch; because the batch is passed in,
        // Stage.dispose leaves it alone.
        return new Stage(new ExtendViewport( game.screenDesignWidth, game.screenDesignHeight), game.batch);
    }

    public float getViewWidth() {
        return game.getHalfViewHeight();
    }

    public float getViewHeight() {
        return game.getHalfViewWidth();
    }

    public float getMaxWidth() {
        return game.getViewHeight();
    }

    public float getMaxHeight() {
        return game.getViewWidth();
    }

    public Stage getStage2() {
        return stage;
    }

    protected void onLoaded() {
    }

    public abstract void buildUi();

    public void cacheTexture(String name, Texture t) {
        // Replacing an entry disposes the earlier texture, so nothing may keep drawing with it.
        if (textureCache.containsKey( name)) {
            Texture t2= (Texture) textureCache.remove( name);
            t2.dispose();
        }
        textureCache.put( name, t);
    }

    @Override
    public void dispose() {
        game.closePrompt();
        // Disposing the manager unloads every texture it loaded, including those getTexture2
        // loaded on demand; textures taken from game.assets2 are not touched.
        assets.dispose();
        try {
            if (stage != null) {
                stage.dispose();
                stage.clear();
            }
        } catch (Exception e) {
            game.logError(e);
        }
        Collection textures= textureCache.values();
        for (Object item : textures) {
            Texture t= (Texture) item;
            t.dispose();
        }
        regions.clear();
    }

    public void isClickable() {
    }

    /**
     * Linear filtering keeps scaled glyphs smooth. The font is added to game.loadedFonts and is not
     * disposed by this screen.
     */
    public BitmapFont createFont(String fileName, float xscale, float yscale, Color color) {
        BitmapFont f= new BitmapFont( Gdx.files.internal( fileName));
        f.getData().setScale( xscale, yscale);
        Array<TextureRegion> regions= f.getRegions();
        for (TextureRegion r : regions) {
            r.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
        f.setColor( color);
        game.loadedFonts.add( f);
        return f;
    }

    public TextureRegionDrawable createDrawable(TextureRegion region) {
        return new TextureRegionDrawable( region);
    }

    public TextureRegionDrawable createDrawableFromPath(String path, int x, int y, int w, int h) {
        return new TextureRegionDrawable(new TextureRegion(getTexture2( path), x, y, w, h));
    }

    @Override
    public void hide() {
        // Hiding runs dispose(), so after hide this instance's assets, stage and cached textures
        // are gone.
        pause();
        dispose();
    }

    public Image createImageFromTexture(Texture t, int x, int y, int w, int h) {
        if (t == null) {
            return null;
        }
        return new Image(new TextureRegion( t, x, y, w, h));
    }

    public Image createImageFromRegion(TextureRegion r) {
        return new Image( r);
    }

    public Image createImageFromPath(String path) {
        return new Image(new TextureRegion(getTexture2( path)));
    }

    public Image createImageRegionFromPath(String path, int x, int y, int w, int h) {
        return new Image(new TextureRegion(getTexture2( path), x, y, w, h));
    }

    public LabelPanel2 createConfirmDialog(String labelText, ClickListener listener) {
        LabelPanel2 dlg= new LabelPanel2( game, labelText, 0.8f) {
            @Override
            public void onHidden() {
                activeDialog= null;
            }
        };
        // Labels are three-entry arrays indexed by game.settings.language, so language must be 0,
        // 1 or 2 or the lookup throws; the second button gets no listener.
        dlg.addListenedButton( new String[]{ "Да", "Так", "Yes"}[ game.settings.language], listener, 1.1f);
        dlg.addScaledButton( new String[]{ "Нет", "\u041di", "No"}[ game.settings.language], 1.1f);
        return dlg;
    }

    public ConfirmPopup createTwoButtonDialog(String caption, String rightLabel, String leftLabel,
                                              ClickListener rightListener, ClickListener leftListener) {
        return createDialog(caption, rightLabel, leftLabel, rightListener, leftListener, 1.2f);
    }

    public ConfirmPopup createDialog(String caption, String rightLabel, String leftLabel,
                                     ClickListener rightListener, ClickListener leftListener, float scale) {
        ConfirmPopup dlg= new ConfirmPopup( game) {
            @Override
            protected void onNo() {
                activeDialog= null;
            }
        };
        dlg.setTitleScaled(caption, 0.75f);
        // The ClickListeners are called directly with a null event and zero coordinates, so they
        // must not read the event, and both must be non-null.
        dlg.addRightButton( rightLabel, 0.75f, () -> rightListener.clicked(null, 0, 0));
        dlg.addLeftButton( leftLabel, 0.75f, () -> leftListener.clicked(null, 0, 0));
        return dlg;
    }

    public Sprite createSpriteRegion(Texture text, int x, int y, int w, int h) {
        Sprite r= new Sprite( text);
        r.setRegion(x, y, w, h);
        return r;
    }

    public Sprite createSprite(TextureRegion r) {
        return new Sprite( r);
    }

    public Sprite createSpriteFromPath(String path) {
        Texture t= getTexture2( path);
        return new Sprite( t);
    }

    @Override
    public void pause() {
    }

    @Override
    public void render(float delta) {
        if (loading) {
            if (assets.isFinished()) {
                try {
                    // Runs once when the queue is done; an exception is logged and loading still
                    // ends, so a failure is not retried every frame.
                    buildUi();
                    initUi();
                    onLoaded();
                } catch (Exception e) {
                    game.logError(e);
                }
                loading = false;
            } else {
                // Gives the manager up to 17 milliseconds of loading per frame.
                assets.update(17);
                if (game.batch != null && stage != null) {
                    game.batch.setProjectionMatrix( camera.combined);
                    game.batch.begin();
                    game.boldFont.draw(game.batch, game.localize( "loadingStr"), game.halfViewWidth - 150, game.halfViewHeight, 300, Align.center, false);
                    // Progress 0..1 is shown as a whole percentage: 0.427 draws 42%.
                    int compProgress= (int) (assets.getProgress() * 100);
                    game.boldFont.draw(game.batch, String.valueOf( compProgress) + "%", game.halfViewWidth - 150, game.halfViewHeight - 80, 300, Align.center, false);
                    game.batch.end();
                    stage.act();
                    stage.draw();
                }
            }
        } else if ((game.batch != null) && (stage != null) && (stage.getBatch() != null)) {
            game.batch.setProjectionMatrix( camera.combined);
            Gdx.gl.glClearColor( 0, 0, 0, 1);
            Gdx.gl.glClear( GL20.GL_COLOR_BUFFER_BIT);
            stage.act();
            stage.draw();
        }
    }

    @Override
    public void resize(int w, int h) {
        // The camera is reset only in landscape; the stage viewport is updated in either
        // orientation, with its camera centred.
        if (game.landscape) {
            camera.setToOrtho(false, (int) game.getViewWidth(), (int) game.getViewHeight());
            camera.update();
        }
        stage.getViewport().update( w, h, true);
    }

    @Override
    public void resume() {
    }

    public Sprite createSpriteRegionFromPath(String path, int x, int y, int w, int h) {
        Texture t= getTexture2( path);
        Sprite r= new Sprite( t);
        r.setRegion(x, y, w, h);
        return r;
    }

    @Override
    public void show() {
        // Loading starts when the screen is shown, not when it is constructed; the stage is then
        // published as game.stage2 and receives input.
        loadAssets();
        game.stage2 = stage;
        Gdx.input.setInputProcessor( stage);
    }

    public SpriteBatch getBatch() {
        return game.batch;
    }

    public int getLanguage() {
        return game.settings.language;
    }

    public Sprite getSprite(String name) {
        return (Sprite) spriteCache.get( name);
    }

    public void loadExtraAssets() {
    }

    /**
     * Returns null only when assets is null; every returned texture gets linear filtering, and an
     * on-demand load blocks until the file is in.
     */
    public Texture getTexture2(String filename) {
        if( assets == null)
            return null;
        Texture t= null;
        if (assets.isLoaded( filename)) {
            t= assets.get( filename, Texture.class);
        } else if (game.assets2.assets.isLoaded( filename)) {
            t= game.assets2.assets.get( filename, Texture.class);
        }
        if( t == null) {
            assets.load( filename, Texture.class);
            assets.finishLoading();
            t= assets.get( filename, Texture.class);
        }
        t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return t;
    }

    public boolean removeDialog() {
        // Returns true when a dialog was open and removed, false when none was.
        if (activeDialog != null) {
            activeDialog.remove();
            activeDialog= null;
            return true;
        }
        return false;
    }

    public void initUi() {
        isClickable();
    }
}
