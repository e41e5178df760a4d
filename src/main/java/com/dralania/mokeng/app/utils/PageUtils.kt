/*
 * Opens the app's screens from ids, banner types, action codes and user roles, mostly through
 * ARouter paths. Several jump methods first load the target's data from a Retrofit service taken
 * from the app component's repository manager. They run the request on the io scheduler, deliver
 * on the main thread and unwrap the response's result. They then pick a subscriber based on
 * whether the context is an Activity. The dispatchers jumpRouter, actionJump and roleJumpRouter
 * map an Int code onto either a direct route or one of those loaders, and several branches share
 * the cached "SP_UserInfo" device data.
 */
package com.dralania.mokeng.app.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.DataHelper
import com.dralania.mokeng.R
import com.dralania.mokeng.app.checkAppExist
import com.dralania.mokeng.app.isIntentAvailable
import com.dralania.mokeng.app.constant.ActionType
import com.dralania.mokeng.app.constant.BannerType
import com.dralania.mokeng.app.constant.ProductType
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.data.api.service.GameService
import com.dralania.mokeng.app.data.api.service.OrderService
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.api.service.TopicService
import com.dralania.mokeng.app.data.entity.AgentInfo
import com.dralania.mokeng.app.data.entity.ProductDetail
import com.dralania.mokeng.app.data.entity.StudioInfo
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.bean.ProtoOrder
import com.dralania.mokeng.app.data.entity.newversion.BuyDemandDetail
import com.dralania.mokeng.app.data.entity.newversion.Sku
import com.dralania.mokeng.app.event.ConversationProduct
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.zbc.mwkdialog.MessageDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.rong.imkit.RongIM
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.EventBus

/**
 * ================================================
 * 处理各种跳转页面的逻辑
 */
object PageUtils {
    /** Route of GameAllianceDetailActivity (as in the route table). */
    const val ALLIANCE_DETAIL = "/PAGE/game/alliance/detail"

    /**
     * 处理商品详情跳转页面差异
     * @param pId String 商品ID
     * @param productType Int 商品类型，默认-1
     */
    @JvmStatic
    @JvmOverloads
    fun productJumpCheck(context: Context?, pId: String, productType: Int = -1) {
        // A null context ends the call quietly, before any request is built or any route is
        // resolved.
        context ?: return
        // Lucky, auction and tree products each have their own detail request, so they are sent to
        // a dedicated loader and never reach the generic productDetail call below. The default of
        // -1 matches none of these branches. For example, productJumpCheck(ctx, "42") falls
        // through to the generic request.
        when (productType) {
            ProductType.Luck, ProductType.MKLuck -> {
                jumpLuck(context, pId)
                return
            }
            ProductType.Auction -> {
                jumpAuction(context, pId)
                return
            }
            //树详情
            ProductType.Tree -> {
                jumpTree(context, pId)
                return
            }
        }
        // The error handler and the repository manager both come from the app component reached
        // through the context, so the context must belong to an app that provides that component.
        val rxErrorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        val productObservable = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
                .obtainRetrofitService(ProductService::class.java)
                .productDetail(pId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { t -> t.result }
        // An Activity gets its own subscriber, which receives the Activity itself. Any other
        // context gets the inline subscriber below, which calls navigation() without a context.
        if (context is Activity) {
            productObservable.subscribe(ProductJumpCheckActivitySubscriber(context, rxErrorHandler))
        } else {
            // The fetched ProductDetail object is handed whole to the detail page under
            // "KEY_OBJECT", so that page needs no second request.
            productObservable.subscribe(object : ErrorHandleSubscriber<ProductDetail>(rxErrorHandler) {
                override fun onNext(productDetail: ProductDetail) {
                    ARouter.getInstance().build("/PAGE/product/detail")
                            .withObject("KEY_OBJECT", productDetail).navigation()
                }

                // An error that is a ServiceException with code "401" only shows its msg as a text
                // message, and the subscriber then completes. Every other error goes to the shared
                // error handler.
                override fun onError(e: Throwable) {
                    if (e is ServiceException && e.code == "401") {
                        CommonUtils.makeText(context, e.msg)
                        super.onComplete()
                    } else {
                        super.onError(e)
                    }
                }
            })
        }
    }

    /**
     * Loads the lucky-draw detail for pId and hands the unwrapped result to the Activity or
     * non-Activity subscriber. Both productJumpCheck and the luck branches of jumpRouter and
     * actionJump use this method.
     */
    fun jumpLuck(context: Context?, pId: String) {
        context ?: return
        val rxErrorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        val productObservable = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
                .obtainRetrofitService(ProductService::class.java)
                .luckDetail(pId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { t -> t.result }
        if (context is Activity) {
            productObservable.subscribe(JumpLuckActivitySubscriber(context, rxErrorHandler))
        } else {
            productObservable.subscribe(JumpLuckSubscriber(rxErrorHandler, context))
        }
    }
    /**
     * Same request-and-dispatch flow as jumpLuck, but it calls treeDetail. The non-Activity
     * subscriber also receives the context.
     */
    fun jumpTree(context: Context?, pId: String) {
        context ?: return
        val rxErrorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        val productObservable = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
                .obtainRetrofitService(ProductService::class.java)
                .treeDetail(pId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { t -> t.result }
        if (context is Activity) {
            productObservable.subscribe(JumpTreeActivitySubscriber(context, rxErrorHandler))
        } else {
            productObservable.subscribe(JumpTreeSubscriber(rxErrorHandler, context))
        }
    }

    /**
     * Takes no id, because backCardLottery is fetched without parameters. Both VIP-center pit
     * branches, in jumpRouter and in actionJump, go through this method.
     */
    fun jumpBackCardLottery(context: Context?) {
        context ?: return
        val rxErrorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        val productObservable = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
                .obtainRetrofitService(ProductService::class.java)
                .backCardLottery()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { t -> t.result }
        if (context is Activity) {
            productObservable.subscribe(JumpBackCardLotteryActivitySubscriber(context, rxErrorHandler))
        } else {
            productObservable.subscribe(JumpBackCardLotterySubscriber(rxErrorHandler, context))
        }
    }

    /**
     * Loads the auction detail and caps its recordList at five entries before any subscriber sees
     * it.
     */
    fun jumpAuction(context: Context?, pId: String) {
        context ?: return
        val rxErrorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        val productObservable = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
                .obtainRetrofitService(ProductService::class.java)
                .auctionDetail(pId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { t -> t.result }
                .map { t ->
                    if (t.recordList != null && !t.recordList.isNullOrEmpty() && t.recordList.size > 5) {
                        // The flag is set only when records were actually cut. For example, 8
                        // records become the first 5 with recordMore = true, while exactly 5
                        // records are left as they are and the flag stays unset. Trimming always
                        // removes the last index, so the earliest entries in list order are the
                        // ones kept.
                        t.recordMore = true
                        while (t.recordList.size > 5) {
                            t.recordList.removeAt(t.recordList.lastIndex)
                        }
                    }
                    t
                }
        if (context is Activity) {
            productObservable.subscribe(JumpAuctionActivitySubscriber(context, rxErrorHandler))
        } else {
            productObservable.subscribe(JumpAuctionSubscriber(rxErrorHandler, context))
        }
    }

    /**
     * Fetches subjectInfo for pId. Its only caller in this object is the Subject branch of
     * jumpRouter.
     */
    fun jumpSubject(context: Context?, pId: String) {
        context ?: return
        val rxErrorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        val productObservable = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
                .obtainRetrofitService(ProductService::class.java)
                .subjectInfo(pId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { t -> t.result }
        if (context is Activity) {
            productObservable.subscribe(JumpSubjectActivitySubscriber(context, rxErrorHandler))
        } else {
            productObservable.subscribe(JumpSubjectSubscriber(rxErrorHandler, context))
        }
    }

    /**
     * Fetches the buy-demand detail by id and sends it to the matching subscriber. No caller in
     * this object uses it.
     */
    fun jumpBuyDemand(context: Context?, id: String) {
        context ?: return
        val rxErrorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        val productObservable = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
                .obtainRetrofitService(ProductService::class.java)
                .buyDemandDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { t -> t.result }
        if (context is Activity) {
            productObservable.subscribe(JumpBuyDemandActivitySubscriber(context, rxErrorHandler))
        } else {
            productObservable.subscribe(JumpBuyDemandSubscriber(rxErrorHandler, context))
        }
    }

    /**
     * Requests the same transSpot(id) data as transAndSpotOrder. The two methods differ only in
     * the subscribers that receive the result.
     */
    fun jumpTransAndSpot(context: Context?, id: String) {
        context ?: return
        val rxErrorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        val productObservable = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
                .obtainRetrofitService(ProductService::class.java)
                .transSpot(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { t -> t.result }
        if (context is Activity) {
            productObservable.subscribe(JumpTransAndSpotActivitySubscriber(context, rxErrorHandler))
        } else {
            productObservable.subscribe(JumpTransAndSpotSubscriber(rxErrorHandler, context))
        }
    }

    /**
     * Uses the same transSpot request as jumpTransAndSpot, but its result goes to the
     * TransAndSpotOrder subscribers.
     */
    fun transAndSpotOrder(context: Context?, id: String) {
        context ?: return
        val rxErrorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        val productObservable = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
                .obtainRetrofitService(ProductService::class.java)
                .transSpot(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { t -> t.result }
        if (context is Activity) {
            productObservable.subscribe(TransAndSpotOrderActivitySubscriber(context, rxErrorHandler))
        } else {
            productObservable.subscribe(TransAndSpotOrderSubscriber(rxErrorHandler, context))
        }
    }

    /**
     * Builds a ProtoOrder from an already loaded BuyDemandDetail and routes it to the order page
     * with the login callback. No request is made here.
     */
    fun transAndSpotOrderAction(context: Context, mProduct: BuyDemandDetail) {
        // Any type other than 1 builds a single-item order whose second constructor argument is 1.
        // Its price is the plain price, with no supplementary amount and with expressType fixed at
        // 1.
        if (mProduct.type != 1) {
            val protoOrder = ProtoOrder(mProduct.id, 1, Sku().apply {
                id = mProduct.skuId
                title = mProduct.skuProperties
                thumbnail = mProduct.protoAvatar
                count = 1
                price = mProduct.price.toDouble()
                supplementaryPrice = 0.0
                name = mProduct.protoName
                protoId = mProduct.protoId
            }, expressType = 1)
            ARouter.getInstance().build("/PAGE/prssoduct/operate/order").withObject("KEY_OBJECT", protoOrder)
                    .navigation(context, LoginNavigationCallbackImpl())
        } else {
            // For type 1 with floatType 1, a high-price dialog is shown unless the int stored
            // under "SP_Expensive_Tips" is 1. Any other stored value, including an unset one,
            // still shows the dialog.
            if (mProduct.floatType == 1) {
                val key = "SP_Expensive_Tips"
                //昂贵提示
                if (DataHelper.getIntergerSF(context, key) != 1) {
                    // The dialog's listener receives the same product and context, so whatever
                    // continues from the dialog runs there and not in the code below.
                    MessageDialog.Builder(context)
                            .setMessage(R.string.trans_price_high_tips)
                            .setShowHorizontal(false)
                            .setConfirm(R.string.buy_now)
                            .setNoRemind(R.string.not_remind_again)
                            .setListener(TransAndSpotOrderActionListener(mProduct, context))
                            .show()
                    // Returning here means no order page opens until the dialog's listener acts.
                    return
                }
            }
            // Type-1 orders use 2 as the second constructor argument, the cover picture as
            // thumbnail and the product's own expressType.
            val protoOrder = ProtoOrder(mProduct.id, 2, Sku().apply {
                id = mProduct.skuId
                title = mProduct.skuProperties
                thumbnail = mProduct.coverPic
                count = 1
                // The two prices are summed as BigDecimal and only then turned into a Double. For
                // example, price 100.5 plus supplementPrice 20 gives 120.5, while the fields below
                // keep the two parts separately.
                price = BigDecimal(mProduct.price).add(BigDecimal(mProduct.supplementPrice)).toDouble()
                supplementaryPrice = mProduct.price.toDouble()
                retainage = mProduct.supplementPrice.toDouble()
                name = mProduct.name
                protoId = mProduct.protoId
                reserve = mProduct.reservePrice.toDouble()
                reserveCard = mProduct.reserveCard
                aheadMoney = mProduct.aheadMoney
            }, 1, mProduct.expressType)
            ARouter.getInstance().build("/PAGE/prssoduct/operate/order").withObject("KEY_OBJECT", protoOrder)
                    .navigation(context, LoginNavigationCallbackImpl())
        }
    }

    /**
     * Fetches the auction bond detail for pId. actionJump's ActionAuctionBond branch calls it.
     */
    fun jumpAuctionBond(context: Context?, pId: String) {
        context ?: return
        val rxErrorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        val productObservable = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
                .obtainRetrofitService(ProductService::class.java)
                .auctionBondDetail(pId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { t -> t.result }
        if (context is Activity) {
            productObservable.subscribe(JumpAuctionBondActivitySubscriber(context, rxErrorHandler))
        } else {
            productObservable.subscribe(JumpAuctionBondSubscriber(rxErrorHandler, context))
        }
    }

    /**
     * Loads the buy-demand order by id. Unlike most loaders here, its non-Activity subscriber is
     * built without the context.
     */
    fun jumpBuyDemandOrder(context: Context?, id: String) {
        context ?: return
        val rxErrorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        val productObservable = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
                .obtainRetrofitService(ProductService::class.java)
                .buyDemandOrder(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { t -> t.result }
        if (context is Activity) {
            productObservable.subscribe(JumpBuyDemandOrderActivitySubscriber(context, rxErrorHandler))
        } else {
            productObservable.subscribe(JumpBuyDemandOrderSubscriber(rxErrorHandler))
        }
    }

    /**
     * Same flow as jumpAuctionBond, but the data comes from auctionMySeller. No caller in this
     * object uses it.
     */
    fun jumpAuctionBond2(context: Context?, pId: String) {
        context ?: return
        val rxErrorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        val productObservable = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
                .obtainRetrofitService(ProductService::class.java)
                .auctionMySeller(pId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { t -> t.result }
        if (context is Activity) {
            productObservable.subscribe(JumpAuctionBond2ActivitySubscriber(context, rxErrorHandler))
        } else {
            productObservable.subscribe(JumpAuctionBond2Subscriber(rxErrorHandler, context))
        }
    }

    /**
     * Private, so topics are reached only through jumpRouter's Topic branch.
     */
    private fun jumpTopic(context: Context?, id: String) {
        context ?: return
        // One fixed topic id skips the topicInfo request and opens the lab center page directly,
        // behind the login callback.
        if (id == "1634052285745799999") {
            ARouter.getInstance().build("/PAGE/lab/center").navigation(context, LoginNavigationCallbackImpl())
            return
        }
        val rxErrorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        val productObservable = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
                .obtainRetrofitService(TopicService::class.java)
                .topicInfo(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { t -> t.result }
        if (context is Activity) {
            productObservable.subscribe(JumpTopicActivitySubscriber(context, rxErrorHandler))
        } else {
            productObservable.subscribe(JumpTopicSubscriber(rxErrorHandler))
        }
    }

    /**
     * Fetches the alliance info from GameService instead of ProductService. actionJump's
     * ACTIONALLIANCE branch calls it.
     */
    fun jumpAlliance(context: Context?, id: String) {
        context ?: return
        val rxErrorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        val productObservable = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
                .obtainRetrofitService(GameService::class.java)
                .gameAllianceInfo(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { t -> t.result }
        if (context is Activity) {
            productObservable.subscribe(JumpAllianceActivitySubscriber(context, rxErrorHandler))
        } else {
            productObservable.subscribe(JumpAllianceSubscriber(rxErrorHandler))
        }
    }

    /**
     * After unwrapping the result, the second map writes the requested id into its skuId. Both
     * subscribers therefore receive the id the caller passed, whatever the response held.
     */
    fun jumpCardDetail(context: Context?, id: String) {
        context ?: return
        val rxErrorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        val productObservable = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
                .obtainRetrofitService(OrderService::class.java)
                .cardDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { t -> t.result }
                .map { t ->
                    t.skuId = id
                    t
                }
        if (context is Activity) {
            productObservable.subscribe(JumpCardDetailActivitySubscriber(context, rxErrorHandler))
        } else {
            productObservable.subscribe(JumpCardDetailSubscriber(rxErrorHandler))
        }
    }

    /**
     * Loads the interaction detail through TopicService for the edit screen. actionJump's
     * ACTION_DYNAMIC_EDIT branch calls it.
     */
    fun jumpDynamicEdit(context: Context?, id: String) {
        context ?: return
        val rxErrorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        val productObservable = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
                .obtainRetrofitService(TopicService::class.java)
                .interactionDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { t -> t.result }
        if (context is Activity) {
            productObservable.subscribe(JumpDynamicEditActivitySubscriber(context, rxErrorHandler))
        } else {
            productObservable.subscribe(JumpDynamicEditSubscriber(rxErrorHandler))
        }
    }

    //跳转用户中心页
    fun jumpUserCenter(context: Context?, id: String, albumId: String? = null) {
        // albumId may be null, and it is passed on as "KEY_OTHER" either way.
        context ?: return
        ARouter.getInstance().build("/PAGE/usercenter").withString("KEY_ID", id).withString("KEY_OTHER", albumId)
                .navigation(context, LoginNavigationCallbackImpl())
    }

    /**
     * 统一页面跳转处理
     */
    @JvmStatic
    fun jumpRouter(activity: Activity?, type: Int, idOrContent: String, title: String? = null, fromType: Int = -1) {
        // idOrContent is an id for some types, a URL for the web types and a search keyword for
        // Search. title is read only by SubjectList and Ip, and fromType only by OpusDetail.
        when (type) {
            BannerType.OpusDetail -> {
                ARouter.getInstance().build("/PAGE/prssoduct").withString("KEY_ID", idOrContent)
                        .withInt("KEY_ATTACH", fromType).navigation()
            }
            BannerType.ProductDetail -> {
                // Passing -1 sends banner products through the generic productDetail request,
                // never the luck, auction or tree loaders.
                productJumpCheck(activity, idOrContent, -1)
            }
            BannerType.HyperLink -> {
                ARouter.getInstance().build("/PAGE/base/web").withString("KEY_URL", idOrContent).navigation()
            }
            BannerType.Frame -> {
                // The frame page needs the cached UserInfo stored under "SP_UserInfo". When
                // nothing is cached, the branch does nothing.
                val userInfo = DataHelper.getDeviceData(activity, "SP_UserInfo") as UserInfo?
                userInfo?.let {
                    ARouter.getInstance().build("/PAGE/usercenter/frame").withObject("KEY_OBJECT", it)
                            .navigation(activity, LoginNavigationCallbackImpl())
                }
            }
            BannerType.VipCenterPit -> {
                jumpBackCardLottery(activity)
            }
            BannerType.VipCenter -> {
                ARouter.getInstance().build("/PAGE/vip/center").navigation(activity, LoginNavigationCallbackImpl())
            }
            BannerType.Search -> {
                ARouter.getInstance().build("/PAGE/base/search/global").withString("KEY_NAME", idOrContent).navigation()
            }
            BannerType.Luck -> {
                jumpLuck(activity, idOrContent)
            }
            BannerType.Auction -> {
                jumpAuction(activity, idOrContent)
            }
            BannerType.Topic -> {
                jumpTopic(activity, idOrContent)
            }
            BannerType.Interaction -> {
                ARouter.getInstance().build("/PAGE/interaction/detail").withString("KEY_ID", idOrContent).navigation()
            }
            BannerType.Diamond2Score -> {
                ARouter.getInstance().build("/PAGE/mine/diamond/score").navigation(activity, LoginNavigationCallbackImpl())
            }
            BannerType.Subject -> {
                jumpSubject(activity, idOrContent)
            }
            BannerType.SubjectList -> {
                ARouter.getInstance().build("/PAGE/subject/list").withString("KEY_NAME", title).navigation()
            }
            BannerType.Ip -> {
                ARouter.getInstance().build("/PAGE/proto/list").withString("KEY_ID", idOrContent)
                        .withString("KEY_NAME", title).navigation()
            }
            BannerType.AuctionList -> {
                ARouter.getInstance().build("/PAGE/auction/list").navigation()
            }
            // NotJump is matched on purpose so it does not fall into else and show the upgrade
            // message.
            BannerType.NotJump -> {

            }
            BannerType.MKList -> {
                ARouter.getInstance().build("/PAGE/mokeng/lucky").navigation()
            }
            BannerType.HyperLinkFull -> {
                ARouter.getInstance().build("/PAGE/base/web/full").withString("KEY_URL", idOrContent).navigation()
            }
            else -> {
                // Any banner type not listed above shows the wrong_type_upgrade_app_version
                // message, and only when an activity is present.
                activity?.showToast(R.string.wrong_type_upgrade_app_version)
            }
        }
    }


    /**
     * 动作跳转
     */
    fun actionJump(context: Context?, action: Int, vararg params: String?) {
        // params are positional. Most branches read params[0] as the target id, and the order,
        // refund and pit-game branches also read params[1]. A call with fewer params than its
        // branch reads throws ArrayIndexOutOfBoundsException.
        when (action) {
            // A null id in params[0] makes this branch, and the other let-guarded branches, do
            // nothing.
            ActionType.ActionProduct -> {
                params[0]?.let { productJumpCheck(context, it) }
            }
            ActionType.ActionOrder -> {
                // Only the exact string "0" in params[1] opens "/PAGE/order/detail". Any other
                // value, null included, opens the sell detail route.
                when (params[1]) {
                    "0" -> {
                        ARouter.getInstance().build("/PAGE/order/detail").withString("KEY_ID", params[0])
                                .navigation(context, LoginNavigationCallbackImpl())
                    }
                    else -> {
                        ARouter.getInstance().build("/PAGE/order/detail/sell").withString("KEY_ID", params[0])
                                .navigation(context, LoginNavigationCallbackImpl())
                    }
                }
            }
            ActionType.ActionDynamic -> {
                ARouter.getInstance().build("/PAGE/interaction/detail").withString("KEY_ID", params[0]).navigation()
            }
            ActionType.ActionOrderRefuse -> {
                // The boolean extra is true only when params[1] equals "1". Null or any other
                // value gives false.
                ARouter.getInstance().build("/PAGE/order/detail/refund")
                        .withString("KEY_ID", params[0])
                        .withBoolean("KEY_BOOLEAN", "1" == params[1])
                        .navigation(context, LoginNavigationCallbackImpl())
            }
            ActionType.ActionUserInfo -> {
                params[0]?.let { jumpUserCenter(context, it) }
            }
            ActionType.ActionFactoryNotice -> {
                ARouter.getInstance().build("/PAGE/news/detail").withString("KEY_ID", params[0])
                        .withInt("KEY_TYPE", 2).navigation()
            }
            ActionType.ActionProtoDetail -> {
                ARouter.getInstance().build("/PAGE/prssoduct").withString("KEY_ID", params[0]).navigation()
            }
            ActionType.ActionNewsDetail -> {
                ARouter.getInstance().build("/PAGE/news/detail").withString("KEY_ID", params[0])
                        .withInt("KEY_TYPE", 1).navigation()
            }
            ActionType.ActionLuck, ActionType.ACTIONMKLUCK -> {
                params[0]?.let { jumpLuck(context, it) }
            }
            ActionType.ActionAuction -> {
                //跳转拍卖详情
                params[0]?.let { jumpAuction(context, it) }
            }
            ActionType.ActionAuctionBond -> {
                params[0]?.let { jumpAuctionBond(context, it) }
            }
            ActionType.ActionPitGame -> {
                // params[1] must parse as an Int, so a non-numeric value throws
                // NumberFormatException, while null skips navigation entirely. params[0] is passed
                // as "KEY_ATTACH" even when it is null.
                params[1]?.let {
                    ARouter.getInstance().build("/PAGE/game/home")
                            .withString("KEY_ATTACH", params[0])
                            .withInt("KEY_TYPE", it.toInt())
                            .navigation(context, LoginNavigationCallbackImpl())
                }
            }
            ActionType.ACTION_DYNAMIC_VIDEO -> {
                ARouter.getInstance().build("/PAGE/interaction/tiktok").withString("KEY_ID", params[0]).navigation()
            }
            ActionType.ACTIONAUCTIONSUBJECT -> {
                ARouter.getInstance().build("/PAGE/auction/subject").withString("KEY_ID", params[0])
                        .navigation(context, LoginNavigationCallbackImpl())
            }
            ActionType.ACTIONMKLIST -> {
                ARouter.getInstance().build("/PAGE/mokeng/lucky").navigation()
            }
            ActionType.ACTIONALLIANCE -> {
                params[0]?.let { jumpAlliance(context, it) }
            }
            ActionType.ACTIONALLIANCEAREA -> {
                ARouter.getInstance().build("/PAGE/game/alliance/area")
                        .navigation(context, LoginNavigationCallbackImpl())
            }
            ActionType.ACTIONDIAMONDSCORE -> {
                ARouter.getInstance().build("/PAGE/mine/diamond/score").navigation(context, LoginNavigationCallbackImpl())
            }
            ActionType.ACTIONBUYDORDERDETAIL -> {
                //跳转求购单
                params[0]?.let { jumpBuyDemandOrder(context, it) }
            }
            ActionType.ACTION_USER_EDIT -> {
                ARouter.getInstance().build("/PAGE/mine/edit").navigation(context, LoginNavigationCallbackImpl())
            }
            ActionType.ACTIONFRAME -> {
                val userInfo = DataHelper.getDeviceData(context, "SP_UserInfo") as UserInfo?
                userInfo?.let {
                    ARouter.getInstance().build("/PAGE/usercenter/frame").withObject("KEY_OBJECT", it)
                            .navigation(context, LoginNavigationCallbackImpl())
                }
            }
            ActionType.ACTION_PUBLISH_IMG -> {
                ARouter.getInstance().build("/PAGE/dynamic/new").navigation(context, LoginNavigationCallbackImpl())
            }
            ActionType.ACTION_CREATOR_WEEK -> {
                ARouter.getInstance().build("/PAGE/author/data/weekly").navigation(context, LoginNavigationCallbackImpl())
            }
            ActionType.ACTION_GRASS -> {
                ARouter.getInstance().build("/PAGE/author/income/reward").withInt("KEY_TYPE", 0)
                        .navigation(context, LoginNavigationCallbackImpl())
            }
            ActionType.ACTION_BADGE -> {
                val userInfo = DataHelper.getDeviceData(context, "SP_UserInfo") as UserInfo?
                userInfo?.let {
                    ARouter.getInstance().build("/PAGE/mine/badge").withString("KEY_ID", it.id)
                            .navigation(context, LoginNavigationCallbackImpl())
                }
            }
            ActionType.ACTION_CREATOR_VIDEO -> {
                ARouter.getInstance().build("/PAGE/author/income/reward").withInt("KEY_TYPE", 1)
                        .navigation(context, LoginNavigationCallbackImpl())
            }
            ActionType.ACTION_CREATOR_DATA -> {
                ARouter.getInstance().build("/PAGE/author/data").withInt("KEY_POSITION", 1)
                        .navigation(context, LoginNavigationCallbackImpl())
            }
            ActionType.ACTION_CARD_DETAIL -> {
                params[0]?.let { jumpCardDetail(context, it) }
            }
            ActionType.ACTIONALLIANCEPRIZE -> {
                ARouter.getInstance().build("/PAGE/game/alliance/area").withBoolean("KEY_BOOLEAN", true)
                        .navigation(context, LoginNavigationCallbackImpl())
            }
            ActionType.ACTION_TREE -> {
                params[0]?.let { jumpTree(context, it) }
            }
            ActionType.ACTION_DYNAMIC_EDIT -> {
                params[0]?.let { jumpDynamicEdit(context, it) }
            }
            ActionType.ACTION_VIPCENTER -> {
                ARouter.getInstance().build("/PAGE/vip/center").navigation(context, LoginNavigationCallbackImpl())
            }
            ActionType.ACTION_VIPCENTERPIT -> {
                jumpBackCardLottery(context)
            }
            // With a null context this branch does nothing. Otherwise it checks that the app with
            // the fixed package name is installed before starting it through its URI scheme.
            ActionType.ACTION_META -> if (context != null) {
                val metaPackageName = "com.dralania.mocmeta"
                if (checkAppExist(metaPackageName, context)) {
                    val intent = Intent()
                    var metaSchema = "meta://com.dralania"
                    intent.data = Uri.parse(metaSchema)
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the context is not
                    // an Activity.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    // The intent is started only when isIntentAvailable passes. Otherwise
                    // metaSchema is reused to hold the upgrade message shown as a toast.
                    if (intent.isIntentAvailable(context)) {
                        context.startActivity(intent)
                    } else {
                        metaSchema = "[欧气Meta]App版本尚不支持，请升级它!"
                        context.showToast(metaSchema)
                    }
                } else {
                    context.showToast("未安装[欧气Meta]App")
                }
            }
            // ACTIONNOTJUMP is matched so that it does nothing instead of falling through to the
            // home page.
            ActionType.ACTIONNOTJUMP -> {
            }
            else -> {
                // Any unrecognised action code opens the home page.
                ARouter.getInstance().build("/PAGE/base/home").navigation()
            }
        }
    }

    //跳转社区商家主页
    fun roleJumpRouter(activity: Activity?, roleType: Int, userId: String?, publishTargetId: String? = null) {
        // Role codes are local constants: 0 is a user, 1 an agent and 2 a studio. Any other
        // roleType matches no branch and opens nothing.
        val roleTypeUser = 0
        val roleTypeAgent = 1
        val roleTypeStudio = 2
        when (roleType) {
            roleTypeUser -> {
                ARouter.getInstance().build("/PAGE/usercenter").withString("KEY_ID", userId)
                        .navigation(activity, LoginNavigationCallbackImpl())
            }
            // Agent and studio pages receive a freshly built object carrying publishTargetId as id
            // plus the userId. They navigate without a context or login callback, unlike the user
            // branch.
            roleTypeAgent -> {
                ARouter.getInstance().build("/PAGE/agent/home")
                        .withObject("KEY_OBJECT", AgentInfo().apply {
                            id = publishTargetId
                            this.userId = userId
                        }).navigation()
            }
            roleTypeStudio -> {
                ARouter.getInstance().build("/PAGE/studio/home")
                        .withObject("KEY_OBJECT", StudioInfo().apply {
                            id = publishTargetId
                            this.userId = userId
                        }).navigation()
            }
        }
    }

    //跳转聊天，商品用于跟单的消息item
    fun jumpChat(activity: Activity?, targetUserId: String?, title: String?, product: ConversationProduct? = null) {
        // A null activity returns before anything else, so no chat is started.
        activity ?: return
        //特定用户先进入预聊天页
        if ("1166543055485984770" == targetUserId) {
            // One fixed target user id opens the pre-chat page with the title and product
            // attached, then returns. The private chat is never started directly for that id.
            ARouter.getInstance().build("/PAGE/chat/pre").withString("KEY_ID", targetUserId).withString("KEY_NAME", title)
                    .withObject("KEY_OBJECT", product)
                    .navigation(activity, LoginNavigationCallbackImpl())
            return
        }
        // The private chat is started before the product message is scheduled, and a missing
        // product ends the method after that.
        RongIM.getInstance().startPrivateChat(activity, targetUserId, title)
        if (product == null) {
            return
        }
        // The product is posted on EventBus under "TAG_Rong_Order" 400 ms after the chat is
        // started. Only subscribers registered for that tag at that moment receive it.
        Observable.just("send").delay(400, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    EventBus.getDefault().post(product, "TAG_Rong_Order")
                }
    }
}
