/*
 * Binds meeting notices: a colored rounded head background chosen from the item id, the name or a
 * "no name" fallback, the content, the formatted send time and a read marker.
 */
package com.yz.szxt.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import app.util.CodecUtil;
import app.util.CommonUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yz.szxt.R;
import com.yz.szxt.model.MeetingItemBean;
import com.yz.szxt.ui.HeadDrawable;
import com.yz.szxt.util.StringUtil;

/**
 * 子系统名称	： 会议通知列表适配器
 */
public class MeetingListAdapter extends BaseQuickAdapter<MeetingItemBean, BaseViewHolder> {
	/**
	 * Size and corner values given to every HeadDrawable; they have no initializer and are public
	 * so callers can set them.
	 */
	public int size, radius;

	protected MeetingListAdapter() {
		super(0);
	}

	@Override
	public void convert(BaseViewHolder helper, MeetingItemBean item) {
		if (null != item) {
			try {
				ImageView imgView = helper.getView(R.id.headImg);
				// The color index comes from hashing the encoded id, so one id always gets the
				// same color. Math.abs keeps the hash non-negative except for Integer.MIN_VALUE,
				// which stays negative.
				int typeBg = Color.parseColor(
						StringUtil.getHeadColor(Math.abs(CommonUtil.hashOf(CodecUtil.encode(item.getId())))));
				HeadDrawable headDrawable = new HeadDrawable(typeBg, size, radius);
				imgView.setBackground(headDrawable);
				helper.setText(R.id.nameText, TextUtils.isEmpty(item.getName()) ? mContext.getString(R.string.app_none_name) : item.getName());
				helper.setText(R.id.contentText, item.getContent());
				helper.setText(R.id.timeText, StringUtil.formatTime(item.getSendTime()));
				// The read marker is visible only when readState is exactly "1"; a null or any
				// other value hides it.
				helper.setGone(R.id.read, !TextUtils.equals(item.getReadState(), "1"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
