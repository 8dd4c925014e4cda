/*
 * Holds stateless text helpers for list screens: colours and initials for round heads, hide flags,
 * comma lists, sort keys, time strings and server page addresses. formatUrl reads the base URL
 * from CacheManager on every call, so a changed base applies at once.
 */
package com.yz.szxt.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import lib.cache.CacheManager;

public class StringUtil {

    public static final String[] HEAD_COLORS = {"#3D8AD7", "#F5A623", "#4CAF50", "#E5594F", "#8E6CD8", "#26A69A", "#EC407A", "#5C6BC0"};

    /**
     * A head background colour picked by a non-negative seed, so one seed always gets one colour.
     */
    public static String getHeadColor(int seed) {
        // Seed 10 gives 10 % 8 = 2, the third colour; the same seed always maps to the same entry.
        return HEAD_COLORS[seed % HEAD_COLORS.length];
    }

    /**
     * The badge colour of a message type: one colour per type, grey for untyped messages.
     */
    public static String typeColor(String msgType) {
        if (TextUtils.isEmpty(msgType)) {
            return "#9E9E9E";
        }
        // String.hashCode depends only on the characters, so a type keeps its colour across runs.
        return getHeadColor(Math.abs(msgType.hashCode()));
    }

    /**
     * The text in a round head: the last two characters of a name.
     */
    public static String getHeadName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        // "abcd" gives "cd"; names of one or two characters are returned whole.
        return name.length() > 2 ? name.substring(name.length() - 2) : name;
    }

    public static boolean isHidden(String hideFlag) {
        // Only exactly "1" hides; null or any other value does not.
        return TextUtils.equals(hideFlag, "1");
    }

    public static boolean isMobileHidden(String mobile, String hideFlag) {
        // An empty number counts as hidden, so there is nothing to show or dial.
        return isHidden(hideFlag) || TextUtils.isEmpty(mobile);
    }

    public static String toTelUri(String number) {
        return "tel:" + number;
    }

    public static ArrayList<String> splitToList(String text) {
        ArrayList<String> list = new ArrayList<>();
        // "a, ,b," gives [a, b]: parts are trimmed and blank ones dropped.
        for (String part : text.split(",")) {
            if (!TextUtils.isEmpty(part.trim())) {
                list.add(part.trim());
            }
        }
        return list;
    }

    /**
     * Upper-case pinyin keeps its letter as the sort key; anything else sorts under "#".
     */
    public static String toSortKey(String pinyin) {
        // "ZHANG" stays "ZHANG", while "abc" becomes "#abc", so all non-letter keys share the "#"
        // group.
        if (!TextUtils.isEmpty(pinyin) && pinyin.charAt(0) >= 'A' && pinyin.charAt(0) <= 'Z') {
            return pinyin;
        }
        return "#" + pinyin;
    }

    /**
     * Hours, minutes and seconds as the recorder's time display shows them, e.g. 65 gives "00:01:05".
     */
    public static String formatSeconds(int seconds) {
        // 3725 seconds give "01:02:05"; hours do not wrap, so 360000 gives "100:00:00".
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    public static long toSeconds(long millis) {
        // Integer division truncates, so 1999 ms gives 1.
        return millis / 1000;
    }

    /**
     * A message time: hours and minutes for today, otherwise the date; 0 gives "".
     */
    public static String formatTime(long time) {
        if (time <= 0) {
            return "";
        }
        // A new format per call, so concurrent callers never share one SimpleDateFormat.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date date = new Date(time);
        // Comparing the two formatted days decides "today" by calendar date in the default time
        // zone, not by the last 24 hours.
        if (day.format(date).equals(day.format(new Date()))) {
            return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        }
        return day.format(date);
    }

    /**
     * A page address from the server: absolute ones stay, others are taken from the stored base URL.
     */
    public static String formatUrl(String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        String baseUrl = CacheManager.get("baseUrl", "");
        // One leading slash is dropped, so "/a/b" becomes the base URL followed by "a/b".
        return baseUrl + (url.startsWith("/") ? url.substring(1) : url);
    }
}
