// Stand-in for the unknown outside library ym.ylyl, which the launcher starts with its activity.
// Nothing of what it does can be had, so it does nothing.
package ym.ylyl;

import android.app.Activity;

public final class Ezz {
    private Ezz() {}

    public static void art(Activity activity) {}
}
