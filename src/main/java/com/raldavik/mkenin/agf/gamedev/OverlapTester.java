/*
 * Point-in-rectangle tests for libGDX shapes. Both overloads count a point lying exactly on an
 * edge, such as (x + width, y), as inside.
 */
package com.raldavik.mkenin.agf.gamedev;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class OverlapTester
{
    public static boolean pointInRectangle(Rectangle r, Vector2 p)
    {
        return r.x <= p.x && r.x + r.width >= p.x && r.y <= p.y && r.y + r.height >= p.y;
    }

    public static boolean pointInRectangle(Rectangle r, float x, float y)
    {
        return r.x <= x && r.x + r.width >= x && r.y <= y && r.y + r.height >= y;
    }
}
