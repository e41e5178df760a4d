/*
 * Shows a confirmation dialog for a list of cabinet items. onCreate adds up their recoverDiamond
 * amounts (type 1) or recoverMoney amounts (any other type) into totalPrice, and joins their ids
 * into a comma-separated string. onCreateView shows the item count and the total. Confirming sends
 * the ids and the type to orderBoxRecover, and the dialog closes on success. Build the dialog
 * through newInstance, because onCreate reads both arguments with !! and throws without them.
 */
package com.dralania.mokeng.module.blindbox

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.data.api.service.OrderService
import com.dralania.mokeng.app.data.entity.BlindBoxCabinet
import com.dralania.mokeng.app.event.BlindBoxEvent
import com.dralania.mokeng.app.utils.ProgressSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import org.simple.eventbus.EventBus

class BlindBoxRecoveryTipsDialog : DialogFragment() {

    /**
     * Holds each id followed by a comma, so ids 5 and 9 give "5,9,"; the last comma is cut off
     * when the request is sent.
     */
    private val sb = StringBuilder()

    private var mList: ArrayList<BlindBoxCabinet>? = null
    /**
     * BigDecimal values are built from toString, so amounts 0.1 and 0.2 add up to exactly 0.3
     * instead of carrying double rounding error.
     */
    private var totalPrice: BigDecimal = BigDecimal.ZERO

    // type : 0 回收  1 兑换
    var type: Int = 0

    private var repositoryManager: IRepositoryManager? = null
    private var errorHandler: RxErrorHandler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AlertDialogStyle)
        type = arguments!!.getInt("KEY_TYPE")
        mList = arguments!!.getSerializable("KEY_LIST") as ArrayList<BlindBoxCabinet>?
        if (mList == null || mList!!.size == 0) {
            dismiss()
            return
        }
        mList?.forEach {
            // A null amount on any item throws here; for example, type 1 items with 10 and 5
            // diamonds give a totalPrice of 15.
            totalPrice = totalPrice.add(if (type == 1) BigDecimal(it.recoverDiamond!!.toString()) else BigDecimal(it.recoverMoney!!.toString()))
            sb.append(it.id).append(",")
        }
        errorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        repositoryManager = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.blindbox_dialog_recovery_tips, container, false)
        view.findViewById<TextView>(R.id.blindbox_recovery_tips1).text = if (type == 1) "个，转化可得" else "个，回收可得"
        view.findViewById<TextView>(R.id.blindbox_recovery_tips2).text = if (type == 1) "一经兑换不可找回" else "一经回收不可找回"
        view.findViewById<TextView>(R.id.blindbox_recovery_sure).text = if (type == 1) "确认兑换" else "确认回收"

        view.findViewById<TextView>(R.id.blindbox_recovery_count).text = mList!!.size.toString()
        // The unit follows the total: 钻石 for type 1, 元 otherwise.
        view.findViewById<TextView>(R.id.blindbox_recovery_price).text = "${removeZero(totalPrice.toString())}${if (type == 1) "钻石" else "元"}"
        view.findViewById<View>(R.id.blindbox_recovery_sure).setOnClickListener {
            // The ids string drops its trailing comma; the non-empty check in onCreate ensures
            // there is at least one comma to remove.
            repositoryManager!!.obtainRetrofitService(OrderService::class.java)
                    .orderBoxRecover(sb.substring(0, sb.length - 1), type)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : ProgressSubscriber<Any>(activity, errorHandler) {
                        // Only a successful response posts the event, shows the toast and
                        // dismisses; this is the only place the dialog closes itself after
                        // confirming.
                        override fun onNext(t: Any) {
                            super.onNext(t)
                            // Subscribers must listen on the same "TAG_BlindBox" tag to refresh
                            // after a recovery or exchange.
                            EventBus.getDefault().post(BlindBoxEvent(), "TAG_BlindBox")
                            showToast(if (type == 1) "兑换成功" else "回收成功")
                            this@BlindBoxRecoveryTipsDialog.dismiss()
                        }
                    })
        }
        view.findViewById<View>(R.id.blindbox_recovery_cancel).setOnClickListener { dismiss() }
        return view
    }

    companion object {
        fun newInstance(list: List<BlindBoxCabinet>, type: Int = 0): BlindBoxRecoveryTipsDialog {
            val fragment = BlindBoxRecoveryTipsDialog()
            // The list is copied into an ArrayList so it can be stored as Serializable and read
            // back with getSerializable in onCreate.
            fragment.arguments = bundleOf("KEY_LIST" to ArrayList(list), "KEY_TYPE" to type)
            return fragment
        }
    }
}
