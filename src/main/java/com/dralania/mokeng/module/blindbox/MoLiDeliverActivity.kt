/*
 * Lets the user confirm shipping for a chosen set of blind-box cabinets. Cabinets arrive through
 * the injected blindBoxCabinets list and are merged by boxId into mList, which backs the adapter.
 * The address is loaded at start, can be changed through the pick page (request 6003), and is kept
 * in mAddress. Submitting needs that address and asks for confirmation in a dialog. The order
 * request then sends the comma-joined cabinet ids, and a successful reply opens the order detail
 * page and closes this screen.
 */
package com.dralania.mokeng.module.blindbox

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.OrderService
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.AddressInfo
import com.dralania.mokeng.app.data.entity.BlindBoxCabinet
import com.dralania.mokeng.app.data.entity.OrderReturn
import com.dralania.mokeng.app.event.BlindBoxEvent
import com.dralania.mokeng.app.event.MessageEvent
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.blindbox.adapter.BlindBoxOrderAdapter
import com.zbc.mwkdialog.MessageDialog

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 * 盲盒发货
 */
class MoLiDeliverActivity : MySupportActivity<IPresenter>() {

    /**
     * Set from the "KEY_LIST" extra by the injector; it keeps one entry per cabinet, so the same
     * box can appear more than once.
     */
    @Autowired(name = "KEY_LIST")
    @JvmField
    var blindBoxCabinets: List<BlindBoxCabinet>? = null
    /**
     * The merged list shown in the list view; it holds the same objects as blindBoxCabinets, with
     * selectCount rewritten.
     */
    private val mList: MutableList<BlindBoxCabinet> by lazy { mutableListOf<BlindBoxCabinet>() }
    private var mAddress: AddressInfo? = null

    /**
     * Created lazily around mList, so adding to mList changes what the adapter shows.
     */
    private val mAdapter: BlindBoxOrderAdapter by lazy { BlindBoxOrderAdapter(mList) }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.blindbox_moli_deliver_activity
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).keyboardEnable(true).statusBarDarkFont(false).fitsLayoutOverlapEnable(true).statusBarView(
            R.id.view).navigationBarColor(R.color.common_window_background_color).init()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Both a null list and an empty one close the screen, so later code can use
        // blindBoxCabinets!!.
        if (blindBoxCabinets.isNullOrEmpty()) {
            finish()
            return
        }

        findViewById<TextView>(R.id.header_title).text = getString(R.string.check_order)
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener { finish() }

        findViewById<RecyclerView>(R.id.blindbox_order_recycler).layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(findViewById(R.id.blindbox_order_recycler))
        // 按盒子合并计数
        Observable.fromIterable(blindBoxCabinets)
            .filter {
                // Walks the merged list built so far. A match bumps that item's count and drops
                // the current item. For example, boxIds A, A, B give two rows: A with count 2 and
                // B with count 1. Items with an empty boxId never match and always get their own
                // row.
                mList.forEach { item ->
                    if (!TextUtils.isEmpty(item.boxId) && item.boxId == it.boxId) {
                        item.selectCount += 1
                        return@filter false
                    }
                }
                // The first item seen for a box starts its count at 1, overwriting any value it
                // arrived with.
                it.selectCount = 1
                true
            }.subscribe { mList.add(it) }
        // No scheduler is set on the chain above, so it runs to the end before this refresh.
        mAdapter.notifyDataSetChanged()

        // Uses the raw cabinet count, not the merged rows. For example, 5 cabinets of one box show
        // free postage; 4 show cash on delivery.
        findViewById<TextView>(R.id.proto_order_express).text = getString(if (blindBoxCabinets!!.size >= 5) R.string.free_postage else R.string.cash_on_delivery)

        // 获取地址列表
        repositoryManager.obtainRetrofitService(UserService::class.java).addressList(

        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map { it.result as MutableList<AddressInfo> }.compose(RxLifecycleUtils.bindToLifecycle(this)).subscribe(object : ProgressSubscriber<MutableList<AddressInfo>>(
            activity, errorHandler
        ) {
            override fun onNext(t: MutableList<AddressInfo>) {
                super.onNext(t)
                // Picks the last address whose isDefault is 1, else the first one. An empty list
                // passes null, which shows the empty-address view.
                var address: AddressInfo? = null
                if (t.isNotEmpty()) {
                    t.forEach { if (it.isDefault == 1) address = it }
                    if (address == null) address = t[0]
                }
                updateAddress(address)
            }
        })
    }

    fun onClick(v: View) {
        val manager = ARouter.getInstance()
        when (v.id) {
            // The result of the address pick page comes back in onActivityResult under 6003.
            R.id.proto_order_address_empty, R.id.proto_order_address_layout -> manager.build("/PAGE/mine/address/pick").navigation(activity, 6003, LoginNavigationCallbackImpl())
            R.id.proto_order_remark_tips -> manager.build("/PAGE/base/edit").withString("KEY_TYPE", "TYPE_MESSAGE").navigation(activity, 6001)
            R.id.proto_order_submit -> {
                // mAddress is set only through updateAddress, so submitting needs an address
                // loaded or picked first.
                if (mAddress == null) {
                    showToast(R.string.shipping_address_not_been_added)
                    return
                }
                val sb = StringBuilder()
                blindBoxCabinets!!.forEach {
                    sb.append(it.id)
                    sb.append(",")
                }
                // Guards against an empty id list. Otherwise sb always ends with a comma that the
                // request strips.
                if (sb.length <= 1) return

                val remarkTemp = findViewById<TextView>(R.id.proto_order_remark).text.toString().trim { it <= ' ' }
                // If the remark view still holds the placeholder text, an empty remark is sent.
                val remark = if (remarkTemp == getString(R.string.remark_to_seller)) "" else findViewById<TextView>(R.id.proto_order_remark).text.toString().trim { it <= ' ' }

                MessageDialog.Builder(activity).setMessage("发货后不可撤销，是否确认发货？").setConfirm("确认发货").setListener {
                    // 盲盒发货
                    repositoryManager.obtainRetrofitService(OrderService::class.java).orderBoxDeliver(sb.substring(0, sb.length - 1), mAddress!!.id, remark, 0.0).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map { it.result }
                        .subscribe(object : ErrorHandleSubscriber<OrderReturn>(errorHandler) {
                            override fun onNext(orderReturn: OrderReturn) {
                                // Sent under the "TAG_BlindBox" tag to any subscriber registered
                                // for it, before this screen moves to the order detail page.
                                EventBus.getDefault().post(BlindBoxEvent(), "TAG_BlindBox")
                                manager.build("/PAGE/order/detail").withString("KEY_ID", orderReturn.orderId).navigation(activity, LoginNavigationCallbackImpl())
                                finish()
                            }
                        })
                }.show()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the address pick request is handled here; the remark text comes in through
        // messageEvent instead.
        if (requestCode == 6003) {
            if (resultCode == Activity.RESULT_OK) {
                (data?.getSerializableExtra("KEY_OBJECT") as AddressInfo?)?.let { updateAddress(it) }
            } else {
                // If the pick page closed without a result, the list is fetched again to check
                // that the current address still exists.
                mAddress?.let { address ->
                    repositoryManager.obtainRetrofitService(UserService::class.java).addressList(

                    ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map { it.result as MutableList<AddressInfo> }.compose(RxLifecycleUtils.bindToLifecycle(this)).subscribe(object : ErrorHandleSubscriber<MutableList<AddressInfo>>(
                        errorHandler
                    ) {
                        override fun onNext(t: MutableList<AddressInfo>) {
                            // The return leaves onNext, so the address is kept only when its id is
                            // still in the list; otherwise the view falls back to the empty state.
                            t.forEach { if (it.id == address.id) return }
                            updateAddress(null)
                        }

                        // Overridden so that a failed re-check only prints the stack trace and the
                        // shown address stays as it was.
                        override fun onError(t: Throwable) {
                            t.printStackTrace()
                        }
                    })
                }
            }
        }
    }

    /**
     * The single place that changes mAddress. Null shows the "no address" view, and any other
     * value shows its receiver, phone and full address.
     */
    fun updateAddress(addressInfo: AddressInfo?) {
        if (addressInfo == null) {
            findViewById<RelativeLayout>(R.id.proto_order_address_empty).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.proto_order_address_layout).visibility = View.GONE
            mAddress = null
        } else {
            mAddress = addressInfo
            findViewById<RelativeLayout>(R.id.proto_order_address_empty).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.proto_order_address_layout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.proto_order_address_name_phone).text = "${addressInfo.reciver}  ${addressInfo.mobile}"
            findViewById<TextView>(R.id.proto_order_address_add).text = addressInfo.fullAddress
        }
    }

    /**
     * Receives MessageEvent posted with the "TAG_Message" tag and puts its message into the remark
     * view; submit later reads that view.
     */
    @Subscriber(tag = "TAG_Message")
    fun messageEvent(event: MessageEvent) {
        findViewById<TextView>(R.id.proto_order_remark).text = event.message
    }
}
