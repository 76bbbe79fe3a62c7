/*
 * Builds a modal dialog as a scene2d group from three parts: a full-screen fade image that catches
 * taps, a panel centred on a point, and buttons laid out along the panel's bottom edge. Create
 * sizes the panel from the screen height and the mult factor. Every AddButton overload ends in the
 * five-argument version, which reads the panel geometry and the numButtons, up and center fields
 * to pick each button's slot. The group starts hidden: callers add it to the screen's stage and
 * call show, and hide detaches it again. Subclasses hook OnCloseDialog, which runs on each close
 * path.
 */
package com.raldavik.mkenin.agf.graph;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.screens.cBaseScreen;

public class cBaseDialog extends Group {
    final Group dlg;
    /**
     * When true, tapping the fade outside the panel closes the dialog; it starts false, so by
     * default only buttons close it.
     */
    public boolean removable = false;
    /**
     * Counts the buttons added so far; AddButton uses it to choose a slot, and up or centred
     * buttons still advance it.
     */
    int numButtons = 0;
    cBaseScreen screen;
    float height, width;
    InputProcessor prevInput;

    TextActor line1;
    TextActor line2;
    TextActor line3;

    float listPosX = 0, listPosY = 0;

    /**
     * mult scales the panel height and the button label size; firstButtonWidth is recorded by the
     * first button and offsets the third and later buttons.
     */
    float mult = 1, firstButtonWidth = 0;
    /**
     * One-shot flags: AddButtonCenter and AddButtonUp set them around a single AddButton call and
     * clear them right after.
     */
    boolean center = false;
    boolean up = false;

    public cBaseDialog(cBaseScreen screen){
        this.screen = screen;
        dlg = this;
        Create(screen.GetScreenHalfWidth(), screen.GetScreenHalfHeight());
    }

    public cBaseDialog(cBaseScreen screen, float mult){
        this.screen = screen;
        // mult must be set before Create runs, because Create reads it for the panel height.
        this.mult = mult;
        dlg = this;
        Create(screen.GetScreenHalfWidth(), screen.GetScreenHalfHeight());
    }

    /**
     * Centres the panel on the given point instead of the screen centre; mult stays 1.
     */
    public cBaseDialog(cBaseScreen screen, float listPosX, float listPosY){
        this.screen = screen;
        dlg = this;
        Create(listPosX, listPosY);
    }

    void Create(float listPosX, float listPosY){
        this.listPosX = listPosX;
        this.listPosY = listPosY;
        // Stays hidden until show is called.
        setVisible(false);
        // Example: a 1280-high screen with mult 1 gives a height of 512 and a width of 512 × 2.656
        // ≈ 1359.9.
        height = (screen.GetScreenHeight() / 2.5f) * mult;
        width = height * 2.656f;

        Image fade = screen.CreateImage("universal/dialogFadeBack.png");
        fade.setSize(screen.GetScreenWidth(), screen.GetScreenHeight());
        fade.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (removable) {
                    OnCloseDialog();
                    hide();
                }
            }
        });
        addActor(fade);

        Image tetrad = screen.CreateImage("universal/whiteTetradListKletkaHalf.png", 0,0, 680,256);
        tetrad.setSize(width, height);
        // Centred on listPosX/listPosY, so the panel edges lie at those coordinates plus or minus
        // half the width and height, which AddButton relies on.
        tetrad.setPosition(listPosX, listPosY, Align.center);
        addActor(tetrad);
    }

    public void AddButton(String buttonText){
        AddButton(buttonText, null, false, 1, 1);
    }

    public Group AddButton(String buttonText, final ClickListener buttonHandler, final boolean dontCloseDialog){
        return AddButton(buttonText, buttonHandler, dontCloseDialog, 1, 1);
    }

    public void AddButton(String buttonText, final ClickListener buttonHandler, final boolean dontCloseDialog, float sizeX){
        AddButton(buttonText, buttonHandler, dontCloseDialog, sizeX, 1);
    }

    public void AddButtonUp(String buttonText, final ClickListener buttonHandler, final boolean dontCloseDialog, float sizeX) {
        up = true;
        AddButton(buttonText, buttonHandler, dontCloseDialog, sizeX, 1);
        up = false;
    }

    public Group AddButtonCenter(String buttonText, final ClickListener buttonHandler, final boolean dontCloseDialog, float sizeX) {
        center = true;
        Group button = AddButton(buttonText, buttonHandler, dontCloseDialog, sizeX, 1);
        center = false;
        return button;
    }

    public void AddButtonUp(String buttonText, final ClickListener buttonHandler, final boolean dontCloseDialog, float sizeX, float scaleText){
        up = true;
        AddButton(buttonText, buttonHandler, dontCloseDialog, sizeX, scaleText);
        up = false;
    }

    void AddButton(String buttonText, float sizeX){
        AddButton(buttonText, null, false, sizeX, 1);
    }

    public void AddButton(String buttonText, float sizeX, float scaleText){
        AddButton(buttonText, null, false, sizeX, scaleText);
    }

    public Group AddButton(String buttonText, final ClickListener buttonHandler, final boolean dontCloseDialog, float sizeX, float scaleText){
        Group group = new Group();
        Image but = new Image(screen.gdxGame.assets.ninePatch);
        // Buttons are sized from the panel width, and sizeX acts as a multiplier on that base:
        // with a width of ≈ 1359.9 the base is ≈ 302.2 wide and 151.1 high.
        float baseSize = width / 4.5f;
        float sizeY = baseSize / 2f;
        float sizeMult = sizeX;
        sizeX = baseSize * sizeX;
        if (numButtons == 0){
            // Only the first button records its width, with sizeMult × 5 added as spacing, so
            // later buttons can keep clear of it.
            firstButtonWidth = sizeMult * 5f + sizeX;
        }
        but.setSize(sizeX, sizeY);
        float posX, posY;
        // The first button, or any up button, sits at the bottom-right, 30 in from the right edge
        // and 25 above the bottom; an up button is lifted one button height plus 10 above that
        // row.
        if (numButtons == 0 || up){
            posX = listPosX + width / 2f - sizeX / 2f - 30;
            posY = listPosY - height / 2f + sizeY / 2f + 25;
            if (up) posY += sizeY + 10;
        }else if (numButtons == 1) {
            // The second button goes to the bottom-left, 50 in from the left edge.
            posX = listPosX - width / 2f + sizeX / 2f + 50;
            posY = listPosY - height / 2f + sizeY / 2f + 25;
        }else{
            // Later buttons sit to the left of the first, shifted by firstButtonWidth, their own
            // width, 50 and sizeMult × 5.
            posX = listPosX + width / 2f - firstButtonWidth / 2f - sizeX - 50 - sizeMult * 5f;
            posY = listPosY - height / 2f + sizeY / 2f + 25;
        }
        // Centring replaces only the x position; the y from the chosen slot is kept.
        if (center) posX = listPosX;
        but.setPosition(posX, posY, Align.center);
        // A button with no handler, or with dontCloseDialog false, closes the dialog, plays the
        // click sound and then calls the handler; a handler with dontCloseDialog true runs after
        // OnCloseDialog but leaves the dialog shown.
        if (buttonHandler == null || !dontCloseDialog)
            but.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    OnCloseDialog();
                    hide();
                    screen.gdxGame.playSound(screen.gdxGame.assets.clickSound);
                    if (buttonHandler != null) buttonHandler.clicked(event, x, y);
                }
            });
        else
            but.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    OnCloseDialog();
                    buttonHandler.clicked(event, x, y);
                }
            });
        group.addActor(but);

        // Empty text adds no label; the label is centred on the button and made untouchable so
        // taps reach the image beneath.
        if (buttonText.length() > 0) {
            TextActor label = new TextActor(screen.gdxGame.segoeFont, buttonText);
            label.setScale(0.75f * scaleText * mult);
            label.setPosition(posX, posY, Align.center);
            label.setColor(screen.textColor);
            label.setTouchable(Touchable.disabled);
            group.addActor(label);
        }

        addActor(group);
        numButtons++;

        return group;
    }

    public void show()
    {
        // Stores the current input processor in prevInput and routes input to the screen's stage,
        // so the dialog's listeners receive taps.
        prevInput = Gdx.input.getInputProcessor();
        Gdx.input.setInputProcessor(screen.stage);
        setVisible(true);
    }

    public void hide()
    {
        setVisible(false);
        // Detaches the group from its parent, so showing it again needs it re-added; the screen
        // then picks its input processor.
        remove();
        screen.FindInputProcessor();
    }

    /**
     * Empty hook that runs before the dialog closes from a fade tap or a button; subclasses
     * override it, for example to hide the keyboard.
     */
    public void OnCloseDialog(){
    }

}
