/*
 * Pairs a model Checker with a scene2d Image cut from a shared checker texture, so the board can
 * move and resize the picture through this object.
 */
package com.raldavik.mkenin.agf.allGames.gameScreens.backgammon;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.newVersion.Backgammon.Checker;

public class BackgammonScreenChecker extends Checker
{
	private final Image _image;
	private boolean active = false;
	
	public BackgammonScreenChecker(GdxGame gdxGame, COLOR color, int id)
	{
		super(color, id);

		Texture tex = gdxGame.assets.LoadTexture("universal/checkers.png");
		TextureRegion texReg;
		// White takes the left 128x128 cell of the texture; every other colour takes the cell to
		// its right.
		if(color == COLOR.WHITE)
			texReg = new TextureRegion(tex, 0, 0, 128, 128);
		else texReg = new TextureRegion(tex, 128, 0, 128, 128);
		_image = new Image(texReg);
	}
	
	public Image getImageActor()
	{
		return _image;
	}

	public void setPosition(float x, float y, int align)
	{
		_image.setPosition(x, y, align);
	}
	
	public void setSize(float w, float h)
	{
		_image.setSize(w, h);
	}
	
	public boolean isActive()
	{
		return active;
	}
	
	public void setActive(boolean active)
	{
		this.active = active;
	}
}
