/*
 * Draws a circular skip button that shows a shrinking pie of the time left before skipping, then
 * an X. An a.o subscriber recomputes the remaining milliseconds from the video position and
 * requests a redraw; an a.c subscriber sets the countdown length to zero, after which a reports
 * the button as skippable. b must run before a can return true, and it hands both subscribers to
 * the video view's event bus. The remaining time sits in an AtomicInteger that the event handlers
 * write and onDraw reads.
 */
package com.facebook.ads.internal.view.d.b;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.facebook.ads.internal.h.q;

import java.util.concurrent.atomic.AtomicInteger;

public final class i extends View implements m {
   private com.facebook.ads.internal.view.n cvR;
   // Milliseconds left until skipping is allowed.
   private final AtomicInteger cvS = new AtomicInteger(0);

   private final com.facebook.ads.internal.view.d.a.o cvT = new com.facebook.ads.internal.view.d.a.o() {
      private void We() {
         // With f = 5 and position 3200 ms this stores 1800; past 5000 ms it turns negative.
         // postInvalidate only queues a redraw, so it may be called off the UI thread.
         i.this.cvS.set(i.this.f * 1000 - i.this.cvR.getCurrentPosition());
         i.this.postInvalidate();
      }

      public final void a(q event) {
         this.We();
      }
   };

   private final com.facebook.ads.internal.view.d.a.c cvU = new com.facebook.ads.internal.view.d.a.c() {
      private void Vc() {
         // A zero countdown makes a return true at once.
         i.this.f = 0;
      }

      public final void a(q event) {
         this.Vc();
      }
   };
   private int f;
   private final Paint cqA;
   private final Paint cqB;
   private final Paint cqC;
   private final RectF cuX;

   /**
    * fillColor paints the pie; the other two paints draw the circle and the X, with stroke widths
    * scaled by screen density.
    */
   public i(Context context, int skipSeconds, int fillColor) {
      super(context);
      float density = this.getResources().getDisplayMetrics().density;
      this.f = skipSeconds;
      this.cqA = new Paint();
      this.cqA.setStyle(Paint.Style.FILL);
      this.cqA.setColor(fillColor);
      this.cqB = new Paint();
      this.cqB.setColor(-3355444);
      this.cqB.setStyle(Paint.Style.FILL);
      this.cqB.setStrokeWidth(1.0F * density);
      this.cqB.setAntiAlias(true);
      this.cqC = new Paint();
      this.cqC.setColor(-10066330);
      this.cqC.setStyle(Paint.Style.STROKE);
      this.cqC.setStrokeWidth(2.0F * density);
      this.cqC.setAntiAlias(true);
      this.cuX = new RectF();
   }

   // True once a video view is attached and the skip countdown has run out.
   public final boolean a() {
      boolean canSkip = false;
      if(this.cvR != null) {
         // A countdown of zero or less skips the remaining-time check; otherwise the time must be
         // below zero, so exactly zero still counts as not skippable here.
         if(this.f <= 0) {
            canSkip = true;
         } else {
            if(this.cvS.get() < 0) {
               canSkip = true;
            }
         }
      }
      return canSkip;
   }

   public final void b(final com.facebook.ads.internal.view.n videoView) {
      this.cvR = videoView;
      this.cvR.getEventBus().a(this.cvT);
      this.cvR.getEventBus().a(this.cvU);
   }

   public final int getSkipSeconds() {
      return this.f;
   }

   // Draws a circle with an X once skippable, otherwise a pie slice of the remaining time.
   protected final void onDraw(Canvas canvas) {
      // The circle fits the smaller side of the padded area: a 90 by 60 content area gives
      // diameter 60 and radius 30.
      int size = Math.min(this.getWidth() - this.getPaddingLeft() - this.getPaddingRight(), this.getHeight() - this.getPaddingTop() - this.getPaddingBottom());
      int radius = size / 2;
      canvas.drawCircle(this.getPaddingLeft() + radius, this.getPaddingTop() + radius, radius, this.cqB);
      if(this.cvS.get() <= 0) {
         // The X joins the points at one third and two thirds of that size, top-left to
         // bottom-right and top-right to bottom-left.
         int diff = size / 3;
         canvas.drawLine(diff + this.getPaddingLeft(), diff + this.getPaddingTop(), 2 * diff + this.getPaddingLeft(), 2 * diff + this.getPaddingTop(), this.cqC);
         canvas.drawLine(2 * diff + this.getPaddingLeft(), diff + this.getPaddingTop(), diff + this.getPaddingLeft(), 2 * diff + this.getPaddingTop(), this.cqC);
      } else {
         this.cuX.set(this.getPaddingLeft(), this.getPaddingTop(), this.getWidth() - this.getPaddingRight(), this.getHeight() - this.getPaddingBottom());
         // The arc starts at the top (-90 degrees) and sweeps counter-clockwise by the remaining
         // share of 360 degrees: with 1800 of 5000 ms left, the sweep is -129.6 degrees.
         canvas.drawArc(this.cuX, -90.0F, (float)(-(360 * this.cvS.get())) / (this.f * 1000), true, this.cqA);
      }

      super.onDraw(canvas);
   }
}
