/* Stand-in for ShapeView (com.hjq.shape), not served by Maven Central: the members this app calls. */
package com.hjq.shape.builder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Builds a view's background (solid or gradient fill, corners, stroke, per-state colors) as a
 * GradientDrawable. Initial values come from the app-declared shape_* attributes, read by name:
 * shape_type (rectangle/oval/line/ring), shape_solidColor, shape_solid{Pressed,Disabled,Focused,Selected}Color,
 * shape_radius, shape_{topLeft,topRight,bottomLeft,bottomRight}Radius, shape_startColor, shape_centerColor,
 * shape_endColor, shape_angle, shape_strokeColor, shape_stroke{Pressed,Disabled,Focused,Selected}Color,
 * shape_strokeWidth, shape_dashWidth, shape_dashGap.
 */
public final class ShapeDrawableBuilder {

    private static final int NO_COLOR = 0;

    private final View mView;
    private int mShape = GradientDrawable.RECTANGLE;
    private int mSolidColor = NO_COLOR;
    private Integer mSolidPressedColor;
    private Integer mSolidDisabledColor;
    private Integer mSolidFocusedColor;
    private Integer mSolidSelectedColor;
    private float mTopLeftRadius;
    private float mTopRightRadius;
    private float mBottomLeftRadius;
    private float mBottomRightRadius;
    private int[] mGradientColors;
    private int mAngle;
    private int mStrokeColor = NO_COLOR;
    private Integer mStrokePressedColor;
    private Integer mStrokeDisabledColor;
    private Integer mStrokeFocusedColor;
    private Integer mStrokeSelectedColor;
    private int mStrokeWidth;
    private int mDashWidth;
    private int mDashGap;
    private final boolean mDeclared;

    public ShapeDrawableBuilder(View view, AttributeSet attrs) {
        mView = view;
        Context context = view.getContext();
        ShapeAttrs a = new ShapeAttrs(context, attrs);
        mShape = a.getInt("shape_type", mShape);
        mSolidColor = a.getColor("shape_solidColor", mSolidColor);
        mSolidPressedColor = a.getColorOrNull("shape_solidPressedColor");
        mSolidDisabledColor = a.getColorOrNull("shape_solidDisabledColor");
        mSolidFocusedColor = a.getColorOrNull("shape_solidFocusedColor");
        mSolidSelectedColor = a.getColorOrNull("shape_solidSelectedColor");
        float radius = a.getDimension("shape_radius", 0);
        mTopLeftRadius = a.getDimension("shape_topLeftRadius", radius);
        mTopRightRadius = a.getDimension("shape_topRightRadius", radius);
        mBottomLeftRadius = a.getDimension("shape_bottomLeftRadius", radius);
        mBottomRightRadius = a.getDimension("shape_bottomRightRadius", radius);
        Integer start = a.getColorOrNull("shape_startColor");
        Integer center = a.getColorOrNull("shape_centerColor");
        Integer end = a.getColorOrNull("shape_endColor");
        if (start != null && end != null) {
            mGradientColors = center != null ? new int[]{start, center, end} : new int[]{start, end};
        }
        mAngle = a.getInt("shape_angle", 0);
        mStrokeColor = a.getColor("shape_strokeColor", mStrokeColor);
        mStrokePressedColor = a.getColorOrNull("shape_strokePressedColor");
        mStrokeDisabledColor = a.getColorOrNull("shape_strokeDisabledColor");
        mStrokeFocusedColor = a.getColorOrNull("shape_strokeFocusedColor");
        mStrokeSelectedColor = a.getColorOrNull("shape_strokeSelectedColor");
        mStrokeWidth = (int) a.getDimension("shape_strokeWidth", 0);
        mDashWidth = (int) a.getDimension("shape_dashWidth", 0);
        mDashGap = (int) a.getDimension("shape_dashGap", 0);
        mDeclared = a.any;
    }

    /** Whether the XML declared any shape attribute (then the view starts with the built background). */
    public boolean isDeclared() {
        return mDeclared;
    }

    /** Sets the normal fill color; a gradient fill is dropped. */
    public ShapeDrawableBuilder setSolidColor(int color) {
        mSolidColor = color;
        mGradientColors = null;
        return this;
    }

    /** Builds the drawable and sets it as the view's background. */
    public void intoBackground() {
        mView.setBackground(buildBackgroundDrawable());
    }

    /**
     * This stub always builds a plain GradientDrawable, with at most a linear gradient and no
     * shadow. ShapeView also offers shadows and radial or sweep gradients through further shape_*
     * attributes, and this stub reads none of them.
     */
    public GradientDrawable buildBackgroundDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(mShape);
        if (mGradientColors != null) {
            drawable.setColors(mGradientColors);
            drawable.setOrientation(orientation(mAngle));
        } else {
            drawable.setColor(states(mSolidColor, mSolidPressedColor, mSolidDisabledColor, mSolidFocusedColor, mSolidSelectedColor));
        }
        drawable.setCornerRadii(new float[]{
                mTopLeftRadius, mTopLeftRadius, mTopRightRadius, mTopRightRadius,
                mBottomRightRadius, mBottomRightRadius, mBottomLeftRadius, mBottomLeftRadius});
        if (mStrokeWidth > 0) {
            drawable.setStroke(mStrokeWidth,
                    states(mStrokeColor, mStrokePressedColor, mStrokeDisabledColor, mStrokeFocusedColor, mStrokeSelectedColor),
                    mDashWidth, mDashGap);
        }
        return drawable;
    }

    static ColorStateList states(int normal, Integer pressed, Integer disabled, Integer focused, Integer selected) {
        int count = 1 + (pressed != null ? 1 : 0) + (disabled != null ? 1 : 0) + (focused != null ? 1 : 0) + (selected != null ? 1 : 0);
        int[][] states = new int[count][];
        int[] colors = new int[count];
        int i = 0;
        if (disabled != null) {
            states[i] = new int[]{-android.R.attr.state_enabled};
            colors[i++] = disabled;
        }
        if (pressed != null) {
            states[i] = new int[]{android.R.attr.state_pressed};
            colors[i++] = pressed;
        }
        if (focused != null) {
            states[i] = new int[]{android.R.attr.state_focused};
            colors[i++] = focused;
        }
        if (selected != null) {
            states[i] = new int[]{android.R.attr.state_selected};
            colors[i++] = selected;
        }
        states[i] = new int[]{};
        colors[i] = normal;
        return new ColorStateList(states, colors);
    }

    private static GradientDrawable.Orientation orientation(int angle) {
        switch (((angle % 360) + 360) % 360) {
            case 45:
                return GradientDrawable.Orientation.BL_TR;
            case 90:
                return GradientDrawable.Orientation.BOTTOM_TOP;
            case 135:
                return GradientDrawable.Orientation.BR_TL;
            case 180:
                return GradientDrawable.Orientation.RIGHT_LEFT;
            case 225:
                return GradientDrawable.Orientation.TR_BL;
            case 270:
                return GradientDrawable.Orientation.TOP_BOTTOM;
            case 315:
                return GradientDrawable.Orientation.TL_BR;
            default:
                return GradientDrawable.Orientation.LEFT_RIGHT;
        }
    }

    /** Reads app-declared attributes by name, so no library R class is needed. */
    static final class ShapeAttrs {
        private final Context context;
        private final AttributeSet attrs;
        boolean any;

        ShapeAttrs(Context context, AttributeSet attrs) {
            this.context = context;
            this.attrs = attrs;
        }

        private TypedArray obtain(String name) {
            if (attrs == null) return null;
            int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
            if (id == 0) return null;
            TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{id});
            if (!ta.hasValue(0)) {
                ta.recycle();
                return null;
            }
            any = true;
            return ta;
        }

        Integer getColorOrNull(String name) {
            TypedArray ta = obtain(name);
            if (ta == null) return null;
            try {
                return ta.getColor(0, 0);
            } finally {
                ta.recycle();
            }
        }

        int getColor(String name, int def) {
            Integer color = getColorOrNull(name);
            return color != null ? color : def;
        }

        int getInt(String name, int def) {
            TypedArray ta = obtain(name);
            if (ta == null) return def;
            try {
                return ta.getInt(0, def);
            } finally {
                ta.recycle();
            }
        }

        float getDimension(String name, float def) {
            TypedArray ta = obtain(name);
            if (ta == null) return def;
            try {
                return ta.getDimension(0, def);
            } finally {
                ta.recycle();
            }
        }
    }
}
