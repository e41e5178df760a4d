/*
 * Lists the cards returned for one pId and lets the user pick how many of each to recover, ship or
 * exchange, depending on mType. initData checks that pId was injected, sets up the header, bottom
 * buttons and both recyclers for the mode, then fires initFilter for the category chips and
 * request for the card list. Selections live in each LuckType's selectedCount inside mList, which
 * the adapter, the select-all or one-of-each buttons, the per-item add and subtract buttons and
 * the confirm button all read or write. Confirm either posts the selection as JSON to
 * cardRecoverTips and shows CardRecoveryTipsDialog (modes 0 and 2) or routes the chosen items to
 * the deliver page (mode 1). A BlindBoxEvent tagged "TAG_BlindBox" closes the page.
 */
package com.dralania.mokeng.module.blindbox.card

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.OrderService
import com.dralania.mokeng.app.data.entity.LuckType
import com.dralania.mokeng.app.data.entity.newversion.AuctionProductType
import com.dralania.mokeng.app.data.entity.newversion.CardListInfo
import com.dralania.mokeng.app.data.entity.newversion.CardRecoverTips
import com.dralania.mokeng.app.event.BlindBoxEvent
import com.dralania.mokeng.app.utils.FlowLayoutManager
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.decoration.FlowSpacingItemDecoration
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.module.blindbox.adapter.CardAdapter
import com.dralania.mokeng.module.blindbox.card.CardDeliverActivity.CardDeliver
import com.dralania.mokeng.module.newversion.adapter.MoliTypeAdapter1
import com.dralania.mokeng.widget.EmptyView
import com.dralania.mokeng.widget.dialog.ImageDialog
import com.zbc.mwkdialog.MessageDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlin.math.min

import kotlinx.android.synthetic.main.card_action_activity.*

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.simple.eventbus.Subscriber

/**
 *  卡册选择页面：0：回收商品，1：选择发货商品，2：选择兑换商品
 **/
class CardActionActivity : MySupportActivity<IPresenter>(), BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Filled from the card list only in mode 1; confirm passes energy >= 100 to the deliver page,
     * matching the energy dialog's 100-energy free-shipping rule.
     */
    private var energy = 0.0

    @JvmField
    var mType = 0

    /**
     * Sent as "pId" in every card list request.
     */
    lateinit var pId: String

    /**
     * Backing list shared with mAdapter; per-item selection state is kept on these objects, so
     * replacing the list drops all selections.
     */
    private val mList by lazy {
        mutableListOf<LuckType>()
    }
    private val mAdapter by lazy {
        CardAdapter(mList, true)
    }
    private val typeAdapter by lazy {
        MoliTypeAdapter1(typeList)
    }
    private val typeList by lazy {
        mutableListOf<AuctionProductType>()
    }
    /**
     * Toggled by the select-all row and forced back to false by any add or subtract tap.
     */
    private var selectAll = false
    /**
     * Upper bound on the total selected; it stays 300 unless the card list reports a positive
     * maxCardNum.
     */
    private var maxCardNum = 300
    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.card_action_activity
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Finishing here keeps request from reading an uninitialized pId, which would throw
        // UninitializedPropertyAccessException.
        if (!::pId.isInitialized) {
            finish()
            return
        }
        header_left.setOnClickListener { finish() }
        header_title.text = when (mType) {
            0 -> "选择回收商品"
            1 -> "选择发货商品"
            else -> "选择兑换商品"
        }
        if (mType == 0 || mType == 2) {
            card_detail_all_layout.visibility = View.VISIBLE
            card_detail_btn1.visibility = View.GONE
            card_list_progress.visibility = View.GONE
            val s = "确认${if (mType == 0) "回收" else "兑换"}\n已选0件"
            val ss = SpannableString(s)
            // Index 5 is the start of the second line: "确认回收" is 4 characters and the newline is
            // the fifth, so only "已选0件" is drawn at 9dp.
            ss.setSpan(AbsoluteSizeSpan(9, true), 5, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            card_detail_btn2.text = ss
            card_detail_btn2.setBackgroundResource(if (mType == 0) R.drawable.shape_c_000000_8 else R.drawable.shape_c_0d84fe_8)
            card_detail_all_layout.setOnClickListener {
                // Worked example with a cap of 300 and stocks 200, 150, 50: the first item gets
                // 200 (count 200), the second min(150, 100) = 100 (count 300), and the third hits
                // the cap and gets 0. Deselecting sets every count to 0.
                selectAll = !selectAll
                var count = 0
                mList.forEach {
                    // return@forEach only skips this item and the loop goes on. Once the cap is
                    // reached, the later items are set to 0.
                    if (count >= maxCardNum) {
                        it.selectedCount = 0
                        return@forEach
                    }
                    it.selectedCount = if (selectAll) min(it.availableStock, maxCardNum - count) else 0
                    count += it.selectedCount
                }
                mAdapter.notifyDataSetChanged()
                GlideArms.with(activity).load(if (selectAll) R.mipmap.ic_select_box_circle_sel else R.mipmap.ic_select_box_circle_nor)
                    .into(card_detail_all_image)
                val ss = SpannableString(
                    "确认${if (mType == 0) "回收" else "兑换"}\n" +
                            "已选${count}件，一次最多${if (mType == 0) "回收" else "兑换"}${maxCardNum}个商品"
                )
                ss.setSpan(AbsoluteSizeSpan(9, true), 5, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                card_detail_btn2.text = ss
            }
        } else {
            card_detail_all_layout.visibility = View.GONE
            card_detail_btn1.visibility = View.VISIBLE
            val s = "确认发货\n已选0件"
            val ss = SpannableString(s)
            ss.setSpan(AbsoluteSizeSpan(9, true), 5, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            card_detail_btn2.text = ss
            // Overwrites any earlier counts with 1 per item until the cap is reached. With a cap
            // of 300 and 305 items, the first 300 get 1 and the last 5 get 0.
            card_detail_btn1.setOnClickListener {
                var count = 0
                mList.forEach {
                    it.selectedCount = if (count < maxCardNum) 1 else 0
                    count += it.selectedCount
                }
                mAdapter.notifyDataSetChanged()
                val ss = SpannableString(
                    "确认发货\n已选${count}件，一次最多发货${maxCardNum}个商品"
                )
                ss.setSpan(AbsoluteSizeSpan(9, true), 5, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                card_detail_btn2.text = ss
            }
        }

        card_detail_btn2.setOnClickListener {
            if (mType == 0 || mType == 2) {
                // Only items with a positive count are sent, as CardDeliver(id, count) pairs.
                val mList1 = mutableListOf<CardDeliver>()
                mList.forEach {
                    if (it.selectedCount > 0) {
                        mList1.add(CardDeliver(it.id, it.selectedCount))
                    }
                }
                val sendGoodsList = Gson().toJson(mList1)
                repositoryManager.obtainRetrofitService(OrderService::class.java)
                    .cardRecoverTips(sendGoodsList, if (mType == 2) 1 else 0)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map {
                        it.result
                    }.subscribe(object : ProgressSubscriber<CardRecoverTips>(activity, errorHandler) {
                        override fun onNext(t: CardRecoverTips) {
                            super.onNext(t)
                            // The dialog receives the tips result, the same JSON that was sent,
                            // and whether this is exchange mode.
                            CardRecoveryTipsDialog.newInstance(t, sendGoodsList, mType == 2)
                                .show(supportFragmentManager, "Dialog_BlindBox_Recovery_Tips")
                        }
                    })
            } else {
                val mList1 = mutableListOf<LuckType>()
                mList.forEach {
                    if (it.selectedCount > 0) {
                        mList1.add(it)
                    }
                }
                // Shipping requires at least one item, so the route is not opened with an empty
                // list.
                if (mList1.isEmpty()) {
                    showToast(this, "尚未选择发货商品")
                    return@setOnClickListener
                }
                // The selected LuckType objects themselves are passed under KEY_LIST, together
                // with the free-shipping flag.
                ARouter.getInstance().build("/PAGE/blindBox/card/deliver").withObject("KEY_LIST", mList1)
                    .withBoolean("KEY_BOOLEAN", energy >= 100)
                    .navigation(activity, LoginNavigationCallbackImpl())
            }
        }
        card_list_progress.setOnClickListener {
            MessageDialog.Builder(activity).apply {
                setTitle("能量")
                setMessage("开启卡册商品可积累能量\n\n发货时可消耗100能量包邮1次")
                setConfirm(R.string.i_see)
                setCancel(null)
            }.show()
        }
        card_list_filter_recycler.layoutManager = FlowLayoutManager()
        card_list_filter_recycler.addItemDecoration(FlowSpacingItemDecoration(dp2px(8)))
        typeAdapter.bindToRecyclerView(card_list_filter_recycler)
        // Chips behave as a single-select toggle. Tapping an unselected chip selects it and clears
        // the others; tapping the selected chip clears it, so id stays "-1" and the list is
        // reloaded without a type filter.
        typeAdapter.setOnItemClickListener { _, _, position ->
            var id = "-1"
            typeList.forEachIndexed { index, auctionProductType ->
                if (index != position) {
                    auctionProductType.selected = false
                } else {
                    auctionProductType.selected = !auctionProductType.selected
                    if (auctionProductType.selected) {
                        id = auctionProductType.id
                    }
                }
            }
            typeAdapter.notifyDataSetChanged()
            request(id)
        }
        // Cards are laid out in four columns.
        card_list_recycler.layoutManager = GridLayoutManager(activity, 4)
        mAdapter.bindToRecyclerView(card_list_recycler)
        mAdapter.onItemChildClickListener = this
        mAdapter.emptyView = EmptyView(activity)
        // The category and card requests are independent and may complete in either order.
        initFilter()
        request()
    }

    private fun initFilter() {
        repositoryManager.obtainRetrofitService(OrderService::class.java)
            .cardListClassify(if (mType == 2) 3 else 2)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                it.result
            }
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(object : ErrorHandleSubscriber<List<AuctionProductType>>(errorHandler) {
                override fun onNext(t: List<AuctionProductType>) {
                    // The chip list is replaced, not appended to.
                    typeList.clear()
                    typeList.addAll(t)
                    notifyInserted(typeAdapter, t.size)
                }
            })
    }

    private fun request(type: String = "-1") {
        // "-1" means no category filter, and in that case the "type" key is left out of the
        // request.
        val hashMap = linkedMapOf<String, Any>(
            "pId" to pId,
            "scene" to if (mType == 2) 3 else 2
        )
        if (type != "-1") {
            hashMap["type"] = type
        }
        repositoryManager.obtainRetrofitService(OrderService::class.java)
            .cardList(hashMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                it.result
            }
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(object : ErrorHandleSubscriber<CardListInfo>(errorHandler) {
                override fun onNext(t: CardListInfo) {
                    // Fresh server items replace the old ones, so every selectedCount starts from
                    // the server's values and the label below is reset to 0 selected.
                    mList.clear()
                    mList.addAll(t.cardList)
                    notifyInserted(mAdapter, t.cardList.size)
                    // A zero or negative maxCardNum from the server keeps the previous cap.
                    if (t.maxCardNum > 0) {
                        maxCardNum = t.maxCardNum
                    }
                    // The verb is chosen from mType: 回收 for 0, 发货 for 1, 兑换 otherwise. It appears
                    // both on the first line and in the cap message.
                    val ss = SpannableString(
                        "确认${if (mType == 0) {
                            "回收"
                        } else {
                            if (mType == 1) "发货" else "兑换"
                        }}\n" +
                                "已选0件，一次最多${if (mType == 0) {
                                    "回收"
                                } else {
                                    if (mType == 1) "发货" else "兑换"
                                }}${maxCardNum}个商品"
                    )
                    ss.setSpan(AbsoluteSizeSpan(9, true), 5, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    card_detail_btn2.text = ss
                    // The energy bar only appears in ship mode. Its progress is the integer part
                    // of t.energy, and its label is t.energy's string passed through removeZero.
                    if (mType == 1) {
                        energy = t.energy
                        card_list_progress.visibility = View.VISIBLE
                        card_list_progress.setProgress(t.energy.toInt(), removeZero(t.energy.toString()))
                    }
                }
            })
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Guards against a missing or unexpected item before the cast below.
        if (adapter.getItem(position) == null || adapter.getItem(position) !is LuckType) {
            showToast(this, R.string.date_error)
            return
        }
        val item = adapter.getItem(position) as LuckType
        when (view.id) {
            R.id.card_item_image -> {
                ImageDialog(activity, item.skuPicture).show()
            }
            R.id.card_item_subtract -> {
                // A count of 0 is a no-op, so counts never go negative.
                if (item.selectedCount == 0) {
                    return
                }
                // A manual change breaks "select all", so the flag and its icon are cleared.
                selectAll = false
                GlideArms.with(activity)
                    .load(R.mipmap.ic_select_box_circle_nor).into(card_detail_all_image)
                item.selectedCount--
                mAdapter.notifyDataSetChanged()
                // The total is re-summed over the whole list rather than tracked incrementally, so
                // it stays correct after select-all or one-of-each changes.
                var count = 0
                mList.forEach {
                    count += it.selectedCount
                }
                val ss = SpannableString("确认${if (mType == 0) "回收" else if (mType == 1) "发货" else "兑换"}\n" +
                        "已选${count}件，一次最多${if (mType == 0) "回收" else if (mType == 1) "发货" else "兑换"}${maxCardNum}个商品")
                ss.setSpan(AbsoluteSizeSpan(9, true), 5, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                card_detail_btn2.text = ss
            }
            R.id.card_item_add -> {
                // Only the item's availableStock bounds this increment.
                if (item.selectedCount >= item.availableStock) {
                    showToast(this, "不能超过所拥有数量")
                    return
                }
                selectAll = false
                GlideArms.with(activity)
                    .load(R.mipmap.ic_select_box_circle_nor).into(card_detail_all_image)
                item.selectedCount++
                mAdapter.notifyDataSetChanged()
                // Same full re-sum as the subtract branch, so the label matches the list.
                var count = 0
                mList.forEach {
                    count += it.selectedCount
                }
                val ss = SpannableString(
                    "确认${if (mType == 0) {
                        "回收"
                    } else {
                        if (mType == 1) "发货" else "兑换"
                    }}\n" +
                            "已选${count}件，一次最多${if (mType == 0) {
                                "回收"
                            } else {
                                if (mType == 1) "发货" else "兑换"
                            }}${maxCardNum}个商品"
                )
                ss.setSpan(AbsoluteSizeSpan(9, true), 5, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                card_detail_btn2.text = ss
            }
        }
    }

    /**
     * Any BlindBoxEvent posted with this tag closes the page, whichever mode it is in.
     */
    @Subscriber(tag = "TAG_BlindBox")
    fun onEvent(event: BlindBoxEvent) {
        finish()
    }
}
