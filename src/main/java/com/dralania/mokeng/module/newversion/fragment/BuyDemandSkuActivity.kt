/*
 * Screen that lists the SKUs of the product held in protoInfo, lets the user select at most one
 * selectable SKU, and then routes onward with that SKU's id and showType. initData sets the titles
 * from showType, wires the selection and publish handlers, shows the product thumbnail, and then
 * fetches the SKU list. mList is the adapter's own backing list, so each change to it is followed
 * by notifyDataSetChanged. protoInfo and showType must be injected from the Intent before initData
 * runs, because the lateinit protoInfo is read there.
 */
package com.dralania.mokeng.module.newversion.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.luck.picture.lib.entity.LocalMedia
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.newversion.BuyDemandSku
import com.dralania.mokeng.app.data.entity.newversion.ProtoInfo
import com.dralania.mokeng.app.event.newversion.SkuPicChangeEvent
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.newversion.adapter.BuyDemandSkuAdapter
import com.dralania.mokeng.widget.EmptyView
import com.dralania.mokeng.widget.photobrowser.PhotoBrowserActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.product_activity_opreate_reserve.*

import org.simple.eventbus.EventBus

/**
 * 求购需求选择规格
 */
class BuyDemandSkuActivity : MySupportActivity<IPresenter>() {
    @JvmField var showType = 0  // /0：现货   1：预售
    lateinit var protoInfo: ProtoInfo
    private val mList: MutableList<BuyDemandSku> by lazy { ArrayList<BuyDemandSku>() }
    /**
     * Built lazily, so showType is captured on first access in initData, after injection, and the
     * adapter sees the injected value.
     */
    private val mAdapter: BuyDemandSkuAdapter by lazy { BuyDemandSkuAdapter(mList, showType) }

    override fun initView(savedInstanceState: Bundle?): Int = R.layout.product_activity_opreate_reserve

    override fun initData(savedInstanceState: Bundle?) {
        header_title.text = if (showType == 0) "求购现货" else "求购官转"
        state.text = if (showType == 0) "· 当前现货阶段" else "· 当前预售阶段"
        header_left.setOnClickListener { finish() }
        bottom_text.text = getString(R.string.publish_buy_demand)
        // The selection handler below keeps at most one item selected, so this normally navigates
        // once and then finishes the screen 500 ms later. With nothing selected the tap does
        // nothing.
        bottom_text.setOnClickListener { v ->
            mList.forEach {
                if (it.selected) {
                    ARouter.getInstance().build("/PAGE/prssoduct/buydemand/ready")
                            .withString("KEY_ID", it.id)
                            .withInt("KEY_TYPE", showType)
                            .navigation(activity, LoginNavigationCallbackImpl())
                    v.postDelayed({ activity?.finish() }, 500)
                }
            }
        }
        swipeRefresh.setEnableLoadMore(false)
        swipeRefresh.setEnableRefresh(false)

        recyclerView.layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(recyclerView)
        val emptyView = EmptyView(activity!!)
        mAdapter.emptyView = emptyView
        // Items with canWant == 0 ignore taps. A tap clears every other item and toggles the
        // tapped one. For example, tapping an unselected item 2 selects it, posts its picture and
        // shows the bottom bar; tapping it again deselects it and hides the bar.
        mAdapter.setOnItemClickListener { _, _, position ->
            if (mList[position].canWant == 0) return@setOnItemClickListener
            var show = false
            mList.forEachIndexed { index, value ->
                if (index != position) value.selected = false
                else {
                    value.selected = !value.selected
                    show = value.selected
                    if (value.selected) EventBus.getDefault().post(SkuPicChangeEvent(value.skuPicture))
                }
            }
            mAdapter.notifyDataSetChanged()
            AnimUtils.showOrGone(bottom_layout, show)
        }

        //头部商品信息节选
        GlideArms.with(activity)
                .load(if (!TextUtils.isEmpty(protoInfo.bannerPic)) protoInfo.bannerPic.substringBefore(",")
                else if (!TextUtils.isEmpty(protoInfo.videoUrl)) protoInfo.videoSnapshot
                else "")
                .apply(RequestOptions().override(dp2px(64))
                        .transform(CenterCrop(), RoundedCorners(dp2px(8))))
                .into(image)
        // The picture chosen here matches the thumbnail loaded above: the first comma-separated
        // entry of bannerPic, else videoSnapshot when videoUrl is set. With neither, the tap opens
        // nothing, while the thumbnail load falls back to an empty string.
        image.setOnClickListener {
            val media = LocalMedia()
            media.path = if (!TextUtils.isEmpty(protoInfo.bannerPic)) protoInfo.bannerPic.substringBefore(",")
            else if (!TextUtils.isEmpty(protoInfo.videoUrl)) protoInfo.videoSnapshot
            else return@setOnClickListener
            PhotoBrowserActivity.start(activity, media)
        }
        price.text = "¥${protoInfo.price.removeZero()}"
        price.visibility = View.GONE//隐藏价格

        // The request uses the product id and showType. It runs on the IO thread, is unwrapped to
        // its result on the main thread, and is bound to this screen's lifecycle.
        repositoryManager
                .obtainRetrofitService(ProductService::class.java)
                .buyDemandSku(protoInfo.id, showType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object : ProgressSubscriber<List<BuyDemandSku>>(activity, errorHandler) {
                    override fun onNext(skuList: List<BuyDemandSku>) {
                        super.onNext(skuList)
                        // The list is replaced outright, so any earlier selection is dropped along
                        // with the old items.
                        mList.clear()
                        mList.addAll(skuList)
                        mAdapter.notifyDataSetChanged()
                    }
                })
    }
}
