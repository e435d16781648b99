/*
 * Bridge of methods exposed to web page script through @JavascriptInterface. It lets a page open
 * app screens, read an identifier and parameter strings, and close its host. It is built around
 * either an EventPopupDialog or an Activity. getContext prefers the dialog's context, and close
 * acts on whichever host was given.
 */
package com.weldedex.camera.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.weldedex.camera.CyameraApp;
import com.weldedex.camera.common.CommonParamsHelper;
import com.weldedex.camera.common.ItemShopNavigator;
import com.weldedex.camera.common.imageutil.SkaiIdentifier;

public class ZalremexJavascriptInterface {
    private EventPopupDialog eventPopupDialog;
    private Activity activity;
    public ZalremexJavascriptInterface(EventPopupDialog eventPopupDialog) {
        this.eventPopupDialog = eventPopupDialog;
    }

    public ZalremexJavascriptInterface(Activity activity) {
        this.activity = activity;
    }

    private Context getContext() {
        return eventPopupDialog != null?eventPopupDialog.mContext:activity;
    }

    /**
     * Opens a screen named by class. Names containing ItemShopDetailDialogActivity go to the item
     * shop detail through ItemShopNavigator, which reads categorySeq and productTypeSeq from param
     * as integers. For example, categorySeq=3&productTypeSeq=7&productSeq=a1 gives 3, 7 and a1. A
     * missing or non-numeric number throws, and like any other failure it is swallowed, so the
     * call just does nothing.
     */
    @JavascriptInterface
    public void startActivity(String className, String param) {
        try {
            if (!TextUtils.isEmpty(className)) {
                if (className.contains("ItemShopDetailDialogActivity")) {
                    Intent intent = new Intent();
                    setParameters(intent, param);
                    int categorySeq = Integer.valueOf(intent.getStringExtra("categorySeq"));
                    int productTypeSeq = Integer.valueOf(intent.getStringExtra("productTypeSeq"));
                    String productSeq = intent.getStringExtra("productSeq");
                    ItemShopNavigator.openItemDetailByProduct(getContext(), productSeq, categorySeq, productTypeSeq);
                } else {
                    Intent intent = new Intent();
                    intent.setClassName(getContext(), className);
                    setParameters(intent, param);
                    getContext().startActivity(intent);
                }
            }
        } catch (Exception e) {

        }
    }

    @JavascriptInterface
    public String getUniqueKey() {
        String uniqueKey = SkaiIdentifier.getSkaiValue(CyameraApp.getInstance());
        return TextUtils.isEmpty(uniqueKey)?"":uniqueKey;
    }

    @JavascriptInterface
    public String getStparam() {
        return CommonParamsHelper.createStParam();
    }

    /**
     * Prefixes the encoded value with &st_param= so the result can be appended to an existing
     * query string.
     */
    @JavascriptInterface
    public String getStparam(String jsonString) {
        return "&st_param=" + CommonParamsHelper.encodeStParam(null, jsonString, null, null);
    }

    @JavascriptInterface
    public void close() {
        if (eventPopupDialog != null) {
            eventPopupDialog.dismiss();
        }

        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Splits on & and then on =. Pieces that do not split into exactly two parts, such as a=b=c or
     * a key with no value, are dropped. Values are passed on as they are, without URL decoding.
     */
    private void setParameters(Intent intent, String param) {
        if (isValidQueryString(param)) {
            String[] params = param.split("&");
            for (int i = 0; i < params.length; i++) {
                String p = params[i];
                String [] keyValue = p.split("=");
                if (keyValue.length == 2) {
                    intent.putExtra(keyValue[0], keyValue[1]);
                }
            }
        }
    }

    private boolean isValidQueryString(String param) {
        return !TextUtils.isEmpty(param);
    }
}
