/*
 * Contract through which components are attached to a video view.
 */
package com.facebook.ads.internal.view.d.b;

public interface m {
   void b(com.facebook.ads.internal.view.n videoView);
}
