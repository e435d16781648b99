/*
 * Draws one cell of a multi-cell image layout: a region of the view, shrunk by an inset and given
 * rounded corners, with an image panned and zoomed to cover it. setInsetAndRadius fixes the cell's
 * inner bounds. layout clamps a requested pan and zoom into target values. draw eases the live
 * values toward those targets, applies images queued by setImage or clearImage, rebuilds the GL
 * mesh through buildMesh when invalidated, and renders it textured or as a dark placeholder.
 * drawToCanvas repeats the same cover fit on an Android Canvas with a freshly loaded bitmap.
 * Positions are measured from the view's center.
 */
package com.weldedex.zalremex.render.editor.mirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.weldedex.zalremex.ZalremexCamera;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.editor.collage.CollageDecoBase;
import com.weldedex.zalremex.render.editor.collage.ImageEditor;
import com.weldedex.zalremex.render.editor.collage.ImageSource;
import com.weldedex.zalremex.render.editor.collage.MultiItemEditor;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class ClippedImageView extends CollageDecoBase
{
	private float inset;
	private float cornerRadius;
	/**
	 * Inset drawing area in cell-local coordinates, with the origin at the cell's top-left corner;
	 * written only by setInsetAndRadius.
	 */
	private final RectF bounds;
	final float frameWidth;
	final float frameHeight;
	/**
	 * These are true when the cell touches the matching side of the view; such sides get the full
	 * inset and shared sides get half.
	 */
	private final boolean topEdge;
	private final boolean bottomEdge;
	private final boolean leftEdge;
	private final boolean rightEdge;
	private final float originX;
	private final float originY;
	/**
	 * Center of bounds relative to the view's center, recomputed in buildMesh; pan, hit tests and
	 * drawing are all measured from it.
	 */
	float centerX;
	float centerY;
	private int indexCount;
	/**
	 * Pan and zoom requested by layout; each frame, draw moves x, y and scale part of the way
	 * toward them.
	 */
	private float targetX;
	private float targetY;
	private float targetScale;
	private final float viewHeight;
	private final float viewWidth;
	ImageSource image;
	/**
	 * Image queued by setImage or clearImage; draw moves it into image under this object's lock at
	 * the start of a frame.
	 */
	private ImageSource pendingImage;
	private boolean imageChanged;
	private boolean animating;
	private long animStartTime;
	private float animOffset;
	boolean flipY;
	FloatBuffer colorBuffer;
	private final RectF textureRect;
	private MultiItemEditor.InsetState style;
	private float[] color;
	
	/**
	 * position holds the cell's corners as top-left, top-right, bottom-right and bottom-left
	 * (indices 0 to 3); the size uses corners 0, 1 and 3 only. The edge flags need exact float
	 * equality with 0 or the view size.
	 */
	ClippedImageView(MultiItemEditor.InsetState style, PointF[] position, float viewWidth, float viewHeight, float scaleFactor, ImageEditor callback)
	{
		bounds = new RectF();
		textureRect = new RectF();
		color = new float[] {1.0f, 1.0f, 1.0f, 1.0f};
		this.callback = callback;
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
		this.scaleFactor = scaleFactor;
		this.style = style;
		originX = position[0].x;
		originY = position[0].y;
		frameWidth = position[1].x - position[0].x;
		frameHeight = position[3].y - position[0].y;
		topEdge = position[0].y == 0.0f && position[1].y == 0.0f;
		bottomEdge = position[2].y == viewHeight && position[3].y == viewHeight;
		leftEdge = position[0].x == 0.0f && position[3].x == 0.0f;
		rightEdge = position[1].x == viewWidth && position[2].x == viewWidth;
		indexCount = 0;
		inset = 0.0f;
		cornerRadius = 0.0f;
		image = null;
		pendingImage = null;
		imageChanged = false;
		animating = false;
		animOffset = 0.0f;
		// Starts with no inset and a requested radius of 100, which setInsetAndRadius caps at half
		// the shorter side, e.g. 60 for a 120x200 cell.
		setInsetAndRadius(inset, 100.0f);
		// reset runs after setInsetAndRadius and clears dirty, so invalidate comes last.
		reset();
		invalidate();
		colorBuffer = FloatBuffer.wrap(color);
	}
	
	private float flipAdjustedY()
	{
		return flipY ? -y : y;
	}
	
	/**
	 * A queued image counts, so a cell is not empty right after setImage, even before draw applies
	 * the image.
	 */
	public synchronized final boolean isEmpty()
	{
		return image == null && pendingImage == null;
	}
	
	/**
	 * Resets pan, zoom and rotation and queues the image for the next draw. The 500 ms scale
	 * wobble starts only for a non-null image with swapAnimation false. Passing null empties the
	 * cell without calling notifyImageSet, unlike clearImage.
	 */
	public synchronized final void setImage(ImageSource image, boolean swapAnimation)
	{
		pendingImage = image;
		reset();
		imageChanged = true;
		if(image != null && !swapAnimation)
		{
			animating = true;
			animStartTime = System.currentTimeMillis();
		}
	}
	
	@Override
	public final ImageSource getShape()
	{
		return image;
	}
	
	@Override
	public final boolean hitTest(float x, float y)
	{
		// Tests against the inset bounds around centerX/centerY with edges included, so x and y
		// must be view-centered; points in the inset gap fall outside.
		float halfWidth = this.bounds.width() / 2.0f;
		float halfHeight = this.bounds.height() / 2.0f;
		float localX = x - this.centerX;
		float localY = y - this.centerY;
		return !(localX < -halfWidth || localX > halfWidth || localY < -halfHeight || localY > halfHeight);
	}
	
	public final void setInsetAndRadius(float inset, float radius)
	{
		// Values of 2 or less, 2.0 included, snap to zero.
		if(inset <= 2.0f)
		{
			inset = 0.0f;
		}
		if(radius <= 2.0f)
		{
			radius = 0.0f;
		}
		// Sides on the view's edge take the full inset and shared sides take half, so two
		// neighbours together leave a gap of one inset. E.g. inset 10 on a 300-wide cell touching
		// only the left edge gives left 10 and right 295.
		bounds.left = leftEdge ? inset : inset / 2.0f;
		bounds.right = frameWidth - (rightEdge ? inset : inset / 2.0f);
		bounds.top = topEdge ? inset : inset / 2.0f;
		bounds.bottom = frameHeight - (bottomEdge ? inset : inset / 2.0f);
		// Caps the radius at half the narrower side; radius 100 on 80x150 bounds becomes 40.
		if(bounds.width() < 2.0f * radius)
		{
			radius = bounds.width() / 2.0f;
		}
		if(bounds.height() < 2.0f * radius)
		{
			radius = bounds.height() / 2.0f;
		}
		// Only a real change invalidates, so repeating the same values does not rebuild the mesh.
		if(inset != this.inset || radius != cornerRadius)
		{
			this.inset = inset;
			cornerRadius = radius;
			invalidate();
		}
	}
	
	// Builds the rounded-rectangle mesh and returns the number of indices to draw.
	private int buildMesh()
	{
		float scale;
		float offset;
		float xOffset;
		float yOffset;
		float widthMargin;
		float heightMargin;
		
		// Re-clamps the current pan and zoom against the bounds before the geometry is rebuilt.
		layout(getX(), getY(), this.scale, 0.0f);
		// scale and offset first hold the bounds width and height; further down they are reused
		// for the inner-to-outer ratios.
		scale = bounds.width();
		offset = bounds.height();
		xOffset = scale / 2.0f;
		yOffset = offset / 2.0f;
		// The margin is 50 per side, or half the side when the side is under 100, so the ratio is
		// (w - 100) / w or zero: width 300 gives 0.667 and width 80 gives 0.
		widthMargin = scale < 100.0f ? xOffset : 50.0f;
		heightMargin = offset < 100.0f ? yOffset : 50.0f;
		scale = (scale - widthMargin * 2.0f) / scale;
		offset = (offset - heightMargin * 2.0f) / offset;
		// Converts the bounds center to view-centered coordinates: originX 0, left 10, half width
		// 140 in a 600-wide view gives -150.
		centerX = originX + bounds.left + xOffset - viewWidth / 2.0f;
		centerY = originY + bounds.top + yOffset - viewHeight / 2.0f;
        // Indices 0 to 7 hold the four arc centers (top-left, top-right, bottom-right,
        // bottom-left), moved inward by the radius. The same values seed the straight-edge
        // endpoints. With radius 0 they are the rectangle's corners.
        vertexCoords[110] = (vertexCoords[6] = (vertexCoords[0] = (vertexCoords[40] = -xOffset + cornerRadius)));
        vertexCoords[108] = (vertexCoords[4] = (vertexCoords[2] = (vertexCoords[42] = xOffset - cornerRadius)));
        vertexCoords[75] = (vertexCoords[3] = (vertexCoords[1] = (vertexCoords[9] = -yOffset + cornerRadius)));
        vertexCoords[77] = (vertexCoords[5] = (vertexCoords[7] = (vertexCoords[143] = yOffset - cornerRadius)));
        int vertexCount;
        int indexCount;
		if(cornerRadius > 0.0f)
		{
			// Vertices 4, 20, 21, 37, 38, 54, 55 and 71 are where an arc meets a straight edge;
			// each arc spans 17 vertices from its first endpoint to its last.
			vertexCoords[8] = (vertexCoords[142] = -xOffset);
			vertexCoords[76] = (vertexCoords[74] = xOffset);
			vertexCoords[41] = (vertexCoords[43] = -yOffset);
			vertexCoords[109] = (vertexCoords[111] = yOffset);
			// 15 intermediate points on each rounded corner
			for (int i = 1; i < 16; i++)
			{
				// Each step is pi/32, so 16 steps make a quarter turn; i stops at 15 because both
				// endpoints are set above. For the top-left arc, i = 16 would give (cx, cy - r),
				// the top edge point.
				double angle = -i * 0.5d * Math.PI / 16.0d;
				vertexCoords[(4 + i) * 2] = (float) (vertexCoords[0] + (cornerRadius * Math.cos(Math.PI + angle)));
				vertexCoords[(4 + i) * 2 + 1] = (float) (vertexCoords[1] - (cornerRadius * Math.sin(Math.PI + angle)));
				vertexCoords[(21 + i) * 2] = (float) (vertexCoords[2] + (cornerRadius * Math.cos(Math.PI / 2 + angle)));
				vertexCoords[(21 + i) * 2 + 1] = (float) (vertexCoords[3] - (cornerRadius * Math.sin(Math.PI / 2 + angle)));
				vertexCoords[(38 + i) * 2] = (float) (vertexCoords[4] + (cornerRadius * Math.cos(angle)));
				vertexCoords[(38 + i) * 2 + 1] = (float) (vertexCoords[5] - (cornerRadius * Math.sin(angle)));
				vertexCoords[(55 + i) * 2] = (float) (vertexCoords[6] + (cornerRadius * Math.cos(-Math.PI / 2 + angle)));
				vertexCoords[(55 + i) * 2 + 1] = (float) (vertexCoords[7] - (cornerRadius * Math.sin(angle - Math.PI / 2)));
			}
			// 72 vertices, or 144 floats: 4 arc centers followed by 68 outline points; the 222
			// indices form 74 triangles from triangleIndices.
			indexCount = 222;
			vertexCount = 144;
			// Copies the 68 outline points, skipping the 4 centers, then the same points scaled by
			// the width and height ratios; meshBuffer receives 272 floats in all.
			int source = 8;
			for (int loopCount = 0; loopCount < 136; loopCount += 2)
			{
				float pointX = vertexCoords[source++];
				float pointY = vertexCoords[source++];
				coordScratch[loopCount] = pointX;
				coordScratch[loopCount + 1] = pointY;
				coordScratch[loopCount + 136] = pointX * scale;
				coordScratch[loopCount + 136 + 1] = pointY * offset;
			}
			meshBuffer.asFloatBuffer().put(coordScratch, 0, 272).position(0);
		}
		else
		{
			// Without rounding, only the four corners at indices 0 to 7 are used, drawn as two
			// triangles; coordScratch gets the outer rectangle and its ratio-scaled copy.
			vertexCount = 8;
			indexCount = 6;
			coordScratch[0] = coordScratch[6] = -xOffset;
			coordScratch[4] = (coordScratch[2] = xOffset);
			coordScratch[8] = (coordScratch[14] = -xOffset * scale);
			coordScratch[10] = (coordScratch[12] = xOffset * scale);
			coordScratch[1] = (coordScratch[3] = -yOffset);
			coordScratch[7] = (coordScratch[5] = yOffset);
			coordScratch[9] = (coordScratch[11] = -yOffset * offset);
			coordScratch[13] = (coordScratch[15] = yOffset * offset);
			meshBuffer.asFloatBuffer().put(coordScratch, 0, 16).position(0);
		}
		if (image != null)
		{
			float width = image.getImageWidth();
			float height = image.getImageHeight();
			// v is image pixels per cell unit; taking the smaller ratio makes the image cover the
			// cell. E.g. a 1000x500 image in 200x200 bounds at scale 1 gives v = min(5, 2.5) =
			// 2.5. With no pan, the cell center maps to pixel (500, 250) and the point x = 100
			// maps to 750.
			float v = Math.min(width / (bounds.width() * getScale()), height / (bounds.height() * getScale()));
			// A pan of x shifts the sampled center the opposite way by x * v pixels. getScale
			// includes the wobble, so the mapping changes while it runs.
			float centerX = width / 2.0f - x * v;
			float centerY = height / 2.0f - y * v;
			// With a zero-sized image, texCoords keep their previous values.
			if (width > 0.0f && height > 0.0f)
			{
				for (int k = 0; k < vertexCount; k += 2)
				{
					texCoords[k] = vertexCoords[k] * v + centerX;
					texCoords[k + 1] = vertexCoords[k + 1] * v + centerY;
				}
			}
		}
		// vertexCount counts floats, not vertices.
		vertexBuffer.asFloatBuffer().put(vertexCoords, 0, vertexCount).position(0);
		texCoordBuffer.asFloatBuffer().put(texCoords, 0, vertexCount).position(0);
		return indexCount;
	}
	
	/**
	 * Sets the live and target transform back to identity and clears highlight and dirty; a later
	 * invalidate, or draw applying a queued image, is needed to redraw.
	 */
	private void reset()
	{
		x = 0.0f;
		targetX = 0.0f;
		y = 0.0f;
		targetY = 0.0f;
		scale = 1.0f;
		targetScale = 1.0f;
		rotation = 0.0f;
		highlighted = false;
		dirty = false;
	}
	
	/**
	 * Turns a view-centered position into a pan from centerX/centerY, keeps scale at 1 or above,
	 * and clamps the pan so the image, sized to cover bounds at that scale, shows no gap. Only the
	 * targets change. Rotation is ignored, and nothing happens without a current image.
	 */
	@Override
	public final void layout(float x, float y, float scale, float rotation)
	{
		if(image != null)
		{
			if(scale < 1.0f)
			{
				scale = 1.0f;
			}
			x -= centerX;
			y -= centerY;
			float width = bounds.width();
			float height = bounds.height();
			float imageWidth = image.getImageWidth();
			float imageHeight = image.getImageHeight();
			float fit = Math.min(imageWidth / (width * scale), imageHeight / (height * scale));
			imageWidth /= fit;
			imageHeight /= fit;
			// E.g. bounds width 200 and displayed width 300 allow x from -50 to 50; x = 80 snaps
			// to 50.
			if (x - 0.5f * imageWidth > -0.5f * width)
			{
				x = (width - imageWidth) * -0.5f;
			}
			// Mirror of the check above for the right edge: x = -80 snaps to -50.
			if (0.5f * imageWidth + x < 0.5f * width)
			{
				x = (width - imageWidth) * 0.5f;
			}
			if (y - 0.5f * imageHeight > -0.5f * height)
			{
				y = (height - imageHeight) * -0.5f;
			}
			if (0.5f * imageHeight + y < 0.5f * height)
			{
				y = (height - imageHeight) * 0.5f;
			}
			targetX = x;
			targetY = y;
			targetScale = scale;
			invalidate();
		}
	}
	
	@Override
	public final float getX()
	{
		// Cell center plus pan. layout subtracts centerX again, so passing getX() back keeps the
		// pan.
		return centerX + x;
	}

	@Override
	public final float getY()
	{
		return centerY + y;
	}
	
	@Override
	public final float getScale()
	{
		return scale - animOffset;
	}

	@Override
	public final void setHighlighted(boolean highlighted)
	{
		if(highlighted)
		{
			// A highlight is accepted only while an image is current or queued; clearing it always
			// works.
			if(!isEmpty())
			{
				this.highlighted = highlighted;
			}
		}
		else
		{
			this.highlighted = false;
		}
	}

	/**
	 * Runs once per frame. It eases the transform, advances the wobble, applies a queued image,
	 * rebuilds the mesh when dirty and draws it. The model matrix is set to the cell center both
	 * before and after drawing.
	 */
	public final void draw(GL10 gl, float alpha, ImageEditor mAppController)
	{
		int invalid = 0;
		// Any value more than 0.1 from its target keeps the cell invalidated, so the mesh is
		// rebuilt every frame until the easing settles.
		if(Math.abs(targetX - x) > 0.1)
		{
			invalidate();
		}
		if(Math.abs(targetY - y) > 0.1)
		{
			invalidate();
		}
		if(Math.abs(targetScale - scale) > 0.1)
		{
			invalidate();
		}
		// Each frame covers a third of the remaining distance: from x 0 toward 30 it goes 10,
		// 16.7, 21.1 and so on.
		x += (targetX - x) / 3.0f;
		y += (targetY - y) / 3.0f;
		scale += (targetScale - scale) / 3.0f;
		if(animating)
		{
			// Forces the block below on each frame of the wobble, because the texture mapping
			// depends on getScale.
			invalid = 1;
			// n goes from 0 to 1 over 500 ms. The offset swings through two cycles, with an
			// amplitude of at most 0.02 scaled by (1 - n).
			float n = (System.currentTimeMillis() - animStartTime) / 500.0f;
			if(n > 1.0f)
			{
				animating = false;
				animOffset = 0.0f;
			}
			else
			{
				// short decaying wobble of the scale after a new image is set
				animOffset = (float)(Math.sin(4 * Math.PI * Math.sin(n * Math.PI / 2)) * 0.02f * (1.0f - n));
			}
		}
		if (imageChanged || invalid != 0)
		{
			// Takes the same lock as setImage and clearImage, so image and pendingImage change
			// together.
			synchronized (this)
			{
				if(imageChanged)
				{
					imageChanged = false;
					image = pendingImage;
					pendingImage = null;
				}
			}
			if (image != null)
			{
				textureRect.set(0.0f, 0.0f, image.getImageWidth(), image.getImageHeight());
				invalidate();
			}
		}
		if(consumeDirty())
		{
			// indexCount keeps the last mesh between rebuilds; it stays 0 until the first build,
			// and nothing is drawn before then.
			indexCount = buildMesh();
		}
		if(indexCount > 0)
		{
			mAppController.applyModelMatrix();
			Matrix.translateM(RenderView.MatrixStore.modelMatrix, 0, centerX, centerY, 0.0f);
			// invalid is reused here to record whether a textured draw happened.
			invalid = 0;
			if (image != null)
			{
				Sprite texture = image.loadSprite(gl);
				if (texture != null)
				{
					invalid = 1;
					GLES20.glUseProgram(RenderView.TextureProgram.programId);
					Sprite.bindTextureOf(texture);
					GLES20.glUniform1i(RenderView.TextureProgram.samplerHandle, 0);
					GLES20.glUniform1f(RenderView.TextureProgram.alphaHandle, alpha);
					// Mirroring comes after the translation, so the cell flips about its own
					// center.
					if (flipped)
					{
						Matrix.scaleM(RenderView.MatrixStore.modelMatrix, 0, -1.0f, 1.0f, 1.0f);
					}
					if (flipY)
					{
						Matrix.scaleM(RenderView.MatrixStore.modelMatrix, 0, 1.0f, -1.0f, 1.0f);
					}
					GLES20.glVertexAttribPointer(RenderView.TextureProgram.positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
					Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.viewMatrix, 0, RenderView.MatrixStore.modelMatrix, 0);
					Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.projectionMatrix, 0, RenderView.MatrixStore.mvpMatrix, 0);
					GLES20.glUniformMatrix4fv(RenderView.TextureProgram.mvpHandle, 1, false, RenderView.MatrixStore.mvpMatrix, 0);
					GLES20.glVertexAttribPointer(RenderView.TextureProgram.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
					GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexCount, GLES20.GL_UNSIGNED_SHORT, triangleIndices);
				}
			}
			if (invalid == 0)
			{
				GLES20.glUseProgram(RenderView.ColorProgram.programId);
				// With no image or no sprite yet, the same mesh is filled in black at about 59%
				// opacity, ignoring alpha.
				GLES20.glUniform4f(RenderView.ColorProgram.colorHandle, 0.0f, 0.0f, 0.0f, 0.5882353f);
				Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.viewMatrix, 0, RenderView.MatrixStore.modelMatrix, 0);
				Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.projectionMatrix, 0, RenderView.MatrixStore.mvpMatrix, 0);
				GLES20.glUniformMatrix4fv(RenderView.ColorProgram.mvpHandle, 1, false, RenderView.MatrixStore.mvpMatrix, 0);
				GLES20.glVertexAttribPointer(RenderView.ColorProgram.positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
				GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexCount, GLES20.GL_UNSIGNED_SHORT, triangleIndices);
			}
			mAppController.applyModelMatrix();
			Matrix.translateM(RenderView.MatrixStore.modelMatrix, 0, centerX, centerY, 0.0f);
		}
	}
	
	/**
	 * Draws the cell onto canvas at its view position, using the same cover fit as the GL path.
	 * image must be set, because it is dereferenced without a check. In INSET style the shape is
	 * drawn with paint1 into an offscreen bitmap the size of the bounds, and the image is drawn
	 * into that bitmap with paint2. In other styles the shape goes straight onto canvas and only a
	 * rectangular clip is applied.
	 */
	public final void drawToCanvas(Context context, Canvas canvas, Paint paint1, Paint paint2)
	{
		Bitmap bitmap = null;
		Bitmap pixels = null;
		int orientation = 0;
		float srcHeight = 0.0f;
		float srcWidth = 0.0f;
		canvas.save();
		// centerX is view-centered, so adding half the view size moves it into canvas coordinates.
		canvas.translate(centerX + viewWidth / 2.0f, centerY + viewHeight / 2.0f);
		float width = bounds.width() / 2.0f;
		float height = bounds.height() / 2.0f;
		RectF rectF = new RectF(-width, -height, width, height);
		if (style == MultiItemEditor.InsetState.INSET)
		{
			int w = (int) bounds.width();
			int h = (int) bounds.height();
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			new Canvas(bitmap).drawRoundRect(new RectF(0, 0, w, h), cornerRadius, cornerRadius, paint1);
		}
		if (bitmap == null)
		{
			canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint1);
			canvas.clipRect(rectF);
		}
		if (!image.hasFixedBitmap)
		{
			int size;
			int maxSize = ZalremexCamera.maxImageSize;
			int i = 0;
			// retry with half the size when the bitmap cannot be loaded
			while (true)
			{
				// Three tries are made, at maxImageSize, half of it and a quarter of it; if all
				// return null, only the shape is drawn.
				if (i >= 3)
				{
					break;
				}
				size = maxSize;
				pixels = image.getBitmap(context, size);
				if (pixels != null)
				{
					break;
				}
				i++;
				maxSize = size / 2;
			}
			if (pixels != null)
			{
				srcWidth = (float) pixels.getWidth();
				srcHeight = (float) pixels.getHeight();
				orientation = image.orientation;
			}
		}
		else
		{
			// A fixed bitmap is requested with size 0 and uses the image's stored dimensions with
			// no rotation.
			pixels = image.getBitmap(context, 0);
			srcWidth = image.width;
			srcHeight = image.height;
		}
		if (pixels != null)
		{
			android.graphics.Matrix matrix = new android.graphics.Matrix();
			matrix.postTranslate(-srcWidth / 2.0f, -srcHeight / 2.0f);
			// The bitmap is centered before it is rotated; at 90 or 270 degrees width and height
			// swap, so the fit uses the rotated size.
			if (orientation == 90 || orientation == 270)
			{
				float temp = srcWidth;
				srcWidth = srcHeight;
				srcHeight = temp;
			}
			if (orientation != 0)
			{
				matrix.postRotate(orientation);
			}
			// The larger ratio makes the image cover the cell: a 1000x500 source in a 200x200 cell
			// gives 0.4, drawn as 400x200, then multiplied by getScale.
			float scale = this.getScale() * Math.max(rectF.width() / srcWidth, rectF.height() / srcHeight);
			matrix.postScale(this.flipped ? -scale : scale, this.flipY ? -scale : scale);
			if (bitmap != null)
			{
				Canvas canvas2 = new Canvas(bitmap);
				matrix.postTranslate(bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f);
				matrix.postTranslate(getSignedScale(), flipAdjustedY());
				canvas2.drawBitmap(pixels, matrix, paint2);
				matrix.reset();
				matrix.postTranslate(-bitmap.getWidth() / 2.0f, -bitmap.getHeight() / 2.0f);
				canvas.drawBitmap(bitmap, matrix, paint2);
				bitmap.recycle();
			}
			else
			{
				matrix.postTranslate(getSignedScale(), flipAdjustedY());
				canvas.drawBitmap(pixels, matrix, paint2);
			}
			// Only bitmaps loaded by this method are recycled; a fixed bitmap is left alone.
			if (!image.hasFixedBitmap)
			{
				pixels.recycle();
			}
		}
		else if (bitmap != null)
		{
			// Without source pixels, only the rounded shape is drawn.
			canvas.drawBitmap(bitmap, -bitmap.getWidth() / 2.0f, -bitmap.getHeight() / 2.0f, paint2);
			bitmap.recycle();
		}
		canvas.restore();
	}
	
	/**
	 * Returns the current image through notifyImageSet and queues an empty cell, which the next
	 * draw applies. Unlike setImage, it leaves pan, zoom and highlight unchanged.
	 */
	public final synchronized void clearImage()
	{
		if(image != null)
		{
			callback.notifyImageSet(image);
		}
		pendingImage = null;
		imageChanged = true;
	}
}
