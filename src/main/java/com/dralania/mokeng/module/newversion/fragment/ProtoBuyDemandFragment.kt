/*
 * Shows a paged list of buy demands for one proto id, plus a tip about that proto's sale stage,
 * and lets the user act on each demand. initData reads the arguments, wires the RecyclerView and
 * SmartRefreshLayout, starts the first page through page, and fetches the proto info alongside it.
 * page.load appends server rows to mList, which the adapter displays. Pull-to-refresh, load-more
 * and TransEvent all reload through page.loadPage. Item child clicks open a user page, a fast-sell
 * flow, or an update-price/off-shelf menu, chosen by the demand's canSell.
 */
package com.dralania.mokeng.module.newversion.fragment

import com.dralania.mokeng.module.newversion.queryMap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.view.postDelayed
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.bean.ProtoInfoBean
import com.dralania.mokeng.app.data.entity.newversion.BuyDemandDetail
import com.dralania.mokeng.app.data.entity.newversion.BuyDemandOrder
import com.dralania.mokeng.app.data.entity.newversion.ProtoFastSellDetail
import com.dralania.mokeng.app.event.newversion.TransEvent
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.newversion.adapter.ProductBuyDemandAdapter
import com.dralania.mokeng.widget.EmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.zbc.mwkdialog.MenuDialog
import com.zbc.mwkdialog.MessageDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.Subscriber

class ProtoBuyDemandFragment :
    MySupportFragment<IPresenter>(), BaseQuickAdapter.OnItemChildClickListener,
    OnRefreshLoadMoreListener {
    companion object {

        /**
         * Packs the ids into arguments under KEY_ID, KEY_TYPE and KEY_OTHER, which initData reads
         * back. subjectId may be null.
         */
        fun newInstance(protoId: String, type: Int = 0, subjectId: String? = null) =
            ProtoBuyDemandFragment().apply {
                arguments = bundleOf("KEY_ID" to protoId, "KEY_TYPE" to type, "KEY_OTHER" to subjectId)
            }
    }

    /**
     * Set from KEY_TYPE in initData. It stays 0 if initData returns early because KEY_ID is
     * missing.
     */
    var type: Int = 0
    var subjectId: String? = null

    /**
     * Assigned in initData before the first page load. If KEY_ID is absent it is never set, and
     * any later load that reads it throws.
     */
    lateinit var protoId: String
    /**
     * The same list instance backs mAdapter, so page results change it in place and then notify
     * the adapter.
     */
    val mList by lazy { arrayListOf<BuyDemandDetail>() }
    val mAdapter by lazy { ProductBuyDemandAdapter(mList) }

    /**
     * Page1 keeps the paging state. loadPage(true) restarts from the first page, loadPage(false)
     * requests the next one, and either way load receives the page number and size to send.
     */
    val page: IPage by lazy {
        object : Page1() {
            override fun load(number: Int, size: Int) {
                // The request carries the page number, the page size and the proto id as query
                // parameters.
                repositoryManager.obtainRetrofitService(ProductService::class.java)
                    .buyDemandList(HashMap<String, Any?>().apply {
                        put("pageNumber", number)
                        put("pageSize", size)
                        put("protoId", protoId)
                    }.queryMap())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result }
                    .compose(RxLifecycleUtils.bindToLifecycle(this@ProtoBuyDemandFragment))
                    .subscribe(object : ErrorHandleSubscriber<List<BuyDemandDetail>>(errorHandler) {
                        override fun onNext(buyDemandList: List<BuyDemandDetail>) {
                            // A first-page response replaces the old rows. Later pages are
                            // appended below them.
                            if (isFirstPage) {
                                mList.clear()
                            }
                            mList.addAll(buyDemandList)
                            // The count passed is the number of rows just appended.
                            mAdapter.notifyInserted(buyDemandList.size)
                            requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)
                                ?.hideLoading(buyDemandList.size < pageSize)
                            // Reports success to the pager only when at least one row arrived. An
                            // empty page counts as not loaded.
                            page.finishLoad(buyDemandList.isNotEmpty())
                        }

                        override fun onError(t: Throwable) {
                            // The pager and the refresh layout are reset before the base
                            // subscriber's error handling runs.
                            page.finishLoad(false)
                            requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)
                                ?.hideLoading(false)
                            super.onError(t)
                        }

                        override fun onComplete() {
                            super.onComplete()
                            // Runs after onNext on a normal finish, so finishLoad is called again
                            // with no argument and hideLoading(false) is applied again.
                            page.finishLoad()
                            requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)
                                ?.hideLoading(false)
                        }
                    })
            }
        }
    }

    /**
     * initData later looks up the recycler, refresh layout and tip view by id inside this layout.
     */
    public override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.product_activity_operate_buydemand, container, false)


    public override fun initData(savedInstanceState: Bundle?) {
        // Without a KEY_ID argument this returns at once, leaving the list unwired and nothing
        // loaded.
        arguments?.getString("KEY_ID")?.let { protoId = it } ?: return
        type = arguments?.getInt("KEY_TYPE") ?: 0
        subjectId = arguments?.getString("KEY_OTHER")
        // The layout manager is set before the adapter is bound to the same RecyclerView.
        requireView().findViewById<RecyclerView>(R.id.proto_transfer_recycler).layoutManager =
            LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(requireView().findViewById(R.id.proto_transfer_recycler))
        // Shown whenever mList is empty. activity!! throws if the fragment is not attached.
        mAdapter.setEmptyView(EmptyView(activity!!).apply {
            setImage(R.mipmap.ic_default_order_form)
            setMsg(resources.getString(R.string.no_data))
        })
        mAdapter.onItemChildClickListener = this
        // Both pull-to-refresh and load-more route back to this fragment's onRefresh and
        // onLoadMore.
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnRefreshLoadMoreListener(this)
        // Starts the first page. The proto info request below runs at the same time, not after it.
        page.loadPage(true)
        repositoryManager.obtainRetrofitService(ProductService::class.java)
            .protoTypeInfo(LinkedHashMap<String, Any?>().apply {
                put("id", protoId)
            }.queryMap())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(object : ErrorHandleSubscriber<ProtoInfoBean>(errorHandler) {
                override fun onNext(t: ProtoInfoBean) {
                    // Stage 0 hides the tip. Stage 1 shows the presell text, and any other value,
                    // e.g. 2, shows the spot text.
                    requireView().findViewById<TextView>(R.id.proto_sell_fast_tips).isVisible = t.protoInfo.stage != 0
                    requireView().findViewById<TextView>(R.id.proto_sell_fast_tips).text = getString(
                        when (t.protoInfo.stage) {
                            1 -> R.string.product_state_presell
                            else -> R.string.product_state_spot
                        }
                    )
                }
            })
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Null or non-BuyDemandDetail items show a data-error toast and nothing else happens.
        if (adapter.getItem(position) == null || adapter.getItem(position) !is BuyDemandDetail) {
            showToast(R.string.date_error)
            return
        }
        val buyDemandDetail = adapter.getItem(position) as BuyDemandDetail
        when (view.id) {
            // The avatar opens the poster's role page with roleType 0 and an empty
            // publishTargetId.
            R.id.product_trans_item_avatar -> {
                PageUtils.roleJumpRouter(
                    activity = activity,
                    roleType = 0,
                    userId = buyDemandDetail.userId,
                    publishTargetId = ""
                )
            }
            R.id.product_trans_item_button -> {
                // canSell 1 starts a fast sell, 2 opens the update-price/off-shelf menu, and 0
                // shows a toast. Any other value does nothing.
                when (buyDemandDetail.canSell) {
                    1 -> {
                        // Fetches the fast-sell detail for this demand's skuId, type and id, with
                        // the progress UI tied to the activity.
                        repositoryManager.obtainRetrofitService(ProductService::class.java)
                            .productFastSellDetail(LinkedHashMap<String, Any?>().apply {
                                put("skuId", buyDemandDetail.skuId)
                                put("type", buyDemandDetail.type)
                                put("pId", buyDemandDetail.id)
                            }.queryMap())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .map { it.result }
                            .compose(RxLifecycleUtils.bindToLifecycle(this@ProtoBuyDemandFragment))
                            .subscribe(object : ProgressSubscriber<ProtoFastSellDetail>(activity, errorHandler) {
                                override fun onNext(fastSellDetail: ProtoFastSellDetail) {
                                    super.onNext(fastSellDetail)
                                    // Opens the fast-sell page with the fetched detail, then
                                    // finishes the host activity 500 ms later through a post on
                                    // the clicked view.
                                    ARouter.getInstance().build("/PAGE/prssoduct/sell/fast")
                                        .withObject("KEY_OBJECT", fastSellDetail)
                                        .navigation(activity, LoginNavigationCallbackImpl())
                                    view.postDelayed(500) {
                                        activity?.finish()
                                    }

                                }
                            })
                    }
                    2 -> {
                        // The menu has exactly two entries. The listener matches the tapped text
                        // against update_price, so any other entry goes to off-shelf.
                        MenuDialog.Builder(activity).setList(
                            ArrayList<String>().apply {
                                add(getString(R.string.update_price))
                                add(getString(R.string.off_shelf))
                            }).setListener { dialog, position, text ->
                            if (text == getString(R.string.update_price)) {
                                // Opens the price page with skuId as KEY_ID, the demand id as
                                // KEY_ATTACH and the demand type as KEY_TYPE.
                                ARouter.getInstance()
                                    .build("/PAGE/prssoduct/buydemand/ready")
                                    .withString("KEY_ID", buyDemandDetail.skuId)
                                    .withString("KEY_ATTACH", buyDemandDetail.id)
                                    .withInt("KEY_TYPE", buyDemandDetail.type)
                                    .navigation(activity, LoginNavigationCallbackImpl())
                            } else {
                                // Asks for confirmation first. Only the confirm listener triggers
                                // the off-shelf request.
                                MessageDialog.Builder(activity)
                                    .setMessage("该求购正在上架状态\n是否下架？")
                                    .setListener {
                                        // Gives up the demand and, once that emits, loads its
                                        // order by the same id. A failure in either request goes
                                        // to errorHandler and skips onNext.
                                        repositoryManager
                                            .obtainRetrofitService(ProductService::class.java)
                                            .buyDemandOrderGiveUp(buyDemandDetail.id)
                                            .flatMap {
                                                repositoryManager
                                                    .obtainRetrofitService(ProductService::class.java)
                                                    .buyDemandOrder(buyDemandDetail.id)
                                            }
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .map { it.result}
                                            .compose(
                                                RxLifecycleUtils.bindToLifecycle(this@ProtoBuyDemandFragment))
                                            .subscribe(
                                                object : ProgressSubscriber<BuyDemandOrder>(
                                                    activity, errorHandler) {
                                                    override fun onNext(t: BuyDemandOrder) {
                                                        super.onNext(t)
                                                        // Opens the order page with the loaded order. Unlike
                                                        // the other routes it passes no login callback.
                                                        ARouter.getInstance()
                                                            .build("/PAGE/prssoduct/buydemand/order")
                                                            .withObject("KEY_OBJECT", t)
                                                            .navigation()
                                                        showToast(R.string.off_shelf_success)
                                                        // Reloads from the first page so the list reflects
                                                        // the demand's new state.
                                                        onRefresh(requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh))
                                                    }
                                                }
                                            )
                                    }
                                    .show()
                                //下架
                            }
                        }.show()
                    }
                    // canSell 0 means there is no order to sell against right now, so only a toast
                    // is shown.
                    0 -> {
                        showToast(R.string.no_order_to_immediately)
                        return
                    }
                }
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Requests the page after the last one loaded.
        page.loadPage(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Restarts paging, so the first response replaces mList.
        page.loadPage(true)
    }

    @Subscriber
    fun transRefresh(event: TransEvent) {
        page.loadPage(true)
    }
}
