/*
 * Shows a chat conversation in a RecyclerView, with the user's messages and the driver's messages
 * in different row layouts. getItemViewType picks the row kind from the sender, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder fills the row by message type:
 * an image loaded from the content, a template whose content is JSON with text per language, or
 * plain text. A tap on any row emits that message to subscribers of getMessageObservable.
 * setMessages replaces the whole list and redraws every row.
 */
package com.privono.app.star.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.privono.app.star.R;
import com.privono.app.star.model.Content;
import com.privono.app.star.model.Messaging;

import com.google.gson.Gson;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import io.reactivex.subjects.PublishSubject;

import io.reactivex.Observable;

import app.ride.MessageType;
import app.ride.ViewUtils;

public class MessagingAdapter
   extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   // Emits the messages the user taps on
   private final PublishSubject<Messaging> messageRelay = PublishSubject.create();
   /**
    * Used for Glide loads and for the default drawable.
    */
   private final Context context;
   /**
    * Starts empty, so getItemCount is 0 until setMessages. After that it is the caller's own list,
    * not a copy, so later changes to it need an adapter notification.
    */
   private List<Messaging> messages;

   public MessagingAdapter(Context context) {
      this.context = context;
      this.messages = new ArrayList<>();
   }

   /**
    * Formats the time as hour without a leading zero, minutes and lowercase am/pm in the device
    * time zone. For example, 14:05 local time gives "2:05 pm" and 09:30 gives "9:30 am". Any
    * exception yields an empty string, so the row shows no time instead of failing.
    */
   private String formatTime(long timestamp) {
      try {
         Calendar calendar = Calendar.getInstance();
         calendar.setTimeInMillis(timestamp);
         SimpleDateFormat format = new SimpleDateFormat("h:mm a", Locale.getDefault());
         format.setTimeZone(TimeZone.getDefault());
         Date time = calendar.getTime();
         DateFormatSymbols symbols = new DateFormatSymbols(Locale.getDefault());
         // Replacing the markers gives lowercase am/pm whatever the locale's own markers are.
         symbols.setAmPmStrings(new String[] {"am", "pm"});
         format.setDateFormatSymbols(symbols);
         return format.format(time);
      } catch (Exception e) {
         return "";
      }
   }

   /**
    * Hands the tapped view to ViewUtils.handleClick, then emits the message; the client handler
    * below does the same.
    */
   private void onDriverMessageClick(Messaging messaging, View view) {
      ViewUtils.handleClick(view);
      this.messageRelay.onNext(messaging);
   }

   private void onClientMessageClick(Messaging messaging, View view) {
      ViewUtils.handleClick(view);
      this.messageRelay.onNext(messaging);
   }

   @Override
   public int getItemCount() {
      return this.messages.size();
   }

   @Override
   public int getItemViewType(int position) {
      // A sender value of 0 is the user and maps to TYPE_ME_MSG.ordinal(), which is 1; any other
      // value maps to TYPE_DRIVER_MSG.ordinal(), which is 0.
      return this.messages.get(position).getFrom() == 0 ? MessagingAdapter.ViewType.TYPE_ME_MSG.ordinal() : MessagingAdapter.ViewType.TYPE_DRIVER_MSG.ordinal();
   }

   /**
    * A PublishSubject delivers only taps made after subscription; earlier taps are not replayed.
    */
   public Observable<Messaging> getMessageObservable() {
      return this.messageRelay;
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      Messaging messaging = this.messages.get(position);
      String time = this.formatTime(messaging.getTimestamp());
      String language = Locale.getDefault().getLanguage();
      Gson converter = new Gson();
      // The holder casts below match because onCreateViewHolder built the holder from this same
      // view type.
      if (this.getItemViewType(position) == MessagingAdapter.ViewType.TYPE_DRIVER_MSG.ordinal()) {
         if (messaging.getMessageType().equals(MessageType.IMAGE.getValue())) {
            MessagingAdapter.DriverMsgHolder holder = (MessagingAdapter.DriverMsgHolder) viewHolder;
            // 0 and 8 are View.VISIBLE and View.GONE. Recycled holders may have shown another
            // message type, so every branch sets both the image and the text visibility.
            holder.mImageMessage.setVisibility(0);
            holder.mTextContentMessage.setVisibility(8);
            // The content is the image source. With disk and memory caching disabled, every bind
            // loads it again; img_default shows while loading and on failure.
            RequestBuilder request = (RequestBuilder) ((RequestBuilder) Glide.with(this.context).load(messaging.getContent()).diskCacheStrategy(DiskCacheStrategy.NONE)).skipMemoryCache(true);
            request = (RequestBuilder) ((RequestBuilder) request.centerCrop()).placeholder(ContextCompat.getDrawable(this.context, R.drawable.img_default));
            ((RequestBuilder) request.error(ContextCompat.getDrawable(this.context, R.drawable.img_default))).into(holder.mImageMessage);
            holder.mTextTime.setText(time);
         } else if (messaging.getMessageType().equals(MessageType.TEMPLATE.getValue())) {
            MessagingAdapter.DriverMsgHolder holder = (MessagingAdapter.DriverMsgHolder) viewHolder;
            holder.mImageMessage.setVisibility(8);
            holder.mTextContentMessage.setVisibility(0);
            // Template content is JSON holding one text per language. Device language "vi" or "ko"
            // picks that text, and any other, for example "fr", falls back to the English text.
            Content content = converter.fromJson(messaging.getContent(), Content.class);
            if (language.equals("vi")) {
               holder.mTextContentMessage.setText(content.getVi());
            } else if (language.equals("ko")) {
               holder.mTextContentMessage.setText(content.getKo());
            } else {
               holder.mTextContentMessage.setText(content.getEn());
            }

            holder.mTextTime.setText(time);
         } else {
            MessagingAdapter.DriverMsgHolder holder = (MessagingAdapter.DriverMsgHolder) viewHolder;
            holder.mImageMessage.setVisibility(8);
            holder.mTextContentMessage.setVisibility(0);
            // Plain text content is shown as is.
            holder.mTextContentMessage.setText(messaging.getContent());
            holder.mTextTime.setText(time);
         }

         // Set on every bind so a recycled row reports the message it now shows, not one bound
         // earlier.
         viewHolder.itemView.setOnClickListener(view -> this.onDriverMessageClick(messaging, view));
      } else {
         if (messaging.getMessageType().equals(MessageType.IMAGE.getValue())) {
            MessagingAdapter.ClientMsgHolder holder = (MessagingAdapter.ClientMsgHolder) viewHolder;
            holder.mImageMessage.setVisibility(0);
            holder.mTextContentMessage.setVisibility(8);
            RequestBuilder request = (RequestBuilder) ((RequestBuilder) Glide.with(this.context).load(messaging.getContent()).diskCacheStrategy(DiskCacheStrategy.NONE)).skipMemoryCache(true);
            request = (RequestBuilder) ((RequestBuilder) request.centerCrop()).placeholder(ContextCompat.getDrawable(this.context, R.drawable.img_default));
            ((RequestBuilder) request.error(ContextCompat.getDrawable(this.context, R.drawable.img_default))).into(holder.mImageMessage);
            holder.mTextTime.setText(time);
            // The seen mark is set only on the user's messages, and it is toggled both ways so a
            // recycled row does not keep a stale mark.
            if (messaging.isSeen()) {
               holder.mImageSeen.setVisibility(0);
            } else {
               holder.mImageSeen.setVisibility(8);
            }
         } else if (messaging.getMessageType().equals(MessageType.TEMPLATE.getValue())) {
            MessagingAdapter.ClientMsgHolder holder = (MessagingAdapter.ClientMsgHolder) viewHolder;
            holder.mImageMessage.setVisibility(8);
            holder.mTextContentMessage.setVisibility(0);
            Content content = converter.fromJson(messaging.getContent(), Content.class);
            if (language.equals("vi")) {
               holder.mTextContentMessage.setText(content.getVi());
            } else if (language.equals("ko")) {
               holder.mTextContentMessage.setText(content.getKo());
            } else {
               holder.mTextContentMessage.setText(content.getEn());
            }

            holder.mTextTime.setText(time);
            if (messaging.isSeen()) {
               holder.mImageSeen.setVisibility(0);
            } else {
               holder.mImageSeen.setVisibility(8);
            }
         } else {
            MessagingAdapter.ClientMsgHolder holder = (MessagingAdapter.ClientMsgHolder) viewHolder;
            holder.mImageMessage.setVisibility(8);
            holder.mTextContentMessage.setVisibility(0);
            holder.mTextContentMessage.setText(messaging.getContent());
            holder.mTextTime.setText(time);
            if (messaging.isSeen()) {
               holder.mImageSeen.setVisibility(0);
            } else {
               holder.mImageSeen.setVisibility(8);
            }
         }

         viewHolder.itemView.setOnClickListener(view -> this.onClientMessageClick(messaging, view));
      }

   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Any view type other than the driver ordinal gets the user's layout.
      if (viewType == MessagingAdapter.ViewType.TYPE_DRIVER_MSG.ordinal()) {
         View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_driver, parent, false);
         return new MessagingAdapter.DriverMsgHolder(view);
      } else {
         View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_me, parent, false);
         return new MessagingAdapter.ClientMsgHolder(view);
      }
   }

   /**
    * Keeps the given list itself and redraws all rows.
    */
   public void setMessages(List<Messaging> messages) {
      this.messages = messages;
      this.notifyDataSetChanged();
   }

   /**
    * Only the ordinals are used, as the int view types shared by getItemViewType and
    * onCreateViewHolder.
    */
   public enum ViewType {
      TYPE_DRIVER_MSG,
      TYPE_ME_MSG
   }

   /**
    * Holds the views of a user row; ButterKnife.bind fills the fields from item_chat_me, which
    * must contain all four ids.
    */
   static class ClientMsgHolder extends RecyclerView.ViewHolder {
      @BindView(R.id.img_content)
      ImageView mImageMessage;
      @BindView(R.id.img_seen)
      ImageView mImageSeen;
      @BindView(R.id.text_message_content)
      TextView mTextContentMessage;
      @BindView(R.id.text_time)
      TextView mTextTime;

      ClientMsgHolder(View view) {
         super(view);
         ButterKnife.bind(this, view);
      }
   }

   /**
    * Holds the views of a driver row; the same four ids must exist in item_chat_driver.
    */
   static class DriverMsgHolder extends RecyclerView.ViewHolder {
      @BindView(R.id.img_content)
      ImageView mImageMessage;
      @BindView(R.id.img_seen)
      ImageView mImageSeen;
      @BindView(R.id.text_message_content)
      TextView mTextContentMessage;
      @BindView(R.id.text_time)
      TextView mTextTime;

      DriverMsgHolder(View view) {
         super(view);
         ButterKnife.bind(this, view);
      }
   }
}
