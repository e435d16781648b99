/*
 * A fadeable overlay node: a half-transparent black fill, an optional icon, and a child button
 * whose arrow sprite bobs while spinning is set. Until setAlpha is called, progress stays -1 and
 * the fill covers the whole node. After that, progress eases toward the target, is read as a
 * percentage, and the fill shrinks to the part below it. onShow starts the bobbing and onHide
 * resets both progress and spinning. The spinning flag and timing fields are shared with the inner
 * SpinnerSprite.
 */
package com.weldedex.zalremex.render.editor.deco;

import android.content.Context;

import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.TouchButton;
import com.weldedex.zalremex.render.editor.decoration.Fadeable;

import javax.microedition.khronos.opengles.GL10;

public final class SpinnerPanel extends SceneNode implements Fadeable {
   Sprite icon;
   boolean spinning = false;
   /**
    * -1 means no progress has been set yet, and the fill then covers the whole node.
    */
   private float progress = -1.0F;
   private float progressTarget = -1.0F;
   private SpinnerPanel.SpinnerSprite spinner;
   long spinStartTime = 0L;
   float spinOffset = 0.0F;
   float spinAmplitude = 10.0F;

   public SpinnerPanel(Context context, int id) {
      super(context);
      this.spinner = new SpinnerPanel.SpinnerSprite(this.mContext, id, RenderView.SPRITE.get(SR.ic_recommend_sticker_wbg));
      this.addChildOrHide(this.spinner, true);
   }

   public final void layoutSpinner() {
      // Uses the panel's current size, so it must run after that size is set. The 78×78 spinner is
      // centered horizontally, 15 units below the middle.
      this.spinner.setLayout(this.getWidth() / 2.0F, this.getHeight() / 2.0F + 15.0F, 78.0F, 78.0F, 39.0F, 39.0F);
   }

   @Override
   public final boolean isAnimating() {
      return this.spinning;
   }

   @Override
   public final void onShow() {
      this.spinStartTime = System.currentTimeMillis();
      this.spinning = true;
   }

   @Override
   public final void onHide() {
      this.progress = this.progressTarget = -1.0F;
      this.spinning = false;
   }

   @Override
   public final void setAlpha(float target) {
      // The first setAlpha starts progress at 0, so the fill eases in from the top instead of
      // jumping.
      if(this.progress == -1.0F) {
         this.progress = 0.0F;
      }

      this.progressTarget = target;
   }

   @Override
   public final void drawSelf(GL10 gl, float alpha) {
      float x = this.getAbsoluteX();
      float y = this.getAbsoluteY();
      if(this.progress == -1.0F) {
         this.renderView.fillRect(x, y, this.getWidth(), this.getHeight(), 0.0F, 0.0F, 0.0F, 0.5F);
      } else {
         // Once progress exists, spinning is forced on, so isAnimating keeps reporting true.
         this.spinning = true;
         // Moves a fifth of the remaining distance each frame. Toward 100 from 0 this gives 20,
         // 36, 48.8 and so on.
         this.progress += (this.progressTarget - this.progress) / 5.0F;
         float height = this.getHeight();
         // Example: with a height of 200 and progress 25, the fill starts 50 units down and is 150
         // tall.
         float remainingHeight = height - height * (this.progress / 100.0F);
         float remainingTop = y + height * (this.progress / 100.0F);
         this.renderView.fillRect(x, remainingTop, this.getWidth(), remainingHeight, 0.0F, 0.0F, 0.0F, 0.5F);
      }

      if(this.icon != null) {
         this.icon.drawAt(x + this.getWidth() / 2.0F, y + this.getHeight() / 2.0F - 40.0F, alpha);
      }

   }

   public final class SpinnerSprite extends TouchButton {
      public SpinnerSprite(Context context, int id, Sprite sprite) {
         super(context, id, 0.0F, 0.0F, sprite, null, null);
      }

      @Override
      public final void drawSelf(GL10 gl, float alpha) {
         super.drawSelf(gl, alpha);
         float x = this.getAbsoluteX();
         float y = this.getAbsoluteY();
         if(SpinnerPanel.this.spinning) {
            // Each bob cycle lasts 750 ms. When a cycle ends, the phase restarts at 0 from the
            // current time.
            float phase = (float)(System.currentTimeMillis() - SpinnerPanel.this.spinStartTime) / 750.0F;
            if(phase > 1.0F) {
               phase = 0.0F;
               SpinnerPanel.this.spinStartTime = System.currentTimeMillis();
            }

            // sin(phase·π) goes 0 → 1 → 0, so the arrow moves out by up to spinAmplitude (10
            // units) and back within each cycle.
            SpinnerPanel.this.spinOffset = (float)Math.sin(phase * Math.PI) * SpinnerPanel.this.spinAmplitude;
            RenderView.SPRITE.get(SR.ic_recommend_sticker_arrow).drawAt(x, y + SpinnerPanel.this.spinOffset, alpha);
         } else {
            // When not spinning, the arrow is drawn at rest with alpha 1, whatever alpha was
            // passed in.
            RenderView.SPRITE.get(SR.ic_recommend_sticker_arrow).drawAt(x, y, 1.0F);
         }

      }
   }
}
