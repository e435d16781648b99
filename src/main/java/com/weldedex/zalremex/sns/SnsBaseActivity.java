/*
 * Base activity for SNS screens: it sets up the status bar and applies open and close transitions
 * to subclasses annotated TransitionAnimated. It also routes notification intents, sends titles to
 * the support action bar, forwards permission results to fragments and finishes on Up.
 */
package com.weldedex.zalremex.sns;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.weldedex.zalremex.NotiManageService;
import com.weldedex.zalremex.SafeBackActivity;
import com.weldedex.camera.common.imageutil.DisplayUtils;
import com.weldedex.xui.R;

/**
 * SNS 기능 관련 기본 Activity<br/>
 * - Transition animation
 */
public abstract class SnsBaseActivity extends SafeBackActivity implements android.support.v4.app.ActivityCompat.OnRequestPermissionsResultCallback {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayUtils.setupStatusBar(this);

        // Sns Activity Transition Animation
        if (this.getClass().getAnnotation(SnsAnnotations.TransitionAnimated.class) != null) {
            overridePendingTransition(R.anim.start_enter, R.anim.start_exit);
        }

        // Runs on every creation, recreation included, with the current launch intent.
        NotiManageService.handleNewVersionIntent(this, getIntent());
    }

    /**
     * 액션바 타이틀을 설정합니다.
     *
     * @param titleId 타이틀 string 리소스 아이디
     */
    @Override
    public void setTitle(int titleId) {
        // Sets only the support action bar title, without calling the superclass; when there is no
        // action bar, nothing changes.
        android.support.v7.app.ActionBar actionBar = getDelegate().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(titleId);
        }
    }

    /**
     * 액션바 타이틀을 설정합니다.
     *
     * @param title 타이틀 문자열
     */
    @Override
    public void setTitle(CharSequence title) {
        android.support.v7.app.ActionBar actionBar = getDelegate().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Sns Activity Transition Animation
        if (this.getClass().getAnnotation(SnsAnnotations.TransitionAnimated.class) != null) {
            // Called after super.finish so that the closing animation replaces the default one.
            overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the result to every non-null fragment while the activity is not finishing; the
        // superclass is not called.
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null && fragmentManager.getFragments() != null) {
            for (Fragment fragment : fragmentManager.getFragments()) {
                if (fragment != null && !isFinishing()) {
                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }

    @Override
    public boolean onNavigateUp() {
        // Both Up paths end in onSupportNavigateUp, which calls finish and so gets the closing
        // animation.
        return onSupportNavigateUp();
    }

    /**
     * 액션바 상위로 이동시 호출되며 Activity를 종료합니다.
     *
     * @return 처리 여부
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
