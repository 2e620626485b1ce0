/*
 * Binds the activity_sub_setting layout, whose root is a RelativeLayout, to a CoordinatorLayout
 * and the RecyclerView it references. The inflate methods inflate the layout detached, attach it
 * only on request, and pass it to bind. bind returns an instance only when both children exist.
 * Otherwise it throws, naming the first one it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import top.syrotec.meylana.R;

public final class SubSettingBinding implements ViewBinding {
  public final RelativeLayout rootView;

  /**
   * Read from R.id.main_content as a CoordinatorLayout, the same type the main layout uses for
   * that id.
   */
  public final CoordinatorLayout mainContent;

  public final RecyclerView recyclerView;

  public SubSettingBinding(RelativeLayout rootView, CoordinatorLayout mainContent,
      RecyclerView recyclerView) {
    this.rootView = rootView;
    this.mainContent = mainContent;
    this.recyclerView = recyclerView;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static SubSettingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SubSettingBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater is given false so that attaching happens only through addView below. A true
    // flag with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.activity_sub_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SubSettingBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // main_content is searched before recycler_view, so if neither exists the message names
      // main_content.
      id = R.id.main_content;
      CoordinatorLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root cast runs last; a root of another type throws ClassCastException instead of the
      // missing-view error.
      return new SubSettingBinding((RelativeLayout) rootView, mainContent, recyclerView);
    }
    // id holds whichever of the two lookups returned null when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
