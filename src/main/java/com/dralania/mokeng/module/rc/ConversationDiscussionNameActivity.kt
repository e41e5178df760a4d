/*
 * Collects a new discussion name. The header corner button trims the input and rejects empty text
 * with a toast. Otherwise it returns the name as KEY_OBJECT in the result and posts it under
 * TAG_Message so an open ConversationActivity updates its header.
 */
package com.dralania.mokeng.module.rc

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText

import butterknife.OnClick

import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.event.MessageEvent
import com.dralania.mokeng.app.showToast
import com.ixvavik.oqsl.R

import org.simple.eventbus.EventBus

class ConversationDiscussionNameActivity : MySupportActivity<IPresenter>() {

    override fun initView(savedInstanceState: Bundle?): Int = com.dralania.mokeng.R.layout.conversation_activity_discussion_name

    override fun initData(savedInstanceState: Bundle?) {

    }

    @OnClick(R.id.header_left, R.id.header_corner)
    fun onClick(view: View) {
        when (view.id) {
            R.id.header_left -> finish()
            R.id.header_corner -> {
                val input = findViewById<EditText>(com.dralania.mokeng.R.id.edit_edit).text.toString().trim()
                if (TextUtils.isEmpty(input)) {
                    showToast(com.dralania.mokeng.R.string.nothing_input)
                    return
                }
                // Reuses the launching intent as the result, so its original extras go back
                // together with KEY_OBJECT.
                val intent = intent
                intent.putExtra("KEY_OBJECT", input)
                setResult(Activity.RESULT_OK, intent)
                EventBus.getDefault().post(MessageEvent(input), "TAG_Message")
                finish()
            }
        }
    }
}
