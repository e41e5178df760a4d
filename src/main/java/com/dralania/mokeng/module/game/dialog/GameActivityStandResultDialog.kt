/*
 * Shows the winner of a stand: the winner's avatar, avatar frame and name, the prize image and a
 * time. The GameStand arrives through the arguments, and the dialog closes if it is missing.
 * onViewCreated first passes the frame view and the avatar view to frame, then loads the images
 * with Glide into those same views. The window is full screen in both directions.
 */
package com.dralania.mokeng.module.game.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.GameStand
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.frame
import com.dralania.mokeng.app.utils.TimeUtils
import com.dralania.mokeng.widget.FontTextView1

class GameActivityStandResultDialog : DialogFragment() {
    private var standInfo: GameStand? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.AlertDialogStyle)
        // A missing "KEY_ATTACH" yields null through the nullable cast, which triggers the dismiss
        // below.
        standInfo = arguments?.getSerializable("KEY_ATTACH") as GameStand?
        if (standInfo == null) {
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.game_dialog_activity_stand_result,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The avatar-frame view is passed first and the avatar view second, before any image is
        // loaded into them.
        frame(
            requireView().findViewById(R.id.game_activity_stand_user_avatar_vip),
            requireView().findViewById(R.id.game_activity_stand_user_avatar)
        )
        requireView().findViewById<ImageView>(R.id.game_board_close).setOnClickListener {
            dismiss()
        }
        standInfo?.apply {
            // The avatar is requested at 50dp, centre-cropped and given 8dp rounded corners,
            // applied in that order.
            GlideArms.with(context!!)
                .load(winner.userAvatar)
                .apply(
                    RequestOptions().override(dp2px(50))
                    .transform(CenterCrop(), RoundedCorners(dp2px(8)))
                )
                .into(requireView().findViewById(R.id.game_activity_stand_user_avatar))
            // The frame image is loaded without any size or transform.
            GlideArms.with(context!!)
                .load(winner.avatarFrame)
                .into(requireView().findViewById(R.id.game_activity_stand_user_avatar_vip))
            requireView().findViewById<FontTextView1>(R.id.game_activity_stand_user_name).text = winner.userName
            // The prize is requested at 250dp with 32dp corners, much larger than the avatar.
            GlideArms.with(context!!)
                .load(prize)
                .apply(
                    RequestOptions().override(dp2px(250))
                        .transform(CenterCrop(), RoundedCorners(dp2px(32)))
                )
                .into(requireView().findViewById(R.id.game_activity_stand_prize))
            // Multiplying by 1000L makes the product a Long, so large values cannot overflow Int;
            // for example, 90 becomes 90000 before formatting.
            requireView().findViewById<FontTextView1>(R.id.game_activity_stand_user_tim).text = TimeUtils.formatTime(winner.hou*1000L)
        }
    }

    override fun onResume() {
        super.onResume()
        // Unlike the other dialogs, both dimensions fill the parent here.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    companion object {

        @JvmStatic
        fun newInstance(standInfo: GameStand): GameActivityStandResultDialog {
            val dialog = GameActivityStandResultDialog()
            dialog.arguments = bundleOf(
                "KEY_ATTACH" to standInfo
            )
            return dialog
        }
    }
}
