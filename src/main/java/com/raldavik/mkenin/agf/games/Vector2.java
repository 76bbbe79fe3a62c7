package com.raldavik.mkenin.agf.games;

import java.io.Serializable;

/**
 * Mutating methods change this vector and return it for chaining; call cpy() first to keep the
 * original.
 */
public class Vector2 implements Serializable {
    /**
     * Degrees per radian (180/π) as a float; TO_RADIANS is its inverse.
     */
    public static float TO_DEGREES = 57.295776F;
    public static float TO_RADIANS = 0.017453294F;
    /**
     * X Component of this vector
     */
    public float x;

    /**
     * Y Component of this vector
     */
    public float y;

    public Vector2() {
    }

    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vector2(Vector2 currPoint) {
        x = currPoint.x;
        y = currPoint.y;
    }

    /** @return The euclidean length */
    public float len () {
        return (float)Math.sqrt(x * x + y * y);
    }

    /**
     * A zero-length vector is left unchanged instead of being divided by zero, which would give
     * NaN components.
     */
    public Vector2 nor() {
        float len = len();
        if (len != 0) {
            this.x /= len;
            this.y /= len;
        }
        return this;
    }

    public float angle () {
        return angle(false);
    }

    /**
     * Result is in degrees from atan2, within (-180, 180] when minus is true and shifted into [0,
     * 360) otherwise; e.g. (0,-1) gives -90 or 270.
     */
    public float angle (boolean minus) {
        float a = (float)Math.atan2(y, x) * TO_DEGREES;
        if (a < 0 && !minus) a += 360;
        return a;
    }

    public Vector2 cpy() {
        return new Vector2(x,y);
    }

    /**
     * Rotates the Vector2 by the given angle, counter-clockwise assuming the Y
     * axis points up. The angle is given in degrees.
     *
     * @param angle
     *            the angle in degrees
     */
    public Vector2 rotate(float angle) {
        float rad = angle * TO_RADIANS;
        float cos = (float) Math.cos(rad);
        float sin = (float) Math.sin(rad);

        float newX = this.x * cos - this.y * sin;
        float newY = this.x * sin + this.y * cos;

        this.x = newX;
        this.y = newY;
        // Snaps near-zero components to exactly 0, so rotating (1,0) by 90 gives (0,1) instead of
        // a tiny leftover from cos.
        if ( Math.abs(this.x ) < 0.00001F) this.x = 0;
        if ( Math.abs(this.y ) < 0.00001F) this.y = 0;
        return this;
    }

    /** @param v The other vector
     * @return the distance between this and the other vector */
    public float dist (Vector2 v) {
        float x_d = v.x - x;
        float y_d = v.y - y;
        return (float)Math.sqrt(x_d * x_d + y_d * y_d);
    }

    /** @param x The x-component of the other vector
     * @param y The y-component of the other vector
     * @return the distance between this and the other vector */
    public float dist (float x, float y) {
        float x_d = x - this.x;
        float y_d = y - this.y;
        return (float)Math.sqrt(x_d * x_d + y_d * y_d);
    }

    /** @param v The other vector
     * @return the squared distance between this and the other vector */
    public float distSquared (Vector2 v) {
        // Skips the square root; fine for comparing distances, since ordering is the same.
        float x_d = v.x - x;
        float y_d = v.y - y;
        return x_d * x_d + y_d * y_d;
    }

    /** @param x The x-component of the other vector
     * @param y The y-component of the other vector
     * @return the squared distance between this and the other vector */
    public float distSquared (float x, float y) {
        float x_d = x - this.x;
        float y_d = y - this.y;
        return x_d * x_d + y_d * y_d;
    }

    /** Sets this vector from the given vector
     * @param v The vector
     * @return This vector for the purpose of chaining methods together */
    public Vector2 set (Vector2 v) {
        x = v.x;
        y = v.y;
        return this;
    }

    /** Sets the components of this vector
     * @param x The x-component
     * @param y The y-component
     * @return This vector for the purpose of chaining methods together */
    public Vector2 set (float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }


    public Vector2 mul (float scalar) {
        this.x *= scalar;
        this.y *= scalar;
        return this;
    }

    /** Adds the given vector to this vector
     * @param v The other vector
     * @return This vector for the purpose of chaining methods together */
    public Vector2 add (Vector2 v) {
        x += v.x;
        y += v.y;
        return this;
    }

    /** Adds the given components to this vector
     * @param x The x-component
     * @param y The y-component
     * @return This vector for the purpose of chaining methods together */
    public Vector2 add (float x, float y) {
        this.x += x;
        this.y += y;
        return this;
    }

    /** Subtracts the given vector from this vector
     * @param v The other vector
     * @return This vector for the purpose of chaining methods together */
    public Vector2 sub (Vector2 v) {
        x -= v.x;
        y -= v.y;
        return this;
    }

    /** Subtracts the given components from this vector
     * @param x The x-component
     * @param y The y-component
     * @return This vector for the purpose of chaining methods together */
    public Vector2 sub (float x, float y) {
        this.x -= x;
        this.y -= y;
        return this;
    }
}
