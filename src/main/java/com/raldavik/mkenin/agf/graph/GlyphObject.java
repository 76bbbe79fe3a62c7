/*
 * Draws one string of a bitmap font as a block of glyphs that can be placed, turned and scaled.
 * The glyphs are laid out once at the local origin in a BitmapFontCache, and a transform matrix
 * places them, so the glyphs themselves never move. setPosition turns the requested anchor and
 * alignment into the origin x, y and rebuilds that matrix. setText and moveBy go back through
 * setPosition, so the stored anchor, alignment and colour survive text changes.
 */
package com.raldavik.mkenin.agf.graph;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;

public class GlyphObject{

	BitmapFont font;
	float width,height;
	float dwnFadeY;
	float upFadeY;
	float lenFade;
	float x = 0, y = 0;
	/**
	 * The anchor and alignment as last requested, kept so moveBy and setText can redo the
	 * alignment; x and y hold the derived origin.
	 */
	float safeX, safeY;
	int safeAlign;
	private final Matrix4 matrix = new Matrix4();
	Matrix4 nullMatrix = new Matrix4();
	float rotation = 0;
	/**
	 * Reapplied by setText, since newly laid out glyphs do not carry the earlier colour.
	 */
	Color safeColor = new Color(1,1,1,1);
	/**
	 * Stored only; it reaches the matrix and the alignment offsets at the next setPosition or
	 * setRotation.
	 */
	float scale = 1;
	private final BitmapFontCache bitmapFontCache;
	String mText;


	public GlyphObject(BitmapFont font, String str){
		this.font = font;
		bitmapFontCache = new BitmapFontCache(font);
		bitmapFontCache.setText(str, 0, 0);
		nullMatrix.idt();
		mText = str;
	}


	public BitmapFont getFont(){
		return font;
	}

	public int getAlign(){
		return  safeAlign;
	}

	public String getText(){
		return mText;
	}

	public void setRotation(float rotation){
		this.rotation = rotation;
		CreateMatrix();
	}

	float getRotation(){
		return rotation;
	}


	public Color getColor(){
		return bitmapFontCache.getColor();
	}

	public void setColor(float r, float g, float b, float a){
		safeColor.set(r, g, b, a);
		// setColors recolours glyphs already in the cache; setColor sets the tint for text laid
		// out later.
		bitmapFontCache.setColors(r, g, b, a);
		bitmapFontCache.setColor(r, g, b, a);

	}
	public float calcLength(){
		// Width of the first run only. Returns 0 for an empty string, for which libGDX 1.12 keeps no
		// layout.
		if (bitmapFontCache.getLayouts().size == 0 || bitmapFontCache.getLayouts().get(0).runs.size  == 0) return 0;
		return bitmapFontCache.getLayouts().get(0).runs.get(0).width;
	}
	public float calcHeight(){
		if (bitmapFontCache.getLayouts().size == 0) return 0;
		return bitmapFontCache.getLayouts().get(0).height;
	}

	public void setColor(Color color){
		safeColor.set(color);
		bitmapFontCache.setColors(color);
		bitmapFontCache.setColor(color);
	}

	public float getSafeX(){
		return  safeX;
	}

	public float getSafeY(){
		return  safeY;
	}


	/**
	 * Works from the derived origin, which sits on the top edge, and ignores rotation: scale 2
	 * with height 20 puts the bottom 40 below y.
	 */
	public float getY(int align){
		float r = y;
		if((align & Align.top)==0){
			if((align & Align.bottom)!=0){
				r-=height*scale;
			} else {
				r-=height*scale/2;
			}
		}
		return r;
	}

	public void setScale(float _scale){
		scale = _scale;
	}

	public float getScale(){
		return scale;
	}

	/**
	 * Align.left sets no vertical flag, so this puts the left edge and the vertical middle at (x,
	 * y).
	 */
	public void setPosition(float _x, float _y){
		setPosition(_x, _y, Align.left);
	}

	/**
	 * Example, rotation 0, scale 2, width 100, height 20: Align.right moves the origin 200 left,
	 * and no horizontal flag moves it 100 left. Text hangs down from its origin, so Align.bottom
	 * raises the origin by 40, no vertical flag raises it by 20, and Align.top leaves it.
	 */
	public void setPosition(float _x, float _y, int align){
		safeX = _x;
		safeY = _y;
		safeAlign = align;
		height = calcHeight();
		width = calcLength();
		Vector2 vec;
		// shift along the rotated text direction so the anchor matches the alignment
		if((align & Align.right)!=0){
			vec = new Vector2(-scale, 0);
			vec.rotate(getRotation());
			_x += vec.x * width;
			_y += vec.y * width;
		}else{
			if((align & Align.left)==0){
				vec = new Vector2(-scale * 0.5f, 0);
				vec.rotate(getRotation());
				_x += vec.x * width;
				_y += vec.y * width;
			}
		}
		if((align & Align.bottom)!=0){
			vec = new Vector2(0, scale);
			vec.rotate(getRotation());
			_x += vec.x * height;
			_y += vec.y * height;
		}else{
			if((align & Align.top)==0){
				vec = new Vector2(0, scale * 0.5f);
				vec.rotate(getRotation());
				_x += vec.x * height;
				_y += vec.y * height;
			}
		}
		x = _x;
		y = _y;
		CreateMatrix();
	}


	public void moveBy(float dx, float dy){
		setPosition(safeX + dx, safeY + dy, safeAlign);
	}


	public void setText(String text){
		bitmapFontCache.setText(text, 0, 0);
		setColor(safeColor);
		setPosition(safeX, safeY, safeAlign);
		mText = text;
	}

	/**
	 * Translate, then rotate about z, then scale: glyphs are scaled, turned about the origin, then
	 * moved to x, y.
	 */
	void CreateMatrix(){
		matrix.idt();
		matrix.translate(x, y, 0);
		matrix.rotate(0, 0, 1, getRotation());
		matrix.scale(scale, scale, 1);
	}

	public void draw(Batch batch){
		draw(batch, 1);
	}

	/**
	 * Afterwards the batch holds the identity transform, not whatever it held before; alpha above
	 * 1 is clamped to 1.
	 */
	public void draw(Batch _batch, float alpha){
		_batch.setTransformMatrix(matrix);
		if(alpha > 1) alpha = 1;
		bitmapFontCache.draw(_batch, alpha);
		_batch.setTransformMatrix(nullMatrix);

	}

}
