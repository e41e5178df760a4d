/*
 * Shows one LuckDetail item and handles every action taken on it. mDetail is set before initData
 * by the ARouter syringe, and each onResume asks the presenter to load the item by its id. The
 * presenter answers through updateDetail, which replaces mDetail and redraws the views, so later
 * clicks act on the latest data. The logged-in user is read from, and written back to, the shared
 * cache under the "UserInfo" keep key, which also gates sharing and chat.
 */
package com.dralania.mokeng.module.product

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.di.component.AppComponent
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.integration.cache.IntelligentCache
import com.luck.picture.lib.entity.LocalMedia
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.entity.LuckDetail
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.event.ConversationProduct
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.product.adapter.BountyLeftAdapter
import com.dralania.mokeng.module.product.adapter.BountyRightAdapter
import com.dralania.mokeng.module.product.di.BountyContract
import com.dralania.mokeng.module.product.di.BountyPresenter
import com.dralania.mokeng.module.product.di.DaggerBountyComponent
import com.dralania.mokeng.widget.photobrowser.SkuBrowserActivity
import com.zbc.mwkdialog.MessageDialog
import java.util.Locale
import javax.inject.Inject
import kotlinx.android.synthetic.main.bounty_activity.*
import org.simple.eventbus.Subscriber

class BountyActivity : MySupportActivity<BountyPresenter>(), BountyContract.View {

    @Inject
    lateinit var leftAdapter: BountyLeftAdapter
    @Inject
    lateinit var rightAdapter: BountyRightAdapter

    /** Injected by the ARouter syringe from the "KEY_OBJECT" extra. */
    @JvmField
    var mDetail: LuckDetail? = null

    /**
     * True while the tips text is expanded past six lines; the bounty_show_type branch toggles it.
     */
    var show = false

    var first = true

    override fun setupActivityComponent(appComponent: AppComponent) {
        super.setupActivityComponent(appComponent)
        DaggerBountyComponent.builder().view(this).appComponent(appComponent).build().inject(this)
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.bounty_activity
    }

    override fun initData(savedInstanceState: Bundle?) {
        if (mDetail == null) {
            finish()
            return
        }
        // The presenter handles pull-to-refresh, and updateDetail ends the refresh when new data
        // arrives.
        swipeRefresh.setOnRefreshLoadMoreListener(mPresenter)
        bounty_left_recycler.layoutManager = LinearLayoutManager(activity)
        leftAdapter.bindToRecyclerView(bounty_left_recycler)
        leftAdapter.onItemClickListener = mPresenter
        bounty_right_recycler.layoutManager = LinearLayoutManager(activity)
        rightAdapter.bindToRecyclerView(bounty_right_recycler)
        rightAdapter.emptyView = View.inflate(activity, R.layout.bounty_item_right_empty, null)

    }


    override fun initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .fitsLayoutOverlapEnable(true)
                .statusBarView(R.id.view)
                .navigationBarColor(R.color.black)
                .init()
    }

    override fun onResume() {
        super.onResume()
        mDetail?.let {
            // onResume runs on every return to this screen, so the detail is reloaded after a
            // visit to the order or recharge pages.
            mPresenter?.init(it.id!!)
        }

    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.header_left -> finish()

            R.id.bounty_recharge -> ARouter.getInstance().build("/PAGE/base/recharge")
                    .navigation(activity, LoginNavigationCallbackImpl())

            R.id.bounty_cabinet -> ARouter.getInstance().build("/PAGE/blindBox/cabinet")
                    .withInt("KEY_POSITION", 3)
                    .navigation(activity, LoginNavigationCallbackImpl())

            R.id.bounty_picture -> {
                mDetail?.let {
                    val listResult = ArrayList<LocalMedia>()
                    val media = LocalMedia()
                    // Only the first SKU is shown in the browser.
                    media.path = it.skuList[0].skuPicture
                    media.fileName = it.skuList[0].skuProperties
                    // The gif check ignores case, so "IMG.GIF" also gets the gif mime type.
                    if (it.skuList[0].skuPicture!!.endsWith("gif", true)) {
                        media.mimeType = "image/gif"
                    }
                    listResult += media
                    SkuBrowserActivity.start(activity, listResult, 0)
                }
            }

            R.id.bounty_try -> {
                mDetail?.let {
                    it.id?.let { id -> mPresenter?.tryOnceTime(id) }
                }
            }
            R.id.bounty_show_type -> {
                show = !show
                ValueAnimator().apply {
                    duration = 500
                    // When expanding, maxLines runs from 6 up to the text's line count, and when
                    // collapsing it runs back down to 6; for a 10-line text that is 6 to 10, then
                    // 10 to 6.
                    setIntValues(if (show) 6 else bounty_tips.lineCount, if (show) bounty_tips.lineCount else 6)
                    addUpdateListener { anim ->
                        bounty_tips.maxLines = anim.animatedValue as Int
                    }
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animator: Animator) {
                        }

                        override fun onAnimationEnd(animator: Animator) {
                            // The arrow is flipped only when the text ended up taller than six
                            // lines.
                            bounty_show_type.rotation = if (bounty_tips.maxLines > 6) 180f else 0f
                        }

                        override fun onAnimationCancel(animator: Animator) {
                        }

                        override fun onAnimationStart(animator: Animator) {
                        }

                    })
                    start()
                }
            }

            R.id.bounty_buy_one -> mDetail?.let { jump(1, it) }
            // Buy-all passes the whole remaining stock as the count, so with a stock of 0 jump
            // does nothing.
            R.id.bounty_buy_all -> mDetail?.let { jump(it.totalStock, it) }
            R.id.bounty_buy_ten -> mDetail?.let { jump(10, it) }
            R.id.bounty_buy_three -> mDetail?.let { jump(3, it) }

            R.id.bounty_like -> mDetail?.let {
                it.id?.let { id -> mPresenter?.addWant(id) }
            }

            R.id.bounty_share -> mDetail?.let {
                // The return leaves onClick entirely, so share is never called without a cached
                // user.
                if (cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) == null) {
                    LoginNavigationCallbackImpl.login()
                    return
                }
                mPresenter?.share(it)
            }

            R.id.bounty_chat -> mDetail?.run {
                val userInfo = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
                if (userInfo == null) {
                    LoginNavigationCallbackImpl.login()
                    return
                }
                // Tapping chat on one's own item does nothing.
                if (userInfo.id == userId) return
                PageUtils.jumpChat(activity, userId, userName, ConversationProduct(id, name, presentPrice, skuList[0].skuPicture, 6))
            }

        }
    }

    @Subscriber(tag = "TAG_Product_Delete")
    fun refreshEvent(id: String) {
        if (id == mDetail?.id) {
            finish()
        }
    }

    /**
     * Does nothing unless the stock covers the count and is above zero; with a stock of 5, a count
     * of 10 is ignored and a count of 3 goes on. If the item has a ticket template and the
     * isTicket() value is below the count, a dialog opens that leads to the ticket product instead
     * of the order page. Otherwise the order page gets the count as "KEY_ATTACH" and the item as
     * "KEY_OBJECT".
     */
    private fun jump(count: Int, it: LuckDetail) {
        if (it.totalStock >= count && it.totalStock > 0) {
            if (!it.ticketTemplateId.isNullOrBlank() && it.isTicket() < count) {
                MessageDialog.Builder(activity)
                        .setMessage(getString(R.string.lottery_times, it.isTicket()))
                        .setConfirm(R.string.see_see)
                        .setListener { _ -> PageUtils.productJumpCheck(activity, it.ticketTemplateId) }
                        .show()
            } else
                ARouter.getInstance().build("/PAGE/product/bounty/order")
                        .withInt("KEY_ATTACH", count)
                        .withObject("KEY_OBJECT", it)
                        .navigation(activity, LoginNavigationCallbackImpl())
        }
    }


    /**
     * Called by the presenter with fresh data; it replaces mDetail so later clicks use the new
     * stock and ticket values.
     */
    override fun updateDetail(detail: LuckDetail) {
        this.mDetail = detail
        swipeRefresh?.finishRefresh()
        GlideArms.with(activity)
                .load(detail.skuList[0].skuPicture)
                .into(bounty_picture)
        bounty_name.text = detail.name
        bounty_properties.text = detail.skuList[0].skuProperties
        bounty_money.text = removeZero(detail.presentPrice.toString())
        bounty_like.isSelected = detail.isColl() == 1
        /*幸运值*/
        bounty_progress_text.text = getString(R.string.total_count) + "${detail.totalStock}/${detail.totalStockAll}"
        /*全買数量*/
        bounty_buy_all_count.text = "x${detail.totalStock}"
        /*用户现金*/
        bounty_user_money.text = String.format(Locale.getDefault(), "%.2f", detail.userMoney)
        /*进度条*/
        bounty_progress_view.progress = detail.totalStock * 100 / detail.totalStockAll
        /*无限全买*/
        bounty_buy_all_image.setImageResource(if (detail.totalStock > 0) R.mipmap.img_all_pay_nor else R.mipmap.img_all_pay_ena)
        // Each buy button's image depends on whether the stock covers that button's count.
        bounty_buy_ten_image.setImageResource(if (detail.totalStock >= 10) R.mipmap.img_ten_pay_nor else R.mipmap.img_ten_pay_ena)
        bounty_buy_three_image.setImageResource(if (detail.totalStock >= 3) R.mipmap.img_three_pay_nor else R.mipmap.img_three_pay_ena)
        bounty_buy_one_image.setImageResource(if (detail.totalStock > 0) R.mipmap.img_one_pay_nor else R.mipmap.img_one_pay_ena)

        val userInfo = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
        if (userInfo != null) {
            // Writes the balance from the detail back into the cached user so other screens
            // reading the cache see the same money.
            userInfo.setMoney(detail.userMoney)
            cache.put(IntelligentCache.getKeyOfKeep("UserInfo"), userInfo)
        }
        // The subtitle comes first in the text, so the ranges from 0 to its length style only the
        // subtitle: bold, 60 px, in the given blue. The description that follows stays plain.
        SpannableString(detail.subTitle + detail.description).apply {
            setSpan(StyleSpan(Typeface.BOLD), 0, detail.subTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(AbsoluteSizeSpan(60), 0, detail.subTitle.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            setSpan(ForegroundColorSpan(Color.parseColor("#0D84FE")), 0, detail.subTitle.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            bounty_tips.text = this
        }
    }

    override fun killMyself() {
        // Runs the contract's default killMyself before finishing the activity.
        super<BountyContract.View>.killMyself()
        finish()
    }

    override fun getSupportFragmentManage(): FragmentManager {
        return supportFragmentManager
    }

    override fun hideLoading(complete: Boolean) {
        // The safe call skips the hide when swipeRefresh is not available.
        swipeRefresh?.let { hideLoading(it, complete) }
    }

    override fun wantResult(result: Int) {
        // A result of 1 marks the item as liked; it is also stored in mDetail so the state holds
        // until the next updateDetail.
        bounty_like.isSelected = result == 1
        mDetail?.setColl(result)
    }

    override fun showMessage(message: String) {
        showToast(this, message)
    }

}
