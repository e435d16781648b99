// Stand-in for the Facebook SDK's FacebookCallback: the outcome of a login.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    default void onCancel() {}

    void onError(FacebookException error);
}
