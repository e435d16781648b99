/*
 * Describes a POST request for a streaming ad, together with its singleton builder. The builder
 * takes a base request from its superclass and points it at the requestStreamingAd endpoint. It
 * then marks the body as JSON and fills it with a body built for the given placement and session.
 */
package com.vungle.publisher;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;

/**
 * Request to the server for a streaming ad.
 */
public final class RequestStreamingAdRequest extends ApiRequest {

    @Singleton
    public static final class RequestStreamingAdRequestBuilder extends ApiRequest.Factory {

        @Inject
        StreamingAdRequestBody.Factory adRequestBodyFactory;

        @Override
        protected final RequestStreamingAdRequest createRequest() {
            return new RequestStreamingAdRequest();
        }

        @Inject
        RequestStreamingAdRequestBuilder() {
        }

        public final RequestStreamingAdRequest buildRequest(String placementId, AdSession session)
                throws RequestBuildException {
            try {
                // The cast requires buildBaseRequest to return the object made by createRequest;
                // otherwise it fails with ClassCastException.
                RequestStreamingAdRequest request = (RequestStreamingAdRequest) super.buildBaseRequest();
                // Plain concatenation adds no separator, so baseUrl must already end with whatever
                // separator the endpoint path needs.
                request.url = baseUrl + "requestStreamingAd";
                
                request.headers.putString("Content-Type", "application/json");

                request.body = adRequestBodyFactory.create(placementId, session).toJson();

                return request;
            } catch (JSONException e) {
                throw new RequestBuildException(e);
            }
        }
    }

    protected RequestStreamingAdRequest() {
    }

    @Override
    protected final HttpRequest.RequestType getRequestType() {
        return HttpRequest.RequestType.requestStreamingAd;
    }

    @Override
    protected final HttpRequest.HttpMethod getHttpMethod() {
        return HttpRequest.HttpMethod.POST;
    }

}
