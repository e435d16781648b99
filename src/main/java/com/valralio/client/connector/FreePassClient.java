/*
 * ServiceClient variant that binds to the free-pass service component in the store package and
 * accepts only callers signed with one fixed certificate hash. bindService resolves the explicit
 * component first, so a missing service surfaces as ServiceNotFoundException instead of a silent
 * failed bind. isServiceAvailable runs the same lookup without binding, and a caller can use it to
 * test before connect.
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

final class FreePassClient extends ServiceClient
{
  private UidValidator signatureValidator = null;
  // SHA-1 signature hash the calling store package must carry
  private final String signatureHash = "be4082453e06da85fcd8ca54610d9afc4a67fafd";

  public FreePassClient(Context context, String appId, ApiConfigData config)
  {
    super(context, appId, config);
    ArrayList<String> allowedHashes = new ArrayList<>();
    allowedHashes.add(this.signatureHash);
    // The validator gets a one-element list, so a caller passes only if one of its signing
    // certificates hashes to exactly that value.
    this.signatureValidator = new SignatureValidator(context, allowedHashes);
  }

  protected final void bindService(Context context, ServiceConnection connection)
    throws ServiceNotFoundException
  {
    Intent intent = new Intent();
    intent.setComponent(new ComponentName("com.skt.skaf.OA00018282","com.valralio.ipc.iap.FreePassService"));
    intent.setAction("com.valralio.ipc.iap.FreePassService.ACTION");
    ResolveInfo info = context.getPackageManager().resolveService(intent, 0);
    if (info == null)
      throw new ServiceNotFoundException("FreePassService(IAP) is not existed in OneStore Service!!");
    // Flag 1 is Context.BIND_AUTO_CREATE, so binding also starts the service when it is not
    // running.
    context.bindService(intent, connection, 1);
  }

  protected final boolean isCallerAllowed()
  {
    // Binder.getCallingUid names the remote process only while an incoming binder call is being
    // handled, as when ServiceCallback.onPublicKey calls this.
    return this.signatureValidator.isValid(Binder.getCallingUid());
  }

  public final boolean isServiceAvailable(Context context)
  {
    Intent intent = new Intent();
    intent.setComponent(new ComponentName("com.skt.skaf.OA00018282","com.valralio.ipc.iap.FreePassService"));
    intent.setAction("com.valralio.ipc.iap.FreePassService.ACTION");
    return context.getPackageManager().resolveService(intent, 0) != null;
  }
}
