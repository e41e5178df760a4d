/*
 * Shows one product's sell screen: the routed ProtoInfo drives the banner image, labels and
 * prices, and a paged list of buy demands for that product loads into a RecyclerView. initData
 * first checks that protoInfo was injected and finishes otherwise, because the lazy page object
 * reads protoInfo.id on every load. Loaded rows are appended to mList, which the adapter shares,
 * and row clicks go through onItemChildClick, which branches on the demand's canSell value.
 * Selling actions open fragments or routed pages, and when the product stage is not 1 some of them
 * first require a cached UserInfo whose superVip is non-zero.
 */
package com.dralania.mokeng.module.newversion

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.BuyDemandDetail
import com.dralania.mokeng.app.data.entity.newversion.BuyDemandOrder
import com.dralania.mokeng.app.data.entity.newversion.ProtoFastSellDetail
import com.dralania.mokeng.app.data.entity.newversion.ProtoInfo
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.newversion.adapter.ProductBuyDemandAdapter
import com.dralania.mokeng.module.newversion.fragment.ProtoSellFastFragment
import com.dralania.mokeng.module.newversion.fragment.ProtoSellTransFragment
import com.dralania.mokeng.widget.EmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zbc.mwkdialog.MenuDialog
import com.zbc.mwkdialog.MessageDialog
import com.zbc.mwkdialog.base.BaseDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class ProductSellActivity : MySupportActivity<IPresenter>(), BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Set by the injector before initData runs; it stays uninitialized when the extra is missing
     * or cannot be parsed, which initData checks with isInitialized.
     */
    lateinit var protoInfo: ProtoInfo

    /**
     * Backing list shared with mAdapter, so rows appear by changing this list and then notifying
     * the adapter.
     */
    private val mList: MutableList<BuyDemandDetail> by lazy { mutableListOf<BuyDemandDetail>() }

    private val mAdapter: ProductBuyDemandAdapter by lazy {
        ProductBuyDemandAdapter(mList)
    }

    /**
     * Created lazily on the first loadPage call, which initData makes only after confirming that
     * protoInfo is set.
     */
    private val page by lazy {
        object : Page1() {
            /**
             * Builds the request from the page number and size supplied by Page1, plus the current
             * product id.
             */
            override fun load(pageNumber: Int, size: Int) {
                val map = HashMap<String, Any>()
                map["pageNumber"] = pageNumber
                map["pageSize"] = size
                map["protoId"] = protoInfo.id

                // The request runs on the io scheduler and results arrive on the main thread, with
                // the subscription tied to this activity's lifecycle.
                repositoryManager.obtainRetrofitService(ProductService::class.java)
                        .buyDemandList(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { it.result }
                        .compose(RxLifecycleUtils.bindToLifecycle(this@ProductSellActivity))
                        .subscribe(object : ErrorHandleSubscriber<List<BuyDemandDetail>>(errorHandler) {
                            override fun onNext(buyDemandList: List<BuyDemandDetail>) {
                                // A first-page load replaces the list; later pages append to it.
                                if (isFirstPage()) {
                                    mList.clear()
                                }
                                mList.addAll(buyDemandList)
                                // Only the count of new rows is passed, matching the rows just
                                // appended at the end.
                                mAdapter.notifyInserted(buyDemandList.size)
                                // pageSize is the page's own field, not the request argument
                                findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(buyDemandList.size < pageSize)
                                // Passes whether this batch had any rows, so an empty batch
                                // reports false.
                                finishLoad(!buyDemandList.isEmpty())
                            }

                            // The loading state is reset before the error handler runs, so a
                            // failed page still stops the spinner.
                            override fun onError(t: Throwable) {
                                finishLoad(false)
                                findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                                super.onError(t)
                            }

                            // Calls finishLoad again, this time without an argument, after onNext
                            // has already called it with one.
                            override fun onComplete() {
                                super.onComplete()
                                finishLoad()
                                findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                            }
                        })
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.product_activity_sell
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Without an injected ProtoInfo the screen closes before any view is bound or any request
        // starts.
        if (!::protoInfo.isInitialized) {
            finish()
            return
        }
        findViewById<ImageView>(R.id.product_operate_close).setOnClickListener { finish() }
        // bannerPic is treated as a comma-separated list and only the first entry loads:
        // "a.jpg,b.jpg" yields "a.jpg", and a value without a comma is used whole.
        GlideArms.with(activity)
                .load(protoInfo.bannerPic.substringBefore(","))
                .into(findViewById<ImageView>(R.id.product_operate_image))

        findViewById<RecyclerView>(R.id.product_operate_buydemand_recycler).layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(findViewById(R.id.product_operate_buydemand_recycler))
        mAdapter.setEmptyView(EmptyView(activity).apply { setMsg(resources.getString(R.string.no_buy_demand)) })
        mAdapter.onItemChildClickListener = this
        // Pull-to-refresh is off, so only load-more at the bottom fetches further pages.
        findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnLoadMoreListener { page.loadPage(false) }
        // The first load passes true; the load-more listener passes false.
        page.loadPage(true)

        // Stage 1 selects the first label and any other stage selects the second; the same stage
        // check also decides the membership gate and the fragment type below.
        findViewById<TextView>(R.id.product_operate_trans_tips1).text = if (protoInfo.stage == 1) {
            "上架官转"
        } else {
            "上架现货"
        }
        findViewById<TextView>(R.id.product_operate_fastsell_tips).text = "最高求购价：¥${protoInfo.maxSellPrice}"
        findViewById<TextView>(R.id.product_operate_trans_tips2).text = "最低售价：¥${protoInfo.minSellPrice}"
        findViewById<LinearLayout>(R.id.product_operate_fastsell_layout).setOnClickListener {
            // Fast selling needs at least one listed buy demand, so the click does nothing until a
            // page with rows has loaded.
            if (mList.isEmpty()) {
                return@setOnClickListener
            }
            // Only stages other than 1 need membership: a missing cached UserInfo, or one with
            // superVip of 0, shows a toast and stops.
            if (protoInfo.stage != 1) {
                val user = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
                if (user == null || user.superVip == 0) {
                    showToast("你还不是黑卡会员暂时无法出售现货")
                    return@setOnClickListener
                }
            }
            ProtoSellFastFragment.newInstance(protoInfo).show(supportFragmentManager, ProtoSellFastFragment::class.simpleName)
        }
        findViewById<LinearLayout>(R.id.product_operate_trans_layout).setOnClickListener {
            if (protoInfo.stage != 1) {
                val user = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
                if (user == null || user.superVip == 0) {
                    showToast("你还不是黑卡会员暂时无法上架现货")
                    return@setOnClickListener
                }
            }
            // The stage maps to the fragment's second argument: stage 1 passes 0 and any other
            // stage passes 1.
            ProtoSellTransFragment.newInstance(protoInfo.id, if (protoInfo.stage == 1) 0 else 1).show(supportFragmentManager, ProtoSellTransFragment::class.simpleName)
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Rejects a missing item, or one that is not a BuyDemandDetail, before the cast below.
        if (adapter.getItem(position) == null || adapter.getItem(position) !is BuyDemandDetail) {
            showToast(R.string.date_error)
            return
        }
        val result = adapter.getItem(position) as BuyDemandDetail
        when (view.id) {
            R.id.product_trans_item_avatar -> {
                PageUtils.roleJumpRouter(activity, 0, result.userId, "")
            }
            R.id.product_trans_item_button -> {
                // canSell picks the action: 0 only shows a toast, 1 starts a fast sell, 2 offers
                // update or off-shelf, and any other value does nothing.
                when (result.canSell) {
                    0 -> {
                        showToast(R.string.no_order_to_immediately)
                    }
                    1 -> {
                        // Fetches the fast-sell detail for this demand's skuId and type, with its
                        // id sent as pId.
                        repositoryManager.obtainRetrofitService(ProductService::class.java)
                                .productFastSellDetail(mutableMapOf<String, Any>("skuId" to result.skuId, "type" to result.type, "pId" to result.id))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .map { it.result }
                                .compose(RxLifecycleUtils.bindToLifecycle(this))
                                .subscribe(object : ProgressSubscriber<ProtoFastSellDetail>(activity, errorHandler) {
                                    override fun onNext(fastSellDetail: ProtoFastSellDetail) {
                                        super.onNext(fastSellDetail)
                                        // The detail is passed under KEY_OBJECT, the same key that
                                        // this screen's injector reads.
                                        ARouter.getInstance().build("/PAGE/prssoduct/sell/fast")
                                                .withObject("KEY_OBJECT", fastSellDetail)
                                                .navigation(activity, LoginNavigationCallbackImpl())
                                        // Closing waits 500 ms after navigation starts, and the
                                        // safe call skips finishing when activity is null.
                                        view.postDelayed({
                                            activity?.finish()
                                        }, 500)
                                    }
                                })
                    }
                    2 -> {
                        MenuDialog.Builder(activity).apply {
                            // The listener compares the chosen text with the update_price string,
                            // so every other choice falls to the off-shelf branch.
                            setList(mutableListOf(this@ProductSellActivity.getString(R.string.update_price), this@ProductSellActivity.getString(R.string.off_shelf)))
                                    .setListener { _: BaseDialog?, _: Int, string: Any? ->
                                        if (string == this@ProductSellActivity.getString(R.string.update_price)) {
                                            // Opens the edit page with the demand's skuId, its id
                                            // as KEY_ATTACH and its type as KEY_TYPE.
                                            ARouter.getInstance().build("/PAGE/prssoduct/buydemand/ready")
                                                    .withString("KEY_ID", result.skuId)
                                                    .withString("KEY_ATTACH", result.id)
                                                    .withInt("KEY_TYPE", result.type)
                                                    .navigation(this@ProductSellActivity.activity, LoginNavigationCallbackImpl())
                                        } else {
                                            // Off-shelf asks for confirmation first, and the
                                            // request starts from the dialog's listener.
                                            MessageDialog.Builder(this@ProductSellActivity.activity).apply {
                                                setMessage("该求购正在上架状态\n是否下架？")
                                                // Gives up the demand and, only after that call
                                                // emits, fetches the same order by id, so the mapped
                                                // result is the order and not the give-up response.
                                                setListener { messageDialog ->
                                                    repositoryManager.obtainRetrofitService(ProductService::class.java)
                                                            .buyDemandOrderGiveUp(result.id)
                                                            .flatMap { repositoryManager.obtainRetrofitService(ProductService::class.java).buyDemandOrder(result.id) }
                                                            .subscribeOn(Schedulers.io())
                                                            .observeOn(AndroidSchedulers.mainThread())
                                                            .map { it.result }
                                                            .compose(RxLifecycleUtils.bindToLifecycle(this@ProductSellActivity))
                                                            .subscribe(object : ProgressSubscriber<BuyDemandOrder>(this@ProductSellActivity.activity, errorHandler) {
                                                                override fun onNext(t: BuyDemandOrder) {
                                                                    super.onNext(t)
                                                                    // Unlike the other routes here, this navigation
                                                                    // passes no context and no login callback.
                                                                    ARouter.getInstance().build("/PAGE/prssoduct/buydemand/order")
                                                                            .withObject("KEY_OBJECT", t)
                                                                            .navigation()
                                                                    showToast(R.string.off_shelf_success)
                                                                    // Reloads the list from the first page after the
                                                                    // off-shelf succeeds.
                                                                    page.loadPage(true)
                                                                }
                                                            })
                                                }
                                                show()
                                            }
                                        }
                                    }
                                    .show()
                        }
                    }
                }
            }
        }
    }
}
