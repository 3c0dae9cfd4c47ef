/*
 * Converts 16 dp to pixels with the screen density and rounds the result, so the inset is 42 px at
 * density 2.625 and 16 px at density 1, at both ends of the line.
 */
package ui;

import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.RecyclerView;

/** A {@link DrawableDividerDecoration} whose dividers stop 16dp short of both list edges. */
public class MarginDividerDecoration extends DrawableDividerDecoration {
    public MarginDividerDecoration(Drawable divider) {
        super(divider);
    }

    @Override
    protected int inset(RecyclerView parent) {
        return Math.round(16 * parent.getResources().getDisplayMetrics().density);
    }
}
