/*
 * libGDX Rectangle built from a center and size: center (10,10) with size (4,2) gives corner
 * (8,9).
 */
package app.game;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class CenteredRectangle extends Rectangle
{
	public CenteredRectangle(Vector2 center, Vector2 size)
	{
		super(center.x - size.x / 2, center.y - size.y / 2, size.x, size.y);
	}
}
