/*
 * Builds a 75 dp translucent rounded square with a centered 50 dp play/pause button that both
 * drives and mirrors playback. Three subscribers keep the icon in step with the video: a.i and a.c
 * events select the play icon, a.k events select the pause icon. Touch releases on the button call
 * the video view's d or e depending on its current state. Attaching through b hands the
 * subscribers to the event bus and installs the touch listener before calling the base a.
 */
package com.facebook.ads.internal.view.d.b;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.internal.h.q;

public final class k extends n {
   private final com.facebook.ads.internal.view.d.a.i cvH = new com.facebook.ads.internal.view.d.a.i() {
      private void Wc() {
         k.this.cvY.setChecked(true);
      }

      public final void a(q event) {
         this.Wc();
      }
   };
   private final com.facebook.ads.internal.view.d.a.k cvI = new com.facebook.ads.internal.view.d.a.k() {
      private void Wd() {
         k.this.cvY.setChecked(false);
      }

      public final void a(q event) {
         this.Wd();
      }
   };
   private final com.facebook.ads.internal.view.d.a.c cvJ = new com.facebook.ads.internal.view.d.a.c() {
      private void Vc() {
         k.this.cvY.setChecked(true);
      }

      public final void a(q event) {
         this.Vc();
      }
   };
   private final l cvY;
   private final Paint cvB;
   private final RectF cvC;

   public k(Context context) {
      super(context);
      this.cvY = new l(context);
      DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
      // The button is a 50 by 50 dp square centered in this layout.
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)(displayMetrics.density * 50.0F), (int)(50.0F * displayMetrics.density));
      layoutParams.addRule(13);
      this.cvY.setLayoutParams(layoutParams);
      // The play icon shows before any event arrives.
      this.cvY.setChecked(true);
      this.cvB = new Paint();
      this.cvB.setStyle(Paint.Style.FILL);
      this.cvB.setColor(-16777216);
      // Alpha 119 of 255 makes the fill about 47 percent opaque.
      this.cvB.setAlpha(119);
      this.cvC = new RectF();
      this.setBackgroundColor(0);
      this.addView(this.cvY);
      // Gravity 17 is CENTER.
      this.setGravity(17);
      // The layout's own params are replaced by a 75 by 75 dp square centered in its parent,
      // overriding any set earlier.
      layoutParams = new RelativeLayout.LayoutParams((int)(75.0D * displayMetrics.density), (int)(75.0D * displayMetrics.density));
      layoutParams.addRule(13);
      this.setLayoutParams(layoutParams);
   }

   protected final void a(final com.facebook.ads.internal.view.n videoView) {
      videoView.getEventBus().a(this.cvH);
      videoView.getEventBus().a(this.cvI);
      videoView.getEventBus().a(this.cvJ);
      this.cvY.setOnTouchListener(new OnTouchListener() {
         // Toggles playback on touch release.
         public final boolean onTouch(View view, MotionEvent event) {
            boolean consumed = true;
            // ACTION_DOWN (0) is consumed without action so the matching ACTION_UP (1) is
            // delivered; other actions, such as move or cancel, are not consumed.
            if(event.getAction() != 0) {
               if(event.getAction() == 1) {
                  if(videoView.getState() == com.facebook.ads.internal.view.d.c.d.PREPARED) {
                     videoView.d();
                  } else if(videoView.getState() == com.facebook.ads.internal.view.d.c.d.IDLE) {
                     videoView.d();
                  } else if(videoView.getState() == com.facebook.ads.internal.view.d.c.d.PAUSED) {
                     videoView.d();
                  } else if(videoView.getState() == com.facebook.ads.internal.view.d.c.d.STARTED) {
                     // Only a STARTED video gets e(); every other listed state gets d().
                     videoView.e();
                  } else if(videoView.getState() == com.facebook.ads.internal.view.d.c.d.PLAYBACK_COMPLETED) {
                     videoView.d();
                  } else {
                     // States not listed above leave the touch unconsumed.
                     consumed = false;
                  }
               } else {
                  consumed = false;
               }
            }

            return consumed;
         }
      });
      super.a(videoView);
   }

   protected final void onDraw(Canvas canvas) {
      float density = this.getContext().getResources().getDisplayMetrics().density;
      this.cvC.set(0.0F, 0.0F, this.getWidth(), this.getHeight());
      // Corner radius is 5 dp on both axes.
      canvas.drawRoundRect(this.cvC, 5.0F * density, density * 5.0F, this.cvB);
      super.onDraw(canvas);
   }
}
