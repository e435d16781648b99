/*
 * A single shared touch listener that reports every touch event as handled, so any view it is set
 * on swallows all of its touches.
 */
package com.weldedex.zalremex.sns.itemshop;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {
    // static instance
    static final View.OnTouchListener INSTANCE = new ConsumeTouchListener();

    private ConsumeTouchListener() {}

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
