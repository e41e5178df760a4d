package com.dralania.mokeng.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView with an outline around its glyphs: {@link #setColor} sets the fill colour and the
 * outline colour (drawn as a tight shadow on every side).
 */
public class MagicTextView2 extends AppCompatTextView {

    public MagicTextView2(Context context) {
        this(context, null);
    }

    public MagicTextView2(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MagicTextView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Fill colour of the text and colour of its outline. */
    public void setColor(int textColor, int strokeColor) {
        setTextColor(textColor);
        setShadowLayer(2 * getResources().getDisplayMetrics().density, 0, 0, strokeColor);
    }
}
