/*
 * Two-state button whose checked state flips when a press both starts and ends inside its bounds.
 * interceptTouch handles the touch sequence itself and sets targetProgress. drawSelf eases
 * displayProgress halfway toward that target each frame and uses it as the down frame's alpha. The
 * down frame therefore stays visible while pressed or checked. onPressed and onReleased are empty,
 * so the inherited press state and its timed animation play no part. Listeners are told of each
 * change, with the animated flag false only for setCheckedSilently.
 */
package com.weldedex.zalremex.render;

import android.content.Context;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

public class ToggleButton
extends TouchButton
{
	public enum CheckState { CHECKED, UNCHECKED }
	
	public interface CheckListener
	{
		public void onCheckChanged(final SceneNode source, final boolean checked, final boolean animated);
	}
	
	
	public CheckListener listener = null;
	private CheckState checkState = CheckState.UNCHECKED;
	protected float displayProgress = 0;
	protected float targetProgress = 0;
	private boolean pressed = false;
	
	
	public ToggleButton(final Context uiContext, final int itemId)
	{
		// This superclass constructor creates no gesture detector, so itemId is assigned here.
		// This class's interceptTouch does not use a detector.
		super(uiContext);
		this.itemId = itemId;
		
		// Both frame slots are null until setTextures fills them, so drawing shows no frames.
		textures = new Sprite[2];
	}
	
	
	public ToggleButton(final Context uiContext,
	                    final int itemId, final float x, final float y,
	                    final float width, final float height,
	                    final float pivotX, final float pivotY)
	{
		super(uiContext);
		this.itemId = itemId;
		setLayout(x, y, width, height, pivotX, pivotY);
		
		textures = new Sprite[2];
		textures[0] = null;
		textures[1] = null;
		texture = null;
	}
	
	
	public ToggleButton(final Context uiContext, final int itemId,
	                    final float x, final float y,
	                    final Sprite upFrame, final Sprite downFrame, final Sprite iconSprite)
	{
		super(uiContext);
		this.itemId = itemId;
		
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
	
	
	@Override
	public void drawSelf(final GL10 gl, final float transitionAlpha)
	{
		final float originX = getAbsoluteX();
		final float originY = getAbsoluteY();
		
		// Halves the gap each frame: a target of 1 from 0 gives 0.5, 0.75 and 0.875 on successive
		// frames.
		displayProgress += (targetProgress - displayProgress) / 2;
		if (isEnabled())
		{
			if (textures[0] != null) {
				textures[0].drawAt(originX, originY, transitionAlpha);
			}
			if (textures[1] != null) {
				textures[1].drawAt(originX, originY + textureOffsetY, displayProgress * transitionAlpha);
			}
			
			drawContents(gl, originX, originY, transitionAlpha);
		}
		else
		{
			// Disabled buttons are drawn at half opacity
			float baseAlpha = 0.5f * transitionAlpha;
			
			// The down frame is not drawn while disabled, even when checked.
			if (textures[0] != null) {
				textures[0].drawAt(originX, originY, baseAlpha);
			}
			
			drawContents(gl, originX, originY, baseAlpha);
		}
	}
	
	
	@Override
	public boolean interceptTouch(final MotionEvent event) {
		boolean result = true;
		
		if (touchEnabled)
		{
			final int motionAction = event.getAction();
			// Only ACTION_DOWN returns true. When touchEnabled is off the method returns true
			// without handling the event.
			result = false;
			
			if (motionAction == MotionEvent.ACTION_CANCEL)
			{
				// A cancelled press keeps the down frame shown if the button is already checked.
				if (checkState == CheckState.UNCHECKED) {
					targetProgress = 0;
				}
				pressed = false;
			}
			else
			{
				if (motionAction == MotionEvent.ACTION_UP)
				{
					if (pressed && contains(event.getX(), event.getY()))
					{
						float absX = event.getX();
						float absY = event.getY();
						onReleased();
						
						// Rechecked because a subclass's onReleased may turn touch off, and then
						// the tap must not toggle.
						if (touchEnabled) {
							setChecked((checkState == CheckState.UNCHECKED));
						}
					}
					else if (checkState == CheckState.UNCHECKED) {
						targetProgress = 0;
					}
					pressed = false;
				}
				else if (motionAction == MotionEvent.ACTION_DOWN)
				{
					pressed = true;
					targetProgress = 1;
					float absX = event.getX();
					float absY = event.getY();
					result = true; // To participate in the action sequence
				}
				else if (motionAction == MotionEvent.ACTION_MOVE)
				{
					// Sliding out abandons the press, and sliding back in does not restore it.
					if (pressed && !contains(event.getX(), event.getY()))
					{
						pressed = false;
						if (checkState == CheckState.UNCHECKED) {
							targetProgress = 0;
						}
					}
				}
			}
		}
		
		return result;
	}
	
	
	// Press and release do not change the button state; the check state drives the display
	@Override
	protected final void onPressed() {}
	@Override
	public void onReleased() {}
	
	
	public final boolean isChecked() {
		return (checkState == CheckState.CHECKED);
	}
	
	
	public void setChecked(boolean newChecked) {
		CheckState newCheckState = (newChecked? CheckState.CHECKED : CheckState.UNCHECKED);
		if (checkState != newCheckState) {
			checkState = newCheckState;
			// The new target starts the eased fade of the down frame on the next draws; setting
			// the same state again does nothing and sends no notification.
			targetProgress = newChecked? 1 : 0;
			
			if (listener != null) {
				listener.onCheckChanged(this, newChecked, true);
			}
		}
	}
	
	
	public void setCheckedSilently(boolean newChecked) {
		CheckState newCheckState = (newChecked? CheckState.CHECKED : CheckState.UNCHECKED);
		if (checkState != newCheckState) {
			checkState = newCheckState;
			targetProgress = newChecked? 1 : 0;
			
			if (listener != null) {
				// The same change as setChecked, except listeners receive animated = false.
				listener.onCheckChanged(this, newChecked, false);
			}
		}
	}
}
