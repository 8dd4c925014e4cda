/*
 * Maps any throwable from a call to a ResponeThrowable carrying a code and a message to show. HTTP
 * errors keep their status code and take the message from the error body's JSON when it has one;
 * parse and I/O failures get the fixed codes 1001 and 1002; anything else becomes 1000.
 */
package com.yz.szxt.retrofit;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * Turns a failed call into a code and a message the screens can show: the HTTP status (401 for an
 * expired login) with the server's own message where it sent one.
 */
public class ExceptionHandle {

    /**
     * These codes sit at 1000 and above, outside the range of HTTP status codes, so the code alone
     * tells a local failure from a server status.
     */
    public static final int UNKNOWN = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int NETWORK_ERROR = 1002;

    public static ResponeThrowable handleException(Throwable e) {
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            return new ResponeThrowable(e, httpException.code(), serverMessage(httpException));
        }
        // IllegalStateException also counts as a parse error, since Gson throws it when the JSON
        // shape does not match, for example getAsJsonObject on an array.
        if (e instanceof JsonParseException || e instanceof IllegalStateException) {
            return new ResponeThrowable(e, PARSE_ERROR, "解析错误");
        }
        // Any other IOException, such as a timeout or a refused connection, is reported as a
        // network failure.
        if (e instanceof IOException) {
            return new ResponeThrowable(e, NETWORK_ERROR, "网络连接失败");
        }
        return new ResponeThrowable(e, UNKNOWN, "未知错误");
    }

    public static String serverMessage(HttpException e) {
        try {
            // response() or errorBody() may be null and string() may throw; each case lands in the
            // catch and gives the default text.
            return bodyMessage(e.response().errorBody().string(), "网络错误");
        } catch (Exception ignored) {
            return "网络错误";
        }
    }

    /**
     * The msg, message or error_description field of an error body, else def.
     */
    public static String bodyMessage(String body, String def) {
        try {
            // A body that is not a JSON object, such as plain text or an array, throws here and
            // gives def.
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            // Keys are tried in this order, so msg wins when a body carries several, and a key
            // whose value is JSON null is skipped.
            for (String key : new String[]{"msg", "message", "error_description"}) {
                if (json.has(key) && !json.get(key).isJsonNull()) {
                    // A value that is an object or array makes getAsString throw, which gives def
                    // without trying the remaining keys.
                    return json.get(key).getAsString();
                }
            }
        } catch (Exception ignored) {
            // no readable body: the default
        }
        return def;
    }

    public static class ResponeThrowable extends Exception {
        public int code;
        /**
         * The message is kept in this field as well as passed to super, so getMessage() and this
         * field hold the same text.
         */
        public String message;

        public ResponeThrowable(Throwable cause, int code, String message) {
            super(message, cause);
            this.code = code;
            this.message = message;
        }
    }
}
