/*
 * Builds a centred vertical column in code, with an image above a message. The image stays hidden
 * until `setImage` gets a non-zero resource id. Subclasses reuse the protected views and the `dp`
 * helper to add children below the message or to change padding and size.
 */
package com.dralania.mokeng.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The empty state of a list (adapter empty view): a picture above a grey message, centred.
 */
public class EmptyView extends LinearLayout {
    protected final ImageView mImage;
    protected final TextView mMsg;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // These params make the view fill its parent when it is added without params of its own;
        // params passed to `addView` replace them.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int padding = dp(40);
        setPadding(padding, padding, padding, padding);

        mImage = new ImageView(context);
        // Hidden from the start, so a message-only state reserves no space for the 120 dp image.
        mImage.setVisibility(GONE);
        addView(mImage, new LayoutParams(dp(120), dp(120)));

        mMsg = new TextView(context);
        mMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mMsg.setTextColor(Color.parseColor("#757575"));
        mMsg.setGravity(Gravity.CENTER);
        LayoutParams msgParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        msgParams.topMargin = dp(12);
        addView(mMsg, msgParams);
    }

    /** @param resId drawable or mipmap shown above the message */
    public void setImage(int resId) {
        mImage.setImageResource(resId);
        // A resource id of 0 hides the image, so `setImage(0)` has the same visible effect as
        // `setImageGone`.
        mImage.setVisibility(resId == 0 ? GONE : VISIBLE);
    }

    public void setImageGone() {
        mImage.setVisibility(GONE);
    }

    public void setMsg(CharSequence msg) {
        mMsg.setText(msg);
    }

    protected int dp(float value) {
        // Rounds to the nearest pixel. For example, 13 dp at density 1.5 gives 19.5, plus 0.5
        // gives 20.0, which is cast to 20.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
