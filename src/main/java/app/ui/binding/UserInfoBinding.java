/*
 * Exposes the R.layout.activity_user_info tree through a RelativeLayout root plus six required
 * children: a logout button, a CircleImageView and four text views. The inflate overloads create
 * the tree and pass its root to bind. bind resolves each child by id in order and either returns
 * the filled binding or throws a NullPointerException with the first missing view's resource name.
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
import com.privono.app.star.ui.CircleImageView;

public final class UserInfoBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnLogout;

  /**
   * Typed as CircleImageView, so the view at R.id.image_customer must be that class or a subclass.
   * findChildViewById returns through a generic type, so a mismatch surfaces as a
   * ClassCastException at the assignment in bind.
   */
  @NonNull
  public final CircleImageView imageCustomer;

  @NonNull
  public final TextView textEmail;

  @NonNull
  public final TextView textPhoneNo;

  @NonNull
  public final TextView textStarPoint;

  @NonNull
  public final TextView textUserName;

  private UserInfoBinding(@NonNull RelativeLayout rootView, @NonNull Button btnLogout,
      @NonNull CircleImageView imageCustomer, @NonNull TextView textEmail,
      @NonNull TextView textPhoneNo, @NonNull TextView textStarPoint,
      @NonNull TextView textUserName) {
    this.rootView = rootView;
    this.btnLogout = btnLogout;
    this.imageCustomer = imageCustomer;
    this.textEmail = textEmail;
    this.textPhoneNo = textPhoneNo;
    this.textStarPoint = textStarPoint;
    this.textUserName = textUserName;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView below so it happens only when asked. With attachToParent
    // true, a null parent throws there.
    View root = inflater.inflate(R.layout.activity_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserInfoBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup jump straight to the error path. For example, a
    // missing text_email leaves id at R.id.text_email, and text_phone_no, text_star_point and
    // text_user_name are never searched.
    missingId: {
      id = R.id.btn_logout;
      Button btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.image_customer;
      CircleImageView imageCustomer = ViewBindings.findChildViewById(rootView, id);
      if (imageCustomer == null) {
        break missingId;
      }

      id = R.id.text_email;
      TextView textEmail = ViewBindings.findChildViewById(rootView, id);
      if (textEmail == null) {
        break missingId;
      }

      id = R.id.text_phone_no;
      TextView textPhoneNo = ViewBindings.findChildViewById(rootView, id);
      if (textPhoneNo == null) {
        break missingId;
      }

      id = R.id.text_star_point;
      TextView textStarPoint = ViewBindings.findChildViewById(rootView, id);
      if (textStarPoint == null) {
        break missingId;
      }

      id = R.id.text_user_name;
      TextView textUserName = ViewBindings.findChildViewById(rootView, id);
      if (textUserName == null) {
        break missingId;
      }

      return new UserInfoBinding((RelativeLayout) rootView, btnLogout, imageCustomer, textEmail,
          textPhoneNo, textStarPoint, textUserName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
