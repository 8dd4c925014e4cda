/*
 * Paged notice list with pull-to-refresh and load-more. loadMessages posts JSON built from the
 * cached user id, the lastSendTime cursor, loadType and a page size of 10; its callback runs on an
 * io thread and posts to the main thread to replace or extend the adapter's data. Pull-to-refresh
 * and onNewMessage(null) reset the cursor to the first page, while load-more moves it to the last
 * loaded item's send time. Tapping a row calls openMessage, which fetches the detail URL, marks
 * the message read and opens a web view. loadType and lastSendTime are shared fields, read once
 * when a request is built and again when its response arrives.
 */
package app.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.ApiService;
import app.api.MessageDetailCallback;
import app.api.MessageListCallback;
import app.api.UpdateMessageStatusCallback;
import app.common.RetrofitClient;
import app.util.ToastUtil;

import lib.cache.CacheManager;

import common.util.FileDownloader;

import com.google.gson.Gson;
import com.yz.szxt.R;
import com.yz.szxt.activity.WebViewCommonActivity;
import com.yz.szxt.adapter.MessageListAdapter;
import com.yz.szxt.application.MyApplication;
import com.yz.szxt.listener.ApiSerivceGetMessListListener;
import com.yz.szxt.listener.ApiSerivceGetMsgInfoListener;
import com.yz.szxt.listener.ApiSerivceUpdateMsgInfoListener;
import com.yz.szxt.model.GetMessListParams;
import com.yz.szxt.model.GetMsgInfoParams;
import com.yz.szxt.model.MessageListBean;
import com.yz.szxt.model.QueryByUser;
import com.yz.szxt.model.UpdateMsgInfoParams;
import com.yz.szxt.util.StringUtil;

import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.util.List;

/**
 * 消息
 */
public class MessageFragment extends BaseFragment {

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public MessageListAdapter adapter;

    /**
     * -1 asks for the first page and replaces the list; 1 asks for the page after lastSendTime and
     * appends. The callback reads the field again, so its value at response time picks the branch.
     */
    public int loadType = -1;
    /**
     * 0 for the first page; otherwise the send time of the last item shown, used as the cursor.
     */
    public long lastSendTime;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_messge;
    }

    @Override
    public void loadData() {
        // Only the first load shows the dialog; later reloads use the swipe spinner instead.
        showProgress(getResources().getString(R.string.loading_notice));
        loadMessages();
    }

    @Override
    public void findViews() {
        rootView.findViewById(R.id.iv_contacts).setVisibility(View.GONE);
        TextView titleText = rootView.findViewById(R.id.tv_title);
        titleText.setText(R.string.notice);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        recyclerView = rootView.findViewById(R.id.id_tree);
        adapter = new MessageListAdapter(getContext());
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // The spinner's end offset is 24dp converted to pixels, for example 72 px on a screen with
        // density 3.0.
        refreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                .getDisplayMetrics()));
    }

    @Override
    public void bindListeners() {
        refreshLayout.setOnRefreshListener(() -> {
            // Both fields must be reset before loadMessages, because the request parameters are
            // read from them.
            lastSendTime = 0;
            loadType = -1;
            recyclerView.scrollToPosition(0);
            loadMessages();
        });
        // If the list is empty the cursor keeps its previous value.
        adapter.setOnLoadMoreListener(() -> {
            if (adapter != null) {
                List<MessageListBean> messages = adapter.getData();
                if (!messages.isEmpty()) {
                    lastSendTime = messages.get(messages.size() - 1).getSendTime();
                }
            }
            loadType = 1;
            loadMessages();
        }, recyclerView);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            try {
                // this.adapter is needed because the lambda parameter named adapter hides the
                // field.
                MessageListBean message = this.adapter.getData().get(position);
                if (message == null) {
                    return;
                }
                openMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // 初次进入隐藏分页控件
        adapter.setEnableLoadMore(false);
    }

    /**
     * A non-null message is only marked read; null reloads the first page from the top.
     */
    public void onNewMessage(MessageListBean message) {
        try {
            if (message != null) {
                markAsRead(message);
            } else {
                lastSendTime = 0;
                loadType = -1;
                recyclerView.scrollToPosition(0);
                loadMessages();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将消息设置为已读状态
     */
    public final void markAsRead(MessageListBean message) {
        // The request is skipped only when the read state is already "1".
        if (message != null && TextUtils.equals(message.getReadState(), "1")) {
            return;
        }
        String msgReceiveId = message.getMsgReceiveId();
        ApiSerivceUpdateMsgInfoListener apiSerivceUpdateMsgInfoListener = (code, msg) -> {
            try {
                // Success here is 200. Every loaded item with the same msgId is set to "1" on the
                // io thread, then the redraw is posted to the main thread.
                if (code == 200) {
                    for (MessageListBean item : adapter.getData()) {
                        if (item != null) {
                            if (TextUtils.equals(item.getMsgId(), message.getMsgId())) {
                                item.setReadState("1");
                            }
                        }
                    }
                    handler.post(() -> {
                        try {
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                } else if (code == 401) {
                    activity.showMessageIfNeeded();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
        try {
            // The body holds only the receive id; unlike the detail request, no token argument is
            // passed.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), new Gson()
                    .toJson(new UpdateMsgInfoParams(msgReceiveId)));
            RetrofitClient.getInstance().getRetrofit()
                    .create(ApiService.class).updateMsgInfo(requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new UpdateMessageStatusCallback(apiSerivceUpdateMsgInfoListener));
        } catch (Exception e) {
            e.printStackTrace();
            FileDownloader.notifyResult(-1, "更新消息状态失败", apiSerivceUpdateMsgInfoListener);
        }
    }

    public final void loadMessages() {
        // Without a cached QueryByUser the request is sent with an empty appUID.
        QueryByUser queryByUser = CacheManager.get("queryByUser", null);
        String appUID = queryByUser != null ? queryByUser.getAppUID() : "";
        // The page size of 10 here must match the 10 the callback compares against to decide
        // whether more pages exist.
        GetMessListParams params = new GetMessListParams(appUID, lastSendTime, loadType, 10);

        ApiSerivceGetMessListListener apiSerivceGetMessListListener = (code, msg, retlist) -> {
            hideProgress();
            handler.post(() -> {
                try {
                    refreshLayout.setRefreshing(false);
                    // With items, a first page replaces the data and turns load-more on only for a
                    // full page: 7 items leave it off, 10 turn it on. A later page of fewer than
                    // 10 ends paging, exactly 10 keeps it open.
                    if (!retlist.isEmpty()) {
                        if (loadType == -1) {
                            adapter.setNewData(retlist);
                            adapter.setEnableLoadMore(retlist.size() >= 10);
                        } else {
                            adapter.addData(retlist);
                            if (retlist.size() < 10) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.loadMoreComplete();
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty first page clears the list and turns paging off. An empty later
                        // page marks load-more as failed when the code is not 200, and as finished
                        // otherwise.
                        if (loadType == -1) {
                            adapter.getData().clear();
                            adapter.loadMoreEnd(true);
                            adapter.setEnableLoadMore(false);
                            adapter.notifyDataSetChanged();
                        } else {
                            // 请求失败，加载更多
                            if (code != 200) {
                                adapter.loadMoreFail();
                            } else {
                                adapter.loadMoreEnd();
                            }
                        }
                        // Errors are reported only when no items came back; 401 goes to the host
                        // activity, other codes show msg as a toast.
                        if (code != 200) {
                            if (code == 401) {
                                activity.showMessageIfNeeded();
                            } else {
                                ToastUtil.showToast(msg);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        };
        try {
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), new Gson()
                    .toJson(params));
            RetrofitClient.getInstance().getRetrofit()
                    .create(ApiService.class).getMessageList(requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new MessageListCallback(apiSerivceGetMessListListener));
        } catch (Exception e) {
            e.printStackTrace();
            FileDownloader.notifyResult(-1, "获取消息列表失败", null, apiSerivceGetMessListListener);
        }
    }

    /**
     * Asks the server for the message's detail URL using its message URL, call id and call type. A
     * non-empty formatted URL is opened in the web view; without one, only message type "1" opens
     * the net-call page, and other types show a not-supported toast.
     */
    public final void openMessage(MessageListBean message) {
        showProgress(getResources().getString(R.string.loading_notice_detail));
        GetMsgInfoParams params = new GetMsgInfoParams(message.getMsgUrl(), message.getCallID(), message.getCallType());
        ApiSerivceGetMsgInfoListener apiSerivceGetMsgInfoListener = (code, msg, bean) -> {
            try {
                hideProgress();
                if (code == 200 && bean != null) {
                    if (!TextUtils.isEmpty(bean.getPhoneMsgUrl())) {
                        String url = StringUtil.formatUrl(bean.getPhoneMsgUrl());
                        if (!TextUtils.isEmpty(url)) {
                            // markAsRead is asynchronous, so the page opens without waiting for
                            // the read state to update.
                            markAsRead(message);
                            try {
                                Intent intent = new Intent(getContext(), WebViewCommonActivity.class);
                                intent.putExtra("url", url);
                                getContext().startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (TextUtils.equals(message.getMsgType(), "1")) {
                            String baseUrl = MyApplication.instance.getCacheHelper().getServerUrl();
                            // The net-call detail page path is appended directly to the server URL
                            // from the cache helper.
                            String url = baseUrl + "OAPlus/view/netCall/detailNetCall.html";
                            markAsRead(message);
                            openNetCall(url, message.getCallID());
                        } else {
                            ToastUtil.showToast(getString(R.string.message_type_not_supported));
                        }
                    }
                } else {
                    if (code == 401) {
                        activity.showMessageIfNeeded();
                    } else {
                        ToastUtil.showToast(msg);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
        try {
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), new Gson()
                    .toJson(params));
            RetrofitClient.getInstance().getRetrofit()
                    .create(ApiService.class).getPhoneMsgUrl(FileDownloader.getToken(), requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new MessageDetailCallback(apiSerivceGetMsgInfoListener));
        } catch (Exception e) {
            e.printStackTrace();
            FileDownloader.notifyResult(-1, "获取消息详情失败", null, apiSerivceGetMsgInfoListener);
        }
    }

    /**
     * Opens the web view with the call id, list type "1" and "noReadNetCall.html" as the referring
     * page, in addition to the URL.
     */
    public final void openNetCall(String url, String callId) {
        try {
            Intent intent = new Intent(getContext(), WebViewCommonActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("callId", callId);
            intent.putExtra("listType", "1");
            intent.putExtra("callRefer", "noReadNetCall.html");
            getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
