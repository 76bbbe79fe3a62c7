/*
 * Applies the same position fade and culling as FadeImage to a LabelEmoji subclass.
 * usePositionFade stores a shader and three fade values, and draw sends them as uniforms around
 * the inherited draw. Drawing is skipped when the label lies outside the band from 0 to 853.
 */
package com.raldavik.mkenin.agf.graph;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class FadeLabel extends LabelEmoji {
	public FadeLabel(CharSequence text, Label.LabelStyle style) {
		// Builds a new style from only the font and font colour of the given style, so no other
		// style fields are carried over.
		super(text, new LabelStyle(style.font, style.fontColor));
	}

	public FadeLabel(CharSequence text, LabelStyle style) {
		super(text, style);
	}

	/**
	 * There is no radius fade here: only the three position uniforms are set before drawing, and
	 * then the batch shader is reset to its default.
	 */
	@Override
	public void draw(Batch batch, float parentAlpha) {
		if(shader != null) {
			if(getY(Align.top)<0.0f || getY(Align.bottom)>853)
				return;
			batch.setShader(shader);
			shader.setUniformMatrix("u_wrldTrans", nullMatrix);
			shader.setUniformf("u_upFade", upFadeY);
			shader.setUniformf("u_dwnFade", dwnFadeY);
			shader.setUniformf("u_lenFade", lenFade);

			super.draw(batch, parentAlpha);
			batch.setShader(null);
		}else if(!(getY(Align.top)<0.0f || getY(Align.bottom)>853))
			super.draw(batch, parentAlpha);
	}

	/**
	 * Re-runs layout at once so measured sizes match the new scale before the next validation.
	 */
	public void setFontScale(float fontScale) {
		super.setFontScale(fontScale);
		layout();
	}

	public void usePositionFade(float upFadeY, float dwnFadeY, float lenFade, ShaderProgram shader) {
		this.shader = shader;
		this.upFadeY = upFadeY;
		this.dwnFadeY = dwnFadeY;
		this.lenFade = lenFade;
	}

	ShaderProgram shader;
	float upFadeY, dwnFadeY, lenFade;
	Matrix4 nullMatrix = new Matrix4( );
}
