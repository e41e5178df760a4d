package com.dralania.mokeng.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Empty state with a message and an optional action button below it (e.g. "去逛逛"); the button
 * calls the listener given to the constructor.
 */
public class EmptyView2 extends EmptyView {
    private final TextView mBtn;

    public EmptyView2(Context context) {
        this(context, null);
    }

    public EmptyView2(Context context, View.OnClickListener listener) {
        super(context);
        mBtn = new TextView(context);
        mBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mBtn.setTextColor(Color.parseColor("#1C1C1E"));
        mBtn.setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#FED218"));
        background.setCornerRadius(dp(18));
        mBtn.setBackground(background);
        mBtn.setPadding(dp(24), 0, dp(24), 0);
        mBtn.setVisibility(GONE);
        mBtn.setOnClickListener(listener);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(36));
        params.topMargin = dp(16);
        addView(mBtn, params);
    }

    /** Button text; the button shows only when show is true. */
    public void setBtn(CharSequence text, boolean show) {
        mBtn.setText(text);
        mBtn.setVisibility(show ? VISIBLE : GONE);
    }
}
