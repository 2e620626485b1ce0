/*
 * Binds the activity_tasker layout, rooted in a LinearLayout, to a ListView and a SwitchCompat.
 * The inflate methods inflate the layout detached, add it to a parent only when asked, and return
 * bind's result. bind requires both views and throws with the first missing one's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import top.syrotec.meylana.R;

public final class TaskerBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ListView listView;

  public final SwitchCompat switchStartService;

  /**
   * Assigns the references as passed, with no null checks; only bind ensures they are all present.
   */
  public TaskerBinding(LinearLayout rootView, ListView listView,
      SwitchCompat switchStartService) {
    this.rootView = rootView;
    this.listView = listView;
    this.switchStartService = switchStartService;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static TaskerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TaskerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below. With attachToParent true and a null parent, that call
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_tasker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TaskerBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // listview is searched first; if it and switch_start_service are both absent, only listview
      // is reported.
      id = R.id.listview;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.switch_start_service;
      SwitchCompat switchStartService = ViewBindings.findChildViewById(rootView, id);
      if (switchStartService == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException after both lookups
      // succeed.
      return new TaskerBinding((LinearLayout) rootView, listView, switchStartService);
    }
    // Reached only by a break, so id names the view that findChildViewById could not find.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
