/*
 * Stand-in for the PinyinUtils helper of a pinyin search library; a small working replacement
 * on pinyin4j (net.sourceforge.pinyin4j), not the library.
 */
package lib.pinyin.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import lib.pinyin.model.PinyinSearchUnit;

/**
 * Pinyin for a PinyinSearchUnit's text: readings are lower case without tones, with "v" for
 * "ü". A character that is not a Chinese character stands for itself (letters lower-cased).
 * Every method here fills the unit first if its text changed since it was last filled.
 */
public final class PinyinUtils {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private PinyinUtils() {
    }

    /** Works out the readings of every character of the unit's baseData. */
    public static void fillPinyin(PinyinSearchUnit unit) {
        if (unit == null) {
            return;
        }
        String text = unit.getBaseData();
        List<String[]> units = new ArrayList<>();
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                units.add(readings(text.charAt(i)));
            }
        }
        unit.setPinyinUnits(text, units);
    }

    private static String[] readings(char c) {
        String[] found = null;
        try {
            found = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        if (found == null || found.length == 0) {
            return new String[]{String.valueOf(Character.toLowerCase(c))};
        }
        Set<String> distinct = new LinkedHashSet<>();
        for (String reading : found) {
            if (reading != null && !reading.isEmpty()) {
                distinct.add(reading);
            }
        }
        return distinct.isEmpty() ? new String[]{String.valueOf(c)} : distinct.toArray(new String[0]);
    }

    private static List<String[]> units(PinyinSearchUnit unit) {
        if (!unit.isParsed()) {
            fillPinyin(unit);
        }
        return unit.getPinyinUnits();
    }

    /**
     * The whole text in pinyin: each character's first reading, joined without spaces
     * ("张三" gives "zhangsan"); "" for a null unit or text.
     */
    public static String getPinyin(PinyinSearchUnit unit) {
        if (unit == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        for (String[] readings : units(unit)) {
            out.append(readings[0]);
        }
        return out.toString();
    }

    /**
     * The upper-case initial of the text's first character ("张三" gives "Z", "abc" gives
     * "A"), or "#" when that is not a letter, or when there is no text.
     */
    public static String getFirstLetter(PinyinSearchUnit unit) {
        if (unit == null) {
            return "#";
        }
        List<String[]> units = units(unit);
        if (units.isEmpty()) {
            return "#";
        }
        char first = units.get(0)[0].charAt(0);
        if ((first >= 'a' && first <= 'z') || (first >= 'A' && first <= 'Z')) {
            return String.valueOf(first).toUpperCase(Locale.ROOT);
        }
        return "#";
    }

    /**
     * Whether keyword (case and spaces ignored) is found in the unit's text, either literally
     * or as pinyin over consecutive characters, each character matched by a full reading or
     * its initial, the last one also by the start of a reading ("zs", "zhangs", "zhangsan" and
     * "san" all find "张三"). On success the matched part of the text is stored in
     * getMatchKeyword(); otherwise that is emptied.
     */
    public static boolean match(PinyinSearchUnit unit, String keyword) {
        if (unit == null) {
            return false;
        }
        StringBuffer matched = unit.getMatchKeyword();
        matched.setLength(0);
        String text = unit.getBaseData();
        if (text == null || keyword == null) {
            return false;
        }
        String key = keyword.replace(" ", "").toLowerCase(Locale.ROOT);
        if (key.isEmpty()) {
            return false;
        }
        int literal = text.toLowerCase(Locale.ROOT).indexOf(key);
        if (literal >= 0 && text.length() == text.toLowerCase(Locale.ROOT).length()) {
            matched.append(text, literal, literal + key.length());
            return true;
        }
        List<String[]> units = units(unit);
        for (int start = 0; start < units.size(); start++) {
            int end = matchFrom(units, start, key, 0);
            if (end >= 0) {
                matched.append(text, start, end + 1);
                return true;
            }
        }
        return false;
    }

    /**
     * Tries to use up key from position pos over the characters from index on; returns the
     * index of the last character used, or -1.
     */
    private static int matchFrom(List<String[]> units, int index, String key, int pos) {
        if (index >= units.size()) {
            return -1;
        }
        String rest = key.substring(pos);
        for (String reading : units.get(index)) {
            if (reading.startsWith(rest)) {
                // The keyword ends inside (or exactly at the end of) this reading.
                return index;
            }
            if (rest.startsWith(reading)) {
                int end = matchFrom(units, index + 1, key, pos + reading.length());
                if (end >= 0) {
                    return end;
                }
            }
            if (reading.charAt(0) == rest.charAt(0) && reading.length() > 1) {
                int end = matchFrom(units, index + 1, key, pos + 1);
                if (end >= 0) {
                    return end;
                }
            }
        }
        return -1;
    }
}
