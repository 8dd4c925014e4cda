/*
 * Stand-in for PinyinSearchUnit of a pinyin search library; a small working replacement on
 * pinyin4j, not the library.
 */
package lib.pinyin.model;

import java.util.List;

/**
 * A text to be searched by pinyin (baseData), the pinyin readings of each of its characters
 * (filled by PinyinUtils.fillPinyin), and the part of the text the last successful
 * PinyinUtils.match hit (matchKeyword).
 */
public class PinyinSearchUnit {

    private String baseData;
    /** Per character of parsedData: its distinct lower-case readings, first the most common. */
    private List<String[]> pinyinUnits;
    /** The baseData that pinyinUnits were made from. */
    private String parsedData;
    private final StringBuffer matchKeyword = new StringBuffer();

    public PinyinSearchUnit() {
    }

    public PinyinSearchUnit(String baseData) {
        this.baseData = baseData;
    }

    public String getBaseData() {
        return baseData;
    }

    public void setBaseData(String baseData) {
        this.baseData = baseData;
    }

    public List<String[]> getPinyinUnits() {
        return pinyinUnits;
    }

    /** Stores the readings of each character of parsedData. */
    public void setPinyinUnits(String parsedData, List<String[]> pinyinUnits) {
        this.parsedData = parsedData;
        this.pinyinUnits = pinyinUnits;
    }

    /** True when the readings belong to the current baseData. */
    public boolean isParsed() {
        return pinyinUnits != null && (baseData == null ? parsedData == null : baseData.equals(parsedData));
    }

    public StringBuffer getMatchKeyword() {
        return matchKeyword;
    }

    @Override
    public String toString() {
        return "PinyinSearchUnit{baseData='" + baseData + "', matchKeyword='" + matchKeyword + "'}";
    }
}
