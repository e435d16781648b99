package com.weldedex.zalremex.sns.base;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Forwards permission results down to child fragments, and sends activity starts up through the
 * parent fragment when there is one.
 */
public class NestedFragment extends Fragment {
    @Override
    final public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Pass the result on to the fragments held by this fragment's manager
        FragmentManager fm = getChildFragmentManager();
        // A null manager or a null fragment list means there is nothing to forward. Fragments with
        // that are being removed or are detached are skipped.
        if(fm != null && fm.getFragments() != null)
            for (Fragment fragment : fm.getFragments())
                if(!fragment.isRemoving() && !fragment.isDetached())
                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        final Fragment parentFragment = this.getParentFragment();
        // With no parent fragment, the request starts from this fragment itself.
        if (parentFragment == null) {
            super.startActivityForResult(intent, requestCode);
        } else {
            parentFragment.startActivityForResult(intent, requestCode);
        }
    }
}
