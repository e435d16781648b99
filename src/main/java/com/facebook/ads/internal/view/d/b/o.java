/*
 * Draws a horizontal bar whose width is the played fraction of the video. An a.o subscriber
 * recomputes the fraction from position and duration and an a.c subscriber resets it to zero; both
 * do nothing until b has stored the video view, and b hands them to its event bus.
 */
package com.facebook.ads.internal.view.d.b;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.facebook.ads.internal.h.q;

public final class o extends View implements m {
   // Played fraction of the video, from 0 to 1.
   private float c;
   private com.facebook.ads.internal.view.n cwh;
   private final com.facebook.ads.internal.view.d.a.o cwg = new com.facebook.ads.internal.view.d.a.o() {
      private void We() {
         if(o.this.cwh != null) {
            int duration = o.this.cwh.getDuration();
            if(duration > 0) {
               // Float division: 15000 ms into a 60000 ms video gives 0.25; a zero or negative
               // duration falls back to 0.
               o.this.c = (float)o.this.cwh.getCurrentPosition() / duration;
            } else {
               o.this.c = 0.0F;
            }

            o.this.postInvalidate();
         }

      }

      public final void a(q event) {
         this.We();
      }
   };
   private final com.facebook.ads.internal.view.d.a.c cvJ = new com.facebook.ads.internal.view.d.a.c() {
      private void Vc() {
         if(o.this.cwh != null) {
            o.this.c = 0.0F;
            o.this.postInvalidate();
         }

      }

      public final void a(q event) {
         this.Vc();
      }
   };
   private final Paint cqA = new Paint();
   private final Rect cwf;

   public o(Context context) {
      super(context);
      this.cqA.setStyle(Paint.Style.FILL);
      this.cqA.setColor(-9528840);
      this.cwf = new Rect();
   }

   public final void b(com.facebook.ads.internal.view.n videoView) {
      this.cwh = videoView;
      this.cwh.getEventBus().a(this.cwg);
      this.cwh.getEventBus().a(this.cvJ);
   }

   public final void draw(Canvas canvas) {
      // At c = 0.25 on a 400-pixel-wide view the rectangle is 100 pixels wide; the int cast
      // truncates any fraction of a pixel.
      this.cwf.set(0, 0, (int)(this.getWidth() * this.c), this.getHeight());
      canvas.drawRect(this.cwf, this.cqA);
      super.draw(canvas);
   }
}
