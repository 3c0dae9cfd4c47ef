/*
 * Binds the four views of a user chat row, found by id under the row's root, to the fields of a
 * ClientMsgHolder, and clears them on unbind. Each lookup requires the view to exist with the
 * stated type.
 */
package com.privono.app.star.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.privono.app.star.R;

import butterknife.internal.Utils;

public class MessagingAdapter$ClientMsgHolder_ViewBinding implements Unbinder {
   private MessagingAdapter.ClientMsgHolder target;

   public MessagingAdapter$ClientMsgHolder_ViewBinding(MessagingAdapter.ClientMsgHolder target, View source) {
      this.target = target;
      // For example, a row layout without img_seen fails at construction with an error naming
      // mImageSeen.
      target.mTextContentMessage = Utils.findRequiredViewAsType(source, R.id.text_message_content, "field 'mTextContentMessage'", TextView.class);
      target.mImageMessage = Utils.findRequiredViewAsType(source, R.id.img_content, "field 'mImageMessage'", ImageView.class);
      target.mTextTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'mTextTime'", TextView.class);
      target.mImageSeen = Utils.findRequiredViewAsType(source, R.id.img_seen, "field 'mImageSeen'", ImageView.class);
   }

   @Override
   public void unbind() {
      MessagingAdapter.ClientMsgHolder target = this.target;
      // A null target means unbind already ran, so a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.mTextContentMessage = null;
      target.mImageMessage = null;
      target.mTextTime = null;
      target.mImageSeen = null;
   }

}
