/*
 * Shows a bottom sheet with two opposing toggles that pick a circle's isVerify value (0 or 1) and
 * saves each change to the server at once. newInstance packs the circle id and current flag into
 * the arguments. onCreate reads them, dismisses early when the id is missing, and fetches the
 * repository manager and error handler. Clicking a toggle sets the other to the opposite state and
 * calls setting(), which sends the flag through TopicService.circleSetting. The isVerify field
 * holds the last value the server accepted: success updates it, and failure restores both toggles
 * from it.
 */
package com.dralania.mokeng.module.interaction

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.data.api.service.TopicService
import com.dralania.mokeng.app.event.CirclePageEvent
import com.dralania.mokeng.app.utils.FixHeightBottomSheetDialog
import com.dralania.mokeng.app.utils.ProgressSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.widget_dialog_circle_authorization.*
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import org.simple.eventbus.EventBus

/**
 * 圈子 权限设置
 */
class CircleAuthorizationDialog : BottomSheetDialogFragment() {

    private var repositoryManager: IRepositoryManager? = null
    private var errorHandler: RxErrorHandler? = null

    private var circleId: String? = null
    /**
     * Compared by setting() to skip requests that change nothing, and read by onError to roll the
     * toggles back.
     */
    internal var isVerify: Int = 0

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return FixHeightBottomSheetDialog(context!!, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        circleId = arguments!!.getString("KEY_ID")
        // getInt falls back to 0 when the key is absent, so the "no apply" toggle starts open.
        isVerify = arguments!!.getInt("KEY_BOOLEAN")
        // Returns before the dependencies are fetched, so repositoryManager and errorHandler stay
        // null for a dismissed sheet.
        if (circleId.isNullOrEmpty()) {
            showToast(R.string.params_error)
            dismiss()
            return
        }
        errorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        repositoryManager = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.widget_dialog_circle_authorization, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        circle_verify_no_apply.setOnClickListener {
            // Keeps the pair opposite, so after the click only one toggle is open.
            circle_verify_apply.isOpened = !circle_verify_no_apply.isOpened
            setting()
        }
        circle_verify_apply.setOnClickListener {
            circle_verify_no_apply.isOpened = !circle_verify_apply.isOpened
            setting()
        }
        circle_setting_back.setOnClickListener { dismiss() }
        circle_setting_finish.setOnClickListener {
            val event = CirclePageEvent()
            // Unlike the plain back button, finish also asks listeners on "TAG_Circle_Page" to
            // close everything.
            event.setDismissAll(true)
            EventBus.getDefault().post(event, "TAG_Circle_Page")
            dismiss()
        }
        // A flag other than 0 or 1 leaves both toggles closed.
        circle_verify_no_apply.isOpened = isVerify == 0
        circle_verify_apply.isOpened = isVerify == 1
    }

    private fun setting() {
        // This local shadows the field and is read from the apply toggle alone. For example, apply
        // open gives 1; if the saved field is already 1, no request is made.
        val isVerify = if (circle_verify_apply.isOpened) 1 else 0
        // 设置
        if (this.isVerify == isVerify) return
        val map = HashMap<String, Any>()
        // A blank id such as "  " passes the empty check in onCreate, but it is left out of the
        // request here.
        circleId?.let {
            if (it.isNotBlank()) {
                map["id"] = it
            }
        }
        map["isVerify"] = isVerify
        repositoryManager!!.obtainRetrofitService(TopicService::class.java)
                .circleSetting(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { true }
                .subscribe(object : ProgressSubscriber<Boolean>(activity, errorHandler) {
                    override fun onNext(bool: Boolean) {
                        super.onNext(bool)
                        // The field changes only after the server accepts the value, so a later
                        // click compares against the saved state.
                        this@CircleAuthorizationDialog.isVerify = isVerify
                        // The event is posted with no fields set, to tell the circle page that a
                        // setting changed.
                        EventBus.getDefault().post(CirclePageEvent(), "TAG_Circle_Page")
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        // Once the view is destroyed, the synthetic toggle references can't be
                        // touched, so the rollback is skipped.
                        if (view == null) return
                        circle_verify_no_apply.isOpened = this@CircleAuthorizationDialog.isVerify == 0
                        circle_verify_apply.isOpened = this@CircleAuthorizationDialog.isVerify == 1
                    }
                })
    }

    companion object {

        /**
         * A null circleId is accepted here, and onCreate then shows the params error and
         * dismisses.
         */
        fun newInstance(circleId: String?, isVerify: Int): CircleAuthorizationDialog {
            val dialog = CircleAuthorizationDialog()
            dialog.arguments = bundleOf(
                "KEY_ID" to circleId,
                "KEY_BOOLEAN" to isVerify
            )
            return dialog
        }
    }
}
