/*
 * Wraps one opaque camera-change object, rejecting null, for GoogleMap's moveCamera and
 * animateCamera to pass on.
 */
package com.google.android.gms.maps;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class CameraUpdate {
    final IObjectWrapper delegate;

    CameraUpdate(IObjectWrapper delegate) {
        this.delegate = com.google.android.gms.common.internal.Preconditions.checkNotNull(delegate);
    }
}
