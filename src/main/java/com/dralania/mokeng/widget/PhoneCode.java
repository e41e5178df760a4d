/*
 * Collects a numeric code by letting a nearly invisible EditText, stretched over a row of digit
 * boxes, take the typing while each box shows one character. Every text change goes through
 * afterTextChanged, which redraws the boxes with showCode and then reports onInput, plus onSucess
 * once the text reaches the configured length. setCodeLength sets both the box row and the
 * EditText's length cap, so the two agree after it runs.
 */
package com.dralania.mokeng.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * SMS code input: a row of digit boxes over a hidden EditText. Every change reports
 * {@link OnInputListener#onInput()}; once all boxes are filled {@link OnInputListener#onSucess}
 * gets the code.
 */
public class PhoneCode extends FrameLayout {
    /** Digits in a code. */
    public static final int DEFAULT_LENGTH = 6;

    public interface OnInputListener {
        void onSucess(String code);

        void onInput();
    }

    /**
     * Row of TextView boxes that setCodeLength rebuilds; showCode fills its children by index.
     */
    private final LinearLayout mBoxes;
    /**
     * The real input target. It sits above the boxes at full size with transparent text and 0.01
     * alpha, so it still takes focus and keystrokes while only the boxes are seen.
     */
    private final EditText mEdit;
    /**
     * At least 1 after setCodeLength; it is also the length cap of mEdit and the length that fires
     * onSucess.
     */
    private int mLength = DEFAULT_LENGTH;
    private OnInputListener mListener;

    public PhoneCode(Context context) {
        this(context, null);
    }

    public PhoneCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBoxes = new LinearLayout(context);
        mBoxes.setOrientation(LinearLayout.HORIZONTAL);
        addView(mBoxes, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mEdit = new EditText(context);
        mEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEdit.setCursorVisible(false);
        mEdit.setBackground(null);
        mEdit.setTextColor(Color.TRANSPARENT);
        mEdit.setAlpha(0.01f);
        addView(mEdit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The boxes refresh before the listener runs, so a listener that reads the screen
                // sees the new digits.
                showCode(s.toString());
                if (mListener != null) {
                    mListener.onInput();
                    // The LengthFilter stops the text from growing past mLength, so equality means
                    // a full code; setting a full code from code fires onSucess too. With no
                    // listener set, neither callback runs.
                    if (s.length() == mLength) {
                        mListener.onSucess(s.toString());
                    }
                }
            }
        });
        setOnClickListener(v -> showSoftInput());
        // Runs last because it needs mEdit for the filter and the box row to fill.
        setCodeLength(DEFAULT_LENGTH);
    }

    public void setOnInputListener(OnInputListener listener) {
        mListener = listener;
    }

    /** Number of digit boxes (4 by default). */
    public void setCodeLength(int length) {
        // Zero or negative lengths become 1; for example, setCodeLength(0) builds a single box.
        mLength = Math.max(1, length);
        // Replacing the filter array removes any other filter on mEdit. Text already longer than
        // the new length is kept, and showCode shows only its first mLength characters.
        mEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mLength)});
        mBoxes.removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < mLength; i++) {
            TextView box = new TextView(getContext());
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            box.setTextColor(Color.parseColor("#1C1C1E"));
            GradientDrawable underline = new GradientDrawable();
            underline.setColor(Color.TRANSPARENT);
            // The 1dp stroke is converted to pixels; at density 3 it is 3px.
            underline.setStroke((int) (1 * density), Color.parseColor("#DDDDDD"));
            box.setBackground(underline);
            // Zero width with weight 1 splits the row equally between the boxes, each 52dp high
            // with 6dp margins on both sides.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, (int) (52 * density), 1f);
            params.setMargins((int) (6 * density), 0, (int) (6 * density), 0);
            mBoxes.addView(box, params);
        }
        // Puts any existing text into the new boxes.
        showCode(mEdit.getText().toString());
    }

    /** The digits typed so far. */
    public String getPhoneCode() {
        return mEdit.getText().toString();
    }

    public void clear() {
        // Passes through the TextWatcher, so the boxes empty and onInput fires.
        mEdit.setText("");
    }

    public void showSoftInput() {
        // Focus comes first so the input method attaches to mEdit before it is asked to show.
        mEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(mEdit, 0);
        }
    }

    private void showCode(String code) {
        // Boxes past the end of the text stay empty; for example, "12" with 6 boxes fills only
        // boxes 0 and 1.
        for (int i = 0; i < mBoxes.getChildCount(); i++) {
            View child = mBoxes.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
            }
        }
    }
}
