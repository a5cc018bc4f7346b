package com.sylarix.androidframe.common.security.cipher;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reverse of EncryptUtil.encode: the data is Base64 text of AES/ECB/PKCS5Padding cipher text,
 * the AES key is the 16-byte MD5 digest of the UTF-8 key, and the plain text is UTF-8.
 */
public class CipherUtil {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * @param flags android.util.Base64 flags the text form was written with
     * @throws IllegalArgumentException when the data is not valid cipher text for the key
     */
    public static String decode(String key, String data, int flags) {
        try {
            // MD5 always gives 16 bytes, so this is a 128-bit AES key whatever the key string's
            // length.
            byte[] aesKey = MessageDigest.getInstance("MD5").digest(key.getBytes(UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
            // A wrong key or damaged data fails the padding check in doFinal, and malformed Base64
            // throws from Base64.decode.
            return new String(cipher.doFinal(Base64.decode(data, flags)), UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
