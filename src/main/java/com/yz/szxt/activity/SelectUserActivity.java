/*
 * Shows a searchable user list grouped by first letter, built from locally stored users, and opens
 * a detail screen for a tapped user. initData reads the department extras and loads stored users
 * on the thread pool, keeping either all of them or only one department's users, then sorts them.
 * Back on the main thread it builds the adapter over a copy and fills the index bar. Typing
 * filters allUsers on the pool and posts the result to showUsers, which swaps the adapter data and
 * rebuilds the letters. The index bar and item clicks both read the adapter's current dataList, so
 * they always follow what is on screen.
 */
package com.yz.szxt.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import tree.adapter.IndexedListAdapter;
import app.util.CommonUtil;
import com.oa.base.widget.IndexDecoration;

import com.yz.szxt.R;
import com.yz.szxt.application.MyApplication;
import com.yz.szxt.listener.SearchListItemListener;
import com.yz.szxt.model.UserBean;
import com.yz.szxt.ui.IndexLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择人员
 */
public class SelectUserActivity extends BaseActivity
{

    public TextView titleView;

    public TextView selectDepartmentButton;

    public EditText searchEdit;

    public TextView clearSearchButton;

    public RecyclerView recyclerView;

    public LinearLayoutManager layoutManager;

    public IndexedListAdapter<UserBean> userAdapter;

    public IndexLayout indexLayout;

    /**
     * Unfiltered, sorted source list, filled on the pool thread by initData; every search filters
     * it, and clearing the search box shows it again.
     */
    public List<UserBean> allUsers = new ArrayList<>();

    /**
     * Taken from the "parentdepartment" extra, so it is null when the caller omits it; the title
     * and the department button turn null into "".
     */
    public String parentDepartment = "";

    /**
     * Department id used to filter stored users when showAllData is false, and passed on to the
     * department search screen.
     */
    public String parentDepartmentId = "";

    /**
     * Builds the index bar letters from the adapter's current items: each item's first letter,
     * upper-cased, with duplicates and empty letters dropped and first-seen order kept. For
     * example, letters a, b, a, c give [A, B, C]. The result is empty until the adapter exists.
     */
    public final List<String> getIndexNames()
    {
        List<String> indexNames = new ArrayList<>();

        if(userAdapter != null && userAdapter.dataList != null)
        {
            for(UserBean nextData : userAdapter.dataList)
            {
                if(nextData != null)
                {
                    String indexName = lib.pinyin.util.PinyinUtils.getFirstLetter(nextData.getLabelPinyinSearchUnit()).toUpperCase();

                    if(!TextUtils.isEmpty(indexName) && !indexNames.contains(indexName))
                    {
                        indexNames.add(indexName);
                    }
                }
            }
        }

        return indexNames;
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_selectuser;
    }

    @Override
    public void initBeforeView()
    {

    }

    /**
     * The department button starts hidden and initData shows it only in show-all mode. The layout
     * manager is kept in a field because the index bar listener scrolls through it.
     */
    @Override
    public void initView(Bundle savedInstanceState)
    {
        titleView = findViewById(R.id.txt_title);
        selectDepartmentButton = findViewById(R.id.btn_select_department);
        searchEdit = findViewById(R.id.edit_search);
        clearSearchButton = findViewById(R.id.btn_clear);
        recyclerView = findViewById(R.id.recyclerView);

        selectDepartmentButton.setVisibility(View.GONE);
        selectDepartmentButton.setText(R.string.switchDepartment);
        searchEdit.setHint(R.string.searchUser);
        indexLayout = findViewById(R.id.indexLayout);

        // 初始化RecyclerView
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * 搜索人员
     *
     * @param text 搜索关键词
     */
    public final void searchUsers(final String text)
    {
        try
        {
            MyApplication.instance.getThreadPool().execute(() -> {
                final List<UserBean> searchResult = CommonUtil.filterUsers(text,allUsers);

                Collections.sort(searchResult, UserBean.mAscComparator);

                // 搜索结果
                handler.post(() -> {
                    // Drops stale results. If the user typed "w" and then "wa", a late "w" result
                    // no longer matches the box and is discarded, so only the latest search
                    // reaches showUsers.
                    if (text.equals(searchEdit.getText().toString())) showUsers(searchResult);
                });
            });
        }
        catch(Exception e)
        {
            // Only catches a failure to submit the task; exceptions thrown inside the pool task do
            // not reach this catch.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        if(userAdapter != null)
        {
            // Detaches the activity's listener from the adapter once the screen is gone.
            userAdapter.itemClickListener = null;
        }

    }

    @Override
    public void initData()
    {
        try
        {
            Intent intent = getIntent();

            parentDepartment = intent.getStringExtra("parentdepartment");
            parentDepartmentId = intent.getStringExtra("parentdepartmentId");

            // Defaults to true when the extra is absent, so callers that pass nothing get every
            // user and the department button.
            final boolean showAllData = intent.getBooleanExtra("showAllData",true);

            MyApplication.instance.getThreadPool().execute(() -> {
                // Reads the user list stored under "searchUserBeans" by the data helper; this runs
                // on the pool thread, not the main thread.
                List<UserBean> storedUsers = MyApplication.instance.getDataHelper().getList("searchUserBeans",new ArrayList(),UserBean.class);

                if(storedUsers != null && !storedUsers.isEmpty())
                {
                    if(showAllData)
                    {
                        allUsers.addAll(storedUsers);
                    }
                    else
                    {
                        for(UserBean user : storedUsers)
                        {
                            // TextUtils.equals is null-safe, so a user with no department id is
                            // kept only when parentDepartmentId is null as well.
                            if(user != null && TextUtils.equals(user.getDeptId(),parentDepartmentId))
                            {
                                allUsers.add(user);
                            }
                        }
                    }


                    // Sorting happens only when stored users exist; otherwise allUsers stays empty
                    // and the list shows nothing.
                    Collections.sort(allUsers, UserBean.mAscComparator);
                }

                // Everything that touches views is posted to the main thread, after the load has
                // finished.
                handler.post(() -> {
                    selectDepartmentButton.setVisibility(showAllData ? View.VISIBLE : View.GONE);
                    IndexDecoration normalDecoration = new IndexDecoration(this);
                    normalDecoration.setHeaderHeight(CommonUtil.dp2px(this,30));//设置头部高度
                    normalDecoration.setTextSize(CommonUtil.sp2px(this,16));
                    normalDecoration.setTextPaddingLeft(CommonUtil.dp2px(this,15));
                    recyclerView.addItemDecoration(normalDecoration);

                    // The adapter gets its own list object, so later setData calls replace its
                    // data without touching allUsers.
                    List<UserBean> allData = new ArrayList<>(allUsers);

                    userAdapter = new IndexedListAdapter<>(this,allData);

                    recyclerView.setAdapter(userAdapter);

                    userAdapter.itemClickListener = itemClickListener;

                    if(indexLayout != null)
                    {
                        //indexBar高度占布局高度的比例
                        indexLayout.setIndexBarHeightRatio(0.9f);
                        indexLayout.setCircleColor(Color.RED);
                        //气泡半径
                        indexLayout.setCircleRadius(CommonUtil.dp2px(this,60));
                        indexLayout.setIndexBarWidth(CommonUtil.dp2px(this,30));
                        //indexBar 文字大小
                        indexLayout.getIndexBar().setIndexTextSize(CommonUtil.sp2px(this,16));
                        //indexBar正常状态下的颜色。
                        indexLayout.getIndexBar().setNorTextColor(getResources().getColor(R.color.color_7A7B84));
                        //indexBar选中状态下的颜色。
                        indexLayout.getIndexBar().setSelTextColor(getResources().getColor(R.color.color_main));
                        //气泡的颜色
                        indexLayout.setCircleColor(androidx.core.content.ContextCompat.getColor(this,R.color.colorRed));
                    }

                    // Seeds the index bar from the full list before any search runs.
                    indexLayout.getIndexBar().setIndexsList(getIndexNames());
                });
            });

            // The title is set at once, while the list arrives later from the pool thread.
            titleView.setText(TextUtils.isEmpty(parentDepartment) ? "" : parentDepartment);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void initListeners()
    {
        findViewById(R.id.btn_back).setOnClickListener(v -> SelectUserActivity.this.finish());

        // Opens the department search with the current department, sending "" in place of missing
        // values.
        selectDepartmentButton.setOnClickListener(v -> {
            Intent intent = new Intent(SelectUserActivity.this,SearchDepartmentActivity.class);

            intent.putExtra("parentdepartment",TextUtils.isEmpty(parentDepartment) ? "" : parentDepartment);
            intent.putExtra("parentdepartmentId",TextUtils.isEmpty(parentDepartmentId) ? "" : parentDepartmentId);
            startActivity(intent);
        });

        clearSearchButton.setOnClickListener(v -> {
            if(searchEdit != null)
            {
                searchEdit.setText("");
            }
        });

        // Scans the visible list for the first item whose first letter matches the touched letter
        // and scrolls it to the top with offset 0. A letter with no matching item does nothing.
        // The bar's letters come from this same list, so each one normally has a match.
        indexLayout.getIndexBar().setIndexChangeListener(text -> {
            try
            {
                if(userAdapter != null)
                {
                    if(userAdapter.dataList != null)
                    {
                        List<UserBean> dataList = userAdapter.dataList;

                        for(int index = 0;index < dataList.size();index++)
                        {
                            String indexName = lib.pinyin.util.PinyinUtils.getFirstLetter(dataList.get(index).getLabelPinyinSearchUnit()).toUpperCase();

                            if(TextUtils.equals(text,indexName))
                            {
                                layoutManager.scrollToPositionWithOffset(index, 0);

                                return;
                            }
                        }
                    }
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s,int start,int count,int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s,int start,int before,int count)
            {

            }

            @Override
            public void afterTextChanged(final Editable s)
            {
                // An empty key hides the clear button and shows the full list. Any other key shows
                // the clear button and starts a background search.
                final String key = s.toString();

                if(TextUtils.isEmpty(key))
                {
                    if(clearSearchButton != null)
                    {
                        clearSearchButton.setVisibility(View.GONE);
                    }

                    handler.post(() -> {
                        showUsers(allUsers);
                    });
                }
                else
                {
                    if(clearSearchButton != null)
                    {
                        clearSearchButton.setVisibility(View.VISIBLE);
                    }

                    searchUsers(key);
                }
            }
        });

    }

    /**
     * Keeps the index bar in step with the visible list, so the bar only offers letters that
     * appear in the current results.
     */
    public void showUsers(List<UserBean> searchResult)
    {
        if(userAdapter != null)
        {
            userAdapter.setData(searchResult);
        }

        indexLayout.getIndexBar().setIndexsList(getIndexNames());
    }

    @Override
    public boolean isTranslucentStatus()
    {
        return false;
    }

    @Override
    public boolean isStatusBarTinted()
    {
        return true;
    }

    /**
     * Checks the position against the current dataList, whether that is the full list or search
     * results, and passes the chosen user as the "userBean" extra. UserInfoActivity reads it back
     * with getSerializableExtra.
     */
    public SearchListItemListener itemClickListener = new SearchListItemListener()
    {
        @Override
        public void onItemClickListener(int position)
        {
            try
            {
                if(userAdapter != null)
                {
                    List<UserBean> dataList = userAdapter.dataList;

                    if(dataList != null && !dataList.isEmpty() && position >= 0 && position < dataList.size())
                    {
                        UserBean userBean = dataList.get(position);

                        if(userBean != null)
                        {
                            Intent intent = new Intent(SelectUserActivity.this,UserInfoActivity.class);

                            intent.putExtra("userBean",userBean);
                            startActivity(intent);
                        }
                    }
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    };
}
