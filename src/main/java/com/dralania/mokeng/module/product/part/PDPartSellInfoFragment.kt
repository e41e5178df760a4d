/*
 * Fills the price, title tags, seller and transfer details of a product detail page from a
 * ProductDetail passed to setData, and handles taps in that section. setData keeps the detail and
 * its product, then updateUI looks up each child view by id and sets it, so it only works once the
 * layout from initView exists. Transfer products (type 2) show an agent row and SKU chips, and
 * other types hide them. Taps open the seller or agent page or the product link, or toggle the
 * "want" flag through UserService and then redraw the count and icon.
 */
package com.dralania.mokeng.module.product.part

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.OnClick

import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.flexbox.FlexboxLayout
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.constant.MKTab
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.Product
import com.dralania.mokeng.app.data.entity.ProductDetail
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.utils.CommonUtils
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.widget.TagTextView2

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.Locale

class PDPartSellInfoFragment : MySupportFragment<IPresenter>() {
    /**
     * Public and replaced by each setData; updateUI, onClick and addWant read it with !!, so it
     * must be set before they run.
     */
    var product: Product? = null
    private var productDetail: ProductDetail? = null

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.product_detail_part_sellinfo, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun setData(data: Any?) {
        // Anything that is not a ProductDetail, null included, is ignored and leaves the fields
        // and views as they were.
        if (data !is ProductDetail) return
        this.productDetail=data
        this.product = data.product
        updateUI()
    }

    // Lookups of child views in this fragment's layout
    private fun tv(id: Int) = view!!.findViewById<TextView>(id)

    /**
     * Like tv, each lookup uses view!!, so it throws if called before the view is created or after
     * it is destroyed.
     */
    private fun tagTV(id: Int) = view!!.findViewById<TagTextView2>(id)

    private fun iv(id: Int) = view!!.findViewById<ImageView>(id)

    private fun ll(id: Int) = view!!.findViewById<LinearLayout>(id)

    private fun fl(id: Int) = view!!.findViewById<FlexboxLayout>(id)

    @SuppressLint("SetTextI18n")
    private fun updateUI() {
        // Two decimals in the default locale, so 12.5 becomes "12.50", or "12,50" in a
        // comma-decimal locale.
        tv(R.id.product_detail_price).text = CommonUtils.changTVsize(String.format(Locale.getDefault(), "%.2f", product!!.presentPrice))
        if (TextUtils.isEmpty(product!!.proAddress)) {
            tv(R.id.product_detail_pro_address).visibility = View.GONE
        } else {
            tv(R.id.product_detail_pro_address).text = getString(R.string.published_in, product!!.proAddress)
        }
        // The movement method lets clickable spans in the tagged title react to taps, and a zero
        // highlight colour means a tapped span shows no highlight.
        tagTV(R.id.product_detail_name).movementMethod = LinkMovementMethod.getInstance()
        tagTV(R.id.product_detail_name).highlightColor = 0
        // Tags are added in a fixed order: AUTH, then at most one type tag, then VIP, then
        // DEPOSIT. For example, isAuth=1, type=0 and isSuperVip=1 give [AUTH, PRESELL, VIP]. Type
        // 1 gets SPOT only when userRole is not 0, and types outside 0..3 add no type tag.
        tagTV(R.id.product_detail_name).setContentAndTag(product!!.name, ArrayList<MKTab>().apply {
            if (product!!.isAuth > 0) add(MKTab.AUTH)
            when (product!!.type) {
                0 -> add(MKTab.PRESELL)//预售
                1 -> if (product!!.userRole != 0) add(MKTab.SPOT)//现货
                2 -> add(MKTab.TRANSFER)//转产
                3 -> add(MKTab.RESERVE)//储配
            }
            if (product!!.isSuperVip == 1) add(MKTab.VIP)
            if (product!!.isMokengHouse == 1) add(MKTab.DEPOSIT)
        })
        tv(R.id.product_detail_count).text = getString(R.string.like_people, product!!.collNum)
        // isColl equal to 1 means collected and gives the blue text and the pressed icon, while
        // any other value gives gray and the normal icon; addWant sets both the same way.
        tv(R.id.product_detail_count).setTextColor(resources.getColor(if (product!!.isColl == 1) R.color.custom_blue else R.color.custom_gray))
        iv(R.id.product_detail_coll).setBackgroundResource(if (product!!.isColl == 1) R.mipmap.store_ic_want_pre else R.mipmap.store_ic_want_nor)
        GlideArms.with(activity!!).load(product!!.userAvatar).into(iv(R.id.product_detail_user_avatar))
        tv(R.id.product_detail_user_name).text = product!!.userName
        // The badge shows only for userRole 0, and the image level is taken from targetVipLevel.
        iv(R.id.product_detail_user_type).visibility = if (product!!.userRole == 0) View.VISIBLE else View.GONE
        iv(R.id.product_detail_user_type).setImageLevel(product!!.targetVipLevel)
        // Transfer products always hide the address, even when proAddress is set.
        if (product!!.type == 2) {
            tv(R.id.product_detail_price).text = CommonUtils.changTVsize(String.format(Locale.getDefault(), "%.2f", product!!.presentPrice))
            tv(R.id.product_detail_pro_address).visibility = View.GONE
            ll(R.id.product_detail_transfer_agent).visibility = View.VISIBLE
            tv(R.id.product_detail_transfer_agent_name).text = product!!.agentName
            // Chips come only from the first SKU entry, whose skuProperties is split on commas.
            // "Red,,XL" gives the chips "Red" and "XL" because empty pieces are skipped. The views
            // are removed first so that a repeated setData does not add the chips twice.
            if (productDetail!!.sku.sku != null && productDetail!!.sku.sku.size > 0) {
                fl(R.id.product_detail_sku_flex).visibility = View.VISIBLE
                fl(R.id.product_detail_sku_flex).removeAllViews()
                val skuBean = productDetail!!.sku.sku[0]
                val skuArr = skuBean.skuProperties.split(",").toTypedArray()
                for (skuStr in skuArr) {
                    if (TextUtils.isEmpty(skuStr)) continue
                    val skuText = ArmsUtils.inflate(activity, R.layout.product_layout_flex_sku)
                    skuText.findViewById<TextView>(R.id.search_flex_text).text = skuStr
                    fl(R.id.product_detail_sku_flex).addView(skuText)
                }
            }
        } else {
            ll(R.id.product_detail_transfer_agent).visibility = View.GONE
            fl(R.id.product_detail_sku_flex).visibility = View.GONE
        }

        // The tips line is hidden only for type 1.
        tv(R.id.product_detail_new_proto_money_tips).visibility = if (product!!.type == 1) View.GONE else View.VISIBLE
        ll(R.id.product_detail_taobao).visibility = if (TextUtils.isEmpty(product!!.linkUrl)) View.GONE else View.VISIBLE
        // The transfer row shows only for type 0 or 3 with isTransfer equal to 0.
        ll(R.id.product_detail_transfer).visibility = if (product!!.type == 3 || product!!.type == 0) {
            if (product!!.isTransfer != 0) {
                View.GONE
            } else {
                View.VISIBLE
            }
        } else {
            View.GONE
        }
        // A null or blank subTitle leaves the tips text as the layout or an earlier call set it.
        product!!.subTitle?.apply {
            if (!this.isBlank()) {
                tv(R.id.product_detail_transfer_tips).text = this
            }
        }
    }

    @OnClick(R.id.product_detail_user_layout, R.id.product_detail_user_avatar, R.id.product_detail_coll, R.id.product_detail_taobao, R.id.product_detail_transfer_agent)
        fun onClick(view: View) {
        // Taps before setData has run do nothing.
        if (productDetail==null) return
        when (view.id) {
            R.id.product_detail_user_avatar, R.id.product_detail_user_layout -> {//用户详情
                product?.apply { PageUtils.roleJumpRouter(activity, userRole, userId, publishTargetId) }
            }
            R.id.product_detail_taobao -> {//跳转淘宝
                // If the Taobao app is installed, linkUrl opens in its detail activity; otherwise
                // the same URL goes to the in-app web page under KEY_URL.
                if (CommonUtils.isAppInstalled(activity, "com.taobao.taobao")) {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = Uri.parse(product!!.linkUrl)
                    intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity")
                    startActivity(intent)
                } else {
                    ARouter.getInstance().build("/PAGE/base/web").withString("KEY_URL", product!!.linkUrl).navigation()
                }
            }
            R.id.product_detail_transfer_agent -> {//转产详情：代理商
                // Unlike the seller branch, this passes a fixed role of 1 and agentId instead of
                // the product's own userRole and userId.
                product?.apply {  PageUtils.roleJumpRouter(activity, 1,agentId, publishTargetId) }
            }
            R.id.product_detail_coll -> {//我想要
                // A missing UserInfo entry in the keep cache counts as logged out, so the login
                // flow starts and no request is sent.
                if (cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) == null) LoginNavigationCallbackImpl.login()
                else addWant()
            }
        }
    }

    /**
     * 添加我想要
     */
    private fun addWant() {
        // The request runs on the IO scheduler and its result arrives on the main thread.
        // bindToLifecycle ties the subscription to this fragment, and ProgressSubscriber gets the
        // activity and errorHandler.
        repositoryManager.obtainRetrofitService(UserService::class.java)
                .addWant(product!!.id, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.getResult() }
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object : ProgressSubscriber<Int>(activity, errorHandler) {
                    override fun onNext(integer: Int) {
                        super.onNext(integer)
                        // The returned value becomes isColl. A result of 1 adds one to collNum,
                        // and any other result subtracts one but never goes below zero: 5 becomes
                        // 6 or 4, and 0 stays 0.
                        product!!.isColl=integer
                        product!!.collNum=if (integer==1)product!!.collNum+1 else if (product!!.collNum>0)product!!.collNum-1 else 0
                        // Only the icon and the count are redrawn here, not the whole updateUI.
                        iv(R.id.product_detail_coll).setBackgroundResource(if (product!!.isColl == 1) R.mipmap.store_ic_want_pre else R.mipmap.store_ic_want_nor)
                        tv(R.id.product_detail_count).text = getString(R.string.like_people, product!!.collNum)
                        tv(R.id.product_detail_count).setTextColor(resources.getColor(if (product!!.isColl == 1) R.color.custom_blue else R.color.custom_gray))
                    }
                })
    }


}
