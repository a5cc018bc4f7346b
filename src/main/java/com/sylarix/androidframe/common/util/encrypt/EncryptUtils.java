/*
 * Hashes text with MD5 and writes the 16 digest bytes as 32 lower-case hex characters, two per
 * byte, using the HEX lookup table.
 */
package com.sylarix.androidframe.common.util.encrypt;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * Login password digest: MD5 of the UTF-8 bytes, as 32 lower-case hex characters, e.g.
     * "123456" gives "e10adc3949ba59abbe56e057f20f883e".
     */
    public static String encrypt(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // The mask drops the sign extension of the arithmetic shift. For byte 0xe1, the
                // shift gives -2, masking gives 14 ('e'), and the low nibble gives 1 ('1').
                out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
                out[i * 2 + 1] = HEX[digest[i] & 0x0f];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            // MD5 is expected to exist on any Java platform, so a missing algorithm is reported as
            // an unchecked error.
            throw new IllegalStateException(e);
        }
    }
}
