/*
 * Keeps up to fifty DynamicGameObject references in a fixed array, whose first numObjects slots
 * are filled, and spaces them evenly along the line from (x, y) to (maxX, maxY). Adding or taking
 * an object shifts the array, applies any preset rotation or size, and normally recomputes every
 * slot through CreateObjectPositions. That method either snaps objects into place or asks each one
 * to move there over addAnimationTime.
 */
package com.raldavik.mkenin.agf.gamedev;

import com.badlogic.gdx.math.Vector2;

public class cObjectPack {
	/**
	 * A positive value caps the gap between neighbours on that axis; zero leaves the spacing
	 * uncapped.
	 */
	float maxDistX = 0.f;
	float maxDistY = 0.f;
	private float zeroAngle = 0.f;
	boolean useSpecialAngle = false;
	public float addAnimationTime = 0.32000002f;
	public int numObjects=0;
	
	public Vector2 specialSize = null;
	
	public DynamicGameObject[] objects = new DynamicGameObject[50];

	public float x;
	public float y;

	public float maxX;
	public float maxY;

	public boolean needSort;
	
	public cObjectPack(float x, float y, float maxX, float maxY)
	{
		super();
		this.x = x;
		this.y = y;
		this.maxX = maxX;
		this.maxY = maxY;
		
		needSort = false;
	}
	
	public void Reset()
	{
		numObjects=0;
	}
	
	public void SetZeroAngle(float angle)
	{
		zeroAngle=angle;
		useSpecialAngle = true;
	}
	float GetZeroAngle()
	{
		return zeroAngle;
	};
	
	public void SetSpecialSize(float width, float height)
	{
		specialSize = new Vector2(width, height);
	}
	public void SetMaxDistances(float distX, float distY)
	{
		maxDistX = distX;
		maxDistY = distY;
	}
	
	public DynamicGameObject TakeLastObject()
	{
		if(numObjects > 0)
		{
			numObjects--;
			return objects[numObjects];
		}
		
		return null;
	}
	
	public DynamicGameObject GetLastObject()
	{
		if(numObjects > 0)
			return objects[(numObjects) - 1];
		
		return null;
	}
	
	public void AddObject(DynamicGameObject obj)
	{
		AddObject(obj, true);
	}
	
	public void AddObject(DynamicGameObject obj, int index)
	{

			// Opens a gap at index by moving the objects from index onward one slot right.
			if(numObjects < objects.length && numObjects >  0)
			{
				System.arraycopy(objects, index, objects, index+  1, numObjects - index);
			}
			
		objects[index]= obj;
		numObjects++;

		if(useSpecialAngle)
			obj.setRotation(zeroAngle);

		if(specialSize != null)
			obj.setSize(specialSize.x, specialSize.y);
		
		if(needSort)
			Sort();

		CreateObjectPositions();
	}	
	
	/**
	 * Appends at the end; false for win skips the relayout, leaving positions to a later
	 * CreateObjectPositions call.
	 */
	public void AddObject(DynamicGameObject obj, boolean win)
	{
			objects[numObjects]= obj;
			numObjects++;
			
			if(useSpecialAngle)
			obj.setRotation(zeroAngle);

			if(specialSize != null)
				obj.setSize(specialSize.x, specialSize.y);
		
			if(needSort)
				Sort();
			
			if(win)
			CreateObjectPositions();
	}

	public void CreateObjectPositions()
	{
		CreateObjectPositions(false);
	}
	
	void CreateObjectPositions(boolean instant)
	{
		int num = numObjects - 1;
		// One object would give zero gaps, so one is used to avoid dividing by zero; with no
		// objects the loop does nothing.
		if(num == 0) num = 1;
		
		// Example: x 0, maxX 100 and five objects give distX 25 and slots 0, 25, 50, 75, 100; a
		// maxDistX of 10 clamps this to 10, sign kept, so the slots end at 40.
		float distX =(maxX - x) / num;
		float distY =(maxY - y) / num;


		if(maxDistX > 0 && maxDistX < Math.abs(distX))
		{
			if(distX < 0)
			distX = -maxDistX;
			else
			distX = maxDistX;
		}
		
		if(maxDistY > 0 && maxDistY < Math.abs(distY))
		{
			if(distY < 0)
			distY = -maxDistY;
			else
			distY = maxDistY;
		}
		
		for(int i = 0; i < numObjects; i++)
		{
			float _x=x+distX*i;
			float _y=y+distY*i;

			objects[i].setOriginCenter();

			if(instant)
			{
				objects[i].setCenter(_x, _y);
				objects[i].moveTime = 0;
				objects[i].velocity.set(0.f, 0.f);
				objects[i].rotVelocity = 0;
			}
			else
				objects[i].MoveToPosition(_x, _y, objects[i].getRotation(), addAnimationTime);
		}

	}

	public Vector2 GetCenterPoint(boolean includeMax)
	{
		float xSize = maxX - x;
		float ySize = maxY - y;
		if(!includeMax)
		{
			// Without includeMax the span shrinks to what capped spacing covers: x 0, maxX 100,
			// maxDistX 10 and five objects give width 50, center x 25.
			if(maxDistX > 0) xSize = Math.min( maxDistX * numObjects, xSize);
			if(maxDistY > 0) ySize = Math.min( maxDistY * numObjects, ySize);
		}
		
		return new Vector2(x + xSize / 2.f, y + ySize / 2.f);
	}
	
	public Object TakeObject(int catchNum)
	{
		DynamicGameObject obj = objects[catchNum];
		
		// Shifts later objects left over the removed slot, then lays out the rest.
		System.arraycopy(objects, catchNum + 1, objects, catchNum, numObjects - catchNum - 1);
		
		numObjects--;
		
		CreateObjectPositions();
		
		return obj;
	}
	
	public void TakeObject(Object obj)
	{
		for(int i = 0; i < numObjects; i++)
		{
			// Matches by identity and removes only the first match; an object not in the pack is
			// ignored.
			if(obj==objects[i])
			{
				TakeObject(i);
				return;
			}
		}
	}
	
	public void Sort()
	{}
	
}
