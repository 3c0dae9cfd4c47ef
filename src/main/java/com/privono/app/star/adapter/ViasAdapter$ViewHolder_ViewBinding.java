package com.privono.app.star.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.privono.app.star.R;

import butterknife.internal.Utils;

/**
 * text_middle_address must exist in both item_stop and item_vias, since either layout may be
 * inflated.
 */
public class ViasAdapter$ViewHolder_ViewBinding implements Unbinder {
   private ViasAdapter.ViewHolder target;

   public ViasAdapter$ViewHolder_ViewBinding(ViasAdapter.ViewHolder target, View source) {
      this.target = target;
      target.mTextViewAddress = Utils.findRequiredViewAsType(source, R.id.text_middle_address, "field 'mTextViewAddress'", TextView.class);
   }

}
