package com.privono.app.star.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

/** Layout that, while animating, draws rings spreading out from its centre behind its children. */
public class RippleBackground extends RelativeLayout {
    private static final int RINGS = 4;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF0099CC);
        animator.setDuration(3000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> invalidate());
    }

    public void startRippleAnimation() {
        if (!animator.isRunning()) animator.start();
    }

    public void stopRippleAnimation() {
        animator.cancel();
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (animator.isRunning()) {
            float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
            float fraction = (float) animator.getAnimatedValue();
            for (int i = 0; i < RINGS; i++) {
                // The rings are evenly spaced in time, each fading out as it grows.
                float progress = (fraction + (float) i / RINGS) % 1f;
                paint.setAlpha(Math.round(255 * (1 - progress)));
                canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * progress, paint);
            }
        }
        super.dispatchDraw(canvas);
    }
}
