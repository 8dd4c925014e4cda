/*
 * Base screen for the app's fragments. onCreateView inflates the layout from getLayoutId, then
 * calls findViews, creates one non-cancelable ProgressDialog if none exists yet, then
 * bindListeners and loadData, so subclasses can rely on rootView in findViews and on the dialog
 * from loadData on. The host is stored as a BaseActivity from onAttach until onDetach. Dialog show
 * and hide are posted through handler, so worker threads may call them, and onDestroyView drops
 * anything still queued. handleAction routes an action string to a web page or to a built-in app
 * function.
 */
package app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.util.ToastUtil;

import com.yz.szxt.R;
import com.yz.szxt.activity.BaseActivity;
import com.yz.szxt.activity.WebViewCommonActivity;
import com.yz.szxt.application.MyApplication;
import com.yz.szxt.ui.ProgressDialog;

public abstract class BaseFragment extends Fragment {

    /**
     * Created with the looper of the thread that builds the fragment; every post from this class
     * and its subclasses runs on that thread.
     */
    public Handler handler = new Handler();
    /**
     * Non-null only between onAttach and onDetach.
     */
    public BaseActivity activity;

    public View rootView;
    public ProgressDialog progressDialog;

    /**
     * 加载布局XML文件
     */
    public abstract int getLayoutId();

    /**
     * 查找和初始化控件
     */
    public abstract void findViews();

    /**
     * 为控件添加事件
     */
    public abstract void bindListeners();

    /**
     * 加载数据
     */
    public abstract void loadData();

    /**
     * A null or empty msg falls back to the loading string. The null check runs when the post
     * executes, so a call made before onCreateView has created the dialog still shows it if the
     * dialog exists by then.
     */
    public void showProgress(String msg) {
        try {
            handler.post(() -> {
                if (progressDialog != null) {
                    progressDialog.setMsg(TextUtils.isEmpty(msg) ? getString(R.string.loading) : msg);
                    progressDialog.show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideProgress() {
        try {
            handler.post(() -> {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openUrl(String url) {
        Intent intent = new Intent(activity, WebViewCommonActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Tests run in order, so an action that isHtmlUrl accepts is resolved through resolveViewUrl
     * and never reaches the plain http branch. An action matching no test is ignored without any
     * message.
     */
    public void handleAction(String action) {
        try {
            if (MyApplication.instance.getCacheHelper().isHtmlUrl(action)) {
                openUrl(MyApplication.instance.getCacheHelper().resolveViewUrl(action));
            } else if (MyApplication.instance.getCacheHelper().isHttpUrl(action)) {
                // H5模块直接启动
                openUrl(action);
            } else if (MyApplication.instance.getCacheHelper().containsAppKey(action)) {
                // 自定义功能，根据不同激活点击事件
                switch (action) {
                    // Switch labels compare the whole string, '#' included; a bare
                    // "appkey-richScan" would not match the scan case and would fall to the
                    // not-supported toast.
                    case "appkey-myaccessories": {
                        activity.openFileList();
                        break;
                    }
                    case "appkey-clearcachedata#weixinkey-clearcachedata#dingdingkey-clearcachedata": {
                        MyApplication.instance.loadWebAndClearStore(MyApplication.instance.getCacheHelper().buildErrorPageUrl
                                (MyApplication.instance.getCacheHelper().getServerUrl()), () -> ToastUtil.showToast(getString(R.string.cleared)));
                        break;
                    }
                    case "appkey-richScan#weixinkey-richScan#dingdingkey-richScan": {
                        // Empty scan results are dropped; a non-empty result is turned into a URL
                        // by the cache helper and opened in the web view.
                        activity.startScan(result -> {
                            if (!TextUtils.isEmpty(result)) {
                                openUrl(MyApplication.instance.getCacheHelper().buildScanCodeUrl(result));
                            }
                        });
                        break;
                    }
                    case "appkey-aboutBtn#weixinkey-aboutBtn#dingdingkey-aboutBtn": {
                        activity.showAboutDialog();
                        break;
                    }
                    default:
                        ToastUtil.showToast(getString(R.string.not_support));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a BaseActivity fails here with ClassCastException.
        activity = (BaseActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        findViews();
        try {
            // The dialog belongs to the fragment instance, so a rebuilt view reuses the one
            // created the first time.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setCancelable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        bindListeners();
        loadData();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // A null token removes every pending callback and message, so posted dialog or view
        // updates cannot run after the view is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }
}
