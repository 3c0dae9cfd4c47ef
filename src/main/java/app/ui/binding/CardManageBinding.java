/*
 * Gives typed access to the activity_card_manage layout: a register button, a LinearLayout, a
 * RecyclerView and two text views under a RelativeLayout root. The inflate overloads create the
 * tree and delegate to bind, which resolves the five children in order. It constructs the binding
 * only when every one of them is found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import androidx.recyclerview.widget.RecyclerView;

import com.privono.app.star.R;

public final class CardManageBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonRegisterCard;

  @NonNull
  public final LinearLayout linearLayoutNoData;

  /**
   * Typed as the androidx RecyclerView, so the layout must declare that class or a subclass for
   * the cast in bind to succeed.
   */
  @NonNull
  public final RecyclerView recyclerViewCardManage;

  @NonNull
  public final TextView textMessageCard;

  @NonNull
  public final TextView textRemoveCard;

  private CardManageBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonRegisterCard,
      @NonNull LinearLayout linearLayoutNoData, @NonNull RecyclerView recyclerViewCardManage,
      @NonNull TextView textMessageCard, @NonNull TextView textRemoveCard) {
    this.rootView = rootView;
    this.buttonRegisterCard = buttonRegisterCard;
    this.linearLayoutNoData = linearLayoutNoData;
    this.recyclerViewCardManage = recyclerViewCardManage;
    this.textMessageCard = textMessageCard;
    this.textRemoveCard = textRemoveCard;
  }

  @NonNull
  public RelativeLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static CardManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, is used only to resolve the root's layout parameters. Attaching is
    // handled separately below, so root stays the layout's own top view.
    View root = inflater.inflate(R.layout.activity_card_manage, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardManageBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.button_register_card;
      Button buttonRegisterCard = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttonRegisterCard == null) {
        break missingId;
      }

      // HistoryBinding looks up the same linearLayout_no_data name, so both bindings search for
      // one shared R.id value.
      id = R.id.linearLayout_no_data;
      LinearLayout linearLayoutNoData = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutNoData == null) {
        break missingId;
      }

      id = R.id.recyclerView_card_manage;
      RecyclerView recyclerViewCardManage = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCardManage == null) {
        break missingId;
      }

      id = R.id.text_message_card;
      TextView textMessageCard = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textMessageCard == null) {
        break missingId;
      }

      id = R.id.text_remove_card;
      TextView textRemoveCard = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textRemoveCard == null) {
        break missingId;
      }

      return new CardManageBinding((RelativeLayout) rootView, buttonRegisterCard,
          linearLayoutNoData, recyclerViewCardManage, textMessageCard, textRemoveCard);
    }
    // Example: if button_register_card and linearLayout_no_data are found but
    // recyclerView_card_manage is not, id is R.id.recyclerView_card_manage and the message ends
    // with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
