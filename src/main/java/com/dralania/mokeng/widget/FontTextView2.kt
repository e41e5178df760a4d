/*
 * Text view that always draws its text in a heavy-weight font loaded from the app's assets folder.
 */
package com.dralania.mokeng.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

open class FontTextView2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle)
    : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        // Every instance creates its own Typeface from assets; if the path does not match a
        // bundled file, construction throws.
        typeface = Typeface.createFromAsset(context.assets, "fonts/Alibaba-PuHuiTi-Heavy.ttf")
    }
}
