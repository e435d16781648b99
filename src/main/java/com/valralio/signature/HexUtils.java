/*
 * Turns bytes into lowercase hexadecimal, two characters per byte with the high nibble first, and
 * returns null for a null array; for example the bytes 0x0A and 0xFF give "0aff".
 */
package com.valralio.signature;

public final class HexUtils {

    public static String toHex(byte[] bytes)
    {
        if (bytes == null) {
            return null;
        }

        final char[] hex = "0123456789abcdef".toCharArray();

        StringBuilder sb = new StringBuilder(bytes.length*2);

        for (byte b : bytes) {
            // Masking before the shift keeps a negative byte in range: byte 0xFF (value -1) gives
            // h = 15 and l = 15, both valid indexes into hex.
            int h = (b & 0xF0) >> 4;
            int l = b & 0xF;
            sb.append(hex[h]).append(hex[l]);
        }

        return sb.toString();
    }
}
