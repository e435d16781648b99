/*
 * Manages one image cell of a collage, shown as a rectangle or a rounded rectangle inside its slot
 * on the canvas. It draws the cell with GLES20 and can also paint it onto an android Canvas.
 * setItem and clearPhoto only stage a new image under the object lock, and drawGl swaps the staged
 * image in on the render thread. drawGl also eases the pan and zoom toward the targets set by
 * layout and rebuilds the mesh through updateMesh whenever the node is dirty. On screen the cell
 * is drawn as a textured image when one is loaded, or otherwise as a dark placeholder with an
 * add-photo button, with a fading outline drawn on top. Touches that start on that button are
 * forwarded to it in cell-local coordinates.
 */
package com.weldedex.zalremex.render.editor.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.MotionEvent;

import com.weldedex.zalremex.ZalremexCamera;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.Sprite;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * The fields x, y, scale, rotation, flipped, enabled, the coordinate arrays, the buffers and the
 * index arrays are not declared here, so they come from the superclass chain.
 */
public final class PhotoFrame extends CollageDecoBase
{
  /**
   * Image area in cell-local coordinates, from 0 to frameWidth and 0 to frameHeight, shrunk by the
   * inset in setBorder.
   */
  private final RectF bounds;
  /**
   * Holds 0, 0, imageWidth, imageHeight of the current item; drawGl refreshes it when an item is
   * swapped in or the wobble runs.
   */
  private final RectF imageRect;
  /**
   * Backing array of colorBuffer, so writes here and puts through the buffer share one storage;
   * drawGl sets it to the outline blend colour before each outline draw.
   */
  private float[] colorValues;

  /**
   * True from an ACTION_DOWN on the visible add-photo button until ACTION_UP or ACTION_CANCEL of
   * that gesture.
   */
  public boolean touchInside;

  /**
   * Full canvas size, used to detect border cells and to move the cell origin into centre-based
   * coordinates.
   */
  private final float width;
  private final float height;
  MultiItemEditor.InsetState mode;
  /**
   * Top-left corner of the cell on the canvas, taken from corners[0].
   */
  private final float initialX;
  private final float initialY;
  /**
   * Cell size; the edge checks imply corner order top-left, top-right, bottom-right, bottom-left.
   */
  final float frameWidth;
  final float frameHeight;
  /**
   * Each flag is true when that side of the cell lies exactly on the canvas border, by exact float
   * equality; it is fixed at construction.
   */
  private final boolean topEdge;
  private final boolean bottomEdge;
  private final boolean leftEdge;
  private final boolean rightEdge;
  /**
   * Index count returned by updateMesh: 6 for the plain quad and 222 for the rounded shape; while
   * it is 0, drawGl draws nothing.
   */
  private int vertexCount;
  /**
   * Last inset and radius applied by setBorder, after thresholding and clamping; compared there to
   * skip needless rebuilds.
   */
  private float inset;
  private float cornerRadius;
  /**
   * Image drawn by the cell; drawGl replaces it only from the staged pendingItem.
   */
  ImageSource item;
  /**
   * Staging pair: hasPendingItem true with a null pendingItem means a clear is waiting for the
   * next frame.
   */
  private ImageSource pendingItem;
  private boolean hasPendingItem;
  private boolean animating;
  /**
   * Scale wobble subtracted in getScale, alpha of the selection outline and its target; animAlpha
   * eases toward animTarget in drawGl.
   */
  private float animOffset;
  private float animTarget;
  private float animAlpha;
  private long animStartTime;
  private CollageDecoBase.AddPhotoButton overlayView;
  FloatBuffer colorBuffer;
  /**
   * Centre of bounds relative to the canvas centre, recomputed in updateMesh; hitTest, the touch
   * code and the GL translation measure from it.
   */
  private float originX;
  private float originY;
  /**
   * Pan and zoom goals set by layout; drawGl moves x, y and scale toward them a third of the gap
   * per frame.
   */
  private float targetX;
  private float targetY;
  private float targetScale;

  /**
   * Example: canvas 1000x1200, corners (0,0),(500,0),(500,600),(0,600) give frameWidth 500 and
   * frameHeight 600, with topEdge and leftEdge true and the other two false.
   */
  PhotoFrame(Context context, MultiItemEditor.InsetState mode, PointF[] corners, float width, float height, float scaleFactor, MultiItemEditor editor)
  {
    this.bounds = new RectF();
    this.imageRect = new RectF();
    this.colorValues = new float[] { 1.0F, 1.0F, 1.0F, 1.0F };
    this.touchInside = false;

    this.callback = editor;
    this.width = width;
    this.height = height;
    this.scaleFactor = scaleFactor;
    this.mode = mode;
    this.initialX = corners[0].x;
    this.initialY = corners[0].y;
    this.frameWidth = (corners[1].x - corners[0].x);
    this.frameHeight = (corners[3].y - corners[0].y);

    this.topEdge = ((corners[0].y == 0.0F) && (corners[1].y == 0.0F));
    this.bottomEdge = ((corners[2].y == height) && (corners[3].y == height));
    this.leftEdge = ((corners[0].x == 0.0F) && (corners[3].x == 0.0F));
    this.rightEdge = ((corners[1].x == width) && (corners[2].x == width));

    this.vertexCount = 0;
    this.inset = 0.0F;
    this.cornerRadius = 0.0F;
    this.item = null;
    this.pendingItem = null;
    this.hasPendingItem = false;
    this.animating = false;
    this.animOffset = 0.0F;
    this.animTarget = 0.0F;
    this.animAlpha = 0.0F;

    // Zero inset and radius 100, clamped in setBorder to half the smaller side of bounds when the
    // cell is smaller than 200.
    setBorder(0.0F, 100.0F);
    invalidate();
    resetState();
    this.overlayView = new CollageDecoBase.AddPhotoButton(context);
    // The inverse of scaleFactor counteracts the editor scale applied to the button.
    this.overlayView.setScale(1.0F / scaleFactor);
    this.overlayView.setVisibilityAnimated(SceneNode.Visibility.VISIBLE, true);

    // Wraps the same array rather than a copy, so later writes to colorValues reach the buffer.
    this.colorBuffer = FloatBuffer.wrap(this.colorValues);
  }

  public final synchronized boolean isEmpty()
  {
    // A staged non-null pendingItem already makes the cell non-empty before drawGl swaps it in.
    return ((this.hasPendingItem) && (this.pendingItem == null)) || ((this.item == null) && (this.pendingItem == null));
  }

  /**
   * Stages the image for the render thread and resets pan and zoom, so the new image starts
   * centred at scale 1.
   */
  public final synchronized void setItem(ImageSource newItem, boolean skipAnimation)
  {
    setFlipped(false);
    this.pendingItem = newItem;
    resetState();
    this.hasPendingItem = true;

    // The wobble runs only for a real image when skipAnimation is false; a null newItem disables
    // the cell and shows the add button again.
    if ((newItem != null) && (!skipAnimation))
    {
      this.animating = true;
      this.animStartTime = System.currentTimeMillis();
    }

    if (newItem != null)
      this.overlayView.setVisibility(SceneNode.Visibility.INVISIBLE);
    else
    {
      setEnabled(false, false);
      this.overlayView.setVisibility(SceneNode.Visibility.VISIBLE);
    }
  }

  @Override
  public final synchronized void clearPhoto()
  {
    // The current item is passed to the editor before the clear is staged; drawGl makes item null
    // on the next frame.
    setFlipped(false);
    if (this.item != null)
    {
      ((MultiItemEditor)this.callback).notifyImageSet(this.item);
    }
    setEnabled(false, false);
    this.pendingItem = null;
    this.overlayView.setVisibility(SceneNode.Visibility.VISIBLE);
    this.hasPendingItem = true;
  }

  @Override
  public final ImageSource getShape()
  {
    return this.item;
  }

  @Override
  public final boolean hitTest(float touchX, float touchY)
  {
    // Bounds are inclusive. Example: bounds 500x600 and origin (-250,-300): touch (0,0) becomes
    // (250,300), which is not beyond either half-size, so it hits.
    float halfWidth = this.bounds.width() / 2.0F;
    float halfHeight = this.bounds.height() / 2.0F;

    touchX -= this.originX;
    touchY -= this.originY;

    if ((touchX < -halfWidth) || (touchX > halfWidth))
      return false;
    if ((touchY < -halfHeight) || (touchY > halfHeight)) {
      return false;
    }
    return true;
  }

  /**
   * Values of 2 or less become 0. Example: frame 500 wide on the left border only, inset 20: left
   * 20, right 500-10=490, width 470; an inner edge takes half because the neighbour takes the
   * other half.
   */
  public final void setBorder(float inset, float cornerRadius)
  {
    if (inset <= 2.0F) {
      inset = 0.0F;
    }
    if (cornerRadius <= 2.0F) {
      cornerRadius = 0.0F;
    }
    // edges on the outer border get the full inset, inner edges share it with the neighbour
    this.bounds.left = (this.leftEdge ? inset : inset / 2.0F);
    this.bounds.right = (this.frameWidth - (this.rightEdge ? inset : inset / 2.0F));
    this.bounds.top = (this.topEdge ? inset : inset / 2.0F);
    this.bounds.bottom = (this.frameHeight - (this.bottomEdge ? inset : inset / 2.0F));

    // Limits the radius to half of the smaller side, so opposite arcs meet at most.
    if (this.bounds.width() < cornerRadius * 2.0F) {
      cornerRadius = this.bounds.width() / 2.0F;
    }
    if (this.bounds.height() < cornerRadius * 2.0F) {
      cornerRadius = this.bounds.height() / 2.0F;
    }
    // Invalidates only on a real change, so repeated calls with equal values do not rebuild the
    // mesh.
    if ((inset != this.inset) || (cornerRadius != this.cornerRadius)) {
      this.inset = inset;
      this.cornerRadius = cornerRadius;
      invalidate();
    }
  }

  private int updateMesh()
  {
    // Re-clamps the pan and zoom targets against the current bounds; layout returns at once when
    // there is no item.
    layout(getX(), getY(), getScale(), 0.0F);

    float boundsWidth = this.bounds.width();
    float boundsHeight = this.bounds.height();

    float halfWidth = boundsWidth / 2.0F;
    float halfHeight = boundsHeight / 2.0F;

    // The outline band is 50 units deep, or half the side under 100. Example: width 400 gives
    // innerScaleX 300/400=0.75; width 80 gives 0, shrinking the inner ring to the centre.
    float marginX = this.bounds.width() < 100.0F ? halfWidth : 50.0F;
    float marginY = this.bounds.height() < 100.0F ? halfHeight : 50.0F;
    float innerScaleX = (boundsWidth - marginX * 2.0F) / boundsWidth;
    float innerScaleY = (boundsHeight - 2.0F * marginY) / boundsHeight;

    // Example: initialX 0, bounds.left 0, halfWidth 250, canvas width 1000 give originX
    // 0+0+250-500=-250.
    this.originX = (this.initialX + this.bounds.left + halfWidth - this.width / 2.0F);
    this.originY = (this.initialY + this.bounds.top + halfHeight - this.height / 2.0F);

    // Points 0 to 3 are the arc centres, each inset by the radius from a corner; the same values
    // also set the matching coordinate of the straight-edge endpoints at points 20, 21, 37, 38,
    // 54, 55, 71 and 4.
    this.vertexCoords[0] = (this.vertexCoords[6] = this.vertexCoords[110] = this.vertexCoords[40] = -halfWidth + this.cornerRadius);
    this.vertexCoords[4] = (this.vertexCoords[2] = this.vertexCoords[108] = this.vertexCoords[42] = halfWidth - this.cornerRadius);
    this.vertexCoords[3] = (this.vertexCoords[1] = this.vertexCoords[75] = this.vertexCoords[9] = -halfHeight + this.cornerRadius);
    this.vertexCoords[5] = (this.vertexCoords[7] = this.vertexCoords[77] = this.vertexCoords[143] = halfHeight - this.cornerRadius);

    int indexCount;
    int coordCount;

    if (this.cornerRadius > 0.0F)
    {
      // Completes the contour endpoints on the true edges; the contour runs through points 4 to
      // 71, that is 68 points and 136 floats.
      this.vertexCoords[8] = (this.vertexCoords[142] = -halfWidth);
      this.vertexCoords[76] = (this.vertexCoords[74] = halfWidth);
      this.vertexCoords[41] = (this.vertexCoords[43] = -halfHeight);
      this.vertexCoords[109] = (this.vertexCoords[111] = halfHeight);

      // quarter arcs around each inner corner point
      for (int step = 1; step < 16; step++)
      {
        // Angle runs from -π/32 to -15π/32. For the first arc, centre (cx,cy): angle 0 would give
        // (cx-r, cy), which is point 4, and -π/2 would give (cx, cy-r), which is point 20; step 8
        // gives about (cx-0.707r, cy-0.707r).
        double angle = -step * 0.5d * 3.141592653589793d / 16.0d;

        this.vertexCoords[((step + 4) * 2)] = ((float)(this.vertexCoords[0] + this.cornerRadius * Math.cos(3.141592653589793d + angle)));
        this.vertexCoords[((step + 4) * 2 + 1)] = ((float)(this.vertexCoords[1] - this.cornerRadius * Math.sin(3.141592653589793d + angle)));

        this.vertexCoords[((step + 21) * 2)] = ((float)(this.vertexCoords[2] + this.cornerRadius * Math.cos(1.5707963267948966d + angle)));
        this.vertexCoords[((step + 21) * 2 + 1)] = ((float)(this.vertexCoords[3] - this.cornerRadius * Math.sin(1.5707963267948966d + angle)));

        this.vertexCoords[((step + 38) * 2)] = ((float)(this.vertexCoords[4] + this.cornerRadius * Math.cos(angle)));
        this.vertexCoords[((step + 38) * 2 + 1)] = ((float)(this.vertexCoords[5] - this.cornerRadius * Math.sin(angle)));

        this.vertexCoords[((step + 55) * 2)] = ((float)(this.vertexCoords[6] + this.cornerRadius * Math.cos(-1.5707963267948966d + angle)));
        this.vertexCoords[((step + 55) * 2 + 1)] = ((float)(this.vertexCoords[7] - this.cornerRadius * Math.sin(-1.5707963267948966d + angle)));
      }

      // 72 points: 4 centres and 4 arcs of 17 points each.
      indexCount = 222;
      coordCount = 144;

      // outline ring: outer contour followed by the same contour shrunk inwards
      int src = 8;

      // Outer contour in the first 136 floats and the inner copy after them, 272 in all, uploaded
      // to meshBuffer for the outline pass.
      for (int dst = 0; dst < 136; dst += 2)
      {
        float pointX = this.vertexCoords[(src++)];
        float pointY = this.vertexCoords[(src++)];

        this.coordScratch[dst] = pointX;
        this.coordScratch[(dst + 1)] = pointY;

        this.coordScratch[(dst + 136)] = (pointX * innerScaleX);
        this.coordScratch[(dst + 136 + 1)] = (pointY * innerScaleY);
      }

      ((Buffer)this.meshBuffer.asFloatBuffer().put(this.coordScratch, 0, 272)).position(0);
    }
    else
    {
      // With no radius, points 0 to 3 already hold the four corners; the writes at higher indices
      // are not uploaded because coordCount is 8.
      coordCount = 8;

      // Outline ring of 8 points: outer square first, then the inner square scaled by innerScale.
      this.coordScratch[0] = (this.coordScratch[6] = -halfWidth);
      this.coordScratch[4] = (this.coordScratch[2] = halfWidth);
      this.coordScratch[8] = (this.coordScratch[14] = -halfWidth * innerScaleX);
      this.coordScratch[10] = (this.coordScratch[12] = halfWidth * innerScaleX);

      this.coordScratch[1] = (this.coordScratch[3] = -halfHeight);
      this.coordScratch[7] = (this.coordScratch[5] = halfHeight);
      this.coordScratch[9] = (this.coordScratch[11] = -halfHeight * innerScaleY);
      this.coordScratch[13] = (this.coordScratch[15] = halfHeight * innerScaleY);

      ((Buffer)this.meshBuffer.asFloatBuffer().put(this.coordScratch, 0, 16)).position(0);
      indexCount = 6;
    }

    if (this.item != null)
    {
      float imageWidth = this.item.getImageWidth();
      float imageHeight = this.item.getImageHeight();

      // Image pixels per cell unit, chosen so the image covers the cell. Example: image 2000x1500,
      // bounds 500x500, scale 1: min(4,3)=3, so 500 units span 1500 px and x=0 maps vertex -250 to
      // 1000-750=250 px.
      float texScale = Math.min(imageWidth / (boundsWidth * getScale()), imageHeight / (boundsHeight * getScale()));
      float offsetX = imageWidth / 2.0F - this.x * texScale;
      float offsetY = imageHeight / 2.0F - this.y * texScale;

      // With a zero image size the previous texture coordinates stay as they were.
      if ((imageWidth > 0.0F) && (imageHeight > 0.0F))
        for (int k = 0; k < coordCount; k += 2)
        {
          this.texCoords[k] = (this.vertexCoords[k] * texScale + offsetX);
          this.texCoords[(k + 1)] = (this.vertexCoords[(k + 1)] * texScale + offsetY);
        }
    }
    ((Buffer)this.vertexBuffer.asFloatBuffer().put(this.vertexCoords, 0, coordCount)).position(0);
    ((Buffer)this.texCoordBuffer.asFloatBuffer().put(this.texCoords, 0, coordCount)).position(0);

    return indexCount;
  }

  private void resetState()
  {
    // Pan and target both go to zero and scale and targetScale to 1, so drawGl starts with no
    // easing gap.
    this.targetX = (this.x = 0.0F);
    this.targetY = (this.y = 0.0F);

    this.targetScale = (this.scale = 1.0F);

    this.rotation = 0.0F;

    this.highlighted = false;
    this.dirty = false;
  }

  /**
   * Rotation is ignored and scale is floored at 1, so the image never becomes smaller than the
   * cell.
   */
  @Override
  public final void layout(float newX, float newY, float newScale, float newRotation)
  {
    if (this.item == null) {
      return;
    }
    if (newScale < 1.0F) {
      newScale = 1.0F;
    }
    newX -= this.originX;
    newY -= this.originY;
    float boundsWidth = this.bounds.width();
    float boundsHeight = this.bounds.height();
    float imageWidth = this.item.getImageWidth();
    float imageHeight = this.item.getImageHeight();
    // Example: bounds 500x500, image 2000x1500, scale 1: fitScale 3, scaled size 666.7x500, so x
    // may range over ±83.3 and y only 0; an x of 100 is pulled back to 83.3.
    float fitScale = Math.min(imageWidth / (boundsWidth * newScale), imageHeight / (boundsHeight * newScale));
    float scaledWidth = imageWidth / fitScale;
    float scaledHeight = imageHeight / fitScale;
    // keep the image covering the whole frame
    if (newX - 0.5F * scaledWidth > -0.5F * boundsWidth)
      newX = -0.5F * (boundsWidth - scaledWidth);
    if (0.5F * scaledWidth + newX < 0.5F * boundsWidth)
      newX = 0.5F * (boundsWidth - scaledWidth);
    if (newY - 0.5F * scaledHeight > -0.5F * boundsHeight)
      newY = -0.5F * (boundsHeight - scaledHeight);
    if (0.5F * scaledHeight + newY < 0.5F * boundsHeight)
      newY = 0.5F * (boundsHeight - scaledHeight);
    // Only targets change here; drawGl moves toward them over frames.
    this.targetX = newX;
    this.targetY = newY;
    this.targetScale = newScale;
    invalidate();
  }

  @Override
  public final float getX()
  {
    return this.originX + this.x;
  }

  @Override
  public final float getY() {
    return this.originY + this.y;
  }

  @Override
  public final float getScale() {
    // The wobble offset is at most 0.02 and also feeds the mesh texture scale, so the image pulses
    // while animating.
    return this.scale - this.animOffset;
  }

  @Override
  public final void setHighlighted(boolean highlighted) {
    if (highlighted) {
      // An empty cell can never be highlighted.
      if (!isEmpty())
        this.highlighted = true;
    }
    else this.highlighted = false;
  }

  @Override
  public final void setEnabled(boolean enabled, boolean force) {
    // Without force, enabling works only once item is set; just after setItem, before drawGl
    // swaps, it is refused.
    if (force)
      this.enabled = enabled;
    else if (this.item != null)
      this.enabled = enabled;
    else
      this.enabled = false;
  }

  public final void drawGl(GL10 gl, float alpha, MultiItemEditor editor)
  {
    boolean animationStep = false;

    // The outline shows while the cell is highlighted or enabled.
    this.animTarget = ((this.highlighted) || (isEnabled()) ? 1.0F : 0.0F);

    // Keeps the mesh rebuilding while any gap exceeds 0.1, since texture coordinates depend on x,
    // y and scale.
    if (Math.abs(this.targetX - this.x) > 0.1D)
      invalidate();
    if (Math.abs(this.targetY - this.y) > 0.1D)
      invalidate();
    if (Math.abs(this.targetScale - this.scale) > 0.1D) {
      invalidate();
    }
    // Example: target 90 from x 0 gives 30, 50, 63.3 on successive frames.
    this.x += (this.targetX - this.x) / 3.0F;
    this.y += (this.targetY - this.y) / 3.0F;
    this.scale += (this.targetScale - this.scale) / 3.0F;

    if (this.animating) {
      // The wobble lasts 500 ms. Example at 250 ms: eased=sin(π/4)=0.707,
      // offset=sin(8.886)·0.02·0.5≈0.0051.
      float progress = (System.currentTimeMillis() - this.animStartTime) / 500.0F;

      if (progress > 1.0F) {
        this.animating = false;
        this.animOffset = 0.0F;
        animationStep = true;
      } else {
        // damped wobble of the scale after a new image was set
        double eased = Math.sin(progress * 3.141592653589793D / 2.0D);
        this.animOffset = ((float)(Math.sin(12.566370614359172D * eased) * 0.02F * (1.0F - progress)));
        this.animTarget = 1.0F;
        animationStep = true;
      }
    }

    this.animAlpha += (this.animTarget - this.animAlpha) / 5.0F;

    // Locked so that setItem or clearPhoto from another thread cannot interleave with the swap.
    synchronized (this) {
      if ((this.hasPendingItem) || (animationStep)) {
        if (this.hasPendingItem) {
          this.hasPendingItem = false;
          this.item = this.pendingItem;
          this.pendingItem = null;
        }

        // Each wobble frame also invalidates, so the mesh is rebuilt with the changed getScale.
        if (this.item != null) {
          this.imageRect.set(0.0F, 0.0F, this.item.getImageWidth(), this.item.getImageHeight());
          invalidate();
        }
      }
    }

    if (consumeDirty()) {
      this.vertexCount = updateMesh();
    }
    if (this.vertexCount > 0) {
      boolean textured = false;

      // Resets the model matrix, then places the mesh at the cell centre.
      editor.applyModelMatrix();
      Matrix.translateM(RenderView.MatrixStore.modelMatrix, 0, this.originX, this.originY, 0.0F);

      // A sprite not yet available sends the frame to the placeholder path, so the add-photo
      // button is drawn too.
      Sprite texture = this.item == null ? null : this.item.loadSprite(gl);

      if (texture != null) {
        textured = true;

        GLES20.glUseProgram(RenderView.TextureProgram.programId);

        Sprite.bindTextureOf(texture);
        GLES20.glUniform1i(RenderView.TextureProgram.samplerHandle, 0);

        GLES20.glUniform1f(RenderView.TextureProgram.alphaHandle, alpha);

        // Mirrors around the cell centre because the translation is already applied.
        if (this.flipped) {
          Matrix.scaleM(RenderView.MatrixStore.modelMatrix, 0, -1.0F, 1.0F, 1.0F);
        }

        GLES20.glVertexAttribPointer(RenderView.TextureProgram.positionHandle, 2, GLES20.GL_FLOAT, false, 0, this.vertexBuffer);

        // MVP is projection × view × model, computed in two steps through mvpMatrix.
        Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.viewMatrix, 0, RenderView.MatrixStore.modelMatrix, 0);
        Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.projectionMatrix, 0, RenderView.MatrixStore.mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(RenderView.TextureProgram.mvpHandle, 1, false, RenderView.MatrixStore.mvpMatrix, 0);

        GLES20.glVertexAttribPointer(RenderView.TextureProgram.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, this.texCoordBuffer);

        GLES20.glDrawElements(GLES20.GL_TRIANGLES, this.vertexCount, GLES20.GL_UNSIGNED_SHORT, triangleIndices);
      }

      // no image yet: translucent placeholder with the add-photo button
      if (!textured)
      {
        GLES20.glUseProgram(RenderView.ColorProgram.programId);

        GLES20.glUniform4f(RenderView.ColorProgram.colorHandle, 0.0F, 0.0F, 0.0F, 0.5882353F);

        Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.viewMatrix, 0, RenderView.MatrixStore.modelMatrix, 0);
        Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.projectionMatrix, 0, RenderView.MatrixStore.mvpMatrix, 0);

        GLES20.glUniformMatrix4fv(RenderView.ColorProgram.mvpHandle, 1, false, RenderView.MatrixStore.mvpMatrix, 0);

        GLES20.glVertexAttribPointer(RenderView.ColorProgram.positionHandle, 2, GLES20.GL_FLOAT, false, 0, this.vertexBuffer);

        GLES20.glDrawElements(GLES20.GL_TRIANGLES, this.vertexCount, GLES20.GL_UNSIGNED_SHORT, triangleIndices);

        this.overlayView.draw(gl);
      }

      // Resets the model matrix again so the flip applied to the image does not mirror the
      // outline.
      editor.applyModelMatrix();
      Matrix.translateM(RenderView.MatrixStore.modelMatrix, 0, this.originX, this.originY, 0.0F);

      // selection outline fading in and out
      if (this.animAlpha > 0.1F) {
        GLES20.glUseProgram(RenderView.BlendProgram.programId);
        GLES20.glUniform1i(RenderView.BlendProgram.samplerHandle, 0);
        GLES20.glUniform1f(RenderView.BlendProgram.alphaHandle, this.animAlpha);

        Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.viewMatrix, 0, RenderView.MatrixStore.modelMatrix, 0);
        Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.projectionMatrix, 0, RenderView.MatrixStore.mvpMatrix, 0);

        GLES20.glUniformMatrix4fv(RenderView.BlendProgram.mvpHandle, 1, false, RenderView.MatrixStore.mvpMatrix, 0);

        GLES20.glVertexAttribPointer(RenderView.BlendProgram.positionHandle, 2, GLES20.GL_FLOAT, false, 0, this.meshBuffer);

        // RGB follows animAlpha and the fourth component is 0.
        this.colorValues[0] = (this.colorValues[1] = this.colorValues[2] = this.animAlpha);
        this.colorValues[3] = 0.0F;

        ((Buffer)this.colorBuffer.put(this.colorValues)).position(0);

        GLES20.glUniform1fv(RenderView.BlendProgram.colorBlendHandle, this.colorValues.length, this.colorBuffer);

        Sprite.bindTextureOf(RenderView.SPRITE.get(SR.collage_edge));

        // A 6-index mesh means the square shape, whose ring has 8 points; otherwise the rounded
        // ring with 136 points is used.
        if (this.vertexCount == 6) {
          GLES20.glVertexAttribPointer(RenderView.TextureProgram.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, this.cornerBuffer);

          GLES20.glDrawElements(GLES20.GL_TRIANGLES, 24, GLES20.GL_UNSIGNED_SHORT, quadIndices);
        } else {
          GLES20.glVertexAttribPointer(RenderView.TextureProgram.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, this.outlineBuffer);

          GLES20.glDrawElements(GLES20.GL_TRIANGLES, 408, GLES20.GL_UNSIGNED_SHORT, stripIndices);
        }
      }
    }
  }

  public final boolean dispatchTouchEvent(MotionEvent event)
  {
    boolean handled = false;

    // getAction is not masked, so secondary-pointer actions fall into the forwarding branch.
    if (event.getAction() == MotionEvent.ACTION_DOWN)
    {
      float localX = event.getX() - this.originX;
      float localY = event.getY() - this.originY;

      // A press on the visible button starts routing. Later events of that gesture go to the
      // button even outside it, until ACTION_UP or ACTION_CANCEL ends the routing.
      if ((this.overlayView.getVisibility() == SceneNode.Visibility.VISIBLE) &&
        (this.overlayView.contains(localX, localY))) {
        this.touchInside = true;

        // Works on a copy so the caller's event keeps its coordinates; the copy is recycled after
        // dispatch.
        MotionEvent localEvent = MotionEvent.obtain(event);

        localEvent.setLocation(localX, localY);
        handled = this.overlayView.dispatchTouchEvent(localEvent);

        localEvent.recycle();
      }

    }
    else if (this.touchInside)
    {
      // The ending event is still forwarded so the button sees the gesture finish.
      if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
        this.touchInside = false;
      }
      float localX = event.getX() - this.originX;
      float localY = event.getY() - this.originY;

      MotionEvent localEvent = MotionEvent.obtain(event);
      localEvent.setLocation(localX, localY);
      handled = this.overlayView.dispatchTouchEvent(localEvent);

      localEvent.recycle();
    }

    return handled;
  }

  public final void drawContent(Context context, Canvas canvas, Paint innerPaint, Paint outerPaint)
  {
    canvas.save();
    // Moves back to canvas pixels. Example: originX -250 and width 1000 give 250, the centre of a
    // left cell 500 wide.
    canvas.translate(this.originX + this.width / 2.0F, this.originY + this.height / 2.0F);

    float halfWidth = this.bounds.width() / 2.0F;
    float halfHeight = this.bounds.height() / 2.0F;

    RectF frameRect = new RectF(-halfWidth, -halfHeight, halfWidth, halfHeight);

    Bitmap insetBitmap;
    // INSET mode draws through an offscreen bitmap of the bounds size; other modes fill a white
    // rounded rectangle and clip to the frame rectangle.
    if (this.mode == MultiItemEditor.InsetState.INSET)
      insetBitmap = Bitmap.createBitmap((int)this.bounds.width(), (int)this.bounds.height(), Bitmap.Config.ARGB_8888);
    else {
      insetBitmap = null;
    }
    if (insetBitmap == null) {
      Paint fillPaint = new Paint();
      fillPaint.setColor(-1);
      fillPaint.setAntiAlias(true);
      canvas.drawRoundRect(frameRect, this.cornerRadius, this.cornerRadius, fillPaint);
      canvas.clipRect(frameRect);
    }

    Bitmap source = null;
    float sourceWidth = 0.0F;
    float sourceHeight = 0.0F;
    int orientation = 0;

    // Loads on demand, halving the size limit up to three times, for example 4096, 2048 and 1024.
    if (!this.item.hasFixedBitmap)
    {
      int maxSize = ZalremexCamera.maxImageSize;

      // retry with half the size when the bitmap cannot be loaded
      for (int attempt = 0; attempt < 3; attempt++) {
        source = this.item.getBitmap(context, maxSize);
        if (source != null) {
          break;
        }
        maxSize /= 2;
      }

      if (source != null) {
        sourceWidth = source.getWidth();
        sourceHeight = source.getHeight();
        orientation = this.item.orientation;
      }
    } else {
      // A fixed bitmap uses the item's stored size, and orientation stays 0.
      source = this.item.getBitmap(context, 0);

      sourceWidth = this.item.width;
      sourceHeight = this.item.height;
    }

    if (source != null) {
      android.graphics.Matrix matrix = new android.graphics.Matrix();
      // Centres the source on the origin so rotation and scaling act around its middle.
      matrix.postTranslate(-sourceWidth / 2.0F, -sourceHeight / 2.0F);

      // For 90 and 270 the sides are swapped so the cover scale uses the rotated size.
      if ((orientation == 90) || (orientation == 270)) {
        float swap = sourceWidth;
        sourceWidth = sourceHeight;
        sourceHeight = swap;
      }

      if (orientation != 0) {
        matrix.postRotate(orientation);
      }

      // Cover scale. Example: frame 500x500 and source 2000x1500 give max(0.25, 0.333)=0.333,
      // drawing it 666x500.
      float drawScale = Math.max(frameRect.width() / sourceWidth, frameRect.height() / sourceHeight);

      drawScale *= getScale();

      matrix.postScale(this.flipped ? -drawScale : drawScale, drawScale);

      if (insetBitmap != null)
      {
        Canvas insetCanvas = new Canvas(insetBitmap);
        if (this.mode == MultiItemEditor.InsetState.INSET)
        {
          int maskWidth = (int)this.bounds.width();
          int maskHeight = (int)this.bounds.height();

          RectF maskRect = new RectF(0.0F, 0.0F, maskWidth, maskHeight);

          Paint maskPaint = new Paint();
          maskPaint.setAntiAlias(true);

          // The rounded mask is drawn with a default opaque paint; the image is then drawn over it
          // with innerPaint, and that paint's compositing decides how the mask shapes it.
          insetCanvas.drawRoundRect(maskRect, this.cornerRadius, this.cornerRadius, maskPaint);

          matrix.postTranslate(insetBitmap.getWidth() / 2.0F, insetBitmap.getHeight() / 2.0F);

          matrix.postTranslate(getSignedScale(), this.y);

          insetCanvas.drawBitmap(source, matrix, innerPaint);
        } else {
          matrix.postTranslate(insetBitmap.getWidth() / 2.0F, insetBitmap.getHeight() / 2.0F);

          matrix.postTranslate(getSignedScale(), this.y);

          insetCanvas.drawBitmap(source, matrix, innerPaint);
        }

        matrix.reset();
        // Centres the offscreen result on the translated canvas before drawing it with outerPaint.
        matrix.postTranslate(-insetBitmap.getWidth() / 2.0F, -insetBitmap.getHeight() / 2.0F);

        canvas.drawBitmap(insetBitmap, matrix, outerPaint);
        insetBitmap.recycle();
      }
      else
      {
        matrix.postTranslate(getSignedScale(), this.y);

        canvas.drawBitmap(source, matrix, outerPaint);
      }

      // Only a bitmap loaded here is recycled; a fixed bitmap stays with the item.
      if (!this.item.hasFixedBitmap) {
        source.recycle();
      }

    }

    canvas.restore();
  }
}
