/*
 * Shows one proto's transfer market: a two-column grid of its SKUs and a paged list of transfer
 * offers, both filled from one paged request. A Page1 object builds that request from protoId. Its
 * subscriber replaces the SKU list on every page, and either clears or appends to the offer list
 * depending on whether the first page is loading. Pull-to-refresh, load-more, a TransEvent and a
 * successful take-down all go back through page.loadPage. Tapping an offer opens the poster's
 * profile, opens the owner's edit and take-down menu, or goes to the order page, sometimes behind
 * a high-price warning.
 */
package com.dralania.mokeng.module.newversion.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.integration.lifecycle.Lifecycleable
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.DataHelper
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.OrderTransferDetail
import com.dralania.mokeng.app.data.entity.bean.ProtoOrder
import com.dralania.mokeng.app.data.entity.bean.ProtoTransfer
import com.dralania.mokeng.app.data.entity.newversion.Sku
import com.dralania.mokeng.app.data.entity.newversion.Trans
import com.dralania.mokeng.app.event.newversion.TransEvent
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.decoration.GridSpacingItemDecoration
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.newversion.adapter.ProductTransAdapter
import com.dralania.mokeng.module.newversion.adapter.ProductTransferSkuAdapter
import com.dralania.mokeng.widget.EmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.zbc.mwkdialog.MenuDialog
import com.zbc.mwkdialog.MessageDialog
import com.zbc.mwkdialog.base.BaseDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.Subscriber

/**
 * Acts as its own listener for taps on offer child views and for the refresh layout's refresh and
 * load-more callbacks, both wired up in initData.
 */
class ProtoTransferFragment : MySupportFragment<IPresenter>(), BaseQuickAdapter.OnItemChildClickListener,
    OnRefreshLoadMoreListener {
    /**
     * Set only in initData from the "KEY_ID" argument; the page loader reads it, so no load may
     * start before initData has assigned it.
     */
    lateinit var protoId: String
    /**
     * Read from "KEY_TYPE" and passed on unchanged as "KEY_TYPE" to the order page.
     */
    var type = 0
    /**
     * Read from "KEY_OTHER", may be null, and passed on as "KEY_OTHER" to the order page.
     */
    var subjectId: String? = null
    /**
     * onNext empties and refills this list on every loaded page, then notifies mSkuAdapter, which
     * is built from it.
     */
    private val mSkuList by lazy {
        ArrayList<Sku>()
    }

    private val mSkuAdapter by lazy {
        ProductTransferSkuAdapter(mSkuList)
    }

    /**
     * Offers gathered across pages; onNext clears it only when the first page loads, so load-more
     * appends.
     */
    private val mList by lazy {
        ArrayList<Trans>()
    }

    private val mAdapter by lazy {
        ProductTransAdapter(mList)
    }

    /**
     * Lazy, so the anonymous Page1 is created on the first loadPage call, which initData makes
     * after protoId is set.
     */
    private val page: IPage by lazy {
        object : Page1() {
            /**
             * Called with the page number and size to fetch. Each path of the subscriber below
             * ends by calling finishLoad.
             */
            override fun load(pageNumber: Int, size: Int) {
                val map = HashMap<String, Any>()
                map["pageNumber"] = pageNumber
                map["pageSize"] = size
                map["protoId"] = protoId
                // The result is unwrapped from the response and bound to this fragment's lifecycle
                // through RxLifecycleUtils before anything subscribes.
                val observable = repositoryManager.obtainRetrofitService(ProductService::class.java)
                    .protoTypeTransfer(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { response ->
                        response.result
                    }
                    .compose<ProtoTransfer>(RxLifecycleUtils.bindToLifecycle(this@ProtoTransferFragment as Lifecycleable<*>))
                observable.subscribe(object : ErrorHandleSubscriber<ProtoTransfer>(errorHandler) {
                    override fun onNext(protoTransfer: ProtoTransfer) {
                        // The bottom button shows only while the offer list has offers, and can be
                        // tapped only when protoState is 1.
                        requireView().findViewById<TextView>(R.id.bottom_text).isVisible = !protoTransfer.transList.isNullOrEmpty() || (!isFirstPage && mList.isNotEmpty())

                        requireView().findViewById<TextView>(R.id.bottom_text).isEnabled = protoTransfer.protoState == 1

                        // The SKU grid is rebuilt from each response, load-more pages included, so
                        // it shows the latest page's skuList. A null skuList leaves the grid
                        // empty.
                        mSkuList.clear()
                        protoTransfer.skuList?.let { mSkuList.addAll(it) }
                        mSkuAdapter.notifyDataSetChanged()
                        // isFirstPage comes from Page1: a refresh replaces the offers, and
                        // load-more keeps them and appends.
                        if (isFirstPage) {
                            mList.clear()
                        }
                        mList.addAll(protoTransfer.transList)
                        mAdapter.notifyDataSetChanged()
                        // The flag is true when this page came back short. For example, pageSize
                        // 10 with 7 offers gives true, and 10 offers gives false. findViewById can
                        // return null, and the safe call then skips it.
                        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(protoTransfer.transList.size < pageSize)
                        // An empty page reports false to the pager.
                        page.finishLoad(protoTransfer.transList.isNotEmpty())
                    }

                    // On failure the pager and the refresh layout are told the load has ended, and
                    // only then is the error handed to errorHandler through super.
                    override fun onError(t: Throwable) {
                        page.finishLoad(false)
                        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)
                            ?.hideLoading(false)
                        super.onError(t)
                    }

                    // Runs after a successful onNext, so finishLoad is called again, here without
                    // an argument, and the loading state is cleared again.
                    override fun onComplete() {
                        super.onComplete()
                        page.finishLoad()
                        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)
                            ?.hideLoading(false)
                    }
                })
            }
        }
    }

    /**
     * Any TransEvent received here reloads the first page, replacing both the offers and the SKU
     * grid.
     */
    @Subscriber
    fun transRefresh(event: TransEvent) {
        page.loadPage(true)
    }


    /**
     * Inflates the layout without attaching it to the container; the views used later are looked
     * up from it through requireView().
     */
    override fun initView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.product_activity_operate_transfer, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Without a "KEY_ID" argument the method returns here, so no listeners or adapters are set
        // up and no page is loaded.
        protoId = arguments?.getString("KEY_ID") ?: return
        // A missing "KEY_TYPE" yields 0.
        type = arguments?.getInt("KEY_TYPE") ?: 0
        subjectId = arguments?.getString("KEY_OTHER")
        // The bottom button opens the buy-demand dialog for this proto in the child fragment
        // manager.
        requireView().findViewById<TextView>(R.id.bottom_text).setOnClickListener {
            ProtoBuyDemandDialog.newInstance(protoId).show(childFragmentManager, ProtoBuyDemandDialog::class.simpleName)
        }
        // Two-column SKU grid with 16dp spacing.
        requireView().findViewById<RecyclerView>(R.id.proto_transfer_recycler_sku).layoutManager = GridLayoutManager(activity, 2)
        requireView().findViewById<RecyclerView>(R.id.proto_transfer_recycler_sku).addItemDecoration(GridSpacingItemDecoration(2, dp2px(16), true))
        // Both adapters are bound before the first load, so the notifyDataSetChanged calls in
        // onNext reach lists that are already attached.
        mSkuAdapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.proto_transfer_recycler_sku))
        requireView().findViewById<RecyclerView>(R.id.proto_transfer_recycler).layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.proto_transfer_recycler))
        // The offer adapter shows this view while mList is empty, for example when the first page
        // returns no offers.
        val emptyView = EmptyView(mContext)
        emptyView.setImage(R.mipmap.ic_default_order_form)
        emptyView.setMsg(resources.getString(com.dralania.mokeng.R.string.no_data))
        mAdapter.emptyView = emptyView
        mAdapter.onItemChildClickListener = this
        // Refresh calls loadPage(true) and load-more calls loadPage(false); see onRefresh and
        // onLoadMore.
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnRefreshLoadMoreListener(this)
        page.loadPage(true)
    }

    /**
     * Handles taps on the avatar and the action button of an offer row. What the button does
     * depends on stock, ownership and price.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // If the item at this position is not a Trans, null included, the method shows the
        // data-error toast and stops.
        if (adapter.getItem(position) == null || adapter.getItem(position) !is Trans) {
            showToast(R.string.date_error)
            return
        }
        val trans: Trans = adapter.getItem(position) as Trans
        when (view.id) {
            // Opens the poster's page from their role, user id and publishTargetId.
            R.id.product_trans_item_avatar -> {
                PageUtils.roleJumpRouter(activity, trans.userRole, trans.userId, trans.publishTargetId)
            }
            R.id.product_trans_item_button -> {
                // Offers with zero available stock ignore the button.
                if (trans.availableStock == 0) return
                // oneself == 1 marks the user's own offer. It gets an edit and take-down menu
                // instead of a purchase, and the return below keeps it out of the order code.
                if (trans.oneself == 1) {
                    MenuDialog.Builder(activity)
                        .setList(ArrayList<String>().apply {
                            add(getString(R.string.update_price))
                            add(getString(R.string.off_shelf))
                        })
                        .setListener { _, _, string ->
                            when (string) {
                                // The chosen entry is matched by comparing its text with the same
                                // string resources used to build the menu. Update price fetches
                                // the transfer detail for pId first.
                                getString(R.string.update_price) -> repositoryManager.obtainRetrofitService(ProductService::class.java)
                                    .productTransferInfo(trans.pId)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .map { response ->
                                        response.result
                                    }.subscribe(object : ProgressSubscriber<OrderTransferDetail>(activity, errorHandler) {
                                        override fun onNext(orderDetail: OrderTransferDetail) {
                                            super.onNext(orderDetail)
                                            // The fetched detail goes to the transfer editor under
                                            // "KEY_ATTACH".
                                            ARouter.getInstance().build("/PAGE/product/new/transfer")
                                                .withObject("KEY_ATTACH", orderDetail)
                                                .navigation(context, LoginNavigationCallbackImpl())
                                        }
                                    })

                                // Take-down asks for confirmation first; productOffShelves is
                                // called only from the confirm listener.
                                getString(R.string.off_shelf) -> MessageDialog.Builder(activity)
                                    .setMessage(R.string.off_shelf_confirm)
                                    .setListener {
                                        repositoryManager.obtainRetrofitService(ProductService::class.java)
                                            .productOffShelves(trans.pId)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(object : ProgressSubscriber<Any>(activity, errorHandler) {
                                                override fun onNext(any: Any) {
                                                    super.onNext(any)
                                                    // After a successful take-down the first page is
                                                    // reloaded, so the removed offer drops out of the
                                                    // list.
                                                    page.loadPage(true)
                                                }
                                            })
                                    }
                                    .show()
                            }
                        }
                        .show()
                    return
                }
                // floatType 1 brings up the high-price warning unless "SP_Expensive_Tips" holds 1,
                // which onNoMind stores.
                if (trans.floatType == 1 && DataHelper.getIntergerSF(activity, "SP_Expensive_Tips") != 1) {
                    MessageDialog.Builder(activity)
                        .setMessage(R.string.trans_price_high_tips)
                        .setShowHorizontal(false)
                        .setConfirm(R.string.buy_now)
                        .setNoRemind(R.string.not_remind_again)
                        .setListener(object : MessageDialog.OnListener {
                            override fun onConfirm(dialog: BaseDialog) {
                                // Buy now opens the order page with a ProtoOrder for this offer's
                                // SKU, built the same way in all three order branches. The
                                // qualified this picks the fragment's type, the same value the
                                // direct branch sends.
                                ARouter.getInstance().build("/PAGE/prssoduct/operate/order")
                                    .withObject("KEY_OBJECT", ProtoOrder(trans.pId, 2, Sku(trans.skuId, trans.skuProperties, trans.skuPicture, 0, 0, 1, 0, trans.price, trans.nowPrice, trans.supplementPrice, 0, false, trans.pName,protoId = protoId,oldPrice = trans.oldPrice,reserveCard = trans.reserveCard, reserveAheadPrice = trans.reserveAheadPrice), 1, trans.expressType))
                                    .withInt("KEY_TYPE", this@ProtoTransferFragment.type)
                                    .withString("KEY_OTHER", subjectId)
                                    .navigation(activity, LoginNavigationCallbackImpl())
                            }

                            override fun onNoMind(dialog: BaseDialog) {
                                // Storing 1 means later high-price taps skip the warning. It then
                                // navigates exactly as onConfirm does.
                                DataHelper.setIntergerSF(activity, "SP_Expensive_Tips", 1)
                                ARouter.getInstance().build("/PAGE/prssoduct/operate/order")
                                    .withObject("KEY_OBJECT", ProtoOrder(trans.pId, 2, Sku(trans.skuId, trans.skuProperties, trans.skuPicture, 0, 0, 1, 0, trans.price, trans.nowPrice, trans.supplementPrice, 0, false, trans.pName,protoId = protoId,oldPrice = trans.oldPrice,reserveCard = trans.reserveCard, reserveAheadPrice = trans.reserveAheadPrice), 1, trans.expressType))
                                    .withInt("KEY_TYPE", this@ProtoTransferFragment.type)
                                    .withString("KEY_OTHER", subjectId)
                                    .navigation(activity, LoginNavigationCallbackImpl())
                            }
                        })
                        .show()
                } else {
                    // An ordinary price, or a warning the user has already turned off, goes
                    // straight to the order page.
                    ARouter.getInstance().build("/PAGE/prssoduct/operate/order")
                        .withObject("KEY_OBJECT", ProtoOrder(trans.pId, 2, Sku(trans.skuId, trans.skuProperties, trans.skuPicture, 0, 0, 1, 0, trans.price, trans.nowPrice, trans.supplementPrice, 0, false, trans.pName,protoId = protoId,oldPrice = trans.oldPrice,reserveCard = trans.reserveCard, reserveAheadPrice = trans.reserveAheadPrice), 1, trans.expressType))
                        .withInt("KEY_TYPE", type)
                        .withString("KEY_OTHER", subjectId)
                        .navigation(activity, LoginNavigationCallbackImpl())
                }
            }
        }
    }

    /**
     * Load-more passes false, so the next page is appended to mList.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }

    /**
     * Pull-to-refresh passes true and reloads from the first page.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page.loadPage(true)
    }


    companion object {
        /**
         * Packs the arguments under the keys initData reads. protoId is required there, type
         * defaults to 0, and subjectId may stay null.
         */
        fun newInstance(protoId: String, type: Int = 0, subjectId: String? = null): ProtoTransferFragment {
            val fragment = ProtoTransferFragment()
            val bundle = Bundle()
            bundle.putString("KEY_ID", protoId)
            bundle.putInt("KEY_TYPE", type)
            bundle.putString("KEY_OTHER", subjectId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
