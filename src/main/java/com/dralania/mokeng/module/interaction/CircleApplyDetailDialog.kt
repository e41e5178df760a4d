/*
 * Shows one applicant's request to join a circle in a bottom sheet and lets the user accept or
 * reject it. newInstance packs the circle id, circle name and applicant into the fragment
 * arguments, and onCreate reads them back. onCreate also takes the error handler and repository
 * manager from the app component. onViewCreated fills the avatar and text fields and wires four
 * buttons. Accept or reject sends circleApplyManage, and on success posts a CircleStateEvent and
 * closes, while the finish button posts a CirclePageEvent instead.
 */
package com.dralania.mokeng.module.interaction

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.data.api.service.TopicService
import com.dralania.mokeng.app.data.entity.CircleApplyUser
import com.dralania.mokeng.app.event.CirclePageEvent
import com.dralania.mokeng.app.event.CircleStateEvent
import com.dralania.mokeng.app.utils.FixHeightBottomSheetDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.EventBus

class CircleApplyDetailDialog : BottomSheetDialogFragment() {

    private var circleId: String? = null
    private var circleName: String? = null
    private var applyUser: CircleApplyUser? = null
    private var errorHandler: RxErrorHandler? = null
    private var repositoryManager: IRepositoryManager? = null

    companion object {
        /**
         * The keys here must match the ones read in onCreate, and the applicant is stored as a
         * Serializable so it can be read back with getSerializable.
         */
        fun newInstance(circleId: String?, circleName: String?, user: CircleApplyUser?): CircleApplyDetailDialog {
            return CircleApplyDetailDialog().apply {
                arguments = bundleOf(
                    "KEY_ID" to circleId,
                    "KEY_NAME" to circleName,
                    "KEY_OBJECT" to user
                )
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // context!! throws if the fragment is not attached when the dialog is built.
        return FixHeightBottomSheetDialog(context!!, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        circleId = arguments!!.getString("KEY_ID")
        circleName = arguments!!.getString("KEY_NAME")
        // The nullable cast lets a missing entry become null, so the check below catches it
        // instead of a cast exception.
        applyUser = arguments!!.getSerializable("KEY_OBJECT") as CircleApplyUser?
        if (TextUtils.isEmpty(circleId) || applyUser == null) {
            // Returning early skips the two lookups below, so errorHandler and repositoryManager
            // stay null on this path.
            showToast(this, R.string.params_error)
            dismiss()
            return
        }
        // Both are resolved from the application component reached through the context, and
        // applyManage dereferences them with !!.
        errorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        repositoryManager = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.widget_dialog_circle_apply_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        GlideArms.with(activity!!)
            .load(applyUser!!.userAvatar)
            .placeholder(R.mipmap.img_default_square)
            .error(R.mipmap.img_error_square)
            .apply(
                RequestOptions().apply {
                    // CenterCrop runs first, so the 4 dp rounded corners are cut from the already
                    // cropped square bitmap.
                    transform(CenterCrop(), RoundedCorners(dp2px(4)))
                }
            )
            .into(requireView().findViewById<ImageView>(R.id.circle_apply_user_avatar))
        requireView().findViewById<TextView>(R.id.circle_apply_user_name).text = applyUser!!.userName
        requireView().findViewById<TextView>(R.id.circle_apply_circle).text =
            getString(R.string.apply_for_membership) + " " + circleName
        requireView().findViewById<TextView>(R.id.circle_apply_content).text = applyUser!!.content
        requireView().findViewById<ImageView>(R.id.circle_setting_back).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.circle_setting_finish).setOnClickListener {
            // The tag makes only subscribers registered under "TAG_Circle_Page" receive this
            // event, which carries isDismissAll = true.
            EventBus.getDefault().post(CirclePageEvent().apply { isDismissAll = true }, "TAG_Circle_Page")
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.circle_apply_disagree).setOnClickListener {
            applyManage(2)
        }
        requireView().findViewById<TextView>(R.id.circle_apply_agree).setOnClickListener {
            applyManage(1)
        }
    }

    // type: 2 rejects the membership application, 1 accepts it
    private fun applyManage(type: Int) {
        // The service is fetched on each call, the request runs on the io scheduler and the result
        // is observed on the main thread, so onNext can show a toast and dismiss.
        repositoryManager!!.obtainRetrofitService(TopicService::class.java)
            .circleApplyManage(applyUser!!.id, type.toLong())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { true }
            .subscribe(object : ErrorHandleSubscriber<Boolean>(errorHandler) {
                // map turns any response into true, so every emitted item counts as success;
                // errors go to errorHandler through ErrorHandleSubscriber, and onNext is skipped,
                // which leaves the dialog open.
                override fun onNext(suc: Boolean) {
                    // Sends the application id with the chosen type (2 reject, 1 accept) so
                    // subscribers of "TAG_Circle_State" can update that entry.
                    EventBus.getDefault().post(CircleStateEvent(applyUser!!.id, type), "TAG_Circle_State")
                    showToast(this@CircleApplyDetailDialog, R.string.setting_success)
                    // The dialog closes only after the event is posted and the toast is shown.
                    dismiss()
                }
            })
    }
}
