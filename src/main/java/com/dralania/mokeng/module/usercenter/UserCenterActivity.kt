/*
 * Shows a user's profile: a collapsing header with name, avatar and counts, three tab pages in a
 * ViewPager, and an album strip visible only on the third page. initData requires a cached
 * signed-in user, otherwise it starts login and closes. userInfo is that viewer and mUserInfo the
 * viewed profile; comparing the viewer's id with mUserId, which must be set before initData,
 * switches between own-profile and visitor controls. request merges three network calls whose
 * results arrive in any order and are routed by type in onNext. Event bus subscribers append new
 * albums and swap the avatar frame.
 */
package com.dralania.mokeng.module.usercenter

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.request.RequestOptions
import com.drake.statelayout.StateLayout
import com.google.android.material.appbar.AppBarLayout
import com.hjq.shape.view.ShapeTextView
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.utils.RxLifecycleUtils
import com.luck.picture.lib.entity.LocalMedia
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.api.service.TopicService
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.UserHomePageNum
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.Topic
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.SimplePagerAdapter
import com.dralania.mokeng.app.utils.decoration.HorizontalSpacingItemDecoration3
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.video.ProxyCache
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.frame
import com.dralania.mokeng.app.saveToken
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.widget.avatarview.CropCircleTransformation
import com.dralania.mokeng.widget.photobrowser.PhotoBrowserActivity

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.mvp.IPresenter

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

import kotlin.math.abs

@SuppressLint("SetTextI18n")
class UserCenterActivity : MySupportActivity<IPresenter>() {

    /**
     * Id of the profile being shown; it is lateinit, so any read before the injector sets it
     * throws, and initData reads it at once.
     */
    @Autowired(name = "KEY_ID")
    lateinit var mUserId: String

    /**
     * Optional album to preselect in the album strip and in the third page's fragment; null or
     * empty means no album is chosen and the leading entry is marked default.
     */
    @Autowired(name = "KEY_OTHER")
    @JvmField
    var albumId: String? = null

    /**
     * Viewed user's profile, null until the getUserInfo response arrives; onClick refuses every
     * action and re-requests while it is null.
     */
    @JvmField
    var mUserInfo: UserInfo? = null

    /**
     * Kept so later responses can be pushed into these pages: counts go to the sell page, album
     * choices to the dynamic page.
     */
    private var userCenterSell: UserCenterSellFragment? = null
    private var userCenterDynamic: UserCenterDynamicFragment? = null
    /**
     * Same list instance the adapter shows, so it is changed in place and each change must be
     * followed by a notify call.
     */
    private val albumList by lazy { ArrayList<Topic>() }
    private val albumAdapter by lazy { UserCenterAlbumAdapter2(albumList) }
    /**
     * Home page counts from the last response; while null the more dialog gets the text "X"
     * instead of a product count.
     */
    private var pageNum: UserHomePageNum? = null
    /**
     * Signed-in viewer read from the cache, not the viewed profile; the non-null assertions below
     * rely on initData having returned early when it is missing.
     */
    private var userInfo: UserInfo? = null


    override fun initView(savedInstanceState: Bundle?) = R.layout.user_activity_center


    override fun initData(savedInstanceState: Bundle?) {
        userInfo = cache[IntelligentCache.getKeyOfKeep("UserInfo")] as UserInfo?
        if (userInfo == null) {
            // Without a signed-in viewer the page cannot tell its own profile from someone else's,
            // so it opens login, closes itself and returns before any view setup.
            LoginNavigationCallbackImpl.login()
            finish()
            return
        }
        findViewById<AppBarLayout>(R.id.appbar_layout).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (findViewById<Toolbar>(R.id.toolbar) == null) return@OnOffsetChangedListener
            // verticalOffset runs from 0 when expanded to minus totalScrollRange when collapsed,
            // so alpha goes from 0 to 1. With a range of 200 and an offset of -150, alpha is 0.75:
            // the info layout shows at 0.25 and the compact header at (0.75-0.5)*2 = 0.5.
            val alpha = abs(1.0F * verticalOffset) / appBarLayout.totalScrollRange
            findViewById<LinearLayout>(R.id.user_info_layout).alpha = 1 - alpha
            // The compact header stays hidden for the first half of the collapse and fades in over
            // the second half.
            if (alpha > 0.5) {
                findViewById<LinearLayout>(R.id.user_info_center_header).alpha = (alpha - 0.5f) * 2
            } else {
                findViewById<LinearLayout>(R.id.user_info_center_header).alpha = 0f
            }
        })
        val viewPager = findViewById<ViewPager>(R.id.viewpager)
        // A limit of 2 keeps the views of all three pages alive at once.
        viewPager.offscreenPageLimit = 2
        val list = ArrayList<Fragment>()
        // List order fixes the tab positions: 0 sale, 1 buy demand, 2 dynamic, which
        // onPageSelected and onClick hard-code. The flag tells the sell page whether the viewer
        // owns this profile.
        userCenterSell = UserCenterSellFragment.newInstance(mUserId, mUserId == userInfo!!.id)
        list.add(userCenterSell!!)
        list.add(UserCenterBuyDemandFragment.newInstance(mUserId))
        userCenterDynamic = UserCenterDynamicFragment.newInstance(mUserId, albumId)
        list.add(userCenterDynamic!!)
        viewPager.adapter = SimplePagerAdapter(supportFragmentManager, list)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Keeps the tab buttons and the album strip in step with swiping, then records the tab
            // index as a fire-and-forget action whose result nothing observes.
            override fun onPageSelected(position: Int) {
                findViewById<ShapeTextView>(R.id.userc_sell).isSelected = position == 0
                findViewById<ShapeTextView>(R.id.userc_buy_demand).isSelected = position == 1
                findViewById<ShapeTextView>(R.id.userc_interaction).isSelected = position == 2
                findViewById<RecyclerView>(R.id.userc_album_recycler).visibility = if (position == 2) View.VISIBLE else View.GONE
                repositoryManager.obtainRetrofitService(CommonService::class.java)
                        .actionRecord(mapOf("event" to "my_info_tab_click", "extra" to position))
                        .subscribeOn(Schedulers.io())
                        .subscribe()
            }
        })
        findViewById<ImageView>(R.id.userc_btn_black).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.user_info_avatar).setOnClickListener {
            mUserInfo?.apply {
                // Opens the avatar full screen; paths ending in gif, in any letter case, are given
                // the image/gif mime type. Nothing happens before the profile has loaded.
                PhotoBrowserActivity.start(activity, LocalMedia().apply {
                    path = avatar
                    if (path.endsWith("gif", ignoreCase = true)) mimeType = "image/gif"
                })
            }
        }
        findViewById<ImageView>(R.id.user_info_avatar_header).setOnClickListener {
            // Posts the integer 1 under "TAG_UserCenter_Scroll" for any subscriber, then
            // re-expands the header, so tapping the small avatar brings back the full header.
            EventBus.getDefault().post(1, "TAG_UserCenter_Scroll")
            findViewById<AppBarLayout>(R.id.appbar_layout).setExpanded(true)
        }
        // Page 0 is shown first, but onPageSelected does not fire for the initial page, so its tab
        // is selected by hand.
        findViewById<ShapeTextView>(R.id.userc_sell).isSelected = true
        frame(findViewById(R.id.user_info_vip), findViewById(R.id.user_info_avatar))
        findViewById<RecyclerView>(R.id.userc_album_recycler).layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.userc_album_recycler).addItemDecoration(HorizontalSpacingItemDecoration3(dp2px(16), dp2px(8)))
        albumAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.userc_album_recycler))
        // Reselecting the current album does nothing. Otherwise only the clicked entry is marked,
        // the whole strip redraws, and the dynamic page gets that entry's id.
        albumAdapter.setOnItemClickListener { adapter, view, position ->
            if (albumList[position].selected) return@setOnItemClickListener
            albumList.forEachIndexed { index, topic -> topic.selected = index == position }
            albumAdapter.notifyDataSetChanged()
            userCenterDynamic?.setData(albumList[position].id)
        }
        // Responses are delivered through the main thread scheduler, which posts them, so none can
        // run before showLoading below replaces the content.
        request()
        // The proxy cache is set up once; later visits reuse the existing proxy.
        if (ProxyCache.getInstance().proxy == null) {
            ProxyCache.init(activity)
        }
        findViewById<StateLayout>(R.id.state).showLoading()
    }


    /**
     * Needs userInfo, and on other people's profiles mUserInfo, to be non-null, so it is only
     * called from updateInfo after the profile arrives. On the own profile it hides the follow
     * buttons and shows the sell and right buttons; otherwise the reverse.
     */
    private fun initSeeBtnStatus() {

        if (userInfo!!.id == mUserId) {
            findViewById<TextView>(R.id.userc_btn_left).visibility = View.GONE
            findViewById<TextView>(R.id.userc_btn_left_header).visibility = View.GONE
            findViewById<ImageView>(R.id.userc_btn_sell).visibility = View.VISIBLE
            findViewById<TextView>(R.id.userc_btn_right).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.userc_btn_left).visibility = View.VISIBLE
            findViewById<TextView>(R.id.userc_btn_left_header).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.userc_btn_sell).visibility = View.GONE
            // An isFollow of 1 or 2 counts as already following; any other value shows the follow
            // text. The selected state is true only while not following.
            if (mUserInfo!!.isFollow == 1 || mUserInfo!!.isFollow == 2) {
                findViewById<TextView>(R.id.userc_btn_left).isSelected = false
                findViewById<TextView>(R.id.userc_btn_left).text = getString(R.string.already_follow)

                findViewById<TextView>(R.id.userc_btn_left_header).isSelected = false
                findViewById<TextView>(R.id.userc_btn_left_header).text = getString(R.string.already_follow)
            } else {
                findViewById<TextView>(R.id.userc_btn_left).text = getString(R.string.follow)
                findViewById<TextView>(R.id.userc_btn_left).isSelected = true

                findViewById<TextView>(R.id.userc_btn_left_header).text = getString(R.string.follow)
                findViewById<TextView>(R.id.userc_btn_left_header).isSelected = true
            }
            findViewById<TextView>(R.id.userc_btn_right).text = getString(R.string.personal_communication)
            findViewById<TextView>(R.id.userc_btn_right).visibility = View.GONE
        }

    }


    /**
     * Shared click handler for the header and tab views; with no profile loaded it shows a toast
     * and reloads instead of acting.
     */
    fun onClick(view: View) {
        if (mUserInfo == null) {
            showToast(this, R.string.no_user_info_try_agent)
            request()
            return
        }
        when (view.id) {
            R.id.userc_sell -> {
                findViewById<ViewPager>(R.id.viewpager).currentItem = 0
                findViewById<RecyclerView>(R.id.userc_album_recycler).visibility = View.GONE
            }
            R.id.userc_buy_demand -> {
                findViewById<ViewPager>(R.id.viewpager).currentItem = 1
                findViewById<RecyclerView>(R.id.userc_album_recycler).visibility = View.GONE
            }
            R.id.userc_interaction -> {
                findViewById<ViewPager>(R.id.viewpager).currentItem = 2
                findViewById<RecyclerView>(R.id.userc_album_recycler).visibility = View.VISIBLE
            }
            R.id.userc_btn_more -> {
                mUserInfo?.apply {
                    // Passes the viewed profile, whether the viewer owns it, the viewer's invite
                    // code and the product count as text, or "X" before the counts have arrived.
                    UserCenterMoreDialog
                            .newInstance(
                                    this,
                                    mUserId == userInfo!!.id,
                                    userInfo!!.inviteCode,
                                    if (pageNum == null) "X" else pageNum!!.ownProNum.toString())
                            .show(supportFragmentManager, "User_Center_More")
                }
            }
            R.id.userc_btn_left, R.id.userc_btn_left_header -> {
                // Toggles following on the server; onNext receives the new follow state, not a
                // success flag, and the subscription is bound to this activity's lifecycle.
                repositoryManager.obtainRetrofitService(UserService::class.java)
                        .follow(mUserId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { it.result }
                        .compose(RxLifecycleUtils.bindToLifecycle(this))
                        .subscribe(object : ProgressSubscriber<Int>(activity, errorHandler) {
                            override fun onNext(followType: Int) {
                                super.onNext(followType)
                                // The server returns the new follow state. The fan count is
                                // adjusted by one locally rather than reloaded, and written as the
                                // bare number beside the layout's fans label, as updateInfo does.
                                mUserInfo!!.isFollow = followType
                                findViewById<TextView>(R.id.userc_btn_left).text = getString(if (followType == 1 || followType == 2) R.string.already_follow else R.string.follow)
                                findViewById<TextView>(R.id.userc_btn_left).isSelected = !(followType == 1 || followType == 2)

                                findViewById<TextView>(R.id.userc_btn_left_header).text = getString(if (followType == 1 || followType == 2) R.string.already_follow else R.string.follow)
                                findViewById<TextView>(R.id.userc_btn_left_header).isSelected = !(followType == 1 || followType == 2)

                                // Worked example: fansNum 10 with followType 1 gives 11, and with
                                // followType 0 gives 9. Any value other than 1 or 2 decrements.
                                if (followType == 1 || followType == 2) mUserInfo!!.fansNum++ else mUserInfo!!.fansNum--
                                findViewById<TextView>(R.id.user_info_fans).text = "${mUserInfo!!.fansNum}"
                            }
                        })
            }
            R.id.userc_btn_right -> {
                // On the own profile this logs action 4 and opens profile editing behind the login
                // check; on someone else's it opens a chat with the viewed user's nickname.
                if (userInfo != null) {
                    if (userInfo!!.id == mUserId) {
                        repositoryManager.obtainRetrofitService(CommonService::class.java)
                                .actionRecord(mapOf("event" to "my_info_tab_click", "extra" to 4))
                                .subscribeOn(Schedulers.io())
                                .subscribe()
                        ARouter.getInstance().build("/PAGE/mine/edit").navigation(activity, LoginNavigationCallbackImpl())
                    } else {
                        PageUtils.jumpChat(activity, mUserId, mUserInfo?.nickName)
                    }
                }
            }
            R.id.userc_btn_sell -> {
                // Opens product picking behind the login check and logs a sale click; the log call
                // is fire-and-forget.
                ARouter.getInstance().build("/PAGE/product/pick").navigation(activity, LoginNavigationCallbackImpl())
                repositoryManager.obtainRetrofitService(CommonService::class.java)
                        .actionRecord(mapOf("event" to "sale_click", "extra" to 0))
                        .subscribeOn(Schedulers.io())
                        .subscribe()
            }
            R.id.user_info_fans -> {
                // Fans and following share one list page: KEY_TYPE 1 lists fans and 0 lists
                // followed users, and each list opens only when its count is above zero.
                if ((mUserInfo?.fansNum ?: 0) > 0) {
                    ARouter.getInstance().build("/PAGE/mine/focus")
                            .withString("KEY_ID", mUserId)
                            .withInt("KEY_TYPE", 1)
                            .navigation()
                }
            }
            R.id.user_info_focus -> {
                if ((mUserInfo?.followNum ?: 0) > 0) {
                    ARouter.getInstance().build("/PAGE/mine/focus")
                            .withString("KEY_ID", mUserId)
                            .withInt("KEY_TYPE", 0)
                            .navigation()
                }
            }
        }
    }


    /**
     * Fills the header from mUserInfo and does nothing while it is null. The same avatar is loaded
     * twice, at 56 dp into the full header and at 36 dp into the compact one.
     */
    private fun updateInfo() {
        mUserInfo?.apply {
            findViewById<TextView>(R.id.user_info_name).text = nickName
            findViewById<TextView>(R.id.user_info_address).apply {
                text = address
                visibility = if (address.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
            findViewById<TextView>(R.id.user_info_fans).text = "$fansNum"
            findViewById<TextView>(R.id.user_info_focus).text = "$followNum"
            findViewById<ImageView>(R.id.user_info_avatar).tag = null
            findViewById<ImageView>(R.id.user_info_avatar_header).tag = null

            // The frame image is loaded at 77 dp; both avatar loads fall back to the default photo
            // on error and are cropped to circles.
            GlideArms.with(activity).load(avatarFrame).override(dp2px(77), dp2px(77)).into(findViewById(R.id.user_info_vip))
            GlideArms.with(activity)
                    .load(avatar)
                    .apply(RequestOptions()
                            .error(R.mipmap.mine_profile_photo_default)
                            .override(dp2px(56))
                            .transform(CropCircleTransformation(activity)))
                    .into(findViewById(R.id.user_info_avatar))

            GlideArms.with(activity)
                    .load(avatar)
                    .apply(RequestOptions()
                            .error(R.mipmap.mine_profile_photo_default)
                            .override(dp2px(36))
                            .transform(CropCircleTransformation(activity)))
                    .into(findViewById(R.id.user_info_avatar_header))
            initSeeBtnStatus()
        }
    }

    private fun request() {

        // Merges the profile, counts and album calls into one stream of Any, with emissions
        // interleaved in arrival order. An error from the profile or counts call ends the whole
        // stream and cancels the rest, while an album error becomes an empty list.
        Observable.merge(
                //获取用户信息
                repositoryManager.obtainRetrofitService(UserService::class.java)
                        .getUserInfo(mUserId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { it.result },

                //主页数量
                repositoryManager.obtainRetrofitService(UserService::class.java)
                        .getUserHomepageNum(mUserId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { it.result },

                //专辑
                repositoryManager.obtainRetrofitService(TopicService::class.java)
                        .albumList(mUserId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { (it.result ?: emptyList<Topic>()).toMutableList() }
                        // Albums are optional: a failed album call must not end the merged stream.
                        .onErrorReturnItem(mutableListOf())
        )
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object : ErrorHandleSubscriber<Any>(errorHandler) {

                    // Leaves the loading state so the page is not stuck behind the spinner after a
                    // failed request.
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        findViewById<StateLayout>(R.id.state).showContent()
                    }

                    override fun onNext(response: Any) {

                        // The merged stream loses its types, so each value is routed by its
                        // runtime class.
                        if (response is UserInfo) {
                            mUserInfo = response
                            updateInfo()
                            // Only the profile response hides the loading state; counts or albums
                            // arriving first leave it showing.
                            findViewById<StateLayout>(R.id.state).showContent()
                        } else if (response is UserHomePageNum) {
                            response.apply {
                                pageNum = this
                                // Each tab label gets its count appended when the count is
                                // positive. For example, a productNum of 3 gives the sale label
                                // followed by " 3", and zero leaves the bare label.
                                findViewById<ShapeTextView>(R.id.userc_sell).text = if (productNum > 0) "${getString(R.string.sale)} $productNum" else getString(R.string.sale)
                                findViewById<ShapeTextView>(R.id.userc_interaction).text = if (dynamicNum > 0) "${getString(R.string.dynamic)} $dynamicNum" else getString(R.string.dynamic)
                                findViewById<ShapeTextView>(R.id.userc_buy_demand).text = if (proWantNum > 0) "${getString(R.string.buy_demand)} $proWantNum" else getString(R.string.buy_demand)
                            }
                            userCenterSell?.setData(response)
                        } else if (response is MutableList<*>) {
                            // The cast is unchecked; it holds because the album call is the only
                            // source that emits a list.
                            val list = if (response is MutableList<*>) response as MutableList<Topic> else null
                            list?.apply {
                                // Prepends a fixed leading entry, marked default only when no
                                // album was preselected. With albumId set, each entry is selected
                                // exactly when its id equals albumId; with none, the selected
                                // flags stay as received.
                                add(0, Topic("", "全部", isDefault = albumId.isNullOrEmpty()))
                                if (!albumId.isNullOrEmpty()) forEach {
                                    it.selected = albumId == it.id
                                }
                                // The contents are swapped in place because albumAdapter holds
                                // this very list.
                                albumList.clear()
                                albumList.addAll(this)
                                albumAdapter.notifyDataSetChanged()
                            }
                        }
                    }
                })
    }


    @Subscriber(tag = "AlbumCreateSuccess")
    fun albumCreateSuccess(event: Topic) {
        // Only the owner's strip grows. After add, the new album sits at size - 1, for example at
        // index 4 when the list grows to 5.
        if (mUserId == userInfo!!.id) {
            albumList.add(event)
            albumAdapter.notifyItemInserted(albumList.size - 1)
        }
    }

    @Subscriber(tag = "TAG_Frame")
    fun frameEvent(frame: String) {
        // Shows the new frame at once and stores it on the signed-in viewer's cached profile
        // through saveToken.
        GlideArms.with(activity).load(frame).into(findViewById(R.id.user_info_vip))
        userInfo?.apply {
            this.avatarFrame = frame
            saveToken(this@UserCenterActivity, this)
        }
    }
}
