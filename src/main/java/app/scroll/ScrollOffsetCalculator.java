/*
 * Measures in pixels how far a ScrollView, ListView or RecyclerView is scrolled from its top, or
 * how much remains below the visible area. For the two list types, rows that are off screen are
 * estimated by multiplying their count by the height of one visible row. A null view, an
 * unsupported view type, a list with no children or a list without an adapter gives 0.
 */
package app.scroll;

import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollOffsetCalculator {

    public int getScrollOffset(View v, boolean fromTop) {
        int currentScrollOffset = 0;

        if (v == null) {
            return 0;
        }

        if (v instanceof ScrollView) {
            if (fromTop) {
                currentScrollOffset = v.getScrollY();
            } else {
                final ScrollView scrollerView = (ScrollView) v;
                // Expects the ScrollView to have a child; for example, a child bottom of 2000,
                // height 800 and scrollY 500 leave 700 below the view.
                currentScrollOffset = scrollerView.getChildAt(0).getBottom()
                        - (scrollerView.getHeight() + scrollerView.getScrollY());
            }
        } else if (v instanceof ListView) {
            ListView listView = (ListView) v;
            if (listView.getChildCount() > 0) {
                
                if (listView.getAdapter() == null) {
                    return 0;
                }

                if (fromTop) {
                    View c = listView.getChildAt(0);
                    // Rows above the first visible row times its height, plus the part of that row
                    // scrolled off; for example, position 3, height 100 and top -40 give 340.
                    currentScrollOffset = listView.getFirstVisiblePosition() * c.getHeight() - c.getTop();
                } else {
                    View lastChild = listView.getChildAt(listView.getChildCount() - 1);
                    // Rows after the last visible one times its height, plus how far that child's
                    // bottom reaches past the list's bottom.
                    currentScrollOffset = ((listView.getAdapter().getCount() - listView.getLastVisiblePosition() - 1) * lastChild.getHeight()) + (lastChild.getBottom() - listView.getBottom());
                }
            }
        } else if (v instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) v;
            if (recyclerView.getChildCount() > 0) {

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                if (recyclerView.getAdapter() == null) {
                    return 0;
                }

                if (fromTop) {
                    View c = recyclerView.getChildAt(0);
                    // Uses decorated sizes, so item decorations such as dividers are included in
                    // the row height.
                    currentScrollOffset = recyclerView.getChildLayoutPosition(c) * layoutManager.getDecoratedMeasuredHeight(c) - layoutManager.getDecoratedTop(c);
                } else {
                    View lastChild = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                    currentScrollOffset = (recyclerView.getAdapter().getItemCount() - recyclerView.getChildLayoutPosition(lastChild) - 1) * layoutManager.getDecoratedMeasuredHeight(lastChild) + layoutManager.getDecoratedBottom(lastChild) - recyclerView.getBottom();
                }
            }
        }


        return currentScrollOffset;
    }
}
