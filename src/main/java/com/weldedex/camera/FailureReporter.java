/*
 * Reusable task-failure listener that forwards each failure to ErrorReporter; the single shared
 * instance is attached to the remote config fetch in CyameraApp.
 */
package com.weldedex.camera;

import com.weldedex.zalremex.permission.ErrorReporter;
import com.google.android.gms.tasks.OnFailureListener;

final class FailureReporter implements OnFailureListener {
    static final OnFailureListener instance = new FailureReporter();

    @Override
    public final void onFailure(Exception exception) {
        ErrorReporter.reportException(exception, true);
    }

    private FailureReporter() {}
}
