/*
 * Shows the work tab's modules in a pull-to-refresh list. The first time the tab becomes visible,
 * through onHiddenChanged or onResume, loadModules fetches the modules on an IO thread. It
 * flattens the module tree with listModules, gives the flat list to the adapter on the main
 * thread, and then asks for unread counts. The counts are written into those same item objects
 * before the list is redrawn. The loaded flag stops the first load from running twice. Later loads
 * come from pull-to-refresh or reloadData, without the progress dialog.
 */
package app.fragment;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yz.szxt.R;
import com.yz.szxt.adapter.WorkListAdapter;
import com.yz.szxt.listener.ApiSerivceGetModulesListener;
import com.yz.szxt.model.GetModulesUnReadCountItemBean;
import com.yz.szxt.model.WebItemBean;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiService;
import app.api.ModulesCallback;
import app.api.UnreadCountCallback;
import app.common.RetrofitClient;
import app.util.CommonUtil;
import app.util.ToastUtil;
import common.util.FileDownloader;

/**
 * The work tab: the server's work modules, each group head followed by its modules, with their
 * unread counts.
 */
public class WorkListFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public WorkListAdapter adapter;
    /**
     * Set after the first visible load and never reset.
     */
    public boolean loaded = false;
    /**
     * Starts true, so nothing loads until the fragment reports that it is visible.
     */
    public boolean hidden = true;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_work;
    }

    @Override
    public void findViews() {
        rootView.findViewById(R.id.left_btn_view).setVisibility(View.GONE);
        ((TextView) rootView.findViewById(R.id.title_txt)).setText(R.string.menu_work);
        rootView.findViewById(R.id.right_image_tab).setVisibility(View.GONE);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        recyclerView = rootView.findViewById(R.id.work_list_view);
        adapter = new WorkListAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        refreshLayout.setColorSchemeResources(R.color.myRed);
        // The spinner starts at 0 and ends 24dp down; at density 3 that is 72px.
        refreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
    }

    @Override
    public void bindListeners() {
        refreshLayout.setOnRefreshListener(() -> loadModules(false));
        // Rows are the flattened list, so position indexes a WebItemBean whether the row is a
        // parent module or a sub-module.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            WebItemBean item = (WebItemBean) adapter.getData().get(position);
            handleAction(item.getModuUrl());
        });
    }

    /**
     * Left empty: loading waits until the tab is visible.
     */
    @Override
    public void loadData() {
    }

    /**
     * Reloads the modules (the update broadcasts).
     */
    public void reloadData() {
        // Reloads without a progress dialog, as pull-to-refresh does.
        loadModules(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        // Only the first time the tab becomes visible triggers a load, and that load shows the
        // progress dialog.
        if (!loaded && !this.hidden) {
            loadModules(true);
            loaded = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A tab restored after a re-creation is shown without onHiddenChanged(false).
        hidden = isHidden();
        // Same check as onHiddenChanged. Because loaded is set at once, whichever path comes first
        // does the only load.
        if (!loaded && !this.hidden) {
            loadModules(true);
            loaded = true;
        }
    }

    public void loadModules(boolean showDlg) {
        if (showDlg) showProgress(getResources().getString(R.string.loading_text));
        // The listener runs on an IO thread, because of observeOn io, so its view changes are
        // posted to handler.
        ApiSerivceGetModulesListener listener = (code, err, data) -> {
            hideProgress();
            // The spinner is stopped on every outcome, success or failure.
            handler.post(() -> refreshLayout.setRefreshing(false));
            if (code != 0) {
                // A 401 goes to the activity's login-expired handling. Any other failure shows its
                // message as a toast.
                if (code == 401) activity.showMessageIfNeeded();
                else ToastUtil.showToast(err);
                return;
            }
            if (data != null) {
                List<WebItemBean> items = new ArrayList<>();
                // The server's list is copied before it is flattened into a new items list.
                listModules(items, CommonUtil.copyList(data));
                // items is also passed to loadUnreadCounts, which writes counts into these objects
                // later.
                handler.post(() -> adapter.setNewData(items));
                loadUnreadCounts(items);
            }
        };
        // An exception while building or subscribing goes to the same listener as -1, so the
        // dialog and the spinner still close.
        try {
            RetrofitClient.getInstance().getRetrofit().create(ApiService.class)
                    .getWorkModules(FileDownloader.getToken())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(new ModulesCallback(listener));
        } catch (Exception ex) {
            ex.printStackTrace();
            listener.onResult(-1, "获取列表失败", null);
        }
    }

    /**
     * Each module followed by its sub-modules, in the server's order.
     */
    public final void listModules(List<WebItemBean> items, List<WebItemBean> moduleList) {
        // Walks depth-first with each parent before its children: [A{A1,A2},B] gives A, A1, A2, B.
        // Null entries are skipped at every level.
        for (WebItemBean item : moduleList) {
            if (item == null) continue;
            items.add(item);
            if (item.getSonModule() != null) {
                listModules(items, item.getSonModule());
            }
        }
    }

    public void loadUnreadCounts(List<WebItemBean> items) {
        try {
            RetrofitClient.getInstance().getRetrofit().create(ApiService.class)
                    .getUnReadCount(FileDownloader.getToken())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(new UnreadCountCallback((code, err, counts) -> {
                        // If the counts fail to load, the list is left exactly as it was.
                        if (code != 0 || counts == null) {
                            return;
                        }
                        // Every count is compared with every item by module id. An item with no
                        // match, or whose match has a null count, keeps its current count.
                        for (GetModulesUnReadCountItemBean count : counts) {
                            for (WebItemBean item : items) {
                                if (count.getModuId() != null && count.getModuId().equals(item.getModuId()) && count.getUnReadCount() != null) {
                                    item.setUnReadCount(count.getUnReadCount());
                                }
                            }
                        }
                        // This post is queued after loadModules posted setNewData, so the main
                        // thread always applies the list before this redraw.
                        handler.post(() -> adapter.notifyDataSetChanged());
                    }));
        } catch (Exception ex) {
            // A failure here is only printed, and the list stays without counts.
            ex.printStackTrace();
        }
    }
}
