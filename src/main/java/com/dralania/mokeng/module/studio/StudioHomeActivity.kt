/*
 * Shows a studio's home screen: a collapsing header with cover, avatar, fans count and follow
 * button, a horizontal tag strip, a tag list in an end-side drawer, and a pager with one product
 * fragment. setupActivityComponent fills the injected adapters before initData wires the views and
 * asks the presenter for the studio's detail, series and page counts. studioInfo must be set
 * before initData runs, because that method and the lazy productFragment both read it. The
 * presenter answers through the View callbacks, which store mStudioDetail and studioSeries and
 * refresh the views. Scrolling the app bar drives the header's fading in onAppBarOffsetChanged.
 */
package com.dralania.mokeng.module.studio

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import butterknife.OnClick

import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.di.component.AppComponent
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.integration.cache.IntelligentCache
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.constant.FollowState
import com.dralania.mokeng.app.data.entity.StudioDetail
import com.dralania.mokeng.app.data.entity.StudioInfo
import com.dralania.mokeng.app.data.entity.StudioSeries
import com.dralania.mokeng.app.data.entity.UserHomePageNum
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.CommonUtils
import com.dralania.mokeng.app.utils.SimplePagerAdapter
import com.dralania.mokeng.app.utils.SimplePagerTitleView
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.studio.adapter.StudioTagAdapter
import com.dralania.mokeng.module.studio.adapter.StudioTagMoreAdapter
import com.dralania.mokeng.module.studio.di.DaggerStudioHomeComponent
import com.dralania.mokeng.module.studio.di.StudioHomeContract
import com.dralania.mokeng.module.studio.di.StudioHomePresenter
import com.dralania.mokeng.module.studio.fragment.StudioProductFragment
import com.dralania.mokeng.widget.StudioAgentInfoDialog
import com.dralania.video.Jzvd

import javax.inject.Inject

import kotlinx.android.synthetic.main.studio_activity_home.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * 摊位主页
 */
class StudioHomeActivity : MySupportActivity<StudioHomePresenter>(), StudioHomeContract.View {

    /**
     * Holds the last end-stop fraction reached: 0 when fully expanded, 1 when fully collapsed. It
     * is compared in onAppBarOffsetChanged so the search icon is swapped only when the end state
     * changes.
     */
    private var mPercent = 0f

    /**
     * Holds the latest detail from the presenter. It is null until updateStudioDetail runs, so
     * avatar taps and updateFollow do nothing before then.
     */
    private var mStudioDetail: StudioDetail? = null

    /**
     * Holds the studio id and the owner's userId, which are used by every request and route on
     * this screen.
     */
    lateinit var studioInfo: StudioInfo

    /**
     * Holds the latest tag series; it is null until updateTag runs. The tag strip stays hidden
     * while this is null or its records are empty.
     */
    private var studioSeries: StudioSeries? = null

    /**
     * tagAdapter fills the horizontal tag strip and tagMoreAdapter fills the list in the end
     * drawer. Both are assigned by injection in setupActivityComponent.
     */
    @Inject
    lateinit var tagAdapter: StudioTagAdapter

    @Inject
    lateinit var tagMoreAdapter: StudioTagMoreAdapter

    /**
     * Pager titles, read lazily because getString needs the activity's resources.
     */
    private val titles: Array<out String> by lazy {
        arrayOf(
                getString(R.string.proto)//摊位
        )
    }

    /**
     * Created on first use, which reads studioInfo.userId. The same instance is the pager's only
     * page and receives the tag chosen in selectTagId.
     */
    private val productFragment: StudioProductFragment by lazy {
        StudioProductFragment.newInstance(studioInfo.userId)
    }

    override fun setupActivityComponent(appComponent: AppComponent) {
        super.setupActivityComponent(appComponent)
        // Builds the component with this view and the app component, then fills this activity's
        // @Inject fields. This must happen before initData touches the adapters.
        DaggerStudioHomeComponent
                .builder()
                .view(this)
                .appComponent(appComponent)
                .build()
                .inject(this)
    }

    override fun initView(savedInstanceState: Bundle?): Int =
            R.layout.studio_activity_home

    override fun initData(savedInstanceState: Bundle?) {
        // The drawer starts locked closed, so an edge swipe cannot open it and only openDrawer in
        // onClick does. The listener unlocks it once open so it can be swiped shut, and locks it
        // again once closed.
        drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        drawer_layout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerOpened(drawerView: View) {
                drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            }

            override fun onDrawerClosed(drawerView: View) {
                drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}
            override fun onDrawerStateChanged(newState: Int) {}
        })
        studio_tag_recycler.setLayoutManager(LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false))
        tagAdapter.bindToRecyclerView(studio_tag_recycler)
        // Both adapters report item clicks to the presenter, which acts as their click listener.
        tagAdapter.onItemClickListener = mPresenter
        studio_condition_recycler.setLayoutManager(LinearLayoutManager(activity));
        tagMoreAdapter.bindToRecyclerView(studio_condition_recycler)
        tagMoreAdapter.onItemClickListener = mPresenter
        initStatus()
        // Builds a first navigator with plain titles; updateHomePageNum replaces it once the
        // counts arrive.
        initIndicator()
        // These are three independent requests. Their results come back through
        // updateStudioDetail, updateTag and updateHomePageNum in whatever order the presenter
        // delivers them.
        mPresenter?.getStudioDetail(studioInfo.id)
        mPresenter?.getStudioSeries(studioInfo.userId)
        mPresenter?.getUserHomepageNum(studioInfo.userId)
    }

    /**
     * Back is consumed in priority order. If Jzvd.backPress returns true, it has handled the
     * press; otherwise an open end drawer is closed. Only when neither applies does the default
     * handling run.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (Jzvd.backPress()) {
                return true
            }
            if (drawer_layout.isDrawerOpen(GravityCompat.END)) {
                drawer_layout.closeDrawer(GravityCompat.END)
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun initImmersionBar() {
        // Starts with light status bar text; onAppBarOffsetChanged switches to dark text once the
        // bar is more than 70% collapsed.
        ImmersionBar.with(this).statusBarDarkFont(false).fitsLayoutOverlapEnable(false).navigationBarColor(R.color.common_window_background_color).init()
    }

    /**
     * ButterKnife routes all nine views to this one handler, and studio_info_layout and
     * studio_avatar share a branch.
     */
    @OnClick(R.id.studio_back,
            R.id.studio_search,
            R.id.studio_fans,
            R.id.studio_follow,
            R.id.studio_avatar,
            R.id.studio_info_layout,
            R.id.studio_tag_more_layout,
            R.id.studio_condition_reset,
            R.id.studio_condition_submit)
    fun onClick(view: View) {
        when (view.id) {
            //返回
            R.id.studio_back -> {
                finish()
            }
            //搜索框
            R.id.studio_search -> {
                ARouter.getInstance().build("/PAGE/base/search/studio")
                        .withString("KEY_ID", studioInfo.userId)
                        .navigation()
            }
            //粉丝
            R.id.studio_fans -> {
                ARouter.getInstance().build("/PAGE/mine/focus")
                        .withString("KEY_ID", studioInfo.userId)
                        .withInt("KEY_TYPE", 1)
                        .navigation()
            }
            //关注
            R.id.studio_follow -> {
                (cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?) ?: run {
                    // No cached UserInfo means no logged-in user. In that case this starts login
                    // and returns from onClick itself, a non-local return out of run, so follow is
                    // never requested.
                    LoginNavigationCallbackImpl.login()
                    return
                }
                mPresenter?.follow(studioInfo.userId)
            }
            //摊位详情
            R.id.studio_info_layout,
            R.id.studio_avatar -> {
                // Opens the dialog only after the detail has loaded; taps before that are ignored.
                mStudioDetail?.run {
                    StudioAgentInfoDialog.newInstance(this).show(supportFragmentManager, "Studio_Agent_Info")
                }
            }
            R.id.studio_tag_more_layout -> {
                drawer_layout.openDrawer(GravityCompat.END)
            }
            // Reset and submit both close the drawer first, then let the presenter clear or apply
            // the tag choice.
            R.id.studio_condition_reset -> {
                drawer_layout.closeDrawer(GravityCompat.END)
                mPresenter?.resetTag()
            }

            R.id.studio_condition_submit -> {
                drawer_layout.closeDrawer(GravityCompat.END)
                mPresenter?.submitTag()
            }
        }
    }

    override fun showMessage(message: String) {
        showToast(message)
    }

    override fun updateStudioDetail(detail: StudioDetail) {
        mStudioDetail = detail
        GlideArms.with(activity).load(detail.bgPicUrl).into(studio_bg_pic)
        GlideArms.with(activity).load(detail.avatar)
                .placeholder(R.mipmap.ic_default_avatar).error(R.mipmap.ic_default_avatar).into(studio_avatar)
        studio_name.text = detail.title
        studio_fans.text = getString(R.string.fans_number, detail.fansNum)
        studio_desc.text = detail.intro
        // The follow button is hidden only when the cached user's id equals the studio owner's id.
        // With no cached user, or a different user, it stays visible.
        studio_follow.visibility = (cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?).takeIf {
            it != null && it.id == detail.userId
        }.let {
            if (it == null) View.VISIBLE else View.GONE
        }

        // Text and background both follow isFollow. UnFollow shows the follow label on
        // shape_c_fed218, and any other value shows the followed label on shape_c_3c3d42.
        studio_follow.text = getString(
                if (detail.isFollow == FollowState.UnFollow) R.string.follow else R.string.already_follow
        )
        studio_follow.background = resources.getDrawable(
                if (detail.isFollow == FollowState.UnFollow) R.drawable.shape_c_fed218 else R.drawable.shape_c_3c3d42
        )
        studio_search_text.text = getString(R.string.search_in, detail.title)
    }

    override fun updateFollow(follow: Int) {
        // Updates the stored detail and the views in place rather than reloading. It does nothing
        // if the detail has not loaded yet.
        mStudioDetail?.run {
            this.isFollow = follow
            studio_follow.text = getString(if (this.isFollow == FollowState.UnFollow) R.string.follow else R.string.already_follow)
            studio_follow.background = resources.getDrawable(
                    if (this.isFollow == FollowState.UnFollow) R.drawable.shape_c_fed218 else R.drawable.shape_c_3c3d42
            )
            // Adjusts the fans count locally. For example, 10 fans followed by a switch to a
            // followed state gives 11, and switching back to UnFollow gives 10 again.
            this.fansNum = if (this.isFollow == FollowState.UnFollow) (this.fansNum - 1) else (this.fansNum + 1)
            studio_fans.text = getString(R.string.fans_number, this.fansNum)
        }
    }

    override fun updateHomePageNum(homePageNum: UserHomePageNum) {
        // Replaces the navigator from initIndicator with one whose titles carry counts, such as
        // the title, a comma and protoNum. getIndicator returns null, so no indicator is drawn.
        val navigator = CommonNavigator(this)
        navigator.isAdjustMode = true
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context)
                when (index) {
                    //摊位
                    0 -> {
                        simplePagerTitleView.setMyText(titles[index] + "," + homePageNum.protoNum)
                    }
                    //动态
                    1 -> {
                        simplePagerTitleView.setMyText(titles[index] + "," + homePageNum.dynamicNum)
                    }
                }
                // Tapping a title selects the pager page at the same index.
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f)
                simplePagerTitleView.setOnClickListener {
                    viewpager.currentItem = index
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                return null
            }
        }
        magicIndicator.navigator = navigator
    }

    /**
     * The more-tags entry shows only when total exceeds 5: a total of 6 shows it and 5 hides it.
     * The tag strip shows only on page 0 with non-empty records, the same check the page listener
     * runs on page changes.
     */
    override fun updateTag(series: StudioSeries) {
        studioSeries = series
        studio_tag_more_layout.visibility = if (series.total > 5) View.VISIBLE else View.GONE
        studio_tag_layout.visibility = if (viewpager.currentItem == 0 && studioSeries != null && studioSeries?.records != null
                && studioSeries!!.records.size > 0) View.VISIBLE else View.GONE
    }

    override fun selectTagId(tagId: String?, more: Boolean) {
        // Passes the nullable tag id to the product fragment. more sets the selected state of both
        // the more-tags text and its image.
        productFragment.setData(tagId)
        studio_tag_more_text.isSelected = more
        studio_tag_more_image.isSelected = more
    }

    private fun initStatus() {
        // Forwards every app bar offset to onAppBarOffsetChanged.
        appbar_layout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, i -> onAppBarOffsetChanged(appBarLayout, i) })

    }

    /**
     * Fades the toolbar, back button and search bar as the app bar collapses.
     *
     * @param appBarLayout The layout for the heading
     * @param i            The amount the appbar is offset
     */
    private fun onAppBarOffsetChanged(appBarLayout: AppBarLayout, i: Int) {
        // If the toolbar view is unavailable, the method returns before changing anything.
        if (toolbar == null) {
            return
        }
        // The offset is 0 when expanded and reaches -totalScrollRange when collapsed, so percent
        // runs from 0 to 1. For example, an offset of -150 with a range of 300 gives 0.5, which is
        // passed to changeAlpha for the toolbar color.
        val percent = Math.abs(i * 1.0f) / appBarLayout.totalScrollRange
        toolbar.setBackgroundColor(CommonUtils.changeAlpha(Color.WHITE, percent))
        // Uses the white search icon only when fully expanded. setBounds is required because
        // setCompoundDrawables, unlike its WithIntrinsicBounds variant, draws nothing without
        // bounds.
        val drawable = resources.getDrawable(if (percent == 0f) R.mipmap.search_ic_search_white else R.mipmap.search_ic_search)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        // At the two end stops, icons and colors switch and alpha returns to 1. Between them only
        // alpha follows the fraction, so at 0.5 the back button, search box and text are half
        // transparent.
        if (percent == 0f) {
            studio_back.alpha = 1f
            studio_back.setImageResource(R.mipmap.ic_image_return)
            studio_search.alpha = 1f
            studio_search.setBackgroundResource(R.drawable.shape_c_080b11_4)
            studio_search_text.alpha = 1f
            studio_search_text.setTextColor(resources.getColor(R.color.custom_white))
            if (mPercent != percent) studio_search_text.setCompoundDrawables(drawable, null, null, null)
            mPercent = percent
        } else if (percent == 1f) {
            studio_back.alpha = 1f
            studio_back.setImageResource(R.mipmap.ic_image_return_black)
            studio_search.alpha = 1f
            studio_search.setBackgroundResource(R.drawable.shape_c_f2f2f2_4)
            studio_search_text.alpha = 1f
            studio_search_text.setTextColor(resources.getColor(R.color.custom_gray_light))
            if (mPercent != percent) studio_search_text.setCompoundDrawables(drawable, null, null, null)
            mPercent = percent
        } else {
            studio_back.alpha = percent
            studio_search.alpha = percent
            studio_search_text.alpha = percent
        }
        // The status bar text turns dark once the fraction passes 0.7, for example at 0.71.
        ImmersionBar.with(this).statusBarDarkFont(percent > 0.7).fitsLayoutOverlapEnable(false).init()
    }

    private fun initIndicator() {
        // Title text is black when normal and blue when selected. getIndicator returns null, so no
        // indicator is drawn.
        val navigator = CommonNavigator(this)
        navigator.isAdjustMode = true
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context)
                colorTransitionPagerTitleView.normalColor = navigator.resources.getColor(R.color.custom_black)
                colorTransitionPagerTitleView.selectedColor = navigator.resources.getColor(R.color.custom_blue)
                colorTransitionPagerTitleView.text = titles[index]
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f)
                colorTransitionPagerTitleView.setOnClickListener {
                    viewpager.currentItem = index
                }
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                return null
            }
        }
        magicIndicator.navigator = navigator

        // Creating this list forces the lazy productFragment, so studioInfo must already be set
        // here.
        viewpager.adapter = SimplePagerAdapter(supportFragmentManager, ArrayList<StudioProductFragment>().apply {
            add(productFragment)
        })
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {

            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            override fun onPageSelected(position: Int) {
                // The tag strip shows only on page 0 once series records have loaded; any other
                // page, or missing or empty records, hides it.
                studio_tag_layout.visibility = if (studioSeries != null && studioSeries?.records != null
                        && studioSeries!!.records.size > 0 && position == 0) View.VISIBLE else View.GONE
            }

        })
        // Links the indicator to the pager so that swiping the pager moves the selected title.
        ViewPagerHelper.bind(magicIndicator, viewpager)
    }
}
