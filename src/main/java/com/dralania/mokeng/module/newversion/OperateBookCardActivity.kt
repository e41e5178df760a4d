/*
 * Lets the user obtain a booking card for an order. The screen shows the product from orderDetail
 * at a fixed price of ¥0, loads the user's addresses to preselect one, and submits the order with
 * that address and an optional remark. mAddress holds the chosen address, and only updateAddress
 * writes it, switching between the empty-address row and the filled address layout. The remark
 * arrives through the TAG_Message subscriber, and a picked address comes back through
 * onActivityResult with request code 6003. A successful order posts the new order id under
 * TAG_Order_ID_Changed and closes the page.
 */
package com.dralania.mokeng.module.newversion

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.OrderService
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.AddressInfo
import com.dralania.mokeng.app.data.entity.OrderDetail
import com.dralania.mokeng.app.data.entity.OrderReturn
import com.dralania.mokeng.app.event.MessageEvent
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.widget.smartpopup.SmartPopupWindow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 * 获取预定卡页面
 */
class OperateBookCardActivity : MySupportActivity<IPresenter>() {
    /**
     * The address currently shown; null means none is chosen, and onClick then refuses to submit.
     */
    private var mAddress: AddressInfo? = null

    /**
     * 卡券详情
     */
    lateinit var orderDetail: OrderDetail

    /**
     * 布局
     */
    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.product_activity_book_card
    }

    override fun initData(savedInstanceState: Bundle?) {
        // When injection left orderDetail unset, the page closes here, before any read of the
        // lateinit field could throw.
        if (!::orderDetail.isInitialized) {
            finish()
            return
        }

        findViewById<TextView>(R.id.header_title).text = "获取预定卡"
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.order_detail_product_name).text = orderDetail.getpName()
        findViewById<TextView>(R.id.order_detail_product_sku).text = getString(R.string.book_card)
        // The booking card is shown as free; this text is fixed and not taken from orderDetail.
        findViewById<TextView>(R.id.order_detail_product_price).text = "¥0"

        GlideArms.with(activity)
                .load(orderDetail.coverPic)
                .into(findViewById<ImageView>(R.id.order_detail_product_pic))

        // Fetches the address list on an io thread, delivers it on the main thread, unwraps the
        // response's result and binds the stream to this activity's lifecycle.
        val observable = repositoryManager
                .obtainRetrofitService(UserService::class.java)
                .addressList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { commonResponse -> commonResponse.result }
                .compose(RxLifecycleUtils.bindToLifecycle(this))
        observable.subscribe(object : ProgressSubscriber<List<AddressInfo>>(activity, errorHandler) {
            override fun onNext(addressInfos: List<AddressInfo>) {
                super.onNext(addressInfos)
                // Picks the address to show: the last entry with isDefault == 1, else the first
                // entry, and null for an empty list. For example, defaults [0, 1, 1] pick the
                // third entry and [0, 0] picks the first.
                var defaultAddress: AddressInfo? = null
                val has = addressInfos.isNotEmpty()

                if (has) {
                    for (addressInfo in addressInfos) {
                        if (addressInfo.isDefault == 1) {
                            defaultAddress = addressInfo
                        }
                    }
                    if (defaultAddress == null) {
                        defaultAddress = addressInfos[0]
                    }
                }

                // A null here shows the empty-address row, so submitting stays blocked until an
                // address is picked.
                updateAddress(defaultAddress)
            }
        })
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .fitsLayoutOverlapEnable(true)
                .statusBarView(R.id.view)
                .navigationBarColor(R.color.black)
                .init()
    }

    /**
     * 点击事件监听
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.proto_order_card_question -> {
                //预定卡说明提示
                val contentView = ArmsUtils.inflate(activity, R.layout.widget_layout_popup_tips)
                val mTipsView = contentView.findViewById<View>(R.id.tv_tag) as TextView
                mTipsView.text = getString(R.string.book_card_tips)
                val sm = SmartPopupWindow.Builder.build(activity, contentView)
                        .setOutsideTouchDismiss(true)
                        .createPopupWindow()
                sm.showAtAnchorView(view, 3, 2, dp2px(8), 0)

            }

            // onActivityResult has no branch for 6001; the remark text on this page is set only by
            // messageEvent.
            R.id.proto_order_remark_tips -> {
                //留言
                ARouter.getInstance().build("/PAGE/base/edit")
                        .withString("KEY_TYPE", "TYPE_MESSAGE")
                        .navigation(activity, 6001)
            }

            // Both the empty row and the filled address layout open the same picker with request
            // code 6003, whose result onActivityResult handles; LoginNavigationCallbackImpl is
            // passed as the navigation callback.
            R.id.proto_order_address_empty -> {
                //选择收货地址
                ARouter.getInstance().build("/PAGE/mine/address/pick")
                        .navigation(activity, 6003, LoginNavigationCallbackImpl())
            }

            R.id.proto_order_address_layout -> {
                //地址栏，在已添加地址时使用
                ARouter.getInstance().build("/PAGE/mine/address/pick")
                        .navigation(activity, 6003, LoginNavigationCallbackImpl())
            }

            R.id.proto_order_submit -> {
                //下单
                if (mAddress == null) {
                    // With no address, nothing is sent and the user only sees a toast.
                    showToast(this, R.string.shipping_address_not_been_added)
                    return
                }

                val service = repositoryManager
                        .obtainRetrofitService(OrderService::class.java)

                val id = orderDetail.id
                val address = mAddress!!.id

                // 用户留言
                var remark = findViewById<TextView>(R.id.proto_order_remark).text.toString().trim { it <= ' ' }
                // Trimming drops leading and trailing characters up to the space code. A remark
                // equal to the remark_to_seller string is then sent as an empty string.
                if (remark == getString(R.string.remark_to_seller)) {
                    remark = ""
                }

                val observable = service
                        .orderBookCard(id!!, address!!, remark)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { commonResponse -> commonResponse.result }
                        .compose(RxLifecycleUtils.bindToLifecycle(this))
                observable.subscribe(object : ProgressSubscriber<OrderReturn>(activity, errorHandler) {
                    override fun onNext(orderReturn: OrderReturn) {
                        super.onNext(orderReturn)
                        // onNext runs only after the server returns a result, so a failed request
                        // leaves the page open; on success, subscribers of TAG_Order_ID_Changed
                        // get the new order id.
                        EventBus.getDefault().post(orderReturn.id, "TAG_Order_ID_Changed")
                        finish()
                    }
                })
            }
            else -> {
            }
        }
    }

    /**
     * 更新收货地址显示
     */
    fun updateAddress(mAddress: AddressInfo?) {
        // A null address clears mAddress, hides the filled layout and shows the empty row, which
        // blocks submission.
        if (mAddress == null) {
            findViewById<RelativeLayout>(R.id.proto_order_address_empty).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.proto_order_address_layout).visibility = View.GONE
            this.mAddress = null
            return
        }

        // Storing the address here is what lets the submit step send its id.
        this.mAddress = mAddress
        findViewById<RelativeLayout>(R.id.proto_order_address_empty).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.proto_order_address_layout).visibility = View.VISIBLE
        findViewById<TextView>(R.id.proto_order_address_name_phone).text = mAddress.reciver + "  " + mAddress.mobile
        findViewById<TextView>(R.id.proto_order_address_add).text = mAddress.fullAddress
    }

    /**
     * Receives remark text from the event bus under TAG_Message, puts it in the remark field and
     * colors it custom_red; the submit step later reads this field as the remark.
     */
    @Subscriber(tag = "TAG_Message")
    fun messageEvent(event: MessageEvent) {
        findViewById<TextView>(R.id.proto_order_remark).text = event.message
        findViewById<TextView>(R.id.proto_order_remark).setTextColor(resources.getColor(R.color.custom_red))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 6003, the address picker, is handled; other request codes are ignored.
        when (requestCode) {
            6003 -> {
                //地址
                if (resultCode == Activity.RESULT_OK) {
                    // RESULT_OK with an AddressInfo under KEY_OBJECT switches to that address; an
                    // OK result without one keeps the current address.
                    val addressInfo = data?.getSerializableExtra("KEY_OBJECT") as AddressInfo?
                    if (addressInfo != null) {
                        updateAddress(addressInfo)
                    }
                } else {
                    // For any other result, the current address is checked against a fresh list
                    // and cleared if its id is gone. For example, current id 7 with list ids [3,
                    // 5] clears it, while [3, 7] keeps it. Only the id is compared, so the shown
                    // text is not refreshed, and nothing is fetched when no address is set.
                    val current = mAddress
                    if (current != null) {
                        //通过列表刷新，若当前地址已不存在则显示为空
                        val observable = repositoryManager
                                .obtainRetrofitService(UserService::class.java)
                                .addressList()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .map { commonResponse -> commonResponse.result }
                                .compose(RxLifecycleUtils.bindToLifecycle(this))
                        observable.subscribe(object : ProgressSubscriber<List<AddressInfo>>(activity, errorHandler) {
                            override fun onNext(addressInfos: List<AddressInfo>) {
                                super.onNext(addressInfos)
                                for (addressInfo in addressInfos) {
                                    if (addressInfo.id == current.id) {
                                        return //找到当前地址，所以无需重置为空
                                    }
                                }
                                updateAddress(null)
                            }
                        })
                    }
                }
            }
        }
    }
}
