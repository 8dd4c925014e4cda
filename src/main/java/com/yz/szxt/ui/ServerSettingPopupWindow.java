/*
 * Lists stored server URLs in a non-focusable drop-down whose height follows the row count, up to
 * five rows. The adapter builds each row in code and forwards taps to itemListener with the row's
 * current position. On a tap the listener reports the URL to resultListener and closes the popup.
 * On delete it removes the URL from data, refreshes the list and resizes the popup, then reports
 * the URL and closes the popup once no URL is left.
 */
package com.yz.szxt.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yz.szxt.listener.ServerSettingListItemListener;
import com.yz.szxt.listener.ServerSettingListResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down of the stored server URLs under the URL field. Picking a row reports it with code 1 and closes; a row's delete button removes it and reports it with code 0.
 */
public class ServerSettingPopupWindow extends PopupWindow {

    /**
     * Codes passed to ServerSettingListResultListener.onResult with the URL as the message.
     */
    public static final int RESULT_DELETE = 0;
    public static final int RESULT_SELECT = 1;

    /**
     * At most this many rows are shown at once; the rest scroll.
     */
    public static final int MAX_VISIBLE_ROWS = 5;

    public Context context;
    public List<String> data;
    public RecyclerView recyclerView;
    public ServerUrlAdapter adapter;
    public ServerSettingListResultListener resultListener;
    /**
     * Fixed pixel height of one row, shared by onCreateViewHolder and getListHeight so the popup
     * height matches the rows.
     */
    public int rowHeight;

    /**
     * @param urls  the stored URLs; the popup works on its own copy
     * @param width width in px, usually the anchor's; 0 or less wraps the content
     */
    public ServerSettingPopupWindow(Context context, List<String> urls, int width) {
        super(context);
        this.context = context;
        this.data = urls == null ? new ArrayList<>() : new ArrayList<>(urls);
        rowHeight = dp(44);

        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // itemListener is a field initializer, which Java runs right after super(context) and
        // before this body, so it is already set here.
        adapter = new ServerUrlAdapter(itemListener);
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);

        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        // Half a dp but at least 1 px: density 1 gives 1/2 = 0, raised to 1; density 3 gives 1.
        background.setStroke(Math.max(1, dp(1) / 2), 0xFFDDDDDD);
        background.setCornerRadius(dp(2));
        setBackgroundDrawable(background);

        setWidth(width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(getListHeight());
        // A touch outside closes it and still reaches the screen below.
        setOutsideTouchable(true);
        // Not focusable, so input focus stays in the window below, e.g. in the URL field being
        // typed in.
        setFocusable(false);
    }

    public List<String> getData() {
        return data;
    }

    public void setServerSettingListResultListener(ServerSettingListResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public int getListHeight() {
        // 0 URLs still give one empty row's height, 3 give three rows, 8 give five rows and
        // scroll.
        return Math.max(1, Math.min(data.size(), MAX_VISIBLE_ROWS)) * rowHeight;
    }

    public ServerSettingListItemListener itemListener = new ServerSettingListItemListener() {
        @Override
        public void onItemClickListener(int position) {
            // getBindingAdapterPosition returns -1 for a row no longer bound, and that must not
            // index the list.
            if (position < 0 || position >= data.size()) {
                return;
            }
            String url = data.get(position);
            if (resultListener != null) {
                resultListener.onResult(RESULT_SELECT, url);
            }
            dismiss();
        }

        /**
         * The row leaves getData() before the listener hears of it. The popup closes once the
         * last row is gone.
         */
        @Override
        public void onItemDeleteListener(int position) {
            if (position < 0 || position >= data.size()) {
                return;
            }
            String url = data.remove(position);
            // The whole list is rebound, so every row's click handlers use the new positions.
            adapter.notifyDataSetChanged();
            if (isShowing()) {
                // A showing popup must be resized through update; setHeight only takes effect on
                // the next show.
                update(getWidth(), getListHeight());
            } else {
                setHeight(getListHeight());
            }
            if (resultListener != null) {
                resultListener.onResult(RESULT_DELETE, url);
            }
            if (data.isEmpty()) {
                dismiss();
            }
        }
    };

    public int dp(float value) {
        // 44dp at density 2.75 is 121.5, which rounds to 121 px.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Rows are built in code: the URL and a delete button.
     */
    public class ServerUrlAdapter extends RecyclerView.Adapter<ServerUrlAdapter.UrlViewHolder> {

        public ServerSettingListItemListener listener;

        public ServerUrlAdapter(ServerSettingListItemListener listener) {
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public UrlViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(12), 0, dp(4), 0);
            // Every row is exactly rowHeight tall, which getListHeight relies on.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));

            TextView urlText = new TextView(parent.getContext());
            urlText.setSingleLine(true);
            // Ellipsizing in the middle keeps both the start and the end of a long URL visible.
            urlText.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            urlText.setTextColor(0xFF333333);
            urlText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            row.addView(urlText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            ImageView deleteButton = new ImageView(parent.getContext());
            deleteButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
            deleteButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            deleteButton.setPadding(dp(8), dp(8), dp(8), dp(8));
            deleteButton.setContentDescription("删除");
            row.addView(deleteButton, new LinearLayout.LayoutParams(dp(40), dp(40)));

            return new UrlViewHolder(row, urlText, deleteButton);
        }

        @Override
        public void onBindViewHolder(UrlViewHolder holder, int position) {
            holder.urlText.setText(data.get(position));
            // The position is read at click time, not captured from onBindViewHolder, so a click
            // after a deletion still targets the right row.
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClickListener(holder.getBindingAdapterPosition());
                }
            });
            holder.deleteButton.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemDeleteListener(holder.getBindingAdapterPosition());
                }
            });
        }

        public class UrlViewHolder extends RecyclerView.ViewHolder {

            public TextView urlText;
            public ImageView deleteButton;

            public UrlViewHolder(View itemView, TextView urlText, ImageView deleteButton) {
                super(itemView);
                this.urlText = urlText;
                this.deleteButton = deleteButton;
            }
        }
    }
}
