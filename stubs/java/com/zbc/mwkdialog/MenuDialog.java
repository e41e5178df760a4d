/* Stand-in for mwkdialog (com.zbc.mwkdialog), a private dialog library no registry serves: the members this app calls. */
package com.zbc.mwkdialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zbc.mwkdialog.base.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/** A list of choices; at the bottom of the screen (default, with a cancel button) or centred. */
public final class MenuDialog {
    private MenuDialog() {
    }

    public interface OnListener {
        /** item is the list element that was tapped. */
        void onSelected(BaseDialog dialog, int position, Object item);

        default void onCancel(BaseDialog dialog) {
        }
    }

    public static final class Builder {
        private final Context mContext;
        private final List<Object> mList = new ArrayList<>();
        private int mGravity = Gravity.BOTTOM;
        private OnListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setList(List<?> list) {
            mList.clear();
            if (list != null) {
                mList.addAll(list);
            }
            return this;
        }

        public Builder setGravity(int gravity) {
            mGravity = gravity;
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        public BaseDialog show() {
            Context c = mContext;
            boolean bottom = (mGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM;
            LinearLayout panel = Views.panel(c, bottom);
            LinearLayout items = new LinearLayout(c);
            items.setOrientation(LinearLayout.VERTICAL);
            final int maxHeight = (int) (c.getResources().getDisplayMetrics().heightPixels * 0.6f);
            // long menus scroll within 60% of the screen height
            ScrollView scroll = new ScrollView(c) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
                }
            };
            scroll.addView(items);
            panel.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            final BaseDialog dialog = Views.dialog(c, panel, bottom ? Gravity.BOTTOM : mGravity);
            final OnListener listener = mListener;
            for (int i = 0; i < mList.size(); i++) {
                if (i > 0) {
                    items.addView(Views.line(c, true));
                }
                final int position = i;
                final Object item = mList.get(i);
                TextView view = Views.button(c, String.valueOf(item), Views.COLOR_TEXT);
                view.setOnClickListener(v -> {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onSelected(dialog, position, item);
                    }
                });
                items.addView(view);
            }
            if (bottom) {
                View gap = new View(c);
                gap.setBackgroundColor(Views.COLOR_LINE);
                panel.addView(gap, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Views.dp(c, 8)));
                TextView cancel = Views.button(c, "取消", Views.COLOR_HINT);
                cancel.setOnClickListener(v -> {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onCancel(dialog);
                    }
                });
                panel.addView(cancel);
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
