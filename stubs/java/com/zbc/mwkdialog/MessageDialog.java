/* Stand-in for mwkdialog (com.zbc.mwkdialog), a private dialog library no registry serves: the members this app calls. */
package com.zbc.mwkdialog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zbc.mwkdialog.base.BaseDialog;

/** A message with confirm, optional cancel and optional "don't remind again" buttons. */
public final class MessageDialog {
    private MessageDialog() {
    }

    public interface OnListener {
        void onConfirm(BaseDialog dialog);

        default void onCancel(BaseDialog dialog) {
        }

        default void onNoMind(BaseDialog dialog) {
        }
    }

    public static final class Builder {
        private final Context mContext;
        private CharSequence mTitle;
        private CharSequence mMessage;
        private CharSequence mConfirm;
        private CharSequence mCancel;
        private CharSequence mNoRemind;
        private boolean mShowHorizontal = true;
        private boolean mCancelable = true;
        private OnListener mListener;

        public Builder(Context context) {
            mContext = context;
            mConfirm = "确定";
            mCancel = "取消";
        }

        public Builder setTitle(int id) {
            return setTitle(mContext.getString(id));
        }

        public Builder setTitle(CharSequence text) {
            mTitle = text;
            return this;
        }

        public Builder setMessage(int id) {
            return setMessage(mContext.getString(id));
        }

        public Builder setMessage(CharSequence text) {
            mMessage = text;
            return this;
        }

        public Builder setConfirm(int id) {
            return setConfirm(mContext.getString(id));
        }

        /** null hides the confirm button. */
        public Builder setConfirm(CharSequence text) {
            mConfirm = text;
            return this;
        }

        public Builder setCancel(int id) {
            return setCancel(mContext.getString(id));
        }

        /** null hides the cancel button. */
        public Builder setCancel(CharSequence text) {
            mCancel = text;
            return this;
        }

        public Builder setNoRemind(int id) {
            return setNoRemind(mContext.getString(id));
        }

        public Builder setNoRemind(CharSequence text) {
            mNoRemind = text;
            return this;
        }

        /** false stacks the buttons vertically. */
        public Builder setShowHorizontal(boolean horizontal) {
            mShowHorizontal = horizontal;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        public BaseDialog show() {
            Context c = mContext;
            LinearLayout panel = Views.panel(c, false);
            if (mTitle != null && mTitle.length() > 0) {
                panel.addView(Views.title(c, mTitle));
            }
            TextView message = Views.text(c, mMessage, 15, Views.COLOR_TEXT);
            message.setLineSpacing(Views.dp(c, 4), 1f);
            message.setPadding(Views.dp(c, 20), Views.dp(c, 16), Views.dp(c, 20), Views.dp(c, 20));
            panel.addView(message, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            panel.addView(Views.line(c, true));

            TextView cancel = mCancel == null ? null : Views.button(c, mCancel, Views.COLOR_HINT);
            TextView noRemind = mNoRemind == null ? null : Views.button(c, mNoRemind, Views.COLOR_HINT);
            TextView confirm = mConfirm == null ? null : Views.button(c, mConfirm, Views.COLOR_ACCENT);
            panel.addView(mShowHorizontal
                    ? Views.buttons(c, true, cancel, noRemind, confirm)
                    : Views.buttons(c, false, confirm, noRemind, cancel));

            final BaseDialog dialog = Views.dialog(c, panel, Gravity.CENTER);
            dialog.setCancelable(mCancelable);
            final OnListener listener = mListener;
            if (confirm != null) {
                confirm.setOnClickListener(v -> {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onConfirm(dialog);
                    }
                });
            }
            if (cancel != null) {
                cancel.setOnClickListener(v -> {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onCancel(dialog);
                    }
                });
            }
            if (noRemind != null) {
                noRemind.setOnClickListener(v -> {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onNoMind(dialog);
                    }
                });
            }
            dialog.setOnCancelListener(d -> {
                if (listener != null) {
                    listener.onCancel(dialog);
                }
            });
            dialog.show();
            return dialog;
        }
    }
}
