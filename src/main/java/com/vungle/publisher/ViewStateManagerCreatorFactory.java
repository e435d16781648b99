package com.vungle.publisher;

import dagger.MembersInjector;

/**
 * Each get makes a new Creator and passes it, with the injector, to MembersInjectors.injectMembers; the factory
 * keeps only the injector.
 */
public final class ViewStateManagerCreatorFactory
  implements dagger.internal.Factory<ViewStateManager.Creator>
{
  private final MembersInjector<ViewStateManager.Creator> injector;

  @Override
  public final ViewStateManager.Creator get()
  {
    return (ViewStateManager.Creator)dagger.internal.MembersInjectors.injectMembers(this.injector, new ViewStateManager.Creator());
  }

  private ViewStateManagerCreatorFactory(MembersInjector<ViewStateManager.Creator> injector)
  {
    assert (injector != null);
    this.injector = injector;
  }

  public static dagger.internal.Factory<ViewStateManager.Creator> create(MembersInjector<ViewStateManager.Creator> injector)
  {
    return new ViewStateManagerCreatorFactory(injector);
  }
}
