/*
 * Shows one trading listing. On every resume it fetches the listing's detail by id, stores it in
 * mDetail and calls updateView. updateView redraws the header, the horizontal strip of offered
 * items, the bid list and one action area picked from the listing's state. The bid actions
 * (reject, withdraw, accept, offer, fixed-price buy) each chain a second tradingDetail call
 * through flatMap, so the screen redraws from the server's post-action data. Offers are entered on
 * a routed page opened with request code 998, and its TradingResult comes back through
 * onActivityResult. id must hold a value before onResume, because every request reads it.
 */
package com.dralania.mokeng.module.trading

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.decoration.HorizontalSpacingItemDecoration
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.trading.adapter.TradingDetailAdapter
import com.dralania.mokeng.module.trading.adapter.TradingProductAdapter
import com.dralania.mokeng.module.trading.bean.TradingBuyerInfo
import com.dralania.mokeng.module.trading.bean.TradingListInfo
import com.dralania.mokeng.module.trading.bean.TradingMoney
import com.dralania.mokeng.module.trading.bean.TradingMyProduct
import com.dralania.mokeng.module.trading.bean.TradingProduct
import com.dralania.mokeng.module.trading.bean.TradingProductShow
import com.dralania.mokeng.module.trading.bean.TradingResult
import com.dralania.mokeng.module.trading.dialog.TradingConfirmDialog
import com.dralania.mokeng.module.trading.dialog.TradingProductDialog
import com.dralania.mokeng.module.trading.utils.ShowProductListener
import com.zbc.mwkdialog.MessageDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.LinkedHashMap
import kotlinx.android.synthetic.main.trading_activity_detail.*
import org.simple.eventbus.EventBus

/**
 * Implements ShowProductListener so that product previews can be opened from outside; see
 * showProduct at the end.
 */
class TradingHomeDetailActivity : MySupportActivity<IPresenter>(),ShowProductListener {

    // filled from the "KEY_ID" intent extra
    lateinit var id:String

    /**
     * Stays null until the first detail response arrives, and updateView does nothing while it is
     * null. onActivityResult also compares it with the next response to spot an isPrice change.
     */
    private var mDetail: TradingListInfo? = null

    /**
     * Backs the bid list. updateView clears it and refills it from priceList, so click positions
     * in mAdapter index it directly.
     */
    private val mList by lazy { ArrayList<TradingBuyerInfo>() }
    private val mAdapter by lazy { TradingDetailAdapter(mList,this) }
    /**
     * Holds, in order, an optional TradingMoney entry for addPrice and then the sellProList items.
     * Items of different kinds share one list.
     */
    private val mProductList by lazy { ArrayList<MultiItemEntity>() }
    private val mProductAdapter by lazy { TradingProductAdapter(mProductList) }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.trading_activity_detail
    }

    /**
     * Wires views and click listeners once. Loading data is left to onResume/request.
     */
    override fun initData(savedInstanceState: Bundle?) {
        header_left.setOnClickListener { finish() }
        header_title.isVisible = false
        trading_detail_recycler.layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(trading_detail_recycler)
        // Gives the adapter the cached logged-in user. updateView reads the cache again for its
        // own checks.
        mAdapter.userInfo = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as? UserInfo
        // Position i is the clicked row, so mList[i] is the bid the row shows.
        mAdapter.setOnItemChildClickListener { _, view, i ->
            when(view.id) {
                R.id.trading_item_reject -> {//拒绝
                    MessageDialog.Builder(activity)
                        .setMessage("拒绝此交易出价并通知该用户")
                        .setListener {
                            // Sends action code 3 for this bid, then refetches the whole listing.
                            // The action call runs on io, and the refetch result is delivered on
                            // the main thread. The refetch happens only if the action emits.
                            repositoryManager.obtainRetrofitService(CommonService::class.java).tradingAction(mList[i].id,3)
                                .subscribeOn(Schedulers.io())
                                .flatMap { repositoryManager.obtainRetrofitService(CommonService::class.java).tradingDetail(id)
                                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) }
                                .map { it.result }
                                .compose(RxLifecycleUtils.bindToLifecycle(this))
                                .subscribe(object : ProgressSubscriber<TradingListInfo>(activity,errorHandler) {
                                    override fun onNext(detail: TradingListInfo) {
                                        super.onNext(detail)
                                        showToast("操作成功")
                                        // Replaces the stored detail with the fresh server copy,
                                        // then redraws everything from it.
                                        mDetail = detail
                                        updateView()
                                    }
                                })
                        }.show()
                }
                R.id.trading_item_ok -> {//确认出价
                    // Opens the confirm dialog with the selected bid. No request is sent from
                    // here.
                    TradingConfirmDialog.newInstance(mList[i]).show(supportFragmentManager,TradingConfirmDialog::class.simpleName)
                }
                R.id.trading_item_cancel -> {//撤回出价
                    MessageDialog.Builder(activity)
                        .setMessage("是否确认撤回出价？")
                        .setListener {
                            // Same chain as reject, but with action code 2 on the selected bid.
                            repositoryManager.obtainRetrofitService(CommonService::class.java).tradingAction(mList[i].id,2)
                                .subscribeOn(Schedulers.io())
                                .flatMap { repositoryManager.obtainRetrofitService(CommonService::class.java).tradingDetail(id)
                                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) }
                                .map { it.result }
                                .compose(RxLifecycleUtils.bindToLifecycle(this))
                                .subscribe(object : ProgressSubscriber<TradingListInfo>(activity,errorHandler) {
                                    override fun onNext(detail: TradingListInfo) {
                                        super.onNext(detail)
                                        showToast("操作成功")
                                        mDetail = detail
                                        updateView()
                                    }
                                })
                        }.show()
                }
            }
        }
        // Horizontal strip of offered items, spaced 8dp apart.
        trading_item_product_recycler.layoutManager = LinearLayoutManager(activity,RecyclerView.HORIZONTAL,false)
        trading_item_product_recycler.addItemDecoration(HorizontalSpacingItemDecoration(8.dp2px(),false))
        mProductAdapter.bindToRecyclerView(trading_item_product_recycler)

        // The label lets the lambda return early. Only TradingProduct rows open a dialog, so taps
        // on the TradingMoney entry are ignored.
        mProductAdapter.setOnItemClickListener onItemClickListener@{ _, _, i ->
            if (mProductList[i] !is TradingProduct) return@onItemClickListener
            val product = mProductList[i] as TradingProduct
            // The preview dialog gets only the product's name and banner picture.
            TradingProductDialog.newInstance(TradingProductShow(product.name,product.bannerPic)).show(supportFragmentManager,
                TradingProductDialog::class.simpleName)
        }
    }

    override fun onResume() {
        super.onResume()
        // Refetches on every resume, so the screen refreshes after returning from dialogs or the
        // offer page. On return with request code 998, onActivityResult runs first and sends its
        // own offer-plus-refetch chain.
        request()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result that is not RESULT_OK is ignored, including a cancelled offer page.
        if (resultCode != Activity.RESULT_OK) return
        when(requestCode) {
            998 -> {
                // Returns silently if the extra is absent or is not a TradingResult.
                val result = data?.getSerializableExtra("KEY_OBJECT") as? TradingResult ?: return
                // Request body keys go in insertion order: targetId, price, then orderIds when
                // present.
                val map = LinkedHashMap<String, Any>()
                map["targetId"] = id
                // A null money value is sent as an empty string, not omitted.
                map["price"] = result.money ?: ""
                // Only TradingMyProduct entries contribute ids, each followed by a comma.
                // substringBeforeLast drops the final one; for example, ids a and b build "a,b,"
                // and send "a,b". When list is null, orderIds is omitted.
                result.list?.run {
                    val builder = StringBuilder()
                    this.forEach { if (it is TradingMyProduct) builder.append(it.id).append(",") }
                    map["orderIds"] = builder.toString().substringBeforeLast(",")
                }
                repositoryManager.obtainRetrofitService(CommonService::class.java).tradingOffer(map)
                    .subscribeOn(Schedulers.io())
                    .flatMap { repositoryManager.obtainRetrofitService(CommonService::class.java).tradingDetail(id)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) }
                    .map { it.result }
                    .compose(RxLifecycleUtils.bindToLifecycle(this))
                    .subscribe(object : ProgressSubscriber<TradingListInfo>(activity,errorHandler) {
                        override fun onNext(detail: TradingListInfo) {
                            super.onNext(detail)
                            // Posts this id under the "TradingIsPrice" tag only when the previous
                            // detail had isPrice 0 and the new one has 1. If no detail was loaded
                            // before, mDetail is null and nothing is posted.
                            if (mDetail?.isPrice == 0 && detail.isPrice == 1) EventBus.getDefault().post(id,"TradingIsPrice")
                            mDetail = detail
                            updateView()
                        }
                    })
            }
        }
    }

    /**
     * 请求数据
     */
    private fun request() {
        // Plain reload with no preceding action. map runs after observeOn, so result is extracted
        // on the main thread.
        repositoryManager.obtainRetrofitService(CommonService::class.java)
            .tradingDetail(id)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(object : ProgressSubscriber<TradingListInfo>(activity,errorHandler) {
                override fun onNext(detail: TradingListInfo) {
                    super.onNext(detail)
                    mDetail = detail
                    updateView()
                }
            })
    }

    /**
     * 刷新view
     */
    internal fun updateView() {
        // Guards the first render. All later reads still use ?. because mDetail is a mutable var.
        if (mDetail == null) return
        Glide.with(activity).load(mDetail?.userAvatar).circleCrop().into(trading_item_avatar)
        trading_item_name.text = mDetail?.userName
        trading_item_time.text = mDetail?.dateStr
        // proNum is interpolated as-is into the total-count label.
        trading_item_total_count.text = "共${mDetail?.proNum}件"
        trading_item_remark.text = mDetail?.des
        // The second remark view shows only for listings of type 1.
        trading_item_remark1.isVisible = mDetail?.type == 1
        val text = StringBuilder()
        // removeZero is applied to the whole label, not just the number. If minPrice is null, the
        // price view is set to empty text.
        mDetail?.minPrice?.let {
            text.append("最低价：$it".removeZero())
            text.append("     ")
        }
        trading_item_price.text = text
        // Both the wanted-item block's visibility and the strip's selected state follow whether
        // wantPro is present.
        trading_item_qiugou_layout.isVisible = mDetail?.wantPro != null
        trading_item_product_recycler.isSelected = mDetail?.wantPro != null
        // The wanted-item image is resized to 60dp and center-cropped with 8dp rounded corners.
        // This load also runs when wantPro is null.
        GlideArms.with(activity)
            .load(mDetail?.wantPro?.avatar)
            .apply(RequestOptions().override(60.dp2px())
                .transform(CenterCrop(),RoundedCorners(8.dp2px())))
            .into(trading_item_qiugou_image)
        // Rebuilds the strip from scratch so no entries from earlier renders remain.
        mProductList.clear()
        // addPrice is converted with toString, passed through removeZero, and placed first as a
        // TradingMoney entry.
        if (mDetail?.addPrice != null) mProductList.add(TradingMoney(mDetail?.addPrice.toString().removeZero()))
        mDetail?.sellProList?.apply { mProductList.addAll(this) }
        mProductAdapter.notifyDataSetChanged()
        val userInfo = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as? UserInfo
        // The first matching branch wins. State 1 or 3 shows a fixed status whoever is viewing.
        // Otherwise the owner gets the withdraw-listing button. A non-owner with isPrice 1 gets no
        // action. With no definePrice there is a single offer button. Otherwise both fixed-price
        // and offer buttons show. Example: state 2, another user, isPrice 0, definePrice 100 falls
        // through to else.
        when {
            mDetail?.state == 1 -> {
                trading_item_btn_layout.isVisible = false
                trading_item_button.isVisible = true
                trading_item_button.text = "已成交"
                trading_item_button.textColorBuilder.setTextColor(Color.parseColor("#FFFFFF")).intoTextColor()
                trading_item_button.shapeDrawableBuilder
                    .setSolidColor(Color.parseColor("#1BC088"))
                    .intoBackground()
                // Clears any handler set by an earlier render in another branch, so the status
                // button does nothing.
                trading_item_button.setOnClickListener(null)
            }
            mDetail?.state == 3 -> {
                trading_item_btn_layout.isVisible = false
                trading_item_button.isVisible = true
                trading_item_button.text = "交易结束"
                trading_item_button.textColorBuilder.setTextColor(Color.parseColor("#C5C5C5")).intoTextColor()
                trading_item_button.shapeDrawableBuilder
                    .setSolidColor(Color.parseColor("#3C3B42"))
                    .intoBackground()
                // Same clearing as the completed state.
                trading_item_button.setOnClickListener(null)
            }
            // Identifies the viewer as the listing owner by comparing the listing's userId with
            // the cached user's id.
            mDetail?.userId == userInfo?.id -> {
                trading_item_btn_layout.isVisible = false
                trading_item_button.isVisible = true
                trading_item_button.text = "撤回商品"
                trading_item_button.textColorBuilder.setTextColor(Color.parseColor("#FFFFFF")).intoTextColor()
                trading_item_button.shapeDrawableBuilder
                    .setSolidColor(Color.parseColor("#3C3B42"))
                    .intoBackground()
                trading_item_button.setOnClickListener {
                    MessageDialog.Builder(activity)
                        .setMessage("是否确认撤回商品？")
                        .setListener {
                            // Unlike the bid actions, this does not refetch. On success it posts
                            // the id under "TradingCancel" and closes the screen.
                            repositoryManager.obtainRetrofitService(CommonService::class.java).tradingCancel(id)
                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .compose(RxLifecycleUtils.bindToLifecycle(this))
                                .subscribe(object : ProgressSubscriber<Any>(activity,errorHandler) {
                                    override fun onNext(t: Any) {
                                        super.onNext(t)
                                        showToast("撤回商品成功")
                                        EventBus.getDefault().post(id,"TradingCancel")
                                        finish()
                                    }
                                })
                        }.show()
                }
            }
            // The viewer already has an offer on this listing, so both action areas are hidden.
            mDetail?.isPrice == 1 -> {
                trading_item_btn_layout.isVisible = false
                trading_item_button.isVisible = false
            }
            mDetail?.definePrice == null -> {
                trading_item_btn_layout.isVisible = false
                trading_item_button.isVisible = true
                // Single offer button shown when the listing has no fixed price.
                trading_item_button.text = "我要出价"
                trading_item_button.textColorBuilder.setTextColor(Color.parseColor("#333333")).intoTextColor()
                trading_item_button.shapeDrawableBuilder
                    .setSolidColor(Color.parseColor("#FED218"))
                    .intoBackground()
                trading_item_button.setOnClickListener {
                    // Opens the offer page with request code 998, which onActivityResult matches.
                    // definePrice is null in this branch, so KEY_ATTACH is 0. KEY_OTHER is
                    // minPrice truncated by toInt, or 0 when it is absent.
                    ARouter.getInstance()
                        .build("/PAGE/trading/chujia")
                        .withInt("KEY_TYPE",0)
                        .withInt("KEY_ATTACH",mDetail?.definePrice?.toInt()?:0)
                        .withInt("KEY_OTHER",mDetail?.minPrice?.toInt()?:0)
                        .navigation(activity,998, LoginNavigationCallbackImpl())
                }
            }
            else -> {
                // Captures the detail shown now, so confirming buys at the displayed fixed price
                // even if mDetail is replaced before the dialog is confirmed.
                val current = mDetail
                trading_item_btn_layout.isVisible = true
                trading_item_button.isVisible = false
                // The fixed-price label is built and then passed through removeZero as a whole.
                trading_detail_chujia_pre.text = "一口价：${mDetail?.definePrice}".removeZero()
                trading_detail_chujia_pre.setOnClickListener {
                    MessageDialog.Builder(activity)
                        .setMessage("一口价确认购买后直接成交，确认购买？")
                        .setListener {
                            // The fixed-price offer sends only targetId and price, with no
                            // orderIds. It then refetches and redraws like the other bid actions.
                            repositoryManager
                                .obtainRetrofitService(CommonService::class.java)
                                .tradingOffer(
                                mapOf(Pair("targetId",id),
                                    Pair("price",current?.definePrice ?: "")))
                                .subscribeOn(Schedulers.io())
                                .flatMap { repositoryManager.obtainRetrofitService(CommonService::class.java).tradingDetail(id)
                                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) }
                                .map { it.result }
                                .compose(RxLifecycleUtils.bindToLifecycle(this))
                                .subscribe(object : ProgressSubscriber<TradingListInfo>(activity,errorHandler) {
                                    override fun onNext(detail: TradingListInfo) {
                                        super.onNext(detail)
                                        mDetail = detail
                                        updateView()
                                    }
                                })
                        }.show()
                }
                // Same routed offer page and request code as the single offer button. Here
                // definePrice is non-null, so KEY_ATTACH carries its truncated value.
                trading_detail_chujia.setOnClickListener {
                    ARouter.getInstance()
                        .build("/PAGE/trading/chujia")
                        .withInt("KEY_TYPE",0)
                        .withInt("KEY_ATTACH",mDetail?.definePrice?.toInt()?:0)
                        .withInt("KEY_OTHER",mDetail?.minPrice?.toInt()?:0)
                        .navigation(activity,998,LoginNavigationCallbackImpl())
                }
            }
        }
        // Tells the bid adapter whether the viewer owns this listing.
        mAdapter.seller = userInfo?.id == mDetail?.userId
        // The bid list is refilled last, after the action area, from priceList. A null priceList
        // leaves it empty.
        mList.clear()
        mDetail?.priceList?.apply { mList.addAll(this) }
        mAdapter.notifyDataSetChanged()
    }

    /**
     * 同意交易
     */
    fun agreeTrans(itemId:String) {
        // Accepts the bid identified by itemId with action code 1, then refetches the listing and
        // redraws, as the row actions do.
        repositoryManager.obtainRetrofitService(CommonService::class.java).tradingAction(itemId,1)
            .subscribeOn(Schedulers.io())
            .flatMap { repositoryManager.obtainRetrofitService(CommonService::class.java).tradingDetail(id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) }
            .map { it.result }
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(object : ProgressSubscriber<TradingListInfo>(activity,errorHandler) {
                override fun onNext(detail: TradingListInfo) {
                    super.onNext(detail)
                    showToast("操作成功")
                    mDetail = detail
                    updateView()
                }
            })
    }

    /**
     * Opens the same preview dialog the strip uses, for a product supplied by a caller.
     */
    override fun showProduct(product: TradingProductShow) {
        TradingProductDialog.newInstance(product).show(supportFragmentManager,TradingProductDialog::class.simpleName)
    }

}
