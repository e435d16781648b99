/*
 * Builds the POST request sent when a session ends. The singleton builder starts from its
 * superclass's base request and targets the sessionEnd endpoint with a JSON content type. It then
 * serialises a body holding a session record for the start timestamp together with the duration.
 */
package com.vungle.publisher;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;

/**
 * Request sent to the server when a session ends.
 */
public final class SessionEndRequest extends ApiRequest {

    @Singleton
    public static final class SessionEndRequestBuilder extends ApiRequest.Factory {

        @Inject
        SessionEndBody.Factory sessionEndBodyFactory;

        @Override
        protected final SessionEndRequest createRequest() {
            return new SessionEndRequest();
        }

        @Inject
        SessionEndRequestBuilder() {
        }

        protected final SessionEndRequest buildSessionEnd(long startTimestamp, long duration)
                throws JSONException {
            // The cast requires buildBaseRequest to return the object made by createRequest;
            // otherwise it fails with ClassCastException.
            SessionEndRequest sessionEndRequest = (SessionEndRequest) super.buildBaseRequest();
            sessionEndRequest.headers.putString("Content-Type", "application/json");
            // Plain concatenation adds no separator, so baseUrl must already end with one.
            sessionEndRequest.url = baseUrl + "sessionEnd";


            // Only the nested session factory is used from sessionEndBodyFactory; the end body
            // itself is constructed directly below.
            SessionBody session =
                    sessionEndBodyFactory.sessionFactory.create(startTimestamp);
            SessionEndBody sessionEnd = new SessionEndBody();
            sessionEnd.session = session;
            sessionEnd.duration = duration;
            // A JSONException from toJson reaches the caller unchanged, whereas the streaming
            // builder wraps the same failure in RequestBuildException.
            sessionEndRequest.body = sessionEnd.toJson();

            return sessionEndRequest;
        }

    }

    protected SessionEndRequest() {
    }

    @Override
    protected final HttpRequest.RequestType getRequestType() {
        return HttpRequest.RequestType.sessionEnd;
    }
    
    @Override
    protected final HttpRequest.HttpMethod getHttpMethod() {
        return HttpRequest.HttpMethod.POST;
    }

}
