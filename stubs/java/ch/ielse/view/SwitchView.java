/* Stand-in for SwitchView (ch.ielse.view), not served by Maven Central: the members this app calls. */
package ch.ielse.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An iOS-style on/off switch drawn in code. A tap asks the OnStateChangedListener to switch on or
 * off (by default it simply toggles), then performs a click, so click listeners see the new state.
 * App-declared attributes read by name: isOpened (boolean), primaryColor, offColor (colors).
 */
public class SwitchView extends View {

    /** Asked to switch when the user taps; call setOpened/toggleSwitch to accept. */
    public interface OnStateChangedListener {
        void toggleToOn(SwitchView view);

        void toggleToOff(SwitchView view);
    }

    private final OnStateChangedListener defaultListener = new OnStateChangedListener() {
        @Override
        public void toggleToOn(SwitchView view) {
            toggleSwitch(true);
        }

        @Override
        public void toggleToOff(SwitchView view) {
            toggleSwitch(false);
        }
    };

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final ArgbEvaluator argb = new ArgbEvaluator();
    private int colorPrimary = 0xFF53D769;
    private int colorOff = 0xFFE3E3E3;
    private boolean isOpened;
    private float progress;
    private ValueAnimator animator;
    private OnStateChangedListener listener = defaultListener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray ta = obtain(context, attrs, "isOpened");
            if (ta != null) {
                isOpened = ta.getBoolean(0, false);
                ta.recycle();
            }
            ta = obtain(context, attrs, "primaryColor");
            if (ta != null) {
                colorPrimary = ta.getColor(0, colorPrimary);
                ta.recycle();
            }
            ta = obtain(context, attrs, "offColor");
            if (ta != null) {
                colorOff = ta.getColor(0, colorOff);
                ta.recycle();
            }
        }
        progress = isOpened ? 1f : 0f;
        setClickable(true);
    }

    public boolean isOpened() {
        return isOpened;
    }

    /** Sets the state at once, without animation and without asking the listener. */
    public void setOpened(boolean isOpened) {
        if (animator != null) animator.cancel();
        this.isOpened = isOpened;
        progress = isOpened ? 1f : 0f;
        invalidate();
    }

    /** Sets the state with a short animation. */
    public void toggleSwitch(boolean isOpened) {
        if (this.isOpened == isOpened) return;
        this.isOpened = isOpened;
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(progress, isOpened ? 1f : 0f);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener == null ? defaultListener : listener;
    }

    public OnStateChangedListener getOnStateChangedListener() {
        return listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize((int) (50 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        int height = resolveSize((int) (innerWidth * 0.6f) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float trackHeight = Math.min(h, w * 0.6f);
        float trackTop = top + (h - trackHeight) / 2;
        float radius = trackHeight / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor((Integer) argb.evaluate(progress, colorOff, colorPrimary));
        if (!isEnabled()) paint.setAlpha(128);
        rect.set(left, trackTop, left + w, trackTop + trackHeight);
        canvas.drawRoundRect(rect, radius, radius, paint);
        float inset = trackHeight * 0.08f;
        float thumbRadius = radius - inset;
        float cx = left + radius + (w - 2 * radius) * progress;
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(cx, trackTop + radius, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                float x = event.getX();
                float y = event.getY();
                if (x >= 0 && y >= 0 && x <= getWidth() && y <= getHeight()) {
                    if (isOpened) listener.toggleToOff(this);
                    else listener.toggleToOn(this);
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            progress = isOpened ? 1f : 0f;
        }
        super.onDetachedFromWindow();
    }

    /** Obtains one app-declared attribute by name, or null when the app does not declare it. */
    private static TypedArray obtain(Context context, AttributeSet attrs, String name) {
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        if (id == 0) return null;
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{id});
        if (!ta.hasValue(0)) {
            ta.recycle();
            return null;
        }
        return ta;
    }
}
