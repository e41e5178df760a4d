/*
 * Shows one text box for writing a piece of text and hands the trimmed result back to the caller.
 * The fields come from intent extras: type is required and picks the hint, maxLength above zero
 * adds a length cap and a counter, title replaces the header text, and content pre-fills the box.
 * Confirming returns the text both as an activity result and as a MessageEvent on EventBus.
 */
package com.dralania.mokeng.module.home

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.event.MessageEvent
import com.dralania.mokeng.app.scrollFix
import com.dralania.mokeng.app.showToast

import kotlinx.android.synthetic.main.edit_activity.*

import org.simple.eventbus.EventBus

class EditActivity : MySupportActivity<IPresenter>() {
    @JvmField
    var type: String? = null

    @JvmField
    var content: String? = null

    @JvmField
    var title: String? = null

    @JvmField
    var maxLength: Int = 0 //0初始化

    override fun initView(savedInstanceState: Bundle?): Int = R.layout.edit_activity

    override fun initData(savedInstanceState: Bundle?) {
        // Without a type nothing is wired up, so neither header button responds.
        type ?: return
        header_left.setOnClickListener { finish() }
        header_right.setOnClickListener {
            val str = edit_edit.text.toString().trim()
            // Blank or whitespace-only input shows a toast and keeps the screen open.
            if (TextUtils.isEmpty(str)) {
                showToast(R.string.nothing_input)
                return@setOnClickListener
            }
            // The text goes back under "KEY_OBJECT" on the same intent that launched this screen.
            // It is also posted with the tag "TAG_Message" for subscribers that are not waiting on
            // a result.
            intent.putExtra("KEY_OBJECT", str)
            setResult(Activity.RESULT_OK, intent)
            EventBus.getDefault().post(MessageEvent(str), "TAG_Message")
            finish()
        }
        if (maxLength > 0) {
            edit_edit.filters = arrayOf(InputFilter.LengthFilter(maxLength))
            edit_edit.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {

                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Counts characters that the filter has already capped, so the count never
                    // exceeds maxLength.
                    edit_tip_current.text = edit_edit.text.length.toString()
                }
            })
            edit_tip_layout.visibility = View.VISIBLE
            edit_tip_total.text = maxLength.toString()
        } else {
            edit_tip_layout.visibility = View.GONE
        }
        //设置标题
        if (!title.isNullOrEmpty()) {
            header_title.text = title
        }
        //设置提示信息
        when (type) {
            "TYPE_DESC_USER" -> {
                edit_edit.hint = getString(R.string.add_user_intro)
            }
            "TYPE_DESC"     -> {
                edit_edit.hint = getString(R.string.product_desc)
            }
            "TYPE_MESSAGE"  -> {
                edit_edit.hint = getString(R.string.remark_to_seller)
            }
            "TYPE_REMARK_MOC"  -> {
                edit_edit.hint = getString(R.string.remark_to_moc)
            }
            "TYPE_ALLIANCE_NOTIFICATION" -> {
                edit_edit.hint = "请输入通知"
                header_right.text = getString(R.string.sure)
            }
        }
        edit_edit.scrollFix()
        if (!content.isNullOrEmpty()) {
            // Text longer than the cap is cut, so maxLength 5 and "abcdefg" give "abcde". setText
            // runs after the watcher is added, so the counter shows the starting length, and the
            // cursor goes to the end.
            if (maxLength > 0 && content!!.length > maxLength) {
                content = content!!.substring(0, maxLength)
            }
            edit_edit.setText(content)
            edit_edit.setSelection(content!!.length)
        }
    }
}
