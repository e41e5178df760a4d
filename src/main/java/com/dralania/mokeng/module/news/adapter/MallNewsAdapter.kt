/*
 * Binds a mixed feed of NewsInfo rows to five layouts: product cards, image and video posts, a
 * free-giveaway card with two scrolling barrage rows, and a banner image. Each bind runs convert,
 * which branches on the view type. Image and video posts go through updateUI. Every row also gets
 * a touch listener that shrinks it while pressed. Barrage likes are sent through a lazily obtained
 * Retrofit service, and the barrage item is changed in place only after the server call succeeds.
 * Errors go to the shared RxErrorHandler, and no login means the login flow starts instead of a
 * request.
 */
package com.dralania.mokeng.module.news.adapter

import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Priority
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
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
import com.dralania.mokeng.app.utils.TimeUtils
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.video.JZMediaExo
import com.dralania.mokeng.app.video.ProxyCache
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.widget.ActivityLayout
import com.dralania.mokeng.widget.MarqueeRecyclerView
import com.dralania.mokeng.widget.TagTextView
import com.dralania.video.JzvdStd

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

/**
 * The data list is handed straight to the base adapter. Each NewsInfo's type picks the layout
 * registered in init, and convert then binds the fields that layout needs.
 */
class MallNewsAdapter(data: MutableList<NewsInfo>) : BaseMultiItemQuickAdapter<NewsInfo, BaseViewHolder>(data) {

    /**
     * Resolved on first use rather than at construction, so mContext is only read from inside a
     * bind or a click. It feeds every ErrorHandleSubscriber, so failed like requests are reported
     * there instead of reaching onNext.
     */
    private val errorHandler: RxErrorHandler by lazy {
        ArmsUtils.obtainAppComponentFromContext(mContext).rxErrorHandler()
    }
    /**
     * Also lazy for the same reason. All barrage like requests get their TopicService from this
     * manager.
     */
    private val repositoryManager: IRepositoryManager by lazy {
        ArmsUtils.obtainAppComponentFromContext(mContext).repositoryManager()
    }

    /**
     * The type values must match the types the NewsInfo items report, or a row gets no registered
     * layout.
     */
    companion object {
        private const val TYPE_PRODUCT = 0
        private const val TYPE_DYNAMIC_IMG = 1
        private const val TYPE_DYNAMIC_VIDEO = 2
        private const val TYPE_AIRDROP = 3
        private const val TYPE_ACTIVITY = 4
        /**
         * Passed with notifyItemChanged so the barrage adapters can refresh part of a row instead
         * of rebinding it fully.
         */
        private const val PAYLOAD = "payload"
    }

    /**
     * Image and video posts share one layout, and updateUI shows either the picture or the player
     * inside it.
     */
    init {
        addItemType(TYPE_PRODUCT, R.layout.mall_news_item_new)
        addItemType(TYPE_DYNAMIC_IMG, R.layout.mall_news_item_dynamic)
        addItemType(TYPE_DYNAMIC_VIDEO, R.layout.mall_news_item_dynamic)
        addItemType(TYPE_AIRDROP, R.layout.mall_news_item_free)
        addItemType(TYPE_ACTIVITY, R.layout.mall_news_item_web)
    }

    /**
     * Full screen width minus 36dp of side space, e.g. 1080px at density 3 gives 1080 - 108 =
     * 972px. Image heights are scaled from this width.
     */
    private val mPhotoWidth by lazy { ArmsUtils.getScreenWidth(mContext) - 36.dp2px() }

    /**
     * The touch listener at the end is set for every type, after the type-specific bind.
     */
    override fun convert(helper: BaseViewHolder, item: NewsInfo) {
        when (helper.itemViewType) {
            TYPE_PRODUCT -> {
                helper.setText(R.id.mall_news_item_studio_name, item.userName)
                        .setText(R.id.mall_news_item_product_name, item.protoName)
                // The first two adapter positions load at IMMEDIATE priority and the rest at HIGH,
                // the same rule used by the other image loads. The image is decoded at the cover
                // size from the item.
                GlideArms.with(mContext)
                        .load(item.protoAvatar)
                        .priority(if (helper.adapterPosition < 2) Priority.IMMEDIATE else Priority.HIGH)
                        .override(item.coverWidth, item.coverHeight)
                        .into(helper.getView(R.id.mall_news_item_pic) as ImageView)
            }
            TYPE_DYNAMIC_IMG -> updateUI(helper, item)
            // The content view is reset with typeName as a single tag, so the plain text set in
            // updateUI is replaced for video posts.
            TYPE_DYNAMIC_VIDEO -> {
                updateUI(helper, item)
                val taglist = mutableListOf<String>()
                taglist.add(item.typeName)
                helper.getView<TagTextView>(R.id.mall_news_item_content).setContentAndTag(item.content, taglist, 20)
            }
            TYPE_AIRDROP -> {
                // The callback gets 0 or 1 from ActivityLayout. 0 opens the rule page in the web
                // route. 1 shares the giveaway after checking login.
                helper.getView<ActivityLayout>(com.ixvavik.oqsl.R.id.invite_free_activity).setData(InviteLuckData(item.rule, item.mlsNum, item.cckDoubleRole, item.luckList)) { v ->
                    when (v) {
                        0 -> ARouter.getInstance().build("/PAGE/base/web").withString("KEY_URL", "https://www.shop.example/agreements/cckRule.html").navigation()
                        // Inside apply, shareText and imgUrl are read from this item.
                        1 -> item.apply {
                            // A null stored UserInfo means no one is logged in. The login flow
                            // starts and nothing is shared.
                            val userInfo = DataHelper.getDeviceData(mContext, "SP_UserInfo") as UserInfo?
                            if (userInfo == null) {
                                LoginNavigationCallbackImpl.login()
                                return@apply
                            }
                            // The mini-program path carries the user's id and invite code, so the
                            // share is tied to the sharer.
                            val path = "/pages/details/mocReward/activityFree/index?uid=" + userInfo.id + "&inCode=" + userInfo.inviteCode
                            WeiXinHelper.shareToMiniWX(mContext, path, shareText, "https://www.shop.example/skip.html", imgUrl, "Other")

                        }
                    }
                }
                // A new layout manager and adapter are set on every bind, replacing whatever an
                // earlier item left on this recycled view.
                val rv = helper.getView<MarqueeRecyclerView>(com.ixvavik.oqsl.R.id.invite_free_barrage1)
                rv.setAutoRun(true)
                rv.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
                // Odd indexes go to the first row and even ones to the second, e.g. five barrages
                // give indexes 1 and 3 here and 0, 2 and 4 below.
                val data1 = mutableListOf<InviteLuckBarrage>()
                item.bulletChatList.forEachIndexed { index, barrage ->
                    if (index % 2 != 0) {
                        data1.add(barrage)
                    }
                }
                val adapter1 = InviteFreeBarrageAdapter1(data1)
                // Liking a barrage needs a login, and the request sends the barrage id and type as
                // targetId and type.
                adapter1.setOnItemChildClickListener { adapter, _, position ->
                    val data = adapter.data[position] as InviteLuckBarrage

                    val params = hashMapOf<String, Any>()
                    params["targetId"] = data.id
                    params["type"] = data.type
                    if (DataHelper.getDeviceData(mContext, "SP_UserInfo") as UserInfo? == null) {
                        LoginNavigationCallbackImpl.login()
                    } else {
                        // The request runs on an io thread, and the result is handled on the main
                        // thread so the adapter can be notified safely.
                        repositoryManager.obtainRetrofitService(TopicService::class.java)
                                .dynamicPraise(params)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(object : ErrorHandleSubscriber<Any>(errorHandler) {
                                    override fun onNext(vote: Any) {
                                        // The response body is ignored. Success alone flips
                                        // isPraise between 1 and 0 and moves praiseNum by one the
                                        // same way, e.g. 0 and 7 become 1 and 8.
                                        data.isPraise = if (data.isPraise == 1) 0 else 1
                                        if (data.isPraise == 1) {
                                            data.praiseNum++
                                        } else {
                                            data.praiseNum--
                                        }
                                        adapter.notifyItemChanged(position)
                                    }
                                })
                    }
                }
                rv.adapter = adapter1
                rv.start()

                // Same setup as the first row, but with the even-indexed barrages.
                val rv2 = helper.getView<MarqueeRecyclerView>(com.ixvavik.oqsl.R.id.invite_free_barrage2)
                rv2.setAutoRun(true)
                rv2.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
                val data2 = mutableListOf<InviteLuckBarrage>()
                item.bulletChatList.forEachIndexed { index, barrage ->
                    if (index % 2 == 0) {
                        data2.add(barrage)
                    }
                }
                val adapter2 = InviteFreeBarrageAdapter2(data2)
                adapter2.setOnItemChildClickListener { adapter, _, position ->
                    val data = adapter.data[position] as InviteLuckBarrage

                    val params = hashMapOf<String, Any>()
                    params["targetId"] = data.id
                    params["type"] = data.type
                    if (DataHelper.getDeviceData(mContext, "SP_UserInfo") as UserInfo? == null) {
                        LoginNavigationCallbackImpl.login()
                    } else {

                        repositoryManager.obtainRetrofitService(TopicService::class.java)
                                .dynamicPraise(params)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(object : ErrorHandleSubscriber<Any>(errorHandler) {
                                    override fun onNext(vote: Any) {
                                        data.isPraise = if (data.isPraise == 1) 0 else 1
                                        if (data.isPraise == 1) {
                                            data.praiseNum++
                                        } else {
                                            data.praiseNum--
                                        }
                                        // Only the clicked barrage position is refreshed, with the
                                        // payload.
                                        adapter.notifyItemChanged(position, PAYLOAD)
                                    }
                                })
                    }
                }
                rv2.adapter = adapter2
                rv2.start()
            }
            TYPE_ACTIVITY -> {
                // A tenth-size thumbnail shows while loading, and img_error shows on failure.
                val glideRequest = GlideArms.with(mContext).load(item.imgUrl)
                        .error(R.mipmap.img_error).thumbnail(0.1f).priority(if (helper.adapterPosition < 2) Priority.IMMEDIATE else Priority.HIGH)
                // Scaling only runs when every size is positive, which also rules out dividing by
                // a zero coverWidth. A 600x400 cover on a 972px width gives 972 * 400 / 600 =
                // 648px, with integer division truncating.
                if (mPhotoWidth > 0 && item.coverWidth > 0 && item.coverHeight > 0) {
                    glideRequest.override(mPhotoWidth, item.coverHeight * mPhotoWidth / item.coverWidth).into(helper.getView(R.id.mall_news_item_pic) as ImageView)
                } else {
                    glideRequest.into(helper.getView(R.id.mall_news_item_pic) as ImageView)
                }
            }
        }

        // DOWN shrinks the row and UP or CANCEL restores it. A finger that slides off still sends
        // CANCEL, so the row does not stay small.
        helper.itemView.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    scaleToSmaller(v)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL
                -> {
                    scaleToNormal(v)
                }
            }
            // Returning false leaves the event unconsumed, so click and child-click listeners on
            // the row still fire.
            return@setOnTouchListener false
        }
    }

    /**
     * Binds the shared post layout for image and video posts, including the same two barrage rows
     * as the giveaway card.
     */
    private fun updateUI(helper: BaseViewHolder, item: NewsInfo) {
        // The picture count shows only for non-video posts with more than one picture, e.g. "3p"
        // for three. For other posts it is set but hidden.
        helper.setText(R.id.mall_news_item_publish_name, item.userName)
                .setText(R.id.mall_news_item_publish_time, TimeUtils.getStringType(item.createTimeStamp))
                .setGone(R.id.mall_news_item_pic_count, TextUtils.isEmpty(item.videoUrl) && (item.picUrls?.size ?: 0) > 1)
                .setText(R.id.mall_news_item_pic_count, if (item.picUrls != null) "${item.picUrls?.size}p" else "")
                .setText(R.id.mall_news_item_content, item.content)
                .setText(R.id.mall_news_item_praise, "" + item.praiseNum)
                .setText(R.id.mall_news_item_comment, "" + item.commentNum)
                .setText(R.id.mall_news_item_product_name, item.targetName)

        val lotti_praiseImage = helper.getView<LottieAnimationView>(R.id.mall_news_item_praise_image)
        // isPlayAnimation is a one-shot flag. The like animation starts from frame 0 on the view's
        // next post, and the flag is cleared so a later rebind of the same item does not replay
        // it.
        if (item.isPlayAnimation) {
            lotti_praiseImage.progress = 0f
            lotti_praiseImage.post {
                lotti_praiseImage.playAnimation()
            }
            item.isPlayAnimation = false
        } else {
            // With no animation pending, isPraise 1 shows the last frame (liked) and 0 the first.
            lotti_praiseImage.progress = item.isPraise.toFloat()
        }


        // The avatar is cropped to 33dp with 4dp rounded corners.
        GlideArms.with(mContext).load(item.userAvatar)
                .apply(RequestOptions()
                        .priority(Priority.HIGH)
                        .override(33.dp2px())
                        .transform(CenterCrop(), RoundedCorners(4.dp2px())))
                .into(helper.getView(R.id.mall_news_item_publish_avatar) as ImageView)
        // An empty videoUrl means a picture post. Only the first picture is loaded, and the player
        // is hidden.
        if (TextUtils.isEmpty(item.videoUrl)) {
            //图片
            if (item.picUrls != null && item.picUrls!!.size > 0) {
                // In this library setGone(id, true) shows the view and false hides it.
                helper.setGone(R.id.mall_news_item_pic, true)
                val glideRequest = GlideArms.with(mContext).load(if (item.picUrls != null && item.picUrls!!.size > 0) item.picUrls!![0] else "")
                        .error(R.mipmap.img_error).thumbnail(0.1f).priority(if (helper.adapterPosition < 2) Priority.IMMEDIATE else Priority.HIGH)
                // Same height scaling as the banner image, using the first picture's cover size.
                if (mPhotoWidth > 0 && item.coverWidth > 0 && item.coverHeight > 0) {
                    glideRequest.override(mPhotoWidth, mPhotoWidth * item.coverHeight / item.coverWidth).into(helper.getView(R.id.mall_news_item_pic) as ImageView)
                } else {
                    glideRequest.into(helper.getView(R.id.mall_news_item_pic) as ImageView)
                }
            } else {
                helper.setGone(R.id.mall_news_item_pic, false)
            }
            helper.setGone(com.ixvavik.oqsl.R.id.video_play, false)
        } else {
            //视频
            helper.setGone(R.id.mall_news_item_pic, false)
            helper.setGone(com.ixvavik.oqsl.R.id.video_play, true)
            val jzVideoPlayerStandard = helper.getView<JzvdStd>(com.ixvavik.oqsl.R.id.video_play)
            // Portrait video (taller than wide) gets a 382dp player and any other video 191dp. The
            // poster below is loaded at the same height, so the two line up.
            val rl = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (if (item.videoHeight > item.videoWidth) 382.dp2px() else 191.dp2px()))
            jzVideoPlayerStandard.layoutParams = rl
            // The video URL is passed through the ProxyCache proxy before setUp, and playback uses
            // the JZMediaExo engine.
            jzVideoPlayerStandard.setUp(ProxyCache.getInstance().proxy.getProxyUrl(item.videoUrl), "")
            jzVideoPlayerStandard.mediaInterfaceClass = JZMediaExo::class.java
            GlideArms.with(mContext).load(item.videoSnapshot).centerCrop()
                    .priority(if (helper.adapterPosition < 2) Priority.IMMEDIATE else Priority.HIGH)
                    .override(mPhotoWidth, if (item.videoHeight > item.videoWidth) 382.dp2px() else 191.dp2px())
                    .into(jzVideoPlayerStandard.posterImageView)
        }
        // The product avatar is loaded for both post kinds, at 48dp with 12dp corners.
        GlideArms.with(mContext).load(item.targetAvatar)
                .apply(RequestOptions()
                        .override(48.dp2px())
                        .priority(if (helper.adapterPosition < 2) Priority.IMMEDIATE else Priority.HIGH)
                        .transform(CenterCrop(), RoundedCorners(12.dp2px())))
                .into(helper.getView(R.id.mall_news_item_product_avatar) as ImageView)
        // These child views send clicks to whatever OnItemChildClickListener is set on this
        // adapter. Praise and reply handling are not done here.
        helper.addOnClickListener(R.id.mall_news_item_publish_layout, R.id.mall_news_item_praise_layout, R.id.mall_news_item_reply_layout, R.id.mall_news_item_product_layout)

        // Same two-row barrage setup as the giveaway card, rebuilt on every bind of a post.
        val rv1 = helper.getView<MarqueeRecyclerView>(com.ixvavik.oqsl.R.id.invite_free_barrage1)
        rv1.setAutoRun(true)
        rv1.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        // Odd indexes feed the first row and even indexes the second.
        val data1 = mutableListOf<InviteLuckBarrage>()
        item.bulletChatList.forEachIndexed { index, barrage ->
            if (index % 2 != 0) {
                data1.add(barrage)
            }
        }
        val adapter1 = InviteFreeBarrageAdapter1(data1)
        // Without a stored UserInfo the login flow starts and no request is sent.
        adapter1.setOnItemChildClickListener { adapter, _, position ->
            val data = adapter.data[position] as InviteLuckBarrage

            val params = hashMapOf<String, Any>()
            params["targetId"] = data.id
            params["type"] = data.type
            if (DataHelper.getDeviceData(mContext, "SP_UserInfo") as UserInfo? == null) {
                LoginNavigationCallbackImpl.login()
            } else {

                repositoryManager.obtainRetrofitService(TopicService::class.java)
                        .dynamicPraise(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : ErrorHandleSubscriber<Any>(errorHandler) {
                            override fun onNext(vote: Any) {
                                // Changed only after a successful response, then that barrage
                                // position is refreshed with the payload.
                                data.isPraise = if (data.isPraise == 1) 0 else 1
                                if (data.isPraise == 1) {
                                    data.praiseNum++
                                } else {
                                    data.praiseNum--
                                }
                                adapter.notifyItemChanged(position, PAYLOAD)
                            }
                        })
            }
        }
        rv1.adapter = adapter1
        rv1.start()

        // The second row gets the even-indexed barrages and the same like handling.
        val rv2 = helper.getView<MarqueeRecyclerView>(com.ixvavik.oqsl.R.id.invite_free_barrage2)
        rv2.setAutoRun(true)
        rv2.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        val data2 = mutableListOf<InviteLuckBarrage>()
        item.bulletChatList.forEachIndexed { index, barrage ->
            if (index % 2 == 0) {
                data2.add(barrage)
            }
        }
        val adapter2 = InviteFreeBarrageAdapter2(data2)
        adapter2.setOnItemChildClickListener { adapter, _, position ->
            val data = adapter.data[position] as InviteLuckBarrage

            val params = hashMapOf<String, Any>()
            params["targetId"] = data.id
            params["type"] = data.type
            if (DataHelper.getDeviceData(mContext, "SP_UserInfo") as UserInfo? == null) {
                LoginNavigationCallbackImpl.login()
            } else {

                repositoryManager.obtainRetrofitService(TopicService::class.java)
                        .dynamicPraise(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : ErrorHandleSubscriber<Any>(errorHandler) {
                            override fun onNext(vote: Any) {
                                data.isPraise = if (data.isPraise == 1) 0 else 1
                                if (data.isPraise == 1) {
                                    data.praiseNum++
                                } else {
                                    data.praiseNum--
                                }
                                adapter.notifyItemChanged(position, PAYLOAD)
                            }
                        })
            }
        }
        rv2.adapter = adapter2
        rv2.start()

    }


    /**
     * Loaded fresh on each touch and applied to the touched row.
     */
    private fun scaleToSmaller(v: View) {
        val scaleXY = AnimationUtils.loadAnimation(mContext, R.anim.scale_xysize_smaller_anim)
        // Any running scale animation is cleared first, so a quick press and release does not
        // stack two animations on the view.
        v.clearAnimation()
        v.startAnimation(scaleXY)
    }

    private fun scaleToNormal(v: View) {
        val scaleXY = AnimationUtils.loadAnimation(mContext, R.anim.scale_xysize_normal_anim)
        v.clearAnimation()
        v.startAnimation(scaleXY)
    }

}
