/*
 * Shows one product the user owns, identified by skuId, and lets them hide, view, share or resell
 * it. request() loads the product once and fills the header, the optional proto section and the
 * order list, storing the result in mProduct. The hide, picture and share handlers do nothing
 * until mProduct is set. Orders go into two lists: mList holds all of them for the adapter, and
 * mSellList holds only those that can be resold, which feeds the resale dialog. Hiding calls the
 * server first, then flips the local isShow value and posts the product on EventBus.
 */
package com.dralania.mokeng.module.usercenter

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.luck.picture.lib.entity.LocalMedia
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.OrderDetail
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.ShareInfo
import com.dralania.mokeng.app.data.entity.newversion.UserCenterProduct
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.home.ShareDialog
import com.dralania.mokeng.widget.photobrowser.PhotoBrowserActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.user_activity_center_product.*
import org.simple.eventbus.EventBus

class UserCenterProductActivity : MySupportActivity<IPresenter>() {
    override fun initView(savedInstanceState: Bundle?) = R.layout.user_activity_center_product
    /**
     * Filled from the "KEY_ID" extra by the autowired injector. request, hide and share read it
     * with !!, so they throw if it was never set.
     */
    @JvmField
    var skuId: String? = null

    @JvmField
    var targetId: String? = null

    /**
     * The adapter is built around this exact list, so it must be changed in place and then
     * followed by a notify call. Assigning a new list would not reach the adapter.
     */
    private val mList: MutableList<OrderDetail> by lazy {
        mutableListOf<OrderDetail>()
    }
    /**
     * Stays empty until orders load. While it is empty, tapping the bottom layout does nothing.
     */
    private val mSellList: MutableList<OrderDetail> by lazy {
        mutableListOf<OrderDetail>()
    }
    private val mAdapter: UserCenterProductAdapter by lazy {
        UserCenterProductAdapter(mList)
    }
    /**
     * Stays null until request() succeeds, which is why each click handler below guards it with
     * let.
     */
    private var mProduct: UserCenterProduct? = null
    override fun initData(savedInstanceState: Bundle?) {
        recyclerView.layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(recyclerView)
        // Tapping a child view in a row opens that row's order detail, passing the order id as
        // "KEY_ID". The navigation goes through the login callback.
        mAdapter.setOnItemChildClickListener { _, _, i ->
            ARouter.getInstance().build("/PAGE/order/detail")
                    .withString("KEY_ID", mList[i].id)
                    .navigation(activity, LoginNavigationCallbackImpl())
        }

        request()
        userc_product_cancel.setOnClickListener {
            finish()
        }
        userc_product_bottom_layout.setOnClickListener {
            if (mSellList.size > 0) {
                UserCenterProductDialog.newInstance(mSellList,mProduct?.protoInfo,mProduct?.productInfo?.name)
                    .show(supportFragmentManager, "User_Center_Product")
                //转售点击事件
                val commonService = repositoryManager.obtainRetrofitService(CommonService::class.java)
                // Records a resale click with extra 4. The call runs on the io thread and its
                // response is ignored.
                val map = mapOf("event" to "sale_click","extra" to 4)
                commonService.actionRecord(map)
                .subscribeOn(Schedulers.io())
                .subscribe()
            }
        }
        userc_product_hide.setOnClickListener {
            mProduct?.let { product ->
                val productService = repositoryManager.obtainRetrofitService(CommonService::class.java)
                // Sends the opposite of the current isShow value. For example, isShow 1 sends 0,
                // and any other value sends 1.
                productService.userCenterProductHide(skuId!!, if (product.isShow == 1) 0 else 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map {
                        // The response body is thrown away, so onNext only signals that the toggle
                        // succeeded.
                        return@map true
                    }
                    .compose(RxLifecycleUtils.bindToLifecycle(this))
                    .subscribe(object : ProgressSubscriber<Boolean>(activity,errorHandler){
                        override fun onNext(t: Boolean) {
                            super.onNext(t)
                            // The flip mirrors the value that was sent. It happens only after
                            // success, so the local state and the icon match the server.
                            mProduct!!.isShow = if (mProduct!!.isShow == 1) 0 else 1
                            userc_product_hide.setImageResource(if (mProduct!!.isShow == 1) R.mipmap.ic_visible else R.mipmap.ic_conceal)
                            // skuId is set on the product before it is posted, so EventBus
                            // subscribers can tell which product changed.
                            mProduct!!.skuId = skuId!!
                            EventBus.getDefault().post(mProduct)
                        }
                    })
            }
        }
        userc_product_pic.setOnClickListener {
            mProduct?.let {
                val localMedia = LocalMedia()
                localMedia.path = it.productInfo.coverPic
                // The match ignores case, so a path ending in "GIF" also gets the gif mime type.
                if (localMedia.path.endsWith("gif", true)) {
                    localMedia.mimeType = "image/gif"
                }
                PhotoBrowserActivity.start(activity, localMedia)
            }
        }
        userc_product_share.setOnClickListener {
            mProduct?.let {
                // Share needs the cached UserInfo. If no user is cached, no dialog appears.
                val user = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
                user?.let {userInfo ->
                    val skuId = skuId!!
                    val skuImage = "https://www.app.example/skip.html?skuId=$skuId"
                    // Here it is the product, not the user, so the title uses the product's
                    // userName and ownProNum.
                    val skuTitle = getString(R.string.collect_count,it.userName,it.ownProNum.toString())
                    val slide = mutableListOf<String>()
                    slide.add(it.productInfo.coverPic)
                    // The path carries the proto id and the invite code. A null invite code
                    // becomes an empty string.
                    ShareDialog.newInstance(ShareInfo(skuId,skuImage,skuTitle,"Other","",slide,"/pages/protoPages/targetDetail?pId=${it.protoInfo?.id}&incode=${userInfo.inviteCode ?: ""}",type = 7))
                        .show(supportFragmentManager, "Share")
                }
            }
        }

    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .fitsLayoutOverlapEnable(true)
            .statusBarView(com.ixvavik.oqsl.R.id.view)
            .navigationBarColor(R.color.black)
            .init()
    }
    /**
     * Fetches the product for skuId on the io thread and handles the result on the main thread.
     * The subscription is bound to the activity lifecycle, and errors go through
     * ProgressSubscriber and errorHandler.
     */
    fun request(){
        val productService = repositoryManager.obtainRetrofitService(ProductService::class.java)
        productService.userCenterProduct(skuId!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                // Only the response's result field reaches onNext.
                return@map it.result
            }
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(object : ProgressSubscriber<UserCenterProduct>(activity,errorHandler){
                override fun onNext(t: UserCenterProduct) {
                    super.onNext(t)
                    mProduct = t
                    userc_product_hide.setImageResource(if (t.isShow == 1) R.mipmap.ic_visible else R.mipmap.ic_conceal)
                    userc_product_name.text = t.productInfo.name
                    userc_product_properties.text = t.productInfo.skuProperties
                    userc_product_price.text = t.productInfo.price.toString().removeZero()
                    GlideArms.with(activity)
                        .load(t.productInfo.coverPic)
                        .placeholder(R.color.app_color_f6)
                        .apply(RequestOptions().override(dp2px(200)).transform(CenterCrop(), RoundedCorners(dp2px(16))))
                        .into(userc_product_pic)
                    // When there is no proto info, the whole proto section is hidden and its click
                    // listener is never set.
                    if (t.protoInfo == null) {
                        userc_product_proto_layout.visibility = View.GONE
                    } else {
                        userc_product_proto_layout.visibility = View.VISIBLE
                        userc_product_proto_layout.setOnClickListener { view ->
                            PageUtils.jumpRouter(activity, 0, t.protoInfo!!.id)
                        }
                        // For example, a collNum of 12 gives "· 12" followed by the like string.
                        userc_product_plike.text = "· ${t.protoInfo!!.collNum}${getString(R.string.like)}"
                        userc_product_pname.text = t.protoInfo!!.name
                        // Prefixes the proto price with the ¥ sign.
                        userc_product_pprice.text = "\u00a5${t.protoInfo!!.price.toString().removeZero()}"
                        GlideArms.with(activity)
                            .load(t.protoInfo!!.avatar)
                            .placeholder(R.color.app_color_f6)
                            .apply(RequestOptions().override(dp2px(52)).transform(CenterCrop(), RoundedCorners(dp2px(8))))
                            .into(userc_product_pavatar)
                    }
                    // A null or empty order list leaves both lists, the adapter and the bottom
                    // layout's alpha exactly as they were.
                    if(!t.orderList.isNullOrEmpty()){
                        mList.clear()
                        mList.addAll(t.orderList!!)
                        mAdapter.notifyDataSetChanged()
                        // The sell list is rebuilt from scratch on every load, so orders from an
                        // earlier load cannot remain in it.
                        mSellList.clear()
                        // orders in these states are left out of the resale list
                        t.orderList!!.forEach {
                            // Orders in state 112, 122 or 123 are skipped. For example, states
                            // [100, 122] leave one order in the sell list.
                            if(it.state != 112
                                && it.state != 122
                                && it.state != 123
                                && it.state != 112){
                                mSellList.add(it)
                            }
                        }
                        // The bottom layout is dimmed to 0.3 when there is nothing to resell and
                        // fully opaque otherwise.
                        userc_product_bottom_layout.alpha = if (mSellList.size > 0) 1f else 0.3f
                    }
                }

            })
    }
}
