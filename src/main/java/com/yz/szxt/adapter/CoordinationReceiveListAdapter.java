/*
 * Multi-type list of CoordinationReceiveItemBean rows starting empty: type 11 uses a head layout,
 * 21 a text-and-image layout and 31 a file-add layout.
 */
package com.yz.szxt.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yz.szxt.R;
import com.yz.szxt.model.CoordinationReceiveItemBean;

import java.util.ArrayList;

/**
 * 子系统名称	： 普通RV列表适配器
 */
public class CoordinationReceiveListAdapter extends BaseMultiItemQuickAdapter<CoordinationReceiveItemBean, BaseViewHolder> {

	public CoordinationReceiveListAdapter(Context context) {
		super(new ArrayList<>());
		// These codes must match what CoordinationReceiveItemBean.getItemType returns for each
		// row.
		addItemType(11, R.layout.item_coordination_head);
		addItemType(21, R.layout.item_txt_img);
		addItemType(31, R.layout.item_coordination_file_add);
	}


	@Override
	public void convert(BaseViewHolder helper, CoordinationReceiveItemBean item) {
		if (null != item) {
			try {
				// Only head rows get click wiring, passing the remove button's taps to the
				// child-click listener; rows of type 21 and 31 bind nothing.
				switch (item.getItemType()) {
					case 11:
						helper.addOnClickListener(R.id.receiver_remove_button);
						break;
					case 21:
						break;
					case 31:
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
