/*
 * Previews the local file named by the "fileUrl" intent extra inside a TBS TbsReaderView. initView
 * finds the container, and initData then creates the reader view, adds it to the container
 * full-size and opens the file. The file type comes from getFileType. If the extra is missing or
 * empty, the activity finishes without building a reader. onDestroy stops the reader view if one
 * was created.
 */
package com.yz.szxt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.smtt.sdk.TbsReaderView;
import com.yz.szxt.R;

/**
 * 打开本地文件
 */
public class FileOpenActivity extends BaseActivity implements TbsReaderView.ReaderCallback
{
    /**
     * Only set once initData has a non-empty fileUrl, which is why onDestroy checks it for null.
     */
    public TbsReaderView readerView;

    public String fileUrl;

    public RelativeLayout container;

    @Override
    public boolean isStatusBarTinted()
    {
        return false;
    }

    @Override
    public boolean isTranslucentStatus()
    {
        return true;
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_file_open_activity;
    }

    @Override
    public void initBeforeView()
    {

    }

    @Override
    public void initView(Bundle savedInstanceState)
    {
        ((TextView) findViewById(R.id.activity_title)).setText(R.string.file_preview);

        container = findViewById(R.id.online_reader_container);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        try
        {
            if(null != readerView)
            {
                readerView.onStop();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void initData()
    {
        try
        {
            Intent intent = getIntent();

            fileUrl = intent.getStringExtra("fileUrl");

            if(TextUtils.isEmpty(fileUrl))
            {
                finish();
                return;
            }

            readerView = new TbsReaderView(FileOpenActivity.this, FileOpenActivity.this);

            container.addView(readerView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

            Bundle bundle = new Bundle();

            bundle.putString("filePath", fileUrl);

            // Gives the reader a scratch directory on external storage, alongside the path of the
            // file to show.
            bundle.putString("tempPath", Environment.getExternalStorageDirectory().getPath());

            // preOpen is asked whether it can open this extension. If it returns false, openFile
            // is never called and the container stays empty.
            if(readerView.preOpen(getFileType(fileUrl), false))
            {
                readerView.openFile(bundle);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void initListeners()
    {
        findViewById(R.id.iv_back).setOnClickListener((view) ->
        {
            finish();
        });
    }

    @Override
    public void onCallBackAction(Integer actionType, Object args, Object result)
    {

    }

    /**
     * 取文件扩展名，失败时返回空串
     */
    private String getFileType(String path)
    {
        String fileType;

        try
        {
            // Takes the text after the last dot. For example, "/docs/report.docx" gives "docx". A
            // path with no dot gives lastIndexOf -1, so substring(0) returns the whole path.
            fileType = path.substring(path.lastIndexOf(".") + 1);
        }
        catch (Exception e)
        {
            e.printStackTrace();

            fileType = "";
        }

        return fileType;
    }
}
