/*
 * Scroll-offset controller for one axis whose range runs from min(0, viewport - content) up to 0.
 * It supports rubber-band dragging beyond the range, capped inertial flinging, and an eased
 * snap-back that overshoots by 10 units and then settles. Callers bracket a drag with cancel() and
 * scrollBy(), release it with fling(), and poll isIdle() or call update() each frame, since fling
 * and snap-back progress only there, timed from the system clock.
 */
package com.weldedex.zalremex.render;

public final class SmallBounceScroller
{
	/**
	 * Public offset; setPosition clamps it, but direct writes are not clamped.
	 */
	public float position;
	// 0 = idle, 1 = snapping back, 2 = flinging
	private int state = 0;
	
	private float minPosition = 0, maxPosition = 0;
	
	private float velocity;
	
	private long startTime;
	
	private long animationDuration;
	
	private float startPosition;
	private float targetPosition;

	private float distance;
	private int direction;

	private boolean bouncing;
	private long bounceDuration;
	private float bounceAmplitude;
	private float bounceBase;
	
	/**
	 * Accumulates -dy from each scrollBy; cancel() zeroes it and rebases startPosition.
	 */
	private float pendingOffset;
	
	private boolean touching;
	private float touchX;
	private float touchY;
	private long touchStartTime;
	private float flingStartPosition;
	
	/**
	 * Set by setViewportSize; sets the drag resistance of this instance only.
	 */
	private float sSpeedScale = 1;
	private float viewportSize;
	private float contentSize;

	public SmallBounceScroller()
	{
		position = 0;
	}
	
	public void reset()
	{
		state = 0;
		position = 0;
	}
	
	/**
	 * True only when no animation state is set and position lies inside [minPosition,
	 * maxPosition].
	 */
	public boolean isIdle() {
		return state == 0 && (0 == getOverflow());
	}

	public void setViewportSize(float size)
	{
		viewportSize = size;
		
		// Zero or negative sizes are replaced by 1, which keeps the snap-back and rubber-band
		// divisors positive.
		if (viewportSize <= 0)
			viewportSize = 1;
		
		sSpeedScale = viewportSize;
		updateBounds();
	}

	public void setContentSize(float size)
	{
		contentSize = size;
		updateBounds();
	}
	
	private void updateBounds()
	{
		minPosition = viewportSize - contentSize;
		maxPosition = 0;
		
		// When the content fits in the viewport, minPosition would exceed 0, so it is pinned
		// there.
		if (minPosition > 0)
			minPosition = 0;
	}
	
	/**
	 * Snap-back runs before fling, and state selects at most one of them; the return value is
	 * false unless the edge auto-scroll moved position.
	 */
	public boolean update()
	{		
		updateSnapBack();
		updateFling();
		
		if (touching)
			return handleTouch(touchX, touchY);
		
		return false;
	}
	
	public void setPosition(float newPosition)
	{
		position = newPosition;
		clampPosition();
	}
	
	private float getOverflow()			
	{		
		float am = 0;
		
		if (position > maxPosition)
			am = (maxPosition - position);
		else if (position < minPosition)
			am = (minPosition - position);
		
		return am;
	}
	
	private boolean updateFling()
	{
		boolean animating = false;
		
		if (state == 2)
		{
			long time = System.currentTimeMillis();
			long dt = time - startTime;
			float lastPosition = position;
			startTime = time;
			
			// Spring term: overflow is zero inside the range, so velocity is pulled back only
			// while position is past a bound.
			velocity += (getOverflow() * 0.9f);
			
			// A velocity of 1000 over 20 ms moves position by 50.
			position += velocity * dt / 400.f;

			velocity *= 0.80f;

			// Ends only on crossing a bound from outside. Starting exactly on a bound and moving
			// inward keeps flinging.
			if (lastPosition > maxPosition && position <= maxPosition)
			{
				position = maxPosition;
				state = 0;
			}
			else if (lastPosition < minPosition && position >= minPosition)
			{
				position = minPosition;
				state = 0;
			}
			
			animating = true;
		}
		
		return animating;
	}
	
	private boolean updateSnapBack()
	{
		boolean animating = false;

		if (state == 1)
		{
			long time = System.currentTimeMillis();

			long dt = time - startTime;

			float q = (float)dt / (float)animationDuration;

			if (q < 1)
			{
				if (direction < 0)
					position = startPosition - (float)Math.sin(q * Math.PI / 2) * distance;
				else
					position = startPosition + (float)Math.sin(q * Math.PI / 2) * distance;
			} 
			else
			{
				if (!bouncing)
				{
					position = targetPosition;
					state = 0;
					return true;
				}

				q = (float)(dt - animationDuration) / (float)bounceDuration;

				if (q >= 1)
				{
					position = targetPosition;
					state = 0;
					return true;
				} 
				else
				{
					double osc = bounceAmplitude
							* (1 - Math.sin(q * Math.PI / 2));

					// The damped offset, amplitude*(1-sin)*cos, falls from the full amplitude at q
					// 0 to 0 at q 1.
					float offset = (float) (osc * Math.sin(q * 1 * Math.PI / 2 + Math.PI / 2));

					position = bounceBase - offset;
				}
			}

			animating = true;
		}

		return animating;
	}
	
	/**
	 * Rebasing startPosition to the current position makes the next scrollBy deltas start from
	 * here.
	 */
	public void cancel()
	{
		touching = false;
		state = 0;
		startPosition = position;
		pendingOffset = 0;
	}
	
	public void fling(float velocity)
	{
		touching = false;
		
		if (position < minPosition || position > maxPosition)
		{
			startSnapBack();
		}
		else
		{
			this.velocity = velocity;
			
			startTime = System.currentTimeMillis();
			
			// Velocity is clamped to ±1200, which moves at most 48 units on a 16 ms frame.
			if (this.velocity > 1200)
				this.velocity = 1200;
			else if (this.velocity < -1200)
				this.velocity = -1200;
			
			state = 2;
		}
	}
	
	public void startSnapBack()
	{
		touching = false;

		if (position < minPosition || position > maxPosition)
		{
			state = 1;
			startPosition = position;
			
			startTime = System.currentTimeMillis();
			
			if (position > maxPosition)
			{
				distance = position - maxPosition;
				direction = -1;
				// Duration grows with the overscroll: 400 units in an 800 viewport gives 100 + 100
				// = 200 ms.
				animationDuration = 100+(long)(200*distance / viewportSize);
				targetPosition = maxPosition;
			}
			else
			{
				distance = minPosition - position;
				direction = +1;
				animationDuration = 100+(long)(200*distance / viewportSize);
				targetPosition = minPosition;
			}
			
			bouncing = true;
			bounceAmplitude = 10;
			bounceDuration = 250;
			// Extending distance by 10 makes the eased phase pass the target by 10, and the sign
			// flip then puts bounceBase - offset on that same side; below minPosition, for
			// example, the eased phase ends at min + 10.
			distance += bounceAmplitude;
			bounceAmplitude *= -direction;
			bounceBase = targetPosition;
		}
		else
		{
			state = 0;
		}
	}

	public void scrollBy(float dy)
	{
		touching = false;
		
		pendingOffset -= dy;
		
		float newPosition = startPosition + pendingOffset;
		
		if (newPosition < minPosition)
		{
			// The raw overshoot beyond the bound, as a fraction of the viewport capped at 1, is
			// eased by a quarter sine, so the shown overshoot never exceeds viewportSize/3.5; a
			// viewport of 350 with a raw overshoot of 350 gives q 1 and an offset of 100.
			float q = (minPosition - newPosition) / sSpeedScale;
			q = q > 1 ? 1 : q;
			float offset = (float) (sSpeedScale / 3.5f * Math.sin(q * Math.PI / 2));
			position = minPosition - offset;
		}				
		else if (newPosition >= maxPosition)
		{
			float q = (newPosition - maxPosition) / sSpeedScale;
			q = q > 1 ? 1 : q;
			float offset = (float) (sSpeedScale / 3.5f * Math.sin(q * Math.PI / 2));
			position = maxPosition + offset;
		}
		else
		{
			position = newPosition;	
		}
	}

	
	/**
	 * Edge auto-scroll: a y under 80 or over viewportSize - 175 counts as an edge. A first call
	 * records x and y. After 500 ms since touchStartTime, position moves from flingStartPosition
	 * at 500 units per second, up to maxPosition in the top zone or down to minPosition in the
	 * bottom one.
	 */
	private boolean handleTouch(float x, float y)
	{
		final float LOCK_REGION = 80;
		final long FADEIN = 500;
		final long SPEED = 500; 
		
		if (y < 0+LOCK_REGION)
		{
			if (!touching)
			{
				touching = true;
				touchX = x;
				touchY = y;
			}
			else
			{
				long lockTime = System.currentTimeMillis() - touchStartTime;
				if (lockTime > FADEIN)
				{
					position = flingStartPosition + ((lockTime - FADEIN) * SPEED / 1000.f);
					if (position > maxPosition)
						position = maxPosition;
					
					return true;
				}
			}
		}
		else if (y > viewportSize - 95 - LOCK_REGION)
		{
			if (!touching)
			{
				touching = true;
				touchX = x;
				touchY = y;
			}
			else
			{
				long lockTime = System.currentTimeMillis() - touchStartTime;
				if (lockTime > FADEIN)
				{
					position = flingStartPosition - ((lockTime - FADEIN) * SPEED / 1000.f);
					if (position < minPosition)
						position = minPosition;
					
					return true;
				}
			}
		}
		else
		{
			touching = false;
		}
		
		return false;
	}

	public void clampPosition()
	{
		if (position > maxPosition)
			position = maxPosition;
		
		if (position < minPosition)
			position = minPosition;
	}
}
