/*
 * Sets the context, context holder and event bus fields of an AdWebView builder. An instance made
 * by create sets all three from its stored providers in one injectMembers call. The static inject
 * helpers each set one field from a provider passed in. The type parameter W only narrows the
 * builder type for the compiler and changes nothing at run time.
 */
package com.vungle.publisher;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdWebViewBuilderMembersInjector<W extends AdWebView> implements MembersInjector<AdWebView.Builder<W>>
{
  private Provider<Context> contextProvider;
  private Provider<ContextHolder> contextHolderProvider;
  private Provider<EventBus> eventBusProvider;

  @Override
  public final void injectMembers(AdWebView.Builder<W> builder)
  {
    // A null builder fails here with a clear message rather than inside the first field
    // assignment.
    if (builder == null)
    {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    builder.context = this.contextProvider.get();
    builder.contextHolder = this.contextHolderProvider.get();
    builder.eventBus = this.eventBusProvider.get();
  }

  private AdWebViewBuilderMembersInjector(Provider<Context> contextProvider, Provider<ContextHolder> contextHolderProvider, Provider<EventBus> eventBusProvider)
  {
    this.contextProvider = contextProvider;
    this.contextHolderProvider = contextHolderProvider;
    this.eventBusProvider = eventBusProvider;
  }

  public static <W extends AdWebView> MembersInjector<AdWebView.Builder<W>> create(Provider<Context> contextProvider, Provider<ContextHolder> contextHolderProvider, Provider<EventBus> eventBusProvider)
  {
    return new AdWebViewBuilderMembersInjector<W>(contextProvider, contextHolderProvider, eventBusProvider);
  }

  /**
   * Each static helper writes one field from the given provider and, unlike injectMembers, does
   * not check the builder for null first.
   */
  public static <W extends AdWebView> void injectContext(AdWebView.Builder<W> builder, Provider<Context> contextProvider)
  {
    builder.context = contextProvider.get();
  }

  public static <W extends AdWebView> void injectContextHolder(AdWebView.Builder<W> builder, Provider<ContextHolder> contextHolderProvider)
  {
    builder.contextHolder = contextHolderProvider.get();
  }

  public static <W extends AdWebView> void injectEventBus(AdWebView.Builder<W> builder, Provider<EventBus> eventBusProvider)
  {
    builder.eventBus = eventBusProvider.get();
  }
}
