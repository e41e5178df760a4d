package com.dralania.mokeng.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A button that counts quick repeated taps (a combo). Each tap reports {@link ComboListener#click};
 * when no tap follows within a second the combo ends with {@link ComboListener#comboOver}. The
 * button's value (type, e.g. 1 / 10 / 100) is taken from android:tag or {@link #setType}; a
 * TextView child, if any, shows "xN" while the combo runs.
 */
public class ComboLayout extends FrameLayout {
    private static final long COMBO_TIMEOUT = 1000L;

    public interface ComboListener {
        void click(int type);

        void comboOver(int type, int comboCount);
    }

    private ComboListener mListener;
    private int mType = 1;
    private int mCount;
    private CharSequence mOriginalText;

    private final Runnable mOver = () -> {
        int count = mCount;
        reset();
        if (count > 0 && mListener != null) {
            mListener.comboOver(mType, count);
        }
    };

    public ComboLayout(Context context) {
        this(context, null);
    }

    public ComboLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComboLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        Object tag = getTag();
        if (tag != null) {
            try {
                mType = Integer.parseInt(String.valueOf(tag).trim());
            } catch (NumberFormatException ignored) {
                // keeps 1
            }
        }
        setOnClickListener(v -> onTap());
    }

    public void setComboListener(ComboListener listener) {
        mListener = listener;
    }

    public void setType(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    private void onTap() {
        removeCallbacks(mOver);
        if (mCount == 0) {
            TextView label = label();
            mOriginalText = label != null ? label.getText() : null;
        }
        mCount++;
        TextView label = label();
        if (label != null) {
            label.setText("x" + mCount);
        }
        if (mListener != null) {
            mListener.click(mType);
        }
        postDelayed(mOver, COMBO_TIMEOUT);
    }

    /** Drops the running combo without reporting it. */
    public void reset() {
        removeCallbacks(mOver);
        if (mCount > 0) {
            TextView label = label();
            if (label != null && mOriginalText != null) {
                label.setText(mOriginalText);
            }
        }
        mCount = 0;
    }

    private TextView label() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextView) {
                return (TextView) getChildAt(i);
            }
        }
        return null;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mOver);
        super.onDetachedFromWindow();
    }
}
