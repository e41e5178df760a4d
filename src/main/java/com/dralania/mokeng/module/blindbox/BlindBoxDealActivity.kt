/*
 * Lists cabinet items that the user can recycle (type 0) or ship (type 1), lets them tick items
 * one by one or all at once, and passes the ticked items on: to a recovery-tips dialog for type 0,
 * or to the order page for type 1. getList fetches the items sorted by the current sort key and
 * replaces mList. updateBtn then recounts the selection and redraws the select-all icon and the
 * action button. mList, selectAll and the adapter are shared by every handler, and a BlindBoxEvent
 * tagged TAG_BlindBox triggers a reload.
 */
package com.dralania.mokeng.module.blindbox

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import butterknife.OnClick

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.OrderService
import com.dralania.mokeng.app.data.entity.BlindBoxCabinet
import com.dralania.mokeng.app.event.BlindBoxEvent
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.blindbox.adapter.BlindBoxDealAdapter
import com.dralania.mokeng.widget.EmptyView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.math.BigDecimal
import java.util.HashMap

import kotlinx.android.synthetic.main.blindbox_deal_activity.*

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.simple.eventbus.Subscriber

class BlindBoxDealActivity : MySupportActivity<IPresenter>(), BaseQuickAdapter.OnItemClickListener {

    //0:回收、1:发货
    @JvmField
    var type = 0

    /**
     * Picks the cabinet query type in getList. Values 2 and 3 also set the adapter's flag and send
     * KEY_ATTACH 4 to the order page.
     */
    @JvmField
    var productType = 0

    /**
     * Whether the select-all toggle is on. The all button flips it, updateBtn(true) recomputes it,
     * and each reload clears it.
     */
    private var selectAll = false
    private var sort = 0  //0:获得时间、1、到期时间

    private val mList: MutableList<BlindBoxCabinet> by lazy { mutableListOf<BlindBoxCabinet>() }
    /**
     * Lazy, so the productType value at first access in initData decides the flag, which is true
     * only for product types 2 and 3.
     */
    private val mAdapter: BlindBoxDealAdapter by lazy {
        BlindBoxDealAdapter(
            mList,
            productType == 2 || productType == 3
        )
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.header_title).text = getString(if (type == 0) R.string.choose_product_recycle else R.string.choose_product_delivery)
        findViewById<LinearLayout>(R.id.header_right).setOnClickListener {
            // Switches between sort 0 and 1, relabels the corner text and refetches, so the
            // selection starts over from the reloaded items.
            sort = if (sort == 0) 1 else 0
            findViewById<TextView>(R.id.header_corner).text = if (sort == 0) "获得时间" else "到期时间"
            getList()
        }
        blindbox_deal_recycler.layoutManager = LinearLayoutManager(activity)
        //type 0:回收 1：发货
        mAdapter.type = type
        val emptyView = EmptyView(activity)
        emptyView.setImage(R.mipmap.ic_default_commodity)
        emptyView.setMsg(getString(R.string.no_dispose_product))
        mAdapter.emptyView = emptyView
        mAdapter.bindToRecyclerView(blindbox_deal_recycler)
        mAdapter.onItemClickListener = this
        // At this point mList is still empty, so updateBtn leaves the button disabled with its
        // zero-count text until getList's callback calls it again.
        getList()
        updateBtn()
    }

    @OnClick(R.id.blindbox_deal_all, R.id.header_left, R.id.blindbox_deal_btn)
    fun onClick(view: View) {
        when (view.id) {
            R.id.blindbox_deal_all -> {
                // Sets every item to the opposite of selectAll. In delivery mode, items with state
                // 132 are skipped and keep their own flag. Example: selectAll false means the
                // other items become selected and selectAll turns true.
                mList.forEach {
                    if (type == 1 && it.state == 132) return@forEach
                    it.isSelect = !selectAll
                }
                mAdapter.notifyDataSetChanged()
                selectAll = !selectAll
                GlideArms.with(activity).load(if (selectAll) R.mipmap.ic_select_box_circle_sel else R.mipmap.ic_select_box_circle_nor).into(blindbox_deal_image)
                updateBtn()
            }
            R.id.blindbox_deal_btn -> {
                // Collects the ticked items in list order. The button is enabled only when
                // updateBtn counted at least one.
                val list = mutableListOf<BlindBoxCabinet>()
                mList.forEach { data ->
                    if (data.isSelect) list.add(data)
                }
                // Recycling opens the tips dialog with the chosen items. Delivery routes to the
                // order page with KEY_ATTACH 4 for product types 2 and 3 and productType
                // otherwise, e.g. 3 gives 4 and 1 gives 1.
                if (type == 0)
                    BlindBoxRecoveryTipsDialog.newInstance(list).show(supportFragmentManager, "Dialog_BlindBox_Recovery_Tips")
                else
                    ARouter.getInstance().build("/PAGE/blindBox/order").withObject("KEY_LIST", list).withInt("KEY_ATTACH", if (productType == 2 || productType == 3) 4 else productType).navigation(activity, LoginNavigationCallbackImpl())
            }
            R.id.header_left -> finish()
        }
    }

    /**
     * Asks for page 1 with a page size of 1000, so the whole cabinet comes in one request.
     * productType maps to the query type as 1→2, 2→3, 3→5, and any other value to 0.
     */
    private fun getList() {
        val params = HashMap<String, Any>()
        params["pageNumber"] = 1
        params["pageSize"] = 1000
        params["sort"] = sort
        params["type"] = when (productType) {
            1 -> 2//卷柜
            2 -> 3
            3 -> 5
            else -> 0//扭蛋
        }
        // The call runs on the io scheduler and results arrive on the main thread. The
        // subscription is tied to the activity lifecycle through RxLifecycleUtils.
        repositoryManager.obtainRetrofitService(OrderService::class.java)
            .orderBoxCabinet(params)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .map { it.result as MutableList<BlindBoxCabinet> }
            .flatMap {
                // When recycling (type 0), items with pType 11 are dropped. In delivery mode every
                // item passes.
                Observable.fromIterable(it)
                    .filter { data ->
                        data.getpType() != 11 || type != 0//回收时不显示 pType 11
                    }
                    .toList().toObservable()
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            }
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(object : ErrorHandleSubscriber<MutableList<BlindBoxCabinet>>(errorHandler) {
                // Replaces the whole list and clears select-all and its icon. updateBtn(true) then
                // recounts from the items' own isSelect flags and sets selectAll back to true if
                // every item arrives selected.
                override fun onNext(t: MutableList<BlindBoxCabinet>) {
                    mList.clear()
                    mList.addAll(t)
                    mAdapter.notifyDataSetChanged()
                    selectAll = false
                    GlideArms.with(activity).load(R.mipmap.ic_select_box_circle_nor).into(blindbox_deal_image)
                    updateBtn(true)
                    if (type == 1) {//判断是否可以选择
                        // In delivery mode the method returns as soon as any item's state is not
                        // 132. Only when all items are 132, or the list is empty, is the
                        // select-all control disabled and given the ena icon.
                        for (data in t) if (data.state != 132) return
                        blindbox_deal_all.isEnabled = false
                        GlideArms.with(activity).load(R.mipmap.ic_select_box_circle_ena).into(blindbox_deal_image)
                    }
                }
            })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // A null item, or one that is not a BlindBoxCabinet, shows a toast and changes nothing.
        if (adapter.getItem(position) == null || adapter.getItem(position) !is BlindBoxCabinet) {
            showToast(R.string.date_error)
            return
        }
        val data = adapter.getItem(position) as BlindBoxCabinet
        // Items with state 132 cannot be chosen for delivery. A toast is shown instead.
        if (type == 1 && data.state == 132) {
            showToast(R.string.presell_delivery_tips)
            return
        }
        data.isSelect = !data.isSelect
        // Only this row is rebound, with payload 100. updateBtn(true) then works out selectAll
        // again from all items.
        mAdapter.notifyItemChanged(position, 100)
        updateBtn(true)
    }

    /**
     * Counts the selected items and sums their recoverMoney as BigDecimal, built from its string
     * form. With updateBtn true and a non-empty list, selectAll ends true only if every item is
     * selected, and the icon is redrawn. With false, selectAll is left as it is. Example: selected
     * items of 1.5 and 2 give count 2 and amount 3.5.
     */
    private fun updateBtn(updateBtn: Boolean = false) {
        var count = 0
        var amount = BigDecimal.ZERO
        if (mList.size > 0) {
            if (updateBtn) selectAll = true
            mList.forEach { data ->
                if (data.isSelect) {
                    count++
                    amount = amount.add(BigDecimal(data.recoverMoney.toString()))
                } else if (updateBtn) selectAll = false
            }
            if (updateBtn)
                GlideArms.with(activity).load(if (selectAll) R.mipmap.ic_select_box_circle_sel else R.mipmap.ic_select_box_circle_nor).into(blindbox_deal_image)
        }
        // Recycling shows the summed amount and delivery shows the count. Both enable the button
        // only when count > 0.
        if (type == 0) {
            blindbox_deal_btn.isEnabled = count > 0
            blindbox_deal_btn.text = if (count == 0) getString(R.string.recycle_confirm) else getString(R.string.recycle_amount_confirm, amount)
        } else {
            blindbox_deal_btn.isEnabled = count > 0
            if (count == 0) blindbox_deal_btn.text = getString(R.string.confirm_delivery) else {
                val sStr = getString(R.string.delivery_count_confirm, count)
                val builder = SpannableString(sStr)
                // Text from index 5 to the end is drawn at 9dp, since the second argument is true.
                // The formatted string must have at least 5 characters for this range.
                builder.setSpan(AbsoluteSizeSpan(9, true), 5, sStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                blindbox_deal_btn.text = builder
            }
        }
    }

    /**
     * Reloads the list, and resets select-all and the button straight away, before the new data
     * arrives.
     */
    @Subscriber(tag = "TAG_BlindBox")
    fun recovery(event: BlindBoxEvent) {//回收成功则移除
        getList()
        if (selectAll) {
            selectAll = false
            GlideArms.with(activity).load(R.mipmap.ic_select_box_circle_nor).into(blindbox_deal_image)
        }
        blindbox_deal_btn.isEnabled = false
        blindbox_deal_btn.text = getString(if (type == 0) R.string.recycle_confirm else R.string.confirm_delivery)
    }

    override fun initView(savedInstanceState: Bundle?) = R.layout.blindbox_deal_activity
}
