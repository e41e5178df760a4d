/* Stand-in for mwkdialog (com.zbc.mwkdialog), a private dialog library no registry serves: the members this app calls. */
package com.zbc.mwkdialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zbc.mwkdialog.base.BaseDialog;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Year / month / day wheels; the listener gets a 1-based month. */
public final class DateDialog {
    private static final int MIN_YEAR = 1900;

    private DateDialog() {
    }

    public interface OnListener {
        void onSelected(BaseDialog dialog, int year, int month, int day);

        default void onCancel(BaseDialog dialog) {
        }
    }

    public static final class Builder {
        private final Context mContext;
        private CharSequence mTitle;
        private int mYear;
        private int mMonth;
        private int mDay;
        private OnListener mListener;

        public Builder(Context context) {
            mContext = context;
            Calendar today = Calendar.getInstance();
            mYear = today.get(Calendar.YEAR);
            mMonth = today.get(Calendar.MONTH) + 1;
            mDay = today.get(Calendar.DAY_OF_MONTH);
        }

        public Builder setTitle(int id) {
            return setTitle(mContext.getString(id));
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        /** Starts at a "yyyy-MM-dd" (any separators) date; other text keeps today. */
        public Builder setDate(String date) {
            if (date != null) {
                Matcher m = Pattern.compile("(\\d{4})\\D+(\\d{1,2})\\D+(\\d{1,2})").matcher(date);
                if (m.find()) {
                    mYear = Integer.parseInt(m.group(1));
                    mMonth = Integer.parseInt(m.group(2));
                    mDay = Integer.parseInt(m.group(3));
                }
            }
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        public BaseDialog show() {
            Context c = mContext;
            int maxYear = Math.max(Calendar.getInstance().get(Calendar.YEAR), mYear);
            LinearLayout wheels = new LinearLayout(c);
            final NumberPicker year = Views.wheel(c, wheels);
            final NumberPicker month = Views.wheel(c, wheels);
            final NumberPicker day = Views.wheel(c, wheels);
            year.setMinValue(MIN_YEAR);
            year.setMaxValue(maxYear);
            year.setValue(Math.max(MIN_YEAR, Math.min(mYear, maxYear)));
            month.setMinValue(1);
            month.setMaxValue(12);
            month.setValue(Math.max(1, Math.min(mMonth, 12)));
            day.setMinValue(1);
            updateDays(year, month, day);
            day.setValue(Math.max(1, Math.min(mDay, day.getMaxValue())));
            NumberPicker.OnValueChangeListener change = (p, o, n) -> updateDays(year, month, day);
            year.setOnValueChangedListener(change);
            month.setOnValueChangedListener(change);

            TextView cancel = Views.button(c, "取消", Views.COLOR_HINT);
            TextView confirm = Views.button(c, "确定", Views.COLOR_ACCENT);
            final BaseDialog dialog = Views.dialog(c, Views.pickerPanel(c, mTitle, wheels, cancel, confirm), Gravity.CENTER);
            final OnListener listener = mListener;
            confirm.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onSelected(dialog, year.getValue(), month.getValue(), day.getValue());
                }
            });
            cancel.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onCancel(dialog);
                }
            });
            dialog.show();
            return dialog;
        }

        private static void updateDays(NumberPicker year, NumberPicker month, NumberPicker day) {
            Calendar cal = Calendar.getInstance();
            cal.clear();
            cal.set(year.getValue(), month.getValue() - 1, 1);
            day.setMaxValue(cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
    }
}
