/*
 * Builds libGDX rectangles placed by their center rather than their lower-left corner, except the
 * four-float form, which passes values straight through.
 */
package com.raldavik.mkenin.agf.gamedev;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class cGameRectangle extends Rectangle {
public cGameRectangle(Vector2 pos, Vector2 size)
{
	// Shifts back by half the size: pos (10,10) with size (4,2) gives corner (8,9).
	super(pos.x - size.x /2.f, pos.y - size.y /2.f, size.x,  size.y);
}
public cGameRectangle(Vector2 center, float width)
{
	super(center.x - width /2.f, center.y - width /2.f, width,  width);
}

public cGameRectangle(float x, float y, float width, float height) {
	super(x, y, width, height);
}

}
