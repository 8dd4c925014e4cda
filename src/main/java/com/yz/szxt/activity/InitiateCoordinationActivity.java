/*
 * Sets up the screen for starting a coordination. It has a 5-column grid of receivers seeded with
 * one item of show type 31, and a 5-column grid of attachments seeded with 7 blank items. A
 * content box shows a live character count. initListeners needs initView to have created both
 * adapters and the edit text. The item and child click handlers respond only with toast messages.
 */
package com.yz.szxt.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.LogHelper;
import app.util.ToastUtil;

import com.yz.szxt.R;
import com.yz.szxt.adapter.CoordinationFileListAdapter;
import com.yz.szxt.adapter.CoordinationReceiveListAdapter;
import com.yz.szxt.model.CoordinationReceiveItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 发起协调
 */
public class InitiateCoordinationActivity extends BaseActivity
{
    public EditText inputEditText;

    public TextView countView;

    public RecyclerView receiverList;

    public CoordinationReceiveListAdapter receiverAdapter;

    public RecyclerView fileList;

    public CoordinationFileListAdapter fileAdapter;

    /**
     * Holds the receiver grid's items. It is passed to the adapter through setNewData.
     */
    public List<CoordinationReceiveItemBean> receiverItems = new ArrayList<>();

    /**
     * Holds the attachment grid's items. It is filled with blank CoordinationReceiveItemBean
     * entries.
     */
    public List<CoordinationReceiveItemBean> fileItems = new ArrayList<>();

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
        return R.layout.activity_initiate_coordination_layout;
    }

    @Override
    public void initBeforeView()
    {

    }

    @Override
    public void initView(Bundle savedInstanceState)
    {
        ((TextView) findViewById(R.id.activity_title)).setText(R.string.str_initiate_coordination);

        receiverList = findViewById(R.id.activity_mail_receiver_list);

        receiverList.setLayoutManager(new GridLayoutManager(InitiateCoordinationActivity.this, 5));

        receiverAdapter = new CoordinationReceiveListAdapter(InitiateCoordinationActivity.this);

        receiverList.setAdapter(receiverAdapter);

        CoordinationReceiveItemBean addItem = new CoordinationReceiveItemBean();

        addItem.setShowType(31);

        receiverItems.add(addItem);

        receiverAdapter.setNewData(receiverItems);

        receiverAdapter.notifyDataSetChanged();

        inputEditText = findViewById(R.id.mail_content_edit_text);

        countView = findViewById(R.id.id_text_view_2);

        fileList = findViewById(R.id.activity_mail_fj_list);

        fileList.setLayoutManager(new GridLayoutManager(InitiateCoordinationActivity.this, 5));

        fileAdapter = new CoordinationFileListAdapter(InitiateCoordinationActivity.this);

        fileList.setAdapter(fileAdapter);

        // Seven default beans are added so that the attachment grid has rows to render.
        for(int i = 0; i < 7; ++i)
        {
            CoordinationReceiveItemBean entry = new CoordinationReceiveItemBean();

            fileItems.add(entry);
        }

        fileAdapter.setNewData(fileItems);

        fileAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        LogHelper.logWithPrefix("-InitiateCoordinationActivity-", "onDestroy");
    }

    @Override
    public void initData()
    {

    }

    @Override
    public void initListeners()
    {
        findViewById(R.id.iv_back).setOnClickListener((view) ->
        {
            finish();
        });

        // While the text box can scroll, the parent is asked not to intercept touches so that
        // dragging scrolls the text rather than the page. Interception is allowed again on
        // ACTION_UP.
        inputEditText.setOnTouchListener((view, event) ->
        {
            if(inputEditText.canScrollVertically(1) || inputEditText.canScrollVertically(-1))
            {
                view.getParent().requestDisallowInterceptTouchEvent(true);

                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }

            // Returns false so the EditText still gets the event itself, for cursor placement and
            // focus.
            return false;
        });

        inputEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                try
                {
                    // Null or empty text counts as 0. Otherwise, for example, "hello" shows a
                    // count of 5, formatted through str_format_count.
                    int len = 0;

                    if(!TextUtils.isEmpty(s))
                    {
                        len = s.length();
                    }

                    String str = String.format(InitiateCoordinationActivity.this.getString(R.string.str_format_count), len);

                    countView.setText(str);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

        receiverAdapter.setOnItemClickListener((adapter, view, position) ->
        {
            try
            {
                // The catch below also covers a position outside getData's range.
                int type = receiverAdapter.getData().get(position).getItemType();

                // Only item types 31 and 21 show a toast. Any other type does nothing.
                switch (type)
                {
                    case 31:
                    {
                        ToastUtil.showToast("更多！！！");
                    }
                    break;

                    case 21:
                    {
                        ToastUtil.showToast("添加！！！");
                    }
                    break;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        });

        receiverAdapter.setOnItemChildClickListener((adapter, view, position) ->
        {
            try
            {
                int id = view.getId();

                // Only a tap on receiver_remove_button reacts. Other child views are ignored.
                if(id == R.id.receiver_remove_button)
                {
                    ToastUtil.showToast("删除！！！");
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        });

        fileAdapter.setOnItemClickListener((adapter, view, position) ->
        {
            try
            {
                ToastUtil.showToast("播放或者打开！！！");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        });

        fileAdapter.setOnItemChildClickListener((adapter, view, position) ->
        {
            try
            {
                int id = view.getId();

                // The attachment grid checks the same receiver_remove_button id for its remove
                // action.
                if(id == R.id.receiver_remove_button)
                {
                    ToastUtil.showToast("删除！！！");
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        });

    }
}
