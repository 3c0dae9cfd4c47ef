// Stand-in for com.sothree.slidinguppanel:library (stubs/): Maven Central's builds need the pre-AndroidX support library, which cannot be had here.
package com.sothree.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Two children: the main content, then the panel at the bottom. Collapsed, the panel shows only
 * its android:minHeight; expanded, all of it; anchored, the anchor point's share of the rest;
 * hidden, nothing. Dragging the panel moves it, and on release it settles on the nearest state.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    public enum PanelState { EXPANDED, COLLAPSED, ANCHORED, HIDDEN, DRAGGING }

    public interface PanelSlideListener {
        /** slideOffset runs from 0 (collapsed) to 1 (expanded). */
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    private final List<PanelSlideListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private PanelState state = PanelState.COLLAPSED;
    private float anchorPoint = 1f;
    private float slideOffset;
    private float downY;
    private float downOffset;
    private boolean downOnPanel;
    private boolean dragging;

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Offset (0 to 1) that ANCHORED stops at. */
    public void setAnchorPoint(float anchorPoint) {
        this.anchorPoint = anchorPoint;
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        listeners.add(listener);
    }

    public void setPanelState(PanelState newState) {
        // DRAGGING is taken here and only changes the state, unlike the library, which throws for
        // it; the library also animates to the new state where this jumps.
        if (newState == PanelState.EXPANDED) {
            setSlideOffset(1f);
        } else if (newState == PanelState.ANCHORED) {
            setSlideOffset(anchorPoint);
        } else if (newState == PanelState.COLLAPSED) {
            setSlideOffset(0f);
        }
        setState(newState);
        placePanel();
    }

    private View panel() {
        return getChildAt(1);
    }

    private int slideRange() {
        // The collapsed height is the panel's minimum height here; the library reads it from its
        // umanoPanelHeight attribute.
        return panel().getHeight() - panel().getMinimumHeight();
    }

    private void setSlideOffset(float offset) {
        slideOffset = offset;
        placePanel();
        for (PanelSlideListener listener : listeners) listener.onPanelSlide(panel(), offset);
    }

    private void setState(PanelState newState) {
        PanelState previous = state;
        state = newState;
        if (previous != newState) {
            for (PanelSlideListener listener : listeners) listener.onPanelStateChanged(panel(), previous, newState);
        }
    }

    private void placePanel() {
        panel().setTranslationY(state == PanelState.HIDDEN ? panel().getHeight() : (1 - slideOffset) * slideRange());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        measureChild(panel(), widthMeasureSpec, heightMeasureSpec);
        getChildAt(0).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height - panel().getMinimumHeight(), MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = getChildAt(0);
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        panel().layout(0, b - t - panel().getMeasuredHeight(), panel().getMeasuredWidth(), b - t);
        placePanel();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        track(event);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return track(event) || event.getActionMasked() != MotionEvent.ACTION_DOWN;
    }

    /** Follows a vertical drag that began on the panel; returns whether the touch concerns the panel. */
    private boolean track(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downOffset = slideOffset;
                downOnPanel = state != PanelState.HIDDEN && downY >= panel().getY();
                dragging = false;
                return downOnPanel;
            case MotionEvent.ACTION_MOVE:
                float distance = downY - event.getY();
                if (!dragging && downOnPanel && Math.abs(distance) > touchSlop) {
                    dragging = true;
                    setState(PanelState.DRAGGING);
                }
                if (dragging) setSlideOffset(Math.max(0f, Math.min(1f, downOffset + distance / slideRange())));
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) return false;
                dragging = false;
                // Settles by position alone; the library also follows the fling velocity.
                setPanelState(slideOffset < anchorPoint / 2 ? PanelState.COLLAPSED
                        : slideOffset < (1 + anchorPoint) / 2 ? PanelState.ANCHORED : PanelState.EXPANDED);
                return true;
            default:
                return dragging;
        }
    }
}
