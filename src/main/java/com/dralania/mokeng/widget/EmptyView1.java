package com.dralania.mokeng.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * A compact empty state (message only) for lists inside pages and dialogs, sized to its content.
 */
public class EmptyView1 extends EmptyView {

    public EmptyView1(Context context) {
        this(context, null);
    }

    public EmptyView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = dp(24);
        setPadding(padding, padding, padding, padding);
    }
}
