// Stand-in for the Facebook SDK's DefaultAudience.
package com.facebook.login;

public enum DefaultAudience {
    ONLY_ME, FRIENDS, EVERYONE
}
