/*
 * Base button node holding an up frame, a down frame and an icon, with a NORMAL, PRESSED or
 * DISABLED state. interceptTouch maps down, up and cancel to onPressed and onReleased and passes
 * every event to the GestureDetector. The detector turns a single tap into onTap, which notifies
 * clickListener and the parent's propagateEvent, and a long press into onLongPressAt. Drawing
 * fades the down frame in by getAnimationProgress, which is timed from the last state change: 100
 * ms to press and 300 ms to release. Changes to or from DISABLED skip the animation.
 */
package com.weldedex.zalremex.render;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

/**
 * A scene node that represents a touch-enabled button.
 */
public class TouchButton
extends SceneNode
{
	public enum ButtonState { NORMAL, PRESSED, DISABLED }
	
	public interface ClickListener
	{
		public boolean onClick(final SceneNode source);
	}
	
	
	/**
	 * Slot 0 is the up frame, always drawn; slot 1 is the down frame, drawn at the press progress
	 * and shifted by textureOffsetY.
	 */
	protected Sprite[] textures;
	protected Sprite texture;
	protected Sprite overlay = null;
	protected ButtonState state = ButtonState.NORMAL;
	/**
	 * Time of the last animated state change; getAnimationProgress measures from it.
	 */
	protected long pressTime;
	protected boolean animating = false;
	protected GestureDetector gestureDetector;
	public boolean touchEnabled = true;
	protected float textureOffsetY = 0;
	public ClickListener clickListener = null;
	public boolean active;
	
	
	/**
	 * Creates no gesture detector; initGestureDetector can add one later. Until then
	 * interceptTouch skips gesture handling.
	 */
	public TouchButton(final Context uiContext) {
		super(uiContext);
	}
	
	
	public TouchButton(final Context uiContext, final int itemId) {
		super(uiContext, itemId);
		
		gestureDetector = new GestureDetector(mContext, new TouchGestureListener(), getMainHandler());
	}
	
	
	public TouchButton(final Context uiContext, final int itemId,
	                   final float x, final float y,
	                   final Sprite upFrame, final Sprite downFrame, final Sprite iconSprite)
	{
		this(uiContext, itemId);
		
		// Size and pivot come from upFrame, or from downFrame when upFrame is null, so at least
		// one of them must be non-null.
		setLayout(x, y,
		          (int)((upFrame != null)? upFrame.width : downFrame.width),
		          (int)((upFrame != null)? upFrame.height : downFrame.height),
		          (int)((upFrame != null)? upFrame.pivotX : downFrame.pivotX),
		          (int)((upFrame != null)? upFrame.pivotY : downFrame.pivotY));
		
		textures = new Sprite[2];
		textures[0] = upFrame;
		textures[1] = downFrame;
		texture = iconSprite;
	}
	
	
	public TouchButton(final Context uiContext, final int itemId,
	                   final float x, final float y,
	                   final float width, final float height,
	                   final float pivotX, final float pivotY)
	{
		this(uiContext, itemId);
		
		setLayout(x, y, width, height, pivotX, pivotY);
		
		textures = new Sprite[2];
		textures[0] = null;
		textures[1] = null;
		texture = null;
	}
	
	
	public void setTextures(final Sprite upFrame, final Sprite downFrame, final Sprite iconSprite) {
		textures[0] = upFrame;
		textures[1] = downFrame;
		texture = iconSprite;
	}
	

	
	protected final void initGestureDetector() {
		gestureDetector = new GestureDetector(mContext, new TouchGestureListener(), getMainHandler());
	}
	
	
	protected final class TouchGestureListener
	extends GestureDetector.SimpleOnGestureListener
	{
		@Override
		public final boolean onSingleTapUp(final MotionEvent event) {
			onTap(event.getX(), event.getY());
			return true;
		}
		
		@Override
		public final void onLongPress(final MotionEvent event) {
			super.onLongPress(event);
			onLongPressAt(event.getX(), event.getY());
		}
	}
	

	
	public final boolean isEnabled() {
		return (state != ButtonState.DISABLED);
	}
	
	
	public final Sprite getTexture() {
		return texture;
	}
	
	public final Sprite getOverlay() {
		return overlay;
	}
	
	public final void setTexture(Sprite texture) {
		this.texture = texture;
	}
	
	public final void setOverlay(Sprite overlay) {
		this.overlay = overlay;
	}
	
	
	@Override
	public void drawSelf(final GL10 gl, final float transitionAlpha) {
		drawButton(gl, transitionAlpha);
	}
	
	private void drawButton(final GL10 gl, final float transitionAlpha) {
		final float originX = getAbsoluteX();
		final float originY = getAbsoluteY();
		final float contrastAlpha = getAnimationProgress();
		
		if (isEnabled())
		{
			if (textures[0] != null) {
				textures[0].drawAt(originX, originY, transitionAlpha);
			}
			if (textures[1] != null && contrastAlpha > 0) {
				textures[1].drawAt(originX, originY + textureOffsetY, contrastAlpha * transitionAlpha);
			}
			
			drawContents(gl, originX, originY, transitionAlpha);
		}
		else
		{
			// Disabled buttons are drawn at half opacity
			float baseAlpha = 0.5f * transitionAlpha;
			
			if (textures[0] != null) {
				textures[0].drawAt(originX, originY, baseAlpha);
			}
			
			drawContents(gl, originX, originY, baseAlpha);
		}
	}
	
	
	public void drawContents(final GL10 gl, final float originX, final float originY, final float transitionAlpha) {
		if (texture != null) {
			texture.drawAt(originX, originY, transitionAlpha);
		}
	}
	
	
	public float getAnimationProgress() {
		if (animating)
		{
			// A press reaches full contrast in 100 ms and a release fades over 300 ms. Released
			// 150 ms ago gives 150 / 300 = 0.5, inverted to 1 - 0.5 = 0.5; pressed 50 ms ago gives
			// 0.5 directly.
			long millisPressed = System.currentTimeMillis() - pressTime;
			float contrastAlpha;
			if (ButtonState.NORMAL == state) {
				contrastAlpha = (float)millisPressed / 300;
			} else {
				contrastAlpha = (float)millisPressed / 100;
			}
			// Once past 1 the animation stops, and later calls return the fixed 0 or 1 from the
			// state.
			if (contrastAlpha > 1) {
				animating = false;
				contrastAlpha = 1;
			}
			
			if (ButtonState.NORMAL == state) {
				contrastAlpha = 1 - contrastAlpha;
			}
			
			return contrastAlpha;
		}
		else
		{
			if (ButtonState.NORMAL == state) {
				return 0;
			}
			else {
				return 1;
			}
		}
	}
	
	
	public boolean setState(final ButtonState newState) {
		// Returns true only if the state actually changed
		boolean result = false;
		
		if (state != newState) {
			// Moving to or from DISABLED changes the state without starting the timed fade.
			if (state == ButtonState.DISABLED || newState == ButtonState.DISABLED) {
				state = newState;
			}
			else {
				state = newState;
				animating = true;
				pressTime = System.currentTimeMillis();
			}
			result = true;
		}
		
		return result;
	}
	
	
	protected void onPressed() {
		setState(ButtonState.PRESSED);
	}
	
	
	public void onReleased() {
		setState(ButtonState.NORMAL);
	}
	
	
	public void onTap(float x, float y) {
		if (isEnabled()) {
			setState(ButtonState.NORMAL);
			
			// The listener's return value is ignored; the parent is always notified afterward,
			// with this button's itemId and zero arguments.
			if (clickListener != null) {
				clickListener.onClick(this);
			}
			
			SceneNode parentNode = getParent();
			if (parentNode != null) {
				parentNode.propagateEvent(this, itemId, 0, 0);
			}
		}
	}
	
	
	@Override
	public void cancel() {
		if (state != ButtonState.DISABLED) {
			setState(ButtonState.NORMAL);
		}
	}
	
	
	@Override
	public boolean interceptTouch(final MotionEvent event) {
		boolean result = true;
		
		if (touchEnabled)
		{
			final int motionAction = event.getAction();
			
			// Only ACTION_DOWN on an enabled button returns true, so the button joins the rest of
			// the touch sequence. All other events return false, and a button with touch turned
			// off returns true without handling the event.
			if (isEnabled())
			{
				if (motionAction == MotionEvent.ACTION_UP || motionAction == MotionEvent.ACTION_CANCEL)
				{
					float absX = event.getX();
					float absY = event.getY();
					onReleased();
					result = false;
				}
				else
				{
					if (motionAction == MotionEvent.ACTION_DOWN)
					{
						float absX = event.getX();
						float absY = event.getY();
						onPressed();
						result = true;
					}
					else {
						result = false;
					}
				}
			}
			else {
				result = false;
			}
			
			// Every event reaches the detector, even on a disabled button; onTap has its own
			// enabled check.
			if (gestureDetector != null) {
				gestureDetector.onTouchEvent(event);
			}
		}
		
		return result;
	}
	
	
	/**
	 * Empty hook called by the gesture listener on a long press; subclasses override it.
	 */
	public void onLongPressAt(float x, float y) {}
}
