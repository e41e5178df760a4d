package com.dralania.mokeng.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView in the font used for digits and prices (DIN Alternate Bold), read from assets/fonts/DIN-Alternate-Bold.ttf (bold system font when the file is
 * not bundled).
 */
public class FontTextView extends AppCompatTextView {

    public FontTextView(Context context) {
        this(context, null);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            setTypeface(FontCache.get(context, "fonts/DIN-Alternate-Bold.ttf", Typeface.DEFAULT_BOLD));
        }
    }
}
