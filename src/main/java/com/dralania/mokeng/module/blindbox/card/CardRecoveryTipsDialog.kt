/*
 * Confirms converting a set of cards into money or diamonds. newInstance packs the tips, the
 * request payload json and the mode flag into the fragment arguments. onCreate reads them back and
 * obtains the error handler and repository from the app component. onCreateView fills in the
 * count, price and wording and wires up the buttons. Confirming posts cardRecover with the json
 * and mode, then on success shows a toast and finishes the host activity; cancelling only
 * dismisses.
 */
package com.dralania.mokeng.module.blindbox.card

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
import com.dralania.mokeng.app.data.api.service.OrderService
import com.dralania.mokeng.app.data.entity.newversion.CardRecoverTips
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.showToast
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class CardRecoveryTipsDialog : DialogFragment() {

    private var tips: CardRecoverTips? = null
    private var json: String? = null
    /**
     * true selects the diamond exchange wording and sends mode 1 to cardRecover; false selects the
     * cash recovery wording and sends mode 0.
     */
    var recoverDiamond: Boolean = false

    private var errorHandler: RxErrorHandler? = null
    private var repositoryManager: IRepositoryManager? = null

    companion object {
        fun newInstance(tips: CardRecoverTips, json: String, recoverDiamond: Boolean): CardRecoveryTipsDialog {
            return CardRecoveryTipsDialog().apply {
                // The values go into the arguments bundle so onCreate can read them back,
                // including when the fragment is recreated.
                arguments = bundleOf(
                    "KEY_OBJECT" to tips,
                    "KEY_OTHER" to json,
                    "KEY_BOOLEAN" to recoverDiamond
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NO_FRAME, R.style.AlertDialogStyle)

        tips = arguments!!.getSerializable("KEY_OBJECT") as CardRecoverTips?
        json = arguments!!.getString("KEY_OTHER")
        recoverDiamond = arguments!!.getBoolean("KEY_BOOLEAN")

        // Without tips or a non-empty payload there is nothing to show or send, so the dialog
        // closes before the handler and repository are fetched.
        if (tips == null || json.isNullOrEmpty()) {
            dismiss()
            return
        }

        errorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        repositoryManager = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.blindbox_dialog_recovery_tips, container, false)

        view.findViewById<TextView>(R.id.blindbox_recovery_tips1).text = if (recoverDiamond) "个，转化可得" else "个，回收可得"
        view.findViewById<TextView>(R.id.blindbox_recovery_tips2).text = if (recoverDiamond) "一经兑换不可找回" else "一经回收不可找回"
        view.findViewById<TextView>(R.id.blindbox_recovery_sure).text = if (recoverDiamond) "确认兑换" else "确认回收"

        view.findViewById<TextView>(R.id.blindbox_recovery_count).text = tips!!.num
        // The price is the tips' money passed through removeZero, followed by a diamond or yuan
        // unit.
        view.findViewById<TextView>(R.id.blindbox_recovery_price).text = "${tips!!.money.removeZero()}${if (recoverDiamond) "钻石" else "元"}"

        view.findViewById<View>(R.id.blindbox_recovery_sure).setOnClickListener {
            repositoryManager!!.obtainRetrofitService(OrderService::class.java)
                .cardRecover(json!!, if (recoverDiamond) 1 else 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ErrorHandleSubscriber<Any>(errorHandler) {
                    override fun onNext(t: Any) {
                        showToast(if (recoverDiamond) "兑换成功" else "回收成功")

                        // On success the host activity is finished, rather than the dialog only
                        // being dismissed.
                        activity?.finish()
                    }
                })
        }

        view.findViewById<View>(R.id.blindbox_recovery_cancel).setOnClickListener {
            dismiss()
        }

        return view
    }
}
