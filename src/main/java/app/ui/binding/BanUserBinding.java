/*
 * Gives typed access to the root RelativeLayout of the activity_ban_user layout and its three text
 * views. inflate creates the tree and hands it to bind, which resolves each view and throws rather
 * than return an instance with any field unset.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.privono.app.star.R;

public final class BanUserBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView textCallCenter;

  @NonNull
  public final TextView textMessage;

  @NonNull
  public final TextView textTitle;

  private BanUserBinding(@NonNull RelativeLayout rootView, @NonNull TextView textCallCenter,
      @NonNull TextView textMessage, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.textCallCenter = textCallCenter;
    this.textMessage = textMessage;
    this.textTitle = textTitle;
  }

  @NonNull
  public RelativeLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static BanUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BanUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the returned view is the layout root, not the parent; the
    // parent only shapes its layout parameters.
    View root = inflater.inflate(R.layout.activity_ban_user, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BanUserBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.text_call_center;
      TextView textCallCenter = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textCallCenter == null) {
        break missingId;
      }

      id = R.id.text_message;
      TextView textMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textMessage == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Casting the root fails with ClassCastException if the layout's top view is not a
      // RelativeLayout.
      return new BanUserBinding((RelativeLayout) rootView, textCallCenter, textMessage, textTitle);
    }
    // Example: with text_call_center and text_message present but text_title absent, id holds
    // R.id.text_title and its full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
