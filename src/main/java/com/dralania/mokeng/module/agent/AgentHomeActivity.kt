/*
 * Shows an agent's home page: a collapsing header with the agent's detail, a pager of recommended
 * and product fragments, and an end-side drawer of tag filters for the product list.
 * setupActivityComponent runs Dagger injection first. initData then wires the drawer, the tag
 * list, the header scroll effect and the pager, and asks the presenter for series and page counts,
 * while onResume refetches the detail. The presenter answers through updateAgentDetail,
 * updateFollow, updateHomePageNum and updateTagId. Sort taps and tag choices set filterIndex and
 * tagId, which updateTag pushes into the product fragment and shows on the sort buttons.
 */
package com.dralania.mokeng.module.agent

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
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
import com.dralania.mokeng.app.data.entity.AgentDetail
import com.dralania.mokeng.app.data.entity.AgentInfo
import com.dralania.mokeng.app.data.entity.AgentMessage
import com.dralania.mokeng.app.data.entity.UserHomePageNum
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.CommonUtils
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.SimplePagerAdapter
import com.dralania.mokeng.app.utils.SimplePagerTitleView
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.agent.adapter.AgentTagAdapter
import com.dralania.mokeng.module.agent.di.AgentHomeContract
import com.dralania.mokeng.module.agent.di.AgentHomePresenter
import com.dralania.mokeng.module.agent.di.DaggerAgentHomeComponent
import com.dralania.mokeng.module.agent.fragment.AgentProductFragment
import com.dralania.mokeng.module.agent.fragment.AgentRecommendFragment
import com.dralania.mokeng.widget.EmptyView
import com.dralania.mokeng.widget.StudioAgentInfoDialog
import com.dralania.video.Jzvd
import javax.inject.Inject
import kotlin.math.abs
import kotlinx.android.synthetic.main.agent_activity_home.*
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * 代理店主页
 */
class AgentHomeActivity : MySupportActivity<AgentHomePresenter>(), AgentHomeContract.View {

    /**
     * Filled by the Dagger component in setupActivityComponent. It backs
     * studio_condition_recycler, and its item clicks go to the presenter.
     */
    @Inject
    lateinit var mAdapter: AgentTagAdapter

    /**
     * Sort choice sent to the product fragment: 0 normal, 1 hot, 2 time, and 3 or 4 for the two
     * price orders that the price button toggles between. updateTag maps it onto the selected
     * button and the price icon.
     */
    private var filterIndex: Int = 0
    /**
     * Chosen tag filter. It is null until updateTagId sets it, empty after a reset, and always
     * sent together with filterIndex.
     */
    private var tagId: String? = null
    /**
     * Set from the KEY_OBJECT intent extra by the generated injector. Its userId keys the
     * fragment, series, count and follow requests, and its id keys the detail request, so it must
     * be set before initData.
     */
    lateinit var agentInfo: AgentInfo
    /**
     * Cached signed-in user; null means signed out. It is re-read on resume and on every click, so
     * a login made elsewhere is picked up.
     */
    private var userInfo: UserInfo? = null
    /**
     * Latest detail from the presenter. It stays null until the first response, so chat and the
     * info dialog do nothing before then.
     */
    private var mAgentDetail: AgentDetail? = null
    /**
     * Collapse fraction of the last end state (0 or 1) applied by the header listener. It is used
     * to swap the search icon only when the end state changes.
     */
    private var mPercent: Float = 0f
    /**
     * Tab titles. Its size sets the tab count in both navigators and matches the two fragments
     * given to the pager.
     */
    private val title by lazy { mutableListOf(getString(R.string.recommend), getString(R.string.product)) }
    /**
     * Created once on first use, so the pager and updateTag share one instance. The first access
     * reads agentInfo, which must already be set.
     */
    private val productFragment by lazy { AgentProductFragment.newInstance(agentInfo.userId) }

    /**
     * Injection must happen here, before initData, because initData uses mAdapter straight away.
     */
    override fun setupActivityComponent(appComponent: AppComponent) {
        super.setupActivityComponent(appComponent)
        DaggerAgentHomeComponent
            .builder()
            .view(this)
            .appComponent(appComponent)
            .build()
            .inject(this)
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.agent_activity_home
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The drawer starts locked shut, so swiping can't open it; only the condition button does.
        // The listener unlocks it while it is open, so it can be swiped closed, and locks it again
        // once it closes.
        drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        drawer_layout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerStateChanged(newState: Int) {
            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }

            override fun onDrawerOpened(drawerView: View) {
                drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            }

            override fun onDrawerClosed(drawerView: View) {
                drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            }
        })

        studio_condition_recycler.layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(studio_condition_recycler)
        mAdapter.onItemClickListener = mPresenter
        // An empty view with its image hidden is shown when the tag list has no items.
        val emptyView = EmptyView(activity).apply { this.setImageGone() }
        mAdapter.emptyView = emptyView

        initStatus()
        // initIndicator creates the fragments, including productFragment, so agentInfo has to be
        // available by this point.
        initIndicator()

        // Series and page counts are fetched once per creation. The detail is left to onResume,
        // which runs after this anyway.
        userInfo = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
        mPresenter?.getAgentSeries(agentInfo.userId)
        mPresenter?.getUserHomepageNum(agentInfo.userId)
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .fitsLayoutOverlapEnable(false)
            .navigationBarColor(R.color.common_window_background_color)
            .init()
    }

    /**
     * Refetches the user and the agent detail on every resume, so follow state and fan count catch
     * up after returning from login or another page.
     */
    override fun onResume() {
        super.onResume()
        userInfo = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
        mPresenter?.getAgentDetail(agentInfo.id)
    }

    @OnClick(
        R.id.agent_follow,
        R.id.agent_back,
        R.id.agent_chat,
        R.id.agent_avatar,
        R.id.agent_fans,
        R.id.agent_info_layout,
        R.id.agent_tag_normal,
        R.id.agent_tag_hot,
        R.id.agent_tag_time,
        R.id.agent_tag_price,
        R.id.agent_search,
        R.id.agent_product_condition,
        R.id.studio_condition_reset,
        R.id.studio_condition_submit
    )
    /**
     * Follow and chat send a signed-out user to login and stop there. The other actions work
     * without a user.
     */
    fun onClick(view: View) {
        userInfo = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
        when (view.id) {
            R.id.agent_back -> {
                finish()
            }
            R.id.agent_follow -> {
                if (userInfo == null) {
                    LoginNavigationCallbackImpl.login()
                    return
                }
                mPresenter?.follow(agentInfo.userId)
            }
            R.id.agent_chat -> {
                if (userInfo == null) {
                    LoginNavigationCallbackImpl.login()
                    return
                }
                mAgentDetail?.let {
                    // Chatting is skipped when the signed-in user owns this agent page.
                    if (userInfo?.id == it.userId) {
                        return
                    }
                    PageUtils.jumpChat(activity, it.userId.toString(), it.title)
                }
            }
            R.id.agent_fans -> {
                // Opens the follow list page for this agent's user id.
                ARouter.getInstance().build("/PAGE/mine/focus")
                    .withString("KEY_ID", agentInfo.userId)
                    .withInt("KEY_TYPE", 1).navigation()
            }
            // The avatar and the info area both open the same detail dialog, but only once a
            // detail has arrived.
            R.id.agent_avatar,
            R.id.agent_info_layout -> {
                mAgentDetail?.let {
                    StudioAgentInfoDialog.newInstance(it)
                        .show(supportFragmentManager, "Studio_Agent_Info")
                }
            }
            R.id.agent_tag_normal -> {
                filterIndex = 0
                updateTag()
            }
            R.id.agent_tag_hot -> {
                filterIndex = 1
                updateTag()
            }
            R.id.agent_tag_time -> {
                filterIndex = 2
                updateTag()
            }
            R.id.agent_tag_price -> {
                // The price button toggles: from 3 it goes to 4, and from any other value,
                // including 4, it goes to 3. So the first tap always gives 3, then 4, 3 and so on.
                filterIndex = if (filterIndex == 3) {
                    4
                } else {
                    3
                }
                updateTag()
            }
            R.id.agent_product_condition -> {
                drawer_layout.openDrawer(Gravity.END)
            }
            // Reset clears the presenter's tag choice and the condition highlight, and sets tagId
            // to empty. It then reloads the product list with the current sort kept.
            R.id.studio_condition_reset -> {
                drawer_layout.closeDrawer(Gravity.END)
                mPresenter?.resetTag()
                agent_product_condition_text.isSelected = false
                agent_product_condition_image.isSelected = false
                tagId = ""
                updateTag()
            }
            // Submit only closes the drawer and hands off to the presenter. In this class tagId
            // changes only through updateTagId or reset.
            R.id.studio_condition_submit -> {
                drawer_layout.closeDrawer(Gravity.END)
                mPresenter?.submitTag()
            }
            R.id.agent_search -> {
                ARouter.getInstance().build("/PAGE/base/search")
                    .withString("KEY_ID", agentInfo.userId)
                    .navigation()
            }
        }
    }

    override fun showMessage(message: String) {
        showToast(message)
    }

    /**
     * Stores the detail for later clicks and redraws the header from it.
     */
    override fun updateAgentDetail(detail: AgentDetail) {
        mAgentDetail = detail

        agent_bg_pic.setTag(null)
        GlideArms.with(activity).load(detail.bgPicUrl).into(agent_bg_pic)

        GlideArms.with(activity).load(detail.avatar)
            .placeholder(R.mipmap.ic_default_avatar)
            .error(R.mipmap.ic_default_avatar)
            .into(agent_avatar)

        agent_name.text = detail.title
        agent_fans.text = getString(R.string.fans_number, detail.fansNum)
        agent_address.text = detail.address
        // The follow button is hidden when signed out or when the viewer is this agent's own user.
        agent_follow.visibility =
            if (userInfo == null || userInfo?.id == detail.userId) {
                View.GONE
            } else {
                View.VISIBLE
            }
        agent_follow.text = getString(
            if (detail.isFollow == 0) {
                R.string.follow
            } else {
                R.string.already_follow
            }
        )
        agent_follow.background = resources.getDrawable(
            if (detail.isFollow == 0) {
                R.drawable.shape_c_333333_4
            } else {
                R.drawable.shape_c_080b11_4
            }
        )
        // Only marks the default sort when filterIndex is still 0. Other sort buttons are left as
        // updateTag set them.
        agent_tag_normal.isSelected = filterIndex == 0
        agent_search_text.text = getString(R.string.search_in, detail.title)
    }

    /**
     * Applies the new follow state locally, with no refetch, and moves the fan count by one: down
     * when it becomes 0, up otherwise. For example, 10 fans becomes 11 on a follow. Nothing
     * happens if no detail has arrived yet.
     */
    override fun updateFollow(integer: Int) {
        mAgentDetail?.let {
            it.isFollow = integer
            agent_follow.text = getString(
                if (it.isFollow == 0) {
                    R.string.follow
                } else {
                    R.string.already_follow
                }
            )
            agent_follow.background = resources.getDrawable(
                if (it.isFollow == 0) {
                    R.drawable.shape_c_333333_4
                } else {
                    R.drawable.shape_c_080b11_4
                }
            )
            it.fansNum = if (it.isFollow == 0) it.fansNum - 1 else it.fansNum + 1
            agent_fans.text = getString(R.string.fans_number, it.fansNum)
        }
    }

    /**
     * Replaces the tab navigator with titles that carry counts. The first tab shows its plain
     * title, and the second shows "title,productNum". Title views are built only when the
     * navigator asks for them, and tapping one switches the pager page.
     */
    override fun updateHomePageNum(homePageNum: UserHomePageNum?) {
        val indicator = findViewById<MagicIndicator>(R.id.magicIndicator)
        val navigator = CommonNavigator(this)
        navigator.adjustMode = true
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return title.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context)
                when (index) {
                    0 -> simplePagerTitleView.setMyText(title[index])
                    1 -> simplePagerTitleView.setMyText("${title[index]},${homePageNum!!.productNum}")
                    2 -> simplePagerTitleView.setMyText("${title[index]},${homePageNum!!.dynamicNum}")
                }
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                simplePagerTitleView.setOnClickListener {
                    viewpager.currentItem = index
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                return null
            }
        }
        indicator.navigator = navigator
    }

    /**
     * Any non-empty tag marks the condition button as selected, while null or empty clears it. In
     * both cases the product list is reloaded through updateTag.
     */
    override fun updateTagId(tagId: String?) {
        this.tagId = tagId
        agent_product_condition_text.isSelected = !TextUtils.isEmpty(tagId)
        agent_product_condition_image.isSelected = !TextUtils.isEmpty(tagId)
        updateTag()
    }

    /**
     * Links the header's look to how far the app bar has collapsed.
     */
    private fun initStatus() {
        appbar_layout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, i ->
            if (toolbar == null) {
                return@OnOffsetChangedListener
            }
            // The collapse fraction runs from 0, fully open, to 1, fully collapsed. For example,
            // an offset of -150 with a scroll range of 300 gives 0.5, so the toolbar becomes
            // half-opaque white.
            val percent = abs(i * 1f) / appBarLayout.totalScrollRange

            toolbar.setBackgroundColor(CommonUtils.changeAlpha(Color.WHITE, percent))
            // The white search icon is used only when fully open; any other fraction picks the
            // other icon.
            val drawable = resources.getDrawable(
                if (percent == 0f) {
                    R.mipmap.search_ic_search_white
                } else {
                    R.mipmap.search_ic_search
                }
            )
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            // At the two ends, the icons and colors switch between the light and dark sets at full
            // opacity. In between only the alpha follows the fraction, so the controls fade in as
            // the bar collapses.
            when(percent) {
                0f -> {
                    agent_back.alpha = 1f
                    agent_back.setImageResource(R.mipmap.ic_image_return)
                    agent_chat.alpha = 1f
                    agent_chat.setImageResource(R.mipmap.ic_chat)
                    agent_search.alpha = 1f
                    agent_search.setBackgroundResource(R.drawable.shape_c_080b11_4)
                    agent_search_text.alpha = 1f
                    agent_search_text.setTextColor(resources.getColor(R.color.custom_white))
                    // The search icon is reset only when the end state differs from the last one
                    // applied. Because mPercent starts at 0, the first fully open callback keeps
                    // the icon the layout already has.
                    if (mPercent != percent) {
                        agent_search_text.setCompoundDrawables(drawable, null, null, null)
                    }
                    mPercent = percent
                }
                1f -> {
                    agent_back.alpha = 1f
                    agent_back.setImageResource(R.mipmap.ic_image_return_black)
                    agent_chat.alpha = 1f
                    agent_chat.setImageResource(R.mipmap.ic_chat_black)
                    agent_search.alpha = 1f
                    agent_search.setBackgroundResource(R.drawable.shape_c_f2f2f2_4)
                    agent_search_text.alpha = 1f
                    agent_search_text.setTextColor(resources.getColor(R.color.custom_gray_light))
                    if (mPercent != percent) {
                        agent_search_text.setCompoundDrawables(drawable, null, null, null)
                    }
                    mPercent = percent
                }
                else -> {
                    agent_back.alpha = percent
                    agent_chat.alpha = percent
                    agent_search.alpha = percent
                    agent_search_text.alpha = percent
                }
            }

            // Status bar text turns dark once the bar is more than 70% collapsed, over the mostly
            // white toolbar.
            ImmersionBar.with(this)
                .statusBarDarkFont(percent > 0.7)
                .fitsLayoutOverlapEnable(false)
                .init()
        })
    }

    /**
     * Builds color-changing tabs from title and a pager holding the recommend and product
     * fragments. An offscreen limit of 2 keeps both pages alive when switching.
     */
    private fun initIndicator() {
        val indicator = findViewById<MagicIndicator>(R.id.magicIndicator)
        val navigator = CommonNavigator(this)
        navigator.adjustMode = true
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return title.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ColorTransitionPagerTitleView(context)
                simplePagerTitleView.normalColor = navigator.resources.getColor(R.color.custom_black)
                simplePagerTitleView.setSelectedColor(navigator.resources.getColor(R.color.custom_blue))
                simplePagerTitleView.text = title[index]
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                simplePagerTitleView.setOnClickListener {
                    viewpager.currentItem = index
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                return null
            }
        }
        indicator.navigator = navigator
        viewpager.offscreenPageLimit = 2
        viewpager.adapter = SimplePagerAdapter(
            supportFragmentManager, ArrayList<Fragment>().apply {
                add(AgentRecommendFragment.newInstance(agentInfo.userId))
                add(productFragment)
            }
        )
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // The sort bar shows only on the product page, position 1. The listener fires only
                // on page changes, so the starting visibility comes from the layout.
                agent_tag_layout.visibility = if (position == 1) View.VISIBLE else View.GONE
            }
        })
        // Keeps the tab indicator in step with pager swipes and selections.
        ViewPagerHelper.bind(magicIndicator, viewpager)
    }

    /**
     * Sends the current sort and tag to the product fragment, then redraws the sort bar. All four
     * buttons are cleared and the price icon is set back to neutral before the button for
     * filterIndex is selected. Values 3 and 4 both select the price button, each with its own
     * arrow icon.
     */
    private fun updateTag() {
        productFragment.setData(AgentMessage(filterIndex, tagId))

        agent_tag_normal.isSelected = false
        agent_tag_hot.isSelected = false
        agent_tag_time.isSelected = false
        agent_tag_price.isSelected = false
        var drawable = resources.getDrawable(R.mipmap.store_ic_price_nor)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        agent_tag_price.setCompoundDrawables(null, null, drawable, null)
        when (filterIndex) {
            0 -> agent_tag_normal.isSelected = true
            1 -> agent_tag_hot.isSelected = true
            2 -> agent_tag_time.isSelected = true
            3 -> {
                agent_tag_price.isSelected = true
                drawable = resources.getDrawable(R.mipmap.store_ic_price_lowtohigh)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                agent_tag_price.setCompoundDrawables(null, null, drawable, null)
            }
            4 -> {
                agent_tag_price.isSelected = true
                drawable = resources.getDrawable(R.mipmap.store_ic_price_hightolow)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                agent_tag_price.setCompoundDrawables(null, null, drawable, null)
            }
        }
    }

    /**
     * Back first goes to the video player and stops if Jzvd.backPress reports it handled the
     * press. Next it closes an open drawer, and only otherwise falls through to the default
     * handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (Jzvd.backPress()) {
                return true
            }
            if (drawer_layout.isDrawerOpen(Gravity.END)) {
                drawer_layout.closeDrawer(Gravity.END)
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
