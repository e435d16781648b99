/*
 * Creates the HTTP transaction for a streaming ad: it builds the request for the given event id
 * and session with the injected builder, then pairs it with the injected streaming response
 * handler.
 */
package com.vungle.publisher;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;

@Singleton
public final class StreamingAdRequestFactory extends HttpTransaction.Factory {

    @Inject
    RequestStreamingAdRequest.RequestStreamingAdRequestBuilder streamingRequestBuilder;

    @Inject
    RequestStreamingAdHandler streamingRequestHandler;

    @Inject
    StreamingAdRequestFactory() {
    }

    public final HttpTransaction buildRequest(String eventId,
                               AdSession session) throws JSONException {

        // The eventId argument is passed to the builder as its placement id.
        RequestStreamingAdRequest streamingAdRequest =
                streamingRequestBuilder.buildRequest(eventId, session);
        
        // Unlike the local ad builder, this transaction gets no request info, and its handler is
        // injected directly rather than lazily.
        return super.create(streamingAdRequest, streamingRequestHandler);
    }


}
