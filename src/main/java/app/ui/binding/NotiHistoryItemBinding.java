/*
 * Gives typed access to one R.layout.item_noti_history row: two images, the date and title texts,
 * and the row's RelativeLayout root. Only the three-argument inflate is offered, so callers always
 * pass a parent, which may be null, and the attach flag. inflate then calls bind, which resolves
 * the four children by id and throws on the first one missing.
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

public final class NotiHistoryItemBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgNew;

  @NonNull
  public final ImageView imgNext;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textTitle;

  /**
   * Refers to the same object as rootView and getRoot(), not to a separate child, because bind
   * fills it from the root itself.
   */
  @NonNull
  public final RelativeLayout container;

  private NotiHistoryItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgNew,
      @NonNull ImageView imgNext, @NonNull TextView textDate, @NonNull TextView textTitle,
      @NonNull RelativeLayout container) {
    this.rootView = rootView;
    this.imgNew = imgNew;
    this.imgNext = imgNext;
    this.textDate = textDate;
    this.textTitle = textTitle;
    this.container = container;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotiHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_noti_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotiHistoryItemBinding bind(@NonNull View rootView) {
    int id;
    // Four lookups run in order. The root needs no lookup because bind already holds it.
    missingId: {
      id = R.id.img_new;
      ImageView imgNew = ViewBindings.findChildViewById(rootView, id);
      if (imgNew == null) {
        break missingId;
      }

      id = R.id.img_next;
      ImageView imgNext = ViewBindings.findChildViewById(rootView, id);
      if (imgNext == null) {
        break missingId;
      }

      id = R.id.text_date;
      TextView textDate = ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The root layout also serves as the item container.
      RelativeLayout container = (RelativeLayout) rootView;

      // rootView is passed twice: once as the root and once, already cast above, as container. A
      // root that is not a RelativeLayout fails at that earlier cast, after all four lookups
      // succeeded.
      return new NotiHistoryItemBinding((RelativeLayout) rootView, imgNew, imgNext, textDate,
          textTitle, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
