/*
 * Assembles the HTTP transaction for a local ad request by pairing a newly built request with the
 * shared response handler and the caller's request info.
 */
package com.vungle.publisher;

import dagger.Lazy;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Builds requestLocalAd transactions.
 */
@Singleton
public final class LocalAdRequestBuilder extends HttpTransaction.Factory {

    @Inject
    RequestLocalAdRequest.Factory requestBuilderFactory;

    /**
     * Held as a Lazy, so the handler is first obtained on the first buildRequest call and reused
     * after that.
     */
    @Inject
    Lazy<RequestLocalAdHandler> requestHandlerLazy;

    @Inject
    LocalAdRequestBuilder() {
    }

    public final HttpTransaction buildRequest(AdRequestInfo requestInfo) {
        return create(requestBuilderFactory.buildRequest(),
                         requestHandlerLazy.get(),
                         requestInfo);
    }

}
