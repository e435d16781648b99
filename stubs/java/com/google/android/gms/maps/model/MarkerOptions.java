// Stand-in for the maps client's MarkerOptions: how a new marker looks and where it goes.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
}
