/*
 * Shows a bottom-anchored, full-width window that downloads a zipped web package and then unzips
 * it into the app's files directory, with a progress bar and percentage text. The starting stage
 * and the UploadWebFileBean come from the saved instance state or, on first creation, from the
 * intent, and initData picks between starting the download and going straight to unzipping.
 * DownloadCallback and UnzipCallback are both handed this activity. updateHandler runs on the main
 * thread and turns message codes into progress updates, the unzip step and the final exit.
 * updateState and updateBean survive recreation through onSaveInstanceState.
 */
package com.yz.szxt.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import lib.cache.CacheManager;
import c.o.a.a.DownloadCallback;
import c.o.a.a.UnzipCallback;

import com.leo618.zip.ZipManager;
import com.yz.szxt.R;
import com.yz.szxt.application.MyApplication;
import com.yz.szxt.model.UploadWebFileBean;

import common.util.FileDownloader;
import okhttp3.Call;

public class WebUpdateActivity extends BaseActivity {
    public ImageView statusIcon;
    public TextView statusText;
    public TextView percentText;
    public ProgressBar progressBar;
    public TextView actionButton;
    public UploadWebFileBean updateBean;
    public Call downloadCall;
    /**
     * Stage shown by applyStateToViews: 0 downloading, 1 installing, 2 installed; any other value
     * leaves the views as they are.
     */
    public int updateState = 0;
    // 0, 1: progress in arg1; 2: start unzipping; 3: leave after installing
    public Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Drops any other what=0 messages still queued, so only this value is drawn
                    // until another one is posted.
                    removeMessages(0);
                    setProgressPercent(msg.arg1);
                    break;
                case 1:
                    removeMessages(1);
                    setProgressPercent(msg.arg1);
                    break;
                case 2:
                    // Repaints from the current updateState, which this handler does not change,
                    // so whoever sends code 2 or 3 must set updateState first.
                    applyStateToViews();
                    unzipPackage();
                    break;
                case 3:
                    applyStateToViews();
                    restartUpdate();
                    break;
            }
        }
    };

    @Override
    public boolean isTranslucentStatus() {
        return false;
    }

    @Override
    public void initBeforeView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public boolean isStatusBarTinted() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_web_update;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);//底部弹出
        window.getDecorView().setPadding(0, 0, 0, 0);//消除边距
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//设置宽度充满屏幕
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;//设置窗口高度为包裹内容
        window.setAttributes(lp);
        // A saved bundle wins over the intent, so a recreated activity resumes at its saved stage
        // instead of the one it was launched with. Both sources use the key "updataState", spelled
        // the same way as in onSaveInstanceState.
        if (null != savedInstanceState) {
            updateState = savedInstanceState.getInt("updataState");
            updateBean = (UploadWebFileBean) savedInstanceState.getSerializable("updateBean");
        } else {
            updateState = getIntent().getIntExtra("updataState", 0);
            updateBean = (UploadWebFileBean) getIntent().getSerializableExtra("updateBean");
        }
        statusText = findViewById(R.id.stateText);
        percentText = findViewById(R.id.percentText);
        statusIcon = findViewById(R.id.statusIcon);
        progressBar = findViewById(R.id.progressBar);
        // The action button is the view with id cancelButton; its label and enabled state change
        // with the stage.
        actionButton = findViewById(R.id.cancelButton);

    }

    /**
     * Back is swallowed, so the window can only be closed through the action button or the update
     * flow.
     */
    @Override
    public void onBackPressed() {

    }


    /**
     * Sets text, icon, progress and button for the current stage. In stage 1 the button is
     * disabled, so the download cannot be cancelled while unzipping.
     */
    public final void applyStateToViews() {
        try {

            switch (updateState) {
                case 0:
                    statusText.setText("下载中");
                    percentText.setText("0%");
                    statusIcon.setImageResource(R.drawable.ic_web_download);
                    progressBar.setProgress(0);
                    actionButton.setText(R.string.app_cancel);
                    actionButton.setEnabled(true);
                    break;
                case 1:
                    statusText.setText("安装中");
                    percentText.setText("0%");
                    statusIcon.setImageResource(R.drawable.blue_background);
                    progressBar.setProgress(0);
                    actionButton.setText(R.string.web_installing);
                    actionButton.setEnabled(false);
                    break;
                case 2:
                    statusText.setText("安装完毕");
                    percentText.setText("100%");
                    statusIcon.setImageResource(R.drawable.blue_background);
                    progressBar.setProgress(100);
                    actionButton.setText(R.string.app_define);
                    actionButton.setEnabled(true);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        // Finishes at once only when the stage is 0 and there is no bean, since there is nothing
        // to download. For example stage 1 with a null bean still paints "installing" and goes on
        // to unzip.
        if (updateState != 0 || updateBean != null) {
            applyStateToViews();
        } else {
            finish();
            return;
        }
        if (updateState == 0) {
            if (updateBean == null) {
                finish();
            } else {
                // The URL is the cached "baseUrl" (empty if unset) followed by the bean's path.
                // The target is the same zip path that unzipPackage reads, so the two must stay
                // equal.
                FileDownloader.download(CacheManager.get("baseUrl", "") + updateBean.getPath(),
                        MyApplication.instance.getCacheHelper().getOAPlusZipPath(), new DownloadCallback(this));
            }
        } else if (updateState == 1) {
            unzipPackage();
        }
    }

    /**
     * Runs on the application's thread pool. The try only covers handing the task to the pool;
     * exceptions inside the task are not caught here.
     */
    public final void unzipPackage() {
        try {
            MyApplication.instance.getThreadPool().execute(() -> {
                String webDir = MyApplication.instance.getCacheHelper().getFilesDirPath();
                String zipPath = MyApplication.instance.getCacheHelper().getOAPlusZipPath();
                // With no files directory path the task ends silently and no unzip callback is
                // ever created.
                if (TextUtils.isEmpty(webDir)) {
                    return;
                }
                ZipManager.unzip(zipPath, webDir, new UnzipCallback(this, webDir));
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves through exitToLogin, and falls back to a plain finish if that throws.
     */
    public final void restartUpdate() {
        try {
            exitToLogin();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    public final void setProgressPercent(int percent) {
        try {
            // The null check covers calls made before initView has bound the views; progressBar is
            // assumed bound whenever percentText is.
            if (null != percentText) {
                percentText.setText(percent + "%");
                progressBar.setProgress(percent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Pending handler messages are dropped before teardown so none of them touch views of a
        // destroyed activity.
        updateHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        downloadCall = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keys must match the ones read back in initView.
        outState.putInt("updataState", updateState);
        outState.putSerializable("updateBean", updateBean);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void initListeners() {
        // Records isGetWebVersion as true in the cache, cancels any download call still held, then
        // closes the window.
        actionButton.setOnClickListener(v -> {
            CacheManager.put("isGetWebVersion", true);
            if (downloadCall != null) {
                downloadCall.cancel();
                downloadCall = null;
            }
            finish();
        });
    }
}
