/*
 * Moves a sprite toward a target like DynamicGameObject, but it waits a short random delay first,
 * starts faster than the straight-line speed and then brakes. MoveToPosition sets up the target,
 * the braking and the delay. Update then counts the delay down, brakes, lets the base class move
 * and end the motion, and picks the animation frame from the elapsed move time.
 */
package com.raldavik.mkenin.agf.gamedev;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.raldavik.mkenin.agf.graph.SpriteAnimator;

import java.util.Random;

public class AnimationDynamicGameObject extends DynamicGameObject
{
    /**
     * Total length of the current move; the elapsed time is this value minus moveTime.
     */
    public float animationTime;

    SpriteAnimator spAnimator;
	
	Random r = new Random();
	/**
	 * Seconds left before motion begins; while this is positive, Update skips both the movement
	 * and the scaling.
	 */
	float pauseStart = 0;
	
	Vector2 acceleration = new Vector2();
	
	public AnimationDynamicGameObject(SpriteAnimator spAnimator, float x, float y, float width, float height, float rotation) {
    	super(spAnimator.GetFirstFrame(), x, y, width, height, rotation);
    	this.spAnimator = spAnimator; 
    }
    
    public AnimationDynamicGameObject(SpriteAnimator spAnimator, Vector2 position, Vector2 size, float rotation) {
    	super(spAnimator.GetFirstFrame(), position.x, position.y, size.x, size.y, rotation);
    	this.spAnimator = spAnimator;
    }
    
    public void SetAnimator(SpriteAnimator spAnimator)
    {
    	this.spAnimator = spAnimator;
    }
    

	@Override
	public void MoveToPosition(float x, float y,float targetAngle,float animationTime) 
	{
		super.MoveToPosition(x, y, targetAngle, animationTime);
		
		// Braking is fixed from the base straight-line velocity before that velocity is scaled up.
		// For example, a base vx of 10 gives an acceleration of -8.5 and a start speed of 17.0 to
		// 17.4.
		acceleration.x = -velocity.x*0.85f;
		acceleration.y = -velocity.y*0.85f;
		
		float velocityScaleX = 1.7f+r.nextInt(5)/100.f;
		float velocityScaleY = 1.7f+r.nextInt(5)/100.f;
		
		// The delay is 0, 0.1 or 0.2 seconds.
		pauseStart = r.nextInt(3)/10.f;
		
		velocity.x *= velocityScaleX;
		velocity.y *= velocityScaleY;
		
		spAnimator.ResetAnimation();
		this.animationTime = animationTime;
		spAnimator.SetAnimationLength(animationTime);
	}
	
	@Override
	public void StopMove()
	{
		// Unlike the base class, this does not snap to targetPlace, so the object stops wherever
		// braking left it.
		moveTime = 0;
		
		velocity.set(0,0);
		rotVelocity = 0;
	}
	
	@Override
	public void Update(float deltaTime)
	{
		pauseStart -= deltaTime;
		if(pauseStart>0)
			return;
		
		//acceleration
		float vx = velocity.x;
		float vy = velocity.y;
		
		velocity.x += ((acceleration.x) * deltaTime);
		velocity.y += ((acceleration.y) * deltaTime);
		
		//check if change velocity direction - stop
		if(vx>=0 && velocity.x < 0)
			velocity.x = 0;
		
		if(vy>=0 && velocity.y < 0)
			velocity.y = 0;
		
		if(vx<=0 && velocity.x > 0)
			velocity.x = 0;
		
		if(vy<=0 && velocity.y > 0)
			velocity.y = 0;
		
		super.Update(deltaTime);
		
		// The base Update may already have called StopMove and set moveTime to 0, in which case
		// the frame shown is the one at the full animationTime.
		setRegion(spAnimator.GetFrame(animationTime-moveTime));
	}
	
	public TextureRegion GetFrame()
	{
		return spAnimator.GetFrame(animationTime-moveTime);
	}
	
	/**
	 * moveTime is set to exactly 0 only by StopMove, so this is true once a move has ended and
	 * also before any move starts.
	 */
	public boolean isAnimationFinished()
	{
		return moveTime == 0;
	}
}
