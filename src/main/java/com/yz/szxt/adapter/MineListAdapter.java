/*
 * Binds personal-center entries: each row shows the module name and, when moduPic names an image
 * file, loads that image from the local web folder into the icon.
 */
package com.yz.szxt.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yz.szxt.R;
import com.yz.szxt.application.MyApplication;
import com.yz.szxt.model.WebItemBean;

import java.util.ArrayList;

/**
 * 子系统名称	： 个人中心列表适配器
 */
public class MineListAdapter extends BaseQuickAdapter<WebItemBean, BaseViewHolder> {

	public MineListAdapter() {
		super(R.layout.item_txt_head, new ArrayList<>());
	}

	@Override
	public void convert(BaseViewHolder helper, WebItemBean item) {
		if (null != item) {
			try {
				// moduPic holds up to two comma-separated parts; a part containing "#" is taken as
				// a color and otherwise one containing "." as an image name, with the second part
				// winning on a clash. For example "#3F8CFF,mine.png" gives the color "#3F8CFF" and
				// the image "mine.png"; parts after the second are ignored.
				String moduPic = item.getModuPic();
				String typeColor = "";
				String moduPicUrl = "";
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
				ImageView imgView = helper.getView(R.id.iconImg);
				// The icon address is the local web URL plus "OAPlus/styles/images/" plus the
				// image name, such as ".../OAPlus/styles/images/mine.png". Without an image name
				// no load is started.
				if (!TextUtils.isEmpty(moduPicUrl)) {
					String iconUrl = MyApplication.instance.getCacheHelper().getLocalWebUrl() + "OAPlus/styles/images/";
					iconUrl += moduPicUrl;
					Glide.with(mContext).load(iconUrl).into(imgView);
				}
				helper.setText(R.id.contentText, item.getModuName());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
