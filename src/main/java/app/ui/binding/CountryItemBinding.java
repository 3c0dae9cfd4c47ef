/*
 * Binds the item_country layout. inflate builds it and passes the root to bind, which finds the
 * code and name text views by id and wraps them with the RelativeLayout root, throwing if either
 * is absent.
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

public final class CountryItemBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView textCountryCode;

  @NonNull
  public final TextView textCountryName;

  private CountryItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView textCountryCode,
      @NonNull TextView textCountryName) {
    this.rootView = rootView;
    this.textCountryCode = textCountryCode;
    this.textCountryName = textCountryName;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so attachToParent below alone decides whether the view is added
    // to parent.
    View root = inflater.inflate(R.layout.item_country, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountryItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.text_country_code;
      // Lookups run in a fixed order, code before name. Both are cast to TextView, so a view of
      // another type under the same id throws ClassCastException.
      TextView textCountryCode = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textCountryCode == null) {
        break missingId;
      }

      id = R.id.text_country_name;
      TextView textCountryName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textCountryName == null) {
        break missingId;
      }

      return new CountryItemBinding((RelativeLayout) rootView, textCountryCode, textCountryName);
    }
    // Example: if text_country_code is found but text_country_name is not, id equals
    // R.id.text_country_name at the break, and the message reports that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
