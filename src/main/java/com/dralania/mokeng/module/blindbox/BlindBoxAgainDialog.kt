/*
 * Shows a frameless dialog for a BlindBoxCabinet, with its skuProperties text and cover image.
 * newInstance packs the cabinet and an integer type into the fragment arguments, and onCreate
 * reads them back, so the dialog must be built through newInstance. The button opens the luck page
 * only for types 2 and 3, and closes the dialog in every case.
 */
package com.dralania.mokeng.module.blindbox

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.BlindBoxCabinet
import com.dralania.mokeng.app.utils.PageUtils

/**
 *  Describe:
 *  再赏一次
 */
class BlindBoxAgainDialog : DialogFragment() {
    private var cabinet: BlindBoxCabinet? = null
    private var type: Int = 0

    companion object {
        /**
         * The luck value is stored under KEY_TYPE and read back as type. Because it lives in the
         * arguments, it survives fragment recreation.
         */
        fun newInstance(cabinet: BlindBoxCabinet, luck: Int): BlindBoxAgainDialog {
            val args = Bundle()
            args.putSerializable("KEY_OBJECT", cabinet)
            args.putInt("KEY_TYPE", luck)
            val fragment = BlindBoxAgainDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.AlertDialogStyle)
        cabinet = arguments!!.getSerializable("KEY_OBJECT") as BlindBoxCabinet?
        type = arguments!!.getInt("KEY_TYPE")
        if (cabinet == null) {
            dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.blindbox_dialog_again, container, false)
        // INVISIBLE keeps the button's layout space. It applies when the cabinet's pId is null or
        // empty, so jumpLuck is never offered without an id.
        view.findViewById<View>(R.id.blindbox_again_btn).visibility = if (TextUtils.isEmpty(cabinet!!.getpId())) View.INVISIBLE else View.VISIBLE
        view.findViewById<View>(R.id.blindbox_again_btn).setOnClickListener {
            // For example, type 2 or 3 opens the luck page for this pId, while type 1 or 5 only
            // closes the dialog.
            when (type) {
                2, 3 -> {
                    PageUtils.jumpLuck(activity, cabinet!!.getpId())
                }
            }
            dismiss()
        }
        view.findViewById<TextView>(R.id.blindbox_again_text).text = cabinet!!.skuProperties
        GlideArms.with(activity!!)
                .load(cabinet!!.coverPic)
                .into(view.findViewById<ImageView>(R.id.blindbox_again_image))
        return view
    }
}
