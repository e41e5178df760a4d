/*
 * Shows a full-screen sign-in reward dialog with an icon chosen from the reward's type code and
 * its amount. newInstance stores the LabMetaSign in the arguments, onCreate reads it back,
 * onViewCreated fills the views, and onStart stretches the window.
 */
package com.dralania.mokeng.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.hjq.shape.view.ShapeTextView
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.LabMetaSign
import com.dralania.mokeng.widget.FontTextView
import com.dralania.mokeng.widget.videocoverselector.utils.ScreenUtils

class SignCoinDialogFragment : DialogFragment() {
    lateinit var signReward: LabMetaSign

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.AlertDialogStyle)
        // Reads back the object newInstance stored under this key; if it is missing or not a
        // LabMetaSign, dismiss is requested and onCreate returns without setting signReward.
        signReward = arguments?.getSerializable("KEY_OBJECT") as? LabMetaSign ?: run { dismiss(); return }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_sign_coin_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 设置Logo
        GlideArms.with(this.requireContext())
            .load(
                when (signReward.icon) {
                    // Icon codes 0 to 3 map to bundled images; any other code passes null to load.
                    0 -> R.mipmap.ic_mcoin
                    1 -> R.mipmap.ic_jingcaibi
                    2 -> R.mipmap.ic_materials
                    3 -> R.mipmap.ic_crystal
                    else -> null
                }
            )
            .into(requireView().findViewById<ImageView>(R.id.guessCoinIcon))

        // 设置数量
        ScreenUtils.init(view.context.applicationContext)
        // The amount gets an x prefix, so num 5 shows as x5.
        requireView().findViewById<FontTextView>(R.id.guessCoinCount).text = "x${signReward.num}"

        // 点击确认或关闭
        requireView().findViewById<ShapeTextView>(R.id.guessOk).setOnClickListener { dismissAllowingStateLoss() }
        // Both buttons use dismissAllowingStateLoss, so a tap after state is saved still closes
        // the dialog without throwing.
        requireView().findViewById<ImageView>(R.id.guessCoinClose).setOnClickListener { dismissAllowingStateLoss() }
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart because the dialog window exists by then; MATCH_PARENT on both axes makes
        // it fill the screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    companion object {
        @JvmStatic
        fun newInstance(signReward: LabMetaSign) = SignCoinDialogFragment().apply { arguments = bundleOf("KEY_OBJECT" to signReward) }
    }
}
