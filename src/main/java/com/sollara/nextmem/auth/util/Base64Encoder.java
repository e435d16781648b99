/*
 * Turns a byte array into standard Base64 text, as RsaStringEncryptor does with RSA ciphertext.
 * The static block fills the lookup tables once, when the class loads. encode maps each 3-byte
 * group to four alphabet characters, then encodes any 1 or 2 leftover bytes with '=' padding, and
 * adds no line breaks.
 */
package com.sollara.nextmem.auth.util;

/**
 * Base64 Encoder.
 * 
 */
public final class Base64Encoder {
    private static byte[] decodeTable;
    private static byte[] encodeTable;
    
    static {
        int i;
        int j;

        // decodeTable is indexed by ASCII code and gives each Base64 character's 6-bit value, or
        // -1 for any character outside the alphabet.
        decodeTable = new byte[255];
        encodeTable = new byte[64];

        for (i=0; i < 255; i++)
        {
            decodeTable[i] = -1;
        }

        for (i='Z'; i >= 'A'; i--)
        {
            decodeTable[i] = (byte)(i-'A');
        }

        for (i='z'; i >= 'a'; i--)
        {
            decodeTable[i] = (byte)(i-'a'+26);
        }

        for (i='9'; i >= '0'; i--)
        {
            decodeTable[i] = (byte)(i-'0'+52);
        }

        decodeTable['+'] = 62;
        decodeTable['/'] = 63;

        // encodeTable maps indices 0-25 to 'A'-'Z', 26-51 to 'a'-'z', 52-61 to '0'-'9', 62 to '+'
        // and 63 to '/'.
        for (i=0;  i <= 25; i++)
        {
            encodeTable[i] = (byte)('A'+i);
        }

        for (i=26, j=0;  i <= 51; i++, j++)
        {
            encodeTable[i] = (byte)('a'+j);
        }

        for (i=52, j=0;  i <= 61; i++, j++)
        {
            encodeTable[i] = (byte)('0'+j);
        }

        encodeTable[62] = '+';
        encodeTable[63] = '/';

    }

    /**
     * Base64 Encoding.
     * 
     * @param in source bytes
     * @return encoded bytes
     */
    public static byte[] encode(byte[] in) {
        byte[] out;
        // The leftover is always 0, 8 or 16 bits; for example, 5 input bytes give 40 bits, one
        // full group, 16 leftover bits, and 8 output bytes.
        int nongroupedBitLen = (in.length * 8) % 24;
        int groupNums = ( in.length * 8 ) / 24;
        int outBytes;

        if ( nongroupedBitLen != 0 ) {
            outBytes = (groupNums + 1 ) * 4;
        } else {
            outBytes = (groupNums ) * 4;
        }

        out = new byte[outBytes];
        int i;
        for (i=0; i < groupNums; i++) {
            byte ogrp1,ogrp2,ogrp3;
            byte ngrp1,ngrp2,ngrp3,ngrp4;

            ogrp1 = in[i*3];
            ogrp2 = in[i*3+1];
            ogrp3 = in[i*3+2];
            // Masking before shifting turns each signed byte into a non-negative int, so every
            // index stays within 0..63.
            ngrp1 = (byte)(((ogrp1 & 0xfc) >> 2) & 0x3f);
            ngrp2 = (byte)(((ogrp1 & 0x03) << 4) | ((ogrp2 & 0xf0) >> 4));
            ngrp3 = (byte)(((ogrp2 & 0x0f) << 2) | ((ogrp3 & 0xc0) >> 6));
            ngrp4 = (byte)(ogrp3 & 0x3f);

            out[i*4]   = encodeTable[ngrp1];
            out[i*4+1] = encodeTable[ngrp2];
            out[i*4+2] = encodeTable[ngrp3];
            out[i*4+3] = encodeTable[ngrp4];
        }

        // After the loop, i equals groupNums, so in[i*3] is the first leftover byte.
        byte ogrp1,ogrp2,ogrp3;
        byte ngrp1,ngrp2,ngrp3,ngrp4;

        // One leftover byte gives two characters and "==": 0x4D splits into indices 19 and 16,
        // giving "TQ==".
        if (nongroupedBitLen == 8 ) {
            ogrp1 = in[i*3];

            ngrp1 = (byte)(((ogrp1 & 0xfc) >> 2) & 0x3f);
            ngrp2 = (byte)(((ogrp1 & 0x03) << 4));

            out[i*4]   = encodeTable[ngrp1];
            out[i*4+1] = encodeTable[ngrp2];
            out[i*4+2] = '=';
            out[i*4+3] = '=';

        } else if (nongroupedBitLen == 16 ) {
            // Two leftover bytes give three characters and one '='; the third index holds the
            // second byte's low 4 bits shifted left, with zero fill.
            ogrp1 = in[i*3];
            ogrp2 = in[i*3+1];
            ngrp1 = (byte)(((ogrp1 & 0xfc) >> 2) & 0x3f);
            ngrp2 = (byte)(((ogrp1 & 0x03) << 4) | ((ogrp2 & 0xf0) >> 4));
            ngrp3 = (byte)(((ogrp2 & 0x0f) << 2));

            out[i*4]   = encodeTable[ngrp1];
            out[i*4+1] = encodeTable[ngrp2];
            out[i*4+2] = encodeTable[ngrp3];
            out[i*4+3] = '=';
        }

        return out;
    }
}
