/*
 * Fills an HTML ad's database helper, factory and asset factory fields, resolving each of the
 * three providers once for every ad injected. The factory set here is what the ad returns from
 * both getAdFactory and getEntityFactory, and the asset factory is what getAsset calls, so an ad
 * used before injection would hand back null factories.
 */
package com.vungle.publisher;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HtmlAdMembersInjector
  implements MembersInjector
{
  private final Provider<DatabaseHelper> databaseHelperProvider;
  private final Provider<HtmlAd.HtmlAdFactory> htmlAdFactoryProvider;
  private final Provider<HtmlAsset.Factory> assetFactoryProvider;

  @Override
  public final void injectMembers(Object instance)
  {
    HtmlAd htmlAd = (HtmlAd)instance;
    if (htmlAd == null)
      throw new NullPointerException("Cannot inject members into a null reference");
    htmlAd.databaseHelper = this.databaseHelperProvider.get();
    htmlAd.factory = this.htmlAdFactoryProvider.get();
    // Without this, getAsset would throw a NullPointerException on its first call.
    htmlAd.assetFactory = this.assetFactoryProvider.get();
  }

  private HtmlAdMembersInjector(Provider<DatabaseHelper> databaseHelperProvider, Provider<HtmlAd.HtmlAdFactory> htmlAdFactoryProvider, Provider<HtmlAsset.Factory> assetFactoryProvider)
  {
    assert (databaseHelperProvider != null);
    this.databaseHelperProvider = databaseHelperProvider;
    assert (htmlAdFactoryProvider != null);
    this.htmlAdFactoryProvider = htmlAdFactoryProvider;
    assert (assetFactoryProvider != null);
    this.assetFactoryProvider = assetFactoryProvider;
  }

  public static MembersInjector<HtmlAd> create(Provider<DatabaseHelper> databaseHelperProvider, Provider<HtmlAd.HtmlAdFactory> htmlAdFactoryProvider, Provider<HtmlAsset.Factory> assetFactoryProvider)
  {
    return new HtmlAdMembersInjector(databaseHelperProvider, htmlAdFactoryProvider, assetFactoryProvider);
  }
}
