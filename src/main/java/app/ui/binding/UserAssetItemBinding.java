/*
 * Holds the views of one item_recycler_user_asset row: asset name and properties texts, plus a
 * layout bound from layout_remove, all under a LinearLayout root. bind checks the three child IDs
 * in order and throws a NullPointerException naming the first one missing. The inflate method
 * inflates against a parent and then calls bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import top.syrotec.meylana.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UserAssetItemBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView assetNameText;
    public final TextView assetPropertiesText;
    public final LinearLayout removeLayout;

    public UserAssetItemBinding(LinearLayout rootView, TextView assetNameText, TextView assetPropertiesText,
            LinearLayout removeLayout) {
        this.rootView = rootView;
        this.assetNameText = assetNameText;
        this.assetPropertiesText = assetPropertiesText;
        this.removeLayout = removeLayout;
    }

    /**
     * Example: if asset_name is found but asset_properties is not, id is R.id.asset_properties
     * when the checks fall through, and layout_remove is never looked up.
     */
    public static UserAssetItemBinding bind(View view) {
        int id = R.id.asset_name;
        TextView assetNameText = ViewBindings.findChildViewById(view, R.id.asset_name);
        if (assetNameText != null) {
            id = R.id.asset_properties;
            TextView assetPropertiesText = ViewBindings.findChildViewById(view, R.id.asset_properties);
            if (assetPropertiesText != null) {
                id = R.id.layout_remove;
                LinearLayout removeLayout = ViewBindings.findChildViewById(view, R.id.layout_remove);
                if (removeLayout != null) {
                    // The root cast comes last, after all three children were found.
                    return new UserAssetItemBinding((LinearLayout) view, assetNameText, assetPropertiesText, removeLayout);
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Inflates without attaching, so the parent only supplies layout parameters unless
     * attachToParent is true. In that case the parent must be non-null.
     */
    public static UserAssetItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.item_recycler_user_asset, parent, false);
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
