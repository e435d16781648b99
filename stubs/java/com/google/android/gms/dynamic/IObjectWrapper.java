// Stand-in for Play services' IObjectWrapper: an object handed across to the maps client.
package com.google.android.gms.dynamic;

public interface IObjectWrapper {
}
