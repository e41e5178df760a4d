/* Stand-in for LiveGiftLayout (org.dync.giftlibrary), not served by Maven Central: the members this app calls. */
package org.dync.giftlibrary.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

/** The animations of a gift row: slide in from the left, count pop on combo, float up and fade out. */
public class CustormAnim {
    public Animator startAnim(View giftView) {
        float from = -Math.max(giftView.getWidth(), giftView.getResources().getDisplayMetrics().widthPixels / 2f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(giftView, View.TRANSLATION_X, from, 0f),
                ObjectAnimator.ofFloat(giftView, View.ALPHA, 0f, 1f));
        set.setDuration(300);
        set.setInterpolator(new DecelerateInterpolator());
        return set;
    }

    public Animator comboAnim(View countView) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(countView, View.SCALE_X, 1.6f, 1f),
                ObjectAnimator.ofFloat(countView, View.SCALE_Y, 1.6f, 1f));
        set.setDuration(250);
        set.setInterpolator(new OvershootInterpolator());
        return set;
    }

    public Animator endAnim(View giftView) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(giftView, View.TRANSLATION_Y, 0f, -giftView.getHeight() / 2f),
                ObjectAnimator.ofFloat(giftView, View.ALPHA, 1f, 0f));
        set.setDuration(300);
        return set;
    }
}
