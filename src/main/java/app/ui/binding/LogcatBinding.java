/*
 * Holds typed references to the progress bar, scroll view and text view of the activity_logcat
 * layout, with a RelativeLayout as the root. Both inflate methods inflate that layout and end in
 * bind. A caller that already has the view tree can call bind directly. bind looks up each child
 * once and throws if any is absent, so a built instance never holds a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import top.syrotec.meylana.R;

public final class LogcatBinding implements ViewBinding {
  public final RelativeLayout rootView;

  public final ProgressBar pbWaiting;

  public final ScrollView svLogcat;

  public final TextView tvLogcat;

  public LogcatBinding(RelativeLayout rootView, ProgressBar pbWaiting, ScrollView svLogcat,
      TextView tvLogcat) {
    this.rootView = rootView;
    this.pbWaiting = pbWaiting;
    this.svLogcat = svLogcat;
    this.tvLogcat = tvLogcat;
  }

  /**
   * Narrows ViewBinding's View return type to RelativeLayout, the type bind casts the root to.
   */
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static LogcatBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LogcatBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so a parent here only supplies layout parameters.
    // Attaching happens through addView below, which throws NullPointerException when
    // attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_logcat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LogcatBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.pb_waiting;
      ProgressBar pbWaiting = ViewBindings.findChildViewById(rootView, id);
      if (pbWaiting == null) {
        break missingId;
      }

      id = R.id.sv_logcat;
      ScrollView svLogcat = ViewBindings.findChildViewById(rootView, id);
      if (svLogcat == null) {
        break missingId;
      }

      id = R.id.tv_logcat;
      TextView tvLogcat = ViewBindings.findChildViewById(rootView, id);
      if (tvLogcat == null) {
        break missingId;
      }

      // If all three children are found but the root is not a RelativeLayout, the cast throws
      // ClassCastException instead of the missing-view error.
      return new LogcatBinding((RelativeLayout) rootView, pbWaiting, svLogcat, tvLogcat);
    }
    // id still holds the lookup that failed. For example, if pb_waiting is found but sv_logcat is
    // not, the message names sv_logcat, not the views checked after it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
