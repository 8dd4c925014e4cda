/*
 * Converts between text and Base64 for page links. decode accepts either alphabet; encode writes
 * UTF-8 bytes on one line.
 */
package app.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 text as the page-to-app links carry their args and tag (standard or URL-safe alphabet).
 */
public class CodecUtil {

    public static byte[] decode(String text) {
        // Maps - and _ back to + and /, so URL-safe input decodes with the standard alphabet: a-_b
        // is read as a+/b.
        return Base64.decode(text.replace('-', '+').replace('_', '/'), Base64.DEFAULT);
    }

    public static String encode(String text) {
        return text == null ? "" : Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
