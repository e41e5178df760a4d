/*
 * Builds a padded, multi-line text input with a live character counter in its bottom-right corner,
 * all in code. Each constructor calls init, which creates the EditText and the counter TextView,
 * sizes both, and adds the EditText first so the counter sits on top of it. A TextWatcher rewrites
 * the counter on every edit. setMaxLength installs a LengthFilter that caps how many characters
 * the EditText accepts, and the counter shows that cap as its denominator.
 */
package com.dralania.mokeng.widget

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.dralania.mokeng.R

class CusNumEditText : FrameLayout {
    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    private lateinit var mEdText: EditText
    private lateinit var mNumText: TextView
    private lateinit var mContext: Context

    /**
     * Default cap of 100 characters. init applies it through setMaxLength and also writes it into
     * the first counter text.
     */
    private var maxLength = 100

    private fun init(context: Context) {
        mContext = context
        mEdText = EditText(mContext)
        val edParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setChildMargin(edParams)
        mEdText.layoutParams = edParams
        mEdText.background = null
        mEdText.hint = "圈子简介…"
        mEdText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
        mEdText.setTextColor(mContext.resources.getColor(R.color.custom_black))
        mEdText.setPadding(
            15.dip2px, 15.dip2px, 15.dip2px, 15.dip2px
        )
        // watcher is a property initializer declared lower in the class, but initializers run
        // before a secondary constructor's body, so it is already set when init runs.
        mEdText.addTextChangedListener(watcher)
        mEdText.gravity = Gravity.LEFT
        // Must come after mEdText is created, because setMaxLength writes the EditText's filters.
        setMaxLength(maxLength)

        mNumText = TextView(mContext)
        val numParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        numParams.gravity = Gravity.BOTTOM or Gravity.RIGHT
        setChildMargin(numParams)
        mNumText.layoutParams = numParams
        mNumText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        mNumText.setTextColor(mContext.resources.getColor(R.color.red))
        mNumText.text = "0/${maxLength}"
        // Order matters: FrameLayout draws later children on top, so the counter is layered over
        // the text field instead of being hidden by it.
        addView(mEdText)
        addView(mNumText)
    }

    /**
     * 创建输入监听器
     */
    private val watcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {

        }

        override fun onTextChanged(
            s: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {
            // Shows current length over the cap; 7 typed characters with the default cap give
            // 7/100. s.length counts UTF-16 chars, the same unit LengthFilter limits.
            mNumText.text = "${s.length}/$maxLength"
        }
    }

    /**
     * 设置内容最大长度
     */
    fun setMaxLength(len: Int) {
        maxLength = len
        // Replaces any existing filters with a single LengthFilter, so input beyond len characters
        // is cut off as it is entered.
        mEdText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
    }

    fun getText(): String {
        return mEdText.text.toString()
    }

    fun setText(content: String?) {
        mEdText.setText(content)
    }

    /**
     * Puts the same 5dp margin on all four sides of whichever child's params it is given.
     */
    private fun setChildMargin(edParams: LayoutParams) {
        edParams.leftMargin = 5.dip2px
        edParams.topMargin = 5.dip2px
        edParams.rightMargin = 5.dip2px
        edParams.bottomMargin = 5.dip2px
    }

    //dp与px的转换
    private val Int.dip2px: Int
        get() {
            val scale = mContext.resources.displayMetrics.density
            // Adding 0.5 before truncating rounds to the nearest pixel: 15 at density 1.5 gives
            // 22.5 + 0.5 = 23px, and 15 at density 3 gives 45px.
            return (this * scale + 0.5f).toInt()
        }
}
