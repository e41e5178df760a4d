/*
 * Shows a three-column grid of cabinet items loaded page by page, lets the user toggle items on
 * and off, and sends the selected ones onward. The lazy page object fetches each page through
 * OrderService on an IO thread. On the main thread it then appends the results to mList, which
 * mAdapter shares, and ends the refresh indicator. A tap on an item flips its isSelect and swaps
 * the action button's image depending on whether anything is selected. The action button gathers
 * the selected items and either routes them to the order page or, when type is 1, only shows a
 * toast.
 */
package com.dralania.mokeng.module.shang

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.OrderService
import com.dralania.mokeng.app.data.entity.BlindBoxCabinet
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.decoration.GridSpacingItemDecoration9
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.newversion.dialog.WechatInfoDialog
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.shang_activity_gui_deal.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class ShangGuiDealActivity : MySupportActivity<IPresenter>(), OnRefreshLoadMoreListener {


    /**
     * Filled from the KEY_TYPE extra; 1 switches the button images and stops the order route,
     * while 0 turns on the state check in the item click handler.
     */
    @JvmField
    @Autowired(name = "KEY_TYPE")
    var type: Int = 0

    /**
     * Filled from the KEY_OTHER extra and sent as the sort field of every page request.
     */
    @JvmField
    @Autowired(name = "KEY_OTHER")
    var sort: Int = 0

    val mList: MutableList<BlindBoxCabinet> by lazy { ArrayList<BlindBoxCabinet>() }

    /**
     * Built on first access with the value type holds at that moment, so type must already be
     * injected by then; it wraps the same mList the loader fills.
     */
    val mAdapter: ShangGuiAdapterProduct by lazy { ShangGuiAdapterProduct(mList, true, type) }
    /**
     * A page size of 21 makes seven full rows in the three-column grid.
     */
    val page: IPage by lazy {
        object : Page1() {

            override fun load(pageNumber: Int, size: Int) {
                repositoryManager.obtainRetrofitService(OrderService::class.java)
                        .orderBoxCabinet(HashMap<String, Any>().apply {
                            put("pageNumber", pageNumber)
                            put("pageSize", size)
                            put("type", 0)
                            put("sort", sort)
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { it.result }
                        .compose(RxLifecycleUtils.bindToLifecycle(this@ShangGuiDealActivity))
                        .subscribe(object : ErrorHandleSubscriber<List<BlindBoxCabinet>>(errorHandler) {

                            override fun onNext(t: List<BlindBoxCabinet>) {
                                t.let {
                                    // A first-page load replaces the contents, so a refresh drops
                                    // the old items before adding the new ones.
                                    if (isFirstPage()) mList.clear()
                                    mList.addAll(it)
                                    mAdapter.notifyInserted(it.size)
                                    // Passes true when the page comes back short, for example 15
                                    // items against a page size of 21, and false for a full page
                                    // of 21.
                                    swipeRefresh?.hideLoading(it.size < pageSize)
                                    page.finishLoad(t.isNotEmpty())
                                }
                            }

                            // On failure the loader and the indicator are finished before the base
                            // handler reports the error.
                            override fun onError(t: Throwable) {
                                page.finishLoad(false)
                                swipeRefresh?.hideLoading(false)

                                super.onError(t)
                            }

                            // Runs after onNext for a successful request, so finishLoad and
                            // hideLoading are called again, here with no argument and with false.
                            override fun onComplete() {
                                super.onComplete()
                                page.finishLoad()
                                swipeRefresh?.hideLoading(false)
                            }

                        })
            }

        }.apply { pageSize = 21 }
    }

    override fun initData(savedInstanceState: Bundle?) {

        shang_gui_recycler.layoutManager = GridLayoutManager(activity, 3)
        shang_gui_recycler.addItemDecoration(GridSpacingItemDecoration9(dp2px(70)))
        mAdapter.bindToRecyclerView(shang_gui_recycler)

        // position indexes mList directly, because the adapter is backed by that same list.
        mAdapter.setOnItemClickListener { _, _, position ->

            // Pre-sale items cannot be selected for delivery
            if (type == 0 && mList[position].state == 132) {
                showToast(R.string.presell_delivery_tips)
                return@setOnItemClickListener
            }

            // Tapping the same item again clears its selection, so each tap toggles it.
            mList.get(position).isSelect = !mList.get(position).isSelect
            mAdapter.notifyItemChanged(position)

            // The loop and the none check below pick the button image together: the _nor resource
            // when at least one item is selected, and the _ena resource when none are.
            for (item in mList) {
                if (item.isSelect) {
                    Glide.with(activity).load(if (type == 1) R.mipmap.ic_jiarubeibao_nor else R.mipmap.ic_querenfahuo_nor).into(shang_gui_deal_btn)
                    break
                }
            }
            if (mList.none { it.isSelect }) Glide.with(activity).load(if (type == 1) R.mipmap.ic_jiarubeibao_ena else R.mipmap.ic_querenfahuo_ena).into(shang_gui_deal_btn)


        }

        swipeRefresh.setOnRefreshLoadMoreListener(this)

        shang_back.setOnClickListener {
            finish()
        }

        shang_gui_rule.setOnClickListener {
            ARouter.getInstance().build("/PAGE/base/web")
                    .withString("KEY_URL", "https://www.company.example/agreements/mksAgreement.html")
                    .navigation()

        }

        shang_gui_custom_service.setOnClickListener {
            WechatInfoDialog.newInstance().show(supportFragmentManager, "WechatInfoDialog")
        }

        shang_gui_deal_btn.setOnClickListener {

            // The selected items keep list order, not the order in which the user tapped them.
            var list = ArrayList<BlindBoxCabinet>()
            for (item in mList) {

                if (item.isSelect) {
                    list.add(item)
                }

            }

            if (list.isEmpty()) {
                showToast("请先选择商品")
                return@setOnClickListener
            }

            // Every type other than 1, not only 0, goes to the order page with the selected list.
            if (type != 1) {

                ARouter.getInstance().build("/PAGE/blindBox/order").withObject("KEY_LIST", list)
                        .navigation(activity, LoginNavigationCallbackImpl())

            } else {
                showToast("即将上线，敬请期待")
            }

        }

        // Starts the button on the image for an empty selection, which matches the state before
        // any item is tapped.
        Glide.with(activity).load(if (type == 1) R.mipmap.ic_jiarubeibao_ena else R.mipmap.ic_querenfahuo_ena).into(shang_gui_deal_btn)
        // Makes the same call as onRefresh, and the first items arrive later through the page
        // loader's onNext.
        page.loadPage(true)


    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page.loadPage(true)
    }

    override fun initView(savedInstanceState: Bundle?): Int = R.layout.shang_activity_gui_deal

}
