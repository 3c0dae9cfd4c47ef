package app.theme;

import com.privono.app.star.R;

/** Styleable arrays read by the project's custom views. */
public final class StyleableIds {
    /** Index 0 is maxHeight. */
    public static final int[] MAX_HEIGHT_RECYCLER_VIEW = R.styleable.MaxHeightRecyclerView;

    private StyleableIds() {
    }
}
