/*
 * Gives typed access to the layout_bottom_dialog_title layout: two buttons, two text views and a
 * LinearLayout under a RelativeLayout root. inflate builds the tree and hands it to bind, which
 * checks the five children in order. Every id it looks up is also looked up by NotGoDialogBinding,
 * so the two bindings resolve these names to the same R.id values.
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

import com.privono.app.star.R;

public final class TitleDialogBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonConfirm;

  @NonNull
  public final TextView textMsgDialog;

  @NonNull
  public final TextView textTitleDialog;

  @NonNull
  public final LinearLayout viewTop;

  private TitleDialogBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonCancel,
      @NonNull Button buttonConfirm, @NonNull TextView textMsgDialog,
      @NonNull TextView textTitleDialog, @NonNull LinearLayout viewTop) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonConfirm = buttonConfirm;
    this.textMsgDialog = textMsgDialog;
    this.textTitleDialog = textTitleDialog;
    this.viewTop = viewTop;
  }

  @NonNull
  public RelativeLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static TitleDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so root is the layout's own top view; the parent only provides layout
    // parameters.
    View root = inflater.inflate(R.layout.layout_bottom_dialog_title, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.button_cancel;
      // A view with this id that is not a Button throws ClassCastException rather than reaching
      // the missing-view path.
      Button buttonCancel = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_confirm;
      Button buttonConfirm = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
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

      id = R.id.view_top;
      LinearLayout viewTop = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed, so every field is non-null; the root cast
      // still requires a RelativeLayout.
      return new TitleDialogBinding((RelativeLayout) rootView, buttonCancel, buttonConfirm,
          textMsgDialog, textTitleDialog, viewTop);
    }
    // Example: if button_cancel, button_confirm and text_msg_dialog are found but
    // text_title_dialog is not, id is R.id.text_title_dialog and its full resource name is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
