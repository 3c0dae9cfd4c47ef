package com.privono.app.star.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.privono.app.star.R;

import w0.c_2;

public class MessagingAdapter$ClientMsgHolder_ViewBinding implements Unbinder {
   private MessagingAdapter.ClientMsgHolder target;

   public MessagingAdapter$ClientMsgHolder_ViewBinding(MessagingAdapter.ClientMsgHolder target, View source) {
      this.target = target;
      target.mTextContentMessage = c_2.c(source, R.id.text_message_content, "field 'mTextContentMessage'", TextView.class);
      target.mImageMessage = c_2.c(source, R.id.img_content, "field 'mImageMessage'", ImageView.class);
      target.mTextTime = c_2.c(source, R.id.text_time, "field 'mTextTime'", TextView.class);
      target.mImageSeen = c_2.c(source, R.id.img_seen, "field 'mImageSeen'", ImageView.class);
   }

}
