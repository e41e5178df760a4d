/*
 * Shows a bottom sheet with a reservation result: an image plus a ReserveInfo's rankNum and
 * luckRate. newInstance packs both into arguments, onCreate unpacks them, and onViewCreated binds
 * them to the views. When no ReserveInfo was supplied, fixed placeholder text appears instead.
 * Each dismissal posts false on the default EventBus under the tag ReserveSuccess.
 */
package com.dralania.mokeng.module.newversion.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.os.bundleOf

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.ReserveInfo
import com.dralania.mokeng.app.utils.FixHeightBottomSheetDialog
import com.dralania.mokeng.widget.FontTextView

import org.simple.eventbus.EventBus

class ProtoReserveResultDialog : BottomSheetDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return FixHeightBottomSheetDialog(context!!, R.style.CustomBottomSheetDialogTheme)
    }

    companion object {
        fun newInstance(reserveInfo: ReserveInfo, image: String) =
            ProtoReserveResultDialog().apply {
                // The image string is stored under KEY_URL and the Serializable ReserveInfo under
                // KEY_OBJECT; onCreate reads both keys back.
                arguments = bundleOf("KEY_URL" to image, "KEY_OBJECT" to reserveInfo)
            }
    }

    private var image: String? = null

    private var reserveInfo: ReserveInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        image = arguments?.getString("KEY_URL")
        // Casting to a nullable type means a missing argument gives null rather than throwing, and
        // onViewCreated falls back to placeholders.
        reserveInfo = arguments?.getSerializable("KEY_OBJECT") as (ReserveInfo?)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.product_proto_reserve_result_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null image is passed to Glide unchanged.
        GlideArms.with(view).load(image)
            .into(requireView().findViewById<ImageView>(R.id.proto_reserve_dialog_image))
        // The button only closes the sheet, which then triggers onDismiss.
        requireView().findViewById<TextView>(R.id.proto_reserve_dialog_button).setOnClickListener {
            dismiss()
        }

        if (null != reserveInfo) {
            // rankNum is shown in the view with id proto_reserve_dialog_oq, and luckRate in
            // proto_reserve_dialog_rate.
            requireView().findViewById<FontTextView>(R.id.proto_reserve_dialog_oq).text =
                reserveInfo!!.rankNum
            requireView().findViewById<FontTextView>(R.id.proto_reserve_dialog_rate).text =
                reserveInfo!!.luckRate
        } else {
            requireView().findViewById<FontTextView>(R.id.proto_reserve_dialog_oq).text =
                "-"
            requireView().findViewById<FontTextView>(R.id.proto_reserve_dialog_rate).text =
                "待定"
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // onDismiss runs however the sheet closes, whether by the button, a swipe or the back key.
        // So subscribers on this tag get false once per dismissal.
        EventBus.getDefault().post(false, "ReserveSuccess")
    }

}
