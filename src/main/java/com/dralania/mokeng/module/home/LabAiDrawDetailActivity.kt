/*
 * Shows one AI drawing in a mode picked by the routed type: for 0 and 1 it translates the passed
 * key words, types the English out, asks the server to draw from it and drives a progress bar
 * until the image arrives; 2 shows a drawing published by a user and 3 an existing result.
 * initData sets up the mode and every click handler, request fills mAiDrawResult, and updateLayout
 * maps progressState and type to view visibility. The progress animator is kept in anim and the
 * typing animator in mValueAnimator, so each can be cancelled on replacement and in onDestroy.
 * Returning from a share refreshes the remark text in onResume.
 */
package com.dralania.mokeng.module.home

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.luck.picture.lib.entity.LocalMedia
import com.dralania.mokeng.R
import com.dralania.mokeng.app.WeiXinHelper
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.entity.newversion.LabAiDraw
import com.dralania.mokeng.app.data.entity.newversion.LabAiDrawDynamic
import com.dralania.mokeng.app.data.entity.newversion.LabAiDrawResult
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.utils.TimeUtils
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.widget.photobrowser.PhotoBrowserActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.lab_center_activity_ai_draw.*

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.simple.eventbus.EventBus

@Route(path = "/PAGE/lab/center/aidraw")
class LabAiDrawDetailActivity : MySupportActivity<IPresenter>() {

    /**
     * The returned id is the layout whose views the synthetic properties used throughout this
     * class refer to.
     */
    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.lab_center_activity_ai_draw
    }

    /**
     * Mode selector: 0 and 1 generate a new drawing, 2 shows a user's published drawing, 3 shows a
     * result passed in; any other value runs no branch in initData and only updateLayout applies.
     */
    @JvmField
    @Autowired(name = "KEY_TYPE")
    var type: Int = 0

    /**
     * Passed unchanged as the second argument of labAiDraw.
     */
    @JvmField
    @Autowired(name = "TYPESTRING")
    var typeString: String = ""

    /**
     * Key words for modes 0, 1 and 3; request does nothing when this is null or empty.
     */
    @JvmField
    @Autowired(name = "KEY_ATTACH")
    var content: String? = null

    /**
     * When non-empty it replaces the left-times text at start; request and onResume later
     * overwrite it with the server's remark.
     */
    @JvmField
    @Autowired(name = "KEY_OTHER")
    var remark: String? = null

    /**
     * This field and mAiDrawResult both read the extra stored under KEY_OBJECT; mode 2 uses only
     * this one and closes the page when it is null.
     */
    @JvmField
    @Autowired(name = "KEY_OBJECT")
    var otherDynamic: LabAiDrawDynamic? = null

    /**
     * Set from the extras in mode 3 and by request in modes 0 and 1; the image, publish, share and
     * submit handlers do nothing while it is null.
     */
    @JvmField
    @Autowired(name = "KEY_OBJECT")
    var mAiDrawResult: LabAiDrawResult? = null

    /**
     * Typing animator for the English text, created by time and cancelled by closeCountDownTimer.
     */
    private var mValueAnimator: ValueAnimator? = null
    /**
     * Current progress-bar animator; each new one is stored here after the old one is cancelled,
     * so only one drives the bar at a time.
     */
    private var anim: ValueAnimator? = null

    override fun initData(savedInstanceState: Bundle?) {
        header_left.setOnClickListener {
            finish()
        }
        header_title.text = "作品"
        header_corner.text = "再次创作"
        header_corner.setTextColor(Color.parseColor("#1660F1"))
        // Restarts creation at the lab center page, carrying the current key words only in mode 3,
        // then closes this page; updateLayout shows this button only in modes 0 and 3.
        header_right.setOnClickListener {
            ARouter.getInstance().build("/PAGE/lab/center")
                    .withString(
                            "KEY_ATTACH",
                            if (type == 3) {
                                ai_draw_detail_key_words.text.toString()
                            } else {
                                ""
                            }
                    )
                    .navigation(activity, LoginNavigationCallbackImpl())
            finish()
        }

        when (type) {
            // new drawing: translate the key words and generate
            0, 1 -> {
                ai_draw_detail_key_words.text = content
                // Stops at 80; the last 20 points are animated by onNext or onError once the
                // server answers.
                val progressAnimator = ValueAnimator.ofInt(0, 80)
                progressAnimator.duration = 11000L
                progressAnimator.startDelay = 100L
                // Factor 0.6 gives the curve t^1.2 instead of t^2 for the default factor, so
                // halfway through the 11 s the bar reads about 80 × 0.5^1.2 ≈ 34.
                progressAnimator.interpolator = AccelerateInterpolator(0.6f)
                progressAnimator.addUpdateListener { animation ->
                    ai_draw_detail_progress.progress = animation.animatedValue as Int
                }
                progressAnimator.addListener(object : Animator.AnimatorListener {
                    // The request starts when the animation itself starts, that is after the 100
                    // ms start delay, so bar and network call begin together.
                    override fun onAnimationStart(animation: Animator?) {
                        request()
                    }

                    override fun onAnimationRepeat(animation: Animator?) {
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                })
                progressAnimator.start()
                // Kept so onNext, onError and onDestroy can cancel it.
                anim = progressAnimator
            }
            // a drawing published by a user
            2 -> {
                // Mode 2 has no generation step, so progressState is cleared before updateLayout
                // shows the bottom actions.
                progressState = false
                if (otherDynamic == null) {
                    finish()
                    // Returning here leaves before updateLayout runs and before any click handler
                    // is attached.
                    return
                }
                GlideArms.with(activity)
                        .load(otherDynamic?.userAvatar)
                        .apply(
                                RequestOptions()
                                        .override(36.dp2px())
                                        .transform(
                                                CenterCrop(),
                                                RoundedCorners(8.dp2px())
                                        )
                        )
                        .into(ai_draw_detail_user_avatar)
                ai_draw_detail_user_name.text = otherDynamic?.userName
                // createTime is parsed with the yyyy-MM-dd HH:mm:ss pattern and its millisecond
                // value is then formatted by TimeUtils.format.
                ai_draw_detail_user_time.text = TimeUtils.format(
                        TimeUtils.string2Date(
                                otherDynamic?.createTime,
                                "yyyy-MM-dd HH:mm:ss"
                        ).time
                )
                GlideArms.with(activity)
                        .load(otherDynamic?.imgUrl)
                        .override(343.dp2px())
                        .into(ai_draw_detail_image)
                ai_draw_detail_key_words.text = otherDynamic?.aiDes
            }
            // an existing result passed in
            3 -> {
                progressState = false
                ai_draw_detail_key_words.text = content
                // Without a passed result there is nothing to show, so the page closes before any
                // listener is attached.
                if (mAiDrawResult == null) {
                    finish()
                    return
                }
                GlideArms.with(activity)
                        .load(mAiDrawResult?.imgUrl)
                        .override(343.dp2px())
                        .into(ai_draw_detail_image)
            }
        }
        // Runs for every mode with progressState as the branch left it: true for 0 and 1, false
        // for 2 and 3.
        updateLayout()
        remark?.run {
            if (isNotEmpty()) {
                ai_draw_detail_type_0_left_times.text = this
            }
        }
        // Opens the photo browser with a LocalMedia whose path is the result's image url; without
        // mAiDrawResult the tap does nothing.
        ai_draw_detail_image.setOnClickListener {
            mAiDrawResult?.run {
                PhotoBrowserActivity.start(
                        activity,
                        LocalMedia().apply {
                            path = imgUrl
                        }
                )
            }
        }
        // Hands the whole result object to the new-dynamic page under KEY_OTHER.
        ai_draw_detail_type_0_publish.setOnClickListener {
            mAiDrawResult?.run {
                ARouter.getInstance().build("/PAGE/dynamic/new")
                        .withObject("KEY_OTHER", this)
                        .navigation(activity, LoginNavigationCallbackImpl())
            }
        }
        ai_draw_detail_type_0_share.setOnClickListener {
            mAiDrawResult?.run {
                // Marks that a share was started so the next onResume refreshes the remark.
                share = true
                // The mini-program path and the last argument both carry the result id.
                WeiXinHelper.shareToMiniWX(
                        activity,
                        "pages/indexmore/laboratory/showPainting?id=$id",
                        "我创作了一幅神作#AI绘画#",
                        "https://www.share-landing.example/skip.html",
                        imgUrl,
                        "AIDRAW&$id"
                )
            }
        }
        ai_draw_detail_type_1_cancel.setOnClickListener {
            finish()
        }
        // Posts the result on EventBus for subscribers of LabAiDrawResult and then closes; without
        // a result the tap does nothing.
        ai_draw_detail_type_1_submit.setOnClickListener {
            mAiDrawResult?.run {
                EventBus.getDefault().post(this)
                finish()
            }
        }
        // Returns to the lab center; KEY_BOOLEAN is true only in mode 1, and the key words go
        // along only in modes 2 and 3.
        ai_draw_detail_type_2.setOnClickListener {
            ARouter.getInstance().build("/PAGE/lab/center")
                    .withBoolean(
                            "KEY_BOOLEAN",
                            type == 1
                    )
                    .withString(
                            "KEY_ATTACH",
                            when (type) {
                                3, 2 -> {
                                    ai_draw_detail_key_words.text.toString()
                                }
                                else -> {
                                    ""
                                }
                            }
                    )
                    .navigation(activity, LoginNavigationCallbackImpl())
            finish()
        }
    }

    /**
     * Set by the share handler and cleared by the next onResume, so one share causes one refresh.
     */
    private var share = false
    override fun onResume() {
        super.onResume()
        if (share) {
            share = false
            // Refresh runs 700 ms after resuming, posted on a view so it runs on the main thread;
            // the chain is bound to the activity lifecycle like request.
            ai_draw_detail_type_0_left_times.postDelayed(
                    {
                        repositoryManager.obtainRetrofitService(CommonService::class.java)
                                .labAiDrawHome()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .map {
                                    it.result
                                }
                                .compose(RxLifecycleUtils.bindToLifecycle<LabAiDraw>(this))
                                .subscribe(object :
                                        ErrorHandleSubscriber<LabAiDraw>(errorHandler) {
                                    // Only a non-empty remark replaces the text; a null or empty
                                    // one keeps the current text.
                                    override fun onNext(t: LabAiDraw) {
                                        t.remark?.run {
                                            if (isNotEmpty()) {
                                                ai_draw_detail_type_0_left_times.text = this
                                            }
                                        }
                                    }

                                    // Overridden with an empty body, so a failed refresh leaves
                                    // the text as is and the superclass error handling is not run.
                                    override fun onError(t: Throwable) {
                                    }
                                })
                    }, 700L
            )
        }
    }

    /**
     * Translates content, feeds the English into time and then into labAiDraw with typeString,
     * then finishes the progress bar; called from the first progress animator's start.
     */
    private fun request() {
        if (content.isNullOrEmpty()) {
            return
        }
        repositoryManager.obtainRetrofitService(CommonService::class.java)
                .LabAiDrawTranslate(content!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    it.result
                }
                .flatMap { en ->
                    time(en)
                    repositoryManager.obtainRetrofitService(CommonService::class.java)
                            .labAiDraw(en, typeString)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                }
                .map{
                    it.result
                }
                .compose(RxLifecycleUtils.bindToLifecycle<LabAiDrawResult>(this))
                .subscribe(object : ErrorHandleSubscriber<LabAiDrawResult>(this.errorHandler) {
                    override fun onNext(t: LabAiDrawResult) {
                        // Stored before the animation so the publish, share, submit and image
                        // handlers can use it.
                        mAiDrawResult = t
                        t.remark?.run {
                            if (isNotEmpty()) {
                                ai_draw_detail_type_0_left_times.text = this
                            }
                        }
                        // Stops the 0→80 climb so two animators don't write the bar at once.
                        anim?.cancel()
                        // Finishes from wherever the bar stopped; for example from 57 it covers
                        // the remaining 43 points in 1 s.
                        val progressAnimator =
                                ValueAnimator.ofInt(ai_draw_detail_progress.progress, 100)
                        progressAnimator.duration = 1000L
                        progressAnimator.addUpdateListener { animation ->
                            ai_draw_detail_progress.progress = animation.animatedValue as Int
                        }
                        progressAnimator.addListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator?) {
                            }

                            override fun onAnimationRepeat(animation: Animator?) {
                            }

                            // Android calls onAnimationEnd after onAnimationCancel, so this flag
                            // keeps a cancelled run, for example from onDestroy, from switching
                            // the layout and loading the image.
                            private var cancelled = false

                            override fun onAnimationEnd(animation: Animator?) {
                                if (cancelled) {
                                    return
                                }
                                // Only when the bar reaches 100 does the page leave the progress
                                // state and load the image.
                                progressState = false
                                updateLayout()
                                GlideArms.with(activity)
                                        .load(t.imgUrl)
                                        .override(343.dp2px())
                                        .into(ai_draw_detail_image)
                            }

                            override fun onAnimationCancel(animation: Animator?) {
                                cancelled = true
                            }

                        })
                        progressAnimator.start()
                        anim = progressAnimator
                    }

                    // Same finish to 100 as onNext, but its end shows the error layout instead of
                    // an image.
                    override fun onError(t: Throwable) {
                        anim?.cancel()
                        val progressAnimator =
                                ValueAnimator.ofInt(ai_draw_detail_progress.progress, 100)
                        progressAnimator.duration = 1000L
                        progressAnimator.addUpdateListener { animation ->
                            ai_draw_detail_progress.progress = animation.animatedValue as Int
                        }
                        progressAnimator.addListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator?) {
                            }

                            override fun onAnimationRepeat(animation: Animator?) {
                            }

                            override fun onAnimationEnd(animation: Animator?) {
                                showError()
                            }

                            override fun onAnimationCancel(animation: Animator?) {
                            }

                        })
                        progressAnimator.start()
                        anim = progressAnimator
                    }
                })
    }

    /**
     * True while generation is pending; only mode 2 and 3 setup and the end of the success
     * animation clear it, and nothing sets it back to true.
     */
    private var progressState = true

    override fun onDestroy() {
        // Both animators are cancelled before super so no update listener writes to views of a
        // destroyed page.
        closeCountDownTimer()
        anim?.cancel()
        super.onDestroy()
    }

    /**
     * For mode 0 while progressState is true, the progress and key-word layouts, header_right and
     * type_0 show and the bottom layout hides; after success the progress and key-word layouts
     * hide while the preview button and bottom layout show.
     */
    private fun updateLayout() {
        ai_draw_detail_progress_layout.visibility =
                if (progressState && (type == 0 || type == 1)) View.VISIBLE else View.GONE
        ai_draw_detail_user_layout.visibility =
                if (type == 2) View.VISIBLE else View.GONE
        ai_draw_detail_preview_btn.visibility =
                if (!progressState && (type == 0 || type == 1)) View.VISIBLE else View.GONE
        // Key words show during generation in every mode and always in modes 2 and 3.
        ai_draw_detail_key_words_layout.visibility =
                if (progressState || type == 2 || type == 3) View.VISIBLE else View.GONE
        ai_draw_detail_bottom_layout.visibility =
                if (progressState) View.GONE else View.VISIBLE
        header_right.visibility =
                if (type == 0 || type == 3) View.VISIBLE else View.GONE
        ai_draw_detail_type_0.visibility =
                if (type == 0 || type == 3) View.VISIBLE else View.GONE
        ai_draw_detail_type_1.visibility =
                if (type == 1) View.VISIBLE else View.GONE
        ai_draw_detail_type_2.visibility =
                if (type == 2) View.VISIBLE else View.GONE
    }


    /**
     * Error state independent of type: everything but the bottom layout, the type_2 button and the
     * error view is hidden, so the only way on is the type_2 handler back to the lab center.
     */
    private fun showError() {
        ai_draw_detail_image.visibility = View.GONE
        ai_draw_detail_progress_layout.visibility = View.GONE
        ai_draw_detail_user_layout.visibility = View.GONE
        ai_draw_detail_preview_btn.visibility = View.GONE
        ai_draw_detail_key_words_layout.visibility = View.GONE
        ai_draw_detail_bottom_layout.visibility = View.VISIBLE
        header_right.visibility = View.GONE
        ai_draw_detail_type_0.visibility = View.GONE
        ai_draw_detail_type_1.visibility = View.GONE
        ai_draw_detail_type_2.visibility = View.VISIBLE
        ai_draw_detail_error.visibility = View.VISIBLE
    }

    /**
     * Reveals the string a character at a time over a duration picked by length: more than 20
     * characters take 8 s, 11 to 20 take 5 s, up to 10 take 3 s; for example 15 characters run
     * 0→15 in 5 s, one every third of a second on average.
     */
    fun time(string: String) {
        // Cancels a previous typing run first so two animators don't write the same text view.
        closeCountDownTimer()
        mValueAnimator = ValueAnimator.ofInt(0, string.length)
        mValueAnimator?.duration = when {
            string.length > 20 -> {
                8000L
            }
            string.length > 10 -> {
                5000L
            }
            else -> {
                3000L
            }
        }
        mValueAnimator?.addUpdateListener { valueAnimator ->
            val value = valueAnimator.animatedValue as Int
            // substring(0, value) shows the first value characters; value ends at string.length,
            // so the full text stays once the animation finishes.
            ai_draw_detail_key_words_en.text = string.substring(0, value)
        }
        mValueAnimator?.start()
    }

    /**
     * Cancels the typing animator if one exists; used before starting a new one and in onDestroy.
     */
    private fun closeCountDownTimer() {
        mValueAnimator?.cancel()
    }

}
