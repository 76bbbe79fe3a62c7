/*
 * Loads and hands out the textures, sounds, skin regions and images that the card-game client
 * draws and plays, mostly through one libGDX AssetManager. Startup runs in two phases: loadAssets
 * blocks until the background and global skin are ready, then queues the rest. updateLoading is
 * then polled until the queue drains, and on its first finished call it fills the public sound,
 * region and icon fields. Textures read directly from local or internal files bypass the manager
 * and live in textureCache. That cache and the manager are both released by dispose2. Game types
 * map to skin region names and sizes through gameTypeStyles, which the constructor builds once.
 */
package com.raldavik.mkenin.cardgames;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.settings.cSettings;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public class GameAssets {

    /**
     * Holds only textures created by loadLocalTexture, keyed by file name; these are not known to
     * the AssetManager, so disposeTexture and dispose2 must dispose them here.
     */
    Map textureCache = new HashMap();
    /**
     * Maps each cSettings.GAME_TYPE to its GameTypeStyle; gameTypeImage returns null for any type
     * missing from this map.
     */
    Map gameTypeStyles = new HashMap();

    public AssetManager assets;

    public Random random;

    public TextureRegion smallOvalRegion;
    public TextureRegion shieldRegion;
    public TextureRegion swordRegion;

    public Sound sendMessageSound;
    public Sound receiveMessageSound;

    public Sound clickSound;
    public Sound bookSound;

    public Sound dealCardSound;
    public Sound moveCardSound;
    public Sound shuffleSound;
    public Sound actionSound;

    /**
     * These hold asset paths, not loaded Sound objects; updateLoading assigns them, and nothing in
     * loadAssets queues the fish, explosion or input files.
     */
    public String diceSoundPath, checkersSoundPath, checkersSound2Path, fishSoundPath, explosionSoundPath;
    public String inputSoundPath;

    /**
     * Each field is a 128x128 cell of universal/ingameicons.png at y 0, with the x offset given by
     * the number in its name.
     */
    public TextureRegion iconAt640, iconAt256, iconAt0, iconAt512, iconAt384, iconAt768, iconAt128;

    CardGame client;
    int language;

    /**
     * Only creates the empty manager and the style table; no file is read until loadAssets is
     * called.
     */
    public GameAssets(CardGame client, int language) {
        this.client = client;
        this.language = language;
        assets = new AssetManager();
        initGameTypeStyles();
    }

    /**
     * The random generator is seeded with the current time, so each run gets a different sequence.
     */
    public void loadAssets() {
        random = new Random(System.currentTimeMillis());
        try {
            assets.load("backgrounds/LogoBack.png", Texture.class);
            assets.load("backgrounds/LogoMaket.png", Texture.class);
            assets.load(client.darkScheme ? "elite/background.jpg" : "elite/background2.jpg", Texture.class);
            assets.load("skin/EliteSkinGlobal.json", Skin.class);
            // Blocks until the four assets above are ready, so the logo, background and global
            // skin can be shown while the rest loads through updateLoading.
            assets.finishLoading();
            assets.load("universal/fishki.png", Texture.class);
            assets.load("universal/eggs.png", Texture.class);
            assets.load("universal/checkers.png", Texture.class);
            assets.load("atlases/mainmenu.atlas", TextureAtlas.class);
            assets.load("universal/ingameicons.png", Texture.class);
            assets.load("universal/button.png", Texture.class);
            assets.load("universal/sayBox.png", Texture.class);
            assets.load("universal/timeline.png", Texture.class);
            assets.load("universal/timerDigits.png", Texture.class);
            // Queues the three result-list images for the current language among the remaining
            // assets, and unloads the ones for the other languages.
            loadListImages();
            assets.load("universal/chatButton.png", Texture.class);
            assets.load("universal/SmileIcon.png", Texture.class);
            assets.load("universal/StikerIcon.png", Texture.class);
            assets.load("sounds/sendmessage.mp3", Sound.class);
            assets.load("sounds/receivemessage.mp3", Sound.class);
            assets.load("sounds/kubiki.mp3", Sound.class);
            assets.load("sounds/shashki.mp3", Sound.class);
            assets.load("sounds/shash2.mp3", Sound.class);
            assets.load("sounds/click.mp3", Sound.class);
            assets.load("sounds/book.mp3", Sound.class);
            assets.load("sounds/dealCard.mp3", Sound.class);
            assets.load("sounds/moveCard.mp3", Sound.class);
            assets.load("sounds/shuffle.mp3", Sound.class);
            assets.load("sounds/action.mp3", Sound.class);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    // Loads the result list images for the current language (0: default, 1: Ukr, otherwise Eng)
    // and unloads those of the other languages.
    public void loadListImages() {
        if (language == 0) {
            unloadIfLoaded("universal/listWinUkr.png");
            unloadIfLoaded("universal/listLostUkr.png");
            unloadIfLoaded("universal/listDrawUkr.png");

            unloadIfLoaded("universal/listWinEng.png");
            unloadIfLoaded("universal/listLostEng.png");
            unloadIfLoaded("universal/listDrawEng.png");

            assets.load("universal/listWin.png", Texture.class);
            assets.load("universal/listLost.png", Texture.class);
            assets.load("universal/listDraw.png", Texture.class);
        } else if (language == 1) {
            unloadIfLoaded("universal/listWin.png");
            unloadIfLoaded("universal/listLost.png");
            unloadIfLoaded("universal/listDraw.png");

            unloadIfLoaded("universal/listWinEng.png");
            unloadIfLoaded("universal/listLostEng.png");
            unloadIfLoaded("universal/listDrawEng.png");

            assets.load("universal/listWinUkr.png", Texture.class);
            assets.load("universal/listLostUkr.png", Texture.class);
            assets.load("universal/listDrawUkr.png", Texture.class);
        } else {
            unloadIfLoaded("universal/listWinUkr.png");
            unloadIfLoaded("universal/listLostUkr.png");
            unloadIfLoaded("universal/listDrawUkr.png");

            unloadIfLoaded("universal/listWin.png");
            unloadIfLoaded("universal/listLost.png");
            unloadIfLoaded("universal/listDraw.png");

            assets.load("universal/listWinEng.png", Texture.class);
            assets.load("universal/listLostEng.png", Texture.class);
            assets.load("universal/listDrawEng.png", Texture.class);
        }
    }

    /**
     * AssetManager.isLoaded is true only once an asset has finished loading, so a file that is
     * still queued is left alone here.
     */
    public void unloadIfLoaded(String fileName) {
        if (assets.isLoaded(fileName)) assets.unload(fileName);
    }

    /**
     * Meant to be polled repeatedly, for example once per frame. It returns false while the
     * manager still has work and true once everything queued has loaded.
     */
    public boolean updateLoading() {

        if (assets.isFinished()) {
            // A null sendMessageSound marks that the fields have not been filled yet, so the block
            // below runs on the first finished call only. Later calls just return true.
            if (sendMessageSound == null) {
                sendMessageSound = assets.get("sounds/sendmessage.mp3", Sound.class);
                receiveMessageSound = assets.get("sounds/receivemessage.mp3", Sound.class);
                diceSoundPath = "sounds/kubiki.mp3";
                checkersSoundPath = "sounds/shashki.mp3";
                checkersSound2Path = "sounds/shash2.mp3";
                fishSoundPath = "sounds/fishki.mp3";
                explosionSoundPath = "sounds/vzriv.mp3";
                inputSoundPath = "sounds/vvodu.mp3";

                clickSound = assets.get("sounds/click.mp3", Sound.class);
                bookSound = assets.get("sounds/book.mp3", Sound.class);

                dealCardSound = assets.get("sounds/dealCard.mp3", Sound.class);
                moveCardSound = assets.get("sounds/moveCard.mp3", Sound.class);
                shuffleSound = assets.get("sounds/shuffle.mp3", Sound.class);
                actionSound = assets.get("sounds/action.mp3", Sound.class);

                // These lookups use client.skin, so that skin must already be set on the client
                // when loading finishes.
                smallOvalRegion = client.skin.getRegion("smallOval9");
                shieldRegion = client.skin.getRegion("shield");
                swordRegion = client.skin.getRegion("sword");

                // For example, iconAt640 covers pixels x 640 to 767 and y 0 to 127 of the sheet;
                // the seven regions share one texture and differ only in x offset.
                iconAt640 = new TextureRegion(loadTexture("universal/ingameicons.png"), 640, 0, 128, 128);
                iconAt256 = new TextureRegion(loadTexture("universal/ingameicons.png"), 256, 0, 128, 128);
                iconAt0 = new TextureRegion(loadTexture("universal/ingameicons.png"), 0, 0, 128, 128);
                iconAt512 = new TextureRegion(loadTexture("universal/ingameicons.png"), 512, 0, 128, 128);
                iconAt384 = new TextureRegion(loadTexture("universal/ingameicons.png"), 384, 0, 128, 128);
                iconAt128 = new TextureRegion(loadTexture("universal/ingameicons.png"), 128, 0, 128, 128);
                iconAt768 = new TextureRegion(loadTexture("universal/ingameicons.png"), 768, 0, 128, 128);
                // Passes the field's current value back in, so language is unchanged and no images
                // are reloaded.
                setLanguage(language);
            }

            return true;
        } else {
            // Gives the manager up to about 17 ms of loading work per call, which is roughly one
            // frame at 60 frames per second.
            assets.update(17);
            return false;
        }

    }

    /**
     * A null texture yields a null Image instead of an exception, so callers must check the
     * result.
     */
    public Image imageFromTexture(Texture texture, int x, int y, int width, int height) {
        if (texture == null) return null;
        return new Image(new TextureRegion(texture, x, y, width, height));
    }

    public Image imageFromRegion(TextureRegion region) {
        return new Image(region);
    }

    /**
     * Blocks until the file is loaded if it is not already in the manager; see loadTextureSync.
     */
    public Image imageFromFile(String fileName) {
        return new Image(loadTextureSync(fileName));
    }

    public Image imageFromFileRegion(String fileName, int x, int y, int width, int height) {
        return new Image(new TextureRegion(loadTextureSync(fileName), x, y, width, height));
    }

    /**
     * Affects only textures from loadLocalTexture; a name not in the cache, including one loaded
     * through the AssetManager, is ignored.
     */
    public void disposeTexture(String fileName) {
        if (textureCache.containsKey(fileName)) {
            Texture t = (Texture) textureCache.remove(fileName);
            t.dispose();
        }
    }

    /**
     * Requires the asset to be fully loaded already, because AssetManager.get throws for a file it
     * has not finished loading. The linear filter is reapplied to the shared texture on every
     * call.
     */
    public Texture loadTexture(String fileName) {
        Texture t = assets.get(fileName, Texture.class);
        t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return t;
    }

    /**
     * Every entry uses a 140x140 size. Entries built with the three-argument constructor get scale
     * 1.0. The text is the name of a region in client.globalSkin, not a label that is shown as
     * text.
     */
    void initGameTypeStyles() {
        gameTypeStyles.put(cSettings.GAME_TYPE.FOOL, new GameTypeStyle("дурак", 140, 140));
        gameTypeStyles.put(cSettings.GAME_TYPE.G1000, new GameTypeStyle("тысяча", 140, 140, 1.1f));
        gameTypeStyles.put(cSettings.GAME_TYPE.DEBERC, new GameTypeStyle("деберц", 140, 140, 0.9f));
        gameTypeStyles.put(cSettings.GAME_TYPE.PREFERANSE, new GameTypeStyle("преферанс", 140, 140, 0.9f));
        gameTypeStyles.put(cSettings.GAME_TYPE.G101, new GameTypeStyle("сто одно", 140, 140));
        gameTypeStyles.put(cSettings.GAME_TYPE.NINE, new GameTypeStyle("девятка", 140, 140, 0.9f));
        gameTypeStyles.put(cSettings.GAME_TYPE.KOZEL, new GameTypeStyle("козел", 140, 140, 0.9f));
        gameTypeStyles.put(cSettings.GAME_TYPE.HEARTS, new GameTypeStyle("червы", 140, 140, 0.9f));
        gameTypeStyles.put(cSettings.GAME_TYPE.KING, new GameTypeStyle("кинг", 140, 140, 0.9f));
        gameTypeStyles.put(cSettings.GAME_TYPE.TERC, new GameTypeStyle("терц", 140, 140, 0.9f));
        gameTypeStyles.put(cSettings.GAME_TYPE.ODESSA, new GameTypeStyle("одесса", 140, 140, 0.9f));
        gameTypeStyles.put(cSettings.GAME_TYPE.RUMMY, new GameTypeStyle("дж. рамли", 140, 140, 0.9f));
        gameTypeStyles.put(cSettings.GAME_TYPE.BLACKJACK, new GameTypeStyle("блэкджек", 140, 140, 0.9f));
        gameTypeStyles.put(cSettings.GAME_TYPE.RUS_POCKER, new GameTypeStyle("русс", 140, 140, 0.95f));
        gameTypeStyles.put(cSettings.GAME_TYPE.HOLDEM, new GameTypeStyle("холдем", 140, 140, 0.9f));
        gameTypeStyles.put(cSettings.GAME_TYPE.OMAHA, new GameTypeStyle("омаха", 140, 140));
        gameTypeStyles.put(cSettings.GAME_TYPE.MINELOR, new GameTypeStyle("буркозел", 140, 140, 0.95f));
        gameTypeStyles.put(cSettings.GAME_TYPE.HRAP, new GameTypeStyle("храп", 140, 140, 0.95f));
        gameTypeStyles.put(cSettings.GAME_TYPE.BURA, new GameTypeStyle("бура", 140, 140, 0.9f));
        gameTypeStyles.put(cSettings.GAME_TYPE.g21, new GameTypeStyle("очко", 140, 140, 0.9f));
        gameTypeStyles.put(cSettings.GAME_TYPE.MUSHKA, new GameTypeStyle("мушка", 140, 140, 0.9f));
        gameTypeStyles.put(cSettings.GAME_TYPE.RAMS, new GameTypeStyle("рамс", 140, 140, 0.9f));
        gameTypeStyles.put(cSettings.GAME_TYPE.FURT, new GameTypeStyle("фурт", 140, 140, 0.9f));
        gameTypeStyles.put(cSettings.GAME_TYPE.KLONDIKE, new GameTypeStyle("косынка", 140, 140));
        gameTypeStyles.put(cSettings.GAME_TYPE.SPIDER, new GameTypeStyle("паук", 140, 140, 0.9f));
        gameTypeStyles.put(cSettings.GAME_TYPE.FREE_CELL, new GameTypeStyle("ячеика", 140, 140, 0.9f));
        gameTypeStyles.put(cSettings.GAME_TYPE.STALACTITES, new GameTypeStyle("сталактиты", 140, 140, 0.93f));
        gameTypeStyles.put(cSettings.GAME_TYPE.PIRAMID, new GameTypeStyle("пирамида", 140, 140, 0.95f));
        gameTypeStyles.put(cSettings.GAME_TYPE.SCORPIO, new GameTypeStyle("скорпион", 140, 140, 0.9f));
        gameTypeStyles.put(cSettings.GAME_TYPE.YUKON, new GameTypeStyle("юкон", 140, 140, 0.9f));
        gameTypeStyles.put(cSettings.GAME_TYPE.CHEKERS, new GameTypeStyle("шашки", 140, 140, 0.9f));
        gameTypeStyles.put(cSettings.GAME_TYPE.TALVOTIX, new GameTypeStyle("нарды", 140, 140, 0.93f));
        gameTypeStyles.put(cSettings.GAME_TYPE.DOMINO, new GameTypeStyle("домино", 140, 140, 0.9f));
        gameTypeStyles.put(cSettings.GAME_TYPE.CHESS, new GameTypeStyle("шахматы", 140, 140, 0.9f));
        gameTypeStyles.put(cSettings.GAME_TYPE.DOTS, new GameTypeStyle("точки", 140, 140, 0.88f));
        gameTypeStyles.put(cSettings.GAME_TYPE.REVERSI, new GameTypeStyle("реверси", 140, 140, 0.9f));
        gameTypeStyles.put(cSettings.GAME_TYPE.GOMOKU, new GameTypeStyle("крестики", 140, 140, 0.9f));
        gameTypeStyles.put(cSettings.GAME_TYPE.SEABATTLE, new GameTypeStyle("морскои", 140, 140, 0.88f));
        gameTypeStyles.put(cSettings.GAME_TYPE.PARCHIS, new GameTypeStyle("парчис", 140, 140, 0.88f));
        gameTypeStyles.put(cSettings.GAME_TYPE.UNO, new GameTypeStyle("уно", 140, 140, 0.95f));

    }

    public void setLanguage(int language) {
        this.language = language;
    }


    /**
     * Checks the cache first, then local storage, then internal assets, and returns null if
     * neither file exists. On a decode failure the error goes to client.logError and null is
     * returned. A failed name is not cached, so the next call tries the file again.
     */
    public Texture loadLocalTexture(String fileName) {
        if (textureCache.containsKey(fileName)) {
            return (Texture) textureCache.get(fileName);
        }
        FileHandle fileHandle;
        fileHandle = Gdx.files.local(fileName);
        if (!fileHandle.exists()) {
            fileHandle = Gdx.files.internal(fileName);
        }
        if (!fileHandle.exists()) return null;
        try {
            Texture t = new Texture(fileHandle);
            t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            textureCache.put(fileName, t);
            return t;
        } catch (Exception e) {
            client.logError(e);
        }
        return null;
    }

    /**
     * An already-loaded texture is returned as is, without setting its filter; only a texture
     * loaded here gets the linear filter.
     */
    public Texture loadTextureSync(String fileName) {
        if (assets.isLoaded(fileName)) return assets.get(fileName, Texture.class);
        assets.load(fileName, Texture.class);
        // finishLoading blocks until the whole queue is done, so any other assets still pending
        // from loadAssets are finished here as well.
        assets.finishLoading();
        Texture t = assets.get(fileName, Texture.class);
        t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return t;
    }

    /**
     * Disposes every manager-owned asset, then each texture in textureCache. The cache map still
     * holds the disposed textures afterwards, so this object should not be used after this call.
     */
    void dispose2() {
        assets.dispose();
        Iterator it = textureCache.values().iterator();
        while (it.hasNext()) {
            ((Texture) it.next()).dispose();
        }
    }

    /**
     * Returns a new 160x160 region at (85, 175) of the fishki sheet on each call, loading the
     * sheet synchronously if needed.
     */
    public TextureRegion getFishRegion() {
        return new TextureRegion(loadTextureSync("universal/fishki.png"), 85, 175, 160, 160);
    }

    /**
     * The main menu atlas must already be loaded. TextureAtlas.findRegion returns null for a name
     * the atlas does not contain.
     */
    public TextureRegion findMenuRegion(String name) {
        return assets.get("atlases/mainmenu.atlas", TextureAtlas.class).findRegion(name);
    }

    /**
     * Describes how gameTypeImage draws one game type: the skin region name, the base size and a
     * scale applied around the image centre.
     */
    static class GameTypeStyle {
        String text;
        float width;
        float height;
        float scale;

        public GameTypeStyle(String text, float width, float height) {
            this(text, width, height, 1.0f);
        }

        public GameTypeStyle(String text, float width, float height, float scale) {
            this.text = text;
            this.width = width;
            this.height = height;
            this.scale = scale;
        }
    }

    /**
     * Size, origin and scale are applied only when width and height are both positive. Every entry
     * in the current table uses 140x140, so all of them get all three. For example, G1000 at scale
     * 1.1 is drawn at about 154x154, growing equally around its centre because the origin is set
     * to Align.center before scaling.
     */
    public Image gameTypeImage(cSettings.GAME_TYPE type) {
        if (gameTypeStyles.containsKey(type)) {
            GameTypeStyle gt = (GameTypeStyle) gameTypeStyles.get(type);
            Image img = new Image(client.globalSkin.getRegion(gt.text));
            if (gt.width > 0 && gt.height > 0) {
                img.setSize(gt.width, gt.height);
                img.setOrigin(Align.center);
                img.setScale(gt.scale);

            }
            return img;
        } else {
            return null;
        }
    }

    /**
     * Works like loadTextureSync: returns the sound if already loaded, otherwise blocks until it
     * and everything else queued have loaded.
     */
    public Sound loadSoundSync(String fileName) {
        if (assets.isLoaded(fileName)) return assets.get(fileName, Sound.class);
        assets.load(fileName, Sound.class);
        assets.finishLoading();
        return assets.get(fileName, Sound.class);
    }
}
