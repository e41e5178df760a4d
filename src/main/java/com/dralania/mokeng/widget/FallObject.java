package com.dralania.mokeng.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.Random;

/**
 * One falling item of a {@link FallingView} (e.g. a card in a "rain" effect): an image with a
 * speed, size and sideways wind, each optionally randomised; it restarts from the top after
 * leaving the view.
 */
public class FallObject {
    private static final Random RANDOM = new Random();

    private final Builder builder;
    private Bitmap bitmap;
    private float x;
    private float y;
    private float speed;
    private float wind;
    private int parentWidth;
    private int parentHeight;

    private FallObject(Builder builder) {
        this.builder = builder;
    }

    /** A copy placed at a random spot above the view of the given size. */
    FallObject copyFor(int width, int height) {
        FallObject object = new FallObject(builder);
        object.parentWidth = width;
        object.parentHeight = height;
        object.reset(true);
        return object;
    }

    private void reset(boolean anywhere) {
        int w = builder.randomSize ? Math.max(1, (int) (builder.width * (0.5f + RANDOM.nextFloat() * 0.5f))) : builder.width;
        int h = builder.randomSize ? Math.max(1, builder.height * w / Math.max(1, builder.width)) : builder.height;
        bitmap = toBitmap(builder.drawable, w, h);
        speed = builder.randomSpeed ? builder.speed * (0.5f + RANDOM.nextFloat()) : builder.speed;
        float windLevel = builder.randomWind ? builder.wind * RANDOM.nextFloat() : builder.wind;
        boolean left = builder.windDirectionRandom ? RANDOM.nextBoolean() : false;
        wind = left ? -windLevel : windLevel;
        x = RANDOM.nextInt(Math.max(1, parentWidth));
        y = anywhere ? -RANDOM.nextInt(Math.max(1, parentHeight)) - h : -h;
    }

    /** Moves one frame and draws; an item past the bottom or sides starts again at the top. */
    void drawObject(Canvas canvas) {
        y += speed;
        x += wind * 0.3f;
        if (y > parentHeight || x < -bitmap.getWidth() || x > parentWidth) {
            reset(false);
        }
        canvas.drawBitmap(bitmap, x, y, null);
    }

    private static Bitmap toBitmap(Drawable drawable, int width, int height) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), width, height, true);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (drawable != null) {
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        return bitmap;
    }

    public static final class Builder {
        private final Drawable drawable;
        private int speed = 10;
        private boolean randomSpeed;
        private int width = 50;
        private int height = 50;
        private boolean randomSize;
        private int wind;
        private boolean randomWind;
        private boolean windDirectionRandom;

        public Builder(Drawable drawable) {
            this.drawable = drawable;
            if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
                width = drawable.getIntrinsicWidth();
                height = drawable.getIntrinsicHeight();
            }
        }

        /** @param speed px per frame */
        public Builder setSpeed(int speed, boolean random) {
            this.speed = speed;
            this.randomSpeed = random;
            return this;
        }

        /** @param width item size in px */
        public Builder setSize(int width, int height, boolean random) {
            this.width = Math.max(1, width);
            this.height = Math.max(1, height);
            this.randomSize = random;
            return this;
        }

        /**
         * @param level           sideways drift strength
         * @param random          whether each item gets a random share of it
         * @param directionRandom whether items drift left or right at random (else right)
         */
        public Builder setWind(int level, boolean random, boolean directionRandom) {
            this.wind = level;
            this.randomWind = random;
            this.windDirectionRandom = directionRandom;
            return this;
        }

        public FallObject build() {
            return new FallObject(this);
        }
    }
}
