/*
 * Drives a product detail screen. It asks the model for the detail of one entry, shows a paged
 * list of recommended items below it, and handles clicks on the listing and reply rows shown with
 * it. The detail load stores the ids it was given. Adding or deleting a reply, or taking a listing
 * off shelf, reuses those ids to reload the detail behind a progress dialog. The first successful
 * detail load that finds the recommendation list empty starts the paged loader, and the refresh
 * layout's load-more callback asks it for later pages. Row clicks from several adapters arrive
 * through the same two listener methods, which tell rows apart by view id or item type.
 */
package com.dralania.mokeng.module.newversion.di

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.AppManager
import com.jess.arms.integration.cache.Cache
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.DataHelper
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.data.entity.OrderTransferDetail
import com.dralania.mokeng.app.data.entity.Reply
import com.dralania.mokeng.app.data.entity.bean.ProtoInfoBean
import com.dralania.mokeng.app.data.entity.bean.ProtoOrder
import com.dralania.mokeng.app.data.entity.newversion.ProtoInfo
import com.dralania.mokeng.app.data.entity.newversion.SecondHand
import com.dralania.mokeng.app.data.entity.newversion.Sku
import com.dralania.mokeng.app.data.entity.newversion.Trans
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.ServiceException
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.app.video.JZMediaExo
import com.dralania.mokeng.app.video.ProxyCache
import com.dralania.mokeng.module.interaction.adapter.InteractionReplyAdapter
import com.dralania.mokeng.module.newversion.adapter.ProductRecommendAdapter
import com.dralania.video.JzvdStd
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.zbc.mwkdialog.MenuDialog
import com.zbc.mwkdialog.MessageDialog
import com.zbc.mwkdialog.base.BaseDialog
import javax.inject.Inject
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

/**
 * Activity-scoped presenter. Besides its request methods, it is the child-click, item-click and
 * load-more listener for the lists on this screen, so each callback has to cope with items of more
 * than one type.
 */
@ActivityScope
class ProductPresenter @Inject
constructor(model: ProductContract.Model, rootView: ProductContract.View) :
    BasePresenter<ProductContract.Model, ProductContract.View>(model, rootView), BaseQuickAdapter.OnItemChildClickListener,
    BaseQuickAdapter.OnItemClickListener, OnLoadMoreListener {
    // Given to every subscriber so that request failures not handled here go through the shared
    // error handling.
    @Inject
    lateinit var mErrorHandler: RxErrorHandler
    // Supplies the top activity used as the context for progress dialogs, string lookups and
    // navigation; that activity may be null.
    @Inject
    lateinit var mAppManager: AppManager
    @Inject
    lateinit var mAdapter: ProductRecommendAdapter
    // Holds the recommended items. Only the paged loader below fills it, and its emptiness decides
    // whether a detail load starts the first recommendation page.
    @Inject
    lateinit var mList: MutableList<ProtoInfo>
    @Inject
    lateinit var replyAdapter: InteractionReplyAdapter
    // The praise handler reads and changes reply state in this list by row position, then
    // refreshes replyAdapter.
    @Inject
    lateinit var replyList: MutableList<Reply>
    @Inject
    lateinit var cache: Cache<String, Any>
    // Set on each detail load and sent back as "extra" on every reload; null or empty means no
    // extra is sent.
    private var subjectId: String? = null
    // Last detail id requested. Reloads after a reply change or an off-shelf step only run once
    // this is non-null, that is, after protoTypeInfo has been called at least once.
    private var protoId: String? = null

    /**
     * 合约详情
     *
     * @param id
     */
    fun protoTypeInfo(id: String, sId: String? = null, showProgress: Boolean = false) {
        // The ids are kept before the request is sent, so later reloads reuse them even if this
        // request fails.
        this.protoId = id
        this.subjectId = sId
        val map = mutableMapOf<String, Any>()
        map.put("id", id)
        // "extra" is added only for a non-blank subject id. For example, protoTypeInfo("p1", "")
        // sends {id=p1}, while protoTypeInfo("p1", "s9") sends {id=p1, extra=s9}.
        if (!sId.isNullOrEmpty())
            map.put("extra", sId)
        val observable = mModel.protoTypeInfo(map)
            .compose<ProtoInfoBean>(RxLifecycleUtils.bindToLifecycle(mRootView))
        // showProgress only picks the subscriber type. The progress subscriber shows a dialog on
        // the top activity, and the plain one loads silently. The default is false, and the reload
        // paths in this class pass true.
        if (showProgress) observable.subscribe(object : ProgressSubscriber<ProtoInfoBean>(mAppManager.topActivity, mErrorHandler) {
            override fun onNext(t: ProtoInfoBean) {
                super.onNext(t)
                mRootView.updateDetail(t)
                // Recommendations are requested only while the list is empty. Detail reloads after
                // a reply change therefore leave the loaded pages alone.
                if (mList.isEmpty())
                    page.loadPage(true)
            }

            override fun onError(e: Throwable) {
                mRootView.hideLoading()
                if (e is ServiceException) {
                    val error: ServiceException = e
                    // A ServiceException with code "401" shows its message, closes the view, and
                    // calls the parent's onComplete in place of its onError. The shared error
                    // handler is skipped for this case only.
                    if (error.code == "401") {
                        mRootView.showMessage(error.msg)
                        mRootView.killMyself()
                        super.onComplete()
                        return
                    }
                }
                // Every other failure falls through to the parent's normal error handling after
                // loading is hidden.
                super.onError(e)
            }
        })
        else observable.subscribe(object : ErrorHandleSubscriber<ProtoInfoBean>(mErrorHandler) {
            override fun onNext(t: ProtoInfoBean) {
                mRootView.updateDetail(t)
                if (mList.isEmpty())
                    page.loadPage(true)
            }

            override fun onError(e: Throwable) {
                mRootView.hideLoading()
                if (e is ServiceException) {
                    val error: ServiceException = e
                    if (error.code == "401") {
                        mRootView.showMessage(error.msg)
                        mRootView.killMyself()
                        super.onComplete()
                        return
                    }
                }
                super.onError(e)
            }
        })
    }

    /**
     * 添加想要
     *
     * @param pId
     */
    fun addWant(pId: String) {
        mModel.addWant(pId).compose<Int>(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : ProgressSubscriber<Int>(mAppManager.topActivity, mErrorHandler) {
                override fun onNext(integer: Int) {
                    super.onNext(integer)
                    // Whatever integer the model returns is passed to the view unchanged.
                    mRootView.updateWant(integer)
                }
            })
    }

    /**
     * 添加评论
     */
    fun replyAdd(map: Map<String, Any>) {
        mModel.replyAdd(map).compose<Boolean>(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : ProgressSubscriber<Boolean>(mAppManager.topActivity, mErrorHandler) {
                override fun onNext(bool: Boolean) {
                    super.onNext(bool)
                    // On success, the whole detail is fetched again with the stored ids, so the
                    // view shows the reply list the server now holds. Nothing reloads if protoId
                    // was never set.
                    protoId?.let { protoTypeInfo(it, subjectId, true) }
                }
            })
    }

    /**
     * 删除评论
     */
    fun replyDelete(id: String) {
        mModel.replyDelete(id).compose<Boolean>(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : ProgressSubscriber<Boolean>(mAppManager.topActivity, mErrorHandler) {
                override fun onNext(bool: Boolean) {
                    super.onNext(bool)
                    // Reloads the detail the same way as after adding a reply.
                    protoId?.let { protoTypeInfo(it, subjectId, true) }
                }
            })
    }

    // Receives child-view clicks from both the listing rows and the reply rows. The view id
    // decides which item type the row is cast to, so each id has to belong to an adapter whose
    // items are of that type.
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // A null item only produces a message, and no message appears when there is no top
        // activity.
        if (adapter.getItem(position) == null)
            mAppManager.topActivity?.getString(R.string.date_error)?.let { mRootView?.showMessage(it) }
        else
            when (view.id) {
                R.id.product_trans_item_avatar -> {
                    val trans = adapter.getItem(position) as Trans
                    PageUtils.roleJumpRouter(
                        mAppManager.topActivity, trans.userRole, trans.userId, trans.publishTargetId
                    )
                }
                R.id.product_trans_item_button -> {
                    val trans = adapter.getItem(position) as Trans
                    // A listing with availableStock 0 ignores the button.
                    if (trans.availableStock == 0) return
                    // oneself == 1 marks the user's own listing, which gets a menu instead of a
                    // purchase. The clicked entry is matched by comparing its text with the same
                    // two string resources used to build the list.
                    if (trans.oneself == 1) {
                        MenuDialog.Builder(view.context)
                            .setList(
                                mutableListOf(
                                    view.context.getString(R.string.update_price),
                                    view.context.getString(R.string.off_shelf)
                                )
                            )
                            .setListener { dialog, position, string ->
                                if (string == view.context.getString(R.string.update_price)) {
                                    //交易订单详情
                                    val observable = mModel.productTransferInfo(trans.pId)
                                        .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                                    // Fetches the transfer detail for this listing and passes it
                                    // under KEY_ATTACH to the transfer route. That page opens only
                                    // after the request succeeds.
                                    observable.subscribe(object : ProgressSubscriber<OrderTransferDetail>(mAppManager.topActivity, mErrorHandler) {
                                        override fun onNext(orderDetail: OrderTransferDetail) {
                                            super.onNext(orderDetail)
                                            ARouter.getInstance()
                                                .build("/PAGE/product/new/transfer")
                                                .withObject("KEY_ATTACH", orderDetail)
                                                .navigation(mAppManager.topActivity, LoginNavigationCallbackImpl())
                                        }
                                    })
                                } else if (string == view.context.getString(R.string.off_shelf)) {
                                    // Taking a listing off shelf needs confirmation. After
                                    // success, the detail reloads so the listing's changed state
                                    // is shown.
                                    MessageDialog.Builder(view.context)
                                        .setMessage(R.string.off_shelf_confirm)
                                        .setListener {
                                            val observable = mModel.productOffShelves(trans.pId)
                                                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                                            observable.subscribe(object : ProgressSubscriber<Any>(mAppManager.topActivity, mErrorHandler) {
                                                override fun onNext(any: Any) {
                                                    super.onNext(any)
                                                    protoId?.let { protoTypeInfo(it, subjectId, true) }
                                                }
                                            })
                                        }.show()
                                }
                            }
                            .show()
                    } else {
                        // The price warning shows only when floatType is 1 and the stored flag
                        // under "SP_Expensive_Tips" is not 1. Any other listing goes straight to
                        // the order route.
                        if (trans.floatType == 1 && DataHelper.getIntergerSF(
                                view.context,
                                "SP_Expensive_Tips"
                            ) != 1
                        )
                            // Confirming and choosing not to be reminded both open the same order
                            // page. Only the second one stores the flag, which suppresses this
                            // dialog on later purchases.
                            MessageDialog.Builder(view.context)
                                .setMessage(R.string.trans_price_high_tips)
                                .setShowHorizontal(false)
                                .setConfirm(R.string.buy_now)
                                .setNoRemind(R.string.not_remind_again)
                                .setListener(object : MessageDialog.OnListener {
                                    override fun onConfirm(dialog: BaseDialog?) {
                                        // This ProtoOrder is built the same way in three places:
                                        // here, in onNoMind and in the direct branch. A change to
                                        // the order fields has to be made in all three.
                                        ARouter.getInstance()
                                            .build("/PAGE/prssoduct/operate/order")
                                            .withObject(
                                                "KEY_OBJECT",
                                                ProtoOrder(
                                                    trans.pId, 2, Sku(
                                                        trans.skuId,
                                                        trans.skuProperties,
                                                        trans.skuPicture,
                                                        price = trans.price,
                                                        reservePrice = trans.nowPrice,
                                                        supplementPrice = trans.supplementPrice,
                                                        productName = trans.pName,
                                                        protoId = protoId,
                                                        oldPrice = trans.oldPrice,
                                                        reserveCard = trans.reserveCard,
                                                        reserveAheadPrice = trans.reserveAheadPrice,
                                                        isActivitySubject = 1
                                                    ), 1, trans.expressType
                                                )
                                            )
                                            .navigation(view.context, LoginNavigationCallbackImpl())
                                    }

                                    override fun onNoMind(dialog: BaseDialog?) {
                                        // Stored before navigating, so the dialog stays hidden
                                        // next time even if the order page is left at once.
                                        DataHelper.setIntergerSF(view.context, "SP_Expensive_Tips", 1)
                                        ARouter.getInstance()
                                            .build("/PAGE/prssoduct/operate/order")
                                            .withObject(
                                                "KEY_OBJECT",
                                                ProtoOrder(
                                                    trans.pId, 2, Sku(
                                                        trans.skuId,
                                                        trans.skuProperties,
                                                        trans.skuPicture,
                                                        price = trans.price,
                                                        reservePrice = trans.nowPrice,
                                                        supplementPrice = trans.supplementPrice,
                                                        productName = trans.pName,
                                                        protoId = protoId,
                                                        oldPrice = trans.oldPrice,
                                                        reserveCard = trans.reserveCard,
                                                        reserveAheadPrice = trans.reserveAheadPrice,
                                                        isActivitySubject = 1
                                                    ), 1, trans.expressType
                                                )
                                            )
                                            .navigation(view.context, LoginNavigationCallbackImpl())
                                    }

                                })
                                .show()
                        else
                            ARouter.getInstance()
                                .build("/PAGE/prssoduct/operate/order")
                                .withObject(
                                    "KEY_OBJECT",
                                    ProtoOrder(
                                        trans.pId, 2, Sku(
                                            trans.skuId,
                                            trans.skuProperties,
                                            trans.skuPicture,
                                            price = trans.price,
                                            reservePrice = trans.nowPrice,
                                            supplementPrice = trans.supplementPrice,
                                            productName = trans.pName,
                                            protoId = protoId,
                                            oldPrice = trans.oldPrice,
                                            reserveCard = trans.reserveCard,
                                            reserveAheadPrice = trans.reserveAheadPrice,
                                            isActivitySubject = 1
                                        ), 1, trans.expressType
                                    )
                                )
                                .navigation(view.context, LoginNavigationCallbackImpl())
                    }
                }
                // Both the avatar and the name open the author's page, chosen by role, user id and
                // publish target.
                R.id.reply_detail_item_avatar,
                R.id.reply_detail_item_name -> {
                    var reply = adapter.getItem(position) as Reply
                    PageUtils.roleJumpRouter(
                        mAppManager.topActivity,
                        reply.userRole,
                        reply.userId,
                        reply.publishTargetId
                    )
                }
                R.id.reply_detail_item_praise_layout -> {
                    // The praise request sends the reply id as targetId with type 0.
                    val map = mutableMapOf<String, Any>()
                    val id = (adapter.getItem(position) as Reply).id
                    map.put("targetId", id)
                    map.put("type", 0)
                    mModel.dynamicPraise(map)
                        .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                        .subscribe(object : ProgressSubscriber<Boolean>(mAppManager.topActivity, mErrorHandler) {
                            override fun onNext(aBoolean: Boolean) {
                                super.onNext(aBoolean)
                                // Update the praise count locally, then flip the praise state
                                if (replyList.get(position).isPraise == 0) {
                                    replyList.get(position).playAnimation = true
                                    replyList.get(position).praiseNum = replyList.get(position).praiseNum + 1
                                } else if (replyList.get(position).praiseNum != 0) {
                                    replyList.get(position).praiseNum = replyList.get(position).praiseNum - 1
                                }
                                replyList.get(position).isPraise = if (replyList.get(position).isPraise != 0) 0 else 1
                                // The whole reply adapter is redrawn, not just the changed row.
                                replyAdapter.notifyDataSetChanged()
                            }
                        })
                }
                R.id.reply_detail_item_video -> {
                    // The reply's video plays fullscreen at once, using the URL returned by the
                    // proxy cache instead of the raw videoUrl, with an empty title.
                    JzvdStd.startFullscreenDirectly(
                        mAppManager.getCurrentActivity(), JzvdStd::class.java,
                        ProxyCache.getInstance().proxy.getProxyUrl((adapter.getItem(position) as Reply).videoUrl), "",
                        JZMediaExo::class.java
                    );
                }
                R.id.reply_detail_item_superior_video -> {
                    // Plays the video of the reply this reply points to, fetched through
                    // getTargetReply, in the same fullscreen way.
                    JzvdStd.startFullscreenDirectly(
                        mAppManager.getTopActivity(), JzvdStd::class.java,
                        ProxyCache.getInstance().proxy.getProxyUrl((adapter.getItem(position) as Reply).getTargetReply().videoUrl), "",
                        JZMediaExo::class.java
                    );
                }
            }
    }


    // Row clicks are routed by the runtime type of the item. Reply rows do nothing here, and items
    // of any unlisted type are ignored.
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (adapter.getItem(position) == null)
            mAppManager.topActivity?.getString(R.string.date_error)?.let { mRootView?.showMessage(it) }
        else
            when (adapter.getItem(position)) {
                is SecondHand -> {
                    // Second-hand items go through the product jump check with only their pId.
                    PageUtils.productJumpCheck(mAppManager.topActivity, (adapter.getItem(position) as SecondHand).pId)
                }
                is Reply -> {

                }
                is ProtoInfo -> {
                    // A recommended item opens the product route with its id and KEY_TYPE 2,
                    // without the login callback used for order routes.
                    ARouter.getInstance()
                        .build("/PAGE/prssoduct")
                        .withString("KEY_ID", (adapter.getItem(position) as ProtoInfo).id)
                        .withInt("KEY_TYPE", 2)
                        .navigation()
                }
            }
    }

    // Created on first access. The first use is either a detail load that finds mList empty or a
    // load-more callback. The loader reads the injected list, adapter and model only when a page
    // is actually requested.
    private val page by lazy {
        object : Page1() {
            /**
             * Each page is requested with the page number and size chosen by the loader.
             */
            override fun load(pageNumber: Int, size: Int) {
                val map = HashMap<String, Any>()
                map.put("pageNumber", pageNumber)
                map.put("pageSize", size)
                mModel.protoTypeRecommend(map)
                    .compose<List<ProtoInfo>>(RxLifecycleUtils.bindToLifecycle(mRootView))
                    .subscribe(object : ErrorHandleSubscriber<List<ProtoInfo>>(mErrorHandler) {
                        override fun onNext(productInfos: List<ProtoInfo>) {
                            // A first page replaces what the list held; later pages are appended.
                            if (isFirstPage)
                                mList.clear()
                            mList.addAll(productInfos)
                            // Only the count of new items is reported to the adapter, not the
                            // whole list.
                            mAdapter.notifyInserted(productInfos.size)
                            // Signals no more data when a page comes back short. For example, with
                            // pageSize 10, a page of 7 items passes true and a full page of 10
                            // passes false.
                            mRootView.hideLoading(productInfos.size < pageSize)
                            // An empty page is reported to the loader as an unsuccessful load.
                            finishLoad(productInfos.isNotEmpty())
                        }

                        // On failure, the loader is told the load failed and loading is hidden
                        // before the shared handler reports the error.
                        override fun onError(t: Throwable) {
                            finishLoad(false)
                            mRootView.hideLoading(false)
                            super.onError(t)
                        }

                        // Runs after onNext for a successful page and calls hideLoading(false) and
                        // a no-argument finishLoad once more.
                        override fun onComplete() {
                            super.onComplete()
                            mRootView.hideLoading(false)
                            finishLoad()
                        }

                    })
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Passing false asks the loader for the page after the last one, not a first page.
        page.loadPage(false)
    }
}
