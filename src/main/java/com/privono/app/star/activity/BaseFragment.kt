/*
 * Lets the tabs reuse the activity's click fade and message dialog by forwarding to the host. The
 * host must be an attached BaseActivity, or requireActivity and the cast throw.
 */
package com.privono.app.star.activity

import android.view.View
import androidx.fragment.app.Fragment

/** Base of the start page's tabs: the screen helpers of the hosting BaseActivity. */
open class BaseFragment : Fragment() {

    fun animationClick(view: View) {
        (requireActivity() as BaseActivity).animationClick(view)
    }

    fun showMessageDialog(title: String?, message: String?) {
        (requireActivity() as BaseActivity).showMessageDialog(title, message)
    }
}
