/*
 * Binds interaction feed entries in one of two layouts, chosen by item type. One is a full card
 * with author, counters, media, vote, related products and hot comments; the other is a compact
 * staggered tile sized from the cover's aspect ratio. Binding also writes back to the entities:
 * vote results replace item.vote, praise taps change the Reply objects, and animation flags are
 * cleared once played. Network calls go through TopicService from the lazily obtained repository
 * manager and report errors to the shared RxErrorHandler. Afterwards a vote refreshes the whole
 * adapter, while a comment praise refreshes only the touched views.
 */
package com.dralania.mokeng.module.interaction.adapter

import android.graphics.Color
import android.text.Html
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.app.constant.RoleType
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.frame
import com.dralania.mokeng.app.getCount
import com.dralania.mokeng.app.data.api.service.TopicService
import com.dralania.mokeng.app.data.entity.InteractionInfo
import com.dralania.mokeng.app.data.entity.newversion.Vote
import com.dralania.mokeng.app.utils.InteractionUtils
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.TimeUtils
import com.dralania.mokeng.app.video.JZMediaExo
import com.dralania.mokeng.app.video.ProxyCache
import com.dralania.mokeng.widget.NineGridlayout
import com.dralania.mokeng.widget.NineGridlayout1
import com.dralania.video.JzvdStd

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

/**
 * Multi-item adapter. Each InteractionInfo's item type must be TYPE_LINEAR or TYPE_STAGGER to get
 * a registered layout and be bound by convert.
 */
class InteractionAdapter(data: List<InteractionInfo>) : BaseMultiItemQuickAdapter<InteractionInfo, BaseViewHolder>(data) {
    /**
     * Read on every bind of a linear card. When true, the share button layout is shown; changing
     * it only affects rows bound afterwards unless the adapter is notified.
     */
    var showShareBtn: Boolean = true
    /**
     * Resolved lazily from mContext on first use, which happens during binding or a click, after
     * the adapter has a context.
     */
    private val errorHandler: RxErrorHandler by lazy {
        ArmsUtils.obtainAppComponentFromContext(mContext).rxErrorHandler()
    }
    /**
     * Lazily obtained for the vote and comment-praise requests; each click builds a fresh
     * TopicService call through it.
     */
    private val repositoryManager: IRepositoryManager by lazy {
        ArmsUtils.obtainAppComponentFromContext(mContext).repositoryManager()
    }

    /**
     * Computed once as half the screen width minus 19dp. For example, a 1080px screen with
     * dp2px(19) giving 57 yields 483px, the tile width used for every staggered image.
     */
    private val mPhotoWidth by lazy {
        val screenWidth = ArmsUtils.getScreenWidth(mContext)
        screenWidth / 2 - dp2px(19)
    }

    /**
     * Maps each item type to its layout; updateLinear and updateStagger look up view ids that
     * exist only in the matching layout.
     */
    init {
        addItemType(TYPE_LINEAR, R.layout.interaction_layout3)
        addItemType(TYPE_STAGGER, R.layout.interaction_item1)
    }

    /**
     * Dispatches on the holder's view type; an unknown type leaves the recycled view unbound.
     */
    override fun convert(helper: BaseViewHolder, item: InteractionInfo) {
        when (helper.itemViewType) {
            TYPE_LINEAR -> {
                updateLinear(helper, item)
            }
            TYPE_STAGGER -> {
                updateStagger(helper, item)
            }
        }
    }

    /**
     * Resets every section of a recycled card before filling it. Toggled views are explicitly
     * shown or hidden each time, and dynamic children are removed first, so nothing carries over
     * from the previous item.
     */
    private fun updateLinear(helper: BaseViewHolder, item: InteractionInfo) {
        val vip: ImageView = helper.getView(R.id.interaction_vip)
        val avatar: ImageView = helper.getView(R.id.interaction_avatar)
        frame(vip, avatar)
        // The link movement method makes clickable spans from InteractionUtils respond to taps,
        // and the transparent highlight stops the tapped span from getting a coloured background.
        helper.getView<TextView>(R.id.interaction_content).movementMethod = LinkMovementMethod.getInstance()
        helper.getView<TextView>(R.id.interaction_content).highlightColor = Color.TRANSPARENT
        // With BaseViewHolder, setGone(id, true) shows a view and false removes it, while
        // setVisible keeps the space (INVISIBLE). For type 1 the title becomes the body text and
        // the separate title line is hidden. Otherwise the content is rendered with its topics,
        // and the title line appears only if non-empty. The circle label needs both collectId and
        // collectName. Counters appear only above zero. The admin badge shows for admin != 0, with
        // one background for 2 and another for every other value.
        helper.setText(R.id.interaction_name, item.userName)
            .setText(R.id.interaction_time, TimeUtils.format(item.createTimeStamp))
            .setText(R.id.interaction_content, if (item.type == 1) item.title else InteractionUtils.content(item.content
                    ?: "", item.topicId, item.topicList))
            .setText(R.id.interaction_title, item.title ?: "")
            .setGone(R.id.interaction_title, item.type != 1 && !TextUtils.isEmpty(item.title))
            .setGone(R.id.interaction_item_circle, !item.collectId.isNullOrEmpty() && !item.collectName.isNullOrEmpty())
            .setText(R.id.interaction_item_circle, item.collectName)
            .setVisible(R.id.interaction_item_reply, item.commentNum > 0)
            .setText(R.id.interaction_item_reply, getCount(item.commentNum))
            .setVisible(R.id.interaction_item_praise, item.praiseNum > 0)
            .setText(R.id.interaction_item_praise, getCount(item.praiseNum))
            .setVisible(R.id.interaction_item_share, item.shareNum > 0)
            .setText(R.id.interaction_item_share, getCount(item.shareNum))
            .setGone(R.id.interaction_item_share_layout, showShareBtn)
            .setGone(R.id.interaction_role, item.userRole != RoleType.Player)
            .setText(R.id.interaction_admin, item.roleName)
            .setGone(R.id.interaction_admin, item.admin != 0)
            .setGone(R.id.interaction_article, item.type == 1)
            .setText(R.id.interaction_article, item.typeName)
            .setBackgroundRes(R.id.interaction_admin, if (item.admin == 2) R.drawable.shape_c_4f4fec_2 else R.drawable.shape_c_1bc088_2)

        GlideArms.with(mContext).load(item.avatarFrame).into(helper.getView(R.id.interaction_vip))
        val medal = helper.getView<LinearLayout>(R.id.interaction_medal)
        // Medal icons are added dynamically, so the old ones must be cleared or a recycled row
        // would accumulate them.
        medal.removeAllViews()
        item.medalUrls?.let {
            if (it.isNotEmpty()) {
                var lp: LinearLayout.LayoutParams
                for (url in it) {
                    val iv = ImageView(mContext)
                    lp = LinearLayout.LayoutParams(dp2px(20), dp2px(20))
                    // Each medal is 20dp square with a 10px right gap.
                    lp.setMargins(0, 0, 10, 0)
                    iv.layoutParams = lp
                    GlideArms.with(mContext).load(url).centerCrop().into(iv)
                    medal.addView(iv)
                }
            }
        }
        // Only non-Player roles show the role icon: Studio gets the studio image, and any other
        // non-Player role gets the agent image.
        if (item.userRole != RoleType.Player) {
            GlideArms
                .with(mContext)
                .load(if (item.userRole == RoleType.Studio) R.mipmap.ic_studio else R.mipmap.ic_agent)
                .into(helper.getView(R.id.interaction_role))
        }
        GlideArms.with(mContext)
            .load(item.userAvatar)
            .placeholder(R.mipmap.ic_default_avatar)
            .error(R.mipmap.ic_default_avatar)
            .apply(RequestOptions().centerCrop().override(dp2px(33)).transform(CenterCrop(), RoundedCorners(dp2px(4))))
            .into(helper.getView(R.id.interaction_avatar))

        // If the praise was just made, the Lottie view plays once from frame 0 and the flag is
        // cleared, so later rebinds show a static state. Otherwise progress is set from isPraise:
        // 0 gives the start frame and 1 the end frame.
        val praise: LottieAnimationView = helper.getView(R.id.reply_detail_item_praise_animation_view)
        if (item.isPlayAnimation) {
            praise.progress = 0.0f
            // Posted so playback starts from the view's message queue after the progress reset.
            praise.post {
                praise.playAnimation()
            }
            item.isPlayAnimation = false
        } else {
            praise.progress = item.isPraise.toFloat()
        }

        //动态内容：图片、视频、文字
        helper.setGone(R.id.interaction_pic_recycler, false)
        // Both media views are hidden first and at most one is shown again, chosen by whether
        // videoUrl is present.
        helper.setGone(R.id.video_play, false)
        if (item.videoUrl.isNullOrEmpty()) {
            // A single image uses the full picUrls list so it shows at full size; two or more use
            // the smallUrls thumbnails. If the chosen list is null or empty, no grid is shown.
            val images =
                    if (item.smallUrls != null && item.smallUrls!!.size == 1) item.picUrls
                    else item.smallUrls
            images?.let {
                if (it.isNotEmpty()) {
                    helper.setGone(R.id.interaction_pic_recycler, true)
                    val pic: NineGridlayout1 = helper.getView(R.id.interaction_pic_recycler)
                    pic.setGap(dp2px(4))
                    // Cover width and height are passed along so the grid can size the image by
                    // its aspect ratio.
                    pic.setImagesData(it, NineGridlayout1.ImageSize(item.coverWidth, item.coverHeight))
                    // The listener captures this item; a tap sets item.position and posts the item
                    // on EventBus.
                    pic.setMyOnClickListener(ImageClickListener(item))
                }
            }
        } else {
            helper.setGone(R.id.video_play, true)
            val video = helper.getView<JzvdStd>(R.id.video_play)
            // If height <= width (including 0 by 0), the player spans the parent width at 200dp
            // tall; a portrait video is 230dp by 300dp. A 1920x1080 clip takes the first case, and
            // a 1080x1920 clip the second.
            video.layoutParams = LinearLayout.LayoutParams(
                    if (item.videoHeight <= item.videoWidth) FrameLayout.LayoutParams.MATCH_PARENT else dp2px(230),
                    if (item.videoHeight <= item.videoWidth) dp2px(200) else dp2px(300)
            )
            // The player gets the proxy's URL for videoUrl rather than the raw URL and uses
            // JZMediaExo as its media interface.
            val proxyUrl = ProxyCache.getInstance().proxy.getProxyUrl(item.videoUrl)
            video.setUp(proxyUrl, "")
            video.mediaInterfaceClass = JZMediaExo::class.java
            GlideArms.with(mContext).load(item.videoSnapshot).centerCrop().into(video.posterImageView)
        }

        //投票
        if (item.vote == null) {
            helper.setGone(R.id.interaction_vote_layout, false)
        } else {
            // A new vote adapter and layout manager are created on every bind.
            helper.setGone(R.id.interaction_vote_layout, true)
            item.vote?.let { vote ->
                helper.setText(R.id.interaction_vote_title, vote.name)
                val voteAdapter = InteractionVoteAdapter(vote.optionList)
                val recycler: RecyclerView = helper.getView(R.id.interaction_vote_recycler)
                recycler.layoutManager = LinearLayoutManager(mContext)
                voteAdapter.bindToRecyclerView(recycler)
                // The click only sends a vote when isVote is 0. On success, every returned option
                // is marked chosen and given the shared total, the result replaces item.vote, and
                // the whole list is rebound so this card rebuilds its vote section from the new
                // data.
                voteAdapter.onItemClickListener =
                        BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                            if (vote.isVote == 0) {
                                repositoryManager.obtainRetrofitService(TopicService::class.java)
                                    .vote(vote.id, vote.optionList[position].id)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .map { it.result }
                                    .subscribe(object : ErrorHandleSubscriber<Vote>(errorHandler) {
                                        override fun onNext(t: Vote) {
                                            t.optionList.forEach {
                                                it.chose = true
                                                it.totalVoteNum = t.totalVoteNum
                                            }
                                            item.vote = t
                                            this@InteractionAdapter.notifyDataSetChanged()
                                        }
                                    })
                            }
                        }
            }
        }
        //关联产品
        if (item.relationObjList.isNullOrEmpty()) {
            helper.setGone(R.id.interaction_product_recycler, false)
        } else {
            // relationObjList is non-empty here, so the non-null assertion holds.
            helper.setGone(R.id.interaction_product_recycler, true)
            val adapter = InteractionProductAdapter(item.relationObjList!!)
            val recycler: RecyclerView = helper.getView(R.id.interaction_product_recycler)
            recycler.layoutManager = LinearLayoutManager(mContext)
            adapter.bindToRecyclerView(recycler)
            // Products of type 1 go through PageUtils.productJumpCheck. Any other type navigates
            // by route with the product id, type 12 and this interaction's id.
            adapter.onItemClickListener =
                    BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                        val product = adapter.getItem(position) as InteractionInfo.InteractionProduct
                        if (product.type == 1) {
                            PageUtils.productJumpCheck(mContext, product.id)
                        } else {
                            ARouter.getInstance().build("/PAGE/prssoduct")
                                .withString("KEY_ID", product.id)
                                .withInt("KEY_TYPE", 12)
                                .withString("KEY_OTHER", item.id)
                                .navigation()
                        }
                    }
        }

        //热评
        item.hotCommend.let { replyList ->
            if (replyList.isNullOrEmpty()) {
                helper.setGone(R.id.interaction_item_reply_recycler, false)
            } else {
                // Hot comment rows are inflated by hand into a LinearLayout, so it is emptied
                // first to avoid duplicating rows on rebind.
                helper.setGone(R.id.interaction_item_reply_recycler, true)
                val container: LinearLayout = helper.getView(R.id.interaction_item_reply_recycler)
                container.removeAllViews()
                replyList.forEach { reply ->
                    val view: View = ArmsUtils.inflate(mContext, R.layout.interaction_item_hot_commend)
                    val itemText = view.findViewById<TextView>(R.id.interaction_hot_commend_item_text)
                    val count = view.findViewById<TextView>(R.id.interaction_hot_commend_item_praise_count)
                    // The user name and content are HTML-escaped before being placed in the bold
                    // white markup, so characters such as < or & in them show literally instead of
                    // being parsed as tags.
                    itemText.text = Html.fromHtml("<b><font color=\"#FFFFFF\">${TextUtils.htmlEncode(reply.userName ?: "")}：</font></b>${TextUtils.htmlEncode(reply.content ?: "")}")
                    // A zero praise count shows as empty text, and the colour marks whether the
                    // current user has praised the comment.
                    count.text = if (reply.praiseNum == 0) "" else getCount(reply.praiseNum)
                    count.setTextColor(if (reply.isPraise == 0) mContext.resources.getColor(R.color.custom_gray_light) else mContext.resources.getColor(R.color.custom_black))
                    val anim: LottieAnimationView = view.findViewById(R.id.interaction_hot_commend_item_praise_animation_view)
                    anim.progress = reply.isPraise.toFloat()
                    view.findViewById<View>(R.id.interaction_hot_commend_item_praise_layout).setOnClickListener {
                        //点赞/取消点赞
                        val params: MutableMap<String, Any> = HashMap()
                        if (!reply.id.isNullOrBlank()) {
                            params.put("targetId", reply.id!!)
                        }
                        params.put("type", 0)
                        repositoryManager.obtainRetrofitService(TopicService::class.java)
                            .dynamicPraise(params)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .map { true }
                            .subscribe(object : ErrorHandleSubscriber<Boolean>(errorHandler) {
                                // Works out the new state locally rather than from the server. For
                                // example, with isPraise 0 and count 3 the count becomes 4,
                                // isPraise 1, and the animation plays from the start. With
                                // isPraise 1 and count 4 the count becomes 3 and the view jumps to
                                // frame 0. The count is never decremented below 0. Only this row's
                                // views are updated; the adapter is not notified.
                                override fun onNext(aBoolean: Boolean) {
                                    if (reply.isPraise == 0) {
                                        reply.isPlayAnimation = true
                                        reply.praiseNum += 1
                                    } else if (reply.praiseNum != 0) {
                                        reply.praiseNum -= 1
                                    }
                                    reply.isPraise = if (reply.isPraise == 0) 1 else 0
                                    count.text = if (reply.praiseNum == 0) "" else getCount(reply.praiseNum)
                                    count.setTextColor(if (reply.isPraise == 0) mContext.resources.getColor(R.color.custom_gray_light) else mContext.resources.getColor(R.color.custom_black))
                                    if (reply.isPlayAnimation) {
                                        anim.progress = 0.0f
                                        anim.post { anim.playAnimation() }
                                        reply.isPlayAnimation = false
                                    } else {
                                        anim.progress = reply.isPraise.toFloat()
                                    }
                                }
                            })
                    }
                    // The inflated row gets full-width, wrap-height params for the container
                    // LinearLayout.
                    view.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    val image: NineGridlayout = view.findViewById(R.id.reply_detail_item_pic_recycler)
                    val video: View = view.findViewById(R.id.reply_detail_item_video)
                    // Both media views start hidden, and at most one is shown below depending on
                    // videoUrl.
                    image.visibility = GONE
                    video.visibility = GONE
                    if (reply.videoUrl.isNullOrEmpty()) {
                        reply.smallUrls?.let {
                            if (it.isNotEmpty()) {
                                image.visibility = VISIBLE
                                // Reply images use a fixed 250dp grid width; a tap posts the Reply
                                // on EventBus with the tapped index.
                                image.setTotalWidth(dp2px(250))
                                image.setGap(dp2px(4))
                                image.setImagesData(it)
                                image.setMyOnClickListener(ReplyImageClickListener(reply))
                            }
                        }
                    } else {
                        video.visibility = VISIBLE
                        GlideArms.with(mContext).load(reply.videoSnapshot).apply(RequestOptions().transform(CenterCrop(), RoundedCorners(dp2px(8)))).into(view.findViewById<ImageView>(R.id.reply_detail_item_video_pic))
                        // Tapping a reply video opens it straight into fullscreen through the same
                        // proxy URL and media class as the card video.
                        video.setOnClickListener {
                            JzvdStd.startFullscreenDirectly(mContext
                                    , JzvdStd::class.java
                                    , ProxyCache.getInstance().proxy.getProxyUrl(reply.videoUrl)
                                    , ""
                                    , JZMediaExo::class.java)
                        }
                    }
                    container.addView(view)
                }
            }
        }
        // These child clicks go to the adapter's item-child click listener, which is set by
        // whoever owns this adapter.
        helper.addOnClickListener(R.id.interaction_avatar,//用户头像
                                  R.id.interaction_name,
                                  R.id.interaction_item_reply_layout,//评论
                                  R.id.interaction_item_praise_layout,//点赞
                                  R.id.interaction_item_share_layout,//分享
                                  R.id.interaction_tool,
                                  R.id.interaction_item_circle)//所在圈子
    }

    /**
     * Compact tile with one cover image: the first small image, or the video snapshot when there
     * is a video. The type icon shows for every video and for image posts with more than one
     * image.
     */
    private fun updateStagger(helper: BaseViewHolder, item: InteractionInfo) {
        helper.setText(R.id.interaction_item_user_name, Html.fromHtml(TextUtils.htmlEncode(item.userName
                ?: "")))
            .setText(R.id.interaction_item_count, getCount(item.praiseNum) + mContext.getString(R.string.praise))
            .setImageResource(R.id.interaction_item_image_type, if (TextUtils.isEmpty(item.videoUrl)) R.mipmap.discover_ic_more_image else R.mipmap.discover_ic_video)
            .setGone(R.id.interaction_item_image_type, if (TextUtils.isEmpty(item.videoUrl)) (item.smallUrls?.size ?: 0) > 1 else true)
            .setGone(R.id.interaction_item_article, item.type == 1)
            .setText(R.id.interaction_item_article, item.typeName)
            .setText(R.id.interaction_item_name, if (item.type == 1) item.title else InteractionUtils.content(item.content
                    ?: "", item.topicId, item.topicList, false))
            .setGone(R.id.interaction_item_avatar, true)

        // The avatar is limited to 28dp, centre-cropped and given 4dp rounded corners.
        GlideArms.with(mContext).load(item.userAvatar)
            .apply(RequestOptions().override(dp2px(28)).transform(CenterCrop(), RoundedCorners(dp2px(4))))
            .into(helper.getView<ImageView>(R.id.interaction_item_user_avatar))

        if (TextUtils.isEmpty(item.videoUrl)) {
            //按封面宽高比计算图片高度，最高 220dp
            item.smallUrls?.let {
                // Height keeps the cover's aspect ratio using integer maths, capped at dp2px(220).
                // For example, width 483 with a 600x1200 cover gives 483*1200/600 = 966 before the
                // cap. The > 0 checks avoid dividing by zero, and without them the layout's own
                // size is kept.
                if (it.isNotEmpty() && item.coverHeight > 0 && item.coverWidth > 0 && mPhotoWidth > 0) {
                    val imageHeight = mPhotoWidth * item.coverHeight / item.coverWidth
                    val iv = helper.getView<ImageView>(R.id.interaction_item_avatar)
                    val lp = iv.layoutParams
                    lp.width = mPhotoWidth
                    lp.height = Math.min(imageHeight, dp2px(220))
                    iv.layoutParams = lp
                }
            }
            item.smallUrls?.let {
                if (it.isNotEmpty()) {
                    GlideArms.with(mContext)
                        .load(it[0])
                        .placeholder(R.mipmap.img_default)
                        .error(R.mipmap.img_error)
                        .thumbnail(0.1f)
                        .into(helper.getView<ImageView>(R.id.interaction_item_avatar))
                } else {
                    // An empty image list hides the cover view. The earlier setGone(..., true) in
                    // the chain restores it when the holder is reused.
                    helper.setGone(R.id.interaction_item_avatar, false)
                }
            }
        } else {
            // Same aspect-ratio sizing and 220dp cap as images, based on the video's dimensions.
            if (item.videoHeight > 0 && item.videoWidth > 0 && mPhotoWidth > 0) {
                val videoHeight = mPhotoWidth * item.videoHeight / item.videoWidth
                val iv = helper.getView<ImageView>(R.id.interaction_item_avatar)
                val lp = iv.layoutParams
                lp.width = mPhotoWidth
                lp.height = Math.min(videoHeight, dp2px(220))
                iv.layoutParams = lp
            }
            GlideArms.with(mContext)
                .load(item.videoSnapshot)
                .placeholder(R.mipmap.img_default)
                .error(R.mipmap.img_error)
                .thumbnail(0.1f)
                .into(helper.getView<ImageView>(R.id.interaction_item_avatar))
        }
    }

    /**
     * Item type values returned by InteractionInfo; they must match the layouts registered in
     * init.
     */
    companion object {
        const val TYPE_LINEAR = 1
        const val TYPE_STAGGER = 2
    }
}
