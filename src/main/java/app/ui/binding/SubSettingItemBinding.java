/*
 * Holds the views of one item_recycler_sub_setting row: name and URL texts, a card, and several
 * LinearLayouts, including those bound from chk_enable, layout_edit and layout_share. bind checks
 * the child IDs in order, casts the root partway through, and stores that root twice, as rootView
 * and as rootContainer. A missing child ends bind with a NullPointerException naming its ID, so a
 * returned instance holds no null view.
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

public final class SubSettingItemBinding implements ViewBinding {
    public final LinearLayout rootView;
    /**
     * Declared as a LinearLayout even though it is bound from chk_enable, so only LinearLayout
     * methods are available through it without a cast.
     */
    public final LinearLayout enableCheckBox;
    public final LinearLayout infoContainer;
    /**
     * The same object as rootView; both fields are filled from a single cast in bind.
     */
    public final LinearLayout rootContainer;
    public final CardView itemCardView;
    public final LinearLayout editLayout;
    public final LinearLayout shareLayout;
    public final TextView nameText;
    public final TextView urlText;

    public SubSettingItemBinding(LinearLayout rootView, LinearLayout enableCheckBox, LinearLayout infoContainer,
            LinearLayout rootContainer, CardView itemCardView, LinearLayout editLayout, LinearLayout shareLayout,
            TextView nameText, TextView urlText) {
        this.rootView = rootView;
        this.enableCheckBox = enableCheckBox;
        this.infoContainer = infoContainer;
        this.rootContainer = rootContainer;
        this.itemCardView = itemCardView;
        this.editLayout = editLayout;
        this.shareLayout = shareLayout;
        this.nameText = nameText;
        this.urlText = urlText;
    }

    /**
     * Seven child lookups, from chk_enable to tv_url, each nested in the success branch of the one
     * before. For example, if chk_enable and info_container are found but item_cardview is not, id
     * holds R.id.item_cardview when the code falls through to the throw.
     */
    public static SubSettingItemBinding bind(View view) {
        int id = R.id.chk_enable;
        LinearLayout enableCheckBox = ViewBindings.findChildViewById(view, R.id.chk_enable);
        if (enableCheckBox != null) {
            id = R.id.info_container;
            LinearLayout infoContainer = ViewBindings.findChildViewById(view, R.id.info_container);
            if (infoContainer != null) {
                // The root cast comes between the lookups, so a root that is not a LinearLayout
                // throws a ClassCastException here, before item_cardview and the later IDs are
                // checked.
                LinearLayout rootContainer = (LinearLayout) view;
                id = R.id.item_cardview;
                CardView itemCardView = ViewBindings.findChildViewById(view, R.id.item_cardview);
                if (itemCardView != null) {
                    id = R.id.layout_edit;
                    LinearLayout editLayout = ViewBindings.findChildViewById(view, R.id.layout_edit);
                    if (editLayout != null) {
                        id = R.id.layout_share;
                        LinearLayout shareLayout = ViewBindings.findChildViewById(view, R.id.layout_share);
                        if (shareLayout != null) {
                            id = R.id.tv_name;
                            TextView nameText = ViewBindings.findChildViewById(view, R.id.tv_name);
                            if (nameText != null) {
                                id = R.id.tv_url;
                                TextView urlText = ViewBindings.findChildViewById(view, R.id.tv_url);
                                if (urlText != null) {
                                    // rootContainer is passed in both the rootView and
                                    // rootContainer positions.
                                    return new SubSettingItemBinding(rootContainer, enableCheckBox, infoContainer,
                                            rootContainer, itemCardView, editLayout, shareLayout, nameText, urlText);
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
     * The view is attached before bind runs, so with attachToParent as true, a bind failure leaves
     * an unbound row inside the parent.
     */
    public static SubSettingItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.item_recycler_sub_setting, parent, false);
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
