/*
 * Horizontal row built entirely in code, with no layout XML: a white 14sp title and a 14sp value
 * in a second color, both vertically centred. setContent fills both texts at once.
 */
package com.dralania.mokeng.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of an alliance battle record: a title on the left, its value on the right.
 */
public class AllianceRecordLayout extends LinearLayout {
    private final TextView mTitle;
    private final TextView mValue;

    public AllianceRecordLayout(Context context) {
        this(context, null);
    }

    public AllianceRecordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTitle.setTextColor(Color.WHITE);
        // Width 0 with weight 1 lets the title take all space the value leaves. The value keeps
        // its natural width and sits at the right edge.
        addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mValue = new TextView(context);
        mValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mValue.setTextColor(Color.parseColor("#FED218"));
        mValue.setGravity(Gravity.END);
        addView(mValue, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setContent(CharSequence title, Object value) {
        mTitle.setText(title);
        // A null value shows an empty string rather than "null". Anything else goes through
        // String.valueOf, so an Integer 12 shows "12".
        mValue.setText(value == null ? "" : String.valueOf(value));
    }
}
