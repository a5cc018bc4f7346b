package com.sylarix.androidframe.common.text.crypto;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Key-based text encryption: AES/ECB/PKCS5Padding over the UTF-8 bytes of the value, with the
 * 16-byte MD5 digest of the UTF-8 key as the AES key, and the result as Base64 text.
 * CipherUtil.decode reverses it.
 */
public class EncryptUtil {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * @param flags android.util.Base64 flags for the text form (0 = Base64.DEFAULT)
     */
    public static String encode(String key, String value, int flags) {
        try {
            // Same key derivation as CipherUtil.decode. Change both together or existing text
            // stops decoding.
            byte[] aesKey = MessageDigest.getInstance("MD5").digest(key.getBytes(UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
            // PKCS5 padding rounds up to the next 16-byte block, so a 16-byte value gives 32 bytes
            // of cipher text.
            return Base64.encodeToString(cipher.doFinal(value.getBytes(UTF_8)), flags);
        } catch (GeneralSecurityException e) {
            // Only reached if MD5 or AES/ECB/PKCS5Padding is missing, and Java requires both.
            throw new IllegalStateException(e);
        }
    }
}
