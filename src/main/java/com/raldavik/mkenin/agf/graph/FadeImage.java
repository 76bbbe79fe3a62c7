/*
 * Draws a scene2d image through an optional custom shader that fades it by vertical position or by
 * distance from its centre, and skips drawing when the actor lies outside a fixed vertical band.
 * The caller picks a mode with usePositionFade or useRadiusFade, which store the shader and its
 * parameters. draw then sends them as uniforms, delegates to Image.draw and resets the batch
 * shader afterwards.
 */
package com.raldavik.mkenin.agf.graph;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

public class FadeImage extends Image {
	public FadeImage(Texture texture) {
		super(texture);
		nullMatrix.idt();
	}

	public FadeImage(NinePatch patch) {
		super(patch);
		nullMatrix.idt();
	}

	public FadeImage(TextureRegion region) {
		super(region);
		nullMatrix.idt();
	}

	public FadeImage(Drawable drawable) {
		super(drawable);
		nullMatrix.idt();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if(shader != null) {
			// Culls the image when its top edge is below 0 or its bottom edge is above 853; the
			// shader-less branch below uses the same test.
			if(getY(Align.top)<0.0f || getY(Align.bottom)>853)
				return;
			batch.setShader(shader);
			shader.setUniformMatrix("u_wrldTrans", nullMatrix);
			shader.setUniformf("u_upFade", upFadeY);
			shader.setUniformf("u_dwnFade", dwnFadeY);
			shader.setUniformf("u_lenFade", lenFade);
			// Radius uniforms are sent only while radiusFade is positive, and it starts at zero.
			if(radiusFade>0.0f) {
				shader.setUniformf("u_radius", radiusFade);
				shader.setUniformf("u_centerPoint", new Vector2(getX(Align.center), getY(Align.center)));
			}

			super.draw(batch, parentAlpha);
			// Restores the batch's default shader so actors drawn later are unaffected.
			batch.setShader(null);
		}else if(!(getY(Align.top)<0.0f || getY(Align.bottom)>853))
			super.draw(batch, parentAlpha);
	}

	public void usePositionFade(float upFadeY, float dwnFadeY, float lenFade, ShaderProgram shader) {
		this.shader = shader;
		this.upFadeY = upFadeY;
		this.dwnFadeY = dwnFadeY;
		this.lenFade = lenFade;
	}

	public void useRadiusFade(float radius, ShaderProgram shader) {
		this.shader = shader;
		this.radiusFade = radius;
	}

	ShaderProgram shader;
	float upFadeY, dwnFadeY, lenFade, radiusFade;
	/**
	 * Identity matrix, sent as the u_wrldTrans uniform on every shaded draw.
	 */
	Matrix4 nullMatrix = new Matrix4( );
}
