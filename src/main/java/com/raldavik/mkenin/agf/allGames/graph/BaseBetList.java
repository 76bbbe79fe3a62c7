/*
 * A hidden popup group built from a bet-list sheet texture and a title, with up to three fixed
 * button slots (left, center, right), extra text lines and arbitrary added actors. The
 * constructors compute every slot position once in InitDefaults, and Create uses those positions
 * to place the sheet and the title. AddButton and AddObject record actors in fixed arrays so that
 * their alpha can be set later or they can be removed as a batch. A button click is accepted only
 * while its group alpha is exactly 1; an accepted click runs the caller's listener and then the
 * OnCloseDialog hook.
 */
package com.raldavik.mkenin.agf.allGames.graph;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.allGames.gameScreens.BaseGameScreen;
import com.raldavik.mkenin.agf.allGames.screensCardPacks.BaseScreenCardPack;
import com.raldavik.mkenin.agf.graph.TextActor;

public class BaseBetList extends Group {
    GdxGame _gdxGame;
    /**
     * Holds at most 10 added actors; an eleventh AddObject call throws
     * ArrayIndexOutOfBoundsException.
     */
    Actor[] addObjects = new Actor[10];
    int numObj = 0;
    /**
     * Holds at most 5 buttons; a sixth AddButton call throws ArrayIndexOutOfBoundsException.
     */
    Group[] buttons = new Group[5];
    int numBut = 0;

    float sizeMul = 1;
    /**
     * Vertical shift of the whole layout; the boolean constructor sets it to -50 before Create
     * runs.
     */
    float addY = 0;

    public Vector2 betListPos, betListSize, betListTitlePos;
    Vector2 betLeftButPos, betCenterButPos, betRightButPos;
    Vector2 butSize;

    InputProcessor prevInput;
    final Group dlg;
    public BaseBetList(final GdxGame gdxGame, String title, float titleMult)
    {
        _gdxGame = gdxGame;
        dlg = this;
        Create(title, titleMult, 0, 1f);
    }
    public BaseBetList(final GdxGame gdxGame, String title, float titleMult, float addTitleY)
    {
        _gdxGame = gdxGame;
        dlg = this;
        Create(title, titleMult, addTitleY, 1f);
    }
    public BaseBetList(final GdxGame gdxGame, String title, float titleMult, float addTitleY, float buttonScale)
    {
        _gdxGame = gdxGame;
        dlg = this;
        Create(title, titleMult, addTitleY, buttonScale);
    }
    public BaseBetList(final GdxGame gdxGame, String title, float titleMult, boolean shifted)
    {
        _gdxGame = gdxGame;
        dlg = this;
        // addY must be set before Create, because InitDefaults reads it.
        if (shifted)
            addY = -50;
        Create(title, titleMult, 0, 1f);
    }

    public Vector2 getBetListPos() {
        return betListPos;
    }

    public Vector2 getBetListSize() {
        return betListSize;
    }

    /**
     * All positions follow from the center and size. With sizeMul and buttonScale 1, the sheet is
     * 700x502 and buttons are 270x90, so the left slot sits about 157 px left of center and the
     * right slot about 169 px right, both about 141 px below center.
     */
    void InitDefaults(float addTitleY, float buttonScale){
        betListPos = new Vector2(GdxGame.SCREEN_HALF_WIDTH, GdxGame.SCREEN_HALF_HEIGHT + 100 + addY);
        betListSize = new Vector2(700*sizeMul, 502*sizeMul);
        butSize = new Vector2(270*buttonScale, 90*buttonScale);
        betLeftButPos = new Vector2(betListPos.x - betListSize.x/2.4f + butSize.x/2, betListPos.y - betListSize.y/2.7f + butSize.y/2);
        betRightButPos = new Vector2(betListPos.x + betListSize.x/2.3f - butSize.x/2, betListPos.y - betListSize.y/2.7f + butSize.y/2);
        betCenterButPos = new Vector2(betListPos.x + 10, betListPos.y - 129);
        betListTitlePos = new Vector2(betListPos.x + 10, betListPos.y + 165 + addTitleY);
    }

    void Create(String title, float titleMult, float addTitleY, float buttonScale)
    {
        prevInput = Gdx.input.getInputProcessor();
        InitDefaults(addTitleY, buttonScale);
        // The group starts hidden, so the caller must make it visible after adding it.
        setVisible(false);

        // bet list
        Image betList = new Image(new TextureRegion(_gdxGame.assets.LoadTexture("universal/betList.png"), 0, 0, 1024, 733));
        betList.setSize(betListSize.x, betListSize.y);
        betList.setPosition(betListPos.x, betListPos.y, Align.center);
        addActor(betList);

        // header text
        TextActor headerText = new TextActor(_gdxGame.segoeFont, title);
        headerText.setScale(titleMult);
        headerText.setPosition(betListTitlePos.x, betListTitlePos.y, Align.center);
        headerText.setColor(BaseGameScreen.blueColor);
        headerText.setTouchable(Touchable.disabled);
        addActor(headerText);
    }

    /**
     * The full-screen backdrop is fully transparent but still receives clicks, and toBack puts it
     * under the sheet. With canClose, a click outside the sheet plays a sound and detaches the
     * whole group; without it, the click is absorbed and nothing happens.
     */
    public void addFadeBack(final boolean canClose)
    {
        Image fadeBack = new Image(_gdxGame.assets.LoadTexture("universal/dialogFadeBack.png"));
        fadeBack.setSize(GdxGame.SCREEN_WIDTH, GdxGame.SCREEN_HEIGHT);
        fadeBack.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (canClose) {
                    _gdxGame.playSound(_gdxGame.assets.bookSound);
                    remove();
                }
            }
        });
        fadeBack.setColor(1,1,1, 0);
        addActor(fadeBack);
        fadeBack.toBack();
    }

    /**
     * Each line goes 60 px below the title plus addMargin, so several lines need growing addMargin
     * values to avoid overlapping.
     */
    public void AddTextLine(String text, float mult, float addMargin)
    {
        // text
        TextActor txt = new TextActor(_gdxGame.segoeFont, text);
        txt.setScale(mult);
        txt.setPosition(betListTitlePos.x, betListTitlePos.y -60 - addMargin, Align.center);
        txt.setColor(BaseGameScreen.blueColor);
        txt.setTouchable(Touchable.disabled);
        addActor(txt);
    }

    public Group AddLeftButton(String text, float textMult, float alpha, ClickListener clk)
    {
        return AddButton(betLeftButPos, text, textMult, alpha, clk);
    }
    public Group AddCenterButton(String text, float textMult, float alpha, ClickListener clk)
    {
        return AddButton(betCenterButPos, text, textMult, alpha, clk);
    }
    public Group AddRightButton(String text, float textMult, float alpha, ClickListener clk)
    {
        return AddButton(betRightButPos, text, textMult, alpha, clk);
    }

    /**
     * The returned group holds the button image and its label; alpha goes on the group, which is
     * what the click check reads.
     */
    public Group AddButton(final Vector2 butPos, String text, final float textMult, float alpha, final ClickListener clickListener)
    {
        final Group g = new Group();
        g.setColor(1,1,1,alpha);

        final Image btn = new Image(new TextureRegion(_gdxGame.assets.LoadTexture("universal/betList.png"), 0, 755, 404, 153));
        btn.setSize(butSize.x, butSize.y);
        btn.setPosition(butPos.x, butPos.y, Align.center);
        btn.setAlign(Align.center);

        // button' text
        final TextActor buttonText = new TextActor(_gdxGame.segoeFont, text);

        btn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A click counts only if the button group's alpha is exactly 1; the alpha
                // argument and SetButtonsAlpha set it.
                if (g.getColor().a == 1) {
                    if (clickListener != null) {
                        clickListener.clicked(event, x, y);
                    }
                    OnCloseDialog();
                }
            }
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Pressing shrinks the button by 10 px and re-centers it on the same point, and
                // touchUp restores the size, giving a pressed look.
                btn.setSize(butSize.x - 10, butSize.y - 10);
                btn.setPosition(butPos.x, butPos.y, Align.center);
                buttonText.setScale(textMult - 0.05f);
                return super.touchDown(event, x, y, pointer, button);
            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                btn.setSize(butSize.x, butSize.y);
                btn.setPosition(butPos.x, butPos.y, Align.center);
                buttonText.setScale(textMult);
                super.touchUp(event, x, y, pointer, button);
            }
        });
        g.addActor(btn);

        buttonText.setScale(textMult);
        // The label is tilted by 2 degrees and cannot be touched, so touches fall through to the
        // image underneath.
        buttonText.setRotation(-2);
        buttonText.setPosition(butPos.x, butPos.y, Align.center);
        buttonText.setColor(BaseGameScreen.blueColor);
        buttonText.setTouchable(Touchable.disabled);
        g.addActor(buttonText);

        buttons[numBut] = g;
        numBut++;

        addActor(g);
        return g;
    }

    /**
     * Empty here; it runs after each accepted button click, once the caller's listener has
     * returned.
     */
    void OnCloseDialog() {    }

    /**
     * Only hides the group; it stays attached to its parent and keeps its buttons and objects.
     */
    public void hideFull()
    {
        setVisible(false);
    }

    public void AddObject(Actor obj)
    {
        addObjects[numObj] = obj;
        addActor(addObjects[numObj]);
        numObj++;
    }
    public void RemoveObjects()
    {
        for (int i = 0; i < numObj; i++)
        {
            removeActor(addObjects[i]);
            addObjects[i] = null;
        }
        numObj = 0;
    }
    public void SetObjectsAlpha(float alpha)
    {
        for (int i = 0; i < numObj; i++)
        {
            // Resets the RGB channels to white as well as setting alpha, unlike
            // SetObjectsAlphaOnly, which keeps any existing tint.
            addObjects[i].setColor(1,1,1,alpha);
        }
    }
    public void SetObjectsAlphaOnly(float alpha)
    {
        for (int i = 0; i < numObj; i++)
        {
            addObjects[i].getColor().a = alpha;
        }
    }

    public void RemoveButtons()
    {
        for (int i = 0; i < numBut; i++)
        {
            removeActor(buttons[i]);
            buttons[i] = null;
        }
        numBut = 0;
    }
    public void SetButtonsAlpha(float alpha)
    {
        for (int i = 0; i < numBut; i++)
        {
            buttons[i].getColor().a = alpha;
        }
    }

    public void AddPack(BaseScreenCardPack pack){
        for (int i = 0; i < pack.getNumCards(); i++) {
            // Each card is copied into a new image at 70% of its size, centered on the card's
            // center, so the pack's own actors are left where they are.
            Image pic = new Image(pack.getCard(i).getDrawable());
            pic.setSize(pack.getCard(i).getWidth()*0.7f, pack.getCard(i).getHeight()*0.7f);
            pic.setPosition(pack.getCard(i).getX(Align.center), pack.getCard(i).getY(Align.center), Align.center);
            AddObject(pic);
        }
    }
    // exactly pack; cards have coords and scales
    public void AddPackAsIs(BaseScreenCardPack pack){
        for (int i = 0; i < pack.getNumCards(); i++)
            AddObject(pack.getCard(i));
    }
}
