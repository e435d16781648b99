// Stand-in for the maps client's marker delegate, which the maps service hands in.
package com.google.android.gms.maps.model.internal;

public interface IMarkerDelegate {
}
