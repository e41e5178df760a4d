/*
 * Popup that lists icon-and-name PopupBean rows through a PopupSlideAdapter that shares one list
 * with this class. setData refills that list in place and refreshes it. setListener passes a click
 * listener straight to the adapter, so any selection or dismissal on click is up to the caller.
 */
package com.dralania.mokeng.widget.popup;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dralania.mokeng.R;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * PopupSlide面板封装，自带Adapter，便于数据刷新和修改
 */
public class PopupSlideSmall extends BasePopupWindow {
    private RecyclerView recyclerView;
    private PopupSlideAdapter mAdapter;
    private List<PopupBean> mData;

    public PopupSlideSmall(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        mData = new ArrayList<>();
        mAdapter = new PopupSlideAdapter(mData);
        recyclerView = findViewById(com.ixvavik.oqsl.R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * A null argument throws from addAll. Because the list is refilled in place, the adapter keeps
     * pointing at the same list.
     */
    public void setData(List<PopupBean> newData) {
        mData.clear();
        mData.addAll(newData);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Until this is called, row clicks have no handler in this class.
     */
    public void setListener(BaseQuickAdapter.OnItemClickListener listener){
        mAdapter.setOnItemClickListener(listener);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.common_layout_recycl);
    }


}
