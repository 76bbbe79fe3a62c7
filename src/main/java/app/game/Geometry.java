package app.game;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public abstract class Geometry
{
	/** Проверяет, что точка находится внутри прямоугольника */
	public static boolean containsPoint(Rectangle rect, float x, float y)
	{
		// Edges count as inside, so a point on the border matches. A negative width or height
		// matches nothing.
		return rect.x <= x && rect.x + rect.width >= x && rect.y <= y && rect.y + rect.height >= y;
	}

	/** Проверяет, что точка находится внутри прямоугольника */
	public static boolean containsVector(Rectangle rect, Vector2 vector2)
	{
		return containsPoint(rect, vector2.x, vector2.y);
	}
}
