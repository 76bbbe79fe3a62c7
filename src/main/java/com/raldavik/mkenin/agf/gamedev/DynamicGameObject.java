/*
 * A sprite that moves and rotates toward a target at a constant rate over a set time, with an
 * optional timed scale change. MoveToPosition works out the per-second velocity and rotation rate
 * from the distance left and the time given. Update then advances the sprite each frame and counts
 * moveTime down, and StopMove snaps it onto the exact target once the time runs out. Positions are
 * sprite centres, and the origin sits at the centre so that rotation turns about it.
 */
package com.raldavik.mkenin.agf.gamedev;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class DynamicGameObject extends Sprite {
    public final Vector2 velocity = new Vector2();
    public float rotVelocity = 0;
    /**
     * Target centre and angle of the current move; StopMove places the sprite here.
     */
    public Vector2 targetPlace = new Vector2();
    public float targetAngle;
    /**
     * Seconds left in the current move; a positive value means the sprite is moving.
     */
    public float moveTime = 0;
    float targetSizeX;
    float targetSizeY;
    float targetScale;
    float scaleTime = 0;
    float scaleVel;
    
	TextureRegion region;
	
	public DynamicGameObject(TextureRegion region, float x, float y, float width, float height,float rotation)
	{
		super(region);
		setSize(width, height);
		setCenter(x,y);
		
		setOriginCenter();
		setRotation(rotation);
	}
	
	public DynamicGameObject(TextureRegion region, Vector2 position, Vector2 size,float rotation) {
		super(region);	
		this.region = region;
		setSize(size.x, size.y);
		setCenter(position.x,position.y);
		
		setOriginCenter();
		setRotation(rotation);
	}
	
	/**
	 * Copies the movement state but not the scale-animation fields.
	 */
	public DynamicGameObject(DynamicGameObject obj)
	{
		super(obj);
		this.region = obj.region;
		
		velocity.set(obj.velocity);
		rotVelocity = obj.rotVelocity;
		targetPlace.set(obj.targetPlace);
		targetAngle = obj.targetAngle;
		moveTime = obj.moveTime;
	}
	
	@Override
	public void setRegion (TextureRegion region) 
	{
		super.setRegion(region);
		this.region = region;
	}
	
	public TextureRegion getRegion(){
		return region;
	}
	
	public float GetMoveTime()
    {
    	return moveTime;
    }
	
	public void MoveToPosition(Vector2 position, float angle, float animationTime)
	{
		MoveToPosition(position.x,position.y, angle, animationTime);
	}
	
	public void MoveToPosition(float x, float y,float angle,float animationTime)
	{
		moveTime = animationTime;
	    
		targetPlace.x=x;
	    targetPlace.y=y;
	    targetAngle = angle;
	    
	    // animationTime must be positive, since zero gives an infinite or NaN velocity. For
	    // example, moving the centre from (0,0) to (100,50) in 2 s gives a velocity of (50,25),
	    // and turning from 0 to 90 gives 45 degrees per second.
	    velocity.set((x - GetCenterX())/animationTime, (y - GetCenterY())/animationTime);
	    
	    rotVelocity = (angle - getRotation())/animationTime;
	}
	
	public void ReplaceMovePosition(float x, float y)
    {
    	if(moveTime > 0)
    	{
    		targetPlace.x = x;
    		targetPlace.y = y;
    		// Velocity is recomputed from the current centre over the time left, so the arrival
    		// time stays the same. For example, with 0.5 s left, centre x at 40 and a new x of 60,
    		// vx becomes 40. Nothing happens when no move is running.
    		velocity.set((targetPlace.x - GetCenterX())/moveTime, (targetPlace.y - GetCenterY())/moveTime);
    	}
    }
    
    public void ReplaceMovePositionY(float y)
    {
    	if(moveTime > 0)
    	{
    		targetPlace.y = y;
    		velocity.set((targetPlace.x - GetCenterX())/moveTime, (targetPlace.y - GetCenterY())/moveTime);
    	}
    }
    
    public void ReplaceMovePositionX(float x)
    {
    	if(moveTime > 0)
    	{
    		targetPlace.x = x;
    		velocity.set((targetPlace.x - GetCenterX())/moveTime, (targetPlace.y - GetCenterY())/moveTime);
    	}
    }
	
	public void ScalingToSize(float newSizeX, float newSizeY, float scaleAnimationTime) {
        
		setSize(newSizeX, newSizeY);
    }
	
    public void StopMove()
    {
    	moveTime = 0;
    	velocity.set(0,0);
    	rotVelocity = 0;
    	
    	// Snapping corrects the overshoot of the last frame, whose deltaTime may be longer than
    	// the time that was left.
    	setRotation(targetAngle);
    	setCenter(targetPlace.x,targetPlace.y);
    }
    
    void StopScale()
    {
    	scaleTime = 0;
    	setSize(targetSizeX, targetSizeY);
    }
    
    public void Update(float deltaTime)
    {
    	//если идет изменение размера
        if(scaleTime > 0)
        {
        	scaleTime -= deltaTime;
            // scaleVel is added per second to the current X scale and applied as a uniform scale.
            setScale(getScaleX()+(scaleVel * deltaTime));
            
            if(scaleTime <= 0)
            	StopScale();
        }
        
        //если идет перемещение
        if(moveTime > 0)
        {
        	moveTime = moveTime - deltaTime;
            translate(velocity.x * deltaTime, velocity.y * deltaTime);
            rotate(rotVelocity * deltaTime);
            
            if(moveTime <= 0)
            	StopMove();
        }
    }
    
    public float GetCenterX()
	{
		// getX is the lower-left corner, so half the width is added to get the same centre that
		// setCenter and MoveToPosition use.
		return getX()+getWidth()/2;
	}
	
	
	public float GetCenterY()
	{
		return getY()+getHeight()/2;
	}
	
	/**
	 * The given region is swapped in before drawing and stays the sprite's region afterwards.
	 */
	public void draw(Batch spriteBatch,TextureRegion region,float parentAlpha){
		setRegion(region);
		super.draw(spriteBatch,parentAlpha);
	}
	
	public void draw(Batch spriteBatch,TextureRegion region){
		setRegion(region);
		super.draw(spriteBatch);
	}	
}
