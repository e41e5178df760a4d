/*
 * A text view that keeps the caller's text unchanged and shows a rebuilt copy with a no-break
 * space between characters. Each of those spaces is narrowed by a horizontal scale span set by
 * spacing. setText and the spacing setter both rerun applySpacing, while getText hands back the
 * stored text without separators.
 */
package com.dralania.mokeng.module.coupon

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ScaleXSpan
import android.util.AttributeSet
import android.widget.TextView
import com.dralania.mokeng.widget.FontTextView

class ChangeTextViewSpace : FontTextView {

    /**
     * Holds the text without separators. It is first assigned by the parent constructor's setText,
     * so it has no initializer of its own.
     */
    private lateinit var originalText: CharSequence

    object Spacing {
        const val NORMAL = 0f
    }

    var spacing: Float = Spacing.NORMAL
        set(value) {
            field = value
            applySpacing()
        }

    constructor(context: Context) : this(context, null, android.R.attr.textViewStyle)
    constructor(context: Context, set: AttributeSet?) : this(context, set, android.R.attr.textViewStyle)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
    }

    /**
     * Super's setText is not called with the raw text; applySpacing passes the spaced, spannable
     * text up instead.
     */
    override fun setText(text: CharSequence, type: TextView.BufferType) {
        this.originalText = text
        applySpacing()
    }

    override fun getText(): CharSequence {
        // Before the first setText has run, this returns an empty string rather than reading the
        // unset field.
        return if (::originalText.isInitialized) originalText else ""
    }

    private fun applySpacing() {
        val builder = StringBuilder()
        for (i in 0 until originalText.length) {
            builder.append(originalText[i])
            if (i + 1 < originalText.length) {
                // Because isEnglish returns false, a separator follows every character except the
                // last: "abc" becomes five characters, with separators at indices 1 and 3.
                if (!isEnglish("" + originalText[i]) || !isEnglish("" + originalText[i + 1]))      //处理后一个字符是中文字符的情况
                    builder.append("\u00a0")
            }
        }

        // Every inserted separator sits at an odd index and gets scaled by the spacing
        val finalText = SpannableString(builder.toString())
        if (builder.toString().length > 1) {
            for (i in 1 until builder.toString().length step 2) {
                // With spacing 0, each separator is drawn at (0+1)/10 = 0.1 of its normal width;
                // spacing 9 gives full width.
                finalText.setSpan(
                    ScaleXSpan((spacing + 1) / 10), i, i + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        super.setText(finalText, TextView.BufferType.SPANNABLE)
    }


    companion object {
        fun isEnglish(charaString: String): Boolean {
            return false
        }
    }
}
