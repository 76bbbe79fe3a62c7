/*
 * Lets the player pick a card face pack and a card back for the current game by tapping the shown
 * preview to cycle through settings.numCardPacks packs and settings.numBacks backs. The
 * constructor registers a video callback, chooses the starting items from per-game, trial or
 * global settings, builds price tags in offline games, and then records the starting selection. OK
 * runs CloseDialog, which saves unlocked choices and offers a reward video for locked ones when a
 * video is ready. Otherwise it rebuilds the game screen's cards if the selection changed. When the
 * game calls GetPrice on the inner callback, locked choices become trial items for a few games.
 */
package com.raldavik.mkenin.agf.graph;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.IActivityRequestHandler;
import com.raldavik.mkenin.agf.gameScreens.cBaseGameScreen;
import com.raldavik.mkenin.agf.settings.cSettings;

public class cPackSelectDialog extends cBaseBetList {
    /**
     * Current pack index and its value after the constructor's init steps; CloseDialog compares
     * the two to decide whether cards must be rebuilt.
     */
    byte activePack, startActivePack = -1;
    /**
     * Same pair for card backs.
     */
    byte activeBack, startActiveBack = -1;
    /**
     * One group per pack or back, indexed like the settings lists; only the group at the active
     * index is visible.
     */
    Group[] packImage;
    Group[] backImage;
    /**
     * Price tags exist only in offline games, so every access to them is guarded by the
     * internetGame flag.
     */
    Group goldGroupPack;
    Group goldGroupBack;
    /**
     * Set by the callback's VideoLoaded and cleared when an ad is watched or GetPrice runs;
     * CloseDialog offers a trial only while it is true.
     */
    boolean videoLoaded = false;
    cSimpleDialog tryPackDialog;
    /**
     * Game code used to index per-game choices; a negative code means no per-game choice is read
     * or stored here.
     */
    int game;
    cSettings settings;
    cBaseGameScreen baseScreen;


    public cPackSelectDialog(cBaseGameScreen gameScreen) {
        // Title is picked from a three-language array by the screen's language index.
        super(gameScreen, (new String[]{"Выбор колоды", "Вибір колоди", "Pack sellect"})[gameScreen.GetLang()], 0.8f, 15);

        game = gameScreen.gameCode;
        baseScreen = gameScreen;
        settings = gameScreen.gdxGame.settings;
        // The callback is registered before the video check so that check and any later GetPrice
        // report back into this dialog.
        baseScreen.gdxGame.videoPriceGetter = new videoPrice();
        baseScreen.gdxGame.CheckVideoLoaded();

        // Offline games request a reward video when none is reported ready.
        if (!videoLoaded && !settings.internetGame) baseScreen.gdxGame.LoadRewardVideo();

        InitPacks();
        InitBacks();
        if (!settings.internetGame) InitGoldGroup();

        // Start values are captured only after InitPacks and InitBacks have chosen the active
        // items.
        startActivePack = activePack;
        startActiveBack = activeBack;
        AddCenterButton("OK", 1, 1, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                screen.gdxGame.playSound(screen.gdxGame.assets.actionSound);
                CloseDialog();
            }

        });
    }

    void InitPacks() {
        // Choice priority is a per-game pack for this game, then a trial pack, then the global
        // pack.
        activePack = (byte) settings.faceCards;
        if (game >= 0 && settings.specialFaceCards[game] >= 0)
            activePack = (byte) settings.specialFaceCards[game];
        else if (settings.tryFaceCards >= 0)
            activePack = (byte) settings.tryFaceCards;

        packImage = new Group[settings.numCardPacks];
        for (int i = 0; i < settings.numCardPacks; i++) {
            int line = i / 4;
            // Pack previews are 256-pixel cells of an atlas, four per row: pack 5 is row 1, column
            // 1, at 256,256.
            Image img = screen.CreateImage("universal/packsPresent.png", (i - line * 4) * 256, line * 256, 256, 256);
            img.setSize(230, 230);
            // All previews share one position, and visibility decides which one is seen.
            img.setPosition(betListPos.x - 120, betListPos.y + 50, Align.center);
            img.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // Each tap hides the current pack and steps forward with wrap-around, at most
                    // numCardPacks times; with 6 packs, pack 5 goes to 0. A locked pack with a
                    // price is skipped online and shown with its price tag offline, while any
                    // other pack hides the tag.
                    packImage[activePack].setVisible(false);
                    for (int i = 0; i < settings.numCardPacks; i++) {
                        activePack++;
                        if (activePack >= settings.numCardPacks) activePack = 0;
                        if (!settings.deckOfCards.get(activePack).active && settings.deckOfCards.get(activePack).price > 0) {
                            if (settings.internetGame) continue;
                            goldGroupPack.setVisible(true);
                        } else if (!settings.internetGame) goldGroupPack.setVisible(false);
                        packImage[activePack].setVisible(true);
                        break;
                    }
                }
            });
            packImage[i] = new Group();
            packImage[i].addActor(img);
            packImage[i].setVisible(false);
            addActor(packImage[i]);
        }
        packImage[activePack].setVisible(true);
    }

    void InitBacks() {
        // Same priority as for packs: per-game back, then trial back, then global back.
        activeBack = (byte) settings.backCards;
        if (game >= 0 && settings.specialBackCards[game] >= 0)
            activeBack = (byte) settings.specialBackCards[game];
        else if (settings.tryBackCards >= 0)
            activeBack = (byte) settings.tryBackCards;
        backImage = new Group[settings.numBacks];

        // Any loaded copy of the backs atlas is disposed before it is loaded again for the
        // previews.
        screen.DisposeLocalTexture("cards/backs.png");
        Texture packsInGame = screen.LoadLocalTexture("cards/backs.png");
        for (int i = 0; i < settings.numBacks; i++) {
            int line = i / 5;
            // Back cells are 203 by 283 pixels, five per row: back 7 is row 1, column 2, at
            // 406,283.
            Image img = screen.CreateImage(packsInGame, (i - line * 5) * 203, line * 283, 203, 283);
            img.setSize(122, 162);
            img.setPosition(betListPos.x + 160, betListPos.y + 20, Align.center);
            img.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // Cycling works as for packs, using numBacks and the back price tag.
                    backImage[activeBack].setVisible(false);
                    for (int i = 0; i < settings.numBacks; i++) {
                        activeBack++;
                        if (activeBack >= settings.numBacks) activeBack = 0;
                        if (!settings.cardBack.get(activeBack).active && settings.cardBack.get(activeBack).price > 0) {
                            if (settings.internetGame) continue;
                            goldGroupBack.setVisible(true);
                        } else if (!settings.internetGame) goldGroupBack.setVisible(false);
                        backImage[activeBack].setVisible(true);
                        break;
                    }
                }
            });
            backImage[i] = new Group();
            backImage[i].addActor(img);
            backImage[i].setVisible(false);
            addActor(backImage[i]);
        }
        backImage[activeBack].setVisible(true);
    }

    @Override
    void OnCloseDialog() {
        remove();
        screen.currentSimpleDialog = null;
    }

    /**
     * Builds two tags rotated by 5 degrees with fixed texts. They stay hidden until a locked item
     * is selected and are not touchable, so taps reach the previews beneath.
     */
    void InitGoldGroup() {
        goldGroupPack = new Group();
        goldGroupBack = new Group();
        Image img = screen.CreateImage("universal/listochek.png", 0, 0, 512, 205);
        img.setSize(200, 100);
        img.setPosition(betListPos.x - 80, betListPos.y - 90, Align.center);
        Image img2 = screen.CreateImage("universal/listochek.png", 0, 0, 512, 205);
        img2.setSize(200, 100);
        img2.setPosition(betListPos.x + 200, betListPos.y - 120, Align.center);

        goldGroupPack.addActor(img);
        goldGroupPack.setRotation(5);
        goldGroupBack.addActor(img2);
        goldGroupBack.setRotation(5);

        Label.LabelStyle ls = new Label.LabelStyle(screen.gdxGame.segoeFont, new Color(0.9f, 0.8f, 0, 1));
        Label label = screen.CreateLabel("300", img.getX(Align.center), img.getY(Align.center) + 10, 0.7f, Align.center, ls);
        Label label2 = screen.CreateLabel("100", img2.getX(Align.center), img2.getY(Align.center) + 10, 0.7f, Align.center, ls);
        goldGroupPack.addActor(label);
        goldGroupBack.addActor(label2);
        goldGroupPack.setVisible(false);
        goldGroupBack.setVisible(false);

        goldGroupPack.setTouchable(Touchable.disabled);
        goldGroupBack.setTouchable(Touchable.disabled);
        addActor(goldGroupPack);
        addActor(goldGroupBack);
    }

    /**
     * Packs and backs are handled alike. A free or unlocked choice becomes the global default and
     * ends any trial. A locked priced choice that is not already on trial triggers a video check
     * and flags an offer, while one already on trial changes nothing. Settings are saved before
     * branching.
     */
    void CloseDialog() {
        boolean tryImg = false;
        if (!screen.gdxGame.settings.deckOfCards.get(activePack).active && screen.gdxGame.settings.deckOfCards.get(activePack).price != 0) {
            if (screen.gdxGame.settings.tryFaceCards != activePack) {
                screen.gdxGame.CheckVideoLoaded();
                tryImg = true;
            }
        } else {
            screen.gdxGame.settings.faceCards = activePack;
            screen.gdxGame.settings.tryFaceCards = -1;
        }
        if (!screen.gdxGame.settings.cardBack.get(activeBack).active && screen.gdxGame.settings.cardBack.get(activeBack).price != 0) {
            if (screen.gdxGame.settings.tryBackCards != activeBack) {
                screen.gdxGame.CheckVideoLoaded();
                tryImg = true;
            }
        } else {
            screen.gdxGame.settings.backCards = activeBack;
            screen.gdxGame.settings.tryBackCards = -1;
        }

        screen.gdxGame.settings.save();
        // The ad offer appears only when something locked was chosen and a video is ready.
        // Otherwise, fully free choices are stored per game, and the cards are rebuilt if either
        // selection differs from the starting one.
        if (tryImg && videoLoaded) {
            CreateTryPackDialog();
            ShowTryCardsMessage();
        } else {
            if (!tryImg && game >= 0) {
                settings.specialFaceCards[game] = activePack;
                settings.specialBackCards[game] = activeBack;
                settings.saveSpecialCards();
            }
            if (startActiveBack != activeBack || startActivePack != activePack) {
                baseScreen.InitCards();
                baseScreen.CreateAllCards(false);
                baseScreen.ConstructPlayerPack(false);
            }
        }
    }

    void CreateTryPackDialog() {
        // Texts come from three-language arrays indexed by the settings language.
        String title = new String[]{"Колода или рубашка не доступна", "Колода чи сорочка не доступна", "Deck or shirt not available"}[baseScreen.gdxGame.settings.language];
        String txt1 = new String[]{"вы можете попробовать её", "ви можете спробувати її", "you can try it"}[baseScreen.gdxGame.settings.language];
        String txt3 = new String[]{"посмотрев короткую рекламу", "подивившись коротку рекламу", "by watching a short ad"}[baseScreen.gdxGame.settings.language];
        tryPackDialog = new cSimpleDialog(baseScreen, title, txt1, txt3, 0.9f);
        tryPackDialog.AddButton(new String[]{"Смотреть", "Дивитись", "Watch"}[baseScreen.gdxGame.settings.language], new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Watching clears the ready flag before the reward video is requested, so a later
                // offer needs a new VideoLoaded report.
                videoLoaded = false;
                baseScreen.gdxGame.ShowReward("reward");
            }
        }, false, 2);
        // The Cancel button gets no listener of its own.
        tryPackDialog.AddButton(new String[]{"Отмена", "Скасувати", "Cancel"}[baseScreen.gdxGame.settings.language], null, false, 1.4f);
    }

    void ShowTryCardsMessage() {
        // The offer is added to the stage itself, not to this group.
        baseScreen.stage.addActor(tryPackDialog);
        tryPackDialog.show();
    }

    /**
     * Callback object handed to the game in the constructor.
     */
    class videoPrice extends IActivityRequestHandler.videoPriceGetterBase {
        @Override
        public void GetPrice(String price, int coins) {
            // Both choices first become per-game items. Each locked priced one then moves to the
            // trial setting, with its per-game entry reset to -1 so InitPacks and InitBacks fall
            // back to the trial. The trial lasts 4 games, and the screen is flagged to reload its
            // card packs.
            videoLoaded = false;
            settings.specialFaceCards[game] = activePack;
            settings.specialBackCards[game] = activeBack;
            if (!baseScreen.gdxGame.settings.deckOfCards.get(activePack).active && baseScreen.gdxGame.settings.deckOfCards.get(activePack).price > 0) {
                baseScreen.gdxGame.settings.tryFaceCards = activePack;
                settings.specialFaceCards[game] = -1;
            }
            if (!baseScreen.gdxGame.settings.cardBack.get(activeBack).active && baseScreen.gdxGame.settings.cardBack.get(activeBack).price > 0) {
                baseScreen.gdxGame.settings.tryBackCards = activeBack;
                settings.specialBackCards[game] = -1;
            }
            baseScreen.gdxGame.settings.numTryGames = 4;
            settings.saveSpecialCards();
            baseScreen.needReloadCardsPacks = true;
            // Logs a try_pack analytics event.
            baseScreen.gdxGame.FirebaseLog("try_pack", false, false);
        }

        @Override
        public void VideoLoaded() {
            // Marks a reward video as ready, which CloseDialog needs before offering a trial.
            videoLoaded = true;
        }
    }
}
