/*
 * A plain FrameLayout that adds nothing beyond passing its context and attributes to the
 * superclass.
 */
package com.privono.app.star.ui.expandable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Frame around content that callers show or hide through its visibility. */
public class ExpandableLayout extends FrameLayout {

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
