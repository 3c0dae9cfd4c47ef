/*
 * Wraps the item_default_message layout, whose RelativeLayout root must contain one TextView with
 * id text_content_message. inflate builds the view and delegates to bind, which finds that child
 * or throws.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.privono.app.star.R;

import androidx.viewbinding.ViewBindings;

public final class DefaultMessageItemBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView textContentMessage;

  private DefaultMessageItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView textContentMessage) {
    this.rootView = rootView;
    this.textContentMessage = textContentMessage;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DefaultMessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null when attachToParent is false; the inflated root is then returned
    // unattached.
    View root = inflater.inflate(R.layout.item_default_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DefaultMessageItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.text_content_message;
      // The only required child; when it is null the block is left with id still set to it.
      TextView textContentMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textContentMessage == null) {
        break missingId;
      }

      // The cast expects the layout's top view to be a RelativeLayout; any other type throws
      // ClassCastException here.
      return new DefaultMessageItemBinding((RelativeLayout) rootView, textContentMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
