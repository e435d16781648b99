/*
 * Gives a ContextComponent its Android Context from the single stored provider. Create is the only
 * entry point because the constructor is private.
 */
package com.vungle.publisher;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContextComponentMembersInjector implements MembersInjector<ContextComponent>
{
  private final Provider<Context> contextProvider;

  @Override
  public final void injectMembers(ContextComponent contextComponent)
  {
    if (contextComponent == null)
    {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is read on each call, so every component gets whatever context the provider
    // returns at that moment.
    contextComponent.context = this.contextProvider.get();
  }

  private ContextComponentMembersInjector(Provider<Context> contextProvider)
  {
    assert (contextProvider != null);
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<ContextComponent> create(Provider<Context> contextProvider)
  {
    return new ContextComponentMembersInjector(contextProvider);
  }
}
