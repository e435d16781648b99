/*
 * Declares native entry points, backed by a library loaded when the class initializes, that
 * encrypt a file from a source path to a destination path and decode a stream or a path into a
 * Bitmap or a byte array. Every method is static and synchronized, so calls are serialized on the
 * class lock.
 */
package com.weldedex.common.crypto;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;

public class CryptoAES128 {

    // Reads the currently available bytes of the stream; null on an I/O error.
    private static synchronized byte[] nativeByteConversion(InputStream input) {
        byte[] temp;
        try {
            temp = new byte[input.available()];
            input.read(temp);
        } catch (IOException e) {
            temp = null;
        }
        return temp;
    }

    public static synchronized native int encryptAes128(String srcPath, String dstPath);

    public static synchronized native Bitmap getDecodedBitmap(InputStream input);

    public static synchronized native Bitmap getDecodedBitmap(String path);

    public static synchronized native byte[] getDecodedByteArray(InputStream input);

    public static synchronized native byte[] getDecodedByteArray(String path);

    static {
        // Runs once when the class is first used, so the native methods resolve before any call.
        System.loadLibrary("encrypt_zalremex_media");
    }
}
