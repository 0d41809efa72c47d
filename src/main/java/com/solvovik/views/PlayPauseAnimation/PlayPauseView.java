/*
 * Circular button of fixed size that paints a colored disc and draws the morphing icon on top.
 * toggle runs one 200 ms set that blends the disc color and drives the drawable's animation
 * together. The drawable asks for redraws through this view, which verifyDrawable accepts.
 */
package com.solvovik.views.PlayPauseAnimation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.solvovik.ganeshdhun.R;

public class PlayPauseView extends FrameLayout {

    private final Paint paint = new Paint();
    private AnimatorSet animatorSet;

    private int width;
    private int height;
    private final int pauseColor;
    private final int playColor;
    private final PlayPauseDrawable drawable;
    /**
     * Starts at the same resource color as playColor.
     */
    private int color = getResources().getColor(R.color.purple);

    /**
     * Lets ObjectAnimator drive the private color setter, which invalidates so the disc repaints
     * on each frame.
     */
    private static final Property<PlayPauseView, Integer> COLOR = new Property<PlayPauseView, Integer>(Integer.class, "color") {

        @Override
        public Integer get(PlayPauseView object) {
            return object.getColor();
        }

        @Override
        public void set(PlayPauseView object, Integer value) {
            object.setColor(value);
        }
    };

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default; without this the disc and icon would not paint.
        setWillNotDraw(false);

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        drawable = new PlayPauseDrawable(context);
        // Makes the drawable's invalidateSelf calls redraw this view.
        drawable.setCallback(this);

        Resources res = getResources();
        playColor = res.getColor(R.color.purple);
        pauseColor = res.getColor(R.color.blue);
    }

    private int getColor() {
        return color;
    }

    private void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void toggle() {
        // Cancelling the running set keeps two sets from driving color and progress at the same
        // time.
        if (animatorSet != null) {
            animatorSet.cancel();
        }

        animatorSet = new AnimatorSet();

        // Read before the animation starts: a playing drawable fades the disc to playColor,
        // otherwise to pauseColor.
        boolean playing = drawable.isPlaying();

        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(this, COLOR, playing ? playColor : pauseColor);
        // ArgbEvaluator blends each color channel separately; interpolating the packed int would
        // pass through unrelated colors.
        objectAnimator.setEvaluator(new ArgbEvaluator());

        Animator viewAnimator = drawable.createAnimator();

        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(200);
        animatorSet.playTogether(objectAnimator, viewAnimator);
        animatorSet.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(color);

        // The disc fills the smaller side, so a 100 by 100 view gets radius 50 centered at (50,
        // 50).
        float radius = Math.min(width, height) / 2f;
        canvas.drawCircle(width / 2f, height / 2f, radius, paint);
        drawable.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int desiredDimensions = Math.min(getMeasuredWidth(), getMeasuredHeight());

        // Fixed size of 50dp regardless of the measured size
        desiredDimensions = (int) (50 * getResources().getDisplayMetrics().density);
        // At density 2.0 this gives a 100 by 100 pixel view.
        setMeasuredDimension(desiredDimensions, desiredDimensions);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bounds give the drawable the size it uses for its rotation pivot and centering.
        drawable.setBounds(0, 0, w, h);
        width = w;
        height = h;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setOutlineProvider(new ViewOutlineProvider() {

                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setOval(0, 0, view.getWidth(), view.getHeight());
                }
            });

            // Clips the view and its content to a circle on Lollipop and later; older versions
            // skip the outline.
            setClipToOutline(true);
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Accepting the drawable lets its invalidation requests reach this view.
        return who == drawable || super.verifyDrawable(who);
    }
}
