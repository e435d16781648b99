// Stand-in for the maps client's CameraPosition: where the map's camera looks.
package com.google.android.gms.maps.model;

public final class CameraPosition {
}
