/*
 * Binds the two text views of activity_notification_detail to typed fields. inflate always
 * inflates without a parent and passes the result to bind. bind finds text_message, then
 * text_title_full, and throws if either is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.privono.app.star.R;

/**
 * Binds the notification detail screen: the full title and the message text. The toolbar it
 * includes is bound separately through ToolbarBinding.
 */
public final class NotificationDetailBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView textMessage;

  @NonNull
  public final TextView textTitleFull;

  private NotificationDetailBinding(@NonNull RelativeLayout rootView, @NonNull TextView textMessage,
      @NonNull TextView textTitleFull) {
    this.rootView = rootView;
    this.textMessage = textMessage;
    this.textTitleFull = textTitleFull;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent there are no parent layout params, and the root is never attached here;
    // attaching it is left to the caller.
    return bind(inflater.inflate(R.layout.activity_notification_detail, null, false));
  }

  @NonNull
  public static NotificationDetailBinding bind(@NonNull View rootView) {
    int id = R.id.text_message;
    TextView textMessage = ViewBindings.findChildViewById(rootView, id);
    // id is updated only after text_message is found, so the throw below names text_message when
    // it is missing and text_title_full otherwise.
    if (textMessage != null) {
      id = R.id.text_title_full;
      TextView textTitleFull = ViewBindings.findChildViewById(rootView, id);
      if (textTitleFull != null) {
        return new NotificationDetailBinding((RelativeLayout) rootView, textMessage, textTitleFull);
      }
    }
    throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
