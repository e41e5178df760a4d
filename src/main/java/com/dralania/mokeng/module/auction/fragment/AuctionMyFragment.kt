/*
 * Shows the user's auction entries as a paged list with pull-to-refresh and load-more, and sends
 * taps on rows and on row buttons to pages chosen by each entry's state and order state.
 * newInstance puts the list type and role into the arguments, initData reads them, and the Page1
 * loader sends both with every request. Loads start in onResume and in the refresh layout's
 * callbacks. Each response either replaces or extends mList, which backs the adapter, and then the
 * refresh layout and Page1 are told that the load has ended.
 */
package com.dralania.mokeng.module.auction.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.constant.BannerType
import com.dralania.mokeng.app.constant.ProductType
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.bean.ProtoOrder
import com.dralania.mokeng.app.data.entity.newversion.AuctionMy
import com.dralania.mokeng.app.data.entity.newversion.Sku
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.auction.adapter.AuctionMyAdapter
import com.dralania.mokeng.widget.EmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

/**
 * 拍卖行：我的拍卖
 */
class AuctionMyFragment : MySupportFragment<IPresenter>(),
    BaseQuickAdapter.OnItemClickListener,
    BaseQuickAdapter.OnItemChildClickListener,
    OnRefreshLoadMoreListener{

    /**
     * The adapter is built over this same list, so clearing or adding rows here and then calling
     * notifyDataSetChanged is how new data reaches the screen.
     */
    private val mList by lazy { ArrayList<AuctionMy>() }
    private val mAdapter by lazy { AuctionMyAdapter(mList) }
    /**
     * Sent as the "type" request parameter. roleType is sent unchanged as "roleType".
     */
    private var auctionState: Int = 0
    private var roleType = 0

    override fun initView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.common_layout_recycler, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // With no arguments at all this gives 0. With arguments that lack the key it gives -1.
        auctionState = arguments?.getInt("KEY_TYPE",-1)?:0
        // getInt without a default returns 0 when the key is missing.
        roleType = arguments?.getInt("KEY_ATTACH")?:0
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(recyclerView)
        // Throws if the fragment is not attached to an activity at this point.
        val emptyView = EmptyView(activity!!)
        emptyView.setImage(R.mipmap.ic_default_order_form)
        mAdapter.emptyView = emptyView
        mAdapter.onItemClickListener = this
        mAdapter.onItemChildClickListener = this
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnRefreshLoadMoreListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Before the first-page reload, the page size is set to the number of rows already shown.
        // With an empty list the previous size is kept.
        if (mList.size > 0){
            page.setPageSize(mList.size)
        }
        page.loadPage(true)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.getItem(position)
        if (item !is AuctionMy){
            showToast(R.string.date_error)
            return
        }
        // State 3 is split further by orderState, and orderState values other than 1 to 3 do
        // nothing. States 4 and 5 open the seller page, state 6 opens the second bond page, and
        // every other state goes through the generic auction router.
        when (item.state) {
            3 -> when (item.orderState) {
                1 -> ARouter.getInstance().build("/PAGE/auction/waitpay").withString("KEY_ID",item.orderId).navigation(activity,
                    LoginNavigationCallbackImpl()
                )
                // This branch opens the order detail by infoOrderId, not orderId, and navigates
                // from mContext rather than the activity.
                2 -> ARouter.getInstance().build("/PAGE/order/detail").withString("KEY_ID",item.infoOrderId).navigation(mContext,
                    LoginNavigationCallbackImpl()
                )
                3 -> PageUtils.jumpAuctionBond(activity,item.id)
            }
            4,5 -> ARouter.getInstance().build("/PAGE/auction/seller").withString("KEY_ID",item.id).navigation(activity,
                LoginNavigationCallbackImpl()
            )
            6 -> PageUtils.jumpAuctionBond2(activity,item.id)
            else -> PageUtils.jumpRouter(activity,BannerType.Auction,item.id)
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.getItem(position)
        if (item !is AuctionMy){
            showToast(R.string.date_error)
            return
        }
        when(view.id){
            R.id.auction_my_btn_bidding -> {
                // State 5 always opens the seller page and ignores orderState. The return keeps
                // the orderState switch from also running.
                if (item.state == 5){
                    ARouter.getInstance().build("/PAGE/auction/seller").withString("KEY_ID",item.id).navigation(activity,
                        LoginNavigationCallbackImpl()
                    )
                    return
                }
                // orderState 0 opens the bidding hall, 1 builds an order, and 2 or 3 open the bond
                // page. Any other value does nothing.
                when(item.orderState){
                    0 -> ARouter.getInstance().build("/PAGE/auction/biddinghall").withString("KEY_ID",item.id).navigation(activity,
                        LoginNavigationCallbackImpl()
                    )
                    1 -> {
                        // The order carries one item with SKU id "-1". nowPrice is used as its
                        // price, market price and profit price, so an entry at 500 is ordered once
                        // at 500.
                        ARouter.getInstance().build("/PAGE/prssoduct/operate/order").withObject("KEY_OBJECT",ProtoOrder(
                            item.id,ProductType.Auction,
                            Sku("-1",getString(R.string.auction_goods),item.coverPic,quantity = 1, price = item.nowPrice, marketPrice = item.nowPrice, profitPrice =  item.nowPrice,stockName = item.name)
                            , expressType = item.expressType, expressPrice = item.expressPrice, orderId = item.orderId
                            )).
                        navigation(activity, LoginNavigationCallbackImpl())
                    }
                    2,3 -> PageUtils.jumpAuctionBond(activity,item.id)
                }
            }
            R.id.auction_my_btn_bond -> {
                // Only state 6 uses the second bond page; every other state uses the first.
                if (item.state == 6){
                    PageUtils.jumpAuctionBond2(activity,item.id)
                }else{
                    PageUtils.jumpAuctionBond(activity,item.id)
                }
            }
        }
    }


    private val page: Page1 by lazy {
        object : Page1(){
            override fun load(pageNumber: Int, size: Int) {
                val param = HashMap<String, Any>()
                param["pageNumber"] = pageNumber
                param["pageSize"] = size
                // These four keys form the whole request body for each page.
                param["type"] = auctionState
                param["roleType"] = roleType
                repositoryManager.obtainRetrofitService(ProductService::class.java).auctionMy(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { x -> x.result }
                .compose(RxLifecycleUtils.bindToLifecycle(this@AuctionMyFragment))
                .subscribe(object : ErrorHandleSubscriber<List<AuctionMy>>(errorHandler) {
                    override fun onNext(response: List<AuctionMy>) {
                        // A first-page result replaces the list. Later pages are appended.
                        if (isFirstPage){
                            mList.clear()
                        }
                        mList.addAll(response)
                        mAdapter.notifyDataSetChanged()

                        // Passes true when the page came back short, for example 7 rows for a size
                        // of 10.
                        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(response.size < pageSize)
                        // An empty page is reported to Page1 as an unsuccessful load.
                        page.finishLoad(response.isNotEmpty())
                    }

                    // Ends the load as failed and resets the refresh layout before handing the
                    // error to the base handler.
                    override fun onError(t: Throwable) {
                        page.finishLoad(false)
                        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                        super.onError(t)
                    }

                    // For a successful call this runs after onNext, so finishLoad and hideLoading
                    // are called a second time here with the values shown.
                    override fun onComplete() {
                        super.onComplete()
                        page.finishLoad()
                        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                    }
                })
            }
        }
    }

    /**
     * Asks Page1 for the page after the last one loaded. onRefresh passes true to start again from
     * the first page.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page.loadPage(true)
    }

    companion object {

        /**
         * The parameter order is roleType first, then type. Each one is stored under the key that
         * initData reads back.
         */
        fun newInstance(roleType:Int,type:Int) = AuctionMyFragment().apply {
            arguments = bundleOf(
                    "KEY_TYPE" to type,
                    "KEY_ATTACH" to roleType
            )
        }
    }
}
