/*
 * Shows the result of a reward draw: up to five reward slots, optional fragment counts, a score
 * line, and share and navigation actions. initData checks the injected rewardResult, fills each
 * slot through updateUi, and then calls anim. anim reveals one slot every 200 ms, shows the
 * fragment panel at 1200 ms, and at 1250 ms shows the score panel and a sweeping light. If any
 * slot has isKing == 1, the end of that light animation fetches MoliKing data and opens the brave
 * dialog. type 99 turns the buttons into a single confirm and stops anim after the slot reveal.
 * Every timer is added to one CompositeDisposable, which onDestroy clears.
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
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.BlindBoxCongratulation
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.MoLiRewardResult
import com.dralania.mokeng.app.data.entity.newversion.MoliKing
import com.dralania.mokeng.app.data.entity.newversion.ShareInfo
import com.dralania.mokeng.app.utils.WidthEvaluator
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.home.ShareDialog
import com.dralania.mokeng.widget.FontTextView1
import com.dralania.mokeng.widget.ShadowContainer

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.simple.eventbus.EventBus

import java.util.concurrent.TimeUnit

import kotlin.math.floor

class BountyMKDialog2Activity : MySupportActivity<IPresenter>() {
    /**
     * Set from the intent by the Autowired injector; initData finishes the activity before any use
     * if it was never set, so code reached after initData may assume it exists.
     */
    lateinit var rewardResult: MoLiRewardResult

    /**
     * Index N in this list and in the six lists below all refer to the same slot N, numbered 1 to
     * 5 in the layout ids. The views are looked up on first access, which happens in updateUi or
     * anim.
     */
    private val kingList: MutableList<FontTextView1> by lazy {
        mutableListOf(
            findViewById(R.id.moli_result_item_king1),
            findViewById(R.id.moli_result_item_king2),
            findViewById(R.id.moli_result_item_king3),
            findViewById(R.id.moli_result_item_king4),
            findViewById(R.id.moli_result_item_king5)
        )
    }
    private val imageList: MutableList<ImageView> by lazy {
        mutableListOf(
            findViewById(R.id.moli_result_item_image1),
            findViewById(R.id.moli_result_item_image2),
            findViewById(R.id.moli_result_item_image3),
            findViewById(R.id.moli_result_item_image4),
            findViewById(R.id.moli_result_item_image5)
        )
    }
    private val typeList: MutableList<FontTextView1> by lazy {
        mutableListOf(
            findViewById(R.id.moli_result_item_type1),
            findViewById(R.id.moli_result_item_type2),
            findViewById(R.id.moli_result_item_type3),
            findViewById(R.id.moli_result_item_type4),
            findViewById(R.id.moli_result_item_type5)
        )
    }
    private val nameList: MutableList<TextView> by lazy {
        mutableListOf(
            findViewById(R.id.moli_result_item_name1),
            findViewById(R.id.moli_result_item_name2),
            findViewById(R.id.moli_result_item_name3),
            findViewById(R.id.moli_result_item_name4),
            findViewById(R.id.moli_result_item_name5)
        )
    }
    private val shadowList: MutableList<ShadowContainer> by lazy {
        mutableListOf(
            findViewById(R.id.moli_result_item_shadow1),
            findViewById(R.id.moli_result_item_shadow2),
            findViewById(R.id.moli_result_item_shadow3),
            findViewById(R.id.moli_result_item_shadow4),
            findViewById(R.id.moli_result_item_shadow5)
        )
    }
    /**
     * Star animations for each slot; a star is made visible only after its slot's image animation
     * ends, and only for child types 4, 5 and 10.
     */
    internal val starList: MutableList<LottieAnimationView> by lazy {
        mutableListOf(
            findViewById(R.id.moli_result_item_star1),
            findViewById(R.id.moli_result_item_star2),
            findViewById(R.id.moli_result_item_star3),
            findViewById(R.id.moli_result_item_star4),
            findViewById(R.id.moli_result_item_star5)
        )
    }
    private val layoutList: MutableList<ConstraintLayout> by lazy {
        mutableListOf(
            findViewById(R.id.moli_result_item_1),
            findViewById(R.id.moli_result_item_2),
            findViewById(R.id.moli_result_item_3),
            findViewById(R.id.moli_result_item_4),
            findViewById(R.id.moli_result_item_5)
        )
    }

    /**
     * A plain JVM field, so the injector can assign it directly. The value 99 hides the second
     * button, keeps the first button from navigating, and cuts anim short.
     */
    @JvmField
    var type = 0
    /**
     * True when either fragment count is positive; set in initData and read later by the anim
     * timers.
     */
    private var showFragmentLayout = false
    /**
     * Set by updateUi when any slot has isKing == 1 and never set back to false; read when the
     * light sweep ends.
     */
    internal var showKing = false

    /**
     * Read from the cache in initData and may stay null; the share action then uses an empty
     * invite code.
     */
    private var userInfo: UserInfo? = null

    private val disposables = CompositeDisposable()

    /**
     * A single instance shared by every view it fades in (the two buttons, the score panel and the
     * fragment views), fading from 0 to 1 over 300 ms.
     */
    private val alphaAnimation: AlphaAnimation by lazy {
        AlphaAnimation(0f, 1f).apply {
            duration = 300
            interpolator = LinearInterpolator()
        }
    }

    /**
     * Returns before touching any view when there is nothing to show. Because of this check, later
     * code such as the share action can read list[0].
     */
    override fun initData(savedInstanceState: Bundle?) {
        if (!::rewardResult.isInitialized || rewardResult.list.isEmpty()) {
            finish()
            return
        }
        userInfo = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
        findViewById<TextView>(R.id.blindbox_congratulation_shang).visibility =
            if (rewardResult.dslText.isNullOrEmpty()) {
                View.GONE
            } else View.VISIBLE
        findViewById<TextView>(R.id.blindbox_congratulation_shang).text = rewardResult.dslText
        // type 99 changes finish1 to a confirm label, hides finish2 and shows the cabinet text.
        if (type == 99) {
            findViewById<FontTextView1>(R.id.blindbox_congratulation_finish1).text =
                getString(R.string.sure)
            findViewById<FontTextView1>(R.id.blindbox_congratulation_finish2).visibility =
                View.GONE
            findViewById<TextView>(R.id.moli_result_cabinet).visibility = View.VISIBLE
        }

        // Example: fragmentNum 0 and dfFragmentNum 3 gives true; if both are 0 or less it gives
        // false, and anim then skips the fragment panel.
        showFragmentLayout =
            !(rewardResult.fragmentNum <= 0 && rewardResult.dfFragmentNum <= 0)

        // Only the first five rewards get a slot; with seven rewards, slots 0 to 4 are filled and
        // the last two are never shown.
        rewardResult.list.forEachIndexed { index, blindBoxes ->
            if (index < imageList.size) updateUi(blindBoxes, index)
        }
        // Runs after every slot is filled, so each slot already has its text, colour and image
        // request when it is revealed.
        anim()
    }

    /**
     * Returns the layout resource this activity uses.
     */
    override fun initView(savedInstanceState: Bundle?) = R.layout.blindbox_mk_dialog_activity2

    /**
     * Light status-bar text, R.id.view used as the status-bar spacer, and a transparent navigation
     * bar.
     */
    override fun initImmersionBar() {
        //设置共同沉浸式样式
        ImmersionBar.with(this).apply {
            statusBarDarkFont(false)
            fitsLayoutOverlapEnable(true)
            statusBarView(R.id.view)
            transparentNavigationBar()
        }.init()
    }

    /**
     * Clearing disposes every pending interval and timer, so their callbacks cannot run after the
     * activity is destroyed.
     */
    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    /**
     * Dispatches on the clicked view's id; ids not listed here are ignored.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.blindbox_congratulation_finish1 -> {
                // Outside type 99 it opens the moli deal page before closing; for type 99 it only
                // closes.
                if (type != 99)
                    ARouter.getInstance()
                        .build("/PAGE/blindBox/deal/moli")
                        .navigation(activity, LoginNavigationCallbackImpl())
                finish()
            }
            R.id.blindbox_congratulation_finish2 -> {
                // Posts 5 under the tag TAG_BlindBox for EventBus subscribers, then closes.
                EventBus.getDefault().post(5, "TAG_BlindBox")
                finish()
            }
            R.id.blindbox_congratulation_share -> {
                // A second tap within 1500 ms returns early, so it sends no second set of records
                // and opens no second dialog.
                if (DoubleUtils.isFastDoubleClick(1500)) return
                // Records the share event and does not wait for the result. extra is the first
                // reward's pId, or an empty string when that is null.
                repositoryManager.obtainRetrofitService(CommonService::class.java)
                    .actionRecord(
                        mapOf(
                            Pair("event", "mls_zj_share_event"),
                            Pair("type", "1"),
                            Pair("extra", rewardResult.list[0].getpId() ?: "")
                        )
                    ).subscribeOn(Schedulers.io()).subscribe()
                // only the first reward of child type 4 or 5 is reported
                run loop@{
                    rewardResult.list.forEach {
                        if (it.childType == 4 || it.childType == 5) {
                            repositoryManager.obtainRetrofitService(ProductService::class.java)
                                .moLiShare(it.id)
                                .subscribeOn(Schedulers.io())
                                .subscribe()
                            return@loop
                        }
                    }
                }
                // The share image is a snapshot of the share layout that is as wide as the layout
                // and 0.8 times as tall. Example: a width of 1000 px gives a 1000×800 bitmap, so
                // any part of the layout below 800 px is cut off.
                ShareDialog.newInstance(
                    ShareInfo(
                        "",
                        link = "https://www.share-site.example/skip.html?molishangList=1",
                        title = rewardResult.shareText ?: "",
                        "Other",
                        content = rewardResult.shareText,
                        shareImgList = arrayListOf(rewardResult.shareImg ?: ""),
                        wxApplet = "/pages/details/mocReward/rewardArea?incode=${userInfo?.inviteCode ?: ""}",
                        type = 9,
                        bitmapBeforeDraw = Bitmap.createBitmap(
                            findViewById<ConstraintLayout>(R.id.moli_result_extra_share_layout).width,
                            floor(findViewById<ConstraintLayout>(R.id.moli_result_extra_share_layout).width * 0.8).toInt(),
                            Bitmap.Config.ARGB_8888
                        ).apply {
                            Canvas(this).also {
                                findViewById<ConstraintLayout>(R.id.moli_result_extra_share_layout).draw(
                                    it
                                )
                            }
                        }
                    )
                ).show(supportFragmentManager, "Share")
            }
            // Closes without any navigation or event.
            R.id.card_result_close -> {
                finish()
            }
            // Opens the cabinet at position 0, then closes.
            R.id.moli_result_extra_reward_layout -> {
                ARouter.getInstance()
                    .build("/PAGE/blindBox/cabinet")
                    .withInt("KEY_POSITION", 0)
                    .navigation(activity, LoginNavigationCallbackImpl())
                finish()
            }
            // Opens the moli rank page, then closes.
            R.id.moli_result_score_layout -> {
                ARouter.getInstance()
                    .build("/PAGE/rank/moli")
                    .navigation(activity, LoginNavigationCallbackImpl())
                finish()
            }
        }
    }

    /**
     * Positions 5 and above return early, because every slot list holds exactly five views.
     */
    private fun updateUi(blindBoxes: BlindBoxCongratulation, position: Int) {
        if (position >= 5) return
        // Loads the cover at 84 dp, crops it to the center, then rounds the corners by 8 dp.
        // Because the crop runs first, the rounding applies to the cropped edges.
        GlideArms.with(activity)
            .load(blindBoxes.coverPic)
            .apply(
                RequestOptions()
                    .override(dp2px(84))
                    .transform(
                        CenterCrop(),
                        RoundedCorners(dp2px(8))
                    )
            )
            .into(imageList[position])
        nameList[position].text =
            blindBoxes.skuProperties
        typeList[position].text = blindBoxes.remark

        // Child types 4 and 5 give gold, 10 purple, 11 blue and any other type white. The same
        // colour is used for the name, the type text and the shadow.
        val color = resources.getColor(
            when (blindBoxes.childType) {
                4, 5 -> R.color.moli_color_gold
                10 -> R.color.moli_color_purple
                11 -> R.color.moli_color_blue
                else -> R.color.white
            }
        )
        // A single king slot is enough to make showKing true for the whole result.
        kingList[position].visibility =
            if (blindBoxes.isKing == 1) View.VISIBLE else View.GONE
        if (blindBoxes.isKing == 1) showKing = true
        nameList[position].setTextColor(color)
        typeList[position].setTextColor(color)
        shadowList[position].setShadowColor(color)
        // A shadow is drawn only for the four coloured types; white slots get none.
        shadowList[position]
            .setDrawShadow(
                blindBoxes.childType == 4 || blindBoxes.childType == 5 || blindBoxes.childType == 10 || blindBoxes.childType == 11
            )
        // These count texts and visibilities depend only on rewardResult and not on the slot, so
        // each call writes the same values.
        findViewById<FontTextView1>(R.id.moli_result_extra_reward_count).text =
            "x" + rewardResult.fragmentNum.toString()
        findViewById<FontTextView1>(R.id.moli_result_extra_reward_count1).text =
            "x" + rewardResult.dfFragmentNum.toString()
        findViewById<FontTextView1>(R.id.moli_result_score_count).text =
            "+" + rewardResult.magicNum.toString()
        // Example: fragmentNum 2 and dfFragmentNum 0 show the first row with "x2" and hide the
        // second row.
        findViewById<LinearLayout>(R.id.moli_result_extra_reward_layout).visibility =
            if (rewardResult.fragmentNum > 0) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.moli_result_extra_reward_layout1).visibility =
            if (rewardResult.dfFragmentNum <= 0) {
                View.GONE
            } else View.VISIBLE
    }

    /**
     * Every step of the reveal is scheduled from this one call: the slots, the fragment panel, the
     * score panel, the light sweep, and possibly the king request.
     */
    private fun anim() {
        // Both buttons fade in at once, using the same shared alpha animation.
        findViewById<FontTextView1>(R.id.blindbox_congratulation_finish1).startAnimation(
            alphaAnimation
        )
        findViewById<FontTextView1>(R.id.blindbox_congratulation_finish2).startAnimation(
            alphaAnimation
        )
        // Emits 0..4 at 0, 200, 400, 600 and 800 ms, one value per reward up to five. Each value
        // is the slot index, so slot N starts revealing at N × 200 ms.
        Observable.interval(0, 200, TimeUnit.MILLISECONDS)
            .take(minOf(rewardResult.list.size, 5).toLong()).observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { d -> disposables.add(d) }.subscribe {
                // The slot becomes visible first, so its type, image and name can then play their
                // entry animations. Each animation is loaded again for each slot.
                layoutList[it.toInt()].visibility = View.VISIBLE
                typeList[it.toInt()].startAnimation(
                    AnimationUtils.loadAnimation(
                        activity,
                        R.anim.moli_text_in
                    )
                )
                imageList[it.toInt()].startAnimation(AnimationUtils.loadAnimation(
                    activity,
                    R.anim.moli_imge_in
                ).apply {
                    // The listener captures this slot's index, so the star check uses the same
                    // reward that was revealed.
                    setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationRepeat(animation: Animation?) {
                        }

                        override fun onAnimationEnd(animation: Animation?) {
                            // Child type 11 is coloured blue but gets no star.
                            starList[it.toInt()].visibility =
                                if (rewardResult.list[it.toInt()].childType == 4 || rewardResult.list[it.toInt()].childType == 5 || rewardResult.list[it.toInt()].childType == 10) View.VISIBLE
                                else View.GONE
                        }

                        override fun onAnimationStart(animation: Animation?) {
                        }
                    })
                })
                nameList[it.toInt()].startAnimation(
                    AnimationUtils.loadAnimation(
                        activity,
                        R.anim.moli_text_in
                    )
                )
            }
        // type 99 stops here, so the fragment panel, score panel, light sweep and king request
        // never run.
        if (type == 99) return
        if (showFragmentLayout) {
            // With five rewards the last slot starts at 800 ms; the fragment panel and its icon
            // follow at 1200 ms.
            Observable.timer(1200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { d -> disposables.add(d) }.subscribe {
                    findViewById<ConstraintLayout>(R.id.moli_result_extra_reward).visibility =
                        View.VISIBLE
                    findViewById<ImageView>(R.id.moli_result_extra_reward_icon).startAnimation(
                        AnimationUtils.loadAnimation(
                            activity,
                            R.anim.moli_imge_in
                        )
                    )
                }
        }
        // At 1250 ms the score panel fades in. If there are fragments, their text, background and
        // both counts fade in with it.
        Observable.timer(1250, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { d -> disposables.add(d) }.subscribe {
                findViewById<ConstraintLayout>(R.id.moli_result_score).visibility =
                    View.VISIBLE
                findViewById<ConstraintLayout>(R.id.moli_result_score).startAnimation(
                    alphaAnimation
                )
                if (showFragmentLayout) {
                    findViewById<FontTextView1>(R.id.moli_result_extra_reward_text).visibility =
                        View.VISIBLE
                    findViewById<FontTextView1>(R.id.moli_result_extra_reward_text).startAnimation(
                        alphaAnimation
                    )
                    findViewById<View>(R.id.moli_result_extra_reward_bg).visibility =
                        View.VISIBLE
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
                // WidthEvaluator is the TypeEvaluator for layoutParams. It takes the light from
                // 10×20 dp to 343×20 dp over 200 ms while the alpha goes from 1 to 0 over 300 ms.
                val evaluator = WidthEvaluator(findViewById(R.id.moli_result_sunshine))
                ObjectAnimator.ofObject(
                    findViewById<ImageView>(R.id.moli_result_sunshine), "layoutParams",
                    evaluator,
                    ViewGroup.LayoutParams(
                        dp2px(10),
                        dp2px(20)
                    ),
                    ViewGroup.LayoutParams(
                        dp2px(343),
                        dp2px(20)
                    )
                ).apply {
                    duration = 200
                }.let { layoutAnim ->
                    ObjectAnimator.ofFloat(
                        findViewById<ImageView>(R.id.moli_result_sunshine),
                        "alpha",
                        1f,
                        0f
                    ).also { it.duration = 300 }.let { alphaAnim ->
                        AnimatorSet().apply {
                            // Both animations start together, so the set ends at 300 ms, when the
                            // fade-out finishes.
                            playTogether(layoutAnim, alphaAnim)
                            addListener(object : Animator.AnimatorListener {
                                override fun onAnimationRepeat(animation: Animator) {}

                                override fun onAnimationEnd(animation: Animator) {}

                                override fun onAnimationCancel(animation: Animator) {}

                                // The light stays hidden until the set starts, and the second
                                // listener hides it again when the set ends.
                                override fun onAnimationStart(animation: Animator) {
                                    findViewById<ImageView>(R.id.moli_result_sunshine).visibility =
                                        View.VISIBLE
                                }
                            })

                            addListener(object : Animator.AnimatorListener {
                                override fun onAnimationRepeat(animation: Animator) {}

                                override fun onAnimationEnd(animation: Animator) {
                                    findViewById<ImageView>(R.id.moli_result_sunshine).visibility =
                                        View.GONE
                                    // The king request runs only after the light sweep ends. Its
                                    // result is unwrapped from response.result. On success the
                                    // brave dialog opens with the MoliKing object; on error it
                                    // opens without one.
                                    if (showKing)
                                        repositoryManager?.obtainRetrofitService(ProductService::class.java)
                                            ?.moLiKing()?.subscribeOn(Schedulers.io())
                                            ?.observeOn(AndroidSchedulers.mainThread())
                                            ?.map { response -> response.result }
                                            ?.subscribe(object :
                                                ErrorHandleSubscriber<MoliKing>(errorHandler) {
                                                override fun onError(t: Throwable) {
                                                    ARouter.getInstance()
                                                        .build("/PAGE/product/bounty/dialog/brave")
                                                        .navigation(
                                                            activity,
                                                            LoginNavigationCallbackImpl()
                                                        )
                                                }

                                                override fun onNext(t: MoliKing) {
                                                    ARouter.getInstance()
                                                        .build("/PAGE/product/bounty/dialog/brave")
                                                        .withObject("KEY_OBJECT", t)
                                                        .navigation(
                                                            activity,
                                                            LoginNavigationCallbackImpl()
                                                        )
                                                }
                                            })
                                }

                                override fun onAnimationCancel(animation: Animator) {}

                                override fun onAnimationStart(animation: Animator) {}
                            })
                            // Starts both animations together; the listeners above handle showing
                            // and hiding the light.
                            start()
                        }
                    }
                }
            }
    }
}
