/*
 * Handles the server's reply to a local ad request. processResponse records the response time,
 * reads the body, clears the request clock's sleep and parses the reply. If the reply holds an ad
 * that is neither expired nor untyped, it is parsed by type and a typed ad event is posted. An
 * expired or untyped ad, or one that fails to parse, ends in a failure event instead. A reply
 * without an ad stores the server's sleep and schedules the same transaction again after it, and
 * onError turns any reported error into a failure event.
 */
package com.vungle.publisher;

import android.os.SystemClock;

import com.vungle.log.Logger;

import dagger.Lazy;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public final class RequestLocalAdHandler extends HttpResponseHandler {

    /**
     * Receives the same transaction again when the server answers without an ad.
     */
    @Inject
    TaskScheduler sleepScheduler;

    @Inject
    ResponseTimer responseTimer;

    /**
     * Every outcome that ends in an ad or a failure is posted here, keyed by the transaction's
     * request info.
     */
    @Inject
    EventBus adResultDispatcher;

    @Inject
    LocalAdResponse.Factory adResponseParser;

    @Inject
    InlineAd.Factory inlineAdParser;

    @Inject
    StreamingAd.Factory streamingAdParser;

    @Inject
    MraidAd.Factory mraidAdParser;

    @Inject
    Lazy<AdCache> adCacheLazy;

    /**
     * Held as a Lazy, so the clock is only obtained when the first response arrives.
     */
    @Inject
    Lazy<AdRequestClock> adRequestClock;

    @Inject
    AdPreferences preferences;

    @Inject
    RequestLocalAdHandler() {
    }

    @Override
    protected final void processResponse(HttpTransaction localAdRequest, HttpResponse response)
            throws IOException, JSONException {
            
        // startMillis must be on the same since-boot clock as SystemClock.elapsedRealtime. For
        // example, startMillis 10000 and a current reading of 10350 give a duration of 350 ms.
        responseTimer.durationMillis = SystemClock.elapsedRealtime() - responseTimer.startMillis;

        // The body is read before the sleep is reset, so an IOException here leaves the clock's
        // previous sleep in place and propagates out.
        String body = readBody(response.connection);

        AdRequestClock adRequestClock = this.adRequestClock.get();
        // Clears any earlier sleep for every body that was read; only the no-ad branch sets a
        // nonzero value again.
        adRequestClock.setSleepSeconds(0L);

        // The cast requires the parser to return a LocalAdResponse; any other type fails with
        // ClassCastException.
        LocalAdResponse adResponse = (LocalAdResponse) adResponseParser.parse(body);
        boolean isAd = adResponse.hasAd;
        AdType adType = adResponse.adType;
        if (isAd) {
            // The expiry is in seconds and the current time in milliseconds, hence the factor
            // 1000. For example, expirationSeconds 5 gives 5000 ms, which is before the current
            // time, so the ad counts as expired. An expiry exactly equal to now is not less than
            // it and is accepted.
            boolean isExpired = adResponse.expirationSeconds * 1000 < System.currentTimeMillis();
            if (isExpired) {
                Logger.i("VungleNetwork",
                         "received expired ad from server, tossing it and getting a new one");
                adResultDispatcher.post(new AdRequestFailedEvent(localAdRequest.requestInfo));
            } else if (adType == null) {
                Logger.w("VungleNetwork",
                         "received null adType from server, tossing it and getting a new one");
                adResultDispatcher.post(new AdRequestFailedEvent(localAdRequest.requestInfo));
            } else {
                Logger.v("VungleNetwork",
                         "received a valid ad, continue processing ad with type: " + adType);
                // Both values are captured as finals so that the anonymous switch below can read
                // them.
                final JSONObject jsonObject = adResponse.adJson;
                final AdRequestInfo requestInfo = localAdRequest.requestInfo;
                // Anonymous switch on the ad type; each case shown posts exactly one event for
                // requestInfo, either a typed ad event or a failure event.
                new AdTypeSwitch<Void>() {

                    @Override
                    protected final Void caseInline() {
                        try {
                            adResultDispatcher.post(new InlineAdEvent(inlineAdParser.fromJson(jsonObject),
                                                                 requestInfo));
                        } catch (JSONException e) {
                            // A malformed ad body becomes a failure event instead of a
                            // JSONException escaping processResponse.
                            onParseError(e);
                        }
                        return null;
                    }

                    @Override
                    protected final Void caseInvalid() {
                        Logger.i("VungleNetwork",
                                 "received invalid ad from server, tossing it and getting a new one");
                        adResultDispatcher.post(new AdRequestFailedEvent(requestInfo));
                        return null;
                    }

                    @Override
                    protected final Void caseMraid() {
                        try {
                            adResultDispatcher.post(new MraidAdEvent(mraidAdParser.fromJson(jsonObject), requestInfo));
                        } catch (JSONException e) {
                            onParseError(e);
                        }
                        return null;
                    }

                    @Override
                    protected final Void caseStreaming() {
                        try {
                            adResultDispatcher.post(new StreamingAdEvent(streamingAdParser.fromJson(jsonObject),
                                                                 requestInfo));
                        } catch (JSONException e) {
                            onParseError(e);
                        }
                        return null;
                    }

                    // Shared by the three parsing cases: it logs the exception and posts the same
                    // failure event that a rejected ad produces.
                    private void onParseError(JSONException e) {
                        errorLogger.logException("VungleNetwork",
                            "error parsing json response from RequestLocalAd", e);

                        adResultDispatcher.post(new AdRequestFailedEvent(requestInfo));
                    }
                }.handle(adType);

                // Runs after the switch whether or not the ad parsed, so the server's minimum
                // delay is stored even when a parse error rejected the ad. It is never stored for
                // expired or untyped ads.
                Integer minAdDelaySeconds = adResponse.minAdDelaySeconds;
                // A null delay leaves the previously stored preference unchanged.
                if (minAdDelaySeconds == null) {
                    Logger.v("VungleAd", "ignoring set null min ad delay seconds");
                } else {
                    // Unboxed only after the null check, which keeps a missing value from throwing
                    // a NullPointerException.
                    int delaySeconds = minAdDelaySeconds;
                    Logger.d("VungleAd", "setting min ad delay seconds: " + delaySeconds);
                    // apply updates the in-memory preferences at once and writes them to disk
                    // asynchronously, so the value is readable right away in this process.
                    preferences.sharedPreferences.edit().putInt("VgAdDelayDuration", delaySeconds).apply();
                }
            }
        } else {
            // no ad: keep the server's sleep and schedule the request again after it
            final long sleepSeconds = adResponse.getSleepSeconds();
            Logger.d("VungleNetwork", "received sleep from server: " + sleepSeconds);
            // The same value is stored on the shared clock and passed to the scheduler as the
            // delay; for example, a sleep of 30 is both recorded and used to schedule the retry.
            adRequestClock.setSleepSeconds(sleepSeconds);
            // The TaskRunnable wraps the original transaction object and keeps its task type, so
            // the rescheduled work carries the same request info.
            sleepScheduler.schedule(new TransactionRunnable(localAdRequest), localAdRequest.taskType, sleepSeconds);

            String adError = adResponse.error;
            // Putting the constant first avoids a NullPointerException when the reply has no
            // error. The error is only logged, because the reschedule has already happened.
            if ("pubNotFound".equals(adError)) {
                Logger.e("VungleNetwork", "received 'publisher app id not found' " +
                                             "error from server, please fix and try again");
            }
        }
    }

    @Override
    protected final void onError(HttpTransaction request, HttpResponse response, Exception exception) {
        // Reports any failed transaction as a failed request for the same request info.
        adResultDispatcher.post(new AdRequestFailedEvent(request.requestInfo));
    }

}
