/*
 * Shows a dialog fragment for invite progress. newInstance packs three strings into the arguments,
 * and onCreate reads them back into fields before onViewCreated uses them. The dialog either shows
 * a success text or an in-progress count, depending on whether the count string is "-1". Its
 * button shares a mini-program page carrying the stored user's id and invite code. onResume widens
 * the dialog window to full screen width.
 */
package com.dralania.mokeng.module.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

import com.jess.arms.utils.DataHelper
import com.dralania.mokeng.R
import com.dralania.mokeng.app.WeiXinHelper
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.widget.FontTextView
import com.dralania.mokeng.widget.FontTextView1

class InviteFreeLeftDialog : DialogFragment() {

    /**
     * The sentinel "-1" selects the success text. Any other value is shown as the remaining count.
     */
    private var num = ""
    private var msg = ""
    private var image = ""

    companion object {
        @JvmStatic
        fun newInstance(num: String, msg: String, image: String) =
                InviteFreeLeftDialog().apply {
                    // These three keys must match the ones read back in onCreate, or the fields
                    // silently fall back to their defaults.
                    arguments = bundleOf( "KEY_OTHER" to num, "KEY_NAME" to msg, "KEY_ATTACH" to image)
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME,R.style.AlertDialogStyle)
        // Missing arguments give "0", which shows the in-progress layout with a count of 0 rather
        // than the success text.
        num = arguments?.getString("KEY_OTHER") ?: "0"
        msg = arguments?.getString("KEY_NAME") ?: ""
        image = arguments?.getString("KEY_ATTACH") ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.invite_free_dialog1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.game_close).setOnClickListener {
            this.dismiss()
        }
        AnimUtils.zoom(requireView().findViewById<FontTextView1>(R.id.invite_btn))
        requireView().findViewById<FontTextView1>(R.id.invite_btn).setOnClickListener {
            // The `as` cast is unchecked, so it throws if the stored value is null or is not a
            // UserInfo.
            val user = DataHelper.getDeviceData(activity, "SP_UserInfo") as UserInfo
            // activity?.let skips the share when the fragment is detached. The path carries the
            // user's id and invite code as query parameters, and msg and image come from the
            // arguments.
            activity?.let { WeiXinHelper.shareToMiniWX(it, "/pages/details/mocReward/activityFree/index?uid=${user.id}&inCode=${user.inviteCode}", msg, "https://share.example/skip.html", image, "Other") }
        }
        // For example, num "-1" shows the success text and hides the progress layout, while "3"
        // hides the text and shows the layout with "3". The two visibilities are always opposite.
        requireView().findViewById<TextView>(R.id.invite_success_text).visibility = if (num != "-1") View.GONE else View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.invite_wip_layout).visibility = if (num != "-1") View.VISIBLE else View.GONE
        requireView().findViewById<FontTextView>(R.id.invite_wip_count).text = num
    }

    override fun onResume() {
        super.onResume()

        // The dialog window exists by the time the fragment resumes. The null-safe chain just
        // skips sizing if there is no dialog.
        dialog?.window?.run {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

}
