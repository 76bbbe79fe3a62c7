/*
 * Holds a centre position, a facing angle and axis-aligned bounds whose lower-left corner is
 * derived from that centre; for example, centre (10,10) with size 4×2 gives a corner of (8,9).
 */
package com.raldavik.mkenin.agf.gamedev;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class GameObject {
    public float angle;
    public final Vector2 position;
    public final Rectangle bounds;

    public GameObject(float x, float y, float width, float height, float angle) {
        this.position = new Vector2(x,y);
        this.bounds = new Rectangle(x-width/2, y - height/2, width, height);
        this.angle = angle;
    }
}
