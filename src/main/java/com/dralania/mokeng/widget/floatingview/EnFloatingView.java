/*
 * Floating magnet view that inflates a layout into itself and shows an integer in that layout's
 * count TextView. Any layout passed in must contain popup_window_count, because setCount uses the
 * view found there without a null check.
 */
package com.dralania.mokeng.widget.floatingview;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dralania.mokeng.R;

/**
 * dragMagnetView
 */

public class EnFloatingView extends FloatingMagnetView {
    private final TextView mCount;

    public EnFloatingView(@NonNull Context context) {
        this(context, R.layout.popupwindow);
    }

    public EnFloatingView(@NonNull Context context, int layoutId) {
        super(context, null);
        inflate(context, layoutId, this);
        mCount = this.findViewById(R.id.popup_window_count);
    }


    /**
     * String.valueOf turns the number into text, so setText shows the digits rather than treating
     * the int as a string resource id.
     */
    public void setCount(int count) {
        mCount.setText(String.valueOf(count));
    }
}
