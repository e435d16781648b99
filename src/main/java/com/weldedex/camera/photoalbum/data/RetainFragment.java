/*
 * A fragment with no UI, kept across activity recreation, that holds one object for its owner;
 * ImageCache stores its instance here.
 */
package com.weldedex.camera.photoalbum.data;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public final class RetainFragment extends Fragment {
    Object cache;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment, and the object it holds, would be rebuilt on each
        // configuration change.
        setRetainInstance(true);
    }

    /**
     * Looks the fragment up by its fixed tag and adds a new one when none is found.
     */
    public static RetainFragment getOrCreate(FragmentManager fragmentManager) {
        RetainFragment fragment = (RetainFragment) fragmentManager.findFragmentByTag("RetainFragment");
        if (fragment == null) {
            fragment = new RetainFragment();
            fragmentManager.beginTransaction().add(fragment, "RetainFragment").commit();
        }
        return fragment;
    }
}
