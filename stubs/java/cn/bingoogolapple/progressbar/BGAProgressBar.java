/* Stand-in for BGAProgressBar (cn.bingoogolapple.progressbar), not served by Maven Central: the members this app calls. */
package cn.bingoogolapple.progressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

/**
 * A ProgressBar that can draw itself as a line or a ring with the percentage as text.
 * App-declared attributes read by name: bga_pb_mode (system/horizontal/circle), bga_pb_reachedColor,
 * bga_pb_unReachedColor, bga_pb_textColor (colors), bga_pb_reachedHeight, bga_pb_unReachedHeight,
 * bga_pb_textSize, bga_pb_textMargin, bga_pb_radius (dimensions), bga_pb_isHiddenText,
 * bga_pb_isCapRounded (booleans). In system mode it is a plain ProgressBar.
 */
public class BGAProgressBar extends ProgressBar {

    private static final int MODE_SYSTEM = 0;
    private static final int MODE_HORIZONTAL = 1;
    private static final int MODE_CIRCLE = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mMode;
    private int mReachedColor = 0xFF70A800;
    private int mUnReachedColor = 0xFFCCCCCC;
    private int mTextColor = 0xFF70A800;
    private float mReachedHeight;
    private float mUnReachedHeight;
    private float mTextSize;
    private float mTextMargin;
    private float mRadius;
    private boolean mIsHiddenText;
    private boolean mIsCapRounded;

    public BGAProgressBar(Context context) {
        this(context, null);
    }

    public BGAProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, readMode(context, attrs) == MODE_SYSTEM ? android.R.attr.progressBarStyle : android.R.attr.progressBarStyleHorizontal);
    }

    public BGAProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMode = readMode(context, attrs);
        mReachedHeight = dp(2);
        mUnReachedHeight = dp(1);
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics());
        mTextMargin = dp(4);
        mRadius = dp(16);
        if (attrs != null) {
            TypedArray ta;
            if ((ta = obtain(context, attrs, "bga_pb_reachedColor")) != null) mReachedColor = take(ta, ta.getColor(0, mReachedColor));
            if ((ta = obtain(context, attrs, "bga_pb_unReachedColor")) != null) mUnReachedColor = take(ta, ta.getColor(0, mUnReachedColor));
            if ((ta = obtain(context, attrs, "bga_pb_textColor")) != null) mTextColor = take(ta, ta.getColor(0, mTextColor));
            if ((ta = obtain(context, attrs, "bga_pb_reachedHeight")) != null) mReachedHeight = take(ta, ta.getDimension(0, mReachedHeight));
            if ((ta = obtain(context, attrs, "bga_pb_unReachedHeight")) != null) mUnReachedHeight = take(ta, ta.getDimension(0, mUnReachedHeight));
            if ((ta = obtain(context, attrs, "bga_pb_textSize")) != null) mTextSize = take(ta, ta.getDimension(0, mTextSize));
            if ((ta = obtain(context, attrs, "bga_pb_textMargin")) != null) mTextMargin = take(ta, ta.getDimension(0, mTextMargin));
            if ((ta = obtain(context, attrs, "bga_pb_radius")) != null) mRadius = take(ta, ta.getDimension(0, mRadius));
            if ((ta = obtain(context, attrs, "bga_pb_isHiddenText")) != null) mIsHiddenText = take(ta, ta.getBoolean(0, false));
            if ((ta = obtain(context, attrs, "bga_pb_isCapRounded")) != null) mIsCapRounded = take(ta, ta.getBoolean(0, false));
        }
        if (mMode != MODE_SYSTEM) setIndeterminate(false);
        mPaint.setTextSize(mTextSize);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMode == MODE_CIRCLE) {
            float stroke = Math.max(mReachedHeight, mUnReachedHeight);
            int size = (int) (mRadius * 2 + stroke);
            int width = resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
            int height = resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
            int side = Math.min(width - getPaddingLeft() - getPaddingRight(), height - getPaddingTop() - getPaddingBottom());
            mRadius = Math.max(0, (side - stroke) / 2);
            setMeasuredDimension(width, height);
        } else if (mMode == MODE_HORIZONTAL) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            float textHeight = mIsHiddenText ? 0 : mPaint.descent() - mPaint.ascent();
            int content = (int) Math.max(Math.max(mReachedHeight, mUnReachedHeight), textHeight);
            int height = resolveSize(content + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        if (mMode == MODE_CIRCLE) {
            drawCircle(canvas);
        } else if (mMode == MODE_HORIZONTAL) {
            drawHorizontal(canvas);
        } else {
            super.onDraw(canvas);
        }
    }

    private float ratio() {
        return getMax() <= 0 ? 0 : Math.min(1f, Math.max(0f, getProgress() * 1f / getMax()));
    }

    private String percentText() {
        return (int) (ratio() * 100) + "%";
    }

    private void drawCircle(Canvas canvas) {
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(mIsCapRounded ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        mPaint.setColor(mUnReachedColor);
        mPaint.setStrokeWidth(mUnReachedHeight);
        canvas.drawCircle(cx, cy, mRadius, mPaint);
        mPaint.setColor(mReachedColor);
        mPaint.setStrokeWidth(mReachedHeight);
        mRect.set(cx - mRadius, cy - mRadius, cx + mRadius, cy + mRadius);
        canvas.drawArc(mRect, -90, ratio() * 360, false, mPaint);
        if (!mIsHiddenText) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mTextColor);
            String text = percentText();
            canvas.drawText(text, cx - mPaint.measureText(text) / 2, cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        }
    }

    private void drawHorizontal(Canvas canvas) {
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        String text = percentText();
        float textWidth = mIsHiddenText ? 0 : mPaint.measureText(text);
        float gap = mIsHiddenText ? 0 : mTextMargin;
        float track = Math.max(0, right - left - textWidth - 2 * gap);
        float reachedEnd = left + track * ratio();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(mIsCapRounded ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        if (reachedEnd > left) {
            mPaint.setColor(mReachedColor);
            mPaint.setStrokeWidth(mReachedHeight);
            canvas.drawLine(left, cy, reachedEnd, cy, mPaint);
        }
        float unreachedStart = reachedEnd + textWidth + 2 * gap;
        if (unreachedStart < right) {
            mPaint.setColor(mUnReachedColor);
            mPaint.setStrokeWidth(mUnReachedHeight);
            canvas.drawLine(unreachedStart, cy, right, cy, mPaint);
        }
        if (!mIsHiddenText) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mTextColor);
            canvas.drawText(text, reachedEnd + gap, cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        }
    }

    private float dp(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    private static <V> V take(TypedArray ta, V value) {
        ta.recycle();
        return value;
    }

    private static int readMode(Context context, AttributeSet attrs) {
        TypedArray ta = obtain(context, attrs, "bga_pb_mode");
        if (ta == null) return MODE_SYSTEM;
        return take(ta, ta.getInt(0, MODE_SYSTEM));
    }

    /** Obtains one app-declared attribute by name, or null when absent. */
    private static TypedArray obtain(Context context, AttributeSet attrs, String name) {
        if (attrs == null) return null;
        // In this stub the bga_pb_* attributes resolve only when the app itself declares them as
        // attr resources in its own package. Any attribute that is undeclared or unset leaves the
        // default set above. The library instead reads these attributes from a styleable that it
        // declares itself.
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
