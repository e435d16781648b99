// Stand-in for the unknown outside library ym.ylyl, which the launcher hands its key presses.
// Nothing of what it does can be had, so it does nothing.
package ym.ylyl;

import android.app.Activity;
import android.content.Context;

public final class KeyDownHandler {
    private KeyDownHandler() {}

    public static void handleKeyDown(Context context, Activity activity, int code) {}
}
