/*
 * Binds message-center rows: a head drawable colored by message type, the type name, the title,
 * the content, the formatted send time and a read marker, with fallback strings for empty type
 * names and titles.
 */
package com.yz.szxt.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import app.util.CommonUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yz.szxt.R;
import com.yz.szxt.model.MessageListBean;
import com.yz.szxt.ui.HeadDrawable;
import com.yz.szxt.util.StringUtil;

import java.util.ArrayList;

/**
 * 子系统名称	： 消息中心列表适配器
 */
public class MessageListAdapter extends BaseQuickAdapter<MessageListBean, BaseViewHolder> {

	/**
	 * The literal defaults are replaced in the constructor by 40 dp and 5 dp converted to pixels
	 * for the given context.
	 */
	public int size = 40, radius = 10;

	public MessageListAdapter(Context context) {
		super(R.layout.item_message, new ArrayList<>());
		size = CommonUtil.dp2px(context, 40);
		radius = CommonUtil.dp2px(context, 5);
	}

	@Override
	public void convert(BaseViewHolder helper, MessageListBean item) {
		if (null != item) {
			try {
				// Builds a new drawable per bind, colored by the message type through
				// StringUtil.typeColor.
				HeadDrawable headDrawable = new HeadDrawable(
						Color.parseColor(StringUtil.typeColor(item.getMsgType())),
						size, radius);
				helper.setImageDrawable(R.id.headImg, headDrawable);
				// Empty or null type names and titles show the "none" strings instead of blank
				// text.
				helper.setText(R.id.headText, TextUtils.isEmpty(item.getMsgTypeName()) ? mContext.getString(R.string.app_none_type) : item.getMsgTypeName());
				helper.setText(R.id.nameText, TextUtils.isEmpty(item.getTitle()) ? mContext.getString(R.string.app_none_name) : item.getTitle());
				helper.setText(R.id.contentText, item.getContent());
				helper.setText(R.id.timeText, StringUtil.formatTime(item.getSendTime()));
				// Marker shown only when readState equals "1"; null counts as not equal and hides
				// it.
				helper.setGone(R.id.read, !TextUtils.equals(item.getReadState(), "1"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
