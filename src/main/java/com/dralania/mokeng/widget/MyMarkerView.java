/*
 * An MPAndroidChart marker built from the given layout. The constructor searches the inflated
 * views depth-first for the first `TextView`, `refreshContent` writes the highlighted entry's y
 * value into it, and `getOffset` places the marker above the point.
 */
package com.dralania.mokeng.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * Chart marker: the given layout, centred above the selected point, showing the point's value in
 * its first TextView.
 */
public class MyMarkerView extends MarkerView {
    private final TextView mContent;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        // This is null when the layout has no `TextView`; `refreshContent` then leaves the text
        // alone.
        mContent = findTextView(this);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (mContent != null && e != null) {
            float y = e.getY();
            // Whole numbers drop the ".0", so 12.0 shows as "12" while 12.5 shows as "12.5".
            mContent.setText(y == (long) y ? String.valueOf((long) y) : String.valueOf(y));
        }
        // The base method is called after the text is set, so it works with the new text.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Shifts left by half the width and up by the full height. For example, an 80 × 40 marker
        // gets offset (-40, -40), so its bottom centre sits on the point.
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }

    /**
     * Depth-first in child order; the root itself is returned if it is a `TextView`.
     */
    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
