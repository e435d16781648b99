/*
 * A horizontal slider for the brush editor. It shows a preview sprite of the current brush to the
 * left of the track and draws a filled circle under the thumb whose size follows the thumb's size
 * argument. setBrush only marks the texture dirty; draw, which runs with the GL context, rebuilds
 * the preview texture from the BrushManager item's bitmaps the next time it runs. prepare must run
 * before draw or onDrawThumb, because it creates the preview sprite and the circle vertex buffer.
 * setVisibleAnimated starts a 250 ms slide, and draw carries it out by offsetting the panel
 * vertically inside a scissor rect. The brush and texture state is guarded by the object's lock.
 */
package com.weldedex.zalremex.render.editor.deco;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.render.HorizontalSlider;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.SceneNode.Visibility;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.editor.ConfirmDialog;
import com.weldedex.zalremex.render.editor.TextureUtil;
import com.weldedex.xui.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public final class BrushSelectorPanel extends HorizontalSlider {
   /**
    * Set by setBrush and onResume. Cleared by draw once a texture is built, by draw when a stamp
    * has no image files, and by releaseTexture.
    */
   private boolean textureDirty;
   private PressBounceSprite brushPreview;
   /**
    * visible is the target state of the slide, animating is whether a slide is running, and
    * animStartTime is its start in wall-clock milliseconds.
    */
   private boolean visible = true;
   private boolean animating = false;
   private long animStartTime;
   private DecoBrushEditor callback;
   private BrushManager.ItemEntry brush;
   /**
    * Looked up from the sprite cache on demand by drawDescription and kept once it holds a sprite.
    */
   private Sprite[] descriptionTextures = null;
   private boolean initialized = false;
   // GL_INVALID_VALUE marks that no texture is allocated
   private int[] textureId = new int[1];
   /**
    * Direct, native-order bytes holding the 84 floats of the thumb circle, so GL can read them
    * without copying.
    */
   private ByteBuffer circleVertices = null;
   private Sprite brushTexture;

   public BrushSelectorPanel(Context context, DecoBrushEditor callback) {
      // No left or right sprites are passed; only the thumb sprite is supplied.
      super(context, 0, (Sprite)null, (Sprite)null, RenderView.SPRITE.get(SR.zoom_slider_thumb));
      this.callback = callback;
      this.clearLeftSprites();
      this.clearRightSprites();
   }

   /**
    * Layout, the preview sprite and the vertex buffer are built only on the first call. Every call
    * resets the visibility and brush state. Example: with a parent width of 800, trackWidth is 800
    * - 155 - 25 = 620 and the slider's center x is 620 / 2 + 155 = 465.
    */
   public final void prepare() {
      if(!this.initialized) {
         this.initialized = true;
         float width = this.getParent().getWidth();
         float height = this.getParent().getHeight();
         float trackWidth = width - 155.0F - 25.0F;
         this.setLayout(trackWidth / 2.0F + 155.0F, height / 2.0F, width, height, trackWidth / 2.0F + 155.0F, height / 2.0F);
         this.setLeftMargin(155.0F);
         this.setRightMargin(25.0F);
         this.brushPreview = new PressBounceSprite(this.mContext, 343, 0.0F, 0.0F, 100.0F, 70.0F, 50.0F, 35.0F);
         this.addChildOrHide(this.brushPreview, true);
         // Slider value changes are reported to the editor callback.
         this.valueListener = this.callback;
         // The preview sits 230 units left of the slider's center, inside the 155-unit left margin
         // area.
         this.brushPreview.setPosition(-230.0F, 0.0F);
         // triangle fan: center point followed by 41 points on the circle
         float[] vertices = new float[84];
         vertices[0] = 0.0F;
         vertices[1] = 0.0F;
         int index = 2;

         for(int step = 0; step <= 40; ++step) {
            // The 41 angles step by 2π/40 over one full turn, so the last point lands on the first
            // and the fan closes. The radius is 100 units.
            double angle = (double)(step - 1) * 2.0D * Math.PI / 40.0D;
            int nextIndex = index + 1;
            vertices[index] = (float)(100.0D * Math.cos(angle));
            index = nextIndex + 1;
            vertices[nextIndex] = (float)(100.0D * Math.sin(angle));
         }

         // 84 floats × 4 bytes = 336 bytes. The float view's position is reset to 0 so that GL
         // reads from the first vertex.
         this.circleVertices = ByteBuffer.allocateDirect(336).order(ByteOrder.nativeOrder());
         this.circleVertices.asFloatBuffer().put(vertices, 0, 84).position(0);
      }

      this.visible = true;
      this.animating = false;
      this.getThumb().setVisibility(Visibility.VISIBLE);
      this.brushPreview.setVisibility(Visibility.VISIBLE);
      // Any earlier texture belonged to a previous session, so its id is only forgotten and not
      // deleted.
      this.textureId[0] = GLES20.GL_INVALID_VALUE;
      this.brushTexture = null;
      this.brush = null;
      this.textureDirty = false;
   }

   /**
    * Can be called off the GL thread. The texture for the new brush is built on the next draw.
    */
   public final synchronized void setBrush(BrushManager.ItemEntry brush) {
      this.brush = brush;
      this.textureDirty = true;
   }

   public final synchronized BrushManager.ItemEntry getBrush() {
      return this.brush;
   }

   @Override
   public final void onPause() {
      super.onPause();
      // After a pause the GL context and its textures are gone, so the id is only reset and
      // glDeleteTextures is not called.
      synchronized(this) {
         this.textureId[0] = GLES20.GL_INVALID_VALUE;
      }
   }

   @Override
   public final void onResume() {
      synchronized(this) {
         // If the current brush no longer exists in the manager, a replacement is chosen from the
         // "brush_solid" items. An item with key 16321 is preferred; otherwise the first item is
         // used. The replacement is handed to the editor callback. If there are no such items,
         // nothing changes.
         if(this.brush != null) {
            BrushManager manager = BrushManager.getInstance();
            if(manager.getItem(this.brush.getKey()) == null) {
               ArrayList<BrushManager.ItemEntry> items = manager.getItemsByTypeFlag("brush_solid", false);
               if(items.size() > 0) {
                  BrushManager.ItemEntry defaultBrush = null;

                  for(int i = 0; i < items.size(); ++i) {
                     if(items.get(i).getKey() == 16321) {
                        defaultBrush = items.get(i);
                        break;
                     }
                  }

                  if(defaultBrush != null) {
                     this.callback.setBrush(defaultBrush);
                  } else {
                     this.callback.setBrush(items.get(0));
                  }
               }
            }
         }

         // Always marked dirty, so the preview texture is rebuilt in the new GL context.
         this.textureDirty = true;
      }

      super.onResume();
   }

   /**
    * Deletes the texture through GLES20, so it needs a current GL context.
    */
   public final synchronized void releaseTexture() {
      if(this.textureId[0] != GLES20.GL_INVALID_VALUE) {
         GLES20.glDeleteTextures(1, this.textureId, 0);
         this.textureId[0] = GLES20.GL_INVALID_VALUE;
      }

      this.textureDirty = false;
   }

   @Override
   public final synchronized void draw(GL10 gl) {
      // The texture is rebuilt only when dirty and a brush is set. If the manager no longer knows
      // the brush's key, dirty stays set and the check repeats every frame.
      if(this.textureDirty && this.brush != null) {
         BrushManager manager = BrushManager.getInstance();
         BrushManager.ItemEntry item = manager.getItem(this.brush.getKey());
         if(item != null) {
            Bitmap source;
            Rect rect;
            Bitmap textureBitmap;
            boolean stamp;
            // Stamp brushes use their first image file, cropped to a 128 square, with a 120×120
            // texture rect and a preview scale of 0.4. Other brushes copy their on-bitmap into the
            // top-left corner of a 128×128 ARGB bitmap, use the source size as the rect and get a
            // preview scale of 0.7.
            if(item.getCategory() == BrushManager.Category2.BrushStamp) {
               ArrayList<String> imageFileList = item.getImageFileList();
               if(imageFileList.size() <= 0) {
                  // Clearing dirty stops a stamp with no images from being retried on every frame.
                  this.textureDirty = false;
                  return;
               }

               source = item.getBitmap(this.mContext, imageFileList.get(0));
               this.brushPreview.setScale(0.4F);
               textureBitmap = TextureUtil.cropCenterToSquare128(source);
               rect = new Rect(0, 0, 120, 120);
               stamp = true;
            } else {
               source = item.getOnBitmap(this.mContext);
               this.brushPreview.setScale(0.7F);
               textureBitmap = null;
               rect = null;
               if(source != null) {
                  textureBitmap = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
                  new Canvas(textureBitmap).drawBitmap(source, 0.0F, 0.0F, null);
                  rect = new Rect(0, 0, source.getWidth(), source.getHeight());
               }
               stamp = false;
            }

            // If either bitmap is missing, dirty stays set and the build is tried again on the
            // next frame.
            if(source != null && textureBitmap != null) {
               this.textureDirty = false;
               // The one-slot textureId array is reused, so the old texture is deleted before
               // createTexture fills the slot again.
               if(this.textureId[0] != GLES20.GL_INVALID_VALUE) {
                  GLES20.glDeleteTextures(1, this.textureId, 0);
                  this.textureId[0] = GLES20.GL_INVALID_VALUE;
               }

               this.brushTexture = TextureUtil.createTexture(this.textureId, rect, 128, textureBitmap, stamp);
               // Both bitmaps are recycled once createTexture has returned.
               source.recycle();
               textureBitmap.recycle();
               this.brushPreview.setTextures(this.brushTexture, (Sprite)null, (Sprite)null);
            }
         }
      }

      float absoluteY = this.getAbsoluteY();
      float parentX = this.parent.getAbsoluteX();
      float parentWidth = this.parent.getWidth();
      if(this.animating) {
         float savedOffsetY = this.offsetY;
         // Elapsed time as a fraction of 250 ms. For example, 125 ms gives 0.5.
         float progress = (float)(System.currentTimeMillis() - this.animStartTime) / 250.0F;
         if(progress > 1.0F) {
            this.animating = false;
            // A finished slide-out hides the thumb and preview. Without that they would keep
            // showing in the steady hidden branch.
            if(!this.visible) {
               this.getThumb().setVisibilityAnimated(Visibility.INVISIBLE, true);
               this.brushPreview.setVisibilityAnimated(Visibility.INVISIBLE, true);
            }
            progress = 1.0F;
         }

         float slide;
         if(this.visible) {
            // When showing, the offset falls from the full height to 0 as cos goes from 1 to 0.
            // When hiding, it rises from 0 to the full height as sin goes from 0 to 1. At progress
            // 0.5, both give about 0.707 × height.
            slide = (float)Math.cos((double)progress * Math.PI / 2.0D);
            this.getThumb().setVisibilityAnimated(Visibility.VISIBLE, true);
            this.brushPreview.setVisibilityAnimated(Visibility.VISIBLE, true);
         } else {
            slide = (float)Math.sin((double)progress * Math.PI / 2.0D);
         }

         // The offset applies only while this frame is drawn. It is restored after drawing so the
         // layout does not drift.
         this.setOffsetY(slide * this.getHeight() + this.offsetY);
         // The scissor rect is in window pixels from the bottom, so the
         // panel is clipped to its own strip above ConfirmDialog.panelHeight while it slides.
         GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
         GLES20.glScissor(0, (int)(ConfirmDialog.panelHeight / RenderView.screenScale), (int)RenderView.screenWidth, (int)(this.getHeight() / RenderView.screenScale));
         super.drawSelf(gl, 1.0F);
         this.drawBorder(129.0F + parentX - this.offsetX, this.getAbsoluteY());
         this.drawDescription(parentWidth / 2.0F + parentX - this.offsetX, this.getAbsoluteY() + this.getHeight());
         // Children are drawn by hand here so they stay inside the scissor rect during the slide.
         if(this.isShowing()) {
            int childCount = this.getChildCount();

            for(int i = 0; i < childCount; ++i) {
               SceneNode child = this.getChild(i);
               if(child.isShowing()) {
                  child.draw(gl);
               }
            }
         }

         GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
         this.setOffsetY(savedOffsetY);
      } else if(this.visible) {
         super.drawSelf(gl, 1.0F);
         this.drawBorder(129.0F + parentX - this.offsetX, this.getAbsoluteY());
         int childCount = this.getChildCount();

         for(int i = 0; i < childCount; ++i) {
            SceneNode child = this.getChild(i);
            if(child.isShowing()) {
               child.draw(gl);
            }
         }
      } else {
         this.drawDescription(parentWidth / 2.0F + parentX - this.offsetX, absoluteY);
      }

   }

   private void drawBorder(float x, float y) {
      this.renderView.drawLine(x, y - 28.0F, x, y + 28.0F, 0.0F, 0.0F, 0.0F, 1.0F);
      this.renderView.drawLine(x + 1.0F, y - 28.0F, x + 1.0F, y + 28.0F, 0.2627451F, 0.2627451F, 0.2627451F, 0.2627451F);
   }

   private void drawDescription(float x, float y) {
      // The cache is queried again on each call until it returns a sprite in slot 0.
      if(this.descriptionTextures == null || this.descriptionTextures[0] == null) {
         this.descriptionTextures = RenderView.PrimarySpriteCache.get(R.string.facelift_desc);
      }

      if(this.descriptionTextures != null && this.descriptionTextures[0] != null) {
         this.descriptionTextures[0].drawAt(x, y + 2.0F, 1.0F);
      }

   }

   @Override
   public final void onDrawThumb(float x, float y, float size, float alpha) {
      // The indicator sprite is drawn first, then the circle is drawn 60 units above or below the
      // thumb in the current projection.
      RenderView.SPRITE.get(SR.slider_indicator_big).drawAt(x, y + 2.0F, alpha);
      // Alpha blending for the circle. The last line sets
      // blending back to GL_ONE, GL_ONE_MINUS_SRC_ALPHA.
      GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
      GLES20.glUseProgram(RenderView.ColorProgram.programId);
      // The RGB channels are multiplied by alpha, so the color fades together with the alpha
      // channel.
      GLES20.glUniform4f(RenderView.ColorProgram.colorHandle, 123.0F * alpha / 255.0F, 171.0F * alpha / 255.0F, 165.0F * alpha / 255.0F, alpha);
      GLES20.glVertexAttribPointer(RenderView.ColorProgram.positionHandle, 2, GLES20.GL_FLOAT, false, 0, this.circleVertices);
      Matrix.setIdentityM(RenderView.MatrixStore.modelMatrix, 0);
      Matrix.translateM(RenderView.MatrixStore.modelMatrix, 0, x, y - 60.0F, 0.0F);
      // The scale is size / 300 + 0.01. With the circle's radius of 100, a size of 300 gives a
      // radius of about 101 units, and a size of 0 still draws a 1-unit circle.
      Matrix.scaleM(RenderView.MatrixStore.modelMatrix, 0, size / 300.0F + 0.01F, size / 300.0F + 0.01F, 1.0F);
      Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.projectionMatrix, 0, RenderView.MatrixStore.modelMatrix, 0);
      Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.viewMatrix, 0, RenderView.MatrixStore.mvpMatrix, 0);
      GLES20.glUniformMatrix4fv(RenderView.ColorProgram.mvpHandle, 1, false, RenderView.MatrixStore.mvpMatrix, 0);
      // A fan over all 42 vertices built in prepare.
      GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 42);
      GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
   }

   /**
    * With immediate set, draw goes straight to the steady branch for the new state. Otherwise a
    * 250 ms slide starts from now.
    */
   public final void setVisibleAnimated(boolean visible, boolean immediate) {
      this.visible = visible;
      if(immediate) {
         this.animating = false;
      } else {
         this.animating = true;
         this.animStartTime = System.currentTimeMillis();
      }

   }
}
