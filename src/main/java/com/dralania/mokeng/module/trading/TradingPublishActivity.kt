/*
 * Builds a trade listing in one of two modes, picked by a two-tab indicator: a fixed-price sale
 * (mPosition 0) or a barter (mPosition 1), and posts it to the server. The tab index in mPosition
 * drives updateUI, which shows the price fields in mode 0 or the bonus-amount and wanted-product
 * fields in mode 1. The same index decides which keys the publish button writes into publishMap.
 * Offered items come back from a chooser page through onActivityResult into mList, which the
 * horizontal adapter displays. The wanted product arrives through onActivityResult or the
 * event-bus handler updateWant, and publish sends the map and closes the screen on success.
 */
package com.dralania.mokeng.module.trading

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.ScaleTransitionPagerTitleView
import com.dralania.mokeng.app.utils.decoration.HorizontalSpacingItemDecoration
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.trading.adapter.TradingPublishAdapter
import com.dralania.mokeng.module.trading.bean.TradingMyProduct
import com.dralania.mokeng.module.trading.bean.TradingResult
import com.dralania.mokeng.module.trading.bean.TradingWantProduct
import com.dralania.mokeng.module.trading.utils.NumberInputFilter
import com.dralania.mokeng.widget.CustomIndicator

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.trading_activity_publish.*

import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

import org.simple.eventbus.Subscriber

class TradingPublishActivity : MySupportActivity<IPresenter>() {

    /**
     * Tab labels: index 0 is the fixed-price mode and index 1 the barter mode, matching mPosition
     * and the "type" value sent on publish.
     */
    private val title: List<String> by lazy {
        mutableListOf("一口价", "以物换物")
    }
    /**
     * Selected tab index, changed only by a title click; it starts at 0, so the screen opens in
     * fixed-price mode.
     */
    private var mPosition = 0
    private val mIndicatorHelper by lazy { FragmentContainerHelper() }
    /**
     * Items offered in the listing; the same instance feeds the adapter and is passed to the
     * chooser page as KEY_LIST, and it is replaced wholesale when request 997 returns.
     */
    private val mList by lazy { ArrayList<TradingMyProduct>() }
    private val mAdapter by lazy { TradingPublishAdapter(mList) }//初始化展示的列表
    /**
     * Null until a wanted product is picked, and null again after the delete button; barter
     * publishing refuses to proceed while it is null.
     */
    private var wantProduct: TradingWantProduct? = null
    /**
     * Cleared at the start of every publish click, so keys written in the other mode never reach a
     * later request.
     */
    private val publishMap by lazy { mutableMapOf<String, Any>() }//发布所有参数

    override fun initData(savedInstanceState: Bundle?) {
        header_left.setOnClickListener { finish() }
        //添加商品
        trading_item_chujia_add_product.setOnClickListener {
            // Request code 997 routes the chosen items back into onActivityResult; KEY_TYPE 1 and
            // the current list are sent along to the chooser.
            ARouter.getInstance().build("/PAGE/trading/chujia")
                .withInt("KEY_TYPE", 1)
                .withObject("KEY_LIST", mList)
                .navigation(activity, 997, LoginNavigationCallbackImpl())
        }
        //添加求换商品
        trading_publish_qiuhuan_add.setOnClickListener {
            // Request code 996 brings the picked wanted product back through onActivityResult.
            ARouter.getInstance().build("/PAGE/trading/wantproduct")
                .navigation(activity, 996, LoginNavigationCallbackImpl())
        }
        trading_publish_qiuhuan_image.setOnClickListener {}
        //删除求购商品
        trading_publish_qiuhuan_delete.setOnClickListener {
            // Dropping wantProduct and restoring the add button returns the section to its empty
            // state, which the barter check then rejects.
            wantProduct = null
            trading_publish_qiuhuan_add.visibility = View.VISIBLE
            trading_publish_qiuhuan_image.visibility = View.GONE
            trading_publish_qiuhuan_delete.visibility = View.GONE
        }
        trading_publish_cancel.setOnClickListener { finish() }
        trading_publish_button.setOnClickListener {
            publishMap.clear()
            //type: 0一口价， 1以物换物
            //des 备注

            publishMap["type"] = mPosition
            trading_publish_remark.text.toString().let {
                if (!it.isBlank()) publishMap["des"] = it
            }

            // Barter mode needs at least one of a bonus amount or an offered item, plus a wanted
            // product; each failed check shows a toast and returns without sending.
            if (mPosition == 1) {
                //添加加价
                if (trading_publish_jiajia.text.toString().isBlank() && mList.isEmpty()) {
                    showToast("请添加交易内容!")
                    return@setOnClickListener
                }
                //添加求购商品
                if (wantProduct == null) {
                    showToast("请添加求购商品!")
                    return@setOnClickListener
                }
                var userProductId = ""
                //类型0取商品id，否则取选中的sku id
                wantProduct?.let {
                    // Type 0 uses the product id. Otherwise the last sku with selected set wins,
                    // and with none selected the id stays an empty string. For example, skus A
                    // (unselected) and B (selected) give B's id.
                    userProductId = if (it.type == 0) it.id else {
                        var id = ""
                        it.skuList.forEach { sku ->
                            if (sku.selected) id = sku.id
                        }
                        id
                    }
                    // addPrice is sent as the raw field text, even when it is blank.
                    publishMap["addPrice"] = trading_publish_jiajia.text.toString()//加价
                    publishMap["exProId"] = userProductId//被交换商品id
                    publishMap["exType"] = it.type//被交换商品类型

                    // orderIds is a comma-joined id list: ids 5 and 8 build "5,8,", and
                    // substringBeforeLast drops the trailing comma to give "5,8". The key is left
                    // out when no items are offered.
                    if (mList.isNotEmpty()) {
                        var ids = ""
                        mList.forEach { p ->
                            ids += p.id
                            ids += ","
                        }
                        publishMap["orderIds"] = ids.substringBeforeLast(",")//用户持有订单ID集合
                    }
                }
            } else {
                // Fixed-price mode needs at least one offered item; both price fields are then
                // sent as raw text, which may be empty.
                if (mList.isEmpty()) {
                    showToast("请添加交易内容!")
                    return@setOnClickListener
                }
                publishMap["definePrice"] = trading_publish_yikoujia.text.toString()//一口价
                publishMap["minPrice"] = trading_publish_zuidijia.text.toString()//最低价
                //遍历选择的商品
                val s: MutableList<String> = mutableListOf()
                mList.forEach { p ->
                    s.add(p.id)
                }
                var ids = ""
                s.forEach { p ->
                    ids += p
                    ids += ","
                }
                publishMap["orderIds"] = ids.substringBeforeLast(",")
            }
            publish()
        }
        //初始化Recycler
        trading_publish_recycler.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        // Spacing between items is 8dp, converted to pixels.
        trading_publish_recycler.addItemDecoration(HorizontalSpacingItemDecoration(8.dp2px(), false))
        mAdapter.bindToRecyclerView(trading_publish_recycler)
        // A click on any child view of an item removes that item from the adapter, because the
        // listener ignores which view was clicked.
        mAdapter.setOnItemChildClickListener { _, _, position -> mAdapter.remove(position) }
        //加价
        trading_publish_jiajia.filters = arrayOf(NumberInputFilter())
        //一口价
        trading_publish_yikoujia.filters = arrayOf(NumberInputFilter())
        //最低价
        trading_publish_zuidijia.filters = arrayOf(NumberInputFilter())
        //加价监听
        trading_publish_jiajia.addTextChangedListener(object : TextWatcher {
            // A non-blank bonus amount is copied into the preview text. A blank value keeps the
            // old preview text but hides its layout.
            override fun afterTextChanged(s: Editable) {
                val price = trading_publish_jiajia.text.toString()
                if (!price.isBlank()) {
                    trading_item_chujia_money.text = price
                }
                // The price preview is only shown in barter mode with a non-blank price. updateUI
                // applies the same rule on a tab switch.
                trading_item_chujia_money_layout.visibility = if (mPosition != 1 || price.isBlank()) View.GONE else View.VISIBLE
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        initIndicator()
        header_right.setOnClickListener {
            ARouter.getInstance().build("/PAGE/base/web")
                .withString("KEY_URL", "https://www.shop-site.example/agreements/tradeRule.html")
                .navigation()
        }
        // Applies the mode-0 visibility before any tab has been clicked.
        updateUI()
    }

    /**
     * Builds a navigator with one scaling title per entry in title and a CustomIndicator
     * underline. No pager is attached, so FragmentContainerHelper is driven by hand on each click.
     */
    private fun initIndicator() {
        val navigator = CommonNavigator(activity)
        navigator.adjustMode = false //是否自适应
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return title.size
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                return CustomIndicator(context)
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView? {
                val view = ScaleTransitionPagerTitleView(context)
                view.normalColor = navigator.resources.getColor(R.color.white)
                view.selectedColor = navigator.resources.getColor(R.color.custom_red)
                view.text = title[index]
                view.setPadding(0, 0, 0, 0)
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f)
                view.setOnClickListener {
                    // mPosition must change before updateUI reads it; handlePageSelected moves the
                    // indicator to the clicked tab.
                    mPosition = index
                    mIndicatorHelper.handlePageSelected(index)
                    updateUI()
                }
                return view
            }
        }
        magicIndicator.navigator = navigator
        mIndicatorHelper.attachMagicIndicator(magicIndicator)
    }

    /**
     * Every view set here depends only on mPosition and the bonus field text, so repeated calls
     * are harmless. Mode 0 shows the fixed and minimum price inputs, mode 1 shows the bonus and
     * wanted-product sections, and the tips text switches with them.
     */
    private fun updateUI() {
        trading_publish_yikoujia_layout.visibility = if (mPosition == 0) View.VISIBLE else View.GONE
        trading_publish_zuidijia_layout.visibility = if (mPosition == 0) View.VISIBLE else View.GONE
        trading_publish_jiajia_layout.visibility = if (mPosition == 0) View.GONE else View.VISIBLE
        trading_publish_qiuhuan_layout.visibility = if (mPosition == 0) View.GONE else View.VISIBLE
        trading_publish_tips.text = if (mPosition == 0) "· 设置一口价，买家出价达到此价格，商品将自动完成交易！此价格是所有商品总价 \n\n设置最低价:设置最低价后，买家纯出价不能低于此金额，同时设置最低价和一口价的时候，限制最低出价以设置的最低价金额为准\n\n" + "· 发布钓鱼、欺诈、广告等违规信息将封禁交易！所有出价为物品总价非单价"
        else "· 设置求换商品后，买家使用此商品竞拍将自动完成交易！此功能不适用于换多个商品 \n\n· 发布钓鱼、欺诈、广告等违规信息将封禁交易！所有出价为物品总价非单价"
        trading_item_chujia_money_layout.visibility = if (mPosition != 1 || trading_publish_jiajia.text.toString().isBlank()) View.GONE else View.VISIBLE
    }

    /**
     * The request runs on the io scheduler, delivers on the main thread and is bound to the
     * activity lifecycle. Errors go to errorHandler through ProgressSubscriber; only onNext shows
     * the success toast and closes the screen.
     */
    fun publish() {
        repositoryManager.obtainRetrofitService(CommonService::class.java)
            .tradingPublish(publishMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(object : ProgressSubscriber<Any>(activity, errorHandler) {
                override fun onNext(t: Any) {
                    super.onNext(t)
                    showToast("发布成功！")
                    finish()
                }
            })
    }

    /**
     * Receives a wanted product posted on the event bus with tag WantProductA, and is also called
     * directly from onActivityResult. It swaps the add button for the image and delete button.
     */
    @Subscriber(tag = "WantProductA")
    fun updateWant(wantProduct: TradingWantProduct) {
        this.wantProduct = wantProduct
        trading_publish_qiuhuan_add.visibility = View.GONE
        trading_publish_qiuhuan_image.visibility = View.VISIBLE
        trading_publish_qiuhuan_delete.visibility = View.VISIBLE
        // For type 1 the picture of the first selected sku is loaded and the method returns; if no
        // sku is selected, no image is loaded. Any other type loads coverPic.
        if (wantProduct.type == 1) {
            wantProduct.skuList.forEach {
                if (it.selected) {
                    Glide.with(activity)
                        .load(it.skuPicture)
                        .apply(
                            RequestOptions().override(80.dp2px())
                                .transform(CenterCrop(), RoundedCorners(8.dp2px()))
                        )
                        .into(trading_publish_qiuhuan_image)
                    return
                }
            }
        } else {
            Glide.with(activity)
                .load(wantProduct.coverPic)
                .apply(
                    RequestOptions().override(80.dp2px())
                        .transform(CenterCrop(), RoundedCorners(8.dp2px()))
                )
                .into(trading_publish_qiuhuan_image)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are handled, so a cancelled chooser changes nothing.
        when (resultCode) {
            RESULT_OK -> when (requestCode) {
                996 -> {
                    // The as? cast turns a missing extra or one of another type into null, and
                    // then updateWant is not called.
                    wantProduct = data?.getSerializableExtra("KEY_OBJECT") as? TradingWantProduct
                    wantProduct?.let {
                        updateWant(it)
                    }
                }
                997 -> {
                    (data?.getSerializableExtra("KEY_OBJECT") as? TradingResult)?.list?.let {
                        mList.clear()
                        mList.addAll(it)
                        mAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * Supplies the layout resource for this screen.
     */
    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.trading_activity_publish
    }
}
