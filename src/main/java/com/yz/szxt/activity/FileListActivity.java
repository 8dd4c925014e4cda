/*
 * Lists the files in the app's download directory and filters them as the user types. initData
 * scans that directory on the thread pool and builds a FileLocalInfo for each entry, with its
 * pinyin search unit filled and its sort key set. It sorts them into the shared files list and
 * posts a copy to the adapter on the main thread. afterTextChanged either restores all of files
 * through updateList or calls searchFiles, which matches each entry's pinyin unit against the text
 * off the main thread. initListeners relies on initView having already assigned searchInput and
 * clearButton.
 */
package com.yz.szxt.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.util.FileDownloader;
import lib.pinyin.model.PinyinSearchUnit;
import lib.pinyin.util.PinyinUtils;

import lib.app.common.adapter.FileListAdapter;

import com.yz.szxt.R;
import com.yz.szxt.application.MyApplication;
import com.yz.szxt.listener.SearchListItemListener;
import com.yz.szxt.model.FileLocalInfo;
import com.yz.szxt.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 显示所有的附件
 */
public class FileListActivity extends BaseActivity
{
    public EditText searchInput;

    public TextView clearButton;

    public RecyclerView fileRecycler;

    public FileListAdapter fileAdapter;

    /**
     * Holds the full scan result. Searches read from it and empty text restores it, while the
     * adapter's own items list holds whatever is on screen.
     */
    public List<FileLocalInfo> files = new ArrayList<>();

    /**
     * Reads the adapter's current items, so after a search the position refers to the filtered row
     * the user actually tapped, not to the full files list.
     */
    public SearchListItemListener itemListener = new SearchListItemListener()
    {
        @Override
        public void onItemClickListener(int position)
        {
            try
            {
                if(null != fileAdapter)
                {
                    List<FileLocalInfo> items = fileAdapter.items;

                    if(null != items && !items.isEmpty())
                    {
                        // Ignores stale positions. For example, a click at position 4 that arrives
                        // after the list shrank to 3 rows does nothing.
                        if(position >= 0 && position < items.size())
                        {
                            if(null != items.get(position))
                            {
                                openFile(items.get(position).getFilePath());
                            }
                        }
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };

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
        return R.layout.activity_register_search_activity;
    }

    @Override
    public void initBeforeView()
    {

    }

    @Override
    public void initView(Bundle savedInstanceState)
    {
        ((TextView) findViewById(R.id.activity_title)).setText(R.string.fj_list);

        searchInput = findViewById(R.id.search_text_input);

        clearButton = findViewById(R.id.search_text_clear);

        fileRecycler = findViewById(R.id.search_result_list);

        // This screen offers no filter, so the layout's filter_all view is hidden.
        findViewById(R.id.filter_all).setVisibility(View.GONE);

        searchInput.setHint(R.string.content_tips_input_fj_search);

        LinearLayoutManager layoutManager = new LinearLayoutManager(FileListActivity.this, LinearLayoutManager.VERTICAL, false);

        fileRecycler.setLayoutManager(layoutManager);

        fileAdapter = new FileListAdapter(FileListActivity.this);

        fileRecycler.setAdapter(fileAdapter);

        // The adapter calls this listener on row clicks. onDestroy clears it again.
        fileAdapter.listener = itemListener;
    }

    @Override
    public void initData()
    {
        try
        {
            showProgressDialog(getResources().getString(R.string.loading));

            // The directory listing and the pinyin work run on a pool thread. Only the adapter
            // change is posted to handler, because views may only be touched on the main thread.
            MyApplication.instance.getThreadPool().execute(() ->
            {
                String path = MyApplication.instance.getCacheHelper().getDownloadDir();

                File root = new File(path);

                // Cleared first so that a repeated scan doesn't append a second copy of every
                // file.
                files.clear();

                if(root.exists())
                {
                    // listFiles returns null if the path is not a readable directory. In that case
                    // the list stays empty and an empty list is posted, which empties the adapter.
                    File[] childs = root.listFiles();

                    if(null != childs && childs.length > 0)
                    {
                        for(File file: childs)
                        {
                            if(null != file)
                            {
                                FileLocalInfo nfo = new FileLocalInfo(file.getName(), file.getAbsolutePath());

                                // The pinyin unit is filled here, once per file, so searchFiles
                                // can match against it later without rebuilding it.
                                PinyinSearchUnit pinyinSearchUnit = nfo.getLabelPinyinSearchUnit();

                                pinyinSearchUnit.setBaseData(nfo.getFileName());

                                PinyinUtils.fillPinyin(pinyinSearchUnit);

                                String labelPinyin = PinyinUtils.getPinyin(pinyinSearchUnit);

                                // The sort key comes from the uppercased pinyin of the file name.
                                nfo.setSortKey(StringUtil.toSortKey(labelPinyin.toUpperCase()));

                                files.add(nfo);
                            }
                        }

                        Collections.sort(files, FileLocalInfo.mAscComparator);
                    }
                }

                // The snapshot given to the main thread is separate from files, so a later clear
                // of files during a rescan doesn't empty the list the posted task copies from.
                List<FileLocalInfo> nfos = new ArrayList<>(files);

                handler.post(() ->
                {
                    if(null != fileAdapter)
                    {
                        fileAdapter.items.clear();

                        fileAdapter.items.addAll(nfos);

                        fileAdapter.notifyDataSetChanged();
                    }
                });

                // Runs as soon as the update is queued, not after the posted task has run.
                dismissProgressDialog();
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        if(null != fileAdapter)
        {
            // The anonymous itemListener holds a reference to this activity. Clearing it breaks
            // the adapter's link back to the activity.
            fileAdapter.listener = null;
        }
    }

    @Override
    public void initListeners()
    {
        findViewById(R.id.iv_back).setOnClickListener((view) ->
        {
            finish();
        });

        clearButton.setOnClickListener((view) ->
        {
            if(null != searchInput)
            {
                searchInput.setText("");
            }
        });

        searchInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                String text = s.toString();

                // When the box is emptied, the clear button is hidden and the complete scanned
                // list is shown again instead of a search result.
                if(TextUtils.isEmpty(text))
                {
                    if(null != clearButton)
                    {
                        clearButton.setVisibility(View.GONE);
                    }

                    updateList(files);
                }
                else
                {
                    if(null != clearButton)
                    {
                        clearButton.setVisibility(View.VISIBLE);
                    }

                    searchFiles(text);
                }
            }
        });
    }

    /**
     * Replaces the adapter's contents with items on the main thread. The progress dialog is then
     * dismissed, which also hides one left open by a search.
     */
    public final void updateList(List<FileLocalInfo> items)
    {
        handler.post(() ->
        {
            if(null != fileAdapter)
            {
                fileAdapter.items.clear();

                fileAdapter.items.addAll(items);

                fileAdapter.notifyDataSetChanged();
            }
        });

        dismissProgressDialog();
    }

    /**
     * Filters files on the thread pool by pinyin match on the file label. An empty keyword yields
     * an empty result, which clears the adapter. A search's result shows while its text is in the box.
     */
    public final void searchFiles(String text)
    {
        try
        {
            MyApplication.instance.getThreadPool().execute(() ->
            {
                showProgressDialog(getResources().getString(R.string.search));

                List<FileLocalInfo> nfos = new ArrayList<>();

                if(!TextUtils.isEmpty(text))
                {
                    // Scans the shared files list. A search started before the first scan finishes
                    // therefore sees only the entries added so far.
                    for(FileLocalInfo entry : files)
                    {
                        PinyinSearchUnit pinyinSearchUnit = entry.getLabelPinyinSearchUnit();

                        if(FileDownloader.matchPinyin(pinyinSearchUnit, text))
                        {
                            entry.setSearchByType(FileLocalInfo.SearchByType.SearchByLabel);

                            entry.setMatchKeywords(pinyinSearchUnit.getMatchKeyword().toString());

                            // Locates the matched keyword literally in the name. For example, the
                            // name "report.pdf" with the keyword "port" gives index 2 and length
                            // 4. indexOf gives -1 when the keyword text does not appear as-is in
                            // the name.
                            int index = entry.getFileName().indexOf(entry.getMatchKeywords().toString());

                            entry.setMatchStartIndex(index);

                            entry.setMatchLength(entry.getMatchKeywords().length());

                            nfos.add(entry);
                        }
                    }
                }

                // Matches are re-sorted with the same comparator as the full list, so filtered
                // rows keep the full list's relative order.
                Collections.sort(nfos, FileLocalInfo.mAscComparator);

                handler.post(() ->
                {
                    // Drops stale results. For example, if "a" is searched and the user has typed
                    // "ab" by the time that result arrives, the "a" result is discarded and the
                    // "ab" search supplies the list.
                    if(null != fileAdapter && text.equals(searchInput.getText().toString()))
                    {
                        fileAdapter.items.clear();

                        fileAdapter.items.addAll(nfos);

                        fileAdapter.notifyDataSetChanged();
                    }
                });

                dismissProgressDialog();
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
