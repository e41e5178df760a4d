/*
 * Shows a bottom sheet for editing a circle's intro text and submits it through
 * TopicService.circleSetting. newInstance stores the circle id and the current intro. onCreate
 * reads them, dismisses when the id is missing, and fetches the repository manager and error
 * handler. onViewCreated fills the editor and wires the submit button, which rejects empty text
 * and builds the request map. On success it posts a CirclePageEvent carrying the new intro on
 * "TAG_Circle_Page" and closes the sheet.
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
import kotlinx.android.synthetic.main.widget_dialog_circle_intro.*
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import org.simple.eventbus.EventBus

/**
 * 圈子介绍
 */
class CircleIntroDialog : BottomSheetDialogFragment() {

    private var repositoryManager: IRepositoryManager? = null
    private var errorHandler: RxErrorHandler? = null

    private var circleId: String? = null
    private var content: String? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return FixHeightBottomSheetDialog(context!!, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        circleId = arguments!!.getString("KEY_ID")
        content = arguments!!.getString("KEY_ATTACH")
        // Returns before the dependencies are fetched, so a dismissed sheet keeps null
        // repositoryManager and errorHandler.
        if (circleId.isNullOrEmpty()) {
            showToast(R.string.params_error)
            dismiss()
            return
        }
        errorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        repositoryManager = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.widget_dialog_circle_intro, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null intro from the arguments leaves the editor empty.
        circle_intro_edit.setText(content)
        circle_setting_back.setOnClickListener { dismiss() }
        circle_intro_btn.setOnClickListener {
            // This is the editor's live Editable rather than a copy, so later reads see whatever
            // the editor holds then.
            val text = circle_intro_edit.text
            if (text.isNullOrEmpty()) {
                showToast(R.string.fill_in_circle_intro)
                return@setOnClickListener
            }
            val map = HashMap<String, Any>()
            circleId?.let {
                if (it.isNotBlank()) {
                    map["id"] = it
                }
            }
            // Whitespace-only text such as "   " passes the empty check above but is not added, so
            // the request may carry only the id.
            if (!text.isNullOrBlank()) {
                map["intro"] = text
            }
            repositoryManager!!.obtainRetrofitService(TopicService::class.java)
                    .circleSetting(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { true }
                    .subscribe(object : ProgressSubscriber<Boolean>(activity, errorHandler) {
                        override fun onNext(bool: Boolean) {
                            super.onNext(bool)
                            val event = CirclePageEvent()
                            // The intro is turned into a string only at success time, so edits
                            // made while the request was running end up in the event.
                            event.setIntro(text.toString())
                            EventBus.getDefault().post(event, "TAG_Circle_Page")
                            // The sheet closes only on success; on an error it stays open for
                            // another try.
                            dismiss()
                        }
                    })
        }
    }

    companion object {

        /**
         * Either value may be null; a null id makes onCreate show the params error and dismiss.
         */
        fun newInstance(circleId: String?, content: String?): CircleIntroDialog {
            val dialog = CircleIntroDialog()
            dialog.arguments = bundleOf(
                "KEY_ID" to circleId,
                "KEY_ATTACH" to content
            )
            return dialog
        }
    }
}
