// The device's TabHost, as a Robolectric shadow that leaves the framework's own TabHost to run.
// Robolectric's shadow of TabHost looks for the TabWidget only in an Activity's window, so a
// TabHost in a dialog gets none (getTabWidget() answers null) where a phone finds its own child.
// Its tab specs are left to the framework too, since Robolectric's keep their indicators to itself.
package host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class FrameworkTabHost extends ShadowViewGroup {
    /** The framework's own tab spec, whose indicator and content Robolectric's shadow keeps apart from the TabHost. */
    @Implements(TabHost.TabSpec.class)
    public static class FrameworkTabSpec {
    }
}
