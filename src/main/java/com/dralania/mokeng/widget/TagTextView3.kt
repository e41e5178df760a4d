/*
 * Shows text prefixed by tag labels, each drawn as a bitmap of a styled chip. setContentAndTag
 * writes the labels in order before the HTML-parsed content and renders each label's chip layout
 * to a bitmap through convertViewToBitmap. It then places an ImageSpan over that label's
 * characters, starting at the offset that getLastLength sums from the earlier labels. No span here
 * reacts to clicks.
 */
package com.dralania.mokeng.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.dralania.mokeng.R
import com.dralania.mokeng.app.utils.commentAdapter.AdapterDataFactory

class TagTextView3 : AppCompatTextView {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, android.R.attr.textViewStyle)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    fun setContentAndTag(content: String?, tags: List<AdapterDataFactory.MKLabel>) {
        val sb = StringBuffer()
        for (label in tags) {
            sb.append(label.label)
        }
        val text = Html.fromHtml(sb.append(content).toString())
        val spannableStringBuilder = SpannableString(text)

        // Example: labels "New" and "Hot" before content "x" give "NewHotx"; getLastLength returns
        // 0 and then 3, so the images cover 0 to 3 and 3 to 6.
        for ((i, label) in tags.withIndex()) {
            val labelStr = label.label
            val view = LayoutInflater.from(context).inflate(R.layout.widget_layout_text_tag1, null)
            view.findViewById<TextView>(R.id.tv_tag).apply {
                this.text = labelStr
                setTextColor(label.textColor)
                setBackgroundResource(label.res)
            }
            val bitmap = convertViewToBitmap(view)
            val drawable = BitmapDrawable(bitmap)
            drawable.setBounds(0, 0, view.findViewById<TextView>(R.id.tv_tag).width, view.findViewById<TextView>(R.id.tv_tag).height)
            // ALIGN_CENTER centres each chip image vertically on its line.
            val imageSpan = ImageSpan(drawable, ImageSpan.ALIGN_CENTER)
            val lastLen = getLastLength(tags, i)
            spannableStringBuilder.setSpan(imageSpan, lastLen, lastLen + labelStr.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        }
        setText(spannableStringBuilder, TextView.BufferType.SPANNABLE)
        gravity = Gravity.CENTER_VERTICAL
    }


    /**
     * 获取上一个text长度总和
     *
     * @param maxLength 长度
     * @return 上一个text长度总和
     */
    private fun getLastLength(tags: List<AdapterDataFactory.MKLabel>, maxLength: Int): Int {
        var result = 0
        // Sums the lengths of the labels before index maxLength; a maxLength of 0 gives 0.
        for (i in 0 until maxLength) {
            result += tags[i].label.length
        }
        return result
    }

    /**
     * 将一个view转成一个bitmap图片
     */
    private fun convertViewToBitmap(view: View): Bitmap {
        // Measuring with unspecified specs and laying out at that size gives the chip non-zero
        // bounds, which both the drawing cache and the setBounds call in setContentAndTag read.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        view.buildDrawingCache()
        return view.drawingCache
    }

}
