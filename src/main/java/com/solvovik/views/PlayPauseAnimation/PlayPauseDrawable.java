/*
 * Draws a white icon that morphs between two pause bars and a solid triangle as progress runs from
 * 0 to 1, while rotating and shifting it. Both shapes are rebuilt as paths on each draw.
 * createAnimator drives progress through the PROGRESS property and flips the playing flag when it
 * ends, and that flag picks the rotation range. The host view must be the callback so
 * invalidateSelf redraws it.
 */
package com.solvovik.views.PlayPauseAnimation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Property;

import com.solvovik.ganeshdhun.R;

class PlayPauseDrawable extends Drawable {
    private final Path leftBar = new Path();
    private final Path rightBar = new Path();

    private final float barWidth;
    private final float barHeight;
    private final float barDistance;

    private final Paint paint = new Paint();
    private final RectF bounds = new RectF();

    private float width;
    private float height;

    private boolean playing;
    private float progress;

    /**
     * Lets ObjectAnimator read and write the private progress value directly, without looking up a
     * setter by name.
     */
    private static final Property<PlayPauseDrawable, Float> PROGRESS = new Property<PlayPauseDrawable, Float>(Float.class, "progress") {

        @Override
        public Float get(PlayPauseDrawable object) {
            return object.getProgress();
        }

        @Override
        public void set(PlayPauseDrawable object, Float value) {
            object.setProgress(value);
        }
    };

    public PlayPauseDrawable(Context context) {
        Resources resources = context.getResources();

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);

        barWidth = resources.getDimensionPixelSize(R.dimen.pause_bar_width);
        barHeight = resources.getDimensionPixelSize(R.dimen.pause_bar_height);
        barDistance = resources.getDimensionPixelSize(R.dimen.pause_bar_distance);
    }

    private float getProgress() {
        return progress;
    }

    private static float lerp(float a, float b, float t) {
        return a + t * (b - a);
    }

    private void setProgress(float progress) {
        this.progress = progress;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        leftBar.rewind();
        rightBar.rewind();

        // Example with bar width 8, height 24, gap 8: at progress 0 the left bar spans x 0 to 8
        // and the right bar 16 to 24, a pause icon; at progress 1 the gap is 0 and each half is 12
        // wide, the left half rising from x 0 to its top at 12 and the right half falling from 12
        // to 24, together a triangle with base 24 and apex up.
        float barDis = lerp(barDistance, 0, progress);
        float pauseBarWidth = lerp(barWidth, barHeight / 2, progress);
        float pauseBarStartX0 = lerp(0, pauseBarWidth, progress);
        float pauseBarFinishX0 = pauseBarWidth;
        // This is the full icon width, 24 at both ends of the example, and is used below to center
        // the icon.
        float pauseBarStartX1 = barDis + pauseBarWidth * 2;
        float pauseBarFinishX1 = barDis + pauseBarWidth;
        float pauseBarJoinX = lerp(pauseBarStartX1, pauseBarFinishX1, progress);
        leftBar.moveTo(0, 0);
        leftBar.lineTo(pauseBarStartX0, -barHeight);
        leftBar.lineTo(pauseBarFinishX0, -barHeight);
        leftBar.lineTo(pauseBarFinishX0, 0);
        leftBar.close();
        rightBar.moveTo(pauseBarFinishX1, 0);
        rightBar.lineTo(pauseBarFinishX1, -barHeight);
        rightBar.lineTo(pauseBarJoinX, -barHeight);
        rightBar.lineTo(pauseBarStartX1, 0);
        rightBar.close();

        canvas.save();
        // Shift right as the progress grows
        float offset = lerp(0, barHeight / 8, progress);
        canvas.translate(offset, 0);

        // Not playing, progress 0.5 gives 45 degrees; playing runs from 90 at progress 1 to 180 at
        // progress 0, so 0.5 gives 135.
        float rotation;
        if (playing) {
            rotation = lerp(90, 180, 1 - progress);
        } else {
            rotation = lerp(0, 90, progress);
        }
        // Rotate around the center of the View
        canvas.rotate(rotation, width / 2, height / 2);
        // Center the pause icon
        canvas.translate((width / 2) - (pauseBarStartX1 / 2), (height / 2) + barHeight / 2);
        // The paths extend upward into negative y, which is why the centering shift adds half the
        // bar height.
        canvas.drawPath(leftBar, paint);
        canvas.drawPath(rightBar, paint);
        canvas.restore();
    }

    public Animator createAnimator() {
        // Runs progress from 1 to 0 when playing and from 0 to 1 otherwise; the flag flips only
        // when the animation ends, so isPlaying reports the old state while it runs.
        Animator animator = ObjectAnimator.ofFloat(this, PROGRESS, playing ? 1f : 0f, playing ? 0f : 1f);
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                playing = !playing;
            }
        });
        return animator;
    }

    public boolean isPlaying() {
        return playing;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Width and height set the rotation pivot and the centering used in draw.
        this.bounds.set(bounds);
        this.width = this.bounds.width();
        this.height = this.bounds.height();
    }
}
