package com.privono.app.star.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * A row that slides sideways: its single child is a horizontal row whose first view fills the
 * row's width, and the views after it (actions such as decline) come into sight when the user
 * slides the row. close() slides it back.
 */
public class SlideLayout extends HorizontalScrollView {

    public SlideLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup row = (ViewGroup) getChildAt(0);
        row.getChildAt(0).getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void close() {
        smoothScrollTo(0, 0);
    }
}
