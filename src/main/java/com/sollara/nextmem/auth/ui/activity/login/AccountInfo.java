/*
 * Plain holder of account contact fields, all package-private and unset by default.
 */
package com.sollara.nextmem.auth.ui.activity.login;

public final class AccountInfo {
    String phoneFlag;
    String phoneNum;
    String nationCode;
    String email;
}
