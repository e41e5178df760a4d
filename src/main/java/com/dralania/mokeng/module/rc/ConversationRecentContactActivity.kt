/*
 * Lets the user forward a product to one of their recent RongIM contacts. On start it loads the
 * private and discussion conversations into a list, and shows an empty-state view while none are
 * available. Tapping a row opens that chat and sends it a CustomizeMessage built from product and
 * type. The push text names the current user and the product. The screen then finishes without
 * waiting for the send result.
 */
package com.dralania.mokeng.module.rc

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import butterknife.OnClick
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.entity.newversion.Product
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.module.rc.adapter.RecentContactAdapter
import com.dralania.mokeng.widget.EmptyView
import io.rong.imkit.RongIM
import io.rong.imkit.userInfoCache.RongUserInfoManager
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import kotlinx.android.synthetic.main.conversation_activity_recent_contact.*
import timber.log.Timber

/**
 * 转发商品到最近联系人
 */
class ConversationRecentContactActivity : MySupportActivity<IPresenter>(), BaseQuickAdapter.OnItemClickListener {

    /**
     * Injected from "KEY_OBJECT". It must be non-null before a row is tapped, because the push
     * text reads it with !!.
     */
    @JvmField
    var product: Product? = null

    /**
     * Injected from "KEY_TYPE" and passed unchanged as the last field of the custom message.
     */
    @JvmField
    var type: String? = null

    /**
     * Shared with the adapter, so changing it and notifying the adapter updates the list.
     */
    private val mList: MutableList<Conversation> by lazy { mutableListOf<Conversation>() }
    private val mAdapter: RecentContactAdapter by lazy { RecentContactAdapter(mList) }

    override fun initView(savedInstanceState: Bundle?): Int = R.layout.conversation_activity_recent_contact

    override fun initData(savedInstanceState: Bundle?) {
        header_left.visibility = View.GONE
        header_title.text = getString(R.string.share_to)
        header_corner.text = getString(R.string.cancel)

        conversation_recent_contact_recycler.layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(conversation_recent_contact_recycler)
        // Shown whenever mList is empty, which stays the case if RongIM returns nothing or fails.
        mAdapter.emptyView = EmptyView(activity).apply {
            setImage(R.mipmap.ic_default_message)
            setMsg(getString(R.string.no_recent_contacts_unable_to_share))
        }
        mAdapter.onItemClickListener = this

        // Only PRIVATE and DISCUSSION conversations are requested, so onItemClick only has those
        // two types to open.
        RongIM.getInstance().getConversationList(object : RongIMClient.ResultCallback<List<Conversation>>() {
            override fun onSuccess(conversations: List<Conversation>?) {
                // A null or empty result leaves the current list untouched instead of clearing it.
                if (conversations != null && !conversations.isEmpty()) {
                    mList.clear()
                    mList.addAll(conversations)
                    mAdapter.notifyDataSetChanged()
                }
            }

            // Errors are ignored; the list simply stays as it was, normally empty with the empty
            // view.
            override fun onError(errorCode: RongIMClient.ErrorCode) {
            }
        }, Conversation.ConversationType.PRIVATE, Conversation.ConversationType.DISCUSSION)
    }

    //取消
    @OnClick(R.id.header_corner)
    fun onClick() {
        finish()
    }

    //发送商品到联系人
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {

        val con = mList[position]
        val conversationType = con.conversationType
        // A discussion opens with its own conversation title. A private chat takes the name from
        // the user info cache and uses "" when that user is not cached.
        if (conversationType == Conversation.ConversationType.DISCUSSION) {
            RongIM.getInstance().startDiscussionChat(activity, con.targetId, con.conversationTitle)
        } else if (conversationType == Conversation.ConversationType.PRIVATE) {
            val userInfo = RongUserInfoManager.getInstance().getUserInfo(con.targetId)
            PageUtils.jumpChat(activity, con.targetId, userInfo?.name ?: "")
        }

        // 分享商品 自定义消息
        val currentUser = RongUserInfoManager.getInstance().getUserInfo(RongIMClient.getInstance().currentUserId)
        // If the current user is not in the user info cache, the push text is formatted with an
        // empty sender name.
        val name = if (currentUser == null) "" else currentUser.name
        val pushContent = String.format(resources.getString(R.string.rc_recommend_clause_to_me), name, product!!.name) // 自定义 push 提示信息
        val msg = CustomizeMessage.obtain(product?.coverPic
                , product?.name
                , product?.presentPrice
                , product?.id.toString()
                , type)
        // The message goes to the same target and conversation type as the tapped row.
        val message = Message.obtain(con.targetId, conversationType, msg)
        // The callbacks only log the outcome, so a failed send is never shown to the user.
        RongIM.getInstance().sendMessage(message, pushContent, null, object : IRongCallback.ISendMessageCallback {
            override fun onAttached(message: Message) {
            }

            override fun onSuccess(message: Message) {
                Timber.d("发送自定义消息成功")
            }

            override fun onError(message: Message, errorCode: RongIMClient.ErrorCode) {
                Timber.d("发送自定义消息失败")
            }
        })
        // Finishes right after sendMessage is called, so the result arrives only in the callbacks.
        finish()

    }
}
