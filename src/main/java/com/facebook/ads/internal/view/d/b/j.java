/*
 * Full-size overlay holding a centered, indeterminate spinner that becomes visible when attached
 * to a video view and hides itself when an a.l event arrives.
 */
package com.facebook.ads.internal.view.d.b;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.facebook.ads.internal.h.q;
import com.facebook.ads.internal.h.s;

public class j extends n {
   private final s<com.facebook.ads.internal.view.d.a.l> ctc = new s() {
      private void Ve() {
         // GONE (8) removes the spinner from layout as well as from sight.
         j.this.setVisibility(8);
      }

      public final Class<com.facebook.ads.internal.view.d.a.l> Vd() {
         return com.facebook.ads.internal.view.d.a.l.class;
      }

      public final void a(q event) {
         this.Ve();
      }
   };
   private final ProgressBar cvW;

   public j(Context context) {
      this(context, null);

   }

   public j(Context context, AttributeSet attributeSet) {
      this(context, attributeSet, 0);
   }

   public j(Context context, AttributeSet attributeSet, int defStyleAttr) {
      super(context, attributeSet, defStyleAttr);
      // 40 dp converted to pixels; unit 1 is TypedValue.COMPLEX_UNIT_DIP.
      int spinnerSize = (int) TypedValue.applyDimension(1, 40.0F, this.getResources().getDisplayMetrics());
      this.cvW = new ProgressBar(this.getContext());
      this.cvW.setIndeterminate(true);
      // The SRC_IN filter recolors the spinner's drawable to one color while keeping its shape.
      this.cvW.getIndeterminateDrawable().setColorFilter(-1, PorterDuff.Mode.SRC_IN);
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(spinnerSize, spinnerSize);
      // Rule 13 is CENTER_IN_PARENT.
      layoutParams.addRule(13);
      this.addView(this.cvW, layoutParams);
   }

   protected final void a(com.facebook.ads.internal.view.n videoView) {
      // Visibility is reset to VISIBLE (0) on each attach, so a spinner hidden during an earlier
      // video shows again.
      this.setVisibility(0);
      videoView.getEventBus().a(this.ctc);
   }
}
