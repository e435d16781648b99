/*
 * Shows one tray entry: a loading spinner until its bitmap arrives, then a 64x64 texture built
 * from that bitmap. The texture is drawn plainly when the owning ItemTray reports the entry
 * selected, and tinted grey otherwise.
 */
package com.weldedex.zalremex.render.editor.collage;

import android.content.Context;
import android.graphics.Rect;

import com.weldedex.zalremex.render.LoadingSpinner;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.editor.TextureUtil;

import javax.microedition.khronos.opengles.GL10;

public final class SpriteItem extends TexturedItem {
  Sprite bitmapSprite;

  public SpriteItem(Context context, int slot, float w, float h, Sprite frame, Sprite arrow) {
    super(context, slot, w, h, frame, arrow);
  }

  @Override public final void onBitmapReady() {
    if (image != null) {
      // The texture covers the full 64x64 thumbnail made by the tray, and the bitmap is recycled
      // once uploaded.
      bitmapSprite = TextureUtil.createTexture(allocateTextureId(), new Rect(0, 0, 64, 64), 64, image, false);
      recycleBitmap();
    }
  }

  @Override public final void drawItemAt(float x, float y, float alpha) {
    if (bitmapSprite == null) {
      LoadingSpinner.drawSpinnerSprite(x, y, alpha);
      return;
    }
    // The parent must be an ItemTray.
    if (((ItemTray)parent).isSelected(this)) {
      bitmapSprite.drawAt(x, y, 1.0f);
      return;
    }
    // Unselected items are tinted grey, 90/255 per channel, at the drawn alpha.
    bitmapSprite.setColor(0.3529412F, 0.3529412F, 0.3529412F, alpha);
    bitmapSprite.drawAt(x, y, 1.0f);
  }

  @Override public final void releaseOnGl(GL10 gl10) {
    // Clearing the sprite makes drawItemAt fall back to the spinner until a new bitmap is ready.
    if (bitmapSprite != null) {
      super.releaseOnGl(gl10);
      bitmapSprite = null;
    }
  }
}
