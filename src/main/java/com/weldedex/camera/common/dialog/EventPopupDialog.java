/*
 * Builds the whole popup in the constructor: a vertical layout with a web view filling the space
 * and a close button below. Links stay in the web view only when they share scheme and host with a
 * "U" page's address; any other link, and every link in HTML content, goes to another app.
 */
package com.weldedex.camera.common.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.weldedex.zalremex.data.BasicInfo.PopupInfo;
import com.weldedex.xui.R;

/**
 * An event popup: its content is HTML ("H") or a page address ("U") shown in a web view, whose
 * script can call the app through ZalremexJavascriptInterface.
 */
public class EventPopupDialog extends Dialog {
    /**
     * Used by the link handler to start outside activities.
     */
    public Context mContext;

    public EventPopupDialog(Context context, PopupInfo popupInfo) {
        super(context, android.R.style.Theme_Dialog);
        this.mContext = context;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        if (!TextUtils.isEmpty(popupInfo.getTitle())) {
            setTitle(popupInfo.getTitle());
        }
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        // Null for HTML content, which makes the same-site test below fail for every link.
        final Uri pageUri = "U".equals(popupInfo.getContentType()) ? Uri.parse(popupInfo.getContent()) : null;
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                // Example: for an https page on host h, an https link to host H stays (case is
                // ignored), while host h over http opens outside.
                if (pageUri != null && pageUri.getHost() != null
                        && TextUtils.equals(pageUri.getScheme(), uri.getScheme())
                        && pageUri.getHost().equalsIgnoreCase(uri.getHost())) {
                    return false;
                }
                try {
                    // NEW_TASK is needed when mContext is not an activity; a link no app can open
                    // is dropped yet still counted as handled.
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (ActivityNotFoundException e) {
                    // no app can open this address
                }
                return true;
            }
        });
        // Registered before the load so the page's script sees the zalremex object from its first
        // run.
        webView.addJavascriptInterface(new ZalremexJavascriptInterface(this), "zalremex");
        if ("U".equals(popupInfo.getContentType())) {
            webView.loadUrl(popupInfo.getContent());
        } else {
            // Any content type other than "U" is treated as HTML.
            webView.loadDataWithBaseURL(null, popupInfo.getContent(), "text/html", "UTF-8", null);
        }
        // Height 0 with weight 1 gives the web view all height the close button leaves.
        layout.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        Button close = new Button(context);
        close.setText(R.string.popup_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
