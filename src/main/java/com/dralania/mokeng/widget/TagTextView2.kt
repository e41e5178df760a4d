/*
 * Shows text whose leading tags appear as pictures of styled tag chips, followed by HTML content.
 * setContentAndTag writes all labels in order ahead of the content. For each tag it renders an
 * inflated chip layout to a bitmap with convertViewToBitmap and lays an ImageSpan over that
 * label's characters, using getLastLength for the start offset. A DEPOSIT tag also gets a
 * clickable span over the same range that opens an explanatory dialog.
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
import com.dralania.mokeng.app.constant.MKTab
import com.dralania.mokeng.app.utils.InteractionUtils
import com.zbc.mwkdialog.MessageDialog

/**
 *@功能:
 *== ViewGroup => 带Bitmap的TextView
 */
class TagTextView2 : AppCompatTextView {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, android.R.attr.textViewStyle)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    /**
     * The labels stay in the text as placeholders, and each image covers exactly its own label's
     * characters, so the span offsets depend on the labels coming first, in list order, before the
     * content.
     */
    fun setContentAndTag(content: String?, tags: List<MKTab>) {
        val sb = StringBuffer()
        for (label in tags) {
            sb.append(label.label)
        }
        val text = Html.fromHtml(sb.append(content).toString())
        val spannableStringBuilder = SpannableString(text)

        // Example: labels "A" and "BC" with content "xyz" give "ABCxyz"; the first image spans 0
        // to 1 and the second spans 1 to 3.
        for ((i, tag) in tags.withIndex()) {
            val tagStr = tag.label
            val view = LayoutInflater.from(context).inflate(R.layout.widget_layout_text_tag1, null)
            view.findViewById<TextView>(R.id.tv_tag).apply {
                this.text = tagStr
                setTextColor(tag.textColor)
                setBackgroundResource(tag.res)
            }
            val bitmap = convertViewToBitmap(view)
            val drawable = BitmapDrawable(bitmap)
            // The bounds come from the chip's laid-out size, which exists only because
            // convertViewToBitmap measured and laid out the view just before.
            drawable.setBounds(0, 0, view.findViewById<TextView>(R.id.tv_tag).width, view.findViewById<TextView>(R.id.tv_tag).height)
            val imageSpan = ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM)
            val lastLen = getLastLength(tags, i)
            spannableStringBuilder.setSpan(imageSpan, lastLen, lastLen + tagStr.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (tag == MKTab.DEPOSIT) {
                // Only the DEPOSIT tag gets this span, and its dialog has a confirm button and no
                // cancel button.
                val clickable = InteractionUtils.Clickable({
                    MessageDialog.Builder(context).setTitle("欧气森林仓库").
                        setMessage("该商品为欧气森林官方认证现货，系卖家在欧气森林官方处购买并指定欧气森林代为寄存，欧气森林仓库为黑卡会员专享功能").
                        setConfirm("确定").setCancel(null).show()
                })
                spannableStringBuilder.setSpan(clickable, lastLen, lastLen + tagStr.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        setText(spannableStringBuilder, BufferType.SPANNABLE)
        gravity = Gravity.CENTER_VERTICAL
    }


    /**
     * 获取上一个text长度总和
     *
     * @param maxLength 长度
     * @return 上一个text长度总和
     */
    private fun getLastLength(tags: List<MKTab>, maxLength: Int): Int {
        var result = 0
        for (i in 0 until maxLength) {
            result += tags[i].label.length
        }
        return result
    }

    /**
     * 将一个view转成一个bitmap图片
     */
    private fun convertViewToBitmap(view: View): Bitmap {
        // Unspecified specs in both directions let the chip measure to its natural size; layout
        // then gives it and its children real bounds, so the drawing cache is not empty.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        view.buildDrawingCache()
        return view.drawingCache
    }

}
