/*
 * Detects the soft keyboard opening and closing by comparing its own layout bottom with the
 * window's decor height each time its bounds change. On each transition it records the new state
 * and posts a notification to its listener through a Handler, so the callback runs after the
 * layout pass. The keyboardShown flag is package-visible so the owning dialog can reset it on
 * dismiss.
 */
package com.weldedex.zalremex.render.editor.deco;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

/**
 * 키보드가 표시될 때 감지할 수 있는 LinearLayout.
 *
 */
public class KeyboardLinearLayout extends LinearLayout {
    public interface KeyboardShownListener {
        void onKeyboardVisibilityChanged(boolean keyboardShown, int keyboardHeight);
    }

    private Window window = null;
    private KeyboardShownListener listener;
    private int keyboardHeight = 0;
    private Context mContext;

    private final Runnable notifyRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads keyboardShown and keyboardHeight when it runs, so it reports the values
            // current at that moment.
            listener.onKeyboardVisibilityChanged(keyboardShown, keyboardHeight);
        }
    };

    boolean keyboardShown = false;

    private Rect visibleFrame;
    private int[] location;
    private Handler mHandler = new Handler();
    public KeyboardLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        visibleFrame = new Rect();
        location = new int[2];
    }

    public KeyboardLinearLayout(Context context) {
        this(context, null);
    }

    public void setWindow(Window window) {

        this.window = window;
    }

    public void setOnKeyboardShownListener(KeyboardShownListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            getLocationOnScreen(location);

            // Falls back to the Activity's window when none was set, which requires the context to
            // be an Activity.
            Window localWindow = window == null ? ((Activity)mContext).getWindow() : window;
            View decorView = localWindow.getDecorView();
            decorView.getWindowVisibleDisplayFrame(visibleFrame);
            int statusBarHeight = visibleFrame.top;

            boolean visible = keyboardShown;

            // Example: decor bottom 1920 and status bar top 60 give 1860; a layout bottom of 1000
            // is below that, so the keyboard counts as shown.
            int decorHeight = decorView.getBottom() - statusBarHeight;

            // The layout bottom lies above the decor height while the IME is visible.
            if (b < decorHeight) {
                if (!keyboardShown) {
                    // Continuing the example, with this view at screen y 60 and a visible frame
                    // 1000 high, the height is 1920 - 60 - 1000 = 860; it is computed only on the
                    // hidden-to-shown change and otherwise keeps its last value.
                    keyboardHeight = decorView.getBottom()-location[1] - visibleFrame.height();
                    visible = true;
                }
            }
            else if (keyboardShown) {
                visible = false;
            }

            if (visible != keyboardShown) {
                keyboardShown = visible;
                if (listener != null) {
                    // Notification happens only on a state change, and only with a listener set at
                    // that moment.
                    mHandler.post(notifyRunnable);
                }
            }
        }
    }
}
