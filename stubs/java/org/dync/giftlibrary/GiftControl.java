/* Stand-in for LiveGiftLayout (org.dync.giftlibrary), not served by Maven Central: the members this app calls. */
package org.dync.giftlibrary;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import org.dync.giftlibrary.widget.CustormAnim;
import org.dync.giftlibrary.widget.GiftModel;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows gifts as rows (sender avatar, name, "x count") in the given layout, at most giftLayoutNum
 * at a time; further gifts wait in a queue. Each row slides in, stays a few seconds and fades out.
 * With combo support a gift from the same sender with the same id adds to the showing row's count.
 * In hide mode a finished row stays as an invisible slot that the next gift reuses; otherwise it
 * is removed.
 */
public class GiftControl {
    private static final long STAY_MILLIS = 3000;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ArrayDeque<GiftModel> mQueue = new ArrayDeque<>();
    private final List<Row> mRows = new ArrayList<>();
    private ViewGroup mGiftLayout;
    private int mMaxRows = 1;
    private boolean mHideMode;
    private CustormAnim mAnim = new CustormAnim();

    public GiftControl(Context context) {
        mContext = context;
    }

    public GiftControl setGiftLayout(ViewGroup giftLayoutParent, int giftLayoutNum) {
        cleanAll();
        mGiftLayout = giftLayoutParent;
        mMaxRows = Math.max(1, giftLayoutNum);
        return this;
    }

    public GiftControl setHideMode(boolean hideMode) {
        mHideMode = hideMode;
        return this;
    }

    public GiftControl setCustormAnim(CustormAnim anim) {
        mAnim = anim == null ? new CustormAnim() : anim;
        return this;
    }

    public void loadGift(GiftModel gift, boolean supportCombo) {
        if (gift == null || mGiftLayout == null) {
            return;
        }
        if (supportCombo) {
            for (Row row : mRows) {
                if (row.active && row.sameGift(gift)) {
                    row.combo(gift.getGiftCount());
                    return;
                }
            }
            for (GiftModel queued : mQueue) {
                if (sameGift(queued, gift)) {
                    queued.setGiftCount(queued.getGiftCount() + gift.getGiftCount());
                    return;
                }
            }
        }
        if (activeRows() < mMaxRows) {
            show(gift);
        } else {
            mQueue.add(gift);
        }
    }

    /** Drops queued gifts and removes every row at once. */
    public void cleanAll() {
        mQueue.clear();
        for (Row row : mRows) {
            row.cancel();
            if (mGiftLayout != null) {
                mGiftLayout.removeView(row.view);
            }
        }
        mRows.clear();
    }

    private int activeRows() {
        int count = 0;
        for (Row row : mRows) {
            if (row.active) {
                count++;
            }
        }
        return count;
    }

    private void show(GiftModel gift) {
        Row row = null;
        for (Row r : mRows) {
            if (!r.active) {
                row = r;
                break;
            }
        }
        if (row == null) {
            row = new Row();
            mRows.add(row);
            mGiftLayout.addView(row.view);
        }
        row.bind(gift);
    }

    private void onRowFinished(Row row) {
        if (!mHideMode) {
            mRows.remove(row);
            mGiftLayout.removeView(row.view);
        }
        GiftModel next = mQueue.poll();
        if (next != null) {
            show(next);
        }
    }

    private static boolean sameGift(GiftModel a, GiftModel b) {
        return TextUtils.equals(a.getGiftId(), b.getGiftId()) && TextUtils.equals(a.getSendUserId(), b.getSendUserId());
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }

    private final class Row {
        final LinearLayout view;
        final ImageView avatar;
        final TextView name;
        final TextView count;
        GiftModel gift;
        int total;
        boolean active;
        Animator running;
        final Runnable finish = this::finish;

        Row() {
            view = new LinearLayout(mContext);
            view.setOrientation(LinearLayout.HORIZONTAL);
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setPadding(dp(4), dp(4), dp(12), dp(4));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0x80000000);
            bg.setCornerRadius(dp(22));
            view.setBackground(bg);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = dp(4);
            view.setLayoutParams(lp);

            avatar = new ImageView(mContext);
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.addView(avatar, new LinearLayout.LayoutParams(dp(36), dp(36)));

            name = new TextView(mContext);
            name.setTextColor(Color.WHITE);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            name.setSingleLine();
            name.setMaxWidth(dp(140));
            name.setEllipsize(TextUtils.TruncateAt.END);
            LinearLayout.LayoutParams nameLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            nameLp.leftMargin = dp(8);
            view.addView(name, nameLp);

            count = new TextView(mContext);
            count.setTextColor(0xFFFFD54F);
            count.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            count.setTypeface(Typeface.DEFAULT_BOLD, Typeface.ITALIC);
            LinearLayout.LayoutParams countLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            countLp.leftMargin = dp(8);
            view.addView(count, countLp);
        }

        boolean sameGift(GiftModel other) {
            return gift != null && GiftControl.sameGift(gift, other);
        }

        void bind(GiftModel model) {
            cancel();
            gift = model;
            total = model.getGiftCount();
            active = true;
            name.setText(model.getSendUserName());
            count.setText("x" + total);
            Glide.with(avatar).load(model.getSendUserPic()).apply(RequestOptions.circleCropTransform()).into(avatar);
            view.setTranslationX(0f);
            view.setTranslationY(0f);
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
            // run the entry animation once the row has its size
            view.post(() -> {
                if (!active || gift != model) {
                    return;
                }
                running = mAnim.startAnim(view);
                running.start();
            });
            mHandler.postDelayed(finish, STAY_MILLIS);
        }

        void combo(int add) {
            total += add;
            count.setText("x" + total);
            mAnim.comboAnim(count).start();
            mHandler.removeCallbacks(finish);
            mHandler.postDelayed(finish, STAY_MILLIS);
        }

        void finish() {
            if (running != null) {
                running.cancel();
            }
            running = mAnim.endAnim(view);
            running.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (running != animation) {
                        return;
                    }
                    running = null;
                    active = false;
                    gift = null;
                    view.setVisibility(View.INVISIBLE);
                    onRowFinished(Row.this);
                }
            });
            running.start();
        }

        void cancel() {
            mHandler.removeCallbacks(finish);
            if (running != null) {
                Animator a = running;
                running = null;
                a.cancel();
            }
        }
    }
}
