/*
 * Supplies AdWebView environments by constructing a plain instance and letting the stored members
 * injector fill its fields before returning it.
 */
package com.vungle.publisher;

import dagger.MembersInjector;

/**
 * Each get creates a new Environment and hands it, with the injector, to MembersInjectors.injectMembers.
 */
public final class AdWebViewEnvironmentFactory
  implements dagger.internal.Factory<AdWebView.Environment>
{
  private final MembersInjector<AdWebView.Environment> injector;

  @Override
  public final AdWebView.Environment get()
  {
    // MembersInjectors.injectMembers returns the same environment it was given, now populated.
    return (AdWebView.Environment)dagger.internal.MembersInjectors.injectMembers(this.injector, new AdWebView.Environment());
  }

  private AdWebViewEnvironmentFactory(MembersInjector<AdWebView.Environment> injector)
  {
    // This check runs only when the JVM enables assertions.
    assert (injector != null);
    this.injector = injector;
  }

  public static dagger.internal.Factory<AdWebView.Environment> create(MembersInjector<AdWebView.Environment> injector)
  {
    return new AdWebViewEnvironmentFactory(injector);
  }
}
