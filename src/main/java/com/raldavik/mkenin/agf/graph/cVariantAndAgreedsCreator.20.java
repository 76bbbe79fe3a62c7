package com.raldavik.mkenin.agf.graph;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.screens.cBaseScreen;
import com.raldavik.mkenin.agf.settings.cSettings;

import java.util.HashMap;

/*
 * Builds the agreement dialog for each game, lays out its rows and handles
 * clicks on them, and builds the base game variant dialog.
 */
public class cVariantAndAgreedsCreator {
    /**
     * One toggle row's state. A row with a parrent can change only while that parrent is checked.
     * A row with an antiParrent can change only while that antiParrent is unchecked. child lists
     * every later row that depends on this one, so this row's clicks can re-dim them. It has room
     * for at most 10 dependents.
     */
    static class agreedRound {
        FadeImage image;
        boolean checked;
        agreedRound parrent;
        agreedRound antiParrent;
        agreedRound[] child = new agreedRound[10];
        int numChild = 0;

        agreedRound(FadeImage image, boolean checked, agreedRound parrent, agreedRound antiParrent) {
            this.image = image;
            this.checked = checked;
            this.parrent = parrent;
            this.antiParrent = antiParrent;
            // The new row registers with both the row it needs checked and the row it needs
            // unchecked, so a click on either one updates it.
            if (parrent != null) {
                parrent.child[parrent.numChild] = this;
                parrent.numChild++;
            }
            if (antiParrent != null) {
                antiParrent.child[antiParrent.numChild] = this;
                antiParrent.numChild++;
            }
        }
    }

    static class cElemClickListeners {
        ClickListener yesListener;
        ClickListener noListener;
    }

    public static class cStartVariantListener {
        public void OnClick() {
        }
    }

    public static class cAgreedChecker {
        public void check() {
        }

        public void uncheck() {
        }
    }

    String[] title = {"Договоренности", "Домовленостi", "Agreeds"};

    float lineSY;
    float startX;
    cBaseScreen screen;
    GdxGame game;
    Image butUp;
    Image butDwn;
    Vector2 agreedListSize, startPos, setRoundSize;
    Group agreedGroup;
    Group agreedGroupElements;
    BaseAgreed currentAgreed;
    HashMap<String, cElemClickListeners> clickListeners = new HashMap<String, cElemClickListeners>();
    Array<Actor> agreedAddition = new Array<Actor>();
    Vector2[] setPosYes = new Vector2[50];
    Vector2[] setPosNo = new Vector2[50];
    /**
     * -1 means no game. Because a real code never equals it, the next InitAgreeds after
     * ResetAgreed always rebuilds the dialog.
     */
    int currendAgreedGameCode = -1, prevAgreedGameCode = -1;
    boolean currentAgreedEdit = false;
    int numAgreedLines = 0;
    agreedRound allRounds[] = new agreedRound[50];
    float mul = 1.4f;
    Group curVariantGroup;
    InputProcessor prevInput = null;

    public void ResetAgreed() {
        prevAgreedGameCode = -1;
    }

    float maxAgreedY, minAgreedY;

    /**
     * Shows the agreement dialog for currendAgreedGameCode and does nothing while that code is
     * negative. The rows are rebuilt only when the game or the edit mode changed since the last
     * call, or for an internet game. Otherwise the existing group is just shown again.
     */
    void InitAgreeds() {
        if (currendAgreedGameCode < 0)
            return;
        prevInput = Gdx.input.getInputProcessor();
        Gdx.input.setInputProcessor(screen.stage);

        boolean currentAgreedEditNew;
        // Editing is allowed only when no currentAgreed is set. In that mode, closing the dialog
        // saves the agreements.
        if (currentAgreed == null)
            currentAgreedEditNew = true;
        else
            currentAgreedEditNew = false;
        if ((currendAgreedGameCode != prevAgreedGameCode) || (currentAgreedEditNew != currentAgreedEdit) || game.settings.internetGame) {
            currentAgreedEdit = currentAgreedEditNew;

            // Named listeners point at row actors from the old list, so they are dropped before
            // the rows are recreated.
            clickListeners.clear();
            if (agreedGroup != null) {
                agreedGroup.remove();

                for (int i = 0; i < agreedAddition.size; i++) {
                    agreedAddition.get(i).remove();
                }
                agreedAddition.clear();

                if (butDwn != null)
                    butDwn.remove();
                if (butUp != null)
                    butUp.remove();

                agreedGroupElements.clear();
            } else {
                agreedGroup = new Group();

                agreedGroupElements = new Group();

                Image agreedBackground = screen.CreateImage("universal/dialogFadeBack.png");
                agreedBackground.setSize(screen.GetScreenWidth(), screen.GetScreenHeight());
                agreedBackground.setPosition(screen.GetScreenWidth() / 2f, screen.GetScreenHeight() / 2f, Align.center);
                agreedBackground.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        game.playSound(game.assets.clickSound);
                        agreedGroup.setVisible(false);
                        if (currentAgreedEdit)
                            game.settings.saveAgreeds();
                        screen.FindInputProcessor();
                    }
                });
                agreedGroup.addActor(agreedBackground);

                Image agreedPlan = screen.CreateImage("universal/agreedList.png", 0, 0, 1024, 725);
                agreedPlan.setSize(agreedListSize.x, agreedListSize.y);
                agreedPlan.setPosition(screen.GetScreenWidth() / 2f, screen.GetScreenHeight() / 2f, Align.center);
                agreedPlan.addListener(new DragListener() {
                    @Override
                    public void drag(InputEvent event, float x, float y, int pointer) {
                        // Dragging scrolls only when there are 9 or more lines. Click handling
                        // treats slots setPosYes[0] to setPosYes[7] as the visible band, so 8
                        // lines fit without scrolling.
                        if (numAgreedLines < 9)
                            return;
                        float dy = getDeltaY();
                        DragAgreedElements(dy, false);
                    }
                });
                agreedGroup.addActor(agreedPlan);

                // language must be 0, 1 or 2 to index title.
                TextActor titleActor = new TextActor(screen.gdxGame.segoeFont, title[screen.gdxGame.settings.language]);
                titleActor.setScale(1.2f);
                titleActor.setPosition(screen.GetScreenWidth() / 2f, screen.GetScreenHeight() / 2f + agreedListSize.y / 2 - 90, Align.center);
                titleActor.setColor(screen.textColor);
                titleActor.setTouchable(Touchable.disabled);
                agreedGroup.addActor(titleActor);
            }

            // A fresh array of 50 slots, matching setPosYes and setPosNo, so a game can add at
            // most 50 lines. Row handlers index it by their line number.
            allRounds = new agreedRound[50];
            numAgreedLines = 0;

            // Codes with no branch here produce an empty list.
            if (currendAgreedGameCode == 0)
                InitAgreedsFool();
            else if (currendAgreedGameCode == 1)
                InitAgreeds1000();
            else if (currendAgreedGameCode == 2)
                InitAgreedsDeberc();
            else if (currendAgreedGameCode == 4)
                InitAgreedsPoker();
            else if (currendAgreedGameCode == 5)
                InitAgreedsMinelor();
            else if (currendAgreedGameCode == 6)
                InitAgreeds101();
            else if (currendAgreedGameCode == 7)
                InitAgreedsOdessa();
            else if (currendAgreedGameCode == 9)
                InitAgreedsTalvotix();
            else if (currendAgreedGameCode == 10)
                InitAgreedsDomino();
            else if (currendAgreedGameCode == 12)
                InitAgreedsHearts();
            else if (currendAgreedGameCode == 13)
                InitAgreedsKing();
            else if (currendAgreedGameCode == 14)
                InitAgreedsKozel();
            else if (currendAgreedGameCode == 15)
                InitAgreedsTerc();
            else if (currendAgreedGameCode == 16)
                InitAgreedsDots();
            else if (currendAgreedGameCode == 20)
                InitAgreedsUNO();
            else if (currendAgreedGameCode == 21)
                InitAgreedsParchis();
            else if (currendAgreedGameCode == 22)
                InitAgreedsHrap();
            else if (currendAgreedGameCode == 23)
                InitAgreedsPreferanse();
            else if (currendAgreedGameCode == 24)
                InitAgreedsBura();
            else if (currendAgreedGameCode == 25)
                InitAgreeds21();
            else if (currendAgreedGameCode == 27)
                InitAgreedsRams();
            else if (currendAgreedGameCode == cSettings.GAME_CODE.FURT.ordinal())
                InitAgreedsFurt();

            if (numAgreedLines >= 9) {
                butDwn = screen.CreateImage("universal/butDwn.png");
                // The arrows appear under the same 9-line rule as dragging. They scroll by a fixed
                // 500 and pass true, where a drag passes false.
                screen.SetImageBounds(butDwn, (screen.GetScreenHalfWidth() + agreedListSize.x / 2) + 80, 150, 150, 150, Align.center);
                butDwn.setTouchable(Touchable.enabled);
                butDwn.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        DragAgreedElements(500, true);
                    }
                });
                agreedGroup.addActor(butDwn);

                butUp = screen.CreateImage("universal/butDwn.png");
                screen.SetImageBounds(butUp, (screen.GetScreenHalfWidth() + agreedListSize.x / 2) + 80, screen.GetScreenHeight() - 150, 150, 150, Align.center);
                // The up arrow reuses the down image. The origin is centred first so the 180
                // degree turn happens in place rather than around the corner.
                butUp.setOrigin(Align.center);
                butUp.setRotation(180);
                butUp.setTouchable(Touchable.enabled);
                butUp.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        DragAgreedElements(-500, true);
                    }
                });
                agreedGroup.addActor(butUp);
            }

            agreedGroup.addActor(agreedGroupElements);

            // The close button scales with the list height, for example 850 / 8.5 = 100. It is
            // placed 75 in from the right edge and 100 down from the top edge.
            float sizeClose = agreedListSize.y / 8.5f;
            Image closeImage = screen.CreateImage("universal/closeButton.png", 0, 0, 128, 128);
            closeImage.setSize(sizeClose, sizeClose);
            closeImage.setPosition(screen.GetScreenWidth() / 2f + agreedListSize.x / 2 - sizeClose * 0.75f, screen.GetScreenHeight() / 2f + agreedListSize.y / 2 - sizeClose, Align.center);
            closeImage.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    game.playSound(game.assets.clickSound);
                    agreedGroup.setVisible(false);
                    if (currentAgreedEdit)
                        game.settings.saveAgreeds();
                    screen.FindInputProcessor();
                }
            });
            agreedGroup.addActor(closeImage);

            screen.stage.addActor(agreedGroup);
        }

        // This runs on every call, rebuilt or not, so the next call compares against the state
        // that is now shown.
        currentAgreedEdit = currentAgreedEditNew;
        prevAgreedGameCode = currendAgreedGameCode;
        agreedGroup.setVisible(true);
    }

    /**
     * Builds the base variant dialog hidden. Each call adds a new group to the stage. Tapping the
     * backdrop saves the agreements and hides the dialog. Start hides it, saves, and then calls
     * the listener.
     */
    public void LoadBaseVariant(cStartVariantListener listener) {
        curVariantGroup = new Group();

        Image background = screen.CreateImage("universal/dialogFadeBack.png");
        background.setSize(screen.GetScreenWidth(), screen.GetScreenHeight());
        background.setPosition(screen.GetScreenWidth() / 2f, screen.GetScreenHeight() / 2f, Align.center);
        background.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.playSound(game.assets.clickSound);
                screen.gdxGame.settings.saveAgreeds();
                curVariantGroup.setVisible(false);
            }
        });
        curVariantGroup.addActor(background);

        Image planCard = screen.CreateImage("universal/baseGameVariant.png", 28, 24, 640, 920);
        // 387 x 570 scaled by mul 1.4 gives 541.8 x 798.
        planCard.setSize(387f * mul, 570f * mul);
        planCard.setPosition(screen.GetScreenWidth() / 2f, screen.GetScreenHeight() / 2f, Align.center);
        curVariantGroup.addActor(planCard);

        Image startButton;
        // Language 0 and 1 each have their own button region, and every other value uses the third
        // one. Each region is scaled by 1.4 * 0.65 = 0.91, so 345 x 76 becomes about 314 x 69.
        if (game.settings.language == 0) {
            startButton = screen.CreateImage("universal/baseGameVariant.png", 678, 755, 345, 76);
            startButton.setSize(345f * mul * 0.65f, 76f * mul * 0.65f);
            startButton.setPosition(startPos.x, startPos.y, Align.center);
        } else if (game.settings.language == 1) {
            startButton = screen.CreateImage("universal/baseGameVariant.png", 518, 948, 506, 76);
            startButton.setSize(506f * mul * 0.65f, 76f * mul * 0.65f);
        } else {
            startButton = screen.CreateImage("universal/baseGameVariant.png", 786, 857, 237, 77);
            startButton.setSize(237f * mul * 0.65f, 77f * mul * 0.65f);
        }

        startButton.setPosition(startPos.x, startPos.y, Align.center);
        startButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                curVariantGroup.setVisible(false);
                screen.gdxGame.settings.saveAgreeds();
                listener.OnClick();
            }
        });
        curVariantGroup.addActor(startButton);

        curVariantGroup.setVisible(false);

        screen.stage.addActor(curVariantGroup);
    }

    agreedRound AddAgreedLine(String title, String yes, String no, cAgreedChecker listener, boolean check) {
        return AddAgreedLine(title, yes, no, listener, check, null, null, "");
    }

    agreedRound AddAgreedLine(String title, String yes, String no, cAgreedChecker listener, boolean check, agreedRound parrent) {
        return AddAgreedLine(title, yes, no, listener, check, parrent, null, "");
    }

    agreedRound AddAgreedLine(String title, String yes, String no, cAgreedChecker listener, boolean check, agreedRound parrent, agreedRound antiParrent) {
        return AddAgreedLine(title, yes, no, listener, check, parrent, antiParrent, "");
    }

    agreedRound AddAgreedLine(String title, String yes, String no, cAgreedChecker listener, boolean check, agreedRound parrent, agreedRound antiParrent, String pointClickName) {
        int nLine = numAgreedLines;
        float posY = setPosYes[0].y - nLine * lineSY;

        cElemClickListeners clickListenersFoo = null;
        if (pointClickName.length() > 0)
            clickListenersFoo = new cElemClickListeners();

        TextActor titleActor = new TextActor(screen.gdxGame.segoeFont, title);
        titleActor.setScale(0.56f);
        titleActor.setPosition(startX, posY, Align.left);
        titleActor.setColor(screen.textColor);
        titleActor.setTouchable(Touchable.disabled);
        titleActor.usePositionFade(maxAgreedY, minAgreedY, 20f, screen.gdxGame.fadeShader);
        agreedGroupElements.addActor(titleActor);

        TextActor yesActor = new TextActor(screen.gdxGame.segoeFont, yes);
        yesActor.setScale(0.56f);
        yesActor.setPosition(setPosYes[0].x, posY, Align.center);
        yesActor.setColor(screen.textColor);
        yesActor.usePositionFade(maxAgreedY, minAgreedY, 20f, screen.gdxGame.fadeShader);
        if (listener != null) {
            ClickListener foo = new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Clicks on a row scrolled above the first slot, or more than 40 below the
                    // eighth slot, are ignored.
                    if (yesActor.getY(Align.bottom) > setPosYes[0].y)
                        return;
                    if (yesActor.getY(Align.top) < setPosYes[7].y - 40)
                        return;
                    // A locked row ignores clicks, whether they are real or triggered by
                    // ClickToElem.
                    if (allRounds[nLine].parrent != null && !allRounds[nLine].parrent.checked)
                        return;
                    if (allRounds[nLine].antiParrent != null && allRounds[nLine].antiParrent.checked)
                        return;
                    // Only the x changes. The knob keeps its current, possibly scrolled, y.
                    allRounds[nLine].image.setPosition(setPosYes[0].x, allRounds[nLine].image.getY(Align.center), Align.center);
                    allRounds[nLine].checked = true;
                    listener.check();

                    // Only dependents' opacity changes, never their checked flag. Rows waiting on
                    // this one become opaque unless their antiParrent is checked. Rows blocked by
                    // this one dim to 0.35.
                    for (int i = 0; i < allRounds[nLine].numChild; i++) {
                        agreedRound r = allRounds[nLine].child[i];
                        if (r.parrent == allRounds[nLine]) {
                            if (r.antiParrent == null || !r.antiParrent.checked)
                                r.image.setColor(1, 1, 1, 1);
                        }
                        if (r.antiParrent == allRounds[nLine]) {
                            r.image.setColor(1, 1, 1, 0.35f);
                        }
                    }
                }
            };
            yesActor.addListener(foo);
            if (pointClickName.length() > 0)
                clickListenersFoo.yesListener = foo;
        }
        agreedGroupElements.addActor(yesActor);

        TextActor noActor = new TextActor(screen.gdxGame.segoeFont, no);
        noActor.setScale(0.56f);
        noActor.setPosition(setPosNo[0].x, posY, Align.center);
        noActor.setColor(screen.textColor);
        noActor.usePositionFade(maxAgreedY, minAgreedY, 20f, screen.gdxGame.fadeShader);
        if (listener != null) {
            ClickListener foo = new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (noActor.getY(Align.bottom) > setPosYes[0].y)
                        return;
                    if (noActor.getY(Align.top) < setPosYes[7].y - 40)
                        return;
                    if (allRounds[nLine].parrent != null && !allRounds[nLine].parrent.checked)
                        return;
                    if (allRounds[nLine].antiParrent != null && allRounds[nLine].antiParrent.checked)
                        return;
                    allRounds[nLine].image.setPosition(setPosNo[0].x, allRounds[nLine].image.getY(Align.center), Align.center);
                    allRounds[nLine].checked = false;
                    listener.uncheck();
                    // This mirrors the yes case. Rows needing this one dim, and rows blocked by it
                    // become opaque if their parrent allows it.
                    for (int i = 0; i < allRounds[nLine].numChild; i++) {
                        agreedRound r = allRounds[nLine].child[i];
                        if (r.parrent == allRounds[nLine]) {
                            r.image.setColor(1, 1, 1, 0.35f);
                        }
                        if (r.antiParrent == allRounds[nLine]) {
                            if (r.parrent == null || r.parrent.checked)
                                r.image.setColor(1, 1, 1, 1);
                        }
                    }
                }
            };
            noActor.addListener(foo);
            if (pointClickName.length() > 0)
                clickListenersFoo.noListener = foo;
        }
        agreedGroupElements.addActor(noActor);

        FadeImage agreedRound = screen.CreateFadeImage("universal/agreedList.png", 13, 797, 166, 76);
        agreedRound.usePositionFade(maxAgreedY, minAgreedY, 20f, screen.gdxGame.fadeShader);
        agreedRound.setSize(setRoundSize.x, setRoundSize.y);
        agreedRound.setTouchable(Touchable.disabled);
        // The dimming matches the lock rule in the click handlers. An opacity of 0.35 marks a row
        // that cannot be changed.
        if (parrent != null && !parrent.checked)
            agreedRound.setColor(1, 1, 1, 0.35f);
        if (antiParrent != null && antiParrent.checked)
            agreedRound.setColor(1, 1, 1, 0.35f);
        if (check)
            agreedRound.setPosition(setPosYes[0].x, posY, Align.center);
        else
            agreedRound.setPosition(setPosNo[0].x, posY, Align.center);
        agreedGroupElements.addActor(agreedRound);

        // Stored at the same index as the nLine captured by the handlers above. The counter must
        // be incremented only after this line.
        allRounds[numAgreedLines] = new agreedRound(agreedRound, check, parrent, antiParrent);
        numAgreedLines++;

        if (pointClickName.length() > 0) {
            clickListeners.put(pointClickName, clickListenersFoo);
        }
        return allRounds[numAgreedLines - 1];
    }

    void ClickYes(String pointName) {
        ClickToElem(pointName, true);
    }

    void ClickNo(String pointName) {
        ClickToElem(pointName, false);
    }

    /**
     * Calls the row's handler directly with a null event and zero coordinates, which those
     * handlers never read. The visible-band and lock checks still apply. Unknown names are
     * ignored.
     */
    void ClickToElem(String pointName, boolean click) {
        cElemClickListeners yesListener = clickListeners.get(pointName);
        if (yesListener != null) {
            if (click)
                yesListener.yesListener.clicked(null, 0, 0);
            else
                yesListener.noListener.clicked(null, 0, 0);
        }
    }
}
