/*
 * Shows up to three text lines on a dialog panel whose height, width, listPosX and listPosY come
 * from cBaseDialog. Every constructor forwards to CreateBase and fills unused lines with null
 * text, the screen's text colour, scale 1 and zero offsets. A null line gets no actor. The first
 * line is raised one step for each extra line, so the block grows downward from it. SetDialogText
 * later swaps text only on lines that were created.
 */
package com.raldavik.mkenin.agf.graph;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.screens.cBaseScreen;

public class cSimpleDialog extends cBaseDialog {
    public cSimpleDialog(cBaseScreen screen,String line1text){
        super(screen);
        // CreateBase is overridable, so a subclass's version runs here, before that subclass's own
        // field initializers.
        CreateBase(this.screen.gdxGame.segoeFont,line1text,this.screen.textColor,1,0,0,null,this.screen.textColor,1,0,0,null,this.screen.textColor,1,0,0);
    }
    /**
     * argSizeMul is passed to cBaseDialog's constructor; cSimpleSmallDialog reaches the base
     * through this path with 0.7.
     */
    public cSimpleDialog(cBaseScreen screen,String line1text,float argSizeMul){
        super(screen,argSizeMul);
        CreateBase(this.screen.gdxGame.segoeFont,line1text,this.screen.textColor,1,0,0,null,this.screen.textColor,1,0,0,null,this.screen.textColor,1,0,0);
    }
    public cSimpleDialog(cBaseScreen screen,String line1text,Color argLine1Color){
        super(screen);
        CreateBase(this.screen.gdxGame.segoeFont,line1text,argLine1Color,1,0,0,null,this.screen.textColor,1,0,0,null,this.screen.textColor,1,0,0);
    }
    public cSimpleDialog(cBaseScreen screen,String line1text,Color argLine1Color,float line1Scale){
        super(screen);
        CreateBase(this.screen.gdxGame.segoeFont,line1text,argLine1Color,line1Scale,0,0,null,this.screen.textColor,1,0,0,null,this.screen.textColor,1,0,0);
    }
    public cSimpleDialog(cBaseScreen screen,String line1text,Color argLine1Color,float line1Scale,float offstLine1X,float offstLine1Y){
        super(screen);
        CreateBase(this.screen.gdxGame.segoeFont,line1text,argLine1Color,line1Scale,offstLine1X,offstLine1Y,null,this.screen.textColor,1,0,0,null,this.screen.textColor,1,0,0);
    }
    public cSimpleDialog(cBaseScreen screen,String line1text,String line2text){
        super(screen);
        CreateBase(this.screen.gdxGame.segoeFont,line1text,this.screen.textColor,1,0,0,line2text,this.screen.textColor,1,0,0,null,this.screen.textColor,1,0,0);
    }

    public cSimpleDialog(cBaseScreen screen,String line1text,String line2text,String line3text){
        super(screen);
        CreateBase(this.screen.gdxGame.segoeFont,line1text,this.screen.textColor,1,0,0,line2text,this.screen.textColor,1,0,0,line3text,this.screen.textColor,1,0,0);
    }

    /**
     * The single line1Scale is applied to all three lines.
     */
    public cSimpleDialog(cBaseScreen screen,String line1text,String line2text,String line3text,float line1Scale){
        super(screen);
        CreateBase(this.screen.gdxGame.segoeFont,line1text,this.screen.textColor,line1Scale,0,0,line2text,this.screen.textColor,line1Scale,0,0,line3text,this.screen.textColor,line1Scale,0,0);
    }


    /**
     * The only constructor that takes a font; every other one uses the screen's segoeFont.
     */
    public cSimpleDialog(cBaseScreen screen,BitmapFont font,String line1text,String line2text,String line3text,float line1Scale,float line2Scale,float line3Scale){
        super(screen);
        CreateBase(font,line1text,this.screen.textColor,line1Scale,0,0,line2text,this.screen.textColor,line2Scale,0,0,line3text,this.screen.textColor,line3Scale,0,0);
    }

    public cSimpleDialog(cBaseScreen screen,String line1text,Color argLine1Color,float line1Scale,float offstLine1X,float offstLine1Y,
                         String line2text,Color argLine2Color,float line2Scale,float offstLine2X,float offstLine2Y,
                         String line3text,Color argLine3Color,float line3Scale,float offstLine3X,float offstLine3Y
                         ){
        super(screen);
        CreateBase(this.screen.gdxGame.segoeFont,line1text,argLine1Color,line1Scale,offstLine1X,offstLine1Y,line2text,argLine2Color,line2Scale,offstLine2X,offstLine2Y,line3text,argLine3Color,line3Scale,offstLine3X,offstLine3Y);
    }
    void CreateBase(BitmapFont font,String line1text,Color argLine1Color,float line1Scale,float offstLine1X,float offstLine1Y,
                    String line2text,Color argLine2Color,float line2Scale,float offstLine2X,float offstLine2Y,
                    String line3text,Color argLine3Color,float line3Scale,float offstLine3X,float offstLine3Y
                    ){
        float heightStep = height/8;
        // All lines are left-aligned at one x, width/2.3 left of the panel centre, which is 0.065
        // of the width inside the left edge.
        float text1PosX = listPosX - width / 2.3f;
        float text1PosY = listPosY + heightStep;
        if(line2text!=null)text1PosY+=heightStep;
        if(line3text!=null)text1PosY+=heightStep;

        if(line1text!=null){
            line1 = new TextActor(font,line1text);
            line1.setScale(0.73f*line1Scale);
            line1.setPosition(text1PosX + offstLine1X, text1PosY + offstLine1Y, Align.left);
            line1.setColor(argLine1Color);
            addActor(line1);
        }

        if(line2text!=null){
            line2 = new TextActor(font,line2text);
            line2.setScale(0.73f*line2Scale);
            line2.setPosition(text1PosX + offstLine2X, text1PosY-1.5f*heightStep + offstLine2Y, Align.left);
            line2.setColor(argLine2Color);
            addActor(line2);
        }

        if(line3text!=null){
            line3 = new TextActor(font,line3text);
            line3.setScale(0.73f*line3Scale);
            line3.setPosition(text1PosX + offstLine3X, text1PosY-heightStep*2.5f + offstLine3Y, Align.left);
            line3.setColor(argLine3Color);
            addActor(line3);
        }
    }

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
    /**
     * A null argument leaves its line unchanged, and text for a line that was never created is
     * ignored, so this cannot add lines after construction.
     */
    public void SetDialogText(String line1text,String line2text,String line3ext){
        if(line1!=null && line1text!=null)line1.setText(line1text);
        if(line2!=null && line2text!=null)line2.setText(line2text);
        if(line3!=null && line3ext!=null)line3.setText(line3ext);
    }
}
