/*
 * Builds and shows a modal alert dialog from a fluent Builder, with an optional text or image
 * header and either a plain message or a numeric input field. The Builder collects settings, and
 * build() requires that a message and a positive action were set. The private constructor copies
 * the settings into read-only fields. show() inflates the layout, wires it in setLayout, then
 * creates and displays the Dialog; dismiss() and isShowing only act once show() has created it. In
 * edit mode the input is constrained while typing and validated on the positive click. It is then
 * posted on the EventBus under the configured tag before the positive listener runs.
 */
package com.dralania.mokeng.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Paint
import android.text.Editable
import android.text.InputType
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.showToast
import org.simple.eventbus.EventBus

/**
 * Only reachable through Builder.build(), since the constructor is private. Each show() call
 * inflates a new view and replaces mDialog without dismissing any earlier Dialog.
 */
class CommonAlertDialog private constructor(builder: Builder) {

    companion object {
        /**
         * Values for Builder.titleType; setLayout treats any other value, TitleNone included, by
         * hiding both header views.
         */
        const val TitleNone = 0
        const val TitleText = 1
        const val TitleImage = 2

        /**
         * Lets Java callers write CommonAlertDialog.builder(context) without going through
         * Companion.
         */
        @JvmStatic
        fun builder(context: Context) = Builder(context)
    }

    /**
     * The settings are read once at construction, so reassigning Builder properties afterwards
     * does not change this instance.
     */
    private val mContext = builder.context
    private val mShowNegBtn = builder.showNegBtn
    private val mCancelAble = builder.cancelAble
    private val mImageResource = builder.imageResource
    private val mMsgCenter = builder.msgCenter
    private val mTitle = builder.title
    private val mMsg = builder.msg
    /**
     * Both messages may be set; setLayout applies the spanned text first and then overwrites it
     * with mMsg when mMsg is not blank, so the plain string wins.
     */
    private val mMsgSpanned = builder.msgSpanned
    private val mPos = builder.pos
    /**
     * When false, the positive click leaves the dialog open; the negative button still always
     * dismisses.
     */
    private val mPosDismiss = builder.posDismiss
    private val mNeg = builder.neg
    private val mPosListener = builder.posListener
    private val mNegListener = builder.negListener
    private val mTitleType = builder.titleType
    private val mEditModel = builder.editModel
    private val mEditResult = builder.editResult
    private val mEditInputType = builder.editInputType
    private val mEditContent = builder.editContent
    /**
     * -1.0 means no upper limit; the limit is checked only when it differs from -1.0.
     */
    private val mEditMax = builder.editMax
    private val mEditEventTag = builder.editEventTag

    /**
     * Null until show() runs, so isShowing reports false and dismiss() does nothing before then.
     */
    private var mDialog: Dialog? = null

    fun show(): CommonAlertDialog {
        val dialogView = LayoutInflater.from(mContext).inflate(R.layout.widget_dialog_alert, null)
        // The views are wired before setContentView, so the dialog appears fully configured.
        setLayout(dialogView)

        mDialog = Dialog(mContext, R.style.AlertDialogStyle)
        mDialog?.setContentView(dialogView)
        // Controls only cancellation by touching outside; the back key is not configured here.
        mDialog?.setCanceledOnTouchOutside(mCancelAble)
        mDialog?.show()

        return this
    }

    val isShowing: Boolean
        get() = mDialog?.isShowing ?: false

    fun dismiss() {
        mDialog?.dismiss()
    }

    /**
     * Every id looked up below must exist in widget_dialog_alert, since the results are used
     * without null checks.
     */
    private fun setLayout(mDialogView: View) {


        val msgText = mDialogView.findViewById<TextView>(R.id.txt_msg)

        val negButton = mDialogView.findViewById<Button>(R.id.btn_neg)
        val posButton = mDialogView.findViewById<Button>(R.id.btn_pos)
        val editLayout = mDialogView.findViewById<View>(R.id.edit_layout)
        val editMsg = mDialogView.findViewById<TextView>(R.id.edit_msg)
        val editText = mDialogView.findViewById<EditText>(R.id.edit_content)
        val editResult = mDialogView.findViewById<TextView>(R.id.edit_result)
        val editResultLayout = mDialogView.findViewById<View>(R.id.edit_result_layout)

        when (mTitleType) {
            TitleText
            -> {
                mDialogView.findViewById<View>(R.id.alertImage).visibility = View.GONE
                mDialogView.findViewById<View>(R.id.alertTitleLayout).visibility = View.VISIBLE
                if (!TextUtils.isEmpty(mTitle)) {
                    (mDialogView.findViewById<View>(R.id.alertTitle) as TextView).text = mTitle
                }
            }
            TitleImage
            -> {
                mDialogView.findViewById<View>(R.id.alertImage).visibility = View.VISIBLE
                mDialogView.findViewById<View>(R.id.alertTitleLayout).visibility = View.GONE
                val imageView: ImageView = mDialogView.findViewById(R.id.alertImage)
                // 0 counts as unset: nothing is loaded, yet the image view stays visible. A failed
                // load shows the pic_exchange_fail placeholder.
                if (mImageResource != 0) {
                    GlideArms.with(mContext).load(mImageResource).error(R.mipmap.pic_exchange_fail).into(imageView)
                }
            }
            else
            -> {
                mDialogView.findViewById<View>(R.id.alertImage).visibility = View.GONE
                mDialogView.findViewById<View>(R.id.alertTitleLayout).visibility = View.GONE
            }
        }
        // Edit mode hides msgText and puts the message text in editMsg above the input instead.
        if (mEditModel) {
            msgText.visibility = View.GONE
            editLayout.visibility = View.VISIBLE
            if (mMsgSpanned != null) {
                editMsg.text = mMsgSpanned
            }
            if (!mMsg.isNullOrBlank()) {
                editMsg.text = mMsg
            }
            editText.inputType = mEditInputType
            // Adds sub-pixel text rendering on top of the existing paint flags rather than
            // replacing them.
            editText.paintFlags = editText.paintFlags or Paint.SUBPIXEL_TEXT_FLAG
            editText.addTextChangedListener(object : TextWatcher {
                // The result row shows the input times ten, so "12" gives "120". Input starting
                // with "0", such as "0.5", shows "0". Text that toInt() cannot parse, such as
                // "1.5" or empty, lands in the catch and also shows "0".
                override fun afterTextChanged(s: Editable?) {
                    try {
                        if (s.toString().startsWith("0")) {
                            editResult.text = "0"
                        } else {
                            val result = (s.toString().toInt() * 10)
                            editResult.text = result.toString()
                        }
                    } catch (exception: Exception) {
// Print exceptions to the logcat
                        exception.printStackTrace()
                        editResult.text = "0"
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                // Keeps the text to at most two decimals and seven integer digits, turns a lone
                // "." into "0." and cuts a leading zero not followed by a dot. Each setText here
                // runs the watcher again with the new text.
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    var charSequence = s
                    if (charSequence.toString().contains(".")) {
                        // Counts the digits after the dot: in "3.145" the dot is at 1 and the
                        // length is 5, giving 3, which is over 2, so the text is cut at index 4 to
                        // "3.14".
                        if (charSequence.length - 1 - charSequence.toString().indexOf(".") > 2) {
                            charSequence = charSequence.toString()
                                    .subSequence(0, charSequence.toString().indexOf(".") + 3)
                            editText.setText(charSequence)
                            editText.setSelection(charSequence.length)
                        }
                        // With more than seven digits before the dot, keeps the first seven
                        // digits. It then appends the dot and the characters after it, except the
                        // final one.
                        if (charSequence.indexOf(".") > 7) {
                             var strMember = StringBuilder()
                             strMember.append(charSequence.subSequence(0, 7).toString())
                                     .append(charSequence.subSequence(charSequence.indexOf("."), charSequence.length - 1).toString())
                            editText.setText(strMember)
                            editText.setSelection(strMember.length)
                        }
                    } else if (charSequence.length > 7) {
                        // Without a dot, "12345678" becomes "1234567".
                        charSequence = charSequence.subSequence(0, 7).toString()
                        editText.setText(charSequence)
                        editText.setSelection(charSequence.length)
                    }
                    // Typing "." alone becomes "0.", and the caret is placed after the dot at
                    // index 2.
                    if (charSequence.toString().trim { it <= ' ' } == ".") {
                        charSequence = "0$charSequence"
                        editText.setText(charSequence)
                        editText.setSelection(2)
                    }
                    // "07" is cut back to "0", while "0.7" is left alone because its second
                    // character is the dot.
                    if (charSequence.toString().startsWith("0") && charSequence.toString().trim { it <= ' ' }.length > 1) {
                        if (charSequence.toString().substring(1, 2) != ".") {
                            editText.setText(charSequence.subSequence(0, 1))
                            editText.setSelection(1)
                        }
                    }
                }
            })
            // Set after the watcher is attached, so preset content goes through the same limits
            // and fills the result row.
            if (mEditContent != null && mEditContent.isNotEmpty()) {
                editText.setText(mEditContent)
            }
            editText.isFocusable = true
            editText.isFocusableInTouchMode = true
            editText.requestFocus()
            // The keyboard request waits 200 ms, so it runs after show() has displayed the dialog
            // holding the focused field.
            editText.postDelayed({
                val inputMgr = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMgr.showSoftInput(editText, 0)
            }, 200)
            // The times-ten result row appears only when setEditResult(true) was called.
            editResultLayout.visibility = if (mEditResult) View.VISIBLE else View.GONE
        } else {
            msgText.visibility = View.VISIBLE
            editLayout.visibility = View.GONE
            if (mMsgSpanned != null) {
                msgText.text = mMsgSpanned
            }
            if (!mMsg.isNullOrBlank()) {
                msgText.text = mMsg
            }
            // Defaults to centred text; false aligns it to the top left.
            msgText.gravity = if (mMsgCenter) Gravity.CENTER else Gravity.LEFT or Gravity.TOP
        }


         // A blank label keeps the text the layout defines.
         if (!mPos.isNullOrBlank()) {
            posButton.text = mPos
        }
        // In edit mode, empty input, a value equal to zero, or a value over mEditMax shows a toast
        // and returns early. The return skips the post, the listener and the dismiss. With a max
        // of 100, "150" is rejected and "100" is accepted.
        posButton.setOnClickListener {
            if (mEditModel) {
                val content = editText.text.toString()
                when {
                    content.isEmpty() -> {
                        showToast(mContext, "请输入内容")
                        return@setOnClickListener
                    }
                    content.toDouble() == 0.0 -> {
                        showToast(mContext, "不能为0")
                        return@setOnClickListener
                    }
                    mEditMax != -1.0 && content.toDouble() > mEditMax -> {
                        showToast(mContext, "输入超过最高限额")
                        return@setOnClickListener
                    }
                }
                // Posts the raw input string; only subscribers registered for mEditEventTag
                // receive it.
                EventBus.getDefault().post(content, mEditEventTag)
            }
            // Runs after the EventBus post and before the optional dismiss.
            mPosListener?.onClick(it)
            if (mPosDismiss) {
                dismiss()
            }
        }

        if (!mNeg.isNullOrBlank()) {
            negButton.text = mNeg
        }
        // showNegBtn defaults to true, so the negative button shows unless
        // showNegativeButton(false) is the last call affecting it.
        negButton.visibility = if (mShowNegBtn) View.VISIBLE else View.GONE
        negButton.setOnClickListener {
            mNegListener?.onClick(it)
            // Dismisses regardless of mPosDismiss.
            dismiss()
        }

    }

    /**
     * The internal constructor means callers start from CommonAlertDialog.builder(). The public
     * properties can be assigned directly, bypassing the setter checks. Only the setters raise
     * showMsg and showPosBtn, though, so build() still needs setMsg and setPositiveButton.
     */
    class Builder internal constructor(val context: Context) {

        var titleType = TitleNone
        var imageResource: Int = 0
        var title: String? = null
        var msg: String? = null
        var msgSpanned: Spanned? = null
        var msgCenter: Boolean = true

        var showNegBtn = true
        var cancelAble: Boolean = false

        var pos: String? = null
        var posDismiss = true
        var neg: String? = null
        var posListener: View.OnClickListener? = null
        var negListener: View.OnClickListener? = null
        private var showMsg: Boolean = false
        private var showPosBtn: Boolean = false

        var editModel = false
        var editResult = false
        var editMax: Double = -1.0
        var editInputType: Int = InputType.TYPE_CLASS_NUMBER
        var editContent: String? = null
        var editEventTag: String = "edit_result"


        fun setTitleType(titleType: Int): Builder {
            this.titleType = titleType
            return this
        }

        fun setImageResource(imageResource: Int): Builder {
            this.imageResource = imageResource
            return this
        }

        fun setTitle(title: String?): Builder {
            if (TextUtils.isEmpty(title)) {
                // Null and empty titles both fail here.
                throw NullPointerException("Title can not be empty")
            }
            this.title = title
            return this
        }

        fun setMsg(msg: String?): Builder {
            if (TextUtils.isEmpty(msg)) {
                throw NullPointerException("Msg can not be empty")
            }
            // Records that a message was given; build() rejects the Builder without it.
            this.showMsg = true
            this.msg = msg
            return this
        }

        /**
         * 设置对话框的富文本消息
         */
        fun setMsg(msg: Spanned?): Builder {
            if (TextUtils.isEmpty(msg)) {
                throw NullPointerException("Msg can not be empty")
            }
            this.showMsg = true
            this.msgSpanned = msg
            return this
        }

        fun setMsgCenter(center: Boolean): Builder {
            this.msgCenter = center
            return this
        }

        /**
         * 开启一个默认的肯定响应事件，默认关闭对话框
         */
        fun setPositiveButton(listener: View.OnClickListener?): Builder {
            // Without text, the layout's default positive label stays. showPosBtn is still marked,
            // so build() accepts it.
            this.posListener = listener
            showPosBtn = true
            return this
        }

        /**
         * 设置肯定响应事件的文本和操作，默认关闭对话框
         */
        fun setPositiveButton(text: String, listener: View.OnClickListener?): Builder {
            // Checked at runtime even though the parameter type is non-null, so an empty label
            // fails here.
            if (TextUtils.isEmpty(text)) {
                throw NullPointerException("Pos can not be empty")
            }
            this.pos = text
            this.posListener = listener
            showPosBtn = true
            return this
        }

        fun setPositiveDismiss(dismiss: Boolean): Builder {
            this.posDismiss = dismiss
            return this
        }

        fun showNegativeButton(show: Boolean): Builder {
            this.showNegBtn = show
            return this
        }

        /**
         * 开启一个默认的否定响应事件，默认关闭对话框
         */
        fun setNegativeButton(listener: View.OnClickListener?): Builder {
            this.negListener = listener
            // Also turns the negative button back on, so it overrides an earlier
            // showNegativeButton(false).
            this.showNegBtn = true
            return this
        }

        /**
         * 设置对话框否定凭证的文本和操作
         */
        fun setNegativeButton(text: String?, listener: View.OnClickListener?): Builder {
            // A null text fails here despite the nullable parameter type.
            if (TextUtils.isEmpty(text)) {
                throw NullPointerException("Neg can not be empty")
            }
            this.neg = text
            this.negListener = listener
            this.showNegBtn = true
            return this
        }

        /**
         * 设置点击边界是否关闭对话框
         */
        fun setCancelable(cancel: Boolean): Builder {
            this.cancelAble = cancel
            return this
        }

        fun setEditModel(edit: Boolean): Builder {
            // Switches setLayout from the message text to the input field and enables the
            // positive-click validation.
            this.editModel = edit
            return this
        }

        fun setEditResult(result: Boolean): Builder {
            this.editResult = result
            return this
        }


        fun setEditInputType(inputType: Int): Builder {
            this.editInputType = inputType
            return this
        }

        /**
         * An empty string is ignored by setLayout, leaving the field blank.
         */
        fun setEditContent(content: String): Builder {
            this.editContent = content
            return this
        }

        fun setEditMax(max: Double): Builder {
            // Compared with a strict greater-than, so input equal to the max passes; pass -1.0 to
            // remove the limit.
            this.editMax = max
            return this
        }

        fun setEditEventTag(tag: String): Builder {
            this.editEventTag = tag
            return this
        }

        fun build(): CommonAlertDialog {
            // Title, image and edit settings are optional; only the message and positive-button
            // calls are enforced, both with NullPointerException.
            if (!showMsg) {
                throw NullPointerException("Msg can not be empty")
            }
            if (!showPosBtn) {
                throw NullPointerException("Pos can not be empty")
            }
            return CommonAlertDialog(this)
        }
    }

}
