/*
 * Builds and runs the main menu of a card-game app on a libGDX scene2d stage: language and sound
 * toggles, five menu buttons that open other screens, a what's-new list, an animated no-ads icon,
 * and exit, rating and purchase dialogs. The constructor resets network state and reads store
 * price strings; LoadResources then builds every actor, and those price strings decide whether the
 * ads icon and its dialog exist. Store purchases pass from the store through a server check, and
 * render polls the network client for purchase confirmations that switch ads off or unlock every
 * deck and card back. dispose nulls gdxGame, so the asynchronous purchase callbacks check it
 * before use.
 */
package com.raldavik.mkenin.agf.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateByAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.graph.HelpArrows;
import com.raldavik.mkenin.agf.graph.cRateWindow;
import com.raldavik.mkenin.agf.graph.cSimpleDialog;
import com.raldavik.mkenin.agf.graph.cTextFileList;
import com.raldavik.mkenin.netmsg.cSocketMessage;

public class cMenuScreen extends cBaseScreen {
    /**
     * The three language buttons are drawn white when selected and light gray otherwise; each
     * click handler recolors all three, so each one needs the other two fields already set.
     */
    Image rusBut;
    Image ukrBut;
    Image engBut;
    Image sndBut;
    Image playBut;
    Image netBut;
    /**
     * Created in InitDialogs; ChangeLanguage later swaps only its text, so it must exist before
     * any language button is clicked.
     */
    cSimpleDialog exitDialog;
    Image optBut;
    /**
     * Stays null unless a no-ads price was found and ads are active; every callback that hides it
     * checks for null first, and dispose clears it.
     */
    public Image adsImg;
    public Image whatsNewImg;
    Image statBut;
    Image exBut;
    cSimpleDialog disableAdsDialog;
    /**
     * Price or label strings from the store for the two products, read once in the constructor;
     * they become the buy buttons' captions, and a null adsDisableInfo stops the ads icon and its
     * dialog from being built.
     */
    String adsDisableInfo = null;
    String buyAllInfo = null;
    cRateWindow reviewDialog;
    /**
     * Null until ShowWhatsNew first runs; OnBackPressed uses it to close the list before offering
     * to exit.
     */
    cTextFileList whatsNewList;

    public cMenuScreen(GdxGame game) {
        super(game);
        // Clears any online server choice each time the menu is entered, together with the network
        // reset and the cleared connect listener below.
        gdxGame.settings.internetServerID = 0;
        gdxGame.ShowBanner();
        gdxGame.ResetNetwork();
        gdxGame.ClearConnectListener();
        // A reward video is only preloaded while the all-packs purchase is still missing.
        if (!gdxGame.settings.allPacksBuy) gdxGame.LoadRewardVideo();
        adsDisableInfo = gdxGame.GetPurchaseInfo("com.ads.disable");
        buyAllInfo = gdxGame.GetPurchaseInfo("com.buy.packs");
    }

    @Override
    public void render(float delta) {
        // The base class renders first; the purchase handling below runs after the frame is drawn.
        super.render(delta);
        try {
            if (gdxGame.netClient != null) {
                // Each frame asks the client for at most one message, and only a cPurchaseOK for
                // one of the two known product ids changes anything.
                Object msg = gdxGame.netClient.GetMessage();
                if (msg != null) {
                    if (msg.getClass() == cSocketMessage.cPurchaseOK.class) {
                        cSocketMessage.cPurchaseOK pOK = (cSocketMessage.cPurchaseOK) msg;
                        if (pOK.productId.equals("com.ads.disable")) {
                            // The guard makes a repeated confirmation harmless: banner hiding and
                            // DisableReklama run only on the first one while ads are still on.
                            if (gdxGame.reklamaActive) {
                                gdxGame.reklamaActive = false;
                                gdxGame.HideBanner();
                                gdxGame.DisableReklama();
                                if (adsImg != null) adsImg.setVisible(false);
                            }
                        } else if (pOK.productId.equals("com.buy.packs")) {
                            // Unlocks the first numBacks card backs and numCardPacks decks, then
                            // marks and saves allPacksBuy so the unlock persists.
                            for (int i = 0; i < gdxGame.settings.numBacks; i++)
                                gdxGame.settings.cardBack.get(i).active = true;
                            for (int i = 0; i < gdxGame.settings.numCardPacks; i++)
                                gdxGame.settings.deckOfCards.get(i).active = true;
                            gdxGame.settings.allPacksBuy = true;
                            gdxGame.settings.save();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while handling a message is logged and swallowed so the render loop
            // keeps running.
            gdxGame.LogException(e);
        }
    }

    @Override
    public void dispose() {
        // adsImg is cleared before the stage goes away, and gdxGame is cleared last, after
        // ResetNetwork has used it; store callbacks that arrive later see null and return early.
        adsImg = null;
        super.dispose();
        gdxGame.ResetNetwork();
        gdxGame = null;
    }

    public void LoadResources() {
        super.LoadResources();
        int posy = 0;
        // Wide screens (aspect above 1.7, e.g. 16:9 ≈ 1.78) shift the background region by 50; at
        // 16:9 the last argument is (int)(1024 / 1.78) + 50 = 576 + 50 = 626, and at 4:3 it is
        // 768.
        if (GdxGame.screenAspect > 1.7f) posy = 50;
        Image img = CreateImage("backgrounds/mainMenuScreen.jpg", 0, posy, 1024, (int) (1024 / GdxGame.screenAspect) + posy);
        img.setSize(GdxGame.SCREEN_WIDTH, 853);
        // Added first so every later actor draws over the background.
        stage.addActor(img);

        // Language buttons come before the menu buttons, and both must exist before InitDialogs
        // and ChangeLanguage touch them.
        LoadLangButtons();
        LoadMainMenuButtons();

        whatsNewImg = CreateImage("mainMenuRes/whatsnew.png");
        whatsNewImg.setSize(150, 150);
        whatsNewImg.setPosition(GetScreenWidth() - 300, 10, Align.bottomRight);
        whatsNewImg.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                ShowWhatsNew();
            }
        });
        stage.addActor(whatsNewImg);
        // The no-ads icon and its dialog are built only when the store returned a price and ads
        // are still showing.
        if (adsDisableInfo != null && gdxGame.reklamaActive) {
            adsImg = CreateImage("mainMenuRes/noads.png");
            adsImg.setSize(150, 150);

            adsImg.setPosition(GetScreenWidth() - 30, 20, Align.bottomRight);
            adsImg.addListener(new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    stage.addActor(disableAdsDialog);
                    disableAdsDialog.show();
                }
            });
            // Swing the icon back and forth forever
            RotateByAction action = Actions.rotateBy(10, 1);
            // Both actions run side by side on the actor, so the first second nets +10 − 20 = −10
            // degrees; after that the endless sequence swings between −10 and +10.
            adsImg.addAction(action);
            SequenceAction action1 = Actions.sequence();
            action = Actions.rotateBy(-20, 1);
            action1.addAction(action);
            action = Actions.rotateBy(20, 1);
            action1.addAction(action);
            RepeatAction action2 = Actions.forever(action1);
            adsImg.addAction(action2);
            stage.addActor(adsImg);
            // The dialog is built here so it exists before the icon's click handler can add it to
            // the stage.
            CreateDisableAdsDialog();
            Information info = gdxGame.GetPurchaseInfoObject("com.ads.disable");
            if (info != null) {
                // A ruble price outside the RuStore build turns on the YouMoneyPayments flag on
                // gdxGame.
                if (info.getPriceCurrencyCode().equals("RUB") == true) {
                    if (gdxGame.RuStoreVersion == false) gdxGame.YouMoneyPayments = true;
                }
            }
        }
        // Runs after the buttons exist; it also builds the review dialog that show may later add
        // to the stage.
        InitDialogs();
        stage.addListener(new InputListener() {
            public boolean handle(Event e) {
                // Events already handled by another listener, such as an open dialog, are ignored
                // so one back press isn't acted on twice.
                if (!(e instanceof InputEvent) || e.isHandled()) return false;
                InputEvent ie = (InputEvent) e;
                if (ie.getType() == InputEvent.Type.keyDown) {
                    if (ie.getKeyCode() == Input.Keys.BACK) {
                        OnBackPressed();
                        // Stopping the event and returning true keeps the back key from reaching
                        // other listeners.
                        e.stop();
                        return true;
                    }
                }
                return false;
            }
        });

        // On first run the help arrows take priority; otherwise the what's-new list opens by
        // itself whenever the stored version differs from VERSION_WHATS_NEW.
        if (gdxGame.firstRun) {
            ShowHelpArrows();
        } else if (gdxGame.showWatsNew != gdxGame.VERSION_WHATS_NEW) ShowWhatsNew();

        // Persisted right away, so the help arrows appear only on the first run that reaches this
        // point.
        gdxGame.firstRun = false;
        gdxGame.SaveBoolPreference("firstRun", gdxGame.firstRun);
    }

    void ShowHelpArrows() {
        // Two-step tour: this set points at the play and online buttons, and closing it builds a
        // second set for the language and sound buttons, whose empty onClose ends the chain.
        HelpArrows arrows = new HelpArrows(gdxGame) {
            public void onClose() {
                // Inside the anonymous HelpArrows, outer members are qualified with
                // cMenuScreen.this so they resolve to the screen's fields and not to any member
                // inherited by the anonymous class.
                HelpArrows arrows = new HelpArrows(cMenuScreen.this.gdxGame) {
                    public void onClose() {
                    }
                };
                String txt;
                // Each localized array has three entries indexed by language: 0 Russian, 1
                // Ukrainian, 2 English.
                txt = (new String[]{"Выбор языка", "Вибір мови", "Language selection"})[cMenuScreen.this.gdxGame.GetLang()];
                arrows.addArrowToRight(cMenuScreen.this.ukrBut.getX(Align.left) - 10, cMenuScreen.this.ukrBut.getY(Align.center), txt);
                txt = (new String[]{"Отключение звука", "Вимкнення звуку", "Mute"})[cMenuScreen.this.gdxGame.GetLang()];
                arrows.addArrowToLeft(cMenuScreen.this.sndBut.getX(Align.right) + 10, cMenuScreen.this.sndBut.getY(Align.center), txt);
                cMenuScreen.this.stage.addActor(arrows);
            }
        };
        String txt;
        txt = (new String[]{"Игра с компьютером или на одном экране в настолки", "Гра з комп'ютером або на одному екрані в настілки", "Playing with a computer or on the same screen in board games"})[gdxGame.GetLang()];
        arrows.addArrowToLeft(playBut.getX(Align.right) + 10, playBut.getY(Align.bottom), txt);
        txt = (new String[]{"Игра онлайн с реальными людьми", "Гра онлайн з реальними людьми", "Playing online with real people"})[gdxGame.GetLang()];
        arrows.addArrowToLeft(netBut.getX(Align.right) + 10, netBut.getY(Align.bottom), txt);
        stage.addActor(arrows);
    }

    void InitDialogs() {
        // settings.language indexes three-entry arrays, so it must be 0, 1 or 2 here.
        String text = new String[]{"Выход. Вы уверены?", "Вихiд. Ви впевнені?", "Leave game. Are you sure?"}[gdxGame.settings.language];
        exitDialog = new cSimpleDialog(this, text);
        exitDialog.AddButton(new String[]{"Да", "Так", "Yes"}[gdxGame.settings.language], new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Leaving through Yes first asks gdxGame for a full-screen ad, then exits the
                // application.
                gdxGame.ShowFullScreenAD("full");
                Gdx.app.exit();
            }
        }, true);
        // No has no listener of its own and only closes the dialog through cSimpleDialog.
        exitDialog.AddButton(new String[]{"Нет", "Нi", "No"}[gdxGame.settings.language]);
        CreateReviewDialog();
    }

    void LoadLangButtons() {
        // Scale factor against a 1024-wide layout; a 1280-wide screen gives 1.25, so a 75-unit
        // button becomes 93.75.
        float sx = GetScreenWidth() / 1024.0f;
        rusBut = CreateImage("mainMenuRes/mainMenuRounds.png", 168, 0, 75, 75);
        // setPosition with Align.center uses the size the image has at that moment; setSize
        // afterwards grows from the bottom-left corner, so swapping these two calls moves the
        // buttons.
        rusBut.setPosition(GetScreenWidth() - 180, GetScreenHeight() - 150 * sx, Align.center);
        rusBut.setSize(75 * sx, 75 * sx);
        if (gdxGame.settings.language != 0) rusBut.setColor(Color.LIGHT_GRAY);
        stage.addActor(rusBut);
        ukrBut = CreateImage("mainMenuRes/mainMenuRounds.png", 84, 0, 75, 75);
        if (gdxGame.settings.language != 1) ukrBut.setColor(Color.LIGHT_GRAY);
        ukrBut.setPosition(GetScreenWidth() - 180, GetScreenHeight() - 230 * sx, Align.center);
        ukrBut.setSize(75 * sx, 75 * sx);
        stage.addActor(ukrBut);
        engBut = CreateImage("mainMenuRes/mainMenuRounds.png", 0, 0, 75, 75);
        if (gdxGame.settings.language != 2) engBut.setColor(Color.LIGHT_GRAY);
        engBut.setPosition(GetScreenWidth() - 180, GetScreenHeight() - 310 * sx, Align.center);
        engBut.setSize(75 * sx, 75 * sx);
        stage.addActor(engBut);

        sndBut = CreateImage("mainMenuRes/mainMenuRounds.png", 11, 76, 53, 53);
        if (!gdxGame.settings.soundEnabled) sndBut.setColor(Color.WHITE);
        int py = 0;
        if (GdxGame.screenAspect > 1.7f) py = 95;
        // On wide screens (aspect above 1.7) the sound button sits 95 units higher.
        sndBut.setPosition(80, GetScreenHeight() - 510 * sx + py, Align.center);
        sndBut.setSize(80 * sx, 80 * sx);
        // The mute icon is transparent while sound is on
        if (gdxGame.settings.soundEnabled) sndBut.setColor(1, 1, 1, 0);
        stage.addActor(sndBut);
        sndBut.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The new state is saved before the click sound plays and before the icon switches
                // between opaque white (muted) and transparent (sound on).
                gdxGame.settings.soundEnabled = !gdxGame.settings.soundEnabled;
                gdxGame.settings.save();
                gdxGame.playSound(gdxGame.assets.clickSound);
                if (gdxGame.settings.soundEnabled == false) sndBut.setColor(Color.WHITE);
                else sndBut.setColor(1, 1, 1, 0);
            }
        });
        rusBut.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // A click on the language already selected does nothing, so drawables and assets
                // aren't reloaded needlessly.
                if (gdxGame.settings.language != 0) {
                    // The language must be set before ChangeLanguage, which reads it to choose
                    // texts and sprite sheets.
                    gdxGame.settings.language = 0;
                    ChangeLanguage();
                    rusBut.setColor(Color.WHITE);
                    ukrBut.setColor(Color.LIGHT_GRAY);
                    engBut.setColor(Color.LIGHT_GRAY);
                    gdxGame.settings.save();
                    gdxGame.playSound(gdxGame.assets.clickSound);
                }
            }
        });
        ukrBut.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (gdxGame.settings.language != 1) {
                    gdxGame.settings.language = 1;
                    ChangeLanguage();
                    rusBut.setColor(Color.LIGHT_GRAY);
                    ukrBut.setColor(Color.WHITE);
                    engBut.setColor(Color.LIGHT_GRAY);
                    gdxGame.settings.save();
                    gdxGame.playSound(gdxGame.assets.clickSound);
                }
            }
        });
        engBut.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (gdxGame.settings.language != 2) {
                    gdxGame.settings.language = 2;
                    ChangeLanguage();
                    rusBut.setColor(Color.LIGHT_GRAY);
                    ukrBut.setColor(Color.LIGHT_GRAY);
                    engBut.setColor(Color.WHITE);
                    gdxGame.settings.save();
                    gdxGame.playSound(gdxGame.assets.clickSound);
                }
            }
        });
    }

    /**
     * Rebuilds everything that shows language text without rebuilding the screen: the exit prompt
     * text, the five button drawables, the disable-ads dialog and the shared button assets.
     */
    void ChangeLanguage() {
        String text = new String[]{"Выход. Вы уверены?", "Вихiд. Ви впевнені?", "Leave game. Are you sure?"}[gdxGame.settings.language];
        exitDialog.SetDialogText(text);
        if (gdxGame.settings.language == 0) {
            // The regions must match the ones in LoadMainMenuButtons, because
            // InitMainMenuButtonsBounds sizes each button for its language's region.
            playBut.setDrawable(CreateDrawable("mainMenuRes/mainMenuTextRus.png", 0, 0, 574, 103));
            netBut.setDrawable(CreateDrawable("mainMenuRes/mainMenuTextRus.png", 0, 110, 678, 100));
            optBut.setDrawable(CreateDrawable("mainMenuRes/mainMenuTextRus.png", 0, 215, 545, 109));
            statBut.setDrawable(CreateDrawable("mainMenuRes/mainMenuTextRus.png", 0, 425, 587, 87));
            exBut.setDrawable(CreateDrawable("mainMenuRes/mainMenuTextRus.png", 0, 331, 335, 95));
        } else if (gdxGame.settings.language == 1) {
            playBut.setDrawable(CreateDrawable("mainMenuRes/mainMenuTextUkr.png", 0, 0, 428, 96));
            netBut.setDrawable(CreateDrawable("mainMenuRes/mainMenuTextUkr.png", 0, 110, 687, 100));
            optBut.setDrawable(CreateDrawable("mainMenuRes/mainMenuTextUkr.png", 0, 222, 718, 97));
            statBut.setDrawable(CreateDrawable("mainMenuRes/mainMenuTextUkr.png", 0, 425, 587, 87));
            exBut.setDrawable(CreateDrawable("mainMenuRes/mainMenuTextUkr.png", 0, 330, 270, 93));
        } else {
            playBut.setDrawable(CreateDrawable("mainMenuRes/mainMenuTextEng.png", 0, 2, 490, 98));
            netBut.setDrawable(CreateDrawable("mainMenuRes/mainMenuTextEng.png", 0, 110, 680, 100));
            optBut.setDrawable(CreateDrawable("mainMenuRes/mainMenuTextEng.png", 0, 222, 387, 97));
            statBut.setDrawable(CreateDrawable("mainMenuRes/mainMenuTextEng.png", 0, 417, 468, 89));
            exBut.setDrawable(CreateDrawable("mainMenuRes/mainMenuTextEng.png", 0, 330, 183, 93));
        }
        // The disable-ads dialog is rebuilt with new-language texts only while its icon is
        // visible; the rebuilt instance replaces the one the icon's click handler shows.
        if (adsImg != null)
            if (adsImg.isVisible()) CreateDisableAdsDialog();
        // Recomputed because each language's sheet has differently sized labels.
        InitMainMenuButtonsBounds();
        gdxGame.assets.LoadButtons(GetLang());
    }

    /**
     * Sets size, then center position, then a 355-degree (5 degrees clockwise) tilt for each menu
     * button; size must come first because Align.center positioning uses the current size.
     */
    void InitMainMenuButtonsBounds() {
        // px = width / 1024, so a 1024-wide screen uses the listed sizes as they are, e.g. Russian
        // play 355×64, about 0.62 of its 574×103 region.
        float px = GetScreenWidth() / 1024.0f;

        int py = 0;
        // Wide screens (aspect above 1.7) raise the whole column of menu buttons by 30.
        if (GdxGame.screenAspect > 1.7f) py = 30;

        if (gdxGame.settings.language == 0) {
            playBut.setSize(355 * px, 64 * px);//574,103
            netBut.setSize(440 * px, 65 * px);//678,100
            optBut.setSize(354 * px, 71 * px);//545,109
            statBut.setSize(364 * px, 54 * px);
            exBut.setSize(217 * px, 61 * px);//335,95
        } else if (gdxGame.settings.language == 1) {
            playBut.setSize(278 * px, 64 * px);
            netBut.setSize(446 * px, 65 * px);
            optBut.setSize(446 * px, 63 * px);
            statBut.setSize(364 * px, 54 * px);
            exBut.setSize(175 * px, 60 * px);
        } else {
            playBut.setSize(318 * px, 64 * px);
            netBut.setSize(442 * px, 65 * px);
            optBut.setSize(251 * px, 63 * px);
            statBut.setSize(290 * px, 55 * px);
            exBut.setSize(118 * px, 60 * px);
        }
        // Each button sits a little further left and lower than the one above, following the
        // tilted layout.
        playBut.setPosition(310 * px, GetScreenHeight() - 140 * px + py, Align.center);
        playBut.setRotation(355);
        netBut.setPosition(300 * px, GetScreenHeight() - 200 * px + py, Align.center);
        netBut.setRotation(355);
        optBut.setPosition(290 * px, GetScreenHeight() - 273 * px + py, Align.center);
        optBut.setRotation(355);
        statBut.setPosition(280 * px, GetScreenHeight() - 340 * px + py, Align.center);
        statBut.setRotation(355);
        exBut.setPosition(280 * px, GetScreenHeight() - 425 * px + py, Align.center);
        exBut.setRotation(355);
    }

    void InitMainMenuListeners() {
        exBut.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                OnBackPressed();
            }
        });

        playBut.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                // Marks local play as not creating an online game before opening the game
                // selection screen.
                gdxGame.settings.onlineCreateGame = false;
                gdxGame.setScreen(new cGamesCheckScreen(gdxGame));
            }
        });

        netBut.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                gdxGame.setScreen(new cOnlineScreen(gdxGame));
            }
        });
        optBut.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                gdxGame.setScreen(new cSettingsScreen(gdxGame));
            }
        });
        statBut.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                gdxGame.setScreen(new cStatisticScreen(gdxGame));
            }
        });
    }

    /**
     * Picks the regions from the sheet for the current language, where any value other than 0 or 1
     * means English, then sizes, wires and tints the five buttons before adding them to the stage.
     */
    void LoadMainMenuButtons() {
        if (gdxGame.settings.language == 0) {
            playBut = CreateImage("mainMenuRes/mainMenuTextRus.png", 0, 0, 574, 103);
            netBut = CreateImage("mainMenuRes/mainMenuTextRus.png", 0, 110, 678, 100);
            optBut = CreateImage("mainMenuRes/mainMenuTextRus.png", 0, 215, 545, 109);
            statBut = CreateImage("mainMenuRes/mainMenuTextRus.png", 0, 425, 587, 87);
            exBut = CreateImage("mainMenuRes/mainMenuTextRus.png", 0, 331, 335, 95);
        } else if (gdxGame.settings.language == 1) {
            playBut = CreateImage("mainMenuRes/mainMenuTextUkr.png", 0, 0, 428, 96);
            netBut = CreateImage("mainMenuRes/mainMenuTextUkr.png", 0, 110, 687, 100);
            optBut = CreateImage("mainMenuRes/mainMenuTextUkr.png", 0, 222, 718, 97);
            statBut = CreateImage("mainMenuRes/mainMenuTextUkr.png", 0, 425, 587, 87);
            exBut = CreateImage("mainMenuRes/mainMenuTextUkr.png", 0, 330, 270, 93);
        } else {
            playBut = CreateImage("mainMenuRes/mainMenuTextEng.png", 0, 2, 490, 98);
            netBut = CreateImage("mainMenuRes/mainMenuTextEng.png", 0, 110, 680, 100);
            optBut = CreateImage("mainMenuRes/mainMenuTextEng.png", 0, 222, 387, 97);
            statBut = CreateImage("mainMenuRes/mainMenuTextEng.png", 0, 417, 468, 89);
            exBut = CreateImage("mainMenuRes/mainMenuTextEng.png", 0, 330, 183, 93);
        }
        InitMainMenuButtonsBounds();
        // Listeners are attached once here; ChangeLanguage only swaps drawables, so the listeners
        // stay valid.
        InitMainMenuListeners();
        playBut.setColor(Color.LIGHT_GRAY);
        optBut.setColor(Color.LIGHT_GRAY);
        statBut.setColor(Color.LIGHT_GRAY);
        exBut.setColor(Color.LIGHT_GRAY);
        netBut.setColor(Color.LIGHT_GRAY);
        stage.addActor(playBut);
        stage.addActor(netBut);
        stage.addActor(optBut);
        stage.addActor(statBut);
        stage.addActor(exBut);
    }

    public boolean OnBackPressed() {
        // The base screen gets the first chance to handle back, such as closing its own dialogs.
        if (super.OnBackPressed()) return true;
        if (whatsNewList != null) {
            // An open what's-new list on this stage is closed first, and the banner that
            // ShowWhatsNew hid comes back.
            if (whatsNewList.isVisible() && (whatsNewList.getStage() == stage)) {
                whatsNewList.hide();
                gdxGame.ShowBanner();
                return true;
            }
        }
        stage.addActor(exitDialog);
        exitDialog.show();


        // Always returns true, so a back press never leaves the app without the exit dialog.
        return true;
    }

    /**
     * Builds a new disable-ads dialog for the current language each call: a buy button captioned
     * with the store price, Cancel, and a Restore button placed above them.
     */
    void CreateDisableAdsDialog() {
        String text = new String[]{"Отключение рекламы", "Відключення реклами", "Disable ads"}[gdxGame.settings.language];
        disableAdsDialog = new cSimpleDialog(this, text, Color.BLACK, 1.2f, 0, 80);
        disableAdsDialog.AddButton(adsDisableInfo, new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Flow: store purchase, then server check of the transaction, then on confirmation
                // an analytics event and, if ads are now off, the icon hides and the buy-all offer
                // appears.
                gdxGame.PurchaseItem("com.ads.disable", new GdxGame.TransactionListener() {
                    @Override
                    public void OnTransaction(Transaction transaction) {
                        gdxGame.SendCheckTransactionToServer(transaction, "com.ads.disable", new GdxGame.TransactionListener() {
                            @Override
                            public void OnTransaction(Transaction transaction) {
                                // gdxGame may be null if the screen was disposed before the server
                                // replied.
                                if (gdxGame != null) {
                                    gdxGame.sendPurchaseEvent(transaction, gdxGame.GetPurchaseInfoObject("com.ads.disable"));
                                    if (!gdxGame.reklamaActive) {
                                        if (adsImg != null) adsImg.setVisible(false);
                                        // ShowBuyAllDialog runs only once reklamaActive is already
                                        // false, so the buy-all offer follows a successful ads
                                        // purchase.
                                        ShowBuyAllDialog();
                                    }
                                }
                            }
                        });
                    }
                });
            }
        }, false, 2.0f);
        disableAdsDialog.AddButton((new String[]{"Отмена", "Скасувати", "Cancel"})[gdxGame.settings.language], null, false, 1.4f);
        disableAdsDialog.AddButtonUp((new String[]{"Восстановить", "Відновити", "Restore"})[gdxGame.settings.language], new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                gdxGame.RestorePurchases(new GdxGame.TransactionListener() {
                    @Override
                    public void OnTransaction(Transaction transaction) {
                        // Restore callbacks may fire after dispose, which nulls gdxGame.
                        if (gdxGame == null) return;
                        // A restored no-ads purchase is checked with the server again, and the
                        // icon hides only if ads end up off.
                        if (transaction.getIdentifier().equals("com.ads.disable")) {
                            gdxGame.SendCheckTransactionToServer(transaction, transaction.getIdentifier(), new GdxGame.TransactionListener() {
                                @Override
                                public void OnTransaction(Transaction transaction) {
                                    if (gdxGame != null && !gdxGame.reklamaActive && adsImg != null) adsImg.setVisible(false);
                                }
                            });
                        } else if (!transaction.getIdentifier().equals("com.buy.packs")) {
                            if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                                if (gdxGame.msgPurchaseIOS != null) {
                                    gdxGame.msgPurchaseIOS.productId = transaction.getIdentifier();
                                    gdxGame.msgPurchaseIOS.token = transaction.getRequestId();
                                    gdxGame.msgPurchaseIOS.json = transaction.getTransactionDataSignature();
                                    gdxGame.msgPurchaseIOS.add = transaction.getTransactionData();
                                    gdxGame.SavePurchase();
                                }


                            } else if (gdxGame.msgPurchaseAndroid != null) {
                                // RuStore builds prefix the product id with "rustore@" so the
                                // saved record marks which store it came from.
                                gdxGame.msgPurchaseAndroid.productId = (gdxGame.RuStoreVersion ? "rustore@" : "") + transaction.getIdentifier();
                                gdxGame.msgPurchaseAndroid.tokenId = transaction.getRequestId();
                                gdxGame.SavePurchase();
                            }

                        }
                    }
                });
            }
        }, false, 2.0f);


    }

    public void show() {
        super.show();
        // Prompts here appear only when firstRun is false.
        if (gdxGame.firstRun == false) {
            // The rating prompt needs more than 3 starts, no earlier prompt and a win in the last
            // game; e.g. 4 starts after a win shows it, while 8 starts with rateShown true shows
            // nothing.
            if ((gdxGame.numStartGame > 3) && (gdxGame.settings.rateShown == false) && (gdxGame.settings.lastWin == true)) {
                // The flag is saved before the prompt opens, so the prompt appears at most once.
                gdxGame.settings.rateShown = true;
                gdxGame.settings.save();
                gdxGame.FirebaseLog("cardgames", "showRate", "showRate");
                // RuStore builds use the platform's native review flow; the others add the in-game
                // cRateWindow to the stage.
                if (gdxGame.RuStoreVersion == true) ShowRateRustore();
                else stage.addActor(reviewDialog);
            } else {
                // Any start count above 10 reaches the same call: ShowFullScreenGarrera first, cross
                // promo only if it returns false.
                if (gdxGame.numStartGame > 15) {
                    if ((gdxGame.numStartGame % 5) == 0) {
                        if (gdxGame.ShowFullScreenGarrera() == false)
                            gdxGame.ShowCrossPromo(stage);
                    } else if (gdxGame.numStartGame > 10) {
                        if (gdxGame.ShowFullScreenGarrera() == false)
                            gdxGame.ShowCrossPromo(stage);
                    }
                } else if (gdxGame.numStartGame > 10) {
                    if (gdxGame.ShowFullScreenGarrera() == false)
                        gdxGame.ShowCrossPromo(stage);
                }
            }

            // The memory-card question is checked on every non-first-run show, whichever branch
            // ran above.
            ShowSDCardDialog();
        }
    }

    private void ShowRateRustore() {
        gdxGame.showNativeReviewDialog();
    }

    void CreateReviewDialog() {
        reviewDialog = new cRateWindow(gdxGame, new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {

            }
        });
    }

    /**
     * Asks at most once: the flag and its stored preference are cleared whether or not the dialog
     * was shown or answered.
     */
    void ShowSDCardDialog() {
        if (gdxGame.needSDQuestion) {
            cSimpleDialog d = CreateSimpleQuestionDialog(new String[]{"Для переноса на карту памяти", "Для перенесення на карту пам'яті", "To transfer to a memory card"}[gdxGame.settings.language],
                    new String[]{"необходимо разрешение на", "необхідний дозвіл на", "permission to read files"}[gdxGame.settings.language]
                    , new String[]{"чтение файлов мультимедиа", "читання файлів мультимедіа", "multimedia is required"}[gdxGame.settings.language], 0.9f, new ClickListener() {
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            // Only the confirm button triggers the system request to read files.
                            gdxGame.ShowQuestionReadFiles();
                        }
                    });
            ShowSimpleDialog(d);
        }
        gdxGame.needSDQuestion = false;
        gdxGame.DisableSDQuestionPreference();
    }

    void ShowWhatsNew() {
        // The banner is hidden while the list is open and comes back when OnBackPressed closes it.
        gdxGame.HideBanner();
        // Storing the current version stops LoadResources from opening the list by itself on later
        // visits.
        gdxGame.showWatsNew = gdxGame.VERSION_WHATS_NEW;
        gdxGame.SaveIntPreference("showWatsNew", gdxGame.showWatsNew);
        gdxGame.playSound(gdxGame.assets.bookSound);
        // A new list is built each time, and OnBackPressed checks the latest one.
        whatsNewList = new cTextFileList(this, "watsnew/watsnew");
        stage.addActor(whatsNewList);
    }

    /**
     * Returns true only if the promo reported it was shown; with ads off or a promo already shown
     * (the flag lives on gdxGame, so it is shared across screens) it returns false at once.
     */
    boolean ShowCrossPromo() {
        if (!gdxGame.reklamaActive) return false;
        if (gdxGame.showedCrossPromo) return false;
        // The flag is set before the attempt, so an exception still counts as the one promo for
        // the session.
        gdxGame.showedCrossPromo = true;
        try {
            return gdxGame._crossPromo.showPromo(stage);
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Builds a new buy-all offer each call and adds it to the stage right away; the caption is the
     * buyAllInfo price string.
     */
    void ShowBuyAllDialog() {
        String text = new String[]{"Купить все колоды и рубашки", "Купити всi колоди і сорочки", "Buy all decks and backs"}[gdxGame.settings.language];
        cSimpleDialog dialog = new cSimpleDialog(this, text, Color.BLACK, 1.1f, 0, 80);
        dialog.AddButton(buyAllInfo, new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                gdxGame.PurchaseItem("com.buy.packs", new GdxGame.TransactionListener() {
                    @Override
                    public void OnTransaction(Transaction transaction) {
                        gdxGame.SendCheckTransactionToServer(transaction, "com.buy.packs", new GdxGame.TransactionListener() {
                            @Override
                            public void OnTransaction(Transaction transaction) {
                                // This callback only reports the purchase; decks and backs are
                                // unlocked in render when a cPurchaseOK for com.buy.packs arrives.
                                gdxGame.sendPurchaseEvent(transaction, gdxGame.GetPurchaseInfoObject("com.buy.packs"));
                            }
                        });
                    }
                });
            }
        }, false, 2.0f);
        dialog.AddButton((new String[]{"Отмена", "Скасувати", "Cancel"})[gdxGame.settings.language], null, false, 1.4f);
        stage.addActor(dialog);
    }

    void ChatTest() {

    }

    /**
     * On Android, returning to the app restores purchases, handling each transaction the same way
     * as the Restore button in the disable-ads dialog.
     */
    public void resume() {
        super.resume();
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            gdxGame.RestorePurchases(new GdxGame.TransactionListener() {
                @Override
                public void OnTransaction(Transaction transaction) {
                    // Restore results can arrive after dispose, which nulls gdxGame.
                    if (gdxGame == null) return;
                    if (transaction.getIdentifier().equals("com.ads.disable")) {

                        gdxGame.SendCheckTransactionToServer(transaction, transaction.getIdentifier(), new GdxGame.TransactionListener() {
                            @Override
                            public void OnTransaction(Transaction transaction) {
                                // The icon hides only once the server check has left reklamaActive
                                // false.
                                if (gdxGame != null && !gdxGame.reklamaActive && adsImg != null) adsImg.setVisible(false);
                            }
                        });

                    } else if (!transaction.getIdentifier().equals("com.buy.packs")) {
                        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                            if (gdxGame.msgPurchaseIOS != null) {
                                gdxGame.msgPurchaseIOS.productId = transaction.getIdentifier();
                                gdxGame.msgPurchaseIOS.token = transaction.getRequestId();
                                gdxGame.msgPurchaseIOS.json = transaction.getTransactionDataSignature();
                                gdxGame.msgPurchaseIOS.add = transaction.getTransactionData();
                                gdxGame.SavePurchase();
                            }
                        } else if (gdxGame.msgPurchaseAndroid != null) {
                            // RuStore builds prefix the product id with "rustore@" before the
                            // purchase record is saved.
                            gdxGame.msgPurchaseAndroid.productId = (gdxGame.RuStoreVersion ? "rustore@" : "") + transaction.getIdentifier();
                            gdxGame.msgPurchaseAndroid.tokenId = transaction.getRequestId();
                            gdxGame.SavePurchase();
                        }
                    }
                }
            });
        }

    }

}
