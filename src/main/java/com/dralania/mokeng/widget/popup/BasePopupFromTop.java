/*
 * Full-width popup that slides down from the top and lists PopupBean rows through a
 * BasePopupAdapter. initView creates one list, which the adapter holds and setData refills in
 * place, so getData returns the live list. A row click passes the bean to the
 * PopupItemClickListener, or shows its name as a toast when none was given. It then marks only
 * that row selected, refreshes the list and dismisses the popup shortly after.
 */
package com.dralania.mokeng.widget.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.utils.ArmsUtils;
import com.ixvavik.oqsl.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class BasePopupFromTop extends BasePopupWindow implements BaseQuickAdapter.OnItemClickListener {
    private RecyclerView recyclerView;
    private PopupItemClickListener listener;
    private BasePopupAdapter mAdapter;
    private List<PopupBean> mData;

    /**
     * Passing null leaves listener unset, so clicks fall back to the toast.
     */
    public BasePopupFromTop(Context context) {
        this(context, null);
    }

    /**
     * height goes to the popup exactly as given, while the width is always MATCH_PARENT.
     */
    public BasePopupFromTop(Context context, int height, PopupItemClickListener listener) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, height);
        this.listener = listener;
        initView();
    }

    public BasePopupFromTop(Context context, PopupItemClickListener listener) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.listener = listener;
        initView();
    }

    private void initView() {
        // With back press disabled, the delayed dismiss after a row click is the path in this
        // class that closes the popup.
        setBackPressEnable(false);
        setAlignBackground(true);
        mData = new ArrayList<>();
        mAdapter = new BasePopupAdapter(mData);
        mAdapter.setOnItemClickListener(this);
        // Refresh and load-more are both turned off, so the SmartRefreshLayout in the layout only
        // hosts the list.
        SmartRefreshLayout refreshLayout = findViewById(R.id.swipeRefresh);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter);
    }

    public List<PopupBean> getData() {
        return mData;
    }

    /**
     * Clears and refills the list the adapter already holds instead of replacing it, so the
     * adapter stays bound to it. A null argument throws from addAll. Passing the list returned by
     * getData empties the popup, because clear runs before the copy.
     */
    public void setData(List<PopupBean> newData) {
        mData.clear();
        mData.addAll(newData);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Starts 350 dp above the resting position (700 px at density 2) and moves to 0 over 300
        // ms, with an overshoot tension of 1.0 near the end.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,
                -ArmsUtils.dip2px(getContext(), 350f), 0);
        translateAnimation.setDuration(300);
        translateAnimation.setInterpolator(new OvershootInterpolator(1.0f));
        return translateAnimation;
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        // Reverses the show path, moving from 0 up to 350 dp above over 300 ms, with an overshoot
        // interpolator of tension -4.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0,
                -ArmsUtils.dip2px(getContext(), 350f));
        translateAnimation.setDuration(300);
        translateAnimation.setInterpolator(new OvershootInterpolator(-4));
        return translateAnimation;
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(com.dralania.mokeng.R.layout.common_layout_recycler);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        PopupBean item = mData.get(position);
        if (listener == null) {
            ArmsUtils.makeText(getContext(), item.getName());
        } else {
            listener.selectItem(item);
        }
        // Single selection: after a click at position 2 in a list of 4, only item 2 has selected
        // set to true, and the refresh below shows this through the adapter's image visibility.
        for (int i = 0; i < mData.size(); i++) {
            mData.get(i).setSelected(i == position);
        }
        mAdapter.notifyDataSetChanged();
        // Posting the dismiss 100 ms later on the RecyclerView lets the refreshed selection draw
        // before the popup animates away.
        recyclerView.postDelayed(this::dismiss, 100);
    }
}
