/*
 * Shows a frameless dialog for a received red packet with the sender's avatar, the prize image,
 * the sender's name, and the prize name and count. The packet arrives only as a Serializable
 * argument that newInstance stores and onCreate reads back, so create the dialog through
 * newInstance. onViewCreated fills the views from that packet, and onResume widens the window once
 * it exists.
 */
package com.dralania.mokeng.module.newversion

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.MoLiRedPacked
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.utils.AnimUtils
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.widget.FontTextView1

class MKChatRoomCrystalDialog : DialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(redPacked: MoLiRedPacked): MKChatRoomCrystalDialog {
            return MKChatRoomCrystalDialog().apply {
                // The key must match the one read in onCreate, which restores the packet with
                // getSerializable.
                arguments = bundleOf(Pair("KEY_OBJECT", redPacked))
            }
        }
    }

    /**
     * Set only in onCreate, and only when the argument is present; every view filled in
     * onViewCreated reads it.
     */
    lateinit var redPacked: MoLiRedPacked

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AlertDialogStyle)

        // The safe cast gives null both when the argument is missing and when it holds another
        // type, and either case dismisses without setting redPacked.
        val redPack = arguments?.getSerializable("KEY_OBJECT") as? MoLiRedPacked
        if (redPack == null) {
            dismiss()
            return
        }

        redPacked = redPack
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.moli_red_packet_crystal_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.game_close).setOnClickListener {
            dismiss()
        }

        AnimUtils.zoom(requireView().findViewById<FontTextView1>(R.id.game_alliance_sure))

        requireView().findViewById<FontTextView1>(R.id.game_alliance_sure).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.game_crystal_see_my).setOnClickListener {
            ARouter.getInstance().build("/PAGE/mine/backpack").navigation(activity, LoginNavigationCallbackImpl())
        }

        // override(56dp) requests a square of that size, CenterCrop fills it, and the 12dp corners
        // are then cut on the cropped edge.
        GlideArms.with(view.context)
            .load(redPacked.userAvatar)
            .apply(
                RequestOptions()
                    .override(dp2px(56))
                    .transform(CenterCrop(), RoundedCorners(dp2px(12)))
            ).into(requireView().findViewById(R.id.red_packet_avatar))

        // Same pipeline as the avatar but at 72dp, so the prize image is larger with the same
        // corner radius.
        GlideArms.with(view.context)
            .load(redPacked.img).apply(
                RequestOptions()
                    .override(dp2px(72))
                    .transform(CenterCrop(), RoundedCorners(dp2px(12)))
            ).into(requireView().findViewById(R.id.red_packet_icon))

        requireView().findViewById<FontTextView1>(R.id.red_packet_tips).text =
            "${redPacked.userName}发放的红包\n恭喜你获得"

        // Prize name on the first line and the count after an x on the second, so a count of 3
        // shows x3.
        requireView().findViewById<TextView>(R.id.red_packet_content).text =
            "${redPacked.targetName}\nx${redPacked.prizeNum}"

        requireView().findViewById<ImageView>(R.id.red_packet_avatar).setOnClickListener {
            PageUtils.jumpUserCenter(activity, redPacked.sendUserId)
        }
    }

    override fun onResume() {
        super.onResume()

        // Done here rather than in onCreateView because the window only exists once the dialog is
        // shown. Width fills the screen and height follows the content.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }
}
