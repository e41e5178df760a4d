/* Stand-in for mwkdialog (com.zbc.mwkdialog), a private dialog library no registry serves: the members this app calls. */
package com.zbc.mwkdialog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zbc.mwkdialog.base.BaseDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A checkable list (multiple choice, or single with setSingleSelect); confirm hands the listener
 * the chosen positions mapped to their items.
 */
public final class SelectDialog {
    private SelectDialog() {
    }

    public interface OnListener {
        void onSelected(BaseDialog dialog, HashMap<Integer, Object> data);

        default void onCancel(BaseDialog dialog) {
        }
    }

    public static final class Builder {
        private final Context mContext;
        private CharSequence mTitle;
        private final List<Object> mList = new ArrayList<>();
        private final Set<Integer> mSelected = new HashSet<>();
        private boolean mSingle;
        private OnListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(int id) {
            return setTitle(mContext.getString(id));
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder setList(int... ids) {
            mList.clear();
            for (int id : ids) {
                mList.add(mContext.getString(id));
            }
            return this;
        }

        public Builder setList(String[] items) {
            mList.clear();
            for (String item : items) {
                mList.add(item);
            }
            return this;
        }

        public Builder setSingleSelect() {
            mSingle = true;
            return this;
        }

        public Builder setSelect(int position) {
            return setSelect(new int[]{position});
        }

        public Builder setSelect(int[] positions) {
            mSelected.clear();
            for (int position : positions) {
                mSelected.add(position);
            }
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        public BaseDialog show() {
            Context c = mContext;
            LinearLayout items = new LinearLayout(c);
            items.setOrientation(LinearLayout.VERTICAL);
            items.setPadding(Views.dp(c, 20), Views.dp(c, 8), Views.dp(c, 20), Views.dp(c, 8));
            final List<CompoundButton> checks = new ArrayList<>();
            for (int i = 0; i < mList.size(); i++) {
                CompoundButton check = mSingle ? new android.widget.RadioButton(c) : new android.widget.CheckBox(c);
                check.setText(String.valueOf(mList.get(i)));
                check.setTextColor(Views.COLOR_TEXT);
                check.setTextSize(15);
                check.setMinHeight(Views.dp(c, 44));
                check.setChecked(mSelected.contains(i) && (!mSingle || firstSelected() == i));
                check.setOnCheckedChangeListener((button, isChecked) -> {
                    if (mSingle && isChecked) {
                        for (CompoundButton other : checks) {
                            if (other != button) {
                                other.setChecked(false);
                            }
                        }
                    }
                });
                checks.add(check);
                items.addView(check, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            LinearLayout panel = Views.panel(c, false);
            if (mTitle != null && mTitle.length() > 0) {
                panel.addView(Views.title(c, mTitle));
            }
            panel.addView(items);
            panel.addView(Views.line(c, true));
            TextView cancel = Views.button(c, "取消", Views.COLOR_HINT);
            TextView confirm = Views.button(c, "确定", Views.COLOR_ACCENT);
            panel.addView(Views.buttons(c, true, cancel, confirm));

            final BaseDialog dialog = Views.dialog(c, panel, Gravity.CENTER);
            final OnListener listener = mListener;
            confirm.setOnClickListener(v -> {
                HashMap<Integer, Object> data = new HashMap<>();
                for (int i = 0; i < checks.size(); i++) {
                    if (checks.get(i).isChecked()) {
                        data.put(i, mList.get(i));
                    }
                }
                dialog.dismiss();
                if (listener != null) {
                    listener.onSelected(dialog, data);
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

        private int firstSelected() {
            int first = Integer.MAX_VALUE;
            for (int position : mSelected) {
                first = Math.min(first, position);
            }
            return first;
        }
    }
}
