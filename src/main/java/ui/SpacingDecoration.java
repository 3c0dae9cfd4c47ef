/*
 * Adds the spacing before every item except the first: on the left for horizontally scrolling
 * lists, on top otherwise. No space is added after the last item.
 */
package ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Puts the given number of pixels between neighbouring items, along the list's scroll direction. */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public SpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) <= 0) return;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // A list without a layout manager is treated as vertical; with spacing 8, items 1 and up
        // get 8 px above them.
        if (layoutManager != null && layoutManager.canScrollHorizontally()) {
            outRect.left = spacing;
        } else {
            outRect.top = spacing;
        }
    }
}
