/*
 * Shows a full-screen result dialog for one drawn prize and plays its entrance animation. Once
 * ARouter injection has filled rewardResult and the flags, initData closes the screen if there is
 * no prize. Otherwise it takes the first list entry as prizeInfo, sets button texts and visibility
 * from fromCabinet and onceTry, binds the image, name, colors and fragment counts, and then calls
 * anim. Unless onceTry is set, anim schedules the fragment panel at 400 ms and the score panel
 * plus a sunshine sweep at 450 ms. When the sweep ends, a king prize opens a further dialog.
 * onClick sends taps to other pages, an event-bus post or a share dialog, and onDestroy cancels
 * the timers held in disposables.
 */
package com.dralania.mokeng.module.product

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.mvp.IPresenter
import com.luck.picture.lib.tools.DoubleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.BlindBoxCongratulation
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.MoLiRewardResult
import com.dralania.mokeng.app.data.entity.newversion.MoliKing
import com.dralania.mokeng.app.data.entity.newversion.ShareInfo
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.utils.WidthEvaluator
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.home.ShareDialog
import com.dralania.mokeng.widget.FontTextView1
import com.dralania.mokeng.widget.ShadowContainer

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlin.math.floor

import org.simple.eventbus.EventBus

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class BountyMKDialog1Activity : MySupportActivity<IPresenter>() {
    /**
     * A single fade from transparent to opaque over 300 ms, shared by every view that fades in and
     * built on its first use in anim.
     */
    private val alphaAnimation: AlphaAnimation by lazy {

        AlphaAnimation(0f, 1f).apply {
            duration = 300L
            interpolator = LinearInterpolator()
        }
    }

    /**
     * Only the injector sets this, from the KEY_OBJECT extra. It stays uninitialized when that
     * extra is missing or cannot be parsed, and initData checks for that before any use.
     */
    lateinit var rewardResult: MoLiRewardResult

    /**
     * Comes from KEY_BOOLEAN. When true, the share button hides, anim skips the score and fragment
     * timers, and finish1 does not open the deal page.
     */
    @JvmField
    var onceTry = false

    /**
     * Comes from KEY_OTHER, or is forced true when type is 99. Because it also forces onceTry, the
     * cabinet variant shares every onceTry behaviour in anim and onClick.
     */
    @JvmField
    var fromCabinet = false

    /**
     * Comes from KEY_TYPE. initData compares it only against 99.
     */
    @JvmField
    var type = 0

    /**
     * True when either fragment count is positive. anim uses it to decide whether the fragment
     * panel and its counters appear.
     */
    private var showFragmentLayout = false
    /**
     * Read from the app cache in initData. Its only use is to put the invite code into the share
     * path, and a null value gives an empty code.
     */
    private var userInfo: UserInfo? = null
    /**
     * Holds the two timer subscriptions from anim so that onDestroy can cancel them before they
     * reach views of a destroyed activity.
     */
    private val disposables = CompositeDisposable()
    /**
     * The guard must run first, because every later line reads rewardResult or prizeInfo and an
     * uninitialized lateinit would throw.
     */
    override fun initData(savedInstanceState: Bundle?) {
        if (!::rewardResult.isInitialized || rewardResult.list.isEmpty()) {
            finish()
            return
        }
        // Forcing fromCabinet here means the branch below also turns on onceTry.
        if (type == 99) {
            fromCabinet = true
        }
        // Casting to a nullable type lets a missing cache entry give null instead of throwing.
        userInfo =
            cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
        prizeInfo = rewardResult.list[0]
        // Only the first list entry is displayed, and only the share handler reads the other
        // entries. For example, fragmentNum 0 with dfFragmentNum 2 still gives true, and only the
        // second counter row becomes visible below.
        showFragmentLayout = rewardResult.fragmentNum > 0 || rewardResult.dfFragmentNum > 0
        findViewById<TextView>(R.id.blindbox_congratulation_shang).visibility =
            if (rewardResult.dslText.isNullOrEmpty()) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.blindbox_congratulation_shang).text = rewardResult.dslText
        // The cabinet case takes precedence over onceTry. In it, finish1 shows the confirm text,
        // finish2 is hidden, the cabinet note appears and the share button stays. In the plain
        // onceTry case, the share button hides, a try hint appears and finish2 gets new text.
        if (fromCabinet) {
            onceTry = true
            findViewById<FontTextView1>(R.id.blindbox_congratulation_finish1).text =
                getString(R.string.sure)
            findViewById<FontTextView1>(R.id.blindbox_congratulation_finish2).visibility = View.GONE
            findViewById<TextView>(R.id.moli_result_cabinet).visibility = View.VISIBLE
        } else if (onceTry) {
            findViewById<FontTextView1>(R.id.blindbox_congratulation_share).visibility = View.GONE
            findViewById<TextView>(R.id.moli_try_tips).visibility = View.VISIBLE
            findViewById<FontTextView1>(R.id.blindbox_congratulation_finish1).text =
                getString(R.string.sure)
            findViewById<FontTextView1>(R.id.blindbox_congratulation_finish2).text = "抽一次"

        }
        // Glide requests the cover at 200 dp on both sides and center-crops it before rounding 8
        // dp corners, so the rounding applies to the cropped square. activity!! throws if activity
        // is null here.
        GlideArms.with(activity!!).load(prizeInfo.coverPic).apply(
            RequestOptions().override(dp2px(200))
                .transform(CenterCrop(), RoundedCorners(dp2px(8)))
        )
            .into(findViewById<ImageView>(R.id.moli_result_item_image))
        findViewById<TextView>(R.id.moli_result_item_name).text = prizeInfo.skuProperties
        findViewById<FontTextView1>(R.id.moli_result_item_type).text = prizeInfo.remark
        // Only an isKing of exactly 1 shows the badge. The same test later decides whether the
        // king dialog is requested.
        findViewById<FontTextView1>(R.id.moli_result_item_king).visibility =
            if (prizeInfo.isKing == 1) View.VISIBLE else View.GONE
        // childType 4 or 5 gives gold, 10 gives purple, 11 gives blue, and any other value gives
        // white. For example, childType 7 gives white text.
        val color = resources.getColor(
            when (prizeInfo.childType) {
                4, 5 -> R.color.moli_color_gold
                10 -> R.color.moli_color_purple
                11 -> R.color.moli_color_blue
                else -> R.color.white
            }
        )
        findViewById<TextView>(R.id.moli_result_item_name).setTextColor(color)
        findViewById<FontTextView1>(R.id.moli_result_item_type).setTextColor(color)
        // The shadow takes the same color but is drawn only for the four colored types, so a white
        // prize has no shadow.
        findViewById<ShadowContainer>(R.id.moli_result_item_shadow).setShadowColor(color)
        findViewById<ShadowContainer>(R.id.moli_result_item_shadow).setDrawShadow(
            prizeInfo.childType == 4 || prizeInfo.childType == 5
                    || prizeInfo.childType == 10 || prizeInfo.childType == 11
        )
        // Both counters are always set, and the row visibility below decides which ones show. For
        // example, fragmentNum 3 shows x3 while dfFragmentNum 0 hides its row.
        findViewById<FontTextView1>(R.id.moli_result_extra_reward_count).text =
            "x${rewardResult.fragmentNum}"
        findViewById<FontTextView1>(R.id.moli_result_extra_reward_count1).text =
            "x${rewardResult.dfFragmentNum}"
        findViewById<FontTextView1>(R.id.moli_result_score_count).text =
            "+${rewardResult.magicNum}"
        findViewById<LinearLayout>(R.id.moli_result_extra_reward_layout).visibility =
            if (rewardResult.fragmentNum > 0) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.moli_result_extra_reward_layout1).visibility =
            if (rewardResult.dfFragmentNum > 0) View.VISIBLE else View.GONE
        anim()
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.blindbox_mk_dialog_activity
    }

    /**
     * Light status bar text over a transparent navigation bar, with the view R.id.view handed to
     * ImmersionBar as the status bar area.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .fitsLayoutOverlapEnable(true)
            .statusBarView(R.id.view)
            .transparentNavigationBar()
            .init()
    }


    /**
     * Dispatches taps by view id. Most branches navigate through ARouter with the login callback
     * and then finish, so the dialog does not stay beneath the new page.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.card_result_close -> {
                finish()
            }
            R.id.moli_result_score_layout -> {
                ARouter.getInstance().build("/PAGE/rank/moli")
                    .navigation(activity, LoginNavigationCallbackImpl())
                finish()
            }
            R.id.moli_result_extra_reward_layout -> {
                ARouter.getInstance().build("/PAGE/blindBox/cabinet")
                    .withInt("KEY_POSITION", 0)
                    .navigation(activity, LoginNavigationCallbackImpl())
                finish()
            }
            R.id.blindbox_congratulation_finish1 -> {
                // In try mode, which includes the cabinet mode because it sets onceTry, this
                // button only closes the dialog. Otherwise it opens the deal page first.
                if (!onceTry)
                    ARouter.getInstance().build("/PAGE/blindBox/deal/moli")
                        .navigation(activity, LoginNavigationCallbackImpl())
                finish()
            }
            R.id.blindbox_congratulation_finish2 -> {
                // Posts the value 1 under the tag TAG_BlindBox for any subscriber, then closes
                // without waiting for a response.
                EventBus.getDefault().post(1, "TAG_BlindBox")
                finish()
            }
            R.id.blindbox_congratulation_share -> {
                // Drops a tap that the helper reports as repeated within 1500 ms, so one share
                // does not send the records twice or open two dialogs.
                if (DoubleUtils.isFastDoubleClick(1500))
                    return
                // Records the share with the first prize's pId, or an empty string when it is
                // null. Nothing observes the result.
                repositoryManager.obtainRetrofitService(CommonService::class.java)
                    .actionRecord(
                        mutableMapOf(
                            "event" to "mls_zj_share_event",
                            "type" to "0",
                            "extra" to (rewardResult.list[0].getpId() ?: "")
                        )
                    )
                    .subscribeOn(Schedulers.io())
                    .subscribe()
                // Only the first entry whose childType is 4 or 5 is reported to moLiShare. A list
                // with two such entries sends one call, and a list with none sends zero.
                for (congratulation in rewardResult.list)
                    if (congratulation.childType == 4 || congratulation.childType == 5) {
                        repositoryManager.obtainRetrofitService(ProductService::class.java)
                            .moLiShare(congratulation.id)
                            .subscribeOn(Schedulers.io())
                            .subscribe()
                        break
                    }
                // The image and text fields fall back to empty strings when absent, but the fifth
                // argument passes shareText as it is, including null.
                val shareInfo = ShareInfo(
                    "",
                    "https://www.share-host.example/skip.html?molishangList=1",
                    rewardResult.shareText ?: "",
                    "Other",
                    rewardResult.shareText,
                    arrayListOf(rewardResult.shareImg ?: ""),
                    "/pages/details/mocReward/rewardArea?incode=${userInfo?.inviteCode ?: ""}",
                    shareType = 9,
                    // snapshot of the share layout, height is 80% of its width
                    bitmap = Bitmap.createBitmap(
                        findViewById<ConstraintLayout>(R.id.moli_result_extra_share_layout).width,
                        floor(findViewById<ConstraintLayout>(R.id.moli_result_extra_share_layout).width * 0.8).toInt(),
                        Bitmap.Config.ARGB_8888
                    ).also {
                        // The layout must already have a nonzero width, because createBitmap
                        // rejects zero sizes. For a width of 400 px the bitmap is 400 by 320, and
                        // draw paints the layout's current content into it, cutting off anything
                        // below 320 px.
                        findViewById<ConstraintLayout>(R.id.moli_result_extra_share_layout).draw(Canvas(it))
                    }
                )
                // Unlike the other branches, this one keeps the activity open behind the share
                // dialog.
                ShareDialog.newInstance(shareInfo)
                    .show(supportFragmentManager, "Share")
            }
        }
    }


    /**
     * Starts the first wave at once. The buttons fade in, while the type, image and name play the
     * entry animations from the anim resources.
     */
    private fun anim() {
        findViewById<FontTextView1>(R.id.blindbox_congratulation_share).startAnimation(alphaAnimation)
        findViewById<FontTextView1>(R.id.blindbox_congratulation_share).startAnimation(alphaAnimation)
        findViewById<FontTextView1>(R.id.blindbox_congratulation_finish1).startAnimation(alphaAnimation)
        findViewById<FontTextView1>(R.id.blindbox_congratulation_finish2).startAnimation(alphaAnimation)
        findViewById<FontTextView1>(R.id.moli_result_item_type).startAnimation(
            AnimationUtils.loadAnimation(
                activity,
                R.anim.moli_text_in
            )
        )
        findViewById<ImageView>(R.id.moli_result_item_image).startAnimation(
            AnimationUtils.loadAnimation(activity, R.anim.moli_imge_in)
                .apply {
                    setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationEnd(animation: Animation?) {
                            // The star appears only after the image animation ends, and only for
                            // childType 4, 5 or 10. Type 11 gets a shadow but no star.
                            findViewById<LottieAnimationView>(R.id.moli_result_item_star).visibility =
                                if (prizeInfo.childType == 4 || prizeInfo.childType == 5 || prizeInfo.childType == 10) View.VISIBLE else View.GONE
                        }

                        override fun onAnimationRepeat(animation: Animation?) {
                        }

                        override fun onAnimationStart(animation: Animation?) {
                        }
                    })
                }
        )
        findViewById<TextView>(R.id.moli_result_item_name).startAnimation(
            AnimationUtils.loadAnimation(
                activity,
                R.anim.moli_text_in
            )
        )

        // Try-only and cabinet results stop here. No timer is subscribed, so neither panel, the
        // sweep nor the king dialog appears.
        if (onceTry) return
        if (showFragmentLayout)
            // After 400 ms the fragment panel shows and both icons animate in, 50 ms before the
            // score timer below. Each subscription goes into disposables as soon as it is made.
            Observable.timer(400, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { disposables.add(it) }
                .subscribe {
                    findViewById<ConstraintLayout>(R.id.moli_result_extra_reward).visibility =
                        View.VISIBLE
                    findViewById<ImageView>(R.id.moli_result_extra_reward_icon).startAnimation(
                        AnimationUtils.loadAnimation(activity, R.anim.moli_imge_in)
                    )
                    findViewById<ImageView>(R.id.moli_result_extra_reward_icon1).startAnimation(
                        AnimationUtils.loadAnimation(activity, R.anim.moli_imge_in)
                    )
                }
        // At 450 ms the score panel fades in, and so do the fragment text, background and counters
        // when fragments exist, all using the shared alphaAnimation.
        Observable.timer(450, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { disposables.add(it) }
            .subscribe {
                findViewById<ConstraintLayout>(R.id.moli_result_score).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.moli_result_score).startAnimation(alphaAnimation)
                if (showFragmentLayout) {
                    findViewById<FontTextView1>(R.id.moli_result_extra_reward_text).visibility =
                        View.VISIBLE
                    findViewById<FontTextView1>(R.id.moli_result_extra_reward_text).startAnimation(
                        alphaAnimation
                    )
                    findViewById<View>(R.id.moli_result_extra_reward_bg).visibility = View.VISIBLE
                    findViewById<View>(R.id.moli_result_extra_reward_bg).startAnimation(
                        alphaAnimation
                    )
                    findViewById<FontTextView1>(R.id.moli_result_extra_reward_count).startAnimation(
                        alphaAnimation
                    )
                    findViewById<FontTextView1>(R.id.moli_result_extra_reward_count1).startAnimation(
                        alphaAnimation
                    )
                }

                // WidthEvaluator writes layoutParams to grow the sunshine width from 10 dp to 343
                // dp at a fixed 20 dp height over 200 ms. run wraps this animator and a 300 ms
                // alpha fade from 1 to 0 in an AnimatorSet that plays them together, so the set
                // lasts 300 ms.
                ObjectAnimator.ofObject(
                    findViewById<ImageView>(R.id.moli_result_sunshine), "layoutParams",
                    WidthEvaluator(findViewById<ImageView>(R.id.moli_result_sunshine)),
                    ViewGroup.LayoutParams(dp2px(10), dp2px(20)), //width，height
                    ViewGroup.LayoutParams(dp2px(343), dp2px(20))
                ).setDuration(200).run {

                    val animator2 = ObjectAnimator.ofFloat(
                        findViewById<ImageView>(R.id.moli_result_sunshine),
                        "alpha",
                        1.0f,
                        0.0f
                    ).setDuration(300)
                    AnimatorSet().also {
                        it.playTogether(this, animator2)
                    }
                }.apply {
                    // The first listener shows the sunshine when the set starts, and the second
                    // hides it at the end, so it is visible only during the sweep.
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animator: Animator) {
                            findViewById<ImageView>(R.id.moli_result_sunshine).visibility =
                                View.VISIBLE
                        }

                        override fun onAnimationEnd(animator: Animator) {
                        }

                        override fun onAnimationCancel(animator: Animator) {
                        }

                        override fun onAnimationRepeat(animator: Animator) {
                        }
                    })
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animator: Animator) {
                        }

                        override fun onAnimationEnd(animator: Animator) {
                            findViewById<ImageView>(R.id.moli_result_sunshine).visibility =
                                View.GONE
                            // The finishing check stops a king request when the set ends after the
                            // dialog has already been closed.
                            if (prizeInfo.isKing == 1 && !isFinishing)
                                repositoryManager.obtainRetrofitService(ProductService::class.java)
                                    .moLiKing()
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .map { it.result }
                                    .subscribe(object : ErrorHandleSubscriber<MoliKing>(
                                        errorHandler
                                    ) {
                                        // The brave dialog opens on success with the result as
                                        // KEY_OBJECT, and on error without any object, so a king
                                        // prize leads to it either way.
                                        override fun onNext(t: MoliKing) {
                                            ARouter.getInstance()
                                                .build("/PAGE/product/bounty/dialog/brave")
                                                .withObject("KEY_OBJECT", t)
                                                .navigation(
                                                    activity, LoginNavigationCallbackImpl()
                                                )
                                        }

                                        override fun onError(t: Throwable) {
                                            ARouter.getInstance()
                                                .build("/PAGE/product/bounty/dialog/brave")
                                                .navigation(
                                                    activity, LoginNavigationCallbackImpl()
                                                )
                                        }
                                    }
                                    )
                        }

                        override fun onAnimationCancel(animator: Animator) {
                        }

                        override fun onAnimationRepeat(animator: Animator) {
                        }
                    })
                    start()
                }

            }
    }

    /**
     * Cancels the pending timers before the base teardown, so no timer fires into views
     * afterwards.
     */
    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    /**
     * initData sets this to the first entry of rewardResult.list. It is read later in anim and its
     * listeners, which run only after that assignment.
     */
    lateinit var prizeInfo: BlindBoxCongratulation
}
