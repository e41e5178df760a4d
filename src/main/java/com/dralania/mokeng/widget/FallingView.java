/*
 * Keeps a list of `FallObject` copies and redraws all of them every animation frame; each copy
 * moves itself inside `drawObject`. Objects added before layout are held as templates in two
 * parallel lists, and are copied once `onSizeChanged` reports a non-zero size. The loop keeps
 * going as long as there is at least one object, because each `onDraw` asks for the next frame.
 */
package com.dralania.mokeng.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws {@link FallObject}s falling over its area, frame after frame ({@link #addFallObject}).
 */
public class FallingView extends View {
    /**
     * Live copies that are moved and drawn every frame; each copy remembers the view size it was
     * created for.
     */
    private final List<FallObject> mObjects = new ArrayList<>();
    /**
     * Index i of `mTemplates` pairs with index i of `mCounts`, so both lists are always added to
     * and cleared together.
     */
    private final List<FallObject> mTemplates = new ArrayList<>();
    private final List<Integer> mCounts = new ArrayList<>();

    public FallingView(Context context) {
        this(context, null);
    }

    public FallingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds count copies of the object, spread over the view. */
    public void addFallObject(FallObject fallObject, int count) {
        if (fallObject == null || count <= 0) {
            return;
        }
        // Copies need the view size to choose their random start positions above the view.
        if (getWidth() > 0 && getHeight() > 0) {
            for (int i = 0; i < count; i++) {
                mObjects.add(fallObject.copyFor(getWidth(), getHeight()));
            }
            // Starts the frame loop; `onDraw` keeps it running after that.
            postInvalidateOnAnimation();
        } else {
            // Not laid out yet: placed once the size is known.
            mTemplates.add(fallObject);
            mCounts.add(count);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the pending templates get the new size; copies already in `mObjects` keep the
        // bounds they were created with.
        if (w > 0 && h > 0 && !mTemplates.isEmpty()) {
            for (int i = 0; i < mTemplates.size(); i++) {
                for (int j = 0; j < mCounts.get(i); j++) {
                    mObjects.add(mTemplates.get(i).copyFor(w, h));
                }
            }
            // Clearing the templates stops a later size change from adding the same copies a
            // second time.
            mTemplates.clear();
            mCounts.clear();
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no objects, no new frame is requested, so the loop stays idle until `addFallObject`
        // or `onSizeChanged` adds some.
        if (mObjects.isEmpty()) {
            return;
        }
        for (FallObject object : mObjects) {
            object.drawObject(canvas);
        }
        // Requesting the next frame from inside `onDraw` is what makes the animation continuous.
        postInvalidateOnAnimation();
    }
}
