/*
 * Shows one circle's detail page: a header with the circle's info and a list of discussion posts
 * whose inline video players start and stop as the list scrolls. Dagger supplies the presenter and
 * adapter in setupActivityComponent. initData then checks circleId, sets up the list, and routes
 * item clicks, child clicks and refresh or load-more to the presenter before asking it to load the
 * circle. The presenter answers through updateCircleInfo, which stores mCircleInfo. Header taps
 * that need circle data do nothing until that call has happened, and a "TAG_Circle_Page" event
 * reloads the detail.
 */
package com.dralania.mokeng.module.interaction

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import butterknife.OnClick

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.di.component.AppComponent
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.app.constant.ApplyState
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.entity.CircleInfo
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.event.CirclePageEvent
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.AutoPlayUtils
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.interaction.adapter.InteractionAdapter
import com.dralania.mokeng.module.interaction.di.DaggerInteractionCircleDetailComponent
import com.dralania.mokeng.module.interaction.di.InteractionCircleDetailContract
import com.dralania.mokeng.module.interaction.di.InteractionCircleDetailPresenter
import com.dralania.mokeng.widget.EmptyView
import com.dralania.mokeng.widget.StudioAgentInfoDialog
import com.dralania.video.Jzvd

import javax.inject.Inject

import kotlinx.android.synthetic.main.interaction_circle_detail_activity.*

import org.simple.eventbus.Subscriber

/**
 *
 * Description:圈子详情
 *
 */
class InteractionCircleDetailActivity : MySupportActivity<InteractionCircleDetailPresenter>(), InteractionCircleDetailContract.View {

    /**
     * Lazy, so it is built on first use with the activity as context; the scroll listeners read
     * visible positions from this same instance.
     */
    private val linearLayoutManager by lazy {
        LinearLayoutManager(activity)
    }
    @Inject
    lateinit var mAdapter: InteractionAdapter
    @JvmField
    var circleId: String? = null

    /**
     * Holds the most recently shown settings dialog so onActivityResult can forward results to it.
     */
    private var mCircleSettingDialog: CircleSettingDialog? = null
    /**
     * Stays null until the presenter calls updateCircleInfo.
     */
    private var mCircleInfo: CircleInfo? = null

    override fun setupActivityComponent(appComponent: AppComponent) {
        super.setupActivityComponent(appComponent)
        DaggerInteractionCircleDetailComponent.builder()
                .view(this)
                .appComponent(appComponent)
                .build()
                .inject(this)
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.interaction_circle_detail_activity
    }

    override fun initData(savedInstanceState: Bundle?) {
        // TextUtils.isEmpty is true for both null and "", so every later circleId!! in initData
        // runs on a non-empty id.
        if (TextUtils.isEmpty(circleId)) {
            showMessage(getString(R.string.params_error))
            finish()
            return
        }
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.setHasFixedSize(true)
        // Keeps up to 20 off-screen rows built, so scrolling back does not rebind them.
        recyclerView.setItemViewCacheSize(20)
        recyclerView.setDrawingCacheEnabled(true)
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH)
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
            }
            // When a row leaves the window and its player holds the URL now playing, all videos
            // are released so playback does not continue off-screen. This is skipped while that
            // player is full screen.
            override fun onChildViewDetachedFromWindow(view: View) {
                (view.findViewById<View>(com.ixvavik.oqsl.R.id.video_play) as? Jzvd)?.let { jzvd ->
                    //销毁视频播放控件
                    if (jzvd.jzDataSource != null && Jzvd.CURRENT_JZVD != null && jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.currentUrl)) {
                        if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                            Jzvd.releaseAllVideos()
                        }
                    }
                }
            }
        })
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only once scrolling stops does AutoPlayUtils get the visible range to pick which
                // row's player to start.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    AutoPlayUtils.onScrollPlayVideo(
                        recyclerView,
                        com.ixvavik.oqsl.R.id.video_play,
                        linearLayoutManager.findFirstVisibleItemPosition(),
                        linearLayoutManager.findLastVisibleItemPosition()
                    )
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A callback with dy of 0 has no vertical movement, so the release check is
                // skipped.
                if (dy != 0) {
                    AutoPlayUtils.onScrollReleaseAllVideos(
                        linearLayoutManager.findFirstVisibleItemPosition(),
                        linearLayoutManager.findLastVisibleItemPosition(), 0.5f
                    )
                }
            }
        })
        // Once the adapter is bound, its listeners and the refresh layout's listener all point at
        // the presenter, so every list action goes through it.
        mAdapter.bindToRecyclerView(recyclerView)
        mAdapter.emptyView = EmptyView(activity).apply { setMsg(getString(R.string.no_discussion)) }
        mAdapter.onItemClickListener = mPresenter
        mAdapter.onItemChildClickListener = mPresenter
        swipeRefresh.setOnRefreshLoadMoreListener(mPresenter)
        // circleId!! is non-null here because of the empty check above; init is called before the
        // first getCircleDetail.
        mPresenter?.init(circleId!!)
        mPresenter?.getCircleDetail(circleId!!)
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .fitsLayoutOverlapEnable(false)
            .navigationBarColor(R.color.common_window_background_color)
            .init()
    }

    /**
     * The annotation binds six view ids to this one method, and the when below dispatches on the
     * tapped id.
     */
    @OnClick(R.id.studio_more,R.id.studio_back,R.id.circle_count, R.id.circle_intro, R.id.circle_follow, R.id.circle_new_dynamic)
    fun onClick(view: View) {
        when (view.id) {
            // The settings dialog opens only once circle info has loaded, and the instance is kept
            // for result forwarding.
            com.ixvavik.oqsl.R.id.studio_more -> {
                mCircleInfo?.let {
                    mCircleSettingDialog = CircleSettingDialog.newInstance(it)
                    mCircleSettingDialog!!.show(supportFragmentManager, "Dialog_Circle_Setting")
                }
            }
            com.ixvavik.oqsl.R.id.studio_back->{
                finish()
            }
            // Opens the member list route with the circle's id and name; the login navigation
            // callback goes along with the request.
            com.ixvavik.oqsl.R.id.circle_count -> {
                mCircleInfo?.let {
                    ARouter.getInstance()
                        .build("/PAGE/interaction/circle/member")
                        .withString("KEY_ID", circleId)
                        .withString("KEY_NAME", it.name)
                        .navigation(activity, LoginNavigationCallbackImpl())
                }
            }
            com.ixvavik.oqsl.R.id.circle_intro -> {
                mCircleInfo?.let {
                    StudioAgentInfoDialog.newInstance(it)
                            .show(supportFragmentManager, "Studio_Agent_Info")
                }
            }
            // Joining or applying is decided by the presenter, which can use the stored apply
            // state.
            com.ixvavik.oqsl.R.id.circle_follow -> mPresenter?.circleApplyClick()
            R.id.circle_new_dynamic -> mPresenter?.newDynamicClick()
        }
    }

    override fun onPause() {
        super.onPause()
        // Pauses the current player when the page leaves the foreground.
        Jzvd.goOnPlayOnPause()
    }

    override fun onBackPressed() {
        // If the player consumes the back press, the activity stays open.
        if (Jzvd.backPress()) return
        super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results go to the settings dialog first, if one has been shown, and then to the normal
        // handling.
        mCircleSettingDialog?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun updateCircleInfo(circleInfo: CircleInfo) {
        this.mCircleInfo = circleInfo
        // An admin value of 0 hides the settings button; any other value shows it.
        studio_more.visibility = if (circleInfo.admin==0)View.GONE else View.VISIBLE
        circle_name.text = circleInfo.name
        circle_count.text = getString(R.string.member_count, circleInfo.personNum)
        // The intro line is built as HTML: a bold white label, then the intro text, or the "empty"
        // string when the intro is null or blank.
        circle_intro.text = Html.fromHtml(
                "<b><font color=\"#FFFFFF\" size=\"3\">${getString(R.string.circle_intro)}：</font></b>${if (TextUtils.isEmpty(
                        circleInfo.intro
                )) getString(R.string.empty) else circleInfo.intro}"
        )
        GlideArms.with(activity).load(circleInfo.avatar)
                .placeholder(R.mipmap.img_default_square)
                .error(R.mipmap.img_error_square)
                .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(4.dp2px())))
                .into(circle_avatar)
        // Glide keeps its request in the view's tag, so the tag is cleared before loading into
        // this view.
        circle_bg_pic.setTag(null)
        GlideArms.with(activity).load(circleInfo.bgUrl)
                .placeholder(R.mipmap.img_default)
                .error(R.mipmap.img_error)
                .into(circle_bg_pic)
        // Selected means the button still offers an action: NotJoin and NotApply are selected,
        // while ReViewIng and Joined are not.
        when (circleInfo.applyState) {
            ApplyState.NotJoin -> {
                circle_follow.setSelected(true)
                circle_follow.setText(getString(R.string.join_in))
            }
            ApplyState.NotApply -> {
                circle_follow.setSelected(true)
                circle_follow.setText(getString(R.string.apply_for_membership))
            }
            ApplyState.ReViewIng -> {
                circle_follow.setSelected(false)
                circle_follow.setText(getString(R.string.under_review))
            }
            ApplyState.Joined -> {
                circle_follow.setSelected(false)
                circle_follow.setText(getString(R.string.joined))
            }
        }
        // The follow button becomes visible only after the first circle info arrives.
        circle_follow.visibility = View.VISIBLE
    }

    override fun hideLoading(complete: Boolean) {
        // The complete flag is passed straight to the refresh layout's hideLoading extension.
        swipeRefresh?.hideLoading(complete)
    }

    @Subscriber(tag = "TAG_Circle_Page")
    fun event(event: CirclePageEvent) {
        // Reloads the circle header whenever an event with this tag is posted.
        mPresenter?.getCircleDetail(circleId!!)
    }

    /**
     * Gives the contract this activity's support fragment manager.
     */
    override val myFragmentManager: FragmentManager get() = supportFragmentManager

    override fun showMessage(message: String) {
        showToast(message)
    }

    /**
     * Lets the presenter close the page.
     */
    override fun killMyself() {
        finish()
    }
}
