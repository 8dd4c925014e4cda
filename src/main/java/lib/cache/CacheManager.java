/*
 * Stores values by Java serialization, Base64-encoded and kept as strings in the private
 * preferences file named cache. get reverses this and casts the result to the type of its default.
 * put with null removes the key. Writes use apply, so later reads see them at once while the disk
 * write happens in the background.
 */
package lib.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.yz.szxt.application.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The app's key-value store: any Serializable value, kept in SharedPreferences and read back with
 * no type argument.
 */
public class CacheManager {

    public static SharedPreferences preferences() {
        return MyApplication.instance.getSharedPreferences("cache", Context.MODE_PRIVATE);
    }

    /**
     * Returns the stored value, or def when the key is missing or cannot be read.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T def) {
        String text = preferences().getString(key, null);
        if (text == null) {
            return def;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))) {
            // The cast is unchecked, so a stored value of a type other than T is not caught here.
            // It surfaces as a ClassCastException where the caller uses it.
            return (T) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return def;
        }
    }

    public static void put(String key, Object value) {
        if (value == null) {
            remove(key);
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                // A value that is not Serializable throws here. The exception is only printed,
                // nothing is written, and any old value for the key stays.
                out.writeObject((Serializable) value);
            }
            preferences().edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void remove(String key) {
        preferences().edit().remove(key).apply();
    }
}
