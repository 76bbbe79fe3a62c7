/*
 * Builds a dialog that shows up to three left-aligned text lines in one font on top of BaseDialog.
 * Each constructor calls the base constructor and then CreateBase, filling in defaults: the segoe
 * font, the blue colour, scale 1 and zero offsets. A null title leaves that line out. CreateBase
 * stacks the lines downward and keeps them in line1 to line3, which SetDialogText rewrites in
 * place later. AddSpecialText adds extra bold text that is not kept.
 */
package com.raldavik.mkenin.agf.allGames.graph;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.allGames.gameScreens.BaseGameScreen;
import com.raldavik.mkenin.agf.graph.TextActor;

public class SimpleDialog extends BaseDialog 
{
	public SimpleDialog(GdxGame gdxGame,String title)
	{
		super(gdxGame);
		CreateBase(_gdxGame.segoeFont, title,  BaseGameScreen.blueColor, 1f, 0, 0,null, BaseGameScreen.blueColor,1f, 0, 0,null, BaseGameScreen.blueColor,1f, 0, 0);
	}
	
	/**
	 * The fontScale goes only to the base constructor; the text itself is created at scale 1.
	 */
	public SimpleDialog(GdxGame gdxGame,String title, float fontScale)
	{
		super(gdxGame,fontScale);
		CreateBase(_gdxGame.segoeFont, title,  BaseGameScreen.blueColor, 1f, 0, 0,null, BaseGameScreen.blueColor,1f, 0, 0,null, BaseGameScreen.blueColor,1f, 0, 0);
	}
	
	public SimpleDialog(GdxGame gdxGame,String title,Color color)
	{
		super(gdxGame);
		CreateBase(_gdxGame.segoeFont, title,  color, 1f, 0, 0,null, BaseGameScreen.blueColor,1f, 0, 0,null, BaseGameScreen.blueColor,1f, 0, 0);
	}
	
	/**
	 * Unlike the previous overload, fontScale here scales only the first line, and the base
	 * constructor gets no scale.
	 */
	public SimpleDialog(GdxGame gdxGame,String title,Color color, float fontScale)
	{
		super(gdxGame);
		CreateBase(_gdxGame.segoeFont, title,  color, fontScale, 0, 0,null, BaseGameScreen.blueColor,1f, 0, 0,null, BaseGameScreen.blueColor,1f, 0, 0);
	}
	
	public SimpleDialog(GdxGame gdxGame,String title,Color color, float fontScale, float textOffsetX, float textOffsetY)
	{
		super(gdxGame);
		CreateBase(_gdxGame.segoeFont, title,  color, fontScale, textOffsetX, textOffsetY,null, BaseGameScreen.blueColor,1f, 0, 0,null, BaseGameScreen.blueColor,1f, 0, 0);
	}
	
	public SimpleDialog(GdxGame gdxGame,String title,String title2)
	{
		super(gdxGame);
		CreateBase(_gdxGame.segoeFont, title,  BaseGameScreen.blueColor, 1f, 0, 0,title2,  BaseGameScreen.blueColor,1f, 0, 0,null,  BaseGameScreen.blueColor,1f, 0, 0);
	}
	
	public SimpleDialog(GdxGame gdxGame,String title,String title2, String title3)
	{
		super(gdxGame);
		CreateBase(_gdxGame.segoeFont, title,  BaseGameScreen.blueColor, 1f, 0, 0,title2,  BaseGameScreen.blueColor,1f, 0, 0,title3,  BaseGameScreen.blueColor,1f, 0, 0);
	}
	
	public SimpleDialog(GdxGame gdxGame,String title,String title2, String title3, float fontScale)
	{
		super(gdxGame);
		CreateBase(_gdxGame.segoeFont, title,  BaseGameScreen.blueColor, fontScale, 0, 0,title2,  BaseGameScreen.blueColor,fontScale, 0, 0,title3,  BaseGameScreen.blueColor,fontScale, 0, 0);
	}
	
	public SimpleDialog(GdxGame gdxGame,BitmapFont font,String title,String title2, String title3, float fontScale, float fontScale2, float fontScale3)
	{
		super(gdxGame);
		CreateBase(font, title,  BaseGameScreen.blueColor, fontScale, 0, 0,title2,  BaseGameScreen.blueColor,fontScale2, 0, 0,title3,  BaseGameScreen.blueColor,fontScale3, 0, 0);
	}
	
	public SimpleDialog(GdxGame gdxGame,String title,Color color, float fontScale, float textOffsetX, float textOffsetY, String title2, Color color2, float fontScale2, float textOffsetX2, float textOffsetY2, String title3, Color color3, float fontScale3, float textOffsetX3, float textOffsetY3)
	{
		super(gdxGame);
		CreateBase(_gdxGame.segoeFont, title,  color, fontScale, textOffsetX, textOffsetY,title2,  color2,fontScale2, textOffsetX2, textOffsetY2,title3,  color3,fontScale3, textOffsetX3, textOffsetY3);
	}
	
	/**
	 * The third line gets white and scale 1, but these have no effect because its title is null.
	 */
	public SimpleDialog(GdxGame gdxGame,String title,Color color, float fontScale, float textOffsetX, float textOffsetY, String title2, Color color2, float fontScale2, float textOffsetX2, float textOffsetY2)
	{
		super(gdxGame);
		CreateBase(_gdxGame.segoeFont, title,  color, fontScale, textOffsetX, textOffsetY,title2,  color2,fontScale2, textOffsetX2, textOffsetY2,null,  Color.WHITE,1f, 0, 0);
	}
	
	/**
	 * Lines are placed from the top down. The start y rises by one eighth of the height for each
	 * extra line, so the block stays anchored near listPosY. With height 400 the step is 50: with
	 * three lines, line1 sits at listPosY+150, line2 at +75 and line3 at +25; with one line, line1
	 * sits at +50. The x start is listPosX minus width/2.3, which is 200 to its left when width is
	 * 460.
	 */
	void CreateBase(BitmapFont font, String title,Color color, float fontScale, float textOffsetX, float textOffsetY, String title2, Color color2, float fontScale2, float textOffsetX2, float textOffsetY2, String title3, Color color3, float fontScale3, float textOffsetX3, float textOffsetY3)
	{
		float fontYOffset = height/8;
		float posx = listPosX - this.width/2.3f;
		float posy = listPosY +fontYOffset;
		
		if(title2!=null)
			posy += fontYOffset;
		
		if(title3!=null)
			posy += fontYOffset;
		
		if(title!=null)
		{
			line1 = new TextActor(font, title);
			// Each requested scale is multiplied by 0.73, so scale 1 draws at 73 percent of the
			// font size.
			line1.setScale(fontScale * 0.73f);
			// Align.left puts the line's left edge at x and its vertical middle at y.
			line1.setPosition(posx + textOffsetX, posy + textOffsetY, Align.left);
			line1.setColor(color);
			
			this.addActor(line1);
		}
		
		if(title2!=null)
		{
			line2 = new TextActor(font, title2);
			line2.setScale(fontScale2 * 0.73f);
			line2.setPosition(posx + textOffsetX2, posy - 1.5f*fontYOffset + textOffsetY2, Align.left);
			line2.setColor(color2);
			this.addActor(line2);
		}
		
		if(title3!=null)
		{
			line3 = new TextActor(font, title3);
			line3.setScale(fontScale3 * 0.73f);
			line3.setPosition(posx + textOffsetX3, posy - 2.5f*fontYOffset + textOffsetY3, Align.left);
			line3.setColor(color3);
			this.addActor(line3);
		}
	}
	
	/**
	 * Each call adds a new bold TextActor that is not stored, so SetDialogText cannot change it
	 * and repeated calls stack more text. Its step is a fifth of the height and counts the
	 * existing line2 and line3 actors. With height 400 and neither present, y is listPosY + 80 -
	 * 260, which is 180 below listPosY.
	 */
	public void AddSpecialText(String title,Color color, float fontScale, float textOffsetX, float textOffsetY)
	{
		float fontYOffset = height/5;
		float posx = listPosX - this.width/2.3f;
		float posy = listPosY +fontYOffset;
		
		if(line2!=null)
			posy += fontYOffset;
		
		if(line3!=null)
			posy += fontYOffset;
			
		TextActor text = new TextActor(_gdxGame.segoeFontBold, title);
		text.setScale(fontScale * 0.73f);
		text.setPosition(posx + textOffsetX, posy - height *0.65f + textOffsetY, Align.left);
		text.setColor(color);
		this.addActor(text);
	}
	
	public void SetDialogText(String title1)
	{
		SetDialogText(title1,null,null);
	}
	
	public void SetDialogText(String title1, String title2)
	{
		SetDialogText(title1,title2,null);
	}
	
	/**
	 * Only lines created at construction change. A null title keeps that line's current text, and
	 * text for a line that was never created is dropped.
	 */
	public void SetDialogText(String title1, String title2, String title3)
	{
		if(line1!=null && title1!=null)
			line1.setText(title1);
		if(line2!=null && title2!=null)
			line2.setText(title2);
		if(line3!=null && title3!=null)
			line3.setText(title3);
	}

}
