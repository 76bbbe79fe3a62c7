/*
 * Common contract for drawable items that can be coloured, faded, placed by an alignment anchor,
 * rotated, scaled and moved, with a stored dx, dy offset that the three-argument moveBy may add.
 */
package com.raldavik.mkenin.agf.graph;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;

public interface GraphObject {
	void draw(Batch batch);
	void setColor(float r, float g, float b, float a);
	void setColor(Color color);
	float getY(int align);
	void moveBy(float x, float y);
	void moveBy(float relX, float relY, boolean isRelative);
	float getAlpha();
	void setAlpha(float alpha);
	void setPosition(float x, float y, int align);
	void setPosition(float x, float y);
	void setRotation(float rotation);
	float getRotation();
	void setSize(float width, float height);
	void setScale(float scale);
	void SetDPos(float dx, float dy);
	float getDX();
	float getDY();
}
