/*
 * Hosts a two-list studio screen: a vertical list of types and a three-column grid of details.
 * Both adapters are supplied by Dagger in setupActivityComponent. initData binds the adapters to
 * their RecyclerViews and makes the presenter the item click listener of both. It also makes the
 * presenter the load-more listener of the refresh layout, with pull-to-refresh turned off. The
 * presenter reports back through the StudioAllContract.View methods showMessage, killMyself and
 * hideLoading.
 */
package com.dralania.mokeng.module.main

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.di.component.AppComponent
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.decoration.GridSpacingItemDecoration
import com.dralania.mokeng.module.main.di.DaggerStudioAllComponent
import com.dralania.mokeng.module.main.di.StudioAllContract
import com.dralania.mokeng.module.main.di.StudioAllPresenter
import com.dralania.mokeng.module.studio.adapter.MallStudioDetailAdapter
import com.dralania.mokeng.module.studio.adapter.MallStudioTypeAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import javax.inject.Inject

class StudioAllActivity : MySupportActivity<StudioAllPresenter>(), StudioAllContract.View {

    @Inject
    lateinit var typeAdapter: MallStudioTypeAdapter

    @Inject
    lateinit var detailAdapter: MallStudioDetailAdapter

    override fun initView(savedInstanceState: Bundle?): Int = R.layout.product_activity_studio

    override fun setupActivityComponent(appComponent: AppComponent) {
        super.setupActivityComponent(appComponent)
        DaggerStudioAllComponent //如找不到该类,请编译一下项目
                .builder()
                .view(this)
                .appComponent(appComponent)
                .build()
                .inject(this)


    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<RecyclerView>(R.id.mall_studio_type_recycler).layoutManager = LinearLayoutManager(activity)
        typeAdapter.bindToRecyclerView(findViewById(R.id.mall_studio_type_recycler))
        typeAdapter.onItemClickListener = mPresenter

        findViewById<RecyclerView>(R.id.mall_studio_detail_recycler).layoutManager = GridLayoutManager(activity, 3)
        // The grid spacing (3 columns, 5 dp) is added only when the list has no decoration yet, so
        // running initData again does not stack the spacing.
        if (findViewById<RecyclerView>(R.id.mall_studio_detail_recycler).itemDecorationCount == 0) {
            findViewById<RecyclerView>(R.id.mall_studio_detail_recycler).addItemDecoration(GridSpacingItemDecoration(3, dp2px(5), false))
        }

        detailAdapter.bindToRecyclerView(findViewById(R.id.mall_studio_detail_recycler))
        detailAdapter.onItemClickListener = mPresenter
        // Pull-to-refresh is turned off, so the only gesture that reaches the presenter through
        // this listener is load-more.
        findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnRefreshLoadMoreListener(mPresenter)
    }

    @OnClick(R.id.header_left, R.id.studio_search)
    fun onClick(view: View) {
        // The back button goes through killMyself, which finishes the activity. The search button
        // opens the global search route with KEY_POSITION set to 8.
        when (view.id) {
            R.id.header_left -> {
                killMyself()
            }
            R.id.studio_search -> {
                ARouter.getInstance().build("/PAGE/base/search/global").withInt("KEY_POSITION", 8).navigation()
            }
        }
    }

    /**
     * 显示信息
     *
     * @param message
     */
    override fun showMessage(message: String) {
        showToast(this, message)
    }

    /**
     * 结束当前页面
     */
    override fun killMyself() {
        finish()
    }

    /**
     * The safe call does nothing when the layout has no swipeRefresh view; otherwise complete is
     * passed through unchanged.
     */
    override fun hideLoading(complete: Boolean) {
        findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(complete)
    }
}
