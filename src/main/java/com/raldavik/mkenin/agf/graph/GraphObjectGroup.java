/*
 * Holds GraphObject children and forwards drawing, colour, alpha and moves to each, in insertion
 * order. Alpha and y are read from the first child. The placement, rotation, size, scale and
 * offset members leave the group and its children unchanged, and their getters return 0.
 */
package com.raldavik.mkenin.agf.graph;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Array;

public class GraphObjectGroup implements GraphObject {
	Array<GraphObject> objects;

	public GraphObjectGroup() {
		objects = new Array<>();
	}

	public void clear() {
		objects.clear();
	}

	public boolean empty() {
		return objects.size == 0;
	}

	/**
	 * The loop returns on its first pass, so only the first child counts; an empty group gives 0.
	 */
	@Override
	public float getAlpha() {
		for (GraphObject obj : objects) {
			return obj.getAlpha();
		}
		return 0;
	}

	@Override
	public void setAlpha(float alpha) {
		for (GraphObject obj : objects) {
			obj.setAlpha(alpha);
		}
	}

	@Override
	public void draw(Batch batch) {
		for (GraphObject obj : objects) {
			obj.draw(batch);
		}
	}

	@Override
	public void setColor(float r, float g, float b, float a) {
		for (GraphObject obj : objects) {
			obj.setColor(r, g, b, a);
		}
	}

	@Override
	public void setColor(Color color) {
		for (GraphObject obj : objects) {
			obj.setColor(color);
		}
	}

	/**
	 * The first child's value, or -1 for an empty group.
	 */
	@Override
	public float getY(int align) {
		for (GraphObject obj : objects) {
			return obj.getY(align);
		}
		return -1;
	}

	@Override
	public void moveBy(float relX, float relY) {
		moveBy(relX, relY, false);
	}

	/**
	 * With b true, each child moves by its own dx, dy plus the given amount: offset (10, 0) and
	 * move (5, 5) give (15, 5). Either way the child's two-argument moveBy is called.
	 */
	@Override
	public void moveBy(float relX, float relY, boolean b) {
		for (GraphObject obj : objects) {
			if (b) {
				obj.moveBy(obj.getDX() + relX, obj.getDY() + relY);
			} else {
				obj.moveBy(relX, relY);
			}
		}
	}

	@Override
	public void setPosition(float x, float y, int align) {

	}

	@Override
	public void setPosition(float x, float y) {

	}

	@Override
	public void setRotation(float rotation) {

	}

	@Override
	public float getRotation() {
		return 0;
	}

	@Override
	public void setSize(float width, float height) {

	}

	@Override
	public void setScale(float scale) {

	}

	@Override
	public void SetDPos(float dx, float dy) {

	}

	@Override
	public float getDX() {
		return 0;
	}

	@Override
	public float getDY() {
		return 0;
	}

	public void addObject(GraphObject obj) {
		objects.add(obj);
	}

	/**
	 * Returns the live array, so changes made through it change what is drawn.
	 */
	public Array<GraphObject> GetObjects() {
		return objects;
	}
}
