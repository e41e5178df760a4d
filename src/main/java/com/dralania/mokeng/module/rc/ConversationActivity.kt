/*
 * Hosts the chat screen for one conversation, whose type, target id and title come from the
 * launching intent's URI. initData reads these values and sets the header title. For discussions
 * it first joins the member ids into mTargetIds, then getUserInfo fetches and caches profiles. It
 * also registers typing and send listeners on the IM client, which onDestroy clears again. A
 * product card arrives by event bus and is held in product until sendCustomMessage sends it,
 * either from its button or after another message is sent successfully.
 */
package com.dralania.mokeng.module.rc

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.OnClick

import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.dao.DaoManager
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.event.ConversationProduct
import com.dralania.mokeng.app.event.MessageEvent
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.widget.BandAliDialog2

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.rong.imkit.RongIM
import io.rong.imkit.userInfoCache.RongUserInfoManager
import io.rong.imlib.IRongCallback
import io.rong.imlib.MessageTag
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Discussion
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import io.rong.message.VoiceMessage
import io.rong.other.MCConversationFragment

import java.util.ArrayList
import java.util.Locale

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.simple.eventbus.Subscriber

import timber.log.Timber

class ConversationActivity : MySupportActivity<IPresenter>() {
    private var conversationFragment: MCConversationFragment? = null
    private var mTargetId: String? = null
    /**
     * Comma-joined member ids of a discussion. It is set only when the discussion lookup returns
     * members; while it is null or empty, getUserInfo loads only mTargetId.
     */
    private var mTargetIds: String? = null
    private var mTitle: String? = null
    private var conversationType: Conversation.ConversationType? = null//会话类型
    /**
     * Pending product card from orderEvent. sendCustomMessage clears it during a send and puts it
     * back if the send fails.
     */
    private var product: ConversationProduct? = null

    /**
     * Unregisters the two listeners that initData set on the IM client, so later events no longer
     * reach this activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        RongIMClient.setTypingStatusListener(null)
        RongIM.getInstance().setSendMessageListener(null)
        if (conversationType == Conversation.ConversationType.PRIVATE || conversationType == Conversation.ConversationType.DISCUSSION) {
            // Loads up to 10 history messages starting from the newest (-1 as the anchor id) and
            // deletes each FraudMessage among them. This removes the one initData inserted on
            // open; older messages beyond those 10 are not checked.
            RongIM.getInstance().getHistoryMessages(conversationType, mTargetId, -1, 10, object : RongIMClient.ResultCallback<List<Message>>() {
                override fun onSuccess(messages: List<Message>) {
                    val ids = ArrayList<Int>()
                    for (message in messages) {
                        if (message.content is FraudMessage) {
                            ids.add(message.messageId)
                        }
                    }
                    // Skips the delete call when no FraudMessage was found.
                    if (ids.isEmpty()) return
                    RongIM.getInstance().deleteMessages(ids.toIntArray(), null)
                }

                // A failed lookup is ignored and the inserted messages stay in history.
                override fun onError(errorCode: RongIMClient.ErrorCode) {

                }
            })
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .statusBarDarkFont(false)
                .fitsLayoutOverlapEnable(true)
                .statusBarView(com.ixvavik.oqsl.R.id.view)
                .navigationBarDarkIcon(true)
                .navigationBarColor(R.color.custom_white)
                .init()
    }

    override fun initView(savedInstanceState: Bundle?): Int = R.layout.conversation_activity

    override fun initData(savedInstanceState: Bundle?) {
        // The fragment is declared in the layout, so it exists by the time initData runs; the cast
        // is nullable in case it is missing.
        conversationFragment = supportFragmentManager.findFragmentById(R.id.conversation) as MCConversationFragment?
        mTitle = intent.data?.getQueryParameter("title")
        // The type is the URI's last path segment upper-cased, so a path ending in private gives
        // PRIVATE. valueOf throws on a segment that is not an enum name, and a missing URI leaves
        // the type null.
        conversationType = intent.data?.lastPathSegment?.toUpperCase(Locale.US)?.let { Conversation.ConversationType.valueOf(it) }
        mTargetId = intent.data?.getQueryParameter("targetId")
        // Reserved system titles are replaced by localized strings; any other title is shown
        // unchanged.
        if (mTitle != null) when (mTitle) {
            "rong_system_trading" -> mTitle = getString(R.string.trading_info)
            "rong_system_interaction" -> mTitle = getString(R.string.interactive_message)
            "rong_system_notice" -> mTitle = getString(R.string.system_notification)
        }
        updateTitle(if (TextUtils.isEmpty(mTitle)) getString(R.string.app_name) else mTitle)
        // Non-system chats get the more icon in the header, while system conversations hide the
        // conversation fragment.
        if (conversationType != Conversation.ConversationType.SYSTEM) findViewById<ImageView>(R.id.header_image).background = resources.getDrawable(R.mipmap.ic_more_black) else conversationFragment?.gone()
        // Without a target id nothing below can address the conversation, so no listeners or fraud
        // message are set up after the toast.
        if (TextUtils.isEmpty(mTargetId)) {
            showToast(R.string.params_error)
            return
        }
        // For discussions, member ids are resolved before getUserInfo so every member's profile
        // can be loaded; on error it falls back to the single target.
        if (conversationType == Conversation.ConversationType.DISCUSSION) {
            RongIM.getInstance().getDiscussion(mTargetId, object : RongIMClient.ResultCallback<Discussion>() {
                override fun onSuccess(discussion: Discussion) {
                    val sb = StringBuilder()
                    discussion.memberIdList.forEach { sb.append(it + ",") }
                    // Drops the trailing comma, so members a and b give "a,b," and then "a,b". An
                    // empty member list leaves mTargetIds null.
                    if (sb.isNotEmpty()) mTargetIds = sb.substring(0, sb.length - 1)
                    getUserInfo()
                }

                override fun onError(errorCode: RongIMClient.ErrorCode) {
                    getUserInfo()
                }
            })
        } else getUserInfo()
        // The listener is set statically on the client, so it replaces any earlier one until
        // onDestroy clears it. Only the first entry of the typing set decides the title.
        RongIMClient.setTypingStatusListener { type, targetId, typingStatusSet ->
            //当输入状态的会话类型和targetID与当前会话一致时，才需要显示
            if (type == conversationType && targetId == mTargetId) {
                //集合不为空表示有用户正在输入
                if (typingStatusSet.size > 0) {
                    val typingStatus = typingStatusSet.iterator().next()
                    val objectName = typingStatus.typingContentType
                    // The typing content type is matched against the MessageTag values declared on
                    // TextMessage and VoiceMessage; any other type leaves the title unchanged.
                    val textTag = TextMessage::class.java.getAnnotation(MessageTag::class.java)
                    val voiceTag = VoiceMessage::class.java.getAnnotation(MessageTag::class.java)
                    //匹配对方正在输入的是文本消息还是语音消息
                    if (objectName == textTag.value) {
                        //显示“对方正在输入”
                        updateTitle(getString(R.string.typing))
                    } else if (objectName == voiceTag.value) {
                        //显示“对方正在讲话”
                        updateTitle(getString(R.string.talking))
                    }
                } else updateTitle(if (TextUtils.isEmpty(mTitle)) getString(R.string.app_name) else mTitle)
            }
        }
        RongIM.getInstance().setSendMessageListener(object : RongIM.OnSendMessageListener {
            override fun onSent(message: Message, sentMessageErrorCode: RongIM.SentMessageErrorCode?): Boolean {
                // After each successfully sent message, a pending product card is sent as well.
                // The card's own onSent does not loop, because product was cleared before that
                // send.
                if (sentMessageErrorCode == null) sendCustomMessage()
                return false
            }

            override fun onSend(message: Message): Message {
                return message
            }
        })
        //region 诈骗
        if ((conversationType == Conversation.ConversationType.PRIVATE || conversationType == Conversation.ConversationType.DISCUSSION)) {
            // The user's own profile from the kept cache; if it is absent, neither the dialog nor
            // the inserted message appears.
            val myInfo = cache[IntelligentCache.getKeyOfKeep("UserInfo")] as UserInfo?
            myInfo?.let {
                // The binding dialog appears whenever the flag is anything but 1.
                if (it.isBandAuth != 1) {
                    BandAliDialog2.newInstance().show(supportFragmentManager, "Band_Ali")
                }
                // Inserts a FraudMessage with the user's own id as sender on every open; onDestroy
                // removes it again.
                RongIM.getInstance().insertIncomingMessage(conversationType, mTargetId, it.id, Message.ReceivedStatus(1), FraudMessage.obtain(), null)
            }
        }
        //endregion
    }

    private fun updateTitle(title: CharSequence?) {
        // Runs the text change on the main thread, so typing callbacks may call this from any
        // thread. A missing header view is skipped by the safe call.
        Completable.fromAction { findViewById<TextView>(R.id.header_title)?.text = title }
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe()
    }

    @OnClick(com.ixvavik.oqsl.R.id.header_left, com.ixvavik.oqsl.R.id.header_right, R.id.conversation_order_send)
    fun onClick(v: View) {
        when (v.id) {
            com.ixvavik.oqsl.R.id.header_left -> finish()
            // System conversations have no settings page. For others, the route passes the target
            // id, member ids and title, and navigation goes through the login callback.
            com.ixvavik.oqsl.R.id.header_right -> if (conversationType != Conversation.ConversationType.SYSTEM) ARouter
                    .getInstance()
                    .build("/PAGE/chat/setting")
                    .withString("KEY_ID", mTargetId)
                    .withString("KEY_ATTACH", mTargetIds)
                    .withString("KEY_OBJECT", mTitle)
                    .navigation(activity, LoginNavigationCallbackImpl())
            // Sends the pending product card, if any.
            R.id.conversation_order_send -> sendCustomMessage()
        }
    }

    //获取用户信息
    private fun getUserInfo() {
        // Single-target path: it always asks the server, even when a local row exists. mTargetId
        // is non-empty here because initData returns early otherwise.
        if (TextUtils.isEmpty(mTargetIds)) {
            try {
                repositoryManager.obtainRetrofitService(UserService::class.java).getUserInfoRy(mTargetId!!)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .map { it.result }.subscribe(object : ErrorHandleSubscriber<UserInfo>(errorHandler) {
                            override fun onNext(userInfo: UserInfo) {
                                // Overwrites the id with the requested target, so the local row
                                // and the IM cache entry are keyed by the conversation id.
                                userInfo.id = mTargetId
                                DaoManager.getInstance().daoSession.userInfoDao.insertOrReplace(userInfo)
                                // Refreshing the IM user cache lets the chat show the fetched
                                // nickname and avatar.
                                RongIM.getInstance().refreshUserInfoCache(io.rong.imlib.model.UserInfo(mTargetId, userInfo.nickName, Uri.parse(userInfo.avatar)))
                            }

                            override fun onError(t: Throwable) {
                                t.printStackTrace()
                            }
                        })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else mTargetIds!!.split(",").forEach { targetId ->
            if (DaoManager.getInstance().daoSession.userInfoDao.load(targetId).let { it == null || it.id.isNullOrEmpty() }) repositoryManager.obtainRetrofitService(UserService::class.java).getUserInfoRy(targetId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .map { it.result }
                    .subscribe(object : ErrorHandleSubscriber<UserInfo>(errorHandler) {
                        override fun onNext(userInfo: UserInfo) {
                            userInfo.id = targetId
                            DaoManager.getInstance().daoSession.userInfoDao.insertOrReplace(userInfo)
                            RongIM.getInstance().refreshUserInfoCache(io.rong.imlib.model.UserInfo(targetId, userInfo.nickName, Uri.parse(userInfo.avatar)))
                        }

                        override fun onError(t: Throwable) {
                            t.printStackTrace()
                        }
                    })
        }
    }

    @Subscriber(tag = "TAG_Message")
    fun messageEvent(event: MessageEvent) {
        // Shows the name posted by ConversationDiscussionNameActivity. mTitle keeps its old value,
        // so the typing listener later puts back the previous title.
        findViewById<TextView>(R.id.header_title).text = event.message
    }

    @Subscriber(tag = "TAG_Rong_Order")
    fun orderEvent(event: ConversationProduct) {
        // A later event replaces the earlier product on the same card.
        product = event
        findViewById<LinearLayout>(R.id.conversation_order_layout).visibility = View.VISIBLE
        findViewById<TextView>(R.id.conversation_order_name).text = product!!.name
        // Two decimals in the default locale, so a price of 12.5 shows as ¥12.50.
        findViewById<TextView>(R.id.conversation_order_price).text = String.format(Locale.getDefault(), "¥%.2f", product!!.price)
        GlideArms.with(activity)
                .load(event.avatar)
                .into(findViewById<ImageView>(R.id.conversation_order_avatar))
    }

    private fun sendCustomMessage() {
        // Does nothing when no product is pending. Otherwise it sends a custom message built from
        // the product's fields to this conversation.
        product?.apply {
            val userInfo = RongUserInfoManager.getInstance().getUserInfo(RongIMClient.getInstance().currentUserId)
            val name = userInfo?.name ?: ""
            // The push text fills in the sender's display name (empty if unknown) and the product
            // name.
            val pushContent = String.format(resources.getString(R.string.rc_recommend_clause_to_me), name, product!!.name)
            val message = io.rong.imlib.model.Message.obtain(mTargetId, conversationType, CustomizeMessage.obtain(avatar, this.name, price.toString(), id.toString(), type.toString()))
            // Cleared before sending, so any later call finds product null and sends nothing,
            // including one from the onSent listener. On error the product is restored so the
            // visible card can be sent again.
            product = null
            RongIM.getInstance().sendMessage(message, pushContent, null, object : IRongCallback.ISendMessageCallback {
                override fun onAttached(message: io.rong.imlib.model.Message?) {}

                override fun onSuccess(message: io.rong.imlib.model.Message?) {
                    Timber.d("发送自定义消息成功")
                    // The card is hidden only once the send succeeds.
                    findViewById<LinearLayout>(R.id.conversation_order_layout).visibility = View.GONE
                }

                override fun onError(message: io.rong.imlib.model.Message?, errorCode: RongIMClient.ErrorCode?) {
                    // Restores the product only if no newer card arrived in the meantime.
                    if (product == null) product = this@apply
                }
            })
        }
    }

    override fun updateChatPopupWindow(start: Boolean) {}
}
