/*
 * Holds the views of one item_recycler_userorder row: a card, an info container, and creation,
 * name, price and status texts, on a LinearLayout root. bind looks up each child ID in order and
 * throws a NullPointerException naming the first one missing. It casts the root partway through
 * and stores it twice, as rootView and as rootContainer.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import top.syrotec.meylana.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UserOrderItemBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final CardView cardView;
    public final LinearLayout infoContainer;
    /**
     * Holds the same object as rootView.
     */
    public final LinearLayout rootContainer;
    public final TextView creationText;
    public final TextView nameText;
    public final TextView priceText;
    public final TextView statusText;

    public UserOrderItemBinding(LinearLayout rootView, CardView cardView, LinearLayout infoContainer,
            LinearLayout rootContainer, TextView creationText, TextView nameText, TextView priceText,
            TextView statusText) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.infoContainer = infoContainer;
        this.rootContainer = rootContainer;
        this.creationText = creationText;
        this.nameText = nameText;
        this.priceText = priceText;
        this.statusText = statusText;
    }

    /**
     * Six child lookups, from card_view to tv_status. For example, if card_view, info_container
     * and tv_creation are found but tv_name is not, the message names tv_name, and tv_price and
     * tv_status are never checked.
     */
    public static UserOrderItemBinding bind(View view) {
        int id = R.id.card_view;
        CardView cardView = ViewBindings.findChildViewById(view, R.id.card_view);
        if (cardView != null) {
            id = R.id.info_container;
            LinearLayout infoContainer = ViewBindings.findChildViewById(view, R.id.info_container);
            if (infoContainer != null) {
                // The cast comes before the text lookups, so a root that is not a LinearLayout
                // throws a ClassCastException even when a text view is also missing.
                LinearLayout rootContainer = (LinearLayout) view;
                id = R.id.tv_creation;
                TextView creationText = ViewBindings.findChildViewById(view, R.id.tv_creation);
                if (creationText != null) {
                    id = R.id.tv_name;
                    TextView nameText = ViewBindings.findChildViewById(view, R.id.tv_name);
                    if (nameText != null) {
                        id = R.id.tv_price;
                        TextView priceText = ViewBindings.findChildViewById(view, R.id.tv_price);
                        if (priceText != null) {
                            id = R.id.tv_status;
                            TextView statusText = ViewBindings.findChildViewById(view, R.id.tv_status);
                            if (statusText != null) {
                                // rootContainer goes into both the rootView and rootContainer
                                // positions, which keeps getRoot and rootContainer in agreement.
                                return new UserOrderItemBinding(rootContainer, cardView, infoContainer,
                                        rootContainer, creationText, nameText, priceText, statusText);
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Passing attachToParent as false leaves adding the row to the caller. With true, the row is
     * added before bind, so it stays in the parent even if bind throws.
     */
    public static UserOrderItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.item_recycler_userorder, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
