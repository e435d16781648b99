/*
 * Shows a thin horizontal progress bar that animates smoothly between playback updates. Each a.o
 * or a.k event cancels any running animation and starts a linear one from the current position to
 * at most 250 ms further on, while an a.i event only cancels it. The bar's range is 0 to 10000, so
 * positions map to parts per ten thousand of the duration. The last animated position is stored so
 * repeated updates at that position start nothing new. a releases the animator, bar and video
 * view, after which the position subscribers see a null view and do nothing.
 */
package com.facebook.ads.internal.view.d.b;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.facebook.ads.internal.h.q;
import com.facebook.ads.internal.h.r;
import com.facebook.ads.internal.h.s;

import java.util.concurrent.atomic.AtomicInteger;

public final class p extends RelativeLayout implements m {
   private com.facebook.ads.internal.view.n cvo;
   private ObjectAnimator cwj;
   private s cmG = new com.facebook.ads.internal.view.d.a.o() {
      private void We() {
         if(p.this.cvo != null) {
            p.this.a(p.this.cvo.getDuration(), p.this.cvo.getCurrentPosition());
         }

      }

      public final void a(q event) {
         this.We();
      }
   };
   private s cmH = new com.facebook.ads.internal.view.d.a.i() {
      public final void a(q event) {
         p.this.b();
      }
   };
   private s cmI = new com.facebook.ads.internal.view.d.a.k() {
      private void Wd() {
         if(p.this.cvo != null) {
            p.this.a(p.this.cvo.getDuration(), p.this.cvo.getCurrentPosition());
         }

      }

      public final void a(q event) {
         this.Wd();
      }
   };
   // Last position the bar was animated from.
   private AtomicInteger cwk = new AtomicInteger(-1);
   private ProgressBar cwl;

   public p(Context context, int height) {
      super(context);
      // Horizontal platform style, full width, with the given height in pixels.
      this.cwl = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, height);
      this.cwl.setLayoutParams(layoutParams);
      ColorDrawable backgroundDrawable = new ColorDrawable(0);
      ColorDrawable secondaryProgressDrawable = new ColorDrawable(0);
      // Only the progress layer is visible: a ScaleDrawable anchored at START (8388611) scales its
      // width by the level the ProgressBar sets, and -1 leaves its height unscaled.
      ScaleDrawable finalProgressDrawable = new ScaleDrawable(new ColorDrawable(-16711681), 8388611, 1.0F, -1.0F);
      LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{backgroundDrawable, secondaryProgressDrawable, finalProgressDrawable});
      // The IDs tell ProgressBar which layer is background, secondary progress and progress.
      layerDrawable.setId(0, android.R.id.background);
      layerDrawable.setId(1, android.R.id.secondaryProgress);
      layerDrawable.setId(2, android.R.id.progress);
      this.cwl.setProgressDrawable(layerDrawable);
      // A max of 10000 gives the bar steps of one ten-thousandth of the duration.
      this.cwl.setMax(10000);
      this.addView(this.cwl);
   }

   // Animates the bar from the current position up to 250 ms ahead.
   private void a(int duration, int position) {
      // Any running animation stops first, even when no new one starts below.
      this.b();
      // Only runs before the end. A position equal to the stored one is ignored; an earlier one
      // (replay or backwards seek) starts again from there.
      if(this.cwk.get() != position && duration > position) {
         // The long cast keeps position * 10000 from overflowing int on long videos: at 30000 of
         // 60000 ms, startPercent is 5000 and percentDone is 5041.
         int startPercent = (int)((long)position * 10000 / duration);
         int percentDone = (int)((long)Math.min(250 + position, duration) * 10000 / duration);
         // ofInt drives the bar's setProgress through the progress property.
         this.cwj = ObjectAnimator.ofInt(this.cwl, "progress", new int[]{startPercent, percentDone});
         // Near the end the animation shortens to the time left: with 100 ms to go it runs 100 ms
         // and stops at 10000.
         this.cwj.setDuration(Math.min(250, duration - position));
         this.cwj.setInterpolator(new LinearInterpolator());
         this.cwj.start();
         this.cwk.set(position);
      }

   }

   private void b() {
      if(this.cwj != null) {
         this.cwj.cancel();
         // Clearing the target drops the animator's reference to the bar.
         this.cwj.setTarget(null);
         this.cwj = null;
         this.cwl.clearAnimation();
      }

   }

   public final void a() {
      this.b();
      this.cwl = null;
      this.cvo = null;
   }

   public final void b(com.facebook.ads.internal.view.n videoView) {
      this.cvo = videoView;
      r eventBus = videoView.getEventBus();
      eventBus.a(this.cmH);
      eventBus.a(this.cmI);
      eventBus.a(this.cmG);
   }
}
