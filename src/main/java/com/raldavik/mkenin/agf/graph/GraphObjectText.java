/*
 * Adapts GlyphObject to the GraphObject contract. It forwards colour, text, position, rotation,
 * scale and moves, and keeps a dx, dy offset that the three-argument moveBy adds. Alpha is read
 * from and written into the glyph colour, and setSize has no effect.
 */
package com.raldavik.mkenin.agf.graph;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class GraphObjectText implements GraphObject {
	private final GlyphObject txt;
	private float dx, dy;

	/**
	 * Scale is set before setPosition because the alignment offset uses the scale in force at that
	 * call. The stored anchor is copied rather than the derived origin, so the alignment is
	 * computed again. Without copyPosition, the same alignment is anchored at (0, 0).
	 */
	public GraphObjectText(GraphObjectText lbl, boolean copyPosition, boolean copyDeltas) {
		txt = new GlyphObject(lbl.getFont(), lbl.getText());
		txt.setColor(lbl.getColor());
		txt.setScale(lbl.getScale());
		if (copyPosition) {
			txt.setPosition(lbl.getSafeX(), lbl.getSafeY(), lbl.getAlign());
		} else {
			txt.setPosition(0, 0, lbl.getAlign());
		}
		if (copyDeltas) {
			SetDPos(lbl.getDX(), lbl.getDY());
		}
	}

	/**
	 * No position is set here, so the stored alignment stays 0. A moveBy before any setPosition
	 * therefore treats the text as centred on both axes.
	 */
	public GraphObjectText(BitmapFont font, String str) {
		txt = new GlyphObject(font, str);
	}

	public int getAlign() {
		return txt.safeAlign;
	}

	public float getSafeX() {
		return txt.getSafeX();
	}

	public float getSafeY() {
		return txt.getSafeY();
	}

	@Override
	public void SetDPos(float dx, float dy) {
		this.dx = dx;
		this.dy = dy;
	}

	public BitmapFont getFont() {
		return txt.getFont();
	}

	@Override
	public float getDX() {
		return dx;
	}

	@Override
	public float getDY() {
		return dy;
	}

	public String getText() {
		return txt.getText();
	}

	public Color getColor() {
		return txt.getColor();
	}

	@Override
	public void draw(Batch batch) {
		if (txt != null) {
			txt.draw(batch);
		}
	}

	@Override
	public void setColor(float r, float g, float b, float a) {
		if (txt != null) {
			txt.setColor(r, g, b, a);
		}
	}

	@Override
	public void setColor(Color color) {
		if (txt != null) {
			txt.setColor(color);
		}
	}

	public void setText(String str) {
		if (txt != null) {
			txt.setText(str);
		}
	}

	@Override
	public void setPosition(float x, float y, int align) {
		if (txt != null) {
			txt.setPosition(x, y, align);
		}
	}

	@Override
	public void setPosition(float x, float y) {
		if (txt != null) {
			txt.setPosition(x, y);
		}
	}

	@Override
	public void setScale(float scale) {
		if (txt != null) {
			txt.setScale(scale);
		}
	}

	@Override
	public void setSize(float width, float height) {
	}

	public float getScale() {
		return txt.getScale();
	}

	@Override
	public float getY(int align) {
		if (txt != null) {
			return txt.getY(align);
		}
		return -1;
	}

	@Override
	public void moveBy(float relX, float relY) {
		if (txt != null) {
			txt.moveBy(relX, relY);
		}
	}

	/**
	 * The flag is ignored, and the stored offset is added to each such move.
	 */
	@Override
	public void moveBy(float relX, float relY, boolean b) {
		if (txt != null) {
			txt.moveBy(relX + getDX(), relY + getDY());
		}
	}

	@Override
	public float getAlpha() {
		if (txt != null) {
			return txt.getColor().a;
		}
		return 0;
	}

	@Override
	public void setRotation(float rotation) {
		if (txt != null) {
			txt.setRotation(rotation);
		}
	}

	@Override
	public float getRotation() {
		if (txt != null) {
			return txt.getRotation();
		}
		return 0;
	}

	/**
	 * Changes alpha on the cache's own colour, then passes it back through setColor so that glyphs
	 * already laid out pick it up and setText keeps it.
	 */
	@Override
	public void setAlpha(float alpha) {
		if (txt != null) {
			Color c = txt.getColor();
			c.a = alpha;
			txt.setColor(c);
		}
	}

	/**
	 * The unscaled width of the first run of text.
	 */
	public float getLength() {
		if (txt != null) {
			return txt.calcLength();
		}
		return -1;
	}
}
