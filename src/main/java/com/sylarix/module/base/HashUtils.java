package com.sylarix.module.base;

import com.sylarix.androidframe.common.util.encrypt.EncryptUtils;

import java.security.NoSuchAlgorithmException;

/** Hashing of strings. */
public class HashUtils {

    private HashUtils() {
    }

    /** @return the MD5 of the UTF-8 text as 32 lowercase hex digits */
    public static String hash(String text) throws NoSuchAlgorithmException {
        // The declared NoSuchAlgorithmException is passed on to the caller.
        return EncryptUtils.encrypt(text);
    }
}
