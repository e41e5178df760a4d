/*
 * Shows a refreshable list backed by an injected WantAdapter and a MineWantPresenter. The
 * presenter receives item clicks, child clicks and refresh or load-more events. initData shows the
 * loading state and starts the first refresh. The presenter then calls hideLoading, which shows
 * the content and ends the refresh layout's loading.
 */
package com.dralania.mokeng.module.mine

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drake.statelayout.StateLayout
import com.jess.arms.di.component.AppComponent
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.module.mine.adapter.WantAdapter
import com.dralania.mokeng.module.mine.di.DaggerMineWantComponent
import com.dralania.mokeng.module.mine.di.MineWantContract
import com.dralania.mokeng.module.mine.di.MineWantPresenter
import com.dralania.mokeng.widget.EmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import javax.inject.Inject

/**
 * 我要的
 */
class MineWantActivity : MySupportActivity<MineWantPresenter>(), MineWantContract.View {

    /**
     * This is lateinit, so it must be set by the injection in setupActivityComponent before
     * initData reads it, or reading it throws.
     */
    @Inject
    lateinit var mAdapter: WantAdapter

    override fun setupActivityComponent(appComponent: AppComponent) {
        super.setupActivityComponent(appComponent)
        // Also supplies mPresenter, which the listener setup in initData relies on.
        DaggerMineWantComponent.builder().view(this).appComponent(appComponent).build().inject(this)
    }

    override fun initView(savedInstanceState: Bundle?) = R.layout.common_activity_recycler

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.header_title).text = getString(R.string.favorites)
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.recyclerView))
        // The empty view is shown by the adapter whenever its data is empty.
        mAdapter.setEmptyView(EmptyView(activity).apply { setImage(R.mipmap.ic_default_commodity); setMsg(getString(R.string.no_product)) })
        mAdapter.setOnItemClickListener(mPresenter)
        mAdapter.setOnItemChildClickListener(mPresenter)
        findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnRefreshLoadMoreListener(mPresenter)
        findViewById<StateLayout>(R.id.state).showLoading()
        // If mPresenter is null, no first load starts and the state layout stays in loading.
        mPresenter?.apply { onRefresh(findViewById<SmartRefreshLayout>(R.id.swipeRefresh)) }
    }

    override fun hideLoading(complete: Boolean) {
        findViewById<StateLayout>(R.id.state).showContent()
        // The complete flag is passed unchanged to the refresh layout's hideLoading extension.
        findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.apply { hideLoading(complete) }
    }

    override fun showMessage(message: String) = showToast(this, message)

}
