/*
 * Gives typed access to the root RelativeLayout of the activity_authentication layout and to its
 * confirm button, three text views and pin entry field. Either inflate overload builds the view
 * tree and passes it to bind, which looks up every child and then calls the private constructor.
 * Callers that already hold a tree can call bind directly. bind throws rather than return an
 * instance with a missing field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.privono.app.star.R;
import com.privono.app.star.ui.PinEntryEditText;

public final class AuthenticationBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final TextView textInputError;

  @NonNull
  public final TextView textResend;

  @NonNull
  public final TextView textTime;

  @NonNull
  public final PinEntryEditText textVerify;

  private AuthenticationBinding(@NonNull RelativeLayout rootView, @NonNull Button btnConfirm,
      @NonNull TextView textInputError, @NonNull TextView textResend,
      @NonNull TextView textTime, @NonNull PinEntryEditText textVerify) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.textInputError = textInputError;
    this.textResend = textResend;
    this.textTime = textTime;
    this.textVerify = textVerify;
  }

  @NonNull
  public RelativeLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static AuthenticationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthenticationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. The parent only supplies matching layout parameters,
    // and the attach step below is done by hand so that root stays the layout's own top view,
    // which is what bind expects.
    View root = inflater.inflate(R.layout.activity_authentication, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so a null parent then throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthenticationBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btn_confirm;
      // A view with this id that is not a Button fails the cast with ClassCastException rather
      // than the missing-view error.
      Button btnConfirm = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.text_input_error;
      TextView textInputError = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textInputError == null) {
        break missingId;
      }

      id = R.id.text_resend;
      TextView textResend = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textResend == null) {
        break missingId;
      }

      id = R.id.text_time;
      TextView textTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      id = R.id.text_verify;
      PinEntryEditText textVerify = (PinEntryEditText) ViewBindings.findChildViewById(rootView, id);
      if (textVerify == null) {
        break missingId;
      }

      return new AuthenticationBinding((RelativeLayout) rootView, btnConfirm, textInputError,
          textResend, textTime, textVerify);
    }
    // Example: btn_confirm is found but text_input_error is not, so id still holds
    // R.id.text_input_error and the message names it in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
