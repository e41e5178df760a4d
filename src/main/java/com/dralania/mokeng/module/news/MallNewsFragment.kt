/*
 * Shows a vertical list inside a SmartRefreshLayout and leaves loading, paging and taps to its
 * presenter. setupFragmentComponent builds DaggerMallNewsComponent with this fragment as the view,
 * which fills mPresenter and mAdapter. initData then binds the adapter, installs an empty view,
 * and registers the presenter as item-click, child-click and refresh/load-more listener. Loading
 * begins in lazyLoadData. The presenter reports back through showMessage and hideLoading.
 */
package com.dralania.mokeng.module.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jess.arms.di.component.AppComponent
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.module.news.adapter.MallNewsAdapter
import com.dralania.mokeng.module.news.di.DaggerMallNewsComponent
import com.dralania.mokeng.module.news.di.MallNewsContract
import com.dralania.mokeng.module.news.di.MallNewsPresenter
import com.dralania.mokeng.widget.EmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import javax.inject.Inject

/**
 * 快讯: the news list (TopicService.getNewsList), paged by pull-to-refresh and load-more. The
 * presenter routes item and child taps by the item's type and praises.
 */
class MallNewsFragment : MySupportFragment<MallNewsPresenter>(), MallNewsContract.View {

    /**
     * Filled in by setupFragmentComponent with the adapter instance the component also gave the
     * presenter. Reading it before injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mAdapter: MallNewsAdapter

    companion object {
        /**
         * Takes no arguments and sets no Bundle, so every instance starts the same.
         */
        @JvmStatic
        fun newInstance(): MallNewsFragment = MallNewsFragment()
    }

    override fun setupFragmentComponent(appComponent: AppComponent) {
        // view and appComponent must both be set, or build() throws IllegalStateException.
        DaggerMallNewsComponent.builder().view(this).appComponent(appComponent).build().inject(this)
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Passing false returns the inflated layout without adding it to container.
        return inflater.inflate(R.layout.common_layout_recycler, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // requireView() throws IllegalStateException if no view exists yet, so this needs the
        // layout from initView to be in place.
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(recyclerView)
        val emptyView = EmptyView(requireActivity())
        emptyView.setImage(R.mipmap.ic_default_order_form)
        emptyView.setMsg(getString(R.string.no_content))
        // Shown by the adapter while its data list is empty, with a placeholder image and the
        // no_content text.
        mAdapter.setEmptyView(emptyView)
        // mPresenter is passed as the listener for item taps, child taps and refresh/load-more, so
        // the presenter type must implement all three listener interfaces.
        mAdapter.setOnItemClickListener(mPresenter)
        mAdapter.setOnItemChildClickListener(mPresenter)
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnRefreshLoadMoreListener(mPresenter)
    }

    override fun lazyLoadData() {
        // If mPresenter is null, no loading starts.
        mPresenter?.init()
    }

    override fun showMessage(message: String) {
        showToast(message)
    }

    override fun hideLoading(complete: Boolean) {
        // ?. skips the call when findViewById finds no swipeRefresh; requireView() still throws if
        // the fragment has no view.
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(complete)
    }
}
