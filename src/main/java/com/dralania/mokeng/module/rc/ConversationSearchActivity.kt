/*
 * Searches chat conversations as the user types and opens the one tapped. Each edit in search_edit
 * starts an asynchronous RongIMClient search over private and discussion conversations, limited to
 * two message type names, while an empty box just clears the list. Successful results replace the
 * contents of mList, which was handed to the adapter, and the query is passed to the adapter with
 * them. A tap opens a discussion chat titled by the fetched discussion name, or a private chat
 * titled by the cached user name, with the conversation's own title as the fallback in both cases.
 */
package com.dralania.mokeng.module.rc

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import butterknife.OnClick

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.module.rc.adapter.SearchAdapter

import io.rong.imkit.RongIM
import io.rong.imkit.userInfoCache.RongUserInfoManager
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Discussion
import io.rong.imlib.model.SearchConversationResult
import io.rong.imlib.model.UserInfo

import kotlinx.android.synthetic.main.conversation_activity_search.*

/**
 * Desc:    聊天搜索
 */
class ConversationSearchActivity : MySupportActivity<IPresenter>(), TextWatcher, OnItemClickListener{

    // The first access to mAdapter builds mList through its own lazy initializer, so the order of
    // these two declarations does not matter.
    private val mAdapter by lazy { SearchAdapter(mList) }
    private val mList by lazy { mutableListOf<SearchConversationResult>() }

    override fun initView(savedInstanceState: Bundle?): Int = R.layout.conversation_activity_search

    override fun initData(savedInstanceState: Bundle?) {
        search_recycler.layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(search_recycler)
        mAdapter.setOnItemClickListener(this)
        // The watcher is registered last, so every later edit runs afterTextChanged, which drives
        // the search.
        search_edit.addTextChangedListener(this)
    }

    @OnClick(R.id.bar_back)
    fun onClick(){
        finish()
    }

    override fun afterTextChanged(editable: Editable) {
        // Empty input clears the results without querying the server.
        if(TextUtils.isEmpty(editable.toString())){
            mList.clear()
            mAdapter.notifyDataSetChanged()
            return
        }
        val keyword = editable.toString()
        // A search starts on every keystroke, so replies can arrive out of order, for example a
        // slow reply for "ab" after the one for "abc"; the check in onSuccess keeps the stale one
        // from replacing newer results.
        RongIMClient.getInstance().searchConversations(
            keyword,
            arrayOf(Conversation.ConversationType.PRIVATE, Conversation.ConversationType.DISCUSSION),
            arrayOf("RC:TxtMsg","RCD:GoodsMsg"),
            object :RongIMClient.ResultCallback<List<SearchConversationResult>>() {
                override fun onError(errorCode: RongIMClient.ErrorCode) {
                }
                override fun onSuccess(searchConversationResults: List<SearchConversationResult>) {
                    // Results for a query that no longer matches the input are dropped.
                    if (search_edit.text.toString() != keyword) return
                    mList.clear()
                    mList.addAll(searchConversationResults)
                    // The adapter gets the query at the same moment as the results that match it.
                    mAdapter.searchText = editable.toString()
                    mAdapter.notifyDataSetChanged()
                }
            })
    }

    override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
    override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The null and type checks keep the cast below from failing.
        if(adapter.getItem(position) != null && adapter.getItem(position) is SearchConversationResult){
            val item = adapter.getItem(position) as SearchConversationResult
            val conversation = item.conversation
            if(conversation.conversationType == Conversation.ConversationType.DISCUSSION){
                RongIM.getInstance().getDiscussion(conversation.targetId, object : RongIMClient.ResultCallback<Discussion>() {
                    override fun onError(errorCode: RongIMClient.ErrorCode) {
                        // If the discussion lookup fails, the chat still opens, titled with the
                        // conversation's stored title.
                        RongIM.getInstance().startDiscussionChat(activity, conversation.targetId, conversation.conversationTitle)
                    }
                    override fun onSuccess(discussion: Discussion) {
                        RongIM.getInstance().startDiscussionChat(activity, conversation.targetId, discussion.name)
                    }
                })
            }else{
                // The user info comes from the local cache and is null when that user is not
                // cached.
                var userInfo: UserInfo? = RongUserInfoManager.getInstance().getUserInfo(conversation.targetId)
                if(userInfo != null)
                    PageUtils.jumpChat(activity, conversation.targetId, userInfo.name)
                else{
                    PageUtils.jumpChat(activity, conversation.targetId, conversation.conversationTitle)
                }
            }
        }
    }
}
