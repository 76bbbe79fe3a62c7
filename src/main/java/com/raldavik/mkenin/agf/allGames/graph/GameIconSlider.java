/*
 * Drop-down icon picker: a toggle icon at (x, y) with option icons stacked behind it at the same
 * point. Clicking the toggle either fans the options straight down, 105 pixels apart, or pulls all
 * children back to (x, y). Releasing a touch on any option also collapses the list.
 */
package com.raldavik.mkenin.agf.allGames.graph;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.agf.GdxGame;

public class GameIconSlider extends Group {
    GdxGame _gdxGame;
    private boolean _showed=false;
    public float iconSize;
    public float x;
    public float y;
    public GameIconSlider(GdxGame gdx, float x, float y, float iconSize){
        _gdxGame=gdx;
        this.iconSize=iconSize;
        this.x=x;
        this.y=y;
        Create();
    }
    public void addIcon(Image img){
        img.setVisible(true);
        img.setColor(Color.WHITE);
        img.setSize(iconSize,iconSize);
        img.setPosition(x,y, Align.center);
        addActor(img);
        // Sending each new icon to the back keeps the toggle as the last child, which show relies
        // on to leave the toggle in place.
        img.toBack();
        img.addListener(new ClickListener(){
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                hide();
            }
        });
    }

    void Create(){
        Image img=new Image(_gdxGame.assets.sliderIconQual);
        img.setSize(iconSize,iconSize);
        img.setPosition(x,y, Align.center);
        img.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x1, float y1) {
                if (_showed)hide();
                else show();
            }
        });
        addActor(img);
    }
    public void show(){
        _showed=true;
        int len = getChildren().size;
        Array<Actor> children=getChildren();
        // Every child but the last moves down; index 0, the most recently added icon, lands
        // closest at y - 105, the next at y - 210.
        for (int i = 0; i < len-1; i++){
            children.get(i).setPosition(x,y, Align.center);
            children.get(i).addAction(Actions.moveToAligned(x,y-(i+1)*105, Align.center,0.3f));
            children.get(i).setTouchable(Touchable.enabled);
        }
        // Raises the slider above its siblings so the opened icons are not covered.
        toFront();
    }
    void hide(){
        _showed=false;
        for (Actor actor:getChildren()){
            // Slides every child, the toggle included, back to (x, y) over 0.3 seconds;
            // touchability is left as it is.
            actor.addAction(Actions.moveToAligned(x,y, Align.center,0.3f));
        }
    }

    /**
     * Updates the anchor that show and hide use and snaps all children there at once, without
     * animation.
     */
    public void SetPosition(float xx,float yy) {
        x=xx;
        y=yy;
        int len = getChildren().size;
        Array<Actor> children=getChildren();
        for (int i = 0; i < len; i++){
            children.get(i).setPosition(x,y, Align.center);
        }
    }
}
