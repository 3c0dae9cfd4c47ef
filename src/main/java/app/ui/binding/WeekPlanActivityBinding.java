/*
 * Wraps the week plan screen, activity_week_plan, keeping only its RelativeLayout root since no
 * child views are bound; both inflate forms route through bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.privono.app.star.R;

/**
 * ViewBinding for activity_week_plan.xml
 */
public final class WeekPlanActivityBinding {
    private final RelativeLayout rootView;
    
    private WeekPlanActivityBinding(RelativeLayout rootView) {
        this.rootView = rootView;
    }
    
    public static WeekPlanActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    public static WeekPlanActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is false at inflation and is done by hand afterward, so attachToParent true needs
        // a non-null parent.
        View root = inflater.inflate(R.layout.activity_week_plan, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    public static WeekPlanActivityBinding bind(View view) {
        // The explicit check matters because casting null succeeds, so without it a null view
        // would give a binding with a null root.
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        return new WeekPlanActivityBinding((RelativeLayout) view);
    }
    
    public RelativeLayout getRoot() {
        return rootView;
    }
}
