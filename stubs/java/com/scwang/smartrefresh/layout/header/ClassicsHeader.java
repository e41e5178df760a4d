/* Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout), not served by Maven Central: the members this app calls. */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

/** The classic header: arrow + "pull down to refresh" text, a spinner while refreshing. */
public class ClassicsHeader extends InternalClassics<ClassicsHeader> implements RefreshHeader {

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicsHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTitleText.setText("下拉可以刷新");
    }

    /**
     * Unlike the library's ClassicsHeader, which also records its last-update time after a
     * successful refresh, this stub only changes the title text.
     */
    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        mTitleText.setText(success ? "刷新完成" : "刷新失败");
        return super.onFinish(refreshLayout, success);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case None:
                mArrowView.setVisibility(VISIBLE);
                // fall through
            case PullDownToRefresh:
                mTitleText.setText("下拉可以刷新");
                mArrowView.setVisibility(VISIBLE);
                mArrowView.animate().rotation(0);
                break;
            case ReleaseToRefresh:
                mTitleText.setText("释放立即刷新");
                mArrowView.animate().rotation(180);
                break;
            case RefreshReleased:
            case Refreshing:
                mTitleText.setText("正在刷新...");
                mArrowView.setVisibility(GONE);
                break;
            case Loading:
                mTitleText.setText("正在加载...");
                mArrowView.setVisibility(GONE);
                break;
            default:
                break;
        }
    }
}
