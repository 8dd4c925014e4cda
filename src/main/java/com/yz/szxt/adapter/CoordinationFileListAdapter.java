/*
 * Binds CoordinationReceiveItemBean rows in the item_coordination_file layout, starting with an
 * empty list. It fills in no fields and only registers the remove button, so taps on it reach the
 * adapter's child-click listener, which gets the row position.
 */
package com.yz.szxt.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yz.szxt.R;
import com.yz.szxt.model.CoordinationReceiveItemBean;

import java.util.ArrayList;

/**
 * 子系统名称	： APP序时资料列表适配器
 */
public class CoordinationFileListAdapter extends BaseQuickAdapter<CoordinationReceiveItemBean, BaseViewHolder> {

	public CoordinationFileListAdapter(Context context) {
		super(R.layout.item_coordination_file, new ArrayList<>());
	}

	@Override
	public void convert(BaseViewHolder helper, CoordinationReceiveItemBean item) {
		if (null != item) {
			try {
				helper.addOnClickListener(R.id.receiver_remove_button);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
