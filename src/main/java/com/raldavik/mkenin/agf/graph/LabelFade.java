/*
 * Wraps a TextObject in a scene2d Actor, passing position, text, color and touchability through to
 * it. Width and height come from the text's measured length and line height, not the actor's
 * stored size. Drawing skips the text when its top edge leaves the minY/maxY range or fixed screen
 * bounds, and fades it within 10 units of either limit.
 */
package com.raldavik.mkenin.agf.graph;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class LabelFade extends Actor {

    public int id = 0;
    public long time = 0;
    TextObject label;
    Color color;
    float minY = -50;
    float maxY = 1000;


    public LabelFade(String text, Label.LabelStyle style) {
        color = style.fontColor;
        label = new TextObject(style.font, text, style.fontColor);


    }


    @Override
    public void setPosition(float x, float y) {
        // Top-left alignment makes y the text's top edge, which draw compares against minY and
        // maxY.
        label.setPosition(x, y, Align.topLeft);
    }

    @Override
    public void setSize(float width, float height) {
        // Only the actor's stored size changes; getWidth and getHeight ignore it.
        super.setSize(width, height);

    }

    @Override
    public float getWidth() {
        return label.calcLength();
    }

    @Override
    public float getHeight() {
        return label.calcLineHeight();
    }

    public void setPosition(float x, float y, int id) {
        label.setPosition(x, y, id);

    }


    public void setFontScale(float scale) {
        label.setScale(scale);
    }


    public void setTouchable(Touchable touchable) {
        label.setTouchable(touchable);
        // The flag is set on both the text object and the actor so they agree.
        super.setTouchable(touchable);
    }

    public void setMinY(float minimum) {
        minY = minimum;
    }

    public void setMaxY(float maximum) {
        maxY = maximum;
    }

    public void moveBy(float x, float y) {
        label.moveBy(x, y);
    }

    public void setText(CharSequence text, EmojiSupport emojis) {
        label.setText(emojis.FilterEmojis(text.toString()));
    }

    public void setText(CharSequence text) {
        label.setText(text.toString());

    }

    public String getText() {
        return label.getText();
    }

    public void setColor(Color color) {
        this.color = color;
        label.setColor(color);
    }

    public Color getColor() {
        return color;
    }

    public float getY() {
        return label.getY();
    }

    public float getY(int side) {
        return label.getY(side);


    }

    public void draw(Batch batch, float parentAlpha) {
        // Text whose bottom edge is above 853 is never drawn, whatever maxY is.
        if(label.getY(Align.bottom)>853)
            return;

        float y=label.getY(Align.top);
        float nParentAlpha=parentAlpha;

        //Hide when outside the visible range
        if(y<minY)
            return;
        // Negative tops are dropped even when minY is below zero, as with the default -50.
        if(y<0)
            return;

        if(y>maxY)
            return;
        if(y>900)
            return;

        //Fade out when getting close to the maximum or the minimum
        if(y>maxY-10) {
            // Within 10 units below maxY the alpha falls linearly: with maxY 1000, y 995 gives 1 -
            // 5/10 = 0.5. The result scales parentAlpha.
            float fade = 1 - (y-(maxY-10))/10;
            nParentAlpha = parentAlpha * fade;
        }
        else if(minY>0 && y<minY+10) {
            float fade = 1 - ((minY+10) - y)/10;
            nParentAlpha = parentAlpha * fade;
        }


        label.draw(batch,nParentAlpha);
    }



    /**
     * Draw's own culling and alpha fade still apply on top of this.
     */
    public void usePositionFade(float MinY, float MaxY, float StartPos, ShaderProgram positionShader) {
        label.usePositionFade(MinY,MaxY,StartPos,positionShader);
    }
}
