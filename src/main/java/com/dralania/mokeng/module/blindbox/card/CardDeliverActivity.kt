/*
 * Shows an order-confirmation screen for shipping a list of LuckType items, where the user picks
 * an address, a shipping option and a remark before submitting. initData needs mList and full to
 * be filled from the launch extras, and it closes the screen if the list is missing or empty. It
 * then loads the user's addresses and shows one. The chosen address lives in mAddress and is
 * changed only through updateAddress, which also switches between the empty and filled address
 * views. Picker results come back through onActivityResult and a TAG_Message event. Submitting
 * posts the order, then opens its detail page and closes this one.
 */
package com.dralania.mokeng.module.blindbox.card

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.OrderService
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.AddressInfo
import com.dralania.mokeng.app.data.entity.LuckType
import com.dralania.mokeng.app.data.entity.OrderReturn
import com.dralania.mokeng.app.event.BlindBoxEvent
import com.dralania.mokeng.app.event.MessageEvent
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.blindbox.adapter.CardDeliverAdapter
import com.zbc.mwkdialog.MenuDialog

import com.jess.arms.mvp.IPresenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.blindbox_moli_deliver_activity.*

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class CardDeliverActivity : MySupportActivity<IPresenter>() {
    /**
     * 0 means cash on delivery and 1 means free shipping for 100 energy, matching the item indexes
     * of the MenuDialog list. The value is sent as-is with the order.
     */
    private var expressType = 0
    lateinit var mList: MutableList<LuckType>
    @JvmField
    var full = false
    private var mAddress: AddressInfo? = null
    /**
     * Lazy, so the adapter is built only after initData has checked mList. Touching it earlier
     * with mList unset would throw UninitializedPropertyAccessException.
     */
    private val mAdapter by lazy {
        CardDeliverAdapter(mList)
    }

    override fun initView(savedInstanceState: Bundle?): Int = R.layout.blindbox_moli_deliver_activity

    override fun initData(savedInstanceState: Bundle?) {
        // The isInitialized check covers the case where the injector could not parse KEY_LIST and
        // never assigned mList.
        if (!this::mList.isInitialized || mList.isEmpty()) {
            finish()
            return
        }
        header_title.text = getString(R.string.check_order)
        header_left.setOnClickListener { finish() }
        blindbox_order_recycler.layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(blindbox_order_recycler)
        // The label is set even for 5 or fewer items, but the bar is hidden then. With 8 items it
        // reads 展开剩余3个商品.
        blindbox_order_recycler_bar_text.text = "展开剩余" + (mList.size - 5) + "个商品"
        blindbox_order_recycler_bar.visibility = if (mList.size > 5) View.VISIBLE else View.GONE
        blindbox_order_recycler_bar.setOnClickListener {
            // The adapter reads isShowAll, and the full refresh redraws every row under the new
            // mode. The icon and label then follow the same flag.
            mAdapter.isShowAll = !mAdapter.isShowAll
            mAdapter.notifyDataSetChanged()
            GlideArms.with(activity).load(if (mAdapter.isShowAll) R.mipmap.ic_indent_pick_up else R.mipmap.ic_indent_pull_down).into(blindbox_order_recycler_bar_image)
            blindbox_order_recycler_bar_text.text = if (mAdapter.isShowAll) "收起" else "展开剩余" + (mList.size - 5) + "个商品"
        }
        // full makes free shipping the initial choice. It is also what unlocks that option in the
        // dialog below.
        expressType = if (full) 1 else 0
        proto_order_express.text = if (expressType == 1) "消耗100能量包邮" else getString(R.string.cash_on_delivery)
        proto_order_express.setOnClickListener {
            MenuDialog.Builder(activity).setList(ArrayList<String>().apply {
                add(getString(R.string.cash_on_delivery))
                add("消耗100能量包邮")
            }).setListener { _, type, _ ->
                if (!full && type == 1) showToast(this@CardDeliverActivity, "能量不足") else {
                    expressType = type
                    proto_order_express.text = if (expressType == 1) "消耗100能量包邮" else getString(R.string.cash_on_delivery)
                }
            }.show()
        }

        repositoryManager.obtainRetrofitService(UserService::class.java).addressList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object : ProgressSubscriber<List<AddressInfo>>(activity, errorHandler) {
                    override fun onNext(data: List<AddressInfo>) {
                        super.onNext(data)
                        // forEach keeps overwriting default, so the last address with isDefault ==
                        // 1 wins, and data[0] is used if none is marked. An empty list gives null,
                        // which shows the empty-address view.
                        var address: AddressInfo? = if (data.isNotEmpty()) {
                            var default: AddressInfo? = null
                            data.forEach { if (it.isDefault == 1) default = it }
                            default ?: data[0]
                        } else null
                        updateAddress(address)
                    }
                })
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).keyboardEnable(true).statusBarDarkFont(false).fitsLayoutOverlapEnable(true)
                .statusBarView(R.id.view)
                .navigationBarColor(R.color.common_window_background_color).init()
    }

    fun onClick(v: View) {
        when (v.id) {
            // Both address views open the picker with request code 6003, which onActivityResult
            // matches.
            R.id.proto_order_address_empty -> ARouter.getInstance().build("/PAGE/mine/address/pick").navigation(activity, 6003, LoginNavigationCallbackImpl())
            R.id.proto_order_address_layout -> ARouter.getInstance().build("/PAGE/mine/address/pick").navigation(activity, 6003, LoginNavigationCallbackImpl())
            // Request code 6001 is not handled in onActivityResult. The edited remark arrives
            // through the TAG_Message subscriber instead.
            R.id.proto_order_remark_tips -> ARouter.getInstance().build("/PAGE/base/edit")
                    .withString("KEY_TYPE", "TYPE_MESSAGE")
                    .navigation(activity, 6001)
            R.id.proto_order_submit -> {
                if (mAddress == null) {
                    showToast(this, R.string.shipping_address_not_been_added)
                    return
                }
                // This local list shadows the field. It pairs each item's id with its
                // selectedCount, and Gson serializes the list into the order request.
                val mList = ArrayList<CardDeliver>().also {
                    this.mList.forEach { type -> it.add(CardDeliver(type.id, type.selectedCount)) }
                }
                // the placeholder hint text counts as an empty remark
                repositoryManager.obtainRetrofitService(OrderService::class.java)
                        .cardDeliver(Gson().toJson(mList), mAddress!!.id,
                                proto_order_remark.text.toString().trim {
                                    // The trim removes every character up to and including the
                                    // space, control characters too. A remark equal to the
                                    // placeholder string is sent as an empty string.
                                    it <= ' '
                                }.run { if (this != getString(R.string.remark_to_seller)) { proto_order_remark.text.toString().trim { it <= ' ' } } else "" }
                                , expressType)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { it.result }
                        .subscribe(object : ErrorHandleSubscriber<OrderReturn>(errorHandler) {
                            override fun onNext(result: OrderReturn) {
                                // Tells TAG_BlindBox subscribers that the items were shipped
                                // before this screen opens the order detail and finishes.
                                EventBus.getDefault().post(BlindBoxEvent(), "TAG_BlindBox")
                                ARouter.getInstance().build("/PAGE/order/detail")
                                        .withString("KEY_ID", result.orderId)
                                        .navigation(activity, LoginNavigationCallbackImpl())
                                finish()
                            }
                        })
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            6003 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // A null Intent or a missing extra gives null here, and the current address is
                    // then kept.
                    val mAddress = data?.getSerializableExtra("KEY_OBJECT") as AddressInfo?
                    if (mAddress != null) {
                        updateAddress(mAddress)
                    }
                } else {
                    // the picked address may have been deleted; drop it if it no longer exists
                    mAddress?.apply {
                        // Runs only when an address is already selected. It reloads the list to
                        // check that the address still exists after the picker was cancelled.
                        repositoryManager.obtainRetrofitService(UserService::class.java).addressList()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .map { it.result }
                                .compose(RxLifecycleUtils.bindToLifecycle(this@CardDeliverActivity))
                                .subscribe(object : ErrorHandleSubscriber<List<AddressInfo>>(errorHandler) {
                                    override fun onNext(t: List<AddressInfo>) {
                                        var isHave = false
                                        // Matches by id only. If no entry matches, the selection
                                        // is cleared and the empty view returns.
                                        t.forEach { if (it.id == this@apply.id) isHave = true }
                                        if (!isHave) {
                                            updateAddress(null)
                                        }
                                    }

                                    // A failed reload is only printed, and the current address
                                    // stays selected.
                                    override fun onError(t: Throwable) {
                                        t.printStackTrace()
                                    }
                                })
                    }

                }

            }
        }
    }

    /**
     * null switches to the empty view and clears mAddress. Submission checks mAddress and refuses
     * to proceed while it is null.
     */
    fun updateAddress(address: AddressInfo?) {
        if (address == null) {
            proto_order_address_empty.visibility = View.VISIBLE
            proto_order_address_layout.visibility = View.GONE
            mAddress = null
        } else {
            mAddress = address
            proto_order_address_empty.visibility = View.GONE
            proto_order_address_layout.visibility = View.VISIBLE
            proto_order_address_name_phone.text = address.reciver + "  " + address.mobile
            proto_order_address_add.text = address.fullAddress
        }
    }

    @Subscriber(tag = "TAG_Message")
    fun messageEvent(event: MessageEvent) {
        // Any message posted under this tag replaces the remark text, including the placeholder
        // checked at submit time.
        proto_order_remark.text = event.message
    }

    /**
     * Gson takes the property names skuId and num as the JSON keys of each item sent to
     * cardDeliver.
     */
    class CardDeliver(val skuId: String, val num: Int)
}
