/*
 * A fixed-height button in a DecoSetView grid that shows a brush thumbnail. setBitmap hands over a
 * bitmap from any thread, and drawSelf uploads it as a texture the next time the button is on
 * screen. While the button's absolute y is outside the range from DecoPanel2.currentTop to
 * previewHeight + 52, a built texture is released. While no thumbnail exists, a loading spinner is
 * drawn and touches are swallowed. The background is darker when the parent reports the button as
 * selected or when it is pressed, and an eased offset makes the image sink slightly while it is
 * pressed.
 */
package com.weldedex.zalremex.render.editor.deco;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.weldedex.zalremex.render.ImageUtils;
import com.weldedex.zalremex.render.LoadingSpinner;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.TouchButton;
import com.weldedex.zalremex.render.editor.TextureUtil;

import javax.microedition.khronos.opengles.GL10;

public final class BrushThumbnailButton extends TouchButton {
   private Sprite iconSprite;
   private float left;
   private float top;
   int selectedIndex = -1;
   private Bitmap bitmap = null;
   private Rect bitmapRect = null;
   private Sprite thumbnailSprite = null;
   /**
    * 1 for most thumbnails. Set to the fit-to-80 scale for 130×130 sources.
    */
   private float textureScale = 1.0F;
   private int[] textureId = new int[1];
   private boolean registered = false;
   private boolean bitmapPending = false;
   /**
    * pressAnim eases toward pressTarget (0 or 1) each frame and shifts the drawn image down.
    */
   private float pressAnim = 0.0F;
   private float pressTarget = 0.0F;

   public BrushThumbnailButton(Context context, int id, float width) {
      // A fixed height of 104, with the anchor at the center (width / 2, 52).
      super(context, id, 0.0F, 0.0F, width, 104.0F, width / 2.0F, 52.0F);
      this.textures[0] = null;
      this.textures[1] = null;
   }

   /**
    * Takes ownership of the bitmap. A previous bitmap that was never uploaded is recycled. The new
    * bitmap is recycled by drawSelf after upload or by release.
    */
   public final synchronized void setBitmap(Bitmap bitmap, Rect bitmapRect) {
      if(this.bitmap != null) {
         this.bitmap.recycle();
      }

      this.bitmap = bitmap;
      this.bitmapRect = bitmapRect;
      this.bitmapPending = true;
   }

   @Override
   public final void onResume() {
      super.onResume();
   }

   @Override
   public final void onPause() {
      super.onPause();
      synchronized(this) {
         this.release((GL10)null);
      }
   }

   /**
    * Also clears registered and thumbnailSprite. The next on-screen draw therefore registers with
    * the parent again and shows the spinner until a new bitmap arrives.
    */
   public final synchronized void release(GL10 gl) {
      this.thumbnailSprite = null;
      this.bitmapPending = false;
      this.registered = false;
      if(this.bitmap != null) {
         this.bitmap.recycle();
         this.bitmap = null;
      }

      // without a GL context the texture is already gone, only forget its id
      if(gl == null) {
         this.textureId[0] = GLES20.GL_INVALID_VALUE;
      } else if(this.textureId[0] != GLES20.GL_INVALID_VALUE) {
         GLES20.glDeleteTextures(1, this.textureId, 0);
         this.textureId[0] = GLES20.GL_INVALID_VALUE;
      }

   }

   /**
    * Only for active buttons: a translucent light overlay, plus a lock icon whose top-left corner
    * sits 7 units inside the button's top-left corner. The icon size is truncated to an int before
    * halving.
    */
   private void drawHighlight(float x, float y, float alpha) {
      if(this.active) {
         this.left = x - this.getWidth() / 2.0F;
         this.top = y - this.getHeight() / 2.0F;
         this.renderView.fillRect(this.left, this.top, this.getWidth(), this.getHeight(), 0.8F, 0.8F, 0.8F, alpha * 0.8F);
         this.iconSprite = RenderView.SPRITE.get(SR.ic_lock_item_grey);
         this.iconSprite.drawAt(this.left + (float)((int)this.iconSprite.width) / 2.0F + 7.0F, this.top + (float)((int)this.iconSprite.height) / 2.0F + 7.0F, 1.0F);
      }

   }

   private boolean isSelected() {
      // The button counts as selected when its parent DecoSetView reports that it contains this
      // button.
      return ((DecoSetView)this.getParent()).containsItem(this);
   }

   @Override
   public final void drawSelf(GL10 gl, float alpha) {
      float absoluteY = this.getAbsoluteY();
      // Off-screen buttons free their texture, but only if a thumbnail was built. A pending bitmap
      // is otherwise kept for later.
      if(absoluteY < DecoPanel2.currentTop || absoluteY > RenderView.previewHeight + 52.0F) {
         if(this.thumbnailSprite != null) {
            this.release(gl);
         }

      } else {
         float x = this.getAbsoluteX();
         if(!this.registered) {
            this.registered = true;
            ((DecoSetView)this.parent).removeItem(this);
         }

         synchronized(this) {
         if(this.bitmapPending) {
            if(this.bitmap != null) {
               if(this.textureId[0] != GLES20.GL_INVALID_VALUE) {
                  GLES20.glDeleteTextures(1, this.textureId, 0);
                  this.textureId[0] = GLES20.GL_INVALID_VALUE;
               }

               // The texture is square, with a side given by ImageUtils.textureSize, and the whole
               // square is used as the sprite rect.
               int size = ImageUtils.textureSize(this.bitmap);
               Rect rect = new Rect(0, 0, size, size);
               this.thumbnailSprite = TextureUtil.createTexture(this.textureId, rect, size, this.bitmap, false);

               // 130×130 sources are scaled to fit an 80×80 box. Every other size is drawn at
               // scale 1.
               if(this.bitmapRect.width() == 130 && this.bitmapRect.height() == 130) {
                  this.textureScale = ImageUtils.computeScale(130.0F, 130.0F, 80.0F, 80.0F);
               } else {
                  this.textureScale = 1.0F;
               }

               this.bitmap.recycle();
               this.bitmap = null;
            }

            this.bitmapPending = false;
         }
         }

         float y = this.getAbsoluteY();
         if(this.isSelected()) {
            this.renderView.fillRect(x - this.getWidth() / 2.0F, y - this.getHeight() / 2.0F, this.getWidth(), this.getHeight(), 0.93333334F, 0.93333334F, 0.93333334F, alpha);
         } else if(this.state == ButtonState.PRESSED) {
            this.renderView.fillRect(x - this.getWidth() / 2.0F, y - this.getHeight() / 2.0F, this.getWidth(), this.getHeight(), 0.93333334F, 0.93333334F, 0.93333334F, alpha);
         } else {
            this.renderView.fillRect(x - this.getWidth() / 2.0F, y - this.getHeight() / 2.0F, this.getWidth(), this.getHeight(), 0.972549F, 0.972549F, 0.972549F, alpha);
         }

         if(this.state == ButtonState.PRESSED) {
            this.pressTarget = 1.0F;
         } else {
            this.pressTarget = 0.0F;
         }

         // Moves a third of the remaining distance each frame. After a press, pressAnim goes 0,
         // 0.333, 0.556, 0.704 and so on toward 1.
         this.pressAnim += (this.pressTarget - this.pressAnim) / 3.0F;
         y += this.pressAnim;
         if(this.thumbnailSprite != null) {
            // The image moves by 6 × pressAnim in total: once through y and five times more
            // through this offset.
            this.thumbnailSprite.drawScaled(x, y + 5.0F * this.pressAnim, this.textureScale, alpha);
            this.drawContents(gl, x, y + this.getHeight() / 2.0F + 7.0F, alpha);
         } else {
            LoadingSpinner.drawSpinnerSprite(x, y, alpha);
         }

         this.drawHighlight(x, y, alpha);
      }
   }

   @Override
   public final boolean dispatchTouchEvent(MotionEvent event) {
      // Returning true consumes every touch while the thumbnail is still loading, so the button
      // cannot be pressed.
      return this.thumbnailSprite == null?true:super.dispatchTouchEvent(event);
   }
}
