/*
 * A bottom-sheet menu of actions on a user's profile. It reads a user, a self flag, an invite code
 * and a count from its arguments, and shows the privacy entry only when the flag is set. Each
 * entry either opens another dialog or routes to a page, then dismisses the sheet. The privacy and
 * share entries also send an action record to the server on an IO thread without waiting for it.
 * Instances should come from newInstance so that onCreate finds its argument keys.
 */
package com.dralania.mokeng.module.usercenter

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.ShareInfo
import com.dralania.mokeng.app.utils.FixHeightBottomSheetDialog
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.dynamic.DynamicAlbumCreateDialog
import com.dralania.mokeng.module.home.ShareDialog
import io.reactivex.schedulers.Schedulers

class UserCenterMoreDialog : BottomSheetDialogFragment() {

    private var userInfo: UserInfo? = null
    private var self: Boolean = false
    private var inviteCode: String? = null
    private var ownProNum: String? = null

    companion object {
        fun newInstance(userInfo: UserInfo, self: Boolean, inviteCode: String,ownProNum: String) =
                UserCenterMoreDialog().apply {
                    // These keys must match the ones onCreate reads; the user goes in as a
                    // Serializable because onCreate reads it back with getSerializable.
                    arguments = bundleOf("KEY_OBJECT" to userInfo, "KEY_BOOLEAN" to self, "KEY_ATTACH" to inviteCode, "KEY_OTHER" to ownProNum)
                }

    }

    /**
     * The non-null assertion throws if the dialog is built while the fragment has no context.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = FixHeightBottomSheetDialog(context!!, R.style.CustomBottomSheetDialogTheme)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        userInfo = arguments?.getSerializable("KEY_OBJECT") as UserInfo?
        self = arguments?.getBoolean("KEY_BOOLEAN") ?: false
        inviteCode = arguments?.getString("KEY_ATTACH")
        ownProNum = arguments?.getString("KEY_OTHER")
        // A missing user only shows a toast and dismisses, so the share handler below still guards
        // with userInfo?.let and shares nothing in that case.
        if (userInfo == null) {
            showToast(R.string.no_user_info_try_agent)
            dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.user_center_more_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The privacy row is hidden unless the profile is the viewer's own, so its click handler
        // below can only fire for self.
        requireView().findViewById<LinearLayout>(R.id.dialog_secret).visibility = if (self) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.dialog_cancel).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<LinearLayout>(R.id.dialog_album_add).setOnClickListener {
            // The album dialog is shown on the manager that hosts this sheet, so it stays open
            // after this sheet is dismissed.
            DynamicAlbumCreateDialog.newInstance(true).show(requireFragmentManager(), "Dynamic_Product")
            dismiss()
        }
        requireView().findViewById<LinearLayout>(R.id.dialog_album_edit).setOnClickListener {
            ARouter.getInstance()
                    .build("/PAGE/usercenter/setting/album")
                    .navigation(activity, LoginNavigationCallbackImpl())
            dismiss()
        }
        requireView().findViewById<LinearLayout>(R.id.dialog_secret).setOnClickListener {
            ARouter.getInstance()
                    .build("/PAGE/usercenter/setting/secret")
                    .navigation(activity, LoginNavigationCallbackImpl())
            // The record call is subscribed on an IO thread, and dismiss runs straight away
            // without waiting for its result.
            ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
                    .obtainRetrofitService(CommonService::class.java)
                    .actionRecord(mapOf("event" to "my_info_tab_click","extra" to 5))
                    .subscribeOn(Schedulers.io())
                    .subscribe()
            dismiss()
        }

        requireView().findViewById<LinearLayout>(R.id.dialog_share).setOnClickListener {
            userInfo?.let {
                ShareDialog
                        .newInstance(
                                ShareInfo(it.id, "https://www.share-host.example/skip.html?userId=${it.id}",
                                getString(R.string.collect_count, it.nickName, ownProNum?:"X"), "Other", "",
                                shareImg = arrayListOf(it.avatar), shareMiniAppPath = "/pages/mine/user/userDetail?id=${it.id}&incode=${inviteCode ?: ""}",
                                shareType = 7)
                        )
                        .show(requireFragmentManager(), "Share")
            }
            // This record is sent even when userInfo is null and no share dialog opens.
            ArmsUtils.obtainAppComponentFromContext(context).repositoryManager().
            obtainRetrofitService(CommonService::class.java).
            actionRecord(mapOf("event" to "share_click","extra" to 2))
                    .subscribeOn(Schedulers.io())
                    .subscribe()
            dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        // The window background is set again on every resume, after the dialog window exists.
        dialog?.window?.setBackgroundDrawableResource(R.color.white60)
    }

}
