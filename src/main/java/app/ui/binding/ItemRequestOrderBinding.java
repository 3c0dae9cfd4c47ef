/*
 * Binds one row of the item_request_order layout. inflate inflates the row without attaching it
 * and passes it to bind, which finds the date, name and tag text views in that order and wraps
 * them with the root. contentRoot is the root view itself, not a looked-up child.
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

public final class ItemRequestOrderBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textTag;

  /**
   * Same object as rootView and getRoot(); it is set by casting the root, because
   * findChildViewById never matches the root view.
   */
  @NonNull
  public final RelativeLayout contentRoot;

  private ItemRequestOrderBinding(@NonNull RelativeLayout rootView, @NonNull TextView textDate,
      @NonNull TextView textName, @NonNull TextView textTag,
      @NonNull RelativeLayout contentRoot) {
    this.rootView = rootView;
    this.textDate = textDate;
    this.textName = textName;
    this.textTag = textTag;
    this.contentRoot = contentRoot;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRequestOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the row get layout params from it, while attachToRoot false leaves
    // attaching to the branch below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_request_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRequestOrderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.text_date;
      TextView textDate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      id = R.id.text_name;
      TextView textName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.text_tag;
      TextView textTag = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textTag == null) {
        break missingId;
      }

      // No lookup and no null check: the root is a required argument, and a root that is not a
      // RelativeLayout throws ClassCastException here.
      RelativeLayout contentRoot = (RelativeLayout) rootView;

      return new ItemRequestOrderBinding((RelativeLayout) rootView, textDate, textName, textTag,
          contentRoot);
    }
    // id is whichever of text_date, text_name or text_tag failed first; contentRoot can never be
    // the cause.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
