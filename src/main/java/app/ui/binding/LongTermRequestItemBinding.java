/*
 * Wraps an already inflated long-term request list item, giving direct access to its cancel
 * button, eight text views and a linear layout. Only bind creates the binding, so the caller
 * inflates the item layout itself and passes the root in. bind searches for ten required children
 * in a fixed nested chain. It either returns a binding with every field non-null or throws a
 * NullPointerException naming the first id it could not find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.privono.app.star.R;

public final class LongTermRequestItemBinding {
    private final RelativeLayout rootView;
    public final Button cancelButton;
    public final TextView carTypeText;
    public final TextView nameText;
    public final TextView longTermContent;
    public final TextView rentTimeText;
    public final TextView startDateText;
    public final TextView tagText;
    public final TextView downloadContractText;
    public final TextView listOrderText;
    public final LinearLayout longTermLayout;

    /**
     * Parameter order differs from the field order: longTermContent comes right after tagText
     * here. Eight parameters are TextViews, so a reordering mistake in bind still compiles and
     * silently swaps which text view each field points to.
     */
    private LongTermRequestItemBinding(
            RelativeLayout rootView,
            Button cancelButton,
            TextView carTypeText,
            TextView nameText,
            TextView rentTimeText,
            TextView startDateText,
            TextView tagText,
            TextView longTermContent,
            TextView downloadContractText,
            TextView listOrderText,
            LinearLayout longTermLayout) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.carTypeText = carTypeText;
        this.nameText = nameText;
        this.rentTimeText = rentTimeText;
        this.startDateText = startDateText;
        this.tagText = tagText;
        this.longTermContent = longTermContent;
        this.downloadContractText = downloadContractText;
        this.listOrderText = listOrderText;
        this.longTermLayout = longTermLayout;
    }

    public static LongTermRequestItemBinding bind(View rootView) {
        // id always holds the id of the lookup in progress. When any step returns null, control
        // falls out of every nested if to the single throw below, which uses that last id.
        // Example: if text_name is missing, id was last set to R.id.text_name, so the message
        // names that view.
        int id;
        id = R.id.btn_cancel;
        Button cancelButton = ViewBindings.findChildViewById(rootView, id);
        if (cancelButton != null) {
            id = R.id.text_car_type;
            TextView carTypeText = ViewBindings.findChildViewById(rootView, id);
            if (carTypeText != null) {
                id = R.id.text_name;
                TextView nameText = ViewBindings.findChildViewById(rootView, id);
                if (nameText != null) {
                    id = R.id.text_rent_time;
                    TextView rentTimeText = ViewBindings.findChildViewById(rootView, id);
                    if (rentTimeText != null) {
                        id = R.id.text_start_date;
                        TextView startDateText = ViewBindings.findChildViewById(rootView, id);
                        if (startDateText != null) {
                            id = R.id.text_tag;
                            TextView tagText = ViewBindings.findChildViewById(rootView, id);
                            if (tagText != null) {
                                id = R.id.tv_content_other_request_long_term;
                                TextView longTermContent = ViewBindings.findChildViewById(rootView, id);
                                if (longTermContent != null) {
                                    id = R.id.tv_download_contract;
                                    TextView downloadContractText = ViewBindings.findChildViewById(rootView, id);
                                    if (downloadContractText != null) {
                                        id = R.id.tv_list_order;
                                        TextView listOrderText = ViewBindings.findChildViewById(rootView, id);
                                        if (listOrderText != null) {
                                            id = R.id.view_other_request_long_term;
                                            LinearLayout longTermLayout = ViewBindings.findChildViewById(rootView, id);
                                            if (longTermLayout != null) {
                                                // The root cast happens only once all ten lookups
                                                // succeed, so a wrong root type with missing
                                                // children reports the missing child first. With all
                                                // children present and a non-RelativeLayout root,
                                                // the cast throws ClassCastException.
                                                return new LongTermRequestItemBinding(
                                                        (RelativeLayout) rootView,
                                                        cancelButton,
                                                        carTypeText,
                                                        nameText,
                                                        rentTimeText,
                                                        startDateText,
                                                        tagText,
                                                        longTermContent,
                                                        downloadContractText,
                                                        listOrderText,
                                                        longTermLayout);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the numeric id into its
        // full resource name for the message.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
