/*
 * Routes Google Play services API calls through one process-wide manager whose work runs on a
 * single handler thread. The public entry points (submitCall, enqueueClient, connectClients,
 * resumeAll, sendConnectionError) mostly post messages, and handleMessage sends each message code
 * to a private handler. Each API key maps to an ApiManager that owns its client, the calls waiting
 * for a connection, pending batches and the last connection error. Calls run at once when the
 * client is connected and are queued otherwise. Client callbacks that arrive on other threads are
 * re-posted to the handler thread, and delayed messages 7, 9 and 10 drive resume retries, resume
 * timeouts and idle checks. A sign-in coordinator, guarded by the static lock, can take over
 * connection failures for the keys it lists.
 */
package com.google.android.gms.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Central GoogleApiClient management for Google Play services.
 */
public final class GoogleApiManager implements Handler.Callback {
    /**
     * Given to calls that handleApiCall rejects for a stale session, and to every queued call in
     * failAndDisconnect.
     */
    public static final Status SIGN_OUT_STATUS = new Status(4, "Sign-out occurred while this API call was in progress.");
    private static final Status SIGN_IN_REQUIRED_STATUS = new Status(4, "The user must be signed in to make this API call.");
    /**
     * Guards creation of the singleton and every read or write of signInCoordinator and
     * allowedKeys, including the read in ApiManager.onConnectionFailed.
     */
    private static final Object lock = new Object();
    private static GoogleApiManager instance;
    private final Context mContext;
    private final Handler mHandler;
    /**
     * Copied from the coordinator's dsN; onConnectionFailed hands a failure to the coordinator
     * only when the failing key is in this set.
     */
    private final Set<xo<?>> allowedKeys;
    public final AtomicInteger nextSessionId;
    /**
     * A concurrent map, because connectClients reads it on the caller's thread while the handler
     * thread adds and removes managers.
     */
    private final Map<xo<?>, ApiManager<?>> apiManagers;
    /**
     * Read in submitCall and stored in each request; handleApiCall rejects a request for a sign-in
     * API whose stored value no longer matches.
     */
    private final AtomicInteger sessionId;
    private final com.google.android.gms.common.b availability;
    /**
     * Collects the keys of APIs whose client needs sign-in; message 8 removes their managers and
     * fails their calls.
     */
    private final Set<xo<?>> unusedKeys;
    /**
     * Minus one means availability is unknown and connect must query it; a cached zero lets
     * connect skip the query. Every failure or suspension resets it to minus one.
     */
    private int availabilityCode;
    /**
     * Delays in milliseconds: 5 s before a resume attempt, 120 s before a resume gives up, and 10
     * s between idle checks.
     */
    private long resumeDelay;
    private long timeoutDelay;
    private long heartbeatDelay;
    /**
     * Set and cleared only under lock; null means that every failure goes through resolveError.
     */
    private f signInCoordinator;

    private GoogleApiManager(Context context, Looper looper, com.google.android.gms.common.b googleApiAvailability) {
        this.resumeDelay = 5000L;
        this.timeoutDelay = 120000L;
        this.heartbeatDelay = 10000L;
        this.availabilityCode = -1;
        this.nextSessionId = new AtomicInteger(1);
        this.sessionId = new AtomicInteger(0);
        this.apiManagers = new ConcurrentHashMap<>(5, 0.75f, 1);
        this.signInCoordinator = null;
        this.allowedKeys = new com.google.android.gms.common.util.a_2<>();
        this.unusedKeys = new com.google.android.gms.common.util.a_2<>();
        this.mContext = context;
        // Uses this object as the callback, so every message sent through mHandler reaches
        // handleMessage on the given looper's thread, one at a time.
        this.mHandler = new Handler(looper, this);
        this.availability = googleApiAvailability;
    }

    /**
     * @return The single instance, which must already have been created.
     */
    public static GoogleApiManager getExistingInstance() {
        Object obj = lock;
        synchronized (obj) {
            com.google.android.gms.common.internal.c.k(instance, "Must guarantee manager is non-null before using getInstance");

            return instance;
        }
    }

    private static Looper createLooper() {
        // Started once, on first getInstance; its looper backs mHandler, so all manager state
        // changes run in order on this thread.
        HandlerThread handlerThread = new HandlerThread("GoogleApiHandler", 9);
        handlerThread.start();
        return handlerThread.getLooper();
    }

    /**
     * Runs on the handler thread for message 5 and from handleApiCall. A manager is created only
     * when the key is absent. Calling this again for a known key just calls connect, which returns
     * early while the client is connected or connecting.
     */
    private void initializeClient(com.google.android.gms.common.api.l<?> googleApi) {
        xo<?> key = googleApi.dok;
        ApiManager<?> apiManager;
        if (!this.apiManagers.containsKey(key)) {
            apiManager = new ApiManager<>(googleApi);
            this.apiManagers.put(key, apiManager);
        }
        apiManager = this.apiManagers.get(key);
        if (apiManager.requiresSignIn()) {
            // The set ignores duplicates, so repeated initialization of a sign-in API adds its key
            // once.
            this.unusedKeys.add(key);
        }
        apiManager.connect();
    }

    /**
     * Sets the handler that receives connection failures for the API keys it lists.
     *
     * @param signInCoordinator The handler.
     */
    public final void setSignInCoordinator(f signInCoordinator) {
        Object obj = lock;
        synchronized (obj) {
            if (this.signInCoordinator != signInCoordinator) {
                this.signInCoordinator = signInCoordinator;
                this.allowedKeys.clear();
                this.allowedKeys.addAll(signInCoordinator.dsN);
            }
        }
    }

    /**
     * Clears only when the given coordinator is the current one, so an older coordinator cannot
     * remove a newer one.
     */
    final void clearSignInCoordinator(f signInCoordinator) {
        Object obj = lock;
        synchronized (obj) {
            if (this.signInCoordinator == signInCoordinator) {
                this.signInCoordinator = null;
                this.allowedKeys.clear();
            }
        }
    }

    /**
     * Runs for message 2. Clearing lastError first means later enqueue and handleBatch calls wait
     * for the new attempt instead of replaying the old error.
     */
    private void reconnectAll() {
        for (ApiManager apiManager : this.apiManagers.values()) {
            apiManager.clearLastError();
            apiManager.connect();
        }
    }

    /**
     * Returns a task that completes once all given APIs are connected. If any of them is not
     * connected yet, the batch is handed to the handler thread.
     */
    public final com.google.android.gms.tasks.c<Void> connectClients(Iterable<com.google.android.gms.common.api.l<?>> googleApis) {
        xq batch = new xq((Iterable) googleApis);
        for (com.google.android.gms.common.api.l<?> googleApi : googleApis) {
            ApiManager apiManager = (ApiManager) this.apiManagers.get(googleApi.dok);
            if (apiManager == null || !apiManager.isConnected()) {
                this.mHandler.sendMessage(this.mHandler.obtainMessage(1, batch));
                return batch.ett.ewr;
            }
        }
        batch.ett.ewr.azb();

        return batch.ett.ewr;
    }

    /**
     * Runs for message 8. Each listed manager is taken out of the map, its queued calls get
     * SIGN_OUT_STATUS and its client disconnects. The set is then cleared.
     */
    private void removeUnusedClients() {
        Iterator it = this.unusedKeys.iterator();
        while (it.hasNext()) {
            ((ApiManager) this.apiManagers.remove((xo) it.next())).failAndDisconnect();
        }
        this.unusedKeys.clear();
    }

    /**
     * @param context Any context; its application context is kept.
     * @return The shared instance, created on first use.
     */
    public static GoogleApiManager getInstance(Context context) {
        Object obj = lock;
        synchronized (obj) {
            if (instance == null) {
                Looper looper = createLooper();
                instance = new GoogleApiManager(context.getApplicationContext(), looper, com.google.android.gms.common.b.ahL());
            }
            return instance;
        }
    }

    /**
     * Settles each key of the batch by passing a result to batch.a: success when the client is
     * connected, or the stored lastError. Otherwise the batch is parked in pendingBatches until
     * onClientReady or onConnectionFailed settles it. A key with no manager gets result code 13,
     * and the loop ends there.
     */
    private void handleBatch(xq batch) {
        for (xo key : batch.doh.keySet()) {
            ApiManager apiManager = (ApiManager) this.apiManagers.get(key);
            if (apiManager == null) {
                batch.a(key, new ConnectionResult(13));
                break;
            }
            if (apiManager.isConnected()) {
                batch.a(key, ConnectionResult.dns);
            } else if (apiManager.getLastError() != null) {
                batch.a(key, apiManager.getLastError());
            } else {
                apiManager.addBatch(batch);
            }
        }
    }

    /**
     * Runs for message 4. The map is keyed by API key, not by apiId, so the manager is found by a
     * linear scan. The first match gets status 17 carrying the availability helper's error string
     * and the result's message.
     */
    private void failClientCalls(int apiId, ConnectionResult connectionResult) {
        ApiManager apiManager = null;
        Iterator it = this.apiManagers.values().iterator();
        while (it.hasNext()) {
            ApiManager candidate = (ApiManager) it.next();
            if (candidate.apiId == apiId) {
                apiManager = candidate;
                break;
            }
        }

        if (apiManager != null) {
            String errorString = String.valueOf(this.availability.jR(connectionResult.dnt));
            String str = String.valueOf(connectionResult.dnv);
            StringBuilder message = new StringBuilder((69 + errorString.length()) + str.length());
            message.append("Error resolution was canceled by the user, original error message: ").append(errorString).append(": ").append(str);
            apiManager.fail(new Status(17, message.toString()));
            return;
        }
        StringBuilder message = new StringBuilder(76);
        message.append("Could not find API instance ").append(apiId).append(" while trying to fail enqueued calls.");
        // Reached only when no manager has the given apiId; the queued calls are left untouched.
        Log.wtf("GoogleApiManager", message.toString(), new Exception());
    }

    /**
     * Runs for messages 3, 6 and 11. The manager is created on demand, so a call can arrive before
     * enqueueClient.
     */
    private void handleApiCall(aa request) {
        ApiManager apiManager = (ApiManager) this.apiManagers.get(request.duM.dok);
        if (apiManager == null) {
            initializeClient(request.duM);
            apiManager = (ApiManager) this.apiManagers.get(request.duM.dok);
        }

        // Only sign-in APIs check the session. A call submitted when sessionId was 0 and handled
        // while it is still 0 is enqueued; a mismatch fails this call and disconnects the API.
        if (apiManager.requiresSignIn() && this.sessionId.get() != request.duL) {
            request.duK.r(SIGN_OUT_STATUS);
            apiManager.failAndDisconnect();
        } else {
            apiManager.enqueue(request.duK);
        }
    }

    /**
     * @return true if the error was handed to the availability helper for resolution, false otherwise.
     */
    final boolean resolveError(ConnectionResult connectionResult, int i) {
        if (connectionResult.ahK() || this.availability.jP(connectionResult.dnt)) {
            this.availability.a(this.mContext, connectionResult, i);
            return true;
        }
        return false;
    }

    /**
     * Reports that connecting to an API failed; if the error is not resolved, the API's queued calls fail.
     *
     * @param connectionResult The reason for the failure.
     * @param apiId The ID of the API that failed.
     */
    public final void sendConnectionError(ConnectionResult connectionResult, int apiId) {
        if (!resolveError(connectionResult, apiId)) {
            Handler handler = this.mHandler;
            handler.sendMessage(handler.obtainMessage(4, apiId, 0, connectionResult));
        }
    }

    /**
     * @param googleApi The API to register and connect.
     */
    public final void enqueueClient(com.google.android.gms.common.api.l<?> googleApi) {
        Handler handler = this.mHandler;
        handler.sendMessage(handler.obtainMessage(5, googleApi));
    }

    /**
     * Queues a call for the given API on the handler thread.
     *
     * @param api The API to connect with.
     * @param id The value passed on with the call.
     * @param task The task to execute.
     */
    public final <O extends com.google.android.gms.common.api.a_2.a_3> void submitCall(com.google.android.gms.common.api.l<O> api, int id, xr.a_2<? extends com.google.android.gms.common.api.g, com.google.android.gms.common.api.a_2.c> task) {
        xm.b call = new xm.b<>(id, task);
        Handler handler = this.mHandler;
        handler.sendMessage(handler.obtainMessage(3, new aa(call, this.sessionId.get(), api)));
    }

    /**
     * Asks the handler thread to reconnect every managed API.
     */
    public final void resumeAll() {
        this.mHandler.sendMessage(this.mHandler.obtainMessage(2));
    }

    /**
     * Handles when requested to by a {@link Handler}.
     *
     * @param message The executable event.
     */
    @Override
    public final boolean handleMessage(Message message) {
        switch (message.what) {
            case 1:
                handleBatch((xq) message.obj);
                break;

            case 2:
                reconnectAll();
                break;

            case 3:
            // Three message codes share the same request path.
            case 6:
            case 11:
                handleApiCall((aa) message.obj);
                break;

            case 4:
                ConnectionResult connectionResult = (ConnectionResult) message.obj;
                failClientCalls(message.arg1, connectionResult);
                break;

            case 5:
                initializeClient((com.google.android.gms.common.api.l<?>) message.obj);
                break;

            case 7:
                // Delayed messages 7, 9 and 10 can outlive their manager, for example after
                // removeUnusedClients, so each is checked against the map first.
                if (this.apiManagers.containsKey(message.obj)) {
                    ((ApiManager) this.apiManagers.get(message.obj)).resume();
                }
                break;

            case 8:
                removeUnusedClients();
                break;

            case 9:
                if (this.apiManagers.containsKey(message.obj)) {
                    ((ApiManager) this.apiManagers.get(message.obj)).onResumeTimeout();
                }
                break;

            case 10:
                if (this.apiManagers.containsKey(message.obj)) {
                    ((ApiManager) this.apiManagers.get(message.obj)).checkIdle();
                    break;
                }
                break;

            // Returning false lets the Handler fall back to its own handleMessage for codes this
            // callback does not know.
            default:
                int what = message.what;
                StringBuilder stringBuilder = new StringBuilder(31);
                stringBuilder.append("Unknown message id: ").append(what);
                Log.w("GoogleApiManager", stringBuilder.toString());
                return false;
        }
        return true;
    }

    /**
     * Holds one API's client, its queued calls and its connection state.
     *
     * @param <O> The API's options type.
     */
    public final class ApiManager<O extends com.google.android.gms.common.api.a_2.a_3> implements com.google.android.gms.common.api.c.b, com.google.android.gms.common.api.c.c_2, xv {
        /**
         * checkIdle disconnects only when this map is empty. failAndDisconnect walks its keys and
         * onClientReady walks its values.
         */
        final Map<x.a_2<?>, ac> taskMap;
        /**
         * Created with the manager thread's looper and this object as its connection callbacks, so
         * its callbacks land in onConnected, onConnectionSuspended and onConnectionFailed.
         */
        final com.google.android.gms.common.api.a_2.f apiClient;
        final int apiId;
        private final xo<O> apiKey;
        private final com.google.android.gms.common.api.a_2.c clientCallbacks;
        /**
         * Calls waiting for a connection, run in arrival order by drainPendingCalls. fail empties
         * it.
         */
        private final Queue<xm> pendingCalls;
        /**
         * Set on suspension or on failure code 18. While set, messages 7 and 9 act; cancelRetry
         * removes them and clears the flag.
         */
        private boolean retryPending;
        private final e statusTracker;
        private final Set<xq> pendingBatches;
        /**
         * Stored only when a failure arrives with no queued calls. handleBatch reports it, and
         * enqueue replays it when it passes ahK().
         */
        private ConnectionResult lastError;
        /**
         * Created only when the client's ahO() is true; connect uses it only under that same
         * check, so it is never dereferenced while null.
         */
        private final ag connectionHelper;

        public ApiManager(com.google.android.gms.common.api.l<O> api) {
            this.pendingCalls = new LinkedList<>();
            this.pendingBatches = new HashSet();
            this.taskMap = new HashMap();
            this.lastError = null;
            this.apiClient = api.a(GoogleApiManager.this.mHandler.getLooper(), this);
            if ((this.apiClient instanceof com.google.android.gms.common.internal.f)) {
                this.clientCallbacks = ((com.google.android.gms.common.internal.f) this.apiClient).doP;
            } else {
                this.clientCallbacks = this.apiClient;
            }
            this.apiKey = api.dok;
            this.statusTracker = new e();
            this.apiId = api.ol;
            if (this.apiClient.ahO()) {
                this.connectionHelper = api.a(GoogleApiManager.this.mContext, GoogleApiManager.this.mHandler);
            } else {
                this.connectionHelper = null;
            }
        }

        /**
         * Stops as soon as the client is no longer connected, for example after executeCall
         * handled a DeadObjectException, leaving the remaining calls queued for the next
         * connection.
         */
        private void drainPendingCalls() {
            while (this.apiClient.isConnected() && !this.pendingCalls.isEmpty()) {
                executeCall((xm) this.pendingCalls.remove());
            }
        }

        /**
         * Removes only this key's pending resume (7) and timeout (9) messages, leaving other APIs'
         * retries untouched.
         */
        private void cancelRetry() {
            if (this.retryPending) {
                GoogleApiManager.this.mHandler.removeMessages(9, this.apiKey);
                GoogleApiManager.this.mHandler.removeMessages(7, this.apiKey);
                this.retryPending = false;
            }
        }

        /**
         * Replaces any pending idle check for this key, so each call pushes the next checkIdle out
         * to heartbeatDelay from now.
         */
        private void scheduleHeartbeat() {
            GoogleApiManager.this.mHandler.removeMessages(10, this.apiKey);
            Handler handler = GoogleApiManager.this.mHandler;
            handler.sendMessageDelayed(GoogleApiManager.this.mHandler.obtainMessage(10, this.apiKey), GoogleApiManager.this.heartbeatDelay);
        }

        /**
         * A dead remote object is treated as a suspension, which schedules resume and timeout
         * messages, and then the client is disconnected.
         */
        private void executeCall(xm call) {
            call.a(this.statusTracker, requiresSignIn());
            try {
                call.a(this);
            } catch (DeadObjectException unused) {
                onConnectionSuspended(1);
                this.apiClient.disconnect();
            }
        }

        /**
         * Also used on success, with ConnectionResult.dns. Each batch is settled once for this key
         * and then dropped.
         */
        private void failPendingBatches(ConnectionResult connectionResult) {
            for (xq batch : this.pendingBatches) {
                batch.a(this.apiKey, connectionResult);
            }
            this.pendingBatches.clear();
        }

        @Override
        public final void a(ConnectionResult connectionResult, com.google.android.gms.common.api.a_2<?> api, int flags) {
            if (Looper.myLooper() == GoogleApiManager.this.mHandler.getLooper()) {
                onConnectionFailed(connectionResult);
            } else {
                GoogleApiManager.this.mHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        ApiManager.this.onConnectionFailed(connectionResult);
                    }
                });
            }
        }

        /**
         * Enqueues a new call to be executed with the GoogleApiServices.
         *
         * @param call The call.
         */
        public final void enqueue(xm call) {
            com.google.android.gms.common.internal.c.b(GoogleApiManager.this.mHandler);
            if (this.apiClient.isConnected()) {
                executeCall(call);
                scheduleHeartbeat();
                return;
            }

            this.pendingCalls.add(call);
            if (this.lastError == null || !this.lastError.ahK()) {
                connect();
            } else {
                onConnectionFailed(this.lastError);
            }
        }

        public final boolean requiresSignIn() {
            return this.apiClient.ahO();
        }

        /**
         * Runs for message 9, 120 s after a suspension. It acts only if no connection cleared
         * retryPending meanwhile. The status message depends on whether the availability helper's
         * fv returns 18.
         */
        public final void onResumeTimeout() {
            com.google.android.gms.common.internal.c.b(GoogleApiManager.this.mHandler);
            if (this.retryPending) {
                cancelRetry();
                fail(GoogleApiManager.this.availability.fv(GoogleApiManager.this.mContext) == 18 ? new Status(8, "Connection timed out while waiting for Google Play services update to complete.") : new Status(8, "API failed to connect while resuming due to an unknown error."));
                this.apiClient.disconnect();
            }
        }

        /**
         * Runs on each successful connection. It clears the error and settles waiting batches with
         * success, then cancels retries before running queued calls, so a stale resume or timeout
         * cannot act on a live connection.
         */
        final void onClientReady() {
            clearLastError();
            failPendingBatches(ConnectionResult.dns);
            cancelRetry();
            for (ac registration : this.taskMap.values()) {
                try {
                    // Never taken; keeps the DeadObjectException handler reachable.
                    if (false) {
                        throw (DeadObjectException) null;
                    }
                    new com.google.android.gms.tasks.d<>();
                } catch (DeadObjectException unused) {
                    onConnectionSuspended(1);
                    this.apiClient.disconnect();
                    break;
                } catch (RemoteException unused2) {
                }
            }
            drainPendingCalls();
            scheduleHeartbeat();
        }

        /**
         * Suspension at time 0 schedules a resume at 5 s and a timeout at 120 s for this key;
         * reaching onClientReady first cancels both. Resetting availabilityCode makes the next
         * connect query availability again.
         */
        final void onClientSuspended() {
            clearLastError();
            this.retryPending = true;
            this.statusTracker.aju();
            Handler handler = GoogleApiManager.this.mHandler;
            handler.sendMessageDelayed(GoogleApiManager.this.mHandler.obtainMessage(7, this.apiKey), GoogleApiManager.this.resumeDelay);
            handler = GoogleApiManager.this.mHandler;
            handler.sendMessageDelayed(GoogleApiManager.this.mHandler.obtainMessage(9, this.apiKey), GoogleApiManager.this.timeoutDelay);
            GoogleApiManager.this.availabilityCode = -1;
        }

        /**
         * Fails all calls and disconnects the GoogleApiClient.
         */
        public final void failAndDisconnect() {
            com.google.android.gms.common.internal.c.b(GoogleApiManager.this.mHandler);
            fail(GoogleApiManager.SIGN_OUT_STATUS);
            this.statusTracker.ajt();
            for (x.a_2 listenerKey : this.taskMap.keySet()) {
                enqueue(new xm.c(listenerKey, new com.google.android.gms.tasks.d<>()));
            }
            this.apiClient.disconnect();
        }

        public final void clearLastError() {
            com.google.android.gms.common.internal.c.b(GoogleApiManager.this.mHandler);
            this.lastError = null;
        }

        /**
         * @return The last error reported by the client.
         */
        public final ConnectionResult getLastError() {
            com.google.android.gms.common.internal.c.b(GoogleApiManager.this.mHandler);
            return this.lastError;
        }

        /**
         * Runs for message 10. A connected client with an empty taskMap stays up and re-arms the
         * check while statusTracker.ajs() holds; otherwise it is disconnected.
         */
        public final void checkIdle() {
            com.google.android.gms.common.internal.c.b(GoogleApiManager.this.mHandler);
            if (this.apiClient.isConnected()) {
                if (this.taskMap.size() == 0) {
                    if (this.statusTracker.ajs()) {
                        scheduleHeartbeat();
                    } else {
                        this.apiClient.disconnect();
                    }
                }
            }
        }

        public final void addBatch(xq batch) {
            com.google.android.gms.common.internal.c.b(GoogleApiManager.this.mHandler);
            this.pendingBatches.add(batch);
        }

        /**
         * Does nothing while the client is connected or connecting. Availability is queried only
         * while the cached code is not zero. A nonzero answer becomes a ConnectionResult with that
         * code and goes through onConnectionFailed instead of a connection attempt.
         */
        public final void connect() {
            com.google.android.gms.common.internal.c.b(GoogleApiManager.this.mHandler);
            if (this.apiClient.isConnected() || this.apiClient.isConnecting()) {
                return;
            }
            if (GoogleApiManager.this.availabilityCode != 0) {
                GoogleApiManager.this.availabilityCode = GoogleApiManager.this.availability.fv(GoogleApiManager.this.mContext);
                if (GoogleApiManager.this.availabilityCode != 0) {
                    onConnectionFailed(new ConnectionResult(GoogleApiManager.this.availabilityCode, null));
                    return;
                }
            }
            // A fresh callback object per attempt. Sign-in clients register it with the connection
            // helper before the client itself connects.
            SignInCallbacks callbackManager = new SignInCallbacks(this.apiClient, this.apiKey);
            if (this.apiClient.ahO()) {
                this.connectionHelper.a(callbackManager);
            }
            this.apiClient.a(callbackManager);
        }

        /**
         * Fail calls with the given status.
         *
         * @param status The reason for failure.
         */
        public final void fail(Status status) {
            com.google.android.gms.common.internal.c.b(GoogleApiManager.this.mHandler);
            for (xm call : this.pendingCalls) {
                call.r(status);
            }
            this.pendingCalls.clear();
        }

        /**
         * @return Whether or not the client is connected.
         */
        final boolean isConnected() {
            return this.apiClient.isConnected();
        }

        /**
         * Disconnect with the following error.
         *
         * @param connectionResult The reason.
         */
        public final void disconnectWithError(ConnectionResult connectionResult) {
            com.google.android.gms.common.internal.c.b(GoogleApiManager.this.mHandler);
            this.apiClient.disconnect();
            onConnectionFailed(connectionResult);
        }

        @Override
        public final void onConnected(Bundle bundle) {
            // The client may report connection from another thread; the work is moved to the
            // manager thread unless already there.
            if (Looper.myLooper() == GoogleApiManager.this.mHandler.getLooper()) {
                onClientReady();
            } else {
                GoogleApiManager.this.mHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        ApiManager.this.onClientReady();
                    }
                });
            }
        }

        @Override
        public final void onConnectionSuspended(int i) {
            if (Looper.myLooper() == GoogleApiManager.this.mHandler.getLooper()) {
                onClientSuspended();
            } else {
                GoogleApiManager.this.mHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        ApiManager.this.onClientSuspended();
                    }
                });
            }
        }

        @Override
        public final void onConnectionFailed(ConnectionResult connectionResult) {
            com.google.android.gms.common.internal.c.b(GoogleApiManager.this.mHandler);
            if (this.connectionHelper != null) {
                this.connectionHelper.akk();
            }

            clearLastError();
            GoogleApiManager.this.availabilityCode = -1;
            failPendingBatches(connectionResult);
            if (connectionResult.dnt == 4) {
                fail(GoogleApiManager.SIGN_IN_REQUIRED_STATUS);
            } else if (this.pendingCalls.isEmpty()) {
                this.lastError = connectionResult;
            } else {
                // Checked under the shared lock, because setSignInCoordinator and
                // clearSignInCoordinator can change the coordinator from other threads.
                synchronized (GoogleApiManager.lock) {
                    if (GoogleApiManager.this.signInCoordinator != null && GoogleApiManager.this.allowedKeys.contains(this.apiKey)) {
                        GoogleApiManager.this.signInCoordinator.c(connectionResult, apiId);
                        return;
                    }
                }

                if (!GoogleApiManager.this.resolveError(connectionResult, apiId)) {
                    Status status;
                    if (connectionResult.dnt == 18) {
                        this.retryPending = true;
                    }
                    if (this.retryPending) {
                        GoogleApiManager.this.mHandler.sendMessageDelayed(Message.obtain(GoogleApiManager.this.mHandler, 7, this.apiKey), GoogleApiManager.this.resumeDelay);
                    } else {
                        String name = String.valueOf(this.apiKey.doi.mName);
                        status = new Status(17, new StringBuilder(name.length() + 38).append("API: ").append(name).append(" is not available on this device.").toString());
                        fail(status);
                    }
                }
            }
        }

        /**
         * Resume connecting or inform callers that connect has timed out or failed.
         */
        public final void resume() {
            // Runs for message 7; it reconnects only while a retry is pending, so a delayed resume
            // after a successful connection does nothing.
            com.google.android.gms.common.internal.c.b(GoogleApiManager.this.mHandler);
            if (this.retryPending) {
                connect();
            }
        }
    }

    /**
     * One instance per connect attempt. It collects the sign-in response and the success result,
     * which can arrive in either order, and passes failures to the owning ApiManager.
     */
    private final class SignInCallbacks implements com.google.android.gms.common.internal.k.f, ag.a_2 {
        private com.google.android.gms.common.internal.v signInResponse = null;
        private Set<Scope> grantedScopes = null;
        /**
         * Set only on the handler thread, once c reports a successful result.
         */
        boolean signInSucceeded = false;
        final com.google.android.gms.common.api.a_2.f apiClient;
        final xo<?> apiKey;

        public SignInCallbacks(com.google.android.gms.common.api.a_2.f client, xo<?> key) {
            this.apiClient = client;
            this.apiKey = key;
        }

        /**
         * Delivers only after both the success result from c and a response from b have arrived;
         * whichever comes second triggers delivery.
         */
        final void deliverSignIn() {
            if (this.signInSucceeded) {
                if (this.signInResponse != null) {
                    this.apiClient.a(this.signInResponse, this.grantedScopes);
                }
            }
        }

        @Override
        public final void b(com.google.android.gms.common.internal.v signInResponse, Set<Scope> grantedScopes) {
            if (signInResponse == null || grantedScopes == null) {
                Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
                l(new ConnectionResult(4));
                return;
            }
            this.signInResponse = signInResponse;
            this.grantedScopes = grantedScopes;
            deliverSignIn();
        }

        @Override
        public final void c(ConnectionResult connectionResult) {
            GoogleApiManager.this.mHandler.post(new Runnable() {
                @Override
                public final void run() {
                    if (connectionResult.isSuccess()) {
                        SignInCallbacks.this.signInSucceeded = true;
                        if (SignInCallbacks.this.apiClient.ahO()) {
                            deliverSignIn();
                        } else {
                            SignInCallbacks.this.apiClient.a(null, Collections.emptySet());
                        }
                        return;
                    }

                    ((ApiManager) GoogleApiManager.this.apiManagers.get(apiKey)).onConnectionFailed(connectionResult);
                }
            });
        }

        @Override
        public final void l(ConnectionResult connectionResult) {
            ((ApiManager) GoogleApiManager.this.apiManagers.get(this.apiKey)).disconnectWithError(connectionResult);
        }
    }
}
