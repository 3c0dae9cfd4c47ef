/*
 * Binds the payment choice layout, item_payment, exposing card, cash and corporate option rows,
 * their texts, a card list RecyclerView, and buttons to add a card and confirm a selection. The
 * two inflate methods end in bind, which looks up eight required children in a nested chain. Any
 * null result falls through to one NullPointerException naming the last id tried. The RecyclerView
 * comes back as found, so the caller still has to give it an adapter before it shows cards.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.privono.app.star.R;

public final class PaymentItemBinding {
    private final RelativeLayout rootView;
    public final Button addCardButton;
    public final Button selectButton;
    public final LinearLayout chooseCardLayout;
    public final LinearLayout chooseCashLayout;
    public final LinearLayout chooseCorpLayout;
    public final RecyclerView recyclerCard;
    public final TextView cashText;
    public final TextView corpText;

    /**
     * Parameter order follows the lookup order in bind. Three LinearLayouts and two Buttons share
     * types, so a swapped argument compiles and wires the wrong view.
     */
    private PaymentItemBinding(RelativeLayout rootView, Button addCardButton, Button selectButton,
                               LinearLayout chooseCardLayout, LinearLayout chooseCashLayout,
                               LinearLayout chooseCorpLayout, RecyclerView recyclerCard,
                               TextView cashText, TextView corpText) {
        this.rootView = rootView;
        this.addCardButton = addCardButton;
        this.selectButton = selectButton;
        this.chooseCardLayout = chooseCardLayout;
        this.chooseCashLayout = chooseCashLayout;
        this.chooseCorpLayout = chooseCorpLayout;
        this.recyclerCard = recyclerCard;
        this.cashText = cashText;
        this.corpText = corpText;
    }

    public static PaymentItemBinding inflate(LayoutInflater inflater) {
        // With no parent, the inflater has no container to build layout params from, so the root's
        // layout attributes from the XML are not applied until it is added somewhere.
        return inflate(inflater, null, false);
    }

    public static PaymentItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_payment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PaymentItemBinding bind(View view) {
        // Example: if layout_choose_cash is missing, id was last set to R.id.layout_choose_cash,
        // so control leaves the chain and the exception names that view.
        int id;
        id = R.id.btn_add_card;
        Button addCardButton = ViewBindings.findChildViewById(view, id);
        if (addCardButton != null) {
            id = R.id.button_select;
            Button selectButton = ViewBindings.findChildViewById(view, id);
            if (selectButton != null) {
                id = R.id.layout_choose_card;
                LinearLayout chooseCardLayout = ViewBindings.findChildViewById(view, id);
                if (chooseCardLayout != null) {
                    id = R.id.layout_choose_cash;
                    LinearLayout chooseCashLayout = ViewBindings.findChildViewById(view, id);
                    if (chooseCashLayout != null) {
                        id = R.id.layout_choose_corp;
                        LinearLayout chooseCorpLayout = ViewBindings.findChildViewById(view, id);
                        if (chooseCorpLayout != null) {
                            id = R.id.recyclerView_card;
                            RecyclerView recyclerCard = ViewBindings.findChildViewById(view, id);
                            if (recyclerCard != null) {
                                id = R.id.tv_cash;
                                TextView cashText = ViewBindings.findChildViewById(view, id);
                                if (cashText != null) {
                                    id = R.id.tv_corp;
                                    TextView corpText = ViewBindings.findChildViewById(view, id);
                                    if (corpText != null) {
                                        // The root is cast only once all eight lookups succeed; a
                                        // non-RelativeLayout root then throws ClassCastException.
                                        return new PaymentItemBinding((RelativeLayout) view, addCardButton, selectButton, chooseCardLayout, chooseCashLayout, chooseCorpLayout, recyclerCard, cashText, corpText);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName expands the numeric id into its full package, type and entry name for
        // the message.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }

    public RelativeLayout getRoot() {
        return rootView;
    }
}
