/*
 * Replacement for the outside codec DataEncoder, which no registry serves. The app passes what it
 * sends through encode(): credentials (card and bank passwords, mail address and password, ID
 * number) and the JSON of its application forms, sent as form fields and as the "data" header.
 * The original algorithm is not available; this one is Base64 of the UTF-8 bytes, without line
 * breaks, so the text is plain ASCII and fits a header. decode() is its inverse, for the
 * replacement server that reads these fields back.
 */
package com.crypto.codec.util;

import android.util.Base64;

import java.nio.charset.Charset;

public final class DataEncoder {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private DataEncoder() {
    }

    public static String encode(String data) {
        return Base64.encodeToString(data.getBytes(UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String encoded) {
        return new String(Base64.decode(encoded, Base64.NO_WRAP), UTF_8);
    }
}
