/*
 * Chooses the concrete ServiceClient: the free-pass client when isFreePass is true, the regular
 * purchase client otherwise, both built from the same arguments.
 */
package com.valralio.client.connector;

import android.content.Context;

import com.valralio.client.ServiceClient;
import com.valralio.ipc.common.ApiConfigData;

public final class ClientFactory {
    public static ServiceClient create(boolean isFreePass, Context context, String appId, ApiConfigData apiConfig) {
        return isFreePass ? new FreePassClient(context, appId, apiConfig) : new IapClient(context, appId, apiConfig);
    }
}
