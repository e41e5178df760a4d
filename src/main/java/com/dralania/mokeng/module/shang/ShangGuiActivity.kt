/*
 * Shows a paged, three-column grid of BlindBoxCabinet records fetched from OrderService, filtered
 * by a tab value and ordered by a sort value, plus buttons that open dialogs or navigate
 * elsewhere. The tab and filter handlers change type or sort, then call loadPage(true). Refresh
 * and onResume also call loadPage(true), and load-more calls loadPage(false). Each call runs the
 * Page1 subclass's load, which sends the current type and sort with the page number and size. Its
 * subscriber writes the rows into mList, the same list the adapter shows, and reports back through
 * finishLoad and the refresh layout's hideLoading.
 */
package com.dralania.mokeng.module.shang

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.DataHelper
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.OrderService
import com.dralania.mokeng.app.data.entity.BlindBoxCabinet
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.utils.decoration.GridSpacingItemDecoration9
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.newversion.dialog.WechatInfoDialog
import com.dralania.mokeng.module.trading.dialog.TradingAgreementDialog
import com.dralania.mokeng.widget.FontTextView2
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class ShangGuiActivity : MySupportActivity<IPresenter>(), OnRefreshLoadMoreListener {
    override fun initView(savedInstanceState: Bundle?): Int = R.layout.shang_activity_gui
    /**
     * Ordering sent with every request; the four filter options set it to 0 to 3.
     */
    private var sort = 0
    /**
     * Tab filter sent with every request; the three tabs set it to 0, 1 or 2.
     */
    private var type = 0
    /**
     * The adapter holds this same list, so load changes it in place and then notifies the adapter.
     */
    private val mList by lazy { mutableListOf<BlindBoxCabinet>() }
    private val mAdapter by lazy { ShangGuiAdapterProduct(mList) }
    /**
     * Pager whose load is called with a page number and size from loadPage; it reads isFirstPage()
     * and pageSize inside the subscriber.
     */
    private val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                // The map is built on each call, so it takes type and sort as they are when the
                // request starts.
                val map = hashMapOf<String, Any>(
                    "pageNumber" to pageNumber,
                    "pageSize" to size,
                    "type" to type,
                    "sort" to sort,
                )
                // The request runs on the io scheduler and its callbacks run on the main thread;
                // only the response's result list is passed on, and the stream is bound to the
                // activity's lifecycle.
                repositoryManager.obtainRetrofitService(OrderService::class.java)
                        .orderBoxCabinet(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { it.result }
                        .compose(RxLifecycleUtils.bindToLifecycle(this@ShangGuiActivity))
                        .subscribe(object : ErrorHandleSubscriber<List<BlindBoxCabinet>>(errorHandler) {
                            override fun onNext(t: List<BlindBoxCabinet>) {
                                // Only the first page replaces the list and updates the count
                                // label; later pages are appended.
                                if (isFirstPage()) {
                                    mList.clear()
                                    // The label shows num from the first row of the first page, or
                                    // "0" when that page is empty.
                                    findViewById<FontTextView2>(R.id.shang_gui_count).text = if(t.isEmpty()) "0" else "${t[0].num}"
                                }
                                // Appends to the shared list and notifies with the number of new
                                // rows, so the grid updates in place.
                                mList.addAll(t)
                                mAdapter.notifyInserted(t.size)
                                // A page shorter than pageSize means there is nothing more to load
                                findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(t.size < pageSize)
                                // An empty page is reported to the pager as false.
                                finishLoad(t.isNotEmpty())
                            }

                            // On failure the pager is told false and the refresh layout is reset
                            // before the error handler gets the throwable.
                            override fun onError(t: Throwable) {
                                finishLoad(false)
                                findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                                super.onError(t)
                            }

                            override fun onComplete() {
                                super.onComplete()
                                finishLoad()
                                findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                            }
                        })
            }
        }.apply {
            // 21 rows fill seven rows of the three-column grid; a reply of 15 rows gives 15 < 21,
            // so hideLoading(true) is called.
            pageSize = 21
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The RecyclerView is looked up by id each time; its three-column layout matches pageSize
        // 21.
        findViewById<RecyclerView>(R.id.shang_gui_recycler).layoutManager = GridLayoutManager(this.activity, 3)
        findViewById<RecyclerView>(R.id.shang_gui_recycler).addItemDecoration(GridSpacingItemDecoration9(dp2px(70)))
        mAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.shang_gui_recycler))
        // position indexes mList directly, which is valid because the adapter shows that list.
        mAdapter.setOnItemClickListener { _, _, position ->
            ShangGuiDialogProductDetail.newInstance(mList[position]).show(supportFragmentManager, ShangDialogProductDetail::class.simpleName)
        }
        // This activity gets both onRefresh and onLoadMore from the layout.
        findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnRefreshLoadMoreListener(this)
        findViewById<ImageView>(R.id.shang_back).setOnClickListener { finish() }


        // Each tab returns early when it is already selected, so a repeat tap sends no request.
        // Otherwise it sets type, loads a new header image and reloads from the first page.
        findViewById<View>(R.id.shang_gui_tab1).setOnClickListener {
            if (type == 0) return@setOnClickListener
            type = 0
            Glide.with(this.activity!!).load(R.mipmap.ic_weifahuo).into(findViewById<ImageView>(R.id.shang_gui_tab))
            page.loadPage(true)
        }
        findViewById<View>(R.id.shang_gui_tab2).setOnClickListener {
            if (type == 1) return@setOnClickListener
            type = 1
            Glide.with(this.activity!!).load(R.mipmap.ic_yishenqing).into(findViewById<ImageView>(R.id.shang_gui_tab))
            page.loadPage(true)
        }
        findViewById<View>(R.id.shang_gui_tab3).setOnClickListener {
            if (type == 2) return@setOnClickListener
            type = 2
            Glide.with(this.activity!!).load(R.mipmap.ic_yifahuo).into(findViewById<ImageView>(R.id.shang_gui_tab))
            page.loadPage(true)
        }

        findViewById<ImageView>(R.id.shang_gui_rule).setOnClickListener {
            ARouter.getInstance().build("/PAGE/base/web").withString("KEY_URL", "https://www.service.example/agreements/agreement.html").navigation()
        }
        findViewById<ImageView>(R.id.shang_gui_filter_btn).setOnClickListener {
            findViewById<ConstraintLayout>(R.id.shang_gui_filter_layout).visibility = View.VISIBLE
        }
        // A tap on the overlay background hides the overlay.
        findViewById<ConstraintLayout>(R.id.shang_gui_filter_layout).setOnClickListener {
            findViewById<ConstraintLayout>(R.id.shang_gui_filter_layout).visibility = View.GONE
        }
        // Each filter option hides the overlay first, so picking the current option still closes
        // it. Only a changed sort updates the label and reloads.
        findViewById<FontTextView2>(R.id.shang_gui_filter1).setOnClickListener {
            findViewById<ConstraintLayout>(R.id.shang_gui_filter_layout).visibility = View.GONE
            if (sort == 0) return@setOnClickListener
            sort = 0
            findViewById<FontTextView2>(R.id.shang_gui_filter_text).text = "入手时间"
            page.loadPage(true)
        }
        findViewById<FontTextView2>(R.id.shang_gui_filter2).setOnClickListener {
            findViewById<ConstraintLayout>(R.id.shang_gui_filter_layout).visibility = View.GONE
            if (sort == 1) return@setOnClickListener
            sort = 1
            findViewById<FontTextView2>(R.id.shang_gui_filter_text).text = "商品等级"
            page.loadPage(true)
        }
        findViewById<FontTextView2>(R.id.shang_gui_filter3).setOnClickListener {
            findViewById<ConstraintLayout>(R.id.shang_gui_filter_layout).visibility = View.GONE
            if (sort == 2) return@setOnClickListener
            sort = 2
            findViewById<FontTextView2>(R.id.shang_gui_filter_text).text = "交易状态"
            page.loadPage(true)
        }
        findViewById<FontTextView2>(R.id.shang_gui_filter4).setOnClickListener {
            findViewById<ConstraintLayout>(R.id.shang_gui_filter_layout).visibility = View.GONE
            if (sort == 3) return@setOnClickListener
            sort = 3
            findViewById<FontTextView2>(R.id.shang_gui_filter_text).text = "同类物品"
            page.loadPage(true)
        }


        findViewById<ImageView>(R.id.shang_gui_custom_service).setOnClickListener {
            WechatInfoDialog.newInstance().show(supportFragmentManager, "WechatInfoDialog")
        }
        // Passes KEY_TYPE 0 and the current sort as KEY_OTHER, and navigates with
        // LoginNavigationCallbackImpl.
        findViewById<ImageView>(R.id.shang_gui_fahuo).setOnClickListener {
            ARouter.getInstance().build("/PAGE/shang/gui/deal")
                .withInt("KEY_TYPE", 0)
                .withInt("KEY_OTHER", sort)
                .navigation(this.activity, LoginNavigationCallbackImpl())
        }
        findViewById<ImageView>(R.id.shang_gui_jiarubeibao).setOnClickListener {
            // The publish route opens only when the stored int "SP_Trading_Agreement" equals 1.
            // Any other value, including no stored value, shows TradingAgreementDialog instead.
            if (DataHelper.getIntergerSF(this.activity!!, "SP_Trading_Agreement") != 1) {
                TradingAgreementDialog.newInstance().show(supportFragmentManager, TradingAgreementDialog::class.simpleName)
            } else {
                ARouter.getInstance().build("/PAGE/trading/publish").navigation(this.activity, LoginNavigationCallbackImpl())
            }
        }
    }

    /**
     * initData starts no request, so the grid is filled here, and it is reloaded from the first
     * page each time the activity resumes.
     */
    override fun onResume() {
        super.onResume()
        page.loadPage(true)
    }

    /**
     * Asks the pager for the next page; the new rows are appended to mList.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page.loadPage(true)
    }
}
