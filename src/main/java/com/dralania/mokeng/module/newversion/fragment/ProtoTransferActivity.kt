/*
 * Shows a paged list of transfer listings for one proto id and lets the user act on each row. A
 * page object sends ProductService.protoTypeTransfer requests with the page number, page size and
 * protoId. It then fills mList, which the adapter renders directly, and settles the refresh
 * layout. Pull-to-refresh, load-more, a TransEvent and a successful off-shelf call all lead back
 * into that page object. Row buttons branch on stock, ownership and a price flag: owners get an
 * edit/off-shelf menu, and others go to the order screen, sometimes through a high-price warning
 * first. protoId must already be injected before initData runs, because both the first load and
 * the bottom text's dialog read it.
 */
package com.dralania.mokeng.module.newversion.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.DataHelper
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.OrderTransferDetail
import com.dralania.mokeng.app.data.entity.bean.ProtoOrder
import com.dralania.mokeng.app.data.entity.bean.ProtoTransfer
import com.dralania.mokeng.app.data.entity.newversion.Sku
import com.dralania.mokeng.app.data.entity.newversion.Trans
import com.dralania.mokeng.app.event.newversion.TransEvent
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.newversion.adapter.ProductTransAdapter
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

import java.util.ArrayList

import org.simple.eventbus.Subscriber

class ProtoTransferActivity : MySupportActivity<IPresenter>(), BaseQuickAdapter.OnItemChildClickListener,
    OnRefreshLoadMoreListener {

    /**
     * The ARouter injector fills this from the "KEY_ID" extra. If that extra was missing, the
     * field stays unset, and the first read, such as in the first page request, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var protoId: String

    /**
     * The adapter holds this same list, so changes made here appear on screen after a notify call.
     */
    val mList: MutableList<Trans> by lazy { ArrayList<Trans>() }
    val mAdapter: ProductTransAdapter by lazy { ProductTransAdapter(mList) }

    /**
     * Page1 subclass whose load receives the page number and size to fetch. Refresh paths call
     * loadPage with true and load-more calls it with false.
     */
    val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                // The request sends the three fields as given; for example, pageNumber 2 and size
                // 10 go out with the current protoId. The call runs on IO, results arrive on the
                // main thread so the callbacks can touch views, and delivery is bound to this
                // activity's lifecycle.
                repositoryManager.obtainRetrofitService(ProductService::class.java).protoTypeTransfer(HashMap<String, Any>().apply {
                    this["pageNumber"] = pageNumber
                    this["pageSize"] = size
                    this["protoId"] = protoId
                }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result }
                    .compose(RxLifecycleUtils.bindToLifecycle(this@ProtoTransferActivity))
                    .subscribe(object : ErrorHandleSubscriber<ProtoTransfer>(errorHandler) {
                        override fun onNext(t: ProtoTransfer) {
                            // Visibility follows only the latest batch, so an empty batch hides
                            // the bottom text even while earlier pages are still listed.
                            findViewById<TextView>(R.id.bottom_text).visibility = if (t.transList.isEmpty()) View.GONE else View.VISIBLE
                            // Only a first-page result replaces the list; later pages are
                            // appended, and duplicate rows are not filtered out.
                            if (isFirstPage()) mList.clear()
                            mList.addAll(t.transList)
                            // A full notify is used because a first-page result may both remove
                            // and add rows.
                            mAdapter.notifyDataSetChanged()
                            findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.apply {
                                // The second argument is true when the batch is shorter than
                                // pageSize: 7 rows against a size of 10 gives true, while exactly
                                // 10 rows gives false.
                                hideLoading(this, t.transList.size < pageSize)
                            }
                            // An empty batch is reported to the page object as an unsuccessful
                            // load.
                            page.finishLoad(t.transList.isNotEmpty())
                        }

                        // On error, the page load ends as failed and the refresh indicator stops
                        // before the base handler reports the throwable.
                        override fun onError(t: Throwable) {
                            page.finishLoad(false)
                            findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.apply {
                                hideLoading(this, false)
                            }
                            super.onError(t)
                        }

                        // Runs after onNext when the stream finishes normally: it calls finishLoad
                        // with no argument and calls hideLoading again with false.
                        override fun onComplete() {
                            super.onComplete()
                            page.finishLoad()
                            findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.apply {
                                hideLoading(this, false)
                            }
                        }
                    })
            }
        }
    }

    /**
     * Supplies the layout id; initData later looks up its views inside this layout.
     */
    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.product_activity_operate_transfer1
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener { finish() }
        findViewById<TextView>(R.id.header_title).text = "官转"
        // Opens a buy-demand dialog for the same protoId; the text is only visible once a loaded
        // batch had rows.
        findViewById<TextView>(R.id.bottom_text).setOnClickListener {
            ProtoBuyDemandDialog.newInstance(protoId).show(supportFragmentManager, ProtoBuyDemandDialog::class.simpleName)
        }
        // The layout manager is set before the adapter is bound to the recycler view.
        findViewById<RecyclerView>(R.id.proto_transfer_recycler).layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.proto_transfer_recycler))
        // The adapter shows this view whenever mList is empty after a notify.
        mAdapter.emptyView = EmptyView(activity).apply {
            setImage(R.mipmap.ic_default_order_form)
            setMsg(resources.getString(R.string.no_data))
        }
        // Row child clicks and refresh/load-more gestures are routed back to this activity's
        // overrides.
        mAdapter.onItemChildClickListener = this
        findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnRefreshLoadMoreListener(this)
        // Starts the first load, using the same true flag that onRefresh passes.
        page.loadPage(true)
    }

    /**
     * Dispatches row child clicks by view id; clicks on any other id do nothing.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // A missing or non-Trans item is rejected with a toast, so the cast below cannot fail.
        if (adapter.getItem(position) == null || adapter.getItem(position) !is Trans) {
            showToast(this, R.string.date_error)
            return
        }
        val trans = adapter.getItem(position) as Trans
        when (view.id) {
            R.id.product_trans_item_avatar -> {
                // Opens the publisher's page, chosen from the row's role, user id and publish
                // target.
                PageUtils.roleJumpRouter(activity, trans.userRole, trans.userId, trans.publishTargetId)
            }
            R.id.product_trans_item_button -> {
                // For sold-out rows the button is ignored without any message.
                if (trans.availableStock == 0) return@onItemChildClick
                // Instead of ordering, the owner gets a two-entry menu, and the chosen entry is
                // matched by comparing its localized text.
                if (trans.oneself == 1) {
                    //自己的作品
                    MenuDialog.Builder(activity)
                        .setList(ArrayList<String>().apply {
                            add(getString(R.string.update_price))
                            add(getString(R.string.off_shelf))
                        })
                        .setListener { _, pos, string ->
                            if (string == getString(R.string.update_price)) {
                                // Editing the price first fetches this listing's transfer detail,
                                // then passes it as "KEY_ATTACH" to the new-transfer page.
                                repositoryManager.obtainRetrofitService(ProductService::class.java)
                                    .productTransferInfo(trans.pId)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .map { it.result }
                                    .subscribe(object : ProgressSubscriber<OrderTransferDetail>(activity, errorHandler) {
                                        override fun onNext(t: OrderTransferDetail) {
                                            super.onNext(t)
                                            ARouter.getInstance().build("/PAGE/product/new/transfer")
                                                .withObject("KEY_ATTACH", t)
                                                .navigation(activity, LoginNavigationCallbackImpl())
                                        }
                                    })
                            } else if (string == getString(R.string.off_shelf)) {
                                // Taking a listing off shelf asks for confirmation first; on
                                // success, the list reloads from the first page so the removed row
                                // disappears.
                                MessageDialog.Builder(activity)
                                    .setMessage(R.string.off_shelf_confirm)
                                    .setListener {
                                        repositoryManager.obtainRetrofitService(ProductService::class.java)
                                            .productOffShelves(trans.pId)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(object : ProgressSubscriber<Any>(activity, errorHandler) {
                                                override fun onNext(t: Any) {
                                                    super.onNext(t)
                                                    page.loadPage(true)
                                                }
                                            })
                                    }
                                    .show()
                            }
                        }
                        .show()
                    // Owners never reach the order flow below.
                    return
                }
                // For floatType 1, the warning appears until the user opts out, which stores 1
                // under "SP_Expensive_Tips".
                if (trans.floatType == 1 &&
                    DataHelper.getIntergerSF(activity, "SP_Expensive_Tips") != 1
                ) {
                    //提示倍率预警
                    MessageDialog.Builder(activity)
                        .setMessage(R.string.trans_price_high_tips)
                        .setShowHorizontal(false)
                        .setConfirm(R.string.buy_now)
                        .setNoRemind(R.string.not_remind_again)
                        .setListener(object : MessageDialog.OnListener {
                            // Confirming places the order without saving the preference, so the
                            // warning shows again on the next such click.
                            override fun onConfirm(dialog: BaseDialog) {
                                // The ProtoOrder carries the listing id, the constant 2, a Sku
                                // built from this row, the constant 1 and the express type. In the
                                // Sku, availableStock is fixed at 1 and reservePrice is taken from
                                // nowPrice.
                                ARouter.getInstance().build("/PAGE/prssoduct/operate/order")
                                    .withObject(
                                        "KEY_OBJECT", ProtoOrder(
                                            trans.pId, 2,
                                            Sku(
                                                id = trans.skuId,
                                                skuProperties = trans.skuProperties,
                                                skuPicture = trans.skuPicture,
                                                availableStock = 1,
                                                price = trans.price,
                                                reservePrice = trans.nowPrice,
                                                supplementPrice = trans.supplementPrice,
                                                productName = trans.pName,
                                                protoId = protoId,
                                                oldPrice = trans.oldPrice,
                                                reserveCard = trans.reserveCard,
                                                reserveAheadPrice = trans.reserveAheadPrice
                                            ),
                                            1,
                                            trans.expressType
                                        )
                                    )
                                    .navigation(activity, LoginNavigationCallbackImpl())
                            }

                            // Saves the opt-out before ordering, so later high-price clicks skip
                            // the warning and go straight to the order navigation below.
                            override fun onNoMind(dialog: BaseDialog) {
                                DataHelper.setIntergerSF(activity, "SP_Expensive_Tips", 1)

                                ARouter.getInstance().build("/PAGE/prssoduct/operate/order")
                                    .withObject(
                                        "KEY_OBJECT", ProtoOrder(
                                            trans.pId, 2,
                                            Sku(
                                                id = trans.skuId,
                                                skuProperties = trans.skuProperties,
                                                skuPicture = trans.skuPicture,
                                                availableStock = 1,
                                                price = trans.price,
                                                reservePrice = trans.nowPrice,
                                                supplementPrice = trans.supplementPrice,
                                                productName = trans.pName,
                                                protoId = protoId,
                                                oldPrice = trans.oldPrice,
                                                reserveCard = trans.reserveCard,
                                                reserveAheadPrice = trans.reserveAheadPrice
                                            ),
                                            1,
                                            trans.expressType
                                        )
                                    )
                                    .navigation(activity, LoginNavigationCallbackImpl())
                            }
                        })
                        .show()
                    // This return keeps the direct navigation below from also running while the
                    // dialog is handling the choice.
                    return
                }
                // Uses the same order payload as both dialog branches; reached for rows that are
                // not the user's own, have stock, and need no warning.
                ARouter.getInstance().build("/PAGE/prssoduct/operate/order")
                    .withObject(
                        "KEY_OBJECT", ProtoOrder(
                            trans.pId, 2,
                            Sku(
                                id = trans.skuId,
                                skuProperties = trans.skuProperties,
                                skuPicture = trans.skuPicture,
                                availableStock = 1,
                                price = trans.price,
                                reservePrice = trans.nowPrice,
                                supplementPrice = trans.supplementPrice,
                                productName = trans.pName,
                                protoId = protoId,
                                oldPrice = trans.oldPrice,
                                reserveCard = trans.reserveCard,
                                reserveAheadPrice = trans.reserveAheadPrice
                            ),
                            1,
                            trans.expressType
                        )
                    )
                    .navigation(activity, LoginNavigationCallbackImpl())
            }
        }
    }

    /**
     * Load-more requests the next page, and its result is appended rather than replacing the list.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }

    /**
     * Pull-to-refresh reloads from the first page, and mList is cleared once that result arrives.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page.loadPage(true)
    }

    /**
     * Any TransEvent delivered here triggers the same first-page reload.
     */
    @Subscriber
    fun transRefresh(event: TransEvent) {
        page.loadPage(true)
    }
}
