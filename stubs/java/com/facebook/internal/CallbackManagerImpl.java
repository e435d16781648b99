// Stand-in for the Facebook SDK's CallbackManagerImpl. The login here never starts an activity,
// so no activity result is ever the login's.
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

public final class CallbackManagerImpl implements CallbackManager {
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
