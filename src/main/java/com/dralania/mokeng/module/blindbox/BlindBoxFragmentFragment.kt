/*
 * Drives a fragment-collection screen with four tabs: types 0 to 2 each show one box that opens
 * once the fragment count from request() reaches that type's target, and type 3 shows a grid of
 * top boxes plus a prize grid, all fed by getPageInfo(). updateShade() is the hub: each tab click
 * and each onResume redraws the tab art, refreshes count, and loads page data when needed.
 * mCabinetFragment, count, type and checkMode are state shared by the click handlers, so the open
 * buttons only act after the first getPageInfo() response has set mCabinetFragment. Opening goes
 * through giftResult for types 0 to 2 or giftFragmentCompose for type 3, and rewards are shown
 * through routed dialogs; getBuyCongratulation() polls for unread rewards and picks a dialog route
 * by list size.
 */
package com.dralania.mokeng.module.blindbox

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.api.service.OrderService
import com.dralania.mokeng.app.data.entity.BlindBoxCongratulation
import com.dralania.mokeng.app.data.entity.newversion.CabinetDfList
import com.dralania.mokeng.app.data.entity.newversion.CabinetFragment
import com.dralania.mokeng.app.data.entity.newversion.MoLiRewardResult
import com.dralania.mokeng.app.data.entity.newversion.ProtoInfo
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.decoration.GridSpacingItemDecoration
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.blindbox.adapter.CabinetLandAdapter
import com.dralania.mokeng.module.blindbox.adapter.CommentProductAdapterWhite
import com.dralania.mokeng.module.product.BountyMKRecordDialog2
import com.dralania.mokeng.widget.FontTextView1
import com.dralania.mokeng.widget.ShadowContainer
import com.zbc.mwkdialog.MessageDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import java.math.BigDecimal
import java.util.concurrent.TimeUnit

/**
 * Implements OnItemClickListener for the prize grid: initData registers this fragment on mAdapter,
 * and onItemClick opens the tapped prize.
 */
class BlindBoxFragmentFragment : MySupportFragment<IPresenter>(), BaseQuickAdapter.OnItemClickListener {
    /**
     * 宝箱类型 : 0=青铜，1=白银，2=黄金
     */
    var type: Int = 3
    /**
     * Prize list of the top-box tab, shown in dfGiftRecycler; getPageInfo() fills it only while it
     * is empty, so later refreshes keep the first list received.
     */
    private val mData: MutableList<ProtoInfo> by lazy { mutableListOf<ProtoInfo>() }
    private val mAdapter: CommentProductAdapterWhite by lazy { CommentProductAdapterWhite(mData) }
    /**
     * True while the user is picking top boxes to open: the top button's first tap sets it, a
     * successful compose or a fragment shortfall seen in getPageInfo() clears it, and mLandAdapter
     * gets a copy before its redraws.
     */
    var checkMode = false
    /**
     * Top boxes from CabinetFragment.dfList, replaced in full on every type 3 getPageInfo()
     * response, so checked flags toggled on the old items are lost.
     */
    private val mLandList: MutableList<CabinetDfList> by lazy { mutableListOf<CabinetDfList>() }
    private val mLandAdapter: CabinetLandAdapter by lazy { CabinetLandAdapter(mLandList) }
    /**
     * Last getPageInfo() result, holding the targets and rules; null until the first response, and
     * the handlers and updateShade() skip their target-dependent steps while it is null.
     */
    private var mCabinetFragment: CabinetFragment? = null
    /**
     * Fragment count for the box tabs, set by request(); compared with targetNum1, targetNum2 or
     * targetNum3 to color the open-gift button and gate its action.
     */
    private var count = 0

    companion object {
        fun newInstance() = BlindBoxFragmentFragment()
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.blindbox_cabinet_fragment, container, false)

    /**
     * Every lookup uses requireView(), so this must run after initView has returned the inflated
     * layout; it wires both grids and all buttons, then checks once for unread rewards.
     */
    override fun initData(savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.dfGiftRecycler).layoutManager = GridLayoutManager(activity, 2)
        requireView().findViewById<RecyclerView>(R.id.dfGiftRecycler).addItemDecoration(GridSpacingItemDecoration(2, dp2px(5), false))
        mAdapter.bindToRecyclerView(requireView().findViewById(R.id.dfGiftRecycler))
        mAdapter.setOnItemClickListener(this)

        requireView().findViewById<RecyclerView>(R.id.cabinet_fragment_box_top_recycler).layoutManager = GridLayoutManager(activity, 3)
        mLandAdapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.cabinet_fragment_box_top_recycler))
        // A tap toggles a box's checked flag only in check mode, and boxes with state 1 cannot be
        // toggled; the compose request later sends only checked boxes with state 0.
        mLandAdapter.setOnItemClickListener { adapter, view, position ->
            if (!checkMode) return@setOnItemClickListener
            if (mLandList[position].state == 1) return@setOnItemClickListener
            mLandList[position].checked = !mLandList[position].checked
            adapter.notifyItemChanged(position)
        }
        requireView().findViewById<FontTextView1>(R.id.cabinet_fragment_gift_list).setOnClickListener { _ ->
            FragmentGiftListDialog.newInstance(type).show(childFragmentManager, FragmentGiftListDialog::class.java.simpleName)
        }
        // Opens a type 0 to 2 box only when count has reached that type's target and the user
        // confirms; with type 3, with no page data, or with too few fragments the tap does
        // nothing.
        requireView().findViewById<FontTextView1>(R.id.cabinet_fragment_open_gift).setOnClickListener { _ ->
            mCabinetFragment?.let {
                if ((type == 0 && count >= it.targetNum1) || (type == 1 && count >= it.targetNum2) || (type == 2 && count >= it.targetNum3)) {
                    MessageDialog.Builder(context).setMessage("确认消耗${when (type) {
                        0 -> it.targetNum1
                        1 -> it.targetNum2
                        2 -> it.targetNum3
                        else -> "x"
                    }}个碎片开启奖励？").setConfirm("确认开启").setListener { dialog -> getGift() }.show()
                }
            }
        }
        // Each tab click only sets type; updateShade() then redraws and reloads for it.
        requireView().findViewById<FontTextView1>(R.id.cabinet_fragment_bronze).setOnClickListener { _ -> type = 0; updateShade() }
        requireView().findViewById<FontTextView1>(R.id.cabinet_fragment_silver).setOnClickListener { _ -> type = 1; updateShade() }
        requireView().findViewById<FontTextView1>(R.id.cabinet_fragment_gold).setOnClickListener { _ -> type = 2; updateShade() }
        requireView().findViewById<FontTextView1>(R.id.cabinet_fragment_top).setOnClickListener { _ -> type = 3; updateShade() }
        // Two-step top-box button: with enough fragments the first tap enters check mode and
        // relabels the button, the second submits the checked boxes; with no page data cached the
        // tap only calls getPageInfo().
        requireView().findViewById<ConstraintLayout>(R.id.cabinet_fragment_box_top_btn).setOnClickListener { _ ->
            mCabinetFragment?.let {
                if (it.dfFragmentNum >= it.targetNum4) { //碎片够开启宝箱
                    if (checkMode) {
                        // Stays true only if every unopened (state 0) box is also checked, that
                        // is, this compose opens all remaining boxes; rewards are then polled
                        // after success.
                        var allOver = true
                        val ids = StringBuilder()
                        var i = 0
                        mLandList.forEach { it1 ->
                            if (it1.state == 0 && it1.checked) {
                                ids.append(it1.id).append(",")
                                i++
                            }
                            if (it1.state == 0 && !it1.checked) {
                                allOver = false
                            }
                        }
                        // Nothing checked, so nothing is sent.
                        if (i == 0) {
                            showToast("请先选择巅峰宝箱")
                            return@setOnClickListener
                        }
                        // Each checked box costs targetNum4 fragments. Example: dfFragmentNum 25,
                        // targetNum4 10 and three boxes checked gives 30 > 25, so the toast offers
                        // 25 / 10 = 2 boxes by integer division.
                        if (i * it.targetNum4 > it.dfFragmentNum) {
                            showToast("您的碎片最多开启${it.dfFragmentNum / it.targetNum4}个巅峰宝箱")
                            return@setOnClickListener
                        }
                        // ids holds a comma after each id, so substringBeforeLast drops the last
                        // one: "4,7," is sent as "4,7".
                        MessageDialog.Builder(context).setMessage("确认消耗${it.targetNum4 * i}个碎片开启巅峰宝箱？").setConfirm("确认开启").setListener { d ->
                            repositoryManager.obtainRetrofitService(CommonService::class.java)
                                .giftFragmentCompose(ids.toString().substringBeforeLast(","))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(object : ProgressSubscriber<Any>(activity, errorHandler) {
                                    override fun onNext(t: Any) {
                                        super.onNext(t)
                                        // Cleared before the reload so getPageInfo() draws the
                                        // button label and mLandAdapter out of check mode.
                                        checkMode = false
                                        getPageInfo()
                                        // Polls for the reward dialog only when this compose
                                        // opened every remaining box.
                                        if (allOver) {
                                            getBuyCongratulation()
                                        }
                                    }
                                })
                        }.show()
                        mLandList
                    } else {
                        // First tap only switches into selection; nothing is sent yet.
                        checkMode = true
                        requireView().findViewById<FontTextView1>(R.id.cabinet_fragment_box_top_text).text = "确认选择"
                        requireView().findViewById<ImageView>(R.id.cabinet_fragment_box_top_icon).visibility = View.GONE
                        mLandAdapter.checkMode = checkMode
                        mLandAdapter.notifyDataSetChanged()
                    }
                } else { //碎片不足
                    showToast("碎片不足")
                }
            } ?: getPageInfo()
        }
        requireView().findViewById<TextView>(R.id.dfGiftRecord).setOnClickListener {
            BountyMKRecordDialog2.newInstance().show(childFragmentManager, BountyMKRecordDialog2::class.java.simpleName)
        }
        // One reward check when the screen is set up.
        getBuyCongratulation()
    }

    override fun onResume() {
        super.onResume()
        // Redraws the current tab on every resume, which through updateShade() also refreshes
        // count or page data.
        updateShade()
    }

    /**
     * For types 0 to 2 it highlights the tab, sets that box's closed image, fills the tip and
     * button color from cached data, shows content_1, refreshes count and fetches page data only
     * if none is cached; type 3 shows content_2 and always refetches; any other value changes
     * nothing.
     */
    private fun updateShade() {
        when (type) {
            0 -> {
                requireView().findViewById<FontTextView1>(R.id.cabinet_fragment_top).setBackgroundResource(R.mipmap.tab_dianfeng_nor)
                requireView().findViewById<FontTextView1>(R.id.cabinet_fragment_bronze).setBackgroundResource(R.mipmap.tab_bronze_pre)
                requireView().findViewById<FontTextView1>(R.id.cabinet_fragment_silver).setBackgroundResource(R.mipmap.tab_bronze_nor)
                requireView().findViewById<FontTextView1>(R.id.cabinet_fragment_gold).setBackgroundResource(R.mipmap.tab_bronze_nor)
                requireView().findViewById<ImageView>(R.id.cabinet_fragment_box_icon).setImageResource(R.mipmap.ic_box_close_bronze)
                mCabinetFragment?.let {
                    requireView().findViewById<FontTextView1>(R.id.cabinet_fragment_box_tips).text = getString(R.string.collect_nice_fragment, it.targetNum1)
                    // Grey while count is below the target, blue once it is reached; request()
                    // repaints this when the new count arrives.
                    requireView().findViewById<FontTextView1>(R.id.cabinet_fragment_open_gift)
                        .setBackgroundResource(if (count < it.targetNum1) R.drawable.button_grey_12 else R.drawable.button_blue_12)
                }
                requireView().findViewById<CardView>(R.id.cabinet_fragment_box_content_1).visibility = View.VISIBLE
                requireView().findViewById<CardView>(R.id.cabinet_fragment_box_content_2).visibility = View.GONE
                request()
                // Loads page data only on first use; the response then fills the tip and button
                // for this type.
                mCabinetFragment ?: getPageInfo()
            }
            1 -> {
                requireView().findViewById<FontTextView1>(R.id.cabinet_fragment_top).setBackgroundResource(R.mipmap.tab_dianfeng_nor)
                requireView().findViewById<FontTextView1>(R.id.cabinet_fragment_bronze).setBackgroundResource(R.mipmap.tab_bronze_nor)
                requireView().findViewById<FontTextView1>(R.id.cabinet_fragment_silver).setBackgroundResource(R.mipmap.tab_bronze_pre)
                requireView().findViewById<FontTextView1>(R.id.cabinet_fragment_gold).setBackgroundResource(R.mipmap.tab_bronze_nor)
                requireView().findViewById<ImageView>(R.id.cabinet_fragment_box_icon).setImageResource(R.mipmap.ic_box_close_silver)
                mCabinetFragment?.let {
                    requireView().findViewById<FontTextView1>(R.id.cabinet_fragment_box_tips).text = getString(R.string.collect_nice_fragment, it.targetNum2)
                    requireView().findViewById<FontTextView1>(R.id.cabinet_fragment_open_gift)
                        .setBackgroundResource(if (count < it.targetNum2) R.drawable.button_grey_12 else R.drawable.button_blue_12)
                }
                requireView().findViewById<CardView>(R.id.cabinet_fragment_box_content_1).visibility = View.VISIBLE
                requireView().findViewById<CardView>(R.id.cabinet_fragment_box_content_2).visibility = View.GONE
                request()
                mCabinetFragment ?: getPageInfo()
            }
            2 -> {
                requireView().findViewById<FontTextView1>(R.id.cabinet_fragment_top).setBackgroundResource(R.mipmap.tab_dianfeng_nor)
                requireView().findViewById<FontTextView1>(R.id.cabinet_fragment_bronze).setBackgroundResource(R.mipmap.tab_bronze_nor)
                requireView().findViewById<FontTextView1>(R.id.cabinet_fragment_silver).setBackgroundResource(R.mipmap.tab_bronze_nor)
                requireView().findViewById<FontTextView1>(R.id.cabinet_fragment_gold).setBackgroundResource(R.mipmap.tab_bronze_pre)
                requireView().findViewById<ImageView>(R.id.cabinet_fragment_box_icon).setImageResource(R.mipmap.ic_box_close)
                mCabinetFragment?.let {
                    requireView().findViewById<FontTextView1>(R.id.cabinet_fragment_box_tips).text = getString(R.string.collect_nice_fragment, it.targetNum3)
                    requireView().findViewById<FontTextView1>(R.id.cabinet_fragment_open_gift)
                        .setBackgroundResource(if (count < it.targetNum3) R.drawable.button_grey_12 else R.drawable.button_blue_12)
                }
                requireView().findViewById<CardView>(R.id.cabinet_fragment_box_content_1).visibility = View.VISIBLE
                requireView().findViewById<CardView>(R.id.cabinet_fragment_box_content_2).visibility = View.GONE
                request()
                mCabinetFragment ?: getPageInfo()
            }
            3 -> {
                requireView().findViewById<FontTextView1>(R.id.cabinet_fragment_top).setBackgroundResource(R.mipmap.tab_dianfeng_pre)
                requireView().findViewById<FontTextView1>(R.id.cabinet_fragment_bronze).setBackgroundResource(R.mipmap.tab_bronze_nor)
                requireView().findViewById<FontTextView1>(R.id.cabinet_fragment_silver).setBackgroundResource(R.mipmap.tab_bronze_nor)
                requireView().findViewById<FontTextView1>(R.id.cabinet_fragment_gold).setBackgroundResource(R.mipmap.tab_bronze_nor)
                requireView().findViewById<CardView>(R.id.cabinet_fragment_box_content_1).visibility = View.GONE
                requireView().findViewById<CardView>(R.id.cabinet_fragment_box_content_2).visibility = View.VISIBLE
                // Always reloads, since the top-box list and fragment total change after
                // composing; count is not refreshed on this tab.
                getPageInfo()
            }
        }
    }

    /**
     * Fetches CabinetFragment, caches it in mCabinetFragment and redraws the rules plus the parts
     * for the current type; called from updateShade(), the top button and after a successful
     * compose.
     */
    fun getPageInfo() {
        repositoryManager.obtainRetrofitService(CommonService::class.java).giftFragmentInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .subscribe(object : ErrorHandleSubscriber<CabinetFragment>(errorHandler) {
                override fun onNext(t: CabinetFragment) {
                    mCabinetFragment = t
                    requireView().findViewById<TextView>(R.id.rule).text = t.rule
                    requireView().findViewById<TextView>(R.id.dfRule).text = t.dfRule
                    // type is read when the response arrives, so if the tab changed meanwhile, the
                    // redraw follows the new tab.
                    when (type) {
                        0 -> {
                            requireView().findViewById<FontTextView1>(R.id.cabinet_fragment_box_tips).text = getString(R.string.collect_nice_fragment, t.targetNum1)
                            requireView().findViewById<FontTextView1>(R.id.cabinet_fragment_open_gift)
                                .setBackgroundResource(if (count < t.targetNum1) R.drawable.button_grey_12 else R.drawable.button_blue_12)
                        }
                        1 -> {
                            requireView().findViewById<FontTextView1>(R.id.cabinet_fragment_box_tips).text = getString(R.string.collect_nice_fragment, t.targetNum2)
                            requireView().findViewById<FontTextView1>(R.id.cabinet_fragment_open_gift)
                                .setBackgroundResource(if (count < t.targetNum2) R.drawable.button_grey_12 else R.drawable.button_blue_12)
                        }
                        2 -> {
                            requireView().findViewById<FontTextView1>(R.id.cabinet_fragment_box_tips).text = getString(R.string.collect_nice_fragment, t.targetNum3)
                            requireView().findViewById<FontTextView1>(R.id.cabinet_fragment_open_gift)
                                .setBackgroundResource(if (count < t.targetNum3) R.drawable.button_grey_12 else R.drawable.button_blue_12)
                        }
                        3 -> {
                            // The prize grid is filled only once, on the first type 3 response.
                            if (mData.isEmpty()) {
                                mData.clear()
                                mData.addAll(t.dfPrizeList)
                                mAdapter.notifyDataSetChanged()
                                // The empty label shows when the server sends no prizes.
                                requireView().findViewById<TextView>(R.id.empty).visibility = if (t.dfPrizeList.size == 0) View.VISIBLE else View.GONE
                            }

                            // The adapter gets the current mode before the list is replaced and
                            // redrawn.
                            mLandAdapter.checkMode = checkMode
                            mLandList.clear()
                            mLandList.addAll(t.dfList)
                            mLandAdapter.notifyDataSetChanged()
                            val layoutParams = requireView().findViewById<View>(R.id.cabinet_fragment_box_top_progress).layoutParams
                            // Enough fragments for at least one box: full-width bar and shadow on;
                            // the label reads "确认选择" in check mode, otherwise the count over the
                            // target.
                            if (t.dfFragmentNum >= t.targetNum4) {
                                requireView().findViewById<ShadowContainer>(R.id.cabinet_fragment_box_top_shadow).setDrawShadow(true)
                                if (checkMode) {
                                    requireView().findViewById<FontTextView1>(R.id.cabinet_fragment_box_top_text).text = "确认选择"
                                    requireView().findViewById<ImageView>(R.id.cabinet_fragment_box_top_icon).visibility = View.GONE
                                } else {
                                    requireView().findViewById<FontTextView1>(R.id.cabinet_fragment_box_top_text).text = "${t.dfFragmentNum}/${t.targetNum4} 开启宝箱"
                                    requireView().findViewById<ImageView>(R.id.cabinet_fragment_box_top_icon).visibility = View.VISIBLE
                                }
                                layoutParams.width = dp2px(296)
                            } else {
                                // Too few fragments for any box, so check mode is left.
                                checkMode = false
                                requireView().findViewById<ShadowContainer>(R.id.cabinet_fragment_box_top_shadow).setDrawShadow(false)
                                requireView().findViewById<FontTextView1>(R.id.cabinet_fragment_box_top_text).text = "${t.dfFragmentNum}/${t.targetNum4} 集齐碎片开启宝箱"
                                requireView().findViewById<ImageView>(R.id.cabinet_fragment_box_top_icon).visibility = View.VISIBLE
                                // Bar width scales with progress as dfFragmentNum × width of 296
                                // dp ÷ targetNum4, at scale 0 with rounding mode 0 (ROUND_UP).
                                // Example with a full width of 888 px and 3 of 10 fragments: 2664
                                // ÷ 10 = 266.4, rounded up to 267 px. targetNum4 must be nonzero
                                // here, as BigDecimal division by zero throws.
                                layoutParams.width = BigDecimal.valueOf(t.dfFragmentNum.toLong()).multiply(BigDecimal(dp2px(296))).divide(BigDecimal.valueOf(t.targetNum4.toLong()), 0).toInt()
                            }
                            // Assigning the params back makes the view lay out again with the new
                            // width.
                            requireView().findViewById<View>(R.id.cabinet_fragment_box_top_progress).layoutParams = layoutParams
                        }
                    }
                }
            })
    }

    /**
     * Fetches the fragment count into count, shows it as "X" plus the number, and recolors the
     * open button against the current type's target if page data is cached.
     */
    private fun request() {
        repositoryManager.obtainRetrofitService(CommonService::class.java).giftFragmentCount()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .subscribe(object : ErrorHandleSubscriber<Int>(errorHandler) {
                override fun onNext(t: Int) {
                    count = t
                    requireView().findViewById<FontTextView1>(R.id.moli_result_extra_reward_count).text = "X$t"
                    mCabinetFragment?.let { v ->
                        requireView().findViewById<FontTextView1>(R.id.cabinet_fragment_open_gift)
                            .setBackgroundResource(
                                if (count >= when (type) {
                                        // Types 1 and 2 use their own targets; any other type, 3
                                        // included, compares with targetNum1.
                                        1 -> v.targetNum2
                                        2 -> v.targetNum3
                                        else -> v.targetNum1
                                    }
                                ) R.drawable.button_blue_12 else R.drawable.button_grey_12
                            )
                    }
                }
            })
    }

    /**
     * Opens the current type's box through giftResult(type) and wraps the first returned item in a
     * one-entry MoLiRewardResult for the single-reward dialog.
     */
    private fun getGift() {
        repositoryManager.obtainRetrofitService(CommonService::class.java).giftResult(type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .map {
                val mutableListOf = mutableListOf<BlindBoxCongratulation>()
                // Only element 0 is used; an empty result makes it[0] throw inside map, which
                // RxJava delivers to onError instead of onNext.
                mutableListOf.add(BlindBoxCongratulation(it[0].skuProperties, it[0].skuPicture, it[0].id, it[0].remark, it[0].sort))
                MoLiRewardResult(0, 0, 0, mutableListOf)
            }
            .subscribe(object : ProgressSubscriber<MoLiRewardResult>(activity, errorHandler) {
                override fun onNext(result: MoLiRewardResult) {
                    super.onNext(result)
                    // Shows the open image of the current box; type 3 keeps its image.
                    when (type) {
                        0 -> requireView().findViewById<ImageView>(R.id.cabinet_fragment_box_icon).setImageResource(R.mipmap.ic_box_open_bronze)
                        1 -> requireView().findViewById<ImageView>(R.id.cabinet_fragment_box_icon).setImageResource(R.mipmap.ic_box_open_silver)
                        2 -> requireView().findViewById<ImageView>(R.id.cabinet_fragment_box_icon).setImageResource(R.mipmap.ic_box_open)
                    }
                    // The 700 ms delay lets the open image show before routing to the
                    // single-reward dialog; unlike getBuyCongratulation, this route passes
                    // KEY_OTHER as true and no KEY_TYPE.
                    requireView().findViewById<ImageView>(R.id.cabinet_fragment_box_icon).postDelayed({
                        ARouter.getInstance()
                            .build("/PAGE/product/bounty/dialog1/mk")
                            .withObject("KEY_OBJECT", result)
                            .withBoolean("KEY_OTHER", true)
                            .navigation(activity, LoginNavigationCallbackImpl())
                    }, 700)
                }
            })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        // position indexes mData, the same list mAdapter shows, and the prize id is passed as
        // KEY_ID.
        ARouter.getInstance().build("/PAGE/prssoduct").withString("KEY_ID", mData[position].id).navigation()
    }

    /**
     * Count of consecutive null results from the unread-reward poll; any nonzero value adds a 300
     * ms delay before the next request.
     */
    private var checkCount = 0

    /**
     * Polls orderMoliUnread1 until it yields a non-null result: each null result bumps checkCount
     * and starts a fresh call, and the filter drops that emission so onNext only sees real data.
     */
    fun getBuyCongratulation() {
        repositoryManager ?: return
        // The delay is chosen when the chain is built, so the first call runs at once and each
        // retry after a null waits 300 ms.
        repositoryManager.obtainRetrofitService(OrderService::class.java)
            .orderMoliUnread1()
            .delay(if (checkCount > 0) 300 else 0, TimeUnit.MILLISECONDS)
            .filter {
                if (it.result == null) {
                    checkCount++
                    getBuyCongratulation()
                    false
                } else {
                    true
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .subscribe(object : ErrorHandleSubscriber<MoLiRewardResult>(errorHandler) {
                override fun onNext(result: MoLiRewardResult) {
                    // A real response ends the retry streak.
                    checkCount = 0
                    // An empty list means nothing unread, so no dialog opens.
                    if (result.list.isEmpty()) return
                    ARouter.getInstance()
                        .build(when (result.list.size) {
                            1 -> {
                                "/PAGE/product/bounty/dialog1/mk"
                            }
                            5 -> {
                                "/PAGE/product/bounty/dialog2/mk"
                            }
                            else -> {
                                "/PAGE/product/bounty/dialog3/mk"
                            }
                        })
                        .withObject("KEY_OBJECT", result)
                        .withInt("KEY_TYPE", 99)
                        .navigation(activity, LoginNavigationCallbackImpl())
                }
            })
    }
}
