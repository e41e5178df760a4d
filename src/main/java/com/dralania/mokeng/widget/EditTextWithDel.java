/*
 * EditText that shows a clear icon in the end compound-drawable slot only while it has focus and
 * non-empty text. A text watcher and a focus listener both call updateDelIcon to refresh the icon.
 * onTouchEvent empties the text when a finger lifts over that icon. The start, top and bottom
 * drawables are left as they were.
 */
package com.dralania.mokeng.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * EditText with a clear icon at its end while it has text and focus; tapping the icon empties it.
 */
public class EditTextWithDel extends AppCompatEditText {
    private Drawable mDelDrawable;

    public EditTextWithDel(Context context) {
        this(context, null);
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EditTextWithDel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The platform drawable can be null. The icon then never appears and taps are never
        // intercepted.
        mDelDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        if (mDelDrawable != null) {
            // 18dp converted to px. At density 3 the icon is 54×54 px.
            int size = (int) (18 * getResources().getDisplayMetrics().density);
            mDelDrawable.setBounds(0, 0, size, size);
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateDelIcon();
            }
        });
        setOnFocusChangeListener((v, hasFocus) -> updateDelIcon());
        // Sets the initial state. A view created without focus starts with no icon.
        updateDelIcon();
    }

    private void updateDelIcon() {
        Drawable[] drawables = getCompoundDrawablesRelative();
        Drawable end = hasFocus() && getText() != null && getText().length() > 0 ? mDelDrawable : null;
        // The other three relative drawables are copied back, so any start, top or bottom icon set
        // elsewhere survives.
        setCompoundDrawablesRelative(drawables[0], drawables[1], end, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The identity check ensures a tap is only treated as a clear while the icon is actually
        // shown.
        if (event.getAction() == MotionEvent.ACTION_UP && mDelDrawable != null
                && getCompoundDrawablesRelative()[2] == mDelDrawable) {
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            float x = event.getX();
            // The hit zone covers the icon plus the drawable padding and the end padding. For
            // example, 54 + 8 + 30 = 92 px.
            int iconWidth = mDelDrawable.getBounds().width() + getCompoundDrawablePadding() + getPaddingEnd();
            // In RTL the end slot is on the left. In a 500 px LTR view, a lift at any x above 408
            // clears the text.
            boolean onIcon = rtl ? x < iconWidth : x > getWidth() - iconWidth;
            if (onIcon) {
                // Clearing fires afterTextChanged, which removes the icon again.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
