/*
 * Shows a full-screen card with the cached user's avatar, frame and name, plus a buff line built
 * from kingInfo, and closes on touches that reach the activity. initData fills the views, wires
 * the button that opens the backpack, then calls anim. anim widens and fades in the first layout.
 * Its end listener then reveals the second layout with a separate fade.
 */
package com.dralania.mokeng.module.product

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.MoliKing
import com.dralania.mokeng.app.utils.WidthEvaluator
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.frame
import com.gyf.immersionbar.ImmersionBar

class BraveDialogActivity : MySupportActivity<IPresenter>() {

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.brave_dialog_activity
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(false)
            .fitsLayoutOverlapEnable(true)
            .statusBarView(R.id.view)
            .transparentNavigationBar()
            .init()
    }

    override fun initOrientation() {}

    /**
     * Activity.onTouchEvent only receives touches that no view consumed, so tapping outside
     * interactive views closes the screen. Returning true consumes the event.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        finish()
        return true
    }

    @JvmField
    var kingInfo: MoliKing? = null

    private val alphaAnimation: AlphaAnimation by lazy {
        AlphaAnimation(0.0f, 1.0f).apply {
            duration = 300
            interpolator = LinearInterpolator()
        }
    }


    override fun initData(savedInstanceState: Bundle?) {
        // Without cached user info, the avatar, frame and name views keep their layout defaults.
        val userInfo =
            cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
        userInfo?.let {
            findViewById<ImageView>(R.id.brave_man_avatar_vip).frame(findViewById(R.id.brave_man_avatar))
            // The avatar is requested at 44 dp, center-cropped and given 8 dp rounded corners,
            // while the frame image loads untransformed.
            GlideArms.with(activity)
                .load(it.avatar)
                .apply(RequestOptions().override(dp2px(44)).transform(CenterCrop(), RoundedCorners(dp2px(8))))
                .into(findViewById(R.id.brave_man_avatar))
            GlideArms.with(activity)
                .load(it.avatarFrame)
                .into(findViewById(R.id.brave_man_avatar_vip))
            findViewById<TextView>(R.id.brave_man_name).text = it.nickName
        }
        // Opens the backpack page with KEY_POSITION 1 through the login callback, then closes this
        // screen.
        findViewById<LinearLayout>(R.id.brave_man_button).setOnClickListener {
            ARouter.getInstance().build("/PAGE/mine/backpack")
                .withInt("KEY_POSITION", 1)
                .navigation(activity, LoginNavigationCallbackImpl())
            finish()
        }

        // When either elStr or yzStr is non-empty, the buff text is built from them in gold;
        // otherwise defaultStr is shown in gray. With elStr "A" and yzStr "B", the text is "A
        // B" with four spaces. A blank-only elStr passes this check but is not appended.
        kingInfo?.let { king ->

            if (king.elStr.isNullOrEmpty().not() || king.yzStr.isNullOrEmpty().not()) {
                val sb = StringBuilder()
                if (king.elStr.isNullOrBlank().not()) {
                    sb.append(king.elStr)
                }
                if (king.yzStr.isNullOrEmpty().not()) {
                    // The separator is added only when elStr was appended first, so yzStr alone
                    // has no leading spaces.
                    if (sb.isEmpty()) {
                        sb.append(king.yzStr)
                    } else {
                        sb.append("    ").append(king.yzStr)
                    }
                }
                findViewById<TextView>(R.id.brave_man_buff).text = sb.toString()
                findViewById<TextView>(R.id.brave_man_buff)
                    .setTextColor(resources.getColor(R.color.moli_color_gold))
            } else {
                findViewById<TextView>(R.id.brave_man_buff).text = king.defaultStr
                findViewById<TextView>(R.id.brave_man_buff)
                    .setTextColor(resources.getColor(R.color.custom_gray))

            }
        }
        anim()
    }


    /**
     * Plays two animators together for 300 ms on the first layout. Its layout params go from 0 ×
     * 378 dp to 375 × 378 dp, interpolated by WidthEvaluator, while its alpha goes from 0 to 1.
     */
    private fun anim() {
        val set = AnimatorSet()
        val animator = ObjectAnimator.ofObject(
            findViewById<ConstraintLayout>(R.id.moli_anim_layout_1),
            "layoutParams",
            WidthEvaluator(findViewById<ConstraintLayout>(R.id.moli_anim_layout_1)),
            ViewGroup.LayoutParams(
                0,
                dp2px(378)
            ),
            ViewGroup.LayoutParams(
                dp2px(375),
                dp2px(378)
            )
        )

        val alphaAnimator =
            ObjectAnimator.ofFloat(findViewById<ConstraintLayout>(R.id.moli_anim_layout_1), "alpha", 0f, 1f)
        set.playTogether(animator,alphaAnimator)
        set.duration = 300
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            // The second layout becomes visible only after the first finishes, then fades in with
            // the 300 ms alpha animation.
            override fun onAnimationEnd(animation: Animator) {
                findViewById<ConstraintLayout>(R.id.moli_anim_layout_2).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.moli_anim_layout_2).startAnimation(
                    alphaAnimation
                )
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }

        })
        set.start()
    }


}
