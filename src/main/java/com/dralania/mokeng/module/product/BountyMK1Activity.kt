/*
 * Shows one product's detail screen, lets the user buy it in batches of 1, 3, 10 or the whole
 * remaining stock, and routes side actions such as liking, sharing, support chat, rules and
 * recharge. The Dagger component injects the presenter and the grid adapter, and initData hands
 * the product id to the presenter. The presenter then pushes results back through updateDetail,
 * wantResult, hideLoading and gogo. mDetail is the shared state: it must be set before initData,
 * each updateDetail replaces it, and every click handler reads it. Login is judged by whether a
 * UserInfo object sits in the cache under its keep key.
 */
package com.dralania.mokeng.module.product

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.jess.arms.di.component.AppComponent
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.integration.cache.IntelligentCache
import com.dralania.mokeng.R
import com.dralania.mokeng.app.WeiXinHelper
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.entity.LuckDetail
import com.dralania.mokeng.app.data.entity.MoLiBuyInfo
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.socket.WebSocketService
import com.dralania.mokeng.app.utils.CommonUtils
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.module.lucky.MoLiBuyDialog
import com.dralania.mokeng.module.lucky.MoLiBuyDialog1
import com.dralania.mokeng.module.newversion.dialog.MoliStartBlindboxDialog
import com.dralania.mokeng.module.product.adapter.BountySku1Adapter
import com.dralania.mokeng.module.product.di.BountyMK1Contract
import com.dralania.mokeng.module.product.di.BountyMK1Presenter
import com.dralania.mokeng.module.product.di.DaggerBountyMK1Component
import com.zbc.mwkdialog.MessageDialog
import com.zbc.mwkdialog.base.BaseDialog
import java.util.Locale
import javax.inject.Inject
import kotlinx.android.synthetic.main.bounty_activity_mk1.*
import org.simple.eventbus.Subscriber

/**
 * Acts as the View half of BountyMK1Contract, so the presenter drives it only through the
 * overridden contract methods below.
 */
class BountyMK1Activity : MySupportActivity<BountyMK1Presenter>(), BountyMK1Contract.View {

    /**
     * Filled by the Dagger injection in setupActivityComponent, which must run before initData
     * binds it to the recycler.
     */
    @Inject
    lateinit var skuAdapter: BountySku1Adapter

    /**
     * No code in this class assigns it before initData, so it has to be supplied from outside. If
     * it is still null there, the screen closes at once.
     */
    @JvmField
    var mDetail: LuckDetail? = null

    /**
     * Lets onResume skip its reload on the first resume, because initData has already asked the
     * presenter to load.
     */
    var first = true//第一次进入则不刷新商品数据，之后回到页面时刷新商品数据

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.bounty_activity_mk1
    }

    override fun setupActivityComponent(appComponent: AppComponent) {
        super.setupActivityComponent(appComponent)
        // The builder binds this activity as the contract View and takes the app component, then
        // injects the @Inject fields.
        DaggerBountyMK1Component //如找不到该类,请编译一下项目
                .builder()
                .view(this)
                .appComponent(appComponent)
                .build()
                .inject(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Without a detail there is no id to load, so the activity finishes before any listener or
        // adapter is wired.
        if (mDetail == null) {
            finish()
            return
        }
        // Pull-to-refresh goes straight to the presenter, which later ends the refresh through
        // updateDetail or hideLoading.
        swipeRefresh.setOnRefreshListener(mPresenter)
        // The SKU list is laid out as a three-column grid, and tapping an item asks the presenter
        // to show its image at that position.
        bounty_sku_recycler.layoutManager = GridLayoutManager(activity, 3)
        skuAdapter.bindToRecyclerView(bounty_sku_recycler)
        skuAdapter.setOnItemClickListener { adapter, view, position ->
            mPresenter?.showBigImage(position)
        }
        mDetail?.let {
            // id!! throws if the detail arrived without an id.
            mPresenter?.init(it.id!!)
        }
    }

    override fun onResume() {
        super.onResume()
        // The first resume only clears the flag. It neither reloads nor starts the socket service.
        if (first) {
            first = false
            return
        }
        mDetail?.let {
            // Later resumes reload with the second argument true and restart WebSocketService.
            mPresenter?.init(it.id!!,true)
        }
        WebSocketService.startService(activity)
    }

    /**
     * Dispatches every clickable view by id. Most actions that change data check for a cached
     * UserInfo first and send the user to login when it is absent.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.header_left -> {
                finish()
            }
            R.id.moli_header_tools1 -> {
                //钻石
                ARouter.getInstance().build("/PAGE/mine/diamond")
                        .navigation(activity, LoginNavigationCallbackImpl())
            }
            R.id.bounty_user_fragment_layout -> {
                ARouter.getInstance()
                        .build("/PAGE/blindBox/cabinet")
                        .withInt("KEY_POSITION", 0)
                        .navigation(activity, LoginNavigationCallbackImpl())
            }
            R.id.bounty_like -> {
                mDetail?.let {
                    it.id?.let { id ->
                        if (cache.get(IntelligentCache.getKeyOfKeep(UserInfo::class.java.simpleName)) == null) {
                            LoginNavigationCallbackImpl.login()
                        } else {
                            mPresenter?.addWant(id)
                        }
                    }
                }
            }
            R.id.bounty_share -> {
                mDetail?.let {
                    if (cache.get(IntelligentCache.getKeyOfKeep(UserInfo::class.java.simpleName)) == null) {
                        LoginNavigationCallbackImpl.login()
                    } else {
                        mPresenter?.share(it)
                    }
                }
            }
            R.id.bounty_chat -> {
                if (cache.get(IntelligentCache.getKeyOfKeep(UserInfo::class.java.simpleName)) == null) {
                    LoginNavigationCallbackImpl.login()
                } else {
                    WeiXinHelper.customerService(activity)
                }
            }
            R.id.bounty_play_rules -> {
                ARouter.getInstance().build("/PAGE/base/web")
                        .withString("KEY_URL", "https://www.rules.example/agreements/mlsRule.html")
                        .navigation()
            }
            R.id.bounty_buy_one -> {
                mDetail?.let {
                    if (cache.get(IntelligentCache.getKeyOfKeep(UserInfo::class.java.simpleName)) == null) {
                        LoginNavigationCallbackImpl.login()
                    } else {
                        // The stock thresholds here match the alpha rules in updateDetail. With
                        // totalStock 5, one and three open the dialog, while ten is dimmed and its
                        // tap does nothing.
                        if (it.totalStock > 0) {
                            MoLiBuyDialog1.newInstance(it, 1).show(supportFragmentManager, MoLiBuyDialog::class.java.simpleName)
                        }
                    }
                }
            }
            R.id.bounty_buy_three -> {
                mDetail?.let {
                    if (cache.get(IntelligentCache.getKeyOfKeep(UserInfo::class.java.simpleName)) == null) {
                        LoginNavigationCallbackImpl.login()
                    } else {
                        if (it.totalStock >= 3) {
                            MoLiBuyDialog1.newInstance(it, 3).show(supportFragmentManager, MoLiBuyDialog::class.java.simpleName)
                        }
                    }
                }
            }
            R.id.bounty_buy_ten -> {
                mDetail?.let {
                    if (cache.get(IntelligentCache.getKeyOfKeep(UserInfo::class.java.simpleName)) == null) {
                        LoginNavigationCallbackImpl.login()
                    } else {
                        if (it.totalStock >= 10) {
                            MoLiBuyDialog1.newInstance(it, 10).show(supportFragmentManager, MoLiBuyDialog::class.java.simpleName)
                        }
                    }
                }
            }
            R.id.bounty_buy_all -> {
                mDetail?.let {
                    if (cache.get(IntelligentCache.getKeyOfKeep(UserInfo::class.java.simpleName)) == null) {
                        LoginNavigationCallbackImpl.login()
                    } else {
                        if (it.totalStock > 0) {
                            // Buy-all passes the whole remaining stock as the count, so with
                            // totalStock 7 the dialog opens for 7.
                            MoLiBuyDialog1.newInstance(it, it.totalStock).show(supportFragmentManager, MoliStartBlindboxDialog::class.java.simpleName)
                        }
                    }
                }
            }
            R.id.bounty_recharge -> {
                when {
                    // A null channel counts as false. Channels starting with "promotion" must
                    // confirm a message before reaching the recharge page, and all others go there
                    // directly.
                    CommonUtils.getChannel(this)?.startsWith("promotion") ?: false -> {
                        MessageDialog.Builder(activity)
                                .setMessage("欧气赏回收金额将退回到余额中")
                                .setListener(object :MessageDialog.OnListener{
                                    override fun onConfirm(dialog: BaseDialog?) {
                                        ARouter.getInstance().build("/PAGE/base/recharge")
                                                .navigation(activity, LoginNavigationCallbackImpl())
                                    }
                                }).show()

                    }
                    else -> {
                        ARouter.getInstance().build("/PAGE/base/recharge")
                                .navigation(activity, LoginNavigationCallbackImpl())
                    }
                }
            }
            R.id.bounty_king_rule -> {
                ARouter.getInstance().build("/PAGE/base/web")
                        .withString("KEY_URL", "https://www.rules.example/agreements/mlsKingRule.html")
                        .navigation()
            }
            R.id.bounty_record -> {
                mDetail?.let {
                    it.id?.let { id ->
                        BountyMKRecordDialog.newInstance(id).show(supportFragmentManager, BountyMKRecordDialog::class.java.simpleName)
                    }
                }
            }
        }
    }

    /**
     * When fragment is true, only price, stock, button states and the king section refresh. The
     * name, like state, balance, rates and cached money are left as they were.
     */
    override fun updateDetail(detail: LuckDetail, fragment: Boolean) {
        mDetail = detail
        // The safe call copes with the swipe view being absent.
        swipeRefresh?.finishRefresh()

        bounty_money.text = detail.presentPrice.toString().removeZero()
        // Shown as remaining over total, for example 12/50.
        bounty_progress_text.text = "${detail.totalStock}/${detail.totalStockAll}"

        bounty_buy_one.alpha = if (detail.totalStock > 0) 1f else 0.4f
        bounty_buy_three.alpha = if (detail.totalStock >= 3) 1f else 0.4f
        bounty_buy_ten.alpha = if (detail.totalStock >= 10) 1f else 0.4f
        // Same condition as buy-one, written the other way round: at zero or below the button is
        // dimmed.
        bounty_buy_all.alpha = if (detail.totalStock <= 0) 0.4f else 1f

        // When isKing is anything other than 1, the king views keep whatever they showed before.
        if (detail.isKing == 1) {
            // 显示勇者
            if (detail.kingUser != null) {
                GlideArms.with(activity)
                        .load(detail.kingUser?.avatar)
                        .apply(RequestOptions()
                                .override(dp2px(44))
                                .transform(CenterCrop(), RoundedCorners(dp2px(8))))
                        .into(bounty_king_avatar)
                val tempText = "勇者  ${detail.kingUser?.nickName}"
                SpannableString(tempText).apply {
                    // The end index 3 is exclusive, so the colour covers the two-character label
                    // and the first of the two spaces, and the nickname stays uncoloured.
                    setSpan(ForegroundColorSpan(Color.parseColor("#FFB700")), 0, 4 - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    bounty_king_name.text = this
                }
                bounty_king_remark.text = detail.kingUser?.remark
            } else {
                // With no king user, a default avatar and placeholder texts are shown instead.
                GlideArms.with(activity)
                        .load(R.mipmap.ic_default_avatar)
                        .apply(RequestOptions()
                                .override(dp2px(44))
                                .transform(CenterCrop(), RoundedCorners(dp2px(8))))
                        .into(bounty_king_avatar)
                bounty_king_name.text = "虚位以待"
                bounty_king_remark.text = "成为新的勇者获取海量钻石"
            }
        }

        if (fragment) return

        bounty_name.text = detail.name
        bounty_like.isSelected = detail.isColl == 1
        // The balance is always shown with two decimals in the device locale, for example 3.5
        // becomes 3.50.
        bounty_user_money.text = String.format(Locale.getDefault(), "%.2f", detail.userMoney)

        updateRate(detail)

        // Keeps the cached user's money in step with the balance the detail reports, but only when
        // a user is cached.
        val userInfo = cache.get(IntelligentCache.getKeyOfKeep(UserInfo::class.java.simpleName)) as UserInfo?
        userInfo?.let {
            it.money = detail.userMoney
            cache.put(IntelligentCache.getKeyOfKeep(UserInfo::class.java.simpleName), it)
        }
    }

    /**
     * Each rarity row is hidden when its rate is null or empty. The outer block is hidden only
     * when all five are, so a single rate keeps it visible.
     */
    private fun updateRate(detail: LuckDetail) {
        if (detail.spRate.isNullOrEmpty()) {
            bounty_rate_sp_layout.visibility = View.GONE
        } else {
            bounty_rate_sp_layout.visibility = View.VISIBLE
            bounty_rate_sp.text = detail.spRate
        }
        if (detail.sRate.isNullOrEmpty()) {
            bounty_rate_s_layout.visibility = View.GONE
        } else {
            bounty_rate_s_layout.visibility = View.VISIBLE
            bounty_rate_s.text = detail.sRate
        }
        if (detail.aRate.isNullOrEmpty()) {
            bounty_rate_a_layout.visibility = View.GONE
        } else {
            bounty_rate_a_layout.visibility = View.VISIBLE
            bounty_rate_a.text = detail.aRate
        }
        if (detail.bRate.isNullOrEmpty()) {
            bounty_rate_b_layout.visibility = View.GONE
        } else {
            bounty_rate_b_layout.visibility = View.VISIBLE
            bounty_rate_b.text = detail.bRate
        }
        if (detail.cRate.isNullOrEmpty()) {
            bounty_rate_c_layout.visibility = View.GONE
        } else {
            bounty_rate_c_layout.visibility = View.VISIBLE
            bounty_rate_c.text = detail.cRate
        }
        bounty_rate_layout.visibility = if (detail.spRate.isNullOrEmpty() && detail.sRate.isNullOrEmpty() && detail.aRate.isNullOrEmpty() && detail.bRate.isNullOrEmpty() && detail.cRate.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    override fun getSupportFragmentManage(): FragmentManager {
        return supportFragmentManager
    }

    /**
     * Passes the completion flag to the swipe view's hideLoading extension and does nothing if the
     * view is absent.
     */
    override fun hideLoading(complete: Boolean) {
        swipeRefresh?.hideLoading(complete)
    }

    override fun wantResult(result: Int) {
        // A result of 1 means liked. Storing it in mDetail keeps the flag consistent until the
        // next updateDetail overwrites it.
        bounty_like.isSelected = result == 1
        mDetail?.isColl = result
    }

    var show = false
    override fun killMyself() {
        // The qualified super call runs BountyMK1Contract.View's own killMyself before the
        // activity finishes.
        super<BountyMK1Contract.View>.killMyself()
        finish()
    }


    override fun showMessage(message: String) {
        showToast(message)
    }

    @Subscriber(tag = "TAG_Product_Delete")
    fun refreshEvent(id: String) {
        // Closes this screen when the deleted product's id matches the one shown.
        if (id == mDetail?.id) {
            finish()
        }
    }

    @Subscriber(tag = "TAG_BlindBox")
    fun oneMore(times: Int) {
        mDetail?.let {
            // 稍后再次打开购买弹窗
            swipeRefresh.postDelayed({
                val detail = mDetail
                // Showing a fragment after its state is saved would throw, so the dialog is
                // skipped if the activity is finishing, destroyed or has saved its state.
                if (detail != null && !isFinishing && !isDestroyed && !supportFragmentManager.isStateSaved) {
                    MoLiBuyDialog1.newInstance(detail, times).show(supportFragmentManager, MoLiBuyDialog::class.java.simpleName)
                }
            }, 700)
        }
    }

    override fun gogo() {
        // The early return covers the !! reads below, which copy five fields of the current detail
        // into the info the dialog shows.
        if (mDetail == null) return

        MoliStartBlindboxDialog
                .newInstance(MoLiBuyInfo(
                        mDetail!!.coverPic,
                        mDetail!!.isDiamond,
                        mDetail!!.diamondPrice,
                        mDetail!!.presentPrice,
                        mDetail!!.isFree
                ))
                .show(supportFragmentManager, MoliStartBlindboxDialog::class.java.simpleName)
    }
}
