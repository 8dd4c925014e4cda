/*
 * Builds a vertical tab cell in code, a 24dp icon above a single-line label. It takes the icon,
 * text, text colour and size from the layout's framework attributes. The default label colours
 * switch on the selected state, so the caller only toggles setSelected to mark the active tab.
 */
package com.yz.szxt.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab of the main bottom bar: an icon over a label. setSelected reaches both children (ViewGroup passes it on), so their selectors show the selected tab.
 */
public class BottomView extends LinearLayout {

    /**
     * Label colours when the layout gives no android:textColor.
     */
    public static final int COLOR_NORMAL = 0xFF999999;
    public static final int COLOR_SELECTED = 0xFF3D8AD7;

    public ImageView iconView;
    public TextView labelView;

    public BottomView(Context context) {
        this(context, null);
    }

    /**
     * Reads android:src (the icon, best a selector with state_selected), android:text,
     * android:textColor and android:textSize from the layout.
     */
    public BottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Clickable so the cell takes taps itself and its pressed and selected states reach the
        // drawable selectors.
        setClickable(true);

        float density = getResources().getDisplayMetrics().density;
        iconView = new ImageView(context);
        // 24dp in whole pixels, e.g. 72 px at density 3.
        int iconSize = (int) (24 * density);
        LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
        addView(iconView, iconParams);

        labelView = new TextView(context);
        labelView.setGravity(Gravity.CENTER);
        labelView.setSingleLine(true);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // ColorStateList takes the first state set that matches, and the empty set matches
        // everything, so the selected entry must come first.
        labelView.setTextColor(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{COLOR_SELECTED, COLOR_NORMAL}));
        LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.topMargin = (int) (2 * density);
        addView(labelView, labelParams);

        if (attrs != null) {
            // One attribute per call, so the order of the framework ids does not matter.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src});
            // A missing android:src leaves the icon empty.
            Drawable icon = a.getDrawable(0);
            a.recycle();
            if (icon != null) {
                iconView.setImageDrawable(icon);
            }
            a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            CharSequence text = a.getText(0);
            a.recycle();
            if (text != null) {
                labelView.setText(text);
            }
            a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textColor});
            ColorStateList colors = a.getColorStateList(0);
            a.recycle();
            if (colors != null) {
                labelView.setTextColor(colors);
            }
            a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textSize});
            // 0 is the fallback for a missing attribute, so the 12sp set above is kept unless a
            // positive size is given.
            int textSize = a.getDimensionPixelSize(0, 0);
            a.recycle();
            if (textSize > 0) {
                labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        }
    }
}
