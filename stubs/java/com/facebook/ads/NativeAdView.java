// Stand-in for Audience Network's template renderer: an empty frame of the template's height,
// since no ad ever fills.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public final class NativeAdView {
    private NativeAdView() {}

    public static View render(Context context, NativeAd ad, Type type) {
        FrameLayout view = new FrameLayout(context);
        view.setMinimumHeight((int) (type.height * context.getResources().getDisplayMetrics().density));
        return view;
    }

    public enum Type {
        HEIGHT_300(300);

        final int height;

        Type(int height) {
            this.height = height;
        }
    }
}
