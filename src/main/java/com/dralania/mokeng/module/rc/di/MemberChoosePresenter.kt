/*
 * Drives a member-picking screen for group chats. On start it fetches private conversations from
 * the RongIM SDK, then loads a fans/follow list from the model and puts a recent-contacts group
 * built from those conversations at the top of mList, which the injected MemberAdapter shows.
 * Tapping a member row toggles its selection and recounts every group's selected members.
 * startDiscussion reads the selections back out of mList and then adds them to an existing
 * discussion, opens a one-to-one chat or creates a new discussion; the view closes in every case
 * except when nothing is selected.
 */
package com.dralania.mokeng.module.rc.di

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.app.data.entity.ChatMember
import com.dralania.mokeng.app.data.entity.ChatMemberType
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.ServiceException
import com.dralania.mokeng.module.rc.adapter.MemberAdapter
import io.rong.imkit.RongIM
import io.rong.imkit.userInfoCache.RongUserInfoManager
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import javax.inject.Inject

@ActivityScope
class MemberChoosePresenter @Inject constructor(model: MemberChooseContract.Model, rootView: MemberChooseContract.View) : BasePresenter<MemberChooseContract.Model, MemberChooseContract.View>(model, rootView), BaseQuickAdapter.OnItemChildClickListener {

    private var initConversation = false
    /**
     * Holds the last non-empty private conversation result. A null or empty result, or a failed
     * fetch, leaves the earlier contents in place.
     */
    private val conversationList = ArrayList<Conversation>()
    /**
     * Rebuilt by getList and scanned by startDiscussion and onItemChildClick. Only ChatMemberType
     * entries are treated as groups of selectable members.
     */
    @Inject
    lateinit var mList: MutableList<MultiItemEntity>
    @Inject
    lateinit var mAppManager: AppManager
    @Inject
    lateinit var mAdapter: MemberAdapter
    @Inject
    lateinit var mErrorHandler: RxErrorHandler

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onCreate() {
        // getList() runs once the conversation fetch has finished, so the "recent contacts" group
        // is built from whatever this callback has put in conversationList.
        RongIM.getInstance().getConversationList(object : RongIMClient.ResultCallback<List<Conversation>>() {
            override fun onSuccess(conversations: List<Conversation>?) {
                initConversation = true
                if (conversations != null && !conversations.isEmpty()) {
                    conversationList.clear()
                    conversationList.addAll(conversations)
                }
                getList()
            }

            override fun onError(errorCode: RongIMClient.ErrorCode) {
                // On failure the list still loads, but with no recent-contacts group unless an
                // earlier fetch filled conversationList.
                getList()
            }
        }, Conversation.ConversationType.PRIVATE)
    }

    private fun getList() {
        mModel.fansFollowList().compose(RxLifecycleUtils.bindToLifecycle(mRootView)).subscribe(object : ProgressSubscriber<List<MultiItemEntity>>(mAppManager.getTopActivity(), mErrorHandler) {
            override fun onNext(multiItemEntityList: List<MultiItemEntity>) {
                super.onNext(multiItemEntityList)
                // Clearing first keeps repeated loads from stacking duplicate groups.
                mList.clear()
                mList.addAll(multiItemEntityList)
                if (conversationList.size > 0) {
                    val type = ChatMemberType()
                    type.name = "最近联系人"
                    type.total = conversationList.size
                    // The chatMember getter builds new ChatMember objects on each call, so
                    // selection flags from an earlier build of this group are not carried over.
                    type.subItems = chatMember
                    // Index 0 puts this group ahead of the model's groups. With 3 conversations,
                    // the group's total is 3.
                    mList.add(0, type)
                }
                mAdapter.notifyDataSetChanged()
            }

            override fun onError(e: Throwable) {
                // A "401" service error closes the page after showing its message
                if (e is ServiceException) {
                    if ("401" == e.code) {
                        // The parent's completion path runs instead of super.onError, so the
                        // shared error handler is skipped for this code.
                        super.onComplete()
                        mRootView.showMessage(e.msg)
                        mRootView.killMyself()
                        return
                    }
                }
                super.onError(e)
            }
        })
    }

    /**
     * Makes one ChatMember per stored conversation, in the same order; an empty conversationList
     * gives an empty list.
     */
    private val chatMember: List<ChatMember>
        get() {
            val list = ArrayList<ChatMember>()
            for (conversation in conversationList) {
                list.add(ChatMember(conversation))
            }
            return list
        }

    /**
     * A non-empty targetIds only means "add to the existing discussion targetId"; its contents are
     * not read.
     */
    fun startDiscussion(targetId: String, targetIds: String) {
        val list = ArrayList<String>()
        // Ends up holding the last selected member's name. It is used only in the single-member
        // chat branch.
        var nickName = ""
        // Selections are gathered from every group, so a person selected in two groups is added
        // twice.
        for (multiItemEntity in mList) {
            if (multiItemEntity !is ChatMemberType) continue
            for (chatMember in multiItemEntity.subItems) {
                if (chatMember.isSelect) {
                    // focusInfo takes precedence over conversation. A selected member with neither
                    // is skipped.
                    if (chatMember.focusInfo != null) {
                        nickName = chatMember.focusInfo.nickName
                        list.add(chatMember.focusInfo.id.toString())
                    } else if (chatMember.conversation != null) {
                        nickName = RongUserInfoManager.getInstance().getUserInfo(chatMember.conversation.targetId).name
                        list.add(chatMember.conversation.targetId.toString())
                    }
                }
            }
        }
        if (list.size == 0) {
            mRootView.showMessage("尚未选择群聊成员")
            return
        }
        if (!TextUtils.isEmpty(targetIds)) {
            RongIM.getInstance().addMemberToDiscussion(targetId, list, object : RongIMClient.OperationCallback() {
                override fun onSuccess() {
                    mRootView.killMyself()
                }

                override fun onError(errorCode: RongIMClient.ErrorCode) {
                    mRootView.showMessage("创建失败" + if (TextUtils.isEmpty(errorCode.message)) "" else " " + errorCode.message)
                    mRootView.killMyself()
                }
            })
            return
        }
        // Example: targetIds empty, targetId "A", selected ["B"] gives ["B","A"] and a new
        // discussion. With targetId empty and ["B"], a direct chat with B opens. With targetId
        // empty and two members selected, a discussion of those two is created.
        if (!TextUtils.isEmpty(targetId)) {
            list.add(targetId)
        } else if (list.size == 1) {
            PageUtils.jumpChat(mAppManager.topActivity, list[0], nickName)
            mRootView.killMyself()
            return
        }
        RongIM.getInstance().createDiscussionChat(mAppManager.topActivity as Context, list, "群聊", object : RongIMClient.CreateDiscussionCallback() {
            override fun onSuccess(s: String) {
                mRootView.killMyself()
            }

            override fun onError(errorCode: RongIMClient.ErrorCode) {
                mRootView.showMessage("创建失败" + if (TextUtils.isEmpty(errorCode.message)) "" else " " + errorCode.message)
                mRootView.killMyself()
            }
        })
    }


    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Group headers can also raise child clicks; those and empty positions are ignored.
        if (adapter.getItem(position) == null || adapter.getItem(position) is ChatMemberType) {
            return
        }
        val member = adapter.getItem(position) as ChatMember?
        member!!.isSelect = !member.isSelect
        // Every group's selectCount is recomputed from scratch, so header counts stay right
        // whichever group the tapped member belongs to.
        for (multiItemEntity in mList) {
            if (multiItemEntity !is ChatMemberType) continue
            var count = 0
            for (chatMember in (multiItemEntity as ChatMemberType).subItems) {
                if (chatMember.isSelect) count++
            }
            multiItemEntity.selectCount = count
        }
        mAdapter.notifyDataSetChanged()
    }
}
