/*
 * Shows the organization's users and departments as an expandable tree. loadContacts runs at most
 * once per fragment instance, when the fragment is both resumed and visible; on a pool thread it
 * first reads cached user and department lists and, only if both are empty, requests the tree
 * below "root" from the server. Both paths end in showContacts, which turns the two lists into
 * ContactsBean rows and builds a fresh TreeAdapter on the main thread through handler. The refresh
 * icon repeats the server request. The search button and node clicks open other screens using the
 * tree's root department or the clicked user.
 */
package app.fragment;

import lib.cache.CacheManager;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import tree.adapter.TreeAdapter;
import tree.adapter.BaseTreeAdapter;
import app.api.ApiService;
import app.api.ContactsObserver;
import app.common.RetrofitClient;
import app.util.ToastUtil;

import common.util.FileDownloader;

import io.reactivex.schedulers.Schedulers;

import com.yz.szxt.R;
import com.yz.szxt.activity.SearchUserActivity;
import com.yz.szxt.activity.UserInfoActivity;
import com.yz.szxt.application.MyApplication;
import com.yz.szxt.listener.ApiSerivceGetDepartAndUserDatasListener;
import com.yz.szxt.model.BaseDepartmentBean;
import com.yz.szxt.model.ContactsBean;
import com.yz.szxt.model.DepartmentBean;
import com.yz.szxt.model.GetDepartAndUserDatasParams;
import com.yz.szxt.model.UserBean;
import com.yz.szxt.tree.Node;

import java.util.ArrayList;
import java.util.List;

public class ContactsFragment extends BaseFragment {

    public RecyclerView recyclerView;
    /**
     * Assigned only inside the block that showContacts posts, so it stays null until the first
     * tree is built.
     */
    public TreeAdapter adapter;

    /**
     * The same list instance is cleared and refilled by each showContacts call and handed to the
     * adapter; user rows come first, then department rows.
     */
    public List<ContactsBean> contacts = new ArrayList<>();
    /**
     * loaded is set once a load has been queued. hidden follows the fragment's visibility, read
     * again at each resume, so the first load comes when it is both resumed and shown.
     */
    public boolean loaded = false;
    /**
     * Starts true, so nothing loads until onResume or onHiddenChanged reports the fragment
     * visible.
     */
    public boolean hidden = true;
    public ImageView refreshIcon;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contacts;
    }

    @Override
    public void findViews() {
        try {
            rootView.findViewById(R.id.iv_contacts).setVisibility(View.GONE);
            TextView titleText = rootView.findViewById(R.id.tv_title);
            titleText.setText(R.string.contacts);
            refreshIcon = rootView.findViewById(R.id.refresh_img_view);
            refreshIcon.setImageResource(R.drawable.selector_refresh);
            refreshIcon.setVisibility(View.VISIBLE);
            recyclerView = rootView.findViewById(R.id.id_tree);
            LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            manager.setSmoothScrollbarEnabled(true);
            recyclerView.setLayoutManager(manager);
            recyclerView.setHasFixedSize(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindListeners() {
        // The spin animation is posted to the main thread while the lists are read on a pool
        // thread; the listener below stops the spin once the response arrives.
        refreshIcon.setOnClickListener(v -> {
            try {
                handler.post(() -> {
                    Animation rotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.action_refresh);
                    refreshIcon.startAnimation(rotateAnimation);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                MyApplication.instance.getThreadPool().execute(() -> {
                    List<UserBean> users = MyApplication.instance.getDataHelper().getList("searchUserBeans", new ArrayList<>(), UserBean.class);
                    List<DepartmentBean> departments = MyApplication.instance.getDataHelper().getList("searchDepartmentBeans", new ArrayList<>(), DepartmentBean.class);

                    // This flag is a constant false, so the cached branch below is skipped and a
                    // refresh always goes to the server.
                    boolean cache = false;
                    if (cache && (!users.isEmpty() || !departments.isEmpty())) {
                        showContacts(users, departments);
                        return;
                    }
                    // Safe to call from the pool thread because showProgress posts to handler.
                    showProgress(getResources().getString(R.string.loading_contacts));

                    ApiSerivceGetDepartAndUserDatasListener apiSerivceGetDepartAndUserDatasListener =
                            (code, msg, retUserlist, retDeptlist) -> {
                                try {
                                    // The observer is subscribed with observeOn io, so this runs
                                    // off the main thread and every view change is posted.
                                    handler.post(() -> refreshIcon.clearAnimation());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                hideProgress();
                                // This endpoint reports success as 0 (the message endpoints use
                                // 200); 401 is passed to the host activity, any other code shows
                                // msg as a toast.
                                switch (code) {
                                    case 0:
                                        showContacts(retUserlist, retDeptlist);
                                        break;
                                    case 401:
                                        activity.showMessageIfNeeded();
                                        break;
                                    default:
                                        ToastUtil.showToast(msg);
                                }
                            };
                    try {
                        // Requests users and departments starting at the "root" department,
                        // sending the token from FileDownloader.
                        RetrofitClient.getInstance().getRetrofit().create(ApiService.class)
                                .getDepartAndUserDatas(FileDownloader.getToken(), new GetDepartAndUserDatasParams("root"))
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                                .subscribe(new ContactsObserver(apiSerivceGetDepartAndUserDatasListener));
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If building or subscribing the request throws, -1 and a failure message
                        // are handed to notifyResult together with the same listener; code -1
                        // would land in the default branch and be toasted.
                        FileDownloader.notifyResult(-1, "获取通讯录失败", null, null, apiSerivceGetDepartAndUserDatasListener);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        rootView.findViewById(R.id.tv_search_btn).setOnClickListener(v -> {
            try {
                // Each guard returns silently: nothing loaded yet, no root node, root data not a
                // ContactsBean, or a root row without a department bean.
                if (contacts.isEmpty()) {
                    return;
                }
                Node node = adapter.getRootNode();
                if (node == null || node.getmData() == null) {
                    return;
                }
                if (!(node.getmData() instanceof ContactsBean)) {
                    return;
                }
                ContactsBean contactsBean = (ContactsBean) node.getmData();
                BaseDepartmentBean departmentBean = contactsBean.getdBean();
                if (departmentBean == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), SearchUserActivity.class);
                // Starts the search at the tree's root department, passing its name and id and
                // asking for all data.
                intent.putExtra("parentdepartment", departmentBean.getDeptName());
                intent.putExtra("parentdepartmentId", departmentBean.getDeptID());
                intent.putExtra("showAllData", true);
                getActivity().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Left empty because loading depends on visibility, handled by loadContacts from onResume and
     * onHiddenChanged.
     */
    @Override
    public void loadData() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each visibility change tries a load; loadContacts ignores the call once loaded is set or
        // while hidden.
        this.hidden = hidden;
        loadContacts();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A tab restored after a re-creation is shown without onHiddenChanged(false).
        hidden = isHidden();
        loadContacts();
    }

    /**
     * Runs only when not yet loaded and currently visible. For example, onResume on a hidden tab
     * stores hidden as true and does nothing; the later onHiddenChanged(false) then queues the
     * load.
     */
    public final void loadContacts() {
        if (!loaded && !hidden) {
            try {
                MyApplication.instance.getThreadPool().execute(() -> {
                    List<UserBean> users = MyApplication.instance.getDataHelper().getList("searchUserBeans", new ArrayList<>(), UserBean.class);
                    List<DepartmentBean> departments = MyApplication.instance.getDataHelper().getList("searchDepartmentBeans", new ArrayList<>(), DepartmentBean.class);
                    // Either non-empty cached list is enough to show the tree without a network
                    // request or progress dialog.
                    if (!users.isEmpty() || !departments.isEmpty()) {
                        showContacts(users, departments);
                        return;
                    }
                    showProgress(getResources().getString(R.string.loading_contacts));

                    ApiSerivceGetDepartAndUserDatasListener apiSerivceGetDepartAndUserDatasListener =
                            (code, msg, retUserlist, retDeptlist) -> {
                                try {
                                    // Also runs after the initial load, when no spin was started.
                                    handler.post(() -> refreshIcon.clearAnimation());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                hideProgress();
                                switch (code) {
                                    case 0:
                                        showContacts(retUserlist, retDeptlist);
                                        break;
                                    case 401:
                                        activity.showMessageIfNeeded();
                                        break;
                                    default:
                                        ToastUtil.showToast(msg);
                                }
                            };
                    try {
                        RetrofitClient.getInstance().getRetrofit().create(ApiService.class)
                                .getDepartAndUserDatas(FileDownloader.getToken(), new GetDepartAndUserDatasParams("root"))
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                                .subscribe(new ContactsObserver(apiSerivceGetDepartAndUserDatasListener));
                    } catch (Exception e) {
                        e.printStackTrace();
                        FileDownloader.notifyResult(-1, "获取通讯录失败", null, null, apiSerivceGetDepartAndUserDatasListener);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Set on the calling thread right after the task is queued, before it runs, so a
            // failed request is not retried here; the refresh icon is the remaining way to reload.
            loaded = true;
        }
    }

    /**
     * Called from pool or io threads. Builds the rows off the main thread and defers all adapter
     * and RecyclerView work to handler.
     */
    public final void showContacts(List<UserBean> users, List<DepartmentBean> departments) {
        contacts.clear();
        if (users != null && !users.isEmpty()) {
            List<ContactsBean> userNodes = new ArrayList<>();
            try {
                if (!users.isEmpty()) {
                    for (UserBean userBean : users) {
                        if (userBean != null) {
                            // User rows carry the user id, the user's department id and the
                            // UserBean, with null in the department slot; null users are skipped.
                            userNodes.add(new ContactsBean(userBean.getUserID(), userBean.getDeptId(), userBean.getUserName(), userBean, null));
                        }
                    }
                }
            } catch (Exception e) {
                // An exception part-way keeps the rows already built, because addAll runs after
                // the catch.
                e.printStackTrace();
            }
            contacts.addAll(userNodes);
        }
        if (departments != null && !departments.isEmpty()) {
            List<ContactsBean> departmentNodes = new ArrayList<>();
            try {
                if (!departments.isEmpty()) {
                    for (DepartmentBean departmentBean : departments) {
                        if (departmentBean != null) {
                            // Department rows carry the department id, its parent id and the
                            // DepartmentBean, with null in the user slot.
                            departmentNodes.add(new ContactsBean(departmentBean.getDeptID(), departmentBean.getDeptParentID(), departmentBean.getDeptName(), null, departmentBean));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            contacts.addAll(departmentNodes);
        }
        handler.post(() -> {
            try {
                // Every call replaces the previous adapter with a new one over the shared list and
                // attaches the click listener again.
                adapter = new TreeAdapter<>(recyclerView, getContext(), contacts, contacts.size());
                adapter.toggle(0);
                recyclerView.setAdapter(adapter);
                adapter.clickListener = itemClickListener;
                recyclerView.smoothScrollToPosition(0);

                // The root node's name is cached under "rootDepartmentName" from a pool thread,
                // and only when it is not empty.
                MyApplication.instance.getThreadPool().execute(() -> {
                    Node rootNode = adapter.getRootNode();
                    if (rootNode != null) {
                        String rootDepartmentName = rootNode.getName();
                        if (!TextUtils.isEmpty(rootDepartmentName)) {
                            CacheManager.put("rootDepartmentName", rootDepartmentName);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Opens UserInfoActivity only for a leaf whose ContactsBean holds a UserBean, passed as the
     * "userBean" extra; other clicks do nothing here.
     */
    public BaseTreeAdapter.ItemClickListener itemClickListener = new BaseTreeAdapter.ItemClickListener() {
        @Override
        public void onNodeClick(Node node, int position) {
            try {
                if (node.isLeaf()) {
                    ContactsBean contactsBean = (ContactsBean) node.getmData();
                    if (contactsBean != null) {
                        UserBean userBean = contactsBean.getuBean();
                        if (userBean != null) {
                            Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                            intent.putExtra("userBean", userBean);
                            getActivity().startActivity(intent);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
