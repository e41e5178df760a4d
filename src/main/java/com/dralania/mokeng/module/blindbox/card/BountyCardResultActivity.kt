/*
 * Shows the card rewards in rewardResult as a three-column grid and sends button taps to other
 * pages. rewardResult must be set by the autowired injector before initData runs. initData closes
 * the screen when the field is unset or its list is empty. Otherwise it reads the cached user,
 * copies the list into the adapter's backing list and binds the adapter. onClick dispatches by
 * view id, and every branch except the share-rule one finishes the activity after navigating or
 * posting an event.
 */
package com.dralania.mokeng.module.blindbox.card

import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.LinearInterpolator
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.entity.BlindBoxCongratulation
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.MoLiRewardResult
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.blindbox.adapter.CardResultAdapter
import com.dralania.mokeng.widget.dialog.ActivityRuleDialog

import org.simple.eventbus.EventBus

/**
 *  description ：盲盒 卡牌页面
 */
class BountyCardResultActivity : MySupportActivity<IPresenter>() {
    /**
     * Assigned only by the autowired injector, and initData checks isInitialized before any read.
     */
    lateinit var rewardResult: MoLiRewardResult
    private var showFragmentLayout = false
    private var showRewardLayout = false
    private var userInfo: UserInfo? = null
    /**
     * The adapter is built over this same list instance, so the list is filled in place and never
     * reassigned.
     */
    private val mList by lazy { mutableListOf<BlindBoxCongratulation>() }
    private val mAdapter by lazy { CardResultAdapter(mList) }
    private val alphaAnimation: AlphaAnimation by lazy {
        AlphaAnimation(0f, 1f).apply {
            duration = 300
            interpolator = LinearInterpolator()
        }
    }



    override fun initView(savedInstanceState: Bundle?) = R.layout.blindbox_mk_dialog_activity3


    override fun initData(savedInstanceState: Bundle?) {
        if (!::rewardResult.isInitialized || rewardResult.list.isEmpty()) {
            finish()
            return
        }
        // The nullable cast lets a missing cache entry give null instead of throwing.
        userInfo = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?

        findViewById<ImageView>(R.id.card_result_close).setOnClickListener {
            finish()
        }

        // Each flag is true only for a count above zero, so fragmentNum 0 gives false and
        // fragmentNum 2 gives true.
        showFragmentLayout = rewardResult.fragmentNum > 0
        showRewardLayout = rewardResult.magicNum > 0

        findViewById<RecyclerView>(R.id.card_result_recycler).layoutManager = GridLayoutManager(activity, 3)

        // Clearing first keeps a repeated initData from showing each card twice.
        mList.clear()
        mList.addAll(rewardResult.list)

        // The list is filled before binding, so the first layout already shows every card without
        // a separate notify call.
        mAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.card_result_recycler))

    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(false)
            .fitsLayoutOverlapEnable(true)
            .statusBarView(com.ixvavik.oqsl.R.id.view)
            .navigationBarColor(R.color.common_window_background_color)
            .init()
    }

    fun onClick(view: View) {
        when (view.id) {
            com.ixvavik.oqsl.R.id.blindbox_congratulation_finish1 -> {
                // Opens the card action page with type 0 and this result's pId, passing a
                // LoginNavigationCallbackImpl as the callback.
                ARouter.getInstance()
                    .build("/PAGE/blindBox/card/action")
                    .withInt("KEY_TYPE", 0)
                    .withString("KEY_ID", rewardResult.pId)
                    .navigation(
                        activity,
                        LoginNavigationCallbackImpl()
                    )
                // finish is called right after navigation is requested, whatever its outcome, so
                // this result screen does not stay behind the new page.
                finish()
            }
            com.ixvavik.oqsl.R.id.blindbox_congratulation_finish2 -> {
                // Posts the integer 5 to subscribers registered under the "TAG_BlindBox" tag
                // before closing.
                EventBus.getDefault().post(5, "TAG_BlindBox")
                finish()
            }
            com.ixvavik.oqsl.R.id.moli_list_share_anim -> {
                // This is the only branch that leaves the activity open. The dialog shows this
                // result's shareRule text.
                ActivityRuleDialog(activity, rewardResult.shareRule).show()
            }
            com.ixvavik.oqsl.R.id.moli_result_extra_reward -> {
                ARouter.getInstance().build("/PAGE/blindBox/cabinet")
                    .withInt("KEY_POSITION", 0)
                    .navigation(activity, LoginNavigationCallbackImpl())
                finish()
            }
            com.ixvavik.oqsl.R.id.moli_result_score -> {
                ARouter.getInstance()
                    .build("/PAGE/rank/moli")
                    .navigation(activity, LoginNavigationCallbackImpl())
                finish()
            }
        }
    }
}
