/*
 * Binds a mixed feed of NewsInfo rows into a multi-type RecyclerView list, using one of three
 * layouts depending on the item type. Types 0, 1 and 2 share one post layout. updateUI fills it
 * first with author, time, counters, the praise animation and a media banner, and then each type
 * adjusts it with tags, prices and visibility. Type 3 shows an invite activity card and two
 * auto-scrolling barrage rows, where a praise click calls TopicService and updates the clicked
 * entry in place. Type 4 is a single cover image sized from the cover's aspect ratio, and every
 * bound row gets a touch listener that shrinks it on press.
 */
package com.dralania.mokeng.module.news.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Priority
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.DataHelper
import com.dralania.mokeng.R
import com.dralania.mokeng.app.WeiXinHelper
import com.dralania.mokeng.app.data.api.service.TopicService
import com.dralania.mokeng.app.data.entity.NewsInfo
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.InviteLuckBarrage
import com.dralania.mokeng.app.data.entity.newversion.InviteLuckData
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.utils.BannerMedia
import com.dralania.mokeng.app.utils.CustomBannerMultiAdapter
import com.dralania.mokeng.app.utils.TimeUtils
import com.dralania.mokeng.app.utils.commentAdapter.AdapterDataFactory
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.widget.ActivityLayout
import com.dralania.mokeng.widget.MarqueeRecyclerView
import com.dralania.mokeng.widget.TagTextView3
import com.youth.banner.Banner
import com.youth.banner.indicator.RectangleIndicator
import com.youth.banner.listener.OnPageChangeListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

/**
 * 描述：商城动态
 */

class MallNewsAdapter1(data: MutableList<NewsInfo>) : BaseMultiItemQuickAdapter<NewsInfo, BaseViewHolder>(data) {

    /**
     * Both services are resolved from the app component on first use, which only happens inside a
     * barrage praise click.
     */
    private val errorHandler: RxErrorHandler by lazy { ArmsUtils.obtainAppComponentFromContext(mContext).rxErrorHandler() }
    private val repositoryManager: IRepositoryManager by lazy { ArmsUtils.obtainAppComponentFromContext(mContext).repositoryManager() }
    /**
     * Target width for type 4 covers is the screen width minus 36dp of margins, computed once and
     * reused for every row.
     */
    private val mPhotoWidth by lazy { ArmsUtils.getScreenWidth(mContext) - 36.dp2px() }

    /**
     * Types 0, 1 and 2 map to the same layout, so they share view ids and differ only in what
     * convert shows or hides. Type 4 reuses the id mall_news_item_pic for a plain ImageView, while
     * in the shared layout updateUI treats that id as a Banner.
     */
    init {
        addItemType(0, R.layout.mall_news_item_dynamic1)
        addItemType(1, R.layout.mall_news_item_dynamic1)
        addItemType(2, R.layout.mall_news_item_dynamic1)
        addItemType(3, R.layout.mall_news_item_free)
        addItemType(4, R.layout.mall_news_item_web)
    }

    /**
     * Dispatches on the view type registered in init, and an item type with no matching branch
     * gets only the touch listener at the end.
     */
    override fun convert(helper: BaseViewHolder, item: NewsInfo) {
        when (helper.itemViewType) {
            // Product post. After updateUI, the content is rewritten with tags. The reserve button
            // is visible only for protoState 3 and the price only for protoState 1 or 5. The
            // relative publish time is hidden and createTimeMin is shown instead.
            0 -> {//商城

                //update ui
                updateUI(helper, item)

                // Replaces the plain content set by updateUI, and the two leading spaces keep the
                // text apart from the tags drawn before it.
                helper.getView<TagTextView3>(R.id.mall_news_item_content).setContentAndTag(
                    "  ${item.content}",
                    mutableListOf<AdapterDataFactory.MKLabel>().apply {
                        // Labels appear in the order they are added: stock, then sale state, then
                        // membership. So an out-of-stock presale item shows the stock label first.
                        if (item.stockState == 1) add(
                            AdapterDataFactory.MKLabel(
                                R.drawable.shape_c_f2f2f2_2,
                                "无货",
                                textColor = Color.parseColor("#979797")
                            )
                        )
                        // Only protoState 1, 3 and 5 produce a label, and any other value adds
                        // nothing here.
                        when (item.protoState) {
                            1 -> add(AdapterDataFactory.MKLabel(R.drawable.shape_c_dd1a1a_2, "预售"))
                            3 -> add(AdapterDataFactory.MKLabel(R.drawable.shape_c_1bc088_2, "预留"))
                            5 -> add(AdapterDataFactory.MKLabel(R.drawable.shape_c_000000_2, "现货"))
                        }
                        if (item.isSuperVip == 1) {
                            add(
                                AdapterDataFactory.MKLabel(
                                    R.drawable.shape_c_f1cc8a_2,
                                    "黑卡",
                                    textColor = Color.parseColor("#000000")
                                )
                            )
                        }
                    }
                )

                //gone
                helper.setGone(R.id.mall_news_item_reserve, item.protoState == 3)
                    .setGone(R.id.mall_news_item_price, item.protoState == 1 || item.protoState == 5)
                    .setGone(R.id.mall_news_item_publish_time, false)
                    .setGone(R.id.mall_news_item_time, true)

                //update UI
                helper.setText(R.id.mall_news_item_time, item.createTimeMin)
                    .addOnClickListener(R.id.mall_news_item_price, R.id.mall_news_item_reserve)

                //预约-价格
                if (item.protoState == 1 || item.protoState == 5) {
                    // Price text is the currency sign followed by protoPrice passed through
                    // removeZero.
                    val text = "¥${item.protoPrice.removeZero()}"
                    val sb = SpannableString(text)
                    // The span 0..1 covers only the currency sign and draws it at 60% of the
                    // price's text size.
                    sb.setSpan(RelativeSizeSpan(0.6f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    helper.setText(R.id.mall_news_item_price, sb)
                }
            }
            // News post. It keeps updateUI's plain content, hides both action buttons and shows
            // the relative publish time instead of createTimeMin.
            1 -> {//资讯

                //update ui
                updateUI(helper, item)

                //gone
                helper.setGone(R.id.mall_news_item_reserve, false)
                    .setGone(R.id.mall_news_item_price, false)
                    .setGone(R.id.mall_news_item_publish_time, true)
                    .setGone(R.id.mall_news_item_time, false)
            }
            // Work post. It uses the same visibility as type 1, but the content is redrawn with a
            // single label taken from typeName.
            2 -> {//作品

                //update ui
                updateUI(helper, item)

                //gone
                helper.setGone(R.id.mall_news_item_reserve, false)
                    .setGone(R.id.mall_news_item_price, false)
                    .setGone(R.id.mall_news_item_publish_time, true)
                    .setGone(R.id.mall_news_item_time, false)

                //content
                helper.getView<TagTextView3>(R.id.mall_news_item_content).setContentAndTag(
                    item.content,
                    mutableListOf(
                        AdapterDataFactory.MKLabel(
                            R.drawable.shape_c_000000_2,
                            item.typeName
                        )
                    )
                )
            }
            // Invite activity card. The ActivityLayout callback passes an action code, and codes
            // other than 0 and 1 are ignored.
            3 -> {//好友抽奖
                helper.getView<ActivityLayout>(R.id.invite_free_activity).setData(
                    InviteLuckData(item.rule, item.mlsNum, item.cckDoubleRole, item.luckList)
                ) {
                    when (it) {
                        // Code 0 opens the rule page through the in-app web route.
                        0 -> {
                            ARouter.getInstance().build("/PAGE/base/web")
                                .withString(
                                    "KEY_URL",
                                    "https://www.shop.example/agreements/cckRule.html"
                                )
                                .navigation()
                        }
                        // Code 1 shares the activity. Without a stored user it starts login and
                        // returns without sharing.
                        1 -> {
                            val userInfo =
                                DataHelper.getDeviceData(mContext, "SP_UserInfo") as UserInfo?
                            if (userInfo == null) {
                                LoginNavigationCallbackImpl.login()
                                return@setData
                            }
                            // The shared path embeds the stored user's id and invite code as query
                            // parameters.
                            WeiXinHelper.shareToMiniWX(
                                mContext,
                                "/pages/details/mocReward/activityFree/index?uid=${userInfo.id}&inCode=${userInfo.inviteCode}",
                                item.shareText,
                                "https://www.shop.example/skip.html",
                                item.imgUrl,
                                "Other"
                            )
                        }
                    }
                }

                //弹幕
                helper.getView<MarqueeRecyclerView>(R.id.invite_free_barrage1).apply {
                    // A fresh layout manager and adapter are built on every bind, so a recycled
                    // row always shows the current item's barrage list.
                    autoRun = true
                    layoutManager = LinearLayoutManager(
                        mContext,
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
                    // Row 1 takes the odd-indexed barrages and row 2 the even ones. With five
                    // entries, indexes 1 and 3 go here and 0, 2 and 4 go to the second row.
                    val data = mutableListOf<InviteLuckBarrage>()
                    item.bulletChatList.forEachIndexed { index, barrage ->
                        if (index % 2 != 0) {
                            data.add(barrage)
                        }
                    }
                    adapter = InviteFreeBarrageAdapter1(data).apply {
                        // Praise toggle for one barrage entry. The inner data shadows the outer
                        // list and is the clicked entry itself, so the success handler mutates the
                        // shown object directly.
                        onItemChildClickListener =
                            BaseQuickAdapter.OnItemChildClickListener { adapter, _, position ->
                                val data = adapter.data[position] as InviteLuckBarrage
                                // The request body holds the entry's id and type. It is built
                                // before the login check but only sent when a user is stored.
                                val params = mutableMapOf<String, Any>().apply {
                                    put("targetId", data.id)
                                    put("type", data.type)
                                }
                                //用户未登录
                                val userInfo =
                                    DataHelper.getDeviceData(
                                        mContext,
                                        "SP_UserInfo"
                                    ) as UserInfo?
                                if (userInfo == null) {
                                    LoginNavigationCallbackImpl.login()
                                    return@OnItemChildClickListener
                                }

                                //api dynamic praise
                                repositoryManager.obtainRetrofitService(TopicService::class.java)
                                    .dynamicPraise(params)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(object :
                                        ErrorHandleSubscriber<Any>(errorHandler) {
                                        // Local state flips only after the server call succeeds: 0
                                        // becomes 1 and praiseNum goes up, or 1 becomes 0 and
                                        // praiseNum goes down. Errors go to errorHandler and leave
                                        // the entry unchanged.
                                        override fun onNext(vote: Any) {
                                            data.isPraise = if (data.isPraise == 1) 0 else 1
                                            if (data.isPraise == 1) data.praiseNum += 1 else data.praiseNum -= 1
                                            // Rebinds the barrage item at the position captured
                                            // when it was clicked.
                                            adapter.notifyItemChanged(position)
                                        }
                                    })
                            }
                    }
                }.start()

                //弹幕
                helper.getView<MarqueeRecyclerView>(R.id.invite_free_barrage2).apply {
                    // Second barrage row, built the same way as the first but from the
                    // even-indexed entries.
                    autoRun = true
                    layoutManager = LinearLayoutManager(
                        mContext,
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
                    val data = mutableListOf<InviteLuckBarrage>()
                    item.bulletChatList.forEachIndexed { index, barrage ->
                        if (index % 2 == 0) {
                            data.add(barrage)
                        }
                    }
                    adapter = InviteFreeBarrageAdapter2(data).apply {
                        // Same praise flow as the first row: login check, request, then toggle on
                        // success.
                        onItemChildClickListener =
                            BaseQuickAdapter.OnItemChildClickListener { adapter, _, position ->
                                val data = adapter.data[position] as InviteLuckBarrage
                                val params = mutableMapOf<String, Any>().apply {
                                    put("targetId", data.id)
                                    put("type", data.type)
                                }
                                //用户未登录
                                val userInfo =
                                    DataHelper.getDeviceData(
                                        mContext,
                                        "SP_UserInfo"
                                    ) as UserInfo?
                                if (userInfo == null) {
                                    LoginNavigationCallbackImpl.login()
                                    return@OnItemChildClickListener
                                }

                                //api dynamic praise
                                repositoryManager.obtainRetrofitService(TopicService::class.java)
                                    .dynamicPraise(params)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(object :
                                        ErrorHandleSubscriber<Any>(errorHandler) {
                                        override fun onNext(vote: Any) {
                                            data.isPraise = if (data.isPraise == 1) 0 else 1
                                            if (data.isPraise == 1) data.praiseNum += 1 else data.praiseNum -= 1
                                            // Unlike the first row, this one passes a payload with
                                            // the change notification for the clicked position.
                                            adapter.notifyItemChanged(position, "payload")
                                        }
                                    })
                            }
                    }
                }.start()
            }
            // Web activity cover loaded with Glide, with a 10% thumbnail first and an error image
            // as fallback. The first two adapter positions load at IMMEDIATE priority and later
            // ones at HIGH.
            4 -> {//web activity

                //loading image
                val request = GlideArms.with(mContext)
                    .load(item.imgUrl)
                    .error(R.mipmap.img_error)
                    .thumbnail(0.1f)
                    .priority(if (helper.adapterPosition < 2) Priority.IMMEDIATE else Priority.HIGH)
                // Height follows the cover's aspect ratio in integer math. For a 1044px target and
                // an 800x600 cover, height = 1044 * 600 / 800 = 783. The check keeps the division
                // away from a zero coverWidth and avoids a zero-sized override.
                if (mPhotoWidth > 0 && item.coverWidth > 0 && item.coverHeight > 0) {
                    val width = mPhotoWidth
                    val height = width * item.coverHeight / item.coverWidth
                    request.override(width, height).into(helper.getView<ImageView>(R.id.mall_news_item_pic))
                } else {
                    // Without usable sizes, Glide loads at the size it takes from the target view.
                    request.into(helper.getView<ImageView>(R.id.mall_news_item_pic))
                }
            }
        }

        //item touch
        helper.itemView.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> scaleToSmaller(v)
                // CANCEL is handled together with UP, so a press that turns into a scroll still
                // restores the view's size.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> scaleToNormal(v)
            }
            // Returning false leaves the event unconsumed, so the item's own click handling still
            // receives the touch after the animation starts.
            false
        }
    }

    /**
     * Fills the shared post layout for types 0, 1 and 2. convert calls it first and then overrides
     * pieces such as the content and visibility.
     */
    private fun updateUI(helper: BaseViewHolder, item: NewsInfo) {
        helper.setText(R.id.mall_news_item_publish_name, item.userName)
            .setText(R.id.mall_news_item_publish_time, TimeUtils.getStringType(item.createTimeStamp))
            .setText(R.id.mall_news_item_content, item.content)
            .setText(R.id.mall_news_item_praise, item.praiseNum.toString())
            .setText(R.id.mall_news_item_comment, item.commentNum.toString())

        //lottie
        (helper.getView(R.id.mall_news_item_praise_image) as LottieAnimationView).apply {
            // isPlayAnimation is a one-shot flag. The first bind after it is set replays the
            // praise animation from the start, and clearing it keeps later rebinds from replaying
            // it.
            if (item.isPlayAnimation) {
                progress = 0f
                // Posted to the view's queue, so playback begins on a later pass after the
                // progress reset to 0.
                post { playAnimation() }
                item.isPlayAnimation = false
            } else {
                // isPraise 1 shows the last frame and 0 the first, with no animation.
                progress = item.isPraise.toFloat()
            }
        }

        //head
        val request = GlideArms.with(mContext)
            .load(item.userAvatar)
            .apply(
                RequestOptions()
                    .priority(Priority.HIGH)
                    .override(33.dp2px())
                    .transform(CenterCrop(), RoundedCorners(4.dp2px()))
            )
        // The avatar is loaded at 33dp, center-cropped and then given 4dp rounded corners, in that
        // order.
        request.into(helper.getView<ImageView>(R.id.mall_news_item_publish_avatar))

        //图片-视频
        helper.getView<Banner<BannerMedia, CustomBannerMultiAdapter>>(R.id.mall_news_item_pic).apply {

            //大小
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                when {
                    // Without a cover width, the banner falls back to a fixed 339dp height.
                    // Otherwise its height follows the cover ratio over the screen width minus
                    // 36dp, so a 1044px width with an 800x600 cover gives 783px.
                    item.coverWidth == 0 -> 339.dp2px()
                    else -> (ArmsUtils.getScreenWidth(mContext) - 36.dp2px()) * item.coverHeight / item.coverWidth
                }
            )

            //adapter
            val pathList = mutableListOf<BannerMedia>()
            // A video, when present, is always the first banner page, followed by each picture in
            // picUrls order, so the indicator counts the video as page 0.
            if (!TextUtils.isEmpty(item.videoUrl)) pathList.add(
                BannerMedia(
                    1, item.videoUrl, item.videoSnapshot, item.videoWidth, item.videoHeight
                )
            )
            item.picUrls.forEach { pathList.add(BannerMedia(0, it)) }
            // Adapter and indicator are replaced on every bind, so a recycled banner does not keep
            // pages from another item.
            setAdapter(CustomBannerMultiAdapter(pathList, ImageView.ScaleType.FIT_CENTER))
            setIndicator(RectangleIndicator(context))
            // Any page click opens the product page for the item's id, whichever page is showing.
            setOnBannerListener { _, _ ->
                ARouter.getInstance().build("/PAGE/prssoduct").withString("KEY_ID", item.id).navigation()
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

        //on click
        helper.addOnClickListener(
            R.id.mall_news_item_publish_layout,
            R.id.mall_news_item_praise_layout,
            R.id.mall_news_item_reply_layout
        )
    }

    /**
     * Loads the shrink animation and restarts it on the view. clearAnimation first drops any
     * restore animation still running from an earlier release.
     */
    private fun scaleToSmaller(v: View) {
        val animation = AnimationUtils.loadAnimation(mContext, R.anim.scale_xysize_smaller_anim)
        v.clearAnimation()
        v.startAnimation(animation)
    }

    /**
     * Mirror of scaleToSmaller: plays the restore animation and cancels a shrink still in
     * progress.
     */
    private fun scaleToNormal(v: View) {
        val animation = AnimationUtils.loadAnimation(mContext, R.anim.scale_xysize_normal_anim)
        v.clearAnimation()
        v.startAnimation(animation)
    }
}
