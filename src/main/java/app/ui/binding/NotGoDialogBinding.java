/*
 * Gives typed access to the layout_bottom_dialog_not_go layout: two buttons, two images, three
 * text views, three RelativeLayouts and a LinearLayout, all below a RelativeLayout root. inflate
 * builds the tree and passes it to bind, which resolves the eleven children in a fixed order. It
 * constructs the binding only when all of them are present. The names button_cancel,
 * button_confirm, text_msg_dialog, text_title_dialog and view_top are also looked up by
 * TitleDialogBinding, so both classes resolve them to the same R.id values.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.privono.app.star.R;

public final class NotGoDialogBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonConfirm;

  @NonNull
  public final ImageView imgOnlyOrder;

  @NonNull
  public final ImageView imgWeeklyOrder;

  @NonNull
  public final TextView textDateCustom;

  @NonNull
  public final TextView textMsgDialog;

  @NonNull
  public final TextView textTitleDialog;

  @NonNull
  public final RelativeLayout viewCustomOrder;

  @NonNull
  public final RelativeLayout viewOnlyOrder;

  @NonNull
  public final LinearLayout viewTop;

  @NonNull
  public final RelativeLayout viewWeeklyOrder;

  /**
   * Private, so every instance comes from bind with all fields already checked for null.
   */
  private NotGoDialogBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonCancel,
      @NonNull Button buttonConfirm, @NonNull ImageView imgOnlyOrder,
      @NonNull ImageView imgWeeklyOrder, @NonNull TextView textDateCustom,
      @NonNull TextView textMsgDialog, @NonNull TextView textTitleDialog,
      @NonNull RelativeLayout viewCustomOrder, @NonNull RelativeLayout viewOnlyOrder,
      @NonNull LinearLayout viewTop, @NonNull RelativeLayout viewWeeklyOrder) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonConfirm = buttonConfirm;
    this.imgOnlyOrder = imgOnlyOrder;
    this.imgWeeklyOrder = imgWeeklyOrder;
    this.textDateCustom = textDateCustom;
    this.textMsgDialog = textMsgDialog;
    this.textTitleDialog = textTitleDialog;
    this.viewCustomOrder = viewCustomOrder;
    this.viewOnlyOrder = viewOnlyOrder;
    this.viewTop = viewTop;
    this.viewWeeklyOrder = viewWeeklyOrder;
  }

  @NonNull
  public RelativeLayout getRootView() {
    // Returns the root passed to bind, typed as RelativeLayout.
    return rootView;
  }

  @NonNull
  public static NotGoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotGoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so root is the dialog layout's own top view; a given parent only
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.layout_bottom_dialog_not_go, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotGoDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    // id is declared outside the block so its last value survives the break and names the failed
    // lookup.
    missingId: {
      id = R.id.button_cancel;
      Button buttonCancel = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_confirm;
      Button buttonConfirm = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
        break missingId;
      }

      id = R.id.img_only_order;
      // Requires an ImageView or a subclass under img_only_order; a different view type throws
      // ClassCastException, not the missing-view error.
      ImageView imgOnlyOrder = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgOnlyOrder == null) {
        break missingId;
      }

      id = R.id.img_weekly_order;
      ImageView imgWeeklyOrder = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgWeeklyOrder == null) {
        break missingId;
      }

      id = R.id.text_date_custom;
      TextView textDateCustom = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textDateCustom == null) {
        break missingId;
      }

      id = R.id.text_msg_dialog;
      TextView textMsgDialog = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textMsgDialog == null) {
        break missingId;
      }

      id = R.id.text_title_dialog;
      TextView textTitleDialog = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textTitleDialog == null) {
        break missingId;
      }

      id = R.id.view_custom_order;
      // The same rule holds for the RelativeLayout casts here and below: a wrong type means
      // ClassCastException.
      RelativeLayout viewCustomOrder = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (viewCustomOrder == null) {
        break missingId;
      }

      id = R.id.view_only_order;
      RelativeLayout viewOnlyOrder = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (viewOnlyOrder == null) {
        break missingId;
      }

      id = R.id.view_top;
      LinearLayout viewTop = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      id = R.id.view_weekly_order;
      RelativeLayout viewWeeklyOrder = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (viewWeeklyOrder == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed; the root itself must be a RelativeLayout or
      // this cast throws.
      return new NotGoDialogBinding((RelativeLayout) rootView, buttonCancel, buttonConfirm,
          imgOnlyOrder, imgWeeklyOrder, textDateCustom, textMsgDialog, textTitleDialog,
          viewCustomOrder, viewOnlyOrder, viewTop, viewWeeklyOrder);
    }
    // Example: with both buttons and img_only_order found but img_weekly_order absent, id is
    // R.id.img_weekly_order and that resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
