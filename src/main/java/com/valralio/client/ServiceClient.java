/*
 * Binds to a store-side purchase service, runs a key exchange over the binding and reports the
 * outcome to a ConnectionCallback held weakly. connect asks the subclass to bind. When the binder
 * arrives, ConnectionListener makes a fresh key pair, starts a 10-second timeout on the main
 * looper and sends the public key with the app id and config through requestConnection. The
 * service answers on ServiceCallback, which either finishes the session and calls onConnected or
 * reports a refusal and unbinds. requestBinder and secureSession are shared state that resetState
 * clears whenever the link ends.
 */
package com.valralio.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.valralio.crypto.CryptoFactory;
import com.valralio.crypto.CryptoProvider;
import com.valralio.crypto.RsaKeyHolder;
import com.valralio.crypto.SecureSession;
import com.valralio.client.connector.ConnectionCallback;
import com.valralio.client.exception.ServiceNotFoundException;
import com.valralio.ipc.common.ApiConfigData;
import com.valralio.ipc.common.ClientCallback;
import com.valralio.ipc.iap.IapRequest;

import java.lang.ref.WeakReference;
import java.security.KeyPair;

public abstract class ServiceClient {
    /**
     * Held weakly, so once the context is collected connect does nothing and disconnect skips
     * unbinding.
     */
    private WeakReference<Context> contextRef = null;
    String appId = null;
    ApiConfigData apiConfig = null;
    private ServiceConnection connection = null;
    ClientCallback callbackStub = null;
    ServiceClient.TimeoutHandler timeoutHandler = null;
    /**
     * Set only by connect, so the event handlers below assume connect ran first; each handler
     * looks the target up on every event and drops the event if it has been collected.
     */
    WeakReference<ConnectionCallback> callback = null;
    IapRequest requestBinder = null;
    SecureSession secureSession = null;
    /**
     * Set only after bindService returns without throwing, so it tracks whether there is a binding
     * for disconnect to release.
     */
    private boolean bound = false;

    protected ServiceClient(Context context, String appId, ApiConfigData config) {
        contextRef = new WeakReference<>(context);
        this.appId = appId;
        apiConfig = config;
        connection = new ServiceClient.ConnectionListener();
        callbackStub = new ServiceClient.ServiceCallback();
        timeoutHandler = new ServiceClient.TimeoutHandler(context);
    }

    protected abstract void bindService(Context context, ServiceConnection connection) throws ServiceNotFoundException;

    public abstract boolean isServiceAvailable(Context context);

    protected abstract boolean isCallerAllowed();

    /**
     * If bindService throws ServiceNotFoundException, the exception reaches the caller and bound
     * stays false, so a later disconnect will not try to unbind.
     */
    public final void connect(ConnectionCallback callback) throws ServiceNotFoundException {
        Context context = contextRef.get();
        if (context != null) {
            this.callback = new WeakReference<>(callback);
            this.bindService(context, connection);
            bound = true;
        }
    }

    public final void disconnect() {
        Context context = contextRef.get();
        // The pending timeout is cancelled even when nothing is bound, so a queued timeout cannot
        // reach the callback after disconnect.
        timeoutHandler.removeMessages(0);
        // Unbinding happens only while a binding made by connect is held; the flag is cleared
        // here, so a second call does nothing.
        if (context != null && bound) {
            context.unbindService(connection);
            bound = false;
            resetState();
        }
    }

    void resetState() {
        requestBinder = null;
        secureSession = null;
    }

    /**
     * Used by the service callbacks to end a session; the second resetState also clears the
     * session when disconnect skipped unbinding because nothing was bound.
     */
    void disconnectAndReset() {
        disconnect();
        resetState();
    }

    void notifyNotAllowed() {
        ConnectionCallback cb = callback.get();
        if (cb != null) {
            cb.onNotAllowed();
        }

    }

    private final class ConnectionListener implements ServiceConnection {
        private ConnectionListener() {
        }

        public final void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface returns null only for a null binder; otherwise it yields a local object
            // or a Proxy, and the handshake below starts.
            requestBinder = IapRequest.Stub.asInterface(service);
            if (requestBinder != null) {
                // A new key pair is made for every connection; only the private half stays in the
                // SecureSession, while the public half is encoded and sent to the service.
                CryptoProvider crypto = CryptoFactory.getProvider();
                KeyPair keypair = crypto.generateKeyPair();
                RsaKeyHolder keyHolder = new RsaKeyHolder(keypair.getPrivate());
                secureSession = new SecureSession(keyHolder, crypto);

                try {
                    // The timeout is started before the call so that a service that never answers
                    // callbackStub still produces onTryBindTimeout; every ServiceCallback method
                    // cancels it.
                    timeoutHandler.startTimeout();
                    requestBinder.requestConnection(appId, callbackStub, crypto.encodePublicKey(keypair.getPublic()), apiConfig);
                } catch (RemoteException e) {
                    // The failure is only printed; the armed timeout later reports
                    // onTryBindTimeout to the callback.
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }

        }

        /**
         * The framework keeps the binding after this call, so bound is left set and a later
         * disconnect still unbinds.
         */
        public final void onServiceDisconnected(ComponentName name) {
            ConnectionCallback cb = callback.get();
            if (cb != null) {
                cb.onDisconnected();
            }

            resetState();
        }
    }

    /**
     * Built on the context's main looper, so onTryBindTimeout reaches the callback on the main
     * thread whatever thread started the timeout.
     */
    private final class TimeoutHandler extends Handler {
        protected TimeoutHandler(Context context) {
            super(context.getMainLooper());
        }

        // Message 0 fires when the service has not answered within 10 seconds
        public final void startTimeout() {
            this.sendEmptyMessageDelayed(0, 10000L);
        }

        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what value 0 is acted on; the timeout only reports and leaves the binding in
            // place.
            switch (msg.what) {
                case 0:
                    ConnectionCallback cb = callback.get();
                    if (cb != null) {
                        cb.onTryBindTimeout();
                    }
            }

        }
    }

    /**
     * Passed to the service as callbackStub; its methods run on a binder thread while the service
     * is calling in.
     */
    private final class ServiceCallback extends ClientCallback.Stub {
        private ServiceCallback() {
        }

        public final void onNotAllowed() throws RemoteException {
            timeoutHandler.removeMessages(0);
            notifyNotAllowed();
            disconnectAndReset();
        }

        public final void onPermissionRequired() throws RemoteException {
            timeoutHandler.removeMessages(0);
            ConnectionCallback cb = callback.get();
            if (cb != null) {
                cb.onPermissionRequired();
            }

            disconnectAndReset();
        }

        public final void onPublicKey(String key) throws RemoteException {
            timeoutHandler.removeMessages(0);
            // isCallerAllowed checks the uid of the process making this incoming call, so the key
            // is accepted only from a package whose signature the subclass validator matches; any
            // other caller leads to onNotAllowed and an unbind.
            if (isCallerAllowed()) {
                // The service's encoded key is decoded into the session's peer key before
                // onConnected hands the session out.
                secureSession.keyHolder.peerPublicKey = secureSession.provider.getPublicKey(key);
                ConnectionCallback cb = callback.get();
                if (cb != null) {
                    cb.onConnected(requestBinder, secureSession);
                }
            } else {
                notifyNotAllowed();
                disconnectAndReset();
            }

        }
    }
}
