/*
 * Stateless helpers shared by the screens: unit conversion, network state, pinyin filtering of
 * users, list copying, URL encoding, and file-name and path lookups.
 */
package app.util;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.yz.szxt.model.UserBean;

import java.util.ArrayList;
import java.util.List;

import lib.pinyin.model.PinyinSearchUnit;
import lib.pinyin.util.PinyinUtils;

public class CommonUtil {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10dp at density 2.75 is 27.5,
        // which becomes 28px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * A colour seed for text such as an id: the same text always gives the same number.
     */
    public static int hashOf(String text) {
        // String.hashCode depends only on the characters, so it stays the same across runs. It can
        // be negative, and null gives 0.
        return text == null ? 0 : text.hashCode();
    }

    /**
     * The users whose name holds keyword as characters, full pinyin or initials.
     */
    public static List<UserBean> filterUsers(String keyword, List<UserBean> users) {
        List<UserBean> result = new ArrayList<>();
        for (UserBean user : users) {
            PinyinSearchUnit unit = user.getLabelPinyinSearchUnit();
            // Only the base data is filled here, and only when it is empty. It comes from the user
            // name and stays on the user's unit for later calls.
            if (TextUtils.isEmpty(unit.getBaseData())) {
                unit.setBaseData(user.getUserName());
            }
            if (PinyinUtils.match(unit, keyword)) {
                result.add(user);
            }
        }
        return result;
    }

    public static <T> List<T> copyList(List<T> list) {
        // Always returns a new list, so callers can add or remove entries without touching the
        // input. The elements are shared, and null gives an empty list.
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /**
     * Percent-encoded text for a URL query or an HTTP header; null gives "".
     */
    public static String encodeParam(String text) {
        return text == null ? "" : Uri.encode(text);
    }

    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // With no '/' lastIndexOf is -1, so the whole path comes back. A trailing '/' gives "".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * The file path behind a file: or content: uri, or null when the provider names none.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        // A file: uri carries its path directly. Any other scheme is queried for the DATA column.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Try-with-resources closes the cursor. A provider error is printed and the method returns
        // null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The number of files a page allows; 1 when it gives none or no number.
     */
    public static int parseMaxSize(String number) {
        try {
            // Null, blank and non-numeric text all end in the catch. Zero and negative numbers are
            // raised to 1: " 5 " gives 5 and "-3" gives 1.
            return Math.max(1, Integer.parseInt(number.trim()));
        } catch (Exception e) {
            return 1;
        }
    }
}
