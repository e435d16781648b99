/*
 * Base layout for video overlays: b stores the video view and then calls the a hook, which
 * subclasses override to subscribe to events, and getVideoView returns the stored view.
 */
package com.facebook.ads.internal.view.d.b;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class n extends RelativeLayout implements m {
   private com.facebook.ads.internal.view.n cuW;

   public n(Context context) {
      super(context);
   }

   public n(Context context, AttributeSet attributeSet, int defStyleAttr) {
      super(context, attributeSet, defStyleAttr);
      // Only the three-argument constructor makes the layout fill its parent; the one-argument
      // constructor leaves layout params unset.
      this.setLayoutParams(new LayoutParams(-1, -1));
   }

   protected void a(com.facebook.ads.internal.view.n videoView) {
   }

   public final void b(com.facebook.ads.internal.view.n videoView) {
      this.cuW = videoView;
      this.a(videoView);
   }

   protected com.facebook.ads.internal.view.n getVideoView() {
      assert this.cuW != null;

      return this.cuW;
   }
}
