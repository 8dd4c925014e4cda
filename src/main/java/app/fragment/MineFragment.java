/*
 * Shows the signed-in user's avatar, name and department above a vertical list of leaf modules
 * fetched from the server. findViews sets up the views and adapter, bindListeners adds search,
 * pull-to-refresh and item-click handling, and loadData fills the header from the cached user. The
 * module list loads lazily the first time the tab becomes visible, through onHiddenChanged or
 * onResume, and the loaded flag guards that load. Later loads come from pull-to-refresh or
 * refreshData. Network results arrive on an IO thread, so UI updates are posted through handler.
 */
package app.fragment;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.ApiService;
import app.api.ModulesListCallback;
import app.common.RetrofitClient;
import common.util.FileDownloader;
import lib.cache.CacheManager;
import app.image.RoundedCornersTransformation;
import app.util.CommonUtil;
import app.util.ToastUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yz.szxt.R;
import com.yz.szxt.adapter.MineListAdapter;
import com.yz.szxt.listener.ApiSerivceGetModulesListener;
import com.yz.szxt.model.QueryByUser;
import com.yz.szxt.model.WebItemBean;

import java.util.ArrayList;
import java.util.List;

public class MineFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public MineListAdapter adapter;
    public TextView userName;
    public ImageView avatar;
    public TextView department;
    /**
     * Set to true once the first visible load has started, so the load with a progress dialog
     * happens only once; a failed load does not reset it.
     */
    public boolean loaded = false;
    /**
     * Starts true so that nothing loads before the fragment reports that it is shown.
     */
    public boolean hidden = true;

    public final void showUser(QueryByUser user) {
        if(user != null) {
            try {
                // Converts a 25dp corner radius to pixels for the rounded avatar transformation.
                int r = CommonUtil.dp2px(activity, 25);
                RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_default_image)
                        .error(R.drawable.ic_default_image)
                        .dontAnimate().transform(new RoundedCornersTransformation(r));
                Glide.with(this).load(user.getHeadPhoto()).apply(options).into(avatar);
                String name = "";
                // A null or empty value becomes "", so the text view is cleared rather than
                // keeping the old text.
                if(!TextUtils.isEmpty(user.getAppUAC())) name = user.getAppUAC();
                userName.setText(name);
                String dep = "";
                if(!TextUtils.isEmpty(user.getAppDepM())) dep = user.getAppDepM();
                department.setText(dep);
            } catch (Exception ex) {
                // Any binding failure is only logged, and views not yet updated keep their
                // previous content.
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void loadData() {
        // Returns null when no user is cached, and showUser then does nothing.
        QueryByUser user = CacheManager.get("queryByUser", null);
        showUser(user);
    }

    @Override
    public void bindListeners() {
        rootView.findViewById(R.id.search_layout).setOnClickListener(v -> activity.openSearch());
        // Pull-to-refresh reloads the modules without a dialog and fetches the user info at the
        // same time. A 401 from the user fetch is passed to the activity, and other error codes
        // are ignored.
        refreshLayout.setOnRefreshListener(() -> {
            recyclerView.scrollToPosition(0);
            loadModules(false);
            FileDownloader.fetchUserInfo((code, err, user) -> {
                if(code != 0) {
                    if(code == 401) activity.showMessageIfNeeded();
                } else {
                    // The fetch callback may run off the main thread, so view updates are posted
                    // to handler.
                    handler.post(()->{
                        showUser(user);
                    });
                }
            });
        });
        adapter.setOnItemClickListener((adapter, view, position) -> {
            try {
                // Casts the adapter item at the clicked position. A wrong type or out-of-range
                // position is caught and logged, and no action runs.
                WebItemBean item = (WebItemBean) adapter.getData().get(position);
                handleAction(item.getModuUrl());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    @Override
    public void findViews() {
        rootView.findViewById(R.id.left_btn_view).setVisibility(View.GONE);
        ((TextView) rootView.findViewById(R.id.title_txt)).setText(R.string.menu_mine);
        rootView.findViewById(R.id.right_image_tab).setVisibility(View.GONE);
        avatar = rootView.findViewById(R.id.avatar);
        userName = rootView.findViewById(R.id.txtName);
        department = rootView.findViewById(R.id.tvMsgTitle);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        recyclerView = rootView.findViewById(R.id.commonly_list_view);
        adapter = new MineListAdapter();
        LinearLayoutManager kitLayoutManager = new LinearLayoutManager(getContext());
        kitLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(kitLayoutManager);
        recyclerView.setAdapter(adapter);
        // 设置刷新进度条的颜色
        refreshLayout.setColorSchemeResources(R.color.myRed);
        // 设置刷新进度条显示的位置
        refreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
    }

    public void refreshData() {
        try {
            loadModules(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        // Runs only on the first change to visible. A later hide and show does not reload.
        if(loaded == false && this.hidden == false) {
            loadModules(true);
            loaded = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A tab restored after a re-creation is shown without onHiddenChanged(false).
        hidden = isHidden();
        if(loaded == false && this.hidden == false) {
            loadModules(true);
            loaded = true;
        }
    }

    /**
     * When showDlg is true, a progress dialog is shown. Every result, success or failure, hides it
     * and stops the refresh spinner.
     */
    public void loadModules(boolean showDlg) {
        if(showDlg) showProgress(getResources().getString(R.string.loading_text));
        ApiSerivceGetModulesListener listener = (code, err, data) -> {
            hideProgress();
            handler.post(() -> {
                refreshLayout.setRefreshing(false);
                recyclerView.scrollToPosition(0);
            });
            if(code != 0) {
                if (code == 401) activity.showMessageIfNeeded();
                else ToastUtil.showToast(err);
                return;
            }
            if(data != null) {
                final List<WebItemBean> lastMyData = new ArrayList<>();
                // Flattens a copy of the data depth-first. For example, A with children B and C,
                // followed by leaf D, gives [B, C, D].
                flattenModules(lastMyData, CommonUtil.copyList(data));
                handler.post(() ->{
                    try{
                        if(adapter != null) {
                            adapter.setNewData(lastMyData);
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                });
            }
        };
        // Subscribes and observes on the IO scheduler, so the listener runs off the main thread,
        // which is why it posts its UI work.
        try {
            RetrofitClient.getInstance().getRetrofit().create(ApiService.class)
                    .getMyModules(FileDownloader.getToken())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(new ModulesListCallback(listener));
        } catch (Exception ex) {
            ex.printStackTrace();
            if(listener != null) {
                // When building or subscribing throws, the listener still gets code -1 and a fixed
                // failure message, so the progress and spinner are cleared and a toast is shown.
                listener.onResult(-1, "获取列表失败", null);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    // Collects the leaf modules of the module tree into one list
    public final void flattenModules(List<WebItemBean> lastMyData, List<WebItemBean> moduleList) {
        try {
            for (WebItemBean item : moduleList) {
                // Null entries are skipped. An item with a null or empty child list counts as a
                // leaf.
                if(item == null) continue;
                if (item.getSonModule() == null || item.getSonModule().isEmpty()) {
                    lastMyData.add(item);
                } else {
                    flattenModules(lastMyData, item.getSonModule());
                }
            }
        } catch (Exception ex) {
            // An exception stops only the current level, and items collected so far stay in the
            // list.
            ex.printStackTrace();
        }
    }
}
