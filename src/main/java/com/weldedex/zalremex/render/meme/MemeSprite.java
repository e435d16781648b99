/*
 * Style icon button for the meme panel. uploadBitmaps turns its bitmap and overlay bitmap into
 * normal and pressed textures and then clears the bitmaps. drawContent draws a loading spinner
 * until the normal texture exists, then the icon, the pressed overlay while the parent panel
 * reports it selected, and a badge when showSticker is set.
 */
package com.weldedex.zalremex.render.meme;

import android.content.Context;
import android.graphics.Rect;

import com.weldedex.zalremex.render.LoadingSpinner;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.editor.AbstractItemPanel;
import com.weldedex.zalremex.render.editor.TextureUtil;
import com.weldedex.zalremex.render.editor.TexturedSprite;

import javax.microedition.khronos.opengles.GL10;

public final class MemeSprite extends TexturedSprite {
   /**
    * When set, drawContent adds a badge in the icon's top-right corner.
    */
   boolean showSticker;

   public MemeSprite(Context context, int itemId, float width, float height, Sprite normalSprite, Sprite pressedSprite) {
      super(context, itemId, width, height, normalSprite, pressedSprite);
   }

   @Override
   public final void uploadBitmaps(GL10 gl) {
      if (this.bitmap != null) {
         // Each bitmap is uploaded whole, from (0,0) to its own width and height, with the value
         // 128 passed unchanged to TextureUtil.
         this.setNormalSprite(TextureUtil.createTexture(this.createTextureHandle(), new Rect(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight()), 128, this.bitmap, true));
      }

      if (this.overlayBitmap != null) {
         this.setPressedSprite(TextureUtil.createTexture(this.createTextureHandle(), new Rect(0, 0, this.overlayBitmap.getWidth(), this.overlayBitmap.getHeight()), 128, this.overlayBitmap, true));
      }

      this.clearBitmaps();
   }

   @Override
   public final void drawContent(GL10 gl, float drawX, float drawY, float alpha) {
      // No normal texture yet means the upload has not happened, so a spinner is drawn in its
      // place.
      if (this.textures[0] == null) {
         LoadingSpinner.drawSpinnerSprite(drawX, drawY, alpha);
      } else {
         this.textures[0].drawAt(drawX, drawY, 1.0F);
         // The parent must be an AbstractItemPanel; the pressed texture is layered on top only for
         // the selected icon.
         if (((AbstractItemPanel)this.parent).isSelected(this)) {
            this.textures[1].drawAt(drawX, drawY, 1.0F);
         }

         if (this.showSticker) {
            Sprite stickerSprite = RenderView.SPRITE.get(SR.ic_new_5x5);
            // Places the badge 6 units in from the icon's right and top edges, relative to the
            // draw center.
            stickerSprite.drawAt(this.getWidth() / 2.0F + drawX - 6.0F, drawY - this.getHeight() / 2.0F + 6.0F, alpha);
         }
      }

   }
}
