/* Stand-in for mwkdialog (com.zbc.mwkdialog), a private dialog library no registry serves: the members this app calls. */
package com.zbc.mwkdialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zbc.mwkdialog.base.BaseDialog;

/**
 * SMS code check for the given mobile number. The code is taken to have just been sent when the
 * dialog shows, so the resend button starts in its countdown; tapping it afterwards asks the
 * listener (onMessage) to send again, and the caller restarts the countdown with countdown().
 * Confirm passes the typed code to onCompleted.
 */
public final class SafeDialog {
    private static final int COUNTDOWN_SECONDS = 60;

    private SafeDialog() {
    }

    public interface OnListener {
        void onCompleted(BaseDialog dialog, String code);

        /** The user asks for a (new) code. */
        default void onMessage(BaseDialog dialog) {
        }

        default void onCancel(BaseDialog dialog) {
        }
    }

    public static final class Builder {
        private final Context mContext;
        private String mMobile;
        private boolean mAutoDismiss = true;
        private OnListener mListener;

        private BaseDialog mDialog;
        private TextView mSendButton;
        private CountDownTimer mTimer;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setMobile(String mobile) {
            mMobile = mobile;
            return this;
        }

        /** false keeps the dialog open after confirm (the listener dismisses it). */
        public Builder setAutoDismiss(boolean autoDismiss) {
            mAutoDismiss = autoDismiss;
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        public BaseDialog show() {
            Context c = mContext;
            LinearLayout panel = Views.panel(c, false);
            panel.addView(Views.title(c, "安全验证"));
            TextView tip = Views.text(c, "验证码已发送至 " + mask(mMobile), 14, Views.COLOR_HINT);
            tip.setPadding(Views.dp(c, 20), Views.dp(c, 10), Views.dp(c, 20), 0);
            panel.addView(tip);

            LinearLayout row = new LinearLayout(c);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(Views.dp(c, 20), Views.dp(c, 12), Views.dp(c, 20), Views.dp(c, 16));
            final EditText code = new EditText(c);
            code.setHint("请输入验证码");
            code.setInputType(InputType.TYPE_CLASS_NUMBER);
            code.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
            code.setSingleLine();
            row.addView(code, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            mSendButton = Views.button(c, "获取验证码", Views.COLOR_ACCENT);
            row.addView(mSendButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            panel.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            panel.addView(Views.line(c, true));
            TextView cancel = Views.button(c, "取消", Views.COLOR_HINT);
            TextView confirm = Views.button(c, "确定", Views.COLOR_ACCENT);
            panel.addView(Views.buttons(c, true, cancel, confirm));

            final BaseDialog dialog = Views.dialog(c, panel, Gravity.CENTER);
            mDialog = dialog;
            final OnListener listener = mListener;
            mSendButton.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onMessage(dialog);
                }
            });
            confirm.setOnClickListener(v -> {
                String text = code.getText().toString().trim();
                if (text.isEmpty()) {
                    code.setError(code.getHint());
                    return;
                }
                if (mAutoDismiss) {
                    dialog.dismiss();
                }
                if (listener != null) {
                    listener.onCompleted(dialog, text);
                }
            });
            cancel.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onCancel(dialog);
                }
            });
            dialog.setOnDismissListener(d -> stopCountdown());
            dialog.show();
            countdown();
            return dialog;
        }

        /** Disables the resend button for 60 seconds, showing the seconds left. */
        public void countdown() {
            if (mSendButton == null) {
                return;
            }
            stopCountdown();
            mSendButton.setEnabled(false);
            mSendButton.setTextColor(Views.COLOR_HINT);
            mTimer = new CountDownTimer(COUNTDOWN_SECONDS * 1000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    mSendButton.setText((millisUntilFinished + 999) / 1000 + "s");
                }

                @Override
                public void onFinish() {
                    resetSendButton();
                }
            };
            mTimer.start();
        }

        private void stopCountdown() {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            resetSendButton();
        }

        private void resetSendButton() {
            if (mSendButton != null) {
                mSendButton.setEnabled(true);
                mSendButton.setTextColor(Views.COLOR_ACCENT);
                mSendButton.setText("重新发送");
            }
        }

        private static String mask(String mobile) {
            if (mobile == null) {
                return "";
            }
            if (mobile.length() == 11) {
                return mobile.substring(0, 3) + "****" + mobile.substring(7);
            }
            return mobile;
        }
    }
}
