package com.dralania.mokeng.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView in the font used for headings and buttons (Alibaba PuHuiTi Heavy), read from assets/fonts/Alibaba-PuHuiTi-Heavy.ttf (bold system font when the file is
 * not bundled).
 */
public class FontTextView1 extends AppCompatTextView {

    public FontTextView1(Context context) {
        this(context, null);
    }

    public FontTextView1(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public FontTextView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            setTypeface(FontCache.get(context, "fonts/Alibaba-PuHuiTi-Heavy.ttf", Typeface.DEFAULT_BOLD));
        }
    }
}
