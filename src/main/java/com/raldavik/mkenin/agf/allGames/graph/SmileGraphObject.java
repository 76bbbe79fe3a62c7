/*
 * Shows a texture as a temporary image. It starts hidden; show fades it in, holds it and fades it
 * out, and act then removes it from its parent. An optional rectangle placed by addWhiteRect is
 * drawn behind it.
 */
package com.raldavik.mkenin.agf.allGames.graph;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.allGames.GameScreenObjects.ScreenPlace;

public class SmileGraphObject extends Image
{
	private Texture _texture;
	private boolean _shown;
	
	public SmileGraphObject (Texture tex)
	{
		super(tex);
		_texture = tex;
		this.setVisible(false);
		_shown = false;
	}

	@Override
	public void act(float delta)
	{
		super.act(delta);
		// Once show has run, the actor removes itself as soon as no actions remain, that is, after
		// the fade-out.
		if(_shown && this.getActions().size == 0)
		{
			this.remove();
		}
	}
	
	public void show(float howLongToShow)
	{
		SequenceAction seq = Actions.sequence();
		seq.addAction(Actions.fadeIn(0.2f));
		seq.addAction(Actions.delay(howLongToShow));
		seq.addAction(Actions.fadeOut(0.2f));
		
		// Actions.after holds the sequence until actions already on the actor finish. The image
		// stays visible for about howLongToShow plus 0.4 seconds.
		Action after = Actions.after(seq);
		this.addAction(after);
		this.setVisible(true);
		_shown = true;
	}
	
	public void dispose()
	{
		if(_texture!=null)
		{
			remove();
			_texture.dispose();
			_texture = null;
		}
	}
	
	private Image _rectImage;
	/**
	 * The rectangle is centred on this actor's current centre and moved left if its right edge
	 * passes SCREEN_WIDTH; a right edge at 1100 with width 1080 moves it 20 left. Only after that
	 * does the actor move to the sticker place, so the rectangle stays where it was put.
	 */
	public void addWhiteRect(TextureRegion textureForRect, ScreenPlace stikerPlace, float widthRect, float heightRect)
	{
		_rectImage = new Image(textureForRect);
		_rectImage.setSize(widthRect, heightRect);
		_rectImage.setOrigin(Align.center);
		_rectImage.setPosition(this.getX(Align.center), this.getY(Align.center), Align.center);
		if(_rectImage.getX(Align.right) > GdxGame.SCREEN_WIDTH)
		{
			float diff = GdxGame.SCREEN_WIDTH- _rectImage.getX(Align.right);
			_rectImage.moveBy(diff, 0);
		}
		this.setPosition(stikerPlace.get_stikerPosX(), stikerPlace.get_stikerPosY(), Align.center);
	}
	
	@Override
    public void draw (Batch batch, float parentAlpha) 
	{
		if(_rectImage != null)
			_rectImage.draw(batch, parentAlpha);
		
		super.draw(batch, parentAlpha);
	}
}
