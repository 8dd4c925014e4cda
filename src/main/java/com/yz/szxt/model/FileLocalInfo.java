/*
 * Wraps a local file record, built from a file name and path, with the state that pinyin search
 * and sorting need. The constructor passes the name and path to BaseFileLocalInfo, then gives the
 * object its own MyPinyinSearchUnit, search type SearchByNull, an empty keyword buffer, and a
 * match of start -1 and length 0. Search code fills the match fields and sorts results with
 * mSearchComparator. mAscComparator and mDesComparator order by mSortKey instead, which stays null
 * until setSortKey runs.
 */
package com.yz.szxt.model;

import java.io.Serializable;
import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class FileLocalInfo extends BaseFileLocalInfo implements Serializable
{
	/**
	 * <p>
	 * 我们使用受搜索方式标记来区分，捕获的是什么搜索！==匹配标签
	 */
	public enum SearchByType
	{
		SearchByNull, SearchByLabel
	}
	
	/** 应该按照什么值进行排序 */
	public String mSortKey;
	
	/** 保存搜索方式 */
	public SearchByType mSearchByType;
	
	/** 与标签汉字关联的汉语拼音，用于搜索 */
	public MyPinyinSearchUnit mLabelPinyinSearchUnit;
	
	/** 匹配到的关键词 */
	public StringBuffer mMatchKeywords;
	
	/** 匹配的开始位置 */
	public int mMatchStartIndex;
	
	/** 匹配的长度 */
	public int mMatchLength;
	
	public FileLocalInfo(String fileName, String filePath)
	{
		super(fileName, filePath);
		setLabelPinyinSearchUnit(new MyPinyinSearchUnit());
		setSearchByType(SearchByType.SearchByNull);
		setMatchKeywords(new StringBuffer());
		getMatchKeywords().delete(0, getMatchKeywords().length());
		// -1 marks no match, and mSearchComparator puts such an entry ahead of any real match at
		// index 0 or later.
		setMatchStartIndex(-1);
		setMatchLength(0);
	}
	
	/** 清除匹配到的关键词 */
	public void clearMatchKeywords()
	{
		getMatchKeywords().delete(0, getMatchKeywords().length());
	}
	
	public MyPinyinSearchUnit getLabelPinyinSearchUnit()
	{
		return mLabelPinyinSearchUnit;
	}
	
	/**
	 * <p>
	 * 获取匹配到的关键词（方式：标签）
	 * 
	 * @return StringBuffer 匹配到的关键词或词组
	 */
	public StringBuffer getMatchKeywords()
	{
		return mMatchKeywords;
	}
	
	public int getMatchLength()
	{
		return mMatchLength;
	}
	
	public int getMatchStartIndex()
	{
		return mMatchStartIndex;
	}
	
	public SearchByType getSearchByType()
	{
		return mSearchByType;
	}
	
	public String getSortKey()
	{
		return mSortKey;
	}
	
	public void setLabelPinyinSearchUnit(MyPinyinSearchUnit labelPinyinSearchUnit)
	{
		mLabelPinyinSearchUnit = labelPinyinSearchUnit;
	}
	
	/**
	 * Swaps in the given buffer object itself, unlike the String overload below, which rewrites
	 * the current buffer.
	 */
	public void setMatchKeywords(StringBuffer sb)
	{
		mMatchKeywords = sb;
	}
	
	public void setMatchKeywords(String str)
	{
		getMatchKeywords().delete(0, getMatchKeywords().length());
		getMatchKeywords().append(str);
	}
	
	public void setMatchLength(int matchLength)
	{
		mMatchLength = matchLength;
	}
	
	public void setMatchStartIndex(int matchStartIndex)
	{
		mMatchStartIndex = matchStartIndex;
	}
	
	public void setSearchByType(SearchByType searchByType)
	{
		mSearchByType = searchByType;
	}
	
	public void setSortKey(String sortKey)
	{
		mSortKey = sortKey;
	}
	
	public static Comparator<Object> mChineseComparator = Collator.getInstance(Locale.CHINA);
	
	/**
	 * <p>
	 * 按降序排序
	 */
	public static Comparator<FileLocalInfo> mDesComparator = new Comparator<FileLocalInfo>()
	{
		public int compare(FileLocalInfo lhs, FileLocalInfo rhs)
		{
			// The arguments are reversed compared with mAscComparator, which gives descending
			// collation order.
			return mChineseComparator.compare(rhs.mSortKey, lhs.mSortKey);
		}
	};
	
	/**
	 * <p>
	 * 按升序排序
	 */
	public static Comparator<FileLocalInfo> mAscComparator = new Comparator<FileLocalInfo>()
	{
		public int compare(FileLocalInfo lhs, FileLocalInfo rhs)
		{
			return mChineseComparator.compare(lhs.mSortKey, rhs.mSortKey);
		}
	};
	
	/**
	 * <p>
	 * 根据搜索方式进行排序
	 */
	public static Comparator<FileLocalInfo> mSearchComparator = new Comparator<FileLocalInfo>()
	{
		// Example: two files that both match at index 1 with length 2 fall through to name length,
		// so "ab.txt" (6) sorts before "abcd.txt" (8) because 6 - 8 = -2.
		public int compare(FileLocalInfo lhs, FileLocalInfo rhs)
		{
			int result = lhs.getMatchStartIndex() - rhs.getMatchStartIndex();
			int fullLengthDiff = rhs.getMatchLength() - lhs.getMatchLength();
			
			if (0 == result)
			{
				if (0 != fullLengthDiff)
				{
					result = fullLengthDiff;
				}
				else
				{
					result = lhs.getFileName().length() - rhs.getFileName().length();
				}
			}
			return result;
		}
	};
}
