/*
 * Holds typed references to the views of the item_card_manage layout: a RelativeLayout root, a
 * remove image and two text views. inflate creates the layout and hands its root to bind. bind
 * looks up each child by id and either returns a binding holding all of them or throws, naming the
 * first id it could not find. Fields are final and set once in the private constructor, so a
 * binding always reflects the view tree it was built from.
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

import com.privono.app.star.R;

import androidx.viewbinding.ViewBindings;

public final class CardManageItemBinding {
  /**
   * Kept private; callers reach it through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgRemoveCard;

  @NonNull
  public final RelativeLayout cardContainer;

  @NonNull
  public final TextView textCardName;

  @NonNull
  public final TextView textCardNumber;

  private CardManageItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgRemoveCard, @NonNull RelativeLayout cardContainer,
      @NonNull TextView textCardName, @NonNull TextView textCardNumber) {
    this.rootView = rootView;
    this.imgRemoveCard = imgRemoveCard;
    this.cardContainer = cardContainer;
    this.textCardName = textCardName;
    this.textCardNumber = textCardNumber;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardManageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from parent
    // without adding the view, so the view is added only when asked below.
    View root = inflater.inflate(R.layout.item_card_manage, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardManageItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.img_remove_card;
      ImageView imgRemoveCard = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgRemoveCard == null) {
        break missingId;
      }

      // The container is the root view itself, cast, so it needs no lookup and no missing check. A
      // root that is not a RelativeLayout fails here with ClassCastException.
      RelativeLayout cardContainer = (RelativeLayout) rootView;

      id = R.id.text_card_name;
      TextView textCardName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textCardName == null) {
        break missingId;
      }

      id = R.id.text_card_number;
      TextView textCardNumber = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textCardNumber == null) {
        break missingId;
      }

      return new CardManageItemBinding((RelativeLayout) rootView, imgRemoveCard, cardContainer,
          textCardName, textCardNumber);
    }
    // id still holds the last value assigned before the break, so the message names exactly the
    // view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
