/*
 * Base screen for a libGDX game. Each screen owns an AssetManager; textures and sounds are looked
 * up there first, then in the game's shared manager, and loaded synchronously as a last resort.
 * The helpers turn those assets into sprites, scene2d images, drawables, labels and yes/no
 * dialogs. show runs SetDefaults and LoadResources, and render then pumps the asset manager until
 * it is finished, calls AfterLoadedResources once, and draws the stage each frame. Input goes
 * either to the game's stage or to this object (FindInputProcessor). hide disposes the screen,
 * which also clears the game's stages and disposes the game's fonts.
 */
package com.raldavik.mkenin.agf.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.graph.FadeImage;
import com.raldavik.mkenin.agf.graph.FadeLabel;
import com.raldavik.mkenin.agf.graph.LabelEmoji;
import com.raldavik.mkenin.agf.graph.cSimpleDialog;
import com.raldavik.mkenin.agf.graph.cSimpleSmallDialog;

import de.tomgrill.gdxdialogs.core.listener.TextPromptListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Implements InputProcessor as well as Screen so that, when no top-level stage actor is visible
 * and touchable, FindInputProcessor can route raw touches and the back key here. Subclasses fill
 * in the empty hooks (LoadResources, AfterLoadedResources, OnTouchDown/OnTouchUp, OnBackPressed).
 */
public class cBaseScreen implements Screen, InputProcessor {

    /**
     * Taken from the game. render uses it for the batch projection, and touchDown/touchUp use it
     * to unproject screen pixels.
     */
    public final OrthographicCamera mCamera;
    public GdxGame gdxGame;
    /**
     * Filled by the addSprite overloads. Putting an existing key replaces the old Sprite without
     * releasing its texture.
     */
    Map<String,Sprite> sprites = new HashMap<String, Sprite>();
    /**
     * Textures built straight from files by LoadLocalTexture or handed in to AddLocalTexture. This
     * screen disposes them when they are replaced, when DisposeLocalTexture is called, and in
     * dispose.
     */
    public HashMap<String, Texture> texturesArray = new HashMap<String, Texture>();
    /**
     * Caches Sound references taken from either asset manager. The managers own the sounds, so
     * dispose only clears this map.
     */
    HashMap<String, Sound> soundsArray = new HashMap<String, Sound>();
    public Label.LabelStyle statLabelStile;
    public Label.LabelStyle statLabelBoldStile;
    public LabelEmoji.LabelStyle statLabelBoldHalfStile;
    public Color textColor = new Color(0.18f, 0.37f, 0.80f, 1.0f);
    public Color textHalfColor = new Color(0.18f, 0.38f, 0.80f, 0.5f);
    public Color textSemiHalfColor = new Color(0.18f, 0.38f, 0.80f, 0.75f);
    public Color halfWhiteColor = new Color(1.0f, 1.0f, 1.0f, 0.5f);
    public Color darkYellowColor = new Color(0.5f,0.5f,0,1);
    public Color darkGreenColor = new Color(0,0.5f,0,1);
    /**
     * The value render reloads into timeToLoadReklama once that countdown reaches zero. With delta
     * in seconds, 1 * 120 gives a 120 second period.
     */
    public float baseTimeToReklama = 1 * 120;
    /**
     * render subtracts delta each frame and calls gdxGame.LoadFullScreenAds when the value drops
     * to zero or below. A value that is already zero or negative stops the countdown.
     */
    public float timeToLoadReklama = 1 * 120;
    public boolean rulesActive = false;
    /**
     * Set by ShowSimpleDialog. It is cleared by OnBackPressed and by the OnCloseDialog overrides
     * the Create...Dialog methods install.
     */
    public Group currentSimpleDialog = null;
    /**
     * Set to the stage in show and nulled in dispose. FindInputProcessor changes Gdx.input
     * directly and does not update this field.
     */
    public InputProcessor currentInputProcessor;
    public Stage stage;
    public Stage stageDown;
    public AssetManager assetManager;
    /**
     * Stays true from show until render sees the asset manager finished. While it is true, render
     * only pumps loading and draws the stage.
     */
    boolean loadingResources = true;

    /**
     * stage and stageDown are the game's own objects, not copies, so what this screen adds to them
     * or clears in dispose affects the shared stages. Catching the back key lets BACK reach
     * keyDown instead of going to the system.
     */
    public cBaseScreen(GdxGame game) {
        gdxGame = game;
        assetManager = new AssetManager();
        Gdx.input.setCatchBackKey(true);
        mCamera = gdxGame.mCamera;
        statLabelStile = new Label.LabelStyle(gdxGame.segoeFont, textColor);
        statLabelBoldStile = new Label.LabelStyle(gdxGame.segoeFontBold, textColor);
        statLabelBoldHalfStile = new LabelEmoji.LabelStyle(gdxGame.segoeFontBold, textHalfColor);
		stage = gdxGame.stage; 
		stageDown = gdxGame.stageDown;
    }

    /**
     * Called from show before LoadResources. mul is the width ratio to a 1024-unit design; a width
     * of 2048 gives 2.0.
     */
    public void SetDefaults()
    {
        // SCALE
        mul = GetScreenWidth() / 1024.0f;
    }

    /**
     * Returns the game-wide constant, so every screen sees the same logical width.
     */
    public float GetScreenWidth()   {  return  GdxGame.SCREEN_WIDTH;  }

    public float GetScreenHalfWidth()   {return GdxGame.SCREEN_HALF_WIDTH;}

    /**
     * Returns a fixed 853, whereas the half-width and half-height getters read GdxGame constants.
     */
    public float GetScreenHeight() {
        return 853.0f;
    }

    public float GetScreenHalfHeight() {
        return GdxGame.SCREEN_HALF_HEIGHT;
    }

    /**
     * setRegion with int arguments changes only the texture coordinates, so the w by h size set
     * just before it is kept. For example, a 64x64 texel cell can be shown at 128x128.
     */
    void addSprite(String key, String filename, float x, float y, float w, float h, int gx, int gy, int gw, int gh) {
        Texture texture = LoadTexture(filename);
        Sprite sprite = new Sprite(texture);
        sprite.setPosition(x, y);
        sprite.setSize(w, h);
        sprite.setRegion(gx, gy, gw, gh);
        sprites.put(key, sprite);
    }

    /**
     * Lookup order is this screen's manager, then the game's shared manager, then a blocking load
     * into this screen's manager. finishLoading also completes anything else queued, and it throws
     * if the file cannot be loaded. The method returns null once dispose has nulled assetManager.
     */
    public Texture LoadTexture(String filename){
        if(assetManager==null)
            return null;
        Texture texture=null;
        if(assetManager.isLoaded(filename))
            texture = assetManager.get(filename, Texture.class);
        else if(gdxGame.assets.assetManager.isLoaded(filename))
            texture = gdxGame.assets.assetManager.get(filename, Texture.class);

        if(texture==null){
            assetManager.load(filename, Texture.class);
            assetManager.finishLoading();
            texture = assetManager.get(filename, Texture.class);
        }

        // The filter is set on every call, so textures owned by the shared manager also end up
        // linear-filtered.
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return texture;
    }

    /**
     * The Sprite starts with the whole texture and is then narrowed to the gx, gy, gw, gh texel
     * rectangle. It is stored under key and also returned, so the caller can position it.
     */
    public Sprite addSprite(String key, String filename, int gx, int gy, int gw, int gh) {
        Texture texture = LoadTexture(filename);
        Sprite sprite = new Sprite(texture);
        sprite.setRegion(gx, gy, gw, gh);
        sprites.put(key, sprite);
        return sprite;
    }

    public Sprite addSprite(String key, Texture texture, int gx, int gy, int gw, int gh) {
        Sprite sprite = new Sprite(texture);
        sprite.setRegion(gx, gy, gw, gh);
        sprites.put(key, sprite);
        return sprite;
    }

    /**
     * Unlike addSprite, the result is not stored in the sprites map, so GetSprite cannot find it.
     */
    public Sprite CreateSprite(String filename, int gx, int gy, int gw, int gh){
        Texture texture = LoadTexture(filename);
        Sprite sprite = new Sprite(texture);
        sprite.setRegion(gx, gy, gw, gh);
        return sprite;
    }

    public Sprite CreateSprite(Texture texture, int gx, int gy, int gw, int gh){
        Sprite sprite = new Sprite(texture);
        sprite.setRegion(gx, gy, gw, gh);
        return sprite;
    }

    public Sprite CreateSprite(String filename){
        Texture texture = LoadTexture(filename);
        return new Sprite(texture);
    }

    public Sprite CreateSprite(TextureRegion region){
        return new Sprite(region);
    }


    public Sprite addSprite(String key, String filename) {
        Texture texture = LoadTexture(filename);
        Sprite sprite = new Sprite(texture);
        sprites.put(key, sprite);
        return sprite;
    }

    public Image CreateImage(String filename, int gx, int gy, int gw, int gh){
        TextureRegion region = new TextureRegion(LoadTexture(filename), gx, gy, gw, gh);
        return new Image(region);
    }

    /**
     * Only this overload checks for a null texture; it returns null instead of building an empty
     * region.
     */
    public Image CreateImage(Texture texture, int gx, int gy, int gw, int gh){
        if(texture==null)
            return null;
        TextureRegion region = new TextureRegion(texture, gx, gy, gw, gh);
        return new Image(region);
    }

    public FadeImage CreateFadeImage(String filename, int gx, int gy, int gw, int gh){
        Texture texture = LoadTexture(filename);
        TextureRegion region = new TextureRegion(texture, gx, gy, gw, gh);
        return new FadeImage(region);
    }

    public FadeImage CreateFadeImage(Texture texture, int gx, int gy, int gw, int gh){
        TextureRegion region = new TextureRegion(texture, gx, gy, gw, gh);
        return new FadeImage(region);
    }

    public FadeImage CreateFadeImage(Texture texture){
        TextureRegion region = new TextureRegion(texture);
        return new FadeImage(region);
    }

    public FadeImage CreateFadeImage(TextureRegion region){
        return new FadeImage(region);
    }

    public FadeImage CreateFadeImage(Drawable drawable){
        return new FadeImage(drawable);
    }

    public Image CreateImage(String filename){
        TextureRegion region = new TextureRegion(LoadTexture(filename));
        return new Image(region);
    }

    /**
     * Flipping acts on the new TextureRegion only, so other images built from the same texture are
     * not flipped.
     */
    public Image CreateImage(String filename, boolean toogleX, boolean toogleY){
        TextureRegion region = new TextureRegion(LoadTexture(filename));
        region.flip(toogleX, toogleY);
        return new Image(region);
    }

    public Image CreateImage(TextureRegion region){
        return new Image(region);
    }

    public Image CreateImage(Texture texture){
        TextureRegion region = new TextureRegion(texture);
        return new Image(region);
    }

    /**
     * The Image is sized before it is positioned, because setPosition with an alignment uses the
     * current size. For example, Align.center places the image's centre at x, y. Without a
     * listener, the image keeps the scene2d default Touchable.enabled.
     */
    public Image CreateImage(String filename, float x, float y, float w, float h, int allign, ClickListener clickListener){
        Image image =  CreateImage(filename);
        image.setSize(w, h);
        image.setPosition(x, y, allign);
        if(clickListener!=null){
            image.setTouchable(Touchable.enabled);
            image.addListener(clickListener);
        }
        return image;
    }

    public FadeImage CreateFadeImage(String filename, float x, float y, float w, float h, int allign, ClickListener clickListener){
        // Uses the FadeImage constructor that takes a whole Texture, not a region.
        FadeImage image =  new FadeImage(LoadTexture(filename));
        image.setSize(w, h);
        image.setPosition(x, y, allign);
        if(clickListener!=null){
            image.setTouchable(Touchable.enabled);
            image.addListener(clickListener);
        }
        return image;
    }

    public FadeImage CreateFadeImage(TextureRegion region, float x, float y, float w, float h, int allign, ClickListener clickListener){
        FadeImage image = new FadeImage(region);
        image.setSize(w, h);
        image.setPosition(x, y, allign);
        if(clickListener!=null){
            image.setTouchable(Touchable.enabled);
            image.addListener(clickListener);
        }
        return image;
    }

    /**
     * Unlike the filename overload, a missing listener makes the image Touchable.disabled, so
     * FindInputProcessor does not count it.
     */
    public Image CreateImage(TextureRegion region, float x, float y, float w, float h, int allign, ClickListener clickListener){
        Image image =  CreateImage(region);
        image.setSize(w, h);
        image.setPosition(x, y, allign);
        if(clickListener!=null){
            image.setTouchable(Touchable.enabled);
            image.addListener(clickListener);
        }
        else
            image.setTouchable(Touchable.disabled);
        return image;
    }

    /**
     * The drawable wraps a region of the texture, so a button can show one cell of a larger sheet.
     */
    public TextureRegionDrawable CreateDrawable(String filename, int gx, int gy, int gw, int gh){
        TextureRegion region = new TextureRegion(LoadTexture(filename), gx, gy, gw, gh);
        return new TextureRegionDrawable(region);
    }

    public TextureRegionDrawable CreateDrawable(Texture texture, int gx, int gy, int gw, int gh){
        TextureRegion region = new TextureRegion(texture, gx, gy, gw, gh);
        return new TextureRegionDrawable(region);
    }

    public TextureRegionDrawable CreateDrawable(TextureRegion region){
        return new TextureRegionDrawable(region);
    }

    public TextureRegionDrawable CreateDrawable(String filename){
        return new TextureRegionDrawable(LoadTexture(filename));
    }

    /**
     * Returns null for an unknown key. The Set... and CheckSpriteOverlap helpers below dereference
     * the result without checking, so they throw NullPointerException on a missing key.
     */
    public Sprite GetSprite(String key) {
        return sprites.get(key);
    }

    void SetSpriteSize(String key, float w, float h) {
        Sprite sprite = GetSprite(key);
        sprite.setSize(w, h);
    }

    void SetSpriteColor(String key, float r, float g, float b, float a) {
        Sprite sprite = GetSprite(key);
        sprite.setColor(r, g, b, a);
    }
    /**
     * rotate adds to the sprite's current rotation, so repeated calls accumulate; two calls with
     * 10 leave the sprite at 20 degrees.
     */
    void SetSpritePos (String key, float x, float y, float rotation){
        Sprite sprite = GetSprite(key);
        // The origin is re-centred after moving, so the rotation pivots about the sprite's centre
        // rather than its lower-left corner.
        sprite.setCenter(x, y);
        sprite.setOriginCenter();
        sprite.rotate(rotation);
    }
    void SetSpritePos (String key, float x, float y){
        Sprite sprite = GetSprite(key);
        sprite.setCenter(x, y);
        sprite.setOriginCenter();
    }

    public void SetSpriteBounds(String key, float x, float y, float w, float h, float rotation){
        Sprite sprite = GetSprite(key);
        sprite.setSize(w, h);
        sprite.setCenter(x, y);
        sprite.setOriginCenter();
        sprite.rotate(rotation);
    }

    /**
     * The bounding rectangle is axis-aligned and built from the sprite's corners, so for a rotated
     * sprite it covers more than the sprite itself.
     */
    boolean CheckSpriteOverlap (String key, int x, int y){
        Sprite sprite = GetSprite(key);
        return sprite.getBoundingRectangle().contains(x,y);
    }

    public void SetSpriteBounds(String key, float x, float y, float w, float h){
        Sprite sprite = GetSprite(key);                                         
        sprite.setSize(w, h);
        sprite.setCenter(x, y);
        sprite.setOriginCenter();
    }

    public void SetSpriteBounds(Sprite sprite, float x, float y, float w, float h){
        sprite.setSize(w, h);
        sprite.setCenter(x, y);
        sprite.setOriginCenter();
    }

    /**
     * Unpacks the two vectors into the float overload.
     */
    public void SetImageBounds(Image image, Vector2 center, Vector2 size, int alling){
        SetImageBounds(image, center.x, center.y, size.x, size.y, alling);
    }

    /**
     * The size is set first, because the aligned position is computed from the image's width and
     * height.
     */
    public void SetImageBounds(Image image, float x, float y, float w, float h, int alling){
        image.setSize(w, h);
        image.setPosition(x,y,alling);
    }

    /**
     * Draws with the game's shared batch, so the caller must already have called begin on it.
     */
    public void drawSprite(String key) {
        GetSprite(key).draw(gdxGame.batch);
    }

    /**
     * Hook called from show. Assets queued here on assetManager are loaded step by step in render,
     * and AfterLoadedResources runs once they are done.
     */
    public void LoadResources()  // загрузка картинок и звуков
    {

    }

    /**
     * Hook called once, from OnFinishLoadingResources, after the asset manager reports it has
     * finished.
     */
    public void AfterLoadedResources(){

    }

    @Override
    public void show() {
        // Each step has its own try block, so an exception in SetDefaults is logged and
        // LoadResources still runs.
        try{
            // Tells the game which stage belongs to the active screen.
            gdxGame.currentScreenStage = stage;
            SetDefaults();
        }catch(Exception e){
            gdxGame.LogException(e);
        }
        try{
            // Re-arms the loading phase before the subclass queues assets, so render waits for
            // them.
            loadingResources = true;
            LoadResources();
        }catch(Exception e){
            gdxGame.LogException(e);
        }
        // The stage gets input first, whatever LoadResources did. FindInputProcessor may switch it
        // later.
        Gdx.input.setInputProcessor(stage);
        currentInputProcessor = stage;
    }

    /**
     * Called once by render when loading ends. An override that does not call super skips
     * AfterLoadedResources.
     */
    public void OnFinishLoadingResources(){
        AfterLoadedResources();
    }

    @Override
    public void hide() {
        // Input is detached before the dispose below nulls the stage, so no event reaches a
        // cleared screen.
        Gdx.input.setInputProcessor(null);
        pause();
        // After this call assetManager and stage are null, so this screen object cannot be shown
        // again.
        dispose();  // очищаем сразу все ресурсы
    }

    @Override
    public void dispose()
    {
        // Disposing the AssetManager also disposes every asset it loaded, including sounds cached
        // in soundsArray from it. Assets from the game's shared manager are untouched.
        gdxGame.ResetTextListener();
        assetManager.dispose();
        // Clearing removes all actors from the game's shared stages, not just this screen's
        // actors.
        if (stage != null)
            stage.clear();
        if (stageDown != null)
            stageDown.clear();

        // Disposes every font in the game's fontsArray, including those added by CreateBitmapFont.
        for (BitmapFont font : gdxGame.fontsArray)
            font.dispose();
        gdxGame.fontsArray.clear();

        for (Texture texture : texturesArray.values())
            texture.dispose();

        soundsArray.clear();

        assetManager = null;
        stage = null;
        stageDown = null;
        currentInputProcessor = null;
    }

    @Override
    public boolean keyDown(int keycode)   // back button
    {
        // Only BACK is handled, and only while this screen is the input processor. Returning true
        // marks the key as consumed.
        if (keycode == Input.Keys.BACK) {
            OnBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public void render(float delta) {
        // During loading, each frame either finishes loading or advances it and draws the stage.
        // The finishing frame falls through and draws normally.
        if(loadingResources){
            if(assetManager.isFinished()){
                loadingResources = false;
                OnFinishLoadingResources();
            }
            else{
                // Lets the AssetManager work for about 17 ms, close to one frame at 60 fps, so the
                // stage can still be drawn while large assets load.
                assetManager.update(17);
                if(gdxGame.batch!=null && stage!=null){
                    gdxGame.batch.setProjectionMatrix(mCamera.combined);
                    Gdx.gl.glClearColor(0, 0, 0, 1);
                    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
                    stage.act();
                    stage.draw();
                }
                // Returning here keeps the countdown below from running while assets are still
                // loading.
                return;
            }
        }
        if(gdxGame.batch!=null && stage!=null){
            gdxGame.batch.setProjectionMatrix(mCamera.combined);
            Gdx.gl.glClearColor(0, 0, 0, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            stage.act();
            stage.draw();
        }
        // The countdown runs only while the value is positive. At 120 and a delta of 0.016 it
        // fires after about 7500 frames, then restarts from baseTimeToReklama.
        if(timeToLoadReklama>0)
        if((timeToLoadReklama -= delta)<=0){
            timeToLoadReklama = baseTimeToReklama;
            gdxGame.LoadFullScreenAds();
        }
    }

    /**
     * Per-frame work of a screen that has some. render here does not call it; cBaseInternetScreen
     * and cOnlineScreen call their own from their render.
     */
    void update(float delta) {
    }

    /**
     * Returns true only when it closed a dialog, so an overriding subclass can call super first
     * and handle BACK itself when the result is false.
     */
    public boolean OnBackPressed(){
        if(currentSimpleDialog!=null){
            currentSimpleDialog.remove();
            currentSimpleDialog = null;
            // With the dialog gone, input may need to move from the stage back to this screen.
            FindInputProcessor();
            return true;
        }
        return false;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void resume() {

    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    /**
     * Set by SetDefaults as the scale factor against a 1024-wide layout.
     */
    float mul;

    /**
     * Empty hook; nothing in this class calls it.
     */
    void onClick(int x, int y){

    }

    public void OnTouchDown(Vector2 location) {
    }

    public void OnTouchUp(Vector2 location) {
    }

    /**
     * Called from touchDown with coordinates already unprojected into camera space and truncated
     * to int.
     */
    public void OnTouchDown(int x, int y) {
    }

    public void OnTouchUp(int x, int y) {
    }

    public void OnTouchDrag(Vector2 location) {
    }

    /**
     * Alignment 1 is the libGDX Align.center value.
     */
    public Label CreateLabel(String content, float x, float y, float scaleSize) {
        return CreateLabel(content, x, y, scaleSize, 1, statLabelBoldStile);
    }

    public Label CreateLabel(String content, float x, float y, float scaleSize, int allign) {
        return CreateLabel(content, x, y, scaleSize, allign, statLabelBoldStile);
    }

    /**
     * The label is given a fixed 25x25 size before positioning, so alignment is computed against
     * that box. Longer text extends past it. The label is untouchable unless SetLabelTouchListener
     * enables it.
     */
    public Label CreateLabel(String content, float x, float y, float scaleSize, int allign, Label.LabelStyle style) {
        Label label = new Label(content, style);
        label.setFontScale(scaleSize);
        label.setSize(25, 25);
        label.setPosition(x, y, allign);
        label.setAlignment(allign);
        label.setTouchable(Touchable.disabled);
        return label;
    }


    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    public void BetClickFade(float x, float y) {
    }

    @Override
    public boolean scrolled(float amountX, float amountY){
        return false;
    }

    @Override
    public boolean keyUp(int keycode){
        return false;
    }

    public SpriteBatch GetBatcher() {
        return gdxGame.batch;
    }

    public int GetLang() {
        return gdxGame.settings.language;
    }

    public void FindInputProcessor(){
        // Only the stage's top-level actors are checked, and the first visible, touchable one
        // decides. A Group keeps the default Touchable.enabled, so a visible dialog makes the
        // stage the processor.
        Iterator it = stage.getActors().iterator();
        while (it.hasNext()) {
            Actor actor = (Actor)it.next();
            if(actor.isVisible() && actor.getTouchable() == Touchable.enabled){
                Gdx.input.setInputProcessor(stage);
                return;
            }
        }
        // If no such actor exists, raw input comes here, and the touch and back-key callbacks
        // below handle it.
        Gdx.input.setInputProcessor(this);
    }

    /**
     * Registering the font in the game's fontsArray is what gets it disposed in dispose. Every
     * texture page of the font gets linear filtering.
     */
    public BitmapFont CreateBitmapFont(String font, float scalexy, float scalexy2, Color color){
        BitmapFont bitmapFont = new BitmapFont(Gdx.files.internal(font));
        bitmapFont.getData().setScale(scalexy, scalexy2);
        Iterator iterator = bitmapFont.getRegions().iterator();
        while(iterator.hasNext())
            ((TextureRegion)iterator.next()).getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        bitmapFont.setColor(color);

        gdxGame.fontsArray.add(bitmapFont);
        return bitmapFont;
    }

    public Label CreateLabel(String content, BitmapFont font, Color color, Vector2 xy, float scalexy, int alling){
        return CreateLabel(content, font, color, xy.x, xy.y, scalexy, scalexy, alling);
    }

    /**
     * Each label gets its own LabelStyle, so changing one label's style colour does not change the
     * others.
     */
    public Label CreateLabel(String content, BitmapFont font, Color color, float x, float y, float scalexy, float scalexy2, int alling){
        Label.LabelStyle labelStyle = new Label.LabelStyle(font, color);
        Label label = new Label(content, labelStyle);
        label.setFontScale(scalexy, scalexy2);
        // The same value sets both the label's alignment and its line alignment.
        label.setAlignment(alling, alling);
        label.setPosition(x, y, alling);
        label.setTouchable(Touchable.disabled);
        return label;
    }

    /**
     * Labels from CreateLabel are untouchable and 25x25 or text-sized. The hit area is the actor's
     * bounds, so w and h set how large the clickable area is.
     */
    public void SetLabelTouchListener(Label label, float w, float h, ClickListener clickListener){
        label.setSize(w,h);
        label.setTouchable(Touchable.enabled);
        label.addListener(clickListener);
    }

    public void SetLabelTouchListener(FadeLabel label, float w, float h, ClickListener clickListener){
        label.setSize(w,h);
        label.setTouchable(Touchable.enabled);
        label.addListener(clickListener);
    }

    /**
     * Only builds the dialog; ShowSimpleDialog puts it on the stage. The OnCloseDialog override
     * clears currentSimpleDialog, so OnBackPressed will not remove a dialog that has already
     * closed.
     */
    public cSimpleDialog CreateSimpleQuestionDialog(String message, ClickListener yesClick) {
        cSimpleDialog dialog = new cSimpleDialog(this, message) {
            @Override
            public void OnCloseDialog() {
                cBaseScreen.this.currentSimpleDialog = null;
            }
        };
        // Indexed by the language setting. Each array has three entries, so a language outside 0
        // to 2 throws ArrayIndexOutOfBoundsException.
        String yes[] = new String[]{"Да", "Так", "Yes"};
        dialog.AddButton(yes[gdxGame.settings.language], yesClick, false);
        String no[] = new String[]{"Нет", "\u041di", "No"};
        // The second button gets only its text; no listener is passed.
        dialog.AddButton(no[gdxGame.settings.language]);
        return dialog;
    }

    /**
     * Picks each button label from the arrays by language index, then builds the small dialog.
     */
    public cSimpleSmallDialog CreateSimpleQuestionDialog(String message, String yesLabel[], String noLabel[], ClickListener yesClick, ClickListener cancelClick) {
        return CreateSmallSimpleQuestionDialog(message, yesLabel[gdxGame.settings.language], noLabel[gdxGame.settings.language], yesClick, cancelClick);
    }

    /**
     * Uses 1.2f as the maximum size scale for both buttons.
     */
    public cSimpleSmallDialog CreateSmallSimpleQuestionDialog(String message, String yesLabel, String noLabel, ClickListener yesClick, ClickListener cancelClick){
        return CreateSmallSimpleQuestionDialog(message, yesLabel, noLabel, yesClick, cancelClick, 1.2f);
    }

    public cSimpleSmallDialog CreateSmallSimpleQuestionDialog(String message, String yesLabel, String noLabel, ClickListener yesClick, ClickListener cancelClick, float maxSizeScale) {
        // Both buttons get caller-supplied listeners, which may be null.
        cSimpleSmallDialog dialog = new cSimpleSmallDialog(this, message) {
            @Override
            public void OnCloseDialog() {
                cBaseScreen.this.currentSimpleDialog = null;
            }
        };
        dialog.AddButton(yesLabel, yesClick, false, maxSizeScale);
        dialog.AddButton(noLabel, cancelClick, false, maxSizeScale);
        return dialog;
    }

    /**
     * Same as the one-message form, but with a caption passed to the dialog.
     */
    public cSimpleDialog CreateSimpleQuestionDialog(String caption, String message, ClickListener yesClick) {
        cSimpleDialog dialog = new cSimpleDialog(this, caption, message) {
            @Override
            public void OnCloseDialog() {
                cBaseScreen.this.currentSimpleDialog = null;
            }
        };
        String yes[] = new String[]{"Да", "Так", "Yes"};
        dialog.AddButton(yes[gdxGame.settings.language], yesClick, false);
        String no[] = new String[]{"Нет", "\u041di", "No"};
        dialog.AddButton(no[gdxGame.settings.language]);
        return dialog;
    }

    /**
     * okLabel and maxSizeScale go to the dialog constructor. The yes and no buttons are still
     * chosen by language.
     */
    public cSimpleDialog CreateSimpleQuestionDialog(String caption, String message, String okLabel, float maxSizeScale, ClickListener yesClick) {
        cSimpleDialog dialog = new cSimpleDialog(this, caption, message, okLabel, maxSizeScale) {
            @Override
            public void OnCloseDialog() {
                cBaseScreen.this.currentSimpleDialog = null;
            }
        };
        String yes[] = new String[]{"Да", "Так", "Yes"};
        dialog.AddButton(yes[gdxGame.settings.language], yesClick, false);
        String no[] = new String[]{"Нет", "\u041di", "No"};
        dialog.AddButton(no[gdxGame.settings.language]);
        return dialog;
    }

    /**
     * Builds and shows in one step.
     */
    public void ShowSimpleQuestionDialog(String message, ClickListener yesClick) {
        ShowSimpleDialog(CreateSimpleQuestionDialog(message, yesClick));
    }

    public void ShowSimpleQuestionDialog(String caption, String message, ClickListener yesClick) {
        ShowSimpleDialog(CreateSimpleQuestionDialog(caption, message, yesClick));
    }

    public void hideSystemUI() {
        gdxGame.hideSystemUI();
    }

    /**
     * These overloads only pass through to the game, which shows the prompt and reports to the
     * listener.
     */
    public void ShowSimpleEnterOneLineDialogNew(String title, int inputType, TextPromptListener textPromptListener) {
        gdxGame.ShowSimpleEnterOneLineDialogNew(title, inputType, textPromptListener);
    }

    public void ShowSimpleEnterOneLineDialogNew(String title, String message, int inputType, TextPromptListener textPromptListener) {
        gdxGame.ShowSimpleEnterOneLineDialogNew(title, message, inputType,textPromptListener);
    }

    public void ShowSimpleEnterOneLineDialogNew(String title, String message, String error, int inputType, TextPromptListener textPromptListener) {
        gdxGame.ShowSimpleEnterOneLineDialogNew(title, message, error, inputType, textPromptListener);
    }

    /**
     * Resolves both labels for the current language and shows the small dialog.
     */
    public void ShowSimpleQuestionDialog(String message, String yesLabel[], String noLabel[], ClickListener yesClick, ClickListener cancelClick) {
        ShowSimpleQuestionDialog(message, yesLabel[gdxGame.settings.language], noLabel[gdxGame.settings.language], yesClick, cancelClick);
    }

    public void ShowSimpleQuestionDialog(String message, String yesLabel, String noLabel, ClickListener yesClick, ClickListener cancelClick) {
        ShowSimpleDialog(CreateSmallSimpleQuestionDialog(message, yesLabel, noLabel, yesClick, cancelClick));
    }

    /**
     * Records the dialog so BACK can remove it. Adding it after other actors draws it on top.
     */
    public void ShowSimpleDialog(Group dialog){
        currentSimpleDialog = dialog;
        stage.addActor(dialog);
        dialog.setVisible(true);
        // Once the visible dialog is on the stage, input goes to the stage.
        FindInputProcessor();
    }

    /**
     * Fires a fresh touchDown event and then a fresh touchUp event on the actor, in that order,
     * the sequence a ClickListener needs to report a click.
     */
    public void performClick(Actor button) {
        InputEvent event = new InputEvent();

        event.setType(InputEvent.Type.touchDown);
        button.fire(event);

        event = new InputEvent();
        event.setType(InputEvent.Type.touchUp);
        button.fire(event);
    }

    /**
     * The previous texture under the same key is disposed. The new one becomes owned by this
     * screen and is released in dispose or DisposeLocalTexture.
     */
    public void AddLocalTexture(String filename, Texture texture){
       if(texturesArray.containsKey(filename))  //Проверка на наличие ключа
           texturesArray.get(filename).dispose();
        texturesArray.put(filename, texture);
    }

    /**
     * A cached texture is returned as the same instance. Otherwise local storage is tried before
     * internal assets, and null is returned if neither file exists or decoding fails, with the
     * failure logged.
     */
    public Texture LoadLocalTexture(String filename){
        if(texturesArray.containsKey(filename))  //Проверка на наличие ключа
            return texturesArray.get(filename);
        FileHandle file = Gdx.files.local(filename);
        if (!file.exists())
            file = Gdx.files.internal(filename);
        if (!file.exists())
            return null;
        try {
            Texture texture;
            texture = new Texture(file);
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            // Caching here makes this screen responsible for disposing the texture.
            texturesArray.put(filename, texture);
            return texture;
        } catch (Exception e) {
            gdxGame.LogException(e);
        }
        return null;
    }

    /**
     * remove returns the stored texture, which is disposed in the same step. A missing key does
     * nothing.
     */
    public void DisposeLocalTexture(String filename){
        if (texturesArray.containsKey(filename))//Проверка на наличие ключа
            texturesArray.remove(filename).dispose();
    }

    /**
     * Does nothing when sound is disabled or the filename is null. Lookup order is the cache, then
     * the shared manager, then a blocking load into this screen's manager.
     */
    public void playSound(String filename, float volume, float pitch) {
        if (gdxGame.settings.soundEnabled && filename!=null) {
            Sound sound = null;
            if(soundsArray.containsKey(filename))
                sound = soundsArray.get(filename);
            else
                if(gdxGame.assets.assetManager.isLoaded(filename)) {
                    sound = gdxGame.assets.assetManager.get(filename, Sound.class);
                    soundsArray.put(filename, sound);
                }
                else {
                    if(!assetManager.isLoaded(filename)){
                        assetManager.load(filename, Sound.class);
                        assetManager.finishLoading();
                    }
                    sound = assetManager.get(filename, Sound.class);
                    soundsArray.put(filename, sound);
                }

            // A negative volume means default playback. For example, -1 calls play(), while 0.5
            // plays at half volume with the given pitch and pan 0.
            if (volume >= 0)
                sound.play(volume, pitch, 0);
            else {
                sound.play();
            }
        }
    }

    @Override
    public boolean touchDown (int screenX, int screenY, int pointer, int button) {
        // unproject turns window pixels, whose y runs downward, into camera world coordinates
        // before truncating them to int. Returning false leaves the event unconsumed.
        Vector3 touchPos = mCamera.unproject(new Vector3(screenX, screenY, 0));
        OnTouchDown((int)touchPos.x,(int)touchPos.y);
        return false;
    }

    @Override
    public boolean touchUp (int screenX, int screenY, int pointer, int button) {
        // Same conversion as touchDown, forwarded to OnTouchUp.
        Vector3 touchPos = mCamera.unproject(new Vector3(screenX, screenY, 0));
        OnTouchUp((int)touchPos.x,(int)touchPos.y);
        return false;
    }

    /**
     * Cancelled touches are ignored, so OnTouchUp is not called for them.
     */
    @Override
    public boolean touchCancelled (int screenX, int screenY, int pointer, int button) {
        return false;
    }
}
