/*
 * Shows the RongCloud conversation list in a dialog-style activity and wires its two header
 * buttons. The list fragment comes from the layout returned by initView, so that layout must be in
 * place before initData looks the fragment up. The fragment then gets a conversation-list URI
 * built from this app's package name.
 */
package com.dralania.mokeng.widget

import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.widget.floatingview.FloatingView
import io.rong.imkit.fragment.ConversationListFragment
import io.rong.imlib.model.Conversation

class MyGlobalDialogActivity : MySupportActivity<IPresenter>() {

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.widget_dialog_global_activity
    }

    override fun initOrientation() {

    }

    override fun initData(savedInstanceState: Bundle?) {
        // The lookup is nullable, so if the layout holds no such fragment, the URI is simply never
        // applied.
        val listFragment: ConversationListFragment? = supportFragmentManager.findFragmentById(R.id.dialog_conversation_list) as ConversationListFragment?
        val uri = Uri.parse("rong://" + packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话是否聚合显示
                .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")//讨论组
                .build()
        listFragment?.setUri(uri)
        findViewById<ImageView>(R.id.conversation_list_back).setOnClickListener { finish() }
        // Close also removes the floating view, while back only ends this activity.
        findViewById<ImageView>(R.id.conversation_list_close).setOnClickListener {
            FloatingView.get().remove()
            finish()
        }
    }
}
