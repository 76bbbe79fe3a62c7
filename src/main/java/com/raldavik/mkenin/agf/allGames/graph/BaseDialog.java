/*
 * A hidden modal group made of a full-screen backdrop and a centered panel, to which buttons with
 * optional labels are added. The panel size comes from mult: height is 341.2*mult and width is
 * height*2.656. AddButton places each button by how many were added before it; the first goes
 * bottom-right and the second bottom-left. The up and center flags, set around a single call by
 * the wrapper methods, move a button to a raised or centered slot. Clicks run the OnCloseDialog
 * hook and, depending on skipHide, hide and detach the dialog.
 */
package com.raldavik.mkenin.agf.allGames.graph;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.allGames.gameScreens.BaseGameScreen;
import com.raldavik.mkenin.agf.graph.TextActor;

public class BaseDialog extends Group {
    GdxGame _gdxGame;
    /**
     * When true, a click on the backdrop outside the panel closes the dialog.
     */
    public boolean removable = false;

    float listPosX, listPosY;
    float width, height;
    int numButtons = 0;

    /**
     * Not assigned anywhere in this class.
     */
    TextActor line1, line2, line3;

    float mult = 1;
    float firstButtonWidth = 0;
    /**
     * These flags are read inside the main AddButton and are set to true only for the length of
     * one wrapper call.
     */
    boolean center = false;
    boolean up = false;

    InputProcessor prevInput;
    final Group dlg;
    public BaseDialog(final GdxGame gdxGame)
    {
        _gdxGame = gdxGame;
        dlg = this;
        Create(GdxGame.SCREEN_HALF_WIDTH, GdxGame.SCREEN_HALF_HEIGHT);
    }
    public BaseDialog(final GdxGame gdxGame, float mult)
    {
        _gdxGame = gdxGame;
        this.mult = mult;
        dlg = this;
        Create(GdxGame.SCREEN_HALF_WIDTH, GdxGame.SCREEN_HALF_HEIGHT);
    }
    public BaseDialog(final GdxGame gdxGame, float listPosX, float listPosY)
    {
        _gdxGame = gdxGame;
        dlg = this;
        Create(listPosX, listPosY);
    }

    void Create(float listPosX, float listPosY)
    {
        this.listPosX = listPosX;
        this.listPosY = listPosY;
        setVisible(false);

        // The width is derived from the height; with mult 1 the panel is 341.2 x about 906.
        height = 341.2f*mult;
        width = height*2.656f;

        Image fadeBack = new Image(_gdxGame.assets.LoadTexture("universal/dialogFadeBack.png"));
        fadeBack.setSize(GdxGame.SCREEN_WIDTH, GdxGame.SCREEN_HEIGHT);
        fadeBack.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (removable) {
                    OnCloseDialog();
                    hide();
                }
            }
        });
        addActor(fadeBack);

        // Only the 680x256 top-left region of the texture is used as the panel image.
        Image dlgList = new Image(new TextureRegion(_gdxGame.assets.LoadTexture("universal/whiteTetradListKletkaHalf.png"), 0, 0, 680, 256));
        dlgList.setSize(width, height);
        dlgList.setPosition(listPosX, listPosY, Align.center);
        addActor(dlgList);
    }

    public void AddButton(String text)
    {
        AddButton(text, null, false, 1, 1);
    }

    public Group AddButton(final String text, final ClickListener listener, final boolean skipHide)
    {
        return AddButton(text, listener, skipHide, 1, 1);
    }

    public void AddButton(final String text, final ClickListener listener, final boolean skipHide, final float widthMult)
    {
        AddButton(text, listener, skipHide, widthMult, 1);
    }

    public void AddButtonUp(final String text, final ClickListener listener, final boolean skipHide, final float widthMult)
    {
        up = true;
        AddButton(text, listener, skipHide, widthMult, 1);
        up = false;
    }

    public Group AddButtonCenter(final String text, final ClickListener listener, final boolean skipHide, final float widthMult)
    {
        center = true;
        Group g = AddButton(text, listener, skipHide, widthMult, 1);
        center = false;
        return g;
    }

    public void AddButtonUp(final String text, final ClickListener listener, final boolean skipHide, final float widthMult, final float textScale)
    {
        up = true;
        AddButton(text, listener, skipHide, widthMult, textScale);
        up = false;
    }
    void AddButton(final String text, float widthMult)
    {
        AddButton(text, null, false, widthMult, 1);
    }
    public void AddButton(final String text, final float widthMult, final float textScale)
    {
        AddButton(text, null, false, widthMult, textScale);
    }

    public Group AddButton(final String text, final ClickListener listener,
                           final boolean skipHide, final float widthMult,
                           final float textScale)
    {
        final Group g = new Group();

        Image btn = new Image(_gdxGame.assets.ninePatch);

        // Button size comes from the panel width; with mult 1 and widthMult 1 a button is about
        // 201 x 101.
        float buttonWidth = width/4.5f;
        float buttonHeight = width/4.5f/2.0f;

        buttonWidth *= widthMult;
        // The first button's width is saved because every button from the third on is placed to
        // its left.
        if (numButtons == 0)
            firstButtonWidth = buttonWidth + 5*widthMult;

        btn.setSize(buttonWidth, buttonHeight);
        float btnPosX, btnPosY;
        if (numButtons == 0 || up)
        {
            // Slot for the first button, and for any button added with up. With mult 1, it sits
            // about 322 px right of center and 95 px below center; up lifts it by one button
            // height plus 10.
            btnPosX = listPosX + width/2 - buttonWidth/2 - 30;
            btnPosY = listPosY - height/2 + buttonHeight/2 + 25;
            if (up)
                btnPosY += buttonHeight + 10;
        }
        else if (numButtons == 1)
        {
            // The second button mirrors the first on the left side, about 302 px left of center
            // with mult 1.
            btnPosX = listPosX - width/2 + buttonWidth/2 + 50;
            btnPosY = listPosY  - height/2 + buttonHeight/2 + 25;
        }
        else
        {
            // Every later button uses this same formula, about 94 px right of center with mult 1.
            btnPosX = listPosX + width/2 - firstButtonWidth/2 - buttonWidth - 50 - 5*widthMult;
            btnPosY = listPosY - height/2 + buttonHeight/2 + 25;
        }
        if (center)
            btnPosX = listPosX;

        btn.setPosition(btnPosX, btnPosY, Align.center);

        // Unless a listener is given together with skipHide, a click closes the dialog and plays a
        // sound before calling any listener, so the listener runs after the dialog has been
        // detached.
        if (listener == null || !skipHide)
        btn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                OnCloseDialog();
                hide();
                _gdxGame.playSound(_gdxGame.assets.clickSound);
                if (listener != null)
                    listener.clicked(event, x, y);
            }
        });
        else
        btn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                OnCloseDialog();
                listener.clicked(event, x, y);
            }
        });


        g.addActor(btn);

        // Empty text gives a button with no label.
        if (text.length() > 0) {
            final TextActor txt = new TextActor(_gdxGame.segoeFont, text);
            txt.setScale(0.75f*textScale*mult);
            txt.setPosition(btnPosX, btnPosY, Align.center);
            txt.setColor(BaseGameScreen.blueColor);
            txt.setTouchable(Touchable.disabled);
            g.addActor(txt);
        }

        addActor(g);

        // Buttons added through the up and center paths still count, which shifts the slot used by
        // later buttons.
        numButtons++;
        return g;
    }

    public void OnCloseDialog(){}

    /**
     * Only makes the dialog visible; it must already be on a stage. After hide it has to be added
     * again, because hide detaches it.
     */
    public void show()
    {
        setVisible(true);
    }

    public void hide()
    {
        setVisible(false);
        remove();
    }


}
