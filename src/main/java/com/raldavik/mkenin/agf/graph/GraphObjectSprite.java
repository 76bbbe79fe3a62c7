/*
 * Wraps a libGDX Sprite as a GraphObject. It adds an alignment-aware setPosition, getX and getY,
 * and a dx, dy offset that the three-argument moveBy adds to each move. The original region is
 * kept so that copies can be built from it. Most members check the sprite for null and then do
 * nothing or return 0 or -1.
 */
package com.raldavik.mkenin.agf.graph;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;

public class GraphObjectSprite implements GraphObject {
	TextureRegion region;
	Sprite sprite;
	/**
	 * Offset added to each three-argument moveBy; only SetDPos changes it.
	 */
	float dx, dy;


	/**
	 * Makes a new Sprite on the same TextureRegion and copies colour and size. The centre either
	 * matches the source's centre or sits on the origin. Deltas are copied only on request and
	 * otherwise stay 0.
	 */
	public GraphObjectSprite(GraphObjectSprite sprite, boolean copyPosition, boolean copyDeltas) {
		region = sprite.getTextureRegion();
		this.sprite = new Sprite(region);
		this.sprite.setColor(sprite.getColor());
		this.sprite.setSize(sprite.getWidth(), sprite.getHeight());
		if (copyPosition) {
			this.sprite.setCenter(sprite.getX(Align.center), sprite.getY(Align.center));
		} else {
			this.sprite.setCenter(0, 0);
		}
		if (copyDeltas) {
			SetDPos(sprite.getDX(), sprite.getDY());
		}
	}

	public GraphObjectSprite(TextureRegion reg) {
		region = reg;
		sprite = new Sprite(region);
	}

	@Override
	public void SetDPos(float dx, float dy) {
		this.dx = dx;
		this.dy = dy;
	}

	@Override
	public float getDX() {
		return dx;
	}

	@Override
	public float getDY() {
		return dy;
	}

	public TextureRegion getTextureRegion() {
		return region;
	}

	@Override
	public void draw(Batch batch) {
		if (sprite != null) {
			sprite.draw(batch);
		}
	}

	/**
	 * setRegion keeps the new region for later draws too, while the region field still holds the
	 * original.
	 */
	public void draw(Batch batch, TextureRegion _region) {
		if (sprite != null) {
			sprite.setRegion(_region);
			sprite.draw(batch);
		}
	}

	@Override
	public void setColor(float r, float g, float b, float a) {
		if (sprite != null) {
			sprite.setColor(r, g, b, a);
		}
	}

	@Override
	public void setColor(Color color) {
		if (sprite != null) {
			sprite.setColor(color);
		}
	}

	public Color getColor() {
		return sprite.getColor();
	}

	@Override
	public void setPosition(float x, float y, int align) {
		if (sprite != null)

		{
			// Only exactly Align.center uses the centre. Otherwise the point is a corner. With the
			// top flag, y is taken as the top edge: height 50 and y 300 put the bottom at 250.
			if (align == Align.center) {
				sprite.setCenter(x, y);
			} else {
				if ((align & Align.right) != 0) {
					x -= sprite.getWidth();
				}
				if ((align & Align.top) != 0) {
					y -= sprite.getHeight();
				}
				sprite.setPosition(x, y);
			}
		}
	}

	@Override
	public void setPosition(float x, float y) {
		if (sprite != null) {
			sprite.setPosition(x, y);
		}
	}

	/**
	 * Re-centres the origin from the current size before turning, so the sprite turns about its
	 * centre even after setSize; setScale then scales about the same origin.
	 */
	@Override
	public void setRotation(float rotation) {
		if (sprite != null) {
			sprite.setOriginCenter();
			sprite.setRotation(rotation);
		}
	}

	@Override
	public float getRotation() {
		if (sprite != null) {
			return sprite.getRotation();
		}
		return 0;
	}

	@Override
	public void setSize(float width, float height) {
		if (sprite != null) {
			sprite.setSize(width, height);
		}
	}

	@Override
	public void setScale(float scale) {
		if (sprite != null) {
			sprite.setScale(scale);
		}
	}

	public float getWidth() {
		return sprite.getWidth();
	}

	/**
	 * Right is tested before center, so right wins when both bits are set, and any other value
	 * gives the left edge. The bounds are unscaled and unrotated: a sprite 100 wide at x 40 gives
	 * 140 for right and 90 for center.
	 */
	public float getX(int align) {
		if (sprite != null) {
			if ((align & Align.right) != 0) {
				return sprite.getX() + sprite.getWidth();
			}
			if ((align & Align.center) != 0) {
				return sprite.getX() + sprite.getWidth() / 2;
			}
			return sprite.getX();
		}
		return -1;
	}

	public float getHeight() {
		return sprite.getHeight();
	}

	/**
	 * Same rule upward: top beats center, and any other value gives the bottom edge, from
	 * unscaled, unrotated bounds.
	 */
	@Override
	public float getY(int align) {
		if (sprite != null) {
			if ((align & Align.top) != 0) {
				return sprite.getY() + sprite.getHeight();
			}
			if ((align & Align.center) != 0) {
				return sprite.getY() + sprite.getHeight() / 2;
			}
			return sprite.getY();
		}
		return -1;
	}

	@Override
	public void moveBy(float relX, float relY) {
		if (sprite != null) {
			sprite.translate(relX, relY);
		}
	}

	/**
	 * The flag is ignored and the stored offset is always added: offset (10, 0) and move (5, 5)
	 * translate by (15, 5).
	 */
	@Override
	public void moveBy(float relX, float relY, boolean b) {
		if (sprite != null) {
			moveBy(relX + getDX(), relY + getDY());
		}
	}

	@Override
	public float getAlpha() {

		if (sprite != null) {
			return sprite.getColor().a;
		}
		return 0;
	}

	@Override
	public void setAlpha(float _alpha) {
		if (sprite != null) {
			sprite.setAlpha(_alpha);
		}
	}
}
