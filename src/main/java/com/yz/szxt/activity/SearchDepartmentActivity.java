/*
 * Lists departments in sorted order with a letter index bar and filters them by pinyin as the user
 * types. initData loads the stored "searchDepartmentBeans" list on the thread pool and sorts it
 * into the shared departments field. It then builds the adapter from a copy on the main thread and
 * configures the header decoration and the index bar. Each text change either restores the full
 * list or runs searchDepartments, which filters off the main thread and posts its result back only
 * if the query is still current. Tapping a department opens SearchUserActivity limited to that
 * department.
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

import common.util.FileDownloader;
import shared.app.main.support.DepartmentDecoration;
import tree.adapter.IndexedListAdapter;
import app.util.CommonUtil;
import lib.pinyin.model.PinyinSearchUnit;
import lib.pinyin.util.PinyinUtils;

import com.yz.szxt.R;
import com.yz.szxt.application.MyApplication;
import com.yz.szxt.listener.SearchListItemListener;
import com.yz.szxt.model.DepartmentBean;
import com.yz.szxt.ui.IndexLayout;
import com.yz.szxt.ui.NormalDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchDepartmentActivity extends BaseActivity {

    public TextView titleView;
    public EditText searchEdit;
    public TextView clearButton;
    public RecyclerView recyclerView;
    public IndexedListAdapter<DepartmentBean> adapter;
    public LinearLayoutManager layoutManager;
    public IndexLayout indexLayout;

    /**
     * Full sorted list, filled once by the pool task in initData. Both searching and clearing the
     * query read it, while the adapter shows only what showResults last passed to it.
     */
    public List<DepartmentBean> departments = new ArrayList<>();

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
        searchEdit = findViewById(R.id.et_search);
        clearButton = findViewById(R.id.tv_clear);
        recyclerView = findViewById(R.id.search_department_list);
        findViewById(R.id.right_button).setVisibility(View.GONE);
        searchEdit.setHint(R.string.please_input_dept_name);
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
            String departmentName = intent.getStringExtra("parentdepartment");

            // Reading the stored data runs on the pool, and the UI setup is posted back through
            // handler because views must be touched on the main thread. Until that post runs,
            // adapter is null, which is why the index listener, showResults and getIndexLetters
            // all check for it.
            MyApplication.instance.getThreadPool().execute(() -> {
                List<DepartmentBean> temp = MyApplication.instance.getDataHelper().getList("searchDepartmentBeans", new ArrayList<>(), DepartmentBean.class);
                if (temp != null && !temp.isEmpty()) {
                    Collections.sort(temp, DepartmentBean.mAscComparator);
                    departments.addAll(temp);
                }
                handler.post(() -> {
                    NormalDecoration decoration = new DepartmentDecoration(this);
                    decoration.setHeaderHeight(CommonUtil.dp2px(this, 30.0f));
                    decoration.setTextSize(CommonUtil.sp2px(this, 16.0f));
                    decoration.setTextPaddingLeft(CommonUtil.dp2px(this, 15.0f));
                    recyclerView.addItemDecoration(decoration);
                    // The adapter's starting list is a separate ArrayList from departments,
                    // holding the same bean objects.
                    List<DepartmentBean> dataFinal = new ArrayList<>(departments);
                    adapter = new IndexedListAdapter<>(this, dataFinal);
                    recyclerView.setAdapter(adapter);
                    adapter.itemClickListener = itemListener;
                    if (indexLayout != null) {
                        // The later setCircleColor call with colorPrimaryDark overrides the red
                        // color set here.
                        indexLayout.setIndexBarHeightRatio(0.9f);
                        indexLayout.setCircleColor(Color.RED);
                        indexLayout.setCircleRadius(CommonUtil.dp2px(this, 60.0f));
                        indexLayout.setIndexBarWidth(CommonUtil.dp2px(this, 30.0f));
                        indexLayout.getIndexBar().setIndexTextSize(CommonUtil.sp2px(this, 16.0f));
                        indexLayout.getIndexBar().setNorTextColor(getResources().getColor(R.color.txtColor));
                        indexLayout.getIndexBar().setSelTextColor(getResources().getColor(R.color.gray));
                        indexLayout.setCircleColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                    }
                    // The index letters are computed after the adapter is set because
                    // getIndexLetters reads adapter.dataList.
                    indexLayout.getIndexBar().setIndexsList(getIndexLetters());
                });
            });

            // Runs right after the load is scheduled, before the list appears. A missing extra
            // gives an empty title.
            titleView.setText(TextUtils.isEmpty(departmentName) ? "" : departmentName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListeners() {
        findViewById(R.id.left_button).setOnClickListener(view -> {
            finish();
        });
        clearButton.setOnClickListener(view -> {
            if(searchEdit!=null)
                searchEdit.setText("");
        });

        // Scans for the first row whose uppercase pinyin initial equals the tapped letter and
        // scrolls it to the top with offset 0. A letter with no matching row leaves the position
        // unchanged.
        indexLayout.getIndexBar().setIndexChangeListener(indexBar -> {
            try {

                if (adapter == null || adapter.dataList == null)
                    return;
                List<DepartmentBean> departmentBeans = adapter.dataList;
                for (int i = 0; i < departmentBeans.size(); i++) {
                    if (TextUtils.equals(indexBar, PinyinUtils.getFirstLetter(departmentBeans.get(i).getLabelPinyinSearchUnit()).toUpperCase())) {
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
                String content = editable.toString();
                if (TextUtils.isEmpty(content)) {
                    if(clearButton!=null)
                        clearButton.setVisibility(View.GONE);
                    handler.post(() -> showResults(departments));
                } else {
                    if(clearButton!=null)
                        clearButton.setVisibility(View.VISIBLE);
                    searchDepartments(content);
                }
            }
        });
    }

    /**
     * On the pool, matches each department's label pinyin unit against the query with
     * FileDownloader.matchPinyin. Each match is marked as a label match and records the matched
     * keyword, the keyword's start index in the department name and its length. The start index is
     * -1 when the keyword text does not occur in the name.
     */
    public final void searchDepartments(String content) {
        try {
            MyApplication.instance.getThreadPool().execute(() -> {
                List<DepartmentBean> tempData = new ArrayList<>();
                if (!TextUtils.isEmpty(content)) {
                    for (DepartmentBean departmentBean : departments) {
                        PinyinSearchUnit searchUnit = departmentBean.getLabelPinyinSearchUnit();
                        if (FileDownloader.matchPinyin(searchUnit, content)) {
                            // These setters change the bean objects shared with departments, so
                            // match data from the latest search stays on them until a later search
                            // overwrites it.
                            departmentBean.setSearchByType(DepartmentBean.SearchByType.SearchByLabel);
                            departmentBean.setMatchKeywords(searchUnit.getMatchKeyword().toString());
                            int preIndex = departmentBean.getDeptName().indexOf(departmentBean.getMatchKeywords().toString());

                            departmentBean.setMatchStartIndex(preIndex);
                            departmentBean.setMatchLength(departmentBean.getMatchKeywords().length());
                            tempData.add(departmentBean);
                        }
                    }
                }
                Collections.sort(tempData, DepartmentBean.mAscComparator);
                handler.post(() -> {
                    // Drops results for a query the user has already changed. Typing "b" then "be"
                    // starts two searches; if the "b" result arrives while the box holds "be", it
                    // is discarded.
                    if (content.equals(searchEdit.getText().toString())) showResults(tempData);
                });
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used for both the full and the filtered list. Recomputing the index means the bar offers
     * only the letters present in the rows being shown.
     */
    public void showResults(List<DepartmentBean> results) {
        if (adapter != null)
            adapter.setData(results);
        indexLayout.getIndexBar().setIndexsList(getIndexLetters());
    }

    /**
     * Collects distinct uppercase pinyin initials in the adapter's row order, skipping null rows
     * and empty initials. Rows starting with b, b and k give ["B", "K"]. Before the adapter
     * exists, it returns an empty list.
     */
    public final List<String> getIndexLetters() {
        List<String> indexStrings = new ArrayList<>();
        if (adapter == null || adapter.dataList == null)
            return indexStrings;
        List<DepartmentBean> departments = adapter.dataList;
        for (DepartmentBean departmentBean : departments) {
            if (departmentBean == null) {
                continue;
            }
            String first = PinyinUtils.getFirstLetter(departmentBean.getLabelPinyinSearchUnit()).toUpperCase();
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
     * Ignores taps whose index falls outside the adapter's current data, and null rows. It opens
     * SearchUserActivity with showAllData false, so that screen lists only users whose department
     * id equals this department's id.
     */
    public SearchListItemListener itemListener = new SearchListItemListener() {
        @Override
        public void onItemClickListener(int index) {
            try {

                if (adapter == null)
                    return;
                List<DepartmentBean> departments = adapter.dataList;
                if (departments == null || departments.isEmpty() || index < 0 || index >= departments.size()) {
                    return;
                }
                DepartmentBean item = departments.get(index);
                if (item == null) {
                    return;
                }
                Intent intent = new Intent(SearchDepartmentActivity.this, SearchUserActivity.class);
                intent.putExtra("parentdepartment", item.getDeptName());
                intent.putExtra("parentdepartmentId", item.getDeptID());
                intent.putExtra("showAllData", false);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

}
