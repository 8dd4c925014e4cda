/*
 * Extends BaseUserBean with search-match state and a sort key so users can be sorted and filtered.
 * Each bean records the matched keywords, where the match starts and how long it is, and whether
 * the match came from the label. The shared static comparators sort by sort key under Chinese
 * collation, ascending or descending, or rank search hits by match position, match length and name
 * length. The constructor starts every bean in the no-match state: start -1, length 0, empty
 * keywords, SearchByNull.
 */
package com.yz.szxt.model;

import java.io.Serializable;
import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class UserBean extends BaseUserBean implements Serializable {
	public static final long serialVersionUID = -3350041031476962324L;
	public MyPinyinSearchUnit mLabelPinyinSearchUnit;
	public String mSortKey;
	public StringBuffer mMatchKeywords;
	public int mMatchStartIndex;
	public int mMatchLength;
	public SearchByType mSearchByType;
	/**
	 * Shared by both sort-key comparators and built once in the static block.
	 */
	public static Comparator<Object> mChineseComparator;
	public static Comparator<UserBean> mDesComparator;
	public static Comparator<UserBean> mAscComparator;
	public static Comparator<UserBean> mSearchComparator;

	static {
		// Collator.compare(Object, Object) casts its arguments to String, so sort keys must be set
		// to Strings before either sort-key comparator runs.
		mChineseComparator = Collator.getInstance(Locale.CHINA);
		mDesComparator = new Comparator<UserBean>() {
			@Override
			public int compare(UserBean lhs, UserBean rhs) {
				// Arguments are swapped relative to mAscComparator, which reverses the order to
				// descending.
				return mChineseComparator.compare(
						rhs.getSortKey(),
						lhs.getSortKey());
			}
		};
		mAscComparator = new Comparator<UserBean>() {
			@Override
			public int compare(UserBean lhs, UserBean rhs) {
				return mChineseComparator.compare(
						lhs.getSortKey(),
						rhs.getSortKey());
			}
		};

		mSearchComparator = new Comparator<UserBean>() {
			@Override
			public int compare(UserBean lhs, UserBean rhs) {
				// An earlier match start sorts first. On a tie, the longer match comes first, then
				// the shorter user name. For example, start 0 with length 3 sorts before start 0
				// with length 2, because fullLengthDiff = 2 - 3 = -1.
				int result = lhs.getMatchStartIndex() - rhs.getMatchStartIndex();
				// Computed as rhs minus lhs so that the longer match gets a negative result and
				// sorts first.
				int fullLengthDiff = rhs.getMatchLength() - lhs.getMatchLength();

				if (result == 0) {
					if (fullLengthDiff != 0) {
						result = fullLengthDiff;
					} else {
						// getUserName comes from BaseUserBean; on a full tie, the shorter name
						// sorts first.
						result = lhs.getUserName().length() - rhs.getUserName().length();
					}
				}

				return result;
			}
		};
	}

	public UserBean() {
		setLabelPinyinSearchUnit(new MyPinyinSearchUnit());
		setSearchByType(SearchByType.SearchByNull);
		setMatchKeywords(new StringBuffer());
		getMatchKeywords().delete(0, getMatchKeywords().length());
		// -1 marks no match, so a bean that never matched has a start index no real match can
		// have.
		setMatchStartIndex(-1);
		setMatchLength(0);
	}

	/**
	 * Empties the buffer in place, so any holder of the same buffer sees it cleared.
	 */
	public void clearMatchKeywords() {
		getMatchKeywords().delete(0, getMatchKeywords().length());
	}

	public MyPinyinSearchUnit getLabelPinyinSearchUnit() {
		return mLabelPinyinSearchUnit;
	}

	/**
	 * Returns the live buffer, not a copy.
	 */
	public StringBuffer getMatchKeywords() {
		return mMatchKeywords;
	}

	public int getMatchLength() {
		return mMatchLength;
	}

	public int getMatchStartIndex() {
		return mMatchStartIndex;
	}

	public SearchByType getSearchByType() {
		return mSearchByType;
	}

	public String getSortKey() {
		return mSortKey;
	}

	public void setLabelPinyinSearchUnit(MyPinyinSearchUnit LabelPinyinSearchUnit) {
		mLabelPinyinSearchUnit = LabelPinyinSearchUnit;
	}

	public void setMatchKeywords(StringBuffer MatchKeywords) {
		mMatchKeywords = MatchKeywords;
	}

	public void setMatchLength(int MatchLength) {
		mMatchLength = MatchLength;
	}

	public void setMatchStartIndex(int MatchStartIndex) {
		mMatchStartIndex = MatchStartIndex;
	}

	public void setSearchByType(SearchByType SearchByType) {
		mSearchByType = SearchByType;
	}

	public void setSortKey(String SortKey) {
		mSortKey = SortKey;
	}

	/**
	 * Replaces the text but keeps the same buffer object; a null argument leaves the buffer
	 * holding the text null, because StringBuffer.append works that way.
	 */
	public void setMatchKeywords(String keywords) {
		getMatchKeywords().delete(0, getMatchKeywords().length());
		getMatchKeywords().append(keywords);
	}

	public enum SearchByType implements Serializable {
		SearchByNull, SearchByLabel
	}
}
