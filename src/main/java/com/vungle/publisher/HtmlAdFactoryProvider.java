/*
 * Builds a new HTML ad factory on each get call and returns it only after the stored members
 * injector has run over it.
 */
package com.vungle.publisher;

import dagger.MembersInjector;

public final class HtmlAdFactoryProvider
  implements dagger.internal.Factory
{
  private final MembersInjector<HtmlAd.HtmlAdFactory> membersInjector;

  @Override
  public final Object get()
  {
    // The cast holds because injectMembers returns the instance it was given.
    return (HtmlAd.HtmlAdFactory)dagger.internal.MembersInjectors.injectMembers(this.membersInjector, new HtmlAd.HtmlAdFactory());
  }

  private HtmlAdFactoryProvider(MembersInjector<HtmlAd.HtmlAdFactory> membersInjector)
  {
    assert (membersInjector != null);
    this.membersInjector = membersInjector;
  }

  public static dagger.internal.Factory<HtmlAd.HtmlAdFactory> create(MembersInjector<HtmlAd.HtmlAdFactory> membersInjector)
  {
    return new HtmlAdFactoryProvider(membersInjector);
  }
}
