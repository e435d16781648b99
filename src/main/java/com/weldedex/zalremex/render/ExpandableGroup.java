/*
 * Turns a rotating dial into a menu that expands into a vertical list of child buttons. expand and
 * collapse switch expandState and record a start time. Each frame, drawSelf asks
 * computeExpandProgress for an eased 0-to-1 value. It uses that value to interpolate the frame
 * height, fade the icon and slide the children via offsetY. Once the animation ends, the idle
 * branch commits the final height and touchEnabled. A child tap reaches propagateEvent, which
 * collapses the menu and shows the chosen child's overlay or texture on the group.
 */
package com.weldedex.zalremex.render;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

public class ExpandableGroup
extends RotatingDial
{
	protected ExpandState expandState = ExpandState.COLLAPSE;
	/**
	 * Field initializers run after the superclass constructor, so both heights start at whatever
	 * height that constructor set.
	 */
	protected float collapsedHeight = getHeight();
	/**
	 * Stays 0 until a subclass sets it; FilterMenu recomputes it on each added item.
	 */
	protected float expandedHeight;
	protected float itemHeight = getHeight();
	/**
	 * Only the first min(child count, visibleCount) children are toggled, laid out and rotated.
	 */
	protected int visibleCount = 0;
	protected long animStartTime;
	protected boolean expandAnimating;
	
	
	public ExpandableGroup(final Context uiContext, final Sprite cornerSprite, final Sprite backgroundSprite)
	{
		super(uiContext, 0, 0, 0, cornerSprite, null, backgroundSprite);
		cancelOnTouchOutside = true;
	}
	
	public final void resetItemHeight() {
		// Resets to 60, the same edge length ColorSwatchItem gives itself.
		itemHeight = 60.0f;
	}
	
	public void expand() {
		// Ignored while an animation is running or when already expanded, so repeated taps cannot
		// restart the timer.
		if (!expandAnimating && ExpandState.COLLAPSE == expandState) {
			expandAnimating = true;
			expandState = ExpandState.EXPAND;
			animStartTime = System.currentTimeMillis();
			
			for (int i = 0; i < getChildCount() && i < visibleCount; i++) {
				// Children are cast to TouchButton, so every listed child must be one.
				TouchButton currentItem = (TouchButton)getChild(i);
				
				// Cancelling first keeps a child's leftover press highlight from showing as it
				// appears.
				currentItem.cancel();
				currentItem.setVisibilityAnimated(SceneNode.Visibility.INVISIBLE, true);
				currentItem.setVisibility(SceneNode.Visibility.VISIBLE);
			}
		}
	}
	
	public void collapse() {
		if (!expandAnimating && ExpandState.EXPAND == expandState) {
			expandAnimating = true;
			expandState = ExpandState.COLLAPSE;
			animStartTime = System.currentTimeMillis();
			
			for (int i = 0; i < getChildCount() && i < visibleCount; i++) {
				TouchButton currentItem = (TouchButton)getChild(i);
				
				currentItem.cancel();
				currentItem.setVisibilityAnimated(SceneNode.Visibility.VISIBLE, true);
				currentItem.setVisibility(SceneNode.Visibility.INVISIBLE);
			}
		}
	}
	

	

	@Override
	public final void drawSelf(final GL10 gl, final float transitionAlpha)
	{
		final float originX = getAbsoluteX();
		final float originY = getAbsoluteY();
		
		float expandProgress = computeExpandProgress();
		
		final float contrastAlpha = getAnimationProgress();
		// Linear blend of the two heights: collapsed 60, expanded 240 and progress 0.5 give 150.
		final float frameHeight = collapsedHeight * (1 - expandProgress) + expandedHeight * expandProgress;
		
		if (isEnabled()) {
			if (textures[0] != null) {
				textures[0].drawStretchedFrame(originX, originY,
				                               frameHeight, transitionAlpha);
			}
			
			if (textures[1] != null && contrastAlpha > 0) {
				textures[1].drawStretchedFrame(originX, originY,
				                               frameHeight, contrastAlpha * transitionAlpha);
			}
			
			if (texture != null) {
				// The group's own icon fades out as the list opens and is fully hidden once
				// expanded.
				texture.drawRotated(originX, originY, -getRotation(), (1 - expandProgress) * transitionAlpha);
			}
		}
		else {
			float baseAlpha = 0.5f * transitionAlpha;
			
			if (textures[0] != null) {
				textures[0].drawStretchedFrame(originX, originY,
				                               frameHeight, baseAlpha);
			}
			
			if (texture != null) {
				texture.drawRotated(originX, originY, -getRotation(), baseAlpha * (1 - expandProgress));
			}
		}
		
		if (expandProgress > 0)
		{
			int countVisible = Math.min(getChildCount(), visibleCount);
			for (int i = 0; i < countVisible; i++)
			{
				SceneNode currentItem = getChild(i);
				// A quarter of the spare height goes above the items: expanded 240, item height 60
				// and 3 items give (240 - 180) / 4 = 15, so item 2 sits at 15 + 120 = 135.
				float topPad = (expandedHeight - (itemHeight * countVisible)) / 4;
				float currentOffset = topPad + (i * itemHeight);
				
				// Item 0 jumps straight to its final offset; the others slide out in proportion to
				// the progress.
				if (i > 0) {
					currentItem.offsetY = -(currentOffset * expandProgress);
				}
				else {
					currentItem.offsetY = -currentOffset;
				}
			}
		}
	}

	private float computeExpandProgress() {
		float expandProgress;
		if (expandAnimating)
		{
			long millisElapsed = System.currentTimeMillis() - animStartTime;
			if (ExpandState.EXPAND == expandState) {
				// Expansion runs linearly over 200 ms. Collapse waits 100 ms, then runs over 150
				// ms; at 175 ms that gives 75 / 150 = 0.5.
				expandProgress = (float)millisElapsed / 200;
			}
			else {
				expandProgress = (millisElapsed >= 100
				                  ? (millisElapsed - 100) / 150.0f
				                  : 0);
			}
			// The animation ends only once the raw value passes 1; at exactly 1 it still counts as
			// animating for that frame.
			if (expandProgress > 1) {
				expandAnimating = false;
				expandProgress = 1;
			}
			
			// Sine easing. Expanding at 100 ms gives sin(pi/4) = 0.707, and collapsing at 175 ms
			// gives 1 - 0.707 = 0.293.
			expandProgress = (ExpandState.EXPAND == expandState)
			        ? (float)Math.sin((expandProgress * Math.PI) / 2)
			        : 1 - (float)Math.sin((expandProgress * Math.PI) / 2);
		}
		else {
			// Reached only when idle, so height and touchEnabled are updated here during drawing.
			// They catch up on the first frame drawn after the animation ends. touchEnabled is
			// cleared while the menu is open and restored when it is closed.
			expandProgress = (expandState == ExpandState.EXPAND? 1 : 0);
			height = (expandState == ExpandState.EXPAND? expandedHeight : collapsedHeight);
			touchEnabled = (expandState == ExpandState.EXPAND? false : true);
		}
		return expandProgress;
	}

	
	@Override
	public final boolean setState(TouchButton.ButtonState newState) {
		// The enabled check must run before super.setState, because once the state is DISABLED the
		// cancel and tap paths no longer collapse the group.
		if (newState == TouchButton.ButtonState.DISABLED) {
			if (isEnabled()) {
				collapse();
			}
		}
		return super.setState(newState);
	}
	
	
	@Override
	public final void onTap(float x, float y) {
		// Clears the press highlight before opening the list.
		if (isEnabled()) {
			setState(TouchButton.ButtonState.NORMAL);
			expand();
		}
	}
	
	
	@Override
	public boolean propagateEvent(final SceneNode source, final int relatedItemId, final int arg1, final int arg2) {
		// The superclass result is discarded; this method always returns true.
		super.propagateEvent(source, relatedItemId, arg1, arg2);
		
		if (isEnabled()) {
			setState(TouchButton.ButtonState.NORMAL);
			collapse();
			
			// Show the chosen child's overlay (or its texture) on the group itself
			int visibleCount = Math.min(getChildCount(), this.visibleCount);
			for (int i = 0; i < visibleCount; i++)
			{
				if (source == getChild(i))
				{
					// The source child is cast to RotatingDial. Its overlay is preferred, and its
					// texture is used when there is no overlay.
					Sprite overlayTexture = ((RotatingDial)source).getOverlay();
					if (overlayTexture == null) {
						overlayTexture = ((RotatingDial)source).getTexture();
					}
					setTexture(overlayTexture);
				}
			}
		}
		
		return true;
	}
	
	
	@Override
	public void cancel() {
		if (isEnabled()) {
			setState(TouchButton.ButtonState.NORMAL);
			collapse();
		}
	}

	
	@Override
	public final void setRotation(int rotationAngle) {
		// Children get the same angle so their icons stay aligned with the group.
		super.setRotation(rotationAngle);
		// Rotate the child items as well
		int visibleCount = Math.min(getChildCount(), this.visibleCount);
		for (int i = 0; i < visibleCount; i++)
		{
			((RotatingDial)getChild(i)).setRotation(rotationAngle);
		}
	}
	
	
	protected enum ExpandState { EXPAND, COLLAPSE }
}
