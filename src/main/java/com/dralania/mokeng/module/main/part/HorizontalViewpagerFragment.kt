/*
 * Shows one home-page floor as a ViewPager of at most three pages, each a
 * HorizontalViewpagerPageFragment holding up to three hot-selling items. initData reads the tab id
 * and FloorInfo from the arguments, attaches a SimplePagerAdapter backed by mFragments, fills the
 * header and calls getData. getData rebuilds mFragments from the response and notifies the
 * adapter. A "TAG_Refresh_Tangram" event with a matching or empty tab id repeats the load.
 */
package com.dralania.mokeng.module.main.part

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import butterknife.OnClick
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.CommonResponse
import com.dralania.mokeng.app.data.entity.FloorInfo
import com.dralania.mokeng.app.data.entity.TangramHorizontalViewpager
import com.dralania.mokeng.app.event.RefreshTangramEvent
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.SimplePagerAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.tangram_horizontal_viewpager_fragment.*
import org.simple.eventbus.Subscriber

/**
 * 主页 首页模块 横向滑动
 */
class HorizontalViewpagerFragment : MySupportFragment<IPresenter>() {

    companion object {
        fun newInstance(floorInfo: FloorInfo?, tabId: String?): HorizontalViewpagerFragment {
            return HorizontalViewpagerFragment().apply {
                arguments = bundleOf(
                    "KEY_ID" to tabId,
                    "KEY_OBJECT" to floorInfo
                )
            }
        }
    }

    private var tabId: String? = null
    private var floorInfo: FloorInfo? = null
    private val expertList: MutableList<TangramHorizontalViewpager> = mutableListOf()
    /**
     * The pager adapter is given this same list, so getData edits it in place and then notifies
     * the adapter.
     */
    private val mFragments = mutableListOf<Fragment>()

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.tangram_horizontal_viewpager_fragment, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        arguments!!.let {
            tabId = it.getString("KEY_ID")
            floorInfo = it.getSerializable("KEY_OBJECT") as FloorInfo?
        }

        // The current page is read before the new adapter is attached and written back afterwards,
        // so the position survives if initData runs again.
        val item = tangram_viewpager.currentItem
        // With at most three pages and a limit of 3, all pages stay created while swiping.
        tangram_viewpager.offscreenPageLimit = 3
        tangram_viewpager.adapter = SimplePagerAdapter(childFragmentManager, mFragments)
        tangram_viewpager.currentItem = item

        // From Floor
        tangram_title.text = floorInfo!!.title
        tangram_subtitle.text = floorInfo!!.subTitle
        // Here an empty subtitle is INVISIBLE rather than GONE, so the header keeps its height.
        tangram_subtitle.visibility = if (TextUtils.isEmpty(floorInfo!!.subTitle)) View.INVISIBLE else View.VISIBLE
        tangram_more.visibility = if (floorInfo!!.isMore == 1) View.VISIBLE else View.INVISIBLE

        getData()
    }

    @OnClick(R.id.tangram_more)
    fun onClick() {
        // Whatever the floor, the "more" button only shows a toast.
        showToast("removed")
    }

    private fun getData() {
        // The same endpoint is called whatever interfaceType the floor has.
        repositoryManager.obtainRetrofitService(ProductService::class.java)
            .productHotSell(HashMap<String, Any>().apply {
                put("isDefault", 1)
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { entity: CommonResponse<MutableList<TangramHorizontalViewpager>> ->
                return@map entity.result
            }
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe { list ->
                expertList.clear()
                expertList.addAll(list)
                mFragments.clear()
                // Items are cut into pages of three, and the first page is always added, even for
                // an empty list, where subList(0, 0) gives an empty page. For example, 7 items
                // give pages [0,3), [3,6) and [6,7), and any item past the ninth is never shown.
                mFragments.add(
                    HorizontalViewpagerPageFragment.newInstance(
                        expertList.subList(
                            0,
                            Math.min(3, expertList.size)
                        )
                    )
                )
                if (expertList.size > 3)
                    mFragments.add(
                        HorizontalViewpagerPageFragment.newInstance(
                            expertList.subList(
                                3,
                                Math.min(6, expertList.size)
                            )
                        )
                    )
                if (expertList.size > 6)
                    mFragments.add(
                        HorizontalViewpagerPageFragment.newInstance(
                            expertList.subList(
                                6,
                                Math.min(9, expertList.size)
                            )
                        )
                    )
                // The notify call comes after mFragments is rebuilt, so the page count follows the
                // new list size.
                tangram_viewpager.adapter!!.notifyDataSetChanged()
            }
    }

    @Subscriber(tag = "TAG_Refresh_Tangram")
    fun refreshEvent(event: RefreshTangramEvent) {
        // An empty event tabId reloads every floor, and otherwise only a floor with an equal tabId
        // reloads.
        if (TextUtils.isEmpty(event.tabId) || event.tabId == tabId) {
            getData()
        }
    }
}
