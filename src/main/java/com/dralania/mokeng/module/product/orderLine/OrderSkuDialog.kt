/*
 * Shows a bottom sheet where the user picks one SKU of a ProductDetail and a quantity, then either
 * opens OrderCreateDialog or posts the chosen SKU on EventBus. onCreate reads the arguments and
 * calls initData, which drops out-of-stock SKUs and gives every option a distinct prime, so each
 * SKU's comma-separated option list becomes a unique product. onViewCreated then calls initView,
 * which hands those numbers to a FlexDataAdapter whose select callback maps a product back to a
 * SKU and calls update. A switch swaps between the full SKU set and one reserved vip SKU, and an
 * RxJava countdown removes the reserved option when the pay deadline passes.
 */
package com.dralania.mokeng.module.product.orderLine

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ch.ielse.view.SwitchView

import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.utils.ArmsUtils
import com.luck.picture.lib.entity.LocalMedia
import com.dralania.mokeng.R
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.data.entity.ProductDetail
import com.dralania.mokeng.app.data.entity.ProductDetail.SkuBeanX.PropsBeanX
import com.dralania.mokeng.app.data.entity.ProductDetail.SkuBeanX.SkuBean
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.utils.FixHeightBottomSheetDialog
import com.dralania.mokeng.app.utils.TimeUtils
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.sku.FlexDataAdapter
import com.dralania.mokeng.app.utils.sku.ItemDivider
import com.dralania.mokeng.widget.CommonAlertDialog
import com.dralania.mokeng.widget.photobrowser.PhotoBrowserActivity
import com.zbc.mwkdialog.MessageDialog

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.widget_dialog_sku.*

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

import timber.log.Timber

/**
 * @description:订单页购物车面板
 * @name           OrderSkuDialog
 */
class OrderSkuDialog: BottomSheetDialogFragment(), SwitchView.OnStateChangedListener, View.OnClickListener{

    /**
     * Set from the arguments in onCreate; later methods dereference it with !!, relying on
     * onCreate having dismissed when it is null.
     */
    private var product: ProductDetail? = null
    /**
     * Stays null until a complete option combination matches a SKU; update disables the confirm
     * button while it is null.
     */
    private var selectedSku: SkuBean? = null // 用户选中的sku
    /**
     * When true and the product has a reserved vip SKU, initView opens the switch at start.
     */
    private var showSku = false

    /**
     * Kept so closeCountDownTimer can dispose the running interval before time starts a new one
     * and when the fragment is destroyed.
     */
    private var countDownTimer: Disposable? = null //倒计时订阅

    /**
     * After initData this holds only SKUs with stock, index-aligned with canChecked and sku.
     */
    private val skuBeanList = mutableListOf<SkuBean>() //sku
    private val propsBeanXList = mutableListOf<PropsBeanX>() //规格

    /**
     * One list of option names per spec, in propsBeanXList order; type holds the matching spec
     * names at the same index.
     */
    private val props = mutableListOf<List<String>>()
    private val type = mutableListOf<String>()
    private val sku = mutableListOf<String>()
    /**
     * Option name to its prime, e.g. S=2, M=3, Red=5, Blue=7.
     */
    private val dictionary = hashMapOf<String, Long>()
    /**
     * Prime product of each SKU's options at the same index as skuBeanList, e.g. "M,Red" gives
     * 3*5=15.
     */
    private val canChecked = mutableListOf<Long>()
    /**
     * Holds at most one product, the reserved vip combination; when empty both switch callbacks
     * return without doing anything.
     */
    private val vipCanChecked = mutableListOf<Long>()

    companion object {
        // onCreate reads both keys back, so the product must travel as a Serializable.
        fun newInstance(product: ProductDetail, showSku: Boolean): OrderSkuDialog {
            return OrderSkuDialog().apply {
                arguments = bundleOf(
                    "KEY_OBJECT" to product,
                    "KEY_BOOLEAN" to showSku
                )
            }
        }

        // Collects the first n primes below 10000 by trial division against every smaller number;
        // n=5 gives [2, 3, 5, 7, 11].
        private fun getPrimeNumber(n: Int): List<Long> {
            val rest: MutableList<Long> = ArrayList()
            var number = 2
            while (number < 10000 && rest.size < n) {
                var isPrime = true
                //判断是否是质数
                for (innerNumber in 2 until number) {
                    if (number % innerNumber == 0) {
                        isPrime = false
                        break
                    }
                }
                if (isPrime) {
                    rest.add(number.toLong())
                }
                number++
            }
            return rest
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // context!! assumes the fragment is attached when the dialog is created.
        return FixHeightBottomSheetDialog(context!!, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.widget_dialog_sku, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onCreate runs before onViewCreated, so initView sees the lists initData has already
        // filled.
        initView()
        product_sku_image.setOnClickListener(this)
        product_sku_close.setOnClickListener(this)
        product_sku_minus.setOnClickListener(this)
        et_sku_quantity_input.setOnClickListener(this)
        product_sku_plus.setOnClickListener(this)
        product_sku_sure.setOnClickListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both arguments come from newInstance.
        product = arguments!!.getSerializable("KEY_OBJECT") as ProductDetail?
        showSku = arguments!!.getBoolean("KEY_BOOLEAN")
        if (product == null) {
            showToast(R.string.no_product_info)
            dismiss()
            return
        }

        //获取sku、规格(用于区分不同种类的sku)
        skuBeanList.apply {
            addAll(product!!.sku.sku)
        }
        propsBeanXList.apply {
            addAll(product!!.sku.props)
        }

        // With no SKUs or no specs nothing can be selected, so the sheet closes before registering
        // with EventBus or encoding anything.
        if(skuBeanList.size==0||propsBeanXList.size==0){
            showToast(R.string.params_error)
            dismiss()
            return
        }

        // Reached only for a valid product; onDestroy unregisters.
        EventBus.getDefault().register(this) //接收购买数量输入结果

        initData() //初始化sku信息
    }

    private fun initData() {
        //如果库存为0，移除掉
        val iterator = skuBeanList.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next.availableStock == 0) {
                iterator.remove()
            }
        }

        // The counter i runs across all specs, so each option gets its own prime; the list of 50
        // primes covers up to 50 options overall.
        val primeNumber = getPrimeNumber(50)
        //依次循环每个规格及其下面的选项(例如：规格-尺码  选项-S/M/L...)
        var i = 0
        for (j in propsBeanXList.indices) {
            val typeElement = propsBeanXList[j].name
            type.add(typeElement)
            val item = mutableListOf<String>()
            for (k in propsBeanXList[j].props.indices) {
                val itemName = propsBeanXList[j].props[k].name!!
                item.add(itemName)
                // E.g. specs Size [S, M] and Color [Red, Blue] give S=2, M=3, Red=5, Blue=7.
                dictionary[itemName] = primeNumber[i]
                i++
            }
            props.add(item)
        }

        // Each skuProperties is a comma-separated list of option names; "M,Blue" gives 3*7=21, and
        // because the primes are distinct the product identifies the combination whatever its
        // order.
        for (m in skuBeanList.indices) {
            val skuElement = skuBeanList[m].skuProperties!!
            sku.add(skuElement)
            var skuResult = 1L
            val skuElements = skuElement.split(",")
            for (value in skuElements) {
                skuResult *= dictionary[value]!!
            }
            canChecked.add(skuResult)
        }

        // Without a reserved vip SKU vipCanChecked stays empty, which turns the switch callbacks
        // into no-ops.
        if (TextUtils.isEmpty(product!!.vip.skuProperties)) {
            return
        }
        // The reserved combination is encoded the same way so the adapter can match it.
        var vipSkuResult = 1L
        val vipSkuElements = product!!.vip.skuProperties.split(",")
        for (value in vipSkuElements) {
            vipSkuResult *= dictionary[value]!!
        }
        vipCanChecked.add(vipSkuResult)
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        //订单超时相关
        if (TextUtils.isEmpty(product!!.product.payOverTime)) {
            product_sku_overtime.visibility = View.GONE
        } else if (!TextUtils.isEmpty(product!!.vip.skuProperties)) {
            val expectationReserveTime: Date? = TimeUtils.string2Date(product!!.product.payOverTime, "yyyy-MM-dd HH:mm:ss")
            // An unparsable deadline becomes 0, which makes seconds negative and hides the line.
            val expectationReservetimestamp = (expectationReserveTime?.time ?: 0)
            // A deadline 90 seconds ahead gives seconds = 90 and starts time(90).
            val seconds = (expectationReservetimestamp - System.currentTimeMillis()) / 1000
            product_sku_overtime.visibility = if (seconds > 0) View.VISIBLE else View.GONE
            if (seconds > 0) time(seconds)
        }else{
            product_sku_overtime.visibility = View.GONE
        }

        //有限购信息，显示
        product_sku_limit.visibility = if (product!!.product.limitBuy > 0) View.VISIBLE else View.GONE
        product_sku_limit.text = getString(R.string.limit_buy_count, product!!.product.limitBuy)

        product_sku_switch.setOnStateChangedListener(this)
        product_sku_reserve.visibility = if (TextUtils.isEmpty(product!!.vip.skuProperties)) View.GONE else View.VISIBLE
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        product_sku_recycler.layoutManager = layoutManager
        val adapter = FlexDataAdapter(context)
        product_sku_recycler.addItemDecoration(ItemDivider(context, 30))
        // Gives the adapter the products of the combinations that exist.
        adapter.setResultData(canChecked)
        adapter.setData(props, dictionary, type)
        // The callback receives the product of the chosen options; -1L clears the selection, and a
        // linear search over canChecked turns a match at index g into skuBeanList[g]. A value that
        // matches nothing leaves selectedSku unchanged.
        adapter.setOnSkuSelectListener { skuResult ->
            if (skuResult != -1L) {
                run {
                    for (g in 0 until canChecked.size) {
                        if (canChecked[g] == skuResult) {
                            selectedSku = skuBeanList[g]
                            et_sku_quantity_input.isEnabled = true
                            break
                        }
                    }
                }
            } else {
                selectedSku = null
            }
            update()
        }
        product_sku_recycler.adapter = adapter
        // Runs with selectedSku still null, so confirm starts disabled.
        update() //初始化sku显示内容

        //商品主图
        GlideArms.with(context!!).load(product!!.product.coverPic).error(R.mipmap.img_error_square).into(product_sku_image)
        //商品价格
        val price = String.format(Locale.getDefault(), "%.2f", product!!.product.presentPrice)
        product_sku_price.text = price

        // toggleToOn is called directly so the vip adapter, the selection and the fixed quantity
        // are applied at start.
        if (!TextUtils.isEmpty(product!!.vip.skuProperties) && showSku) {
            product_sku_switch.setOpened(true)
            toggleToOn(product_sku_switch)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun update() {
        if (selectedSku == null) {
            product_sku_sure.isEnabled = false //如果暂未选中sku，确定按钮禁用
            return
        }
        product_sku_sure.isEnabled = true
        Timber.d(selectedSku!!.skuProperties)

        //商品展示图片
        GlideArms.with(context!!).load(selectedSku!!.skuPicture).error(R.mipmap.img_error_square).into(product_sku_image)

        // In vip mode no stock figure is shown.
        if (product_sku_switch.isOpened) {
            product_sku_left.text = ""
        } else {
            //剩余库存
            product_sku_left.text = getString(R.string.inventory) + "：" + selectedSku!!.availableStock
        }

        //sku库存少于购买量(购买量 输入框是可编辑的)，置为最大值
        if (!product_sku_switch.isOpened) {
            // A zero-stock SKU here disables confirm and resets the quantity to 1 but stays
            // selected.
            if (selectedSku!!.availableStock == 0) {
                product_sku_sure.setEnabled(false)
                et_sku_quantity_input.text = "1"
            }
        }
        // Expects the quantity field to hold a number.
        val count = et_sku_quantity_input.text.toString().toInt()
        if (!product_sku_switch.isOpened) {
            // Clamps the quantity to the stock: stock 3 with quantity 5 sets "3"; zero stock is
            // left at the 1 set above.
            if (selectedSku!!.availableStock >= 1 && selectedSku!!.availableStock < count) {
                val tmp = selectedSku!!.availableStock
                et_sku_quantity_input.text = String.format(Locale.getDefault(), "%d", tmp)
            }
        }

        //sku价格
        val price = String.format(Locale.getDefault(), "%.2f", selectedSku!!.price)
        product_sku_price.text = price
    }

    /**
     * interval emits 0, 1, 2… from the start, one per second; tick t shows leftTime - t clamped at
     * 0. With leftTime 90, tick 0 shows 90 s, tick 90 shows 0 and hides the reserve row, and tick
     * 91 disposes.
     */
    private fun time(leftTime: Long) {
        closeCountDownTimer()
        countDownTimer = Observable.interval(0, 1, TimeUnit.SECONDS) //创建一个每秒的Observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { time1 ->
                    if (product_sku_overtime == null) {
                        closeCountDownTimer()
                        return@subscribe
                    }
                    // Seconds are scaled to milliseconds because formatTime takes milliseconds.
                    product_sku_overtime.text = resources.getString(R.string.pay_remind, formatTime(Math.max(leftTime - time1, 0) * 1000))
                    if (Math.max(leftTime - time1, 0) == 0L) {
                        product_sku_overtime.visibility = View.GONE
                        product_sku_reserve.visibility = View.GONE
                        // When the deadline passes in vip mode, the full SKU adapter comes back
                        // with the same callback as in initView and the selection is cleared;
                        // unlike toggleToOff, the reserve tip text is left as it was.
                        if (product_sku_switch.isOpened) {
                            product_sku_switch.setOpened(false)
                            val adapter = FlexDataAdapter(context)
                            adapter.setResultData(canChecked)
                            adapter.setData(props, dictionary, type)
                            adapter.setOnSkuSelectListener { skuResult ->
                                if (skuResult != -1L) {
                                    run {
                                        for (g in 0 until canChecked.size) {
                                            if (canChecked[g] == skuResult) {
                                                selectedSku = skuBeanList[g]
                                                et_sku_quantity_input.isEnabled = true
                                                break
                                            }
                                        }
                                    }
                                } else {
                                    selectedSku = null
                                }
                                update()
                            }
                            product_sku_recycler.adapter = adapter
                            selectedSku = null
                            update()
                        }
                    }
                    // Stops one tick after the display reaches zero.
                    if (time1 > leftTime) {
                        closeCountDownTimer()
                    }
                }
    }

    /**
     * Splits milliseconds into zero-padded hours, minutes and seconds: 3,725,000 ms gives
     * "01时02分05秒". Hours do not wrap, so 100 hours gives "100时".
     */
    private fun formatTime(time: Long): String {
        val builder = StringBuilder()
        val hour = time / (1000 * 3600)
        if (hour < 10) {
            builder.append("0")
        }
        builder.append(hour.toString() + "时")
        val minute = time % (1000 * 3600) / (1000 * 60)
        if (minute < 10) {
            builder.append("0")
        }
        builder.append(minute.toString() + "分")
        val second = time % (1000 * 3600) % (1000 * 60) / 1000
        if (second < 10) {
            builder.append("0")
        }
        builder.append(second.toString() + "秒")
        return builder.toString()
    }

    @SuppressLint("SetTextI18n")
    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.product_sku_close->{ dismiss() }

            R.id.product_sku_image -> { //点击图片 查看大图
                // The gallery holds the picture of every SKU left after initData, opened at the
                // selected SKU, or at 0 when none matches.
                val medias = mutableListOf<LocalMedia>()
                var index = 0
                for ((i, s) in skuBeanList.withIndex()) {
                    LocalMedia().let {
                        it.path = s.skuPicture
                        // The "gif" check ignores case.
                        if (s.skuPicture.endsWith("gif", true)) {
                            it.mimeType = "image/gif"
                        }
                        medias.add(it)
                        if (s.id == selectedSku?.id) {
                            index = i
                        }
                    }
                }
                activity?.let {
                    PhotoBrowserActivity.start(it, medias, index)
                }
            }

            R.id.product_sku_minus -> { //数量减一
                // The quantity stays fixed at 1 while the switch is on.
                if (product_sku_switch.isOpened) return  //开关打开时不可修改数量
                if (selectedSku == null) {
                    showToast(R.string.choose_sku_first)
                    return
                }
                val text = et_sku_quantity_input.text.toString()
                if (TextUtils.isEmpty(text)) {
                    et_sku_quantity_input.text = "1"
                    return
                }
                val quantity = text.toInt()
                // Never goes below 1.
                if (quantity > 1) {
                    et_sku_quantity_input.text = (quantity - 1).toString()
                }
                val price = String.format(Locale.getDefault(), "%.2f", selectedSku!!.price)
                product_sku_price.text = price
            }

            R.id.et_sku_quantity_input -> { //手动输入购买数量
                if (product_sku_switch.isOpened) return
                if (selectedSku == null) {
                    showToast(R.string.choose_sku_first)
                    return
                }
                // The input dialog opens only when more than one unit is in stock and caps input
                // at the stock; onEvent, subscribed to "edit_result", is how a typed quantity
                // reaches the field.
                if (selectedSku!!.availableStock > 1) {
                    CommonAlertDialog.builder(activity!!)
                        .setTitle(getString(R.string.inventory) + "（" + selectedSku!!.availableStock + "）")
                        .setMsg(getString(R.string.input_buy_count))
                        .setTitleType(1)
                        .setEditModel(true)
                        .setEditContent(et_sku_quantity_input.text.toString())
                        .setEditMax(selectedSku!!.availableStock.toDouble())
                        .setPositiveButton(null)
                        .build()
                        .show()
                }
            }

            R.id.product_sku_plus -> { //购买数量加一
                // Quantity changes are blocked in vip mode, as for minus.
                if (product_sku_switch.isOpened) return
                if (selectedSku == null) {
                    showToast(R.string.choose_sku_first)
                    return
                }
                val buyCount = et_sku_quantity_input.text.toString()
                val buyCount2Int = if (TextUtils.isEmpty(buyCount)) 1 else buyCount.toInt()
                // Increments only while below stock: stock 3 with quantity 3 stays at 3.
                if (buyCount2Int < selectedSku!!.availableStock) {
                    et_sku_quantity_input.text = (buyCount2Int + 1).toString()
                }
                val price = String.format(Locale.getDefault(), "%.2f", selectedSku!!.price)
                product_sku_price.text = price
            }

            R.id.product_sku_sure -> { //确定 下一步
                // A null user from the app cache means nobody is logged in, so login starts and
                // the sheet stays open.
                val userInfo = ArmsUtils.obtainAppComponentFromContext(activity)!!.extras()
                    .get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
                if (userInfo == null) {
                    LoginNavigationCallbackImpl.login()
                    return
                }
                // SKUs flagged isSuperVip need a user with superVip 1; the dialog's listener
                // navigates to the vip center and the sheet stays open.
                if (selectedSku!!.isSuperVip == 1 && userInfo.superVip != 1) {//需要黑卡才能购买
                    activity?.let { act ->
                        MessageDialog.Builder(act)
                            .setTitle(R.string.moc_black_card_limit).setMessage(R.string.moc_black_card_limit_tips)
                            .setListener {
                                ARouter.getInstance().build("/PAGE/vip/center").navigation(act, LoginNavigationCallbackImpl())
                            }
                            .show()
                    }
                    return
                }

                // Type other than 0 opens OrderCreateDialog with the parsed quantity; type 0 hands
                // the SKU back on EventBus, with isUseVip taken from the switch.
                if (product!!.product.type != 0) {
                    val buyCount = et_sku_quantity_input.text.toString().trim()
                    val orderCreateDialog = OrderCreateDialog.newInstance(this.product!!, selectedSku!!, buyCount.toInt())
                    orderCreateDialog.show(fragmentManager!!, "Order_Create")
                } else {
                    if (selectedSku != null) {
                        selectedSku!!.isUseVip = product_sku_switch.isOpened
                        EventBus.getDefault().post(selectedSku) //更新Sku
                    }
                }
                // Reached after either branch, never after the login or vip-gate returns.
                dismiss()
            }

        }
    }

    /**
     * 关闭定时器
     */
    private fun closeCountDownTimer() {
        // Calling it again is a no-op; clearing the field lets time start a fresh subscription.
        if (countDownTimer != null) {
            if (!countDownTimer!!.isDisposed) {
                countDownTimer!!.dispose()
            }
            countDownTimer = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here stops ticks after the fragment is gone.
        closeCountDownTimer()
        EventBus.getDefault().unregister(this)
    }

    override fun toggleToOn(view: SwitchView) {
        // Without a reserved combination the switch is left unchanged.
        if (vipCanChecked.size == 0) {
            return
        }
        view.setOpened(true)
        val adapter = FlexDataAdapter(context)
        // Only the reserved combination is offered and preselected, and no select callback is set,
        // so the selection cannot change in this mode.
        adapter.setResultData(vipCanChecked)
        adapter.setData(props, dictionary, type)
        adapter.setDefaultCheck(vipCanChecked[0], false)
        product_sku_recycler.adapter = adapter
        // Searches the unfiltered product.sku.sku by vip.skuId, so it can pick a SKU that initData
        // removed for having no stock.
        for (skuBeanXSkuBean in product!!.sku.sku) {
            if (skuBeanXSkuBean.id == product!!.vip.skuId) {
                selectedSku = skuBeanXSkuBean
                break
            }
        }
        // vip mode always buys exactly one unit.
        et_sku_quantity_input.text = "1"
        product_sku_reserve_tip.text = getString(R.string.only_buy_sku_reserved_when_use_quota)
        product_sku_reserve_tip.setTextColor(resources.getColor(R.color.custom_gray_light))
        update()
    }

    override fun toggleToOff(view: SwitchView) {
        if (vipCanChecked.size == 0) {
            return
        }
        view.setOpened(false)
        // Restores the full adapter with the same callback as initView, then clears the selection
        // so the user must choose again.
        val adapter = FlexDataAdapter(context)
        adapter.setResultData(canChecked)
        adapter.setData(props, dictionary, type)
        adapter.setOnSkuSelectListener { skuResult ->
            if (skuResult != -1L) {
                run {
                    for (g in canChecked.indices) {
                        if (canChecked[g] == skuResult) {
                            selectedSku = skuBeanList[g]
                            et_sku_quantity_input.setEnabled(true)
                            break
                        }
                    }
                }
            } else {
                selectedSku = null
            }
            update()
        }
        product_sku_recycler.adapter = adapter
        selectedSku = null
        product_sku_reserve_tip.text = getString(R.string.quota_cancel_when_max_limit)
        product_sku_reserve_tip.setTextColor(resources.getColor(R.color.custom_red))
        update()
    }

    @Subscriber(tag = "edit_result")
    fun onEvent(event: String) {
        // Writes the string as given; no stock clamp runs until the next update.
        et_sku_quantity_input.text = event
    }
}
