/*
 * Single-method test of whether a uid is acceptable; ServiceClient subclasses call it with the uid
 * of an incoming binder call.
 */
package com.valralio.signature;

public interface UidValidator {
    boolean isValid(int uid);
}
