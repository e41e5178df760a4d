/*
 * Shows one bounty detail: a list of SKUs, a grid of pits from which the user picks one, and a buy
 * button whose look and text follow the detail's state. The detail first comes from the route
 * extra, and initData draws it through updateDetail. On each later resume the presenter's
 * luckDetail is asked to reload it. selectedPosition links the pit grid to the buy button: a pit
 * click sets it, updateDetail resets it to -1, and the buy click passes the chosen pit's id to the
 * presenter's luckResult.
 */
package com.dralania.mokeng.module.product

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.di.component.AppComponent
import com.jess.arms.integration.cache.IntelligentCache
import com.luck.picture.lib.tools.DoubleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.entity.LuckDetail
import com.dralania.mokeng.app.data.entity.LuckType
import com.dralania.mokeng.app.data.entity.PitInfo
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.mine.adapter.LuckyRecordAdapter
import com.dralania.mokeng.module.product.adapter.BountyPitAdapter1
import com.dralania.mokeng.module.product.adapter.BountySkuAdapter2
import com.dralania.mokeng.module.product.di.BountyMK4Contract
import com.dralania.mokeng.module.product.di.BountyMK4Presenter
import com.dralania.mokeng.module.product.di.DaggerBountyMK4Component
import com.dralania.mokeng.widget.EmptyView1
import com.dralania.mokeng.widget.FontTextView1
import javax.inject.Inject
import kotlin.math.sqrt

class BountyMK4Activity: MySupportActivity<BountyMK4Presenter>(), BountyMK4Contract.View{


    // Filled from the "KEY_OBJECT" extra by the ARouter syringe
    @JvmField
    var mDetail: LuckDetail?=null

    /**
     * True until the first onResume. That first resume skips the reload because initData has just
     * drawn the detail from the extra.
     */
    private var frist = true

    @Inject
    lateinit var skuAdapter: BountySkuAdapter2

    @Inject
    lateinit var leftList: MutableList<LuckType>

    @Inject
    lateinit var recordAdapter: LuckyRecordAdapter

    @Inject
    lateinit var pitAdapter: BountyPitAdapter1

    @Inject
    lateinit var pitList:MutableList<PitInfo>

    /**
     * Index in pitList of the selected pit, or -1 when no pit is selected.
     */
    private var selectedPosition = -1

    override fun setupActivityComponent(appComponent: AppComponent) {
        super.setupActivityComponent(appComponent)
        DaggerBountyMK4Component
            .builder()
            .view(this)
            .appComponent(appComponent)
            .build()
            .inject(this)
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.bounty_activity_mk4
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(false).fitsLayoutOverlapEnable(true).statusBarView(com.ixvavik.oqsl.R.id.view).transparentNavigationBar().init()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // With no detail from the route extra, the page closes at once.
        if (mDetail == null) {
            finish()
            return
        }

        val ll = findViewById<RecyclerView>(R.id.bounty_sku_recycler)
        ll.layoutManager = LinearLayoutManager(activity)
        skuAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.bounty_sku_recycler))
        // A SKU click opens the sku2 page with the clicked index and the full SKU list of the
        // current detail.
        skuAdapter.setOnItemClickListener { _, _, position ->
            mDetail?.let { detail ->
                ARouter.getInstance().build("/PAGE/product/bounty/sku2")
                    .withInt("KEY_POSITION", position)
                    .withObject("KEY_LIST", detail.skuList)
                    .navigation()
            }
        }

        // The record list shows the no-content message when it has no items.
        val emptyView = EmptyView1(activity)
        emptyView.setMsg(getString(R.string.no_content))
        recordAdapter.setEmptyView(emptyView)
        mDetail?.let {
            updateDetail(it)
        }?: mPresenter?.luckDetail()
    }

    override fun onResume() {
        super.onResume()
        if (frist) {
            frist = false
            return
        }
        // Every resume after the first reloads the detail through the presenter.
        mPresenter?.luckDetail()
    }

    override fun updateDetail(detail: LuckDetail) {
        mDetail = detail
        // The grid and the click listener are set up only on the first detail. Every detail
        // refills the pit list and redraws the pits.
        pitList.clear()
        pitList.addAll(detail.pitList)
        if (findViewById<RecyclerView>(R.id.zs_recycler).adapter == null) {
            // Column count is the floor of the square root of the pit count: 9 pits give 3
            // columns, 10 pits also give 3. An empty pitList gives 0, which is raised to 1
            // because GridLayoutManager rejects 0.
            val gridLayoutManager = GridLayoutManager(activity, sqrt(detail.pitList.size.toDouble()).toInt().coerceAtLeast(1))
            findViewById<RecyclerView>(R.id.zs_recycler).layoutManager = gridLayoutManager
            pitAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.zs_recycler))
            pitAdapter.setOnItemChildClickListener { adapter, _, position ->
                if (pitList[position].state == 0) {
                    if (mDetail?.state != 0) {
                        pitList[position].selected = true
                        adapter.notifyItemChanged(position)
                        if(selectedPosition != -1 && selectedPosition != position) {
                            pitList[selectedPosition].selected = false
                            adapter.notifyItemChanged(selectedPosition)
                        }
                        selectedPosition = position
                        // The counts come from mDetail at click time, so they reflect the latest
                        // detail rather than the one that built this listener.
                        val confirm = "确认选择（可选${mDetail!!.luckNum}/${mDetail!!.totalLuckNum}）"
                        val ss = SpannableString(confirm)
                        // Index 4 is just past the four characters of 确认选择, so only the bracketed
                        // count is drawn smaller.
                        ss.setSpan(RelativeSizeSpan(0.8f), 4, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) //0.8表示默认字体大小的80%
                        findViewById<FontTextView1>(R.id.zs_buy_btn).text = ss
                    }
                }
            }
        }
        // Runs on every call, so the grid is redrawn after each refill of pitList, not only on the
        // first detail.
        pitAdapter.notifyDataSetChanged()
        findViewById<TextView>(R.id.bounty_name).text = detail.title
        // The SKU list is refilled in place and then redrawn, in the same way as the pits.
        leftList.clear()
        leftList.addAll(detail.skuList)
        skuAdapter.notifyDataSetChanged()

        // Only state 1 enables the button and makes it orange. State 0 (prize already won) and
        // state 2 (recharge for more tries) leave it grey and disabled, and any other value shows
        // the pick-a-plot text with the grey look.
        findViewById<FontTextView1>(R.id.zs_buy_btn).isEnabled = detail.state == 1
        findViewById<FontTextView1>(R.id.zs_buy_btn).background = resources.getDrawable(if (detail.state == 1) R.drawable.button_orange_12 else R.drawable.button_grey_12)
        findViewById<FontTextView1>(R.id.zs_buy_btn).setTextColor(resources.getColor(if (detail.state == 1) R.color.white else R.color.custom_black))
        findViewById<FontTextView1>(R.id.zs_buy_btn).text = if (detail.state == 0) "已获得奖品" else if (detail.state == 2) "充值续费获得次数" else "请选择地块"
        findViewById<ImageView>(R.id.bounty_record).visibility = if (detail.showRecord != 1) View.GONE else View.VISIBLE
        // Any earlier selection is dropped, so after each refresh the buy button needs a new pit
        // click.
        selectedPosition = -1
    }

    fun onClick(view: View) {
        when(view.id) {
            com.ixvavik.oqsl.R.id.header_left -> {
                finish()
            }
            com.ixvavik.oqsl.R.id.moli_header_box ->{
                // A click within 1500 ms of the previous one is ignored.
                if (DoubleUtils.isFastDoubleClick(1500L)) return

                ARouter
                    .getInstance()
                    .build("/PAGE/blindBox/cabinet")
                    .withInt("KEY_POSITION", 1)
                    .navigation(activity, LoginNavigationCallbackImpl())
            }
            com.ixvavik.oqsl.R.id.bounty_record -> {
                BountyMKRecordDialog4.newInstance().show(supportFragmentManager, BountyMKRecordDialog4::class.simpleName)
            }
            com.ixvavik.oqsl.R.id.zs_buy_btn -> {
                // A missing cached UserInfo counts as logged out. It sends the user to login
                // before the pit check runs.
                val data = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
                if (data == null) {
                    LoginNavigationCallbackImpl.login()
                    return
                }
                // Without a picked pit the purchase is refused with a toast.
                if(selectedPosition == -1) {
                    showToast(this@BountyMK4Activity, "请先选择地块")
                    return
                }
                // Sends the id of the selected pit to the presenter.
                mPresenter?.luckResult(pitList[selectedPosition].id)
            }
        }
    }

    override fun killMyself() {
        // Runs the interface's default killMyself first, then closes the activity.
        super<BountyMK4Contract.View>.killMyself()
        finish()
    }

    override fun showMessage(message: String) {
        // Presenter messages are shown as toasts.
        showToast(this, message)
    }
}
