/*
 * Reports an activation's tracking URL through EventReporter and injects its activation script
 * into a web view once. The public activation field is set from outside, and until it is non-null
 * both paths do nothing.
 */
package com.facebook.ads.internal.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.ads.internal.data.AdData;
import com.facebook.ads.internal.logging.EventReporter;
import com.facebook.ads.internal.view.AppConfig;

import java.util.Map;

public class WebViewActivationTracker extends DismissClickListener {

  private static final String TAG = WebViewActivationTracker.class.getSimpleName();

  private final Context appContext;

  public ActivationData activation;
  /**
   * Set by the first activate call that finds an activation, even when no script ends up injected.
   */
  private boolean activated;
  private final AppConfig webView;


  @Override
  protected final void track(final Map<String, String> extraData) {
    if (activation != null && !TextUtils.isEmpty(activation.trackingUrl)) {
      EventReporter.getInstance(this.appContext).report(activation.trackingUrl, extraData);
    }
  }

  public final synchronized void activate() {

    // The activation script is injected at most once
    if (!activated && activation != null) {
      activated = true;
      if (webView != null && !TextUtils.isEmpty(activation.activationScript)) {
        // Deferred through post, so the destroyed check happens when the runnable runs, not at
        // activation time.
        webView.post(new Runnable() {
          @Override
          public final void run() {

            if (WebViewActivationTracker.this.webView.isDestroyed) {
              Log.w(TAG, "Webview already destroyed, cannot activate");
            } else {
              WebViewActivationTracker.this.webView.loadUrl("javascript:" + activation.activationScript);
            }
          }
        });
      }

    }
  }


  public WebViewActivationTracker(Context context, AppConfig webView, AdData adData, AdClickListener clickListener) {
    super(context, clickListener, adData);
    // Only the application context is kept and passed to EventReporter.
    this.appContext = context.getApplicationContext();

    this.webView = webView;

  }

}
