/*
 * Builds a skip label shown over a video: the label counts down whole seconds from the video's
 * playback position and, once the countdown reaches zero, switches to its final text and lets a
 * click reach the video view. The constructor sets the starting text. b in the base class stores
 * the video view and then calls a, which hands the countdown subscriber to the view's event bus
 * and installs the click listener. The AtomicBoolean is the state shared by the event handler and
 * the click listener; nothing shown resets it, so once set the label stops updating.
 */
package com.facebook.ads.internal.view.d.b;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.internal.h.q;
import com.facebook.ads.internal.h.s;

import java.util.concurrent.atomic.AtomicBoolean;

public final class h extends n {
   // Counts down the seconds until skipping is allowed, then shows the skip text.
   private final s<com.facebook.ads.internal.view.d.a.n> cmI = new s() {
      private void We() {
         if(!h.this.cvN.get()) {
            // Integer division floors the position to whole seconds: with c = 5 and a position of
            // 3700 ms, 5 - 3 = 2 is shown; from 5000 ms on the result is 0 or less and the else
            // branch runs.
            int skipSeconds = h.this.c - h.this.getVideoView().getCurrentPosition() / 1000;
            if(skipSeconds > 0) {
               h.this.cvM.setText(h.this.d + " " + skipSeconds);
            } else {
               h.this.cvM.setText(h.this.e);
               // Once the flag is set, later events do no work and clicks start reaching the video
               // view.
               h.this.cvN.set(true);
            }
         }

      }

      // Returns the event class this subscriber is typed for.
      public final Class<com.facebook.ads.internal.view.d.a.n> Vd() {
         return com.facebook.ads.internal.view.d.a.n.class;
      }

      public final void a(q event) {
         this.We();
      }
   };
   private final int c;
   private final String d;
   private final String e;
   private final AtomicBoolean cvN;
   private final h.a_2 cvM;

   public h(Context context, int countdownSeconds, String prefixText, String suffixText) {
      super(context);
      this.c = countdownSeconds;
      this.d = prefixText;
      this.e = suffixText;
      this.cvN = new AtomicBoolean(false);
      this.cvM = new h.a_2(context);
      // The label shows the full countdown before any event has arrived.
      this.cvM.setText(this.d + " " + countdownSeconds);
      this.addView(this.cvM, new RelativeLayout.LayoutParams(-2, -2));
   }

   /**
    * getVideoView inside the subscriber relies on b having stored the view before this subscriber
    * is handed to the bus.
    */
   public final void a(final com.facebook.ads.internal.view.n videoView) {
      videoView.getEventBus().a(this.cmI);
      this.cvM.setOnClickListener(new OnClickListener() {
         public final void onClick(View view) {
         // Clicks before the flag is set are only logged; videoView.f() is reached only after the
         // countdown has finished.
         if(!h.this.cvN.get()) {
            Log.i("SkipPlugin", "User clicked skip before the ads is allowed to skip.");
         } else {
            videoView.f();
         }
         }
      });
   }
   /**
    * Text view that draws a filled rounded box, then a 1-pixel outline inset by 2 pixels, behind
    * its text.
    */
   private static final class a_2 extends TextView {
      private final Paint cqA;
      private final Paint cqB;
      private final RectF cvQ;

      public a_2(Context context) {
         super(context);
         DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
         this.setBackgroundColor(0);
         this.setTextColor(-3355444);
         // Padding of 9 by 5 density-independent pixels, converted to pixels through the screen
         // density.
         this.setPadding((int) (9.0F * displayMetrics.density), (int) (5.0F * displayMetrics.density), (int) (9.0F * displayMetrics.density), (int) (5.0F * displayMetrics.density));
         this.setTextSize(18.0F);
         this.cqA = new Paint();
         this.cqA.setStyle(Paint.Style.STROKE);
         this.cqA.setColor(-10066330);
         this.cqA.setStrokeWidth(1.0F);
         this.cqA.setAntiAlias(true);
         this.cqB = new Paint();
         this.cqB.setStyle(Paint.Style.FILL);
         this.cqB.setColor(-1895825408);
         this.cvQ = new RectF();
      }

      protected final void onDraw(Canvas canvas) {
         // With empty text nothing is drawn, not even the text itself, since super.onDraw sits
         // inside the check.
         if(this.getText().length() != 0) {
            int width = this.getWidth();
            int height = this.getHeight();
            this.cvQ.set(0.0F, 0.0F, width, height);
            canvas.drawRoundRect(this.cvQ, 6.0F, 6.0F, this.cqB);
            // The outline rectangle shrinks by 2 pixels on each side so the stroke sits inside the
            // filled box.
            this.cvQ.set(2.0F, 2.0F, width - 2, height - 2);
            canvas.drawRoundRect(this.cvQ, 6.0F, 6.0F, this.cqA);
            super.onDraw(canvas);
         }
      }
   }
}
