// Stand-in for the maps client's UI settings delegate, which the maps service hands in.
package com.google.android.gms.maps.internal;

public interface IUiSettingsDelegate {
}
