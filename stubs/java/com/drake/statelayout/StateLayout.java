/* Stand-in for StateLayout (com.drake.statelayout), not served by Maven Central: the members this app calls. */
package com.drake.statelayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.EnumMap;
import java.util.Map;

/**
 * Shows one of: its content (the single child from XML), a loading, an empty or an error layout.
 * The state layouts come from {@link StateConfig} (or the app-declared attributes loading_layout,
 * empty_layout, error_layout read by name) and are inflated on first use. Views with the retry ids
 * in the empty/error layouts call {@link #showLoading()}, which calls the onRefresh callback.
 */
public class StateLayout extends FrameLayout {

    // Global defaults, set through StateConfig.
    static int sEmptyLayout = View.NO_ID;
    static int sErrorLayout = View.NO_ID;
    static int sLoadingLayout = View.NO_ID;
    static int[] sRetryIds = new int[0];

    private final Map<Status, View> statusViews = new EnumMap<>(Status.class);
    private Status status = Status.CONTENT;
    private boolean loaded;
    private int emptyLayout = View.NO_ID;
    private int errorLayout = View.NO_ID;
    private int loadingLayout = View.NO_ID;
    private OnRefreshListener onRefresh;

    /** Called when the layout (re)starts loading: by showLoading() and by the retry views. */
    public interface OnRefreshListener {
        void onRefresh(StateLayout layout, Object tag);
    }

    public StateLayout(Context context) {
        this(context, null);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            emptyLayout = readResourceId(context, attrs, "empty_layout");
            errorLayout = readResourceId(context, attrs, "error_layout");
            loadingLayout = readResourceId(context, attrs, "loading_layout");
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) statusViews.put(Status.CONTENT, getChildAt(0));
    }

    public Status getStatus() {
        return status;
    }

    public StateLayout onRefresh(OnRefreshListener block) {
        onRefresh = block;
        return this;
    }

    public void showLoading() {
        showLoading(null);
    }

    public void showLoading(Object tag) {
        show(Status.LOADING);
        if (onRefresh != null) onRefresh.onRefresh(this, tag);
    }

    public void showContent() {
        show(Status.CONTENT);
        loaded = true;
    }

    /** Whether the content has been shown once. */
    public boolean getLoaded() {
        return loaded;
    }

    public void showEmpty() {
        show(Status.EMPTY);
    }

    public void showError() {
        show(Status.ERROR);
    }

    private void show(Status target) {
        View view = getStatusView(target);
        for (Map.Entry<Status, View> entry : statusViews.entrySet()) {
            entry.getValue().setVisibility(entry.getKey() == target ? VISIBLE : GONE);
        }
        status = target;
        if (view != null && (target == Status.EMPTY || target == Status.ERROR)) {
            for (int id : sRetryIds) {
                View retry = view.findViewById(id);
                if (retry != null) {
                    retry.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showLoading();
                        }
                    });
                }
            }
        }
    }

    private View getStatusView(Status target) {
        View view = statusViews.get(target);
        if (view != null || target == Status.CONTENT) return view;
        int layout;
        switch (target) {
            case LOADING:
                layout = loadingLayout != View.NO_ID ? loadingLayout : sLoadingLayout;
                break;
            case EMPTY:
                layout = emptyLayout != View.NO_ID ? emptyLayout : sEmptyLayout;
                break;
            default:
                layout = errorLayout != View.NO_ID ? errorLayout : sErrorLayout;
                break;
        }
        if (layout != View.NO_ID) {
            view = LayoutInflater.from(getContext()).inflate(layout, this, false);
        } else if (target == Status.LOADING) {
            view = new ProgressBar(getContext());
            view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        } else {
            TextView text = new TextView(getContext());
            text.setText(target == Status.EMPTY ? "暂无数据" : "加载失败");
            text.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            view = text;
        }
        addView(view);
        statusViews.put(target, view);
        return view;
    }

    /** Reads an app-declared reference attribute by name; NO_ID when absent. */
    private static int readResourceId(Context context, AttributeSet attrs, String name) {
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        if (id == 0) return View.NO_ID;
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{id});
        try {
            return ta.getResourceId(0, View.NO_ID);
        } finally {
            ta.recycle();
        }
    }
}
