/*
 * Screen where the user types a diamond amount and submits it through
 * ProductService.moLiRedPacket, then closes on success. The type and unionId fields come from the
 * launch intent, and type 1 needs a unionId. Two text watchers share the amount field. One keeps
 * the text to at most two decimals, seven integer digits and no leading zero, and the other dims
 * the submit button unless the value is positive. onResume fetches the diamond balance again each
 * time the screen returns.
 */
package com.dralania.mokeng.module.newversion

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.newversion.UserDiamondInfo
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.widget.FontTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class MKChatRoomRedPacketActivity : MySupportActivity<IPresenter>() {

    /**
     * Request type. When it is 1, unionId is required and is added to the request.
     */
    @JvmField
    var type: Int = 0

    @JvmField
    var unionId: String? = null

    override fun initData(savedInstanceState: Bundle?) {
        // With type 1 and no unionId, the submit path would hit unionId!!, so the screen closes
        // before any view is wired.
        if (type == 1 && unionId.isNullOrEmpty()) {
            finish()
            return
        }
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener {
            finish()
        }
        findViewById<ConstraintLayout>(R.id.moli_user_diamond_layout).setOnClickListener {
            ARouter.getInstance().build("/PAGE/mine/diamond")
                .navigation(activity, LoginNavigationCallbackImpl())
        }
        findViewById<TextView>(R.id.moli_chat_room_red_packet_submit).setOnClickListener {
            // The submit checks repeat the alpha watcher's rule, because a dimmed button can still
            // be clicked.
            val inputCount = findViewById<EditText>(R.id.moli_chat_room_red_packet_count).text.toString()
            if (inputCount.isEmpty()) return@setOnClickListener
            if (inputCount.startsWith(".")) return@setOnClickListener
            // compareTo returns -1, 0 or 1, so anything other than 1 means the value is at most
            // zero; for example "0.00" equals zero and is dropped.
            if (BigDecimal(inputCount).compareTo(BigDecimal.ZERO) != 1) return@setOnClickListener
            repositoryManager.obtainRetrofitService(ProductService::class.java)
                .moLiRedPacket(mutableMapOf<String, Any>().apply {
                    // The raw text is sent rather than the parsed BigDecimal, so "5.50" goes out
                    // as "5.50".
                    this["diamond"] = inputCount
                    this["num"] = 10 // 设定数量
                    this["type"] = type
                    if (type == 1) {
                        this["unionId"] = unionId!!
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object : ProgressSubscriber<Any>(activity, errorHandler) {
                    override fun onNext(t: Any) {
                        // super.onNext runs ProgressSubscriber's own handling before the success
                        // toast and finish.
                        super.onNext(t)
                        showToast("发放成功")
                        finish()
                    }
                })
        }
        val edit = findViewById<EditText>(R.id.moli_chat_room_red_packet_count)
        edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun afterTextChanged(p0: Editable?) {
                // Empty text, a leading dot, or a value of zero or less gives alpha 0.3. Only a
                // positive number gives full opacity.
                if (p0 != null && p0.toString().isNotEmpty() && !p0.toString().startsWith(".")) {
                    if (BigDecimal(p0.toString()).compareTo(BigDecimal.ZERO) != 1) {
                        findViewById<TextView>(R.id.moli_chat_room_red_packet_submit).alpha = 0.3f
                    } else {
                        findViewById<TextView>(R.id.moli_chat_room_red_packet_submit).alpha = 1f
                    }
                } else {
                    findViewById<TextView>(R.id.moli_chat_room_red_packet_submit).alpha = 0.3f
                }
            }
        })
        // A second watcher on the same field. It rewrites the text in onTextChanged, and each
        // setText runs both watchers again with the shortened text, which then passes these limits
        // unchanged.
        val edit2 = findViewById<EditText>(R.id.moli_chat_room_red_packet_count)
        edit2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {
                var editable = s
                if (editable != null) {
                    if (editable.toString().contains(".")) {
                        // 小数点后最多2位
                        if (editable.length - 1 - editable.indexOf(".") > 2) {
                            editable = editable.toString().subSequence(0, editable.indexOf(".") + 3)
                            findViewById<EditText>(R.id.moli_chat_room_red_packet_count).setText(editable)
                            findViewById<EditText>(R.id.moli_chat_room_red_packet_count).setSelection(editable.length)
                        }
                        // 整数部分最多7位
                        if (editable.indexOf(".") > (11 - 4)) {
                            val limited = editable.subSequence(0, (11 - 4)).toString() + editable.subSequence(
                                editable.indexOf("."),
                                editable.length
                            ).toString()
                            findViewById<EditText>(R.id.moli_chat_room_red_packet_count).setText(limited)
                            findViewById<EditText>(R.id.moli_chat_room_red_packet_count).setSelection(limited.length)
                        }
                    } else {
                        // 无小数点时最多7位
                        if (editable.length > (11 - 4)) {
                            editable = editable.subSequence(0, (11 - 4)).toString()
                            findViewById<EditText>(R.id.moli_chat_room_red_packet_count).setText(editable)
                            findViewById<EditText>(R.id.moli_chat_room_red_packet_count).setSelection(editable.length)
                        }
                    }
                    // 如果只输入了.那么前面就加0
                    if (editable.toString().trim { it <= ' ' } == ".") {
                        editable = "0$editable"
                        findViewById<EditText>(R.id.moli_chat_room_red_packet_count)
                            .setText(editable)
                        findViewById<EditText>(R.id.moli_chat_room_red_packet_count)
                            .setSelection(2)
                    }
                    // 如果第一个数字为0，第二个不为点，就不允许输入
                    if (editable.toString().startsWith("0")) {
                        if (editable.toString().trim { it <= ' ' }.length > 1) {
                            val s2 = editable.toString().substring(1, 2)
                            if (s2 != ".") {
                                findViewById<EditText>(R.id.moli_chat_room_red_packet_count)
                                    .setText(editable.subSequence(0, 1))
                                findViewById<EditText>(R.id.moli_chat_room_red_packet_count)
                                    .setSelection(1)
                                return
                            }
                        }
                    }
                }
            }
            override fun afterTextChanged(p0: Editable?) {}
        })
    }

    /**
     * The balance is requested on every resume, so it is fetched again after coming back from the
     * diamond page that the layout click opens.
     */
    override fun onResume() {
        super.onResume()
        repositoryManager.obtainRetrofitService(CommonService::class.java)
            .diamondInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                // Only the result payload reaches the subscriber. It is shown after removeZero is
                // applied to its diamond value.
                return@map it.result
            }
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(object : ErrorHandleSubscriber<UserDiamondInfo>(errorHandler) {
                override fun onNext(info: UserDiamondInfo) {
                    findViewById<FontTextView>(R.id.moli_user_diamond)
                        .text = info.diamond.removeZero()
                }
            })
    }

    /**
     * Layout id handed to MySupportActivity for this screen.
     */
    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.moli_activity_chat_room_red_packet
    }
}
