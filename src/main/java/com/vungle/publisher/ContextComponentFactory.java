package com.vungle.publisher;

import dagger.MembersInjector;

/**
 * Builds a new ContextComponent on every get and passes it, with the injector, to dagger.a.d.a.
 */
public final class ContextComponentFactory
  implements dagger.a.c<ContextComponent>
{
  private final MembersInjector<ContextComponent> injector;

  @Override
  public final ContextComponent get()
  {
    return (ContextComponent)dagger.a.d.a(this.injector, new ContextComponent());
  }

  private ContextComponentFactory(MembersInjector<ContextComponent> injector)
  {
    assert (injector != null);
    this.injector = injector;
  }

  public static dagger.a.c<ContextComponent> create(MembersInjector<ContextComponent> injector)
  {
    return new ContextComponentFactory(injector);
  }
}
