/*
 * Binds the address text view of a via row to ViasAdapter.ViewHolder and clears it on unbind; a
 * second unbind throws.
 */
package com.privono.app.star.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import com.privono.app.star.R;

import butterknife.internal.Utils;

public class ViasAdapter$ViewHolder_ViewBinding implements Unbinder {
   private ViasAdapter.ViewHolder target;

   public ViasAdapter$ViewHolder_ViewBinding(ViasAdapter.ViewHolder target, View source) {
      this.target = target;
      // A layout without text_middle_address fails here with an error naming mTextViewAddress.
      target.mTextViewAddress = Utils.findRequiredViewAsType(source, R.id.text_middle_address, "field 'mTextViewAddress'", TextView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      ViasAdapter.ViewHolder target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.mTextViewAddress = null;
   }
}
