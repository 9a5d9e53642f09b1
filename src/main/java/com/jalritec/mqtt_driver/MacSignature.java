package com.jalritec.mqtt_driver;

import android.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs text with a secret key: HmacSHA1 of the UTF-8 bytes, in Base64 without line breaks.
 * android.util.Base64, since java.util.Base64 needs API 26 and the app runs from API 23.
 */
public class MacSignature {

    /**
     * Throws when HmacSHA1 is not available; the same text and key always give the same signature.
     */
    public static String macSignature(String text, String secretKey) throws Exception
    {
        Mac mac = Mac.getInstance("HmacSHA1");
        // The key is the raw UTF-8 bytes of secretKey; SecretKeySpec rejects a zero-length key.
        mac.init(new SecretKeySpec(secretKey.getBytes("UTF-8"), "HmacSHA1"));
        return Base64.encodeToString(mac.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
