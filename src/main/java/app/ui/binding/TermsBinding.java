/*
 * Gives typed access to activity_terms: a RelativeLayout root containing three LinearLayout
 * buttons, a close image, term and web containers, a toolbar with its own layout, and a WebView.
 * The one-argument inflate forwards with no parent. The three-argument form inflates without
 * attaching, adds the root to parent only when asked, then calls bind. bind resolves the nine
 * children one by one and throws an exception naming the first id it cannot find, so every field
 * of a returned binding refers to a view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.privono.app.star.R;

import androidx.viewbinding.ViewBindings;

public final class TermsBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout btnViewInfo;

  @NonNull
  public final LinearLayout btnViewLocation;

  @NonNull
  public final LinearLayout btnViewService;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final LinearLayout layoutTerm;

  @NonNull
  public final LinearLayout layoutWeb;

  /**
   * This is the AndroidX appcompat Toolbar, not the platform android.widget.Toolbar; the cast in
   * bind uses this type.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout toolbarLayout;

  @NonNull
  public final WebView webAgree;

  private TermsBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout btnViewInfo,
      @NonNull LinearLayout btnViewLocation, @NonNull LinearLayout btnViewService,
      @NonNull ImageView imgClose, @NonNull LinearLayout layoutTerm, @NonNull LinearLayout layoutWeb,
      @NonNull Toolbar toolbar, @NonNull LinearLayout toolbarLayout, @NonNull WebView webAgree) {
    this.rootView = rootView;
    this.btnViewInfo = btnViewInfo;
    this.btnViewLocation = btnViewLocation;
    this.btnViewService = btnViewService;
    this.imgClose = imgClose;
    this.layoutTerm = layoutTerm;
    this.layoutWeb = layoutWeb;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.webAgree = webAgree;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TermsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TermsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_terms, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TermsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.btn_view_info;
      // The buttons are checked first, in declaration order; a layout missing all three reports
      // btn_view_info.
      LinearLayout btnViewInfo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnViewInfo == null) {
        break missingId;
      }

      id = R.id.btn_view_location;
      LinearLayout btnViewLocation = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnViewLocation == null) {
        break missingId;
      }

      id = R.id.btn_view_service;
      LinearLayout btnViewService = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnViewService == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.layout_term;
      LinearLayout layoutTerm = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutTerm == null) {
        break missingId;
      }

      id = R.id.layout_web;
      LinearLayout layoutWeb = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutWeb == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // A view under this id that is not the appcompat Toolbar throws ClassCastException here.
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      LinearLayout toolbarLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.web_agree;
      // The final lookup; passing it means all nine children were found.
      WebView webAgree = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (webAgree == null) {
        break missingId;
      }

      return new TermsBinding((RelativeLayout) rootView, btnViewInfo, btnViewLocation,
          btnViewService, imgClose, layoutTerm, layoutWeb, toolbar, toolbarLayout, webAgree);
    }
    // id names whichever lookup broke out. For example, a missing web_agree with everything else
    // present puts its name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
