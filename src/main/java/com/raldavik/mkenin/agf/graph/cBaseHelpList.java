/*
 * Builds a help panel with a full-screen fade, a tall panel centred on a point, a close button, a
 * caption chosen by language, and an optional "don't show again" checkbox. Create lays out
 * everything except the checkbox from the screen height. AddDontShowCheckBox adds the checkbox
 * separately, and its state lives in whether the butFade image is visible. Unlike cBaseDialog the
 * list is not hidden when created; show routes input to the screen's stage and hide detaches it.
 * OnCloseDialog runs before the close button hides the list, or before a fade tap does when
 * removable is set.
 */
package com.raldavik.mkenin.agf.graph;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.screens.cBaseScreen;

public class cBaseHelpList extends Group {
    final Group lst;
    public boolean removable = false;
    cBaseScreen screen;
    float height, width;
    InputProcessor prevInput;

    float listPosX = 0, listPosY = 0;

    public cBaseHelpList(cBaseScreen screen){
        this.screen = screen;
        lst = this;
        Create(screen.GetScreenHalfWidth(), screen.GetScreenHalfHeight());
    }

    public cBaseHelpList(cBaseScreen screen, float listPosX, float listPosY){
        this.screen = screen;
        lst = this;
        Create(listPosX, listPosY);
    }

    void Create(float listPosX, float listPosY){
        this.listPosX = listPosX;
        this.listPosY = listPosY;
        // Example: a 1280-high screen gives a panel 1024 high and 1331.2 wide.
        height = screen.GetScreenHeight() * 0.8f;
        width = height * 1.3f;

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

        Image tetrad = screen.CreateImage("universal/whiteTetradListKletka.png");
        tetrad.setSize(width, height);
        tetrad.setPosition(listPosX, listPosY, Align.center);
        addActor(tetrad);

        Image close = screen.CreateImage("universal/closeButton.png");
        close.setSize(80, 80);
        // Dividing by 2.35 instead of 2 places the 80 × 80 close button just inside the panel's
        // top-right corner.
        close.setPosition(this.listPosX + width / 2.35f, this.listPosY + height / 2.35f, Align.center);
        close.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                OnCloseDialog();
                hide();
            }
        });
        addActor(close);

        // The caption array is indexed by screen.GetLang(), so that value must be 0, 1 or 2; any
        // other value throws ArrayIndexOutOfBoundsException.
        TextActor caption = new TextActor(screen.gdxGame.segoeFont, new String[]{"Помощь", "Допомога", "Help"} [screen.GetLang()]);
        caption.setScale(1f);
        caption.setPosition(this.listPosX, this.listPosY +height / 2.4f, Align.center);
        caption.setColor(Color.BLACK);
        addActor(caption);

    }

    /**
     * Fill image whose visibility is the checkbox state; it stays null until AddDontShowCheckBox
     * runs.
     */
    Image butFade = null;

    public void SetCheckBox(boolean on){
        // Does nothing before the checkbox exists.
        if (butFade == null) return;
        butFade.setVisible(on);
    }

    public void AddDontShowCheckBox(boolean on){
        butFade = screen.CreateImage("universal/dialogFadeBack.png");

        Image back = new Image(screen.gdxGame.assets.ninePatchWhiteThin);
        back.setColor(screen.textColor);
        // The box is a 40 × 40 square near the panel's bottom-left corner, and tapping it toggles
        // the fill.
        screen.SetImageBounds(back, this.listPosX - width / 2.4f, this.listPosY - height / 2.4f , 40, 40, Align.center);
        back.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                butFade.setVisible(!butFade.isVisible());
            }
        });
        addActor(back);

        if (!on) butFade.setVisible(false);
        // The fill is untouchable and drawn inside the box, 10 smaller each way, so taps pass
        // through to the box and keep toggling it.
        butFade.setTouchable(Touchable.disabled);
        screen.SetImageBounds(butFade, back.getX(Align.center), back.getY(Align.center), back.getWidth() - 10, back.getHeight() - 10, Align.center);
        addActor(butFade);

        // This label is also picked by GetLang, with the same 0 to 2 range.
        AddTextBold(back, new String[]{"больше не показывать", "більше не показувати", "dont show again"} [screen.GetLang()], 0.65f);
    }

    void AddTextBold(Image relativeImage, String text, float scale){
        AddText(relativeImage, text, scale, true);
    }

    void AddText(Image relativeImage, String text, float scale){
        AddText(relativeImage, text, scale, false);
    }

    void AddText(Image relativeImage, String text, float scale, boolean bold){
        TextActor label;
        if (bold)
            label = new TextActor(screen.gdxGame.segoeFontBold, text);
        else
            label = new TextActor(screen.gdxGame.segoeFont, text);
        label.setScale(scale, scale);
        label.setColor(screen.textColor);
        // The label starts 20 to the right of the image's right edge and is centred on the image's
        // vertical middle.
        label.setPosition(relativeImage.getX(Align.right) + 20, relativeImage.getY(Align.center), Align.left);
        label.setTouchable(Touchable.disabled);
        addActor(label);
    }

    public boolean IsCheckBoxOn(){
        // Reports false when no checkbox was added.
        if (butFade == null)
            return false;
        return butFade.isVisible();
    }

    public void show()
    {
        prevInput = Gdx.input.getInputProcessor();
        Gdx.input.setInputProcessor(screen.stage);
        setVisible(true);
    }

    public void hide()
    {
        setVisible(false);
        // Detaches the list from its parent, then lets the screen choose its input processor.
        remove();
        screen.FindInputProcessor();
    }

    public void OnCloseDialog(){
    }

}
