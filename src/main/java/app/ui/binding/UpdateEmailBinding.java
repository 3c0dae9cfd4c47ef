/*
 * Binds activity_update_email: a RelativeLayout root with a Button, an EditText, a TextView and a
 * plain View. inflate builds the root, attaches it only on request and passes it to bind. bind
 * looks up the four children in order and either returns them together or throws, naming the first
 * missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.privono.app.star.R;

import androidx.viewbinding.ViewBindings;

public final class UpdateEmailBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final EditText edtNewEmail;

  @NonNull
  public final TextView tvEmailOld;

  /**
   * Held as plain View, so any view type under view_line_email_new is accepted.
   */
  @NonNull
  public final View viewLineEmailNew;

  private UpdateEmailBinding(@NonNull RelativeLayout rootView, @NonNull Button btnConfirm,
      @NonNull EditText edtNewEmail, @NonNull TextView tvEmailOld, @NonNull View viewLineEmailNew) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.edtNewEmail = edtNewEmail;
    this.tvEmailOld = tvEmailOld;
    this.viewLineEmailNew = viewLineEmailNew;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdateEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_update_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateEmailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.btn_confirm;
      // Checked first; if btn_confirm is missing, it is reported regardless of the others.
      Button btnConfirm = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.edt_new_email;
      // EditText cast; another widget type under edt_new_email throws ClassCastException.
      EditText edtNewEmail = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (edtNewEmail == null) {
        break missingId;
      }

      id = R.id.tv_email_old;
      TextView tvEmailOld = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvEmailOld == null) {
        break missingId;
      }

      id = R.id.view_line_email_new;
      // No cast here, so only a missing view can make this step fail.
      View viewLineEmailNew = ViewBindings.findChildViewById(rootView, id);
      if (viewLineEmailNew == null) {
        break missingId;
      }

      return new UpdateEmailBinding((RelativeLayout) rootView, btnConfirm, edtNewEmail, tvEmailOld,
          viewLineEmailNew);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: with btn_confirm, edt_new_email and tv_email_old found but view_line_email_new
    // absent, id holds R.id.view_line_email_new, and its resource name ends the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
