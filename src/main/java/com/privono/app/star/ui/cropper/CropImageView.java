/*
 * Draws the image as usual, then overlays two vertical and two horizontal lines at the thirds of
 * the displayed image when the mode is ON and a drawable is set. setGuidelines stores the mode and
 * invalidates, so onDraw picks it up on the next pass.
 */
package com.privono.app.star.ui.cropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** Shows the image to crop, with rule-of-thirds guidelines over it when they are ON. */
public class CropImageView extends AppCompatImageView {

    public enum Guidelines { OFF, ON }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private Guidelines guidelines = Guidelines.OFF;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xAAFFFFFF);
        // Density is pixels per dp, so the stroke is one dp wide on every screen.
        paint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable drawable = getDrawable();
        if (guidelines != Guidelines.ON || drawable == null) return;
        bounds.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Maps the intrinsic size to where the image is drawn; the matrix leaves out padding,
        // hence the offset below.
        getImageMatrix().mapRect(bounds);
        bounds.offset(getPaddingLeft(), getPaddingTop());
        for (int i = 1; i < 3; i++) {
            // For example, bounds from 10 to 310 wide give x = 110 and x = 210.
            float x = bounds.left + bounds.width() * i / 3;
            float y = bounds.top + bounds.height() * i / 3;
            canvas.drawLine(x, bounds.top, x, bounds.bottom, paint);
            canvas.drawLine(bounds.left, y, bounds.right, y, paint);
        }
    }
}
