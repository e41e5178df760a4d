/*
 * Dialog fragment that shows a text and offers two buttons; each opens the WeChat or QQ app,
 * reports the share to the server and closes. newInstance packs the text, id and type into
 * arguments. onCreate reads them back, dismisses when the text is empty, and otherwise obtains the
 * repository manager from the activity's app component. The click handlers then send the report
 * through callback.
 */
package com.dralania.mokeng.widget

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.CommonService

import io.reactivex.schedulers.Schedulers

class ShareCopyDialog : DialogFragment() {
    private var content :String? = null
    private var shareId :String? = null
    private var type :Int = 0
    private var repositoryManager: IRepositoryManager? = null

    companion object {
        @JvmStatic
        fun newInstance(attach: String?, id: String?, type : Int) =
            ShareCopyDialog().apply {
                arguments = bundleOf("KEY_ATTACH" to attach, "KEY_ID" to id, "KEY_TYPE" to type)
            }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AlertDialogStyle)
        // The !! operators require the dialog to be built through newInstance; a missing bundle
        // throws here.
        content = arguments!!.getString("KEY_ATTACH")
        shareId = arguments!!.getString("KEY_ID")
        type = arguments!!.getInt("KEY_TYPE")
        // Empty or null text closes the dialog before the repository manager is fetched.
        if (TextUtils.isEmpty(content)) {
            dismiss()
            return
        }
        // Fetched once per instance; callback depends on it, and it is set only when the content
        // is non-empty.
        if (repositoryManager == null)
            repositoryManager = ArmsUtils.obtainAppComponentFromContext(activity).repositoryManager()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.widget_dialog_share_copy, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.share_copy_content).text = content
        requireView().findViewById<ImageView>(R.id.share_copy_close)
            .setOnClickListener {
                dismiss()
            }
        requireView().findViewById<RelativeLayout>(R.id.share_copy_wechat)
            .setOnClickListener {
                // Launches the WeChat app's entry activity by package name.
                startActivity(activity!!.packageManager.getLaunchIntentForPackage("com.tencent.mm"))
                // The report is sent right after the other app is launched, before the user acts
                // in it.
                callback(type, shareId)
                dismiss()
            }
        requireView().findViewById<RelativeLayout>(R.id.share_copy_qq)
            .setOnClickListener {
                startActivity(activity!!.packageManager.getLaunchIntentForPackage("com.tencent.mobileqq"))
                callback(type, shareId)
                dismiss()
            }
    }

    /**
     * Builds the share-callback request and runs it on the io scheduler with no result or error
     * handlers, so the response is discarded. The !! operators require the id and the repository
     * manager to be non-null here.
     */
    private fun callback(type: Int, id: String?) {
        repositoryManager!!.obtainRetrofitService(CommonService::class.java)
            .shareCallBack(type, id!!)
            .subscribeOn(Schedulers.io())
            .subscribe()
    }
}
