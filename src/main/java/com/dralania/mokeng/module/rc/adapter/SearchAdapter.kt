/*
 * Shows conversation search results, each with a name, an avatar and a preview of the latest
 * message containing the search text. The preview, and for discussions the name, arrive through
 * asynchronous IM callbacks. To handle this, convert tags the content and name views with the item
 * being bound, and each callback drops its result if the tag no longer points at that same object.
 * This stops a recycled row from showing another result's data. searchText must be set before rows
 * are bound, because the highlighting code asserts it is non-null.
 */
package com.dralania.mokeng.module.rc.adapter

import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R

import io.rong.imkit.RongIM
import io.rong.imkit.userInfoCache.RongUserInfoManager
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Discussion
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import io.rong.imlib.model.SearchConversationResult
import io.rong.message.TextMessage

class SearchAdapter(data: List<SearchConversationResult>) : BaseQuickAdapter<SearchConversationResult, BaseViewHolder>(R.layout.conversation_item_search, data) {
    /**
     * The query used both to search messages and to highlight matches; it is read at bind time and
     * in callbacks, so changing it needs a rebind.
     */
    var searchText: String? = null

    override fun convert(helper: BaseViewHolder, item: SearchConversationResult) {
        val conversation: Conversation = item.conversation
        // These tags identify which result a view currently belongs to; the callbacks below
        // compare against them.
        helper.getView<View>(R.id.conversation_search_content).tag = item
        helper.getView<View>(R.id.conversation_search_name).tag = item
        // The preview is cleared first, so a recycled row shows nothing until the search callback
        // fills it in.
        helper.setText(R.id.conversation_search_content, "")
        // Show the most recent matching message with the search text highlighted
        RongIMClient.getInstance().searchMessages(conversation.conversationType, conversation.targetId, searchText, 1, 0, object : RongIMClient.ResultCallback<List<Message>>() {
            override fun onSuccess(messages: List<Message>?) {
                // !== compares object identity, so a callback for an equal but different result
                // object is also discarded.
                if (helper.getView<View>(R.id.conversation_search_content).tag !== item) return
                // When nothing matches, the content text is left empty.
                if (messages != null && !messages.isEmpty()) {
                    // Only text messages get a highlighted preview; any other content type shows
                    // the generic chat_content string.
                    if (messages[0].content is TextMessage) {
                        val content: MessageContent? = messages[0].content
                        val message: TextMessage = content as TextMessage
                        // Every case-sensitive occurrence is wrapped in a font tag. For example,
                        // "hello" searched with "ll" becomes he<font color='#4F4FEC'>ll</font>o
                        // before Html.fromHtml.
                        // Split on the raw text and escape each piece, so a match can't fall
                        // inside an entity such as &amp;.
                        val highlighted = "<font color='#4F4FEC'>" + TextUtils.htmlEncode(searchText!!) + "</font>"
                        // Kotlin's String.split takes the delimiter literally, not as a regex, so
                        // characters such as . or * in the search text match only themselves.
                        helper.setText(R.id.conversation_search_content, Html.fromHtml(message.content.split(searchText!!).joinToString(highlighted) { TextUtils.htmlEncode(it) }))
                    } else {
                        helper.setText(R.id.conversation_search_content, mContext.getString(R.string.chat_content))
                    }
                }
            }

            override fun onError(errorCode: RongIMClient.ErrorCode) {
                if (helper.getView<View>(R.id.conversation_search_content).tag !== item) return
                // A failed search shows the same generic string used for non-text messages.
                helper.setText(R.id.conversation_search_content, mContext.getString(R.string.chat_content))
            }
        })

        if (conversation.conversationType == Conversation.ConversationType.DISCUSSION) {
            RongIM.getInstance().getDiscussion(conversation.targetId, object : RongIMClient.ResultCallback<Discussion>() {
                // The name comes from the discussion lookup, but the avatar still comes from the
                // conversation's own portraitUrl.
                override fun onSuccess(discussion: Discussion) {
                    if (helper.getView<View>(R.id.conversation_search_name).tag !== item) return
                    helper.setText(R.id.conversation_search_name, discussion.name)
                    GlideArms.with(mContext)
                            .load(conversation.portraitUrl)
                            .placeholder(R.drawable.rc_default_discussion_portrait)
                            .error(R.drawable.rc_default_discussion_portrait)
                            .into(helper.getView<ImageView>(R.id.conversation_search_avatar))
                }

                // On failure the name is cleared and the default avatar is shown.
                override fun onError(errorCode: RongIMClient.ErrorCode) {
                    // The staleness check runs again because this error callback can also arrive
                    // after the view has been rebound.
                    if (helper.getView<View>(R.id.conversation_search_name).tag !== item) return
                    helper.setText(R.id.conversation_search_name, "")
                    GlideArms.with(mContext)
                            .load(R.drawable.rc_default_discussion_portrait)
                            .into(helper.getView<ImageView>(R.id.conversation_search_avatar))
                }
            })
        } else {
            // Non-discussion rows read the user cache synchronously, so they need no tag check.
            val rcUserInfo = RongUserInfoManager.getInstance().getUserInfo(conversation.targetId)
            if (rcUserInfo != null) {
                helper.setText(R.id.conversation_search_name, rcUserInfo.name)
                GlideArms.with(mContext)
                        .load(rcUserInfo.portraitUri)
                        .placeholder(R.drawable.rc_default_portrait)
                        .error(R.drawable.rc_default_portrait)
                        .into(helper.getView<ImageView>(R.id.conversation_search_avatar))
            } else {
                helper.setText(R.id.conversation_search_name, "")
                // The default portrait goes through Glide rather than setImageResource, so this
                // request replaces any load still pending on the recycled view.
                GlideArms.with(mContext)
                        .load(R.drawable.rc_default_portrait)
                        .into(helper.getView<ImageView>(R.id.conversation_search_avatar))
            }
        }
    }
}
