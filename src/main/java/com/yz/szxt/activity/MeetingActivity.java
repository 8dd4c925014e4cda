/*
 * Shows one meeting document in a TbsReaderView, downloading it into a local cache first when
 * needed. initData reads the MeetingItemBean extra, sets the title and passes the file URL to
 * downloadFile. On a pool thread, downloadFile either opens a copy already in the cache through
 * openFile or starts FileDownloader with a DownloadCallback built from this activity and the
 * target path. openFile posts back to the main thread before it touches the reader view.
 * progressHandler routes messages 0, 1 and 2 to updateProgress, which switches the progress strip
 * between its downloading, failed and success states.
 */
package com.yz.szxt.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import common.util.FileDownloader;
import shared.app.main.support.DownloadCallback;
import app.common.LogHelper;

import com.tencent.smtt.sdk.TbsReaderView;
import com.yz.szxt.R;
import com.yz.szxt.application.MyApplication;
import com.yz.szxt.model.MeetingItemBean;

import java.io.File;

/**
 * Implements ReaderCallback so the activity can be passed as the reader view's callback;
 * onCallBackAction ignores every action.
 */
public class MeetingActivity extends BaseActivity implements TbsReaderView.ReaderCallback {

    public TextView titleView;

    /**
     * Set from the intent in initData. The retry click and onConfigurationChanged read it again to
     * restart the download of the same URL.
     */
    public MeetingItemBean meetingItem;

    public RelativeLayout readerContainer;

    /**
     * Created in initViews and added to readerContainer. It is replaced by a new instance on every
     * configuration change, so a reference taken earlier may point at a stopped reader.
     */
    public TbsReaderView readerView;
    public LinearLayout progressLayout;
    public TextView statusText;
    public ProgressBar progressBar;
    public TextView percentText;

    /**
     * Built during construction on the main thread, so handleMessage runs there and can touch
     * views. what selects the state passed to updateProgress (0 downloading, 1 failed, 2 success)
     * and arg1 carries the percentage. Before applying a message, the handler removes the other
     * queued messages of the same kind, so a burst of queued updates collapses to the one being
     * handled.
     */
    public Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    removeMessages(0);
                    updateProgress(msg.arg1, 0);
                    break;
                case 1:
                    removeMessages(1);
                    updateProgress(msg.arg1, 1);
                    break;
                case 2:
                    removeMessages(2);
                    updateProgress(msg.arg1, 2);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_meeting_layout;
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
        LogHelper.logWithPrefix("-MeetingActivity-", "initView");
        initViews();
    }

    /**
     * Binds the views and adds a fresh TbsReaderView that fills readerContainer. It runs both at
     * first setup and after setContentView in onConfigurationChanged, so every field it assigns is
     * rebound to the new layout. The right button becomes a visible close button, and the progress
     * layout starts hidden until updateProgress shows it.
     */
    public final void initViews() {
        titleView = findViewById(R.id.tv_title);
        titleView.setText(R.string.meeting_list);
        TextView rightButton = findViewById(R.id.right_button);
        rightButton.setTextColor(getResources().getColor(R.color.white));
        rightButton.setText(R.string.close);
        rightButton.setVisibility(View.VISIBLE);
        readerContainer = findViewById(R.id.meeting_reader_container);
        progressLayout = findViewById(R.id.download_progress_layout);
        progressLayout.setVisibility(View.GONE);
        statusText = findViewById(R.id.download_status_text);
        progressBar = findViewById(R.id.download_progress_bar);
        percentText = findViewById(R.id.download_percent_text);
        readerView = new TbsReaderView(this, this);
        readerContainer.addView(readerView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
    }


    @Override
    public void initBeforeView() {
    }

    @Override
    public void initData() {
        try {
            LogHelper.logWithPrefix("-MeetingActivity-", "initData");
            // Without the extra the activity finishes at once. Any later exception in this block
            // is only printed, which leaves the screen without a document.
            meetingItem = (MeetingItemBean) getIntent().getSerializableExtra("meetingItemBean");
            if (meetingItem == null) {
                finish();
                return;
            }
            titleView.setText(meetingItem.getName());
            String url = meetingItem.getFileUrl();
            LogHelper.logWithPrefix("-MeetingActivity-", "url:" + url);
            downloadFile(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListeners() {
        findViewById(R.id.left_button).setOnClickListener(view -> {
            finish();
        });
        findViewById(R.id.right_button).setOnClickListener(view -> {
            finish();
        });
        // The percentage text doubles as the retry control. updateProgress enables it only in the
        // failed state, so a disabled view receives no clicks in the other states.
        percentText.setOnClickListener(view -> {
            try {
                downloadFile(meetingItem.getFileUrl());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * A null or empty URL returns before the progress dialog is shown. The file name is the text
     * after the last '/': a URL ending in /docs/plan.pdf is stored at downloadDir + "/plan.pdf".
     */
    public final void downloadFile(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        showProgressDialog(getResources().getString(R.string.processing));
        // Creating the directory and checking for the file touch the file system, so both run on
        // the application thread pool rather than the main thread.
        MyApplication.instance.getThreadPool().execute(() -> {
            try {
                if (!TextUtils.isEmpty(url)) {
                    // 缓存目录
                    String dstFileCacheDir = MyApplication.instance.getCacheHelper().getDownloadDir();
                    File file = new File(dstFileCacheDir);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    String fileName = !TextUtils.isEmpty(url) ? url.substring(url.lastIndexOf("/") + 1) : "";
                    String filePath = dstFileCacheDir + "/" + fileName;
                    LogHelper.logWithPrefix("-MeetingActivity-", "filePath:" + dstFileCacheDir);
                    LogHelper.logWithPrefix("-MeetingActivity-", "fileName:" + fileName);
                    File cachedFile = new File(filePath);
                    // Any existing file at that path counts as cached and is opened without
                    // checking its contents. Two URLs that end in the same name map to the same
                    // cache path.
                    if (cachedFile.exists()) {
                        // The dialog is dismissed here only on a cache hit; this method does not
                        // dismiss it on the download path.
                        dismissProgressDialog();
                        openFile(filePath);
                    } else {
                        // Inside the lambda, this is the activity, so the callback receives the
                        // activity together with the destination path.
                        FileDownloader.download(url,filePath,new DownloadCallback(this,filePath));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }


    /**
     * Called from pool threads, so all reader work is posted to the main-thread handler. The
     * extension is the text after the last '.': "plan.pdf" gives "pdf", and a name with no dot
     * yields the whole name, because lastIndexOf returns -1. preOpen must accept the extension
     * before openFile is called. If it refuses, nothing is shown and nothing is reported.
     */
    public final void openFile(String filePath) {
        try {
            LogHelper.logWithPrefix("-MeetingActivity-", "openFileWithPath:" + filePath);
            handler.post(() -> {
                Bundle data = new Bundle();
                data.putString("filePath", filePath);
                data.putString("tempPath", MyApplication.instance.getExternalFilesDir(null).getPath());
                String ext = "";
                try {
                    ext = filePath.substring(filePath.lastIndexOf(".") + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (readerView.preOpen(ext, false)) {
                    readerView.openFile(data);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCallBackAction(Integer actionType, Object args, Object result) {
    }


    /**
     * Rebuilds the whole screen after a handled configuration change. It stops the old reader,
     * clears its container, inflates the layout again, rebinds views and listeners, and then runs
     * downloadFile for the same URL. If the file already exists, downloadFile reopens the cached
     * copy instead of downloading it again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            if (readerView != null)
                readerView.onStop();
            // Detaches the stopped reader from the old container before setContentView replaces
            // the layout and initViews replaces readerContainer.
            readerContainer.removeAllViews();
            setContentView(R.layout.activity_meeting_layout);
            initViews();
            initListeners();
            LogHelper.logWithPrefix("-MeetingActivity-", "-bean：" + meetingItem);
            String url = meetingItem.getFileUrl();
            downloadFile(url);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Clearing progressHandler's queue keeps late progress messages from reaching views after destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogHelper.logWithPrefix("-MeetingActivity-", "onDestroy");
        try {
            if (readerView != null)
                readerView.onStop();
            progressHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogHelper.logWithPrefix("-MeetingActivity-", "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        LogHelper.logWithPrefix("-MeetingActivity-", "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogHelper.logWithPrefix("-MeetingActivity-", "onStop");
    }

    /**
     * Applies one of three states to the progress strip; any other status value does nothing.
     * Every view is null-checked, so calls made before initViews has bound them are ignored.
     * Downloading shows the strip with the given percent and disables retry. Failed leaves the bar
     * where it was, shows the retry text in blue and enables it. Success sets 100% and then hides
     * the strip.
     */
    public final void updateProgress(int progress, int status) {
        switch (status) {
            case 0:// downloading
                try {
                    if (progressLayout != null)
                        progressLayout.setVisibility(View.VISIBLE);
                    if (statusText != null)
                        statusText.setText("下载中");
                    if (percentText != null) {
                        percentText.setText(progress + "%");
                        percentText.setEnabled(false);
                        percentText.setTextColor(getResources().getColor(R.color.gray));
                    }
                    if (progressBar != null)
                        progressBar.setProgress(progress);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:// failed
                try {
                    if (progressLayout != null)
                        progressLayout.setVisibility(View.VISIBLE);
                    if (percentText != null) {
                        percentText.setText("重试");
                        percentText.setEnabled(true);
                        percentText.setTextColor(getResources().getColor(R.color.blue));
                    }
                    if (statusText != null)
                        statusText.setText("下载失败");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:// success
                try {
                    if (percentText != null) {
                        percentText.setText("100%");
                        percentText.setEnabled(false);
                        percentText.setTextColor(getResources().getColor(R.color.gray));
                    }
                    if (statusText != null)
                        statusText.setText("下载成功");
                    if (progressBar != null)
                        progressBar.setProgress(100);
                    if (progressLayout != null)
                        progressLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

}
