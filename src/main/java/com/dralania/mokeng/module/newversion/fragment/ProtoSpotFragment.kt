/*
 * Shows a prototype's spot products, each with its SKUs, in one expandable list, and a paged list
 * of second-hand listings in another. The user can pick a SKU and buy it, chat with a seller, or
 * manage their own listings. initData reads the arguments and wires both adapters, then loads the
 * spots through getList and the first second-hand page through page. getList copies each spot's
 * skuList into its subItems, so expanding a spot inserts its Sku rows into the shared mList.
 * onItemClick keeps the SKU selection and the bottom bar in step, and the bottom_text click turns
 * the selected SKU into an order after login and membership checks.
 */
package com.dralania.mokeng.module.newversion.fragment

import com.dralania.mokeng.module.newversion.queryMap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.DataHelper
import com.jess.arms.utils.RxLifecycleUtils
import com.luck.picture.lib.entity.LocalMedia
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.bean.ProtoOrder
import com.dralania.mokeng.app.data.entity.bean.ProtoSpot
import com.dralania.mokeng.app.data.entity.newversion.DepositInfo
import com.dralania.mokeng.app.data.entity.newversion.SecondHand
import com.dralania.mokeng.app.data.entity.newversion.Sku
import com.dralania.mokeng.app.data.entity.newversion.TransAndSpot
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.event.ConversationProduct
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.decoration.SpacingItemDecoration
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.newversion.ProductOperateActivity
import com.dralania.mokeng.module.newversion.adapter.ProductWareHouseAdapter
import com.dralania.mokeng.module.newversion.adapter.ProtoSpotAdapter
import com.dralania.mokeng.widget.photobrowser.SkuBrowserActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.zbc.mwkdialog.MenuDialog
import com.zbc.mwkdialog.MessageDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.proto_spot_fragment.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class ProtoSpotFragment : MySupportFragment<IPresenter>(), BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, OnRefreshLoadMoreListener {

    /**
     * Read from KEY_OTHER in initData and passed on unchanged to the order page under the same
     * key.
     */
    var subjectId: String? = null
    /**
     * Read from KEY_TYPE and forwarded to the order page under KEY_TYPE.
     */
    var type: Int = 0

    companion object {
        /**
         * The bundle keys written here must match the ones initData reads back.
         */
        fun newInstance(protoId: String, type: Int = 0, subjectId: String? = null): ProtoSpotFragment {
            val fragment = ProtoSpotFragment()
            fragment.arguments = bundleOf("KEY_ID" to protoId, "KEY_TYPE" to type, "KEY_OTHER" to subjectId)
            return fragment
        }
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.proto_spot_fragment, container, false)

    /**
     * Must be set before getList or page runs; initData assigns it and returns early when KEY_ID
     * is absent.
     */
    lateinit var protoId: String
    /**
     * Filled once from device storage in onResume; the second-hand loader compares each listing's
     * userId against its id.
     */
    var userInfo: UserInfo? = null
    override fun initData(savedInstanceState: Bundle?) {
        // Without KEY_ID nothing below runs, so no adapter is bound and no data is requested.
        protoId = arguments?.getString("KEY_ID") ?: return
        type = arguments?.getInt("KEY_TYPE") ?: 0
        subjectId = arguments?.getString("KEY_OTHER")
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.addItemDecoration(SpacingItemDecoration(8.dp2px()))
        // mAdapter works on mList by reference, so mList and the rows shown stay the same list.
        mAdapter.bindToRecyclerView(recyclerView)
        mAdapter.onItemClickListener = this
        mAdapter.onItemChildClickListener = this
        // The second-hand list only gets a child-click listener; tapping a whole row there has no
        // handler.
        recyclerView1.layoutManager = LinearLayoutManager(activity)
        mWareHouseAdapter.bindToRecyclerView(recyclerView1)
        mWareHouseAdapter.onItemChildClickListener = this

        // Finds the first selected Sku that has stock, locates its parent ProtoSpot by the
        // productId set in getList, and opens the order page for that pair; a selected but
        // sold-out SKU does nothing.
        bottom_text.setOnClickListener {
            for (selectSku in mList) {
                if (selectSku is Sku && selectSku.selected && selectSku.availableStock != 0) {
                    // The login check reads the kept UserInfo from the cache, not the userInfo
                    // field loaded in onResume.
                    val userInfo = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
                    if (userInfo == null) {
                        LoginNavigationCallbackImpl.login()
                        return@setOnClickListener
                    }
                    for (item in mList) {
                        if (item is ProtoSpot && item.id == selectSku.productId) {
                            // A SKU flagged isSuperVip == 1 needs a user whose superVip is 1;
                            // anyone else gets a dialog whose action opens the VIP center instead
                            // of the order.
                            if (selectSku.isSuperVip == 1 && userInfo.superVip != 1) {
                                activity?.apply {
                                    MessageDialog.Builder(this).setTitle(R.string.moc_black_card_limit).setMessage(R.string.moc_black_card_limit_tips).setListener {
                                        ARouter.getInstance().build("/PAGE/vip/center").navigation(this, LoginNavigationCallbackImpl())
                                    }.show()
                                }
                                return@setOnClickListener
                            }
                            // The order carries the parent spot's id, type and express settings
                            // together with the chosen Sku.
                            ARouter.getInstance().build("/PAGE/prssoduct/operate/order")
                                    .withObject("KEY_OBJECT", ProtoOrder(item.id, item.type, selectSku, expressType = item.expressType, expressPrice = item.expressPrice))
                                    .withInt("KEY_TYPE", type)
                                    .withString("KEY_OTHER", subjectId)
                                    .navigation(this@ProtoSpotFragment.activity, LoginNavigationCallbackImpl())
                            // Stops after the first matching spot, so at most one order page opens
                            // per tap.
                            return@setOnClickListener
                        }
                    }
                }
            }
        }

        swipeRefresh.setOnRefreshLoadMoreListener(this)

        // The first load uses the plain subscriber, without a progress dialog, and asks page for
        // its first page at the same time.
        getList(false)
        page.loadPage(true)
    }

    override fun onResume() {
        super.onResume()
        // Loads only while the field is still null, so later resumes keep the first value read.
        if (userInfo == null) {
            userInfo = DataHelper.getDeviceData(activity, "SP_UserInfo") as UserInfo?
        }
    }


    /**
     * isLoading picks the subscriber: true shows a progress dialog and expands every spot; false
     * only expands the first row.
     */
    private fun getList(isLoading: Boolean) {
        val observer = repositoryManager.obtainRetrofitService(ProductService::class.java)
                .protoTypeSpot(protoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    it.result
                }
                .map {
                    // Each SKU gets its spot's name and id plus this fragment's protoId, which the
                    // buy button and order page rely on later. A spot with a null or empty skuList
                    // gets no subItems and shows no SKU rows.
                    for (protoSpot in it) {
                        protoSpot.skuList?.also { skuList ->
                            if (skuList.isNotEmpty()) {
                                for (sku in protoSpot.skuList) {
                                    sku.productName = protoSpot.name
                                    sku.productId = protoSpot.id
                                    sku.protoId = protoId
                                }
                                // Only the final SKU of each spot is marked last.
                                protoSpot.skuList[protoSpot.skuList.size - 1].last = true
                                protoSpot.subItems = protoSpot.skuList
                            }
                        }

                    }
                    it
                }
                .compose(RxLifecycleUtils.bindToLifecycle(this))
        if (isLoading) {
            observer.subscribe(object : ProgressSubscriber<MutableList<ProtoSpot>>(activity, errorHandler) {
                override fun onNext(t: MutableList<ProtoSpot>) {
                    super.onNext(t)
                    // Replaces the contents of the shared list in place; expandAll then inserts
                    // the SKU rows into that same mList.
                    this@ProtoSpotFragment.mList.clear()
                    this@ProtoSpotFragment.mList.addAll(t)
                    mAdapter.notifyDataSetChanged()
                    mAdapter.expandAll()
                    empty_layout.visibility = if (mList.isEmpty() && mWareHouseList.isEmpty()) View.VISIBLE else View.GONE
                    // adapter position of the last expanded spot
                    var index = -1
                    var spotIndex = -1
                    // Counts every row, including the skus that expansion inserts. When every spot
                    // is expanded, index ends at the last spot's position in the list.
                    for ((i, item) in mList.withIndex()) {
                        if (item is ProtoSpot) {
                            spotIndex++
                            if (item.isExpanded) {
                                index = i
                            }
                        }
                    }
                    // Hides the bottom bar after a refresh; it comes back only when onItemClick
                    // finds a selected Sku.
                    AnimUtils.showOrGone(bottom_layout, false)
                    // With two spots of two SKUs each, mList becomes [S0, a, b, S1, c, d], the
                    // loop leaves index at 3 and expand(3) is called; with no expanded spot it
                    // falls back to expand(0).
                    mAdapter.expand(if (index == -1) 0 else index)
                    swipeRefresh?.hideLoading(true)
                    // Sends the first spot's first SKU to the host activity; the cast requires the
                    // host to be a ProductOperateActivity.
                    if (t.isNotEmpty() && !t[0].skuList.isNullOrEmpty()) {
                        (this@ProtoSpotFragment.activity as ProductOperateActivity).updateImage(t[0].skuList[0], 3)
                    }
                }

                override fun onError(t: Throwable) {
                    swipeRefresh?.hideLoading(false)
                    super.onError(t)
                }
            })

        } else {
            observer.subscribe(object : ErrorHandleSubscriber<MutableList<ProtoSpot>>(errorHandler) {
                override fun onNext(t: MutableList<ProtoSpot>) {
                    this@ProtoSpotFragment.mList.clear()
                    this@ProtoSpotFragment.mList.addAll(t)
                    mAdapter.notifyDataSetChanged()
                    empty_layout.visibility = if (mList.isEmpty() && mWareHouseList.isEmpty()) View.VISIBLE else View.GONE
                    swipeRefresh?.hideLoading(true)
                    // On this path only the row at position 0, the first spot, is expanded and the
                    // other spots stay collapsed.
                    mAdapter.expand(0)
                    if (t.isNotEmpty() && !t[0].skuList.isNullOrEmpty()) {
                        (activity as ProductOperateActivity).updateImage(t[0].skuList[0], 3)
                    }
                }

                override fun onError(t: Throwable) {
                    swipeRefresh?.hideLoading(false)
                    super.onError(t)
                }
            })
        }
    }


    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // A position with no item shows an error toast and stops.
        if (adapter.getItem(position) == null) {
            showToast(this, R.string.date_error)
            return
        }
        // A spot's child click opens a chat with its seller about that product, after requiring
        // login; a user tapping their own spot gets no action.
        if (adapter.getItem(position) is ProtoSpot) {
            val item = adapter.getItem(position) as ProtoSpot
            val userInfo = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
            if (userInfo == null) {
                LoginNavigationCallbackImpl.login()
                return
            }
            if (userInfo.id == item.userId) {
                return
            }
            PageUtils.jumpChat(activity, item.userId, item.userName, product = ConversationProduct(item.id, item.name, item.presentPrice, item.coverPic, 0))
        } else if (adapter.getItem(position) is SecondHand) {
            val item = adapter.getItem(position) as SecondHand
            when (view.id) {
                R.id.product_trans_item_avatar -> {
                    PageUtils.roleJumpRouter(activity, 0, item.userId, "")
                }
                R.id.product_trans_item_button -> {
                    // A listing with no stock ignores the button.
                    if (item.availableStock == 0) {
                        return
                    }
                    // oneself is set to 1 by the page loader when the listing's userId equals the
                    // stored user's id.
                    if (item.oneself == 1) {
                        MenuDialog.Builder(activity)
                                .setList(arrayListOf(getString(R.string.update_price), getString(R.string.off_shelf)))
                                .setListener { _, _, string ->
                                    when {
                                        // The chosen menu entry is matched by its displayed text
                                        // against the same string resources used to build the
                                        // list.
                                        string == getString(R.string.update_price) -> {
                                            // Fetches the listing's transfer data, then opens the
                                            // transfer page with a DepositInfo built from the
                                            // returned product, converting basePrice and price to
                                            // doubles.
                                            repositoryManager.obtainRetrofitService(ProductService::class.java)
                                                    .transSpot(item.pId)
                                                    .subscribeOn(Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .map {
                                                        it.result
                                                    }
                                                    .compose(RxLifecycleUtils.bindToLifecycle(this))
                                                    .subscribe(object : ProgressSubscriber<TransAndSpot>(activity, errorHandler) {
                                                        override fun onNext(t: TransAndSpot) {
                                                            super.onNext(t)
                                                            t.product.run {
                                                                ARouter.getInstance().build("/PAGE/product/new/transfer")
                                                                        .withObject("KEY_OTHER", DepositInfo(id, orderId, baseOrderCode, name, skuProperties, coverPic, basePrice.toDouble(), price.toDouble(),
                                                                                paymentType, description, transRate))
                                                                        .navigation(this@ProtoSpotFragment.activity, LoginNavigationCallbackImpl())
                                                            }
                                                        }
                                                    })
                                        }
                                        string == getString(R.string.off_shelf) -> {
                                            // Takes the listing off the shelf only after
                                            // confirmation, then reloads the first page of
                                            // second-hand listings so it disappears.
                                            MessageDialog.Builder(activity)
                                                    .setMessage(R.string.off_shelf_confirm)
                                                    .setListener {
                                                        repositoryManager.obtainRetrofitService(ProductService::class.java)
                                                                .productOffShelves(item.pId)
                                                                .subscribeOn(Schedulers.io())
                                                                .observeOn(AndroidSchedulers.mainThread())
                                                                .subscribe(object : ProgressSubscriber<Any>(activity, errorHandler) {
                                                                    override fun onNext(t: Any) {
                                                                        super.onNext(t)
                                                                        page.loadPage(true)
                                                                    }
                                                                })
                                                    }.show()
                                        }
                                    }
                                }.show()
                    } else {
                        // Buying another user's listing builds a one-off Sku with availableStock
                        // 1, the listing's price as oldPrice and nowPrice as the price, and sends
                        // it with order type 1.
                        ARouter.getInstance().build("/PAGE/prssoduct/operate/order").withObject("KEY_OBJECT", ProtoOrder(item.pId, 1,
                                Sku(id = item.skuId, skuProperties = item.skuProperties, skuPicture = item.coverPic, availableStock = 1,
                                        oldPrice = item.price, price = item.nowPrice.toDouble(), productName = item.pName, protoId = protoId), expressType = item.expressType))
                                .navigation(activity, LoginNavigationCallbackImpl())
                    }

                }
            }
        }
    }

    /**
     * Holds ProtoSpot rows and their expanded Sku rows mixed together; the selection and buy logic
     * scan it by type.
     */
    private val mList by lazy {
        mutableListOf<MultiItemEntity>()
    }
    private val mAdapter by lazy {
        ProtoSpotAdapter(mList)
    }

    /**
     * Second-hand listings accumulated page by page; cleared only when the first page arrives.
     */
    private val mWareHouseList by lazy {
        mutableListOf<SecondHand>()
    }
    private val mWareHouseAdapter by lazy {
        ProductWareHouseAdapter(mWareHouseList)
    }


    /**
     * Only mAdapter delivers row clicks here; the second-hand adapter has no row listener.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (adapter.getItem(position) == null) {
            showToast(this, R.string.date_error)
            return
        }
        // Tapping a spot row changes nothing but still falls through to the bottom-bar update
        // below.
        if (adapter.getItem(position) is ProtoSpot) {

        } else if (adapter.getItem(position) is Sku) {
            val item = adapter.getItem(position) as Sku
            for (it in mList) {
                if (it is Sku) {
                    // Each Sku is selected exactly when its id equals the tapped one, which clears
                    // every earlier choice across all spots.
                    it.selected = item.id == it.id
                    if (item.id == it.id) {
                        (activity as ProductOperateActivity).updateImage(it, 3)
                    }
                }
            }
            mAdapter.notifyDataSetChanged()
        }

        // The bar shows only while some Sku is selected; its text and background follow that SKU's
        // stock, sold out at zero and buy otherwise.
        var hasSelect = false
        for (it in mList) {
            if (it is Sku && it.selected) {
                hasSelect = true
                if (it.availableStock == 0) {
                    bottom_text.text = getString(R.string.soldout)
                    bottom_text.setBackgroundResource(R.drawable.shape_c_c5c5c5_12)
                } else {
                    bottom_text.text = getString(R.string.buy)
                    bottom_text.setBackgroundResource(R.drawable.shape_c_000000_12)
                }
            }
        }
        // Shows the bottom bar when a SKU is selected and hides it otherwise.
        AnimUtils.showOrGone(bottom_layout, hasSelect)
    }


    /**
     * Browses all SKU pictures of the first expanded spot that holds a selected SKU, starting at
     * that SKU. Without such a spot it shows the single given SKU, and a null sku shows nothing.
     */
    fun showPic(sku: Sku?) {
        activity?.apply {
            for (it in mList) {
                if (it is ProtoSpot && it.isExpanded) {
                    val listImages = arrayListOf<LocalMedia>()
                    var index = -1
                    for ((i, item) in it.skuList.withIndex()) {
                        listImages.add(LocalMedia().apply {
                            path = item.skuPicture
                            fileName = item.skuProperties
                            // The extension check ignores case, so both "GIF" and "gif" paths are
                            // typed as image/gif.
                            if (item.skuPicture.endsWith("gif", true)) {
                                mimeType = "image/gif"
                            }
                        })
                        if (item.selected) {
                            index = i
                        }
                    }
                    // A spot with no selected SKU is skipped and the search goes on to the next
                    // one.
                    if (index != -1) {
                        SkuBrowserActivity.start(this, listImages, index)
                        return
                    }
                }
            }

            sku?.run {
                SkuBrowserActivity.start(this@apply, LocalMedia().apply {
                    path = sku.skuPicture
                    fileName = sku.skuProperties
                    if (sku.skuPicture.endsWith("gif", true)) {
                        mimeType = "image/gif"
                    }
                })
            }
        }

    }

    /**
     * The paged loader for second-hand listings; load asks the service for pageNumber, pageSize
     * and protoId, and Page1 drives which page is requested.
     */
    private val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, pageSize: Int) {
                repositoryManager.obtainRetrofitService(ProductService::class.java)
                        .protoTypeSecondHand(mutableMapOf<String, Any?>().apply {
                            this["pageNumber"] = pageNumber
                            this["pageSize"] = pageSize
                            this["protoId"] = protoId
                        }.queryMap())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map {
                            it.result
                        }
                        .map {
                            for (t in it) {
                                // Marks the listings that belong to the stored user, which
                                // switches their button to the manage menu.
                                if (t.userId == userInfo?.id) {
                                    t.oneself = 1
                                }
                            }
                            it
                        }
                        .compose(RxLifecycleUtils.bindToLifecycle(this@ProtoSpotFragment))
                        .subscribe(object : ErrorHandleSubscriber<List<SecondHand>>(errorHandler) {
                            override fun onNext(list: List<SecondHand>) {
                                // A first page replaces the listings; later pages are appended and
                                // only the new rows are announced to the adapter.
                                if (isFirstPage()) this@ProtoSpotFragment.mWareHouseList.clear()
                                this@ProtoSpotFragment.mWareHouseList.addAll(list)
                                mWareHouseAdapter.notifyInserted(list.size)
                                empty_layout.visibility = if (mList.isEmpty() && this@ProtoSpotFragment.mWareHouseList.isEmpty()) View.VISIBLE else View.GONE
                                // Passes true when the page came back short, for example 7 rows
                                // for a pageSize of 10.
                                swipeRefresh?.hideLoading(list.size < pageSize)
                                // An empty page is reported to Page1 as a load with no results.
                                finishLoad(list.isNotEmpty())
                            }

                            override fun onError(t: Throwable) {
                                finishLoad(false)
                                swipeRefresh?.hideLoading(false)
                                super.onError(t)
                            }

                            // On completion finishLoad() and hideLoading(false) are called again
                            // after onNext has already run.
                            override fun onComplete() {
                                super.onComplete()
                                finishLoad()
                                swipeRefresh?.hideLoading(false)
                            }
                        })
            }

        }
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        // A pull-to-refresh reloads the spots with a progress dialog and restarts the second-hand
        // list from its first page.
        getList(true)
        page.loadPage(true)
    }


    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Loading more pages only the second-hand list; the spots come in a single request.
        page.loadPage(false)
    }
}
