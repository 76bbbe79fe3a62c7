/*
 * Builds a one-line dialog through cSimpleDialog's argSizeMul constructor with 0.7. It overrides
 * CreateBase to step in tenths of the height and scale text by 0.6 instead of 0.73. The base
 * constructor calls CreateBase, so this override performs the layout during construction.
 * AddCloseButton adds a corner button that calls OnCloseDialog and then hide.
 */
package com.raldavik.mkenin.agf.graph;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.screens.cBaseScreen;

public class cSimpleSmallDialog extends cSimpleDialog {
    public cSimpleSmallDialog(cBaseScreen screen,String line1text){
        super(screen,line1text,0.7f);
    }
    @Override
    void CreateBase(BitmapFont font,String line1text,Color argLine1Color,float line1Scale,float offstLine1X,float offstLine1Y,
                    String line2text,Color argLine2Color,float line2Scale,float offstLine2X,float offstLine2Y,
                    String line3text,Color argLine3Color,float line3Scale,float offstLine3X,float offstLine3Y
    ){
        float heightStep = height/10;
        float text1PosX = listPosX - width / 2.3f;
        float text1PosY = listPosY + heightStep;
        if(line2text!=null)text1PosY+=heightStep;
        if(line3text!=null)text1PosY+=heightStep;

        if(line1text!=null){
            line1 = new TextActor(font,line1text);
            line1.setScale(0.6f*line1Scale);
            line1.setPosition(text1PosX + offstLine1X, text1PosY + offstLine1Y, Align.left);
            line1.setColor(argLine1Color);
            addActor(line1);
        }

        if(line2text!=null){
            line2 = new TextActor(font,line2text);
            line2.setScale(0.6f*line2Scale);
            line2.setPosition(text1PosX + offstLine2X, text1PosY-1.5f*heightStep + offstLine2Y, Align.left);
            line2.setColor(argLine2Color);
            addActor(line2);
        }

        if(line3text!=null){
            line3 = new TextActor(font,line3text);
            line3.setScale(0.6f*line3Scale);
            line3.setPosition(text1PosX + offstLine3X, text1PosY-heightStep*2.5f + offstLine3Y, Align.left);
            line3.setColor(argLine3Color);
            addActor(line3);
        }
    }
    /**
     * Keeps the height/5 step, so special text is not placed on the tenths grid that the lines
     * use.
     */
    @Override
    public void AddSpecialText(String text,Color color,float scale,float offstX,float offstY) {
        float heightStep = height/5;
        float text1PosX = listPosX - width / 2.3f;
        float text1PosY = listPosY + heightStep;
        if(line2!=null)text1PosY+=heightStep;
        if(line3!=null)text1PosY+=heightStep;
        TextActor textActor = new TextActor(screen.gdxGame.segoeFontBold,text);
        textActor.setScale(0.73f*scale);
        textActor.setPosition(text1PosX + offstX, (text1PosY-height*0.65f) + offstY, Align.left);
        textActor.setColor(color);
        addActor(textActor);
    }

    public void SetDialogText(String lineText){
        SetDialogText(lineText,null,null);
    }
    public void SetDialogText(String line1text,String line2text){
        SetDialogText(line1text,line2text,null);
    }
    public void SetDialogText(String line1text,String line2text,String line3ext){
        if(line1!=null && line1text!=null)line1.setText(line1text);
        if(line2!=null && line2text!=null)line2.setText(line2text);
        if(line3!=null && line3ext!=null)line3.setText(line3ext);
    }
    /**
     * No constructor here calls this, so callers add the button explicitly.
     */
    public void AddCloseButton(){
        Image closeButton = screen.CreateImage("universal/closeButton.png");
        closeButton.setSize(80,80);
        // The 80x80 button is placed by its top-right corner, width/2.12 right of and height/2.05
        // above the panel centre, just inside the panel's top-right corner.
        closeButton.setPosition(listPosX+width/2.12f,listPosY+height/2.05f, Align.topRight);
        closeButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // OnCloseDialog runs before hide().
                OnCloseDialog();
                hide();
            }
        });
        addActor(closeButton);
    }
}
