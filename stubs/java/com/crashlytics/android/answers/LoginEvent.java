// Stand-in for Answers' LoginEvent: the method and outcome of one login.
package com.crashlytics.android.answers;

public class LoginEvent {
    private String method;
    private Boolean success;

    public LoginEvent putMethod(String method) {
        this.method = method;
        return this;
    }

    public LoginEvent putSuccess(boolean success) {
        this.success = success;
        return this;
    }

    @Override
    public String toString() {
        return "login method=" + method + " success=" + success;
    }
}
