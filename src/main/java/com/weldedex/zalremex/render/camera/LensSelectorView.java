/*
 * Draws a bar along the bottom of the preview that holds a wrapping, horizontally scrolling row of
 * lens items, plus a large flipping image of the chosen lens above the bar, and turns touch
 * gestures into a chosen lens index. Each frame, draw() gets an alpha from updateTransition and
 * calls drawSelf. drawSelf uploads the atlas texture if it is missing, slides the bar, steps
 * LensScroller and eases scrollPosition toward scrollTarget, then draws the bar, the flip, the row
 * and each item's overlay. Touches pass through the GestureDetector to LensScroller, and
 * snapToNearest rounds the scroll to a lens and calls selectLens, which updates selectedIndex,
 * previousIndex and targetIndex and restarts the flip. initView, run from setVisibilityAnimated
 * with VISIBLE, must come before drawing, because it builds lensSprites and lensItems.
 */
package com.weldedex.zalremex.render.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.weldedex.zalremex.ZalremexCamera;
import com.weldedex.zalremex.ItemPlacement;
import com.weldedex.zalremex.LensUtil;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.SpriteFrame;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.TouchButton;
import com.weldedex.xui.R;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class LensSelectorView extends SceneNode {
	private Sprite[] lensSprites;

	/**
	 * Each entry is a rectangle of the 1024×1024 atlas that initView turns into the lensSprites
	 * entry at the same index; indexes 24 and 25 become the back button and 9 replaces 8 in
	 * getSprite.
	 */
	private static final SpriteFrame[] MAIN_REGIONS = {

	new SpriteFrame(0, 0, 0, 435, 99, 218.0F, 100.0F),
			new SpriteFrame(0, 0, 101, 435, 99, 218.0F, 100.0F),
			new SpriteFrame(0, 0, 202, 435, 99, 218.0F, 100.0F),
			new SpriteFrame(0, 0, 303, 435, 99, 218.0F, 100.0F),
			new SpriteFrame(0, 0, 404, 435, 99, 218.0F, 100.0F),
			new SpriteFrame(0, 437, 0, 435, 99, 218.0F, 100.0F),
			new SpriteFrame(0, 437, 101, 435, 99, 218.0F, 100.0F),
			new SpriteFrame(0, 437, 202, 435, 99, 218.0F, 100.0F),
			new SpriteFrame(0, 736, 676, 147, 147, 74.0F, 74.0F),
			new SpriteFrame(0, 736, 825, 147, 147, 74.0F, 74.0F),
			new SpriteFrame(0, 434, 681, 149, 149, 75.0F, 75.0F),
			new SpriteFrame(0, 682, 475, 149, 149, 75.0F, 75.0F),
			new SpriteFrame(0, 434, 832, 149, 149, 75.0F, 75.0F),
			new SpriteFrame(0, 585, 681, 149, 149, 75.0F, 75.0F),
			new SpriteFrame(0, 833, 374, 149, 149, 75.0F, 75.0F),
			new SpriteFrame(0, 833, 525, 149, 149, 75.0F, 75.0F),
			new SpriteFrame(0, 585, 832, 149, 149, 75.0F, 75.0F),
			new SpriteFrame(0, 0, 505, 187, 260, 94.0F, 261.0F),
			new SpriteFrame(0, 189, 505, 243, 204, 122.0F, 205.0F),
			new SpriteFrame(0, 0, 767, 243, 204, 122.0F, 205.0F),
			new SpriteFrame(0, 874, 0, 102, 372, 51.5F, 373.0F),
			new SpriteFrame(0, 437, 475, 243, 204, 122.0F, 205.0F),
			new SpriteFrame(0, 245, 711, 187, 204, 94.0F, 205.0F),
			new SpriteFrame(0, 437, 303, 318, 170, 159.5F, 171.0F),
			new SpriteFrame(0, 245, 917, 79, 79, 40.0F, 40.0F),
			new SpriteFrame(0, 326, 917, 79, 79, 40.0F, 40.0F) };
	private static final SpriteFrame[] SECOND_REGIONS = {
			new SpriteFrame(1, 0, 0, 254, 249, 127.5F, 250.0F),
			new SpriteFrame(1, 256, 0, 254, 249, 127.5F, 250.0F) };
	/**
	 * Only the length (7) is read, which fixes lensCount and makes scrollRange 7 × 95 = 665.
	 */
	private static final int[] LENS_IDS = { 8, 10, 14, 13, 12, 15, 11 };
	// GL_INVALID_VALUE marks a texture slot that is not loaded
	private int[][] textureIds = new int[2][1];
	/**
	 * Distance between lens centres in the row and the unit of scrolling: a scrollPosition of k ×
	 * 95 puts lens k at the centre.
	 */
	private static int LENS_SPACING = 95;
	/**
	 * Height of the bar, and also how far it slides below the screen when hidden (offsetY of
	 * -220).
	 */
	private static float LENS_HEIGHT = 220.0F;
	/**
	 * Four RGBA colours of four floats each; initView copies all 16 into colorBuffer.
	 */
	private float[] clearColor = { 0.106F, 0.106F, 0.106F, 1.0F, 0.106F,
			0.106F, 0.106F, 1.0F, 0.027F, 0.027F, 0.027F, 1.0F, 0.027F, 0.027F,
			0.027F, 1.0F };
	private ByteBuffer colorBuffer = null;

	private float targetOffset;
	private boolean animating = false;
	private int selectedIndex = 0;
	/**
	 * -1 means there is no outgoing lens to flip away; targetIndex becomes -1 while hiding, so no
	 * incoming lens is drawn.
	 */
	private int previousIndex = -1;
	private int targetIndex = selectedIndex;

	public final int getSelectedIndex() {
		return selectedIndex;
	}
	private boolean initialized = false;
	private LensItem[] lensItems = null;
	private int lensCount = LENS_IDS.length;
	/**
	 * Period of the wrapping scroll; drawLensRow and snapToNearest reduce positions modulo this
	 * value.
	 */
	private int scrollRange;
	private long animStartTime;
	private LensScroller scroller = new LensScroller();

	/**
	 * scrollPosition is what gets drawn and moves a third of the way to scrollTarget each frame;
	 * scrollTarget is written by the drag and fling code.
	 */
	private float scrollPosition = 0.0F;
	private float scrollTarget = 0.0F;
	private GestureDetector gestureDetector;
	private TouchButton backButton;

	protected LensSelectorView(Context context) {
		super(context, 0);
		scrollRange = LENS_SPACING * LENS_IDS.length;
		textureIds[0][0] = GLES20.GL_INVALID_VALUE;
		textureIds[1][0] = GLES20.GL_INVALID_VALUE;
	}

	/**
	 * Decodes the lens0 raw resource and uploads it into a new texture name in textureIds[0][0]
	 * with linear filtering, then recycles the bitmap. It needs the GL thread, so it is only
	 * reached from drawSelf. If decoding yields null, the slot stays invalid and the next frame
	 * tries again.
	 */
	private void loadLensTexture() {
		for (int i = 0; i <= 0; i++) {
			InputStream stream = null;
			Bitmap bitmap;
			try {
				stream = mContext.getResources()
						.openRawResource(R.raw.lens0);
				bitmap = BitmapFactory.decodeStream(stream);
			} finally {
				if (stream != null)
					try {
						stream.close();
					} catch (IOException e) {
					}
			}
			if (bitmap != null) {
				GLES20.glGenTextures(1, textureIds[0], 0);
				GLES20.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[0][0]);
				GLES20.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
						GL10.GL_LINEAR);
				GLES20.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
						GL10.GL_LINEAR);
				GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
				bitmap.recycle();
			}
		}
	}

	/**
	 * startPress must run on the old item before selectedIndex changes. setSelected(false) then
	 * starts the new item's timed entry (state 1); true would jump straight to its resting state
	 * 2.
	 */
	private void selectLens(int lensIndex) {
		if (lensIndex != selectedIndex) {
			previousIndex = selectedIndex;
			targetIndex = lensIndex;
			animating = true;
			animStartTime = System.currentTimeMillis();
			lensItems[selectedIndex].startPress();
			selectedIndex = targetIndex;
			lensItems[selectedIndex].setSelected(false);
		}
	}

	/**
	 * The ids are forgotten rather than deleted, since the GL context may not survive a pause; the
	 * next drawSelf uploads the atlas again.
	 */
	public final void onPause() {
		super.onPause();
		textureIds[0][0] = GLES20.GL_INVALID_VALUE;
		textureIds[1][0] = GLES20.GL_INVALID_VALUE;
	}

	/**
	 * Builds sprites, items, the colour buffer and the back button only once, but recomputes
	 * scrollRange on every call.
	 */
	private void initView() {
		if (!initialized) {
			initialized = true;
			setLayout(0.0F, 0.0F, RenderView.previewWidth,
					RenderView.previewHeight, 0.0F, 0.0F);
			gestureDetector = new GestureDetector(mContext,
					new LensGestureListener());
			textureIds[0][0] = GLES20.GL_INVALID_VALUE;
			textureIds[1][0] = GLES20.GL_INVALID_VALUE;
			lensSprites = new Sprite[MAIN_REGIONS.length];
			for (int i = 0; i < MAIN_REGIONS.length; i++) {
				SpriteFrame region = MAIN_REGIONS[i];
				lensSprites[i] = new Sprite();
				lensSprites[i].setFromBounds(textureIds[0],
						1024.0F, 1024.0F, region.x, region.y, region.w, region.h,
						region.scaleX, region.scaleY);
			}
			lensItems = new LensItem[LensUtil.getCount()];
			for (int i = 0; i < LensUtil.getCount(); i++) {
				ItemPlacement item = LensUtil.getLens(i);
				lensItems[i] = new LensItem(mContext, item.id, item.left,
						item.right, item.bottom, item.rotation);
				addChild(lensItems[i]);
			}
			// The current lens id is used directly as an index into lensItems.
			selectedIndex = LensUtil.getCurrentLens().id;
			lensItems[selectedIndex].setSelected(true);
			// For example, id 3 starts the row at 285, so lens 3 is centred.
			scrollPosition = scrollTarget = selectedIndex * LENS_SPACING;
			// 64 bytes hold the 16 four-byte floats of clearColor.
			colorBuffer = ByteBuffer.allocateDirect(64).order(
					ByteOrder.nativeOrder());
			FloatBuffer floatBuffer = colorBuffer.asFloatBuffer();
			floatBuffer.put(clearColor, 0, 16);
			floatBuffer.position(0);
			// The back button's id is 150 and it sits 52 units inside the bottom-right corner.
			backButton = new TouchButton(mContext, 150,
					getWidth() - 52.0F, getHeight() - 52.0F, lensSprites[24],
					lensSprites[25], null);
			addChild(backButton);
		}
		scrollRange = lensCount * LENS_SPACING;
	}

	/**
	 * Skips items that lie fully outside the view. State 0 draws the lens at 0.6 scale. State 1
	 * fades the icon in over 250 ms and keeps the lens for the first 30 ms. State 2 draws the icon
	 * only. State 3 fades the icon out over 200 ms while the lens rises back.
	 */
	private void drawLensItem(int i, float x, float y) {
		LensItem item = lensItems[i];
		Sprite sprite = item.getSprite();
		if (!(x - (int) sprite.pivotX + (int) sprite.width < 0.0F)
				&& !(x - (int) sprite.pivotX > getWidth())) {
			// Stores the drawn position, with y made relative to this node, so later touch
			// handling such as propagateEvent's node.getX() sees where the item is.
			lensItems[i].setPosition(x, y - getAbsoluteY());
			float drawY = y + lensItems[i].pressOffsetY;
			switch (item.animState) {
			case 0:
				sprite.drawScaledDefault(x, drawY, 0.6F);
				break;
			case 1: {
				long elapsed = System.currentTimeMillis() - item.stateStartTime;
				float alpha = (float) elapsed / 250.0F;
				if (alpha > 1.0F)
					alpha = 1.0F;
				RenderView.PrimarySpriteCache.get(item.iconIndex)[0].drawAt(x, drawY - 13.0F,
						alpha);
				if (elapsed < 30L)
					sprite.drawScaledDefault(x, drawY, 0.6F);
				break;
			}
			case 2:
				RenderView.PrimarySpriteCache.get(item.iconIndex)[0].drawAt(x, drawY - 13.0F,
						1.0F);
				break;
			case 3:
				float progress = (float) (System.currentTimeMillis() - item.stateStartTime) / 200.0F;
				if (progress > 1.0F)
					progress = 1.0F;
				RenderView.PrimarySpriteCache.get(item.iconIndex)[0].drawAt(x, drawY - 13.0F,
						1.0F - progress);
				// The offset is 30 at the start of the press (progress 0) and 0 at progress 1.
				float bounce = (float) (30.0 * Math.sin((1.0F - progress)
						* Math.PI / 2.0));
				sprite.drawScaled(x, bounce + drawY, 0.6F, progress);
				break;
			}
		}
	}

	/**
	 * Plays a 350 ms card flip. The eased value sin(p·π/2) rotates the old lens from 0 to 90
	 * degrees in its first half and the new lens from -90 to 0 in its second half, with a hop of
	 * 5·sin(eased·π) that peaks at the midpoint. For example, p = 0.5 gives eased ≈ 0.707, so the
	 * new lens is drawn at about -52.7 degrees.
	 */
	private void drawSelectedLens(float x, float y) {
		Sprite previousSprite = null;
		Sprite currentSprite = null;
		if (previousIndex >= 0)
			previousSprite = lensItems[previousIndex].frameSprite;
		if (targetIndex >= 0)
			currentSprite = lensItems[targetIndex].frameSprite;
		if (!animating) {
			if (currentSprite != null)
				currentSprite.drawScaledDefault(x, y, 1.2F);
		} else {
			long now = System.currentTimeMillis();
			float progress = (float) (now - animStartTime) / 350.0F;
			if (progress > 1.0F) {
				animating = false;
				progress = 1.0F;
			}
			float eased = (float) Math.sin(progress * Math.PI / 2.0);
			float bounce = (float) (5.0D * Math.sin(eased * Math.PI));
			if (eased < 0.5F) {
				float flip = eased / 0.5F;
				if (previousSprite != null)
					previousSprite.drawTilted(x, y + bounce, flip * 90.0F);
			} else {
				float flip = (eased - 0.5F) / 0.5F;
				if (currentSprite != null)
					currentSprite.drawTilted(x, y + bounce, -(1.0F - flip) * 90.0F);
			}
		}
	}

	private void drawLensRow(float x, float y) {
		float startX;

		// Moves the first slot back by whole periods until it lies at or left of -47. For example,
		// with x 360 and scrollPosition 190: 170 becomes -495, and slot 9 (index 9 % 7 = 2) lands
		// at 360.
		for (startX = (x - scrollPosition) % scrollRange; LENS_SPACING / 2 + startX > 0.0F;) {
			startX -= (float) scrollRange;
		}
		int index = 0;
		// Keeps drawing while a slot's left edge is still inside the width; index wraps so the row
		// repeats.
		while (startX - LENS_SPACING / 2 < getWidth()) {
			drawLensItem(index, startX, y);
			startX += LENS_SPACING;
			index++;
			index %= lensCount;
		}
	}

	public final void drawSelf(GL10 gl, float alpha) {
		if (this.textureIds[0][0] == GLES20.GL_INVALID_VALUE)
			loadLensTexture();
		// The texture check comes first, so a fully faded view still loads its atlas.
		if (alpha < 0.01F) {
			return;
		}
		if (getVisibility() == SceneNode.Visibility.VISIBLE) {
			// While visible, alpha is boosted by 1.4 so the bar is fully in place before the fade
			// completes.
			alpha *= 1.4F;
			if (alpha > 1.0F)
				alpha = 1.0F;
		}
		// targetOffset is 0 at alpha 1 and -220 at alpha 0; offsetY closes a third of the
		// remaining gap each frame.
		targetOffset = -(float) (Math.sin((1.0F - alpha) * Math.PI / 2.0D) * LENS_HEIGHT);
		offsetY += (targetOffset - offsetY) / 3.0F;
		// run may rewrite scrollTarget, so it goes before the easing step.
		scroller.run();
		scrollPosition += (scrollTarget - scrollPosition) / 3.0F;
		float x = getAbsoluteX();
		float y = getAbsoluteY() + RenderView.previewHeight - LENS_HEIGHT;
		renderView.fillRect(x, y, getWidth(), LENS_HEIGHT, 0.0F, 0.0F, 0.0F,
				0.8F * alpha);
		renderView.fillRect(x, y, getWidth(), 1.0F, 0.0F, 0.0F, 0.0F, 1.0F);
		renderView.fillRect(x, y + 1.0F, getWidth(), 1.0F, 0.24F, 0.24F, 0.24F, 1.0F);
		drawSelectedLens(getWidth() / 2.0F + x, parent.getHeight() - 230.0F);
		drawLensRow(getWidth() / 2.0F + x, 59.0F + y);
		// Each item's overlay is drawn after the row, anchored at the bar's bottom edge.
		for (LensItem item : lensItems)
			item.drawItem(getWidth() / 2.0F + x, LENS_HEIGHT + y);
	}

	/**
	 * Always consumes the event. A down first stops any fling, freezing scrollTarget at the drawn
	 * position.
	 */
	public final boolean dispatchTouchEvent(MotionEvent event) {
		super.dispatchTouchEvent(event);
		// An up with no fling running snaps to the nearest lens.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			scroller.stop();
		}
		gestureDetector.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP)
			if (!scroller.flinging) {
				scroller.snapToNearest();
			}
		return true;
	}

	public final int getSelectedId() {
		return lensItems[selectedIndex].id;
	}

	/**
	 * Showing before the atlas exists replaces any delay with 250 ms. The bar starts fully hidden
	 * at -220, and the flip clock is moved to when the delay ends.
	 */
	public final void setVisibilityAfter(SceneNode.Visibility state,
			long delay) {
		if (state == SceneNode.Visibility.VISIBLE && textureIds[0][0] == GLES20.GL_INVALID_VALUE)
			delay = 250L;
		super.setVisibilityAfter(state, delay);
		animStartTime = System.currentTimeMillis() + delay;
		offsetY = targetOffset = -LENS_HEIGHT;
	}

	/**
	 * Hiding sets the current lens as outgoing with no incoming lens, so the flip rotates it away.
	 * In both cases the flip clock restarts.
	 */
	public final void setVisibilityAnimated(SceneNode.Visibility state,
			boolean immediate) {
		if (state == SceneNode.Visibility.VISIBLE) {
			initView();
			resetSelection();
		} else {
			previousIndex = selectedIndex;
			targetIndex = -1;
		}
		super.setVisibilityAnimated(state, immediate);
		animating = true;
		animStartTime = System.currentTimeMillis();
	}

	/**
	 * An event from 0 to 7 sent by a node other than the selected lens scrolls that node to the
	 * centre: fling = width/2 − node.getX(). For example, width 720 and a node at 550 gives -190.
	 * Anything else, including 150 from onFling, goes to the superclass.
	 */
	public final boolean propagateEvent(SceneNode node, int event, int param1,
			int param2) {
		boolean result;
		if ((node == null) || (event < 0) || (event > 7)
				|| (selectedIndex == event)) {
			result = super.propagateEvent(node, event, param1, param2);
		} else {
			float fling = getWidth() / 2.0F - node.getX();
			scroller.flingFast(fling);
			result = true;
		}
		return result;
	}

	public final void draw(GL10 gl) {
		float alpha = updateTransition(gl);
		drawSelf(gl, alpha);
		// Children are drawn only while the view is both visible enough and showing.
		if (alpha > 0.01F && isShowing()) {
			int childCount = getChildCount();
			for (int i = 0; i < childCount; i++) {
				SceneNode child = getChild(i);
				if (child.isShowing())
					child.draw(gl);
			}
		}
	}

	/**
	 * Items other than the selected one go straight to state 0, which cancels any entry or exit
	 * still running.
	 */
	private void resetSelection() {
		selectedIndex = LensUtil.getCurrentLens().id;
		previousIndex = -1;
		targetIndex = selectedIndex;
		for (int i = 0; i < LensUtil.getCount(); i++) {
			if (i == selectedIndex) {
				lensItems[selectedIndex].setSelected(true);
			} else {
				lensItems[i].animState = 0;
			}
		}
		scrollPosition = scrollTarget = LENS_SPACING * selectedIndex;
	}

	/**
	 * Deletes only the slots that hold a real texture and marks them invalid; it must run on the
	 * GL thread.
	 */
	public final void releaseTextures() {
		if (textureIds[0][0] != GLES20.GL_INVALID_VALUE) {
			GLES20.glDeleteTextures(1, this.textureIds[0], 0);
			textureIds[0][0] = GLES20.GL_INVALID_VALUE;
		}
		if (textureIds[1][0] != GLES20.GL_INVALID_VALUE) {
			GLES20.glDeleteTextures(1, this.textureIds[1], 0);
			textureIds[1][0] = GLES20.GL_INVALID_VALUE;
		}
	}

	public final class LensItem extends TouchButton {
		int id;
		private int mainRegionIndex;
		private int pulseRegionIndex;
		private int frameRegionIndex;
		int iconIndex;
		int animState;
		long stateStartTime;
		private Sprite mainSprite;
		private Sprite pulseSprite;
		private Sprite extraSprite;
		Sprite frameSprite;
		private float targetOffsetY;
		float pressOffsetY;

		/**
		 * The square 95×95 layout has its pivot at the centre. lensSprites must already exist,
		 * which initView ensures by building it before the items.
		 */
		public LensItem(Context context, int itemId, int mainRegionIndex,
				int pulseRegionIndex, int frameRegionIndex, int iconIndex) {
			super(context, itemId);
			setLayout(0.0F, 0.0F, LENS_SPACING, LENS_SPACING, LENS_SPACING
					/ 2.0F, LENS_SPACING / 2.0F);
			id = itemId;
			this.mainRegionIndex = mainRegionIndex;
			this.pulseRegionIndex = pulseRegionIndex;
			this.frameRegionIndex = frameRegionIndex;
			this.iconIndex = iconIndex;
			bindSprites();
			targetOffsetY = 0.0F;
			pressOffsetY = 0.0F;
		}

		private void bindSprites() {
			mainSprite = lensSprites[mainRegionIndex];
			pulseSprite = lensSprites[pulseRegionIndex];
			frameSprite = lensSprites[frameRegionIndex];
			extraSprite = null;
		}

		/**
		 * A pressed item that is not the selected one sinks 10 units, eased a third of the way
		 * each frame; drawLensItem adds pressOffsetY.
		 */
		public final void drawSelf(GL10 gl, float alpha) {
			if (state == ButtonState.PRESSED && selectedIndex != id)
				targetOffsetY = 10.0F;
			else
				targetOffsetY = 0.0F;
			pressOffsetY += (targetOffsetY - pressOffsetY) / 3.0F;
		}

		private void placeSprite(float x, float y) {
			// Scales the pulse sprite so it spans 480 units, using its truncated width.
			pulseSprite.drawScaledDefault(x, y, 480.0F / (int) pulseSprite.width);
		}

		/**
		 * Nothing is drawn for the first 30 ms. By 156 ms after that, the lens has moved from its
		 * row slot 15 units down, grown from 0.6 to 1.06 and slid from posX to x. Until 450 ms it
		 * eases to rest at y minus half its height. Until 750 ms it wobbles by 3·sin(phase·π)
		 * degrees while shrinking back to 1.0.
		 */
		private void animatePress(float x, float y, long elapsed) {
			float rotation = 0.0F;
			if (elapsed >= 30L) {
				long t = elapsed - 30L;
				float yPos;
				float scale;
				if (t < 250L) {
					float t0 = (float) t / 250.0F * 1.6F;
					if (t0 > 1.0F)
						t0 = 1.0F;
					yPos = y - LENS_HEIGHT + 59.0F + 15.0F * t0;
					float ease = 1.0F - (float) Math.cos(t0
							* Math.PI / 2.0);
					scale = 0.6F + 0.45999992F * ease;
					x = posX + ease * (x - posX);
				} else if (t < 450L) {
					float t0 = (float) (t - 250L) / 250.0F * 1.2F;
					if (t0 > 1.0F)
						t0 = 1.0F;
					t0 = (float) Math.sin(t0 * Math.PI / 2.0);
					float baseY = y - LENS_HEIGHT + 59.0F + 15.0F;
					yPos = t0 * (y - (int) getSprite().height / 2 - baseY)
							+ baseY;
					scale = 1.06F;
				} else {
					if (t < 750L) {
						float phase = (float) (t - 450L) / 300.0F;
						rotation = (float) (3.0 * Math.sin(phase * Math.PI));
						scale = phase * -0.059999943F + 1.06F;
					} else {
						scale = 1.0F;
						rotation = 0.0F;
					}
					yPos = y - (int) getSprite().height / 2;
				}
				getSprite().drawTransformedOpaque(x, yPos, scale, rotation);
			}
		}

		/**
		 * In state 1 the pulse sprite rises from 250 units below during 180–380 ms; after 750 ms
		 * the item switches to state 2 and falls through. State 3 sinks everything by up to 220
		 * over 300 ms, then returns to state 0, which draws nothing here.
		 */
		public final void drawItem(float x, float y) {
			switch (animState) {
			default:
				break;
			case 1: {
				long period2 = 200L;
				long elapsed = System.currentTimeMillis() - stateStartTime;
				if (elapsed < 750L) {
					float yOffset;
					if (elapsed < 180L) {
						yOffset = 0.0F;
					} else if (elapsed < 180L + period2) {
						yOffset = (float) (elapsed - 180L)
								/ period2;
						yOffset = (float) Math.sin(yOffset * Math.PI
								/ 2.0);
					} else {
						yOffset = 1.0F;
					}
					yOffset = (1.0F - yOffset) * 250.0F;
					placeSprite(x, yOffset + y);
					animatePress(x, y, elapsed);
					break;
				}
				animState = 2;
			}
			// falls through once the select animation has finished
			case 2:
				placeSprite(x, y);
				animatePress(x, y, 750L);
				break;
			case 3: {
				long t = System.currentTimeMillis() - stateStartTime;
				long dur = 300L;
				if (t < dur) {
					float progress = (float) t / 300.0F;
					float yOffset = progress * LENS_HEIGHT;
					placeSprite(x, y + yOffset);
					animatePress(x, yOffset + y, 750L);
				} else {
					animState = 0;
				}
			}
			}
		}

		public final void setSelected(boolean isSelected) {
			if (isSelected) {
				animState = 2;
			} else {
				stateStartTime = System.currentTimeMillis();
				animState = 1;
			}
		}

		public final void startPress() {
			stateStartTime = System.currentTimeMillis();
			animState = 3;
		}

		public final Sprite getSprite() {
			Sprite sprite = mainSprite;
			// Swaps in sprite 9 only for items whose main region is 8, and only when the camera
			// flag is set.
			if (ZalremexCamera.cameraState.useAlternateLensIcon && mainRegionIndex == 8)
				sprite = lensSprites[9];
			return sprite;
		}
	}

	private final class LensGestureListener extends
			GestureDetector.SimpleOnGestureListener {
		/**
		 * Returning true on down is what lets GestureDetector go on to report taps, scrolls and
		 * flings.
		 */
		public final boolean onDown(MotionEvent event) {
			return true;
		}

		public final boolean onSingleTapUp(MotionEvent event) {
			if (!scroller.flinging) {
				event.getX();
				// Only taps whose y is under 330 (220 + 110) pin the scroll where it is.
				if (event.getY() - LensSelectorView.LENS_HEIGHT < LensSelectorView.LENS_HEIGHT / 2.0F) {
					scroller.pinScrollPosition();
				}
			}
			return true;
		}

		public final boolean onFling(MotionEvent downEvent,
				MotionEvent moveEvent, float velocityX,
				float velocityY) {
			// A mainly vertical fling sends event 150, the back button's id, but only when moving
			// downward faster than 500. A horizontal fling becomes a snapping fling.
			if (Math.abs(velocityY) > Math.abs(velocityX)) {
				if (velocityY > 500.0F) {
					propagateEvent((SceneNode) null, 150, 0, 0);
				}
			} else
				scroller.flingSlow(velocityX);
			return true;
		}

		public final boolean onScroll(MotionEvent downEvent,
				MotionEvent moveEvent, float distanceX,
				float distanceY) {
			// distanceX is positive when the finger moves left, which raises scrollTarget and
			// brings later lenses in.
			if (!(Math.abs(distanceY) > Math.abs(distanceX)))
				scroller.scrollBy(distanceX);
			return true;
		}
	}

	/**
	 * Moves scrollTarget along start + distance·t − ½·velocity·t², where t is elapsed seconds ×
	 * 1.5 and stops at duration; when the fling ends, run calls snapToNearest.
	 */
	private final class LensScroller {
		float velocity;
		float distance;
		float duration;
		long startTime;
		float startPosition;
		boolean flinging = false;

		LensScroller() {
		}

		final void scrollBy(float deltaX) {
			scrollTarget += deltaX;
		}

		/**
		 * Travels exactly |fling| in 0.5 scaled seconds, about 333 ms. For example, fling -190
		 * gives velocity -(190 − 375)/0.125 = 1480, travel 375 − 0.125·1480 = 190, and the sign
		 * makes scrollTarget rise by 190.
		 */
		public final void flingFast(float fling) {
			stop();
			float signX = fling;
			if (signX < 0.0F) {
				signX = -1.0F;
			} else {
				signX = 1.0F;
			}
			fling = fling * signX;
			duration = 0.5F;
			distance = duration * 3000.0F / 2.0F;
			startPosition = scrollTarget;
			velocity = -(fling + 0.0F - distance * duration) / (duration * 0.5F * duration);
			startTime = System.currentTimeMillis();
			flinging = true;
			distance *= -signX;
			velocity *= -signX;
		}

		/**
		 * Half the speed becomes the distance D, capped at 3000, and flings under 300 are ignored.
		 * The free travel D²/6000 is corrected so the fling lands on a multiple of 95. For
		 * example, velocity -2000 from 190 gives D = 1000 and a free travel of 166.67; the
		 * remainder 356.67 % 95 = 71.67 is removed, so the fling lands on 285.
		 */
		final void flingSlow(float fling) {
			float signX = fling;
			if (signX < 0.0F) {
				signX = -1.0F;
			} else {
				signX = 1.0F;
			}
			fling = fling * signX * 0.5F;
			if (!(fling < 300.0F)) {
				distance = fling > 3000.0F ? 3000.0F : fling;
				duration = distance / 3000.0F;
				fling = distance * duration - 1500.0F * duration * duration;
				startPosition = scrollTarget;
				velocity = -(fling + (startPosition - signX * fling) % LENS_SPACING
						* signX - distance * duration)
						/ (duration * 0.5F * duration);
				startTime = System.currentTimeMillis();
				flinging = true;
				distance *= -signX;
				velocity *= -signX;
			}
		}

		/**
		 * Wraps a negative position up by periods, setting both values so nothing jumps, then
		 * rounds to the nearest slot. For example, 330 (remainder 45) becomes 285, lens 3; 340
		 * (remainder 55) becomes 380, lens 4. A position of 665 maps to 7 % 7 = 0.
		 */
		public final void snapToNearest() {
			if (flinging)
				return;
			startPosition = scrollPosition;
			while (startPosition < 0.0F) {
				startPosition += scrollRange;
			}
			scrollPosition = scrollTarget = startPosition;
			float toNearest = startPosition % LENS_SPACING;
			if (toNearest < LENS_SPACING / 2) {
				startPosition -= toNearest;
			} else {
				startPosition -= (toNearest - LENS_SPACING);
			}
			scrollTarget = startPosition;
			int lens = (int) (startPosition / LENS_SPACING) % lensCount;
			if (selectedIndex != lens) {
				selectLens(lens);
			}
		}

		/**
		 * Wraps like snapToNearest but without rounding, so scrolling stops exactly where it is
		 * drawn.
		 */
		public final void pinScrollPosition() {
			startPosition = scrollPosition;
			while (startPosition < 0.0F) {
				startPosition += scrollRange;
			}
			scrollPosition = scrollTarget = startPosition;
		}

		public final void run() {
			if (!flinging)
				return;
			float time = (System.currentTimeMillis() - startTime) * 1.5F / 1000.0F;
			if (time > duration) {
				time = duration;
				flinging = false;
			}
			float dist = time * (0.5F * velocity * time);
			scrollTarget = startPosition + distance * time - dist;
			if (!flinging)
				snapToNearest();
		}

		/**
		 * Freezes the target at the drawn position without snapping.
		 */
		public final void stop() {
			scrollTarget = scrollPosition;
			flinging = false;
		}
	}
}
