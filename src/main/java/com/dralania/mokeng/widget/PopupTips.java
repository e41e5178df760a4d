package com.dralania.mokeng.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import razerdp.basepopup.BasePopupWindow;

/**
 * Small dark bubble with a single "复制" (copy) action; tapping it runs the listener and closes.
 */
public class PopupTips extends BasePopupWindow {
    private final View.OnClickListener mListener;
    private View mAnchor;

    public PopupTips(Context context, View.OnClickListener listener) {
        super(context);
        mListener = listener;
    }

    /** Called by the base constructor; the listener is read when tapped. */
    @Override
    public View onCreateContentView() {
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        TextView copy = new TextView(context);
        copy.setText("复制");
        copy.setTextColor(Color.WHITE);
        copy.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        copy.setGravity(Gravity.CENTER);
        copy.setPadding((int) (16 * density), (int) (8 * density), (int) (16 * density), (int) (8 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(6 * density);
        copy.setBackground(background);
        copy.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClick(v);
            }
            dismiss();
        });
        return copy;
    }

    /** The view the bubble belongs to (shown over it). */
    public PopupTips linkTo(View anchor) {
        mAnchor = anchor;
        return this;
    }

    public View getLinkedView() {
        return mAnchor;
    }
}
