/*
 * Holds one placeable editor item: a sprite with position, uniform scale, per-axis stretch,
 * rotation, tint, alpha and flip state, most of them eased toward a target on each update() call.
 * Callers set targets through setPosition, setScale, setRotation, setColorLevel, resizeFromCorner
 * or adjustToPoint. update() moves current values a third of the way toward them, maps the
 * image-space position to view space through the ImageEditView, and draws. The handle-drawing and
 * hit-test methods recompute the same view-space center and scale, so touches line up with what
 * was drawn. The attached SceneNode's itemId picks the selection mesh editor, the tint palette and
 * the scale factor.
 */
package com.weldedex.zalremex.render.editor;

import android.graphics.PointF;

import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.editor.beauty.BeautyMakeupEditor;
import com.weldedex.zalremex.render.editor.deco.DecoEditor2;
import com.weldedex.zalremex.render.editor.deco.DecoTextEditor;
import com.weldedex.zalremex.render.editor.deco.text.DecorationInfo;

public class EditorItem {
	public static enum ItemType {
		NONE, DECO, HAIR, MAKEUP, WATERMARK, TEXT, FACE, FACECUT
	}

	/**
	 * The constructors set this to 0, to the given index, or to -1 for items built from a texture
	 * cache entry.
	 */
	public int spriteIndex;
	protected Sprite[] sprites;
	public float width, height;
	public float posX, posY;
	/**
	 * update() eases scale toward scaleTarget. setScale clamps the value to minScale..maxScale
	 * only when it applies the value immediately.
	 */
	public float scale, scaleTarget;
	public float angle;
	/**
	 * Half the diagonal of the stretched item in item pixels. Together with baseAngle it gives the
	 * polar offset of a corner from the center, which the handles and hit tests use. For example,
	 * 240x310 gives a radius of about 196.0 and a baseAngle of about 0.912 rad.
	 */
	public float radius;
	public float baseAngle;
	/**
	 * Per-axis stretch set by corner dragging. The code keeps each target's product with
	 * scaleTarget within minScale..maxScale.
	 */
	protected float scaleXTarget, scaleYTarget;
	protected float scaleX, scaleY;
	/**
	 * Shrinks large items so that their longer side maps to 600 units. It stays 1 when neither
	 * side exceeds 600.
	 */
	protected float fitScale;
	protected ImageEditView viewport;
	protected SceneNode layer;
	/**
	 * Selection fade in 0..1. updateLayer eases selectAmount toward selectTarget, and the handle
	 * alphas are multiplied by it.
	 */
	protected float selectTarget;
	protected float selectAmount;
	/**
	 * Image-space position and angle that update() eases toward.
	 */
	public float targetX, targetY;
	public float targetAngle;
	/**
	 * Start time and view-space start point of the 350 ms slide run by update() while animating is
	 * true.
	 */
	private long animStartTime;
	private float animFromX, animFromY;
	public boolean animating = false;
	public String key;
	public String itemId;
	public boolean flippedX = false;
	/**
	 * flipScaleX is eased toward flipScaleXTarget. While flipXAnimating is set, a 150 ms sine
	 * curve sweeps the target between -1 and 1. The Y fields below work the same way.
	 */
	private boolean flipXAnimating = false;
	private float flipScaleX = 1;
	private float flipScaleXTarget = 1;
	private long flipXStartTime;
	boolean flippedY = false;
	private boolean flipYAnimating = false;
	private float flipScaleY = 1;
	private float flipScaleYTarget = 1;
	private long flipYStartTime;
	public DecorationInfo anchor;
	/**
	 * Scale bounds. setMinScale and setMaxScale can only widen them.
	 */
	private float maxScale = 4f;
	private float minScale = 0.1f;
	/**
	 * Sixteen RGB stops with channels in 0..255, which setColorLevel interpolates across.
	 * brightPalette is used for layers whose itemId is 183 or 305.
	 */
	private static final int brightPalette[][] = new int[][] {
			{ 0, 0, 0 }, { 100, 0, 100 }, { 150, 0, 150 }, { 185, 17, 150 }, { 220, 33, 150 }, { 255, 50, 150 }, { 255, 50, 117 },
			{ 255, 100, 88 }, { 255, 50, 50 }, { 255, 88, 67 }, { 255, 117, 83 }, { 255, 150, 100 }, { 255, 185, 100 }, { 255, 220, 100 },
			{ 255, 255, 100 }, { 255, 255, 255 } };
	private static final int defaultPalette[][] = new int[][] {
			{ 0, 0, 0 }, { 100, 0, 100 }, { 150, 0, 150 }, { 185, 17, 150 }, { 220, 33, 150 }, { 255, 50, 150 }, { 255, 50, 117 },
			{ 255, 100, 88 }, { 255, 50, 50 }, { 255, 88, 67 }, { 255, 117, 83 }, { 255, 150, 100 }, { 255, 185, 100 }, { 255, 220, 100 },
			{ 255, 255, 100 }, { 255, 255, 255 } };

	/**
	 * Tint channels in 0..1. currentColor is eased toward targetColor and passed to the sprite in
	 * draw().
	 */
	protected float currentColor[] = new float[3];
	protected float targetColor[] = new float[3];
	public float colorLevel = 1.0f;
	protected float mAlpha = 1.f;
	public ItemType type = ItemType.NONE;
	public int slot = -1;
	public String label = null;

	/**
	 * Builds an item with no sprite, default 240x310 dimensions and no layer. draw() dereferences
	 * sprites[0], so setSprite must be called before update().
	 */
	public EditorItem(ImageEditView viewport, EditorItem.ItemType itemType) {
		int w, h;
		spriteIndex = 0;
		sprites = new Sprite[1];
		sprites[0] = null;
		w = 240;
		h = 310;
		width = (float) w;
		height = (float) h;
		scale = 1.0f;
		scaleTarget = 1.0f;
		angle = 0.0f;
		scaleTarget = 0;
		radius = (float) (0.5 * Math.sqrt(width * width + height * height));
		baseAngle = (float) Math.atan2(height, width);
		scaleXTarget = scaleYTarget = 1;
		scaleX = scaleY = 1;
		currentColor[0] = currentColor[1] = currentColor[2] = 1.0f;
		targetColor[0] = targetColor[1] = targetColor[2] = 1.0f;
		fitScale = 1;
		updateFitScale();
		this.viewport = viewport;
		this.layer = null;
		animating = false;
		selectTarget = 0.0f;
		selectAmount = 0.0f;
		this.colorLevel = 1.0f;
		this.mAlpha = 1.0f;
		type = itemType;
	}

	/**
	 * Example: 1200x800 gives 600/1200 = 0.5, and 400x900 gives 600/900 ≈ 0.667. When both sides
	 * are at most 600, fitScale is left as it was rather than reset to 1.
	 */
	public void updateFitScale() {
		if (width > 600 || height > 600) {
			if (width > height) {
				fitScale = 600.0f / width;
			} else {
				fitScale = 600.0f / height;
			}
		}
	}

	/**
	 * Only the first sprite is ever drawn or returned.
	 */
	public final Sprite getSprite() {
		return sprites != null ? sprites[0] : null;
	}

	/**
	 * The sprite's size is truncated to whole pixels. radius and baseAngle are recomputed here,
	 * but fitScale is not.
	 */
	public void setSprite(Sprite sprite) {
		if (sprites == null) {
			sprites = new Sprite[1];
		}
		sprites[0] = sprite;
		width = (int) sprite.width;
		height = (int) sprite.height;
		radius = (float) (0.5 * Math.sqrt(width * width + height * height));
		baseAngle = (float) Math.atan2(height, width);
	}

	/**
	 * The sprite must be non-null because its width and height are read immediately.
	 */
	public EditorItem(int index, Sprite sprite, ImageEditView viewport, SceneNode layer, EditorItem.ItemType itemType) {
		int w, h;
		spriteIndex = index;
		sprites = new Sprite[1];
		sprites[0] = sprite;
		w = (int) sprite.width;
		h = (int) sprite.height;
		width = (float) w;
		height = (float) h;
		scale = 1.0f;
		scaleTarget = 1.0f;
		angle = 0.0f;
		scaleTarget = 0;
		radius = (float) (0.5 * Math.sqrt(width * width + height * height));
		baseAngle = (float) Math.atan2(height, width);
		scaleXTarget = scaleYTarget = 1;
		scaleX = scaleY = 1;
		currentColor[0] = currentColor[1] = currentColor[2] = 1.0f;
		targetColor[0] = targetColor[1] = targetColor[2] = 1.0f;
		fitScale = 1;
		updateFitScale();
		this.viewport = viewport;
		this.layer = layer;
		animating = false;
		selectTarget = 0.0f;
		selectAmount = 0.0f;
		this.colorLevel = 1.0f;
		this.mAlpha = 1.0f;
		type = itemType;
	}

	/**
	 * Uses the cache entry's textures array itself as sprites and takes the size from its bitmap.
	 * spriteIndex -1 distinguishes these items from index-based ones.
	 */
	public EditorItem(String key, TextureCache.CachedBitmap textureInfo, ImageEditView viewport, SceneNode layer, ItemType itemType) {
		this.key = key;
		this.itemId = textureInfo.itemId;
		int w, h;
		this.sprites = textureInfo.textures;
		w = textureInfo.bitmap.getWidth();
		h = textureInfo.bitmap.getHeight();
		width = (float) w;
		height = (float) h;
		scale = 1.0f;
		scaleTarget = 1.0f;
		angle = 0.0f;
		scaleTarget = 0;
		radius = (float) (0.5 * Math.sqrt(width * width + height * height));
		baseAngle = (float) Math.atan2(height, width);
		scaleXTarget = scaleYTarget = 1;
		scaleX = scaleY = 1;
		currentColor[0] = currentColor[1] = currentColor[2] = 1.0f;
		targetColor[0] = targetColor[1] = targetColor[2] = 1.0f;
		fitScale = 1;
		// Same 600-unit fit rule as updateFitScale, inlined.
		if (width > 600 || height > 600) {
			if (width > height) {
				fitScale = 600.0f / width;
			} else {
				fitScale = 600.0f / height;
			}
		}
		this.viewport = viewport;
		this.layer = layer;
		animating = false;
		selectTarget = 0.0f;
		selectAmount = 0.0f;
		this.colorLevel = 1.0f;
		this.mAlpha = 1.0f;
		spriteIndex = -1;
		type = itemType;
	}

	public final float getScaleX() {
		return scaleX;
	}

	public final float getScaleY() {
		return scaleY;
	}

	public float getAlpha() {
		return mAlpha;
	}

	/**
	 * Packs the target tint, not the eased current one, as opaque ARGB. Each channel is truncated,
	 * so (1, 0.5, 0) gives 0xFFFF7F00.
	 */
	public final int getArgb() {
		return 0xff000000 | ((int) (targetColor[0] * 255) << 16) | ((int) (targetColor[1] * 255) << 8) | (int) (targetColor[2] * 255);
	}

	/**
	 * Truncates, so an alpha of 0.5 gives 127.
	 */
	public final int getAlphaByte() {
		return (int) (255 * mAlpha);
	}

	/**
	 * Hook run at the start of every update() before any easing.
	 */
	public void onUpdate() {
	}

	/**
	 * Per-frame step: eases every animated value, updates the selection mesh, then draws with the
	 * combined scale and alpha.
	 */
	public void update(float selectAlphaLayer, boolean selected) {
		onUpdate();
		// Each eased value covers a third of the remaining gap per call. A posX of 0 with a target
		// of 90 goes to 30, then 50, then about 63.3.
		posX += (targetX - posX) / 3.f;
		posY += (targetY - posY) / 3.f;
		scale += (scaleTarget - scale) / 3.f;
		scaleX += (scaleXTarget - scaleX) / 3.f;
		scaleY += (scaleYTarget - scaleY) / 3.f;

		float fittedWidth = width * scaleX;
		float fittedHeight = height * scaleY;
		radius = (float) ((.5) * Math.sqrt(fittedWidth * fittedWidth + fittedHeight * fittedHeight));
		baseAngle = (float) Math.atan2(fittedHeight, fittedWidth);
		// Adding 360 before the modulo keeps the result non-negative for targets down to -360,
		// because Java's % keeps the sign of the dividend. For example, -30 becomes 330.
		targetAngle += 360;
		targetAngle = targetAngle % 360;

		// Picks the shorter way around. With angle 350 and target 10, the delta becomes -340 + 360
		// = 20. Since 10 < 350, the target is lifted to 370, and angle steps to about 356.67
		// instead of swinging back through 180.
		float deltaAngle = targetAngle - angle;
		if (!(deltaAngle >= 0)) {
			deltaAngle += 360;
		}

		if (deltaAngle > 180) {
			deltaAngle -= 360;
		}

		if (deltaAngle > 0) {
			if (targetAngle < angle) {
				targetAngle += 360;
			}
		} else if (deltaAngle < 0) {
			if (targetAngle > angle) {
				targetAngle -= 360;
			}
		}

		angle += (targetAngle - angle) / 3.f;
		// Re-wraps angle into [0, 360) after the step.
		angle += 360;
		angle = angle % 360;

		// Only the drawn sprite position adds horizontalOffset. The handle and hit-test methods
		// use imageToViewX alone.
		float drawX = viewport.imageToViewX(posX);
		drawX += viewport.horizontalOffset;
		float drawY = viewport.imageToViewY(posY);
		float drawScale = fitScale * scale * viewport.getScale();

		// During a slide the position is blended back toward the start with an ease-out curve. At
		// half time sin(π/4) ≈ 0.707, so 29.3% of the distance remains. The selection mesh is not
		// updated while sliding.
		if (animating) {
			float _t = (System.currentTimeMillis() - animStartTime) / 350.0f;
			if (_t > 1.0f) {
				_t = 1.0f;
				animating = false;
			}

			float $t = (float) (1 - Math.sin(_t * Math.PI / 2));
			drawX += (animFromX - drawX) * $t;
			drawY += (animFromY - drawY) * $t;
		} else {
			updateLayer(drawX, drawY, drawScale, selectAlphaLayer, selected);
		}

		currentColor[0] += (targetColor[0] - currentColor[0]) / 3.f;
		currentColor[1] += (targetColor[1] - currentColor[1]) / 3.f;
		currentColor[2] += (targetColor[2] - currentColor[2]) / 3.f;

		// When flippedX is true the target sweeps from 1 down to -1, and the reverse when it is
		// false. The final eased value's sign therefore mirrors the drawn sprite.
		if (flipXAnimating) {
			float _t = (System.currentTimeMillis() - flipXStartTime) / 150.0f;
			if (_t > 1.0f) {
				_t = 1.0f;
				flipXAnimating = false;
			}

			float $t = (float) Math.sin(_t * Math.PI / 2.f);
			if (flippedX) {
				flipScaleXTarget = 1.0f - $t * 2.0f;
			} else {
				flipScaleXTarget = -1.0f + $t * 2.0f;
			}
		}

		if (flipYAnimating) {
			float _t = (System.currentTimeMillis() - flipYStartTime) / 150.0f;
			if (_t > 1.0f) {
				_t = 1.0f;
				flipYAnimating = false;
			}

			float $t = (float) Math.sin(_t * Math.PI / 2.f);
			if (flippedY) {
				flipScaleYTarget = 1.0f - $t * 2.0f;
			} else {
				flipScaleYTarget = -1.0f + $t * 2.0f;
			}
		}

		// A second easing smooths the sine sweep before it is applied.
		flipScaleX += (flipScaleXTarget - flipScaleX) / 3.f;
		flipScaleY += (flipScaleYTarget - flipScaleY) / 3.f;

		// Layer alpha and item alpha multiply. For example, 0.8 × 0.5 draws at 0.4.
		float _alpha = selectAlphaLayer * mAlpha;
		draw(drawX, drawY, flipScaleX * drawScale * scaleX, flipScaleY * drawScale * scaleY, angle, _alpha);
	}

	/**
	 * Draws the selection mesh only once selectAmount passes 0.1 and a layer is attached. The
	 * layer's itemId selects which editor type it is cast to. The mesh size is the stretched item
	 * size in view pixels, times getScaleFactor() except for itemId 332.
	 */
	public void updateLayer(float drawX, float drawY, float drawScale, float selectAlphaLayer, boolean selected) {
		if (selected) {
			selectTarget = 1.0f;
		} else {
			selectTarget = 0f;
		}
		selectAmount += (selectTarget - selectAmount) / 3.f;

		if (selectAmount > 0.1f && layer != null) {
			switch (layer.itemId) {

			case 183: {
				((DecoEditor2) layer).updateMeshSize(this.scaleX * width * drawScale * getScaleFactor(), this.scaleY * height * drawScale
						* getScaleFactor());
				((DecoEditor2) layer).drawMesh(drawX, drawY, angle, selectAlphaLayer);
				break;
			}
			case 304:
			case 305:
				((BeautyMakeupEditor) layer).resizeMesh(this.scaleX * width * drawScale * getScaleFactor(), this.scaleY * height * drawScale
						* getScaleFactor());
				((BeautyMakeupEditor) layer).drawMesh(drawX, drawY, angle, selectAlphaLayer);
				break;
			case 332: {
				((DecoTextEditor) layer).resizeGrid(scaleX * width * drawScale, scaleY * height * drawScale);
				((DecoTextEditor) layer).drawGrid(drawX, drawY, angle, selectAlphaLayer);
				break;
			}
			default: {
				break;
			}
			}
		}
	}

	/**
	 * Tints the sprite with the eased colour and the combined alpha, then draws it centred at the
	 * given view point. Subclasses can override this.
	 */
	public void draw(float drawX, float drawY, float drawScaleX, float drawScaleY, float drawAngle, float _alpha) {
		sprites[0].setColor(this.currentColor[0], this.currentColor[1], this.currentColor[2], _alpha);
		sprites[0].drawRotatedScaled(drawX, drawY, drawScaleX, drawScaleY, drawAngle, _alpha);
	}

	public void onAnimate(float selectAlphaLayer) {

	}

	/**
	 * Places the handle at the corner found at baseAngle + angle from the center, scaled like the
	 * drawn sprite including getScaleFactor(). isLoopPath picks the pressed or normal sprite.
	 */
	public void drawSelector(float selectAlphaLayer, boolean isLoopPath) {
		float _alpha = selectAmount * selectAlphaLayer;
		float drawX = viewport.imageToViewX(posX);
		float drawY = viewport.imageToViewY(posY);
		float drawScale = fitScale * scale * viewport.getScale();
		float x = (float) (drawX + radius * drawScale * getScaleFactor() * Math.cos(baseAngle + Math.toRadians(angle)));
		float y = (float) (drawY + radius * drawScale * getScaleFactor() * Math.sin(baseAngle + Math.toRadians(angle)));
		if (isLoopPath) {
			RenderView.SPRITE.get(SR.sticker_btn_move_tap).drawAt((float) x, (float) y, _alpha);
		} else {
			RenderView.SPRITE.get(SR.sticker_btn_move_nor).drawAt((float) x, (float) y, _alpha);
		}
	}

	/**
	 * Uses the negated angle and a negated x offset. At angle 0 this mirrors drawSelector's corner
	 * across the vertical axis through the center. isNearOppositeHandle tests the same point.
	 */
	public final void drawRotateHandle(float selectAlphaLayer) {
		float _alpha = selectAmount * selectAlphaLayer;
		float drawX = viewport.imageToViewX(posX);
		float drawY = viewport.imageToViewY(posY);
		float drawScale = fitScale * scale * getScaleFactor() * viewport.getScale();
		float x = (float) (drawX - radius * drawScale * Math.cos(baseAngle + Math.toRadians(-angle)));
		float y = (float) (drawY + radius * drawScale * Math.sin(baseAngle + Math.toRadians(-angle)));
		RenderView.SPRITE.get(SR.text_edit_btn_nor).drawAt((float) x, (float) y, _alpha);
	}

	/**
	 * Same position as drawRotateHandle, since the same factors are multiplied in a different
	 * order, but drawn with a different sprite.
	 */
	public final void drawResizeHandle(float selectAlphaLayer) {
		float _alpha = selectAmount * selectAlphaLayer;
		float drawX = viewport.imageToViewX(posX);
		float drawY = viewport.imageToViewY(posY);
		float drawScale = fitScale * scale * viewport.getScale();
		float x = (float) (drawX - radius * drawScale * getScaleFactor() * Math.cos(baseAngle + Math.toRadians(-angle)));
		float y = (float) (drawY + radius * drawScale * getScaleFactor() * Math.sin(baseAngle + Math.toRadians(-angle)));
		RenderView.SPRITE.get(SR.sticker_btn_opacity).drawAt((float) x, (float) y, _alpha);
	}

	/**
	 * Draws four handles at the midpoints of the stretched box's sides. Distances alternate half
	 * width and half height at angle, angle + 90, and so on. Alpha comes from selectAlphaLayer
	 * directly rather than from selectAmount.
	 */
	public final void drawCorners(float selectAlphaLayer) {
		float drawX = viewport.imageToViewX(posX);
		float drawY = viewport.imageToViewY(posY);
		float drawScale = fitScale * scale * viewport.getScale();
		drawScale *= getScaleFactor();

		int idx = 0;
		float[] distance = { scaleX * width / 2, scaleY * height / 2, scaleX * width / 2, scaleY * height / 2 };
		float rot = 0;
		while (idx < 4) {
			float fixedAngle = angle + rot;
			float fromCenterX = drawX + (float) (distance[idx] * drawScale * Math.cos(Math.toRadians(fixedAngle)));
			float fromCenterY = drawY + (float) (distance[idx] * drawScale * Math.sin(Math.toRadians(fixedAngle)));
			RenderView.SPRITE.get(SR.sticker_btn_size_nor).drawRotatedScaled(fromCenterX, fromCenterY, 1.f, 1.f, fixedAngle, selectAlphaLayer);
			idx++;
			rot += 90;
		}
	}

	/**
	 * Writes into point the offset of (x, y) from side handle index. resizeFromCorner subtracts
	 * that offset so the grabbed spot does not jump when dragging starts. index must be 0 to 3.
	 */
	public final void getCornerPosition(int index, float x, float y, PointF point) {
		float drawX = viewport.imageToViewX(posX);
		float drawY = viewport.imageToViewY(posY);
		float drawScale = fitScale * scale * viewport.getScale();

		float[] distance = { scaleX * width / 2, scaleY * height / 2, scaleX * width / 2, scaleY * height / 2 };
		float fixedAngle = angle + index * 90;
		float spriteOriginX = drawX + (float) (distance[index] * drawScale * Math.cos(Math.toRadians(fixedAngle)));
		float spriteOriginY = drawY + (float) (distance[index] * drawScale * Math.sin(Math.toRadians(fixedAngle)));
		point.x = (x - spriteOriginX);
		point.y = (y - spriteOriginY);
	}

	/**
	 * Point-reflects drawSelector's corner through the center, giving the diagonally opposite
	 * corner.
	 */
	public void drawBottomHandle(float selectAlpha) {
		float drawX = viewport.imageToViewX(posX);
		float drawY = viewport.imageToViewY(posY);
		float drawScale = fitScale * scale * viewport.getScale();
		float x = (float) (drawX - radius * drawScale * getScaleFactor() * Math.cos(baseAngle + Math.toRadians(angle)));
		float y = (float) (drawY - radius * drawScale * getScaleFactor() * Math.sin(baseAngle + Math.toRadians(angle)));
		RenderView.SPRITE.get(SR.sticker_btn_delete).drawAt((float) x, (float) y, selectAlpha);
	}

	/**
	 * With isSet the item jumps there. Otherwise only the target moves and update() eases toward
	 * it.
	 */
	public final void setPosition(float x, float y, boolean isSet) {
		if (isSet) {
			posX = x;
			posY = y;
		}
		targetX = x;
		targetY = y;
	}

	/**
	 * (x, y) are view coordinates. The item slides from there to its computed draw position over
	 * 350 ms.
	 */
	public final void animateTo(float x, float y) {
		animating = true;
		animStartTime = System.currentTimeMillis();
		animFromX = x;
		animFromY = y;
	}

	/**
	 * Records the current view position as a slide start but leaves animating unchanged, so no
	 * slide runs until animating is set.
	 */
	public final void captureAnimationStart() {
		animStartTime = System.currentTimeMillis();
		animFromX = viewport.imageToViewX(posX);
		animFromY = viewport.imageToViewY(posY);
	}

	/**
	 * Only lowers the floor. A larger value is ignored.
	 */
	public final void setMinScale(float min) {
		if (min < minScale) {
			minScale = min;
		}
	}

	/**
	 * Only raises the ceiling. A smaller value is ignored.
	 */
	public final void setMaxScale(float max) {
		if (max > maxScale) {
			maxScale = max;
		}
	}

	/**
	 * When isSet is false the target is stored unclamped.
	 */
	public final void setScale(float scale, boolean isSet) {
		if (isSet) {
			if (scale > maxScale) {
				scale = maxScale;
			}
			if (scale < minScale) {
				scale = minScale;
			}
			this.scale = scale;
		}
		this.scaleTarget = scale;
		// For itemId 305 the per-axis targets are re-clamped against the new scale. For example,
		// scaleTarget 2, scaleXTarget 3 and maxScale 4 give a product of 6 > 4, so scaleXTarget
		// becomes 2.
		if (this.layer != null) {
			switch (this.layer.itemId) {
			case 305: {
				if (scaleXTarget * scaleTarget < minScale) {
					scaleXTarget = minScale / scaleTarget;
				} else if (scaleXTarget * scaleTarget > maxScale) {
					scaleXTarget = maxScale / scaleTarget;
				}

				if (scaleYTarget * scaleTarget < minScale) {
					scaleYTarget = minScale / scaleTarget;
				} else if (scaleYTarget * scaleTarget > maxScale) {
					scaleYTarget = maxScale / scaleTarget;
				}
			}
				break;
			default: {
				break;
			}
			}
		}
	}

	/**
	 * Takes degrees. Without isSet, update() eases along the shorter way around.
	 */
	public final void setRotation(double angle, boolean isSet) {
		if (isSet) {
			this.angle = (float) angle;
		}
		this.targetAngle = (float) angle;
	}

	/**
	 * colorLevel keeps the raw value, while a copy clamped to 0..1 picks the palette position.
	 */
	public final void setColorLevel(float level) {
		this.colorLevel = level;

		int palette[][] = null;
		if (layer != null) {
			switch (layer.itemId) {
			case 183:
			case 305: {
				palette = brightPalette;
				break;
			}
			default: {
				palette = defaultPalette;
				break;
			}
			}
		} else {
			palette = defaultPalette;
		}

		if (level < 0) {
			level = 0;
		} else if (level > 1) {
			level = 1;
		}

		// With 16 stops, a level of 0.53 gives 8.48, so idx 8, idx2 9 and t 0.48. A level of 1
		// gives 16, which is clamped to stop 15 blended with itself.
		int idx = (int) (palette.length * level);
		if (idx >= palette.length) {
			idx = palette.length - 1;
		}

		int idx2 = idx + 1;
		if (idx2 >= palette.length) {
			idx2 = idx;
		}

		float t = (palette.length * level) - (float) idx;
		float from_r = palette[idx][0];
		float to_r = palette[idx2][0];

		float from_g = palette[idx][1];
		float to_g = palette[idx2][1];

		float from_b = palette[idx][2];
		float to_b = palette[idx2][2];

		targetColor[0] = (from_r + (to_r - from_r) * t) / 255.0f;
		targetColor[1] = (from_g + (to_g - from_g) * t) / 255.0f;
		targetColor[2] = (from_b + (to_b - from_b) * t) / 255.0f;
	}

	/**
	 * Clamps to 0..1. It is applied at once, with no easing.
	 */
	public void setAlpha(float alpha) {
		if (alpha < 0) {
			alpha = 0;
		} else if (alpha > 1) {
			alpha = 1;
		}
		this.mAlpha = alpha;
	}

	/**
	 * Makes the dragged corner follow the touch. The new angle is the touch direction minus
	 * baseAngle. The new scale is the touch distance over the corner's unscaled view distance.
	 * With radius 196, fitScale 1, factor 1.28 and view scale 1, the divisor is about 250.9, so a
	 * touch 502 px away gives scale 2. Both values are set as targets only.
	 */
	public void adjustToPoint(float x, float y) {
		float drawX = viewport.imageToViewX(posX);
		float drawY = viewport.imageToViewY(posY);

		float dx = drawX - x;
		float dy = drawY - y;
		double zz = Math.toDegrees(Math.atan2(y - drawY, x - drawX) - baseAngle);
		float distance = (float) (Math.sqrt(dx * dx + dy * dy) / (radius * fitScale * getScaleFactor() * viewport.getScale()));

		if (distance > maxScale) {
			distance = maxScale;
		}

		if (distance < minScale) {
			distance = minScale;
		}

		setRotation(zz, false);
		setScale(distance, false);
	}

	/**
	 * layer must be non-null here. Layers whose itemId is 305 use 1. All others enlarge the handle
	 * and mesh extents by 1.28.
	 */
	public float getScaleFactor() {
		if (layer.itemId == 305) {
			return 1f;
		}
		return 1.28f;

	}

	/**
	 * Side handles 0 and 2 stretch X, and 1 and 3 stretch Y. The ratio is the touch distance from
	 * the center over half the unstretched size in view pixels. With width 200 and drawScale 1, a
	 * touch 150 px out gives scaleXTarget 1.5. Indexes outside 0..3 are ignored.
	 */
	public final void resizeFromCorner(float screenX, float screenY, int index, PointF offset) {
		if (index < 0 || index >= 4) {
			return;
		}

		float drawX = viewport.imageToViewX(posX);
		float drawY = viewport.imageToViewY(posY);
		float drawScale = fitScale * scale * viewport.getScale();

		float dx = drawX - (screenX - offset.x);
		float dy = drawY - (screenY - offset.y);
		double dist = Math.sqrt((dx * dx) + (dy * dy));

		float prevWidth = width * drawScale / 2;
		float prevHeight = height * drawScale / 2;
		if (index == 0 || index == 2) {
			scaleXTarget = (float) (dist / prevWidth);
			if (scaleXTarget * scaleTarget < minScale) {
				scaleXTarget = minScale / scaleTarget;
			} else if (scaleXTarget * scaleTarget > maxScale) {
				scaleXTarget = maxScale / scaleTarget;
			}
		} else {
			scaleYTarget = (float) (dist / prevHeight);
			if (scaleYTarget * scaleTarget < minScale) {
				scaleYTarget = minScale / scaleTarget;
			} else if (scaleYTarget * scaleTarget > maxScale) {
				scaleYTarget = maxScale / scaleTarget;
			}
		}
	}

	// Tests the point against the two triangles that make up the rotated bounding box.
	public boolean containsPoint(float x, float y) {
		// Works in image space relative to posX/posY, so the view's zoom does not matter.
		float screenX = viewport.viewToImageX(x);
		float screenY = viewport.viewToImageY(y);

		screenX -= posX;
		screenY -= posY;

		float z = (float) Math.toRadians(angle);
		// The corner distance is padded by 10 image units. It uses scale but not fitScale or
		// getScaleFactor().
		float sc = radius * scale + 10;
		// The four corners lie at ±baseAngle and ±baseAngle − π, rotated by the item's angle. (r,
		// s) is the point reflection of (cx, cy).
		float cx = (float) Math.cos(baseAngle + z) * (sc);
		float cy = (float) Math.sin(baseAngle + z) * (sc);
		float neg_cx = (float) Math.cos(-baseAngle + z) * (sc);
		float neg_cy = (float) Math.sin(-baseAngle + z) * (sc);
		float r = (float) Math.cos(baseAngle - (3.1415927f) + z) * (sc);
		float s = (float) Math.sin(baseAngle - (3.1415927f) + z) * (sc);
		float k5 = (float) Math.cos(-baseAngle - (3.1415927f) + z) * (sc);
		float k6 = (float) Math.sin(-baseAngle - (3.1415927f) + z) * (sc);

		float fromCornerX = screenX - cx;
		float fromCornerY = screenY - cy;
		float fromOppositeX = screenX - r;
		float fromOppositeY = screenY - s;
		float k1 = (neg_cx - cx) * fromCornerY - (neg_cy - cy) * fromCornerX;
		float k2 = (screenY - neg_cy) * (r - neg_cx) - (screenX - neg_cx) * (s - neg_cy);
		float k3 = (cx - r) * fromOppositeY - (cy - s) * fromOppositeX;

		// Each k is an edge cross product. Matching signs on all three mean strictly inside,
		// whatever the winding. A point exactly on an edge fails that triangle.
		if ((k1 > 0 && k2 > 0 && k3 > 0) || (k1 < 0 && k2 < 0 && k3 < 0)) {
			return true;
		}

		// The second triangle joins the first corner, its opposite, and the remaining corner.
		float k4 = (r - cx) * fromCornerY - (s - cy) * fromCornerX;
		float k7 = (k5 - r) * fromOppositeY - (k6 - s) * fromOppositeX;
		float k8 = (screenY - k6) * (cx - k5) - (screenX - k5) * (cy - k6);
		return (k4 > 0 && k7 > 0 && k8 > 0) || (k4 < 0 && k7 < 0 && k8 < 0);
	}

	/**
	 * Uses the same side-handle positions as drawCorners. Returns the first index within 20 px, or
	 * -1 if none is.
	 */
	public int hitCornerIndex(float x, float y) {
		float drawX = viewport.imageToViewX(posX);
		float drawY = viewport.imageToViewY(posY);
		float drawScale = fitScale * scale * getScaleFactor();
		drawScale *= viewport.getScale();

		int idx = 0;
		float[] distance = { scaleX * width / 2, scaleY * height / 2, scaleX * width / 2, scaleY * height / 2 };
		float rot = 0;
		while (idx < 4) {
			float fixedAngle = angle + rot;
			float fromCenterX = (float) (distance[idx] * drawScale * Math.cos(Math.toRadians(fixedAngle))) + drawX;
			float fromCenterY = (float) (distance[idx] * drawScale * Math.sin(Math.toRadians(fixedAngle))) + drawY;
			if (Math.sqrt(((fromCenterY - y) * (fromCenterY - y)) + ((fromCenterX - x) * (fromCenterX - x))) < 20) {
				return idx;
			}
			rot += 90;
			idx++;
		}
		return -1;
	}

	/**
	 * True within 40 px of the corner drawn by drawSelector.
	 */
	public boolean isNearTopHandle(float x, float y) {
		float drawX = viewport.imageToViewX(posX);
		float drawY = viewport.imageToViewY(posY);
		float drawScale = fitScale * scale * getScaleFactor() * viewport.getScale();
		float circleX = (float) (drawX + radius * drawScale * Math.cos(baseAngle + Math.toRadians(angle)));
		float circleY = (float) (drawY + radius * drawScale * Math.sin(baseAngle + Math.toRadians(angle)));
		return Math.sqrt(((circleX - x) * (circleX - x)) + ((circleY - y) * (circleY - y))) < 40;
	}

	/**
	 * Tests the same point and radius as isNearTopHandle.
	 */
	public boolean isNearCornerHandle(float x, float y) {
		float drawX = viewport.imageToViewX(posX);
		float drawY = viewport.imageToViewY(posY);
		float drawScale = fitScale * scale * getScaleFactor() * viewport.getScale();
		float circleX = (float) (drawX + radius * drawScale * Math.cos(baseAngle + Math.toRadians(angle)));
		float circleY = (float) (drawY + radius * drawScale * Math.sin(baseAngle + Math.toRadians(angle)));
		return Math.sqrt(((circleX - x) * (circleX - x)) + ((circleY - y) * (circleY - y))) < 40;
	}

	/**
	 * True within 40 px of the point used by drawRotateHandle and drawResizeHandle.
	 */
	public boolean isNearOppositeHandle(float x, float y) {
		float drawX = viewport.imageToViewX(posX);
		float drawY = viewport.imageToViewY(posY);
		float drawScale = fitScale * scale * getScaleFactor() * viewport.getScale();
		float circleX = (float) (drawX - radius * drawScale * Math.cos(baseAngle + Math.toRadians(-angle)));
		float circleY = (float) (drawY + radius * drawScale * Math.sin(baseAngle + Math.toRadians(-angle)));
		return Math.sqrt(((circleX - x) * (circleX - x)) + ((circleY - y) * (circleY - y))) < 40;
	}

	/**
	 * Tests the same point and radius as isNearOppositeHandle.
	 */
	public boolean isNearTopRightHandle(float x, float y) {
		float drawX = viewport.imageToViewX(posX);
		float drawY = viewport.imageToViewY(posY);
		float drawScale = fitScale * scale * getScaleFactor() * viewport.getScale();
		float circleX = (float) (drawX - radius * drawScale * Math.cos(baseAngle + Math.toRadians(-angle)));
		float circleY = (float) (drawY + radius * drawScale * Math.sin(baseAngle + Math.toRadians(-angle)));
		return Math.sqrt(((circleX - x) * (circleX - x)) + ((circleY - y) * (circleY - y))) < 40;
	}

	/**
	 * True within 40 px of the corner drawn by drawBottomHandle.
	 */
	public boolean isNearBottomHandle(float x, float y) {
		float drawX = viewport.imageToViewX(posX);
		float drawY = viewport.imageToViewY(posY);
		float drawScale = fitScale * scale * getScaleFactor() * viewport.getScale();
		float circleX = (float) (drawX - radius * drawScale * Math.cos(baseAngle + Math.toRadians(angle)));
		float circleY = (float) (drawY - radius * drawScale * Math.sin(baseAngle + Math.toRadians(angle)));
		return Math.sqrt(((circleX - x) * (circleX - x)) + ((circleY - y) * (circleY - y))) < 40;
	}

	/**
	 * Snaps the flip scale to the start of the sweep. update() then carries it to the opposite
	 * sign over 150 ms. Becoming flipped runs from 1 to -1.
	 */
	public final void toggleFlipX() {
		this.flippedX = !this.flippedX;
		if (this.flippedX) {
			flipScaleXTarget = 1.0f;
			flipScaleX = 1.0f;
		} else {
			flipScaleXTarget = -1.0f;
			flipScaleX = -1.0f;
		}
		flipXStartTime = System.currentTimeMillis();
		flipXAnimating = true;
	}

	/**
	 * Same sweep as toggleFlipX, applied to the vertical flip scale.
	 */
	public final void toggleFlipY() {
		this.flippedY = !this.flippedY;
		if (this.flippedY) {
			flipScaleYTarget = 1.0f;
			flipScaleY = 1.0f;
		} else {
			flipScaleYTarget = -1.0f;
			flipScaleY = -1.0f;
		}
		flipYStartTime = System.currentTimeMillis();
		flipYAnimating = true;
	}
}
