/*
 * A bottom sheet where a circle manager acts on one member: toggle the member's admin flag, open a
 * mute-duration picker, remove the member, or end the settings flow. onCreate reads the circle id,
 * role value and member record from arguments built by newInstance, and fetches the error handler
 * and repository manager that the network calls in onViewCreated use. Each outcome is posted over
 * EventBus under tag strings so other screens can react.
 */
package com.dralania.mokeng.module.interaction

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import ch.ielse.view.SwitchView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.TopicService
import com.dralania.mokeng.app.data.entity.CommonResponse
import com.dralania.mokeng.app.data.entity.UserExpertInfo
import com.dralania.mokeng.app.event.CircleStateEvent
import com.dralania.mokeng.app.event.CirclePageEvent
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.FixHeightBottomSheetDialog
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.zbc.mwkdialog.MessageDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.EventBus

class CircleMemberSettingDialog : BottomSheetDialogFragment() {

    /**
     * Circle the member belongs to, read from KEY_ID; if it is null or empty the dialog closes at
     * once.
     */
    private var circleId: String? = null
    /**
     * Role value from KEY_TYPE; only the value 2 shows the admin toggle row.
     */
    private var admin: Int = 0
    /**
     * Member being edited; its admin field is changed only after a successful toggle, so it always
     * holds the last state the server confirmed.
     */
    var userInfo: UserExpertInfo? = null

    private var errorHandler: RxErrorHandler? = null
    private var repositoryManager: IRepositoryManager? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = FixHeightBottomSheetDialog(requireContext(), R.style.CustomBottomSheetDialogTheme)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        circleId = requireArguments().getString("KEY_ID")
        admin = requireArguments().getInt("KEY_TYPE")
        userInfo = requireArguments().getSerializable("KEY_ATTACH") as UserExpertInfo?
        if (userInfo == null || TextUtils.isEmpty(circleId)) {
            // A missing member or empty circle id shows a toast, dismisses and returns early, so
            // the error handler and repository manager below stay null.
            showToast(R.string.params_error)
            dismiss()
            return
        }
        errorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        repositoryManager = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.widget_dialog_circle_member_setting, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any role value other than 2, such as 0 or 1, leaves the admin switch row GONE.
        requireView().findViewById<RelativeLayout>(R.id.circle_user_set_admin_layout).visibility = if (admin == 2) View.VISIBLE else View.GONE
        // Seed the switch from the member record, where admin == 1 means the member is already an
        // admin.
        requireView().findViewById<SwitchView>(R.id.circle_user_set_admin).isOpened = userInfo!!.admin == 1
        requireView().findViewById<SwitchView>(R.id.circle_user_set_admin).setOnClickListener {
            val isOpened = requireView().findViewById<SwitchView>(R.id.circle_user_set_admin).isOpened
            val opened = if (isOpened) 1 else 0
            // The switch becomes 1 or 0, and no request is sent when that already matches the
            // stored flag, e.g. stored 1 with the switch on.
            if (userInfo!!.admin == opened) return@setOnClickListener
            repositoryManager!!.obtainRetrofitService(TopicService::class.java)
                    .circleAdmin(circleId!!, userInfo!!.id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { t ->
                        t.result
                    }
                    .subscribe(object : ProgressSubscriber<Int>(activity, errorHandler) {
                        // Only after the server accepts the change is the local flag updated and
                        // CircleStateEvent posted with the member id and new value, so listeners
                        // never see an unconfirmed state.
                        override fun onNext(integer: Int) {
                            super.onNext(integer)
                            userInfo!!.admin = opened
                            EventBus.getDefault().post(CircleStateEvent(userInfo!!.id, opened), "TAG_Circle_State")
                        }

                        override fun onError(t: Throwable) {
                            super.onError(t)
                            // Revert the switch to the last confirmed admin state
                            requireView().findViewById<SwitchView>(R.id.circle_user_set_admin).isOpened = userInfo!!.admin == 1
                        }
                    })
        }
        requireView().findViewById<ImageView>(R.id.circle_setting_back).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.circle_setting_finish).setOnClickListener {
            // Finishing posts a page event with isDismissAll set before closing this sheet,
            // leaving any wider close to listeners of TAG_Circle_Page.
            EventBus.getDefault().post(CirclePageEvent().apply { isDismissAll = true }, "TAG_Circle_Page")
            dismiss()
        }
        requireView().findViewById<RelativeLayout>(R.id.circle_user_talk).setOnClickListener {
            // The mute picker is shown through the child fragment manager, so it follows this
            // dialog's lifecycle.
            CircleMemberTalkDialog.newInstance(circleId, userInfo!!.id).show(childFragmentManager, "Dialog_Circle_Member_Talk")
        }
        requireView().findViewById<RelativeLayout>(R.id.circle_user_remove).setOnClickListener {
            // Removal needs confirmation: the request is sent only from the MessageDialog
            // listener, and nothing happens if the fragment has no activity.
            activity?.let { act ->
                MessageDialog.Builder(act)
                        .setMessage(R.string.remove_member_confirm)
                        .setListener { dialog ->
                            repositoryManager!!.obtainRetrofitService(TopicService::class.java)
                                    .circleUserRemove(circleId!!, userInfo!!.id)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(object : ErrorHandleSubscriber<CommonResponse<Void>>(errorHandler) {
                                        // On success the user is told, listeners are asked to go
                                        // back to the member list, and this sheet closes; errors
                                        // are left to the ErrorHandleSubscriber base class.
                                        override fun onNext(bool: CommonResponse<Void>) {
                                            showToast(R.string.remove_success)
                                            EventBus.getDefault().post(CirclePageEvent().apply { isBack2MemberList = true }, "TAG_Circle_Page")
                                            dismiss()
                                        }
                                    })
                        }
                        .show()
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(circleId: String?, admin: Int, userInfo: UserExpertInfo?): CircleMemberSettingDialog {
            return CircleMemberSettingDialog().apply {
                // These keys must match the ones onCreate reads, and onCreate reads userInfo back
                // with getSerializable.
                arguments = bundleOf("KEY_ID" to circleId, "KEY_TYPE" to admin, "KEY_ATTACH" to userInfo)
            }
        }
    }
}
