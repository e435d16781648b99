package com.vungle.publisher;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/*
 * Clears the web view's touch listener once a page has finished loading.
 */
public class ClearTouchWebViewClient extends WebViewClient
{
    @Override
    public void onPageFinished( WebView view, String url )
    {
        super.onPageFinished( view, url );
        // Runs on every finished page, so a touch listener set on the view is dropped after each
        // load.
        view.setOnTouchListener( null );
    }
}
