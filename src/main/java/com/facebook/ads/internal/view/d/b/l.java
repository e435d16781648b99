/*
 * Button that draws its own play triangle or two-bar pause icon from paths scaled to its size,
 * over a transparent background; setChecked switches between the two and forces a redraw.
 */
package com.facebook.ads.internal.view.d.b;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.widget.Button;

public final class l extends Button {
   private final Paint cqC = new Paint() {
      {
         this.setStyle(Style.FILL_AND_STROKE);
         this.setStrokeCap(Cap.ROUND);
         this.setStrokeWidth(3.0F);
         this.setAntiAlias(true);
         this.setColor(-1);
      }
   };
   // When set, the play icon is drawn; otherwise the pause icon.
   private boolean e = false;
   private final Path cwd;
   private final Path cwc;
   private final Path cwb;

   public l(Context context) {
      super(context);
      this.cwb = new Path();
      this.cwc = new Path();
      this.cwd = new Path();
      this.setClickable(true);
      this.setBackgroundColor(0);
   }

   protected final void onDraw(Canvas canvas) {
      // Below API level 17, a hardware-accelerated canvas makes the view switch to a software
      // layer (type 1) before the paths are drawn.
      if(canvas.isHardwareAccelerated() && Build.VERSION.SDK_INT < 17) {
         this.setLayerType(1, null);
      }

      // Icon coordinates live on a 0 to 100 grid scaled by the larger canvas side: on a 150 by 150
      // canvas diff is 1.5, so the triangle's tip lands at 123.75, 75.75.
      float diff = Math.max(canvas.getWidth(), canvas.getHeight()) / 100.0F;
      if(this.e) {
         // rewind clears the path but keeps its storage, so each draw reuses the same Path
         // objects.
         this.cwd.rewind();
         this.cwd.moveTo(26.5F * diff, 15.5F * diff);
         this.cwd.lineTo(26.5F * diff, 84.5F * diff);
         this.cwd.lineTo(82.5F * diff, 50.5F * diff);
         this.cwd.lineTo(26.5F * diff, 15.5F * diff);
         this.cwd.close();
         canvas.drawPath(this.cwd, this.cqC);
      } else {
         this.cwb.rewind();
         // Two bars 16 units wide spanning 21 to 79 vertically, at x 29 to 45 and 55 to 71.
         this.cwb.moveTo(29.0F * diff, 21.0F * diff);
         this.cwb.lineTo(29.0F * diff, 79.0F * diff);
         this.cwb.lineTo(45.0F * diff, 79.0F * diff);
         this.cwb.lineTo(45.0F * diff, 21.0F * diff);
         this.cwb.lineTo(29.0F * diff, 21.0F * diff);
         this.cwb.close();
         this.cwc.rewind();
         this.cwc.moveTo(55.0F * diff, 21.0F * diff);
         this.cwc.lineTo(55.0F * diff, 79.0F * diff);
         this.cwc.lineTo(71.0F * diff, 79.0F * diff);
         this.cwc.lineTo(71.0F * diff, 21.0F * diff);
         this.cwc.lineTo(55.0F * diff, 21.0F * diff);
         this.cwc.close();
         canvas.drawPath(this.cwb, this.cqC);
         canvas.drawPath(this.cwc, this.cqC);
      }

      super.onDraw(canvas);
   }

   public final void setChecked(boolean checked) {
      this.e = checked;
      // invalidate schedules the redraw that shows the newly chosen icon.
      this.refreshDrawableState();
      this.invalidate();
   }
}
