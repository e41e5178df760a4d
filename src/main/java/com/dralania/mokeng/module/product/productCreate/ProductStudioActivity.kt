/*
 * Shows a vertical list of types beside a three-column grid of details, with both adapters and the
 * presenter supplied by Dagger. initData depends on setupActivityComponent having already injected
 * typeAdapter, detailAdapter and mPresenter. The presenter receives item clicks from both lists
 * and the refresh and load-more callbacks. It reports back through the View methods, which show a
 * toast, finish the screen or end the loading state.
 */
package com.dralania.mokeng.module.product.productCreate

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import butterknife.OnClick

import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.di.component.AppComponent
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.decoration.GridSpacingItemDecoration
import com.dralania.mokeng.module.product.productCreate.di.DaggerProductStudioComponent
import com.dralania.mokeng.module.product.productCreate.di.ProductStudioContract
import com.dralania.mokeng.module.product.productCreate.di.ProductStudioPresenter
import com.dralania.mokeng.module.studio.adapter.MallStudioDetailAdapter
import com.dralania.mokeng.module.studio.adapter.MallStudioTypeAdapter

import javax.inject.Inject

import kotlinx.android.synthetic.main.product_activity_studio.*

class ProductStudioActivity : MySupportActivity<ProductStudioPresenter>(), ProductStudioContract.View {

    // Both adapters come from the Dagger graph built in setupActivityComponent and stay unset
    // until that runs.
    @Inject
    lateinit var typeAdapter: MallStudioTypeAdapter
    @Inject
    lateinit var detailAdapter: MallStudioDetailAdapter

    override fun setupActivityComponent(appComponent: AppComponent) {
        super.setupActivityComponent(appComponent)
        DaggerProductStudioComponent.builder()
                .view(this)
                .appComponent(appComponent)
                .build()
                .inject(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        mall_studio_type_recycler.layoutManager = LinearLayoutManager(activity)
        typeAdapter.bindToRecyclerView(mall_studio_type_recycler)
        typeAdapter.onItemClickListener = mPresenter
        // detail
        mall_studio_detail_recycler.layoutManager = GridLayoutManager(activity, 3)
        // The guard stops a second spacing decoration from stacking on the grid if initData runs
        // again; the spacing is 5dp converted to pixels.
        if (mall_studio_detail_recycler.itemDecorationCount == 0)
            mall_studio_detail_recycler.addItemDecoration(GridSpacingItemDecoration(3, dp2px(5), false))
        detailAdapter.bindToRecyclerView(mall_studio_detail_recycler)
        detailAdapter.onItemClickListener = mPresenter
        // Refresh
        swipeRefresh.setEnableRefresh(false)
        // Pull-to-refresh is switched off above, yet the presenter is still registered for the
        // combined refresh and load-more listener.
        swipeRefresh.setOnRefreshLoadMoreListener(mPresenter)
    }

    override fun initView(savedInstanceState: Bundle?): Int = R.layout.product_activity_studio

    @OnClick(R.id.header_left, R.id.studio_search)
    fun onClick(view: View) {
        when (view.id) {
            R.id.header_left -> killMyself()
            R.id.studio_search -> {
                ARouter.getInstance().build("/PAGE/product/new/studio/search").navigation()
            }
        }
    }

    override fun showMessage(message: String) {
        showToast(message)
    }

    override fun killMyself() {
        finish()
    }

    override fun hideLoading(complete: Boolean) {
        // The safe call skips the update when the synthetic view lookup returns null.
        swipeRefresh?.hideLoading(complete)
    }
}
