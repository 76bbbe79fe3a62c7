/*
 * Sprite that glides and turns toward a target over a given number of seconds. launch turns the
 * remaining distance and angle into constant per-second velocity and spin, and update, called each
 * frame with the elapsed time, applies them while counting lifeTime down. When lifeTime runs out,
 * resetState snaps the sprite onto the exact target and final angle. A separate grow phase, driven
 * by growTimer and growRate, raises the scale each frame.
 */
package app.game;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

/**
 * Спрайт, умеющий двигаться к заданной точке за lifeTime секунд и вращаться.
 */
public class MovingSprite extends Sprite
{
	/**
	 * Kept by the setRegion override and the copy constructor.
	 */
	TextureRegion region;
	public final Vector2 velocity = new Vector2();
	public float spin = 0;
	// цель
	public Vector2 target = new Vector2();
	// иходное значение угла
	public float baseRotation;
	// время, остающееся до попадания в точку
	public float lifeTime = 0;
	// таймер анимации увеличения
	float growTimer = 0;
	// исходные размеры и скорость увеличения
	float baseWidth, baseHeight, baseScale, growRate;

	public MovingSprite(TextureRegion region, float cx, float cy, float width, float height, float rotation)
	{
		super(region);
		setSize(width, height);
		setCenter(cx, cy);
		setOriginCenter();
		setRotation(rotation);
	}

	public float  centerX()
	{
		return  getX() + getWidth() / 2;
	}
	public float  centerY()
	{
		return  getY() + getHeight() / 2;
	}

	public float getLifeTime(){
		return lifeTime;
	}

	public void launch(float targetX, float targetY, float rotation, float lifeTime)
	{
		this.lifeTime = lifeTime;
		target.x = targetX;
		target.y = targetY;
		baseRotation = rotation;
		// Velocity is distance over time from the current center: from (0,0) to (100,50) in 0.5 s
		// gives (200,100) per second. lifeTime must be above zero; at zero the float division
		// gives infinite or NaN values and update never moves the sprite.
		velocity.set((targetX - centerX()) / lifeTime, (targetY - centerY()) / lifeTime);
		spin = (rotation - getRotation()) / lifeTime;
	}

	public void launchFrom(Vector2 pos, float rotation, float lifeTime)
	{
		launch(pos.x, pos.y, rotation, lifeTime);
	}

	/**
	 * Корректировка конечной точки
	 */
	public void setTargetY(float targetY)
	{
		if (lifeTime > 0)
		{
			target.y = targetY;
			// Velocity is recomputed from the current center over the remaining time, so the
			// arrival time stays the same; target x and spin are left as they are.
			velocity.set((target.x - centerX()) / lifeTime, (target.y - centerY()) / lifeTime);
		}
	}

	/**
	 * cx and cy become the width and height; the bottom-left corner stays where it is.
	 */
	public void resize(float cx, float cy, float relative) {
		setSize(cx, cy);
	}

	/** Завершение движения: спрайт ставится в цель с конечным углом */
	public void resetState() {
		// Placing the sprite exactly on the target removes the overshoot of the last frame, which
		// moves by a full deltaTime even when less time was left.
		lifeTime = 0;
		velocity.set(0, 0);
		spin = 0;
		setRotation(baseRotation);
		setCenter(target.x, target.y);
	}

	/** Отмена анимации по размеру */
	void resetGrow() {
		growTimer = 0;
		setSize(baseWidth, baseHeight);
	}

	public void update(float deltaTime)
	{
		// поползли в фазе увеличения
		if (growTimer > 0) {
			growTimer -= deltaTime;
			// Each frame adds growRate times the elapsed seconds to the scale; when the timer runs
			// out resetGrow puts back the base width and height.
			setScale(getScaleX() + growRate * deltaTime);
			if (growTimer <= 0) {
				resetGrow();
			}
		}

		if (lifeTime > 0)
		{
			lifeTime -= deltaTime;
			translate(velocity.x * deltaTime, velocity.y * deltaTime);
			rotate(spin * deltaTime * 1);
			if (lifeTime <= 0)
			{ // finished
				resetState();
			}
		}
	}

	@Override
	public void setRegion(TextureRegion region)
	{
		super.setRegion(region);
		this.region = region;
	}

	/**
	 * Copies Sprite state through super, then every motion and grow field, so the copy continues
	 * the same animation.
	 */
	public MovingSprite(MovingSprite other) {
		super(other);
		region = other.region;
		velocity.set(other.velocity);
		spin = other.spin;
		target.set(other.target);
		baseRotation = other.baseRotation;
		lifeTime = other.lifeTime;
		growTimer = other.growTimer;
		baseWidth = other.baseWidth;
		baseHeight = other.baseHeight;
		baseScale = other.baseScale;
		growRate = other.growRate;
	}

}
