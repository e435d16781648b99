// Stand-in for the device's WebView engine in how far a page has loaded, as a Robolectric shadow of
// WebView: a load that has been made has ended, as on a phone, where it ends with the page or an
// error page (here there is no outside network), so its progress is 100. Robolectric's own shadow,
// which this one extends, records each load at once and leaves the progress to the framework's
// class, which answers 0.
package host;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

@Implements(WebView.class)
public class ShadowLoadedWebView extends ShadowWebView {
    @Implementation
    protected int getProgress() {
        return getLastLoadedUrl() != null || getLastLoadDataWithBaseURL() != null || getLastLoadData() != null ? 100 : 0;
    }
}
