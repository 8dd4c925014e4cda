/*
 * Stand-in for the browsing screen of the martian file selector library; a small working
 * replacement built in code, not the library. Put it in the selector activity's layout
 * (<lib.selector.ui.FileSelectorView .../>) or add it in code.
 */
package lib.selector.ui;

import android.content.Context;
import android.os.Environment;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lib.selector.core.event.ReceiverRegistry;
import lib.selector.core.state.SelectedFiles;

/**
 * Browses folders from external storage: tapping a folder opens it, tapping a file ticks or
 * unticks it in SelectedFiles (at most SelectedFiles.maxSize), "上级" goes up, and the confirm
 * button sends ReceiverRegistry.TYPE_SEND_FILES to the registered handlers.
 */
public class FileSelectorView extends LinearLayout {

    private File root;
    private File current;
    private final List<File> entries = new ArrayList<>();
    private final TextView pathText;
    private final Button upButton;
    private final Button confirmButton;
    private final EntryAdapter adapter = new EntryAdapter();

    public FileSelectorView(Context context) {
        this(context, null);
    }

    public FileSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(dp(8), dp(4), dp(8), dp(4));
        upButton = new Button(context);
        upButton.setText("上级");
        upButton.setOnClickListener(v -> goUp());
        bar.addView(upButton);
        pathText = new TextView(context);
        pathText.setPadding(dp(8), 0, dp(8), 0);
        bar.addView(pathText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        confirmButton = new Button(context);
        confirmButton.setOnClickListener(v -> confirm());
        bar.addView(confirmButton);
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> onEntryClicked(entries.get(position)));
        addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        setRoot(Environment.getExternalStorageDirectory());
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Starts browsing at dir; the user cannot go above it. */
    public void setRoot(File dir) {
        root = dir;
        open(dir);
    }

    /** Lists dir: folders first, then files, each by name ignoring case. */
    public void open(File dir) {
        current = dir;
        entries.clear();
        File[] children = dir != null ? dir.listFiles() : null;
        if (children != null) {
            entries.addAll(Arrays.asList(children));
            Collections.sort(entries, (a, b) -> {
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            });
        }
        pathText.setText(dir != null ? dir.getAbsolutePath() : "");
        upButton.setEnabled(dir != null && root != null && !dir.equals(root) && dir.getParentFile() != null);
        adapter.notifyDataSetChanged();
        updateConfirmButton();
    }

    private void goUp() {
        if (current != null && !current.equals(root) && current.getParentFile() != null) {
            open(current.getParentFile());
        }
    }

    private void onEntryClicked(File file) {
        if (file.isDirectory()) {
            open(file);
            return;
        }
        if (!SelectedFiles.toggle(file)) {
            Toast.makeText(getContext(), "最多只能选择 " + SelectedFiles.maxSize + " 个文件", Toast.LENGTH_SHORT).show();
        }
        adapter.notifyDataSetChanged();
        updateConfirmButton();
    }

    private void updateConfirmButton() {
        confirmButton.setText("确定(" + SelectedFiles.files.size() + "/" + SelectedFiles.maxSize + ")");
    }

    private void confirm() {
        ReceiverRegistry.getInstance().notifyHandlers(ReceiverRegistry.TYPE_SEND_FILES);
    }

    private final class EntryAdapter extends ArrayAdapter<File> {

        EntryAdapter() {
            super(FileSelectorView.this.getContext(), 0, entries);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(dp(12), dp(8), dp(12), dp(8));
                TextView name = new TextView(getContext());
                row.addView(name, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                CheckBox check = new CheckBox(getContext());
                // The row handles the click, so the box must not take it.
                check.setClickable(false);
                check.setFocusable(false);
                row.addView(check);
            }
            File file = entries.get(position);
            TextView name = (TextView) row.getChildAt(0);
            CheckBox check = (CheckBox) row.getChildAt(1);
            if (file.isDirectory()) {
                name.setText(file.getName() + "/");
                check.setVisibility(View.INVISIBLE);
            } else {
                name.setText(file.getName() + "  (" + Formatter.formatFileSize(getContext(), file.length()) + ")");
                check.setVisibility(View.VISIBLE);
                check.setChecked(SelectedFiles.files.containsKey(file.getAbsolutePath()));
            }
            return row;
        }
    }
}
