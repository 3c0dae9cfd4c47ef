/*
 * Holds typed references to the image and title views of one R.layout.item_event_star_page row,
 * whose root must be a RelativeLayout. inflate builds the view tree and hands it to bind. bind
 * looks up each child by id in a fixed order and throws as soon as one is absent, so any binding
 * it returns has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.privono.app.star.R;

public final class EventItemBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgEvent;

  @NonNull
  public final TextView textTitle;

  private EventItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgEvent,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.imgEvent = imgEvent;
    this.textTitle = textTitle;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout params without attaching the view. Attachment
    // happens only in the addView below, and when attachToParent is true parent must not be null
    // or addView throws.
    View root = inflater.inflate(R.layout.item_event_star_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.img_event;
      ImageView imgEvent = ViewBindings.findChildViewById(rootView, id);
      if (imgEvent == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      return new EventItemBinding((RelativeLayout) rootView, imgEvent, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
