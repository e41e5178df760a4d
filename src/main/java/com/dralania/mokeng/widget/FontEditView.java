/*
 * Sets the typeface from `FontCache` when the view is built, so all instances share one loaded
 * typeface. When the asset is missing, the bold default font is used instead.
 */
package com.dralania.mokeng.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText in the same font as {@link FontTextView} (assets/fonts/DIN-Alternate-Bold.ttf).
 */
public class FontEditView extends AppCompatEditText {

    public FontEditView(Context context) {
        this(context, null);
    }

    public FontEditView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public FontEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In the layout editor preview the font is not applied, and the default typeface shows.
        if (!isInEditMode()) {
            setTypeface(FontCache.get(context, "fonts/DIN-Alternate-Bold.ttf", Typeface.DEFAULT_BOLD));
        }
    }
}
