/*
 * Hands out ContextComponent instances, each newly built and then passed through the injector
 * given to create so its fields are set before the component is returned.
 */
package com.vungle.publisher;

import dagger.MembersInjector;

/**
 * Builds a new ContextComponent on every get and passes it, with the injector, to MembersInjectors.injectMembers.
 */
public final class ContextComponentFactory
  implements dagger.internal.Factory<ContextComponent>
{
  private final MembersInjector<ContextComponent> injector;

  @Override
  public final ContextComponent get()
  {
    return (ContextComponent)dagger.internal.MembersInjectors.injectMembers(this.injector, new ContextComponent());
  }

  private ContextComponentFactory(MembersInjector<ContextComponent> injector)
  {
    // This check runs only when the JVM enables assertions.
    assert (injector != null);
    this.injector = injector;
  }

  public static dagger.internal.Factory<ContextComponent> create(MembersInjector<ContextComponent> injector)
  {
    return new ContextComponentFactory(injector);
  }
}
