/*
 * Base fragment for setting screens: it sets up the status bar each time it starts, and cancels
 * any dialog held in the protected dialog field when it pauses. Its lifecycle methods are final,
 * so subclasses cannot replace this behaviour.
 */
package com.weldedex.zalremex.sns.setting;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.weldedex.camera.common.imageutil.DisplayUtils;

import java.util.ArrayList;

public class BaseSettingFragment extends Fragment implements BaseListAdapter.OnValueChangeListener {

    protected Dialog dialog;
    private SettingFragmentProvider menuHelper;

    private ArrayList<Integer> selectedIds = new ArrayList<Integer>();

    public BaseSettingFragment() {
        super();
        menuHelper = new SettingFragmentProvider();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The cast requires the host to be an AppCompatActivity; any other host throws
        // ClassCastException here.
        DisplayUtils.setupStatusBar((AppCompatActivity) getActivity());
    }

    @Override
    public final void onValueChanged(int position, int value) {
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
    }


    @Override
    public final void onPause() {
        super.onPause();
        dismissDialog();
    }


}
