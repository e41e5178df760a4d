/*
 * Shows the outcome of an MK draw: a 3-column grid of won cards, optional fragment and score
 * rewards, and buttons that close the screen or open other routes. The reward data and a mode flag
 * arrive as fields filled from the launching Intent. initData closes the screen when that data is
 * missing or has no cards, and otherwise binds every view once. onClick dispatches on the clicked
 * view's id, and most branches end with finish(). The share branch reports to two services and
 * opens ShareDialog with a snapshot of the card grid.
 */
package com.dralania.mokeng.module.product

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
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
import com.dralania.mokeng.app.data.entity.newversion.ShareInfo
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.blindbox.adapter.CardResultAdapter
import com.dralania.mokeng.module.home.ShareDialog
import com.dralania.mokeng.widget.FontTextView1

import io.reactivex.schedulers.Schedulers

import org.simple.eventbus.EventBus

/**
 * MK抽赏/结果展示
 */
@Route(path = "/PAGE/list/mk/share")
class BountyMKDialog3Activity : MySupportActivity<IPresenter>() {

    /**
     * The adapter wraps this same list instance, so initData refills it in place with clear then
     * addAll instead of replacing it.
     */
    private val mList by lazy { mutableListOf<BlindBoxCongratulation>() }
    private val mAdapter: CardResultAdapter by lazy {
        CardResultAdapter(mList)
    }

    /**
     * Read from the app cache under the kept UserInfo key. Only its inviteCode is used, in the
     * share path, and a null user yields an empty code.
     */
    private var userInfo: UserInfo? = null


    lateinit var rewardResult: MoLiRewardResult

    @JvmField
    var type = 0


    override fun initView(savedInstanceState: Bundle?): Int = R.layout.blindbox_mk_dialog_activity3

    override fun initImmersionBar() {
        //设置共同沉浸式样式
        ImmersionBar.with(this).statusBarDarkFont(false)
            .fitsLayoutOverlapEnable(true)
            .statusBarView(R.id.view)
            .transparentNavigationBar()
            .init()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Covers both an injection that never ran and a result with no cards; the share branch
        // relies on this check when it indexes list[0].
        if (!::rewardResult.isInitialized || rewardResult.list.isEmpty()) {
            finish()
            return
        }
        userInfo = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?

        findViewById<TextView>(R.id.blindbox_congratulation_shang).visibility =
            if (rewardResult.dslText.isNullOrEmpty()) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.blindbox_congratulation_shang).text = rewardResult.dslText
        // In mode 99 the first button shows the sure string and only closes, the second button is
        // hidden and the cabinet hint is shown.
        if (type == 99) {
            findViewById<FontTextView1>(R.id.blindbox_congratulation_finish1).text =
                getString(R.string.sure)
            findViewById<FontTextView1>(R.id.blindbox_congratulation_finish2).visibility =
                View.GONE
            findViewById<TextView>(R.id.moli_result_cabinet).visibility = View.VISIBLE
        }

        findViewById<FontTextView1>(R.id.moli_result_extra_reward_count).text =
            "x${rewardResult.fragmentNum}"
        findViewById<FontTextView1>(R.id.moli_result_extra_reward_count1).text =
            "x${rewardResult.dfFragmentNum}"
        // The container hides only when both fragment counts are zero or less, and each inner row
        // shows for its own positive count. For example, fragmentNum 3 with dfFragmentNum 0 shows
        // the container and only the first row.
        findViewById<ConstraintLayout>(R.id.moli_result_extra_reward).visibility =
            if (rewardResult.fragmentNum <= 0 && rewardResult.dfFragmentNum <= 0) View.GONE else View.VISIBLE
        findViewById<LinearLayout>(R.id.moli_result_extra_reward_layout).visibility =
            if (rewardResult.fragmentNum > 0) View.VISIBLE else View.GONE

        findViewById<LinearLayout>(R.id.moli_result_extra_reward_layout1).visibility =
            if (rewardResult.dfFragmentNum > 0) View.VISIBLE else View.GONE

        findViewById<FontTextView1>(R.id.moli_result_score_count).text =
            "+${rewardResult.magicNum}"
        // INVISIBLE rather than GONE keeps the score block's space in the layout when magicNum is
        // zero or negative.
        findViewById<ConstraintLayout>(R.id.moli_result_score).visibility =
            if (rewardResult.magicNum <= 0) View.INVISIBLE else View.VISIBLE

        // With 3 columns, 7 cards fill rows of 3, 3 and 1.
        findViewById<RecyclerView>(R.id.card_result_recycler).layoutManager =
            GridLayoutManager(activity, 3)
        mList.clear()
        mList.addAll(rewardResult.list)
        mAdapter.bindToRecyclerView(findViewById(R.id.card_result_recycler))
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.blindbox_congratulation_finish1 -> {
                // Outside mode 99, the first button opens the moli deal route with the login
                // callback before closing.
                if(type==99){
                    finish()
                }else{
                    ARouter.getInstance().build("/PAGE/blindBox/deal/moli")
                        .navigation(activity, LoginNavigationCallbackImpl())
                    finish()
                }

            }
            R.id.blindbox_congratulation_finish2 -> {
                // Posts the int 10 under the tag TAG_BlindBox on the default EventBus before
                // closing.
                EventBus.getDefault().post(10, "TAG_BlindBox")
                finish()
            }
            R.id.card_result_close -> {
                finish()
            }
            R.id.moli_result_extra_reward_layout -> {
                ARouter.getInstance().build("/PAGE/blindBox/cabinet").withInt("KEY_POSITION", 0)
                    .navigation(activity, LoginNavigationCallbackImpl())
                finish()
            }
            R.id.blindbox_congratulation_share -> {
                // A second tap within 1500 ms is ignored, so one share does not post duplicate
                // records or open a second dialog.
                if (DoubleUtils.isFastDoubleClick(1500)) return
                // The record call runs on the io scheduler and its result is not observed; extra
                // carries the first card's pId, or an empty string.
                repositoryManager.obtainRetrofitService(CommonService::class.java)
                    .actionRecord(
                        mutableMapOf<String, Any>(
                            "event" to "mls_zj_share_event",
                            "type" to "1",
                            "extra" to (rewardResult.list[0].getpId() ?: "")
                        )
                    )
                    .subscribeOn(Schedulers.io())
                    .subscribe()
                // only the first card of child type 4 or 5 is reported
                rewardResult.list.firstOrNull { it.childType == 4 || it.childType == 5 }?.let {
                    repositoryManager.obtainRetrofitService(ProductService::class.java)
                        .moLiShare(it.id)
                        .subscribeOn(Schedulers.io())
                        .subscribe()
                }
                // The share image is the card grid drawn into a bitmap as wide as the grid and 80%
                // as tall, rounded down. A 1000 px wide grid gives a 1000×800 bitmap, and grid
                // content below that height is cut off.
                ShareDialog.newInstance(
                    ShareInfo(
                        "",
                        "https://www.mall-share.example/skip.html?molishangList=1",
                        rewardResult.shareText ?: "",
                        "Other",
                        rewardResult.shareText,
                        arrayListOf(rewardResult.shareImg ?: ""),
                        "/pages/details/mocReward/rewardArea?incode=" + (userInfo?.inviteCode
                            ?: ""),
                        addBtn = 9,
                        addImg = Bitmap.createBitmap(findViewById<RecyclerView>(R.id.card_result_recycler).width,
                            Math.floor(findViewById<RecyclerView>(R.id.card_result_recycler).width * 0.8).toInt(),
                            Bitmap.Config.ARGB_8888
                        ).also { bitmap ->  findViewById<RecyclerView>(R.id.card_result_recycler).draw(Canvas(bitmap)) }                    )
                ).show(supportFragmentManager, "Share")
            }
            // Tapping the score block opens the moli ranking route and closes this screen.
            R.id.moli_result_score_layout -> {
                ARouter.getInstance().build("/PAGE/rank/moli")
                    .navigation(activity, LoginNavigationCallbackImpl())
                finish()
            }


        }

    }
}
