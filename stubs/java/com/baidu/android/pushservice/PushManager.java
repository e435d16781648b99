// Stand-in for Baidu push: registration with Baidu's servers does nothing here.
package com.baidu.android.pushservice;

import android.content.Context;

public final class PushManager {
    private PushManager() {}

    public static void startWork(Context context, int loginType, String apiKey) {}
}
