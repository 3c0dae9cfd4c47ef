/*
 * A RecyclerView that caps its height at a size read from a layout attribute. The constructor
 * reads the value once, and onMeasure turns a positive cap into an AT_MOST height spec.
 */
package com.privono.app.star.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import app.theme.StyleableIds;

public class MaxHeightRecyclerView extends RecyclerView {
    private int maxHeight;

    public MaxHeightRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initAttributes(context, attributeSet);
    }
    private void initAttributes(Context context, AttributeSet attrs) {

        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.MAX_HEIGHT_RECYCLER_VIEW);

        // The default is the field's initial 0, so a missing attribute means no cap; match_parent
        // and wrap_content give negative values, which also leave no cap.
        maxHeight = ta.getLayoutDimension(0, maxHeight);

        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {

        // The parent's height spec is replaced entirely, so the parent's own limit is not applied
        // when a cap is set.
        heightSpec = maxHeight > 0
                ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
                : heightSpec;

        super.onMeasure(widthSpec, heightSpec);
    }

}
