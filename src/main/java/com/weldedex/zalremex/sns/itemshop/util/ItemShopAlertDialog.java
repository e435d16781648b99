package com.weldedex.zalremex.sns.itemshop.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

import com.weldedex.xui.R;

/**
 * 쇼핑샵 알럿 다이얼로그
 */
public final class ItemShopAlertDialog {

    /**
     * 컨텍스트
     */
    private Context mContext;
    /**
     * 컨텍스트 테마 래퍼
     */
    private ContextThemeWrapper themeWrapper;
    /** 알럿 다이얼로그 */
    private AlertDialog dialog;
    /**
     * 알럿 다이얼로그 빌더
     */
    private AlertDialog.Builder builder;
    /**
     * 취소 시 동작
     */
    public com.weldedex.zalremex.sns.itemshop.config.ItemShopConfig.CancelListener cancelCallback;

    /** 취소 리스너 */
    private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        // Reads cancelCallback when the cancel happens, so a callback assigned after showDialog
        // still runs; if it is null, a cancel does nothing.
        @Override
        public void onCancel(DialogInterface dialog) {
            if (cancelCallback != null) {
                cancelCallback.onCancel();
            }
        }
    };

    /**
     * 쇼핑샵 알럿
     * @param context 컨텍스트
     */
    public ItemShopAlertDialog(Context context) {
        mContext = context;
    }

    /**
     * 다이얼로그 초기화를 하는 함수
     */
    private void resetDialog() {
        // A dialog that is still showing is cancelled first, which also fires the cancel listener.
        if (dialog != null && builder != null) {
            if (dialog.isShowing()) {
                dialog.cancel();
            }
        }

        dialog = null;
        builder = null;

        // A theme wrapper, when set, takes precedence over the plain context.
        if (themeWrapper != null) {
            builder = new AlertDialog.Builder(themeWrapper);
        } else {
            builder = new AlertDialog.Builder(mContext);
        }

        dialog = builder.create();
    }

    /**
     * 다이얼로그 열기
     * @param titleId  타이틀
     * @param message    메세지
     * @param sureId         확인 버튼 문구
     * @param sureBtn          버튼 리스너
     * @param cancelId       취소
     * @param cancelBtn       취소 리스너
     */
    public final void showDialog(int titleId, String message, int sureId, DialogInterface.OnClickListener sureBtn, int cancelId, DialogInterface.OnClickListener cancelBtn) {

        // Rebuilds the builder on every call so titles, buttons and listeners from a previous call
        // do not carry over.
        resetDialog();

        // 타이틀 설정
        if (titleId != -1) {
            builder.setTitle(titleId);
        } else {
            builder.setTitle(R.string.alert);
        }


        // 메세지 지정
        builder.setMessage(message);
        builder.setPositiveButton(sureId, sureBtn);

        // The negative button is added only when both its text id and its listener are given; the
        // positive button is always added.
        if (cancelId != -1 && cancelBtn != null) {
            builder.setNegativeButton(cancelId, cancelBtn);
        }

        // 취소여부 지정
        builder.setCancelable(true);

        // 취소
        builder.setOnCancelListener(cancelListener);

        dialog = builder.show();
    }
}
