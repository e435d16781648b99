/*
 * Re-fits the renderer's display rect and clears its vertical offset through updateBounds whenever
 * the caption dialog closes.
 */
package com.weldedex.zalremex.render.meme;

import android.content.DialogInterface;

final class MemeDismissListener implements DialogInterface.OnDismissListener {
   private final MemeDecorator meme;

   @Override
   public final void onDismiss(DialogInterface dialog) {
      this.meme.updateBounds();
   }

   MemeDismissListener(MemeDecorator meme) {
      this.meme = meme;
   }
}
