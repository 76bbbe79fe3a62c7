/*
 * Builds a dialog as a hidden group: a transparent full-screen backdrop that forwards clicks to
 * the screen, a panel image and a title, laid out from positions computed once in InitDefaults.
 * Callers add text lines, up to five buttons in the left, center or right slots, and up to ten
 * extra actors, then call show, which routes input to the screen's stage. A button click acts only
 * at full alpha; it hides the dialog, runs the caller's listener and then the OnCloseDialog hook.
 */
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
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.screens.cBaseScreen;

public class cBaseBetList extends Group {
    final Group dlg;
    cBaseScreen screen;

    public Vector2 betListPos;
    public Vector2 betListSize;
    public Vector2 betListTitlePos;
    Vector2 betLeftButPos;
    Vector2 betCenterButPos;
    Vector2 betRightButPos;
    Vector2 butSize;

    float sizeMul = 1.0f;

    public cBaseBetList(cBaseScreen _screen, String _title, float _textMul){
        screen = _screen;
        dlg = this;
        Create(_title, _textMul, 0, 1.0f);
    }

    public cBaseBetList(cBaseScreen _screen, String _title, float _textMul, float _plusY){
        screen = _screen;
        dlg = this;
        Create(_title, _textMul, _plusY, 1.0f);
    }

    public cBaseBetList(cBaseScreen _screen, String _title, float _textMul, float _plusY, float _sizeMultiplicator){
        screen = _screen;
        dlg = this;
        Create(_title, _textMul, _plusY, _sizeMultiplicator);
    }
    /**
     * Field initializers run before any constructor body, so the -50 set by the _up constructor is
     * still in place when InitDefaults reads it.
     */
    float addY = 0;
    public cBaseBetList(cBaseScreen _screen, String _title, float _textMul, boolean _up){
        screen = _screen;
        dlg = this;
        if(_up) addY = -50;
        Create(_title, _textMul, 0, 1.0f);
    }

    void InitDefaults(float _plusY, float _sizeMultiplicator){
        betListPos = new Vector2(screen.GetScreenHalfWidth(),
                screen.GetScreenHalfHeight() + 100 + addY);
        // The panel is sized by the field sizeMul while buttons use _sizeMultiplicator; the center
        // button and title keep fixed offsets.
        betListSize = new Vector2(700 * sizeMul, 502 * sizeMul);
        butSize = new Vector2(270 * _sizeMultiplicator, 90 * _sizeMultiplicator);
        // With the defaults (panel 700×502, button 270×90) the left button centre lies about 156.7
        // left of and 140.9 below the panel centre; the right one, using 2.3 instead of 2.4, lies
        // about 169.3 to the right.
        betLeftButPos = new Vector2(betListPos.x - betListSize.x/2.4f + butSize.x / 2, betListPos.y - betListSize.y/2.7f + butSize.y / 2);
        betRightButPos = new Vector2(betListPos.x + betListSize.x/2.3f - butSize.x / 2, betListPos.y - betListSize.y/2.7f + butSize.y / 2);
        betCenterButPos = new Vector2(betListPos.x + 10, betListPos.y - 129);
        betListTitlePos = new Vector2(betListPos.x + 10, betListPos.y + 165 + _plusY);
    }

    void Create(String _title, float _textMul, float _plusY, float _sizeMultiplicator){
        InitDefaults(_plusY, _sizeMultiplicator);
        setVisible(false);

        Image imageback = screen.CreateImage("universal/dialogFadeBack.png");
        imageback.setSize(screen.GetScreenWidth(), screen.GetScreenHeight());
        // The backdrop is added first, and scene2d hit-tests children from last to first, so
        // clicks on the panel stop at the panel image and only clicks outside it reach
        // BetClickFade.
        imageback.addListener(new ClickListener(){
            public void clicked(InputEvent event, float x, float y){
                screen.BetClickFade(x, y);
            }
        });
        // Fully transparent but still touchable, so it catches clicks across the whole screen.
        imageback.setColor(1, 1, 1 ,0.0f);
        addActor(imageback);

        Image backImage = screen.CreateImage("universal/betList.png", 0, 0, 1024, 733);
        backImage.setSize(betListSize.x, betListSize.y);
        backImage.setPosition(betListPos.x, betListPos.y, Align.center);
        addActor(backImage);

        TextActor title = new TextActor(screen.gdxGame.segoeFont, _title);
        title.setScale(_textMul);
        title.setPosition(betListTitlePos.x, betListTitlePos.y, Align.center);
        title.setColor(screen.textColor);
        title.setTouchable(Touchable.disabled);
        addActor(title);
    }

    public void AddTextLine(String _text, float _textMul, float _offsetY){
        TextActor title = new TextActor(screen.gdxGame.segoeFont, _text);
        title.setScale(_textMul);
        // Each line sits 60 below the title, lowered further by _offsetY: an offset of 40 puts it
        // 100 below.
        title.setPosition(betListTitlePos.x, betListTitlePos.y - 60 - _offsetY, Align.center);
        title.setColor(screen.textColor);
        title.setTouchable(Touchable.disabled);
        addActor(title);
    }

    public Group AddLeftButton(String _title, float _textMul, float _alpha, final ClickListener _onClick){
        return AddButton(betLeftButPos, _title, _textMul, _alpha, _onClick);
    }
    public Group AddCenterButton(String _title, float _textMul, float _alpha, final ClickListener _onClick){
        return AddButton(betCenterButPos, _title, _textMul, _alpha, _onClick);
    }
    public Group AddRightButton(String _title, float _textMul, float _alpha, final ClickListener _onClick){
        return AddButton(betRightButPos, _title, _textMul, _alpha, _onClick);
    }

    Group[] buttons = new Group[5];
    int numBut = 0;
    public Group AddButton(final Vector2 _pos, String _title, float _textMul, float _alpha, final ClickListener _onClick){
        final Group my = new Group();
        // The group's alpha is the gate tested in clicked; SetButtonsAlpha changes it later.
        my.setColor(1, 1, 1, _alpha);

        final Image but =  screen.CreateImage("universal/betList.png", 0, 755, 404, 153);
        but.setSize(butSize.x, butSize.y);
        but.setPosition(_pos.x, _pos.y, Align.center);
        but.setAlign(Align.center);

        final TextActor line = new TextActor(screen.gdxGame.segoeFont, _title);

        but.addListener(new ClickListener(){
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                // Shrinks by 10 on press and re-centres, because setSize keeps the lower-left
                // corner fixed and would otherwise shift the button off _pos.
                but.setSize(butSize.x - 10, butSize.y - 10);
                but.setPosition(_pos.x, _pos.y, Align.center);
                line.setScale(_textMul - 0.05f);
                return super.touchDown(event, x, y, pointer, button);
            }
            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
                but.setSize(butSize.x, butSize.y);
                but.setPosition(_pos.x, _pos.y, Align.center);
                line.setScale(_textMul);
                super.touchUp(event, x, y, pointer, button);
            }
            public void clicked(InputEvent event, float x, float y){
                // Acts only while the button group's alpha is exactly 1. The dialog is hidden
                // before the callback runs, and OnCloseDialog comes last.
                if(my.getColor().a==1f){
                    hide();
                    if(_onClick!=null) _onClick.clicked(event, x, y);
                    OnCloseDialog();
                }
            }
        });
        my.addActor(but);

        line.setScale(_textMul);
        line.setRotation(-2f);
        line.setPosition(_pos.x, _pos.y, Align.center);
        line.setColor(screen.textColor);
        line.setTouchable(Touchable.disabled);
        my.addActor(line);

        // Holds at most five buttons; a sixth call fails on this store after the image and text
        // are already in the new group.
        buttons[numBut] = my;
        numBut++;
        addActor(my);
        return my;
    }

    InputProcessor prevInput;

    public void show(){
        // Keeps the current processor in prevInput before handing input to the stage.
        prevInput = Gdx.input.getInputProcessor();
        Gdx.input.setInputProcessor(screen.stage);
        setVisible(true);
    }

    /**
     * hide leaves choosing the next processor to the screen, while hideFull hands input straight
     * to the screen itself.
     */
    public void hide(){
        setVisible(false);
        screen.FindInputProcessor();
    }

    public void hideFull(){
        setVisible(false);
        Gdx.input.setInputProcessor(screen);
    }



    void OnCloseDialog(){

    }

    /**
     * Fixed room for ten extra actors; AddObject past that overflows the array, and AddPack adds
     * one per card.
     */
    Actor[] addObjects = new Actor[10];
    int numObj = 0;

    public void AddObject(Actor _newObject){
        addObjects[numObj] = _newObject;
        addActor(_newObject);
        numObj++;
    }
    public void RemoveObjects(){
        for(int i = 0; i < numObj; i++){
            // References are nulled and the count reset, so the slots can be refilled.
            removeActor(addObjects[i]);
            addObjects[i] = null;
        }
        numObj = 0;
    }
    public void SetObjectsAlpha(float _alpha){
        for(int i = 0; i < numObj; i++){
            // Resets the tint to white as well as setting alpha; SetObjectsAlphaOnly keeps the
            // existing tint.
            addObjects[i].setColor(1, 1, 1, _alpha);
        }
    }
    public void SetObjectsAlphaOnly(float _alpha){
        for(int i = 0; i < numObj; i++){
            addObjects[i].getColor().a = _alpha;
        }
    }
    public void RemoveButtons(){
        for(int i = 0; i < numBut; i++){
            removeActor(buttons[i]);
            buttons[i] = null;
        }
        numBut = 0;
    }
    public void SetButtonsAlpha(float _alpha){
        for(int i = 0; i < numBut; i++){
            buttons[i].getColor().a = _alpha;
        }
    }
    public void AddPack(cCardPack _card){
        for(int a = 0; a < _card.numCards; a++){
            // Each card becomes a new Image copying that card's size and position, registered
            // through AddObject so RemoveObjects can clear it.
            Image cardImage = new Image(_card.cards[a]);
            cardImage.setSize(_card.cards[a].getWidth(),  _card.cards[a].getHeight());
            cardImage.setPosition(_card.cards[a].getX(), _card.cards[a].getY());
            AddObject(cardImage);
        }
    }
}
