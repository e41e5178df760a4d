/*
 * Shows the items of a reward result in a three-column grid and lets the user share a snapshot of
 * it. rewardResult must be set from the intent before initData runs; if it is missing or has no
 * items, the screen closes at once. Otherwise initData copies the items into mList, which the
 * adapter displays, and fades in the two action views. onClick either shares through WeiXinHelper,
 * using fields of rewardResult and a bitmap drawn from the result card, or closes the screen.
 */
package com.dralania.mokeng.module.product

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.DataHelper
import com.dralania.mokeng.R
import com.dralania.mokeng.app.WeiXinHelper
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.entity.BlindBoxCongratulation
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.MoLiRewardResult
import com.dralania.mokeng.module.blindbox.adapter.BlindResultAdapter
import com.dralania.mokeng.widget.FontTextView1

class BountyResultActivity : MySupportActivity<IPresenter>() {

    /**
     * Assigned by the injector class; it stays uninitialized when no serialization service exists.
     */
    lateinit var rewardResult: MoLiRewardResult

    private var userInfo: UserInfo? = null


    /**
     * This is the same list instance the adapter is built with, so it is refilled in place rather
     * than replaced.
     */
    private val mList: MutableList<BlindBoxCongratulation> by lazy { mutableListOf() }

    private val mAdapter: BlindResultAdapter by lazy {
        BlindResultAdapter(
            mList
        )
    }


    /**
     * A single 300 ms linear fade-in that initData starts on both action views.
     */
    private val alphaAnimation: AlphaAnimation by lazy {
        AlphaAnimation(0.0f, 1.0f).apply {
            duration = 300
            interpolator = LinearInterpolator()
        }
    }


    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .fitsLayoutOverlapEnable(true)
            .statusBarView(R.id.view)
            .navigationBarColor(R.color.common_window_background_color)
            .init()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Checks both the uninitialized lateinit field and a null or empty list, so later code can
        // use rewardResult.list without further checks.
        if (!::rewardResult.isInitialized || rewardResult.list.isNullOrEmpty()) {
            finish()
            return
        }
        userInfo =
            cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
        findViewById<ImageView>(R.id.card_result_close1).setOnClickListener {
            finish()
        }
        findViewById<RecyclerView>(R.id.card_result_recycler)
            .layoutManager = GridLayoutManager(activity, 3)
        mList.clear()
        mList.addAll(rewardResult.list)
        mAdapter.bindToRecyclerView(findViewById(R.id.card_result_recycler))
        findViewById<FontTextView1>(R.id.blindbox_congratulation_finish1).startAnimation(
            alphaAnimation
        )
        findViewById<FontTextView1>(R.id.blindbox_congratulation_finish2).startAnimation(
            alphaAnimation
        )
    }


    fun onClick(view: View) {
        when (view.id) {
            R.id.blindbox_congratulation_finish1 -> {
                // Reads user info from device storage under SP_UserInfo rather than the cache. A
                // missing user or invite code leaves incode empty, so the path ends in "incode="
                // with no value.
                val userInfoTemp =
                    DataHelper.getDeviceData(activity, "SP_UserInfo") as UserInfo?
                val path =
                    "/pages/details/mocReward/tHuntList?incode=${userInfoTemp?.inviteCode ?: ""}"
                // Share text and image fall back to empty strings when the result lacks them.
                WeiXinHelper.shareToMiniWX(
                    activity,
                    path,
                    rewardResult.shareText ?: "",
                    "https://www.app.example/skip.html&type=9",
                    rewardResult.shareImg ?: "",
                    "Other",
                    // Snapshot of the result card, used as the share thumbnail
                    bitmap = Bitmap.createBitmap(
                        findViewById<ConstraintLayout>(R.id.picture_content).width,
                        Math.floor(0.8 * findViewById<ConstraintLayout>(R.id.picture_content).width)
                            .toInt(),
                        Bitmap.Config.ARGB_8888
                    ).also { bitmap ->
                        val canvas = Canvas(bitmap)
                        // Renders the card into a bitmap whose height is floor(0.8 × width), so a
                        // 1000 px wide card gives a 1000 × 800 bitmap. A zero width, as before
                        // layout, makes createBitmap throw.
                        findViewById<ConstraintLayout>(R.id.picture_content).draw(canvas)

                    }
                )
            }
            // The second action view only closes the screen.
            R.id.blindbox_congratulation_finish2 -> {
                finish()
            }
        }
    }


    override fun initView(savedInstanceState: Bundle?): Int = R.layout.blindbox_result_activity


}
