/*
 * Declares a single source from which callers obtain an Activation.
 */
package com.facebook.ads.internal.adapters;

public interface ActivationProvider {

  public Activation provideActivation();

}
