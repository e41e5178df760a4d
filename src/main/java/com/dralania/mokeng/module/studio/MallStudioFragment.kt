/*
 * Shows the studio mall screen: a vertical list of categories and a three-column grid of studios,
 * each backed by an adapter that Dagger injects along with the presenter. Taps in either list and
 * load-more on the grid all go to the presenter, which is the listener for each. initData puts the
 * screen into its loading state, lazy load starts the presenter's init, and hideLoading from the
 * view contract switches to the content.
 */
package com.dralania.mokeng.module.studio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.jess.arms.di.component.AppComponent
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.decoration.GridSpacingItemDecoration
import com.dralania.mokeng.module.studio.adapter.MallStudioDetailAdapter
import com.dralania.mokeng.module.studio.adapter.MallStudioTypeAdapter
import com.dralania.mokeng.module.studio.di.DaggerMallStudioComponent
import com.dralania.mokeng.module.studio.di.MallStudioContract
import com.dralania.mokeng.module.studio.di.MallStudioPresenter
import kotlinx.android.synthetic.main.mall_studio_fragment.view.*
import javax.inject.Inject
import kotlin.jvm.JvmStatic

class MallStudioFragment : MySupportFragment<MallStudioPresenter>(), MallStudioContract.View {

    @Inject
    lateinit var detailAdapter: MallStudioDetailAdapter

    @Inject
    lateinit var typeAdapter: MallStudioTypeAdapter

    companion object {
        @JvmStatic
        fun newInstance(): MallStudioFragment = MallStudioFragment()
    }

    override fun setupFragmentComponent(appComponent: AppComponent) {
        DaggerMallStudioComponent
            .builder()
            .view(this)
            .appComponent(appComponent)
            .build()
            .inject(this)
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.mall_studio_fragment, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        requireView().mall_studio_type_recycler.layoutManager = LinearLayoutManager(activity)
        typeAdapter.bindToRecyclerView(requireView().mall_studio_type_recycler)
        typeAdapter.onItemClickListener = mPresenter

        requireView().mall_studio_detail_recycler.layoutManager = GridLayoutManager(activity, 3)
        // Stops a second spacing decoration from being stacked when initData runs again on the
        // same RecyclerView, which would double the gaps; the span count 3 matches the grid.
        if (requireView().mall_studio_detail_recycler.itemDecorationCount == 0) {
            requireView().mall_studio_detail_recycler.addItemDecoration(
                GridSpacingItemDecoration(3, dp2px(5), false)
            )
        }
        detailAdapter.bindToRecyclerView(requireView().mall_studio_detail_recycler)
        detailAdapter.onItemClickListener = mPresenter

        // Pull-to-refresh is off, so only load-more on this layout reaches the presenter.
        requireView().swipeRefresh.setEnableRefresh(false)
        requireView().swipeRefresh.setOnRefreshLoadMoreListener(mPresenter)

        requireView().state.showLoading()
    }

    override fun lazyLoadData() {
        mPresenter?.init()
    }

    override fun showMessage(message: String) {
        showToast(message)
    }

    /**
     * Called through the view contract to swap the state view from loading to content and pass
     * complete on to the refresh layout; it uses requireView, so it must only run while the
     * fragment's view exists.
     */
    override fun hideLoading(complete: Boolean) {
        requireView().state.showContent()
        requireView().swipeRefresh?.hideLoading(complete)
    }
}
