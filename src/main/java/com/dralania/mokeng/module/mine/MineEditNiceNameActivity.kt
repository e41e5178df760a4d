/*
 * Screen for editing a nickname, with the current name and an optional EditNameData supplied as
 * routed extras. initData wires the back and confirm buttons, prefills the input, installs the
 * length filter and, when editData is present, shows a tip built from it. Confirming checks the
 * trimmed text and may ask for confirmation in a dialog. sendResult then returns the new name to
 * the caller, posts it on the event bus and closes the screen.
 */
package com.dralania.mokeng.module.mine

import android.os.Bundle
import android.text.Html
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.entity.newversion.EditNameData
import com.dralania.mokeng.app.event.MessageEvent
import com.dralania.mokeng.app.showToast
import com.zbc.mwkdialog.MessageDialog
import org.simple.eventbus.EventBus

class MineEditNiceNameActivity : MySupportActivity<IPresenter>() {
    @Autowired(name = "KEY_NAME")
    @JvmField
    var name: String? = null
    @Autowired(name = "KEY_OBJECT")
    @JvmField
    var editData:EditNameData? = null

    // Limits the nickname length; non-ASCII characters count as two
    private val filter = object : InputFilter {
        private val maxLen = 25
        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned,
                            dstart: Int, dend: Int): CharSequence {
            // Weighs the entire current text, stopping as soon as the weight passes maxLen.
            var destLen = 0
            var i = 0
            while (destLen <= maxLen && i < dest.length) {
                val c = dest[i++]
                if (c.toInt() < 128) {
                    destLen++
                } else {
                    destLen += 2
                }
            }
            // If the existing text already weighs more than 25 units, the new input is dropped
            // entirely.
            if (destLen > maxLen) {
                return ""
            }
            var srcLen = 0
            var k = 0
            // Adds source characters one by one until the combined weight exceeds maxLen or the
            // source runs out.
            while (destLen + srcLen <= maxLen && k < source.length) {
                val c = source[k++]
                if (c.toInt() < 128) {
                    srcLen++
                } else {
                    srcLen += 2
                }
            }
            // The last counted character is the one that overflowed, so it is cut. With 24 ASCII
            // characters plus "ab", 'a' gives 25 and 'b' gives 26, so only "a" is kept. With 24
            // plus one non-ASCII character the total is 26, so nothing is kept.
            return source.subSequence(0, if (destLen + srcLen > maxLen) k - 1 else k)
        }
    }


    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.mine_edit_activity_nick_name
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener { finish() }
        findViewById<TextView>(R.id.header_right).setOnClickListener {
            // Trims leading and trailing characters up to the space code, which includes control
            // characters.
            val nameTemp = findViewById<EditText>(R.id.edit_edit).text.toString().trim { it <= ' ' }
            if (TextUtils.isEmpty(nameTemp)) {
                showToast(this, R.string.nothing_input)
                return@setOnClickListener
            }
            if (nameTemp == name) {
                showToast(this, R.string.nickname_not_changed)
                return@setOnClickListener
            }
            if(editData == null){
                sendResult(nameTemp)
            }else{
                // When editData is present the change must be confirmed first. The message is the
                // free-change one when isFirst is 1; otherwise it is formatted with price.
                MessageDialog.Builder(activity)
                        .setMessage(if (editData!!.isFirst == 1)  getString(R.string.use_free_opportunity_update_nickname) else getString(R.string.use_coin_update_nicename, editData!!.price))
                        .setListener {  sendResult(nameTemp) }
                        .show()
            }
        }
        if (!TextUtils.isEmpty(name)) {
            findViewById<EditText>(R.id.edit_edit).setText(name)
            findViewById<EditText>(R.id.edit_edit).setSelection(name!!.length)
        }
        // The filter is installed after setText, so the prefilled name is not cut by it.
        findViewById<EditText>(R.id.edit_edit).setFilters(arrayOf(filter))

        editData?.let {
            if(it.isFirst == 1){
                findViewById<TextView>(R.id.edit_tips).text = Html.fromHtml(getString(R.string.use_free_opportunity_update_nickname1))
            }else {
                findViewById<TextView>(R.id.edit_tips).text = Html.fromHtml(getString(R.string.use_coin_update_nicename1 , it.price))
            }
        }
    }

    private fun sendResult(desc :String){
        val intent = getIntent()
        intent.putExtra("KEY_OBJECT", desc)
        // -1 is Activity.RESULT_OK; the new name goes back under KEY_OBJECT on the reused
        // launching intent.
        setResult(-1, intent)
        EventBus.getDefault().post(MessageEvent(desc), "TAG_Message")
        finish()
    }



}
