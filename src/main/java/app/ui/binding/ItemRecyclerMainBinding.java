/*
 * Binds one row layout by finding four required children in a fixed order and storing them, with
 * the root, in final fields. A row's views are therefore looked up once and then reached through
 * the fields. A missing id makes bind throw instead of returning a partly filled binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import top.syrotec.meylana.R;

/**
 * Views of item_recycler_main, a row of the server list.
 */
public final class ItemRecyclerMainBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final LinearLayout infoContainer;

  /**
   * Typed as plain View, so any view class declared with this id is accepted and no narrower cast
   * can fail.
   */
  public final View layoutIndicator;

  public final TextView tvName;

  public final TextView tvTestResult;

  public ItemRecyclerMainBinding(LinearLayout rootView, LinearLayout infoContainer,
      View layoutIndicator, TextView tvName, TextView tvTestResult) {
    this.rootView = rootView;
    this.infoContainer = infoContainer;
    this.layoutIndicator = layoutIndicator;
    this.tvName = tvName;
    this.tvTestResult = tvTestResult;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemRecyclerMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, passing parent only so layout params can be built, then adds the
   * view by hand when attachToParent is true. A null parent with true throws at addView.
   */
  public static ItemRecyclerMainBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_recycler_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemRecyclerMainBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.info_container;
      LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.layout_indicator;
      View layoutIndicator = ViewBindings.findChildViewById(rootView, id);
      if (layoutIndicator == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_test_result;
      TextView tvTestResult = ViewBindings.findChildViewById(rootView, id);
      if (tvTestResult == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemRecyclerMainBinding((LinearLayout) rootView, infoContainer, layoutIndicator,
          tvName, tvTestResult);
    }
    // Reached only by a break, with id set to the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
