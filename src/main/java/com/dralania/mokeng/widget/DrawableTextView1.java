package com.dralania.mokeng.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView whose compound drawable can be given an explicit size ({@link #setDrawable}), in the
 * same font as {@link FontTextView1}.
 */
public class DrawableTextView1 extends AppCompatTextView {
    public static final int LEFT = 0;
    public static final int TOP = 1;
    public static final int RIGHT = 2;
    public static final int BOTTOM = 3;

    public DrawableTextView1(Context context) {
        this(context, null);
    }

    public DrawableTextView1(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public DrawableTextView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            setTypeface(FontCache.get(context, "fonts/Alibaba-PuHuiTi-Heavy.ttf", getTypeface()));
        }
    }

    /**
     * @param position {@link #LEFT}, {@link #TOP}, {@link #RIGHT} or {@link #BOTTOM}
     * @param drawable null removes it
     * @param width    drawn width in px
     * @param height   drawn height in px
     */
    public void setDrawable(int position, Drawable drawable, int width, int height) {
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
        }
        Drawable[] drawables = getCompoundDrawables();
        drawables[Math.max(0, Math.min(position, 3))] = drawable;
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}
