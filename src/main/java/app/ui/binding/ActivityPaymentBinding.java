/*
 * Gives typed access to the WebView of the activity_payment layout. inflate inflates that layout
 * into a detached view and passes it to bind. bind finds R.id.web_card, casts the root to
 * RelativeLayout and builds the binding, or throws a NullPointerException naming the id when the
 * WebView is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.privono.app.star.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityPaymentBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final WebView webCard;

  private ActivityPaymentBinding(@NonNull RelativeLayout rootView, @NonNull WebView webCard) {
    this.rootView = rootView;
    this.webCard = webCard;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container, and attachToParent
    // false keeps addView from running on the null parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.web_card;
      WebView webCard = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (webCard == null) {
        break missingId;
      }

      // A layout whose root is not a RelativeLayout fails here with ClassCastException.
      return new ActivityPaymentBinding((RelativeLayout) rootView, webCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
