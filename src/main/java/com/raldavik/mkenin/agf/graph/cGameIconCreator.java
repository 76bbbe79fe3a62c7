/*
 * Builds a scene2d Group around one main game icon and lets callers attach small clickable helper
 * icons (rules, hands, settings, background, board), each placed relative to a corner of that
 * icon. The constructors store the screen and create a RulesCreator whose onClose decides where
 * input goes after rules close. Most constructors also size, place and add mainIcon, which every
 * Add* method reads, so those methods need a constructor that set mainIcon. Icon clicks open
 * overlays on screen.stage: rules groups, GameSettingsCreator panels that write back into
 * cGameSettings, or a background picker built from the static backgroundSample regions. A
 * localized unlock dialog uses videoPrice callbacks to track whether a video is loaded and to
 * re-enable the icon.
 */
package com.raldavik.mkenin.agf.graph;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.IActivityRequestHandler;
import com.raldavik.mkenin.agf.allGames.graph.VariantAndAgreedsCreator;
import com.raldavik.mkenin.agf.screens.cBaseScreen;
import com.raldavik.mkenin.agf.settings.cGameSettings;
import com.raldavik.mkenin.agf.settings.cSettings;

/**
 * Group holding mainIcon plus any helper icons and labels; each helper sits 10 units outside a
 * mainIcon corner, then is shifted by the caller's deltaX and deltaY.
 */
public class cGameIconCreator extends Group {
    /**
     * Red frame marking the selected thumbnail in the most recent background picker; item clicks
     * move it to the clicked thumbnail's centre.
     */
    Image imgRound;
    /**
     * Shared by all instances and filled only once, by whichever of CreateBackIcon or
     * CreateBoardIcon runs first. Its length is backgrounds.size at that moment.
     */
    public static TextureRegion backgroundSample[];
    /**
     * Lock overlay assigned from outside; GetPrice calls remove() on it, so it has to be set
     * before a reward callback arrives.
     */
    public Image zamok = null;
    /**
     * When true, the rules icon and the cGameSettings-based and empty settings icons use preloaded
     * asset textures instead of loading a file; the GAME_TYPE settings icon always loads the file.
     * Set it before creating icons.
     */
    public boolean qualIcons = false;
    /**
     * Dialog built by CreateTryGameDialog; each call replaces it.
     */
    cSimpleDialog tryGameDialog;
    /**
     * Set by the VideoLoaded callback and cleared by GetPrice; the Watch button reads it to choose
     * between showing the reward and showing a toast.
     */
    boolean videoLoaded = false;
    /**
     * Ordinal of the GAME_TYPE passed to the matching constructor; the other constructors leave it
     * at 0.
     */
    public int gameID = 0;
    /**
     * Callback object installed as gdxGame.videoPriceGetter when Watch is pressed; GetPrice is
     * handled as the reward being granted.
     */
    class videoPrice extends IActivityRequestHandler.videoPriceGetterBase {
        @Override
        public void GetPrice(String currency, int price) {
            // Cleared so a later attempt needs a fresh VideoLoaded notice before the reward is
            // shown again.
            videoLoaded = false;
            enable = true;
            zamok.remove();
            // Logging runs only when the screen, game and settings are all present; the unlock
            // itself has already happened above.
            if (screen != null && screen.gdxGame != null && screen.gdxGame.settings != null)
                screen.gdxGame.FirebaseLog("unlock_games", false, false);
        }
        @Override
        public void VideoLoaded() {
            videoLoaded = true;
        }
    }
    /**
     * Builds no mainIcon, so the Add* and AddLabel methods cannot be used on this instance. When
     * rules close, input returns to the screen itself, and then the onCloseRules hook runs.
     */
    public cGameIconCreator(cBaseScreen screen) {
        this.screen = screen;

        rulesCreator = new RulesCreator(this.screen.gdxGame) {
            @Override
            public void onClose() {
                Gdx.input.setInputProcessor(screen);
                onCloseRules();
            }
        };
    }

    /**
     * Uses a font scale of 0.5.
     */
    public void AddLabel(String text, float heightBelow) {
        AddLabel(text, heightBelow, 0.5f);
    }
    /**
     * Label slots filled in order by AddLabel.
     */
    Label textLabel, textLabel2;
    /**
     * Holds at most two labels. The first goes below mainIcon's bottom centre, the second below
     * the first, and further calls are ignored. heightBelow is the
     * drop from the bottom edge of the actor above to the new label's centre.
     */
    public void AddLabel(String text, float heightBelow, float scale) {
        // Slots fill first-free; for example, with mainIcon's bottom edge at y=100 and heightBelow
        // 30, the first label is centred at y=70 under mainIcon's horizontal centre.
        if (textLabel == null) {
            addActor(textLabel = CreateLabel(text, mainIcon.getX(Align.center), mainIcon.getY(Align.bottom) - heightBelow, scale, screen.statLabelStile));
        } else if (textLabel2 == null) {
            addActor(textLabel2 = CreateLabel(text, textLabel.getX(Align.center), textLabel.getY(Align.bottom) - heightBelow, scale, screen.statLabelStile));
        }
    }

    /**
     * Empty hook called whenever one of the settings panels opened from this icon is created;
     * subclasses override it.
     */
    public void onCreateSettings() { }
    /**
     * Empty hook called when such a settings panel closes.
     */
    public void onCloseSettings(){}
    /**
     * Empty hook called after rules close, but only for instances made with the screen-only
     * constructor.
     */
    public void onCloseRules() { }
    /**
     * Lets the anonymous listeners and creators below reach this object, since this inside them
     * refers to the anonymous class.
     */
    final cGameIconCreator instance = this;
    /**
     * Sets mainIcon's size directly: width is size and height is the padding value, so size 200
     * with padding 120 gives a 200x120 icon centred on pos. On rules close, a non-null listener is
     * clicked with a null event; otherwise input goes to the game stage.
     */
    public cGameIconCreator(cBaseScreen screen, Image mainIcon, float size, float padding, Vector2 pos, ClickListener listener) {
        this.screen = screen;
        rulesCreator = new RulesCreator(this.screen.gdxGame) {
            @Override
            public void onClose() {
                if (listener != null)
                    listener.clicked(null, 0f, 0f);
                else
                    Gdx.input.setInputProcessor(instance.screen.gdxGame.stage);
            }
        };
        this.mainIcon = mainIcon;
        iconHeight = padding;
        mainIcon.setSize(size, iconHeight);
        setIconPosition(pos);
        addActor(mainIcon);
    }
    /**
     * Keeps mainIcon's own size and scales it instead; iconHeight records the scaled height, so a
     * 200-high image with widthPadding 0.5 gives 100. scene2d's aligned getX/getY and setPosition
     * use the unscaled width and height, so corner-based placement follows the unscaled box.
     */
    public cGameIconCreator(cBaseScreen screen, Image mainIcon, float widthPadding, Vector2 pos, ClickListener listener) {
        this.screen = screen;
        rulesCreator = new RulesCreator(this.screen.gdxGame) {
            @Override
            public void onClose() {
                if (listener != null)
                    listener.clicked(null, 0f, 0f);
                else
                    Gdx.input.setInputProcessor(instance.screen.gdxGame.stage);
            }
        };
        this.mainIcon = mainIcon;
        iconHeight = mainIcon.getHeight() * widthPadding;
        this.mainIcon.setScale(widthPadding);
        setIconPosition(pos);
        addActor(mainIcon);
    }

    GameSettingsCreator lastSettings;
    /**
     * Same as the scaling constructor, but the image is fetched from the game assets for gameType,
     * and gameID is set to that type's ordinal.
     */
    public cGameIconCreator(cBaseScreen screen, cSettings.GAME_TYPE gameType, float widthPadding, Vector2 pos, ClickListener listener) {
        this.screen = screen;
        gameID = gameType.ordinal();
        Image image = screen.gdxGame.assets.GetGameIcon(gameType, screen);
        rulesCreator = new RulesCreator(this.screen.gdxGame) {
            @Override
            public void onClose() {
                if (listener != null)
                    listener.clicked(null, 0f, 0f);
                else
                    Gdx.input.setInputProcessor(instance.screen.gdxGame.stage);
            }
        };
        mainIcon = image;
        iconHeight = image.getHeight() * widthPadding;
        mainIcon.setScale(widthPadding);
        setIconPosition(pos);
        addActor(image);
    }

    /**
     * Creates only the rules handler with listener-based closing; no mainIcon is built, so icon
     * placement methods cannot be used.
     */
    public cGameIconCreator(cBaseScreen screen, ClickListener listener) {
        this.screen = screen;
        rulesCreator = new RulesCreator(this.screen.gdxGame) {
            @Override
            public void onClose() {
                if (listener != null)
                    listener.clicked(null, 0f, 0f);
                else
                    Gdx.input.setInputProcessor(instance.screen.gdxGame.stage);
            }
        };
    }

    /**
     * pos is the centre point of mainIcon and is kept in the public pos field.
     */
    void setIconPosition(Vector2 pos) {
        mainIcon.setPosition(pos.x, pos.y, Align.center);
        this.pos = pos;
    }

    /**
     * The 25x25 box with centred alignment keeps the text centred on (x, y), whatever its real
     * width.
     */
    Label CreateLabel(String text, float x, float y, float scale, Label.LabelStyle labelStyle) {
        Label lb = new Label(text, labelStyle);
        lb.setFontScale(scale);
        lb.setSize(25f, 25f);
        lb.setPosition(x, y, Align.center);
        lb.setAlignment(Align.center);
        return lb;
    }

    


    /**
     * Shared by every rules icon this instance creates; its onClose comes from the constructor
     * used.
     */
    RulesCreator rulesCreator;
    /**
     * Height of mainIcon after padding or scaling, set only by the constructors that receive an
     * icon.
     */
    float iconHeight;
    /**
     * The click builds a fresh rules group for rulesName each time, puts it on the screen's stage,
     * and flags screen.rulesActive; closing goes through rulesCreator.onClose.
     */
    public Image CreateRulesIcon(final String rulesName, float size) {
        Image rulesIcon;
        if (qualIcons)
            rulesIcon = new Image(screen.gdxGame.assets.rulesIconQual);
        else
            rulesIcon = new Image(screen.LoadTexture("universal/rulesIcon.png"));
        rulesIcon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                screen.gdxGame.playSound(screen.gdxGame.assets.clickSound);
                Group rulesGroup = rulesCreator.Create(rulesName);
                screen.stage.addActor(rulesGroup);
                rulesGroup.setVisible(true);
                screen.rulesActive = true;
                // Stops the event so the click does not also reach the parent group's listeners.
                event.stop();
            }
        });

        rulesIcon.setSize(size, size);
        return rulesIcon;
    }

    public void AddRulesIcon(String rulesName, float size, int alignParent) {
        AddRulesIcon(rulesName, size, alignParent, 0.0F, 0.0F);
    }

    /**
     * Anchors at mainIcon's bottom-left corner pushed 10 units outward; alignParent chooses which
     * point of the rules icon sits there. For example, with the left edge at 100, the bottom at 50
     * and no deltas, that point is (90, 40).
     */
    public void AddRulesIcon(String rulesName, float size, int alignParent, float deltaX, float deltaY) {
        Image rulesIcon = CreateRulesIcon(rulesName, size);
        rulesIcon.setPosition(mainIcon.getX(Align.left) - 10F + deltaX, mainIcon.getY(Align.bottom) - 10F + deltaY, alignParent);
        addActor(rulesIcon);
    }    

    /**
     * Centre passed to setIconPosition; null until a mainIcon constructor runs.
     */
    public Vector2 pos;
    /**
     * Set back to true when GetPrice reports a granted reward.
     */
    public boolean enable = true;
    
    public void AddHandsIcon(byte gameId, float size, int alignParent, boolean reallyAlignRight) {
        AddHandsIcon(gameId, size, alignParent, reallyAlignRight, 0.0F, 0.0F);
    }
    /**
     * A click creates a VariantAndAgreedsCreator and asks it to set the current agreed variant for
     * gameId. reallyAlignRight puts the icon off the bottom-right corner; otherwise it goes off
     * the top-left corner.
     */
    public void AddHandsIcon(byte gameId, float size, int alignParent, boolean reallyAlignRight, float deltaX, float deltaY) {
        Image imageHands = new Image(screen.LoadTexture("universal/hands.png"));
        imageHands.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                VariantAndAgreedsCreator vaaCreator = new VariantAndAgreedsCreator(screen.gdxGame, null);
                vaaCreator.SetCurrentAgreed(null, gameId, false);
                screen.gdxGame.playSound(screen.gdxGame.assets.clickSound);
                event.stop();
            }
        });
        imageHands.setSize(size, size);
        if (reallyAlignRight)
            imageHands.setPosition(mainIcon.getX(Align.right) + 10F + deltaX, mainIcon.getY(Align.bottom) - 10F + deltaY, alignParent);
        else
            imageHands.setPosition(mainIcon.getX(Align.left) - 10F + deltaX, mainIcon.getY(Align.top) + 10F + deltaY, alignParent);

        addActor(imageHands);
    }

    public void AddHandsIcon(byte gameId, float size, int alignParent) {
        AddHandsIcon(gameId, size, alignParent, false);
    }
    

    /**
     * The actor every helper icon and the first label are positioned from; null for instances made
     * with the constructors that take no icon.
     */
    Image mainIcon;
    public void AddSettingsIcon(cGameSettings settings, float size, int alignParent) {
        AddSettingsIcon(settings, size, alignParent, 0.0F, 0.0F);
    }
    /**
     * Anchors the settings icon off mainIcon's bottom-right corner.
     */
    public void AddSettingsIcon(cGameSettings settings, float size, int alignParent, float deltaX, float deltaY) {
        Image settingsIcon = CreateSettingsIcon(settings, size, false, null);
        settingsIcon.setPosition(mainIcon.getX(Align.right) + 10F + deltaX, mainIcon.getY(Align.bottom) - 10F + deltaY, alignParent);
        addActor(settingsIcon);
    }

    /**
     * Edits the given settings object in place. The panel is sized from its numDif, numMove and
     * numDrop counts, seeded with its current values, and each panel click writes the new choice
     * straight back.
     */
    public Image CreateSettingsIcon(final cGameSettings settings, float size, boolean showEqualDif, final GameSettingsCreator.SettingsValueListener onCreateListener) {
        Image settingsIcon;
        if (qualIcons)
            settingsIcon = new Image(screen.gdxGame.assets.settingsIconQual);
        else
            settingsIcon = new Image(screen.LoadTexture("universal/settingsIcon.png"));

        settingsIcon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                screen.gdxGame.playSound(screen.gdxGame.assets.clickSound);
                final GameSettingsCreator settingsCreator;
                settingsCreator = new GameSettingsCreator(screen, settings.numDif, settings.numMove, settings.numDrop, showEqualDif) {
                    @Override
                    public void onCreateSettings() {
                        instance.onCreateSettings();
                    }
                    @Override
                    public void onCloseSettings() {
                        instance.onCloseSettings();
                    }
                };
                // Values and listener are applied before the panel is added to the stage.
                settingsCreator.SetCurrentValues(settings.compLevel, settings.dragMove, settings.singleTapMove, settings.dropTap, new GameSettingsCreator.SettingsListener() {
                    @Override
                    void OnClickDif() {
                        settings.compLevel = settingsCreator.curDif;
                    }

                    @Override
                    void OnClickMove() {
                        // curMove 1 means drag, 2 means single tap, and any other value (for
                        // example 0) clears both flags.
                        settings.dragMove = (settingsCreator.curMove == 1);
                        settings.singleTapMove = (settingsCreator.curMove == 2);
                    }

                    @Override
                    void OnClickDrop() {
                        // Only curDrop 0 turns dropTap on.
                        settings.dropTap = (settingsCreator.curDrop == 0);
                    }
                });
                // Stored before onCreateListener runs, so a listener calling GetLastSettings gets
                // this new panel.
                lastSettings = settingsCreator;
                if (onCreateListener != null)
                    onCreateListener.OnClick();
                screen.stage.addActor(settingsCreator);
                event.stop();
            }
        });

        settingsIcon.setSize(size, size);
        return settingsIcon;
    }



    /**
     * Same placement as the other settings icons, but without offsets.
     */
    public void AddSettingsIcon(float size, int alignParent, GameSettingsCreator.SettingsValueListener onCreateListener) {
        Image settingsIcon = CreateEmptySettingsIcon(size, onCreateListener);
        settingsIcon.setPosition(mainIcon.getX(Align.right) + 10F, mainIcon.getY(Align.bottom) - 10F, alignParent);
        addActor(settingsIcon);
    }

    public void AddSettingsIcon(float size, int alignParent, float deltaX, float deltaY, GameSettingsCreator.SettingsValueListener onCreateListener) {
        Image settingsIcon = CreateEmptySettingsIcon(size, onCreateListener);
        settingsIcon.setPosition(mainIcon.getX(Align.right) + 10F + deltaX, mainIcon.getY(Align.bottom) - 10F + deltaY, alignParent);
        addActor(settingsIcon);
    }
    /**
     * Opens a GameSettingsCreator built only from the screen, with no current values or write-back
     * listener, and hides the banner ad while it is open.
     */
    public Image CreateEmptySettingsIcon(float size, final GameSettingsCreator.SettingsValueListener onCreateListener) {
        Image settingsIcon;
        if (qualIcons)
            settingsIcon = new Image(screen.gdxGame.assets.settingsIconQual);
        else
            settingsIcon = new Image(screen.LoadTexture("universal/settingsIcon.png"));

        settingsIcon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                screen.gdxGame.playSound(screen.gdxGame.assets.clickSound);

                final GameSettingsCreator settingsCreator = new GameSettingsCreator(screen) {
                    @Override
                    public void onCreateSettings() {
                        instance.onCreateSettings();
                    }
                    @Override
                    public void onCloseSettings() {
                        instance.onCloseSettings();
                    }
                };
                // Hides the banner ad while this panel is open.
                screen.gdxGame.HideBanner();
                lastSettings = settingsCreator;
                if (onCreateListener != null)
                    onCreateListener.OnClick();
                screen.stage.addActor(settingsCreator);
                event.stop();
            }
        });

        settingsIcon.setSize(size, size);
        return settingsIcon;
    }

    /**
     * Uses no offsets and no create listener.
     */
    public void AddSettingsIcon(cSettings.GAME_TYPE gameType, float size, int alignParent) {
        AddSettingsIcon(gameType, size, alignParent, 0.0F, 0.0F);
    }
    /**
     * Placed off mainIcon's bottom-right corner.
     */
    public void AddSettingsIcon(cSettings.GAME_TYPE gameType, float size, int alignParent, float deltaX, float deltaY) {
        Image settingsIcon = CreateSettingsIcon(gameType, size, false, null);
        settingsIcon.setPosition(mainIcon.getX(Align.right) + 10F + deltaX, mainIcon.getY(Align.bottom) - 10F + deltaY, alignParent);
        addActor(settingsIcon);
    }
    /**
     * Passes the create listener through, with no offsets.
     */
    public void AddSettingsIcon(final cSettings.GAME_TYPE gameType, float size, int alignParent, GameSettingsCreator.SettingsValueListener onCreateListener) {
        Image settingsIcon = CreateSettingsIcon(gameType, size, false, onCreateListener);
        settingsIcon.setPosition(mainIcon.getX(Align.right) + 10F, mainIcon.getY(Align.bottom) - 10F, alignParent);
        addActor(settingsIcon);
    }
    public void AddSettingsIcon(final cSettings.GAME_TYPE gameType, float size, int alignParent, float deltaX, float deltaY, GameSettingsCreator.SettingsValueListener onCreateListener) {
        Image settingsIcon = CreateSettingsIcon(gameType, size, false, onCreateListener);
        settingsIcon.setPosition(mainIcon.getX(Align.right) + 10F + deltaX, mainIcon.getY(Align.bottom) - 10F + deltaY, alignParent);
        addActor(settingsIcon);
    }

    /**
     * Looks up the game's settings in allSettings when clicked, not when created. If the slot is
     * null, the click only plays the sound and returns. The write-back callbacks index the array
     * again each time, so they update whatever object is in the slot at that moment.
     */
    public Image CreateSettingsIcon(final cSettings.GAME_TYPE gameType, float size, boolean showEqualDif, final GameSettingsCreator.SettingsValueListener onCreateListener) {
        Image settingsIcon = new Image(screen.LoadTexture("universal/settingsIcon.png"));
        settingsIcon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                screen.gdxGame.playSound(screen.gdxGame.assets.clickSound);
                final cGameSettings settings = screen.gdxGame.settings.allSettings[gameType.ordinal()];
                if (settings == null) return;
                final GameSettingsCreator settingsCreator;
                settingsCreator = new GameSettingsCreator(screen, settings.numDif, settings.numMove, settings.numDrop, showEqualDif) {
                    @Override
                    public void onCreateSettings() {
                        instance.onCreateSettings();
                    }
                    @Override
                    public void onCloseSettings() {
                        instance.onCloseSettings();
                    }
                };
                lastSettings = settingsCreator;
                // Shows the bottom banner ad while this panel is open.
                screen.gdxGame.ShowBannerBottom();
                settingsCreator.SetCurrentValues(settings.compLevel, settings.dragMove, settings.singleTapMove, settings.dropTap, new GameSettingsCreator.SettingsListener() {
                    @Override
                    void OnClickDif() {
                        screen.gdxGame.settings.allSettings[gameType.ordinal()].compLevel = settingsCreator.curDif;
                    }

                    @Override
                    void OnClickMove() {
                        cGameSettings settings = screen.gdxGame.settings.allSettings[gameType.ordinal()];
                        settings.dragMove = (settingsCreator.curMove == 1);
                        settings.singleTapMove = (settingsCreator.curMove == 2);
                    }

                    @Override
                    void OnClickDrop() {
                        screen.gdxGame.settings.allSettings[gameType.ordinal()].dropTap = (settingsCreator.curDrop == 0);
                    }
                });
                if (onCreateListener != null)
                    onCreateListener.OnClick();
                screen.stage.addActor(settingsCreator);
                event.stop();
            }
        });

        settingsIcon.setSize(size, size);
        return settingsIcon;
    }



    /**
     * Returns the panel most recently opened from any settings icon of this instance, or null if
     * none has been opened.
     */
    public GameSettingsCreator GetLastSettings() {return lastSettings;}


    /**
     * Fills the shared backgroundSample on first use. The sample sheet is read as cells 128 wide
     * and 128 tall, eight per row, and each region takes the top 128x64 of its cell; for example,
     * index 10 gives column 2, row 1, so region (256, 128, 128, 64).
     */
    Image CreateBackIcon(final cSettings.GAME_TYPE gameType, float size, boolean onlyAll, boolean onlyOne) {
        if (backgroundSample == null) {
            backgroundSample = new TextureRegion[screen.gdxGame.settings.backgrounds.size];
            Texture backgroundsTexture = screen.LoadTexture("backgrounds/games/backgroundsSamples.png");
            int iCo = 0, iRo = 0;
            for (int i = 0; i < screen.gdxGame.settings.backgrounds.size; i++) {
                backgroundSample[i] = new TextureRegion(backgroundsTexture, 0 + iCo * 128, 0 + iRo * 128, 128, 64);
                ++iCo;
                if (iCo >=8) {
                    iCo = 0;
                    ++iRo;
                }
            }
        }
        Image backIcon = new Image(screen.LoadTexture("universal/backIcon.png"));
        backIcon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                screen.gdxGame.playSound(screen.gdxGame.assets.clickSound);
                // Opens the picker with the game's current background index, so that thumbnail
                // gets the red frame.
                ShowBackgroundCheck(gameType, onlyAll, onlyOne, screen.gdxGame.settings.getGameBackground(gameType), false);
                event.stop();
            }
        });
        backIcon.setSize(size, size);
        return backIcon;
    }


    public void AddBackIcon(cSettings.GAME_TYPE gameType, float size, int alignParent, boolean onlyAll, boolean onlyOne) {
        AddBackIcon(gameType, size, alignParent, onlyAll, onlyOne, 0.0F, 0.0F);
    }

    /**
     * Anchors the background icon off mainIcon's top-right corner.
     */
    public void AddBackIcon(cSettings.GAME_TYPE gameType, float size, int alignParent, boolean onlyAll, boolean onlyOne, float deltaX, float deltaY) {
        Image backIcon = CreateBackIcon(gameType, size, onlyAll, onlyOne);
        backIcon.setPosition(mainIcon.getX(Align.right) + 10F + deltaX, mainIcon.getY(Align.top) + 10F + deltaY, alignParent);
        addActor(backIcon);
    }


    /**
     * Same lazy sample setup as CreateBackIcon. The picker opens with onlyAll false and onlyOne
     * true, so it lists only this game's own entries and writes the choice as the board.
     */
    Image CreateBoardIcon(final cSettings.GAME_TYPE gameType, float size) {
        if (backgroundSample == null) {
            backgroundSample = new TextureRegion[screen.gdxGame.settings.backgrounds.size];
            Texture backgroundsTexture = screen.LoadTexture("backgrounds/games/backgroundsSamples.png");
            int iCo = 0, iRo = 0;
            for (int i = 0; i < screen.gdxGame.settings.backgrounds.size; i++) {
                backgroundSample[i] = new TextureRegion(backgroundsTexture, 0 + iCo * 128, 0 + iRo * 128, 128, 64);
                ++iCo;
                if (iCo >=8) {
                    iCo = 0;
                    ++iRo;
                }
            }
        }
        Image backIcon = new Image(screen.LoadTexture("universal/boardIcon.png"));
        backIcon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                screen.gdxGame.playSound(screen.gdxGame.assets.clickSound);
                ShowBackgroundCheck(gameType, false, true, screen.gdxGame.settings.getGameBoard(gameType), true);
                event.stop();
            }
        });
        backIcon.setSize(size, size);
        return backIcon;
    }
    public void AddBoardIcon(cSettings.GAME_TYPE gameType, float size, int alignParent) {
        AddBoardIcon(gameType, size, alignParent, 0.0F, 0.0F);
    }

    /**
     * Anchors the board icon off mainIcon's top-left corner.
     */
    public void AddBoardIcon(cSettings.GAME_TYPE gameType, float size, int alignParent, float deltaX, float deltaY) {
        Image backIcon = CreateBoardIcon(gameType, size);
        backIcon.setPosition(mainIcon.getX(Align.left) - 10F + deltaX, mainIcon.getY(Align.top) + 10F + deltaY, alignParent);
        addActor(backIcon);
    }

    /**
     * Screen that supplies textures, sizes, the stage and the game object.
     */
    cBaseScreen screen;



        
    /**
     * Builds a modal group: a full-screen fade layer, a backdrop panel, a close button and a
     * thumbnail grid of three per row. Picking a thumbnail stores its index at once through
     * setGameBoard or setGameBackground; the settings are saved to storage only when the picker is
     * closed, either by the close button or by a tap on the fade layer.
     */
    void ShowBackgroundCheck(final cSettings.GAME_TYPE gameType, boolean onlyAll, boolean onlyOne, int curBackground, final boolean isBoard) {
        Texture texFade;
        texFade = screen.LoadTexture("universal/dialogFadeBack.png");
        TextureRegion texBackLearn = new TextureRegion(texFade);
        // Added first so later children lie above it; taps on the backdrop or thumbnails hit those
        // actors instead, so only taps outside them close the picker.
        Image imgTouchOutside = new Image(texBackLearn);
        imgTouchOutside.setSize(screen.GetScreenWidth(), screen.GetScreenHeight());

        final Group backList = new Group();
        imgTouchOutside.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                backList.remove();
                backList.clear();
                screen.gdxGame.settings.saveGamesBackgrounds();
            }
        });
        backList.addActor(imgTouchOutside);

        // Panel height is the screen height minus 150 and its width is 1.5 times that. For a
        // 720-high screen: height 570, width 855, centre y = 720 - 285 - 40 = 395.
        float betListHeight = screen.GetScreenHeight() - (75f * 2);
        Image imgFon = screen.CreateImage(screen.LoadTexture("universal/betList.png"), 0, 0, 1024, 725);
        float fonWidth = betListHeight + betListHeight / 2f;
        float posX = screen.GetScreenHalfWidth();
        float posY = screen.GetScreenHeight() - betListHeight / 2f - 40f;

        imgFon.setSize(fonWidth, betListHeight);
        imgFon.setPosition(posX, posY, Align.center);
        backList.addActor(imgFon);

        float closeImageSize = 80f;
        Image imgClose = new Image(screen.LoadTexture("universal/closeButton.png"));
        imgClose.setSize(closeImageSize, closeImageSize);
        float closeImageOfsX = 2.5f;
        float closeImageOfsY = 3.2f;
        // With the numbers above, the close button is centred at posX + 342 and y = 395 - 178.125
        // = 216.875.
        imgClose.setPosition(posX + fonWidth / closeImageOfsX, posY - betListHeight / closeImageOfsY, Align.center);
        imgClose.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                backList.remove();
                backList.clear();
                screen.gdxGame.settings.saveGamesBackgrounds();
            }
        });
        backList.addActor(imgClose);

        // The grid starts left of centre by fonWidth / 3.5 and above centre by betListHeight /
        // 3.2. Each thumbnail is fonWidth/4 by fonWidth/9, so a width of 855 gives 213.75 by 95,
        // with a column step of 256.5.
        float stepX = 3.5f;
        float left = posX - fonWidth / stepX + 0f;
        float top = posY + betListHeight / closeImageOfsY + 0f;
        float backSizeX = fonWidth / 4f;
        float backSizeY = fonWidth / 9f;
        final Vector2 sizeItems = new Vector2(backSizeX, backSizeY);
        int currentItemDx = 0;
        int currentItemDy = 0;
        cSettings settings = screen.gdxGame.settings;

        for (int i = 0; i < settings.backgrounds.size; i++) {
            // onlyAll hides the game's own backgrounds, onlyOne hides the common ones
            if (settings.backgrounds.get(i).gameType == gameType && !onlyAll
                    || settings.backgrounds.get(i).gameType == cSettings.GAME_TYPE.ALL && !onlyOne) {
                // Steps of 1.2 times the item size leave gaps between thumbnails, and each column
                // is also lowered 3 units per column index.
                final Vector2 pos = new Vector2(left + currentItemDx * sizeItems.x * 1.2f, top - currentItemDy * sizeItems.y * 1.2f - currentItemDx * 3);
                final Image imgBackGround = screen.CreateImage(backgroundSample[i]);
                imgBackGround.setSize(sizeItems.x, sizeItems.y);
                imgBackGround.setPosition(pos.x, pos.y, Align.center);
                final int backgroundIndex = i;
                imgBackGround.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // Null when no frame has been created yet.
                        if (imgRound != null)
                            imgRound.setPosition(pos.x, pos.y, Align.center);
                        if (isBoard)
                            screen.gdxGame.settings.setGameBoard(gameType, backgroundIndex);
                        else
                            screen.gdxGame.settings.setGameBackground(gameType, backgroundIndex);
                    }
                });
                backList.addActor(imgBackGround);

                // The frame is a 5-unit-border nine-patch, 10 units larger than the thumbnail and
                // tinted red. It is added after the thumbnail so it draws over it.
                if (i == curBackground) {
                    TextureRegion frameTex = new TextureRegion(screen.LoadTexture("universal/9partButWhite.png"));
                    NinePatch ninePatchBet = new NinePatch(frameTex, 5, 5, 5, 5);
                    imgRound = new Image(ninePatchBet);
                    imgRound.setSize(sizeItems.x + 10f, sizeItems.y + 10f);
                    imgRound.setPosition(pos.x, pos.y, Align.center);
                    imgRound.setColor(Color.RED);
                    backList.addActor(imgRound);
                }
                // Only shown entries advance the grid, so hidden backgrounds leave no gaps.
                ++currentItemDx;
                if (currentItemDx >= 3) {
                    currentItemDx = 0;
                    ++currentItemDy;
                }
            }
        }
        // Added last to the screen's stage so the picker draws above what is already there.
        screen.stage.addActor(backList);
    }


    /**
     * Picks each text from a three-entry array indexed by settings.language, so that index must be
     * 0, 1 or 2. The Watch button installs a fresh videoPrice as the game's callback, asks for the
     * video state, then shows the reward or a toast depending on videoLoaded at that point. Cancel
     * gets no listener.
     */
    void CreateTryGameDialog() {
        String title = (new String[]{
                "Игра не доступна",
                "Гра не доступна",
                "Game not available",
        }) [screen.gdxGame.settings.language];

        String addBody = (new String[]{
                "вы можете разблокировать её",
                "ви можете розблокувати її",
                "you unlock it",
        }) [screen.gdxGame.settings.language];

        String text = (new String[]{
                "посмотрев короткую рекламу",
                "подивившись коротку рекламу",
                "by watching a short ad",
        }) [screen.gdxGame.settings.language];

        tryGameDialog = new cSimpleDialog(screen, title, addBody, text, 0.9f);
        tryGameDialog.AddButton((new String[]{
                "Смотреть",
                "Дивитись",
                "Watch",
        }) [screen.gdxGame.settings.language], new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // A new callback object each press means later GetPrice and VideoLoaded calls act
                // on this instance's lock and flags.
                screen.gdxGame.videoPriceGetter = new videoPrice();
                screen.gdxGame.CheckVideoLoaded();
                if (videoLoaded)
                    screen.gdxGame.ShowReward("reward");
                else
                    screen.gdxGame.ShowToast("video not loaded");
            }
        }, false, 2f);
        tryGameDialog.AddButton((new String[]{
                "Отмена",
                "Скасувати",
                "Cancel",
        }) [screen.gdxGame.settings.language], null, false, 1.4f);
    }
}
