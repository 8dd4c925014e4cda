/*
 * Lists users, either every stored user or one department's users, in sorted order with a letter
 * index and pinyin search, reusing the department search layout. initData reads the parent
 * department extras and the showAllData flag, then loads "searchUserBeans" on the thread pool and
 * filters and sorts it into users. Back on the main thread it builds the adapter, the decoration
 * and the index bar. Text changes either restore users or call searchUsers, which filters with
 * CommonUtil.filterUsers off the main thread and applies the result only if the query is
 * unchanged. The right button opens SearchDepartmentActivity, and tapping a user opens
 * UserInfoActivity.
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import shared.app.main.support.UserDecoration;
import tree.adapter.IndexedListAdapter;
import app.util.CommonUtil;
import lib.pinyin.util.PinyinUtils;

import com.yz.szxt.R;
import com.yz.szxt.application.MyApplication;
import com.yz.szxt.listener.SearchListItemListener;
import com.yz.szxt.model.UserBean;
import com.yz.szxt.ui.IndexLayout;
import com.yz.szxt.ui.NormalDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchUserActivity extends BaseActivity {

    public TextView titleView;
    /**
     * The layout's right button, used here as the department list button. It stays hidden until
     * loading finishes and is shown only when every user is listed.
     */
    public TextView departmentButton;
    public EditText searchEdit;
    public TextView clearButton;
    public RecyclerView recyclerView;
    public IndexedListAdapter<UserBean> adapter;
    public LinearLayoutManager layoutManager;
    public IndexLayout indexLayout;

    /**
     * Sorted source list filled once in initData. Both restoring an empty query and every search
     * read it.
     */
    public List<UserBean> users = new ArrayList<>();

    /**
     * Replaced from the intent in initData and may become null when an extra is absent. The
     * department button turns null or empty into "" before passing them on.
     */
    public String parentDepartment = "";
    public String parentDepartmentId = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_department_layout;
    }

    @Override
    public boolean isTranslucentStatus() {
        return false;
    }

    @Override
    public boolean isStatusBarTinted() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleView = findViewById(R.id.tv_title);
        departmentButton = findViewById(R.id.right_button);
        searchEdit = findViewById(R.id.et_search);
        clearButton = findViewById(R.id.tv_clear);
        recyclerView = findViewById(R.id.search_department_list);
        departmentButton.setVisibility(View.GONE);
        departmentButton.setText(R.string.dept_list);
        searchEdit.setHint(R.string.please_input_user_name);
        indexLayout = findViewById(R.id.indexLayout);
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void initBeforeView() {

    }

    @Override
    public void initData() {
        try {
            Intent intent = getIntent();
            parentDepartment = intent.getStringExtra("parentdepartment");
            parentDepartmentId = intent.getStringExtra("parentdepartmentId");
            // Defaults to true, so a launch without the extra lists every user.
            // SearchDepartmentActivity passes false to narrow the list to one department.
            boolean showAllData = intent.getBooleanExtra("showAllData", true);
            MyApplication.instance.getThreadPool().execute(() -> {
                List<UserBean> temp = MyApplication.instance.getDataHelper().getList("searchUserBeans", new ArrayList<>(), UserBean.class);
                if (temp != null && !temp.isEmpty()) {
                    // In the filtered case, only users whose department id equals
                    // parentDepartmentId are kept. TextUtils.equals treats two nulls as equal, so
                    // a null id matches only users whose department id is also null.
                    if (showAllData)
                        users.addAll(temp);
                    else {
                        for (UserBean user : temp) {
                            if (user == null) {
                                continue;
                            }
                            if (TextUtils.equals(user.getDeptId(), parentDepartmentId)) {
                                users.add(user);
                            }
                        }
                    }
                    // Sorting runs only when the stored list had entries. The adapter later
                    // receives a copy of users.
                    Collections.sort(users, UserBean.mAscComparator);
                }
                handler.post(() -> {
                    // Visibility is set here, after loading, and the button is shown only in the
                    // all-users view.
                    departmentButton.setVisibility(showAllData ? View.VISIBLE : View.GONE);
                    NormalDecoration decoration = new UserDecoration(this);
                    decoration.setHeaderHeight(CommonUtil.dp2px(this, 30.0f));
                    decoration.setTextSize(CommonUtil.sp2px(this, 16.0f));
                    decoration.setTextPaddingLeft(CommonUtil.dp2px(this, 15.0f));
                    recyclerView.addItemDecoration(decoration);
                    List<UserBean> dataFinal = new ArrayList<>(users);
                    adapter = new IndexedListAdapter<>(this, dataFinal);
                    recyclerView.setAdapter(adapter);
                    adapter.itemClickListener = itemListener;
                    if (indexLayout != null) {
                        indexLayout.setIndexBarHeightRatio(0.9f);
                        indexLayout.setCircleColor(Color.RED);
                        indexLayout.setCircleRadius(CommonUtil.dp2px(this, 60.0f));
                        indexLayout.setIndexBarWidth(CommonUtil.dp2px(this, 30.0f));
                        indexLayout.getIndexBar().setIndexTextSize(CommonUtil.sp2px(this, 16.0f));
                        indexLayout.getIndexBar().setNorTextColor(getResources().getColor(R.color.txtColor));
                        indexLayout.getIndexBar().setSelTextColor(getResources().getColor(R.color.gray));
                        indexLayout.setCircleColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                    }
                    indexLayout.getIndexBar().setIndexsList(getIndexLetters());
                });
            });
            // Runs right after the load is scheduled. A missing department name gives an empty
            // title.
            titleView.setText(TextUtils.isEmpty(parentDepartment) ? "" : parentDepartment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListeners() {
        findViewById(R.id.left_button).setOnClickListener(view -> {
            finish();
        });
        departmentButton.setOnClickListener(v -> {
            Intent intent = new Intent(SearchUserActivity.this, SearchDepartmentActivity.class);
            intent.putExtra("parentdepartment", TextUtils.isEmpty(parentDepartment) ? "" : parentDepartment);
            intent.putExtra("parentdepartmentId", TextUtils.isEmpty(parentDepartmentId) ? "" : parentDepartmentId);
            startActivity(intent);
        });
        clearButton.setOnClickListener(view -> {
            if (searchEdit != null)
                searchEdit.setText("");
        });
        // Scans for the first row whose uppercase pinyin initial equals the tapped letter and
        // scrolls it to the top with offset 0. An unmatched letter leaves the position unchanged.
        indexLayout.getIndexBar().setIndexChangeListener(indexBar -> {
            try {
                if (adapter == null || adapter.dataList == null)
                    return;
                List<UserBean> users = adapter.dataList;
                for (int i = 0; i < users.size(); i++) {
                    if (TextUtils.equals(indexBar, PinyinUtils.getFirstLetter(users.get(i).getLabelPinyinSearchUnit()).toUpperCase())) {
                        layoutManager.scrollToPositionWithOffset(i, 0);
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Empty text hides the clear button and posts a restore of the full users list;
                // otherwise the clear button shows and searchUsers runs.
                String content = editable.toString();
                if (TextUtils.isEmpty(content)) {
                    if (clearButton != null)
                        clearButton.setVisibility(View.GONE);
                    handler.post(() -> showResults(users));
                } else {
                    if (clearButton != null)
                        clearButton.setVisibility(View.VISIBLE);
                    searchUsers(content);
                }
            }
        });
    }

    /**
     * Filtering is delegated to CommonUtil.filterUsers on the pool, and the result is sorted with
     * the same comparator as the full list. The posted check compares the query with the current
     * box text, so an older, slower search cannot overwrite newer results. For example, results
     * for "li" are dropped if the box already reads "lin".
     */
    public final void searchUsers(String content) {
        try {
            MyApplication.instance.getThreadPool().execute(() -> {
                List<UserBean> tempData = CommonUtil.filterUsers(content, users);
                Collections.sort(tempData, UserBean.mAscComparator);
                handler.post(() -> {
                    if (content.equals(searchEdit.getText().toString())) showResults(tempData);
                });
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used for both the full and the filtered list, and rebuilds the index so the bar offers only
     * the letters present in the rows being shown.
     */
    public void showResults(List<UserBean> results) {
        if (adapter != null)
            adapter.setData(results);
        indexLayout.getIndexBar().setIndexsList(getIndexLetters());
    }

    /**
     * Collects distinct uppercase pinyin initials in row order, skipping null rows and empty
     * initials. Rows starting with w, z and z give ["W", "Z"]. It returns an empty list while the
     * adapter is not yet built.
     */
    public final List<String> getIndexLetters() {
        List<String> indexStrings = new ArrayList<>();
        if (adapter == null || adapter.dataList == null)
            return indexStrings;
        List<UserBean> users = adapter.dataList;
        for (UserBean userBean : users) {
            if (userBean == null) {
                continue;
            }
            String first = PinyinUtils.getFirstLetter(userBean.getLabelPinyinSearchUnit()).toUpperCase();
            if (!TextUtils.isEmpty(first) && !indexStrings.contains(first)) {
                indexStrings.add(first);
            }
        }
        return indexStrings;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.itemClickListener = null;
        }
    }

    /**
     * Bounds and null checks ignore a tap index that no longer fits the adapter's current data,
     * for example after filtering. The chosen UserBean is passed whole as the "userBean" extra.
     */
    public SearchListItemListener itemListener = new SearchListItemListener() {
        @Override
        public void onItemClickListener(int index) {
            try {
                if (adapter == null)
                    return;
                List<UserBean> users = adapter.dataList;
                if (users == null || users.isEmpty() || index < 0 || index >= users.size()) {
                    return;
                }
                UserBean item = users.get(index);
                if (item == null) {
                    return;
                }
                Intent intent = new Intent(SearchUserActivity.this, UserInfoActivity.class);
                intent.putExtra("userBean", item);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

}
