/*
 * Holds the views of one item_recycler_plans row: a buy button, a card, name, price, price type,
 * content and device-limit texts, on a LinearLayout root. bind checks each child ID in order and
 * throws a NullPointerException naming the first one missing. The root is cast partway through the
 * lookups and stored twice, as rootView and as container. Only the three-argument inflate is
 * offered, so rows are always inflated against a parent that the caller supplies.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import top.syrotec.meylana.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PlanItemBinding implements ViewBinding {
    /**
     * rootView and container are the same object. A change made through either field is visible
     * through the other.
     */
    public final LinearLayout rootView;
    public final Button buyButton;
    public final CardView cardView;
    public final TextView contentText;
    public final LinearLayout container;
    public final TextView nameText;
    public final TextView priceText;
    public final TextView priceTypeText;
    public final TextView deviceLimitText;

    public PlanItemBinding(LinearLayout rootView, Button buyButton, CardView cardView, TextView contentText,
            LinearLayout container, TextView nameText, TextView priceText, TextView priceTypeText,
            TextView deviceLimitText) {
        this.rootView = rootView;
        this.buyButton = buyButton;
        this.cardView = cardView;
        this.contentText = contentText;
        this.container = container;
        this.nameText = nameText;
        this.priceText = priceText;
        this.priceTypeText = priceTypeText;
        this.deviceLimitText = deviceLimitText;
    }

    /**
     * Seven child lookups, from btn_buy to tv_device_limit. id tracks the lookup in progress, so
     * if, for example, price_type is missing after price was found, the message names price_type.
     */
    public static PlanItemBinding bind(View view) {
        int id = R.id.btn_buy;
        Button buyButton = ViewBindings.findChildViewById(view, R.id.btn_buy);
        if (buyButton != null) {
            id = R.id.card_view;
            CardView cardView = ViewBindings.findChildViewById(view, R.id.card_view);
            if (cardView != null) {
                id = R.id.content;
                TextView contentText = ViewBindings.findChildViewById(view, R.id.content);
                if (contentText != null) {
                    // The root is cast here, before the remaining lookups, not at the end. A root
                    // that is not a LinearLayout throws a ClassCastException at this point, even
                    // if later IDs are also missing.
                    LinearLayout container = (LinearLayout) view;
                    id = R.id.name;
                    TextView nameText = ViewBindings.findChildViewById(view, R.id.name);
                    if (nameText != null) {
                        id = R.id.price;
                        TextView priceText = ViewBindings.findChildViewById(view, R.id.price);
                        if (priceText != null) {
                            id = R.id.price_type;
                            TextView priceTypeText = ViewBindings.findChildViewById(view, R.id.price_type);
                            if (priceTypeText != null) {
                                id = R.id.tv_device_limit;
                                TextView deviceLimitText = ViewBindings.findChildViewById(view, R.id.tv_device_limit);
                                if (deviceLimitText != null) {
                                    // container fills both the rootView and container slots, so
                                    // the binding's root and its container field cannot differ.
                                    return new PlanItemBinding(container, buyButton, cardView, contentText, container,
                                            nameText, priceText, priceTypeText, deviceLimitText);
                                }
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
     * If the row is handed to a RecyclerView, pass attachToParent as false: the RecyclerView adds
     * the view itself and rejects a view that already has a parent.
     */
    public static PlanItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.item_recycler_plans, parent, false);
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
