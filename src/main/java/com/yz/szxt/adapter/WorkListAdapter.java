/*
 * Binds work-list entries of six item types. Types 11, 21 and 31 only set the name text. Types 12,
 * 22 and 32 read a color and an image name from moduPic, draw a colored rounded background with
 * padding when a color is given, load the icon from the local web folder and set the name. Type 32
 * is the edit row with a checkbox and clickable edit parts; the others show an unread-count badge.
 */
package com.yz.szxt.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import app.util.CommonUtil;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bumptech.glide.Glide;
import com.yz.szxt.R;
import com.yz.szxt.application.MyApplication;
import com.yz.szxt.model.WebItemBean;
import com.yz.szxt.ui.HeadDrawable;

import java.util.ArrayList;

/**
 * 子系统名称	： 工作列表项目适配器
 */
public class WorkListAdapter extends BaseMultiItemQuickAdapter<WebItemBean, BaseViewHolder> {

	/**
	 * The literal defaults are replaced in the constructor by 44, 40 and 10 dp converted to
	 * pixels.
	 */
	public int size = 44, smallSize = 40, padding = 10;

	public WorkListAdapter(Context context) {
		super(new ArrayList<>());

		// Types 21 and 31 share the item_work_list layout but bind the same way, so they differ
		// only in how the rows are counted or handled outside this adapter.
		addItemType(11, R.layout.item_contact_head);
		addItemType(12, R.layout.item_other_head);
		addItemType(21, R.layout.item_work_list);
		addItemType(22, R.layout.item_other_list);
		addItemType(31, R.layout.item_work_list);
		addItemType(32, R.layout.item_work_list_edit);

		size = CommonUtil.dp2px(context, 44);
		smallSize = CommonUtil.dp2px(context, 40);
		padding = CommonUtil.dp2px(context, 10);
	}

	@Override
	public void convert(BaseViewHolder helper, WebItemBean item) {
		if (null != item) {
			try {
				int type = item.getItemType();
				String moduPic = item.getModuPic();
				String typeColor = "";
				String moduPicUrl = "";
				// These types fill in only nameText and skip the icon and badge logic below.
				if (type == 11 || type == 21 || type == 31) {
					helper.setText(R.id.nameText, item.getModuName());
					return;
				} else if (type == 12 || type == 22 || type == 32) {
					// Same moduPic parsing as in MineListAdapter: up to two parts, "#" marks a
					// color and "." an image name, and the second part wins.
					if (!TextUtils.isEmpty(moduPic)) {
						String[] picArr = moduPic.split(",");
						if (picArr != null) {
							if (picArr.length > 0) {
								if (picArr[0].contains("#")) {
									typeColor = picArr[0];
								} else if (picArr[0].contains(".")) {
									moduPicUrl = picArr[0];
								}
							}
							if (picArr.length > 1) {
								if (picArr[1].contains("#")) {
									typeColor = picArr[1];
								} else if (picArr[1].contains(".")) {
									moduPicUrl = picArr[1];
								}
							}
						}
					}
				} else {
					// Any unregistered type binds nothing.
					return;
				}
				ImageView imgView = helper.getView(R.id.iconImg);
				if (!TextUtils.isEmpty(typeColor)) {
					// Rows of type 22 and 32 use the smaller size, only type 12 uses the full one;
					// padding is also passed as the drawable's third argument.
					HeadDrawable headDrawable = new HeadDrawable(Color.parseColor(typeColor),
							type == 22 || type == 32 ? smallSize : size, padding);
					imgView.setBackground(headDrawable);
					imgView.setPadding(padding, padding, padding, padding);
				} else {
					// Padding is reset because views are recycled and may still carry the inset
					// from an earlier colored row.
					imgView.setPadding(0, 0, 0, 0);
				}
				if (!TextUtils.isEmpty(moduPicUrl)) {
					String iconUrl = MyApplication.instance.getCacheHelper().getLocalWebUrl() + "OAPlus/styles/images/";
					iconUrl += moduPicUrl;
					Glide.with(mContext).load(iconUrl).into(imgView);
				}
				TextView nameText = helper.getView(R.id.contentText);
				nameText.setText(item.getModuName());
				nameText.requestLayout();
				if (type == 32) {
					// The checkbox mirrors item.isChecked, and taps on editIcon and checkLayout go
					// to the adapter's child-click listener.
					helper.setChecked(R.id.checkbox, item.isChecked());
					helper.addOnClickListener(R.id.editIcon);
					helper.addOnClickListener(R.id.checkLayout);
				} else {
					TextView countText = helper.getView(R.id.countText);
					// The badge shows only for a count above 0, with its text formatted from
					// app_un_read_txt and the count, e.g. 3 fills the string's placeholder with 3.
					countText.setVisibility(item.getUnReadCount() > 0 ? View.VISIBLE : View.GONE);
					countText.setText(String.format(mContext.getString(R.string.app_un_read_txt),
							item.getUnReadCount()));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
