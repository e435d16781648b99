/*
 * Declares the HTML ad repository, marked Singleton, and a factory whose constructRepository
 * returns the one instance injected into it instead of building a new one on each call.
 */
package com.vungle.publisher;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public final class HtmlAdRepository extends AdRepository<HtmlAd, HtmlAdPayload, HtmlAd.HtmlAdFactory> {

    @Singleton
    public static final class HtmlAdRepositoryFactory extends AdRepository.Factory {

        @Inject
        HtmlAdRepository repository;

        @Inject
        HtmlAdRepositoryFactory() {}

        @Override
        AdRepository constructRepository() {
            return repository;
        }
    }

    @Inject
    HtmlAdRepository() {
    }
}
