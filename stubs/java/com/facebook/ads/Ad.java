// Stand-in for Audience Network's Ad type.
package com.facebook.ads;

public interface Ad {
}
