/*
 * Holds stateless helpers for tap feedback, hiding the soft keyboard and short toasts, so any code
 * holding a view or context can use them.
 */
package app.ride

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

/**
 * View helpers for adapters and screens; the activity-side twins live in BaseActivity.
 */
object ViewUtils {

    /** Tap feedback: a 200 ms fade from 0.4 to full opacity, as BaseActivity.animationClick. */
    @JvmStatic
    fun handleClick(view: View) {
        view.startAnimation(AlphaAnimation(0.4f, 1f).apply { duration = 200 })
    }

    fun onViewClicked(view: View) = handleClick(view)

    fun hideKeyboard(activity: Activity) {
        // When no view has focus, the window's decor view is used instead, so a window token is
        // still there for hiding the keyboard.
        val view = activity.currentFocus ?: activity.window.decorView
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun showToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
