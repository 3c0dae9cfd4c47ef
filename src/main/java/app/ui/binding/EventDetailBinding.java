/*
 * Provides typed access to the activity_event_detail screen: a RelativeLayout root holding a close
 * image, a title layout with its text, and a WebView. The one-argument inflate forwards to the
 * three-argument form with no parent. That form inflates, attaches only on request and calls bind.
 * bind resolves the four children in order and stops at the first absent one with an exception
 * naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.privono.app.star.R;

import androidx.viewbinding.ViewBindings;

public final class EventDetailBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final RelativeLayout layoutTitle;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final WebView webEvent;

  private EventDetailBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgClose,
      @NonNull RelativeLayout layoutTitle, @NonNull TextView textTitle, @NonNull WebView webEvent) {
    this.rootView = rootView;
    this.imgClose = imgClose;
    this.layoutTitle = layoutTitle;
    this.textTitle = textTitle;
    this.webEvent = webEvent;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater takes no layout params from a parent and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_event_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.img_close;
      // Lookups run in declaration order, so when several ids are missing the exception names only
      // the earliest, img_close first.
      ImageView imgClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.layout_title;
      RelativeLayout layoutTitle = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.web_event;
      // Cast to WebView; a different view type under web_event throws ClassCastException rather
      // than the missing-view exception.
      WebView webEvent = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (webEvent == null) {
        break missingId;
      }

      return new EventDetailBinding((RelativeLayout) rootView, imgClose, layoutTitle, textTitle,
          webEvent);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
