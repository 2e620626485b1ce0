/*
 * Binds the activity_userbuy layout, whose root is a LinearLayoutCompat, to a single RecyclerView.
 * The inflate methods inflate it detached, attach it on request, and finish in bind. bind throws
 * with the resource name when the list is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import top.syrotec.meylana.R;

public final class UserbuyBinding implements ViewBinding {
  /**
   * Typed as LinearLayoutCompat from AppCompat, not the platform LinearLayout, and cast to that
   * type in bind.
   */
  public final LinearLayoutCompat rootView;

  public final RecyclerView recyclerView;

  public UserbuyBinding(LinearLayoutCompat rootView, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  public static UserbuyBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static UserbuyBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater does not attach. addView below does when the flag is set, and throws
    // NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.activity_userbuy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static UserbuyBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The id here is R.id.recyclerView in camel case, unlike the recycler_view id used by other
      // bindings. The two are different ids.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Only after the lookup succeeds is the root cast; a root of another type throws
      // ClassCastException.
      return new UserbuyBinding((LinearLayoutCompat) rootView, recyclerView);
    }
    // With a single lookup, the message can only ever name recyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
