/*
 * Reserves the divider's intrinsic height above each item after the first. On each draw pass it
 * paints the divider into that gap, across the list's padded width less the inset a subclass
 * returns.
 */
package ui;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the drawable between the items of a vertical list, once above every item but the first.
 * A null drawable leaves the list without dividers.
 */
public class DrawableDividerDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;

    public DrawableDividerDecoration(Drawable divider) {
        this.divider = divider;
    }

    /** Space kept clear of the divider at its left and right end. */
    protected int inset(RecyclerView parent) {
        // The base class draws edge to edge within the padding; a subclass overrides this to
        // shorten the line at both ends.
        return 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 0 gets no space, and neither does a view whose adapter position is unknown
        // (-1).
        if (divider != null && parent.getChildAdapterPosition(view) > 0) {
            outRect.top = divider.getIntrinsicHeight();
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) return;
        int left = parent.getPaddingLeft() + inset(parent);
        int right = parent.getWidth() - parent.getPaddingRight() - inset(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Follows the same rule as the offsets: no line over the first row or over a row
            // without an adapter position.
            if (parent.getChildAdapterPosition(child) <= 0) continue;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line ends at the row's top edge outside its margin and follows translationY, so
            // it moves with animated rows. For example, top 200, margin 0, translation 0 and
            // height 2 give bounds 198 to 200.
            int bottom = child.getTop() - params.topMargin + Math.round(child.getTranslationY());
            divider.setBounds(left, bottom - divider.getIntrinsicHeight(), right, bottom);
            divider.draw(canvas);
        }
    }
}
