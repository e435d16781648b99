/*
 * ServiceClient variant that binds to the regular purchase service in the store package and
 * accepts only callers whose signing certificate matches one fixed hash. Each bind first resolves
 * the explicit component and action through the PackageManager, so a store without this service
 * gives ServiceNotFoundException instead of a bind that never connects. The same lookup, without
 * binding, backs isServiceAvailable.
 */
package com.valralio.client.connector;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Binder;

import com.valralio.client.ServiceClient;
import com.valralio.client.exception.ServiceNotFoundException;
import com.valralio.ipc.common.ApiConfigData;
import com.valralio.signature.SignatureValidator;
import com.valralio.signature.UidValidator;

import java.util.ArrayList;
import java.util.List;

final class IapClient extends ServiceClient {
    private UidValidator signatureValidator = null;
    // SHA-1 signature hash the calling store package must carry
    private final String signatureHash = "be4082453e06da85fcd8ca54610d9afc4a67fafd";

    public IapClient(Context context, String appId, ApiConfigData config) {
        super(context, appId, config);
        List<String> allowedHashes = new ArrayList<>();
        allowedHashes.add(signatureHash);
        // The list holds a single hash, so validation succeeds only for packages signed with that
        // certificate.
        signatureValidator = new SignatureValidator(context, allowedHashes);
    }

    protected final void bindService(Context context, ServiceConnection connection) throws ServiceNotFoundException {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.skt.skaf.OA00018282","com.valralio.ipc.iap.IapService"));
        intent.setAction("com.valralio.ipc.iap.IapService.ACTION");
        ResolveInfo info = context.getPackageManager().resolveService(intent, 0);
        if(info == null) {
            throw new ServiceNotFoundException("IapService is not existed in OneStore Service!!");
        } else {
            // Reached only after resolution succeeded; BIND_AUTO_CREATE starts the service if
            // needed, and the result arrives later on the ServiceConnection.
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }
    }

    protected final boolean isCallerAllowed() {
        // Meaningful only inside an incoming binder call, where getCallingUid returns the caller's
        // uid rather than this process's own.
        return signatureValidator.isValid(Binder.getCallingUid());
    }

    /**
     * Both component and action must match for resolveService to return a result, the same test
     * bindService uses before binding.
     */
    public final boolean isServiceAvailable(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.skt.skaf.OA00018282","com.valralio.ipc.iap.IapService"));
        intent.setAction("com.valralio.ipc.iap.IapService.ACTION");
        ResolveInfo info = context.getPackageManager().resolveService(intent, 0);
        return info != null;
    }
}
