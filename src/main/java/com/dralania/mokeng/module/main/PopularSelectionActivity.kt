/*
 * Shows a list of popular products that arrives whole through the launch intent, and routes taps
 * to product pages. Injection sets `mName`, `type` and `mList` first. `initData` closes the screen
 * if the list is null or empty, otherwise builds the lazily created adapter from it. A row tap
 * opens the product page, a child-view tap opens the operate page, and both send an action record
 * tagged with `type`; items of type 4 go to `PageUtils.jumpRouter` instead. The enter transition
 * is held back until the list's first pre-draw.
 */
package com.dralania.mokeng.module.main

import android.os.Bundle
import androidx.core.view.OneShotPreDrawListener
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.entity.newversion.PopularSelectionItem
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.main.adapter.PopularSelectionAdapter
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.popular_selection_activity.*

class PopularSelectionActivity : MySupportActivity<IPresenter>() {
    // `@JvmField` exposes these as plain fields, so the injector can assign them directly.
    @JvmField var mName: String? =null

    @JvmField var mList: List<PopularSelectionItem>? = null

    @JvmField var type: Int = 0

    // Created on first use in `initData`, after the empty check, so it always wraps the injected
    // list.
    private val mAdapter: PopularSelectionAdapter by lazy { PopularSelectionAdapter(mList ?: arrayListOf()) }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.popular_selection_activity
    }

    override fun initData(savedInstanceState: Bundle?) {
        if (mList.isNullOrEmpty()) {
            this.finish()
            return
        }

        header_close.setOnClickListener {
            onBackPressed()
        }

        header_title.text = mName ?: resources.getString(R.string.app_name)
        // Paired with the pre-draw listener below, so the enter transition waits until the list is
        // about to be drawn.
        postponeEnterTransition()

        recyclerView.layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(recyclerView)
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as PopularSelectionItem
            // Type 4 items take the `jumpRouter` path and return early, so neither navigation nor
            // an action record happens for them.
            if (item.type == 4) {
                PageUtils.jumpRouter(activity, 28, "")
                return@setOnItemClickListener
            }

            // The page type is shifted by 6; for example, `type` 0 sends `KEY_TYPE` 6, and the
            // operate page uses the same offset.
            ARouter.getInstance().build("/PAGE/prssoduct").withString("KEY_ID", item.id)
                    .withInt("KEY_TYPE", type + 6)
                    .navigation()

            // Fire-and-forget: runs on the IO scheduler and is subscribed with no result or error
            // handlers.
            repositoryManager
                    .obtainRetrofitService(CommonService::class.java)
                    .actionRecord(mapOf(
                            Pair("event", "shop_pop_product_click"),
                            Pair("type", type),
                            Pair("extra", item.id)
                    ))
                    .subscribeOn(Schedulers.io())
                    .subscribe()
        }
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as PopularSelectionItem
            if (item.type == 4) {
                PageUtils.jumpRouter(activity, 28, "")
                return@setOnItemChildClickListener
            }

            ARouter.getInstance().build("/PAGE/prssoduct/operate")
                    .withString("KEY_ID", item.id)
                    .withString("KEY_OBJECT", removeZero(item.price))
                    .withInt("KEY_TYPE", type + 6)
                    .withInt("KEY_POSITION", when (item.state) {
                        // 根据商品状态确定操作页位置
                        0 -> 0
                        // States 0 and 3 both map to position 0.
                        1 -> 1
                        3 -> 0
                        4 -> 4
                        // Any state not listed, such as 2, falls to position 2.
                        5 -> 3
                        else -> 2
                    })
                    .withString("KEY_URL", item.avatar)
                    .navigation(activity, LoginNavigationCallbackImpl())

            repositoryManager
                    .obtainRetrofitService(CommonService::class.java)
                    .actionRecord(mapOf(
                            Pair("event", "shop_pop_product_click"),
                            Pair("type", type),
                            Pair("extra", item.id)
                    ))
                    .subscribeOn(Schedulers.io())
                    .subscribe()
        }

        // Runs once on the first pre-draw, then removes itself.
        OneShotPreDrawListener.add(recyclerView) { startPostponedEnterTransition() }

        // Both are switched off because the list comes entirely from the intent and is never
        // reloaded.
        swipeRefresh.setEnableRefresh(false)
        swipeRefresh.setEnableLoadMore(false)
    }
}
