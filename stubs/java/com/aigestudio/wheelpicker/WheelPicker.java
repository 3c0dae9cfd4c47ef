// Stand-in for com.aigestudio.wheelpicker:WheelPicker (stubs/): no build of it is served by Maven Central.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.Collections;
import java.util.List;

/**
 * Vertical wheel of items (shown by toString()); the item in the middle row is the selected one.
 * Dragging or flinging scrolls it, tapping a row scrolls that row to the middle, and once the
 * wheel comes to rest the listener gets the item in the middle.
 */
public class WheelPicker extends View {
    private static final int VISIBLE_ITEMS = 7;

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final int itemHeight;
    private final int touchSlop;
    private List<?> data = Collections.emptyList();
    private OnItemSelectedListener listener;
    private VelocityTracker velocityTracker;
    private int selectedPosition;
    private int scrollOffset;
    private float downY;
    private float lastY;
    private boolean settling;

    /**
     * Attributes set in the layout are not read in this stub: the text size is fixed at 18sp and
     * seven rows show, whereas the library's WheelPicker takes these and its other settings from
     * its XML attributes.
     */
    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        itemHeight = Math.round(paint.getTextSize() * 2.2f);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public List<?> getData() {
        return data;
    }

    public void setData(List<?> data) {
        this.data = data;
        setSelectedItemPosition(Math.min(selectedPosition, Math.max(0, data.size() - 1)));
        requestLayout();
    }

    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    public void setSelectedItemPosition(int position) {
        scroller.forceFinished(true);
        settling = false;
        selectedPosition = position;
        scrollOffset = position * itemHeight;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (Object item : data) textWidth = Math.max(textWidth, paint.measureText(String.valueOf(item)));
        setMeasuredDimension(
                resolveSize(Math.round(textWidth) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        int middle = Math.round((float) scrollOffset / itemHeight);
        for (int i = middle - VISIBLE_ITEMS / 2 - 1; i <= middle + VISIBLE_ITEMS / 2 + 1; i++) {
            if (i < 0 || i >= data.size()) continue;
            float rowCenter = centerY + i * itemHeight - scrollOffset;
            // Rows fade with their distance from the middle row.
            float distance = Math.min(1f, Math.abs(rowCenter - centerY) / (centerY + itemHeight));
            paint.setColor(i == middle ? Color.BLACK : Color.GRAY);
            paint.setAlpha(Math.round(255 * (1 - distance)));
            canvas.drawText(String.valueOf(data.get(i)), getWidth() / 2f,
                    rowCenter - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    private int maxOffset() {
        return Math.max(0, data.size() - 1) * itemHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                settling = false;
                downY = lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                scrollOffset = Math.max(0, Math.min(maxOffset(), scrollOffset + Math.round(lastY - event.getY())));
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getY() - downY) < touchSlop) {
                    int row = Math.round((scrollOffset + event.getY() - getHeight() / 2f) / itemHeight);
                    settleAt(Math.max(0, Math.min(data.size() - 1, row)) * itemHeight, 250);
                } else {
                    velocityTracker.computeCurrentVelocity(1000);
                    scroller.fling(0, scrollOffset, 0, -Math.round(velocityTracker.getYVelocity()), 0, 0, 0, maxOffset());
                    // The fling decides how far the wheel runs; it then stops on the nearest row.
                    settleAt(Math.round((float) scroller.getFinalY() / itemHeight) * itemHeight,
                            Math.max(250, scroller.getDuration()));
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return true;
    }

    /** Scrolls to the given offset (a whole row); computeScroll reports the row once there. */
    private void settleAt(int offset, int duration) {
        scroller.forceFinished(true);
        scroller.startScroll(0, scrollOffset, 0, offset - scrollOffset, duration);
        settling = true;
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (!settling) return;
        if (scroller.computeScrollOffset()) {
            scrollOffset = scroller.getCurrY();
            postInvalidateOnAnimation();
        } else {
            settling = false;
            selectedPosition = Math.round((float) scrollOffset / itemHeight);
            if (listener != null && !data.isEmpty()) listener.onItemSelected(this, data.get(selectedPosition), selectedPosition);
        }
    }
}
