/*
 * Shows one auction item's details and lets the user share it, set a reminder, bid, or take their
 * own listing off sale. The detail must already be in auctionDetail when initData runs. initData
 * wires the header, banner and four lists, and the first onResume draws that stored detail. Later
 * resumes, the refresh event and a finished countdown ask the presenter to reload by id, and
 * updateDetail is the View callback that redraws everything from a detail. userInfo comes from the
 * cache and gates sharing, bidding and reminders behind login. One RxJava interval drives the
 * closing countdown and is disposed on every redraw and on destroy.
 */
package com.dralania.mokeng.module.auction

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.jess.arms.di.component.AppComponent
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.utils.ArmsUtils
import com.luck.picture.lib.entity.LocalMedia
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.AuctionDetail
import com.dralania.mokeng.app.data.entity.newversion.AuctionRecord
import com.dralania.mokeng.app.data.entity.newversion.KeyValu
import com.dralania.mokeng.app.data.entity.newversion.KeyValue
import com.dralania.mokeng.app.data.entity.newversion.Reply
import com.dralania.mokeng.app.data.entity.newversion.ShareInfo
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.CustomBannerImageAdapter
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.TimeUtils
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.auction.adapter.AuctionDetailKVAdapter
import com.dralania.mokeng.module.auction.adapter.AuctionDetailLabelAdapter
import com.dralania.mokeng.module.auction.adapter.AuctionDetailParamsAdapter
import com.dralania.mokeng.module.auction.adapter.AuctionRecordAdapter
import com.dralania.mokeng.module.auction.di.AuctionContract
import com.dralania.mokeng.module.auction.di.AuctionPresenter
import com.dralania.mokeng.module.auction.di.DaggerAuctionComponent
import com.dralania.mokeng.module.home.ShareDialog
import com.dralania.mokeng.widget.EmptyView1
import com.dralania.mokeng.widget.photobrowser.PhotoBrowserActivity
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.listener.OnPageChangeListener
import com.zbc.mwkdialog.MessageDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.auction_activity.*
import org.simple.eventbus.Subscriber
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * 竞品详情
 */
class AuctionActivity : MySupportActivity<AuctionPresenter>(), AuctionContract.View {

    /**
     * These lazy lookups need the layout from initView to be attached, and initData is where they
     * are first used. mBannerList feeds the banner adapter and is also the source for the
     * full-screen browser opened on tap.
     */
    private val mBanner: Banner<String, BannerImageAdapter<String>> by lazy { findViewById(R.id.product_banner) }
    private val mBannerList: MutableList<String> by lazy { ArrayList<String>() }
    private val mBannerAdapter: CustomBannerImageAdapter<String> by lazy { CustomBannerImageAdapter(mBannerList) }

    /**
     * Each injected list is cleared and refilled in place by updateDetail, and the paired adapter
     * is then notified. New rows appear only if the adapter reads this same list instance.
     */
    @Inject
    lateinit var kvList: MutableList<KeyValu>

    @Inject
    lateinit var kvAdapter: AuctionDetailKVAdapter

    @Inject
    lateinit var recordList: MutableList<AuctionRecord>

    @Inject
    lateinit var recordAdapter: AuctionRecordAdapter

    @Inject
    lateinit var keyValueList: MutableList<KeyValue>

    @Inject
    lateinit var keyValueAdapter: AuctionDetailParamsAdapter

    @Inject
    lateinit var labelList: MutableList<String>

    @Inject
    lateinit var labelAdapter: AuctionDetailLabelAdapter

    /**
     * This must be assigned before initData, or the activity finishes at once. Click and event
     * handlers read it without a check, and updateDetail replaces it with each new detail.
     */
    lateinit var auctionDetail: AuctionDetail

    /**
     * Null means the viewer is not logged in. Login-gated actions then call
     * LoginNavigationCallbackImpl.login() instead of acting.
     */
    private var userInfo: UserInfo? = null

    override fun setupActivityComponent(appComponent: AppComponent) {
        super.setupActivityComponent(appComponent)
        DaggerAuctionComponent.builder()
                .view(this)
                .appComponent(appComponent)
                .build()
                .inject(this)
    }

    override fun initView(savedInstanceState: Bundle?): Int = R.layout.auction_activity

    override fun initData(savedInstanceState: Bundle?) {
        // Nothing can be drawn without a detail, so the screen closes instead of failing later on
        // the lateinit read.
        if (!this::auctionDetail.isInitialized) {
            finish()
            return
        }
        header_left.setOnClickListener {
            finish()
        }
        header_title.text = getString(R.string.auction_detail)
        header_image.background = resources.getDrawable(R.mipmap.ic_share_bold)
        header_right.setOnClickListener {
            onHeaderRightClick()
        }

        mBanner.apply {
            setAdapter(mBannerAdapter)
            setIndicator(product_indicator, false)
            addBannerLifecycleObserver(this@AuctionActivity)
            // Turns every banner URL into a LocalMedia and opens the browser at the tapped
            // position. URLs ending in "gif" (in any case) are marked image/gif.
            setOnBannerListener { data, position ->
                val list = arrayListOf<LocalMedia>()
                mBannerList.forEach {
                    val media = LocalMedia()
                    media.path = it
                    if (it.endsWith("gif", true)) {
                        media.mimeType = "image/gif"
                    }
                    list.add(media)
                }
                PhotoBrowserActivity.start(activity, list, position)
            }
            addOnPageChangeListener(object : OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
        }

        auction_detail_roll.setSwitcherLayout(R.layout.item_switcher_view1)

        // When the record adapter has no rows, it shows an EmptyView1 with the no-records message.
        auction_record_recycler.layoutManager = LinearLayoutManager(activity)
        recordAdapter.bindToRecyclerView(auction_record_recycler)
        val emptyView = EmptyView1(activity)
        emptyView.setMsg(getString(R.string.no_auction_record))
        recordAdapter.emptyView = emptyView

        auction_detail_params_recycler.layoutManager = LinearLayoutManager(activity)
        keyValueAdapter.bindToRecyclerView(auction_detail_params_recycler)

        // Labels scroll horizontally, while the params, record and kv lists are vertical.
        auction_detail_label_recycler.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        labelAdapter.bindToRecyclerView(auction_detail_label_recycler)

        auction_detail_kv_recycler.layoutManager = LinearLayoutManager(activity)
        kvAdapter.bindToRecyclerView(auction_detail_kv_recycler)
    }

    /**
     * Sharing requires login. The item's id, name, cover and current price go into ShareInfo, and
     * ShareDialog shows it.
     */
    private fun onHeaderRightClick() {
        val info = auctionDetail.auctionInfo
        if (userInfo == null) {
            LoginNavigationCallbackImpl.login()
            return
        }
        // Both the web link and the in-app page path are keyed by the item id. The path also
        // carries the viewer's invite code, or an empty one if it is missing. The 7 passed later
        // matches the link's type parameter.
        val shareInfo = ShareInfo(
                info.id,
                "https://www.share-host.example/skip.html?goodsId=${info.id}&type=7",
                info.name,
                "Product",
                "",
                arrayListOf(info.coverPic),
                "/pages/activity/auction/auctionDetail?pId=${info.id}&incode=${userInfo?.inviteCode.orEmpty()}",
                info.nowPrice.toString(),
                null,
                7,
                false,
                true
        )
        ShareDialog.newInstance(shareInfo).show(supportFragmentManager, "Share")
    }

    override fun onResume() {
        super.onResume()
        if (userInfo == null) {
            // The cache is read only while userInfo is null, so a login made elsewhere is picked
            // up on the next resume.
            userInfo = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
        }
        // The first resume draws the detail already in hand without a request. Every later resume
        // reloads it by id through the presenter.
        if (first) {
            first = false
            updateDetail(auctionDetail)
            return
        }
        mPresenter?.auctionDetail(auctionDetail.auctionInfo.id)
    }

    /**
     * This is true until the first onResume has drawn the stored detail.
     */
    private var first = true

    /**
     * Dispatches taps by view id. Branches that act for the viewer first send a logged-out user to
     * login.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.auction_detail_bottom -> {
                if (userInfo == null) {
                    LoginNavigationCallbackImpl.login()
                    return
                }
                // The viewer is the owner only for a personal listing (type 1) whose userId equals
                // the viewer's id.
                val isMe = auctionDetail.auctionInfo.type == 1 && auctionDetail.auctionInfo.userId == userInfo?.id
                if (isMe) {
                    // An owner can take the listing off sale, after confirming, only when the
                    // state is not 2. In state 2 the tap does nothing.
                    if (auctionDetail.auctionInfo.state != 2) {
                        MessageDialog.Builder(activity)
                                .setMessage(R.string.auction_off_shelf_confirm)
                                .setListener {
                                    mPresenter?.auctionOffShelves(auctionDetail.auctionInfo.id)
                                }.show()
                    }
                } else {
                    // A non-owner who has paid the bond goes to the bidding hall for this id,
                    // using the login navigation callback. Otherwise the agreement page opens.
                    if (auctionDetail.auctionInfo.isPayBond == 1) {
                        ARouter.getInstance()
                                .build("/PAGE/auction/biddinghall")
                                .withString("KEY_ID", auctionDetail.auctionInfo.id)
                                .navigation(activity, LoginNavigationCallbackImpl())
                    } else {
                        ARouter.getInstance()
                                .build("/PAGE/auction/agreement")
                                .navigation()
                    }
                }
            }
            // Opens the linked proto item through PageUtils.jumpRouter with type 0. Nothing
            // happens when protoInfo is null.
            R.id.auction_detail_proto_layout -> {
                auctionDetail.protoInfo?.let { protoInfo ->
                    PageUtils.jumpRouter(activity, 0, protoInfo.id)
                }
            }
            R.id.auction_detail_remind -> {
                if (userInfo == null) {
                    LoginNavigationCallbackImpl.login()
                    return
                }
                // The presenter's result comes back through updateRemind, which flips the icon and
                // text.
                mPresenter?.auctionRemind(auctionDetail.auctionInfo.id)
            }
            R.id.auction_user_layout -> {
                // Only personal listings link to the poster's user center, which matches the user
                // row being shown only for type 1.
                if (auctionDetail.auctionInfo.type == 1) {
                    PageUtils.jumpUserCenter(activity, auctionDetail.auctionInfo.userId)
                }
            }
            R.id.product_reply_all -> {
                ARouter.getInstance()
                        .build("/PAGE/auction/record")
                        .withString("KEY_ID", auctionDetail.auctionInfo.id)
                        .navigation()
            }
        }
    }

    /**
     * Stores the detail and redraws every section from it, in this order: banner, poster, proto
     * card, images, text, lists, state label, countdown, then the bottom bar. Views are reset on
     * each call, so repeated reloads do not stack content.
     */
    override fun updateDetail(detail: AuctionDetail) {
        auctionDetail = detail
        // The roll area is made visible only when the list has entries.
        if (!detail.rollTestList.isNullOrEmpty()) {
            auction_detail_roll_layout.visibility = View.VISIBLE
            auction_detail_roll.setData(detail.rollTestList)
        }
        // bannerPic is a comma-separated URL string. For example, "a.jpg,b.gif" gives two banner
        // pages, and an empty value leaves the banner with no data.
        mBannerList.clear()
        if (!TextUtils.isEmpty(detail.auctionInfo.bannerPic)) {
            if (detail.auctionInfo.bannerPic.contains(",")) {
                detail.auctionInfo.bannerPic.split(",").forEach {
                    mBannerList.add(it)
                }
            } else {
                mBannerList.add(detail.auctionInfo.bannerPic)
            }
        }
        mBanner.setDatas(mBannerList)
        // The page indicator is hidden when there is no picture.
        product_indicator.visibility = if (mBannerList.isEmpty()) View.GONE else View.VISIBLE

        // For a personal listing the poster row is shown: a 36dp avatar, center-cropped with 4dp
        // corners, the name, and the formatted creation time.
        if (detail.auctionInfo.type == 1) { // 个人详情
            auction_user_layout.visibility = View.VISIBLE
            GlideArms.with(activity)
                    .load(detail.auctionInfo.userAvatar)
                    .apply(RequestOptions().override(dp2px(36)).transform(CenterCrop(), RoundedCorners(dp2px(4))))
                    .into(auction_user_avatar)
            auction_user_name.text = detail.auctionInfo.userName
            auction_user_time.text = TimeUtils.format(detail.auctionInfo.createTimeStamp)
        } else {
            auction_user_layout.visibility = View.GONE
        }

        auction_detail_intro_layout.visibility = if (detail.auctionInfo.intro.isNullOrEmpty()) View.GONE else View.VISIBLE
        auction_detail_intro.text = detail.auctionInfo.intro

        // The proto card shows its picture, name, price with trailing zeros removed, and the like
        // count through like_people_point.
        if (detail.protoInfo == null) {
            auction_detail_proto_layout.visibility = View.GONE
        } else {
            auction_detail_proto_layout.visibility = View.VISIBLE
            GlideArms.with(activity).load(detail.protoInfo.bannerPic).into(auction_detail_proto_pic)
            auction_detail_proto_name.text = detail.protoInfo.name
            auction_detail_proto_price.text = "¥${detail.protoInfo.price.removeZero()}"
            auction_detail_proto_count.text = getString(R.string.like_people_point, detail.protoInfo.collNum)
        }

        // Personal listings hide section four. Other listings rebuild the image column, and
        // removeAllViews keeps reloads from adding the images twice.
        if (detail.auctionInfo.type == 1) { // 个人详情
            four.visibility = View.GONE
        } else { // 正常详情
            four.visibility = View.VISIBLE
            product_image_container.removeAllViews()
            detail.imageList.forEachIndexed { index, auctionImage ->
                val iv = ImageView(activity)
                val lp = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // When both cover sizes are known, the height keeps the aspect ratio at full
                // screen width, using integer math. For example, a 1080px screen and an 800×600
                // cover give 1080*600/800 = 810px. Otherwise the height wraps the content.
                if (auctionImage.coverHeight > 0 && auctionImage.coverWidth > 0) {
                    lp.height = ArmsUtils.getScreenWidth(activity) * auctionImage.coverHeight / auctionImage.coverWidth
                }
                iv.layoutParams = lp
                // Tapping any image opens the browser with all of imageList, starting at this
                // image's index.
                iv.setOnClickListener {
                    if (activity != null) {
                        val list = arrayListOf<LocalMedia>()
                        detail.imageList.forEach {
                            val media = LocalMedia()
                            media.path = it.url
                            if (it.url.endsWith("gif", true)) {
                                media.mimeType = "image/gif"
                            }
                            list.add(media)
                        }
                        PhotoBrowserActivity.start(activity, list, index)
                    }
                }
                GlideArms.with(activity).load(auctionImage.url).into(iv)
                product_image_container.addView(iv)
            }
        }

        product_name.text = detail.auctionInfo.name
        auction_detail_price_now.text = detail.auctionInfo.nowPrice.toString().removeZero()
        auction_detail_person_num.text = detail.auctionInfo.personNum.toString()
        auction_detail_audience_num.text = detail.auctionInfo.audienceNum.toString()
        product_intro.text = detail.auctionInfo.description
        product_background.text = detail.auctionInfo.background

        // The params, labels, records and kv lists are refilled here. labelList and paramJson may
        // be null, which leaves their list empty.
        keyValueList.clear()
        keyValueList.addAll(detail.configureMap)
        keyValueAdapter.notifyDataSetChanged()

        labelList.clear()
        detail.labelList?.let { labelList.addAll(it) }
        labelAdapter.notifyDataSetChanged()

        recordList.clear()
        recordList.addAll(detail.recordList)
        recordAdapter.notifyDataSetChanged()

        kvList.clear()
        detail.paramJson?.let { kvList.addAll(it) }
        kvAdapter.notifyDataSetChanged()

        product_reply_all.visibility = if (detail.recordMore) View.VISIBLE else View.GONE

        // State 0 reads as upcoming (green), 1 as in progress (red), 3 as under review (red), and
        // any other value as over (gray).
        auction_detail_state.text = getString(when (detail.auctionInfo.state) {
            0 -> R.string.upcoming_auction
            1 -> R.string.in_progress
            3 -> R.string.under_review
            else -> R.string.over
        })
        auction_detail_state.setTextColor(resources.getColor(when (detail.auctionInfo.state) {
            0 -> R.color.custom_green
            1, 3 -> R.color.custom_red
            else -> R.color.custom_gray_light
        }))

        // Any running countdown is stopped first, so a timer started for an earlier detail never
        // writes over the new tips.
        closeCountDownTimer()
        when (detail.auctionInfo.state) {
            0 -> {
                // The start time is parsed as "yyyy-MM-dd HH:mm:ss" and shown as month, day and
                // time.
                auction_detail_state_tips.text = getString(R.string.time_start,
                        TimeUtils.date2String(TimeUtils.string2Date(detail.auctionInfo.startTime, "yyyy-MM-dd HH:mm:ss"), "MM月dd日 HH:mm"))
            }
            1 -> {
                // endTimeStamp is in seconds, so the difference is the seconds left. The countdown
                // runs only inside the last timeDelay minutes. For example, 120s left with
                // timeDelay 5 gives 120 < 300, so it counts down; with 400s left the end time is
                // shown instead.
                val diff = detail.auctionInfo.endTimeStamp - System.currentTimeMillis() / 1000
                if (diff > 0 && diff < detail.auctionInfo.timeDelay * 60) {
                    try {
                        time(diff)
                    } catch (e: Exception) {
                    }
                } else {
                    auction_detail_state_tips.text = getString(R.string.time_end,
                            TimeUtils.date2String(TimeUtils.string2Date(detail.auctionInfo.endTime, "yyyy-MM-dd HH:mm:ss"), "MM月dd日 HH:mm"))
                }
            }
            3 -> {
                auction_detail_state_tips.text = ""
            }
            else -> {
                auction_detail_state_tips.text = getString(R.string.auction_complete)
            }
        }
        // The tips color follows a separate mapping: green for 0, red for 1, and gray for
        // everything else, including 3.
        auction_detail_state_tips.setTextColor(resources.getColor(when (detail.auctionInfo.state) {
            0 -> R.color.custom_green
            1 -> R.color.custom_red
            else -> R.color.custom_gray_light
        }))

        // For the owner the remind button is hidden, and the bottom bar reads "over" in state 2 or
        // "off shelf" otherwise.
        val isMe = detail.auctionInfo.type == 1 && detail.auctionInfo.userId == (userInfo?.id)
        if (isMe) {
            auction_detail_remind.visibility = View.GONE
            if (detail.auctionInfo.state == 2) {
                auction_detail_bottom.background = resources.getDrawable(R.drawable.shape_c_eeeeee_12)
                auction_detail_bottom_frist_text.text = getString(R.string.over)
                auction_detail_bottom_frist_text.setTextColor(resources.getColor(R.color.custom_gray_light))
                auction_detail_bottom_second_text.visibility = View.GONE
            } else {
                auction_detail_bottom.background = resources.getDrawable(R.drawable.shape_c_eeeeee_12)
                auction_detail_bottom_frist_text.text = getString(R.string.off_shelf)
                auction_detail_bottom_frist_text.setTextColor(resources.getColor(R.color.custom_black))
                auction_detail_bottom_second_text.visibility = View.GONE
            }
            // Returning here skips the remind, bond and per-state button setup below, which
            // applies only to other viewers.
            return
        }

        auction_detail_remind.visibility = View.VISIBLE
        // The remind icon and text follow isRemind == 1. The bond amount is shown as the second
        // line of the bottom button.
        auction_remind_image.setImageResource(if (detail.auctionInfo.isRemind == 1) R.mipmap.ic_auction_remind_pre else R.mipmap.ic_auction_remind_nor)
        auction_remind_text.text = getString(if (detail.auctionInfo.isRemind == 1) R.string.reminded else R.string.remind)
        auction_detail_bottom_second_text.text = resources.getString(R.string.auction_bond_unit, detail.auctionInfo.bondPrice.toString())

        // The bottom button is set by state. In state 1 it is enabled, and "go bid" replaces the
        // bond line once the bond is paid. In state 0 it is disabled and shows "waiting start" if
        // the bond is paid, and is enabled otherwise. In state 2 it is disabled and shows "over".
        // Other states leave the enabled flag as it was.
        when (detail.auctionInfo.state) {
            1 -> {
                auction_detail_bottom.isEnabled = true
                if (detail.auctionInfo.isPayBond == 1) {
                    auction_detail_bottom_frist_text.text = getString(R.string.go_bid)
                    auction_detail_bottom_second_text.visibility = View.GONE
                }
            }
            0 -> {
                if (detail.auctionInfo.isPayBond == 1) {
                    auction_detail_bottom.isEnabled = false
                    auction_detail_bottom_frist_text.text = getString(R.string.waiting_start)
                    auction_detail_bottom_second_text.visibility = View.GONE
                } else {
                    auction_detail_bottom.isEnabled = true
                }
            }
            2 -> {
                auction_detail_bottom.isEnabled = false
                auction_detail_bottom_frist_text.text = getString(R.string.over)
                auction_detail_bottom_second_text.visibility = View.GONE
            }
        }

    }

    override fun updateRemind(remind: Int) {
        // A value of 1 shows a confirmation dialog with only a confirm button. Any other value
        // shows a cancel toast. The icon and text are then updated to match, without reloading the
        // detail.
        if (remind == 1) {
            MessageDialog.Builder(activity)
                    .setTitle(R.string.remind_setting_success)
                    .setMessage(R.string.auction_remind_tips)
                    .setConfirm(R.string.i_see)
                    .setCancel(null)
                    .show()
        } else {
            showToast(this, R.string.cancel_remind_setting_success)
        }
        auction_remind_image.setImageResource(if (remind == 1) R.mipmap.ic_auction_remind_pre else R.mipmap.ic_auction_remind_nor)
        auction_remind_text.text = getString(if (remind == 1) R.string.reminded else R.string.remind)
    }

    override fun showMessage(message: String) {
        showToast(this, message)
    }

    override fun killMyself() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the countdown so its ticks stop touching views and the presenter after the
        // screen is gone.
        closeCountDownTimer()
    }

    /**
     * Opens the browser for any posted Reply's pictures at reply.position. Gif URLs are marked the
     * same way as the banner.
     */
    @Subscriber
    fun showImageEvent(reply: Reply) {
        if (activity != null) {
            val list = arrayListOf<LocalMedia>()
            reply.picUrls.forEach {
                val media = LocalMedia()
                media.path = it
                if (it.endsWith("gif", true)) {
                    media.mimeType = "image/gif"
                }
                list.add(media)
            }
            PhotoBrowserActivity.start(activity, list, reply.position)
        }
    }

    /**
     * Any event with this tag reloads the current detail by id.
     */
    @Subscriber(tag = "refresh_auction")
    fun onRefreshEvent(event: String) {
        mPresenter?.auctionDetail(auctionDetail.auctionInfo.id)
    }

    /**
     * Opens the bond payment dialog for this item, with its bond price, when an event with this
     * tag arrives.
     */
    @Subscriber(tag = "auctionbondpay")
    fun onBondEvent(event: String) {
        AuctionBondPayDialog.newInstance(auctionDetail.auctionInfo.id, auctionDetail.auctionInfo.bondPrice)
                .show(supportFragmentManager, "bondPay")
    }

    /**
     * This holds the single live countdown, or null when none is running.
     */
    private var countDownTimer: Disposable? = null
    /**
     * Ticks once per second starting at 0, updating the tips text on the main thread. Any earlier
     * timer is disposed first, so only one runs at a time.
     */
    private fun time(leftTime: Long) {
        closeCountDownTimer()
        countDownTimer = io.reactivex.Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // If the synthetic lookup finds no tips view, the timer stops itself.
                    if (auction_detail_state_tips == null) {
                        closeCountDownTimer()
                        return@subscribe
                    }
                    // The time shown is leftTime minus ticks, clamped at 0, followed by the delay
                    // count. For example, leftTime 120 shows 02分00秒 at tick 0 and 00分00秒 at tick
                    // 120.
                    val timeStr = formatTime(Math.max(leftTime - it, 0) * 1000)
                    auction_detail_state_tips.text = timeStr + getString(R.string.delay_times, auctionDetail.auctionInfo.delayNum)
                    // One tick after reaching zero, the detail is reloaded for the new state and
                    // the timer ends.
                    if (it > leftTime) {
                        mPresenter?.auctionDetail(auctionDetail.auctionInfo.id)
                        closeCountDownTimer()
                    }
                }
    }

    /**
     * Formats milliseconds as zero-padded minutes and seconds. For example, 125000 gives min 2 and
     * second 5, so "02分05秒". Minutes are not capped at 59.
     */
    private fun formatTime(time: Long): String {
        val builder = StringBuilder()
        val min = time / 1000 / 60
        if (min < 10) builder.append("0")
        builder.append(min.toString() + "分")
        val second = time / 1000 % 60
        if (second < 10) builder.append("0")
        builder.append(second.toString() + "秒")
        return builder.toString()
    }

    /**
     * Safe to call repeatedly. It disposes a live timer and clears the field so a new one can
     * start.
     */
    private fun closeCountDownTimer() {
        if (countDownTimer != null) {
            if (!countDownTimer!!.isDisposed) {
                countDownTimer!!.dispose()
            }
            countDownTimer = null
        }
    }
}
