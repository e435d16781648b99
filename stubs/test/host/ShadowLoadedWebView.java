// Stand-in for the device's WebView engine in where the view lies and how a page loads, as a
// Robolectric shadow of WebView. The view takes the place that its parent lays it out in, as the
// engine sets it on a phone (the framework's class hands that to the engine, which Robolectric's
// shadow leaves empty, so the view stayed at 0,0 with no size and took no touch). A page that is
// loaded (loadUrl, loadData, loadDataWithBaseURL) ends, as on a phone, where it ends with the page
// or an error page (here there is no outside network): its progress is 100, and the page's client
// hears onPageStarted, then onPageFinished, on the main looper, as Robolectric's own shadow, which
// this one extends and which records each load, does once asked to. A javascript: URL loads no page
// and ends none: it is a script for the page that is loaded, kept as the last script evaluated and
// printed (`webview: javascript:...`); no script runs, as there is no engine here.
package host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.view.View;
import android.webkit.WebView;

import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(WebView.class)
public class ShadowLoadedWebView extends ShadowWebView {
    @RealObject
    private WebView webView;

    public ShadowLoadedWebView() {
        performSuccessfulPageLoadClientCallbacks();
    }

    @Implementation
    protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (url != null && url.startsWith("javascript:")) {
            System.out.println("webview: " + url);
            evaluateJavascript(url.substring("javascript:".length()), null);
        } else {
            super.loadUrl(url, additionalHttpHeaders);
        }
    }

    @Implementation
    protected boolean setFrame(int left, int top, int right, int bottom) {
        return reflector(ViewFrame.class, webView).setFrame(left, top, right, bottom);
    }

    @Implementation
    protected int getProgress() {
        return getLastLoadedUrl() != null || getLastLoadDataWithBaseURL() != null || getLastLoadData() != null ? 100 : 0;
    }

    @ForType(View.class)
    interface ViewFrame {
        @Direct
        boolean setFrame(int left, int top, int right, int bottom);
    }
}
