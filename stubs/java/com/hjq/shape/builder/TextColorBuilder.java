/* Stand-in for ShapeView (com.hjq.shape), not served by Maven Central: the members this app calls. */
package com.hjq.shape.builder;

import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Builds a TextView's text color, with optional per-state colors. Initial values come from the
 * app-declared attributes shape_textColor, shape_text{Pressed,Disabled,Focused,Selected}Color (read by name).
 */
public final class TextColorBuilder {

    private final TextView mTextView;
    private int mTextColor;
    private Integer mTextPressedColor;
    private Integer mTextDisabledColor;
    private Integer mTextFocusedColor;
    private Integer mTextSelectedColor;
    private final boolean mDeclared;

    public TextColorBuilder(TextView textView, AttributeSet attrs) {
        mTextView = textView;
        ShapeDrawableBuilder.ShapeAttrs a = new ShapeDrawableBuilder.ShapeAttrs(textView.getContext(), attrs);
        mTextColor = a.getColor("shape_textColor", textView.getCurrentTextColor());
        mTextPressedColor = a.getColorOrNull("shape_textPressedColor");
        mTextDisabledColor = a.getColorOrNull("shape_textDisabledColor");
        mTextFocusedColor = a.getColorOrNull("shape_textFocusedColor");
        mTextSelectedColor = a.getColorOrNull("shape_textSelectedColor");
        mDeclared = a.any;
    }

    /** Whether the XML declared any text color attribute (then the view starts with it). */
    public boolean isDeclared() {
        return mDeclared;
    }

    /** Sets the normal text color. */
    public TextColorBuilder setTextColor(int color) {
        mTextColor = color;
        return this;
    }

    /** Applies the colors to the TextView. */
    public void intoTextColor() {
        if (mTextPressedColor == null && mTextDisabledColor == null && mTextFocusedColor == null && mTextSelectedColor == null) {
            mTextView.setTextColor(mTextColor);
        } else {
            mTextView.setTextColor(ShapeDrawableBuilder.states(mTextColor, mTextPressedColor, mTextDisabledColor, mTextFocusedColor, mTextSelectedColor));
        }
    }
}
