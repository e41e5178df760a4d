/*
 * Shows a bottom-sheet menu of actions for one interaction post: edit, share, report, delete and
 * cancel. newInstance packs the post and three flags into the fragment arguments, and onCreate
 * reads them back along with the error handler and repository manager from the app component.
 * onViewCreated hides rows by the flags and wires each row's click handler. Edit routes to an edit
 * page, share opens ShareDialog and records a share_click event, report shows a progress dialog
 * for one second before a success toast, and delete asks for confirmation, calls the delete
 * service and posts a CircleStateEvent.
 */
package com.dralania.mokeng.module.interaction

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.DataHelper
import com.dralania.mokeng.R
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.api.service.TopicService
import com.dralania.mokeng.app.data.entity.InteractionInfo
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.ShareInfo
import com.dralania.mokeng.app.event.CircleStateEvent
import com.dralania.mokeng.app.utils.FixHeightBottomSheetDialog
import com.dralania.mokeng.app.utils.InteractionUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.home.ShareDialog
import com.dralania.mokeng.widget.MyProgressDialog
import com.zbc.mwkdialog.MessageDialog

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import me.jessyan.rxerrorhandler.core.RxErrorHandler

import org.simple.eventbus.EventBus

/**
 * 互动工具
 */
class InteractionToolDialog : BottomSheetDialogFragment() {
    /**
     * Set in onCreate and null before it; the delete handler dereferences it with !!, so clicks
     * must not arrive before onCreate.
     */
    private var repositoryManager: IRepositoryManager? = null
    private var errorHandler: RxErrorHandler? = null
    /**
     * deleteAble and editAble only toggle row visibility in onViewCreated; underReview blocks
     * sharing with a toast.
     */
    private var deleteAble = false
    private var editAble = false
    private var underReview = false
    /**
     * The post being acted on; its id builds the share links, the delete request and the posted
     * event.
     */
    private var interactionInfo: InteractionInfo? = null

    /**
     * Created on the first report tap and set back to null after the one-second delay, so a later
     * tap builds a fresh instance.
     */
    private var progressDialog: MyProgressDialog? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return FixHeightBottomSheetDialog(requireContext(), R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keys pair with newInstance: KEY_BOOLEAN is delete, KEY_OTHER is edit, KEY_ATTACH is
        // under review; missing arguments give false.
        deleteAble = arguments?.getBoolean("KEY_BOOLEAN") ?: false
        editAble = arguments?.getBoolean("KEY_OTHER") ?: false
        underReview = arguments?.getBoolean("KEY_ATTACH") ?: false
        // Null when no KEY_OBJECT was stored, which makes the edit and share taps do nothing.
        interactionInfo = arguments?.getSerializable("KEY_OBJECT") as InteractionInfo?
        errorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        repositoryManager = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.widget_dialog_interaction_tool, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only delete and edit depend on flags; share, report and cancel rows are always shown.
        requireView().findViewById<RelativeLayout>(R.id.interaction_tool_delete).visibility =
                if (deleteAble) View.VISIBLE else View.GONE
        requireView().findViewById<RelativeLayout>(R.id.interaction_tool_edit).visibility =
                if (editAble) View.VISIBLE else View.GONE

        requireView().findViewById<RelativeLayout>(R.id.interaction_tool_edit).setOnClickListener {
            // With no post the tap is ignored and the sheet stays open.
            interactionInfo?.let { t ->
                ARouter.getInstance()
                        .build("/PAGE/dynamic/edit")
                        .withObject("KEY_OBJECT", t)
                        .navigation(context, LoginNavigationCallbackImpl())
                dismiss()
            }
        }

        requireView().findViewById<RelativeLayout>(R.id.interaction_tool_share).setOnClickListener {
            if (underReview) {
                showToast("动态审核中，无法分享")
            } else {
                interactionInfo?.let { t ->
                    val imgUrl = if (t.videoUrl.isNullOrBlank()) t.picUrls?.run {
                        if (isNotEmpty()) get(0) else ""
                    } else t.videoSnapshot
                    // The stored user's inviteCode is appended to the share path, empty when no
                    // user is saved.
                    val userInfo = DataHelper.getDeviceData<UserInfo>(activity, "SP_UserInfo")
                    // t.id!! throws if the post has no id; the title falls back to text built by
                    // InteractionUtils.contentStr from the content and topic data when the title
                    // is empty.
                    ShareDialog.newInstance(
                            ShareInfo(shareId = t.id!!,
                                    url = "https://www.dralania.com/h5/dynamic/?targetId=${t.id}",
                                    title = if (!TextUtils.isEmpty(t.title)) t.title ?: ""
                                    else InteractionUtils.contentStr(t.content ?: "", t.topicId, t.topicList),
                                    transaction = "Dynamic",
                                    description = getString(R.string.dynamic_hot_on_moc),
                                    imageUrl = ArrayList<String>().apply {
                                        // A null image leaves the list empty, while an empty
                                        // string is still added as one entry.
                                        if (imgUrl != null) {
                                            add(imgUrl)
                                        }
                                    },
                                    path = "pages/discover/recommendDetail?targetId=${t.id}&incode=${userInfo?.inviteCode ?: ""}",
                                    shareType = 1,
                                    videoUrl = if (t.videoUrl.isNullOrBlank()) null else t.videoUrl
                            ))
                            .show(requireFragmentManager(), "Share")

                    // 上报分享事件
                    repositoryManager?.obtainRetrofitService(CommonService::class.java)
                            ?.actionRecord(mapOf("event" to "share_click", "extra" to 1))
                            ?.subscribeOn(Schedulers.io())?.subscribe()
                    // The share sheet is shown before this one closes, and the share_click record
                    // is fired on the io scheduler without waiting for its result.
                    dismiss()
                }
            }
        }
        requireView().findViewById<RelativeLayout>(R.id.interaction_tool_report).setOnClickListener {
            // The added, visible and removing checks keep repeated taps from showing the same
            // progress dialog twice.
            if (progressDialog == null) {
                progressDialog = MyProgressDialog.newInstance()
            }
            progressDialog!!.run {
                if (!isAdded && !isVisible && !isRemoving) {
                    show(this@InteractionToolDialog.requireFragmentManager(), "Dialog_Progress")
                }
            }
            //模拟延迟效果
            Observable.just("").delay(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // Runs one second later on the main thread; the toast uses the progress
                        // dialog's context, so it is skipped if that dialog has no context by
                        // then.
                        progressDialog?.run {
                            context?.showToast(R.string.report_success)
                            // State loss is allowed because this sheet was already dismissed and
                            // the host may have saved its state.
                            dismissAllowingStateLoss()
                        }
                        progressDialog = null
                    }
            // The sheet closes at once, not after the delay.
            dismiss()
        }
        requireView().findViewById<RelativeLayout>(R.id.interaction_tool_delete).setOnClickListener {
            activity?.run {
                // A null or empty id shows a params error and closes without asking for
                // confirmation.
                if (interactionInfo?.id.isNullOrEmpty()) {
                    this@InteractionToolDialog.showToast(R.string.params_error)
                    dismiss()
                } else {
                    // The confirmation dialog is built on the host activity; its listener sends
                    // the delete request.
                    MessageDialog.Builder(this)
                            .setMessage(R.string.delete_this_dynamic)
                            .setListener {
                                repositoryManager!!.obtainRetrofitService(TopicService::class.java)
                                        .run {
                                            dynamicDelete(interactionInfo!!.id!!)
                                                    .subscribeOn(Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .map {
                                                        // The response body is replaced by true, so onNext
                                                        // only signals success.
                                                        true
                                                    }
                                                    .subscribe(object : ProgressSubscriber<Boolean>(activity, errorHandler) {
                                                        override fun onNext(t: Boolean) {
                                                            super.onNext(t)
                                                            // Subscribers listening on TAG_Circle_State learn
                                                            // which post was deleted; the sheet closes only
                                                            // after a successful delete.
                                                            EventBus.getDefault().post(CircleStateEvent(interactionInfo!!.id), "TAG_Circle_State")
                                                            this@InteractionToolDialog.dismiss()
                                                        }
                                                    })
                                        }
                            }.show()
                }
            }
        }
        // Cancel just closes the sheet.
        requireView().findViewById<TextView>(R.id.interaction_tool_cancel).setOnClickListener {
            dismiss()
        }
    }


    companion object {
        @JvmStatic
        fun newInstance(interactionInfo: InteractionInfo, deleteAble: Boolean, editAble: Boolean, underReview: Boolean = false): InteractionToolDialog {
            val dialog = InteractionToolDialog()
            val args = Bundle()
            args.putSerializable("KEY_OBJECT", interactionInfo)
            args.putBoolean("KEY_BOOLEAN", deleteAble)
            args.putBoolean("KEY_ATTACH", underReview)
            args.putBoolean("KEY_OTHER", editAble)
            dialog.arguments = args
            return dialog
        }
    }
}
