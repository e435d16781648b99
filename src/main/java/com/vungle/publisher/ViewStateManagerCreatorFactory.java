package com.vungle.publisher;

import dagger.MembersInjector;

/**
 * Each get makes a new Creator and passes it, with the injector, to dagger.a.d.a; the factory
 * keeps only the injector.
 */
public final class ViewStateManagerCreatorFactory
  implements dagger.a.c<ViewStateManager.Creator>
{
  private final MembersInjector<ViewStateManager.Creator> injector;

  @Override
  public final ViewStateManager.Creator get()
  {
    return (ViewStateManager.Creator)dagger.a.d.a(this.injector, new ViewStateManager.Creator());
  }

  private ViewStateManagerCreatorFactory(MembersInjector<ViewStateManager.Creator> injector)
  {
    assert (injector != null);
    this.injector = injector;
  }

  public static dagger.a.c<ViewStateManager.Creator> create(MembersInjector<ViewStateManager.Creator> injector)
  {
    return new ViewStateManagerCreatorFactory(injector);
  }
}
