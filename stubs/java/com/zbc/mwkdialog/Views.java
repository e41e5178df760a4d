/* Stand-in for mwkdialog (com.zbc.mwkdialog), a private dialog library no registry serves: the members this app calls. */
package com.zbc.mwkdialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zbc.mwkdialog.base.BaseDialog;

/** Shared view building for the dialogs (all in code, no resources). */
final class Views {
    static final int COLOR_TEXT = 0xFF333333;
    static final int COLOR_HINT = 0xFF757575;
    static final int COLOR_ACCENT = 0xFFDD1A1A;
    static final int COLOR_LINE = 0xFFEEEEEE;

    private Views() {
    }

    static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    /** A vertical panel with a white rounded background. */
    static LinearLayout panel(Context context, boolean bottom) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        float r = dp(context, 12);
        bg.setCornerRadii(bottom ? new float[]{r, r, r, r, 0, 0, 0, 0} : new float[]{r, r, r, r, r, r, r, r});
        panel.setBackground(bg);
        return panel;
    }

    /** Wraps the content in a dialog, centred at 85% of the screen width or full width at the bottom. */
    static BaseDialog dialog(Context context, View content, int gravity) {
        BaseDialog dialog = new BaseDialog(context);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            boolean bottom = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM;
            int width = bottom ? ViewGroup.LayoutParams.MATCH_PARENT
                    : (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(gravity);
        }
        return dialog;
    }

    static TextView title(Context context, CharSequence text) {
        TextView view = text(context, text, 17, COLOR_TEXT);
        view.setTypeface(Typeface.DEFAULT_BOLD);
        view.setPadding(dp(context, 20), dp(context, 20), dp(context, 20), 0);
        return view;
    }

    static TextView text(Context context, CharSequence text, float sp, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    static TextView button(Context context, CharSequence text, int color) {
        TextView view = text(context, text, 16, color);
        view.setMinHeight(dp(context, 48));
        view.setSingleLine();
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setPadding(dp(context, 8), 0, dp(context, 8), 0);
        TypedValue ripple = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, ripple, true)) {
            view.setBackgroundResource(ripple.resourceId);
        }
        return view;
    }

    /** A 1px line: horizontal (across a column) or vertical (between buttons in a row). */
    static View line(Context context, boolean horizontal) {
        View line = new View(context);
        line.setBackgroundColor(COLOR_LINE);
        line.setLayoutParams(horizontal
                ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
                : new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        return line;
    }

    /** Lays the buttons out in a row (with vertical lines) or a column (with horizontal lines). */
    static LinearLayout buttons(Context context, boolean horizontal, TextView... buttons) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        boolean first = true;
        for (TextView button : buttons) {
            if (button == null) {
                continue;
            }
            if (!first) {
                row.addView(line(context, !horizontal));
            }
            first = false;
            row.addView(button, horizontal
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return row;
    }

    /** A wheel of the given labels, sharing a row equally with its siblings. */
    static NumberPicker wheel(Context context, LinearLayout row) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        row.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    /** Replaces a wheel's labels (at least one, so the wheel is never empty) and selects index. */
    static void setLabels(NumberPicker picker, String[] labels, int index) {
        String[] shown = labels.length == 0 ? new String[]{""} : labels;
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(shown.length - 1);
        picker.setDisplayedValues(shown);
        picker.setValue(Math.max(0, Math.min(index, shown.length - 1)));
    }

    /** The standard picker dialog: title, a row of wheels, then cancel and confirm buttons. */
    static LinearLayout pickerPanel(Context context, CharSequence title, LinearLayout wheels,
                                    TextView cancel, TextView confirm) {
        LinearLayout panel = panel(context, false);
        if (title != null && title.length() > 0) {
            panel.addView(title(context, title));
        }
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setPadding(dp(context, 12), dp(context, 8), dp(context, 12), dp(context, 8));
        panel.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        panel.addView(line(context, true));
        panel.addView(buttons(context, true, cancel, confirm));
        return panel;
    }
}
