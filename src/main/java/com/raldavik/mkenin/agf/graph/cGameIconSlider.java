/*
 * Pops out a vertical column of icons over an invisible full-screen backdrop. Create adds the
 * backdrop as child 0, and addIcon appends icons after it. show places the icons at (x, y),
 * animates them downward in 105-unit steps and switches input to screen.stage. hide, fired by a
 * tap on the backdrop or a release on an icon, animates them back to (x, y) and disables touch.
 * The group starts hidden and untouchable, so show must run before it responds.
 */
package com.raldavik.mkenin.agf.graph;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.agf.screens.cBaseScreen;

import java.util.Iterator;

public class  cGameIconSlider extends Group {
    cBaseScreen screen;
    public float iconSize;
    public float x;
    public float y;
    InputProcessor prevInput;
    public cGameIconSlider(cBaseScreen _screen, float _x, float _y,float _iconSize){
        screen = _screen;
        iconSize = _iconSize;
        x = _x;
        y =_y;
        Create();
        setVisible(false);
        setTouchable(Touchable.disabled);
    }
    /**
     * Resets visibility and tint so the icon shows plainly; releasing a touch on it closes the
     * slider.
     */
    public void addIcon(Image _image){
        _image.setVisible(true);
        _image.setColor(Color.WHITE);
        addActor(_image);
        _image.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                hide();
            }
        });


    }
    void Create(){
        //add back stage
        Image img = screen.CreateImage("universal/dialogFadeBack.png");
        img.setSize(screen.GetScreenWidth(), screen.GetScreenHeight());
        img.setPosition(0,0);
        // Alpha 0 keeps the backdrop invisible while it still catches taps outside the icons.
        img.setColor(1,1,1,0);
        img.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });
        addActor(img);

    }
    public void show(){
        prevInput = Gdx.input.getInputProcessor();
        int size = getChildren().size;
        Array children = getChildren();
        int iconNum = 1;
        // Walks children from index size-2 down to 1; with a backdrop and three icons, index 2
        // moves to y-105 and index 1 to y-210.
        for(int i=size-2;i>0;--i,iconNum++){
            Actor cube = (Actor)children.get(i);
            cube.setPosition(x,y,Align.center);
            MoveToAction action = Actions.moveToAligned(x,y-iconNum*105,Align.center,0.3f);
            cube.addAction(action);
            cube.setTouchable(Touchable.enabled) ;
        }
        Actor back = (Actor)children.get(0);
        back.setTouchable(Touchable.enabled) ;

        Gdx.input.setInputProcessor(screen.stage);
        setVisible(true);
        setTouchable(Touchable.enabled);
    }
    void hide(){
        Iterator<Actor> it = getChildren().iterator();
        int i=0;
        while(it.hasNext()) {
            Actor cube = it.next();
            // Index 0 is the backdrop, which stays in place but loses touch like the icons.
            if(i>0) {
                MoveToAction action = Actions.moveToAligned(x, y, Align.center, 0.3f);
                cube.addAction(action);

            }
            cube.setTouchable(Touchable.disabled) ;
            i++;
        }
        setTouchable(Touchable.disabled);
        screen.FindInputProcessor();

    }
    /**
     * Snaps every icon to the new center at once and stores it for later show and hide calls; the
     * backdrop at index 0 is left alone.
     */
    public void SetPosition(float _x, float _y){
        x = _x;
        y = _y;
        int size = getChildren().size;
        Array children = getChildren();
        for(int i=1;i<size;i++){
            Actor cube = (Actor)children.get(i);
            cube.setPosition(x, y, Align.center);
        }
    }
}
