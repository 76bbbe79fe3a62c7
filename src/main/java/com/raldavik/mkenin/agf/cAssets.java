/*
 * Loads and hands out the shared textures, nine-patches, sounds and game icons through one libGDX
 * AssetManager. The constructor only builds the manager and the icon table. load() seeds the
 * random source and queues files. CheckFinishLoadindAssets() is then polled each frame until it
 * returns true, and only then are the texture, patch and sound fields filled. The LoadTexture and
 * Create* helpers load any other file on demand and block until it is ready, while GetGameIcon
 * turns an entry of the icon table into a sized Image.
 */
package com.raldavik.mkenin.agf;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.raldavik.mkenin.agf.graph.FadeImage;
import com.raldavik.mkenin.agf.screens.cBaseScreen;
import com.raldavik.mkenin.agf.settings.cSettings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class cAssets {

    /**
     * Every texture and sound handed out by this class belongs to this manager, so they are only
     * valid until dispose() runs.
     */
    public AssetManager assetManager;

    /**
     * These values are indices into iconsFiles, so each one must stay equal to the position of its
     * sheet in that array, for example ICON_SOLITARE = 2 selects
     * "universal/solitareGamesIcons.png".
     */
    public static int ICON_POPULAR = 0;
    public static int ICON_AZART = 1;
    public static int  ICON_SOLITARE = 2;
    public static int ICON_BOARD = 3;
    /**
     * The order must match the ICON_ constants above, because GetGameIcon reads
     * iconsFiles[item.file].
     */
    String[] iconsFiles = new String[]{"universal/popularGamesIcons.png", "universal/casinoGamesIcons.png", "universal/solitareGamesIcons.png",
            "universal/tablesGamesIcons.png"};

    /**
     * Set by LoadButtons to the 128x64 top-left area of the sheet chosen by language.
     */
    public TextureRegion sdausTextTextureRegion;
    public TextureRegion textRoundTR;

    /**
     * These and the region, sprite and Sound fields below stay null until CheckFinishLoadindAssets
     * returns true.
     */
    public NinePatch ninePatch;
    public NinePatch ninePatchChat;
    public NinePatch ninePatchChatRight;
    public NinePatch ninePatchChatRound;
    public NinePatch ninePatchWhiteThin;
    public Sprite listImage;
    public TextureRegion ShieldIconTR;
    public TextureRegion SwordIconTR;
    public TextureRegion rulesIconQual;
    public TextureRegion handsIconQual;
    public TextureRegion sliderIconQual;
    public TextureRegion exitIconQual;
    public TextureRegion settingsIconQual;
    public TextureRegion packChangeIconQual;
    public TextureRegion prevTableIconQual;

    public Sound sendMsgSound;
    public Sound receiveMsgSound;
    public Sound bookSound;
    public Sound clickSound;
    public Sound dealSound;
    public Sound moveCardSound;
    public Sound shuffleSound;
    public Sound actionSound;

    /**
     * These fields hold only asset paths, not loaded Sound objects, so whoever plays them must
     * look the path up or load it.
     */
    public String kubikiSound;
    public String shashkiSound;
    public String shashkiSound2;
    public String fishkiSound;
    public String vzrivSound;
    public String vvoduSound;
    /**
     * This is the same path that load() queues as the Sound behind shuffleSound.
     */
    public String shuffleSoundUrl = "sounds/shuffle.mp3";

    /**
     * Both load() and LoadButtons read this field. LoadButtons also overwrites it, which changes
     * the result sheets a later call to load() would queue.
     */
    int language;
    int numBacks;

    /**
     * Null until load() has run.
     */
    public SecureRandom rand;

    /**
     * Nothing is queued here, so the Image helpers and GetGameIcon work at once, while the named
     * asset fields wait for load() and polling.
     */
    public cAssets(int language, int numBacks) {
        this.language = language;
        this.numBacks = numBacks;
        assetManager = new AssetManager();
        InitGameIcons();
    }

    /**
     * Choice of sheet: 0 uses sdaus.png, 1 uses sdausUkr.png, and any other value uses
     * sdausEng.png. LoadTexture loads that file synchronously, so this can be called before or
     * after the main queue finishes.
     */
    public void LoadButtons(int language) {
        this.language = language;

        if (language == 0) {
            sdausTextTextureRegion = new TextureRegion(LoadTexture("universal/sdaus.png"), 0, 0, 128, 64);
        } else if (language == 1) {
            sdausTextTextureRegion = new TextureRegion(LoadTexture("universal/sdausUkr.png"), 0, 0, 128, 64);
        } else {
            sdausTextTextureRegion = new TextureRegion(LoadTexture("universal/sdausEng.png"), 0, 0, 128, 64);
        }

    }

    /**
     * This only queues work; no asset queued here can be read until the manager reports it is
     * finished, through CheckFinishLoadindAssets.
     */
    public void load(int language) {
        // The argument is not used: GdxGame passes settings.numSmiles here, and the result sheets
        // below follow the language given to the constructor.

        // The MD5 digest of the millisecond clock written as decimal digits is mixed into a
        // self-seeded SecureRandom; it is not the whole seed. A 13-digit count becomes 13 bytes
        // and then 16 bytes of seed.
        byte[] data = Long.toString(System.currentTimeMillis()).getBytes(StandardCharsets.UTF_8);
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        byte[] seedKey = messageDigest.digest(data);
        rand = new SecureRandom();
        // Drawing one value first makes the provider seed itself, so setSeed only adds to that state.
        rand.nextInt();
        rand.setSeed(seedKey);

        // If one queue call throws, the stack trace is printed and every entry after it in this
        // block stays unqueued, so later get calls for those paths would fail.
        try {

            assetManager.load("universal/avatarRound.png", Texture.class);
            assetManager.load("universal/textRound.png", Texture.class);

            assetManager.load("universal/list.png", Texture.class);
            assetManager.load("universal/shieldIcon.png", Texture.class);
            assetManager.load("universal/swordIcon.png", Texture.class);
            assetManager.load("universal/9partBut.png", Texture.class);
            assetManager.load("universal/9partButWhite.png", Texture.class);
            assetManager.load("universal/9partButWhitethin.png", Texture.class);
            assetManager.load("universal/9partChat.png", Texture.class);
            assetManager.load("universal/9partChatRight.png", Texture.class);
            assetManager.load("universal/9partChatRound.png", Texture.class);
            assetManager.load("universal/ingameicons.png", Texture.class);
            assetManager.load("universal/dialogFadeBack.png", Texture.class);
            assetManager.load("universal/whiteTetradListKletkaHalf.png", Texture.class);
            assetManager.load("universal/button.png", Texture.class);
            assetManager.load("universal/arrowBack.png", Texture.class);
            assetManager.load("universal/betList.png", Texture.class);
            assetManager.load("universal/listochek.png", Texture.class);
            assetManager.load("universal/sayBox.png", Texture.class);
            assetManager.load("universal/timeline.png", Texture.class);
            assetManager.load("universal/timerDigits.png", Texture.class);
            assetManager.load("universal/whiteLine.png", Texture.class);
            assetManager.load("universal/zakladka.png", Texture.class);
            assetManager.load("universal/line.png", Texture.class);
            assetManager.load("universal/suits.png", Texture.class);
            assetManager.load("universal/suitsSmall.png", Texture.class);
            assetManager.load("universal/baseGameVariant.png", Texture.class);
            assetManager.load("universal/agreedList.png", Texture.class);
            assetManager.load("universal/closeButton.png", Texture.class);

            // Reads the field, not the parameter, so the sheets follow the constructor's language
            // or the last LoadButtons call. 0 queues the unsuffixed files, 1 the Ukr files, and
            // any other value the Eng files.
            if (this.language == 0) {
                assetManager.load("universal/listWin.png", Texture.class);
                assetManager.load("universal/listLost.png", Texture.class);
                assetManager.load("universal/listDraw.png", Texture.class);
            }else if (this.language == 1) {
                assetManager.load("universal/listWinUkr.png", Texture.class);
                assetManager.load("universal/listLostUkr.png", Texture.class);
                assetManager.load("universal/listDrawUkr.png", Texture.class);
            }else {
                assetManager.load("universal/listWinEng.png", Texture.class);
                assetManager.load("universal/listLostEng.png", Texture.class);
                assetManager.load("universal/listDrawEng.png", Texture.class);
            }

            assetManager.load("universal/chatButton.png", Texture.class);
            assetManager.load("universal/SmileIcon.png", Texture.class);
            assetManager.load("universal/StikerIcon.png", Texture.class);
            assetManager.load("backgrounds/rulesBack.jpg", Texture.class);


            // Queued as Sound, so the engine decodes each file fully for short playback rather
            // than streaming it.
            assetManager.load("sounds/sendmessage.mp3", Sound.class);
            assetManager.load("sounds/receivemessage.mp3", Sound.class);
            assetManager.load("sounds/kubiki.mp3", Sound.class);
            assetManager.load("sounds/shashki.mp3", Sound.class);
            assetManager.load("sounds/shash2.mp3", Sound.class);
            assetManager.load("sounds/click.mp3", Sound.class);
            assetManager.load("sounds/book.mp3", Sound.class);
            assetManager.load("sounds/dealCard.mp3", Sound.class);
            assetManager.load("sounds/moveCard.mp3", Sound.class);
            assetManager.load("sounds/shuffle.mp3", Sound.class);
            assetManager.load("sounds/action.mp3", Sound.class);

        } catch (RuntimeException e) {
            e.printStackTrace();
        }

    }

    /**
     * AssetManager reports progress as a fraction from 0 to 1 of the queued assets, which suits a
     * loading bar.
     */
    public float GetLoadingProgress() {
        return assetManager.getProgress();
    }

    /**
     * Meant to be polled once per frame. Each false return spends about one frame's time budget
     * loading. Once it returns true, each further call builds the patches and regions again from
     * the already loaded textures.
     */
    public boolean CheckFinishLoadindAssets() {
        if (assetManager.isFinished()) {

            // The generic get infers Sound from the field it is assigned to, and it works only
            // because these paths were queued in load().
            sendMsgSound = assetManager.get("sounds/sendmessage.mp3");
            receiveMsgSound = assetManager.get("sounds/receivemessage.mp3");
            kubikiSound = "sounds/kubiki.mp3";
            shashkiSound = "sounds/shashki.mp3";
            shashkiSound2 = "sounds/shash2.mp3";
            fishkiSound = "sounds/fishki.mp3";
            vzrivSound = "sounds/vzriv.mp3";
            vvoduSound = "sounds/vvodu.mp3";
            clickSound = assetManager.get("sounds/click.mp3");
            bookSound = assetManager.get("sounds/book.mp3");
            dealSound = assetManager.get("sounds/dealCard.mp3");
            moveCardSound = assetManager.get("sounds/moveCard.mp3");
            shuffleSound = assetManager.get("sounds/shuffle.mp3");
            actionSound = assetManager.get("sounds/action.mp3");


            // The 5-pixel borders keep a 5-pixel frame unscaled. The chat patches use 40 pixels,
            // so their textures must be at least 80 pixels in each direction for the stretchable
            // centre to exist.
            ninePatch = new NinePatch(GetTexture("universal/9partBut.png"), 5, 5, 5, 5);
            ninePatchWhiteThin = new NinePatch(GetTexture("universal/9partButWhitethin.png"), 5, 5, 5, 5);
            ninePatchChat = new NinePatch(GetTexture("universal/9partChat.png"), 40, 40, 40, 40);
            ninePatchChatRight = new NinePatch(GetTexture("universal/9partChatRight.png"), 40, 40, 40, 40);
            ninePatchChatRound = new NinePatch(GetTexture("universal/9partChatRound.png"), 40, 40, 40, 40);

            // Goes through GetTexture, so every texture read here also gets linear min and mag
            // filtering.
            textRoundTR = new TextureRegion(GetTexture("universal/textRound.png"));
            // Only the 256x340 top-left part of list.png becomes the sprite, whatever the
            // texture's full size.
            listImage = new Sprite(new TextureRegion(GetTexture("universal/list.png"), 0, 0, 256, 340));
            ShieldIconTR = new TextureRegion(GetTexture("universal/shieldIcon.png"), 0, 0, 150, 190);
            SwordIconTR = new TextureRegion(GetTexture("universal/swordIcon.png"), 0, 0, 200, 200);

            // ingameicons.png is a strip of 128x128 cells read by x offset. Slider is at 0, pack
            // change at 128, hands at 256, settings at 384, exit at 512, rules at 640 and previous
            // table at 768. That makes seven cells across 896 pixels.
            rulesIconQual = new TextureRegion(GetTexture("universal/ingameicons.png"), 640, 0, 128, 128);
            handsIconQual = new TextureRegion(GetTexture("universal/ingameicons.png"), 256, 0, 128, 128);
            sliderIconQual = new TextureRegion(GetTexture("universal/ingameicons.png"), 0, 0, 128, 128);
            exitIconQual = new TextureRegion(GetTexture("universal/ingameicons.png"), 512, 0, 128, 128);
            settingsIconQual = new TextureRegion(GetTexture("universal/ingameicons.png"), 384, 0, 128, 128);
            packChangeIconQual = new TextureRegion(GetTexture("universal/ingameicons.png"), 128, 0, 128, 128);
            prevTableIconQual = new TextureRegion(GetTexture("universal/ingameicons.png"), 768, 0, 128, 128);


            // Passes the field, so the button text follows the current language; the sdaus sheet
            // is loaded here synchronously because load() never queues it.
            LoadButtons(language);

            return true;

        } else {
            // Gives the manager about 17 ms of loading work, roughly one frame at 60 fps, before
            // control returns to the render loop.
            assetManager.update(17);
            return false;
        }
    }

    /**
     * Unloads everything the manager holds, including textures from LoadTexture and the icon
     * sheets, so every field and Image built from them becomes invalid afterwards.
     */
    void dispose() {
        assetManager.dispose();
    }


    /**
     * The path must already be loaded as a Texture, otherwise the manager's get throws. The filter
     * is set again on every call, which does no harm.
     */
    public Texture GetTexture(String path) {
        Texture texture = assetManager.get(path, Texture.class);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return texture;
    }

    /**
     * Safe to call for files that were never queued, at the cost of a blocking load on the calling
     * thread.
     */
    public Texture LoadTexture(String path){
     // A texture that is already loaded is returned without its filter being changed, so it keeps
     // whatever filter it had, such as one set earlier by GetTexture.
     if (assetManager.isLoaded(path)) {
            return assetManager.get(path, Texture.class);
        } else {
            assetManager.load(path, Texture.class);
            // finishLoading waits for the whole queue, not just this file, so calling it while
            // load()'s queue is still pending also finishes that queue in one stall.
            assetManager.finishLoading();
            Texture texture = assetManager.get(path, Texture.class);
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            return texture;
        }
    }

    /**
     * Wraps the whole texture, so the Image starts out at the texture's pixel size.
     */
    public Image CreateImage(String path){
        return new Image(LoadTexture(path));
    }

    /**
     * The Image shows only the w by h pixel area whose top-left corner is at x, y in the texture,
     * and it starts out at that area's size.
     */
    public Image CreateImage(String path, int x, int y, int w, int h){
        return new Image(new TextureRegion(LoadTexture(path), x, y, w, h));
    }

    public FadeImage CreateFadeImage(String path){
        return new FadeImage(LoadTexture(path));
    }

    public FadeImage CreateFadeImage(String path, int x, int y, int w, int h){
        return new FadeImage(new TextureRegion(LoadTexture(path), x, y, w, h));
    }


    /**
     * One icon entry. file is an ICON_ index into iconsFiles, regX, regY, regW and regH give the
     * pixel area in that sheet, and width and height are the display size.
     */
    static class cGameIcon {
        int file;
        int regX;
        int regY;
        int regW;
        int regH;
        float width;
        float height;
        public cGameIcon(int file, int regX, int regY, int regW, int regH, float w, float h){
            this.file = file;
            this.regX = regX;
            this.regY = regY;
            this.regW = regW;
            this.regH = regH;
            width = w;
            height = h;
        }

        /**
         * width and height stay 0.0f here, which GetGameIcon treats as keeping the region's own
         * pixel size.
         */
        public cGameIcon(int file, int regX, int regY, int regW, int regH){
            this.file = file;
            this.regX = regX;
            this.regY = regY;
            this.regW = regW;
            this.regH = regH;
        }
    }

    /**
     * Keyed by game type. A second put for the same key would replace the first entry.
     */
    Map<cSettings.GAME_TYPE, cGameIcon> gamesIcons = new HashMap<>();

    /**
     * Called once from the constructor, so every entry exists before any icon is requested. The
     * first four numbers are sheet pixels and the last two are the on-screen size, which is why a
     * 340x420 region can be shown at 81x98.
     */
    void InitGameIcons(){
        gamesIcons.put(cSettings.GAME_TYPE.FOOL, new cGameIcon(ICON_POPULAR, 0, 0, 335, 263, 138, 100));
        gamesIcons.put(cSettings.GAME_TYPE.G1000, new cGameIcon(ICON_POPULAR, 8, 352, 312, 202, 120, 99));
        gamesIcons.put(cSettings.GAME_TYPE.DEBERC, new cGameIcon(ICON_POPULAR, 376, 352, 264, 260, 105, 100));
        gamesIcons.put(cSettings.GAME_TYPE.PREFERANSE, new cGameIcon(ICON_POPULAR, 820, 396, 195, 194, 100, 95));
        gamesIcons.put(cSettings.GAME_TYPE.G101, new cGameIcon(ICON_POPULAR, 352, 703, 310, 183, 120, 100));
        gamesIcons.put(cSettings.GAME_TYPE.NINE, new cGameIcon(ICON_POPULAR, 397, 7, 166, 249, 100, 100));
        gamesIcons.put(cSettings.GAME_TYPE.KOZEL, new cGameIcon(ICON_POPULAR, 683, 704, 202, 202, 100, 100));
        gamesIcons.put(cSettings.GAME_TYPE.HEARTS, new cGameIcon(ICON_POPULAR, 664, 300, 187, 133, 130, 100));
        gamesIcons.put(cSettings.GAME_TYPE.KING, new cGameIcon(ICON_POPULAR, 659, 585, 166, 112, 130, 100));
        gamesIcons.put(cSettings.GAME_TYPE.TERC, new cGameIcon(ICON_POPULAR, 877, 4, 137, 137, 100, 100));
        gamesIcons.put(cSettings.GAME_TYPE.ODESSA, new cGameIcon(ICON_POPULAR, 655, 9, 190, 265, 100, 110));
        gamesIcons.put(cSettings.GAME_TYPE.RUMMY, new cGameIcon(ICON_AZART, 877, 656, 147, 194, 90, 100));
        gamesIcons.put(cSettings.GAME_TYPE.BLACKJACK, new cGameIcon(ICON_AZART, 0, 0, 340, 420, 81, 98));
        gamesIcons.put(cSettings.GAME_TYPE.RUS_POCKER, new cGameIcon(ICON_AZART, 377, 33, 442, 351, 118, 100));
        gamesIcons.put(cSettings.GAME_TYPE.HOLDEM, new cGameIcon(ICON_AZART, 30, 480, 400, 295, 110, 100));
        gamesIcons.put(cSettings.GAME_TYPE.OMAHA, new cGameIcon(ICON_AZART, 510, 453, 307, 226, 110, 100));
        gamesIcons.put(cSettings.GAME_TYPE.MINELOR, new cGameIcon(ICON_POPULAR, 5, 595, 268, 261, 110, 110));
        gamesIcons.put(cSettings.GAME_TYPE.HRAP, new cGameIcon(ICON_POPULAR, 504, 900, 207, 123, 140, 90));
        gamesIcons.put(cSettings.GAME_TYPE.BURA, new cGameIcon(ICON_AZART, 5, 816, 250, 205, 143, 102));
        gamesIcons.put(cSettings.GAME_TYPE.g21, new cGameIcon(ICON_AZART, 285,848,193,149, 128,94));
        gamesIcons.put(cSettings.GAME_TYPE.MUSHKA, new cGameIcon(ICON_AZART, 480, 812, 185, 207, 109, 129));
        gamesIcons.put(cSettings.GAME_TYPE.RAMS, new cGameIcon(ICON_AZART, 650, 805, 200, 219, 120, 124));
        gamesIcons.put(cSettings.GAME_TYPE.FURT, new cGameIcon(ICON_AZART, 854, 873, 170, 151, 114, 100));
        gamesIcons.put(cSettings.GAME_TYPE.KLONDIKE, new cGameIcon(ICON_SOLITARE, 360, 8, 257, 228, 144, 120));
        gamesIcons.put(cSettings.GAME_TYPE.SPIDER, new cGameIcon(ICON_SOLITARE, 0, 0, 335, 280, 144, 120));
        gamesIcons.put(cSettings.GAME_TYPE.FREE_CELL, new cGameIcon(ICON_SOLITARE, 655, 0, 300, 288, 144, 120));
        gamesIcons.put(cSettings.GAME_TYPE.STALACTITES, new cGameIcon(ICON_SOLITARE, 25, 339, 264, 289, 120, 108));
        gamesIcons.put(cSettings.GAME_TYPE.PIRAMID, new cGameIcon(ICON_SOLITARE, 371, 349, 230, 240, 128, 108));
        gamesIcons.put(cSettings.GAME_TYPE.SCORPIO, new cGameIcon(ICON_SOLITARE, 666, 330, 262, 273, 108, 108));
        gamesIcons.put(cSettings.GAME_TYPE.YUKON, new cGameIcon(ICON_SOLITARE, 24, 600, 210, 200, 108, 108));
        gamesIcons.put(cSettings.GAME_TYPE.CHEKERS, new cGameIcon(ICON_BOARD, 295, 24, 192, 165, 110, 93));
        gamesIcons.put(cSettings.GAME_TYPE.TALVOTIX, new cGameIcon(ICON_BOARD, 35, 30, 202, 150, 110, 93));
        gamesIcons.put(cSettings.GAME_TYPE.DOMINO, new cGameIcon(ICON_BOARD, 529, 17, 170, 177,  93, 104));
        gamesIcons.put(cSettings.GAME_TYPE.CHESS, new cGameIcon(ICON_BOARD, 812, 27, 167, 177, 110, 93));
        gamesIcons.put(cSettings.GAME_TYPE.DOTS, new cGameIcon(ICON_BOARD, 74, 227, 138, 138,110, 93));
        gamesIcons.put(cSettings.GAME_TYPE.REVERSI, new cGameIcon(ICON_BOARD, 525, 241, 151, 145,112, 102));
        gamesIcons.put(cSettings.GAME_TYPE.GOMOKU, new cGameIcon(ICON_BOARD, 282, 244, 155, 145, 102, 93));
        gamesIcons.put(cSettings.GAME_TYPE.SEABATTLE, new cGameIcon(ICON_BOARD, 735, 237, 195, 157, 155, 122));
        gamesIcons.put(cSettings.GAME_TYPE.PARCHIS, new cGameIcon(ICON_BOARD, 35, 368, 157, 160, 120, 120));

        gamesIcons.put(cSettings.GAME_TYPE.UNO, new cGameIcon(ICON_POPULAR, 120, 867, 229, 155, 140, 100));
    }


    /**
     * Example: FOOL maps to file 0, so the area 0,0,335,263 of popularGamesIcons.png is cut out
     * and the Image is resized to 138x100. The sheet is fetched through the screen's LoadTexture,
     * not this class's.
     */
    public Image GetGameIcon(cSettings.GAME_TYPE type, cBaseScreen screen){
        cGameIcon item = gamesIcons.get(type);
        if (item != null) {
            Image img = new Image(new TextureRegion(screen.LoadTexture(iconsFiles[item.file]), item.regX, item.regY, item.regW, item.regH));
            // Both sizes must be positive, so an entry built with the five-argument constructor
            // keeps the region's size, for example 335x263.
            if (item.width > 0 && item.height > 0){
                img.setSize(item.width, item.height);
            }
            return img;
        }
        // Any game type without an entry in gamesIcons gives null, so callers must check before
        // adding the result to a stage.
        return null;
    }

}
