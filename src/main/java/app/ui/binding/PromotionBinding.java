/*
 * Binds the activity_promotion screen: buttons, two EditTexts, a RecyclerView, TextViews,
 * containers and plain Views. Both inflate overloads funnel into bind, which resolves twenty-three
 * children of the root in a fixed order and throws on the first one missing. The root is exposed
 * twice, through getRoot and through the public layoutRoot field, and both refer to the same
 * RelativeLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.privono.app.star.R;

public final class PromotionBinding {
     private final RelativeLayout rootView;
    
     public final Button btnAddPromotion;
    
     public final Button btnApply;
    
     public final Button btnBack;
    
     public final EditText editPoint;
    
     public final EditText edtEnterPromotionCode;
    
     public final ImageView imgSearch;
    
     public final LinearLayout layoutContent;
    
     public final RelativeLayout layoutPoint;
    
     public final LinearLayout linearLayoutNoData;
    
     /**
      * Required like every other child: a layout without this RecyclerView makes bind throw rather
      * than yield a binding with a null list.
      */
     public final RecyclerView recyclerViewCoupon;
    
     /**
      * Not looked up by id. bind fills it with the root view itself, so it is always the same
      * object as rootView.
      */
     public final RelativeLayout layoutRoot;
    
     public final TextView textCoupon;
    
     public final TextView textInputPointError;
    
     public final TextView textPricePoint;
    
     public final TextView textTotalPoint;
    
     public final TextView textUsingPoint;
    
     public final TextView tvErrorPromotion;
    
     public final LinearLayout viewCoupon;
    
     /**
      * Typed only as View, so bind accepts any view class carrying this id, and no cast narrows
      * it.
      */
     public final View viewLine;
    
     public final View viewLineCoupon;
    
     public final View viewLineUsingPoint;
    
     public final LinearLayout viewSearch;
    
     public final LinearLayout viewShowKeyboard;
    
     public final LinearLayout viewUsingPoint;

  /**
   * Private. bind passes layoutRoot for both rootView and layoutRoot, so the first and twelfth
   * arguments are one object.
   */
  private PromotionBinding(RelativeLayout rootView, Button btnAddPromotion, Button btnApply,
      Button btnBack, EditText editPoint, EditText edtEnterPromotionCode, ImageView imgSearch,
      LinearLayout layoutContent, RelativeLayout layoutPoint, LinearLayout linearLayoutNoData,
      RecyclerView recyclerViewCoupon, RelativeLayout layoutRoot, TextView textCoupon,
      TextView textInputPointError, TextView textPricePoint, TextView textTotalPoint,
      TextView textUsingPoint, TextView tvErrorPromotion, LinearLayout viewCoupon, View viewLine,
      View viewLineCoupon, View viewLineUsingPoint, LinearLayout viewSearch,
      LinearLayout viewShowKeyboard, LinearLayout viewUsingPoint) {
    this.rootView = rootView;
    this.btnAddPromotion = btnAddPromotion;
    this.btnApply = btnApply;
    this.btnBack = btnBack;
    this.editPoint = editPoint;
    this.edtEnterPromotionCode = edtEnterPromotionCode;
    this.imgSearch = imgSearch;
    this.layoutContent = layoutContent;
    this.layoutPoint = layoutPoint;
    this.linearLayoutNoData = linearLayoutNoData;
    this.recyclerViewCoupon = recyclerViewCoupon;
    this.layoutRoot = layoutRoot;
    this.textCoupon = textCoupon;
    this.textInputPointError = textInputPointError;
    this.textPricePoint = textPricePoint;
    this.textTotalPoint = textTotalPoint;
    this.textUsingPoint = textUsingPoint;
    this.tvErrorPromotion = tvErrorPromotion;
    this.viewCoupon = viewCoupon;
    this.viewLine = viewLine;
    this.viewLineCoupon = viewLineCoupon;
    this.viewLineUsingPoint = viewLineUsingPoint;
    this.viewSearch = viewSearch;
    this.viewShowKeyboard = viewShowKeyboard;
    this.viewUsingPoint = viewUsingPoint;
  }
    
  /**
   * Uses a null parent and no attachment, so the inflater has no parent from which to build
   * LayoutParams for the root.
   */
  public static PromotionBinding inflate( LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PromotionBinding inflate( LayoutInflater inflater,
       ViewGroup parent, boolean attachToParent) {
    // Attach is always false here and addView runs afterwards, so the returned binding is the same
    // whether or not it was attached. Passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_promotion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Callers may pass any view already inflated from activity_promotion. The lookups search only
   * beneath it, so passing some other view instead makes them miss.
   */
  public static PromotionBinding bind( View rootView) {
    int id;
    // Every lookup sets id first, so a break leaves id naming the first view, in this order, that
    // the root lacks. Views later in the list are not checked once one is missing.
    missingId: {
      id = R.id.btn_add_promotion;
      // findChildViewById is generic, so assigning its result to Button inserts a cast. A view
      // with this id of another class therefore fails with ClassCastException rather than the
      // missing-view message.
      Button btnAddPromotion = ViewBindings.findChildViewById(rootView, id);
      if (btnAddPromotion == null) {
        break missingId;
      }

      id = R.id.btn_apply;
      Button btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.btn_back;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.edit_point;
      EditText editPoint = ViewBindings.findChildViewById(rootView, id);
      if (editPoint == null) {
        break missingId;
      }

      id = R.id.edt_enter_promotion_code;
      EditText edtEnterPromotionCode = ViewBindings.findChildViewById(rootView, id);
      if (edtEnterPromotionCode == null) {
        break missingId;
      }

      id = R.id.img_search;
      ImageView imgSearch = ViewBindings.findChildViewById(rootView, id);
      if (imgSearch == null) {
        break missingId;
      }

      id = R.id.layout_content;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_point;
      RelativeLayout layoutPoint = ViewBindings.findChildViewById(rootView, id);
      if (layoutPoint == null) {
        break missingId;
      }

      id = R.id.linearLayout_no_data;
      LinearLayout linearLayoutNoData = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutNoData == null) {
        break missingId;
      }

      id = R.id.recyclerView_coupon;
      RecyclerView recyclerViewCoupon = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCoupon == null) {
        break missingId;
      }

      // The cast sits between the RecyclerView and text_coupon lookups. A root that is not a
      // RelativeLayout therefore fails here with ClassCastException, never reaching the missing-id
      // message for any later view.
      RelativeLayout layoutRoot = (RelativeLayout) rootView;

      id = R.id.text_coupon;
      TextView textCoupon = ViewBindings.findChildViewById(rootView, id);
      if (textCoupon == null) {
        break missingId;
      }

      id = R.id.text_input_point_error;
      TextView textInputPointError = ViewBindings.findChildViewById(rootView, id);
      if (textInputPointError == null) {
        break missingId;
      }

      id = R.id.text_price_point;
      TextView textPricePoint = ViewBindings.findChildViewById(rootView, id);
      if (textPricePoint == null) {
        break missingId;
      }

      id = R.id.text_total_point;
      TextView textTotalPoint = ViewBindings.findChildViewById(rootView, id);
      if (textTotalPoint == null) {
        break missingId;
      }

      id = R.id.text_using_point;
      TextView textUsingPoint = ViewBindings.findChildViewById(rootView, id);
      if (textUsingPoint == null) {
        break missingId;
      }

      id = R.id.tv_error_promotion;
      TextView tvErrorPromotion = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorPromotion == null) {
        break missingId;
      }

      id = R.id.view_coupon;
      LinearLayout viewCoupon = ViewBindings.findChildViewById(rootView, id);
      if (viewCoupon == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.view_line_coupon;
      View viewLineCoupon = ViewBindings.findChildViewById(rootView, id);
      if (viewLineCoupon == null) {
        break missingId;
      }

      id = R.id.view_line_using_point;
      View viewLineUsingPoint = ViewBindings.findChildViewById(rootView, id);
      if (viewLineUsingPoint == null) {
        break missingId;
      }

      id = R.id.view_search;
      LinearLayout viewSearch = ViewBindings.findChildViewById(rootView, id);
      if (viewSearch == null) {
        break missingId;
      }

      id = R.id.view_show_keyboard;
      LinearLayout viewShowKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (viewShowKeyboard == null) {
        break missingId;
      }

      id = R.id.view_using_point;
      LinearLayout viewUsingPoint = ViewBindings.findChildViewById(rootView, id);
      if (viewUsingPoint == null) {
        break missingId;
      }

      // layoutRoot appears twice because the constructor takes the root both as the private
      // rootView behind getRoot and as the public layoutRoot field.
      return new PromotionBinding(layoutRoot, btnAddPromotion, btnApply, btnBack, editPoint,
          edtEnterPromotionCode, imgSearch, layoutContent, layoutPoint, linearLayoutNoData,
          recyclerViewCoupon, layoutRoot, textCoupon, textInputPointError, textPricePoint,
          textTotalPoint, textUsingPoint, tvErrorPromotion, viewCoupon, viewLine, viewLineCoupon,
          viewLineUsingPoint, viewSearch, viewShowKeyboard, viewUsingPoint);
    }
    // For example, if the layout has no view_line_coupon, every earlier lookup succeeds and id is
    // R.id.view_line_coupon at the break. The exception text then ends with the resource name
    // id/view_line_coupon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Returns the same object as layoutRoot.
   */
  public RelativeLayout getRoot() {
    return rootView;
  }
}
