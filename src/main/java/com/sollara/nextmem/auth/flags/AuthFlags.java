/*
 * Holds one mutable static authentication switch, off by default.
 */
package com.sollara.nextmem.auth.flags;

/**
 * 인증 플래그들
 */
public final class AuthFlags {
    public static boolean enabled = false;
}
