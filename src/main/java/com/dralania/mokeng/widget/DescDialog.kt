/*
 * Shows a bottom sheet with a title and either rich text or a single image, built from arguments
 * packed by newInstance. onCreate reads the three arguments and dismisses at once when the title
 * or content is empty. onViewCreated then fills the inflated layout and uses the boolean flag to
 * choose between the text view and the image view. Keeping the values in the arguments bundle lets
 * the fragment read them again when it is recreated.
 */
package com.dralania.mokeng.widget

import android.app.Dialog
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.utils.FixHeightBottomSheetDialog

/**
 * Bundle keys shared by newInstance and onCreate. KEY_ATTACH holds the content, which is either
 * HTML text or an image source, depending on KEY_BOOLEAN.
 */
private const val KEY_NAME = "KEY_NAME"
private const val KEY_ATTACH = "KEY_ATTACH"
private const val KEY_BOOLEAN = "KEY_BOOLEAN"

class DescDialog : BottomSheetDialogFragment() {
    private var title: String? = null
    private var desc: String? = null
    private var image: Boolean = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Returns the custom dialog class with the bottom sheet theme instead of the default
        // dialog.
        return FixHeightBottomSheetDialog(requireContext(), R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireArguments().let {
            title = it.getString(KEY_NAME)
            desc = it.getString(KEY_ATTACH)
            image = it.getBoolean(KEY_BOOLEAN, false)
            // TextUtils.isEmpty treats null as empty, so a missing key also leads to dismissal.
            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(desc)) {
                dismiss()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.common_layout_desc, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.desc_finish).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.desc_name).text = title
        // With image set, desc is handed to Glide as the load source and the text view is hidden.
        // Otherwise desc is parsed as HTML into the text view and the image view is hidden.
        if (image) {
            requireView().findViewById<ImageView>(R.id.desc_content_image).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.desc_content_text).visibility = View.GONE
            GlideArms.with(requireActivity()).load(desc)
                .into(requireView().findViewById<ImageView>(R.id.desc_content_image))
        } else {
            requireView().findViewById<ImageView>(R.id.desc_content_image).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.desc_content_text).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.desc_content_text).text =
                Html.fromHtml(desc)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(title: String, desc: String, image: Boolean): DescDialog {
            // Values go into arguments rather than fields, because the framework rebuilds
            // fragments with the no-arg constructor and restores only the bundle.
            return DescDialog().apply {
                arguments = bundleOf(KEY_NAME to title, KEY_ATTACH to desc, KEY_BOOLEAN to image)
            }
        }
    }
}
