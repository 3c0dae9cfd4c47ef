/*
 * Binds the R.layout.activity_help_center tree, a RelativeLayout root holding a search field, an
 * image and three text views, into one object with a field per view. The inflate overloads create
 * the tree and delegate to bind. bind either finds all five children by id or throws a
 * NullPointerException naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.privono.app.star.R;

public final class HelpCenterBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView imgQa;

  @NonNull
  public final TextView textQa1;

  @NonNull
  public final TextView textQa2;

  @NonNull
  public final TextView textQa3;

  private HelpCenterBinding(@NonNull RelativeLayout rootView, @NonNull EditText etSearch,
      @NonNull ImageView imgQa, @NonNull TextView textQa1, @NonNull TextView textQa2,
      @NonNull TextView textQa3) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.imgQa = imgQa;
    this.textQa1 = textQa1;
    this.textQa2 = textQa2;
    this.textQa3 = textQa3;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToParent false, so the caller must attach getRoot()
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HelpCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_help_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpCenterBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null. If et_search and img_qa are found but text_qa_1 is not, id
    // is left at R.id.text_qa_1 and text_qa_2 and text_qa_3 are never searched.
    missingId: {
      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.img_qa;
      ImageView imgQa = ViewBindings.findChildViewById(rootView, id);
      if (imgQa == null) {
        break missingId;
      }

      id = R.id.text_qa_1;
      TextView textQa1 = ViewBindings.findChildViewById(rootView, id);
      if (textQa1 == null) {
        break missingId;
      }

      id = R.id.text_qa_2;
      TextView textQa2 = ViewBindings.findChildViewById(rootView, id);
      if (textQa2 == null) {
        break missingId;
      }

      id = R.id.text_qa_3;
      TextView textQa3 = ViewBindings.findChildViewById(rootView, id);
      if (textQa3 == null) {
        break missingId;
      }

      return new HelpCenterBinding((RelativeLayout) rootView, etSearch, imgQa, textQa1, textQa2,
          textQa3);
    }
    // getResourceName needs id to be a real resource id. That holds here because id was last set
    // from an R.id constant.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
