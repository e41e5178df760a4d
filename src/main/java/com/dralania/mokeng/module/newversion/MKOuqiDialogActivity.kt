/*
 * Shows a full-screen prompt built from the TextMessageExtra held in extra. initView supplies the
 * layout, then initData fills the image, text and button label and wires both buttons. The action
 * button passes extra.action and extra.param to PageUtils.actionJump before closing. A touch the
 * views do not consume also closes the page.
 */
package com.dralania.mokeng.module.newversion

import android.os.Bundle
import android.view.MotionEvent
import android.widget.ImageView
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.entity.TextMessageExtra
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.widget.FontTextView1

/**
 * 欧气提示弹出页
 */
class MKOuqiDialogActivity : MySupportActivity<IPresenter>() {
    /**
     * 由 ARouter 从 KEY_OBJECT 注入的弹窗内容
     */
    lateinit var extra: TextMessageExtra

    /**
     * Every line here reads extra, so it must already be set when this runs; the action button
     * reads it again at click time.
     */
    override fun initData(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ouqi_dialog_close).setOnClickListener { finish() }
        findViewById<FontTextView1>(R.id.ouqi_dialog_open).setOnClickListener {
            PageUtils.actionJump(activity, extra.action, extra.param)
            finish()
        }

        GlideArms.with(activity)
                .load(extra.img)
                .into(findViewById<ImageView>(R.id.ouqi_dialog_img))

        findViewById<FontTextView1>(R.id.ouqi_dialog_text).text = extra.content
        findViewById<FontTextView1>(R.id.ouqi_dialog_open).text = extra.buttonName
    }

    override fun initOrientation() {
        // do nothing
    }

    /**
     * Touches the views did not consume end up here; returning true marks the event as handled
     * after asking the activity to close.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        finish()
        return true
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.ouqi_full_dialog
    }
}
