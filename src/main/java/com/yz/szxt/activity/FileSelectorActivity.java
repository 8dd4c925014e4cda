/*
 * Runs a file selection and returns the chosen paths to the caller. initData stores the
 * "selectorFileMaxSize" extra in the static SelectedFiles state and empties its map. initListeners
 * registers fileHandler with ReceiverRegistry, and onDestroy unregisters it. A TYPE_SEND_FILES
 * event makes returnSelection send the map's keys back as "selectorFileResult" with RESULT_OK.
 */
package com.yz.szxt.activity;

import android.content.Intent;
import android.os.Bundle;

import lib.selector.core.event.ReceiverRegistry;
import lib.selector.core.state.SelectedFiles;

import com.martian.fileselector.bean.FileInfo;
import com.martian.fileselector.receivehandler.ReceiverSendFileHandler;
import com.yz.szxt.R;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/**
 * 文件选择器
 */
public class FileSelectorActivity extends BaseActivity
{
	@Override
	public boolean isStatusBarTinted()
	{
		return false;
	}

	@Override
	public boolean isTranslucentStatus()
	{
		return true;
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.activity_file_selector_act;
	}

	@Override
	public void initBeforeView()
	{

	}

	@Override
	public void initView(Bundle savedInstanceState)
	{

	}

	@Override
	public void onDestroy()
	{
		ReceiverRegistry.getInstance().unregister(fileHandler);

		super.onDestroy();
	}

	public final void returnSelection()
	{
		try
		{
			Set<Map.Entry<String, FileInfo>> entrySet = SelectedFiles.files.entrySet();

			// With nothing selected, the activity finishes without setResult, so the caller
			// receives Android's default RESULT_CANCELED.
			if(0 == entrySet.size())
			{
				finish();

				return;
			}

			ArrayList<String> selectedPaths = new ArrayList<>();

			for(Map.Entry<String, FileInfo> entry: entrySet)
			{
				selectedPaths.add(entry.getKey());
			}

			if(!selectedPaths.isEmpty())
			{
				Intent intent = new Intent();

				intent.putStringArrayListExtra("selectorFileResult", selectedPaths);

				setResult(RESULT_OK, intent);
			}

			// SelectedFiles is static and outlives this activity, so it is emptied before
			// finishing.
			SelectedFiles.files.clear();

			finish();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void initData()
	{
		Intent intent = getIntent();

		int maxSize = intent.getIntExtra("selectorFileMaxSize", 0);

		// A missing extra reads as 0, and 0 or a negative limit ends the screen at once.
		if(maxSize <= 0)
		{
			finish();
		}
		else
		{
			SelectedFiles.maxSize = maxSize;

			SelectedFiles.files.clear();
		}
	}

	@Override
	public void initListeners()
	{
		ReceiverRegistry.getInstance().register(fileHandler);
	}

	/**
	 * Reacts only to TYPE_SEND_FILES. Every other event type is ignored.
	 */
	public ReceiverSendFileHandler fileHandler = new ReceiverSendFileHandler()
	{
		@Override
		public void handler(int type)
		{
			if(type == ReceiverRegistry.TYPE_SEND_FILES)
			{
				returnSelection();
			}
		}
	};
}
