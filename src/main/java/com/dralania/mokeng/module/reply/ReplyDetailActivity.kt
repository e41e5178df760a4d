/*
 * Shows one comment, received as a Reply through routing, with its author, rating, praise state,
 * text and either images or a video snapshot. Its child replies are listed through the injected
 * adapter and mList. The Dagger injection in setupActivityComponent supplies the presenter,
 * adapter and list that initData uses; initData renders the reply and starts the presenter with
 * reply.id and type. The presenter reports back through updateCount, countPlus, deleteCount and
 * killMyself, which keep the local counters and labels in step. The bottom input sends a
 * first-level reply to the shown comment, or a second-level reply once a child has been tapped.
 */
package com.dralania.mokeng.module.reply

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager

import butterknife.OnClick

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.di.component.AppComponent
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.utils.ArmsUtils
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.frame
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.entity.Reply
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.event.ReplyEvent
import com.dralania.mokeng.app.pictureselector.OnAddPicClickListenerImpl
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.TimeUtils
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.video.JZMediaExo
import com.dralania.mokeng.app.video.ProxyCache
import com.dralania.mokeng.module.interaction.adapter.InteractionReplyAdapter
import com.dralania.mokeng.module.reply.di.DaggerReplyDetailComponent
import com.dralania.mokeng.module.reply.di.ReplyDetailContract
import com.dralania.mokeng.module.reply.di.ReplyDetailPresenter
import com.dralania.mokeng.widget.NineGridlayout
import com.dralania.video.JzvdStd
import com.zbc.mwkdialog.MessageDialog

import javax.inject.Inject

import kotlinx.android.synthetic.main.reply_activity_detail.*

import org.simple.eventbus.EventBus

/**
 * 评论 - 详情页
 */
class ReplyDetailActivity : MySupportActivity<ReplyDetailPresenter>(), ReplyDetailContract.View {

    /**
     * Set by the routing injector from KEY_OBJECT, so it may still be unset when initData runs.
     */
    @Autowired(name = "KEY_OBJECT")
    lateinit var reply: Reply

    /**
     * Sent with every new reply, with the presenter's init call and with the image-reply route.
     */
    @JvmField
    @Autowired(name = "KEY_TYPE")
    var type = 0

    @Inject
    lateinit var childrenAdapter: InteractionReplyAdapter
    @Inject
    lateinit var mList: MutableList<Reply>

    /**
     * The child reply tapped last; it is the target of second-level replies and of the KEY_ATTACH
     * 2 route.
     */
    private var rep: Reply? = null

    /**
     * Read once from the app component's cache extras under the kept "UserInfo" key; it is null
     * when that entry is missing.
     */
    private val userInfo: UserInfo? by lazy {
        ArmsUtils.obtainAppComponentFromContext(activity).extras().get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
    }

    /**
     * The first onResume follows initData, which already loaded data through init, so only later
     * resumes call refresh.
     */
    private var isFirst: Boolean = true

    private val myFragmentManager: FragmentManager = supportFragmentManager

    /**
     * childrenAdapter, mList and mPresenter become usable only after this inject call.
     */
    override fun setupActivityComponent(appComponent: AppComponent) {
        super.setupActivityComponent(appComponent)
        DaggerReplyDetailComponent
                .builder()
                .view(this)
                .appComponent(appComponent)
                .build()
                .inject(this)
    }

    override fun initView(savedInstanceState: Bundle?): Int = R.layout.reply_activity_detail

    override fun initData(savedInstanceState: Bundle?) {
        // Without a parsed reply there is nothing to show, so the screen shows a parameter error
        // and closes before touching any views.
        if (!::reply.isInitialized) {
            showMessage(getString(R.string.params_error))
            finish()
            return
        }
        header_title.text = getString(R.string.comment_detail)
        reply_detail_name.text = reply.userName
        reply_detail_time.text = TimeUtils.format(reply.createTimeStamp)
        reply_detail_star.rate = reply.orderScore
        // A score of 0 or less hides the star bar.
        reply_detail_star.visibility = if (reply.orderScore > 0.0f) View.VISIBLE else View.GONE
        reply_detail_praise_count.visibility = if (reply.praiseNum > 0) View.VISIBLE else View.GONE
        reply_detail_praise_count.text = reply.praiseNum.toString()
        // isPraise is 0 or 1, so the animation shows either its first frame or its last, praised,
        // frame.
        reply_detail_praise_animation_view.progress = reply.isPraise.toFloat()
        reply_detail_content.text = reply.content
        reply_detail_count.text = getString(R.string.reply) + " " + reply.replyNum
        reply_detail_count.visibility = if (reply.replyNum > 0) View.VISIBLE else View.GONE

        //隐藏底部点赞按钮
        reply_bottom_praise.visibility = View.GONE

        reply_bottom_send
                .setOnEditorActionListener { _, actionId, event ->
                    if (actionId == EditorInfo.IME_ACTION_SEND || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
                        mPresenter?.replyAdd(mutableMapOf<String, Any>().also {
                            it["content"] = reply_bottom_send.content()
                            it["type"] = type
                            // A non-empty @ target means a child was tapped. The reply is then
                            // level 2, with pId set to that user id string and targetId set to the
                            // tapped child's id. Otherwise it is level 1 and targets the shown
                            // comment.
                            if (!TextUtils.isEmpty(reply_bottom_send.userIdString)) {
                                it["level"] = 2
                                it["pId"] = reply_bottom_send.userIdString
                                it["targetId"] = rep!!.id
                            } else {
                                it["level"] = 1
                                it["targetId"] = reply.id
                            }
                        })
                    }
                    // Returning false leaves the key event unconsumed, so the default editor
                    // handling still runs.
                    false
                }

        //用户头像
        GlideArms
                .with(activity)
                .load(reply.userAvatar)
                .placeholder(R.mipmap.ic_default_avatar)
                .error(R.mipmap.ic_default_avatar)
                .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(dp2px(4))))
                .into(reply_detail_avatar)
        frame(reply_detail_vip, reply_detail_avatar)
        GlideArms
                .with(activity)
                .load(reply.avatarFrame)
                .into(reply_detail_vip)

        // Both media views start hidden. A non-empty videoUrl shows the video snapshot; images are
        // shown only when there is no video and smallUrls is non-empty.
        reply_detail_video.visibility = View.GONE
        reply_detail_pic_recycler.visibility = View.GONE
        if (TextUtils.isEmpty(reply.videoUrl)) {
            //九宫格图片
            if (reply.smallUrls != null && reply.smallUrls!!.isNotEmpty()) {
                reply_detail_pic_recycler.visibility = View.VISIBLE
                // The image grid is laid out across 343dp with 4dp gaps.
                reply_detail_pic_recycler.setTotalWidth(dp2px(343))
                reply_detail_pic_recycler.setGap(dp2px(4))
                reply_detail_pic_recycler.setImagesData(reply.smallUrls as MutableList<String>?)
                reply_detail_pic_recycler.setMyOnClickListener(object : NineGridlayout.OnClickListener {
                    override fun onClick(position: Int) {
                        // The tapped index is stored on the reply before it is posted, so it
                        // travels with the event.
                        reply.position = position
                        EventBus.getDefault().post(reply)
                    }
                })
            }
        } else {
            reply_detail_video.visibility = View.VISIBLE
            //截图
            GlideArms
                    .with(activity)
                    .load(reply.videoSnapshot)
                    .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(dp2px(8))))
                    .into(reply_detail_video_pic)
        }

        reply_detail_children_recycler.layoutManager = LinearLayoutManager(activity)
        childrenAdapter.bindToRecyclerView(reply_detail_children_recycler)
        // Deletion is offered only when the child's userId equals the current user's id. The long
        // press is consumed in every case.
        childrenAdapter.setOnItemLongClickListener { _, view, position ->
            if (userInfo != null && mList[position].userId == userInfo?.id)
                MessageDialog.Builder(view.context)
                        .setMessage(R.string.comment_delete_confirm)
                        .setListener {
                            mPresenter?.replyDelete(mList[position].id)
                        }
                        .show()
            true
        }
        childrenAdapter.setOnItemClickListener { adapter, _, position ->
            rep = adapter.getItem(position) as Reply
            // Puts a "Reply：" prefix with the child's name and its user id, as a string, into the
            // input box.
            reply_bottom_send.addAtSpan(getString(R.string.reply) + "：", rep!!.userName, "" + rep!!.userId)
        }
        // Clicks on child views inside rows go to the presenter.
        childrenAdapter.setOnItemChildClickListener(mPresenter)
        mPresenter?.init(reply.id, type)
    }

    override fun onResume() {
        super.onResume()
        if (isFirst) {
            isFirst = false
        } else {
            mPresenter?.refresh()
        }
    }

    override fun initImmersionBar() {
        ImmersionBar
                .with(this)
                .keyboardEnable(true)
                .statusBarDarkFont(false)
                .fitsLayoutOverlapEnable(true)
                .statusBarView(R.id.view)
                .navigationBarColor(R.color.common_window_background_color)
                .init()
    }

    /**
     * One handler for the back button, the author avatar and name, praise, video and image-attach
     * views.
     */
    @OnClick(R.id.header_left, R.id.reply_detail_avatar, R.id.reply_detail_name, R.id.reply_detail_praise_animation_view, R.id.reply_detail_video, R.id.reply_bottom_image)
    fun onClick(view: View) {
        when (view.id) {
            R.id.header_left -> finish()
            // The destination depends on the author's role, user id and publish target.
            R.id.reply_detail_avatar, R.id.reply_detail_name -> PageUtils.roleJumpRouter(activity, reply.userRole, reply.userId, reply.publishTargetId)
            R.id.reply_detail_praise_animation_view -> mPresenter?.addPraise(reply.id)
            R.id.reply_detail_video -> {      //通过代理地址全屏播放
                // The video plays full screen from the proxy cache URL rather than directly from
                // videoUrl.
                val proxyPath = ProxyCache.getInstance().proxy.getProxyUrl(reply.videoUrl)
                JzvdStd.startFullscreenDirectly(activity, JzvdStd::class.java, proxyPath, "", JZMediaExo::class.java)
            }
            // Opens a picker that accepts every media type, then routes the picked media to the
            // reply composer.
            R.id.reply_bottom_image -> OnAddPicClickListenerImpl(activity, PictureMimeType.ofAll(), listener = object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: MutableList<LocalMedia>) {
                    // With no @ target, the composer gets the shown comment's id, the raw input
                    // text and KEY_ATTACH 1. With a target, it gets the child's id, content(), the
                    // child itself as KEY_OTHER and KEY_ATTACH 2.
                    if (reply_bottom_send.userIdString.isEmpty())
                        ARouter
                                .getInstance()
                                .build("/PAGE/product/reply/new1")
                                .withString("KEY_ID", reply.id)
                                .withString("KEY_NAME", reply_bottom_send.text.toString())
                                .withObject("KEY_LIST", result)
                                .withInt("KEY_TYPE", type)
                                .withInt("KEY_ATTACH", 1)
                                .navigation(activity, LoginNavigationCallbackImpl())
                    else
                        ARouter
                                .getInstance()
                                .build("/PAGE/product/reply/new1")
                                .withString("KEY_ID", rep!!.id)
                                .withString("KEY_NAME", reply_bottom_send.content())
                                .withObject("KEY_LIST", result)
                                .withInt("KEY_TYPE", type)
                                .withInt("KEY_ATTACH", 2)
                                .withObject("KEY_OTHER", rep)
                                .navigation(activity, LoginNavigationCallbackImpl())
                    // The input is cleared after navigating, so the text moves to the composer
                    // instead of staying here.
                    reply_bottom_send.setText("")
                    reply_bottom_send.clearFocus()
                }

                override fun onCancel() {
                }
            }).onAddPicClick()
        }
    }

    override fun showMessage(message: String) = showToast(this, message)

    /**
     * Posts a ReplyEvent carrying the comment id, so listeners elsewhere can drop it, then closes
     * the screen.
     */
    override fun killMyself() {
        //删除评论事件
        EventBus.getDefault().post(ReplyEvent(reply!!.id))
        finish()
    }

    /**
     * Toggles praise locally. For example, praiseNum 3 with isPraise 0 becomes 4 with isPraise 1,
     * and the animation plays from frame 0. Toggling again gives 3 and 0. A count of 0 is never
     * decremented, and the animation stays at frame 0 after an unpraise.
     */
    override fun updateCount() {
        if (reply!!.isPraise == 0) {
            reply!!.praiseNum = reply!!.praiseNum + 1
        } else if (reply!!.praiseNum != 0) {
            reply!!.praiseNum = reply!!.praiseNum - 1
        }
        reply!!.isPraise = if (reply!!.isPraise == 0) 1 else 0

        reply_detail_praise_count.visibility = if (reply.praiseNum > 0) View.VISIBLE else View.GONE
        reply_detail_praise_count.text = reply!!.praiseNum.toString()
        reply_detail_praise_animation_view.progress = 0.0f
        if (reply!!.isPraise == 1) reply_detail_praise_animation_view.playAnimation()
    }

    /**
     * Replaces the local count with the value the presenter supplies instead of adjusting it.
     */
    override fun updateCount(count: Int) {
        reply.replyNum = count
        reply_detail_count.text = getString(R.string.reply) + " " + reply.replyNum
        reply_detail_count.visibility = if (reply.replyNum > 0) View.VISIBLE else View.GONE
    }

    /**
     * After a successful send, the view scrolls to the child list, the input text and builder are
     * cleared, and the count goes up by one.
     */
    override fun countPlus() {
        reply_detail_scroll.smoothScrollTo(0, reply_detail_children_recycler.top)

        reply_bottom_send.setText("")
        reply_bottom_send.builder = null
        reply.replyNum = reply.replyNum + 1
        reply_detail_count.text = getString(R.string.reply) + " " + reply.replyNum
        reply_detail_count.visibility = if (reply.replyNum > 0) View.VISIBLE else View.GONE
    }

    /**
     * Subtracts the number of removed replies; for example, 5 minus 2 shows "3". A result of 0 or
     * less hides the label.
     */
    override fun deleteCount(count: Int) {
        reply.replyNum = reply.replyNum - count
        reply_detail_count.text = getString(R.string.reply) + " " + reply.replyNum
        reply_detail_count.visibility = if (reply.replyNum > 0) View.VISIBLE else View.GONE
    }

    override fun getMyFragmentManager(): FragmentManager = myFragmentManager

    override fun hideLoading(complete: Boolean) {
    }

}
