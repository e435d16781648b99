package com.weldedex.zalremex.sns.itemshop.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;

/**
 * 대화상자 관련 유틸리티
 */
public final class DialogUtil {

    /**
     * 새로운 API 유무 반환
     * @return  허니콤 이상 여부
     */
    private static boolean hasNewApi() {
        // HONEYCOMB is the first level whose Builder constructor accepts a theme argument.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }


    /**
     * 제목과 메시지로 알림 대화상자를 표시한다.
     * @param context 컨텍스트
     * @param title 제목
     * @param message 메시지
     */
    @SuppressLint("NewApi")
    public static void showAlert(Context context, String title, String message) {
        AlertDialog.Builder builder;
        // The themed constructor is used only on HONEYCOMB or later, which @SuppressLint relies
        // on.
        if (hasNewApi()) {
            builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        // The OK button has no listener and only closes the dialog; a back-key cancel is allowed.
        builder.setMessage(message).setCancelable(true).setPositiveButton(android.R.string.ok, null);

        // A null or empty title leaves the dialog without a title bar.
        if (title != null && title.length() > 0) {
            builder.setTitle(title);
        }
        AlertDialog alert = builder.create();
        alert.show();
    }
}
