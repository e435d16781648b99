// Stand-in for the Vungle SDK's ad orientation setting.
package com.vungle.publisher;

public enum Orientation {
    autoRotate, matchVideo
}
